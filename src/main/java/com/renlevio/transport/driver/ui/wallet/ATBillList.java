/*
 * Lists the wallet bill as month groups, each with a nested list of entries. initData requests
 * ACTION_BILL_LIST with all four filters null, and the reply, a single BillBean, is wrapped into a
 * one-item list for BillAdapter. Each outer row owns a vertical RecyclerView whose ChildAdapter is
 * created once per view holder, so convert only swaps in that month's entries. An empty adapter
 * shows the StatusLayout empty view.
 */
package com.renlevio.transport.driver.ui.wallet;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BillBean;
import com.renlevio.transport.driver.logic.WalletLogic;

import java.util.ArrayList;
import java.util.List;

public class ATBillList extends BaseActivity {
    private RecyclerView listView;
    BillAdapter mAdapter;

    @Override
    protected int[] getObserverActions() {
        // Only ACTION_BILL_LIST is observed, and billList is called with that action directly.
        return new int[]{Actions.Wallet.ACTION_BILL_LIST};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new BillAdapter();
        // setUseEmpty lets the adapter show this empty view whenever its data list is empty, which
        // is the state until a bill arrives.
        mAdapter.setEmptyView(new StatusLayout(this).showEmpty());
        mAdapter.setUseEmpty(true);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WalletLogic.getInstance().billList(Actions.Wallet.ACTION_BILL_LIST, null, null, null, null);
    }

    void showData(BillBean billBean) {
        // A null reply leaves whatever the adapter already shows, which at first is the empty
        // view.
        if (billBean == null) return;
        List<BillBean> list = new ArrayList<>();
        list.add(billBean);
        // setNewInstance replaces the data, so each reply shows one month group only.
        mAdapter.setNewInstance(list);
    }

    @Override
    public void onReceiverNotify(int action, Object object, int code) {
        switch (code) {
            case 0:
                if (action == Actions.Wallet.ACTION_BILL_LIST) {
                    showData((BillBean) object);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(object));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_list;
    }

    static class BillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {
        public BillAdapter() {
            super(R.layout.item_bill_list);
        }

        @Override
        protected void onItemViewHolderCreated(BaseViewHolder holder, int viewType) {
            super.onItemViewHolderCreated(holder, viewType);
            RecyclerView listView = holder.getView(R.id.listView);
            DividerItemDecoration decoration = new DividerItemDecoration(listView.getContext(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(listView.getContext(), R.drawable.common_line2));
            listView.addItemDecoration(decoration);
            // Nested scrolling is off so the inner list moves with the outer one rather than
            // scrolling on its own.
            listView.setNestedScrollingEnabled(false);
            listView.setLayoutManager(new WrapLinearLayoutManager(holder.itemView.getContext(), RecyclerView.VERTICAL, false));
            listView.setAdapter(new ChildAdapter());
        }

        @Override
        protected void convert(BaseViewHolder holder, BillBean billBean) {
            holder.setText(R.id.tvDate, billBean.getYear() + "年" + billBean.getMonth() + "月");
            // Concatenating with an empty string turns the numeric sums into text for setText.
            holder.setText(R.id.tvIncome, billBean.getIncomeSam() + "");
            holder.setText(R.id.tvExpend, billBean.getExpendSam() + "");
            RecyclerView listView = holder.getView(R.id.listView);

            // The cast relies on onItemViewHolderCreated having installed a ChildAdapter on this
            // holder's inner list.
            ChildAdapter adapter = (ChildAdapter) listView.getAdapter();
            adapter.setNewInstance(billBean.getList());
        }
    }

    static class ChildAdapter extends BaseQuickAdapter<BillBean.ListDTO, BaseViewHolder> {
        public ChildAdapter() {
            super(R.layout.item_child_bill);
        }

        @Override
        protected void convert(BaseViewHolder holder, BillBean.ListDTO billBean) {
            holder.setText(R.id.tvRemark, billBean.getRemark());
            holder.setText(R.id.tvDate, billBean.getCreateTime());

            // inOrOut 1 marks income, shown with a plus sign in yellow; any other value is shown
            // as expense with a minus sign in the dark text color.
            if (billBean.getInOrOut() == 1) {
                // The amount string is parsed as a float, 0 when it cannot be parsed, and divided
                // by 100: 1250 shows as +12.5, and an unparsable value as +0.0.
                holder.setText(R.id.tvMoney, "+" + StringUtil.parseFloat(billBean.getAmount(), 0) / 100);
                holder.setTextColorRes(R.id.tvMoney, R.color.yellow);
            } else {
                holder.setText(R.id.tvMoney, "-" + StringUtil.parseFloat(billBean.getAmount(), 0) / 100);
                holder.setTextColorRes(R.id.tvMoney, R.color.textcolorPrimaryDark);
            }
        }
    }
}
