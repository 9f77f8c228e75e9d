package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 后台接口替身（非真实后台）：驾驶评测。
 * 驾驶宝上传的行车评测来自数据文件 evaluations 段（按 terminalId），评测详情的里程碑来自 evaluationMilestones
 * （按 evoluationId），用户的经验、本月评价、勋章和纪录来自 evaluationUsers（按 userId），
 * 统计图表来自 evaluationStatistics（按 terminalId、itemType、periodType），平均值由各点数值算出。
 */
public class EvaluationRoute implements Route {
	/** 列表每页条数，同客户端 */
	static final int PAGE_SIZE = 10;

	@Override
	public void register(StubServer server) {
		server.path("evaluation/index", this::index);
		server.path("evaluation/list", this::list);
		server.path("evaluation/detail", this::detail);
		server.path("evaluation/statistic", this::statistic);
		server.path("evaluation/medal", this::medal);
		server.path("evaluation/record", this::record);
		server.path("evaluation/current", this::current);
		server.path("evaluation/history", this::history);
	}

	/** 评测首页：用户扩展属性（勋章数、纪录数由勋章和纪录算出）和本月评价 */
	private Object index(Req req) throws Exception {
		JSONObject user = user(req);
		JSONObject attr = new JSONObject();
		attr.put("attributeId", Integer.parseInt(user.getString("userId")));
		attr.put("userId", Long.parseLong(user.getString("userId")));
		attr.put("evaluationExperience", user.optInt("evaluationExperience"));
		attr.put("evaluationTotalMedal", countMedals(user.optJSONArray("medals")));
		attr.put("evaluationTotalRecord", countRecords(user.optJSONArray("records")));
		attr.put("totalDriveMilege", user.optInt("totalDriveMilege"));
		attr.put("hasNewMedal", user.optInt("hasNewMedal"));
		attr.put("hasNewRecord", user.optInt("hasNewRecord"));
		attr.put("hasUpdateMileage", user.optInt("hasUpdateMileage"));
		attr.put("createTime", user.optString("createTime"));
		attr.put("updateTime", user.optString("updateTime"));
		JSONObject result = new JSONObject();
		result.put("userExtendAttr", attr);
		JSONObject month = user.optJSONObject("month");
		if (month != null) {
			month = new JSONObject(month.toString());
			month.put("userId", Long.parseLong(user.getString("userId")));
			month.put("terminalId", user.optString("terminalId"));
			result.put("evaluationOfMonth", month);
		}
		return result;
	}

	/** 评测列表：按开始时间从新到旧分页 */
	private Object list(Req req) throws Exception {
		return evaluationPage(req, "evoluationList");
	}

	/** 一次评测的里程碑（详情分页） */
	private Object detail(Req req) throws Exception {
		String evaluationId = req.need("evaluationId", "评测编号为空");
		if (Data.first(req.data.list("evaluations"), "evaluationId", evaluationId) == null) {
			throw new Fail("该评测不存在");
		}
		return Data.where(req.data.list("evaluationMilestones"), "evoluationId", evaluationId);
	}

	/** 统计图表：日期、各点数值（数组）和平均值 */
	private Object statistic(Req req) throws Exception {
		String terminalId = terminal(req).terminalId;
		String itemType = req.need("itemType", "统计项目为空");
		String periodType = req.need("periodType", "统计周期为空");
		JSONArray rows = Data.where(Data.where(req.data.list("evaluationStatistics"), "terminalId", terminalId),
				"itemType", itemType);
		JSONObject row = Data.first(rows, "periodType", periodType);
		if (row == null) {
			throw new Fail("暂无统计数据");
		}
		JSONArray rank = row.getJSONArray("rank");
		double sum = 0;
		for (int i = 0; i < rank.length(); i++) {
			sum += rank.getDouble(i);
		}
		double avg = rank.length() == 0 ? 0 : Math.round(sum / rank.length() * 10) / 10.0;
		JSONObject result = new JSONObject();
		result.put("avg", avg == Math.rint(avg) ? String.valueOf((long) avg) : String.valueOf(avg));
		result.put("date", row.getJSONArray("date"));
		result.put("rank", rank);
		return result;
	}

	private Object medal(Req req) throws Exception {
		return user(req).optJSONArray("medals");
	}

	private Object record(Req req) throws Exception {
		return user(req).optJSONArray("records");
	}

	/** 体验版评测页：用户等级经验和最近一次评测 */
	private Object current(Req req) throws Exception {
		Account account = terminal(req);
		JSONObject user = Data.first(req.data.list("evaluationUsers"), "userId", account.userId);
		JSONObject result = new JSONObject();
		if (user != null) {
			JSONObject title = new JSONObject();
			title.put("titleId", user.optString("titleId"));
			title.put("userId", account.userId);
			title.put("userExperience", user.optInt("evaluationExperience"));
			title.put("createTime", user.optString("createTime"));
			title.put("updateTime", user.optString("updateTime"));
			result.put("userExperience", title);
		}
		List<JSONObject> all = evaluations(req);
		if (!all.isEmpty()) {
			result.put("currDriveEvaluation", all.get(0));
		}
		return result;
	}

	/** 体验版历史评测：按开始时间从新到旧分页 */
	private Object history(Req req) throws Exception {
		return evaluationPage(req, "evoluationHis");
	}

	/** 请求终端的评测按页放在 key 下，另给总数 */
	private static JSONObject evaluationPage(Req req, String key) throws Exception {
		List<JSONObject> all = evaluations(req);
		JSONObject result = new JSONObject();
		result.put("total", all.size());
		result.put(key, Data.page(new JSONArray(all), req.getInt("page", 1), PAGE_SIZE));
		return result;
	}

	/** 请求终端的评测，开始时间从新到旧 */
	private static List<JSONObject> evaluations(Req req) throws Exception {
		JSONArray found = Data.where(req.data.list("evaluations"), "terminalId", terminal(req).terminalId);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (int i = 0; i < found.length(); i++) {
			all.add(found.getJSONObject(i));
		}
		Collections.sort(all, (a, b) -> b.optString("startTime").compareTo(a.optString("startTime")));
		return all;
	}

	private static Account terminal(Req req) throws Fail {
		Account account = req.state.byTerminal(req.get("terminalId"));
		if (account == null) {
			throw new Fail("未找到该终端的驾驶数据");
		}
		return account;
	}

	/** 请求用户的评测资料，没有时以提示失败 */
	private static JSONObject user(Req req) throws Fail {
		JSONObject user = Data.first(req.data.list("evaluationUsers"), "userId", req.account().userId);
		if (user == null) {
			throw new Fail("暂无驾驶评测数据");
		}
		return user;
	}

	/** 获得过（次数大于 0）的勋章数 */
	private static int countMedals(JSONArray medals) {
		int n = 0;
		for (int i = 0; medals != null && i < medals.length(); i++) {
			if (medals.optJSONObject(i).optInt("number") > 0) {
				n++;
			}
		}
		return n;
	}

	/** 已创下（有获得时间）的纪录数 */
	private static int countRecords(JSONArray records) {
		int n = 0;
		for (int i = 0; records != null && i < records.length(); i++) {
			if (records.optJSONObject(i).optString("gainTime").length() > 0) {
				n++;
			}
		}
		return n;
	}
}
