/*
 * Runs the driver certification form: the user captures both sides of an ID card and a driving
 * license through OCR capture screens and builds a list of truck rows, and the form then submits
 * everything through UserLogic.auth. Each capture callback stores an AttachFileBean, and for the
 * card and license fronts it does so only after OCR has read the key field. The card front's OCR
 * also fills the name and ID fields and the identityCard* fields. auth() checks these fields in a
 * fixed order, joins the truck rows into comma strings and sends them after a confirmation dialog.
 * The server reply comes back through onReceiverNotify, which opens the next info screen on
 * success or shows the error.
 */
package com.renlevio.transport.driver.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.OcrRecognizeUtil;
import com.baidu.ocr.ui.OcrRoute;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;

public class ATAuth extends BaseActivity {

    /**
     * 身份证正面
     */
    private ImageView idCardFront;
    /**
     * 身份证反面
     */
    private ImageView idCardBack;
    private EditText etName;
    private EditText etID;
    private ImageView ivDrivingLicense;
    private ImageView ivDrivingLicenseBack;
    private LinearLayoutCompat layoutTruckInfo;
    private TextView tvTruckCount;
    private SubmitButton submitButton;
    /**
     * Set only from a capture callback. The card front is set only once OCR returns a name, and
     * auth() refuses to submit while any of these four is null.
     */
    private AttachFileBean idCardFrontImg;
    private AttachFileBean idCardBackImg;
    /**
     * Set only when the OCR JSON has a value at words_result → 证号 → words. A failed recognition
     * keeps any earlier front image.
     */
    private AttachFileBean drivingLicenseFrontImg;
    private AttachFileBean drivingLicenseBackImg;
    private TextView tvSkip;
    /**
     * Raw OCR JSON from the last accepted license front. It is sent with the submission.
     */
    private String drivingLicenseJson;
    /**
     * These four fields are filled from the card front's OCR result. Each one stays null when OCR
     * lacks that field, and all four are passed to UserLogic.auth as they are.
     */
    public String identityCardHome;
    public String identityCardFork;
    public String identityCardBirthTime;
    public String identityCardGender;


