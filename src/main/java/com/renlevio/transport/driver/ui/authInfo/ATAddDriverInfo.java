/*
 * Collects a driver's extra profile and submits it through UserLogic.authDriver: emergency
 * contacts, years of driving, preferred road types, work mode, willingness to work away, truck
 * ownership, city, address, expected salary and three license photos. initData uses the stored
 * user's isCompleteInfo flag to choose between first-time entry and updating a saved record. In
 * the update case the saved record arrives through onReceiverNotify, setInfo copies it into the
 * views and fields, and the commit button stays disabled until some input changes. Every editor,
 * picker and radio group re-enables the button. commit checks the fields in a fixed order before
 * sending, and the outcome comes back as notifications handled in onReceiverNotify.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.SelectDialogX;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound once in initView. The selection fields below stay null until the user picks
 * something or setInfo fills them from the saved record.
 */
public class ATAddDriverInfo extends com.renlevio.transport.base.app.BaseActivity {
    private TextView tvMobile, tvContacts;
    private EditText tvDriverYears;
    private View tvYearsUnit;
    private TextView tvTraffic;
    private RadioButton radioWrokLong, radioReplace;
    private AppCompatRadioButton radioOutYes, radioOutNo, radioTruckYes, radioTruckNo;
    private TextView tvCity;
    private EditText tvAddress, etSalary;
    private TextView tvSalaryUnit;
    private TextView btnCommit;
    private ImageView btnHelper, cargoLicense, dangerousCargoLicense, escortLicense;
    /**
     * These are parallel lists: the name at index i belongs to the mobile number at the same
     * index, as returned by ATAddContact or rebuilt in setInfo. commit requires both lists to be
     * non-empty.
     */
    private ArrayList<String> nameList, mobileList;
    /**
     * Holds the road types chosen in the selection dialog, or rebuilt from the saved codes. Their
     * codes are joined with commas when submitting.
     */
    private List<DictBean> selectedTraffic;
    private CityBean provinceBean;
    private CityBean cityBean;
    private CityBean areaBean;
    /**
     * Each stays null until a photo is picked for the matching image view, and is passed to
     * authDriver as it stands.
     */
    private AttachFileBean cargoLicenseFile, dangerousLicenseFile, escortLicenseFile;
    /**
     * Built on first use and then reused, so later openings show the same dialog instance.
     */
    private BottomSelectCityDialog.Builder cityDialog;
    /**
     * The saved record loaded in update mode; its id is sent with an update submission.
     */
    private UserExtraInfo userExtraInfo;

    /**
     * "1" when the stored user info reports complete info (update mode), "0" otherwise. Set in
     * initData and read by commit.
     */
    private String type;


    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        tvMobile = findViewById(R.id.tvMobile);
        tvContacts = findViewById(R.id.tvContacts);
        tvDriverYears = findViewById(R.id.tvDriverYears);
        tvYearsUnit = findViewById(R.id.tvYearsUnit);
        // Tapping the unit label moves the cursor to the end of the years text; with "12" it lands
        // after the 2.
        tvYearsUnit.setOnClickListener(v -> tvDriverYears.setSelection(tvDriverYears.getText().length()));
        tvTraffic = findViewById(R.id.tvTraffic);
        radioWrokLong = findViewById(R.id.radioLong);
        radioReplace = findViewById(R.id.radioReplace);
        radioOutYes = findViewById(R.id.radioOutYes);
        radioOutNo = findViewById(R.id.radioOutNo);
        radioTruckYes = findViewById(R.id.radioTruckYes);
        radioTruckNo = findViewById(R.id.radioTruckNo);
        tvCity = findViewById(R.id.tvCity);
        tvAddress = findViewById(R.id.tvAddress);
        btnHelper = findViewById(R.id.btnHelper);

        etSalary = findViewById(R.id.etSalary);
        tvSalaryUnit = findViewById(R.id.tvSalaryUnit);
        tvSalaryUnit.setOnClickListener(v -> etSalary.setSelection(etSalary.getText().length()));
        cargoLicense = findViewById(R.id.cargoLicense);
        dangerousCargoLicense = findViewById(R.id.dangerousCargoLicense);
        escortLicense = findViewById(R.id.escortLicense);
        btnCommit = findViewById(R.id.btn_commit);

