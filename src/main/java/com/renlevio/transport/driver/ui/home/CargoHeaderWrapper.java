/*
 * Builds and fills the header at the top of a cargo detail list, and wires its buttons back to the
 * owning ATCargoDetail activity. getHeaderView inflates the layout once and calls initView, which
 * caches every child view and installs the click handlers. setData then copies one CargoBean into
 * those views, so it must run only after the header exists. showChangePrice stores a
 * ChangePriceHistory that the negotiated-price branch of setData prefers over the cargo's own
 * freight text. The click handlers read the cargoBean field at click time, so they do nothing
 * useful until setData has run.
 */
package com.renlevio.transport.driver.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.ads.widgets.AdNativeView;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.ChangePriceHistory;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.widgets.AddressViewNew;

import java.util.List;
import java.util.Locale;

public class CargoHeaderWrapper {
    /**
     * Stays null until the first getHeaderView call; getTop and onDestroy check for that case,
     * while findViewById and setData rely on it being set.
     */
    private View headerView;
    /**
     * Supplies the context for inflation, dialogs, resources and navigation, and receives follow,
     * subscribe and price callbacks.
     */
    public ATCargoDetail mActivity;
    private AdNativeView adNativeView;
    private View layoutRecommend;
    private View layoutUser;
    private DrawableCenterTextView2 btnFollow;
    // 货物详情
    private TextView tvDistance;
    private TextView tvRouteDistance;
    private TextView tvName;
    private ImageView ivAvatar;
    private TextView tvDealCount;
    private TextView tvScore;
    private TextView tvCargo;
    private TextView tvTruckSize;
    private TextView tvRemark;
    private TextView tvDeposit;
    private TextView tvDepositRemark;
    private TextView tvReturn;
    private TextView tvFreightMoney;
    private TextView tvExpectFreightMoney;
    private TextView tvReasonableMoney;
    private ShapeLinearLayout layoutAddress;
    private TextView tvServiceMoney;
    private View layoutSubscribe;
    private View btnSubscribe;
    private TextView tvSubscribeStart;
    private TextView tvSubscribeEnd;
    private TextView tvTruckCount;
    private TextView tvLoadInfo;
    private TextView labelTruckCount;
    private TextView tvAuthStatus;
    /**
     * Set only by setData. The listeners read it when clicked and bail out while it is still null.
     */
    private CargoBean cargoBean;
    /**
     * Set by showChangePrice and read by setData when the price quotation is "2", so a changed
     * price survives a later rebind.
     */
    private ChangePriceHistory changePriceHistory;

    public CargoHeaderWrapper(ATCargoDetail activity) {
        this.mActivity = activity;
    }

