package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：洗车券。
 * 洗车券由运营方发给驾驶宝终端：数据文件 washCoupons 段，每项带 terminalId；按请求用户的终端分页返回，每页 10 张。
 */
public class CarWashRoute implements Route {
	static final int PAGE_SIZE = 10;
	static final String[] FIELDS = { "cpId", "productName", "serialNumber", "vcode", "endDate", "consumeStatus",
			"providerName", "providerPhone", "providerAddress", "descp" };

	@Override
	public void register(StubServer server) {
		server.path("washcoupon/get", this::getCoupons);
	}

	/** 用户终端的洗车券第 page 页和总数 */
	private Object getCoupons(Req req) throws Exception {
		Account account = req.account();
		JSONArray all = account.terminalId.length() == 0 ? new JSONArray()
				: Data.where(req.data.list("washCoupons"), "terminalId", account.terminalId);
		JSONArray page = Data.page(all, req.getInt("page", 1), PAGE_SIZE);
		JSONArray coupons = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject item = page.getJSONObject(i);
			JSONObject coupon = new JSONObject();
			for (String field : FIELDS) {
				coupon.put(field, item.optString(field));
			}
			coupons.put(coupon);
		}
		JSONObject result = new JSONObject();
		result.put("coupons", coupons);
		result.put("total", all.length());
		return result;
	}
}
