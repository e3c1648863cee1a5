/*
 * Shows a ranking campaign screen: a countdown to the campaign's end, the current user's place and
 * count, a paged ranking list, a paged list of invited members with totals, a rule image and a
 * share button. Campaign details come back through a direct callback into activityBean. The paged
 * lists and the rule come back through onReceiverNotify, keyed by action. Once a ranking page
 * arrives, timerTask redraws the countdown every ten seconds until onDestroy removes it. Sharing
 * first fetches a link off the main thread, then copies or sends it.
 */
package com.renlevio.transport.driver.ui.activity;

import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataPager;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.RankListBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.ui.activity.adapter.RankAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.RankProgressAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.Callable;

public class ATRankList extends BaseActivity {

    private ShapeTextView tvDay, tvHour, tvMinute, btnMyPrize;
    private RecyclerView rankListView, progressList;
    private TextView tvMyRank, tvMyTotal, tvMyName, tvRule, tvTotal1, tvTotal2, tvTotal3;
    private RankProgressAdapter progressAdapter;
    private RankAdapter rankAdapter;
    /**
     * Last non-null ranking response; the countdown and the user's own row are drawn from it, so a
     * null response leaves the previous values on screen.
     */
    private RankListBean rankListBean;
    private AnimatorSet animatorSet;
    /**
     * Holds the share-link requests so onDestroy can clear them before a late result touches this
     * screen's views or dialog.
     */
    private final CompositeDisposable shareDisposables = new CompositeDisposable();
    private ImageView btnInvite, imgRule, bgView;

