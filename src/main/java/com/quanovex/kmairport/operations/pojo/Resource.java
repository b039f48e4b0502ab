package com.quanovex.kmairport.operations.pojo;

/**
 * An uploaded file as the resource server answers it. A remote URL passed through is a Resource
 * with only its url set.
 */
public class Resource {
    private String name;
    private String mediaType;
    private String path;
    private String url;
    private long size;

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

    public long getSize() {
        return size;
    }
}
