/*
 * Manages two lists: the users who follow the driver (AdapterFollowMe, loaded under FOLLOW_ME) and
 * the paged list of users the driver follows (AdapterMyFollow, loaded under MY_FOLLOW). Load
 * listeners call UserLogic with an action id, and results come back through onReceiverNotify,
 * where state 0 means success and 3 or 4 means an error message. Loading page 1 of the follow list
 * also refreshes the followers list, so one refresh reloads both. An edit mode, keyed on the
 * selected state of btnEdit, lets the user select rows and unfollow them in bulk after a confirm
 * dialog. Every count change is pushed to ATFollowOwner when it is the host.
 */
package com.renlevio.transport.driver.ui.follow;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.entity.FollowUser;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.follow.adapter.AdapterFollowMe;
import com.renlevio.transport.driver.ui.follow.adapter.AdapterMyFollow;
import com.renlevio.transport.driver.ui.other.ATCargoOwner;

import java.util.List;

/**
 * desc：我的关注和关注我的
 */
public class FragmentMyFollow extends BaseFragment {

    private LinearLayout topLayout;
    private RecyclerView followMeListView;
    private ShapeConstraintLayout bottomLayout;
    private PagerRecyclerView myFollowListView;
    private TextView btnEdit;
    private View btnDelete;
    private TextView tvSelectCount;
    private TextView btnSelectAll;

    private AdapterFollowMe followMeAdapter;
    private AdapterMyFollow myFollowAdapter;

