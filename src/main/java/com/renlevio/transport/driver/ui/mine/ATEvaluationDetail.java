/*
 * Displays one evaluation record read-only: rating, score, date, comment, truck plate, driver
 * name, two addresses, per-dimension scores and a flow of label chips. The record arrives as a
 * Parcelable extra under "data" through start and is kept across recreation by onSaveInstanceState
 * under the same key. initData reloads it and calls fillData, which writes every view from it.
 * Tapping the order card opens ATOrderDetail for the record's waybill number.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.widget.view.SimpleRatingBar;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ATEvaluationDetail extends BaseActivity {
    private AppCompatImageButton arrow;
    private SimpleRatingBar ratingBar;
    private TextView tvScore;
    private TextView tvDate;
    private TextView tvDes;
    private FlexboxLayout listView;
    private SmartTextView tvRemark;
    private ShapeRelativeLayout layoutOrder;
    private TextView tvPlateNumber;
    private TextView tvName;
    private TextView tvStartAddress;
    private TextView tvEndAddress;
    private EvaluateBean evaluateBean;

    /**
     * Callers launch the screen through this method. EvaluateBean must be Parcelable because the
     * same object is later stored with putParcelable.
     */
    public static void start(Context context, EvaluateBean evaluateBean) {
        Intent intent = new Intent(context, ATEvaluationDetail.class);
        intent.putExtra("data", evaluateBean);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The listener reads evaluateBean only when tapped, so it sees the record loaded in
        // initData. Only the waybill number is copied into the new OrderListBean.
        findViewById(R.id.layoutOrder).setOnClickListener(v -> {
            //跳转至评价的任务详情
            OrderListBean orderListBean = new OrderListBean();
            orderListBean.setWaybillNo(evaluateBean.getWaybillNo());
            startActivity(ATOrderDetail.start(ATEvaluationDetail.this, orderListBean));
        });
        ratingBar = findViewById(R.id.ratingBar);
        tvScore = findViewById(R.id.tvScore);
        tvDate = findViewById(R.id.tvDate);
        tvDes = findViewById(R.id.tvDes);
        listView = findViewById(R.id.listView);
        tvRemark = findViewById(R.id.tvRemark);
        layoutOrder = findViewById(R.id.layoutOrder);
        tvPlateNumber = findViewById(R.id.tvPlateNumber);
        tvName = findViewById(R.id.tvName);
        tvStartAddress = findViewById(R.id.tvStartAddress);
        tvEndAddress = findViewById(R.id.tvEndAddress);
        arrow = findViewById(R.id.arrow);
    }

    void fillData() {
        // Disabling the bar stops touch input from changing the displayed grade.
        ratingBar.setEnabled(false);
        ratingBar.setGrade(evaluateBean.getScore());
        tvScore.setText(StringUtil.getLongFloatString(evaluateBean.getScore(), 1) + "分");
        tvDate.setText(evaluateBean.getCreateTime());
        tvRemark.setText(evaluateBean.getComment());
        // The plate's text color and its background both come from the PlateColor looked up by the
        // record's color name.
        PlateColor plateColor = PlateColor.getPlateColorByName(evaluateBean.getPlateColor());
        tvPlateNumber.setText(evaluateBean.getTruckPlateNumber());
        tvPlateNumber.setTextColor(ContextCompat.getColor(this, PlateColor.getTextColor(plateColor)));
        tvPlateNumber.setBackgroundResource(PlateColor.getBgRes(plateColor));
        tvName.setText(evaluateBean.getDriverName());

        ShipAddress shipAddress = evaluateBean.getShipAddress();
        if (shipAddress != null) {
            tvStartAddress.setText(StringUtil.formatStr(
                    "",
                    evaluateBean.getShipAddress().getProvinceName(),
                    evaluateBean.getShipAddress().getCityName(),
                    evaluateBean.getShipAddress().getAreaName(),
                    evaluateBean.getShipAddress().getAddress()));
        } else {
            // A missing address shows an empty field instead of formatting null parts.
            tvStartAddress.setText(null);
        }

        if (evaluateBean.getPickUpAddress() != null) {
            tvEndAddress.setText(StringUtil.formatStr(
                    "",
                    evaluateBean.getPickUpAddress().getProvinceName(),
                    evaluateBean.getPickUpAddress().getCityName(),
                    evaluateBean.getPickUpAddress().getAreaName(),
                    evaluateBean.getPickUpAddress().getAddress()));
        }else{
            tvEndAddress.setText(null);
        }


        List<EvaluateBean.WaybillEvaluateDimensionsDTO> dimensionAvg = evaluateBean.getWaybillEvaluateDimensions();
        String desStr = "";
        List<String> realDes = new ArrayList<>();
        //拼接文字部分
        for (int i = 0; dimensionAvg != null && i < dimensionAvg.size(); i++) {
            EvaluateBean.WaybillEvaluateDimensionsDTO dto = dimensionAvg.get(i);

            String lableNames = dto.getDimensionLabel();
            if (!TextUtils.isEmpty(lableNames)) {
                realDes.addAll(Arrays.asList(lableNames.split(",")));
            }
            if (TextUtils.isEmpty(desStr)) {
                desStr = dto.getDimensionName() + "：" + dto.getDimensionScore() + "星";
            } else {
                desStr = desStr + "   " + dto.getDimensionName() + "：" + dto.getDimensionScore() + "星";
            }
        }
        tvDes.setText(desStr);

        // With no labels the chip area is hidden rather than left as an empty gap.
        if (StringUtil.isListValidate(realDes)) {
            listView.setVisibility(View.VISIBLE);

        } else {
            listView.setVisibility(View.GONE);
        }

        // Existing chips are reused rather than rebuilt: surplus children are removed from the
        // end, the rest are relabelled, and only missing ones are inflated. With 5 current chips
        // and 3 labels, two are removed and three are reused.
        while (listView.getChildCount() > realDes.size()) {
            listView.removeViewAt(listView.getChildCount() - 1);
        }

        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getMyAppContext());
        for (int i = 0; i < realDes.size(); i++) {
            TextView textView;
            if (listView.getChildCount() > i) {
                textView = (TextView) listView.getChildAt(i);
            } else {
                textView = (TextView) inflater.inflate(R.layout.item_evalutate_item, listView, false);
                listView.addView(textView);
            }

            textView.setText(realDes.get(i));
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same "data" key as the launch extra, so initData can read either source.
        if (evaluateBean != null) {
            outState.putParcelable("data", evaluateBean);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The value from getParcelable is used first, and savedInstanceState is consulted only
        // when that is null. If neither yields a record, the screen closes before fillData, which
        // assumes evaluateBean is non-null.
        evaluateBean = getParcelable("data");
        if (evaluateBean == null && savedInstanceState != null) {
            evaluateBean = savedInstanceState.getParcelable("data");
        }
        if (evaluateBean == null) {
            finish();
            return;
        }
        fillData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation_detail;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int error) {
    }
}
