/*
 * Parses a JSON array of record objects into a list of maps keyed by the five public constants.
 * Those constants serve both as the JSON field names and as the map keys callers read back.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverRecordResponse extends BaseResponse {
	public static String GAIN_TIME = "gainTime";
	public static String CODE = "code";
	public static String IS_NEW = "isNew";
	public static String MAX_VALUE = "maxValue";
	public static String NAME = "name";

	private ArrayList<HashMap<String, Object>> recordList;

	public ArrayList<HashMap<String, Object>> getRecordList() {
		return recordList;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		// Any exception during parsing is caught and dropped. If it happens mid-loop, recordList
		// already holds the new list with only the records added so far.
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					recordList = new ArrayList<HashMap<String, Object>>();
					for(int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject obj = jsonArray.optJSONObject(i);
						if (obj != null) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							// opt returns null for a missing key, so each map still gets all five
							// keys, some of them mapped to null.
							map.put(GAIN_TIME, obj.opt(GAIN_TIME));
							map.put(CODE, obj.opt(CODE));
							map.put(IS_NEW, obj.opt(IS_NEW));
							map.put(MAX_VALUE, obj.opt(MAX_VALUE));
							map.put(NAME, obj.opt(NAME));
						    
							recordList.add(map);
						}
					}
					return;
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}
}
