/*
 * Runs the form where a driver fills in truck-owner details: emergency contacts, home region,
 * street address and at least one usual way of finding loads, then submits them through
 * UserLogic.authTruckOwner. initData reads the cached user to pick a mode. When the profile is
 * already complete it requests the saved record, and onReceiverNotify passes that record to
 * setInfo to fill the form. Every field's listener re-enables the submit button, and setInfo
 * disables it last, so submitting needs a change after prefill. Server results come back through
 * onReceiverNotify, keyed by action and state.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 添加车主信息入口
 */
public class ATAddTruckOwnerInfo extends BaseActivity {
    /**
     * Enabled by every edit listener below and disabled only at the end of setInfo.
     */
    private TextView btnCommit;
    private AppCompatCheckBox radioPlatform;
    private AppCompatCheckBox radioFixed;
    private AppCompatCheckBox radioWechat;
    private CityBean provinceBean;
    private CityBean cityBean;
    private CityBean areaBean;
    private TextView tvMobile;
    private TextView tvContacts;
    /**
     * Parallel to mobileList: the same index holds one contact's name and phone. Both stay null
     * until the contact screen returns or setInfo runs, and commit rejects them while invalid.
     */
    private ArrayList<String> nameList;
    private ArrayList<String> mobileList;
    private BottomSelectCityDialog.Builder cityDialog;
    private TextView tvCity;
    private EditText tvAddress;
    private UserExtraInfo userExtraInfo;
    /**
     * "1" when the cached profile is complete, so this screen edits an existing record; "0"
     * otherwise. It decides whether commit sends the record id and whether the back button is
     * hidden.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_truck_owner_info;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvContacts = (TextView) findViewById(R.id.tvContacts);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvAddress = (EditText) findViewById(R.id.tvAddress);
        radioPlatform = (AppCompatCheckBox) findViewById(R.id.radioPlatform);
        radioFixed = (AppCompatCheckBox) findViewById(R.id.radioFixed);
        radioWechat = (AppCompatCheckBox) findViewById(R.id.radioWechat);
        btnCommit = (TextView) findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(view -> commit());
        // The current lists are passed in so the contact screen can open with the contacts already
        // chosen; on RESULT_OK both lists are replaced by what it returns.
        tvContacts.setOnClickListener(view -> ATAddContact
                .start(this, nameList, mobileList, (resultCode, intent) -> {
                    if (resultCode == RESULT_OK && intent != null) {
                        nameList = intent.getStringArrayListExtra("title");
                        mobileList = intent.getStringArrayListExtra("mobile");
                        if (nameList != null && !nameList.isEmpty()) {
                            tvContacts.setText(String.format("已添加%d个", nameList.size()));
                        } else {
                            // An empty or missing returned list clears the label rather than
                            // showing a count of zero.
                            tvContacts.setText(null);
                        }
                        btnCommit.setEnabled(true);
                    }
                }));
        tvCity.setOnClickListener(view -> selectCity());
        tvMobile.setOnClickListener(view -> startActivity(ATChangePhoneTip.class));
        tvAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                btnCommit.setEnabled(true);
            }
        });
        radioFixed.setOnCheckedChangeListener((compoundButton, b) -> btnCommit.setEnabled(true));
        radioWechat.setOnCheckedChangeListener((compoundButton, b) -> btnCommit.setEnabled(true));
        radioPlatform.setOnCheckedChangeListener((compoundButton, b) -> btnCommit.setEnabled(true));
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    private void selectCity() {
        hideKeyboard(this);
        // Built on first use and reused, so the selection listener is attached only once.
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(this);
            cityDialog.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean provinceBean, CityBean cityBean, CityBean areaBean) {
                    btnCommit.setEnabled(true);
                    ATAddTruckOwnerInfo.this.provinceBean = provinceBean;
                    ATAddTruckOwnerInfo.this.cityBean = cityBean;
                    ATAddTruckOwnerInfo.this.areaBean = areaBean;
                    // A missing level is passed as an empty string, so the label still gets three
                    // parts.
                    tvCity.setText(StringUtil.formatStr("/", new String[]{provinceBean == null ? "" : provinceBean.getName(),
                            cityBean == null ? "" : cityBean.getName(),
                            areaBean == null ? "" : areaBean.getName()}));
                }
            });
        }
        cityDialog.show();
    }

    private void commit() {
        hideKeyboard(this);
        // Drops a second tap that arrives too soon after the first, so one click sends one
        // request.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Both contact lists must pass isListValidate; otherwise the contacts field shakes and
        // nothing is sent.
        if (!StringUtil.isListValidate(nameList) || !StringUtil.isListValidate(mobileList)) {
            toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(tvContacts);
            return;
        }
        // Passes if either the province or the city is set; the district may still be null when
        // sent.
        if (provinceBean == null && cityBean == null) {
            toastShort("请选择所在城市");
            AnimatorUtils.shakeView(tvCity);
            return;
        }
        String address = tvAddress.getText().toString();

        // Each checked box adds its code in a fixed order; for example, platform plus WeChat gives
        // ["1","3"], which is passed through StringUtil.formatStr with "," as the separator.
        List<String> distrTypes = new ArrayList<>();
        if (radioPlatform.isChecked()) {
            distrTypes.add("1");
        }
        if (radioFixed.isChecked()) {
            distrTypes.add("2");

        }
        if (radioWechat.isChecked()) {
            distrTypes.add("3");
        }
        if (!StringUtil.isListValidate(distrTypes)) {
            toastShort("请选择常用配货方式");
            return;
        }
        // Started before the request; this class hides it only in the state 3 and 4 branch of
        // onReceiverNotify.
        showDialog();
        // The saved record's id goes with the request only in edit mode and only once that record
        // has loaded; otherwise null is sent.
        if ("1".equals(type)&&userExtraInfo != null) {
            UserLogic.getInstance().authTruckOwner(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), nameList, mobileList,
                    StringUtil.formatStr(",", distrTypes), provinceBean, cityBean, areaBean, address, String.valueOf(userExtraInfo.getId()));
        } else {
            UserLogic.getInstance().authTruckOwner(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), nameList, mobileList,
                    StringUtil.formatStr(",", distrTypes), provinceBean, cityBean, areaBean, address, null);
        }
        BaseLogic.clickListener("MENU_000239");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume because tapping the phone field opens the change-phone screen,
        // which may change the cached number.
        tvMobile.setText(SpUtils.getUserInfo().getCellphone());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        // Read from the cached user, which may be older than the refresh requested on the line
        // above.
        type = SpUtils.getUserInfo().isCompleteInfo() ? "1" : "0";
        if ("1".equals(type)) {
            UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
            btnCommit.setText("提交");
        } else {
            // A first-time fill cannot leave through the title bar's back button.
            getTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        switch (state) {
            case 0:
                if (action == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                    // After a successful save, user info is refetched so the cached completion
                    // flag and other fields are refreshed, and then the success message is shown.
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                    ATPersonalInfoNew.showInterstitial(ATAddTruckOwnerInfo.this, "添加成功");
                } else if (action == Actions.User.ACTION_GET_USER_EXTRA_INFO && obj != null) {
                    userExtraInfo = (UserExtraInfo) obj;
                    setInfo();
                }
                break;

            // Both states close the wait dialog and toast obj as text.
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(obj));
                break;
            default:
                break;
        }
    }

    private void setInfo() {
        if (userExtraInfo == null) return;
        // Rebuilt from the stored codes so a resubmit without reopening the city picker sends the
        // same region.
        provinceBean = new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
        cityBean = new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
        areaBean = new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());

        String emerContactOne = userExtraInfo.getEmerContactOne();
        String emerContactTwo = userExtraInfo.getEmerContactTwo();
        String emerContactThree = userExtraInfo.getEmerContactThree();
        // Counts the non-empty contact slots, from 0 to 3, for the "已添加N个" label.
        int count = 0;
        if (!StringUtil.isEmpty(emerContactOne)) {
            count++;
        }
        if (!StringUtil.isEmpty(emerContactTwo)) {
            count++;
        }
        if (!StringUtil.isEmpty(emerContactThree)) {
            count++;
        }
        tvMobile.setText(SpUtils.getUserInfo().getCellphone());
        tvContacts.setText(String.format("已添加%d个", count));
        String[] split;
        nameList = new ArrayList<>();
        mobileList = new ArrayList<>();
        String name;
        String mobile;
        // each contact is stored as "name,mobile"
        if (!TextUtils.isEmpty(emerContactOne)) {
            // For example, "A,123" gives name "A" and mobile "123"; slots are read in order one,
            // two, three, so list order matches slot order.
            split = emerContactOne.split(",");
            name = split[0];
            mobile = split[1];
            nameList.add(name);
            mobileList.add(mobile);
        }
        if (!TextUtils.isEmpty(emerContactTwo)) {
            split = emerContactTwo.split(",");
            name = split[0];
            mobile = split[1];
            nameList.add(name);
            mobileList.add(mobile);

        }
        if (!TextUtils.isEmpty(emerContactThree)) {
            split = emerContactThree.split(",");
            name = split[0];
            mobile = split[1];
            nameList.add(name);
            mobileList.add(mobile);
        }
        tvCity.setText(StringUtil.formatStr("/", new String[]{userExtraInfo.getProvinceName(), userExtraInfo.getCityName(), userExtraInfo.getDistrictName()}));
        tvAddress.setText(userExtraInfo.getAddress());
        List<String> distrTypes = new ArrayList<>();
        if (!StringUtil.isEmpty(userExtraInfo.getDistrType())) {
            // Matches by substring, so a stored value such as "1,3" checks the platform and WeChat
            // boxes; boxes already checked are not cleared here.
            if (userExtraInfo.getDistrType().contains("1")) {
                radioPlatform.setChecked(true);
            }
            if (userExtraInfo.getDistrType().contains("2")) {
                radioFixed.setChecked(true);
            }
            if (userExtraInfo.getDistrType().contains("3")) {
                radioWechat.setChecked(true);
            }
        }
        // Must stay last: setText on the address and setChecked above fire the listeners that
        // enable the button, so disabling earlier would be undone.
        btnCommit.setEnabled(false);
    }
}
