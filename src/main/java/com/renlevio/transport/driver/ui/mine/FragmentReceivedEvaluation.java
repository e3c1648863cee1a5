/*
 * Shows the evaluations fetched with getReceiveEvaluteList as a paged list filtered by a row of
 * chips. The counts passed to setUserData become four fixed chips plus any label chips, with only
 * the first four shown while the collapse button is folded. The chosen chip lives in
 * selectedLabel, which getData reads on each page request to choose an appraisal code, a label
 * name or no filter. Page results arrive in onReceiverNotify and go back to the list.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.MyEvaluateTitle;
import com.renlevio.transport.base.bean.MyEvaluateTitle.DimensionAvgDTO;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.adapter.MyEvaluatedAdapter;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class FragmentReceivedEvaluation extends BaseFragment {
    private CollpaseImageView btnCollpase;
    private FlexboxLayout titleListView;
    private PagerRecyclerView listView;
    private MyEvaluatedAdapter adapter;
    private MyEvaluateTitle userData;
    /**
     * Chips shown while collapsed; the first four entries are the fixed ones, so label chips need
     * the row expanded.
     */
    private int minCount = 4;
    /**
     * Null until filleView runs with counts, which then picks the first entry, the all chip.
     */
    private DimensionAvgDTO selectedLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_received_evaluation;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleListView=findViewById(R.id.titleListView);
        btnCollpase=findViewById(R.id.btnCollpase);
        // Rebuilds the chip row on every toggle; selectedLabel keeps the choice while views come
        // and go.
        btnCollpase.setOnStateChangedListener(expand -> {
            filleView();
        });
        listView = findViewById(R.id.listView);
        listView.setPageSize(30);
        listView.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        listView.setEmptyViewNestedScrollingEnabled(false);
        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewLayoutPosition=layoutParams.getViewLayoutPosition();
                // First item gets double top spacing, e.g. 16 px above it when dp_4 is 8 px, with
                // 8 px above and below each later item.
                outRect.set(0,viewLayoutPosition==0?padding*2:padding,0,padding);
            }
        });
        adapter = new MyEvaluatedAdapter();
        adapter.setLifecycleOwner(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            OrderListBean orderListBean=new OrderListBean();
            // The shadowed lambda parameter forces this.adapter; only the waybill number goes into
            // the OrderListBean for the detail screen.
            orderListBean.setWaybillNo(this.adapter.getItem(position).getWaybillNo());
            startActivity(ATOrderDetail.start(getContext(),orderListBean));
        });
        listView.setAdapter(adapter);
        listView.setLoadListener((page, pageSize) -> getData(page, pageSize));
    }
    /**
     * Filter rule: good, bad and video send appraisal "1", "2" and "3", another chip sends its
     * name as label, and "all" or no chip sends neither; e.g. the bad chip gives appraisal "2" and
     * label null.
     */
    void getData(int pageNumber, int pageSize){
        String appraisal = null;
        String label = null;
        if (selectedLabel != null && !"all".equals(selectedLabel.getCode())) {
            if ("good".equals(selectedLabel.getCode())) {
                appraisal = "1";
            } else if ("bad".equals(selectedLabel.getCode())) {
                appraisal = "2";
            } else if ("video".equals(selectedLabel.getCode())) {
                appraisal = "3";
            } else {
                label = selectedLabel.getName();
            }
        }
        // Results return through onReceiverNotify under RECEIVE_EVALUATE_LSIT.
        UserLogic.getInstance().getReceiveEvaluteList(multiAction(Actions.User.RECEIVE_EVALUATE_LSIT), pageNumber, pageSize, appraisal,label);
    }

    public void setUserData(MyEvaluateTitle userData) {
        this.userData = userData;
        // Redraws at once, so counts arriving after the view exists appear immediately; before
        // that filleView returns early and initData draws them.
        filleView();
    }

    void filleView() {
        // Skips work when counts are missing or the container has not been found.
        if (userData != null && titleListView!=null) {
            List<DimensionAvgDTO> data=new ArrayList<>();
            data.add(new DimensionAvgDTO("all","全部",userData.getAllEvaluateNUmber()));
            data.add(new DimensionAvgDTO("good","好评",userData.getGoodEvaluateNumber()));
            data.add(new DimensionAvgDTO("bad","差评",userData.getBadEvaluateNUmber()));
            data.add(new DimensionAvgDTO("video","图/视频",userData.getImgOrVideoNumber()));
            if(userData.getLabelNumber()!=null){
                data.addAll(userData.getLabelNumber());
            }
            int count;
            if(btnCollpase.isExpand()){
                count=data.size();
            }else{
                // Example: 4 fixed entries plus 3 labels give 7; collapsed shows 4, expanded shows
                // all 7.
                count=Math.min(data.size(),minCount);
            }
            // Extra chips come off the end so child i keeps matching data entry i.
            while (titleListView.getChildCount() >count ) {
                titleListView.removeViewAt(titleListView.getChildCount() - 1);
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < count; i++) {
                DimensionAvgDTO title=data.get(i);
                TextView dimension=null;
                // Reuses the chip already at index i and inflates only when the row is short.
                if (titleListView.getChildCount() > i) {
                    dimension =(TextView)titleListView.getChildAt(i);
                } else {
                    dimension =(TextView) inflater.inflate(R.layout.item_evalutate_title, titleListView, false);
                    titleListView.addView(dimension);
                }
                if(selectedLabel==null){
                    // Default selection can only be the first entry, because selectedLabel is
                    // non-null after the first pass.
                    selectedLabel=title;
                }
                dimension.setTag(title);
                dimension.setText(title.getName()+"("+title.getNumber()+")");
                // Entries are new objects each call, so highlighting relies on
                // DimensionAvgDTO.equals.
                dimension.setSelected(title.equals(selectedLabel));
                TextView finalDimension = dimension;
                dimension.setOnClickListener(v ->{
                    // Ignores taps on the chip already selected, so an unchanged filter triggers
                    // no reload.
                    if(finalDimension.isSelected()){
                        return;
                    }
                    FragmentReceivedEvaluation.this.selectedLabel=title;
                    resetLabelStatus();
                    listView.refresh();
                });
            }
        }
    }

    /**
     * Marks selected only the chip whose tag, set in filleView, equals selectedLabel.
     */
    void resetLabelStatus(){
        for(int i=0;i<titleListView.getChildCount();i++){
            TextView textView= (TextView) titleListView.getChildAt(i);
            textView.setSelected(textView.getTag().equals(FragmentReceivedEvaluation.this.selectedLabel));
        }
    }

    @Override
    protected void initData() {
        // Chips are drawn before the first refresh so getData sees the default chip; with no
        // counts the null selection filters like all.
        filleView();
        listView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        if(action== Actions.User.RECEIVE_EVALUATE_LSIT){
            listView.onReceiverNotify(data,code);
        }
        // Codes 3 and 4 show data as a toast whatever the action.
        if(code==3||code==4){
            toast(data);
        }
    }
}
