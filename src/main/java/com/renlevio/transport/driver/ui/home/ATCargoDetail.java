/*
 * Shows one cargo listing in detail, with a paged list of recommended cargo under it, and lets the
 * driver share it, contact the owner, grab a fixed-price order, start or cancel a negotiation and
 * pay afterwards. The cargo arrives as the parcelable extra "data" built by start(). Each
 * successful detail response replaces it, and onSaveInstanceState stores it under the same key.
 * Requests go out through the logic singletons and their answers come back in onReceiverNotify,
 * matched by action id. That method refreshes cargoBean, the lazily created header wrapper and the
 * bottom bar via fillView. While the screen is resumed, a one-second timer polls price history and
 * detail; on back press, a VIP offer may be shown first.
 */
package com.renlevio.transport.driver.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.umeng.Platform;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.ChangePriceHistory;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;
import com.renlevio.transport.driver.ui.home.dialog.SelectTruckDialog;
import com.renlevio.transport.driver.ui.mine.CostCalculationActivity;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.ui.wallet.ATPay;
import com.renlevio.transport.driver.utils.SoundPoolUtils;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 货源详情
 */
public class ATCargoDetail extends BaseActivity {
    /**
     * Created on the first successful detail response and added as the adapter's header view; null
     * before that, so every use checks for null.
     */
    private CargoHeaderWrapper headerWrapper;
    /**
     * Tab strip whose alpha and visibility follow the scroll position of recommendListView.
     */
    private ViewGroup layoutNavbar;
    private View layoutBottom;
    /**
     * Shown only for negotiable cargo whose status is 3 while isSeft() is true; layoutBargain is
     * for negotiable cargo in any other status.
     */
    private View layoutBargainIng;
    private View layoutBargain;
    private View layoutUser;

    private DrawableCenterTextView2 btnFollow;
    private View btnCost;
    private View btnContact;
    private View btnContact2;
    private View btnCancel;
    private View btnBargain;
    private TextView btnPayOnePrice;
    /**
     * Visible only when the price quotation is "1", together with tvPayMoney showing deposit plus
     * service amount.
     */
    private View layoutOnePrice;
    private TextView tvPayMoney;
    private View btnPayBragin;

    /**
     * Created lazily on the first grabOrder call that checker() lets through; released and set to
     * null in onDestroy.
     */
    private SoundPoolUtils soundPoolUtils;

    /**
     * Current cargo; replaced by each successful ACTION_CARGO_DETAIL result and persisted in
     * onSaveInstanceState so a recreated screen keeps the refreshed copy.
     */
    private CargoBean cargoBean;

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDealCount;
    private TextView tvScore;
    private RecyclerView recommendListView;
    private FindCargoAdapter recommendAdapter;
    private TextView tvServiceMoney;

    /**
     * 创建intent
     *
     * @param context   context
     * @param cargoList 必须是从货源列表传过来
     */
    public static Intent start(Context context, CargoListBean cargoList) {
        // Copies the list bean into a CargoBean by serializing it to JSON and parsing it back, so
        // only fields whose JSON names match carry over.
        CargoBean bean = GsonHelper.fromJson(GsonHelper.toJson(cargoList),CargoBean.class);
        Intent intent = new Intent(context, ATCargoDetail.class);
        // initData reads this extra back under the same "data" key.
        intent.putExtra("data", bean);
        return intent;
    }

    public static Intent start(Context context, CargoBean cargoBean) {
        Intent intent = new Intent(context, ATCargoDetail.class);
        intent.putExtra("data", cargoBean);
        return intent;
    }

