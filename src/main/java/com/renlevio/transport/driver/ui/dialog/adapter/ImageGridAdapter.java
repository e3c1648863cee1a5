package com.renlevio.transport.driver.ui.dialog.adapter;

import androidx.annotation.LayoutRes;

import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.bean.AttachFileBean;

import java.util.List;

/**
 * Photo grid with an add tile while below the limit: GridAttachFileAdapter under the names the
 * truck form uses. Picked media are kept as local files to upload; server images are added as
 * uploaded attachments.
 */
public class ImageGridAdapter extends GridAttachFileAdapter {

    /**
     * @param layoutId item layout with an ImageView "imageview" and a delete view "iv_del"
     * @param onAdd    called when the add tile is tapped
     */
    public ImageGridAdapter(@LayoutRes int layoutId, OnAddPicClickListener onAdd) {
        super(layoutId, onAdd);
    }

    public void setMaxCount(int maxCount) {
        setSelectMax(maxCount);
    }

    /**
     * Replaces the grid with the picked media.
     */
    public void setLocalMedia(List<LocalMedia> media) {
        setLocalMediaList(media);
    }

    /**
     * Appends the picked media.
     */
    public void addLocalMedia(List<LocalMedia> media) {
        addItem(media);
    }

    public void addAttachment(AttachFileBean bean) {
        addItem(bean);
    }

    /**
     * The grid's attachments in order (the live list).
     */
    public List<AttachFileBean> getAttachments() {
        return getDataList();
    }

    public int getAttachmentCount() {
        return getRealItemCount();
    }
}
