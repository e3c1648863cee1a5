/*
 * Registers two one-second videos with Robolectric's media player, then opens ATVideoPlay and
 * waits for its end panel through watched(). From that panel, one test opens the share sheet and
 * gets a not-installed toast. Another buys VIP and, having no wallet, is led from ATBuyVip to
 * ATOpenWallet. The third builds ATBuyVip directly for PlatformStandIn.DRIVER and runs it through
 * stop and restart until the wallet is stored. Its confirm then opens a payment dialog titled for
 * the SMS code.
 */
package com.renlevio.transport.driver.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.activity.ATBuyVip;
import com.renlevio.transport.driver.ui.activity.ATVideoPlay;
import com.renlevio.transport.driver.ui.wallet.ATOpenWallet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The promotional video (opened by its manifest entry; nothing in the app opens it) ends in
 * a panel to share it and to buy VIP from the wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    /** The video screen once the video has played to its end. */
    private static ATVideoPlay watched() {
        // The player here plays what it is told of: two one-second videos at the server's paths.
        for (String video : new String[]{"video1.mp4", "video2.mp4"}) {
            // ShadowMediaPlayer plays only sources it has been told of. Each URL, built from the
            // address start() returns, gets a 1000 ms duration and a 10 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlatformStandIn.start().url() + "files/" + video),
                    new ShadowMediaPlayer.MediaInfo(1000, 10));
        }
        ATVideoPlay play = Act.open(ATVideoPlay.class);
        View panel = play.findViewById(R.id.layoutComplete);
        // The panel shows only once playback has completed, after the registered one-second
        // length.
        PlatformStandIn.waitFor("the end panel", () -> panel.getVisibility() == View.VISIBLE);
        // At the end the skip view's label has changed as well.
        assertEquals("关闭", Act.text(play, R.id.tvSkip));
        return play;
    }

    @Test
    public void sharingTheVideoNeedsTheWeChatApp() {
        PlatformStandIn.signInBySms("13900130641");
        ATVideoPlay play = watched();
        // Sharing is tapped only after getShareUrl returns a value.
        PlatformStandIn.waitFor("the share link", () -> ATVideoPlay.getShareUrl(play) != null);

        PlatformStandIn.tap(play.findViewById(R.id.btnActivity));
        RecyclerView sheet = PlatformStandIn.dialogWith(R.id.rv_share_list).findViewById(R.id.rv_share_list);
        // Row 0 of the share sheet. Without the app installed, the toast says so.
        PlatformStandIn.tap(Act.inRow(sheet, 0, 0));
        // String.valueOf turns a missing toast into the text null, so the assertion fails with a
        // message rather than a NullPointerException.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.contains("not installed"));
    }

    @Test
    public void buyingWithoutAWalletOffersToOpenOne() {
        PlatformStandIn.signInBySms("13900130642");
        ATVideoPlay play = watched();
        PlatformStandIn.tap(play.findViewById(R.id.btnBuy));
        ATBuyVip buy = PlatformStandIn.next(play, ATBuyVip.class);
        // Opening ATBuyVip finishes the video screen.
        assertTrue(play.isFinishing());

        PlatformStandIn.tap(buy.findViewById(R.id.btnConfirm));
        // The dialog offering to open a wallet, found by its confirm view.
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm));
        PlatformStandIn.next(buy, ATOpenWallet.class);
    }

    @Test
    public void backFromTheWalletACardPaymentAsksForTheSmsCode() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ActivityController<ATBuyVip> screen = Robolectric.buildActivity(ATBuyVip.class).setup().visible();
        // Back from the wallet screens: the screen fetches the wallet and the card again.
        screen.pause().stop().restart().start().resume();
        // The fetched wallet is saved under myWalletStatus, and its presence marks the fetch as
        // done.
        PlatformStandIn.waitFor("the wallet", () -> SpUtils.getObject("myWalletStatus", WalletStatusInfo.class) != null);

        PlatformStandIn.tap(screen.get().findViewById(R.id.btnConfirm));
        // The payment dialog is found by its title view, whose text is compared.
        assertEquals("请输入短信验证码", ((TextView) PlatformStandIn.dialogWith(R.id.tv_pay_title).findViewById(R.id.tv_pay_title)).getText().toString());
    }
}
