/*
 * Gives nine request codes their numbers from the same counter as Actions, so within one run they
 * do not repeat any number that counter gives to an action. Reading any of them initializes this
 * class and claims nine consecutive values, for example 1 to 9 if it is read before any Actions
 * class.
 */
package com.renlevio.transport.base.constants;

public class RequestCodes {

    public static final short REQUEST_CHOOSE_LOCATION = Actions.BASE_ACTION++;//选择地址

    public static final short REQUEST_PAY_MONEY = Actions.BASE_ACTION++;//支付

    public static final short REQUEST_CHOOSE_CITY = Actions.BASE_ACTION++;//选择城市

    public static final short REQUEST_SELECT_USER = Actions.BASE_ACTION++;//选择人

    public static final short REQUEST_COMMON_EDIT = Actions.BASE_ACTION++;//通用编辑界面

    public static final short REQUEST_CHOOSE_PHOTO = Actions.BASE_ACTION++;//选择照片

    public static final short REQUEST_CHOOSE_PHOTO_TORT1 = Actions.BASE_ACTION++;

    public static final short REQUEST_CHOOSE_PHOTO_TORT2 = Actions.BASE_ACTION++;

    public static final short REQUEST_CHOOSE_GOODS = Actions.BASE_ACTION++;//选择货物
}
