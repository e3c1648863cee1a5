/*
 * Uploads local files for AttachFileBean items through the Qiniu UploadManager and emits the beans
 * with their remote paths filled in. Every uploadFile overload funnels into the list version. That
 * version first fetches an upload token, then builds one upload Observable per bean and zips the
 * results into an array in input order. getToken stores the returned zone in preferences under
 * "qiniuHost", and each upload prefixes that host to the returned key, so the token request has to
 * finish before any path is built. All uploads share one lazily built UploadManager.
 */
package com.renlevio.transport.base.logic;

import android.text.TextUtils;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;

public class AppUploadManager extends BaseLogic<String> {
    private static UploadManager mUploadManager;

    /**
     * 支持单文件上传
     */
    public Observable<AttachFileBean[]> uploadFile(String localPath) {
        // A null or empty path becomes an empty list, so the result is an empty array and no token
        // is requested.
        if (StringUtil.isEmpty(localPath)) {
            return uploadFile(new ArrayList<>());
        } else {
            AttachFileBean bean = new AttachFileBean();
            bean.setLocalPath(localPath);
            List<AttachFileBean> list = new ArrayList<>(1);
            list.add(bean);
            return uploadFile(list);
        }
    }

    public Observable<AttachFileBean[]> uploadFile(AttachFileBean bean) {
        List<AttachFileBean> list = new ArrayList<>();
        // A null bean is left out, which gives the same empty-array result as an empty list.
        if (bean != null) {
            list.add(bean);
        }

        return uploadFile(list);
    }

    public Observable<AttachFileBean[]> uploadFile(List<AttachFileBean> attachFileList) {
        // When StringUtil.isListValidate rejects the list, this returns before getToken, on the
        // same io and main-thread schedulers as the upload path.
        if (!StringUtil.isListValidate(attachFileList)) {
            return Observable.just(new AttachFileBean[0])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return getToken().flatMap(token -> {
            Observable[] obs = new Observable[attachFileList.size()];
            for (int i = 0; i < attachFileList.size(); i++) {
                AttachFileBean bean = attachFileList.get(i);
                obs[i] = createUploadObservable(token, bean);
            }
            // delayErrors is true, so a failing upload does not cancel the others, and the error
            // is signalled after every source ends. The zipper casts results in array order, so
            // arr[i] matches attachFileList.get(i).
            return Observable.zipArray(new Function<Object[], AttachFileBean[]>() {
                @Override
                public AttachFileBean[] apply(Object[] objects) throws Throwable {
                    if (objects == null) {
                        return new AttachFileBean[0];
                    }

                    AttachFileBean[] arr = new AttachFileBean[objects.length];
                    for (int i = 0; i < objects.length; i++) {
                        arr[i] = (AttachFileBean) objects[i];
                    }
                    return arr;
                }
            }, true, 2, obs);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<AttachFileBean> createUploadObservable(String token, AttachFileBean bean) {
        // Each bean subscribes on its own new thread, so the uploads in one list run in parallel.
        return Observable.just(bean).map(bean1 -> {
            // Beans already uploaded, or without a local file, pass through unchanged.
            if (bean1.uploaded || TextUtils.isEmpty(bean1.localPath)) {
                return bean1;
            }

            // A bean that already has a remote path counts as uploaded, and the check below then
            // skips the upload because path is not empty.
            if (!StringUtil.isEmpty(bean1.getPath())) {
                bean1.uploaded = true;
            }

            if (!TextUtils.isEmpty(bean1.localPath) && TextUtils.isEmpty(bean1.path)) {
                // path is empty here, and the key stored below is read from the response rather
                // than taken from the bean.
                ResponseInfo responseInfo = getUploadManager()
                        .syncPut(bean1.localPath, bean1.path, token, null);
                if (responseInfo != null && responseInfo.isOK()) {
                    bean1.uploaded = true;
                } else {
                    bean1.uploaded = false;
                    Throwable throwable = new Throwable(responseInfo == null ? "上传失败" : responseInfo.error);
                    // Exceptions.propagate throws, so on failure the lines below are not reached
                    // and the error ends this bean's stream.
                    Exceptions.propagate(throwable);
                }
                AppLog.printD(GsonHelper.toJson(responseInfo));
                // Example: with a stored host "h/" and a response key "abc", path becomes "h/abc".
                // The second argument is the fallback host.
                bean1.path = SpUtils.getString("qiniuHost", "https://cdn.upload-host.example/") + responseInfo.response.optString("key");
            }
            return bean1;
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * synchronized so that concurrent upload threads build at most one manager.
     */
    private static synchronized UploadManager getUploadManager() {
        if (mUploadManager == null) {
            FileRecorder dir = null;
            try {
                // If the recorder cannot be created, the manager is still built, only without
                // resumable-upload records.
                dir = new FileRecorder(StorageUtil.getHttpCahce(BaseApplication.getMyAppContext()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Configuration.Builder buider = new Configuration.Builder()
                    .useConcurrentResumeUpload(true)
                    .connectTimeout(20);
            if (dir != null) {
                buider.recorder(dir);// 设置断点续传文件的保存目录
            }

            mUploadManager = new UploadManager(buider.build());
        }
        return mUploadManager;
    }

    /**
     * Required by BaseLogic. Uploads report through the returned Observables, not through this
     * callback.
     */
    @Override
    protected void success(int code, int action, String json, Object returnObject) {
    }

    private Observable<String> getToken() {
        return Observable.create(emitter -> {
            // Lets the HTTP layer reuse a token response up to one minute old, plus ten seconds of
            // staleness.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(1, TimeUnit.MINUTES)
                    .maxStale(10, TimeUnit.SECONDS)
                    .build();
            String json = OkHttpClientManager.getAsString(cacheControl, UrlConstants.Common.QINIU_TOKEN);
            String token = GsonHelper.getValue(json, "data", "upToken");
            if (TextUtils.isEmpty(token)) {
                // With no body the fixed message is used; otherwise getError picks the server's
                // text. The thrown error reaches subscribers through Observable.create.
                Throwable throwable = new Throwable(json == null ? "获取七牛token失败!!" : getError(json));
                Exceptions.propagate(throwable);
                emitter.onError(throwable);
            } else {
                String host = GsonHelper.getValue(json, "data", "zone");
                // A non-empty zone gets a trailing slash so the key can be appended directly. An
                // empty zone is stored as is.
                if (!TextUtils.isEmpty(host)) {
                    host += "/";
                }
                SpUtils.putString("qiniuHost", host);
                emitter.onNext(token);
                emitter.onComplete();
            }
        });
    }

}
