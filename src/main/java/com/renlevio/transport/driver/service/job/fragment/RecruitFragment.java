/*
 * Shows one page-by-page list of the driver's job postings, filtered by a status code chosen from
 * the tab index passed in as "type". The list's load listener calls DriverRecruitLogic for each
 * page, and the replies come back through onReceiverNotify, which feeds list data to the
 * PagerRecyclerView. Taps on a row open the details or show a failure reason. Taps on a row's
 * buttons edit, switch or delete the posting; a successful switch or delete refreshes the list.
 */
package com.renlevio.transport.driver.service.job.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.activity.RecruitJobDetailsActivity;
import com.renlevio.transport.driver.service.job.activity.ReleasePositionActivity;
import com.renlevio.transport.driver.service.job.adapter.RecruitAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

public class RecruitFragment extends BaseFragment {

    /**
     * Tab index from newInstance, expected in 0–3; it is saved in onSaveInstanceState so it can be
     * restored when arguments are missing.
     */
    private int type;
    private PagerRecyclerView recJob;
    private RecruitAdapter recruitAdapter;
    /**
     * Status filter sent with every list request; it stays null if type falls outside 0–3.
     */
    private String positionStatus;

    /**
     * Carries the tab index in the arguments so the value survives fragment re-creation.
     */
    public static RecruitFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RecruitFragment fragment = new RecruitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_recruit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments take priority over saved state; both paths use the same mapping, e.g. type 2
        // gives positionStatus "1".
        if (getArguments() != null && getArguments().containsKey("type")) {
            int intExtra = getArguments().getInt("type");
            type = intExtra;
            if (type == 0) {
                positionStatus = "";
            } else if (1 == type) {
                positionStatus = "0";
            } else if (2 == type) {
                positionStatus = "1";
            } else if (3 == type) {
                positionStatus = "2";
            }
        } else if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            int intExtra = savedInstanceState.getInt("type");
            type = intExtra;
            if (type == 0) {
                positionStatus = "";
            } else if (1 == type) {
                positionStatus = "0";
            } else if (2 == type) {
                positionStatus = "1";
            } else if (3 == type) {
                positionStatus = "2";
            }
        }
        recJob = (PagerRecyclerView) findViewById(R.id.rec_job);
        initJobRecyclerView();
    }

    private void initJobRecyclerView() {

        recJob.showEmptyAdViewEnable(true);
        recJob.setLayoutManager(new LinearLayoutManager(getContext()));
        recruitAdapter = new RecruitAdapter();
        recruitAdapter.setLifecycleOwner(this);
        recJob.setAdapter(recruitAdapter);
        // Bottom padding is the bottom bar height plus 12dp, so the last card can scroll clear of
        // the bar; both sides get 12dp.
        int bottom_margin = getResources().getDimensionPixelOffset(R.dimen.ser_bottombar_height)
                + getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        recJob.getListView().setPadding(padding, recJob.getListView().getTop(), padding, bottom_margin);
        // With clipping off, rows draw into the padded area instead of being cut at the padding
        // edge.
        recJob.getListView().setClipToPadding(false);
        recJob.getListView().setClipChildren(false);

        recJob.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        // Each page the list asks for is turned into one backend request with the same page and
        // row count.
        recJob.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int rows) {
                getDriverRecruitList(page, rows);
            }
        });

        // Status 2 is treated as a failed review. Only those rows show the reason dialog; every
        // other status opens the details screen.
        recruitAdapter.setOnItemClickListener((adapter, view, position) -> {
            JobBean jobBean = recruitAdapter.getItemOrNull(position);
            if (jobBean != null) {
                //判断状态是审核失败还是其余状态
                if (2 != jobBean.positionStatus) {
                    if (AndroidUtil.isFastDoubleClick()) return;
                    startActivity(new Intent(getContext(), RecruitJobDetailsActivity.class).putExtra("positionId", String.valueOf(jobBean.positionId)));
                } else {
                    //审核失败显示原因
                    String tip = "职位审核失败，具体原因请联系客服!";
                    // Falls back to the fixed message when the server gave no reason text.
                    if (!TextUtils.isEmpty(jobBean.positionToExamineDetails)) {
                        tip = jobBean.positionToExamineDetails;
                    }
                    new MessageDialog.Builder(getContext()).setMessage(tip).setButtonText("确定").setListener(dialog -> dialog.dismiss()).show();
                }

            }
        });

        recruitAdapter.setOnItemChildClickListener((adapter, view, position) -> {//0 上架 1下架
            JobBean jobBean = recruitAdapter.getItemOrNull(position);
            if (jobBean != null) {
                // newStatus is the status that gets sent. Status 0 sends 1, and status 1 or 2 sends 0.
                int newStatus = jobBean.positionStatus == 0 ? 1 : 0;
                // The row's three buttons are told apart by view id; each one ignores rapid repeat
                // taps.
                if (view.getId() == R.id.iv_edit) {
                    if (AndroidUtil.isFastDoubleClick()) return;
                    startActivity(new Intent(getContext(), ReleasePositionActivity.class).putExtra("jobInfo", jobBean));
                } else if (view.getId() == R.id.iv_switch) {
                    if (AndroidUtil.isFastDoubleClick()) return;
                    jobSwitch(String.valueOf(jobBean.positionId), newStatus);
                } else if (view.getId() == R.id.iv_delete) {
                    //审核失败可以删除
                    if (2 == jobBean.positionStatus) {
                        if (AndroidUtil.isFastDoubleClick()) return;
                        BaseLogic.clickListener("MENU_000285");
                        new MessageDialog2.Builder(getContext()).setMessage("您是否要删除审核失败的职位?").setListener(new MessageDialog2.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // The loading dialog opened here is closed in onReceiverNotify, on
                                // success of the delete or on a status 3 or 4 reply.
                                showDialog();
                                DriverRecruitLogic.getInstance().deleteFailJob(multiAction(Actions.DriverRecruit.ACTION_DELETE_FAIL_JOB), String.valueOf(jobBean.positionId));
                            }
                        }).show();
                    }
                }
            }
        });
    }

    private void jobSwitch(String positionId, int newStatus) {
        // No loading dialog is shown for a switch, so its success branch only refreshes and
        // toasts.
        DriverRecruitLogic.getInstance().jobSwitch(multiAction(Actions.DriverRecruit.ACTION_JOB_SWITCH), newStatus, positionId);
    }

    private void getDriverRecruitList(int page, int pagesize) {
        // Without a login no request is sent, and stopRefresh ends the pull-to-refresh state that
        // would otherwise keep spinning.
        if (!BaseApplication.isLogin()) {
            recJob.stopRefresh();
            return;
        }

        // The five empty strings leave the other filters unset; only positionStatus and the
        // current user's id narrow the list.
        DriverRecruitLogic.getInstance().getDriverRecruitList(multiAction(Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST), page, pagesize, "", "", "", "", "", positionStatus, SpUtils.getUserInfo().getId());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected void initData() {
        // Recomputes positionStatus from the arguments with the same mapping as initView, then
        // calls refresh on the list.
        int type = getArguments().getInt("type");
        this.type = type;
        if (type == 0) {
            positionStatus = "";
        } else if (1 == this.type) {
            positionStatus = "0";
        } else if (2 == this.type) {
            positionStatus = "1";
        } else if (3 == this.type) {
            positionStatus = "2";
        }

        recJob.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object bean, int status) {
        // List replies are passed to the PagerRecyclerView whatever their status, so it can handle
        // the page data and empty or error states itself.
        if (action == Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST) {
            recJob.onReceiverNotify(bean, status);
        }
        // Status 3 or 4 is handled the same way for every action: close any loading dialog and
        // toast the reply. Success handling below runs only for status 0.
        if (status == 3 || status == 4) {
            hideDialog();
            toast(bean);
        } else if (status == 0) {
            if (action == Actions.DriverRecruit.ACTION_JOB_SWITCH) {
                recJob.refresh();
                toastSuccess(String.valueOf(bean));
            } else if (action == Actions.DriverRecruit.ACTION_DELETE_FAIL_JOB) {
                hideDialog();
                recJob.refresh();
                toastSuccess(String.valueOf(bean));
            }
        }
    }
}
