/*
 * Collects string names used as keys: the stored-setting keys in SP, service names, response and
 * request field names, extra keys and data dictionary types. Every field is a static final String
 * set to a literal, so each one is a compile-time constant. The compiler copies the value into
 * code that uses it, and reading one does not initialize the class. Changing a value takes effect
 * only in code recompiled against it.
 */
package com.renlevio.transport.base.constants;

public class StaticConstant {

    /**
     * Each value is the literal key string, mixed casing included (Has_often_route,
     * myLastLocation), not the constant's name. Editing a value changes which stored entry the
     * code that uses it reads and writes.
     */
    public static class SP {
        public static final String SPLASH_AD_WIDTH = "splash_width";
        public static final String SPLASH_AD_HEIGTH = "splash_height";
        public static final String APP_AD_CONFIG = "app_adconfig";
        public static final String APP_FIRST_INSTALL = "first_install";
        public static final String APP_VERSION_CODE = "app_version";
        public static final String USER_INFO = "user_info";
        public static final String SELECT_TRUCK_TYPE = "select_truck_type";
        public static final String MOBILE_NUMBER = "mobile_number";
        public static final String NEW_VERSION = "new_version";
        public static final String PRIVACY_STATE = "privacy_state";
        public static final String HAS_OFTEN_ROUTE = "Has_often_route";
        public static final String LAST_CHECK_UPGRADE_TIME = "last_check_upgrade_time";

        public static final String ACCESS_TOKEN = "access_token";
        /**
         * The constant's name and its value differ, and code gets the value HY-TOKEN. Renaming the
         * constant therefore leaves the key unchanged.
         */
        public static final String AUTHORIZATION = "HY-TOKEN";
        public static final String REFRESH_TOKEN_TIME = "refresh_token_time";

        public static final String MY_LAST_LOCATION = "myLastLocation";
        public static final String ROUTE_START_ADDRESS_HISTORY = "route_start_address_history";
        public static final String ROUTE_END_ADDRESS_HISTORY = "route_end_address_history";
        public static final String SELECTED_TRUCK = "cargo_selected_truck";
        public static final String MY_AUTH_INFO = "myAuthInfo";
        public static final String QINIU_HOST = "qiniuHost";
        public static final String MY_EVALUATE_DATA = "myEvaluateData";
        public static final String DEVICE_OAID = "device_oaid";
        public static final String JPUSH_ALIAS_IS_CONFIGURED = "jpush_alias_is_configured";
        public static final String JPUSH_TAG_IS_CONFIGURED = "jpush_tag_is_configured";
        public static final String SERVICE_CONFIG = "service_config";
        public static final String MY_WALLET_SATUS = "myWalletStatus";
        public static final String MY_WALLET_BALANCE = "myWalletBalance";
        public static final String MY_BANKCARD = "myBankcard";
        public static final String SELECTED_CITY_ACTIVITY= "selected_city_activity";
        public static final String TASK_TACTIVITY_INFO = "taskActivityInfo";
        public static final String TASK_SCORE = "taskScore";

        public static final String TTS_NOTIFICATION_ISENABLE = "tts_notification_enable";

        public static final String REQUEST_LOCATION_COUNT = "request_location_count";
        public static final String HAS_GET_INSTALLPARAMS = "Has_Get_InstallParams";
        public static final String CALL_CARRIERPHONE_TASKID = "call_carrierphone_taskId";

    }

    /**
     * Holds string names and is unrelated to Actions.Service, whose fields are short numbers.
     */
    public static class Service {
        public static final String PROPERTY_RIGHTS = "PropertyRights";
        public static final String ACCIDENT_RIGHTS = "AccidentRights";
        public static final String LEGAL_SERVICES = "LegalServices";
        public static final String COUNSELOR = "Counselor";
        public static final String DRIVING_LICENSE_UPGRADE = "DrivingLicenseUpgrade";
        public static final String HIGH_INTEREST_RATE_RELIEF = "HighInterestRateRelief";
        public static final String CAR_LOANS = "CarLoans";
        public static final String STOP_AND_HANG_INTEREST = "StopAndHangInterest";
    }

    public static class Response {
        public static final String CODE = "code";
        public static final String MESSAGE = "message";
        public static final String DATA = "data";
    }

    public static class RequestParam {
        public static final String PAGE_NUMBER = "pageNumber";
        public static final String PAGE_SIZE = "pageSize";
        public static final String TIMESTAMP = "timestamp";
    }

    public static class Extra {
        /**
         * Extra.DATA and Response.DATA are separate constants that hold the same string, data, so
         * editing one does not change the other.
         */
        public static final String DATA = "data";
        public static final String NOTIFICATION_EXTRA = "notification_extra";
        public static final String FILE_PROVIDER = ".provider";
        public static final String MOBILE = "mobile";
        public static final String PAGER = "pager";
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
    }

    public static class DataDictionaryType {
        public static final String POSITION_CLASSIFY = "positionClassify";
        public static final String DRIVER_LICENSE =  "driverLicense";
    }
}
