/*
 * Sends the app's driver recruitment requests and turns their JSON replies into objects for the
 * UI. Each request method builds an HttpParams set. GET calls append it to the URL and POST calls
 * pass it as the body, and both hand this shared singleton to HttpHelper as the callback. Replies
 * arrive in success, which maps the raw action with getLogicAction, parses the body into the type
 * that action expects, and publishes the result with ObserverManager.notifyUi under the caller's
 * own code. The two listener-based dictionary methods instead use their own anonymous callbacks, a
 * one-minute cache policy and the fixed code -1, and they deliver lists straight to the listener.
 * Many requests read the logged-in user from SpUtils, so a stored user is expected before they are
 * called.
 */
package com.renlevio.transport.driver.service.logic;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.bean.UserInfoBean;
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
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.job.bean.DataDictionaryBean;
import com.renlevio.transport.driver.service.job.bean.EnterpriseInfoBean;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.job.bean.ReleaseJobBean;
import com.renlevio.transport.driver.service.job.bean.WarningInfoBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Acts as the callback for every request it sends, so the single instance receives all replies and
 * success tells them apart only by the action value it is handed.
 */
public class DriverRecruitLogic extends BaseLogic<String> {

    /**
     * Holds the lazily created instance. Volatile makes the write done inside the lock visible to
     * threads taking the unlocked first check, so none of them sees a partly built object.
     */
    static volatile DriverRecruitLogic mInstance;

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists,
     * and the second test inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static DriverRecruitLogic getInstance(){

        if (mInstance == null){
            synchronized (DriverRecruitLogic.class){

                if (mInstance == null){
                    mInstance = new DriverRecruitLogic();
                }
            }
        }
        return mInstance;
    }

