package com.renlevio.transport.driver.message;

import com.google.gson.JsonObject;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.ui.ATMain;

import org.robolectric.Robolectric;

/** Shared steps of the shell tests: the signed-in main screen and server data. */
public final class Shell {
    private Shell() {
    }

    /** The main screen as it opens after the start, signed in as the seeded driver. */
    public static ATMain signedInMain() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        return Robolectric.buildActivity(ATMain.class).setup().visible().get();
    }

    /** A live record of the stand-in server. */
    public static JsonObject record(String collection, String id) {
        return PlatformStandIn.start().store().find(collection, "id", id);
    }
}
