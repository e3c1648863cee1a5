/*
 * Sends the driver app's user, vehicle, evaluation and follow requests and turns their JSON
 * replies into UI notifications. Most public methods build HttpParams, sometimes after first
 * uploading attached files through AppUploadManager, and hand the request to HttpHelper with this
 * singleton as the callback. Replies then come back into success, which branches on the action
 * derived from the request code and posts the parsed result through ObserverManager under the
 * original request code. A few methods pass an inline BaseLogic instead and deliver straight to a
 * caller-supplied listener. Many methods read the current user stored in SpUtils, and the
 * user-info branches write it back, so a user must be stored before most requests are built.
 */
package com.renlevio.transport.driver.logic;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.bean.MyEvaluateTitle;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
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
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.entity.EvaluateLabel;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.entity.MyStatistics;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.ui.dialog.adapter.GridViewImageAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Singleton request logic whose String type parameter is the raw response body. Callers pass an
 * action code; it is sent as the request code and comes back into success, where it decides how
 * the reply is parsed and who is notified.
 */
public class UserLogic extends BaseLogic<String> {
    /**
     * Private so that getInstance is the only way to reach the shared instance that the request
     * methods register as their HTTP callback.
     */
    private UserLogic() {

    }

    /**
     * 网络请求的操作
     *
     * @param statusCode  请求状态
     * @param requestCode 请求类型标识
     * @param json        请求结果文本
     * @param extra       额外信息
     */
    @Override
    protected void success(int statusCode, int requestCode, String json, Object extra) {
        // The request code is the action the caller passed. getLogicAction maps it to the Actions
        // constant that the branches below compare against. Every notifyUi call still uses the raw
        // requestCode, so the listener that issued the request is the one that receives the reply.
        int logicAction = getLogicAction(requestCode);
        // First, an untyped parse only to read the envelope's success flag. Branches that need
        // typed data parse the same text again with their own TypeToken. A null result, as from
        // unparsable text, goes to the error branch at the end.
        DataResponse response = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>() {
        }.getType());
        if (response != null && response.isSuccess()) {
            // Current-user refresh: the reply is stored as the current user, its id is passed to
            // the analytics sign-in, and the push alias is reset, all before listeners are
            // notified with the new user object.
            if (logicAction == Actions.User.ACTION_GET_MY_USERINFO) {
                DataResponse<UserInfoBean> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<UserInfoBean>>() {
                }.getType());
                if (dataResponse != null && dataResponse.isSuccess() && dataResponse.getData() != null) {
                    // The previous user must be read before setCurrentUser replaces it, because
                    // the activity-status comparison below needs the old value.
                    UserInfoBean lastUserInfo = SpUtils.getUserInfo();
                    SpUtils.setCurrentUser(dataResponse.getData());
                    //将用户id上传到统计
                    MobclickAgent.onProfileSignIn(dataResponse.getData().getId());
                    BaseApplication.getMyAppContext().setAlias();
                    ObserverManager.getInstence().notifyUi(requestCode, dataResponse.getData(), 0);

                    // A second notification fires only on the change from activity status 0 to
                    // non-zero. Example: the stored user had 0 and the fetched user has 1, so
                    // listeners get the user object and then ACTION_ACTIVITY_COMPLETE. If the
                    // stored user already had 1, or no non-empty user was stored, only the first
                    // notification goes out.
                    if (lastUserInfo != null
                            && !lastUserInfo.isEmptyUser()
                            && lastUserInfo.getActivityStatus() == 0
                            && dataResponse.getData().getActivityStatus() != 0) {
                        //认证成功,更新活动状态
                        ObserverManager.getInstence().notifyUi(Actions.User.ACTION_ACTIVITY_COMPLETE, null, 0);
                    }
                } else {
                    // The envelope passed the first check but the typed parse returned null or
                    // carried no data. The reply is reported with status 3, using the parsed
                    // message, or getError's text when the typed parse itself returned null.
                    ObserverManager.getInstence().notifyUi(requestCode, dataResponse == null ? getError(json) : dataResponse.getMsg(), 3);
                }
            } else if (logicAction == Actions.User.ACTION_GET_AUTH_INFO) {
                DataResponse<UserAuthBean> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<UserAuthBean>>() {
                }.getType());
                if (dataResponse != null && dataResponse.isSuccess()) {
                    // Auth info is cached under the key myAuthInfo before listeners hear about it.
                    // No null check is made on data, so a reply without data caches and forwards
                    // null.
                    SpUtils.putObject("myAuthInfo", dataResponse.getData());
                    ObserverManager.getInstence().notifyUi(requestCode, dataResponse.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(requestCode, dataResponse == null ? getError(json) : dataResponse.getMsg(), 3);
                }
            } else if (logicAction == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
                DataResponse<UserExtraInfo> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<UserExtraInfo>>() {
                }.getType());
                // No check on data here. Listeners receive null with status 0 when the body
                // carries none.
                ObserverManager.getInstence().notifyUi(requestCode, dataResponse != null ? dataResponse.getData() : null, 0);
            } else if (logicAction == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                // Marks the user object returned by SpUtils.getUserInfo as having its extra info
                // filled in. The reply's message text is forwarded rather than any data.
                SpUtils.getUserInfo().setInfoStatus(1);
                ObserverManager.getInstence().notifyUi(requestCode, getError(json), 0);
            } else if (logicAction == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                // A successful update starts a fresh fetch of the current user. That reply comes
                // back through the ACTION_GET_MY_USERINFO branch above, while listeners of the
                // update itself receive only a null payload.
                UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                ObserverManager.getInstence().notifyUi(requestCode, null, 0);
            } else if (logicAction == Actions.User.ACTION_CHANGE_PASSWORD
                    || logicAction == Actions.User.ACTION_RESET_PASSWORD) {
                // These account operations return nothing the UI needs beyond the message, so only
                // getError's text is forwarded, with status 0. The next three branches do the same
                // for their own actions.
                ObserverManager.getInstence().notifyUi(requestCode, getError(json), 0);
            } else if (logicAction == Actions.User.ACTION_CHANGE_PHONE) {
                ObserverManager.getInstence().notifyUi(requestCode, getError(json), 0);
            } else if (logicAction == Actions.User.ACTION_VALIDATE_PHONE) {
                ObserverManager.getInstence().notifyUi(requestCode, getError(json), 0);
            } else if (logicAction == Actions.User.ACTION_LOGOFF) {
                ObserverManager.getInstence().notifyUi(requestCode, getError(json), 0);
            } else if (logicAction == Actions.User.ACTIOIN_AUTH) {
                // Auth reply data is passed on untyped, as whatever Object Gson produced for the
                // envelope's data field in the first parse.
                ObserverManager.getInstence().notifyUi(requestCode, response.getData(), 0);
            } else if (logicAction == Actions.User.ACTIOIN_AUTH_URL) {
                ObserverManager.getInstence().notifyUi(requestCode, response.getData(), 0);
            } else if (logicAction == Actions.User.ACTION_LIST_MY_TRUCKS) {
                // The truck list is forwarded as the whole pager response, so listeners can read
                // the paging fields together with the items.
                DataPagerListResponse<TruckBean> pagerListResponse = GsonHelper.fromJson(json, new TypeToken<DataPagerListResponse<TruckBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, pagerListResponse, 0);
            } else if (logicAction == Actions.User.ACTION_ADD_TRUCK || logicAction == Actions.User.ACTION_ADD_TRAILER) {
                // Truck writes (add, delete, connect, cancel connect) forward only the server
                // message from getMsg.
                ObserverManager.getInstence().notifyUi(requestCode, getMsg(json), 0);
            } else if (logicAction == Actions.User.ACTION_DELETE_TRUCK) {
                ObserverManager.getInstence().notifyUi(requestCode, getMsg(json), 0);
            } else if (logicAction == Actions.User.ACTION_CONNECT_TRUCK) {
                ObserverManager.getInstence().notifyUi(requestCode, getMsg(json), 0);
            } else if (logicAction == Actions.User.ACTION_CANCEL_CONNECT_TRUCK) {
                ObserverManager.getInstence().notifyUi(requestCode, getMsg(json), 0);
            } else if (logicAction == Actions.User.ACTION_DRIVER_INFO) {
                // Carrier profile: present data goes out with status 0. Otherwise the message goes
                // out with status 3, even though the envelope reported success.
                DataResponse<CargoOwnerUser> carrierResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<CargoOwnerUser>>() {
                }.getType());
                if (carrierResponse != null && carrierResponse.getData() != null) {
                    ObserverManager.getInstence().notifyUi(requestCode, carrierResponse.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(requestCode, getMsg(json), 3);
                }
            } else if (logicAction == Actions.User.ACTION_DRIVER_EVALUATE_LIST
                    || logicAction == Actions.User.RECEIVE_EVALUATE_LSIT
                    || logicAction == Actions.User.MY_EVALUATE_LIST) {
                // Three evaluation list actions share one reply shape, and each is forwarded as a
                // pager response of EvaluateBean.
                DataPagerListResponse<EvaluateBean> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataPagerListResponse<EvaluateBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, dataResponse, 0);
            } else if (logicAction == Actions.User.ACTION_EVALUATE_LABEl_LIST) {
                DataListResponse<EvaluateLabel> listResponse = GsonHelper.fromJson(json, new TypeToken<DataListResponse<EvaluateLabel>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, listResponse, 0);
            } else if (logicAction == Actions.Order.ACTION_ADD_EVALUATE) {
                // The raw response text is forwarded unparsed.
                ObserverManager.getInstence().notifyUi(requestCode, json, 0);
            } else if (logicAction == Actions.User.MY_EVALUTE_TITLE_DATE) {
                DataResponse<MyEvaluateTitle> evaluateResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<MyEvaluateTitle>>() {
                }.getType());
                if (evaluateResponse != null && evaluateResponse.getData() != null) {
                    // Cached under myEvaluateData before notifying, so later readers of SpUtils
                    // see the same object the UI was sent.
                    SpUtils.putObject("myEvaluateData", evaluateResponse.getData());
                    ObserverManager.getInstence().notifyUi(requestCode, evaluateResponse.getData(), 0);
                } else {
                    ObserverManager.getInstence().notifyUi(requestCode, getMsg(json), 3);
                }
            } else if (logicAction == Actions.User.NOTEVALUATE_LIST) {
                DataPagerListResponse<OrderBean> orderBeanDataPagerListResponse = GsonHelper.fromJson(json, new TypeToken<DataPagerListResponse<OrderBean>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, orderBeanDataPagerListResponse, 0);
            } else if (logicAction == Actions.User.MY_STATISTICS) {
                // Only the nested data.totalWaybillCount value is pulled out, as a string, instead
                // of parsing a typed bean.
                String totalWaybillCount = GsonHelper.getValue(json, "data", "totalWaybillCount");
                ObserverManager.getInstence().notifyUi(requestCode, totalWaybillCount, 0);
            } else if (logicAction == Actions.User.MY_STATISTICS2) {
                DataResponse<MyStatistics> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<MyStatistics>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, dataResponse != null ? dataResponse.getData() : null, 0);
            } else if (logicAction == Actions.User.MY_FOLLOW
                    || logicAction == Actions.User.FOLLOW_ME) {
                DataPagerListResponse<FollowUser> followUserDataPagerListResponse = GsonHelper.fromJson(json, new TypeToken<DataPagerListResponse<FollowUser>>() {
                }.getType());
                ObserverManager.getInstence().notifyUi(requestCode, followUserDataPagerListResponse, 0);
            } else if (logicAction == Actions.User.FOLLOW_CARRIER
                    || logicAction == Actions.User.CANCEL_FOLLOW_CARRIER) {
                // Follow and unfollow replies forward the extra object that was attached to the
                // request, not anything from the body. This lets the listener tell which target
                // was affected.
                ObserverManager.getInstence().notifyUi(requestCode, extra, 0);
            } else if (logicAction == Actions.User.VIP_RANDOM) {
                // Forwards the data field as a string from GsonHelper.getValue. An action with a
                // successful envelope that matches none of the branches above sends no
                // notification at all.
                ObserverManager.getInstence().notifyUi(requestCode, GsonHelper.getValue(json, "data"), 0);
            }
        } else {
            // A failed or unparsable envelope. ACTIOIN_AUTH listeners get the full raw body, so
            // they can read more than the error text. Every other action gets getError's text.
            // Both cases use status 3.
            if (logicAction == Actions.User.ACTIOIN_AUTH) {
                ObserverManager.getInstence().notifyUi(requestCode, json, 3);
            } else {
                ObserverManager.getInstence().notifyUi(requestCode, getError(json), 3);
            }
        }
    }

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile UserLogic mInstance;

    /**
     * Double-checked locking: the unsynchronized null check keeps the common path free of locking.
     * The second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static UserLogic getInstance() {
        if (mInstance == null) {
            synchronized (UserLogic.class) {
                if (mInstance == null) {
                    mInstance = new UserLogic();
                }
            }
        }
        return mInstance;
    }

    /**
     * With a non-empty avatar path, the file is uploaded first, and the update is sent only from
     * the upload's success consumer, using the returned path. With an empty or null path, the
     * update is sent at once without an avatar. Upload errors reach the caller's action with
     * status 3.
     */
    public void updateUserInfo(final int action, final String mobile, String path,
                               final String nickName, final String signature) {
        if (!TextUtils.isEmpty(path)) {
            AppUploadManager manager = new AppUploadManager();
            manager.uploadFile(path).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                    // uploadFile was given a single path, so index 0 holds the uploaded avatar.
                    _updateUserInfo(action, mobile, attachFileBeans[0].path, nickName, signature);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Throwable {
                    // Uses a fixed fallback text when the throwable is null, and its message
                    // otherwise.
                    ObserverManager.getInstence().notifyUi(action, e == null ? "上传失败" : e.getMessage(), 3);
                }
            });
        } else {
            _updateUserInfo(action, mobile, null, nickName, signature);
        }
    }

    /**
     * Builds the profile update on top of the common parameters. The avatar key is added only when
     * a path exists, so an edit without a new picture leaves that key out.
     */
    private void _updateUserInfo(int action, String mobile, String path, String nickName, String signature) {
        HttpParams httpParams = getCommonParams()
                .addParam("cellphone", mobile)
                .addParam("nickname", nickName)
                .addParam("signature", signature);
        if (!TextUtils.isEmpty(path)) {
            httpParams.addParam("avatar", path);
        }
        // This instance is the callback, so the reply lands in success under the caller's action.
        // The ACTIOIN_UPDATE_USERINFO branch there starts a follow-up user fetch.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.UPDATE_USERINFO, httpParams, this, null);
    }

    /**
     * Posts to the same update endpoint as the profile methods. It starts from an empty HttpParams
     * instead of getCommonParams and sends only the two truck fields.
     */
    public void updateUserTruckInfo(int action, String truckType, String truckSize) {
        HttpParams httpParams = new HttpParams()
                .addParam("truckSize", truckSize)
                .addParam("truckType", truckType);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.UPDATE_USERINFO, httpParams, this, null);
    }

    /**
     * Gender and identity status are sent as decimal strings. For example, sex 1 and role 2 become
     * "1" and "2". This request also starts from an empty HttpParams.
     */
    public void updateUserInfo(int action, int sex, int role) {
        HttpParams httpParams = new HttpParams()
                .addParam("gender", String.valueOf(sex))
                .addParam("identityStatus", String.valueOf(role));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.UPDATE_USERINFO, httpParams, this, null);
    }

    /**
     * Appends the stored user's cellphone directly to the URL path, so a current user must be
     * stored in SpUtils before this is called.
     */
    public void getAuthUserInfo(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.USER_INFO + SpUtils.getUserInfo().getCellphone(), this, null);
    }

    /**
     * Same pattern, with the stored user's id as the path suffix. The reply is handled by
     * whichever branch the action maps to, such as ACTION_GET_USER_EXTRA_INFO.
     */
    public void getUserExtraInfo(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.GET_USER_EXTRA_INFO + SpUtils.getUserInfo().getId(), this, null);
    }

    /**
     * Asynchronous fetch. When the action maps to ACTION_GET_MY_USERINFO, success stores the user
     * and broadcasts it.
     */
    public void getMyUserInfo(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.GET_MY_USER_INFO, this, null);
    }

    /**
     * Blocking variant: getSync runs on the calling thread. On a valid reply it stores the user
     * and signs in analytics like the asynchronous path, but it resets the push alias only when
     * AppConfig.loginUserinfo is false. It returns whatever SpUtils holds afterwards, so an
     * invalid reply hands back the previously stored user.
     */
    public UserInfoBean getMyUserInfo() {
        String result = HttpHelper.getInstance(BaseApplication.getMyAppContext()).getSync(UrlConstants.User.GET_MY_USER_INFO).getResult();
        DataResponse<UserInfoBean> dataResponse = GsonHelper.fromJson(result, new TypeToken<DataResponse<UserInfoBean>>() {
        }.getType());
        if (dataResponse != null && dataResponse.isSuccess() && dataResponse.getData() != null) {
            UserInfoBean lastUserInfo = SpUtils.getUserInfo();
            SpUtils.setCurrentUser(dataResponse.getData());
            //将用户id上传到统计
            MobclickAgent.onProfileSignIn(dataResponse.getData().getId());
            if (!AppConfig.loginUserinfo) {
                BaseApplication.getMyAppContext().setAlias();
            }
        }
        return SpUtils.getUserInfo();
    }

    /**
     * The query string is built explicitly with "?" from the common parameters plus the stored
     * cellphone. The reply goes to the ACTIOIN_AUTH_URL branch when the action maps to it.
     */
    public void getAuthUrl(int action) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.AUTH_URL + "?" + params.getParamString(), this, null);
    }

    /**
     * Callback form: it uses request code -1 and an inline BaseLogic, so the reply never reaches
     * this class's success switch. The data field is read without checking the envelope's success
     * flag, and a transport failure delivers null. The listener therefore sees null both on
     * failure and when the body has no data.
     */
    public void getAuthUrl(ActivitySimpleCallBack<String> listener) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, UrlConstants.User.AUTH_URL + "?" + params.getParamString(), new BaseLogic<String>() {
                    @Override
                    protected void success(int statusCode, int requestCode, String result, Object extra) {
                        if (listener != null) {
                            String data = GsonHelper.getValue(result, "data");
                            // Delivery is posted through ObserverManager rather than made directly
                            // on the callback's thread. The listener is checked before posting, so
                            // a null listener causes nothing to be posted.
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCallBack(data);
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int requestCode, String errorMsg, Object extra) {
                        if (listener != null) {
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCallBack(null);
                                }
                            });
                        }
                    }
                }, null);
    }

    /**
     * The old password goes under "password" and the new one under "newPassword". When the action
     * maps to ACTION_CHANGE_PASSWORD, listeners receive the server's message text.
     */
    public void changePassword(int action, String cellPhone, String oldPassword, String newPassword) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", cellPhone)
                .addParam("password", oldPassword)
                .addParam("newPassword", newPassword);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.User.CHANGE_PASSWORD, params, this, null);
    }

    /**
     * Reset uses a verification code instead of the old password, and it shares the success branch
     * with changePassword.
     */
    public void resetPassword(int action, String cellPhone, String password, String veryCode) {
        HttpParams params = getCommonParams();
        params.addParam("cellphone", cellPhone)
                .addParam("newPassword", password)
                .addParam("verifyCode", veryCode);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.User.RESET_PASSWORD, params, this, null);
    }

    /**
     * The account is identified by user id, not by the current cellphone. The new number is sent
     * together with its verification code.
     */
    public void changePhone(int action, String userId, String newPhone, String veryCode) {
        HttpParams params = getCommonParams();
        params.addParam("id", userId)
                .addParam("newCellphone", newPhone)
                .addParam("verifyCode", veryCode);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.User.CHANGE_PHONE, params, this, null);
    }

    /**
     * A GET with type fixed to "2" plus the phone. The parameter string is appended to the URL
     * constant with no separator added here, unlike getAuthUrl.
     */
    public void validatePhone(int action, String phone) {
        HttpParams params = getCommonParams()
                .addParam("type", "2")
                .addParam("phone", phone);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.VALIDATE_PHONE + params.getParamString(), this, null);
    }

    /**
     * Deactivation request keyed by user id. Only the server's message text comes back to the
     * listener.
     */
    public void logOff(int action, String userId) {
        HttpParams params = getCommonParams();
        params.addParam("id", userId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.User.LOG_OFF, params, this, null);
    }

    /**
     * 完善司机和货主用户资料
     *
     * @param action
     * @param emergencys
     * @param emergencyNames
     * @param roadType
     * @param province
     * @param city
     * @param district
     * @param address
     * @param spareUser
     */
    public void authTruckOwner(int action, List<String> emergencys, List<String> emergencyNames,
                               String roadType,
                               CityBean province, CityBean city, CityBean district,
                               String address, String spareUser) {

        // Delegates with the five truck-related values null. The longer overload sends those keys
        // through addParamNotNull.
        authTruckOwner(action, emergencys, emergencyNames, roadType, province, city, district, address, spareUser
                , null, null, null, null, null);

    }

    /**
     * Builds the profile fields, serializes them to JSON, and posts that JSON as the single
     * "userInfo" value beside the stored user's identity status, to COMPLETE_USERINFO. It reads
     * the stored user three times, so a current user must exist.
     */
    public void authTruckOwner(int action, List<String> emergencys, List<String> emergencyNames,
                               String roadType,
                               CityBean province, CityBean city, CityBean district,
                               String address, String spareUser,
                               String tuckType, String tuckSize, String tuckNum, String truckTypeId, String deleteTruckId) {
        // Region names and region codes become null when the matching CityBean is missing. The
        // optional id and truck fields go through addParamNotNull instead of addParam.
        HttpParams params = getCommonParams()
                .addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("cellphone", SpUtils.getUserInfo().getCellphone())
                .addParam("distrType", roadType)
                .addParam("provinceName", province == null ? null : province.getName())
                .addParam("cityName", city == null ? null : city.getName())
                .addParam("districtName", district == null ? null : district.getName())
                .addParam("provinceCode", province == null ? null : province.getRegionId())
                .addParam("cityCode", city == null ? null : city.getRegionId())
                .addParam("districtCode", district == null ? null : district.getRegionId())
                .addParam("address", address)
                .addParamNotNull("id", spareUser)
                .addParamNotNull("truckSize", tuckSize)
                .addParamNotNull("truckType", tuckType)
                .addParamNotNull("truckTypeId", truckTypeId)
                .addParamNotNull("deleteId", deleteTruckId)
                .addParamNotNull("truckNum", tuckNum);
        // Up to three contacts are sent. Each is passed to StringUtil.formatStr with "," as entry
        // i of emergencys followed by entry i of emergencyNames. emergencyNames must be at least
        // as long as the part of emergencys that is used. Example: two entries in each list give
        // emer_contact_one and emer_contact_two, and a fourth entry is ignored.
        if (StringUtil.isListValidate(emergencys)) {
            if (emergencys.size() > 0) {
                params.addParam("emer_contact_one", StringUtil.formatStr(",", emergencys.get(0), emergencyNames.get(0)));
            }
            if (emergencys.size() > 1) {
                params.addParam("emer_contact_two", StringUtil.formatStr(",", emergencys.get(1), emergencyNames.get(1)));
            }
            if (emergencys.size() > 2) {
                params.addParam("emer_contact_three", StringUtil.formatStr(",", emergencys.get(2), emergencyNames.get(2)));
            }
        }
        // The first parameter set becomes the JSON payload. params is then replaced by a fresh
        // common set that carries that JSON plus the type. Both sets start from getCommonParams.
        String userInfoJson = params.toJsonString();
        params = getCommonParams()
                .addParam("userInfo", userInfoJson)
                .addParam("type", "" + SpUtils.getUserInfo().getIdentityStatus());
        // This instance is the callback, so the outcome reaches listeners through success under
        // action.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.COMPLETE_USERINFO, params, this, null);
    }


    /**
     * 完善个体用户资料
     *
     * @param action
     * @param contactNames
     * @param contactPhones
     * @param distrTypes
     * @param province
     * @param city
     * @param district
     * @param address
     * @param cargoCert     货物运输证(文件路径)
     * @param hazardCert    危化品运输证(文件路径)
     * @param employedTo
     */
    public void authCompany(int action,
                            List<String> contactNames,
                            List<String> contactPhones,
                            int distrTypes,
                            CityBean province, CityBean city, CityBean district,
                            String address, AttachFileBean cargoCert, AttachFileBean hazardCert, String employedTo) {

        // Delegates with the five truck-related values null.
        authCompany(action, contactNames, contactPhones, distrTypes, province, city, district,
                address, cargoCert, hazardCert, employedTo, null, null, null, null, null);
    }

    /**
     * Uploads whichever of the two certificates were given. In the upload's success consumer it
     * then builds and posts the same userInfo wrapper used by authTruckOwner. Certificate paths
     * are read from the cargoCert and hazardCert objects passed in, not from the array the upload
     * returns. Upload errors reach the action with status 0 and the error text.
     */
    public void authCompany(int action,
                            List<String> contactNames,
                            List<String> contactPhones,
                            int distrTypes,
                            CityBean province, CityBean city, CityBean district,
                            String address, AttachFileBean cargoCert, AttachFileBean hazardCert, String employedTo,
                            String tuckType, String tuckSize, String tuckTypeId, String deleteTruckId, String tuckNum) {
        List<AttachFileBean> uploadFiles = new ArrayList<>();
        if (cargoCert != null) {
            uploadFiles.add(cargoCert);
        }
        if (hazardCert != null) {
            uploadFiles.add(hazardCert);
        }
        AppUploadManager uploadManager = new AppUploadManager();
        uploadManager.uploadFile(uploadFiles)
                .subscribe(new Consumer<AttachFileBean[]>() {
                    @Override
                    public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                        HttpParams params = getCommonParams()
                                .addParam("driverId", SpUtils.getUserInfo().getId())
                                .addParam("cellphone", SpUtils.getUserInfo().getCellphone())
                                .addParam("provinceName", province == null ? null : province.getName())
                                .addParam("cityName", city == null ? null : city.getName())
                                .addParam("districtName", district == null ? null : district.getName())
                                .addParam("provinceCode", province == null ? null : province.getRegionId())
                                .addParam("cityCode", city == null ? null : city.getRegionId())
                                .addParam("districtCode", district == null ? null : district.getRegionId())
                                .addParam("address", address)
                                .addParamNotNull("id", employedTo)
                                .addParam("distrType", distrTypes + "")
                                .addParamNotNull("truckSize", tuckSize)
                                .addParamNotNull("truckType", tuckType)
                                .addParamNotNull("truckTypeId", tuckTypeId)
                                .addParamNotNull("deleteId", deleteTruckId)
                                .addParamNotNull("truckNum", tuckNum)
                                .addParamNotNull("cargoCert", cargoCert == null ? null : cargoCert.getPath())
                                .addParamNotNull("hazardCert", hazardCert == null ? null : hazardCert.getPath());
                        // Each contact entry is formatted as the contactNames entry followed by
                        // the contactPhones entry. contactPhones must have an entry for every name
                        // used, up to three names.
                        if (StringUtil.isListValidate(contactNames)) {
                            if (contactNames.size() > 0) {
                                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
                            }
                            if (contactNames.size() > 1) {
                                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
                            }
                            if (contactNames.size() > 2) {
                                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
                            }
                        }
                        String userInfoJson = params.toJsonString();
                        params = getCommonParams()
                                .addParam("userInfo", userInfoJson)
                                .addParam("type", "" + SpUtils.getUserInfo().getIdentityStatus());
                        // UserLogic.this is needed because a plain this inside the anonymous
                        // Consumer would refer to the Consumer, not to the logic callback.
                        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.COMPLETE_USERINFO, params, UserLogic.this, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        ObserverManager.getInstence().notifyUi(action, e == null ? "文件上传失败" :
                                e.getMessage(), 0);
                    }
                });
    }


    /**
     * 完善司机资料
     *
     * @param action
     * @param contactNames
     * @param contactPhones
     * @param driverAge     从业时长
     * @param skilledRoad   熟悉线路
     * @param couldWorking  是否可以上班
     * @param couldOverTime 是否可以出车
     * @param hasDriver     是否有试用车辆
     * @param province
     * @param city
     * @param district
     * @param address
     * @param salary        月薪金额
     * @param cargoCert     货物运输证(文件路径)
     * @param hazardCert    危化品运输证(文件路径)
     * @param hazardEscort  押运证(文件路径)
     */
    public void authDriver(int action, List<String> contactNames, List<String> contactPhones,
                           String driverAge, String skilledRoad, boolean couldWorking,
                           boolean couldOverTime, boolean hasDriver,
                           CityBean province, CityBean city, CityBean district,
                           String address, String salary,
                           AttachFileBean cargoCert, AttachFileBean hazardCert, AttachFileBean hazardEscort,
                           String employedTo) {
        // Driver profile with an employer id. It uploads up to three certificates, then posts the
        // userInfo wrapper to COMPLETE_USERINFO from the upload callback. Upload errors are
        // reported with status 0.
        List<AttachFileBean> uploadFiles = new ArrayList<>();
        if (cargoCert != null) {
            uploadFiles.add(cargoCert);
        }
        if (hazardCert != null) {
            uploadFiles.add(hazardCert);
        }
        if (hazardEscort != null) {
            uploadFiles.add(hazardEscort);
        }
        AppUploadManager uploadManager = new AppUploadManager();
        uploadManager.uploadFile(uploadFiles)
                .subscribe(new Consumer<AttachFileBean[]>() {
                    @Override
                    public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                        // Booleans are encoded as "1" for true and "2" for false. For example,
                        // hasDriver false sends hisTruck "2". Region fields here go through
                        // addParamNotNull, while address, salary and id use addParam.
                        HttpParams params = getCommonParams()
                                .addParam("driverId", SpUtils.getUserInfo().getId())
                                .addParam("cellphone", SpUtils.getUserInfo().getCellphone())
                                .addParam("driverAge", driverAge)
                                .addParam("skilledRoad", skilledRoad)
                                .addParam("working", couldWorking ? "1" : "2")
                                .addParam("workOutside", couldOverTime ? "1" : "2")
                                .addParam("hisTruck", !hasDriver ? "2" : "1")
                                .addParamNotNull("provinceName", province == null ? null : province.getName())
                                .addParamNotNull("cityName", city == null ? null : city.getName())
                                .addParamNotNull("districtName", district == null ? null : district.getName())
                                .addParamNotNull("provinceCode", province == null ? null : province.getRegionId())
                                .addParamNotNull("cityCode", city == null ? null : city.getRegionId())
                                .addParamNotNull("districtCode", district == null ? null : district.getRegionId())
                                .addParam("address", address)
                                .addParam("salary", salary)
                                .addParam("id", employedTo)
                                .addParamNotNull("cargoCert", cargoCert == null ? null : cargoCert.getPath())
                                .addParamNotNull("hazardCert", hazardCert == null ? null : hazardCert.getPath())
                                .addParamNotNull("hazardEscort", hazardEscort == null ? null : hazardEscort.getPath());
                        if (StringUtil.isListValidate(contactNames)) {
                            if (contactNames.size() > 0) {
                                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
                            }
                            if (contactNames.size() > 1) {
                                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
                            }
                            if (contactNames.size() > 2) {
                                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
                            }
                        }
                        String userInfoJson = params.toJsonString();
                        params = getCommonParams()
                                .addParam("userInfo", userInfoJson)
                                .addParam("type", "" + SpUtils.getUserInfo().getIdentityStatus());
                        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.COMPLETE_USERINFO, params, UserLogic.this, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        ObserverManager.getInstence().notifyUi(action, e == null ? "文件上传失败" :
                                e.getMessage(), 0);
                    }
                });
    }


    /**
     * Fetches the road-type dictionary with a cache control that accepts responses up to two
     * minutes old, plus one more minute stale. The list is delivered to the given listener instead
     * of through notifyUi.
     */
    public void getRoadType(final BaseLogic<List<DictBean>> listener) {
        CacheControl.Builder builder = new CacheControl.Builder().maxAge(2, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Dict.ROAD_TYPE, builder.build(), new BaseLogic<String>() {
            @Override
            protected void success(int statusCode, int requestCode, String result, Object extra) {
                // The body is parsed without checking the envelope's success flag. A null parse
                // sends null data with the real status code.
                DataListResponse<DictBean> dictBeanDataListResponse = GsonHelper.fromJson(result, new TypeToken<DataListResponse<DictBean>>() {
                }.getType());
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(statusCode, -1, dictBeanDataListResponse == null ? null : dictBeanDataListResponse.getData(), null);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, int requestCode, String errorMsg, Object extra) {
                if (listener != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure is also delivered through onSuccess, with status -1 and null
                            // data, so the listener tells the outcomes apart by those values.
                            listener.onSuccess(-1, -1, null, null);
                        }
                    });
                }
            }
        }, null);
    }


    /**
     * 完善司机资料
     *
     * @param action
     * @param contactNames
     * @param contactPhones
     * @param driverAge     从业时长
     * @param skilledRoad   熟悉线路
     * @param couldWorking  是否可以上班
     * @param couldOverTime 是否可以出车
     * @param hasDriver     是否有试用车辆
     * @param province
     * @param city
     * @param district
     * @param address
     * @param salary        月薪金额
     * @param cargoCert     货物运输证(文件路径)
     * @param hazardCert    危化品运输证(文件路径)
     * @param hazardEscort  押运证(文件路径)
     */
    public void authDriver(int action, List<String> contactNames, List<String> contactPhones,
                           String driverAge, String skilledRoad, boolean couldWorking,
                           boolean couldOverTime, boolean hasDriver,
                           CityBean province, CityBean city, CityBean district,
                           String address, String salary,
                           AttachFileBean cargoCert, AttachFileBean hazardCert, AttachFileBean hazardEscort) {
        // Same as the other authDriver overload, but without an employer id, so no "id" key is
        // sent.
        List<AttachFileBean> uploadFiles = new ArrayList<>();
        if (cargoCert != null) {
            uploadFiles.add(cargoCert);
        }
        if (hazardCert != null) {
            uploadFiles.add(hazardCert);
        }
        if (hazardEscort != null) {
            uploadFiles.add(hazardEscort);
        }
        AppUploadManager uploadManager = new AppUploadManager();
        uploadManager.uploadFile(uploadFiles)
                .subscribe(new Consumer<AttachFileBean[]>() {
                    @Override
                    public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                        HttpParams params = getCommonParams()
                                .addParam("driverId", SpUtils.getUserInfo().getId())
                                .addParam("cellphone", SpUtils.getUserInfo().getCellphone())
                                .addParam("driverAge", driverAge)
                                .addParam("skilledRoad", skilledRoad)
                                .addParam("working", couldWorking ? "1" : "2")
                                .addParam("workOutside", couldOverTime ? "1" : "2")
                                .addParam("hisTruck", !hasDriver ? "2" : "1")
                                .addParamNotNull("provinceName", province == null ? null : province.getName())
                                .addParamNotNull("cityName", city == null ? null : city.getName())
                                .addParamNotNull("districtName", district == null ? null : district.getName())
                                .addParamNotNull("provinceCode", province == null ? null : province.getRegionId())
                                .addParamNotNull("cityCode", city == null ? null : city.getRegionId())
                                .addParamNotNull("districtCode", district == null ? null : district.getRegionId())
                                .addParam("address", address)
                                .addParam("salary", salary)
                                .addParamNotNull("cargoCert", cargoCert == null ? null : cargoCert.getPath())
                                .addParamNotNull("hazardCert", hazardCert == null ? null : hazardCert.getPath())
                                .addParamNotNull("hazardEscort", hazardEscort == null ? null : hazardEscort.getPath());
                        if (StringUtil.isListValidate(contactNames)) {
                            if (contactNames.size() > 0) {
                                params.addParam("emer_contact_one", StringUtil.formatStr(",", contactNames.get(0), contactPhones.get(0)));
                            }
                            if (contactNames.size() > 1) {
                                params.addParam("emer_contact_two", StringUtil.formatStr(",", contactNames.get(1), contactPhones.get(1)));
                            }
                            if (contactNames.size() > 2) {
                                params.addParam("emer_contact_three", StringUtil.formatStr(",", contactNames.get(2), contactPhones.get(2)));
                            }
                        }
                        String userInfoJson = params.toJsonString();
                        params = getCommonParams()
                                .addParam("userInfo", userInfoJson)
                                .addParam("type", "" + SpUtils.getUserInfo().getIdentityStatus());
                        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.COMPLETE_USERINFO, params, UserLogic.this, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        ObserverManager.getInstence().notifyUi(action, e == null ? "文件上传失败" :
                                e.getMessage(), 0);
                    }
                });
    }


    /**
     * 用户认证信息
     *
     * @param action
     * @param idFrontFile
     * @param idBackFile
     * @param idCard
     * @param name
     * @param mainDriverFile
     * @param drivingLicenceFile
     * @param driverLicense
     * @param truckType
     * @param truckSize
     * @param truckNum
     * @param identityCardHome
     * @param identityCardFork
     * @param identityCardBirthTime
     * @param identityCardGender
     */
    public void auth(int action, AttachFileBean idFrontFile, AttachFileBean idBackFile, String idCard,
                     String name, AttachFileBean mainDriverFile,
                     AttachFileBean drivingLicenceFile,
                     String driverLicense,
                     String truckType, String truckSize, String truckNum,
                     String identityCardHome, String identityCardFork, String identityCardBirthTime, String identityCardGender) {
        // Identity verification. It uploads up to four images, then posts to AUTH from the upload
        // callback. When the action maps to ACTIOIN_AUTH, a failed reply reaches the listener as
        // the raw body.
        List<AttachFileBean> uploadFiles = new ArrayList<>();
        if (idFrontFile != null) {
            uploadFiles.add(idFrontFile);
        }
        if (idBackFile != null) {
            uploadFiles.add(idBackFile);
        }
        if (mainDriverFile != null) {
            uploadFiles.add(mainDriverFile);
        }
        if (drivingLicenceFile != null) {
            uploadFiles.add(drivingLicenceFile);
        }
        AppUploadManager uploadManager = new AppUploadManager();
        uploadManager.uploadFile(uploadFiles)
                .subscribe(new Consumer<AttachFileBean[]>() {
                    @Override
                    public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                        HttpParams params = getCommonParams();
                        params.addParam("cellphone", SpUtils.getUserInfo().getCellphone());
                        // A missing image is sent as an empty string rather than left out, so all
                        // four image path keys are added whether or not files were given.
                        params.addParam("identityCardPathFront", idFrontFile == null ? "" : idFrontFile.getPath());
                        params.addParam("identityCardPathBack", idBackFile == null ? "" : idBackFile.getPath());
                        params.addParam("identityCardNum", idCard);
                        params.addParam("identityCardName", name);
                        // The identity-card detail fields and the licence number go through
                        // addParamNotNull, while the card number and name use addParam.
                        params.addParamNotNull("identityCardHome", identityCardHome)
                                .addParamNotNull("identityCardFork", identityCardFork)
                                .addParamNotNull("identityCardBirthTime", identityCardBirthTime)
                                .addParamNotNull("identityCardGender", identityCardGender);
                        params.addParamNotNull("driverLicense", driverLicense);
                        params.addParam("drivingLicenceCopy", drivingLicenceFile == null ? "" : drivingLicenceFile.getPath());
                        // drivingLicenceCopy takes the drivingLicenceFile path, and
                        // drivingLicenceMain takes the mainDriverFile path.
                        params.addParam("drivingLicenceMain", mainDriverFile == null ? "" : mainDriverFile.getPath());
                        params.addParam("truckType", truckType);
                        params.addParam("truckSize", truckSize);
                        params.addParam("truckNum", truckNum);
                        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.User.AUTH, params, UserLogic.this, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        ObserverManager.getInstence().notifyUi(action, e == null ? "文件上传失败" :
                                e.getMessage(), 0);
                    }
                });
    }

    /**
     * Paged list of the current user's trucks. Page values are sent as decimal strings alongside
     * the stored user id.
     */
    public void getMyTrucks(int action, int pageNumber, int pageSizeTrucks) {
        HttpParams params = getCommonParams()
                .addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSizeTrucks))
                .addParam("id", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.Truck.MY_TRUCKS + params.getParamString(), this, null);
    }

    /**
     * Adds or edits a truck. It uploads whichever of the six image files were given, then posts
     * every truck field from the upload callback. The two travel values are sent as given, without
     * being uploaded.
     */
    public void addTruck(int action, TruckBean truckBean,
                         AttachFileBean driverLicenseFile,
                         AttachFileBean secondLicenseFile,
                         AttachFileBean transport,
                         AttachFileBean transportReverse,
                         AttachFileBean truckImage,
                         AttachFileBean otherImage,
                         String travelFront,
                         String travelReverse
    ) {
        List<AttachFileBean> list = new ArrayList<>();
        if (driverLicenseFile != null) {
            list.add(driverLicenseFile);
        }
        if (secondLicenseFile != null) {
            list.add(secondLicenseFile);
        }
        if (transport != null) {
            list.add(transport);
        }
        if (transportReverse != null) {
            list.add(transportReverse);
        }
        if (truckImage != null) {
            list.add(truckImage);
        }
        if (otherImage != null) {
            list.add(otherImage);
        }
        AppUploadManager appUploadManager = new AppUploadManager();
        appUploadManager.uploadFile(list).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                HttpParams httpParams = BaseLogic.getCommonParams();
                // Each image key uses the newly uploaded file when there is one, and otherwise
                // keeps the value already on truckBean. For the licence and transport images, a
                // file with an empty path also falls back; for truckImage and otherImage, only a
                // null file does. Example: a null secondLicenseFile sends
                // truckBean.getDrivingLicenseSecond().
                httpParams.addParam("plateNumber", truckBean.getPlateNumber())
                        .addParam("drivingLicenseMain", driverLicenseFile == null || TextUtils.isEmpty(driverLicenseFile.getPath()) ? truckBean.getDrivingLicenseMain() : driverLicenseFile.getPath())
                        .addParam("drivingLicenseSecond", secondLicenseFile == null || TextUtils.isEmpty(secondLicenseFile.getPath()) ? truckBean.getDrivingLicenseSecond() : secondLicenseFile.getPath())
                        .addParam("createdBy", SpUtils.getUserInfo().getId())
                        .addParam("employed", "" + truckBean.getEmployed())
                        .addParam("employedTo", truckBean.getEmployedTo())
                        .addParam("employedToName", truckBean.getEmployedToName())
                        .addParam("owner", truckBean.getOwner())
                        .addParam("truckRecord", truckBean.getTruckRecord())
                        .addParam("plateColor", truckBean.getPlateColor())
                        .addParam("plateColorId", truckBean.getPlateColorId())
                        .addParam("driverName", truckBean.getDriverName())
                        .addParam("copilotName", truckBean.getCopilotName())
                        .addParam("sizeType", truckBean.getSizeType())
                        .addParam("totalMass", truckBean.getTotalMass())
                        .addParam("loadQuality", truckBean.getLoadQuality())
                        .addParam("functionN", truckBean.getFunctionN())
                        .addParam("vehicleIdenNum", truckBean.getVehicleIdenNum())
                        .addParamNotNull("transport", transport == null || StringUtil.isEmpty(transport.getPath()) ? truckBean.getTransport() : transport.getPath())
                        .addParamNotNull("transportReverse", transportReverse == null || StringUtil.isEmpty(transportReverse.getPath()) ? truckBean.getTransportReverse() : transportReverse.getPath())
                        .addParamNotNull("truckImage", truckImage == null ? truckBean.getTruckImage() : truckImage.getPath())
                        .addParamNotNull("otherImage", otherImage == null ? truckBean.getOtherImage() : otherImage.getPath())
                        .addParamNotNull("travelReverse", travelReverse)
                        .addParamNotNull("travelFront", travelFront);
                // The id is sent only when it is positive, so 12 sends "12" while null or 0 sends
                // no id key.
                if (truckBean.getId() != null && truckBean.getId() > 0) {
                    httpParams.addParam("id", String.valueOf(truckBean.getId()));
                }
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Truck.ADD_TRUCKS, httpParams, UserLogic.this, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Throwable {
                // Upload failures are reported to action with status 3 and the error text.
                ObserverManager.getInstence().notifyUi(action, e == null ? "文件上传失败" : e.getMessage(), 3);
            }
        });

    }

    /**
     * Links the current user to a truck by plate number and colour, with type fixed to "2".
     */
    public void connectTruck(int action, String plateNumber, String plateColor) {
        HttpParams httpParams = getCommonParams();
        httpParams.addParam("type", "2")
                .addParam("plateNumber", plateNumber)
                .addParam("plateColor", plateColor)
                .addParam("id", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Truck.CONNECT_TRUCK, httpParams, this, null);
    }

    /**
     * Removes the link between the truck and the current user, whose id is sent as referId.
     */
    public void cancelConnectTruck(int action, String truckId) {
        HttpParams httpParams = getCommonParams();
        httpParams.addParam("truckId", truckId)
                .addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Truck.CANCEL_CONNECT_TRUCK, httpParams, this, null);
    }

    /**
     * Deletes by truck id. Listeners receive only the server message.
     */
    public void deleteTruck(int action, String truckId) {
        HttpParams httpParams = getCommonParams();
        httpParams.addParam("id", truckId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Truck.DELETE_TRUCKS, httpParams, this, null);
    }


    /**
     * Starts from an empty HttpParams. userType is "1" for a carrier and "0" otherwise.
     */
    public void getCarrierInfo(int action, String id, boolean isCarrier) {
        HttpParams params = new HttpParams();
        params.addParam("userType", isCarrier ? "1" : "0")
                .addParam("carrierId", id);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.CARRIER_INFO + params.getParamString(), this, null);
    }

    /**
     * timeSorting=1 is added only when sort is true; otherwise the key is absent. Page and page
     * size are sent as strings.
     */
    public void getCarrierEvaluateList(int action, String carrierId, int page, int pageSize, boolean sort, boolean isCarrier) {
        HttpParams params = new HttpParams();
        params.addParam("carrierId", carrierId)
                .addParam("pageSize", pageSize + "")
                .addParam("pageNumber", String.valueOf(page))
                .addParam("userType", isCarrier ? "1" : "0");
        if (sort) {
            params.addParam("timeSorting", "1");
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.CARRIER_EVALUATE_LIST + params.getParamString(), this, null);
    }

    /**
     * The label dictionary is fetched with a cache control of one minute fresh plus one minute
     * stale. The reply goes to success under action.
     */
    public void getAllEvaluateLabel(int action) {
        CacheControl.Builder builder = new CacheControl.Builder().maxAge(1, TimeUnit.MINUTES).maxStale(1, TimeUnit.MINUTES);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.Dict.EVALUATE_LABEL_LIST, builder.build(), this, null);
    }

    /**
     * Collects the media from both adapters into one list and uploads them if there are any. It
     * then splits the returned paths into images and videos and submits the evaluation. Without
     * media, the evaluation is posted at once with empty strings, which _addEvaluate leaves out.
     */
    public void addEvaluate(int action, String textString, OrderListBean order, List<EvaluateLabel> dataList,
                            GridViewImageAdapter firstAdapter, GridViewImageAdapter secondAdapter) {
        List<AttachFileBean> files = new ArrayList<>();
        List<LocalMedia> dataList1 = firstAdapter.getDataList();
        if (StringUtil.isListValidate(dataList1)) {
            for (LocalMedia item : dataList1) {
                files.add(AttachFileBean.parseFromLocalMedia(item));
            }
        }
        dataList1 = secondAdapter.getDataList();
        if (StringUtil.isListValidate(dataList1)) {
            for (LocalMedia item : dataList1) {
                files.add(AttachFileBean.parseFromLocalMedia(item));
            }
        }
        if (StringUtil.isListValidate(files)) {
            AppUploadManager appUploadManager = new AppUploadManager();
            appUploadManager.uploadFile(files).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                    String images = null;
                    String videos = null;
                    // Joins paths by kind with commas, in the order the upload returns them.
                    // Example: image a, video v and image b give images "a,b" and videos "v". A
                    // kind with no files stays null, and _addEvaluate then omits it.
                    for (int i = 0; i < attachFileBeans.length; i++) {
                        AttachFileBean item = attachFileBeans[i];
                        if (item.isVideo) {
                            videos = StringUtil.isEmpty(videos) ? item.path : videos + "," + item.path;
                        } else {
                            images = StringUtil.isEmpty(images) ? item.path : images + "," + item.path;
                        }
                    }
                    _addEvaluate(action, textString, order, dataList, images, videos);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Throwable {
                    // Upload errors go to the action with status 3, so no evaluation is posted.
                    ObserverManager.getInstence().notifyUi(action, e == null ? "文件上传失败" : e.getMessage(), 3);
                }
            });
        } else {
            _addEvaluate(action, textString, order, dataList, "", "");
        }
    }


    /**
     * Builds the evaluation as one JSON object with its dimension list and weighted score, and
     * posts it as the single waybillEvaluate form value. order and dataList must be non-null, and
     * a stored current user supplies driverId.
     */
    public void _addEvaluate(int action, String textString, OrderListBean order, List<EvaluateLabel> dataList,
                             String images, String videos) {
        JsonObject object = new JsonObject();
        object.addProperty("carrierId", order.getCarrierId());
        object.addProperty("comment", textString);
        object.addProperty("driverId", SpUtils.getUserInfo().getId());
        object.addProperty("evaluatedType", "2");
        object.addProperty("waybillNo", order.getWaybillNo());
        if (!TextUtils.isEmpty(images)) {
            object.addProperty("images", images);
        }
        if (!TextUtils.isEmpty(videos)) {
            object.addProperty("videos", videos);
        }
        JsonArray list = new JsonArray();
        // The array is attached before it is filled. Gson's JsonObject keeps the reference, so
        // items added later are still serialized; the same holds for each eObj added to the list
        // before its properties are set.
        object.add("list", list);
        float score = 0;
        for (int i = 0; i < dataList.size(); i++) {
            EvaluateLabel evaluateLabel = dataList.get(i);
            // The score is the weighted sum over all dimensions. Example: scores 5 and 4 with
            // weights 0.6 and 0.4 give 3.0 + 1.6 = 4.6.
            score += evaluateLabel.score * evaluateLabel.getWeight();
            JsonObject eObj = new JsonObject();
            list.add(eObj);
            eObj.addProperty("dimensionCode", evaluateLabel.getCode());
            eObj.addProperty("dimensionName", evaluateLabel.getValue());
            eObj.addProperty("dimensionScore", evaluateLabel.score);
            // dimensionDesc is set only when a status item was chosen for this dimension.
            if (evaluateLabel.selectedStatusItem != null) {
                eObj.addProperty("dimensionDesc", evaluateLabel.selectedStatusItem.getEvaluateName());
            }
            // Selected labels are joined in list order, with names and codes kept separate. For
            // example, labels A/1 and B/2 give "A,B" and "1,2". With no selection, neither key is
            // sent.
            if (StringUtil.isListValidate(evaluateLabel.selectedLabelItem)) {
                String labelName = evaluateLabel.selectedLabelItem.get(0).getLabelName();
                String labelCode = evaluateLabel.selectedLabelItem.get(0).getLabelCode();
                for (int j = 1; j < evaluateLabel.selectedLabelItem.size(); j++) {
                    labelName += "," + evaluateLabel.selectedLabelItem.get(j).getLabelName();
                    labelCode += "," + evaluateLabel.selectedLabelItem.get(j).getLabelCode();
                }
                eObj.addProperty("dimensionLabel", labelName);
                eObj.addProperty("dimensionLabelCode", labelCode);
            }
        }
        // Formatted to one decimal place, so a sum of 4.6 is sent as "4.6" and 4.66 as "4.7".
        object.addProperty("score", String.format("%.1f", score));
        HttpParams httpParams = new HttpParams();
        httpParams.addParam("waybillEvaluate", object.toString());
        // order is passed as the request's extra. The ACTION_ADD_EVALUATE branch in success forwards
        // the raw response text, not this extra.
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Order.ORDER_ADD_EVALUATE, httpParams, this, order);
    }

    /**
     * 个人中心评价后的标题和数据
     */
    public void getMyEvaluateData(int action) {
        // Appends the user id to the path. The MY_EVALUTE_TITLE_DATE branch of success caches the
        // result and forwards it.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.MY_EVALUTE_TITLE_DATE + SpUtils.getUserInfo().getId(), this, null);
    }

    /**
     * 评价管理未评价接口
     */
    public void getNoEvaluteList(int action, int page, int pageSize) {
        // Paged request keyed by the stored user id. Page values are sent as decimal strings.
        HttpParams params = new HttpParams();
        params.addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageNumber", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.NOTEVALUATE_LIST + params.getParamString(), this, null);
    }

    /**
     * 评价管理接收评价接口
     *
     * @param action
     * @param id
     * @param pageSize
     */
    public void getReceiveEvaluteList(int action, int id, int pageSize, String evaluateLabel, String scoreClass) {
        // The parameter named id is sent as pageNumber, evaluateLabel as type and scoreClass as
        // label. The three optional keys go through addParamNotNull, and sort is always passed as
        // null.
        HttpParams params = new HttpParams();
        params.addParamNotNull("type", evaluateLabel)
                .addParamNotNull("label", scoreClass)
                .addParamNotNull("sort", null)
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageNumber", String.valueOf(id))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.RECEIVE_EVALUATE_LSIT + params.getParamString(), this, null);

    }

    /**
     * userType is fixed to "2". Under MY_STATISTICS, success extracts only data.totalWaybillCount
     * from the reply.
     */
    public void getMyStatistics(int action) {
        HttpParams httpParams = new HttpParams()
                .addParam("userType", "2")
                .addParam("userId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.MY_STATISTICS + httpParams.getParamString(), this, null);
    }

    /**
     * Sends no parameters. Under MY_STATISTICS2, the reply is parsed into a MyStatistics bean.
     */
    public void getMyStatistics2(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(action, UrlConstants.User.MY_STATISTICS_URL, this, null);
    }

    /**
     * 评价管理我的评价接口
     *
     * @param action
     * @param page
     * @param pageSize
     */
    public void getMyEvaluateList(int action, int page, int pageSize, String type, String label) {
        // type, id and label go through addParamNotNull, sort is passed as null, and the paging
        // values are always added.
        HttpParams params = new HttpParams();
        params.addParamNotNull("type", type)
                .addParamNotNull("id", SpUtils.getUserInfo().getId())
                .addParamNotNull("label", label)
                .addParamNotNull("sort", null)
                .addParam("pageNumber", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.MY_EVALUATE_LIST + params.getParamString(), this, null);
    }

    /**
     * 我关注的人
     */
    public void getMyFollow(int action, int page, int pageSize) {
        // Only the type value "1" separates this from getFollowMe, which sends "2" to the same
        // FOLLOW_URL.
        HttpParams httpParams = new HttpParams()
                .addParam("type", "1")
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNumber", String.valueOf(page));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.FOLLOW_URL + httpParams.getParamString(), this, null);
    }

    /**
     * 关注我的人
     */
    public void getFollowMe(int action, int page, int pageSize) {
        // Same request as getMyFollow but with type "2". Both replies share the MY_FOLLOW /
        // FOLLOW_ME branch.
        HttpParams httpParams = new HttpParams()
                .addParam("type", "2")
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("pageNumber", String.valueOf(page));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.FOLLOW_URL + httpParams.getParamString(), this, null);
    }

    /**
     * 关注承运商
     */
    public void followUser(boolean follow, FollowUser followUser, SimpleHttpCallback<Boolean> callBack) {
        // Follow and unfollow send the same driverId and carrierId body; the boolean only picks
        // the URL.
        HttpParams httpParams = new HttpParams()
                .addParam("driverId", SpUtils.getUserInfo().getId())
                .addParam("carrierId", followUser.getCarrierId() + "");
        String url = follow ? UrlConstants.User.FOLLOW_CARRIER : UrlConstants.User.CANCEL_FOLLOW_CARRIER;
        // Request code -1 with an inline BaseLogic, so the reply goes to callBack instead of
        // notifyUi. followUser is attached as the request's extra.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1, url, httpParams, new BaseLogic<String>() {
            @Override
            protected void success(int statusCode, int requestCode, String result, Object extra) {
                // The envelope is parsed and checked inside the posted Runnable. A body that is
                // not a successful envelope reports getError's text through onFailed.
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            DataResponse<Object> response = GsonHelper.fromJson(result, new TypeToken<DataResponse<Object>>() {
                            }.getType());
                            if (response != null && response.isSuccess()) {
                                callBack.onSuccess(true);
                            } else {
                                callBack.onFailed(getError(result));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, int requestCode, String errorMsg, Object extra) {
                // Transport failures pass the error message through unchanged. A null callBack
                // means nothing is posted.
                if (callBack != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed(errorMsg);
                        }
                    });
                }
            }
        }, followUser);
    }

    /**
     * Bulk unfollow by the FollowUser ids, joined with commas. Example: ids 3, 7 and 9 give
     * "3,7,9". A list that fails isListValidate sends an empty ids value. Unlike followUser, no
     * driverId or carrierId is sent.
     */
    public void cancelFollowUser(List<FollowUser> followUser, SimpleHttpCallback<Boolean> callBack) {
        String ids = "";
        if (StringUtil.isListValidate(followUser)) {
            ids = "" + followUser.get(0).getId();
            for (int i = 1; i < followUser.size(); i++) {
                ids += "," + followUser.get(i).getId();
            }
        }
        HttpParams httpParams = new HttpParams()
                .addParam("ids", ids);
        // Same callback handling as followUser, with the list attached as the request's extra.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(-1, UrlConstants.User.CANCEL_FOLLOW_CARRIER, httpParams, new BaseLogic<String>() {
            @Override
            protected void success(int statusCode, int requestCode, String result, Object extra) {
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            DataResponse<Object> response = GsonHelper.fromJson(result, new TypeToken<DataResponse<Object>>() {
                            }.getType());
                            if (response != null && response.isSuccess()) {
                                callBack.onSuccess(true);
                            } else {
                                callBack.onFailed(getError(result));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, int requestCode, String errorMsg, Object extra) {
                if (callBack != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailed(errorMsg);
                        }
                    });
                }
            }
        }, followUser);
    }

    /**
     * vip 文本
     */
    public void randomVip(int action) {
        // Under VIP_RANDOM, success forwards the reply's data field as a string with status 0.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.User.VIP_RANDOM, this, null);
    }
}
