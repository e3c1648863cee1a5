/*
 * A collapsible card describing how to handle the passport on a website, filled from a
 * PassportBean. initView links the toggle's open or fold state to a Group's visibility. setData
 * shows the card only when getWebsiteHandle() returns 0, folds it, fills the name, address, steps
 * and source, and makes the address clickable. A tap opens it in BrowserActivity, and a long press
 * copies it to the clipboard.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.PassportBean;

public class WebSiteView extends CustomViewStub {
    private CollpaseTextView btnToggle;
    private TextView tvName , tvWebSite ,tvSource;

    private ExpandableTextView tvNeedFiles;

    private Group group;

    /**
     * Opening or folding btnToggle shows or hides the grouped detail rows.
     */
    @Override
    protected void initView() {
        btnToggle = findViewById(R.id.btnToggle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvWebSite = (TextView) findViewById(R.id.tvWebSite);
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

    public WebSiteView(Context context) {
        super(context);
    }

    public WebSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebSiteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        if (data.getWebsiteHandle() == 0) {
            setVisibility(VISIBLE);
            btnToggle.fold();
            tvName.setText(data.getWebsiteName());
            tvWebSite.setText(data.getWebsiteAddress());
            // null steps become an empty string before reaching setContent.
            tvNeedFiles.setContent(data.getWebsiteOperationStep()==null ?"" : data.getWebsiteOperationStep());
            // An empty source hides the line. Otherwise the source follows the fixed prefix.
            if(StringUtil.isEmpty(data.getWebsiteSource())){
                tvSource.setVisibility(View.GONE);
            }else{
                tvSource.setVisibility(View.VISIBLE);
                tvSource.setText("来源于  "+data.getWebsiteSource());
            }
            // Each setData replaces the earlier listeners, so taps always use the address of the
            // data bound last.
            tvWebSite.setOnClickListener(v -> {
                if (AndroidUtil.isFastDoubleClick()) {//防重复点击
                    return;
                }
                // An empty address makes the tap do nothing.
                if (!StringUtil.isEmpty(data.getWebsiteAddress())) {
                    BrowserActivity.start(getContext(), data.getWebsiteAddress());
                }

            });
            // Returns true only when the address was copied. Otherwise false leaves the long press
            // unhandled.
            tvWebSite.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!StringUtil.isEmpty(data.getWebsiteAddress())) {
                        AndroidUtil.clipboardCopyText(v.getContext(), data.getWebsiteAddress());
                        return true;
                    }
                    return false;
                }
            });
        } else {
            setVisibility(GONE);
        }
    }
}
