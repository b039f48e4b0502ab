/*
 * Holds one clear-check row: task, check area and post ids with their names, a post user and post
 * number, a note, image urls, a result text, an upload flag and an error text. It extends the
 * library's BaseModel. TClearCheck_Table maps each field to a column of the same name, writes the
 * values through these getters and reads rows back through these setters.
 */
package com.quanovex.kmairport.operations.db.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TClearCheck extends BaseModel {

    /**
     * Auto-incremented primary key that stays 0 until the row is inserted, and
     * TClearCheck_Table.exists treats any id of 0 or less as not yet stored.
     */
    private long id;

    private Long taskId;

    private String taskName;

    private Long checkAreaId;

    private String checkAreaName;

    private Long postId;

    private String postName;

    private String postUser;

    private Integer post;

    private String note;

    private String imgUrls;

    private String result;

    /**
     * Stored as an INTEGER holding 0 or 1, and a NULL or missing column is read back as false.
     */
    private boolean isUpload;

    private String error;

    public long getId() {
        return id;
    }

    public TClearCheck setId(long id) {
        this.id = id;
        return this;
    }

    public Long getTaskId() {
        return taskId;
    }

    public TClearCheck setTaskId(Long taskId) {
        this.taskId = taskId;
        return this;
    }

    public String getTaskName() {
        return taskName;
    }

    public TClearCheck setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public Long getCheckAreaId() {
        return checkAreaId;
    }

    public TClearCheck setCheckAreaId(Long checkAreaId) {
        this.checkAreaId = checkAreaId;
        return this;
    }

    public String getCheckAreaName() {
        return checkAreaName;
    }

    public TClearCheck setCheckAreaName(String checkAreaName) {
        this.checkAreaName = checkAreaName;
        return this;
    }

    public Long getPostId() {
        return postId;
    }

    public TClearCheck setPostId(Long postId) {
        this.postId = postId;
        return this;
    }

    public String getPostName() {
        return postName;
    }

    public TClearCheck setPostName(String postName) {
        this.postName = postName;
        return this;
    }

    public String getPostUser() {
        return postUser;
    }

    public TClearCheck setPostUser(String postUser) {
        this.postUser = postUser;
        return this;
    }

    public Integer getPost() {
        return post;
    }

    public TClearCheck setPost(Integer post) {
        this.post = post;
        return this;
    }

    public String getNote() {
        return note;
    }

    public TClearCheck setNote(String note) {
        this.note = note;
        return this;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public TClearCheck setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
        return this;
    }

    public String getResult() {
        return result;
    }

    public TClearCheck setResult(String result) {
        this.result = result;
        return this;
    }

    public boolean isUpload() {
        return isUpload;
    }

    /**
     * TClearCheck_Table calls this setter together with isUpload() for this field, so renaming
     * either one breaks that adapter.
     */
    public TClearCheck setUpload(boolean upload) {
        isUpload = upload;
        return this;
    }

    public String getError() {
        return error;
    }

    public TClearCheck setError(String error) {
        this.error = error;
        return this;
    }
}
