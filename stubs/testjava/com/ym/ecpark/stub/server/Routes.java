package com.ym.ecpark.stub.server;

/**
 * 后台接口替身（非真实后台）：所有功能的路径登记表，每个功能一行。
 */
public class Routes {

	static Route[] all() {
		return new Route[] {
				new AccountRoute(),
				new SettingRoute(),
				new AppRoute(),
				new CarWashRoute(),
				new ObdRoute(),
				new HomeRoute(),
				new MessageRoute(),
				new IllegalRoute(),
				new DetectRoute(),
				new MaintenanceRoute(),
				new FuelRoute(),
				new EvaluationRoute(),
		};
	}
}
