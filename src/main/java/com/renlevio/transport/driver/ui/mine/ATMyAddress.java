/*
 * Address list screen. initView sets up a vertical list with a string adapter and even spacing,
 * and the add button opens ATAddAddress. initData then adds ten empty strings, and convert binds
 * nothing, so each row shows the item_address layout unchanged. No broadcast actions are observed.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;

public class ATMyAddress extends BaseActivity {
    private Button addButton;
    private RecyclerView addressList;
    public  BaseQuickAdapter<String, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }


    /**
     * Opens the add screen without a result callback, so the list is not refreshed when that
     * screen closes.
     */
    private void onAddClick(View view) {
        startActivity(ATAddAddress.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on the adapter created in initView; each empty string becomes one placeholder
        // row.
        for (int i=0;i<10;i++) {
            adapter.addData("");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        addressList = findViewById(R.id.listView);
        addButton = findViewById(R.id.btnAdd);
        addressList.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The type arguments bind String items to generic view holders; convert leaves every row
        // view as inflated.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_address) {

            @Override
            public void convert(@NonNull BaseViewHolder holder, String bankBean) {

            }
        };
        addressList.setAdapter(adapter);
        int horizontalSpace = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        int verticalSpace = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // Every item gets dp_4 on all four sides, so neighbouring rows end up two dp_4 apart.
        addressList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(horizontalSpace, verticalSpace,
                        horizontalSpace, verticalSpace);
            }
        });

        addButton.setOnClickListener(this::onAddClick);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int flag) {

    }


}
