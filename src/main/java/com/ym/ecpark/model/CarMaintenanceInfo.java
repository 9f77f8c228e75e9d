/*
 * Holds one terminal's maintenance and reminder settings as serializable state: current mileage
 * and city, car model, maintenance mileage standard, the latest maintenance mileage and time, the
 * next reminder date, mileage and time reminder intervals with their statuses, and plate,
 * engine-number and VIN data with a violation-reminder status. Every field is a String, and every
 * setter stores its argument as given, so dates, mileages and status flags are neither parsed nor
 * checked here. An instance is either built empty and filled through setters, or built in one call
 * with the twenty-argument constructor, which assigns all twenty fields.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class CarMaintenanceInfo  implements Serializable{
    /**
	 * MAINTENANCE_SET_ID[设置主键]
	 * TERMINAL_ID[终端编号]
	 * CURR_TOTAL_MILEAGE[当前车辆总里程数]
	 * CURR_CITY_CODE[所在城市编码]
	 * CURR_CITY_NAME[所在城市名称]
	 * CAR_MODEL_ID[车型ID]
	 * CAR_MODEL_NAME[车型名称]
	 * MAINTENANCE_MILEAGE_STANDARD[保养里程标准]
	 * LATEST_MAINTENANCE_MILEAGE[最近保养里程]
	 * LATEST_MAINTENANCE_TIME[最近保养时间]
	 * NEXT_MAINTENANCE_TIME[最近提醒保养日期]
	 * MILEAGE_SPACING_REMIND[里程间隔提醒]
	 * TIME_SPACING_REMIND[时间间隔提醒]
	 * MILEAGE_SPACING_REMIND_STATUS[里程间隔提醒状态]
	 * TIME_SPACING_REMIND_STATUS[时间间隔提醒状态]
	 * PLATE_TYPE[默认车牌类别代码]
	 * 	违章提醒规则
	 * ILLEGAL_REMIND_STATUS[违章提醒状态]
	 * PLATE_ENGINNO[发动机号码]
	 * PLATE_VIN[车辆识别码]
	 * PLATE_NUMBER[车牌号码]
	 */
    private static final long serialVersionUID = -7971311800792100263L;
	/**
	 * Unlike the brand, series and model classes, the id here is a String and is taken by the full
	 * constructor, so an object built that way carries its id from the start.
	 */
	private String maintenanceSetId;
    private String terminalId;
    /**
     * Mileage values are text, and comparing them as Strings orders them lexically, so "900" sorts
     * after "1000". Numeric comparisons need parsing first.
     */
    private String currTotalMileage;
    private String currCityCode;
    private String currCityName;
    private String carModelId;
    private String carModelName;
    /**
     * Standard, latest mileage and reminder intervals are stored independently. Nothing here
     * derives nextMaintenanceTime or checks it against latestMaintenanceTime, so they agree only
     * if the caller sets them consistently.
     */
    private String maintenanceMileageStandard;
    private String latestMaintenanceMileage;
    private String latestMaintenanceTime;
    private String nextMaintenanceTime;
    private String mileageSpacingRemind;
    private String timeSpacingRemind;
    private String mileageSpacingRemindStatus;
    private String timeSpacingRemindStatus;
    /**
     * The plate fields are declared in a different order from the column list above, with
     * plateNumber first here. The constructor follows this declaration order, not that list.
     */
    private String plateNumber;
    private String plateType;
    private String illegalRemindStatus;
    private  String plateEnginno;
    private String plateVin;
    /**
     * Leaves all twenty fields null until their setters run.
     */
    public CarMaintenanceInfo(){
        		
    }
    
    /**
     * With twenty String parameters in a row, any two swapped arguments still compile and land in
     * the wrong fields. For example, passing the city name before the city code stores each value
     * in the other's field.
     */
    public CarMaintenanceInfo( String maintenanceSetId, String terminalId,
    		String currTotalMileage, String currCityCode,
    		String currCityName, String carModelId, String carModelName,
    		String  maintenanceMileageStandard, String latestMaintenanceMileage,
    		String latestMaintenanceTime, String nextMaintenanceTime,
    		String mileageSpacingRemind, String timeSpacingRemind, String mileageSpacingRemindStatus,
    		String timeSpacingRemindStatus, String plateNumber, String plateType,
    		String illegalRemindStatus, String plateEnginno, String plateVin ){
    	this.maintenanceSetId=maintenanceSetId;
    	this.terminalId=terminalId;
    	this.currTotalMileage=currTotalMileage;
    	this.currCityCode=currCityCode;
    	this.currCityName=currCityName;
    	this.carModelId=carModelId;
    	this.carModelName=carModelName;
    	this.maintenanceMileageStandard=maintenanceMileageStandard;
    	this.latestMaintenanceMileage=latestMaintenanceMileage;
    	this.latestMaintenanceTime=latestMaintenanceTime;
    	this.nextMaintenanceTime=nextMaintenanceTime;
    	this.mileageSpacingRemind=mileageSpacingRemind;
    	this.timeSpacingRemind=timeSpacingRemind;
    	this.mileageSpacingRemindStatus=mileageSpacingRemindStatus;
    	this.timeSpacingRemindStatus=timeSpacingRemindStatus;
    	this.plateNumber=plateNumber;
    	this.plateType=plateType;
    	this.illegalRemindStatus=illegalRemindStatus;
    	this.plateEnginno=plateEnginno;
    	this.plateVin=plateVin;

    }
	public String getMaintenanceSetId() {
		return maintenanceSetId;
	}
	public void setMaintenanceSetId(String maintenanceSetId) {
		this.maintenanceSetId = maintenanceSetId;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getCurrTotalMileage() {
		return currTotalMileage;
	}
	public void setCurrTotalMileage(String currTotalMileage) {
		this.currTotalMileage = currTotalMileage;
	}
	public String getCurrCityCode() {
		return currCityCode;
	}
	public void setCurrCityCode(String currCityCode) {
		this.currCityCode = currCityCode;
	}
	public String getCurrCityName() {
		return currCityName;
	}
	public void setCurrCityName(String currCityName) {
		this.currCityName = currCityName;
	}
	public String getCarModelId() {
		return carModelId;
	}
	public void setCarModelId(String carModelId) {
		this.carModelId = carModelId;
	}
	public String getCarModelName() {
		return carModelName;
	}
	public void setCarModelName(String carModelName) {
		this.carModelName = carModelName;
	}
	public String getMaintenanceMileageStandard() {
		return maintenanceMileageStandard;
	}
	public void setMaintenanceMileageStandard(String maintenanceMileageStandard) {
		this.maintenanceMileageStandard = maintenanceMileageStandard;
	}
	public String getLatestMaintenanceMileage() {
		return latestMaintenanceMileage;
	}
	public void setLatestMaintenanceMileage(String latestMaintenanceMileage) {
		this.latestMaintenanceMileage = latestMaintenanceMileage;
	}
	public String getLatestMaintenanceTime() {
		return latestMaintenanceTime;
	}
	public void setLatestMaintenanceTime(String latestMaintenanceTime) {
		this.latestMaintenanceTime = latestMaintenanceTime;
	}
	public String getNextMaintenanceTime() {
		return nextMaintenanceTime;
	}
	public void setNextMaintenanceTime(String nextMaintenanceTime) {
		this.nextMaintenanceTime = nextMaintenanceTime;
	}
	public String getMileageSpacingRemind() {
		return mileageSpacingRemind;
	}
	public void setMileageSpacingRemind(String mileageSpacingRemind) {
		this.mileageSpacingRemind = mileageSpacingRemind;
	}
	public String getTimeSpacingRemind() {
		return timeSpacingRemind;
	}
	public void setTimeSpacingRemind(String timeSpacingRemind) {
		this.timeSpacingRemind = timeSpacingRemind;
	}
	/**
	 * Returns the status as stored text. The setter enforces no set of allowed values.
	 */
	public String getMileageSpacingRemindStatus() {
		return mileageSpacingRemindStatus;
	}
	public void setMileageSpacingRemindStatus(String mileageSpacingRemindStatus) {
		this.mileageSpacingRemindStatus = mileageSpacingRemindStatus;
	}
	public String getTimeSpacingRemindStatus() {
		return timeSpacingRemindStatus;
	}
	public void setTimeSpacingRemindStatus(String timeSpacingRemindStatus) {
		this.timeSpacingRemindStatus = timeSpacingRemindStatus;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	public String getPlateType() {
		return plateType;
	}
	public void setPlateType(String plateType) {
		this.plateType = plateType;
	}
	public String getIllegalRemindStatus() {
		return illegalRemindStatus;
	}
	public void setIllegalRemindStatus(String illegalRemindStatus) {
		this.illegalRemindStatus = illegalRemindStatus;
	}
	/**
	 * Engine number and VIN are kept as given, with no length or character check.
	 */
	public String getPlateEnginno() {
		return plateEnginno;
	}
	public void setPlateEnginno(String plateEnginno) {
		this.plateEnginno = plateEnginno;
	}
	public String getPlateVin() {
		return plateVin;
	}
	public void setPlateVin(String plateVin) {
		this.plateVin = plateVin;
	}
    
   
    
    
    
    
}
