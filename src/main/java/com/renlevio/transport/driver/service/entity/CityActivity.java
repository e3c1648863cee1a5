/*
 * Holds the data for one city activity entry: names, area fields, time strings, rule text, display
 * colours and many image paths with some image heights, including a group of integral-prefixed
 * image fields. It can be written into an Android Parcel and rebuilt from one, so it can be passed
 * between components. It also acts as a plain non-header item in a sectioned list adapter.
 * Identity for equals and hashCode rests on activityId alone, so two objects with the same id
 * count as the same activity whatever their other fields hold.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.Objects;

/**
 * Both interfaces impose contracts: the parcel methods below must stay in step field for field,
 * and the section methods fix every instance as an ordinary row.
 */
public class CityActivity implements Parcelable, SectionEntity {

    /**
     * Sole key for equals and hashCode, compared with == as a primitive int, so any activity whose
     * id was never set carries 0.
     */
    private int activityId;
    private String activityName;
    private String activityImageBanner;
    private String activityImageDetail;
    /**
     * Kept as a float and sent with writeFloat and readFloat, unlike the int heights further down.
     */
    private float imageDetailHeight;
    private String executorClass;
    /**
     * Boxed so that an absent status stays null instead of becoming 0; the parcel code writes a
     * presence byte ahead of it.
     */
    private Integer activityStatus;
    private String activityType;
    private String areaCode;
    private String areaName;
    private String areaAppName;
    private String beginTime;
    private String endTime;
    private String createBy;
    private String name;
    private String ruleContent;
    private String questionAnswerImg;
    private int type;
    private int isChoice;

    private int participate;
    private String countFontColor;
    private String countChineseFontColor;

    private String inviteImage;
    private String inviteBackgroundImage;

    private String tableHeaderImage;
    private String bottomImage;
    /**
     * Primitive, so it is parcelled without a presence byte and reads as 0 when never set.
     */
    private int bottomImageHeight;
    private String activityJoinImage;
    private String ruleTitleImage;


    //积分商城
    private String integralHeadImg;
    /**
     * Nullable like activityStatus, and parcelled the same way with a 0 or 1 flag byte ahead of
     * the value.
     */
    private Integer integralHeadImgHeight;

    private String integralBodyImg;
    /**
     * Same nullable handling and flag byte as integralHeadImgHeight.
     */
    private Integer integralBodyImgHeight;

    private String integralMyBgImg;
    private String integralMyTitleImg;

    private String integralInviteBgImg;
    private String integralInviteTitleImg;

    private String integralDailyBgImg;
    private String integralDailyTitleImg;

    private String integralNewHandBgImg;
    private String integralNewHandTitleImg;

    private String integralQuestionMarkImg;
    private String integralTaskBackgroundImg;

    /**
     * Reads fields back in exactly the order writeToParcel writes them; a Parcel has no field
     * names, so one value read out of turn shifts every later field onto the wrong bytes. It is
     * reached through CREATOR.
     */
    protected CityActivity(Parcel in) {
        activityId = in.readInt();
        activityName = in.readString();
        activityImageBanner = in.readString();
        activityImageDetail = in.readString();
        imageDetailHeight = in.readFloat();
        executorClass = in.readString();
        // A zero flag byte means the writer had null and wrote no int, so none is read; for
        // example flag 0 leaves activityStatus null and the next read is the string for
        // activityType. Any other flag is followed by the int.
        if (in.readByte() == 0) {
            activityStatus = null;
        } else {
            activityStatus = in.readInt();
        }
        activityType = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
        areaAppName = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        createBy = in.readString();
        name = in.readString();
        ruleContent = in.readString();
        questionAnswerImg = in.readString();
        type = in.readInt();
        isChoice = in.readInt();
        participate = in.readInt();
        countFontColor = in.readString();
        countChineseFontColor = in.readString();
        inviteImage = in.readString();
        inviteBackgroundImage = in.readString();
        tableHeaderImage = in.readString();
        bottomImage = in.readString();
        bottomImageHeight = in.readInt();
        activityJoinImage = in.readString();
        ruleTitleImage = in.readString();
        integralHeadImg = in.readString();
        // Same flag scheme as activityStatus; reading it right after integralHeadImg matches the
        // position used on the write side.
        if (in.readByte() == 0) {
            integralHeadImgHeight = null;
        } else {
            integralHeadImgHeight = in.readInt();
        }
        integralBodyImg = in.readString();
        // Flag byte for integralBodyImgHeight, read after integralBodyImg as it is written.
        if (in.readByte() == 0) {
            integralBodyImgHeight = null;
        } else {
            integralBodyImgHeight = in.readInt();
        }
        integralMyBgImg = in.readString();
        integralMyTitleImg = in.readString();
        integralInviteBgImg = in.readString();
        integralInviteTitleImg = in.readString();
        integralDailyBgImg = in.readString();
        integralDailyTitleImg = in.readString();
        integralNewHandBgImg = in.readString();
        integralNewHandTitleImg = in.readString();
        integralQuestionMarkImg = in.readString();
        integralTaskBackgroundImg = in.readString();
    }

