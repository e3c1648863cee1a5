/*
 * Shows one transport order to the driver and lets them submit load or unload data, pay, cancel,
 * call the loading contact and open route or navigation. The order arrives as a parcelable under
 * the "data" key. fillView draws it at once, and getDetail asks OrderLogic for a fresh copy and
 * its evaluation. Those replies, and the load, unload and cancel replies, come back through
 * onReceiverNotify keyed by action constant, which swaps orderBean and redraws. The status code
 * picks what is shown: 1 shows the load form, 2 the unload form, 7 the pay button, and 5 and 6
 * hide the button bar.
 */
package com.renlevio.transport.driver.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.OrderEvaluate;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.ui.order.dialog.CancelDialog;
import com.renlevio.transport.driver.ui.order.view.LoadCargoView;
import com.renlevio.transport.driver.ui.order.view.LoadingInfoView;
import com.renlevio.transport.driver.ui.order.view.UnLoadCargoView;
import com.renlevio.transport.driver.ui.order.view.UnLoadingInfoView;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.renlevio.transport.driver.widgets.AddressViewNew;
import com.renlevio.transport.driver.widgets.CopyView;
import com.renlevio.transport.driver.widgets.EvaluateView;

import java.util.List;

public class ATOrderDetail extends BaseActivity {
    /**
     * Order shared by every handler and by fillView. It is replaced by each detail reply and by
     * onNewIntent, and its status is changed locally after a cancel or a successful payment. Most
     * handlers read it without a null check, so they rely on initData having finished the activity
     * when it was missing.
     */
    OrderListBean orderBean;


    private TextView tvCargo;
    private TextView tvRemark;
    private TextView tvFreightMoney;
    private TextView tvDeposit;
    private TextView tvReturn;
    private ShapeTextView tvPayStatus;
    private TextView tvDepositRemark;
    private TextView tvServiceMoney;
    private AppCompatTextView tvDistance;

    private TextView tvTruckPlateNumber;
    private AppCompatTextView tvRouteDistance;

    private CopyView layoutCaroNo;
    private CopyView layoutCaroNoDate;
    private CopyView layoutOrderNo;
    private CopyView layoutOrderNoDate;
    private CopyView layoutPayOrderNo;
    private CopyView layoutPayOrderNoDate;

    private ShapeRelativeLayout layoutUser;
    private RoundImageView ivAvatar;
    private TextView tvName;

    private ShapeLinearLayout layoutAddress;
    private LinearLayoutCompat layoutLoadInfo;
    private LinearLayoutCompat layoutUnLoadInfo;

    private TextView tvLoadInfo;

    private TextView tvTruckSize;


    private View buttonLayoutLoad;
    private View buttonLayoutUnLoad;

    private View buttonLayout;

    private View buttonContact;
    private View buttonPay;
    private ShapeTextView btnCancel;

    private LoadCargoView loadCargo;
    private UnLoadCargoView unLoadCargo;

    private EvaluateView layoutEvaluate;

    /**
     * Only builds the Intent and does not start it. The "data" key must match the one read in
     * initData and onNewIntent, and the one written into the result in onLoadOrUnLoadComplete.
     */
    public static Intent start(Context context, OrderListBean orderBean) {
        Intent intent = new Intent(context, ATOrderDetail.class);
        intent.putExtra("data", orderBean);
        return intent;
    }

