package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

/**
 * A file to download, as JavaScript hands it to downloadFile.
 */
public class Attachment implements Serializable {
    private String fileUrl;
    private String fileType;
    private String fileName;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }
}
