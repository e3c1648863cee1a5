/*
 * Shows evaluations of a cargo owner: a header of label chips in a FlexboxLayout above a paged
 * list of evaluations. The owner and VIP flag come from arguments, saved state or setData, and
 * filleView redraws the chips from them. listView pages through UserLogic.getCarrierEvaluateList
 * 30 items at a time, and results come back through onReceiverNotify. The collapse button switches
 * between the first minCount chips and all of them, redrawing on each change.
 */
package com.renlevio.transport.driver.ui.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.other.adapter.EvaluateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主的评价
 */
public class FragmentEvaluate extends BaseFragment {

    private PagerRecyclerView listView;
    EvaluateAdapter evaluateAdapter;
    private FlexboxLayout titleListView;
    CollpaseTextView btnCollpase;
    CargoOwnerUser user;
    /**
     * Number of chips shown while the header is collapsed.
     */
    int minCount = 3;

    public static FragmentEvaluate newInstance(CargoOwnerUser user, boolean isVip){

        FragmentEvaluate fragment = new FragmentEvaluate();
        Bundle b = new Bundle();
        b.putParcelable("data", user);
        b.putBoolean("type", isVip);
        fragment.setArguments(b);
        return fragment;
    }

    private boolean isVip = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without an owner, so initView restores nothing and initData falls back
        // to the arguments.
        if (user != null) {
            outState.putParcelable("data", user);
            outState.putBoolean("type", isVip);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("data")){
                user = savedInstanceState.getParcelable("data");
                isVip = savedInstanceState.getBoolean("type", isVip);
            }
        }
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        evaluateAdapter = new EvaluateAdapter();
        // The header is inflated against the list for its layout params but not attached, then
        // given to the adapter as its header view.
        View header = LayoutInflater.from(getAttachActivity()).inflate(R.layout.layout_owner_evaluate_header, listView, false);
       titleListView = header.findViewById(R.id.titleListView);
       btnCollpase = header.findViewById(R.id.btnCollpase);
       titleListView.setNestedScrollingEnabled(false);
        evaluateAdapter.addHeaderView(header);
        listView.setAdapter(evaluateAdapter);
        listView.setPageSize(30);
        listView.setLoadListener((page, pageSize) -> getData(page,pageSize));
        // Every expand or collapse rebuilds the chips from the current user.
        btnCollpase.setOnStateChangedListener(expand -> initTitleLabel());


    }

    /**
     * The chosen label; it is set to the first label drawn while still null, and resetLabelStatus
     * compares it with each chip's tag.
     */
    private CargoOwnerUser.LabelVo selectedLabel;
    /**
     * Keeps the arguments in step with the new owner so a later initData reads the same values,
     * then redraws the chips; the list itself is not reloaded.
     */
    public void setData(CargoOwnerUser user,boolean isVip) {
        this.user = user;
        this.isVip = isVip;
        if (getArguments() != null) {
            getArguments().putParcelable("data", user);
            getArguments().putBoolean("type", isVip);
        }
        filleView();
    }


    @Override
    protected void initData() {
        if (getArguments() != null && getArguments().containsKey("data")) {
            user = getArguments().getParcelable("data");
            isVip = getArguments().getBoolean("type", isVip);
        }
        filleView();
        listView.refresh();
    }

    void getData(int page, int pageSize){
        // user must be non-null, since its id is sent with each page request.
        UserLogic.getInstance().getCarrierEvaluateList(multiAction(Actions.User.ACTION_DRIVER_EVALUATE_LIST), user.getId(),page, pageSize,false, isVip);
    }

    void filleView() {
        // If called before initView, the header views are still null, so setData only stores
        // values and the chips are drawn later from initData.
        if (user == null || titleListView == null) {
            return;
        }
        initTitleLabel();
    }

    void initTitleLabel() {
        // The four fixed chips (all, good, bad, image/video) come first, with counts taken from
        // the owner, followed by the owner's own labels if any.
        List<CargoOwnerUser.LabelVo> dataSource = new ArrayList<>();
        dataSource.add(new CargoOwnerUser.LabelVo("all","全部", user.getDealCount()));
        dataSource.add(new CargoOwnerUser.LabelVo("good","好评", user.getCumGood()));
        dataSource.add(new CargoOwnerUser.LabelVo("bad","差评", user.getCumBad()));
        dataSource.add(new CargoOwnerUser.LabelVo("video","图/视频", user.getCumVideo()));
        if(user.getLabelVoList() != null){
            dataSource.addAll(user.getLabelVoList());
        }
        int visibleCount = 0;
        if(btnCollpase.isExpand()){
            visibleCount = dataSource.size();
        }else{
            // Example: 4 fixed chips plus 2 owner labels give 6 entries; collapsed shows min(6, 3)
            // = 3 chips, expanded shows all 6.
            visibleCount = Math.min(dataSource.size(), minCount);
        }
        // 移除多余的标签
        while (titleListView.getChildCount() > visibleCount) {
            titleListView.removeViewAt(titleListView.getChildCount() - 1);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int i = 0; i < visibleCount; i++){
            CargoOwnerUser.LabelVo labelVo = dataSource.get(i);
            TextView tv;
            if (titleListView.getChildCount() > i) {
                tv = (TextView) titleListView.getChildAt(i);
            }else{
                tv = (TextView)inflater.inflate(R.layout.item_evalutate_title, titleListView, false);
                titleListView.addView(tv);
            }
            if(selectedLabel == null){
                selectedLabel = labelVo;
            }
            // The tag holds the LabelVo, which resetLabelStatus compares with selectedLabel
            // through equals.
            tv.setTag(labelVo);
            tv.setText(labelVo.getLabelName()+"("+labelVo.getLabelCount()+")");
        }
    }

    void resetLabelStatus(){
        for(int i = 0; i< titleListView.getChildCount(); i++){
            TextView textView = (TextView) titleListView.getChildAt(i);
            // Only the chip whose tag equals selectedLabel is marked selected; every other chip is
            // cleared.
            textView.setSelected(textView.getTag().equals(selectedLabel));
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        if(action == Actions.User.ACTION_DRIVER_EVALUATE_LIST){
            listView.onReceiverNotify(data, code);
        }
        // For codes 3 and 4 the data is shown as toast text whatever the action, including the
        // list action already passed to listView.
        if (code == 3 || code == 4) {
            toast(String.valueOf(data));
        }
    }
}
