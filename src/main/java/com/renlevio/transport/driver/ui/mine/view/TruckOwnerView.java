/*
 * Shows, edits, validates and submits a truck owner's personal details: emergency contacts,
 * region, street address and the three preferred-dispatch checkboxes. The view is a stub whose
 * layout is inflated later. initView fills the views if setData already supplied a UserExtraInfo,
 * and setData after inflation fills them at once, so either call order works. Contacts are held as
 * two parallel lists, taken from the stored record or from onActivityResult, and a tap on the
 * contact row hands them to the CompanyView.Callback. check validates the input, and save sends
 * any change through UserLogic.authTruckOwner.
 */
package com.renlevio.transport.driver.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.AutoRightEditText;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

public final class TruckOwnerView extends CustomViewStub {
    private TextView tvContacts, tvCity;
    /**
     * Region picked in the dialog or restored by fillView. Any of the three may be null, and save
     * then writes a null name and code for that level.
     */
    private CityBean provinceBean, cityBean, areaBean;
    private AutoRightEditText tvAddress;
    private BottomSelectCityDialog.Builder cityDialog;
    private UserExtraInfo userExtraInfo;
    private LinearLayout radioGroup;
    private AppCompatCheckBox radioPlatform, radioFixed, radioWechat;
    /**
     * Emergency contact names and mobile numbers, kept index-aligned: entry i of one list belongs
     * to entry i of the other.
     */
    private ArrayList<String> nameList;
    private ArrayList<String> mobileList;
    /**
     * Receives the contact-row tap with the current lists; when it is unset, the tap does nothing.
     */
    private CompanyView.Callback callBack;

    public TruckOwnerView(Context context) {
        this(context, null);
    }

