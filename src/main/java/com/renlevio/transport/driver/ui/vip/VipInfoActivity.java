/*
 * Shows the current member's avatar, name, expiry date and days of membership, all read from
 * locally stored user info; with no stored user the page closes. The refund link opens a confirm
 * dialog. Confirming calls returnVip, and on success the page requests fresh user info and shows a
 * success dialog whose button closes the page.
 */
package com.renlevio.transport.driver.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;

/**
 * 会员信息
 */
public class VipInfoActivity extends BaseActivity {


    private RoundImageView ivAvatar;
    private TextView tvName, tvDate, tvVipDay;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvDate = findViewById(R.id.tv_date);
        tvVipDay = findViewById(R.id.tv_vip_day);
        findViewById(R.id.tv_refund).setOnClickListener(v -> {
            // Debounced so that quick repeat taps cannot stack refund dialogs.
            if (AndroidUtil.isFastDoubleClick()) return;
            //退款...
            showRefundDialog();
        });
    }

    private void showRefundDialog() {
        new BaseDialog.Builder<>(this)
                .setContentView(R.layout.dialog_return_vip)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setOnClickListener(R.id.tv_btn_left, (dialog, view) -> {
                    //左边，关闭
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.tv_btn_right, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {//右边，确定
                        dialog.dismiss();
                        // The progress dialog stays up until onReceiverNotify receives the refund
                        // result.
                        showDialog();
                        //退款
                        WalletLogic.getInstance().returnVip(multiAction(Actions.Wallet.ACTION_RETURN_VIP));
                    }
                })
                .show();
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        //设置会员信息
        setVipInfo();
    }

    private void setVipInfo() {
        UserInfoBean ubi = SpUtils.getUserInfo();
        if (ubi != null) {
            LoadImageUitl.loadAvatar(ubi.getAvatar(), ivAvatar);
            tvName.setText(ubi.getDisplayName());
            // The stored expiry is parsed with the "yyyy-MM-dd HH:mm:ss" pattern and shown in
            // "yyyy-MM-dd" form, which drops the time of day.
            tvDate.setText(String.format("到期时间：%s", TimeUtil.formatTime(TimeUtil
                    .parseTime(ubi.getUserVip().getVipOver(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd")));
            tvVipDay.setText(String.format("会员已陪伴您%d天", ubi.getUserVip().getDayNumber()));
        } else {
            finish();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object result, int status) {
        switch (status) {
            case 0:
                if (action == Actions.Wallet.ACTION_RETURN_VIP) {
                    hideDialog();
                    //退款成功
                    //校验用户信息...
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    // The success dialog cannot be cancelled; its only button both dismisses it
                    // and closes the page.
                    new BaseDialog.Builder<>(this)
                            .setContentView(R.layout.dialog_return_vip_success)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setOnClickListener(R.id.button, (dialog, view) -> {
                                // 返回...
                                dialog.dismiss();
                                finish();
                            })
                            .show();
                }
                break;
            // Status 3 and 4 close the progress dialog and toast the result. Status 3 skips the
            // toast when the result's string form is empty.
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(result))) {
                    toast(String.valueOf(result));
                }
                break;
            case 4:
                hideDialog();
                toast(result);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_info;
    }
}
