/*
 * Holds service page configuration: a set id, two text blocks and a list of banner pictures. Each
 * picture is described by the nested BannerItem, with its id, image path, link target, type and
 * remark. Both classes are plain beans that store and return values as given.
 */
package com.renlevio.transport.driver.service.entity;

import java.util.List;

public class ServiceConfig {

    private int setId;//set_id
    private String indexDetailsText;//首页详情
    private String positionDetailsText;//面板底部
    /**
     * Null until set.
     */
    private List<BannerItem> driverRecruitPictureList;//顶部banner图

    public int getSetId() {
        return setId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public String getIndexDetailsText() {
        return indexDetailsText;
    }

    public void setIndexDetailsText(String indexDetailsText) {
        this.indexDetailsText = indexDetailsText;
    }

    public String getPositionDetailsText() {
        return positionDetailsText;
    }

    public void setPositionDetailsText(String positionDetailsText) {
        this.positionDetailsText = positionDetailsText;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public List<BannerItem> getDriverRecruitPictureList() {
        return driverRecruitPictureList;
    }

    public void setDriverRecruitPictureList(List<BannerItem> driverRecruitPictureList) {
        this.driverRecruitPictureList = driverRecruitPictureList;
    }

    /**
     * Static nested class, so items can be created and filled without an enclosing ServiceConfig
     * instance.
     */
    public static class BannerItem{
        private int pictureId;//图片id
        private String picturePath;//图片链接
        private String pictureLink;//跳转链接
        private String pictureType;//图片类型：车主招聘
        private String pictureRemark;//图片备注

        public int getPictureId() {
            return pictureId;
        }

        public void setPictureId(int pictureId) {
            this.pictureId = pictureId;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getPictureLink() {
            return pictureLink;
        }

        public void setPictureLink(String pictureLink) {
            this.pictureLink = pictureLink;
        }

        public String getPictureType() {
            return pictureType;
        }

        public void setPictureType(String pictureType) {
            this.pictureType = pictureType;
        }

        public String getPictureRemark() {
            return pictureRemark;
        }

        public void setPictureRemark(String pictureRemark) {
            this.pictureRemark = pictureRemark;
        }
    }
}
