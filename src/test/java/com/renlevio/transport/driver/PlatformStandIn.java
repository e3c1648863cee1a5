package com.renlevio.transport.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.stub.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The platform stand-in for tests: one server per test run, on the free port that the build
 * reserves and puts into the app's host setting (system property app.host.url) before any test
 * runs; without that setting, on a free port of its own. Also the steps that the tests of several
 * packages share: signing in, tapping, opening the screen the app started, answering a screen
 * started for a result.
 */
public final class PlatformStandIn {
    private static Server server;

    private PlatformStandIn() {
    }

    public static synchronized Server start() {
        if (server == null) {
            String host = System.getProperty("app.host.url");
            if (host == null) {
                server = Server.start(0);
                System.setProperty("app.host.url", server.url());
            } else {
                server = Server.start(Uri.parse(host).getPort());
            }
        }
        return server;
    }

    /** The seeded driver with trucks, waybills and a wallet. */
    public static final String DRIVER = "13800000001";
    public static final String PASSWORD = "123456";

    /**
     * Signs a seeded account in as the login screen does (password login through LoginLogic),
     * agrees to the privacy terms, and fetches the user through UserLogic.
     */
    public static void signIn(String phone) {
        start();
        SpUtils.putBoolean("privacy_state", true);
        SpUtils.remove("access_token");
        new LoginLogic(RuntimeEnvironment.getApplication()).loginByPassword(Actions.LoginAction.ACTION_LOGIN, phone, PASSWORD);
        waitFor("the login", BaseApplication::isLogin);
        UserLogic.getInstance().getMyUserInfo();
    }

    /**
     * Runs the main looper, moving its clock on as time passes, until the condition holds
     * (answers from the server arrive on OkHttp's threads and are posted to the main thread;
     * refresh animations and delayed posts need the clock); fails after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Waits until the requests a screen sent on its own, and those their answers set off, are answered
     * and handled, so that a late answer to one of them can't overwrite what the user's next step brings.
     */
    public static void settle() {
        okhttp3.Dispatcher calls = OkHttpClientManager.getClient().dispatcher();
        waitFor("the screen's requests", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Signs a phone in by SMS code (a new phone registers) through the app's logic, starting from
     * an empty store, and caches the user. Waits for the answer to its own code request: an older
     * code of the phone may be stored.
     */
    public static void signInBySms(String phone) {
        Server server = start();
        SpUtils.clear();
        SpUtils.putBoolean("privacy_state", true);
        AtomicBoolean sent = new AtomicBoolean();
        UiObserver answer = (action, obj, code) -> {
            if (code == 0) {
                sent.set(true);
            }
        };
        ObserverManager.getInstence().addObserver(Actions.LoginAction.ACTION_LOGIN_GET_SMS, answer);
        new SmsLogic().sendSms(Actions.LoginAction.ACTION_LOGIN_GET_SMS, phone);
        waitFor("the SMS code", sent::get);
        ObserverManager.getInstence().removeObserver(answer);
        new LoginLogic(RuntimeEnvironment.getApplication()).loginBySmsCode(Actions.LoginAction.ACTION_LOGIN, phone, server.smsCode(phone));
        waitFor("the login", BaseApplication::isLogin);
        UserLogic.getInstance().getMyUserInfo();
    }

    /** Builds and shows the screen the intent names, after checking that it names one of that class. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The screen {@code from} started last (taken off the list of started screens), checked to be of that class. */
    public static Intent opened(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits for a screen of that class to be started by {@code from} (null: by the app, e.g. through
     * ARouter), passing over other started screens, and opens it.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(type.getSimpleName() + " to start", () -> {
            Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    : shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return open(type, next.get());
    }

    /** Opens the screen {@code from} started for a result, lets the user act on it, and returns its result to {@code from}. */
    public static <T extends Activity> void forResult(Activity from, Class<T> type, Consumer<T> user) {
        waitFor(type.getSimpleName(), () -> {
            ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
            return last != null && last.requestCode >= 0 && type.getName().equals(last.intent.getComponent().getClassName());
        });
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        T screen = open(type, request.intent);
        user.accept(screen);
        waitFor(type.getSimpleName() + " to close", screen::isFinishing);
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * The newest dialog on screen that holds a view of that id, once one shows (a loading dialog that
     * an answer shows may lie over it, so it is not always the latest dialog).
     */
    public static Dialog dialogWith(int id) {
        AtomicReference<Dialog> found = new AtomicReference<>();
        waitFor("a dialog with view " + id, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found.set(d);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Slides the captcha piece as a user does, trying places along the bar until it sits on the hole. */
    public static void slide(ATCaptcha captcha) {
        SeekBar bar = (SeekBar) ((ViewGroup) captcha.findViewById(R.id.captCha)).getChildAt(1);
        SeekBar.OnSeekBarChangeListener hand = shadowOf(bar).getOnSeekBarChangeListener();
        for (int i = 0; i < 2000 && !captcha.isFinishing(); i++) {
            int place = 300 + (i * 37) % 700;
            hand.onStartTrackingTouch(bar);
            bar.setProgress(place);
            hand.onProgressChanged(bar, place, true);
            hand.onStopTrackingTouch(bar);
        }
    }

    /**
     * A person's tap, a second after the last one on the clock (the app ignores a tap within 800 ms
     * of the one before; what is pending is not run first), and what it sets off run.
     */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertShown(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless a user can see the view to tap it: it is shown and laid out with a width and a height. */
    public static void assertShown(View view) {
        assertNotNull("no such view", view);
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** A small real picture (an 8x8 PNG) in the app's cache, as a picker or signature pad leaves one; its path. */
    public static String picture(String name) {
        return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    /** A small real picture (an 8x8 PNG) at that place; its path. */
    public static String picture(File f) {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }
}
