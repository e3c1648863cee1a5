/*
 * Checks that SpUtils.clear() drops the session, meaning the access token, the stored user record
 * and the cached user, while each device-level key in KEPT keeps its value.
 */
package com.renlevio.transport.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.renlevio.transport.base.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    /** Device-level flags that survive a logout. */
    private static final String[] KEPT = {"first_install", "privacy_state", "mobile_number",
            "Has_Get_InstallParams", "app_version", "Has_often_route", "app_adconfig"};

    @Test
    public void clearKeepsListedKeysOnly() {
        for (String key : KEPT) {
            SpUtils.putString(key, "v");
        }
        SpUtils.putString("access_token", "tok");
        UserInfoBean user = new UserInfoBean();
        user.setId("42");
        // This gives clear() a cached user to drop; the last assertion expects getUserInfo() to
        // fall back to a user whose id is NULL_ID afterwards.
        SpUtils.setCurrentUser(user);

        SpUtils.clear();

        for (String key : KEPT) {
            // The key is the message, so a failure names the kept key that was lost.
            assertEquals(key, "v", SpUtils.getString(key, null));
        }
        assertFalse(SpUtils.containsKey("access_token"));
        assertFalse(SpUtils.containsKey("user_info"));
        // The cached user goes too.
        assertEquals(UserInfoBean.NULL_ID, SpUtils.getUserInfo().getId());
    }
}
