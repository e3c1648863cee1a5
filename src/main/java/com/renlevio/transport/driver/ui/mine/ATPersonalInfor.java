/*
 * Lets the user edit nickname, signature and avatar, prefilled from the user info stored in
 * SpUtils, and sends all three in one update. Picking a photo only stores its path and previews
 * it; nothing is sent until confirm is pressed. A successful reply sets RESULT_OK and closes the
 * screen, while codes 3 and 4 show the error text and leave it open.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class ATPersonalInfor extends BaseActivity {
    private LinearLayout layoutIdentity;
    private TextView tvIdentity;
    private LinearLayout layoutAvatar;
    private RoundImageView ivAvatar;
    private LinearLayout layoutNickname;
    private EditText etNickname;

    private LinearLayout layoutSign;
    private AppCompatEditText etSign;

    @Override
    protected int[] getObserverActions() {
        return new int[]{Actions.User.ACTIOIN_UPDATE_USERINFO};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }


    /**
     * Null until a photo is picked, and passed to updateUserInfo as it is, so a save without
     * picking sends null as the avatar.
     */
    private String avatarFilePath;

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutIdentity = findViewById(R.id.layoutIdentity);
        tvIdentity = findViewById(R.id.tvIdentity);
        layoutAvatar = findViewById(R.id.layoutAvatar);
        ivAvatar = findViewById(R.id.ivAvatar);
        layoutNickname = findViewById(R.id.layoutNickname);
        etNickname = findViewById(R.id.tvNickname);
        layoutSign = findViewById(R.id.layoutSign);
        etSign = findViewById(R.id.tvSign);
        // Lets a long signature scroll inside its own field.
        etSign.setMovementMethod(ScrollingMovementMethod.getInstance());


        layoutAvatar.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            new SelectPhotoDialog.Builder(this).show(1, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        LocalMedia localMedia = result.get(0);
                        // Uses the compressed file when the picker made one, and falls back to the
                        // original path otherwise.
                        if (localMedia.isCompressed()) {
                            avatarFilePath = localMedia.getCompressPath();
                        } else {
                            avatarFilePath = localMedia.getPath();
                        }
                        LoadImageUitl.loadAvatar(avatarFilePath, ivAvatar);
                    }
                }

                @Override
                public void onCancel() {

                }
            });


        });
        findViewById(R.id.btnConfirm).setOnClickListener(view -> {
            save();
        });
    }

    /**
     * Sends both fields as typed, with no trimming or checks, so empty text goes out as empty
     * strings. The phone number comes from the stored user info, not from the form.
     */
    private void save(){
        String nickname = etNickname.getText().toString();
        String signature = etSign.getText().toString();

        showDialog();
        UserLogic.getInstance().updateUserInfo(Actions.User.ACTIOIN_UPDATE_USERINFO, SpUtils.getUserInfo().getCellphone(), avatarFilePath, nickname,signature);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserInfoBean bean = SpUtils.getUserInfo();

        etNickname.setText(bean.getNickname());
        etSign.setText(bean.getSignature());

        // Maps status 0 to 3 to a label. Any other value leaves the text the layout set.
        if (bean.getIdentityStatus() == 0) {
            tvIdentity.setText("未选择");
        } else if (bean.getIdentityStatus() == 1) {
            tvIdentity.setText("个体车主");
        } else if (bean.getIdentityStatus() == 2) {
            tvIdentity.setText("运输公司");
        } else if (bean.getIdentityStatus() == 3) {
            tvIdentity.setText("司机");
        }

        try {
            // Puts the cursor after the prefilled nickname. Any exception is printed and ignored,
            // so initData still loads the avatar.
            etNickname.setSelection(etNickname.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadImageUitl.loadAvatar(bean.getAvatar(), ivAvatar);
    }


    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        // Code 0 closes with RESULT_OK. Codes 3 and 4 keep the screen open so the user can retry.
        // Other codes are ignored.
        switch (code) {
            case 0:
                hideDialog();
                setResult(RESULT_OK);
                finish();
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
            default:
                break;
        }
    }
}
