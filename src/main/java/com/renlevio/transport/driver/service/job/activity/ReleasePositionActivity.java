/*
 * Runs a form for publishing a driver job posting: it fills defaults, collects the fields, checks
 * them and hands a ReleaseJobBean to DriverRecruitLogic. initData prefills the contacts from the
 * stored user and the work city from the last location. It also asks the logic layer for the
 * license and job-type dictionaries and the enterprise info. When a JobBean arrives under the
 * extra "jobInfo", initData loads it so the posting can be released again. Those requests answer
 * through onReceiverNotify, which fills the radio buttons, the type grid and the enterprise name,
 * or closes the screen after a successful post. Snapshot fields taken while prefilling let back()
 * decide whether to ask before discarding edits.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.ChineseFilter;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.job.adapter.PositionTypeAdapter;
import com.renlevio.transport.driver.service.job.bean.DataDictionaryBean;
import com.renlevio.transport.driver.service.job.bean.EnterpriseInfoBean;
import com.renlevio.transport.driver.service.job.bean.JobBean;
import com.renlevio.transport.driver.service.job.bean.ReleaseJobBean;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * Several picked values (settlement, license, city, job detail) live in fields set by listeners
 * and dialogs rather than being read back from the views at submit time, so those fields must stay
 * in step with what the widgets show.
 */
public class ReleasePositionActivity extends BaseActivity {
    /**
     * 职位名称
     */
    private EditText etPositionName;

    /**
     * 结算方式
     */
    private RadioGroup rgSettlementMethod;
    private RadioButton rbDay;
    private RadioButton rbMonth;
    private RadioButton rbTrip;

    /**
     * 薪资待遇
     */
    private EditText etSalaryStart;
    private EditText etSalaryEnd;
    private RadioButton rbFace;
    /**
     * Salary mode sent as positionSalaryType: "1" while the negotiable button (面议) is off, "2"
     * while it is checked; the salary boxes are only read in mode "1".
     */
    private String salaryType = "1";

    /**
     * 岗位详情
     */
    private LinearLayout llRelease;
    private RelativeLayout rlEditPosition;
    private TextView tvJobDescription;

    /**
     * 公司信息
     */
    private EditText etEnterpriseName;
    private EditText etContacts;
    private EditText etPhoneNumber;

    /**
     * drivingLicenseRequirements 驾照要求
     */
    private RadioGroup rgDrivingLicense;
    private RadioButton rbA1;
    private RadioButton rbA2;
    private RadioButton rbB2;
    private RadioButton rbC1;

    /**
     * 选择城市
     */
    private RelativeLayout rlSelectCity;
    private TextView tvCity;

    /**
     * 岗位类型
     */
    private RecyclerView recJobType;
    private PositionTypeAdapter positionTypeAdapter;

    private BottomSelectCityDialog.Builder selectCityDialog;

    /**
     * Province and city names and region ids come from setLocation or the city dialog; they stay
     * null if neither supplies a city, and are submitted as they are.
     */
    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;
    /**
     * Code derived from the checked settlement button's text: "日" gives "1", "月" gives "2", "趟"
     * gives "3"; it is null until a button is checked, which blocks submission.
     */
    private String settlementWay;

    /**
     * Both hold the checked license button's text, which setDriverLicense may replace with
     * dictionary values; setJobInfo copies them from the posting instead.
     */
    private String driverLicenseName;
    private String driverLicenseCode;

    /**
     * Text passed to and returned from EditPositionDetailActivity; the description view shows the
     * same text, and that view is what gets validated and submitted.
     */
    private String jobDetail;

    /**
     * Posting passed in as "jobInfo"; non-null means edit mode, so its positionId is reused and
     * the re-release call is made.
     */
    private JobBean jobBean;

    //判断信息是否修改
    private String isChangePositionName = "";
    /**
     * Strings hold the text loaded by setJobInfo (empty for a new post) and back() compares them
     * with the current text; booleans are set by the radio listeners and cleared after prefilling,
     * so true means the user changed that choice.
     */
    private boolean isChangeSettlementMethod = false;
    private String isChangeSalaryStart = "";
    private String isChangeSalaryEnd = "";
    private boolean isChangeFace = false;
    private String isChangeJobDescription = "";
    private boolean isChangeDrivingLicense = false;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_release_position;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        //职位名称
        etPositionName = findViewById(R.id.et_position_name);

