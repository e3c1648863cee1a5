package com.renlevio.transport.driver.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.ui.ATMain;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the shell tests: the signed-in main screen, the next screen opened, server data. */
public final class Shell {
    private Shell() {
    }

    /** The main screen as it opens after the start, signed in as the seeded driver. */
    public static ATMain signedInMain() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        return Robolectric.buildActivity(ATMain.class).setup().get();
    }

    /**
     * A person's tap, a while after the last one: the app ignores a tap that follows another within
     * a moment, and the tests' clock starts over in each test while that memory does not.
     */
    public static void tap(View view) {
        try {
            java.lang.reflect.Field last = AndroidUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Points ARouter at this test's application: it keeps the application of its first start,
     * while each test gets a new one.
     */
    public static void routerOnThisApp() {
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the screens of a test finish what they started (delayed posts, server answers), so no
     * answer lands on a screen after the test has ended.
     */
    public static void settle() {
        okhttp3.Dispatcher calls = com.renlevio.transport.base.http.OkHttpClientManager.getClient().dispatcher();
        for (int round = 0; round < 3; round++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            PlatformStandIn.waitFor("the requests in flight", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The screen the activity opened last, checked to be of the given class. */
    public static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A live record of the stand-in server. */
    public static JsonObject record(String collection, String id) {
        return PlatformStandIn.start().store().find(collection, "id", id);
    }
}
