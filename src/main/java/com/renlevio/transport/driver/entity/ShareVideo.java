package com.renlevio.transport.driver.entity;

/**
 * A share-guide video from the dictionary: code names it, value is its url.
 */
public class ShareVideo {

    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
