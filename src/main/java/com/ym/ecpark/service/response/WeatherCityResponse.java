/*
 * Builds province and city lookups from the cityInfo array of a weather city reply, where each
 * element is an object with CITYNO, CITYNAME and PROVINCE. One pass fills the flat city list, the
 * distinct provinces in first-seen order and a province-to-cities map; after the loop, a city-name
 * array is built in input order. Each call with non-empty cityInfo replaces these collections;
 * weatherProvince is set only through its setter.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.WeatherCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询的天气省市信息
 */
public class WeatherCityResponse extends BaseResponse {

	/**
	 * Distinct province names in first-seen order; contains() is a linear scan per city.
	 */
	private List<String> allProvnices;

	/**
	 * Written only after the whole loop, so a JSONException partway through leaves it at its
	 * previous value while the other collections hold the partial new data.
	 */
	private String[] citys;

	private List<WeatherCity> allCity;


	private Map<String, List<WeatherCity>> allProvinceCityNames;
	/**
	 * 天气省份
	 */
	private WeatherCity weatherProvince;

	public String[] getCitys() {
		return citys;
	}

	public void setCitys(String[] citys) {
		this.citys = citys;
	}

	public List<WeatherCity> getAllCity() {
		return allCity;
	}

	public List<String> getAllProvnices() {
		return allProvnices;
	}

	public void setAllProvnices(List<String> allProvnices) {
		this.allProvnices = allProvnices;
	}

	public Map<String, List<WeatherCity>> getAllProvinceCityNames() {
		return allProvinceCityNames;
	}

	public void setAllProvinceCityNames(
			Map<String, List<WeatherCity>> allProvinceCityNames) {
		this.allProvinceCityNames = allProvinceCityNames;
	}

	public WeatherCity getWeatherProvince() {
		return weatherProvince;
	}

	public void setWeatherProvince(WeatherCity weatherProvince) {
		this.weatherProvince = weatherProvince;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				String cityInfo = jsonObject.optString("cityInfo");
				if (StringUtil.isNotEmpty(cityInfo)) {

					JSONArray jsonArray = new JSONArray(cityInfo);
					allProvnices = new ArrayList<String>();
					allProvinceCityNames = new HashMap<String, List<WeatherCity>>();
					allCity = new ArrayList<WeatherCity>();
					List<String> cityNames = new ArrayList<String>();
					// parsing the json Array
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						
						WeatherCity city = new WeatherCity();
						city.setCityNo(obj.optString("CITYNO"));
						city.setCityName(obj.optString("CITYNAME"));
						city.setProvince(obj.optString("PROVINCE"));
						allCity.add(city);
						// 所有省份
						if (!allProvnices.contains(city.getProvince())) {
							allProvnices.add(city.getProvince());
						}
						//每个省份下的所有城市
						if (allProvinceCityNames.containsKey(city.getProvince())) {
							// E.g. cities A in P1, B in P2 and C in P1 give provinces [P1, P2],
							// map P1 to [A, C] and P2 to [B], and citys [A, B, C]. A missing
							// PROVINCE reads as "" and groups under that key.
							allProvinceCityNames.get(city.getProvince()).add(
									city);
						} else {
							List<WeatherCity> weatherProvinceList = new ArrayList<WeatherCity>();
							weatherProvinceList.add(city);
							allProvinceCityNames.put(city.getProvince(),
									weatherProvinceList);
						}
						
						cityNames.add(city.getCityName());
					}
					//所有的城市
					citys = new String[cityNames.size()];
					cityNames.toArray(citys);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
