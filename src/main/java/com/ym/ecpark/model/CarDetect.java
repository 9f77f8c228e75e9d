/*
 * Holds one vehicle check record as serializable state: an id, a score, a check start and end
 * time, fault codes, engine and brake figures and flags, maintenance values, a terminal and a
 * creation time. It can be built empty and filled through setters, or built in one call with the
 * fifteen-argument constructor, which assigns every instance field. No method validates or
 * converts anything; each setter stores its argument as given.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车体检表
 */
public class CarDetect  implements Serializable {
    /**
	 * detect_id :表主键
	 * score:分值
	 * detect_startdate:开始检测时间
	 * detect_enddate:结束检测时间
	 * outel_fault_code_list:故障码集合
	 * engine_over_load_num:达到或超过额定负荷的历史车辆运行总时间
	 * engin_idle_dur_status:是否怠速过长;1:过长,0:正常
	 * idle_time_surdate:发动机怠速时间
	 * breake_step_count:急刹车的次数
	 * breake_step_count_status:刹车次数是否过多;1：过多，0：正常
	 * check_maintain_due_mile:行驶里程
	 * check_maintain_due_day:行驶的时间
	 * terminal_serial_number:终端编号
	 * create_time:记录创建时间
	 */
    private static final long serialVersionUID = 4270241399426431981L;
	/**
	 * Three fields are primitive int: score, engineOverLoadNumber and enginIdleStatus. After the
	 * no-argument constructor they read 0, which cannot be told apart from a stored 0. The rest
	 * are Strings and stay null until set.
	 */
	private String detectId;
    private int  score;
    private String detectStartTime;
    private String detectEndTime;
    /**
     * Fault codes are held as one String rather than a collection, so any splitting into single
     * codes is left to callers.
     */
    private String faultCodeList;
    private int  engineOverLoadNumber;
    private String idleTime;
    /**
     * The brake count and the brake and engine statuses are text, while enginIdleStatus is an int.
     * Callers therefore compare the brake status as a String but the idle status as an int.
     */
    private String breakNumber;
    private String maintenanceStatus;
    private String maintenanceOverDay;
    private String terminalId;
    private String createTime;
    private String breakStatus;
    private String engineStatus;
    private int  enginIdleStatus;
    public CarDetect() {

    }
    /**
     * Arguments follow the field declaration order, and most are consecutive Strings. Passing two
     * of them in the wrong order compiles and silently stores values in the wrong fields; for
     * example, swapping the two time arguments puts the start value in detectEndTime.
     */
    public CarDetect( String detectId,
            int score,
            String detectStartTime,
            String detectEndTime,
            String faultCodeList,
            int engineOverLoadNumber,
            String  idleTime,
           String breakNumber,
           String maintenanceStatus,
            String maintenanceOverDay,
            String terminalId,
            String createTime,
           String breakStatus,
            String engineStatus,
            int enginIdleStatus){
    	this.detectId=detectId;
    	this.score=score;
    	this.detectStartTime=detectStartTime;
    	this.detectEndTime=detectEndTime;
    	this.faultCodeList=faultCodeList;
    	this.engineOverLoadNumber=engineOverLoadNumber;
    	this.idleTime=idleTime;
    	this.breakNumber=breakNumber;
    	this.maintenanceStatus=maintenanceStatus;
    	this.maintenanceOverDay=maintenanceOverDay;
    	this.terminalId=terminalId;
    	this.createTime=createTime;
    	this.breakStatus=breakStatus;
    	this.engineStatus=engineStatus;
    	this.enginIdleStatus=enginIdleStatus;
    	
    }
	public String getDetectId() {
		return detectId;
	}
	public void setDetectId(String detectId) {
		this.detectId = detectId;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getDetectStartTime() {
		return detectStartTime;
	}
	public void setDetectStartTime(String detectStartTime) {
		this.detectStartTime = detectStartTime;
	}
	public String getDetectEndTime() {
		return detectEndTime;
	}
	public void setDetectEndTime(String detectEndTime) {
		this.detectEndTime = detectEndTime;
	}
	public String getFaultCodeList() {
		return faultCodeList;
	}
	public void setFaultCodeList(String faultCodeList) {
		this.faultCodeList = faultCodeList;
	}
	public int getEngineOverLoadNumber() {
		return engineOverLoadNumber;
	}
	public void setEngineOverLoadNumber(int engineOverLoadNumber) {
		this.engineOverLoadNumber = engineOverLoadNumber;
	}
	public String getIdleTime() {
		return idleTime;
	}
	public void setIdleTime(String idleTime) {
		this.idleTime = idleTime;
	}
	public String getBreakNumber() {
		return breakNumber;
	}
	public void setBreakNumber(String breakNumber) {
		this.breakNumber = breakNumber;
	}
	public String getMaintenanceStatus() {
		return maintenanceStatus;
	}
	public void setMaintenanceStatus(String maintenanceStatus) {
		this.maintenanceStatus = maintenanceStatus;
	}
	public String getMaintenanceOverDay() {
		return maintenanceOverDay;
	}
	public void setMaintenanceOverDay(String maintenanceOverDay) {
		this.maintenanceOverDay = maintenanceOverDay;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getBreakStatus() {
		return breakStatus;
	}
	public void setBreakStatus(String breakStatus) {
		this.breakStatus = breakStatus;
	}
	public String getEngineStatus() {
		return engineStatus;
	}
	public void setEngineStatus(String engineStatus) {
		this.engineStatus = engineStatus;
	}
	/**
	 * Returns the int flag exactly as set. No range is enforced, so the setter accepts any int.
	 */
	public int getEnginIdleStatus() {
		return enginIdleStatus;
	}
	public void setEnginIdleStatus(int enginIdleStatus) {
		this.enginIdleStatus = enginIdleStatus;
	}
    
    
    
}
