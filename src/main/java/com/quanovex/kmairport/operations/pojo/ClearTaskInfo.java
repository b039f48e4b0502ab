/*
 * Records one area inside a cleaning task: the task and area it belongs to, its status, how often
 * it was cleaned, who did it, and the area's shape as four corner points, a centre, a side length,
 * an area and a JSON point list. taskId links it to a ClearTask by id, but nothing here loads or
 * checks that task. All fields are boxed, so any value not yet set reads null. Setters return the
 * object for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

public class ClearTaskInfo {
    private Long id;
    private Long taskId;
    private Long areaId;
    private String areaName;
    private Integer status;
    /**
     * An Integer count that stays null until set, so incrementing it needs a null check first.
     */
    private Integer clearCount;
    private Long opUserId;
    private String opUserName;
    private Integer del;

    /**
     * Each corner and the centre are two independent fields. Nothing requires lat and lon to be
     * set together, so one can be null while the other is not.
     */
    private Double ltLat; //位置信息 左上拐点纬度
    private Double ltLon;

    private Double rtLat;  //位置信息 右上拐点纬度
    private Double rtLon;

    private Double lbLat; //位置信息 左下拐点纬度
    private Double lbLon;

    private Double rbLat; //位置信息 右下拐点纬度
    private Double rbLon;

    /**
     * Not derived from the four corners. For a square with corner latitudes 1.0 and 3.0, the
     * centre latitude 2.0 has to be supplied by the caller.
     */
    private Double cLat;  //位置信息 中心纬度
    private Double cLon;

    /**
     * side and area are set separately, and the class does no arithmetic between them. A square
     * with side 10.0 has area 100.0 here only if the caller sets both.
     */
    private Double side; //正方形边长
    private Double area; //正方形面积

    /**
     * Raw JSON text that the class neither parses nor compares with the corner fields.
     */
    private String pointJson;

    public Long getId() {
        return id;
    }

    public ClearTaskInfo setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getTaskId() {
        return taskId;
    }

    public ClearTaskInfo setTaskId(Long taskId) {
        this.taskId = taskId;
        return this;
    }

    public Long getAreaId() {
        return areaId;
    }

    public ClearTaskInfo setAreaId(Long areaId) {
        this.areaId = areaId;
        return this;
    }

    public String getAreaName() {
        return areaName;
    }

    public ClearTaskInfo setAreaName(String areaName) {
        this.areaName = areaName;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public ClearTaskInfo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Integer getClearCount() {
        return clearCount;
    }

    public ClearTaskInfo setClearCount(Integer clearCount) {
        this.clearCount = clearCount;
        return this;
    }

    public Long getOpUserId() {
        return opUserId;
    }

    public ClearTaskInfo setOpUserId(Long opUserId) {
        this.opUserId = opUserId;
        return this;
    }

    public String getOpUserName() {
        return opUserName;
    }

    public ClearTaskInfo setOpUserName(String opUserName) {
        this.opUserName = opUserName;
        return this;
    }

    public Integer getDel() {
        return del;
    }

    public ClearTaskInfo setDel(Integer del) {
        this.del = del;
        return this;
    }

    public Double getLtLat() {
        return ltLat;
    }

    public ClearTaskInfo setLtLat(Double ltLat) {
        this.ltLat = ltLat;
        return this;
    }

    public Double getLtLon() {
        return ltLon;
    }

    public ClearTaskInfo setLtLon(Double ltLon) {
        this.ltLon = ltLon;
        return this;
    }

    public Double getRtLat() {
        return rtLat;
    }

    public ClearTaskInfo setRtLat(Double rtLat) {
        this.rtLat = rtLat;
        return this;
    }

    public Double getRtLon() {
        return rtLon;
    }

    public ClearTaskInfo setRtLon(Double rtLon) {
        this.rtLon = rtLon;
        return this;
    }

    public Double getLbLat() {
        return lbLat;
    }

    public ClearTaskInfo setLbLat(Double lbLat) {
        this.lbLat = lbLat;
        return this;
    }

    public Double getLbLon() {
        return lbLon;
    }

    public ClearTaskInfo setLbLon(Double lbLon) {
        this.lbLon = lbLon;
        return this;
    }

    public Double getRbLat() {
        return rbLat;
    }

    public ClearTaskInfo setRbLat(Double rbLat) {
        this.rbLat = rbLat;
        return this;
    }

    public Double getRbLon() {
        return rbLon;
    }

    public ClearTaskInfo setRbLon(Double rbLon) {
        this.rbLon = rbLon;
        return this;
    }

    public Double getcLat() {
        return cLat;
    }

    public ClearTaskInfo setcLat(Double cLat) {
        this.cLat = cLat;
        return this;
    }

    public Double getcLon() {
        return cLon;
    }

    public ClearTaskInfo setcLon(Double cLon) {
        this.cLon = cLon;
        return this;
    }

    public Double getSide() {
        return side;
    }

    public ClearTaskInfo setSide(Double side) {
        this.side = side;
        return this;
    }

    public Double getArea() {
        return area;
    }

    public ClearTaskInfo setArea(Double area) {
        this.area = area;
        return this;
    }

    public String getPointJson() {
        return pointJson;
    }

    public ClearTaskInfo setPointJson(String pointJson) {
        this.pointJson = pointJson;
        return this;
    }
}
