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

/**
 * Scanner screen that opens cargo detail when a scanned code carries a cargo id, and hands every
 * other result to the base class.
 */
public class ATScan extends CaptureActivity {


    private void onBackClick(View v) {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        ImmersionBar.Y2(this)
                .C2(false)
                .l(true)
                .n(true)
                .P0();
        return R.layout.activity_scan;
    }

    @Override
    public void J() {
        super.J();
        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.i().setOnClickListener(v -> onBackClick(v));
        ImmersionBar.a2(this, titleBar);
    }

    @Override
    public boolean onScanResultCallback(Result result) {

        if (result != null && !StringUtil.isEmpty(result.getText())) {
            E().q(false);
            String scanResult = result.getText();
            // Only text containing "cargoSource" with exactly one colon is handled here. The part
            // after the colon becomes the cargo id, e.g. "cargoSource:42" gives id 42, with -1
            // passed as the parse fallback.
            if (scanResult.contains("cargoSource")) {
                String[] url = scanResult.split(":");
                if (url != null && url.length == 2) {
                    scanResult = url[1];
                    CargoBean cargo = new CargoBean();
                    cargo.setId(StringUtil.parseInt(scanResult, -1));
                    startActivity(ATCargoDetail.newIntent(this,cargo));
                    // Finishing here means going back from the detail screen skips the scanner.
                    finish();
                    return true;
                }
            }
            
        }
        // Null or empty text, text without "cargoSource", or text with more or fewer than one
        // colon falls through to the default handling.
        return super.onScanResultCallback(result);
    }

    @Override
    public void P() {
        super.P();
        TextView button = (TextView) this.c;
        // Reads the selected state after super.P() has run, so this must stay after that call.
        button.setText(button.isSelected() ? "轻触关闭" : "轻触照亮");
    }
}
