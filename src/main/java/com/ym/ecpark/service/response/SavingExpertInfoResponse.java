/*
 * Turns the fuel-saving expert JSON body into fields: setResponseResult reads total and
 * avgForAllOilConsume, maps each object in fuelExpertDatas to a SavingExpert, and transposes the
 * row-per-entry countList array into four parallel column lists. setErrorResponseResult stores
 * whatever JsonResponseUtil builds from an error body. An empty body changes nothing, and a
 * JSONException is only printed, so fields set before the failing element keep their values.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;
import com.ym.ecpark.model.SavingExpert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节油专家
 */
public class SavingExpertInfoResponse extends BaseResponse {

	/**
	 * 平均油耗
	 */
	private String avgForAllOilConsume;
	/**
	 * 错误响应
	 */
	private ErrorResponse errorResponse;
	/**
	 * 节油专家
	 */
	private List<SavingExpert> savingExpertlist;
	
	/**
	 * When parsing completes this holds four lists in the order dates, fuel, CO2, spend; entry k
	 * of each list comes from the same row, so all four have the same length.
	 */
	private ArrayList<List<String>> countList;
	/**
	 * Read with optInt, so a missing or non-numeric total becomes 0.
	 */
	private int total;
	
	public String getAvgForAllOilConsume() {
		return avgForAllOilConsume;
	}

	public void setAvgForAllOilConsume(String avgForAllOilConsume) {
		this.avgForAllOilConsume = avgForAllOilConsume;
	}
	
	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
	

	public List<SavingExpert> getSavingExpertlist() {
		return savingExpertlist;
	}

	public void setSavingExpertlist(List<SavingExpert> savingExpertlist) {
		this.savingExpertlist = savingExpertlist;
	}
	
	public ArrayList<List<String>> getCountList() {
		return countList;
	}

	public void setCountList(ArrayList<List<String>> countList) {
		this.countList = countList;
	}

	

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public void setResponseResult(String result) throws Exception {

		JSONObject jsonObject;
		try {
			if (StringUtil.isNotEmpty(result)) {
				jsonObject = new JSONObject(result);

				setTotal(jsonObject.optInt("total"));
				setAvgForAllOilConsume(jsonObject.optString("avgForAllOilConsume"));				
				// optString gives "" when fuelExpertDatas is absent, so empty text is not parsed
				// and the count list below is still read.
				String fuelExpertDatas = jsonObject.optString("fuelExpertDatas");
				// new JSONArray throws a JSONException if the text is not an array; the catch
				// below then skips the count list as well.
				JSONArray jsonArray = StringUtil.isNotEmpty(fuelExpertDatas) ? new JSONArray(fuelExpertDatas) : null;
				// With no expert array or an empty one, the list field stays as it was (null on a
				// fresh object), not an empty list.
				if(jsonArray != null && jsonArray.length() > 0){
					// Assigned to the field before the loop, so if a later element is not an
					// object, getJSONObject throws and the field keeps the entries parsed so far.
					savingExpertlist = new ArrayList<SavingExpert>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						if(obj != null){
							SavingExpert sav = new SavingExpert();
							sav.setAvgOilConsume(obj.optString("avgOilConsume"));
							sav.setAvgSpeed(obj.optString("avgSpeed"));
							sav.setAvgSpeedDes(obj.optString("avgSpeedDes"));
							sav.setAvgSpeedRate(obj.optString("avgSpeedRate"));
							sav.setCarbonEmissions(obj.optString("carbonEmissions"));
							sav.setCost(obj.optString("cost"));
							sav.setCreateTime(obj.optString("createTime"));
							sav.setEmergencyAccelerationDes(obj.optString("emergencyAccelerationDes"));
							sav.setEmergencyAccelerationRate(obj.optString("emergencyAccelerationRate"));
							sav.setEmergencyBrakeDes(obj.optString("emergencyBrakeDes"));
							sav.setEmergencyBrakeRate(obj.optString("emergencyBrakeRate"));
							sav.setEndTime(obj.optString("endTime"));
							sav.setExpertId(obj.optString("expertId"));
							sav.setIdleDes(obj.optString("idleDes"));
							sav.setIdleRate(obj.optString("idleRate"));
							sav.setSameModelRizeCost(obj.optString("sameModelRizeCost"));
							sav.setStartTime(obj.optString("startTime"));
							sav.setTerminalId(obj.optString("terminalId"));
							sav.setTotalMileage(obj.optString("totalMileage"));
							sav.setTotalOilConsume(obj.optString("totalOilConsume"));
							sav.setWaterTemperatrueDes(obj.optString("waterTemperatrueDes"));
							sav.setWaterTemperatrueRate(obj.optString("waterTemperatrueRate"));
							sav.setCommonDes(obj.optString("commonDes"));
							savingExpertlist.add(sav);
						}
					}
					setSavingExpertlist(savingExpertlist);
				}				
				
				String countListText = jsonObject.optString("countList");
				JSONArray countArray = StringUtil.isNotEmpty(countListText) ? new JSONArray(countListText) : null;				
				
				if(countArray != null && countArray.length() > 0){
					// Set before the rows are read: if a row is not an array, getJSONArray throws
					// and countList stays an empty list, because the four columns are added only
					// after the loop.
					countList = new ArrayList<List<String>>();
					List<String> dateList = new ArrayList<String>();
					List<String> fuelList = new ArrayList<String>();
					List<String> co2List = new ArrayList<String>();
					List<String> spendList = new ArrayList<String>();
					for(int i = 0; i < countArray.length(); i++){
						// JSON null rows are skipped and add nothing to any column, so positions
						// in the columns need not match indexes in the source array.
						if(!countArray.isNull(i)) {
							JSONArray itemArray = countArray.getJSONArray(i);
							// The literal text "null" becomes "" for dates and "0" for the three
							// numbers; a missing position gives optString's "" and is kept as is.
							// E.g. row ["d1", "null", "3", "4"] adds d1, 0, 3 and 4 to the four
							// columns.
							if("null".equals(itemArray.optString(0))) {
								dateList.add("");
							}else {
								dateList.add(itemArray.optString(0));	
							}							
							if("null".equals(itemArray.optString(1))) {
								fuelList.add("0");
							}else {
								fuelList.add(itemArray.optString(1));
							}
							if("null".equals(itemArray.optString(2))) {
								co2List.add("0");
							}else {
								co2List.add(itemArray.optString(2));
							}
							if("null".equals(itemArray.optString(3))) {
								spendList.add("0");
							}else {
								spendList.add(itemArray.optString(3));
							}	
						}
					}
					
					
					countList.add(dateList);
					countList.add(fuelList);
					countList.add(co2List);
					countList.add(spendList);	
					
				}			

			}
		} catch (JSONException e) {
			// The exception is printed and swallowed, so the caller sees a normal return with
			// partly filled fields.
			e.printStackTrace();
		}

	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {

		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));

	}

}
