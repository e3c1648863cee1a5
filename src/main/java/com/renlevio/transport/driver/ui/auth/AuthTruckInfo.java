/*
 * Compound view for one truck entry that holds a length and type picked in
 * SelectTruckInfoDialogAuth, plus a count edited by typing or with the minus and plus buttons. The
 * count never goes below 1 through the minus button, and typed text passes through
 * InputFilterMinMax(1, 999). Edits, selections and deletion all notify the owner through
 * Callback.onChange. Deleting an entry whose id is positive also reports onRemove, and the dialog
 * asks onIntercept before it accepts a selection. The owner reads the result through the getters
 * or through getparam, which joins size, type and count with "-".
 */
package com.renlevio.transport.driver.ui.auth;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dialog.SelectTruckInfoDialogAuth;

public class AuthTruckInfo extends ConstraintLayout {
    private ImageView btnDel;
    private DrawableCenterTextView2 tvTruckInfo;
    private ImageView btnReduce;
    private EditText inputView;
    private ImageView btnPlus;
    private Callback callBack;
    private String truckSize;
    private String truckType;
    /**
     * Stays -1 unless setData supplies an id, and only a positive id is reported to onRemove.
     */
    private int id = -1;

    public AuthTruckInfo(Context context) {
        this(context, null);
    }

    public AuthTruckInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthTruckInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AuthTruckInfo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // Runs during construction, so the child views exist before setCallback, showDelView or
        // setData are called on a new instance.
        initView();
    }

    public AuthTruckInfo setCallback(Callback callback) {
        this.callBack = callback;
        return this;
    }

    public AuthTruckInfo showDelView(boolean show) {
        btnDel.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_truckinfo, this, true);
        btnDel = findViewById(R.id.btnDel);
        tvTruckInfo = findViewById(R.id.tvTruckInfo);
        btnReduce = findViewById(R.id.btnReduce);
        inputView = findViewById(R.id.inputView);
        btnPlus = findViewById(R.id.btnPlus);
        inputView.setFilters(new InputFilter[]{new InputFilterMinMax(1.0F, 999.0F)});
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Fires on every text change, including those made by setText in setData, in the
                // minus and plus buttons, and in the focus handler below.
                if (callBack != null) {
                    callBack.onChange();
                }
                // Empty or non-numeric text counts as 1, so the minus button is disabled. For
                // example, "3" enables it and "" disables it.
                int parseInt = StringUtil.parseInt(inputView.getText().toString(), 1);
                btnReduce.setEnabled(parseInt > 1);
            }
        });
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // An empty field is reset to "1" when it loses focus, so the count is not left
                    // blank. This setText also triggers afterTextChanged and therefore onChange.
                    if (StringUtil.isEmpty(inputView.getText().toString())) {
                        inputView.setText("1");
                    }
                }
            }
        });
        btnDel.setOnClickListener(v -> {
            ((ViewGroup) getParent()).removeView(this);
            if (callBack != null) {
                callBack.onChange();
                if (id > 0) {
                    callBack.onRemove(id);
                }
            }
        });
        btnReduce.setOnClickListener(v -> {
            // Clamps at 1. For example, "5" becomes 4, while "1" gives max(1, 0), which is 1.
            int number = Math.max(1, StringUtil.parseInt(inputView.getText().toString(), 1) - 1);
            btnReduce.setEnabled(number > 1);
            inputView.setText(String.valueOf(number));
        });
        btnPlus.setOnClickListener(v -> {
            // No upper limit is checked here. The new value goes through setText, so the input
            // filter and the text watcher both see it.
            int number = StringUtil.parseInt(inputView.getText().toString(), 1) + 1;
            btnReduce.setEnabled(number > 1);
            inputView.setText(String.valueOf(number));
        });
        tvTruckInfo.setOnClickListener(v -> new SelectTruckInfoDialogAuth.Builder(getContext())
                .setSelected(truckSize, truckType)
                .setOnSelectCallback(new SelectTruckInfoDialogAuth.OnSelectCallback() {
                    @Override
                    public void onSelected(String selectedSize, String selectedType) {
                        truckSize = selectedSize;
                        truckType = selectedType;
                        // The label shows the size with a 米 suffix, followed by the type.
                        tvTruckInfo.setText(StringUtil.formatStr(" ", new String[]{selectedSize + "米", selectedType}));
                        tvTruckInfo.setDrawable(2, null, 0, 0);
                        if (callBack != null) {
                            callBack.onChange();
                        }
                    }

                    @Override
                    public boolean intercept(String size, String type) {
                        // Returning true lets the owner veto the pick, and with no callback set
                        // nothing is intercepted. The arguments are passed on as (id, type, size),
                        // the reverse of the dialog's (size, type) order.
                        return callBack != null && callBack.onIntercept(id, type, size);
                    }
                }).show());
    }

    /**
     * Parameter order is type then size. Because setText fires the text watcher, onChange is
     * raised here if a callback is already set.
     */
    public AuthTruckInfo setData(String type, String size, int id, int count) {
        this.truckType = type;
        this.id = id;
        truckSize = size;
        tvTruckInfo.setText(StringUtil.formatStr(" ", new String[]{size + "米", type}));
        tvTruckInfo.setDrawable(2, null, 0, 0);
        inputView.setText(String.valueOf(count));
        btnReduce.setEnabled(count > 1);
        return this;
    }

    public int getTruckCount() {
        // Empty or unparsable text is reported as 1.
        return StringUtil.parseInt(inputView.getText().toString(), 1);
    }

    public boolean checker() {
        // Fails only when both size and type are empty, and then it toasts and shakes the row. An
        // entry with just one of them set passes.
        if (StringUtil.isEmpty(truckSize) && StringUtil.isEmpty(truckType)) {
            ToastAction.toastSystem("请选择车长车型");
            AnimatorUtils.shakeView(this);
            return false;
        }
        return true;
    }

    public boolean checkEnable() {
        // Same condition as checker, but without the toast or the shake.
        return !StringUtil.isEmpty(truckSize) || !StringUtil.isEmpty(truckType);
    }

    public String getTruckSize() {
        return truckSize;
    }

    public String getTruckType() {
        return truckType;
    }

    public int getTypeId() {
        return id;
    }

    public String getparam() {
        // A null size or type goes into the array as it is, and the count falls back to 1 as in
        // getTruckCount.
        return StringUtil.formatStr("-", new String[]{truckSize, truckType, StringUtil.parseInt(inputView.getText().toString(), 1) + ""});
    }

    /**
     * Implemented by the owner of the rows. onIntercept receives this row's id so the owner can
     * tell rows apart when it decides on a veto.
     */
    public interface Callback {
        void onChange();

        boolean onIntercept(int id, String type, String size);

        void onRemove(int id);
    }
}
