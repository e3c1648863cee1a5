/*
 * Builds a bottom-anchored dialog where the user picks truck sizes and truck types from two
 * four-column grids backed by dictionary adapters. The constructor binds the views through
 * initView. initData then requests both dictionaries through TruckLogic, and each success callback
 * fills its adapter and toggles on the entries whose values appear in the stored selection text.
 * The confirm button runs commit, which joins the selected values of each list, requires both
 * results to be non-empty, hands them to OnSelectCallback and dismisses. Single or multi mode is
 * passed to both adapters and decides whether the tips and clear buttons show.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

/**
 * Outer holder only; all state and behaviour live in the nested Builder.
 */
public class SelectTruckInfoDialog {

    /**
     * Receives the joined size values first and the joined type values second, and is called only
     * after both are non-empty.
     */
    public interface OnSelectCallback {
        void onSelected(String truckSize, String truckType);
    }

    public static final class Builder extends BaseBuilder<Builder> {

        TruckLogic truckLogic = new TruckLogic();
        BaseDictAdapter sizeAdapter, truckTypeAdapte;
        private TextView tvTitle;
        private View button;
        private TextView btnClearTruckSize;
        private RecyclerView listViewSize;
        private TextView btnClearTruckType;
        private RecyclerView listViewType;
        /**
         * Comma-separated value text used to preselect grid entries; initData fills an empty one
         * from the user info in SpUtils.
         */
        private String selectedTruckSize, selectedTruckType;
        private OnSelectCallback onSelectCallback;
        private TextView tvSizeTip;
        private TextView tvTypeTip;
        /**
         * The default of true is already set when the constructor body runs initView, so the tips
         * and clear buttons start hidden.
         */
        private boolean isSingleMode = true;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            // initView must run in the constructor because setters such as setTitleText and
            // setSingleMode use the views it binds.
            initView();
        }

        public Builder setOnSelectCallback(OnSelectCallback onSelectCallback) {
            this.onSelectCallback = onSelectCallback;
            return this;
        }

        /**
         * 设置单选模式还是多选模式(默认为单选模式)
         */
        public Builder setSingleMode(boolean isSingleMode) {
            this.isSingleMode = isSingleMode;
            // The views are updated only once initView has bound them; before that, only the flag
            // is stored.
            if (tvSizeTip != null) {
                tvSizeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                tvTypeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                btnClearTruckSize.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                btnClearTruckType.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                sizeAdapter.setSingleMode(isSingleMode);
                truckTypeAdapte.setSingleMode(isSingleMode);
            }
            return this;
        }

        public Builder setTitleText(String text) {
            tvTitle.setText(text);
            return this;
        }

        @Override
        protected int[] getObserverActions() {
            return new int[]{Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE};
        }

        @Override
        public void onReceiverNotify(int action, Object obj, int code) {
        }

        protected int getLayoutId() {
            return R.layout.base_layout_select_truck_info_dialog;
        }

