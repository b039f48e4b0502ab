/*
 * Identifies one polling track session by platform, user, track number and track-time number, and
 * can point at a clear task and a polling task by id; setters return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class PollingTrackInfo implements Serializable {
    private String platform;

    /**
     * Primitive long, so a missing user reads as 0, while the two task ids below are boxed and
     * read as null.
     */
    private long userId;
    private String userName;
    private String trackNo;
    private String trackTimeNo;

    /**
     * Either, both or neither task id may be set; nothing here requires exactly one of them.
     */
    private Long clearTaskId;
    private Long pollingTaskId;

    public String getPlatform() {
        return platform;
    }

    public PollingTrackInfo setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public PollingTrackInfo setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public PollingTrackInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public PollingTrackInfo setTrackNo(String trackNo) {
        this.trackNo = trackNo;
        return this;
    }

    public String getTrackTimeNo() {
        return trackTimeNo;
    }

    public PollingTrackInfo setTrackTimeNo(String trackTimeNo) {
        this.trackTimeNo = trackTimeNo;
        return this;
    }

    public Long getClearTaskId() {
        return clearTaskId;
    }

    public PollingTrackInfo setClearTaskId(Long clearTaskId) {
        this.clearTaskId = clearTaskId;
        return this;
    }

    public Long getPollingTaskId() {
        return pollingTaskId;
    }

    public PollingTrackInfo setPollingTaskId(Long pollingTaskId) {
        this.pollingTaskId = pollingTaskId;
        return this;
    }
}
