/*
 * Shows the driver's profile screen: a header built from the user info held by SpUtils, a short
 * list of the driver's vehicles, a company or owner detail panel, and an editable list of truck
 * type rows. On start, initData requests the extra info, and onReceiverNotify uses the reply to
 * fill the panels, the vehicle list and the truck rows. Commit checks every panel and row,
 * collects the rows into TruckTypeInner objects and sends them with the ids of removed rows.
 * taskCount counts the save requests, so the success path runs only when the last reply arrives.
 * An avatar change sends an update, then fetches the user again, and only then redraws the header.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.auth.AuthTruckInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddContact;
import com.renlevio.transport.driver.ui.mine.adapter.TrucksAdapterPersonal;
import com.renlevio.transport.driver.ui.mine.view.CompanyView;
import com.renlevio.transport.driver.ui.mine.view.TruckOwnerView;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class ATPersonalInfoNew extends BaseActivity {

    private RoundImageView ivAvatar;
    private TextView tvMobile;
    private View ivStatus;
    private TextView tvName;
    private TextView tvIdentityType;

    private View ivAddTruck;
    private TextView btnAddTruck;
    private TextView btnAllTruck;
    private LinearLayoutCompat layoutTruckList;
    private TextView tvTruckCount;
    private ShapeTextView btnAddTruckInfo;

    private TruckOwnerView truckOwnerView;//个体车主
    private CompanyView companyView;

    private Button btnCommit;

    private RecyclerView truckList;
    private TrucksAdapterPersonal truckAdapter;

    @Override
    protected int[] getObserverActions() {
        // Registers the update and fetch actions used by the avatar flow, which updates the user
        // and then fetches it again before redrawing the header.
        return new int[]{uiAction(), Actions.User.ACTIOIN_UPDATE_USERINFO, Actions.User.ACTION_GET_MY_USERINFO};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info_new;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvName = findViewById(R.id.tvName);
        ivStatus = findViewById(R.id.ivStatus);
        tvMobile = findViewById(R.id.tvMobile);
        tvIdentityType = findViewById(R.id.tvIdentityType);
        ivAvatar = findViewById(R.id.ivAvatar);

        ivAddTruck = findViewById(R.id.ivAddTruck);
        btnAddTruck = findViewById(R.id.btnAddTruck);
        btnAllTruck = findViewById(R.id.btnAllTruck);
        truckList = findViewById(R.id.truckList);
        layoutTruckList = findViewById(R.id.layoutTruckList);
        tvTruckCount = findViewById(R.id.tvTruckCount);
        btnAddTruckInfo = findViewById(R.id.btnAddTruckInfo);

        truckOwnerView = findViewById(R.id.truckOwnerView);
        companyView = findViewById(R.id.companyView);

        btnCommit = findViewById(R.id.btn_commit);

        // Starts with one blank row so the list is never empty. showTruckType replaces it only
        // when the server returns a non-empty list.
        addTruckTypte(null);

        // Both panels share one callback, so the contact editor's result goes back through one
        // place.
        companyView.setCallBack(callback);
        truckOwnerView.setCallBack(callback);


        truckList.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_18);
        truckList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a top and right offset of dp_18, and no left or bottom offset.
                outRect.set(0, padding, padding, 0);
            }
        });

        btnAddTruckInfo.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // addTruckTypte refuses to add a row while any existing row fails its checker, so the
            // user must finish the current rows first.
            addTruckTypte(null);
        });
        btnAllTruck.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(ATMyTrucks.class);
        });
        btnAddTruck.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            // Only a RESULT_OK return reloads the vehicle list. The reply arrives in
            // onReceiverNotify as ACTION_LIST_MY_TRUCKS.
            startActivityForResult(ATAddTruck.class, (resultCode, data) -> {
                if (resultCode == RESULT_OK) {
                    getMyTruck();
                }
            });
        });

        tvMobile.setOnClickListener(view -> startActivity(ATChangePhoneTip.class));
        findViewById(R.id.tvChangeAvatar).setOnClickListener(view -> {
            // Forwards to the avatar click so that both entry points share the same double-click
            // guard and photo picker.
            ivAvatar.performClick();
        });
        ivAvatar.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }

            // Asks the picker for one image and uses only the first result. Its local path goes to
            // updateUserAvatar, and an empty or null result does nothing.
            new SelectPhotoDialog.Builder(this).show(1, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        LocalMedia localMedia = result.get(0);
                        AttachFileBean attachFileBean = AttachFileBean.parseFromLocalMedia(localMedia);
                        updateUserAvatar(attachFileBean.getLocalPath());
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        });

        btnCommit.setOnClickListener(view -> {
            commit();
        });
    }

    /**
     * Checks run in order: company panel, owner panel, then each truck row. The first failure
     * returns before any request is sent, so a partly checked form never goes out.
     */
    void commit() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!companyView.check()) {
            return;
        }
        if (!truckOwnerView.check()) {
            return;
        }

        List<UserExtraInfo.TruckTypeInner> trucks = new ArrayList<>(layoutTruckList.getChildCount());
        for (int i = 0; i < layoutTruckList.getChildCount(); i++) {
            // The cast holds because addTruckTypte is the only code shown that adds children to
            // layoutTruckList.
            AuthTruckInfo truckInfo = (AuthTruckInfo) layoutTruckList.getChildAt(i);
            if (!truckInfo.checker()) {
                return;
            }
            UserExtraInfo.TruckTypeInner typeInner = new UserExtraInfo.TruckTypeInner();
            typeInner.setTruckNumber(truckInfo.getTruckCount());
            typeInner.setTruckSize(truckInfo.getTruckSize());
            typeInner.setTruckType(truckInfo.getTruckType());
            typeInner.setId(truckInfo.getTypeId());
            trucks.add(typeInner);
        }
        // Each panel whose save returns true has issued one request and adds one to taskCount. For
        // example, if only the company panel saves, taskCount is 1 and its single ADD reply brings
        // it to 0, which triggers success. Both saves use the same action id, so replies are
        // counted rather than told apart.
        taskCount = 0;
        // Sends the ids of every row removed so far, formatted with a comma separator, with the
        // same value given to both panels.
        String deletedTypeIds = StringUtil.formatStr(",", deletedTypeId);
        if (companyView.save(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), trucks, deletedTypeIds)) {
            taskCount++;
            showDialog();
        }
        if (truckOwnerView.save(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), trucks, deletedTypeIds)) {
            taskCount++;
            showDialog();
        }

        // No panel had anything to send, so there is no reply to wait for and the screen closes at
        // once.
        if (taskCount == 0) {
            finish();
        }
    }


    /**
     * Keeps the stored phone, nickname and signature, and changes only the avatar. The dialog
     * stays up through the follow-up fetch and is hidden when ACTION_GET_MY_USERINFO answers or an
     * error arrives.
     */
    void updateUserAvatar(String avatar) { // 头像进行上传
        showDialog();
        UserInfoBean userInfo = SpUtils.getUserInfo();
        UserLogic.getInstance().updateUserInfo(Actions.User.ACTIOIN_UPDATE_USERINFO, userInfo.getCellphone(), avatar, userInfo.getNickname(), userInfo.getSignature());
    }

    CompanyView.Callback callback = new CompanyView.Callback() {
        @Override
        public void showContact(ArrayList<String> nameList, ArrayList<String> mobileList) {
            ATAddContact.start(ATPersonalInfoNew.this, nameList, mobileList, (requestCode, data) -> {
                // Gives the returned data to both panels; showUserInfo makes only one of them
                // visible for a given identity.
                if (requestCode == RESULT_OK && data != null) {
                    companyView.onActivityResult(data);
                    truckOwnerView.onActivityResult(data);
                }
            });
        }
    };

    /**
     * Holds ids of removed rows for the life of the screen. The list is never cleared, so each
     * commit sends every id removed since the screen opened.
     */
    private List<Integer> deletedTypeId = new ArrayList<>();

    void addTruckTypte(UserExtraInfo.TruckTypeInner tit) {
        for (int i = 0; i < layoutTruckList.getChildCount(); i++) {
            AuthTruckInfo info = (AuthTruckInfo) layoutTruckList.getChildAt(i);
            // showTruckType adds server rows through this same check, so loading stops at the
            // first earlier row that fails it.
            if (!info.checker()) {
                return;
            }
        }
        AuthTruckInfo truckInfo = new AuthTruckInfo(this);
        if (tit != null) {
            // A non-null tit fills type, size, id and count. A null tit leaves a blank row.
            truckInfo.setData(tit.getTruckType(), tit.getTruckSize(), tit.getId(), tit.getTruckNumber());
        }
        truckInfo.setCallback(new AuthTruckInfo.Callback() {
            @Override
            public void onRemove(int typeId) {
                // Records the removed row's type id so the next commit reports it through
                // deletedTypeIds.
                deletedTypeId.add(typeId);
            }

            @Override
            public void onChange() {
                // Recomputes the delete buttons and the total truck count after any edit in a row.
                resetDelStatus();
            }

            @Override
            public boolean onIntercept(int truckNumber, String truckType, String truckSize) {
                // Returning true rejects a choice whose type and size both match another row. The
                // row compares itself by reference and skips itself. For example, if row A has
                // type X and size S and row B picks X with S, the loop finds A, shows a toast and
                // returns true. truckNumber takes no part in the match.
                boolean reverse = false;
                for (int i = 0; i < layoutTruckList.getChildCount(); i++) {
                    AuthTruckInfo at = (AuthTruckInfo) layoutTruckList.getChildAt(i);
                    if (truckInfo != at && TextUtils.equals(truckType, at.getTruckType()) && TextUtils.equals(truckSize, at.getTruckSize())) {
                        reverse = true;
                        break;
                    }
                }

                if (reverse) {
                    toast("不能选择重复的车长车型");
                    return true;
                }
                return false;
            }
        });

        // -1 and -2 are match-parent width and wrap-content height, with dp_15 margins above and
        // below each row.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(-1, -2);
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        this.layoutTruckList.addView(truckInfo, params);
        resetDelStatus();
    }

    void resetDelStatus() {
        // Delete buttons show only when there are two or more rows, so the last row cannot be
        // removed. The total is the sum of the row counts: rows holding 2 and 3 display 5.
        boolean showDel = layoutTruckList.getChildCount() > 1;
        int count = 0;
        for (int i = 0; i < layoutTruckList.getChildCount(); i++) {
            AuthTruckInfo truckInfo = (AuthTruckInfo) layoutTruckList.getChildAt(i);
            truckInfo.showDelView(showDel);
            count += truckInfo.getTruckCount();
        }

        tvTruckCount.setText(String.valueOf(count));
    }

    void showTruckType(List<UserExtraInfo.TruckTypeInner> trucks) {
        // A null or empty list keeps the current rows. A non-empty list removes all rows first and
        // then adds one row per entry.
        if (StringUtil.isListValidate(trucks)) {
            layoutTruckList.removeAllViews();
            for (int i = 0; i < trucks.size(); i++) {
                addTruckTypte(trucks.get(i));
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        truckAdapter = new TrucksAdapterPersonal();
        truckList.setAdapter(truckAdapter);
        truckAdapter.setOnItemClickListener((adapter, view, position) -> {
            TruckBean bean = truckAdapter.getItemOrNull(position);
            // The click is ignored if it comes too fast or if the position no longer has an item.
            if (!AndroidUtil.isFastDoubleClick()) {
                if (bean != null) {
                    ATTruckInfo.start(this, bean);
                }
            }
        });

        // Hidden again when the GET_USER_EXTRA_INFO reply or an error code arrives.
        showDialog();
        UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change made on another screen, such as the phone change
        // screen, shows up on return.
        showUserInfo();
    }

    void showUserInfo() {
        UserInfoBean bean = SpUtils.getUserInfo();
        tvName.setText(bean.getDisplayName());
        // Status 2 shows the company panel, and every other value shows the owner panel. The panel
        // not chosen keeps the visibility set by the layout.
        if (bean.getIdentityStatus() == 2) {
            tvIdentityType.setText("运输公司");
            companyView.setVisibility(View.VISIBLE);
        } else {
            tvIdentityType.setText("个体车主");
            truckOwnerView.setVisibility(View.VISIBLE);
        }
        tvMobile.setText(bean.getCellphone());

        LoadImageUitl.loadAvatar(bean.getAvatar(), ivAvatar);
    }

    void getMyTruck() {
        // The reply is handled in onReceiverNotify as ACTION_LIST_MY_TRUCKS.
        UserLogic.getInstance().getMyTrucks(multiAction(Actions.User.ACTION_LIST_MY_TRUCKS), 1, 3);
    }

    void showTruck(List<TruckBean> trucks) {
        truckAdapter.setList(trucks);
        // A non-empty list shows the list and the all-trucks button. A null or empty list shows
        // the add prompts instead.
        if (StringUtil.isListValidate(trucks)) {
            ivAddTruck.setVisibility(View.GONE);
            btnAddTruck.setVisibility(View.GONE);
            btnAllTruck.setVisibility(View.VISIBLE);
            truckList.setVisibility(View.VISIBLE);
        } else {
            ivAddTruck.setVisibility(View.VISIBLE);
            btnAddTruck.setVisibility(View.VISIBLE);
            btnAllTruck.setVisibility(View.GONE);
            truckList.setVisibility(View.GONE);
        }
    }

    /**
     * Save requests still waiting for a reply from the current commit. commit sets it, and ADD
     * replies count it down.
     */
    int taskCount;

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        // Code 0 is success. Codes 3 and 4 hide the dialog and show data as text. Any other code
        // is ignored.
        switch (code) {
            case 0:
                if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
                    if (data != null && data instanceof DataPagerListResponse) {
                        DataPagerListResponse<TruckBean> dpl = (DataPagerListResponse<TruckBean>) data;
                        showTruck(dpl.getDataList());
                    }
                } else if (action == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                    // showUserInfo reads SpUtils again once this fetch answers.
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                } else if (action == Actions.User.ACTION_GET_MY_USERINFO) {
                    hideDialog();
                    showUserInfo();
                } else if (action == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
                    hideDialog();
                    // The commit button is enabled once the extra info has loaded.
                    btnCommit.setEnabled(true);
                    if (data != null && data instanceof UserExtraInfo) {
                        UserExtraInfo info = (UserExtraInfo) data;
                        companyView.setData(info);
                        truckOwnerView.setData(info);

                        showTruck(info.getDriverTruckList());
                        showTruckType(info.getTruckTypeList());
                    }
                } else if (action == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                    // Pre-decrement, so only the reply that brings the count to zero goes on. That
                    // reply disables commit against a second submit and passes control to
                    // showInterstitial, which closes the screen.
                    if (--taskCount == 0) {
                        btnCommit.setEnabled(false);
                        showInterstitial(this, "操作成功");
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                toast(String.valueOf(data));
                break;
        }
    }

    /**
     * Shows the success message and finishes the given activity, either at once when
     * isAppStorePassed returns false, or around an interstitial ad. The loading dialog is hidden
     * by calling hideDialog until isLoading turns false, because it may have been opened more than
     * once: commit can open it twice and this method once more. Each ad callback that ends the
     * flow removes the fallback runnable so the success message and finish do not run a second
     * time.
     */
    public static void showInterstitial(final BaseActivity context, final String msg) {
        if (!AppStoreUtils.isAppStorePassed()) {
            // 没有过审
            while (context.isLoading()) {
                context.hideDialog();
            }
            context.toastSuccess(msg);
            context.finish();
            return;
        }

        context.showDialog();
        // 3秒内广告未加载则直接结束
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                while (context.isLoading()) {
                    context.hideDialog();
                }
                context.toastSuccess(msg);
                context.finish();
            }
        };
        // The fallback fires after 3000 ms unless a callback below removes it first.
        ObserverManager.getInstence().postDelayed(runnable, 3000);

        // Built with the application context; show takes the activity itself.
        final ATInterstitial mInterstitialAd = new ATInterstitial(context.getApplicationContext(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                ObserverManager.getInstence().removeCallbacks(runnable);
                // Skips showing if the activity is already going away, since there is nothing left
                // to display over.
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                mInterstitialAd.show(context);

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // 广告缓存加载失败
                ObserverManager.getInstence().removeCallbacks(runnable);
                // A load failure still counts as success for the user: after logging, it shows the
                // message and finishes like the fallback.
                AppLog.printD("onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                while (context.isLoading()) {
                    context.hideDialog();
                }
                context.toastSuccess(msg);
                context.finish();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                // 广告点击
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // 广告页面打开
                ObserverManager.getInstence().removeCallbacks(runnable);
                // Only clears the dialog while the ad is on screen. Finishing waits for
                // onInterstitialAdClose.
                if (!context.isFinishing() && !context.isDestroyed()) {
                    while (context.isLoading()) {
                        context.hideDialog();
                    }
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // 广告关闭
                ObserverManager.getInstence().removeCallbacks(runnable);
                // Closing the ad is the normal end of the ad path: it shows the message and
                // finishes the activity.
                context.toastSuccess(msg);
                context.finish();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                ObserverManager.getInstence().removeCallbacks(runnable);
                while (context.isLoading()) {
                    context.hideDialog();
                }

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                ObserverManager.getInstence().removeCallbacks(runnable);
                while (context.isLoading()) {
                    context.hideDialog();
                }

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                ObserverManager.getInstence().removeCallbacks(runnable);
                while (context.isLoading()) {
                    context.hideDialog();
                }
                context.toastSuccess(msg);
                context.finish();
            }
        });
        // A cached ad shows at once. Otherwise it loads and waits for the listener above, with the
        // fallback runnable as the time limit.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(context);
        } else {
            mInterstitialAd.load(context);
        }
    }
}
