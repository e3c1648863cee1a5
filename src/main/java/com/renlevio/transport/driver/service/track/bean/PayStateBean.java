package com.renlevio.transport.driver.service.track.bean;

import java.util.List;

/**
 * Pay state of a track-query order. Dates are "yyyy-MM-dd": dataList holds the paid dates,
 * haveData those with a track, noData those without one (refunded).
 */
public class PayStateBean {

    public List<String> dataList;
    public List<String> haveData;
    public List<String> noData;
}
