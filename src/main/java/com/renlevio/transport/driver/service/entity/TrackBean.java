package com.renlevio.transport.driver.service.entity;

import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;

import java.util.List;

/**
 * One trip of a vehicle: its addresses, times ("yyyy-MM-dd HH:mm:ss"), distances and durations as
 * display text, the track points and the parking stops.
 */
public class TrackBean {

    private String startTime;
    private String finishTime;
    private String origin;
    private String destination;
    // 行驶时长
    private String duration;
    // 行驶里程
    private String travelDistance;
    // 平均时速
    private String hourSpeed;
    // 路线距离
    private String mileage;
    // 当前位置到起点的距离
    private String firstlyDistance;
    private int parkSize;
    private List<TrackArrayDTO> trackArray;
    private List<ParkArrayDTO> parkArray;

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public String getDuration() {
        return duration;
    }

    public String getTravelDistance() {
        return travelDistance;
    }

    public String getHourSpeed() {
        return hourSpeed;
    }

    public String getMileage() {
        return mileage;
    }

    public String getFirstlyDistance() {
        return firstlyDistance;
    }

    public int getParkSize() {
        return parkSize;
    }

    public List<TrackArrayDTO> getTrackArray() {
        return trackArray;
    }

    public List<ParkArrayDTO> getParkArray() {
        return parkArray;
    }

    /**
     * The city of the start address, e.g. "深圳市" for "广东省深圳市南山区…".
     */
    public String startCity() {
        return cityOf(origin);
    }

    public String endCity() {
        return cityOf(destination);
    }

    /**
     * The name a navigation app gets for the start point: the address, or its city when there is
     * none.
     */
    public String startNav() {
        return StringUtil.isEmpty(origin) ? startCity() : origin;
    }

    public String endNav() {
        return StringUtil.isEmpty(destination) ? endCity() : destination;
    }

    /**
     * The trip time for the history list, "MM.dd HH:mm-MM.dd HH:mm", or only the start when the
     * trip has no finish time.
     */
    public String getFormatTimeForHistory() {
        long start = TimeUtil.parseTime(startTime, "yyyy-MM-dd HH:mm:ss");
        long finish = TimeUtil.parseTime(finishTime, "yyyy-MM-dd HH:mm:ss");
        if (start == 0) {
            return "--";
        }
        String text = TimeUtil.formatTime(start, "MM.dd HH:mm");
        if (finish != 0) {
            text += "-" + TimeUtil.formatTime(finish, "MM.dd HH:mm");
        }
        return text;
    }

    /**
     * The part of an address up to and including "市", without the province before it; the whole
     * address when it names no city; "" for none.
     */
    static String cityOf(String address) {
        if (StringUtil.isEmpty(address)) {
            return "";
        }
        int end = address.indexOf('市');
        if (end < 0) {
            return address;
        }
        int start = 0;
        int province = address.indexOf('省');
        if (province >= 0 && province < end) {
            start = province + 1;
        } else {
            int region = address.indexOf("自治区");
            if (region >= 0 && region < end) {
                start = region + 3;
            }
        }
        return address.substring(start, end + 1);
    }

    /**
     * A track point.
     */
    public static class TrackArrayDTO {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    /**
     * A parking stop: where, since when ("yyyy-MM-dd HH:mm:ss") and how long (display text).
     */
    public static class ParkArrayDTO {
        private String parkAdr;
        private String parkBte;
        private String parkMains;
        private double parkLat;
        private double parkLon;

        public String getParkAdr() {
            return parkAdr;
        }

        public String getParkBte() {
            return parkBte;
        }

        public String getParkMains() {
            return parkMains;
        }

        public double getParkLat() {
            return parkLat;
        }

        public void setParkLat(double parkLat) {
            this.parkLat = parkLat;
        }

        public double getParkLon() {
            return parkLon;
        }

        public void setParkLon(double parkLon) {
            this.parkLon = parkLon;
        }
    }
}
