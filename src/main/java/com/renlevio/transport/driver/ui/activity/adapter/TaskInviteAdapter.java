/*
 * Shows invite tasks in a single row layout and routes a tap on a row's button either to a screen
 * the adapter opens itself or to the host's callback. A bean whose type is 3 always goes to the
 * callback, and so does every task type other than 1, 2, 3 and 8. convert fills the title, reward,
 * plus sign, icon, description and progress, then sets the button's image and enabled state by
 * task type. onCreateViewHolder sets the number font once per created holder.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.action.ActivityAction;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.recharge.activity.PrepaidRechargeActivity;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

public class TaskInviteAdapter extends BaseQuickAdapter<TaskResponse.TaskBean, BaseViewHolder> {

    /**
     * Receives every tapped bean the adapter does not handle itself. When it is null, those taps
     * end after the click report.
     */
    ActivitySimpleCallBack<TaskResponse.TaskBean> callBack;

    ActivityAction mActivity;

    OnItemChildClickListener onItemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            TaskResponse.TaskBean bean = getItemOrNull(position);
            // A tap at a position with no item, or a rapid repeat tap, is dropped before anything
            // is reported.
            if (bean == null || AndroidUtil.isFastDoubleClick()) return;
            // Each accepted tap is reported before any branching, with the task and activity ids
            // as strings and no extra parameter.
            ActivityLogic.getInstance().taskButtonClick(bean.getId() + "", bean.getActiveId() + "", null);

            // This check comes before the task type, so a type-3 bean goes to the callback even
            // when its task type has a branch below.
            if (bean.getType() == 3) {
                if (callBack != null) {
                    callBack.onCallBack(bean);
                }
                return;
            }

            // Without authentication, only an AUTH_INTERCEPT notification is sent. An identity
            // outside 1 to 3 opens nothing.
            if (bean.getTaskType() == 1) {//完善个人信息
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

                // For identity 1, the screen is skipped when checkAuth() returns true. Other
                // identities open ATAddTruck without calling checkAuth().
                if (SpUtils.getUserInfo().getIdentityStatus() == 1 && UserInfoBean.checkAuth()) {
                    return;
                }
                mActivity.startActivity(ATAddTruck.class);
            } else if (bean.getTaskType() == 3) {//身份认证

                // The boolean result of checkAuth() is not used here.
                UserInfoBean.checkAuth();
            } else if (bean.getTaskType() == 8) {//余额充值
                mActivity.startActivity(PrepaidRechargeActivity.class);
                BaseLogic.clickListener("MENU_000303");
            } else {
                // All remaining task types, including the invite types 10 and 11, are left to the
                // host. Without a callback, nothing further happens.
                if (callBack != null) {
                    callBack.onCallBack(bean);
                }
            }
        }
    };

    public TaskInviteAdapter(ActivityAction mActivity) {
        super(R.layout.item_invite_task);
        // Only the button child is clickable. The host is stored here because the click branches
        // read mActivity.
        addChildClickViewIds(R.id.button);
        this.mActivity = mActivity;
        setOnItemChildClickListener(onItemChildClickListener);
    }

    public TaskInviteAdapter setCallback(ActivitySimpleCallBack<TaskResponse.TaskBean> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = super.onCreateViewHolder(parent, viewType);
        // The font is set once per created holder. A missing tvCoin or a null font keeps the
        // default typeface.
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
        // The divider is hidden only at the last position counted by getItemCount(). For 3 items,
        // positions 0 and 1 show it and position 2 hides it. Rows bound earlier keep their state
        // until they are rebound.
        helper.setGone(R.id.line, helper.getBindingAdapterPosition() == getItemCount() - 1);

        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvCoin, item.getAward());
        // A plus position of 0 shows only the leading sign, 1 only the trailing one, and any other
        // value hides both.
        helper.setGone(R.id.tvPlusBefore, item.getIntegralPlusPosition() != 0);
        helper.setGone(R.id.tvPlusAfter, item.getIntegralPlusPosition() != 1);
        LoadImageUitl.loadImage(item.getTaskIcon(), helper.getView(R.id.imageView));
        TextView tvDes = helper.getViewOrNull(R.id.tvDes);
        TextView tvProgress = helper.getViewOrNull(R.id.tvProgress);
        if (tvDes != null) {
            tvDes.setText(item.getTaskDescription());
        }
        if (tvProgress != null) {
            // Empty progress clears the text. A value such as 1/3 is shown as (1/3).
            if (StringUtil.isEmpty(item.getTaskProcess())) {
                tvProgress.setText("");//(0次/0次)
            } else {
                tvProgress.setText("(" + item.getTaskProcess() + ")");
            }
        }
        boolean isFinished = item.isCompleted();
        ImageView btn = helper.getView(R.id.button);
        // Completion decides the enabled state unless the type 4 or invite branches override it.
        btn.setEnabled(!isFinished);
        if (item.getTaskType() == 1) {//完善个人资料
            btn.setImageResource(R.drawable.task_btn_complete);
        } else if (item.getTaskType() == 2) {//车辆录入
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (item.getTaskType() == 3) {//身份认证
            btn.setImageResource(R.drawable.task_btn_auth);
        } else if (item.getTaskType() == 4) {//录入运单
            btn.setImageResource(R.drawable.task_btn_get);
            // The button stays enabled while the count before the slash is below getTotalTimes().
            // Example with totalTimes 3: progress 1/3 is enabled and 3/3 is disabled. A missing
            // slash keeps it enabled, and a non-numeric count is read as 0.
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
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else if (item.getTaskType() == 11) {//复制邀请码
            btn.setEnabled(true);
            btn.setImageResource(R.drawable.task_btn_invite);
        } else {
            // Task types not listed above use the default image with the enabled state taken from
            // completion.
            btn.setImageResource(R.drawable.task_btn_get);
        }
    }
}
