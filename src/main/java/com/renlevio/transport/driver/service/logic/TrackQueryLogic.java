/*
 * Sends the driver-side HTTP requests for vehicle track queries, track payments, payment status,
 * plate submission, truck sale listings and dictionary lookups, then turns the replies into beans
 * for listeners. Most requests add fixed values such as userIdentity "2" and vco "2" next to the
 * caller's arguments. Requests that carry images upload the files through AppUploadManager first
 * and post the form only from the upload's success callback. All replies except dictionary lookups
 * return to success, which routes on the logic action and notifies ObserverManager listeners with
 * code 0 or 3. Track detail coordinates are converted from WGS-84 to GCJ-02 in place before
 * delivery.
 */
package com.renlevio.transport.driver.service.logic;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GpsUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.entity.TrackHistoryBean;
import com.renlevio.transport.driver.service.track.bean.AlipayOrderBean;
import com.renlevio.transport.driver.service.track.bean.PayStateBean;
import com.renlevio.transport.driver.service.track.bean.QueryIsNetworkBean;
import com.renlevio.transport.driver.service.track.bean.SubmitInfoBean;
import com.renlevio.transport.driver.service.track.bean.TrackQueryHistoryBean;
import com.renlevio.transport.driver.service.track.bean.WXPayOrderBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * 轨迹查询相关逻辑
 */
public class TrackQueryLogic extends BaseLogic<String> {

