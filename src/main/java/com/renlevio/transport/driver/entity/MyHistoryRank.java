package com.renlevio.transport.driver.entity;

/**
 * One past ranking phase with the user's own place in it (null when the user was not ranked).
 * Times are "yyyy-MM-dd HH:mm:ss".
 */
public class MyHistoryRank {

    private int phaseNum;
    private String startTime;
    private String overTime;
    private HistoryRankListResponse.UserRankingItem oneselfPrize;

    public int getPhaseNum() {
        return phaseNum;
    }

    public void setPhaseNum(int phaseNum) {
        this.phaseNum = phaseNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public HistoryRankListResponse.UserRankingItem getOneselfPrize() {
        return oneselfPrize;
    }

    public void setOneselfPrize(HistoryRankListResponse.UserRankingItem oneselfPrize) {
        this.oneselfPrize = oneselfPrize;
    }
}
