package com.ym.ecpark.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 故障码记录
 */
public class ObdFaultcode implements Serializable {
 
	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -1107862987891890832L;
	
	/** 故障码id */
	private String faultId;
	/** 终端id */
	private String terminalId;
	/** 故障码 */
	private String faultCode;
	/** 故障码状态 */
	private String type;
	/** 更新时间 */
	private Date updateDate;
	
	/** 
	 * 故障码
	 */
	public ObdFaultcode(){}
	
	/**
	 * @param terminalId
	 * @param faultCode
	 * @param type
	 * @param updateDate
	 */
	public ObdFaultcode(String terminalId,String faultCode, String type,
			Date updateDate) {
		super();
		// faultId is not set here and stays null until setFaultId is called.
		this.terminalId = terminalId;
		this.faultCode = faultCode;
		this.type = type;
		// The Date is stored as passed, not copied, so later changes made to that object show
		// through getUpdateDate.
		this.updateDate = updateDate;
	}
	
	/**
	 * @return the faultId
	 */
	public String getFaultId() {
		return faultId;
	}
	/**
	 * @param faultId the faultId to set
	 */
	public void setFaultId(String faultId) {
		this.faultId = faultId;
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
	 * @return the faultCode
	 */
	public String getFaultCode() {
		return faultCode;
	}
	/**
	 * @param faultCode the faultCode to set
	 */
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return the updateDate
	 */
	public Date getUpdateDate() {
		// Returns the stored Date itself, so modifying the result also changes this record.
		return updateDate;
	}
	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
