/*
 * Maps a download key to a source url and a local path. TDownload_Table stores these three strings
 * with urlId as the primary key, so urlId identifies the row for update, delete and existence
 * checks; setters return the same object for chaining.
 */
package com.quanovex.kmairport.operations.db.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TDownload extends BaseModel implements Serializable {

    private String urlId;

    private String url;

    private String path;

    public String getUrlId() {
        return urlId;
    }

    public TDownload setUrlId(String urlId) {
        this.urlId = urlId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public TDownload setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getPath() {
        return path;
    }

    public TDownload setPath(String path) {
        this.path = path;
        return this;
    }
}
