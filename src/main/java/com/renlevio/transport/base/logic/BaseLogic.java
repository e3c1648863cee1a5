/*
 * Base HTTP callback for the logic classes. It turns request lifecycle events into
 * ObserverManager.notifyUi calls with status 1 for start, 2 for finish, 3 for failure and 4 for no
 * network, and it leaves successful responses to a subclass's success method. Static helpers pull
 * message text out of JSON bodies and issue GETs with fixed negative actions. They also pack a UI
 * action and a logic action into one int, so a single action value can carry both through a
 * request.
 */
package com.renlevio.transport.base.logic;

import android.text.TextUtils;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.HttpResponseListener;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONObject;

public abstract class BaseLogic<T> extends HttpResponseListener<T> {
    public static final int MODE_SHIFT = 16;
    /**
     * The upper 16 bits, 0xFFFF0000, hold the logic action, and the lower 16 bits hold the UI
     * action.
     */
    private static final int MODE_MASK = 0xFFFF << MODE_SHIFT;
    /**
     * Subclasses compare the code passed to success against this value.
     */
    public static int SUCCESS_CODE = 200;

    public static Flowable<Integer> paymentType() {
        // Emits one payment-type int and then completes. DROP discards values the subscriber has
        // not requested.
        return Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) throws Throwable {
                BaseLogic.getUrl(UrlConstants.Dict.SERVICE_PAYMENTTYPE, new ActivitySimpleCallBack<String>() {

                    @Override
                    public void onCallBack(String data) {
                        // An empty value becomes "0", and parseInt falls back to 0 for text that
                        // does not parse.
                        String code = GsonHelper.getValue(data, "data");
                        if (StringUtil.isEmpty(code)) {
                            code = "0";
                        }
                        int type = StringUtil.parseInt(code, 0);
                        emitter.onNext(type);
                        emitter.onComplete();
                    }
                });
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static void clickListener(String type) {
        String urlStr = String.format(UrlConstants.Common.DATA_CLICK_STATISTICS, type);
        // Uses action -2 with no listener, so the result of the request goes unused here.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-2, urlStr, null, null);
    }

    public static HttpParams getCommonParams() {
        // Returns a new empty set on each call, which callers then fill.
        HttpParams params = new HttpParams();
        return params;

    }

    public JSONObject getCommonJsonParams() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject;

    }


    public static String getMsg(String data) {
        return getError(data);
    }

    public static String getValue(String data, String key) {
        // Returns the input itself when it is not JSON, when it lacks the key, or when the value
        // is empty.
        String msg = data;
        try {
            JSONObject object = new JSONObject(data);
            String error = object.getString(key);
            if (!TextUtils.isEmpty(error)) {
                msg = error;
            }
        } catch (Exception e) {
        }
        return msg;
    }

    public static String getError(String data) {
        String msg = "请求超时！请稍后重试！";
        try {
            JSONObject object = new JSONObject(data);
            String error = null;
            // Checks the keys in this order and uses the first one present. If that gives no text,
            // or parsing fails, the default timeout message stays.
            if (object.has("errmsg")) {
                error = object.getString("errmsg");
            } else if (object.has("message")) {
                error = object.getString("message");
            } else if (object.has("msg")) {
                error = object.getString("msg");
            } else if (object.has("error")) {
                error = object.getString("error");
            } else if (object.has("data")) {
                error = object.getString("data");
            }
            if (!TextUtils.isEmpty(error)) {
                msg = error;
            }
        } catch (Exception e) {
        }
        return msg;
    }

    public static void getUrl(String url, final ActivitySimpleCallBack<String> listener) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doGet(-1, url, new BaseLogic<String>() {
                    @Override
                    protected void success(int code, int action, String data, Object returnObject) {
                        if (listener != null) {
                            listener.onCallBack(data);
                        }
                    }

                    @Override
                    public void onFailure(int bizCode, int action, String data, Object returnObject) {
                        if (listener != null) {
                            listener.onCallBack(null);
                        }
                    }
                }, null);
    }

    @Override
    public void onStart(int action, String data) {
        ObserverManager.getInstence().notifyUi(action, null, 1);
    }

    @Override
    public void onFinish(int action) {
        ObserverManager.getInstence().notifyUi(action, null, 2);
    }

    @Override
    public void onFailure(int bizCode, int action, String data, Object returnObject) {
        ObserverManager.getInstence().notifyUi(action, data, 3);
    }

    @Override
    public void noNetwork(int action) {
        ObserverManager.getInstence().notifyUi(action, "无法连接到网络", 4);
    }

    /**
     * onSuccess calls this with the parsed body, and each subclass decides what to notify.
     */
    protected abstract void success(int code, int action, T data, Object returnObject);

    @Override
    public void onSuccess(int code, int action, T data, Object returnObject) {
        success(code, action, data, returnObject);
    }


    /**
     * 获取incoming对应的逻辑层Action值
     */
    public static int getLogicAction(int incoming) {
        // Example: incoming 0x00030005 gives 3, and a plain 7 has zero upper bits so it comes back
        // as 7. Because >> keeps the sign, logic actions of 0x8000 and above come back negative.
        int logicAction = (incoming & MODE_MASK) >> MODE_SHIFT;
        return logicAction == 0 ? incoming : logicAction;
    }

    /**
     * 获取incoming对应的UI层Action值
     */
    public static int getUiAction(int incoming) {
        // Example: 0x00030005 gives 5.
        return incoming & (~MODE_MASK);
    }

    /**
     * 逻辑层action和UI层Action的组合
     *
     * @param uiAction    ui层的action
     * @param logicAction 逻辑层的action
     **/
    public static int multiAction(int uiAction, int logicAction) {
        // Example: multiAction(5, 3) is 5 | (3 << 16) = 0x00030005. Bits of either argument above
        // the low 16 are dropped.
        return (uiAction & (~MODE_MASK)) | ((logicAction << MODE_SHIFT) & MODE_MASK);
    }

}
