/*
 * Sells track-query days for one truck: the user keeps or edits a list of dates, each priced at 2,
 * picks Alipay or WeChat, and pays. Pressing pay sends an order request. The response comes back
 * through onReceiverNotify, which starts the matching payment SDK and stores the orderId. A
 * confirmed payment starts a timer that polls that order's pay state until the server reports
 * dates with or without track data. The screen then either shows the missing dates in a dialog or
 * opens the track map and finishes with RESULT_OK. The showBuyDate list feeds the grid adapter,
 * the price labels and the pay request.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.XRadioGroup;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.renlevio.transport.driver.service.track.adapter.SelectDateAdapter;
import com.renlevio.transport.driver.service.track.bean.AlipayOrderBean;
import com.renlevio.transport.driver.service.track.bean.PayStateBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.renlevio.transport.driver.service.track.bean.WXPayOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CashierActivity extends BaseActivity {

    private final TrackQueryLogic trackQueryLogic = new TrackQueryLogic();
    private TextView tvMoney;
    private ShapeTextView tvDays;
    private XRadioGroup rgPay;
    private RelativeLayout rlSelectDate;
    private RecyclerView recSelectDate;
    private ShapeTextView tvPay;
    private SelectDateAdapter selectDateAdapter;
    /**
     * Dates still to be paid for. It is set from the intent in initData, replaced wholesale by the
     * calendar callback and shrunk by item clicks, and it must be non-null before setTopInfo or
     * pay run.
     */
    private List<SelectItemBean> showBuyDate;
    private String truckPlateNumber;
    private RadioButton payAli;
    private RadioButton payWechat;
    /**
     * Kept so the payment-type subscription can be disposed in onDestroy.
     */
    private Disposable paymentTypeDisposable;

    /**
     * Built on first use by getWxApi and then reused for every WeChat request.
     */
    private IWXAPI api;

    @Override
    protected int[] getObserverActions() {
        // Besides this screen's own action, the activity listens for the WeChat pay result, which
        // is the only way a WeChat payment reaches paySuccess.
        return new int[]{uiAction(), Actions.Wallet.ACTION_WECHAT_PAY_RESULT};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_cashier;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        tvMoney = findViewById(R.id.tv_money);
        tvDays = findViewById(R.id.tv_days);
        rgPay = findViewById(R.id.rg_pay);
        rlSelectDate = findViewById(R.id.rl_select_date);
        recSelectDate = findViewById(R.id.rec_select_date);
        tvPay = findViewById(R.id.tv_pay);
        initSelectDate();
        setListener();
        payAli = (RadioButton) findViewById(R.id.pay_ali);
        payWechat = (RadioButton) findViewById(R.id.pay_wechat);
        paymentTypeDisposable = BaseLogic.paymentType()
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        payAli.setVisibility(integer != 1 ? View.VISIBLE : View.GONE);
                        payWechat.setVisibility(integer != 2 ? View.VISIBLE : View.GONE);
                        // Value 0 shows both options, 1 shows only WeChat and checks it, and 2
                        // shows only Alipay and checks it; any other value hides both. Checking
                        // the single visible option makes rgPay report it when pay() reads the
                        // checked id.
                        if (integer == 0){
                            payAli.setVisibility(View.VISIBLE);
                            payWechat.setVisibility(View.VISIBLE);
                        }else if (integer == 1){
                            payAli.setVisibility(View.GONE);
                            payWechat.setVisibility(View.VISIBLE);
                            payWechat.setChecked(true);
                        }else if (integer == 2){
                            payAli.setVisibility(View.VISIBLE);
                            payWechat.setVisibility(View.GONE);
                            payAli.setChecked(true);
                        }else {
                            payAli.setVisibility(View.GONE);
                            payWechat.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // If the payment type cannot be fetched, both options stay available.
                        payAli.setVisibility(View.VISIBLE);
                        payWechat.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void initSelectDate() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets 8dp on each side, so neighbouring cells end up 16dp apart.
                outRect.set(padding, padding, padding, padding);
            }
        };
        // Lays the dates out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recSelectDate.setLayoutManager(gridLayoutManager);
        selectDateAdapter = new SelectDateAdapter();
        recSelectDate.setAdapter(selectDateAdapter);
        recSelectDate.addItemDecoration(itemDecoration);
        selectDateAdapter.setOnItemClickListener((itemView, position) -> {
            // Tapping a date removes it, but the last one is kept, so item clicks never empty the
            // list that pay() and setTopInfo() read. For example, with 3 dates, one tap leaves 2
            // and the total drops from 6 to 4.
            if (showBuyDate.size() > 1) {
                showBuyDate.remove(position);
                selectDateAdapter.notifyDataSetChanged();
                setTopInfo();
            } else {
                toastShort("至少选择一天购买日期");
            }

        });
    }

    /**
     * Collects the raw date strings so the calendar dialog opens with the current selection
     * preselected.
     */
    List<String> formatDate(List<SelectItemBean> dateList) {
        List<String> list = new ArrayList<>();
        for (SelectItemBean bean : dateList) {
            list.add(bean.getDate());
        }
        return list;
    }


    private void setListener() {
        rlSelectDate.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            new CalendarDialog.Builder(getContext(), truckPlateNumber)
                    .setDefaultSelectList(formatDate(showBuyDate))
                    .setCallback(new ActivitySimpleCallBack<List<SelectItemBean>>() {
                        @Override
                        public void onCallBack(List<SelectItemBean> data) {
                            List<SelectItemBean> showList = new ArrayList<>();
                            for (SelectItemBean selectItemBean : data) {
                                // Dates the calendar marks as already bought are dropped, so only
                                // unpaid days are shown and charged. The filtered list replaces
                                // showBuyDate rather than merging into it.
                                if (!selectItemBean.isHasBuy()) {
                                    showList.add(selectItemBean);
                                }
                            }
                            showBuyDate = showList;
                            selectDateAdapter.setData(showList);
                            setTopInfo();
                        }
                    }).show();

        });
        tvPay.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Does nothing when the list is null or empty.
            if (!StringUtil.isListValidate(showBuyDate)) {
                return;
            }
            pay();
        });
    }

    /**
     * Shows the loading dialog, which stays up until an order response, an error event or the
     * Alipay SDK result hides it.
     */
    private void pay() {
        showDialog();
        List<String> list = new ArrayList();
        for (SelectItemBean selectItemBean : showBuyDate) {
            list.add(TimeUtil.formatTime(TimeUtil.parseTime(selectItemBean.getDate(), "yyyy.MM.dd"), "yyyy-MM-dd"));
        }
        String date = StringUtil.formatStr(",", list);
        int i = rgPay.getCheckedRadioButtonId();
        // trackPay gets "1" for WeChat and "2" otherwise, so Alipay is used even when no button is
        // checked. Each channel uses its own action, so the response is routed to the matching
        // branch of onReceiverNotify.
        if (i == R.id.pay_wechat) {
            trackQueryLogic.trackPay(multiAction(Actions.TrackQuery.ACTION_TRACK_PAY_WECHAT), "1", truckPlateNumber, date);
        } else { // 默认使用支付宝支付
            trackQueryLogic.trackPay(multiAction(Actions.TrackQuery.ACTION_TRACK_PAY_ALIPAY), "2", truckPlateNumber, date);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs initView to have run first, because selectDateAdapter is created there.
        truckPlateNumber = getIntent().getStringExtra("truckPlateNumber");
        showBuyDate = (List<SelectItemBean>) getIntent().getSerializableExtra("selectedDate");
        selectDateAdapter.setData(showBuyDate);
        setTopInfo();
    }

    private void setTopInfo() {
        // Each day costs 2. With 3 dates, tvMoney shows 6, tvDays shows 共选择3天 and the button shows
        // 确认支付6元.
        tvMoney.setText(String.valueOf(showBuyDate.size() * 2));
        tvDays.setText(String.format("共选择%d天", showBuyDate.size()));
        tvPay.setText(String.format("确认支付%d元", showBuyDate.size() * 2));
    }


    @Override
    public void onReceiverNotify(int action, Object param, int eventType) {
        // Event type 0 carries a successful payload, handled by action. Types 3 and 4 both hide
        // the loading dialog and toast param, and type 3 skips an empty message.
        switch (eventType) {
            case 0:
                if (action == Actions.TrackQuery.ACTION_TRACK_PAY_WECHAT) {
                    hideDialog();
                    WXPayOrderBean responseBean = (WXPayOrderBean) param;
                    if (responseBean != null) {
                        // orderId is kept because the later pay-state polling queries this order.
                        orderId = responseBean.orderId;
                        wxPay(responseBean);
                    }
                } else if (action == Actions.TrackQuery.ACTION_TRACK_PAY_ALIPAY) {
                    // The loading dialog stays open here; alipay() hides it once the SDK returns.
                    AlipayOrderBean alipayOrderBean = (AlipayOrderBean) param;
                    orderId = alipayOrderBean.orderId;
                    alipay(alipayOrderBean);
                } else if (action == Actions.Wallet.ACTION_WECHAT_PAY_RESULT) {
                    paySuccess();
                } else if (action == Actions.TrackQuery.ACTION_CHECK_PAY_STATE) {
                    PayStateBean payStateBean = (PayStateBean) param;
                    if (payStateBean != null) {
                        // A non-empty noData list takes priority: those dates are shown in
                        // ReturnDialog before anything else happens.
                        if (StringUtil.isListValidate(payStateBean.noData)) {//部分 未出轨迹的弹框
                            hideDialog();
                            stopTimer();
                            // Stopping the timer and removing this observer keeps later poll
                            // results from showing the dialog again or finishing the screen a
                            // second time.
                            ObserverManager.getInstence().removeObserver(CashierActivity.this);
                            new ReturnDialog.Builder(getContext())
                                    .setData(payStateBean.noData)
                                    .addOnDismissListener(new BaseDialog.OnDismissListener() {
                                        @Override
                                        public void onDismiss(BaseDialog dialog) {
                                            if (StringUtil.isListValidate(payStateBean.dataList)) {
                                                // Opens the map for the last entry of haveData, then
                                                // returns RESULT_OK to the caller.
                                                ATTrackMap.start(getContext(), truckPlateNumber, payStateBean.haveData.get(payStateBean.haveData.size() - 1));
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            } else {
                                                // When no date has data, addListener() runs after
                                                // the dialog is dismissed and the screen stays open.
                                                addListener();
                                            }
                                        }
                                    }).show();
                        } else if (StringUtil.isListValidate(payStateBean.dataList)) {
                            hideDialog();
                            stopTimer();
                            ObserverManager.getInstence().removeObserver(CashierActivity.this);
                            // Same exit as the dialog path, but taken at once when every requested
                            // date already has track data.
                            ATTrackMap.start(getContext(), truckPlateNumber, payStateBean.haveData.get(payStateBean.haveData.size() - 1));
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                }
                break;
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(param))) {
                    toast(String.valueOf(param));
                }
                break;
            case 4:
                hideDialog();
                toast(param);
                break;
        }
    }

    /**
     * The API is created and registered with the app id only on the first call; later calls return
     * the cached instance.
     */
    private IWXAPI getWxApi() {
        if (api == null) {
            String AppId = "YOUR_WECHAT_APP_ID";
            api = WXAPIFactory.createWXAPI(this, AppId, true);
            api.registerApp(AppId);
        }
        return api;
    }

    /**
     * Copies the server-signed order fields unchanged into a PayReq. The outcome is not returned
     * here; it arrives later as ACTION_WECHAT_PAY_RESULT.
     */
    private void wxPay(WXPayOrderBean data) {
        PayReq request = new PayReq();
        request.appId = data.payData.appid;
        request.partnerId = data.payData.partnerid;
        request.prepayId = data.payData.prepayid;
        request.packageValue = data.payData.packageX;
        request.nonceStr = data.payData.noncestr;
        request.timeStamp = data.payData.timestamp;
        request.sign = data.payData.sign;
        getWxApi().sendReq(request);
    }

    private void alipay(AlipayOrderBean data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a pool thread and posts the UI
        // work back with runOnUiThread.
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                PayTask alipay = new PayTask(CashierActivity.this);
                Map<String, String> result = alipay.payV2(data.payData.ali_pay_trade_app_pay_response, true);
                runOnUiThread(() -> {
                    hideDialog();
                    String resultStatus = result.get("resultStatus");//9000，支付成功
                    String resultMsg = result.get("memo");
                    // Status 6001 ends quietly, 9000 goes on to the pay-state check, and any other
                    // status is shown as a toast with the status in brackets, followed by the memo
                    // or 支付失败.
                    if (!"6001".equals(resultStatus) && !"9000".equals(resultStatus)) {//6001是用户取消支付
                        toast("[" + resultStatus + "]" + (StringUtil.isEmpty(resultMsg) ? "支付失败" : resultMsg));
                        return;
                    }
                    if ("9000".equals(resultStatus)) {
                        paySuccess();
                    }
                });
            } catch (Exception e) {
                hideDialog();
            }
        });
    }

    /**
     * Both payment channels end here, so the confirmed state always comes from the server poll,
     * not from the SDK result alone.
     */
    private void paySuccess() {
        hideDialog();
        checkPayState();
    }

    private String orderId;

    /**
     * Any earlier timer is stopped first, so only one poll runs at a time. The interval first
     * fires after 1s with tick 0, so queries go out at about 1s, 6s, 11s and so on until stopTimer
     * runs. Timer errors are ignored.
     */
    private void checkPayState() {
        showDialog(getString(R.string.common_querying));
        stopTimer();
        // 每秒计时一次，每5次查询一次支付状态
        timerTask = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong % 5 == 0) {
                        trackQueryLogic.checkPayState(multiAction(Actions.TrackQuery.ACTION_CHECK_PAY_STATE), orderId);
                    }
                }, throwable -> {
                });
    }

    private Disposable timerTask;

    /**
     * Can be called any number of times, and before any timer exists.
     */
    private void stopTimer() {
        if (timerTask != null && !timerTask.isDisposed()) {
            timerTask.dispose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (paymentTypeDisposable != null) {
            paymentTypeDisposable.dispose();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

}
