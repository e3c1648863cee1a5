/*
 * Shows a signature pad and hands the drawn signature back to the caller as an image file.
 * Starting a stroke enables the reset and confirm buttons, hides the tip and paints the pad white.
 * Clearing undoes all three and makes the pad transparent again. Confirm writes the drawing to a
 * new cache file and finishes with RESULT_OK, putting that file's path in the "data" extra.
 */
package com.renlevio.transport.driver.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.LinePathView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.io.IOException;

public class ATSign extends BaseActivity {
    private LinePathView mPathView;
    private AppCompatImageView btnClose;
    private ShapeTextView btnReset;
    private AppCompatTextView btnConfirm;
    private View tvTip;
    private String path;
    private String price;


    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object result, int status) {
        // Status 3 and 4 both close the progress dialog and show the result as a toast. Status 3
        // skips the toast when the result's string form is empty.
        switch (status) {
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(result))) {
                    toast(String.valueOf(result));
                }
                break;
            case 4:
                hideDialog();
                toast(result);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPathView = findViewById(R.id.lineView);

        ImmersionBar.setTitleBar(this, findViewById(R.id.titleLayout));

        tvTip = findViewById(R.id.tvTip);
        btnClose = findViewById(R.id.btnClose);
        btnReset = findViewById(R.id.btnReset);
        btnConfirm = findViewById(R.id.btnConfirm);

        btnClose.setOnClickListener(v -> finish());

        price = getIntent().getStringExtra("price");

        // The two callbacks mirror each other, so the buttons are enabled only while the pad holds
        // a stroke and the tip shows only while it is empty.
        mPathView.setOnDrawListener(new LinePathView.OnDrawListener() {
            @Override
            public void onDrawStart() {
                btnReset.setEnabled(true);
                btnConfirm.setEnabled(true);
                tvTip.setVisibility(View.GONE);

                // The white backing applies only while something is drawn; onClear sets it back to
                // transparent.
                mPathView.setBackColor(Color.WHITE);
            }

            @Override
            public void onClear() {
                btnReset.setEnabled(false);
                btnConfirm.setEnabled(false);
                tvTip.setVisibility(View.VISIBLE);

                mPathView.setBackColor(Color.TRANSPARENT);
            }
        });
        mPathView.setPenColor(getColor(R.color.textcolorPrimaryDark));
        mPathView.setPaintWidth(getResources().getDimensionPixelOffset(R.dimen.dp_5));//笔锋粗细

        // Reset only clears the pad; the listener's onClear then resets the buttons and tip.
        btnReset.setOnClickListener(view -> mPathView.clear());

        //保存按钮
        btnConfirm.setOnClickListener(v -> {

            // Each confirm asks StorageUtil for a cache file, so the caller gets whatever path
            // that call returns.
            path = StorageUtil.getImageCacheFile(ATSign.this).getAbsolutePath();

            try {
                // 将手写签名版图像保存到 path 路径中
                mPathView.save(path, false, 30);

                // The caller reads the path from the "data" extra; ATVipAgreement passes it to
                // createBitmap.
                Intent intent = new Intent();
                intent.putExtra("data", path);
                setResult(RESULT_OK, intent);
                finish();

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
