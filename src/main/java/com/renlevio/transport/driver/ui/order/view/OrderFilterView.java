/*
 * A drop-down filter panel for the order list. It collects status, transport type, cargo title,
 * carrier, a date range and two addresses, and turns them into request parameters. toggle, show
 * and close switch its visibility and animate its layout height between 0 and the height passed to
 * show. They also report the open or closed state through callBack. getParams reads the widgets'
 * current contents on demand. commit closes the panel and broadcasts a refresh action, and reset
 * clears every field.
 */
package com.renlevio.transport.driver.ui.order.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.adapter.BaseStringAdapter;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.BottomSelectDateDialog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class OrderFilterView extends CustomViewStub {
    private EditText inputCargoTitle,inputCarrier;
    private TextView tvStartDate,tvEndDate;
    private EditText inputStartAddress,inputEndAddress;


    private View btnReset;
    private View btnConfirm;

    /**
     * Height passed to the last show call. close animates back down from it, so show must run
     * before close for that animation to have a real start value.
     */
    private int viewHeight;

    /**
     * Receives true just before the panel becomes visible and false just before it is hidden.
     */
    private ActivitySimpleCallBack<Boolean> callBack;

    public void setCallBack(ActivitySimpleCallBack<Boolean> callBack) {
        this.callBack = callBack;
    }

    private BaseStringAdapter statusAdatper;
    private RecyclerView typeListView;

    private BaseStringAdapter transAdapter;
    private RecyclerView transTypeListView;

    /**
     * Status labels in code order: the label at index i stands for status code i + 1, both in show
     * and in getParams.
     */
    String[] statusArr={"待装车","待卸车","待验收","已完成","已撤销"};

    public OrderFilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.layout_order_filter);
    }

    public OrderFilterView(Context context) {
        this(context,null);
    }

    public OrderFilterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    @Override
    protected void initView() {
        super.initView();

        typeListView = findViewById(R.id.typeListView);
        transTypeListView = findViewById(R.id.transTypeListView);

        // The status items are not added here because show replaces them each time, depending on
        // the status it is given.
        statusAdatper = new BaseStringAdapter(R.layout.item_checked_textview,false);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);

        // Each cell gets the same padding on all four sides, so two neighbouring cells end up
        // twice that distance apart.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding,padding,padding,padding);
            }
        };

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        typeListView.setLayoutManager(manager);
        typeListView.setAdapter(statusAdatper);
        typeListView.addItemDecoration(decoration);

        transAdapter = new BaseStringAdapter(R.layout.item_checked_textview,false);

        RecyclerView.ItemDecoration transDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding,padding,padding,padding);
            }
        };

        GridLayoutManager transLayoutManager = new GridLayoutManager(getContext(), 4);
        transTypeListView.setLayoutManager(transLayoutManager);
        transTypeListView.setAdapter(transAdapter);
        transTypeListView.addItemDecoration(transDecoration);


        inputCargoTitle = findViewById(R.id.inputCargoTitle);
        inputCarrier = findViewById(R.id.inputCarrier);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        inputStartAddress = findViewById(R.id.inputStartAddress);
        inputEndAddress = findViewById(R.id.inputEndAddress);

        btnReset = findViewById(R.id.btnReset);
        btnConfirm =findViewById(R.id.btnConfirm);

        btnReset.setOnClickListener(v -> reset());
        btnConfirm.setOnClickListener(v -> commit());


        tvStartDate.setOnClickListener(v -> {
            selectDate(true);
        });

        tvEndDate.setOnClickListener(v -> {
            selectDate(false);
        });

        findViewById(R.id.rootLayout).setOnClickListener(v -> {
            close();
        });


        // Two fixed transport types. getParams sends releaseType "1" when the first one is
        // selected and "2" otherwise.
        transAdapter.addData("整车");
        transAdapter.addData("零担");

    }

    /**
     * Built lazily on the first date tap and shared by both date fields. Only the title and
     * listener are swapped on each call, so the year range stays as first set.
     */
    BottomSelectDateDialog.Builder seleDateDialog;

    void selectDate(boolean isStartDate){
        if(seleDateDialog ==null){
            Calendar calendar =Calendar.getInstance();
            // The year range spans one year either side of the current one: in year Y, years Y-1
            // through Y+1 can be picked.
            seleDateDialog =new BottomSelectDateDialog.Builder(getContext()).setRange(calendar.get(Calendar.YEAR)-1,calendar.get(Calendar.YEAR)+1);
        }
        seleDateDialog.setTitle(isStartDate?"请选择开始日期":"请选择结束日期");
        seleDateDialog.setListener(new BottomSelectDateDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int year, int month, int day) {

                Calendar calendar =Calendar.getInstance();
                calendar.set(Calendar.YEAR,year);
                // The dialog reports months from 1 while Calendar counts from 0, so a picked month
                // 3 becomes Calendar.MONTH 2.
                calendar.set(Calendar.MONTH,month- 1);
                calendar.set(Calendar.DAY_OF_MONTH,day);

                calendar.set(Calendar.HOUR_OF_DAY,0);
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.MILLISECOND,0);


                // Only this formatted day string reaches getParams, because the date parameters
                // are read back from the text views.
                String dateStr = TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");

                if(isStartDate){
                    tvStartDate.setText(dateStr);
                }else {
                    tvEndDate.setText(dateStr);

                    calendar.set(Calendar.HOUR_OF_DAY,24);
                    calendar.set(Calendar.SECOND,0);
                    calendar.set(Calendar.MINUTE,0);
                    calendar.set(Calendar.MILLISECOND,0);
                }
            }
        });
        seleDateDialog.show();
    }

    /**
     * Builds the query from whatever the widgets hold at call time. Every field that is empty or
     * unselected is left out rather than sent blank.
     */
    public HttpParams getParams(){
        HttpParams params =new HttpParams();
        // The adapters exist only after initView, so a call before the layout is inflated yields
        // empty parameters.
        if(statusAdatper==null){
            return params;
        }

        List<String> status = new ArrayList<>();

        List<String> statusValue = statusAdatper.getSelectedList();

        if(StringUtil.isListValidate(statusValue)){
            for (String s : statusValue) {
                // unknown values fall back to the first status
                int index = 0;
                for (int i = 0;i<statusArr.length;i++){
                    if(s.equals(statusArr[i])){
                        index = i;
                        break;
                    }
                }
                // Codes are 1-based. For example, a selected label at index 2 of statusArr is sent
                // as "3".
                status.add(String.valueOf(index+1));
            }
        }


        List<String> trans = transAdapter.getSelectedList();
        if(StringUtil.isListValidate(trans)){
            // Only the first selected transport type decides the value. It is compared by text
            // with the adapter's first item.
            params.addParam("releaseType",trans.get(0).equals(transAdapter.getItem(0))?"1":"2");
        }

        if(status.size()>0) {
            // Codes are joined with commas, e.g. "1,3" when the first and third statuses are
            // selected.
            params.addParam("status", StringUtil.formatStr(",", status));
        }

        String cargoTitle = inputCargoTitle.getText().toString();
        if(!StringUtil.isEmpty(cargoTitle)){
            params.addParam("title", cargoTitle);
        }


        String startDate = tvStartDate.getText().toString();
        String endDate = tvEndDate.getText().toString();
        if(!TextUtils.isEmpty(startDate)){
            params.addParam("startTime", startDate);
        }
        if(!TextUtils.isEmpty(endDate)){
            params.addParam("finishTime", endDate);
        }


        String startAddress = inputStartAddress.getText().toString();
        String endAddress = inputEndAddress.getText().toString();

        if(!TextUtils.isEmpty(startAddress)){
            params.addParam("shipAddress", startAddress);
        }

        if(!TextUtils.isEmpty(endAddress)){
            params.addParam("pickUpAddress", endAddress);
        }

        String carrier = inputCarrier.getText().toString();
        if(!StringUtil.isEmpty(carrier)){
            params.addParam("carrierData", carrier);
        }
        return  params;
    }

    /**
     * Clears every filter input. It does nothing before initView has created the adapters.
     */
    void reset(){
        if(statusAdatper ==null){
            return;
        }

        // A list with a single item is not reset. This keeps the one status that show locked and
        // preselected still selected after a reset.
        if(statusAdatper.getItemCount()>1){
            statusAdatper.reset();
        }

        if(transAdapter.getItemCount()>1){
            transAdapter.reset();
        }

        inputCargoTitle.setText(null);
        tvStartDate.setText(null);
        tvEndDate.setText(null);
        inputCarrier.setText(null);
        inputStartAddress.setText(null);
        inputEndAddress.setText(null);
    }

    /**
     * Hides the panel, then broadcasts ACTION_REFRESH_ORDER_LIST with no payload. Finally it
     * passes a fixed menu identifier to BaseLogic.clickListener.
     */
    void commit(){
        close();

        ObserverManager.getInstence().notifyUi(Actions.Order.ACTION_REFRESH_ORDER_LIST,null,0);

        BaseLogic.clickListener("MENU_000252");

    }

    /**
     * Opens or closes depending on the current visibility; status and viewHeight are used only
     * when opening.
     */
    public void toggle(int status,int viewHeight){
        if(isShowing()){
            close();
        }else {
            show( status,viewHeight);
        }
    }

    public boolean isShowing(){
        return getVisibility()==View.VISIBLE;
    }

    /**
     * status 0 offers all five labels as freely clickable choices. A status from 1 to 5 offers
     * just statusArr[status-1], locked and preselected; for example, 4 shows only the fourth
     * label. Any other value is not guarded against.
     */
    public void show(int status,int viewHeight){
        if(getVisibility()==View.VISIBLE){
            return;
        }

        if(callBack!=null){
            callBack.onCallBack(true);
        }

        setVisibility(View.VISIBLE);
        this.viewHeight =viewHeight;

        // Drops the previous selection before the item list is replaced, so a choice from an
        // earlier opening cannot carry over.
        statusAdatper.reset();
        List<String> list = new ArrayList<>();
        if(status==0){
            list.addAll(Arrays.asList(statusArr));

            statusAdatper.setList(list);
            statusAdatper.setCanClickable(true);
        }else {
            list.add(statusArr[status-1]);

            statusAdatper.setList(list);
            statusAdatper.setCanClickable(false);
            statusAdatper.selectFirst();
        }

        // Grows the panel's layout height from 0 to the given height.
        createDropAnimator(this, 0,viewHeight).start();
    }

    public void close(){
        if(getVisibility()==View.GONE){
            return;
        }

        if(callBack!=null){
            callBack.onCallBack(false);
        }

        setVisibility(View.GONE);
        createDropAnimator(this, viewHeight,0).start();
    }


    /**
     * Returns an unstarted animator. Each frame writes the animated integer into v's layout
     * height, so v must already have layout params.
     */
    private ValueAnimator createDropAnimator(View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public void onDestroy(){}
    public void onResume(){}

}
