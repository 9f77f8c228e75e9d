package com.ym.ecpark.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 后台接口替身（非真实后台）：车辆设置和车型库。
 * 车型库来自数据文件：carBrands、carSubbrands（brandId）、carSeries（subBrandId）、carModels（serieId）。
 */
public class SettingRoute implements Route {

	@Override
	public void register(StubServer server) {
		server.path("setting/get", this::getSetting);
		server.path("setting/required/set", this::setRequired);
		server.path("setting/carmodel/set", this::setCarModel);
		server.path("car/relation", this::carRelation);
	}

	/** 按终端取车辆设置 */
	private Object getSetting(Req req) throws Exception {
		Account account = req.byTerminal();
		JSONObject result = new JSONObject();
		for (Map.Entry<String, String> e : account.settings.entrySet()) {
			result.put(e.getKey(), e.getValue());
		}
		result.put("terminalId", account.terminalId);
		return result;
	}

	/** 行车必备信息：车型、车牌、里程、发动机号、车架号，只改带来的非空项 */
	private Object setRequired(Req req) throws Exception {
		Account account = req.byTerminal();
		String[][] names = { { "modelId", "carModelId" }, { "modelName", "carModelName" },
				{ "plateNumber", "plateNumber" }, { "plateType", "plateType" },
				{ "totalMileage", "currTotalMileage" }, { "enginNo", "plateEnginno" }, { "vin", "plateVin" } };
		for (String[] name : names) {
			if (req.get(name[0]).length() > 0) {
				account.settings.put(name[1], req.get(name[0]));
			}
		}
		return null;
	}

	/** 设置车型，车型须在车型库中 */
	private Object setCarModel(Req req) throws Exception {
		Account account = req.account();
		JSONObject model = Data.first(req.data.list("carModels"), "modelId", req.get("modelId"));
		if (model == null) {
			throw new Fail("车型不存在");
		}
		String modelName = req.get("modelName");
		account.settings.put("carModelId", req.get("modelId"));
		account.settings.put("carModelName", modelName.length() > 0 ? modelName : model.optString("modelName"));
		return null;
	}

	/** option 1:顶级品牌；2:品牌下的子品牌；3:子品牌下的车系；4:车系下的车款 */
	private Object carRelation(Req req) throws Exception {
		String option = req.get("option");
		String queryId = req.get("queryId");
		JSONArray result;
		if ("1".equals(option)) {
			result = req.data.list("carBrands");
		} else if ("2".equals(option)) {
			result = Data.where(req.data.list("carSubbrands"), "brandId", queryId);
		} else if ("3".equals(option)) {
			result = Data.where(req.data.list("carSeries"), "subBrandId", queryId);
		} else if ("4".equals(option)) {
			result = Data.where(req.data.list("carModels"), "serieId", queryId);
		} else {
			throw new Fail("查询类型错误");
		}
		return result;
	}
}
