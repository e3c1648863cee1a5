/*
 * Shows browse records as a paged list, opens a job's details on tap, and deletes a record after a
 * confirmed long press. PagerRecyclerView asks for each page through its load listener, which
 * calls DriverRecruitLogic. List replies come back through onReceiverNotify and are handed to the
 * list view. A successful delete triggers a refresh, and onResume also refreshes, so the list
 * reloads each time the screen returns to the foreground.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.adapter.BrowseRecordsAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

/**
 * 浏览记录
 *
 */
public class BrowseRecordsActivity extends BaseActivity {
    private BrowseRecordsAdapter browseRecordsAdapter;

    private PagerRecyclerView recBrowseRecords;


    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_browse_records;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        recBrowseRecords = (PagerRecyclerView) findViewById(R.id.rec_browse_records);

        initBrowseRecordsRecyclerView();
    }


    /**
     * 浏览记录
     */
    private void initBrowseRecordsRecyclerView() {
        recBrowseRecords.setLayoutManager(new LinearLayoutManager(this));
        // Enables the empty-state views and ties the list to this activity's lifecycle; the
        // adapter gets the same owner below.
        recBrowseRecords
                .enableEmptyView(true)
                .showEmptyAdViewEnable(true)
                .setLifecycleOwner(this);
        browseRecordsAdapter = new BrowseRecordsAdapter();
        browseRecordsAdapter.setLifecycleOwner(this);
        recBrowseRecords.setAdapter(browseRecordsAdapter);
        // Called by the list with the page and page size to load; the reply is routed back by the
        // ACTION_BROWSE_RECORDS_LIST id.
        recBrowseRecords.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int pageSize) {
                DriverRecruitLogic.getInstance().getBrowseRecordsList(
                        multiAction(Actions.DriverRecruit.ACTION_BROWSE_RECORDS_LIST), page, pageSize);
            }
        });
        browseRecordsAdapter.setOnItemClickListener((adapter, view, position)-> {
            JobBean jobBean = browseRecordsAdapter.getItemOrNull(position);
            // Only records whose positionStatus is 0 open the detail screen, and taps on other
            // records do nothing. The position id is sent as a string extra named positionId.
            if (jobBean != null && jobBean.positionStatus == 0) {
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(getContext(), HomeJobDetailsActivity.class).putExtra("positionId", String.valueOf(jobBean.positionId)));
            }

        });
        browseRecordsAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            JobBean jobBean = browseRecordsAdapter.getItemOrNull(position);
            if (jobBean != null) {
                new MessageDialog2.Builder(BrowseRecordsActivity.this)
                        .setMessage("是否删除该浏览记录?")
                        .setListener(new MessageDialog2.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The delete request is sent only after the user confirms, using
                                // the jobBean captured from the long-pressed position.
                                DriverRecruitLogic.getInstance().deleteBrowseRecords(
                                        multiAction(Actions.DriverRecruit.ACTION_DELETE_BROWSE_RECORDS),
                                        String.valueOf(jobBean.positionId));
                            }
                        })
                        .show();
            }
            // Returning true marks the long press as consumed, so no click follows.
            return true;
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refresh also performs the first load, since initData requests nothing.
        recBrowseRecords.refresh();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object event, int callbackCode) {
        // List replies of every callback code are forwarded to the list view, and the switch below
        // still runs on them afterwards.
        if (action == Actions.DriverRecruit.ACTION_BROWSE_RECORDS_LIST) {
            recBrowseRecords.onReceiverNotify(event, callbackCode);
        }

        switch (callbackCode) {
            case 0:
                // After a delete, the list is refreshed and the returned data is shown as a
                // success toast.
                if (action == Actions.DriverRecruit.ACTION_DELETE_BROWSE_RECORDS) {
                    recBrowseRecords.refresh();
                    toastSuccess(String.valueOf(event));
                }
                break;
            case 3:
            case 4:
                // Codes 3 and 4 hide any loading dialog and toast the data for every action, list
                // replies included.
                hideDialog();
                toast(event);
                break;
        }
    }

}
