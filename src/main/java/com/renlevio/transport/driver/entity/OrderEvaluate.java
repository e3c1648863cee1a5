/*
 * Holds one evaluation: a score, a comment, comma-separated image and video paths, and a list of
 * per-dimension entries. getFileList turns the two path strings into a single list of attachment
 * beans. It puts the images first and then the videos marked with isVideo. It builds the list once
 * and returns the same instance on every later call.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderEvaluate {
    private String id;
    private float score;
    private String comment;
    private String images;
    private String videos;
    private List<EvaluateDimensionsDTO> evaluateDimensions;

    /**
     * Stays null until getFileList first runs; after that it is the cached result.
     */
    private List<AttachFileBean> fileList = null;

    public List<AttachFileBean> getFileList() {
        // Returns the cached list, so calling setImages or setVideos after the first call does not
        // change what is returned.
        if (fileList != null) return fileList;
        fileList = new ArrayList<>();
        if (!StringUtil.isEmpty(images)) {
            for (String path : images.split(",")) {
                // Skips empty segments, so "a.jpg,,b.jpg" yields two files.
                if (!StringUtil.isEmpty(path)) {
                    AttachFileBean file = new AttachFileBean();
                    file.setPath(path);
                    fileList.add(file);
                }
            }
        }
        if (!StringUtil.isEmpty(videos)) {
            for (String path : videos.split(",")) {
                if (!StringUtil.isEmpty(path)) {
                    AttachFileBean file = new AttachFileBean();
                    // Marks video entries so they can be told apart from images in the combined
                    // list.
                    file.isVideo = true;
                    file.setPath(path);
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public float getScore() {
        return score;
    }
    public void setScore(float score) {
        this.score = score;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getImages() {
        return images;
    }
    public void setImages(String images) {
        this.images = images;
    }
    public String getVideos() {
        return videos;
    }
    public void setVideos(String videos) {
        this.videos = videos;
    }
    public List<EvaluateDimensionsDTO> getEvaluateDimensions() {
        return evaluateDimensions;
    }
    public void setEvaluateDimensions(List<EvaluateDimensionsDTO> evaluateDimensions) {
        this.evaluateDimensions = evaluateDimensions;
    }

    /**
     * Static nested type, so its instances hold no reference to an enclosing OrderEvaluate. Each
     * instance is one element of the evaluateDimensions list.
     */
    public static class EvaluateDimensionsDTO {
        private String id;
        private String evaluateId;
        private String dimensionCode;
        private String dimensionName;
        private String dimensionDesc;
        private String dimensionLabel;
        private String dimensionLabelCode;
        private int dimensionScore;

        private String createTime;
    }

}
