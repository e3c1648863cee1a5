/*
 * Renders service entries as an icon-and-title grid and turns a chosen entry into navigation. A
 * tap passes the double-click guard and reaches onItemClick, which picks a destination first by
 * the item's skip type (10 or 11) and then by its mark string. startWithMark gives the same
 * mark-based routing to callers that hold only a mark. Every route goes through the HomeService
 * passed in, which starts activities, supplies the Context and shows or hides the waiting dialog.
 * The JY and ETC routes are asynchronous: they fetch a URL through SerLogic and open it in
 * BrowserActivity when the callback arrives.
 */
package com.renlevio.transport.driver.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.service.HomeService;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.ServiceItem;
import com.renlevio.transport.driver.service.law.ATAccidentProtection;
import com.renlevio.transport.driver.service.law.DrivingLicenseRevokedActivity;
import com.renlevio.transport.driver.service.law.DrunkenDrivingConsultingActivity;
import com.renlevio.transport.driver.service.law.LawActivistHomeActivity;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.nearby.ATNearByMain;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.service.other.ATThirdService;
import com.renlevio.transport.driver.service.passport.ATPassport;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.service.selltruck.ATSellTruck;
import com.renlevio.transport.driver.service.track.activity.TrackQueryHomeActivity;

/**
 * Binds the ser_layout_law_item layout and declares no fields of its own; the items live in the
 * base adapter.
 */
public class CommSerAdapter extends BaseQuickAdapter<ServiceItem, BaseViewHolder> {

    public CommSerAdapter(HomeService homeService) {
        super(R.layout.ser_layout_law_item);

        // A position whose item is null is ignored, and a tap that AndroidUtil.isFastDoubleClick
        // flags is dropped before any routing runs.
        setOnItemClickListener((adapter, view, position) -> {
            ServiceItem item = getItemOrNull(position);
            if (item != null) {
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                onItemClick(homeService, item);
            }
        });
    }

