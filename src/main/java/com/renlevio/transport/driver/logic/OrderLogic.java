/*
 * Sends the driver's order requests to the server and turns the replies into UI notifications.
 * Public methods build HttpParams, mostly with the signed-in user's id from SpUtils, and issue GET
 * or POST calls through HttpHelper with this object as the listener. Each reply comes back to
 * success, which picks a result type by the logic action and posts it through
 * ObserverManager.notifyUi. The load, unload and complaint methods first upload local files with
 * AppUploadManager and only send the form once the upload returns server paths. contactCarrier is
 * the only method with its own listener, and it reports to a caller-supplied callback.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.entity.ComplaintOrder;
import com.renlevio.transport.driver.entity.OrderBadgeNumber;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.ui.dialog.adapter.GridViewImageAdapter;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance handles every order request, so success must tell replies apart by action
 * alone.
 */
public class OrderLogic extends BaseLogic<String>{

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a half-built
     * object to another thread.
     */
    volatile static OrderLogic mInstance = null;

    /**
     * Lazily builds the singleton; the lock is only taken while the instance is still null.
     */
    public static OrderLogic getInstance(){
        if (mInstance == null) {
            synchronized (OrderLogic.class) {
                // Checked again inside the lock because a second thread may have created the
                // instance while this one waited.
                if (mInstance == null)
                    mInstance = new OrderLogic();
            }
        }

        return mInstance;
    }

