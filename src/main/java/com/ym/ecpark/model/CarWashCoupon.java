package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 洗车代金券
 */
public class CarWashCoupon implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2178604431956372011L;

	/** 代金券id */
	private String cpId;
	/** 产品名称 */
	private String productName;
	/** 序列号 */
	private String serialNumber;
	/** 验证码 */
	private String vcode;
	/** 有效期 */
	private String endDate;
	/** 使用状态 */
	private String consumeStatus;
	/** 商家名称 */
	private String providerName;
	/** 商家电话 */
	private String providerPhone;
	/** 商家地址 */
	private String providerAddress;
	/** 使用说明 */
	private String descp;

	/**
	 * @param cpId the cpId to set
	 */
	public void setCpId(String cpId) {
		this.cpId = cpId;
	}
	/**
	 * @return the productName
	 */
	public String getProductName() {
		return productName;
	}
	/**
	 * @param productName the productName to set
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}
	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @return the vcode
	 */
	public String getVcode() {
		return vcode;
	}
	/**
	 * @param vcode the vcode to set
	 */
	public void setVcode(String vcode) {
		this.vcode = vcode;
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
		this.endDate = endDate;
	}
	/**
	 * @return the consumeStatus
	 */
	public String getConsumeStatus() {
		return consumeStatus;
	}
	/**
	 * @param consumeStatus the consumeStatus to set
	 */
	public void setConsumeStatus(String consumeStatus) {
		this.consumeStatus = consumeStatus;
	}
	/**
	 * @param providerName the providerName to set
	 */
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	/**
	 * @param providerPhone the providerPhone to set
	 */
	public void setProviderPhone(String providerPhone) {
		this.providerPhone = providerPhone;
	}
	/**
	 * @param providerAddress the providerAddress to set
	 */
	public void setProviderAddress(String providerAddress) {
		this.providerAddress = providerAddress;
	}
	/**
	 * @return the descp
	 */
	public String getDescp() {
		return descp;
	}
	/**
	 * @param descp the descp to set
	 */
	public void setDescp(String descp) {
		this.descp = descp;
	}
}
