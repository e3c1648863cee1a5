/*
 * Drives the driver's "mine" tab: a profile header with a vehicle summary and VIP badge, order
 * badge counts, four statistics counters and a grid of shortcut entries. initView binds every view
 * field and its click handlers. initData fills the header from the cached profile in SpUtils,
 * builds the grid and, if logged in, requests statistics. Requests go through logic singletons
 * tagged with action ids, and results come back through onReceiverNotify, which routes each id to
 * fillData, showStatistics or a badge setter. onResume and onHiddenChanged re-request data while
 * visible and logged in, and every method assumes initView has already bound the fields.
 */
package com.renlevio.transport.driver.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MyStatistics;
import com.renlevio.transport.driver.entity.OrderBadgeNumber;
import com.renlevio.transport.driver.entity.VipPriceBean;
import com.renlevio.transport.driver.entity.WalletBalance;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.logic.OrderLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.service.other.ATEmpty;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.follow.ATFollowOwner;
import com.renlevio.transport.driver.ui.mine.adapter.MineItemAdaper;
import com.renlevio.transport.driver.ui.order.ATOrder;
import com.renlevio.transport.driver.ui.order.ATPaymentOrder;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATSecurity;
import com.renlevio.transport.driver.ui.settings.ATFeedback;
import com.renlevio.transport.driver.ui.settings.ATSettings;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.widgets.FloatingView;
import com.renlevio.transport.driver.widgets.MineTextView;

/**
 * Fields are set once in initView and then read by fillData, showStatistics, onReceiverNotify and
 * onResume, so none of those may run before initView.
 */
public class FragmentMine extends TitleBarFragment {

    private RecyclerView cardListView;
    private TextView tvName, tvTruckSize, tvTruckType, tvBalance;
    private MineTextView tvDistance, tvDealCount, tvContactCounts, tvInviteCounts;
    private FloatingView tvDistanceOffset, tvDealCountOffset, tvContactCountsOffset, tvInviteCountsOffset;
    private TextView tvDistanceUnit;
    private RoundImageView ivAvatar;


    private View truckDivider;
    private MineItemAdaper itemAdaper;
    private CardView layoutNoLoad, layoutNoUnload, layoutNoAccept, paymentCardView;

    private View layoutActivity;
    private ImageView ivHotActivity;

    /**
     * Action ids delivered to onReceiverNotify; the VIP price and payment badge requests are not
     * listed here and are sent wrapped in multiAction instead.
     */
    @Override
    protected int[] getObserverActions() {
        return new int[]{
                Actions.User.ACTION_GET_MY_USERINFO,
                Actions.User.ACTIOIN_UPDATE_USERINFO,
                Actions.Wallet.ACTION_WALLET_BALANCE,
                Actions.User.MY_STATISTICS2,
                uiAction(),
                Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST,
                Actions.Order.ACTION_ORDER_BAGED_NUMBER,
        };
    }

