/*
 * Account security screen with rows for identity verification, login password, pay password, phone
 * number and other settings. fillData draws the row labels from stored user info and the wallet
 * status stored under "myWalletStatus". Each resume asks the server for fresh user info and wallet
 * status, and each successful reply redraws the labels. Taps are routed by the same stored state:
 * the verification row picks a screen by auth status and profile completeness. The pay password
 * row must first pass check(), which may send the user to open a wallet or bind a bank card
 * instead.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.MulitSettingBar;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.auth.ATAuthStatus;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.wallet.ATBankCard;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;
import com.renlevio.transport.driver.ui.wallet.ATWalletAuthIng;

public class ATSecurity extends BaseActivity {

    private MulitSettingBar layoutRenzheng;
    private MulitSettingBar layoutPassword;
    private MulitSettingBar layoutPayword;
    private MulitSettingBar layoutPhone;
    private MulitSettingBar layoutOther;


    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.User.ACTION_GET_MY_USERINFO};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutRenzheng = findViewById(R.id.layoutRenzheng);
        layoutPassword = findViewById(R.id.layoutPassword);
        layoutPayword = findViewById(R.id.layoutPayword);
        layoutPhone = findViewById(R.id.layoutPhone);
        layoutOther = findViewById(R.id.layoutOther);

        layoutRenzheng.setOnClickListener(v -> auth());
        layoutPassword.setOnClickListener(v -> changePassword());
        layoutPhone.setOnClickListener(v -> startActivity(ATChangePhoneTip.class));
        // Only this row is gated by check(); setPayword runs only when check() returns true.
        layoutPayword.setOnClickListener(v -> {
            if (!check()) {
                return;
            }

            setPayword();
        });
        layoutOther.setOnClickListener(v -> {
            // Returns early when AndroidUtil.isFastDoubleClick() is true; no other row has this
            // guard.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            startActivity(OtherActivity.class);
        });
    }

    /**
     * Decides from the stored wallet status whether the pay password screen may open. No stored
     * status or wallet not opened: shows a dialog offering ATOpenWallet and returns false. Opened
     * but bind status 0 or 2: offers ATBankCard and returns false. In progress: opens
     * ATWalletAuthIng directly and returns false. Every other case returns true, including an
     * opened wallet with any other bind status or an account status outside these three.
     */
    boolean check() {
        WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
        // The null test comes first so the getters below never see null.
        if (walletStatusInfo == null || walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED) {
            new MessageDialog2.Builder(this).setMessage("当前账号还没有开户，是否去开户？").setConfirm("去开户").setListener(new MessageDialog2.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    startActivity(ATOpenWallet.class);
                }
            }).show();
            return false;
        }

        if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED) {
            if (walletStatusInfo.getBindStatus() == 0 || walletStatusInfo.getBindStatus() == 2) {
                new MessageDialog2.Builder(this).setMessage("当前账号还没有绑定银行卡，是否去绑定？").setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        startActivity(ATBankCard.class);
                    }
                }).show();
                return false;
            }
        } else if (walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_ING) {
            startActivity(ATWalletAuthIng.class);
            return false;
        }

        return true;
    }

    void changePassword() {
        ATChangePasssword.startChangePassword(this);
    }

    void setPayword() {
        ATSetPayPassword.start(this);
    }

    /**
     * Branch order matters: a user whose auth status is success but whose info is incomplete
     * matches the isCompleteInfo test first and is sent to an add-info screen, not ATAuthStatus.
     * If no branch matches, such as incomplete info with an identity status other than 1, 2 or 3,
     * the tap does nothing.
     */
    void auth() {
        if (SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_NO || SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_FAILED) {
            startActivity(ATAuth.class);
        } else if (UserInfoBean.AUTH_STATUS_ING == SpUtils.getUserInfo().getAuthStatus()) {
            // The URL arrives in onReceiverNotify, which hides this dialog and opens the URL in
            // AppBrowserActivity.
            showDialog();
            UserLogic.getInstance().getAuthUrl(multiAction(Actions.User.ACTIOIN_AUTH_URL));
        } else if (!SpUtils.getUserInfo().isCompleteInfo()) {
            if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
                startActivity(ATAddTruckOwnerInfo.class);
            } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
                startActivity(ATAddCompanyInfo.class);
            } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
                startActivity(ATAddDriverInfo.class);
            }
        } else if (UserInfoBean.AUTH_STATUS_SUCCEES == SpUtils.getUserInfo().getAuthStatus()) {
            startActivity(ATAuthStatus.class);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fillData();
        BaseLogic.clickListener("MENU_000260");
    }

    /**
     * Redraws the phone, verification and pay password labels from stored state only; it makes no
     * request, so the labels are only as fresh as the last stored user info and wallet status.
     */
    void fillData() {
        layoutPhone.setRightText(StringUtil.hideMobile(SpUtils.getUserInfo().getCellphone()));
        UserInfoBean userInfo = SpUtils.getUserInfo();

        // Any of in-progress, not verified, failed or incomplete info gives the to-verify label in
        // the secondary colour; only a user outside all four gets the verified label in the accent
        // colour.
        if (UserInfoBean.AUTH_STATUS_ING == userInfo.getAuthStatus() || userInfo.getAuthStatus() == UserInfoBean.AUTH_STAtUS_NO || SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_FAILED || !SpUtils.getUserInfo().isCompleteInfo()) {
            layoutRenzheng.setRightText("去认证");
            layoutRenzheng.setRightTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
        } else {
            layoutRenzheng.setRightText("已认证");
            layoutRenzheng.setRightTextColor(ContextCompat.getColor(getContext(), R.color.common_accent_color));
        }

        WalletStatusInfo walletStatusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
        // No stored status, wallet not opened, or hasPayPassword equal to 0 gives the to-set
        // label; otherwise the label offers a change.
        if (walletStatusInfo == null || walletStatusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED || walletStatusInfo.getHasPayPassword() == 0) {
            layoutPayword.setRightText("待设置");
        } else {
            layoutPayword.setRightText("去修改");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // User info and the wallet status are refreshed on every resume, so changes made in screens
        // opened from here are shown. The user request uses the plain action registered in
        // getObserverActions, not multiAction.
        if (BaseApplication.isLogin()) {
            UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
            WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
        switch (code) {
            case 0:
                // The replies to the resume refresh, which redraw both labels.
                if (action == Actions.User.ACTION_GET_MY_USERINFO || action == Actions.Wallet.ACTION_WALLET_STATUS_INFO) {
                    hideDialog();
                    fillData();
                } else if (action == Actions.User.ACTIOIN_AUTH_URL) {
                    hideDialog();
                    AppBrowserActivity.start(getContext(), String.valueOf(obj));
                }

                break;

            // Codes 3 and 4, for any action, hide the dialog and show obj as text.
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
