package com.renlevio.transport.base.bean;

/**
 * One entry of the bundled region list (assets hy_region.json): a region and its parent's id.
 */
public class CityModel {
    public String region_id;
    public String p_region_id;
}