    private AppBarLayout appBarLayout;
    private ImageView ivVip, ivOpenVip;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(this, findViewById(R.id.titleBar));
        cardListView = findViewById(R.id.cardListView);
        cardListView.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        truckDivider = findViewById(R.id.truckDivider);
        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout = findViewById(R.id.appBarLayout);
        ivVip = findViewById(R.id.iv_vip);
        ivOpenVip = findViewById(R.id.iv_open_vip);

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
        });
        // Avatar, name, edit link, truck size and truck type all lead to the same guarded
        // showAuthInfo path.
        findViewById(R.id.ivAvatar).setOnClickListener(v -> showAuthInfo());
        findViewById(R.id.tvName).setOnClickListener(v -> showAuthInfo());
        findViewById(R.id.tvEdit).setOnClickListener(v -> showAuthInfo());
        findViewById(R.id.btnSetting).setOnClickListener(v -> startActivity(ATSettings.class));
        // Order list indexes 1, 2 and 3 line up with the badges filled from statusOneNumber,
        // statusTwoNumber and statusThreeNumber in onReceiverNotify; index 0 opens the full list.
        findViewById(R.id.layoutNoLoad).setOnClickListener(v -> switchToOrder(1));
        findViewById(R.id.layoutNoUnload).setOnClickListener(v -> switchToOrder(2));
        findViewById(R.id.layoutNoAccept).setOnClickListener(v -> switchToOrder(3));
        paymentCardView = findViewById(R.id.layoutPayment);
        // Payment orders need login, and startActivityLogin redirects to the login screen instead
        // of opening; the click id is recorded either way.
        paymentCardView.setOnClickListener(v -> {
            startActivityLogin(ATPaymentOrder.class);
            BaseLogic.clickListener("MENU_000243");
        });
        findViewById(R.id.layoutAllOrder).setOnClickListener(v -> switchToOrder(0));

        ivOpenVip.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            BaseLogic.clickListener("MENU_000293");
            startActivity(OpenVipActivity.class);
        });

        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvTruckSize = findViewById(R.id.tvTruckSize);
        tvTruckType = findViewById(R.id.tvTruckType);
        tvBalance = findViewById(R.id.tvBalance);
        tvDistance = findViewById(R.id.tvDistance);
        tvDistanceUnit = findViewById(R.id.tvDistanceUnit);
        tvDealCount = findViewById(R.id.tvDealCount);
        tvContactCounts = findViewById(R.id.tvContactCounts);
        tvInviteCounts = findViewById(R.id.tvInviteCounts);
        tvDistanceOffset = findViewById(R.id.tvDistanceOffset);
        tvDealCountOffset = findViewById(R.id.tvDealCountOffset);
        tvContactCountsOffset = findViewById(R.id.tvContactCountsOffset);
        tvInviteCountsOffset = findViewById(R.id.tvInviteCountsOffset);
        layoutNoLoad = findViewById(R.id.layoutNoLoad);
        layoutNoUnload = findViewById(R.id.layoutNoUnload);
        layoutNoAccept = findViewById(R.id.layoutNoAccept);

        layoutActivity = findViewById(R.id.layoutActivity);
        ivHotActivity = findViewById(R.id.hotActivity);
        // The banner image is only shown once getMyStatistics gets a hot-activity reply; the tap
        // hands off to ATMain rather than starting an activity here.
        ivHotActivity.setOnClickListener((v) -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            ATMain.showActivity(this);
        });

        tvTruckSize.setOnClickListener(v -> showAuthInfo());
        tvTruckType.setOnClickListener(v -> showAuthInfo());
    }

    /**
     * Returns without opening when isFastDoubleClick or UserInfoBean.checkAuth() is true; the
     * click id is recorded only after the page actually opened.
     */
    void showAuthInfo() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (UserInfoBean.checkAuth()) {
            return;
        }
        startActivity(ATPersonalInfoNew.class);
        BaseLogic.clickListener("MENU_000238");
    }

    /**
     * Same two guards as showAuthInfo, but for any target; the grid uses it for the truck entry
     * and as the fallback for unmatched entries.
     */
    public void startActivityCheck(Class<? extends Activity> clazz) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (UserInfoBean.checkAuth()) {
            return;
        }
        super.startActivity(clazz);
    }

    /**
     * Differs from startActivityCheck by testing BaseApplication.isLogin() and routing to login
     * when it is false, rather than calling checkAuth.
     */
    public void startActivityLogin(Class<? extends Activity> clazz) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        super.startActivity(clazz);
    }

    /**
     * The tracking id is chosen after the order screen starts: 1, 2 and 3 get their own ids, and
     * every other index, including 0 from the all-orders card, falls into the last branch.
     */
    public void switchToOrder(int listIndex) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (UserInfoBean.checkerLogin()) {
            return;
        }
        ATOrder.start(getAttachActivity(), listIndex);

        if (listIndex == 1) {
            BaseLogic.clickListener("MENU_000240");
        } else if (listIndex == 2) {
            BaseLogic.clickListener("MENU_000241");
        } else if (listIndex == 3) {
            BaseLogic.clickListener("MENU_000242");
        } else {
            BaseLogic.clickListener("MENU_000244");
        }
    }

    /**
     * Builds the header only from the profile cached by SpUtils, with no network call; it runs
     * from initData and again each time ACTION_GET_MY_USERINFO arrives.
     */
    void fillData() {
        UserInfoBean userInfoBean = SpUtils.getUserInfo();
        // A null or empty profile shows the not-logged-in placeholder; tvTruckType, ivOpenVip and
        // the avatar are left unchanged here, and onResume hides ivOpenVip when logged out.
        if (userInfoBean == null || userInfoBean.isEmptyUser()) {
            tvName.setText("未登录");
            tvTruckSize.setVisibility(View.VISIBLE);
            tvTruckSize.setText("暂无车辆");
            ivVip.setVisibility(View.GONE);
            truckDivider.setVisibility(View.GONE);
        } else {
            // Both truck fields empty shows the no-vehicle text in tvTruckSize and blanks
            // tvTruckType, while tvTruckType keeps its current visibility.
            if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize()) && StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                //没车辆
                tvTruckSize.setVisibility(View.VISIBLE);
                tvTruckSize.setText("暂无车辆");
                tvTruckType.setText("");
                truckDivider.setVisibility(View.GONE);
            } else {

                //车型
                if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                    tvTruckType.setVisibility(View.GONE);
                    truckDivider.setVisibility(View.GONE);
                } else {
                    tvTruckType.setVisibility(View.VISIBLE);
                    // The cached truck type is a comma-separated list; with more than two entries
                    // only the first two are copied and joined with "/", followed by an ellipsis.
                    String[] array = SpUtils.getUserInfo().getTruckType().split(",");
                    if (array.length > 2) {
                        String[] strings2 = new String[2];
                        System.arraycopy(array, 0, strings2, 0, 2);
                        tvTruckType.setText(StringUtil.formatStr("/", strings2) + "...");

                    } else {
                        tvTruckType.setText(StringUtil.formatStr("/", array));
                    }
                }

                //车长
                if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize())) {
                    tvTruckSize.setVisibility(View.GONE);
                    truckDivider.setVisibility(View.GONE);
                } else {
                    tvTruckSize.setVisibility(View.VISIBLE);
                    // Same trimming as truck type, with the metre unit appended; for example
                    // "4.2,6.8,9.6" splits into three parts, 3 > 2, so only "4.2" and "6.8" are
                    // formatted before "米..." is added.
                    String[] array = SpUtils.getUserInfo().getTruckSize().split(",");
                    if (array.length > 2) {
                        String[] strings2 = new String[2];
                        System.arraycopy(array, 0, strings2, 0, 2);
                        tvTruckSize.setText(StringUtil.formatStr("/", strings2) + "米...");
                    } else {
                        tvTruckSize.setText(StringUtil.formatStr("/", array) + "米");
                    }
                }
                // The divider is shown only when both fields are present; the branches above hide
                // it as soon as either one is empty, so it never sits beside a single value.
                if (!StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize()) && !StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                    truckDivider.setVisibility(View.VISIBLE);
                }
            }
            tvName.setText(userInfoBean.getDisplayName());

            // A VIP sees the badge loaded from the cached vipIcon URL, with a local fallback
            // drawable; a non-VIP sees the open-VIP entry only when getBelongToCity() is 1 and
            // canShowVipInfo() is true.
            if (userInfoBean.isVip()) {
                ivVip.setVisibility(View.VISIBLE);
                ivOpenVip.setVisibility(View.GONE);
                LoadImageUitl.loadImage(SpUtils.getUserInfo().getVipIcon(), ivVip, R.drawable.icon_vip);
            } else {
                if (1 == userInfoBean.getBelongToCity() && userInfoBean.canShowVipInfo()) {
                    ivVip.setVisibility(View.GONE);
                    ivOpenVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                    ivOpenVip.setVisibility(View.GONE);
                }
            }

            LoadImageUitl.loadAvatar(userInfoBean.getAvatar(), ivAvatar);
        }
    }

    /**
     * Header data comes from the cache first so the page is filled before any reply arrives;
     * statistics are requested only for a logged-in user.
     */
    @Override
    protected void initData() {
        fillData();
        if (BaseApplication.isLogin()) {
            getMyStatistics();
        }

        itemAdaper = new MineItemAdaper();

        itemAdaper.addData(new IntentItem(R.drawable.ic_my_truck, "车辆管理", ATMyTrucks.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_follow_owner, "关注货主", ATFollowOwner.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_evaluate, "我的评价", ATMyEvaluate.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_account, "账号中心", ATSecurity.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_service, "意见反馈", ATFeedback.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_mine_contract, "我的合同", ATEmpty.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_mine_mail, "回单邮寄", ATEmpty.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_mine_policy, "我的保单", ATEmpty.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_mine_calculator, "成本计算器", CostCalculationActivity.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_mine_blacklist, "黑名单", BlackListActivity.class));
        itemAdaper.addData(new IntentItem(R.drawable.ic_mine_freight_rate, "运价查询", ATFreightRate.class));


        // Clicks are routed by the item's icon resource rather than its position, so reordering
        // the list is harmless, but changing an icon changes where the entry goes.
        itemAdaper.setOnItemClickListener((adapter, view, position) -> {
            IntentItem bean = itemAdaper.getItemOrNull(position);
            if (bean == null) {
                return;
            }
            // Checks run in order: icon matches first, then any ATEmpty entry, then any other
            // non-null class through startActivityCheck. Feedback is the one entry opened with no
            // login or double-click guard.
            if (bean.getIcon() == R.drawable.ic_my_truck) {
                startActivityCheck(bean.getItemClass());
                BaseLogic.clickListener("MENU_000256");
            } else if (bean.getIcon() == R.drawable.ic_follow_owner) {
                startActivityLogin(ATFollowOwner.class);
            } else if (bean.getIcon() == R.drawable.ic_evaluate) {
                startActivityLogin(bean.getItemClass());
            } else if (bean.getIcon() == R.drawable.ic_account) {
                startActivityLogin(bean.getItemClass());
            } else if (bean.getIcon() == R.drawable.ic_service) {
                startActivity(bean.getItemClass());
            } else if (bean.getIcon() == R.drawable.ic_mine_calculator) {
                startActivityLogin(bean.getItemClass());
                BaseLogic.clickListener("MENU_000297");
            } else if (bean.getIcon() == R.drawable.ic_mine_blacklist) {
                startActivityLogin(bean.getItemClass());
                BaseLogic.clickListener("MENU_000298");
            } else if (bean.getItemClass() == ATEmpty.class) {
                if (bean.getIcon() == R.drawable.ic_mine_contract) {
                    BaseLogic.clickListener("MENU_000294");
                } else if (bean.getIcon() == R.drawable.ic_mine_mail) {
                    BaseLogic.clickListener("MENU_000295");
                } else if (bean.getIcon() == R.drawable.ic_mine_policy) {
                    BaseLogic.clickListener("MENU_000296");
                }

                ATEmpty.start(getAttachActivity(), bean.getTitle());
            } else if (bean.getItemClass() != null) {
                startActivityCheck(bean.getItemClass());
            }

        });
        cardListView.setAdapter(itemAdaper);
    }

    /**
     * The reply arrives as ACTION_GET_MY_USERINFO, and onReceiverNotify then calls fillData and
     * getVipPrice, so the VIP price is only fetched after a profile refresh.
     */
    private void getUserInfo() {
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }


    private void getVipPrice() {
        WalletLogic.getInstance().getVipPrice(multiAction(Actions.Wallet.ACTION_VIP_PRICE));
    }

    /**
     * Statistics and order badges come back through onReceiverNotify. The hot activity uses a
     * direct callback, and it is fetched only while layoutActivity is not yet visible, so after
     * one success it is not fetched again.
     */
    private void getMyStatistics() {
        UserLogic.getInstance().getMyStatistics2(Actions.User.MY_STATISTICS2);
        OrderLogic.getInstance().getBadgeNumber(Actions.Order.ACTION_ORDER_BAGED_NUMBER);
        if (layoutActivity.getVisibility() != View.VISIBLE) {
            ActivityLogic.getInstance().getMineHotActivity(new SimpleHttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Both branches reveal the banner; an empty reply only falls back to the
                    // bundled image. Only onSuccess is overridden, so a failed request leaves the
                    // banner hidden and the next refresh tries again.
                    if (!StringUtil.isEmpty(data)) {
                        layoutActivity.setVisibility(View.VISIBLE);
                        LoadImageUitl.loadImage(data, ivHotActivity, R.drawable.img_mine_hot_activity);
                    } else {
                        layoutActivity.setVisibility(View.VISIBLE);
                        ivHotActivity.setImageResource(R.drawable.img_mine_hot_activity);
                    }
                }
            });
        }
    }

    @Override
    public void onReceiverNotify(int action, Object extra, int eventCode) {
        // Any nonzero eventCode skips data handling completely, so a failed request never touches
        // the views.
        if (eventCode != 0) {
            // codes 3 and 4 close the loading dialog
            if (eventCode == 3 || eventCode == 4) {
                hideDialog();
            }
        } else if (action != Actions.User.ACTIOIN_UPDATE_USERINFO) {
            if (action == Actions.User.ACTION_GET_MY_USERINFO) {
                fillData();
                getVipPrice();
            } else if (action == Actions.User.ACTIOIN_AUTH_URL) {
                hideDialog();
                AppBrowserActivity.start(getContext(), String.valueOf(extra));
            } else if (action == Actions.Wallet.ACTION_WALLET_BALANCE) {
                WalletBalance walletBalance = (WalletBalance) extra;
                if (walletBalance != null) {
                    // The total is concatenated with an empty string only to turn it into text; a
                    // null balance leaves the previous value on screen.
                    tvBalance.setText(walletBalance.getTotal() + "");
                }
            } else if (action == Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER) {
                paymentCardView.setNewCount((Integer) extra);
            } else if (action == Actions.User.MY_STATISTICS2) {
                showStatistics((MyStatistics) extra);
            } else if (action == Actions.Order.ACTION_ORDER_BAGED_NUMBER) {
                OrderBadgeNumber badgedNumber = (OrderBadgeNumber) extra;
                if (badgedNumber != null) {
                    // The three counts map to the not-loaded, not-unloaded and not-accepted cards,
                    // the same order that switchToOrder uses for indexes 1 to 3.
                    layoutNoLoad.setNewCount(badgedNumber.statusOneNumber);
                    layoutNoUnload.setNewCount(badgedNumber.statusTwoNumber);
                    layoutNoAccept.setNewCount(badgedNumber.statusThreeNumber);
                }
            } else if (action == Actions.Wallet.ACTION_VIP_PRICE) {
                VipPriceBean vipPriceBean = (VipPriceBean) extra;
                // The entrance image replaces the open-VIP artwork only when it is non-empty;
                // otherwise the current drawable stays.
                if (vipPriceBean != null && !TextUtils.isEmpty(vipPriceBean.entrance)) {
                    LoadImageUitl.loadImage(vipPriceBean.entrance, ivOpenVip, R.drawable.img_mine_vip_bg);
                }
            }
        }
    }

    /**
     * Returns {value, unit}. Values below 10000 are formatted as they are with an empty unit, and
     * larger ones are divided by 10000 with "万" as the unit; for example 25000 gives
     * formatMoney(2.5) and "万", while 9999 gives formatMoney(9999) and "".
     */
    String[] formatNumber(double number) {
        String[] array = new String[2];
        array[1] = "";
        if (number < 10000) {
            array[0] = StringUtil.formatMoney(number);
        } else {
            array[0] = StringUtil.formatMoney((number / 10000));
            array[1] = "万";
        }
        return array;
    }

    /**
     * Each of the four counters follows one rule: when its "last" increment is above zero, the
     * main text gets the recent figure, the offset view shows "+increment" and setContent gets the
     * all-time total; otherwise the offset is cleared and only the all-time total is shown.
     */
    void showStatistics(MyStatistics myStatistics) {
        if (myStatistics == null) {
            return;
        }

        // The total mileage is formatted first because its unit is what tvDistanceUnit shows in
        // both branches; the recent distance only supplies the number.
        String[] array = formatNumber(myStatistics.getAllMileage());
        if (myStatistics.getLastDistance() > 0) {
            String[] array2 = formatNumber(myStatistics.getDistance());
            tvDistance.setText(array2[0], false);

            // Uses formatMoney directly without the 10000 scaling, so the offset never carries a
            // "万" unit.
            tvDistanceOffset.setText("+" + StringUtil.formatMoney(myStatistics.getLastDistance()));
            tvDistance.setContent(array[0]);
        } else {
            tvDistanceOffset.setText("");
            tvDistance.setText(array[0], false);
        }

        tvDistanceUnit.setText(array[1]);

        if (myStatistics.getLastWaybillNumber() > 0) {
            tvDealCount.setText(String.valueOf(myStatistics.getWaybillNumber()), false);

            tvDealCountOffset.setText("+" + myStatistics.getLastWaybillNumber());
            tvDealCount.setContent(String.valueOf(myStatistics.getAllWaybillNumber()));
        } else {
            tvDealCountOffset.setText("");
            tvDealCount.setText(String.valueOf(myStatistics.getAllWaybillNumber()), false);
        }

        if (myStatistics.getLastRelationNumber() > 0) {

            tvContactCounts.setText(String.valueOf(myStatistics.getRelationNumber()), false);

            tvContactCountsOffset.setText("+" + myStatistics.getLastRelationNumber());
            tvContactCounts.setContent(String.valueOf(myStatistics.getAllRelationNumber()));
        } else {
            tvContactCountsOffset.setText("");
            tvContactCounts.setText(String.valueOf(myStatistics.getAllRelationNumber()), false);
        }

        if (myStatistics.getLastInviteNumber() > 0) {
            tvInviteCounts.setText(String.valueOf(myStatistics.getInviteNumber()), false);
            tvInviteCountsOffset.setText("+" + myStatistics.getLastInviteNumber());
            tvInviteCounts.setContent(String.valueOf(myStatistics.getAllInviteNumber()));
        } else {
            tvInviteCountsOffset.setText("");
            tvInviteCounts.setText(String.valueOf(myStatistics.getAllInviteNumber()), false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    /**
     * Fires when the fragment is shown or hidden without being resumed; becoming visible while
     * logged in refreshes the payment badge, profile and statistics.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && BaseApplication.isLogin()) {
            OrderLogic.getInstance().getPaymentBadgeNumber(multiAction(Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
            getUserInfo();
            getMyStatistics();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment refreshes on resume, so a hidden tab does not send requests;
        // onHiddenChanged covers it once it is shown.
        if (isVisible() && BaseApplication.isLogin()) {
            getUserInfo();
            OrderLogic.getInstance().getPaymentBadgeNumber(multiAction(Actions.Order.ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER));
            getMyStatistics();
        }

        // A logged-out user gets every badge, counter, offset and unit reset and both VIP views
        // hidden, so figures from a previous session are not left behind.
        if (!BaseApplication.isLogin()) {
            paymentCardView.setNewCount(0);
            layoutNoLoad.setNewCount(0);
            layoutNoUnload.setNewCount(0);
            layoutNoAccept.setNewCount(0);
            tvDistanceUnit.setText("");
            tvDistance.setText("0", false);
            tvDealCount.setText("0", false);
            tvContactCounts.setText("0", false);
            tvInviteCounts.setText("0", false);
            tvDistanceOffset.setText("");
            tvDealCountOffset.setText("");
            tvContactCountsOffset.setText("");
            tvInviteCountsOffset.setText("");
            ivOpenVip.setVisibility(View.GONE);
            ivVip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
