/*
 * Plain holder for a trajectory date string and an int isHaveData flag, with only getters and
 * setters and no Parcelable support.
 */
package com.renlevio.transport.driver.service.entity;

public class TrackHistoryBean {
    private int isHaveData;
    private String trajectoryDate;

    public int getIsHaveData() {
        return isHaveData;
    }

    public void setIsHaveData(int isHaveData) {
        this.isHaveData = isHaveData;
    }

    public String getTrajectoryDate() {
        return trajectoryDate;
    }

    public void setTrajectoryDate(String trajectoryDate) {
        this.trajectoryDate = trajectoryDate;
    }
}
