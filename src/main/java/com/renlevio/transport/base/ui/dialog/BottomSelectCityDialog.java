/*
 * Province, city and area picker in a bottom sheet. Tapping a row selects it, clears the columns
 * below and fills the next one through loadChildren. loadChildren reuses children stored on the
 * parent bean or fetches them via CityLogic behind a wait dialog, and a late reply is stored but
 * shown only if its parent is still selected. Confirm checks the picks against the mode and the
 * not-null flags, then dismisses and reports them. The location row reports LocationUtils' last
 * place instead, and provinces load once, on the first show.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * desc   : 底部省市区选择框
 */
public final class BottomSelectCityDialog {

    /**
     * Any of the three may be null: the city when the province has none (or none is required),
     * the area in city mode or when none is required.
     */
    public interface SelectedListener {
        void onAddressSelected(CityBean province, CityBean city, CityBean area);
    }

    /**
     * Three side-by-side lists (province, city, area) loaded from the server level by level; the
     * children of each level are kept on the parent bean, so a level is fetched once. In
     * {@link #SELECT_CITY_MODE} the area list is not shown. Confirm checks what is required and
     * reports the picks. The optional location row offers the last located place in one tap.
     */
    public static final class Builder extends BaseBuilder<Builder> {

        /** Province, city and area */
        public static final int SELECT_AREA_MODE = 3;
        /** Province and city only */
        public static final int SELECT_CITY_MODE = 2;

        /**
         * Provides the province list and each parent's children, answering through
         * ActivitySimpleCallBack callbacks.
         */
        private final CityLogic mCityLogic = new CityLogic();
        private final CityAdapter mProvinceAdapter = new CityAdapter();
        private final CityAdapter mCityAdapter = new CityAdapter();
        /**
         * One adapter per column; each holds its own selection, which the click handlers and
         * commit read.
         */
        private final CityAdapter mAreaAdapter = new CityAdapter();

        private TextView mTitleView;
        private TextView mLocationView;
        private RecyclerView mAreaListView;

        private SelectedListener mListener;
        /**
         * Defaults: three columns, a city required when the province has cities, the area
         * optional, and the location row hidden.
         */
        private int mSelectMode = SELECT_AREA_MODE;
        private boolean mCityNotNull = true;
        private boolean mAreaNotNull = false;
        private boolean mShowLocationView = false;

        public Builder(Context context) {
            // BaseBuilder's constructor has already set the layout, so initView can look up views
            // straight away.
            super(context);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            initView();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.base_dialog_select_city;
        }

        private void initView() {
            mTitleView = findViewById(R.id.tvTitle);
            mLocationView = findViewById(R.id.tv_city_location);
            RecyclerView provinceListView = findViewById(R.id.rv_city_province);
            RecyclerView cityListView = findViewById(R.id.rv_city_city);
            mAreaListView = findViewById(R.id.rv_city_area);
            provinceListView.setAdapter(mProvinceAdapter);
            cityListView.setAdapter(mCityAdapter);
            mAreaListView.setAdapter(mAreaAdapter);

            mProvinceAdapter.setOnItemClickListener((adapter, view, position) -> {
                CityBean province = mProvinceAdapter.getItem(position);
                // select returns false when the selected province is tapped again, so the lower
                // columns keep their picks and nothing reloads.
                if (mProvinceAdapter.select(province)) {
                    // Both lower columns are emptied before loading, and clear also drops their
                    // selections, so a city or area from the old province never stays with the new
                    // one.
                    mCityAdapter.clear();
                    mAreaAdapter.clear();
                    loadChildren(province, mCityAdapter);
                }
            });
            mCityAdapter.setOnItemClickListener((adapter, view, position) -> {
                CityBean city = mCityAdapter.getItem(position);
                if (mCityAdapter.select(city)) {
                    mAreaAdapter.clear();
                    // In city mode no area request is made, so the area column stays empty.
                    if (mSelectMode == SELECT_AREA_MODE) {
                        loadChildren(city, mAreaAdapter);
                    }
                }
            });
            mAreaAdapter.setOnItemClickListener((adapter, view, position) ->
                    mAreaAdapter.select(mAreaAdapter.getItem(position)));

            mLocationView.setOnClickListener(v -> selectLocation());
            findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
            findViewById(R.id.btnConfirm).setOnClickListener(v -> commit());
            // Runs here so the row starts hidden, because mShowLocationView is still false until
            // setShowLocationView is called.
            updateLocationView();
        }

        public Builder setTitleText(String title) {
            mTitleView.setText(title);
            return this;
        }

