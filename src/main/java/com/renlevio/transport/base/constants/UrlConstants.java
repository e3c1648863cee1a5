package com.renlevio.transport.base.constants;

/**
 * Server addresses, grouped by area. Every address hangs off {@link #HOST_URL}, which the system
 * property "app.host.url" sets (tests point it at the stand-in server). A constant that ends with
 * "/" or "=" takes a value appended by its caller; one that ends with "?" takes a query the caller
 * appends (with or without its own leading "?"); DATA_CLICK_STATISTICS is a String.format pattern.
 */
public class UrlConstants {

    /** Base address of the platform's API; always ends with "/". */
    public static final String HOST_URL = System.getProperty("app.host.url", "http://127.0.0.1:8686/");

    /**
     * Account, profile, password, phone, evaluation, statistics, follow and VIP addresses, all
     * under user/. Three constants end in "/" and need a path segment before use:
     * GET_USER_EXTRA_INFO + "15" gives HOST_URL + "user/extra/15", and leaving the segment off
     * addresses the bare user/extra/ path.
     */
    public static class User {
        public static final String LOGIN = HOST_URL + "user/login";
        /** Query appended: HttpParams.getParams(). */
        public static final String LOGIN_WECHAT = HOST_URL + "user/login/wechat";
        public static final String ONKEY_LOGIN = HOST_URL + "user/login/onekey";
        public static final String GET_MY_USER_INFO = HOST_URL + "user/me";
        /** The cellphone is appended. */
        public static final String USER_INFO = HOST_URL + "user/info/";
        /** The user id is appended. */
        public static final String GET_USER_EXTRA_INFO = HOST_URL + "user/extra/";
        public static final String UPDATE_USERINFO = HOST_URL + "user/update";
        public static final String COMPLETE_USERINFO = HOST_URL + "user/complete";
        public static final String AUTH = HOST_URL + "user/auth";
        /** Answers the address of the identity page in "data". */
        public static final String AUTH_URL = HOST_URL + "user/auth/url";
        public static final String CHANGE_PASSWORD = HOST_URL + "user/password/change";
        public static final String RESET_PASSWORD = HOST_URL + "user/password/reset";
        public static final String CHANGE_PHONE = HOST_URL + "user/phone/change";
        public static final String VALIDATE_PHONE = HOST_URL + "user/phone/validate";
        public static final String LOG_OFF = HOST_URL + "user/logoff";
        public static final String CARRIER_INFO = HOST_URL + "user/carrier/info";
        public static final String CARRIER_EVALUATE_LIST = HOST_URL + "user/carrier/evaluate/list";
        /** The user id is appended. */
        public static final String MY_EVALUTE_TITLE_DATE = HOST_URL + "user/evaluate/summary/";
        public static final String NOTEVALUATE_LIST = HOST_URL + "user/evaluate/pending";
        public static final String RECEIVE_EVALUATE_LSIT = HOST_URL + "user/evaluate/received";
        public static final String MY_EVALUATE_LIST = HOST_URL + "user/evaluate/mine";
        public static final String MY_STATISTICS = HOST_URL + "user/statistics";
        public static final String MY_STATISTICS_URL = HOST_URL + "user/statistics/summary";
        public static final String FOLLOW_URL = HOST_URL + "user/follow/list";
        public static final String FOLLOW_CARRIER = HOST_URL + "user/follow/add";
        public static final String CANCEL_FOLLOW_CARRIER = HOST_URL + "user/follow/cancel";
        public static final String VIP_RANDOM = HOST_URL + "user/vip/random";
    }

    /**
     * SMS-code addresses under sms/. Neither ends in "/", "=" or "?", so by the class rule neither
     * takes an appended value.
     */
    public static class Msg {
        public static final String GET_SMSCODE = HOST_URL + "sms/send";
        public static final String SMG_VALIDATE = HOST_URL + "sms/validate";
    }

