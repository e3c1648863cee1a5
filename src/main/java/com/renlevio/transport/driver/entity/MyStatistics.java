/*
 * Holds three parallel groups of relation, invite, waybill and distance figures, as a plain bean:
 * running totals, half-month values and a "last" set. Counts are long and distances double. Every
 * accessor simply stores or returns its field, so nothing keeps the three groups consistent with
 * one another, and callers must set each group themselves.
 */
package com.renlevio.transport.driver.entity;

public class
MyStatistics {

    /**
     * Totals are long, so counts beyond int range fit, and the double mileage defaults to 0.0.
     */
    private long allRelationNumber;//累计关注车主数量
    private long allInviteNumber;//累计推荐车主数量
    private long allWaybillNumber;//累计交易运单数量
    private double allMileage;//累计行驶数量

    private long relationNumber;//半月关注车主数量
    private long inviteNumber;//半月推荐车主数量
    private long waybillNumber;//半月交易运单数量
    private double distance;//半月行驶公里

    /**
     * The last* fields default to 0 and are never derived from the half-month fields, so a value
     * never set reads as zero rather than as absent.
     */
    private long lastRelationNumber;
    private long lastInviteNumber;
    private long lastWaybillNumber;
    private double lastDistance;//这次半月驶出多少公里

    public long getAllInviteNumber() {
        return allInviteNumber;
    }

    public void setAllInviteNumber(long allInviteNumber) {
        this.allInviteNumber = allInviteNumber;
    }

    public double getAllMileage() {
        return allMileage;
    }

    public void setAllMileage(double allMileage) {
        this.allMileage = allMileage;
    }

    public long getAllRelationNumber() {
        return allRelationNumber;
    }

    public void setAllRelationNumber(long allRelationNumber) {
        this.allRelationNumber = allRelationNumber;
    }

    public long getAllWaybillNumber() {
        return allWaybillNumber;
    }

    public void setAllWaybillNumber(long allWaybillNumber) {
        this.allWaybillNumber = allWaybillNumber;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getInviteNumber() {
        return inviteNumber;
    }

    public void setInviteNumber(long inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public double getLastDistance() {
        return lastDistance;
    }

    public void setLastDistance(double lastDistance) {
        this.lastDistance = lastDistance;
    }

    public long getLastInviteNumber() {
        return lastInviteNumber;
    }

    public void setLastInviteNumber(long lastInviteNumber) {
        this.lastInviteNumber = lastInviteNumber;
    }

    public long getLastRelationNumber() {
        return lastRelationNumber;
    }

    public void setLastRelationNumber(long lastRelationNumber) {
        this.lastRelationNumber = lastRelationNumber;
    }

    public long getLastWaybillNumber() {
        return lastWaybillNumber;
    }

    public void setLastWaybillNumber(long lastWaybillNumber) {
        this.lastWaybillNumber = lastWaybillNumber;
    }

    public long getRelationNumber() {
        return relationNumber;
    }

    public void setRelationNumber(long relationNumber) {
        this.relationNumber = relationNumber;
    }

    public long getWaybillNumber() {
        return waybillNumber;
    }

    public void setWaybillNumber(long waybillNumber) {
        this.waybillNumber = waybillNumber;
    }
}