        btnCommit.setOnClickListener(v -> commit());
        btnHelper.setOnClickListener(v -> showHelperDialog());
        // Shows the year unit only while text is present and keeps the value between 1 and 60. An
        // input such as 0 or 75 shows a toast, shakes the field and clears it. Clearing re-enters
        // this watcher with empty text, which hides the unit.
        tvDriverYears.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!StringUtil.isEmpty(tvDriverYears.getText().toString())) {
                    tvYearsUnit.setVisibility(View.VISIBLE);
                    int years = Integer.parseInt(tvDriverYears.getText().toString());
                    if (years < 1 || years > 60) {
                        toastShort("请输入正确的驾龄");
                        AnimatorUtils.shakeView(tvDriverYears);
                        tvDriverYears.setText("");
                    }
                } else tvYearsUnit.setVisibility(View.GONE);
                // Any change re-enables submission, including the clearing above or text set by
                // setInfo.
                btnCommit.setEnabled(true);
            }
        });
        tvAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                btnCommit.setEnabled(true);
            }
        });
        tvContacts.setOnClickListener(v -> {
            // Passes the current lists so the contact screen opens with them. On RESULT_OK the
            // returned "title" and "mobile" extras replace both lists; three names show "已添加3个",
            // while an empty or missing list clears the label.
            ATAddContact.start(this, nameList, mobileList, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    nameList = data.getStringArrayListExtra("title");
                    mobileList = data.getStringArrayListExtra("mobile");
                    if (nameList != null && !nameList.isEmpty()) {
                        tvContacts.setText(String.format("已添加%d个", nameList.size()));
                    } else {
                        tvContacts.setText(null);
                    }
                    btnCommit.setEnabled(true);
                }
            });
        });
        tvTraffic.setOnClickListener(v -> selectTraffic());
        etSalary.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (StringUtil.isEmpty(etSalary.getText().toString()))
                    tvSalaryUnit.setVisibility(View.GONE);
                else
                    tvSalaryUnit.setVisibility(View.VISIBLE);
                btnCommit.setEnabled(true);
            }
        });
        tvCity.setOnClickListener(v -> selectCity());
        tvMobile.setOnClickListener(v -> startActivity(ATChangePhoneTip.class));
        cargoLicense.setOnClickListener(v -> selectImg(v));
        dangerousCargoLicense.setOnClickListener(v -> selectImg(v));
        escortLicense.setOnClickListener(v -> selectImg(v));
        RadioGroup radioGroupWork = findViewById(R.id.radioGroupWork);
        radioGroupWork.setOnCheckedChangeListener(onCheckedChangeListener);
        RadioGroup radioGroupOut = findViewById(R.id.radioGroupOut);
        radioGroupOut.setOnCheckedChangeListener(onCheckedChangeListener);
        RadioGroup radioGroupTruck = findViewById(R.id.radioGroupTruck);
        radioGroupTruck.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * Shared by all three radio groups. Any change re-enables the commit button, including
     * setChecked calls from setInfo.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            btnCommit.setEnabled(true);
        }
    };

    /**
     * Picks a photo for whichever license view was tapped. The view reference decides which
     * AttachFileBean field is replaced and which placeholder drawable is used while the image
     * loads. Any view other than the cargo and dangerous-cargo ones is treated as the escort
     * license.
     */
    void selectImg(View imageView) {
        hideKeyboard(this);
        new SelectPhotoDialog.Builder(this).show(1, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // An empty or invalid result changes nothing. Only the first media item is used.
                if (StringUtil.isListValidate(result)) {
                    btnCommit.setEnabled(true);
                    String path = AndroidUtil.getPathFromMedia(result.get(0));
                    int src;
                    if (imageView == cargoLicense) {
                        src = R.drawable.img_cargo_license;
                        cargoLicenseFile = new AttachFileBean(path);
                    } else if (imageView == dangerousCargoLicense) {
                        src = R.drawable.img_dangerous_license;
                        dangerousLicenseFile = new AttachFileBean(path);
                    } else {
                        src = R.drawable.img_escort_license;
                        escortLicenseFile = new AttachFileBean(path);
                    }
                    // Shows the picked image in the tapped view itself, with rounded corners.
                    LoadImageUitl.loadRoundCornerImage(path, ((ImageView) imageView), src);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Opens the province/city/area picker. The chosen beans are stored for commit and shown as
     * "province/city/area", with a null level contributing an empty string.
     */
    private void selectCity() {
        hideKeyboard(ATAddDriverInfo.this);
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(ATAddDriverInfo.this);
            cityDialog.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                    btnCommit.setEnabled(true);
                    provinceBean = province;
                    cityBean = city;
                    areaBean = area;
                    tvCity.setText(StringUtil.formatStr("/",
                            province == null ? "" : province.getName(),
                            city == null ? "" : city.getName(),
                            area == null ? "" : area.getName()));
                }
            });
        }
        cityDialog.show();
    }

    /**
     * Requests the road-type dictionary each time the field is tapped, then shows it in a
     * multi-select dialog that requires at least one choice.
     */
    void selectTraffic() {
        hideKeyboard(ATAddDriverInfo.this);
        UserLogic.getInstance().getRoadType(new BaseLogic<List<DictBean>>() {
            @Override
            protected void success(int code, int action, List<DictBean> data, Object obj) {
                new SelectDialogX.Builder(ATAddDriverInfo.this)
                        .setTitle("请选择擅长路况（可多选）")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .setList(data)
                        .setListener((dialog, map) -> {
                            // A confirmed selection replaces selectedTraffic entirely with the
                            // map's values, and the label joins the same values with "/".
                            if (map == null) return;
                            btnCommit.setEnabled(true);
                            selectedTraffic = new ArrayList<>();
                            for (Object key : map.keySet()) {
                                selectedTraffic.add((DictBean) map.get(key));
                            }
                            tvTraffic.setText(StringUtil.formatStr("/", map.values().toArray()));
                        })
                        .setMinSelect(1)
                        .show();
            }
        });
    }

    /**
     * Shows an informational message with a single accent-colored button.
     */
    private void showHelperDialog() {
        hideKeyboard(ATAddDriverInfo.this);
        new MessageDialog.Builder(this)
                .setMessage("为了更好的为您服务，运输圈平台将推出司机招聘业务模块。")
                .setButtonText("确认")
                .setButtonTextColor(ContextCompat.getColor(this, R.color.common_accent_color))
                .setButtonBackground(R.drawable.comm_transparent_selector)
                .show();

    }

    /**
     * Checks the fields in this order, stopping at the first failure with a toast and a shake of
     * that view: contacts, years, road types, work mode, working away, truck ownership, then city.
     * The submission itself is asynchronous, and its result arrives in onReceiverNotify.
     */
    private void commit() {
        hideKeyboard(this);
        // Returns at once when a tap follows another too closely, so a double tap does not send
        // two requests.
        if (AndroidUtil.isFastDoubleClick()) return;
        if (!StringUtil.isListValidate(nameList) || !StringUtil.isListValidate(mobileList)) {
            toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(tvContacts);
            return;
        }
        String years = tvDriverYears.getText().toString();
        String stringSalary = etSalary.getText().toString();
        String address = tvAddress.getText().toString();
        if (StringUtil.isEmpty(years)) {
            toastShort("请输入司机驾龄");
            AnimatorUtils.shakeView(tvDriverYears);
            return;
        }
        if (!StringUtil.isListValidate(selectedTraffic)) {
            toastShort("请选择擅长路况");
            AnimatorUtils.shakeView(tvTraffic);
            return;
        }
        if (!radioWrokLong.isChecked() && !radioReplace.isChecked()) {
            toastShort("请选择工作方式");
            AnimatorUtils.shakeView(findViewById(R.id.radioGroupWork));
            return;
        }
        if (!radioOutYes.isChecked() && !radioOutNo.isChecked()) {
            toastShort("请选择能否外出工作");
            AnimatorUtils.shakeView(findViewById(R.id.radioGroupOut));
            return;
        }
        if (!radioTruckYes.isChecked() && !radioTruckNo.isChecked()) {
            toastShort("请选择有无车辆");
            AnimatorUtils.shakeView(findViewById(R.id.radioGroupTruck));
            return;
        }
        // The city check applies only to first-time entry; in update mode the city beans set by
        // setInfo stand. A first-time entry passes if either the province or the city is set.
        if (!"1".equals(type) && provinceBean == null && cityBean == null) {
            toastShort("请选择所在城市");
            AnimatorUtils.shakeView(tvCity);
            return;
        }
        // Salary is typed in whole units and sent multiplied by 100, so "35" becomes "3500".
        // Unparseable text is parsed with a default of 0, giving "0", and an empty field is sent
        // as the empty string.
        int salaryInt = 0;
        String salary = stringSalary;
        if (!StringUtil.isEmpty(stringSalary)) {
            salaryInt = StringUtil.parseInt(stringSalary, 0) * 100;
            salary = String.valueOf(salaryInt);
        }
        // The progress dialog shown here is hidden in onReceiverNotify on results 3 and 4.
        showDialog();
        // Joins the codes of the selected road types with commas, skipping null entries and
        // entries whose toString is empty. Codes A and B give "A,B", with no leading comma.
        StringBuilder stringBuilder = new StringBuilder();
        if (StringUtil.isListValidate(selectedTraffic))
            for (DictBean data : selectedTraffic) {
                if (data != null && !StringUtil.isEmpty(data.toString())) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                        stringBuilder.append(data.getCode());
                    } else {
                        stringBuilder.append(data.getCode());
                    }
                }
            }
        // Update mode sends the saved record's id as an extra argument. First-time entry uses the
        // overload without it, as does update mode before the record has loaded.
        if ("1".equals(type) && userExtraInfo != null) {
            UserLogic.getInstance().authDriver(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO),
                    nameList, mobileList, years, stringBuilder.toString(),
                    radioWrokLong.isChecked(), radioOutYes.isChecked(), radioTruckYes.isChecked(),
                    provinceBean, cityBean, areaBean, address, salary,
                    cargoLicenseFile, dangerousLicenseFile, escortLicenseFile, String.valueOf(userExtraInfo.getId()));
        } else {
            UserLogic.getInstance().authDriver(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO),
                    nameList, mobileList, years, stringBuilder.toString(),
                    radioWrokLong.isChecked(), radioOutYes.isChecked(), radioTruckYes.isChecked(),
                    provinceBean, cityBean, areaBean, address, salary,
                    cargoLicenseFile, dangerousLicenseFile, escortLicenseFile);
        }
        // Reports the click with this menu key after the request starts, whichever overload was
        // used.
        BaseLogic.clickListener("MENU_000239");
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        // Requests fresh user info, while the mode comes from the locally stored copy: complete
        // info means the form edits an existing record.
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        type = SpUtils.getUserInfo().isCompleteInfo() ? "1" : "0";
        // In update mode the saved record is fetched and the button relabelled. First-time entry
        // hides the title bar's left view.
        if ("1".equals(type)) {//更新
            UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
            btnCommit.setText("提交");
        } else {
            getTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_driver_info;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so a number changed through ATChangePhoneTip shows on return.
        tvMobile.setText(SpUtils.getUserInfo().getCellphone());
    }

    @Override
    public void onReceiverNotify(int action, Object data, int result) {
        // Result 0 handles a completed request. After a submission it shows the success message,
        // reloads user info and broadcasts ACTION_USER_AUTH_SUCCESS; after loading extra info it
        // fills the form. Results 3 and 4 hide the progress dialog and show the data as a toast.
        switch (result) {
            case 0:
                if (action == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                    ATPersonalInfoNew.showInterstitial(this, "添加成功");
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    ObserverManager.getInstence().notifyUi(Actions.User.ACTION_USER_AUTH_SUCCESS, null, 0);
                } else if (action == Actions.User.ACTION_GET_USER_EXTRA_INFO && data != null) {
                    userExtraInfo = (UserExtraInfo) data;
                    setInfo();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
        }
    }

    /**
     * Fills the form from userExtraInfo. Each emergency contact is stored as "name,mobile", so
     * "A,100" adds the name A and the mobile 100 at the same index of both lists.
     */
    private void setInfo() {
        if (userExtraInfo == null) return;
        provinceBean = new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
        cityBean = new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
        areaBean = new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());

        String emerContactOne = userExtraInfo.getEmerContactOne();
        String emerContactTwo = userExtraInfo.getEmerContactTwo();
        String emerContactThree = userExtraInfo.getEmerContactThree();
        // Counts the non-empty contact strings for the label; two filled and one empty give
        // "已添加2个".
        int count = 0;
        count = StringUtil.isEmpty(emerContactOne) ? count : count + 1;
        count = StringUtil.isEmpty(emerContactTwo) ? count : count + 1;
        count = StringUtil.isEmpty(emerContactThree) ? count : count + 1;
        tvContacts.setText(String.format("已添加%d个", count));
        nameList = new ArrayList<>();
        mobileList = new ArrayList<>();
        if (!TextUtils.isEmpty(emerContactOne)) {
            String[] s = emerContactOne.split(",");
            nameList.add(s[0]);
            mobileList.add(s[1]);
        }
        if (!TextUtils.isEmpty(emerContactTwo)) {
            String[] s = emerContactTwo.split(",");
            nameList.add(s[0]);
            mobileList.add(s[1]);
        }
        if (!TextUtils.isEmpty(emerContactThree)) {
            String[] s = emerContactThree.split(",");
            nameList.add(s[0]);
            mobileList.add(s[1]);
        }

        tvDriverYears.setText(userExtraInfo.getDriverAge());
        // Stored road names are comma-separated and are shown here with "/", as the picker does.
        tvTraffic.setText(TextUtils.isEmpty(userExtraInfo.getSkilledRoadName()) ? null : userExtraInfo.getSkilledRoadName().replace(",", "/"));
        // Rebuilds road types from parallel comma lists of codes and names, only when both lists
        // have the same length. Codes "1,3" with names "X,Y" yield two beans. Mismatched lengths
        // leave the list empty, so commit would ask for a road type again.
        selectedTraffic = new ArrayList<>();
        if (!StringUtil.isEmpty(userExtraInfo.getSkilledRoad()) && !StringUtil.isEmpty(userExtraInfo.getSkilledRoadName())) {
            String[] codes = userExtraInfo.getSkilledRoad().split(",");
            String[] name = userExtraInfo.getSkilledRoadName().split(",");
            if (codes.length == name.length) {
                for (int i = 0; i < codes.length; i++) {
                    DictBean bean = new DictBean();
                    bean.setCode(codes[i]);
                    bean.setValue(name[i]);
                    selectedTraffic.add(bean);
                }
            }
        }
        //1：长期，否则替换
        if (1 == userExtraInfo.getWorking()) radioWrokLong.setChecked(true);
        else radioReplace.setChecked(true);
        // Value 1 selects yes for working away and for truck ownership below; any other value
        // selects no.
        if (1 == userExtraInfo.getWorkOutside()) radioOutYes.setChecked(true);
        else radioOutNo.setChecked(true);
        if (1 == userExtraInfo.getHisTruck()) radioTruckYes.setChecked(true);
        else radioTruckNo.setChecked(true);
        tvCity.setText(StringUtil.formatStr("/",
                userExtraInfo.getProvinceName(),
                userExtraInfo.getCityName(),
                userExtraInfo.getDistrictName()));
        tvAddress.setText(userExtraInfo.getAddress());
        // The stored salary is in hundredths and is divided back, so 3500 shows "35". Integer
        // division drops the remainder, so 3550 also shows "35".
        etSalary.setText(String.valueOf(userExtraInfo.getSalary() / 100));

        // Loads each saved certificate with its placeholder drawable. The AttachFileBean fields
        // stay null until a new photo is picked.
        LoadImageUitl.loadRoundCornerImage(
                userExtraInfo.getCargoCert(), cargoLicense, R.drawable.img_cargo_license);
        LoadImageUitl.loadRoundCornerImage(
                userExtraInfo.getHazardCert(), dangerousCargoLicense, R.drawable.img_dangerous_license);
        LoadImageUitl.loadRoundCornerImage(
                userExtraInfo.getHazardEscort(), escortLicense, R.drawable.img_escort_license);
        // This must run last: the setText and setChecked calls above fire the watchers and the
        // radio listener, and each of them enables the button.
        btnCommit.setEnabled(false);
    }
}
