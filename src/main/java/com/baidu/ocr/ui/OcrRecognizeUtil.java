/*
 * Builds a Baidu OCR request from an image file path for one of four document kinds and hands it
 * to the shared OCR singleton. The result or error reaches the caller through the given listener.
 * Each call makes a new parameter object, so calls share no state beyond that singleton.
 */
package com.baidu.ocr.ui;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * 百度 ocr 识别工具类
 */
public class OcrRecognizeUtil {

    /**
     * 身份证识别
     */
    public static void recIDCard(Context context, boolean isFront, String filePath, OnResultListener<IDCardResult> listener) {
        IDCardParams param = new IDCardParams();
        // The path is not checked here, so whether the file exists is left to the OCR call.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(isFront ? IDCardParams.ID_CARD_SIDE_FRONT : IDCardParams.ID_CARD_SIDE_BACK);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(100);
        // The application context is passed so the singleton keeps no reference to a short-lived
        // Activity.
        OCR.getInstance(context.getApplicationContext()).recognizeIDCard(param, listener);
    }

    /**
     * 银行卡识别
     */
    public static void recBankCard(Context context, String filePath, OnResultListener<BankCardResult> listener) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context.getApplicationContext()).recognizeBankCard(param, listener);
    }

    /**
     * 驾驶证
     */
    public static void recognizeDrivingLicense(Context context, String filePath, OnResultListener<OcrResponseResult> listener) {
        OcrRequestParams param = new OcrRequestParams();
        // 设置file文件
        param.setImageFile(new File(filePath));
        // Unlike the ID card and bank card methods, this one passes the context as given, not its
        // application context.
        OCR.getInstance(context).recognizeDrivingLicense(param, listener);
    }

    /**
     * 行驶证识别
     */
    public static void recognizeVehicleLicense(Context context, String filePath, boolean isFront, OnResultListener<OcrResponseResult> listener) {
        OcrRequestParams param = new OcrRequestParams();
        // 设置file文件
        param.setImageFile(new File(filePath));
        // The side goes in as a raw request parameter: true sends "front" and false sends "back".
        param.putParam("vehicle_license_side", isFront ? "front" : "back");
        OCR.getInstance(context).recognizeVehicleLicense(param, listener);
    }
}
