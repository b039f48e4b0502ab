/*
 * Argument bundle for a map point picker, carrying an optional starting latitude and longitude, a
 * chosen MapPickPoint, a model string, two flags and a list of raw maps; every setter returns this
 * so calls can be chained.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class MapPickPointArg implements Serializable {
    /**
     * Boxed Double, so null means no starting coordinate was given, unlike the 0.0 a primitive
     * would default to.
     */
    private Double initLat;
    private Double initLon;
    private MapPickPoint point;

    private String model;

    /**
     * Boxed Boolean, null until set; a caller that unboxes getMultiple or getReadOnly straight
     * into an if gets a NullPointerException when it was never set.
     */
    private Boolean multiple;

    /**
     * Raw Map elements, so key and value types are unchecked at compile time.
     */
    private ArrayList<Map> pointList;

    private Boolean readOnly;

    public Double getInitLat() {
        return initLat;
    }

    public MapPickPointArg setInitLat(Double initLat) {
        this.initLat = initLat;
        return this;
    }

    public Double getInitLon() {
        return initLon;
    }

    public MapPickPointArg setInitLon(Double initLon) {
        this.initLon = initLon;
        return this;
    }

    public MapPickPoint getPoint() {
        return point;
    }

    public MapPickPointArg setPoint(MapPickPoint point) {
        this.point = point;
        return this;
    }

    public String getModel() {
        return model;
    }

    public MapPickPointArg setModel(String model) {
        this.model = model;
        return this;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public MapPickPointArg setMultiple(Boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public ArrayList<Map> getPointList() {
        return pointList;
    }

    public MapPickPointArg setPointList(ArrayList<Map> pointList) {
        this.pointList = pointList;
        return this;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public MapPickPointArg setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }
}
