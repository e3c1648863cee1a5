/*
 * Checks whether an electronic signature exists and uploads a new one, using one shared instance
 * as the response handler. saveSignature first uploads the signature content as a file and only
 * then posts the returned path. success maps the action through getLogicAction and reports the
 * SignatureBean, a bare completion, or for unsuccessful replies a message with code 3.
 */
package com.renlevio.transport.driver.logic;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.entity.SignatureBean;

import io.reactivex.rxjava3.functions.Consumer;

public class SignatureLogic extends BaseLogic<String> {

    /**
     * volatile makes the instance created inside the lock visible to threads that take the
     * unsynchronized first check.
     */
    private static volatile SignatureLogic mInstance = null;

    public static SignatureLogic getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (SignatureLogic.class) {
                if (mInstance == null) {
                    mInstance = new SignatureLogic();
                }
            }
        }

        return mInstance;
    }

    /**
     * 判断电子签名是否存在
     */
    public void isSignature(int action) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(action, UrlConstants.Signature.URL_IS_SIGNATURE, this, null);
    }

    /**
     * 上传电子签名
     */
    public void saveSignature(final int action, String reqContent) {
        // The post waits for the upload, and only the first uploaded file's path is sent as the
        // signature.
        new AppUploadManager().uploadFile(reqContent).subscribe(new Consumer<AttachFileBean[]>() {
            @Override
            public void accept(AttachFileBean[] fileBeans) throws Throwable {
                HttpParams params = new HttpParams();
                params.addParam("signature", fileBeans[0].path);
                HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(action, UrlConstants.Signature.URL_SAVE_SIGNATURE, params, SignatureLogic.this, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                // Upload errors reach the UI with code 3, like an unsuccessful server reply, and a
                // null throwable falls back to a fixed message.
                ObserverManager.getInstence().notifyUi(action, throwable == null ? "上传失败" : throwable.getMessage(), 3);
            }
        });
    }

    @Override
    protected void success(int requestCode, int action, String json, Object extra) {
        int methodWhat = getLogicAction(action);
        DataResponse<Object> dataResponse = GsonHelper.fromJson(json, new TypeToken<DataResponse<Object>>(){}.getType());
        // A successful reply whose action matches neither constant produces no notification.
        if (dataResponse != null && dataResponse.isSuccess()) {
            if (methodWhat == Actions.Signature.ACTION_IS_SIGNATURE) {
                // 处理电子签名结果
                DataResponse<SignatureBean> data = GsonHelper.fromJson(json, new TypeToken<DataResponse<SignatureBean>>(){}.getType());
                ObserverManager.getInstence().notifyUi(action, data == null ? null : data.getData(), 0);
            } else if (methodWhat == Actions.Signature.ACTION_SAVE_SIGNATURE) {
                // 上传电子签名
                ObserverManager.getInstence().notifyUi(action, null, 0);
            }
        } else {
            // Uses getError(json) when the body does not parse and the server's msg otherwise.
            ObserverManager.getInstence().notifyUi(action, dataResponse == null ? getError(json) : dataResponse.getMsg(), 3);
        }
    }
}
