/*
 * Edits a job description passed in the jobDetail extra and returns the trimmed text to the caller
 * under the same key with RESULT_OK. The starting text is kept in defaultValue. Both the toolbar
 * back button and the system back key go through back(), which asks for confirmation only when the
 * current text differs from that starting value.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.AutoRightEditText;
import com.renlevio.transport.driver.service.R;

/**
 * 文本编辑
 *
 */
public class EditPositionDetailActivity extends BaseActivity {
    private LinearLayout llSave;
    private AutoRightEditText etEdit;
    private TextView tvCount;
    /**
     * Stays empty when no jobDetail extra is given, so in that case any typed text makes leaving
     * ask for confirmation.
     */
    private String defaultValue = "";

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_edit_position_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etEdit = findViewById(R.id.et_edit);
        tvCount = findViewById(R.id.tv_count);
        llSave = findViewById(R.id.ll_save);
        setListener();
    }

    @Override
    public void onLeftClick(View v) {
        back();
    }

    private void back() {
        // Compares the untrimmed text, so adding only spaces still counts as a change.
        if (!defaultValue.equals(etEdit.getText().toString())) {
            new MessageDialog2.Builder(EditPositionDetailActivity.this)
                    .setMessage("现在退出可能会清除尚未保存的内容")
                    .setListener(new MessageDialog2.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            finish();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void setListener() {
        etEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Shows the current character count against 500, e.g. 12 characters read "12/500".
                int length = s.length();
                tvCount.setText(String.format("%s/500", String.valueOf(length)));
            }
        });

        llSave.setOnClickListener((v)->{
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Text that is empty after trimming is refused with a toast, and the screen stays
            // open.
            if (TextUtils.isEmpty(etEdit.getText().toString().trim())) {
                toast("请描述职位详情");
            } else {
                Intent intent = new Intent();
                intent.putExtra("jobDetail", etEdit.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String jobDetail = getIntent().getStringExtra("jobDetail");
        if (!android.text.TextUtils.isEmpty(jobDetail)) {
            etEdit.setText(jobDetail);
            defaultValue = jobDetail;
        }
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object event, int callbackCode) {

    }
}
