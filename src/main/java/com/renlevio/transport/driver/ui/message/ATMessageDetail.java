package com.renlevio.transport.driver.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.wallet.ATWallet;

public class ATMessageDetail extends BaseActivity {
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvContent;
    private AppCompatImageView ivEnd;
    private ShapeConstraintLayout layoutOrder;
    private RoundImageView ivAvatar;
    private TextView tvName;
    private TextView tvCargo;
    private ImageView ivStart;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private int colorOrder = Color.parseColor("#2AB2FE");
    private int colorAccount = Color.parseColor("#24E1AB");
    private int colorService = Color.parseColor("#FFA93C");
    private MessageBean messageBean;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tvTitle);
        tvDate = findViewById(R.id.tvDate);
        tvContent = findViewById(R.id.tvContent);
        layoutOrder = findViewById(R.id.layoutOrder);
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvName);
        tvCargo = findViewById(R.id.tvCargo);
        ivStart = findViewById(R.id.ivStart);
        ivEnd = findViewById(R.id.ivEnd);
        tvStartAddress = findViewById(R.id.tvStartAddress);
        tvEndAddress = findViewById(R.id.tvEndAddress);
        findViewById(R.id.layoutContent).setOnClickListener(v -> {
            if (messageBean == null) return;
            if (messageBean.getSkipType() == 1) {
                CargoBean inspectionBean1 = new CargoBean();
                inspectionBean1.setId(StringUtil.parseInt(messageBean.getSkipId(), 0));
                getContext().startActivity(ATCargoDetail.start(getContext(), inspectionBean1));
            } else if (messageBean.getSkipType() == 2) {
                OrderListBean inspectionBean1 = new OrderListBean();
                inspectionBean1.setWaybillNo(messageBean.getSkipId());
                getContext().startActivity(ATOrderDetail.start(getContext(), inspectionBean1));
            } else if (messageBean.getSkipType() == 3) {
                PaymentOrderListBean bean = new PaymentOrderListBean();
                bean.setWaybillOn(messageBean.getSkipId());
                ATPaymentOrderDetail.start(getContext(), bean);
            } else if (messageBean.getSkipType() == 4) {
                WalletStatusInfo statusInfo = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class); //钱包状态
                if (null != statusInfo && statusInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED &&
                        statusInfo.getBindStatus() == 1) {
                    getContext().startActivity(new Intent(getContext(), ATWallet.class));
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        messageBean = (MessageBean) getParcelable("data");
        if (messageBean == null) {
            finish();
            return;
        }
        setRead();
        tvTitle.setText(messageBean.getInformTitle());
        tvContent.setText(messageBean.getInformContent());
        tvDate.setText(messageBean.getCreateTime());
        if (messageBean.getInformType() == 1) {
            setTitle("运单通知");
            layoutOrder.setVisibility(View.GONE);
        } else if (messageBean.getInformType() == 2) {
            setTitle("账户通知");
            layoutOrder.setVisibility(View.GONE);
        } else {
            setTitle("服务通知");
            layoutOrder.setVisibility(View.GONE);
        }
    }

    void setRead() {
        new SettingLogic().setMsgReaded(multiAction(Actions.Settings.ACTION_MSG_READ), messageBean);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
    }
}
