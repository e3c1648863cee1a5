/*
 * Shows the identity and driving license details of an already certified user as read-only text
 * and images. It first renders the UserAuthBean passed in the "data" extra. It then asks
 * UserLogic.getAuthUserInfo for fresh data and renders again when status 0 delivers a non-null
 * bean. Statuses 3 and 4 only hide the progress dialog and toast the body.
 */
package com.renlevio.transport.driver.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hjq.shape.view.ShapeImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserAuthBean;
import com.renlevio.transport.driver.logic.UserLogic;

/**
 * @Description: 已认证显示信息
 */
public class ATAuthInfo extends BaseActivity {
    /**
     * 身份证正面
     */
    private ShapeImageView idCardFront;
    /**
     * 身份证反面
     */
    private ShapeImageView idCardBack;
    private TextView tvName;
    private TextView tvID;
    private ShapeImageView drivingLicense;
    private ShapeImageView drivingLicenseBack;
    private TextView tvExpirationTime;

    /**
     * The data currently on screen. Each newer bean from the server replaces it.
     */
    UserAuthBean userInfoBean;

    /**
     * The bean travels in the Intent extra "data" and is read back in initData with getParcelable.
     */
    public static void start(Context context, UserAuthBean data) {
        Intent intent = new Intent(context,
                ATAuthInfo.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        idCardFront = findViewById(R.id.idCardFront);
        idCardBack = findViewById(R.id.idCardBack);
        tvName = findViewById(R.id.tvName);
        tvID = findViewById(R.id.tvID);

        tvExpirationTime = findViewById(R.id.tvExpirationTime);

        drivingLicense = findViewById(R.id.drivingLicense);
        drivingLicenseBack = findViewById(R.id.drivingLicenseBack);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bean is null when the screen starts without the extra. showUserInfo then renders
        // nothing until the server reply arrives.
        userInfoBean=getParcelable("data");
        //先从之前的里面赋值
        showUserInfo();
        //在获取一遍信息
        UserLogic.getInstance().getAuthUserInfo(multiAction(Actions.User.ACTION_GET_AUTH_INFO));
    }

    void showUserInfo() {
        if (userInfoBean == null) {
            return;
        }
        tvName.setText(userInfoBean.getIdentityCardName());//姓名
        tvExpirationTime.setText(userInfoBean.getIdentityCardExpire());// 身份证有效期
        tvID.setText(userInfoBean.getIdentityCardNum()); //身份证号码

        // All four images load with 4dp corners converted to pixels for this screen's density.
        LoadImageUitl.loadRoundCornerImage(userInfoBean.getIdentityCardPathFront(),
                DensityUtils.dip2px(this, 4), idCardFront, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImage(userInfoBean.getIdentityCardPathBack(),
                DensityUtils.dip2px(this, 4), idCardBack, R.color.common_line_color);

        LoadImageUitl.loadRoundCornerImage(userInfoBean.getDrivingLicenceMain(),
                DensityUtils.dip2px(this, 4), drivingLicense, R.color.common_line_color);
        LoadImageUitl.loadRoundCornerImage(userInfoBean.getDrivingLicenceCopy(),
                DensityUtils.dip2px(this, 4), drivingLicenseBack, R.color.common_line_color);

    }

    @Override
    public void onReceiverNotify(int action, Object body, int status) {
        switch (status) {
            case 0:
                hideDialog();
                // A status 0 body is cast to UserAuthBean. A null body keeps the data already
                // shown.
                UserAuthBean bean  = (UserAuthBean) body;
                if (bean != null) {
                    userInfoBean=bean;
                    showUserInfo();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(body));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_info;
    }
}
