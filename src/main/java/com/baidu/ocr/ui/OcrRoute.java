/*
 * Configures the shared OCR instance's access token and builds Intents that open CameraActivity to
 * photograph a document into a file path the caller chooses. Every Intent builder reads the
 * licence from the same OCR singleton that init sets up, and puts it in the Intent as the native
 * token. The builders only create and return the Intent, and the caller must start it. initNative
 * sets up the camera's native quality-control helper with that licence and logs any failure by its
 * code.
 */
package com.baidu.ocr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.baidu.ocr.ui.camera.CameraView;

/**
 * description: 百度 ocr 跳转工具类 和 初始化工具类
 */
public class OcrRoute {

    /**
     * 初始化百度 orc
     */
    public static void init(Context context) {
        // Automatic token caching is switched off before the token request, so the setting is in
        // place for this fetch.
        OCR.getInstance(context.getApplicationContext()).setAutoCacheToken(false);
        OCR.getInstance(context.getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
                // Failures are only printed, so callers get no signal that initialization failed.
                error.printStackTrace();
            }
        }, context.getApplicationContext());
    }

    public static Intent IDCard(Activity activity, boolean isFront, String path) {
        Intent intent = new Intent(activity, CameraActivity.class);
        // Passes the singleton's licence to CameraActivity under its native token key.
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance(activity).getLicense());
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, path);
        // Native mode on and manual mode off are set only by this builder; the other builders add
        // no such extras.
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, false);
        // isFront picks the front or back ID card content type, which tells CameraActivity what to
        // capture.
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, isFront ? CameraActivity.CONTENT_TYPE_ID_CARD_FRONT : CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        return intent;
    }

    public static Intent drivingLicense(Context context, String path) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance(context).getLicense());
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, path);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD);
        return intent;
    }

    /**
     * 跳转银行卡识别
     */
    public static Intent bankCard(Context context, String path) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN, OCR.getInstance(context).getLicense());
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, path);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD);
        return intent;
    }

    private static void initNative(Context context) {
        // Uses the application context and the OCR licence. Only onError is overridden, so a
        // successful start produces no callback here.
        CameraNativeHelper.init(context.getApplicationContext(), OCR.getInstance(context.getApplicationContext()).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        // Maps the three known CameraView native failure codes to readable
                        // messages. Any other code is logged as its decimal string.
                        switch (errorCode) {
                            case CameraView.NATIVE_SOLOAD_FAIL:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case CameraView.NATIVE_AUTH_FAIL:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case CameraView.NATIVE_INIT_FAIL:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        // Only the mapped message is logged under the helper's tag.
                        Log.e("CameraNativeHelper", "本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }

    public static void onDestroy(Context context) {
    }
}
