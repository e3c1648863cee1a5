/*
 * Binds each ActivityInviteMember to one row of item_invite_progress_list. The row shows the
 * member's name, phone, phone region and identity text, plus an authentication status whose text
 * and colour depend on the member's auth flag.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityInviteMember;

public class RankProgressAdapter extends BaseLoadMoreAdapter<ActivityInviteMember, BaseViewHolder> {

    public RankProgressAdapter() {
        super(R.layout.item_invite_progress_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ActivityInviteMember item) {
        // An empty invited name shows a fixed masked placeholder instead of a blank cell. The
        // phone, region and identity texts are set as received.
        helper.setText(R.id.tvName, StringUtil.isEmpty(item.getInvitedName()) ? "***" : item.getInvitedName());
        helper.setText(R.id.tvMobile, item.getInvitedPhone());
        helper.setText(R.id.tvCity, item.getPhoneAttribution());
        helper.setText(R.id.tvIdentity, item.getInvitedTypeStr());
        //是否认证 0 未认证 1 已认证
        if (1 == item.getIsAuth()) {
            // Only an isAuth of exactly 1 counts as authenticated. A value of 0, or any other
            // value, takes the unauthenticated text and grey colour.
            helper.setText(R.id.tvStatus, "已认证");
            helper.setTextColor(R.id.tvStatus, Color.parseColor("#11AF2A"));
        } else {
            helper.setText(R.id.tvStatus, "未认证");
            helper.setTextColor(R.id.tvStatus, Color.parseColor("#999999"));
        }
    }
}
