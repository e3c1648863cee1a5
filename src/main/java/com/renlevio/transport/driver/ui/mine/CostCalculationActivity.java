/*
 * Collects the inputs for a trip cost calculation and hands them to CostCalculationResultActivity
 * as a ParameterBean. The inputs are a truck, start and end places with their coordinates, a fuel
 * cost and an optional other cost. Address picks come back from SearchAddressActivity. Their
 * coordinates are taken from the picked Tip, or, when it has no point, fetched by TencentSearch
 * geocoding into the shared coordinate fields. The truck label is filled from the first entry of
 * an asynchronous truck-list request, answered through onReceiverNotify. startCounting validates
 * the labels and the entered costs in a fixed order and stops at the first failure.
 */
package com.renlevio.transport.driver.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.Tip;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ParameterBean;
import com.renlevio.transport.driver.logic.UserLogic;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

public class CostCalculationActivity extends BaseActivity {

    private ShapeLinearLayout llCarInfo;
    private TextView tvCarInfo;
    private RelativeLayout rlStartCity;
    private TextView tvStartCity;
    private RelativeLayout rlEndCity;
    private TextView tvEndCity;
    private EditText etFuelCosts;
    private EditText etOtherCosts;
    private ShapeTextView tvStartCounting;
    /**
     * These stay 0.0 until a picked Tip, a geocoding answer or the "data" extra sets them;
     * startCounting copies whatever they hold when it runs.
     */
    private double startLon, startLat;//起点经纬度
    private double endLon, endLat;//终点经纬度
    /**
     * Warning row shown when the fuel cost is empty on submit, and hidden again as soon as the
     * fuel field gets any text.
     */
    private LinearLayout llWarning;
    /**
     * Placeholder label meaning no truck is shown. Comparing tvCarInfo's text to it decides
     * whether a tap opens the add-truck or the truck-list screen, and whether counting is allowed.
     */
    private final String carInfo = "新增车辆信息";

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_calculation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llCarInfo = findViewById(R.id.ll_car_info);
        tvCarInfo = findViewById(R.id.tv_car_info);
        rlStartCity = findViewById(R.id.rl_start_city);
        tvStartCity = findViewById(R.id.tv_start_city);
        rlEndCity = findViewById(R.id.rl_end_city);
        tvEndCity = findViewById(R.id.tv_end_city);
        etFuelCosts = findViewById(R.id.et_fuel_costs);
        llWarning = findViewById(R.id.ll_warning);
        etOtherCosts = findViewById(R.id.et_other_costs);
        tvStartCounting = findViewById(R.id.tv_start_counting);
        // Listeners are wired only after every view is looked up, because the lambdas read those
        // fields.
        setListener();
    }

    private void setListener() {
        llCarInfo.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            // Once a plate has been shown, the label no longer equals carInfo, so the tap lets the
            // driver choose among existing trucks instead of adding one.
            if (carInfo.equals(tvCarInfo.getText().toString())) {
                startActivityForResult(new Intent(this, ATAddTruck.class), (resultCode, data) -> {
                    // The list is reloaded after adding, so the label shows the plate of the first
                    // truck the request returns.
                    if (resultCode == Activity.RESULT_OK) getMyCar();
                });
            } else {
                // The truck list is expected to return the chosen plate under "plateNumber"; the
                // "source" extra is passed as it stands.
                startActivityForResult(new Intent(this, ATMyTrucks.class).putExtra("source", "1"), (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String plateNumber = data.getStringExtra("plateNumber");
                        formatPlateNumber(plateNumber);
                    }
                });
            }
        });
        rlStartCity.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            startActivityForResult(new Intent(this, SearchAddressActivity.class), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Tip tip = data.getParcelableExtra("address");
                    tvStartCity.setText(tip.getName());
                    // Dark text marks a chosen value, but startCounting detects an unchosen place
                    // by its placeholder text, not by colour.
                    tvStartCity.setTextColor(Color.parseColor("#333333"));
                    if (tip.getPoint() != null) {
                        startLat = tip.getPoint().getLatitude();
                        startLon = tip.getPoint().getLongitude();
                    } else {
                        // Without a point, the coordinates arrive only later in the geocoding
                        // callback; until then startLat and startLon keep their earlier values.
                        inverseGeography(tip, 1);
                    }
                    hideKeyboard(this);
                }
            });
        });
        rlEndCity.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            startActivityForResult(new Intent(this, SearchAddressActivity.class), (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Tip tip = data.getParcelableExtra("address");
                    tvEndCity.setText(tip.getName());
                    tvEndCity.setTextColor(Color.parseColor("#333333"));
                    if (tip.getPoint() != null) {
                        endLat = tip.getPoint().getLatitude();
                        endLon = tip.getPoint().getLongitude();
                    } else {
                        // Works as for the start place, but type 2 makes the callback write the
                        // end coordinates.
                        inverseGeography(tip, 2);
                    }
                    hideKeyboard(this);
                }
            });
        });
        etFuelCosts.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // This only hides the warning; showing it is left to startCounting.
                if (!TextUtils.isEmpty(s.toString())) llWarning.setVisibility(View.GONE);
            }
        });
        tvStartCounting.setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            startCounting();
        });
    }

    /**
     * 由地址解析出经纬度
     *
     * @param type 1起点，2终点
     */
    private void inverseGeography(Tip tip, int type) {
        Address2GeoParam geoParam = new Address2GeoParam(tip.getAddress());
        // When the Tip carries a city name, the lookup is limited to that region; otherwise the
        // address text alone is searched.
        if (!StringUtil.isEmpty(tip.getCityName())) {
            geoParam.region(tip.getCityName());
        }
        new TencentSearch(BaseApplication.getMyAppContext()).address2geo(geoParam, new HttpResponseListener<Address2GeoResultObject>() {
            @Override
            public void onSuccess(int i, Address2GeoResultObject address2GeoResultObject) {
                // A success with no result or no position changes nothing, so the coordinate
                // fields keep their earlier values.
                if (address2GeoResultObject != null && address2GeoResultObject.result != null && address2GeoResultObject.result.latLng != null) {
                    if (1 == type) {
                        startLat = address2GeoResultObject.result.latLng.latitude;
                        startLon = address2GeoResultObject.result.latLng.longitude;
                    } else {
                        endLat = address2GeoResultObject.result.latLng.latitude;
                        endLon = address2GeoResultObject.result.latLng.longitude;
                    }
                }
            }

            // A failure is told and undoes the pick, so no count runs on the previous coordinates.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                toastShort("地址解析失败，请重新选择");
                if (1 == type) {
                    tvStartCity.setText("必填,请输入出发地");
                } else {
                    tvEndCity.setText("必填,请输入目的地");
                }
            }
        });
    }

    private void formatPlateNumber(String plateNumber) {
        StringBuilder sb = new StringBuilder(plateNumber);
        // Puts a middle dot after the first two characters, so "AB12345" becomes "AB·12345". The
        // plate needs at least two characters, or insert throws StringIndexOutOfBoundsException.
        sb.insert(2, "·");
        tvCarInfo.setText(sb.toString());
    }

    /**
     * 开始计算
     */
    private void startCounting() {
        String fuelCosts = etFuelCosts.getText().toString();
        String otherCosts = etOtherCosts.getText().toString();
        // Checks run in this order and stop at the first failure: truck, start, end, start
        // differing from end, fuel present, fuel valid, then other cost valid if entered.
        if (carInfo.equals(tvCarInfo.getText().toString())) {
            toastShort("请先认证车辆");
            return;
        }
        if ("必填,请输入出发地".equals(tvStartCity.getText().toString())) {
            // Red text and the shake animation point at the missing place without a toast.
            tvStartCity.setTextColor(Color.parseColor("#FB3838"));
            tvStartCity.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        }
        if ("必填,请输入目的地".equals(tvEndCity.getText().toString())) {
            tvEndCity.setTextColor(Color.parseColor("#FB3838"));
            tvEndCity.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        }
        // This compares the displayed names, not the coordinates, so two places with identical
        // labels count as the same.
        if (tvStartCity.getText().toString().equals(tvEndCity.getText().toString())) {
            toastShort("目的地不能与出发地相同");
            return;
        }
        // Fuel is required, while the other cost may be left empty.
        if (TextUtils.isEmpty(fuelCosts)) {
            llWarning.setVisibility(View.VISIBLE);
            etFuelCosts.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
            return;
        }
        // The limit is inclusive: 1000 passes and 1000.01 is rejected and cleared, as is text that
        // is not a number, such as a lone ".".
        float fuel = StringUtil.parseFloat(fuelCosts, Float.NaN);
        if (Float.isNaN(fuel) || fuel > 1000) {
            toastShort("请输入正确的油费成本");
            etFuelCosts.setText("");
            return;
        }
        // An empty other cost skips validation, and parameter.otherCosts is then never assigned
        // below.
        if (!TextUtils.isEmpty(otherCosts)) {
            float other = StringUtil.parseFloat(otherCosts, Float.NaN);
            if (Float.isNaN(other) || other > 1000) {
                toastShort("请输入正确的其他成本");
                etOtherCosts.setText("");
                return;
            }
        }
        ParameterBean parameter = new ParameterBean();
        parameter.startCity = tvStartCity.getText().toString();
        parameter.startLon = startLon;
        parameter.startLat = startLat;
        parameter.endCity = tvEndCity.getText().toString();
        parameter.endLon = endLon;
        parameter.endLat = endLat;
        parameter.fuelCosts = Float.parseFloat(fuelCosts);
        if (!TextUtils.isEmpty(otherCosts))
            parameter.otherCosts = Float.parseFloat(otherCosts);

        // The result screen reads the inputs from the "parameter" extra. This activity is not
        // finished, so returning shows the entered values again.
        startActivity(new Intent(this, CostCalculationResultActivity.class).putExtra("parameter", parameter));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The truck list is requested first; the answer arrives later in onReceiverNotify and
        // replaces the label.
        getMyCar();
        // A caller may pass an earlier ParameterBean under "data" to prefill both places and their
        // coordinates; the costs are not restored from it.
        ParameterBean parameterBean = getIntent().getParcelableExtra("data");
        if (parameterBean != null) {
            tvStartCity.setText(parameterBean.startCity);
            tvStartCity.setTextColor(Color.parseColor("#333333"));
            tvEndCity.setText(parameterBean.endCity);
            tvEndCity.setTextColor(Color.parseColor("#333333"));
            startLon = parameterBean.startLon;
            startLat = parameterBean.startLat;
            endLon = parameterBean.endLon;
            endLat = parameterBean.endLat;
        }
    }

    /**
     * 获取我的车辆
     */
    private void getMyCar() {
        // Requests page 1 with 10 entries, though only the first returned truck is used.
        UserLogic.getInstance().getMyTrucks(multiAction(Actions.User.ACTION_LIST_MY_TRUCKS), 1, 10);
    }

    @Override
    public void onReceiverNotify(int action, Object object, int statePolicy) {
        // statePolicy values are handled as they stand: 0 together with the truck-list action
        // fills the label, 3 and 4 show the object as a toast, and any other value is ignored.
        switch (statePolicy) {
            case 0:
                if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
                    DataPagerListResponse<TruckBean> response = (DataPagerListResponse<TruckBean>) object;
                    // A missing or empty list leaves the label as it was, so if it still reads
                    // carInfo, counting stays blocked.
                    if (response != null && response.getData() != null && StringUtil.isListValidate(response.getDataList())) {
                        formatPlateNumber(response.getData().getList().get(0).getPlateNumber());
                    }
                }
                break;
            case 3:
            case 4:
                // String.valueOf turns a null object into the text "null" rather than throwing.
                toast(String.valueOf(object));
                break;
        }
    }
}
