/*
 * Shows a small centred loading box, built only from its layout and window settings, with no
 * buttons or listeners.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

/**
 * desc   : 等待加载对话框
 */
public final class WaitDialog {

    /**
     * Small centred box with a spinner and a "loading" line.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_wait);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);
            // The screen behind the box is not dimmed.
            setBackgroundDimEnabled(false);
        }
    }
}
