/*
 * Collects a driver's company details (emergency contacts, city, address, distribution type and
 * two licence photos) and submits them through UserLogic.authCompany. initView wires each input so
 * that any change re-enables the commit button. initData chooses first-time or edit mode from the
 * cached user info and, in edit mode, requests the stored extra info. Results arrive
 * asynchronously in onReceiverNotify, which either fills the form through setInfo or reacts to a
 * finished submission. Contacts, the chosen region and the picked image files are held in fields
 * shared by the dialog callbacks, setInfo and commit.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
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

public class ATAddCompanyInfo extends BaseActivity {
    private RadioGroup radioGroup;
    private TextView tvMobile;
    private TextView tvContacts;
    private TextView tvCity;
    private EditText tvAddress;
    private AppCompatRadioButton radioRely;
    private AppCompatRadioButton radioSelf;
    private AppCompatRadioButton radioAll;
    private ImageView businessLicense;
    private ImageView transportLicense;
    private TextView btnCommit;
    private BottomSelectCityDialog.Builder cityDialog;
    private CityBean provinceBean;
    private CityBean cityBean;
    private CityBean areaBean;
    private String type;//0 第一次完善  1修改
    /**
     * Parallel lists where index i of nameList pairs with index i of mobileList. They are filled
     * either by ATAddContact's result or by setInfo, and commit stops with a prompt when
     * StringUtil.isListValidate rejects either one.
     */
    private ArrayList<String> nameList;
    private ArrayList<String> mobileList;
    /**
     * Set only from the ACTION_GET_USER_EXTRA_INFO response. Its id is passed to authCompany on
     * commit, and while it is null the id argument is null.
     */
    private UserExtraInfo userExtraInfo;
    /**
     * Stays null until a photo is picked in selectImg, so a commit without a new pick passes null
     * for that licence.
     */
    private  AttachFileBean businessLicenseFile;
    private  AttachFileBean transportLicenseFile;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_company_info;
    }

    @Override
    protected int[] getObserverActions() {
        return new int []{uiAction()};
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        radioGroup = findViewById(R.id.radioGroup);
        tvMobile = findViewById(R.id.tvMobile);
        tvContacts = findViewById(R.id.tvContacts);
        tvCity = findViewById(R.id.tvCity);
        tvAddress = findViewById(R.id.tvAddress);
        radioRely = findViewById(R.id.radioRely);
        radioSelf = findViewById(R.id.radioSelf);
        radioAll = findViewById(R.id.radioAll);
        businessLicense = findViewById(R.id.businessLicense);
        transportLicense = findViewById(R.id.transportLicense);
        btnCommit = findViewById(R.id.btn_commit);

        // The address watcher and the other listeners below all re-enable btnCommit; setInfo
        // disables it after pre-filling the form.
        tvAddress.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                btnCommit.setEnabled(true);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                btnCommit.setEnabled(true);

            }
        });

        // ATAddContact receives the current lists for pre-filling. On RESULT_OK both lists are
        // replaced by the "title" and "mobile" extras and the label shows the count, e.g. two
        // returned names show 已添加2个. An empty or missing name list clears the label.
        tvContacts.setOnClickListener(view -> ATAddContact.start(this, nameList, mobileList, (resultCode, data) -> {
            if(resultCode == RESULT_OK && data!=null){
                btnCommit.setEnabled(true);
                nameList = data.getStringArrayListExtra("title");
                mobileList = data.getStringArrayListExtra("mobile");
                if(nameList != null && !nameList.isEmpty()){
                    tvContacts.setText(String.format("已添加%d个",nameList.size()));
                }else {
                    tvContacts.setText(null);
                }
            }
        }));

        tvCity.setOnClickListener(view -> selectCity());
        tvMobile.setOnClickListener(view -> startActivity(ATChangePhoneTip.class));

        // Both image views share selectImg, which tells them apart by comparing the tapped view
        // with businessLicense.
        businessLicense.setOnClickListener(view -> selectImg(view));
        transportLicense.setOnClickListener(view -> selectImg(view));
        btnCommit.setOnClickListener(view -> commit());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        // type is taken from the user info already cached in SpUtils at the moment this runs.
        type = (SpUtils.getUserInfo().isCompleteInfo() ? "1" : "0");
        // Edit mode ("1") loads the stored extra info to pre-fill the form and relabels the
        // button. First-time mode hides the title bar's left view instead.
        if("1".equals(type)){
            UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
            btnCommit.setText("提交");
        }else {
            getTitleBar().getLeftView().setVisibility(View.GONE);
        }
    }


    /**
     * Hides the keyboard and opens the photo dialog. On a non-empty result, the first item's path
     * becomes the AttachFileBean for the tapped view and is shown with rounded corners over a
     * placeholder drawable. Cancelling changes nothing.
     */
    void selectImg(View imageView) {
        hideKeyboard(this);
        new SelectPhotoDialog.Builder(this).show(1, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                if(StringUtil.isListValidate(result)) {
                    int res;
                    btnCommit.setEnabled(true);
                    String path = AndroidUtil.getPathFromMedia(result.get(0));
                    if(imageView==businessLicense) {
                        res =  R.drawable.img_cargo_license;
                        businessLicenseFile = new AttachFileBean(path);
                    }else {
                        res = R.drawable.img_dangerous_license;
                        transportLicenseFile = new AttachFileBean(path);
                    }
                    LoadImageUitl.loadRoundCornerImage(path, (ImageView)imageView,res);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Validation runs in order and stops at the first failure: fast repeated taps are ignored,
     * both contact lists must be valid, and then at least one of province or city must be set.
     * Only after that is the request sent.
     */
    private void commit() {
        hideKeyboard(this);
        if (AndroidUtil.isFastDoubleClick())
            return;

        if (!StringUtil.isListValidate(nameList) || !StringUtil.isListValidate(mobileList)) {
            toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(tvContacts);
            return;
        }
        if (provinceBean == null && cityBean == null) {
            toastShort("请选择所在城市");
            AnimatorUtils.shakeView(tvCity);
            return;
        }
        String address = tvAddress.getText().toString();
        // distrType is 1 for radioRely, 2 for radioSelf, and 3 otherwise (e.g. radioAll checked).
        // setInfo maps the stored string back to these radios.
        int distrType = 3;
        if (radioRely.isChecked()) {
            distrType = 1;
        } else if (radioSelf.isChecked()) {
            distrType = 2;
        }


        // The progress dialog shown here is hidden in onReceiverNotify when status is 3 or 4.
        showDialog();
        // The stored record's id is sent only in edit mode once userExtraInfo has arrived.
        // Otherwise the id argument is null.
        if("1".equals(type) && userExtraInfo!=null){
            UserLogic.getInstance().authCompany(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO),
                    nameList, mobileList, distrType, provinceBean,
                    cityBean, areaBean, address, businessLicenseFile, transportLicenseFile, String.valueOf(userExtraInfo.getId()));
        }else {
            UserLogic.getInstance().authCompany(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO),
                    nameList, mobileList, distrType, provinceBean,
                    cityBean, areaBean, address, businessLicenseFile, transportLicenseFile, null);
        }

        // Reports the tap under a fixed menu code after the request has been issued.
        BaseLogic.clickListener("MENU_000239");
    }

    /**
     * The city dialog is built once and reused, keeping its listener. A selection overwrites all
     * three CityBeans, enables commit, and labels tvCity with the names joined by "/" through
     * StringUtil.formatStr, with a null part replaced by an empty string.
     */
    private void selectCity() {
        hideKeyboard(this);
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(this);
            cityDialog.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                    provinceBean = province;
                    cityBean = city;
                    areaBean = area;
                    tvCity.setText(StringUtil.formatStr("/",
                            province == null ? "" : province.getName(),
                            city == null ? "" : city.getName(),
                            area == null ? "" : area.getName()));
                    btnCommit.setEnabled(true);
                }
            });
        }
        cityDialog.show();
    }

    @Override
    public void onReceiverNotify(int action, Object params, int status) {
        if(status == 0){
            if(action == Actions.User.ACTION_ADD_USER_EXTRA_INFO){
                ATPersonalInfoNew.showInterstitial(this,"添加成功");
                UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                ObserverManager.getInstence().notifyUi(Actions.User.ACTION_USER_AUTH_SUCCESS,null,0);
            }else if(action == Actions.User.ACTION_GET_USER_EXTRA_INFO){
                if(params!=null) {
                    userExtraInfo = (UserExtraInfo) params;
                    setInfo();
                }
            }
        }else if(status == 3 || status == 4){
            hideDialog();
            toast(String.valueOf(params));
        }
    }


    /**
     * Copies userExtraInfo into the form and the shared fields. Each emergency contact is one
     * string of the form "name,mobile". Splitting on the comma sends part 0 to nameList and part 1
     * to mobileList, e.g. "A,123" adds A and 123. Empty contacts are skipped, so the lists hold
     * zero to three entries.
     */
    private void setInfo(){
        if(userExtraInfo == null)
            return;
        String emerContactOne = userExtraInfo.getEmerContactOne();
        String emerContactTwo = userExtraInfo.getEmerContactTwo();
        String emerContactThree = userExtraInfo.getEmerContactThree();
        // The stored region is rebuilt from codes and names, so a commit without choosing a new
        // city resends it.
        provinceBean = new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
        cityBean = new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
        areaBean = new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());

        // Counts the non-empty contacts out of three for the label, e.g. one and three set gives
        // 2.
        int count = 0;
        if(!StringUtil.isEmpty(emerContactOne)){
            count++;
        }
        if(!StringUtil.isEmpty(emerContactTwo)){
            count++;
        }
        if(!StringUtil.isEmpty(emerContactThree)){
            count++;
        }
        // The mobile label comes from the cached user info, not from userExtraInfo.
        tvMobile.setText(SpUtils.getUserInfo().getCellphone());
        tvContacts.setText(String.format("已添加%d个",count));
        nameList = new ArrayList<>();
        mobileList = new ArrayList<>();
        if(!TextUtils.isEmpty(emerContactOne)){
            String[] pair = emerContactOne.split(",");
            String title = pair[0];
            String mobile = pair[1];
            nameList.add(title);
            mobileList.add(mobile);
        }
        if(!TextUtils.isEmpty(emerContactTwo)){
            String[] pair = emerContactTwo.split(",");
            String title = pair[0];
            String mobile = pair[1];
            nameList.add(title);
            mobileList.add(mobile);
        }
        if(!TextUtils.isEmpty(emerContactThree)){
            String[] pair = emerContactThree.split(",");
            String title = pair[0];
            String mobile = pair[1];
            nameList.add(title);
            mobileList.add(mobile);
        }
        tvCity.setText(StringUtil.formatStr("/", userExtraInfo.getProvinceName(), userExtraInfo.getCityName(), userExtraInfo.getDistrictName()));
        tvAddress.setText(userExtraInfo.getAddress());
        // A stored distrType of "1" checks radioRely and "2" checks radioSelf. Any other value,
        // including null, checks radioAll.
        if("1".equals(userExtraInfo.getDistrType())){
            radioRely.setChecked(true);
        }else if("2".equals(userExtraInfo.getDistrType())){
            radioSelf.setChecked(true);
        }else {
            radioAll.setChecked(true);
        }
        // Shows the stored certificate images. businessLicenseFile and transportLicenseFile are
        // left as they are, so only newly picked photos are passed on commit.
        LoadImageUitl.loadRoundCornerImage(userExtraInfo.getCargoCert(),businessLicense,R.drawable.img_business_license);
        LoadImageUitl.loadRoundCornerImage(userExtraInfo.getHazardCert(),transportLicense,R.drawable.img_transport_license);
        // Setting the address text and the radio check above fires the listeners from initView,
        // which enable the button. Disabling it last keeps it off in edit mode until the user
        // changes something.
        btnCommit.setEnabled(false);
    }

}
