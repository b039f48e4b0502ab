/*
 * One range entry of a polling task, identified by its own id, a task id and a range id, with
 * name, value, type and code strings; setters return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class PollingTaskRange implements Serializable {
    /**
     * Primitive longs, so unset ids read as 0 and a range with taskId 0 cannot be told apart from
     * one never given a task.
     */
    private long id;
    private long taskId;

    private long rangeId;
    /**
     * The four strings are stored as given, null until set, with no check on their content or on
     * each other.
     */
    private String rangeName;
    private String rangeValue;
    private String rangeType;
    private String rangeCode;


    public long getId() {
        return id;
    }

    public PollingTaskRange setId(long id) {
        this.id = id;
        return this;
    }

    public long getTaskId() {
        return taskId;
    }

    public PollingTaskRange setTaskId(long taskId) {
        this.taskId = taskId;
        return this;
    }

    public long getRangeId() {
        return rangeId;
    }

    public PollingTaskRange setRangeId(long rangeId) {
        this.rangeId = rangeId;
        return this;
    }

    public String getRangeName() {
        return rangeName;
    }

    public PollingTaskRange setRangeName(String rangeName) {
        this.rangeName = rangeName;
        return this;
    }

    public String getRangeValue() {
        return rangeValue;
    }

    public PollingTaskRange setRangeValue(String rangeValue) {
        this.rangeValue = rangeValue;
        return this;
    }

    public String getRangeType() {
        return rangeType;
    }

    public PollingTaskRange setRangeType(String rangeType) {
        this.rangeType = rangeType;
        return this;
    }

    public String getRangeCode() {
        return rangeCode;
    }

    public PollingTaskRange setRangeCode(String rangeCode) {
        this.rangeCode = rangeCode;
        return this;
    }

}
