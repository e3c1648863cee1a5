/*
 * Builds the form a driver fills in when loading cargo: a quantity field capped at max, a load
 * date and time that follow the clock until the driver picks a value, an address filled from a
 * one-shot location fix, and up to four photos in a four-column grid. The layout is inflated
 * lazily by the stub, so initView must run before check, getParam or reset touch the views. The
 * shared ObserverManager handler drives the clock runnable, and attach and detach start and stop
 * it together with the location listener. getParam turns the form into a LoadBean.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.hjq.widget.layout.CustomViewStub;
import com.hjq.widget.view.RegexEditText;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.config.PermissionCallback;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.ui.dialog.TimeDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.home.adapter.LocalMediaImageAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class LoadCargoView extends CustomViewStub {
    /**
     * Upper bound for the quantity, used by both the input filter and the clamping watcher; it is
     * static and not final, so a change affects every instance.
     */
    public static int max = 9999;

    private RegexEditText inputView;

    private TextView tvUnit;

    private TextView tvLoadDate;
    private TextView tvLoadTime;

    private AppCompatTextView tvLoadAddress;

    private TextView btnTakePhoto;
    private TextView btnUpload;

    private RecyclerView listView;

    private OrderListBean orderBean;
    /**
     * Holds the load moment, either live or picked; it stays null until the first clock tick or
     * picker choice, and getParam reads it.
     */
    Calendar calendar;
    /**
     * Once set, the clock is not restarted on reattach, so a picked date or time is kept.
     */
    private boolean timePicked;

    LocalMediaImageAdapter imageAdapter;
    /**
     * Rewrites both labels from the current time once a second.
     */
    Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            calendar = Calendar.getInstance();
            tvLoadDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
            tvLoadTime.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "HH:mm:ss"));
            // Removing before re-posting leaves at most one pending copy, even when both initView
            // and onAttachedToWindow post it.
            ObserverManager.getInstence().removeCallbacks(this);
            ObserverManager.getInstence().postDelayed(this, 1000);
        }
    };

    OnResultCallbackListener resultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {
            // Replaces the whole list rather than appending; the dialog gets the current
            // selection, so the result covers old and new photos.
            imageAdapter.setNewInstance(result);
            listView.setVisibility(imageAdapter.getItemCount() > 0 ? VISIBLE : GONE);
        }

        @Override
        public void onCancel() {

        }
    };

    public LoadCargoView(Context context) {
        this(context, null);
    }

    public LoadCargoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadCargoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadCargoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only the layout id is stored here; view fields stay null until initView runs after
        // inflation.
        setLayoutResource(R.layout.layout_load_cargo_view);
    }

    public void setData(OrderListBean bean) {
        // The unit label is written only if tvUnit already exists.
        orderBean = bean;
        fillView();
    }

    /**
     * Does nothing before inflation; clears only photos and quantity, leaving date, time and
     * address as they are.
     */
    public void reset() {
        if (null != imageAdapter && inputView != null) {
            if (null != imageAdapter) imageAdapter.setNewInstance(null);
            inputView.setText(null);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        inputView = findViewById(R.id.inputView);
        // The filter limits edits to 0 through max; the watcher below also resets any parsed value
        // above max to max, and that second setText stops there because the value then equals max.
        inputView.addFilters(new InputFilterMinMax(0f, max));
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                float num = StringUtil.parseFloat(inputView.getText().toString(), 0);
                if (num > max) inputView.setText(String.valueOf(max));
            }
        });

        tvUnit = findViewById(R.id.tvUnit);
        tvLoadDate = findViewById(R.id.tvLoadDate);
        tvLoadTime = findViewById(R.id.tvLoadTime);
        tvLoadAddress = findViewById(R.id.tvLoadAddress);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnUpload = findViewById(R.id.btnUpload);
        listView = findViewById(R.id.listView);
        // Four columns, matching the four-photo limit.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageAdapter = new LocalMediaImageAdapter();
        listView.setAdapter(imageAdapter);
        // Removing the last photo hides the grid.
        imageAdapter.setOnRemoved(position -> listView.setVisibility(imageAdapter.getItemCount() > 0 ? VISIBLE : GONE));
        btnUpload.setOnClickListener(v -> {
            new SelectPhotoDialog.Builder(getContext()).setSelectedList(imageAdapter.getData()).open(4, false, resultCallbackListener);
        });
        btnTakePhoto.setOnClickListener(v -> {
            // The take-photo button stops at four photos with a toast; the upload button has no
            // such check here and passes the same limit of 4 to the dialog.
            if (imageAdapter.getItemCount() >= 4) {
                ToastAction.toastShort("\u6700\u591a\u4e0a\u4f20\u56db\u5f20\u56fe\u7247");
                return;
            }
            new SelectPhotoDialog.Builder(getContext()).setSelectedList(imageAdapter.getData()).open(4, true, resultCallbackListener);
        });
        tvLoadDate.setOnClickListener(v -> {
            new BottomSelectDateDialog.Builder(getContext()).setListener(new BottomSelectDateDialog.OnListener() {
                @Override
                public void onSelected(BaseDialog dialog, int year, int month, int day) {
                    // Picking stops the live clock and marks timePicked, so later ticks cannot
                    // overwrite the choice.
                    ObserverManager.getInstence().removeCallbacks(updateTime);
                    timePicked = true;
                    // The calendar can still be null if a picker is used before the first tick.
                    if (null == calendar) calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    // Subtracting one turns the dialog's month into Calendar's zero-based month,
                    // e.g. 3 becomes 2, which Calendar reads as March.
                    calendar.set(Calendar.MONTH, month - 1);
                    calendar.set(Calendar.DATE, day);

                    tvLoadDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                }
            }).show();
        });
        tvLoadTime.setOnClickListener(v -> {
            new TimeDialog.Builder(getContext()).setListener(new TimeDialog.OnListener() {
                @Override
                public void onSelected(BaseDialog dialog, int hour, int minute, int second) {
                    ObserverManager.getInstence().removeCallbacks(updateTime);
                    timePicked = true;
                    if (null == calendar) calendar = Calendar.getInstance();
                    // Only the time fields change; the date keeps its picked or last ticked value.
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    calendar.set(Calendar.SECOND, second);

                    tvLoadTime.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "HH:mm:ss"));
                }
            }).show();
        });

        tvLoadAddress.setOnClickListener(v -> {
            // A tap retries location only while no address is shown.
            if (StringUtil.isEmpty(tvLoadAddress.getText().toString())) {
                showLocation();
            }
        });
        // Asks for permission and a location fix as soon as the layout is inflated.
        showLocation();

        ObserverManager.getInstence().post(updateTime);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tvLoadDate check skips the restart before inflation, because the runnable writes to
        // that view.
        if (!timePicked && tvLoadDate != null) {
            ObserverManager.getInstence().post(updateTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks and drops the listener so the shared handler and location singleton no
        // longer call into a detached view.
        ObserverManager.getInstence().removeCallbacks(updateTime);
        LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(locationListener);
        super.onDetachedFromWindow();
    }

    /**
     * Validation only requires an address; without one it shows a toast, retries location and
     * returns false.
     */
    public boolean check() {
        int loadNum = StringUtil.parseInt(inputView.getText().toString(), 0);
        if (StringUtil.isEmpty(tvLoadAddress.getText().toString())) {
            ToastUtils.show("\u65e0\u6cd5\u83b7\u53d6\u5f53\u524d\u4f4d\u7f6e,\u8bf7\u786e\u8ba4\u662f\u5426\u6388\u4e88app\u4f4d\u7f6e\u6743\u9650");
            showLocation();
            return false;
        }
        return true;
    }

    public OrderBean.LoadBean getParam() {
        OrderBean.LoadBean param = new OrderBean.LoadBean();

        String inputStr = inputView.getText().toString();
        // Quantity is sent as whole thousandths, e.g. "2.5" becomes "2500"; the int cast drops any
        // smaller fraction, and empty input leaves loadNum unset.
        if (!StringUtil.isEmpty(inputStr))
            param.setLoadNum(String.valueOf((int) (StringUtil.parseFloat(inputStr, 0) * 1000)));

        param.setLoadAddress(tvLoadAddress.getText().toString());
        // Combines the picked or ticked date and time held in the calendar.
        param.setLoadTime(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        List<LocalMedia> list = imageAdapter.getData();
        // Photo paths are joined with commas; LoadingInfoView splits the voucher on the same
        // comma.
        if (StringUtil.isListValidate(list)) {
            List<String> paths = new ArrayList<>(list.size());
            for (LocalMedia media : list) {
                paths.add(AndroidUtil.getPathFromMedia(media));
            }
            param.setLoadVoucher(StringUtil.formatStr(",", paths));
        }
        return param;
    }

    void fillView() {
        if (null != orderBean && null != tvUnit) {
            tvUnit.setText(orderBean.getUnitTitle());
        }
    }

    public void showLocation() {
        // Both location permissions are requested, and the fix starts only when all are granted.
        XXPermissions.with(getContext()).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    LocationUtils.getInstance(BaseApplication.getMyAppContext()).addLocationListener(locationListener).startLocation(false);
                }
            }
        });
    }

    /**
     * One-shot listener: it removes itself after the first result, and it shows the last known
     * location whenever one exists, even when isSuccessful is false.
     */
    LocationUtils.LocationListener locationListener = new LocationUtils.LocationListener() {
        @Override
        public void onLocationResult(boolean isSuccessful) {
            LocationBean bean = LocationUtils.getLastLocation();
            if (null != bean) {
                tvLoadAddress.setText(bean.getAddress());
            }

            LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(locationListener);
        }
    };
}
