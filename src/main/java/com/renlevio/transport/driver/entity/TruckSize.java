/*
 * Holds one truck size option with all values as Strings, carried through Parcel, with the
 * constructor reading the six fields in the order writeToParcel writes them. Identity rests on id
 * alone: equals and hashCode both use only id. Collections therefore treat two options with the
 * same id as the same entry, whatever their dimensions.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class TruckSize implements Parcelable {

    private String id;
    private String weight;//载重
    private String capacity;//容积
    private String truckLength;//车长
    private String truckWide;//车宽
    private String truckHighly;//车高

    /**
     * Reads the six Strings in the same order writeToParcel writes them, starting with id.
     */
    public TruckSize(Parcel in) {
        id = in.readString();
        weight = in.readString();
        capacity = in.readString();
        truckLength = in.readString();
        truckWide = in.readString();
        truckHighly = in.readString();
    }

    public static final Creator<TruckSize> CREATOR = new Creator<TruckSize>() {
        @Override
        public TruckSize createFromParcel(Parcel in) {
            return new TruckSize(in);
        }

        @Override
        public TruckSize[] newArray(int size) {
            return new TruckSize[size];
        }
    };

    /**
     * Leaves every field null for setters to fill.
     */
    public TruckSize(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(weight);
        dest.writeString(capacity);
        dest.writeString(truckLength);
        dest.writeString(truckWide);
        dest.writeString(truckHighly);
    }

    /**
     * The getClass check means a subclass instance never equals a TruckSize. Two objects whose ids
     * are both null count as equal, because Objects.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TruckSize truckSize = (TruckSize) o;
        return Objects.equals(id, truckSize.id);
    }

    /**
     * Consistent with equals, since it also hashes id alone. Objects.hash(id) evaluates to 31 plus
     * id.hashCode(), or 31 for a null id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public String getCapacity() { return capacity; }

    public String getId() { return id; }

    public String getTruckHighly() { return truckHighly; }

    public String getTruckLength() { return truckLength; }

    public String getTruckWide() { return truckWide; }

    public String getWeight() { return weight; }

    public void setCapacity(String capacity) { this.capacity = capacity; }

    /**
     * Changes the only value equals and hashCode depend on. Calling it while the object is in a
     * HashSet or is a HashMap key leaves the object filed under its old hash, where lookups by the
     * new id miss it.
     */
    public void setId(String id) { this.id = id; }

    public void setTruckHighly(String truckHighly) { this.truckHighly = truckHighly; }

    public void setTruckLength(String truckLength) { this.truckLength = truckLength; }

    public void setTruckWide(String truckWide) { this.truckWide = truckWide; }

    public void setWeight(String weight) { this.weight = weight; }
}
