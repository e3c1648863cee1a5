// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android): only what this app calls.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * The cloud bucket can't be reached from here, so a put stores the file in a local bucket folder
 * (the recorder's folder, else the system temp folder) under its key; a missing key becomes the
 * file's SHA-1, as the cloud names files without a key by their hash.
 */
public final class UploadManager {
    private final File bucket;

    public UploadManager(Configuration configuration) {
        bucket = configuration.recorder != null ? configuration.recorder.directory
                : new File(System.getProperty("java.io.tmpdir"), "upload-bucket");
    }

    public ResponseInfo syncPut(String filePath, String key, String token, UploadOptions options) {
        if (token == null || token.isEmpty()) {
            return ResponseInfo.error("no upload token");
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return ResponseInfo.error("file not found: " + filePath);
        }
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] data;
            try (InputStream in = new FileInputStream(file)) {
                data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    read += in.read(data, read, data.length - read);
                }
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : sha1.digest(data)) {
                hash.append(String.format("%02x", b));
            }
            String name = key == null || key.isEmpty() ? hash.toString() : key;
            bucket.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(bucket, name))) {
                out.write(data);
            }
            return ResponseInfo.ok(new JSONObject().put("key", name).put("hash", hash.toString()));
        } catch (Exception e) {
            return ResponseInfo.error(String.valueOf(e.getMessage()));
        }
    }
}
