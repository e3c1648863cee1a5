/*
 * Builds a bottom dialog where the user picks truck sizes and truck types from two four-column
 * grids of dictionary items. The picks are returned as joined strings through OnSelectCallback.
 * Options load asynchronously from TruckLogic in initData, and each success handler fills its
 * adapter and re-applies the preselection held in selectedTruckSize and selectedTruckType.
 * setSelectedData applies the same preselection to whatever the adapters already hold, so it takes
 * effect whichever happens first. commit gathers the selected items of both grids, requires at
 * least one of each, reports size then type and dismisses.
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

import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.util.List;

public class SelectTruckInfoDialog {
    public interface OnSelectCallback {
        void onSelected(String truckSize, String truckType);
    }

    public static final class Builder extends BaseBuilder<Builder> {

        private RecyclerView listViewSize;
        BaseDictAdapter sizeAdapter;
        private RecyclerView listViewType;
        BaseDictAdapter truckTypeAdapte;
        private View button;

        private String selectedTruckSize;
        private String selectedTruckType;
        private TextView btnClearTruckSize;
        private OnSelectCallback onSelectCallback;
        private TextView btnClearTruckType;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            // Stores true under select_truck_type in SpUtils each time a builder is constructed.
            SpUtils.putBoolean("select_truck_type",true);

            initView();
        }

        /**
         * Takes type first, then size, while the callback reports size first. If the adapters
         * already hold data, the selection is applied again. An item counts as selected when its
         * value equals a whole comma-separated entry of the stored string.
         */
        public Builder setSelectedData(String truckType, String truckSize) {
            // The fields are stored before the adapter checks. If the lists have not arrived yet,
            // the success callbacks in initData can still use them.
            this.selectedTruckSize = truckSize;
            this.selectedTruckType = truckType;

            if (sizeAdapter != null) {
                //赋值的时候再执行一遍
                if (!StringUtil.isEmpty(selectedTruckSize) && StringUtil.isListValidate(sizeAdapter.getData())) {
                    for (int i = 0; i < sizeAdapter.getData().size(); i++) {
                        DictBean item = sizeAdapter.getData().get(i);
                        if (containsEntry(this.selectedTruckSize, item.getValue())) {
                            sizeAdapter.toggle(item);
                        }
                    }
                }
            }

            if (truckTypeAdapte != null) {
                //赋值的时候再执行一遍
                if (!StringUtil.isEmpty(selectedTruckType) && StringUtil.isListValidate(truckTypeAdapte.getData())) {
                    for (int i = 0; i < truckTypeAdapte.getData().size(); i++) {
                        DictBean item = truckTypeAdapte.getData().get(i);
                        if (containsEntry(this.selectedTruckType, item.getValue())) {
                            truckTypeAdapte.toggle(item);
                        }
                    }
                }
            }

            return this;
        }

        /**
         * Splits on commas and trims each part before an exact comparison. For joined "6.8, 9.6",
         * the value "9.6" matches but "9" does not.
         */
        private static boolean containsEntry(String joined, String value) {
            for (String part : joined.split(",")) {
                if (part.trim().equals(value)) {
                    return true;
                }
            }
            return false;
        }

        public Builder setOnSelectCallback(OnSelectCallback onSelectCallback) {
            this.onSelectCallback = onSelectCallback;
            return this;
        }


        /**
         * Here, only a successful user-info update closes the dialog. The truck size and type
         * actions it also observes have no effect in this method.
         */
        @Override
        public void onReceiverNotify(int action, Object extra, int status) {
            if (status == 0) {
                if (action == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                    dismiss();
                }
            }
        }

        @Override
        protected int[] getObserverActions() {
            return new int[]{Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE, Actions.User.ACTIOIN_UPDATE_USERINFO};
        }

        @Override
        public void initData() {

            // Matching runs over the list just passed to setNewInstance. Each item whose value
            // equals a stored entry is toggled once per load.
            truckLogic.truckSizeNew(new BaseLogic<List<DictBean>>(){
                @Override
                protected void success(int code, int action, List<DictBean> list, Object param) {
                    sizeAdapter.setNewInstance(list);
                    if (!StringUtil.isEmpty(selectedTruckSize) && StringUtil.isListValidate(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            DictBean item = list.get(i);
                            if (containsEntry(selectedTruckSize, item.getValue())) {
                                sizeAdapter.toggle(item);
                            }
                        }
                    }
                }
            });
            truckLogic.truckType(new BaseLogic<List<DictBean>>(){
                @Override
                protected void success(int code, int action, List<DictBean> list, Object param) {
                    truckTypeAdapte.setNewInstance(list);
                    if (!StringUtil.isEmpty(selectedTruckType) && StringUtil.isListValidate(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            DictBean item = list.get(i);
                            if (containsEntry(selectedTruckType, item.getValue())) {
                                truckTypeAdapte.toggle(item);
                            }
                        }
                    }
                }
            });

            // These fallbacks to the saved user info run after both requests have started. The
            // success handlers read the fields when they execute, so they see the saved values
            // only if they run after this point. A non-empty value from setSelectedData always
            // takes priority over them.
            if (StringUtil.isEmpty(selectedTruckSize)){
                selectedTruckSize = SpUtils.getUserInfo().getTruckSize();
            }
            if (StringUtil.isEmpty(selectedTruckType)){
                selectedTruckType = SpUtils.getUserInfo().getTruckType();
            }


        }

        protected void initView() {

            // Both adapters are created during construction, so setSelectedData called afterwards
            // always finds them non-null.
            sizeAdapter = new BaseDictAdapter(true);
            truckTypeAdapte = new BaseDictAdapter(true);

            btnClearTruckSize = findViewById(R.id.btnClearTruckSize);
            listViewSize = findViewById(R.id.listViewSize);
            btnClearTruckType = findViewById(R.id.btnClearTruckType);
            listViewType = findViewById(R.id.listViewType);

            // One decoration instance adds the same dp_6 inset on all four sides of every item in
            // both grids. As a result, neighbouring items sit twice that inset apart.
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(padding, padding, padding, padding);
                }
            };

            GridLayoutManager sizeManager = new GridLayoutManager(getContext(), 4);
            listViewSize.setLayoutManager(sizeManager);
            listViewSize.setAdapter(sizeAdapter);
            listViewSize.addItemDecoration(itemDecoration);

            GridLayoutManager typeManager = new GridLayoutManager(getContext(), 4);
            listViewType.setLayoutManager(typeManager);
            listViewType.setAdapter(truckTypeAdapte);
            listViewType.addItemDecoration(itemDecoration);

            // The clear buttons only reset their adapter's selection. The stored preselection
            // strings are left unchanged.
            btnClearTruckSize.setOnClickListener((v) -> {
                sizeAdapter.reset();
            });
            btnClearTruckType.setOnClickListener((v) -> {
                truckTypeAdapte.reset();
            });
            button = findViewById(R.id.btnConfirm);
            button.setOnClickListener((v) -> commit());
            // Cancel closes the dialog without invoking the callback.
            findViewById(R.id.btnCancel).setOnClickListener((v) -> dismiss());
        }

        void commit() {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Both strings start empty, so a grid with nothing selected yields an empty value that
            // the checks below reject.
            String truckType = "";
            String truckSize = "";
            List<DictBean> selectedList = truckTypeAdapte.getSelectedList();
            if (StringUtil.isListValidate(selectedList)) {
                // The array has one slot per selected item, but an item whose id is 0 leaves its
                // slot null. The array is then passed to StringUtil.formatStr with a comma
                // separator.
                String[] typeArr = new String[selectedList.size()];
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).getId() != 0){
                        typeArr[i] = selectedList.get(i).getValue();
                    }
                }
                truckType = StringUtil.formatStr(",", typeArr);
            }

            List<DictBean> selectedList1 = sizeAdapter.getSelectedList();
            if (StringUtil.isListValidate(selectedList1)) {
                String[] sizeArr = new String[selectedList1.size()];
                for (int i = 0; i < selectedList1.size(); i++) {
                    if (selectedList1.get(i).getId() != 0){
                        sizeArr[i] = selectedList1.get(i).getValue();
                    }
                }
                truckSize = StringUtil.formatStr(",", sizeArr);
            }

            // The checks run in this order. With both values empty, only the combined prompt
            // appears; otherwise a missing size is reported before a missing type.
            if (StringUtil.isEmpty(truckSize) && StringUtil.isEmpty(truckType)) {
                ToastAction.toastShort("请选择车型车长");
                return;
            }
            if (StringUtil.isEmpty(truckSize)) {
                ToastAction.toastShort("请选择车长");
                return;
            }
            if (StringUtil.isEmpty(truckType)) {
                ToastAction.toastShort("请选择车型");
                return;
            }


            // The callback receives size first and type second, the reverse of setSelectedData's
            // order. Without a callback, the dialog simply closes.
            if (onSelectCallback != null) {
                onSelectCallback.onSelected(truckSize, truckType);
            }
            dismiss();

        }

        @Override
        protected int getLayoutId() {
            return R.layout.layout_select_truck_info_dialog;
        }

        /**
         * Shared by the size and type requests in initData.
         */
        TruckLogic truckLogic = new TruckLogic();
    }
}