    /**
     * Set from the VIP_RANDOM response; cleared when the user taps the offer image or the close
     * button, so the offer appears at most once per visit.
     */
    private boolean showVipDialog;

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onBackPressed() {
        // The back press is held while the offer dialog shows; the activity only leaves through
        // the cancel listener, which runs on close, back or an outside touch, while an image tap
        // dismisses and opens OpenVipActivity instead.
        if (showVipDialog) {
            BaseDialog.Builder builder = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.dialog_buy_vip)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setBackgroundDimEnabled(true)
                    .setBackgroundDimAmount(0.8f)
                    .setOnClickListener(R.id.imageView, (dialog, view) -> {
                        dialog.dismiss();
                        showVipDialog = false;
                        BaseLogic.clickListener("MENU_000290");
                        startActivity(OpenVipActivity.class);
                    })
                    .setOnClickListener(R.id.btnClose, (dialog, view) -> {
                        dialog.cancel();
                        showVipDialog = false;
                    })
                    .addOnCancelListener(dialog -> super.onBackPressed());

            ImageView view = (ImageView) builder.findViewById(R.id.imageView);
            // The server-supplied popup image replaces the default picture only when the user info
            // carries a non-empty URL.
            if (!StringUtil.isEmpty(SpUtils.getUserInfo().getPopImg())) {
                LoadImageUitl.loadImageRatio(view, SpUtils.getUserInfo().getPopImg(), R.drawable.img_buy_vip);
            }
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Sharing needs the cargo id for the link, so the button does nothing without a cargo.
        if (cargoBean == null) return;

        // The share title reads start city, "---", end city; the description is built below as
        // vehicle line, freight line and a closing prompt.
        String url = AppConfig.CARGO_SHARE_URL + cargoBean.getId();
        UMWeb web = new UMWeb(url);
        web.setTitle(cargoBean.getStartCity() + "---" + cargoBean.getEndCity());
        StringBuilder description = new StringBuilder();

        StringBuilder sbLine = new StringBuilder();
        // Picks one of four vehicle texts. An empty size, or size and type both "不限", gives
        // "车辆:不限". Size "不限" with a concrete type shows only the type. For example, size "4.2,6.8"
        // with type "不限" gives "车辆:4.2/6.8米", and with a type both parts are joined by " | ".
        if (StringUtil.isEmpty(cargoBean.getTruckSize()) ||
                ("不限".equals(cargoBean.getTruckSize()) && (StringUtil.isEmpty(cargoBean.getTruckType()) || "不限".equals(cargoBean.getTruckType())))) {
            sbLine.append("车辆:不限");
        } else if (StringUtil.isEmpty(cargoBean.getTruckSize()) || "不限".equals(cargoBean.getTruckSize())) {
            sbLine.append("车辆:").append(cargoBean.getTruckTypeNotNull().replace(",", "/"));
        } else if (StringUtil.isEmpty(cargoBean.getTruckType()) || "不限".equals(cargoBean.getTruckType())) {
            sbLine.append("车辆:").append(cargoBean.getTruckSizeNotNull().replace(",", "/") + "米");
        } else {
            sbLine.append("车辆:").append(cargoBean.getTruckSizeNotNull().replace(",", "/") + "米");
            sbLine.append(" | ").append(cargoBean.getTruckTypeNotNull().replace(",", "/"));
        }

        description.append(sbLine).append("\n");
        // A quotation of "1" is the fixed-price case in fillView, so the formatted freight is
        // shown; any other value shows "议价".
        description.append("运费:").append("1".equals(cargoBean.getPriceQuotation()) ? cargoBean.getFormatFreightMoneyForDetail() : "议价").append("\n");
        description.append("点击获取更多货源");
        web.setDescription(description.toString());
        web.setThumb(new UMImage(this, R.drawable.icon_share));
        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setOnItemClickListener(platform -> {
                    // Only the copy item gets extra handling here: the same URL is put on the
                    // clipboard and a toast confirms it.
                    if (platform == Platform.COPY) {
                        AndroidUtil.clipboardCopyText(this, url);
                        toastSuccess("已复制到剪切板");
                    }
                })
                .show();
        BaseLogic.clickListener("MENU_000227");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cargo_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutNavbar = findViewById(R.id.layoutNavbar);
        recommendListView = findViewById(R.id.recommendListView);

        btnCost = findViewById(R.id.btnCost);
        btnCost.setOnClickListener(v -> showCost());

        // Every recommendation row gets 5dp of space above and below.
        int decoration = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        recommendListView.setLayoutManager(layoutManager);

        recommendListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, decoration, 0, decoration);
            }
        });

        layoutBottom = findViewById(R.id.layoutBottom);
        layoutBargainIng = findViewById(R.id.layoutBargainIng);
        layoutBargain = findViewById(R.id.layoutBargain);
        layoutOnePrice = findViewById(R.id.layoutOnePrice);

        btnPayOnePrice = findViewById(R.id.btnPayOnePrice);
        btnPayBragin = findViewById(R.id.btnPayBragin);
        btnCancel = findViewById(R.id.btnCancel);
        btnContact = findViewById(R.id.btnContact);
        btnContact2 = findViewById(R.id.btnContact2);
        btnBargain = findViewById(R.id.btnBargain);
        tvPayMoney = findViewById(R.id.tvPayMoney);

        btnCancel.setOnClickListener(v -> cancelOrder());
        btnContact.setOnClickListener(v -> contact());
        btnContact2.setOnClickListener(v -> contact());
        btnPayOnePrice.setOnClickListener(v -> {
            grabOrder();
        });
        btnBargain.setOnClickListener(v -> {
            grabOrder();
        });
        btnPayBragin.setOnClickListener(v -> payAfterDiscuss());

        layoutUser = findViewById(R.id.layoutUser);
        btnFollow = findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(v -> {
            if (headerWrapper != null) {
                headerWrapper.followClick();
            }
        });
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvDealCount = findViewById(R.id.tvDealCount);
        tvScore = findViewById(R.id.tvScore);
        layoutUser.setOnClickListener(v -> {
            if (cargoBean == null) return;
            CargoOwnerUser cargoOwnerUser = new CargoOwnerUser();
            cargoOwnerUser.setId(cargoBean.getCarrierId() + "");
            cargoOwnerUser.setUserName(cargoBean.getRealName());
            ATCargoOwner.start(this, cargoOwnerUser, cargoBean.isTest());
        });

        findViewById(R.id.tvDetail).setOnClickListener(v -> {
            // Position 0 is the header holding the detail; the recommend tab jumps to position 1
            // and offsets by the navbar height so the first recommendation isn't hidden under the
            // tab strip.
            layoutManager.scrollToPositionWithOffset(0, 0);
        });

        findViewById(R.id.tvRecommend).setOnClickListener(v -> {
            layoutManager.scrollToPositionWithOffset(1, layoutNavbar.getHeight());
        });
        float distanceTop = getResources().getDimensionPixelOffset(R.dimen.dp_150);
        float distanceBottom = getResources().getDimensionPixelOffset(R.dimen.dp_0_5);
        recommendListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Three states: header scrolled away, header and first recommendation both
                // visible, or only the header visible; each sets the tab strip, title bar text and
                // background.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    //说明当前显示的不是详情
                    layoutNavbar.setAlpha(1F);
                    layoutNavbar.setVisibility(View.VISIBLE);
                    getTitleBar().setBackgroundColor(Color.WHITE);
                    getTitleBar().setTitle("");
                } else if (layoutManager.findLastVisibleItemPosition() > 0) {
                    // The cost button is hidden as soon as a recommendation enters the screen and
                    // shown again only when the header is the only visible item.
                    btnCost.setVisibility(View.GONE);
                    View view = layoutManager.findViewByPosition(1);
                    // With distanceTop 300px and distanceBottom 1px, a row-1 top of 400 gives v =
                    // 1 - 400 + 300 = -99, so the strip hides. A top of 300 gives v = 1 and alpha
                    // 1/1, and a top of 200 gives v = 101, the fully shown case.
                    float v = distanceBottom - view.getTop() + distanceTop;
                    if (v <= 0) {
                        layoutNavbar.setAlpha(0F);
                        layoutNavbar.setVisibility(View.GONE);
                        getTitleBar().setTitle("货源详情");
                        getTitleBar().setBackgroundResource(R.drawable.bg_titlebar);
                    } else if (v > 0 && v <= distanceBottom) {
                        layoutNavbar.setAlpha(v / distanceBottom);
                        layoutNavbar.setVisibility(View.VISIBLE);
                    } else {
                        layoutNavbar.setAlpha(1F);
                        layoutNavbar.setVisibility(View.VISIBLE);
                        getTitleBar().setBackgroundColor(Color.WHITE);
                        getTitleBar().setTitle("");
                    }
                } else {
                    btnCost.setVisibility(View.VISIBLE);
                    layoutNavbar.setAlpha(0f);
                    getTitleBar().setTitle("货源详情");
                    getTitleBar().setBackgroundResource(R.drawable.bg_titlebar);
                }
            }
        });
    }

    /**
     * Needs at least one shipping and one pick-up address. It takes the first shipping address as
     * start and uses getPickUpAddressCount() - 1 as the index of the end address.
     */
    private void showCost() {
        if (AndroidUtil.isFastDoubleClick()) return;
        if (!StringUtil.isListValidate(cargoBean.getShipAddress()) || !StringUtil.isListValidate(cargoBean.getPickUpAddress())) return;
        showDialog();
        ShipAddress startAddress = cargoBean.getShipAddress().get(0);
        ShipAddress endAddress = cargoBean.getPickUpAddress().get(cargoBean.getPickUpAddressCount() - 1);

        // NavUtils.getLocation runs on the io scheduler; its Boolean result is ignored and the
        // calculator opens on the main thread once it emits.
        NavUtils.getLocation(startAddress, endAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        hideDialog();
                        ParameterBean parameterBean = new ParameterBean();
                        parameterBean.startCity = startAddress.getDestinationAddress(!cargoBean.isRealCargo());
                        parameterBean.endCity = endAddress.getDestinationAddress(!cargoBean.isRealCargo());
                        // Unparsable or missing coordinates become 0 rather than failing.
                        parameterBean.startLat = StringUtil.parseDouble(startAddress.getLat(), 0);
                        parameterBean.startLon = StringUtil.parseDouble(startAddress.getLon(), 0);
                        parameterBean.endLat = StringUtil.parseDouble(endAddress.getLat(), 0);
                        parameterBean.endLon = StringUtil.parseDouble(endAddress.getLon(), 0);
                        Intent intent = new Intent(ATCargoDetail.this, CostCalculationActivity.class);
                        intent.putExtra("data", parameterBean);
                        ATCargoDetail.this.startActivity(intent);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called by the adapter's load listener with its page number and size; the page comes back in
     * onReceiverNotify under ACTION_CARGO_LIST.
     */
    private void getRecommendCargo(int pageNumber, int pageSize) {
        if (cargoBean == null) return;
        HttpParams httpParams = new HttpParams()
                .addParam("cargoId", cargoBean.getId() + "")
                .addParam("pageNumber", pageNumber + "")
                .addParam("pageSize", pageSize + "");
        CargoLogic.getInstance().getRecommendCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), httpParams);
    }

    /**
     * Runs the task-detail request and the activity-dialog config request and continues only after
     * both have emitted, through zipWith. The task info is then read from the stored
     * "taskActivityInfo" object rather than from the response. Type 3 goes to startTask and any
     * other type to startInvite, while a missing record stops here.
     */
    void goActivity(){
        showDialog();
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(FlowableEmitter<Boolean> emitter) throws Throwable {
                        ActivityLogic.getInstance().getTaskActivityDetail(new SimpleHttpCallback<TaskResponse>() {
                            @Override
                            public void onSuccess(TaskResponse taskResponse) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                // Failure emits true as well, so the zip still completes and the
                                // follow-up step runs whether or not the task request succeeded.
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        });
                    }
                }, BackpressureStrategy.DROP)
                .zipWith(Flowable.create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(FlowableEmitter<Boolean> emitter) throws Throwable {
                        BaseLogic.getUrl(UrlConstants.Common.CARGO_ACTIVITY_DIALOG, new ActivitySimpleCallBack<String>() {
                            @Override
                            public void onCallBack(String s) {
                                // Stores the "data" part of the config on the field before
                                // emitting, so startInvite and startTask can read it once both
                                // requests are done.
                                dialogConfigStr = GsonHelper.getValue(s, "data");
                                emitter.onNext(true);
                                emitter.onComplete();
                            }
                        });
                    }
                }, BackpressureStrategy.DROP), new BiFunction<Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean, Boolean aBoolean2) throws Throwable {
                        // The combined value carries nothing; only the fact that both sources
                        // emitted matters.
                        return true;
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        hideDialog();
                        TaskResponse taskResponse = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
                        if (taskResponse == null || taskResponse.getActivityInfo() == null) {
                            return;
                        }
                        if (taskResponse.getActivityInfo().getType() == 3) {
                            startTask();
                        } else {
                            startInvite();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // On error the progress dialog is closed and the error is only logged; no
                        // navigation follows.
                        hideDialog();
                        AppLog.printD("dddddddddddddddddddddddddddddddd accept " + throwable.getMessage());
                    }
                });
    }


    /**
     * Config JSON for the activity dialog; null until the second request in goActivity answers.
     */
    String dialogConfigStr = null;
    /**
     * When the config's "isEject" is "1", shows a dialog whose confirm button opens the activity
     * screen in ATMain; otherwise goes there directly. An empty title or content leaves the
     * layout's own text in place.
     */
    void startInvite() {
        String content = GsonHelper.getValue(dialogConfigStr, "content");
        String title = GsonHelper.getValue(dialogConfigStr, "title");
        boolean isEject = "1".equals(GsonHelper.getValue(dialogConfigStr, "isEject"));
        if (isEject) {
            BaseDialog.Builder builder = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.dialog_select_city_for_activity2)
                    .setOnClickListener(R.id.btnConfirm, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog dialog, View v) {
                            dialog.dismiss();
                            ATMain.showActivity(ATCargoDetail.this);
                        }
                    });
            TextView tvTitle = (TextView) builder.findViewById(R.id.tvTitle);
            if (!StringUtil.isEmpty(title)) {
                tvTitle.setText(title);
            }
            TextView tvTip = (TextView) builder.findViewById(R.id.tvTip);
            if (!StringUtil.isEmpty(content)) {
                tvTip.setText(content);
            }
            // Lets long server text scroll inside the tip view instead of being cut off.
            tvTip.setMovementMethod(new ScrollingMovementMethod());
            builder.show();
        } else {
            ATMain.showActivity(this);
        }
    }
    /**
     * Fetches the gold score; the subscription is kept in scoreDisposable so onDestroy can dispose
     * it. A sumGold below 100, for example 99, follows the same config-driven dialog path as
     * startInvite, while 100 or more opens ATMain directly.
     */
    void startTask() {
        scoreDisposable = ActivityLogic.getInstance().getScore()
                .subscribe(new Consumer<ScoreBean>() {
                    @Override
                    public void accept(ScoreBean scoreBean) throws Throwable {
                        hideDialog();
                        if (scoreBean.getSumGold() < 100) {
                            String content = GsonHelper.getValue(dialogConfigStr, "content");
                            String title = GsonHelper.getValue(dialogConfigStr, "title");
                            boolean isEject = "1".equals(GsonHelper.getValue(dialogConfigStr, "isEject"));
                            if (isEject) {
                                BaseDialog.Builder builder = new BaseDialog.Builder<>(ATCargoDetail.this)
                                        .setContentView(R.layout.dialog_select_city_for_activity2)
                                        .setOnClickListener(R.id.btnConfirm, new BaseDialog.OnClickListener<View>() {
                                            @Override
                                            public void onClick(BaseDialog dialog, View v) {
                                                dialog.dismiss();
                                                ATMain.showActivity(ATCargoDetail.this);
                                            }
                                        });
                                TextView tvTitle = (TextView) builder.findViewById(R.id.tvTitle);
                                if (!StringUtil.isEmpty(title)) {
                                    tvTitle.setText(title);
                                }
                                TextView tvTip = (TextView) builder.findViewById(R.id.tvTip);
                                if (!StringUtil.isEmpty(content)) {
                                    tvTip.setText(content);
                                }
                                tvTip.setMovementMethod(new ScrollingMovementMethod());
                                builder.show();
                            } else {
                                ATMain.showActivity(ATCargoDetail.this);
                            }
                        } else {
                            ATMain.showActivity(ATCargoDetail.this);

                        }
                    }
                });
    }

    /**
     * Chooses one of two explanation texts by the freight unit: "趟" explains yuan per kilometre,
     * and every other unit explains yuan per tonne, cubic metre or piece per kilometre, each with
     * a worked division example.
     */
    void showReasonableMoneyDialog() {
        String ss = "趟".equals(cargoBean.getUnitsEqualTo()) ? "运费/公里是根据货主填写的运费测算出每公里的大致运费。" +
                        "\n例如：货主填写运费1000元/趟，总里程为100公里，计算结果为10（1000除以100）元/公里。" :
                "运费/吨（方、件）每公里是根据货主填写的运费测算出每吨（方、件）每公里的大致运费。" +
                "\n例如：货主填写运费100元/吨，总里程为100公里，计算结果为1（100除以100）元/吨公里。";
        new MessageDialog.Builder(this)
                .setMessage(ss)
                .setTextGravity(Gravity.LEFT)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15)
                .show();
    }

    /**
     * Both address lists must be non-empty before anything is shown. The route runs from the first
     * shipping city to the city of the last pick-up address. Province and city codes are combined
     * by StringUtil.formatStr with a comma separator.
     */
    protected void subscribeRoute() {
        if ((cargoBean.getShipAddressCount() == 0) || (cargoBean.getPickUpAddressCount() == 0)) return;
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        showDialog();
        ShipAddress firstInfo = cargoBean.getShipAddress().get(0);
        ShipAddress lastInfo = cargoBean.getPickUpAddress().get(cargoBean.getPickUpAddressCount() - 1);
        OftenRoute oftenRoute = new OftenRoute();
        oftenRoute.setSendCodeA(
                StringUtil.formatStr(",", new String[]{firstInfo.getProvinceCode(), firstInfo.getCityCode()}));
        oftenRoute.setSendNameA(firstInfo.getCityName());
        oftenRoute.setGatherCodeA(
                StringUtil.formatStr(",", new String[]{lastInfo.getProvinceCode(), lastInfo.getCityCode()}));
        oftenRoute.setGatherNameA(lastInfo.getCityName());
        // The route is saved already switched on; success arrives as ACTION_ADD_OFTEN_ROUTE, which
        // marks the cargo subscribed and asks other screens to refresh their routes.
        oftenRoute.setIsOpen(1);
        CargoLogic.getInstance().addOftenRoute(multiAction(Actions.Cargo.ACTION_ADD_OFTEN_ROUTE), oftenRoute);
        BaseLogic.clickListener("MENU_000225");
    }

    void cancelOrder() {
        new MessageDialog2.Builder(this)
                .setMessage("确定要取消抢单吗?")
                .setCancel("取消")
                .setConfirm("确定")
                .setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showDialog();
                        // The answer, ACTION_CARGO_CANCEL_ORDER, clears the remembered price
                        // change, reloads the detail and sets RESULT_OK for the caller.
                        CargoLogic.getInstance().cancelOrder(multiAction(Actions.Cargo.ACTION_CARGO_CANCEL_ORDER), cargoBean);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * 联系货主
     */
    void contact() {
        // Stops early when checker() intercepts, for example for test cargo or an unauthenticated
        // user.
        if (checker()) return;
        CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), cargoBean.getId() + "");
        String phone;
        // The contact person of the first shipping address takes priority over the cargo's own
        // cellphone.
        if (StringUtil.isListValidate(cargoBean.getShipAddress())) {
            phone = cargoBean.getShipAddress().get(0).getPersonCellphone();
        } else {
            phone = cargoBean.getCellphone();
        }
        // The call-task report is sent only when a task id has been stored under this key and a
        // phone number was found; the dialer opens either way.
        String taskId = SpUtils.getString("call_carrierphone_taskId", "");
        if (!StringUtil.isEmpty(taskId) && !StringUtil.isEmpty(phone)) {
            ActivityLogic.getInstance().taskCallCarrierPhone(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId, phone, cargoBean.getId() + "");
        }
        AndroidUtil.showDial(ATCargoDetail.this, phone);
        BaseLogic.clickListener("MENU_000222");
    }

    /**
     * 检验身份
     *
     * @return true 表示已拦截，不再继续后续操作
     */
    boolean checker() {
        // Test cargo always returns true. Without authentication it first opens ATAuth with "type"
        // set to true; otherwise it goes straight to goActivity.
        if (cargoBean.isTest()) {
            if (!SpUtils.getUserInfo().isAuthed()) {
                Intent intent = new Intent(this, ATAuth.class);
                intent.putExtra("type", true);
                startActivityForResult(intent, new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // The auth screen's answer is used only when it returns RESULT_CANCELED
                        // with an Intent; its "data" extra, true by default, then decides whether
                        // goActivity runs.
                        if (resultCode != RESULT_CANCELED || data == null) return;
                        if (data.getBooleanExtra("data", true)) {
                            goActivity();
                        }
                    }
                });
                return true;
            }
            goActivity();
            return true;
        }
        // For real cargo, UserInfoBean.checkAuth() decides whether to intercept; false lets the
        // caller go on.
        if (UserInfoBean.checkAuth()) return true;
        if (cargoBean.isTest()) {
            goActivity();
            return true;
        }
        return false;
    }

    /**
     * Shared by the fixed-price and negotiate buttons; the click event MENU_000223 is logged only
     * when checker() lets the call through.
     */
    void grabOrder() {
        if (checker()) {
            if (!cargoBean.isRealCargo()) {
                BaseLogic.clickListener("MENU_000232");
            }
            return;
        }
        if (soundPoolUtils == null) {
            soundPoolUtils = new SoundPoolUtils();
        }
        // The warning sound plays before either flow starts, after the checks have passed.
        soundPoolUtils.playWarning(getContext());
        // Quotation "2" asks for a truck and then starts a negotiation; every other value goes
        // straight to truck selection and payment.
        if ("2".equals(cargoBean.getPriceQuotation())) {//议价
            new SelectTruckDialog.Builder(this)
                    .setCallBack(new ActivitySimpleCallBack<TruckBean>() {
                        @Override
                        public void onCallBack(TruckBean truckBean) {
                            // payAfterDiscuss reads the chosen truck back from this key, because
                            // payment in the negotiated flow happens later than this selection.
                            SpUtils.putObject("cargo_selected_truck", truckBean);
                            showDialog();
                            CargoLogic.getInstance().negotiateOrder(multiAction(Actions.Cargo.ACTION_CARGO_START_NEGOTIATE), cargoBean);
                        }
                    })
                    .show();
        } else {//一口价
            selectTruck();
        }
        BaseLogic.clickListener("MENU_000223");

    }

    /**
     * For negotiable cargo, payment is refused with an explanation until statusDriver is 3;
     * fixed-price cargo skips that check.
     */
    void payAfterDiscuss() {
        if ("2".equals(cargoBean.getPriceQuotation()) && cargoBean.getStatusDriver() != 3) {
            new MessageDialog.Builder(this)
                    .setButtonText("我已知晓")
                    .setTextGravity(Gravity.CENTER)
                    .setMessage("货主还未修改运费金额\n请您在货主修改运费后进行订金支付操作")
                    .show();
            return;
        }
        TruckBean truckBean = SpUtils.getObject("cargo_selected_truck", TruckBean.class);
        // A missing truck passes null and a truck without id passes ""; a RESULT_OK from payment
        // is forwarded to this screen's caller and the screen closes.
        ATPay.start(this, cargoBean, truckBean == null ? null : truckBean.getId() == null ? "" : truckBean.getId().toString(), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    ATCargoDetail.this.setResult(RESULT_OK);
                    ATCargoDetail.this.finish();
                }
            }
        });
        BaseLogic.clickListener("MENU_000224");
    }

    /**
     * 选择车辆
     */
    private void selectTruck() {
        // Fixed-price flow: the chosen truck goes straight to ATPay with the same id mapping and
        // the same result forwarding as payAfterDiscuss.
        new SelectTruckDialog.Builder(this)
                .setCallBack(new ActivitySimpleCallBack<TruckBean>() {
                    @Override
                    public void onCallBack(TruckBean truckBean) {
                        ATPay.start(ATCargoDetail.this, cargoBean, truckBean == null ? null : truckBean.getId() == null ? "" : truckBean.getId().toString(), new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode == RESULT_OK) {
                                    ATCargoDetail.this.setResult(RESULT_OK);
                                    ATCargoDetail.this.finish();
                                }
                            }
                        });
                    }
                }).show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //先从intent里面拿数据
        cargoBean = (CargoBean) getParcelable("data");
        // A saved state overrides the intent extra, so after recreation the last refreshed cargo
        // is used.
        if (savedInstanceState != null) {
            cargoBean = savedInstanceState.getParcelable("data");
        }
        // Without cargo nothing else is set up; the screen closes at once.
        if (cargoBean == null) {
            finish();
            return;
        }
        recommendAdapter = new FindCargoAdapter(false);
        recommendAdapter.setAdInterval(6);
        recommendAdapter.setPreLoadNumber(5);
        // The adapter asks for pages through this listener; results return via ACTION_CARGO_LIST.
        recommendAdapter.setLoadListener((pageNumber, pageSize) -> {
            getRecommendCargo(pageNumber, pageSize);
        });
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            startActivity(ATCargoDetail.start(ATCargoDetail.this, recommendAdapter.getItem(position)));
        });
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CargoListBean listBean = recommendAdapter.getItem(position);
            if (AndroidUtil.isFastDoubleClick()) return;
            // An unauthenticated user, incomplete profile or test listing always opens that
            // listing's detail instead of acting from the list row.
            if (!SpUtils.getUserInfo().isAuthed() || !SpUtils.getUserInfo().isCompleteInfo() || listBean.isTest()) {
                startActivity(ATCargoDetail.start(ATCargoDetail.this, listBean));
            } else {
                // Here the quotation is an int, unlike the string on CargoBean. Negotiable rows in
                // status 3 ignore the tap, other negotiable rows record the contact and dial the
                // listing's cellphone, and fixed-price rows open their detail.
                if (2 == listBean.getPriceQuotation()) {//议价
                    if (3 == listBean.getStatus()) {//已被抢
                        return;
                    } else {
                        String taskId = SpUtils.getString("call_carrierphone_taskId", "");
                        if (!StringUtil.isEmpty(taskId)) {
                            ActivityLogic.getInstance().taskCallCarrierPhone(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId, listBean.getCellphone(), listBean.getId() + "");
                        }
                        CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), listBean.getId() + "");
                        AndroidUtil.showDial(ATCargoDetail.this.getContext(), listBean.getCellphone());
                    }
                } else {
                    startActivity(ATCargoDetail.start(ATCargoDetail.this, listBean));
                }
            }
        });
        recommendListView.setAdapter(recommendAdapter);

        // Only runs when no last location is cached. With permission, locating starts at once;
        // otherwise a custom prompt may ask for it first.
        if (LocationUtils.getLastLocation() == null) {
            if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                startLocation();
            } else {
                int count = SpUtils.getInt("request_location_count", 0);
                // The counter grows only when the prompt is shown. Stored 0 shows the prompt and
                // saves 1, stored 1 shows it and saves 2, and from 2 on it stays hidden unless the
                // stored value is 15.
                if (count < 2 || count == 15) {
                    SpUtils.putInt("request_location_count", SpUtils.getInt("request_location_count", 0) + 1);
                    CommonDialog.Builder builder = new CommonDialog.Builder<>(this);
                    builder.setContent("需要访问您当前位置");
                    builder.setCancel("拒绝", v -> builder.dismiss());
                    builder.setConfirm("同意", v -> {
                        builder.dismiss();
                        XXPermissions.with(this)
                                .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        startLocation();
                                    }
                                });
                    });
                    builder.show();
                }
            }
        }

        // Both requests start after the adapter is attached, because the detail answer adds the
        // header view to that adapter.
        getDetail();
        getBackPressData();
    }

    /**
     * Asks for a random VIP offer only for logged-in, non-VIP users with a non-zero belongToCity
     * whose info allows VIP display; the answer sets showVipDialog.
     */
    void getBackPressData() {
        if (!BaseApplication.isLogin()) {
            return;
        }
        UserInfoBean userInfoBean = SpUtils.getUserInfo();
        if (userInfoBean.isVip() || userInfoBean.getBelongToCity() == 0 || !userInfoBean.canShowVipInfo()) {
            return;
        }
        UserLogic.getInstance().randomVip(multiAction(Actions.User.VIP_RANDOM));
    }

    void startLocation() {
        LocationUtils.getInstance(this)
                .addLocationListener(locationListener)
                .startLocation(false);
    }

    /**
     * One-shot listener: it removes itself on the first result, success or not, then refills the
     * bottom bar and re-applies cargoBean to the header. onDestroy also removes it in case no
     * result arrived.
     */
    LocationUtils.LocationListener locationListener = new LocationUtils.LocationListener() {
        @Override
        public void onLocationResult(boolean isSuccess) {
            LocationUtils.getInstance(ATCargoDetail.this).removeLocationListener(this);
            fillView();
            if (headerWrapper != null) {
                headerWrapper.setData(cargoBean);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Polling runs only between onResume and onStop, so a hidden screen sends no requests.
        startTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the latest cargo, which initData prefers over the intent extra on recreation.
        outState.putParcelable("data", cargoBean);
    }

    void getDetail() {
        // Answered in onReceiverNotify as ACTION_CARGO_DETAIL, which replaces cargoBean and
        // refreshes header and bottom bar.
        CargoLogic.getInstance().getCargoDetail(multiAction(Actions.Cargo.ACTION_CARGO_DETAIL), cargoBean.getId() + "");
    }

    /**
     * Followed state shows "已关注" selected with no icon; otherwise it shows "关注" with a 10dp plus
     * icon.
     */
    void setFollowView(boolean isFollow) {
        if (isFollow) {
            btnFollow.setText("已关注");
            btnFollow.setSelected(true);
            btnFollow.setDrawable(0, null, 0, 0);
        } else {
            btnFollow.setText("关注");
            btnFollow.setSelected(false);
            int pix = getResources().getDimensionPixelSize(R.dimen.dp_10);
            btnFollow.setDrawable(0, ContextCompat.getDrawable(this, R.drawable.ic_add_white), pix, pix);
        }
    }

    /**
     * Fills the owner row and chooses the bottom bar. Quotation "1" shows the fixed-price bar, and
     * every other value is treated as negotiable. A negotiable cargo in status 3 hides the bar
     * unless isSeft() is true, in which case the bargaining-in-progress layout appears.
     */
    void fillView() {
        if (cargoBean == null) return;
        LoadImageUitl.loadAvatar(cargoBean.getAvatar(), ivAvatar, cargoBean.getGender() + "");
        tvName.setText(cargoBean.getRealName());
        tvDealCount.setText(String.valueOf(cargoBean.getDealCount()));
        tvScore.setText(cargoBean.getStrScore());
        if ("1".equals(cargoBean.getPriceQuotation())) {//一口价
            layoutBargain.setVisibility(View.GONE);
            layoutBargainIng.setVisibility(View.GONE);
            layoutOnePrice.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            // Amounts are stored in hundredths; for example deposit 5000 plus service 300 gives
            // 5300 / 100, shown as "53.00".
            tvPayMoney.setText(StringUtil.getLongFloatString(((double) (cargoBean.getDepositAmount() + cargoBean.getServiceAmount()) / 100), 2));
        } else {//议价
            if (cargoBean.getStatus() == 3) {//已被抢
                layoutBargain.setVisibility(View.GONE);
                if (!cargoBean.isSeft()) {
                    layoutBottom.setVisibility(View.GONE);
                } else {
                    layoutBottom.setVisibility(View.VISIBLE);
                    layoutBargainIng.setVisibility(View.VISIBLE);
                    layoutBargain.setVisibility(View.GONE);
                    layoutOnePrice.setVisibility(View.GONE);
                    if (cargoBean.getStatusDriver() == 3) {
                    }
                }
            } else {
                layoutBottom.setVisibility(View.VISIBLE);
                layoutOnePrice.setVisibility(View.GONE);
                layoutBargain.setVisibility(View.VISIBLE);
                layoutBargainIng.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Polling subscription owned by startTimer and disposed by stopTimer.
     */
    private Disposable timerTask;
    private Disposable scoreDisposable;

    void stopTimer() {
        if (timerTask != null && !timerTask.isDisposed()) {
            timerTask.dispose();
        }
    }

    /**
     * Disposes any running timer first, so repeated onResume calls never stack subscriptions. The
     * interval emits 0 after one second and then counts up each second, and polling only happens
     * while isSeft() is true. Tick 0 fires both requests; price history then repeats every 5 ticks
     * and detail every 10.
     */
    void startTimer() {
        stopTimer();
        timerTask = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (cargoBean.isSeft()) {
                            if (aLong % 5 == 0) {
                                CargoLogic.getInstance().priceHistory(multiAction(Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY), cargoBean);
                            }
                            if (aLong % 10 == 0) {
                                getDetail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed here so the interval failing never reaches RxJava's
                    // global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the poll, the one-shot location listener and the score request, then frees the
        // sound pool and the header wrapper.
        stopTimer();
        LocationUtils.getInstance(this).removeLocationListener(locationListener);
        if (scoreDisposable != null) {
            scoreDisposable.dispose();
        }
        if (soundPoolUtils != null) {
            soundPoolUtils.destroy();
            soundPoolUtils = null;
        }
        if (headerWrapper != null) {
            headerWrapper.onDestroy();
        }
    }

    /**
     * Last price change shown to the user; compared against each polled result and reset to null
     * after a cancel so the next change shows again.
     */
    private ChangePriceHistory changePriceHistory;

    void showChangePriceDialog() {
        // Caller must have set changePriceHistory; a freight amount of 0 shows nothing and skips
        // the reload.
        if (changePriceHistory.getFreightAmount() == 0) return;
        if (headerWrapper != null) {
            headerWrapper.showChangePrice(changePriceHistory);
        }
        getDetail();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        // Recommendation pages are passed to the adapter for every status, before the general
        // status handling below.
        if (action == Actions.Cargo.ACTION_CARGO_LIST) {
            recommendAdapter.enableEmptyView(false);
            recommendAdapter.onReceiverNotify2(obj, status, true);
            if(status == 3 && !StringUtil.isListValidate(recommendAdapter.getData())){
                recommendAdapter.refresh();
            }
        }
        // Any non-zero status ends handling here. Statuses 3 and 4 close the progress dialog and
        // toast the message, except for detail, list, contact-record and price-history actions,
        // which stay silent.
        if (status != 0) {
            if (status == 3 || status == 4) {
                hideDialog();
                if (!(action == Actions.Cargo.ACTION_CARGO_DETAIL || action == Actions.Cargo.ACTION_CARGO_LIST
                        || action == Actions.Cargo.ACTION_ADD_CONTACT_RECORD
                        || action == Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY)) {
                    toast(String.valueOf(obj));
                }
                // A status-3 price-history message stops polling and shows a dialog whose confirm
                // closes the screen.
                if (status == 3 && action == Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY && !StringUtil.isEmpty(String.valueOf(obj))) {
                    stopTimer();
                    new MessageDialog.Builder(this)
                            .setMessage(String.valueOf(obj))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    ATCargoDetail.this.finish();
                                }
                            })
                            .show();
                }
            }
            return;
        }

        // A null detail is ignored. The header is created and attached only once, and the
        // recommendation list first loads when CargoHeaderWrapper.isShowRecommendCargo() allows.
        if (action == Actions.Cargo.ACTION_CARGO_DETAIL) {
            CargoBean bean = (CargoBean) obj;
            if (bean != null) {
                cargoBean = bean;
                if (headerWrapper == null) {
                    headerWrapper = new CargoHeaderWrapper(this);
                    recommendAdapter.addHeaderView(headerWrapper.getHeaderView(recommendListView));
                    if (CargoHeaderWrapper.isShowRecommendCargo()) {
                        recommendAdapter.refresh();
                    }
                }
                headerWrapper.setData(cargoBean);
                fillView();
            }
        } else if (action == Actions.Cargo.ACTION_CARGO_CANCEL_ORDER) {//取消抢单
            // changePriceHistory is cleared before the reload so a later price change is shown
            // again.
            hideDialog();
            changePriceHistory = null;
            getDetail();
            setResult(RESULT_OK);
        } else if (action == Actions.Cargo.ACTION_CARGO_START_NEGOTIATE) {//砍价协商
            hideDialog();
            new MessageDialog.Builder(this)
                    .setMessage("您好，请10分钟内联系货主确定运费，货主修改运费后可支付订金接单")
                    .setTitle("温馨提示")
                    .setButtonText("确认")
                    .show();
            getDetail();
            setResult(RESULT_OK);
        } else if (action == Actions.Cargo.ACTION_CHANGE_PRICE_HISTORY) {
            ChangePriceHistory bean = (ChangePriceHistory) obj;
            if (bean == null) return;
            if (changePriceHistory == null) {
                changePriceHistory = bean;
                showChangePriceDialog();
            } else if (!TextUtils.equals(changePriceHistory.getUnitTitle(), bean.getUnitTitle())
                    || changePriceHistory.getFreightAmount() != bean.getFreightAmount()) {
                changePriceHistory = bean;
                showChangePriceDialog();
            }
        } else if (action == Actions.Cargo.ACTION_ADD_OFTEN_ROUTE) {
            hideDialog();
            toastSuccessShort("订阅成功");
            // The local copy is marked subscribed so the header reflects it without another detail
            // request.
            cargoBean.setSubscribeRoute(1);
            if (headerWrapper != null) {
                headerWrapper.subscribeRouteSuccess();
            }
            ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_REFRESH_ROUTE, null, 0);
        } else if (action == Actions.User.VIP_RANDOM) {
            BaseLogic.clickListener("MENU_000289");
            // Only the exact value "1" enables the offer on back press; any other answer,
            // including null, turns it off.
            showVipDialog = "1".equals(obj);
        }

    }
}
