/*
 * Describes a notice with a string id, two int flags (isShow, takeItOff) and a description, as a
 * plain bean. The flags are ints, so any code value passes through unchecked, and fields stay null
 * or 0 until set.
 */
package com.renlevio.transport.driver.entity;

public class NoticeBean {
    private String id;
    private int isShow;
    private int takeItOff;
    private String preserveDescribe;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getTakeItOff() {
        return takeItOff;
    }

    public void setTakeItOff(int takeItOff) {
        this.takeItOff = takeItOff;
    }

    public String getPreserveDescribe() {
        return preserveDescribe;
    }

    public void setPreserveDescribe(String preserveDescribe) {
        this.preserveDescribe = preserveDescribe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
