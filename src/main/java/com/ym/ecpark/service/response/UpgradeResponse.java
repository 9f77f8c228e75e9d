/*
 * Reads the update-check reply: a non-empty success body must be a JSON object, and only its
 * upgradeUrl is stored; latestVersionNo is filled only through its setter, and error bodies are
 * ignored.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import org.json.JSONObject;

/**
 * 检查更新响应数据
 * 
 */
public class UpgradeResponse extends BaseResponse {

	/**
	 * 最新版本号
	 */
	private String latestVersionNo;
	/**
	 * 升级文件地址
	 */
	private String upgradeUrl;

	
	public String getLatestVersionNo() {
		return latestVersionNo;
	}

	public void setLatestVersionNo(String latestVersionNo) {
		this.latestVersionNo = latestVersionNo;
	}

	public String getUpgradeUrl() {
		return upgradeUrl;
	}

	public void setUpgradeUrl(String upgradeUrl) {
		this.upgradeUrl = upgradeUrl;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		System.out.println("-----------result: "+result);
		if (StringUtil.isNotEmpty(result)) { // 更新返回的数据不为空
			// getString throws a JSONException when upgradeUrl is missing, and nothing here
			// catches it, so it leaves the method.
			String apkUrl = new JSONObject(result).getString("upgradeUrl");
			setUpgradeUrl(apkUrl);
		}

	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
