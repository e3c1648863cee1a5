/*
 * Shows linked province, city and area wheels for choosing one address, or only the first two
 * wheels when built with level 2. initData loads provinces. The chosen province drives showCity
 * and the current city drives showArea, each of which uses children already cached on the bean or
 * fetches them through CityLogic. Fetched lists are stored on the parent bean and shown only if
 * that bean is still the wheel's current item. Wheel updates go through ObserverManager's post,
 * and a second post runs the next refresh so it reads the new current item. commit checks that
 * each required level is present before passing all three beans to the listener.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;

/**
 * desc   : 选择城市
 */
public final class SelectCityWheelDialog {

    /**
     * Receives the three chosen beans. The area may be null, and the city may be a copy of the
     * province when that province has an empty city list.
     */
    public interface SelectedListener {
        void onAddressSelected(CityBean selectedProvince, CityBean selectedCity, CityBean selectedArea);
    }

    public static final class Builder extends BaseBuilder<Builder> {
        WheelView provinceList, cityList, areaList;
        CityLogic cityLogic = new CityLogic();
        SelectedListener listener;
        /**
         * 2 hides the area wheel and skips area loading and checks; 3 uses all three wheels. It
         * must be set before initView runs, as the level constructor does.
         */
        private int showLevelCount = 3; //显示省市区的级别

        /**
         * All three wheels must hold CityBean items, since this cast fails for anything else.
         */
        WheelFormatter formatter = new WheelFormatter() {
            @Override
            public String formatItem(Object item) {
               return ((CityBean)item).getName();
            }
        };

        public Builder(Context context) {
            super(context);
            initView();
        }
        /**
         * @param level 最大级别
         */
        public Builder(Context context, int level) {
            super(context);
            showLevelCount = level;
            initView();
        }

        public Builder setSelectedListener(SelectedListener selectedListener) {
            this.listener = selectedListener;
            return this;
        }

        @Override
        protected int[] getObserverActions() {
            // Notifications for these two actions are delivered to onReceiverNotify.
            return new int[] { Actions.Common.ACTION_GET_CITY
                    ,Actions.Common.ACTION_GET_ALL_CITY
            };
        }

        /**
         * @return 获取布局ID
         */
        @Override
        protected int getLayoutId() {
            return R.layout.bottom_dialog_selectcity_wheel;
        }

        /**
         * 初始化view
         */
        protected void initView() {
            provinceList = findViewById(R.id.provinceList);
            cityList = findViewById(R.id.cityList);
            areaList = findViewById(R.id.areaList);

            provinceList.setIndicatorEnabled(true);

            findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());

            findViewById(R.id.btnConfirm).setOnClickListener(view -> commit());

            provinceList.setFormatter(formatter);
            cityList.setFormatter(formatter);
            areaList.setFormatter(formatter);
            if (showLevelCount == 2){
                areaList.setVisibility(View.GONE);
            }

            provinceList.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onWheelScrolled(WheelView view, int offset) {
                }

                @Override
                public void onWheelSelected(WheelView view, int position) {
                    // Choosing a province rebuilds the city wheel and, through showCity, the area
                    // wheel.
                    showCity();
                }

                @Override
                public void onWheelScrollStateChanged(WheelView view, int state) {

                }

