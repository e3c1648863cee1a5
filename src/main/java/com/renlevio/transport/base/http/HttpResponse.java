package com.renlevio.transport.base.http;

/**
 * Result of a synchronous request: the HTTP code (-1 for an IO error) and the body (null when
 * there is none).
 */
public class HttpResponse {

    private final int code;
    private final String result;

    public HttpResponse(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
