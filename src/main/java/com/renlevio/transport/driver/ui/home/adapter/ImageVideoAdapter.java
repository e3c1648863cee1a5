/*
 * Shows attachments as rounded thumbnails with a play icon on videos. Tapping a video hands its
 * path to the picture selector's external video player. Tapping an image opens the photo viewer
 * over the images alone, starting at the tapped one.
 */
package com.renlevio.transport.driver.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.driver.R;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;

/**
 * 图片和视频列表，点击视频播放，点击图片打开大图浏览
 */

public class ImageVideoAdapter extends BaseQuickAdapter<AttachFileBean, BaseViewHolder> {

    public ImageVideoAdapter() {
        this(R.layout.item_image_video);
    }

    public ImageVideoAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener((adapter, view, position) -> {
            AttachFileBean fileBean = getItem(position);
            if (fileBean.isVideo){
                PictureSelector.create(LoadImageUitl.findActivity(getContext())).themeStyle(R.style.picture_QQ_style).externalPictureVideo(fileBean.getFinalPath());
            } else {
                // Videos are left out so the viewer pages through images only; the tapped index
                // must then be remapped into this shorter list.
                ArrayList<String> picList = new ArrayList<>();
                for (int i = 0; i < getItemCount(); i++) {
                    AttachFileBean bean1 = getItemOrNull(i);
                    if (bean1 != null && !bean1.isVideo) {
                        picList.add(bean1.getFinalPath());
                    }
                }
                // indexOf finds the tapped path in the filtered list; with duplicate paths it
                // opens at the first one.
                PhotoViewerActivity.start(getContext(), picList, picList.indexOf(getItem(position).getFinalPath()));
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AttachFileBean item) {
        ImageView imageview = holder.findView(R.id.imageview);
        LoadImageUitl.loadRoundCornerImage(item.getFinalPath(), imageview, R.color.common_bg);
        // The video marker is made invisible, not gone, for images.
        holder.setVisible(R.id.ivVideo, item.isVideo);
    }
}
