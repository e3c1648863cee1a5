/*
 * Collects a request for an enterprise legal counselor and posts it to the server. initView binds
 * the views and wires their listeners. initData pre-fills the name and phone from the stored user,
 * the region from the last known location and a one-image banner, then fetches a service phone
 * number for the call button. Choices made in bottom-sheet dialogs are kept as the text of the
 * tapped views, and the speed and years choices are also kept as codes in the view tags. commit
 * reads the views back, stops at the first invalid field by scrolling to it and shaking it, then
 * sends the request; onReceiverNotify closes the progress dialog and finishes the screen on
 * success.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description:我要找企业法律顾问</p>
 */
public class ATBusinessDoctor extends BaseActivity {

    private Banner banner;
    private NestedScrollView scrollView;
    private InputItemView inputName;
    private InputItemView inputMobile;
    private ShapeTextView inputIndustry;
    private ShapeTextView inputCity;
    private ShapeEditText inputAddress;
    private ShapeTextView inputSpeed;
    private ShapeTextView inputYears;
    private InputItemView inputMoney;
    private EditText inputDesc;
    private TextView tvDescCount;
    private Button btnConfirm;
    private TextView btnCall;

    /**
     * The chosen province, city and area. They start from the last located region and are replaced
     * together by the city dialog; any of them may be null, and commit requires only the province.
     */
    private CityBean proBean;
    private CityBean cityBean;
    private CityBean areaBean;

    /**
     * Built on the first tap of the region field and reused, so later taps reopen the same
     * builder.
     */
    private BottomSelectCityDialog.Builder selectCityDialog;

