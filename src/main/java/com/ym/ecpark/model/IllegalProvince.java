package com.ym.ecpark.model;

import java.io.Serializable;
import java.util.List;

/**
 * 违章查询的省份及其城市
 */
public class IllegalProvince implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 7163940288851352617L;

	/** 省份编号 */
	private String provinceId;
	/** 省份名称 */
	private String provinceName;
	/** 省份编码 */
	private String provinceCode;
	/** 省份下的城市 */
	private List<IllegalCity> citys;

	/**
	 * @param provinceId the provinceId to set
	 */
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	/**
	 * @return the provinceName
	 */
	public String getProvinceName() {
		return provinceName;
	}
	/**
	 * @param provinceName the provinceName to set
	 */
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	/**
	 * @param provinceCode the provinceCode to set
	 */
	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
	/**
	 * @return the citys
	 */
	public List<IllegalCity> getCitys() {
		return citys;
	}
	/**
	 * @param citys the citys to set
	 */
	public void setCitys(List<IllegalCity> citys) {
		this.citys = citys;
	}
}
