/*
 * Carries a cargo owner's profile between Android components as a Parcelable: identity, scores,
 * signature, avatar, deal and review counters, and two lists of rating labels. writeToParcel and
 * the Parcel constructor handle the same fields in the same order. The nested LabelVo does the
 * same for each list element through its own CREATOR. The score, real name and signature getters
 * return fallback display text when their fields are unset.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class CargoOwnerUser implements Parcelable {

    //用户ID
    private String id;
    //货主评分
    private float score;
    //信用分
    private float comScore;
    //用户名
    private String userName;
    //个性签名
    private String signature;
    //头像地址
    private String avatar;
    //评价标签
    private List<LabelVo> labelVoList;

    /**
     * Same rule as CargoListBean.getStrScore: NaN or 0 shows "暂无". Anything else is truncated to
     * an int and gets a "%" suffix, so 92.6 shows "92%".
     */
    public String getStrScore() {
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        }
        return Float.valueOf(score).intValue() + "%";
    }

    //评价平均值
    private List<LabelVo> labelAverageVo;
    private int dealCount;
    private int cumGood;
    private int cumBad;
    private int cumVideo;

    private String realName;
    private int gender;
    private int numberDeal;

    /**
     * Leaves every field at its default, numbers at 0 and references at null, until the setters
     * fill them.
     */
    public CargoOwnerUser() {
    }


    /**
     * Reads in exactly the order writeToParcel writes. Reordering, adding or removing a field on
     * one side shifts every later read and corrupts the object. The two lists are rebuilt element
     * by element with LabelVo.CREATOR.
     */
    protected CargoOwnerUser(Parcel in) {
        id = in.readString();
        score = in.readFloat();
        comScore = in.readFloat();
        userName = in.readString();
        signature = in.readString();
        avatar = in.readString();
        labelVoList = in.createTypedArrayList(LabelVo.CREATOR);
        labelAverageVo = in.createTypedArrayList(LabelVo.CREATOR);
        dealCount = in.readInt();
        cumGood = in.readInt();
        cumBad = in.readInt();
        cumVideo = in.readInt();
        realName = in.readString();
        gender = in.readInt();
        numberDeal = in.readInt();
    }

    /**
     * Parcel uses this to rebuild instances through the Parcel constructor. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<CargoOwnerUser> CREATOR = new Creator<CargoOwnerUser>() {
        @Override
        public CargoOwnerUser createFromParcel(Parcel in) {
            return new CargoOwnerUser(in);
        }

        @Override
        public CargoOwnerUser[] newArray(int size) {
            return new CargoOwnerUser[size];
        }
    };

    /**
     * Falls back to userName when realName is null or empty, so the result can still be null if
     * userName is unset too.
     */
    public String getRealName() {
        if (TextUtils.isEmpty(realName)) {
            return getUserName();
        }
        return realName;
    }

    public int getNumberDeal() {
        return numberDeal;
    }

    public void setNumberDeal(int numberDeal) {
        this.numberDeal = numberDeal;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setComScore(float comScore) {
        this.comScore = comScore;
    }

    public float getComScore() {
        return comScore;
    }

    /**
     * Both overloads store the same field. The int version is widened to float, so setComScore(80)
     * and setComScore(80f) both leave comScore at 80.0.
     */
    public void setComScore(int comScore) {
        this.comScore = comScore;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the placeholder "该用户未设置个性签名" for a null or empty signature, so callers cannot tell
     * an unset signature from one equal to that text.
     */
    public String getSignature() {

        if (StringUtil.isEmpty(signature))
            return "该用户未设置个性签名";
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public List<LabelVo> getLabelAverageVo() {
        return labelAverageVo;
    }

    public void setLabelAverageVo(List<LabelVo> labelAverageVo) {
        this.labelAverageVo = labelAverageVo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<LabelVo> getLabelVoList() {
        return labelVoList;
    }

    public void setLabelVoList(List<LabelVo> labelVoList) {
        this.labelVoList = labelVoList;
    }

    public int getCumGood() {
        return cumGood;
    }

    public void setCumGood(int cumGood) {
        this.cumGood = cumGood;
    }

    public int getCumBad() {
        return cumBad;
    }

    public void setCumBad(int cumBad) {
        this.cumBad = cumBad;
    }

    public int getCumVideo() {
        return cumVideo;
    }

    public void setCumVideo(int cumVideo) {
        this.cumVideo = cumVideo;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor. Both list fields go through
     * writeTypedList, so LabelVo.writeToParcel writes each element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeFloat(score);
        dest.writeFloat(comScore);
        dest.writeString(userName);
        dest.writeString(signature);
        dest.writeString(avatar);
        dest.writeTypedList(labelVoList);
        dest.writeTypedList(labelAverageVo);
        dest.writeInt(dealCount);
        dest.writeInt(cumGood);
        dest.writeInt(cumBad);
        dest.writeInt(cumVideo);
        dest.writeString(realName);
        dest.writeInt(gender);
        dest.writeInt(numberDeal);
    }

    /**
     * One rating label with a code, name, count and average. Its identity for equals and hashCode
     * is the name plus the code only.
     */
    public static class LabelVo implements Parcelable {


        /**
         * Leaves labelAverage at 0. It is set only through setLabelAverage or the Parcel
         * constructor.
         */
        public LabelVo(String labelCode, String labelName, int labelCount) {
            this.labelCode = labelCode;
            this.labelName = labelName;
            this.labelCount = labelCount;
        }

        /**
         * labelCount and labelAverage are ignored, so two labels with the same name and code but
         * different counts are equal. List contains, indexOf and remove, and hash-based sets,
         * treat them as one. A null name or code matches only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LabelVo labelVo = (LabelVo) o;

            if (labelName != null ? !labelName.equals(labelVo.labelName) : labelVo.labelName != null)
                return false;
            return labelCode != null ? labelCode.equals(labelVo.labelCode) : labelVo.labelCode == null;

        }

        /**
         * Uses the same two fields as equals, so equal labels hash alike. The hash is 31 times the
         * name hash plus the code hash, with a null field counted as 0.
         */
        @Override
        public int hashCode() {
            int result = labelName != null ? labelName.hashCode() : 0;
            result = 31 * result + (labelCode != null ? labelCode.hashCode() : 0);
            return result;
        }

        //标签评分的平均数
        private float labelAverage;
        //标签的名字
        private String labelName;
        //标签的code
        private String labelCode;
        //标签的数量
        private int labelCount;

        public float getLabelAverage() {
            return labelAverage;
        }

        public void setLabelAverage(float labelAverage) {
            this.labelAverage = labelAverage;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelCode() {
            return labelCode;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }

        public int getLabelCount() {
            return labelCount;
        }

        public void setLabelCount(int labelCount) {
            this.labelCount = labelCount;
        }

        /**
         * Field order here is name, code, count, average, not declaration order. writeToParcel
         * must keep this same sequence.
         */
        protected LabelVo(Parcel in) {
            labelName = in.readString();
            labelCode = in.readString();
            labelCount = in.readInt();
            labelAverage = in.readFloat();
        }

        public static final Creator<LabelVo> CREATOR = new Creator<LabelVo>() {
            @Override
            public LabelVo createFromParcel(Parcel in) {
                return new LabelVo(in);
            }

            @Override
            public LabelVo[] newArray(int size) {
                return new LabelVo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(labelName);
            dest.writeString(labelCode);
            dest.writeInt(labelCount);
            dest.writeFloat(labelAverage);
        }
    }
}
