package com.renlevio.transport.driver.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.job.activity.JobHomeActivity;
import com.renlevio.transport.driver.ui.ATMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        PlatformStandIn.assertShown(view);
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
        PlatformStandIn.assertShown(view);
        view.performClick();
        settle();
    }

    /** A second between taps, past the app's double-click guard (800 ms). */
    private static void pause() {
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

    /** In the shown place dialog, taps row {@code rows[i]} of the province, city and area lists, then confirms. */
    static void pickPlace(int... rows) {
        android.app.Dialog place = PlatformStandIn.dialogWith(R.id.rv_city_province);
        int[] lists = {R.id.rv_city_province, R.id.rv_city_city, R.id.rv_city_area};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView list = place.findViewById(lists[i]);
            waitSomeRows(list);
            tapRow(list, rows[i]);
        }
        tap(place.findViewById(R.id.btnConfirm));
    }

    /** Confirms the shown dialog holding the view {@code id} as it stands (a wheel keeps its first entry). */
    static void confirm(int id) {
        tap(PlatformStandIn.dialogWith(id).findViewById(R.id.btnConfirm));
    }

    /** The TextView under root showing exactly that text, or null. */
    static android.widget.TextView withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the open picture picker's caller one small real picture, as PictureSelector delivers it. */
    static void pickPicture() throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "service-pick.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
        assertNotNull("no picker open", com.luck.picture.lib.config.PictureSelectionConfig.listener);
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(java.util.Collections.singletonList(media));
        idle();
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
        AppRoute.startRecruitHome();
        return routed(JobHomeActivity.class);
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
