package com.renlevio.transport.driver.cargo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.FragmentHomeFind;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens the cargo screens as the app does and reads what they show. */
final class Screens {

    private Screens() {
    }

    /** ATMain as the splash hands over to it (consent given), shown. */
    static ATMain main() {
        SpUtils.putBoolean("privacy_state", true);
        return open(ATMain.class, new Intent(RuntimeEnvironment.getApplication(), ATMain.class));
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts the activity as Android does with that intent, and shows it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        OPEN.add(controller);
        return controller.get();
    }

    /** Closes what the test opened, so its screens stop hearing the app's notifications. */
    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = OPEN.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPEN.clear();
        idle();
    }

    /** The first fragment of that type under the activity, at any depth. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> todo = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment f = todo.remove(0);
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The cargo rows of a cargo list screen (FragmentHomeFind and its subclasses). */
    static BaseQuickAdapter<?, ?> cargoRows(FragmentHomeFind find) {
        RecyclerView list = ((PagerRecyclerView<?>) find.requireView().findViewById(R.id.dd_container_view)).getListView();
        List<? extends RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> parts = ((ConcatAdapter) list.getAdapter()).getAdapters();
        return (BaseQuickAdapter<?, ?>) parts.get(parts.size() - 1);
    }

    static RecyclerView listView(FragmentHomeFind find) {
        return ((PagerRecyclerView<?>) find.requireView().findViewById(R.id.dd_container_view)).getListView();
    }

    /** Lays the screen out and clicks the row at that adapter position. */
    static void clickRow(RecyclerView list, int position) {
        idle();
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        tap(holder.itemView);
    }

    /** The first shown view under root that shows that text. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The data rows of the shown lists under root. */
    static int dataRows(View root) {
        int rows = 0;
        if (root instanceof RecyclerView && root.isShown() && ((RecyclerView) root).getAdapter() instanceof BaseQuickAdapter) {
            rows += ((BaseQuickAdapter<?, ?>) ((RecyclerView) root).getAdapter()).getData().size();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows += dataRows(((ViewGroup) root).getChildAt(i));
            }
        }
        return rows;
    }

    /** The first view of that type under root. */
    static <T extends View> T view(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(View root, String text) {
        idle();
        TextView view = text(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // A tap lands on the view that handles it: the text itself or the row around it.
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        tap(target);
    }

    /** A tap a second after the last one (the app ignores taps closer than its double-click gap). */
    static void tap(View view) {
        // The clock starts again with each test while the app's last-tap time stays: keep it rising.
        clock = Math.max(clock, SystemClock.uptimeMillis()) + 1000;
        ShadowSystemClock.advanceBy(Duration.ofMillis(clock - SystemClock.uptimeMillis()));
        PlatformStandIn.assertShown(view);
        view.performClick();
        idle();
    }

    private static long clock;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        PlatformStandIn.waitFor(what, condition);
    }
}
