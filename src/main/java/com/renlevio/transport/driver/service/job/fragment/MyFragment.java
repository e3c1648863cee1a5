/*
 * Shows the signed-in driver's profile page: avatar, name, verification badge and vehicle summary,
 * plus links to profile, verification, saved jobs, browse history and company info. Each draw
 * reads the user stored in SpUtils, so initData shows cached data at once. The user info is
 * fetched again from the server on every onResume, and whenever the fragment becomes visible while
 * logged in. A successful ACTION_GET_MY_USERINFO notification then redraws through setInfo, which
 * rereads the stored user and is expected to see the fetched data. The observer action list has to
 * include that action, or those results never reach onReceiverNotify.
 */
package com.renlevio.transport.driver.service.job.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.activity.BrowseRecordsActivity;
import com.renlevio.transport.driver.service.job.activity.EnterpriseInfoActivity;
import com.renlevio.transport.driver.service.job.activity.JobCollectionActivity;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

/**
 * 我的
 */
public class MyFragment extends TitleBarFragment {
    private RoundImageView ivAvatar;
    private TextView tvName;
    private ShapeTextView tvStatus;
    private TextView tvTruckSize;
    private View viewLine;
    private TextView tvTruckType;
    private TextView tvPersonalInfo;
    private RelativeLayout relJobCollection;
    private RelativeLayout relBrowseRecords;
    private RelativeLayout relEnterpriseInfo;

    @Override
    protected int[] getObserverActions() {
        // Registering ACTION_GET_MY_USERINFO lets the profile fetch report back here, alongside
        // the fragment's own UI action.
        return new int[]{uiAction(), Actions.User.ACTION_GET_MY_USERINFO};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_my;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvTruckSize = findViewById(R.id.tv_truck_size);
        viewLine = findViewById(R.id.view_line);
        tvTruckType = findViewById(R.id.tv_truck_type);
        tvPersonalInfo = findViewById(R.id.tv_personal_info);
        relJobCollection = findViewById(R.id.rel_job_collection);
        relBrowseRecords = findViewById(R.id.rel_browse_records);
        relEnterpriseInfo = findViewById(R.id.rel_enterprise_info);

        setListener();
    }

    private void setListener() {
        //认证状态
        tvStatus.setOnClickListener(v -> {
            // Each click handler first drops repeated taps through isFastDoubleClick, so a double
            // tap opens only one screen.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            //认证状态为 0 或 3 时进入认证流程
            if (SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_NO || SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_FAILED) {
                AppRoute.startAuthStatus(getAttachActivity());
            }
        });
        ivAvatar.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            //个人信息
            AppRoute.startPersonalInfo(getAttachActivity());
        });

        tvPersonalInfo.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            //认证信息
            AppRoute.startAuthInfo(getAttachActivity());
        });
        //职位收藏
        relJobCollection.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(new Intent(getContext(), JobCollectionActivity.class));
        });
        //浏览记录
        relBrowseRecords.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(new Intent(getContext(), BrowseRecordsActivity.class));
        });
        //企业信息
        relEnterpriseInfo.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(new Intent(getContext(), EnterpriseInfoActivity.class));
        });
    }

    @Override
    protected void initData() {
        setInfo();
    }

    private void getUserInfo() {
        // Uses the plain user-info action rather than multiAction, matching the action registered
        // in getObserverActions.
        DriverRecruitLogic.getInstance().getUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again only fetches when logged in, while onResume below fetches
        // without that check.
        if (!hidden) {
            if (BaseApplication.isLogin()) {
                getUserInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
    }

    @Override
    public void onReceiverNotify(int action, Object param, int result) {
        // Results 3 and 4 hide the dialog and show the message carried in param, except for the
        // profile fetch, which fails silently. Result 0 redraws only for the profile fetch, and
        // every other result code is ignored.
        switch (result) {
            case 3:
            case 4:
                hideDialog();
                if (action != Actions.User.ACTION_GET_MY_USERINFO) {
                    ToastUtils.show(String.valueOf(param));
                }
                break;
            case 0:
                if (action == Actions.User.ACTION_GET_MY_USERINFO) {
                    setInfo();
                }
                break;
        }
    }

    private void setInfo() {
        UserInfoBean userInfo = SpUtils.getUserInfo();
        tvName.setText(userInfo.getDisplayName());
        LoadImageUitl.loadAvatar(userInfo.getAvatar(), ivAvatar);
        // Badge has three states: verified and complete is green. An auth status of none or failed
        // is grey, and it is the only state where tapping starts verification. Anything else shows
        // as pending in yellow, including verified but incomplete profiles.
        if (SpUtils.getUserInfo().isAuthed() && SpUtils.getUserInfo().isCompleteInfo()) {
            tvStatus.setText("已认证");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            tvStatus.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.green)).intoBackground();
        } else if (SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_NO || SpUtils.getUserInfo().getAuthStatus() == UserInfoBean.AUTH_STAtUS_FAILED) {
            tvStatus.setText("未认证");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
            tvStatus.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_line_color)).intoBackground();
        } else {
            tvStatus.setText("认证中");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            tvStatus.getShapeDrawableBuilder().setStrokeColor(ContextCompat.getColor(getContext(), R.color.yellow)).intoBackground();
        }

        // When both vehicle fields are empty, a placeholder goes in the size view and the type
        // text is cleared. The type view keeps whatever visibility an earlier call gave it.
        if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize()) && StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
            tvTruckSize.setVisibility(View.VISIBLE);
            tvTruckSize.setText("尚未添加车辆");
            tvTruckType.setText(null);
            viewLine.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                tvTruckType.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                tvTruckType.setVisibility(View.VISIBLE);
                String[] truckTypes = SpUtils.getUserInfo().getTruckType().split(",");
                // Comma-separated lists keep at most two entries. For example "A,B,C" gives A and
                // B, passed to formatStr with "/" and followed by "...", while "A,B" is formatted
                // in full with no ellipsis.
                if (truckTypes.length > 2) {
                    String[] truckTypeList = new String[2];
                    System.arraycopy(truckTypes, 0, truckTypeList, 0, 2);
                    tvTruckType.setText(String.format("%s...", StringUtil.formatStr("/", truckTypeList)));
                } else {
                    tvTruckType.setText(StringUtil.formatStr("/", truckTypes));
                }
            }
            if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize())) {
                tvTruckSize.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                tvTruckSize.setVisibility(View.VISIBLE);
                String[] truckSizes = SpUtils.getUserInfo().getTruckSize().split(",");
                if (truckSizes.length > 2) {
                    String[] truckSizeList = new String[2];
                    System.arraycopy(truckSizes, 0, truckSizeList, 0, 2);
                    // Sizes get the 米 (metre) unit after the joined values, placed before the
                    // ellipsis when entries were dropped.
                    tvTruckSize.setText(String.format("%s米...", StringUtil.formatStr("/", truckSizeList)));
                } else {
                    tvTruckSize.setText(String.format("%s米", StringUtil.formatStr("/", truckSizes)));
                }
            }
            // The divider is shown only when both fields are present, after the branches above may
            // have hidden it for a missing one.
            if (!StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize()) && !StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                viewLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
