/*
 * Binds invited-member rows showing name, phone, city, identity, task progress and certification
 * status for a city invite activity. The invitation type picks a progress target and the count is
 * capped at it. Certification picks the text colors, and a same-city flag decides between a done
 * icon and a strike line. The accent color is read once from resources, and setTextColor can
 * replace it at runtime, which redraws all rows.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityInviteMember;

public class CityProgressAdapter extends BaseLoadMoreAdapter<ActivityInviteMember, BaseViewHolder> {
    public CityProgressAdapter() {
        super(R.layout.item_city_invite_progress);
        // Both colors come from the application context, so the adapter can be built before any
        // view exists.
        normalTextColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.textcolorPrimaryDark);
        authedTextColor = ContextCompat.getColor(BaseApplication.getMyAppContext(), R.color.common_accent_color);
    }

    int normalTextColor, authedTextColor;

    /**
     * A string that Color.parseColor rejects is swallowed by the catch, which keeps the previous
     * accent color and skips the refresh.
     */
    public void setTextColor(String color) {
        try {
            authedTextColor = Color.parseColor(color);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ActivityInviteMember activityInviteMember) {
        // An empty name, phone or city falls back to an asterisk mask instead of a blank cell.
        holder.setText(R.id.tvName, StringUtil.isEmpty(activityInviteMember.getInvitedName()) ? "***" : activityInviteMember.getInvitedName());
        holder.setText(R.id.tvMobile, !StringUtil.isEmpty(activityInviteMember.getInvitedPhone()) ? activityInviteMember.getInvitedPhone() : "***");
        holder.setText(R.id.tvCity, StringUtil.isEmpty(activityInviteMember.getAddress()) ? "**" : activityInviteMember.getAddress());

        holder.setText(R.id.tvIdentity, activityInviteMember.getInvitedTypeStr());

        // Type 1 needs 3 completions, counted in times; any other type needs 7, counted in days.
        // The shown count is capped at the target, so a type 1 member with taskVolume 5 reads
        // "3/3次".
        int HIGH = 1, requestSize;
        if (HIGH == activityInviteMember.getInvitedType()) {
            holder.setText(R.id.tvDays, "" + Math.min(activityInviteMember.getTaskVolume(), 3) + "/3次");
            requestSize = 3;
        } else {
            holder.setText(R.id.tvDays, "" + Math.min(activityInviteMember.getTaskVolume(), 7) + "/7天");
            requestSize = 7;
        }

        // Only isAuth 1 counts as certified, and it gives both the status and the progress text
        // the accent color.
        if (1 == activityInviteMember.getIsAuth()) {
            holder.setText(R.id.tvStatus, "已认证");
            holder.setTextColor(R.id.tvStatus, authedTextColor);
            holder.setTextColor(R.id.tvDays, authedTextColor);
        } else {
            holder.setText(R.id.tvStatus, "未认证");
            holder.setTextColor(R.id.tvStatus, normalTextColor);
            holder.setTextColor(R.id.tvDays, normalTextColor);
        }

        //是否在同一城市
        if (activityInviteMember.getSameCityOn() == 1) {
            // setGone with true hides the strike line for same-city members.
            holder.setGone(R.id.delLine, true);

            //完成任务且已认证时显示完成图标，隐藏天数
            if (activityInviteMember.getTaskVolume() >= requestSize && 1 == activityInviteMember.getIsAuth()) {
                // The done icon needs the uncapped task volume to reach the target and also needs
                // certification; otherwise the progress text stays visible.
                holder.setVisible(R.id.ivDone, true);
                holder.setVisible(R.id.tvDays, false);
            } else {
                holder.setVisible(R.id.ivDone, false);
                holder.setVisible(R.id.tvDays, true);
            }
        } else {
            //不是同城显示删除线
            holder.setGone(R.id.delLine, false);
            // These color calls run after the certification branch, so a member outside the city
            // always shows normal colors, even when certified.
            holder.setTextColor(R.id.tvStatus, normalTextColor);
            holder.setTextColor(R.id.tvDays, normalTextColor);
            holder.setVisible(R.id.ivDone, false);
            holder.setVisible(R.id.tvDays, true);
        }

    }
}
