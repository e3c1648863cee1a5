/*
 * Activity that inflates the auth info layout and binds its truck, ID card, driver card, plate and
 * group views to fields in initView. Of these, only the add-truck button gets a click listener,
 * and it opens ATAddTruck. The screen registers no observer actions, and its initData and
 * onReceiverNotify bodies are empty. So nothing here fills the bound text views or toggles the
 * groups after the layout is shown.
 */
package com.renlevio.transport.driver.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;

public class ATAuthInfoNew extends BaseActivity {
    @Override
    protected int[] getObserverActions() {
        return new int[]{};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every id looked up here must exist in activity_auth_info_new, because findViewById
        // returns null for a missing id and later use of that field would throw.
        btnEditTruck = findViewById(R.id.btnEditTruck);
        tvTruckSize = findViewById(R.id.tvTruckSize);
        tvTruckType = findViewById(R.id.tvTruckType);
        btnIDCard = findViewById(R.id.btnIDCard);
        tvIDCardNo = findViewById(R.id.tvIDCardNo);
        btnDriverCard = findViewById(R.id.btnDriverCard);
        tvDriverType = findViewById(R.id.tvDriverType);
        tvDirverCardNo = findViewById(R.id.tvDirverCardNo);
        layoutDriverCardData = findViewById(R.id.layoutDriverCardData);
        btnMyTruck = findViewById(R.id.btnMyTruck);
        tvPlateNumber = findViewById(R.id.tvPlateNumber);
        tvTruckInfo = findViewById(R.id.tvTruckInfo);
        layoutTruckInfoData = findViewById(R.id.layoutTruckInfoData);
        btnAddTruck = findViewById(R.id.btnAddTruck);
        btnAddDriverCard = findViewById(R.id.btnAddDriverCard);
        // The lambda calls BaseActivity's startActivity(Class) helper, not the framework's
        // Intent-based method.
        btnAddTruck.setOnClickListener(view -> startActivity(ATAddTruck.class));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_info_new;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {

    }

    private AppCompatImageView btnEditTruck;
    private TextView tvTruckSize;
    private TextView tvTruckType;
    private AppCompatImageView btnIDCard;
    private TextView tvIDCardNo;
    private AppCompatImageView btnDriverCard;
    private TextView tvDriverType;
    private TextView tvDirverCardNo;
    /**
     * A ConstraintLayout Group changes the visibility of all its referenced children together, so
     * one call can show or hide a whole block of driver card data.
     */
    private Group layoutDriverCardData;
    private AppCompatImageView btnMyTruck;
    private TextView tvPlateNumber;
    private TextView tvTruckInfo;
    private Group layoutTruckInfoData;
    private View btnAddTruck;
    private View btnAddDriverCard;
}
