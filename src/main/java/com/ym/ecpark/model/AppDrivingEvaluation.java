/*
 * Holds one driving evaluation record as plain serializable state: a terminal, a start and end
 * time, trip figures, five paired description and score entries, a milestone record and
 * suggestion, a creation time and an overall score. Every field is a String, and each setter
 * stores its argument unchanged, so no parsing, range check or null check happens here. Callers
 * that need numbers must parse the text themselves. The class has only the implicit no-argument
 * constructor, so it is filled field by field through setters, and any field that is never set
 * stays null.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/* 评分详情事件
 */
public class AppDrivingEvaluation implements Serializable {
    /**
     * Fixed serialization version. Changing it makes instances serialized under the current value
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2202296651524869790L;
	private String  evaluationId;
	private String  terminalId;
	private String  startTime;
	private String  endTime;
	/**
	 * Speed and mileage are kept as text, so a value such as "42.5" is returned exactly as stored,
	 * and no unit or number format is enforced.
	 */
	private String  avgSpeed;
	private String  totalMileage;
	/**
	 * From here to the milestone fields the state comes in Des/Exp pairs for five items. The two
	 * halves of a pair are set independently, so one can be null while the other holds a value.
	 */
	private String  startCarDes;
	private String  startCarExp;
	private String  slowlyStepAcceleratorDes;
	private String  slowlyStepAcceleratorExp;
	private String  slowlyStepBreakDes;
	private String  slowlyStepBreakExp;
	private String  runOilConsumeDes;
	private String  runOilConsumeExp;
	private String  avoidStoppageDes;
	private String  avoidStoppageExp;
	/**
	 * Milestone record and suggestion are free text, and nothing here ties them to the pair fields
	 * above.
	 */
	private String  milestoneRecord;
	private String  milestoneSuggestion;
	private String  createTime;
	private String  totalExp;//综合得分
	public String getEvaluationId() {
		return evaluationId;
	}
	public void setEvaluationId(String evaluationId) {
		this.evaluationId = evaluationId;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAvgSpeed() {
		return avgSpeed;
	}
	public void setAvgSpeed(String avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	public String getTotalMileage() {
		return totalMileage;
	}
	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
	public String getStartCarDes() {
		return startCarDes;
	}
	public void setStartCarDes(String startCarDes) {
		this.startCarDes = startCarDes;
	}
	public String getStartCarExp() {
		return startCarExp;
	}
	public void setStartCarExp(String startCarExp) {
		this.startCarExp = startCarExp;
	}
	public String getSlowlyStepAcceleratorDes() {
		return slowlyStepAcceleratorDes;
	}
	public void setSlowlyStepAcceleratorDes(String slowlyStepAcceleratorDes) {
		this.slowlyStepAcceleratorDes = slowlyStepAcceleratorDes;
	}
	public String getSlowlyStepAcceleratorExp() {
		return slowlyStepAcceleratorExp;
	}
	public void setSlowlyStepAcceleratorExp(String slowlyStepAcceleratorExp) {
		this.slowlyStepAcceleratorExp = slowlyStepAcceleratorExp;
	}
	public String getSlowlyStepBreakDes() {
		return slowlyStepBreakDes;
	}
	public void setSlowlyStepBreakDes(String slowlyStepBreakDes) {
		this.slowlyStepBreakDes = slowlyStepBreakDes;
	}
	public String getSlowlyStepBreakExp() {
		return slowlyStepBreakExp;
	}
	public void setSlowlyStepBreakExp(String slowlyStepBreakExp) {
		this.slowlyStepBreakExp = slowlyStepBreakExp;
	}
	public String getRunOilConsumeDes() {
		return runOilConsumeDes;
	}
	public void setRunOilConsumeDes(String runOilConsumeDes) {
		this.runOilConsumeDes = runOilConsumeDes;
	}
	public String getRunOilConsumeExp() {
		return runOilConsumeExp;
	}
	public void setRunOilConsumeExp(String runOilConsumeExp) {
		this.runOilConsumeExp = runOilConsumeExp;
	}
	public String getAvoidStoppageDes() {
		return avoidStoppageDes;
	}
	public void setAvoidStoppageDes(String avoidStoppageDes) {
		this.avoidStoppageDes = avoidStoppageDes;
	}
	public String getAvoidStoppageExp() {
		return avoidStoppageExp;
	}
	public void setAvoidStoppageExp(String avoidStoppageExp) {
		this.avoidStoppageExp = avoidStoppageExp;
	}
	public String getMilestoneRecord() {
		return milestoneRecord;
	}
	public void setMilestoneRecord(String milestoneRecord) {
		this.milestoneRecord = milestoneRecord;
	}
	public String getMilestoneSuggestion() {
		return milestoneSuggestion;
	}
	public void setMilestoneSuggestion(String milestoneSuggestion) {
		this.milestoneSuggestion = milestoneSuggestion;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getTotalExp() {
		return totalExp;
	}
	public void setTotalExp(String totalExp) {
		this.totalExp = totalExp;
	}
	
	
}
