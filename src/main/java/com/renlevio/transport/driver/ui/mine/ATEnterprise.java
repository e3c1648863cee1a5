/*
 * Shows a picker screen that lists a fixed set of names in a vertical RecyclerView and returns the
 * tapped one to the caller. Everything is built in initView: the list is hard-coded, bound through
 * an inline BaseQuickAdapter and separated by drawable dividers. A tap sets RESULT_OK with the
 * name under the "data" extra and closes the activity.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.ClearEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

public class ATEnterprise extends BaseActivity {

    private ClearEditText inputView;
    private RecyclerView listView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        inputView = (ClearEditText) findViewById(R.id.inputView);
        listView = (RecyclerView) findViewById(R.id.listView);
        //常规布局
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Nine entries: three distinct names, each added three times. Duplicates are kept, so the
        // same name can appear on several rows and be returned from any of them.
        List list = new ArrayList<String>();
        list.add("示例甲商行");
        list.add("示例乙集团");
        list.add("示例丙工坊");
        list.add("示例甲商行");
        list.add("示例乙集团");
        list.add("示例丙工坊");
        list.add("示例甲商行");
        list.add("示例乙集团");
        list.add("示例丙工坊");
        // Each row inflates item_city and binds only its textView, to the string itself.
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_city) {

            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.textView, item);
            }
        };
        adapter.setList(list);
        listView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.common_line));
        listView.addItemDecoration(itemDecoration);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent data = new Intent();
                // The caller reads the chosen name from the "data" extra; position indexes the
                // same list that was passed to setList.
                data.putExtra("data", (String) adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int[] getObserverActions() {
        // An empty array means no actions are observed, which is why onReceiverNotify has nothing
        // to handle.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int error) {

    }
}
