// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android): only what this app calls.
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

/**
 * A folder on this device; the stand-in keeps its uploaded files there.
 */
public final class FileRecorder {
    final File directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = new File(directory);
        if (!this.directory.isDirectory() && !this.directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
