/*
 * Carries one fault-code description record: the code, its manufacturer, Chinese and
 * foreign-language definitions, a category, a remark and a sort key, all held as strings. It is a
 * plain serializable bean with a no-argument constructor, an all-fields constructor, and getters
 * and setters that read and write the fields with no checks or conversion, so null or empty values
 * pass through unchanged.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/** 
 * 故障码的详细描述
 */
public class FaultCodeDetail implements Serializable {

	/** 
	 * serialVersionUID
	 */
	
	private static final long serialVersionUID = 3708484117932822357L;
	
	/** 故障码id */
	private String detailId;
	/** 制造商 */
	private String manufacturers;
	/** 故障码 */
	private String faultCode;
	/** 故障码的国内描述 */
	private String definitionZh;
	/** 故障码的国外描述 */
	private String definitionEn;
	/** 故障类型 */
	private String category;
	/** 备注 */
	private String remark;
	/** 排序 */
	private String detailSort;
	
	/**
	 * Leaves every field null so a caller or framework can fill the record through the setters.
	 */
	public FaultCodeDetail(){}
	
	/**
	 * @param detailId
	 * @param manufacturers
	 * @param faultCode
	 * @param definitionZh
	 * @param definitionEn
	 * @param category
	 * @param remark
	 * @param detailSort
	 */
	public FaultCodeDetail(String detailId, String manufacturers,
			String faultCode, String definitionZh, String definitionEn,
			String category, String remark, String detailSort) {
		// Assigns the eight arguments in declaration order; since all are Strings, swapping two at
		// a call site still compiles.
		super();
		this.detailId = detailId;
		this.manufacturers = manufacturers;
		this.faultCode = faultCode;
		this.definitionZh = definitionZh;
		this.definitionEn = definitionEn;
		this.category = category;
		this.remark = remark;
		this.detailSort = detailSort;
	}
	
	public String getDetailId() {
		return detailId;
	}
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	public String getManufacturers() {
		return manufacturers;
	}
	public void setManufacturers(String manufacturers) {
		this.manufacturers = manufacturers;
	}
	public String getFaultCode() {
		return faultCode;
	}
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	public String getDefinitionZh() {
		return definitionZh;
	}
	public void setDefinitionZh(String definitionZh) {
		this.definitionZh = definitionZh;
	}
	public String getDefinitionEn() {
		return definitionEn;
	}
	public void setDefinitionEn(String definitionEn) {
		this.definitionEn = definitionEn;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * The sort key is stored as text; compared as a String, "10" sorts before "9".
	 */
	public String getDetailSort() {
		return detailSort;
	}
	public void setDetailSort(String detailSort) {
		this.detailSort = detailSort;
	}
	
}
