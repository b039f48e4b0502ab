/*
 * Describes a tower record: id, type, name, position, counts of device types, devices, spare types
 * and spares, and create and update times, plus a selected flag. It does not implement
 * Serializable, and all setters return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

public class Tower {

    /**
     * All data fields are boxed types, so any of them may be null when the source left them out;
     * callers that unbox a count or a coordinate must check for null first.
     */
    private Long id;
    private String type;
    private String name;
    private Double lat;
    private Double lon;
    /**
     * Four separate counters: number of device types versus total devices, and the same for
     * spares, e.g. 3 device types totalling 12 devices.
     */
    private Integer deviceTypeAmount;
    private Integer deviceAmount;
    private Integer spareTypeAmount;
    private Integer spareAmount;
    private Long createTime;
    private Long updateTime;

    /**
     * A plain primitive flag, separate from the data fields, that defaults to false and changes
     * only through setSelected.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public Tower setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public Long getId() {
        return id;
    }

    public Tower setId(Long id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public Tower setType(String type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public Tower setName(String name) {
        this.name = name;
        return this;
    }

    public Double getLat() {
        return lat;
    }

    public Tower setLat(Double lat) {
        this.lat = lat;
        return this;
    }

    public Double getLon() {
        return lon;
    }

    public Tower setLon(Double lon) {
        this.lon = lon;
        return this;
    }

    public Integer getDeviceTypeAmount() {
        return deviceTypeAmount;
    }

    public Tower setDeviceTypeAmount(Integer deviceTypeAmount) {
        this.deviceTypeAmount = deviceTypeAmount;
        return this;
    }

    public Integer getDeviceAmount() {
        return deviceAmount;
    }

    public Tower setDeviceAmount(Integer deviceAmount) {
        this.deviceAmount = deviceAmount;
        return this;
    }

    public Integer getSpareTypeAmount() {
        return spareTypeAmount;
    }

    public Tower setSpareTypeAmount(Integer spareTypeAmount) {
        this.spareTypeAmount = spareTypeAmount;
        return this;
    }

    public Integer getSpareAmount() {
        return spareAmount;
    }

    public Tower setSpareAmount(Integer spareAmount) {
        this.spareAmount = spareAmount;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Tower setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public Tower setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
