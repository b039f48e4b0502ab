/*
 * Holds the data of one polling-track point: a user id and name, track and track-time numbers, a
 * car number and type, polling and clear task ids, a type, content, a path, a url, a Location,
 * begin and end times and a platform string. It implements Serializable, and every setter returns
 * this. A point can therefore be filled in one chained expression and passed whole wherever a
 * Serializable is taken.
 */
package com.quanovex.kmairport.operations.db.pojo;

import com.quanovex.kmairport.operations.pojo.Location;

import java.io.Serializable;

public class PollingTrackPoint implements Serializable {

    /**
     * This is a primitive long, so an unset user id reads as 0 rather than null, unlike the boxed
     * task ids below.
     */
    private long userId;

    private String userName;

    private String trackNo;

    private String trackTimeNo;

    private String carNo;

    private String carType;

    /**
     * Boxed, like clearTaskId below, so a point tied to no task can keep null in either field.
     */
    private Long pollingTaskId;

    private Long clearTaskId;

    /**
     * Kept as a String, whereas the form holders keep their type as an Integer.
     */
    private String type;

    private String content;

    private String path;

    /**
     * Java serialization of a point succeeds only if the Location held here is null or is itself
     * serializable; otherwise writing the point throws NotSerializableException.
     */
    private Location location;

    /**
     * The begin and end times are boxed Long values that stay null until set, and no unit or
     * ordering between them is enforced here.
     */
    private Long beginTime;

    private Long endTime;

    private String url;

    private String platform;

    public String getPlatform() {
        return platform;
    }

    public PollingTrackPoint setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public PollingTrackPoint setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public PollingTrackPoint setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public PollingTrackPoint setTrackNo(String trackNo) {
        this.trackNo = trackNo;
        return this;
    }

    public String getTrackTimeNo() {
        return trackTimeNo;
    }

    public PollingTrackPoint setTrackTimeNo(String trackTimeNo) {
        this.trackTimeNo = trackTimeNo;
        return this;
    }

    public Long getPollingTaskId() {
        return pollingTaskId;
    }

    public PollingTrackPoint setPollingTaskId(Long pollingTaskId) {
        this.pollingTaskId = pollingTaskId;
        return this;
    }

    public Long getClearTaskId() {
        return clearTaskId;
    }

    public PollingTrackPoint setClearTaskId(Long clearTaskId) {
        this.clearTaskId = clearTaskId;
        return this;
    }

    public String getType() {
        return type;
    }

    public PollingTrackPoint setType(String type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public PollingTrackPoint setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPath() {
        return path;
    }

    public PollingTrackPoint setPath(String path) {
        this.path = path;
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public PollingTrackPoint setLocation(Location location) {
        this.location = location;
        return this;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public PollingTrackPoint setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public Long getEndTime() {
        return endTime;
    }

    public PollingTrackPoint setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public PollingTrackPoint setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getCarType() {
        return carType;
    }

    public PollingTrackPoint setCarType(String carType) {
        this.carType = carType;
        return this;
    }

    public String getCarNo() {
        return carNo;
    }

    public PollingTrackPoint setCarNo(String carNo) {
        this.carNo = carNo;
        return this;
    }
}
