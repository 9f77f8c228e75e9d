package com.ym.ecpark.stub.server;

/**
 * 后台接口替身（非真实后台）：一个功能的接口路径。
 * 每个功能一个类，实现 register，把自己的路径登记到服务上；
 * 再在 Routes.ALL 里加一行 new XxxRoute()。
 */
public interface Route {

	/** 登记本功能的路径：server.path("login", this::login) */
	void register(StubServer server);

	/** 一个路径的处理：成功返回 result（JSONObject/JSONArray/String/null），失败抛出 Fail */
	interface Handler {
		Object handle(Req req) throws Exception;
	}
}
