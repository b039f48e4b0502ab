/*
 * Holds one picked map point: a Location plus two lists of AreaInfo kept apart as main and assist
 * areas, set through chainable setters.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class MapPickPoint implements Serializable {
    private Location location;
    private List<AreaInfo> mainAreas;
    private List<AreaInfo> assistAreas;

    public Location getLocation() {
        return location;
    }

    public MapPickPoint setLocation(Location location) {
        this.location = location;
        return this;
    }

    public List<AreaInfo> getMainAreas() {
        return mainAreas;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show through getMainAreas;
     * null until set.
     */
    public MapPickPoint setMainAreas(List<AreaInfo> mainAreas) {
        this.mainAreas = mainAreas;
        return this;
    }

    public List<AreaInfo> getAssistAreas() {
        return assistAreas;
    }

    public MapPickPoint setAssistAreas(List<AreaInfo> assistAreas) {
        this.assistAreas = assistAreas;
        return this;
    }
}
