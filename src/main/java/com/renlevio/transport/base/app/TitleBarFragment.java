package com.renlevio.transport.base.app;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Fragment that styles the status bar itself (e.g. a tab of the main screen): when
 * isStatusBarEnabled() it applies getStatusBarConfig() on every resume and whenever it is shown.
 */
public abstract class TitleBarFragment extends BaseFragment {

    private ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled() && !isHidden()) {
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isStatusBarEnabled() && isResumed()) {
            getStatusBarConfig().init();
        }
    }

    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .keyboardEnable(true);
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }
}
