/*
 * Holds one car series entry as serializable state: a Long id, a name, a product type, a price
 * level and the Long id of its sub-brand.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class CarSeries implements Serializable {
	/**
	 * serie_id:车系ID
	 * serie_name:车系名称
	 * car_type:车系产品类型
	 * price_levels:车系价格等级
	 * sub_brand_id:子品牌ID
	 */
    private static final long serialVersionUID = 3318554375416688202L;
	private Long  serieId;
	private String serieName;
	private String carType;
	private String priceLevels;
	/**
	 * Boxed Long, so a series can have a null sub-brand id. Nothing here checks it against any
	 * CarSubbrand.
	 */
	private Long subBrandId;
	public CarSeries(){
		
	}
	/**
	 * Sets every field except serieId, which stays null until setSerieId is called.
	 */
	public CarSeries( String serieName,
			String  carType,
			String  priceLevels,
			Long  subBrandId){
		this.serieName=serieName;
		this.carType=carType;
		this.priceLevels=priceLevels;
		this.subBrandId=subBrandId;
	}
	public Long getSerieId() {
		return serieId;
	}
	public void setSerieId(Long serieId) {
		this.serieId = serieId;
	}
	public String getSerieName() {
		return serieName;
	}
	public void setSerieName(String serieName) {
		this.serieName = serieName;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getPriceLevels() {
		return priceLevels;
	}
	public void setPriceLevels(String priceLevels) {
		this.priceLevels = priceLevels;
	}
	public Long getSubBrandId() {
		return subBrandId;
	}
	public void setSubBrandId(Long subBrandId) {
		this.subBrandId = subBrandId;
	}
	
	
	
}
