/*
 * Builds one shared OkHttpClient lazily and runs blocking GET calls through it. getClient uses
 * double-checked locking on a volatile field, so the first caller builds the client and later
 * callers reuse it. getAsString and TokenInterceptor both go through that instance, so every
 * request made here carries the stored token header and shares the disk cache. The cache is
 * attached only if the application context is available when the client is first built.
 */
package com.renlevio.transport.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the one OkHttpClient of the app (HTTP cache in the app cache dir, header HY-TOKEN when a
 * token is stored) and offers a synchronous GET.
 */
public class OkHttpClientManager {

    public static final String TOKEN_HEADER = "HY-TOKEN";
    public static final String TOKEN_KEY = "access_token";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the upper bound OkHttp keeps on disk for cached
     * responses.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Volatile so a thread that reads a non-null value also sees the fully built client.
     */
    private static volatile OkHttpClient client;

    private OkHttpClientManager() {
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (OkHttpClientManager.class) {
                // The second check inside the lock means two threads racing past the first check
                // build only one client.
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new TokenInterceptor());
                    Context context = BaseApplication.getMyAppContext();
                    // The client is never rebuilt, so if the context is still null on the first
                    // call, the client runs without a cache for the rest of the process.
                    if (context != null) {
                        builder.cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE));
                    }
                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * Synchronous GET (call it off the main thread). Returns the body of any answer, or null on an
     * IO error.
     */
    public static String getAsString(CacheControl cacheControl, String url) {
        // A url that the builder cannot parse throws IllegalArgumentException, which the catch
        // below turns into a null result.
        Request.Builder builder = new Request.Builder().url(HttpHelper.normalizeUrl(url));
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        // The try-with-resources closes the response, which releases the connection even if
        // reading the body throws. The body is returned for any status code, including 4xx and
        // 5xx.
        try (Response response = getClient().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return body == null ? null : body.string();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Adds the stored login token to every request.
     */
    private static class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read on every request, so storing or clearing it takes effect without
            // rebuilding the client. An empty stored value adds no header.
            String token = SpUtils.getString(TOKEN_KEY, "");
            if (!TextUtils.isEmpty(token)) {
                // header() replaces any HY-TOKEN value already on the request rather than adding a
                // second one.
                request = request.newBuilder().header(TOKEN_HEADER, token).build();
            }
            return chain.proceed(request);
        }
    }
}
