/*
 * Saves and deletes trucks through POST requests, and the save is preceded by a file upload.
 * addTruck gathers every chosen local licence and permit file plus all truck and other photos into
 * one upload. Only when AppUploadManager emits does it build the form and post it. An upload error
 * goes straight to the UI with status 3. Replies to both posts come back to this singleton's
 * success, which reports the server's message with status 0 or its error with status 3.
 */
package com.renlevio.transport.driver.logic;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding, editing and deleting a truck with any number of truck and other photos (UserLogic's
 * addTruck takes one of each). Both answer the server's message with status 0, or status 3 with
 * the error.
 */
public class UserRequest extends BaseLogic<String> {

    /**
     * volatile, so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile UserRequest mInstance;

    public static UserRequest getInstance() {
        if (mInstance == null) {
            synchronized (UserRequest.class) {
                if (mInstance == null) mInstance = new UserRequest();
            }
        }
        return mInstance;
    }

    private UserRequest() {
    }

    /**
     * Uploads the new files first, then posts the truck. A licence or permit path left empty keeps
     * the truck's current image; photos already uploaded are sent as they are.
     *
     * @param drivingLicensePath     local file of the licence front, or null
     * @param drivingLicenseBackPath local file of the licence back, or null
     * @param transportPath          local file of the road transport permit, or null
     * @param truckImages            the truck photos
     * @param otherImages            the other photos
     */
    public void addTruck(final int action, final TruckBean truck, String drivingLicensePath,
                         String drivingLicenseBackPath, String transportPath,
                         List<AttachFileBean> truckImages, List<AttachFileBean> otherImages) {
        // localFile gives null for a null or empty path. Each null here later means the truck's
        // existing value is sent instead.
        final AttachFileBean licenseFront = localFile(drivingLicensePath);
        final AttachFileBean licenseBack = localFile(drivingLicenseBackPath);
        final AttachFileBean transport = localFile(transportPath);
        // The lists are copied, so the caller can change its own lists during the upload without
        // changing what is uploaded and joined. The copy is shallow: the beans themselves are
        // shared.
        final List<AttachFileBean> truckList = truckImages == null ? new ArrayList<>() : new ArrayList<>(truckImages);
        final List<AttachFileBean> otherList = otherImages == null ? new ArrayList<>() : new ArrayList<>(otherImages);

        List<AttachFileBean> uploads = new ArrayList<>();
        // Null beans are left out, so only chosen files go into the upload. The order is front,
        // back, permit, then truck photos, then other photos.
        for (AttachFileBean bean : new AttachFileBean[]{licenseFront, licenseBack, transport}) {
            if (bean != null) {
                uploads.add(bean);
            }
        }
        uploads.addAll(truckList);
        uploads.addAll(otherList);

        // The form is built in the subscriber, after the upload, and it reads each path from the
        // same bean objects given to the upload, not from the emitted files value. On error, the
        // throwable's message is shown, or a fixed fallback text when there is none.
        new AppUploadManager().uploadFile(uploads).subscribe(files -> {
            HttpParams params = getCommonParams()
                    .addParam("plateNumber", truck.getPlateNumber())
                    .addParam("drivingLicenseMain", licenseFront == null ? truck.getDrivingLicenseMain() : licenseFront.getPath())
                    .addParam("drivingLicenseSecond", licenseBack == null ? truck.getDrivingLicenseSecond() : licenseBack.getPath())
                    .addParam("createdBy", SpUtils.getUserInfo().getId())
                    .addParam("employed", "" + truck.getEmployed())
                    .addParam("employedTo", truck.getEmployedTo())
                    .addParam("employedToName", truck.getEmployedToName())
                    .addParam("owner", truck.getOwner())
                    .addParam("truckRecord", truck.getTruckRecord())
                    .addParam("plateColor", truck.getPlateColor())
                    .addParam("plateColorId", truck.getPlateColorId())
                    .addParam("driverName", truck.getDriverName())
                    .addParam("copilotName", truck.getCopilotName())
                    .addParamNotNull("truckType", truck.getTruckType())
                    .addParamNotNull("transport", transport == null ? truck.getTransport() : transport.getPath())
                    .addParamNotNull("truckImage", joinPaths(truckList))
                    .addParamNotNull("otherImage", joinPaths(otherList));
            // The id is sent only when it is set and positive, so a truck with a null or zero id
            // is posted without one.
            if (truck.getId() != null && truck.getId() > 0) {
                params.addParam("id", String.valueOf(truck.getId()));
            }
            // This post is the only place the truck is saved, so a failed upload never reaches the
            // save endpoint.
            HttpHelper.getInstance(BaseApplication.getMyAppContext())
                    .doPost(action, UrlConstants.Truck.ADD_TRUCKS, params, UserRequest.this, null);
        }, throwable -> ObserverManager.getInstence().notifyUi(action,
                throwable == null || throwable.getMessage() == null ? "文件上传失败" : throwable.getMessage(), 3));
    }

    /**
     * Posts only the common parameters and the truck id. The reply goes through success, just like
     * addTruck's.
     */
    public void deleteTruck(int action, String truckId) {
        HttpParams params = getCommonParams().addParam("id", truckId);
        HttpHelper.getInstance(BaseApplication.getMyAppContext())
                .doPost(action, UrlConstants.Truck.DELETE_TRUCKS, params, this, null);
    }

    @Override
    protected void success(int code, int action, String json, Object extra) {
        int logicAction = getLogicAction(action);
        // Any other action that reaches this callback is ignored, and the UI is not notified.
        if (logicAction != Actions.User.ACTION_ADD_TRUCK && logicAction != Actions.User.ACTION_DELETE_TRUCK) {
            return;
        }
        DataResponse<Object> response = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>() {
        }.getType());
        // A null parse result is reported through getError with status 3, the same as an
        // unsuccessful envelope.
        if (response != null && response.isSuccess()) {
            ObserverManager.getInstence().notifyUi(action, getMsg(json), 0);
        } else {
            ObserverManager.getInstence().notifyUi(action, getError(json), 3);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one yields no bean.
     */
    private static AttachFileBean localFile(String path) {
        return TextUtils.isEmpty(path) ? null : new AttachFileBean(path);
    }

    /**
     * The uploaded addresses joined by commas, or null when there are none.
     */
    private static String joinPaths(List<AttachFileBean> files) {
        // Beans without a path are skipped, and commas go only between the kept paths. For
        // example, paths "a", empty and "b" give "a,b", and a list with no usable path gives null
        // rather than "".
        StringBuilder sb = new StringBuilder();
        for (AttachFileBean bean : files) {
            if (bean == null || TextUtils.isEmpty(bean.getPath())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(bean.getPath());
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
