package com.renlevio.transport.driver.mine;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.ui.auth.ATAddDriverLicense;
import com.renlevio.transport.driver.ui.auth.ATAuthInfoNew;
import com.renlevio.transport.driver.ui.auth.ATAuthSuccess;
import com.renlevio.transport.driver.ui.mine.ATAddAddress;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.mine.ATAddTruckUpload;
import com.renlevio.transport.driver.ui.mine.ATEnterprise;
import com.renlevio.transport.driver.ui.mine.ATEvaluationDetail;
import com.renlevio.transport.driver.ui.mine.ATMyAddress;
import com.renlevio.transport.driver.ui.mine.SearchAddressActivity;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Screens nothing in the app opens, opened by their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class UnlinkedScreensTest {
    /** A phone of this class only: its trucks are its own. */
    private static final String OWNER = "13812000007";

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @org.junit.Before
    @org.junit.After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void otherAuthScreensOpenAndLeadOn() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATAuthInfoNew info = Screens.openByManifest(ATAuthInfoNew.class, new Intent());
        Screens.tap(info, R.id.btnAddTruck);
        Screens.next(info, ATAddTruck.class);

        ATAuthSuccess success = Screens.openByManifest(ATAuthSuccess.class, new Intent());
        Screens.tap(success, R.id.button);
        assertTrue(success.isFinishing());

        // Opened without extras, the licence screen must stay open rather than finish at once.
        assertFalse(Screens.openByManifest(ATAddDriverLicense.class, new Intent()).isFinishing());
    }

    @Test
    public void addressesListAndTheNewOneTakesAPlace() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMyAddress mine = Screens.openByManifest(ATMyAddress.class, new Intent());
        // The seeded driver has ten addresses.
        assertEquals(10, Screens.rows(mine, R.id.listView));
        Screens.tap(mine, R.id.btnAdd);
        ATAddAddress add = Screens.next(mine, ATAddAddress.class);

        Screens.tap(add, R.id.layoutCity);
        Screens.pickFirstPlace();
        // Once the first place in the picker is taken, the city label starts with that province
        // and city written together.
        assertTrue(Screens.text(add, R.id.tvCity).startsWith("北京市北京市"));

        SearchAddressActivity search = Screens.openByManifest(SearchAddressActivity.class, new Intent());
        Screens.type(search, R.id.et_search, "望京");
        // One second of idle time lets any delayed search run; the list is still expected to be
        // empty.
        Screens.idleFor(1);
        assertEquals(0, Screens.rows(search, R.id.address_list));
    }

    @Test
    public void olderTruckScreenAddsATruckAndDeletesIt() {
        PlatformStandIn.signInBySms(OWNER);
        ATAddTruckUpload add = Screens.openByManifest(ATAddTruckUpload.class,
                new Intent().putExtra("mobile", "京D12345").putExtra("type", PlateColor.YELLOW));
        Screens.tap(add, R.id.btnConfirm);
        // With no photos yet, confirm is refused with the front-licence toast before any other
        // field is checked.
        assertEquals("请上传行驶证正面", ShadowToast.getTextOfLatestToast());

        Screens.tap(add, R.id.drivingLicense);
        Screens.photoTaken(add);
        Screens.tap(add, R.id.drivingLicenseBack);
        Screens.photoTaken(add);
        Screens.type(add, R.id.etOwner, "周七");
        Screens.tap(add, R.id.btnConfirm);
        // Both licence photos and the owner are now set, so the next missing field reported is the
        // tonnage.
        assertEquals("请选择车辆吨位", ShadowToast.getTextOfLatestToast());

        Screens.tap(add, R.id.tvTruckWeight);
        // The tonnage choices are shown in a dialog's list; tapping its first child picks the
        // first one.
        Screens.tap(((androidx.recyclerview.widget.RecyclerView) PlatformStandIn.dialogWith(R.id.rv_select_list)
                .findViewById(R.id.rv_select_list)).getChildAt(0));
        Screens.tap(add, R.id.tvTruckAddress);
        Screens.pickFirstPlace();
        Screens.tap(add, R.id.btnConfirm);
        // Saving is asynchronous; waiting until the toast differs from the tonnage refusal ensures
        // the next assertion reads the platform's answer.
        PlatformStandIn.waitFor("the answer", () -> !"请选择车辆吨位".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        JsonObject saved = PlatformStandIn.start().store().find("trucks", "plateNumber", "京D12345");
        assertEquals("周七", saved.get("owner").getAsString());
        TruckBean truck = GsonHelper.fromJson(saved.toString(), TruckBean.class);
        // The stored JSON becomes a TruckBean, so the form can be reopened for that truck through
        // its own createIntent.
        ATAddTruckUpload edit = Screens.openByManifest(ATAddTruckUpload.class, ATAddTruckUpload.createIntent(add, truck));
        Screens.tap(edit, R.id.btnDelete);
        // Deletion asks for confirmation in a dialog, and its confirm view must be tapped before
        // the request goes out.
        Screens.tap(PlatformStandIn.dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm));
        PlatformStandIn.waitFor("the deletion", edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion no truck with that plate is left in the store.
        assertNull(PlatformStandIn.start().store().find("trucks", "plateNumber", "京D12345"));
    }

    @Test
    public void enterprisePickedArrivesInTheTruckForm() {
        ATAddTruckUpload add = Screens.openByManifest(ATAddTruckUpload.class,
                new Intent().putExtra("mobile", "京D12345").putExtra("type", PlateColor.YELLOW));
        // The switch is tapped before the company field, in that order.
        Screens.tap(add, R.id.switchGuakao);
        Screens.tap(add, R.id.etCompanyOwner);
        // The lambda drives the enterprise picker that the form starts, and the picked name must
        // come back into the form's field.
        PlatformStandIn.forResult(add, ATEnterprise.class, pick -> Screens.click(pick.findViewById(R.id.listView), "示例乙集团"));
        assertEquals("示例乙集团", Screens.text(add, R.id.etCompanyOwner));
    }

    @Test
    public void evaluationDetailShowsTheEvaluationOrClosesWithoutOne() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        JsonObject seeded = PlatformStandIn.start().store().find("evaluations", "id", "1");
        EvaluateBean bean = GsonHelper.fromJson(seeded.toString(), EvaluateBean.class);
        ATEvaluationDetail detail = Screens.openByManifest(ATEvaluationDetail.class, new Intent().putExtra("data", bean));
        assertEquals("5分", Screens.text(detail, R.id.tvScore));
        assertEquals("司机准时，服务好", Screens.text(detail, R.id.tvRemark));
        assertEquals("服务态度：5星", Screens.text(detail, R.id.tvDes));
        assertEquals("京B54321", Screens.text(detail, R.id.tvPlateNumber));
        // Tapping the order row opens the order detail, whose parcelable extra must carry the
        // evaluation's waybill.
        Screens.tap(detail, R.id.layoutOrder);
        assertEquals("WB1003", ((com.renlevio.transport.driver.entity.OrderListBean) Screens.next(detail, ATOrderDetail.class)
                .getIntent().getParcelableExtra("data")).getWaybillNo());

        // Without a "data" extra the screen finishes itself at once.
        assertTrue(Screens.openByManifest(ATEvaluationDetail.class, new Intent()).isFinishing());
    }
}
