package com.renlevio.transport.base.http;

import java.io.File;

/**
 * Callbacks of HttpHelper.download, all on the main thread.
 */
public interface HttpFileResponseListener {

    void onStart(int action, String data);

    void onFinish(int action);

    void onFailure(int action, String msg, Throwable t);

    void noNetwork(int action);

    /**
     * Called while bytes arrive, only when the length is known (total &gt; 0).
     */
    void onProgress(int action, long current, long total);

    void onSuccess(int action, File file, Object returnObject);
}
