/*
 * Lists the user's collected jobs in a paged list that reloads on every resume. The list's load
 * listener asks DriverRecruitLogic for each page, and onReceiverNotify passes the page reply back
 * to the list. A tap opens HomeJobDetailsActivity only for items with positionStatus 0. A long
 * press on an item with positionStatus 1 asks before sending a cancel-collection request, and the
 * list refreshes when the reply arrives.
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
import com.renlevio.transport.driver.service.job.adapter.JobCollectionAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

public class JobCollectionActivity extends BaseActivity {

    private PagerRecyclerView recJob;
    private JobCollectionAdapter jobCollectionAdapter;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_job_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recJob = findViewById(R.id.rec_job);

        initJobRecyclerView();
    }

    private void initJobRecyclerView() {
        recJob.setLayoutManager(new LinearLayoutManager(this));
        jobCollectionAdapter = new JobCollectionAdapter();
        jobCollectionAdapter.setLifecycleOwner(this);
        recJob.setAdapter(jobCollectionAdapter);
        // The list calls this with its page number and size; the result comes back as
        // ACTION_JOB_COLLECTION_LIST through onReceiverNotify.
        recJob.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNum, int pageSize) {
                DriverRecruitLogic.getInstance().getJobCollectionList(multiAction(Actions.DriverRecruit.ACTION_JOB_COLLECTION_LIST),
                        pageNum, pageSize);
            }
        });
        jobCollectionAdapter.setOnItemClickListener((adapter, view, position) -> {
            JobBean jobBean = jobCollectionAdapter.getItemOrNull(position);
            // getItemOrNull guards positions that are out of range. Only status 0 items open
            // details, and the id is passed as a string because the details screen reads a string
            // extra.
            if (jobBean != null && 0 == jobBean.positionStatus) {
                if (AndroidUtil.isFastDoubleClick()) return;
                startActivity(new Intent(getContext(), HomeJobDetailsActivity.class)
                        .putExtra("positionId", String.valueOf(jobBean.positionId)));

            }
        });
        jobCollectionAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            JobBean jobBean = jobCollectionAdapter.getItemOrNull(position);
            // The cancel prompt is offered only for items with positionStatus 1; long presses on
            // other items do nothing.
            if (jobBean != null && 1 == jobBean.positionStatus) {
                MessageDialog2.Builder builder = new MessageDialog2.Builder(this);
                builder.setMessage("是否取消收藏该职位?")
                        .setListener(new MessageDialog2.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                DriverRecruitLogic.getInstance().cancelCollectionJob(multiAction(Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB),
                                        String.valueOf(jobBean.positionId));
                            }
                        }).show();

            }
            // Returning false reports the long press as not consumed.
            return false;
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A full refresh on each resume drops items un-collected from the details screen.
        recJob.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object object, int eventType) {
        // Page replies go to the list with their eventType, and the list handles success and
        // failure itself.
        if (action == Actions.DriverRecruit.ACTION_JOB_COLLECTION_LIST) {
            recJob.onReceiverNotify(object, eventType);
        } else if (action == Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB) {
            // Reloads from the first page after a cancel and toasts the reply object as text.
            recJob.refresh();
            toastSuccess(String.valueOf(object));
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }
}
