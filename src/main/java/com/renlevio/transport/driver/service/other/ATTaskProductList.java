/*
 * Shows a paged product list in one of two modes: for a task, from a TaskResponse.TaskBean passed
 * as "data", or for a type string passed as "type". initData restores the mode from the launch
 * intent or else from saved state, closes the screen if neither mode is present, sets the title
 * and triggers the first refresh. Each page load from PagerRecyclerView calls SerLogic under
 * TASK_PRODUCT_LIST, and the result returns through onReceiverNotify to the list. Tapping an item
 * opens its URL in BrowserActivity.
 */
package com.renlevio.transport.driver.service.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.MyEmptyRefreshHeader;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.R;
import com.renlevio.transport.driver.service.adapter.ProductAdapter;
import com.renlevio.transport.driver.service.entity.TaskProductBean;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.logic.SerLogic;

public class ATTaskProductList extends BaseActivity {
    private TaskResponse.TaskBean taskBean;
    private String title;
    private String serviceMark;
    private PagerRecyclerView listView;
    private ProductAdapter mAdapter;

    /**
     * Type-based entry; an empty type launches nothing, since initData would close the screen at
     * once with neither a task nor a type.
     */
    public static void start(Context context, String title, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(context, ATTaskProductList.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Task-based entry; the bean travels as a Parcelable extra and takes priority over any type
     * for both the title and the loading call.
     */
    public static void start(Context context, TaskResponse.TaskBean data) {
        Intent intent = new Intent(context, ATTaskProductList.class);
        intent.putExtra("data", data);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ser_activity_task_product_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        // Pages hold 20 items; the load listener below receives pageIndex and pageSize from the
        // list.
        listView.setPageSize(20);
        // The dp_6 dimension pads the RecyclerView and every item on all four sides, so adjacent
        // items sit twice that value apart and the outer edges also get twice it; clipping is
        // turned off so children can draw into the padding.
        final int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        listView.getListView().setPadding(padding, padding, padding, padding);
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);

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
                BrowserActivity.start(ATTaskProductList.this, bean.getProductName(), bean.getProductUrl());
            }
        });
        listView.setAdapter(mAdapter);
        listView.setRefreshHeader(new MyEmptyRefreshHeader(getContext()));
        // taskBean picks the request: the task id, converted to a string, when present, otherwise
        // the serviceMark type.
        listView.setLoadListener((pageIndex, pageSize) -> {
            if (taskBean != null) {
                new SerLogic().getTaskProductListById(multiAction(Actions.Activity.TASK_PRODUCT_LIST), taskBean.getId() + "", pageIndex, pageSize);
            } else {
                new SerLogic().getProductListByType(multiAction(Actions.Activity.TASK_PRODUCT_LIST), serviceMark, pageIndex, pageSize);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whichever mode is active so initData can rebuild it when the intent lacks it;
        // title is saved only alongside type, because task mode takes its title from the bean.
        if (taskBean != null) {
            outState.putParcelable("data", taskBean);
        }
        if (!StringUtil.isEmpty(serviceMark)) {
            outState.putString("type", serviceMark);
            outState.putString("title", title);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Intent extras win over saved state; saved values are read only for fields the intent did
        // not supply.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            taskBean = (TaskResponse.TaskBean) getParcelable("data");
        }
        if (taskBean == null && savedInstanceState != null && savedInstanceState.containsKey("data")) {
            taskBean = savedInstanceState.getParcelable("data");
        }
        // title and type are put together by the type-based start, so the presence of "title" is
        // used to read both.
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getString("title");
            serviceMark = getString("type");
        }
        if (StringUtil.isEmpty(title) && savedInstanceState != null && savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title");
            serviceMark = savedInstanceState.getString("type");
        }
        // With neither a task nor a type there is nothing to load, so the screen closes before any
        // refresh.
        if (taskBean == null && StringUtil.isEmpty(serviceMark)) {
            finish();
            return;
        }
        if (taskBean != null) {
            setTitle(taskBean.getName());
        } else if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }
        // Starts the first page load through the listener set in initView, so listView must
        // already be assigned there.
        listView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        // The list receives every result of its own request, whatever the code, before the shared
        // code handling below runs.
        if (action == Actions.Activity.TASK_PRODUCT_LIST) {
            listView.onReceiverNotify(data, code, true);
        }
        switch (code) {
            case 0:
                switch (action) {
                }
                break;
            // Codes 3 and 4, for any action, close the loading dialog and toast the data object.
            case 3:
            case 4:
                hideDialog();
                toast(data);
                break;
        }
    }
}
