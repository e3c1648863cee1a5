/*
 * Models one evaluation item with its grade options (StatusNameItem) and selectable tags
 * (LabelNameItem), plus selection state held in public fields. The selected tags, selected grade
 * option and score are outside the parcel, so only code, the two lists, weight, id and value
 * survive a Parcel round trip. getStatusItemByGrade and getLabelByGrade pick from the lists for a
 * given grade. The add and remove methods keep the tag selection free of duplicates through
 * LabelNameItem.equals.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EvaluateLabel implements Parcelable {
    private String code;
    private List<StatusNameItem> statusName;
    private double weight;
    private int id;
    private List<LabelNameItem> labelName;
    private String value;

    /* 被选中的labelnameitem*/
    public List<LabelNameItem> selectedLabelItem;

    /**
     * Empties the list but keeps the same instance, so any reference held elsewhere also sees it
     * empty; does nothing if no tag was ever added.
     */
    public void clearSelectedLabelItem(){
        if (selectedLabelItem != null){
            selectedLabelItem.clear();
        }
    }

    /**
     * Creates the list on first use and skips items already present. contains relies on
     * LabelNameItem.equals, so a different object with the same group, name and code counts as a
     * duplicate.
     */
    public void addLabelItem(LabelNameItem item){
        if (selectedLabelItem == null){
            selectedLabelItem = new ArrayList<>();
        }
        if (!selectedLabelItem.contains(item)){
            selectedLabelItem.add(item);
        }
    }

    /**
     * remove also uses equals and drops only the first equal item; a null list or an absent item
     * is ignored.
     */
    public void removeLabelItem(LabelNameItem item){
        if (selectedLabelItem != null){
            selectedLabelItem.remove(item);
        }
    }

    /* 被选中的statusnameitem*/
    public StatusNameItem selectedStatusItem;
    /* 评价分数*/
    public int score;

    /**
     * Scans the list in order and returns the first option whose evaluateValue equals grade. It
     * returns null when nothing matches or the list is null; with two options of value 3, grade 3
     * always gets the earlier one.
     */
    public StatusNameItem getStatusItemByGrade(int grade){
        for (int i=0;statusName != null && i<statusName.size();i++){
            if (statusName.get(i).evaluateValue == grade){
                return statusName.get(i);
            }
        }
        return null;
    }

    /**
     * Splits tags into two groups by grade: grade 2 or below selects labelGroup -1, and anything
     * higher selects labelGroup 0. So grade 1 returns the -1 tags and grade 4 returns the 0 tags,
     * while tags in any other group are never returned.
     */
    public List<LabelNameItem> getLabelByGrade(int grade){
        int label = 0;
        if (grade <=2){
            label = -1 ;
        }
        // Always a new list, empty when labelName is null or nothing matches, so callers never get
        // null and can modify it freely.
        List<LabelNameItem> result = new ArrayList<>();
        for (int i=0;labelName != null && i<labelName.size();i++){
            LabelNameItem item = labelName.get(i);
            if (item.getLabelGroup() == label){
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Reads code, grade options, weight, id, tag list and value in the order writeToParcel writes
     * them. The selection fields and score are not read, so they start null and zero.
     */
    protected EvaluateLabel(Parcel in) {
        code = in.readString();
        // A null list written by writeTypedList comes back as null here.
        statusName = in.createTypedArrayList(StatusNameItem.CREATOR);
        weight = in.readDouble();
        id = in.readInt();
        labelName = in.createTypedArrayList(LabelNameItem.CREATOR);
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeTypedList(statusName);
        dest.writeDouble(weight);
        dest.writeInt(id);
        dest.writeTypedList(labelName);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EvaluateLabel> CREATOR = new Creator<EvaluateLabel>() {
        @Override
        public EvaluateLabel createFromParcel(Parcel in) {
            return new EvaluateLabel(in);
        }

        @Override
        public EvaluateLabel[] newArray(int size) {
            return new EvaluateLabel[size];
        }
    };

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setStatusName(List<StatusNameItem> statusName) {
        this.statusName = statusName;
    }

    public List<StatusNameItem> getStatusName() {
        return statusName;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLabelName(List<LabelNameItem> labelName) {
        this.labelName = labelName;
    }

    public List<LabelNameItem> getLabelName() {
        return labelName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * A grade option; evaluateValue is the number getStatusItemByGrade compares against.
     */
    public static class StatusNameItem implements Parcelable {
        private String evaluateName;
        private String evaluateCode;
        private int evaluateValue;

        /**
         * Reads two strings then an int, matching writeToParcel.
         */
        protected StatusNameItem(Parcel in) {
            evaluateName = in.readString();
            evaluateCode = in.readString();
            evaluateValue = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(evaluateName);
            dest.writeString(evaluateCode);
            dest.writeInt(evaluateValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StatusNameItem> CREATOR = new Creator<StatusNameItem>() {
            @Override
            public StatusNameItem createFromParcel(Parcel in) {
                return new StatusNameItem(in);
            }

            @Override
            public StatusNameItem[] newArray(int size) {
                return new StatusNameItem[size];
            }
        };

        public void setEvaluateName(String evaluateName) {
            this.evaluateName = evaluateName;
        }

        public String getEvaluateName() {
            return evaluateName;
        }

        public void setEvaluateCode(String evaluateCode) {
            this.evaluateCode = evaluateCode;
        }

        public String getEvaluateCode() {
            return evaluateCode;
        }

        public void setEvaluateValue(int evaluateValue) {
            this.evaluateValue = evaluateValue;
        }

        public int getEvaluateValue() {
            return evaluateValue;
        }
    }

    /**
     * A selectable tag; labelGroup is the value getLabelByGrade filters on.
     */
    public static class LabelNameItem implements Parcelable {
        private int labelGroup;
        private String labelName;
        private String labelCode;


        /**
         * Compares group, name and code, with Objects.equals handling null strings. This is what
         * keeps addLabelItem from storing duplicates and lets removeLabelItem find an equal copy.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LabelNameItem)) return false;
            LabelNameItem that = (LabelNameItem) o;
            return getLabelGroup() == that.getLabelGroup() && Objects.equals(getLabelName(), that.getLabelName()) && Objects.equals(getLabelCode(), that.getLabelCode());
        }

        /**
         * Hashes the same three fields that equals compares, so equal items produce equal hash
         * codes in hashed collections.
         */
        @Override
        public int hashCode() {
            return Objects.hash(getLabelGroup(), getLabelName(), getLabelCode());
        }

        /**
         * Reads an int and two strings in the order writeToParcel writes them below.
         */
        protected LabelNameItem(Parcel in) {
            labelGroup = in.readInt();
            labelName = in.readString();
            labelCode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(labelGroup);
            dest.writeString(labelName);
            dest.writeString(labelCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LabelNameItem> CREATOR = new Creator<LabelNameItem>() {
            @Override
            public LabelNameItem createFromParcel(Parcel in) {
                return new LabelNameItem(in);
            }

            @Override
            public LabelNameItem[] newArray(int size) {
                return new LabelNameItem[size];
            }
        };

        public void setLabelGroup(int labelGroup) {
            this.labelGroup = labelGroup;
        }

        public int getLabelGroup() {
            return labelGroup;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelCode(String labelCode) {
            this.labelCode = labelCode;
        }

        public String getLabelCode() {
            return labelCode;
        }
    }
}
