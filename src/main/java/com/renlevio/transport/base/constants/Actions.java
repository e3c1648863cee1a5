/*
 * Assigns each named action a distinct short number from one shared counter. Every field
 * initializer reads BASE_ACTION and then increments it, so the fields of one nested class get
 * consecutive values in source order. The JVM initializes nested classes lazily, the first time
 * one of their fields is read. So the block of numbers a class receives depends on the order its
 * classes are first touched at run time, not on their order in this source. Touching any nested
 * class first initializes the outer class, which sets the counter to 1, and RequestCodes draws
 * from the same counter.
 */
package com.renlevio.transport.base.constants;

public class Actions {
    /**
     * Post-increment returns the old value and stores the next one, with the short arithmetic
     * narrowed implicitly, so a value past 32767 would wrap to -32768. The field is public and not
     * final, so any assignment to it before a nested class is initialized shifts every value that
     * class and later ones receive. This class and RequestCodes hold 198 increments in all, so
     * from a start of 1 the highest number handed out is 198 and the counter ends at 199.
     */
    public static short BASE_ACTION = 1;

    /**
     * Example: if this is the first nested class read, its five fields take 1 to 5 in order. That
     * leaves the counter at 6, so the next class to be initialized starts at 6.
     */
    public static class LoginAction {
        /**
         * The initializer is not a constant expression, so this field and every field like it
         * cannot be a switch case label and is not inlined into callers. Reading it runs the
         * owning class's initializer, which assigns all of that class's fields at once.
         */
        public static final short ACTION_LOGIN = BASE_ACTION++;
        public static final short ACTION_LOGIN_GET_SMS = BASE_ACTION++;

        public static final short ACTION_AUTHORIZATION_WECHAT = BASE_ACTION++;
        public static final short ACTION_LOGIN_WECHAT = BASE_ACTION++;
        public static final short ACTION_BIND_PHONE = BASE_ACTION++;
    }

    /**
     * Twelve fields, so this class takes a run of twelve consecutive numbers, starting wherever
     * the counter stands when the class is first read.
     */
    public static class Common {
        public static final short ACTION_GET_SMS = BASE_ACTION++;
        /**
         * From here to the end of this class the fields are not final, so unlike ACTION_GET_SMS
         * and the fields of the other classes they can be reassigned after initialization.
         */
        public static short VALIDATE_SMSCODE = BASE_ACTION++;
        public static short ACTION_UPGRADE_DOWNLOAD = BASE_ACTION++;
        public static short ACTION_GET_CITY = BASE_ACTION++;
        public static short ACTION_GET_ALL_CITY = BASE_ACTION++;
        public static short AUTH_INTERCEPT = BASE_ACTION++;
        public static short ACTION_PROTOCOL = BASE_ACTION++;
        public static short ACTION_REFRESH_ROUTE = BASE_ACTION++;
        public static short ACTION_ROUTE_BADGE_NUMBER = BASE_ACTION++;

        public static short ACTIONS_SHOW_CARGO_LIST = BASE_ACTION++;
        public static short ACTIONS_SHOW_TASK_LIST = BASE_ACTION++;
        public static short ACTION_SHOW_REWARD_CARGO_LIST = BASE_ACTION++;
    }

