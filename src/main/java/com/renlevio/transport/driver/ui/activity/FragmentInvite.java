/*
 * Shows a city invite campaign screen. It paints images, colours and rule text from a
 * TaskResponse, pages invited-member statistics into a CityProgressAdapter, and lets the user
 * share an invite link. initData takes the TaskResponse set through setData, or else the copy
 * cached in SpUtils. It then reports the page opening, fills the views and refreshes the list. The
 * adapter's load listener calls getInviteMember, and results come back through onReceiverNotify,
 * keyed by action constant and code. Sharing fetches the link on an io thread and then copies it,
 * does nothing, or hands it to UmengClient, depending on the chosen platform.
 */
package com.renlevio.transport.driver.ui.activity;

import android.animation.AnimatorSet;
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions.Activity;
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
import com.renlevio.transport.base.widget.RefreshRecyclerView;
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

public class FragmentInvite extends BaseFragment {
    private RecyclerView listView;
    private CityProgressAdapter cityProgressAdapter;
    private TextView tvAllCount;
    private TextView tvAuthCount;
    private TextView tvCarrierCount;
    private TextView tvDriverCount;
    private TextView allCount;
    private TextView authCount;
    private TextView carrierCount;
    private TextView driverCount;
    private ImageView topImageView;
    private ImageView bgBottom;
    private ImageView ivProgress;
    private ImageView bgProgress;
    private ImageView titleLayout;
    private View btnRule;
    /**
     * Current campaign data, written by setData, initData's cache lookup or a detail response;
     * while it is null, the rule button, sharing and member loading all do nothing.
     */
    private TaskResponse taskActivity;
    private TextView tvRule;
    /**
     * Scale animation on the invite button, kept so onDestroyView can cancel it.
     */
    private AnimatorSet animatorSet;
    /**
     * Holds the share-link subscriptions; clear() in onDestroyView disposes them, so a late result
     * no longer reaches the dialog or the views.
     */
    private final CompositeDisposable shareDisposables = new CompositeDisposable();
    private ImageView ivRule;
    private ViewGroup layoutProgress;

