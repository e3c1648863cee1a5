/*
 * Activity that shows the score history for one activity id together with the current score total.
 * initData resolves the id and closes the screen if none is found. It then requests the history,
 * shows a cached total and subscribes to live totals. The history reply arrives through
 * onReceiverNotify, which fills the list, and onDestroy ends the score subscription.
 */
package com.renlevio.transport.driver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.ui.activity.adapter.TaskRewardHistoryAdapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class ATCoinRecord extends BaseActivity {
    private RecyclerView listView;
    private TextView tvScore;
    private String activityId;
    private TaskRewardHistoryAdapter rewardHistoryAdapter;
    private Disposable scoreDisposable;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ATCoinRecord.class);
        intent.putExtra("id", id);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvScore = findViewById(R.id.tvScore);
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(ATCoinRecord.this, LinearLayoutManager.VERTICAL, false));
        rewardHistoryAdapter = new TaskRewardHistoryAdapter();
        View v = getLayoutInflater().inflate(R.layout.layout_list_empty, listView, false);
        ImageView icon = v.findViewById(R.id.emptyIcon);
        icon.setPadding(DensityUtils.dp2px(this, 32), 0, 0, 0);
        icon.setImageResource(R.drawable.empty_city_activity);

        TextView content = v.findViewById(R.id.emptyTextView);
        content.setTextColor(getColor(R.color.textcolorSecondary));
        content.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16));
        content.setText("还没有积分明细哦~");
        rewardHistoryAdapter.setEmptyView(v);
        // Hides the empty view while the first request is in flight, so the empty message does not
        // flash before data arrives; the success branch turns it back on.
        rewardHistoryAdapter.setUseEmpty(false);
        listView.setAdapter(rewardHistoryAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activityId = getString("id");
        // Falls back to the saved state only when the first lookup gives nothing.
        if (StringUtil.isEmpty(activityId) && savedInstanceState != null && savedInstanceState.containsKey("id")) {
            activityId = savedInstanceState.getString("id");
        }
        if (StringUtil.isEmpty(activityId)) {
            finish();
            return;
        }
        getScoreRecord();
        // The cached total appears immediately and is overwritten by each value the score stream
        // emits.
        ScoreBean cacheBean = SpUtils.getObject("taskScore", ScoreBean.class);
        if (cacheBean != null) {
            // Concatenating with an empty string hands setText a String of the total.
            tvScore.setText("" + cacheBean.getSumGold());
        }
        scoreDisposable = ActivityLogic.getInstance().getScore().subscribe(new Consumer<ScoreBean>() {
            @Override
            public void accept(ScoreBean scoreBean) throws Throwable {
                tvScore.setText("" + scoreBean.getSumGold());
            }
        });
    }

    void getScoreRecord() {
        // The progress dialog opened here is closed in onReceiverNotify, either by the success
        // branch for this action or by the cmd 3 and 4 branch.
        showDialog();
        ActivityLogic.getInstance().taskScoreHistory(multiAction(Actions.Activity.ACTION_SCORE_HISTORY), activityId);
    }

    @Override
    public void onReceiverNotify(int action, Object o, int cmd) {
        switch (cmd) {
            case 0:
                if (action == Actions.Activity.ACTION_SCORE_HISTORY) {
                    hideDialog();
                    List list = (List) o;
                    // Enabled before setList so that an empty result shows the empty view.
                    rewardHistoryAdapter.setUseEmpty(true);
                    rewardHistoryAdapter.setList(list);
                }
                break;
            case 1:
                break;
            case 2:
                break;
            // cmd 3 and 4 share one path that closes the dialog and toasts the payload, while cmd
            // 1 and 2 do nothing.
            case 3:
            case 4:
                hideDialog();
                toast(o);
                break;
        }
    }


    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_record;
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so the consumer stops writing to tvScore once the
        // activity is torn down.
        if (scoreDisposable != null) {
            scoreDisposable.dispose();
        }
        super.onDestroy();
    }
}
