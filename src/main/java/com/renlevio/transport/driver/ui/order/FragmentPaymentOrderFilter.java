/*
 * Filter form for payment orders, used from the host ATPaymentOrder's drawer. getParams turns the
 * chosen status and the typed fields into HttpParams. commit closes the drawer and posts
 * ACTION_REFRESH_PAYMENT_ORDER_LIST, which FragmentPaymentOrder reloads on. The plate-number field
 * uses a KingKeyboard created in onResume on the host's layoutKeyboardView, and a text watcher
 * switches that keyboard according to the field's length. The date fields open a picker whose
 * range starts two years before the current one.
 */
package com.renlevio.transport.driver.ui.order;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.home.adapter.StringAdapter;
import com.king.keyboard.KingKeyboard;

import java.util.Calendar;
import java.util.Locale;

public class FragmentPaymentOrderFilter extends BaseFragment {

    private TextView tvFilterTitle;

    private ClearEditText inputOrderNo;

    private TextView tvStartDate;
    private TextView tvEndDate;

    private ClearEditText inputPlateNumber;
    private EditText tvDriverName;
    private TextView tvDriverMobile;
    private ClearEditText inputStartAddress;
    private ClearEditText inputEndAddress;

    private ShapeButton btnReset;
    private ShapeButton btnConfirm;
    private RecyclerView typeListView;
    /**
     * Holds the two status options added in initData; its selected position becomes
     * paymentPlatformStatus in getParams.
     */
    StringAdapter typeAdapter;
    private KingKeyboard keyboard;

