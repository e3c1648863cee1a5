/*
 * Membership purchase landing page. initData shows a progress dialog and fetches the price plan.
 * Its result is kept in bean, sets the buy-button image and downloads the top banner into a
 * non-zoomable large-image view. The buy button is debounced and logged, then asks SignatureLogic
 * for the signature state, and jumpPage routes to the agreement screen or straight to payment. A
 * successful payment finishes this page with RESULT_OK. If the plan has a retention image, the
 * back key first shows a dialog offering the purchase again.
 */
package com.renlevio.transport.driver.ui.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.SignatureBean;
import com.renlevio.transport.driver.entity.VipPriceBean;
import com.renlevio.transport.driver.logic.SignatureLogic;
import com.renlevio.transport.driver.logic.WalletLogic;

import java.io.File;

/**
 * 开通会员
 */
public class OpenVipActivity extends BaseActivity {

    private SubsamplingScaleImageView ivVipTop;
    private ImageView ivBuyVip;
    private VipPriceBean bean;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivVipTop = findViewById(R.id.iv_vip_top);
        // The banner is only for display, so pinch zoom is turned off; the view is used so that
        // large images load from a file.
        ivVipTop.setZoomEnabled(false);
        ivBuyVip = findViewById(R.id.iv_buy_vip);
        ivBuyVip.setOnClickListener(v -> {
            // Ignores repeated taps in quick succession; otherwise each tap would start another
            // signature check and payment flow.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            BaseLogic.clickListener("MENU_000291");
            showDialog();
            SignatureLogic.getInstance().isSignature(multiAction(Actions.Signature.ACTION_IS_SIGNATURE));
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        showDialog();
        //获取价格
        WalletLogic.getInstance().getVipPrice(multiAction(Actions.Wallet.ACTION_VIP_PRICE));
    }

    @Override
    public void onBackPressed() {
        // Without a loaded plan, or with an empty retention image, back behaves normally.
        if (bean != null && !StringUtil.isEmpty(bean.detentionImg)) {
            BaseDialog.Builder builder = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.dialog_buy_vip_back)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setBackgroundDimEnabled(true)
                    .setBackgroundDimAmount(0.8f)
                    .setOnClickListener(R.id.button, (dialog, view) -> {
                        dialog.dismiss();
                        // Reuses the buy button's click path, so the debounce, click logging and
                        // signature check all still apply.
                        ivBuyVip.performClick();
                    })
                    .setOnClickListener(R.id.btnClose, (dialog, view) -> dialog.cancel())
                    .addOnCancelListener(dialog -> super.onBackPressed());
            LoadImageUitl.loadImageRatio((ImageView) builder.findViewById(R.id.imageView), bean.detentionImg, R.drawable.img_buy_vip_back);
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object result, int status) {
        switch (status) {
            case 0:
                if (action == Actions.Wallet.ACTION_VIP_PRICE) {
                    hideDialog();
                    // The plan is stored before anything else reads it. jumpPage and onBackPressed
                    // depend on this field being set.
                    bean = (VipPriceBean) result;
                    //设置按钮
                    LoadImageUitl.loadImage(bean.buttonImg, ivBuyVip);
                    //设置顶部内容
                    Glide.with(OpenVipActivity.this)
                            .asFile()
                            .load(bean.chargeDetailImg)
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // The listener may run off the UI thread, so setImage is
                                        // posted to the view.
                                        ivVipTop.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivVipTop.setImage(ImageSource.uri(Uri.fromFile(resource)));
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                } else if (action == Actions.Signature.ACTION_IS_SIGNATURE) {
                    // The dialog opened by the buy tap is closed before routing.
                    hideDialog();
                    //判断是否签名...
                    jumpPage((SignatureBean) result);
                }
                break;
            // Status 3 and 4 close the dialog and toast the result. Status 3 skips the toast when
            // the result's string form is empty.
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(result))) {
                    toast(String.valueOf(result));
                }
                break;
            case 4:
                hideDialog();
                toast(result);
                break;
        }
    }

    /*
     * 跳转页面...先判断是否签名...再判断是否需要签名...才跳转页面...
     * */
    private void jumpPage(SignatureBean bean) {
        // Nothing happens until both the signature state and the price plan have arrived; a tap
        // before the plan loads has no effect.
        if (null != bean && null != this.bean) {
            // isSignature 1 with needSignature 1 sends the user to sign the agreement. isSignature
            // 1 with needSignature 0 pays with the stored signature. Any other isSignature value
            // pays with an empty signature.
            if (1 == bean.isSignature) {
                //已经签名
                if (1 == bean.needSignature) {
                    //需要签名
                    ATVipAgreement.sign(this, this.bean);
                } else {
                    //不需要签名
                    jumpPay(bean.signature);
                }
            } else {
                jumpPay("");
            }
        }
    }

    private void jumpPay(String signature) {
        startActivityForResult(new Intent(this, VipPayActivity.class)
                        .putExtra("price", bean.price)
                        .putExtra("signature", signature)
                        .putExtra("buyType", bean.buyType)
                , new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // Only a successful payment passes RESULT_OK up to this page's caller and
                        // closes it; otherwise the user stays here.
                        if (resultCode == RESULT_OK) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_vip;
    }
}
