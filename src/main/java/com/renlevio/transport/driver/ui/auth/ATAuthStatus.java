/*
 * Shows the driver's authentication status by making one of the layout's view stubs visible,
 * chosen from the auth status in the user info stored by SpUtils. While the status is in progress,
 * the pending stub is shown and its confirm button just closes the screen. For any other status,
 * the screen asks UserLogic for the auth details, shows the success stub, and fills the name and
 * ID number fields when the reply reaches onReceiverNotify. Confirm on the success stub then opens
 * ATAuthInfo with the bean from that reply and closes this screen.
 */
package com.renlevio.transport.driver.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.logic.UserLogic;

public class ATAuthStatus extends BaseActivity {
    /**
     * Takes no extras, because initView reads the status from the stored user info rather than
     * from the Intent.
     */
    public static void start(Context content) {
        content.startActivity(new Intent(content, ATAuthStatus.class));
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    private CustomViewStub statusIng;
    private CustomViewStub statusFailed;
    private CustomViewStub layoutSuccess;

    @Override
    protected void initView(Bundle savedInstanceState) {
        int authStatus = SpUtils.getUserInfo().getAuthStatus();

        statusIng = findViewById(R.id.statusIng);
        statusFailed = findViewById(R.id.statusFailed);
        layoutSuccess = findViewById(R.id.layoutSuccess);
        // Only AUTH_STATUS_ING takes this branch, and every other status value falls through to
        // the else branch.
        if (authStatus == UserInfoBean.AUTH_STATUS_ING) {
            statusIng.setVisibility(View.VISIBLE);
            statusIng.findViewById(R.id.btnConfirm).setOnClickListener(view -> {
                finish();
            });
        } else {
            // The request goes out before tvIdentity and tvname are looked up, which is why the
            // reply handler null-checks both views before setting text.
            UserLogic.getInstance().getAuthUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
            layoutSuccess.setVisibility(View.VISIBLE);
            tvIdentity = layoutSuccess.findViewById(R.id.tvIdentity);
            tvname = layoutSuccess.findViewById(R.id.tvname);
            layoutSuccess.findViewById(R.id.btnConfirm).setOnClickListener(view -> {
                // Passes the bean stored by the last successful reply, which stays null until
                // state 0 has arrived.
                ATAuthInfo.start(ATAuthStatus.this, userInfoBean);
                finish();
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    TextView tvIdentity;
    TextView tvname;
    UserAuthBean userInfoBean;

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // State 0 is handled as success, with obj cast to UserAuthBean. States 3 and 4 carry a
        // message that is shown as a toast, and other states are ignored without hiding the
        // dialog.
        switch (state) {
            case 0:
                hideDialog();
                userInfoBean = (UserAuthBean) obj;
                if (null != userInfoBean && tvname != null && tvIdentity != null) {
                    tvname.setText(userInfoBean.getIdentityCardName());
                    tvIdentity.setText(StringUtil.hideIdNo(userInfoBean.getIdentityCardNum()));
                }
                break;
            case 3:
            case 4:
                hideDialog();
                // If obj is null, String.valueOf turns it into the text "null" instead of
                // throwing.
                toast(String.valueOf(obj));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_status;
    }
}
