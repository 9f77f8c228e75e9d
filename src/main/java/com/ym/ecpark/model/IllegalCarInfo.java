package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 违章查询的车辆信息
 */
public class IllegalCarInfo implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6385117290543921876L;

	/** 车牌号 */
	private String plateNo;
	/** 车架号 */
	private String rackNo;
	/** 发动机号 */
	private String engineNo;
	/** 车辆类型 */
	private String carType;

	/**
	 * @return the plateNo
	 */
	public String getPlateNo() {
		return plateNo;
	}
	/**
	 * @param plateNo the plateNo to set
	 */
	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}
	/**
	 * @return the rackNo
	 */
	public String getRackNo() {
		return rackNo;
	}
	/**
	 * @param rackNo the rackNo to set
	 */
	public void setRackNo(String rackNo) {
		this.rackNo = rackNo;
	}
	/**
	 * @return the engineNo
	 */
	public String getEngineNo() {
		return engineNo;
	}
	/**
	 * @param engineNo the engineNo to set
	 */
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	/**
	 * @param carType the carType to set
	 */
	public void setCarType(String carType) {
		this.carType = carType;
	}
}
