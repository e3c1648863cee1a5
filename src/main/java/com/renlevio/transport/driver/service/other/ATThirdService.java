/*
 * Shows a fixed list of TaskProductBean items handed in by the caller, with no network loading and
 * no observed actions. start launches only with a list StringUtil accepts; initData takes the list
 * and title from the intent or, failing that, from saved state, and puts the list into the
 * ProductAdapter that initView created. Tapping an item opens its URL in BrowserActivity.
 */
package com.renlevio.transport.driver.service.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.adapter.ProductAdapter;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

import java.util.ArrayList;

public class ATThirdService extends BaseActivity {
    private String title;
    private ArrayList<TaskProductBean> list;
    private RecyclerView listView;
    private ProductAdapter mAdapter;

    public static void start(Context context, String title, ArrayList<TaskProductBean> data) {
        // The activity is launched only when StringUtil.isListValidate accepts the list; otherwise
        // the call returns without doing anything.
        if (!StringUtil.isListValidate(data)) {
            return;
        }
        Intent intent = new Intent(context, ATThirdService.class);
        intent.putParcelableArrayListExtra("data", data);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_third_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        // The dp_6 dimension pads the RecyclerView and each item on every side, so items are
        // spaced by twice that value and the outer edge gets twice it too; clipping is off so
        // children can draw into the padding.
        final int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        listView.setPadding(padding, padding, padding, padding);
        listView.setClipToPadding(false);
        listView.setClipChildren(false);

        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });

        mAdapter = new ProductAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            TaskProductBean bean = mAdapter.getItemOrNull(position);
            if (bean != null && !AndroidUtil.isFastDoubleClick()) {
                BrowserActivity.start(ATThirdService.this, bean.getProductName(), bean.getProductUrl());
            }
        });
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the list and title out so a recreated activity can restore them when its intent
        // lacks them; a null list or empty title is simply not saved.
        if (list != null) {
            outState.putParcelableArrayList("data", list);
        }
        if (!StringUtil.isEmpty(title)) {
            outState.putString("title", title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent's list is preferred; saved state is read only when the intent gave none.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            list = getIntent().getParcelableArrayListExtra("data");
        }
        if (list == null && savedInstanceState != null && savedInstanceState.containsKey("data")) {
            list = savedInstanceState.getParcelableArrayList("data");
        }
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getString("title");
        }
        // The saved title is used only when the intent supplied none or an empty one.
        if (StringUtil.isEmpty(title) && savedInstanceState != null && savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title");
        }
        if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }
        // Relies on mAdapter from initView; list may still be null here if neither the intent nor
        // saved state held it.
        mAdapter.setList(list);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }
    @Override
    public void onReceiverNotify(int action, Object data, int code) {}
}
