package com.ym.ecpark.stub.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台接口替身（非真实后台）：一个用户账号及其车辆设置（内存中）。
 */
public class Account {
	public String userId;
	public String mobileNo;
	public String password;
	/** 用户状态：1 已激活驾驶宝，2 未激活 */
	public String userStatus;
	public String terminalId = "";
	public String activeCode = "";
	public String bdUserId;
	public String bdChannelId;
	/** 车辆设置，键同 setting/get 返回字段（carModelId、currTotalMileage、plateNumber...） */
	public final Map<String, String> settings = new ConcurrentHashMap<String, String>();

	public String setting(String key, String def) {
		String value = settings.get(key);
		return value == null ? def : value;
	}

	/** 检测状态：1 资料齐全，2 未设置车型，4 未设置里程等车辆信息 */
	public String status() {
		if (setting("carModelId", "").length() == 0) {
			return "2";
		}
		if (setting("currTotalMileage", "").length() == 0) {
			return "4";
		}
		return "1";
	}

	/** 登录/注册返回的用户信息 */
	public JSONObject loginInfo() throws Exception {
		JSONObject info = new JSONObject();
		info.put("userId", userId);
		info.put("status", status());
		info.put("terminalId", terminalId);
		info.put("modelId", setting("carModelId", ""));
		info.put("modelName", setting("carModelName", ""));
		info.put("mileage", setting("currTotalMileage", ""));
		info.put("illegalRemindStatus", setting("illegalRemindStatus", "0"));
		info.put("userStatus", userStatus);
		info.put("openWashCouponStatus", setting("openWashCouponStatus", "0"));
		return info;
	}
}