    @Override
    protected int[] getObserverActions() {
        return new int[]{uiAction()};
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
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        listView.setNestedScrollingEnabled(true);
        tvRule = findViewById(R.id.tvRule);
        cityProgressAdapter = new CityProgressAdapter();
        cityProgressAdapter.setPreLoadNumber(4);
        // Inflated against listView without attaching, so the view gets RecyclerView layout params
        // but is added only by the adapter.
        View empty = getLayoutInflater().inflate(R.layout.layout_list_empty, listView, false);
        ImageView emptyIcon = empty.findViewById(R.id.emptyIcon);
        emptyIcon.setPadding(DensityUtils.dp2px(getContext(), 32), 0, 0, 0);
        emptyIcon.setImageResource(R.drawable.empty_city_activity);
        TextView emptyText = empty.findViewById(R.id.emptyTextView);
        emptyText.setTextColor(getColor(R.color.textcolorSecondary));
        emptyText.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16));
        emptyText.setText("暂无数据哦~");
        cityProgressAdapter.setEmptyView(empty);
        cityProgressAdapter.setUseEmpty(false);
        listView.setAdapter(cityProgressAdapter);
        // The adapter supplies both page numbers; getInviteMember passes them on to the request.
        cityProgressAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int nextPage) {
                getInviteMember(pageNo, nextPage);
            }
        });
        findViewById(R.id.btnInvite).setOnClickListener(v -> {
            if (AndroidUtil.isFastDoubleClick()) return;
            share();
        });
        btnRule = findViewById(R.id.btnRule);
        // Clicks are ignored until campaign data exists; the whole CityActivity goes to the rule
        // screen under the "data" extra.
        btnRule.setOnClickListener(v -> {
            if (taskActivity == null) return;
            if (AndroidUtil.isFastDoubleClick()) return;
            Intent intent = new Intent(getActivity(), ATCityActivityRule.class);
            intent.putExtra("data", taskActivity.getActivityInfo());
            startActivity(intent);
        });
        animatorSet = AnimatorUtils.startScaleAnim(findViewById(R.id.btnInvite));
    }

    /**
     * Starts MusicService with the media string under "data", even when that string is empty; a
     * left-aligned dialog that can't be dismissed by an outside tap appears only for a non-empty
     * message.
     */
    private void startToPlay(String media, String message) {
        Intent intent = new Intent(getAttachActivity(), MusicService.class);
        intent.putExtra("data", media);
        getAttachActivity().startService(intent);
        if (!StringUtil.isEmpty(message)) {
            new MessageDialog.Builder(getContext()).setMessage(message).setCanceledOnTouchOutside(false).setTextGravity(Gravity.LEFT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shareDisposables.clear();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void initData() {
        // Data given through setData before this point wins over the cached copy.
        if (taskActivity == null) {
            taskActivity = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
        }
        if (taskActivity != null && taskActivity.getActivityInfo() != null) {
            ActivityLogic.getInstance().taskActivity(multiAction(Activity.OPEN_TASK_PAGE), taskActivity.getActivityInfo().getActivityId() + "");
        }
        // With no data from either source, nothing is filled and the list is not loaded until a
        // detail response arrives in onReceiverNotify.
        if (taskActivity != null) {
            fillView();
            cityProgressAdapter.refresh();
        }
    }

    /**
     * The progress dialog shown for isInit is hidden either by the detail result under code 0 or
     * by codes 3 and 4.
     */
    void getActivityDetail(boolean isInit) {
        if (isInit) {
            showDialog();
        }
        ActivityLogic.getInstance().getTaskActivityDetail(multiAction(Activity.ACTION_TASK_ACTIVITY_DETAIL));
    }

    void fillView() {
        // setData can run before initView has bound the views; returning here keeps the data, and
        // initData applies it later.
        if (taskActivity == null || btnRule == null) return;
        CityActivity activity = taskActivity.getActivityInfo();
        if (activity == null) return;
        //规则
        if (!StringUtil.isEmpty(activity.getName())) {
            // The flag form of Html.fromHtml exists only from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvRule.setText(Html.fromHtml(activity.getName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvRule.setText(Html.fromHtml(activity.getName()));
            }
        }
        //是否显示查看规则按钮
        btnRule.setVisibility(StringUtil.isEmpty(activity.getRuleContent()) ? View.GONE : View.VISIBLE);

        // Color.parseColor throws on a null or malformed string. Each colour group has its own
        // try, so one bad value leaves the other group and the image loading still running.
        try {
            int inviteFontColor = Color.parseColor(activity.getCountFontColor());
            tvAllCount.setTextColor(inviteFontColor);
            tvAuthCount.setTextColor(inviteFontColor);
            tvCarrierCount.setTextColor(inviteFontColor);
            tvDriverCount.setTextColor(inviteFontColor);
            cityProgressAdapter.setTextColor(activity.getCountFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int inviteFontColor = Color.parseColor(activity.getCountChineseFontColor());
            allCount.setTextColor(inviteFontColor);
            authCount.setTextColor(inviteFontColor);
            carrierCount.setTextColor(inviteFontColor);
            driverCount.setTextColor(inviteFontColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadImageUitl.loadImgeDontTransform(activity.getActivityImageDetail(), topImageView);
        LoadImageUitl.loadImgeDontTransform(activity.getBottomImage(), bgBottom);
        LoadImageUitl.loadImgeDontTransform(activity.getInviteImage(), ivProgress);
        LoadImageUitl.loadImgeDontTransform(activity.getTableHeaderImage(), titleLayout);
        LoadImageUitl.loadImage(activity.getRuleTitleImage(), ivRule, R.drawable.icon_activity_rule);
        // Loaded through TransformationUtils so bgProgress takes the bitmap's aspect ratio;
        // thumbnail(0.5f) requests a half-size preview first.
        Glide.with(bgProgress).asBitmap().load(activity.getInviteBackgroundImage()).thumbnail(0.5f).into(new TransformationUtils(bgProgress));
    }


    /**
     * Glide target that sizes the view from the bitmap. Height 0 plus dimensionRatio "w:h" lets
     * ConstraintLayout derive the height from the width. For example, a 750×300 bitmap in a
     * 375-pixel-wide view gets a height of 150. The cast requires the view to sit in a
     * ConstraintLayout.
     */
    public class TransformationUtils extends ImageViewTarget<Bitmap> {

        public TransformationUtils(ImageView view) {
            super(view);
        }

        @Override
        protected void setResource(@Nullable Bitmap resource) {
            // A null resource leaves the current image and layout untouched.
            if (resource == null) return;
            int w = resource.getWidth();
            int h = resource.getHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.view.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.dimensionRatio = w + ":" + h;
            this.view.setLayoutParams(layoutParams);
            this.view.setImageBitmap(resource);
        }
    }

    void getInviteMember(int pageNo, int nextPage) {
        // Without campaign info, no request is made; the adapter gets a null list with code 3, as
        // if the request had ended that way.
        if (taskActivity == null || taskActivity.getActivityInfo() == null) {
            cityProgressAdapter.onReceiverNotify(null, 3);
            return;
        }
        // The id is turned into a String, and nextPage is passed before pageNo.
        ActivityLogic.getInstance().getCityInvitedMember(multiAction(Activity.ACTION_INVITED_MEMBER), taskActivity.getActivityInfo().getActivityId() + "", nextPage, pageNo);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list reloads each time the fragment is shown again, once the adapter exists.
        if (!hidden && cityProgressAdapter != null) {
            cityProgressAdapter.refresh();
        }
    }

    /**
     * Safe before view creation because fillView returns early until the views are bound. This
     * does not reload the member list.
     */
    public void setData(TaskResponse taskActivity) {
        this.taskActivity = taskActivity;

        fillView();
    }

    public void share() {
        // With no campaign info there is no id to ask a link for, so no dialog is shown.
        if (taskActivity == null || taskActivity.getActivityInfo() == null) {
            return;
        }
        new ShareDialog.Builder(getAttachActivity()).setOnItemClickListener(new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onIntercept(Platform platform) {
                showDialog();
                shareDisposables.add(Flowable.fromCallable(new Callable<ShareUrl>() {
                    @Override
                    public ShareUrl call() throws Exception {
                        // Runs synchronously on the io thread. A null result is replaced by an
                        // empty ShareUrl, because RxJava 3's fromCallable turns a null into an
                        // error.
                        ShareUrl shareUrl = ActivityLogic.getInstance().getShareUrl(taskActivity.getActivityInfo().getActivityId() + "");
                        if (shareUrl == null) {
                            shareUrl = new ShareUrl();
                        }
                        return shareUrl;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShareUrl>() {
                    @Override
                    public void accept(ShareUrl shareUrl) throws Throwable {
                        // The progress dialog is hidden before any check, so an empty link just
                        // ends quietly.
                        hideDialog();
                        if (StringUtil.isEmpty(shareUrl.getShareLink())) {
                            return;
                        }
                        // The city activity list refresh is announced for every non-empty link,
                        // whichever platform was picked.
                        ObserverManager.getInstence().notifyUi(Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, null, 0);
                        // COPY puts the link on the clipboard and SAVE does nothing. Every other
                        // platform shares a web page with fixed title, description and icon
                        // through UmengClient.
                        if (platform == Platform.COPY) {
                            //复制到剪切板
                            AndroidUtil.clipboardCopyText(getContext(), shareUrl.getShareLink());
                            toastSuccess("已复制到剪切板");
                        } else if (platform == Platform.SAVE) {
                        } else {
                            UMWeb web = new UMWeb(shareUrl.getShareLink());
                            web.setTitle(getString(R.string.share_title));
                            web.setDescription(getString(R.string.share_content));
                            web.setThumb(new UMImage(getContext(), R.drawable.icon_share));
                            ShareAction shareAction = new ShareAction(getAttachActivity());
                            shareAction.withMedia(web);
                            UmengClient.share(getActivity(), platform, shareAction, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // A failed link request only hides the dialog; the user sees no message.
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

    @Override
    public void onReceiverNotify(int action, Object obj, int code) {
        // Only code 0 carries a payload. Codes 3 and 4 hide the dialog, and only a member-list
        // request passes the code on to the adapter. Any other code is ignored.
        switch (code) {
            case 3:
            case 4:
                hideDialog();
                if (action == Activity.ACTION_INVITED_MEMBER) {
                    cityProgressAdapter.onReceiverNotify(null, code);
                }
                break;
            case 0:
                if (action == Activity.ACTION_TASK_ACTIVITY_DETAIL) {
                    hideDialog();
                    // A non-null detail is cached for the next initData. The first detail, when
                    // taskActivity was null, also reports the page opening and loads the list.
                    // Later ones only repaint the views. A null detail in that branch clears
                    // taskActivity, and fillView then returns early.
                    TaskResponse info = (TaskResponse) obj;
                    if (info != null) {
                        SpUtils.putObject("taskActivityInfo", info);
                    }
                    if (taskActivity == null) {
                        taskActivity = info;

                        if (taskActivity != null && taskActivity.getActivityInfo() != null) {
                            ActivityLogic.getInstance().taskActivity(multiAction(Activity.OPEN_TASK_PAGE), taskActivity.getActivityInfo().getActivityId() + "");
                        }
                        fillView();
                        cityProgressAdapter.refresh();
                    } else {
                        taskActivity = info;
                        fillView();
                    }
                } else if (action == Activity.ACTION_INVITED_MEMBER) {
                    // The adapter always receives the page, or null when data is missing. The
                    // counters change only when data is present.
                    InviteMemberDataResponse data = (InviteMemberDataResponse) obj;
                    cityProgressAdapter.onReceiverNotify(data != null ? data.getPageInfoList() : null, code);
                    if (data != null) {
                        showData(data);
                    }
                } else if (action == Activity.CITY_ACTIVITY_PROMPT) {
                    // The payload is read as a JSON string; its "speechMP3" field becomes the
                    // media to play and "content" the dialog text.
                    String msg = String.valueOf(obj);
                    String voice = GsonHelper.getValue(msg, "speechMP3");
                    String text = GsonHelper.getValue(msg, "content");
                    startToPlay(voice, text);
                }
                break;
        }
    }

    /**
     * The four counters come from one response and are written as plain numbers via string
     * concatenation.
     */
    void showData(InviteMemberDataResponse data) {
        tvAllCount.setText(data.getInviteCount() + "");
        tvAuthCount.setText(data.getValidCount() + "");
        tvCarrierCount.setText(data.getCarrierComplete() + "");
        tvDriverCount.setText(data.getDriverComplete() + "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite;
    }

}
