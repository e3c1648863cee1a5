/*
 * Runs HttpHelper against a local MockWebServer and records each listener callback as a text line,
 * along with whether every callback ran on the main looper. The tests check the callback order
 * start, success or failure, then finish; what the server receives (path, method, form body,
 * HY-TOKEN header); and that no request is sent when there is no active network. Robolectric runs
 * the main looper only when told to, so each test pumps it with awaitFinish or idle before it
 * asserts.
 */
package com.renlevio.transport.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renlevio.transport.base.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Callback order and thread, and what goes on the wire, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own server, started
     * in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write so awaitFinish can read the list while a callback on another thread appends to
     * it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Starts true and stays false once any callback runs off the main looper.
     */
    private volatile boolean onMain = true;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        // HttpHelper keeps the first context it gets; each test has a new application.
        Field instance = HttpHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver passed to set is null; the next getInstance call
        // finds no instance.
        instance.set(null, null);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void successOnMainThreadWithFoldedQuery() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        // getParamString already starts with "?", so the URL ends in "/list??a=1"; the path
        // asserted below is "/list?a=1", so the doubled mark must be folded into one.
        String url = server.url("/list") + "?" + new HttpParams().addParam("a", 1).getParamString();

        // Action 7 and the return object "x" must come back unchanged in the callbacks.
        HttpHelper.getInstance(app).doGet(7, url, listener, "x");
        awaitFinish();

        assertEquals(Arrays.asList("start 7", "success 200 7 {\"code\":200} x", "finish 7"), events);
        assertTrue(onMain);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/list?a=1", request.getPath());
        // No token is stored in this test, so no HY-TOKEN header is expected.
        assertNull(request.getHeader("HY-TOKEN"));
    }

    @Test
    public void httpErrorAndIoErrorGiveFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        HttpHelper.getInstance(app).doGet(3, server.url("/e").toString(), listener, null);
        awaitFinish();
        // An HTTP 500 gives onFailure with 500 as bizCode and the response body as data.
        assertEquals(Arrays.asList("start 3", "failure 500 3 boom null", "finish 3"), events);

        events.clear();
        // The URL is built while the server is still up; once it is shut down, nothing listens on
        // that port and the connection fails.
        String closed = "http://127.0.0.1:" + server.getPort() + "/e";
        server.shutdown();
        HttpHelper.getInstance(app).doGet(4, closed, listener, null);
        awaitFinish();
        assertEquals(3, events.size());
        // The I/O failure reports bizCode -1; the error text after it varies, so only the prefix
        // is checked.
        assertTrue(events.get(1), events.get(1).startsWith("failure -1 4 "));
        assertTrue(onMain);
    }

    @Test
    public void noNetworkSendsNothing() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        HttpHelper.getInstance(app).doGet(5, server.url("/n").toString(), listener, null);
        // One idle of the main looper is enough for all three callbacks to arrive here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("start 5", "noNetwork 5", "finish 5"), events);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void postIsFormEncodedWithToken() throws Exception {
        // The token is stored under "access_token" and must be sent back in the HY-TOKEN header.
        SpUtils.putString("access_token", "tok");
        server.enqueue(new MockResponse().setBody("ok"));
        HttpParams params = new HttpParams().addParam("phone", "138").addParam("pwd", "a&b");

        HttpHelper.getInstance(app).doPost(8, server.url("/login").toString(), params, listener, null);
        awaitFinish();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertTrue(request.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        // The "&" inside a value is percent-encoded, so it cannot split a field.
        assertEquals("phone=138&pwd=a%26b", request.getBody().readUtf8());
        assertEquals("tok", request.getHeader("HY-TOKEN"));
        assertEquals("success 200 8 ok null", events.get(1));
    }

    /** Runs the main looper until onFinish has come, for at most 10 s. */
    private void awaitFinish() throws InterruptedException {
        // If the 10 s pass without a finish, the loop simply stops and the caller's assertion then
        // fails on the events seen so far.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end
                && (events.isEmpty() || !events.get(events.size() - 1).startsWith("finish"))) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets the network thread post its callbacks before the looper is
            // idled again.
            Thread.sleep(5);
        }
    }

    private void record(String event) {
        onMain &= Looper.myLooper() == Looper.getMainLooper();
        events.add(event);
    }

    private final HttpResponseListener<String> listener = new HttpResponseListener<String>() {
        @Override
        public void onStart(int action, String data) {
            record("start " + action);
        }

        @Override
        public void onFinish(int action) {
            record("finish " + action);
        }

        @Override
        public void onFailure(int bizCode, int action, String data, Object returnObject) {
            record("failure " + bizCode + " " + action + " " + data + " " + returnObject);
        }

        @Override
        public void noNetwork(int action) {
            record("noNetwork " + action);
        }

        @Override
        public void onSuccess(int code, int action, String data, Object returnObject) {
            record("success " + code + " " + action + " " + data + " " + returnObject);
        }
    };
}
