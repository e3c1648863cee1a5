/*
 * Lists orders that still await an evaluation, 30 per page, with the list's load listener calling
 * getData. Tapping a row opens that order's detail, while tapping a child view opens the
 * evaluation screen, whose result callback refreshes the list. Page results return through
 * onReceiverNotify and are handed straight to the list.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.mine.adapter.NotEvaluatedAdapter;
import com.renlevio.transport.driver.ui.order.ATEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

public class FragmentNotEvaluated extends BaseFragment {
    private PagerRecyclerView listView;
    private NotEvaluatedAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_not_evaluated;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        listView.setEmptyViewNestedScrollingEnabled(false);
        listView.setPageSize(30);
        listView.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        final int padding = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        final int paddingH = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewPosition = layoutParams.getViewLayoutPosition();
                // Each item is inset by dp_8 on the left and right; the first gets dp_8 on top and
                // the rest dp_4, with dp_4 below every item.
                outRect.set(paddingH, viewPosition == 0 ? paddingH : padding, paddingH, padding);
            }
        });
        adapter = new NotEvaluatedAdapter();
        adapter.setLifecycleOwner(this);
        // this.adapter is used because the lambda parameter adapter shadows the field; the row's
        // list order goes to the detail screen.
        adapter.setOnItemClickListener((adapter, view, position) -> startActivity(ATOrderDetail.start(getContext(),this.adapter.getItem(position).getListOrder())));
        adapter.setOnItemChildClickListener((adapter, view, position) ->
                ATEvaluate.start(this, this.adapter.getItem(position).getListOrder(), (resultCode, data) -> {

                    // The list reloads whenever the evaluation screen reports back, whatever
                    // resultCode it returns.
                    listView.refresh();
        }));
        listView.setLoadListener((page, pageSize) -> getData(page,pageSize));
        listView.setAdapter(adapter);
    }
    void getData(int page,int pageSize){
        // The answer is delivered to onReceiverNotify under NOTEVALUATE_LIST.
        UserLogic.getInstance().getNoEvaluteList(multiAction(Actions.User.NOTEVALUATE_LIST),page,pageSize);
    }

    @Override
    protected void initData() {
        // First page request; listView must already exist from initView.
        listView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        if (action == Actions.User.NOTEVALUATE_LIST) {
            // Only the list's own action is forwarded; this screen shows no toast for any code.
            listView.onReceiverNotify(data,code);
        }
    }
}
