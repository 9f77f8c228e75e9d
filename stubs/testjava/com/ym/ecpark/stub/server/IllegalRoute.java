package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

/**
 * 后台接口替身（非真实后台）：违章提醒。
 * 违章记录由交管数据提供：数据文件 violations 段（按 plateNumber）；可查城市：plateRegions 段（省份及其城市、
 * 车牌前缀和发动机号/车架号要求）。用户开通状态存在车辆设置里：illegalRemindStatus（1 已开通）、
 * illegalRemindEnd（到期日，过期后状态为 2）、illegalCityCode，车牌信息同 setting/get 的字段。
 */
public class IllegalRoute implements Route {
	static final int PAGE_SIZE = 10;

	@Override
	public void register(StubServer server) {
		server.path("illegal/remind/get", this::getRemind);
		server.path("violation/get", this::getViolations);
		server.path("obd/bind/new", this::bindObd);
		server.path("illegal/remind/open", this::openRemind);
		server.path("plate/region/get", req -> req.data.list("plateRegions"));
	}

	/** status：1 已开通，2 已过期，0 未开通 */
	private Object getRemind(Req req) throws Exception {
		Account account = req.account();
		JSONObject result = new JSONObject();
		result.put("status", status(account));
		result.put("endTime", account.setting("illegalRemindEnd", ""));
		return result;
	}

	/** 本车车牌的违章，按页返回（每页 10 条），total 为总条数 */
	private Object getViolations(Req req) throws Exception {
		Account account = req.account();
		if (!"1".equals(status(account))) {
			throw new Fail("未开通违章提醒功能！");
		}
		JSONArray all = Data.where(req.data.list("violations"), "plateNumber", account.setting("plateNumber", ""));
		JSONObject result = new JSONObject();
		result.put("total", all.length());
		result.put("violationList", Data.page(all, req.getInt("page", 1), PAGE_SIZE));
		return result;
	}

	/** 用激活码把驾驶宝绑定到用户，同时记下车型和里程，返回终端号 */
	private Object bindObd(Req req) throws Exception {
		Account account = req.account();
		if (account.terminalId != null && account.terminalId.length() > 0) {
			throw new Fail("该账号已绑定驾驶宝");
		}
		String activeCode = req.need("activeCode", "激活码不能为空");
		JSONObject activation = Data.first(req.data.list("activations"), "activeCode", activeCode);
		if (activation == null) {
			throw new Fail("激活码错误");
		}
		String terminalId = activation.getString("terminalId");
		if (req.state.byTerminal(terminalId) != null) {
			throw new Fail("该激活码已被使用");
		}
		account.terminalId = terminalId;
		account.activeCode = activeCode;
		account.userStatus = "1";
		account.settings.put("carModelId", req.get("modelId"));
		account.settings.put("carModelName", req.get("modelName"));
		account.settings.put("currTotalMileage", req.need("totalMileage", "行驶里程不能为空"));
		JSONObject result = new JSONObject();
		result.put("terminalId", terminalId);
		return result;
	}

	/** 按所选城市的要求校验车牌、发动机号、车架号，开通一年 */
	private Object openRemind(Req req) throws Exception {
		Account account = req.account();
		JSONObject city = city(req.data.list("plateRegions"), req.get("cityCode"));
		if (city == null || !"1".equals(city.optString("cityStatus"))) {
			throw new Fail("该城市暂未开通违章查询");
		}
		String plateNumber = req.need("plateNumber", "车牌号不能为空").toUpperCase();
		if (!plateNumber.startsWith(city.optString("plateSuffix"))) {
			throw new Fail("车牌号与所选城市不符");
		}
		String enginNo = req.get("enginNo");
		if ("1".equals(city.optString("enginStatus")) && enginNo.length() < Math.max(1, city.optInt("enginLength"))) {
			throw new Fail("发动机号不正确");
		}
		String vin = req.get("vin");
		if ("1".equals(city.optString("vinStatus")) && vin.length() < Math.max(1, city.optInt("vinLength"))) {
			throw new Fail("车架号不正确");
		}
		account.settings.put("plateNumber", plateNumber);
		account.settings.put("plateType", req.get("plateType"));
		account.settings.put("plateEnginno", enginNo);
		account.settings.put("plateVin", vin);
		account.settings.put("illegalCityCode", city.optString("cityCode"));
		account.settings.put("illegalRemindEnd", LocalDate.now().plusYears(1).toString());
		account.settings.put("illegalRemindStatus", "1");
		return null;
	}

	static String status(Account account) {
		if (!"1".equals(account.setting("illegalRemindStatus", "0"))) {
			return "0";
		}
		String end = account.setting("illegalRemindEnd", "");
		return end.length() > 0 && end.compareTo(LocalDate.now().toString()) < 0 ? "2" : "1";
	}

	private static JSONObject city(JSONArray provinces, String cityCode) throws Exception {
		for (int i = 0; i < provinces.length(); i++) {
			JSONObject found = Data.first(provinces.getJSONObject(i).optJSONArray("citys"), "cityCode", cityCode);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
