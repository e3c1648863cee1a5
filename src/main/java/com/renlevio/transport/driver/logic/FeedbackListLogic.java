package com.renlevio.transport.driver.logic;

/**
 * The feedback history request under the name the history screen uses; the request and its
 * result (ACTIONS_FEEDBACK_LIST: DataResponse&lt;List&lt;Feedback&gt;&gt;) are SettingLogic's.
 */
public class FeedbackListLogic extends SettingLogic {

    /**
     * @param referId  the user whose feedback is listed
     * @param pageNum  1-based page
     * @param pageSize entries per page
     */
    public void requestFeedbackList(int action, String referId, String pageNum, String pageSize) {
        feedbackList(action, referId, pageNum, pageSize);
    }
}
