// Stand-in for the Tencent map web-service search (com.tencent.lbssearch): only what this app calls.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.map.tools.net.http.HttpResponseListener;

/**
 * Map web-service searches. The service is not available here: every search finds nothing and
 * calls the listener's onFailure(-1, "not available", null) on the main thread.
 */
public class TencentSearch {
    public static final String NOT_AVAILABLE = "not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public TencentSearch(Context context, String apiKey, String secretKey) {
    }

    public <T extends BaseObject> void address2geo(Address2GeoParam param, HttpResponseListener<T> listener) {
        fail(listener);
    }

    public <T extends BaseObject> void geo2address(Geo2AddressParam param, HttpResponseListener<T> listener) {
        fail(listener);
    }

    public <T extends BaseObject> void search(SearchParam param, HttpResponseListener<T> listener) {
        fail(listener);
    }

    public <T extends BaseObject> void suggestion(SuggestionParam param, HttpResponseListener<T> listener) {
        fail(listener);
    }

    public <T extends BaseObject> void getRoutePlan(DrivingParam param, HttpResponseListener<T> listener) {
        fail(listener);
    }

    static void fail(final HttpResponseListener<?> listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(-1, NOT_AVAILABLE, null));
        }
    }
}
