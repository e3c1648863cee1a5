/*
 * A collapsible card showing how to handle the passport on site, filled from a PassportBean.
 * initView finds the child views and links the toggle's open or fold state to the visibility of a
 * ConstraintLayout Group, so folding hides the grouped details. setData shows the card only when
 * getOnSiteHandle() returns 0, folds it, and fills the name, address, phone, hours, materials and
 * source. open expands it from outside.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.PassportBean;

public class LiveSiteView extends CustomViewStub {
    private CollpaseTextView btnToggle;
    private TextView tvName, tvAddress, tvMobile, tvDate;
    private TextView btnCall, tvSource;

    private ExpandableTextView tvNeedFiles;

    private Group group;

    /**
     * Group visibility follows the toggle, so fold or open on btnToggle also shows or hides the
     * grouped rows.
     */
    @Override
    protected void initView() {
        btnToggle = findViewById(R.id.btnToggle);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        btnCall = (TextView) findViewById(R.id.btnCall);
        tvDate = (TextView) findViewById(R.id.tvDate);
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

    public LiveSiteView(Context context) {
        super(context);
    }

    public LiveSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveSiteView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Relies on btnToggle having been set in initView. Until then the field is null.
     */
    public void open() {
        btnToggle.open();
    }

    public void setData(PassportBean data) {
        // 0 shows the card, and every other value hides it. The card is folded again on each bind.
        if (data.getOnSiteHandle() == 0) {
            setVisibility(VISIBLE);
            btnToggle.fold();
            setVisibility(View.VISIBLE);
            tvName.setText(data.getOrganizationName());
            tvAddress.setText(data.getHandlePlace());
            tvMobile.setText(data.getLandLine());
            // The call button appears only when there is a landline number. Its listener reads the
            // number from this data when clicked.
            btnCall.setVisibility(StringUtil.isEmpty(data.getLandLine()) ?  GONE: VISIBLE);
             btnCall.setOnClickListener(v -> AndroidUtil.showDial(getContext(), data.getLandLine()));
            tvDate.setText(data.getWorkTime());
            // null materials become an empty string, so setContent always gets text.
            tvNeedFiles.setContent(data.getOnSiteMaterials()==null ?"" :data.getOnSiteMaterials());
            // The source line is hidden when empty, and otherwise shown with the fixed prefix
            // before the source.
            if(StringUtil.isEmpty(data.getOnSiteSource())){
                tvSource.setVisibility(View.GONE);
            }else{
                tvSource.setVisibility(View.VISIBLE);
                tvSource.setText("来源于  "+data.getOnSiteSource());
            }
        } else {
            setVisibility(GONE);
        }
    }
}
