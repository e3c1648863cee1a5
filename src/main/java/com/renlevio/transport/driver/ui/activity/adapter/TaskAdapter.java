/*
 * Shows task rows in one of two layouts chosen per item, and turns a tap on a row's button into a
 * screen launch, a host callback or a service request, depending on the task type. The constructor
 * registers both layouts, makes the button the clickable child and installs
 * onItemChildClickListener. getDefItemViewType picks each row's layout from its bean,
 * onCreateViewHolder sets the number font once per holder, and convert fills the row and sets the
 * button's image and enabled state. setBgUrl, setShowDivider and setCallback store state that
 * later binds and clicks read, so each affects only rows bound or tapped after it is called.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.action.ActivityAction;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.constants.SerUrlConstants;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.other.ATTaskProductList;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

public class TaskAdapter extends BaseMultiItemQuickAdapter<TaskResponse.TaskBean, BaseViewHolder> {

    /**
     * Receives beans for the task types the adapter does not finish itself (4 to 7 and 14). When
     * it is null, those taps end after the click report.
     */
    ActivitySimpleCallBack<TaskResponse.TaskBean> callBack;

    /**
     * Host used to start screens, show and hide the loading dialog and supply a Context. It is set
     * once in the constructor and must be non-null for the click branches that use it.
     */
    ActivityAction mActivity;
    /**
     * When false, the divider line is hidden on every row. When true, it shows on every row except
     * the last.
     */
    private boolean showDivider = false;
    /**
     * Background image loaded into each row's bgView at bind time. A null or empty value skips the
     * load.
     */
    private String bgUrl;

    OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            // The position comes from the click, so a position with no item yields null and the
            // tap is dropped. A rapid repeat tap is also dropped before anything is reported.
            TaskResponse.TaskBean bean = getItemOrNull(position);
            if (bean == null || AndroidUtil.isFastDoubleClick()) return;
            // Every accepted tap is reported first, with the task and activity ids as strings.
            // Only task type 14 also sends the oa_number from its task params, or null when the
            // params are missing.
            if (bean.getTaskType() == 14) {
                ActivityLogic.getInstance().taskButtonClick(bean.getId() + "", bean.getActiveId() + "", bean.getTaskParams() == null ? null : bean.getTaskParams().getOa_number());
            } else {
                ActivityLogic.getInstance().taskButtonClick(bean.getId() + "", bean.getActiveId() + "", null);
            }

            // Dispatch checks taskType first. getType() is read only in the last branch, so a bean
            // whose task type matches an earlier branch never reaches it.
            if (bean.getTaskType() == 1) {//完善个人信息
                // An unauthenticated user gets an AUTH_INTERCEPT notification and no screen opens.
                // An identity other than 1, 2 or 3 also opens nothing.
                if (!SpUtils.getUserInfo().isAuthed()) {
                    ObserverManager.getInstence().notifyUi(Actions.Common.AUTH_INTERCEPT, null, 0);
                    return;
                }
                //1货主 2货运公司 3司机
                if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
                    mActivity.startActivity(ATAddTruckOwnerInfo.class);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
                    mActivity.startActivity(ATAddCompanyInfo.class);
                } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
                    mActivity.startActivity(ATAddDriverInfo.class);
                }
            } else if (bean.getTaskType() == 2) {//录入车辆

                // Because of the short-circuit, checkAuth() runs only for identity 1; when it
                // returns true, the truck screen is not opened. Every other identity goes straight
                // to ATAddTruck.
                if (SpUtils.getUserInfo().getIdentityStatus() == 1 && UserInfoBean.checkAuth()) {
                    return;
                }
                mActivity.startActivity(ATAddTruck.class);
            } else if (bean.getTaskType() == 3) {//身份认证

                // The boolean result of checkAuth() is not used in this branch.
                UserInfoBean.checkAuth();
            } else if (bean.getTaskType() == 4 || bean.getTaskType() == 5 || bean.getTaskType() == 6 || bean.getTaskType() == 7
                    || bean.getTaskType() == 14) {//录入记录


                // The host completes these types through the callback. With no callback set, the
                // tap ends after the click report.
                if (callBack != null) {
                    callBack.onCallBack(bean);
                }
            } else if (bean.getTaskType() == 8) {//余额充值
                // Opens the recharge screen and logs the menu click with a fixed event id.
                mActivity.startActivity(PrepaidRechargeActivity.class);
                BaseLogic.clickListener("MENU_000303");
            } else if (bean.getTaskType() == 9 || bean.getTaskType() == 12) {//活动领取
                ATTaskProductList.start(mActivity.getContext(), bean);
            } else if (bean.getTaskType() == 13) {
                UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
            } else if (bean.getTaskType() == 15) {//跳转到加油
                // The dialog is shown before the asynchronous URL request and hidden in its
                // callback. The url is read from the data.url path of the JSON reply, and the
                // browser is launched from a Runnable posted through ObserverManager.
                mActivity.showDialog();
                BaseLogic.clickListener("MENU_000306");
                new SerLogic().getUrl(SerUrlConstants.Service.SERVICE_HOME_OIL, new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String info) {
                        mActivity.hideDialog();
                        String url = GsonHelper.getValue(info, "data", "url");
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                BrowserActivity.start(mActivity.getContext(), url);
                            }
                        });
                    }
                });
            } else if (bean.getTaskType() == 16) {//服务任务
                UMPageUtil.openHomePage();
                BaseLogic.clickListener("MENU_000307");
            } else if (bean.getType() == 3) {//其他活动
                ATTaskProductList.start(mActivity.getContext(), bean);
            }
        }
    };

    public TaskAdapter(ActivityAction activityAction) {
        super();
        // Maps each layout key to its row layout. getDefItemViewType returns one of these keys for
        // each item.
        addItemType(TaskResponse.TaskBean.LAYOUT_TASK, R.layout.item_task);
        addItemType(TaskResponse.TaskBean.LAYOUT_TASK_SIMPLE, R.layout.item_task_simple);
        // Only the view with id button is registered as a clickable child, so every tap the
        // listener handles comes from that button.
        addChildClickViewIds(R.id.button);
        mActivity = activityAction;
        setOnItemChildClickListener(onItemChildClickListener);
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A position with no item falls back to the full task layout. Otherwise, the bean's own
        // item type selects the layout.
        TaskResponse.TaskBean bean = getItemOrNull(position);
        if (bean == null) return TaskResponse.TaskBean.LAYOUT_TASK;
        return bean.getItemType();
    }

    public TaskAdapter setCallback(ActivitySimpleCallBack<TaskResponse.TaskBean> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The font is applied once when a holder is created, not on every bind. A layout without
        // tvCoin, or a null font, keeps the default typeface.
        BaseViewHolder vh = super.onCreateViewHolder(parent, viewType);
        TextView tvCoin = vh.getViewOrNull(R.id.tvCoin);
        if (tvCoin != null) {
            Typeface t = ResourcesCompat.getFont(parent.getContext(), R.font.task_number);
            if (t != null) {
                tvCoin.setTypeface(t);
            }
        }
        return vh;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TaskResponse.TaskBean item) {
        if (!StringUtil.isEmpty(bgUrl)) {
            LoadImageUitl.loadBg(bgUrl, helper.getViewOrNull(R.id.bgView));
        }
        {
            // The line view is optional per layout. Example with showDivider true and 4 items:
            // positions 0 to 2 show the line and position 3 hides it. The check reads
            // getItemCount() at bind time, so rows already bound change only when they are
            // rebound.
            View lineView = helper.getViewOrNull(R.id.line);
            if (lineView != null) {
                lineView.setVisibility(showDivider && helper.getBindingAdapterPosition() != getItemCount() - 1 ? View.VISIBLE : View.GONE);
            }
        }

        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvCoin, item.getAward());
        // setGone hides the view when its condition is true. A plus position of 0 shows only the
        // leading sign, 1 shows only the trailing sign, and any other value hides both.
        helper.setGone(R.id.tvPlusBefore, item.getIntegralPlusPosition() != 0);
        helper.setGone(R.id.tvPlusAfter, item.getIntegralPlusPosition() != 1);
        LoadImageUitl.loadImage(item.getTaskIcon(), helper.getView(R.id.imageView));
        TextView tvDes = helper.getViewOrNull(R.id.tvDes);
        TextView tvProgress = helper.getViewOrNull(R.id.tvProgress);
        if (tvDes != null) {
            tvDes.setText(item.getTaskDescription());
        }
        if (tvProgress != null) {
            // Empty progress clears the text so a reused row keeps no old value. Non-empty
            // progress such as 2/5 is shown as (2/5).
            if (StringUtil.isEmpty(item.getTaskProcess())) {
                tvProgress.setText("");//(0次/0次)
            } else {
                tvProgress.setText("(" + item.getTaskProcess() + ")");
            }
        }
        boolean isFinished = item.isCompleted();
        ImageView btn = helper.getView(R.id.button);
        // The enabled state starts from the completion flag. Task types 4, 10 and 11 override it
        // below.
        btn.setEnabled(!isFinished);
        if (item.getTaskType() == 1) {//完善个人资料
            btn.setImageResource(R.drawable.task_btn_complete);
        } else if (item.getTaskType() == 2) {//车辆录入
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (item.getTaskType() == 3) {//身份认证
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (item.getTaskType() == 4) {//录入运单
            btn.setImageResource(R.drawable.task_btn_get);
            // Type 4 ignores the completion flag and stays enabled until the count before the
            // slash reaches getTotalTimes(). Example with totalTimes 5: progress 3/5 stays enabled
            // and 5/5 is disabled. The number after the slash is not read. Progress without
            // exactly one slash stays enabled, and a non-numeric count is read as 0.
            String process = item.getTaskProcess();
            btn.setEnabled(true);
            if (!StringUtil.isEmpty(process)) {
                String[] s = process.split("/");
                if (s != null && s.length == 2) {
                    int current = StringUtil.parseInt(s[0], 0);
                    if (current >= item.getTotalTimes()) {
                        btn.setEnabled(false);
                    }
                }
            }
        } else if (item.getTaskType() == 5) {//灌卡
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 6) {//点击认证
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 7) {//查询GPS
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 8) {//统一余额充值 ---- 余额充值
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 9) {//活动领取，优惠券领取
            btn.setImageResource(R.drawable.task_btn_get);
        } else if (item.getTaskType() == 10) {//分享给微信
            // Invite types stay enabled even when the task is completed.
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else if (item.getTaskType() == 11) {//复制邀请码
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else {
            // Every other task type, including 12 to 16, uses the default image and keeps the
            // enabled state from the completion flag.
            btn.setImageResource(R.drawable.task_btn_get);
        }
    }
}
