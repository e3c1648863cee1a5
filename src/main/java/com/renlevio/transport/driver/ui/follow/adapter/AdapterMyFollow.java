/*
 * Binds the user's followed-carrier list and adds a delete mode with multi-selection. selectedList
 * holds the chosen FollowUser objects, matched by equals. toggle, clear and selectAll change it
 * and refresh rows, and convert reads it to draw each check mark. setEditMode swaps the check
 * group and follow button and pauses paging while selecting. addData rebinds the previous last row
 * so that only the true last row hides its divider.
 */
package com.renlevio.transport.driver.ui.follow.adapter;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.FollowUser;

import java.util.ArrayList;
import java.util.Collection;

public class AdapterMyFollow extends BaseLoadMoreAdapter<FollowUser, BaseViewHolder> {
    private int drawableSize;
    /**
     * The live list is what getSelectedList returns, so callers see and change this same instance.
     */
    private ArrayList<FollowUser> selectedList = new ArrayList<>();
    private boolean isDeleteMode = false;

    public AdapterMyFollow() {
        super(R.layout.item_myfollow);
        addChildClickViewIds(R.id.btnFollow);
        drawableSize = BaseApplication.getMyAppContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
    }

    public ArrayList<FollowUser> getSelectedList() {
        return selectedList;
    }

    /**
     * Adds the item if it is absent and removes it otherwise, so repeated calls flip its checked
     * state.
     */
    public void toggle(FollowUser item) {
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            selectedList.add(item);
        }
        notifyItemChanged(item);
    }

    public void clear() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces any prior selection with every row loaded so far; rows that arrive on later pages
     * are not included.
     */
    public void selectAll() {
        selectedList.clear();
        selectedList.addAll(getData());
        notifyDataSetChanged();
    }

    /**
     * Load-more is turned off while deleting so new rows don't arrive mid-selection. On leaving,
     * it is turned back on only when more data was still expected, and the footer is then reset
     * so further pages can load.
     */
    public void setEditMode(boolean isDelete) {
        this.isDeleteMode = isDelete;
        if (isDelete) {
            getLoadMoreModule().setEnableLoadMore(false);
        } else {
            if (!isLoadEndNoMoreData) {
                getLoadMoreModule().setEnableLoadMore(true);
                getLoadMoreModule().loadMoreComplete();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The row that was last before the page arrived is rebound, so its divider shows again.
     */
    @Override
    public void addData(Collection<? extends FollowUser> newData) {
        // With one header and five rows, oldLast is 5, the adapter position of the fifth row. With
        // no rows it is headers minus one, which the check below skips.
        int oldLast = getHeaderLayoutCount() + getData().size() - 1;
        super.addData(newData);
        if (oldLast >= getHeaderLayoutCount()) {
            notifyItemChanged(oldLast);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUser item) {
        // Hides the divider only on the last data row. With one header and five rows, the holder
        // at position 5 gives 5 - 1 = 4, the last index, while earlier rows keep it.
        helper.setGone(R.id.line, helper.getAdapterPosition() - getHeaderLayoutCount() == (getData().size() - 1));
        // In delete mode the check group appears and the follow button is hidden through
        // setVisible, while the check group is toggled with setGone.
        helper.setGone(R.id.editGroup, !isDeleteMode);
        helper.setVisible(R.id.btnFollow, !isDeleteMode);
        helper.setImageResource(R.id.ivChecked, selectedList.contains(item) ? R.drawable.ic_radio2_checked : R.drawable.compound_normal_ic);
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), helper.getView(R.id.ivAvatar),item.getCarrierGender()+"");
        helper.setText(R.id.tvName, item.getCarrierName());
        // The auth badge shows only when the auth state is exactly 1.
        helper.setVisible(R.id.tvAuthStatus, item.getCarrierAuthState() == 1);
        helper.setText(R.id.tvDealCount, item.getWaybillNum() + "");
        helper.setText(R.id.tvScore, item.getScore() + "%");
        helper.setText(R.id.tvDate, item.getReleaseTime() + "关注");
        DrawableCenterTextView2 deleteView = helper.getView(R.id.btnFollow);
        if (item.isFollowed()) {
            deleteView.setText("已关注");
            deleteView.setSelected(true);
            deleteView.setDrawable(0, null, 0, 0);
        } else {
            deleteView.setText("关注");
            deleteView.setSelected(false);
            Drawable drawable = ContextCompat.getDrawable(deleteView.getContext(), R.drawable.ic_add_white);
            deleteView.setDrawable(0, drawable, drawableSize, drawableSize);

        }
    }

}
