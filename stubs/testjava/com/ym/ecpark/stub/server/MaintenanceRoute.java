package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 后台接口替身（非真实后台）：保养顾问、保养提醒、保养问答、4S店和预约保养。
 * 驾驶宝算出的保养状态来自数据文件 maintenanceStates 段（按 userId），顾问已回答的问答来自 maintenanceQna 段，
 * 用户绑定的4S店来自 maintenanceShops 段；用户确认的保养（maintenanceDone）、提问（question）、
 * 预约（reservation）存在内存中。
 */
public class MaintenanceRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("maintenance/index", this::index);
		server.path("maintenance/remind/get", this::remind);
		server.path("maintenance/point/update", this::pointUpdate);
		server.path("maintenance/qna/list", this::qnaList);
		server.path("maintenance/question/save", this::questionSave);
		server.path("shop4s/detail", this::shopDetail);
		server.path("maintenance/reserve/commit", this::reserveCommit);
	}

	/** 保养状态：用户确认完成当前保养点后，状态回到绿灯，里程和天数重新计起，没有待保养项目 */
	private Object index(Req req) throws Exception {
		Account account = req.account();
		JSONObject data = Data.first(req.data.list("maintenanceStates"), "userId", account.userId);
		if (data == null) {
			throw new Fail("暂无保养数据");
		}
		JSONObject latest = new JSONObject(data.getJSONObject("latestData").toString());
		JSONArray items = data.getJSONArray("items");
		if (done(req, account.userId, latest.getString("pointId")) != null) {
			latest.put("status", 0);
			latest.put("distance", data.getInt("intervalMileage"));
			latest.put("period", data.getString("intervalDays"));
			latest.put("updateTime", now());
			items = new JSONArray();
		}
		JSONObject result = new JSONObject();
		result.put("latestData", latest);
		result.put("items", items);
		return result;
	}

	/** 保养提醒：按 maintenance/index 的当前状态，到期（1）或逾期（2）时回复状态、提示语和距保养的里程（逾期为负）；无需保养时没有提醒 */
	private Object remind(Req req) throws Exception {
		if (Data.first(req.data.list("maintenanceStates"), "userId", req.account().userId) == null) {
			return null;
		}
		JSONObject latest = ((JSONObject) index(req)).getJSONObject("latestData");
		int status = latest.getInt("status");
		if (status == 0) {
			return null;
		}
		int distance = latest.getInt("distance");
		JSONObject result = new JSONObject();
		result.put("status", String.valueOf(status));
		result.put("msg", status == 1 ? "距离下次保养还有" + distance + "公里，请及时保养。" : "您的爱车已逾期保养" + -distance + "公里，请尽快保养。");
		result.put("mileage", String.valueOf(distance));
		return result;
	}

	/** 确认已完成保养：只能确认当前的保养点 */
	private Object pointUpdate(Req req) throws Exception {
		Account account = req.account();
		String pointId = req.need("pointId", "保养记录不存在");
		JSONObject data = Data.first(req.data.list("maintenanceStates"), "userId", account.userId);
		if (data == null || !pointId.equals(data.getJSONObject("latestData").optString("pointId"))) {
			throw new Fail("保养记录不存在");
		}
		if (done(req, account.userId, pointId) == null) {
			JSONObject record = new JSONObject();
			record.put("userId", account.userId);
			record.put("pointId", pointId);
			record.put("time", now());
			req.state.records("maintenanceDone").add(record);
		}
		return null;
	}

	/** 问答列表：用户自己的提问（新的在前，未回答）和顾问已回答的问答 */
	private Object qnaList(Req req) throws Exception {
		Account account = req.account();
		JSONArray result = new JSONArray();
		List<JSONObject> questions = req.state.records("question");
		synchronized (questions) {
			for (int i = questions.size() - 1; i >= 0; i--) {
				JSONObject q = questions.get(i);
				if (account.userId.equals(q.optString("userId"))) {
					result.put(new JSONObject().put("question", q));
				}
			}
		}
		JSONArray answered = Data.where(req.data.list("maintenanceQna"), "userId", account.userId);
		for (int i = 0; i < answered.length(); i++) {
			JSONObject qna = answered.getJSONObject(i);
			result.put(new JSONObject().put("question", qna.getJSONObject("question")).put("answer", qna.getJSONObject("answer")));
		}
		return result;
	}

	private Object questionSave(Req req) throws Exception {
		Account account = req.account();
		JSONObject q = new JSONObject();
		q.put("questionId", "Q" + (req.state.records("question").size() + 1));
		q.put("userId", account.userId);
		q.put("username", req.get("mobileNo").length() > 0 ? req.get("mobileNo") : account.mobileNo);
		q.put("content", req.need("content", "请输入提问问题！"));
		q.put("createTime", now());
		q.put("replyStatus", "0");
		q.put("replyTime", "");
		req.state.records("question").add(q);
		return null;
	}

	private Object shopDetail(Req req) throws Exception {
		JSONObject shop = shop(req, req.account());
		return new JSONObject().put("shop", shop);
	}

	/** 预约保养：预约到用户绑定的4S店，时间格式 yyyy-MM-dd HH:mm:ss，不能早于今天 */
	private Object reserveCommit(Req req) throws Exception {
		Account account = req.account();
		JSONObject shop = shop(req, account);
		String time = req.need("reservationTime", "请选择保养时间！");
		Date date;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setLenient(false);
			date = format.parse(time);
		} catch (Exception e) {
			throw new Fail("保养时间格式不正确");
		}
		if (new SimpleDateFormat("yyyy-MM-dd").format(date).compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
			throw new Fail("预约时间不能早于今天");
		}
		JSONObject record = new JSONObject();
		record.put("userId", account.userId);
		record.put("shop4sId", shop.getString("shop4sId"));
		record.put("planId", req.get("planId"));
		record.put("reservationTime", time);
		req.state.records("reservation").add(record);
		return null;
	}

	private static JSONObject shop(Req req, Account account) throws Exception {
		JSONObject bind = Data.first(req.data.list("maintenanceShops"), "userId", account.userId);
		if (bind == null) {
			throw new Fail("您还没有绑定4S店");
		}
		return bind.getJSONObject("shop");
	}

	private static JSONObject done(Req req, String userId, String pointId) {
		List<JSONObject> records = req.state.records("maintenanceDone");
		synchronized (records) {
			for (JSONObject r : records) {
				if (userId.equals(r.optString("userId")) && pointId.equals(r.optString("pointId"))) {
					return r;
				}
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
