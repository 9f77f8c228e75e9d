package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 用户驾驶等级称号
 */
public class AppUserDriveEvoluationTitle implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5290318342157781204L;

	/** 称号id */
	private String titleId;
	/** 用户id */
	private String userId;
	/** 用户经验值 */
	private String userExperience;
	/** 创建时间 */
	private String createTime;
	/** 更新时间 */
	private String updateTime;

	/**
	 * @param titleId the titleId to set
	 */
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the userExperience
	 */
	public String getUserExperience() {
		return userExperience;
	}
	/**
	 * @param userExperience the userExperience to set
	 */
	public void setUserExperience(String userExperience) {
		this.userExperience = userExperience;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
