/*
 * Parses one of five driving-chart replies, using the type already set on the object to pick which
 * fields to read. Callers must set type before calling setResponseResult. If type is null or
 * outside "1" to "5", the JSON is still parsed but nothing is stored. Error replies become an
 * ErrorResponse through JsonResponseUtil.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SavingExpertChartResponse extends BaseResponse{
	
	private ErrorResponse errorResponse;
	
	/**
	 * Selects the parse branch; it is never read from the reply itself.
	 */
	private String type;
	
	private String breakCnt;
	
	private String accelerateCnt;
	
	private String idlePercent;
	
	/**
	 * The list fields hold the raw text of the JSON value, because optString returns an array's
	 * JSON text rather than a list.
	 */
	private String speedTimelist;
	
	private String speedlist;
	
	private String temperatureTimelist;
	
	private String templatelist;
	

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBreakCnt() {
		return breakCnt;
	}

	public void setBreakCnt(String breakCnt) {
		this.breakCnt = breakCnt;
	}

	public String getAccelerateCnt() {
		return accelerateCnt;
	}

	public void setAccelerateCnt(String accelerateCnt) {
		this.accelerateCnt = accelerateCnt;
	}

	public String getIdlePercent() {
		return idlePercent;
	}

	public void setIdlePercent(String idlePercent) {
		this.idlePercent = idlePercent;
	}

	public String getSpeedTimelist() {
		return speedTimelist;
	}

	public void setSpeedTimelist(String speedTimelist) {
		this.speedTimelist = speedTimelist;
	}

	public String getSpeedlist() {
		return speedlist;
	}

	public void setSpeedlist(String speedlist) {
		this.speedlist = speedlist;
	}

	public String getTemperatureTimelist() {
		return temperatureTimelist;
	}

	public void setTemperatureTimelist(String temperatureTimelist) {
		this.temperatureTimelist = temperatureTimelist;
	}

	public String getTemplatelist() {
		return templatelist;
	}

	public void setTemplatelist(String templatelist) {
		this.templatelist = templatelist;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// Only the chosen branch's fields are written; fields belonging to other types
				// keep their earlier values.
				if("1".equals(type)){
					setBreakCnt(jsonObject.optString("breakCnt"));
				}else if("2".equals(type)){
					setAccelerateCnt(jsonObject.optString("accelerateCnt"));
				}else if("3".equals(type)){
					setIdlePercent(jsonObject.optString("idlePercent"));
				}else if("4".equals(type)){
					// Types "4" and "5" both read the "timelist" key and store it in speedTimelist
					// or temperatureTimelist according to type. For example, type "5" fills only
					// temperatureTimelist and templatelist.
					setSpeedTimelist(jsonObject.optString("timelist"));
					setSpeedlist(jsonObject.optString("speedlist"));
				}else if("5".equals(type)){
					setTemperatureTimelist(jsonObject.optString("timelist"));
					setTemplatelist(jsonObject.optString("templatelist"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}

}
