/*
 * A collapsible card describing how to handle the passport through a WeChat official account,
 * filled from a PassportBean. initView links the toggle's open or fold state to a Group's
 * visibility. setData shows the card only when getWxOfficialAccount() returns 0, folds it, and
 * fills the name from getWebsiteName, the steps and the source.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.PassportBean;

public class WeChatView extends CustomViewStub {
    private CollpaseTextView btnToggle;
    private TextView tvName ,tvSource;
    private ExpandableTextView tvNeedFiles;
    private Group group;

    public WeChatView(Context context) {
        super(context);
    }

    /**
     * Opening or folding btnToggle shows or hides the grouped detail rows.
     */
    @Override
    protected void initView() {
        btnToggle = findViewById(R.id.btnToggle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvNeedFiles = (ExpandableTextView) findViewById(R.id.tvNeedFiles);
        tvSource = (TextView) findViewById(R.id.tvSource);
        group = findViewById(R.id.group);

        btnToggle.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                group.setVisibility(isOpen ? VISIBLE : GONE);
            }
        });
    }

    public WeChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Works only after initView has set btnToggle.
     */
    public void open() {
        btnToggle.open();
    }

    public void setData(PassportBean data) {
        // 0 shows the card and any other value hides it. Folding on each bind means it always
        // starts collapsed.
        if (data.getWxOfficialAccount() == 0) {
            setVisibility(VISIBLE);
            btnToggle.fold();
            tvName.setText(data.getWebsiteName());
            // null steps become an empty string before reaching setContent.
            tvNeedFiles.setContent(data.getWxOperationStep()==null ?"" :data.getWxOperationStep());
            // An empty source hides the line. Otherwise the source follows the fixed prefix.
            if(StringUtil.isEmpty(data.getWxSource())){
                tvSource.setVisibility(View.GONE);
            }else{
                tvSource.setVisibility(View.VISIBLE);
                tvSource.setText("来源于  "+data.getWxSource());
            }
        } else {
            setVisibility(GONE);
        }
    }
}
