/*
 * Robolectric tests cover the feedback form in ATFeedback, its history tab and the older
 * ATFeedbackHistory screen, each signed in as PlatformStandIn.DRIVER. The form test picks a type
 * from a dialog list, submits text and waits until the store's "feedback" collection gains one
 * record for this driver. The form must then clear, and the history tab must list one row more.
 * page waits for a fragment of a given class, and layOut gives dialog lists a fixed size so view
 * holders exist. myFeedback keeps only records whose referId is "1".
 */
package com.renlevio.transport.driver.settings;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.settings.ATFeedback;
import com.renlevio.transport.driver.ui.settings.ATFeedbackHistory;
import com.renlevio.transport.driver.ui.settings.FragmenFeedBack;
import com.renlevio.transport.driver.ui.settings.FragmentFeedbackHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: the form with its type and text rules, and the history on both screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void signIn() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
    }

    private static <T extends Fragment> T page(ATFeedback screen, Class<T> type) {
        // Polls until the fragment manager holds a fragment of that class, so the get() on the
        // next line always finds one.
        PlatformStandIn.waitFor(type.getSimpleName(), () -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static void layOut(View view) {
        // A fixed 1080 by 1920 layout binds the first rows' view holders, which the taps below
        // need.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The seeded driver's feedback on the server, oldest first. */
    private static List<JsonObject> myFeedback() {
        List<JsonObject> all = PlatformStandIn.start().store().all("feedback");
        // Keeps only records whose referId is "1"; a record with no referId field would throw a
        // NullPointerException here.
        all.removeIf(f -> !"1".equals(f.get("referId").getAsString()));
        return all;
    }

    @Test
    public void feedbackIsSubmittedAndShowsInTheHistory() {
        ATFeedback screen = Robolectric.buildActivity(ATFeedback.class).setup().visible().get();
        FragmenFeedBack form = page(screen, FragmenFeedBack.class);
        View root = form.requireView();

        // The types arrive from the server; the first tap after that opens the choice.
        PlatformStandIn.waitFor("the types", () -> {
            // The tap sits inside the poll, so it is repeated until a showing dialog contains
            // rv_select_list.
            PlatformStandIn.tap(root.findViewById(R.id.layoutType));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rv_select_list) != null;
        });
        RecyclerView types = PlatformStandIn.dialogWith(R.id.rv_select_list).findViewById(R.id.rv_select_list);
        layOut(types);
        // Position 1 is expected to be the type shown as 货源问题 and stored with category "2" below.
        PlatformStandIn.tap(types.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("货源问题", ((TextView) root.findViewById(R.id.tvType)).getText().toString());

        // The nanoTime suffix makes the text differ on every run, so the content check below
        // matches this submission only.
        String text = "货源信息与实际不符，希望核实 " + System.nanoTime();
        ((EditText) root.findViewById(R.id.inputView)).setText(text);
        int before = myFeedback().size();
        PlatformStandIn.tap(root.findViewById(R.id.btnConfirm));
        // Polls because the save is checked in the store, not in the screen.
        PlatformStandIn.waitFor("the feedback saved", () -> myFeedback().size() == before + 1);
        // Index before assumes new feedback is appended at the end of the filtered list.
        JsonObject saved = myFeedback().get(before);
        assertEquals(text, saved.get("content").getAsString());
        assertEquals("2", saved.get("category").getAsString());
        // The input is expected to empty once the submission succeeds.
        PlatformStandIn.waitFor("the form cleared", () -> ((TextView) root.findViewById(R.id.inputView)).getText().length() == 0);

        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The history fragment is found the same way as the form, after its tab is selected.
        FragmentFeedbackHistory history = page(screen, FragmentFeedbackHistory.class);
        PlatformStandIn.waitFor("the history page", () -> history.getView() != null);
        RecyclerView list = ((com.renlevio.transport.base.widget.RefreshRecyclerView) history.requireView().findViewById(R.id.listView)).getListView();
        // Expects the list to show exactly this driver's stored feedback, the count before the
        // submit plus the new one.
        PlatformStandIn.waitFor("my feedback listed", () -> list.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == before + 1);
    }

    @Test
    public void feedbackNeedsATypeAndTenCharacters() {
        ATFeedback screen = Robolectric.buildActivity(ATFeedback.class).setup().visible().get();
        View root = page(screen, FragmenFeedBack.class).requireView();
        ((EditText) root.findViewById(R.id.inputView)).setText("太短了");
        // Short text with no type gives the type message, so the type is checked before the
        // length.
        PlatformStandIn.tap(root.findViewById(R.id.btnConfirm));
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());

        PlatformStandIn.waitFor("the types", () -> {
            PlatformStandIn.tap(root.findViewById(R.id.layoutType));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.rv_select_list) != null;
        });
        RecyclerView types = PlatformStandIn.dialogWith(R.id.rv_select_list).findViewById(R.id.rv_select_list);
        layOut(types);
        // Any type will do here; position 0 only gets the type check out of the way.
        PlatformStandIn.tap(types.findViewHolderForAdapterPosition(0).itemView);
        int before = myFeedback().size();
        PlatformStandIn.tap(root.findViewById(R.id.btnConfirm));
        // 太短了 is three characters, below the ten-character minimum.
        assertEquals("请输入10个字以上", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.inputView)).setText("");
        PlatformStandIn.tap(root.findViewById(R.id.btnConfirm));
        // Empty text gives its own message rather than the length message.
        assertEquals("请输入问题和建议", ShadowToast.getTextOfLatestToast());
        // Drains the main looper so that any save a tap posted would have reached the store before
        // the count check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, myFeedback().size());
    }

    @Test
    public void olderHistoryScreenListsMyFeedback() {
        ATFeedbackHistory screen = Robolectric.buildActivity(ATFeedbackHistory.class).setup().visible().get();
        RecyclerView list = ((com.renlevio.transport.base.widget.RefreshRecyclerView) screen.findViewById(R.id.listView)).getListView();
        PlatformStandIn.waitFor("my feedback listed", () -> list.getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        // Only requires at least one row, since the wait above already ensured the data is not
        // empty.
        assertTrue(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1);
    }
}
