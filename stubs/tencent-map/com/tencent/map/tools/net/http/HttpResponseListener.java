// Stand-in for the Tencent map SDK tools (com.tencent.map.tools): only what this app calls.
package com.tencent.map.tools.net.http;

/**
 * Answer of a web-service request.
 */
public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