    /**
     * Cargo.ACTION_CANCEL_ORDER and Order.ACTION_CANCEL_ORDER share a simple name but take their
     * numbers from separate increments, so they get different values; the class prefix decides
     * which one is meant.
     */
    public static class Cargo {
        public static final short ACTION_CARGO_LIST = BASE_ACTION++;
        public static final short ACTION_CARGO_LIST_BY_USER = BASE_ACTION++;
        public static final short ACTION_REFRESH_CARGO_LIST = BASE_ACTION++;
        public static final short ACTION_CARGO_DETAIL = BASE_ACTION++;
        public static final short ACTION_CARGO_START_NEGOTIATE = BASE_ACTION++;
        public static final short ACTION_CARGO_NEGOTIATING_LSIT = BASE_ACTION++;
        public static final short ACTION_CARGO_CANCEL_ORDER = BASE_ACTION++;
        public static final short ACTION_CHANGE_PRICE_HISTORY = BASE_ACTION++;
        public static final short ACTION_ADD_OFTEN_ROUTE = BASE_ACTION++;
        public static final short ACTION_DELETE_OFTEN_ROUTE = BASE_ACTION++;
        public static final short ACTION_OFTEN_ROUTE_LIST = BASE_ACTION++;
        public static final short ACTION_OFTEN_ROUTE_TOGGLE_VOICE = BASE_ACTION++;
        public static final short ACTION_ADD_CONTACT_RECORD = BASE_ACTION++;
        public static final short ACTION_BROWSER_RECORD = BASE_ACTION++;
    }
    /**
     * Eleven fields. The blank line before ACTION_MSG_LIST only groups the source and skips no
     * number, since the counter advances once per initializer.
     */
    public static class Settings {
        public static final short ACTIONS_ADD_FEEDBACK = BASE_ACTION++;
        public static final short ACTIONS_FEEDBACK_LIST = BASE_ACTION++;
        public static final short ACTION_FEEDBACK_TYPE = BASE_ACTION++;
        public static final short ACTION_RULE_LSIT = BASE_ACTION++;
        public static final short ACTION_CHECK_UPGRADE = BASE_ACTION++;

        public static final short ACTION_MSG_LIST = BASE_ACTION++;
        public static final short ACTION_MSG_READ = BASE_ACTION++;
        public static final short ACTION_MSG_BADGE =BASE_ACTION++;
        public static final short MSG_ALL_READ_STATUS =BASE_ACTION++;
        public static final short ACTION_NOTICE = BASE_ACTION++;
        public static final short ACTION_CANCEL_NOTICE = BASE_ACTION++;
    }

    /**
     * This is the largest block here: 35 fields taking 35 consecutive numbers. The blank lines are
     * grouping only, so ACTION_GET_MY_USERINFO is exactly one above ACTION_GET_USER_EXTRA_INFO.
     */
    public static class User {
        public static final short ACTION_ACTIVITY_COMPLETE = BASE_ACTION++;
        public static final short ACTION_USER_AUTH_SUCCESS = BASE_ACTION++;
        public static final short ACTION_ADD_USER_EXTRA_INFO = BASE_ACTION++;
        public static final short ACTION_GET_USER_EXTRA_INFO = BASE_ACTION++;

        public static final short ACTION_GET_MY_USERINFO = BASE_ACTION++;
        public static final short ACTION_GET_AUTH_INFO = BASE_ACTION++;
        public static final short ACTION_CHANGE_PASSWORD = BASE_ACTION++;
        public static final short ACTION_RESET_PASSWORD = BASE_ACTION++;
        public static final short ACTION_CHANGE_PHONE = BASE_ACTION++;
        public static final short ACTION_VALIDATE_PHONE = BASE_ACTION++;
        public static final short ACTION_LOGOFF = BASE_ACTION++;
        public static final short ACTIOIN_AUTH = BASE_ACTION++;
        public static final short ACTIOIN_AUTH_URL = BASE_ACTION++;
        public static final short ACTIOIN_UPDATE_USERINFO = BASE_ACTION++;

        public static final short ACTION_LIST_MY_TRUCKS =BASE_ACTION++;
        public static final short ACTION_ADD_TRUCK =BASE_ACTION++;
        public static final short ACTION_ADD_TRAILER =BASE_ACTION++;
        public static final short ACTION_DELETE_TRUCK =BASE_ACTION++;
        public static final short ACTION_CONNECT_TRUCK =BASE_ACTION++;
        public static final short ACTION_CANCEL_CONNECT_TRUCK =BASE_ACTION++;
        public static final short ACTION_DRIVER_INFO = BASE_ACTION++;

