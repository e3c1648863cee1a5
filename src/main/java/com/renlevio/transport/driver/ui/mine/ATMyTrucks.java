/*
 * Lists the driver's trucks in a paged list and either opens a truck's details or, when started
 * with a "source" extra, returns the chosen plate number. PagerRecyclerView asks for pages through
 * the load listener, getMyTruck requests them from UserLogic, and onReceiverNotify hands the list
 * result back to the view. Success notifications for adding, deleting, connecting or disconnecting
 * a truck each refresh the list, as does a RESULT_OK return from ATAddTruck.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.adapter.MyTrucksAdapter;

public class ATMyTrucks extends BaseActivity {

    MyTrucksAdapter mAdapter;
    private PagerRecyclerView listView;
    private Button btnAdd;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.User.ACTION_ADD_TRUCK, Actions.User.ACTION_DELETE_TRUCK, Actions.User.ACTION_CONNECT_TRUCK, Actions.User.ACTION_CANCEL_CONNECT_TRUCK};
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        btnAdd = findViewById(R.id.btnAdd);
        // A null or empty "source" means browsing; any other value switches item taps to picking
        // mode.
        String source = getIntent().getStringExtra("source");

        //布局管理器
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MyTrucksAdapter();
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TruckBean truckBean = mAdapter.getItem(position);
            if (TextUtils.isEmpty(source)) {
                //审核中时进入车辆认证审核状态页面
                if (truckBean.getAuditStatus() == 0 || truckBean.getAuditStatus() == 1) {
                    startActivity(ATTruckStatus.class);
                } else {
                    ATTruckInfo.start(this, truckBean);
                }
            } else {//选车时
                Intent intent = new Intent();
                // The caller receives the plate number under "plateNumber" with RESULT_OK.
                intent.putExtra("plateNumber", truckBean.getPlateNumber());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        //列表项上下间距
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets dp_6 above and below it, so neighbouring items sit two of those
                // offsets apart.
                outRect.set(0, paddingVertical, 0, paddingVertical);
            }
        });


        btnAdd.setOnClickListener(v -> {
            //添加车辆
            startActivityForResult(new Intent(this, ATAddTruck.class), (resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    listView.refresh();
                }
            });
        });
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageIndex, int pageSize) {
                getMyTruck(pageIndex, pageSize);
            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The initial load goes through refresh, just as later reloads do, so PagerRecyclerView
        // drives paging through the load listener.
        listView.refresh();
    }

    private void getMyTruck(int pageIndex, int pageSize) {
        UserLogic.getInstance().getMyTrucks(multiAction(Actions.User.ACTION_LIST_MY_TRUCKS), pageIndex, pageSize);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int error) {
        if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
            // Every list result, successful or not, is forwarded to the view together with its
            // error code. A failed list load with code 3 or 4 also shows a toast below.
            listView.onReceiverNotify(obj, error);
        }

        switch (error) {
            case 0:
                // These actions are listed in getObserverActions; on success the list is reloaded
                // so it reflects the change.
                if (action == Actions.User.ACTION_ADD_TRUCK
                        || action == Actions.User.ACTION_DELETE_TRUCK
                        || action == Actions.User.ACTION_CONNECT_TRUCK
                        || action == Actions.User.ACTION_CANCEL_CONNECT_TRUCK
                ) {
                    listView.refresh();
                }
                break;
            case 3:
                toast(String.valueOf(obj));
                break;
            case 4:
                toast(String.valueOf(obj));
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_trucks;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
