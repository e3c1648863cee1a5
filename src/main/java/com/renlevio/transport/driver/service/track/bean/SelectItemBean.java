package com.renlevio.transport.driver.service.track.bean;

import java.io.Serializable;

/**
 * A picked date (as text, "yyyy.MM.dd" or "yyyy-MM-dd" depending on the picker) and whether its
 * track has been bought. Serializable: lists of it travel in Intent extras.
 */
public class SelectItemBean implements Serializable {

    private String date;
    private boolean hasBuy;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }
}