    /**
     * Being public and static, this is also called from OtherAdapter without an instance. Skip
     * types other than 10 and 11 do nothing.
     */
    public static void onItemClick(HomeService homeService, ServiceItem item) {
        // When checkerLogin() returns true the method stops here, before any click code is
        // recorded or any screen is opened.
        if (UserInfoBean.checkerLogin()) {
            return;
        }
        // Skip type 10: CZFL and JY get fixed handling, and any other mark opens the item's own
        // URL or, failing that, its product list. Example: mark "ABC" with an empty skip URL and a
        // valid product list goes to ATThirdService; with neither, the tap does nothing.
        if (10 == item.getServiceSkipType()) {
            if ("CZFL".equals(item.getServiceMark())) {
                BaseLogic.clickListener("MENU_000270");
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
            } else if ("JY".equals(item.getServiceMark())) {
                // The dialog is shown before the request and hidden only inside onCallBack; the
                // page URL is the value under "data" then "url" in the reply.
                homeService.showDialog();
                BaseLogic.clickListener("MENU_000306");
                new SerLogic().getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        homeService.hideDialog();
                        final String url = GsonHelper.getValue(data, "data", "url");
                        // The browser start is wrapped in a Runnable and handed to ObserverManager
                        // instead of being called directly from the callback.
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(homeService.getContext(), url);
                            }
                        });
                    }
                });
            } else {
                // The URL is checked first, so an item that has both a URL and products opens the
                // browser with its title.
                if (!StringUtil.isEmpty(item.getServiceSkipUrl())) {
                    BrowserActivity.start(homeService.getContext(), item.getServiceTitle(), item.getServiceSkipUrl());
                } else if (StringUtil.isListValidate(item.getSerProductList())) {
                    ATThirdService.start(homeService.getContext(), item.getServiceTitle(), item.getSerProductList());
                }
            }
        } else if (11 == item.getServiceSkipType()) {
            // Skip type 11 routes on the mark alone; a mark that matches no case falls to default
            // and opens ATThirdService with the item's products.
            switch (item.getServiceMark()) {
                case "SGZX":
                    homeService.startActivity(ATAccidentProtection.class);
                    break;
                case "JZDXZX":
                    homeService.startActivity(DrivingLicenseRevokedActivity.class);
                    break;
                case "ZJZX":
                    homeService.startActivity(DrunkenDrivingConsultingActivity.class);
                    break;
                case "OTHERLOW":
                    homeService.startActivity(LawActivistHomeActivity.class);
                    break;
                case "GJCX":
                    BaseLogic.clickListener("MENU_000267");
                    homeService.startActivity(TrackQueryHomeActivity.class);
                    break;
                case "FJFW":
                    homeService.startActivity(ATNearByMain.class);
                    break;
                case "TXZBL":
                    homeService.startActivity(ATPassport.class);
                    break;
                case "SJBX":
                    ATTaskProductList.start(homeService.getContext(), item.getServiceTitle(), item.getServiceMark());
                    break;
                // Both marks open ATThirdService with the item's own product list, then the inner
                // switch records a mark-specific click code. startWithMark sends these marks to
                // ATTaskProductList instead.
                case "CZYQ":
                case "CZXYK":
                    ATThirdService.start(homeService.getContext(), item.getServiceTitle(), item.getSerProductList());

                    switch (item.getServiceMark()) {
                        case "CZYQ":
                            BaseLogic.clickListener("MENU_000269");
                            break;
                        case "CZXYK":
                            BaseLogic.clickListener("MENU_000268");
                            break;
                    }
                    break;
                case "CBJSQ":
                    AppRoute.startCostcalculation();
                    break;
                case "SJSC":
                    UMPageUtil.openHomePage();
                    BaseLogic.clickListener("MENU_000307");
                    break;
                // Lower- and upper-case marks share one branch. The request URL is ETC_URL with
                // the stored user's cellphone appended, and the reply's "data" value is opened as
                // the page URL directly, unlike the nested data.url that JY reads.
                case "etc":
                case "ETC":
                    homeService.showDialog();
                    BaseLogic.clickListener("MENU_000305");
                    new SerLogic().getUrl(SerUrlConstants.ETC_URL + SpUtils.getUserInfo().getCellphone(), new ActivitySimpleCallBack<String>() {
                        @Override
                        public void onCallBack(String data) {
                            homeService.hideDialog();
                            final String url = GsonHelper.getValue(data, "data");
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    BrowserActivity.start(homeService.getContext(), url);
                                }
                            });
                        }
                    });
                    break;
                case "WYMC":
                    homeService.startActivity(ATSellTruck.class);
                    break;
                case "CZFL":
                    BaseLogic.clickListener("MENU_000270");
                    UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
                    break;
                case "CZHF":
                    homeService.startActivity(PrepaidRechargeActivity.class);
                    BaseLogic.clickListener("MENU_000303");
                    break;
                // Same request, dialog and browser flow as the JY case under skip type 10.
                case "JY": {//加油
                    homeService.showDialog();
                    BaseLogic.clickListener("MENU_000306");
                    new SerLogic().getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                        @Override
                        public void onCallBack(String data) {
                            homeService.hideDialog();
                            final String url = GsonHelper.getValue(data, "data", "url");
                            ObserverManager.getInstence().post(new Runnable() {
                                @Override
                                public void run() {
                                    BrowserActivity.start(homeService.getContext(), url);
                                }
                            });
                        }
                    });
                }
                break;
                default:
                    ATThirdService.start(homeService.getContext(), item.getServiceTitle(), item.getSerProductList());
            }
        }
    }

    /**
     * Routes by mark alone, for callers without a ServiceItem. An empty mark returns at once, and
     * a mark that matches no case does nothing because there is no default. Unlike onItemClick,
     * this method makes no checkerLogin check.
     */
    public static void startWithMark(HomeService homeService, String serviceMark) {
        if (StringUtil.isEmpty(serviceMark)) {
            return;
        }
        switch (serviceMark) {
            case "SGZX":
                homeService.startActivity(ATAccidentProtection.class);
                break;
            case "JZDXZX":
                homeService.startActivity(DrivingLicenseRevokedActivity.class);
                break;
            case "ZJZX":
                homeService.startActivity(DrunkenDrivingConsultingActivity.class);
                break;
            case "OTHERLOW":
                homeService.startActivity(LawActivistHomeActivity.class);
                break;
            case "GJCX":
                BaseLogic.clickListener("MENU_000267");
                homeService.startActivity(TrackQueryHomeActivity.class);
                break;
            case "FJFW":
                homeService.startActivity(ATNearByMain.class);
                break;
            case "TXZBL":
                homeService.startActivity(ATPassport.class);
                break;
            // Titles here are fixed strings, where onItemClick takes them from the item.
            case "SJBX":
                ATTaskProductList.start(homeService.getContext(), "司机保险", serviceMark);
                break;
            // CZYQ and CZXYK go to ATTaskProductList with the mark, not to ATThirdService, since
            // no product list is at hand here.
            case "CZYQ":
                ATTaskProductList.start(homeService.getContext(), "车主用钱", serviceMark);
                BaseLogic.clickListener("MENU_000269");
                break;
            case "CZXYK":
                ATTaskProductList.start(homeService.getContext(), "车主信用卡", serviceMark);
                BaseLogic.clickListener("MENU_000268");
                break;
            case "CBJSQ":
                AppRoute.startCostcalculation();
                break;
            case "SJSC":
                UMPageUtil.openHomePage();
                BaseLogic.clickListener("MENU_000307");
                break;
            // Same ETC flow as in onItemClick: the cellphone is appended to ETC_URL and the
            // reply's "data" value is opened in the browser.
            case "etc":
            case "ETC":
                homeService.showDialog();
                BaseLogic.clickListener("MENU_000305");
                new SerLogic().getUrl(SerUrlConstants.ETC_URL + SpUtils.getUserInfo().getCellphone(), new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        homeService.hideDialog();
                        final String url = GsonHelper.getValue(data, "data");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(homeService.getContext(), url);
                            }
                        });
                    }
                });
                break;
            case "WYMC":
                homeService.startActivity(ATSellTruck.class);
                break;
            case "CZFL":
                BaseLogic.clickListener("MENU_000270");
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
                break;
            case "CZHF":
                homeService.startActivity(PrepaidRechargeActivity.class);
                BaseLogic.clickListener("MENU_000303");
                break;
            // Same as the JY cases in onItemClick: the dialog is shown, data.url is fetched, and
            // the browser is started through ObserverManager.
            case "JY": {//加油
                homeService.showDialog();
                BaseLogic.clickListener("MENU_000306");
                new SerLogic().getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        homeService.hideDialog();
                        final String url = GsonHelper.getValue(data, "data", "url");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(homeService.getContext(), url);
                            }
                        });
                    }
                });
            }
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceItem item) {
        // Binding uses only the icon URL and the title; the skip type and mark affect clicks, not
        // how a row looks.
        LoadImageUitl.loadImage(item.getServiceIcon(), helper.getView(R.id.imageView));
        helper.setText(R.id.textView, item.getServiceTitle());
    }
}
