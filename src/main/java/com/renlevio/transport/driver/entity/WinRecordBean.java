/*
 * Holds one lottery win with plain accessors: the level id and name, the chosen prize's id and
 * name, the win time and the winner's phone, plus a level image and a prize list. The prize list
 * reuses ActivityBean's prize entry type, so the same objects can be shared with the activity.
 */
package com.renlevio.transport.driver.entity;

import java.util.List;

/**
 * One lottery win. The server sends the level; prizeList and levelImage are filled in from the
 * activity by ActivityLogic. prizeId above 0 means a prize of the level has been chosen.
 */
public class WinRecordBean {

    private int levelId;
    private String levelName;
    private String levelImage;
    /**
     * A primitive int, so a record whose prize was never set reads 0.
     */
    private int prizeId;
    private String prizeName;
    private String winTime;
    private String winnerPhone;
    /**
     * Null until it is set. The getter returns this same list, not a copy.
     */
    private List<ActivityBean.LevelListDTO.PrizesDTO> prizeList;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelImage() {
        return levelImage;
    }

    public void setLevelImage(String levelImage) {
        this.levelImage = levelImage;
    }

    public int getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getWinTime() {
        return winTime;
    }

    public void setWinTime(String winTime) {
        this.winTime = winTime;
    }

    public String getWinnerPhone() {
        return winnerPhone;
    }

    public void setWinnerPhone(String winnerPhone) {
        this.winnerPhone = winnerPhone;
    }

    public List<ActivityBean.LevelListDTO.PrizesDTO> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<ActivityBean.LevelListDTO.PrizesDTO> prizeList) {
        this.prizeList = prizeList;
    }
}
