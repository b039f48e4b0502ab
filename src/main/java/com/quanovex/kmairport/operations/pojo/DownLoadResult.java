/*
 * Reports the outcome of a download: a success flag, the local file, an error message and the
 * Attachment it concerns. Instances come only from the nested Builder, because the constructor is
 * private. They have no setters, so their values are fixed once built.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.File;

public class DownLoadResult {

    private boolean success;
    private File file;
    private String error;
    private Attachment attachment;


    private DownLoadResult(boolean success, Attachment attachment, File file, String error) {
        this.success = success;
        this.file = file;
        this.error = error;
        this.attachment = attachment;
    }


    public boolean isSuccess() {
        return success;
    }

    public File getFile() {
        return file;
    }

    public String getError() {
        return error;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public static class Builder {
        private Attachment attachment;
        private File file;
        private String error;
        private boolean success;

        /**
         * Each call makes a new result from the Builder's current values. Unset fields give false
         * and null, so an empty Builder yields an unsuccessful result with no error text.
         */
        public DownLoadResult build() {
            return new DownLoadResult(success, attachment, file, error);
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setError(String error) {
            this.error = error;
            return this;
        }

        public Builder setAttachment(Attachment attachment) {
            this.attachment = attachment;
            return this;
        }

    }


}
