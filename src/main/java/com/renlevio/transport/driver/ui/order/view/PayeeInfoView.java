/*
 * A payee card whose collapse button shows or hides the two labels, the ID code and the account,
 * while the name stays visible. It only inflates its layout and wires the button; nothing here
 * fills the text views.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.driver.R;

public final class PayeeInfoView extends CustomViewStub {
    private TextView tvName,label1,label2,tvIDCode,tvAccount;

    private CollpaseImageView btnCollpase;

    public PayeeInfoView(@NonNull Context context) {
       this(context,null);
    }

    public PayeeInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PayeeInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public PayeeInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_payee_info);
    }

    @Override
    protected void initView() {
        super.initView();
        tvName = findViewById(R.id.tvName);
        label1 = findViewById(R.id.label1);
        label2 = findViewById(R.id.label2);
        tvIDCode = findViewById(R.id.tvIDCode);
        tvAccount = findViewById(R.id.tvAccount);
        btnCollpase = findViewById(R.id.btnCollpase);

        // The listener receives the button's new state: true shows the four detail views and false
        // hides them.
        btnCollpase.setOnStateChangedListener(check -> {
            int visibility = check?View.VISIBLE:View.GONE;
            label1.setVisibility(visibility);
            label2.setVisibility(visibility);
            tvIDCode.setVisibility(visibility);
            tvAccount.setVisibility(visibility);
        });

        // Called only after the listener is registered, so the detail views are updated if opening
        // reports a state change.
        btnCollpase.open();

    }
}
