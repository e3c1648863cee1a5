package com.renlevio.transport.driver.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.logic.SettingLogic;

public class ATMessageList extends BaseActivity {
    private PagerRecyclerView listView;
    private MessageAdapter messageAdapter;
    private String msgType;
    private String title;

    public static Intent start(Context context, String title, String msgType){
        Intent intent = new Intent(context, ATMessageList.class);
        intent.putExtra("type", msgType);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        listView.getListView().setPadding(padding, padding, padding, padding);
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        listView.showEmptyAdViewEnable(true);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int pageSize) {
                getMsg(page, pageSize);
            }
        });
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageBean item = messageAdapter.getItemOrNull(position);
                if (item != null) {
                    setRead(item);
                    item.setIsRead(1);
                    messageAdapter.notifyItemChanged(position);
                    if (item.getInformType() != 1) {
                        Intent intent = new Intent(ATMessageList.this, ATMessageDetail.class);
                        intent.putExtra("data", item);
                        startActivity(intent);
                    } else {
                        messageAdapter.onItemClickListener.onItemClick(adapter, view, position);
                    }
                }
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        showDialog();
        new SettingLogic().setMsgReaded(multiAction(Actions.Settings.ACTION_MSG_READ), msgType);
    }

    void setRead(MessageBean item) {
        if (item.getIsRead() == 1) return;
        new SettingLogic().setMsgReaded(multiAction(Actions.Settings.ACTION_MSG_READ), item);
    }

    void getMsg(int page, int pageSize) {
        new SettingLogic().getMessage(multiAction(Actions.Settings.ACTION_MSG_LIST), msgType, page, pageSize);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        msgType = getString("type");
        title = getString("title");
        setTitle(title);
        listView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        if (action == Actions.Settings.ACTION_MSG_LIST) {
            listView.onReceiverNotify(data, error);
        }
        switch (error) {
            case 0:
                hideDialog();
                if (action == Actions.Settings.ACTION_MSG_READ) {
                    setResult(RESULT_OK);
                    listView.refresh();
                } else if (action == Actions.Settings.ACTION_MSG_READ) {
                    setResult(RESULT_OK);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                break;
            default:
                break;
        }
    }
}
