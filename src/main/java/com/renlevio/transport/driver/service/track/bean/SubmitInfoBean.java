package com.renlevio.transport.driver.service.track.bean;

/**
 * The vehicle data submitted to open the track query for a plate; the permit fields hold the
 * uploaded image paths.
 */
public class SubmitInfoBean {

    public String userIdentity;
    public String truckPlateNumber;
    public String truckPlateColour;
    public String drivingPermitFront;
    public String drivingPermitVerso;
}
