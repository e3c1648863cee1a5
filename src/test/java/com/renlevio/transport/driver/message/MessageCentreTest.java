/*
 * Tests the seeded driver's message centre against live records on the server that PlatformStandIn
 * starts. Tests read and change those records through Shell.record, build the message screens,
 * wait for their lists, and tap rows to check which screen each opens and what it carries. Before
 * each test the read flags are reset, with messages 1, 2 and 5 unread and 3 read, because several
 * tests mark messages read in the shared store. The helpers data, positionOf and click reach into
 * the list's adapter and lay out its RecyclerView so that a chosen message row can be tapped.
 */
package com.renlevio.transport.driver.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.message.ATMessage;
import com.renlevio.transport.driver.ui.message.ATMessageDetail;
import com.renlevio.transport.driver.ui.message.ATMessageList;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.wallet.ATWallet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The message centre of the seeded driver: unread counts, categories, mark read, jumps. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Before
    public void unreadMessages() {
        // The records are the server's own, so these flags decide what the next request returns,
        // whatever order the tests run in.
        for (String id : new String[]{"1", "2", "5"}) {
            Shell.record("messages", id).addProperty("isRead", 0);
        }
        Shell.record("messages", "3").addProperty("isRead", 1);
    }

    @Test
    public void messageCentreShowsCountsAndOpensAMessageAsRead() {
        ATMain main = Shell.signedInMain();
        PlatformStandIn.tap(main.findViewById(R.id.btnMsg));
        ATMessage centre = Robolectric.buildActivity(ATMessage.class, PlatformStandIn.opened(main, ATMessage.class)).setup().visible().get();
        PagerRecyclerView list = centre.findViewById(R.id.listView);
        // The seeded driver has four messages; waiting on the adapter's data means the first page
        // has been bound.
        PlatformStandIn.waitFor("the messages", () -> data(list).size() == 4);
        TextView waybillCount = centre.findViewById(R.id.icOrder).findViewById(R.id.newview);
        TextView accountCount = centre.findViewById(R.id.icAccount).findViewById(R.id.newview);
        // With 1 and 5 unread in the waybill category and 2 unread in the account category, the
        // counts read 2 and 1; message 3 is read, so it adds nothing.
        PlatformStandIn.waitFor("the unread counts", () -> "2".contentEquals(waybillCount.getText()));
        assertEquals("1", accountCount.getText().toString());

        // The position is looked up by id because the row order comes from the server's answer.
        int account = positionOf(list, 2);
        click(list, account);
        Intent detail = PlatformStandIn.opened(centre, ATMessageDetail.class);
        assertEquals("2", ((MessageBean) detail.getParcelableExtra("data")).getId());
        // Marking read happens through a request, so the live record is polled until its flag
        // turns 1.
        PlatformStandIn.waitFor("the message marked read", () -> Shell.record("messages", "2").get("isRead").getAsInt() == 1);
    }

    @Test
    public void waybillMessageJumpsToItsCargo() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMessage centre = Robolectric.buildActivity(ATMessage.class).setup().visible().get();
        PagerRecyclerView list = centre.findViewById(R.id.listView);
        PlatformStandIn.waitFor("the messages", () -> data(list).size() == 4);

        // Message 5 is a waybill message whose row leads to cargo 1001.
        click(list, positionOf(list, 5));
        Intent cargo = PlatformStandIn.opened(centre, ATCargoDetail.class);
        assertEquals(1001, ((CargoBean) cargo.getParcelableExtra("data")).getId());
    }

    @Test
    public void messageDetailJumpsToItsWaybill() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        // The bean is built from the stored record's JSON, in the shape the list would hand to the
        // detail screen.
        MessageBean message = com.renlevio.transport.base.utils.GsonHelper.fromJson(
                Shell.record("messages", "2").toString(), MessageBean.class);
        ATMessageDetail detail = Robolectric.buildActivity(ATMessageDetail.class,
                new Intent().putExtra("data", message)).setup().visible().get();
        assertEquals("运单WB1001待装货", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());

        // Tapping the content jumps to the order of the waybill the message names.
        PlatformStandIn.tap(detail.findViewById(R.id.layoutContent));
        Intent order = PlatformStandIn.opened(detail, ATOrderDetail.class);
        assertEquals("WB1001", ((OrderListBean) order.getParcelableExtra("data")).getWaybillNo());
    }

    @Test
    public void walletMessageOpensTheWallet() {
        // Only this test changes skipType; it goes back to 0 in finally, since the record is
        // shared with the other tests.
        Shell.record("messages", "3").addProperty("skipType", 4);
        try {
            PlatformStandIn.signIn(PlatformStandIn.DRIVER);
            ATMessage centre = Robolectric.buildActivity(ATMessage.class).setup().visible().get();
            PagerRecyclerView list = centre.findViewById(R.id.listView);
            PlatformStandIn.waitFor("the messages", () -> data(list).size() == 4);
            PlatformStandIn.settle();

            click(list, positionOf(list, 3));
            // The detail is built from the intent the centre actually started, so the tap below
            // acts on what the list passed.
            ATMessageDetail detail = PlatformStandIn.open(ATMessageDetail.class, PlatformStandIn.opened(centre, ATMessageDetail.class));
            PlatformStandIn.tap(detail.findViewById(R.id.layoutContent));
            PlatformStandIn.opened(detail, ATWallet.class);
        } finally {
            Shell.record("messages", "3").addProperty("skipType", 0);
        }
    }

    @Test
    public void categoryListShowsOnlyItsTypeAndMarksAllRead() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMessageList waybills = Robolectric.buildActivity(ATMessageList.class,
                ATMessageList.start(org.robolectric.RuntimeEnvironment.getApplication(), "运单通知", "1")).setup().visible().get();
        PagerRecyclerView list = waybills.findViewById(R.id.listView);
        PlatformStandIn.waitFor("the waybill messages", () -> data(list).size() == 2);

        // The title bar's right view marks the whole category read.
        PlatformStandIn.tap(waybills.getTitleBar().getRightView());
        PlatformStandIn.waitFor("all waybill messages read", () -> Shell.record("messages", "1").get("isRead").getAsInt() == 1
                && Shell.record("messages", "5").get("isRead").getAsInt() == 1);
        // Message 2 is in another category, so it stays unread.
        assertEquals(0, Shell.record("messages", "2").get("isRead").getAsInt());
    }

    @Test
    public void signedOutMessageButtonAsksToSignIn() {
        com.renlevio.transport.base.app.BaseApplication.logout();
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        // Drops the starts made while building the main screen, so the next started activity comes
        // from the tap.
        org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
        PlatformStandIn.tap(main.findViewById(R.id.btnMsg));
        PlatformStandIn.opened(main, com.renlevio.transport.driver.ui.login.ATSmSLogin.class);
    }

    @SuppressWarnings("unchecked")
    private static List<MessageBean> data(PagerRecyclerView list) {
        // The cast is unchecked; the list's adapter is taken to be a BaseQuickAdapter of
        // MessageBean.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<MessageBean, ?>) list.getListView().getAdapter()).getData();
    }

    private static int positionOf(PagerRecyclerView list, int id) {
        List<MessageBean> data = data(list);
        for (int i = 0; i < data.size(); i++) {
            if (String.valueOf(id).equals(data.get(i).getId())) {
                return i;
            }
        }
        // Fails with the missing id, not with a bad index later.
        throw new AssertionError("message " + id + " not listed");
    }

    private static void click(PagerRecyclerView list, int position) {
        RecyclerView view = list.getListView();
        // Measured and laid out at a fixed 1080 by 4000 pixels so that rows get view holders;
        // findViewHolderForAdapterPosition returns null for a position with no laid-out holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        PlatformStandIn.tap(view.findViewHolderForAdapterPosition(position).itemView);
    }
}
