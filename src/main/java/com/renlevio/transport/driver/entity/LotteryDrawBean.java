package com.renlevio.transport.driver.entity;

/**
 * Result of one lottery draw: the id of the prize level that was drawn.
 */
public class LotteryDrawBean {

    private int levelId;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
}
