/*
 * Runs the app's start and main shell with Robolectric. ATSplash is built from a launcher,
 * deep-link or push intent; mainFrom takes the ATMain it started and builds that in turn, and the
 * test checks what the main screen starts and with which extras. Pushes are played by broadcasting
 * to the app's package the intent the push SDK would send, and the main looper's clock is advanced
 * by hand so delayed steps run. State lives in SpUtils preferences and in live records on the
 * PlatformStandIn server; the notice and voice tests restore what they change in finally blocks.
 */
package com.renlevio.transport.driver.message;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.mine.FragmentMine;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.other.ATSplash;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's one-off steps, the main shell, pushes and deep links, the notice, the voice broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void platform() {
        PlatformStandIn.start();
        // Set before each test, so every splash start sees the privacy flag as accepted.
        SpUtils.putBoolean("privacy_state", true);
    }

    private static ATSplash start(Intent intent) {
        // setClass points any intent (launcher, VIEW link or push) at ATSplash while keeping its
        // action, data and extras.
        return Robolectric.buildActivity(ATSplash.class, intent.setClass(RuntimeEnvironment.getApplication(), ATSplash.class)).setup().visible().get();
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock ahead by millis and runs every task that falls due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen the splash opened, started. */
    private static ATMain mainFrom(ATSplash splash) {
        // 100 ms lets the splash's delayed start of ATMain run before the started intent is taken.
        idle(100);
        return Robolectric.buildActivity(ATMain.class, PlatformStandIn.opened(splash, ATMain.class)).setup().visible().get();
    }

    @Test
    public void firstStartRunsTheOneOffStepsOnce() {
        // A stored version of 0 makes the splash run its one-off steps; afterwards it reads 1.
        SpUtils.putInt("app_version", 0);
        ATSplash splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle(100);
        PlatformStandIn.opened(splash, ATMain.class);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("high_system"));
        assertEquals(1, SpUtils.getInt("app_version", 0));

        // From version 20 the chosen city activity is cleared instead.
        SpUtils.putInt("app_version", 20);
        // A value is stored first so that its removal can be seen.
        SpUtils.putString("selected_city_activity", "{\"id\":1}");
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle(100);
        // The null default means the key has been removed, not set to some other text.
        assertNull(SpUtils.getString("selected_city_activity", null));
    }

    @Test
    public void deepLinkOpensItsCargo() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        // The link's ac and id pass from the splash to the main screen, which opens cargo 1002.
        ATSplash splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("renlevio://app/open?ac=cargoSource&id=1002")));
        ATMain main = mainFrom(splash);
        Intent cargo = PlatformStandIn.opened(main, ATCargoDetail.class);
        assertEquals(1002, ((CargoBean) cargo.getParcelableExtra("data")).getId());
    }

    @Test
    public void aDeepLinkReachingTheRunningMainScreenOpensItsCargoOnce() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        org.robolectric.android.controller.ActivityController<ATMain> main = Robolectric.buildActivity(ATMain.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("renlevio://app/open?ac=cargoSource&id=1002"))).setup().visible();
        assertEquals(1002, ((CargoBean) PlatformStandIn.opened(main.get(), ATCargoDetail.class).getParcelableExtra("data")).getId());
        // A new link reaching the running activity opens its own cargo, 1003.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("renlevio://app/open?ac=cargoSource&id=1003")));
        Intent cargo = PlatformStandIn.opened(main.get(), ATCargoDetail.class);
        assertEquals(1003, ((CargoBean) cargo.getParcelableExtra("data")).getId());

        // Turning the screen recreates it without opening a cargo again.
        main.recreate();
        idle(100);
        // Null means recreating started no third cargo screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deepLinkSignedOutAsksToSignInFirst() {
        BaseApplication.logout();
        // Clears earlier starts, so those checked below come from this splash.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ATSplash splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("renlevio://app/open?ac=cargoSource&id=1002")));
        ATMain main = mainFrom(splash);
        // The link is dropped: the next screen is the login, not the cargo.
        PlatformStandIn.opened(main, ATSmSLogin.class);
    }

    /**
     * Plays the push service: hands the app's receiver a notification whose extras hold this
     * message, as the push SDK does.
     */
    private static void push(String action, String message) {
        // The message is stored as a string under "extra"; a null message leaves the extras as {}.
        JsonObject extras = new JsonObject();
        if (message != null) {
            extras.addProperty("extra", message);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Package and category are both set to the app's package, so only the app's own receiver
        // gets the broadcast.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
        // Runs whatever the receiver posted to the main thread before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedPushJumpsToItsWaybill() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"jumpType\":2,\"skipId\":\"WB1001\",\"msgContent\":\"运单WB1001待装货\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        // An opened push goes through ATSplash, not straight to the target screen.
        assertEquals(ATSplash.class.getName(), opened.getComponent().getClassName());
        ATSplash splash = start(opened);
        Intent order = PlatformStandIn.opened(mainFrom(splash), ATOrderDetail.class);
        assertEquals("WB1001", ((OrderListBean) order.getParcelableExtra("data")).getWaybillNo());

        // The form the push service hands over as JSON opens a cargo.
        String json = "{\"msg_id\":\"7\",\"n_extras\":{\"extra\":\"{\\\"jumpType\\\":1,\\\"skipId\\\":\\\"1003\\\"}\"}}";
        // In this form n_extras.extra holds the message as an escaped JSON string; jumpType 1 with
        // skipId 1003 opens cargo 1003, while jumpType 2 with WB1001 opened an order.
        splash = start(new Intent().putExtra("JMessageExtra", json));
        Intent cargo = PlatformStandIn.opened(mainFrom(splash), ATCargoDetail.class);
        assertEquals(1003, ((CargoBean) cargo.getParcelableExtra("data")).getId());
    }

    @Test
    public void noticePopsUpAndClosingItCancelsItForMe() {
        // A live record: cancelledBy is removed and takeItOff set to 1 so that the notice pops up;
        // finally puts both back.
        JsonObject notice = Shell.record("notices", "1");
        notice.remove("cancelledBy");
        notice.addProperty("takeItOff", 1);
        try {
            ATMain main = Shell.signedInMain();
            // 400 ms lets the notice request answer and its dialog appear.
            idle(400);
            Dialog dialog = PlatformStandIn.dialogWith(R.id.tv_message);
            assertEquals("系统将于周日凌晨维护", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

            PlatformStandIn.tap(dialog.findViewById(R.id.button));
            assertTrue(!dialog.isShowing());
            // Closing sends a cancel request; the record's cancelledBy array must then hold "1".
            PlatformStandIn.waitFor("the notice cancelled", () -> notice.has("cancelledBy")
                    && notice.getAsJsonArray("cancelledBy").toString().contains("1"));
        } finally {
            notice.remove("cancelledBy");
            notice.addProperty("takeItOff", 0);
        }
    }

    @Test
    public void voiceBroadcastRunsAsServiceAndSpeaksNewCargoInTurn() {
        // The voice broadcast flag is on only for this test; finally turns it off.
        SpUtils.putBoolean("tts_notification_enable", true);
        try {
            ATMain main = Shell.signedInMain();
            // 600 ms lets the main screen start the service; the service is then built from that
            // very intent.
            idle(600);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
            MyNotificationService service = Robolectric.buildService(MyNotificationService.class, started).create().startCommand(0, 1).get();
            Notification shown = shadowOf(service).getLastForegroundNotification();
            assertEquals("已开启新货源播报", shadowOf(shown).getContentTitle().toString());

            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"jumpType\":1,\"skipId\":\"1001\",\"msgContent\":\"北京到上海新货源\"}");
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"jumpType\":1,\"skipId\":\"1002\",\"msgContent\":\"天津到广州新货源\"}");
            // Extras with no message: nothing to speak.
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
            // The speech engine created last, by the service, is the one whose spoken texts are
            // checked.
            ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            // The speech engine reports that it has started; the queued notices are spoken in turn.
            engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // While the first is spoken, the top toast shows it.
            while (engine.getSpokenTextList().size() < 2) {
                // Runs one task at a time and stops as soon as the engine holds two texts.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // The top toast is a view added through the window manager and is found by its message
            // view.
            View toast = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews().stream()
                    .filter(v -> v.findViewById(R.id.tv_tips_message) != null).findFirst().get();
            assertEquals("北京到上海新货源", ((TextView) toast.findViewById(R.id.tv_tips_message)).getText().toString());
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Tapping the toast opens the cargo of the text shown, 1001 from the first push.
            PlatformStandIn.tap(toast);
            Intent cargo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ATCargoDetail.class.getName(), cargo.getComponent().getClassName());
            assertEquals(1001, ((CargoBean) cargo.getParcelableExtra("data")).getId());
            idle(100);
            // Spoken in push order; the push with no message added nothing.
            assertEquals(List.of("北京到上海新货源", "天津到广州新货源"), engine.getSpokenTextList());
        } finally {
            SpUtils.putBoolean("tts_notification_enable", false);
        }
    }

    @Test
    public void mainShellChecksForUpdatesDailyAndSwitchesTabs() {
        // A last check time of 0 makes the main screen run the update check.
        SpUtils.putLong("last_check_upgrade_time", 0);
        ATMain main = Shell.signedInMain();
        idle(600);
        // The stored time stops being 0 once the check has run.
        PlatformStandIn.waitFor("the daily update check", () -> SpUtils.getLong("last_check_upgrade_time", 0) != 0);

        // The task tab is not switched to: it opens the current activity screen instead.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PlatformStandIn.tap(main.findViewById(R.id.tabMsg));
        // The start comes later, so the test waits until the main screen has started an activity.
        PlatformStandIn.waitFor("the task activity screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        PlatformStandIn.opened(main, ATTask.class);

        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        // Runs the fragment transaction posted by the tab switch before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentMine && f.isVisible()));
    }
}
