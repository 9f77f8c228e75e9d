/*
 * Stores the sosCode from a JSON object reply and turns error replies into an ErrorResponse
 * through JsonResponseUtil. terminalId and createTime are filled only through their setters, never
 * by parsing.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONObject;

public class RescueYardsResponse extends BaseResponse {

	/* obd终端产品号 */
	private String terminalId;
	/* obd当前码流码 */
	private String sosCode;
	/* 创建时间 */
	private String createTime;

	private ErrorResponse errorResponse;

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getSosCode() {
		return sosCode;
	}

	public void setSosCode(String sosCode) {
		this.sosCode = sosCode;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		// An empty result leaves sosCode as it was.
		if (StringUtil.isNotEmpty(result)) {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws JSONException when sosCode is missing. With no catch here, the
			// exception reaches the caller and the field stays unchanged.
			String sosCode = jsonObject.getString("sosCode");
			this.setSosCode(sosCode);
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}
}