    /**
     * Cargo list, detail, negotiation, browse, contact and price addresses under cargo/. The six
     * list addresses differ only in the segments after cargo/list. CARGO_NEGOTIATE,
     * CARGO_CANCEL_ORDER and CARGO_CHANGE_PRICE_HISTORY take the cargo id as a path segment: with
     * id 42, CARGO_CANCEL_ORDER + "42" gives HOST_URL + "cargo/negotiate/cancel/42".
     */
    public static class Cargo {
        public static final String CARGO_LIST = HOST_URL + "cargo/list";
        public static final String FOLLOW_CARGO_LIST = HOST_URL + "cargo/list/follow";
        public static final String CARGO_LIST_SUBSCRIBE_ROUTE = HOST_URL + "cargo/list/route";
        public static final String RECOMMEND_CARGO_LIST = HOST_URL + "cargo/list/recommend";
        public static final String CARGO_LIST_BY_USER = HOST_URL + "cargo/list/user";
        public static final String CARGO_LIST_BY_USER_VIP = HOST_URL + "cargo/list/user/vip";
        /** Query appended after a literal "?". */
        public static final String CARGO_DETAIL = HOST_URL + "cargo/detail";
        /** The cargo id is appended. */
        public static final String CARGO_NEGOTIATE = HOST_URL + "cargo/negotiate/";
        /** The cargo id is appended. */
        public static final String CARGO_CANCEL_ORDER = HOST_URL + "cargo/negotiate/cancel/";
        public static final String CARGO_NEGOTIATE_LIST = HOST_URL + "cargo/negotiate/list";
        public static final String CARGO_BROWSER_RECORD = HOST_URL + "cargo/browse/list";
        public static final String CARGO_ADD_CONTACT_RECORD = HOST_URL + "cargo/contact/add";
        public static final String CARGO_CONTACT_CARRIER = HOST_URL + "cargo/contact/carrier";
        /** The cargo id is appended. */
        public static final String CARGO_CHANGE_PRICE_HISTORY = HOST_URL + "cargo/price/history/";
    }

    /**
     * Six fixed addresses under route/: list, add, update, delete, voice and badge. None ends in
     * "/", "=" or "?", so each is used as it stands.
     */
    public static class Route {
        public static final String OFTEN_ROUTE = HOST_URL + "route/list";
        public static final String OFTEN_ROUTE_ADD = HOST_URL + "route/add";
        public static final String OFTEN_ROUTE_UPDATE = HOST_URL + "route/update";
        public static final String OFTEN_ROUTE_DELETE = HOST_URL + "route/delete";
        public static final String OFTEN_ROUTE_VOICE = HOST_URL + "route/voice";
        public static final String OFTEN_ROUTE_BADGE_NUMBER = HOST_URL + "route/badge";
    }

    /**
     * Waybill addresses under order/. ORDER_DETAIL takes the waybill number and ORDER_BADGE_NUMBER
     * the user id as path segments; ORDER_DETAIL + "W1001" gives HOST_URL + "order/detail/W1001".
     * The payment, load, contract, complaint and evaluation addresses sit one level deeper, under
     * their own prefixes.
     */
    public static class Order {
        public static final String ORDER_LIST = HOST_URL + "order/list";
        /** The waybill number is appended. */
        public static final String ORDER_DETAIL = HOST_URL + "order/detail/";
        public static final String ORDER_CANCEL = HOST_URL + "order/cancel";
        public static final String REMIND_CARRIER_PAYMENT = HOST_URL + "order/remind/payment";
        /** The user id is appended. */
        public static final String ORDER_BADGE_NUMBER = HOST_URL + "order/badge/";
        public static final String PAYMENT_ORDER_LSIT = HOST_URL + "order/payment/list";
        public static final String TOBE_PAYMENT_ORDER_BADGE_NUMBER = HOST_URL + "order/payment/badge";
        public static final String ORDER_POST_LOADINFO = HOST_URL + "order/load";
        public static final String ORDER_POST_UNLOADINFO = HOST_URL + "order/unload";
        public static final String SIGN_THE_CONTRACT = HOST_URL + "order/contract/sign";
        public static final String ORDER_COMPLAINTLIST = HOST_URL + "order/complaint/pending";
        public static final String ORDER_SAVECOMPLAINT = HOST_URL + "order/complaint/save";
        public static final String SEND_COMPLAINTLIST = HOST_URL + "order/complaint/sent";
        public static final String RECEIVE_COMPLAINTLIST = HOST_URL + "order/complaint/received";
        public static final String ORDER_ADD_EVALUATE = HOST_URL + "order/evaluate/add";
        public static final String GET_EVALUATE_BY_ORDER = HOST_URL + "order/evaluate";
    }

