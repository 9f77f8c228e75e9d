package com.ym.ecpark.stub.server;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 后台接口替身（非真实后台）：主界面用到的接口——天气、城市设置、驾驶宝激活状态、洗车券开通状态、
 * 远程防盗开关、救援码、OBD服务状态。
 * 数据来自数据文件 home.json：weather（cityNo）、driveStatus（terminalId）、washCouponStatus（userId）、
 * sosCodes（terminalId）、obdExtend（terminalId）。
 * 防盗开关存在 bucket "alarmStatus"（terminalId → 1开/0关）；服务状态可由运营方改变，
 * 存在 bucket "obdExtend"（terminalId → serviceStatus），第一次取时为数据文件的值。
 */
public class HomeRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("weather/get", this::weather);
		server.path("setting/city/set", this::setCity);
		server.path("driverstatus/get", this::driveStatus);
		server.path("car/rolls", this::washCouponStatus);
		server.path("alarm/status/set", this::setAlarm);
		server.path("soscode/get", this::sosCode);
		server.path("obd/extend", this::obdExtend);
	}

	/** 按城市编号取天气：{weatherinfo:{...}} */
	private Object weather(Req req) throws Exception {
		JSONObject city = Data.first(req.data.list("weather"), "cityNo", req.need("cityNo", "城市编号为空"));
		if (city == null) {
			throw new Fail("暂无该城市的天气信息");
		}
		JSONObject result = new JSONObject();
		result.put("weatherinfo", city.getJSONObject("weatherinfo"));
		return result;
	}

	/** 保存用户所在城市（名称和编号） */
	private Object setCity(Req req) throws Exception {
		Account account = req.byTerminal();
		String cityNo = req.need("cityNo", "城市编号为空");
		account.settings.put("currCityCode", cityNo);
		account.settings.put("currCityName", req.need("cityName", "城市名称为空"));
		return null;
	}

	/** 驾驶宝的数据激活状态：驾驶习惯、即时诊断，没有记录时均未激活 */
	private Object driveStatus(Req req) throws Exception {
		Account account = req.byTerminal();
		JSONObject status = Data.first(req.data.list("driveStatus"), "terminalId", account.terminalId);
		JSONObject result = new JSONObject();
		result.put("driveHabitStatus", status == null ? "0" : status.optString("driveHabitStatus"));
		result.put("immediateStatus", status == null ? "0" : status.optString("immediateStatus"));
		return result;
	}

	/** 洗车券开通状态：1 已开通，0 未开通 */
	private Object washCouponStatus(Req req) throws Exception {
		Account account = req.account();
		JSONObject status = Data.first(req.data.list("washCouponStatus"), "userId", account.userId);
		JSONObject result = new JSONObject();
		result.put("openStatus", status == null ? "0" : status.optString("openStatus"));
		return result;
	}

	/** 远程防盗开关：alarmStatus 1 打开，0 关闭 */
	private Object setAlarm(Req req) throws Exception {
		Account account = req.byTerminal();
		String status = req.get("alarmStatus");
		if (!"0".equals(status) && !"1".equals(status)) {
			throw new Fail("防盗状态错误");
		}
		Map<String, String> alarms = req.state.bucket("alarmStatus", ConcurrentHashMap::new);
		alarms.put(account.terminalId, status);
		return null;
	}

	/** 一键救援码 */
	private Object sosCode(Req req) throws Exception {
		Account account = req.byTerminal();
		JSONObject code = Data.first(req.data.list("sosCodes"), "terminalId", account.terminalId);
		if (code == null) {
			throw new Fail("该终端尚未开通救援服务");
		}
		return code;
	}

	/** OBD服务状态：serviceStatus 1 正常，0 停用 */
	private Object obdExtend(Req req) throws Exception {
		Account account = req.byTerminal();
		Map<String, String> statuses = req.state.bucket("obdExtend", ConcurrentHashMap::new);
		JSONObject service = Data.first(req.data.list("obdExtend"), "terminalId", account.terminalId);
		if (!statuses.containsKey(account.terminalId)) {
			statuses.put(account.terminalId, service == null ? "1" : service.optString("serviceStatus"));
		}
		JSONObject result = new JSONObject();
		result.put("agentId", service == null ? "" : service.optString("agentId"));
		result.put("serviceStatus", statuses.get(account.terminalId));
		return result;
	}
}
