/*
 * Holds a user's profile, status flags and VIP data, and gates actions on login and verification.
 * Most members are plain accessors. Boolean checks compare int flags against fixed values, usually
 * 1. The two static guards check the login state in BaseApplication first and open the login
 * screen when there is no session. checkAuth then reads the stored user through SpUtils and posts
 * AUTH_INTERCEPT to observers when that user is not fully verified. The nested UserVipBean and
 * CityVipPrice carry VIP details, and getVipIcon reads through to CityVipPrice.
 */
package com.renlevio.transport.base.bean;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

public class UserInfoBean implements Cloneable {

    public UserInfoBean() {
    }

    private int activityStatus;
    private String avatar;
    private String cellphone;
    private String createTime;
    private String gender;
    private String id;
    private String lastLoginIp;
    private String lastLoginTime;
    private String lastModifyTime;
    private String nickname;
    private String password;//登录密码
    private String passwordSalt;
    private String realName;
    private String realNum;
    private String signature;
    private int freezed; // 用户是否异常（0否1是）
    private int walletStatus;
    private String source;
    private int identityStatus;//: 实名认证状态 0 没有认证 1已经 2认证中 3没有通过
    private String truckSize;//车辆型号
    private String truckType;// 车辆长宽准确 车辆长宽高不确认
    /**
     * canShowVipInfo treats 1 and 2 as visible; 0 or any other value hides the VIP info.
     */
    private int vipShowControl;
    private int belongToCity;
    private int driverIsVip;// 是否为Vip 0 不是 1是

    /**
     * May be null; getVipIcon checks for that before reading through it.
     */
    private CityVipPrice cityVipPrice;
    private UserVipBean userVip;

    private int infoStatus;//是否完善了个人信息 0 没有完善 1
    private int truckStatus;//是否完善了车辆信息 0 没有完善 1

    /**
     * This is separate from identityStatus: isAuthed and checkAuth read authState, while
     * isCompleteTruckInfo reads identityStatus.
     */
    private int authState;//认证状态 0 没有认证 1已经认证 2认证中 3没有通过

