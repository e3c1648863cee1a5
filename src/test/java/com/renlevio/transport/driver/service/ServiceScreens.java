package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.ui.ATMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the service tab tests: sign in, open the tab, tap, follow to the next screen. */
final class ServiceScreens {

    private ServiceScreens() {
    }

    /** Signs the seeded driver in and waits until the user is cached. */
    static void signIn() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        PlatformStandIn.waitFor("the user", () -> SpUtils.getUserInfo() != null && SpUtils.getUserInfo().getCellphone() != null);
    }

    /** ATMain with its first tab (the service home) selected, once the menu has arrived. */
    static HomeService openServiceHome() {
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        idle();
        tap(main.findViewById(R.id.tabService));
        HomeService[] home = new HomeService[1];
        PlatformStandIn.waitFor("the service home", () -> {
            home[0] = (HomeService) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HomeService && f.isVisible()).findFirst().orElse(null);
            return home[0] != null && ((RecyclerView) home[0].getView().findViewById(R.id.topList)).getAdapter().getItemCount() > 0;
        });
        return home[0];
    }

    /** A user's tap: the time moves on past the app's double-click guard first. */
    static void tap(View view) {
        pause();
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Taps row {@code position} of a list, laying the list out first. */
    static void tapRow(RecyclerView list, int position) {
        tapInRow(list, position, View.NO_ID);
    }

    /** Taps the view {@code id} in row {@code position} (the row itself for NO_ID). */
    static void tapInRow(RecyclerView list, int position, int id) {
        pause();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        View view = id == View.NO_ID ? holder.itemView : holder.itemView.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /**
     * A second between taps. The double-click guard keeps the last tap time in a static field, which
     * outlives a test while the clock starts again with each test: it is cleared first.
     */
    private static void pause() {
        try {
            Field last = AndroidUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first view of that type under root (depth first), or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The data of the list's quick adapter. */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** Waits until the list holds {@code count} rows. */
    static void waitRows(RecyclerView list, int count) {
        PlatformStandIn.waitFor(count + " rows", () -> rows(list).size() == count);
    }

    /** Waits until the list holds rows. */
    static void waitSomeRows(RecyclerView list) {
        PlatformStandIn.waitFor("rows", () -> !rows(list).isEmpty());
    }

    /** The job list screen as ATMain's deep link opens it (AppRoute.startRecruitHome, source 1001). */
    static JobHomeActivity openJobHome() {
        routeFromThisApp();
        AppRoute.startRecruitHome();
        return routed(JobHomeActivity.class);
    }

    /**
     * ARouter is set up once per class loader and keeps the application of the first test that
     * ran; Robolectric makes a new one per test. Routes started without a context go through it,
     * so it is pointed at this test's application.
     */
    static void routeFromThisApp() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen ARouter started (its interceptors run on a pool thread first), built and set up. */
    static <T extends Activity> T routed(Class<T> type) {
        PlatformStandIn.waitFor("the routed screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(null, type);
    }

    /** Lets what a tap set off run, including short delays (half a second). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen {@code from} started last, built and set up; it must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
