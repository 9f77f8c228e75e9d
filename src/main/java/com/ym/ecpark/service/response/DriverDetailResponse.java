/*
 * Turns a JSON array of evaluation detail entries into a list of maps keyed by five field names.
 * Each object entry becomes one map of raw JSON values. Non-object entries are skipped, and any
 * parse failure is swallowed silently. The error hook does nothing.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 【驾驶评估接口】 驾驶评估详情
 */

public class DriverDetailResponse extends BaseResponse{
//    evoluationId  String 评估id
//    int emId  实体数据库id
//    String exp 获取的经验值    “+11”
//    String description 一句话描述    “启动车辆前，请先查看车辆仪表盘”
//    int milestoneId 描述中字符需要标红部分，在description里面的开始的角标

    public static String EXP = "exp";
    /**
     * The same constants read each JSON entry and key the resulting map, so renaming one changes
     * both sides.
     */
    public static String EM_ID = "emId";
    public static String EVOLUATION_ID = "evoluationId";
    public static String DESCRIPTION = "description";
    public static String MILESTONE_ID = "milestoneId";

    /**
     * Stays null until a non-empty array is parsed; an empty array or a failure keeps the prior
     * value.
     */
    private ArrayList<HashMap<String, Object>> detailList;

    public ArrayList<HashMap<String, Object>> getDetailList() {
        return detailList;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
    	try {
    		if(StringUtil.isNotEmpty(result)){
                JSONArray jsonArray = new JSONArray(result);
                if(jsonArray != null && jsonArray.length() > 0){
                    detailList = new ArrayList<HashMap<String, Object>>();
                    for(int i = 0;i < jsonArray.length();i++){
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if(obj != null){
                            HashMap<String, Object> map = new HashMap<String,Object>();

                            // opt keeps JSON types, so emId may arrive as an Integer while exp is
                            // a String. A missing key still adds its map entry, with the value
                            // null.
                            map.put(EXP, obj.opt(EXP));
                            map.put(EM_ID, obj.opt(EM_ID));
                            map.put(EVOLUATION_ID, obj.opt(EVOLUATION_ID));
                            map.put(DESCRIPTION, obj.opt(DESCRIPTION));
                            map.put(MILESTONE_ID, obj.opt(MILESTONE_ID));
                            detailList.add(map);
                        }
                    }
                }

            }
		} catch (Exception e) {
		}
    }

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
