package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 天气查询的城市
 */
public class WeatherCity implements Serializable {

	/** 
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -8705246618329154472L;

	/** 城市编号 */
	private String cityNo;
	/** 城市名称 */
	private String cityName;
	/** 所属省份 */
	private String province;

	/**
	 * @return the cityNo
	 */
	public String getCityNo() {
		return cityNo;
	}
	/**
	 * @param cityNo the cityNo to set
	 */
	public void setCityNo(String cityNo) {
		this.cityNo = cityNo;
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
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}
}
