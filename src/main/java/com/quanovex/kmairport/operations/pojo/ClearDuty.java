/*
 * Records one cleaning-duty row: a group name, a post with its area data as a JSON string, the
 * person and mobile on that post, a status, the user linked to the row and a deletion marker.
 * DutyGroup keeps lists of these, and Cleaners repeats its post fields. Every field is a boxed
 * type, so any value never set reads null rather than 0.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class ClearDuty implements Serializable {
    private Long id;
    private String groupName;
    private Long postId;
    private String postName;
    /**
     * Kept as raw text; the class neither parses nor checks it, so callers decode the JSON
     * themselves.
     */
    private String postAreaJson;
    private String postUser;
    private String postMobile;
    private Integer status;
    /**
     * userId and userName are stored apart from postUser; nothing ties the two together.
     */
    private Long userId;
    private String userName;
    /**
     * An Integer flag whose values are not defined here; a null del is distinct from 0.
     */
    private Integer del;

    public Long getId() {
        return id;
    }

    public ClearDuty setId(Long id) {
        this.id = id;
        return this;
    }

    public String getGroupName() {
        return groupName;
    }

    public ClearDuty setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public Long getPostId() {
        return postId;
    }

    public ClearDuty setPostId(Long postId) {
        this.postId = postId;
        return this;
    }

    public String getPostName() {
        return postName;
    }

    public ClearDuty setPostName(String postName) {
        this.postName = postName;
        return this;
    }

    public String getPostAreaJson() {
        return postAreaJson;
    }

    public ClearDuty setPostAreaJson(String postAreaJson) {
        this.postAreaJson = postAreaJson;
        return this;
    }

    public String getPostUser() {
        return postUser;
    }

    public ClearDuty setPostUser(String postUser) {
        this.postUser = postUser;
        return this;
    }

    public String getPostMobile() {
        return postMobile;
    }

    public ClearDuty setPostMobile(String postMobile) {
        this.postMobile = postMobile;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public ClearDuty setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    public ClearDuty setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ClearDuty setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public Integer getDel() {
        return del;
    }

    public ClearDuty setDel(Integer del) {
        this.del = del;
        return this;
    }
}
