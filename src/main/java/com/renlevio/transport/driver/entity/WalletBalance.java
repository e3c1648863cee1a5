/*
 * Holds four wallet amounts, total, available, freezed and award, as floats and parcels them in
 * that fixed order. The only constructor takes a Parcel, so instances are created through CREATOR.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletBalance implements Parcelable {

  /**
   * A float keeps only about seven significant digits. Above 131072 the gap between adjacent
   * floats is 1/64, which is wider than a cent.
   */
  private float total;
  private float available;
  private float freezed;
  private float award;

  /**
   * Reads the four floats in the same order writeToParcel writes them; swapping any two reads
   * would exchange those amounts.
   */
  protected WalletBalance(Parcel in) {
    total = in.readFloat();
    available = in.readFloat();
    freezed = in.readFloat();
    award = in.readFloat();
  }

  /**
   * Android looks up this field by the name CREATOR to rebuild parcelled balances.
   */
  public static final Creator<WalletBalance> CREATOR = new Creator<WalletBalance>() {
    @Override
    public WalletBalance createFromParcel(Parcel in) {
      return new WalletBalance(in);
    }

    @Override
    public WalletBalance[] newArray(int size) {
      return new WalletBalance[size];
    }
  };

  public float getTotal() {
    return total;
  }

  public void setTotal(float total) {
    this.total = total;
  }

  public float getAvailable() {
    return available;
  }

  public void setAvailable(float available) {
    this.available = available;
  }

  public float getFreezed() {
    return freezed;
  }

  public void setFreezed(float freezed) {
    this.freezed = freezed;
  }

  public float getAward() {
    return award;
  }

  public void setAward(float award) {
    this.award = award;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(total);
    dest.writeFloat(available);
    dest.writeFloat(freezed);
    dest.writeFloat(award);
  }
}