    /**
     * 联系货主
     */
    public void contactCarrier(String waybillNo,SimpleHttpCallback<String> callback){
        // The waybill number and the current user's id are sent as query-string parameters
        // appended to the URL.
        HttpParams params = new HttpParams()
                .addParam("waybillNo",waybillNo)
                .addParam("userId",SpUtils.getUserInfo().getId());
        // Uses action -1 and its own anonymous BaseLogic as listener, so this reply never reaches
        // OrderLogic.success and is reported only through the callback.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1,
                UrlConstants.Cargo.CARGO_CONTACT_CARRIER + params.getParamString(), new BaseLogic<String>() {

                    @Override
                    protected void success(int requestId, int action, String data, Object syn) {
                        // The body is parsed only as a generic DataResponse; only its success flag
                        // is used, and onSuccess always gets null.
                        DataResponse<Object> response = GsonHelper.fromJson(data,new TypeToken<DataResponse<Object>>(){}.getType());
                        // With no callback the reply is parsed and then dropped.
                        if(callback!=null){
                            // Delivery to the callback is handed to ObserverManager.post rather
                            // than made directly on the network callback.
                            ObserverManager.getInstence().post(()->{
                                if(response!=null && response.isSuccess()){
                                    callback.onSuccess(null);
                                }else{
                                    // A null parse result and a non-success response both end
                                    // here, with the error text pulled from the raw body.
                                    callback.onFailed(getError(data));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int requestId, int action, String data, Object syn) {
                        if(callback!=null){
                            // Transport failures pass the raw failure data straight to onFailed,
                            // without parsing.
                            ObserverManager.getInstence().post(()->callback.onFailed(data));
                        }
                    }
                }, null);
    }

    /**
     * 取消订单
     * @param action
     * @param bean
     */
    public void cancelOrder(int action, OrderListBean bean){
        // The whole bean is kept as the request's syn object so success can return it for
        // ACTION_CANCEL_ORDER and the UI knows which order was cancelled.
        HttpParams params = new HttpParams()
                .addParam("waybillNo",bean.getWaybillNo())
                .addParam("driverId",SpUtils.getUserInfo().getId());
        // The caller's action is passed through unchanged; success maps it to a logic action
        // before dispatching.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.ORDER_CANCEL + params.getParamString(), this, bean);
    }

    /**
     * 提醒货主支付运费
     * @param action
     * @param waybillNo
     */
    public void remindCarrierPayMent(int action, String waybillNo){
        // Only the waybill number is sent; how the server answers is interpreted by response code
        // in success.
        HttpParams params = new HttpParams().addParam("waybillNo",waybillNo);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.REMIND_CARRIER_PAYMENT + params.getParamString(), this, null);
    }

    /**
     * 获取订单列表
     * @param action
     * @param params
     */
    public void getOrderList(int action, HttpParams params){
        // These entries are added to the caller's HttpParams object itself, so after the call that
        // object also carries driverId and userType.
        params.addParam("driverId", SpUtils.getUserInfo().getId());
        params.addParam("userType","1");
        // The reply is parsed as a paged list of OrderListBean in success.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.ORDER_LIST, params, this, null);
    }

    /**
     * 获取投诉订单列表
     * @param action
     */
    public void getPendingComplaintList(int action,int pageNumber,int pageSize){
        // Page numbers are turned into strings for the query; status is fixed at "1".
        HttpParams params = new HttpParams()
                .addParam("id",SpUtils.getUserInfo().getId())
                .addParam("status","1").addParam("pageNumber",String.valueOf(pageNumber))
                .addParam("pageSize",String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.ORDER_COMPLAINTLIST+params.getParamString(), this, null);
    }

    /**
     * 获取订单角标数量
     * @param action
     */
    public void getBadgeNumber(int action){
        // The user id is appended straight to the URL path, not sent as a named parameter.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.ORDER_BADGE_NUMBER+SpUtils.getUserInfo().getId(), this, null);
    }

    /**
     * 获取订单详情
     * @param action
     * @param waybillNo
     */
    public void getOrderDetail(int action, String waybillNo){
        // The waybill number is appended straight to the URL; success returns the parsed
        // OrderListBean, or the message with status 3 when parsing fails.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.ORDER_DETAIL + waybillNo, this, null);
    }

    /**
     *获取待支付订单列表
     * @param action
     * @param params
     */
    public void getPaymentOrderList(int action, HttpParams params){
        // The caller builds every parameter; nothing user-specific is added here.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.PAYMENT_ORDER_LSIT, params, this, null);
    }

    /**
     *获取待支付订单详情
     * @param action
     * @param bean
     */
    public void getPaymentOrderDetail(int action, OrderListBean bean){
        // Uses the same detail URL as getOrderDetail; only the action chosen by the caller sets
        // which success branch handles the reply.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.ORDER_DETAIL + bean.getWaybillNo(), this, null);
    }

    /**
     * 获取待支付订单角标数量
     * @param action
     */
    public void getPaymentBadgeNumber(int action){
        // Sends a fixed type of "2"; success reads the count as an Integer and reports 0 when it
        // is missing.
        HttpParams params = new HttpParams().addParam("type","2");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.TOBE_PAYMENT_ORDER_BADGE_NUMBER, params, this, null);
    }

    /**
     * 提交装货信息
     * @param waybillNo
     * @param loadBean
     */
    public void postLoadData(int action, String waybillNo, OrderBean.LoadBean loadBean){
        // The voucher holds comma-separated local paths; when it is empty the form goes out at
        // once with no upload.
        if (!StringUtil.isEmpty(loadBean.getLoadVoucher())) {
            // For example "a.jpg,b.jpg" becomes two AttachFileBeans uploaded together.
            String[] strings = loadBean.getLoadVoucher().split(",");
            List<AttachFileBean> fileBeans = new ArrayList<>(strings.length);
            for (String path : strings) {
                fileBeans.add(new AttachFileBean(path));
            }

            // The form is sent only from inside the upload's success consumer, so the server never
            // gets local paths when there are files.
            new AppUploadManager().uploadFile(fileBeans).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                    // Joins the returned server paths with commas, in array order, so p1 and p2
                    // give "p1,p2".
                    String path = attachFileBeans[0].path;
                    for (int i=1; i< attachFileBeans.length; i++) {
                        path = path + "," + attachFileBeans[i].path;
                    }
                    // The caller's bean is overwritten, so after a successful upload it holds
                    // server paths and not local ones.
                    loadBean.setLoadVoucher(path);
                    _postLoadData(action, waybillNo, loadBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    // An upload failure is reported under the request's action with status 3, and
                    // no form is sent.
                    ObserverManager.getInstence().notifyUi(action, throwable==null?"文件上传失败":throwable.getMessage(), 3);
                }
            });
        }else{
            _postLoadData(action, waybillNo, loadBean);
        }

    }
    /**
     * Same upload-then-send flow as postLoadData, but the form goes to the unload endpoint.
     */
    public void postUnLoadData(int action, String waybillNo, OrderBean.LoadBean loadBean){
        if (!StringUtil.isEmpty(loadBean.getLoadVoucher())) {
            String[] strings = loadBean.getLoadVoucher().split(",");
            List<AttachFileBean> fileBeans = new ArrayList<>(strings.length);
            for (String path : strings) {
                fileBeans.add(new AttachFileBean(path));
            }

            // After this upload succeeds the joined server paths replace the voucher and
            // _postUnLoadData sends the form.
            new AppUploadManager().uploadFile(fileBeans).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                    String path = attachFileBeans[0].path;
                    for (int i=1; i< attachFileBeans.length; i++) {
                        path = path + "," + attachFileBeans[i].path;
                    }
                    loadBean.setLoadVoucher(path);
                    _postUnLoadData(action, waybillNo, loadBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    ObserverManager.getInstence().notifyUi(action, throwable==null?"文件上传失败":throwable.getMessage(), 3);
                }
            });
        }else{
            _postUnLoadData(action, waybillNo, loadBean);
        }
    }
    /**
     * Starts from getCommonParams and adds the load fields; the voucher is added only when not
     * null.
     */
    private void _postLoadData(int action, String waybillNo, OrderBean.LoadBean loadBean){
        HttpParams httpParams = getCommonParams();
        httpParams.addParam("loadAddress",loadBean.getLoadAddress());
        httpParams.addParam("loadNum",loadBean.getLoadNum());
        httpParams.addParam("loadTime",loadBean.getLoadTime());
        // A null voucher means the parameter is left out instead of being sent empty.
        httpParams.addParamNotNull("loadVoucher",loadBean.getLoadVoucher());
        httpParams.addParam("waybillNo",waybillNo);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.ORDER_POST_LOADINFO, httpParams, this, null);
    }
    /**
     * Builds the unload form from the same LoadBean getters as the load form, sent under
     * unload-prefixed names.
     */
    private void _postUnLoadData(int action, String waybillNo, OrderBean.LoadBean loadBean){
        HttpParams httpParams = getCommonParams();
        // The unload address, count and time come from the bean's load getters.
        httpParams.addParam("unloadAddress",loadBean.getLoadAddress());
        httpParams.addParam("unloadNum",loadBean.getLoadNum());
        httpParams.addParam("unloadTime",loadBean.getLoadTime());
        httpParams.addParamNotNull("unloadVoucher",loadBean.getLoadVoucher());
        httpParams.addParam("waybillNo",waybillNo);
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.ORDER_POST_UNLOADINFO, httpParams, this, null);
    }

    /**
     * 发起投诉
     * @param action
     * @param waybillNo
     * @param carrierId
     * @param complaintType
     * @param contents
     * @param imageAdapter
     * @param videoAdapter
     */
    public void postComplaintOrder(int action, final String waybillNo, String carrierId,
                                   String complaintType, String contents,
                                   GridViewImageAdapter imageAdapter,
                                   GridViewImageAdapter videoAdapter){
        // Images and videos go into one list so a single upload call handles both.
        List<AttachFileBean> attachFileBeans = new ArrayList<>();
        // An empty or missing image list is skipped; each adapter is read with getDataList.
        if (StringUtil.isListValidate(imageAdapter.getDataList())) {
            for (int i=0; i<imageAdapter.getDataList().size(); i++) {
                // Each adapter item is a LocalMedia, turned here into an AttachFileBean; images
                // come before videos.
                attachFileBeans.add(AttachFileBean.parseFromLocalMedia(imageAdapter.getDataList().get(i)));
            }
        }

        // Videos are added after the images, so uploaded results can still be split by their
        // isVideo flag.
        if (StringUtil.isListValidate(videoAdapter.getDataList())) {
            for (int i=0; i<videoAdapter.getDataList().size(); i++) {
                attachFileBeans.add(AttachFileBean.parseFromLocalMedia(videoAdapter.getDataList().get(i)));
            }
        }

        // With no attachments the complaint is sent directly with null img and video, and
        // addParamNotNull leaves both out.
        if (StringUtil.isListValidate(attachFileBeans)) {
            // Copies of the parameters are captured by the anonymous consumer below.
            final String cCarrierId = carrierId;
            final String cComplaintType = complaintType;
            final String cContent = contents;
            // The consumer's parameter shares the local list's name but holds the uploaded results
            // with server paths.
            new AppUploadManager().uploadFile(attachFileBeans).subscribe(new Consumer<AttachFileBean[]>() {
                @Override
                public void accept(AttachFileBean[] attachFileBeans) throws Throwable {
                    // Both stay null when no file of that kind was uploaded, so that parameter is
                    // left out of the request.
                    String imgPath = null;
                    String videoPath = null;

                    for (int i=0; i< attachFileBeans.length; i++) {
                        AttachFileBean bean = attachFileBeans[i];
                        // Each uploaded file is sorted by its own isVideo flag, and its path goes
                        // on the end of the matching comma list, so images p1, p2 and video v1
                        // give "p1,p2" and "v1".
                        if (bean.isVideo) {
                            videoPath = StringUtil.isEmpty(videoPath) ? bean.path : (videoPath + "," + bean.path);
                        } else {
                            imgPath = StringUtil.isEmpty(imgPath) ? bean.path : imgPath + "," + bean.path;
                        }
                    }

                    // Sends the complaint only after every file has uploaded.
                    _postComplaintOrder(action, waybillNo, cCarrierId, cComplaintType, cContent, imgPath, videoPath);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    // On upload failure no complaint is sent; the UI gets the error text with
                    // status 3.
                    ObserverManager.getInstence().notifyUi(action, throwable==null?"文件上传失败":throwable.getMessage(), 3);
                }
            });
        } else {
            // Uses the original arguments, since nothing needs capturing on this path.
            _postComplaintOrder(action, waybillNo, carrierId, complaintType, contents, null, null);
        }
    }

    /**
     * 发起投诉
     * @param action
     * @param waybillNo
     * @param carrierId
     * @param complaintType
     * @param contents
     * @param img
     * @param video
     */
    private void _postComplaintOrder(int action, String waybillNo, String carrierId,
                                     String complaintType, String contents, String img, String video){
        // The complaint is filed by the current driver against the given carrier, with defendant
        // fixed at "0"; img and video are comma-separated server path lists.
        HttpParams params = new HttpParams()
                .addParam("waybillNo",waybillNo)
                .addParam("driverId",SpUtils.getUserInfo().getId())
                .addParam("carrierId",carrierId)
                .addParam("defendant","0")
                .addParam("content",contents)//投诉描述
                .addParamNotNull("img",img)
                .addParamNotNull("video",video)
                .addParam("complaintType",complaintType);
        // Success reports the message text from the body with status 0.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.ORDER_SAVECOMPLAINT, params, this, null);
    }

    /**
     * 获取我发起的投诉订单列表
     * @param action
     */
    public void getSendComplaintList(int action,int pageNumber,int pageSize){
        // Same parameters as the pending list; only the URL differs.
        HttpParams params = new HttpParams()
                .addParam("id",SpUtils.getUserInfo().getId())
                .addParam("status","1").addParam("pageNumber",""+pageNumber)
                .addParam("pageSize",String.valueOf(pageSize));
        // The paged reply is parsed in success by whichever logic action the caller passed.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.SEND_COMPLAINTLIST + params.getParamString(), this, null);
    }

    /**
     * 获取我收到的投诉订单列表
     * @param action
     */
    public void getReceiveComplaintList(int action,int pageNumber,int pageSize){
        // Uses the same parameter set as the sent list, against the received-complaints URL.
        HttpParams params = new HttpParams()
                .addParam("id",SpUtils.getUserInfo().getId())
                .addParam("status","1").addParam("pageNumber",""+pageNumber)
                .addParam("pageSize",String.valueOf(pageSize));
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action,
                UrlConstants.Order.RECEIVE_COMPLAINTLIST + params.getParamString(), this, null);
    }

    /**
     * 签署合同
     * @param action
     */
    public void signTheContract(int action){
        // Both the type and the contract id are fixed values here; the method takes no contract
        // argument.
        HttpParams params = new HttpParams()
                .addParam("type","2")
                .addParam("contractId","TC1641463277328");
        // success returns the raw data field of the generic response with status 0.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action,
                UrlConstants.Order.SIGN_THE_CONTRACT,params,this,null);
    }

    /**
     * 获取指定订单评价
     * @param action
     * @param waybillNo
     */
    public void getOrderEvaluate(int action, String waybillNo){
        // The evaluated type is fixed at "2".
        HttpParams param = new HttpParams().addParam("waybillNo",waybillNo)
                .addParam("evaluatedType","2");
        // success reads the body's "data" field and parses it into an OrderEvaluate.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Order.GET_EVALUATE_BY_ORDER+param.getParamString(),this,null);
    }

    /**
     * Every listener reply of this class ends here; results use status 0 and errors status 3.
     */
    @Override
    protected void success(int requestId, int action, String data, Object synOption) {
        // dispatch on the logic action, but notify the UI with the original action
        int logicAction = getLogicAction(action);

        // Parsed once as a generic response so its success flag and code can be checked; typed
        // branches parse the body again.
        DataResponse<Object> response = GsonHelper.fromJson(data,new TypeToken<DataResponse<Object>>(){}.getType());
        // Remind replies get a message picked by response code, sent before the success check
        // below, so the UI may also get a second notification from that check.
        if(logicAction ==Actions.Order.ACTION_REMIND_CARRIER_PAYMENT && response!=null){
            String msg = null;
            // Codes 0, 2 and 3 each map to a fixed message; any other code gives a null message.
            if(response.getCode() == 0){
                msg = "您好，货主已收到您的催单请求，请您耐心等待，间隔半个小时以后方可再次催单。";
            }else if(response.getCode() == 2){
                msg = "您好，货主已收到您的催单请求，请您耐心等待。";
            }else if(response.getCode() == 3){
                msg = "您好，货主已收到您的催单请求，一天最多可催3次";
            }else{
                msg = null;
            }

            // Posted with status 0 whatever the code, even when msg is null.
            ObserverManager.getInstence().notifyUi(action, msg, 0);
        }
        // A null parse or an unsuccessful response goes to the error branch at the end; success
        // replies whose action matches no branch send nothing.
        if(null != response&&response.isSuccess()){
            // The list actions re-parse the whole body as a paged response of the item type each
            // one expects.
            if (logicAction == Actions.Order.ACTION_ORDER_LIST) {
                // The paged response is passed on whole, so the UI reads the items and paging
                // fields from it.
                DataPagerListResponse<OrderListBean> orderListResponse = GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<OrderListBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, orderListResponse, 0);
            }
            else if (logicAction == Actions.Order.ACTION_PAYMENT_ORDER_LSIT) {
                DataPagerListResponse<PaymentOrderListBean> orderListResponse = GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<PaymentOrderListBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, orderListResponse, 0);
            }
            else if (logicAction == Actions.Order.ACTION_COMPLAINT_ORDER_LSIT) {
                DataPagerListResponse<ComplaintOrder> orderListResponse = GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<ComplaintOrder>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, orderListResponse, 0);
            }
            else if (logicAction == Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT ) {
                DataPagerListResponse<ComplaintOrder> orderListResponse = GsonHelper.fromJson(data,new TypeToken<DataPagerListResponse<ComplaintOrder>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, orderListResponse, 0);
            }
            else if (logicAction == Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                DataResponse<OrderBadgeNumber> badgeNumber = GsonHelper.fromJson(data, new TypeToken<DataResponse<OrderBadgeNumber>>() {}.getType());
                // If parsing fails the UI gets null rather than an error.
                ObserverManager.getInstence().notifyUi(action, badgeNumber != null ? badgeNumber.getData():null, 0);
            }
            else if (logicAction == Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER) {
                // The payment badge data is a bare integer, not an object.
                DataResponse<Integer> badgeNumber = GsonHelper.fromJson(data, new TypeToken<DataResponse<Integer>>() {}.getType());
                // A missing response or missing data is reported as a count of 0.
                ObserverManager.getInstence().notifyUi(action,badgeNumber == null || badgeNumber.getData() == null ? 0 : badgeNumber.getData(), 0);
            }
            else if (logicAction == Actions.Order.ACTION_CANCEL_ORDER) {
                // Returns the OrderListBean that cancelOrder passed as syn, not data from the
                // reply.
                ObserverManager.getInstence().notifyUi(action, synOption, 0);
            }
            else if (logicAction == Actions.Order.ACTION_ORDER_DETAIL) {
                // Order detail data is parsed as an OrderListBean, the same type the list items
                // use.
                DataResponse<OrderListBean> orderListResponse = GsonHelper.fromJson(data, new TypeToken<DataResponse<OrderListBean>>() {}.getType());
                // A failed typed parse is reported with status 3, using the message from the body.
                if (orderListResponse == null) {
                    ObserverManager.getInstence().notifyUi(action, getMsg(data), 3);
                }else {
                    ObserverManager.getInstence().notifyUi(action, orderListResponse.getData(), 0);
                }
            }
            else if (logicAction == Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO) {
                // Only the "data" member of the body is pulled out and parsed directly into
                // OrderEvaluate.
                OrderEvaluate evaluate = GsonHelper.fromJson(GsonHelper.getValue(data,"data"), OrderEvaluate.class);
                ObserverManager.getInstence().notifyUi(action, evaluate, 0);
            }
            else if (logicAction == Actions.Order.ACTION_PAYMENT_ORDER_DETAIL) {
                // Handled exactly like order detail, including the status 3 path when parsing
                // fails.
                DataResponse<OrderListBean> orderListResponse = GsonHelper.fromJson(data, new TypeToken<DataResponse<OrderListBean>>() {}.getType());
                if (orderListResponse == null) {
                    ObserverManager.getInstence().notifyUi(action, getMsg(data), 3);
                } else {
                    ObserverManager.getInstence().notifyUi(action, orderListResponse.getData(), 0);
                }
            }
            else if (logicAction == Actions.Order.ACTION_ORDER_POST_LAODINFO) {
                // The load branch sends only the message text, not a parsed object.
                ObserverManager.getInstence().notifyUi(action, getMsg(data), 0);
            }
            else if(logicAction == Actions.Order.SIGN_THE_CONTRACT){
                // The generic response's data is passed on as parsed, without conversion to a
                // typed bean.
                ObserverManager.getInstence().notifyUi(action, response.getData(), 0);
            }
            else if (logicAction == Actions.Order.ACTION_COMPLAINT_ORDER) {
                // The complaint branch, like the load branch, returns only the message text from
                // the body.
                ObserverManager.getInstence().notifyUi(action, getMsg(data), 0);
            }

        }else{
            // The error text is taken from the raw body and sent with status 3 under the original
            // action.
            ObserverManager.getInstence().notifyUi(action, getError(data), 3);
        }
    }

}
