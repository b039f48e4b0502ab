/*
 * Holds values for track uploads. BatAddTrack wraps a list of PointUpload entries so several
 * points travel together, PointUpload carries one point with its task, vehicle, user, timing and
 * Location data, and TrackInfo names a track by its number and task ids. Every setter stores its
 * argument and returns the same instance, so objects are built by chained calls. All fields are
 * object references, so anything never set stays null.
 */
package com.quanovex.kmairport.operations.http.args;

import com.quanovex.kmairport.operations.pojo.Location;

import java.util.List;

public class PollingArg {

    public static class BatAddTrack {
        /**
         * The setter keeps the caller's list reference itself, so later changes the caller makes
         * to that list show up here, and the other way round.
         */
        private List<PointUpload> trackPointList;

        public List<PointUpload> getTrackPointList() {
            return trackPointList;
        }

        /**
         * A null or empty list is stored as given, since no size or content check happens before
         * assignment.
         */
        public BatAddTrack setTrackPointList(List<PointUpload> trackPointList) {
            this.trackPointList = trackPointList;
            return this;
        }
    }

    /**
     * Holds both pollingTaskId and clearTaskId, and nothing here requires exactly one of them or
     * checks that either is set.
     */
    public static class PointUpload {
        private Long pollingTaskId;    //轮巡任务id
        private Long clearTaskId;      //清扫 任务id
        private String carType;        //车类型
        private String carNo;          //车牌号
        private String trackNo;        //轨迹编号
        private String trackTimeNo;    //轨迹时间编号
        private String type;           //类型
        private String content;        //内容
        private String url;            //URL
        /**
         * Same pojo Location type that both location adapters build, so a fix delivered to a
         * LocationListener can be attached here directly.
         */
        private Location location;     //位置
        private Long userId;           //用户ID
        private String userName;       //用户名称
        private String platform;       //设备平台
        /**
         * Boxed Long, so an unset time stays null; no unit is fixed and no ordering against
         * endTime is checked here.
         */
        private Long beginTime;        //开始时间

        private Long endTime;         //结束时间
        /**
         * Read and written only through its own accessor pair, and nothing here derives it from
         * the other fields.
         */
        private Long localPointId;    //本地点ID

        public Long getPollingTaskId() {
            return pollingTaskId;
        }

        public PointUpload setPollingTaskId(Long pollingTaskId) {
            this.pollingTaskId = pollingTaskId;
            return this;
        }

        public Long getClearTaskId() {
            return clearTaskId;
        }

        public PointUpload setClearTaskId(Long clearTaskId) {
            this.clearTaskId = clearTaskId;
            return this;
        }

        public String getCarType() {
            return carType;
        }

        public PointUpload setCarType(String carType) {
            this.carType = carType;
            return this;
        }

        public String getCarNo() {
            return carNo;
        }

        public PointUpload setCarNo(String carNo) {
            this.carNo = carNo;
            return this;
        }

        public String getTrackNo() {
            return trackNo;
        }

        public PointUpload setTrackNo(String trackNo) {
            this.trackNo = trackNo;
            return this;
        }

        public String getTrackTimeNo() {
            return trackTimeNo;
        }

        public PointUpload setTrackTimeNo(String trackTimeNo) {
            this.trackTimeNo = trackTimeNo;
            return this;
        }

        public String getType() {
            return type;
        }

        public PointUpload setType(String type) {
            this.type = type;
            return this;
        }

        public String getContent() {
            return content;
        }

        public PointUpload setContent(String content) {
            this.content = content;
            return this;
        }

        public String getUrl() {
            return url;
        }

        public PointUpload setUrl(String url) {
            this.url = url;
            return this;
        }

        public Location getLocation() {
            return location;
        }

        /**
         * Stores the given Location reference without copying it.
         */
        public PointUpload setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Long getUserId() {
            return userId;
        }

        public PointUpload setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public String getUserName() {
            return userName;
        }

        public PointUpload setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public String getPlatform() {
            return platform;
        }

        public PointUpload setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Long getBeginTime() {
            return beginTime;
        }

        public PointUpload setBeginTime(Long beginTime) {
            this.beginTime = beginTime;
            return this;
        }

        public Long getEndTime() {
            return endTime;
        }

        public PointUpload setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Long getLocalPointId() {
            return localPointId;
        }

        public PointUpload setLocalPointId(Long localPointId) {
            this.localPointId = localPointId;
            return this;
        }
    }


    /**
     * Uses the same field names as PointUpload for trackNo and both task ids, so values can be
     * moved across by matching getter and setter pairs.
     */
    public static class TrackInfo {
        private Long pollingTaskId;    //轮巡任务id
        private String trackNo;      //轨迹编号
        private Long clearTaskId;      //清扫 任务id

        public String getTrackNo() {
            return trackNo;
        }

        public TrackInfo setTrackNo(String trackNo) {
            this.trackNo = trackNo;
            return this;
        }

        public Long getPollingTaskId() {
            return pollingTaskId;
        }

        public TrackInfo setPollingTaskId(Long pollingTaskId) {
            this.pollingTaskId = pollingTaskId;
            return this;
        }

        public Long getClearTaskId() {
            return clearTaskId;
        }

        public TrackInfo setClearTaskId(Long clearTaskId) {
            this.clearTaskId = clearTaskId;
            return this;
        }
    }
}
