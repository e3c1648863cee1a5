/*
 * Builds a filter panel for the driver home screen and turns the user's choices into an HttpParams
 * request. The constructor inflates the layout and wires five four-column grids, a group of weight
 * preset cells, min/max weight inputs, a date cell and reset/confirm buttons. loadData must then
 * be called to fill the grids, and it fetches truck types and sizes through TruckLogic. Selection
 * state lives in the adapters, in the views' selected flags and in tvWeight, and getParams reads
 * only that state. Confirm passes getParams() to the callback given to setCallback, while reset
 * returns the grids to their first or cleared state.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.hjq.shape.view.ShapeButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.home.adapter.StringAdapter;
import com.renlevio.transport.driver.ui.home.adapter.TruckTypeAdapter;

import java.util.Calendar;
import java.util.List;

public class HomeFilterView extends LinearLayout implements UiObserver {

    private RecyclerView typeListView;

    /**
     * 展开/折叠--车辆尺寸
     */
    private CollpaseTextView openTruckSize;

    /**
     * 车辆尺寸
     */
    private RecyclerView truckSizeListView;

    /**
     * 展开/折叠--车辆类型
     */
    private CollpaseTextView openTruckType;

    /**
     * 车辆类型
     */
    private RecyclerView truckTypeListView;

    /**
     * The weight preset cell currently chosen, or null when none is. getParams prefers it over the
     * min/max inputs, and touching or editing either input clears it.
     */
    TextView tvWeight;

    private GridLayout weightGrid;

    private EditText inputMin;

    private EditText inputMax;

    private RecyclerView priceListView;

    TruckTypeAdapter sizeAdapter;

    StringAdapter typeAdapter;

    TruckTypeAdapter truckTypeAdapte;

    StringAdapter priceAdapter;

    private RecyclerView loadListView;
    StringAdapter loadDateAdapter;

    private ShapeButton btnReset;

    private ShapeButton btnConfirm;

    TruckLogic truckLogic = new TruckLogic();

    private TextView tvDate;

    /**
     * Receives the built parameters on confirm; when it is null, confirm only records the click.
     */
    private ActivityCallBack<HttpParams> callBack;
    /**
     * Built on the first date pick and reused afterwards, so the date listener is attached only
     * once.
     */
    SelectDateDialog.Builder seleDateDialog;

    public HomeFilterView(Context context) {
        this(context, null);
    }

    public HomeFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so initView runs during construction, before
     * setCallback or loadData can be called.
     */
    public HomeFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public HomeFilterView setCallback(ActivityCallBack<HttpParams> callBack) {
        this.callBack = callBack;
        return this;
    }

    void initView() {

        // Inflating with attachToRoot true makes the layout's children descendants of this view,
        // which the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_filter, this, true);

        typeListView = findViewById(R.id.typeListView);
        openTruckSize = findViewById(R.id.openTruckSize);
        truckSizeListView = findViewById(R.id.truckSizeListView);
        openTruckType = findViewById(R.id.openTruckType);
        truckTypeListView = findViewById(R.id.truckTypeListView);
        weightGrid = findViewById(R.id.weightGrid);
        inputMin = findViewById(R.id.inputMin);
        inputMax = findViewById(R.id.inputMax);
        priceListView = findViewById(R.id.priceListView);
        loadListView = findViewById(R.id.loadListView);
        btnReset = findViewById(R.id.btnReset);
        btnConfirm = findViewById(R.id.btnConfirm);
        tvDate = findViewById(R.id.tvDate);

        sizeAdapter = new TruckTypeAdapter(true);
        typeAdapter = new StringAdapter(false);
        truckTypeAdapte = new TruckTypeAdapter(true);
        priceAdapter = new StringAdapter(false);
        loadDateAdapter = new StringAdapter(false);
        // The load-time grid keeps one entry chosen: after toggling, an empty selection falls back
        // to selectFirst. Landing on position 0 deselects the date cell, so that choice also drops
        // the specific date from getParams.
        loadDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                loadDateAdapter.toggle(i);
                if (StringUtil.isEmpty(loadDateAdapter.getSelectedItem())) {
                    loadDateAdapter.selectFirst();
                }
                if (loadDateAdapter.getSelectedPosition() == 0) {
                    tvDate.setSelected(false);
                }
            }
        });

        // One decoration instance is shared by all five grids and insets every item on all four
        // sides. Neighbouring items therefore end up two offsets apart: with an offset of 8
        // pixels, the gap between items is 16.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        };

        GridLayoutManager typeManager = new GridLayoutManager(getContext(), 4);
        typeListView.setLayoutManager(typeManager);
        typeListView.setAdapter(typeAdapter);
        typeListView.addItemDecoration(itemDecoration);

        GridLayoutManager sizeManager = new GridLayoutManager(getContext(), 4);
        truckSizeListView.setLayoutManager(sizeManager);
        truckSizeListView.setAdapter(sizeAdapter);
        truckSizeListView.addItemDecoration(itemDecoration);

        GridLayoutManager truckTypeManager = new GridLayoutManager(getContext(), 4);
        truckTypeListView.setLayoutManager(truckTypeManager);
        truckTypeListView.setAdapter(truckTypeAdapte);
        truckTypeListView.addItemDecoration(itemDecoration);

        GridLayoutManager priceManager = new GridLayoutManager(getContext(), 4);
        priceListView.setLayoutManager(priceManager);
        priceListView.setAdapter(priceAdapter);
        priceListView.addItemDecoration(itemDecoration);

        GridLayoutManager loadManager = new GridLayoutManager(getContext(), 4);
        loadListView.setLayoutManager(loadManager);
        loadListView.setAdapter(loadDateAdapter);
        loadListView.addItemDecoration(itemDecoration);

        // The TextView children of weightGrid act as a single-choice group that can also be
        // emptied. Clicking the chosen cell clears tvWeight, and clicking another cell deselects
        // the old one before recording the new one. Each click also clears the inputs' selected
        // flags and focus, so a preset and typed bounds are never both marked.
        for (int i = 0; i < weightGrid.getChildCount(); i++) {
            View childAt = weightGrid.getChildAt(i);
            if (childAt instanceof TextView) {
                childAt.setOnClickListener(v -> {
                    inputMin.setSelected(false);
                    inputMax.setSelected(false);
                    inputMin.clearFocus();
                    inputMax.clearFocus();

                    childAt.setSelected(!childAt.isSelected());
                    if (tvWeight == childAt) {
                        tvWeight = null;
                    } else {
                        if (tvWeight != null) {
                            tvWeight.setSelected(false);
                        }
                        tvWeight = (TextView) childAt;
                    }
                });
            }
        }

        // Touching an input drops any weight preset and recomputes the inputs' selected flags.
        // Returning false lets the EditText still handle the touch and take focus.
        inputMin.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setWeightInputStatus();
                return false;
            }
        });

        inputMax.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setWeightInputStatus();
                return false;
            }
        });

        // Re-checking after every edit keeps each input's selected flag equal to whether it holds
        // text, which is what getParams checks.
        inputMin.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setWeightInputStatus();
            }
        });

        inputMax.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setWeightInputStatus();
            }
        });

        // The size grid collapses when the toggle reports closed and expands when it reports open;
        // the truck type toggle below works the same way.
        openTruckSize.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                sizeAdapter.setCollapsing(!isOpen);
            }
        });

        openTruckType.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                truckTypeAdapte.setCollapsing(!isOpen);
            }
        });

        // Turning the date cell on opens the picker and, if the load-time grid is at position 0,
        // resets that grid so the two filters don't both apply. The cell is selected before any
        // date is picked, so until a new date arrives getParams sends the text already shown:
        // today's date from loadData or an earlier pick.
        tvDate.setOnClickListener(v -> {
            tvDate.setSelected(!tvDate.isSelected());
            if (tvDate.isSelected()) {
                selectDeliverDate();
                if (loadDateAdapter.getSelectedPosition() == 0) {
                    loadDateAdapter.reset();
                }
            }
        });

        btnReset.setOnClickListener(v -> {
            reset();
        });

        btnConfirm.setOnClickListener(v -> {
            commit();
        });

        // Touching the scroll container removes focus from both inputs and hides the keyboard.
        // Returning false lets scrolling go on normally.
        findViewById(R.id.nestedScrollVeiw).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMax.clearFocus();
                inputMin.clearFocus();
                AndroidUtil.hideIME(getActivity());
                return false;
            }
        });
    }

    /**
     * The picked date is set at midnight and written to tvDate as yyyy-MM-dd, which getParams
     * later sends as operationTime.
     */
    void selectDeliverDate() {
        if (seleDateDialog == null) {
            seleDateDialog = new SelectDateDialog.Builder(getActivity());
            seleDateDialog.setOnDatePickedListener(new OnDatePickedListener() {
                @Override
                public void onDatePicked(int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    tvDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                }
            });
        }
        seleDateDialog.show();
    }

    /**
     * Makes the typed bounds the active weight filter. Any preset is deselected and forgotten, and
     * each input is marked selected only when it holds text; for example, min "5" with max empty
     * later sends only cargoNumMin=5.
     */
    void setWeightInputStatus() {
        if (tvWeight != null) {
            tvWeight.setSelected(false);
            tvWeight = null;
        }
        String min = inputMin.getText().toString();
        inputMin.setSelected(!TextUtils.isEmpty(min));

        min = inputMax.getText().toString();
        inputMax.setSelected(!TextUtils.isEmpty(min));
    }

    /**
     * Builds a new HttpParams from the adapters, selected flags and tvWeight without changing any
     * of them, so it can be called repeatedly.
     */
    public HttpParams getParams() {
        HttpParams params = new HttpParams();

        if (typeAdapter == null) {
            return params;
        }

        int position = typeAdapter.getSelectedPosition();
        // Positions follow the order in which loadData adds the options. Position 0 sends
        // releaseType 1, position 1 sends 2, and any other position adds no key.
        if (position == 0) { // 整车
            params.addParam("releaseType", "1");
        } else if (position == 1) {
            params.addParam("releaseType", "2");
        }

        position = priceAdapter.getSelectedPosition();
        // The pricing grid uses the same mapping: position 0 sends priceQuotation 1 and position 1
        // sends 2.
        if (position == 0) { // 一口价
            params.addParam("priceQuotation", "1");
        } else if (position == 1) {
            params.addParam("priceQuotation", "2");
        }

        // Selected truck types are joined into comma-separated names and codes. An item whose id
        // is 0 leaves a null slot at its index in both arrays, and StringUtil.formatStr decides
        // how that slot appears in the joined text.
        List<DictBean> truckTypes = truckTypeAdapte.getSelectedItem();
        if (StringUtil.isListValidate(truckTypes)) {
            String[] trucks = new String[truckTypes.size()];
            String[] trckCodes = new String[truckTypes.size()];

            for (int i = 0; i < truckTypes.size(); i++) {
                if (truckTypes.get(i).getId() != 0) {
                    trucks[i] = truckTypes.get(i).getValue();
                    trckCodes[i] = truckTypes.get(i).getCode();
                }
            }

            String types = StringUtil.formatStr(",", trucks);
            String truckCodes = StringUtil.formatStr(",", trckCodes);
            params.addParamNotNull("truckType", types);
            params.addParamNotNull("truckTypeCode", truckCodes);
        }

        // Truck sizes follow the same path into truckSize and truckSizeCode.
        truckTypes = sizeAdapter.getSelectedItem();
        if (StringUtil.isListValidate(truckTypes)) {
            String[] trucks = new String[truckTypes.size()];
            String[] trckCodes = new String[truckTypes.size()];

            for (int i = 0; i < truckTypes.size(); i++) {
                if (truckTypes.get(i).getId() != 0) {
                    trucks[i] = truckTypes.get(i).getValue();
                    trckCodes[i] = truckTypes.get(i).getCode();
                }
            }

            String types = StringUtil.formatStr(",", trucks);
            String truckCodes = StringUtil.formatStr(",", trckCodes);
            params.addParamNotNull("truckSize", types);
            params.addParamNotNull("truckSizeCode", truckCodes);
        }

        // A preset's tag must be a String of the form min or min,max. A tag of "10,20" sends
        // cargoNumMin 10 and cargoNumMax 20. A tag of "30," splits to just ["30"], because
        // String.split drops trailing empty pieces, so only cargoNumMin 30 is sent.
        if (tvWeight != null) {
            String weight = (String) tvWeight.getTag();
            String[] weights = weight.split(",");

            params.addParam("cargoNumMin", weights[0]);
            if (weights.length > 1 && !TextUtils.isEmpty(weights[1])) {
                params.addParam("cargoNumMax", weights[1]);
            }
        } else {
            // Typed bounds are sent only when their input is selected, which setWeightInputStatus
            // ties to the input holding text.
            if (inputMin.isSelected()) {
                params.addParam("cargoNumMin", inputMin.getText().toString());
            }
            if (inputMax.isSelected()) {
                params.addParam("cargoNumMax", inputMax.getText().toString());
            }
        }

        if (tvDate.isSelected()) {
            params.addParam("operationTime", tvDate.getText().toString());
        }

        // Position 0 of the load-time grid sends no timeScope; any later position sends the
        // selected item's text.
        position = loadDateAdapter.getSelectedPosition();
        if (position > 0) {
            params.addParam("timeScope", loadDateAdapter.getSelectedItem());
        }
        return params;
    }

    /**
     * Passes a fresh parameter set to the callback, if there is one, and then records the confirm
     * click through BaseLogic.clickListener.
     */
    private void commit() {
        if (callBack != null) {
            callBack.onActivityCallBack(getParams());
        }
        BaseLogic.clickListener("MENU_000216"); // 过滤-确定按钮
    }

    /**
     * Restores the selections without clearing any data. The type and price grids are reset; the
     * size, truck type and load-time grids go back to their first item; and the weight preset, the
     * inputs and the date cell are deselected. Typed weight text stays in the inputs, but
     * getParams does not send it until touching or editing an input selects it again.
     */
    public void reset() {
        if (typeAdapter == null) {
            return;
        }

        typeAdapter.reset();

        sizeAdapter.selectFirst();

        if (tvWeight != null) {
            tvWeight.setSelected(false);
            tvWeight = null;
        }
        inputMin.setSelected(false);
        inputMax.setSelected(false);

        priceAdapter.reset();

        truckTypeAdapte.selectFirst();

        tvDate.setSelected(false);

        loadDateAdapter.selectFirst();
    }

    /**
     * Can be called repeatedly. Static options are added only while their adapter is empty, and
     * the truck type and size lists are fetched only while empty; otherwise their list views just
     * get a new layout pass.
     */
    public void loadData() {
        if (typeAdapter == null) {
            return;
        }

        if (typeAdapter.getItemCount() == 0) {
            // On the first fill the date cell shows today's date, which getParams sends if the
            // cell is turned on before a date is picked.
            Calendar calendar = Calendar.getInstance();
            tvDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));

            typeAdapter.addData("整车");
            typeAdapter.addData("零担");

            priceAdapter.addData("一口价");
            priceAdapter.addData("议价");
        }

        // selectFirst is called so the load-time grid starts with a choice, which the click
        // listener above then keeps from becoming empty.
        if (loadDateAdapter.getItemCount() == 0) {
            loadDateAdapter.addData("不限");
            loadDateAdapter.addData("上午");
            loadDateAdapter.addData("下午");
            loadDateAdapter.addData("晚上");
            loadDateAdapter.selectFirst();
        }

        if (truckTypeAdapte.getItemCount() == 0) {
            // When data arrives, an extra entry is inserted at index 0 before the list reaches the
            // adapter, so position 0 of the truck type grid is that added entry; it is then
            // selected.
            truckLogic.truckType(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int action, List<DictBean> data, Object userParams) {
                    if (data != null) {
                        data.add(0, new DictBean("不限"));
                    }
                    truckTypeAdapte.setNewInstance(data);
                    truckTypeAdapte.selectFirst();
                }
            });
        } else {
            truckTypeListView.requestLayout();
        }

        if (sizeAdapter.getItemCount() == 0) {
            // The size list builds its extra index-0 entry through setValue rather than the
            // constructor; otherwise it follows the truck type path.
            truckLogic.truckSizeNew(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int action, List<DictBean> data, Object userParams) {
                    if (data != null) {
                        DictBean bean = new DictBean();
                        bean.setValue("不限");
                        data.add(0, bean);
                    }
                    sizeAdapter.setNewInstance(data);
                    sizeAdapter.selectFirst();
                }
            });
        } else {
            truckSizeListView.requestLayout();
        }
    }

    /**
     * Looks for the host BaseActivity in the context itself or one ContextWrapper level below it.
     * Deeper wrapping, or a host that is not a BaseActivity, returns null.
     */
    BaseActivity getActivity() {
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            if (((ContextWrapper) getContext()).getBaseContext() instanceof BaseActivity) {
                return (BaseActivity) ((ContextWrapper) getContext()).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Does nothing when no BaseActivity is found; hideDialog below does the same.
     */
    void showDialog() {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    void hideDialog() {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
    }

    public interface OnListener {
        void onSelected(final CityBean varieties, final CityBean start, final CityBean end);

        void onReset();
    }
}
