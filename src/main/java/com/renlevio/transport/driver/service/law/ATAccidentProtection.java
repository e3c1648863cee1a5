/*
 * Shows an accident rights-protection form where a driver enters contact details, time, place,
 * parties, losses, insurance, hospital treatment, diagnosis material, a request and up to five
 * photos, then submits it through SerLogic.addAccident. On opening, initView binds the views and
 * wires the listeners, and initData pre-fills name, phone, today's date and the last known
 * location and starts fetching the hotline number. commit checks the fields from top to bottom,
 * stopping at the first gap with a toast, a shake and a scroll to that field. The outcome arrives
 * in onReceiverNotify, which closes the screen on success.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 事故维权
 *
 */
public class ATAccidentProtection extends BaseActivity {

    private NestedScrollView scrollView;
    private Banner banner;
    private ShapeEditText inputName;
    private ShapeEditText inputMobile;
    private ShapeTextView inputDate;
    private ShapeTextView inputCity;
    private ShapeEditText inputAddress;
    private EditText inputDesc;
    private TextView tvDescCount;

    private RadioGroup groupPerson;
    private RadioButton radioCarAndPerson;
    private RadioButton radioCar;
    private AppCompatCheckBox box11;
    private AppCompatCheckBox box12;

    private AppCompatCheckBox box21;
    private AppCompatCheckBox box22;
    private AppCompatCheckBox box23;
    private AppCompatCheckBox box24;
    private ShapeEditText inputCompanyName;

    private RadioGroup groupHospital;
    private RadioButton radioHospitalYes;
    private RadioButton radioHospitalNo;

    private AppCompatCheckBox box31;
    private AppCompatCheckBox box32;
    private AppCompatCheckBox box33;

    private EditText inputRemark;
    private TextView tvRemarkCount;
    private SelectPhotoRecyclerView listView;

    /**
     * Built on the first tap of inputCity and then reused, so later taps reopen the same dialog
     * instead of creating a new one.
     */
    private BottomSelectCityDialog.Builder selectCityDialog;
    /**
     * Province, city and area share one state: initData sets them from the last location, the city
     * dialog overwrites all three, and commit sends them. commit rejects the form only when
     * proBean is null.
     */
    private CityBean proBean;
    private CityBean cityBean;
    private CityBean areaBean;

    private TextView textView;

