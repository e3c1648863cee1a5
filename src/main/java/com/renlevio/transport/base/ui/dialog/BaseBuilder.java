package com.renlevio.transport.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;

/**
 * Base of the app's dialog builders that load data. The layout of {@link #getLayoutId()} is set
 * in the constructor, so subclasses can look up their views right after {@code super(context)}.
 * On every {@link #show()} the builder registers with {@link ObserverManager} for
 * {@link #getObserverActions()} (and unregisters when the dialog is dismissed); on the first show
 * {@link #initData()} runs. {@link #showDialog()} / {@link #hideDialog()} put a wait dialog over
 * this one while a request is running.
 */
public abstract class BaseBuilder<B extends BaseBuilder<?>> extends BaseDialog.Builder<B> implements UiObserver {

    private BaseDialog mWaitDialog;
    /** Number of showDialog calls not yet matched by hideDialog */
    private int mWaitCount;
    private boolean mDataInitialized;

    public BaseBuilder(Context context) {
        super(context);
        setContentView(getLayoutId());
        addOnDismissListener(dialog -> {
            ObserverManager.getInstence().removeObserver(BaseBuilder.this);
            mWaitCount = 0;
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        });
    }

    /**
     * @return layout of the dialog, set by the constructor
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Loads the dialog's data; runs once, on the first {@link #show()}.
     */
    public abstract void initData();

    /**
     * @return actions this dialog hears while it is showing
     */
    protected abstract int[] getObserverActions();

    @Override
    public abstract void onReceiverNotify(int action, Object obj, int code);

    @Override
    public void show() {
        ObserverManager.getInstence().register(getObserverActions(), this);
        super.show();
        if (!mDataInitialized) {
            mDataInitialized = true;
            initData();
        }
    }

    /**
     * Shows the wait dialog; calls nest, so it stays up until each one is matched by
     * {@link #hideDialog()}.
     */
    public void showDialog() {
        mWaitCount++;
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(getContext())
                    .setCancelable(false)
                    .create();
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    /**
     * Matches one {@link #showDialog()}; the wait dialog closes with the last one.
     */
    public void hideDialog() {
        if (mWaitCount > 0) {
            mWaitCount--;
        }
        if (mWaitCount == 0 && mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /**
     * Starts the activity from the dialog's context.
     */
    public void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        if (getActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
