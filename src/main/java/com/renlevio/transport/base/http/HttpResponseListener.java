package com.renlevio.transport.base.http;

/**
 * Callbacks of one HttpHelper request, all on the main thread: onStart, then one of onSuccess
 * (HTTP 2xx), onFailure (other HTTP code or IO error) or noNetwork, then onFinish. T is the body as
 * a String.
 */
public abstract class HttpResponseListener<T> {

    public abstract void onStart(int action, String data);

    public abstract void onFinish(int action);

    /**
     * @param bizCode      the HTTP code, or -1 for an IO error
     * @param data         the body, or the error message
     * @param returnObject the extra object given with the request
     */
    public abstract void onFailure(int bizCode, int action, String data, Object returnObject);

    public abstract void noNetwork(int action);

    public abstract void onSuccess(int code, int action, T data, Object returnObject);
}
