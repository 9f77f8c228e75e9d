package com.ym.ecpark.model;

import java.io.Serializable;

/** 
 * 用户登录返回实体
 */
public class LoginUserInfo implements Serializable {

	/** 
	 * serialVersionUID
	 */
	
	private static final long serialVersionUID = -236545926527908222L;
	
	/** 终端ID*/
	private String terminalId;
	/** 里程数 */
	private String mileage;
	/** 用户ID */
	private String userId;
	/** 车型编号 */
	private String modelId;
	/** 车型名称 */
	private String modelName;
	
	/** 检测状态 **/
	private String status;
	
	/** 违章提醒状态 **/
	private String illegalRemindStatus;
	
	/**
	 * 用户状态
	 */
	private String userStatus;
	/** 
	 * 洗车券开通状态
	 */
	private String openWashCouponStatus;
	
	/**
	 * LoginUserInfo
	 */
	public LoginUserInfo() {
		// Leaves every field null.
		super();
	}
	/**
	 * @param terminalId 终端编号
	 * @param mileage 里程数
	 * @param userId 用户ID
	 * @param modelId 车型ID
	 * @param modelName 车型名称
	 * @param status 检测状态
	 * @param illegalRemindStatus 违章提醒状态
	 * @param userStatus  用户状态
	 * @param openWashCouponStatus 洗车券开通状态
	 */
	public LoginUserInfo(String terminalId, String mileage, String userId,
			String modelId, String modelName, String status, 
			String illegalRemindStatus,String userStatus,String openWashCouponStatus) {
		// All nine parameters are Strings, so any two swapped still compile. The order is
		// terminalId, mileage, userId, modelId, modelName, status, illegalRemindStatus,
		// userStatus, openWashCouponStatus.
		super();
		this.terminalId = terminalId;
		this.mileage = mileage;
		this.userId = userId;
		this.modelId = modelId;
		this.modelName = modelName;
		this.status = status;
		this.illegalRemindStatus = illegalRemindStatus;
		this.userStatus = userStatus;
		this.openWashCouponStatus = openWashCouponStatus;
	}
	/**
	 * Descrp 检测状态
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status 检测状态
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the terminalId
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * @param terminalId
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * @return the mileage
	 */
	public String getMileage() {
		// mileage is a String and is passed through unchanged; no numeric check happens here.
		return mileage;
	}
	/**
	 * @param mileage
	 */
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the modelId
	 */
	public String getModelId() {
		return modelId;
	}
	/**
	 * @param modelId
	 */
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}
	/**
	 * @return the illegalRemindStatus
	 */
	public String getIllegalRemindStatus() {
		return illegalRemindStatus;
	}
	/**
	 * @param illegalRemindStatus the illegalRemindStatus to set
	 */
	public void setIllegalRemindStatus(String illegalRemindStatus) {
		this.illegalRemindStatus = illegalRemindStatus;
	}
	/**
	 * Descrp 车型名称
	 * @return the modelName
	 */
	public String getModelName() {
		return modelName;
	}
	/**
	 * @param modelName the modelName to set
	 */
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	/**
	 * Descrp 用户状态
	 * @return the userStatus
	 */
	public String getUserStatus() {
		return userStatus;
	}
	/**
	 * @param userStatus the userStatus to set
	 */
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	/**
	 * Descrp 洗车券开通状态
	 * @return the openWashCouponStatus
	 */
	public String getOpenWashCouponStatus() {
		return openWashCouponStatus;
	}
	/**
	 * @param openWashCouponStatus the openWashCouponStatus to set
	 */
	public void setOpenWashCouponStatus(String openWashCouponStatus) {
		this.openWashCouponStatus = openWashCouponStatus;
	}
	
}
