/*
 * Shows a bottom sheet of five share targets in a fixed order. A tap closes the sheet and goes to
 * the optional item listener. That listener can claim the tap through onIntercept, and then
 * nothing else happens. If it does not, onItemClick runs, and for every target except copy-link
 * the configured web link is shared through UmengClient. The result goes to the share listener.
 * Copy-link never triggers an automatic share, so any copying is left to the item listener.
 */
package com.renlevio.transport.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.umeng.Platform;
import com.hjq.umeng.UmengClient;
import com.hjq.umeng.UmengShare;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 分享对话框
 */
public final class ShareDialog {

    /**
     * Both callbacks run only after the sheet has been dismissed, inside onShareItem.
     */
    public interface OnItemClickListener {

        /**
         * 点击分享条目时回调（对话框已关闭）
         */
        void onItemClick(Platform platform);

        /**
         * 返回 true 表示自行处理该条目：不再回调 onItemClick，也不会自动分享
         */
        default boolean onIntercept(Platform platform) {
            // By default no tap is claimed, so onItemClick runs and the automatic share can
            // follow.
            return false;
        }
    }

    /**
     * Bottom sheet with the share targets (WeChat, Moments, QQ, QZone, copy link). A tap closes
     * the sheet and goes to the item listener; then, for the social targets, the link set by
     * {@link #setShareLink(UMWeb)} is shared and the result reported to
     * {@link #setListener(UmengShare.OnShareListener)}.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> {

        /**
         * While this is null, no automatic share starts; only the item listener hears about taps.
         */
        private UMWeb mShareLink;
        private OnItemClickListener mItemListener;
        private UmengShare.OnShareListener mShareListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.base_dialog_share);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            // The list order is the on-screen order, and the click handler looks up the tapped
            // entry in this same list by adapter position.
            List<ShareItem> items = new ArrayList<>();
            items.add(new ShareItem(Platform.WECHAT, R.drawable.share_wechat_ic, R.string.share_platform_wechat));
            items.add(new ShareItem(Platform.CIRCLE, R.drawable.share_circle_ic, R.string.share_platform_circle));
            items.add(new ShareItem(Platform.QQ, R.drawable.share_qq_ic, R.string.share_platform_qq));
            items.add(new ShareItem(Platform.QZONE, R.drawable.share_qzone_ic, R.string.share_platform_qzone));
            items.add(new ShareItem(Platform.COPY, R.drawable.share_link_ic, R.string.share_platform_link));

            BaseQuickAdapter<ShareItem, BaseViewHolder> adapter =
                    new BaseQuickAdapter<ShareItem, BaseViewHolder>(R.layout.base_item_share, items) {
                        @Override
                        protected void convert(@NonNull BaseViewHolder holder, ShareItem item) {
                            holder.setImageResource(R.id.iv_share_image, item.icon);
                            holder.setText(R.id.tv_share_text, item.name);
                        }
                    };
            adapter.setOnItemClickListener((a, view, position) -> {
                // While AndroidUtil.isFastDoubleClick returns true the tap is ignored, so one
                // target cannot be shared twice from a quick double tap.
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                onShareItem(items.get(position).platform);
            });
            RecyclerView recyclerView = findViewById(R.id.rv_share_list);
            recyclerView.setAdapter(adapter);
            setOnClickListener(R.id.tv_share_cancel);
        }

        /**
         * Web page shared to the social targets.
         */
        public Builder setShareLink(UMWeb link) {
            mShareLink = link;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            mItemListener = listener;
            return this;
        }

        /**
         * Result of the automatic share.
         */
        public Builder setListener(UmengShare.OnShareListener listener) {
            mShareListener = listener;
            return this;
        }

        /**
         * Order matters: dismiss, then intercept, then onItemClick, then the share. For example, a
         * QQ tap with a link set and no interception calls onItemClick(QQ) and then shares the
         * link to QQ. A COPY tap stops after onItemClick.
         */
        private void onShareItem(Platform platform) {
            dismiss();
            if (mItemListener != null) {
                if (mItemListener.onIntercept(platform)) {
                    return;
                }
                mItemListener.onItemClick(platform);
            }
            // The share is skipped for copy-link, when no link is set, or when no activity is
            // available to start the ShareAction from.
            Activity activity = getActivity();
            if (platform == Platform.COPY || mShareLink == null || activity == null) {
                return;
            }
            ShareAction action = new ShareAction(activity);
            action.withMedia(mShareLink);
            UmengClient.share(activity, platform, action, mShareListener);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_share_cancel) {
                dismiss();
            }
        }
    }

    /**
     * Immutable row data: which platform a tap maps to, and the icon and label resources shown for
     * it.
     */
    private static final class ShareItem {
        final Platform platform;
        @DrawableRes
        final int icon;
        @StringRes
        final int name;

        ShareItem(Platform platform, @DrawableRes int icon, @StringRes int name) {
            this.platform = platform;
            this.icon = icon;
            this.name = name;
        }
    }
}
