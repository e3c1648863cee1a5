/*
 * Checks that ATServiceMain starts ATStartFragment and finishes. It also checks that
 * ATStartFragment then shows HomeService, once even after being recreated.
 */
package com.renlevio.transport.driver.service;

import android.content.Intent;

import com.renlevio.transport.base.ui.ATStartFragment;
import com.renlevio.transport.driver.PlatformStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service module's own start screen hands over to the service home and closes. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLauncherTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Test
    public void opensTheServiceHomeAndCloses() {
        ServiceScreens.signIn();
        ATServiceMain start = Robolectric.buildActivity(ATServiceMain.class).setup().visible().get();
        // ATServiceMain finishes during setup. The intent it started is then built into the host
        // screen.
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        ATStartFragment host = Robolectric.buildActivity(ATStartFragment.class, next).setup().visible().get();
        PlatformStandIn.waitFor("the service home", () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeService && f.isVisible()));
    }

    @Test
    public void theServiceHomeIsShownOnceAfterTheScreenTurns() {
        ServiceScreens.signIn();
        ATServiceMain start = Robolectric.buildActivity(ATServiceMain.class).setup().visible().get();
        ActivityController<ATStartFragment> host = Robolectric.buildActivity(ATStartFragment.class,
                shadowOf(start).getNextStartedActivity()).setup().visible();
        // recreate stands for the screen turning. After settling, exactly one HomeService must be
        // in the fragment manager, so the restored fragment isn't joined by a second copy.
        host.recreate();
        PlatformStandIn.settle();
        assertEquals(1, host.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeService).count());
    }
}
