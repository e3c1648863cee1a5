/*
 * Builds the cargo filter panel: six grid lists, a grid of weight-range buttons with free min and
 * max inputs, and three mutually exclusive loading-date choices. initView finds views and wires
 * listeners; initData fills the fixed option lists, requests truck sizes and types through
 * TruckDataLogic and resets the filter, while the truck lists arrive later in onReceiverNotify.
 * Selection state lives in the adapters, in selectedRangeView, in the selected flag of the inputs
 * and date views, and in loadingStartTime. buildParams turns that state into HttpParams, and the
 * confirm button tells the host activity and all observers to refresh the cargo list.
 */
package com.renlevio.transport.driver.ui.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.FullyGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.driver.entity.TruckSize;
import com.renlevio.transport.driver.logic.TruckDataLogic;
import com.renlevio.transport.driver.ui.home.adapter.DictAdapter;
import com.renlevio.transport.driver.ui.home.adapter.SelectAdapter;
import com.renlevio.transport.driver.ui.home.adapter.TruckSizeAdapter;

import java.util.Calendar;
import java.util.List;

public class FragmentHomeFilter extends BaseFragment {

    // 货车大小标签
    private RecyclerView truckSizeList;
    // 整车还是零担
    private RecyclerView typeList;
    // 货车类型标签
    private RecyclerView truckTypeList;
    // 价格标签
    private RecyclerView priceList;
    // 装货时间
    private RecyclerView loadList;
    // 卸货时间
    private RecyclerView unloadList;

    // 展开全部车长、车型
    private TextView truckSizeOpen;
    private TextView truckTypeOpen;
    // 已选中货重范围按钮
    public TextView selectedRangeView;
    // 今天，明天，自选日期
    private TextView today, tomorrow, dateView;
    // 货重范围
    private GridLayout weightGrid;
    // 限制最小最大货重
    private EditText minInput, maxInput;

    public TruckSizeAdapter truckSizeAdapter;
    public SelectAdapter typeAdapter, priceAdapter, loadTimeAdapter, unloadTimeAdapter;
    public DictAdapter truckTypeAdapter;

    // 重置，确定按钮
    private ShapeButton resetButton, confirmButton;

    /**
     * Fetches truck sizes and types in initData; the results come back through onReceiverNotify
     * under the ACTION_TRUCK_SIZE and ACTION_TRUCK_TYPE actions.
     */
    public TruckDataLogic truckDataLogic = new TruckDataLogic();

    /**
     * Chosen loading date as a yyyy-MM-dd string, or null when none is chosen; set by the three
     * date views and the date dialog, cleared by resetFilter, and sent only when non-empty.
     */
    public String loadingStartTime;

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_filter;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.setTitleBar(getAttachActivity(), findViewById(R.id.titleBar));
        typeList = (RecyclerView) findViewById(R.id.typeListView);
        truckSizeOpen = (TextView) findViewById(R.id.openTruckSize);
        truckSizeList = (RecyclerView) findViewById(R.id.truckSizeListView);
        truckTypeOpen = (TextView) findViewById(R.id.openTruckType);
        truckTypeList = (RecyclerView) findViewById(R.id.truckTypeListView);
        weightGrid = (GridLayout) findViewById(R.id.weightGrid);
        minInput = (EditText) findViewById(R.id.inputMin);
        maxInput = (EditText) findViewById(R.id.inputMax);
        priceList = (RecyclerView) findViewById(R.id.priceListView);
        loadList = (RecyclerView) findViewById(R.id.loadListView);
        unloadList = (RecyclerView) findViewById(R.id.unLoadListView);
        resetButton = (ShapeButton) findViewById(R.id.btnReset);
        confirmButton = (ShapeButton) findViewById(R.id.btnConfirm);
        today = (TextView) findViewById(R.id.tvToday);
        tomorrow = (TextView) findViewById(R.id.tvTomorrow);
        dateView = (TextView) findViewById(R.id.tvDate);

