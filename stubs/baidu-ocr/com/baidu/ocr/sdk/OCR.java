// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk): only what this app calls.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

/**
 * OCR entry point. Recognition is not available here: every call reports onError on the main
 * thread with an OCRError saying so.
 */
public class OCR {
    private static final String NOT_AVAILABLE = "recognition is not available";
    private static volatile OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean autoCacheToken = true;

    private OCR() {
    }

    public static OCR getInstance(Context context) {
        if (instance == null) {
            synchronized (OCR.class) {
                if (instance == null) {
                    instance = new OCR();
                }
            }
        }
        return instance;
    }

    public void setAutoCacheToken(boolean autoCacheToken) {
        this.autoCacheToken = autoCacheToken;
    }

    /** There is no license: an empty string. */
    public String getLicense() {
        return "";
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        fail(listener);
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        fail(listener);
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        fail(listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fail(listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        fail(listener);
    }

    /**
     * Unlike the Baidu OCR SDK, which sends requests to the recognition service and gives answers
     * to onResult, each request here only posts onError to the main thread; a null listener gets
     * nothing.
     */
    private void fail(OnResultListener<?> listener) {
        if (listener == null) {
            return;
        }
        main.post(() -> listener.onError(new OCRError(OCRError.SERVICE_UNAVAILABLE, NOT_AVAILABLE)));
    }
}
