package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 故障码实体
 */
public class FaultCodeHis implements Serializable {
 
	/** 
	 * serialVersionUID
	 */
	
	private static final long serialVersionUID = -3384036871301435521L;
	
	/** 故障码历史记录id */
	private String hisId;
	/** 故障码 */
	private String faultCode;
	/** 终端id */
	private String terminalId;
	/** 故障码状态 */
	private String type;
	/** 更新时间 */
	private String updateDate;
	/** 故障码id */
	private String faultId;
	
	/** 
	 * 故障码
	 */
	public FaultCodeHis(){}
	
	/**
	 * @param hisId
	 * @param faultCode
	 * @param terminalId
	 * @param type
	 * @param updateDate
	 * @param faultId
	 */
	public FaultCodeHis(String hisId, String faultCode, String terminalId,
			String type, String updateDate,String faultId) {
		// All six parameters are Strings, stored in the same order as the field list, so two
		// swapped arguments still compile.
		super();
		this.hisId = hisId;
		this.faultCode = faultCode;
		this.terminalId = terminalId;
		this.type = type;
		this.updateDate = updateDate;
		this.faultId = faultId;
	}

	/**
	 * @return the hisId
	 */
	public String getHisId() {
		return hisId;
	}

	/**
	 * @param hisId the hisId to set
	 */
	public void setHisId(String hisId) {
		this.hisId = hisId;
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
	public String getUpdateDate() {
		// updateDate is kept here as a String, while ObdFaultcode holds its updateDate as a Date,
		// so copying between them needs a conversion.
		return updateDate;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * @return the faultId
	 */
	public String getFaultId() {
		// faultId is a String, the same type as ObdFaultcode.faultId.
		return faultId;
	}

	/**
	 * @param faultId the faultId to set
	 */
	public void setFaultId(String faultId) {
		this.faultId = faultId;
	}
}
