package com.renlevio.transport.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit at any depth inside it (for example inside a row layout
 * with an icon), unlike {@link android.widget.RadioGroup}, which only manages direct children.
 * Checking one button unchecks all the others.
 */
public class XRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private final CompoundButton.OnCheckedChangeListener mChildListener = (button, isChecked) -> {
        if (mProtectFromCheckedChange) {
            return;
        }
        if (isChecked) {
            setCheckedId(button.getId());
        } else if (button.getId() == mCheckedId) {
            mCheckedId = View.NO_ID;
        }
    };

    public XRadioGroup(Context context) {
        this(context, null);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                bind(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * @return id of the checked RadioButton, or {@link View#NO_ID} when none is checked
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Nested buttons are added to their own parents, which this group does not hear about,
        // so the whole tree is scanned once inflation is done.
        for (int i = 0; i < getChildCount(); i++) {
            bind(getChildAt(i));
        }
    }

    private void bind(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
    }

    private void uncheckOthers(ViewGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() != checkedId) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checkedId);
            }
        }
    }
}
