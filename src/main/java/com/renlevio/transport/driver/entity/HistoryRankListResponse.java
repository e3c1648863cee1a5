/*
 * Extends the generic pager with a phase number and start/over times. It exposes the first three
 * list entries through getOne, getTwo and getThree, each of which checks the list through
 * StringUtil.isListValidate and a size bound, then reads the inherited list field directly and
 * returns null when the entry is absent. The overridden paging accessors read and write the
 * inherited total, pageNum, pageSize, list and isLastPage fields with no extra logic.
 * UserRankingItem treats its awardImages string as comma-separated: getAwardImages returns only
 * the first part and getAwardImageList returns all of them.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;

public class HistoryRankListResponse extends DataPager<HistoryRankListResponse.UserRankingItem> {

    private int phaseNum;
    private String startTime;
    private String overTime;

    public UserRankingItem getOne(){
        // Index 0 is read with no size check, so this depends on isListValidate rejecting an empty
        // list.
        if(StringUtil.isListValidate(getList())){
            return list.get(0);
        }
        return null;
    }

    public UserRankingItem getTwo(){
        // Needs at least 2 entries, so a 1-entry list returns null here while getOne returns its
        // entry.
        if(StringUtil.isListValidate(getList()) && getList().size()>1){
            return list.get(1);
        }
        return null;
    }

    public UserRankingItem getThree(){
        // Needs at least 3 entries; for example, a 2-entry list gives values from getOne and
        // getTwo but null here.
        if(StringUtil.isListValidate(getList()) && getList().size()>2){
            return list.get(2);
        }
        return null;
    }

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

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public ArrayList<UserRankingItem> getList() {
        return list;
    }

    @Override
    public void setList(ArrayList<UserRankingItem> list) {
        this.list = list;
    }

    @Override
    public boolean isLastPage() {
        return isLastPage;
    }

    @Override
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public static class UserRankingItem {

        private String rankingNo;
        private int userType;
        private int place;
        private String userName;
        private int userId;
        private int validCount;
        private String award;
        private String awardImages;
        private int receiveAward;
        private String awardTime;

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
            // Returns only the first comma-separated part, so "a.png,b.png" gives "a.png". A
            // string of only commas splits to an empty array, so the raw string comes back, and
            // empty or null input is returned unchanged.
            if(!StringUtil.isEmpty(awardImages)){
                String[] split = awardImages.split(",");
                if(split.length > 0){
                    return split[0];
                }
            }
            return awardImages;
        }

        public String[] getAwardImageList() {
            // Splits the whole string on commas. When the value is empty or null, it returns a
            // one-element array holding that same value, so callers get length 1 rather than 0.
            if(!StringUtil.isEmpty(awardImages)){
                return awardImages.split(",");
            }
            return new String[]{awardImages};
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
