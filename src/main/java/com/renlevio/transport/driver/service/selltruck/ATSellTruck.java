/*
 * Collects a driver's request to sell a truck and submits it in one call. The form has text
 * fields, pickers filled from server dictionaries, a fixed plate-colour list, a city picker, a
 * date picker, a yes/no radio and one photo. Each picker stores its choice in a field and shows
 * the label in its view. commit reads those fields and the text inputs, stops at the first missing
 * one, and sends everything through TrackQueryLogic.sellTruck. The brand list sits in a right-hand
 * drawer, is loaded on first use and is grouped by initial letter into BrandAdapter. The result
 * comes back through onReceiverNotify, which closes the screen on success.
 */
package com.renlevio.transport.driver.service.selltruck;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RegexEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.OptionDialog;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.TrackQueryLogic;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.tlz.indexrecyclerview.IndexRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ATSellTruck extends BaseActivity {

    /**
     * Shared by the dictionary lookups for brand, emission standard and insurance, and by the
     * final submit.
     */
    private TrackQueryLogic logic = new TrackQueryLogic();

    private NestedScrollView scrollView;

    private ShapeEditText etName;
    private RegexEditText etMobile;
    private ShapeTextView tvBrand;
    private ShapeTextView tvEmissionStandard;
    private ShapeTextView tvPlateType;
    private ShapeTextView tvAddress;
    private ShapeTextView tvDate;
    private RadioGroup radioRroup;
    private AppCompatRadioButton radioYes;
    private AppCompatRadioButton radioNo;
    private RegexEditText tvTruckSize;
    private ShapeTextView tvTruckType;
    private ShapeTextView tvTruckInsurance;
    private RegexEditText tvMileage;
    private RegexEditText tvPower;
    private AppCompatImageView imageView;

    // 品牌选择侧滑
    private DrawerLayout drawerLayout;
    private IndexRecyclerView listView;

    // 入参
    private BrandAdapter brandAdapter;
    /**
     * Each of these stays null or empty until its picker returns a choice; commit treats null as
     * "not chosen" and blocks the submit.
     */
    private DictBean brandBean;
    private DictBean emissionsBean;
    /**
     * Holds the PlateColor code rather than the visible label, because the code is what gets
     * submitted.
     */
    private String plateNumberType;
    private CityBean proBean;
    private CityBean cityBean;
    private CityBean areBean;
    private DictBean truckTypeBean;
    private DictBean insuranceBean;
    /**
     * The single chosen photo; picking again replaces it.
     */
    private AttachFileBean attachFileBean;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_sell_truck;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scrollView);
        drawerLayout = findViewById(R.id.drawerLayout);
        // Locked closed so a swipe cannot open the brand drawer; only the brand field's click
        // opens it, and a pick or the back key closes it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        tvBrand = findViewById(R.id.tvBrand);
        tvEmissionStandard = findViewById(R.id.tvEmissionStandard);
        tvPlateType = findViewById(R.id.tvPlateType);
        tvAddress = findViewById(R.id.tvAddress);
        tvDate = findViewById(R.id.tvDate);
        radioRroup = findViewById(R.id.radioRroup);
        radioYes = findViewById(R.id.radioYes);
        radioNo = findViewById(R.id.radioNo);
        tvTruckSize = findViewById(R.id.tvTruckSize);
        tvTruckType = findViewById(R.id.tvTruckType);
        tvTruckInsurance = findViewById(R.id.tvTruckInsurance);
        tvMileage = findViewById(R.id.tvMileage);
        tvPower = findViewById(R.id.tvPower);
        imageView = findViewById(R.id.imageView);

        // Each numeric field gets a lower and upper bound: truck size 0–100, mileage 0–500, power
        // 0–1000.
        tvTruckSize.addFilters(new InputFilterMinMax(0.0F, 100.0F));
        tvMileage.addFilters(new InputFilterMinMax(0.0F, 500.0F));
        tvPower.addFilters(new InputFilterMinMax(0.0F, 1000.0F));

        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        brandAdapter = new BrandAdapter();
        // A tapped brand is stored for submission, shown in the field, and the drawer closes. A
        // null item is ignored and leaves the drawer open.
        brandAdapter.setOnItemClickListener(new ActivitySimpleCallBack<DictBean>() {
            @Override
            public void onCallBack(DictBean data) {
                if (data != null) {
                    brandBean = data;
                    tvBrand.setText(data.getValue());
                    drawerLayout.closeDrawers();
                }
            }
        });
        listView.setAdapter(brandAdapter);

        // init function
        etName.setText(SpUtils.getUserInfo().getRealName());
        etMobile.setText(SpUtils.getUserInfo().getCellphone());
        // The brand list is fetched only while the adapter is empty, so an empty or failed load is
        // tried again on the next tap. The drawer opens at once and fills in when the response
        // arrives.
        tvBrand.setOnClickListener(v -> {
            if (brandAdapter.getItemCount() == 0) {
                loadTruckBrand();
            }
            drawerLayout.openDrawer(Gravity.END, true);
        });

        // Posted so it runs after layout, letting the screen open with the prefilled name field
        // not focused.
        etName.post(new Runnable() {
            @Override
            public void run() {
                etName.clearFocus();
            }
        });

        imageView.setOnClickListener(v -> {
            // Fast repeated taps are ignored so only one dialog opens; every picker below uses the
            // same guard.
            if (AndroidUtil.isFastDoubleClick()) return;
            // Asks for one image. Only the first result is kept, turned into an AttachFileBean and
            // previewed from its local path. Cancelling leaves any earlier photo in place.
            new SelectPhotoDialog.Builder(this)
                    .open(1, false, new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            if (StringUtil.isListValidate(result)) {
                                attachFileBean = AttachFileBean.parseFromLocalMedia(result.get(0));
                                LoadImageUitl.loadImage(attachFileBean.getLocalPath(), imageView);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        });

        tvDate.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            new SelectDateDialog.Builder(this)
                    .setRange(DateEntity.yearOnFuture(-10), DateEntity.today(), DateEntity.today())
                    .setOnDatePickedListener(new OnDatePickedListener() {
                        @Override
                        public void onDatePicked(int year, int month, int day) {
                            // The picked year, month and day are set on the current time and shown
                            // as yyyy-MM-dd. That displayed text is exactly what commit submits.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DATE, day);
                            tvDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    }).setTitleText("选择年月日").show();
        });

        tvAddress.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            new BottomSelectCityDialog.Builder(this)
                    .setSelectMode(BottomSelectCityDialog.Builder.SELECT_CITY_MODE)
                    .setCityNotNull(true).setTitleText("城市选择").setShowLocationView(true)
                    .setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
                        @Override
                        public void onAddressSelected(CityBean province, CityBean city, CityBean area) {
                            if (city != null) {
                                proBean = province;
                                cityBean = city;
                                tvAddress.setText(StringUtil.formatStr("", proBean == null ? null : proBean.getName(), cityBean == null ? null : city.getName()));
                            }
                        }
                    }).show();
        });

        tvEmissionStandard.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            // A progress dialog covers the lookup. The success callback hides it before building
            // the options dialog from the returned list.
            showDialog();
            logic.dictQuery("emissionStandard", new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int netCode, List<DictBean> data, Object transData) {
                    hideDialog();
                    new OptionDialog.Builder(ATSellTruck.this)
                            .setData(data).setTitle("排放标准")
                            .setOnOptionPickedListener(new OnOptionPickedListener() {
                                @Override
                                public void onOptionPicked(int position, Object item) {
                                    // Only DictBean items are accepted, since both the shown value
                                    // and the submitted code come from the bean.
                                    if (item != null && item instanceof DictBean) {
                                        emissionsBean = (DictBean) item;
                                        tvEmissionStandard.setText(emissionsBean.getValue());
                                    }
                                }
                            }).show();
                }
            });
        });

        tvPlateType.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            // The codes follow list position, not text: index 0 maps to yellow, 1 to blue and
            // anything else to green. Reordering this list changes the codes that are sent.
            List<String> dataList = Arrays.asList("黄牌", "蓝牌", "绿牌");
            new OptionDialog.Builder(ATSellTruck.this)
                    .setData(dataList).setTitle("车牌类型")
                    .setOnOptionPickedListener(new OnOptionPickedListener() {
                        @Override
                        public void onOptionPicked(int position, Object item) {
                            if (item != null) {
                                if (dataList.indexOf(item) == 0) {
                                    plateNumberType = PlateColor.YELLOW.getCode();
                                } else if (dataList.indexOf(item) == 1) {
                                    plateNumberType = PlateColor.BLUE.getCode();
                                } else {
                                    plateNumberType = PlateColor.GREEN.getCode();
                                }
                                tvPlateType.setText(item.toString());
                            }
                        }
                    }).show();
        });

        tvTruckType.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            showDialog();
            // Body types come from a separate TruckLogic call instead of the dictionary query, but
            // the result is handled the same way.
            TruckLogic truckLogic = new TruckLogic();
            truckLogic.truckType(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int netCode, List<DictBean> data, Object transData) {
                    hideDialog();
                    new OptionDialog.Builder(ATSellTruck.this)
                            .setData(data).setTitle("车厢形式")
                            .setOnOptionPickedListener(new OnOptionPickedListener() {
                                @Override
                                public void onOptionPicked(int position, Object item) {
                                    if (item != null && item instanceof DictBean) {
                                        truckTypeBean = (DictBean) item;
                                        tvTruckType.setText(truckTypeBean.getValue());
                                    }
                                }
                            }).show();
                }
            });
        });

        tvTruckInsurance.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            showDialog();
            logic.dictQuery("carInsurance", new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int netCode, List<DictBean> data, Object transData) {
                    hideDialog();
                    new OptionDialog.Builder(ATSellTruck.this)
                            .setData(data).setTitle("车险情况")
                            .setOnOptionPickedListener(new OnOptionPickedListener() {
                                @Override
                                public void onOptionPicked(int position, Object item) {
                                    if (item != null) {
                                        // The picked insurance bean supplies the label shown here
                                        // and the code sent by commit.
                                        insuranceBean = (DictBean) item;
                                        tvTruckInsurance.setText(insuranceBean.getValue());
                                    }
                                }
                            }).show();
                }
            });
        });

        // Validation and submission both happen in commit.
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            commit();
        });
    }

    /**
     * Checks the fields in screen order and stops at the first gap. It toasts that field's hint or
     * a fixed message, scrolls to the field and returns. The request is sent only when every check
     * passes. For example, a form with a malformed mobile stops at the mobile check and never
     * reaches the brand check.
     */
    void commit() {
        // The keyboard is hidden before the double-click guard, so even a repeated tap dismisses
        // it.
        hideKeyboard(ATSellTruck.this);
        if (AndroidUtil.isFastDoubleClick()) return;
        String name = etName.getText().toString();
        // Text fields use their hint as the error message, so the hint wording is what the user
        // sees in both places.
        if (isEmtpy(name, etName.getHint().toString(), etName)) return;

        String mobile = etMobile.getText().toString();
        if (isEmtpy(mobile, etMobile.getHint().toString(), etMobile)) {
            return;
        } else if (!AndroidUtil.isPhoneNumb(mobile)) {
            toastSystem("请输入正确手机号");
            scrollToTargetView(etMobile);
            return;
        }
        // Picker fields also toast their hint, but they are not shaken the way text fields checked
        // through isEmtpy are.
        if (brandBean == null) {
            toastSystem(tvBrand.getHint().toString());
            scrollToTargetView(tvBrand);
            return;
        }
        if (emissionsBean == null) {
            toastSystem(tvEmissionStandard.getHint().toString());
            scrollToTargetView(tvEmissionStandard);
            return;
        }
        if (StringUtil.isEmpty(plateNumberType)) {
            toastSystem(tvPlateType.getHint().toString());
            scrollToTargetView(tvPlateType);
            return;
        }
        if (cityBean == null) {
            toastSystem(tvAddress.getHint().toString());
            scrollToTargetView(tvAddress);
            return;
        }
        String date = tvDate.getText().toString();
        if (isEmtpy(date, tvDate.getHint().toString(), tvDate)) return;
        // If neither radio is checked, there is no answer. radioYes.isChecked() is what gets
        // submitted, so a checked No sends false.
        if (!radioNo.isChecked() && !radioYes.isChecked()) {
            toastSystem("请选择是否能提档");
            scrollToTargetView(radioRroup);
            return;
        }

        String truckSize = tvTruckSize.getText().toString();
        if (isEmtpy(truckSize, tvTruckSize.getHint().toString(), tvTruckSize)) return;
        if (truckTypeBean == null) {
            toastSystem(tvTruckType.getHint().toString());
            scrollToTargetView(tvTruckType);
            return;
        }
        if (insuranceBean == null) {
            toastSystem(tvTruckInsurance.getHint().toString());
            scrollToTargetView(tvTruckInsurance);
            return;
        }
        String mileage = tvMileage.getText().toString();
        if (isEmtpy(mileage, tvMileage.getHint().toString(), tvMileage)) return;
        String power = tvPower.getText().toString();
        if (isEmtpy(power, tvPower.getHint().toString(), tvPower)) return;
        if (attachFileBean == null) {
            toastSystem("请上传车辆照片");
            scrollToTargetView(imageView);
            return;
        }
        // The progress dialog stays up until onReceiverNotify reports the outcome.
        showDialog();
        // The request carries codes for the dictionary choices, the province and city beans as
        // whole objects, and the text fields as typed.
        logic.sellTruck(multiAction(Actions.Truck.ACTION_SELL_TRUCK),
                attachFileBean,
                name, mobile, brandBean.getCode(),
                emissionsBean.getCode(), plateNumberType, proBean, cityBean, date,
                radioYes.isChecked(), truckSize, truckTypeBean.getCode(), insuranceBean.getCode(),
                mileage, power);
    }

    /**
     * Returns true when the text is empty, after toasting the hint. For a non-null target it also
     * scrolls to the view and shakes it. Callers return as soon as it gives true.
     */
    boolean isEmtpy(String str, String hint, View target) {
        if (StringUtil.isEmpty(str)) {
            toastSystem(hint);
            if (target != null) {
                scrollToTargetView(target);
                AnimatorUtils.shakeView(target);
            }
            return true;
        }
        return false;
    }

    /**
     * Adds up getTop() of the view and of each ancestor below scrollView to get its offset in the
     * scroll content, then scrolls to 50dp above that. The view must sit inside scrollView,
     * because the loop climbs parents until it reaches it. For example, a field 40px down in a
     * group 900px down gives 940; at 3x density 50dp is 150px, so it scrolls to 790.
     */
    void scrollToTargetView(View view) {
        // Scroll to the target child view within the scrolling container
        int totalHeight = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != scrollView) {
            totalHeight += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }

        float offset = 50.0F;
        int targetY = totalHeight - DensityUtils.dp2px(this, offset);
        scrollView.scrollTo(0, targetY);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open brand drawer and leaves the screen only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000301");
    }

    /**
     * Groups the brand dictionary by the upper-cased first character of each code into
     * BrandAdapter sections sorted by that character. For example, codes byd, benz and volvo give
     * section B with [byd, benz] and section V with [volvo]; within a section the server order is
     * kept.
     */
    void loadTruckBrand() {
        showDialog();
        logic.dictQuery("brand", new BaseLogic<List<DictBean>>() {
            @Override
            protected void success(int code, int netCode, List<DictBean> data, Object transData) {
                hideDialog();
                // An exception while grouping is printed and swallowed, and the adapter keeps its
                // earlier data.
                try {
                    // An empty or null list changes nothing, so the adapter stays empty and the
                    // next tap on brand loads again.
                    if (StringUtil.isListValidate(data)) {
                        // 按编码首字母分组并排序
                        HashMap<String, List<DictBean>> map = new HashMap<>();

                        for (DictBean dict : data) {
                            String index = StringUtil.cutString(dict.getCode(), 1).toUpperCase();
                            List<DictBean> list = map.get(index);
                            if (list == null) {
                                list = new ArrayList<>();
                                map.put(index, list);
                            }
                            list.add(dict);
                        }

                        List<BrandAdapter.BrandBean> brandBeans = new ArrayList<>();
                        // HashMap iteration order is not defined, so the sections are sorted
                        // afterwards by their index.
                        for (String index : map.keySet()) {
                            List<DictBean> beans = map.get(index);
                            BrandAdapter.BrandBean brandBean = new BrandAdapter.BrandBean(index);
                            brandBeans.add(brandBean);
                            brandBean.setSubList(beans);
                        }

                        Collections.sort(brandBeans, new Comparator<BrandAdapter.BrandBean>() {
                            @Override
                            public int compare(BrandAdapter.BrandBean o1, BrandAdapter.BrandBean o2) {
                                // Plain String ordering is used, so a section starting with a
                                // digit sorts before any letter.
                                return o1.getIndex().compareTo(o2.getIndex());
                            }
                        });
                        brandAdapter.setNewData(brandBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object transData, int code) {
        // Code 0 with the sell action means the submit succeeded, and the screen closes; code 0
        // for any other action does nothing. Codes 3 and 4 hide the progress dialog and toast
        // transData as text. Other codes are ignored.
        switch (code) {
            case 0:
                if (action == Actions.Truck.ACTION_SELL_TRUCK) {
                    toastSuccess("提交成功");
                    finish();
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(transData));
                break;
        }
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }
}
