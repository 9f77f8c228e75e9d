package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 防控体系 | 防评分记录 
 */
public class DriverLog implements Serializable {

	/** 
	 * serialVersionUID
	 */
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These constants hold this class's property names as text, for code that looks values up by
	 * name. Each must keep matching its accessor pair; for example TOTAL_MILEAGE goes with
	 * getTotalMileage. They are static but not final, so a reassignment anywhere is seen by every
	 * user.
	 */
	public static String CREATE_TIME = "createTime";
	public static String START_TIME = "startTime";
	/**
	 * END_TIME names "endTime", which exists only as a setter. The value is stored in endDate and
	 * read back through getEndDate.
	 */
	public static String END_TIME = "endTime";
	public static String TOTAL_MILEAGE = "totalMileage";
	public static String AVG_SPEED = "avgSpeed";
	public static String SUGGESTION_NUMBER = "suggestionNumber";
	public static String TOTAL_DES = "totalDes";
	public static String EVALUATIONID = "evaluationId";
	public static String FUEL_CONSUMPTION = "fuelConsumption";
	public static String IDLE_PERCENT = "idlePercent";
	public static String HOT_TIME = "hotTime";
	public static String ACCELERATE_TIMES = "accelerateTimes";
	public static String BREAK_TIMES = "breakTimes";
	/**
	 * The constant is called TOTAL_EXPER, but its value is "totalExp", the name of the field and
	 * its accessors.
	 */
	public static String TOTAL_EXPER = "totalExp";
	public static String START_CAR_EXP = "startCarExp";
	public static String START_CAR_DES = "startCarDes";
	public static String SLOWLY_STEP_ACCELERATOR_EXP = "slowlyStepAcceleratorExp";
	public static String SLOWLY_STEP_ACCELERATOR_DES = "slowlyStepAcceleratorDes";
	public static String SLOWLY_STEP_BREAK_EXP = "slowlyStepBreakExp";
	public static String SLOWLY_STEP_BREAK_DES = "slowlyStepBreakDes";
	public static String AVOID_STOPPAGE_DES = "avoidStoppageDes";
	public static String AVOID_STOPPAGE_EXP = "avoidStoppageExp";
	
