/*
 * Describes a leaderboard page. DataPager supplies the paged list, typed here as UserRankingDTO
 * rows, while overTime and userRanking sit beside it as a string and one separate row of the same
 * type. No logic beyond accessors.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;

import java.util.ArrayList;

/**
 * 排行榜
 */
public class RankListBean extends DataPager<RankListBean.UserRankingDTO> {


    private String overTime;
    private UserRankingDTO userRanking;


    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * Overrides the inherited accessor to expose the inherited list field typed as
     * ArrayList<UserRankingDTO>. The field itself is returned, not a copy.
     */
    @Override
    public ArrayList<UserRankingDTO> getList() {
        return list;
    }

    @Override
    public void setList(ArrayList<UserRankingDTO> list) {
        this.list = list;
    }

    public UserRankingDTO getUserRanking() {
        return userRanking;
    }

    public void setUserRanking(UserRankingDTO userRanking) {
        this.userRanking = userRanking;
    }

    /**
     * One ranking row, used both for list entries and for userRanking. place and usedPlace are
     * separate ints, and nothing here ties them together.
     */
    public static class UserRankingDTO {

        private int place;
        private int usedPlace;
        private String userName;
        private int userId;
        private String cellphone;
        private int validCount;

        public int getPlace() {
            return place;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public int getUsedPlace() {
            return usedPlace;
        }

        public void setUsedPlace(int usedPlace) {
            this.usedPlace = usedPlace;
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

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public int getValidCount() {
            return validCount;
        }

        public void setValidCount(int validCount) {
            this.validCount = validCount;
        }
    }
}
