package com.renlevio.transport.base.config;

import com.renlevio.transport.base.BuildConfig;
import com.renlevio.transport.base.constants.UrlConstants;

/**
 * App-wide settings. Page addresses hang off UrlConstants.HOST_URL; the policy keys are the types
 * appended to UrlConstants.Dict.URL_PROTOCOL.
 */
public class AppConfig {

    /** Owner-welfare page opened from the service tab. */
    public static final String URL_CZFL = UrlConstants.HOST_URL + "h5/welfare";
    /** Share page of a cargo; the cargo id is appended. */
    public static final String CARGO_SHARE_URL = UrlConstants.HOST_URL + "h5/cargo?id=";
    /** Share page of the freight-rate tool. */
    public static final String FREIGHT_RATE_SHARE_URL = UrlConstants.HOST_URL + "h5/freightRate";
    /** Customer-service phone number. */
    public static final String SERVICE_MOBILE = "400-000-0000";

    /** Policy types. */
    public static final String USERAGREEMENT = "user_agreement";
    public static final String PRIVACYPOLICY = "privacy_policy";
    public static final String WALLET_POLICY = "wallet_policy";
    public static final String SERVICE_MONEY_POLICY = "service_money_policy";

    /** When true, login waits for the user info before leaving the login screen. */
    public static boolean loginUserinfo = false;
    /** When true, payments send the test amount "1". */
    public static boolean testMoney = false;

    private AppConfig() {
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
