/*
 * Serializable bean that carries the state of several reminders for one terminal. It holds Integer
 * status fields, most paired with a String text (use, maintenance maturity, long no query, app
 * upgrade, long no app use), plus fault codes and fault text, the latest oil consumption, a drive
 * score and a detect score. The nested Status enum maps FALSE to 0 and TRUE to 1 through get(),
 * but the status fields are plain Integers, so nothing limits them to those two values. Values
 * enter through the twenty-argument constructor or the setters, unchecked.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class RemindInfo implements Serializable {
    /**
     * Fixed serialization id; changing it breaks deserialization of instances serialized with the
     * current value.
     */
    private static final long serialVersionUID = -683199788796152963L;
    
    /**
     * Not a constructor parameter: it stays null unless setHomeRemindId is called.
     */
    private String homeRemindId;
    
    private String terminalId;
    
    /**
     * Status fields are boxed and default to null, so unboxing one that was never set throws
     * NullPointerException.
     */
    private Integer maintenanceSetStatus;
    
    /**
     * Boxed Double that may be null; the bean does no rounding or range check.
     */
    private Double latestOilConsume;
    
    private Integer latestDriveEvaluatingScore;
    
    private Integer detectDriveStatus;
    
    /**
     * Goes with detectFaultCodes and faultRemindContent; the bean does not keep the three
     * consistent with one another.
     */
    private Integer detectFaultStatus;
    
    /**
     * Kept as one String; nothing here splits or validates the codes it contains.
     */
    private String detectFaultCodes;
    
    private Integer detectUseStatus;
    
    private String detectUseRemind;
    
    /**
     * Boxed and unchecked, with no range enforced.
     */
    private Integer detectScore;
    
    private String faultRemindContent;
    
    private Integer maintenanceMaturityStatus;
    
    private String maintenanceRemindContent;
    
    private Integer longNoQueryAmerceStatus;
    
    private String longNoQueryAmerceRemind;
    
    private Integer appUpgradeStatus;
    
    private String appUpgradeRemind;
    
    private Integer longNoUseAppStatus;
    
    private String longNoUseAppRemind;
    
    private Integer obdUseStatus;

    public RemindInfo() {
        super();
    }

    /**
     * Takes every field except homeRemindId, in declaration order. Many neighbouring parameters
     * share a type (Integer then String, repeated), so a shifted argument compiles and silently
     * lands in the wrong field.
     */
    public RemindInfo(String terminalId, Integer maintenanceSetStatus, Double latestOilConsume, Integer latestDriveEvaluatingScore, 
            Integer detectDriveStatus, Integer detectFaultStatus, String detectFaultCodes, 
            Integer detectUseStatus, String detectUseRemind, Integer detectScore, String faultRemindContent, 
            Integer maintenanceMaturityStatus, String maintenanceRemindContent,  Integer longNoQueryAmerceStatus, 
            String longNoQueryAmerceRemind, Integer appUpgradeStatus,  String appUpgradeRemind, 
            Integer longNoUseAppStatus, String longNoUseAppRemind, Integer obdUseStatus) {
        this.terminalId = terminalId;
        this.maintenanceSetStatus = maintenanceSetStatus;
        this.latestOilConsume = latestOilConsume;
        this.latestDriveEvaluatingScore = latestDriveEvaluatingScore;
        this.detectDriveStatus = detectDriveStatus;
        this.detectFaultStatus = detectFaultStatus;
        this.detectFaultCodes = detectFaultCodes;
        this.detectUseStatus = detectUseStatus;
        this.detectUseRemind = detectUseRemind;
        this.detectScore = detectScore;
        this.faultRemindContent = faultRemindContent;
        this.maintenanceMaturityStatus = maintenanceMaturityStatus;
        this.maintenanceRemindContent = maintenanceRemindContent;
        this.longNoQueryAmerceStatus = longNoQueryAmerceStatus;
        this.longNoQueryAmerceRemind = longNoQueryAmerceRemind;
        this.appUpgradeStatus = appUpgradeStatus;
        this.appUpgradeRemind = appUpgradeRemind;
        this.longNoUseAppStatus = longNoUseAppStatus;
        this.longNoUseAppRemind = longNoUseAppRemind;
        this.obdUseStatus = obdUseStatus;
    }

    /**
     * Turns a boolean state into the Integer stored in the status fields, e.g. Status.TRUE.get()
     * gives 1.
     */
    public enum Status {
        FALSE(0),
        TRUE(1);

        private Integer status;
        
        Status(Integer status) {
            this.status = status;
        }
        
        /**
         * Returns a boxed Integer; comparing it with a status field through equals avoids unboxing
         * a null field, which would throw NullPointerException.
         */
        public Integer get() {
            return this.status;
        }
    }

    public String getHomeRemindId() {
        return homeRemindId;
    }

    public void setHomeRemindId(String homeRemindId) {
        this.homeRemindId = homeRemindId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public Integer getMaintenanceSetStatus() {
        return maintenanceSetStatus;
    }

    public void setMaintenanceSetStatus(Integer maintenanceSetStatus) {
        this.maintenanceSetStatus = maintenanceSetStatus;
    }

    public Double getLatestOilConsume() {
        return latestOilConsume;
    }

    public void setLatestOilConsume(Double latestOilConsume) {
        this.latestOilConsume = latestOilConsume;
    }

    public Integer getLatestDriveEvaluatingScore() {
        return latestDriveEvaluatingScore;
    }

    public void setLatestDriveEvaluatingScore(Integer latestDriveEvaluatingScore) {
        this.latestDriveEvaluatingScore = latestDriveEvaluatingScore;
    }

    public Integer getDetectDriveStatus() {
        return detectDriveStatus;
    }

    public void setDetectDriveStatus(Integer detectDriveStatus) {
        this.detectDriveStatus = detectDriveStatus;
    }

    public Integer getDetectFaultStatus() {
        return detectFaultStatus;
    }

    public void setDetectFaultStatus(Integer detectFaultStatus) {
        this.detectFaultStatus = detectFaultStatus;
    }

    public String getDetectFaultCodes() {
        return detectFaultCodes;
    }

    public void setDetectFaultCodes(String detectFaultCodes) {
        this.detectFaultCodes = detectFaultCodes;
    }

    public Integer getDetectUseStatus() {
        return detectUseStatus;
    }

    public void setDetectUseStatus(Integer detectUseStatus) {
        this.detectUseStatus = detectUseStatus;
    }

    public String getDetectUseRemind() {
        return detectUseRemind;
    }

    public void setDetectUseRemind(String detectUseRemind) {
        this.detectUseRemind = detectUseRemind;
    }

    public Integer getDetectScore() {
        return detectScore;
    }

    public void setDetectScore(Integer detectScore) {
        this.detectScore = detectScore;
    }

    public String getFaultRemindContent() {
        return faultRemindContent;
    }

    public void setFaultRemindContent(String faultRemindContent) {
        this.faultRemindContent = faultRemindContent;
    }

    public Integer getMaintenanceMaturityStatus() {
        return maintenanceMaturityStatus;
    }

    public void setMaintenanceMaturityStatus(Integer maintenanceMaturityStatus) {
        this.maintenanceMaturityStatus = maintenanceMaturityStatus;
    }

    public String getMaintenanceRemindContent() {
        return maintenanceRemindContent;
    }

    public void setMaintenanceRemindContent(String maintenanceRemindContent) {
        this.maintenanceRemindContent = maintenanceRemindContent;
    }

    public Integer getLongNoQueryAmerceStatus() {
        return longNoQueryAmerceStatus;
    }

    public void setLongNoQueryAmerceStatus(Integer longNoQueryAmerceStatus) {
        this.longNoQueryAmerceStatus = longNoQueryAmerceStatus;
    }

    public String getLongNoQueryAmerceRemind() {
        return longNoQueryAmerceRemind;
    }

    public void setLongNoQueryAmerceRemind(String longNoQueryAmerceRemind) {
        this.longNoQueryAmerceRemind = longNoQueryAmerceRemind;
    }

    public Integer getAppUpgradeStatus() {
        return appUpgradeStatus;
    }

    public void setAppUpgradeStatus(Integer appUpgradeStatus) {
        this.appUpgradeStatus = appUpgradeStatus;
    }

    public String getAppUpgradeRemind() {
        return appUpgradeRemind;
    }

    public void setAppUpgradeRemind(String appUpgradeRemind) {
        this.appUpgradeRemind = appUpgradeRemind;
    }

    public Integer getLongNoUseAppStatus() {
        return longNoUseAppStatus;
    }

    public void setLongNoUseAppStatus(Integer longNoUseAppStatus) {
        this.longNoUseAppStatus = longNoUseAppStatus;
    }

    public String getLongNoUseAppRemind() {
        return longNoUseAppRemind;
    }

    public void setLongNoUseAppRemind(String longNoUseAppRemind) {
        this.longNoUseAppRemind = longNoUseAppRemind;
    }

    public Integer getObdUseStatus() {
        return obdUseStatus;
    }

    public void setObdUseStatus(Integer obdUseStatus) {
        this.obdUseStatus = obdUseStatus;
    }
}
