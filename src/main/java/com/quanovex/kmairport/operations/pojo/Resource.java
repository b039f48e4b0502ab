package com.quanovex.kmairport.operations.pojo;

/**
 * A file stored on the resource server, as its upload answers it. Kept in TUpload as JSON.
 */
public class Resource {
    private String name;
    private String mediaType;
    private String path;
    private String url;
    private Long size;

    public String getName() {
        return name;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public Resource setUrl(String url) {
        this.url = url;
        return this;
    }

    public Long getSize() {
        return size;
    }
}
