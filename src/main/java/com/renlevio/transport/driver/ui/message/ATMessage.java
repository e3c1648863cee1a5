package com.renlevio.transport.driver.ui.message;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.logic.SettingLogic;
import com.renlevio.transport.driver.logic.WalletLogic;

public class ATMessage extends BaseActivity {
    private SettingLogic logic = new SettingLogic();
    PagerRecyclerView listView;
    private MessageAdapter messageAdapter;
    private CardView icOrder;
    private CardView icAccount;
    private CardView icService;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        listView.getListView().setPadding(padding, padding, padding, padding);
        listView.getListView().setClipChildren(false);
        listView.getListView().setClipToPadding(false);
        listView.showEmptyAdViewEnable(true);
        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        messageAdapter = new MessageAdapter();
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageBean item = messageAdapter.getItemOrNull(position);
                if (item != null) {
                    setRead(item);
                    item.setIsRead(1);
                    messageAdapter.notifyItemChanged(position);
                    if (item.getInformType() != 1) {
                        Intent intent = new Intent(ATMessage.this, ATMessageDetail.class);
                        intent.putExtra("data", item);
                        startActivity(intent);
                    } else {
                        messageAdapter.onItemClickListener.onItemClick(adapter, view, position);
                    }
                }
            }
        });
        listView.setAdapter(messageAdapter);
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int page, int pageSize) {
                getMsg(page, pageSize);
            }
        });
        icOrder = findViewById(R.id.icOrder);
        icAccount = findViewById(R.id.icAccount);
        icService = findViewById(R.id.icService);
        icOrder.setOnClickListener(v -> startMsgList("运单通知", "1"));
        icAccount.setOnClickListener(v -> startMsgList("账户通知", "2"));
        icService.setOnClickListener(v -> startMsgList("服务通知", "3"));
    }

    void setRead(MessageBean item) {
        if (item.getIsRead() == 1) return;
        logic.setMsgReaded(Actions.Settings.ACTION_MSG_READ, item);
    }

    void startMsgList(String title, String msgType) {
        startActivityForResult(ATMessageList.start(this, title, msgType), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    listView.refresh();
                }
            }
        });
    }

    void getMsg(int page, int pageSize) {
        logic.getMessage(multiAction(Actions.Settings.ACTION_MSG_LIST), null, page, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        showDialog();
        logic.setMsgReaded(multiAction(Actions.Settings.ACTION_MSG_READ), "");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView.refresh();
        WalletLogic.getInstance().getWalletStatusInfo(multiAction(Actions.Wallet.ACTION_WALLET_STATUS_INFO));
        BaseLogic.clickListener("MENU_000302");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBadgeNumber();
    }

    void getBadgeNumber() {
        logic.getMessageBadge(multiAction(Actions.Settings.ACTION_MSG_BADGE));
    }

    void showBadgeNumber(String data) {
        //waybill运单, userAuth账户, service服务
        String count1 = GsonHelper.getValue(data, "waybill");
        String count2 = GsonHelper.getValue(data, "userAuth");
        String count3 = GsonHelper.getValue(data, "service");
        icOrder.setNewCount(StringUtil.parseInt(count1, 0));
        icAccount.setNewCount(StringUtil.parseInt(count2, 0));
        icService.setNewCount(StringUtil.parseInt(count3, 0));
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
                    listView.refresh();
                    getBadgeNumber();
                } else if (action == Actions.Settings.ACTION_MSG_BADGE) {
                    showBadgeNumber(String.valueOf(data));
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