    /**
     * Two CityActivity objects are equal when their activityIds match, regardless of name, images
     * or status; for example two objects with id 7 and different names are equal. Subclass
     * instances pass the instanceof test, so they compare by id too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CityActivity)) {
            return false;
        }
        CityActivity activity = (CityActivity) obj;
        return getActivityId() == activity.getActivityId();
    }

    /**
     * Hashes only activityId, in line with equals; because the id has a public setter, it has to
     * stay unchanged while the object sits in a HashSet or serves as a HashMap key, or lookups
     * will no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getActivityId());
    }

    public String getRuleTitleImage() {
        return ruleTitleImage;
    }

    public void setRuleTitleImage(String ruleTitleImage) {
        this.ruleTitleImage = ruleTitleImage;
    }

    public int getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(int isChoice) {
        this.isChoice = isChoice;
    }

    public String getCountChineseFontColor() {
        return countChineseFontColor;
    }

    public void setCountChineseFontColor(String countChineseFontColor) {
        this.countChineseFontColor = countChineseFontColor;
    }

    public String getIntegralTaskBackgroundImg() {
        return integralTaskBackgroundImg;
    }

    public void setIntegralTaskBackgroundImg(String integralTaskBackgroundImg) {
        this.integralTaskBackgroundImg = integralTaskBackgroundImg;
    }

    public int getBottomImageHeight() {
        return bottomImageHeight;
    }

    public void setBottomImageHeight(int bottomImageHeight) {
        this.bottomImageHeight = bottomImageHeight;
    }

    public String getActivityJoinImage() {
        return activityJoinImage;
    }

    public void setActivityJoinImage(String activityJoinImage) {
        this.activityJoinImage = activityJoinImage;
    }

    public int getParticipate() {
        return participate;
    }

    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityImageBanner() {
        return activityImageBanner;
    }

    public void setActivityImageBanner(String activityImageBanner) {
        this.activityImageBanner = activityImageBanner;
    }

    public String getActivityImageDetail() {
        return activityImageDetail;
    }

    public void setActivityImageDetail(String activityImageDetail) {
        this.activityImageDetail = activityImageDetail;
    }

    public float getImageDetailHeight() {
        return imageDetailHeight;
    }

    public void setImageDetailHeight(float imageDetailHeight) {
        this.imageDetailHeight = imageDetailHeight;
    }

    public String getExecutorClass() {
        return executorClass;
    }

    public void setExecutorClass(String executorClass) {
        this.executorClass = executorClass;
    }

    /**
     * Can return null when no status was set or when the parcel carried a zero flag byte; unboxing
     * it into an int without a check throws NullPointerException.
     */
    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaAppName() {
        return areaAppName;
    }

