/*
 * Holds one month of a bill with plain getters and setters and no logic. Year and month label the
 * period, two totals sum the month, and a list holds the single entries. Every value except the
 * entry direction is a String, so any sum or comparison of amounts needs parsing by the caller.
 */
package com.renlevio.transport.driver.entity;

import java.util.List;

/**
 * One month of the wallet bill: the month's income and expense sums and its entries.
 */
public class BillBean {

    /**
     * Year and month are kept as two separate strings, not as a date, and nothing here checks or
     * pads them.
     */
    private String year;
    private String month;
    /** 收入合计 */
    private String incomeSam;
    /** 支出合计 */
    private String expendSam;
    /**
     * Stays null until it is set. getList returns this same list, so a change made through it
     * changes the bean.
     */
    private List<ListDTO> list;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getIncomeSam() {
        return incomeSam;
    }

    public void setIncomeSam(String incomeSam) {
        this.incomeSam = incomeSam;
    }

    public String getExpendSam() {
        return expendSam;
    }

    public void setExpendSam(String expendSam) {
        this.expendSam = expendSam;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * One bill entry. amount is in fen (the list divides it by 100); inOrOut 1 is income, anything
     * else expense.
     */
    public static class ListDTO {

        /**
         * Kept as the raw text value; no unit or format is enforced here.
         */
        private String amount;
        private String createTime;
        /**
         * A primitive int, so an entry whose direction was never set reads 0.
         */
        private int inOrOut;
        private String remark;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getInOrOut() {
            return inOrOut;
        }

        public void setInOrOut(int inOrOut) {
            this.inOrOut = inOrOut;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