        public static final short ACTION_DRIVER_EVALUATE_LIST = BASE_ACTION++;
        public static final short ACTION_EVALUATE_LABEl_LIST = BASE_ACTION++;
        public static final short NOTEVALUATE_LIST = BASE_ACTION++;
        public static final short MY_EVALUATE_LIST = BASE_ACTION++;
        public static final short RECEIVE_EVALUATE_LSIT = BASE_ACTION++;
        public static final short MY_EVALUTE_TITLE_DATE = BASE_ACTION++;
        public static final short MY_STATISTICS = BASE_ACTION++;
        public static final short MY_STATISTICS2 = BASE_ACTION++;
        public static final short MY_FOLLOW = BASE_ACTION++;
        public static final short FOLLOW_ME = BASE_ACTION++;
        public static final short FOLLOW_CARRIER = BASE_ACTION++;
        public static final short CANCEL_FOLLOW_CARRIER = BASE_ACTION++;

        public static final short VIP_RANDOM = BASE_ACTION++;
        public static final short ACTION_OPEN_HOME = BASE_ACTION++;
    }

    /**
     * Five fields. If Truck were initialized right after LoginAction had taken 1 to 5,
     * ACTION_TRUCK_SIZE would be 6 and ACTION_SELL_TRUCK would be 10.
     */
    public static class Truck {
        public static final short ACTION_TRUCK_SIZE = BASE_ACTION++;
        public static final short ACTION_TRUCK_TYPE = BASE_ACTION++;
        public static final short ACTION_TRUCK_INFO = BASE_ACTION++;
        public static final short ACTION_TRUCK_DETAIL_INFO = BASE_ACTION++;
        public static final short ACTION_SELL_TRUCK =BASE_ACTION++;

    }

    /**
     * Nineteen fields across four source groups, numbered as one consecutive run in source order.
     */
    public static class Order {
        public static final short ACTION_REFRESH_ORDER_LIST = BASE_ACTION++;
        public static final short ACTION_REFRESH_ORDER_BAGED_NUMBER = BASE_ACTION++;
        public static final short ACTION_REFRESH_PAYMENT_ORDER_LIST = BASE_ACTION++;
        public static final short ACTION_ORDER_LIST = BASE_ACTION++;
        public static final short ACTION_ORDER_BAGED_NUMBER = BASE_ACTION++;
        public static final short ACTION_CANCEL_ORDER = BASE_ACTION++;
        public static final short ACTION_CONTACT_CARRIER_CANCEL_ORDER = BASE_ACTION++;
        public static final short ACTION_ORDER_DETAIL = BASE_ACTION++;
        public static final short ACTION_ORDER_POST_LAODINFO = BASE_ACTION++;

        public static final short ACTION_PAYMENT_ORDER_LSIT = BASE_ACTION++;
        public static final short ACTION_PAYMENT_ORDER_DETAIL = BASE_ACTION++;
        public static final short ACTION_TOBE_PAYMENT_ORDER_BADGE_NUMBER = BASE_ACTION++;

        public static final short ACTION_COMPLAINT_ORDER_LSIT = BASE_ACTION++;
        public static final short ACTION_COMPLAINT_ORDER = BASE_ACTION++;
        public static final short ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT = BASE_ACTION++;

        public static final short ACTION_REMIND_CARRIER_PAYMENT =BASE_ACTION++;
        public static final short SIGN_THE_CONTRACT = BASE_ACTION++;
        public static final short ACTION_ADD_EVALUATE = BASE_ACTION++;
        public static final short ACTION_GET_EVALUATE_BY_WAYBILLNO = BASE_ACTION++;

    }

    /**
     * Holds short action numbers and is unrelated to StaticConstant.Service, whose fields are
     * strings.
     */
    public static class Service {
        public static final short ACTION_ADD_POST = BASE_ACTION++;
        public static final short ACTION_SERVICE_ITEM_LIST = BASE_ACTION++;
        public static final short ACTION_PASSPORT = BASE_ACTION++;
        public static final short ACTION_FREIGHT_RATE = BASE_ACTION++;
        public static final short ACTION_NUMBER_OF_TIMES = BASE_ACTION++;
    }

