/*
 * Sends the driver-service requests of the app and turns their JSON replies into UI notifications.
 * Each request builds an HttpParams set and sends it through the shared HttpHelper with this
 * object as the callback, so replies reach success(), which picks a parser by logic action and
 * calls ObserverManager.notifyUi with state 0 on success or 3 on error. Form submissions that
 * carry attachments first upload the files with AppUploadManager, join the returned paths with
 * commas into one parameter, and only then POST. getSettings and getServicePhone use their own
 * one-off callbacks and hand results to a caller-supplied listener instead.
 */
package com.renlevio.transport.driver.service.logic;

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
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.PassportBean;
import com.renlevio.transport.driver.service.entity.ServiceConfig;
import com.renlevio.transport.driver.service.entity.ServiceHomeMenuResponse;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Typed on String because HttpHelper delivers the raw response body; every request below that
 * passes this as its callback is parsed and dispatched in success() at the end of the class.
 */
public class SerLogic extends BaseLogic<String> {

    /**
     * Unlike most requests here, this one starts from getCommonParams() rather than an empty
     * HttpParams. The three route fields are sent as a query string appended to the URL.
     */
    public void getFreightRate(int action, String departure, String destination, String vehicleModel) {
        // Later addParam calls add to whatever the common parameter set already holds.
        HttpParams params = getCommonParams();
        params.addParam("shipPlace", departure);
        params.addParam("packPlace", destination);
        params.addParam("truckSize", vehicleModel);
        // On a successful reply the ACTION_FREIGHT_RATE branch of success() forwards only the raw
        // "data" field, without binding it to a bean.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, SerUrlConstants.Service.FREIGHT_RATE_URL + params.getParamString(), this, null);
    }

