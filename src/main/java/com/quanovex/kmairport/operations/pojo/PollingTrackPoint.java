/*
 * Holds one recorded point of a patrol track: the task and time slot it belongs to, an event kind
 * with optional text and media link, a GPS fix (position, speed, accuracy, bearing, altitude, fix
 * time), the user, and the phone and app that produced it. Every setter returns the same instance,
 * so a point can be filled in one chained expression. The class is Serializable, so whole points
 * can be passed or stored as objects.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class PollingTrackPoint implements Serializable {

    /**
     * Primitive long, so an id that was never set reads as 0 rather than null.
     */
    private long id;

    private String trackNo;//任务编号
    private String trackTimeNo;//时段编号

    private String type;//轨迹类型 ：start-开始巡检 end--结束巡检 system--系统

    private String content;//内容
    private String url;//图片[视频]
    private String locationMode;//定位模式
    /**
     * Kept as a primitive even though its accessors use the boxed Long, so it is 0 until set.
     */
    private long locationTime;//定位时间毫秒数
    /**
     * Latitude and longitude default to 0.0 when never set, which is also a valid coordinate, so
     * an unset fix cannot be told apart from a real one at 0,0 by value alone.
     */
    private double lat;//纬度
    private double lon;//经度
    private double speed;//速度 m/s
    private double accuracy;//精度 m
    private double bearing;//方向 °
    private double altitude;//海拔 m

    /**
     * Primitive like id, so 0 stands for no user set.
     */
    private long userId;

    private String userName;

    private long createTime;


    private String appOs;// 手机系统名称 ios/android
    /**
     * Integer form of the version, kept apart from the display string in appVersionName; defaults
     * to 0 when unset.
     */
    private int appVersionCode;// APP版本号 10000
    private String appVersionName;// APP版本名称 1.0.0

    private String deviceBrand;//小米
    private String deviceModel; // 手机型号  MI 3C

    private String systemName; // 操作系统 android
    private String systemVersion;// 操作系统版本


    public long getId() {
        return id;
    }

    /**
     * Returns this so calls chain, e.g. new
     * PollingTrackPoint().setId(5).setLat(25.1).setLon(102.9); every setter in the class follows
     * the same pattern.
     */
    public PollingTrackPoint setId(long id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public PollingTrackPoint setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getLocationMode() {
        return locationMode;
    }

    public PollingTrackPoint setLocationMode(String locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    /**
     * Boxes the primitive field, so it never returns null; an unset time comes back as 0L.
     */
    public Long getLocationTime() {
        return locationTime;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException;
     * callers must supply a value.
     */
    public PollingTrackPoint setLocationTime(Long locationTime) {
        this.locationTime = locationTime;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public PollingTrackPoint setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLon() {
        return lon;
    }

    public PollingTrackPoint setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public PollingTrackPoint setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public PollingTrackPoint setAccuracy(double accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public double getBearing() {
        return bearing;
    }

    public PollingTrackPoint setBearing(double bearing) {
        this.bearing = bearing;
        return this;
    }

    public double getAltitude() {
        return altitude;
    }

    public PollingTrackPoint setAltitude(double altitude) {
        this.altitude = altitude;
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

    /**
     * Boxes the primitive field the same way as getLocationTime: never null, and 0L when unset.
     */
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * As with setLocationTime, a null argument fails on unboxing with NullPointerException.
     */
    public PollingTrackPoint setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getAppOs() {
        return appOs;
    }

    public PollingTrackPoint setAppOs(String appOs) {
        this.appOs = appOs;
        return this;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public PollingTrackPoint setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
        return this;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public PollingTrackPoint setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
        return this;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public PollingTrackPoint setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public PollingTrackPoint setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public String getSystemName() {
        return systemName;
    }

    public PollingTrackPoint setSystemName(String systemName) {
        this.systemName = systemName;
        return this;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public PollingTrackPoint setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        return this;
    }
}
