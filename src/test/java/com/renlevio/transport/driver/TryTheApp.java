/*
 * Starts the app from a launcher intent, agrees to the privacy terms and waits until the main
 * screen shows a filled cargo list. It then prints every non-empty text shown and draws the screen
 * into a PNG. The server, taps and waiting come from PlatformStandIn, and StartTest.filledList
 * decides when the screen is ready. NATIVE graphics mode makes Robolectric really draw, so the
 * picture holds the screen's pixels.
 */
package com.renlevio.transport.driver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.other.ATSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not part of the test run (its name doesn't end in Test): starts the app as the launcher does,
 * against the platform stand-in, agrees to the privacy terms, and prints the texts the main
 * screen shows, then writes it to target/main-screen.png. Run it with
 * {@code mvn -B test -Dtest=TryTheApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryTheApp {

    @Test
    public void showTheMainScreen() throws IOException {
        PlatformStandIn.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ATSplash.class);
        ATSplash splash = Robolectric.buildActivity(ATSplash.class, intent).setup().visible().get();
        // The consent dialog is found by its agree button.
        PlatformStandIn.tap(PlatformStandIn.dialogWith(R.id.btnAgree).findViewById(R.id.btnAgree));
        shadowOf(Looper.getMainLooper()).idle();
        ATMain main = Robolectric.buildActivity(ATMain.class, shadowOf(splash).getNextStartedActivity())
                .setup().visible().get();
        View screen = main.getWindow().getDecorView();
        PlatformStandIn.waitFor("the cargo list", () -> StartTest.filledList(screen) != null);

        // The texts are gathered into one string so they print as a single block.
        StringBuilder texts = new StringBuilder("Main screen shows:\n");
        collectTexts(screen, texts);
        System.out.println(texts);

        // Measuring and laying out at a fixed 1080x1920 gives the picture a known size, matching
        // the bitmap below.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This relative path resolves against the working directory; if target is missing there,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Any TextView subclass counts, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
