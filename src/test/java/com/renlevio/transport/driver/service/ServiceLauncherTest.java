package com.renlevio.transport.driver.service;

import android.content.Intent;

import com.renlevio.transport.base.ui.ATStartFragment;
import com.renlevio.transport.driver.PlatformStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J89: the service module's own start screen hands over to the service home and closes. */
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
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        ATStartFragment host = Robolectric.buildActivity(ATStartFragment.class, next).setup().visible().get();
        PlatformStandIn.waitFor("the service home", () -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomeService && f.isVisible()));
    }
}
