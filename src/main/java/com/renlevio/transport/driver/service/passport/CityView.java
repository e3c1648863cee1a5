/*
 * A two-column province and city picker that overlays its host. Showing it loads provinces once,
 * 150 ms later, if the list is still empty. Tapping a province highlights it and fills the city
 * column, from cities cached on that province or from a fetch. Tapping a city reports both picks
 * through OnListener and hides the view again. Selections are stored as adapter positions rather
 * than items, so each read checks them against the current item count. Adapter contents from
 * network replies are set inside ObserverManager posts.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.renlevio.transport.driver.service.R;

public class CityView extends FrameLayout implements UiObserver {

    RecyclerView provinceList;
    RecyclerView cityList;

    /**
     * -1 means nothing is selected, and any value outside 0..getItemCount()-1 is treated the same
     * way by commit, showCity and getCity.
     */
    int provinceSelectedPos = -1;
    int citySelectedPos = -1;

    BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter;
    BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;

    CityLogic cityLogic = new CityLogic();
    /**
     * May stay null; commit and reset check it before calling.
     */
    OnListener callBack;
    public CityView(@NonNull Context context) {
        this(context, null);
    }

    public CityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain here, so initView runs exactly once whichever constructor
     * creates the view.
     */
    public CityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Going visible passes through the overridden setVisibility, so toggling the view open also
     * calls loadData.
     */
    public void toggle(){
        if(getVisibility() == View.VISIBLE){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
        }
    }

    public void setCallBack(OnListener callBack) {
        this.callBack = callBack;
    }

    void initView(){
        // Because the layout is attached to this FrameLayout, the findViewById calls below search
        // its inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_city_view_passport,this,true);
        provinceList = findViewById(R.id.provinceList);
        cityList = findViewById(R.id.cityList);
        WrapLinearLayoutManager p = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        provinceList.setLayoutManager(p);
        WrapLinearLayoutManager c = new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        cityList.setLayoutManager(c);

        findViewById(R.id.closeView).setOnClickListener(v -> setVisibility(View.GONE));

        provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                ImageView img = helper.getView(R.id.bgView);
                // The highlighted row is found by comparing positions, and clicks call
                // notifyDataSetChanged, so the previously bold row is redrawn as normal.
                if(provinceSelectedPos==helper.getBindingAdapterPosition()){
                    textView.setSelected(true);
                    textView.setTypeface(null, Typeface.BOLD);
                    img.setBackgroundResource(R.drawable.ser_bg_select_city);
                }else{
                    textView.setSelected(false);
                    textView.setTypeface(null, Typeface.NORMAL);
                    img.setBackgroundResource(R.color.transparent);
                }
                textView.setText(item.getName());
            }
        };
        // showCity also resets the city selection, so changing province never keeps a city from
        // the old one.
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> {
            provinceSelectedPos = position;
            provinceAdapter.notifyDataSetChanged();
            showCity();
        });
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.ser_item_city_menu) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CityBean item) {
                TextView textView = helper.getView(R.id.textView);
                // Same position rule as the province list, but only the text style and selected
                // state change.
                textView.setSelected(citySelectedPos == helper.getBindingAdapterPosition());
                textView.setTypeface(null, (citySelectedPos== helper.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL));
                textView.setText(item.getName());
            }
        };
        // There is no confirm step, so a city tap commits the choice at once.
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            citySelectedPos = position;
            cityAdapter.notifyDataSetChanged();
            commit();
        });
        cityList.setAdapter(cityAdapter);
    }

    /**
     * Every show loads data, but loadData returns early once provinces exist, so later shows do
     * not refetch.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility==VISIBLE){
            loadData();
        }
    }

    /**
     * Out-of-range positions give null, for example province 2 with city -1 reports (province,
     * null). The area is always null. The call to toggle then hides the view, since a city can
     * only be tapped while it is visible.
     */
    void commit(){
        CityBean province = provinceSelectedPos < 0 || provinceSelectedPos >= provinceAdapter.getItemCount() ? null : provinceAdapter.getItem(provinceSelectedPos);
        CityBean city = citySelectedPos < 0 || citySelectedPos >= cityAdapter.getItemCount() ? null : cityAdapter.getItem(citySelectedPos);
        if(callBack!=null){
            callBack.onSelected(province,city,null);
        }
        toggle();
    }

    public void loadData(){
        // Example: on the first show the count is 0, so getProvince is posted for 150 ms later. If
        // that reply has no data, the count stays 0 and the next show tries again.
        if(provinceAdapter.getItemCount()==0){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getProvince();
                }
            },150);
        }
    }

    /**
     * Checks only the context itself and one base context under a ContextWrapper. Anything wrapped
     * more deeply returns null.
     */
    BaseActivity getActivity(){
        if(getContext() instanceof BaseActivity){
            return ((BaseActivity)getContext());
        }else if(getContext() instanceof ContextWrapper){
            Context context = ((ContextWrapper)getContext()).getBaseContext();
            if(context instanceof BaseActivity){
                return ((BaseActivity)context);
            }
        }

        return null;
    }

    /**
     * Does nothing when no BaseActivity is found.
     */
    void showDialog(){
        BaseActivity activity = getActivity();
        if(activity!=null){
            activity.showDialog();
        }
    }

    void hideDialog(){
        BaseActivity activity = getActivity();
        if(activity!=null){
            activity.hideDialog();
        }
    }

    void getProvince(){
        cityLogic.getProvinceList(new BaseLogic<String>() {
            @Override
            protected void success(int what, int module, String datas, Object object) {
                // The reply is parsed on the callback's thread, and only the adapter swap is
                // posted. A null parse result leaves the province list as it was.
                DataListResponse<CityBean> dataResponse = GsonHelper.fromJson(datas,new TypeToken<DataListResponse<CityBean>>(){}.getType());
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        if(dataResponse!=null){
                            provinceAdapter.setNewInstance(dataResponse.getData());
                        }
                    }
                });
            }
        });
    }

    ///获取城市
    void getCity(CityBean province){
        // Fetched cities are cached on the province bean, so showCity can reuse them the next time
        // that province is picked.
        cityLogic.getCityList(province,new BaseLogic<String>() {
            @Override
            protected void success(int what, int module, String datas, Object object) {
                DataListResponse<CityBean> dataResponse = GsonHelper.fromJson(datas,new TypeToken<DataListResponse<CityBean>>(){}.getType());
                if(dataResponse!=null){
                    province.setChildren(dataResponse.getData());
                }
                // The city list is filled from the province selected now, not from the argument.
                // Example: tap A, then tap B before A's reply arrives, and A's reply stores A's
                // cities but shows B's children.
                if(provinceSelectedPos < 0 || provinceSelectedPos>= provinceAdapter.getItemCount()){
                   return;
                }
                CityBean selectedProcinve = provinceAdapter.getItem(provinceSelectedPos);
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        cityAdapter.setNewInstance(selectedProcinve.getChildren());
                    }
                });
            }
        });
    }

    void showCity(){
        // The city selection and list are cleared first, so cities from the previous province are
        // not shown while a fetch is pending.
        citySelectedPos = -1;
        cityAdapter.setNewInstance(null);
        if(provinceSelectedPos < 0 || provinceSelectedPos>= provinceAdapter.getItemCount()){
            return;
        }
        CityBean item = provinceAdapter.getItem(provinceSelectedPos);
        // Cities already cached on the province are shown without a request.
        if(StringUtil.isListValidate(item.getChildren())){
            cityAdapter.setNewInstance(item.getChildren());
            return;
        }
        getCity(item);
    }

    /**
     * Clears both selections, redraws the provinces to remove the highlight, empties the cities,
     * then notifies the listener.
     */
    void reset(){
        provinceSelectedPos = -1;
        citySelectedPos = -1;
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setNewInstance(null);
        if(callBack!=null){
            callBack.onReset();
        }
    }

    @Override
    public void onReceiverNotify(int messageType, Object data, int value) {
    }

    /**
     * Implementations receive null for any pick that is missing or out of range, and commit always
     * passes null for area.
     */
    public interface OnListener{
        void onSelected(CityBean province, CityBean city, CityBean area);
        void onReset();
    }
}
