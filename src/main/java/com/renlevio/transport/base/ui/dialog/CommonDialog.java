package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

/**
 * desc   : 通用确认对话框（标题、内容、取消、确定）
 */
public final class CommonDialog {

    /**
     * Centred dialog with a title, a text (or a custom view set by a subclass) and cancel /
     * confirm buttons. A button given a click listener leaves dismissing to that listener; a
     * button without one just closes the dialog. Subclasses handle both buttons in
     * {@link #onClick(View)} and close with {@link #autoDismiss()}.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final TextView mTitleView;
        private final TextView mContentView;
        private final ViewGroup mContainerView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        private View.OnClickListener mCancelListener;
        private View.OnClickListener mConfirmListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_common);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_ui_title);
            mContentView = findViewById(R.id.tv_ui_content);
            mContainerView = findViewById(R.id.ll_ui_container);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        /**
         * Puts the given layout in place of the text.
         */
        public B setCustomView(@LayoutRes int id) {
            mContainerView.removeAllViews();
            LayoutInflater.from(getContext()).inflate(id, mContainerView, true);
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setContent(CharSequence text) {
            mContentView.setText(text);
            return (B) this;
        }

        /**
         * Text of the cancel button; empty text removes the button.
         */
        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            mLineView.setVisibility(visibility);
            return (B) this;
        }

        public B setCancel(CharSequence text, View.OnClickListener listener) {
            mCancelListener = listener;
            return setCancel(text);
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        public B setConfirm(CharSequence text, View.OnClickListener listener) {
            mConfirmListener = listener;
            return setConfirm(text);
        }

        /**
         * Closes the dialog after a button click.
         */
        protected void autoDismiss() {
            dismiss();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(view);
                } else {
                    autoDismiss();
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(view);
                } else {
                    autoDismiss();
                }
            }
        }
    }
}