    /**
     * Inflates only on the first call, with attachToRoot false so the RecyclerView can attach the
     * view itself. Later calls return the same view and ignore the parent they are given.
     */
    public View getHeaderView(RecyclerView parent) {
        if (this.headerView == null) {
            this.headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cargodetail_header, parent, false);
            initView();
        }
        return this.headerView;
    }

    /**
     * Returns 0 before inflation. After that it returns the user row's top offset within its own
     * parent, taken from the current layout pass.
     */
    public int getTop() {
        if (this.headerView == null) {
            return 0;
        }
        return this.layoutUser.getTop();
    }

    /**
     * Must run after headerView is assigned, because every lookup goes through findViewById on
     * that view.
     */
    void initView() {
        this.adNativeView =  findViewById(R.id.headerAdView);
        this.layoutRecommend =  findViewById(R.id.layoutRecommend);
        this.layoutUser =  findViewById(R.id.layoutUser);
        this.btnFollow = (DrawableCenterTextView2) findViewById(R.id.btnFollow);
        // Opens the owner page with the carrier id turned into a string and the cargo's test flag.
        this.layoutUser.setOnClickListener(v -> {
            if (this.cargoBean == null) {
                return;
            }
                CargoOwnerUser user = new CargoOwnerUser();
                user.setId(this.cargoBean.getCarrierId() + "");
                user.setUserName(this.cargoBean.getRealName());
                ATCargoOwner.start(this.mActivity, user, this.cargoBean.isTest());
        });
        this.tvServiceMoney =  findViewById(R.id.tvServiceMoney);
        // The fast double click guard stops two copies of the fixed fee explanation dialog from
        // stacking; its confirm button only dismisses it.
        this.tvServiceMoney.setOnClickListener(v -> {
             if (AndroidUtil.isFastDoubleClick()) {
                 return;
             }
             new BaseDialog.Builder<>(this.mActivity).setContentView(R.layout.dialog_service_money).setOnClickListener(R.id.btnConfirm, (baseDialog, view) -> baseDialog.dismiss()).show();
        });
        this.ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        this.tvName = (TextView) findViewById(R.id.tvName);
        this.tvAuthStatus = (TextView) findViewById(R.id.tvAuthStatus);
        this.tvDealCount = (TextView) findViewById(R.id.tvDealCount);
        this.tvScore = (TextView) findViewById(R.id.tvScore);
        this.tvLoadInfo = (TextView) findViewById(R.id.tvLoadInfo);
        this.layoutAddress = (ShapeLinearLayout) findViewById(R.id.layoutAddress);
        this.tvDistance = (TextView) findViewById(R.id.tvDistance);
        this.tvRouteDistance = (TextView) findViewById(R.id.tvRouteDistance);
        this.tvTruckSize = (TextView) findViewById(R.id.tvTruckSize);
        this.tvCargo = (TextView) findViewById(R.id.tvCargo);
        this.labelTruckCount = (TextView) findViewById(R.id.labelTruckCount);
        this.tvTruckCount = (TextView) findViewById(R.id.tvTruckCount);
        this.tvRemark = (TextView) findViewById(R.id.tvRemark);
        this.tvDeposit = (TextView) findViewById(R.id.tvDeposit);
        this.tvReturn = (TextView) findViewById(R.id.tvReturn);
        this.tvDepositRemark = (TextView) findViewById(R.id.tvDepositRemark);
        this.tvFreightMoney = (TextView) findViewById(R.id.tvFreightMoney);
        this.tvExpectFreightMoney = (TextView) findViewById(R.id.tvExpectFreightMoney);
        this.tvReasonableMoney = (TextView) findViewById(R.id.tvReasonableMoney);
        this.layoutSubscribe =  findViewById(R.id.layoutSubscribe);
        this.tvSubscribeStart = (TextView) findViewById(R.id.tvSubscribeStartAddress);
        this.tvSubscribeEnd = (TextView) findViewById(R.id.tvSubscribeStartEnd);
        this.btnSubscribe =  findViewById(R.id.btnSubscribe);
        this.btnSubscribe.setOnClickListener(view -> {
            this.mActivity.subscribeRoute();
        });
        // Shows a route from the first loading address to the last unloading address, so it does
        // nothing unless both lists pass isListValidate.
        findViewById(R.id.btnRoute).setOnClickListener(view -> {
           if (this.cargoBean != null && StringUtil.isListValidate(this.cargoBean.getShipAddress()) && StringUtil.isListValidate(this.cargoBean.getPickUpAddress())) {
               NavUtils.showRoute(this.mActivity, this.cargoBean.getShipAddress().get(0), this.cargoBean.getPickUpAddress().get(this.cargoBean.getPickUpAddress().size() - 1));
           }
        });
        findViewById(R.id.btnNav).setOnClickListener(view -> {
            if (this.cargoBean != null && StringUtil.isListValidate(this.cargoBean.getShipAddress())) {
                ShipAddress address = this.cargoBean.getShipAddress().get(0);
                // Navigation always targets the first loading address. The chosen position follows
                // the order of the array passed to setList: 0 and 1 pick the first two apps, and
                // any other position falls to the third.
                new MenuDialog.Builder(this.mActivity).setListener(new MenuDialog.OnListener() {
                    public void onSelected(BaseDialog dialog, int position, Object data) {
                        if (position == 0) {
                            NavUtils.gaodeRoute(CargoHeaderWrapper.this.mActivity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        } else if (position == 1) {
                            NavUtils.baiduRoute(CargoHeaderWrapper.this.mActivity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        } else {
                            NavUtils.tencentGuide(CargoHeaderWrapper.this.mActivity, address.getDestinationAddress(), address.getLat(), address.getLon());
                        }
                    }
                }).setList(new String[]{"高德地图", "百度地图", "腾讯地图"}).show();
            }
        });
        this.tvReasonableMoney.setOnClickListener(view -> this.mActivity.showReasonableMoneyDialog());
        // Toggles the follow state of the cargo owner. For test cargo it logs a click and stops
        // when the activity's checker returns true. Otherwise it shows a progress dialog and sends
        // the request.
        this.btnFollow.setOnClickListener(view -> {
            CargoBean currentCargo = this.cargoBean;
            if (currentCargo != null && !AndroidUtil.isFastDoubleClick()) {
                if (currentCargo.isTest()) {
                    BaseLogic.clickListener("MENU_000231");
                    if (this.mActivity.checker()) {
                        return;
                    }
                }
                this.mActivity.showDialog();
                final FollowUser user = new FollowUser();
                user.setCarrierId(this.cargoBean.getCarrierId());
                // The requested state is the inverse of the current one: a followed owner gets an
                // unfollow request.
                final boolean isFollow = !this.cargoBean.isFollowed();
                UserLogic.getInstance().followUser(isFollow, user, new SimpleHttpCallback<Boolean>() {
                    // On success the bean and both follow views are updated, and observers get the
                    // user object carrying the carrier id under the follow or cancel action.
                    public void onSuccess(Boolean result) {
                        CargoHeaderWrapper.this.mActivity.hideDialog();
                        CargoHeaderWrapper.this.cargoBean.setFollow(isFollow);
                        CargoHeaderWrapper.this.mActivity.setFollowView(isFollow);
                        if (isFollow) {
                            CargoHeaderWrapper.this.mActivity.toastSystem("关注成功");
                            ObserverManager.getInstence().notifyUi(Actions.User.FOLLOW_CARRIER, user, 0);
                        } else {
                            CargoHeaderWrapper.this.mActivity.toastSystem("取消关注成功");
                            ObserverManager.getInstence().notifyUi(Actions.User.CANCEL_FOLLOW_CARRIER, user, 0);
                        }
                        CargoHeaderWrapper.this.setFollowView(isFollow);
                    }

                    // On failure the bean keeps its old state, so the next click sends the same
                    // request again.
                    public void onFailed(String msg) {
                        CargoHeaderWrapper.this.mActivity.hideDialog();
                        CargoHeaderWrapper.this.mActivity.toastSystem(msg);
                    }
                });
                // Logged right after the request is sent, before its result is known.
                BaseLogic.clickListener("MENU_000226");
            }
        });
        // Decided once at inflation; a later change in the store check does not show or hide the
        // section.
        if (isShowRecommendCargo()) {
            this.layoutRecommend.setVisibility(View.VISIBLE);
        } else {
            this.layoutRecommend.setVisibility(View.GONE);
        }
    }

    public static boolean isShowRecommendCargo() {
        return AppStoreUtils.isAppStorePassed();
    }

    /**
     * Lets the activity run the same handler as a real tap, including the double click guard and
     * the test cargo check.
     */
    public void followClick() {
        this.btnFollow.performClick();
    }

    /**
     * Followed shows the selected state with no icon. Not followed shows the add icon, sized dp_10
     * in both dimensions. Both paths also pass the state on to the activity.
     */
    void setFollowView(boolean isFollow) {
        if (isFollow) {
            this.btnFollow.setText("已关注");
            this.btnFollow.setSelected(true);
            this.btnFollow.setDrawable(0, null, 0, 0);
        } else {
            this.btnFollow.setText("关注");
            this.btnFollow.setSelected(false);
            int res = this.mActivity.getResources().getDimensionPixelSize(R.dimen.dp_10);
            this.btnFollow.setDrawable(0, ContextCompat.getDrawable(this.mActivity, R.drawable.ic_add_white), res, res);
        }
        this.mActivity.setFollowView(isFollow);
    }

    /**
     * Does nothing when the header was never inflated.
     */
    public void onDestroy() {
        if (this.adNativeView != null) {
            this.adNativeView.onDestroy();
        }
    }

    /**
     * A null bean leaves the previous content untouched. The ad is requested again on every call,
     * and adNativeView is used without a check, so inflation must come first.
     */
    public void setData(CargoBean cargoBean) {
        if (cargoBean == null) {
            return;
        }
        this.adNativeView.loadAd();
        this.cargoBean = cargoBean;
        setFollowView(cargoBean.isFollowed());
        this.tvDealCount.setText(String.valueOf(cargoBean.getDealCount()));
        this.tvScore.setText(cargoBean.getStrScore());
        LoadImageUitl.loadAvatar(cargoBean.getAvatar(), this.ivAvatar, cargoBean.getGender() + "");
        this.tvName.setText(cargoBean.getRealName());
        this.tvTruckCount.setText(cargoBean.getNeedTruckNumber() + "辆");
        // Both the label and the count are shown only for more than one truck; a count of 1 or 0
        // hides both.
        if (cargoBean.getNeedTruckNumber() > 1) {
            this.labelTruckCount.setVisibility(View.VISIBLE);
            this.tvTruckCount.setVisibility(View.VISIBLE);
        } else {
            this.labelTruckCount.setVisibility(View.GONE);
            this.tvTruckCount.setVisibility(View.GONE);
        }
        this.layoutUser.setVisibility(View.VISIBLE);
        // Distance from the last known location to the first loading address. With no location a
        // text message is shown, and a missing latitude or longitude gives "--km". The computed
        // value is divided by 1000, so 12345 becomes 12.345 before double2Fromat formats it.
        LocationBean location = LocationUtils.getLastLocation();
        if (location == null) {
            this.tvDistance.setText("没有授权位置信息");
        } else if (StringUtil.isListValidate(cargoBean.getShipAddress())) {
            ShipAddress address = cargoBean.getShipAddress().get(0);
            if (StringUtil.isEmpty(address.getLat()) || StringUtil.isEmpty(address.getLon())) {
                this.tvDistance.setText("--km");
            } else {
                this.tvDistance.setText(StringUtil.double2Fromat(((float) NavUtils.calculateLineDistance(location.getLat() + "", location.getLon() + "", address.getLat(), address.getLon())) / 1000.0f));
            }
        } else {
            this.tvDistance.setText("--km");
        }
        // The subscribe banner is hidden when there is no subscribe route or it is already
        // subscribed. Otherwise it shows the city of the first loading address and of the last
        // unloading address, falling back to the province when a city is empty.
        if (cargoBean.getSubscribeRoute() == null || cargoBean.isSubscribeRoute()) {
            this.layoutSubscribe.setVisibility(View.GONE);
        } else {
            this.layoutSubscribe.setVisibility(View.VISIBLE);
            if (cargoBean.getShipAddressCount() > 0) {
                String start = cargoBean.getShipAddress().get(0).getCityName();
                if (StringUtil.isEmpty(start)) {
                    start = cargoBean.getShipAddress().get(0).getProvinceName();
                }
                this.tvSubscribeStart.setText(start);
            }
            if (cargoBean.getPickUpAddressCount() > 0) {
                String end = cargoBean.getPickUpAddress().get(cargoBean.getPickUpAddressCount() - 1).getCityName();
                if (StringUtil.isEmpty(end)) {
                    end = cargoBean.getPickUpAddress().get(cargoBean.getPickUpAddressCount() - 1).getProvinceName();
                }
                this.tvSubscribeEnd.setText(end);
            }
        }
        this.tvDeposit.setVisibility(View.VISIBLE);
        // Only the value 1 counts as refundable; any other value picks the non-refundable wording
        // and remark.
        String returnDeposit = cargoBean.getIsReturnDeposit()==1?"（退还）":"（不可退）";
        this.tvReturn.setText(returnDeposit);
        if (1 == cargoBean.getIsReturnDeposit()) {
            tvDepositRemark.setText(R.string.dispote_return);
        }else{
            tvDepositRemark.setText(R.string.dispote_no_return);
        }

        // Amounts are stored in hundredths, so a deposit of 5000 becomes 50.0 before being
        // formatted with up to two decimals.
        this.tvDeposit.setText(String.format("%s元", StringUtil.getLongFloatString(((float) cargoBean.getDepositAmount()) / 100.0f, 2)));
        // Quotation "2" is the negotiated path. The fee is shown only when the driver status is 3,
        // and a placeholder appears otherwise. The freight line comes from a stored price change
        // when one exists, and otherwise reads as negotiable with an optional expected amount.
        if ("2".equals(cargoBean.getPriceQuotation())) {
            if (cargoBean.getStatusDriver() == 3) {
                // The fee keeps up to two decimals, as the deposit does: 1250 is shown as "12.5元".
                this.tvServiceMoney.setText(String.format("%s元", StringUtil.getLongFloatString(cargoBean.getServiceAmount() / 100.0f, 2)));
                this.tvServiceMoney.setTextColor(ContextCompat.getColor(this.mActivity, R.color.orange));
            } else {
                this.tvServiceMoney.setText("待确认运费");
                this.tvServiceMoney.setTextColor(ContextCompat.getColor(this.mActivity, R.color.textcolorPrimaryDark));
            }
            if (this.changePriceHistory != null) {
                this.tvFreightMoney.setText(String.format("%s元/趟", StringUtil.getLongFloatString(((float) this.changePriceHistory.getFreightAmount()) / 100.0f, 2)));
                this.tvExpectFreightMoney.setVisibility(View.GONE);
                this.tvReasonableMoney.setVisibility(View.GONE);
            } else {
                this.tvReasonableMoney.setVisibility(View.GONE);
                this.tvFreightMoney.setText("议价");
                // The expected freight text is set even when hidden; it shows only for an amount
                // above zero.
                this.tvExpectFreightMoney.setVisibility(cargoBean.getExpectFreightAmount() > 0 ? View.VISIBLE : View.GONE);
                this.tvExpectFreightMoney.setText(String.format(Locale.getDefault(), "（期望运费%s）", cargoBean.getFormatExpectFreightAmount()));
            }
        } else {
            // The fixed price path formats the fee through formatMoney on a double, not through
            // getLongFloatString as the negotiated path does.
            this.tvServiceMoney.setText(String.format("%s元", StringUtil.formatMoney(((double) cargoBean.getServiceAmount()) / 100.0d)));
            this.tvServiceMoney.setTextColor(ContextCompat.getColor(this.mActivity, R.color.orange));
            this.tvFreightMoney.setText(cargoBean.getFormatFreightMoneyForDetail());
            // The per distance hint needs both a positive unit distance and a non-empty unit;
            // missing either hides it.
            if (cargoBean.getUnitDistance() <= 0.0f || StringUtil.isEmpty(cargoBean.getUnitDistanceUnit())) {
                this.tvReasonableMoney.setVisibility(View.GONE);
            } else {
                this.tvReasonableMoney.setVisibility(View.VISIBLE);
                this.tvReasonableMoney.setText(String.format("（约%s）", StringUtil.formatMoney((double) cargoBean.getUnitDistance()) + cargoBean.getUnitDistanceUnit()));
            }
        }
        // Address rows are reused by index: loading rows come first, then unloading rows, and
        // surplus children are removed from the end.
        List<ShipAddress> loadings = cargoBean.getShipAddress();
        List<ShipAddress> unLoadings = cargoBean.getPickUpAddress();
        int count = (StringUtil.isListValidate(loadings) ? loadings.size() : 0) + (StringUtil.isListValidate(unLoadings) ? unLoadings.size() : 0);
        // For example, five old rows and new data with two loading and one unloading address leave
        // three rows after the last two are removed.
        while (this.layoutAddress.getChildCount() > count) {
            this.layoutAddress.removeViewAt(this.layoutAddress.getChildCount() - 1);
        }
        if (loadings != null) {
            for (int i = 0; i < loadings.size(); i++) {
                ShipAddress item = loadings.get(i);
                // The first loading address also builds the load info line from its time window,
                // the load number and the transport type.
                if (i == 0) {
                    String loadTimes = null;
                    if (!StringUtil.isEmpty(item.getOperationTime())) {
                        String sTime2 = item.getOperationTime();
                        // A full day or afternoon window ends at 23:59:59 and a morning window at
                        // 11:59:59, each appended to the time cut by cutString to 11. Any other
                        // scope keeps the operation time as given.
                        if ("全天".equals(item.getTimeScope()) || "下午".equals(item.getTimeScope())) {
                            sTime2 = StringUtil.cutString(sTime2, 11) + "23:59:59";
                        } else if ("上午".equals(item.getTimeScope())) {
                            sTime2 = StringUtil.cutString(sTime2, 11) + "11:59:59";
                        }
                        // The window text is added only while that end time is still in the
                        // future; otherwise loadTimes stays null.
                        if (TimeUtil.parseTime(sTime2, "yyyy-MM-dd HH:mm:ss") > System.currentTimeMillis()) {
                            loadTimes = StringUtil.formatStr(" ", new String[]{StringUtil.cutString(item.getOperationTime(), 10), item.getTimeScope(), "可装"});
                        }
                    }
                    // Release type "1" is labelled as full truck transport, and any other value as
                    // part load.
                    this.tvLoadInfo.setText(StringUtil.formatStr("，", new String[]{loadTimes, cargoBean.getLoadNum(), "1".equals(cargoBean.getReleaseType()) ? "整车运输" : "零担运输"}));
                }
                AddressViewNew addressViewNew = null;
                // An existing child at this index is reused, and the cast assumes every child of
                // layoutAddress is an AddressViewNew.
                if (this.layoutAddress.getChildCount() > i) {
                    addressViewNew = (AddressViewNew) this.layoutAddress.getChildAt(i);
                }
                if (addressViewNew == null) {
                    addressViewNew = new AddressViewNew(this.mActivity);
                    this.layoutAddress.addView(addressViewNew);
                }
                addressViewNew.setStartData(item, cargoBean.isTest());
                // Only the first loading row gets the main loading icon. The divider shows only
                // under the last loading row, separating it from the unloading rows.
                addressViewNew.setImageview(i == 0 ? R.drawable.ic_loading : R.drawable.ic_loading_point, cargoBean.isTest());
                addressViewNew.setDividerViewVisible(i == loadings.size() - 1, cargoBean.isTest());
            }
        }
        if (unLoadings != null) {
            for (int i2 = 0; i2 < unLoadings.size(); i2++) {
                ShipAddress item2 = unLoadings.get(i2);
                AddressViewNew addressViewNew2 = null;
                // Unloading rows are offset by the loading count: with two loading addresses,
                // unloading row 0 is child 2.
                if (this.layoutAddress.getChildCount() > (i2 + (StringUtil.isListValidate(loadings) ? loadings.size() : 0))) {
                    addressViewNew2 = (AddressViewNew) this.layoutAddress.getChildAt(i2 + (StringUtil.isListValidate(loadings) ? loadings.size() : 0));
                }
                if (addressViewNew2 == null) {
                    addressViewNew2 = new AddressViewNew(this.mActivity);
                    this.layoutAddress.addView(addressViewNew2);
                }
                addressViewNew2.setEndData(item2, cargoBean.isTest());
                addressViewNew2.setDividerViewVisible(false, cargoBean.isTest());
                addressViewNew2.setImageview(i2 == 0 ? R.drawable.ic_unloading : R.drawable.ic_unloading_point, cargoBean.isTest());
            }
        }
        // Commas in the packing method become slashes; an empty value is passed through unchanged.
        this.tvCargo.setText(StringUtil.formatStr(" | ", new String[]{cargoBean.getTitle(), cargoBean.getCargoNum() + cargoBean.getUnitTitle(), StringUtil.isEmpty(cargoBean.getPackMethod()) ? cargoBean.getPackMethod() : cargoBean.getPackMethod().replace(",", "/")}));
        // An empty or unlimited size gets the placeholder. Otherwise commas become slashes and the
        // metre suffix is added, so "4.2,6.8" shows as "4.2/6.8米".
        String truckSize = StringUtil.isEmpty(cargoBean.getTruckSize()) || "不限".equals(cargoBean.getTruckSize()) ? "不限车长" : cargoBean.getTruckSize().replace(",", "/") + "米";
        String truck = StringUtil.isEmpty(cargoBean.getTruckType()) || "不限".equals(cargoBean.getTruckType()) ? "不限车型" : cargoBean.getTruckType().replace(",", "/");
        this.tvTruckSize.setText(truckSize + " | " + truck);
        this.tvRemark.setText(StringUtil.isEmpty(cargoBean.getRemark()) ? "无" : cargoBean.getRemark());
        // An empty route distance or one that fails to parse as a float both show "--km".
        if (StringUtil.isEmpty(cargoBean.getDistance())) {
            this.tvRouteDistance.setText("--km");
            return;
        }
        try {
            this.tvRouteDistance.setText(StringUtil.getLongFloatString(Float.parseFloat(cargoBean.getDistance()), 2) + "km");
        } catch (Exception e) {
            this.tvRouteDistance.setText("--km");
        }
    }

    /**
     * Does nothing before inflation, because the banner view is still null then.
     */
    public void subscribeRouteSuccess() {
        if (this.layoutSubscribe != null) {
            this.layoutSubscribe.setVisibility(View.GONE);
        }
    }

    /**
     * The history is stored first, so a later setData uses it even when the header is not yet
     * built. Only when the views exist is the freight updated right away and a dialog shown. A
     * positive amount is quoted in the message, while zero or less gives the generic wording.
     */
    public void showChangePrice(ChangePriceHistory history) {
        this.changePriceHistory = history;
        if (this.tvFreightMoney == null) {
            return;
        }
        this.tvFreightMoney.setText(StringUtil.getLongFloatString(((float) history.getFreightAmount()) / 100.0f, 2) + "元/趟");
        String str;
        if (history.getFreightAmount() > 0) {
            str = "货主已修改运费金额为" + StringUtil.getLongFloatString(((float) history.getFreightAmount()) / 100.0f, 2) + "元/趟，";
        } else {
            str = "货主已修改";
        }
        new MessageDialog.Builder(this.mActivity)
                .setButtonText("确认")
                .setMessage(str + "\n请您在五分钟内支付订金。")
                .show();
    }

    /**
     * Looks up views only inside the header, so it must not be called before getHeaderView has
     * inflated it.
     */
    public <T extends View> T findViewById(int id) {
        return headerView.findViewById(id);
    }
}
