/*
 * Sends GET and form-encoded POST requests and file downloads through the client from
 * OkHttpClientManager. Every outcome reaches the listener through one main-thread Handler. Each
 * async call follows the same path: report start, check connectivity, normalise the url, enqueue,
 * then post one outcome followed by onFinish. One shared instance is kept, and it uses its
 * application context only to ask whether a network is connected. getSync skips the listener flow
 * and returns the response directly.
 */
package com.renlevio.transport.base.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Async HTTP over OkHttp. Callbacks come on the main thread: onStart, then onSuccess (HTTP 2xx),
 * onFailure (other code, or -1 for an IO error) or noNetwork (no request made), then onFinish.
 * Every request carries HY-TOKEN when a token is stored (see OkHttpClientManager).
 */
public class HttpHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HttpHelper instance;

    private Context context;
    /**
     * Bound to the main looper, so every callback posted here runs on the main thread, in the
     * order posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpHelper(Context context) {
        // Keeps the application context instead of the one passed in, so an Activity given here is
        // not held by this long-lived instance.
        this.context = appContext(context);
    }

    public static HttpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper(context);
                }
            }
        }
        // When the first call passed null, context stays null until a later call supplies one;
        // until then isNetworkAvailable assumes a network.
        if (instance.context == null && context != null) {
            instance.context = appContext(context);
        }
        return instance;
    }

    private static Context appContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private OkHttpClient client() {
        return OkHttpClientManager.getClient();
    }

    public void doGet(int action, String url, HttpResponseListener<?> listener, Object extra) {
        doGet(action, url, null, listener, extra);
    }

    public void doGet(int action, String url, CacheControl cacheControl, HttpResponseListener<?> listener, Object extra) {
        Request.Builder builder = new Request.Builder();
        // A null cacheControl leaves OkHttp's default caching; with no method set, the builder
        // makes a GET.
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }
        enqueue(action, url, builder, listener, extra);
    }

    /**
     * POSTs the params form-encoded.
     */
    public void doPost(int action, String url, HttpParams params, HttpResponseListener<?> listener, Object extra) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            // Each entry is a pair: p[0] is the field name and p[1] its value.
            for (String[] p : params.getParamList()) {
                form.add(p[0], p[1]);
            }
        }
        enqueue(action, url, new Request.Builder().post(form.build()), listener, extra);
    }

    @SuppressWarnings("unchecked")
    private void enqueue(int action, String url, Request.Builder builder, HttpResponseListener<?> l, Object extra) {
        final HttpResponseListener<Object> listener = (HttpResponseListener<Object>) l;
        if (listener != null) {
            // On the main thread onStart runs before this returns. From another thread it is
            // posted first, so it still comes before the posted outcome.
            runOnMain(() -> listener.onStart(action, null));
        }
        if (!isNetworkAvailable()) {
            if (listener != null) {
                // Both calls share one runnable so nothing runs between noNetwork and onFinish; no
                // request is built.
                handler.post(() -> {
                    listener.noNetwork(action);
                    listener.onFinish(action);
                });
            }
            return;
        }
        Request request;
        try {
            request = builder.url(normalizeUrl(url)).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // A malformed url fails like an IO error.
            deliverFailure(listener, -1, action, e.getMessage(), extra);
            return;
        }
        // OkHttp calls this Callback on its worker thread, and each branch posts to the handler
        // before touching the listener.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(listener, -1, action, e.getMessage(), extra);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                // The body is read fully and closed on the worker thread even when no listener
                // waits, which releases the connection.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    deliverFailure(listener, -1, action, e.getMessage(), extra);
                    return;
                }
                if (listener == null) {
                    return;
                }
                final String data = body;
                handler.post(() -> {
                    // Only 2xx counts as success; a 404 delivers its body through onFailure with
                    // code 404, while transport errors use -1.
                    if (code >= 200 && code < 300) {
                        listener.onSuccess(code, action, data, extra);
                    } else {
                        listener.onFailure(code, action, data, extra);
                    }
                    listener.onFinish(action);
                });
            }
        });
    }

    private void deliverFailure(HttpResponseListener<Object> listener, int code, int action, String msg, Object extra) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onFailure(code, action, msg, extra);
            listener.onFinish(action);
        });
    }

    /**
     * Synchronous GET (call it off the main thread). Never null: an IO error gives code -1 and a
     * null result.
     */
    public HttpResponse getSync(String url) {
        try {
            // Runs on the calling thread with no connectivity check; a non-2xx code comes back as
            // is, with its body.
            Request request = new Request.Builder().url(normalizeUrl(url)).build();
            try (Response response = client().newCall(request).execute()) {
                ResponseBody body = response.body();
                return new HttpResponse(response.code(), body == null ? null : body.string());
            }
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            return new HttpResponse(-1, null);
        }
    }

    /**
     * Downloads url into folder/fileName. Progress is reported when the length is known.
     */
    public void download(int action, String url, String folder, String fileName,
                         HttpFileResponseListener listener, Object extra) {
        if (listener != null) {
            // Unlike enqueue, onStart here carries the url as its data.
            runOnMain(() -> listener.onStart(action, url));
        }
        if (!isNetworkAvailable()) {
            if (listener != null) {
                handler.post(() -> {
                    listener.noNetwork(action);
                    listener.onFinish(action);
                });
            }
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(normalizeUrl(url)).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            deliverFileFailure(listener, action, e.getMessage(), e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFileFailure(listener, action, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Same 2xx test as enqueue; a failing response reports "HTTP " plus the code,
                    // e.g. "HTTP 404", with no Throwable.
                    if (!response.isSuccessful() || body == null) {
                        deliverFileFailure(listener, action, "HTTP " + response.code(), null);
                        return;
                    }
                    File dir = new File(folder);
                    // A folder that neither exists nor can be created raises an IOException, which
                    // the catch below delivers as onFailure.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    File file = new File(dir, fileName);
                    // contentLength is -1 when no length is sent; total > 0 then fails, and no
                    // progress is posted.
                    long total = body.contentLength();
                    long current = 0;
                    // Progress is posted only when the whole percent changes, at most 101 times.
                    // With total 819200, each full 8192-byte read adds exactly 1%. With total
                    // 81920000, about 100 full reads pass between posts.
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            if (total > 0 && listener != null) {
                                int percent = (int) (current * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    final long now = current;
                                    handler.post(() -> listener.onProgress(action, now, total));
                                }
                            }
                        }
                    }
                    // Posted after both streams have closed, so the file is complete on disk when
                    // onSuccess receives it.
                    if (listener != null) {
                        handler.post(() -> {
                            listener.onSuccess(action, file, extra);
                            listener.onFinish(action);
                        });
                    }
                } catch (IOException e) {
                    deliverFileFailure(listener, action, e.getMessage(), e);
                }
            }
        });
    }

    private void deliverFileFailure(HttpFileResponseListener listener, int action, String msg, Throwable t) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onFailure(action, msg, t);
            listener.onFinish(action);
        });
    }

    private void runOnMain(Runnable r) {
        // Runs at once on the main thread, otherwise posts; either way the runnable executes on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private boolean isNetworkAvailable() {
        // With no context, or no ConnectivityManager, the request is attempted anyway.
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as offline, and the caller skips the request.
        return info != null && info.isConnected();
    }

    /**
     * Folds the extra "?" that url + "?" + params.getParamString() gives: after the first "?",
     * any further "?" becomes "&", and empty separators are dropped.
     */
    static String normalizeUrl(String url) {
        // Example: "list?a=1?b=2" gives "list?a=1&b=2". "x??type=1" yields the query "&type=1",
        // whose leading "&" is stripped, giving "x?type=1". The loop shrinks runs, so "a=1&&&b=2"
        // becomes "a=1&b=2". A trailing "&" stays.
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        String query = url.substring(q + 1).replace('?', '&');
        while (query.contains("&&")) {
            query = query.replace("&&", "&");
        }
        if (query.startsWith("&")) {
            query = query.substring(1);
        }
        return url.substring(0, q + 1) + query;
    }
}