    public void setAreaAppName(String areaAppName) {
        this.areaAppName = areaAppName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCountFontColor() {
        return countFontColor;
    }

    public void setCountFontColor(String countFontColor) {
        this.countFontColor = countFontColor;
    }

    public String getInviteImage() {
        return inviteImage;
    }

    public void setInviteImage(String inviteImage) {
        this.inviteImage = inviteImage;
    }

    public String getInviteBackgroundImage() {
        return inviteBackgroundImage;
    }

    public void setInviteBackgroundImage(String inviteBackgroundImage) {
        this.inviteBackgroundImage = inviteBackgroundImage;
    }

    public String getTableHeaderImage() {
        return tableHeaderImage;
    }

    public void setTableHeaderImage(String tableHeaderImage) {
        this.tableHeaderImage = tableHeaderImage;
    }

    public String getBottomImage() {
        return bottomImage;
    }

    public void setBottomImage(String bottomImage) {
        this.bottomImage = bottomImage;
    }

    public String getIntegralHeadImg() {
        return integralHeadImg;
    }

    public void setIntegralHeadImg(String integralHeadImg) {
        this.integralHeadImg = integralHeadImg;
    }

    /**
     * Can be null for the same reasons as getActivityStatus, so unboxing needs a null check first.
     */
    public Integer getIntegralHeadImgHeight() {
        return integralHeadImgHeight;
    }

    public void setIntegralHeadImgHeight(Integer integralHeadImgHeight) {
        this.integralHeadImgHeight = integralHeadImgHeight;
    }

    public String getIntegralBodyImg() {
        return integralBodyImg;
    }

    public void setIntegralBodyImg(String integralBodyImg) {
        this.integralBodyImg = integralBodyImg;
    }

    /**
     * Can be null as well; it is parcelled with its own flag byte.
     */
    public Integer getIntegralBodyImgHeight() {
        return integralBodyImgHeight;
    }

    public void setIntegralBodyImgHeight(Integer integralBodyImgHeight) {
        this.integralBodyImgHeight = integralBodyImgHeight;
    }

    public String getIntegralMyBgImg() {
        return integralMyBgImg;
    }

    public void setIntegralMyBgImg(String integralMyBgImg) {
        this.integralMyBgImg = integralMyBgImg;
    }

    public String getIntegralMyTitleImg() {
        return integralMyTitleImg;
    }

    public void setIntegralMyTitleImg(String integralMyTitleImg) {
        this.integralMyTitleImg = integralMyTitleImg;
    }

    public String getIntegralInviteBgImg() {
        return integralInviteBgImg;
    }

    public void setIntegralInviteBgImg(String integralInviteBgImg) {
        this.integralInviteBgImg = integralInviteBgImg;
    }

    public String getIntegralInviteTitleImg() {
        return integralInviteTitleImg;
    }

    public void setIntegralInviteTitleImg(String integralInviteTitleImg) {
        this.integralInviteTitleImg = integralInviteTitleImg;
    }

    public String getIntegralDailyBgImg() {
        return integralDailyBgImg;
    }

    public void setIntegralDailyBgImg(String integralDailyBgImg) {
        this.integralDailyBgImg = integralDailyBgImg;
    }

    public String getIntegralDailyTitleImg() {
        return integralDailyTitleImg;
    }

    public void setIntegralDailyTitleImg(String integralDailyTitleImg) {
        this.integralDailyTitleImg = integralDailyTitleImg;
    }

    public String getIntegralNewHandBgImg() {
        return integralNewHandBgImg;
    }

    public void setIntegralNewHandBgImg(String integralNewHandBgImg) {
        this.integralNewHandBgImg = integralNewHandBgImg;
    }

    public String getIntegralNewHandTitleImg() {
        return integralNewHandTitleImg;
    }

    public void setIntegralNewHandTitleImg(String integralNewHandTitleImg) {
        this.integralNewHandTitleImg = integralNewHandTitleImg;
    }

    public String getIntegralQuestionMarkImg() {
        return integralQuestionMarkImg;
    }

    public void setIntegralQuestionMarkImg(String integralQuestionMarkImg) {
        this.integralQuestionMarkImg = integralQuestionMarkImg;
    }

    public String getQuestionAnswerImg() {
        return questionAnswerImg;
    }

    public void setQuestionAnswerImg(String questionAnswerImg) {
        this.questionAnswerImg = questionAnswerImg;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back; adding a field
     * means inserting the matching write and read at the same position in both methods. The flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        dest.writeString(activityName);
        dest.writeString(activityImageBanner);
        dest.writeString(activityImageDetail);
        dest.writeFloat(imageDetailHeight);
        dest.writeString(executorClass);
        // A nullable Integer is written as byte 0 alone for null, or byte 1 followed by the value;
        // for example a status of 2 goes out as byte 1 then int 2.
        if (activityStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(activityStatus);
        }
        dest.writeString(activityType);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeString(areaAppName);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(createBy);
        dest.writeString(name);
        dest.writeString(ruleContent);
        dest.writeString(questionAnswerImg);
        dest.writeInt(type);
        dest.writeInt(isChoice);
        dest.writeInt(participate);
        dest.writeString(countFontColor);
        dest.writeString(countChineseFontColor);
        dest.writeString(inviteImage);
        dest.writeString(inviteBackgroundImage);
        dest.writeString(tableHeaderImage);
        dest.writeString(bottomImage);
        dest.writeInt(bottomImageHeight);
        dest.writeString(activityJoinImage);
        dest.writeString(ruleTitleImage);
        dest.writeString(integralHeadImg);
        // Same presence-byte encoding as activityStatus, placed right after integralHeadImg.
        if (integralHeadImgHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(integralHeadImgHeight);
        }
        dest.writeString(integralBodyImg);
        // Same presence-byte encoding, placed right after integralBodyImg.
        if (integralBodyImgHeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(integralBodyImgHeight);
        }
        dest.writeString(integralMyBgImg);
        dest.writeString(integralMyTitleImg);
        dest.writeString(integralInviteBgImg);
        dest.writeString(integralInviteTitleImg);
        dest.writeString(integralDailyBgImg);
        dest.writeString(integralDailyTitleImg);
        dest.writeString(integralNewHandBgImg);
        dest.writeString(integralNewHandTitleImg);
        dest.writeString(integralQuestionMarkImg);
        dest.writeString(integralTaskBackgroundImg);
    }

    /**
     * Returns 0 because no field holds a file descriptor; only String, int, float and byte values
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field; the framework uses it to rebuild objects, and it
     * delegates to the protected constructor.
     */
    public static final Creator<CityActivity> CREATOR = new Creator<CityActivity>() {
        @Override
        public CityActivity createFromParcel(Parcel in) {
            return new CityActivity(in);
        }

        @Override
        public CityActivity[] newArray(int size) {
            return new CityActivity[size];
        }
    };

    /**
     * Every instance reports itself as an ordinary row and never as a section header, so a
     * sectioned adapter renders it with its item layout.
     */
    @Override
    public boolean isHeader() {
        return false;
    }

    /**
     * The constant 0 puts every CityActivity in the same view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
