/*
 * Drives the app's launcher start under Robolectric. ATSplash is built from a launcher intent, its
 * privacy dialog is answered, and the outcome is checked. Agreeing must start ATMain, whose
 * visible FragmentHome then fills a list with rows from the server that PlatformStandIn.start()
 * runs. Refusing must finish the splash without starting any screen. filledList, which TryTheApp
 * also uses, searches a view tree for such a list.
 */
package com.renlevio.transport.driver;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.FragmentHome;
import com.renlevio.transport.driver.ui.other.ATSplash;

import org.junit.BeforeClass;

import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as the launcher runs it: consent, the splash ad (none), then the main screen with the
 * cargo tab and the cargo list from the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void platform() {
        // This runs once before the tests, so the server is up and app.host.url is set before any
        // screen is built.
        PlatformStandIn.start();
    }

    private static ATSplash launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ATSplash.class);
        // visible() attaches the window so that views get a size, which tap() checks through
        // assertShown.
        return Robolectric.buildActivity(ATSplash.class, intent).setup().visible().get();
    }

    @Test
    public void consentLeadsToTheCargoHall() {
        ATSplash splash = launch();
        // Right after launch, the privacy dialog is taken to be the latest dialog shown.
        Dialog privacy = ShadowDialog.getLatestDialog();
        PlatformStandIn.tap(privacy.findViewById(R.id.btnAgree));
        shadowOf(Looper.getMainLooper()).idle();

        // This is null if the splash started nothing, and then the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ATMain.class.getName(), next.getComponent().getClassName());
        ATMain main = Robolectric.buildActivity(ATMain.class, next).setup().visible().get();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentHome && f.isVisible()));
        // Rows come only after the server's answer is posted to the main thread, so waitFor keeps
        // running the looper for up to ten seconds.
        PlatformStandIn.waitFor("the cargo list", () -> filledList(main.getWindow().getDecorView()) != null);
    }

    @Test
    public void refusingConsentClosesTheApp() {
        ATSplash splash = launch();
        // dialogWith waits for the dialog that holds the refuse button instead of taking whatever
        // dialog came last.
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.btnDisagree).findViewById(R.id.btnDisagree));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // null here means refusing started no screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The first shown list whose adapter holds data rows (an empty view is no row), or null. */
    static RecyclerView filledList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            // A null adapter becomes a one-element list whose entry fails the BaseQuickAdapter
            // check, so it never throws here.
            List<? extends RecyclerView.Adapter<?>> parts = adapter instanceof ConcatAdapter
                    ? ((ConcatAdapter) adapter).getAdapters() : Collections.singletonList(adapter);
            for (RecyclerView.Adapter<?> part : parts) {
                // Only BaseQuickAdapter data counts; an adapter's item count could include an
                // empty view.
                if (part instanceof BaseQuickAdapter && !((BaseQuickAdapter<?, ?>) part).getData().isEmpty()) {
                    return (RecyclerView) view;
                }
            }
        }
        // The search is depth-first in child order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
