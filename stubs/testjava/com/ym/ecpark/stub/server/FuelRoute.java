package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 后台接口替身（非真实后台）：节油专家。
 * 驾驶宝上报的每次行程来自数据文件 fuelExperts 段（按 terminalId），每项带本次行程的急刹车/急加速次数、
 * 怠速占比和车速、水温采样（speedlist、templatelist）；统计的时间轴按行程的起止时间均分。
 */
public class FuelRoute implements Route {
	static final int PAGE_SIZE = 10;
	/** 汇总页显示的天数 */
	static final int COUNT_DAYS = 7;

	@Override
	public void register(StubServer server) {
		server.path("fuelexpert/get", this::get);
		server.path("fuelexpert/item/statistic", this::statistic);
	}

	/** 用户终端的行程，新的在前，分页；另给累计平均油耗和最近几天每天的油耗、CO2、花费 */
	private Object get(Req req) throws Exception {
		Account account = req.account();
		List<JSONObject> trips = trips(req, account.terminalId);
		JSONArray page = Data.page(new JSONArray(trips), req.getInt("page", 1), PAGE_SIZE);
		double oil = 0, mileage = 0;
		Map<String, double[]> days = new LinkedHashMap<String, double[]>();
		for (JSONObject t : trips) {
			oil += t.optDouble("totalOilConsume", 0);
			mileage += t.optDouble("totalMileage", 0);
			String day = t.getString("startTime").substring(0, 10);
			if (!days.containsKey(day) && days.size() == COUNT_DAYS) {
				continue;
			}
			double[] sum = days.get(day);
			if (sum == null) {
				days.put(day, sum = new double[3]);
			}
			sum[0] += t.optDouble("totalOilConsume", 0);
			sum[1] += t.optDouble("carbonEmissions", 0);
			sum[2] += t.optDouble("cost", 0);
		}
		JSONArray countList = new JSONArray();
		for (Map.Entry<String, double[]> e : days.entrySet()) {
			countList.put(new JSONArray().put(e.getKey()).put(round(e.getValue()[0])).put(round(e.getValue()[1]))
					.put(round(e.getValue()[2])));
		}
		JSONObject result = new JSONObject();
		result.put("total", trips.size());
		result.put("avgForAllOilConsume", mileage > 0 ? round(oil * 100 / mileage) : "");
		result.put("fuelExpertDatas", page);
		result.put("countList", countList);
		return result;
	}

	/** type 1 急刹车次数，2 急加速次数，3 怠速占比，4 车速曲线，5 水温曲线 */
	private Object statistic(Req req) throws Exception {
		JSONObject trip = Data.first(req.data.list("fuelExperts"), "expertId", req.need("expertId", "该行程不存在"));
		if (trip == null) {
			throw new Fail("该行程不存在");
		}
		String type = req.get("type");
		JSONObject result = new JSONObject();
		if ("1".equals(type)) {
			result.put("breakCnt", trip.getString("breakCnt"));
		} else if ("2".equals(type)) {
			result.put("accelerateCnt", trip.getString("accelerateCnt"));
		} else if ("3".equals(type)) {
			result.put("idlePercent", trip.getString("idlePercent"));
		} else if ("4".equals(type)) {
			JSONArray speeds = trip.getJSONArray("speedlist");
			result.put("timelist", timelist(trip, speeds.length()));
			result.put("speedlist", speeds);
		} else if ("5".equals(type)) {
			JSONArray temperatures = trip.getJSONArray("templatelist");
			result.put("timelist", timelist(trip, temperatures.length()));
			result.put("templatelist", temperatures);
		} else {
			throw new Fail("统计类型错误");
		}
		return result;
	}

	private static List<JSONObject> trips(Req req, String terminalId) {
		JSONArray found = Data.where(req.data.list("fuelExperts"), "terminalId", terminalId);
		List<JSONObject> trips = new ArrayList<JSONObject>();
		for (int i = 0; i < found.length(); i++) {
			trips.add(found.optJSONObject(i));
		}
		Collections.sort(trips, (a, b) -> b.optString("startTime").compareTo(a.optString("startTime")));
		return trips;
	}

	/** 行程起止时间之间均分的 n 个时刻（HH:mm） */
	private static JSONArray timelist(JSONObject trip, int n) throws Exception {
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long start = full.parse(trip.getString("startTime")).getTime();
		long end = full.parse(trip.getString("endTime")).getTime();
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.CHINA);
		JSONArray times = new JSONArray();
		for (int i = 0; i < n; i++) {
			times.put(hm.format(new Date(n > 1 ? start + (end - start) * i / (n - 1) : start)));
		}
		return times;
	}

	private static String round(double v) {
		return String.format(Locale.US, "%.1f", v);
	}
}
