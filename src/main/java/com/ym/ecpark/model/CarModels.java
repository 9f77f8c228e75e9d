/*
 * Holds one car model entry as serializable state: the model's ids, name and link, the series it
 * belongs to, production and sale details, fuel consumption per kilometre, registered type and
 * body colour. The ten-argument constructor sets every field except modelId, so the id is attached
 * later through setModelId. Every other value is stored exactly as passed.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class CarModels implements Serializable {
	/**
	 * model_id:车型Id
	 * serie_id:车系ID
	 * model_name:车型名称
	 * model_url:车型url
	 * serie_name:车系名称
	 * productive_year:生产年份
	 * productive_status:生产状态
	 * sale_status:销售状态
	 * km_fuel_consumption:公里油耗
	 * car_type:登记车型
	 * car_color:车身颜色
	 */
    private static final long serialVersionUID = -3378562844705822965L;
	/**
	 * Both ids are boxed Long, so either can be null. modelId is null after either constructor
	 * until it is set.
	 */
	private Long modelId;
    private Long serieId;
    private String modelName;
    private String modelUrl;
    /**
     * serieName is stored alongside serieId, and nothing here checks that it matches the series
     * that id names.
     */
    private String serieName;
    private String productiveYear;
    private String  productiveStatus;
    private String saleStatus;
    /**
     * Fuel consumption is text, so a value like "7.8" must be parsed before any arithmetic.
     */
    private String kmFuelConsumption;
    private String carType;
    private String carColor;
    public CarModels(){
    	
    }
    /**
     * Nine consecutive String parameters follow serieId, so swapped arguments, such as saleStatus
     * and productiveStatus, still compile and land in each other's fields.
     */
    public CarModels( Long serieId,
    		String modelName,
    		String modelUrl,
    		String serieName,
    		String productiveYear,
    		String productiveStatus,
    		String saleStatus,
    		String kmFuelConsumption,
    		String carType,
    		String carColor){
    	this.serieId=serieId;
    	this.modelName=modelName;
    	this.modelUrl=modelUrl;
    	this.serieName=serieName;
    	this.productiveYear=productiveYear;
    	this.productiveStatus=productiveStatus;
    	this.saleStatus=saleStatus;
    	this.kmFuelConsumption=kmFuelConsumption;
    	this.carType=carType;
    	this.carColor=carColor;
    }
	public Long getModelId() {
		return modelId;
	}
	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}
	public Long getSerieId() {
		return serieId;
	}
	public void setSerieId(Long serieId) {
		this.serieId = serieId;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public String getModelUrl() {
		return modelUrl;
	}
	public void setModelUrl(String modelUrl) {
		this.modelUrl = modelUrl;
	}
	public String getSerieName() {
		return serieName;
	}
	public void setSerieName(String serieName) {
		this.serieName = serieName;
	}
	public String getProductiveYear() {
		return productiveYear;
	}
	public void setProductiveYear(String productiveYear) {
		this.productiveYear = productiveYear;
	}
	public String getProductiveStatus() {
		return productiveStatus;
	}
	public void setProductiveStatus(String productiveStatus) {
		this.productiveStatus = productiveStatus;
	}
	public String getSaleStatus() {
		return saleStatus;
	}
	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}
	public String getKmFuelConsumption() {
		return kmFuelConsumption;
	}
	public void setKmFuelConsumption(String kmFuelConsumption) {
		this.kmFuelConsumption = kmFuelConsumption;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getCarColor() {
		return carColor;
	}
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
    
    
}
