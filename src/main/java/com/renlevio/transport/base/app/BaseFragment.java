package com.renlevio.transport.base.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.base.action.ActivityAction;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;

/**
 * Base of the app's fragments. The view is inflated from getLayoutId(); once it exists the
 * fragment registers with ObserverManager for getObserverActions(), then initView() and initData()
 * run. onDestroyView unregisters. The wait dialog is the host activity's.
 */
public abstract class BaseFragment extends Fragment implements UiObserver, ActivityAction {

    private final int mUiAction = BaseActivity.baseAction.incrementAndGet();
    private View mRootView;
    private boolean mDataLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ObserverManager.getInstence().register(getObserverActions(), this);
        initView(savedInstanceState);
        mDataLoaded = false;
    }

    /**
     * initData runs on the first resume after the view is made, so a host can still hand the
     * fragment its arguments in its own initView (a fragment declared in the host's layout is
     * made while the host sets its content), and a page of a pager loads when it is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mDataLoaded) {
            mDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        ObserverManager.getInstence().unregister(this);
        super.onDestroyView();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initData();

    /**
     * @return actions this fragment hears (usually uiAction() first); may be null or empty
     */
    protected abstract int[] getObserverActions();

    @Override
    public abstract void onReceiverNotify(int action, Object obj, int code);

    public int uiAction() {
        return mUiAction;
    }

    public int multiAction(int logicAction) {
        return BaseLogic.multiAction(uiAction(), logicAction);
    }

    /**
     * The host activity when it is a BaseActivity, else null.
     */
    public BaseActivity getAttachActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * A view of this fragment's layout (null before the view exists).
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * Finishes the host activity.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    public int getInt(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? 0 : arguments.getInt(key);
    }

    public <T extends Parcelable> T getParcelable(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getParcelable(key);
    }

    /**
     * Key event from the host activity; passes it on to visible child BaseFragments. Return true
     * when consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isResumed() && !fragment.isHidden()
                    && ((BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    // ---- wait dialog (the host's) ----

    @Override
    public void showDialog() {
        BaseActivity activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    @Override
    public void hideDialog() {
        BaseActivity activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    public boolean isShowDialog() {
        BaseActivity activity = getAttachActivity();
        return activity != null && activity.isLoading();
    }

    // ---- starting activities ----

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        startActivityForResult(new Intent(requireContext(), clazz), callback);
    }

    /**
     * Started through the host activity; the result comes to the callback.
     */
    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        BaseActivity activity = getAttachActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, callback);
        }
    }

    // ---- keyboard and toasts ----

    public void hideKeyboard(Activity activity) {
        BaseActivity host = getAttachActivity();
        if (host != null) {
            host.hideKeyboard(activity);
        }
    }

    public void toast(CharSequence text) {
        ToastAction.toast(text);
    }

    public void toast(Object object) {
        ToastAction.toast(object);
    }

    public void toastShort(CharSequence text) {
        ToastAction.toastShort(text);
    }

    public void toastSuccess(Object object) {
        ToastAction.toastSuccess(object);
    }

    public void toastSystem(Object object) {
        ToastAction.toastSystem(object);
    }
}
