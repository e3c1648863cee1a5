/*
 * Displays one address entry (title, address line, icon and divider) using one of two layouts, a
 * normal one and a VIP one, which the setters inflate on demand. Every setter first calls initView
 * with the mode it needs. initView keeps the current children when the mode already matches;
 * otherwise it clears them, inflates the other layout and looks the child fields up again by id.
 * Setters without an isVip argument always request the normal layout.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.driver.R;

public class AddressViewNew extends ConstraintLayout {
    private TextView tvTitle, tvAddress;
    private ImageView imageview;
    private View endDivider;
    private View normalView, vipView;

    public AddressViewNew(Context context) {
        this(context,null);
    }

    public AddressViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AddressViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public AddressViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // No layout is inflated here, so the child fields stay null until the first setter calls
        // initView.
        super(context, attrs, defStyleAttr);
    }

    /**
     * Switches to the requested layout only when needed. normalView and vipView act as mode
     * markers, and at most one of them is non-null. Both hold this view itself, because inflate
     * with attachToRoot true returns the root.
     */
    void initView(boolean isVip){
        if (isVip) {
            if(vipView != null) {
                // The VIP layout is already showing, so its children are kept; clearing normalView
                // keeps the two markers exclusive.
                normalView = null;
                return;
            }
        } else {
            if (normalView != null) {
                vipView = null;
                return;
            }
        }
        // Old children are removed first so that findViewById below resolves each id only within
        // the newly inflated layout. The lookups use the same ids for either mode.
        removeAllViews();
        normalView = null;
        vipView = null;
        if (isVip) {
            vipView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cargo_address_vip, this, true);
        } else {
            normalView = LayoutInflater.from(getContext()).inflate(R.layout.layout_cargo_address_new, this, true);
        }
        // These lookups are repeated after every inflate because the earlier references point at
        // views that have just been removed.
        imageview = findViewById(R.id.imageview);
        tvTitle = findViewById(R.id.tvTitle);
        tvAddress = findViewById(R.id.tvAddress);
        endDivider = findViewById(R.id.divider);
    }

    public void setDividerViewVisible(boolean visible) {
        initView(false);
        endDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setStartData(ShipAddress shipAddress) {
        initView(false);
        this.tvTitle.setText(shipAddress.getListAddress());
        this.tvAddress.setText(shipAddress.getAddress());
    }

    public void setImageview(int resId) {
        initView(false);
        this.imageview.setImageResource(resId);
    }

    public void setImageview(int resId, boolean isVip) {
        initView(isVip);
        this.imageview.setImageResource(resId);
    }

    public void setEndData(ShipAddress shipAddress) {
        initView(false);
        this.tvTitle.setText(shipAddress.getListAddress());
        this.tvAddress.setText(shipAddress.getAddress());
    }

    public void setStartData(ShipAddress shipAddress, boolean isVip) {
        initView(isVip);
        if (isVip) {
            tvTitle.setText(shipAddress.getListAddress());
            // The VIP branch sets only the title and shows the tvVip badge; the address text is
            // not set. The badge is looked up on each call because no field holds it.
            findViewById(R.id.tvVip).setVisibility(View.VISIBLE);
        } else {
            this.tvTitle.setText(shipAddress.getListAddress());
            this.tvAddress.setText(shipAddress.getAddress());
        }
    }

    public void setEndData(ShipAddress shipAddress, boolean isVip) {
        initView(isVip);
        if (isVip) {
            this.tvTitle.setText(shipAddress.getListAddress());
            findViewById(R.id.tvVip).setVisibility(View.VISIBLE);
        } else {
            this.tvTitle.setText(shipAddress.getListAddress());
            this.tvAddress.setText(shipAddress.getAddress());
        }
    }

    public void setDividerViewVisible(boolean visible,boolean isVip) {
        initView(isVip);
        this.endDivider.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
