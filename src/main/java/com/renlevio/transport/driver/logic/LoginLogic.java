/*
 * Performs the login calls (SMS code, password, token, unionid, and unionid plus phone binding)
 * and stores the returned access token. Each request method posts or gets through HttpHelper with
 * this object as the callback. success() then uses the action derived from what to parse the reply
 * as a DataResponse of String. On a successful reply the token is saved in SpUtils under
 * "access_token" before the UI is notified, so listeners reacting to the notification can already
 * read it.
 */
package com.renlevio.transport.driver.logic;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;

public class LoginLogic extends BaseLogic<String> {

    /**
     * Holds the application context taken in the constructor, so the logic does not keep the
     * caller's component alive.
     */
    private Context mContext;

    public LoginLogic(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 微信登录
     *
     * @param what
     * @param unionId
     */
    public void loginByWecaht(int what, String unionId) {
        // unionId is also passed as obj so success can return it to the UI when the server answers
        // with code 301022.
        HttpParams params = getCommonParams();
        params.addParam("unionid", unionId);
        HttpHelper.getInstance(mContext).doGet(
                what, UrlConstants.User.LOGIN_WECHAT + params.getParams(), this, unionId);
    }

    /**
     * Goes to the same LOGIN_WECHAT endpoint as loginByWecaht but adds cellphone, the verification
     * code and source "Android", and carries unionId as obj.
     */
    public void bindPhone(int what, String cellphone, String unionId, String verifyCode) {
        HttpParams params = getCommonParams();
        params.addParam("unionid", unionId);
        params.addParam("verifyNo", verifyCode);
        params.addParam("cellphone", cellphone);
        params.addParam("source", "Android");
        HttpHelper.getInstance(mContext).doGet(
                what, UrlConstants.User.LOGIN_WECHAT + params.getParams(), this, unionId);
    }

    /**
     * 验证码登录
     *
     * @param what
     * @param phoneNo
     * @param verifyCode
     */
    public void loginBySmsCode(int what, String phoneNo, String verifyCode) {
        // SMS-code and password logins share the LOGIN endpoint and source "APP"; only verifyNo
        // versus password differs.
        HttpParams params = getCommonParams();
        params.addParam("verifyNo", verifyCode);
        params.addParam("cellphone", phoneNo);
        params.addParam("source", "APP");
        HttpHelper.getInstance(mContext).doPost(what, UrlConstants.User.LOGIN, params, this, null);
    }

    /**
     * 密码登录
     *
     * @param what
     * @param phoneNo
     * @param password
     */
    public void loginByPassword(int what, String phoneNo, String password) {
        HttpParams params = getCommonParams();
        params.addParam("password", password);
        params.addParam("cellphone", phoneNo);
        params.addParam("source", "APP");
        HttpHelper.getInstance(mContext).doPost(what, UrlConstants.User.LOGIN, params, this, null);
    }

    /**
     * 一键登录
     *
     * @param what
     * @param yunToken
     */
    public void loginByLoginToken(int what, String yunToken) {
        // Posts the token as cryptoGraph to ONKEY_LOGIN with source "APP".
        HttpParams params = getCommonParams();
        params.addParam("cryptoGraph", yunToken);
        params.addParam("source", "APP");
        HttpHelper.getInstance(mContext).doPost(what, UrlConstants.User.ONKEY_LOGIN, params, this, null);
    }


    /**
     * Replies whose action is none of the three handled ones produce no notification.
     */
    @Override
    protected void success(int request, int what, String result, Object obj) {
        int action = getLogicAction(what);
        if (action == Actions.LoginAction.ACTION_LOGIN) {
            // 登录
            DataResponse rsb = GsonHelper.fromJson(result, new TypeToken<DataResponse<String>>() {
            }.getType());
            // The data field is the token; on failure the raw reply string, not a message, is sent
            // with code 3.
            if (rsb != null && rsb.isSuccess()) {
                // 成功
                SpUtils.putString("access_token", (String) rsb.getData());
                ObserverManager.getInstence().notifyUi(what, null, 0);
            } else {
                ObserverManager.getInstence().notifyUi(what, result, 3);
            }
        } else if (action == Actions.LoginAction.ACTION_LOGIN_WECHAT) {
            // 微信登录
            DataResponse rsb = GsonHelper.fromJson(result, new TypeToken<DataResponse<String>>() {
            }.getType());
            // Three outcomes: success stores the token and notifies an empty string; code 301022
            // notifies the unionId from obj with code 0, so listeners tell it apart from a
            // finished login by the payload; anything else notifies the message, or an empty
            // string when parsing failed, with code 3.
            if (rsb != null && rsb.isSuccess()) {
                // 微信登录成功
                SpUtils.putString("access_token", (String) rsb.getData());
                ObserverManager.getInstence().notifyUi(what, "", 0);
            } else if(rsb != null && 301022==rsb.getCode()){
               // 回传 unionid
                ObserverManager.getInstence().notifyUi(what, obj, 0);
            } else {
                // 微信登录失败
                ObserverManager.getInstence().notifyUi(what, rsb !=null  ? rsb.getMsg() : "", 3);
            }
        } else if (action == Actions.LoginAction.ACTION_BIND_PHONE) {
            // 绑定手机号
            DataResponse rsb = GsonHelper.fromJson(result, new TypeToken<DataResponse<String>>() {
            }.getType());
            // Binding stores the returned token the same way as a login, and success is signalled
            // with an empty string and code 0.
            if (rsb != null && rsb.isSuccess()) {
                // 绑定手机号成功
                SpUtils.putString("access_token", (String) rsb.getData());
                ObserverManager.getInstence().notifyUi(what, "", 0);
            } else {
                // 绑定手机号失败
                ObserverManager.getInstence().notifyUi(what, rsb != null ? rsb.getMsg() : "", 3);
            }
        }
    }
}
