/*
 * Binds each follower row to a FollowUser: avatar (gender passed as text to the image loader),
 * name, and a follow button whose label, selected state and icon follow isFollowed. The button is
 * registered as a child click view, so taps on it go to the adapter's child-click listener rather
 * than the row click.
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

public class AdapterFollowMe extends BaseLoadMoreAdapter<FollowUser, BaseViewHolder> {
    /**
     * Pixel size of the dp_10 dimension, read once from the application context and used as the
     * plus icon's width and height.
     */
    private int drawableSize;

    public AdapterFollowMe() {
        super(R.layout.item_follow_me);
        addChildClickViewIds(R.id.btnFollow);
        drawableSize = BaseApplication.getMyAppContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUser item) {
        LoadImageUitl.loadAvatar(item.getCarrierAvatar(), helper.getView(R.id.ivAvatar),item.getCarrierGender()+"");
        helper.setText(R.id.tvName, item.getCarrierName());
        DrawableCenterTextView2 deleteView = helper.getView(R.id.btnFollow);
        // Followed rows are selected and drop the icon, while unfollowed rows get the plus icon.
        // Both branches set every property, so a recycled holder never keeps the other state.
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
