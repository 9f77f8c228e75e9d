package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 违章记录
 */
public class O2oViolation implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2931584067743195520L;

	/** 违章id */
	private String violationId;
	/** 车牌号 */
	private String plateNumber;
	/** 车辆类型 */
	private String vehicleType;
	/** 采集设备编号 */
	private String instrumentNo;
	/** 违章代码 */
	private String violationCode;
	/** 违章时间 */
	private String violationTime;
	/** 违章地点 */
	private String address;
	/** 违章行为 */
	private String behaviorDes;
	/** 创建时间 */
	private String createTime;
	/** 违章提醒id */
	private String vrId;

	/**
	 * @param violationId the violationId to set
	 */
	public void setViolationId(String violationId) {
		this.violationId = violationId;
	}
	/**
	 * @return the plateNumber
	 */
	public String getPlateNumber() {
		return plateNumber;
	}
	/**
	 * @param plateNumber the plateNumber to set
	 */
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	/**
	 * @param vehicleType the vehicleType to set
	 */
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	/**
	 * @param instrumentNo the instrumentNo to set
	 */
	public void setInstrumentNo(String instrumentNo) {
		this.instrumentNo = instrumentNo;
	}
	/**
	 * @param violationCode the violationCode to set
	 */
	public void setViolationCode(String violationCode) {
		this.violationCode = violationCode;
	}
	/**
	 * @return the violationTime
	 */
	public String getViolationTime() {
		return violationTime;
	}
	/**
	 * @param violationTime the violationTime to set
	 */
	public void setViolationTime(String violationTime) {
		this.violationTime = violationTime;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the behaviorDes
	 */
	public String getBehaviorDes() {
		return behaviorDes;
	}
	/**
	 * @param behaviorDes the behaviorDes to set
	 */
	public void setBehaviorDes(String behaviorDes) {
		this.behaviorDes = behaviorDes;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	/**
	 * @param vrId the vrId to set
	 */
	public void setVrId(String vrId) {
		this.vrId = vrId;
	}
}
