/*
 * Lists points of interest near the device's last known location, using the Tencent search SDK
 * with a keyword and category set by the caller. The screen reads its title and category from the
 * launch intent. It then makes sure location permission is granted and a location fix exists, and
 * calls the adapter's refresh, whose paging callback runs nearByPoiSearch. Each page of results
 * either replaces or extends the adapter's list and decides whether more pages can load. Tapping a
 * row's navigate icon opens a navigation dialog, and tapping its call icon dials the place,
 * offering a choice when it has several numbers.
 */
package com.renlevio.transport.driver.service.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.MyPoiItem;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ATNearBy extends BaseActivity {

    private StatusLayout statusLayout;
    private RecyclerView listView;
    private NearbyAdapter mAdapter;

    /**
     * The title must begin with a two-character prefix, because the search keyword is taken from
     * its third character on. The category is a comma-separated list of filters.
     */
    public static void start(BaseActivity activity, String title, String category) {
        Intent intent = new Intent(activity, ATNearBy.class);
        intent.putExtra("type", category);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Built on the first search and reused for every later page; its nearby boundary is set only
     * at that point, so later location updates do not move it.
     */
    private SearchParam nearByQuery;

    /**
     * Page size sent with each search; a page with fewer results than this is treated as the last
     * one.
     */
    private int pageCount = 20;//每页20条数据

    /**
     * Created lazily on the first search; it stays null if the SDK constructor throws.
     */
    private TencentSearch poiSearch = null;

    private String title;
    private String category;

    /**
     * Text shown in the empty view when permission is refused or no location fix is available.
     */
    private String hint = "无法获取到您的位置信息";

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_nearby;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new NearbyAdapter();
        listView.setAdapter(mAdapter);
        // Every search goes through this callback, which forwards only the page number; the page
        // size it supplies is ignored in favour of pageCount.
        mAdapter.setLoadListener((pageNum, pageSize) -> nearByPoiSearch(pageNum));
        statusLayout = new StatusLayout(this);
        statusLayout.showEmpty();
        mAdapter.setEmptyView(statusLayout);
        // The empty view stays hidden until a search result or a location failure turns it on, so
        // the list does not look empty while the first load is still running.
        mAdapter.setUseEmpty(false);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                MyPoiItem item = mAdapter.getItemOrNull(position);
                if (item == null || AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                // NearbyAdapter registers only ivNav and ivCall as child-click views, so any other
                // id here comes from the call icon.
                if (view.getId() == R.id.ivNav){
                    if (item.getLatLonPoint() == null) {
                        toastShort("未获取到导航地址");
                        return;
                    }
                    ShipAddress shipAddress = new ShipAddress();
                    shipAddress.setAddress(item.getTitle());
                    shipAddress.setLat(item.getLatLonPoint().getLatitude() + "");
                    shipAddress.setLon(item.getLatLonPoint().getLongitude() + "");
                    NavUtils.navDialog(ATNearBy.this, shipAddress);
                }else {
                    if (StringUtil.isEmpty(item.getTel())) {
                        toastShort("未获取到电话");
                        return;
                    }
                    // Several numbers arrive in one string separated by semicolons; for example
                    // "a;b" gives two entries and opens a menu to pick one, while a single number
                    // is dialled directly.
                    String[] items_tel = item.getTel().split(";");
                    if (items_tel != null && items_tel.length > 1) {
                        List<String> dataList = Arrays.asList(items_tel);
                        new MenuDialog.Builder(ATNearBy.this)
                                .setListener(new MenuDialog.OnListener() {
                                    @Override
                                    public void onSelected(BaseDialog dialog, int position, Object str) {
                                        AndroidUtil.showDial(ATNearBy.this, dataList.get(position));
                                    }
                                }).setList(dataList).show();
                    } else {
                        AndroidUtil.showDial(ATNearBy.this, item.getTel());
                    }
                }
            }
        });
    }

    /**
     * 保存当前界面的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys as the launch extras, so initData can read them back when the
        // extras are missing.
        outState.putString("title", title);
        outState.putString("type", category);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getString("title");
        category = getString("type");
        setTitle(title);
        // The saved state is consulted only when both extras are empty.
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(category) && savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            category = savedInstanceState.getString("type");
        }
        // The loading dialog is closed by whichever path finishes first: a search response, a
        // missing search client, a refused permission or a failed location fix.
        showDialog();
        // When LocationUtils reports that no new location is needed, the list loads at once from
        // the cached location.
        if (LocationUtils.isNeedLocation(300)) {

            XXPermissions.with(getContext()).permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION).request(new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // Location starts only when every requested permission was granted; a partial
                    // grant shows the empty hint instead.
                    if (all) {
                        startLocation();
                    } else {
                        statusLayout.setHint(hint);
                        mAdapter.setUseEmpty(true);
                        mAdapter.notifyDataSetChanged();
                        hideDialog();
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    hideDialog();
                    super.onDenied(permissions, never);
                    statusLayout.setHint(hint);
                    mAdapter.setUseEmpty(true);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            mAdapter.refresh();
        }

    }

    void startLocation() {
        LocationUtils.getInstance(getContext()).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean isChange) {
                // The listener removes itself on its first result, so one location request
                // triggers at most one refresh.
                LocationUtils.getInstance(getContext()).removeLocationListener(this);
                if (LocationUtils.getLastLocation() != null) {
                    mAdapter.refresh();
                } else {
                    hideDialog();
                    statusLayout.setHint(hint);
                    mAdapter.setUseEmpty(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).startLocation(false);
    }

    private void nearByPoiSearch(int pageNumber) {
        LocationBean mLocation = LocationUtils.getLastLocation();
        if (nearByQuery == null) {
            nearByQuery = new SearchParam();
            // Without a location at the first search, the query carries no nearby boundary; with
            // one, the radius is Integer.MAX_VALUE and auto-extend is on.
            if (mLocation != null)
                nearByQuery.boundary(new SearchParam.Nearby(new LatLng(mLocation.getLat(),
                        mLocation.getLon()), Integer.MAX_VALUE).autoExtend(true));
        }
        // 去掉标题开头的两个字（“附近”）作为搜索关键字
        nearByQuery.keyword(title.substring(2, title.length()));
        // Each comma-separated category becomes its own filter value; for example "汽车维修,汽车养护"
        // gives two filters.
        nearByQuery.filter(category.split(","));
        nearByQuery.pageSize(pageCount);
        nearByQuery.pageIndex(pageNumber);
        if (poiSearch == null) {
            try {
                poiSearch = new TencentSearch(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the client could not be created, the dialog is closed and the load-more state is left
        // unchanged.
        if (poiSearch == null) {
            hideDialog();
            return;
        }
        poiSearch.search(nearByQuery, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int id, SearchResultObject searchResultObject) {
                hideDialog();
                if (searchResultObject.isStatusOk()) {
                    mAdapter.setUseEmpty(true);
                    mAdapter.setPageNumber(pageNumber);
                    List<MyPoiItem> tempData = new ArrayList<>();
                    if (StringUtil.isListValidate(searchResultObject.data)) {
                        for (int i = 0; i < searchResultObject.data.size(); i++) {
                            tempData.add(MyPoiItem.create(searchResultObject.data.get(i)));
                        }
                    }
                    // Page 1 replaces the list, so a refresh discards all earlier pages; any later
                    // page is appended.
                    if (pageNumber == 1) {
                        mAdapter.setList(tempData);
                    } else {
                        mAdapter.addData(tempData);
                    }
                    // When there are no rows at all, this notification makes the adapter draw the
                    // empty view it has just enabled.
                    if (mAdapter.getItemCount() == 0) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // For example, 20 results keep load-more enabled for the next page, while 7
                    // results mark the end and stop further requests.
                    if (tempData.size() < pageCount) {
                        mAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                } else {
                    // A response with a non-OK status counts as a failed page, so load-more shows
                    // its retry state.
                    mAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                hideDialog();
                AppLog.printE("搜索失败 errorCode = " + i + "   errorMsg = " + s);
                // Turning on the empty view after a failure lets an empty list show its hint
                // instead of staying blank.
                mAdapter.setUseEmpty(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

}
