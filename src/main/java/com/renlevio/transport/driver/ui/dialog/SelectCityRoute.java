/*
 * Builds a bottom-sheet dialog for picking the cities of a route, worded for either the loading
 * side or the unloading side. getProvince fills a 4-column province grid. Tapping a province makes
 * showCity swap the same RecyclerView to that province's cities. Cities are fetched through
 * CityLogic on the first visit and then cached on the province bean, with a "全省" placeholder put
 * in front that stands for the whole province. Each pick is mirrored into SelectedCityView, and
 * its list goes to the callback on confirm; a history chip from initData sends a single stored
 * city instead. The setters also update views that already exist, since initView runs in the
 * constructor before any setter.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dialog.adapter.SelectCityRouteAdapter;
import com.renlevio.transport.driver.widgets.SelectedCityView;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 选择城市工具类
 */
public class SelectCityRoute {

    public static final class Builder extends BaseBuilder<Builder> {
        private TextView tvTitle;
        private ConstraintLayout top;
        private TextView btnCancel;
        private ShapeTextView btnConfirm;
        private SelectedCityView layoutSelectedCity;
        private FlexboxLayout layoutHistory;
        private RecyclerView listView;
        private TextView tvHistory;
        private Barrier barrier;
        private TextView tvSelected;
        private LinearLayoutCompat layoutTab;
        private TextView tvProvince;
        private TextView tvCity;
        private TextView tvSelectAddress;
        private TextView btnBack;
        private Group selectedGroup;

        /**
         * Both adapters share the single listView; showCity and backPress swap which one is
         * attached, so only one grid shows at a time.
         */
        private SelectCityRouteAdapter provinceAdapter, cityAdapter;
        /**
         * Forwarded to SelectedCityView. While initView runs from the constructor it is still 0,
         * so setMax forwards the real value later.
         */
        private int maxCount;
        /**
         * Kept by reference. Removing an entry through the selected-city view therefore also
         * removes it from the caller's list. It is used to preselect whole provinces (level 0) and
         * freshly fetched cities.
         */
        private List<CityBean> selectedCityList;
        private ActivitySimpleCallBack<List<CityBean>> callBack;
        private CityLogic mLogic = new CityLogic();
        /**
         * Also selects which stored history key initData reads.
         */
        private boolean isStartRoute;//是否是选择装货地址

        public Builder(Context context) {
            super(context);

            setGravity(Gravity.BOTTOM);
            initView();
        }

        public Builder setMax(int max) {
            this.maxCount = max;
            if(layoutSelectedCity!= null) {
                layoutSelectedCity.setMax(maxCount);
            }

            return this;
        }

        /**
         * When the views exist, the entries are shown at once; the selected section is only made
         * visible for a non-empty list.
         */
        public Builder setSelectedCityList(List<CityBean> list) {
            this.selectedCityList = list;
            if(layoutSelectedCity!= null) {
                layoutSelectedCity.addCity(list) ;
                if(StringUtil.isListValidate(list)){
                    tvSelected.setVisibility(View.VISIBLE);
                    layoutSelectedCity.setVisibility(View.VISIBLE);
                }
            }
            return this;
        }

        public Builder setCallback(ActivitySimpleCallBack<List<CityBean>> callback) {
            this.callBack = callback;
            return this;
        }

        /**
         * Rewrites the four labels that initView set; the start side labels the confirm button
         * 下一步, the end side 确认.
         */
        public Builder isSelectStartAddress(boolean isStartRoute){
            this.isStartRoute = isStartRoute;
            if (tvSelectAddress != null){
                if (isStartRoute){
                    tvSelectAddress.setText("请选择装货地址");
                    btnConfirm.setText("下一步");
                    tvHistory.setText("历史装货地");
                    tvTitle.setText("选择装货地");
                } else {
                    tvSelectAddress.setText("请选择卸货地址");
                    btnConfirm.setText("确认");
                    tvHistory.setText("历史卸货地");
                    tvTitle.setText("选择卸货地");
                }
            }
            return this;
        }


