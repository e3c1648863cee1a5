/*
 * Runs a house-purchase form: it collects name, mobile, project, region, address, purchase and
 * payment dates, amount paid, two either/or choices and a person count, then submits them through
 * SerLogic. initView binds the views and wires the listeners. initData prefills the name and
 * mobile from the stored user, fills the region from the last located province, city and area, and
 * sets a one-image banner. commit checks the fields top to bottom and stops at the first bad one,
 * scrolling to it and shaking it. A valid form shows a dialog and calls addHouseUnFinished tagged
 * ACTION_ADD_POST; onReceiverNotify closes that dialog when the reply arrives.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.SerLogic;
import com.renlevio.transport.driver.service.widgets.InputItemView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentHouseLeft extends BaseFragment {
    private NestedScrollView scrollView;
    private Banner banner;
    private InputItemView inputName;
    private InputItemView inputMobile;
    private InputItemView inputPlacesName;
    private ShapeTextView inputCity;
    /**
     * Region levels, set by initData from the last location and replaced by the city dialog. Each
     * may be null, and commit requires only proBean.
     */
    private CityBean proBean, cityBean, areaBean;
    private ShapeEditText inputAddress;
    private ShapeTextView inputDate;
    private ShapeTextView inputDatePay;
    private InputItemView inputMoney;
    private RadioGroup group1;
    private RadioButton radioYes1, radioNo1;
    private RadioGroup group2;
    private RadioButton radio1, radio2;
    private InputItemView inputPersonCount;
    /**
     * Built lazily on the first tap of inputCity and reused afterwards, so later taps reopen the
     * same dialog with the same listener.
     */
    private BottomSelectCityDialog.Builder selectCityDialog;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_fragment_house_left;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        banner = findViewById(R.id.banner);
        // Ties the banner to this fragment's lifecycle, so it follows the fragment's start and
        // stop.
        banner.addBannerLifecycleObserver(this);
        inputName = findViewById(R.id.inputName);
        inputMobile = findViewById(R.id.inputMobile);
        inputPlacesName = findViewById(R.id.inputPlacesName);
        inputCity = findViewById(R.id.inputCity);
        inputAddress = findViewById(R.id.inputAddress);
        inputDate = findViewById(R.id.inputDate);
        inputDatePay = findViewById(R.id.inputDatePay);
        inputMoney = findViewById(R.id.inputMoney);
        group1 = findViewById(R.id.group1);
        radioYes1 = findViewById(R.id.radioYes1);
        radioNo1 = findViewById(R.id.radioNo1);
        group2 = findViewById(R.id.group2);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        inputPersonCount = findViewById(R.id.inputPersonCount);
        // Runs after every findViewById above, because the listeners use inputCity, inputDate and
        // inputDatePay directly.
        initListener();
    }

    @Override
    protected void initData() {
        inputName.setText(SpUtils.getUserInfo().getRealName());
        inputMobile.setText(SpUtils.getUserInfo().getCellphone());
        proBean = LocationUtils.getLastProvince();
        cityBean = LocationUtils.getLastCity();
        areaBean = LocationUtils.getLastArea();
        // A missing level is passed as null instead of being dereferenced, so a partial location
        // such as a province only still fills the field.
        inputCity.setText(StringUtil.formatStr(" ", proBean == null ? null : proBean.getName(),
                cityBean == null ? null : cityBean.getName(),
                areaBean == null ? null : areaBean.getName()));
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.ser_banner_house_left);
        // The banner items are drawable resource ids, and Glide loads each id straight into the
        // holder's ImageView.
        banner.setAdapter(new BannerImageAdapter<Integer>(data) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
                                       @Override
                                       public void OnBannerClick(Object data, int position) {
                                       }
                                   }
        );
    }

    /**
     * Returns true after showing toastString when value is empty. A null targetView skips the
     * scroll and shake, so callers can scroll to an enclosing section and shake a different view,
     * as the address and date checks do.
     */
    boolean isEmtpy(String value, String toastString, View targetView) {
        if (StringUtil.isEmpty(value)) {
            toastSystem(toastString);
            if (targetView != null) {
                scrollToTargetView(targetView);
                AnimatorUtils.shakeView(targetView);
            }
            return true;
        }
        return false;
    }

    void scrollToTargetView(View view) {
        // Adds the view's top to each ancestor's top until scrollView is reached. For example, a
        // view at top 20 inside a container at top 300, which is a direct child of scrollView,
        // gives scrollY 320. The view must sit inside scrollView.
        int scrollY = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != scrollView) {
            scrollY += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        scrollView.scrollTo(0, scrollY);
    }

    void initListener() {
        // The confirm button only triggers commit; all validation happens there.
        findViewById(R.id.btnConfirm).setOnClickListener(view -> commit());
        inputCity.setOnClickListener(view -> {
            if (selectCityDialog == null) {
                selectCityDialog = new BottomSelectCityDialog.Builder(getContext())
                        .setAreaNoNull(true)
                        .setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                            @Override
                            public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                                proBean = province;
                                cityBean = city;
                                areaBean = area;
                                inputCity.setText(StringUtil.formatStr(" ", proBean == null ? null : proBean.getName(),
                                        cityBean == null ? null : cityBean.getName(),
                                        areaBean == null ? null : areaBean.getName()));
                            }
                        });
            }
            selectCityDialog.show();
        });
        // Both date fields share selectDate, which writes the picked date back into the field that
        // was tapped.
        inputDate.setOnClickListener(view -> selectDate(inputDate, "购房时间"));
        inputDatePay.setOnClickListener(view -> selectDate(inputDatePay, "交款时间"));
    }

    private void commit() {
        // Drops rapid repeat taps so a single submit cannot send two requests.
        if (AndroidUtil.isFastDoubleClick()) return;
        hideKeyboard(getAttachActivity());
        String userName = inputName.getText();
        String mobile = inputMobile.getText();
        if (isEmtpy(userName, "请输入姓名", inputName)) return;
        if (isEmtpy(mobile, "请输入手机号码", inputMobile)) return;
        // The format check runs only after the empty check has passed, so an empty mobile gets the
        // "enter" toast rather than the "invalid" one.
        if (!StringUtil.isPhoneNumber(mobile)) {
            toastSystem("请正确输入手机号码!");
            scrollToTargetView(inputMobile);
            AnimatorUtils.shakeView(inputMobile);
            return;
        }
        String projectName = inputPlacesName.getText();
        // The field's hint text doubles as the error toast.
        if (isEmtpy(projectName, inputPlacesName.getHintText(), inputPlacesName)) return;
        if (proBean == null) {
            toastSystem("请选择所在地区");
            // Scrolls to the enclosing viewCity section but shakes the text field itself.
            scrollToTargetView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(inputCity);
            return;
        }
        String address = inputAddress.getText().toString();
        String inputAddressHint = inputAddress.getHint().toString();
        // Passes a null target so isEmtpy only toasts. The address shares the viewCity section, so
        // that section is scrolled to.
        if (isEmtpy(address, inputAddressHint, null)) {
            scrollToTargetView(findViewById(R.id.viewCity));
            AnimatorUtils.shakeView(inputAddress);
            return;
        }
        String buyTime = inputDate.getText().toString();
        if (isEmtpy(buyTime, inputDate.getHint().toString(), null)) {
            scrollToTargetView(findViewById(R.id.viewBuyDate));
            AnimatorUtils.shakeView(inputDate);
            return;
        }
        String payTime = inputDatePay.getText().toString();
        if (isEmtpy(payTime, inputDatePay.getHint().toString(), null)) {
            scrollToTargetView(findViewById(R.id.viewPayDate));
            AnimatorUtils.shakeView(inputDatePay);
            return;
        }
        if (isEmtpy(inputMoney.getText(), inputMoney.getHintText(), inputMoney))
            return;
        // parseDouble falls back to 0.0, so non-numeric text such as "abc" is rejected here along
        // with a literal 0.
        if (StringUtil.parseDouble(inputMoney.getText(), 0.0d) == 0.0d) {
            toastSystem("已交房款金额不能为0！");
            scrollToTargetView(inputMoney);
            AnimatorUtils.shakeView(inputMoney);
            return;
        }
        // The amount is scaled by 100 before formatting. For example, 1234.5 becomes 123450.0 and
        // is then passed to formatMoney.
        String moneyVal = StringUtil.formatMoney(StringUtil.parseDouble(inputMoney.getText(), 0.0d) * 100);
        String isBackMoney = null;
        // Yes maps to "0" and no maps to "1". If neither button is checked, the value stays null
        // and the check below rejects it.
        if (radioYes1.isChecked()) isBackMoney = "0";
        if (radioNo1.isChecked()) isBackMoney = "1";
        if (StringUtil.isEmpty(isBackMoney)) {
            toastSystem("请选择是否在还款");
            scrollToTargetView(findViewById(R.id.viewIsReturn));
            AnimatorUtils.shakeView(findViewById(R.id.group1));
            return;
        }
        String maintainAppeal = null;
        // Same pattern as group1: radio1 sends "0", radio2 sends "1", and nothing checked blocks
        // the submit.
        if (radio1.isChecked()) {
            maintainAppeal = "0";
        }
        if (radio2.isChecked()) {
            maintainAppeal = "1";
        }
        if (StringUtil.isEmpty(maintainAppeal)) {
            toastSystem("请选择维权诉求");
            scrollToTargetView(findViewById(R.id.viewAppeal));
            AnimatorUtils.shakeView(findViewById(R.id.group2));
            return;
        }
        String personCount = inputPersonCount.getText();
        if (isEmtpy(personCount, inputPersonCount.getHintText(), inputPersonCount)) {
            return;
        }

        // The progress dialog stays up until onReceiverNotify gets a reply code of 0, 3 or 4.
        showDialog();
        // Every value was checked above except cityBean and areaBean, which may still be null.
        new SerLogic().addHouseUnFinished(multiAction(Actions.Service.ACTION_ADD_POST), userName, mobile, projectName, proBean,
                cityBean, areaBean, inputAddress.getText().toString(), buyTime, payTime, moneyVal, isBackMoney, maintainAppeal, personCount);
    }

    void selectDate(TextView textView, String title) {
        // Allows dates from six years back up to today, with today preselected, so no future date
        // can be picked.
        new SelectDateDialog.Builder(getContext())
                .setRange(DateEntity.yearOnFuture(-6), DateEntity.today(), DateEntity.today())
                .setTitleText(title)
                .setOnDatePickedListener((year, month, day) -> {
                    // Starts from the current moment and overwrites only the year, month and day.
                    // The time of day stays in the millis, but the yyyy-MM-dd format drops it.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    textView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                })
                .show();
    }

    @Override
    public void onReceiverNotify(int action, Object t, int code) {
        // Codes 3 and 4 both hide the dialog and toast the payload. Code 0 acts only for
        // ACTION_ADD_POST, showing success and closing the screen. Any other code does nothing, so
        // the dialog stays up.
        switch (code) {
            case 3:
            case 4:
                hideDialog();
                toast(t);
                break;
            case 0:
                if (action == Actions.Service.ACTION_ADD_POST) {
                    hideDialog();
                    toastSuccess("提交成功");
                    finish();
                }
                break;
        }
    }
}