    public TruckOwnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TruckOwnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TruckOwnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_truckowner_personalinfo);
    }

    public void setCallBack(CompanyView.Callback callBack) {
        this.callBack = callBack;
    }

    /**
     * Takes the lists returned under the "title" and "mobile" extras and replaces the old ones
     * even when an extra is absent. It then shows a count such as 已添加2个 for two names, or clears
     * the label when the list is null or empty. The lists are stored before the tvContacts check,
     * so a result that arrives before inflation is still kept.
     */
    public void onActivityResult(Intent data) {
        this.nameList = data.getStringArrayListExtra("title");
        this.mobileList = data.getStringArrayListExtra("mobile");

        if (tvContacts == null) return;
        if (nameList == null || nameList.isEmpty()) tvContacts.setText(null);
        else tvContacts.setText(String.format("已添加%d个", nameList.size()));
    }

    /**
     * Runs once the stub's layout is inflated. It fills the views only if setData was called
     * earlier, because fillView returns early until radioGroup exists.
     */
    @Override
    protected void initView() {
        super.initView();
        tvContacts = findViewById(R.id.tvContacts);
        tvCity = findViewById(R.id.tvCity);
        tvAddress = findViewById(R.id.tvAddress);

        // 常用配货方式
        radioGroup = findViewById(R.id.radioGroup);
        radioPlatform = findViewById(R.id.radioPlatform);
        radioFixed = findViewById(R.id.radioFixed);
        radioWechat = findViewById(R.id.radioWechat);

        tvContacts.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.showContact(nameList, mobileList);
            }
        });
        tvCity.setOnClickListener(v -> selectCity());
        if (userExtraInfo != null) fillView();
    }

    /**
     * Builds the city dialog on first use and reuses it afterwards, so its listener is attached
     * only once. A pick replaces all three region beans and shows their names through
     * StringUtil.formatStr with "/", with an empty string for a null level.
     */
    private void selectCity() {
        if (cityDialog == null) {
            cityDialog = new BottomSelectCityDialog.Builder(getContext());
            cityDialog.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                @Override
                public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                    provinceBean = province;
                    cityBean = city;
                    areaBean = area;
                    tvCity.setText(StringUtil.formatStr("/", province == null ? "" : province.getName(),
                            city == null ? "" : city.getName(),
                            area == null ? "" : area.getName()));
                }
            });
        }
        cityDialog.show();
    }

    public void setData(UserExtraInfo data) {
        this.userExtraInfo = data;
        fillView();
    }

    /**
     * Copies the stored record into the region beans, contact lists, text fields and checkboxes.
     * It does nothing before inflation, and it needs userExtraInfo to be set.
     */
    void fillView() {
        if (this.radioGroup == null) return;

        // A region level with an empty code becomes a null bean, which check and save treat as not
        // chosen.
        this.provinceBean = StringUtil.isEmpty(userExtraInfo.getProvinceCode()) ? null : new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
        this.cityBean = StringUtil.isEmpty(userExtraInfo.getCityCode()) ? null : new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
        this.areaBean = StringUtil.isEmpty(userExtraInfo.getDistrictCode()) ? null : new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());

        String emerContact1 = userExtraInfo.getEmerContactOne();
        String emerContact2 = userExtraInfo.getEmerContactTwo();
        String emerContact3 = userExtraInfo.getEmerContactThree();
        // The label counts the non-empty contact slots; for example, slots one and three filled
        // gives 已添加2个.
        int count = 0;
        if (!StringUtil.isEmpty(emerContact1)) count++;
        if (!StringUtil.isEmpty(emerContact2)) count++;
        if (!StringUtil.isEmpty(emerContact3)) count++;
        tvContacts.setText(String.format("已添加%d个", count));
        // The lists are rebuilt from scratch, so contacts from an earlier onActivityResult are
        // replaced by the stored ones.
        this.nameList = new ArrayList<>();
        this.mobileList = new ArrayList<>();
        // Each stored slot holds a name and a mobile joined by a comma. For example,
        // "A,13800000000" adds A to nameList and the number to mobileList at the same index.
        if (!TextUtils.isEmpty(emerContact1)) {
            String[] emerRron1 = emerContact1.split(",");
            String name = emerRron1[0];
            String mobile = emerRron1[1];
            this.nameList.add(name);
            this.mobileList.add(mobile);
        }
        if (!TextUtils.isEmpty(emerContact2)) {
            String[] emerRron1 = emerContact2.split(",");
            String name = emerRron1[0];
            String mobile = emerRron1[1];
            this.nameList.add(name);
            this.mobileList.add(mobile);
        }
        if (!TextUtils.isEmpty(emerContact3)) {
            String[] emerRron1 = emerContact3.split(",");
            String name = emerRron1[0];
            String mobile = emerRron1[1];
            this.nameList.add(name);
            this.mobileList.add(mobile);
        }
        tvCity.setText(StringUtil.formatStr("/",
                userExtraInfo.getProvinceName(),
                userExtraInfo.getCityName(),
                userExtraInfo.getDistrictName()));
        tvAddress.setText(userExtraInfo.getAddress());

        List<String> selectList = new ArrayList<>();
        // DistrType is matched by substring, so a stored "1,3" checks the first and third boxes.
        // Boxes are only ever set to checked here, never unchecked.
        if (!StringUtil.isEmpty(userExtraInfo.getDistrType())) {
            if (userExtraInfo.getDistrType().contains("1")) radioPlatform.setChecked(true);
            if (userExtraInfo.getDistrType().contains("2")) radioFixed.setChecked(true);
            if (userExtraInfo.getDistrType().contains("3")) radioWechat.setChecked(true);
        }
    }

    /**
     * Validates the input before saving and shows a toast on the first failure; for the contact
     * and city rows it also shakes that view. It returns true without checking when the layout is
     * not inflated. The city rule passes if either the province or the city is set, so it fails
     * only when both are null. At least one of the three boxes must be checked.
     */
    public boolean check() {
        if (tvAddress == null) return true;
        if (!StringUtil.isListValidate(nameList) || !StringUtil.isListValidate(mobileList)) {
            ToastAction.toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(tvContacts);
            return false;
        }

        if ((provinceBean == null && cityBean == null)) {
            ToastAction.toastShort("请选择所在城市");
            AnimatorUtils.shakeView(tvCity);
            return false;
        }
        List<String> selectList = new ArrayList<>();
        if (radioPlatform.isChecked()) selectList.add("1");
        if (radioFixed.isChecked()) selectList.add("2");
        if (radioWechat.isChecked()) selectList.add("3");
        if (!StringUtil.isListValidate(selectList)) {
            ToastAction.toastShort("请选择常用配货方式");
            return false;
        }
        return true;
    }

    /**
     * Returns false without sending when the layout is not inflated, the view is not visible, or
     * nothing changed. Otherwise it sends the form through UserLogic.authTruckOwner with what as
     * the request code and returns true.
     */
    public boolean save(int what, List<UserExtraInfo.TruckTypeInner> truckTypeList, String driverId) {
        if (tvAddress == null || getVisibility() != VISIBLE) return false;
        String address = tvAddress.getText().toString();
        // Box codes are added in a fixed order, so checking the first and third boxes gives
        // ["1","3"], later passed to StringUtil.formatStr with ",".
        List<String> selectList = new ArrayList<>();
        if (radioPlatform.isChecked()) selectList.add("1");
        if (radioFixed.isChecked()) selectList.add("2");
        if (radioWechat.isChecked()) selectList.add("3");

        UserExtraInfo tempInfo;
        String oldTruckType = "";
        String curTruckType = "";
        // A clone is edited so the untouched original can be compared with it below. Truck types
        // are compared as JSON because the current list is passed in separately rather than held
        // in the record.
        if (this.userExtraInfo != null) {
            tempInfo = this.userExtraInfo.clone();
            oldTruckType = GsonHelper.toJson(this.userExtraInfo.getTruckTypeList());
            curTruckType = GsonHelper.toJson(truckTypeList);
        } else {
            tempInfo = new UserExtraInfo();
        }
        tempInfo.setProvinceName(provinceBean == null ? null : provinceBean.getName());
        tempInfo.setProvinceCode(provinceBean == null ? null : provinceBean.getRegionId());
        tempInfo.setCityName(cityBean == null ? null : cityBean.getName());
        tempInfo.setCityCode(cityBean == null ? null : cityBean.getRegionId());
        tempInfo.setDistrictName(areaBean == null ? null : areaBean.getName());
        tempInfo.setDistrictCode(areaBean == null ? null : areaBean.getRegionId());
        tempInfo.setAddress(address);
        tempInfo.setDistrType(StringUtil.formatStr(",", selectList));

        // At most three contacts are written into tempInfo. Slots two and three with no matching
        // list entry are cleared.
        if (StringUtil.isListValidate(nameList) && nameList.size() > 0)
            tempInfo.setEmerContactOne(StringUtil.formatStr(",", nameList.get(0), mobileList.get(0)));

        tempInfo.setEmerContactTwo(nameList.size() > 1
                ? StringUtil.formatStr(",", nameList.get(1), mobileList.get(1)) : null);

        tempInfo.setEmerContactThree(nameList.size() > 2
                ? StringUtil.formatStr(",", nameList.get(2), mobileList.get(2)) : null);
        // Nothing is sent only when a stored record exists, the edited copy equals it, both
        // truck-type lists serialise to the same JSON and driverId is empty. A new record, any
        // change or a driverId leads to a request.
        if (this.userExtraInfo != null &&
                this.userExtraInfo.equals(tempInfo) &&
                android.text.TextUtils.equals(oldTruckType, curTruckType) && StringUtil.isEmpty(driverId)) {
            return false;
        }
        BaseLogic.clickListener("MENU_000239");
        String truckSubTypeCode = null, truckLengthCode = null, truckCount = null, truckId = null;
        // Each truck-type entry contributes one value to each of four parallel arrays, and each
        // array is then passed to StringUtil.formatStr with ",". Two entries therefore give
        // strings of two values each, in matching order.
        if (StringUtil.isListValidate(truckTypeList)) {
            String[] truckSubTypeCodes = new String[truckTypeList.size()];
            String[] truckLengthCodes = new String[truckTypeList.size()];
            String[] truckCounts = new String[truckTypeList.size()];
            String[] truckIds = new String[truckTypeList.size()];
            for (int i = 0; i < truckTypeList.size(); i++) {
                UserExtraInfo.TruckTypeInner truckType = truckTypeList.get(i);
                truckSubTypeCodes[i] = truckType.getTruckSize();
                truckLengthCodes[i] = truckType.getTruckType();
                truckCounts[i] = truckType.getTruckNumber() + "";
                truckIds[i] = truckType.getId() + "";
            }
            truckSubTypeCode = StringUtil.formatStr(",", truckLengthCodes);
            truckLengthCode = StringUtil.formatStr(",", truckSubTypeCodes);
            truckCount = StringUtil.formatStr(",", truckCounts);
            truckId = StringUtil.formatStr(",", truckIds);
        }

        // Passes the stored record's id as text, or null when no record was loaded, together with
        // the contact lists and region beans themselves rather than the edited copy.
        UserLogic.getInstance().authTruckOwner(what,
                nameList,
                mobileList,
                StringUtil.formatStr(",", selectList),
                provinceBean,
                cityBean,
                areaBean,
                address,
                userExtraInfo == null ? null : userExtraInfo.getId() + "",
                truckSubTypeCode,
                truckLengthCode,
                truckCount,
                truckId,
                driverId
        );
        return true;
    }
}