    /**
     * Service hotline returned by the server. It stays null until getMobile succeeds, and it is
     * not the contact phone that commit reads into a local variable of the same name.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        // Only the action from uiAction() is observed; request results come back through
        // onReceiverNotify.
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_business_doctor;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        banner = findViewById(R.id.banner);
        // Ties banner playback to this activity's lifecycle.
        banner.addBannerLifecycleObserver(this);
        scrollView = findViewById(R.id.scrollView);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        inputIndustry = findViewById(R.id.inputIndustry);
        inputCity = findViewById(R.id.inputCity);
        inputAddress = findViewById(R.id.inputAddress);
        inputSpeed = findViewById(R.id.inputSpeed);
        inputYears = findViewById(R.id.inputYears);
        inputMoney = findViewById(R.id.inputMoney);
        inputDesc = findViewById(R.id.inputDesc);
        tvDescCount = findViewById(R.id.tvDescCount);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCall = findViewById(R.id.btnCall);

        // Must run after every findViewById above, because it attaches listeners to these fields
        // right away.
        initListener();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());

        proBean = LocationUtils.getLastProvince();
        cityBean = LocationUtils.getLastCity();
        areaBean = LocationUtils.getLastArea();
        // Names are joined with a space, and a null is passed for each missing level, so a user
        // with no located region sees no place names here.
        inputCity.setText(StringUtil.formatStr(" ", proBean == null ? null : proBean.getName(),
                cityBean == null ? null : cityBean.getName(),
                areaBean == null ? null : areaBean.getName()));

        // The banner holds one local drawable, and Glide loads it by resource id.
        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.ser_banner_counselor);
        banner.setAdapter(new BannerImageAdapter<Integer>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer drawable, int position, int size) {
                Glide.with(holder.imageView).load(drawable).into(holder.imageView);
            }
        });
        // Taps on the banner do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
            }
        });

        // Fetched early so the call button usually has a number ready by the time it is tapped.
        getMobile();
    }

    /**
     * Runs asynchronously. Only a success callback writes mobile, so a failed request leaves the
     * previous value, or null, in place.
     */
    void getMobile() {
        new SerLogic().getServicePhone("Counselor", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object params) {
                mobile = data;
            }
        });
    }

    void initListener() {
        // With no number yet, a tap starts a new fetch instead of dialing, and the user has to tap
        // again once it arrives.
        btnCall.setOnClickListener(v -> {
            if (StringUtil.isEmpty(mobile)) {
                getMobile();
                return;
            }
            AndroidUtil.showDial(ATBusinessDoctor.this, mobile);
        });


        inputDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 500, for example 37 characters gives "37/500";
                // the count is only displayed and is not enforced here.
                tvDescCount.setText(String.format("%s/500", s.length() + ""));
            }
        });

        inputCity.setOnClickListener(v -> {
            if (selectCityDialog == null) {
                selectCityDialog = new BottomSelectCityDialog.Builder(getContext())
                        .setAreaNoNull(true)
                        .setSelectedListener((proinceArg, cityArg, areaArg) -> {
                            // All three values are overwritten, including any null the dialog
                            // passes, and the label is rebuilt the same way as in initData.
                            this.proBean = proinceArg;
                            this.cityBean = cityArg;
                            this.areaBean = areaArg;
                            inputCity.setText(StringUtil.formatStr(" ", proBean == null ? null : proBean.getName(),
                                    cityBean == null ? null : cityBean.getName(),
                                    areaBean == null ? null : areaBean.getName()));
                        });
            }
            selectCityDialog.show();
        });

        inputIndustry.setOnClickListener(v -> {
            // Only the label is stored for industry, and commit sends that text as beIndustry.
            String[] sites = new String[]{"交通运输", "矿产资源", "生产制造", "医疗行业", "房地产", "金融行业", "保险行业", "其他行业"};
            new BottomSelecctDialog.Builder<>(getContext())
                    .setDate(Arrays.asList(sites))
                    .setListener(new BottomSelecctDialog.OnListener() {
                        @Override
                        public String getText(int position) {
                            return sites[position];
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position) {
                            dialog.dismiss();
                            inputIndustry.setText(sites[position]);
                        }
                    }).show();
        });

        inputSpeed.setOnClickListener(v -> {
            List<String> titles = new ArrayList<>(6);
            titles.add("3分钟内");
            titles.add("10分钟内");
            titles.add("30分钟内");
            titles.add("60分钟内");
            titles.add("24小时内");
            titles.add("48小时内");
            new BottomSelecctDialog.Builder<>(ATBusinessDoctor.this)
                    .setDate(titles)
                    .setListener(new BottomSelecctDialog.OnListener() {
                        @Override
                        public String getText(int position) {

                            return titles.get(position);
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position) {
                            inputSpeed.setText(titles.get(position));
                            // the speed code sent to the server starts at 1
                            inputSpeed.setTag(String.valueOf(position + 1));
                        }
                    }).show();
        });

        inputYears.setOnClickListener(v -> {
            String[] sites = new String[]{"年限无要求专业优先", "1年以上", "3年以上", "5年以上"};
            new BottomSelecctDialog.Builder<>(ATBusinessDoctor.this)
                    .setDate(Arrays.asList(sites))
                    .setListener(new BottomSelecctDialog.OnListener() {
                        @Override
                        public String getText(int position) {
                            return sites[position];
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position) {
                            inputYears.setText(sites[position]);
                            // This tag is zero-based, so the first option gives "0". That is still
                            // a non-empty string, so it passes the lawAge check in commit.
                            inputYears.setTag(String.valueOf(position));
                        }
                    }).show();
        });

        btnConfirm.setOnClickListener(v -> commit());
    }

    private void commit() {
        // Drops a tap that comes too soon after the previous one, so a double tap does not send
        // the request twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        hideKeyboard(this);
        String contacts = inputName.getText();
        String mobile = inputMobile.getText();
        String industry = inputIndustry.getText().toString();
        String address = inputAddress.getText().toString();
        // A null tag means nothing was chosen. responseSpeed is never validated and is added with
        // addParamNotNull, so it is simply left out of the request.
        String responseSpeed = inputSpeed.getTag() == null ? null : inputSpeed.getTag().toString();
        String lawAge = inputYears.getTag() == null ? null : inputYears.getTag().toString();

        // Fields are checked in screen order: name, phone, phone format, industry, region,
        // address, years, expertise, counselor type, then cost. Each failure returns at once, so
        // only the first problem is reported.
        if (isEmtpy(contacts, "请输入姓名", inputName)) {
            return;
        }
        if (isEmtpy(mobile, "请输入手机号码", inputMobile)) {
            return;
        }
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastShort("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        // The field's hint doubles as the error message, and the scroll target is the enclosing
        // row rather than the text view.
        if (isEmtpy(industry, inputIndustry.getHint().toString(), findViewById(R.id.viewIndustry))) {
            return;
        }
        if (proBean == null) {
            toastSystem("请选择所属地区");
            scrollToTargetView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(inputCity);
            return;
        }
        // The view is passed as null so isEmtpy only shows the message; scrolling to the region
        // row and shaking the address field are done here instead.
        if (isEmtpy(address, inputAddress.getHint().toString(), null)) {
            scrollToTargetView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(inputAddress);
            return;
        }
        // Reads the tag, not the label, so only a selection made in the dialog counts.
        if (isEmtpy(lawAge, "请选择法律功底", null)) {
            scrollToTargetView(findViewById(R.id.viewYears));
            AnimatorUtils.shakeView(inputYears);
            return;
        }

        // Only direct CheckBox children of the layout are scanned, and their labels become the
        // values sent; a check box nested deeper would be missed.
        List<String> proficientScopes = new ArrayList<>();
        ViewGroup proficientScopeLayout = findViewById(R.id.proficientScopeLayout);
        for (int i = 0; i < proficientScopeLayout.getChildCount(); i++) {
            View view = proficientScopeLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    proficientScopes.add(checkBox.getText().toString());
                }
            }
        }
        // At least one expertise area must be checked.
        if (!StringUtil.isListValidate(proficientScopes)) {
            toastSystem("请选择精专领域");
            scrollToTargetView(findViewById(R.id.viewProficientScope));
            AnimatorUtils.shakeView(findViewById(R.id.viewProficientScope));
            return;
        }
        List<String> counselorTypes = new ArrayList<>();
        ViewGroup counselorTypeLayout = findViewById(R.id.counselorTypeLayout);
        for (int i = 0; i < counselorTypeLayout.getChildCount(); i++) {
            View view = counselorTypeLayout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    counselorTypes.add(checkBox.getText().toString());
                }
            }
        }
        if (!StringUtil.isListValidate(counselorTypes)) {
            toastSystem("请选择您需要的顾问类型");
            scrollToTargetView(findViewById(R.id.viewCounselorType));
            AnimatorUtils.shakeView(findViewById(R.id.viewCounselorType));
            return;
        }
        String expectMont = inputMoney.getText();
        // Empty text is rejected first; the zero check below then rejects text that parses to 0,
        // and text that falls back to the 0 default.
        if (isEmtpy(expectMont, inputMoney.getHintText(), inputMoney)) {
            return;
        }
        double money = StringUtil.parseDouble(inputMoney.getText(), 0d);
        if (money == 0) {
            toastSystem("期望费用不能为0！");
            scrollToTargetView(inputMoney);
            AnimatorUtils.shakeView(inputMoney);
            return;
        }
        // The progress dialog shown here is hidden in onReceiverNotify.
        showDialog();

        // the amount is sent in hundredths
        expectMont = StringUtil.formatMoney(StringUtil.parseDouble(expectMont, 0d) * 100);
        // userIdentity is always "0". The two check-box lists are joined with commas, and region
        // parts go through addParamNotNull, so a missing city or area is left out instead of being
        // sent empty. The remark may be empty.
        HttpParams params = new HttpParams()
                .addParam("userId", SpUtils.getUserInfo().getId())
                .addParam("userIdentity", "0")
                .addParam("personName", contacts)
                .addParam("cellphone", mobile)
                .addParam("beIndustry", industry)
                .addParamNotNull("provinceName", proBean == null ? null : proBean.getName())
                .addParamNotNull("provinceCode", proBean == null ? null : proBean.getRegionId())
                .addParamNotNull("cityName", cityBean == null ? null : cityBean.getName())
                .addParamNotNull("cityCode", cityBean == null ? null : cityBean.getRegionId())
                .addParamNotNull("areaName", areaBean == null ? null : areaBean.getName())
                .addParamNotNull("areaCode", areaBean == null ? null : areaBean.getRegionId())
                .addParam("address", address)
                .addParamNotNull("responseSpeed", responseSpeed)
                .addParam("lawAge", lawAge)
                .addParam("counselorType", StringUtil.formatStr(",", counselorTypes))
                .addParam("proficientScope", StringUtil.formatStr(",", proficientScopes))
                .addParam("costExpect", expectMont)
                .addParam("remark", inputDesc.getText().toString());
        // The request is tagged with ACTION_ADD_POST through multiAction, and onReceiverNotify
        // checks for that action before it finishes the screen.
        new SerLogic().addBusinessDoctor(multiAction(Actions.Service.ACTION_ADD_POST), params);
    }

    /**
     * Returns true after showing the tip, and callers must return right away. A null view skips
     * the scroll and the shake.
     */
    boolean isEmtpy(String str, String tips, View view) {
        if (StringUtil.isEmpty(str)) {
            toastSystem(tips);
            if (view != null) {
                scrollToTargetView(view);
                AnimatorUtils.shakeView(view);
            }
            return true;
        }
        return false;
    }

    // Adds up the view's offsets within each parent until the scroll view, then scrolls there.
    void scrollToTargetView(View view) {
        // For example, a field at top 40 inside a row at top 300, placed directly in the scroll
        // view, scrolls to 340. The view must sit inside scrollView, because the loop follows
        // parents until it reaches it.
        int totalHeight = view.getTop();
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        while (viewGroup != scrollView) {
            totalHeight += viewGroup.getTop();
            viewGroup = (ViewGroup) viewGroup.getParent();
        }
        scrollView.scrollTo(0,totalHeight);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int type) {
        // Type 0 closes the screen only for the submit action. Types 3 and 4 both hide the
        // progress dialog and show data as a toast, and any other type is ignored.
        switch (type) {
            case 0: {
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            }
            case 3:
            case 4: {
                hideDialog();
                toast(data);
                break;
            }
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }
}