    /**
     * Eighteen fields, numbered consecutively from wherever the counter stands on first access.
     */
    public static class DriverRecruit {
        public static final short ACTION_DRIVER_RECRUIT_LIST = BASE_ACTION++;
        public static final short ACTION_JOB_DETAILS = BASE_ACTION++;
        public static final short ACTION_COLLECTION_JOB = BASE_ACTION++;
        public static final short ACTION_CANCEL_COLLECTION_JOB = BASE_ACTION++;
        public static final short ACTION_JOB_COLLECTION_LIST = BASE_ACTION++;
        public static final short ACTION_JOB_SWITCH = BASE_ACTION++;
        public static final short ACTION_BROWSE_RECORDS_LIST = BASE_ACTION++;
        public static final short ACTION_DELETE_BROWSE_RECORDS = BASE_ACTION++;
        public static final short ACTION_SAVE_ENTERPRISE_INFO = BASE_ACTION++;
        public static final short ACTION_ENTERPRISE_INFO = BASE_ACTION++;
        /**
         * Shares its simple name with User.ACTION_GET_MY_USERINFO but is drawn from its own
         * increment. The two numbers therefore differ, and a comparison against one does not match
         * the other.
         */
        public static final short ACTION_GET_MY_USERINFO = BASE_ACTION++;
        public static final short ACTION_GET_DRIVER_LICENSE = BASE_ACTION++;
        public static final short ACTION_GET_POSITION_CLASSIFY = BASE_ACTION++;
        public static final short ACTION_RELEASE_JOB = BASE_ACTION++;
        public static final short ACTION_AGAIN_RELEASE_JOB = BASE_ACTION++;
        public static final short ACTION_COUNT_CALL_NUMBER_TIMES = BASE_ACTION++;
        public static final short ACTION_WARNING_INFO = BASE_ACTION++;
        public static final short ACTION_DELETE_FAIL_JOB = BASE_ACTION++;
    }

    /**
     * Twenty-one fields. If the counter stands at 100 when Wallet is first read,
     * ACTION_WALLET_BALANCE is 100 and ACTION_VIP_PRICE is 120, leaving the counter at 121.
     */
    public static class Wallet {
        public static final short ACTION_WALLET_BALANCE = BASE_ACTION++;
        public static final short ACTION_OPEN_WALLET = BASE_ACTION++;
        public static final short ACTION_BIND_BANK_CARD = BASE_ACTION++;
        public static final short ACTION_BIND_BANK_CARD_CONFIRM = BASE_ACTION++;
        public static final short ACTION_CHANGE_PAY_PASSWORD = BASE_ACTION++;
        public static final short ACTION_WALLET_STATUS_INFO = BASE_ACTION++;
        public static final short ACTION_MY_BAND_BANKCARD =BASE_ACTION++;
        public static final short ACTION_UNBIND_BANKCARD =BASE_ACTION++;
        public static final short ACTION_RESEND_PAY_SEMECODE =BASE_ACTION++;
        public static final short ACTION_START_PAY_BY_SMSCODE = BASE_ACTION++;
        public static final short ACTION_PAY_BY_SMSCODE_CONFIRM = BASE_ACTION++;
        public static final short ACTION_PAY_BY_BALANCE = BASE_ACTION++;
        public static final short ACTION_BILL_LIST = BASE_ACTION++;
        public static final short ACTION_BUYNOW =BASE_ACTION++;
        public static final short ACTION_PAY_CARGODEPOSIT_BY_WECHAT = BASE_ACTION++;
        public static final short ACTION_PAY_CARGODEPOSIT_BY_ALIPAY = BASE_ACTION++;
        public static final short ACTION_WECHAT_PAY_RESULT = BASE_ACTION++;
        public static final short ACTION_BUY_VIP_BY_WECHAT = BASE_ACTION++;
        public static final short ACTION_BUY_VIP_BY_ALIPAY = BASE_ACTION++;
        public static final short ACTION_RETURN_VIP = BASE_ACTION++;
        public static final short ACTION_VIP_PRICE = BASE_ACTION++;
    }

    /**
     * Twenty-seven fields in five source groups, numbered consecutively with no gaps at the blank
     * lines.
     */
    public static class Activity {

