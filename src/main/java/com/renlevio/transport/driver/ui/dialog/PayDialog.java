/*
 * Shows a bottom payment dialog with an on-screen keypad that collects six digits and submits them
 * either as a pay password for a balance payment (payType 2) or as an SMS code (payType 1). Before
 * each WalletLogic call the Builder registers itself with ObserverManager for that action, and
 * results return through onReceiverNotify. The observer is removed when the dialog is dismissed.
 * In SMS mode the dialog is not shown until the start-payment request succeeds and returns the
 * paymentId that later calls need. A delayed wait dialog tracks outstanding requests with a
 * counter.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.CountdownView;
import com.renlevio.transport.base.adapter.AppAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.ui.dialog.WaitDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.PasswordView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.security.ATSetPayPassword;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * @description 支付密码框
 */
public final class PayDialog {


    /**
     * On success onCompleted is called before the dialog is dismissed; onCancel is optional and
     * runs when the close button is tapped.
     */
    public interface OnListener {

        /**
         * 取消支付时回调
         */
        default void onCancel(BaseDialog dialog) {
        }

        /**
         * 支付完成时回调
         */
        void onCompleted(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder>


            implements BaseAdapter.OnItemClickListener, UiObserver {

        /**
         * Twelve cells laid out three per row. Index 9 is blank and index 11 is the delete key,
         * matching KeyboardAdapter.getItemViewType, so onItemClick can read a digit by adapter
         * position.
         */
        private static final String[] KEYBOARD_TEXT = new String[]{
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""
        };

        private final TextView mTitleView;
        private final ImageView mCloseView;
        private final TextView mMoneyView;
        private final PasswordView mPasswordView;
        private final RecyclerView mRecyclerView;
        private final CountdownView btnForget;
        private final KeyboardAdapter mAdapter;

        /**
         * Controls only whether the close button dismisses the dialog; onCancel is still called
         * either way.
         */
        private boolean mAutoDismiss = true;

        private OnListener mListener;
        /**
         * Digits entered so far, in tap order, never more than six.
         */
        private final LinkedList<String> mRecordList = new LinkedList<>();
        /**
         * Number of requests still waiting; the wait dialog closes only when this returns to zero.
         */
        private int mDialogCount;
        private BaseDialog mDialog;
        private int payType;
        private int payScene;
        /**
         * Taken from the start-payment response; the confirm and resend calls both send it.
         */
        private String paymentId;
        private String cargoSourceId;
        private String payMoney;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pay_dialog);
            // Back and outside taps do nothing, so the close button is the only way to cancel.
            setCancelable(false);

            mTitleView = findViewById(R.id.tv_pay_title);
            mCloseView = findViewById(R.id.iv_pay_close);
            mMoneyView = findViewById(R.id.tv_pay_money);
            mPasswordView = findViewById(R.id.pw_pay_view);
            mRecyclerView = findViewById(R.id.rv_pay_list);
            btnForget = findViewById(R.id.btnForget);

            setOnClickListener(mCloseView);

            mAdapter = new KeyboardAdapter(getContext());
            mAdapter.setData(Arrays.asList(KEYBOARD_TEXT));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);

            addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {

                    ObserverManager.getInstence().removeObserver(Builder.this);
                }
            });

        }

        /**
         * Shows the wait dialog 300 ms later, and only if a request is still pending and this
         * dialog is created and showing at that moment, so a reply that arrives within 300 ms
         * never shows it.
         */
        public void showDialog() {
            mDialogCount++;
            postDelayed(() -> {
                if (mDialogCount > 0 && isCreated() && isShowing()) {
                    if (mDialog == null) {
                        mDialog = new WaitDialog.Builder(getContext())
                                .setCancelable(false)
                                .create();
                    }
                    if (mDialog.isShowing()) {
                        return;
                    }
                    mDialog.show();
                }
            }, 300);
        }

        /**
         * Never goes below zero. For example, with two requests pending, the first reply leaves 1
         * and the wait dialog stays; the second reaches 0 and dismisses it.
         */
        public void hideDialog() {
            if (mDialogCount > 0) {
                mDialogCount--;
            }
            if (mDialogCount == 0 && mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /**
         * 显示输入支付密码界面
         */
        public Builder showPasswordView(BaseActivity context, int payScene, String payMoney) {
            setTitle(R.string.pay_title);
            this.payType = 2;
            this.payScene = payScene;
            this.payMoney = payMoney;
            btnForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ATSetPayPassword.start(context);
                }
            });
            super.show();
            return this;
        }

        /**
         * 显示输入短信验证码界面
         */
        public Builder showSmsCodeView(String cargoSourceId, int payScene, String driverId) {
            this.setTitle("请输入短信验证码");
            this.payType = 1;
            this.payScene = payScene;
            this.cargoSourceId = cargoSourceId;
            ObserverManager.getInstence().addObserver(Actions.Wallet.ACTION_START_PAY_BY_SMSCODE, this);
            showDialog();
            WalletLogic.getInstance().startPayBySmsCode(Actions.Wallet.ACTION_START_PAY_BY_SMSCODE, driverId);
            btnForget.setText("重新发送");
            btnForget.setRunningText("重新发送");
            btnForget.start();
            btnForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidUtil.isFastDoubleClick()) return;
                    showDialog();
                    // Uses paymentId, so resending works only after the start request has stored
                    // it.
                    ObserverManager.getInstence().addObserver(Actions.Wallet.ACTION_RESEND_PAY_SEMECODE, PayDialog.Builder.this);
                    WalletLogic.getInstance().reSendPaySmsCode(Actions.Wallet.ACTION_RESEND_PAY_SEMECODE, paymentId);
                }
            });
            return this;
        }

        /**
         * The observer is added before the request so the confirm result is delivered here.
         */
        void commitBySmsCode(String code) {
            showDialog();
            ObserverManager.getInstence().addObserver(Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM, this);
            WalletLogic.getInstance().paySmsCodeConfirm(Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM, payScene, paymentId, code, cargoSourceId);
        }

        void commitByBalance(String code) {
            showDialog();
            ObserverManager.getInstence().addObserver(Actions.Wallet.ACTION_PAY_BY_BALANCE, this);
            WalletLogic.getInstance().payByBalance(Actions.Wallet.ACTION_PAY_BY_BALANCE, payMoney, code);
        }

        public Builder setMoney(CharSequence text) {
            mMoneyView.setText(text);
            return this;
        }

        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }
 

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            switch (mAdapter.getItemViewType(position)) {
                case KeyboardAdapter.TYPE_NORMAL:
                    // A tap while six digits are held changes nothing, so they are sent once.
                    if (mRecordList.size() < 6) {
                        // The digit is read from KEYBOARD_TEXT by position, since the adapter data
                        // is that same array.
                        mRecordList.add(KEYBOARD_TEXT[position]);
                    } else {
                        break;
                    }
                    if (mRecordList.size() == 6) {
                        // Submits 300 ms later, after the password view below has been updated to
                        // six dots.
                        postDelayed(() -> {
                            // Joins the digits in tap order; taps 1,2,3,4,5,6 give "123456".
                            StringBuilder sb = new StringBuilder();
                            for (String key : mRecordList) {
                                sb.append(key);
                            }
                            // Any payType other than 1 goes to the balance path.
                            if (payType == 1) {
                                commitBySmsCode(sb.toString());
                            } else {
                                commitByBalance(sb.toString());
                            }
                        }, 300);
                    }
                    break;
                case KeyboardAdapter.TYPE_DELETE:
                    if (mRecordList.size() == 0) {
                        break;
                    }
                    mRecordList.removeLast();
                    break;
                case KeyboardAdapter.TYPE_EMPTY:
                default:
                    break;
            }
            // Runs after every tap, including the empty cell, so the dot count always matches the
            // list size.
            mPasswordView.setPassWordLength(mRecordList.size());
        }


        @Override
        public void onClick(View v) {
            if (AndroidUtil.isFastDoubleClick()) return;
            if (v == mCloseView) {
                if (mAutoDismiss) {
                    dismiss();
                }
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void onReceiverNotify(int action, Object obj, int state) {
            switch (state) {
                case 0:
                    if (action == Actions.Wallet.ACTION_RESEND_PAY_SEMECODE) {
                        hideDialog();
                        btnForget.start();
                    } else if (action == Actions.Wallet.ACTION_START_PAY_BY_SMSCODE) {
                        hideDialog();
                        // Stored as text from the response object; super.show then opens the
                        // dialog for code entry.
                        paymentId = String.valueOf(obj);
                        super.show();

                    } else if (action == Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM) {
                        hideDialog();
                        if (mListener != null) {
                            // The listener gets the dialog while it is still open, and then it is
                            // dismissed.
                            mListener.onCompleted(getDialog());
                        }
                        dismiss();
                    } else if (action == Actions.Wallet.ACTION_PAY_BY_BALANCE) {
                        hideDialog();

                        if (mListener != null) {
                            mListener.onCompleted(getDialog());
                        }
                        dismiss();
                    }
                    break;

                case 3:
                case 4:
                    hideDialog();
                    if (action == Actions.Wallet.ACTION_START_PAY_BY_SMSCODE) {
                        // A failed start never shows the dialog, so the observer is dropped here
                        // rather than by the dismiss listener.
                        ObserverManager.getInstence().removeObserver(this);
                    } else if (action == Actions.Wallet.ACTION_PAY_BY_SMSCODE_CONFIRM || action == Actions.Wallet.ACTION_PAY_BY_BALANCE) {
                        // Cleared because six held digits would block all further keypad input;
                        // the user can then type a new code.
                        mRecordList.clear();
                        mPasswordView.setPassWordLength(0);
                    }
                    ToastUtils.show(obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 软键盘适配器
     */
    static final class KeyboardAdapter extends AppAdapter<String> {
        KeyboardAdapter(Context context) {
            super(context);
        }

        static final int TYPE_NORMAL = 0;
        static final int TYPE_DELETE = 1;
        static final int TYPE_EMPTY = 2;

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_EMPTY:
                    return new SimpleHolder(R.layout.pay_password_empty_item);
                case TYPE_DELETE:
                    return new SimpleHolder(R.layout.pay_password_delete_item);
                case TYPE_NORMAL:
                default:
                    return new ViewHolder();
            }
        }

        @Override
        protected RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
            // Three columns, so the twelve keys form four rows.
            return new GridLayoutManager(getContext(), 3);
        }

        @Override
        public int getItemViewType(int position) {
            // Blank cell under 7 and delete key under 9, either side of 0 at position 10.
            if (position == 9) {
                return TYPE_EMPTY;
            } else if (position == 11) {
                return TYPE_DELETE;
            }
            return TYPE_NORMAL;
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mTextView;

            private ViewHolder() {
                super(R.layout.pay_password_normal_item);
                // The item layout's root view is the TextView itself.
                mTextView = (TextView) getItemView();
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position));
            }
        }
    }
}
