/*
 * Shows SelectActivityCityDialog over ATTask with no default city. Its callback stores the chosen
 * CityActivity in an AtomicReference. Confirming with nothing selected must give a toast and leave
 * the reference null. Selecting the second city and confirming must fill the reference and store
 * the same city under the selected_city_activity key.
 */
package com.renlevio.transport.driver.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.PlatformStandIn;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.ui.activity.dialog.SelectActivityCityDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The dialog to choose the city whose activity to join. Nothing in the app opens it; it is
 * shown over a screen as its callers' code would: a builder with no default city and a callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {

    @BeforeClass
    public static void platform() {
        PlatformStandIn.start();
    }

    @Test
    public void choosingACityJoinsItsActivity() {
        PlatformStandIn.signInBySms("13900130651");
        ATTask screen = Act.open(ATTask.class);
        // Stays null until the dialog's callback runs with a confirmed city.
        AtomicReference<CityActivity> chosen = new AtomicReference<>();
        SelectActivityCityDialog.Builder builder = new SelectActivityCityDialog.Builder(screen)
                .setDefaultCity(null)
                .setCallBack(new ActivitySimpleCallBack<CityActivity>() {
                    @Override
                    public void onCallBack(CityActivity city) {
                        chosen.set(city);
                    }
                });
        // The list is looked up after show(), and its cities load later, hence the wait for at
        // least two entries.
        builder.show();
        RecyclerView list = builder.findViewById(R.id.listView);
        PlatformStandIn.waitFor("the cities", () -> list.getAdapter().getItemCount() >= 2);

        PlatformStandIn.tap(builder.findViewById(R.id.btnConfirm));
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // A confirm without a selection must not reach the callback.
        assertNull(chosen.get());

        PlatformStandIn.tap(Act.inRow(list, 1, 0));
        // After tapping row 1, its icon view turns visible as the selection mark.
        assertEquals(View.VISIBLE, Act.inRow(list, 1, R.id.icon).getVisibility());
        PlatformStandIn.tap(builder.findViewById(R.id.btnConfirm));
        PlatformStandIn.waitFor("the choice", () -> chosen.get() != null);
        assertEquals("上海市", chosen.get().getAreaAppName());
        // The same choice is also saved under selected_city_activity and read back here as a
        // CityActivity.
        assertEquals("上海市", SpUtils.getObject("selected_city_activity", CityActivity.class).getAreaAppName());
    }
}