        public static final short ACTION_DETAIL = BASE_ACTION++;
        public static final short ACTION_INVITED_MEMBER = BASE_ACTION++;
        public static final short ACTION_SHARE_URL = BASE_ACTION++;

        public static final short ACTION_LOTTERY_COUNT = BASE_ACTION++;
        public static final short LOTTERY_DRAW = BASE_ACTION++;
        public static final short MY_WIN_RECORD = BASE_ACTION++;
        public static final short CHOOSE_PRIZE = BASE_ACTION++;
        public static final short SHARE_VIDEO = BASE_ACTION++;
        public static final short WIN_RECORD = BASE_ACTION++;
        public static final short SHARE_COMPLETE = BASE_ACTION++;

        public static final short RANK_LIST = BASE_ACTION++;
        public static final short RANK_HISTORY_LIST = BASE_ACTION++;
        public static final short RANK_HISTORY_DETAIL_LIST = BASE_ACTION++;
        public static final short RANK_MY_HISTORY_LIST = BASE_ACTION++;
        public static final short RANK_RULE = BASE_ACTION++;

        public static final short ACTION_CITYE_DETAIL = BASE_ACTION++;
        public static final short CITY_ACTIVITY_PROMPT = BASE_ACTION++;
        public static final short ACTION_CITY_ACTIVITY_LIST =BASE_ACTION++;
        public static final short ACTION_REFRESH_CITY_ACTIVITY_LIST = BASE_ACTION++;

        public static final short ACTION_TASK_LIST =BASE_ACTION++;
        public static final short ACTION_TASK_ACTIVITY_DETAIL = BASE_ACTION++;
        public static final short ACTION_COMPLTE_TASK=BASE_ACTION++;
        public static final short ACTION_SCORE_HISTORY=BASE_ACTION++;
        public static final short TASK_SCORE =BASE_ACTION++;
        public static final short COLLECT_SCORE = BASE_ACTION++;
        public static final short TASK_PRODUCT_LIST = BASE_ACTION++;
        public static final short OPEN_TASK_PAGE = BASE_ACTION++;
    }

    /**
     * Ten fields, claimed together as one run when TrackQuery is first initialized.
     */
    public static class TrackQuery {
        public static final short ACTION_TRACK_QUERY_HISTORY = BASE_ACTION++;
        public static final short ACTION_QUERY_IS_NETWORK = BASE_ACTION++;
        public static final short ACTION_SUBMIT_INFO = BASE_ACTION++;
        public static final short ACTION_TRACK_PAY_WECHAT = BASE_ACTION++;
        public static final short ACTION_TRACK_PAY_ALIPAY = BASE_ACTION++;
        public static final short ACTION_TRACK_HISTORY = BASE_ACTION++;
        public static final short ACTION_TRACK_DETAIL = BASE_ACTION++;
        public static final short ACTION_TRACK_DETAIL_HISTORY = BASE_ACTION++;
        public static final short ACTION_QUERY_NEWEST_TRACK = BASE_ACTION++;
        public static final short ACTION_CHECK_PAY_STATE = BASE_ACTION++;
    }

    /**
     * A single field, so it uses exactly one number and advances the counter by one.
     */
    public static class Blacklist{
        public static final short ACTION_DRIVER_BLACK_LIST = BASE_ACTION++;
    }

    /**
     * Four fields, giving four consecutive numbers in source order.
     */
    public static class PrepaidRecharge{
        public static final short ACTION_PHONE_BELONGING_TO = BASE_ACTION++;
        public static final short ACTION_RECHARGE_WECHAT = BASE_ACTION++;
        public static final short ACTION_RECHARGE_ALIPAY = BASE_ACTION++;
        public static final short ACTION_RECHARGE_ORDER = BASE_ACTION++;
    }

    /**
     * This class is last in the source but not necessarily last numbered. Its two values come from
     * wherever the counter stands when Signature is first read.
     */
    public static class Signature{
        public static final short ACTION_IS_SIGNATURE = BASE_ACTION++;
        public static final short ACTION_SAVE_SIGNATURE = BASE_ACTION++;
    }

}
