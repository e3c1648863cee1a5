/*
 * Shows one recruitment position and lets the user edit it, open or close recruiting, and share
 * it. initData takes positionId from the intent, and every onResume requests the details again.
 * onReceiverNotify stores the returned JobBean, and setJobDetails fills the views and computes
 * status, the value the switch button sends. A successful switch finishes the activity. share
 * builds a web link card from the same bean and does nothing until details have loaded.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.umeng.Platform;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecruitJobDetailsActivity extends BaseActivity {

    private TextView tvJobName, tvState, tvMoney, tvCity, tvNumberOfTimes, tvDate, tvName, tvCompanyName, tvJobContent, buttonEdit, buttonSwitch;
    private RoundImageView ivAvatar;
    private FlexboxLayout flJobDescription;
    /**
     * Null until the first details response; the edit button passes it as the "jobInfo" extra, so
     * tapping edit before loading passes null.
     */
    private JobBean jobBean;
    private String positionId;
    /**
     * Target status for jobSwitch, the opposite of positionStatus: 0 becomes 1 and 1 becomes 0. It
     * stays 0 until details load and keeps its last value if positionStatus is neither 0 nor 1.
     */
    private int status;
    private TextView tvWarning;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_recruit_job_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvJobName = findViewById(R.id.tv_job_name);
        tvState = findViewById(R.id.tv_state);
        tvMoney = findViewById(R.id.tv_money);
        tvCity = findViewById(R.id.tv_city);
        tvNumberOfTimes = findViewById(R.id.tv_number_of_times);
        tvDate = findViewById(R.id.tv_date);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvJobContent = findViewById(R.id.tv_job_content);
        buttonEdit = findViewById(R.id.button_edit);
        buttonSwitch = findViewById(R.id.button_switch);
        flJobDescription = findViewById(R.id.fl_job_description);
        tvWarning = findViewById(R.id.tv_warning);
        setListener();
    }

    private void setListener() {
        buttonEdit.setOnClickListener(view -> {
            // Returns early when AndroidUtil.isFastDoubleClick() reports a quick repeat tap, so
            // one tap starts only one screen.
            if (AndroidUtil.isFastDoubleClick()) return;
            startActivity(new Intent(getContext(), ReleasePositionActivity.class).putExtra("jobInfo", jobBean));
        });
        buttonSwitch.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            jobSwitch();
        });
    }

    private void jobSwitch() {
        showDialog();
        // The loading dialog opens first; onReceiverNotify hides it on success and on codes 3 and
        // 4.
        DriverRecruitLogic.getInstance().jobSwitch(multiAction(Actions.DriverRecruit.ACTION_JOB_SWITCH), status, positionId);
    }

    @Override
    public void onRightClick(View view) {
        // Runs the BaseActivity handling first, then opens the share dialog.
        super.onRightClick(view);
        share();
    }

    private void share() {
        if (jobBean == null) return;
        // The same path is both the shared link and the text copied by the COPY item.
        String positionSharePath = jobBean.positionSharePath;
        UMWeb web = new UMWeb(positionSharePath);
        web.setTitle("优选好职位:" + jobBean.positionName);
        StringBuilder stringBuilder = new StringBuilder();
        String settlementUnit = "";
        // positionSettlementWay values 1, 2 and 3 pick the unit character; any other value leaves
        // the unit empty, giving text such as "面议/".
        switch (jobBean.positionSettlementWay) {
            case 1:
                settlementUnit = "日";
                break;
            case 2:
                settlementUnit = "月";
                break;
            case 3:
                settlementUnit = "趟";
                break;
        }
        switch (jobBean.positionSalaryType) {
            case 1://工资
                int positionSalaryStart = jobBean.positionSalaryStart;
                int positionSalaryEnd = jobBean.positionSalaryEnd;

                // Example: start 3000, end 5000 and way 2 give "薪资:3000-5000元/月"; start 3000 with
                // end 0 gives "薪资:3000元/月". When both are 0 no salary text is written, so the
                // description starts with a line break.
                if (positionSalaryStart != 0 && positionSalaryEnd != 0) {
                    stringBuilder.append("薪资:");
                    stringBuilder.append(positionSalaryStart + "-" + positionSalaryEnd + "元" + "/" + settlementUnit);
                } else if (positionSalaryStart != 0) {
                    stringBuilder.append("薪资:");
                    stringBuilder.append(positionSalaryStart + "元" + "/" + settlementUnit);
                } else if (positionSalaryEnd != 0) {
                    stringBuilder.append("薪资:");
                    stringBuilder.append(positionSalaryEnd + "元" + "/" + settlementUnit);
                }
                break;
            case 2://面议
                tvMoney.setText(String.format("面议/%s", settlementUnit));

                stringBuilder.append("薪资:");
                stringBuilder.append("面议" + "/" + settlementUnit);
                break;
        }

        // Null province or city names become empty strings, so the place line never contains
        // "null".
        web.setDescription(stringBuilder.append("\n").append("地点:")
                .append((jobBean.positionWorkProvinceName == null ? "" : jobBean.positionWorkProvinceName) + (jobBean.positionWorkCityName == null ? "" : jobBean.positionWorkCityName))
                .append("\n").append("求职招聘找工作尽在运输圈").toString());
        web.setThumb(new UMImage(this, R.drawable.icon_share));
        new ShareDialog.Builder(RecruitJobDetailsActivity.this)
                .setShareLink(web)
                .setOnItemClickListener((platform) -> {
                    // Only the COPY platform is handled here; it puts the link on the clipboard
                    // and shows a success toast.
                    if (platform == Platform.COPY) {
                        AndroidUtil.clipboardCopyText(this, positionSharePath);
                        toastSuccessShort("已复制到剪切板");
                    }
                })
                .show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a "positionId" extra the id is null, and jobDetails and jobSwitch send that
        // null.
        positionId = getIntent().getStringExtra("positionId");
        // Shows the text JobHomeActivity stored from its last warning-info response, or an empty
        // string if none was stored yet.
        tvWarning.setText(SpUtils.getString("position_details", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from
        // ReleasePositionActivity.
        jobDetails();
    }

    private void jobDetails() {
        showDialog();
        DriverRecruitLogic.getInstance().jobDetails(multiAction(Actions.DriverRecruit.ACTION_JOB_DETAILS), positionId);
    }

    @Override
    public void onReceiverNotify(int actionCode, Object obj, int requestCode) {
        // requestCode 0 carries the result of the action named by actionCode; codes 3 and 4 close
        // the dialog and toast obj.
        switch (requestCode) {
            case 0: {
                if (actionCode == Actions.DriverRecruit.ACTION_JOB_DETAILS) {
                    hideDialog();
                    // A null result leaves the views unchanged but still replaces jobBean, so
                    // share and edit then see null.
                    jobBean = (JobBean) obj;
                    if (jobBean != null) {
                        setJobDetails();
                    }
                } else if (actionCode == Actions.DriverRecruit.ACTION_JOB_SWITCH) {
                    hideDialog();
                    // A successful switch closes the screen instead of reloading the details.
                    finish();
                }
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                toast(obj);
            }
            break;
        }
    }

    private void setJobDetails() {
        tvJobName.setText(jobBean.positionName);
        // Only statuses 0 and 1 change the badge and the button; the button text offers the
        // opposite action, matching the status value stored for jobSwitch.
        switch (jobBean.positionStatus) {
            case 0:
                tvState.setBackgroundResource(R.drawable.ser_icon_recruit);
                buttonSwitch.setBackgroundResource(R.drawable.ser_shape_recruit_switch_bg);
                buttonSwitch.setText("关闭招聘");
                status = 1;
                break;
            case 1:
                tvState.setBackgroundResource(R.drawable.ser_icon_ended);
                buttonSwitch.setBackgroundResource(R.drawable.ser_shape_recruit_switch_bg);
                buttonSwitch.setText("开启招聘");
                status = 0;
                break;
        }
        String settlementUnit = "";
        switch (jobBean.positionSettlementWay) {
            case 1:
                settlementUnit = "日";
                break;
            case 2:
                settlementUnit = "月";
                break;
            case 3:
                settlementUnit = "趟";
                break;
        }
        // Same salary rules as in share; with type 1 and both bounds 0, tvMoney is not set and
        // keeps whatever text it had.
        switch (jobBean.positionSalaryType) {
            case 1://工资
                int positionSalaryStart = jobBean.positionSalaryStart;
                int positionSalaryEnd = jobBean.positionSalaryEnd;
                if (positionSalaryStart != 0 && positionSalaryEnd != 0) {
                    tvMoney.setText(String.format("%d-%d元/%s", positionSalaryStart, positionSalaryEnd, settlementUnit));
                } else if (positionSalaryStart != 0) {
                    tvMoney.setText(String.format("%d元/%s", positionSalaryStart, settlementUnit));
                } else if (positionSalaryEnd != 0) {
                    tvMoney.setText(String.format("%d元/%s", positionSalaryEnd, settlementUnit));
                }
                break;
            case 2://面议
                tvMoney.setText(String.format("面议/%s", settlementUnit));
                break;
        }
        // A space always separates province and city, so a missing province leaves a leading
        // space.
        tvCity.setText(String.format("%s %s", jobBean.positionWorkProvinceName == null ? "" : jobBean.positionWorkProvinceName, jobBean.positionWorkCityName == null ? "" : jobBean.positionWorkCityName));
        tvDate.setText(String.format("更新于:%s", jobBean.positionCreateTime));
        tvNumberOfTimes.setText(String.format("司机浏览%d次", jobBean.positionBrowseCount));
        LoadImageUitl.loadAvatar(jobBean.positionRecruitUserAvatar, ivAvatar);
        tvName.setText(jobBean.positionContact);
        tvCompanyName.setText(jobBean.positionEntName);
        tvJobContent.setText(jobBean.positionDetails);
        setJobDescription();
    }

    private void setJobDescription() {
        // Chips appear in order: the licence name first, then each classify name. Example: "A,B"
        // gives three chips, the licence, "A" and "B".
        List<String> jobTypeList = new ArrayList<>();//工种
        flJobDescription.removeAllViews();
        jobTypeList.add(jobBean.positionDriverLicenseName);//准驾车型
        String positionClassifyNames = jobBean.positionClassifyNames;
        if (!TextUtils.isEmpty(positionClassifyNames)) {
            // String.split drops trailing empty pieces, so "A,B," gives two names, but empty
            // pieces in the middle still become blank chips.
            List<String> typeList = Arrays.asList(positionClassifyNames.split(","));
            jobTypeList.addAll(typeList);
        }
        // Padding is converted from dp to pixels once and shared by every chip.
        int leftRightPadding = DensityUtils.dip2px(getContext(), 8f);
        int topBottomPadding = DensityUtils.dp2px(getContext(), 6);
        flJobDescription.removeAllViews();
        for (int i = 0, len = jobTypeList.size(); i < len; i++) {
            TextView textView = new TextView(this);
            textView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
            textView.setMaxLines(1);
            textView.setText(jobTypeList.get(i));
            // Index 0 is always the licence entry added above, so only that chip gets white text
            // on the highlight background.
            if (i == 0) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textView.setBackgroundResource(R.drawable.ser_img_driving_license_highlight);
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark));
                textView.setBackgroundResource(R.drawable.ser_shape_jop_type_normal_bg);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // FlexboxLayout params let each chip wrap its text, so the layout can flow chips onto
            // new lines.
            ViewGroup.LayoutParams wrapContent = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(wrapContent);
            flJobDescription.addView(textView);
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

}
