/*
 * An icon-and-title card with a badge view, made by inflating a layout and centring it inside this
 * RelativeLayout. initView finds the title, icon and badge views, then reads the Comm_CardView
 * attributes. These set the text, icon, badge background, padding, icon-to-title spacing and text
 * style. Afterwards, setTitle, setIcon, setNewCount and showNewView update the same views.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevio.transport.base.R;

public class CardView extends RelativeLayout {
    private TextView textView;
    private ImageView iconView;
    private TextView newView;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Turning clipping off lets children such as the badge draw outside this view's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated without attaching, so it can be added below with params that centre it.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.base_layout_cardview, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(view, params);

        // Set before setPadding further down, so a background drawable with its own padding cannot
        // replace the computed values.
        setBackgroundResource(R.drawable.comm_ripple_background);

        textView = findViewById(R.id.textView);
        iconView = findViewById(R.id.icon);
        newView =  findViewById(R.id.newview);

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Comm_CardView);
            String cardTitle = ta.getString(R.styleable.Comm_CardView_cardtitle);
            if (cardTitle != null) {
                setTitle(cardTitle);
            }

            int iconRes = ta.getResourceId(R.styleable.Comm_CardView_cardicon, 0);
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }

            // The badge keeps its layout background unless the attribute is present and resolves
            // to a non-zero resource id.
            if (ta.hasValue(R.styleable.Comm_CardView_cardNewsBgRes)) {
                iconRes = ta.getResourceId(R.styleable.Comm_CardView_cardNewsBgRes, 0);
                if (iconRes != 0) {
                    newView.setBackgroundResource(iconRes);
                }
            }

            // Top and bottom start from dp_10, while left and right start from 0.
            final int defPadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
            int defVPadding = defPadding;
            int defTPadding = defPadding;
            int defBPadding = defPadding;
            int defRPadding = 0;
            int defLPadding = 0;

            if (ta.hasValue(R.styleable.Comm_CardView_android_paddingVertical)) {
                defVPadding = ta.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingVertical,
                        defPadding);
            }
            // Vertical padding seeds both top and bottom, and an explicit top or bottom then wins;
            // for example, paddingVertical 4px with paddingTop 8px gives top 8 and bottom 4.
            defTPadding = defVPadding;
            defBPadding = defVPadding;

            if (ta.hasValue(R.styleable.Comm_CardView_android_paddingTop)) {
                defTPadding = ta.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingTop, defPadding);
            }

            if (ta.hasValue(R.styleable.Comm_CardView_android_paddingBottom)) {
                defBPadding = ta.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingBottom, defPadding);
            }


            // The same scheme applies horizontally: paddingHorizontal sets both sides, paddingLeft
            // and paddingRight then override, and with none of them set both sides stay 0.
            if (ta.hasValue(R.styleable.Comm_CardView_android_paddingHorizontal)) {
                defRPadding = defLPadding = ta.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingHorizontal,
                        defPadding);
            }

            if (ta.hasValue(R.styleable.Comm_CardView_android_paddingLeft)) {
                defLPadding = ta.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingLeft, 0);
            }

            if (ta.hasValue(R.styleable.Comm_CardView_android_paddingRight)) {
                defRPadding = ta.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingRight, 0);
            }

            // Padding is applied only when XML attributes exist, so a card built in code keeps its
            // default padding.
            setPadding(defLPadding, defTPadding, defRPadding, defBPadding);

            // -1 marks the attribute as absent, so 0 is a valid spacing; the value becomes the
            // title's top margin and relies on the title having margin layout params.
            int px = ta.getDimensionPixelSize(R.styleable.Comm_CardView_carddrawablepadding, -1);
            if (px > -1) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) textView.getLayoutParams();
                layoutParams.topMargin = px;
                textView.setLayoutParams(layoutParams);
            }

            // 0 means unset; the dimension is already in pixels, hence COMPLEX_UNIT_PX.
            float txsize = ta.getDimension(R.styleable.Comm_CardView_cardtextsize, 0);
            if (txsize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
            }

            // -1 is also opaque white, so check whether the attribute is set instead
            if (ta.hasValue(R.styleable.Comm_CardView_cardtextcolor)) {
                int color = ta.getColor(R.styleable.Comm_CardView_cardtextcolor, -1);
                textView.setTextColor(color);
            }
            ta.recycle();
        }
    }

    public CharSequence getTitle() {
        return textView.getText();
    }

    public Drawable getDrawable() {
        return iconView.getDrawable();
    }

    public void setTitle(CharSequence title) {
        this.textView.setText(title);
    }

    public void setIcon(int resource) {
        iconView.setImageResource(resource);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setNewCount(int count) {
        // Positive counts show the number, and zero or negative counts hide the badge.
        if (count > 0) {
            newView.setVisibility(VISIBLE);
            newView.setText(String.valueOf(count));
        }else{
            newView.setVisibility(GONE);
        }
    }

    public void showNewView(boolean isshow ){
        // Clears any count text so the badge is shown empty or hidden.
        newView.setText("");
        newView.setVisibility(isshow?VISIBLE:GONE);
    }
}
