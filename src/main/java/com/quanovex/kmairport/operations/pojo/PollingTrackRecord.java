/*
 * Pairs a patrol track with its task so both travel as one Serializable value; the setters return
 * this for chaining, and either part may be left null.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class PollingTrackRecord implements Serializable {

    private PollingTrack track;
    private PollingTask task;

    public PollingTrack getTrack() {
        return track;
    }

    public PollingTrackRecord setTrack(PollingTrack track) {
        this.track = track;
        return this;
    }

    public PollingTask getTask() {
        return task;
    }

    public PollingTrackRecord setTask(PollingTask task) {
        this.task = task;
        return this;
    }
}
