package com.ym.ecpark.stub.server;

import org.junit.rules.ExternalResource;

/**
 * 后台接口替身（非真实后台）的测试规则：第一次用时在本机空闲端口启动替身（之后共用），
 * 每个测试前把替身的数据还原，并把应用的后台地址（系统属性 ecpark.api.base）指向它。
 * 用法：@Rule public StubServerRule stub = new StubServerRule();  stub.server().state() ...
 */
public class StubServerRule extends ExternalResource {
	private static StubServer server;

	@Override
	protected void before() throws Throwable {
		server().reset();
		System.setProperty("ecpark.api.base", server().baseUrl());
	}

	/** 共用的替身服务 */
	public static synchronized StubServer server() throws Exception {
		if (server == null) {
			server = new StubServer().start(0);
		}
		return server;
	}
}
