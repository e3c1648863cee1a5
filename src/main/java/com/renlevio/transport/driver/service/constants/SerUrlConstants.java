package com.renlevio.transport.driver.service.constants;

import com.renlevio.transport.base.constants.UrlConstants;

/**
 * Addresses of the services tab, built on {@link UrlConstants#HOST_URL}. A constant that ends
 * with "/" takes a value appended by its caller.
 */
public class SerUrlConstants {

    /** Service-tab settings. */
    public static final String SER_INDEX_SETTING = UrlConstants.HOST_URL + "service/settings";
    /** The cellphone is appended; answers the ETC page address in "data". */
    public static final String ETC_URL = UrlConstants.HOST_URL + "service/etc/";

    public static class Service {
        public static final String SERVICE_HOME_MENU = UrlConstants.HOST_URL + "service/menu";
        /** Answers the fuel page address in "data.url". */
        public static final String SERVICE_HOME_OIL = UrlConstants.HOST_URL + "service/oil";
        public static final String FREIGHT_RATE_URL = UrlConstants.HOST_URL + "service/freightRate";
        public static final String PASSPORT_URL = UrlConstants.HOST_URL + "service/passport";
    }

    public static class Law {
        public static final String ACCIDENT_URL = UrlConstants.HOST_URL + "law/accident";
        public static final String FENERATION_URL = UrlConstants.HOST_URL + "law/generation";
        public static final String DRIVING_LICENSE_URL = UrlConstants.HOST_URL + "law/drivingLicense";
        public static final String SUSPENSIONOFINTEREST_URL = UrlConstants.HOST_URL + "law/suspensionOfInterest";
        public static final String HOUSE_UNFINISHED_URL = UrlConstants.HOST_URL + "law/houseUnfinished";
        public static final String HOUSE_LOAN_URL = UrlConstants.HOST_URL + "law/houseLoan";
        public static final String CAR_LOAN_URL = UrlConstants.HOST_URL + "law/carLoan";
        public static final String LAWALLIANCEBUSINESS_URL = UrlConstants.HOST_URL + "law/allianceBusiness";
        public static final String BUSINESSDOCTOR_URL = UrlConstants.HOST_URL + "law/businessDoctor";
        public static final String URL_DRUNKEN_DRIVING_CONSULTING = UrlConstants.HOST_URL + "law/consulting";
        public static final String URL_NUMBER_OF_TIMES = UrlConstants.HOST_URL + "law/times";
    }
}