        truckSizeAdapter = new TruckSizeAdapter(true);
        typeAdapter = new SelectAdapter(false);
        truckTypeAdapter = new DictAdapter(true);
        priceAdapter = new SelectAdapter(false);
        loadTimeAdapter = new SelectAdapter(false);
        unloadTimeAdapter = new SelectAdapter(false);

        // One decoration, shared by all six lists, insets each item by dp_4 on every side, so
        // neighbouring items end up two insets apart.
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_4);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };
        // Only the type list uses a plain GridLayoutManager; the other five use
        // FullyGridLayoutManager, all with four columns.
        GridLayoutManager grid = new GridLayoutManager(getContext(), 4);
        typeList.setLayoutManager(grid);
        typeList.setAdapter(typeAdapter);
        typeList.addItemDecoration(itemDecoration);

        FullyGridLayoutManager truckSizeGrid = new FullyGridLayoutManager(getContext(), 4);
        truckSizeList.setLayoutManager(truckSizeGrid);
        truckSizeList.setAdapter(truckSizeAdapter);
        truckSizeList.addItemDecoration(itemDecoration);

        FullyGridLayoutManager truckTypeGrid = new FullyGridLayoutManager(getContext(), 4);
        truckTypeList.setLayoutManager(truckTypeGrid);
        truckTypeList.setAdapter(truckTypeAdapter);
        truckTypeList.addItemDecoration(itemDecoration);

        FullyGridLayoutManager priceGrid = new FullyGridLayoutManager(getContext(), 4);
        priceList.setLayoutManager(priceGrid);
        priceList.setAdapter(priceAdapter);
        priceList.addItemDecoration(itemDecoration);

        FullyGridLayoutManager loadGrid = new FullyGridLayoutManager(getContext(), 4);
        loadList.setLayoutManager(loadGrid);
        loadList.setAdapter(loadTimeAdapter);
        loadList.addItemDecoration(itemDecoration);

        FullyGridLayoutManager unloadGrid = new FullyGridLayoutManager(getContext(), 4);
        unloadList.setLayoutManager(unloadGrid);
        unloadList.setAdapter(unloadTimeAdapter);
        unloadList.addItemDecoration(itemDecoration);

        // 货重按钮
        for (int index = 0; index < weightGrid.getChildCount(); index++) {
            final View child = weightGrid.getChildAt(index);
            if (child instanceof TextView) {
                child.setOnClickListener(view -> onRangeSelected(child, view));
            }
        }
        // Touching either input already cancels a chosen weight-range button before any text is
        // typed; returning false lets the EditText still take focus and place the cursor.
        minInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onInputChanged();
                return false;
            }
        });
        maxInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onInputChanged();
                return false;
            }
        });
        // After each edit onInputChanged marks a field selected only while it holds text, which is
        // the flag buildParams reads.
        minInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                onInputChanged();
            }
        });
        maxInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                onInputChanged();
            }
        });
        truckSizeOpen.setOnClickListener(view -> toggleTruckSize(view));
        truckTypeOpen.setOnClickListener(view -> toggleTruckType(view));
        today.setOnClickListener(view -> toggleToday(view));
        tomorrow.setOnClickListener(view -> selectTomorrow(view));
        dateView.setOnClickListener(view -> selectDate(view));
        resetButton.setOnClickListener(view -> onResetClick(view));
        confirmButton.setOnClickListener(view -> onConfirmClick(view));

        // Touching the scroll area drops input focus and hides the keyboard; returning false
        // passes the touch on so scrolling still works.
        findViewById(R.id.nestedScrollVeiw).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                maxInput.clearFocus();
                minInput.clearFocus();
                hideKeyboard(getAttachActivity());
                return false;
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        // Code 0 carries a list for the requested action; codes 3 and 4 carry a message shown as a
        // toast; other codes are ignored.
        switch (code) {
            case 0:
                if (action == Actions.Truck.ACTION_TRUCK_SIZE) {
                    List<TruckSize> sizeList = (List<TruckSize>) object;
                    // Prepends a 不限 option at position 0 that sets only a length; buildParams
                    // leaves out selected sizes whose id is empty. A null list reaches the adapter
                    // without the extra option.
                    if (sizeList != null) {
                        TruckSize size = new TruckSize();
                        size.setTruckLength("不限");
                        sizeList.add(0, size);
                    }
                    truckSizeAdapter.setNewInstance(sizeList);
                    truckSizeAdapter.resetSelection();
                } else if (action == Actions.Truck.ACTION_TRUCK_TYPE) {
                    List<DictBean> typeList = (List<DictBean>) object;
                    // Same placeholder for truck types; buildParams skips selected types whose id
                    // is 0.
                    if (typeList != null) {
                        typeList.add(0, new DictBean("不限"));
                    }
                    truckTypeAdapter.setNewInstance(typeList);
                    truckTypeAdapter.resetSelection();
                }
                break;
            case 3:
            case 4:
                toast(object);
                break;
        }
    }

    @Override
    public void initData() {
        // Midnight today gives the tag of today, one day later the tag of tomorrow, and two days
        // ahead the first text of the date view, which the dialog later overwrites. The tags are
        // the yyyy-MM-dd strings the date toggles copy into loadingStartTime.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        today.setTag(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
        calendar.add(Calendar.DATE, 1);
        tomorrow.setTag(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
        calendar.add(Calendar.DATE, 1);
        dateView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));

        // Order matters: buildParams maps position 0 to value 1 and position 1 to value 2 for both
        // the type and price lists.
        typeAdapter.addData("整车");
        typeAdapter.addData("零担");

        priceAdapter.addData("一口价");
        priceAdapter.addData("议价");

        // 不限 must stay first: resetFilter selects it with selectFirst, and buildParams sends a
        // time only for positions above 0.
        loadTimeAdapter.addData("不限");
        loadTimeAdapter.addData("凌晨");
        loadTimeAdapter.addData("上午");
        loadTimeAdapter.addData("下午");
        loadTimeAdapter.addData("晚上");

        unloadTimeAdapter.addData("不限");
        unloadTimeAdapter.addData("凌晨");
        unloadTimeAdapter.addData("上午");
        unloadTimeAdapter.addData("下午");
        unloadTimeAdapter.addData("晚上");

        // 获取货车类型和大小
        truckDataLogic.getTruckSizeList(multiAction(Actions.Truck.ACTION_TRUCK_SIZE));
        truckDataLogic.getTruckTypeList(multiAction(Actions.Truck.ACTION_TRUCK_TYPE));

        // Runs after the option lists are filled so selectFirst has entries to select; the truck
        // size and type lists arrive later and get their own reset in onReceiverNotify.
        resetFilter();
    }

    /**
     * The open view's selected flag means expanded: arrow up and adapter not collapsed; each click
     * flips all three together.
     */
    private void toggleTruckSize(View v) {
        truckSizeOpen.setSelected(!truckSizeOpen.isSelected());
        if (truckSizeOpen.isSelected()) {
            truckSizeOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(),R.drawable.comm_arrow_up_grey),null);
        } else {
            truckSizeOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(),R.drawable.comm_arrow_down_grey),null);
        }
        truckSizeAdapter.setCollapsed(!truckSizeOpen.isSelected());
    }

    private void toggleTruckType(View v) {
        truckTypeOpen.setSelected(!truckTypeOpen.isSelected());
        if (truckTypeOpen.isSelected()) {
            truckTypeOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(),R.drawable.comm_arrow_up_grey),null);
        } else {
            truckTypeOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(),R.drawable.comm_arrow_down_grey),null);
        }
        truckTypeAdapter.setCollapsed(!truckTypeOpen.isSelected());
    }

    /**
     * Today, tomorrow and the picked date exclude each other: selecting one clears the other two,
     * and deselecting sets loadingStartTime back to null. Concatenating with an empty string turns
     * the tag into its text.
     */
    private void toggleToday(View v) {
        today.setSelected(!today.isSelected());
        String loadingStartTime = null;
        if (today.isSelected()) {
            tomorrow.setSelected(false);
            dateView.setSelected(false);
            loadingStartTime = "" + today.getTag();
        }
        this.loadingStartTime = loadingStartTime;
    }

    private void selectTomorrow(View v) {
        tomorrow.setSelected(!tomorrow.isSelected());
        String loadingStartTime = null;
        if (tomorrow.isSelected()) {
            today.setSelected(false);
            dateView.setSelected(false);
            loadingStartTime = "" + tomorrow.getTag();
        }
        this.loadingStartTime = loadingStartTime;
    }

    /**
     * Selecting clears loadingStartTime until the dialog reports a date; the date view's initial
     * text is never used as the filter by itself.
     */
    private void selectDate(View v) {
        dateView.setSelected(!dateView.isSelected());

        if (dateView.isSelected()) {
            today.setSelected(false);
            tomorrow.setSelected(false);
            loadingStartTime = null;
            showDatePicker();
        } else {
            loadingStartTime = null;
        }
    }

    private void onResetClick(View v) {
        resetFilter();
    }

    private void onConfirmClick(View v) {
        refreshCargoList();
    }

    /**
     * The host activity is told first, if it implements CargoListRefresher, then
     * ACTION_REFRESH_CARGO_LIST is broadcast with code 0 to all observers.
     */
    private void refreshCargoList() {
        BaseActivity activity = getAttachActivity();
        if (activity != null && activity instanceof CargoListRefresher) {
            ((CargoListRefresher) activity).onFilterConfirm();
        }
        ObserverManager.getInstence().notifyUi(Actions.Cargo.ACTION_REFRESH_CARGO_LIST, null, 0);
    }

    /**
     * 重置筛选
     */
    private void resetFilter() {
        // 整车/零担
        typeAdapter.resetSelection();
        // 车长
        truckSizeAdapter.resetSelection();
        // 货重
        if (selectedRangeView != null) {
            selectedRangeView.setSelected(false);
            selectedRangeView = null;
        }
        minInput.setSelected(false);
        maxInput.setSelected(false);
        // 价格
        priceAdapter.resetSelection();
        // 车厢类型
        truckTypeAdapter.resetSelection();
        // 日期
        dateView.setSelected(false);
        today.setSelected(false);
        tomorrow.setSelected(false);
        loadingStartTime = null;
        // 装车时间
        loadTimeAdapter.selectFirst();
        // 卸车时间
        unloadTimeAdapter.selectFirst();
    }

    /**
     * Adds only the filters that are set; for the type and price lists any selected position other
     * than 0 or 1 adds nothing.
     */
    public HttpParams buildParams() {
        HttpParams params = new HttpParams();

        int typePos = typeAdapter.getSelectedPosition();
        if (typePos == 0) {
            params.addParam("truckMsg", "1");
        } else if (typePos == 1) {
            params.addParam("truckMsg", "2");
        }

        int pricePos = priceAdapter.getSelectedPosition();
        if (pricePos == 0) {
            // 一口价
            params.addParam("priceQuotation", "1");
        } else if (pricePos == 1) {
            // 议价
            params.addParam("priceQuotation", "2");
        }

        // The array keeps one slot per selected item; the slot for the id-0 placeholder stays
        // null, and the joined string is added through addParamNotNull.
        List<DictBean> typeList = truckTypeAdapter.getSelectedItems();
        if (StringUtil.isListValidate(typeList)) {
            String[] truckTypes = new String[typeList.size()];
            for (int index = 0; index < typeList.size(); index++) {
                if (typeList.get(index).getId() != 0) {
                    truckTypes[index] = typeList.get(index).getValue();
                }
            }
            params.addParamNotNull("truckType", StringUtil.formatStr(",",truckTypes));
        }
        List<TruckSize> sizeList = truckSizeAdapter.getSelectedItems();
        if (StringUtil.isListValidate(sizeList)) {
            String[] truckSizes = new String[sizeList.size()];
            for (int index = 0; index < sizeList.size(); index++) {
                if (!TextUtils.isEmpty(sizeList.get(index).getId())) {
                    truckSizes[index] = sizeList.get(index).getTruckLength();
                }
            }
            params.addParamNotNull("truckSize", StringUtil.formatStr(",", truckSizes));
        }

        if (!TextUtils.isEmpty(loadingStartTime)) {
            params.addParam("loadingStartTime", loadingStartTime);
        }

        if (selectedRangeView != null) {
            // The limit -1 keeps a trailing empty part, so index 1 always exists: a tag of "30,"
            // splits into "30" and "", sending only cargoNumMin 30.
            String[] loadWeightRange = ((String) selectedRangeView.getTag()).split(",", -1);
            params.addParam("cargoNumMin", loadWeightRange[0]);
            if (!TextUtils.isEmpty(loadWeightRange[1])) {
                params.addParam("cargoNumMax", loadWeightRange[1]);
            }
        } else {
            // Without a range button each typed bound is sent on its own, since onInputChanged
            // keeps selected equal to non-empty.
            if (minInput.isSelected()) {
                params.addParam("cargoNumMin", minInput.getText().toString());
            }
            if (maxInput.isSelected()) {
                params.addParam("cargoNumMax", maxInput.getText().toString());
            }
        }

        // Position 0 is 不限 and sends nothing; other positions send the option text itself, such as
        // 上午.
        if (loadTimeAdapter.getSelectedPosition() > 0) {
            params.addParam("sendTime", loadTimeAdapter.getSelectedItem());
        }
        if (unloadTimeAdapter.getSelectedPosition() > 0) {
            params.addParam("scopeTime", unloadTimeAdapter.getSelectedItem());
        }

        return params;
    }

    /**
     * Choosing a range cancels the inputs' selection and focus; clicking the chosen button again
     * deselects it, and choosing another deselects the previous one, so at most one button stays
     * selected.
     */
    private void onRangeSelected(View v, View rawView) {
        minInput.setSelected(false);
        maxInput.setSelected(false);
        minInput.clearFocus();
        maxInput.clearFocus();
        v.setSelected(!v.isSelected());
        if (selectedRangeView == v) {
            selectedRangeView = null;
        } else {
            if (selectedRangeView != null) {
                selectedRangeView.setSelected(false);
            }
            selectedRangeView = (TextView) v;
        }
    }

    public BottomSelectDateDialog.Builder dateDialogBuilder;
    /**
     * The builder is made once and reused, offering years from last year through next year.
     */
    public void showDatePicker() {
        if (dateDialogBuilder == null) {
            Calendar calendar = Calendar.getInstance();
            dateDialogBuilder = new BottomSelectDateDialog.Builder(getContext(), calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR) + 1);
            dateDialogBuilder.setListener(new BottomSelectDateDialog.OnListener() {
                @Override
                public void onSelected(BaseDialog dialog, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    // The subtraction maps the dialog's one-based month onto zero-based
                    // Calendar.MONTH, so month 3 becomes 2, which is March.
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DATE, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // The display text and loadingStartTime get the same yyyy-MM-dd string.
                    dateView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                    loadingStartTime = TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
                }
            });
        }
        dateDialogBuilder.show();
    }

    public void onInputChanged() {
        // Any touch or edit in the inputs cancels the range button, so buildParams falls back to
        // the inputs; min and max can both stay selected.
        if (selectedRangeView != null) {
            selectedRangeView.setSelected(false);
            selectedRangeView = null;
        }
        String min = minInput.getText().toString();
        minInput.setSelected(!TextUtils.isEmpty(min));
        String max = maxInput.getText().toString();
        maxInput.setSelected(!TextUtils.isEmpty(max));
    }

}
