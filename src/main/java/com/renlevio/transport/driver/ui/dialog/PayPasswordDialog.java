/*
 * Collects the pay password on a twelve-cell keypad, reusing the payment dialog's layout and
 * KeyboardAdapter with the amount hidden. Each keypad tap appends a digit to mRecordList or
 * removes the last one, and the PasswordView then shows how many digits are held. The sixth digit
 * joins them into one string, dismisses the dialog and passes the string to onCompleted. The close
 * icon dismisses and calls onCancel instead. The forgot link opens the pay-password screen and
 * leaves the dialog open.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.widget.PasswordView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.security.ATSetPayPassword;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Asks for the six-digit pay password on a keypad and hands it to the listener; checking it is
 * up to the caller's request.
 */
public final class PayPasswordDialog {

    public static final int PASSWORD_LENGTH = 6;

    public interface OnListener {

        /**
         * All six digits are entered; the dialog is dismissed right after.
         */
        void onCompleted(BaseDialog dialog, String password);

        /**
         * The dialog was closed without a password.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        /**
         * onItemClick takes the typed text as KEYBOARD_TEXT[position], so this order must match
         * the adapter's cells. The two empty strings fill the two non-digit cells, at positions 9
         * and 11.
         */
        private static final String[] KEYBOARD_TEXT = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""
        };

        private final ImageView mCloseView;
        private final PasswordView mPasswordView;
        private final PayDialog.KeyboardAdapter mAdapter;
        /**
         * The typed digits in order; the checks in onItemClick keep it between zero and
         * PASSWORD_LENGTH entries.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pay_dialog);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            // Not cancelable, so the back key and outside taps leave it open; onCancel runs only
            // from the close icon.
            setCancelable(false);

            TextView titleView = findViewById(R.id.tv_pay_title);
            titleView.setText(R.string.pay_password_title);
            findViewById(R.id.tv_pay_money).setVisibility(View.GONE);
            mCloseView = findViewById(R.id.iv_pay_close);
            mPasswordView = findViewById(R.id.pw_pay_view);
            TextView forgetView = findViewById(R.id.btnForget);
            forgetView.setText(R.string.pay_password_forget);
            forgetView.setOnClickListener(v -> ATSetPayPassword.start(getContext()));
            // Clicks on the close icon reach onClick below.
            setOnClickListener(mCloseView);

            RecyclerView recyclerView = findViewById(R.id.rv_pay_list);
            mAdapter = new PayDialog.KeyboardAdapter(context);
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(mAdapter);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            switch (mAdapter.getItemViewType(position)) {
                case PayDialog.KeyboardAdapter.TYPE_NORMAL:
                    // Taps beyond six digits are ignored. The sixth tap completes at once: taps on
                    // 1, 2, 3, 4, 5, 6 yield "123456".
                    if (mRecordList.size() < PASSWORD_LENGTH) {
                        mRecordList.add(KEYBOARD_TEXT[position]);
                        if (mRecordList.size() == PASSWORD_LENGTH) {
                            complete();
                        }
                    }
                    break;
                case PayDialog.KeyboardAdapter.TYPE_DELETE:
                    // Delete with no digits is a no-op, so the count never goes below zero.
                    if (!mRecordList.isEmpty()) {
                        mRecordList.removeLast();
                    }
                    break;
                default:
                    break;
            }
            // Runs after every tap, including the one that completes, so the dots always match
            // mRecordList's size.
            mPasswordView.setPassWordLength(mRecordList.size());
        }

        private void complete() {
            StringBuilder sb = new StringBuilder();
            for (String key : mRecordList) {
                sb.append(key);
            }
            // The dialog is fetched before dismiss so the listener still receives it, and
            // dismissing first means it is already closed when onCompleted runs.
            BaseDialog dialog = getDialog();
            dismiss();
            if (mListener != null) {
                mListener.onCompleted(dialog, sb.toString());
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mCloseView) {
                // Same order as in complete(): grab the dialog, dismiss, then notify.
                BaseDialog dialog = getDialog();
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            }
        }
    }
}