    @Override
    protected int[] getObserverActions() {
        // Registers this screen's observer action, so replies to requests tagged with multiAction
        // reach onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvLoadInfo = findViewById(R.id.tvLoadInfo);

        layoutAddress = findViewById(R.id.layoutAddress);
        tvDistance = findViewById(R.id.tvDistance);

        tvTruckPlateNumber = findViewById(R.id.tvTruckPlateNumber);

        tvRouteDistance = findViewById(R.id.tvRouteDistance);

        layoutLoadInfo = findViewById(R.id.layoutLoadInfo);
        layoutUnLoadInfo = findViewById(R.id.layoutUnLoadInfo);

        loadCargo = findViewById(R.id.loadCargo);
        unLoadCargo = findViewById(R.id.unLoadCargo);

        layoutEvaluate = findViewById(R.id.layoutEvaluate);

        tvTruckSize = findViewById(R.id.tvTruckSize);


        tvCargo = findViewById(R.id.tvCargo);
        tvRemark = findViewById(R.id.tvRemark);
        tvFreightMoney = findViewById(R.id.tvFreightMoney);
        tvDeposit = findViewById(R.id.tvDeposit);
        tvReturn = findViewById(R.id.tvReturn);
        tvPayStatus = findViewById(R.id.tvPayStatus);
        tvDepositRemark = findViewById(R.id.tvDepositRemark);
        tvServiceMoney = findViewById(R.id.tvServiceMoney);

        layoutCaroNo = findViewById(R.id.layoutCaroNo);
        layoutCaroNoDate = findViewById(R.id.layoutCaroNoDate);
        layoutOrderNo = findViewById(R.id.layoutOrderNo);
        layoutOrderNoDate = findViewById(R.id.layoutOrderNoDate);
        layoutPayOrderNo = findViewById(R.id.layoutPayOrderNo);
        layoutPayOrderNoDate = findViewById(R.id.layoutPayOrderNoDate);

        layoutUser = findViewById(R.id.layoutUser);
        // Opens the other party's profile using the carrier id and name from the order. The id is
        // turned into a string by concatenating it with an empty string. In fillView this row is
        // only visible at status 4.
        layoutUser.setOnClickListener(view -> {
            if (orderBean == null) return;
            CargoOwnerUser cargoOwnerUser = new CargoOwnerUser();
            cargoOwnerUser.setId("" + orderBean.getCarrierId());
            cargoOwnerUser.setUserName(orderBean.getCarrierName());
            ATCargoOwner.start(ATOrderDetail.this, cargoOwnerUser);
        });
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);

        buttonLayout = findViewById(R.id.buttonLayout);
        buttonLayoutLoad = findViewById(R.id.buttonLayoutLoad);
        buttonLayoutUnLoad = findViewById(R.id.buttonLayoutUnLoad);
        buttonContact = findViewById(R.id.buttonContact);

        // All three contact buttons share contact(), which dials the first loading address's
        // contact number.
        findViewById(R.id.btnContactLoad).setOnClickListener(view -> {
            contact();
        });
        findViewById(R.id.btnContactUnLoad).setOnClickListener(view -> {
            contact();
        });
        buttonContact.setOnClickListener(view -> {
            contact();
        });
        // The load and unload buttons both go through commit(), which picks the load or unload
        // submission from the current status rather than from which button was pressed.
        findViewById(R.id.buttonLoad).setOnClickListener(view -> {
            commit();
        });
        findViewById(R.id.buttonUnLoad).setOnClickListener(view -> {
            commit();
        });

