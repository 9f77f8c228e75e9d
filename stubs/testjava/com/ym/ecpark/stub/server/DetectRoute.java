package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：安全体检和驾驶监控。
 * 驾驶宝上报的数据来自数据文件：carDetects（体检记录）、obdFaultcodes（终端当前的故障码）、
 * faultcodeDetails（故障码释义，按 faultCode 对应）、monitorInfos（行车监控），都按 terminalId 取最新一条。
 */
public class DetectRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("detect/get", this::getDetect);
		server.path("monitor/get", this::getMonitor);
	}

	/** 终端最近一次体检，故障码以 # 连接 */
	private Object getDetect(Req req) throws Exception {
		String terminalId = terminal(req);
		JSONObject detect = latest(Data.where(req.data.list("carDetects"), "terminalId", terminalId));
		if (detect == null) {
			throw new Fail("暂无体检数据，请行车后再试");
		}
		JSONObject result = new JSONObject(detect.toString());
		JSONArray faults = Data.where(req.data.list("obdFaultcodes"), "terminalId", terminalId);
		StringBuilder codes = new StringBuilder();
		for (int i = 0; i < faults.length(); i++) {
			codes.append(i > 0 ? "#" : "").append(faults.getJSONObject(i).optString("faultCode"));
		}
		result.put("faultCodeList", codes.toString());
		return result;
	}

	/** 终端最新的行车监控数据和当前故障码（附释义）；有故障码时 faultStatus 为 1 */
	private Object getMonitor(Req req) throws Exception {
		String terminalId = terminal(req);
		JSONObject monitor = latest(Data.where(req.data.list("monitorInfos"), "terminalId", terminalId));
		if (monitor == null) {
			throw new Fail("暂无监控数据，请行车后再试");
		}
		JSONArray faultCodes = new JSONArray();
		JSONArray faults = Data.where(req.data.list("obdFaultcodes"), "terminalId", terminalId);
		for (int i = 0; i < faults.length(); i++) {
			JSONObject fault = faults.getJSONObject(i);
			JSONObject item = new JSONObject();
			item.put("faultCode", fault);
			JSONObject detail = Data.first(req.data.list("faultcodeDetails"), "faultCode", fault.optString("faultCode"));
			if (detail != null) {
				item.put("detail", detail);
			}
			faultCodes.put(item);
		}
		JSONObject info = new JSONObject(monitor.toString());
		info.put("faultStatus", faults.length() == 0 ? "0" : "1");
		JSONObject result = new JSONObject();
		result.put("monitorInfo", info);
		result.put("faultCodes", faultCodes);
		return result;
	}

	private static String terminal(Req req) throws Fail {
		String terminalId = req.need("terminalId", "未绑定驾驶宝");
		if (req.state.byTerminal(terminalId) == null) {
			throw new Fail("未找到该终端的车辆信息");
		}
		return terminalId;
	}

	/** 按记录时间（createTime 或 lastUpdateTime）取最新一条，没有时为 null */
	private static JSONObject latest(JSONArray list) {
		JSONObject latest = null;
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (latest == null || time(o).compareTo(time(latest)) > 0) {
				latest = o;
			}
		}
		return latest;
	}

	private static String time(JSONObject o) {
		return o.optString("createTime", o.optString("lastUpdateTime"));
	}
}
