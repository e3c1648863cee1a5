package com.renlevio.transport.driver.service.track.bean;

/**
 * A plate the user has queried before. A bean with no plate stands for "another vehicle".
 */
public class TrackQueryHistoryBean {

    public String truckPlateNumber;
}
