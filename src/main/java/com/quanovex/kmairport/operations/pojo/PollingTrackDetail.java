/*
 * Pairs one PollingTrack with one PollingTask; both are null until set, are stored as given rather
 * than copied, and the setters return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;

public class PollingTrackDetail implements Serializable {
    private PollingTrack track;
    private PollingTask task;

    public PollingTrack getTrack() {
        return track;
    }

    public PollingTrackDetail setTrack(PollingTrack track) {
        this.track = track;
        return this;
    }

    public PollingTask getTask() {
        return task;
    }

    public PollingTrackDetail setTask(PollingTask task) {
        this.task = task;
        return this;
    }
}
