/*
 * An unload form: a quantity input capped at LoadCargoView.max, a date and time, the address from
 * device location, and up to four photos. A runnable posted through ObserverManager refreshes the
 * shared calendar and both time fields every second until the user picks a date or time, which
 * stops it. getParam then packs quantity, address, the calendar's moment and photo paths into a
 * new LoadBean. The ticker and location listener are removed when the view leaves the window.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public final class UnLoadCargoView extends CustomViewStub {
    private RegexEditText inputView;
    private TextView tvUnit;
    private TextView tvLoadDate,tvLoadTime;
    private AppCompatTextView tvLoadAddress;
    private TextView btnTakePhoto;
    private TextView btnUpload;
    private RecyclerView listView;

    LocalMediaImageAdapter imageAdapter;
    /**
     * Shared by the per-second ticker, both pickers and getParam. It stays null until the ticker
     * first runs or a picker is used, and getParam depends on it being set.
     */
    Calendar calendar;

    private OrderListBean orderBean;
    private OrderBean.LoadBean loadBean;

    public UnLoadCargoView(@NonNull Context context) {
      this(context,null);
    }

    public UnLoadCargoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UnLoadCargoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public UnLoadCargoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setLayoutResource(R.layout.layout_unload_cargo_view);
    }

    /**
     * Keeps the order and its first load entry. The unit label is filled only when the order has
     * at least one load.
     */
    public void setData(OrderListBean bean){
        orderBean =bean;


        if(bean.getLoad()!=null&& !bean.getLoad().isEmpty()){
            loadBean =bean.getLoad().get(0);
            fillView();
        }
    }

    /**
     * Clears the quantity and photos and hides the photo grid. It does nothing before initView has
     * created the views.
     */
    public void reset(){
        if(imageAdapter==null||inputView==null){
                return;
        }

        if(imageAdapter!=null) {
            imageAdapter.setNewInstance(null);
        }

        inputView.setText(null);
        listView.setVisibility(View.GONE);

    }

    @Override
    protected void initView() {
        super.initView();

        inputView = findViewById(R.id.inputView);

        // The filter limits typed input, and the watcher below also clamps any value that still
        // parses above the maximum.
        inputView.addFilters(new InputFilterMinMax(0, LoadCargoView.max));

        inputView.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                float value = StringUtil.parseFloat(inputView.getText().toString(),0);
                if(value>LoadCargoView.max){
                    // Writing the maximum fires this watcher again, but the new value is no longer
                    // above max, so the recursion ends after one pass.
                    inputView.setText(String.valueOf(LoadCargoView.max));
                }
            }
        });


        tvUnit = findViewById(R.id.tvUnit);
        // Called here as well as in setData, so the unit label is filled whether setData runs
        // before or after the layout is inflated.
        fillView();
        tvLoadDate = findViewById(R.id.tvLoadDate);
        tvLoadTime = findViewById(R.id.tvLoadTime);
        tvLoadAddress = findViewById(R.id.tvLoadAddress);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnUpload = findViewById(R.id.btnUpload);
        listView = findViewById(R.id.listView);

        listView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        imageAdapter = new LocalMediaImageAdapter();

        listView.setAdapter(imageAdapter);
        // Hides the grid once the last photo has been removed.
        imageAdapter.setOnRemoved(imageBean -> listView.setVisibility(imageAdapter.getItemCount()>0? View.VISIBLE:View.GONE));

        btnUpload.setOnClickListener(v -> {
            new SelectPhotoDialog.Builder(getContext()).setSelectedList(imageAdapter.getData()).open(4,false,resultCallbackListener);
        });

        btnTakePhoto.setOnClickListener(v -> {
            // Only this button checks the four-photo limit up front; both buttons pass 4 as the
            // limit and the current images as the existing selection.
            if(imageAdapter.getItemCount()>=4){
                ToastAction.toastShort("最多上传四张图片");
                return;
            }

            new SelectPhotoDialog.Builder(getContext()).setSelectedList(imageAdapter.getData()).open(4,true,resultCallbackListener);

        });

        tvLoadDate.setOnClickListener(v -> new BottomSelectDateDialog.Builder(getContext()).setListener((dialog, year, month, day) -> {
            // A manual pick stops the ticker so it no longer overwrites the user's choice. The
            // calendar keeps the time of day from the last tick until a time is picked too.
            ObserverManager.getInstence().removeCallbacks(updateTime);

            if(calendar==null){
                calendar = Calendar.getInstance();
            }

            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,month-1);
            calendar.set(Calendar.DAY_OF_MONTH,day);

            tvLoadDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(),"yyyy-MM-dd"));

        }).show());

        tvLoadTime.setOnClickListener(v -> new TimeDialog.Builder(getContext()).setListener((dialog, hour, minute, second) -> {
            ObserverManager.getInstence().removeCallbacks(updateTime);

            if(calendar==null){
                calendar = Calendar.getInstance();
            }

            calendar.set(Calendar.HOUR_OF_DAY,hour);
            calendar.set(Calendar.MINUTE,minute);
            calendar.set(Calendar.SECOND,second);

            tvLoadTime.setText(TimeUtil.formatTime(calendar.getTimeInMillis(),"HH:mm:ss"));

        }).show());

        tvLoadAddress.setOnClickListener(v -> {
            String load = tvLoadAddress.getText().toString();

            // Location is re-requested on tap only while no address has been filled in yet.
            if(StringUtil.isEmpty(load)) {
                showLocation();
            }
        });

        showLocation();

        ObserverManager.getInstence().post(updateTime);
    }

    /**
     * Resets calendar to now, shows it, and reschedules itself 1000 ms later. Removing pending
     * copies first keeps only one scheduled run even if it is posted twice.
     */
    Runnable updateTime =new Runnable() {
        @Override
        public void run() {
            calendar = Calendar.getInstance();

            tvLoadDate.setText(TimeUtil.formatTime(calendar.getTimeInMillis(),"yyyy-MM-dd"));
            tvLoadTime.setText(TimeUtil.formatTime(calendar.getTimeInMillis(),"HH:mm:ss"));

            ObserverManager.getInstence().removeCallbacks(this);
            ObserverManager.getInstence().postDelayed(this,1000);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticker and unregisters from the shared location helper, so neither keeps
        // calling into this detached view.
        ObserverManager.getInstence().removeCallbacks(updateTime);
        LocationUtils.getInstance(BaseApplication.getMyAppContext()).removeLocationListener(locationListener);
        super.onDetachedFromWindow();
    }

    /**
     * Only the address decides the result. When it is empty, the user is told and location is
     * requested again before returning false.
     */
    public boolean check(){
        float number =StringUtil.parseFloat(inputView.getText().toString(),0);

        String load = tvLoadAddress.getText().toString();

        if(StringUtil.isEmpty(load)) {
            ToastUtils.show("无法获取当前位置,请确认是否授予app位置权限");
            showLocation();

            return false;
        }

        return true;
    }

    public OrderBean.LoadBean getParam(){
        OrderBean.LoadBean loadBean =new OrderBean.LoadBean();


        String numStr = inputView.getText().toString();

        if(!StringUtil.isEmpty(numStr)){
            float number = StringUtil.parseFloat(numStr, 0);
            // Quantity is multiplied by 1000 and truncated to an int: an input of 2.5 is sent as
            // "2500".
            loadBean.setLoadNum(String.valueOf((int)(number*1000)));
        }

        loadBean.setLoadAddress(tvLoadAddress.getText().toString());

        // Uses the shared calendar, so the ticker or a picker must have set it before this call.
        loadBean.setLoadTime(TimeUtil.formatTime(calendar.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));

        List<LocalMedia> data = imageAdapter.getData();
        if(StringUtil.isListValidate(data)) {
            List<String> uploadImgs = new ArrayList<>(data.size());
            for(LocalMedia item:data){
                uploadImgs.add(AndroidUtil.getPathFromMedia(item));
            }

            // Each photo becomes a local path and the paths are joined with commas.
            loadBean.setLoadVoucher(StringUtil.formatStr(",", uploadImgs));
        }


        return  loadBean;
    }


    void fillView(){
        if(loadBean!=null) {

            if(tvUnit!=null){
                tvUnit.setText(orderBean.getUnitTitle());
            }

        }
    }


    OnResultCallbackListener resultCallbackListener =new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(List<LocalMedia> result) {

            // Replaces the grid with the picker's full result rather than appending, since the
            // current images were passed in as the existing selection.
            imageAdapter.setNewInstance(result);

            listView.setVisibility(imageAdapter.getItemCount()>0? View.VISIBLE:View.GONE);
        }

        @Override
        public void onCancel() {

        }
    };


    public void showLocation(){
        // Starts location updates only when every requested permission is granted. Nothing happens
        // on refusal, and check triggers the request again later.
        XXPermissions.with(getContext()).permission("android.permission.ACCESS_COARSE_LOCATION").request(new PermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if(allGranted){
                    LocationUtils.getInstance(BaseApplication.getMyAppContext()).addLocationListener(locationListener).startLocation(false);
                }
            }

        });
    }

    LocationUtils.LocationListener locationListener =new LocationUtils.LocationListener() {
        @Override
        public void onLocationResult(boolean success) {
            // Reads the helper's last known location regardless of the success flag, and updates
            // the address only when one exists.
            LocationBean location = LocationUtils.getLastLocation();

            if(location!=null){
                tvLoadAddress.setText(location.getAddress());
            }
        }
    };
}
