package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A keyword suggestion from the address search, handed back to the caller through an Intent.
 * It is a MyPoiItem whose title is the name and whose snippet is the address.
 */
public class Tip extends MyPoiItem implements Parcelable {

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    public Tip(String id, LatLng point, String name, String address) {
        super(id, point, name, address);
    }

    /**
     * Read order mirrors writeToParcel. The point is written as a flag and two doubles, so a tip
     * without one comes back with a null point.
     */
    protected Tip(Parcel in) {
        this(in.readString(), null, in.readString(), in.readString());
        setCityName(in.readString());
        if (in.readInt() == 1) {
            double lat = in.readDouble();
            double lng = in.readDouble();
            setLatLonPoint(new LatLng(lat, lng));
        }
    }

    public static Tip create(SuggestionResultObject.SuggestionData data) {
        Tip tip = new Tip(data.id, data.latLng, data.title, data.address);
        tip.setCityName(data.city);
        return tip;
    }

    public String getName() {
        return getTitle();
    }

    public String getAddress() {
        return getSnippet();
    }

    /**
     * May be null; callers then geocode the address.
     */
    public LatLng getPoint() {
        return getLatLonPoint();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getTitle());
        dest.writeString(getSnippet());
        dest.writeString(getCityName());
        LatLng point = getLatLonPoint();
        dest.writeInt(point == null ? 0 : 1);
        if (point != null) {
            dest.writeDouble(point.getLatitude());
            dest.writeDouble(point.getLongitude());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
