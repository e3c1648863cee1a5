// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): only what this app calls.
package com.baidu.ocr.sdk.model;

/**
 * A recognition answer: the raw JSON the service sent.
 */
public class OcrResponseResult {
    private String jsonRes;

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }
}
