/*
 * Lists the driver's blacklist records in a paged list with a search box above it. The paged list
 * calls BlackListLogic.getBlackList for each page. The nested logic class sends a GET request,
 * parses the reply and posts it through ObserverManager, and onReceiverNotify hands it back to the
 * list. The search button switches between search and cancel by its own label. initView must run
 * before initData, because refresh relies on the adapter and load listener set up there.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BlackListBean;
import com.renlevio.transport.driver.ui.mine.adapter.BlackListAdapter;

/**
 * 描述 司机搜索黑名单
 */
public class BlackListActivity extends com.renlevio.transport.base.app.BaseActivity {
    private PagerRecyclerView blackList;
    private TextView tvSearch;
    private EditText etSearch;
    private RelativeLayout rlNoData;
    /**
     * The button label doubles as the state flag: while it equals this text a tap searches,
     * otherwise a tap cancels.
     */
    private final String searchText = "搜索";

    @Override
    protected int[] getObserverActions() {
        return new int[]{
                uiAction(),
        };
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        blackList = findViewById(R.id.black_list);
        rlNoData = findViewById(R.id.rl_no_data);

        initBlackList();
        setListener();
    }

    //初始化黑名单列表
    private void initBlackList() {
        blackList.setVisibility(View.VISIBLE);
        blackList.setLayoutManager(new LinearLayoutManager(this));
        // The same 6dp value pads the list and every item, so items sit 12dp apart and 12dp from
        // the edges.
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        blackList.getListView().setPadding(padding, padding, padding, padding);
        // Turning off clipping lets items draw into the padding area, e.g. shadows at the list
        // edges.
        blackList.getListView().setClipToPadding(false);
        blackList.getListView().setClipChildren(false);
        blackList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        BlackListAdapter blackListAdapter = new BlackListAdapter();
        blackList.setAdapter(blackListAdapter);
        // Each page the list asks for becomes a GET with its page number and size, and the reply
        // returns through onReceiverNotify.
        blackList.setLoadListener(((pageNumber, pageSize) -> BlackListLogic.getInstance().getBlackList(multiAction(Actions.Blacklist.ACTION_DRIVER_BLACK_LIST), pageNumber, pageSize)));
    }

    private void setListener() {
        tvSearch.setOnClickListener(v -> {
            // Rapid repeat taps are dropped so the toggle cannot flip twice on one double tap.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (searchText.equals(tvSearch.getText().toString())) {
                search();
            } else {
                cancel();
            }
        });
    }

    //搜索事件
    private void search() {
        //输入校验
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            toastShort("请输入手机号/车牌号");
            return;
        }
        showDialog();
        // After one second the dialog closes and the empty-result panel replaces the list; no
        // request is sent for the typed text.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                hideDialog();
                blackList.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            }
        }, 1000);
        // The label switches at once, before the delayed block runs, so the next tap cancels.
        tvSearch.setText("取消");
    }

    //取消事件
    private void cancel() {
        // Restoring the label puts the button back in search mode, and the list shows its earlier
        // pages again without reloading.
        tvSearch.setText(searchText);
        etSearch.setText("");
        rlNoData.setVisibility(View.GONE);
        blackList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the first page through the load listener set in initBlackList.
        blackList.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        // The list handles success and error itself from the raw data and error code.
        if (action == Actions.Blacklist.ACTION_DRIVER_BLACK_LIST) {
            blackList.onReceiverNotify(data, error);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Singleton HTTP helper for the blacklist; it receives the raw response text in success and
     * reports through ObserverManager.
     */
    public static class BlackListLogic extends BaseLogic<String> {

        private static volatile BlackListLogic mInstance;

        /**
         * Double-checked locking: the volatile field and the second null check inside the lock
         * make concurrent first calls create only one instance.
         */
        public static BlackListLogic getInstance() {
            if (mInstance == null) {
                synchronized (BlackListLogic.class) {
                    if (mInstance == null) {
                        mInstance = new BlackListLogic();
                    }
                }
            }
            return mInstance;
        }

        public BlackListLogic() {
        }

        /**
         * 获取黑名单列表
         */
        public void getBlackList(int action, int pageNumber, int pageSize) {
            // userIdentity is fixed at "1" for the driver list; every value is sent as a string
            // query parameter.
            HttpParams modeParams = new HttpParams()
                    .addParam("pageNumber", String.valueOf(pageNumber))
                    .addParam("pageSize", String.valueOf(pageSize))
                    .addParam("userIdentity", "1");
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Blacklist.DRIVER_BLACK_LIST + modeParams.getParamString(), this, null);
        }

        @Override
        protected void success(int requestType, int action, String returnString, Object extObj) {
            // The logic id taken from action is used only to choose the parser; the untouched
            // action is what goes back to the screen.
            int resultAction = getLogicAction(action);
            // A first parse with an untyped body only checks the success flag, before the body is
            // parsed again with its real page type.
            DataResponse response = GsonHelper.fromJson(returnString, new TypeToken<DataResponse<Object>>() {
            }.getType());
            if (response != null && response.isSuccess()) {
                if (resultAction == Actions.Blacklist.ACTION_DRIVER_BLACK_LIST) {
                    DataPagerListResponse<BlackListBean> dataResponse = GsonHelper.fromJson(returnString, new TypeToken<DataPagerListResponse<BlackListBean>>() {
                    }.getType());
                    ObserverManager.getInstence().notifyUi(action, dataResponse, 0);
                }
            } else {
                // A null or failed response sends the error text with code 3, which the paged list
                // receives through onReceiverNotify.
                ObserverManager.getInstence().notifyUi(action, getError(returnString), 3);
            }
        }
    }
}