    /**
     * Truck addresses under truck/, each a fixed path. CANCEL_CONNECT_TRUCK maps to
     * truck/disconnect, so its path does not repeat its name.
     */
    public static class Truck {
        public static final String MY_TRUCKS = HOST_URL + "truck/list";
        public static final String ADD_TRUCKS = HOST_URL + "truck/add";
        public static final String DELETE_TRUCKS = HOST_URL + "truck/delete";
        public static final String CONNECT_TRUCK = HOST_URL + "truck/connect";
        public static final String CANCEL_CONNECT_TRUCK = HOST_URL + "truck/disconnect";
        public static final String SELL_TRUCK = HOST_URL + "truck/sell";
    }

    /**
     * Wallet, card, payment and VIP addresses. Not all of them sit under wallet/. ORDER_TO_PAY,
     * CARGO_PAY, PAY_BY_BALANCE and the three SMS-code payment addresses sit under pay/, and the
     * last three sit under vip/. START_PAY_BY_SMSCODE, PAY_RESEND_SMSCODE and
     * PAY_BY_SMSCODE_CONFIRM share pay/sms/.
     */
    public static class Wallet {
        public static final String WALLET_BALANCE = HOST_URL + "wallet/balance";
        public static final String WALLET_STATUS_INFO = HOST_URL + "wallet/status";
        public static final String OPEN_WALLET = HOST_URL + "wallet/open";
        public static final String BIND_BANK_CARD = HOST_URL + "wallet/card/bind";
        public static final String BIND_BANK_CARD_CONFIRM = HOST_URL + "wallet/card/bind/confirm";
        public static final String UNBIND_BANK_CARD = HOST_URL + "wallet/card/unbind";
        public static final String MY_BINDED_BANK_CARD = HOST_URL + "wallet/card/list";
        public static final String CHANGE_PAY_PASSWORD = HOST_URL + "wallet/password/change";
        public static final String ORDER_TO_PAY = HOST_URL + "pay/order";
        public static final String CARGO_PAY = HOST_URL + "pay/cargo";
        public static final String START_PAY_BY_SMSCODE = HOST_URL + "pay/sms/start";
        public static final String PAY_RESEND_SMSCODE = HOST_URL + "pay/sms/resend";
        public static final String PAY_BY_SMSCODE_CONFIRM = HOST_URL + "pay/sms/confirm";
        public static final String PAY_BY_BALANCE = HOST_URL + "pay/balance";
        public static final String BILL_LIST_URL = HOST_URL + "wallet/bill/list";
        public static final String BUY_VIP = HOST_URL + "vip/buy";
        public static final String RETURN_VIP = HOST_URL + "vip/return";
        public static final String VIP_PRICE = HOST_URL + "vip/price";
    }

    /**
     * Ad, notice, feedback, rule, upgrade and message addresses across setting/, feedback/ and
     * msg/. When a caller appends its literal "?" to FEEDBACK_LIST and then a query that starts
     * with its own "?", HttpHelper.normalizeUrl turns "feedback/list??page=2" into
     * "feedback/list?page=2".
     */
    public static class Settings {
        public static final String AD_CONFIG = HOST_URL + "setting/ad";
        public static final String NOTICE_URL = HOST_URL + "setting/notice";
        public static final String CANCEL_NOTICE_URL = HOST_URL + "setting/notice/cancel";
        public static final String ADD_FEEDBACK = HOST_URL + "feedback/add";
        /** Query appended after a literal "?". */
        public static final String FEEDBACK_LIST = HOST_URL + "feedback/list";
        public static final String RULE_LIST = HOST_URL + "setting/rules";
        public static final String CHECK_UPGRADE = HOST_URL + "setting/upgrade";
        public static final String MSG_LIST = HOST_URL + "msg/list";
        public static final String MSG_BADGE = HOST_URL + "msg/badge";
        public static final String MSG_READ_STATUS = HOST_URL + "msg/read";
    }

    /**
     * Two fixed addresses under signature/: status and save.
     */
    public static class Signature {
        public static final String URL_IS_SIGNATURE = HOST_URL + "signature/status";
        public static final String URL_SAVE_SIGNATURE = HOST_URL + "signature/save";
    }

