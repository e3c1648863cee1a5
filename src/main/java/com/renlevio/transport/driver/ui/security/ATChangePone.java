/*
 * Collects a new phone number and binds it in three chained steps. validatePhone sends the number
 * to UserLogic. A success reply makes onReceiverNotify call sendSmsCode, which opens SMS
 * verification for that number, and the returned code goes to bindPhone as the change request.
 * When the change succeeds, the new number is stored locally and the success screen opens. A
 * subAction of 3 or 4 from any request hides the dialog and shows the message.
 */
package com.renlevio.transport.driver.ui.security;

import android.content.Intent;
import android.os.Bundle;

import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;

public class ATChangePone extends BaseActivity{

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pone;
    }

    private ClearEditText inputView;
    private SubmitButton btnConfirm;

    @Override
    protected void initView(Bundle savedInstanceState) {
        inputView = findViewById(R.id.inputView);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(view -> {
            String mobile = inputView.getText().toString();
            // The format check runs first, then the same-number check.
            if (!StringUtil.isPhoneNumber(mobile)) {
                toast("手机号有误，请重新输入");
                return;
            }
            // Only the last 11 characters are compared with the stored number, so input longer
            // than 11, such as one with a leading prefix, is still matched on its final 11.
            String newMobile = mobile.substring(mobile.length() - 11, mobile.length());
            if (newMobile.equals(SpUtils.getUserInfo().getCellphone())) {
                toast("新手机号不能与原手机号相同");
                return;
            }
            // The full input text, not the 11-character tail, is what is validated, sent the SMS
            // and bound.
            validatePhone(mobile);
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onReceiverNotify(int action, Object data, int subAction) {
        switch (subAction) {
            case 0:
                // Success of the validation step only moves on to SMS verification; nothing is
                // changed yet.
                if (action == Actions.User.ACTION_VALIDATE_PHONE) {
                    hideDialog();
                    sendSmsCode();
                } else if (action == Actions.User.ACTION_CHANGE_PHONE) {
                    hideDialog();
                    // The stored user is updated with the raw input, so later screens read the new
                    // number without a reload.
                    SpUtils.getUserInfo().setCellphone(inputView.getText().toString());
                    startActivity(ATChangePhoneSuccess.class);
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(data + "");
                break;
        }
    }

    void validatePhone(String mobile) {
        showDialog();
        UserLogic.getInstance().validatePhone(multiAction(Actions.User.ACTION_VALIDATE_PHONE), mobile);
    }

    void sendSmsCode() {
        // The field is read again here, and the local value is captured by the callback, so the
        // code is bound to the number it was sent to.
        String mobile = inputView.getText().toString();
        startActivityForResult(ATSendSmsCode.start(this, mobile), new BaseActivity.OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                String smsCode = data.getStringExtra("data");
                bindPhone(mobile, smsCode);
            }
        });
    }

    void bindPhone(String mobile, String smsCode) {
        showDialog();
        // The user id is turned into a string with + "".
        UserLogic.getInstance().changePhone(multiAction(Actions.User.ACTION_CHANGE_PHONE), SpUtils.getUserInfo().getId() + "", mobile, smsCode);
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }
}
