/*
 * Builds the service home screen, with a top picture banner and four grids: services, legal
 * advice, welfare and other. initView binds the views and adapters and sets how a tapped banner
 * picture is routed. initData and onHiddenChanged start the requests. The menu result comes back
 * through onReceiverNotify to showMenu, and the banner settings come back through the callback in
 * loadTopBanner. The banner is kept as two lists: allBannerList holds every accepted picture, and
 * bannerItemList holds the subset shown. This lets onHiddenChanged apply the VIP filter again
 * without another request. Until AppStoreUtils.isAppStorePassed() is true, LOAN pictures, the loan
 * and welfare blocks and six service marks are left out.
 */
package com.renlevio.transport.driver.service;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.AppAdConfig;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.service.adapter.CommSerAdapter;
import com.renlevio.transport.driver.service.adapter.OtherAdapter;
import com.renlevio.transport.driver.service.adapter.WelfareAdapter;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.ServiceConfig;
import com.renlevio.transport.driver.service.entity.ServiceHomeMenuResponse;
import com.renlevio.transport.driver.service.entity.ServiceItem;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.other.ATThirdService;
import com.renlevio.transport.driver.service.track.activity.TrackQueryHomeActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.DrawableIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description 首页-服务
 */
public class HomeService extends TitleBarFragment {

    private Banner banner;
    private View tvLegalAdvice;
    private View layoutLoan, layoutWelfare;
    private TextView tvLoan, tvWelfare;
    private ImageView ivLoanIcon, ivLoanImg;
    private ImageView ivWelfareIcon;
    private View tvMoreWelfare;
    private RecyclerView topList, lawList, welfareList, otherList;
    private CommSerAdapter topAdapter, lawAdapter;
    private WelfareAdapter welfareAdapter;
    private OtherAdapter otherAdapter;
    /**
     * Pictures currently shown in the top banner. It stays unset until the first settings response
     * that has pictures, and loadTopBanner keeps fetching until this is a list that isListValidate
     * accepts.
     */
    private List<ServiceConfig.BannerItem> bannerItemList;
    /**
     * Every type "1" picture that passed the LOAN check, including VIP pictures hidden from
     * bannerItemList; onHiddenChanged rebuilds the shown list from it.
     */
    private List<ServiceConfig.BannerItem> allBannerList;
    private BannerImageAdapter topBannerAdapter;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        tvLegalAdvice = findViewById(R.id.tvLegalAdvice);
        layoutLoan = findViewById(R.id.layoutLoan);
        layoutWelfare = findViewById(R.id.layoutWelfare);
        tvLoan = findViewById(R.id.tvLoan);
        tvWelfare = findViewById(R.id.tvWelfare);
        ivLoanIcon = findViewById(R.id.ivLoanIcon);
        ivLoanImg = findViewById(R.id.ivLoanImg);
        ivWelfareIcon = findViewById(R.id.ivWelfareIcon);
        tvMoreWelfare = findViewById(R.id.tvMoreWelfare);

        topList = findViewById(R.id.topList);
        lawList = findViewById(R.id.lawList);
        welfareList = findViewById(R.id.welfareList);
        otherList = findViewById(R.id.otherList);
        // Columns per row: services and legal advice 4, welfare 3, other 2.
        topList.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        lawList.setLayoutManager(new WrapGridLayoutManager(getContext(), 4));
        welfareList.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
        otherList.setLayoutManager(new WrapGridLayoutManager(getContext(), 2));
        topAdapter = new CommSerAdapter(this);
        topList.setAdapter(topAdapter);
        lawAdapter = new CommSerAdapter(this);
        lawList.setAdapter(lawAdapter);
        welfareAdapter = new WelfareAdapter(this);
        welfareList.setAdapter(welfareAdapter);
        otherAdapter = new OtherAdapter(this);
        otherList.setAdapter(otherAdapter);

