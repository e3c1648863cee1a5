package com.renlevio.transport.base.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Truck dictionaries (sizes and body types, from the dictionary service) and the truck lookup.
 * The int-action methods report through ObserverManager; the listener methods report only to the
 * listener.
 */
public class TruckLogic extends BaseLogic<String> {

    /**
     * Dictionary names appended to UrlConstants.Dict.DICT_URL.
     */
    private static final String DICT_TRUCK_SIZE = "truckSize";
    private static final String DICT_TRUCK_TYPE = "truckType";
    /**
     * One truck, looked up by plate number and colour or by id. UrlConstants has no entry for it.
     */
    private static final String TRUCK_INFO = UrlConstants.HOST_URL + "truck/info";

    /**
     * 车长. Answers a List&lt;DictBean&gt; with status 0.
     */
    public void truckSize(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.Dict.DICT_URL + DICT_TRUCK_SIZE, cache(), this, null);
    }

    /**
     * 车型. Answers a List&lt;DictBean&gt; with status 0.
     */
    public void truckType(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.Dict.DICT_URL + DICT_TRUCK_TYPE, cache(), this, null);
    }

    /**
     * 车长, delivered to the listener only.
     */
    public void truckSizeNew(BaseLogic<List<DictBean>> listener) {
        dict(DICT_TRUCK_SIZE, listener);
    }

    /**
     * 车型, delivered to the listener only.
     */
    public void truckType(BaseLogic<List<DictBean>> listener) {
        dict(DICT_TRUCK_TYPE, listener);
    }

    /**
     * Looks a truck up by plate. The answer is the whole DataResponse&lt;TruckBean&gt; with status 0
     * whatever its code, so the caller can tell "not registered" (no data) from a found truck.
     */
    public void truckInfo(int action, String plateNumber, String plateColor) {
        HttpParams params = getCommonParams()
                .addParam("plateNumber", plateNumber)
                .addParamNotNull("plateColor", plateColor);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, TRUCK_INFO + params.getParamString(), this, null);
    }

    /**
     * Looks a truck up by id. The answer is the TruckBean (null when the body has none).
     */
    public void truckInfo(int action, String truckId) {
        HttpParams params = getCommonParams().addParam("id", truckId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, TRUCK_INFO + params.getParamString(), this, null);
    }

    /**
     * Dictionaries change rarely: a cached answer up to 5 minutes old is used.
     */
    private static CacheControl cache() {
        return new CacheControl.Builder()
                .maxAge(5, TimeUnit.MINUTES)
                .maxStale(1, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Uses action -1 and its own handler. The list (null when unparsable) goes to
     * listener.onSuccess with the HTTP code; a failed request gives code -1 and null.
     */
    private void dict(String name, final BaseLogic<List<DictBean>> listener) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.Dict.DICT_URL + name, cache(), new BaseLogic<String>() {
                    @Override
                    protected void success(int code, int action, String json, Object returnObject) {
                        DataListResponse<DictBean> response = GsonHelper.fromJson(json,
                                new TypeToken<DataListResponse<DictBean>>() {
                                }.getType());
                        if (listener != null) {
                            listener.onSuccess(code, -1, response == null ? null : response.getData(), null);
                        }
                    }

                    @Override
                    public void onFailure(int bizCode, int action, String data, Object returnObject) {
                        if (listener != null) {
                            listener.onSuccess(-1, -1, null, null);
                        }
                    }
                }, null);
    }

    @Override
    protected void success(int code, int action, String json, Object returnObject) {
        int logicAction = getLogicAction(action);
        if (logicAction == Actions.Truck.ACTION_TRUCK_INFO) {
            DataResponse<TruckBean> response = GsonHelper.fromJson(json,
                    new TypeToken<DataResponse<TruckBean>>() {
                    }.getType());
            ObserverManager.getInstence().notifyUi(action, response, 0);
            return;
        }
        DataResponse<Object> result = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>() {
        }.getType());
        if (result == null || !result.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, getError(json), 3);
        } else if (logicAction == Actions.Truck.ACTION_TRUCK_SIZE || logicAction == Actions.Truck.ACTION_TRUCK_TYPE) {
            DataListResponse<DictBean> response = GsonHelper.fromJson(json,
                    new TypeToken<DataListResponse<DictBean>>() {
                    }.getType());
            ObserverManager.getInstence().notifyUi(action, response == null ? null : response.getData(), 0);
        } else if (logicAction == Actions.Truck.ACTION_TRUCK_DETAIL_INFO) {
            DataResponse<TruckBean> response = GsonHelper.fromJson(json,
                    new TypeToken<DataResponse<TruckBean>>() {
                    }.getType());
            ObserverManager.getInstence().notifyUi(action, response == null ? null : response.getData(), 0);
        }
    }
}
