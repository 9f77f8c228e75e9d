package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：消息中心。
 * 推送过的消息来自数据文件 msgCenterMessages 段，每项 {msgId, userId, msgContent, readStatus, type, imgUri, createTime}，
 * type 6 为故障码（msgContent 为 "码#说明|码#说明"），其他为系统消息；按用户分页，每页 10 条，新的（文件中靠后的）在前。
 * imgUri 不为空时是数据目录里的图片文件（如 msgimg/carwash_coupon.png）：图片由本替身在该路径上提供，回复的 imgUri 指向本替身。
 */
public class MessageRoute implements Route {
	static final int PAGE_SIZE = 10;

	@Override
	public void register(StubServer server) {
		server.path("msg/push", this::push);
		JSONArray messages = server.data().list("msgCenterMessages");
		for (int i = 0; i < messages.length(); i++) {
			String imgUri = messages.optJSONObject(i).optString("imgUri");
			if (imgUri.length() > 0) {
				server.path(imgUri, this::picture);
			}
		}
	}

	/** 用户的第 page 页消息和消息总数 */
	private Object push(Req req) throws Exception {
		Account account = req.account();
		JSONArray mine = Data.where(req.data.list("msgCenterMessages"), "userId", account.userId);
		JSONArray newestFirst = new JSONArray();
		for (int i = mine.length() - 1; i >= 0; i--) {
			JSONObject msg = new JSONObject(mine.get(i).toString());
			if (msg.optString("imgUri").length() > 0) {
				msg.put("imgUri", req.base + msg.optString("imgUri"));
			}
			newestFirst.put(msg);
		}
		JSONObject result = new JSONObject();
		result.put("total", mine.length());
		result.put("message", Data.page(newestFirst, req.getInt("page", 1), PAGE_SIZE));
		return result;
	}

	/** 消息图片：数据目录里的文件，原样回复 */
	private Object picture(Req req) throws Exception {
		return req.data.file(req.path);
	}
}
