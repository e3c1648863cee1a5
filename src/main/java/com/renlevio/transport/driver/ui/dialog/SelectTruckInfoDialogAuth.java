/*
 * Bottom dialog where a driver picks a truck length and a truck type from two four-column grids,
 * then hands the choice to a callback. The builder builds its views in the constructor. initData
 * requests both lists from TruckLogic, and onReceiverNotify fills the matching adapter when a
 * result arrives under the same action code that getObserverActions registers. A preselection
 * given to setSelected is kept in fields, so it can mark items in lists already loaded and also in
 * lists that arrive later. Confirm joins the selected values, checks that both are present, and
 * lets the callback intercept or accept before the dialog closes.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.home.adapter.TruckTypeAdapter;

import java.util.List;

public class SelectTruckInfoDialogAuth {

    /**
     * 选择回调
     */
    public interface OnSelectCallback {
        /**
         * Returning true makes commit stop before onSelected and leaves the dialog open.
         */
        boolean intercept(String size, String type);

        /**
         * Receives the comma-joined length and type values after intercept returned false; the
         * dialog is dismissed right after.
         */
        void onSelected(String size, String type);
    }

    public static final class Builder extends BaseBuilder<Builder> {

        private RecyclerView listViewSize;
        private TextView tvTruckSize;
        private TextView tvTruckType;
        private View button;

        TruckTypeAdapter sizeAdapter;
        private RecyclerView listViewType;
        TruckTypeAdapter truckTypeAdapte;
        TruckLogic truckLogic = new TruckLogic();
        private OnSelectCallback onSelectCallback;
        /**
         * Preselected type value, kept so that onReceiverNotify can mark it when the type list
         * arrives after setSelected.
         */
        private String selectedTruckType;
        /**
         * Preselected length value, used the same way for the length list.
         */
        private String selelctedTrukSize;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            // Stores the select_truck_type flag as true each time a builder is created.
            SpUtils.putBoolean("select_truck_type", true);
            // Runs before any setter can be called, so sizeAdapter and truckTypeAdapte already
            // exist when setSelected runs.
            initView();
        }

        public SelectTruckInfoDialogAuth.Builder setOnSelectCallback(SelectTruckInfoDialogAuth.OnSelectCallback onSelectCallback) {
            this.onSelectCallback = onSelectCallback;
            return this;
        }

        /**
         * Stores both values, then marks the first item whose getValue equals each one in whatever
         * data the adapters hold now. If a list has not loaded yet, nothing is marked here and
         * onReceiverNotify applies the stored value later. For example, size "5" marks the item
         * with value "5" and shows "5米".
         */
        public SelectTruckInfoDialogAuth.Builder setSelected(String size, String truckType) {
            this.selelctedTrukSize = size;
            this.selectedTruckType = truckType;
            // 选中车长
            if (!StringUtil.isEmpty(size)) {
                if (sizeAdapter != null && sizeAdapter.getData() != null) {
                    for (int i = 0; i < sizeAdapter.getData().size(); i++) {
                        DictBean dictBean = sizeAdapter.getItem(i);
                        // The stored field equals the size parameter here, so the match uses the
                        // value just passed in.
                        if (!selelctedTrukSize.equals(dictBean.getValue())) continue;
                        sizeAdapter.toggle(dictBean);
                        tvTruckSize.setText(selelctedTrukSize + "米");
                        break;
                    }
                }
            }
            // 选中车型
            if (!StringUtil.isEmpty(truckType)) {
                // This early return only skips the type step; the length step above has already
                // run.
                if (truckTypeAdapte == null || truckTypeAdapte.getData() == null) return this;
                for (int i = 0; i < truckTypeAdapte.getData().size(); i++) {
                    DictBean dictBean = truckTypeAdapte.getItem(i);
                    if (!selectedTruckType.equals(dictBean.getValue())) continue;
                    truckTypeAdapte.toggle(dictBean);
                    tvTruckType.setText(selectedTruckType);
                    break;
                }
            }
            return this;
        }

        /**
         * Handles results for the three registered actions and does nothing unless code is 0.
         */
        @Override
        public void onReceiverNotify(int action, Object data, int code) {
            // Notifications with any code other than 0 are ignored.
            if (code == 0) {
                if (action == Actions.Truck.ACTION_TRUCK_SIZE) {
                    //车长
                    List<DictBean> list = (List<DictBean>) data;
                    // Replaces the grid data, then reapplies the stored length so that a
                    // preselection made before loading still shows.
                    sizeAdapter.setNewInstance(list);
                    if (!StringUtil.isEmpty(selelctedTrukSize) && list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (selelctedTrukSize.equals(list.get(i).getValue())) {
                                sizeAdapter.toggle(list.get(i));
                                tvTruckSize.setText(selelctedTrukSize + "米");
                                break;
                            }
                        }
                    }
                } else if (action == Actions.Truck.ACTION_TRUCK_TYPE) {
                    //车型
                    List<DictBean> list = (List<DictBean>) data;
                    // Same as the length branch: swap in the new type list, then mark the stored
                    // type if it is present.
                    truckTypeAdapte.setNewInstance(list);
                    if (!StringUtil.isEmpty(selectedTruckType) && list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            if (selectedTruckType.equals(list.get(i).getValue())) {
                                truckTypeAdapte.toggle(list.get(i));
                                tvTruckType.setText(selectedTruckType);
                                break;
                            }
                        }
                    }
                } else if (action == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                    //用户信息已更新
                    dismiss();
                }
            }
        }

        @Override
        protected int[] getObserverActions() {
            // These three actions match the branches that onReceiverNotify handles.
            return new int[]{Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE, Actions.User.ACTIOIN_UPDATE_USERINFO};
        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_select_auth_truck_info_dialog;
        }

        protected void initView() {
            //车长
            sizeAdapter = new TruckTypeAdapter(false) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, DictBean item) {
                    super.convert(baseViewHolder, item);
                    baseViewHolder.setText(R.id.textView, item.getValue() + "米");
                }
            };
            sizeAdapter.setCollapsing(false);
            sizeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    DictBean item = sizeAdapter.getItem(i);
                    // Each tap calls reset and then toggle on the tapped item, and the label shows
                    // the tapped value with 米.
                    sizeAdapter.reset();
                    sizeAdapter.toggle(item);
                    tvTruckSize.setText(item.getValue() + "米");
                }
            });

            //车型
            truckTypeAdapte = new TruckTypeAdapter(false);
            truckTypeAdapte.setCollapsing(false);
            truckTypeAdapte.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    DictBean item = truckTypeAdapte.getItem(i);
                    // Same tap handling for types, but the label shows the bare value.
                    truckTypeAdapte.reset();
                    truckTypeAdapte.toggle(item);
                    tvTruckType.setText(item.getValue());
                }
            });
            listViewSize = findViewById(R.id.listViewSize);
            listViewType = findViewById(R.id.listViewType);
            tvTruckType = findViewById(R.id.tvTruckType);
            tvTruckSize = findViewById(R.id.tvTruckSize);
            // A single decoration instance, shared by both grids, puts this padding on all four
            // sides of every cell.
            final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(padding, padding, padding, padding);
                }
            };
            // Both grids use four columns.
            GridLayoutManager gridLayoutManagerSize = new GridLayoutManager(getContext(), 4);
            listViewSize.setLayoutManager(gridLayoutManagerSize);
            listViewSize.setAdapter(sizeAdapter);
            listViewSize.addItemDecoration(itemDecoration);

            GridLayoutManager gridLayoutManagerType = new GridLayoutManager(getContext(), 4);
            listViewType.setLayoutManager(gridLayoutManagerType);
            listViewType.setAdapter(truckTypeAdapte);
            listViewType.addItemDecoration(itemDecoration);

            button = findViewById(R.id.btnConfirm);
            // Confirm goes through commit; cancel dismisses without calling the callback.
            button.setOnClickListener(view -> commit());
            findViewById(R.id.btnCancel).setOnClickListener(view -> dismiss());
        }

        /**
         * Collects the selected items of both adapters, validates them, then notifies the callback
         * and dismisses.
         */
        void commit() {
            // A rapid second tap returns without doing anything.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            List<DictBean> dictBeanList = truckTypeAdapte.getSelectedItem();
            String truckTypes = "";
            if (StringUtil.isListValidate(dictBeanList)) {
                String[] qualifications = new String[dictBeanList.size()];
                String[] qualificationIds = new String[dictBeanList.size()];
                for (int i = 0; i < dictBeanList.size(); i++) {
                    // Items with id 0 leave their array slot null rather than holding a value.
                    if (dictBeanList.get(i).getId() != 0) {
                        qualifications[i] = dictBeanList.get(i).getValue();
                        qualificationIds[i] = dictBeanList.get(i).getId() + "";
                    }
                }
                truckTypes = StringUtil.formatStr(",", qualifications);
            }
            List<DictBean> selectedItem2 = sizeAdapter.getSelectedItem();
            String truckSizeStr = "";
            if (StringUtil.isListValidate(selectedItem2)) {
                String[] truckSize = new String[selectedItem2.size()];
                for (int i = 0; i < selectedItem2.size(); i++) {
                    if (selectedItem2.get(i).getId() != 0) {
                        truckSize[i] = selectedItem2.get(i).getValue();
                    }
                }
                truckSizeStr = StringUtil.formatStr(",", truckSize);
            }
            // Tests both-empty first, then each field on its own, so the toast names exactly what
            // is missing.
            if (StringUtil.isEmpty(truckSizeStr) && StringUtil.isEmpty(truckTypes)) {
                ToastAction.toastSystem( "请选择车长车型");
                return;
            }
            if (StringUtil.isEmpty(truckSizeStr)) {
                ToastAction.toastSystem( "请选择车长");
                return;
            }
            if (StringUtil.isEmpty(truckTypes)) {
                ToastAction.toastSystem( "请选择车型");
                return;
            }
            // With no callback set, confirm only dismisses the dialog.
            if (null != onSelectCallback) {
                if (onSelectCallback.intercept(truckSizeStr, truckTypes)) {
                    return;
                }
                onSelectCallback.onSelected(truckSizeStr, truckTypes);
            }
            dismiss();
        }


        @Override
        public void initData() {

            // Results come back through onReceiverNotify under these same action codes, which
            // fills the two grids.
            truckLogic.truckSize(Actions.Truck.ACTION_TRUCK_SIZE);
            truckLogic.truckType(Actions.Truck.ACTION_TRUCK_TYPE);
        }

    }
}
