package com.renlevio.transport.driver.settings;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dispute.ATDispute;
import com.renlevio.transport.driver.ui.dispute.ATDisputeHistory;
import com.renlevio.transport.driver.ui.dispute.ATSelectDisputeOrder;
import com.renlevio.transport.driver.ui.dispute.FragmentDispute;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.service.ATCustomerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Customer service: complain about a waybill, and the complaints filed and received. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Before
    public void signIn() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
    }

    private static List<?> rows(RecyclerView list) {
        return list.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static List<JsonObject> complaints() {
        return PlatformStandIn.start().store().all("complaints");
    }

    @Test
    public void complaintOnAWaybillIsFiled() {
        ATCustomerService service = Robolectric.buildActivity(ATCustomerService.class).setup().visible().get();
        PlatformStandIn.tap(service.findViewById(R.id.layoutDispute));
        ATSelectDisputeOrder select = Robolectric.buildActivity(ATSelectDisputeOrder.class,
                PlatformStandIn.opened(service, ATSelectDisputeOrder.class)).setup().visible().get();
        RecyclerView orders = ((PagerRecyclerView) select.findViewById(R.id.listView)).getListView();
        PlatformStandIn.waitFor("the waybills open to complaint", () -> !rows(orders).isEmpty());

        orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        orders.layout(0, 0, 1080, 4000);
        PlatformStandIn.tap(orders.findViewHolderForAdapterPosition(0).itemView);
        PlatformStandIn.opened(select, ATOrderDetail.class);
        PlatformStandIn.tap(orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button));
        Dialog wait = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        PlatformStandIn.tap(wait.findViewById(R.id.tv_ui_confirm));
        ATDispute dispute = Robolectric.buildActivity(ATDispute.class, PlatformStandIn.opened(select, ATDispute.class)).setup().visible().get();

        String waybill = dispute.<android.widget.TextView>findViewById(R.id.tvOrderNo).getText().toString().replace("运单编号：", "");
        PlatformStandIn.tap(dispute.findViewById(R.id.btnConfirm));
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dispute.findViewById(R.id.inputView)).setText("货主未按约定时间装货");
        PlatformStandIn.tap(dispute.findViewById(R.id.btnConfirm));
        assertEquals("请选择投诉类型", ShadowToast.getTextOfLatestToast());

        ViewGroup types = dispute.findViewById(R.id.layoutType);
        PlatformStandIn.tap(types.getChildAt(0));
        int before = complaints().size();
        PlatformStandIn.tap(dispute.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the complaint filed", () -> complaints().size() == before + 1);
        JsonObject filed = complaints().get(before);
        assertEquals(waybill, filed.get("waybillNo").getAsString());
        assertEquals("货主未按约定时间装货", filed.get("content").getAsString());
        assertFalse(filed.get("complaintType").getAsString().isEmpty());
    }

    @Test
    public void complaintsFiledAndReceivedAreListed() {
        ATCustomerService service = Robolectric.buildActivity(ATCustomerService.class).setup().visible().get();
        PlatformStandIn.tap(service.findViewById(R.id.layoutProgress));
        ATDisputeHistory history = Robolectric.buildActivity(ATDisputeHistory.class,
                PlatformStandIn.opened(service, ATDisputeHistory.class)).setup().visible().get();
        PlatformStandIn.waitFor("the received complaints", () -> received(history) != null
                && !rows(((PagerRecyclerView) received(history).requireView().findViewById(R.id.listView)).getListView()).isEmpty());
    }

    /** The "received" page, once the pager has made it. */
    private static Fragment received(ATDisputeHistory history) {
        com.google.android.material.tabs.TabLayout tabs = history.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDispute && f.getArguments().getInt("type") == 1 && f.getView() != null) {
                return f;
            }
        }
        return null;
    }
}
