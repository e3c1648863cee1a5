/*
 * Hosts the task screen: it fetches the current activity's details and shows one of two child
 * fragments depending on the activity type. getActivityDetail ignores calls while a request is in
 * flight, and on failure it uses the TaskResponse stored under "taskActivityInfo". showFragment
 * puts FragmentIntegral in the container for type 3 and FragmentInvite for any other type. Later
 * responses are passed to the existing child through setData. onHiddenChanged fetches again each
 * time the screen is shown and passes the hidden state on to the current child.
 */
package com.renlevio.transport.driver.ui.task;

import android.os.Bundle;

import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.activity.FragmentIntegral;
import com.renlevio.transport.driver.ui.activity.FragmentInvite;

public class FragmentTask extends TitleBarFragment {

    private FragmentIntegral fragmentIntegral;
    private FragmentInvite fragmentInvite;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        getActivityDetail(true);
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Set before the request and cleared in both callbacks, so repeated show events do not stack
     * requests.
     */
    private boolean isLoading = false;

    void getActivityDetail(boolean isFirst) {
        if (isLoading) return;
        isLoading = true;
        // Only the first load shows the dialog here; onHiddenChanged shows it itself when no child
        // exists yet.
        if (isFirst) {
            showDialog();
        }
        ActivityLogic.getInstance().getTaskActivityDetail(new SimpleHttpCallback<TaskResponse>() {
            @Override
            public void onSuccess(TaskResponse result) {
                isLoading = false;
                showFragment(result);
                hideDialog();
            }

            @Override
            public void onFailed(String error) {
                isLoading = false;
                // Fall back to the cached activity info
                TaskResponse result = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
                showFragment(result);
                hideDialog();
            }
        });
    }

    void showFragment(TaskResponse result) {
        hideDialog();
        if (result != null && result.getActivityInfo() != null) {
            if (result.getActivityInfo().getType() == 3) {
                // Dropping the other child's reference means switching back later creates it
                // afresh and replaces the container again.
                fragmentInvite = null;
                if (fragmentIntegral == null) {
                    fragmentIntegral = new FragmentIntegral();
                    // commitNowAllowingStateLoss attaches the child at once. A newly created child
                    // is not given result here; only an existing one gets setData.
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragmentIntegral).commitNowAllowingStateLoss();
                } else {
                    fragmentIntegral.setData(result);
                }
            } else {
                fragmentIntegral = null;
                if (fragmentInvite == null) {
                    fragmentInvite = new FragmentInvite();
                    getChildFragmentManager().beginTransaction().replace(R.id.container, fragmentInvite).commitNowAllowingStateLoss();
                } else {
                    fragmentInvite.setData(result);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Both branches fetch again; the only difference is that the dialog is shown when no
            // child has been created yet.
            if (fragmentInvite == null && fragmentIntegral == null) {
                showDialog();
                getActivityDetail(false);
            } else {
                getActivityDetail(false);
            }
        }
        // At most one child reference is non-null, because showFragment clears the other each
        // time.
        if (fragmentIntegral != null)
            fragmentIntegral.onHiddenChanged(hidden);
        if (fragmentInvite != null)
            fragmentInvite.onHiddenChanged(hidden);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
    }

}
