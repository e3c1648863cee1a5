/*
 * Holds two integer gold totals, sumGold and daySumGold, each with a plain getter and setter and
 * no other logic.
 */
package com.renlevio.transport.driver.entity;

public class ScoreBean  {

    private int sumGold;
    private int daySumGold;

    public int getSumGold() {
        return sumGold;
    }

    public void setSumGold(int sumGold) {
        this.sumGold = sumGold;
    }

    public int getDaySumGold() {
        return daySumGold;
    }

    public void setDaySumGold(int daySumGold) {
        this.daySumGold = daySumGold;
    }
}