        /**
         * 初始化view
         */
        protected void initView() {
            tvTitle = findViewById(R.id.tvTitle);
            top = findViewById(R.id.top);
            btnCancel = findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(v -> dismiss());

            btnConfirm = findViewById(R.id.btnConfirm);
            tvSelected = findViewById(R.id.tv_selected);
            layoutSelectedCity = findViewById(R.id.layoutSelectedCity);
            layoutSelectedCity.setMax(maxCount);
            tvHistory = findViewById(R.id.tvHistory);
            layoutHistory = findViewById(R.id.layoutHistory);
            layoutTab = findViewById(R.id.layoutTab);
            tvProvince = findViewById(R.id.tvProvince);
            tvCity = findViewById(R.id.tvCity);
            btnBack = findViewById(R.id.btnBack);
            selectedGroup = findViewById(R.id.selectedGroup);

            tvSelectAddress = findViewById(R.id.tvSelectAddress);
            // When reached from the constructor, isStartRoute still has its default false, so the
            // unloading texts appear until isSelectStartAddress replaces them.
            if (isStartRoute){
                tvSelectAddress.setText("请选择装货地址");
                btnConfirm.setText("下一步");
                tvHistory.setText("历史装货地");
                tvTitle.setText("选择装货地");
            } else {
                tvSelectAddress.setText("请选择卸货地址");
                btnConfirm.setText("确认");
                tvHistory.setText("历史卸货地");
                tvTitle.setText("选择卸货地");
            }


            barrier = findViewById(R.id.barrier);
            listView = findViewById(R.id.listView);
            listView.setNestedScrollingEnabled(true);
            // Every grid cell gets this inset on all four sides, so adjacent cells end up two
            // insets apart.
            final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect,
                                           @NonNull View view,
                                           @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    outRect.set(padding, padding, padding, padding);
                }

            };
            // Four cells per row; the same column count is used again when showCity and backPress
            // set a new manager.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
            listView.setLayoutManager(layoutManager);
            listView.addItemDecoration(itemDecoration);
            provinceAdapter = new SelectCityRouteAdapter(true);
            listView.setAdapter(provinceAdapter);
            provinceAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Tapping a province does not toggle it; it only opens that province's city
                    // grid.
                    CityBean centre = provinceAdapter.getItem(position);
                    showCity(centre);
                }
            });
            btnBack.setOnClickListener(v -> backPress());
            // cityAdapter is assigned further down in initView, but it is read only when this
            // callback fires later.
            layoutSelectedCity.setCallBack(new ActivitySimpleCallBack<CityBean>() {

                @Override
                public void onCallBack(CityBean centre) {
                    // A removed entry is deselected in the city grid and the province grid and
                    // dropped from the preselected list, then the confirm button and section
                    // visibility are recomputed.
                    cityAdapter.remove(centre);
                    selectedCityList.remove(centre);
                    provinceAdapter.remove(centre);
                    resetBtnStatus();
                }
            });
            cityAdapter = new SelectCityRouteAdapter(true);
            // The whole-province entry (position 0, named 全省, built in showCity) and ordinary
            // cities are handled differently before the toggle.
            cityAdapter.setOnItemClickListener((adapter, view, position) -> {
                CityBean centre = cityAdapter.getItem(position);

                tvSelected.setVisibility(View.VISIBLE);
                // Picking 全省 first calls reset on the city grid. Picking any other city while 全省
                // is still at position 0 passes that first entry to remove, the same call used
                // when an entry is dropped from the selected-city view.
                if (position == 0) {
                    if ("全省".equals(centre.getName())){
                        cityAdapter.reset();
                    }
                } else {
                    CityBean item = cityAdapter.getItem(0);
                    if ("全省".equals(item.getName())) {
                        cityAdapter.remove(cityAdapter.getItem(0));
                    }
                }

                // toggle returns the new state: true when the city is now selected, false when
                // this tap cleared it.
                boolean select = cityAdapter.toggle(centre);

                final CityBean param;
                // Only the 全省 placeholder carries a tag (its province). For it, the province bean
                // itself is recorded with level 0. A plain city is recorded as level 1. Example:
                // tapping 全省 under a province adds that province bean, not the placeholder.
                if (centre.getTag() != null) {
                    param = centre.getTag();
                    param.setLevel(0);
                } else {
                    centre.setLevel(1);
                    param = centre;
                }

                if (select) {
                    layoutSelectedCity.addCity(param);
                    // A whole province ends the choice. The programmatic confirm click sends every
                    // entry now in the selected-city view to the callback and dismisses the
                    // dialog.
                    if (param.getLevel() == 0) {    //选择的是省
                        btnConfirm.performClick();
                    }

                } else {
                    layoutSelectedCity.remove(param);
                }

                resetBtnStatus();
            });
            // Sends the selected-city view's list rather than selectedCityList, so taps made in
            // this dialog are included.
            btnConfirm.setOnClickListener(v -> {
                List<CityBean> list = layoutSelectedCity.getParam();
                commit(list);
            });

            // When run from the constructor, the list is still null and this block is skipped;
            // setSelectedCityList does the same work later.
            if (StringUtil.isListValidate(selectedCityList)) {
                layoutSelectedCity.addCity(selectedCityList);
                tvSelected.setVisibility(View.VISIBLE);
                layoutSelectedCity.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_select_city_route;
        }

        @Override
        protected int[] getObserverActions() {
            // An empty array; the matching onReceiverNotify does nothing.
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object data, int flag) {
        }

        /**
         * 重置按钮的选择状态
         */
        void resetBtnStatus() {
            // The selected-city view's child count stands in for the number of picks. With zero
            // picks, confirm is disabled and the selected section is hidden.
            if (layoutSelectedCity.getChildCount() > 0) {
                btnConfirm.setEnabled(true);

                tvSelected.setVisibility(View.VISIBLE);
                layoutSelectedCity.setVisibility(View.VISIBLE);
            } else {
                btnConfirm.setEnabled(false);

                tvSelected.setVisibility(View.GONE);
                layoutSelectedCity.setVisibility(View.GONE);
            }
        }

        /**
         * 返回数据
         * @param param
         */
        void commit(List<CityBean> param) {
            // The dialog is dismissed whether or not a callback was set.
            if (callBack != null) {
                callBack.onCallBack(param);
            }

            dismiss();
        }

        /**
         * Once a province's children are cached, they are shown directly. On the first visit they
         * are fetched, the 全省 entry is prepended, and the list is stored back on the province
         * bean.
         */
        void showCity(final CityBean province) {
            tvProvince.setText(province.getName());
            selectedGroup.setVisibility(View.VISIBLE);
            tvSelectAddress.setVisibility(View.GONE);
            if (province.getChildren() != null) {
                cityAdapter.setNewInstance(province.getChildren());
                listView.setAdapter(cityAdapter);
                // Preselection here uses the picks already in the selected-city view, so cities
                // chosen earlier in this dialog stay highlighted when a province is reopened.
                List<CityBean> picked = layoutSelectedCity.getParam();
                if (StringUtil.isListValidate(picked)) {
                    for (CityBean param : picked) {
                        for (CityBean centre1 : province.getChildren()) {
                            if (param.equals(centre1)) {
                                cityAdapter.select(centre1);
                            }
                        }
                    }
                }
            } else {
                // hideDialog runs at the start of the reply, before the null check, so a null list
                // still clears the loading dialog but leaves the grid unchanged.
                showDialog();
                mLogic.getCityList(province, new ActivitySimpleCallBack<List<CityBean>>() {
                    @Override
                    public void onCallBack(List<CityBean> centres) {
                        hideDialog();
                        if (centres == null) return;
                        // Each fetched city is marked level 1 and linked to the province through
                        // its regionId.
                        for (CityBean centre : centres) {
                            centre.setLevel(1);
                            centre.setParentId(province.getRegionId());
                        }

                        // Placeholder for the whole province: it has the same regionId, level 0,
                        // and the province as its tag, which the click handler turns back into the
                        // province.
                        CityBean centre = new CityBean();
                        centre.setName("全省");
                        centre.setRegionId(province.getRegionId());
                        centre.setTag(province);
                        centre.setLevel(0);

                        province.setLevel(0);
                        centres.add(0, centre);
                        // The list is cached on the province with the placeholder included, so the
                        // next showCity for it takes the cached branch with no new request.
                        province.setChildren(centres);
                        cityAdapter.setNewInstance(centres);
                        listView.setAdapter(cityAdapter);
                        // Each rebuild from a reply installs a fresh 4-column manager.
                        listView.setLayoutManager(new GridLayoutManager(getContext(),4));

                        // On a first visit, preselection compares against the caller's
                        // selectedCityList using CityBean.equals, not against the view's current
                        // picks.
                        if (StringUtil.isListValidate(selectedCityList) && StringUtil.isListValidate(centres)) {
                            for (CityBean param : selectedCityList) {
                                for (CityBean centre1 : centres) {
                                    if (param.equals(centre1)) {
                                        cityAdapter.select(centre1);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
        /**
         * Goes back from the city grid to the province grid. Picks already in the selected-city
         * view are not touched here.
         */
        void backPress() {
            //切换布局
            selectedGroup.setVisibility(View.GONE);
            tvSelectAddress.setVisibility(View.VISIBLE);
            listView.setAdapter(provinceAdapter);
            listView.setLayoutManager(new GridLayoutManager(getContext(),4));
            //重置城市列表的选择状态

            cityAdapter.reset();

            //重置发布按钮的选择状态
            resetBtnStatus();
        }

        @Override
        public void initData() {
            // The province request starts before the history chips are built; the two do not
            // depend on each other.
            getProvince();
            // Start and end routes keep separate history under different stored keys, each holding
            // a JSON list of CityBean.
            String key = "route_start_address_history";
            if (!isStartRoute){
                key = "route_end_address_history";
            }
            String json = SpUtils.getString(key, "");
            // An empty string means no history, so the history section keeps whatever visibility
            // the layout gives it.
            if (!StringUtil.isEmpty(json)) {
                List<CityBean> data = GsonHelper.fromJsonToList(json,CityBean.class);

                if (StringUtil.isListValidate(data)) {
                    int horizontal = DensityUtils.dip2px(getContext(), 12);
                    int vertive = DensityUtils.dp2px(getContext(), 10);
                    // Each stored city becomes one single-line chip in the flexbox, which wraps
                    // the chips onto new rows.
                    for (CityBean centre : data) {
                        TextView textView = new TextView(getContext());
                        textView.setPadding(horizontal, vertive, horizontal, vertive);
                        textView.setMaxLines(1);
                        textView.setText(centre.getName());
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark));
                        textView.setBackgroundResource(R.drawable.bg_checked2_selector);
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutHistory.addView(textView, params);
                        layoutHistory.setVisibility(View.VISIBLE);
                        tvHistory.setVisibility(View.VISIBLE);
                        // A history chip skips the selection view: the callback gets a one-element
                        // list holding that stored city, and the dialog closes.
                        textView.setOnClickListener(v -> {
                            if (callBack != null) {
                                List<CityBean> cities = new ArrayList<>();
                                cities.add(centre);
                                callBack.onCallBack(cities);
                            }

                            dismiss();
                        });
                    }

                } else {
                    layoutHistory.setVisibility(View.GONE);
                    tvHistory.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Loads provinces into the grid. It then marks each preselected entry with level 0 whose
         * regionId matches a province; the inner break stops at the first match for each entry.
         */
        void getProvince() {
            mLogic.getProvinceList(new ActivitySimpleCallBack<List<CityBean>>() {

                @Override
                public void onCallBack(List<CityBean> data) {
                    provinceAdapter.setNewInstance(data);
                    if (StringUtil.isListValidate(selectedCityList) && StringUtil.isListValidate(data)) {
                        for (CityBean centre : selectedCityList) {
                            if (centre.getLevel() == 0) {
                                //省份被选中
                                for (CityBean po : data) {
                                    if (TextUtils.equals(centre.getRegionId(), po.getRegionId())) {
                                        provinceAdapter.select(po);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

}
