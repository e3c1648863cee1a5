/*
 * Builds a centred cancel-order confirmation dialog that a tap outside it cannot close. setOrder
 * chooses the message, and sometimes the button labels, from the order's status, its
 * price-quotation flag and whether more than 30 minutes have passed since the order was taken. The
 * confirm button closes the dialog and then calls onConfirm. The other button calls onContact,
 * unless setOrder has replaced its click handler with a plain dismiss. The listener and order
 * should be set before the dialog is shown, because clicks read mListener at that moment.
 */
package com.renlevio.transport.driver.ui.order.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderListBean;

/**
 * 取消订单弹窗
 */
public class CancelDialog {

    /**
     * Neither callback fires when no listener is set. onContact is raised by the tv_ui_cancel
     * button, not by a separate contact view.
     */
    public interface OnListener {

        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消按钮
         */
        void onContact(BaseDialog dialog);
    }

    /**
     * All views are looked up in the constructor, so the fields can be final and every setter can
     * use them at once.
     */
    public static final class Builder extends BaseDialog.Builder<CancelDialog.Builder> {
        /** 标题文本 */
        private final TextView mTitleView;
        /** 消息文本 */
        private final TextView mMessageView;
        /**
         * 确认按钮
         */
        private final TextView mButton;
        /**
         * 取消按钮
         */
        private final TextView mCancelButton;
        /** 监听器 */
        private CancelDialog.OnListener mListener;
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.layout_cancel_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);

            mMessageView = findViewById(R.id.tv_ui_content);
            mTitleView = findViewById(R.id.tv_ui_title);
            mButton = findViewById(R.id.tv_ui_confirm);
            mCancelButton = findViewById(R.id.tv_ui_cancel);
            // 设置点击事件
            setOnClickListener(mButton, mCancelButton);

            // "提示" is only the default title; setTitle overrides it.
            mTitleView.setText("提示");
            // 禁止点击弹窗外部区域取消弹窗
            setCanceledOnTouchOutside(false);
        }

        public CancelDialog.Builder setOrder(OrderListBean orderBean){
            // Status 7, and orders with quotation 1 taken less than 30 minutes ago, get a plain
            // confirmation and a cancel button that only dismisses. The other two branches keep
            // the layout's button labels and leave the cancel button routed to onContact.
            if (orderBean.getStatus() == 7){
                mMessageView.setText("是否确认取消运单");
                mCancelButton.setText("暂不取消");
                mButton.setText("确认取消");
                // This replaces the listener set in the constructor, so in this branch onContact
                // is never called and the builder's onClick no longer handles this button.
                mCancelButton.setOnClickListener(v -> dismiss());
            }else {
                if (orderBean.getPriceQuotation() == 1){
                    if (orderBean.isMoreThan30Minutes()){
                        mMessageView.setText("接单时间超过30分钟，若确认取消运单，将扣除服务费，建议您联系货主达成谅解，若货主主动取消运单，您将免于处罚。");
                    }else {
                        mMessageView.setText("是否确认取消运单");
                        mCancelButton.setText("暂不取消");
                        mButton.setText("确认取消");
                        mCancelButton.setOnClickListener(v -> dismiss());
                    }
                }else {
                    mMessageView.setText("若您确认取消运单，将扣除全部服务费和50%订金。\n建议您联系货主达成谅解，若货主主动取消运单，您将免于处罚。");
                }
            }

            return this;
        }

        public CancelDialog.Builder setMessage(@StringRes int id) {
            // The resource id is resolved to text with getString, then handled like any other
            // message.
            return setMessage(getString(id));
        }

        public CancelDialog.Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public CancelDialog.Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        /**
         * Only the confirm button's label changes. A later setOrder call can overwrite it in the
         * branches that set labels.
         */
        public CancelDialog.Builder setButtonText(CharSequence text) {
            mButton.setText(text);
            return this;
        }

        public CancelDialog.Builder setListener(CancelDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // 防止快速点击
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // The dialog is dismissed before the callback, so onConfirm receives a dialog that
                // is already closing.
                dismiss();

                if (mListener == null) {
                    return;
                }

                mListener.onConfirm(getDialog());
            } else if (id == R.id.tv_ui_cancel) {
                // This button does not dismiss the dialog, so it stays open after onContact unless
                // the listener closes it.
                if (mListener == null) {
                    return;
                }
                mListener.onContact(getDialog());
            }
        }
    }
}