    /**
     * Dictionary addresses under dict/. DICT_URL and URL_PROTOCOL take a path segment, so
     * URL_PROTOCOL + AppConfig.PRIVACYPOLICY gives HOST_URL + "dict/protocol/privacy_policy".
     */
    public static class Dict {
        /** Provinces; with "?code=" the children of that region. */
        public static final String GET_CITY = HOST_URL + "dict/city";
        /** The dictionary name is appended. */
        public static final String DICT_URL = HOST_URL + "dict/list/";
        public static final String FEEDBACK_TYPE = HOST_URL + "dict/feedbackType";
        public static final String ROAD_TYPE = HOST_URL + "dict/roadType";
        public static final String EVALUATE_LABEL_LIST = HOST_URL + "dict/evaluateLabel";
        public static final String SERVICE_PHONE = HOST_URL + "dict/servicePhone";
        public static final String SERVICE_PAYMENTTYPE = HOST_URL + "dict/paymentType";
        public static final String SHARE_VIDEO = HOST_URL + "dict/shareVideo";
        /** The protocol type is appended; answers the page address in "data". */
        public static final String URL_PROTOCOL = HOST_URL + "dict/protocol/";
    }

    /**
     * Upload-token, cargo-dialog and click-count addresses under common/. DATA_CLICK_STATISTICS
     * goes through String.format: String.format(DATA_CLICK_STATISTICS, "banner") gives HOST_URL +
     * "common/click?type=banner". HOST_URL is part of that pattern, so a "%" in the host address
     * would also be read as a format directive.
     */
    public static class Common {
        /** Answers the upload token for the file store. */
        public static final String QINIU_TOKEN = HOST_URL + "common/uploadToken";
        public static final String CARGO_ACTIVITY_DIALOG = HOST_URL + "common/cargoDialog";
        /** String.format pattern; %s is the click type. */
        public static final String DATA_CLICK_STATISTICS = HOST_URL + "common/click?type=%s";
    }

    /**
     * Campaign addresses spread over activity/, rank/, lottery/, task/ and product/; the city
     * addresses all share activity/city/. TASK_LIST_ACTIVITY takes the list type and SCORE_HISTORY
     * the activity id as a path segment: SCORE_HISTORY + "8" gives HOST_URL +
     * "task/score/history/8".
     */
    public static class Activity {
        public static final String ACTIVITY_URL = HOST_URL + "activity/task/current";
        public static final String ACTIVITY_DETAIL = HOST_URL + "activity/detail";
        public static final String ACTIVITY_SHARE_URL = HOST_URL + "activity/share/url";
        public static final String SHARE_COMPLETE = HOST_URL + "activity/share/complete";
        public static final String INVITED_MEMBER = HOST_URL + "activity/invited";
        public static final String MINE_HOT_ACTIVITY_BANNER = HOST_URL + "activity/banner";
        public static final String CITY_ACTIVITY_LIST = HOST_URL + "activity/city/list";
        public static final String SELECTED_CITY_ACTIVITY = HOST_URL + "activity/city/selected";
        public static final String SELECT_CITY_ACTIVITY = HOST_URL + "activity/city/select";
        public static final String ATTEND_CITY_ACTIVITY_LIST = HOST_URL + "activity/city/attended";
        public static final String CITY_ACTIVITY_DETAIL = HOST_URL + "activity/city/detail";
        public static final String CITY_ACTIVITY_PROMPT = HOST_URL + "activity/city/prompt";
        public static final String CITY_ACTIVITY_INVITE_MEMBER = HOST_URL + "activity/city/invited";
        public static final String UPLOAD_LOGIN_DURATION_TIME = HOST_URL + "activity/loginTime";
        public static final String RANK_LIST = HOST_URL + "rank/list";
        public static final String RANK_RULE = HOST_URL + "rank/rule";
        public static final String RANK_HISTORY_LIST = HOST_URL + "rank/history";
        public static final String RANK_MY_HISTORY = HOST_URL + "rank/history/mine";
        public static final String RANK_HISTORY_DETAIL_LIST = HOST_URL + "rank/history/detail";
        public static final String LOTTERY_COUNT = HOST_URL + "lottery/count";
        public static final String LOTTERY_DRAW = HOST_URL + "lottery/draw";
        public static final String MY_WIN_RECORD = HOST_URL + "lottery/win/mine";
        public static final String WIN_RECORD = HOST_URL + "lottery/win/list";
        public static final String CHOOSE_PRIZE = HOST_URL + "lottery/prize/choose";
        public static final String TASK_ACTIVITY = HOST_URL + "task/activity";
        /** The list type is appended. */
        public static final String TASK_LIST_ACTIVITY = HOST_URL + "task/list/";
        public static final String COMPLETE_TASK = HOST_URL + "task/complete";
        /** The activity id is appended. */
        public static final String SCORE_HISTORY = HOST_URL + "task/score/history/";
        public static final String TASK_SCORE = HOST_URL + "task/score";
        public static final String COLLECT_SCORE = HOST_URL + "task/score/collect";
        public static final String TASK_STATIC_CLICK = HOST_URL + "task/click";
        public static final String TASK_PRODUCT_LIST = HOST_URL + "product/task";
        public static final String SERVICE_PRODUCT_LIST = HOST_URL + "product/list";
    }

