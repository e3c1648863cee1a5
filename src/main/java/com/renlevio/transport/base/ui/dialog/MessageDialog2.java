/*
 * Builds a two-button message dialog on top of the CommonDialog frame, placing its own message
 * layout inside it through setCustomView. The message must be set before create, because create
 * rejects an empty text. Clicks on the confirm and cancel views first pass a fast-double-click
 * filter, then call autoDismiss, then call the matching listener method if a listener is set.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;

/**
 * desc   : 提示对话框
 */
public final class MessageDialog2 {

    /**
     * Only onConfirm must be implemented; onCancel does nothing by default.
     */
    public interface OnListener {


        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {
        }

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

    }

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private final TextView mMessageView;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);

            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            // Checks the text currently shown, so an empty message fails here with an
            // IllegalArgumentException instead of producing a blank dialog.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            final int viewId = v.getId();
            // Confirm and cancel follow the same steps and differ only in which callback they
            // call; taps on any other view id are ignored.
            if (viewId == R.id.tv_ui_confirm) {
                super.autoDismiss();
                if (mListener == null) {
                    return;
                }

                mListener.onConfirm(getDialog());

            } else if (viewId == R.id.tv_ui_cancel) {
                super.autoDismiss();
                if (mListener == null) {
                    return;
                }

                mListener.onCancel(getDialog());
            }
        }
    }
}
