/*
 * Sends the settings-related HTTP requests through the shared HttpHelper and turns the JSON
 * replies into results for the UI. These requests cover the ad config, notices, feedback, rules,
 * the upgrade check and messages. Most request methods pass this object as the response handler
 * together with the caller's action. The overridden success method then maps that action through
 * getLogicAction to choose which type to parse and what to pass to notifyUi. Replies that do not
 * parse or are not successful go to notifyUi with code 3 and a message. getAdConfig uses its own
 * handler and a callback, and addFeedback uploads images before posting.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AppAdConfig;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.Feedback;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.NoticeBean;
import com.renlevio.transport.driver.entity.VersionBean;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

/**
 * Holds no fields of its own, so each reply is tied back to its caller only through the action
 * value passed in with the request.
 */
public class SettingLogic extends BaseLogic<String> {

    /**
     * 获取广告配置
     */
    public void getAdConfig(final ActivitySimpleCallBack<AppAdConfig> callBack) {
        // These request cache directives accept a cached reply up to 10 minutes old, and a stale
        // one up to 1 minute past its freshness lifetime.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(10, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);
        HttpParams p = new HttpParams()
                .addParam("osType", "android")
                .addParam("appCode", "driver");

        // Request code -1 and an anonymous handler are used instead of this, so the reply never
        // reaches this class's success dispatch and is delivered only through callBack.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, UrlConstants.Settings.AD_CONFIG + p.getParamString(), cacheBuilder.build(), new BaseLogic<String>() {
            @Override
            protected void success(int requestCode, final int action, String json, Object extra) {
                final DataResponse<AppAdConfig> objectDataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<AppAdConfig>>(){}.getType());
                if (objectDataResponse != null && objectDataResponse.getData() != null) {
                    // The config is saved before the callback is queued, so the save has already
                    // run when the callback executes.
                    AppAdConfig.save(objectDataResponse.getData());
                }
                if (callBack != null) {
                    // The callback is queued through ObserverManager.post rather than called
                    // directly, and it receives null when the body could not be parsed or carries
                    // no data.
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCallBack(objectDataResponse == null ? null : objectDataResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int requestCode, int action, String json, Object extra) {
                // On failure the callback still runs, with null, so a caller cannot tell a failed
                // request from an empty config.
                if (callBack != null) {
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onCallBack(null);
                        }
                    });
                }
            }
        }, null);
    }

    /**
     * 获取公告
     */
    public void getNotice(int action) {
        // Sends identity 0, the same identity value that cancelNotice sends.
        HttpParams p = new HttpParams()
                .addParam("identity", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Settings.NOTICE_URL + p.getParamString(), this, null);
    }

    /**
     * 取消公告
     * @param id
     */
    public void cancelNotice(int action, String id) {
        HttpParams p = new HttpParams()
                .addParam("id", id)
                .addParam("identity", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Settings.CANCEL_NOTICE_URL, p, this, null);
    }

    /**
     * 获取反馈类别
     */
    public void feedBackType(int action) {
        // Feedback categories may come from the cache for up to 2 minutes, plus 1 minute of
        // staleness.
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(2, TimeUnit.MINUTES);
        cacheBuilder.maxStale(1, TimeUnit.MINUTES);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Dict.FEEDBACK_TYPE, cacheBuilder.build(), this, null);
    }

    /**
     * 添加意见反馈
     * @param type
     * @param content
     * @param images
     */
    public void addFeedback(final int action, final DictBean type, final String content, List<AttachFileBean> images) {
        AppUploadManager uploadManager = new AppUploadManager();
        // The feedback is posted only after the upload emits the uploaded file array; if the
        // upload fails, the error consumer reports it and no feedback is sent.
        uploadManager.uploadFile(images).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] fileBeans) throws Throwable {

                // Joins the uploaded paths with commas: paths a.jpg, b.jpg and c.jpg give
                // "a.jpg,b.jpg,c.jpg". A null or empty array leaves path null.
                String path = null;
                if (fileBeans != null && fileBeans.length > 0) {
                    path = fileBeans[0].path;
                    for (int i = 1; i < fileBeans.length; i++) {
                        path = path + "," + fileBeans[i].path;
                    }
                }
                _addFeedback(action, type, content, path);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Upload errors use code 3, the same code success uses for unsuccessful replies,
                // and a null throwable falls back to a fixed message.
                ObserverManager.getInstence().notifyUi(action, throwable == null ? "文件上传失败" : throwable.getMessage(), 3);
            }
        });
    }

    private void _addFeedback(int action, DictBean type, String content, String images) {
        // Starts from getCommonParams rather than a fresh HttpParams. The type must be non-null
        // because its code and value are read directly, and referId is the stored user's id.
        HttpParams p = getCommonParams();
        p.addParam("content", content)
                .addParam("category", type.getCode())
                .addParam("categoryTitle", type.getValue())
                .addParam("type", "2")
                .addParam("referId", SpUtils.getUserInfo().getId());
        // The images parameter is left out when no files were uploaded, that is when path is null
        // or empty.
        if (!StringUtil.isEmpty(images)) {
            p.addParam("images", images);
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Settings.ADD_FEEDBACK, p, this, null);
    }

    /**
     * 获取意见反馈列表
     * @param action
     * @param referId
     * @param pageIndex
     * @param pageSize
     */
    public void feedbackList(int action, String referId, String pageIndex, String pageSize) {
        // pageIndex and pageSize are passed through unchanged as strings, and channel is fixed at
        // 2.
        HttpParams p = getCommonParams()
                .addParam("referId", referId)
                .addParam("channel", "2")
                .addParam("pageIndex", pageIndex)
                .addParam("pageSize", pageSize);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Settings.FEEDBACK_LIST + "?" + p.getParamString(), this, null);
    }

    /**
     * 获取规则列表
     */
    public void ruleList(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Settings.RULE_LIST, this, null);
    }
    /**
     * 检测版本更新
     */
    public void checkUpgrade(int action) {
        HttpParams p = new HttpParams()
                .addParam("station", "2")
                .addParam("appCode", "driver");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Settings.CHECK_UPGRADE + p.getParamString(), this, null);
    }
    /**
     * 获取消息列表
     */
    public void getMessage(int action, String informType, int page, int pageSize) {
        // The same page number is sent under both page and pageNumber. informType is added only
        // when it is non-empty.
        HttpParams p = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("page", "" + page)
                .addParam("pageNumber", String.valueOf(page))
                .addParam("pageSize", "" + pageSize)
                .addParam("userType", "2");
        if (!StringUtil.isEmpty(informType)) {
            p.addParam("informType", informType);
        }
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Settings.MSG_LIST + p.getParamString(), this, null);
    }

    /**
     * 消息角标
     */
    public void getMessageBadge(int action) {
        HttpParams p = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("type", "2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Settings.MSG_BADGE + p.getParamString(), this, null);
    }

    /**
     * 将消息标记已读
     * @param messageBean 会将messageBean传送回回调
     */
    public void setMsgReaded(int action, MessageBean messageBean) {
        // The message bean goes in as the extra argument, and success hands that same object back
        // to the UI for ACTION_MSG_READ.
        HttpParams p = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParam("id", messageBean.getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Settings.MSG_READ_STATUS, p, this, messageBean);
    }

    /**
     * 将所有消息标记已读
     */
    public void setMsgReaded(int action, String informType) {
        // Posts to the same endpoint as the single-message overload but with no id and no extra.
        // Which reply branch runs depends on the action the caller supplies.
        HttpParams p = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userType", "2")
                .addParamNotNull("informType", informType);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Settings.MSG_READ_STATUS, p, this, null);
    }
    @Override
    protected void success(int requestCode, int action, String json, Object extra) {
        // getLogicAction maps the caller's action to one of the Actions.Settings constants tested
        // below. A successful reply whose action matches none of them produces no notification.
        int methodWhat = getLogicAction(action);
        // The body is first parsed generically only to test isSuccess; each branch then re-parses
        // the same JSON into its own type.
        DataResponse<Object> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>(){}.getType());
        if (dataResponse != null && dataResponse.isSuccess()) {
            if (methodWhat == Actions.Settings.ACTIONS_ADD_FEEDBACK) {
                ObserverManager.getInstence().notifyUi(action, null, 0);
            } else if (methodWhat == Actions.Settings.ACTIONS_FEEDBACK_LIST) {
                DataResponse<List<Feedback>> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<List<Feedback>>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, data, 0);
            }  else if (methodWhat == Actions.Settings.ACTION_FEEDBACK_TYPE) {
                DataResponse<List<DictBean>> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<List<DictBean>>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, data, 0);
            } else if(methodWhat == Actions.Settings.ACTION_RULE_LSIT){
                // The rule list is passed on as the generic DataResponse, with its data left
                // untyped.
                ObserverManager.getInstence().notifyUi(action, dataResponse, 0);
            } else if (methodWhat == Actions.Settings.ACTION_CHECK_UPGRADE) {
                DataResponse<VersionBean> dataBean = GsonHelper.fromJson(json, new TypeToken<DataResponse<VersionBean>>(){}.getType());
                // The version and check time are stored on every successful check, so new_version
                // is written as null when the reply has no data.
                SpUtils.putObject("new_version", dataBean == null ? null : dataBean.getData());
                SpUtils.putLong("last_check_upgrade_time", System.currentTimeMillis());
                if (dataBean != null && dataBean.getData() != null) {
                    VersionBean versionBean = dataBean.getData();
                    // Sends the bean only when the server build is higher than the installed
                    // version code, which is also passed as parseInt's second argument. With 10
                    // installed, build "12" gives 10 < 12 and the bean is sent, while build "10"
                    // sends null.
                    if (AndroidUtil.getVerCode(BaseApplication.getMyAppContext()) < StringUtil.parseInt(versionBean.getBuild(), AndroidUtil.getVerCode(BaseApplication.getMyAppContext()))) {
                        ObserverManager.getInstence().notifyUi(action, versionBean, 0);
                    } else {
                        ObserverManager.getInstence().notifyUi(action, null, 0);
                    }
                } else {
                    ObserverManager.getInstence().notifyUi(action, null, 0);
                }
            } else if (methodWhat == Actions.Settings.ACTION_MSG_LIST) {
                DataPagerListResponse<MessageBean> listResponse =
                        GsonHelper.fromJson(json, new TypeToken<DataPagerListResponse<MessageBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, listResponse, 0);
            } else if (methodWhat == Actions.Settings.ACTION_MSG_READ) {
                ObserverManager.getInstence().notifyUi(action, extra, 0);
            } else if (methodWhat == Actions.Settings.MSG_ALL_READ_STATUS) {
                // Marking all messages as read replies with the message extracted from the body by
                // getMsg.
                ObserverManager.getInstence().notifyUi(action, getMsg(json), 0);
            } else if (methodWhat == Actions.Settings.ACTION_MSG_BADGE) {
                // The badge value is passed on as the raw string under data, with no typed
                // parsing.
                String res = GsonHelper.getValue(json, "data");
                ObserverManager.getInstence().notifyUi(action, res, 0);
            } else if (methodWhat == Actions.Settings.ACTION_NOTICE) {
                DataResponse<NoticeBean> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<NoticeBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, data == null ? null : data.getData(), 0);
            }
        } else {
            // Uses getError(json) when the body does not parse and the server's msg otherwise;
            // code 3 marks the failure.
            ObserverManager.getInstence().notifyUi(action, dataResponse == null ? getError(json) : dataResponse.getMsg(), 3);
        }
    }
}
