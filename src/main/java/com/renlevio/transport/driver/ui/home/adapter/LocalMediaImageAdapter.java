/*
 * Shows picked local media as rounded thumbnails, each with a delete icon. Tapping an item opens
 * the full-screen viewer over the whole list, starting at that position. Tapping the delete icon
 * removes the item and then notifies the optional callback set through setOnRemoved.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;
import com.luck.picture.lib.entity.LocalMedia;

public class LocalMediaImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

    /**
     * Stays null until setOnRemoved is called, and removal then happens without notice. When set,
     * it gets an empty string after each removal.
     */
    private ActivityCallBack<String> callBack;

    public LocalMediaImageAdapter() {
        super(R.layout.item_image);
        setOnItemClickListener((adapter, view, position) -> {
            PhotoViewerActivity.start(getContext(), getData(), position);
        });
        // Only views registered here have their taps delivered to the child listener below.
        addChildClickViewIds(R.id.iv_del);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The item is removed before the callback runs, so the listener already sees the
                // list without it.
                removeAt(position);
                if (callBack != null) {
                    callBack.onActivityCallBack("");
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public LocalMediaImageAdapter setOnRemoved(ActivityCallBack<String> callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LocalMedia localMedia) {
        ImageView imageView = (ImageView) holder.findView(R.id.imageview);
        // Passing false to setGone keeps the delete icon visible on every row.
        holder.setGone(R.id.iv_del, false);
        LoadImageUitl.loadRoundCornerImage(AndroidUtil.getPathFromMedia(localMedia), imageView, R.color.gray);
    }
}
