package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 4S店信息
 */
public class S4Shop implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 6592274418139005318L;

	/** 4S店id */
	private String shop4sId;
	/** 4S店名称 */
	private String shop4sName;
	/** 地址 */
	private String address;
	/** 电话 */
	private String telephone;
	/** 操作员账号 */
	private String operatorAccount;
	/** 上级id */
	private String parentId;
	/** 创建时间 */
	private String createTime;
	/** 更新时间 */
	private String updateTime;

	/**
	 * @param shop4sId the shop4sId to set
	 */
	public void setShop4sId(String shop4sId) {
		this.shop4sId = shop4sId;
	}
	/**
	 * @return the shop4sName
	 */
	public String getShop4sName() {
		return shop4sName;
	}
	/**
	 * @param shop4sName the shop4sName to set
	 */
	public void setShop4sName(String shop4sName) {
		this.shop4sName = shop4sName;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * @param operatorAccount the operatorAccount to set
	 */
	public void setOperatorAccount(String operatorAccount) {
		this.operatorAccount = operatorAccount;
	}
	/**
	 * @param parentId the parentId to set
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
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
}
