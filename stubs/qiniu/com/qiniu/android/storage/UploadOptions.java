// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android): only what this app calls.
package com.qiniu.android.storage;

public final class UploadOptions {
}
