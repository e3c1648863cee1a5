/*
 * Downloads one file through HttpHelper and relays each download event to ObserverManager.notifyUi
 * under the caller's action. Besides the lifecycle statuses 1 to 4, it uses 0 for success and 5
 * for progress.
 */
package com.renlevio.transport.base.logic;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.HttpFileResponseListener;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.observer.ObserverManager;

import java.io.File;

public class DownloadLogic implements HttpFileResponseListener {
	public void download(int action, String url, String fileSdcardFolder, String fileName) {
		// The url is also passed as returnObject, which comes back in onSuccess.
		HttpHelper.getInstance(BaseApplication.getMyAppContext()).download(action, url,
				fileSdcardFolder, fileName, this, url);
	}

	@Override
	public void onStart(int actoin, String t) {
		ObserverManager.getInstence().notifyUi(actoin, t, 1);
	}

	@Override
	public void onFinish(int actoin) {
		ObserverManager.getInstence().notifyUi(actoin, null, 2);
	}

	@Override
	public void onFailure(int actoin, String data, Throwable error) {
		ObserverManager.getInstence().notifyUi(actoin, data, 3);
	}

	@Override
	public void noNetwork(int actoin) {
		ObserverManager.getInstence().notifyUi(actoin, "无法连接到网络", 4);
	}

	@Override
	public void onProgress(int actoin, long progress, long max) {
		// Progress is sent as an integer percent: 512 of 2048 bytes gives 25.
		ObserverManager.getInstence().notifyUi(actoin, (progress * 100) / max, 5);
	}

	@Override
	public void onSuccess(int actoin, File file, Object returnObject) {
		ObserverManager.getInstence().notifyUi(actoin, file, 0);
	}
}
