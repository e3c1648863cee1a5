/*
 * Shows a two-column picker: tapping a province fills the city column, and the confirm button
 * reports the chosen province and city to an OnListener. Provinces are fetched once through
 * CityLogic after a short delay and parsed from JSON with Gson. The province that matches
 * LocationUtils' last province is then preselected, which loads its cities and preselects the last
 * city. Cities fetched for a province are stored on that province's CityBean as children, so later
 * taps on it reuse them instead of calling CityLogic again. Selection lives only in the two
 * position fields, which the adapters read while binding each row.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.R;

import java.lang.reflect.Type;

public class CityMenuView extends FrameLayout implements UiObserver {
    private RecyclerView provinceList, cityList;
    private BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter, cityAdapter;
    private CityLogic cityLogic;

    private OnListener callBack;
    /**
     * Adapter positions of the highlighted rows. -1 means nothing is selected, and every reader
     * range-checks them against the adapter's item count before using them.
     */
    private int provinceSelectedPos = -1, citySelectedPos = -1;
    /**
     * Last known province and city from LocationUtils, used only to find rows to preselect. The
     * user's picks are read from the adapters by position in commit, where a local variable
     * shadows selectedCity.
     */
    private CityBean selectedPro, selectedCity;

    public CityMenuView(@NonNull Context context) {
        this(context, null);
    }

    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CityMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        cityLogic = new CityLogic();
        initView();
    }

    public void setCallBack(CityMenuView.OnListener callBack) {
        this.callBack = callBack;
    }

    void initView() {
        // Inflates with attachToRoot set to true, so the layout's children become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_city_menu_view, this, true);
        provinceList = findViewById(R.id.provinceList);
        cityList = findViewById(R.id.cityList);

        findViewById(R.id.btnReset).setOnClickListener(v -> reset());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        provinceList.setLayoutManager(layoutManager);
        WrapLinearLayoutManager cityLayoutManager = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        cityList.setLayoutManager(cityLayoutManager);
        WrapLinearLayoutManager districtLayoutManager = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        (provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CityBean model) {
                TextView textView = holder.getView(R.id.textView);
                ImageView bgView = holder.getView(R.id.bgView);
                // The highlight is decided by comparing this row's position with
                // provinceSelectedPos, so any change to that field needs a notifyDataSetChanged
                // before the rows repaint.
                if (provinceSelectedPos == holder.getBindingAdapterPosition()) {
                    textView.setSelected(true);
                    textView.setTypeface(null, Typeface.BOLD);
                    // The background shape depends on where the selected row sits: the first row
                    // gets the top shape, the last row the bottom shape, and any other row the
                    // middle one. With 5 provinces and row 4 selected, 4 == 5 - 1 picks the bottom
                    // shape. In a one-row list, position 0 is tested first and gets the top shape.
                    if (provinceSelectedPos == 0)
                        bgView.setBackgroundResource(R.drawable.bg_selectcity_top);
                    else if (provinceSelectedPos == provinceAdapter.getItemCount() - 1)
                        bgView.setBackgroundResource(R.drawable.bg_selectctiy_bottom);
                    else bgView.setBackgroundResource(R.drawable.bg_selectcity_middle);
                } else {
                    // Unselected rows reset every attribute, because a recycled holder may still
                    // carry the selected look of another row.
                    textView.setSelected(false);
                    textView.setTypeface(null, Typeface.NORMAL);
                    bgView.setBackgroundResource(R.color.transparent);
                }
                textView.setText(model.getName());
            }
        }).setOnItemClickListener((adapter, view, position) -> {
            provinceSelectedPos = position;
            // All rows are redrawn so the old highlight clears. showCity(false) then loads this
            // province's cities without preselecting the default city.
            provinceAdapter.notifyDataSetChanged();
            showCity(false);
        });
        provinceList.setAdapter(provinceAdapter);

        (cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.ser_item_city_menu) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, CityBean model) {
                TextView textView = holder.getView(R.id.textView);
                textView.setSelected(citySelectedPos == holder.getBindingAdapterPosition());
                textView.setTypeface(null, citySelectedPos == holder.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
                textView.setText(model.getName());
            }
        }).setOnItemClickListener((adapter, view, position) -> {
            citySelectedPos = position;
            // Only the city highlight changes here; nothing is reported until confirm.
            cityAdapter.notifyDataSetChanged();
        });
        cityList.setAdapter(cityAdapter);
    }

    void commit() {
        // Each position is range-checked, so an unset (-1) or out-of-range selection yields null
        // instead of throwing. The listener can therefore receive a null province, a null city, or
        // both.
        CityBean selectedProcinve = provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount() ? provinceAdapter.getItem(provinceSelectedPos) : null;
        CityBean selectedCity = citySelectedPos >= 0 && citySelectedPos < cityAdapter.getItemCount() ? cityAdapter.getItem(citySelectedPos) : null;
        if (callBack != null) callBack.onSelected(selectedProcinve, selectedCity);
    }

    public void loadData() {
        // Loads only while the province list is still empty, so calls after a successful fetch do
        // nothing. The fetch starts 150 ms later through postDelayed.
        if (provinceAdapter.getItemCount() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getProvince();
                }
            }, 150);
        }
    }

    void getProvince() {
        cityLogic.getProvinceList(new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object result) {
                Type type = new TypeToken<DataListResponse<CityBean>>() {
                }.getType();
                // The default province is read before the list is shown, so selectDefaultPro in
                // the posted task can see it.
                selectedPro = LocationUtils.getLastProvince();
                DataListResponse<CityBean> dataResponse = (DataListResponse<CityBean>) GsonHelper.fromJson(data, type);
                // Parsing happens in the callback. The adapter update and the default selection
                // are handed together to ObserverManager's post as one task.
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        provinceAdapter.setNewInstance(dataResponse.getData());
                        selectDefaultPro();
                    }
                });
            }
        });
    }

    private void selectDefaultPro() {
        // Matches by region id with TextUtils.equals, which also treats two null ids as equal. The
        // first match wins and calls showCity(true), so its cities load with the default city
        // preselected.
        if (selectedPro != null) {
            for (int i = 0; i < provinceAdapter.getItemCount(); i++) {
                CityBean cityBean = provinceAdapter.getItem(i);
                if (TextUtils.equals(selectedPro.getRegionId(), cityBean.getRegionId())) {
                    provinceSelectedPos = i;
                    provinceAdapter.notifyDataSetChanged();
                    provinceList.smoothScrollToPosition(i);
                    showCity(true);
                    break;
                }
            }
        }
    }

    void getCity(CityBean province, final boolean selectDefault) {
        cityLogic.getCityList(province, new BaseLogic<String>() {
            @Override
            protected void success(int code, int action, String data, Object result) {
                Type type = new TypeToken<DataListResponse<CityBean>>() {
                }.getType();
                // selectedCity is refreshed on every city fetch, including fetches started by a
                // user tap, but it is only applied when selectDefault is true.
                selectedCity = LocationUtils.getLastCity();
                DataListResponse<CityBean> response = (DataListResponse<CityBean>) GsonHelper.fromJson(data, type);

                // The fetched list is cached on the province object passed in, which lets showCity
                // skip the fetch the next time.
                province.setChildren(response.getData());
                // The city column is filled from the province at provinceSelectedPos when the
                // response arrives. If no valid province is selected at that moment, the list
                // stays cached but nothing is shown.
                if (provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
                    CityBean selectedProcinve = provinceAdapter.getItem(provinceSelectedPos);
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            cityAdapter.setNewInstance(selectedProcinve.getChildren());
                            if (selectDefault)
                                selectDefaultCity();
                        }
                    });
                }
            }
        });
    }

    private void selectDefaultCity() {
        // Uses the same region-id match as selectDefaultPro. It only marks the row and scrolls to
        // it, without notifying the listener.
        if (selectedCity != null) {
            for (int i = 0; i < cityAdapter.getItemCount(); i++) {
                CityBean cityBean = cityAdapter.getItem(i);
                if (TextUtils.equals(selectedCity.getRegionId(), cityBean.getRegionId())) {
                    citySelectedPos = i;
                    cityAdapter.notifyDataSetChanged();
                    cityList.smoothScrollToPosition(i);
                    break;
                }
            }
        }
    }

    void showCity(boolean selectDefault) {
        // The city selection and list are cleared first, so a city picked under the previous
        // province can no longer be committed.
        citySelectedPos = -1;
        cityAdapter.setNewInstance(null);
        if (provinceSelectedPos >= 0 && provinceSelectedPos < provinceAdapter.getItemCount()) {
            CityBean province = provinceAdapter.getItem(provinceSelectedPos);
            // When StringUtil.isListValidate accepts the cached children, they are shown directly
            // and selectDefault is not used on that path. Otherwise getCity fetches them.
            if (StringUtil.isListValidate(province.getChildren())) {
                cityAdapter.setNewInstance(province.getChildren());
            } else {
                getCity(province, selectDefault);
            }
        }
    }

    void reset() {
        // Clears both selections and notifies the listener. The city lists cached on each province
        // are kept.
        provinceSelectedPos = -1;
        citySelectedPos = -1;
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setNewInstance(null);
        if (callBack != null) callBack.onReset();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {

    }

    public interface OnListener {
        void onSelected(CityBean province, CityBean city);

        void onReset();
    }
}
