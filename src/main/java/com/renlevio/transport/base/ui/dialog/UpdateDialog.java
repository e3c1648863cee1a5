/*
 * Shows a new version with its change log and manages the download and install of the package.
 * Update first starts a download into the app's download folder, while a flag blocks repeated
 * starts. After that the dialog follows notifications for the upgrade download action: progress
 * moves the bar, completion stores the file and opens the system installer, and failure offers a
 * retry. Once a downloaded file exists, further taps install it again instead of downloading. If
 * the installer cannot be opened, the download address goes to a browser.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.DownloadLogic;

import java.io.File;

/**
 * desc   : 版本升级对话框
 */
public final class UpdateDialog {

    /**
     * Shows the new version and its change log. "Update" downloads the package (progress shown
     * in the dialog) and hands it to the system installer; if the package cannot be handed over,
     * the download address is opened in a browser instead. A forced update has no close button
     * and cannot be cancelled.
     */
    public static final class Builder extends BaseBuilder<Builder> {

        /** Authority of {@link com.renlevio.transport.base.provider.UpgradeProvider}: package name + this */
        private static final String PROVIDER_SUFFIX = ".upgrade.provider";

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final View mCloseView;

        private String mDownloadUrl;
        private String mVersionName;
        /**
         * True from starting a download until a completion or failure notification arrives; while
         * it is set, Update taps are ignored.
         */
        private boolean mDownloading;
        /**
         * Set only when a completion notification carries a File; while it stays null, a later tap
         * downloads again.
         */
        private File mApkFile;

        public Builder(Context context) {
            super(context);
            setAnimStyle(BaseDialog.ANIM_IOS);
            setGravity(Gravity.CENTER);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.iv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.base_dialog_update;
        }

        public Builder setVersionName(String versionName) {
            mVersionName = versionName;
            mNameView.setText(versionName);
            return this;
        }

        public Builder setUpdateLog(String log) {
            mContentView.setText(log);
            mContentView.setVisibility(TextUtils.isEmpty(log) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        /**
         * A forced update hides the close button and blocks both back-button and outside-touch
         * cancelling, so the dialog can only be left through updating.
         */
        public Builder setForceUpdate(boolean force) {
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            setCanceledOnTouchOutside(!force);
            return this;
        }

        @Override
        public void initData() {
        }

        @Override
        protected int[] getObserverActions() {
            return new int[]{Actions.Common.ACTION_UPGRADE_DOWNLOAD};
        }

        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                dismiss();
            } else if (view == mUpdateView) {
                // isFile also covers a file removed since the download, which then falls through
                // to a new download.
                if (mApkFile != null && mApkFile.isFile()) {
                    install(mApkFile);
                } else if (!mDownloading) {
                    download();
                }
            }
        }

        private void download() {
            if (TextUtils.isEmpty(mDownloadUrl)) {
                return;
            }
            // getExternalFilesDir returns null when shared storage is not available, so the cache
            // directory is used instead.
            File folder = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (folder == null) {
                folder = getContext().getCacheDir();
            }
            // A version name of 2.1.0 gives upgrade_2.1.0.apk, and an empty name gives
            // upgrade_new.apk.
            String fileName = "upgrade_" + (TextUtils.isEmpty(mVersionName) ? "new" : mVersionName) + ".apk";
            mDownloading = true;
            mUpdateView.setText(R.string.update_dialog_downloading);
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
            new DownloadLogic().download(Actions.Common.ACTION_UPGRADE_DOWNLOAD, mDownloadUrl, folder.getAbsolutePath(), fileName);
        }

        @Override
        public void onReceiverNotify(int action, Object obj, int code) {
            // Notifications for other actions are ignored, so only this dialog's download can
            // change its state.
            if (action != Actions.Common.ACTION_UPGRADE_DOWNLOAD) {
                return;
            }
            switch (code) {
                // Code 5 moves the bar to the payload's value when the payload is a number.
                case 5:
                    if (obj instanceof Number) {
                        mProgressView.setProgress(((Number) obj).intValue());
                    }
                    break;
                // Code 0 clears the flag, fills the bar, relabels the button, and installs at once
                // when the payload is the downloaded File.
                case 0:
                    mDownloading = false;
                    mProgressView.setProgress(100);
                    mUpdateView.setText(R.string.update_dialog_install);
                    if (obj instanceof File) {
                        mApkFile = (File) obj;
                        install(mApkFile);
                    }
                    break;
                // Codes 3 and 4 clear the flag, hide the bar, and relabel the button so the next
                // tap retries.
                case 3:
                case 4:
                    mDownloading = false;
                    mProgressView.setVisibility(View.GONE);
                    mUpdateView.setText(R.string.update_dialog_retry);
                    ToastUtils.show(getString(R.string.update_dialog_failed));
                    break;
                default:
                    break;
            }
        }

        private void install(File apk) {
            Context context = getContext();
            try {
                // getUriForFile throws IllegalArgumentException when the file is outside the
                // provider's configured paths, and startActivity throws ActivityNotFoundException
                // when nothing handles the package type; both fall back to the browser.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, apk);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The read grant lets the installer open the content URI, and NEW_TASK allows
                // starting from a context that may not be an activity.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                openInBrowser();
            }
        }

        private void openInBrowser() {
            if (TextUtils.isEmpty(mDownloadUrl)) {
                ToastUtils.show(getString(R.string.update_dialog_failed));
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(getString(R.string.update_dialog_failed));
            }
        }
    }
}
