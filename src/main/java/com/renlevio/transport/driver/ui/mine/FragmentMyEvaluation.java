/*
 * Shows a user's evaluations as a paged list that can be filtered by a row of chips. setUserData
 * stores the counts, and filleView turns them into four fixed chips plus any label chips, showing
 * only the first four while the collapse button is folded. The chosen chip is kept in
 * selectedLabel, and getData reads it on every page request to pick an appraisal code, a label
 * name or no filter. Page results come back in onReceiverNotify and are handed to the list, so
 * initView must have created the list before initData refreshes it.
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

public class FragmentMyEvaluation extends BaseFragment {
    private CollpaseImageView btnCollpase;
    private FlexboxLayout titleListView;
    private PagerRecyclerView listView;
    private MyEvaluatedAdapter adapter;
    private MyEvaluateTitle userData;
    /**
     * Chip count while the row is collapsed; because the first four entries are always the fixed
     * all/good/bad/video chips, label chips only appear when expanded.
     */
    int minCount = 4;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_evaluation;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleListView=findViewById(R.id.titleListView);
        btnCollpase=findViewById(R.id.btnCollpase);
        // Each expand or collapse reruns filleView, which adds or drops chips to match the new
        // count; the selection survives because it lives in selectedLabel, not in the views.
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

                // The first row gets twice the top spacing; with dp_4 at 8 px the first item
                // starts 16 px from the top and every later gap is 8 px bottom plus 8 px top.
                outRect.set(0,viewLayoutPosition==0?padding*2:padding,0,padding);
            }
        });
        adapter = new MyEvaluatedAdapter();
        adapter.setLifecycleOwner(this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            OrderListBean orderListBean=new OrderListBean();
            // this.adapter is needed because the lambda parameter named adapter shadows the field;
            // only the waybill number is copied into the new OrderListBean handed to the detail
            // screen.
            orderListBean.setWaybillNo(this.adapter.getItem(position).getWaybillNo());
            startActivity(ATOrderDetail.start(getContext(),orderListBean));
        });
        listView.setAdapter(adapter);
        listView.setLoadListener((page, pageSize) -> getData(page, pageSize));

    }
    /**
     * Chosen filter chip; stays null until filleView runs with data, which then defaults it to the
     * first entry, the all chip.
     */
    private DimensionAvgDTO selectedLabel;

    /**
     * Turns selectedLabel into request filters: codes good, bad and video send appraisal "1", "2"
     * and "3", any other chip sends its display name as label, and null or "all" sends neither.
     * Example: a label chip named X gives appraisal null and label X.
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
        // The page comes back through onReceiverNotify under MY_EVALUATE_LIST.
        UserLogic.getInstance().getMyEvaluateList(multiAction(Actions.User.MY_EVALUATE_LIST), pageNumber, pageSize, appraisal,label);
    }

    @Override
    protected void initData() {
        // Chips are built before the first refresh so getData already sees the default chip;
        // without counts selectedLabel stays null, which filters the same as all.
        filleView();
        listView.refresh();
    }

    public void setUserData(MyEvaluateTitle userData) {
        // Only stores the counts; chips appear on the next filleView call, from initData or a
        // collapse toggle.
        this.userData = userData;
    }

    void filleView() {
        // Does nothing when counts are missing or the chip container has not been found yet.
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
                // Example: 4 fixed entries plus 2 labels give 6; collapsed shows min(6, 4) = 4,
                // expanded shows 6.
                count=Math.min(data.size(),minCount);
            }
            // Surplus chips are removed from the end so the remaining children line up index for
            // index with data.
            while (titleListView.getChildCount() >count ) {
                titleListView.removeViewAt(titleListView.getChildCount() - 1);
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < count; i++) {
                DimensionAvgDTO title=data.get(i);
                TextView dimension=null;
                // An existing chip at index i is reused and only missing ones are inflated, so
                // toggling does not recreate the whole row.
                if (titleListView.getChildCount() > i) {
                    dimension =(TextView)titleListView.getChildAt(i);
                } else {
                    dimension =(TextView) inflater.inflate(R.layout.item_evalutate_title, titleListView, false);
                    titleListView.addView(dimension);
                }
                if(selectedLabel==null){
                    // Only the first entry can become the default, since selectedLabel is non-null
                    // after the first pass.
                    selectedLabel=title;
                }
                dimension.setTag(title);
                dimension.setText(title.getName()+"("+title.getNumber()+")");
                // Entries are rebuilt on every call, so selection depends on
                // DimensionAvgDTO.equals matching the stored entry.
                dimension.setSelected(title.equals(selectedLabel));
                TextView finalDimension = dimension;
                dimension.setOnClickListener(v ->{
                    // Tapping the chip that is already selected is ignored, so an unchanged filter
                    // does not reload the list.
                    if(finalDimension.isSelected()){
                        return;
                    }
                    FragmentMyEvaluation.this.selectedLabel=title;
                    // Selection is redrawn before the refresh, and getData reads the new
                    // selectedLabel when the list asks for data.
                    resetLabelStatus();
                    listView.refresh();
                });
            }


        }
    }
    /**
     * Compares each chip's tag, set in filleView, with selectedLabel so only the chosen chip stays
     * selected.
     */
    void resetLabelStatus(){
        for(int i=0;i<titleListView.getChildCount();i++){
            TextView textView= (TextView) titleListView.getChildAt(i);
            textView.setSelected(textView.getTag().equals(FragmentMyEvaluation.this.selectedLabel));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        if(action== Actions.User.MY_EVALUATE_LIST){
            listView.onReceiverNotify(data,code);
        }
        // Codes 3 and 4 are toasted for any action, after a list result has been forwarded.
        if(code==3||code==4){
            toast(data);
        }
    }
}
