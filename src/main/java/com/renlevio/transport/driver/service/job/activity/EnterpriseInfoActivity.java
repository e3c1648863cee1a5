/*
 * Shows and edits an enterprise's name, phone and license image. initData requests the stored
 * info, and its reply fills the fields and keeps entId and the license URL. Picking a photo stores
 * a local path instead. The save button validates the fields and sends the name, phone, an
 * AttachFileBean and entId, then closes the screen when the save reply arrives with code 0.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.EnterpriseInfoBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * 企业信息
 *
 */
public class EnterpriseInfoActivity extends BaseActivity {

    private EditText etEnterpriseName;
    private EditText etEnterprisePhone;
    private ImageView ivEnterpriseLicense;
    private LinearLayout llDetermine;
    /**
     * filePath holds a newly picked local image and urlPath the license URL from the loaded info;
     * saveInfo prefers filePath when it is set.
     */
    private String filePath;
    private String urlPath;

    /**
     * Null until the load reply sets it, so a save sent before that passes a null entId.
     */
    private String entId;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_enterprise_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        etEnterpriseName = findViewById(R.id.et_enterprise_name);
        etEnterprisePhone = findViewById(R.id.et_enterprise_phone);
        ivEnterpriseLicense = findViewById(R.id.iv_enterprise_license);
        llDetermine = findViewById(R.id.ll_determine);

        setListener();
    }

    private void setListener() {
        ivEnterpriseLicense.setOnClickListener((v)->{
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            selectPicture();
        });

        llDetermine.setOnClickListener((v) ->{
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            String enterpriseName = etEnterpriseName.getText().toString().trim();
            String enterprisePhone = etEnterprisePhone.getText().toString().trim();

            // Checks run in the order name present, phone present, phone format; only the first
            // failure is toasted, and nothing is sent.
            if (TextUtils.isEmpty(enterpriseName)) {
                toast("请输入企业名称!");
            } else if (TextUtils.isEmpty(enterprisePhone)) {
                toast("请输入联系电话!");
            } else if (!StringUtil.isPhoneNumber(enterprisePhone)) {
                toast("请正确输入手机号!");
            } else {
                saveInfo(enterpriseName, enterprisePhone);
            }
        });
    }

    private void saveInfo(String enterpriseName, String enterprisePhone) {
        showDialog();
        AttachFileBean fileBean = new AttachFileBean();
        // Without a local pick, the existing URL is sent marked as uploaded, and a local pick is
        // sent marked as not uploaded. If neither exists, path stays null while uploaded is still
        // true.
        if (TextUtils.isEmpty(filePath)) {
            fileBean.path = urlPath;
            fileBean.uploaded = true;
        } else {
            fileBean.path = filePath;
            fileBean.uploaded = false;
        }
        // The loading dialog shown at the start stays up until onReceiverNotify gets the save
        // reply or a code 3 or 4 callback.
        DriverRecruitLogic.getInstance().saveEnterpriseInfo(multiAction(Actions.DriverRecruit.ACTION_SAVE_ENTERPRISE_INFO), enterpriseName, enterprisePhone, fileBean, entId);
    }

    /**
     * 选择照片
     */
    private void selectPicture() {
        hideKeyboard(this);
        new SelectPhotoDialog.Builder(this)
                .show(1, true, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first picked item is used; an empty or invalid result leaves
                        // filePath and the preview unchanged.
                        if (StringUtil.isListValidate(result)) {
                            filePath = AndroidUtil.getPathFromMedia(result.get(0));
                            LoadImageUitl.loadRoundCornerImage(filePath, ivEnterpriseLicense, R.drawable.ser_img_enterprise_license);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        getEnterpriseInfo();
    }

    private void getEnterpriseInfo() {
        showDialog();
        DriverRecruitLogic.getInstance().getEnterpriseInfo(multiAction(Actions.DriverRecruit.ACTION_ENTERPRISE_INFO));
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }


    @Override
    public void onReceiverNotify(int action, Object event, int callbackCode) {
        // Code 0 is matched against the save and load ids; codes 3 and 4 close the loading dialog
        // and toast the data for either request.
        switch (callbackCode) {
            case 0:
                if (action == Actions.DriverRecruit.ACTION_SAVE_ENTERPRISE_INFO) {
                    hideDialog();
                    toastSuccess("企业信息保存成功");
                    finish();
                } else if (action == Actions.DriverRecruit.ACTION_ENTERPRISE_INFO) {
                    hideDialog();
                    // The load reply is cast directly to EnterpriseInfoBean; a null reply closes
                    // the dialog and leaves the fields empty.
                    EnterpriseInfoBean enterpriseInfoBean = (EnterpriseInfoBean) event;
                    if (enterpriseInfoBean != null) {
                        setInfo(enterpriseInfoBean);
                    }

                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(event);
                break;
        }
    }

    private void setInfo(EnterpriseInfoBean bean) {
        // entId is stored as text, and the license URL is kept only when non-empty, so an empty
        // value never replaces urlPath.
        entId = String.valueOf(bean.entId);
        etEnterpriseName.setText(bean.entName);
        etEnterprisePhone.setText(bean.entPhone);
        if (!TextUtils.isEmpty(bean.entLicensePath)) {
            urlPath = bean.entLicensePath;
            LoadImageUitl.loadRoundCornerImage(urlPath, ivEnterpriseLicense, R.drawable.ser_img_enterprise_license);
        }
    }
}
