// Stand-in for zxing-lite's scanner screen (com.king.zxing): only what this app calls. No camera picture.
package com.king.zxing;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

/**
 * A scanner screen: shows the layout from getLayoutId(), whose view with id "ivFlashlight"
 * toggles the torch. Codes arrive from {@link CameraScan#feed(Result)} in onScanResultCallback.
 */
public class CaptureActivity extends AppCompatActivity {

    protected View ivFlashlight;

    private CameraScan cameraScan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    public int getLayoutId() {
        return 0;
    }

    /** Creates the camera and hooks the torch button up. */
    public void initUI() {
        cameraScan = new CameraScan(this);
        int id = getResources().getIdentifier("ivFlashlight", "id", getPackageName());
        ivFlashlight = id == 0 ? null : findViewById(id);
        if (ivFlashlight != null) {
            ivFlashlight.setOnClickListener(v -> toggleTorchState());
        }
    }

    public CameraScan getCameraScan() {
        return cameraScan;
    }

    /** Switches the torch; the button shows the state as selected. */
    public void toggleTorchState() {
        if (ivFlashlight != null) {
            ivFlashlight.setSelected(!ivFlashlight.isSelected());
        }
    }

    /**
     * A scanned code. Returns true when the subclass handled it; by default nothing is done
     * and the screen stays.
     */
    public boolean onScanResultCallback(Result result) {
        return false;
    }
}
