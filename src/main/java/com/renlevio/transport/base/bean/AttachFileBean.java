package com.renlevio.transport.base.bean;

import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.utils.AndroidUtil;

/**
 * A file to show or upload. localPath is the file on the device, path its uploaded url.
 * AppUploadManager uploads a bean that has a localPath and no path, then sets path and uploaded.
 */
public class AttachFileBean {

    public String path;// 上传后的地址
    public String localPath;// 本地文件路径
    public boolean uploaded;// 是否已上传
    public boolean isVideo;

    public AttachFileBean() {
    }

    /**
     * @param localPath a file on the device, still to be uploaded
     */
    public AttachFileBean(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Takes the media's usable file path (see AndroidUtil.getPathFromMedia) as the local path and
     * marks videos by their mime type.
     */
    public static AttachFileBean parseFromLocalMedia(LocalMedia media) {
        AttachFileBean bean = new AttachFileBean();
        if (media != null) {
            bean.localPath = AndroidUtil.getPathFromMedia(media);
            bean.isVideo = PictureMimeType.isHasVideo(media.getMimeType());
        }
        return bean;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * For display: the uploaded url when there is one, otherwise the local file.
     */
    public String getFinalPath() {
        return TextUtils.isEmpty(path) ? localPath : path;
    }
}
