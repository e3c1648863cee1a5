/*
 * Shows the explanation page for one of two membership kinds, chosen by the "type" intent extra,
 * and lets a VIP driver give up VIP status from the ordinary-member page. initView wires the
 * return button to a confirmation dialog. Confirming shows a progress dialog and calls
 * WalletLogic.returnVip with an action built by multiAction. The result comes back through
 * onReceiverNotify, which hides the progress dialog, shows any message, and for the return-VIP
 * action reloads user info and shows a dialog that closes the screen. initData decides which
 * section is visible and whether the return button responds.
 */
package com.renlevio.transport.driver.ui.security;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;

/**
 * 会员权益
 */
public class MembershipActivity extends BaseActivity {
    private TitleBar titleBar;
    private TextView tvVip;
    private LinearLayout llOrdinary;
    private TextView tvReturn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        tvVip = findViewById(R.id.tv_vip);
        llOrdinary = findViewById(R.id.ll_ordinary);
        tvReturn = findViewById(R.id.tv_return);
        tvReturn.setOnClickListener(view -> {
            // 防抖
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            BaseDialog.Builder<?> builder = new BaseDialog.Builder<>(MembershipActivity.this);
            // The dialog ignores taps outside it and the back key, so the user has to pick one of
            // its two buttons.
            builder.setContentView(R.layout.dialog_return_vip)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setOnClickListener(R.id.tv_btn_left, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog baseDialog, View view) {
                            baseDialog.dismiss();
                        }
                    }).setOnClickListener(R.id.tv_btn_right, new BaseDialog.OnClickListener<View>() {
                        @Override
                        public void onClick(BaseDialog baseDialog, View view) {
                            // The confirmation is dismissed before the progress dialog appears, so
                            // the two never stack.
                            baseDialog.dismiss();
                            showDialog();
                            WalletLogic.getInstance().returnVip(multiAction(Actions.Wallet.ACTION_RETURN_VIP));
                        }
                    }).show();
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the exact string "1" selects the VIP text. "2", any other value, or a missing extra
        // all fall through to the ordinary-member layout.
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) { // VIP会员
            titleBar.setTitle("VIP会员说明");
            tvVip.setVisibility(View.VISIBLE);
            llOrdinary.setVisibility(View.GONE);
        } else { // 普通会员
            titleBar.setTitle("普通会员说明");
            tvVip.setVisibility(View.GONE);
            llOrdinary.setVisibility(View.VISIBLE);
            // The return button is live only when the stored user info has driverIsVip equal to 1;
            // then it is blue and clickable, otherwise it is grey and ignores taps.
            // setOnClickListener in initView makes a view clickable, so setClickable(false) only
            // holds because it runs after the listener was set.
            if (1 == SpUtils.getUserInfo().getDriverIsVip()) {
                tvReturn.setTextColor(Color.parseColor("#3064D2"));
                tvReturn.setClickable(true);
            } else {
                tvReturn.setTextColor(Color.parseColor("#333333"));
                tvReturn.setClickable(false);
            }
        }
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object sender, int state) {
        // States 3 and 4 both clear the progress dialog and show sender as a message. State 0 acts
        // only for the return-VIP action.
        switch (state) {
            case 4:
                hideDialog();
                toast(sender);
                break;
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(sender))) {
                    toast(String.valueOf(sender));
                }
                break;
            case 0:
                if (action == Actions.Wallet.ACTION_RETURN_VIP) {
                    hideDialog();
                    // Fresh user info is requested after the return, so the stored driverIsVip
                    // flag read in initData can change.
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);

                    BaseDialog.Builder<?> builder = new BaseDialog.Builder<>(this);
                    builder.setContentView(R.layout.dialog_return_vip_success)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false).setOnClickListener(R.id.button, (baseDialog, view) -> {
                        baseDialog.dismiss();
                        // Finishing here sends the user back to the previous screen once they
                        // acknowledge the result.
                        finish();
                    }).show();
                }
                break;
        }
    }
}