    /**
     * 司机招聘 list 列表
     * @param requestCode
     * @param params
     */
    public void getDriverRecruitList(final int requestCode, final HttpParams params){
        // Sends a GET with a parameter set the caller already built. Nothing is added here, so
        // paging and filter values come only from the caller's params, whose getParamString output
        // is appended directly to the list URL.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.DRIVER_RECRUIT_LIST+params.getParamString(),
                        this, null);
    }

    /**
     * Builds the same list query from separate arguments. Page number and size are turned into
     * strings, the license, classify, city, province, sort, status and recruiter filters are
     * passed through unchanged, and the set is then appended to the list URL as in the other
     * overload.
     */
    public void getDriverRecruitList(final int requestCode, final int pageNumber, final int pageSize,
                                     final String positionDriverLicenseCode, final String positionClassifyCodes,
                                     final String positionWorkCityCode,final String positionWorkProvinceCode,
                                     final String positionSort, final String positionStatus, final String positionRecruitUser){
        HttpParams params = new HttpParams();
        params.addParam("pageNumber",String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("positionDriverLicenseCode",positionDriverLicenseCode)
                .addParam("positionClassifyCodes",positionClassifyCodes)
                .addParam("positionWorkCityCode",positionWorkCityCode)
                .addParam("positionWorkProvinceCode",positionWorkProvinceCode)
                .addParam("positionSort",positionSort)
                .addParam("positionStatus",positionStatus)
                .addParam("positionRecruitUser",positionRecruitUser);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.DRIVER_RECRUIT_LIST+params.getParamString(),
                        this, null);
    }

    /**
     * 招聘详情
     * @param requestCode
     * @param positionId
     */
    public void jobDetails(final int requestCode, final String positionId){
        // Sends the position id together with the id of the user stored by SpUtils. Success parses
        // the reply as a DataResponse of JobBean and publishes only its data.
        HttpParams params = new HttpParams();
        params.addParam("positionId",positionId)
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.JOB_DETAILS+params.getParamString(),
                        this, null);
    }

    /**
     * 收藏
     * @param requestCode
     * @param positionId
     */
    public void collectionJob(final int requestCode, final String positionId){
        // Sends the same two parameters as the detail query to a different endpoint. Success
        // forwards the server message from getMsg rather than any parsed data.
        HttpParams params = new HttpParams();
        params.addParam("positionId",positionId)
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.COLLECTION_JOB+params.getParamString(),
                        this, null);
    }

    /**
     * 取消收藏
     * @param requestCode
     * @param positionId
     */
    public void cancelCollectionJob(final int requestCode, final String positionId){
        // Mirrors collectionJob on the cancel endpoint. Its reply is reported with the message
        // field read through GsonHelper.getValue, not through getMsg.
        HttpParams params = new HttpParams();
        params.addParam("positionId",positionId)
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.CANCEL_COLLECTION_JOB+params.getParamString(),
                        this, null);
    }

    /**
     * 职位收藏列表
     * @param requestCode
     * @param pageNumber
     * @param pageSize
     */
    public void getJobCollectionList(final int requestCode, final int pageNumber, final int pageSize){
        // Paging values are sent as decimal strings along with the stored user's id; for example,
        // page 2 and size 10 become the strings "2" and "10". Success parses the reply as a paged
        // list of JobBean.
        HttpParams params = new HttpParams();
        params.addParam("pageNumber",String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.JOB_COLLECTION_LIST+params.getParamString(),
                        this, null);
    }

    /**
     * 浏览记录列表
     * @param requestCode
     * @param pageNumber
     * @param pageSize
     */
    public void getBrowseRecordsList(final int requestCode, final int pageNumber, final int pageSize){
        // Built exactly like the collection list query but sent to the browse records endpoint.
        // Success parses the reply into the same paged JobBean shape.
        HttpParams params = new HttpParams();
        params.addParam("pageNumber",String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize))
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.BROWSE_RECORDS+params.getParamString(),
                        this, null);
    }

    /**
     * 删除浏览记录
     * @param requestCode
     * @param positionId
     */
    public void deleteBrowseRecords(final int requestCode, final String positionId){
        // Sends the position id and the stored user's id to the browse record delete endpoint.
        // Success reports the reply through its message field.
        HttpParams params = new HttpParams();
        params.addParam("positionId",positionId)
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.DELETE_BROWSE_RECORDS+params.getParamString(),
                        this, null);
    }

    /**
     * 职位状态切换
     * @param requestCode
     * @param positionStatus
     * @param positionId
     */
    public void jobSwitch(final int requestCode, final int positionStatus, final String positionId){
        // Turns the int status into a string before it joins the position and user ids. The method
        // itself does not restrict which status values are sent.
        HttpParams params = new HttpParams();
        params.addParam("positionStatus",String.valueOf(positionStatus))
                .addParam("positionId",positionId)
                .addParam("userId",SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.JOB_SWITCH+params.getParamString(),
                        this, null);
    }

    /**
     * 保存企业信息
     * @param requestCode
     * @param entName
     * @param entPhone
     * @param file
     */
    public void saveEnterpriseInfo(final int requestCode, final String entName, final String entPhone, final AttachFileBean file, final String entId){
        // Runs in two steps: the attachment is uploaded first, and the enterprise form is posted
        // only when the upload emits a result, so a failed upload never reaches the save endpoint.
        // The lambdas capture this, so the POST reply still goes to this singleton's success.
        new AppUploadManager().uploadFile(file).subscribe(uploadFileList -> {

            // Uses the first uploaded path when there is at least one result with a non-empty
            // path. An empty array or a blank path sends an empty string, so the save still goes
            // out, just without a license path.
            String entLicensePath = uploadFileList.length > 0 && !TextUtils.isEmpty(uploadFileList[0].path) ?
                    uploadFileList[0].path : "";

            // Passes entId through as given, together with the name, the phone and the stored
            // user's id as the enterprise user.
            HttpParams params = new HttpParams();
            params.addParam("entName",entName)
                    .addParam("entPhone",entPhone)
                    .addParam("entPositionUser",SpUtils.getUserInfo().getId())
                    .addParam("entLicensePath",entLicensePath)
                    .addParam("entId",entId);
            HttpHelper.getInstance(BaseApplication.getMyAppContext())
                    .doPost(requestCode,
                            UrlConstants.DriverRecruit.SAVE_ENTERPRISE_INFO,
                            params,
                            this,
                            null);
        },error -> {
            // Sends upload failures straight to the UI, bypassing success, under the caller's code
            // with the marker 3, the same value success uses for server failures. A null error
            // falls back to a fixed upload failure text.
            ObserverManager.getInstence().notifyUi(requestCode,error != null ? error.getMessage() : "上传失败",3);
        });
    }

    /**
     * 获取企业信息
     * @param requestCode
     */
    public void getEnterpriseInfo(final int requestCode){
        // Sends only the stored user's id. Success parses the reply into an EnterpriseInfoBean.
        HttpParams params = new HttpParams();
        params.addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.ENTERPRISE_INFO + params.getParamString(),
                        this, null);
    }

    /**
     * 个人中心-获取个人信息
     * @param requestCode
     */
    public void getUserInfo(final int requestCode){
        // Adds no parameters. Success saves the returned user with SpUtils.setCurrentUser before
        // notifying the UI.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.User.GET_MY_USER_INFO,
                        this, null);
    }

    /**
     * 获取牌照等级
     * @param requestCode
     */
    public void getDriverLicense(final int requestCode,final String type){
        // Sends the caller's dictionary type to the shared dictionary endpoint. Which success
        // branch parses the reply depends only on the action mapped from requestCode, not on the
        // type sent.
        HttpParams params = new HttpParams();
        params.addParam("type",type);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(),
                        this, null);
    }

    /**
     * Listener variant fixed to the driverLicense type. It bypasses success and notifyUi, uses the
     * code -1, and hands the parsed DictBean list to the given listener.
     */
    public void getDriverLicense(final BaseLogic<List<DictBean>> listener){
        HttpParams params = new HttpParams();
        params.addParam("type","driverLicense");
        // Lets the request accept a cached reply up to one minute old, or a stale one up to one
        // minute past expiry, so lookups repeated in quick succession can be served from the HTTP
        // cache.
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(1, TimeUnit.MINUTES);
        builder.maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,
                        UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(),
                        builder.build(),
                        new BaseLogic<String>() {
                            @Override
                            protected void success(int statusCode, int action, String jsonString, Object extras) {
                                // Parses the body without an isSuccess check. A null parse result
                                // becomes a null list for the listener.
                                DataListResponse<DictBean> dataResponse = GsonHelper.fromJson(jsonString, new TypeToken<DataListResponse<DictBean>>() {
                                }.getType());
                                if (listener != null) {
                                    // Hands delivery to ObserverManager.post instead of calling
                                    // the listener directly from inside the HTTP callback.
                                    ObserverManager.getInstence().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The listener receives the HTTP status code, the
                                            // fixed action -1 and the data list, with no extras.
                                            listener.onSuccess(statusCode, -1, dataResponse == null ? null : dataResponse.getData(), null);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, int action, String errorString, Object extras) {
                                if (listener != null) {
                                    ObserverManager.getInstence().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reports failures through onSuccess too, with status
                                            // -1 and a null list, so a listener must treat a -1
                                            // status or null data as no result.
                                            listener.onSuccess(-1, -1, null, null);
                                        }
                                    });
                                }
                            }
                        },
                        null);
    }

    /**
     * Sends the same shared dictionary request as the driver license overload, with a
     * caller-chosen type. The reply goes through success like the other request-code methods.
     */
    public void getPositionClassify(final int requestCode,final String type){
        HttpParams params = new HttpParams();
        params.addParam("type",type);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(),
                        this, null);
    }

    /**
     * Identical to the listener-based driver license lookup except for the fixed positionClassify
     * type. Both copies must be kept in step if the cache policy or delivery changes.
     */
    public void getPositionClassify(final BaseLogic<List<DictBean>> listener){
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(1, TimeUnit.MINUTES);
        builder.maxStale(1, TimeUnit.MINUTES);
        HttpParams params = new HttpParams();
        params.addParam("type","positionClassify");

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1,
                        UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + params.getParamString(),
                        builder.build(),
                        new BaseLogic<String>() {
                            @Override
                            protected void success(int statusCode, int action, String jsonString, Object extras) {
                                DataListResponse<DictBean> dataResponse = GsonHelper.fromJson(jsonString, new TypeToken<DataListResponse<DictBean>>() {
                                }.getType());
                                if (listener != null) {
                                    ObserverManager.getInstence().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(statusCode, -1, dataResponse == null ? null : dataResponse.getData(), null);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, int action, String errorString, Object extras) {
                                if (listener != null) {
                                    ObserverManager.getInstence().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(-1, -1, null, null);
                                        }
                                    });
                                }
                            }
                        },
                        null);
    }

    /**
     * 发布职位
     * @param requestCode
     */
    public void releaseJob(final int requestCode, final ReleaseJobBean bean){
        // Posts every ReleaseJobBean field as a form parameter. Unlike againReleaseJob it sends no
        // positionId, and the recruiting user comes from the bean rather than from SpUtils.
        HttpParams params = new HttpParams();
        params.addParam("positionRecruitUser",bean.positionRecruitUser)
                .addParam("positionName",bean.positionName)
                .addParam("positionSettlementWay",bean.positionSettlementWay)
                .addParam("positionSalaryType",bean.positionSalaryType)
                .addParam("positionSalaryStart",bean.positionSalaryStart)
                .addParam("positionSalaryEnd",bean.positionSalaryEnd)
                .addParam("positionDetails",bean.positionDetails)
                .addParam("positionEntName",bean.positionEntName)
                .addParam("positionContact",bean.positionContact)
                .addParam("positionContactNumber",bean.positionContactNumber)
                .addParam("positionWorkProvinceName",bean.positionWorkProvinceName)
                .addParam("positionWorkCityName",bean.positionWorkCityName)
                .addParam("positionWorkProvinceCode",bean.positionWorkProvinceCode)
                .addParam("positionWorkCityCode",bean.positionWorkCityCode)
                .addParam("positionDriverLicenseCode",bean.positionDriverLicenseCode)
                .addParam("positionDriverLicenseName",bean.positionDriverLicenseName)
                .addParam("positionClassifyCodes",bean.positionClassifyCodes)
                .addParam("positionClassifyNames",bean.positionClassifyNames)
                .addParam("positionStatus",bean.positionStatus);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(requestCode,
                        UrlConstants.DriverRecruit.RELEASE_JOB,
                        params,
                        this,
                        null);
    }

    /**
     * 再次发布职位即更改职位
     * @param requestCode
     */
    public void againReleaseJob(final int requestCode, final ReleaseJobBean bean){
        // Sends the same field set as releaseJob plus positionId, with the recruiter and position
        // id passed through String.valueOf first. Success reports only the server message.
        HttpParams params = new HttpParams();
        params.addParam("positionRecruitUser",String.valueOf(bean.positionRecruitUser))
                .addParam("positionId",String.valueOf(bean.positionId))
                .addParam("positionName",bean.positionName)
                .addParam("positionSettlementWay",bean.positionSettlementWay)
                .addParam("positionSalaryType",bean.positionSalaryType)
                .addParam("positionSalaryStart",bean.positionSalaryStart)
                .addParam("positionSalaryEnd",bean.positionSalaryEnd)
                .addParam("positionDetails",bean.positionDetails)
                .addParam("positionEntName",bean.positionEntName)
                .addParam("positionContact",bean.positionContact)
                .addParam("positionContactNumber",bean.positionContactNumber)
                .addParam("positionWorkProvinceName",bean.positionWorkProvinceName)
                .addParam("positionWorkCityName",bean.positionWorkCityName)
                .addParam("positionWorkProvinceCode",bean.positionWorkProvinceCode)
                .addParam("positionWorkCityCode",bean.positionWorkCityCode)
                .addParam("positionDriverLicenseCode",bean.positionDriverLicenseCode)
                .addParam("positionDriverLicenseName",bean.positionDriverLicenseName)
                .addParam("positionClassifyCodes",bean.positionClassifyCodes)
                .addParam("positionClassifyNames",bean.positionClassifyNames)
                .addParam("positionStatus",bean.positionStatus);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(requestCode,
                        UrlConstants.DriverRecruit.AGAIN_RELEASE_JOB,
                        params,
                        this,
                        null);
    }

    /**
     * 联系招聘方（记录接口）
     * @param requestCode
     */
    public void countCallNumberTimes(final int requestCode, final String positionId){
        // Sends no user id: the caller is identified by the stored real name and cellphone, and
        // the source is fixed to APP.
        HttpParams params = new HttpParams();
        params.addParam("positionId",positionId)
                .addParam("callName",SpUtils.getUserInfo().getRealName())
                .addParam("callPhone",SpUtils.getUserInfo().getCellphone())
                .addParam("callSourceType","APP");
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.COUNT_CALL_NUMBER_TIMES + params.getParamString(),
                        this,
                        null);
    }

    /**
     * 警告信息
     * @param requestCode
     */
    public void getWarningInfo(final int requestCode){
        // Sends a plain GET with no parameters. Success parses the reply into a single
        // WarningInfoBean.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.GET_WARNING_INFO,
                        this, null);
    }

    /**
     * 删除未通过的职位
     * @param requestCode
     */
    public void deleteFailJob(final int requestCode, final String positionId){
        // Sends only the position id, without the user id the other position calls add.
        HttpParams params = new HttpParams();
        params.addParam("positionId",positionId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(requestCode,
                        UrlConstants.DriverRecruit.DELETE_FAIL_JOB + params.getParamString(),
                        this,
                        null);
    }

    /**
     * Handles the reply for every request sent with this instance as its callback.
     */
    @Override
    protected void success(int statusCode, int action, String jsonResponse, Object extras) {

        // Maps the raw action to a logic action for branch matching. Notifications still use the
        // raw action, so the UI receives the code it sent the request with.
        int requestAction = getLogicAction(action);

        // Parses into a generic envelope first, just to read the success flag and message. Each
        // branch then parses the same JSON again into its own typed response.
        DataResponse<Object> dataResponse = GsonHelper.fromJson(jsonResponse,
                new TypeToken<DataResponse<Object>>() {
                }.getType());

        // Envelopes that failed or could not be parsed skip every branch and go to the error
        // report at the end. A successful reply whose action matches no branch produces no
        // notification at all.
        if (dataResponse != null && dataResponse.isSuccess()) {

            if (requestAction == Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST){
                // Publishes paged lists whole, as the response object rather than only its data;
                // the list, collection and browse actions all do this.
                DataPagerListResponse<JobBean> responseBean = GsonHelper.fromJson(jsonResponse,new TypeToken<DataPagerListResponse<JobBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,responseBean, 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_JOB_DETAILS){
                DataResponse<JobBean> response = GsonHelper.fromJson(jsonResponse,new TypeToken<DataResponse<JobBean>>() {
                }.getType());
                // Single-object replies publish only their data, or null if the typed parse fails.
                ObserverManager.getInstence().notifyUi(action,response != null ? response.getData() : null, 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_COLLECTION_JOB){
                // Some message replies use getMsg while others read the message field with
                // GsonHelper.getValue. The helper each branch uses is kept per action.
                ObserverManager.getInstence().notifyUi(action,getMsg(jsonResponse), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB){
                ObserverManager.getInstence().notifyUi(action,GsonHelper.getValue(jsonResponse,"message"), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_JOB_COLLECTION_LIST){
                DataPagerListResponse<JobBean> responseBean = GsonHelper.fromJson(jsonResponse,new TypeToken<DataPagerListResponse<JobBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,responseBean, 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_JOB_SWITCH){
                ObserverManager.getInstence().notifyUi(action,GsonHelper.getValue(jsonResponse,"message"), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_BROWSE_RECORDS_LIST){
                DataPagerListResponse<JobBean> responseBean = GsonHelper.fromJson(jsonResponse,new TypeToken<DataPagerListResponse<JobBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,responseBean, 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_DELETE_BROWSE_RECORDS){
                ObserverManager.getInstence().notifyUi(action,GsonHelper.getValue(jsonResponse,"message"), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_SAVE_ENTERPRISE_INFO){
                ObserverManager.getInstence().notifyUi(action,getMsg(jsonResponse), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_ENTERPRISE_INFO){
                DataResponse<EnterpriseInfoBean> response = GsonHelper.fromJson(jsonResponse,new TypeToken<DataResponse<EnterpriseInfoBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,response != null ? response.getData() : null, 0);
            }else if(requestAction == Actions.DriverRecruit.ACTION_GET_MY_USERINFO){
                DataResponse<UserInfoBean> response = GsonHelper.fromJson(jsonResponse,new TypeToken<DataResponse<UserInfoBean>>() {
                }.getType());
                // Checks success again and also requires non-null data before saving the user.
                // Otherwise it reports the message, or the getError output when parsing yielded
                // null, with marker 3.
                if(response != null && response.isSuccess() && response.getData() != null) {
                    SpUtils.setCurrentUser(response.getData());
                    ObserverManager.getInstence().notifyUi(action,response.getData(), 0);
                }else{
                    ObserverManager.getInstence().notifyUi(action, response == null ? getError(jsonResponse) : response.getMsg(), 3);
                }
            }else if(requestAction == Actions.DriverRecruit.ACTION_GET_DRIVER_LICENSE){
                // Dictionary lookups made through request codes yield DataDictionaryBean lists,
                // whereas the listener-based lookups yield DictBean lists from the same endpoint.
                DataListResponse<DataDictionaryBean> response = GsonHelper.fromJson(jsonResponse,new TypeToken<DataListResponse<DataDictionaryBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,response != null ? response.getData() : null, 0);
            }else if(requestAction == Actions.DriverRecruit.ACTION_GET_POSITION_CLASSIFY){
                DataListResponse<DataDictionaryBean> response = GsonHelper.fromJson(jsonResponse,new TypeToken<DataListResponse<DataDictionaryBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,response != null ? response.getData() : null, 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_RELEASE_JOB){
                ObserverManager.getInstence().notifyUi(action,getMsg(jsonResponse), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_AGAIN_RELEASE_JOB){
                ObserverManager.getInstence().notifyUi(action,getMsg(jsonResponse), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_COUNT_CALL_NUMBER_TIMES){
                ObserverManager.getInstence().notifyUi(action,getMsg(jsonResponse), 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_WARNING_INFO){
                DataResponse<WarningInfoBean> response = GsonHelper.fromJson(jsonResponse,new TypeToken<DataResponse<WarningInfoBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(action,response != null ? response.getData() : null, 0);
            }else if (requestAction == Actions.DriverRecruit.ACTION_DELETE_FAIL_JOB){
                // Reports the deletion of a failed position through the message field, as the
                // other delete and switch branches do.
                ObserverManager.getInstence().notifyUi(action,GsonHelper.getValue(jsonResponse,"message"), 0);
            }
        }else{
            // When parsing yields a null envelope, falls back to getError on the raw text;
            // otherwise sends the server's own message. Both cases use marker 3 under the caller's
            // raw action.
            ObserverManager.getInstence().notifyUi(action, dataResponse == null ? getError(jsonResponse) : dataResponse.getMsg(), 3);
        }
    }

}
