package com.renlevio.transport.driver.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the profile tests: opening screens the way the app does, reading and filling them. */
final class Screens {
    private Screens() {
    }

    /** Fetches the user again into the cache (the app's own blocking fetch). */
    static void refreshUser() {
        com.renlevio.transport.driver.logic.UserLogic.getInstance().getMyUserInfo();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent);
        OPEN.add(c);
        return c.setup().visible().get();
    }

    /** Opens a screen and lays it out on the display (a pager makes its pages only then). */
    static <T extends Activity> T openShown(Class<T> type) {
        T a = open(type);
        OPEN.get(OPEN.size() - 1).visible();
        return a;
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPEN = new java.util.ArrayList<>();

    /**
     * Closes the screens a test opened, so they stop listening for the app's events, and signs
     * out: the app's observer registry and its key-value store outlive a test.
     */
    static void closeAll() {
        SpUtils.clear();
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Already finished or destroyed by the app itself.
            }
        }
        OPEN.clear();
    }

    /**
     * A screen nothing in the app starts, opened as Android opens it from its manifest entry
     * (the entry must resolve), with the extras its own start method would put.
     */
    static <T extends Activity> T openByManifest(Class<T> type, Intent extras) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(extras).setClassName(app.getPackageName(), type.getName());
        assertNotNull("no manifest entry for " + type.getSimpleName(), app.getPackageManager().resolveActivity(intent, 0));
        return open(type, intent);
    }

    /** Picks the first province, city and district in the shown place dialog. */
    static void pickFirstPlace() {
        android.app.Dialog city = PlatformStandIn.dialogWith(com.renlevio.transport.driver.R.id.rv_city_province);
        for (int list : new int[]{com.renlevio.transport.driver.R.id.rv_city_province,
                com.renlevio.transport.driver.R.id.rv_city_city, com.renlevio.transport.driver.R.id.rv_city_area}) {
            PlatformStandIn.waitFor("the places", () -> rows(city.findViewById(list)) > 0);
            tap(((RecyclerView) city.findViewById(list)).getChildAt(0));
        }
        tap(city.findViewById(com.renlevio.transport.driver.R.id.btnConfirm));
    }

    /** The screen the given one started last, checked for its class and then opened. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, PlatformStandIn.opened(from, type));
    }

    /** The main screen of a signed-in user with the profile tab shown. */
    static com.renlevio.transport.driver.ui.mine.FragmentMine mineTab(com.renlevio.transport.driver.ui.ATMain main) {
        ((com.renlevio.transport.base.widget.BottomMenuBar) main.findViewById(com.renlevio.transport.driver.R.id.bottomtabLayout)).setCurrentItem(4);
        idle();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renlevio.transport.driver.ui.mine.FragmentMine) {
                return (com.renlevio.transport.driver.ui.mine.FragmentMine) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The first shown view whose text is the given one, or null. */
    static View withText(View v, String s) {
        if (v instanceof TextView && v.isShown() && s.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), s);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(Activity a, String s) {
        return withText(a.getWindow().getDecorView(), s);
    }

    /** Clicks the view with the text, or the row of a list that holds it. */
    static void click(View root, String s) {
        View v = withText(root, s);
        assertNotNull("no view shows " + s, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View
                && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** A tap as a person makes it: time passes first, so the app's double-tap guard lets it through. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        PlatformStandIn.assertShown(v);
        v.performClick();
        idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The data rows of the list at the given id (a RecyclerView or a view wrapping one). */
    static int rows(Activity a, int listId) {
        return rows(a.findViewById(listId));
    }

    static int rows(View v) {
        if (v instanceof RecyclerView) {
            // Data rows only: a list adapter also counts its load-more footer and empty view.
            RecyclerView.Adapter<?> ad = ((RecyclerView) v).getAdapter();
            if (ad instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
                return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ad).getData().size();
            }
            return ad == null ? 0 : ad.getItemCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                int n = rows(((ViewGroup) v).getChildAt(i));
                if (n > 0) {
                    return n;
                }
            }
        }
        return 0;
    }

    /** Hands the open picker's caller what PictureSelector delivers: one picture from the app's cache. */
    static void pick(String name) {
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        String path = PlatformStandIn.picture(name);
        media.setPath(path);
        media.setRealPath(path);
        media.setMimeType("image/png");
        java.util.List<com.luck.picture.lib.entity.LocalMedia> list = new java.util.ArrayList<>();
        list.add(media);
        assertNotNull("no picker open", com.luck.picture.lib.config.PictureSelectionConfig.listener);
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(list);
        idle();
    }

    /**
     * Answers the camera screen the given one started (the OCR capture) with "taken": a picture
     * at the output path the capture was given, as a person's photo would be.
     */
    static void photoTaken(Activity from) {
        Intent camera = shadowOf(from).getNextStartedActivity();
        assertNotNull("no camera started", camera);
        String path = camera.getStringExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_OUTPUT_FILE_PATH);
        if (path != null) {
            PlatformStandIn.picture(new File(path));
        }
        shadowOf(from).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
    }
}
