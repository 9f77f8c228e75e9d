/*
 * Collects traffic-violation data and related settings from several JSON payloads, each parsed by
 * its own method. setResponseResult fills the violation list and total, and
 * setResponseJudgeOpenIllegalRemind sets the reminder flags and end time. setCityResponseResult
 * builds the province and city tree. setResponseAppMaintenanceSet returns a parsed object without
 * storing it. Each method writes only its own fields, so they can be called in any order on one
 * instance.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.AppMaintenanceSet;
import com.ym.ecpark.model.IllegalCity;
import com.ym.ecpark.model.IllegalProvince;
import com.ym.ecpark.model.O2oViolation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IllegalRemindResponse extends BaseResponse {

	private List<O2oViolation> violationList;
	
	private List<IllegalProvince> provinceList;
	
	/**
	 * Set from the "endTime" key by setResponseJudgeOpenIllegalRemind; it becomes an empty string
	 * when that key is missing.
	 */
	private String endTime;
	/**
	 * Turned on by status "1" and turned off by any status other than "1" or "2".
	 */
	private boolean isOpenRemind;
	/**
	 * Only ever set to true by setResponseJudgeOpenIllegalRemind, so once on it stays on for this
	 * instance unless setPustDue clears it.
	 */
	private boolean isPustDue;
	
	public List<IllegalProvince> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<IllegalProvince> provinceList) {
		this.provinceList = provinceList;
	}

	public List<O2oViolation> getViolationList() {
		return violationList;
	}

	public void setViolationList(List<O2oViolation> violationList) {
		this.violationList = violationList;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public boolean isOpenRemind() {
		return isOpenRemind;
	}

	public void setOpenRemind(boolean isOpenRemind) {
		this.isOpenRemind = isOpenRemind;
	}

	public int getTotals() {
		return totals;
	}

	public void setTotals(int totals) {
		this.totals = totals;
	}

	public boolean isPustDue() {
		return isPustDue;
	}

	public void setPustDue(boolean isPustDue) {
		this.isPustDue = isPustDue;
	}

	/**
	 * Taken from the "total" key, and 0 when that key is absent. It is stored as sent, not counted
	 * from violationList.
	 */
	private int totals;

	public IllegalRemindResponse() {
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		System.out.println("--------illegal remind ----------" + result);
		if (StringUtil.isNotEmpty(result)) {
			JSONObject objIll = new JSONObject(result);

			this.totals = objIll.optInt("total");

			// A missing "violationList" key gives an empty string here. new JSONArray rejects that
			// string with a JSONException, which propagates to the caller before the list is
			// replaced.
			String objIllInfo = objIll.optString("violationList");

			JSONArray objAry = new JSONArray(objIllInfo);

			// The list is replaced on every successful parse, so an empty array leaves an empty
			// list rather than null.
			violationList = new ArrayList<O2oViolation>();

			for (int i = 0; i < objAry.length(); i++) {
				JSONObject obj = objAry.optJSONObject(i);
				// Entries that are not JSON objects are skipped.
				if (obj != null) {
					String violationId = obj.optString("violationId");
					String plateNumber = obj.optString("plateNumber");
					String vehicleType = obj.optString("vehicleType");
					String instrumentNo = obj.optString("instrumentNo");

					String violationCode = obj.optString("violationCode");
					String violationTime = obj.optString("violationTime");
					String address = obj.optString("address");
					String behaviorDes = obj.optString("behaviorDes");

					String createTime = obj.optString("createTime");
					String vrId = obj.optString("vrId");

					O2oViolation violation = new O2oViolation();

					violation.setViolationId(violationId);
					violation.setPlateNumber(plateNumber);
					violation.setVehicleType(vehicleType);
					violation.setInstrumentNo(instrumentNo);
					violation.setViolationCode(violationCode);
					violation.setViolationTime(violationTime);
					violation.setAddress(address);
					violation.setBehaviorDes(behaviorDes);
					violation.setCreateTime(createTime);
					violation.setVrId(vrId);

					violationList.add(violation);
				}
			}
		}
	}
	
	
	
	public void setResponseJudgeOpenIllegalRemind(String result) throws Exception {
		if(StringUtil.isNotEmpty(result)){
			JSONObject obj = new JSONObject(result);
			String statue = obj.optString("status");
			String endTime = obj.optString("endTime");
			
			this.endTime = endTime;
			
			// Status "2" marks the reminder as past due and leaves isOpenRemind unchanged. Status
			// "1" opens the reminder, and any other value, including a missing status, closes it.
			if("2".equals(statue)){
				isPustDue = true;
			}else if("1".equals(statue)){
				isOpenRemind = true;
			}else{
				isOpenRemind = false;
			}
		}
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}
	
	
	
	
	
	/**
	 * Returns null for an empty payload. Otherwise it returns a new AppMaintenanceSet with each
	 * listed key copied as a string, "" where missing. The result is not kept on this response.
	 */
	public AppMaintenanceSet setResponseAppMaintenanceSet(String result)throws Exception{
		AppMaintenanceSet maintenanceSet = null;
		if (StringUtil.isNotEmpty(result)) {
			JSONObject obj = new JSONObject(result);
			maintenanceSet = new AppMaintenanceSet();
			
			String maintenanceSetId = obj.optString("maintenanceSetId");
			String terminalId = obj.optString("terminalId");
			String currTotalMileage = obj.optString("currTotalMileage");
			String currCityCode = obj.optString("currCityCode");
			String currCityName = obj.optString("currCityName");
			String carModelId = obj.optString("carModelId");
			String carModelName = obj.optString("carModelName");
			String plateNumber = obj.optString("plateNumber");
			String plateType = obj.optString("plateType");
			String plateEnginno = obj.optString("plateEnginno");
			String plateVin = obj.optString("plateVin");
			
			maintenanceSet.setMaintenanceSetId(maintenanceSetId);
			maintenanceSet.setTerminalId(terminalId);
			maintenanceSet.setCurrTotalMileage(currTotalMileage);
			maintenanceSet.setCurrCityCode(currCityCode);
			maintenanceSet.setCurrCityName(currCityName);
			maintenanceSet.setCarModelId(carModelId);
			maintenanceSet.setCarModelName(carModelName);
			maintenanceSet.setPlateNumber(plateNumber);
			maintenanceSet.setPlateType(plateType);
			maintenanceSet.setPlateEnginno(plateEnginno);
			maintenanceSet.setPlateVin(plateVin);
		}
		return maintenanceSet;
	}
	
	
	/**
	 * Each province object carries a "citys" array. provinceList is replaced only when the
	 * top-level array has at least one entry.
	 */
	public void setCityResponseResult(String result)throws Exception{
		if (StringUtil.isNotEmpty(result)) {
			JSONArray aryObj = new JSONArray(result);
			if(aryObj!=null && aryObj.length()>0){
				List<IllegalProvince> provinces = new ArrayList<IllegalProvince>();
				for (int i = 0; i < aryObj.length(); i++) {
					JSONObject obj = aryObj.optJSONObject(i);
					
					String provinceId = obj.optString("provinceId");
					String provinceName = obj.optString("provinceName");
					String provinceCode = obj.optString("provinceCode");
					JSONArray aryCitys = obj.optJSONArray("citys");
					// A province without cities still gets an empty, non-null list.
					List<IllegalCity> citys = new ArrayList<IllegalCity>();
					if(aryCitys!=null && aryCitys.length()>0){
						for(int j=0; j<aryCitys.length(); j++){
							JSONObject objCity = aryCitys.optJSONObject(j);
							String prId = objCity.optString("prId");
							String plateSuffix = objCity.optString("plateSuffix");
							String cityName = objCity.optString("cityName");
							String cityCode = objCity.optString("cityCode");
							String enginStatus = objCity.optString("enginStatus");
							String enginLength = objCity.optString("enginLength");
							String vinStatus = objCity.optString("vinStatus");
							String vinLength = objCity.optString("vinLength");
							String registStatus = objCity.optString("registStatus");
							String registLength = objCity.optString("registLength");
							String cityStatus = objCity.optString("cityStatus");
							IllegalCity city = new IllegalCity();
							city.setPrId(prId);
							// Each city takes the provinceId of the province it is nested in, not
							// a value from its own JSON.
							city.setProvinceId(provinceId);
							city.setPlateSuffix(plateSuffix);
							city.setCityName(cityName);
							city.setCityCode(cityCode);
							city.setEnginStatus(enginStatus);
							city.setEnginLength(enginLength);
							city.setVinStatus(vinStatus);
							city.setVinLength(vinLength);
							city.setRegistStatus(registStatus);
							city.setRegistLength(registLength);
							city.setCityStatus(cityStatus);
							citys.add(city);
						}
					}
					IllegalProvince province = new IllegalProvince();
					province.setProvinceId(provinceId);
					province.setProvinceName(provinceName);
					province.setProvinceCode(provinceCode);
					province.setCitys(citys);
					provinces.add(province);
				}
				setProvinceList(provinces);
			}
		}
	}

	
}