        rgSettlementMethod = findViewById(R.id.rg_settlement_method);
        rbDay = findViewById(R.id.rb_day);
        rbMonth = findViewById(R.id.rb_month);
        rbTrip = findViewById(R.id.rb_trip);

        etSalaryStart = findViewById(R.id.et_salary_start);
        etSalaryEnd = findViewById(R.id.et_salary_end);
        // InputFilterMinMax keeps each salary box within 1 to 99999 as it is typed.
        etSalaryStart.setFilters(new InputFilter[]{new InputFilterMinMax(1, 99999)});
        etSalaryEnd.setFilters(new InputFilter[]{new InputFilterMinMax(1, 99999)});
        rbFace = findViewById(R.id.rb_face);

        rlEditPosition = findViewById(R.id.rl_edit_position);
        tvJobDescription = findViewById(R.id.tv_job_description);

        etEnterpriseName = findViewById(R.id.et_enterprise_name);
        etContacts = findViewById(R.id.et_contacts);
        // Contact name passes through ChineseFilter and is capped at 10 characters by
        // LengthFilter.
        etContacts.setFilters(new InputFilter[]{new ChineseFilter(), new InputFilter.LengthFilter(10)});
        etPhoneNumber = findViewById(R.id.et_phone_number);

        rgDrivingLicense = findViewById(R.id.rg_driving_license);
        rbA1 = findViewById(R.id.rb_a1);
        rbA2 = findViewById(R.id.rb_a2);
        rbB2 = findViewById(R.id.rb_b2);
        rbC1 = findViewById(R.id.rb_c1);

        rlSelectCity = findViewById(R.id.rl_select_city);
        tvCity = findViewById(R.id.tv_city);

        recJobType = findViewById(R.id.rec_job_type);
        llRelease = findViewById(R.id.ll_release);

        setListener();

