package com.renlevio.transport.driver.service.track.bean;

/**
 * Whether a plate is on the track network (isNet 0: not yet), with the driving permit images
 * already submitted for it.
 */
public class QueryIsNetworkBean {

    public int isNet;
    public String drivingPermitFront;
    public String drivingPermitVerso;
}