    /**
     * Redraws from the stored rankListBean only and fetches nothing; each run removes any pending
     * copy of itself before re-posting, so repeated posts collapse into a single ten-second cycle
     * once it runs.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            showRankData();

            ObserverManager.getInstence().removeCallbacks(this);
            ObserverManager.getInstence().postDelayed(this, 10000);
        }
    };

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the share requests, the countdown loop and the invite button's scale animation, so
        // none of them keep running after the screen is gone.
        shareDisposables.clear();
        ObserverManager.getInstence().removeCallbacks(timerTask);
        if (animatorSet != null) animatorSet.cancel();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bgView = findViewById(R.id.bgView);

        btnInvite = findViewById(R.id.btnInvite);
        // The returned set is kept only so onDestroy can cancel it.
        animatorSet = AnimatorUtils.startScaleAnim(btnInvite);

        tvTotal1 = findViewById(R.id.tvTotal1);
        tvTotal2 = findViewById(R.id.tvTotal2);
        tvTotal3 = findViewById(R.id.tvTotal3);
        tvDay = findViewById(R.id.tvDay);
        tvHour = findViewById(R.id.tvHour);
        tvMinute = findViewById(R.id.tvMinute);
        btnMyPrize = findViewById(R.id.btnMyPrize);
        tvMyRank = findViewById(R.id.tvMyRank);
        tvMyName = findViewById(R.id.tvMyName);
        tvMyTotal = findViewById(R.id.tvMyTotal);

        progressList = findViewById(R.id.progressList);
        rankListView = findViewById(R.id.rankList);

        // Sharing needs activityBean for the campaign id; see share for what happens when it is
        // still null.
        btnInvite.setOnClickListener(v -> share());

        imgRule = findViewById(R.id.imgRule);
        tvRule = findViewById(R.id.tvRule);

        findViewById(R.id.btnRule).setOnClickListener(v -> startActivity(ATRules.class));

        progressList.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        rankListView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Both lists share the same vertical wrapping layout manager type and nested scrolling
        // setting.
        rankListView.setNestedScrollingEnabled(true);
        progressList.setNestedScrollingEnabled(true);

        findViewById(R.id.btnHistory).setOnClickListener(v -> startActivity(ATHistoryRankList.class));
        btnMyPrize.setOnClickListener(v -> startActivity(ATMyHistory.class));
    }

    /**
     * Campaign shown on this screen; set from the launching extras or saved state in initData,
     * replaced by getActivityDetail's first result, and saved under "data" for recreation.
     */
    private CityActivity activityBean;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activityBean != null) {
            outState.putParcelable("data", activityBean);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        rankAdapter = new RankAdapter();
        // Inflated against the list without attaching, so the adapter can show it in place of
        // rows.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, rankListView, false);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        ImageView emptyIcon = emptyView.findViewById(R.id.emptyIcon);
        emptyIcon.setImageResource(R.drawable.img_empty_activity);
        emptyTextView.setText("活动火热进行中…");
        emptyTextView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_12), 0, 0);
        rankAdapter.setEmptyView(emptyView);
        rankAdapter.setUseEmpty(false);
        rankListView.setAdapter(rankAdapter);
        // The adapter calls back with (pageSize, pageNum) while getRankList takes (pageNum,
        // pageSize), so the two are passed swapped here.
        rankAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageSize, int pageNum) {
                getRankList(pageNum, pageSize);
            }
        });

        progressAdapter = new RankProgressAdapter();
        View emptyView1 = getLayoutInflater().inflate(R.layout.layout_list_empty, progressList, false);
        emptyView1.setPadding(0, 0, 0, 0);
        ((TextView) emptyView1.findViewById(R.id.emptyTextView)).setText("暂无邀请记录…");
        progressAdapter.setEmptyView(emptyView1);
        progressAdapter.setUseEmpty(false);
        progressList.setAdapter(progressAdapter);
        progressAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageSize, int pageNum) {
                // getMember takes the arguments in the listener's order and reorders them itself
                // for ActivityLogic.
                getMember(pageSize, pageNum);
            }
        });

        // Extras are read first, then saved state, so a recreated screen can draw the campaign
        // before the network answers; showData does nothing when both are null.
        CityActivity data = this.getParcelable("data");
        if (data == null && savedInstanceState != null) {
            data = savedInstanceState.getParcelable("data");
        }
        this.activityBean = data;

        showData();


        // Fetched even when a campaign was passed in, and the first result replaces it.
        getActivityDetail();

        // Starts both paged loads; their pages come back through onReceiverNotify, not through
        // these calls.
        progressAdapter.refresh();
        rankAdapter.refresh();

        ActivityLogic.getInstance().getRankRule(multiAction(Actions.Activity.RANK_RULE));
    }

    void getRankList(int pageNum, int pageSize) {
        ActivityLogic.getInstance().getRankList(multiAction(Actions.Activity.RANK_LIST), pageNum, pageSize);
    }

    void getActivityDetail() {
        ActivityLogic.getInstance().getRankingActivity(new SimpleHttpCallback<DataPagerListResponse<CityActivity>>() {
            @Override
            public void onSuccess(DataPagerListResponse<CityActivity> data) {
                // A missing or empty list leaves the current campaign and its drawn views
                // unchanged.
                if (data == null || !StringUtil.isListValidate(data.getDataList())) {
                    return;
                }
                activityBean = data.getDataList().get(0);
                showData();
            }
        });
    }

    void getMember(int pageSize, int pageNum) {
        ActivityLogic.getInstance().getInvitedMember(multiAction(Actions.Activity.ACTION_INVITED_MEMBER), pageNum, pageSize);
    }

    void showRankData() {
        if (rankListBean == null) return;

        // The end time is parsed from the response's text in this fixed pattern and compared with
        // the device clock.
        long end = TimeUtil.parseTime(rankListBean.getOverTime(), "yyyy-MM-dd HH:mm:ss");
        long now = Calendar.getInstance().getTimeInMillis();

        int day = 0;
        int hour = 0;
        int minute = 0;
        if (end > now) {
            // Breaks the remaining seconds into whole days, hours within the day and minutes
            // within the hour; for example 90061 s gives 1 day, 1 hour (3661 / 3600) and 1 minute
            // (61 / 60). A past end time leaves all three at zero.
            int second = (int) ((end - now) / 1000);
            minute = second > 60 ? second % 3600 / 60 : 0;
            hour = second > 3600 ? second % 86400 / 3600 : 0;
            day = second > 86400 ? second / 86400 : 0;
        }

        tvDay.setText(String.valueOf(day));
        tvHour.setText(String.valueOf(hour));
        tvMinute.setText(String.valueOf(minute));
        RankListBean.UserRankingDTO userRanking = rankListBean.getUserRanking();
        // Place 0 is shown as not ranked: dashes and placeholder text replace the numbers, and
        // tvTotal3 mirrors the place in both branches.
        if (userRanking.getPlace() == 0) {
            tvMyRank.setText("--");
            tvMyTotal.setText("未参与");

            tvTotal3.setText("--");
        } else {
            tvMyRank.setText("" + userRanking.getPlace());
            tvMyTotal.setText("" + userRanking.getValidCount());

            tvTotal3.setText(String.valueOf(userRanking.getPlace()));
        }
        tvMyName.setText(StringUtil.formatStr("", new String[]{userRanking.getUserName(), "（我的排名）"}));
    }

    public void share() {
        // Without a campaign no link can be requested, so this only starts a detail fetch and
        // returns; the button has to be tapped again after it arrives.
        if (activityBean == null) {
            getActivityDetail();
            return;
        }
        new ShareDialog.Builder(this)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(Platform platform) {

                    }

                    @Override
                    public boolean onIntercept(Platform platform) {
                        // The progress dialog shown here is hidden in both the result consumer and
                        // the error consumer, so it closes whether the request succeeds or fails.
                        showDialog();
                        shareDisposables.add(Flowable.fromCallable(new Callable<ShareUrl>() {
                                    @Override
                                    public ShareUrl call() throws Exception {
                                        // Runs synchronously on the io thread; a null reply
                                        // becomes an empty ShareUrl because RxJava does not let a
                                        // callable emit null, and the empty link is then ignored
                                        // on the main thread.
                                        ShareUrl respons = ActivityLogic.getInstance().getShareUrl("" + activityBean.getActivityId());
                                        if (respons == null) return new ShareUrl();
                                        else return respons;
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ShareUrl>() {
                                    @Override
                                    public void accept(ShareUrl response) throws Throwable {
                                        hideDialog();
                                        if (StringUtil.isEmpty(response.getShareLink())) {
                                            return;
                                        }
                                        // COPY puts the link on the clipboard; every platform
                                        // except COPY and SAVE gets a web card with title,
                                        // description and thumbnail sent through UmengClient.
                                        if (platform == Platform.COPY) {
                                            AndroidUtil.clipboardCopyText(ATRankList.this, response.getShareLink());
                                            toastSuccess("已复制到剪切板");
                                        } else if (platform == Platform.SAVE) {

                                        } else {
                                            UMWeb web = new UMWeb(response.getShareLink());
                                            web.setTitle(getString(R.string.share_title));//标题
                                            web.setDescription(getString(R.string.share_content));//描述
                                            web.setThumb(new UMImage(ATRankList.this, R.drawable.icon_share));
                                            ShareAction shareAction = new ShareAction(ATRankList.this);
                                            shareAction.withMedia(web);
                                            UmengClient.share(getActivity(), platform, shareAction, null);
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable error) throws Throwable {
                                        hideDialog();
                                    }
                                }));

                        return true;
                    }
                }).show();
    }

    void showData() {
        if (this.activityBean == null) return;

        // The detail image is the screen background and is loaded without a transform.
        LoadImageUitl.loadImgeDontTransform(activityBean.getActivityImageDetail(), bgView);

        if (!StringUtil.isEmpty(this.activityBean.getName())) {
            // Newer systems take the explicit legacy mode flag; older ones only offer the
            // single-argument form, so the campaign name is parsed as HTML either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvRule.setText(Html.fromHtml(activityBean.getName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvRule.setText(Html.fromHtml(activityBean.getName()));
            }
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int resultCode) {
        // Result code 0 carries data for the action; codes 3 and 4 only pass null with the code to
        // the matching adapter.
        if (resultCode == 0) {
            if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                InviteMemberDataResponse response = (InviteMemberDataResponse) data;
                // A null response still reaches the adapter, but the two totals keep their
                // previous text.
                progressAdapter.onReceiverNotify(response != null ? response.getPageInfoList() : null, resultCode);
                if (response != null) {
                    tvTotal1.setText(String.valueOf(response.getInviteCount()));
                    tvTotal2.setText(String.valueOf(response.getValidCount()));
                }
            } else if (action == Actions.Activity.RANK_LIST) {
                // The same object serves both as the ranking bean for the user's row and as the
                // adapter's DataPager page.
                RankListBean data1 = (RankListBean) data;
                if (data1 != null) {
                    this.rankListBean = data1;
                }
                rankAdapter.onReceiverNotify((DataPager) data, resultCode);
                showRankData();
                // Schedules the first countdown redraw a second later; timerTask then repeats
                // itself every ten seconds.
                ObserverManager.getInstence().postDelayed(timerTask, 1000);
            } else if (action == Actions.Activity.RANK_RULE) {
                // The rule reply is turned into text, read as JSON, and its activityRules field is
                // handed to the image loader.
                LoadImageUitl.loadImage(GsonHelper.getValue(String.valueOf(data), "activityRules"), imgRule);
            }
        } else if (resultCode == 3
                || resultCode == 4) {
            if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                progressAdapter.onReceiverNotify(null, resultCode);
            } else if (action == Actions.Activity.RANK_LIST) {
                rankAdapter.onReceiverNotify(null, resultCode);
            }
        }
    }
}
