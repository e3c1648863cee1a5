package com.renlevio.transport.driver;

import android.app.Dialog;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.manager.ThreadPoolManager;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it (robolectric.properties of this package): MyApp, where each test is
 * a fresh install in one shared JVM. Before a test, what a process keeps in statics and a new
 * install would not have is reset: ARouter, set up once per JVM, is pointed at this test's
 * application, HttpHelper lets go of an earlier test's application (and its network state), and
 * the double-tap guard forgets the last tap of an earlier test (whose clock started elsewhere),
 * the screens of an earlier test no longer hear this test's events nor count as its screens (the activity manager,
 * which registers once per process, is made anew for this application), and no request or connection of an earlier test is left to hold up this one. After a test, the
 * screens' Rx timers are stopped, its answers and background tasks still in flight and its pending posts are let run, so
 * none lands in the next test, and then the dialogs and windows it left open are closed (the tests leave screens open, and a
 * tick or late answer would lay them out again in the next test's set-up, before its application exists).
 */
public class TestMyApp extends MyApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            field("com.alibaba.android.arouter.launcher._ARouter", "mContext").set(null, this);
            field(HttpHelper.class.getName(), "context").set(HttpHelper.getInstance(this), this);
            field(AndroidUtil.class.getName(), "lastClickTime").set(null, 0L);
            field(ObserverManager.class.getName(), "instance").set(null, null);
            field(MyActivityManager.class.getName(), "instance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MyActivityManager.getInstance().init(this);
        OkHttpClientManager.getClient().dispatcher().cancelAll();
        OkHttpClientManager.getClient().connectionPool().evictAll();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Schedulers.shutdown();
        Schedulers.start();
        Dispatcher calls = OkHttpClientManager.getClient().dispatcher();
        ThreadPoolExecutor tasks;
        try {
            tasks = (ThreadPoolExecutor) field(ThreadPoolManager.class.getName(), "executor").get(ThreadPoolManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.currentTimeMillis() + 5_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } while ((calls.runningCallsCount() > 0 || calls.queuedCallsCount() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty())
                && System.currentTimeMillis() < end && pause());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    private static boolean pause() {
        try {
            Thread.sleep(20);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