        /**
         * {@link #SELECT_AREA_MODE} (default) or {@link #SELECT_CITY_MODE}.
         */
        public Builder setSelectMode(int mode) {
            mSelectMode = mode;
            // GONE removes the area column from the layout; setting area mode again shows it.
            mAreaListView.setVisibility(mode == SELECT_AREA_MODE ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * Whether confirm needs a city when the province has cities (default true).
         */
        public Builder setCityNotNull(boolean notNull) {
            mCityNotNull = notNull;
            return this;
        }

        /**
         * Whether confirm needs an area when the city has areas (default false).
         */
        public Builder setAreaNoNull(boolean notNull) {
            mAreaNotNull = notNull;
            return this;
        }

        /**
         * Whether to offer the last located place as a one-tap choice.
         */
        public Builder setShowLocationView(boolean show) {
            mShowLocationView = show;
            // The last located city is read at the moment the flag is set, not when the dialog is
            // shown.
            updateLocationView();
            return this;
        }

        public Builder setSelectedListener(SelectedListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void initData() {
            // BaseBuilder.show calls this only on the first show; a null list leaves the province
            // column as it was.
            mCityLogic.getProvinceList(new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> list) {
                    if (list != null) {
                        mProvinceAdapter.setList(list);
                    }
                }
            });
        }

        @Override
        protected int[] getObserverActions() {
            // No actions are registered, because every result arrives through callbacks, which is
            // why onReceiverNotify is empty.
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object obj, int code) {
        }

        /**
         * Shows the children of the parent in the adapter, fetching them the first time.
         */
        private void loadChildren(CityBean parent, CityAdapter target) {
            // Cached children skip the request and the wait dialog; they are copied into a new
            // list so the adapter does not hold the bean's own list.
            if (parent.getChildren() != null) {
                target.setList(new ArrayList<>(parent.getChildren()));
                return;
            }
            // showDialog calls nest, so when several parents are tapped quickly the wait dialog
            // stays up until every reply has called hideDialog.
            showDialog();
            mCityLogic.getCityList(parent, new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> list) {
                    hideDialog();
                    // A null reply leaves the parent's children unset, so tapping that parent
                    // again sends a new request.
                    if (list == null) {
                        return;
                    }
                    parent.setChildren(list);
                    // The owner is the column whose pick is this parent: the province column for a
                    // city list, the city column for an area list.
                    CityAdapter owner = target == mCityAdapter ? mProvinceAdapter : mCityAdapter;
                    // A reply for a parent the user has already left is only cached.
                    if (parent.equals(owner.getSelected())) {
                        target.setList(new ArrayList<>(list));
                    }
                }
            });
        }

        private void commit() {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Each pick is read from its column; in city mode the area is forced to null.
            CityBean province = mProvinceAdapter.getSelected();
            CityBean city = mCityAdapter.getSelected();
            CityBean area = mSelectMode == SELECT_AREA_MODE ? mAreaAdapter.getSelected() : null;
            if (province == null) {
                ToastUtils.show(getString(R.string.select_city_province_hint));
                return;
            }
            // The city hint shows only when a city is required and the province's children are not
            // known to be empty. A province whose fetched list is empty passes with no city, while
            // one whose children are still null, for example with a request pending, is blocked.
            if (city == null && mCityNotNull && hasChildren(province)) {
                ToastUtils.show(getString(R.string.select_city_city_hint));
                return;
            }
            // An area is demanded only in area mode, when required, with a city chosen whose areas
            // are not known to be empty.
            if (area == null && mSelectMode == SELECT_AREA_MODE && mAreaNotNull && city != null && hasChildren(city)) {
                ToastUtils.show(getString(R.string.select_city_area_hint));
                return;
            }
            // Dismissing first also runs BaseBuilder's dismiss listener, which unregisters the
            // builder and closes any wait dialog before the listener hears the result.
            dismiss();
            if (mListener != null) {
                mListener.onAddressSelected(province, city, area);
            }
        }

        /**
         * True unless the children are known to be none (still unknown counts as some).
         */
        private static boolean hasChildren(CityBean bean) {
            // Null children (not yet fetched) give true, an empty list gives false, and a list
            // with one city gives true.
            return bean.getChildren() == null || !bean.getChildren().isEmpty();
        }

        private void updateLocationView() {
            // The row is shown only when it is enabled and LocationUtils has a last city with a
            // non-empty name.
            CityBean city = mShowLocationView ? LocationUtils.getLastCity() : null;
            if (city == null || TextUtils.isEmpty(city.getName())) {
                mLocationView.setVisibility(View.GONE);
                return;
            }
            mLocationView.setText(getContext().getString(R.string.select_city_location, city.getName()));
            mLocationView.setVisibility(View.VISIBLE);
        }

        private void selectLocation() {
            CityBean province = LocationUtils.getLastProvince();
            CityBean city = LocationUtils.getLastCity();
            // The picks in the lists are ignored and no not-null checks are applied; the located
            // province, city and, in area mode only, area are reported as LocationUtils returns
            // them.
            CityBean area = mSelectMode == SELECT_AREA_MODE ? LocationUtils.getLastArea() : null;
            dismiss();
            if (mListener != null) {
                mListener.onAddressSelected(province, city, area);
            }
        }
    }

    /**
     * One level of the picker; the tapped row is highlighted.
     */
    private static final class CityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

        /**
         * Compared by reference in select and convert, so only this exact bean instance counts as
         * selected.
         */
        private CityBean mSelected;

        CityAdapter() {
            super(R.layout.base_item_dialog_text);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CityBean item) {
            holder.setText(R.id.tv_item_text, item.getName());
            // Highlights the row whose bean is the same instance as mSelected.
            holder.itemView.setSelected(item == mSelected);
        }

        /**
         * @return true when the pick changed
         */
        boolean select(CityBean bean) {
            // Tapping the selected row again changes nothing and returns false; a row cannot be
            // deselected by tapping it.
            if (bean == mSelected) {
                return false;
            }
            mSelected = bean;
            // Every row is rebound so the old highlight clears and the new one appears.
            notifyDataSetChanged();
            return true;
        }

        CityBean getSelected() {
            return mSelected;
        }

        void clear() {
            mSelected = null;
            // mSelected is nulled before setList(null), so the override has no selection to check.
            setList(null);
        }

        @Override
        public void setList(Collection<? extends CityBean> list) {
            // A selection absent from the new list (contains uses equals) is dropped, so
            // getSelected never returns a bean that is not shown.
            if (mSelected != null && (list == null || !list.contains(mSelected))) {
                mSelected = null;
            }
            super.setList(list);
        }
    }
}
