package com.renlevio.transport.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.stub.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the activity tests: signing in and moving between screens as a person does. */
final class Act {
    private Act() {
    }

    /** Signs a phone in by SMS code (a new phone registers) and caches the user. */
    static void signIn(String phone) {
        Server server = PlatformStandIn.start();
        SpUtils.clear();
        SpUtils.putBoolean("privacy_state", true);
        // Waits for the answer to this request: an older code of the phone (a payment's) may be stored.
        AtomicBoolean sent = new AtomicBoolean();
        UiObserver answer = (action, obj, code) -> {
            if (code == 0) {
                sent.set(true);
            }
        };
        ObserverManager.getInstence().addObserver(Actions.LoginAction.ACTION_LOGIN_GET_SMS, answer);
        new SmsLogic().sendSms(Actions.LoginAction.ACTION_LOGIN_GET_SMS, phone);
        PlatformStandIn.waitFor("the SMS code", sent::get);
        ObserverManager.getInstence().removeObserver(answer);
        new LoginLogic(RuntimeEnvironment.getApplication()).loginBySmsCode(Actions.LoginAction.ACTION_LOGIN, phone, server.smsCode(phone));
        PlatformStandIn.waitFor("the login", BaseApplication::isLogin);
        UserLogic.getInstance().getMyUserInfo();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for {@code from} to start a screen of the given class (passing over other intents) and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        PlatformStandIn.waitFor(type.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                next.set(intent);
            }
            return next.get() != null;
        });
        return open(type, next.get());
    }

    /**
     * A person's tap, a while after the last one: the app ignores a tap that follows another within
     * a moment, and the tests' clock starts over in each test while that memory does not.
     */
    static void tap(View view) {
        try {
            java.lang.reflect.Field last = AndroidUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The view {@code id} in row {@code position} of the list, laid out as on a screen. */
    static View inRow(Activity a, int listId, int position, int id) {
        return inRow((RecyclerView) a.findViewById(listId), position, id);
    }

    /** The view {@code id} (0: the whole row) in row {@code position} of the list, laid out as on a screen. */
    static View inRow(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return id == 0 ? holder.itemView : holder.itemView.findViewById(id);
    }

    /** A small real picture in the app's cache, as a signature pad or picker would leave one. */
    static String picture(String name) {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }
}
