/*
 * Shows PassportBean data for a province and city taken from the cached location at start, from a
 * fresh location fix, or from the user's pick in CityView. Each path calls getData, which records
 * the pair, shows a dialog and asks SerLogic under ACTION_PASSPORT. onReceiverNotify hides the
 * dialog and hands a successful result to fillView, which fills the three panels, expands only the
 * first one left visible, and shows the notes or an empty state.
 */
package com.renlevio.transport.driver.service.passport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.permissions.XXPermissions;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.entity.PassportBean;
import com.renlevio.transport.driver.service.logic.SerLogic;

public class ATPassport extends BaseActivity {
    private TextView tvCity, tvEmpty, tvTipTitle, tvTip;
    private View emptyView;
    private LiveSiteView liveView;
    private WeChatView weChatView;
    private WebSiteView webSiteView;
    private SerLogic mLogic;
    private CityView cityView;
    String lastProvince, lastCity;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_passport;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        emptyView = findViewById(R.id.layoutEmpty);
        tvCity = findViewById(R.id.tvCity);
        cityView = findViewById(R.id.cityView);
        tvEmpty = findViewById(R.id.tvEmpty);
        tvTipTitle = findViewById(R.id.tvTipTitle);
        tvTip = findViewById(R.id.tvTip);
        cityView.setCallBack(new CityView.OnListener() {
            @Override
            public void onSelected(CityBean province, CityBean city, CityBean district) {
                // A request needs both province and city; the label joins their names with a
                // middle dot.
                if (province != null && city != null) {
                    tvCity.setText(StringUtil.formatStr("·", new String[]{province.getName(), city.getName()}));
                    getData(province.getName(), city.getName());
                }
            }

            @Override
            public void onReset() {

            }
        });
        tvCity.setOnClickListener(view -> {
            cityView.toggle();
        });
        liveView = findViewById(R.id.liveView);
        webSiteView = findViewById(R.id.webSiteView);
        weChatView = findViewById(R.id.weChatView);
    }

    @Override
    protected void onResume() {
        // Logs a timestamp with milliseconds and zone before and after super.onResume, so the two
        // lines bracket the base class's onResume.
        AppLog.printD("xxxxxxxxxx activity onResume1 " + TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ"));
        super.onResume();
        AppLog.printD("xxxxxxxxxx activity onResume2 " + TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSSZ"));
    }

    private void fillView(PassportBean data) {
        // hasData chooses between the panels and the empty state; a null bean takes the empty
        // path.
        if (data != null && data.hasData()) {
            // visible records whether a panel was already opened, so only the first panel still
            // visible after its setData, checked in the order liveView, weChatView, webSiteView,
            // gets opened.
            boolean visible = false;
            liveView.setData(data);
            if (liveView.getVisibility() == View.VISIBLE) {
                visible = true;
                liveView.open();
            }
            weChatView.setData(data);
            if (!visible && weChatView.getVisibility() == View.VISIBLE) {
                visible = true;
                weChatView.open();
            }
            webSiteView.setData(data);
            if (!visible && webSiteView.getVisibility() == View.VISIBLE) {
                visible = true;
                webSiteView.open();
            }
            emptyView.setVisibility(View.GONE);
            // The notes title and text appear only when the attention text is non-empty.
            if (!StringUtil.isEmpty(data.getMattersNeedingAttention())) {
                tvTip.setText(data.getMattersNeedingAttention());
                tvTipTitle.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTipTitle.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
            }
        } else {
            // All three panels and the notes are hidden and the empty view shows a fixed message.
            liveView.setVisibility(View.GONE);
            webSiteView.setVisibility(View.GONE);
            weChatView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂未获取到办证信息");
            tvTipTitle.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
        }
    }

    void getData(String province, String city) {
        // The last requested pair is kept so a later location fix for the same place does not send
        // a second request.
        lastProvince = province;
        lastCity = city;
        showDialog();
        // SerLogic is created on the first request and reused afterwards.
        if (mLogic == null) {
            mLogic = new SerLogic();
        }
        mLogic.getPassport(multiAction(Actions.Service.ACTION_PASSPORT), province, city);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000299");
        // A cached location gives an immediate first request, provided both province and city are
        // non-empty.
        LocationBean location = LocationUtils.getLastLocation();
        if (location != null) {
            String province = location.getProvince();
            String city = location.getCity();
            if (!StringUtil.isEmpty(province) && !StringUtil.isEmpty(city)) {
                tvCity.setText(StringUtil.formatStr("·", new String[]{province, city}));
                getData(province, city);
            }
        }
        // A fresh fix starts only when LocationUtils.isNeedLocation(30) returns true and both
        // location permissions are already granted; no permission is requested here.
        if (LocationUtils.isNeedLocation(30) &&
                XXPermissions.isGranted(getContext(), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            startLocation();
        }
    }

    void startLocation() {
        LocationUtils.getInstance(getContext()).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean isSuccess) {
                // The listener removes itself on its first result, so each startLocation call
                // handles at most one fix.
                LocationUtils.getInstance(getContext()).removeLocationListener(this);
                LocationBean location = LocationUtils.getLastLocation();
                if (isSuccess && location != null) {
                    String province = location.getProvince();
                    String city = location.getCity();
                    // A request is sent only when the fix differs from the last requested pair; if
                    // the cached location already produced the same province and city, nothing
                    // reloads.
                    if (!TextUtils.equals(province, lastProvince) || !TextUtils.equals(city, lastCity)) {
                        tvCity.setText(StringUtil.formatStr("·", new String[]{province, city}));
                        getData(province, city);
                    }
                }
            }
        }).startLocation(false);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        switch (code) {
            case 0:
                // Code 0 is handled only for the passport action, while codes 3 and 4 hide the
                // dialog and toast the data as text for any action.
                if (action == Actions.Service.ACTION_PASSPORT) {
                    hideDialog();
                    fillView((PassportBean) data);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
        }
    }
}
