package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：消息中心。
 * 推送过的消息来自数据文件 msgCenterMessages 段，每项 {msgId, userId, msgContent, readStatus, type, imgUri, createTime}，
 * type 6 为故障码（msgContent 为 "码#说明|码#说明"），其他为系统消息；按用户分页，每页 10 条，新的（文件中靠后的）在前。
 */
public class MessageRoute implements Route {
	static final int PAGE_SIZE = 10;

	@Override
	public void register(StubServer server) {
		server.path("msg/push", this::push);
	}

	/** 用户的第 page 页消息和消息总数 */
	private Object push(Req req) throws Exception {
		Account account = req.account();
		JSONArray mine = Data.where(req.data.list("msgCenterMessages"), "userId", account.userId);
		JSONArray newestFirst = new JSONArray();
		for (int i = mine.length() - 1; i >= 0; i--) {
			newestFirst.put(mine.get(i));
		}
		JSONObject result = new JSONObject();
		result.put("total", mine.length());
		result.put("message", Data.page(newestFirst, req.getInt("page", 1), PAGE_SIZE));
		return result;
	}
}
