/*
 * Screen for entering an address. initView binds the views, sends taps on the city row to a
 * three-level region picker and sends taps on the address field to a second region dialog. The
 * picked region beans are kept in fields, and their names are joined into the city label. The
 * name, mobile, delete and confirm views are bound, but nothing reads them here. No broadcast
 * actions are observed, so onReceiverNotify has nothing to handle.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.hjq.widget.view.ClearEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.driver.ui.dialog.AddressCityDialog;
import com.renlevio.transport.driver.ui.dialog.CityLevelDialog;

public class ATAddAddress extends BaseActivity {

    private View deleteButton;
    private LinearLayoutCompat cityLayout;
    private TextView cityText;
    private TextView addressText;
    private ClearEditText nameInput;
    private ClearEditText mobileInput;
    private SubmitButton confirmButton;

    /**
     * Assigned together only when the picker returns exactly three beans, so after the first valid
     * pick all three come from the same selection.
     */
    private CityBean province, city, district;
    /**
     * Built on the first tap and kept, so every later tap reopens the same dialog instance.
     */
    public AddressCityDialog.Builder cityDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        deleteButton = findViewById(R.id.btnDelete);
        cityLayout = findViewById(R.id.layoutCity);
        cityText = findViewById(R.id.tvCity);
        addressText = findViewById(R.id.inputAddress);
        nameInput = findViewById(R.id.inputName);
        mobileInput = findViewById(R.id.inputMobile);
        confirmButton = findViewById(R.id.btnConfirm);

        cityLayout.setOnClickListener(this::onCityClick);
        addressText.setOnClickListener(this::onAddressClick);

    }

    private void onCityClick(View view) {
        showCitySelectDialog();
    }

    private void onAddressClick(View view) {
        showCityDialog();
    }

    /**
     * 选择省市区
     */
    public void showCitySelectDialog() {
        CityLevelDialog.Builder builder = new CityLevelDialog.Builder(this, 3 /* 省市区 */);
        builder.setListener(new CityLevelDialog.CitySelectListener() {
            @Override
            public void onSelected(CityBean ... objects) {
                // A null selection or one with a length other than three is ignored, which leaves
                // the earlier region fields and label unchanged.
                if (objects == null || objects.length != 3) {
                    return;
                }
                province = objects[0];
                city = objects[1];
                district = objects[2];
                // Names are joined with no separator: picks named A, B and C put "ABC" in the
                // label.
                cityText.setText(objects[0].getName() + objects[1].getName() + objects[2].getName());
            }
        });
        builder.show();
    }

    public void showCityDialog() {
        if (cityDialog == null) {
            cityDialog = new AddressCityDialog.Builder(this);
        }
        cityDialog.show();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int flag) {

    }


}
