/*
 * Screen that shows a captcha widget with one of eight random images and reports success to the
 * screen that started it. On a pass, the listener sets RESULT_OK and closes. On a failure, it
 * shows a toast and swaps in a new random image. The other screens here start it for a result and
 * go on only on RESULT_OK.
 */
package com.renlevio.transport.driver.ui.security;

import android.os.Bundle;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.widget.captcha.Captcha;
import com.renlevio.transport.driver.R;

import java.util.Random;

public class ATCaptcha extends BaseActivity {
    @Override
    public void onReceiverNotify(int action, Object data, int subAction) {

    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_captcha;
    }

    private Captcha captCha;

    @Override
    protected void initView(Bundle savedInstanceState) {

        captCha = findViewById(R.id.captCha);
        captCha.setMode(1);
        // The failure limit is set to the largest int, so the user can keep retrying.
        captCha.setMaxFailedCount(Integer.MAX_VALUE);
        captCha.setCaptchaListener(new Captcha.CaptchaListener() {
            @Override
            public String onAccess(long time) {
                // RESULT_OK is set before finish so that the caller's callback receives it.
                ATCaptcha.this.setResult(RESULT_OK);
                ATCaptcha.this.finish();
                return "验证通过";
            }

            @Override
            public String onFailed(int count) {
                ATCaptcha.this.toastSystem("验证失败");
                // nextInt(100) % 8 gives an index from 0 to 7 into resArr; for example 57 gives 1,
                // the second image.
                captCha.setBitmap(resArr[new Random().nextInt(100) % 8]);
                return "验证失败";
            }

            @Override
            public String onMaxFailed() {
                return "可以走了";
            }
        });
        // resArr is declared below, but as a field initializer it is filled when the activity is
        // constructed, before initView uses it.
        captCha.setBitmap(resArr[new Random().nextInt(100) % 8]);
    }

    int[] resArr = new int[]{R.drawable.captcha1, R.drawable.captcha2, R.drawable.captcha3, R.drawable.captcha4, R.drawable.captcha5
            , R.drawable.captcha6, R.drawable.captcha7, R.drawable.captcha8};

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }
}
