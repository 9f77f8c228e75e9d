/*
 * Serializable bean for one maintenance plan: ids, a name, mileage and day settings, create and
 * update times and an on/off flag. Every field is a String, so any numeric or date use needs
 * parsing by the caller.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 保养计划
 *
 */
public class S4MaintenancePlan implements Serializable {

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized with this value.
	 */
	private static final long serialVersionUID = -8194760208444861590L;
	//保养计划Id
	private String mPlanId;
	//提醒Id
	private String mRemindId;
	//保养计划名称
	private String mPlanName;
	//按行驶里程接收提醒行驶里程
	private String byMileage;
	//自定义提醒行驶里程
	private String mMileage;
	//按时间提醒天数
	private String byTime;
	//自定义提醒天数
	private String mDay;
	//创建时间
	private String createTime;
	//提醒最后更新时间
	private String updateTime;
	//开启或关闭标志
	private String mStatus;
    
	/**
	 * Accessor names keep the field's lowercase m, for example getmPlanId. Code that maps
	 * properties by accessor name depends on this spelling, so renaming an accessor changes the
	 * property it exposes.
	 */
	public String getmPlanId() {
		return mPlanId;
	}
	public void setmPlanId(String mPlanId) {
		this.mPlanId = mPlanId;
	}
	public String getmRemindId() {
		return mRemindId;
	}
	public void setmRemindId(String mRemindId) {
		this.mRemindId = mRemindId;
	}
	public String getmPlanName() {
		return mPlanName;
	}
	public void setmPlanName(String mPlanName) {
		this.mPlanName = mPlanName;
	}
	/**
	 * Mileage stored as text; no parsing or range check happens here.
	 */
	public String getByMileage() {
		return byMileage;
	}
	public void setByMileage(String byMileage) {
		this.byMileage = byMileage;
	}
	public String getmMileage() {
		return mMileage;
	}
	public void setmMileage(String mMileage) {
		this.mMileage = mMileage;
	}
	/**
	 * Day count stored as text, unparsed.
	 */
	public String getByTime() {
		return byTime;
	}
	public void setByTime(String byTime) {
		this.byTime = byTime;
	}
	public String getmDay() {
		return mDay;
	}
	public void setmDay(String mDay) {
		this.mDay = mDay;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * The flag is a free String; the bean does not restrict it to any set of values.
	 */
	public String getmStatus() {
		return mStatus;
	}
	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}
}
