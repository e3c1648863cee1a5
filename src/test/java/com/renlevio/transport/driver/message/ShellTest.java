package com.renlevio.transport.driver.message;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.receiver.NotificationTask;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.login.ATSmSLogin;
import com.renlevio.transport.driver.ui.mine.FragmentMine;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.other.ATSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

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
        SpUtils.putBoolean("privacy_state", true);
    }

    private static ATSplash start(Intent intent) {
        return Robolectric.buildActivity(ATSplash.class, intent.setClass(RuntimeEnvironment.getApplication(), ATSplash.class)).setup().visible().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen the splash opened, started. */
    private static ATMain mainFrom(ATSplash splash) {
        idle(100);
        return Robolectric.buildActivity(ATMain.class, PlatformStandIn.opened(splash, ATMain.class)).setup().visible().get();
    }

    @Test
    public void firstStartRunsTheOneOffStepsOnce() {
        SpUtils.putInt("app_version", 0);
        ATSplash splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle(100);
        PlatformStandIn.opened(splash, ATMain.class);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("high_system"));
        assertEquals(1, SpUtils.getInt("app_version", 0));

        // From version 20 the chosen city activity is cleared instead.
        SpUtils.putInt("app_version", 20);
        SpUtils.putString("selected_city_activity", "{\"id\":1}");
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        idle(100);
        assertNull(SpUtils.getString("selected_city_activity", null));
    }

    @Test
    public void deepLinkOpensItsCargo() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATSplash splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("renlevio://app/open?ac=cargoSource&id=1002")));
        ATMain main = mainFrom(splash);
        Intent cargo = PlatformStandIn.opened(main, ATCargoDetail.class);
        assertEquals(1002, ((CargoBean) cargo.getParcelableExtra("data")).getId());
    }

    @Test
    public void deepLinkSignedOutAsksToSignInFirst() {
        BaseApplication.logout();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ATSplash splash = start(new Intent(Intent.ACTION_VIEW, Uri.parse("renlevio://app/open?ac=cargoSource&id=1002")));
        ATMain main = mainFrom(splash);
        // The link is dropped: the next screen is the login, not the cargo.
        PlatformStandIn.opened(main, ATSmSLogin.class);
    }

    @Test
    public void openedPushJumpsToItsWaybill() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        NotificationExtraMessage push = new com.google.gson.Gson().fromJson(
                "{\"jumpType\":2,\"skipId\":\"WB1001\",\"msgContent\":\"运单WB1001待装货\"}", NotificationExtraMessage.class);
        ATSplash splash = start(new Intent().putExtra("notification_extra", push));
        Intent order = PlatformStandIn.opened(mainFrom(splash), ATOrderDetail.class);
        assertEquals("WB1001", ((OrderListBean) order.getParcelableExtra("data")).getWaybillNo());

        // The form the push service hands over as JSON opens a cargo.
        String json = "{\"msg_id\":\"7\",\"n_extras\":{\"extra\":\"{\\\"jumpType\\\":1,\\\"skipId\\\":\\\"1003\\\"}\"}}";
        splash = start(new Intent().putExtra("JMessageExtra", json));
        Intent cargo = PlatformStandIn.opened(mainFrom(splash), ATCargoDetail.class);
        assertEquals(1003, ((CargoBean) cargo.getParcelableExtra("data")).getId());
    }

    @Test
    public void noticePopsUpAndClosingItCancelsItForMe() {
        JsonObject notice = Shell.record("notices", "1");
        notice.remove("cancelledBy");
        notice.addProperty("takeItOff", 1);
        try {
            ATMain main = Shell.signedInMain();
            idle(400);
            Dialog dialog = PlatformStandIn.dialogWith(R.id.tv_message);
            assertEquals("系统将于周日凌晨维护", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

            PlatformStandIn.tap(dialog.findViewById(R.id.button));
            assertTrue(!dialog.isShowing());
            PlatformStandIn.waitFor("the notice cancelled", () -> notice.has("cancelledBy")
                    && notice.getAsJsonArray("cancelledBy").toString().contains("1"));
        } finally {
            notice.remove("cancelledBy");
            notice.addProperty("takeItOff", 0);
        }
    }

    @Test
    public void voiceBroadcastRunsAsServiceAndSpeaksNewCargoInTurn() {
        SpUtils.putBoolean("tts_notification_enable", true);
        try {
            Shell.signedInMain();
            idle(600);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
            MyNotificationService service = Robolectric.buildService(MyNotificationService.class, started).create().startCommand(0, 1).get();
            Notification shown = shadowOf(service).getLastForegroundNotification();
            assertEquals("已开启新货源播报", shadowOf(shown).getContentTitle().toString());
        } finally {
            SpUtils.putBoolean("tts_notification_enable", false);
        }

        NotificationExtraMessage first = new com.google.gson.Gson().fromJson("{\"jumpType\":1,\"skipId\":\"1001\",\"msgContent\":\"北京到上海新货源\"}", NotificationExtraMessage.class);
        NotificationExtraMessage second = new com.google.gson.Gson().fromJson("{\"jumpType\":1,\"skipId\":\"1002\",\"msgContent\":\"天津到广州新货源\"}", NotificationExtraMessage.class);
        NotificationTask.getSingleton().addNotification(first);
        NotificationTask.getSingleton().addNotification(second);
        idle(100);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The speech engine reports that it has started; the queued notices are spoken in turn.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle(100);
        assertEquals(List.of("北京到上海新货源", "天津到广州新货源"), engine.getSpokenTextList());
    }

    @Test
    public void mainShellChecksForUpdatesDailyAndSwitchesTabs() {
        SpUtils.putLong("last_check_upgrade_time", 0);
        ATMain main = Shell.signedInMain();
        idle(600);
        PlatformStandIn.waitFor("the daily update check", () -> SpUtils.getLong("last_check_upgrade_time", 0) != 0);

        // The task tab is not switched to: it opens the current activity screen instead.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PlatformStandIn.tap(main.findViewById(R.id.tabMsg));
        PlatformStandIn.waitFor("the task activity screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        PlatformStandIn.opened(main, ATTask.class);

        PlatformStandIn.tap(main.findViewById(R.id.tabMine));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentMine && f.isVisible()));
    }
}
