/*
 * Opens ATScan by its intent and hands its camera scan decoded QR results, checking which texts
 * lead to the cargo detail. code wraps a text in a result that has no raw bytes or points. A cargo
 * code opens the detail and finishes the scanner. Other texts start nothing, and the scanner stays
 * open.
 */
package com.renlevio.transport.driver.cargo;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.ATScan;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scanner. Nothing in the app opens it, so it is opened by its manifest entry; its camera
 * is handed the code a frame would carry.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    private static ATScan scanner() {
        // Each call opens a new scanner, which Screens closes after the test.
        return Screens.open(ATScan.class, new Intent(RuntimeEnvironment.getApplication(), ATScan.class));
    }

    private static Result code(String text) {
        // Only the text and the QR format are set. The raw bytes and result points are null.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    @Test
    public void scanningACargoCodeOpensItsDetail() {
        // The driver is signed in so that the detail opened by the scan can load.
        PlatformStandIn.signIn(PlatformStandIn.DRIVER);
        ATScan scan = scanner();
        scan.getCameraScan().feed(code("cargoSource:" + CargoDetailTest.NEGOTIABLE));

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ATCargoDetail.class.getName(), next.getComponent().getClassName());
        // The scanner finishes once it has handed the cargo over.
        assertTrue(scan.isFinishing());
        ATCargoDetail detail = Screens.open(ATCargoDetail.class, next);
        // The owner's name from the seeded data appearing shows that the scanned cargo has loaded.
        Screens.waitFor("the scanned cargo", () -> Screens.text(detail.getWindow().getDecorView(), "赵丽") != null);
    }

    /** A code without "cargoSource", or with more than one colon, opens nothing and the scanner stays. */
    @Test
    public void aCodeThatIsNoCargoOpensNothing() {
        // Each text gets its own scanner. The text is also the assertion message, so a failure
        // names the code that caused it.
        for (String text : new String[]{"https://example.com/app", "cargoSource:1007:1"}) {
            ATScan scan = scanner();
            scan.getCameraScan().feed(code(text));

            assertNull(text, shadowOf(scan).getNextStartedActivity());
            assertFalse(text, scan.isFinishing());
        }
    }
}
