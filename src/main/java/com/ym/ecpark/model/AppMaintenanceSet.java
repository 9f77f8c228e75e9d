package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车辆保养设置信息
 */
public class AppMaintenanceSet implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4417380225469518307L;

	/** 保养设置id */
	private String maintenanceSetId;
	/** 终端id */
	private String terminalId;
	/** 当前总里程 */
	private String currTotalMileage;
	/** 当前城市编码 */
	private String currCityCode;
	/** 当前城市名称 */
	private String currCityName;
	/** 车型id */
	private String carModelId;
	/** 车型名称 */
	private String carModelName;
	/** 车牌号 */
	private String plateNumber;
	/** 车牌类型 */
	private String plateType;
	/** 发动机号 */
	private String plateEnginno;
	/** 车架号 */
	private String plateVin;

	/**
	 * @param maintenanceSetId the maintenanceSetId to set
	 */
	public void setMaintenanceSetId(String maintenanceSetId) {
		this.maintenanceSetId = maintenanceSetId;
	}
	/**
	 * @param terminalId the terminalId to set
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	/**
	 * @param currTotalMileage the currTotalMileage to set
	 */
	public void setCurrTotalMileage(String currTotalMileage) {
		this.currTotalMileage = currTotalMileage;
	}
	/**
	 * @param currCityCode the currCityCode to set
	 */
	public void setCurrCityCode(String currCityCode) {
		this.currCityCode = currCityCode;
	}
	/**
	 * @param currCityName the currCityName to set
	 */
	public void setCurrCityName(String currCityName) {
		this.currCityName = currCityName;
	}
	/**
	 * @param carModelId the carModelId to set
	 */
	public void setCarModelId(String carModelId) {
		this.carModelId = carModelId;
	}
	/**
	 * @param carModelName the carModelName to set
	 */
	public void setCarModelName(String carModelName) {
		this.carModelName = carModelName;
	}
	/**
	 * @param plateNumber the plateNumber to set
	 */
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	/**
	 * @param plateType the plateType to set
	 */
	public void setPlateType(String plateType) {
		this.plateType = plateType;
	}
	/**
	 * @param plateEnginno the plateEnginno to set
	 */
	public void setPlateEnginno(String plateEnginno) {
		this.plateEnginno = plateEnginno;
	}
	/**
	 * @param plateVin the plateVin to set
	 */
	public void setPlateVin(String plateVin) {
		this.plateVin = plateVin;
	}
}
