package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 违章城市的详细信息
 */
public class IllegalCity implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 8948460471578196475L;
	
	/** 主键 */
	private String prId;
	/** 省份编号 */
	private String provinceId;
	/** 车牌尾数 */
	private String plateSuffix;
	/** 城市名  */
	private String cityName;
	/** 城市编码 */
	private String cityCode;
	/** 发动机状态标记 */
	private String enginStatus;
	/** 发动机长度 */
	private String enginLength;
	/** vin码状态标记 */
	private String vinStatus;
	/** vin码长度 */
	private String vinLength;
	/** 当前保留状态 */
	private String registStatus;
	/** 当前保留长度 */
	private String registLength;
	/** 城市状态 */
	private String cityStatus;
	 
	/**
	 * @return the prId
	 */
	public String getPrId() {
		// Only the implicit no-argument constructor exists, so every field starts null and is
		// filled through setters.
		return prId;
	}
	/**
	 * @param prId the prId to set
	 */
	public void setPrId(String prId) {
		this.prId = prId;
	}
	/**
	 * @return the provinceId
	 */
	public String getProvinceId() {
		return provinceId;
	}
	/**
	 * @param provinceId the provinceId to set
	 */
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	/**
	 * @return the plateSuffix
	 */
	public String getPlateSuffix() {
		return plateSuffix;
	}
	/**
	 * @param plateSuffix the plateSuffix to set
	 */
	public void setPlateSuffix(String plateSuffix) {
		this.plateSuffix = plateSuffix;
	}
	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}
	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * @return the cityCode
	 */
	public String getCityCode() {
		return cityCode;
	}
	/**
	 * @param cityCode the cityCode to set
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	/**
	 * @return the enginStatus
	 */
	public String getEnginStatus() {
		// The status and length fields come in pairs: enginStatus with enginLength, vinStatus with
		// vinLength, and registStatus with registLength. Nothing here checks one against the
		// other.
		return enginStatus;
	}
	/**
	 * @param enginStatus the enginStatus to set
	 */
	public void setEnginStatus(String enginStatus) {
		this.enginStatus = enginStatus;
	}
	/**
	 * @return the enginLength
	 */
	public String getEnginLength() {
		// The lengths are held as Strings. A caller that needs a number must parse them itself and
		// handle null or non-numeric text.
		return enginLength;
	}
	/**
	 * @param enginLength the enginLength to set
	 */
	public void setEnginLength(String enginLength) {
		this.enginLength = enginLength;
	}
	/**
	 * @return the vinStatus
	 */
	public String getVinStatus() {
		return vinStatus;
	}
	/**
	 * @param vinStatus the vinStatus to set
	 */
	public void setVinStatus(String vinStatus) {
		this.vinStatus = vinStatus;
	}
	/**
	 * @return the vinLength
	 */
	public String getVinLength() {
		return vinLength;
	}
	/**
	 * @param vinLength the vinLength to set
	 */
	public void setVinLength(String vinLength) {
		this.vinLength = vinLength;
	}
	/**
	 * @return the registStatus
	 */
	public String getRegistStatus() {
		return registStatus;
	}
	/**
	 * @param registStatus the registStatus to set
	 */
	public void setRegistStatus(String registStatus) {
		this.registStatus = registStatus;
	}
	/**
	 * @return the registLength
	 */
	public String getRegistLength() {
		return registLength;
	}
	/**
	 * @param registLength the registLength to set
	 */
	public void setRegistLength(String registLength) {
		this.registLength = registLength;
	}
	/**
	 * @return the cityStatus
	 */
	public String getCityStatus() {
		return cityStatus;
	}
	/**
	 * @param cityStatus the cityStatus to set
	 */
	public void setCityStatus(String cityStatus) {
		this.cityStatus = cityStatus;
	}
}
