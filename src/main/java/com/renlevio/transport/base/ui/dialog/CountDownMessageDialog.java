/*
 * Shows a centred message dialog whose confirm button is locked until a countdown ends, while
 * cancel always just closes it. Each show resets the remaining seconds from the configured total
 * and starts a self-reposting tick on the confirm view, so the countdown is timed from showing
 * rather than from building. The tick rewrites the button text every second and, on reaching zero,
 * restores the layout's own confirm text and enables the button. Dismissing cancels any pending
 * tick, and confirming closes the dialog before the listener is called.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;

/**
 * desc   : 倒计时确认对话框（倒计时结束后才能确定）
 */
public final class CountDownMessageDialog {

    public interface OnListener {

        /**
         * 点击确定时回调（对话框已关闭）
         */
        void onConfirm(BaseDialog dialog);
    }

    /**
     * Message dialog whose confirm button stays disabled, showing the seconds left, for
     * {@link #setTotalSeconds(int)} seconds after it is shown. Cancel closes it at any time.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mConfirmView;
        /**
         * Captured once from the layout, so the countdown text can wrap it and the tick can
         * restore it unchanged at the end.
         */
        private final CharSequence mConfirmText;
        private OnListener mListener;
        private int mTotalSeconds;
        private int mSecondsLeft;

        /**
         * Each run with seconds left shows that number, decrements, and reposts itself a second
         * later. For a total of 3, the button shows 3, 2 and 1 at zero, one and two seconds, and
         * at three seconds it goes back to plain text and is enabled.
         */
        private final Runnable mTick = new Runnable() {
            @Override
            public void run() {
                if (mSecondsLeft <= 0) {
                    mConfirmView.setText(mConfirmText);
                    mConfirmView.setEnabled(true);
                    return;
                }
                mConfirmView.setText(getContext().getString(R.string.countdown_dialog_confirm, mConfirmText, mSecondsLeft));
                mSecondsLeft--;
                mConfirmView.postDelayed(this, 1000);
            }
        };

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_count_down);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);

            mTitleView = findViewById(R.id.tv_ui_title);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            mConfirmText = mConfirmView.getText();
            setOnClickListener(R.id.tv_ui_cancel, R.id.tv_ui_confirm);
            // Stops the reposting tick once the dialog closes, so it no longer keeps updating a
            // hidden button.
            addOnDismissListener(dialog -> mConfirmView.removeCallbacks(mTick));
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        /**
         * Seconds the confirm button stays disabled after the dialog is shown.
         */
        public Builder setTotalSeconds(int seconds) {
            mTotalSeconds = seconds;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void show() {
            super.show();
            // Drops a tick left from an earlier show, so showing again restarts at the full total
            // instead of running two countdowns at once.
            mConfirmView.removeCallbacks(mTick);
            // A total of zero or less enables the button at once, and the first tick then just
            // restores the text.
            mConfirmView.setEnabled(mTotalSeconds <= 0);
            mSecondsLeft = mTotalSeconds;
            mTick.run();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Dismissed before the callback, so the listener receives a dialog that is already
                // closed.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (viewId == R.id.tv_ui_cancel) {
                dismiss();
            }
        }
    }
}
