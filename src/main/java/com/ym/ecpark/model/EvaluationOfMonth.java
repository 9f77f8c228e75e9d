package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 防控体系 | 事故风险评估月考评
 */
public class EvaluationOfMonth implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2399987469172327245L;

	/** 主键 */
	private long evaluationMonthId;
	/** 油门热身时间扣分 */
	private int startHotTime; 
	/** 油门热身时间扣分等级 */
	private String startHotRank;
	/** 怠速百分比扣分 */
	private int idlePercent;
	/** 怠速百分比扣分等级 */
	private String idleRank;
	/** 急刹车扣分 */
	private double hurriedTreadBreakTime;
	/** 急刹车扣分等级 */
	private String hurriedTreadBreakRank;
	/** 急加速扣分 */
	private double hurriedTreadAcceleratorTime;
	/** 急加速扣分等级 */ 
	private String hurriedTreadAcceleratorRank;
	/** 总评等级 */
	private String totalRank;
	/** 创建时间 */
	private String createTime;
	/** 修改时间 */
	private String updateTime;
	/** 终端编号 */
	private String terminalId;
	/** 用户编号 */
	private long userId;
	
	/**
	 * 初始化对象
	 */
	public EvaluationOfMonth() {}
	
	/** 
	 * 初始化对象
	 * @param evaluationMonthId
	 * @param startHotTime
	 * @param startHotRank
	 * @param idlePercent
	 * @param idleRank
	 * @param hurriedTreadBreakTime
	 * @param hurriedTreadBreakRank
	 * @param hurriedTreadAcceleratorTime
	 * @param hurriedTreadAcceleratorRank
	 * @param totalRank
	 * @param createTime
	 * @param updateTime
	 * @param terminalId
	 * @param userId
	 */
	public EvaluationOfMonth(long evaluationMonthId, int startHotTime,
			String startHotRank, int idlePercent, String idleRank,
			double hurriedTreadBreakTime, String hurriedTreadBreakRank,
			double hurriedTreadAcceleratorTime,
			String hurriedTreadAcceleratorRank, String totalRank,
			String createTime, String updateTime, String terminalId, long userId) {
		// Fields are assigned in parameter order. Neighbouring parameters of the same type, such
		// as hurriedTreadAcceleratorRank and totalRank, or createTime, updateTime and terminalId,
		// still compile if swapped, so callers must follow the declared order exactly.
		this.evaluationMonthId = evaluationMonthId;
		// startHotTime and idlePercent are whole-number deductions. The braking and acceleration
		// deductions are double, so only those two can hold fractional points.
		this.startHotTime = startHotTime;
		this.startHotRank = startHotRank;
		this.idlePercent = idlePercent;
		this.idleRank = idleRank;
		this.hurriedTreadBreakTime = hurriedTreadBreakTime;
		this.hurriedTreadBreakRank = hurriedTreadBreakRank;
		this.hurriedTreadAcceleratorTime = hurriedTreadAcceleratorTime;
		this.hurriedTreadAcceleratorRank = hurriedTreadAcceleratorRank;
		// totalRank is stored as given; nothing here derives it from the four per-item ranks.
		this.totalRank = totalRank;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.terminalId = terminalId;
		this.userId = userId;
	}

	/**
	 * @return the evaluationMonthId
	 */
	public long getEvaluationMonthId() {
		// After the no-argument constructor, the id, the deductions and userId start at 0 and
		// every rank and time string starts at null. A stored 0 therefore cannot be told apart
		// from a value that was never set.
		return evaluationMonthId;
	}

	/**
	 * @param evaluationMonthId the evaluationMonthId to set
	 */
	public void setEvaluationMonthId(long evaluationMonthId) {
		this.evaluationMonthId = evaluationMonthId;
	}

	/**
	 * @return the startHotTime
	 */
	public int getStartHotTime() {
		return startHotTime;
	}

	/**
	 * @param startHotTime the startHotTime to set
	 */
	public void setStartHotTime(int startHotTime) {
		this.startHotTime = startHotTime;
	}

	/**
	 * @return the startHotRank
	 */
	public String getStartHotRank() {
		return startHotRank;
	}

	/**
	 * @param startHotRank the startHotRank to set
	 */
	public void setStartHotRank(String startHotRank) {
		this.startHotRank = startHotRank;
	}

	/**
	 * @return the idlePercent
	 */
	public int getIdlePercent() {
		return idlePercent;
	}

	/**
	 * @param idlePercent the idlePercent to set
	 */
	public void setIdlePercent(int idlePercent) {
		this.idlePercent = idlePercent;
	}

	/**
	 * @return the idleRank
	 */
	public String getIdleRank() {
		return idleRank;
	}

	/**
	 * @param idleRank the idleRank to set
	 */
	public void setIdleRank(String idleRank) {
		this.idleRank = idleRank;
	}

	/**
	 * @return the hurriedTreadBreakTime
	 */
	public double getHurriedTreadBreakTime() {
		return hurriedTreadBreakTime;
	}

	/**
	 * @param hurriedTreadBreakTime the hurriedTreadBreakTime to set
	 */
	public void setHurriedTreadBreakTime(double hurriedTreadBreakTime) {
		this.hurriedTreadBreakTime = hurriedTreadBreakTime;
	}

	/**
	 * @return the hurriedTreadBreakRank
	 */
	public String getHurriedTreadBreakRank() {
		return hurriedTreadBreakRank;
	}

	/**
	 * @param hurriedTreadBreakRank the hurriedTreadBreakRank to set
	 */
	public void setHurriedTreadBreakRank(String hurriedTreadBreakRank) {
		this.hurriedTreadBreakRank = hurriedTreadBreakRank;
	}

	/**
	 * @return the hurriedTreadAcceleratorTime
	 */
	public double getHurriedTreadAcceleratorTime() {
		return hurriedTreadAcceleratorTime;
	}

	/**
	 * @param hurriedTreadAcceleratorTime the hurriedTreadAcceleratorTime to set
	 */
	public void setHurriedTreadAcceleratorTime(double hurriedTreadAcceleratorTime) {
		this.hurriedTreadAcceleratorTime = hurriedTreadAcceleratorTime;
	}

	/**
	 * @return the hurriedTreadAcceleratorRank
	 */
	public String getHurriedTreadAcceleratorRank() {
		return hurriedTreadAcceleratorRank;
	}

	/**
	 * @param hurriedTreadAcceleratorRank the hurriedTreadAcceleratorRank to set
	 */
	public void setHurriedTreadAcceleratorRank(String hurriedTreadAcceleratorRank) {
		this.hurriedTreadAcceleratorRank = hurriedTreadAcceleratorRank;
	}

	/**
	 * @return the totalRank
	 */
	public String getTotalRank() {
		return totalRank;
	}

	/**
	 * @param totalRank the totalRank to set
	 */
	public void setTotalRank(String totalRank) {
		this.totalRank = totalRank;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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

	/**
	 * @return the userId
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}	
}
