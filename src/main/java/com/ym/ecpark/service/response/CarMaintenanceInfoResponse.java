/*
 * Turns the "setting/get" reply into a CarMaintenanceInfo holding car model, city, mileage,
 * maintenance schedule, reminder flags and plate details, or, for a failed reply, an ErrorResponse
 * built by JsonResponseUtil. getVehicleInformation calls exactly one of the two parse methods, so
 * at least one of the two fields stays null.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarMaintenanceInfo;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CarMaintenanceInfoResponse extends BaseResponse {
	private CarMaintenanceInfo carMaintenanceInfo;
	private ErrorResponse errorResponse;

	public CarMaintenanceInfo getCarMaintenanceInfo() {
		return carMaintenanceInfo;
	}

	public void setCarMaintenanceInfo(CarMaintenanceInfo carMaintenanceInfo) {
		this.carMaintenanceInfo = carMaintenanceInfo;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public void setResponseResult(String responseResult) throws Exception {
		try {
			// Empty text skips parsing and leaves carMaintenanceInfo null; a JSONException from a
			// non-object payload is printed and swallowed with the same result, so callers see
			// null rather than an exception.
			if (StringUtil.isNotEmpty(responseResult)) {
				JSONObject jsonObject = new JSONObject(responseResult);
				CarMaintenanceInfo carMaintenanceInfo = new CarMaintenanceInfo();
				// Every field is read with optString, so numbers such as mileage arrive as text
				// and a missing key gives an empty string rather than an error.
				carMaintenanceInfo.setCarModelId(jsonObject.optString("carModelId"));
				carMaintenanceInfo.setCarModelName(jsonObject.optString("carModelName"));
				carMaintenanceInfo.setCurrCityCode(jsonObject.optString("currCityCode"));
				carMaintenanceInfo.setCurrCityName(jsonObject.optString("currCityName"));
				carMaintenanceInfo.setCurrTotalMileage(jsonObject.optString("currTotalMileage"));
				carMaintenanceInfo.setLatestMaintenanceMileage(jsonObject.optString("latestMaintenanceMileage"));
				carMaintenanceInfo.setLatestMaintenanceTime(jsonObject.optString("latestMaintenanceTime"));
				carMaintenanceInfo.setMaintenanceMileageStandard(jsonObject.optString("maintenanceMileageStandard"));
				carMaintenanceInfo.setNextMaintenanceTime(jsonObject.optString("nextMaintenanceTime"));
				carMaintenanceInfo.setTerminalId(jsonObject.optString("terminalId"));
				carMaintenanceInfo.setTimeSpacingRemind(jsonObject.optString("timeSpacingRemind"));
				carMaintenanceInfo.setTimeSpacingRemindStatus(jsonObject.optString("timeSpacingRemindStatus"));
				carMaintenanceInfo.setPlateNumber(jsonObject.optString("plateNumber"));
				carMaintenanceInfo.setPlateType(jsonObject.optString("plateType"));
				carMaintenanceInfo.setPlateEnginno(jsonObject.optString("plateEnginno"));
				carMaintenanceInfo.setPlateVin(jsonObject.optString("plateVin"));
				carMaintenanceInfo.setIllegalRemindStatus(jsonObject.optString("illegalRemindStatus"));
				// Stored only after every field has been read, so a half-built object is never
				// set.
				setCarMaintenanceInfo(carMaintenanceInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setErrorResponseResult(String responseResult) throws Exception {
		// Exceptions from JsonResponseUtil are not caught here; in getVehicleInformation they
		// reach its catch-all, which returns the object with no error set.
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(responseResult));
	}
}