    /**
     * Passport lookup by province and district, sent as a GET query string. The reply is bound to
     * PassportBean in the ACTION_PASSPORT branch of success().
     */
    public void getPassport(int action, String provinceName, String urbanDistrict) {
        HttpParams params = new HttpParams();
        params.addParam("provinceName", provinceName);
        params.addParam("urbanDistrict", urbanDistrict);
        // OkHttp request cache rules: a cached reply up to one hour old may be used. maxStale also
        // allows a reply that expired no more than one minute ago, which spares repeated network
        // calls for the same region.
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(1, TimeUnit.HOURS);
        builder.maxStale(1, TimeUnit.MINUTES);
        // This overload of doGet takes the CacheControl built above; the other requests use the
        // overload without one.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                SerUrlConstants.Service.PASSPORT_URL + params.getParamString(),
                builder.build(),
                this, null);
    }

    /**
     * 获取手机端参数配置
     *
     * @param listener
     */
    public void getSettings(BaseLogic<ServiceConfig> listener) {
        // Settings are cached for only one minute, so changes on the server show up much sooner
        // than passport data does.
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(1, TimeUnit.MINUTES);
        builder.maxStale(1, TimeUnit.MINUTES);
        // Action -1 is passed because the anonymous callback below handles the reply itself;
        // SerLogic.success() is never involved, so no action code needs to be matched.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, SerUrlConstants.SER_INDEX_SETTING,
                builder.build(),
                new BaseLogic<String>() {
                    @Override
                    protected void success(final int statusCode, int action, String data, Object object) {
                        // The body is bound straight to DataResponse<ServiceConfig>. isSuccess()
                        // is not checked here, so an error reply that still parses is treated the
                        // same as a good one.
                        final DataResponse<ServiceConfig> dataResponse = GsonHelper
                                .fromJson(data,
                                        new TypeToken<DataResponse<ServiceConfig>>() {
                                        }.getType());

                        // The config is stored in SpUtils under "service_config" only when a
                        // payload was parsed. An empty or unparseable reply therefore leaves the
                        // earlier stored config in place.
                        if (dataResponse != null && dataResponse.getData() != null)
                            SpUtils.putObject("service_config", dataResponse.getData());

                        // The listener is optional; with null, the call still refreshes the stored
                        // config as a side effect.
                        if (listener != null) {
                            // The result is handed to ObserverManager.post as a Runnable instead
                            // of calling the listener directly, so the listener runs wherever
                            // ObserverManager runs posted work.
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The action is always -1. The data is null when parsing
                                    // failed, so listeners must check for null even though
                                    // onSuccess is called.
                                    listener.onSuccess(statusCode, -1,
                                            dataResponse == null ? null : dataResponse.getData(), null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int action, String data, Object object) {
                        if (listener != null) {
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A network failure is also reported through onSuccess, not
                                    // onFailure, with status -1 and null data. A listener tells
                                    // failure apart by the -1 status.
                                    listener.onSuccess(-1, -1, null, null);
                                }
                            });
                        }
                    }
                },
                null);
    }

    /**
     * 获取服务电话
     *
     * @param listener
     */
    public void getServicePhone(final String serviceType, BaseLogic<String> listener) {
        // The service-phone dictionary may be served from a cache up to three minutes old, plus
        // one minute of staleness.
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(3, TimeUnit.MINUTES);
        builder.maxStale(1, TimeUnit.MINUTES);
        // The whole dictionary list is fetched each time; the entry for serviceType is chosen on
        // the client side in the callback below.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.SERVICE_PHONE,
                builder.build(),
                new BaseLogic<String>() {
                    @Override
                    protected void success(final int statusCode, int action, String data, Object object) {
                        // The body is parsed as a list of DictBean code/value pairs.
                        final DataListResponse<DictBean> dataResponse = GsonHelper
                                .fromJson(data,
                                        new TypeToken<DataListResponse<DictBean>>() {
                                        }.getType());
                        if (listener != null) {
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The phone stays null unless a matching entry is found, so
                                    // the listener receives null both for "no match" and for "bad
                                    // reply".
                                    String phone = null;
                                    // Entries are searched only when StringUtil.isListValidate
                                    // accepts the list returned by getData().
                                    if (dataResponse != null && StringUtil.isListValidate(dataResponse.getData())) {
                                        Iterator<DictBean> iterator = dataResponse.getData().iterator();
                                        while (iterator.hasNext()) {
                                            DictBean dictBean = iterator.next();
                                            // Matching trims both sides and ignores case. For
                                            // example, a serviceType of " law " matches a code of
                                            // "LAW". Entries with a null code are skipped, and a
                                            // null serviceType matches nothing.
                                            if (serviceType != null && dictBean.getCode() != null
                                                    && serviceType.trim().equalsIgnoreCase(dictBean.getCode().trim())) {
                                                phone = dictBean.getValue();
                                                // The first matching entry wins; any later
                                                // duplicates of the same code are ignored.
                                                break;
                                            }
                                        }
                                    }
                                    // The HTTP status code is passed through unchanged, so a
                                    // status of 200 can come with a null phone when no entry
                                    // matched.
                                    listener.onSuccess(statusCode, -1,
                                            phone, null);

                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int action, String data, Object object) {
                        if (listener != null) {
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    // As in getSettings, failure goes through onSuccess with
                                    // status -1 and a null phone.
                                    listener.onSuccess(-1, -1, null, null);
                                }
                            });
                        }
                    }
                },
                null);
    }

    /**
     * Accident report: the attachments are uploaded first, and the form is posted only from the
     * upload's success callback. If the upload fails, the form is never sent and the error
     * consumer at the end reports the failure instead.
     */
    public void addAccident(final int action, final String accidentName, final String phone, final String accidentTime,
                            final CityBean cityBean1, final CityBean cityBean2, final CityBean cityBean3,
                            final String accidentAddress, final String accidentContent,
                            final String other, final String disaster,
                            final String insuranceYn, final String insuranceCompany, final String hospital,
                            final String diagnosisProve, final String question, List<AttachFileBean> files) {
        // uploadFile emits the uploaded files as an AttachFileBean array. Its path values are what
        // the server receives, not the local files.
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {
                // The paths are joined with commas. For example, paths a, b and c become "a,b,c",
                // while one path stays as it is. With no files the value stays null, and
                // addParamNotNull below then leaves evidencePic out of the request.
                String fileUrls = null;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);
                    }
                }

                HttpParams params = new HttpParams();
                // The user id is read from SpUtils when the upload finishes, not when addAccident
                // was called. So the stored user info must still be present at that later moment.
                params.addParam("userId", "" + SpUtils.getUserInfo().getId());
                // userType "2" is sent by every submission here that carries a userId.
                params.addParam("userType", "2");
                params.addParam("cellphone", phone);
                params.addParam("accidentTime", accidentTime);
                // The province, city and district levels each use addParamNotNull, so a missing
                // CityBean removes both its name and its regionId from the request instead of
                // sending empties.
                params.addParamNotNull("accidentProvince", cityBean1 == null ? null : cityBean1.getName());
                params.addParamNotNull("accidentProvinceCode", cityBean1 == null ? null : cityBean1.getRegionId());
                params.addParamNotNull("accidentCity", cityBean2 == null ? null : cityBean2.getName());
                params.addParamNotNull("accidentCityCode", cityBean2 == null ? null : cityBean2.getRegionId());
                params.addParamNotNull("accidentArea", cityBean3 == null ? null : cityBean3.getName());
                params.addParamNotNull("accidentAreaCode", cityBean3 == null ? null : cityBean3.getRegionId());
                params.addParam("accidentAddress", accidentAddress);
                params.addParam("accidentDescribe", accidentContent);
                params.addParam("accidentBoth", other);
                params.addParam("accidentLoss", disaster);
                params.addParam("insureType", insuranceYn);
                params.addParam("insurerName", insuranceCompany);
                params.addParam("hospital", hospital);
                params.addParam("diagnosisProve", diagnosisProve);
                params.addParam("appeal", question);
                params.addParamNotNull("evidencePic", fileUrls);
                params.addParam("userName", accidentName);

                // The form is posted with SerLogic.this as the callback. The server's verdict is
                // therefore delivered through success() using the caller's action code.
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                        SerUrlConstants.Law.ACCIDENT_URL, params, SerLogic.this, null);
            }
        }, throwable -> {
            // Upload errors go to the UI with state 3. The message is the throwable's own message,
            // or the fixed upload-failure text when the throwable is null.
            ObserverManager.getInstence().notifyUi(action, throwable == null?"文件上传失败":throwable.getMessage(), 3);
        });
    }

    /**
     * Shared upload-then-post step for both debt-form variants. The caller builds the field set,
     * and this method adds the joined attachment paths as "billPic" before posting.
     */
    private void addFeneration(final int action, final HttpParams params, List<AttachFileBean> files) {
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {
                // The join works as in addAccident: comma-separated paths, or null when nothing
                // was uploaded.
                String fileUrls;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);
                    }
                } else {
                    fileUrls = null;
                }
                // This mutates the HttpParams object passed in, so the caller's params gain
                // billPic only after a successful upload.
                params.addParamNotNull("billPic", fileUrls);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                        SerUrlConstants.Law.FENERATION_URL, params, SerLogic.this, null);
            }
        }, throwable -> ObserverManager.getInstence().notifyUi(action, throwable == null?"文件上传失败":throwable.getMessage(), 3));
    }

    /**
     * Credit-card variant, marked with type "1". The user id is read at call time, before the
     * upload starts.
     */
    public void addFeneration(int action,
                              String userName, String phone, String company, String amount, String payAmount,
                              String sufferAmount, String taxAmount, String overdueCount,
                              List<AttachFileBean> files) {
        addFeneration(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("type", "1")
                .addParam("financeName", company)
                .addParam("cardNum", amount)
                .addParam("cardYrs", payAmount)
                .addParam("extraAmt", sufferAmount)
                .addParam("liquidatedDamages", taxAmount)
                .addParam("overdueNum", overdueCount), files);
    }

    /**
     * Online-lending variant, marked with type "2". It posts to the same endpoint as the type "1"
     * form but with a different field set.
     */
    public void addFenerationInternet(int action,
                                      String userName, String phone, String company, String totalAmount,
                                      String activeAmount, String activeOverdueCount,
                                      String sufferAmount, String taxAmount, String txt1, String txt2,
                                      String txt3,
                                      List<AttachFileBean> files) {
        addFeneration(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("type", "2")
                .addParam("creditAmt", totalAmount)
                .addParam("creditNum", activeAmount)
                .addParam("creditNumAmt", activeOverdueCount)
                .addParam("payNumY", sufferAmount)
                .addParam("payNumN", taxAmount)
                .addParam("promiseIr", txt1)
                .addParam("realityIr", txt2)
                .addParam("fineGen", txt3)
                .addParam("financeName", company), files);
    }

    /**
     * Shared upload-then-post step for the three driving-licence forms. The joined attachment
     * paths are sent as "billPic" to DRIVING_LICENSE_URL.
     */
    private void addDrivingLicense(int action, HttpParams params, List<AttachFileBean> files) {
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {
                String fileUrls;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);

                    }
                } else {
                    fileUrls = null;
                }
                // billPic is omitted when no path came back, because addParamNotNull skips null.
                params.addParamNotNull("billPic", fileUrls);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                        SerUrlConstants.Law.DRIVING_LICENSE_URL, params, SerLogic.this, null);
            }
        }, throwable -> ObserverManager.getInstence().notifyUi(action, throwable == null?"文件上传失败": throwable.getMessage(), 3));
    }

    /**
     * questionType "1" tags this form as the degrade case, which carries its reason under
     * degradeSel together with an execution time.
     */
    public void addDrivingLicenseDegrade(int action,
                                         String userName, String phone, String type,
                                         String reason,
                                         String time,
                                         String isAppeal, String appealReason,
                                         List<AttachFileBean> files) {
        addDrivingLicense(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("questionType", "1")
                .addParam("quasiTruckSel", type)
                .addParam("degradeSel", reason)
                .addParam("execTime", time)
                .addParam("appealSel", isAppeal)
                .addParam("appeal", appealReason), files);
    }

    /**
     * questionType "2" is the revoke case; its reason goes under revokeSel rather than degradeSel.
     */
    public void addDrivingLicenseRevoke(int action,
                                        String userName, String phone, String type,
                                        String reason,
                                        String time,
                                        String isAppeal, String appealReason,
                                        List<AttachFileBean> files) {
        addDrivingLicense(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("questionType", "2")
                .addParam("quasiTruckSel", type)
                .addParam("revokeSel", reason)
                .addParam("execTime", time)
                .addParam("appealSel", isAppeal)
                .addParam("appeal", appealReason), files);
    }

    /**
     * questionType "3" is the catch-all case. It sends no execTime and puts the free-text reason
     * under questionOth.
     */
    public void addDrivingLicenseOther(int action,
                                       String userName, String phone, String type,
                                       String isAppeal, String appealReason, String reason,
                                       List<AttachFileBean> files) {
        addDrivingLicense(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("questionType", "3")
                .addParam("quasiTruckSel", type)
                .addParam("appealSel", isAppeal)
                .addParam("appeal", appealReason)
                .addParam("questionOth", reason), files);
    }

    /**
     * Private worker for both interest-suspension forms. Java tells it apart from the public
     * addSuspensionOfInterest overload below by its (int, HttpParams, List) signature.
     */
    private void addSuspensionOfInterest(int action, HttpParams params, List<AttachFileBean> files) {
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {
                String fileUrls;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);

                    }
                } else {
                    fileUrls = null;
                }
                // The attachment key is "billPic", as in the debt and licence forms.
                params.addParamNotNull("billPic", fileUrls);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                        SerUrlConstants.Law.SUSPENSIONOFINTEREST_URL, params, SerLogic.this, null);
            }
        }, throwable -> ObserverManager.getInstence().notifyUi(action, throwable == null?"文件上传失败":throwable.getMessage(), 3));
    }

    /**
     * Bank-card variant with type "1". The method's argument names do not line up with the keys
     * they fill; for example, overdueFee fills procSel and stateAmount fills appealSel. The key
     * order shown here is what the server receives.
     */
    public void addSuspensionOfInterestCard(int action,
                                            String userName, String phone, String company,
                                            String amount, String count, String overdueFee,
                                            String repayState,
                                            String collectionsState, String should, String stateAmount,
                                            List<AttachFileBean> files) {
        // The call goes to the private overload because its second argument is an HttpParams.
        addSuspensionOfInterest(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("type", "1")
                .addParam("issuingBank", company)
                .addParam("debSum", amount)
                .addParam("overdueNum", count)
                .addParam("procSel", overdueFee)
                .addParam("collectionSel", repayState)
                .addParam("locSel", collectionsState)
                .addParam("repaymentnSel", should)
                .addParam("appealSel", stateAmount), files);
    }

    /**
     * Public overload for the loan variant, type "2". It shares a name with the private worker,
     * and only the argument list decides which one is called.
     */
    public void addSuspensionOfInterest(int action, String userName, String phone,
                                        String company, String time,
                                        String amount, String count, String txt1, String txt2, String txt3,
                                        String txt4,
                                        List<AttachFileBean> files) {
        addSuspensionOfInterest(action, new HttpParams()
                .addParam("userId", "" + SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("userName", userName)
                .addParam("userPhone", phone)
                .addParam("type", "2")
                .addParam("financeName", company)
                .addParam("creditTime", time)
                .addParam("arrivalAmt", amount)
                .addParam("payNumN", count)
                .addParam("payNumY", txt1)
                .addParam("payAmt", txt2)
                .addParam("overdueSel", txt3)
                .addParam("overdueCausen", txt4), files);
    }

    /**
     * Unfinished-housing claim. It has no attachments, so it posts at once without an upload step.
     */
    public void addHouseUnFinished(int action,
                                   String userName, String phone, String type,
                                   CityBean cityBean1, CityBean cityBean2, CityBean cityBean3,
                                   String address,
                                   String time, String time2, String amount, String state, String isAppeal,
                                   String peopleCount) {
        HttpParams params = new HttpParams();
        params.addParam("userId", "" + SpUtils.getUserInfo().getId());
        // This form identifies the caller with userIdentity "0" instead of the userType "2" used
        // by the other submissions.
        params.addParam("userIdentity", "0");
        params.addParam("personName", userName);
        params.addParam("cellphone", phone);
        params.addParam("communityName", type);
        // The region levels and the address are optional and are left out when null. The remaining
        // fields go through plain addParam.
        params.addParamNotNull("provinceName", cityBean1 == null ? null : cityBean1.getName());
        params.addParamNotNull("provinceCode", cityBean1 == null ? null : cityBean1.getRegionId());
        params.addParamNotNull("cityName", cityBean2 == null ? null : cityBean2.getName());
        params.addParamNotNull("cityCode", cityBean2 == null ? null : cityBean2.getRegionId());
        params.addParamNotNull("areaName", cityBean3 == null ? null : cityBean3.getName());
        params.addParamNotNull("areaCode", cityBean3 == null ? null : cityBean3.getRegionId());
        params.addParamNotNull("address", address);
        params.addParam("buyHouseTime", time);
        params.addParam("paymentTime", time2);
        params.addParam("amountPaid", amount);
        params.addParam("isRepayment", state);
        params.addParam("appeal", isAppeal);
        params.addParam("peopleCount", peopleCount);
        // The reply is handled in success() like every other POST made with this as the callback.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                SerUrlConstants.Law.HOUSE_UNFINISHED_URL, params, this, null);
    }

    /**
     * Public upload-then-post for house loans. The caller supplies the finished field set, and
     * this method adds only the photo paths, under "photoRecord".
     */
    public void addHouseLoan(final int action, final HttpParams params, List<AttachFileBean> files) {
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {

                String fileUrls;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);
                    }
                } else {
                    fileUrls = null;
                }
                // Car and house loans send their attachments under "photoRecord", not "billPic".
                params.addParamNotNull("photoRecord", fileUrls);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.HOUSE_LOAN_URL, params, SerLogic.this, null);
            }
        }, throwable -> ObserverManager.getInstence().notifyUi(action, throwable == null? "文件上传失败":throwable.getMessage(), 3));
    }

    /**
     * Same flow as addHouseLoan but posted to CAR_LOAN_URL. The passed params object also receives
     * photoRecord.
     */
    public void addCarLoan(final int action, final HttpParams params, List<AttachFileBean> files) {
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {

                String fileUrls;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);
                    }
                } else {
                    fileUrls = null;
                }
                params.addParamNotNull("photoRecord", fileUrls);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, SerUrlConstants.Law.CAR_LOAN_URL, params, SerLogic.this, null);
            }
        }, throwable -> ObserverManager.getInstence().notifyUi(action, throwable == null? "文件上传失败":throwable.getMessage(), 3));
    }

    /**
     * Plain POST of caller-built params with no attachments; the reply goes through success().
     */
    public void addLawAllianceBusiness(int action, HttpParams params) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                SerUrlConstants.Law.LAWALLIANCEBUSINESS_URL, params, this, null);
    }

    /**
     * Same pass-through pattern as addLawAllianceBusiness, aimed at the business-doctor endpoint.
     */
    public void addBusinessDoctor(int action, HttpParams params) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                SerUrlConstants.Law.BUSINESSDOCTOR_URL, params, this, null);
    }


    /**
     * Drunk-driving consultation, tagged punishType "2". Both consultation forms send userIdentity
     * "0" and no userId.
     */
    public void drunkenDrivingConsulting(int action, String userName, String phone, String time,
                                         String txt, List<AttachFileBean> files) {
        consulting(action, new HttpParams().addParam("userIdentity", "0")
                .addParam("userName", userName)
                .addParam("cellphone", phone)
                .addParam("punishTime", time)
                .addParam("appeal", txt)
                .addParam("punishType", "2"), files);
    }

    /**
     * Licence-revocation consultation, tagged punishType "1". It is the only consultation form
     * that adds revokeReason.
     */
    public void drivingLicenseRevoked(int action, String userName, String phone, String time, String txt,
                                      String isYes, List<AttachFileBean> files) {
        consulting(action, new HttpParams().addParam("userIdentity", "0")
                .addParam("userName", userName)
                .addParam("cellphone", phone)
                .addParam("punishTime", time)
                .addParam("appeal", txt)
                .addParam("punishType", "1")
                .addParam("revokeReason", isYes), files);
    }

    /**
     * Shared upload-then-post for both consultation forms. Attachment paths go under "picture",
     * and the post goes to URL_DRUNKEN_DRIVING_CONSULTING whichever punishType was set.
     */
    private void consulting(final int action, final HttpParams params, List<AttachFileBean> files) {
        new AppUploadManager().uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] picPaths) throws Throwable {

                String fileUrls;
                if (picPaths != null && picPaths.length > 0) {
                    fileUrls = picPaths[0].path;
                    for (int i = 1; i < picPaths.length; i++) {
                        fileUrls += ("," + picPaths[i].path);
                    }
                } else {
                    fileUrls = null;
                }
                params.addParamNotNull("picture", fileUrls);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                        SerUrlConstants.Law.URL_DRUNKEN_DRIVING_CONSULTING, params, SerLogic.this, null);
            }
        }, throwable -> ObserverManager.getInstence().notifyUi(action, throwable == null?"文件上传失败":throwable.getMessage(), 3));
    }

    /**
     * Fetches a count for one punishment category. The type is expected to match the punishType
     * values "1" and "2" set by the consultation forms. The ACTION_NUMBER_OF_TIMES branch forwards
     * the raw "data" field.
     */
    public void getNumberOfTimes(int action, String type) {
        HttpParams params = new HttpParams();
        params.addParam("userIdentity", "0");
        params.addParam("punishType", type);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                SerUrlConstants.Law.URL_NUMBER_OF_TIMES + params.getParamString(), this, null);
    }

    /**
     * 获取服务信息首页列表
     *
     * @param action
     */
    public void getServiceMenu(int action) {
        // appType "1" is the only filter sent; the reply is bound to ServiceHomeMenuResponse in
        // the ACTION_SERVICE_ITEM_LIST branch.
        HttpParams params = new HttpParams();
        params.addParam("appType", "1");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, SerUrlConstants.Service.SERVICE_HOME_MENU
                + params.getParamString(), this, null);
    }

    /**
     * 按任务获取任务产品列表
     *
     * @param action
     * @param taskId
     * @param pageNumber
     * @param pageSize
     */
    public void getTaskProductListById(int action, String taskId, int pageNumber, int pageSize) {
        // Paging is switched on with isPage "1", and the page numbers are sent as decimal strings.
        // status "1" is always sent as a fixed filter.
        HttpParams params = new HttpParams();
        params.addParam("isPage", "1");
        params.addParam("pageNumber", String.valueOf(pageNumber));
        params.addParam("pageSize", String.valueOf(pageSize));
        params.addParam("status", "1");
        params.addParam("taskId", taskId);
        // The TASK_PRODUCT_LIST branch of success() forwards the whole paged wrapper, not just its
        // list.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.TASK_PRODUCT_LIST
                + params.getParamString(), this, null);
    }

    /**
     * 通过服务类型获取服务
     *
     * @param action
     * @param serviceMark
     * @param pageNumber
     * @param pageSize
     */
    public void getProductListByType(int action, String serviceMark, int pageNumber, int pageSize) {
        // Same paging and status fields as getTaskProductListById, but filtered by serviceMark.
        // serviceMark is left out entirely when null.
        HttpParams params = new HttpParams();
        params.addParam("isPage", "1");
        params.addParam("pageNumber", String.valueOf(pageNumber));
        params.addParam("pageSize", String.valueOf(pageSize));
        params.addParam("status", "1");
        params.addParamNotNull("serviceMark", serviceMark);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.SERVICE_PRODUCT_LIST
                + params.getParamString(), this, null);
    }


    /**
     * Single handler for every request sent with this as the callback. The body is first parsed
     * loosely as DataResponse<Object> only to read the success flag. Each branch then reparses the
     * same string into the type it needs.
     */
    @Override
    protected void success(int code, int action, String data, Object object) {
        // Branches compare the value returned by getLogicAction(action), while notifications still
        // carry the caller's original action.
        int logicAction = getLogicAction(action);
        final DataResponse<Object> dataResponse = GsonHelper
                .fromJson(data, new TypeToken<DataResponse<Object>>() {
                }.getType());
        // A reply that parses but reports failure falls through to the error branch, just like one
        // that does not parse.
        if (dataResponse != null && dataResponse.isSuccess()) {
            // For a successful submission only the server's message, taken through getMsg, is
            // forwarded to the UI.
            if (logicAction == Actions.Service.ACTION_ADD_POST) {
                ObserverManager.getInstence().notifyUi(action, getMsg(data), 0);
            } else if (logicAction == Actions.Service.ACTION_SERVICE_ITEM_LIST) {
                final DataResponse<ServiceHomeMenuResponse> response = GsonHelper
                        .fromJson(data, new TypeToken<DataResponse<ServiceHomeMenuResponse>>() {
                        }.getType());
                // If the typed reparse yields nothing, null is sent with state 0, so the UI must
                // handle null even on success.
                ObserverManager.getInstence().notifyUi(action, response == null ? null : response.getData(), 0);
            } else if (logicAction == Actions.Service.ACTION_PASSPORT) {
                final DataResponse<PassportBean> response = GsonHelper
                        .fromJson(data, new TypeToken<DataResponse<PassportBean>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(action, response == null ? null : response.getData(), 0);
            } else if (logicAction == Actions.Service.ACTION_FREIGHT_RATE) {
                // GsonHelper.getValue pulls out the "data" field as-is, so the UI receives
                // whatever form that helper returns for it.
                ObserverManager.getInstence().notifyUi(action, GsonHelper.getValue(data, "data"), 0);
            } else if (logicAction == Actions.Service.ACTION_NUMBER_OF_TIMES) {
                ObserverManager.getInstence().notifyUi(action, GsonHelper.getValue(data, "data"), 0);
            } else if (logicAction == Actions.Activity.TASK_PRODUCT_LIST) {
                DataPagerListResponse<TaskProductBean> taskTypeResponse = GsonHelper
                        .fromJson(data, new TypeToken<DataPagerListResponse<TaskProductBean>>() {
                        }.getType());
                ObserverManager.getInstence().notifyUi(action, taskTypeResponse, 0);
            }
        } else {
            // Error text comes from the server's msg when the body parsed, and from getError(data)
            // when it did not. It is always sent with state 3.
            ObserverManager.getInstence().notifyUi(action, dataResponse == null ? getError(data) : dataResponse.getMsg(), 3);
        }
    }
}
