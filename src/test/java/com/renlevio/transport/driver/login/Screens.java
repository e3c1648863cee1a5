package com.renlevio.transport.driver.login;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;
import com.renlevio.transport.stub.server.Server;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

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

    /** A person's pause before the next tap: the app ignores a tap within 800 ms of the one before. */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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
        PlatformStandIn.assertShown(view);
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

    /** Waits for the code the screen sent to {@code phone} and types it in. */
    static void typeCode(ATSendSmsCode screen, String phone) {
        EditText digits = (EditText) ((ViewGroup) screen.findViewById(R.id.vertifyView)).getChildAt(1);
        PlatformStandIn.waitFor("the SMS code", () -> screen.<TextView>findViewById(R.id.tvMobile)
                .getText().toString().startsWith("验证码已发送"));
        digits.setText(server().smsCode(phone));
    }

    /** Passes the captcha, then the SMS code sent to {@code phone}, from a screen that runs that chain. */
    static void captchaThenCode(Activity from, String phone) {
        PlatformStandIn.forResult(from, ATCaptcha.class, PlatformStandIn::slide);
        PlatformStandIn.forResult(from, ATSendSmsCode.class, screen -> typeCode(screen, phone));
    }

    /**
     * Hears the answer (ok, failed or no network) to one request action: a screen's
     * multiAction(logic) for its own request, or a plain action. Made before the request is sent;
     * the screen, registered earlier, has handled the answer by the time this hears it.
     */
    static final class Answer implements UiObserver {
        private final AtomicInteger code = new AtomicInteger(-1);

        static Answer to(int action) {
            Answer answer = new Answer();
            ObserverManager.getInstence().addObserver(action, answer);
            return answer;
        }

        @Override
        public void onReceiverNotify(int action, Object obj, int code) {
            if (code == 0 || code == 3 || code == 4) {
                this.code.compareAndSet(-1, code);
            }
        }

        /** Waits for the answer and stops listening; the answer's code (0 ok, 3 failed, 4 no network). */
        int await(String what) {
            try {
                PlatformStandIn.waitFor(what, () -> code.get() >= 0);
            } finally {
                ObserverManager.getInstence().removeObserver(this);
            }
            return code.get();
        }
    }
}