    /**
     * Opens the follow-up screen that matches the cached identityStatus: 1 opens the truck owner
     * screen, 2 the company screen and 3 the driver screen. Any other value opens nothing.
     */
    public static void addAuthInfo(BaseActivity activity) {
        if (SpUtils.getUserInfo().getIdentityStatus() == 1) {
            activity.startActivity(ATAddTruckOwnerInfo.class);
        } else if (SpUtils.getUserInfo().getIdentityStatus() == 2) {
            activity.startActivity(ATAddCompanyInfo.class);
        } else if (SpUtils.getUserInfo().getIdentityStatus() == 3) {
            activity.startActivity(ATAddDriverInfo.class);
        }
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        submitButton = findViewById(R.id.btnConfirm);
        submitButton.setOnClickListener(v -> auth());

        tvSkip = findViewById(R.id.tvSkip);
        // Skip closes the screen with RESULT_CANCELED and a boolean "data" extra set to true.
        tvSkip.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("data", true);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        });

        idCardFront = findViewById(R.id.idCardFront);
        idCardBack = findViewById(R.id.idCardBack);
        idCardBack.setOnClickListener(v -> selectIDCard(false));

        idCardFront.setOnClickListener(v -> selectIDCard(true));

        etName = findViewById(R.id.etName);
        etID = findViewById(R.id.etID);

        ivDrivingLicense = findViewById(R.id.drivingLicense);
        ivDrivingLicense.setOnClickListener(v -> selectDrivingLicense(true));

        ivDrivingLicenseBack = findViewById(R.id.drivingLicenseBack);
        ivDrivingLicenseBack.setOnClickListener(v -> selectDrivingLicense(false));

        layoutTruckInfo = findViewById(R.id.layoutTruck);
        tvTruckCount = findViewById(R.id.tvTruckCount);

        View btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(v -> addTruck());

        // The form starts with one truck row.
        addTruck();
    }

    /**
     * Passes only when all four photos are present and every truck row passes checkEnable(). With
     * no rows, the loop does not run and the photos alone decide the result.
     */
    boolean isValidate() {
        if (idCardFrontImg != null && idCardBackImg != null
                && drivingLicenseBackImg != null
                && drivingLicenseFrontImg != null) {
            //全局验证一下
            for (int i = 0; i < layoutTruckInfo.getChildCount(); i++) {
                if (!((AuthTruckInfo) layoutTruckInfo.getChildAt(i)).checkEnable()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    void resetButton() {
    }

    /**
     * 新增一个车辆信息
     */
    void addTruck() {
        //先验证一下其他的
        for (int i = 0; i < layoutTruckInfo.getChildCount(); i++) {
            //不能再添加
            if (!((AuthTruckInfo) layoutTruckInfo.getChildAt(i)).checker()) {
                return;
            }
        }

        AuthTruckInfo truckInfo = new AuthTruckInfo(this);
        // Each row gets its own callback. Its closure captures truckInfo, which lets onIntercept
        // skip the row itself.
        truckInfo.setCallback(new AuthTruckInfo.Callback() {

            @Override
            public void onRemove(int position) {
                resetButton();
            }

            @Override
            public void onChange() {
                //刷新
                resetDelStatus();
            }

            @Override
            public boolean onIntercept(int position, String newTruck, String newSize) {
                boolean exist = false;
                for (int i = 0; i < layoutTruckInfo.getChildCount(); i++) {
                    AuthTruckInfo child = (AuthTruckInfo) layoutTruckInfo.getChildAt(i);
                    if (truckInfo != child && TextUtils.equals(newTruck, child.getTruckType())
                            && TextUtils.equals(newSize, child.getTruckSize())) {
                        //同一条记录不计入内，并且同一类型和长度不允许重复
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    toast("不能选择重复的车长车型");
                }
                return exist;
            }
        });
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);

        layoutTruckInfo.addView(truckInfo, params);
        resetDelStatus();
    }

    /**
     * Delete buttons show only while more than one row exists, so the last row cannot be removed.
     * tvTruckCount shows the sum of getTruckCount() over all rows: rows with 2 and 3 trucks give
     * 5.
     */
    void resetDelStatus() {
        boolean delEnable = layoutTruckInfo.getChildCount() > 1;
        int truckCount = 0;
        for (int i = 0; i < layoutTruckInfo.getChildCount(); i++) {
            AuthTruckInfo child = (AuthTruckInfo) layoutTruckInfo.getChildAt(i);
            child.showDelView(delEnable);

            truckCount = truckCount + child.getTruckCount();
        }
        tvTruckCount.setText(String.valueOf(truckCount));
        resetButton();
    }

    void auth() {
        // A second tap inside the isFastDoubleClick window is ignored entirely, so the checks and
        // the dialog run once.
        if (!AndroidUtil.isFastDoubleClick()) {
            hideKeyboard(this);
        } else {
            return;
        }
        String name = etName.getText().toString();
        String id = etID.getText().toString();

        // Checks run in the order card front, card back, name, ID number, license front, license
        // back. The first missing item shows its toast and stops the method.
        if (idCardFrontImg == null) {
            toastShort("请上传身份证正面");
            return;
        }
        if (idCardBackImg == null) {
            toastShort("请上传身份正反面");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            toastShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            toastShort("请输入身份证号");
            return;
        }
        if (drivingLicenseFrontImg == null) {
            toastShort("请上传驾驶证正面");
            return;
        }
        if (drivingLicenseBackImg == null) {
            toastShort("请上传驾驶证副面");
            return;
        }
        String truckType, truckSize, truckCount;
        // The arrays are sized to the row count, and row i fills slot i, so position k in each
        // joined string refers to the same row.
        String[] truck = new String[layoutTruckInfo.getChildCount()];
        String[] size = new String[layoutTruckInfo.getChildCount()];
        String[] count = new String[layoutTruckInfo.getChildCount()];

        for (int i = 0; i < layoutTruckInfo.getChildCount(); i++) {
            AuthTruckInfo child = (AuthTruckInfo) layoutTruckInfo.getChildAt(i);
            // Any row that fails checker() aborts the whole submission, and this method shows no
            // message.
            if (child.checker()) {
                //车型，车长，数量
                truck[i] = child.getTruckSize();
                size[i] = child.getTruckType();
                count[i] = child.getTruckCount() + "";
            } else {
                return;
            }
        }
        truckType = StringUtil.formatStr(",", size);
        truckSize = StringUtil.formatStr(",", truck);
        truckCount = StringUtil.formatStr(",", count);

        // The dialog states the total from tvTruckCount. Only its confirm button sends the
        // request.
        new BaseDialog.Builder<>(this).setContentView(R.layout.dialog_auth_confirm)
                .setText(R.id.tvMsg, String.format("您共上传了%s辆车辆信息", tvTruckCount.getText().toString()))
                .setOnClickListener(R.id.btnCancel, new BaseDialog.OnClickListener<View>() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }).setOnClickListener(R.id.btnConfirm, new BaseDialog.OnClickListener<View>() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                dialog.dismiss();
                // The progress dialog opened here is hidden in onReceiverNotify under status 0, 3
                // or 4.
                showDialog();
                // name and id are the values read when auth() ran. They are not read again when
                // confirm is pressed.
                UserLogic.getInstance().auth(multiAction(Actions.User.ACTIOIN_AUTH), idCardFrontImg,
                        idCardBackImg, id, name, drivingLicenseFrontImg,
                        drivingLicenseBackImg, drivingLicenseJson, truckType, truckSize, truckCount,
                        identityCardHome, identityCardFork, identityCardBirthTime, identityCardGender);
            }
        }).show();
    }


    void selectDrivingLicense(final boolean front) {
        // The capture screen writes its photo to dir, and both the stored AttachFileBean and the
        // preview point at that path.
        String dir = StorageUtil.getImageCacheFile(ATAuth.this).getAbsolutePath();
        startActivityForResult(OcrRoute.drivingLicense(this, dir), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                // The back page needs no OCR, so it is stored and previewed as soon as capture
                // returns OK.
                if (!front) {
                    drivingLicenseBackImg = new AttachFileBean(dir);
                }
                if (front) {
                    showDialog();
                    OcrRecognizeUtil.recognizeDrivingLicense(this, dir, new OnResultListener<OcrResponseResult>() {
                        @Override
                        public void onResult(OcrResponseResult result) {
                            hideDialog();
                            if (result != null && !StringUtil.isEmpty(result.getJsonRes())) {
                                if (!StringUtil.isEmpty(GsonHelper.getValue(result.getJsonRes(), "words_result", "证号", "words"))) {
                                    // The raw JSON is kept only for a license front that passed
                                    // the number check.
                                    drivingLicenseJson = result.getJsonRes();
                                    drivingLicenseFrontImg = new AttachFileBean(dir);
                                    LoadImageUitl.loadRoundCornerImage(dir,
                                            DensityUtils.dip2px(ATAuth.this, 4), front ?
                                                    ivDrivingLicense : ivDrivingLicenseBack, R.color.common_line_color);
                                } else {
                                    toast("未能识别到驾驶证，请重新上传！");
                                }
                            } else {
                                toast("未能识别到驾驶证，请重新上传！");
                            }
                            resetButton();
                        }

                        @Override
                        public void onError(OCRError error) {
                            // On an OCR error the license front is not recorded and any earlier
                            // front stays.
                            hideDialog();
                            toast("未能识别到驾驶证，请重新上传！");
                        }
                    });
                } else {
                    LoadImageUitl.loadRoundCornerImage(dir,
                            DensityUtils.dip2px(ATAuth.this, 4), front ?
                                    ivDrivingLicense : ivDrivingLicenseBack, R.color.common_line_color);
                    resetButton();
                }
            }
        });
    }

    void selectIDCard(final boolean isFront) {
        String dir = StorageUtil.getImageCacheFile(ATAuth.this).getAbsolutePath();
        startActivityForResult(OcrRoute.IDCard(this, isFront, dir), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                if (!isFront) { //身份证反面，先处理没有OCR识别的事
                    idCardBackImg = new AttachFileBean(dir);
                    LoadImageUitl.loadRoundCornerImage(dir, DensityUtils.dip2px(ATAuth.this,
                            4), idCardBack, R.drawable.ic_upload_idcard_back);
                    resetButton();
                } else { //正面，才有OCR识别
                    // The front photo is accepted only when OCR returns a name. The name and ID
                    // number go into editable fields, so the user can correct them before
                    // submitting.
                    OcrRecognizeUtil.recIDCard(this, isFront, dir, new OnResultListener<IDCardResult>() {
                        @Override
                        public void onResult(IDCardResult result) {
                            if (result != null) {
                                if (isFront) {
                                    //姓名
                                    if (result.getName() != null) {
                                        // The detail section becomes visible only after a name is
                                        // recognised.
                                        findViewById(R.id.detailInfo).setVisibility(View.VISIBLE);
                                        etName.setText(result.getName().getWords());
                                        idCardFrontImg = new AttachFileBean(dir);
                                        LoadImageUitl.loadRoundCornerImage(dir,
                                                DensityUtils.dip2px(ATAuth.this, 4), idCardFront, R.drawable.ic_upload_idcard_front);
                                    } else {
                                        toast("未能识别到身份证，请重新上传");
                                        resetButton();
                                        // Returns before the number and the identityCard* fields
                                        // are read, so their earlier values remain.
                                        return;
                                    }
                                    //身份证号码
                                    if (result.getIdNumber() != null) {
                                        etID.setText(result.getIdNumber().getWords());
                                    }

                                    if (result.getAddress() != null) {
                                        identityCardHome=result.getAddress().getWords();//身份证的居住地址
                                    }
                                    if (result.getEthnic() != null) {
                                        identityCardFork=result.getEthnic().getWords();//身份证的民族
                                    }
                                    if (result.getBirthday() != null) {
                                        identityCardBirthTime=result.getBirthday().getWords();//身份证的出生时间
                                    }
                                    if (result.getGender() != null) {
                                        identityCardGender=result.getGender().getWords();//身份证的性别
                                    }

                                } else {
                                    //有效时间
                                    if (result.getExpiryDate() != null) {
                                        LoadImageUitl.loadRoundCornerImage(dir, DensityUtils.dip2px(ATAuth.this,
                                                4), idCardBack, R.drawable.ic_upload_idcard_back);
                                        TimeUtil.formatTime(TimeUtil.parseTime(result.getExpiryDate().getWords(),
                                                "yyyyMMdd"), "yyyy-MM-dd");
                                    }

                                }
                            } else {
                                toast("未能识别到身份证，请重新上传");
                            }
                            resetButton();
                        }

                        @Override
                        public void onError(OCRError error) {
                            // Only logs the error as JSON and shows a toast. No progress dialog
                            // was opened for this OCR, and earlier card data is left as it was.
                            AppLog.printD("身份证识别失败:" + GsonHelper.toJson(error));
                            toast("未能识别到身份证，请重新上传");
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the OCR set up by OcrRoute.init in initData.
        OcrRoute.onDestroy(this);
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //在获取一遍信息
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        //初始化OCR
        OcrRoute.init(this);

        // tvSkip is shown only when the "type" extra is true. Without the extra, it keeps the
        // visibility from the layout.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            boolean cancel = getBoolean("type", false);
            tvSkip.setVisibility(cancel ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object body, int status) {
        switch (status) {
            case 0:
                hideDialog();
                if (action == Actions.User.ACTIOIN_AUTH) {
                    //在获取一遍信息
                    SpUtils.getUserInfo().setAuthStatus(UserInfoBean.AUTH_STATUS_SUCCEES);
                    addAuthInfo(this);
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    finish();
                }
                break;
            case 3:
                hideDialog();
                if (action == Actions.User.ACTIOIN_AUTH) {
                    // The body is read as a JSON string. When its code is "500300", a blocking
                    // dialog is shown; for any other code, the message appears only as a toast.
                    String res = (String) body;
                    String code = GsonHelper.getValue(res, "code");
                    String msg = GsonHelper.getValue(res, "message");
                    if ("500300".equals(code)) {
                        errorDialog(msg);
                    } else {
                        toast(msg);
                    }
                } else {
                    toast(String.valueOf(body));
                }
                break;
            case 4:
                hideDialog();
                toast(String.valueOf(body));
                break;
        }
    }


    //错误的提示框
    private void errorDialog(String msg) {
        new MessageDialog.Builder(this)
                .setMessage(msg)
                .setTitle("温馨提示")
                // 确定按钮文本
                .setButtonText("确定")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                        ObserverManager.getInstence().notifyUi(Actions.User.ACTION_OPEN_HOME, null, 0);
                    }

                }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }
}