    private int beforeCount = 0; // 上一次输入框的字符长度

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_payment_order_filter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // ImmersionBar.setTitleBar moves the title below the status bar.
        ImmersionBar.setTitleBar(this, findViewById(R.id.tvFilterTitle));
        typeListView = findViewById(R.id.typeListView);
        typeAdapter = new StringAdapter(false);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        };
        // The two status options sit in two columns, each with dp_4 offsets on every side.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        typeListView.setLayoutManager(gridLayoutManager);
        typeListView.setAdapter(typeAdapter);
        typeListView.addItemDecoration(decoration);

        btnReset = findViewById(R.id.btnReset);
        btnConfirm = findViewById(R.id.btnConfirm);

        btnReset.setOnClickListener(view -> reset());
        btnConfirm.setOnClickListener(view -> commit());

        tvFilterTitle = findViewById(R.id.tvFilterTitle);

        inputOrderNo = findViewById(R.id.inputOrderNo);

        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);

        inputPlateNumber = findViewById(R.id.inputPlateNumber);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDriverMobile = findViewById(R.id.tvDriverMobile);
        inputStartAddress = findViewById(R.id.inputStartAddress);
        inputEndAddress = findViewById(R.id.inputEndAddress);

        tvStartDate.setOnClickListener(view -> selectDate(true));
        tvEndDate.setOnClickListener(view -> selectDate(false));

        // Leaving the plate field hides the custom keyboard, which exists only after onResume.
        inputPlateNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (keyboard != null) {
                        keyboard.hide();
                    }
                }
            }
        });
        inputPlateNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The previous length lets onTextChanged tell typing the first character (0 to 1)
                // apart from deleting down to one character (2 to 1).
                super.beforeTextChanged(s, start, count, after);
                if (TextUtils.isEmpty(s)) {
                    beforeCount = 0;
                } else {
                    beforeCount = s.length();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // When the field becomes empty and the keyboard is not in type 1028, key -102 is
                // sent. When the first character goes into an empty field in type 1028, key -2 is
                // sent. For example, typing the first letter gives beforeCount 0 and length 1, so
                // -2 is sent; deleting from 2 characters to 1 gives beforeCount 2, so nothing is
                // sent.
                if (TextUtils.isEmpty(s) || s.length() == 0) {
                    if (keyboard != null && keyboard.getKeyboardType() != 1028) {
                        keyboard.sendKey(-102);
                    }
                } else if (!TextUtils.isEmpty(s) && s.length() == 1) {
                    if (keyboard != null && beforeCount == 0 && keyboard.getKeyboardType() == 1028) { // 1028 表示输入车牌号时的软键盘
                        keyboard.sendKey(-2);
                    }
                }
            }
        });
    }

    /**
     * only is true for the start date and false for the end date. The plate keyboard is hidden
     * before the picker opens.
     */
    void selectDate(boolean only) {
        if (keyboard != null) {// 隐藏键盘
            keyboard.hide();
        }
        // The range runs from two years before the current year, taken from a Locale.CHINA
        // calendar, up to the current year.
        int year = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
        new BottomSelectDateDialog.Builder(getContext())
                .setRange(year - 2, year)
                .setListener((dialog, y, m, d) -> {
                    Calendar instance = Calendar.getInstance();
                    instance.set(Calendar.YEAR, y);
                    // The dialog gives a 1-based month and Calendar.MONTH is zero-based. The format
                    // keeps only the date part of the time.
                    instance.set(Calendar.MONTH, m - 1);
                    instance.set(Calendar.DAY_OF_MONTH, d);
                    // Picking month 3, day 5 sets MONTH to 2 and yields text ending in -03-05.
                    String date = TimeUtil.formatTime(instance.getTimeInMillis(), "yyyy-MM-dd");
                    if (only) {
                        tvStartDate.setText(date);
                    } else {
                        tvEndDate.setText(date);
                    }
                })
                .show();
    }

    private void commit() {
        // The drawer is closed only for an ATPaymentOrder host. The refresh is posted either way,
        // with code 0, which FragmentPaymentOrder needs in order to act on it.
        BaseActivity attachActivity = getAttachActivity();
        if (attachActivity != null) {
            if (attachActivity instanceof ATPaymentOrder) {
                ((ATPaymentOrder) attachActivity).closeDrawerLayout();
            }
        }
        ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_PAYMENT_ORDER_LIST, null, 0);
    }

    public HttpParams getParams() {
        HttpParams httpParams = new HttpParams();
        // A negative position means nothing is chosen and no status is sent. Position 0 is the
        // first option and 1 the second, matching FragmentPaymentOrder's type - 1.
        if (typeAdapter.getSelectedPosition() >= 0) {
            httpParams.addParam("paymentPlatformStatus", typeAdapter.getSelectedPosition() + "");
        }
        httpParams.addParamNotNull("waybillNo", inputOrderNo.getText().toString());

        // capacityUnit and categoryId hold the start and end date texts, in the yyyy-MM-dd form
        // that selectDate writes, and they are sent as startDeliveryTime and endDeliveryTime. The
        // start address is sent as shipAddress and the end address as pickUpAddress.
        String capacityUnit = tvStartDate.getText().toString();
        String categoryId = tvEndDate.getText().toString();
        String name = tvDriverName.getText().toString();
        String driverMobile = tvDriverMobile.getText().toString();
        String startAddress = inputStartAddress.getText().toString();
        String endAddress = inputEndAddress.getText().toString();
        String truckName = inputPlateNumber.getText().toString();

        httpParams.addParamNotNull("startDeliveryTime", capacityUnit)
                .addParamNotNull("endDeliveryTime", categoryId)
                .addParamNotNull("namePhone", name)
                .addParamNotNull("namePhone", driverMobile)
                .addParamNotNull("shipAddress", startAddress)
                .addParamNotNull("pickUpAddress", endAddress)
                .addParamNotNull("plateNumber", truckName);
        return httpParams;
    }

    /**
     * Only clears the form. The list keeps its current results until commit posts a refresh.
     */
    private void reset() {
        typeAdapter.reset();
        inputOrderNo.setText(null);
        tvStartDate.setText(null);
        tvEndDate.setText(null);
        tvDriverName.setText(null);
        tvDriverMobile.setText(null);
        inputStartAddress.setText(null);
        inputEndAddress.setText(null);
        inputPlateNumber.setText(null);
    }

    @Override
    protected void initData() {
        // The order matters: the first label is position 0 and the second is position 1 in
        // getParams.
        typeAdapter.addData("待平台支付");
        typeAdapter.addData("平台已支付");
    }

    @Override
    public void onReceiverNotify(int action, Object resp, int code) {
        // Only codes 3 and 4 are acted on, by showing resp as a toast.
        if (code == 3 || code == 4) {
            toast(resp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is built once, on the first resume, on the host ATPaymentOrder's
        // layoutKeyboardView, and later resumes forward to keyboard.onResume. 1028 is the type the
        // text watcher checks for.
        if (keyboard == null) {
            keyboard = new KingKeyboard(getAttachActivity(), ((ATPaymentOrder) getAttachActivity()).layoutKeyboardView);
            keyboard.register(inputPlateNumber, 1028);
        } else {
            keyboard.onResume();
        }
    }

    /**
     * Lets the host hide the plate keyboard; does nothing before the keyboard exists.
     */
    public void hideKeyboard() {
        if (keyboard != null) {
            keyboard.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the keyboard together with the view.
        keyboard.onDestroy();
    }
}