    /**
     * A single fixed address, blacklist/list.
     */
    public static class Blacklist {
        public static final String DRIVER_BLACK_LIST = HOST_URL + "blacklist/list";
    }

    /**
     * Job, enterprise and call-count addresses under job/, plus GET_DATA_DICTIONARY under dict/.
     * That one already ends in "?". Appending "type=2" gives dict/data?type=2. Appending a string
     * that starts with "?" gives dict/data??type=2, which HttpHelper.normalizeUrl folds back to
     * dict/data?type=2.
     */
    public static class DriverRecruit {
        public static final String DRIVER_RECRUIT_LIST = HOST_URL + "job/list";
        public static final String JOB_DETAILS = HOST_URL + "job/detail";
        public static final String COLLECTION_JOB = HOST_URL + "job/collect";
        public static final String CANCEL_COLLECTION_JOB = HOST_URL + "job/collect/cancel";
        public static final String JOB_COLLECTION_LIST = HOST_URL + "job/collect/list";
        public static final String BROWSE_RECORDS = HOST_URL + "job/browse/list";
        public static final String DELETE_BROWSE_RECORDS = HOST_URL + "job/browse/delete";
        public static final String JOB_SWITCH = HOST_URL + "job/switch";
        public static final String SAVE_ENTERPRISE_INFO = HOST_URL + "job/enterprise/save";
        public static final String ENTERPRISE_INFO = HOST_URL + "job/enterprise";
        public static final String RELEASE_JOB = HOST_URL + "job/release";
        public static final String AGAIN_RELEASE_JOB = HOST_URL + "job/release/again";
        public static final String COUNT_CALL_NUMBER_TIMES = HOST_URL + "job/call/count";
        public static final String GET_WARNING_INFO = HOST_URL + "job/warning";
        public static final String DELETE_FAIL_JOB = HOST_URL + "job/delete";
        /** A query follows: "type=x" or params.getParamString(). */
        public static final String GET_DATA_DICTIONARY = HOST_URL + "dict/data?";
    }

    /**
     * Three fixed addresses under recharge/: phone, orders and create.
     */
    public static class PrepaidRecharge {
        public static final String PHONE_BELONGING_TO = HOST_URL + "recharge/phone";
        public static final String RECHARGE_ORDER = HOST_URL + "recharge/orders";
        public static final String RECHARGE = HOST_URL + "recharge/create";
    }

    /**
     * Track addresses under track/, each a fixed path. URL_TRACK_HISTORY (track/history) and
     * TRACK_QUERY_HISTORY (track/query/history) are different paths, as are
     * URL_NEWEST_TRACK_DETAIL (track/newest/detail) and QUERY_NEWEST_TRACK (track/newest).
     */
    public static class TrackQuery {
        public static final String TRACK_QUERY_HISTORY = HOST_URL + "track/query/history";
        public static final String QUERY_IS_NETWORK = HOST_URL + "track/query/network";
        public static final String SUBMIT_INFO = HOST_URL + "track/submit";
        public static final String TRACK_PAY = HOST_URL + "track/pay";
        public static final String CHECK_PAY_STATE = HOST_URL + "track/pay/state";
        public static final String URL_TRACK_HISTORY = HOST_URL + "track/history";
        public static final String URL_TRACK_DETAIL = HOST_URL + "track/detail";
        public static final String URL_NEWEST_TRACK_DETAIL = HOST_URL + "track/newest/detail";
        public static final String GET_TRACK_QUERY_RECORD = HOST_URL + "track/record";
        public static final String QUERY_NEWEST_TRACK = HOST_URL + "track/newest";
    }
}
