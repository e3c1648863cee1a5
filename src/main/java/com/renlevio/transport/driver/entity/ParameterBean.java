/*
 * Carries a trip's start and end city names with latitude and longitude, plus fuel and other
 * costs, between Android components as a Parcelable. CREATOR rebuilds instances through the Parcel
 * constructor. That constructor reads the eight fields in the same order writeToParcel writes
 * them: a string and two doubles for the start, the same for the end, then two floats.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterBean implements Parcelable {
    public ParameterBean() {
    }

    protected ParameterBean(Parcel in) {
        startCity = in.readString();
        startLat = in.readDouble();
        startLon = in.readDouble();
        endCity = in.readString();
        endLat = in.readDouble();
        endLon = in.readDouble();
        fuelCosts = in.readFloat();
        otherCosts = in.readFloat();
    }

    public String startCity;

    public double startLat;

    public double startLon;

    public String endCity;

    public double endLat;

    public double endLon;

    /**
     * 油费
     */
    public float fuelCosts;
    /**
     * 其他费用
     */
    public float otherCosts;

    public static final Creator<ParameterBean> CREATOR = new Creator<ParameterBean>() {
        @Override
        public ParameterBean createFromParcel(Parcel in) {
            return new ParameterBean(in);
        }

        @Override
        public ParameterBean[] newArray(int size) {
            return new ParameterBean[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly, because values are read back by
     * position; a field inserted in only one of the two places shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startCity);
        dest.writeDouble(startLat);
        dest.writeDouble(startLon);

        dest.writeString(endCity);
        dest.writeDouble(endLat);
        dest.writeDouble(endLon);

        dest.writeFloat(fuelCosts);
        dest.writeFloat(otherCosts);
    }


}
