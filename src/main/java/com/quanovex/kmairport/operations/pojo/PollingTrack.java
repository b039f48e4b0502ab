/*
 * Summary record of one polling track: track numbers, the user, begin and end times, speed and
 * altitude statistics, total length and time, counts of tracks, points and media, an update stamp,
 * and the lists of PollingTrackPoint and PollingCheckPoint it covers. The figures are plain stored
 * values that setters write as given; none is worked out from the lists, so they agree with the
 * lists only if the code filling this object makes them agree. Setters return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class PollingTrack implements Serializable {
    /**
     * Primitive long, 0 when unset; userId, the time fields and updateTime are also primitive, so
     * unlike PollingTask none of them can be null.
     */
    private long id;
    private String platform;

    private String trackNo; //追踪号
    private String trackTimeNo; //追踪时间号

    private long userId;
    private String userName;

    /**
     * Nothing here checks that endTime is not before beginTime; begin 4000 and end 1000 are stored
     * just as given.
     */
    private long beginTime;
    private long endTime;

    /**
     * Max, min and average speed are three separate doubles with no check that min is at most avg
     * and avg at most max, and they are not updated when trackPointList changes.
     */
    private double maxSpeed;
    private double minSpeed;
    private double avgSpeed;

    /**
     * Altitude statistics follow the same rule as speed: stored as given, 0.0 by default.
     */
    private double maxAltitude;
    private double minAltitude;
    private double avgAltitude;

    /**
     * Held as long, so only whole values fit; a fractional length has to be rounded by whoever
     * sets it.
     */
    private  long totalLength;
    private long totalTime;

    /**
     * Counts are ints defaulting to 0; setting a list of 12 track points leaves pointCount at
     * whatever it was, so it has to be set on its own.
     */
    private int trackCount;
    private int pointCount;
    private int imgCount;
    private int voiceCount;
    private int videoCount;

    private long updateTime;

    /**
     * Both lists are stored by reference and are null until set; each PollingCheckPoint also
     * carries its own trackNo and trackTimeNo, which nothing here matches against this track's
     * numbers.
     */
    private List<PollingTrackPoint> trackPointList;

    private List<PollingCheckPoint> checkPointList;

    public long getId() {
        return id;
    }

    public PollingTrack setId(long id) {
        this.id = id;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public PollingTrack setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getTrackNo() {
        return trackNo;
    }

    public PollingTrack setTrackNo(String trackNo) {
        this.trackNo = trackNo;
        return this;
    }

    public String getTrackTimeNo() {
        return trackTimeNo;
    }

    public PollingTrack setTrackTimeNo(String trackTimeNo) {
        this.trackTimeNo = trackTimeNo;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public PollingTrack setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public PollingTrack setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public PollingTrack setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public PollingTrack setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public PollingTrack setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        return this;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public PollingTrack setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
        return this;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public PollingTrack setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
        return this;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public PollingTrack setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
        return this;
    }

    public double getMinAltitude() {
        return minAltitude;
    }

    public PollingTrack setMinAltitude(double minAltitude) {
        this.minAltitude = minAltitude;
        return this;
    }

    public double getAvgAltitude() {
        return avgAltitude;
    }

    public PollingTrack setAvgAltitude(double avgAltitude) {
        this.avgAltitude = avgAltitude;
        return this;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public PollingTrack setTotalLength(long totalLength) {
        this.totalLength = totalLength;
        return this;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public PollingTrack setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public int getTrackCount() {
        return trackCount;
    }

    public PollingTrack setTrackCount(int trackCount) {
        this.trackCount = trackCount;
        return this;
    }

    public int getPointCount() {
        return pointCount;
    }

    public PollingTrack setPointCount(int pointCount) {
        this.pointCount = pointCount;
        return this;
    }

    public int getImgCount() {
        return imgCount;
    }

    public PollingTrack setImgCount(int imgCount) {
        this.imgCount = imgCount;
        return this;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public PollingTrack setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
        return this;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public PollingTrack setVideoCount(int videoCount) {
        this.videoCount = videoCount;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public PollingTrack setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public List<PollingTrackPoint> getTrackPointList() {
        return trackPointList;
    }

    public PollingTrack setTrackPointList(List<PollingTrackPoint> trackPointList) {
        this.trackPointList = trackPointList;
        return this;
    }

    public List<PollingCheckPoint> getCheckPointList() {
        return checkPointList;
    }

    public PollingTrack setCheckPointList(List<PollingCheckPoint> checkPointList) {
        this.checkPointList = checkPointList;
        return this;
    }
}
