/*
 * One check point on a polling track: it repeats the track and track-time numbers, holds a
 * coordinate and an area list, and splits its PollingTrackPoint entries into a general list and
 * separate image, voice and video lists. Setters return this for chaining and store lists as
 * given, not copied.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class PollingCheckPoint implements Serializable {

    private String trackNo;
    private String trackTimeNo;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 rather than null and cannot be told
     * apart from a real 0.0 value.
     */
    private double lat;
    private double lon;
    private List<AreaInfo> areaList;

    /**
     * The four lists are independent: nothing here adds a point to imgPointList, voicePointList or
     * videoPointList when it goes into pointList, and each stays null until its own setter is
     * called.
     */
    private List<PollingTrackPoint> pointList;
    private List<PollingTrackPoint> imgPointList;
    private List<PollingTrackPoint> voicePointList;
    private List<PollingTrackPoint> videoPointList;

    public String getTrackNo() {
        return trackNo;
    }

    public PollingCheckPoint setTrackNo(String trackNo) {
        this.trackNo = trackNo;
        return this;
    }

    public String getTrackTimeNo() {
        return trackTimeNo;
    }

    public PollingCheckPoint setTrackTimeNo(String trackTimeNo) {
        this.trackTimeNo = trackTimeNo;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public PollingCheckPoint setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLon() {
        return lon;
    }

    public PollingCheckPoint setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public List<AreaInfo> getAreaList() {
        return areaList;
    }

    public PollingCheckPoint setAreaList(List<AreaInfo> areaList) {
        this.areaList = areaList;
        return this;
    }

    public List<PollingTrackPoint> getPointList() {
        return pointList;
    }

    public PollingCheckPoint setPointList(List<PollingTrackPoint> pointList) {
        this.pointList = pointList;
        return this;
    }

    public List<PollingTrackPoint> getImgPointList() {
        return imgPointList;
    }

    public PollingCheckPoint setImgPointList(List<PollingTrackPoint> imgPointList) {
        this.imgPointList = imgPointList;
        return this;
    }

    public List<PollingTrackPoint> getVoicePointList() {
        return voicePointList;
    }

    public PollingCheckPoint setVoicePointList(List<PollingTrackPoint> voicePointList) {
        this.voicePointList = voicePointList;
        return this;
    }

    public List<PollingTrackPoint> getVideoPointList() {
        return videoPointList;
    }

    public PollingCheckPoint setVideoPointList(List<PollingTrackPoint> videoPointList) {
        this.videoPointList = videoPointList;
        return this;
    }
}
