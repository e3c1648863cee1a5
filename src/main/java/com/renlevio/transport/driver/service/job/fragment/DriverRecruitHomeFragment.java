/*
 * Lists recruitment job postings in a paged list, filtered by three drop-down tabs: work location,
 * sort order and a filter panel. Each tab callback stores its choice in fields or leaves it in the
 * filter view, closes the menu and calls recJob.refresh(). The list's load listener then builds
 * the request in getDriverRecruitList from those fields and the filter view's params. The result
 * comes back through onReceiverNotify and is handed to the list, which is expected to fill its own
 * adapter. Item clicks open the job details screen, and child clicks dial the posting's contact
 * number after a login check.
 */
package com.renlevio.transport.driver.service.job.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.widget.view.dropdownmenu.DropDownMenu;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.activity.HomeJobDetailsActivity;
import com.renlevio.transport.driver.service.job.adapter.RecruitHomeAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;
import com.renlevio.transport.driver.service.widgets.CityMenuView;
import com.renlevio.transport.driver.service.widgets.HomeFilterView;
import com.renlevio.transport.driver.service.widgets.SortMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘
 */
public class DriverRecruitHomeFragment extends TitleBarFragment {
    /**
     * Tab order here fixes the indexes seen in onMenuShow: 0 is location, 1 is sort and 2 is the
     * filter.
     */
    private DropDownMenu dropdownMenu;
    private PagerRecyclerView recJob;
    private RecruitHomeAdapter recruitHomeAdapter;
    /**
     * Null means no region is chosen, so no location code is sent for that level.
     */
    private CityBean fromProvince, fromCity;
    /**
     * Sent as positionSort; it is the sort menu index plus one, so the default of 1 matches index
     * 0, which setData preselects.
     */
    private int sortType = 1;
    private DropDownMenu.TabView tabCityView, tabSortView;
    private HomeFilterView homeFilterView;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_driver_recruit_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        dropdownMenu = findViewById(R.id.dropdownMenu);
        recJob = findViewById(R.id.dd_container_view);
        // The list is set up before the menu, and the menu must exist before initData's first
        // refresh, because every page load reads homeFilterView.
        initJobRecyclerView();
        initDropDownMenu();
    }

    private void initDropDownMenu() {
        CityMenuView startCityMenuView = new CityMenuView(getContext());
        startCityMenuView.setCallBack(new CityMenuView.OnListener() {
            @Override
            public void onSelected(CityBean province, CityBean city) {
                dropdownMenu.closeMenu();
                fromProvince = province;
                fromCity = city;
                showFromTabText();
                recJob.refresh();
            }

            @Override
            public void onReset() {
                // Clearing both levels makes the tab fall back to the nationwide label and drops
                // both region codes from the next request.
                fromProvince = fromCity = null;
                showFromTabText();
                recJob.refresh();
            }
        });
        tabCityView = dropdownMenu.addTab("工作地 全国", startCityMenuView, 1.5F);

        List<String> mSortList = new ArrayList<>();
        mSortList.add("智能排序");
        mSortList.add("工资最高");

        SortMenuView sortMenuView = new SortMenuView(getContext());
        sortMenuView.setCallBack(selectedIndexes -> {
            dropdownMenu.closeMenu();
            // Only the first selected index is read, so the sort menu is treated as single choice;
            // picking the second entry gives sortType 2.
            tabSortView.setText(mSortList.get(selectedIndexes[0]));
            sortType = selectedIndexes[0] + 1;

            recJob.refresh();
        });
        sortMenuView.setData(mSortList, 0);
        tabSortView = dropdownMenu.addTab("智能排序", sortMenuView, 1);

        // The filter callback ignores its params argument; the next load reads the current values
        // back through homeFilterView.getParams().
        homeFilterView = new HomeFilterView(getContext()).setCallback(new ActivityCallBack<HttpParams>() {
            @Override
            public void onActivityCallBack(HttpParams... params) {
                dropdownMenu.closeMenu();
                recJob.refresh();
            }
        });
        dropdownMenu.addTab("筛选", homeFilterView, 1);

        dropdownMenu.setOnMenuStateChangeListener(new DropDownMenu.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int index) {
                // The city and filter views load their options only when their tab is opened, not
                // at setup; every opened tab also reports a click event.
                switch (index) {
                    case 0:
                        startCityMenuView.loadData();
                        BaseLogic.clickListener("MENU_000275");
                        break;
                    case 1:
                        BaseLogic.clickListener("MENU_000276");
                        break;
                    case 2:
                        homeFilterView.loadData();
                        BaseLogic.clickListener("MENU_000277");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onMenuClose() {

            }
        });
    }

    private void setLocation() {
        fromProvince = LocationUtils.getLastProvince();
        fromCity = LocationUtils.getLastCity();
    }

    void showFromTabText() {
        // Guards calls made before addTab has created the location tab.
        if (tabCityView == null) {
            return;
        }
        // City wins over province, so choosing a province and a city shows the city name, while a
        // province alone shows the province name.
        CityBean city = fromCity == null ? (fromProvince == null ? null : fromProvince) : fromCity;
        String text = city == null ? "全国" : city.getName();
        // The label is shortened through StringUtil.cutString with a limit of 3 so it fits the
        // tab.
        text = StringUtil.cutString(text, 3);
        tabCityView.setText("工作地 " + text);
    }

    private void initJobRecyclerView() {
        recJob.setLayoutManager(new LinearLayoutManager(getContext()));
        recruitHomeAdapter = new RecruitHomeAdapter();
        recruitHomeAdapter.setLifecycleOwner(this);
        recJob.setAdapter(recruitHomeAdapter);

        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        // Bottom padding is 12dp plus the bottom bar height, and clipping is off, so the last card
        // can scroll clear of the bar instead of ending under it.
        int paddingBottom = padding + getResources().getDimensionPixelOffset(R.dimen.ser_bottombar_height);
        recJob.getListView().setPadding(padding, 0, padding, paddingBottom);
        recJob.getListView().setClipToPadding(false);
        recJob.getListView().setClipChildren(false);

        recJob.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        recJob.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                // Called by the list with the page it wants; the request is asynchronous, and rows
                // arrive later through onReceiverNotify.
                getDriverRecruitList(pageNumber, pageSize);
            }
        });

        //职位详情
        recruitHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item covers a position that no longer maps to a row, for example after a
            // refresh has replaced the data.
            JobBean itemOrNull = recruitHomeAdapter.getItemOrNull(position);
            if (itemOrNull == null) {
                return;
            }
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(new Intent(getContext(), HomeJobDetailsActivity.class).putExtra("positionId", String.valueOf(itemOrNull.positionId)));
            BaseLogic.clickListener("MENU_000274");
        });

        //拨打电话
        recruitHomeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked child view is not checked, so every child click that reaches this
            // listener is handled as a call request.
            JobBean itemOrNull = recruitHomeAdapter.getItemOrNull(position);
            if (itemOrNull == null) {
                return;
            }
            if (isNeedLogin()) {
                return;
            }
            if (!TextUtils.isEmpty(itemOrNull.positionContactNumber)) {
                AndroidUtil.showDial(getContext(), itemOrNull.positionContactNumber);
                // The call count is sent only when a number exists and the dialer was opened.
                DriverRecruitLogic.getInstance().countCallNumberTimes(multiAction(Actions.DriverRecruit.ACTION_COUNT_CALL_NUMBER_TIMES), String.valueOf(itemOrNull.positionId));
            } else {
                AndroidUtil.showToast(getContext(), "拨打电话失败");
            }
            BaseLogic.clickListener("MENU_000273");
        });
    }

    @Override
    protected void initData() {
        recJob.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getDriverRecruitList(int pageNumber, int pageSize) {
        // Paging, status, sort and region values are added on top of whatever the filter view
        // currently holds. Region codes are null when nothing is chosen, and addParamNotNull
        // receives them as null.
        HttpParams httpParams = homeFilterView.getParams();
        httpParams.addParam("pageNumber", String.valueOf(pageNumber))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("positionStatus", "0")
                .addParam("positionSort", String.valueOf(sortType))
                .addParamNotNull("positionWorkProvinceCode", fromProvince == null ? null : fromProvince.getRegionId())
                .addParamNotNull("positionWorkCityCode", fromCity == null ? null : fromCity.getRegionId());
        DriverRecruitLogic.getInstance().getDriverRecruitList(multiAction(Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST), httpParams);
    }

    @Override
    public void onReceiverNotify(int action, Object param, int result) {
        // Only list results are passed to the list; results of the call-count request are not
        // handled here.
        if (action == Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST) {
            recJob.onReceiverNotify(param, result);
        }
    }

    /**
     * 防重复点击并检查登录状态
     */
    private boolean isNeedLogin() {
        // A fast double tap counts as needing login, so the caller returns early either way.
        if (AndroidUtil.isFastDoubleClick()) {
            return true;
        }
        return UserInfoBean.checkerLogin();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
