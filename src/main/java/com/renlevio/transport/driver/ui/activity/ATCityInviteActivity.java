/*
 * Shows a city invitation campaign page and keeps it in step with the server. The campaign detail
 * (TaskResponse) is first read from the SpUtils cache so the page can paint at once, and is then
 * requested again. Each server answer comes back through onReceiverNotify, keyed by action and
 * status. fillView paints titles, colours and images from the campaign info. The paged adapter
 * loads invited members through getInviteMember, and each member response also fills the four
 * count fields. Sharing fetches a share link on an IO thread, then copies it or hands it to the
 * Umeng share client.
 */
package com.renlevio.transport.driver.ui.activity;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.logic.ActivityLogic;
import com.renlevio.transport.driver.service.MusicService;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.activity.adapter.CityProgressAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class ATCityInviteActivity extends BaseActivity {
    private RecyclerView listView;
    private CityProgressAdapter cityProgressAdapter;
    private TextView tvRule;
    private View btnRule;
    private TextView tvAllCount, tvAuthCount, tvCarrierCount, tvDriverCount;
    private TextView allCount, authCount, carrierCount, driverCount;
    /**
     * The current campaign detail. It is null until the cache or the detail request supplies it,
     * and it is replaced by each later non-null detail response. The share, rule and
     * member-loading paths check it before using the activity id.
     */
    private TaskResponse taskActivity;
    private ImageView topImageView, bgBottom, titleLayout, ivRule, ivProgress;
    private ViewGroup layoutProgress;
    private ImageView bgProgress;

    /**
     * Type 3 campaigns open ATTask instead of this page. Any other type opens this screen with the
     * CityActivity stored under the "data" extra.
     */
    public static void start(Context context, CityActivity info) {
        if (info.getType() == 3) {
            ATTask.start(context, info);
        } else {
            Intent intent = new Intent(context, ATCityInviteActivity.class);
            intent.putExtra("data", info);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike start, this skips the type check and always opens this screen.
     */
    public static void startDetail(Context context, CityActivity info) {
        Intent intent = new Intent(context, ATCityInviteActivity.class);
        intent.putExtra("data", info);
        context.startActivity(intent);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivRule = findViewById(R.id.ivRule);
        topImageView = findViewById(R.id.topImageView);
        bgBottom = findViewById(R.id.bgBottom);
        layoutProgress = findViewById(R.id.layoutProgress);
        bgProgress = findViewById(R.id.bgProgress);
        titleLayout = findViewById(R.id.titleLayout);
        ivProgress = findViewById(R.id.ivProgress);
        tvAllCount = findViewById(R.id.tvAllCount);
        tvAuthCount = findViewById(R.id.tvAuthCount);
        tvCarrierCount = findViewById(R.id.tvCarrierCount);
        tvDriverCount = findViewById(R.id.tvDriverCount);
        allCount = findViewById(R.id.allCount);
        authCount = findViewById(R.id.authCount);
        carrierCount = findViewById(R.id.carrierCount);
        driverCount = findViewById(R.id.driverCount);
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.setNestedScrollingEnabled(true);
        tvRule = findViewById(R.id.tvRule);
        cityProgressAdapter = new CityProgressAdapter();
        cityProgressAdapter.setPreLoadNumber(4);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, listView, false);
        ImageView imageView = emptyView.findViewById(R.id.emptyIcon);
        imageView.setPadding(DensityUtils.dp2px(this, 32), 0, 0, 0);
        imageView.setImageResource(R.drawable.empty_city_activity);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        emptyTextView.setTextColor(getColor(R.color.textcolorSecondary));
        emptyTextView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16));
        emptyTextView.setText("暂无数据哦~");
        cityProgressAdapter.setEmptyView(emptyView);
        // The empty view is attached to the adapter but kept off, so no placeholder is drawn for
        // an empty list.
        cityProgressAdapter.setUseEmpty(false);
        listView.setAdapter(cityProgressAdapter);
        // The adapter asks for each page through getInviteMember(page, size). The answer arrives
        // later in onReceiverNotify under ACTION_INVITED_MEMBER.
        cityProgressAdapter.setLoadListener(this::getInviteMember);
        findViewById(R.id.btnInvite).setOnClickListener(v -> {
            // Sharing needs the campaign to be known. isFastDoubleClick drops quick repeated taps,
            // so only one share dialog opens.
            if (null != taskActivity && !AndroidUtil.isFastDoubleClick()) {
                share();
            }
        });
        btnRule = findViewById(R.id.btnRule);
        btnRule.setOnClickListener(v -> {
            // The rule page is given the activity info, so it opens only after a detail with
            // activity info has arrived.
            if (taskActivity == null || taskActivity.getActivityInfo() == null || AndroidUtil.isFastDoubleClick()) {
                return;
            }
            Intent intent = new Intent(ATCityInviteActivity.this, ATCityActivityRule.class);
            intent.putExtra("data", taskActivity.getActivityInfo());
            startActivity(intent);
        });
        // The returned AnimatorSet is kept so that onDestroy can cancel the looping scale
        // animation on the invite button.
        animatorSet = AnimatorUtils.startScaleAnim(findViewById(R.id.btnInvite));
    }
    /**
     * Starts MusicService with the audio value under "data", even when that value is empty. A
     * non-empty content string is also shown in a left-aligned dialog that a touch outside it does
     * not dismiss.
     */
    private void startToPlay(String data, String content) {
        Intent playIntent = new Intent(this, MusicService.class);
        playIntent.putExtra("data", data);
        startService(playIntent);
        if (!StringUtil.isEmpty(content)) {
            new MessageDialog.Builder(this)
                    .setMessage(content)
                    .setCanceledOnTouchOutside(false)
                    .setTextGravity(Gravity.LEFT)
                    .show();
        }
    }
    private AnimatorSet animatorSet;
    /**
     * Holds the subscriptions for share-link lookups. Clearing it in onDestroy disposes any lookup
     * still running, so its consumers never run against a destroyed activity.
     */
    private final CompositeDisposable shareDisposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }
        shareDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the campaign saved by the last successful detail response, so the views and the
        // first member page can load before the network answers.
        if (taskActivity == null) {
            taskActivity = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
        }
        // The open-page report and the voice prompt run only when an activity id exists. The same
        // calls in onReceiverNotify cover the case where nothing was cached.
        if (null != taskActivity && null != taskActivity.getActivityInfo()) {
            ActivityLogic.getInstance().taskActivity(multiAction(Actions.Activity.OPEN_TASK_PAGE), taskActivity.getActivityInfo().getActivityId() + "");
            ActivityLogic.getInstance().getCityActivityPrompt(multiAction(Actions.Activity.CITY_ACTIVITY_PROMPT), taskActivity.getActivityInfo().getActivityId() + "");
        }
        if (null != taskActivity) {
            fillView();
            cityProgressAdapter.refresh();
        }
        // The detail is always requested again, without a loading dialog. onReceiverNotify merges
        // the result with whatever was restored from the cache.
        getActivityDetail(false);
    }

    /**
     * When needDialog is true, a loading dialog is shown. onReceiverNotify hides it on success and
     * on status 3 or 4.
     */
    void getActivityDetail(boolean needDialog) {
        if (needDialog) {
            showDialog();
        }
        ActivityLogic.getInstance().getTaskActivityDetail(multiAction(Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL));
    }

    void fillView() {
        if (null == taskActivity || taskActivity.getActivityInfo() == null) return;
        CityActivity data = taskActivity.getActivityInfo();

        // The campaign name is HTML. From API 24 the mode-taking fromHtml overload is used, and
        // older systems fall back to the single-argument form.
        if (!StringUtil.isEmpty(data.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvRule.setText(Html.fromHtml(data.getName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvRule.setText(Html.fromHtml(data.getName()));
            }
        }
        btnRule.setVisibility(StringUtil.isEmpty(data.getRuleContent()) ? View.GONE : View.VISIBLE);
        // Color.parseColor throws on a null or malformed value. The exception is caught so that
        // the rest of fillView still runs. If parsing fails, the four number views and the adapter
        // keep their default colours.
        try {
            int color = Color.parseColor(data.getCountFontColor());
            tvAllCount.setTextColor(color);
            tvAuthCount.setTextColor(color);
            tvCarrierCount.setTextColor(color);
            tvDriverCount.setTextColor(color);
            cityProgressAdapter.setTextColor(data.getCountFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This colour is parsed in its own try block, so a bad number colour does not stop the
        // label colour from being applied, and the reverse.
        try {
            int color = Color.parseColor(data.getCountChineseFontColor());
            allCount.setTextColor(color);
            authCount.setTextColor(color);
            carrierCount.setTextColor(color);
            driverCount.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadImageUitl.loadImageRatio(topImageView, data.getActivityImageDetail(), R.color.transparent);
        LoadImageUitl.loadImgeDontTransform(data.getBottomImage(), bgBottom);
        LoadImageUitl.loadImgeDontTransform(data.getInviteImage(), ivProgress);
        LoadImageUitl.loadImgeDontTransform(data.getTableHeaderImage(), titleLayout);
        LoadImageUitl.loadImage(data.getRuleTitleImage(), ivRule, R.drawable.icon_activity_rule);
        // The background is loaded as a Bitmap into TransformationUtils so the view can take the
        // image's aspect ratio. thumbnail(0.5f) shows a half-size version first.
        Glide.with(bgProgress).asBitmap().load(data.getInviteBackgroundImage()).thumbnail(0.5f).into(new TransformationUtils(bgProgress));
    }

    /**
     * With no campaign, no request is made and the adapter is sent status 3 with no data.
     * Otherwise the page is requested for the activity id. Note that ActivityLogic takes size
     * before page.
     */
    void getInviteMember(int page, int size) {
        if (null == taskActivity || taskActivity.getActivityInfo() == null) {
            cityProgressAdapter.onReceiverNotify(null, 3);
            return;
        }
        ActivityLogic.getInstance().getCityInvitedMember(multiAction(Actions.Activity.ACTION_INVITED_MEMBER), taskActivity.getActivityInfo().getActivityId() + "", size, page);
    }

    /**
     * A Glide target that sizes its ImageView to the bitmap's aspect ratio. The view's layout
     * params must be ConstraintLayout.LayoutParams, or the cast throws. For example, a 750x300
     * bitmap gives the ratio "750:300", so a view 375 px wide becomes 150 px tall.
     */
    public class TransformationUtils extends ImageViewTarget<Bitmap> {

        public TransformationUtils(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(Bitmap resource) {
            if (resource == null) return;
            int width = resource.getWidth();
            int height = resource.getHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // A height of 0 means "match constraint", which lets dimensionRatio decide the height
            // from the width.
            layoutParams.height = 0;
            layoutParams.dimensionRatio = width + ":" + height;
            view.setLayoutParams(layoutParams);
            view.setImageBitmap(resource);
            //异步下载的图片下载完后调用
        }
    }

    /**
     * The share dialog opens only when activity info exists. All platform handling happens in
     * onIntercept, which first fetches a fresh share link. onItemClick is left empty.
     */
    public void share() {
        if (null != taskActivity && taskActivity.getActivityInfo() != null) {
            new ShareDialog.Builder(this)
                    .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                        @Override
                        public boolean onIntercept(Platform platform) {
                            showDialog();
                            shareDisposables.add(Flowable.fromCallable(new Callable<ShareUrl>() {
                                        @Override
                                        public ShareUrl call() throws Exception {
                                            // The lookup runs synchronously on the IO thread. A
                                            // null result is replaced with an empty ShareUrl
                                            // because RxJava 3 fromCallable turns a null return
                                            // into an error. The empty link then just hides the
                                            // dialog in the consumer.
                                            ShareUrl response = ActivityLogic.getInstance().getShareUrl(taskActivity.getActivityInfo().getActivityId() + "");
                                            if (null == response) {
                                                response = new ShareUrl();
                                            }
                                            return response;
                                        }

                                    }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ShareUrl>() {
                                        @Override
                                        public void accept(ShareUrl rs) throws Throwable {
                                            hideDialog();
                                            // If there is no link, nothing is shared and no
                                            // refresh is broadcast. The loading dialog has already
                                            // been hidden.
                                            if (StringUtil.isEmpty(rs.getShareLink())) {
                                                return;
                                            }
                                            // Before sharing, observers are told to refresh the
                                            // city activity list.
                                            ObserverManager.getInstence().notifyUi(Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, null, 0);
                                            // COPY puts the link on the clipboard and shows a
                                            // toast. SAVE does nothing further. Any other platform
                                            // receives a web card with a title, a description and
                                            // the share icon, sent through UmengClient.
                                            if (platform == Platform.COPY) {
                                                AndroidUtil.clipboardCopyText(ATCityInviteActivity.this, rs.getShareLink());
                                                toastSuccess("已复制到剪切板");
                                            } else if (platform != Platform.SAVE) {
                                                UMWeb web = new UMWeb(rs.getShareLink());
                                                web.setTitle(getString(R.string.share_title));//标题
                                                web.setDescription(getString(R.string.share_content));//描述
                                                UMImage image = new UMImage(ATCityInviteActivity.this, R.drawable.icon_share);
                                                web.setThumb(image);  //缩略图
                                                ShareAction shareAction = new ShareAction(ATCityInviteActivity.this);
                                                shareAction.withMedia(web);
                                                UmengClient.share(getActivity(), platform, shareAction, null);
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Throwable {
                                            // A failed lookup only hides the loading dialog. No
                                            // message is shown.
                                            hideDialog();
                                        }
                                    }));
                            return true;
                        }

                        @Override
                        public void onItemClick(Platform platform) {

                        }
                    }).show();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object o, int status) {
        // Status 0 carries a result. Statuses 3 and 4 hide the dialog and, for member pages, end
        // the adapter's load with no data. Any other status is ignored.
        switch (status) {
            case 0:
                if (action == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL) {
                    hideDialog();
                    TaskResponse result = (TaskResponse) o;
                    if (null != result) {
                        // Only non-null results overwrite the cache, so a failed refresh keeps the
                        // last good detail for the next visit.
                        SpUtils.putObject("taskActivityInfo", result);
                    }
                    // Without a cache, the open-page report, the prompt and the first list load
                    // were skipped in initData, so they run here. With a cache, the list is
                    // already loading and only the views are refilled.
                    if (null == taskActivity) {
                        // Example: on a first visit with no cache, taskActivity is null, so the
                        // result becomes the campaign. The open-page report and the prompt are
                        // sent, the views are filled, and the first member page is loaded. If the
                        // result itself is null, getInviteMember answers the refresh with status
                        // 3.
                        taskActivity = result;
                        if (null != taskActivity && null != taskActivity.getActivityInfo()) {
                            ActivityLogic.getInstance().taskActivity(multiAction(Actions.Activity.OPEN_TASK_PAGE), taskActivity.getActivityInfo().getActivityId() + "");
                            ActivityLogic.getInstance().getCityActivityPrompt(multiAction(Actions.Activity.CITY_ACTIVITY_PROMPT), taskActivity.getActivityInfo().getActivityId() + "");
                        }
                        fillView();
                        cityProgressAdapter.refresh();
                    } else {
                        // A null refresh keeps the detail restored from the cache. The member list
                        // is not reloaded here, because initData already started it.
                        if (null != result) {
                            taskActivity = result;
                        }
                        fillView();
                    }

                } else if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                    InviteMemberDataResponse result = (InviteMemberDataResponse) o;
                    // The adapter always gets the page list, or null. The four counts are updated
                    // only when a response exists.
                    cityProgressAdapter.onReceiverNotify(result == null ? null : result.getPageInfoList(), status);
                    if (result != null) {
                        showData(result);
                    }
                } else if (action == Actions.Activity.CITY_ACTIVITY_PROMPT) {
                    // The prompt payload is handled as JSON text. Its "speechMP3" value goes to
                    // MusicService and its "content" value goes to the dialog.
                    String result = String.valueOf(o);
                    startToPlay(GsonHelper.getValue(result, "speechMP3"), GsonHelper.getValue(result, "content"));
                }
                break;
            case 3:
            case 4:
                hideDialog();
                if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                    cityProgressAdapter.onReceiverNotify(null, status);
                }
                break;
        }

    }

    /**
     * The totals come from the whole response, not from the page, so each page response overwrites
     * them with the latest figures.
     */
    void showData(InviteMemberDataResponse inviteMember) {
        tvAllCount.setText(String.valueOf(inviteMember.getInviteCount()));
        tvAuthCount.setText(String.valueOf(inviteMember.getValidCount()));
        tvCarrierCount.setText(String.valueOf(inviteMember.getCarrierComplete()));
        tvDriverCount.setText(String.valueOf(inviteMember.getDriverComplete()));
    }
}
