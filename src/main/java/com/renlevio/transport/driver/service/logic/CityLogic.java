/*
 * Loads province and city lists from the dictionary endpoint through a shared HttpHelper with a
 * one-minute cache policy. Each kind of list has two entry points: one hands the raw JSON to a
 * caller-supplied BaseLogic, the other parses it and posts a List<CityBean> to an
 * ActivitySimpleCallBack through ObserverManager. When a CityLogic is itself passed as the
 * BaseLogic, its success override parses city actions and notifies the UI keyed by request code.
 */
package com.renlevio.transport.driver.service.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class CityLogic extends BaseLogic<String> {

    /**
     * 获取省份
     */
    public void getProvinceList(final BaseLogic<String> logic) {
        // A cached response is accepted up to one minute old, or up to one minute past expiry.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder()
                .maxAge(1,TimeUnit.MINUTES)
                .maxStale(1,TimeUnit.MINUTES);
        // Request code -1 and a null tag are passed, so logic's success sees no source bean.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY, cacheBuilder.build(), logic, null);
    }

    public void getProvinceList(final ActivitySimpleCallBack<List<CityBean>> listener) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder()
                .maxAge(1,TimeUnit.MINUTES)
                .maxStale(1,TimeUnit.MINUTES);
        // Only a result equal to SUCCESS_CODE reaches the listener; any other outcome is dropped
        // and the listener is never called.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY, cacheBuilder.build(), new BaseLogic<String>(){

            @Override
            protected void success(int successCode, int requestCode, String json, Object tag) {
                if(successCode== SUCCESS_CODE){
                    DataListResponse<CityBean> res = GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>() {
                    }.getType());
                    // A null parse or null data becomes an empty list, so the listener never
                    // receives null.
                    final List<CityBean> list =  res==null||res.getData()==null?new ArrayList<CityBean>():res.getData();
                    if(listener!=null){
                        // Delivery goes through ObserverManager.post rather than calling the
                        // listener directly on the HTTP callback.
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCallBack(list);
                            }
                        });
                    }
                }
            }
        }, null);
    }

    /**
     * 获取城市
     */
    public void getCityList(CityBean obj, final BaseLogic<String> logic) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder()
                .maxAge(1,TimeUnit.MINUTES)
                .maxStale(1,TimeUnit.MINUTES);
        // obj must be non-null, and its region id is appended to the query as is. The bean travels
        // as the tag so logic can tell which province the cities belong to.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY + "?code=" + obj.getRegionId(), cacheBuilder.build(), logic, obj);
    }

    public void getCityList(CityBean obj, final ActivitySimpleCallBack<List<CityBean>> listener) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder()
                .maxAge(1,TimeUnit.MINUTES)
                .maxStale(1,TimeUnit.MINUTES);
        // Unlike the BaseLogic variant above, this request passes a null tag.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.GET_CITY + "?code=" + obj.getRegionId(), cacheBuilder.build(), new BaseLogic<String>(){

            @Override
            protected void success(int successCode, int requestCode, String json, Object tag) {
                if(successCode== SUCCESS_CODE){
                    DataListResponse<CityBean> res = GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>() {
                    }.getType());
                    final List<CityBean> list =  res==null||res.getData()==null?new ArrayList<CityBean>():res.getData();
                    if(listener!=null){
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCallBack(list);
                            }
                        });
                    }
                }
            }
        }, null);
    }

    @Override
    protected void success(int successCode, int requestCode, String json, Object tag) {
        // The request code is mapped back to the action that issued it.
        int action = getLogicAction(requestCode);
        if (successCode == SUCCESS_CODE) {
            // Only the two city actions are parsed; other successful actions send no notification.
            if (action == Actions.Common.ACTION_GET_CITY||action == Actions.Common.ACTION_GET_ALL_CITY) {
                DataListResponse<CityBean> res = GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>() {
                }.getType());
                // Unlike the listener variants, null data is passed through here, with type 0
                // marking success.
                ObserverManager.getInstence().notifyUi(requestCode, res == null ? null : res.getData(), 0);
            }
        } else {
            // On failure the error extracted from the JSON is sent with type 3 instead of a list.
            ObserverManager.getInstence().notifyUi(requestCode, getError(json), 3);
        }
    }
}
