package com.renlevio.transport.driver.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;
import com.renlevio.transport.stub.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves between the account screens the way a person does: opens the screen an activity started,
 * answers the captcha and SMS-code steps, and hands results back to the screen that asked.
 */
final class Screens {

    private Screens() {
    }

    static Server server() {
        return PlatformStandIn.start();
    }

    /**
     * A person's pause before the next tap: the app ignores a tap that follows another within a
     * moment, and the tests' clock starts over in each test while that memory does not.
     */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        setStatic(AndroidUtil.class, "lastClickTime", 0L);
    }

    /**
     * Points ARouter at this test's application: ARouter initialises once per process and keeps
     * the first application, while each test here gets a new one.
     */
    static void routerOnThisApp() {
        try {
            setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types into a text field of the screen. */
    static void type(Activity screen, int id, String text) {
        screen.<TextView>findViewById(id).setText(text);
    }

    /** Taps the shown text (a row or a button holding it), as a finger would. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** True when the screen shows this text. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Builds and shows the screen the intent names. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen started last (by a screen, or by the app through ARouter), once it is of the given class. */
    static <T extends Activity> T next(Class<T> type) {
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        PlatformStandIn.waitFor(type.getSimpleName(), () -> started.peekNextStartedActivity() != null
                && type.getName().equals(started.peekNextStartedActivity().getComponent().getClassName()));
        return open(type, started.getNextStartedActivity());
    }

    /** Opens the screen {@code from} started for a result, lets the user act on it, and returns its result to {@code from}. */
    static <T extends Activity> void forResult(Activity from, Class<T> type, Consumer<T> user) {
        PlatformStandIn.waitFor(type.getSimpleName(), () -> {
            ShadowActivity.IntentForResult last = shadowOf(from).peekNextStartedActivityForResult();
            return last != null && last.requestCode >= 0 && type.getName().equals(last.intent.getComponent().getClassName());
        });
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        T screen = open(type, request.intent);
        user.accept(screen);
        PlatformStandIn.waitFor(type.getSimpleName() + " to close", screen::isFinishing);
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Slides the captcha piece as a user does, trying places along the bar until it sits on the hole. */
    static void slide(ATCaptcha captcha) {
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

    /** Waits for the code the screen sent to {@code phone} and types it in. */
    static void typeCode(ATSendSmsCode screen, String phone) {
        EditText digits = (EditText) ((ViewGroup) screen.findViewById(R.id.vertifyView)).getChildAt(1);
        PlatformStandIn.waitFor("the SMS code", () -> screen.<TextView>findViewById(R.id.tvMobile)
                .getText().toString().startsWith("验证码已发送"));
        digits.setText(server().smsCode(phone));
    }

    /** Passes the captcha, then the SMS code sent to {@code phone}, from a screen that runs that chain. */
    static void captchaThenCode(Activity from, String phone) {
        forResult(from, ATCaptcha.class, Screens::slide);
        forResult(from, ATSendSmsCode.class, screen -> typeCode(screen, phone));
    }

    /** Signs a (new or known) phone in with an SMS code through the app's logic, and caches the user. */
    static void signInBySms(String phone) {
        server();
        SpUtils.clear();
        SpUtils.putBoolean("privacy_state", true);
        String before = server().smsCode(phone);
        new SmsLogic().sendSms(Actions.LoginAction.ACTION_LOGIN_GET_SMS, phone);
        PlatformStandIn.waitFor("the SMS code", () -> server().smsCode(phone) != null && !server().smsCode(phone).equals(before));
        new LoginLogic(RuntimeEnvironment.getApplication()).loginBySmsCode(Actions.LoginAction.ACTION_LOGIN, phone, server().smsCode(phone));
        PlatformStandIn.waitFor("the login", BaseApplication::isLogin);
        UserLogic.getInstance().getMyUserInfo();
    }
}