    /**
     * 卖车接口
     */
    public void sellTruck(int action, AttachFileBean fileBean, String userName, String cellphone, String brand, String emissionStandard, String licensePlateType, CityBean provinceBean, CityBean cityBean, String registrationDate, boolean upgrade, String vehicleLength, String vehicleType, String carInsurance, String mileage, String horsepower) {
        // The form is posted only after the upload emits. A failed upload posts nothing and
        // notifies listeners with the failure code.
        new AppUploadManager().uploadFile(fileBean).subscribe(new Consumer<AttachFileBean[]>() {
            // The emitted array is not read. The image path is taken from fileBean itself, and
            // addParamNotNull is given null when fileBean is null.
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                // provinceBean and cityBean are dereferenced here, so callers must pass both.
                // upgrade true is sent as "0" and false as "1", and source is fixed to "1".
                HttpParams params = new HttpParams().addParam("source", "1").addParam("userName", userName).addParam("cellphone", cellphone)
                        .addParam("brand", brand).addParam("emissionStandard", emissionStandard).addParam("licensePlateType", licensePlateType)
                        .addParam("provinceCode", provinceBean.getRegionId()).addParam("provinceName", provinceBean.getName())
                        .addParam("cityCode", cityBean.getRegionId()).addParam("cityName", cityBean.getName())
                        .addParam("registrationDate", registrationDate)
                        .addParam("upgrade", upgrade ? "0" : "1")
                        .addParam("vehicleLength", vehicleLength).addParam("vehicleType", vehicleType).addParam("carInsurance", carInsurance)
                        .addParam("mileage", mileage).addParam("horsepower", horsepower).addParamNotNull("vehicleImages", fileBean == null ? null:fileBean.getPath());
                // TrackQueryLogic.this is needed because `this` inside the anonymous Consumer
                // would be the Consumer. The reply then reaches success, where the
                // Actions.Truck.ACTION_SELL_TRUCK branch sends getMsg text.
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Truck.SELL_TRUCK, params, TrackQueryLogic.this, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
            }
        });
    }

    /**
     * 字典数据查询
     *
     * @param dictPath 查询数据路径
     * @param optional 结果回调
     */
    public void dictQuery(String dictPath, BaseLogic<List<DictBean>> optional) {
        // The cache directives ask that a cached reply be accepted if it is at most 5 minutes old,
        // or up to 1 minute past its expiry (max-age=300, max-stale=60). Whether they take effect
        // depends on HttpHelper's client.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(5, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);
        // Action -1 and a private anonymous callback keep dictionary replies out of this class's
        // success switch and away from ObserverManager listeners. Results reach only optional.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.DICT_URL + dictPath, cacheBuilder.build(), new BaseLogic<String>() {
            @Override
            protected void success(int statusCode, int action, String response, Object extData) {
                // The isSuccess flag is not checked here. A reply that parses is handed on
                // whatever its status, and an unparseable one becomes null data.
                DataListResponse<DictBean> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataListResponse<DictBean>>() {
                }.getType());
                if (optional != null) {
                    // The callback runs through ObserverManager.post, not directly inside the HTTP
                    // callback.
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // statusCode is passed through and action is always -1 for dictionary
                            // results.
                            optional.onSuccess(statusCode, -1, dataResponse == null ? null : dataResponse.getData(), null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, int action, String response, Object extra) {
                // Failures are also reported through onSuccess, with statusCode -1 and null data.
                // Callers must treat statusCode -1 or a null list as failure, because no failure
                // method is called on optional.
                if (optional != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            optional.onSuccess(-1, -1, null, null);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * 查询轨迹历史
     */
    public void trackQueryHistory(int action) {
        // History is requested only for the fixed identity "2". Unlike the recharge requests, GET
        // queries in this class append params.getParamString() to the URL.
        HttpParams params = new HttpParams().addParam("userIdentity", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.TRACK_QUERY_HISTORY + params.getParamString(), this, null);
    }

    /**
     * 查询是不是我们的车辆
     */
    public void queryIsNetwork(int action, String vclN) {
        // vclN is the caller's value and vco is fixed to "2". The reply is parsed as
        // QueryIsNetworkBean.
        HttpParams params = new HttpParams().addParam("vclN", vclN).addParam("vco", "2").addParam("userIdentity", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.QUERY_IS_NETWORK + params.getParamString(), this, null);
    }

    /**
     * 提交资料
     */
    public void submitInfo(int action, SubmitInfoBean infoBean, AttachFileBean drivingPermitFront, AttachFileBean drivingPermitVerso) {
        // The two permit images go to a single uploadFile call in a list, front first, then back.
        List<AttachFileBean> fileBeans = new ArrayList<>();
        fileBeans.add(drivingPermitFront);
        fileBeans.add(drivingPermitVerso);
        new AppUploadManager().uploadFile(fileBeans).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] strVals) throws Throwable {
                // Paths are read from the two beans passed in, not from the emitted strVals array.
                infoBean.drivingPermitFront = drivingPermitFront.path;
                infoBean.drivingPermitVerso = drivingPermitVerso.path;
                Log.e("CY_提交资料", GsonHelper.toJson(infoBean));
                // All five fields come from infoBean, including userIdentity and truckPlateColour,
                // unlike the overload below that fixes them.
                HttpParams params = new HttpParams().addParam("userIdentity", infoBean.userIdentity).addParam("truckPlateNumber", infoBean.truckPlateNumber).addParam("truckPlateColour", infoBean.truckPlateColour)
                        .addParam("drivingPermitFront", infoBean.drivingPermitFront).addParam("drivingPermitVerso", infoBean.drivingPermitVerso);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.TrackQuery.SUBMIT_INFO, params, TrackQueryLogic.this, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // An upload failure is reported with code 3, the same code as a failed response, and
                // carries the error message as a String. A null throwable falls back to a fixed
                // message.
                ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
            }
        });
    }

    /**
     * This overload posts without images or upload, with userIdentity and truckPlateColour both
     * fixed to "2". It uses the same URL and callback, so its reply goes through the same success
     * branch when the action matches.
     */
    public void submitInfo(int action, String truckPlateNumber) {
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("truckPlateNumber", truckPlateNumber).addParam("truckPlateColour", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.TrackQuery.SUBMIT_INFO, params, TrackQueryLogic.this, null);
    }

    /**
     * 轨迹查询充值
     */
    public void trackPay(int action, String status, String vclN, String dateList) {
        // status and dateList pass through unchanged. Whether the reply is parsed as a WeChat or
        // an Alipay order depends only on the action the caller supplies.
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("status", status).addParam("vclN", vclN).addParam("vco", "2").addParam("dateList", dateList);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.TrackQuery.TRACK_PAY, params, this, null);
    }

    /**
     * 获取日历历史数据
     */
    public void getTrackHistory(int action, String vclN, String time) {
        // The reply is parsed as a list of TrackHistoryBean when the action is
        // ACTION_TRACK_HISTORY.
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("vclN", vclN).addParam("vco", "2").addParam("time", time);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.URL_TRACK_HISTORY + params.getParamString(), this, null);
    }

    /**
     * 运输详情
     */
    public void getTrackDetail(int action, String vclN, String date) {
        // A detail reply for ACTION_TRACK_DETAIL has its track and parking coordinates converted
        // before listeners receive it.
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("vclN", vclN).addParam("vco", "2").addParam("date", date);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.URL_TRACK_DETAIL + params.getParamString(), this, null);
    }

    /**
     * 获取车辆最新的轨迹
     */
    public void getNewestTrackDetail(int action, String vclN) {
        // Only userIdentity and vclN are sent here; vco is not added.
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("vclN", vclN);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.URL_NEWEST_TRACK_DETAIL + params.getParamString(), this, null);
    }

    /**
     * 获取车辆轨迹查询记录
     */
    public void getTrackQueryRecord(int action, String vclN, int pageNumber, int pageSize, String lonAndLat) {
        // Page number and size become strings, and lonAndLat passes through unchanged. The whole
        // pager response reaches listeners when the action is ACTION_TRACK_DETAIL_HISTORY.
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("vclN", vclN).addParam("vco", "2").addParam("pageNumber", String.valueOf(pageNumber)).addParam("pageSize", String.valueOf(pageSize)).addParam("lonAndLat", lonAndLat);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.GET_TRACK_QUERY_RECORD + params.getParamString(), this, null);
    }

    /**
     * 获取车辆最新轨迹信息
     */
    public void queryNewestTrack(int action, String vclN) {
        // Sends the same two parameters as getNewestTrackDetail, to a different URL.
        HttpParams params = new HttpParams().addParam("userIdentity", "2").addParam("vclN", vclN);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.TrackQuery.QUERY_NEWEST_TRACK + params.getParamString(), this, null);
    }
    /**
     * 查询支付状态
     */
    public void checkPayState(int action, String orderId) {
        // The order id is posted as a form field, and the reply is parsed as PayStateBean.
        HttpParams params = new HttpParams().addParam("orderId",orderId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.TrackQuery.CHECK_PAY_STATE,params, this, null);
    }

    /**
     * Every request method except dictQuery hands this object to HttpHelper, so their replies all
     * arrive here. Branches compare the derived logic action, while notifyUi always gets the
     * original action.
     */
    @Override
    protected void success(int statusCode, int action, String response, Object extData) {
        int logicAction = getLogicAction(action);
        DataResponse<Object> simpleResult = GsonHelper.fromJson(response, new TypeToken<DataResponse<Object>>() {
        }.getType());
        // A reply that fails to parse or reports failure goes to listeners with code 3 and
        // getError text, before any branch runs. An action that matches no branch notifies
        // nothing.
        if (simpleResult == null || !simpleResult.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, getError(response), 3);
        } else if (logicAction == Actions.TrackQuery.ACTION_QUERY_IS_NETWORK) {
            DataResponse<QueryIsNetworkBean> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataResponse<QueryIsNetworkBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, dataResponse==null?null:dataResponse.getData(), 0);
        } else if (logicAction == Actions.TrackQuery.ACTION_TRACK_QUERY_HISTORY) {
            DataResponse<List<TrackQueryHistoryBean>> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataResponse<List<TrackQueryHistoryBean>>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, dataResponse==null?null:dataResponse.getData(), 0);
        } else if (logicAction == Actions.TrackQuery.ACTION_SUBMIT_INFO) {
            // A successful submission has no bean. Listeners get getError's text with code 0.
            ObserverManager.getInstence().notifyUi(action, getError(response), 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_TRACK_PAY_WECHAT) {
            DataResponse<WXPayOrderBean> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataResponse<WXPayOrderBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, dataResponse==null?null:dataResponse.getData(), 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_TRACK_PAY_ALIPAY) {
            DataResponse<AlipayOrderBean> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataResponse<AlipayOrderBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, dataResponse==null?null:dataResponse.getData(), 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_TRACK_HISTORY) {
            // The history reply is a list response, so getData yields the list directly.
            DataListResponse<TrackHistoryBean> result = GsonHelper.fromJson(response, new TypeToken<DataListResponse<TrackHistoryBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, result==null?null:result.getData(), 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_TRACK_DETAIL) {
            DataResponse<TrackBean> result = GsonHelper.fromJson(response, new TypeToken<DataResponse<TrackBean>>() {
            }.getType());
            // Conversion runs only when the parse produced data. An empty or missing detail
            // reaches listeners as null or unchanged.
            if(result != null && result.getData() != null){//84轨迹转成高德轨迹
                TrackBean detailBean = result.getData();
                // The outer check lets conversion run when either list passes
                // StringUtil.isListValidate. Each list is checked again before its own loop.
                if(StringUtil.isListValidate(detailBean.getTrackArray()) || StringUtil.isListValidate(detailBean.getParkArray())){//轨迹需要转成高德，否则轨迹偏移
                    List<TrackBean.TrackArrayDTO> trackArray = detailBean.getTrackArray();
                    if(StringUtil.isListValidate(trackArray)){
                        for(TrackBean.TrackArrayDTO itemBean : trackArray){
                            // gps84_To_Gcj02 takes latitude then longitude and returns them in
                            // that order: index 0 becomes the latitude and index 1 the longitude.
                            // The values are overwritten on the parsed beans, so no WGS-84 copy
                            // remains.
                            double[] newLatLng = GpsUtils.gps84_To_Gcj02(itemBean.getLat(), itemBean.getLon());
                            itemBean.setLat(newLatLng[0]);
                            itemBean.setLon(newLatLng[1]);
                        }
                    }
                    // result.getData() is the same object as detailBean, so parking points are
                    // changed on the same bean listeners receive.
                    List<TrackBean.ParkArrayDTO> parkArray = result.getData().getParkArray();
                    if(StringUtil.isListValidate(parkArray)){
                        for(TrackBean.ParkArrayDTO itemBean : parkArray){
                            double[] newLatLng = GpsUtils.gps84_To_Gcj02(itemBean.getParkLat(), itemBean.getParkLon());
                            itemBean.setParkLat(newLatLng[0]);
                            itemBean.setParkLon(newLatLng[1]);
                        }
                    }
                }
            }
            ObserverManager.getInstence().notifyUi(action, result==null?null:result.getData(), 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_TRACK_DETAIL_HISTORY) {
            // As in the recharge order list, the full pager response is delivered so listeners can
            // read paging fields.
            DataPagerListResponse<TrackBean> result = GsonHelper.fromJson(response, new TypeToken<DataPagerListResponse<TrackBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, result, 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_QUERY_NEWEST_TRACK) {
            DataResponse<TrackBean> result = GsonHelper.fromJson(response, new TypeToken<DataResponse<TrackBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, result==null?null:result.getData(), 0);
        }else if(logicAction == Actions.TrackQuery.ACTION_CHECK_PAY_STATE) {
            DataResponse<PayStateBean> result = GsonHelper.fromJson(response, new TypeToken<DataResponse<PayStateBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, result==null?null:result.getData(), 0);
        }else if(logicAction == Actions.Truck.ACTION_SELL_TRUCK){
            // Sale listings return a message, not a bean; getMsg's text is sent with code 0.
            ObserverManager.getInstence().notifyUi(action, getMsg(response), 0);
        }
    }
}
