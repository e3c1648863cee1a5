/*
 * Extends the Tencent search client with a nearby-place query. nearBy fills the keyword the SDK
 * requires and passes the SearchParam to the explore endpoint through doHttpGet. doHttpGet checks
 * privacy consent, then parameter validity, then an API key, and stops at the first gap with
 * listener code -1. It then adds the key, output format and platform fields and issues the GET
 * through HttpProvider with the secret key given at construction.
 */
package com.renlevio.transport.base.ui.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.lbssearch.HttpProvider;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.RequestParams;
import com.tencent.lbssearch.object.param.ParamObject;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.Util;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.mapsdk.internal.c7;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

public class MyTencentSearch extends TencentSearch {

    private String mApiKey;
    private String mSecretKey;

    /**
     * Only read in this class; nothing here sets it.
     */
    private boolean mIsDebuggable = false;
    private Context mContext;


    public MyTencentSearch(Context context) {
        this(context, null);
    }

    public MyTencentSearch(Context context,String apiKey) {
        this(context, apiKey, null);
    }

    /**
     * The keys are also kept here because doHttpGet reads them directly.
     */
    public MyTencentSearch(Context context,String apiKey,String secretKey) {
        super(context,apiKey,secretKey);
        this.mContext = context;
        this.mApiKey = apiKey;
        this.mSecretKey = secretKey;
    }


    /**
     * Description: 周边搜索，sdk要求keyword不能为空，随便填
     */
    public void nearBy(SearchParam searchParam, HttpResponseListener listener) {
        // Overwrites any keyword the caller set.
        searchParam.keyword("不能为空，随便填");
        String path = "https://apis.map.qq.com/ws/place/v1/explore";
        doHttpGet(path, searchParam, SearchResultObject.class, listener);
    }

    private <T extends BaseObject> void doHttpGet(String path, ParamObject paramObject, Class<T> clazz,
                                                  HttpResponseListener<T> listener) {
        // Fails before building any request when privacy consent has not been given.
        if (!TencentMapInitializer.getAgreePrivacy()) {
            if (listener != null) {
                listener.onFailure(-1, "请确保隐私政策已取得用户同意", null);
            }
            return;
        }
        if (paramObject == null || !paramObject.checkParams()) {
            if (mIsDebuggable) {
                Log.e("search", "wrong parameter");
            }
            if (listener != null) {
                listener.onFailure(-1, "参数缺少必要字段", null);
            }
            return;
        }
        String apiKey = mApiKey;
        // With no key passed in, it falls back to Util.getMetaKey with the name "TencentMapSDK".
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = Util.getMetaKey(mContext, "TencentMapSDK");
            if (TextUtils.isEmpty(apiKey)) {
                if (listener != null) {
                    listener.onFailure(-1, "请申请并填写开发者密钥", null);
                }
                return;
            }
        }
        RequestParams requestParams = paramObject.buildParameters();
        // key and output are added only when buildParameters returns a list; otherwise a new empty
        // RequestParams gets only the fields below.
        if (requestParams != null) {
            requestParams.add("key", apiKey);
            requestParams.add("output", "json");
        } else {
            requestParams = new RequestParams();
        }
        // __suid and __duid are sent only when c7.A() and c7.z() return non-empty values.
        if (!TextUtils.isEmpty(c7.A())){
            requestParams.add("__suid", c7.A());
        }
        if (!TextUtils.isEmpty(c7.z())){
            requestParams.add("__duid", c7.z());
        }
        // Fixed fields go on every request, along with the app name and version read through Util.
        requestParams.add("policy", "1");
        requestParams.add("__pf", "android");
        requestParams.add("__chan", "search");
        requestParams.add("__pid", Util.getRawAppName(mContext));
        requestParams.add("__psv", Util.getAppVersion(mContext));
        requestParams.add("__ver", "1.0.0");
        requestParams.setDebuggable(mIsDebuggable);
        HttpProvider.get(mContext, path, requestParams, clazz, mSecretKey, listener);
    }
}
