/*
 * Carries the content of a push notification: a title, a summary, a map of extra string key/value
 * pairs, and an alert flag; setters return this for chaining.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.Map;

public class PushMessage implements Serializable {

    private String title;
    private String summary;
    /**
     * Stored by direct assignment, so getExtra returns the very map the caller passed in, and
     * later changes to it show through.
     */
    private Map<String, String> extra;
    /**
     * Starts true, so a message alerts unless setAlert(false) is called.
     */
    private boolean alert = true;

    public String getTitle() {
        return title;
    }

    public PushMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSummary() {
        return summary;
    }

    public PushMessage setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public PushMessage setExtra(Map<String, String> extra) {
        this.extra = extra;
        return this;
    }

    public boolean isAlert() {
        return alert;
    }

    public PushMessage setAlert(boolean alert) {
        this.alert = alert;
        return this;
    }
}
