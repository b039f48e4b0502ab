/*
 * Holds one track record: user, type, track and track time numbers, a PollingTrackPoint, an upload
 * flag, a creation time, optional polling and clear task ids, an error text and car details. Each
 * setter assigns its field and returns the same object, so a record can be built in one chained
 * expression.
 */
package com.quanovex.kmairport.operations.db.table;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.quanovex.kmairport.operations.db.pojo.PollingTrackPoint;

import java.util.Date;

public class TPollingTrack extends BaseModel {


    private long id;

    /**
     * Primitive, like id and type, so an unset value reads as 0.
     */
    private long userId;

    private int type;

    private String trackNo;

    private String trackTimeNo;

    /**
     * The setter keeps the given PollingTrackPoint reference rather than a copy.
     */
    private PollingTrackPoint point;

    /**
     * Written by setUpload and read by isUpload; it starts false on a new instance.
     */
    private boolean isUpload;

    /**
     * The setter stores the Date reference it is given, so later changes to that Date object show
     * through here.
     */
    private Date createTime;

    /**
     * Boxed Long, like clearTaskId, so an absent task id stays null and can be told apart from 0.
     */
    private Long pollingTaskId;

    private Long clearTaskId;

    private String error;


    private String carType;

    private String carNo;

    public long getId() {
        return id;
    }

    public TPollingTrack setId(long id) {
        this.id = id;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public TPollingTrack setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public int getType() {
        return type;
    }

    public TPollingTrack setType(int type) {
        this.type = type;
        return this;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public TPollingTrack setTrackNo(String trackNo) {
        this.trackNo = trackNo;
        return this;
    }

    public String getTrackTimeNo() {
        return trackTimeNo;
    }

    public TPollingTrack setTrackTimeNo(String trackTimeNo) {
        this.trackTimeNo = trackTimeNo;
        return this;
    }

    public PollingTrackPoint getPoint() {
        return point;
    }

    public TPollingTrack setPoint(PollingTrackPoint point) {
        this.point = point;
        return this;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public TPollingTrack setUpload(boolean upload) {
        isUpload = upload;
        return this;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public TPollingTrack setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public Long getPollingTaskId() {
        return pollingTaskId;
    }

    public TPollingTrack setPollingTaskId(Long pollingTaskId) {
        this.pollingTaskId = pollingTaskId;
        return this;
    }

    public Long getClearTaskId() {
        return clearTaskId;
    }

    public TPollingTrack setClearTaskId(Long clearTaskId) {
        this.clearTaskId = clearTaskId;
        return this;
    }

    public String getError() {
        return error;
    }

    public TPollingTrack setError(String error) {
        this.error = error;
        return this;
    }

    public String getCarType() {
        return carType;
    }

    public TPollingTrack setCarType(String carType) {
        this.carType = carType;
        return this;
    }

    public String getCarNo() {
        return carNo;
    }

    public TPollingTrack setCarNo(String carNo) {
        this.carNo = carNo;
        return this;
    }
}
