/*
 * Serializable bean with one terminal's driving-economy summary: oil use, carbon, cost, a period,
 * mileage, speed, and five metrics each held as a rate plus a description (emergency acceleration,
 * emergency braking, average speed, idle, water temperature). Every field, numeric ones included,
 * is a String that is stored without parsing or checks. Instances are filled by the
 * twenty-three-argument constructor or by the setters.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 节能达人
 */

public class SavingExpert implements Serializable {

    /**
     * Fixed serialization id; changing it breaks deserialization of instances written with this
     * value.
     */
    private static final long serialVersionUID = -2340358131840716670L;
    
    private String expertId;
    
    /**
     * Plain String; no link to other beans is enforced here.
     */
    private String terminalId;
    
    /**
     * Numeric value held as text: any arithmetic must convert it and deal with null or malformed
     * content, which Double.parseDouble would reject with an exception.
     */
    private String avgOilConsume;
    
    private String carbonEmissions;
    
    private String cost;
    
    private String sameModelRizeCost;
    
    /**
     * Start and end are independent Strings; nothing checks their format or that the start comes
     * before the end.
     */
    private String startTime;
    
    private String endTime;
    
    private String totalMileage;
    
    private String avgSpeed;
    
    private String totalOilConsume;
    
    /**
     * Each rate field pairs with the description field after it; the bean does not keep the two in
     * step.
     */
    private String emergencyAccelerationRate;

    private String emergencyAccelerationDes;
    
    private String emergencyBrakeRate;
    
    private String emergencyBrakeDes;
    
    private String avgSpeedRate;
    
    private String avgSpeedDes;
    
    private String idleRate;
    
    private String idleDes;
    
    /**
     * The spelling "Temperatrue" is carried into both accessors, getWaterTemperatrueRate and
     * getWaterTemperatrueDes, so a search or rename must use it.
     */
    private String waterTemperatrueRate;
    
    private String waterTemperatrueDes;
    
    private String createTime;
    
    /**
     * Text shared by the whole summary rather than one metric; unchecked like the rest.
     */
    private String commonDes;

    /**
     * Leaves every field null.
     */
    public SavingExpert() {
        super();
    }

    /**
     * All twenty-three parameters are Strings in field order, so any two arguments can be swapped
     * and still compile; callers must match the order exactly.
     */
    public SavingExpert(String expertId, String terminalId, String avgOilConsume, String carbonEmissions, String cost,
            String sameModelRizeCost, String startTime, String endTime, String totalMileage, String avgSpeed,
            String totalOilConsume, String emergencyAccelerationRate, String emergencyAccelerationDes,
            String emergencyBrakeRate, String emergencyBrakeDes, String avgSpeedRate, String avgSpeedDes,
            String idleRate, String idleDes, String waterTemperatrueRate, String waterTemperatrueDes, String createTime,
            String commonDes) {
        super();
        this.expertId = expertId;
        this.terminalId = terminalId;
        this.avgOilConsume = avgOilConsume;
        this.carbonEmissions = carbonEmissions;
        this.cost = cost;
        this.sameModelRizeCost = sameModelRizeCost;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalMileage = totalMileage;
        this.avgSpeed = avgSpeed;
        this.totalOilConsume = totalOilConsume;
        this.emergencyAccelerationRate = emergencyAccelerationRate;
        this.emergencyAccelerationDes = emergencyAccelerationDes;
        this.emergencyBrakeRate = emergencyBrakeRate;
        this.emergencyBrakeDes = emergencyBrakeDes;
        this.avgSpeedRate = avgSpeedRate;
        this.avgSpeedDes = avgSpeedDes;
        this.idleRate = idleRate;
        this.idleDes = idleDes;
        this.waterTemperatrueRate = waterTemperatrueRate;
        this.waterTemperatrueDes = waterTemperatrueDes;
        this.createTime = createTime;
        this.commonDes = commonDes;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getAvgOilConsume() {
        return avgOilConsume;
    }

    public void setAvgOilConsume(String avgOilConsume) {
        this.avgOilConsume = avgOilConsume;
    }

    public String getCarbonEmissions() {
        return carbonEmissions;
    }

    public void setCarbonEmissions(String carbonEmissions) {
        this.carbonEmissions = carbonEmissions;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getSameModelRizeCost() {
        return sameModelRizeCost;
    }

    public void setSameModelRizeCost(String sameModelRizeCost) {
        this.sameModelRizeCost = sameModelRizeCost;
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

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getTotalOilConsume() {
        return totalOilConsume;
    }

    public void setTotalOilConsume(String totalOilConsume) {
        this.totalOilConsume = totalOilConsume;
    }

    public String getEmergencyAccelerationRate() {
        return emergencyAccelerationRate;
    }

    public void setEmergencyAccelerationRate(String emergencyAccelerationRate) {
        this.emergencyAccelerationRate = emergencyAccelerationRate;
    }

    public String getEmergencyAccelerationDes() {
        return emergencyAccelerationDes;
    }

    public void setEmergencyAccelerationDes(String emergencyAccelerationDes) {
        this.emergencyAccelerationDes = emergencyAccelerationDes;
    }

    public String getEmergencyBrakeRate() {
        return emergencyBrakeRate;
    }

    public void setEmergencyBrakeRate(String emergencyBrakeRate) {
        this.emergencyBrakeRate = emergencyBrakeRate;
    }

    public String getEmergencyBrakeDes() {
        return emergencyBrakeDes;
    }

    public void setEmergencyBrakeDes(String emergencyBrakeDes) {
        this.emergencyBrakeDes = emergencyBrakeDes;
    }

    public String getAvgSpeedRate() {
        return avgSpeedRate;
    }

    public void setAvgSpeedRate(String avgSpeedRate) {
        this.avgSpeedRate = avgSpeedRate;
    }

    public String getAvgSpeedDes() {
        return avgSpeedDes;
    }

    public void setAvgSpeedDes(String avgSpeedDes) {
        this.avgSpeedDes = avgSpeedDes;
    }

    public String getIdleRate() {
        return idleRate;
    }

    public void setIdleRate(String idleRate) {
        this.idleRate = idleRate;
    }

    public String getIdleDes() {
        return idleDes;
    }

    public void setIdleDes(String idleDes) {
        this.idleDes = idleDes;
    }

    /**
     * Spelled as in the field; tools that map by accessor name see the property as
     * waterTemperatrueRate.
     */
    public String getWaterTemperatrueRate() {
        return waterTemperatrueRate;
    }

    public void setWaterTemperatrueRate(String waterTemperatrueRate) {
        this.waterTemperatrueRate = waterTemperatrueRate;
    }

    public String getWaterTemperatrueDes() {
        return waterTemperatrueDes;
    }

    public void setWaterTemperatrueDes(String waterTemperatrueDes) {
        this.waterTemperatrueDes = waterTemperatrueDes;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCommonDes() {
        return commonDes;
    }

    public void setCommonDes(String commonDes) {
        this.commonDes = commonDes;
    }
    
}
