// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.map.tools.net.http.HttpResponseListener;

/**
 * Raw web-service GET. Not available here: the listener gets onFailure(-1, "not available", null)
 * on the main thread.
 */
public final class HttpProvider {
    private HttpProvider() {
    }

    public static <T> void get(Context context, String url, RequestParams params, Class<T> clazz,
                               String secretKey, HttpResponseListener<T> listener) {
        TencentSearch.fail(listener);
    }
}
