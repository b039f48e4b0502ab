/*
 * Data holder for one polling task: its level and task type, range text plus a list of
 * PollingTaskRange entries, a time window, form info, assigned users, status and counts, who
 * finished and checked it and when, creation and update stamps, and a finish flag with an
 * unpolling reason. Every setter returns this so a task can be filled in one chained expression,
 * and no setter checks or converts its value.
 */
package com.quanovex.kmairport.operations.pojo;

import java.io.Serializable;
import java.util.List;

public class PollingTask implements Serializable {
    /**
     * Primitive long, so an unset id reads as 0; the level, task type and creator ids behave the
     * same way.
     */
    private long id;
    private String platform;
    private long pollingLevelId;
    private String pollingLevelName;

    private long taskTypeId;
    private String taskTypeName;
    private String taskTypeValue;

    /**
     * pollingRange and taskRangeList are separate fields; setting one leaves the other as it was,
     * so they agree only if the caller sets both.
     */
    private String pollingRange;
    private List<PollingTaskRange> taskRangeList;
    /**
     * Boxed Long, null until set; the same holds for the done, check, create and update times and
     * the done and check user ids, so callers have to test for null before unboxing.
     */
    private Long beginTime;
    private Long endTime;
    private String formsInfo;
    private String managerUser;
    private String pollingUser;

    /**
     * Plain ints defaulting to 0; status is stored as given with no check against a set of allowed
     * values.
     */
    private int status;
    private int recordCount;
    private int problemCount;
    private String remark;

    /**
     * Done and check details are independent fields; nothing here requires doneTime before
     * checkTime or fills a name from an id.
     */
    private Long doneUserId;
    private String doneUserName;
    private Long doneTime;
    private Long checkUserId;
    private String checkUserName;
    private Long checkTime;

    private long creatorId;
    private String creator;
    private Long createTime;

    private Long updateTime;

    /**
     * Defaults to false and is not tied to status, so the two agree only if the caller sets both.
     */
    private boolean finish;
    /**
     * Free text, null until set; nothing here clears it when finish becomes true.
     */
    private String unPollingReason;

    public long getId() {
        return id;
    }

    public PollingTask setId(long id) {
        this.id = id;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public PollingTask setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public long getPollingLevelId() {
        return pollingLevelId;
    }

    public PollingTask setPollingLevelId(long pollingLevelId) {
        this.pollingLevelId = pollingLevelId;
        return this;
    }

    public String getPollingLevelName() {
        return pollingLevelName;
    }

    public PollingTask setPollingLevelName(String pollingLevelName) {
        this.pollingLevelName = pollingLevelName;
        return this;
    }

    public long getTaskTypeId() {
        return taskTypeId;
    }

    public PollingTask setTaskTypeId(long taskTypeId) {
        this.taskTypeId = taskTypeId;
        return this;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public PollingTask setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
        return this;
    }

    public String getTaskTypeValue() {
        return taskTypeValue;
    }

    public PollingTask setTaskTypeValue(String taskTypeValue) {
        this.taskTypeValue = taskTypeValue;
        return this;
    }

    public String getPollingRange() {
        return pollingRange;
    }

    public PollingTask setPollingRange(String pollingRange) {
        this.pollingRange = pollingRange;
        return this;
    }

    public List<PollingTaskRange> getTaskRangeList() {
        return taskRangeList;
    }

    /**
     * Stores the caller's list itself, so later adds or removes on that list show through
     * getTaskRangeList.
     */
    public PollingTask setTaskRangeList(List<PollingTaskRange> taskRangeList) {
        this.taskRangeList = taskRangeList;
        return this;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public PollingTask setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public Long getEndTime() {
        return endTime;
    }

    public PollingTask setEndTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getFormsInfo() {
        return formsInfo;
    }

    public PollingTask setFormsInfo(String formsInfo) {
        this.formsInfo = formsInfo;
        return this;
    }

    public String getManagerUser() {
        return managerUser;
    }

    public PollingTask setManagerUser(String managerUser) {
        this.managerUser = managerUser;
        return this;
    }

    public String getPollingUser() {
        return pollingUser;
    }

    public PollingTask setPollingUser(String pollingUser) {
        this.pollingUser = pollingUser;
        return this;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this, so new PollingTask().setId(5).setStatus(1) gives a task with id 5 and status
     * 1.
     */
    public PollingTask setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getRecordCount() {
        return recordCount;
    }

    /**
     * recordCount and problemCount are stored counts, not derived from any list held here.
     */
    public PollingTask setRecordCount(int recordCount) {
        this.recordCount = recordCount;
        return this;
    }

    public int getProblemCount() {
        return problemCount;
    }

    public PollingTask setProblemCount(int problemCount) {
        this.problemCount = problemCount;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public PollingTask setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public Long getDoneUserId() {
        return doneUserId;
    }

    public PollingTask setDoneUserId(Long doneUserId) {
        this.doneUserId = doneUserId;
        return this;
    }

    public String getDoneUserName() {
        return doneUserName;
    }

    public PollingTask setDoneUserName(String doneUserName) {
        this.doneUserName = doneUserName;
        return this;
    }

    public Long getDoneTime() {
        return doneTime;
    }

    public PollingTask setDoneTime(Long doneTime) {
        this.doneTime = doneTime;
        return this;
    }

    public Long getCheckUserId() {
        return checkUserId;
    }

    public PollingTask setCheckUserId(Long checkUserId) {
        this.checkUserId = checkUserId;
        return this;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public PollingTask setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
        return this;
    }

    public Long getCheckTime() {
        return checkTime;
    }

    public PollingTask setCheckTime(Long checkTime) {
        this.checkTime = checkTime;
        return this;
    }

    public long getCreatorId() {
        return creatorId;
    }

    /**
     * creatorId is a primitive long while the done and check user ids are Long, so only those two
     * can be null.
     */
    public PollingTask setCreatorId(long creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public String getCreator() {
        return creator;
    }

    public PollingTask setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public PollingTask setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public PollingTask setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /**
     * Named isFinish rather than getFinish, the JavaBeans form for a primitive boolean property
     * named finish.
     */
    public boolean isFinish() {
        return finish;
    }

    public PollingTask setFinish(boolean finish) {
        this.finish = finish;
        return this;
    }

    public String getUnPollingReason() {
        return unPollingReason;
    }

    public PollingTask setUnPollingReason(String unPollingReason) {
        this.unPollingReason = unPollingReason;
        return this;
    }
}
