/*
 * Builds the GET requests of the share activity screens and turns their replies into objects for
 * the UI. Each request method passes the caller's action and this singleton as the HTTP callback,
 * so every reply comes back through success. success first checks the common envelope, then parses
 * the data in the type the action expects and hands it to ObserverManager with status 0. Two of
 * the requests read the signed-in user's id from SpUtils, so they need stored user info.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.ActivityInviteMember;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.entity.ShareVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the share activity screens: the activity, the user's share link, the members the
 * user invited and the share-guide videos. Same endpoints as ActivityLogic; results go to the UI
 * as ActivityBean, ShareUrl, List&lt;ActivityInviteMember&gt; and List&lt;ShareVideo&gt;.
 */
public class DriverLogic extends BaseLogic<String> {

    /** Invited members asked for at once: the share screen lists them all. */
    private static final int INVITED_PAGE_SIZE = 100;

    /**
     * volatile, so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile DriverLogic mInstance;

    /**
     * Double-checked locking. The unsynchronised first test keeps later calls lock-free. The
     * second test inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static DriverLogic getInstance() {
        if (mInstance == null) {
            synchronized (DriverLogic.class) {
                if (mInstance == null) mInstance = new DriverLogic();
            }
        }
        return mInstance;
    }

    private DriverLogic() {
    }

    /**
     * The running share activity of drivers.
     */
    public void requestActivityDetail(int action) {
        // The parameters are appended to the URL as a query string, not passed to doGet
        // separately.
        HttpParams params = new HttpParams().addParam("userType", "2").addParam("activityType", "share");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.ACTIVITY_DETAIL + params.getParamString(), this, null);
    }

    /**
     * The signed-in user's share link for the activity.
     */
    public void requestShareUrl(int action, String activityId) {
        // joinId is the stored user's id, so this needs a signed-in user to be set.
        HttpParams params = new HttpParams()
                .addParam("activityId", activityId)
                .addParam("joinType", "2")
                .addParam("joinId", SpUtils.getUserInfo().getId());
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.ACTIVITY_SHARE_URL + params.getParamString(), this, null);
    }

    /**
     * The members the signed-in user invited to the activity (first page).
     */
    public void requestInvitedMembers(int action, int activityId) {
        // Only the first page of up to 100 members is asked for, so any members beyond that are
        // not fetched by this method.
        HttpParams params = new HttpParams()
                .addParam("id", SpUtils.getUserInfo().getId())
                .addParam("activityId", String.valueOf(activityId))
                .addParam("pageSize", String.valueOf(INVITED_PAGE_SIZE))
                .addParam("pageNumber", "1");
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Activity.INVITED_MEMBER + params.getParamString(), this, null);
    }

    /**
     * The share-guide videos.
     */
    public void requestVideoList(int action) {
        // No parameters are sent, so the URL is used as it is.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Dict.SHARE_VIDEO, this, null);
    }

    /**
     * A reply whose envelope is not a success goes out with status 3 and the server's message.
     */
    @Override
    protected void success(int code, int action, String json, Object extra) {
        // act only picks the branch below. The UI is always notified with the original action, so
        // the caller gets back its own value.
        int act = getLogicAction(action);
        // Parsed once as DataResponse<Object> only to test the envelope, so a failed reply is
        // reported before any typed parsing. A null result counts as failure too.
        DataResponse<Object> response = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>() {
        }.getType());
        if (response == null || !response.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, getError(json), 3);
            return;
        }
        // A successful reply whose action matches none of the four branches is dropped, and the UI
        // is not notified.
        if (act == Actions.Activity.ACTION_DETAIL) {
            DataResponse<ActivityBean> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<ActivityBean>>() {
            }.getType());
            // data may be null here, so the UI can receive null with status 0 and must handle
            // that.
            ObserverManager.getInstence().notifyUi(action, data == null ? null : data.getData(), 0);
        } else if (act == Actions.Activity.ACTION_SHARE_URL) {
            DataResponse<ShareUrl> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<ShareUrl>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, data == null ? null : data.getData(), 0);
        } else if (act == Actions.Activity.ACTION_INVITED_MEMBER) {
            DataResponse<InviteMemberDataResponse> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<InviteMemberDataResponse>>() {
            }.getType());
            // Unlike the other branches, this one always sends a list. It is empty when any level
            // from data down to the page list is missing, and it is never null.
            List<ActivityInviteMember> members = new ArrayList<>();
            if (data != null && data.getData() != null && data.getData().getPageInfoList() != null
                    && data.getData().getPageInfoList().getList() != null) {
                members.addAll(data.getData().getPageInfoList().getList());
            }
            ObserverManager.getInstence().notifyUi(action, members, 0);
        } else if (act == Actions.Activity.SHARE_VIDEO) {
            // The data here is a JSON list, hence DataListResponse instead of DataResponse.
            DataListResponse<ShareVideo> data = GsonHelper.fromJson(json, new TypeToken<DataListResponse<ShareVideo>>() {
            }.getType());
            ObserverManager.getInstence().notifyUi(action, data == null ? null : data.getData(), 0);
        }
    }
}