        protected void initView() {
            tvTitle = findViewById(R.id.tvTitle);
            sizeAdapter = new BaseDictAdapter(true);
            truckTypeAdapte = new BaseDictAdapter(true);
            btnClearTruckSize = findViewById(R.id.btnClearTruckSize);
            listViewSize = findViewById(R.id.listViewSize);
            btnClearTruckType = findViewById(R.id.btnClearTruckType);
            listViewType = findViewById(R.id.listViewType);
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            // One decoration instance is shared by both grids. Every cell gets the padding offset
            // on all four sides, so two neighbouring cells end up 2 × padding apart.
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(padding, padding, padding, padding);
                }
            };
            // Each grid gets its own GridLayoutManager, because a RecyclerView's layout manager
            // cannot be attached to two RecyclerViews at once.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            listViewSize.setLayoutManager(layoutManager);
            listViewSize.setAdapter(sizeAdapter);
            listViewSize.addItemDecoration(itemDecoration);
            GridLayoutManager typeManager = new GridLayoutManager(getContext(), 4);
            listViewType.setLayoutManager(typeManager);
            listViewType.setAdapter(truckTypeAdapte);
            listViewType.addItemDecoration(itemDecoration);
            // Clearing resets only that adapter's selection; these buttons are visible only in
            // multi mode.
            btnClearTruckSize.setOnClickListener(view -> sizeAdapter.reset());
            btnClearTruckType.setOnClickListener(view -> truckTypeAdapte.reset());
            button = findViewById(R.id.btnConfirm);
            button.setOnClickListener(view -> commit());
            findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
            tvSizeTip = findViewById(R.id.tvSizeTip);
            tvTypeTip = findViewById(R.id.tvTypeTip);
            tvSizeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
            tvTypeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
            btnClearTruckSize.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
            btnClearTruckType.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
        }

        void commit() {
            // Returns early when AndroidUtil reports a fast double click, so a quick repeat tap
            // does not run the validation and callback a second time.
            if (AndroidUtil.isFastDoubleClick()) return;
            String curTruckType = "", curTruckSize = "";
            List<DictBean> truckTypes = truckTypeAdapte.getSelectedList();
            // Only a non-empty selection is joined. An entry whose id is 0 leaves its slot in the
            // array unfilled before formatStr joins them with commas.
            if (StringUtil.isListValidate(truckTypes)) {
                String[] types = new String[truckTypes.size()];
                for (int i = 0; i < truckTypes.size(); i++) {
                    if (truckTypes.get(i).getId() != 0) {
                        types[i] = truckTypes.get(i).getValue();
                    }
                }
                curTruckType = StringUtil.formatStr(",", types);
            }
            List<DictBean> truckSizes = sizeAdapter.getSelectedList();
            if (StringUtil.isListValidate(truckSizes)) {
                String[] sizes = new String[truckSizes.size()];
                for (int i = 0; i < truckSizes.size(); i++) {
                    if (truckSizes.get(i).getId() != 0) {
                        sizes[i] = truckSizes.get(i).getValue();
                    }
                }
                curTruckSize = StringUtil.formatStr(",", sizes);
            }
            // The checks run in a fixed order: both missing gives one toast, otherwise a missing
            // size is reported before a missing type, and each case returns without calling back
            // or dismissing.
            if (StringUtil.isEmpty(curTruckSize) && StringUtil.isEmpty(curTruckType)) {
                ToastAction.toastShort("请选择车型车长");
                return;
            }
            if (StringUtil.isEmpty(curTruckSize)) {
                ToastAction.toastShort("请选择车长");
                return;
            }
            if (StringUtil.isEmpty(curTruckType)) {
                ToastAction.toastShort("请选择车型");
                return;
            }
            // The callback is optional; the dialog still dismisses when none was set.
            if (onSelectCallback != null) {
                onSelectCallback.onSelected(curTruckSize, curTruckType);
            }
            dismiss();
        }

        @Override
        public void initData() {
            // Both dictionary requests are issued one after the other, and each success callback
            // touches only its own adapter and selection field.
            truckLogic.truckSizeNew(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int action, List<DictBean> data, Object returnObject) {
                    // The new list is installed before toggling so that each toggle targets an
                    // item the adapter now holds.
                    sizeAdapter.setNewInstance(data);
                    if (!StringUtil.isEmpty(selectedTruckSize) && StringUtil.isListValidate(data)) {
                        for (int j = 0; j < data.size(); j++) {
                            // Preselection matches whole comma-separated values in the stored
                            // text, so an entry is toggled on only when its value is one of them.
                            if (("," + selectedTruckSize + ",").contains("," + data.get(j).getValue() + ",")) {
                                sizeAdapter.toggle(data.get(j));
                            }
                        }
                    }
                }
            });
            truckLogic.truckType(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int action, List<DictBean> data, Object returnObject) {
                    truckTypeAdapte.setNewInstance(data);
                    if (!StringUtil.isEmpty(selectedTruckType) && StringUtil.isListValidate(data)) {
                        for (int j = 0; j < data.size(); j++) {
                            // Wrapping both sides in commas prevents partial matches. For example,
                            // the stored text "4.2,6.8" becomes ",4.2,6.8,", which contains
                            // ",4.2," but not ",4,", so a value of "4" stays off.
                            if (("," + selectedTruckType + ",").contains("," + data.get(j).getValue() + ",")) {
                                truckTypeAdapte.toggle(data.get(j));
                            }
                        }
                    }
                }
            });
            // The user info supplies a default only when no selection text was set. These
            // assignments run after both requests have been issued, and each success callback
            // reads the field at the time it runs.
            if(StringUtil.isEmpty(selectedTruckSize)) {
                selectedTruckSize = SpUtils.getUserInfo().getTruckSize();
            }
            if(StringUtil.isEmpty(selectedTruckType)) {
                selectedTruckType = SpUtils.getUserInfo().getTruckType();
            }
        }
    }
}