	/** 创建时间 */
	public String createTime;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endDate;
	/** 总里程数 */
	private String totalMileage;
	/** 平均时速 */
	private String avgSpeed;
	/** 建议数量 */
	private String suggestionNumber;
	/** 总结 */
	private String totalDes;
	/** 评估编号 */
	private String evaluationId;
	/** 油耗 */
	private String fuelConsumption;
	/** 怠速百分比 */
	private String idlePercent;
	/** 热身时间 */
	private String hotTime;
	/** 急加速次数 */
	private String accelerateTimes;
	/** 急刹车次数 */
	private String breakTimes;
	/** 总体经验 */
	private String totalExp;
	/** 起车经验 */
	private String startCarExp;
	/** 起车建议 */
	private String startCarDes;
	/** 缓慢加速经验 */
	private String slowlyStepAcceleratorExp;
	/** 缓慢加速建议 */
	private String slowlyStepAcceleratorDes;
	/** 缓慢刹车经验 */
	private String slowlyStepBreakExp;
	/** 缓慢刹车建议 */
	private String slowlyStepBreakDes;
	/** 尽量避免堵车建议 */
	private String avoidStoppageDes;
	/** 尽量避免堵车经验 */
	private String avoidStoppageExp;
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		// createTime is public, so it can also be written directly without going through this
		// setter.
		this.createTime = createTime;
	}
	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	/**
	 * @param date the endDate to set
	 */
	public void setEndTime(String date) {
		// setEndTime and setEndDate both write endDate, so whichever runs last decides the stored
		// value.
		this.endDate = date;
	}
	/**
	 * @param totalMileage the totalMileage to set
	 */
	public void setTotalMileage(String totalMileage) {
		// Mileage, speed, counts and percentages are all kept as strings and passed through
		// unchanged. Nothing here parses or range-checks them, so null or any text is accepted.
		this.totalMileage = totalMileage;
	}
	/**
	 * @param avgSpeed the avgSpeed to set
	 */
	public void setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	/**
	 * @param suggestionNumber the suggestionNumber to set
	 */
	public void setSuggestionNumber(String suggestionNumber) {
		this.suggestionNumber = suggestionNumber;
	}
	/**
	 * @param totalDes the totalDes to set
	 */
	public void setTotalDes(String totalDes) {
		this.totalDes = totalDes;
	}
	/**
	 * @param evaluationId the evaluationId to set
	 */
	public void setEvaluationId(String evaluationId) {
		this.evaluationId = evaluationId;
	}
	/**
	 * @param fuelConsumption the fuelConsumption to set
	 */
	public void setFuelConsumption(String fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
	}
	/**
	 * @param idlePercent the idlePercent to set
	 */
	public void setIdlePercent(String idlePercent) {
		this.idlePercent = idlePercent;
	}
	/**
	 * @param hotTime the hotTime to set
	 */
	public void setHotTime(String hotTime) {
		this.hotTime = hotTime;
	}
	/**
	 * @param accelerateTimes the accelerateTimes to set
	 */
	public void setAccelerateTimes(String accelerateTimes) {
		this.accelerateTimes = accelerateTimes;
	}
	/**
	 * @param breakTimes the breakTimes to set
	 */
	public void setBreakTimes(String breakTimes) {
		this.breakTimes = breakTimes;
	}
	/**
	 * @param totalExp the totalExp to set
	 */
	public void setTotalExp(String totalExp) {
		this.totalExp = totalExp;
	}
	/**
	 * @param startCarExp the startCarExp to set
	 */
	public void setStartCarExp(String startCarExp) {
		this.startCarExp = startCarExp;
	}
	/**
	 * @param startCarDes the startCarDes to set
	 */
	public void setStartCarDes(String startCarDes) {
		this.startCarDes = startCarDes;
	}
	/**
	 * @param slowlyStepAcceleratorExp the slowlyStepAcceleratorExp to set
	 */
	public void setSlowlyStepAcceleratorExp(String slowlyStepAcceleratorExp) {
		this.slowlyStepAcceleratorExp = slowlyStepAcceleratorExp;
	}
	/**
	 * @param slowlyStepAcceleratorDes the slowlyStepAcceleratorDes to set
	 */
	public void setSlowlyStepAcceleratorDes(String slowlyStepAcceleratorDes) {
		this.slowlyStepAcceleratorDes = slowlyStepAcceleratorDes;
	}
	/**
	 * @param slowlyStepBreakExp the slowlyStepBreakExp to set
	 */
	public void setSlowlyStepBreakExp(String slowlyStepBreakExp) {
		this.slowlyStepBreakExp = slowlyStepBreakExp;
	}
	/**
	 * @param slowlyStepBreakDes the slowlyStepBreakDes to set
	 */
	public void setSlowlyStepBreakDes(String slowlyStepBreakDes) {
		this.slowlyStepBreakDes = slowlyStepBreakDes;
	}
	/**
	 * @param avoidStoppageDes the avoidStoppageDes to set
	 */
	public void setAvoidStoppageDes(String avoidStoppageDes) {
		this.avoidStoppageDes = avoidStoppageDes;
	}
	/**
	 * @param avoidStoppageExp the avoidStoppageExp to set
	 */
	public void setAvoidStoppageExp(String avoidStoppageExp) {
		this.avoidStoppageExp = avoidStoppageExp;
	}
	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}
	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}
	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		// This writes the same field as setEndTime.
		this.endDate = endDate;
	}
	/**
	 * @return the totalMileage
	 */
	public String getTotalMileage() {
		return totalMileage;
	}
	/**
	 * @return the avgSpeed
	 */
	public String getAvgSpeed() {
		return avgSpeed;
	}
	/**
	 * @return the suggestionNumber
	 */
	public String getSuggestionNumber() {
		return suggestionNumber;
	}
	/**
	 * @return the totalDes
	 */
	public String getTotalDes() {
		return totalDes;
	}
	/**
	 * @return the evaluationId
	 */
	public String getEvaluationId() {
		return evaluationId;
	}
	/**
	 * @return the fuelConsumption
	 */
	public String getFuelConsumption() {
		return fuelConsumption;
	}
	/**
	 * @return the idlePercent
	 */
	public String getIdlePercent() {
		return idlePercent;
	}
	/**
	 * @return the hotTime
	 */
	public String getHotTime() {
		return hotTime;
	}
	/**
	 * @return the accelerateTimes
	 */
	public String getAccelerateTimes() {
		return accelerateTimes;
	}
	/**
	 * @return the breakTimes
	 */
	public String getBreakTimes() {
		return breakTimes;
	}
	/**
	 * @return the totalExp
	 */
	public String getTotalExp() {
		return totalExp;
	}
	/**
	 * @return the startCarExp
	 */
	public String getStartCarExp() {
		return startCarExp;
	}
	/**
	 * @return the startCarDes
	 */
	public String getStartCarDes() {
		return startCarDes;
	}
	/**
	 * @return the slowlyStepAcceleratorExp
	 */
	public String getSlowlyStepAcceleratorExp() {
		return slowlyStepAcceleratorExp;
	}
	/**
	 * @return the slowlyStepAcceleratorDes
	 */
	public String getSlowlyStepAcceleratorDes() {
		return slowlyStepAcceleratorDes;
	}
	/**
	 * @return the slowlyStepBreakExp
	 */
	public String getSlowlyStepBreakExp() {
		return slowlyStepBreakExp;
	}
	/**
	 * @return the slowlyStepBreakDes
	 */
	public String getSlowlyStepBreakDes() {
		return slowlyStepBreakDes;
	}
	/**
	 * @return the avoidStoppageDes
	 */
	public String getAvoidStoppageDes() {
		return avoidStoppageDes;
	}
	/**
	 * @return the avoidStoppageExp
	 */
	public String getAvoidStoppageExp() {
		return avoidStoppageExp;
	}
}
