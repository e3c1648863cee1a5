/*
 * Builds a centred dialog with a message, a cancel button and a buy button. The constructor binds
 * the views and click handlers, and the buy button closes the dialog before calling the optional
 * result listener.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.driver.service.R;

public class BuyHintDialog {

    public interface OnResultListener {
        void callBack();
    }

    public static class Builder extends BaseBuilder<Builder> {

        private String message;
        private OnResultListener listener;

        public Builder setOnResultListener(OnResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // initView runs in the constructor, so views and click handlers are set up before any
            // setter is called.
            initView();
        }

        private TextView tvMessage;
        private TextView tvCancel;
        private TextView tvBuy;

        @Override
        protected int getLayoutId() {
            return R.layout.ser_dialog_buy_hint;
        }

        protected void initView() {
            tvMessage = findViewById(R.id.tv_message);
            tvCancel = findViewById(R.id.tv_cancel);
            tvBuy = findViewById(R.id.tv_buy);
            setListener();
        }

        private void setListener() {
            tvCancel.setOnClickListener(v -> {
                dismiss();
            });
            // The dialog is dismissed first, and the listener is then called only if one was set.
            tvBuy.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.callBack();
                }
            });
        }

        @Override
        public void initData() {
            // A null or empty message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
            }
        }

        @Override
        protected int[] getObserverActions() {
            // The dialog listens for no actions, so onReceiverNotify has nothing to handle.
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object object, int code) {

        }
    }
}
