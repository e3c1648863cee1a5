/*
 * Fetches province and city lists from one dictionary URL; the city call adds the parent's region
 * code as a query parameter. Each request comes in two forms. One hands the raw response to a
 * caller's BaseLogic. The other wraps an ActivitySimpleCallBack in an anonymous BaseLogic that
 * parses DataListResponse<CityBean> and posts the list through ObserverManager. All four requests
 * use action -1 and accept a cached response up to one minute old plus one minute stale. The
 * class's own success handles responses when a CityLogic instance is passed as the listener, and
 * it reports through notifyUi.
 */
package com.renlevio.transport.base.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class CityLogic extends BaseLogic<String>{
    /**
     * 获取省份
     *
     * @param listener
     */
    public void getProvinceList(final BaseLogic<String> listener) {
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(1, TimeUnit.MINUTES)// 缓存1分钟
                .maxStale(1, TimeUnit.MINUTES);

        // The caller's listener receives the response body and every lifecycle callback, with a
        // null returnObject.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.Dict.GET_CITY,
                        builder.build(), listener, null);
    }

    /**
     * 获取省份
     *
     * @param listener
     */
    public void getProvinceList(final ActivitySimpleCallBack<List<CityBean>> listener) {
        // Same URL and caching as the other getProvinceList; only the handling of the result
        // differs.
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(1, TimeUnit.MINUTES)// 缓存1分钟
                .maxStale(1, TimeUnit.MINUTES);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.Dict.GET_CITY,
                        builder.build(), new BaseLogic<String>() {
                            @Override
                            protected void success(int code, int action, String json, Object returnObject) {
                                final DataListResponse<CityBean> data = (DataListResponse<CityBean>) GsonHelper.fromJson(json,
                                        new TypeToken<DataListResponse<CityBean>>() {
                                        }.getType());
                                // A body that fails to parse, or that has no data list, yields an
                                // empty list, so the callback gets null only on failure.
                                final List<CityBean> listdata = data != null && data.getData() != null ? data.getData() : new ArrayList<CityBean>();
                                if (listener != null) {
                                    // The list is delivered through ObserverManager.post rather
                                    // than called directly from the HTTP callback.
                                    ObserverManager.getInstence().post(new Runnable() {
                                        public void run() {
                                            listener.onCallBack(listdata);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onFailure(int bizCode, int action, String data, Object returnObject) {
                                // super first sends the status 3 notification for action -1, and
                                // then the callback gets null.
                                super.onFailure(bizCode, action, data, returnObject);
                                if (listener != null) {
                                    ObserverManager.getInstence().post(new Runnable() {
                                        public void run() {
                                            listener.onCallBack(null);
                                        }
                                    });
                                }
                            }


                        }, null);
    }

    /**
     * 获取地级市
     *
     * @param cityBean
     * @param listener
     */
    public void getCityList(CityBean cityBean, final BaseLogic<String> listener) {
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(1, TimeUnit.MINUTES)// 缓存1分钟
                .maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.Dict.GET_CITY
                        + "?code=" + cityBean.getRegionId(), builder.build(), listener, cityBean);
    }

    /**
     * 获取地级市
     *
     * @param cityBean
     * @param listener
     */
    public void getCityList(CityBean cityBean, final ActivitySimpleCallBack<List<CityBean>> listener) {
        CacheControl.Builder builder = new CacheControl.Builder()
                .maxAge(1, TimeUnit.MINUTES)// 缓存1分钟
                .maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.Dict.GET_CITY
                        + "?code=" + cityBean.getRegionId(), builder.build(), new BaseLogic<String>() {
                    // Same parsing and posting as the province callback, here for the cities under
                    // cityBean's region.
                    @Override
                    protected void success(int code, int action, String json, Object returnObject) {
                        final DataListResponse<CityBean> data = (DataListResponse<CityBean>) GsonHelper.fromJson(json,
                                new TypeToken<DataListResponse<CityBean>>() {
                                }.getType());
                        final List<CityBean> listdata = data != null && data.getData() != null ? data.getData() : new ArrayList<CityBean>();

                        if (listener != null) {
                            ObserverManager.getInstence().post(new Runnable() {
                                public void run() {
                                    listener.onCallBack(listdata);
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(int bizCode, int action, String data, Object returnObject) {
                        // As in the province form, a failure notifies status 3 before the callback
                        // gets null.
                        super.onFailure(bizCode, action, data, returnObject);
                        if (listener != null) {
                            ObserverManager.getInstence().post(new Runnable() {
                                public void run() {
                                    listener.onCallBack(null);
                                }
                            });
                        }
                    }


                }, null);
    }

    @Override
    protected void success(int code, int action, String json, Object returnObject) {
        // Matches on the logic half of action. A plain action with zero upper bits is matched as is.
        int logicAction = getLogicAction(action);
        // A non-200 code reports getError's text with status 3 for any action. A 200 for some
        // other logic action notifies nothing.
        if (code == SUCCESS_CODE) {
            if (logicAction == Actions.Common.ACTION_GET_CITY
                    || logicAction == Actions.Common.ACTION_GET_ALL_CITY) {
                final DataListResponse<CityBean> data = (DataListResponse<CityBean>) GsonHelper.fromJson(json,
                        new TypeToken<DataListResponse<CityBean>>() {
                        }.getType());
                // The list may be null when parsing fails, unlike the callback forms, which
                // substitute an empty list.
                List<CityBean> p = data == null ? null : data.getData();
                // Notifies with the full action, not its logic half, so the UI sees the value it
                // passed in.
                ObserverManager.getInstence().notifyUi(action, p, 0);
            }
        } else {
            ObserverManager.getInstence().notifyUi(action, getError(json),
                    3);
        }

    }
}
