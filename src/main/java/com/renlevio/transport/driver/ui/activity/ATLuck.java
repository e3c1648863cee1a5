/*
 * Runs a lottery screen for one activity: it loads the activity's details, lays the prize levels
 * out as cells in a LuckAdapter, and shows the remaining draw count and a paged list of win
 * records, with a rules dialog and a share dialog. Nearly every request needs activityBean, so on
 * first start only the detail request goes out, and its success in onReceiverNotify fills the
 * cells and triggers the win records, share link and draw count. A draw starts from the adapter's
 * onStart callback, which clears result and asks ActivityLogic for a draw. The response sets
 * result, and stop() maps its level id to a cell index so the adapter halts there, or cancels it
 * when the draw failed.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengShare;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.LotteryDrawBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.ui.activity.adapter.LuckAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.WinRecordAdapter;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ATLuck extends BaseActivity {

    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private RecyclerView luckView;
    private TextView tvBalance;
    private ShapeButton btnLeft;
    private ShapeButton btnRight;
    private PagerRecyclerView winRecordListView;
    private LuckAdapter luckAdapter;
    private WinRecordAdapter winRecordAdapter;
    private ActivityBean activityBean;
    private LotteryDrawBean result;
    private ShareUrl shareUrl;
    /**
     * Remaining draws, taken from the count response; while it is 0 or below, onIntercept returns
     * true, and that includes the time before any count has loaded.
     */
    private int lotteryBalance = 0;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction(), Actions.Activity.ACTION_DETAIL};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_luck;
    }

    /**
     * Replaces the alpha channel of baseColor. Alpha is scaled to 0–255, clamped, and shifted into
     * the top byte, then added to the low 24 bits; the two parts never overlap, so the sum equals
     * an OR. For alpha 0.5, (int) 127.5 gives 127, a top byte of 0x7F; alpha 1 gives 0xFF, which
     * makes the int negative, as usual for opaque ARGB.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int)(alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        scrollView = findViewById(R.id.scrollView);
        luckView = findViewById(R.id.luckView);
        tvBalance = findViewById(R.id.tvBalance);
        btnLeft = findViewById(R.id.btnLeft);
        btnRight = findViewById(R.id.btnRight);
        winRecordListView = findViewById(R.id.listView);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The title bar fades in over the first 100 px of scroll: scrollY 50 gives alpha
                // 0.5, and anything from 100 on is capped at fully opaque.
                int height = 100;
                float a = scrollY * 1f / height;
                a = a >= 1 ? 1 : a;
                titleBar.setBackgroundColor(getColorWithAlpha(a, Color.parseColor("#FE913E")));
            }
        });
        luckAdapter = new LuckAdapter();
        luckView.setAdapter(luckAdapter);
        luckAdapter.setLuckViewListener(new LuckAdapter.LuckListener() {
            @Override
            public void onStart() {
                startLuckDraw();
            }

            @Override
            public void onStop(int index) {
                showResult();
            }

            @Override
            public boolean onIntercept() {
                return lotteryBalance <= 0;
            }
        });
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        luckView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 3 dp on all four sides, so neighbouring cells sit 6 dp apart.
                outRect.set(padding, padding, padding, padding);
            }
        });
        findViewById(R.id.btnLeft).setOnClickListener(v -> {
            // The rule text comes from activityBean, so the tap does nothing until the details
            // have loaded.
            if (activityBean == null) {
                return;
            }
            new MessageDialog.Builder(this, R.layout.layout_activity_rule_dialog)
                    .setMessage(activityBean.getActivityRuleDesc())
                    .setTitle("活动规则")
                    .setButtonText("确定")
                    .show();
        });
        findViewById(R.id.btnRight).setOnClickListener(v -> {
        });
        winRecordListView.setNestedScrollingEnabled(true);
        winRecordAdapter = new WinRecordAdapter();
        winRecordListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        winRecordListView.setAdapter(winRecordAdapter);
        winRecordListView.enableEmptyView(false);
        winRecordListView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                getWinRecord(pageSize, pageNumber);
            }
        });
    }

    void share() {
        // Without a link the tap only requests one, and that request itself needs activityBean;
        // the dialog opens on a later call, once ACTION_SHARE_URL has stored the link.
        if (shareUrl == null) {
            getShareUrl();
            return;
        }
        UMWeb web = new UMWeb(shareUrl.getShareLink());
        web.setTitle(getString(R.string.share_title));
        web.setDescription(getString(R.string.share_content));
        web.setThumb(new UMImage(this, R.drawable.icon_share));
        new ShareDialog.Builder(this)
                .setShareLink(web)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(Platform platform) {
                        // Only the copy option is handled here: it puts the link on the clipboard
                        // and confirms with a toast. Errors from the other platforms reach
                        // onError, which toasts the message.
                        if (platform == Platform.COPY) {
                            AndroidUtil.clipboardCopyText(ATLuck.this, shareUrl.getShareLink());
                            toastSuccess("已复制到剪切板");
                        }
                    }
                })
                .setListener(new UmengShare.OnShareListener() {
                    @Override
                    public void onError(Platform platform, Throwable e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform) {

                    }

                    @Override
                    public void onSucceed(Platform platform) {

                    }
                })
                .show();
    }

    void getWinRecord(int pageSize, int pageNumber) {
        if (activityBean == null) {
            // With no activity details, status 3 is passed straight to the list, so this page gets
            // an answer without a request that would need an activity id.
            winRecordListView.onReceiverNotify(null, 3);
            return;
        }
        ActivityLogic.getInstance().winRecord(multiAction(Actions.Activity.WIN_RECORD), activityBean.getActivityId() + "", pageSize, pageNumber);
    }

    void showResult() {
        if (result == null) {
            return;
        }
        if (activityBean == null || !StringUtil.isListValidate(activityBean.getLevelList())) {
            return;
        }
        for (int i = 0; i < activityBean.getLevelList().size(); i++) {
            ActivityBean.LevelListDTO bean = activityBean.getLevelList().get(i);
            if (result.getLevelId() == bean.getId()) {
                return;
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        if (activityBean == null) {
            return;
        }
        ATWinningRecord.start(this, activityBean);
    }

    void getActivityDetail() {
        ActivityLogic.getInstance().getActivityDetail(multiAction(Actions.Activity.ACTION_DETAIL));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On a fresh start activityBean is null, so the share-link and count requests below return
        // at once and fillView draws nothing. The ACTION_DETAIL response repeats these steps with
        // data. The win-record refresh still runs, and getWinRecord answers it locally.
        if (activityBean == null) {
            getActivityDetail();
        }
        if (shareUrl == null) {
            getShareUrl();
        }
        getLotteryCount();
        winRecordListView.refresh();
        fillView();
    }

    void getShareUrl() {
        if (activityBean == null) {
            return;
        }
        ActivityLogic.getInstance().getShareUrl(multiAction(Actions.Activity.ACTION_SHARE_URL), activityBean.getActivityId() + "");
    }

    void fillView() {
        if (activityBean == null) {
            return;
        }
        List<ActivityBean.LevelListDTO> levelList = activityBean.getLevelList();
        if (!StringUtil.isListValidate(levelList)) {
            // An activity with no levels gives nothing to draw, so the screen closes.
            finish();
            return;
        }
        while (levelList.size() < 8) { // 不足8个奖项时随机位置补“谢谢参与”
            // index runs from 0 to size − 1, so fillers go in before existing entries and never at
            // the end. With 6 levels two fillers are added, making 8, and the blank at index 4
            // then makes 9 cells; with 8 or more levels only the blank is added.
            int index = (int) (Math.random() * levelList.size());
            levelList.add(index, new ActivityBean.LevelListDTO("谢谢参与", "empty"));
        }
        // 下标4处插入空占位项
        levelList.add(4, new ActivityBean.LevelListDTO(null, null));
        luckAdapter.setNewInstance(levelList);
    }

    void startLuckDraw() {
        // result is cleared first, so a failed draw reaches stop() with null and the adapter is
        // cancelled rather than stopped on an earlier prize. The request reads activityBean
        // directly, so it relies on the details having loaded.
        result = null;
        ActivityLogic.getInstance().luckDraw(multiAction(Actions.Activity.LOTTERY_DRAW), activityBean.getActivityId() + "");
    }

    void getLotteryCount() {
        if (activityBean == null) {
            return;
        }
        ActivityLogic.getInstance().getLotteryCount(multiAction(Actions.Activity.ACTION_LOTTERY_COUNT), activityBean.getActivityId() + "");
    }

    void stop() {
        if (result == null) {
            luckAdapter.cancel();
            return;
        }
        if (activityBean == null || !StringUtil.isListValidate(activityBean.getLevelList())) {
            return;
        }
        // i is the position in the activity's level list, which is the index the adapter stops on.
        // If no level matches result's id, the adapter is neither stopped nor cancelled.
        for (int i = 0; i < activityBean.getLevelList().size(); i++) {
            ActivityBean.LevelListDTO bean = activityBean.getLevelList().get(i);
            if (result.getLevelId() == bean.getId()) {
                luckAdapter.stop(i);
                return;
            }
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        // Win-record responses go to the list with their raw status before the switch. A failed
        // win-record load therefore also hides the dialog and shows a toast below.
        if (action == Actions.Activity.WIN_RECORD) {
            winRecordListView.onReceiverNotify(obj, status);
        }
        switch (status) {
            case 3:
            case 4:
                if (action == Actions.Activity.LOTTERY_DRAW) {
                    // For a failed draw, result is still null from startLuckDraw, so stop()
                    // cancels the adapter.
                    stop();
                    toast(obj);
                } else {
                    hideDialog();
                    toast(obj);
                }
                break;
            case 0:
                if (action == Actions.Activity.ACTION_LOTTERY_COUNT) {
                    hideDialog();
                    // The count arrives as a string and is parsed with 0 as the fallback; a
                    // balance of 0 blocks new draws through onIntercept.
                    lotteryBalance  = StringUtil.parseInt((String) obj, 0);
                    tvBalance.setText(String.valueOf(lotteryBalance));
                } else if (action == Actions.Activity.ACTION_SHARE_URL) {
                    shareUrl = (ShareUrl) obj;
                } else if (action == Actions.Activity.LOTTERY_DRAW) {
                    result = (LotteryDrawBean) obj;
                    stop();
                    // After a successful draw the count is fetched again, so both the label and
                    // onIntercept reflect the draw just used.
                    getLotteryCount();
                } else if (action == Actions.Activity.ACTION_DETAIL) {
                    activityBean = (ActivityBean) obj;
                    // A success that carries no details closes the screen. Otherwise the steps
                    // that initData skipped now run with the loaded activity.
                    if (activityBean == null) {
                        finish();
                    } else {
                        fillView();
                        winRecordListView.refresh();
                        getShareUrl();
                        getLotteryCount();
                    }
                }
                break;
        }
    }
}
