/*
 * Pairs one latitude/longitude point with two lists of AreaInfo, a main and an assisting
 * classification list, filled through chained setters.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class AreaPoi implements Serializable {
    /**
     * Primitive doubles default to 0.0, so an unset point reads as 0,0 rather than absent.
     */
    private double lat;
    private double lon;
    /**
     * Both lists stay null until set.
     */
    private List<AreaInfo> mainList; //主分类
    private List<AreaInfo> assistList; //辅助分类

    public double getLat() {
        return lat;
    }

    public AreaPoi setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public double getLon() {
        return lon;
    }

    public AreaPoi setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public List<AreaInfo> getMainList() {
        return mainList;
    }

    public AreaPoi setMainList(List<AreaInfo> mainList) {
        this.mainList = mainList;
        return this;
    }

    public List<AreaInfo> getAssistList() {
        return assistList;
    }

    public AreaPoi setAssistList(List<AreaInfo> assistList) {
        this.assistList = assistList;
        return this;
    }
}
