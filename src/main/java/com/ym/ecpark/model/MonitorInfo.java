package com.ym.ecpark.model;

import java.io.Serializable;

/** 
 * 车况监控实体
 */
public class MonitorInfo implements Serializable {

	/** 
	 * serialVersionUID
	 */
	
	private static final long serialVersionUID = 8019667367663911590L;
	
	/** 车况主键 */
	private String monitorId;
	/** 行驶次数 */
	private String runTimes;
	/** 平均行驶速度 */
	private String avgSpeed;
	/** 累计行驶路程 */
	private String runMileage;
	/** 平均耗油率 */
	private String avgOilConsume;
	/** 耗油量 */
	private String oilConsume;
	/** 耗油花费 */
	private String cost;
	/** 水温 */
	private String waterTemperatrue;
	/** 电瓶电压 */
	private String voltage;
	/** 进气温度 */
	private String intakeAirTemperatrue;
	/** 发动机负荷 */
	private String engineLoad;
	/** 故障码状态 **/
	private String faultStatus;
	/** 最后更新时间 */
	private String lastUpdateTime;
	/** 终端编号 */
	private String terminalId;
	
	/**
	 * MonitorInfo
	 */
	public MonitorInfo() {
		// This is the only constructor, so every field starts null until its setter runs.
		super();
	}
	/**
	 * @return the monitorId
	 */
	public String getMonitorId() {
		// Serialization stores the values under the field names. Renaming a field while keeping
		// this serialVersionUID leaves that field empty when older serialized data is read back.
		return monitorId;
	}
	/**
	 * @param monitorId
	 */
	public void setMonitorId(String monitorId) {
		this.monitorId = monitorId;
	}
	/**
	 * @return the runTimes
	 */
	public String getRunTimes() {
		return runTimes;
	}
	/**
	 * @param runTimes
	 */
	public void setRunTimes(String runTimes) {
		this.runTimes = runTimes;
	}
	/**
	 * @return the avgSpeed
	 */
	public String getAvgSpeed() {
		// Every reading here, including speed, mileage, fuel use, cost, temperatures, voltage and
		// load, is kept as a String with no unit or range applied. Format and units are whatever
		// the setter was given.
		return avgSpeed;
	}
	/**
	 * @param avgSpeed
	 */
	public void setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	/**
	 * @return the runMileage
	 */
	public String getRunMileage() {
		return runMileage;
	}
	/**
	 * @param runMileage
	 */
	public void setRunMileage(String runMileage) {
		this.runMileage = runMileage;
	}
	/**
	 * @return the avgOilConsume
	 */
	public String getAvgOilConsume() {
		return avgOilConsume;
	}
	/**
	 * @param avgOilConsume
	 */
	public void setAvgOilConsume(String avgOilConsume) {
		this.avgOilConsume = avgOilConsume;
	}
	/**
	 * @return the oilConsume
	 */
	public String getOilConsume() {
		return oilConsume;
	}
	/**
	 * @param oilConsume
	 */
	public void setOilConsume(String oilConsume) {
		this.oilConsume = oilConsume;
	}
	/**
	 * @return the cost
	 */
	public String getCost() {
		return cost;
	}
	/**
	 * @param cost
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}
	/**
	 * @return the waterTemperatrue
	 */
	public String getWaterTemperatrue() {
		return waterTemperatrue;
	}
	/**
	 * @param waterTemperatrue
	 */
	public void setWaterTemperatrue(String waterTemperatrue) {
		this.waterTemperatrue = waterTemperatrue;
	}
	/**
	 * @return the voltage
	 */
	public String getVoltage() {
		return voltage;
	}
	/**
	 * @param voltage
	 */
	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}
	/**
	 * @return the intakeAirTemperatrue
	 */
	public String getIntakeAirTemperatrue() {
		return intakeAirTemperatrue;
	}
	/**
	 * @param intakeAirTemperatrue
	 */
	public void setIntakeAirTemperatrue(String intakeAirTemperatrue) {
		this.intakeAirTemperatrue = intakeAirTemperatrue;
	}
	/**
	 * @return the engineLoad
	 */
	public String getEngineLoad() {
		return engineLoad;
	}
	/**
	 * @param engineLoad
	 */
	public void setEngineLoad(String engineLoad) {
		this.engineLoad = engineLoad;
	}
	/**
	 * @return the faultStatus
	 */
	public String getFaultStatus() {
		return faultStatus;
	}
	/**
	 * @param faultStatus the faultStatus to set
	 */
	public void setFaultStatus(String faultStatus) {
		this.faultStatus = faultStatus;
	}
	/**
	 * @return the lastUpdateTime
	 */
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	/**
	 * @param lastUpdateTime
	 */
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	/**
	 * @return the terminalId
	 */
	public String getTerminalId() {
		return terminalId;
	}
	/**
	 * @param terminalId the terminalId to set
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	
}
