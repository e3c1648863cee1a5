/*
 * Carries one VIP purchase option across Android components as a Parcel: button and detail images,
 * price, buy type, agreement link and ratio, entrance and a detention image. The fields are public
 * and some also have getters and setters. The only constructor takes a Parcel, so instances come
 * through CREATOR.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VipPriceBean implements Parcelable {

  public String buttonImg;
  public double price;
  public String chargeDetailImg;
  public int buyType;
  public String agreementLink;
  public float agreementRatio;
  public String entrance;
  public String detentionImg;


  /**
   * The reads match writeToParcel in both order and type. A readInt paired with a writeFloat, or a
   * swapped pair, would silently misread every later value.
   */
  protected VipPriceBean(Parcel in) {
    buttonImg = in.readString();
    price = in.readDouble();
    chargeDetailImg = in.readString();
    buyType = in.readInt();
    agreementLink = in.readString();
    agreementRatio = in.readFloat();
    entrance = in.readString();
    detentionImg = in.readString();
  }

  /**
   * Android finds this field by the name CREATOR when rebuilding the object; createFromParcel
   * delegates to the protected constructor.
   */
  public static final Creator<VipPriceBean> CREATOR = new Creator<VipPriceBean>() {
    @Override
    public VipPriceBean createFromParcel(Parcel in) {
      return new VipPriceBean(in);
    }

    @Override
    public VipPriceBean[] newArray(int size) {
      return new VipPriceBean[size];
    }
  };

  public String getButtonImg() {
    return buttonImg;
  }

  public void setButtonImg(String buttonImg) {
    this.buttonImg = buttonImg;
  }

  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public String getChargeDetailImg() {
    return chargeDetailImg;
  }

  public void setChargeDetailImg(String chargeDetailImg) {
    this.chargeDetailImg = chargeDetailImg;
  }

  public int getBuyType() {
    return buyType;
  }

  public void setBuyType(int buyType) {
    this.buyType = buyType;
  }

  public String getAgreementLink() {
    return agreementLink;
  }

  public void setAgreementLink(String agreementLink) {
    this.agreementLink = agreementLink;
  }

  public float getAgreementRatio() {
    return agreementRatio;
  }

  public void setAgreementRatio(float agreementRatio) {
    this.agreementRatio = agreementRatio;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes all eight fields, in declaration order; keep this sequence identical to the Parcel
   * constructor's reads.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(buttonImg);
    dest.writeDouble(price);
    dest.writeString(chargeDetailImg);
    dest.writeInt(buyType);
    dest.writeString(agreementLink);
    dest.writeFloat(agreementRatio);
    dest.writeString(entrance);
    dest.writeString(detentionImg);
  }
}
