package com.renlevio.transport.driver.mine;

import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.mine.ATMyTrucks;
import com.renlevio.transport.driver.ui.mine.ATTruckStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My trucks: the list, a truck under review, adding one. */
@RunWith(RobolectricTestRunner.class)
public class TruckTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @org.junit.Before
    @org.junit.After
    public void close() {
        Screens.closeAll();
    }

    private static ATMyTrucks myTrucks() {
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATMyTrucks trucks = Screens.open(ATMyTrucks.class);
        // Rows arrive asynchronously, so without this wait the tests could read an empty list.
        PlatformStandIn.waitFor("the trucks", () -> Screens.rows(trucks, R.id.listView) > 0);
        return trucks;
    }

    @Test
    public void myTrucksListsTheTrucksAndOpensTheReviewStatus() {
        ATMyTrucks trucks = myTrucks();
        assertTrue(Screens.rows(trucks, R.id.listView) >= 2);
        Screens.click(trucks.findViewById(R.id.listView), "京B54321");
        Screens.next(trucks, ATTruckStatus.class);
    }

    @Test
    public void addingATruckNeedsARecognisedLicence() {
        ATMyTrucks trucks = myTrucks();
        Screens.tap(trucks, R.id.btnAdd);
        ATAddTruck add = Screens.next(trucks, ATAddTruck.class);

        Screens.tap(add, R.id.drivingLicenseMain);
        Screens.photoTaken(add);
        // Waiting for the recognition failure toast first keeps it from being mistaken for the
        // confirm toast checked below.
        PlatformStandIn.waitFor("the OCR answer", () -> "未能识别到行驶证，请重新上传！".equals(ShadowToast.getTextOfLatestToast()));

        Screens.type(add, R.id.etPlateNo, "京C12345");
        Screens.tap(add, R.id.btnConfirm);
        assertEquals("请上传行驶证正面", ShadowToast.getTextOfLatestToast());
    }
}
