/*
 * Shows a three-column province, city and area picker whose columns cascade: picking a province
 * loads its cities, and picking a city loads its areas. Each selection is kept as an adapter
 * position, with -1 meaning none. Child lists are cached on the parent CityBean through
 * setChildren, so a parent is fetched from CityLogic only while it has no usable child list.
 * Replies are parsed with Gson, and the adapter updates are handed to ObserverManager.post.
 * loadData has to be called to fetch the provinces; the confirm button reports the selection, and
 * the reset button clears it.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;

import org.jetbrains.annotations.NotNull;

public class CityMenuView extends FrameLayout implements UiObserver {
    /**
     * Receives the confirm and reset buttons' results. Any of the three beans in onSelected may be
     * null when that column has no valid selection.
     */
    public interface OnListener{
        void onSelected(CityBean province, CityBean city, CityBean area);
        void onReset();
    }
    OnListener callBack;
    RecyclerView provinceList;
    RecyclerView cityList;
    RecyclerView areaList;

    BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter;
    BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;
    BaseQuickAdapter<CityBean, BaseViewHolder> areaAdatper;
    /**
     * Selected position in each adapter. -1 means nothing is selected, and it is the value that
     * showCity, showArea and reset write when they clear a column.
     */
    int provinceSelectedPos = -1;
    int citySelectedPos = -1;
    int areaSelectedPos = -1;
    CityLogic cityLogic = new CityLogic();

    /**
     * Only this constructor inflates and wires the views; the shorter constructors all chain into
     * it.
     */
    public CityMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setCallBack(OnListener callBack) {
        this.callBack = callBack;
    }

    public CityMenuView(Context context) {
        this(context, null);
    }

    public CityMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_city_menu_view, this, true);
        provinceList = findViewById(R.id.provinceList);
        cityList = findViewById(R.id.cityList);
        areaList = findViewById(R.id.areaList);
        findViewById(R.id.btnReset).setOnClickListener(v -> reset());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());
        WrapLinearLayoutManager layoutManager1 = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        provinceList.setLayoutManager(layoutManager1);
        WrapLinearLayoutManager layoutManager2 = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        cityList.setLayoutManager(layoutManager2);
        WrapLinearLayoutManager layoutManager3 = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        areaList.setLayoutManager(layoutManager3);
        // The selected province row gets a highlight whose shape depends on where the row sits.
        // For example, with 5 provinces, position 0 gets the top shape, 4 the bottom shape and 2
        // the middle one. With a single province, position 0 matches the first test and gets the
        // top shape.
        provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                ImageView bgView = helper.getView(R.id.bgView);
                if (provinceSelectedPos == helper.getBindingAdapterPosition()) {
                    textView.setSelected(true);
                    textView.setTypeface(null, Typeface.BOLD);
                    if (provinceSelectedPos == 0) {
                        bgView.setBackgroundResource(R.drawable.bg_selectcity_top);
                    } else if (provinceSelectedPos == (provinceAdapter.getItemCount() - 1)) {
                        bgView.setBackgroundResource(R.drawable.bg_selectctiy_bottom);
                    } else {
                        bgView.setBackgroundResource(R.drawable.bg_selectcity_middle);
                    }
                } else {
                    textView.setSelected(false);
                    textView.setTypeface(null, Typeface.NORMAL);
                    bgView.setBackgroundResource(R.color.transparent);
                }
                textView.setText(item.getName());
            }
        };
        // Every row is rebound so the previously selected row loses its highlight, and then the
        // city column is rebuilt for the new province.
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> {
            provinceSelectedPos = position;
            provinceAdapter.notifyDataSetChanged();
            showCity();
        });
        provinceList.setAdapter(provinceAdapter);
        cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_city_menu) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                textView.setSelected(citySelectedPos == helper.getBindingAdapterPosition());
                textView.setTypeface(null, citySelectedPos == helper.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
                textView.setText(item.getName());
            }
        };
        // This follows the same pattern one level down: picking a city clears the area column and
        // loads that city's areas.
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            citySelectedPos = position;
            cityAdapter.notifyDataSetChanged();
            showArea();
        });
        cityList.setAdapter(cityAdapter);
        areaAdatper = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_area_menu) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                textView.setSelected(areaSelectedPos == helper.getBindingAdapterPosition());
                textView.setTypeface(null, areaSelectedPos == helper.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
                textView.setText(item.getName());
            }
        };
        // Area is the last level, so a click only moves the highlight.
        areaAdatper.setOnItemClickListener((adapter, view, position) -> {
            areaSelectedPos = position;
            areaAdatper.notifyDataSetChanged();
        });
        areaList.setAdapter(areaAdatper);
    }

    /**
     * Each position is checked against the current item count, so -1, or a position past the end
     * of a list, yields null instead of an exception.
     */
    void commit(){
        CityBean province = null;
        CityBean city = null;
        CityBean area = null;
        if(provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()){
            province = provinceAdapter.getItem(provinceSelectedPos);
        }
        if(citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount()){
            city = cityAdapter.getItem(citySelectedPos);
        }
        if(areaSelectedPos >= 0 && areaSelectedPos < areaAdatper.getItemCount()){
            area = areaAdatper.getItem(areaSelectedPos);
        }
        if(callBack != null){
            callBack.onSelected(province, city, area);
        }
    }

    /**
     * Provinces are fetched only while the province list is empty, so a call after the data has
     * arrived does nothing. The fetch starts 150 ms after the call.
     */
    public void loadData() {
        if(provinceAdapter.getItemCount() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getProvince();
                }
            }, 150);
        }
    }

    /**
     * Finds the hosting BaseActivity, either directly or one ContextWrapper level down. It returns
     * null for any other context, and showDialog and hideDialog then do nothing.
     */
    BaseActivity getActivity() {
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) getContext();
            if (wrapper.getBaseContext() instanceof BaseActivity) {
                return (BaseActivity) wrapper.getBaseContext();
            }
        }
        return null;
    }

    void showDialog() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    void hideDialog() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    /**
     * Empty: this view does not react to UiObserver notifications.
     */
    @Override
    public void onReceiverNotify(int action, Object obj, int code) {

    }

    /**
     * On success, the reply is parsed into CityBean items, which replace the province list. A null
     * parse result leaves the list as it was.
     */
    void getProvince() {
        cityLogic.getProvinceList(new BaseLogic<String>() {

            @Override
            protected void success(int code, int action, String json,  Object returnObject) {
                DataListResponse<CityBean> dataResponse = (DataListResponse<CityBean>) GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {

                        if (dataResponse != null) {
                            provinceAdapter.setNewInstance(dataResponse.getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * Caches the fetched cities on the requested province. It then shows the children of whichever
     * province is selected when the reply arrives.
     */
    void getCity(CityBean province) {
        cityLogic.getCityList(province, new BaseLogic<String>() {

            @Override
            protected void success(int code, int action, String json,  Object returnObject) {
                DataListResponse<CityBean> response = (DataListResponse<CityBean>) GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                if (response != null) {
                    // Storing the list on the bean means a later click on this province takes the
                    // cached branch in showCity.
                    province.setChildren(response.getData());
                }
                if(provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
                    CityBean bean = provinceAdapter.getItem(provinceSelectedPos);
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            cityAdapter.setNewInstance(bean.getChildren());
                        }
                    });
                }
            }
        });
    }

    /**
     * This is the same request as getCity one level down: the city is passed to getCityList, and
     * the reply becomes that city's area list.
     */
    void getArea(CityBean city) {
        cityLogic.getCityList(city, new BaseLogic<String>() {

            @Override
            protected void success(int code, int action, String json,  Object returnObject) {
                DataListResponse<CityBean> response = (DataListResponse<CityBean>) GsonHelper.fromJson(json, new TypeToken<DataListResponse<CityBean>>(){}.getType());
                if (response != null) {
                    city.setChildren(response.getData());
                }
                if(citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount()) {
                    CityBean bean = cityAdapter.getItem(citySelectedPos);
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            areaAdatper.setNewInstance(bean.getChildren());
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the lower selections and both lower columns first, so no stale cities or areas stay
     * visible while a fetch is pending. A province whose children pass StringUtil.isListValidate
     * is shown from its cache; otherwise getCity fetches them.
     */
    void showCity(){
        citySelectedPos = -1;
        areaSelectedPos = -1;
        cityAdapter.setNewInstance(null);
        areaAdatper.setNewInstance(null);
        if(provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
            CityBean bean = provinceAdapter.getItem(provinceSelectedPos);
            if (StringUtil.isListValidate(bean.getChildren())) {
                cityAdapter.setNewInstance(bean.getChildren());
            } else {
                getCity(bean);
            }
        }
    }

    /**
     * City-level counterpart of showCity. It leaves the city column and its selection untouched.
     */
    void showArea(){
        areaSelectedPos = -1;
        areaAdatper.setNewInstance(null);
        if(citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount()) {
            CityBean bean = cityAdapter.getItem(citySelectedPos);
            if (StringUtil.isListValidate(bean.getChildren())) {
                areaAdatper.setNewInstance(bean.getChildren());
            } else {
                getArea(bean);
            }
        }
    }

    /**
     * Keeps the loaded provinces but rebinds them to clear their highlight, and empties the city
     * and area columns. Unlike commit, it reports through onReset.
     */
    void reset(){
        provinceSelectedPos = citySelectedPos = areaSelectedPos = -1;
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setNewInstance(null);
        areaAdatper.setNewInstance(null);
        if(callBack != null)
            callBack.onReset();
    }


}
