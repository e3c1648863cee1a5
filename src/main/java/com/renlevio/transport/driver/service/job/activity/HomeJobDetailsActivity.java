/*
 * Shows one job posting, fetched by the id passed in the intent, and lets the user share it,
 * collect or un-collect it, call the contact or dial the service line. Each onResume asks
 * DriverRecruitLogic for the details, and the reply arrives in onReceiverNotify, which stores
 * jobBean and fills the views through setJobDetails. jobBean must have arrived before share() does
 * anything. The collect, cancel and call actions reuse positionId. The collect button flips
 * collectStatus and its look only when the server confirms.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.utils.TextUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.umeng.Platform;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeJobDetailsActivity extends BaseActivity {

    private TextView tvJobName;
    private TextView tvMoney;
    private TextView tvCity;
    private TextView tvDate;
    private RoundImageView ivAvatar;
    private TextView tvName;
    private TextView tvCompanyName;
    private TextView tvJobContent;
    private LinearLayout llReport;
    private LinearLayout llCollection;
    private TextView tvPhone;
    private FlexboxLayout flJobDescription;

    /**
     * Job id read from the "positionId" intent extra in initData; every request from this screen
     * is keyed by it.
     */
    private String positionId;

    private ImageView ivCollection;
    private TextView tvCollection;

    /**
     * Copy of the server's positionCollectStatus. 0 draws the collected look, whose tap sends a
     * cancel request; 1 draws the uncollected look, whose tap sends a collect request.
     */
    private int collectStatus;
    /**
     * Full contact number used for dialing; the text view only shows the masked form from
     * StringUtil.hideMobile.
     */
    private String phoneNumber;
    private TextView tvWarning;

    /**
     * Latest details from the server; null until the first ACTION_JOB_DETAILS reply, and share()
     * returns early while it is null.
     */
    private JobBean jobBean;

    @Override
    protected int[] getObserverActions() {
        // Subscribes this screen to its UI action id so that replies tagged with multiAction(...)
        // reach onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_home_job_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvJobName = findViewById(R.id.tv_job_name);
        tvMoney = findViewById(R.id.tv_money);
        tvCity = findViewById(R.id.tv_city);
        tvDate = findViewById(R.id.tv_date);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvJobContent = findViewById(R.id.tv_job_content);
        llReport = findViewById(R.id.ll_report);
        llCollection = findViewById(R.id.ll_collection);
        ivCollection = findViewById(R.id.iv_collection);
        tvCollection = findViewById(R.id.tv_collection);
        tvPhone = findViewById(R.id.tv_phone);
        flJobDescription = findViewById(R.id.fl_job_description);
        tvWarning = findViewById(R.id.tv_warning);
        setListener();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Drops a second tap that comes quickly after the first, so one press opens a single share
        // dialog.
        if (AndroidUtil.isFastDoubleClick()) return;
        share();
    }

    /**
     * Builds a share card for jobBean: positionSharePath as the link, the job name in the title,
     * and a description with salary, place and a fixed tagline.
     */
    private void share() {
        if (jobBean == null) return;
        String sourcePath = jobBean.positionSharePath;
        UMWeb umWeb = new UMWeb(sourcePath);
        umWeb.setTitle("优选好职位:" + jobBean.positionName);
        StringBuilder content = new StringBuilder();

        String settlementWay = "";
        // Maps settlement codes 1/2/3 to the day, month and trip suffix; any other code leaves the
        // suffix empty.
        switch (jobBean.positionSettlementWay) {
            case 1:
                settlementWay = "日";
                break;
            case 2:
                settlementWay = "月";
                break;
            case 3:
                settlementWay = "趟";
                break;
            default:
                break;
        }

        switch (jobBean.positionSalaryType) {
            case 1:
                int start = jobBean.positionSalaryStart;
                int end = jobBean.positionSalaryEnd;
                // With only one bound set, e.g. start 3000 and end 0 with month, the line reads
                // "薪资:3000元/月". With both set, e.g. 3000 and 5000, it reads "3000-5000元/月". With
                // both 0, no salary text is added.
                if (start == 0 || end == 0) {
                    if (start != 0) {
                        content.append("薪资:").append(start).append("元/")
                                .append(settlementWay);
                    } else if (end != 0) {
                        content.append("薪资:").append(end).append("元/")
                                .append(settlementWay);
                    }
                } else {
                    content.append("薪资:").append(start).append("-").append(end)
                            .append("元/").append(settlementWay);
                }
                break;
            case 2:
                //面议
                tvMoney.setText(String.format("面议/%s", settlementWay));
                content.append("薪资:").append("面议/").append(settlementWay);
                break;
            default:
                break;
        }
        content.append("\n");
        // Null province or city names become empty strings, so the text never contains "null".
        content.append("地点:").append(jobBean.positionWorkProvinceName == null ? "" : jobBean.positionWorkProvinceName)
                .append(jobBean.positionWorkCityName == null ? "" : jobBean.positionWorkCityName).append("\n");
        content.append("求职招聘找工作尽在运输圈");

        umWeb.setDescription(content.toString());
        umWeb.setThumb(new UMImage(this, R.drawable.icon_share));

        // The dialog handles the share platforms; the listener only adds clipboard copy of the raw
        // link for the COPY entry.
        new ShareDialog.Builder(this)
                .setShareLink(umWeb)
                .setOnItemClickListener(platform -> {
                    if (platform == Platform.COPY) {
                        AndroidUtil.clipboardCopyText(this, sourcePath);
                        toastSuccessShort("已复制到剪切板");
                    }
                }).show();
    }

    /**
     * Wires the three action buttons once from initView; each one throttles fast repeat taps.
     */
    private void setListener() {
        llReport.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            // Dials the fixed service number from AppConfig rather than the posting's contact.
            AndroidUtil.showDial(this, AppConfig.SERVICE_MOBILE);
        });
        llCollection.setOnClickListener(v -> {
            // Stops on a fast repeat tap or when UserInfoBean.checkerLogin() returns true.
            if (isNeedLogin()) return;
            isCollection(collectStatus);
        });
        tvPhone.setOnClickListener(v -> {
            if (isNeedLogin()) return;
            AndroidUtil.showDial(this, phoneNumber);
            // Reports the call to the server for this positionId after the dialer opens; the reply
            // goes to the ACTION_COUNT_CALL_NUMBER_TIMES tag, which onReceiverNotify does not
            // handle.
            DriverRecruitLogic.getInstance().countCallNumberTimes(multiAction(Actions.DriverRecruit.ACTION_COUNT_CALL_NUMBER_TIMES),
                    positionId);
        });
    }

    /**
     * Sends the request that matches the current state. The view and collectStatus change only in
     * onReceiverNotify when the reply comes. The loading dialog opens first for every value,
     * including values other than 0 and 1.
     */
    private void isCollection(int collectStatus) {
        showDialog();
        switch (collectStatus) {
            case 0:
                //取消收藏
                DriverRecruitLogic.getInstance().cancelCollectionJob(multiAction(Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB),
                        positionId);
                break;
            case 1:
                DriverRecruitLogic.getInstance().collectionJob(multiAction(Actions.DriverRecruit.ACTION_COLLECTION_JOB),
                        positionId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        positionId = getIntent().getStringExtra("positionId");
        // Warning text comes from the preference key "home_details" and defaults to empty.
        tvWarning.setText(SpUtils.getString("home_details", ""));
    }

    @Override
    protected void onResume() {
        super.onResume();
        jobDetails();
    }

    /**
     * Shows the loading dialog; onReceiverNotify closes it on the details reply or on an eventType
     * 3 or 4.
     */
    private void jobDetails() {
        showDialog();
        DriverRecruitLogic.getInstance().jobDetails(multiAction(Actions.DriverRecruit.ACTION_JOB_DETAILS),
                positionId);
    }

    @Override
    public void onReceiverNotify(int action, Object object, int eventType) {
        // eventType 0 carries the payload for the three actions below. 3 and 4 close the dialog
        // and toast the object whatever the action.
        switch (eventType) {
            case 0:
                if (action == Actions.DriverRecruit.ACTION_JOB_DETAILS) {
                    hideDialog();
                    jobBean = (JobBean) object;
                    if (jobBean != null) {
                        // positionStatus 1 shows a toast and closes the screen one second later.
                        // The views are still filled in the meantime.
                        if (1 == jobBean.positionStatus) {
                            // The toast and the Handler must run on the main thread, because this
                            // callback may not.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toastShort("职位招聘已结束");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 1000);
                                }
                            });
                        }
                        setJobDetails();
                    }
                } else if (action == Actions.DriverRecruit.ACTION_COLLECTION_JOB) {
                    hideDialog();
                    // After a collect succeeds the state becomes 0 (collected), so the next tap
                    // sends a cancel request.
                    collectStatus = 0;
                    collection();
                    toastSuccess("收藏成功");
                } else if (action == Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB) {
                    hideDialog();
                    // After a cancel succeeds the state becomes 1, so the next tap collects again.
                    collectStatus = 1;
                    cancelCollection();
                    toastSuccess("取消收藏成功");
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(object);
                break;
            default:
                break;
        }
    }


    /**
     * Copies jobBean into the views. Salary rules match share(), but the text has no "薪资:" prefix,
     * e.g. "3000-5000元/月".
     */
    private void setJobDetails() {
        tvJobName.setText(jobBean.positionName);

        String settlementWay = "";
        switch (jobBean.positionSettlementWay) {
            case 1:
                settlementWay = "日";
                break;
            case 2:
                settlementWay = "月";
                break;
            case 3:
                settlementWay = "趟";
                break;
            default:
                break;
        }
        switch (jobBean.positionSalaryType) {
            case 1:
                int start = jobBean.positionSalaryStart;
                int end = jobBean.positionSalaryEnd;
                // When both bounds are 0, tvMoney keeps its previous text.
                if (start == 0 || end == 0) {
                    if (start != 0) {
                        tvMoney.setText(String.format("%d元/%s", start, settlementWay));
                    } else if (end != 0) {
                        tvMoney.setText(String.format("%d元/%s", end, settlementWay));
                    }
                } else {
                    tvMoney.setText(String.format("%d-%d元/%s", start, end, settlementWay));
                }
                break;
            case 2:
                //面议
                tvMoney.setText(String.format("面议/%s", settlementWay));
                break;
            default:
                break;
        }
        tvCity.setText(String.format("%s %s", jobBean.positionWorkProvinceName == null ? "" : jobBean.positionWorkProvinceName, jobBean.positionWorkCityName == null ? "" : jobBean.positionWorkCityName));
        tvDate.setText(String.format("更新于:%s", jobBean.positionCreateTime));
        LoadImageUitl.loadAvatar(jobBean.positionRecruitUserAvatar, ivAvatar);
        tvName.setText(jobBean.positionContact);
        tvCompanyName.setText(jobBean.positionEntName);
        tvJobContent.setText(jobBean.positionDetails);
        // Collect state comes from the server on every load; values other than 0 and 1 leave the
        // button as it was.
        collectStatus = jobBean.positionCollectStatus;
        switch (collectStatus) {
            case 0:
                collection();
                break;
            case 1:
                cancelCollection();
                break;
            default:
                break;
        }
        phoneNumber = jobBean.positionContactNumber;
        // The full number is kept for dialing; only the masked form is shown.
        tvPhone.setText(StringUtil.hideMobile(phoneNumber));
        setJobDescription();
    }

    /**
     * Rebuilds the tag row. The licence name always comes first, then one tag per comma-separated
     * classify name. For example "A,B" gives three tags.
     */
    private void setJobDescription() {
        List<String> labelList = new ArrayList<>();
        // The row is cleared before adding, so reloading on each onResume does not pile up
        // duplicate tags.
        flJobDescription.removeAllViews();
        labelList.add(jobBean.positionDriverLicenseName);
        String label = jobBean.positionClassifyNames;
        // A null or empty classify string adds no tags, so only the licence tag is shown.
        boolean empty = TextUtils.isEmpty(label);
        if (!empty) {
            labelList.addAll(Arrays.asList(label.split(",")));
        }

        int dip2px = DensityUtils.dip2px(getContext(), 8);
        int dip2px2 = DensityUtils.dp2px(getContext(), 6);
        flJobDescription.removeAllViews();

        for (int i = 0; i < labelList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setPadding(dip2px, dip2px2, dip2px, dip2px2);
            textView.setMaxLines(1);
            textView.setText(labelList.get(i));
            // Only index 0, the licence name, gets white text on the highlight background; the
            // others use the normal style.
            if (i == 0) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                textView.setBackgroundResource(R.drawable.ser_img_driving_license_highlight);
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_dark));
                textView.setBackgroundResource(R.drawable.ser_shape_jop_type_normal_bg);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            FlexboxLayout.LayoutParams flexboxLp = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(flexboxLp);

            flJobDescription.addView(textView);
        }
    }

    /**
     * Draws the collected look, whose label offers to cancel.
     */
    private void collection() {
        ivCollection.setImageResource(R.drawable.ser_icon_collection_true);
        tvCollection.setText("取消收藏");
        tvCollection.setTextColor(Color.parseColor("#FFB700"));
    }

    /**
     * Draws the uncollected look, whose label offers to collect.
     */
    private void cancelCollection() {
        ivCollection.setImageResource(R.drawable.ser_icon_collection_false);
        tvCollection.setText("收藏");
        tvCollection.setTextColor(Color.parseColor("#141414"));
    }


    /**
     * Returns true, which stops the caller, on a fast repeat tap or when checkerLogin() returns
     * true.
     */
    private boolean isNeedLogin() {
        if (AndroidUtil.isFastDoubleClick()) return true;
        return UserInfoBean.checkerLogin();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }
}
