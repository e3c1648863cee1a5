/*
 * A lazily inflated form (a CustomViewStub over the company layout) for viewing and editing a
 * driver's company profile: emergency contacts, region, address, distribution type and two license
 * photos. setData stores a UserExtraInfo, and fillView copies it into the widgets once initView
 * has bound them; if setData runs first, initView does the fill later. Contacts are picked through
 * the Callback and come back in onActivityResult, while the region and photos come from dialogs
 * and are held in fields. check validates contacts and region. save merges all field state into a
 * copy, returns early when nothing changed, and otherwise sends it through UserLogic.authCompany.
 */
package com.renlevio.transport.driver.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.AutoRightEditText;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.logic.UserLogic;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public final class CompanyView extends CustomViewStub {
    /**
     * Set by the host. While it is null, tapping the contacts row does nothing.
     */
    private Callback callBack;

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    private AutoRightEditText tvAddress;
    private RadioGroup radioGroup;
    // 依赖型
    private AppCompatRadioButton radioRely;
    // 自有型
    private AppCompatRadioButton radioSelf;
    // 全网型
    private AppCompatRadioButton radioAll;
    // 营业执照
    private ImageView businessLicense;
    // 道路运输
    private ImageView transportLicense;
    /**
     * Set only when the user picks a new photo. While null, save keeps the certificate already
     * stored in userExtraInfo.
     */
    private AttachFileBean businessLicenseFile;
    private AttachFileBean transportLicenseFile;
    private TextView tvContacts;
    private TextView tvCity;
    // 省份
    private CityBean provinceBean;
    // 城市
    private CityBean cityBean;
    // 区域
    private CityBean areaBean;
    /**
     * Built on the first city tap and reused afterwards, so its selection listener is registered
     * only once.
     */
    private BottomSelectCityDialog.Builder cityDialog;
    /**
     * Holds the info last passed to setData. While null, save starts from an empty UserExtraInfo
     * and sends no id.
     */
    private UserExtraInfo userExtraInfo;

    /**
     * nameList and mobileList are parallel by index. fillView rebuilds them from the stored
     * contact strings, and onActivityResult replaces them. They are handed to the Callback and to
     * authCompany.
     */
    private ArrayList<String> nameList;
    private ArrayList<String> mobileList;

    public CompanyView(Context context) {
        this(context, null);
    }

    public CompanyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CompanyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only the layout is set here. Widgets are bound in initView after inflation, so methods
        // that can run earlier check a widget field for null first.
        setLayoutResource(R.layout.layout_company_personalinfo);
    }

    @Override
    protected void initView() {
        super.initView();
        tvContacts = findViewById(R.id.tvContacts);
        tvCity = findViewById(R.id.tvCity);
        tvAddress = findViewById(R.id.tvAddress);
        radioGroup = findViewById(R.id.radioGroup);
        radioRely = findViewById(R.id.radioRely);
        radioSelf = findViewById(R.id.radioSelf);
        radioAll = findViewById(R.id.radioAll);
        businessLicense = findViewById(R.id.businessLicense);
        transportLicense = findViewById(R.id.transportLicense);
        // Hands over the current lists, which are still null if neither fillView nor
        // onActivityResult has run.
        tvContacts.setOnClickListener((v)->{if(callBack!=null){callBack.showContact(nameList,mobileList);}});
        tvCity.setOnClickListener((v)->selectCity());
        businessLicense.setOnClickListener(this::selectImg);
        transportLicense.setOnClickListener(this::selectImg);
        // fillView returns early while uninflated, so data set through setData before inflation is
        // applied here.
        if (userExtraInfo != null) fillView();
    }

    /**
     * One listener serves both image views and picks a single image. Comparing the clicked view
     * with businessLicense decides which file field is replaced; any other view counts as the
     * transport license.
     */
    void selectImg(View imageView) {
        new SelectPhotoDialog.Builder(getContext()).show(1, true, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                 // A result that fails StringUtil.isListValidate leaves both file fields and
                 // images unchanged.
                 if(StringUtil.isListValidate(result)) {
                     String path = AndroidUtil.getPathFromMedia(result.get(0));
                     int resId ;
                     if (imageView == businessLicense) {
                         resId = R.drawable.img_cargo_license;
                         businessLicenseFile = new AttachFileBean(path);
                     } else {
                         resId = R.drawable.img_dangerous_license;
                         transportLicenseFile = new AttachFileBean(path);
                     }
                     // The placeholder ids used here differ from the ones fillView uses for the
                     // same views.
                     LoadImageUitl.loadRoundCornerImage(path, (ImageView) imageView, resId);
                 }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both lists are replaced from the "title" and "mobile" extras before the inflation check, so
     * they are kept even while the widgets do not exist. A missing extra yields null.
     */
    public void onActivityResult(Intent data) {
        nameList = data.getStringArrayListExtra("title");
        mobileList = data.getStringArrayListExtra("mobile");
        if(tvContacts==null)return;
        // The label shows the name count, for example three names give "已添加3个". An empty or
        // missing list clears the label.
        if (nameList != null && !nameList.isEmpty()) {
            tvContacts.setText(String.format("已添加%d个", nameList.size()));
        } else {
            tvContacts.setText(null);
        }
    }


    private  void selectCity() {
        if (cityDialog== null)
        {
            cityDialog = new BottomSelectCityDialog.Builder(getContext());
            cityDialog.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {

                @Override
                public void onAddressSelected(CityBean areaProvince, CityBean areaCity, CityBean areaDistrict) {
                    provinceBean = areaProvince;
                    cityBean = areaCity;
                    areaBean = areaDistrict;
                    // Any missing level becomes an empty segment, and the three parts are joined
                    // with "/".
                    tvCity.setText(StringUtil.formatStr("/", new String[]{areaProvince==null?"":areaProvince.getName(), areaCity==null?"":areaCity.getName(), areaDistrict==null?"":areaDistrict.getName()}));
                }
            });
        }
        cityDialog.show();
    }

    /**
     * Stores the info first, so initView can still apply it if the view is not inflated yet.
     */
    public void setData(UserExtraInfo res) {
        this.userExtraInfo = res;
        fillView();
    }

    void fillView() {
        // radioGroup is null until initView runs, which calls this method again. Past this check,
        // userExtraInfo must be non-null.
        if (radioGroup==null)return;
        String emerContactOne = userExtraInfo.getEmerContactOne();
        String emerContactTwo = userExtraInfo.getEmerContactTwo();
        String emerContactThree = userExtraInfo.getEmerContactThree();
        {
            // Beans are built from the stored codes, but the city label below is built from the
            // stored names.
            provinceBean = StringUtil.isEmpty(userExtraInfo.getProvinceCode()) ? null : new CityBean(userExtraInfo.getProvinceCode(), userExtraInfo.getProvinceName());
            cityBean = StringUtil.isEmpty(userExtraInfo.getCityCode()) ? null : new CityBean(userExtraInfo.getCityCode(), userExtraInfo.getCityName());
            areaBean = StringUtil.isEmpty(userExtraInfo.getDistrictCode()) ? null : new CityBean(userExtraInfo.getDistrictCode(), userExtraInfo.getDistrictName());
            // Counts the non-empty contact slots. For example, with slots one and three filled,
            // total is 1 + 0 + 1 = 2.
            int a = StringUtil.isEmpty(emerContactOne) ? 0 : 1, b = StringUtil.isEmpty(emerContactTwo) ? 0 : 1;
            int total =  a + b+(StringUtil.isEmpty(emerContactThree) ? 0 : 1);
            tvContacts.setText(String.format("已添加%d个", total));
        }
        // Fresh lists replace any that onActivityResult delivered earlier, so stored data
        // overrides a prior pick.
        nameList = new ArrayList<>();
        mobileList = new ArrayList<>();
        if (!TextUtils.isEmpty(emerContactOne)) {
            // Each stored contact is expected as "name,phone": split[0] is the name and split[1]
            // the phone, so a comma is required.
            String [] split = emerContactOne.split(",");
            String name = split[0];
            String phone = split[1];
            nameList.add(name);
            mobileList.add(phone);
        }
        if (!TextUtils.isEmpty(emerContactTwo)) {
            String [] split = emerContactTwo.split(",");
            String name = split[0];
            String phone = split[1];
            nameList.add(name);
            mobileList.add(phone);
        }
        if (!TextUtils.isEmpty(emerContactThree)) {
            String [] split = emerContactThree.split(",");
            String name = split[0];
            String phone = split[1];
            nameList.add(name);
            mobileList.add(phone);
        }
        {
            tvCity.setText(StringUtil.formatStr("/", new String[]{userExtraInfo.getProvinceName(), userExtraInfo.getCityName(), userExtraInfo.getDistrictName()}));
            tvAddress.setText(userExtraInfo.getAddress());
        }

        {
            // "1" checks the dependent option, "2" the self-owned one, and any other value, null
            // included, checks the network-wide one. save maps these back to 1, 2 and 3.
            if ("1".equals(userExtraInfo.getDistrType())) {
                radioRely.setChecked(true);
            } else if ("2".equals(userExtraInfo.getDistrType())) {
                radioSelf.setChecked(true);
            } else {
                radioAll.setChecked(true);
            }
        }

        {
            // Loads the stored certificate into each view, with a fixed placeholder image.
            LoadImageUitl.loadRoundCornerImage(userExtraInfo.getCargoCert(), businessLicense, R.drawable.img_business_license);
            LoadImageUitl.loadRoundCornerImage(userExtraInfo.getHazardCert(), transportLicense, R.drawable.img_transport_license);
        }
    }


    public boolean check() {
        // Before inflation there is nothing to validate, so the form counts as valid.
        if (tvAddress == null) return true;
        if (!StringUtil.isListValidate(nameList) || !StringUtil.isListValidate(mobileList)) {
            ToastAction.toastShort("请添加紧急联系人");
            AnimatorUtils.shakeView(tvContacts);
            return false;
        }

        // fillView builds a bean only for a stored code, so this fails when neither a stored nor a
        // picked province or city exists.
        if (provinceBean==null&&cityBean==null) {
            ToastAction.toastShort("请选择所在城市");
            AnimatorUtils.shakeView(tvCity);
            return false;
        }
        return true;
        }

        //保存
    public boolean save(int type, List<UserExtraInfo.TruckTypeInner> truckTypeList,String proxyName) {
        // Returns false while uninflated or hidden, the same result as when nothing changed.
        if (tvAddress==null||getVisibility() != View.VISIBLE) {
            return false;
        }
        String oldInfoJson = null;
        String newInfoJson= null;
        UserExtraInfo oldInfo;
        if (userExtraInfo != null ) {
            // A clone is edited so the untouched userExtraInfo can be compared against it. Truck
            // lists are compared separately as JSON.
            oldInfo = userExtraInfo.clone();
            oldInfoJson = GsonHelper.toJson(userExtraInfo.getTruckTypeList());
            newInfoJson = GsonHelper.toJson(truckTypeList);
        } else {
            oldInfo = new UserExtraInfo();
        }
        String address = tvAddress.getText().toString();
        int distrType;
        // Reads the radio state in the order rely, self, else all, mirroring how fillView checks
        // them.
        if (radioRely.isChecked()) {
            distrType = 1;
        } else if (radioSelf.isChecked()) {
            distrType = 2;
        } else {
            distrType = 3;
        }
        oldInfo.setProvinceName(provinceBean == null ? null : provinceBean.getName());
        oldInfo.setProvinceCode(provinceBean == null ? null : provinceBean.getRegionId());
        oldInfo.setCityName(cityBean == null ? null : cityBean.getName());
        oldInfo.setCityCode(cityBean == null ? null : cityBean.getRegionId());
        oldInfo.setDistrictName(areaBean == null ? null : areaBean.getName());
        oldInfo.setDistrictCode(areaBean == null ? null : areaBean.getRegionId());
        oldInfo.setAddress(address);
        oldInfo.setDistrType(distrType +"");
        // A newly picked photo's local path wins. Otherwise the stored certificate value is
        // carried over.
        oldInfo.setCargoCert(businessLicenseFile == null ? (userExtraInfo == null ? null : userExtraInfo.getCargoCert()) : businessLicenseFile.getLocalPath());
        oldInfo.setHazardCert(transportLicenseFile == null ? (userExtraInfo == null ? null : userExtraInfo.getHazardCert()) : transportLicenseFile.getLocalPath());
        // Contacts are packed back pairwise by index, so mobileList must be at least as long as
        // nameList. Only the first three fit the three slots; slots two and three without a
        // contact are cleared.
        if (StringUtil.isListValidate(nameList)) {
            if (nameList.size() > 0) {
                oldInfo.setEmerContactOne(StringUtil.formatStr(",", new String[]{nameList.get(0), mobileList.get(0)}));
            }
            oldInfo.setEmerContactTwo(nameList.size() > 1
                    ? StringUtil.formatStr(",", new String[]{nameList.get(1), mobileList.get(1)}) : null);
            oldInfo.setEmerContactThree(nameList.size() > 2
                    ? StringUtil.formatStr(",", new String[]{nameList.get(2), mobileList.get(2)}) : null);
        }
        // This event fires before the change check, so it is reported even when save returns false
        // with nothing sent.
        BaseLogic.clickListener("MENU_000239");
        {
            // Skipped only when stored info existed, the merged copy equals it, the truck JSON
            // matches and no proxyName is given. A first save with no stored info always proceeds.
            if (userExtraInfo != null && userExtraInfo.equals(oldInfo)
                && TextUtils.equals(oldInfoJson,newInfoJson)&&StringUtil.isEmpty(proxyName)) {
                return false;
            }
        }
        String truckTypes = null;
        String truckLengths = null;
        String truckNumbers = null;
        String truckIds = null;
        // Each truck field is flattened into its own comma-joined string, aligned by index. For
        // example, trucks of type A and B give truckTypes "A,B", and their ids give truckIds in
        // the same order.
        if (StringUtil.isListValidate(truckTypeList)){
            String [] truckTypeArr = new String[truckTypeList.size()];
            String [] truckSizeArr = new String[truckTypeList.size()];
            String [] truckNumberArr = new String[truckTypeList.size()];
            String [] truckIdArr = new String[truckTypeList.size()];
            for (int i = 0;i<truckTypeList.size();i++) {
                UserExtraInfo.TruckTypeInner truckTypeInner = truckTypeList.get(i);
                truckSizeArr[i] = truckTypeInner.getTruckSize();
                truckTypeArr[i] = truckTypeInner.getTruckType();
                truckNumberArr[i] = truckTypeInner.getTruckNumber()+"";
                truckIdArr[i] = truckTypeInner.getId()+"";
            }
            truckTypes = StringUtil.formatStr(",",truckTypeArr);
            truckLengths = StringUtil.formatStr(",",truckSizeArr);
            truckNumbers = StringUtil.formatStr(",",truckNumberArr);
            truckIds = StringUtil.formatStr(",",truckIdArr);
        }
        // The raw lists, beans and file fields are sent, not oldInfo, which serves only for change
        // detection.
        UserLogic.getInstance().authCompany(type, nameList, mobileList, distrType, provinceBean, cityBean, areaBean, address, businessLicenseFile, transportLicenseFile
                , userExtraInfo!=null?String.valueOf(userExtraInfo.getId()):null,truckTypes,truckLengths,truckIds,proxyName,truckNumbers);
        return true;
    }


    /**
     * Implemented by the host to open contact selection, whose result is expected back through
     * onActivityResult.
     */
    public interface Callback{
        void showContact(ArrayList<String> nameList, ArrayList<String> mobileList);
    }
}
