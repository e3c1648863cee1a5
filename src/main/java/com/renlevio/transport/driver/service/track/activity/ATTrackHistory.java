/*
 * Shows a paged list of past trips for the plate number passed in the intent. From each row the
 * driver can open external navigation to the trip's first point, or draw a route between its first
 * and last points. initData first settles the driver's position as a "lon,lat" string, taken from
 * the last known location or from a fresh fix after a permission prompt. Each path then ends in
 * listView.refresh(). The pager's load callback calls getData, which hands plate, page, total and
 * position to TrackQueryLogic. Results come back through onReceiverNotify, matched by the same
 * action constant, and are passed to the list.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.CommonDialog;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.EmptyLoadMoreView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class ATTrackHistory extends BaseActivity {
    /**
     * Read from the "data" extra in initData; used as the screen title and as the query key for
     * every page.
     */
    private String plateNumber;
    private PagerRecyclerView listView;
    /**
     * Stored as longitude then latitude, so lon 116.4 and lat 39.9 give "116.4,39.9". It stays
     * null when no location is obtained, and the query is still sent.
     */
    private String lonAndLat;
    private MyAdapter mAdapter;

    /**
     * The plate goes under the "data" key, which initData reads back with getString("data"), so
     * both sides must use the same key.
     */
    public static void start(Context context, String plateNumber) {
        Intent intent = new Intent(context, ATTrackHistory.class);
        intent.putExtra("data", plateNumber);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * The query result is not returned here; it arrives in onReceiverNotify under
     * ACTION_TRACK_DETAIL_HISTORY.
     */
    private TrackQueryLogic logic = new TrackQueryLogic();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_track_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // 添加分割线
        final int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // With 6dp list padding, clipping turned off, and 6dp above and below each item,
        // neighbouring items sit 12dp apart. The first item sits 12dp below the list's top edge (6
        // + 6).
        listView.getListView().setPadding(0, padding, 0, padding);
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, padding, 0, padding);
            }
        });

        mAdapter = new MyAdapter();
        listView.setAdapter(mAdapter);

        // page and total come from the pager and are forwarded unchanged to the query.
        listView.setLoadListener((page, total) -> {
            getData(page, total);
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // getItemOrNull yields null for a stale position, so both branches bail out on a
                // null bean or an invalid track array before indexing into it.
                TrackBean bean = mAdapter.getItemOrNull(position);
                // Navigation targets the first track point, i.e. where the trip started, and uses
                // startNav as the destination title.
                if (view.getId() == R.id.btnNav) {
                    if (bean == null || !StringUtil.isListValidate(bean.getTrackArray())) {
                        return;
                    }
                    LatLng latLng = new LatLng(bean.getTrackArray().get(0).getLat(), bean.getTrackArray().get(0).getLon());
                    showNavDialog(bean.startNav(), latLng);
                } else {
                    if (bean == null || !StringUtil.isListValidate(bean.getTrackArray())) {
                        return;
                    }
                    // A route needs two distinct ends, so a trip with a single track point does
                    // nothing here.
                    if (StringUtil.isListValidate(bean.getTrackArray()) && bean.getTrackArray().size() > 1) {
                        TrackBean.TrackArrayDTO start = bean.getTrackArray().get(0);
                        TrackBean.TrackArrayDTO end = bean.getTrackArray().get(bean.getTrackArray().size() - 1);

                        ShipAddress shipAddress = new ShipAddress();
                        // Coordinates become strings by concatenation, e.g. 30.5 becomes "30.5".
                        shipAddress.setLat("" + start.getLat());
                        shipAddress.setLon("" + start.getLon());
                        shipAddress.setAddress(bean.startNav());

                        ShipAddress endAddress = new ShipAddress();
                        endAddress.setLat("" + end.getLat());
                        endAddress.setLon("" + end.getLon());
                        endAddress.setAddress(bean.endNav());

                        NavUtils.showRoute(ATTrackHistory.this,shipAddress,endAddress);
                    }
                }
            }
        });
    }

    void showNavDialog(String title, LatLng latLng){
        new MenuDialog.Builder(this).setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        // The position follows the setList order: 0 calls gaodeRoute, 1 calls
                        // baiduRoute, and any other index calls tencentGuide.
                        if (position == 0) {
                            NavUtils.gaodeRoute(ATTrackHistory.this, title, "" + latLng.latitude, "" + latLng.longitude);
                        } else if (position == 1) {
                            NavUtils.baiduRoute(ATTrackHistory.this, title, "" + latLng.latitude, "" + latLng.longitude);
                        } else {
                            NavUtils.tencentGuide(ATTrackHistory.this, title, "" + latLng.latitude, "" + latLng.longitude);
                        }
                    }
                }).setList("高德地图", "百度地图", "腾讯地图")
                .show();
    }
    void getData(int page, int total) {
        // lonAndLat may still be null here if the user refused location or no fix was found.
        logic.getTrackQueryRecord(multiAction(Actions.TrackQuery.ACTION_TRACK_DETAIL_HISTORY), plateNumber, page, total, lonAndLat);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the first refresh, since getData sends plateNumber with every page
        // request.
        plateNumber = getString("data");
        setTitle(plateNumber);

        LocationBean lastLocation = LocationUtils.getLastLocation();
        // Without a cached location the user is asked first. Refusing, a partial grant or a denial
        // each refresh the list without a position. Only a full grant goes to startLocation, which
        // refreshes once a result arrives.
        if (lastLocation == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder<>(this);
            builder.setContent("是否允许应用访问你的位置信息?");
            builder.setCancel("拒绝", (v) -> {
                builder.dismiss();
                listView.refresh();
            });
            builder.setConfirm("同意", (v) -> {
                builder.dismiss();

                XXPermissions.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is true only when both location permissions were granted; a
                                // partial grant loads the list without a position.
                                if (all) {
                                    startLocation();
                                } else {
                                    listView.refresh();
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                super.onDenied(permissions, never);
                                listView.refresh();
                            }
                        });
            });
            builder.show();
        } else {
            // Longitude comes first, matching the format built in startLocation.
            lonAndLat = lastLocation.getLon() + "," + lastLocation.getLat();
            listView.refresh();
        }
    }

    private void startLocation() {
        LocationUtils.getInstance(this).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean succeed) {
                // The listener removes itself on its first callback, so a later location update
                // does not refresh the list a second time.
                LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(this);
                LocationBean locationBean = LocationUtils.getLastLocation();
                // The choice rests on getLastLocation rather than the succeed flag. A previously
                // cached location is still used if this attempt failed.
                if (locationBean != null) {
                    lonAndLat = locationBean.getLon() + "," + locationBean.getLat();
                    listView.refresh();
                } else {
                    listView.refresh();
                }
            }
        }).startLocation(true);
    }

    @Override
    public void onReceiverNotify(int action, Object info, int type) {
        if (action == Actions.TrackQuery.ACTION_TRACK_DETAIL_HISTORY) {
            // Only results for the track history action reach the pager.
            listView.onReceiverNotify(info, type, false);
        }
        // Types 3 and 4 hide the loading dialog whatever the action, so notifications for other
        // actions can close it too.
        if (type == 3 || type == 4) {
            hideDialog();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Binds one TrackBean per row. Clicks on btnNav and btnRoute are delivered to the activity's
     * child click listener rather than handled here.
     */
    public static class MyAdapter extends BaseLoadMoreAdapter<TrackBean, BaseViewHolder> {

        public MyAdapter() {
            super(R.layout.ser_item_track_history);
            addChildClickViewIds(R.id.btnNav, R.id.btnRoute);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TrackBean bean) {
            holder.setText(R.id.tv_start_city, bean.startCity());
            holder.setText(R.id.tv_start_address, bean.getOrigin());
            holder.setText(R.id.tv_end_city, bean.endCity());
            holder.setText(R.id.tv_end_address, bean.getDestination());
            holder.setText(R.id.tvMileage, bean.getTravelDistance());
            holder.setText(R.id.tvSpeed, bean.getHourSpeed());
            holder.setText(R.id.tvDuration, bean.getDuration());
            // An empty mileage or first distance shows "--" instead of a blank field.
            holder.setText(R.id.tvRouteDistance, StringUtil.isEmpty(bean.getMileage()) ? "--" : bean.getMileage());
            holder.setText(R.id.tvDate, bean.getFormatTimeForHistory());
            holder.setText(R.id.tvDistance, !StringUtil.isEmpty(bean.getFirstlyDistance()) ? bean.getFirstlyDistance() : "--");
        }

        @Override
        public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
            // Replaces the default load-more footer with an EmptyLoadMoreView whose end-of-data
            // tip reads "no more records".
            BaseLoadMoreModule baseLoadMoreModule = new BaseLoadMoreModule(baseQuickAdapter);
            EmptyLoadMoreView emptyLoadMoreView = new EmptyLoadMoreView();
            emptyLoadMoreView.setNoMoreDataTip("暂无更多记录");
            baseLoadMoreModule.setLoadMoreView(emptyLoadMoreView);
            return baseLoadMoreModule;
        }
    }
}
