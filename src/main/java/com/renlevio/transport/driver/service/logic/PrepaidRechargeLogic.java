/*
 * Sends phone-recharge requests (number location lookup, paged recharge order list and placing a
 * recharge order) and turns their JSON replies into objects for listeners. Each request method
 * builds HttpParams and hands `this` to HttpHelper as the callback, so every reply comes back
 * through success. That method first checks that the reply parses and reports success, then picks
 * a parser by the logic action and notifies listeners through ObserverManager. Code 0 means a
 * parsed result and code 3 means an error message.
 */
package com.renlevio.transport.driver.service.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.service.recharge.bean.PhoneBelongingToBean;
import com.renlevio.transport.driver.service.recharge.bean.RechargeOrderBean;
import com.renlevio.transport.driver.service.track.bean.WXPayOrder;

/**
 * 充值话费
 */
public class PrepaidRechargeLogic extends BaseLogic<String> {

    /**
     * 归属地查询
     */
    public void phoneBelongingTo(int action, String rechargePhone) {
        // The phone number is the only query parameter.
        HttpParams params = new HttpParams().addParam("rechargePhone", rechargePhone);
        // The query is built by concatenating the params object straight onto the URL string.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.PrepaidRecharge.PHONE_BELONGING_TO + params, this, null);
    }

    /**
     * 充值订单列表
     */
    public void getRechargeOrder(int action, int rechargeStatus, int pageNumber, int pageSize) {
        // Status, page number and page size are turned into strings because HttpParams takes
        // string values. Page numbering is passed through as given.
        HttpParams params = new HttpParams().addParam("rechargeStatus", String.valueOf(rechargeStatus)).addParam("pageNumber", String.valueOf(pageNumber)).addParam("pageSize", String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.PrepaidRecharge.RECHARGE_ORDER + params, this, null);
    }

    /**
     * 充值
     */
    public void recharge(int action, String payType, int rechargeProductId, String rechargePhone, String orderId) {
        // appType is fixed to "0", and orderId goes out as againOrderId. payType does not choose
        // the reply parser; success picks the WeChat or Alipay branch from the action the caller
        // passes.
        HttpParams params = new HttpParams().addParam("payType", payType).addParam("rechargeProductId", String.valueOf(rechargeProductId)).addParam("rechargePhone", rechargePhone).addParam("appType", "0").addParam("againOrderId",orderId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.PrepaidRecharge.RECHARGE, params, this, null);
    }

    @Override
    protected void success(int statusCode, int action, String response, Object extData) {
        // Branches compare the derived logic action, but every notifyUi call here passes the
        // original action, so listeners match on what the caller sent.
        int logicAction = getLogicAction(action);
        DataResponse<Object> simpleResult = GsonHelper.fromJson(response, new TypeToken<DataResponse<Object>>() {
        }.getType());
        // A reply that fails to parse or reports failure goes out with code 3 and getError text.
        // An action that matches no branch notifies nothing.
        if (simpleResult == null || !simpleResult.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, getError(response), 3);
        } else if (logicAction == Actions.PrepaidRecharge.ACTION_PHONE_BELONGING_TO) {
            DataResponse<PhoneBelongingToBean> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataResponse<PhoneBelongingToBean>>() {
            }.getType());
            // If the typed parse yields nothing, listeners get null with code 0 rather than an
            // error.
            ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
        } else if (logicAction == Actions.PrepaidRecharge.ACTION_RECHARGE_WECHAT) {
            DataResponse<WXPayOrder> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataResponse<WXPayOrder>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, dataResponse == null ? null : dataResponse.getData(), 0);
        } else if (logicAction == Actions.PrepaidRecharge.ACTION_RECHARGE_ALIPAY) {
            // The Alipay branch does not parse a bean. It passes the string that
            // GsonHelper.getValue finds under the keys data and ali_pay_trade_app_pay_response.
            String value = GsonHelper.getValue(response, "data", "ali_pay_trade_app_pay_response");
            ObserverManager.getInstence().notifyUi(action, value, 0);
        }else if (logicAction == Actions.PrepaidRecharge.ACTION_RECHARGE_ORDER) {
            // The whole pager response is delivered, not just its data, so listeners also get the
            // paging fields.
            DataPagerListResponse<RechargeOrderBean.ListBean> dataResponse = GsonHelper.fromJson(response, new TypeToken<DataPagerListResponse<RechargeOrderBean.ListBean>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, dataResponse, 0);
        }
    }

}
