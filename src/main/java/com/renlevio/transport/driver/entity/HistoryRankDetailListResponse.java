/*
 * Carries one page of ranking entries plus a single standalone entry, as a response bean of two
 * fields with plain getters and setters. The page is a DataPager of RankingItem, and myPodium is a
 * separate RankingItem. Nothing in this class links myPodium to the page's list. RankingItem holds
 * one ranked user: name, id, phone, place and valid count, the award text, images and claim flag,
 * and a phase number with its start and over times.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;

public class HistoryRankDetailListResponse {
    /**
     * Stays null until set, since no default is assigned.
     */
    private DataPager<RankingItem> podiumList;
    /**
     * Kept apart from podiumList; nothing here checks it against the page's entries.
     */
    private RankingItem myPodium;

    public DataPager<RankingItem> getPodiumList() {
        return podiumList;
    }

    public void setPodiumList(DataPager<RankingItem> podiumList) {
        this.podiumList = podiumList;
    }

    public RankingItem getMyPodium() {
        return myPodium;
    }

    public void setMyPodium(RankingItem myPodium) {
        this.myPodium = myPodium;
    }

    /**
     * Fields are filled only through setters, and no getter derives or converts a value.
     * awardImages comes back exactly as stored, unlike the split version in
     * HistoryRankListResponse.UserRankingItem.
     */
    public static class RankingItem {

        private String rankingNo;
        private int userType;
        private int place;
        private String userName;
        private int userId;
        private String cellphone;
        private int validCount;
        private String award;
        private String awardImages;
        private int receiveAward;
        private String awardTime;
        /**
         * These phase fields sit on each entry here, while HistoryRankListResponse keeps them once
         * at the top level.
         */
        private int phaseNum;
        private String startTime;
        private String overTime;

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

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getRankingNo() {
            return rankingNo;
        }

        public void setRankingNo(String rankingNo) {
            this.rankingNo = rankingNo;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getPlace() {
            return place;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getValidCount() {
            return validCount;
        }

        public void setValidCount(int validCount) {
            this.validCount = validCount;
        }

        public String getAward() {
            return award;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public String getAwardImages() {
            return awardImages;
        }

        public void setAwardImages(String awardImages) {
            this.awardImages = awardImages;
        }

        public int getReceiveAward() {
            return receiveAward;
        }

        public void setReceiveAward(int receiveAward) {
            this.receiveAward = receiveAward;
        }

        public String getAwardTime() {
            return awardTime;
        }

        public void setAwardTime(String awardTime) {
            this.awardTime = awardTime;
        }
    }
}
