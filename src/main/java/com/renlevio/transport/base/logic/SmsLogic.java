/*
 * Sends SMS verification codes and checks them by POSTing phone parameters with itself as
 * listener, so every response comes back through success under the caller's action. success parses
 * a DataResponse and reports status 0 with the extracted message for the known SMS actions. Failed
 * responses are reported with status 3.
 */
package com.renlevio.transport.base.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;

public class SmsLogic extends BaseLogic<String> {
    public void sendSms(int action, String phoneNumber) {
        HttpParams params = getCommonParams();
        params.addParam("phone", phoneNumber);
        // The type and the template id are fixed for every send.
        params.addParam("type", "1");
        params.addParam("templateId", "64471018184042ba827d33f1e6f76bd5");

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Msg.GET_SMSCODE, params, this, null);

    }

    public void validateSmsCode(int action, String phoneNumber, String code) {
        HttpParams params = getCommonParams();
        params.addParam("phone", phoneNumber);
        params.addParam("code", code);

        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Msg.SMG_VALIDATE, params, this, null);
    }

    @Override
    protected void success(int code, int action, String json, Object returnObject) {
        // Compares only the logic half, so combined actions built by multiAction still match.
        int logicAction = getLogicAction(action);
        final DataResponse<Object> data = (DataResponse<Object>) GsonHelper.fromJson(json,
                new TypeToken<DataResponse<Object>>() {
                }.getType());
        if (data != null && data.isSuccess()) {
            // A successful response for any other logic action notifies nothing.
            if (logicAction == Actions.Common.ACTION_GET_SMS
                    || logicAction == Actions.Common.VALIDATE_SMSCODE
                    || logicAction == Actions.LoginAction.ACTION_LOGIN_GET_SMS) {
                // getMsg uses getError's key order, so a body with none of those keys yields the
                // default message.
                json = getMsg(json);
                ObserverManager.getInstence().notifyUi(action, json, 0);
            }
        } else {
            // For the login SMS action, the raw JSON is sent unchanged; other failures send
            // getError's text.
            if (logicAction == Actions.LoginAction.ACTION_LOGIN_GET_SMS) {
                ObserverManager.getInstence().notifyUi(action, json, 3);

            } else {
                json = getError(json);
                ObserverManager.getInstence().notifyUi(action, json, 3);
            }
        }

    }
}
