/*
 * Serializable bean of per-user counters and flags: ids, experience, record and medal totals,
 * total mileage, three int markers and create and update times. Numeric fields are primitives, so
 * an unset value reads as 0, never null. Values come from the eleven-argument constructor or the
 * setters, unchecked.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class UserExtendAttr implements Serializable {
    /**
     * Fixed serialization id; changing it breaks deserialization of instances written with this
     * value.
     */
    private static final long serialVersionUID = 1317598707518036414L;

    /**
     * Primitive long: 0 after the no-arg constructor, which cannot be told apart from a real id of
     * 0.
     */
    private long attributeId;

    private long userId;

    private int evaluationExperience;

    /**
     * Times are kept as Strings with no format check.
     */
    private String createTime;

    private String updateTime;

    private int evaluationTotalRecord;

    private int evaluationTotalMedal;

    /**
     * "Milege" spelling is reused by getTotalDriveMilege and setTotalDriveMilege. An int caps the
     * total at 2147483647.
     */
    private int totalDriveMilege;

    /**
     * Stored as int, not boolean; nothing here limits the value to 0 or 1.
     */
    private int hasNewRecord;

    private int hasNewMedal;

    private int hasUpdateMileage;

    /**
     * Numeric fields stay 0 and the two time Strings stay null.
     */
    public UserExtendAttr() {
        super();
    }

    /**
     * Arguments are stored in parameter order; six ints follow updateTime, so a swapped pair
     * compiles and fills the wrong counters.
     */
    public UserExtendAttr(long attributeId, long userId, int evaluationExperience, String createTime, String updateTime,
            int evaluationTotalRecord, int evaluationTotalMedal, int totalDriveMilege, int hasNewRecord,
            int hasNewMedal, int hasUpdateMileage) {
        super();
        this.attributeId = attributeId;
        this.userId = userId;
        this.evaluationExperience = evaluationExperience;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.evaluationTotalRecord = evaluationTotalRecord;
        this.evaluationTotalMedal = evaluationTotalMedal;
        this.totalDriveMilege = totalDriveMilege;
        this.hasNewRecord = hasNewRecord;
        this.hasNewMedal = hasNewMedal;
        this.hasUpdateMileage = hasUpdateMileage;
    }

    public long getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(long attributeId) {
        this.attributeId = attributeId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getEvaluationExperience() {
        return evaluationExperience;
    }

    public void setEvaluationExperience(int evaluationExperience) {
        this.evaluationExperience = evaluationExperience;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getEvaluationTotalRecord() {
        return evaluationTotalRecord;
    }

    public void setEvaluationTotalRecord(int evaluationTotalRecord) {
        this.evaluationTotalRecord = evaluationTotalRecord;
    }

    public int getEvaluationTotalMedal() {
        return evaluationTotalMedal;
    }

    public void setEvaluationTotalMedal(int evaluationTotalMedal) {
        this.evaluationTotalMedal = evaluationTotalMedal;
    }

    public int getTotalDriveMilege() {
        return totalDriveMilege;
    }

    public void setTotalDriveMilege(int totalDriveMilege) {
        this.totalDriveMilege = totalDriveMilege;
    }

    public int getHasNewRecord() {
        return hasNewRecord;
    }

    public void setHasNewRecord(int hasNewRecord) {
        this.hasNewRecord = hasNewRecord;
    }

    public int getHasNewMedal() {
        return hasNewMedal;
    }

    public void setHasNewMedal(int hasNewMedal) {
        this.hasNewMedal = hasNewMedal;
    }

    public int getHasUpdateMileage() {
        return hasUpdateMileage;
    }

    public void setHasUpdateMileage(int hasUpdateMileage) {
        this.hasUpdateMileage = hasUpdateMileage;
    }

}
