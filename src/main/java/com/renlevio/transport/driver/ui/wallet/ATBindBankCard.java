/*
 * Collects a bank card number, typed or read by Baidu OCR from a camera shot, plus a mobile
 * number, and sends a bind request. Identity details come from the cached myAuthInfo entry and are
 * refreshed by getAuthUserInfo, filling in the ID card images, name and number. A successful bind
 * reply carries an id that, together with the current mobile and card number, opens
 * ATBindBankCardConfirm. When that returns RESULT_OK, this screen sets RESULT_OK and finishes.
 * OcrRoute is set up in initData and released in onDestroy.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.OcrRecognizeUtil;
import com.baidu.ocr.ui.OcrRoute;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.logic.WalletLogic;

public class ATBindBankCard extends BaseActivity {

    private ShapeImageView idCardFront;
    private ShapeImageView idCardBack;
    private TextView etName;
    private TextView etID;
    private EditText etCardNo;
    private AppCompatImageButton btnCamera;
    private AppCompatTextView tvBankName;
    private RegexEditText etMobile;
    private SubmitButton btnConfirm;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        idCardFront = findViewById(R.id.idCardFront);
        idCardBack = findViewById(R.id.idCardBack);

        etName = findViewById(R.id.etName);
        etID = findViewById(R.id.etID);
        etCardNo = findViewById(R.id.etCardNo);
        btnCamera = findViewById(R.id.btnCamera);
        tvBankName = findViewById(R.id.tvBankName);
        etMobile = findViewById(R.id.etMobile);

        btnConfirm = findViewById(R.id.btnConfirm);

        btnCamera.setOnClickListener(v -> scanBankCard());
        btnConfirm.setOnClickListener(v -> {
            commit();
        });
    }

    void commit() {
        // Binding is refused until auth info is loaded, and the refetch started here lets a later
        // tap succeed once the reply arrives; the auth info itself is not sent with the bind
        // request.
        if (authInfo == null) {
            UserLogic.getInstance().getAuthUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
            toast("未获取到您的认证信息");
            return;
        }
        String etCardNoStr = etCardNo.getText().toString();
        String etMobileStr = etMobile.getText().toString();
        // Card numbers of 16 to 21 characters pass: 19 is accepted, while 15 and 22 are rejected;
        // this check does not test that the characters are digits.
        if (StringUtil.isEmpty(etCardNoStr) || etCardNoStr.length() < 16 || etCardNoStr.length() > 21) {
            toast("请输入正确的银行卡号");
            return;
        }
        if (!StringUtil.isPhoneNumber(etMobileStr)) {
            toast("请输入正确的手机号");
            return;
        }
        // The dialog stays open until onReceiverNotify gets the bind reply or an error.
        showDialog();
        WalletLogic.getInstance().bindBankCard(multiAction(Actions.Wallet.ACTION_BIND_BANK_CARD), etCardNoStr, etMobileStr);
    }

    /**
     * Loaded from the cache in initData and replaced only by a non-null auth reply; while it is
     * null, commit refuses to bind.
     */
    private UserAuthBean authInfo;

    void showUserInfo() {
        if (authInfo == null) return;

        LoadImageUitl.loadRoundCornerImage(authInfo.getIdentityCardPathFront(), idCardFront, R.color.solid_color);
        LoadImageUitl.loadRoundCornerImage(authInfo.getIdentityCardPathBack(), idCardBack, R.color.solid_color);
        etName.setText(authInfo.getIdentityCardName());
        etID.setText(authInfo.getIdentityCardNum());
    }

    void scanBankCard() {
        // The OCR camera saves its shot to this path, and the same path is then handed to
        // recBankCard, so both steps must use this one value.
        String savePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
        startActivityForResult(OcrRoute.bankCard(this, savePath), (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                OcrRecognizeUtil.recBankCard(this, savePath, new OnResultListener<BankCardResult>() {
                    @Override
                    public void onResult(BankCardResult result) {
                        // A failed or empty recognition leaves the typed number unchanged, and OCR
                        // errors are only logged.
                        if (result == null || result.getBankCardNumber() == null) {
                            return;
                        }
                        // Spaces are removed from the recognized number, so 1234 5678 becomes
                        // 12345678 and the length check in commit counts only the digits.
                        etCardNo.setText(result.getBankCardNumber().replace(" ", ""));
                    }

                    @Override
                    public void onError(OCRError error) {
                        AppLog.printD(error.toString());
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cached auth info is shown first and then refreshed from the server.
        authInfo = SpUtils.getObject("myAuthInfo", UserAuthBean.class);
        showUserInfo();
        getAuthInfo();
        OcrRoute.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OcrRoute.onDestroy(this);
    }

    void getAuthInfo() {
        UserLogic.getInstance().getAuthUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
    }

    void confirmBing(String id) {
        // The mobile and card number are read again when the bind reply arrives, not reused from
        // commit.
        ATBindBankCardConfirm.start(this, id, etMobile.getText().toString(), etCardNo.getText().toString(), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Only RESULT_OK is passed back; any other result keeps this screen open for
                // another try.
                if (resultCode == RESULT_OK) {
                    ATBindBankCard.this.setResult(RESULT_OK);
                    ATBindBankCard.this.finish();
                }
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        switch (code) {
            case 0:
                if (action == Actions.User.ACTION_GET_AUTH_INFO) {
                    UserAuthBean bean = (UserAuthBean) object;
                    // A null auth reply keeps the info that was already loaded.
                    if (bean != null) {
                        authInfo = bean;
                        showUserInfo();
                    }
                } else if (action == Actions.Wallet.ACTION_BIND_BANK_CARD) {
                    hideDialog();
                    // The bind reply's object is turned into the id string for the confirm step.
                    confirmBing(String.valueOf(object));
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(object));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }
}
