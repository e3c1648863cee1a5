/*
 * Shows the user's winning records for one activity in a vertical list. start puts the
 * ActivityBean into the intent under "data". initData reads it back, falling back to saved state,
 * and closes the screen if it is missing; otherwise it asks ActivityLogic for the records under
 * the MY_WIN_RECORD action. The reply arrives in onReceiverNotify, which fills the adapter or
 * shows an error. A StatusLayout acts as the adapter's empty view, so it shows loading until the
 * first reply.
 */
package com.renlevio.transport.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.WinRecordBean;
import com.renlevio.transport.driver.logic.ActivityLogic;

import java.util.List;

public class ATWinningRecord extends BaseActivity {
    private ActivityBean activityBean;
    private RecyclerView listView;
    private StatusLayout statusLayout;
    private BaseQuickAdapter<WinRecordBean, BaseViewHolder> mAdapter;

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public static void start(Context context, ActivityBean activityBean) {
        Intent intent = new Intent(context, ATWinningRecord.class);
        // The key "data" must match the one read back in initData.
        intent.putExtra("data", activityBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_winning_record;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, WrapLinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<WinRecordBean, BaseViewHolder>(R.layout.item_winning_record) {
            @Override
            protected void convert(BaseViewHolder helper, WinRecordBean item) {
                // A positive prize id marks the record as claimed, so the button is disabled. Zero
                // or a negative id leaves it enabled with the other label.
                if (item.getPrizeId() > 0) {
                    helper.setText(R.id.button, "已领取");
                    helper.setEnabled(R.id.button, false);
                } else {
                    helper.setText(R.id.button, "待领取");
                    helper.setEnabled(R.id.button, true);
                }
                // The button is hidden when the prize list is not valid, whatever the claim state.
                helper.setGone(R.id.button, !StringUtil.isListValidate(item.getPrizeList()));
                LoadImageUitl.loadRoundCornerImage(item.getLevelImage(), helper.getView(R.id.imageview), R.color.solid_color);
                // The level name and prize name are joined with a full-width colon, so level "A"
                // and prize "B" give "A：B". An empty prize name gives just "A".
                helper.setText(R.id.tvTitle, item.getLevelName() + (StringUtil.isEmpty(item.getPrizeName()) ? "" : "：" + item.getPrizeName()));
                helper.setText(R.id.tvDate, item.getWinTime());
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                WinRecordBean item = mAdapter.getItem(position);
                // Rows without a valid prize list ignore clicks.
                if (!StringUtil.isListValidate(item.getPrizeList())) return;
                item.getPrizeId();
            }
        });
        statusLayout = new StatusLayout(this);
        // Loading stays visible because the adapter shows its empty view while it holds no items.
        statusLayout.showLoading();
        mAdapter.setEmptyView(statusLayout);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activityBean = getParcelable("data");
        // Saved state is only consulted when the intent carries no bean.
        if (activityBean == null && savedInstanceState != null) {
            activityBean = savedInstanceState.getParcelable("data");
        }
        if (activityBean == null) {
            // With no activity there is nothing to query, so the screen closes.
            finish();
        } else getData();
    }

    void getData() {
        ActivityLogic.getInstance().myWinRecord(multiAction(Actions.Activity.MY_WIN_RECORD), activityBean);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int errorCode) {
        switch (errorCode) {
            case 0:
                if (action == Actions.Activity.MY_WIN_RECORD) {
                    List<WinRecordBean> datas = (List<WinRecordBean>) obj;
                    mAdapter.setNewInstance(datas);
                    // The status layout is the empty view, so this empty state is seen only when
                    // the returned list has no items.
                    statusLayout.showEmpty();
                }
                break;
            // For error codes 3 and 4 the error view is shown, any dialog is hidden and obj is
            // toasted. Other codes are ignored.
            case 3:
            case 4:
                statusLayout.showError();
                hideDialog();
                toast(obj);
                break;
        }
    }
}
