/*
 * Shows two grids of selectable dictionary entries, driving licenses in four columns and position
 * classifications in three, and turns the current picks into HTTP request parameters. loadData
 * fills the lists through DriverRecruitLogic, requesting each one only while its adapter is empty.
 * Confirm passes the parameters built by getParams to the ActivityCallBack set with setCallback.
 * Reset clears the selections in both adapters without calling that callback.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeButton;
import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.logic.DriverRecruitLogic;

import java.util.ArrayList;
import java.util.List;

public class HomeFilterView extends LinearLayout implements UiObserver {

    private RecyclerView drivingLicenseListView,  positionListView;
    private BaseDictAdapter drivingLicenseAdapter,  positionAdapter;
    private ShapeButton btnReset, btnConfirm;
    private ActivityCallBack<HttpParams> callBack;

    public HomeFilterView(@NonNull Context context) {
        this(context, null);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public HomeFilterView setCallback(ActivityCallBack<HttpParams> callBack) {
        this.callBack = callBack;
        return this;
    }

    void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_home_filter, this, true);
        drivingLicenseListView = findViewById(R.id.drivingLicenseListView);
        positionListView = findViewById(R.id.positionListView);
        btnReset = findViewById(R.id.btnReset);
        btnConfirm = findViewById(R.id.btnConfirm);
        // One decoration instance is shared by both grids. It pads every side of each item by the
        // same dp_6 offset, so neighbouring items end up twice that distance apart.
        final int p = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(p, p, p, p);
            }
        };

        // GridLayoutManager extends LinearLayoutManager, which is why this variable type accepts a
        // four-column grid.
        LinearLayoutManager olineServiceLayoutManager = new GridLayoutManager(getContext(), 4);
        drivingLicenseListView.setLayoutManager(olineServiceLayoutManager);
        drivingLicenseListView.addItemDecoration(itemDecoration);
        drivingLicenseAdapter = new BaseDictAdapter(true);
        drivingLicenseListView.setAdapter(drivingLicenseAdapter);

        LinearLayoutManager offlineServiceLayoutManager = new GridLayoutManager(getContext(), 3);
        positionListView.setLayoutManager(offlineServiceLayoutManager);
        positionListView.addItemDecoration(itemDecoration);
        positionAdapter = new BaseDictAdapter(true);
        positionListView.setAdapter(positionAdapter);

        btnReset.setOnClickListener(v -> reset());
        btnConfirm.setOnClickListener(v -> commit());
    }

    private void commit() {
        // The callback is optional; without one, confirm has no effect.
        if (callBack != null)
            callBack.onActivityCallBack(getParams());
    }

    public HttpParams getParams() {
        HttpParams params = new HttpParams();
        // Without an adapter, the result is an empty HttpParams.
        if (drivingLicenseAdapter == null) return params;
        List<DictBean> drivingLicenseSelectedList = drivingLicenseAdapter.getSelectedList();
        // Selected entries with empty codes are skipped. The remaining codes and a comma separator
        // go to StringUtil.formatStr, and the result is stored under positionDriverLicenseCode.
        if (StringUtil.isListValidate(drivingLicenseSelectedList)) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < drivingLicenseSelectedList.size(); i++) {
                if (!StringUtil.isEmpty(drivingLicenseSelectedList.get(i).getCode())) {
                    ids.add(drivingLicenseSelectedList.get(i).getCode());
                }
            }
            params.addParamNotNull("positionDriverLicenseCode", StringUtil.formatStr(",", ids));
        }
        // Position classifications get the same filtering and are stored under
        // positionClassifyCodes. A grid for which StringUtil.isListValidate rejects the selection
        // adds no key at all.
        List<DictBean> positionSelectedList = positionAdapter.getSelectedList();
        if (StringUtil.isListValidate(positionSelectedList)) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < positionSelectedList.size(); i++) {
                if (!StringUtil.isEmpty(positionSelectedList.get(i).getCode())) {
                    ids.add(positionSelectedList.get(i).getCode());
                }
            }
            params.addParamNotNull("positionClassifyCodes", StringUtil.formatStr(",", ids));
        }

        return params;
    }

    public void reset() {
        if (drivingLicenseAdapter == null) return;
        drivingLicenseAdapter.reset();
        // Only the selections are cleared; the loaded entries stay, so loadData will not fetch
        // them again.
        positionAdapter.reset();
    }

    public void loadData() {
        // Each list is fetched only while its adapter is empty, so calling loadData again after
        // success starts no new requests. The two requests are independent, and either may fill
        // its grid first.
        if (drivingLicenseAdapter == null) return;
        if (drivingLicenseAdapter.getItemCount() == 0)
            DriverRecruitLogic.getInstance().getDriverLicense(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int action, List<DictBean> list, Object result) {
                    drivingLicenseAdapter.setList(list);
                }
            });
        if (positionAdapter.getItemCount() == 0) {
            DriverRecruitLogic.getInstance().getPositionClassify(new BaseLogic<List<DictBean>>() {
                @Override
                protected void success(int code, int action, List<DictBean> list, Object result) {
                    positionAdapter.setList(list);
                }
            });
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {

    }

    public interface OnListener {
        void onSelected(CityBean province, CityBean city, CityBean agency);

        void onReset();
    }
}