        // 顶部banner
        banner.addBannerLifecycleObserver(this);
        banner.setIndicator(new DrawableIndicator(getContext(), R.drawable.ser_indicator_normal, R.drawable.ser_indicator_selected));
        // Starts with no data; loadTopBanner and onHiddenChanged fill it later through setDatas.
        topBannerAdapter = new BannerImageAdapter<ServiceConfig.BannerItem>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ServiceConfig.BannerItem data, int position, int size) {
                // Each page shows the item's picture, passing comm_null_image as the default
                // image.
                LoadImageUitl.loadImage(data.getPicturePath(), holder.imageView, R.drawable.comm_null_image);
            }
        };
        banner.setAdapter(topBannerAdapter);
        // Branches are tried in order and the first match wins: remark TRAIL, then remark LOAN
        // with an http link, link etc, link recruit, remark VIP, then a generic link or remark,
        // all compared ignoring case. For example, remark LOAN with link "etc" fails the LOAN test
        // because "etc" does not start with http, so it reaches the etc branch.
        OnBannerListener<ServiceConfig.BannerItem> listener = (data, position) -> {
            // 轨迹
            if ("TRAIL".equalsIgnoreCase(data.getPictureRemark())) {
                BaseLogic.clickListener("MENU_000267");
                startActivity(TrackQueryHomeActivity.class);
                // 撮合贷
            } else if ("LOAN".equalsIgnoreCase(data.getPictureRemark())
                    && !StringUtil.isEmpty(data.getPictureLink()) && data.getPictureLink().startsWith("http")) {
                BrowserActivity.start(getAttachActivity(), data.getPictureLink());
                // etc
            } else if ("etc".equalsIgnoreCase(data.getPictureLink())) {
                // The dialog stays up until the URL request returns and the callback hides it.
                showDialog();
                BaseLogic.clickListener("MENU_000305");
                // Appends the user's cellphone to ETC_URL; the "data" field of the JSON response
                // is the page the browser then opens.
                new SerLogic().getUrl(SerUrlConstants.ETC_URL + SpUtils.getUserInfo().getCellphone(), new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        HomeService.this.hideDialog();
                        String value = GsonHelper.getValue(data, "data");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(HomeService.this.getContext(), value);
                            }
                        });
                    }
                });
                // 招聘
            } else if ("recruit".equalsIgnoreCase(data.getPictureLink())) {
                // 招聘不跳转
                // vip
            } else if ("VIP".equalsIgnoreCase(data.getPictureRemark())) {
                AppRoute.openVip();
                // 其他
            } else {
                // An http link opens the in-app browser; otherwise a non-empty remark goes to
                // CommSerAdapter.startWithMark; with neither, the tap does nothing.
                if (!StringUtil.isEmpty(data.getPictureLink()) && data.getPictureLink().startsWith("http")) {
                    BrowserActivity.start(getAttachActivity(), data.getPictureLink());
                } else if (!StringUtil.isEmpty(data.getPictureRemark())) {
                    CommSerAdapter.startWithMark(this, data.getPictureRemark());
                }
            }
        };
        banner.setOnBannerListener(listener);
    }

    @Override
    protected void initData() {
        SerLogic logic = new SerLogic();
        logic.getServicePhone(null, new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object extra) {
            }
        });
        loadBanner();
        // 仅限顶部banner
        loadTopBanner();
        // The result arrives later as ACTION_SERVICE_ITEM_LIST in onReceiverNotify, which passes
        // it to showMenu.
        logic.getServiceMenu(multiAction(Actions.Service.ACTION_SERVICE_ITEM_LIST));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each return to visible, the banner is reloaded. loadTopBanner fetches only while
        // there is no banner list yet, and the menu is fetched again only if the top grid is still
        // empty.
        if (!hidden) {
            loadBanner();
            loadTopBanner();
            // An empty top grid, for example after a failed first request, triggers another menu
            // request.
            if (topAdapter.getItemCount() == 0) {
                new SerLogic().getServiceMenu(multiAction(Actions.Service.ACTION_SERVICE_ITEM_LIST));
            }
            // Applies the VIP filter again to the cached full list, so a change in the user's
            // flags shows or hides VIP pictures without a network call.
            if (allBannerList != null) {
                List<ServiceConfig.BannerItem> list = new ArrayList<>();
                for (int i = 0; i < allBannerList.size(); i++) {
                    ServiceConfig.BannerItem item = allBannerList.get(i);
                    // VIP pictures are dropped when isVip is true, isBelongToCity is false or
                    // canShowVipInfo is false.
                    if ((SpUtils.getUserInfo().isVip() || !SpUtils.getUserInfo().isBelongToCity() || !SpUtils.getUserInfo().canShowVipInfo())
                            && "VIP".equals(item.getPictureRemark())) {
                        continue;
                    }
                    list.add(item);
                }
                // Both lists are allBannerList with either all VIP pictures removed or none, so
                // comparing sizes is enough. For example, 3 pictures including 1 VIP: if the user
                // becomes VIP, the new size is 2 against 3, so the adapter is updated; equal sizes
                // skip the refresh.
                if (list.size() != bannerItemList.size()) {
                    bannerItemList = list;
                    topBannerAdapter.setDatas(list);
                }
            }
        }
    }

    void loadBanner() {
        AppAdConfig.isBannerShow();
    }

    void loadTopBanner() {
        // After the first successful load this check is false, so later calls from onHiddenChanged
        // do nothing.
        if (!StringUtil.isListValidate(bannerItemList)) {
            SerLogic logic = new SerLogic();
            logic.getSettings(new BaseLogic<ServiceConfig>() {
                @Override
                protected void success(int code, int action, ServiceConfig data, Object extra) {
                    // The lists are replaced only when the response holds pictures; a null or
                    // empty response leaves the previous state untouched.
                    if (data != null && StringUtil.isListValidate(data.getDriverRecruitPictureList())) {
                        bannerItemList = new ArrayList<>();
                        allBannerList = new ArrayList<>();
                        List<ServiceConfig.BannerItem> list = data.getDriverRecruitPictureList();
                        for (ServiceConfig.BannerItem item : list) {
                            // Pictures of any other type are skipped in both lists.
                            if (!"1".equals(item.getPictureType())) {
                                continue;
                            }
                            // LOAN pictures are accepted only after the app-store check passes;
                            // other remarks always pass this test.
                            if (AppStoreUtils.isAppStorePassed() || !"LOAN".equals(item.getPictureRemark())) {
                                // When VIP pictures must be hidden, they go into allBannerList
                                // only, so onHiddenChanged can show them again if the user's flags
                                // change.
                                if (SpUtils.getUserInfo().isVip() || !SpUtils.getUserInfo().isBelongToCity() || !SpUtils.getUserInfo().canShowVipInfo()) {
                                    // 后台标记为vip
                                    if ("VIP".equals(item.getPictureRemark())) {
                                        allBannerList.add(item);
                                        continue;
                                    }
                                }
                                bannerItemList.add(item);
                                allBannerList.add(item);
                            }
                        }
                        topBannerAdapter.setDatas(bannerItemList);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBanner();
    }

    /**
     * Removes, in place, each item whose serviceMark is one of the listed marks, so the caller's
     * list must support remove(int); an invalid list is returned unchanged.
     */
    void removeItem(List<ServiceItem> list) {
        if (!StringUtil.isListValidate(list)) {
            return;
        }
        List<String> marks = Arrays.asList("CZHF", "CZYQ", "CZXYK", "SJBX", "SJSC", "CZFL");
        for (int i = 0; i < list.size(); i++) {
            if (marks.contains(list.get(i).getServiceMark())) {
                // After remove(i) the next item moves into index i, so i-- makes the loop check
                // it. For example, in [CZHF, CZYQ, X] both marks are removed and X stays.
                list.remove(i);
                i--;
            }
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Sections are only ever switched to VISIBLE here, and only when their data is present;
     * nothing in this method hides them again.
     */
    void showMenu(ServiceHomeMenuResponse data) {
        // Before the app-store check passes, the marked items are stripped from three lists and
        // loan and welfare are cleared, so their blocks below stay as they are.
        if (!AppStoreUtils.isAppStorePassed()) {
            removeItem(data.getServices());
            removeItem(data.getLegalAdvice());
            removeItem(data.getPhoneBillOrCreditCard());
            data.setLoan(null);
            data.setWelfare(null);
        }
        List<ServiceItem> services = data.getServices();
        if (StringUtil.isListValidate(services)) {
            topList.setVisibility(View.VISIBLE);
        }
        // The adapter gets the list even when it is not valid, so its content is replaced either
        // way.
        topAdapter.setList(services);

        List<ServiceItem> law = data.getLegalAdvice();
        if (StringUtil.isListValidate(law)) {
            tvLegalAdvice.setVisibility(View.VISIBLE);
            lawList.setVisibility(View.VISIBLE);
        }
        lawAdapter.setList(law);

        // 贷款
        if (data.getLoan() != null) {
            layoutLoan.setVisibility(View.VISIBLE);
            LoadImageUitl.loadImage(data.getLoan().getServiceIconMini(), ivLoanIcon);
            tvLoan.setText(data.getLoan().getServiceTitle());
            LoadImageUitl.loadImage(data.getLoan().getServiceBannerImg(), ivLoanImg);
            // The lambda captures this response object, so a tap uses the loan data from the call
            // that set the listener.
            layoutLoan.setOnClickListener(v -> {
                ATThirdService.start(getContext(), data.getLoan().getServiceTitle(), data.getLoan().getSerProductList());
                BaseLogic.clickListener("MENU_000312");
            });
        }

        // 福利
        if (data.getWelfare() != null && data.getWelfare().isEnable() && StringUtil.isListValidate(data.getWelfare().getSerProductList())) {
            layoutWelfare.setVisibility(View.VISIBLE);
            LoadImageUitl.loadImage(data.getWelfare().getServiceIconMini(), ivWelfareIcon);
            tvWelfare.setText(data.getWelfare().getServiceTitle());
            welfareAdapter.setList(data.getWelfare().getSerProductList());
            tvMoreWelfare.setVisibility(data.getWelfare().getSerProductList().size() > 0 ? View.VISIBLE : View.GONE);
            tvMoreWelfare.setOnClickListener(v -> {
                BaseLogic.clickListener("MENU_000313");
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
            });
        }

        List<ServiceItem> other = data.getPhoneBillOrCreditCard();
        // Unlike the services and legal lists, the other adapter is updated only when there are
        // items.
        if (StringUtil.isListValidate(other)) {
            otherList.setVisibility(View.VISIBLE);
            otherAdapter.setList(other);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int status) {
        // 成功0 失败3/4
        if (status != 0) {
            // Failures with status 3 or 4 show a toast for every action except the menu list,
            // whose failure stays silent; other non-zero statuses are ignored.
            if ((status == 3 || status == 4) && Actions.Service.ACTION_SERVICE_ITEM_LIST != action) {
                toast(data);
            }
        } else if (Actions.Service.ACTION_SERVICE_ITEM_LIST == action) {
            // The menu list is the only successful action handled, and its data is cast to
            // ServiceHomeMenuResponse.
            showMenu((ServiceHomeMenuResponse) data);
        }
    }
}