    @Override
    protected int[] getObserverActions() {
        // Besides the two list loads, the fragment listens for follow and unfollow notifications
        // so matching rows can be updated in place.
        return new int[]{Actions.User.FOLLOW_ME, Actions.User.MY_FOLLOW, Actions.User.FOLLOW_CARRIER, Actions.User.CANCEL_FOLLOW_CARRIER};
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topLayout = findViewById(R.id.topLayout);
        btnEdit = findViewById(R.id.btnEdit);
        btnDelete = findViewById(R.id.btnDelete);
        tvSelectCount = findViewById(R.id.tvSelectCount);
        followMeListView = findViewById(R.id.recyclerView);
        myFollowListView = findViewById(R.id.myFollowListView);
        bottomLayout = findViewById(R.id.bottomLayout);
        btnSelectAll = findViewById(R.id.btnSelectAll);

        followMeAdapter = new AdapterFollowMe();
        followMeListView.setAdapter(followMeAdapter);

        myFollowAdapter = new AdapterMyFollow();
        myFollowListView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        myFollowListView.setEmpty(R.drawable.empty_no_follow, "暂无关注");
        myFollowListView.setHintTextColor(Color.parseColor("#B9BEC9"));
        myFollowListView.setHintTextSize(13);
        myFollowListView.setAdapter(myFollowAdapter);

        followMeAdapter.setLoadListener((pageNo, pageSize) -> {
            UserLogic.getInstance().getFollowMe(Actions.User.FOLLOW_ME, pageNo, pageSize);
        });

        // A page 1 load comes from pull-to-refresh or initData, and it also refreshes the
        // followers list so both lists reload together.
        myFollowListView.setLoadListener((pageNo, pageSize) -> {
            UserLogic.getInstance().getMyFollow(Actions.User.MY_FOLLOW, pageNo, pageSize);
            if (pageNo == 1) {
                followMeAdapter.refresh();
            }
        });

        // btnEdit's selected flag is the edit-mode state, and the row click listener reads it too.
        // Pull-to-refresh is turned off while editing because a successful MY_FOLLOW load calls
        // clear() and would drop the current selection.
        btnEdit.setOnClickListener((v) -> {
            btnEdit.setSelected(!btnEdit.isSelected());
            myFollowAdapter.setEditMode(btnEdit.isSelected());
            btnEdit.setText(btnEdit.isSelected() ? "完成" : "编辑");
            bottomLayout.setVisibility(btnEdit.isSelected() ? View.VISIBLE : View.GONE);
            myFollowListView.setEnableRefresh(!btnEdit.isSelected());
        });
        // The button flips first, and showSelectedCount then sets its state again from the real
        // selection size.
        btnSelectAll.setOnClickListener((v) -> {
            btnSelectAll.setSelected(!btnSelectAll.isSelected());
            if (btnSelectAll.isSelected()) {
                myFollowAdapter.selectAll();
            } else {
                myFollowAdapter.clear();
            }
            showSelectedCount();
        });

        myFollowAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a row's child view toggles the follow state on the server. The local
                // flag flips only on success, so a failure leaves the row unchanged. The host
                // count moves by +1 for a new follow and -1 for an unfollow.
                FollowUser user = myFollowAdapter.getItem(position);
                showDialog();
                UserLogic.getInstance().followUser(!user.isFollowed(), user, new SimpleHttpCallback<Boolean>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        hideDialog();
                        toast(errorMessage);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        hideDialog();
                        user.setFollow(!user.isFollowed());
                        if (user.isFollowed()) {
                            toastSystem("关注成功");
                        } else {
                            toastSystem("取消关注成功");
                        }
                        setFollowCountOffset(user.isFollowed() ? 1 : -1);
                        myFollowAdapter.notifyItemChanged(user);
                    }
                });
            }
        });
        myFollowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FollowUser user = myFollowAdapter.getItem(position);
                // While editing, tapping a row toggles its selection; otherwise it opens that
                // user's owner page, keyed by carrierId.
                if (btnEdit.isSelected()) {
                    myFollowAdapter.toggle(user);
                    showSelectedCount();
                } else {
                    CargoOwnerUser cargoOwnerUser = new CargoOwnerUser();
                    cargoOwnerUser.setId(user.getCarrierId() + "");
                    ATCargoOwner.start(getContext(), cargoOwnerUser);
                }
            }
        });
        // Same toggle for the followers list. On success both adapters are notified, and the
        // follow list is reloaded so a new or removed follow shows up there.
        followMeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FollowUser user = followMeAdapter.getItem(position);
                showDialog();
                UserLogic.getInstance().followUser(!user.isFollowed(), user, new SimpleHttpCallback<Boolean>() {
                    @Override
                    public void onFailed(String errorMessage) {
                        hideDialog();
                        toast(errorMessage);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        hideDialog();
                        user.setFollow(!user.isFollowed());
                        if (user.isFollowed()) {
                            toastSystem("关注成功");
                        } else {
                            toastSystem("取消关注成功");
                        }
                        setFollowCountOffset(user.isFollowed() ? 1 : -1);
                        followMeAdapter.notifyItemChanged(user);
                        myFollowAdapter.notifyItemChanged(user);
                        myFollowListView.refresh();
                    }
                });
            }
        });
        followMeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FollowUser user = followMeAdapter.getItem(position);
                CargoOwnerUser cargoOwnerUser = new CargoOwnerUser();
                cargoOwnerUser.setId(user.getCarrierId() + "");
                ATCargoOwner.start(getContext(), cargoOwnerUser);
            }
        });
        // Ignores rapid repeat taps and an empty selection, so the confirm dialog only opens when
        // there is something to unfollow.
        btnDelete.setOnClickListener((v) -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            if (myFollowAdapter.getSelectedList().isEmpty()) {
                return;
            }
            delete();
        });
    }

    /**
     * Only acts when the host activity is an ATFollowOwner; elsewhere the count change is dropped.
     */
    void setFollowCountOffset(int offset) {
        if (getAttachActivity() != null && getAttachActivity() instanceof ATFollowOwner) {
            ((ATFollowOwner) getAttachActivity()).setFollowOffset(offset);
        }
    }

    /**
     * Shows a confirm dialog that states how many users are selected. On confirm it unfollows all
     * selected users in one request, then removes them from the list, clears the selection, and
     * lowers the host count.
     */
    void delete() {
        new BaseDialog.Builder<>(getContext())
                .setContentView(R.layout.dialog_auth_confirm)
                .setVisibility(R.id.tvTitle, View.GONE)
                .setText(R.id.btnCancel, "取消")
                .setText(R.id.tvMsg, String.format("您共选中了%d位货主，确认要取消关注吗？", myFollowAdapter.getSelectedList().size()))
                .setOnClickListener(R.id.btnCancel, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setOnClickListener(R.id.btnConfirm, (dialog, view) -> {
                    dialog.dismiss();
                    showDialog();
                    UserLogic.getInstance().cancelFollowUser(myFollowAdapter.getSelectedList(), new SimpleHttpCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            hideDialog();
                            // taken before the selection is cleared below
                            int removedCount = myFollowAdapter.getSelectedList().size();
                            // Removes each selected user from the adapter's data before the
                            // selection is cleared.
                            for (int i = 0; i < myFollowAdapter.getSelectedList().size(); i++) {
                                myFollowAdapter.remove(myFollowAdapter.getSelectedList().get(i));
                            }
                            myFollowAdapter.clear();
                            showSelectedCount();
                            // Negative offset equal to the number removed; for example,
                            // unfollowing 3 users lowers the tab count by 3.
                            setFollowCountOffset(-removedCount);
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            // On failure only the progress dialog closes, and the rows and
                            // selection stay as they were.
                            hideDialog();
                        }
                    });
                })
                .show();
    }

    /**
     * Hides the counter when nothing is selected. Select-all counts as on only when the selection
     * equals the number of data rows, which is the item count minus header and footer rows. For
     * example, 5 users plus 1 footer gives 6 - 0 - 1 = 5.
     */
    void showSelectedCount() {
        int selectedCount = myFollowAdapter.getSelectedList().size();
        if (selectedCount > 0) {
            tvSelectCount.setVisibility(View.VISIBLE);
            tvSelectCount.setText(String.format("已选%d位货主", selectedCount));
            if (selectedCount == (myFollowAdapter.getItemCount() - myFollowAdapter.getHeaderLayoutCount() - myFollowAdapter.getFooterLayoutCount())) {
                btnSelectAll.setSelected(true);
            } else {
                btnSelectAll.setSelected(false);
            }
        } else {
            tvSelectCount.setVisibility(View.INVISIBLE);
            btnSelectAll.setSelected(false);
        }
    }

    @Override
    protected void initData() {
        // A single page 1 load fills both lists, through the load listener set up in initView.
        myFollowListView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // The adapter consumes the followers result itself; on success the top section is hidden
        // when that list is empty.
        if (action == Actions.User.FOLLOW_ME) {
            followMeAdapter.onReceiverNotify2(obj, state);
            if (state == 0) {
                topLayout.setVisibility(followMeAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
            }
        } else if (action == Actions.User.MY_FOLLOW) {
            // On a successful follow-list load, any old selection is cleared because the rows were
            // replaced, and the host tab gets the server's total count.
            myFollowListView.onReceiverNotify(obj, state);
            if (state == 0) {
                myFollowAdapter.clear();
                showSelectedCount();
                DataPagerListResponse response = (DataPagerListResponse) obj;
                if (response != null && response.getData() != null && getAttachActivity() != null && getAttachActivity() instanceof ATFollowOwner) {
                    ((ATFollowOwner) getAttachActivity()).setFollowCount(response.getData().getTotal());
                }
            }
        }
        // For follow changes, a row already in the follow list is updated in place; if no row
        // matches, the whole list is reloaded.
        if (state == 0) {
            if (action == Actions.User.FOLLOW_CARRIER) {
                FollowUser user = (FollowUser) obj;
                if (user != null) {
                    FollowUser followUser = getUserByCarrierId(user.getCarrierId());
                    if (followUser != null) {
                        followUser.setFollow(true);
                        myFollowAdapter.notifyItemChanged(followUser);
                    } else {
                        myFollowListView.refresh();
                    }
                }
            } else if (action == Actions.User.CANCEL_FOLLOW_CARRIER) {
                FollowUser user = (FollowUser) obj;
                if (user != null) {
                    FollowUser followUser = getUserByCarrierId(user.getCarrierId());
                    if (followUser != null) {
                        followUser.setFollow(false);
                        myFollowAdapter.notifyItemChanged(followUser);
                    } else {
                        myFollowListView.refresh();
                    }
                }
            }
        } else if (state == 3 || state == 4) {
            hideDialog();
            toast(String.valueOf(obj));
        }
    }

    /**
     * Linear search of the follow list's data that returns the first row with a matching
     * carrierId, or null when none matches.
     */
    FollowUser getUserByCarrierId(int carrierId) {
        List<FollowUser> followMeList = myFollowAdapter.getData();
        for (int i = 0; i < followMeList.size(); i++) {
            if (followMeList.get(i).getCarrierId() == carrierId) {
                return followMeList.get(i);
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_follow;
    }
}
