/*
 * System settings screen. initView wires rows for account deletion, rules, about, update check,
 * cache clearing and logout. onResume shows the logout button and tip only while
 * BaseApplication.isLogin() is true. Checking for updates shows a progress dialog and calls
 * SettingLogic.checkUpgrade; onReceiverNotify then either updates the upgrade row and opens an
 * UpdateDialog or reports that the app is current. Logout goes through a confirmation dialog
 * before calling BaseApplication.logout.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.dialog.UpdateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.widget.MulitSettingBar;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.VersionBean;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.ui.security.ATLogOff;
import com.luck.picture.lib.manager.PictureCacheManager;

//系统设置
public class ATSettings extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }
    private MulitSettingBar layoutDeleteAccount;
    private MulitSettingBar layoutRules;
    private MulitSettingBar layoutClear;
    private MulitSettingBar layoutUpgrade;
    private MulitSettingBar layoutAbout;
    /**
     * onResume reads this field and btnLogout, so both must already be set by initView.
     */
    private View            tvTip;
    private View btnLogout;

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutDeleteAccount = (MulitSettingBar) findViewById(R.id.layoutDeleteAccount);
        layoutRules = (MulitSettingBar) findViewById(R.id.layoutRules);
        layoutClear = (MulitSettingBar) findViewById(R.id.layoutClear);
        layoutUpgrade = (MulitSettingBar) findViewById(R.id.layoutUpgrade);
        layoutAbout = (MulitSettingBar) findViewById(R.id.layoutAbout);
        tvTip = findViewById(R.id.tvTip);

        layoutDeleteAccount.setOnClickListener(view -> {
            // Account deletion needs a login; without one, checkLogin sends the user to the login
            // route and the tap stops here.
            if(checkLogin())
                return;
            startActivity(ATLogOff.class);
            BaseLogic.clickListener("MENU_000255");
        });
        //规则条款
        layoutRules.setOnClickListener(view -> startActivity(ATRuleClause.class));
        //关于
        layoutAbout.setOnClickListener(view -> startActivity(ATAbout.class));
        //检查更新
        layoutUpgrade.setOnClickListener(view -> checkVersion());

        //退出
        btnLogout = findViewById(R.id.btnLogout);
        // btnLogout is assigned here rather than with the other views, but still before onResume
        // reads it.
        btnLogout.setOnClickListener(view -> logout());

        //清除
        layoutClear.setOnClickListener(view -> clearCache());
    }

    /**
     * Returns true when the user is not logged in, after starting the login route, so callers can
     * return at once; returns false when logged in.
     */
    boolean checkLogin()
    {
        if (!BaseApplication.isLogin()){
            AppRoute.startLogin();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so both views reflect a login or logout made on another
        // screen.
        btnLogout.setVisibility(BaseApplication.isLogin() ? View.VISIBLE : View.GONE);
        tvTip.setVisibility(BaseApplication.isLogin() ? View.VISIBLE : View.GONE);
    }

    void logout(){
        // Runs before the dialog appears, so it happens whether or not the user confirms.
        BaseLogic.clickListener("MENU_000254");

        new MessageDialog2.Builder(this)
                .setMessage("退出后可能导致您无法正常接单，是否退出当前账号？")
                .setListener(new MessageDialog2.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Only the confirm callback logs out; closing the dialog any other way
                        // leaves the session as it was.
                        BaseApplication.logout();
                    }
                })
                .show();
    }


    private void clearCache() {
        // Clears the picture-selector cache, then the general app cache. The success toast follows
        // without checking either result.
        PictureCacheManager.deleteAllCacheDirRefreshFile(getContext());
        StorageUtil.clearAllCache(getContext());
        toastSuccessShort("清除成功");
    }

    /** 检查更新 */
    private void checkVersion() {
        // onReceiverNotify hides this progress dialog for state 0 with the upgrade action and for
        // states 3 and 4.
        showDialog();
        new SettingLogic().checkUpgrade(multiAction(Actions.Settings.ACTION_CHECK_UPGRADE));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the local version with a "V-" prefix, for example "V-2.1.0". A server version
        // found later replaces it without the prefix.
        layoutUpgrade.setRightText("V-" + AndroidUtil.getVerName(this));
        BaseLogic.clickListener("MENU_000253");
    }

    @Override
    public void onReceiverNotify(int action, Object sender, int state) {
        switch (state){
            case 0:
                if(action == Actions.Settings.ACTION_CHECK_UPGRADE){
                    hideDialog();
                    VersionBean version = (VersionBean)sender;
                    // A null result, or an appForce value of 1, leads to the "up to date" toast;
                    // any other appForce value opens the update dialog.
                    if (version != null && version.getAppForce() != 1) {
                        layoutUpgrade.setSubTitle("发现新版");
                        layoutUpgrade.setRightText(version.getVersion());
                        // The dialog receives setForceUpdate(true) only when appForce is exactly
                        // 3. Version name, download URL and log all come from the same
                        // VersionBean.
                        new UpdateDialog.Builder(this)
                                // 版本名
                                .setVersionName(version.getVersion())
                                // 下载 URL
                                .setDownloadUrl(version.getAppUrl())
                                // 强制更新
                                .setForceUpdate(version.getAppForce() == 3)
                                // 更新日志
                                .setUpdateLog(version.getAppDescribe())
                                .show();
                    } else {
                        toastSuccess("已是最新版本");
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                // States 3 and 4 share one path: hide the progress dialog and show sender.
                toast(sender);
                break;
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