        // Needs both route lists to be non-empty. The route runs from the first loading address to
        // the last unloading address, so middle stops are left out of this call.
        findViewById(R.id.btnRoute).setOnClickListener(view -> {
            if (orderBean == null) {
                return;
            }
            if (!StringUtil.isListValidate(orderBean.getLoadRoutes())) {
                return;
            }
            if (!StringUtil.isListValidate(orderBean.getUnloadRoutes())) {
                return;
            }
            NavUtils.showRoute(ATOrderDetail.this, orderBean.getLoadRoutes().get(0), orderBean.getUnloadRoutes().get(orderBean.getUnloadRoutes().size() - 1));
        });
        // Navigates only to the first loading address, and does nothing when there are no load
        // routes.
        findViewById(R.id.btnNav).setOnClickListener(view -> {
            if (orderBean == null) {
                return;
            }
            if (!StringUtil.isListValidate(orderBean.getLoadRoutes())) {
                return;
            }
            ShipAddress address = orderBean.getLoadRoutes().get(0);
            new MenuDialog.Builder(getContext())
                    .setListener(new MenuDialog.OnListener() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, Object object) {
                            // The menu position matches the order of the three setList entries: 0
                            // goes to gaodeRoute, 1 to baiduRoute, and anything else to
                            // tencentGuide.
                            if (position == 0) {
                                NavUtils.gaodeRoute(getContext(), address.getDestinationAddress(), address.getLat(), address.getLon());
                            } else if (position == 1) {
                                NavUtils.baiduRoute(getContext(), address.getDestinationAddress(), address.getLat(), address.getLon());
                            } else {
                                NavUtils.tencentGuide(getContext(), address.getDestinationAddress(), address.getLat(), address.getLon());
                            }
                        }
                    })
                    .setList("高德地图", "百度地图", "腾讯地图")
                    .show();

        });

        tvServiceMoney.setOnClickListener(view -> {
            // Debounced so a quick double tap does not stack two copies of the information dialog.
            // The dialog only shows a layout and closes on its confirm button.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            new BaseDialog.Builder(ATOrderDetail.this)
                    .setContentView(R.layout.dialog_service_money)
                    .setOnClickListener(R.id.btnConfirm, (dialog, btnView) -> {
                        dialog.dismiss();
                    })
                    .show();
        });
        buttonPay = findViewById(R.id.buttonPay);
        btnCancel = findViewById(R.id.btnCancel);
        buttonPay.setOnClickListener(view -> {
            if (orderBean == null) {
                return;
            }
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // ATPay reports back through the callback. The order is reloaded and RESULT_OK is
            // passed up whenever payment returns OK. Only when the result's "data" flag is true
            // does the screen first move the order to status 1 and redraw it. This shows the load
            // form before the detail request replies.
            ATPay.start(ATOrderDetail.this, orderBean, new OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        if (data != null && data.getBooleanExtra("data", false)) {
                            orderBean.setStatus(1);
                            fillView();
                        }
                        getDetail();
                        setResult(RESULT_OK);
                    }
                }
            });

        });
        btnCancel.setOnClickListener(view -> {
            if (orderBean == null) {
                return;
            }
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            new CancelDialog.Builder(getContext())
                    .setCancelable(true)
                    .setOrder(orderBean)
                    .setListener(new CancelDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The progress dialog opened here is closed in onReceiverNotify,
                            // either by the ACTION_CANCEL_ORDER branch or by the failure branch
                            // for states 3 and 4.
                            showDialog();
                            OrderLogic.getInstance().cancelOrder(multiAction(Actions.Order.ACTION_CANCEL_ORDER), orderBean);

                        }

                        @Override
                        public void onContact(BaseDialog dialog) {
                            showDialog();
                            // Contacting the carrier first notifies the server. Only on success
                            // does it close the cancel dialog and dial the loading contact. On
                            // failure the cancel dialog stays open and the message is shown as a
                            // toast.
                            OrderLogic.getInstance().contactCarrier(orderBean.getWaybillNo(), new SimpleHttpCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    hideDialog();
                                    dialog.dismiss();
                                    contact();
                                }

                                @Override
                                public void onFailed(String message) {
                                    hideDialog();
                                    toastShort(message);
                                }
                            });
                        }
                    })
                    .show();
        });
    }


    /**
     * Takes the phone number from the first loading address only. With no load routes nothing
     * happens and no message is shown.
     */
    private void contact() {
        List<ShipAddress> loadList = orderBean.getLoadRoutes();
        if (StringUtil.isListValidate(loadList)) {
            AndroidUtil.showDial(getContext(), loadList.get(0).getPersonCellphone());
        }
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * Status 1 submits the load form and status 2 the unload form. Each is submitted only after
     * its view's check() passes, and any other status just closes the screen. Both submissions use
     * the same action, ACTION_ORDER_POST_LAODINFO, so one reply branch in onReceiverNotify handles
     * both.
     */
    void commit() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (orderBean.getStatus() == 1) {
            if (! loadCargo.check()) {
                return;
            }
            showDialog();
            OrderLogic.getInstance().postLoadData(multiAction(Actions.Order.ACTION_ORDER_POST_LAODINFO), orderBean.getWaybillNo(), loadCargo.getParam());
        } else if (orderBean.getStatus() == 2) {
            if (!unLoadCargo.check()) {
                return;
            }
            showDialog();
            OrderLogic.getInstance().postUnLoadData(multiAction(Actions.Order.ACTION_ORDER_POST_LAODINFO), orderBean.getWaybillNo(), unLoadCargo.getParam());
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in line with the newest intent. orderBean is replaced even
        // when the new extra is null. Only a non-null order starts a reload, and the redraw then
        // waits for the detail reply, since fillView is not called here.
        setIntent(intent);
        if (intent.hasExtra("data")) {
            OrderListBean bean = intent.getParcelableExtra("data");
            orderBean = bean;
            if (bean == null) {
                return;
            }
            getDetail();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the order from the "data" extra first, then falls back to the saved state under
        // the same key. If both are missing the screen closes, because fillView and getDetail
        // dereference orderBean.
        orderBean = getParcelable("data");
        if (orderBean == null && savedInstanceState != null) {
            orderBean = savedInstanceState.getParcelable("data");
        }
        if (orderBean == null) {
            finish();
            return;
        }
        // getDetail only sends requests, so fillView draws the order that was passed in right
        // away. The server copy redraws the screen when its reply arrives.
        getDetail();
        fillView();
    }

    /**
     * Returns the child at index cast to the caller's view type, or null when index is at or past
     * the child count. The cast is unchecked, so the container must hold only views of that type.
     */
    public <T extends View> T getChildViewAt(ViewGroup viewGroup, int index) {
        if (viewGroup.getChildCount() > index) {
            return (T) viewGroup.getChildAt(index);
        }
        return null;
    }

    /**
     * Redraws every section from orderBean and can run many times. The address, loading and
     * unloading containers reuse their existing child views by index and trim or add children to
     * match the list sizes, so repeated calls do not duplicate rows.
     */
    private void fillView() {

        if (StringUtil.isEmpty(orderBean.getTruckPlateNumber())) {
            tvTruckPlateNumber.setVisibility(View.GONE);
        } else {
            tvTruckPlateNumber.setVisibility(View.VISIBLE);
        }
        tvTruckPlateNumber.setText(orderBean.getTruckPlateNumber());
        // Any status below 4 shows the same paid text. Status 4 and 5 pick their wording from
        // isReturnDeposit, and at status 5 also from cancelWayBillUserType, where 3 hides the
        // label. Status 7 and any other value have their own fixed text.
        if (orderBean.getStatus() < 4) {
            tvPayStatus.setText("已支付");
        } else {
            if (orderBean.getStatus() == 4) {
                tvPayStatus.setText(orderBean.getIsReturnDeposit() == 1 ? "退回至司机" : "支付至货主");
            } else if (orderBean.getStatus() == 5) {
                if (2 == orderBean.getCancelWayBillUserType()) {
                    tvPayStatus.setText(orderBean.getIsReturnDeposit() == 1 ? "部分退回至司机" : "部分支付给货主");
                } else if (3 == orderBean.getCancelWayBillUserType()) {
                    tvPayStatus.setVisibility(View.GONE);
                } else {
                    tvPayStatus.setText(orderBean.getIsReturnDeposit() == 1 ? "退回至司机" : "支付给货主");
                }
            } else if (orderBean.getStatus() == 7) {
                tvPayStatus.setText("待支付");
            } else {
                tvPayStatus.setText("状态异常");
            }
        }

        // The distance string is parsed as a float and shown with a "km" suffix. Empty or
        // unparsable values fall back to "--km".
        if (StringUtil.isEmpty(orderBean.getDistance())) {
            tvRouteDistance.setText("--km");
        } else {
            try {
                float distance = Float.parseFloat(orderBean.getDistance());
                tvRouteDistance.setText(StringUtil.getLongFloatString(distance, 2) + "km");
            } catch (Exception e) {
                tvRouteDistance.setText("--km");
            }

        }

        LoadImageUitl.loadAvatar(orderBean.getCarrierAvatar(), ivAvatar,orderBean.getCarrierGender());
        tvName.setText(orderBean.getCarrierName());

        layoutCaroNo.setTitleText(orderBean.getCargoSourceNo());
        layoutCaroNoDate.setTitleText(orderBean.getReleaseTime());
        layoutOrderNo.setTitleText(orderBean.getWaybillNo());
        layoutOrderNoDate.setTitleText(orderBean.getCreateTime());
        layoutPayOrderNo.setTitleText(orderBean.getSettleAccountsNo());
        layoutPayOrderNoDate.setTitleText(orderBean.getSettleAccountsTime());
        // The settlement number and time rows are hidden when their values are empty, so they
        // usually appear only once the order has been settled.
        layoutPayOrderNo.setVisibility(StringUtil.isEmpty(orderBean.getSettleAccountsNo()) ? View.GONE : View.VISIBLE);
        layoutPayOrderNoDate.setVisibility(StringUtil.isEmpty(orderBean.getSettleAccountsTime()) ? View.GONE : View.VISIBLE);

        // Buttons follow the status: pay shows only at 7, the user row only at 4, and the whole
        // bar hides at 5 or 6. The load form and its buttons show only at 1, the unload form and
        // its buttons only at 2, and the contact button at 3 or 4.
        buttonPay.setVisibility(orderBean.getStatus() == 7 ? View.VISIBLE : View.GONE);
        layoutUser.setVisibility(orderBean.getStatus() == 4 ? View.VISIBLE : View.GONE);
        buttonLayout.setVisibility(orderBean.getStatus() == 5 || orderBean.getStatus() == 6
                ? View.GONE : View.VISIBLE);

        loadCargo.setVisibility(orderBean.getStatus() == 1 ? View.VISIBLE : View.GONE);
        loadCargo.setData(orderBean);
        buttonLayoutLoad.setVisibility(orderBean.getStatus() == 1 ? View.VISIBLE : View.GONE);

        unLoadCargo.setVisibility(orderBean.getStatus() == 2 ? View.VISIBLE : View.GONE);
        unLoadCargo.setData(orderBean);
        buttonLayoutUnLoad.setVisibility(orderBean.getStatus() == 2 ? View.VISIBLE : View.GONE);

        buttonContact.setVisibility(orderBean.getStatus() == 3 || orderBean.getStatus() == 4 ? View.VISIBLE : View.GONE);

        // Straight-line distance from the last known device location to the first loading address.
        // calculateLineDistance returns an int that is divided by 1000, so 12345 becomes 12.345
        // before double2Fromat formats it. Missing location, load routes or coordinates each get
        // their own placeholder text.
        LocationBean location = LocationUtils.getLastLocation();
        if (location == null) {
            tvDistance.setText("没有授权位置信息");
        } else {
            if (!StringUtil.isListValidate(orderBean.getLoadRoutes())) {
                tvDistance.setText("--km");
            } else {
                ShipAddress address =orderBean.getLoadRoutes().get(0);
                if (StringUtil.isEmpty(address.getLat()) || StringUtil.isEmpty(address.getLon())) {
                    tvDistance.setText("--km");
                } else {
                    int distance = NavUtils.calculateLineDistance("" + location.getLat(), "" + location.getLon(), address.getLat(), address.getLon());
                    tvDistance.setText(StringUtil.double2Fromat(distance / 1000f));
                }
            }
        }


        tvDeposit.setVisibility(View.VISIBLE);
        String deposi = orderBean.getIsReturnDeposit() == 1 ? "（退还）" : "（不退还）";
        tvReturn.setText(deposi);
        if (1 == orderBean.getIsReturnDeposit()) {
            tvDepositRemark.setText(R.string.dispote_return);
        } else {
            tvDepositRemark.setText(R.string.dispote_no_return);
        }
        // Deposit and service amounts are divided by 100 before formatting, so a stored 5000 is
        // shown as 50 with the currency suffix.
        tvDeposit.setText(String.format("%s元", StringUtil.formatMoney(orderBean.getDepositAmount() / 100f)));
        tvServiceMoney.setText(String.format("%s元", StringUtil.formatMoney(orderBean.getServiceAmount() / 100.)));
        tvServiceMoney.setTextColor(ContextCompat.getColor(this, R.color.orange));
        tvFreightMoney.setText(orderBean.getFormatFreightMoney());
        List<ShipAddress> loadAddress = orderBean.getLoadRoutes();
        List<ShipAddress> unloadAddress = orderBean.getUnloadRoutes();
        // The address container holds the load rows first and the unload rows after them. Example:
        // 2 load and 3 unload addresses give total 5. Extra children beyond 5 are removed from the
        // end, then indexes 0 to 1 are load rows and 2 to 4 are unload rows.
        int loadIndex = StringUtil.isListValidate(loadAddress) ? loadAddress.size() : 0;
        int unloadIndex = StringUtil.isListValidate(unloadAddress) ? unloadAddress.size() : 0;
        int total = unloadIndex + loadIndex;
        while (layoutAddress.getChildCount() > total) {
            layoutAddress.removeViewAt(layoutAddress.getChildCount() - 1);
        }

        if (loadAddress != null) {
            for (int i = 0; i < loadAddress.size(); i++) {
                ShipAddress startAddress = loadAddress.get(i);
                //加载信息
                if (i == 0) {
                    // Builds the load summary line from the first loading address. It joins the
                    // operation time cut to 10 characters plus the time scope, the load number
                    // detail, and the transport type chosen by releaseType == 1. The time part is
                    // null when there is no operation time.
                    String timeStr = StringUtil.formatStr("，", new String[]{(!StringUtil.isEmpty(startAddress.getOperationTime()) ? StringUtil.formatStr(" ", new String[]{StringUtil.cutString(startAddress.getOperationTime(), 10), startAddress.getTimeScope() + "可装"}) : null), orderBean.getLoadNumDetail(), (1 == orderBean.getReleaseType() ? "整车运输" : "零拼运输")});
                    tvLoadInfo.setText(timeStr);
                }
                AddressViewNew addressView = null;
                if (layoutAddress.getChildCount() > i) {
                    // Reused children are cast to AddressViewNew, so nothing else may be added to
                    // layoutAddress.
                    addressView = (AddressViewNew) layoutAddress.getChildAt(i);
                }
                if (addressView == null) {
                    addressView = new AddressViewNew(this);
                    layoutAddress.addView(addressView);
                }
                addressView.setStartData(startAddress);
                addressView.setImageview(i == 0 ? R.drawable.ic_loading : R.drawable.ic_loading_point);
                // Only the last load row shows its divider, and every unload row hides it.
                addressView.setDividerViewVisible(i == loadAddress.size() - 1);
            }
        }

        if (unloadAddress != null) {
            for (int i = 0; i < unloadAddress.size(); i++) {
                ShipAddress endAddress = unloadAddress.get(i);
                AddressViewNew addressView = null;
                // Unload rows start at loadIndex, which is 0 when the load list is empty. A null
                // load list skips the loop above but leaves loadIndex at 0, so unload rows then
                // start at index 0.
                if (layoutAddress.getChildCount() > loadIndex + i) {
                    addressView = (AddressViewNew) layoutAddress.getChildAt(loadIndex + i);
                }
                if (addressView == null) {
                    addressView = new AddressViewNew(this);
                    layoutAddress.addView(addressView);
                }
                addressView.setEndData(endAddress);
                addressView.setDividerViewVisible(false);
                addressView.setImageview(i == 0 ? R.drawable.ic_unloading : R.drawable.ic_unloading_point);
            }
        }

        // Title, quantity with unit and packing method are joined by " | ", with commas in the
        // packing method shown as slashes. An empty packing method is passed through unchanged, so
        // replace is never called on it.
        tvCargo.setText(StringUtil.formatStr(" | ", new String[]{orderBean.getTitle(), orderBean.getCargoNum() + orderBean.getUnitTitle(), StringUtil.isEmpty(orderBean.getPackMethod()) ? orderBean.getPackMethod() : orderBean.getPackMethod().replace(",", "/")}));
        // Empty or "no limit" size and type values get fallback texts. Otherwise commas become
        // slashes, and the size also gets a unit suffix, so "4.2,6.8" is shown as "4.2/6.8"
        // followed by the suffix.
        String truckSize = StringUtil.isEmpty(orderBean.getTruckSize()) || "不限".equals(orderBean.getTruckSize()) ? "不限车长" : orderBean.getTruckSize().replace(",", "/") + "米";
        String truckType = StringUtil.isEmpty(orderBean.getTruckType()) || "不限".equals(orderBean.getTruckType()) ? "不限车型" : orderBean.getTruckType().replace(",", "/");
        tvTruckSize.setText(truckSize + " | " + truckType);
        tvRemark.setText(StringUtil.isEmpty(orderBean.getRemark()) ? "无" : orderBean.getRemark());

        // Keeps one LoadingInfoView per load record. Surplus rows are trimmed from the end,
        // missing rows are created with full width and a dp_10 top margin, and every row is
        // refilled. An empty or missing list clears the container.
        if (StringUtil.isListValidate(orderBean.getLoad())) {
            while (layoutLoadInfo.getChildCount() > orderBean.getLoad().size()) {
                layoutLoadInfo.removeViewAt(layoutLoadInfo.getChildCount() - 1);
            }
            for (int i = 0; i < orderBean.getLoad().size(); i++) {
                LoadingInfoView loadingInfoView = getChildViewAt(layoutLoadInfo, i);
                if (loadingInfoView == null) {
                    loadingInfoView = new LoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    layoutLoadInfo.addView(loadingInfoView, layoutParams);
                }
                loadingInfoView.setVisibility(View.VISIBLE);
                loadingInfoView.setData(orderBean, orderBean.getLoad().get(i));
            }
        } else {
            layoutLoadInfo.removeAllViews();
        }

        // Same reuse scheme as the load records, applied to the unload records with
        // UnLoadingInfoView.
        if (StringUtil.isListValidate(orderBean.getUnload())) {
            while (layoutUnLoadInfo.getChildCount() > orderBean.getUnload().size()) {
                layoutUnLoadInfo.removeViewAt(layoutUnLoadInfo.getChildCount() - 1);
            }
            for (int i = 0; i < orderBean.getUnload().size(); i++) {
                UnLoadingInfoView unLoadingInfoView = getChildViewAt(layoutUnLoadInfo, i);
                if (unLoadingInfoView == null) {
                    unLoadingInfoView = new UnLoadingInfoView(this);
                    LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
                    layoutUnLoadInfo.addView(unLoadingInfoView, layoutParams);
                }
                unLoadingInfoView.setData(orderBean, orderBean.getUnload().get(i));
                unLoadingInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            layoutUnLoadInfo.removeAllViews();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Sends the detail and evaluation requests together. Their replies are handled separately in
     * onReceiverNotify, so either can arrive first.
     */
    void getDetail() {
        OrderLogic.getInstance().getOrderDetail(multiAction(Actions.Order.ACTION_ORDER_DETAIL), orderBean.getWaybillNo());
        OrderLogic.getInstance().getOrderEvaluate(multiAction(Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO), orderBean.getWaybillNo());
    }

    /**
     * Decides whether this submission finished the stage, counting the record just posted.
     * Example: alreadyLoadCount 2 and loadNumber 3 give 2 + 1 >= 3, so "pager" is true. Statuses
     * other than 1 and 2 always give false. The updated order and the flag go back to the caller
     * before the screen closes.
     */
    void onLoadOrUnLoadComplete() {
        boolean isCompleteAll = false;
        if (orderBean.getStatus() == 1) {
            isCompleteAll = (orderBean.getAlreadyLoadCount() + 1) >= orderBean.getLoadNumber();
        } else if (orderBean.getStatus() == 2) {
            isCompleteAll = (orderBean.getAlreadyUnLoadCount() + 1) >= orderBean.getUnloadNumber();
        }
        Intent intent = new Intent();
        intent.putExtra("data", orderBean);
        intent.putExtra("pager", isCompleteAll);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onReceiverNotify(int action, Object value, int state) {
        // A state other than 0 is a failure or other non-success reply. States 3 and 4 close the
        // progress dialog and show the value as text, and any other non-zero state is ignored
        // without closing it.
        if (state != 0) {
            if (state == 3 || state == 4) {
                hideDialog();
                toast(String.valueOf(value));
            }
            return;
        }
        if (action == Actions.Order.ACTION_ORDER_DETAIL) {
            OrderListBean orderBean = (OrderListBean) value;
            // A null detail keeps the current order and screen unchanged.
            if (orderBean != null) {
                this.orderBean = orderBean;
                fillView();
            }
        } else if (action == Actions.Order.ACTION_ORDER_POST_LAODINFO) {
            hideDialog();
            // Both forms are reset because load and unload submissions share this action.
            loadCargo.reset();
            unLoadCargo.reset();
            onLoadOrUnLoadComplete();

        } else if (action == Actions.Order.ACTION_GET_EVALUATE_BY_WAYBILLNO) {
            // The evaluation block is shown only when the reply really is an OrderEvaluate. Null
            // or any other type hides it.
            if (value != null && value instanceof OrderEvaluate) {
                OrderEvaluate orderEvaluate = (OrderEvaluate) value;
                layoutEvaluate.setVisibility(View.VISIBLE);
                layoutEvaluate.setData(orderEvaluate);
            } else {
                layoutEvaluate.setVisibility(View.GONE);
            }
        } else if (action == Actions.Order.ACTION_CANCEL_ORDER) {
            hideDialog();
            // The order is marked as status 5 locally so the buttons update at once, before the
            // reloaded detail arrives. The caller is told through RESULT_OK, and other observers
            // are notified to refresh their order count.
            orderBean.setStatus(5);
            fillView();
            setResult(RESULT_OK);
            getDetail();
            ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_BAGED_NUMBER, null, 0);
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        // Asks the base activity for dark status bar icons.
        return true;
    }
}