    /**
     * Only the exact value 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isVip() {
        return driverIsVip == 1;
    }

    public boolean canShowVipInfo() {
        return vipShowControl == 1 || vipShowControl == 2;
    }

    /**
     * The result is inverted: true means the user is not logged in, the login screen has been
     * started, and the caller should stop.
     */
    public static boolean checkerLogin() {
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return true;
        }
        return false;
    }

    /**
     * Returns true when the caller should stop. The login check runs first, so the stored user is
     * read only once a session exists. After that, both authState == 1 and infoStatus == 1 are
     * required. For example, authState 2 with infoStatus 1 fails isAuthed, so AUTH_INTERCEPT is
     * posted with a null payload and 0, and the method returns true.
     */
    public static boolean checkAuth() {
        if (!BaseApplication.isLogin()) {
            AppRoute.startLogin();
            return true;
        }

        UserInfoBean user = SpUtils.getUserInfo();
        if (!user.isAuthed() || !user.isCompleteInfo()) { //进行身份认证
            //未认证
            ObserverManager.getInstence().notifyUi(Actions.Common.AUTH_INTERCEPT, null, 0);
            return true;
        }
        return false;
    }


    /**
     * Sentinel id that marks a placeholder user; isEmptyUser compares against it.
     */
    public static String NULL_ID = "-1";
    /**
     * These values match authState. isAuthed counts only AUTH_STATUS_SUCCEES.
     */
    public static final int AUTH_STATUS_SUCCEES = 1;
    public static final int AUTH_STATUS_ING = 2;
    public static final int AUTH_STAtUS_FAILED = 3;
    public static final int AUTH_STAtUS_NO = 0;


    public boolean isEmptyUser() {
        // Calling equals on the constant makes this null-safe: a null id gives false instead of
        // throwing.
        return NULL_ID.equals(getId());
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares cityVipPrice and userVip with the
     * original. Changing those nested objects through either bean affects both.
     */
    @Override
    public UserInfoBean clone() {
        try {
            return (UserInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        //默认后不会走到
        UserInfoBean user = new UserInfoBean();
        user.setId(this.getId());
        return user;
    }

    public String getVipIcon() {
        return cityVipPrice != null ? cityVipPrice.getVipIcon() : null;
    }

    public String getPopImg() {
        return popImg;
    }

    public void setPopImg(String popImg) {
        this.popImg = popImg;
    }

    private String popImg;

    /**
     * 是否已实名认证
     */
    public boolean isAuthed() {
        // Only AUTH_STATUS_SUCCEES (1) counts as verified; in-progress (2), failed (3) and none
        // (0) all return false.
        return authState == AUTH_STATUS_SUCCEES;
    }

    /**
     * The accessor name uses authStatus, but it reads and writes the authState field.
     */
    public int getAuthStatus() {
        return authState;
    }

    /**
     * 设置认证状态
     */
    public void setAuthStatus(int authStatus) {
        this.authState = authStatus;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getNickname() {
        return nickname;
    }

    /**
     * Prefers realName and falls back to nickname when StringUtil.isEmpty(realName) holds. For
     * example, realName "" with nickname "abc" gives "abc". If both are null, the result is null.
     */
    public String getDisplayName() {
        return (StringUtil.isEmpty(realName) ? nickname : realName);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }


    public String getRealNum() {
        return realNum;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Only the string "2" selects the female drawable; any other value, including null, gives the
     * male one.
     */
    public int getDefaultAvatar() {
        return "2".equals(gender) ? R.drawable.default_avatar_female : R.drawable.default_avatar_male;
    }

    /**
     * Same mapping as above, but it uses the argument and ignores this bean's gender field.
     */
    public int getDefaultAvatar(String gender) {
        return "2".equals(gender) ? R.drawable.default_avatar_female : R.drawable.default_avatar_male;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPasswordSalt() {
        return passwordSalt;
    }

    public void setPasswordSalt(String passwordSalt) {
        this.passwordSalt = passwordSalt;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFreezed() {
        return freezed;
    }

    public void setFreezed(int freezed) {
        this.freezed = freezed;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    public void setWalletStatus(int walletStatus) {
        this.walletStatus = walletStatus;
    }


    public String getTruckSize() {
        // A null value becomes "", so callers can display or concatenate the result without a null
        // check.
        return truckSize == null ? "" : truckSize;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public String getTruckType() {
        return truckType == null ? "" : truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    public int getDriverIsVip() {
        return driverIsVip;
    }

    public void setDriverIsVip(int driverIsVip) {
        this.driverIsVip = driverIsVip;
    }

    public int getBelongToCity() {
        return belongToCity;
    }

    //是否是属于城市的试用用户
    public boolean isBelongToCity() {
        // Only 1 counts; any other value returns false.
        return belongToCity == 1;
    }

    public void setBelongToCity(int belongToCity) {
        this.belongToCity = belongToCity;
    }

    /**
     * 是否完善了个人基本信息
     */
    public boolean isCompleteInfo() {
        return infoStatus == 1;
    }

    /**
     * 是否完善了车辆信息。
     * 已实名认证的，并且必须拥有车辆信息才算是完善
     */
    public boolean isCompleteTruckInfo() {
        // Returns false only when identityStatus == 1 and truckStatus == 0. Any other
        // identityStatus returns true whatever truckStatus is. For example, identityStatus 2 with
        // truckStatus 0 returns true, while identityStatus 1 with truckStatus 0 returns false.
        if ((identityStatus == 1 && truckStatus != 0)
                || identityStatus !=1
                ) {
            return true;
        }
        return false;
    }

    /**
     * Requires exactly 1, whereas isCompleteTruckInfo accepts any non-zero truckStatus; a
     * truckStatus of 2 passes that check but fails this one.
     */
    public boolean hasTruck() {
        return truckStatus == 1;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }


    public UserVipBean getUserVip() {
        return userVip;
    }

    public void setUserVip(UserVipBean userVip) {
        this.userVip = userVip;
    }


    /**
     * Holds a day count and an end value as received; there is no logic here that derives one from
     * the other.
     */
    public static class UserVipBean {
        private int dayNumber;
        private String vipOver;

        public int getDayNumber() {
            return dayNumber;
        }

        public void setDayNumber(int dayNumber) {
            this.dayNumber = dayNumber;
        }

        public String getVipOver() {
            return vipOver;
        }

        public void setVipOver(String vipOver) {
            this.vipOver = vipOver;
        }
    }

    /**
     * Holds per-city VIP price and display settings; the enclosing bean reads only vipIcon from
     * it, through getVipIcon.
     */
    public static class CityVipPrice {
        private String cityName;
        private int setVipTime;// 时间
        private int setMenuType;
        private int vipPrice;
        private int foreverVip;
        private int startUsing;
        private String chargeDetailImg;// 截图地址

        private String buttonImg;
        private String entrance;
        private String buttonColor;
        private String whRatio;
        private String vipIcon;
        private String vipInfoTop;
        private String vipInfoCentral;
        private String vipInfoBottom;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getSetVipTime() {
            return setVipTime;
        }

        public void setSetVipTime(int setVipTime) {
            this.setVipTime = setVipTime;
        }

        public int getSetMenuType() {
            return setMenuType;
        }

        public void setSetMenuType(int setMenuType) {
            this.setMenuType = setMenuType;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }

        public int getForeverVip() {
            return foreverVip;
        }

        public void setForeverVip(int foreverVip) {
            this.foreverVip = foreverVip;
        }

        public int getStartUsing() {
            return startUsing;
        }

        public void setStartUsing(int startUsing) {
            this.startUsing = startUsing;
        }

        public String getChargeDetailImg() {
            return chargeDetailImg;
        }

        public void setChargeDetailImg(String chargeDetailImg) {
            this.chargeDetailImg = chargeDetailImg;
        }

        public String getButtonImg() {
            return buttonImg;
        }

        public void setButtonImg(String buttonImg) {
            this.buttonImg = buttonImg;
        }

        public String getEntrance() {
            return entrance;
        }

        public void setEntrance(String entrance) {
            this.entrance = entrance;
        }

        public String getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(String buttonColor) {
            this.buttonColor = buttonColor;
        }

        public String getWhRatio() {
            return whRatio;
        }

        public void setWhRatio(String whRatio) {
            this.whRatio = whRatio;
        }

        public String getVipIcon() {
            return vipIcon;
        }

        public void setVipIcon(String vipIcon) {
            this.vipIcon = vipIcon;
        }

        public String getVipInfoTop() {
            return vipInfoTop;
        }

        public void setVipInfoTop(String vipInfoTop) {
            this.vipInfoTop = vipInfoTop;
        }

        public String getVipInfoCentral() {
            return vipInfoCentral;
        }

        public void setVipInfoCentral(String vipInfoCentral) {
            this.vipInfoCentral = vipInfoCentral;
        }

        public String getVipInfoBottom() {
            return vipInfoBottom;
        }

        public void setVipInfoBottom(String vipInfoBottom) {
            this.vipInfoBottom = vipInfoBottom;
        }
    }


}
