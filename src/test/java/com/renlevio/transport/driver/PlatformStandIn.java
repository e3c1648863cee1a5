package com.renlevio.transport.driver;

import android.net.Uri;
import android.os.Looper;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.logic.LoginLogic;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.stub.server.Server;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The platform stand-in for tests: one server per test run, on the free port that the build
 * reserves and puts into the app's host setting (system property app.host.url) before any test
 * runs; without that setting, on a free port of its own.
 */
public final class PlatformStandIn {
    private static Server server;

    private PlatformStandIn() {
    }

    public static synchronized Server start() {
        if (server == null) {
            String host = System.getProperty("app.host.url");
            if (host == null) {
                server = Server.start(0);
                System.setProperty("app.host.url", server.url());
            } else {
                server = Server.start(Uri.parse(host).getPort());
            }
        }
        return server;
    }

    /** The seeded driver with trucks, waybills and a wallet. */
    public static final String DRIVER = "13800000001";
    public static final String PASSWORD = "123456";

    /**
     * Signs a seeded account in as the login screen does (password login through LoginLogic),
     * agrees to the privacy terms, and fetches the user through UserLogic.
     */
    public static void signIn(String phone) {
        start();
        SpUtils.putBoolean("privacy_state", true);
        SpUtils.remove("access_token");
        new LoginLogic(RuntimeEnvironment.getApplication()).loginByPassword(Actions.LoginAction.ACTION_LOGIN, phone, PASSWORD);
        waitFor("the login", BaseApplication::isLogin);
        UserLogic.getInstance().getMyUserInfo();
    }

    /**
     * Runs the main looper, moving its clock on as time passes, until the condition holds
     * (answers from the server arrive on OkHttp's threads and are posted to the main thread;
     * refresh animations and delayed posts need the clock); fails after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
