/*
 * Shows a paged list of cargo for drivers, filtered by origin, destination, sort order and extra
 * filters. The filters are chosen from a drop-down menu bar. The menu callbacks store the choices
 * in fields and call listView.refresh, and getCargoList turns those fields into request parameters
 * whenever the list loads a page. A ConcatAdapter puts negotiated-price cargo above the regular
 * cargo, and both sections reload on page 1. Requests go through logic singletons tagged with
 * multiAction codes, and their results come back through onReceiverNotify, which routes each by
 * action and request code. A repeating timer refreshes the countdowns on negotiating items while
 * the fragment and its parent are visible.
 */
package com.renlevio.transport.driver.ui.home;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.dropdownmenu.DropDownMenu;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;
import com.renlevio.transport.driver.entity.OftenRoute;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.logic.CargoLogic;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;
import com.renlevio.transport.driver.ui.home.adapter.FindNegotiatingCargoAdapter;
import com.renlevio.transport.driver.widgets.CityMenuView;
import com.renlevio.transport.driver.widgets.HomeFilterView;
import com.renlevio.transport.driver.widgets.HomeMenuTabView;
import com.renlevio.transport.driver.widgets.SortMenuView;
import com.xin.marquee.text.view.MarqueeTextView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentHomeFind extends BaseFragment {
    /**
     * Kept so showWarning can reset the sort menu's selection after location permission is
     * granted.
     */
    private SortMenuView sortMenuView;
    private HomeMenuTabView tabViewStart;
    private HomeMenuTabView tabViewDestination;
    protected HomeFilterView homeFilterView;
    private DropDownMenu dropdownMenu;

    protected PagerRecyclerView listView;
    protected FindCargoAdapter mAdapter;

    /**
     * These three labels serve as the sort menu titles and as the keys getCargoList maps to sortBy
     * 1, 2 and 3. Drop-down tab 2 shows whichever one is current.
     */
    protected String SORT_SMART = "智能排序";//默认
    protected String SORT_LATEST = "最新发布";
    protected String SORT_NEAREST = "离我最近";//基于经纬度

    /**
     * Changed by the sort menu, by a permission grant in showWarning, and by the reward-list
     * toggle in onReceiverNotify.
     */
    protected String currentSortType = SORT_SMART;

    /**
     * Each side holds up to three region levels. getCargoList passes a null level as null when it
     * builds the region code, and showFromTabText shows the national label when all three are
     * null.
     */
    protected CityBean fromProvince;//出发地省
    protected CityBean fromCity;//出发地市
    protected CityBean fromArea;//出发地区域
    protected CityBean destinationProvince;//目的地省
    protected CityBean destinationCity;//目的地市
    protected CityBean destinationArea;//目的地区域

    /**
     * Read from the "data" argument in initDropDownMenu. A side uses its codes only while all
     * three region fields of that side are null. Either reset callback sets it to null.
     */
    protected OftenRoute oftenRoute;

    /**
     * 谈运价货源
     */
    FindNegotiatingCargoAdapter negotiatingAdapter;
    /**
     * Handle of the interval created by startTimer. A null or disposed handle means no countdown
     * timer is running.
     */
    Disposable timerTask;
    private MarqueeTextView rankTipTextView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    /**
     * Hook that lets a subclass supply a differently configured adapter. initView calls it once,
     * before any listeners are attached.
     */
    protected FindCargoAdapter createAdateper() {
        return new FindCargoAdapter(true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rankTipTextView = (MarqueeTextView) findViewById(R.id.tvRankTip);
        dropdownMenu = findViewById(R.id.dropdownMenu);
        listView = findViewById(R.id.dd_container_view);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        listView.setEmptyHint("暂无更多货源~");
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        // The bottom padding adds the bottom bar height so the last card can scroll clear of the
        // bar. With clipping turned off, cards still draw inside the padded area.
        listView.getListView().setPadding(padding, bottomPadding, padding, bottomPadding + getResources().getDimensionPixelOffset(R.dimen.bottombar_height));

        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every card gets bottomPadding above and below, so two neighbouring cards sit
                // twice that distance apart.
                outRect.set(0, bottomPadding, 0, bottomPadding);
            }
        });
        // Index 1 is a fresh load, so the negotiating section is fetched only then, not on later
        // pages.
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int index, int size) {
                getCargoList(index, size);
                if (index == 1) {
                    getNegotiatingCargoList();
                }
            }
        });

        initDropDownMenu();

        mAdapter = createAdateper();
        mAdapter.setLifecycleOwner(this);
        // The next page is requested once the user scrolls within five items of the end of the
        // regular list.
        mAdapter.getLoadMoreModule().setPreLoadNumber(5);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps are debounced first. A logged-out user is sent to login and the detail screen
            // is not opened.
            if (AndroidUtil.isFastDoubleClick()) return;
            if (!BaseApplication.isLogin()) {
                AppRoute.startLogin();
                return;
            }
            CargoListBean item = mAdapter.getItem(position);
            // When the detail screen finishes with RESULT_OK, the list reloads from page 1.
            startActivityForResult(ATCargoDetail.start(getAttachActivity(), item), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    listView.refresh();
                }
            });
            // The isTest flag decides which analytics code is reported for this tap.
            if (!item.isTest()) {
                BaseLogic.clickListener("MENU_000205");//点击首页发现货源列表项
            } else {
                BaseLogic.clickListener("MENU_000229");//点击首页发现悬赏货源列表项
            }

        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            itemChildClick(mAdapter.getItem(position));
        });

        negotiatingAdapter = new FindNegotiatingCargoAdapter();
        negotiatingAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tap is ignored whenever toAuth reports true.
            if (toAuth()) return;
            CargoListBean item = negotiatingAdapter.getItem(position);
            // Sets priceQuotation to 2, the value itemChildClick treats as negotiated price,
            // before the item is passed to the detail screen.
            item.setPriceQuotation(2);
            startActivityForResult(ATCargoDetail.start(getAttachActivity(), item), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    listView.refresh();
                }
            });
        });
        // A pull-to-refresh in the negotiating section reloads the regular list and requests the
        // negotiating list again.
        negotiatingAdapter.setOnRefreshListener(refreshLayout -> {
            listView.refresh();
            getNegotiatingCargoList();
        });
        // With view-type isolation off, both adapters share one view-type space, so their item
        // types must not clash.
        ConcatAdapter.Config.Builder configBuilder =
                new ConcatAdapter.Config.Builder().setIsolateViewTypes(false);
        ConcatAdapter concatAdapter =
                new ConcatAdapter(configBuilder.build(), negotiatingAdapter, mAdapter);
        // The combined adapter is used for display. Only mAdapter is registered for loading more
        // pages, so paging tracks the regular cargo alone.
        listView.setConcatAdapter(concatAdapter);
        listView.setUpLoadAdapter(mAdapter);
    }

    //列表项 按钮点击
    protected void itemChildClick(CargoListBean cargoItem) {
        // Same guard order as a row tap: debounce first, then the login check.
        if (AndroidUtil.isFastDoubleClick()) return;
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return;
        }
        // Opens the detail screen instead of acting directly when the user is not authenticated,
        // the profile is incomplete, or the item is a test item. For example, an authenticated
        // user with a complete profile tapping a test item still lands on the detail screen.
        if (!SpUtils.getUserInfo().isAuthed() || !SpUtils.getUserInfo().isCompleteInfo() || cargoItem.isTest()) {//悬赏货综合详情表现
            startActivityForResult(ATCargoDetail.start(getAttachActivity(), cargoItem), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    listView.refresh();
                }
            });
            if (cargoItem.isTest()) {
                if (2 == cargoItem.getPriceQuotation()) {//谈运价
                    BaseLogic.clickListener("MENU_000228");//点击首页发现悬赏货源列表项 谈运价按钮点击
                } else {
                    BaseLogic.clickListener("MENU_000230");//点击首页发现悬赏货源列表项 查看详情按钮
                }
            }
            return;
        }
        // Items with priceQuotation 2 dial the carrier directly. Those also at status 3 do
        // nothing.
        if (2 == cargoItem.getPriceQuotation()) {
            if (3 == cargoItem.getStatus()) return;
            // A task id stored under "call_carrierphone_taskId" means the call is also reported
            // against that task. With no stored id, only the contact record is sent.
            String taskId = SpUtils.getString("call_carrierphone_taskId", "");
            if (!StringUtil.isEmpty(taskId)) {
                //执行去点打电话的统计
                ActivityLogic.getInstance().taskCallCarrierPhone(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), taskId, cargoItem.getCellphone(), "" + cargoItem.getId());
            }
            //添加联系记录
            CargoLogic.getInstance().addContactRecord(multiAction(Actions.Cargo.ACTION_ADD_CONTACT_RECORD), cargoItem.getId() + "");

            // The contact record request and the optional task report are sent before the dialer
            // opens, without waiting for either reply.
            AndroidUtil.showDial(getContext(), cargoItem.getCellphone());
            BaseLogic.clickListener("MENU_000203");//点击首页发现货源列表项 谈运价按钮点击
        } else {
            startActivityForResult(ATCargoDetail.start(getAttachActivity(), cargoItem), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK) {
                    listView.refresh();
                }
            });
            BaseLogic.clickListener("MENU_000204");//点击首页发现货源列表项
        }
    }

    /**
     * Returns exactly what UserInfoBean.checkAuth() returns. The negotiating row tap stops when
     * the result is true.
     */
    boolean toAuth() {
        if (UserInfoBean.checkAuth()) {
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        // Runs only when no origin and no often-run route are set yet. In that case the last
        // located province and city become the origin before the first load.
        if (null == fromProvince && null == fromCity && null == fromArea && null == oftenRoute) {//未选择城市
            if (null != LocationUtils.getLastLocation()) {//回显最后定位城市
                fromProvince = LocationUtils.getLastProvince();
                fromCity = LocationUtils.getLastCity();
                // The tab label falls back from city to province to the national label.
                tabViewStart.setText(fromCity != null ? fromCity.getName() : (fromProvince == null ? "全国" : fromProvince.getName()));
            }
            // The list loads at once with whatever origin is known. A later location result may
            // change the origin and reload the list.
            listView.refresh();
            if (XXPermissions.isGranted(getContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                startLocation();
            } else if (SpUtils.getInt("request_location_count", 0) < 2 && (!AppStoreUtils.isXiaoMi() || AppStoreUtils.isAppStorePassed())) {
                CommonDialog.Builder builder = new CommonDialog.Builder<>(getContext());
                builder.setContent("定位服务未开启，开启后才能看到当前位置货源");
                builder.setCancel("拒绝", v -> {
                    builder.dismiss();
                    SpUtils.putInt("request_location_count", SpUtils.getInt("request_location_count", 0) + 1);
                });
                builder.setConfirm("同意", v -> {
                    builder.dismiss();
                    // Location starts only after permission is granted. A denial here has no
                    // handler.
                    XXPermissions.with(getContext()).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION).request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            startLocation();
                        }
                    });
                });
                builder.show();
            }
        } else {
            listView.refresh();
        }

    }

    /**
     * Reached when nearest sorting is chosen without location permission, in which case the sort
     * callback has already returned false.
     */
    void showWarning() {
        XXPermissions.with(getContext()).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                .request(new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A denial only delegates to the base callback, so the sort type stays as
                        // it was.
                        super.onDenied(permissions, never);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // On grant, the sort menu default and tab 2 both switch to nearest. The
                        // list reloads at once, and again if startLocation finds a different city.
                        currentSortType = SORT_NEAREST;
                        sortMenuView.setDefault(currentSortType);
                        dropdownMenu.setTabText(2, currentSortType);
                        listView.refresh();
                        startLocation();
                    }
                });
    }


    /**
     * Held so onDestroyView can unregister the most recent listener.
     */
    private LocationUtils.LocationListener locationListener;

    void startLocation() {//开始定位
        // The listener removes itself on its first result, so each startLocation call updates the
        // origin at most once.
        LocationUtils.getInstance(getContext()).addLocationListener(locationListener = new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean isCache) {
                LocationUtils.getInstance(getContext()).removeLocationListener(this);
                // Once the user has picked or reset a city in either menu, location results no
                // longer overwrite the origin.
                if (hasChangedCity) return;
                LocationBean lastLocationBean = LocationUtils.getLastLocation();
                if (null != lastLocationBean) {
                    String provinceCode = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode();
                    String cityCode = LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode();
                    // The origin is replaced only if it does not already match the located
                    // province and city codes. When both already match, the list is not reloaded a
                    // second time.
                    if (!(null != fromProvince && null != fromCity && TextUtils.equals(provinceCode, fromProvince.getRegionId()) && TextUtils.equals(cityCode, fromCity.getRegionId()))) {
                        fromProvince = new CityBean(provinceCode, lastLocationBean.getProvince());
                        fromCity = new CityBean(cityCode, lastLocationBean.getCity());
                        tabViewStart.setText(fromCity != null ? fromCity.getName() : (fromProvince == null ? "全国" : fromProvince.getName()));
                        listView.refresh();
                    }
                }
            }
        }).startLocation(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing the countdown timer when stopped avoids redrawing rows that cannot be seen.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startTimer skips creating a timer if one is already live, so calling it here and from
        // onHiddenChanged cannot stack intervals.
        startTimer();
        if (BaseApplication.isLogin()) {
            // The rank tip is requested only for a logged-in user whose tip is currently hidden,
            // and only while this fragment and its parent are both visible.
            if (null != rankTipTextView && rankTipTextView.getVisibility() == View.GONE) {
                if (isVisible() && null != getParentFragment() && getParentFragment().isVisible()) {
                    ActivityLogic.getInstance().getRankTip(multiAction(Actions.Activity.RANK_HISTORY_LIST));
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ties the timer to show and hide transactions, which do not pass through onStop or
        // onResume.
        if (hidden) {
            stopTimer();
        } else {
            startTimer();
        }
    }


    protected void stopTimer() {
        if (null != timerTask && !timerTask.isDisposed()) {
            timerTask.dispose();
            // The handle is cleared so a later startTimer call sees no active timer.
            timerTask = null;
        }
    }

    protected void startTimer() {
        if (null != timerTask && !timerTask.isDisposed()) return;
        // The first tick comes after 1 s and then every 3 s, on the main thread.
        timerTask = Observable.interval(1000, 3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A tick does nothing when the negotiating list is empty or the fragment
                        // or its parent is hidden. Otherwise it rebinds every negotiating row with
                        // the "countDown" payload.
                        if (negotiatingAdapter.getItemCount() > 0) {
                            if (!isVisible() || null == getParentFragment() || !getParentFragment().isVisible()) {
                                return;
                            }
                            negotiatingAdapter.notifyItemRangeChanged(0, negotiatingAdapter.getItemCount(), "countDown");
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error ends the subscription silently. The handle then reports itself
                    // disposed, so the next startTimer call creates a new interval.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    protected void getCargoList(int index, int size) {
        //获取货源列表
        HttpParams params = homeFilterView.getParams();
        if (null == params) {
            params = new HttpParams();
        }
        //出发省市
        if (null == fromProvince && null == fromCity && null == fromArea && null != oftenRoute) {//历史常跑路线
            params.addParamNotNull("shipPlaceCode", StringUtil.formatStr(",", new String[]{StringUtil.isEmpty(oftenRoute.getSendCodeA()) ? null : oftenRoute.getSendCodeA().replace(",", ""), StringUtil.isEmpty(oftenRoute.getSendCodeB()) ? null : oftenRoute.getSendCodeB().replace(",", ""), StringUtil.isEmpty(oftenRoute.getSendCodeC()) ? null : oftenRoute.getSendCodeC().replace(",", "")}));
        } else {
            // Selected region ids are joined with no separator, and missing levels are passed as
            // null.
            params.addParamNotNull("shipPlaceCode", StringUtil.formatStr("", new String[]{fromProvince == null ? null : fromProvince.getRegionId(), fromCity == null ? null : fromCity.getRegionId(), fromArea == null ? null : fromArea.getRegionId()}));
        }
        //目的地省市
        if (null == destinationProvince && null == destinationCity && null == destinationArea && null != oftenRoute) {//历史常跑路线
            // Mirrors the origin rule, using the route's gather codes for the destination.
            params.addParamNotNull("dischargePlaceCode", StringUtil.formatStr(",", new String[]{StringUtil.isEmpty(oftenRoute.getGatherCodeA()) ? null : oftenRoute.getGatherCodeA().replace(",", ""), StringUtil.isEmpty(oftenRoute.getGatherCodeB()) ? null : oftenRoute.getGatherCodeB().replace(",", ""), StringUtil.isEmpty(oftenRoute.getGatherCodeC()) ? null : oftenRoute.getGatherCodeC().replace(",", "")}));
        } else {
            params.addParamNotNull("dischargePlaceCode", StringUtil.formatStr("", new String[]{destinationProvince == null ? null : destinationProvince.getRegionId(), destinationCity == null ? null : destinationCity.getRegionId(), destinationArea == null ? null : destinationArea.getRegionId()}));
        }
        //排序
        if (!StringUtil.isEmpty(currentSortType)) {

            // For example, SORT_LATEST sends sortBy 2, and SORT_NEAREST or any other value sends
            // 3.
            params.addParam("sortBy", String.valueOf(SORT_SMART.equals(currentSortType) ? 1 : (SORT_LATEST.equals(currentSortType) ? 2 : 3)));
            if (SORT_NEAREST.equals(currentSortType)) {
                LocationBean lastLocationBean = LocationUtils.getLastLocation();
                // Without a last known location, nearest sorting sends only sortBy 3 and no
                // coordinates.
                if (null != lastLocationBean) {
                    params.addParamNotNull("myLat", String.valueOf(lastLocationBean.getLat()));
                    params.addParamNotNull("myLon", String.valueOf(lastLocationBean.getLon()));
                    params.addParamNotNull("myLocation", StringUtil.formatStr("", new String[]{LocationUtils.getInstance(BaseApplication.getMyAppContext()).getProvinceCode(), LocationUtils.getInstance(BaseApplication.getMyAppContext()).getCityCode(), LocationUtils.getInstance(BaseApplication.getMyAppContext()).getAreaCode()}));
                }
            }
        }

        // The page number and size come straight from the load listener, where page 1 means a
        // fresh load.
        params.addParam("pageNumber", "" + index);
        params.addParam("pageSize", "" + size);

        if (mAdapter.isShowRewardView()) {
            // In reward mode only isTest "0" is requested. Outside it the parameter is left out.
            params.addParam("isTest", "0");//悬赏 0 非悬赏 1
        }

        // The reply arrives in onReceiverNotify as ACTION_CARGO_LIST.
        CargoLogic.getInstance().getCargoList(multiAction(Actions.Cargo.ACTION_CARGO_LIST), params);
    }

    protected void getNegotiatingCargoList() {
        // Logged-out users send no request, so the negotiating section keeps whatever it already
        // shows.
        if (!BaseApplication.isLogin()) {
            return;
        }
        CargoLogic.getInstance().getNegotiateCargoList(multiAction(Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT));
    }

    @Override
    protected int[] getObserverActions() {
        // Registers this fragment's own action code plus two broadcasts: a cargo-list refresh
        // request and the reward-list toggle.
        return new int[]{uiAction(), Actions.Cargo.ACTION_REFRESH_CARGO_LIST, Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST};
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
        // Unregistering here stops a late location result from reaching views that no longer
        // exist.
        LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(locationListener);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int requestCode) {
        if (action == Actions.Cargo.ACTION_CARGO_LIST) {
            if (requestCode == 0) {
                // On code 0 the empty hint is allowed only when the negotiating section is empty.
                // For example, with 3 negotiating items and 0 regular results, no empty hint is
                // shown.
                listView.enableEmptyView(negotiatingAdapter.getItemCount() == 0);
            }
            // The list widget receives every cargo-list reply, whatever its request code, so it
            // can update its paging state.
            listView.onReceiverNotify(data, requestCode);
        }
        if (requestCode != 0) {
            // Codes 3 and 4 close the progress dialog and show the data as a toast, except for the
            // two list actions and the rank tip. Non-zero codes never reach the branches below.
            if (requestCode == 3 || requestCode == 4) {
                hideDialog();
                if (action != Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT && action != Actions.Cargo.ACTION_CARGO_LIST && action != Actions.Activity.RANK_HISTORY_LIST) {
                    toast(String.valueOf(data));
                }
            }
        } else {
            if (action == Actions.Cargo.ACTION_REFRESH_CARGO_LIST) {
                // A refresh broadcast is ignored while this fragment is not visible.
                if (isVisible()) {
                    listView.refresh();
                }
            } else if (action == Actions.Cargo.ACTION_CARGO_NEGOTIATING_LSIT) {
                DataListResponse<CargoListBean> response = (DataListResponse<CargoListBean>) data;
                if (null != response) {
                    // Each reply replaces the negotiating list. A non-empty list also turns off
                    // the regular list's empty hint.
                    negotiatingAdapter.setDataList(response.getData());
                    if (StringUtil.isListValidate(response.getData())) {
                        listView.enableEmptyView(false);
                    }
                }
            } else if (action == Actions.Activity.RANK_HISTORY_LIST) {
                List<HistoryRankListResponse> list = (List<HistoryRankListResponse>) data;
                if (StringUtil.isListValidate(list)) {
                    HistoryRankListResponse response = list.get(0);
                    // The phase number of the latest rank is stored under "rankNo". If the stored
                    // value is 12 and the reply's phase is also 12, the method returns and the tip
                    // stays hidden.
                    if (SpUtils.getInt("rankNo", 0) == response.getPhaseNum()) {//上期排行榜查看过 不再显示
                        return;
                    }
                    SpUtils.putInt("rankNo", response.getPhaseNum());
                    rankTipTextView.setVisibility(View.VISIBLE);
                    // Up to three winner lines are joined by runs of spaces, and any missing
                    // winner is skipped.
                    StringBuilder sb = new StringBuilder();
                    HistoryRankListResponse.UserRankingItem oneUser = response.getOne();
                    if (null != oneUser) {
                        sb.append(String.format("恭喜%1s 第%2s期排行榜第一名 邀请认证人数%3s人 获得%4s元现金奖励", oneUser.getUserName(), "" + response.getPhaseNum(), "" + oneUser.getValidCount(), oneUser.getAward()));
                    }
                    HistoryRankListResponse.UserRankingItem twoUser = response.getTwo();
                    if (null != twoUser) {
                        sb.append("                           ");
                        sb.append(String.format("恭喜%1s 第%2s期排行榜第二名 邀请认证人数%3s人 获得%4s元现金奖励", twoUser.getUserName(), "" + response.getPhaseNum(), "" + twoUser.getValidCount(), twoUser.getAward()));
                    }
                    HistoryRankListResponse.UserRankingItem threeUser = response.getThree();
                    if (null != threeUser) {
                        sb.append("                          ");
                        sb.append(String.format("恭喜%1s 第%2s期排行榜第三名 邀请认证人数%3s人 获得%4s元现金奖励", threeUser.getUserName(), "" + response.getPhaseNum(), "" + threeUser.getValidCount(), threeUser.getAward()));
                    }
                    rankTipTextView.setText(sb.toString());
                    rankTipTextView.start();
                    // After 5 s, scrollRunnable starts checking whether the marquee has finished.
                    ObserverManager.getInstence().postDelayed(scrollRunnable, 5000);
                } else {
                    // An empty or missing rank list keeps the tip hidden.
                    rankTipTextView.setVisibility(View.GONE);
                }
            } else if (action == Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST) {//切换显示悬赏货源的回调
                // The payload is parsed as a boolean from its string form. True clears both origin
                // and destination, switches to nearest sorting and reloads the list.
                if (Boolean.parseBoolean(String.valueOf(data))) {
                    mAdapter.setShowRewardView(true);
                    fromArea = null;
                    fromCity = null;
                    fromProvince = null;
                    destinationArea = null;
                    destinationCity = null;
                    destinationProvince = null;
                    showFromTabText();
                    showDestinationTabText();
                    currentSortType = SORT_NEAREST;
                    dropdownMenu.setTabText(2, currentSortType);
                    listView.refresh();
                } else {
                    // Turning reward mode off resets the sort and reloads the list only when
                    // setShowRewardView returns true.
                    if (mAdapter.setShowRewardView(false)) {
                        currentSortType = SORT_SMART;
                        dropdownMenu.setTabText(2, currentSortType);
                        listView.refresh();
                    }
                }
            }
        }
    }

    /**
     * While the marquee is still rolling, the check runs again every second. Removing the pending
     * copy first keeps a single one queued. The tip is hidden once rolling stops.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == rankTipTextView) return;
            if (rankTipTextView.isRolling()) {//滚动中
                ObserverManager.getInstence().removeCallbacks(this);
                ObserverManager.getInstence().postDelayed(this, 1000);
            } else {
                rankTipTextView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Set true by any pick or reset in either city menu. From then on, the location listener
     * leaves the origin alone.
     */
    private boolean hasChangedCity = false;

    /**
     * Only relabels the tabs. Loading the list again is left to the caller.
     */
    void setOftenRoute(OftenRoute oftenRoute) {
        this.oftenRoute = oftenRoute;
        showOftenRoute();
    }

    void showFromTabText() {
        // The label falls back from area to city to province, and shows the national label when
        // all three are null.
        tabViewStart.setText(fromArea != null ? fromArea.getName() : (fromCity != null ? fromCity.getName() : (fromProvince == null ? "全国" : fromProvince.getName())));
    }

    void showDestinationTabText() {
        tabViewDestination.setText(destinationArea != null ? destinationArea.getName() : (destinationCity != null ? destinationCity.getName() : (destinationProvince == null ? "全国" : destinationProvince.getName())));
    }

    /**
     * Tab positions used by onMenuShow and setTabText(2, …) depend on the order in which the tabs
     * are added here: origin, destination, sort, filter.
     */
    void initDropDownMenu() {
        // The route is read before the tab views are built so that the showOftenRoute call made
        // after both tabs exist can label them.
        oftenRoute = (OftenRoute) getParcelable("data");
        CityMenuView startCityMenuView = new CityMenuView(getContext());
        startCityMenuView.setCallBack(new CityMenuView.OnListener() {
            @Override
            public void onSelected(CityBean province, CityBean city, CityBean area) {
                // Marks a manual choice, closes the menu, stores all three levels as given and
                // reloads from page 1.
                hasChangedCity = true;
                dropdownMenu.closeMenu();
                fromProvince = province;
                fromCity = city;
                fromArea = area;
                showFromTabText();
                listView.refresh();

            }

            @Override
            public void onReset() {
                hasChangedCity = true;
                // Resetting either side also drops the often-run route, so later loads for both
                // sides use only the region fields.
                oftenRoute = null;
                fromArea = null;
                fromCity = null;
                fromProvince = null;
                showFromTabText();
                listView.refresh();
            }
        });
        tabViewStart = new HomeMenuTabView(getContext());
        showFromTabText();
        tabViewStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabViewStart.setIconRes(R.drawable.icon_address_start);
        dropdownMenu.addCustomTab(tabViewStart, startCityMenuView, 1.0f, null);

        ImageView arrowImg = new ImageView(getContext());
        arrowImg.setImageResource(R.drawable.img_arrow_find);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The arrow between the two city tabs gets 6dp on each side and takes no layout weight.
        params.rightMargin = DensityUtils.dp2px(getContext(), 6);
        params.leftMargin = params.rightMargin;
        arrowImg.setLayoutParams(params);
        dropdownMenu.addDividerView(arrowImg, 0.0f);
        CityMenuView endCityMenuView = new CityMenuView(getContext());
        endCityMenuView.setCallBack(new CityMenuView.OnListener() {
            @Override
            public void onSelected(CityBean province, CityBean city, CityBean area) {
                hasChangedCity = true;
                dropdownMenu.closeMenu();
                destinationProvince = province;
                destinationCity = city;
                destinationArea = area;
                showDestinationTabText();
                listView.refresh();
            }

            @Override
            public void onReset() {
                hasChangedCity = true;
                oftenRoute = null;
                destinationArea = null;
                destinationCity = null;
                destinationProvince = null;
                showDestinationTabText();
                listView.refresh();
            }
        });
        tabViewDestination = new HomeMenuTabView(getContext());
        showDestinationTabText();
        // Must run after both tab views exist because it writes to both. When a route is present,
        // its labels replace the labels just set.
        showOftenRoute();
        tabViewDestination.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabViewDestination.setIconRes(R.drawable.icon_address_destination);

        // The destination tab shares space by weight 1 and keeps 20dp of margin on its right.
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        params.rightMargin = DensityUtils.dp2px(getContext(), 20);
        tabViewDestination.setLayoutParams(params);
        dropdownMenu.addCustomTab(tabViewDestination, endCityMenuView, 1.0f, null);


        List<String> titles = new ArrayList<>();
        titles.add(SORT_SMART);
        titles.add(SORT_LATEST);
        titles.add(SORT_NEAREST);
        sortMenuView = new SortMenuView(getContext());
        sortMenuView.setCallBack(position -> {
            dropdownMenu.closeMenu();
            // Choosing nearest without location permission hands off to showWarning and returns
            // false, leaving currentSortType unchanged. Any other choice applies at once.
            if (SORT_NEAREST.equals(titles.get(position))) {
                if (!XXPermissions.isGranted(getContext(), Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
                    showWarning();
                    return false;
                } else {
                    currentSortType = titles.get(position);
                    dropdownMenu.setTabText(2, currentSortType);
                    listView.refresh();
                }
            } else {
                currentSortType = titles.get(position);
                dropdownMenu.setTabText(2, currentSortType);
                listView.refresh();
            }
            return true;
        });
        // Index 0 selects SORT_SMART, which matches the default of currentSortType.
        sortMenuView.setData(titles, 0);
        View sortTabButton = dropdownMenu.addTab(currentSortType, sortMenuView, 0.0f);
        ((ViewGroup.MarginLayoutParams) sortTabButton.getLayoutParams()).rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);

        // The callback ignores its result array. getCargoList reads the filter parameters later
        // through homeFilterView.getParams.
        homeFilterView = new HomeFilterView(getContext()).setCallback(new ActivityCallBack<HttpParams>() {
            @Override
            public void onActivityCallBack(HttpParams... result) {
                dropdownMenu.closeMenu();
                listView.refresh();
            }
        });
        dropdownMenu.addTab("筛选", homeFilterView, 0.0f);
        dropdownMenu.setOnMenuStateChangeListener(new DropDownMenu.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int position) {
                // City lists and filter options load only when their menu opens. Each opening also
                // reports its analytics code.
                if (position == 0) {
                    startCityMenuView.loadData();
                    BaseLogic.clickListener("MENU_000206");//点击首页发现-选择装货城市
                } else if (position == 1) {
                    endCityMenuView.loadData();
                    BaseLogic.clickListener("MENU_000207");//点击首页发现-选择卸货城市
                } else if (position == 2) {
                    BaseLogic.clickListener("MENU_000214");//点击首页发现-排序
                } else if (position == 3) {
                    homeFilterView.loadData();
                    BaseLogic.clickListener("MENU_000215");//点击首页发现-筛选
                }
            }

            @Override
            public void onMenuClose() {
            }
        });

    }

    void showOftenRoute() {//常跑路线
        // Without a route, the tabs keep their current labels.
        if (null == oftenRoute) return;
        // The route's names are joined with a comma separator for each tab.
        tabViewStart.setText(StringUtil.formatStr(",", new String[]{oftenRoute.getSendNameA(), oftenRoute.getSendNameB(), oftenRoute.getSendNameC()}));
        tabViewDestination.setText(StringUtil.formatStr(",", new String[]{oftenRoute.getGatherNameA(), oftenRoute.getGatherNameB(), oftenRoute.getGatherNameC()}));
    }


}