        // The adapter must exist before setJobInfo or onReceiverNotify touch positionTypeAdapter.
        initJopType();
    }

    private void initJopType() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets the dp_4 offset on all four sides, so neighbouring cells end up
                // twice that far apart.
                outRect.set(padding, padding, padding, padding);
            }
        };
        // Four job-type cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recJobType.setLayoutManager(gridLayoutManager);
        positionTypeAdapter = new PositionTypeAdapter(true);
        recJobType.setAdapter(positionTypeAdapter);
        recJobType.addItemDecoration(itemDecoration);
    }


    private void setListener() {
        // Touching a salary box unchecks the negotiable button, whose listener switches salaryType
        // back to "1"; returning false lets the EditText still take focus and place the cursor.
        etSalaryStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rbFace.setChecked(false);
                return false;
            }
        });

        etSalaryEnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rbFace.setChecked(false);
                return false;
            }
        });

        rlEditPosition.setOnClickListener(v -> {
            // isFastDoubleClick drops a quick second tap so the editor isn't opened twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            // The current detail goes along as "jobDetail"; only a RESULT_OK reply with data
            // replaces it, so cancelling keeps the old text.
            startActivityForResult(new Intent(this, EditPositionDetailActivity.class)
                    .putExtra("jobDetail", jobDetail), new OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if (RESULT_OK == resultCode && data != null) {
                        jobDetail = data.getStringExtra("jobDetail");
                        tvJobDescription.setText(jobDetail);
                    }
                }
            });
        });

        rlSelectCity.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            showCityDialog();
        });

        llRelease.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            releaseJobBefore();
        });

        //结算方式
        rgSettlementMethod.setOnCheckedChangeListener((group, checkedId) -> {
            // Any change marks the form dirty, including checks made in code, which is why
            // setJobInfo clears the flag afterwards.
            isChangeSettlementMethod = true;
            // The code is chosen by button text rather than id; a text other than the three leaves
            // settlementWay unchanged.
            RadioButton checkedButton = findViewById(group.getCheckedRadioButtonId());
            CharSequence buttonText = checkedButton.getText();

            if ("日".contentEquals(buttonText)) {
                settlementWay = "1";
            } else if ("月".contentEquals(buttonText)) {
                settlementWay = "2";
            } else if ("趟".contentEquals(buttonText)) {
                settlementWay = "3";
            }
            Log.e("CY_settlementWay", settlementWay);
        });


        //面议
        rbFace.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checking greys any typed salary and hides the keyboard but keeps the text;
            // releaseJob ignores the boxes while salaryType is "2". Unchecking restores the dark
            // text colour.
            if (isChecked) {
                isChangeFace = true;
                salaryType = "2";
                hideKeyboard(this);
                if (!TextUtils.isEmpty(etSalaryStart.getText().toString())) {
                    etSalaryStart.setTextColor(Color.parseColor("#D4D4D4"));
                }
                if (!TextUtils.isEmpty(etSalaryEnd.getText().toString())) {
                    etSalaryEnd.setTextColor(Color.parseColor("#D4D4D4"));
                }
            } else {
                salaryType = "1";
                if (!TextUtils.isEmpty(etSalaryStart.getText().toString())) {
                    etSalaryStart.setTextColor(Color.parseColor("#333333"));
                }
                if (!TextUtils.isEmpty(etSalaryEnd.getText().toString())) {
                    etSalaryEnd.setTextColor(Color.parseColor("#333333"));
                }
            }
        });

        //驾照要求
        rgDrivingLicense.setOnCheckedChangeListener((group, checkedId) -> {
            // Button text serves as both name and code, so after setDriverLicense both equal the
            // dictionary value shown on the button.
            isChangeDrivingLicense = true;
            RadioButton checkedButton = findViewById(group.getCheckedRadioButtonId());
            CharSequence buttonText = checkedButton.getText();
            driverLicenseName = buttonText.toString();
            driverLicenseCode = buttonText.toString();
        });
    }

    private void releaseJobBefore() {
        // Checks run in order and stop at the first failure with a toast; enterprise name, city
        // and job types are not checked here.
        if (TextUtils.isEmpty(etPositionName.getText().toString().trim())) {
            toastShort("请输入职位名称");
            return;
        }

        if (TextUtils.isEmpty(settlementWay)) {
            toastShort("请选择结算方式");
            return;
        }

        if (TextUtils.isEmpty(etSalaryStart.getText().toString().trim()) && TextUtils.isEmpty(etSalaryEnd.getText().toString().trim()) && TextUtils.isEmpty(salaryType)) {
            toastShort("请完善薪资待遇");
            return;
        }

        if (TextUtils.isEmpty(tvJobDescription.getText().toString())) {
            toastShort("请完善职位详情");
            return;
        }

        if (TextUtils.isEmpty(etContacts.getText().toString().trim())) {
            toastShort("请输入联系人姓名");
            return;
        }

        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            toastShort("请输入联系人手机号");
            return;
        }

        // Emptiness is checked first so an empty number gets its own message before the format
        // check in StringUtil.isPhoneNumber.
        if (!StringUtil.isPhoneNumber(etPhoneNumber.getText().toString().trim())) {
            toastShort("请正确输入手机号码!");
            return;
        }

        if (TextUtils.isEmpty(driverLicenseName)) {
            toastShort("请选择驾照要求");
            return;
        }

        releaseJob();
    }

    private void releaseJob() {
        // The local jobBean is the outgoing request and shadows the field; this.jobBean refers to
        // the loaded posting.
        ReleaseJobBean jobBean = new ReleaseJobBean();

        if (null != this.jobBean) {
            jobBean.positionId = this.jobBean.positionId;
        }

        // Recruiter id comes from the stored user info.
        jobBean.positionRecruitUser = SpUtils.getUserInfo().getId();
        jobBean.positionName = etPositionName.getText().toString().trim();
        jobBean.positionSettlementWay = settlementWay;

        jobBean.positionSalaryType = salaryType;
        // A single salary is always sent as positionSalaryEnd: start "3000" with an empty end
        // gives positionSalaryEnd "3000" and no start; two values are sent as typed. In mode "2"
        // no salary field is set.
        if ("1".equals(salaryType)) {
            if (TextUtils.isEmpty(etSalaryStart.getText().toString()) && !TextUtils.isEmpty(etSalaryEnd.getText().toString().trim())) {
                jobBean.positionSalaryEnd = etSalaryEnd.getText().toString();
            } else if (!TextUtils.isEmpty(etSalaryStart.getText().toString()) && TextUtils.isEmpty(etSalaryEnd.getText().toString().trim())) {
                jobBean.positionSalaryEnd = etSalaryStart.getText().toString();
            } else {
                jobBean.positionSalaryStart = etSalaryStart.getText().toString();
                jobBean.positionSalaryEnd = etSalaryEnd.getText().toString();
            }
        }

        jobBean.positionDetails = tvJobDescription.getText().toString();

        jobBean.positionEntName = etEnterpriseName.getText().toString();
        jobBean.positionContact = etContacts.getText().toString();
        jobBean.positionContactNumber = etPhoneNumber.getText().toString();

        jobBean.positionWorkProvinceName = provinceName;
        jobBean.positionWorkCityName = cityName;
        jobBean.positionWorkProvinceCode = provinceCode;
        jobBean.positionWorkCityCode = cityCode;
        jobBean.positionDriverLicenseCode = driverLicenseCode;
        jobBean.positionDriverLicenseName = driverLicenseName;

        // Selected types become parallel code and value arrays passed to StringUtil.formatStr with
        // ","; setJobInfo later splits the same strings on commas. With nothing selected both
        // fields stay unset.
        List<DataDictionaryBean> selectedItem = positionTypeAdapter.getSelectedItem();
        if (StringUtil.isListValidate(selectedItem)) {
            String[] code = new String[selectedItem.size()];
            String[] name = new String[selectedItem.size()];
            for (int i = 0; i < selectedItem.size(); i++) {
                code[i] = selectedItem.get(i).code;
                name[i] = selectedItem.get(i).value;
            }
            jobBean.positionClassifyCodes = StringUtil.formatStr(",", code);
            jobBean.positionClassifyNames = StringUtil.formatStr(",", name);
        }

        // Status is "0" for both new and repeated releases.
        jobBean.positionStatus = "0";

        // The loading dialog stays up until onReceiverNotify gets the reply for this action or a
        // status 3 or 4.
        showDialog();
        // Edit mode goes through againReleaseJob and a new post through releaseJob; a status 0
        // reply to either closes the screen in onReceiverNotify.
        if (null != this.jobBean) {
            DriverRecruitLogic.getInstance().againReleaseJob(multiAction(Actions.DriverRecruit.ACTION_AGAIN_RELEASE_JOB), jobBean);
        } else {
            DriverRecruitLogic.getInstance().releaseJob(multiAction(Actions.DriverRecruit.ACTION_RELEASE_JOB), jobBean);
        }
    }

    private void showCityDialog() {
        // The builder is made once and reused, so its listener and settings carry over between
        // opens.
        if (null == selectCityDialog) {
            selectCityDialog = new BottomSelectCityDialog.Builder(this)
                    .setTitleText("城市选择")
                    .setCityNotNull(false)
                    .setAreaNoNull(false)
                    .setShowLocationView(false)
                    .setSelectMode(BottomSelectCityDialog.Builder.SELECT_CITY_MODE)
                    .setSelectedListener((province, city, area) -> {
                        tvCity.setTextColor(Color.parseColor("#333333"));
                        // With only a province picked, just the label changes; the stored province
                        // and city fields keep whatever they held, so the submission may differ
                        // from the label.
                        if (city != null) {
                            //表示选中省市
                            tvCity.setText(String.format("%s %s", province.getName(), city.getName()));
                            provinceName = province.getName();
                            provinceCode = province.getRegionId();
                            cityName = city.getName();
                            cityCode = city.getRegionId();
                        } else {
                            tvCity.setText(province.getName());
                        }
                    });
        }
        selectCityDialog.show();
    }

    @Override
    public void onLeftClick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // A confirm dialog appears if any tracked field differs from its prefill snapshot;
        // contacts, enterprise name, city and job types aren't tracked, so changing only those
        // leaves without asking.
        if (!isChangePositionName.equals(etPositionName.getText().toString()) ||
                isChangeSettlementMethod ||
                !isChangeSalaryStart.equals(etSalaryStart.getText().toString()) ||
                !isChangeSalaryEnd.equals(etSalaryEnd.getText().toString()) ||
                isChangeFace ||
                !isChangeJobDescription.equals(tvJobDescription.getText().toString()) ||
                isChangeDrivingLicense) {
            new MessageDialog2.Builder(this)
                    .setMessage("现在退出可能会清除尚未发布的内容")
                    .setListener(new MessageDialog2.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // Only confirming finishes; dismissing the dialog keeps the user on
                            // the form.
                            finish();
                        }
                    }).show();
        } else {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: setInfo fills the contact fields from the stored user first, then
        // setJobInfo may overwrite them with the posting's contacts.
        setInfo();
        getDriverLicense();
        getPositionClassify();
        setLocation();

        jobBean = getIntent().getParcelableExtra("jobInfo");

        if (null != jobBean) {
            setJobInfo();
        }

        // Enterprise info arrives later and, when its name isn't empty, replaces whatever name
        // setJobInfo loaded.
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
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setJobInfo() {
        etPositionName.setText(jobBean.positionName);
        isChangePositionName = jobBean.positionName;
        // Values other than 1, 2 or 3 check nothing, leaving settlementWay null, so submission
        // stops until one is picked.
        switch (jobBean.positionSettlementWay) {
            case 1:
                rbDay.setChecked(true);
                break;
            case 2:
                rbMonth.setChecked(true);
                break;
            case 3:
                rbTrip.setChecked(true);
                break;
        }

        // Checking a button above fires the group listener, which sets the flag; clearing it keeps
        // the prefill from counting as a user change.
        isChangeSettlementMethod = false;

        switch (jobBean.positionSalaryType) {
            case 1:
                int salaryStart = jobBean.positionSalaryStart;
                int salaryEnd = jobBean.positionSalaryEnd;
                // Zero means no value: start 3000 with end 0 fills only the start box, and each
                // box's snapshot is taken only when that box is filled.
                if (salaryStart != 0 && salaryEnd != 0) {
                    etSalaryStart.setText(String.valueOf(salaryStart));
                    isChangeSalaryStart = etSalaryStart.getText().toString();
                    etSalaryEnd.setText(String.valueOf(salaryEnd));
                    isChangeSalaryEnd = etSalaryEnd.getText().toString();
                } else if (salaryStart != 0) {
                    etSalaryStart.setText(String.valueOf(salaryStart));
                    isChangeSalaryStart = etSalaryStart.getText().toString();
                } else if (salaryEnd != 0) {
                    etSalaryEnd.setText(String.valueOf(salaryEnd));
                    isChangeSalaryEnd = etSalaryEnd.getText().toString();
                }
                break;
            case 2:
                // Checking fires the negotiable listener, which sets salaryType to "2" and sets
                // isChangeFace; the flag is cleared right after.
                rbFace.setChecked(true);
                isChangeFace = false;
                break;
        }

        tvJobDescription.setText(jobBean.positionDetails);
        jobDetail = jobBean.positionDetails;
        isChangeJobDescription = jobDetail;

        if (!TextUtils.isEmpty(jobBean.positionEntName)) {
            etEnterpriseName.setText(jobBean.positionEntName);
        }
        etContacts.setText(jobBean.positionContact);
        etPhoneNumber.setText(jobBean.positionContactNumber);

        String positionDriverLicenseName = jobBean.positionDriverLicenseName;
        isChangeDrivingLicense = false;
        switch (positionDriverLicenseName) {
            case "A1":
                rbA1.setChecked(true);
                break;
            case "A2":
                rbA2.setChecked(true);
                break;
            case "B2":
                rbB2.setChecked(true);
                break;
            case "C1":
                rbC1.setChecked(true);
                break;
        }
        driverLicenseName = positionDriverLicenseName;
        driverLicenseCode = jobBean.positionDriverLicenseCode;

        // Missing names become empty strings, so a posting with neither shows a single space; the
        // province and city fields aren't updated here, so the values from setLocation are what
        // get submitted.
        tvCity.setText(String.format("%s %s", jobBean.positionWorkProvinceName == null ? "" : jobBean.positionWorkProvinceName, jobBean.positionWorkCityName == null ? "" : jobBean.positionWorkCityName));

        String classifyNames = jobBean.positionClassifyNames;
        String classifyCodes = jobBean.positionClassifyCodes;
        List<DataDictionaryBean> beans = new ArrayList<>();
        // Codes and names are split on commas and paired by index up to the shorter array: codes
        // "a,b" with names "X" give one item (a, X).
        if (!TextUtils.isEmpty(classifyCodes) && !TextUtils.isEmpty(classifyNames)) {
            String[] split = classifyCodes.split(",");
            String[] split2 = classifyNames.split(",");
            for (int i = 0; i < split.length && i < split2.length; i++) {
                DataDictionaryBean bean = new DataDictionaryBean();
                bean.code = split[i];
                bean.value = split2[i];
                beans.add(bean);
            }
        }
        // Pre-selects the posting's types in the grid.
        positionTypeAdapter.selectedItem(beans);
    }

    private void setLocation() {
        CityBean province = LocationUtils.getLastProvince();
        CityBean city = LocationUtils.getLastCity();
        // Only a known city fills the location fields; otherwise a grey prompt is shown and those
        // fields stay null.
        if (city != null) {
            tvCity.setTextColor(Color.parseColor("#333333"));
            tvCity.setText(String.format("%s %s", province.getName(), city.getName()));
            provinceName = province.getName();
            provinceCode = province.getRegionId();
            cityName = city.getName();
            cityCode = city.getRegionId();
        } else {
            tvCity.setTextColor(Color.parseColor("#D4D4D4"));
            tvCity.setText("点击选择省市");
        }
    }

    private void getDriverLicense() {
        // Dictionary key "driverLicense"; the list comes back through onReceiverNotify to
        // setDriverLicense.
        DriverRecruitLogic.getInstance().getDriverLicense(multiAction(Actions.DriverRecruit.ACTION_GET_DRIVER_LICENSE), "driverLicense");
    }

    private void getPositionClassify() {
        // Dictionary key "positionClassify"; the list is loaded into the type grid by
        // onReceiverNotify.
        DriverRecruitLogic.getInstance().getPositionClassify(multiAction(Actions.DriverRecruit.ACTION_GET_POSITION_CLASSIFY), "positionClassify");
    }

    private void setInfo() {
        etContacts.setText(SpUtils.getUserInfo().getRealName());
        etPhoneNumber.setText(SpUtils.getUserInfo().getCellphone());
    }

    @Override
    public void onReceiverNotify(int action, Object params, int status) {
        // Status 3 or 4 hides the loading dialog and toasts params; status 0 is dispatched by
        // action id; any other status is ignored.
        switch (status) {
            case 3:
            case 4:
                hideDialog();
                toast(params);
                break;
            case 0:
                if (action == Actions.DriverRecruit.ACTION_GET_DRIVER_LICENSE) {
                    // Unchecked casts: these two action ids are expected to carry a list of
                    // DataDictionaryBean.
                    setDriverLicense((List<DataDictionaryBean>) params);
                } else if (action == Actions.DriverRecruit.ACTION_GET_POSITION_CLASSIFY) {
                    List<DataDictionaryBean> list = (List<DataDictionaryBean>) params;
                    positionTypeAdapter.setNewInstance(list);
                } else if (action == Actions.DriverRecruit.ACTION_RELEASE_JOB) {
                    hideDialog();
                    toastSuccess("职位发布成功");
                    finish();
                } else if (action == Actions.DriverRecruit.ACTION_AGAIN_RELEASE_JOB) {
                    hideDialog();
                    toastSuccess("职位发布成功");
                    finish();
                } else if (action == Actions.DriverRecruit.ACTION_ENTERPRISE_INFO) {
                    EnterpriseInfoBean enterpriseInfoBean = (EnterpriseInfoBean) params;
                    if (enterpriseInfoBean != null && !TextUtils.isEmpty(enterpriseInfoBean.entName)) {
                        etEnterpriseName.setText(enterpriseInfoBean.entName);
                    }
                }
                break;
        }
    }

    private void setDriverLicense(List<DataDictionaryBean> params) {
        // The first N of the four license buttons, in A1, A2, B2, C1 order, are shown with the
        // dictionary values for N from 1 to 4; for example, two items label rbA1 and rbA2. An
        // empty list or one with more than four items leaves the buttons untouched.
        if (1 == params.size()) {
            rbA1.setVisibility(View.VISIBLE);
            rbA1.setText(params.get(0).value);
        } else if (2 == params.size()) {
            rbA1.setVisibility(View.VISIBLE);
            rbA1.setText(params.get(0).value);
            rbA2.setVisibility(View.VISIBLE);
            rbA2.setText(params.get(1).value);
        } else if (3 == params.size()) {
            rbA1.setVisibility(View.VISIBLE);
            rbA1.setText(params.get(0).value);
            rbA2.setVisibility(View.VISIBLE);
            rbA2.setText(params.get(1).value);
            rbB2.setVisibility(View.VISIBLE);
            rbB2.setText(params.get(2).value);
        } else if (4 == params.size()) {
            rbA1.setVisibility(View.VISIBLE);
            rbA1.setText(params.get(0).value);
            rbA2.setVisibility(View.VISIBLE);
            rbA2.setText(params.get(1).value);
            rbB2.setVisibility(View.VISIBLE);
            rbB2.setText(params.get(2).value);
            rbC1.setVisibility(View.VISIBLE);
            rbC1.setText(params.get(3).value);
        }
    }
}