                @Override
                public void onWheelLoopFinished(WheelView view) {

                }
            });

            cityList.setOnWheelChangedListener(new OnWheelChangedListener() {
                @Override
                public void onWheelScrolled(WheelView view, int offset) {

                }

                @Override
                public void onWheelSelected(WheelView view, int position) {

                }

                @Override
                public void onWheelScrollStateChanged(WheelView view, int state) {
                    // The area wheel is refreshed on every scroll-state change of the city wheel,
                    // while onWheelSelected above stays empty.
                    showArea();
                }

                @Override
                public void onWheelLoopFinished(WheelView view) {

                }
            });
        }

        void commit() {
            // Each wheel's current item is read as a CityBean and checked for null below.
            CityBean selectedProvince = (CityBean) provinceList.getCurrentItem();
            CityBean selectedCity = (CityBean) cityList.getCurrentItem();
            CityBean selectedArea = (CityBean) areaList.getCurrentItem();

            if (selectedProvince == null) {
                ToastUtils.show("请选择省份");
                return;
            } else {
                // A city is required unless the province's children list is present and empty.
                // Example: children null (not yet loaded) or non-empty means a missing city is
                // rejected, while an empty list falls through to the copy below.
                if (selectedProvince.getChildren() == null || StringUtil.isListValidate(selectedProvince.getChildren())) {  //是否有市区
                    if (selectedCity == null) {
                        ToastUtils.show("请选择城市");
                        return;
                    }
                }

                if (selectedCity == null) {  //省份下没有城市时，用省份作为城市
                    selectedCity = new CityBean();
                    selectedCity.setName(selectedProvince.getName());
                    selectedCity.setRegionId(selectedProvince.getRegionId());
                    // The empty children list makes the area check below treat this city as having
                    // no areas, so no area is demanded.
                    selectedCity.setChildren(new ArrayList<>());
                }

                // Only three-level mode requires an area, under the same null-or-non-empty rule
                // used for the city.
                if (showLevelCount == 3){ //是否显示省市区，三级
                    if (selectedCity != null) {
                        if (selectedCity.getChildren() == null || StringUtil.isListValidate(selectedCity.getChildren())) { //有无区域
                            if (selectedArea == null) {
                                ToastUtils.show("请选择区域");
                                return;
                            }
                        }
                    }
                }
            }

            if (listener != null) {
                listener.onAddressSelected(selectedProvince, selectedCity, selectedArea);
            }

            dismiss();
        }

        @Override
        public void initData() {
            getProvince();
        }

        void getProvince() {

            cityLogic.getProvinceList(new BaseLogic<String>() {

                @Override
                protected void success(int code, int action, String json, Object extra) {
                    // The reply is parsed into a DataListResponse and put on the wheel in a post.
                    // showCity then runs in a further post so it sees the new current province.
                    DataListResponse<CityBean> response = GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>(){}.getType());

                    ObserverManager.getInstence().post(new Runnable() {

                        @Override
                        public void run() {
                            provinceList.setData(response.getData());
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    showCity();
                                }
                            });
                        }
                    });
                }
            });
        }

        void getCity(CityBean province) {
            cityLogic.getCityList(province, new BaseLogic<String>() {
                @Override
                protected void success(int code, int action, String json, Object extra) {
                    DataListResponse<CityBean> response = GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                    // Children are cached on the bean even when the reply is not displayed, so
                    // reselecting that province takes the cached branch of showCity.
                    province.setChildren(response.getData());

                    // The wheel is only updated when the requested province is still the current
                    // one when the reply arrives.
                    CityBean selectedProvince = (CityBean) provinceList.getCurrentItem();

                    // The comparison is by identity, so only the exact bean the request was made
                    // for counts as still current.
                    if (selectedProvince == province) {
                        ObserverManager.getInstence().post(new Runnable() {

                            @Override
                            public void run() {
                                cityList.setData(selectedProvince.getChildren());
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showArea();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        void getArea(CityBean city) {
            cityLogic.getCityList(city, new BaseLogic<String>() {

                @Override
                protected void success(int code, int action, String json, Object extra) {

                    DataListResponse<CityBean> response = GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                    // Same caching and identity check as getCity; nothing further is refreshed,
                    // because no wheel depends on the area list.
                    city.setChildren(response.getData());

                    CityBean selectedCity = (CityBean) cityList.getCurrentItem();

                    if (selectedCity == city) {
                        ObserverManager.getInstence().post(new Runnable() {

                            @Override
                            public void run() {
                                areaList.setData(selectedCity.getChildren());
                            }
                        });
                    }
                }
            });

        }

        void showCity() {

            CityBean selectedProvince = (CityBean) provinceList.getCurrentItem();

            if (selectedProvince == null) return;

            if (StringUtil.isListValidate(selectedProvince.getChildren())) {
                // The area wheel is cleared before the city wheel gets new data, so areas of the
                // previous city do not stay visible.
                areaList.setData(null);
                cityList.setData(selectedProvince.getChildren());
                showArea();
            } else {
                // Without cached cities, both dependent wheels stay empty until getCity replies.
                cityList.setData(null);
                areaList.setData(null);
                getCity(selectedProvince);
            }
        }

        void showArea() {

            CityBean selectedCity = (CityBean) cityList.getCurrentItem();

            // Returns early when there is no city or in two-level mode, leaving the area wheel as
            // it is.
            if (selectedCity == null) {
                return;
            }
            if (showLevelCount == 2){
                return;
            }
            if (StringUtil.isListValidate(selectedCity.getChildren())) {

                areaList.setData(selectedCity.getChildren());
            } else {

                areaList.setData(null);

                getArea(selectedCity);
            }
        }

        /**
         * 观察者回调方法
         *
         * @param action 事件标志
         * @param data   返回数据
         * @param flag   0-成功  3-msg  4-error
         */
        @Override
        public void onReceiverNotify(int action, Object data, int flag) {

            // Flag 0 only hides the loading dialog; 3 and 4 also show data as a toast; any other
            // flag is ignored.
            switch (flag) {
                case 0:
                    hideDialog();
                    break;
                case 3:
                case 4:
                    hideDialog();
                    ToastUtils.show(String.valueOf(data));
                    break;
            }
        }

    }


}
