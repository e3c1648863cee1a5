/*
 * Form for opening an electronic wallet: the user's verified name, ID number and ID card photos
 * are loaded at start and shown, and the user enters a phone number and a bank card number, typed
 * or read from a photo by OCR. Submitting requires the agreement to be ticked, the auth info to be
 * loaded and the inputs to pass checks. It then passes a captcha screen and an SMS code screen
 * before calling openWallet. On success the wallet status is fetched, and it decides which wallet
 * screen replaces this one; onReceiverNotify is where the auth info, open and status results all
 * arrive.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.OcrRecognizeUtil;
import com.baidu.ocr.ui.OcrRoute;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.widget.view.DrawableTextView;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.security.ATCaptcha;
import com.renlevio.transport.driver.ui.security.ATSendSmsCode;

public class ATOpenWallet extends BaseActivity {
    private AppCompatImageButton btnCamera;
    private SubmitButton btnConfirm;
    private TextView etID,etName;
    private EditText etCardNo, etMobile;
    private ShapeImageView idCardFront, idCardBack;
    /**
     * Filled only by the ACTION_GET_AUTH_INFO result. commit will not proceed while it is null,
     * since openWallet takes the name and ID number from it.
     */
    private UserAuthBean authInfoBean;
    private DrawableTextView tvPrivacy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_wallet;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        idCardFront = (ShapeImageView) findViewById(R.id.idCardFront);
        idCardBack = (ShapeImageView) findViewById(R.id.idCardBack);
        etName = (TextView) findViewById(R.id.etName);
        etID = (TextView) findViewById(R.id.etID);
        etCardNo = (EditText) findViewById(R.id.etCardNo);
        btnCamera = (AppCompatImageButton) findViewById(R.id.btnCamera);
        etMobile = (EditText) findViewById(R.id.etMobile);
        btnConfirm = (SubmitButton) findViewById(R.id.btnConfirm);
        tvPrivacy = (DrawableTextView) findViewById(R.id.tvPrivacy);
        btnConfirm.setOnClickListener(v -> {
            commit();
        });

        // The span is built from the text set in the layout, and contractRule is the part of it
        // passed to setTextClick to open the wallet policy page.
        String content = tvPrivacy.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        String contractRule = "《电子钱包服务协议》";
        StringUtil.setTextClick(content,builder,contractRule,view -> {
            AppBrowserActivity.showRuleByType(this, AppConfig.WALLET_POLICY);
        });
        tvPrivacy.setText(builder);
        // LinkMovementMethod lets the clickable span receive touches.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // The view's selected state serves as the agreement checkbox that commit checks first;
        // each plain tap flips it.
        tvPrivacy.setOnClickListener(v -> {
            // a click on the agreement link must not toggle the checkbox state
            if (tvPrivacy.getSelectionStart() != -1 || tvPrivacy.getSelectionEnd() != -1) return;
            tvPrivacy.setSelected(!tvPrivacy.isSelected());
        });

        btnCamera.setOnClickListener(v -> {
            // The same path is given to the camera screen and to the recognizer, so the photo that
            // is saved is the one that gets read.
            String imagePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
            startActivityForResult(OcrRoute.bankCard(this, imagePath), (resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    OcrRecognizeUtil.recBankCard(this, imagePath, new OnResultListener<BankCardResult>() {
                        @Override
                        public void onResult(BankCardResult result) {
                            if (result != null && result.getBankCardNumber() != null) {
                                // Spaces are removed before filling, e.g. "6222 0000 1111 2222"
                                // becomes "6222000011112222", which then fits the length check in
                                // commit.
                                etCardNo.setText(result.getBankCardNumber().replace(" ", ""));
                            }
                        }

                        @Override
                        public void onError(OCRError error) {
                            // A failed recognition is only logged; the field keeps its old value
                            // and the user can type the number.
                            AppLog.printD(error.toString());
                        }
                    });
                }
            });
        });
    }

    private void commit() {
        if (!tvPrivacy.isSelected()) {
            toast("请勾选《用户协议》");
            return;
        }

        // If the auth info has not arrived, it is requested again and this tap is dropped; the
        // user must submit again once it loads.
        if (authInfoBean == null) {
            UserLogic.getInstance().getAuthUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
            toast("未获取到您的认证信息");
            return;
        }

        String bankCardNo = etCardNo.getText().toString();
        String mobile = etMobile.getText().toString();
        // Card numbers of 16 to 21 characters pass: 19 digits pass, while 15 or 22 are rejected.
        // Only the length is checked here.
        if (StringUtil.isEmpty(bankCardNo) || bankCardNo.length() < 16 || bankCardNo.length() > 21) {
            toast("请输入正确的银行卡号");
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            toast("请输入正确的手机号");
            return;
        }

        // Two screens must both return RESULT_OK before the open request is sent: the captcha
        // first, then the SMS code check. Backing out of either leaves the form as it was.
        startActivityForResult(new Intent(this, ATCaptcha.class), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != RESULT_OK) return;
                // The SMS code goes to the cellphone in the stored user info, not to the number
                // typed in etMobile.
                startActivityForResult(ATSendSmsCode.start(ATOpenWallet.this,SpUtils.getUserInfo().getCellphone()), new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            showDialog();
                            // bankCardNo and mobile are the values read when the button was
                            // pressed, so edits made while the captcha and SMS screens are open
                            // are not sent.
                            WalletLogic.getInstance().openWallet(multiAction(Actions.Wallet.ACTION_OPEN_WALLET),
                                    authInfoBean.getIdentityCardName(),
                                    authInfoBean.getIdentityCardNum(),
                                    bankCardNo, mobile);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // OCR is set up before any camera tap and released in onDestroy. The auth info request
        // answers in onReceiverNotify, which calls fillView.
        OcrRoute.init(this);
        UserLogic.getInstance().getAuthUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));

    }

    /**
     * Shows the ID number masked by hideIdNo, while the unmasked number stays in authInfoBean for
     * openWallet.
     */
    void fillView() {
        if (authInfoBean == null) return;
        etName.setText(authInfoBean.getIdentityCardName());
        etID.setText(StringUtil.hideIdNo(authInfoBean.getIdentityCardNum()));
        LoadImageUitl.loadRoundCornerImage(authInfoBean.getIdentityCardPathFront(), idCardFront, R.color.solid_color);
        LoadImageUitl.loadRoundCornerImage(authInfoBean.getIdentityCardPathBack(), idCardBack, R.color.solid_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OcrRoute.onDestroy(this);
    }

    @Override
    public void onReceiverNotify(final int action, final Object data, int reault) {
        switch (reault) {
            case 0:
                if (action == Actions.Wallet.ACTION_OPEN_WALLET) {
                    // A successful open does not close the dialog; it stays up until the status
                    // request answers, and that status then picks the next screen.
                    WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
                } else if (action == Actions.User.ACTION_GET_AUTH_INFO) {
                    authInfoBean =  (UserAuthBean) data;
                    if (null != authInfoBean){
                        fillView();
                    }
                }else if (action == Actions.Wallet.ACTION_WALLET_STATUS_INFO){
                    hideDialog();
                    WalletStatusInfo walletInfo = (WalletStatusInfo) data;
                    // Opened with bind status 0 or 2 goes to ATBankCard, and opened with any other
                    // bind status goes to ATWallet. Not opened goes to ATNoWallet, and any other
                    // account status goes to ATWalletAuthIng. Each branch finishes this screen.
                    if (walletInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_OPENED) {
                        if (walletInfo.getBindStatus() == 0
                                || walletInfo.getBindStatus() == 2
                        ) {
                            startActivity(ATBankCard.class);
                            finish();
                        }else {
                            startActivity(ATWallet.class);
                            finish();
                        }
                    }else if (walletInfo.getAccountStatus() == WalletStatusInfo.WALLET_STATUS_NO_OPENED){
                        startActivity(ATNoWallet.class);
                        finish();
                    }else {
                        startActivity(ATWalletAuthIng.class);
                        finish();
                    }
                }
                break;
            case 3:
            case 4:
                // The status request is made only after openWallet succeeded, so a failed status
                // fetch still reports the wallet as opened. Any other failed action, including the
                // auth info request, closes the form.
                if (action == Actions.Wallet.ACTION_WALLET_STATUS_INFO) {
                    toastSuccess("开通成功");
                    hideDialog();
                    finish();
                }else {
                    hideDialog();
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
