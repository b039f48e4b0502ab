/*
 * Describes one cleaning task: title and scope, start and end times, a leader, a status, total and
 * finished counts, the user on the record, a deletion marker, and create and update times. Setters
 * store their argument and return the task for chaining. No field is computed here, and the class
 * does not check that startTime precedes endTime or that finishCount stays within totalCount.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.Date;

public class ClearTask implements Serializable {
    private Long id;
    private String title;
    private String scope;
    /**
     * Date fields hold the object passed in, and getters return that same object, so mutating a
     * returned Date changes this task too.
     */
    private Date startTime;
    private Date endTime;
    /**
     * A String, while userId is a Long, so the two ids cannot be compared without conversion.
     */
    private String leaderUserId;
    private String leaderUserName;
    private Integer status;
    /**
     * Both counts are Integer and null until set. A progress ratio such as 3 of 8 must guard
     * against null and against a total of 0 before dividing.
     */
    private Integer totalCount;
    private Integer finishCount;
    private Long userId;
    private String userName;
    private Integer del;
    private Date createTime;
    /**
     * Changes only through setUpdateTime; changing other fields does not touch it.
     */
    private Date updateTime;

    public Long getId() {
        return id;
    }

    public ClearTask setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ClearTask setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getScope() {
        return scope;
    }

    public ClearTask setScope(String scope) {
        this.scope = scope;
        return this;
    }

    public Date getStartTime() {
        return startTime;
    }

    public ClearTask setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }

    public Date getEndTime() {
        return endTime;
    }

    public ClearTask setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getLeaderUserId() {
        return leaderUserId;
    }

    public ClearTask setLeaderUserId(String leaderUserId) {
        this.leaderUserId = leaderUserId;
        return this;
    }

    public String getLeaderUserName() {
        return leaderUserName;
    }

    public ClearTask setLeaderUserName(String leaderUserName) {
        this.leaderUserName = leaderUserName;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public ClearTask setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public ClearTask setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public Integer getFinishCount() {
        return finishCount;
    }

    public ClearTask setFinishCount(Integer finishCount) {
        this.finishCount = finishCount;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    public ClearTask setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ClearTask setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public Integer getDel() {
        return del;
    }

    public ClearTask setDel(Integer del) {
        this.del = del;
        return this;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public ClearTask setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public ClearTask setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }
}
