/*
 * Parses a JSON object holding an "items" array and a "latestData" object into hash maps keyed by
 * the public key constants, which callers then read through size(), getItems and getLatestData.
 * setResponseResult has to run first; until it does, size() reports 0 and getLatestData returns 0.
 * Parse errors are printed and swallowed, so a failed parse keeps whatever was built before the
 * failure.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintainIndexRespone extends BaseResponse {

	private ArrayList<HashMap<String , Object>>  items;
	/**
	 * Each constant is both the JSON field name read during parsing and the map key the value is
	 * stored under, so callers look values up with the same constant.
	 */
	public static String CREATE_TIME = "createTime";
	public static String POINT_ID = "pointId";
	public static String ITEM_NAME = "itemName";
	public static String MAINTANANCE_ITEM_ID = "maintenanceItemId";
	public static String PRICE = "price";
	public static String ITEM_ID = "itemId";
	public static String UPDATE_TIME = "updateTime";
	
	/**
	 * These keys go only into latestData; CREATE_TIME, UPDATE_TIME and POINT_ID are shared with
	 * the item maps.
	 */
	public static String DISTANCE = "distance";
	public static String STATUS = "status";
	public static  String USER_ID = "userId";
	public static  String LATEST_DATA_ID = "latestDataId";
	public static  String PERIOD = "period";
	
	private HashMap<String, Object> latestData;
	
	/**
	 * 获取保养项大小
	 * @return
	 */
	public int size() {
		return (items == null) ? 0 : items.size();
	}
	
	public Object getLatestData(String type) {
		// Returns Integer 0 when no latestData has been parsed, but null for a key the map lacks.
		return latestData==null?0:latestData.get(type);
	}
	
	/**
	 * 获取对应位置item属性
	 * @param pos
	 * @return
	 */
	public  HashMap<String , Object>  getItems(int pos) {
		// pos must lie in 0..size()-1; items stays null until a non-empty array has been parsed.
		return items.get(pos);
	}
	
	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			
			if (StringUtil.isNotEmpty(result)) {
				
				JSONObject jsonObject = new JSONObject(result);
				
				// optString yields "" for a missing key, and otherwise the array's JSON text,
				// which is parsed again below.
				String evoluation = jsonObject.optString("items");
				
				if (evoluation != null && !evoluation.equals("")) {
					
					JSONArray jsonArray = new JSONArray(evoluation);
					
					if (jsonArray != null && jsonArray.length() > 0) {
						
						 // The list is replaced only for a non-empty array, so an empty or absent
						 // array leaves items as it was.
						 items = new ArrayList<HashMap<String,Object>>();		
						
						 for (int i = 0; i < jsonArray.length(); i++) {
							 
							 // Elements that are not objects come back as null and are skipped.
							 JSONObject obj = jsonArray.optJSONObject(i);
							 
							 if (obj != null) {
								 
								 	try {
								 	HashMap<String, Object> map = new HashMap<String, Object>();
									 
									// get() throws on a missing key, which skips only this item;
									// the other items and latestData are still parsed.
									map.put(CREATE_TIME, obj.get(CREATE_TIME));  // 创建时间
									 
									map.put(POINT_ID, obj.get(POINT_ID));  // 网点
									
									map.put(ITEM_NAME, obj.get(ITEM_NAME));  // 保养项名称
									
									map.put(MAINTANANCE_ITEM_ID, obj.get(MAINTANANCE_ITEM_ID)); //保养项ID
									
									map.put(PRICE, obj.get(PRICE)); //价格
									
									map.put(ITEM_ID, obj.get(ITEM_ID)); //保养项特征ID
									
									map.put(UPDATE_TIME, obj.get(UPDATE_TIME));  // 更新时间
									 
									items.add(map);
								 	} catch (JSONException e) {
								 		e.printStackTrace();
								 	}
								 
							 }
							 
						 }
						
					}
					
				}
				
				evoluation = jsonObject.optString("latestData");
				
				if (evoluation != null) {
					
					JSONObject obj = new JSONObject(evoluation);
					
					  // The map is assigned before it is filled, so a get() that finds no key
					  // leaves it holding only the keys read before that one.
					  latestData = new HashMap<String, Object>();
					 
					 latestData.put(CREATE_TIME, obj.get(CREATE_TIME));  // 创建时间
					
					 latestData.put(DISTANCE, obj.get(DISTANCE));  // 距离
					
					 latestData.put(UPDATE_TIME, obj.get(UPDATE_TIME));  // 更新时间
					
					 latestData.put(STATUS, obj.get(STATUS));  // 状态
					
					 latestData.put(USER_ID, obj.get(USER_ID));  // 用户ID
					
					 latestData.put(POINT_ID, obj.get(POINT_ID));  // 网点ID
					
					 latestData.put(LATEST_DATA_ID, obj.get(LATEST_DATA_ID));  // 最新ID
					 
					 latestData.put(PERIOD, obj.get(PERIOD));  // 周期
					 
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
