/*
 * Groups ClearDuty rows under one group name in two separate lists, clearDutyList and data, which
 * chained setters store by reference.
 */
package com.quanovex.kmairport.operations.pojo;

import java.util.List;

public class DutyGroup {
	private String groupName;
	private List<ClearDuty> clearDutyList;
	/**
	 * Independent of clearDutyList; setting one leaves the other null or unchanged.
	 */
	private List<ClearDuty> data;

	public String getGroupName() {
		return groupName;
	}

	public DutyGroup setGroupName(String groupName) {
		this.groupName = groupName;
		return this;
	}

	public List<ClearDuty> getClearDutyList() {
		return clearDutyList;
	}

	public DutyGroup setClearDutyList(List<ClearDuty> clearDutyList) {
		this.clearDutyList = clearDutyList;
		return this;
	}

	public List<ClearDuty> getData() {
		return data;
	}

	public DutyGroup setData(List<ClearDuty> data) {
		this.data = data;
		return this;
	}
}