    /**
     * Hotline number for the call button, filled by getMobile's callback. It stays null until that
     * request succeeds, so an early tap on btnCall finds it empty.
     */
    private String mobile;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_accident_protection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        banner.addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getContext()));

        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        inputDate = findViewById(R.id.inputDate);
        inputCity = findViewById(R.id.inputCity);
        inputAddress = findViewById(R.id.inputAddress);
        inputDesc = findViewById(R.id.inputDesc);
        tvDescCount = findViewById(R.id.tvDescCount);
        groupPerson = findViewById(R.id.groupPerson);
        radioCarAndPerson = findViewById(R.id.radioCarAndPerson);
        radioCar = findViewById(R.id.radioCar);
        box11 = findViewById(R.id.box11);
        box12 = findViewById(R.id.box12);
        box21 = findViewById(R.id.box21);
        box22 = findViewById(R.id.box22);
        box23 = findViewById(R.id.box23);
        box24 = findViewById(R.id.box24);
        inputCompanyName = findViewById(R.id.inputCompanyName);
        groupHospital = findViewById(R.id.groupHospital);
        radioHospitalYes = findViewById(R.id.radioHospitalYes);
        radioHospitalNo = findViewById(R.id.radioHospitalNo);
        box31 = findViewById(R.id.box31);
        box32 = findViewById(R.id.box32);
        box33 = findViewById(R.id.box33);
        inputRemark = findViewById(R.id.inputRemark);
        tvRemarkCount = findViewById(R.id.tvRemarkCount);

        listView = findViewById(R.id.listView);
        // Caps the photo picker at five images; their files are sent unchanged by commit through
        // getFileList.
        listView.setSelectMax(5);

        // Runs before textView is looked up, but every view it touches has already been bound
        // above.
        initListener();

        textView = findViewById(R.id.textView);

        SpannableString spannableString = new SpannableString("上传资料（处罚决定书、事故认定书、保险单、诊断证明等）");
        // The hint is the tail of the same literal, so indexOf always finds it. "上传资料" is four
        // characters, so lineIndex is 4 and every span below covers 4 to 27, the 23-character
        // bracketed part, leaving only the title in default style.
        int lineIndex = spannableString.toString().indexOf("（处罚决定书、事故认定书、保险单、诊断证明等）");

        ForegroundColorSpan sizeSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getMyAppContext(),com.renlevio.transport.base.R.color.common_accent_color));
        spannableString.setSpan(sizeSpan, lineIndex, lineIndex + "（处罚决定书、事故认定书、保险单、诊断证明等）".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The true flag makes 12 a size in dp rather than pixels.
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(12,true);
        spannableString.setSpan(sizeSpan2, lineIndex, lineIndex + "（处罚决定书、事故认定书、保险单、诊断证明等）".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getMyAppContext(),R.color.ser_textcolor_hint));
        spannableString.setSpan(colorSpan, lineIndex, lineIndex + "（处罚决定书、事故认定书、保险单、诊断证明等）".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(spannableString);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Name and phone come from the saved user profile but stay editable, and commit reads
        // whatever the fields hold.
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());

        inputDate.setText(TimeUtil.getCurrentTime("yyyy-MM-dd"));

        proBean = LocationUtils.getLastProvince();
        cityBean = LocationUtils.getLastCity();
        areaBean = LocationUtils.getLastArea();

        // Any level that is null is passed as null to formatStr, which joins the names with spaces
        // for display.
        inputCity.setText(StringUtil.formatStr(" ",
                proBean == null ? null:proBean.getName(),
                cityBean == null ? null:cityBean.getName(),areaBean == null ? null: areaBean.getName()));

        List<Integer> bannerList = new ArrayList<>();
        bannerList.add(R.drawable.ser_banner_accident);

        banner.setAdapter(new BannerImageAdapter<Integer>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                //图片加载自己实现
                Glide.with(holder.imageView)
                        .load(data)
                        .into(holder.imageView);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });

        // Starts the hotline request early so the number is usually ready before the call button
        // is pressed.
        getMobile();

        BaseLogic.clickListener("MENU_000309");
    }

    /**
     * Asks the service for the hotline under the key AccidentRights. Only the success callback is
     * handled, so a failed request leaves mobile unchanged and the next btnCall tap tries again.
     */
    void getMobile(){
        new SerLogic().getServicePhone("AccidentRights", new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String object, Object arg) {
                ATAccidentProtection.this.mobile = object;
            }
        });
    }

    void initListener(){
        findViewById(R.id.btnCall).setOnClickListener(v -> {
            // With no number yet, the tap only restarts the fetch and does not dial; the user has
            // to tap again once the callback has stored a number.
            if(StringUtil.isEmpty(mobile)){
                getMobile();
                return;
            }
            AndroidUtil.showDial(ATAccidentProtection.this,mobile);
        });

        inputDesc.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the running length against 500, e.g. 37 characters gives "37/500". This
                // field is optional: commit sends its text without checking it.
                tvDescCount.setText(String.format("%s/500",s.length()+""));
            }
        });

        findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());

        inputCity.setOnClickListener(v -> {
            // The selection listener replaces all three beans at once and redraws the label the
            // same way initData does.
            if(selectCityDialog == null){
                selectCityDialog = new BottomSelectCityDialog.Builder(ATAccidentProtection.this)
                        .setAreaNoNull(true)
                        .setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                            @Override
                            public void onAddressSelected(CityBean pro, CityBean city, CityBean area) {
                                proBean = pro;
                                cityBean = city;
                                areaBean = area;

                                inputCity.setText(StringUtil.formatStr(" ",
                                        proBean == null ? null:proBean.getName(),
                                        cityBean == null ? null:cityBean.getName(),areaBean == null ? null: areaBean.getName()));
                            }
                        });
            }
            selectCityDialog.show();
        });

        inputDate.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            new SelectDateDialog.Builder(ATAccidentProtection.this)
                    .setTitleText("事发时间")
                    .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(),DateEntity.today())
                    .setOnDatePickedListener(new OnDatePickedListener() {
                        @Override
                        public void onDatePicked(int year, int month, int day) {
                            // Starts from the current instant and replaces only year, month and
                            // day; the time fields keep their current values, and only the date
                            // survives the yyyy-MM-dd format.
                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.YEAR, year);
                            cal.set(Calendar.MONTH, month);
                            cal.set(Calendar.DAY_OF_MONTH, day);
                            inputDate.setText(TimeUtil.formatTime(cal.getTimeInMillis(),"yyyy-MM-dd"));
                        }
                    })
                    .show();
        });

        inputRemark.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Same counter as the description, but this text is the request that commit
                // requires.
                tvRemarkCount.setText(String.format("%s/500",s.length()+""));
            }
        });
    }

    void commit(){
        // Returns early on a fast repeated tap so a double press cannot send the form twice.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Hides the keyboard first so the scroll and shake on a failed field stay visible.
        hideKeyboard(ATAccidentProtection.this);

        String name = inputName.getText().toString();
        if(isEmtpy(name,"请输入姓名")){
            AnimatorUtils.shakeView(inputName);
            scrollToTargetView(inputName);
            return;
        }

        // This local holds the user's own number and hides the hotline field of the same name for
        // the rest of the method.
        String mobile = inputMobile.getText().toString();
        if(isEmtpy(mobile,"请输入收手机号码")){
            AnimatorUtils.shakeView(inputMobile);
            scrollToTargetView(inputMobile);
            return;
        }

        if(!StringUtil.isPhoneNumber(mobile)){
            toastShort("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }

        String date = inputDate.getText().toString();
        if(isEmtpy(date,"请选择事发时间")){
            AnimatorUtils.shakeView(inputDate);
            scrollToTargetView(findViewById(R.id.viewDate));
            return;
        }

        if(proBean == null){
            toastSystem("请选择事发地点");
            AnimatorUtils.shakeView(inputCity);
            scrollToTargetView(findViewById(R.id.viewCity));
            return;
        }

        String accidentPlace = inputAddress.getText().toString();
        // The field's hint doubles as the toast text, so the prompt always matches what the field
        // asks for.
        if(isEmtpy(accidentPlace, inputAddress.getHint().toString())){
            scrollToTargetView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(inputAddress);
            return;
        }


        // Stays null when neither radio button is checked, which isEmtpy then reports. radioCar
        // maps to "2" and radioCarAndPerson to "1".
        String parties = null;

        if(radioCar.isChecked()){
            parties = "2";
        }
        if(radioCarAndPerson.isChecked()){
            parties = "1";
        }

        if(isEmtpy(parties,"请选择事故双方")){
            scrollToTargetView(findViewById(R.id.viewBoth));
            AnimatorUtils.shakeView(groupPerson);
            return;
        }

        // Each checked box adds its code in box order, so box11 plus box12 gives "1" then "2",
        // which are then joined with commas for the request.
        List<String> loss = new ArrayList<>(2);
        if(box11.isChecked()){
            loss.add("1");
        }
        if(box12.isChecked()){
            loss.add("2");
        }

        if(!StringUtil.isListValidate(loss)){
            toastSystem("请选择伤亡及财产损失情况");
            scrollToTargetView(findViewById(R.id.viewLoss));
            AnimatorUtils.shakeView(findViewById(R.id.viewLoss));
            return;
        }

        List<String> insuranceList = new ArrayList<>(5);
        if(box21.isChecked()){
            insuranceList.add("1");
        }
        if(box22.isChecked()){
            insuranceList.add("2");
        }
        if(box23.isChecked()){
            insuranceList.add("3");
        }
        if(box24.isChecked()){
            insuranceList.add("4");
        }
        if(insuranceList.isEmpty()){
            toastSystem("请选择保险情况");
            scrollToTargetView(findViewById(R.id.viewInsure));
            AnimatorUtils.shakeView(findViewById(R.id.viewInsure));
            return;
        }

        // Insurance company is optional and is sent as typed, even when empty.
        String insuranceCompany = inputCompanyName.getText().toString();

        // Follows the same pattern as parties: "1" for yes, "2" for no, null when unanswered.
        String hospital = null;
        if(radioHospitalYes.isChecked()){
            hospital = "1";
        }

        if(radioHospitalNo.isChecked()){
            hospital = "2";
        }
        if(isEmtpy(hospital,"请选择是否入院治疗")){
            AnimatorUtils.shakeView(findViewById(R.id.viewHospital));
            scrollToTargetView(findViewById(R.id.viewHospital));
            return;
        }

        List<String> prooList = new ArrayList<>();
        if(box31.isChecked()){
            prooList.add("1");
        }
        if(box32.isChecked()){
            prooList.add("2");
        }
        if(box33.isChecked()){
            prooList.add("3");
        }

        if(!StringUtil.isListValidate(prooList)){
            toastSystem("请选择诊断材料");
            scrollToTargetView(findViewById(R.id.viewDiagnosisProve));
            AnimatorUtils.shakeView(findViewById(R.id.viewDiagnosisProve));
            return;
        }

        String desc = inputRemark.getText().toString();
        if(isEmtpy(desc,"请输入您的诉求")){
            scrollToTargetView(inputRemark);
            AnimatorUtils.shakeView(inputRemark);
            return;
        }

        // The progress dialog opened here is closed in onReceiverNotify on success or on codes 3
        // and 4. The plain-text description and the required request go as separate arguments.
        showDialog();
        new SerLogic().addAccident(multiAction(Actions.Service.ACTION_ADD_POST),name,mobile,date,
                proBean,cityBean,areaBean,accidentPlace,inputDesc.getText().toString(),parties,StringUtil.formatStr(",",loss),
                StringUtil.formatStr(",",insuranceList),insuranceCompany,hospital,StringUtil.formatStr(",",prooList),
                desc,listView.getFileList());
    }

    /**
     * Works out the view's offset inside the scroll content by adding each ancestor's top until
     * scrollView is reached. For example, a field at top 40 in a block at top 300 scrolls to 340.
     * The view must sit inside scrollView and be laid out, or the loop never meets it.
     */
    void scrollToTargetView(View view) {
        int top = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != scrollView){
            top += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, top);
    }

    /**
     * Returns true and shows text as a toast when param is null or empty. Callers use true to stop
     * commit.
     */
    boolean isEmtpy(String param,String text){
        if(StringUtil.isEmpty(param)){
            toastSystem(text);
            return true;
        }

        return false;
    }

    /**
     * Code 0 is success and only finishes the screen for ACTION_ADD_POST. Codes 3 and 4 close the
     * progress dialog and show the message. Any other code leaves the dialog open.
     */
    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        // Success is matched against ACTION_ADD_POST, the action commit passes through
        // multiAction.
        if(code == 0){
            if(action == Actions.Service.ACTION_ADD_POST){
                hideDialog();
                toastSuccess("提交成功");
                finish();
            }
        }else if(code == 3 || code == 4){
            hideDialog();
            toast(object);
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
