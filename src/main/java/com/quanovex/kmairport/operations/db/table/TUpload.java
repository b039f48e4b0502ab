/*
 * Holds a Resource together with a path and a path key as a serializable DBFlow model;
 * TUpload_Table stores it with pathId as the primary key.
 */
package com.quanovex.kmairport.operations.db.table;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.quanovex.kmairport.operations.pojo.Resource;

import java.io.Serializable;

public class TUpload extends BaseModel implements Serializable {
    /**
     * Persisted as text through ResourceConvert in TUpload_Table.
     */
    private Resource resource;
    /**
     * Serves as the table's primary key, so it identifies the row for update, delete and exists.
     */
    private String pathId;
    private String path;

    public String getPathId() {
        return pathId;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public TUpload setPathId(String pathId) {
        this.pathId = pathId;
        return this;
    }

    public String getPath() {
        return path;
    }

    public TUpload setPath(String path) {
        this.path = path;
        return this;
    }

    public Resource getResource() {
        return resource;
    }

    public TUpload setResource(Resource resource) {
        this.resource = resource;
        return this;
    }
}
