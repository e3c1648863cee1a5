/*
 * Carries one feedback record and its reply as five String fields with plain accessors; nothing is
 * parsed or checked.
 */
package com.renlevio.transport.driver.entity;

/**
 * One submitted feedback with the service's reply. feedbackImage holds comma-separated image urls.
 */
public class Feedback {

    private String feedbackType;
    private String content;
    /**
     * The time is kept as the raw string and is never parsed here.
     */
    private String createTime;
    private String replyContent;
    /**
     * Kept as a single string. Any splitting into separate urls is left to the caller, and this
     * class never validates it.
     */
    private String feedbackImage;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getFeedbackImage() {
        return feedbackImage;
    }

    public void setFeedbackImage(String feedbackImage) {
        this.feedbackImage = feedbackImage;
    }
}
