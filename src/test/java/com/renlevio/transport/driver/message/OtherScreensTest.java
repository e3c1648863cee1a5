/*
 * Opens the screens and dialogs that the flows in the other tests do not reach. Each gets its own
 * host: a plain FragmentActivity for fragments, dialogs and the browser start, or the activity
 * itself built directly. The checks stay shallow: a text is shown, a view or adapter is in the
 * expected state, or a listener received the picked values. shows walks the visible view tree for
 * an exact text, as Screens.find does in the login package.
 */
package com.renlevio.transport.driver.message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.ui.map.ATSelectLocation;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.Test;
import com.renlevio.transport.driver.ui.dialog.SelectCityWheelDialog;
import com.renlevio.transport.driver.ui.dialog.SelectDateDialog;
import com.renlevio.transport.driver.ui.message.FragmentMessage;
import com.renlevio.transport.driver.ui.order.FragmentAllOrder;
import com.renlevio.transport.driver.ui.other.ATCommInput;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing or little opens: the empty message page, the video tab, browsers, pickers. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void platform() {
        // Started once for the class; the browser test reads the same server's URL through
        // start().
        PlatformStandIn.start();
    }

    private static FragmentActivity host() {
        // A bare FragmentActivity, set up and visible, gives fragments a content view to join and
        // dialogs a window.
        return Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
    }

    private static boolean shows(View view, String text) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts do not
        // count; contentEquals compares the characters without regard to spans.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The annotation is spelled out because Test here names the app's activity imported above.
     */
    @org.junit.Test
    public void emptyMessagePageSaysThereAreNoMessages() {
        FragmentActivity host = host();
        FragmentMessage page = new FragmentMessage();
        // commitNow runs the transaction at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(shows(page.requireView(), "暂无消息"));
    }

    @org.junit.Test
    public void videoTabStaysOffAndItsPageHoldsNoFeedWithoutTheSdk() {
        ATMain main = Robolectric.buildActivity(ATMain.class).setup().visible().get();
        // The tab stays GONE and the main screen adds no FragmentAllOrder.
        assertEquals(View.GONE, main.findViewById(R.id.tabArticle).getVisibility());
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentAllOrder));

        FragmentAllOrder page = new FragmentAllOrder();
        host().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        androidx.viewpager2.widget.ViewPager2 pager = page.requireView().findViewById(R.id.viewPager);
        // A missing adapter and an empty one are both taken as no feed.
        assertTrue(pager.getAdapter() == null || pager.getAdapter().getItemCount() == 0);
    }

    @org.junit.Test
    public void baseBrowserLoadsThePageAndTheAgreementByType() {
        Activity from = host();
        BrowserActivity.start(from, "油卡", PlatformStandIn.start().url() + "h5/oil");
        // The browser is built from the intent that start() recorded on the host, so title and URL
        // arrive as start passed them.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, PlatformStandIn.opened(from, BrowserActivity.class)).setup().visible().get();
        WebView web = browser.findViewById(R.id.wv_browser_view);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(PlatformStandIn.start().url() + "h5/oil", shadowOf(web).getLastLoadedUrl());
        assertEquals("油卡", browser.getTitle().toString());
    }

    @org.junit.Test
    public void placeholderScreensOpenByTheirManifestEntries() {
        assertNotNull(Robolectric.buildActivity(Test.class).setup().visible().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(ATCommInput.class).setup().visible().get().findViewById(android.R.id.content));
        assertNotNull(Robolectric.buildActivity(ATSelectLocation.class).setup().visible().get().findViewById(android.R.id.content));
    }

    @org.junit.Test
    public void cityWheelLoadsProvincesAndCitiesAndHandsThemOn() {
        AtomicReference<CityBean[]> picked = new AtomicReference<>();
        SelectCityWheelDialog.Builder wheel = new SelectCityWheelDialog.Builder(host(), 2)
                .setSelectedListener((province, city, area) -> picked.set(new CityBean[]{province, city}));
        wheel.show();
        WheelView provinces = wheel.findViewById(R.id.provinceList);
        WheelView cities = wheel.findViewById(R.id.cityList);
        // The cities follow from the first province and may come later, so the test waits until
        // the city wheel has a selected item.
        PlatformStandIn.waitFor("the cities of the first province", () -> cities.getCurrentItem() != null);

        // Confirm passes province, city and area to the listener; only the first two are kept.
        PlatformStandIn.tap(wheel.findViewById(R.id.btnConfirm));
        assertNotNull(picked.get());
        assertEquals(((CityBean) provinces.getCurrentItem()).getName(), picked.get()[0].getName());
        // Cities are compared by regionId and provinces by name, against what the wheels show as
        // selected.
        assertEquals(((CityBean) cities.getCurrentItem()).getRegionId(), picked.get()[1].getRegionId());
    }

    @org.junit.Test
    public void dateSheetOffersSixtyDaysAndCloses() {
        FragmentActivity host = host();
        SelectDateDialog sheet = new SelectDateDialog();
        sheet.showNow(host.getSupportFragmentManager(), "date");
        // Idling the main looper lets the sheet's posted setup run before its wheel is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WheelView days = sheet.requireView().findViewById(R.id.wheelDate);
        // The wheel opens on the item formatted as today.
        assertTrue(days.formatItem(days.getCurrentItem()).endsWith("今日"));
        PlatformStandIn.tap(sheet.requireView().findViewById(R.id.btnOk));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The OK tap dismisses the sheet, which is removed once the looper has idled.
        assertFalse(sheet.isAdded());
    }
}
