/*
 * Turns the drive-behaviour switch status reply into two string fields, and keeps any error body
 * as an ErrorResponse, through the two overridden result hooks. A non-empty success body is read
 * as a JSON object. Malformed JSON is printed and swallowed, so the earlier values stay.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONObject;

/**
 * 驾驶行为影响开关状态
 * 
 * @param driveHabitStatus 驾驶习惯影响开关
 * @param immediateStatus 即时警告开关
 * */
public class DriveStatusResponse extends BaseResponse {

	private String driveHabitStatus;
	private String immediateStatus;
	private ErrorResponse errorResponse;

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	public String getDriveHabitStatus() {
		return driveHabitStatus;
	}

	public void setDriveHabitStatus(String driveHabitStatus) {
		this.driveHabitStatus = driveHabitStatus;
	}

	public String getImmediateStatus() {
		return immediateStatus;
	}

	public void setImmediateStatus(String immediateStatus) {
		this.immediateStatus = immediateStatus;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// optString yields an empty string for an absent key, so after any body is parsed
				// callers see "" rather than null.
				setDriveHabitStatus(jsonObject.optString("driveHabitStatus"));
				setImmediateStatus(jsonObject.optString("immediateStatus"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		// Whatever JsonResponseUtil builds replaces the stored error, and nothing here catches its
		// exceptions.
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}

}
