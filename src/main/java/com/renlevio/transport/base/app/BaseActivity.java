/*
 * Gives each screen a common frame: a per-instance UI action id for observer messages, title and
 * status bar wiring, a counted wait dialog, result callbacks keyed by random request codes, and
 * helpers for extras, keyboard and toasts. The dialog count is shared state: each showDialog needs
 * a matching hideDialog, and the dialog appears only if the count is still above zero after the
 * delay. Fragments reach the dialog and result callbacks through this host.
 */
package com.renlevio.transport.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.action.ActivityAction;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.ui.dialog.WaitDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the app's screens. onCreate registers with ObserverManager for getObserverActions(),
 * then initActivity: setContentView(getLayoutId()), title bar and status bar, initView(),
 * initData(). onDestroy unregisters.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements UiObserver, OnTitleBarListener, ActivityAction {

    /**
     * Source of UI action ids. It starts above every Actions constant (those are shorts), so a UI
     * action never equals a logic action; ids stay within the 16 bits BaseLogic.multiAction keeps
     * for the first 32767 screens and dialogs.
     */
    public static AtomicInteger baseAction = new AtomicInteger(Short.MAX_VALUE);

    /** Wait dialog shows only if a request is still running after this delay. */
    private static final long DIALOG_DELAY = 300;

    /**
     * Taken once per instance from the counter BaseFragment also uses, so no two screens or
     * fragments share an id; the first one made gets 32768, the next 32769.
     */
    private final int mUiAction = baseAction.incrementAndGet();
    /**
     * Main-looper handler that runs the delayed dialog show; onDestroy clears all its messages.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks keyed by the random request code of each startActivityForResult; an entry leaves
     * the map when its result arrives.
     */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();

    private ImmersionBar mImmersionBar;
    private TitleBar mTitleBar;
    /**
     * Marks that the current content was searched, so a layout without a TitleBar is not walked
     * again on every call.
     */
    private boolean mTitleBarSearched;
    private BaseDialog mDialog;
    private CharSequence mDialogMessage;
    /**
     * showDialog calls not yet matched by hideDialog; it never drops below zero.
     */
    private int mDialogCount;
    @LayoutRes
    private int mContentLayoutId;

    /**
     * One fixed Runnable, so removeCallbacks can cancel the pending show.
     */
    private final Runnable mShowDialogRunnable = this::showWaitDialogNow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first, so the screen is listening before initView or initData start
        // any request.
        addListener();
        initActivity(savedInstanceState);
    }

    /**
     * Registers this screen with ObserverManager for getObserverActions() (again, after a
     * removeObserver(this)).
     */
    public void addListener() {
        ObserverManager.getInstence().register(getObserverActions(), this);
    }

    /**
     * The template: layout, title bar, status bar, initView, initData.
     */
    protected void initActivity(Bundle savedInstanceState) {
        initLayout();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void initLayout() {
        // An id of zero or less leaves the content view as it is.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // The search runs after the content is set, so it finds the bar in the new layout.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (titleBar != null) {
                // Pads the title bar by the status bar's height so it is not drawn under it.
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    /**
     * A second call with the layout already shown is ignored, so views found in initView stay
     * the ones on screen.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (layoutResID != 0 && layoutResID == mContentLayoutId) {
            return;
        }
        mContentLayoutId = layoutResID;
        // A new layout drops the cached bar and the searched flag, so getTitleBar looks again.
        mTitleBar = null;
        mTitleBarSearched = false;
        super.setContentView(layoutResID);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * @return actions this screen hears (usually uiAction() first); may be null or empty
     */
    protected abstract int[] getObserverActions();

    @Override
    public abstract void onReceiverNotify(int action, Object obj, int code);

    /**
     * This screen's own UI action, unique per instance.
     */
    public int uiAction() {
        return mUiAction;
    }

    /**
     * A request action that answers to this screen: BaseLogic.multiAction(uiAction(), logicAction).
     */
    public int multiAction(int logicAction) {
        return BaseLogic.multiAction(uiAction(), logicAction);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    // ---- status bar ----

    protected boolean isStatusBarEnabled() {
        // Return false to skip all ImmersionBar setup, title bar padding included.
        return true;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    protected boolean keyboardEnable() {
        return true;
    }

    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDarkFont())
                .keyboardEnable(keyboardEnable());
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built once; later overrides of the font or keyboard flags are not re-read.
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    // ---- title bar ----

    /**
     * The first TitleBar in the content view, or null.
     */
    public TitleBar getTitleBar() {
        // If the content frame does not exist yet, the flag stays false and a later call searches
        // again.
        if (mTitleBar == null && !mTitleBarSearched) {
            View content = findViewById(android.R.id.content);
            if (content != null) {
                mTitleBarSearched = true;
                mTitleBar = findTitleBar(content);
            }
        }
        return mTitleBar;
    }

    /**
     * Depth-first, children in order, so the first bar in layout order wins.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title changes even when no title bar is found.
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setRightIcon(Drawable drawable) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightIcon(drawable);
        }
    }

    /**
     * Title bar back button: behaves like the back key.
     */
    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    /**
     * Key events go first to the visible BaseFragments, which may consume them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only fragments directly in this activity's manager are asked; each passes the event on
        // to its own children, and the first that returns true stops dispatch.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isResumed() && !fragment.isHidden()
                    && ((BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // ---- wait dialog ----

    @Override
    public void showDialog() {
        showDialog(null);
    }

    /**
     * Counts up and shows the wait dialog (after a short delay) until every call is matched by
     * hideDialog().
     */
    public void showDialog(String message) {
        mDialogCount++;
        mDialogMessage = message;
        // Each call restarts the delay and the last message wins. Example: show at 0 ms and hide
        // at 200 ms brings the count back to 0 and removes the pending show, so nothing appears.
        mHandler.removeCallbacks(mShowDialogRunnable);
        mHandler.postDelayed(mShowDialogRunnable, DIALOG_DELAY);
    }

    private void showWaitDialogNow() {
        // A show still pending when the count is back to zero, or when the screen is finishing,
        // does nothing.
        if (mDialogCount <= 0 || isFinishing() || isDestroyed()) {
            return;
        }
        // A dialog is built when none exists, or when a show without message finds the old one
        // hidden, so an earlier message does not linger; a dialog on screen is reused.
        if (mDialog == null || (mDialogMessage == null && !mDialog.isShowing())) {
            mDialog = new WaitDialog.Builder(this)
                    .setCancelable(false)
                    .create();
        }
        if (mDialogMessage != null) {
            // The message goes into the first TextView found depth-first in the dialog's window;
            // with no window or no TextView it is dropped.
            TextView message = findTextView(mDialog.getWindow() == null ? null : mDialog.getWindow().getDecorView());
            if (message != null) {
                message.setText(mDialogMessage);
            }
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void hideDialog() {
        // Extra hideDialog calls cannot push the count below zero.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Only the hide that brings the count to zero cancels and dismisses. Example: two shows
        // make 2; one hide leaves 1 and the dialog up; the second makes 0 and dismisses it.
        if (mDialogCount == 0) {
            mHandler.removeCallbacks(mShowDialogRunnable);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * True while showDialog() calls are not all matched by hideDialog().
     */
    public boolean isLoading() {
        return mDialogCount > 0;
    }

    // ---- starting activities ----

    @Override
    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), callback);
    }

    /**
     * Starts the intent; the result comes to the callback instead of onActivityResult.
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode;
        Random random = new Random();
        // Draws codes from 0 to 65534 until one is free, so two pending requests never share a
        // code.
        do {
            // Request codes must fit 16 bits.
            requestCode = random.nextInt(0xFFFF);
        } while (mActivityCallbacks.get(requestCode) != null);
        // Stored before the start, so the result always finds its callback.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A registered code is removed before its callback runs and does not reach super; any
        // other code goes to super as usual.
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ---- intent extras ----

    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public String getString(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getInt(String key) {
        // A missing key gives 0.
        return getIntent().getIntExtra(key, 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getIntent().getBooleanExtra(key, defaultValue);
    }

    public <T extends Parcelable> T getParcelable(String key) {
        return getIntent().getParcelableExtra(key);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String key) {
        // The cast is unchecked; a stored value of another type fails with ClassCastException
        // where the caller uses it.
        return (S) getIntent().getSerializableExtra(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return getIntent().getStringArrayListExtra(key);
    }

    // ---- keyboard ----

    public void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view's window token still lets the keyboard be
            // hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first, since the soft keyboard opens for the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // ---- toasts ----

    public void toast(CharSequence text) {
        ToastAction.toast(text);
    }

    public void toast(int resId) {
        ToastAction.toast(resId);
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

    public void toastSuccessShort(Object object) {
        ToastAction.toastSuccessShort(object);
    }

    public void toastSystem(Object object) {
        ToastAction.toastSystem(object);
    }

    @Override
    protected void onDestroy() {
        // Drops the registration, pending shows and the count so no dialog comes up on a destroyed
        // screen, then dismisses any dialog still showing.
        ObserverManager.getInstence().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mDialogCount = 0;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    /**
     * Result of startActivityForResult(Intent, OnActivityCallback).
     */
    public interface OnActivityCallback {

        /**
         * Receives resultCode and data as onActivityResult got them; the request code has already
         * been matched and removed.
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
