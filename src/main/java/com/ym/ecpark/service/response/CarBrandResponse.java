/*
 * Holds one level of the car catalogue from the "car/relation" request: brands, sub-brands, series
 * or models. The inherited setResponseResult is empty; getCarInfo instead calls one of four parse
 * methods chosen by option, and each turns a JSON array into a list of model objects, leaving the
 * other three lists null. Through optLong and optString, missing number fields read as 0 and
 * missing text fields as empty strings.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarBrand;
import com.ym.ecpark.model.CarModels;
import com.ym.ecpark.model.CarSeries;
import com.ym.ecpark.model.CarSubbrand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarBrandResponse extends BaseResponse {
	/**
	 * Each list stays null until its parse method runs on non-empty text, so on a fresh object an
	 * empty reply and an unrequested level both read as null.
	 */
	private List<CarBrand> carBrands;
	private List<CarSubbrand> carSubbrands;
	private List<CarSeries> carSeriess;
	private List<CarModels> carModelss;

	public List<CarModels> getCarModelss() {
		return carModelss;
	}

	public void setCarModelss(List<CarModels> carModelss) {
		this.carModelss = carModelss;
	}

	public List<CarSeries> getCarSeriess() {
		return carSeriess;
	}

	public void setCarSeriess(List<CarSeries> carSeriess) {
		this.carSeriess = carSeriess;
	}

	public List<CarSubbrand> getCarSubbrands() {
		return carSubbrands;
	}

	public void setCarSubbrands(List<CarSubbrand> carSubbrands) {
		this.carSubbrands = carSubbrands;
	}

	public List<CarBrand> getCarBrands() {
		return carBrands;
	}

	public void setCarBrands(List<CarBrand> carBrands) {
		this.carBrands = carBrands;
	}

	/**
	 * Empty, because catalogue replies are parsed only through the four level-specific methods
	 * below.
	 */
	@Override
	public void setResponseResult(String responseResult) throws Exception {

	}

	@SuppressWarnings("null")
	public void setResponseCarBrandResult(String responseResult) throws Exception {
		// Text that StringUtil.isNotEmpty rejects leaves carBrands unchanged; otherwise the text
		// must be a JSON array of objects, or a JSONException reaches the caller.
		if (StringUtil.isNotEmpty(responseResult)) {
			JSONArray jsonObjs = new JSONArray(responseResult);
			// The list is replaced before the loop, so an element that fails getJSONObject leaves
			// a partly filled list behind when the exception escapes.
			carBrands = new ArrayList<CarBrand>();
			JSONObject obj;
			CarBrand carBrand = null;
			for (int i = 0; i < jsonObjs.length(); i++) {
				obj = jsonObjs.getJSONObject(i);
				carBrand = new CarBrand();
				// A missing brandId becomes 0; for example, {"brandZhname":"X"} yields id 0 with
				// empty English name and first letter.
				carBrand.setBrandId(obj.optLong("brandId"));
				carBrand.setBrandZhname(obj.optString("brandZhname"));
				carBrand.setBrandEnname(obj.optString("brandEnname"));
				carBrand.setBrandFirstLetter(obj.optString("brandFirstLetter"));
				carBrands.add(carBrand);
			}

		}
	}

	@SuppressWarnings("null")
	public void setResponseCarModels(String responseResult) throws Exception {

		if (StringUtil.isNotEmpty(responseResult)) {
			JSONArray jsonObjs = new JSONArray(responseResult);
			carModelss = new ArrayList<CarModels>();
			CarModels carModels = null;
			JSONObject obj;
			for (int i = 0; i < jsonObjs.length(); i++) {
				carModels = new CarModels();
				obj = jsonObjs.getJSONObject(i);
				// Each model also carries its series id and name, and the year, production and
				// sale fields are kept as strings.
				carModels.setModelId(obj.optLong("modelId"));
				carModels.setSerieId(obj.optLong("serieId"));
				carModels.setModelName(obj.optString("modelName"));
				carModels.setModelUrl(obj.optString("modelUrl"));
				carModels.setSerieName(obj.optString("serieName"));
				carModels.setProductiveYear(obj.optString("productiveYear"));
				carModels.setProductiveStatus(obj.optString("productiveStatus"));
				carModels.setSaleStatus(obj.optString("saleStatus"));
				carModels.setKmFuelConsumption(obj.optString("kmFuelConsumption"));
				carModels.setCarType(obj.optString("carType"));
				carModels.setCarColor(obj.optString("carColor"));
				carModelss.add(carModels);
			}

		}
	}

	@SuppressWarnings("null")
	public void setResponseCarSeriesResult(String responseResult) throws Exception {
		if (StringUtil.isNotEmpty(responseResult)) {
			JSONArray jsonObjs = new JSONArray(responseResult);
			carSeriess = new ArrayList<CarSeries>();
			CarSeries carSeries = null;
			JSONObject obj;
			for (int i = 0; i < jsonObjs.length(); i++) {
				carSeries = new CarSeries();
				obj = jsonObjs.getJSONObject(i);
				carSeries.setSerieId(obj.optLong("serieId"));
				carSeries.setSerieName(obj.optString("serieName"));
				carSeries.setCarType(obj.optString("carType"));
				carSeries.setPriceLevels(obj.optString("priceLevels"));
				// subBrandId links each series to the sub-brand level and is 0 when the field is
				// missing.
				carSeries.setSubBrandId(obj.optLong("subBrandId"));
				carSeriess.add(carSeries);
			}
		}

	}

	@SuppressWarnings("null")
	public void setResponseCarSubbrandResult(String responseResult) throws Exception {
		if (StringUtil.isNotEmpty(responseResult)) {
			JSONArray jsonObjs = new JSONArray(responseResult);
			carSubbrands = new ArrayList<CarSubbrand>();
			JSONObject obj;
			CarSubbrand carSubbrand = null;
			for (int i = 0; i < jsonObjs.length(); i++) {
				obj = jsonObjs.getJSONObject(i);
				carSubbrand = new CarSubbrand();
				// Each sub-brand carries its parent brandId as well as its own subBrandId.
				carSubbrand.setBrandId(obj.optLong("brandId"));
				carSubbrand.setSubBrandZhname(obj.optString("subBrandZhname"));
				carSubbrand.setSubBrandEnname(obj.optString("subBrandEnname"));
				carSubbrand.setSubBrandId(obj.optLong("subBrandId"));
				carSubbrands.add(carSubbrand);
			}

		}
	}

	/**
	 * Does nothing; getCarInfo never calls it and records failures in ExceptionRemind.msg.
	 */
	@Override
	protected void setErrorResponseResult(String responseResult) throws Exception {

	}

}
