// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): only what this app calls.
package com.baidu.ocr.sdk.model;

/**
 * The fields read from an ID card.
 */
public class IDCardResult extends OcrResponseResult {
    /**
     * Fields stay null unless set by hand; OCR calls here only report OCRError, while the real SDK
     * fills them from responses.
     */
    private Word name;
    private Word idNumber;
    private Word address;
    private Word ethnic;
    private Word birthday;
    private Word gender;
    private Word expiryDate;

    public Word getName() {
        return name;
    }

    public void setName(Word name) {
        this.name = name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(Word idNumber) {
        this.idNumber = idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public void setAddress(Word address) {
        this.address = address;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public void setEthnic(Word ethnic) {
        this.ethnic = ethnic;
    }

    public Word getBirthday() {
        return birthday;
    }

    public void setBirthday(Word birthday) {
        this.birthday = birthday;
    }

    public Word getGender() {
        return gender;
    }

    public void setGender(Word gender) {
        this.gender = gender;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Word expiryDate) {
        this.expiryDate = expiryDate;
    }
}
