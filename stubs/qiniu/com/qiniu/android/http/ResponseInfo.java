// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android): only what this app calls.
package com.qiniu.android.http;

import org.json.JSONObject;

/**
 * Result of a put: ok with the stored key in response, or an error text.
 */
public final class ResponseInfo {
    public final String error;
    public final JSONObject response;
    private final boolean ok;

    private ResponseInfo(boolean ok, String error, JSONObject response) {
        this.ok = ok;
        this.error = error;
        this.response = response;
    }

    public static ResponseInfo ok(JSONObject response) {
        return new ResponseInfo(true, null, response);
    }

    public static ResponseInfo error(String error) {
        return new ResponseInfo(false, error, new JSONObject());
    }

    public boolean isOK() {
        return ok;
    }
}
