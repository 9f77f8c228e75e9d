package com.ym.ecpark.stub.server;

import org.json.JSONObject;

/**
 * 后台接口替身（非真实后台）：操作日志、推送标识、版本升级、意见反馈。
 * 最新版本来自数据文件 upgrade 段 {latestVersionNo, upgradePath}：升级包由本替身在 upgradePath 路径上提供
 * （替身生成的字节，不是真的安装包），回复的 upgradeUrl 指向本替身。
 */
public class AppRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("log/save", this::saveLog);
		server.path("push/collection", this::pushCollection);
		server.path("upgrade", this::upgrade);
		server.path("feedback/save", this::saveFeedback);
		server.path(server.data().object("upgrade").optString("upgradePath"), this::download);
	}

	private Object saveLog(Req req) throws Exception {
		JSONObject log = new JSONObject();
		log.put("appTag", req.get("appTag"));
		log.put("logContent", req.need("logContent", "日志内容为空"));
		log.put("time", System.currentTimeMillis());
		req.state.records("log").add(log);
		return null;
	}

	/** 保存用户的百度推送标识；userId 为空（注销）时清掉持有该通道的账户的标识 */
	private Object pushCollection(Req req) throws Exception {
		if (req.get("userId").length() == 0) {
			Account holder = req.state.byChannel(req.get("bdChannelId"));
			if (holder != null) {
				holder.bdUserId = null;
				holder.bdChannelId = null;
			}
			return null;
		}
		Account account = req.account();
		account.bdUserId = req.get("bdUserId");
		account.bdChannelId = req.get("bdChannelId");
		return null;
	}

	/** 客户端版本低于最新版本时给出升级地址，否则地址为空 */
	private Object upgrade(Req req) throws Exception {
		JSONObject latest = req.data.object("upgrade");
		String latestVersionNo = latest.optString("latestVersionNo");
		JSONObject result = new JSONObject();
		result.put("latestVersionNo", latestVersionNo);
		boolean newer = compareVersion(req.get("versionNo"), latestVersionNo) < 0;
		result.put("upgradeUrl", newer ? req.base + latest.optString("upgradePath") : "");
		return result;
	}

	/** 升级包下载：替身生成的内容，每次下载记一条 download 记录 */
	private Object download(Req req) throws Exception {
		JSONObject latest = req.data.object("upgrade");
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 64 * 1024) {
			sb.append("后台接口替身的升级包 ").append(latest.optString("latestVersionNo")).append("（不是真的安装包）\n");
		}
		JSONObject download = new JSONObject();
		download.put("path", req.path);
		download.put("time", System.currentTimeMillis());
		req.state.records("download").add(download);
		return sb.toString().getBytes("UTF-8");
	}

	private Object saveFeedback(Req req) throws Exception {
		JSONObject feedback = new JSONObject();
		feedback.put("userId", req.get("userId"));
		feedback.put("mobileNo", req.get("mobileNo"));
		feedback.put("content", req.need("content", "请输入反馈内容"));
		feedback.put("time", System.currentTimeMillis());
		req.state.records("feedback").add(feedback);
		return null;
	}

	/** 按点分的数字逐段比较版本号 */
	static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(part(x, i), part(y, i));
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
