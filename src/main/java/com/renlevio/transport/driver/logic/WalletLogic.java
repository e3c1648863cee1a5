/*
 * Sends the driver app's wallet, payment, bank-card and VIP requests and turns their replies into
 * UI notifications. A single shared instance builds an HttpParams set for each call and hands it
 * to HttpHelper. It uses doPost with the params, or doGet with the params appended to the URL, and
 * passes itself as the callback. Replies come back through success, which checks the response
 * envelope and picks a branch by the logic action mapped from the request's action. That branch
 * may cache the result through SpUtils and then notifies observers with the original action. Many
 * calls dereference SpUtils.getUserInfo() directly, so a user must be stored before they run.
 */
package com.renlevio.transport.driver.logic;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.BankCardBean;
import com.renlevio.transport.driver.entity.BillBean;
import com.renlevio.transport.driver.entity.VipPriceBean;
import com.renlevio.transport.driver.entity.WXPayOrder;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.entity.WalletStatusInfo;

import org.json.JSONObject;

/**
 * The String type argument matches success receiving the raw response body as a String.
 */
public class WalletLogic extends BaseLogic<String>
{
    /**
     * 单例模式
     */
    private static volatile WalletLogic mInstance;
    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating
     * one, and volatile makes the fully built object visible to other threads.
     */
    public static WalletLogic getInstance() {
        if (mInstance == null) {
            synchronized (WalletLogic.class) {
                if (mInstance == null) {
                    mInstance = new WalletLogic();
                }
            }
        }
        return mInstance;
    }
    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private WalletLogic()
    {}


