/*
 * Reads agentId and serviceStatus from a JSON object reply into fields exposed by getters; error
 * replies are ignored.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import org.json.JSONObject;

public class ObdExtendResponse  extends BaseResponse{

	
	/**
	 * 代理商ID
	 */
	private String agentId;
	/**
	 * 服务状态
	 */
	private String serviceStatus;
	
	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {

			if (StringUtil.isNotEmpty(result)) {

				JSONObject jsonObject = new JSONObject(result);

				 // Missing keys become "". Any parse exception is printed and swallowed, which
				 // leaves both fields unchanged.
				 setAgentId(jsonObject.optString("agentId"));
				 setServiceStatus(jsonObject.optString("serviceStatus"));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {

	}

}
