// Stand-in for the Qiniu cloud-storage SDK (com.qiniu.android): only what this app calls.
package com.qiniu.android.storage;

/**
 * Upload settings. Only the resume-record folder matters to the stand-in.
 */
public final class Configuration {
    final FileRecorder recorder;

    private Configuration(Builder builder) {
        recorder = builder.recorder;
    }

    public static class Builder {
        private FileRecorder recorder;

        public Builder useConcurrentResumeUpload(boolean concurrent) {
            return this;
        }

        public Builder connectTimeout(int seconds) {
            return this;
        }

        public Builder recorder(FileRecorder recorder) {
            this.recorder = recorder;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
