/*
 * Camera QR scanning screen built on CaptureActivity, with a title bar whose back button closes it
 * and a torch button whose label follows its state. Text containing cargoSource that splits on a
 * colon into exactly two parts opens the cargo detail screen for the id in the second part and
 * finishes; any other result goes to the superclass handling.
 */
package com.renlevio.transport.driver.ui.home;

import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.king.zxing.CaptureActivity;

public class ATScan extends CaptureActivity {


    private void onBackClick(View v) {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        return R.layout.activity_scan;
    }

    @Override
    public void initUI() {
        super.initUI();
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftView().setOnClickListener(v -> onBackClick(v));
        // Lets ImmersionBar pad the title bar for the status bar height, matching the immersive
        // bar set up in getLayoutId.
        ImmersionBar.setTitleBar(this, titleBar);
    }

    @Override
    public boolean onScanResultCallback(Result result) {

        if (result != null && !StringUtil.isEmpty(result.getText())) {
            // Image analysis stops as soon as any non-empty text is read, so further frames do not
            // fire more callbacks while this one is handled.
            getCameraScan().setAnalyzeImage(false);
            String scanResult = result.getText();
            if (scanResult.contains("cargoSource")) {
                // For example cargoSource:42 splits into two parts and opens detail for id 42;
                // text with more colons fails the length check; a second part that is not a number
                // gives the fallback id -1.
                String[] url = scanResult.split(":");
                if (url != null && url.length == 2) {
                    scanResult = url[1];
                    CargoBean cargo = new CargoBean();
                    cargo.setId(StringUtil.parseInt(scanResult, -1));
                    startActivity(ATCargoDetail.start(this,cargo));
                    finish();
                    return true;
                }
            }
            
        }
        return super.onScanResultCallback(result);
    }

    @Override
    public void toggleTorchState() {
        super.toggleTorchState();
        TextView button = (TextView) this.ivFlashlight;
        // Reads the selected state after super.toggleTorchState() has run, so this must stay after that call.
        button.setText(button.isSelected() ? "轻触关闭" : "轻触照亮");
    }
}