    /**
     * 订单支付
     * @param action
     * @param waybillNo
     * @param status
     */
    public void payOrder(int action, String waybillNo, int status)
    {
        // Unlike the other requests, this one passes true as the last doPost argument instead of
        // null, and status is sent as its decimal text.
        HttpParams httpParams = new HttpParams().
                addParam("waybillNo", waybillNo).addParam("status", String.valueOf(status));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.ORDER_TO_PAY,
                httpParams, this, true);
    }

    public void buyNow(int action, String goodsId, String truckId, int status)
    {
        // The goods id is sent under the parameter name id, and status as decimal text, so 2
        // becomes "2".
        HttpParams httpParams = new HttpParams().addParam("status", String.valueOf(status)).addParam("truckId", truckId)
                .addParam("id", goodsId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.CARGO_PAY,
                httpParams, this, null);
    }

    /**
     * 获取钱包余额
     * @param action
     */
    public void getBalance(int action){
        // A GET carries its parameters in the URL, so the query text from getParamString is
        // appended to the endpoint.
        HttpParams httpParams = new HttpParams().addParam("carrier", "0").addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.WALLET_BALANCE+httpParams.getParamString(), this, null);
    }

    /**
     * 获取钱包账户状态信息
     * @param action
     */
    public void getWalletStatusInfo(int action){
        // Same parameters as getBalance in the other order; success caches the reply under
        // myWalletStatus.
        HttpParams httpParams = new HttpParams().addParam("referId", SpUtils.getUserInfo().getId()).addParam("carrier", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.WALLET_STATUS_INFO+httpParams.getParamString(), this, null);
    }

    /**
     * 开通钱包
     * @param action
     * @param identityCardName
     * @param identityCardNum
     * @param cardNumber
     * @param cellphone
     */
    public void openWallet(int action, String identityCardName, String identityCardNum, String cardNumber,String cellphone){
        // Collects identity name, id number, card number and phone into one POST; carrier is built
        // from Boolean.FALSE.toString(), so the value sent is the text false.
        HttpParams httpParams = new HttpParams().addParam("cellphone", cellphone).addParam("identityCardName", identityCardName)
                .addParam("identityCardNum", identityCardNum).addParam("carrier", Boolean.FALSE.toString())
                .addParam("cardNumber", cardNumber).addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.OPEN_WALLET, httpParams, this, null);

    }

    /**
     * 绑定银行卡
     * @param action
     * @param cardNumber
     * @param cellphone
     */
    public void bindBankCard(int action, String cardNumber, String cellphone){
        // Its success branch forwards data straight from the DataResponse<Object> parse, so
        // observers get an untyped value rather than a bean.
        HttpParams httpParams = new HttpParams()
                .addParam("cellphone", cellphone).addParam("carrier", "0").addParam("cardNumber", cardNumber).addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.BIND_BANK_CARD,
                httpParams, this, null);
    }

    /**
     * 绑定银行卡短信验证码验证
     * @param action
     * @param applyId
     * @param cardNumber
     * @param smsCode
     */
    public void bindBankCardConfirm(int action, String applyId, String cardNumber, String smsCode){
        // Sent as GET, so smsCode, applyId and the card number all go into the query string
        // appended below.
        HttpParams httpParams = new HttpParams().addParam("smsCode", smsCode).addParam("applyId", applyId)
                .addParam("carrier","0").addParam("cardNumber",cardNumber).addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.BIND_BANK_CARD_CONFIRM
                +httpParams.getParamString(), this, null);
    }

    /**
     * 解绑银行卡
     * @param action
     * @param cardId
     * @param payPassword
     */
    public void unBindBankCard(int action, String cardId, String payPassword)
    {
        // The card is identified by its id plus the pay password only, with no referId or carrier.
        // A successful reply clears the cached myBankcard entry in success.
        HttpParams httpParams = new HttpParams().addParam("id", cardId).addParam("payPassword", payPassword);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.UNBIND_BANK_CARD,
                httpParams, this, null);
    }

    /**
     * 获取已绑定的银行卡
     * @param action
     */
    public void getBankCard(int action){
        // The user id goes under userId here, while most other calls use referId.
        HttpParams httpParams = new HttpParams().addParam("userId", SpUtils.getUserInfo().getId()).addParam("carrier", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.MY_BINDED_BANK_CARD+httpParams.getParamString(), this, null);
    }

    /**
     * 修改支付密码
     * @param action
     * @param payPassword
     */
    public void changePayPassword(int action, String payPassword){
        // The single payPassword is sent as both payPassword and confirmPayPassword, so any check
        // that two entries match must happen before this call.
        HttpParams httpParams = new HttpParams().addParam("payPassword", payPassword).addParam("confirmPayPassword", payPassword).addParam("carrier","0")
                .addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.CHANGE_PAY_PASSWORD, httpParams, this, null);
    }

    /**
     * 支付的短信验证码重发
     * @param action
     * @param applyId
     */
    public void reSendPaySmsCode(int action, String applyId){
        // Only the applyId is sent; success forwards the server message via getMsg.
        HttpParams httpParams = new HttpParams().addParam("applyId", applyId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.PAY_RESEND_SMSCODE+
                httpParams.getParamString(), this, null);
    }

    /**
     * 短信验证码支付开始
     * @param action
     * @param payAmount
     */
    public void startPayBySmsCode(int action,String payAmount){
        // The amount is passed through as text; success parses this reply as DataResponse<String>
        // and forwards its data string.
        HttpParams httpParams = new HttpParams().addParam("payAmount", payAmount)
                .addParam("referId", SpUtils.getUserInfo().getId()).addParam("carrier", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.START_PAY_BY_SMSCODE,
                httpParams, this, null);
    }

    /**
     * 短信验证码支付确认
     * @param action
     * @param paymentId 支付编号
     * @param smsCode   短信验证码
     * @param cargoSourceId   货源ID
     */
    public void paySmsCodeConfirm(int action,int payScene, String paymentId, String smsCode, String cargoSourceId){
        // payScene is converted to its decimal text, so a scene of 1 is sent as "1"; all other
        // fields are added as given.
        HttpParams httpParams = new HttpParams().addParam("paymentId", paymentId)
                .addParam("smsCode", smsCode).addParam("payScene", String.valueOf(payScene))
                .addParam("referId", SpUtils.getUserInfo().getId())
                .addParam("cargoSourceId", cargoSourceId).addParam("carrier", "0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.PAY_BY_SMSCODE_CONFIRM,
                httpParams, this, null);
    }

    /**
     * 余额支付
     * @param action
     * @param payAmount 支付金额
     * @param payPassword 支付密码
     */
    public void payByBalance(int action, String payAmount, String payPassword){
        // paymentMethod is fixed at "1"; the amount and password are sent unchanged.
        HttpParams httpParams = new HttpParams().addParam("paymentMethod", "1").addParam("payAmount", payAmount)
                .addParam("payPassword", payPassword)
                .addParam("referId", SpUtils.getUserInfo().getId()).addParam("carrier","0");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.PAY_BY_BALANCE
                , httpParams, this, null);
    }

    /**
     * 获取账单列表
     * @param action
     * @param year  年份
     * @param month
     * @param day
     * @param payCode  交易类型
     */
    public void billList(int action, String year, String month, String day, String payCode){
        // The date and type filters go through addParamNotNull, while carrier and referId always
        // go through addParam. The reply is parsed as DataResponse<BillBean>.
        HttpParams httpParams = new HttpParams().addParamNotNull("year", year)
                .addParamNotNull("month", month)
                .addParamNotNull("day", day)
                .addParamNotNull("payCode", payCode).addParam("carrier", "0").addParam("referId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.BILL_LIST_URL,
                httpParams, this, null);
    }

    /**
     * 购买VIP会员
     * @param action
     * @param buyType 购买VIP类型
     * @param status 支付方式
     */
    public void buyVip(int action,int buyType,String status){
        // buyType becomes decimal text, status is sent as given, and identity is fixed at "2".
        HttpParams httpParams = new HttpParams().addParam("buyType", String.valueOf(buyType))
                .addParam("status", status).addParam("identity","2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Wallet.BUY_VIP,
                httpParams, this, null);
    }

    /**
     * 退换VIP
     * @param action
     */
    public void returnVip(int action){
        // A GET with no parameters, so the endpoint URL is used unchanged.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.RETURN_VIP,this,null);
    }

    /**
     * 获取VIP会员价格
     * @param action
     */
    public void getVipPrice(int action){
        // appType is fixed at "1"; success delivers the reply's data as a VipPriceBean.
        HttpParams httpParams = new HttpParams().addParam("appType","1");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Wallet.VIP_PRICE+httpParams.getParamString(),this,null);
    }

    /**
     * Called back by the HTTP layer with the raw response text. The body is parsed once with
     * Object data only to read isSuccess, and each branch then parses it again with its own data
     * type. Branches compare getLogicAction(action), but observers receive the original action,
     * with code 0 on success and 3 on failure. A successful reply whose logic action matches no
     * branch notifies nobody.
     */
    @Override
    protected void success(int requestType, int action, String result, Object obj) {
        int logicAction = getLogicAction(action);
        DataResponse dataResponse = GsonHelper.fromJson(result, new TypeToken<DataResponse<Object>>() {}.getType());

        // A null parse and a reply that reports failure both fall to the else branch.
        if (dataResponse!=null && dataResponse.isSuccess())
        {
            if (logicAction == Actions.Wallet.ACTION_WALLET_BALANCE)
            {
                //获取钱包余额
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<WalletBalance>>() {}.getType());
                // The balance is cached even when the typed parse returned null, which stores null
                // under myWalletBalance.
                SpUtils.putObject("myWalletBalance", dr != null ? dr.getData() : null);
                // Pattern shared by several branches: when the typed parse returns null, observers
                // get getError(result) in place of the data.
                ObserverManager.getInstence().notifyUi(action, dr == null ? getError(result) : dr.getData(), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_OPEN_WALLET)
            {
                //开通钱包
                ObserverManager.getInstence().notifyUi(action, result, 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_CHANGE_PAY_PASSWORD)
            {
                //修改支付密码
                ObserverManager.getInstence().notifyUi(action, getMsg(result), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_BIND_BANK_CARD)
            {
                //绑定银行卡
                ObserverManager.getInstence().notifyUi(action, dataResponse.getData(), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_UNBIND_BANKCARD)
            {
                //解绑银行卡
                SpUtils.putObject("myBankcard", null);
                // Clearing myBankcard keeps the cache from holding the unbound card until
                // getBankCard stores a fresh value.
                ObserverManager.getInstence().notifyUi(action,  getMsg(result), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_BIND_BANK_CARD_CONFIRM){
                //绑定银行卡短信验证码验证
                ObserverManager.getInstence().notifyUi(action,  getMsg(result), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_WALLET_STATUS_INFO)
            {
                //获取钱包账户状态信息
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<WalletStatusInfo>>() {}.getType());
                // Unlike the balance branch, a null data field leaves the previous myWalletStatus
                // value untouched.
                if (dr != null && dr.getData() != null)
                {
                    SpUtils.putObject("myWalletStatus", dr.getData());
                }
                ObserverManager.getInstence().notifyUi(action, dr == null ? getError(result) : dr.getData(), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_MY_BAND_BANKCARD)
            {
                //获取已绑定的银行卡
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<BankCardBean>>() {}.getType());
                // Writes dr.getData() even when it is null, so a reply with no card data clears
                // the cached card.
                if (dr != null)
                    SpUtils.putObject("myBankcard", dr.getData());
                // If the typed parse fails, the cache is left as it was and observers get
                // getError(result).
                ObserverManager.getInstence().notifyUi(action, dr == null ? getError(result) : dr.getData(), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_RESEND_PAY_SEMECODE)
            {
                //支付的短信验证码重发
                ObserverManager.getInstence().notifyUi(action, getMsg(result), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_START_PAY_BY_SMSCODE)
            {
                //短信验证码支付开始
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<String>>() {}.getType());
                // The data is read as a plain String, so observers of this action receive text
                // rather than a bean.
                ObserverManager.getInstence().notifyUi(action, dr == null ? getError(result) : dr.getData(), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM)
            {
                //短信验证码支付确认
                ObserverManager.getInstence().notifyUi(action, getMsg(result), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_PAY_BY_BALANCE)
            {
                //余额支付
                ObserverManager.getInstence().notifyUi(action, getMsg(result), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_BILL_LIST)
            { //获取账单列表
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<BillBean>>() {}.getType());
                // Bill data reaches observers as a BillBean, or as getError(result) when the typed
                // parse returns null.
                ObserverManager.getInstence().notifyUi(action, dr == null ? getError(result) : dr.getData(), 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_BUYNOW)
            {
                // The data field is extracted as a string with GsonHelper.getValue and forwarded
                // without mapping it to a bean.
                String data = GsonHelper.getValue(result, "data");
                ObserverManager.getInstence().notifyUi(action, data, 0);
            }
            else if (logicAction == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_ALIPAY) {
                //调用支付宝支付接口
                String payInfo = GsonHelper.getValue(result,"data","ali_pay_trade_app_pay_response");

                // payInfo comes from the nested path data then ali_pay_trade_app_pay_response, so
                // only that inner value reaches the observer.
                ObserverManager.getInstence().notifyUi(action, payInfo, 0);
            }else if (logicAction == Actions.Wallet.ACTION_PAY_CARGODEPOSIT_BY_WECHAT) {
                //调用微信支付接口
                String payInfo = GsonHelper.getValue(result, "data");
                // The cargo WeChat reply's data is pulled out as a string and parsed into
                // WXPayOrder on its own, while the VIP WeChat branch maps it through a typed
                // DataResponse.
                WXPayOrder wXPayOrder = GsonHelper.fromJson(payInfo, WXPayOrder.class);
                ObserverManager.getInstence().notifyUi(action, wXPayOrder, 0);
            }else if (logicAction == Actions.Wallet.ACTION_BUY_VIP_BY_WECHAT) {
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<WXPayOrder>>() {}.getType());
                // A failed typed parse yields null here, not getError(result), so observers of
                // this action must handle a null order.
                ObserverManager.getInstence().notifyUi(action, dr == null ? null :dr.getData(), 0);
            }else if (logicAction == Actions.Wallet.ACTION_BUY_VIP_BY_ALIPAY){
                // Reads the same nested Alipay path as the cargo deposit branch.
                String payInfo = GsonHelper.getValue(result,"data","ali_pay_trade_app_pay_response");
                ObserverManager.getInstence().notifyUi(action, payInfo, 0);
            }else if (logicAction == Actions.Wallet.ACTION_RETURN_VIP){
                // Only the server message from getMsg is forwarded; no local state changes.
                ObserverManager.getInstence().notifyUi(action, getMsg(result), 0);
            }else if (logicAction == Actions.Wallet.ACTION_VIP_PRICE){
                DataResponse dr = GsonHelper.fromJson(result, new TypeToken<DataResponse<VipPriceBean>>() {}.getType());
                // Prices reach observers as a VipPriceBean, or as getError(result) when parsing
                // fails.
                ObserverManager.getInstence().notifyUi(action, dr == null ? getError(result) : dr.getData(), 0);
            }
        }
        else
        {
            // msg stays null if the body is not valid JSON, because the exception is caught and
            // only printed; observers then receive null with code 3.
            String msg = null;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Picks the error text: message comes first, but a message of OK in any letter
                // case with a data field uses data instead, and without message the data field is
                // used. Example: {"message":"ok","data":"Card rejected"} gives Card rejected.
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                    if ("OK".equalsIgnoreCase(msg) && jsonObject.has("data")) {
                        msg = jsonObject.getString("data");
                    }
                } else if (jsonObject.has("data")) {
                    msg = jsonObject.getString("data");
                }

                // A missing or empty text, as with {"message":""}, falls back to the fixed retry
                // message.
                if (TextUtils.isEmpty(msg)) {
                    msg = "请求超时！请稍后重试！";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Code 3 marks the failure for observers, unlike the 0 used on every success path
            // above.
            ObserverManager.getInstence().notifyUi(action, msg, 3);
        }
    }
}
