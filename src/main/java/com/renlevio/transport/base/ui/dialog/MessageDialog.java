/*
 * Builds a message dialog with a title, a message and a single confirm button, shown centred with
 * the bottom animation. The setters write straight into the TextViews found at construction and
 * return the builder for chaining. setListener keeps the callback that onClick uses. A tap on the
 * confirm view passes a fast-double-click check, closes the dialog, and then hands the dialog to
 * the listener if one is set.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;

/**
 * desc   : 提示对话框（文字说明居中）
 */
public final class MessageDialog {

    /**
     * Single callback for the confirm button; this dialog has no cancel path.
     */
    public interface OnListener {

        /**点击确定时回调*/
        void onConfirm(BaseDialog dialog);

    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;
        private final TextView mTitleView;
        private final TextView mButton;
        private OnListener mListener;

        /**
         * Uses the built-in message layout. Unlike the resId constructor, this one gives the
         * message view no scrolling movement method, so long text is not scrollable here.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layout_message_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            setGravity(Gravity.CENTER);

            mMessageView = (TextView) findViewById(R.id.tv_ui_content);
            mTitleView = (TextView) findViewById(R.id.tv_ui_title);
            mButton = (TextView) findViewById(R.id.tv_ui_confirm);
            // Registers the button so that its taps are delivered to this builder's onClick.
            setOnClickListener(mButton);
        }

        /**
         * Takes a caller-supplied layout, which must contain views with the ids tv_ui_content,
         * tv_ui_title and tv_ui_confirm, because all three are used without a null check. Long
         * messages scroll inside the message view.
         */
        public Builder(Context context, int resId) {
            super(context);
            setContentView(resId);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.CENTER);

            mMessageView = (TextView) findViewById(R.id.tv_ui_content);
            mTitleView = (TextView) findViewById(R.id.tv_ui_title);
            mButton = (TextView) findViewById(R.id.tv_ui_confirm);
            mMessageView.setMovementMethod(new ScrollingMovementMethod());
            setOnClickListener(mButton);
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence message) {
            mMessageView.setText(message);
            return this;
        }

        public Builder setTextGravity(int gravity) {
            mMessageView.setGravity(gravity);
            return this;
        }

        public Builder setTextSize(int unit, int size) {
            mMessageView.setTextSize(unit, size);
            return this;
        }

        public Builder setTitle(CharSequence title){
            mTitleView.setText(title);
            return this;
        }

        public Builder setButtonText(CharSequence buttonText) {
            mButton.setText(buttonText);
            return this;
        }

        public Builder setButtonTextColor(@ColorInt int textColor) {
            mButton.setTextColor(textColor);
            return this;
        }

        public Builder setButtonBackground(@DrawableRes int drawable) {
            mButton.setBackgroundResource(drawable);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }

        @Override
        public void onClick(View v) {
            // Taps that come too quickly after a previous one are dropped, so the dialog is not
            // dismissed or confirmed twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (v.getId() == R.id.tv_ui_confirm) {
                // Dismisses before notifying, and still dismisses when no listener is set.
                dismiss();

                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            }
        }
    }
}
