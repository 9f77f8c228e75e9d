/*
 * Converts a JSON array of medal entries into a list of maps, one per object entry, each holding
 * six raw values under the same key names. Non-object entries are skipped, and any failure is
 * swallowed without a trace. The error hook does nothing.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverMedalRespone extends BaseResponse{

    /**
     * Each constant serves both as the JSON key read and as the map key written.
     */
    public static String EXP = "exp";
    public static String NUMBER = "number";
    public static String DETAIL = "detail";
    public static String CODE = "code";
    public static String IS_NEW = "isNew";
    public static String NAME = "name";
    /**
     * Null until a non-empty array parses; an empty array or a failure keeps whatever was there.
     */
    private ArrayList<HashMap<String, Object>> medalList;

    public ArrayList<HashMap<String, Object>> getMedalList() {
        return medalList;
    }

    @Override
    public void setResponseResult(String result) throws Exception {

        try {
            if(StringUtil.isNotEmpty(result)) {
                JSONArray jsonArray = new JSONArray(result);
                if(jsonArray != null && jsonArray.length() > 0){
                    medalList = new ArrayList<HashMap<String, Object>>();
                    for(int i = 0;i < jsonArray.length();i++){
                        JSONObject obj = jsonArray.optJSONObject(i);
                        if(obj != null){
                            HashMap<String, Object> map = new HashMap<String,Object>();

                            // Values keep their JSON types through opt, and a missing key is
                            // stored as null rather than left out.
                            map.put(EXP, obj.opt(EXP));
                            map.put(NUMBER, obj.opt(NUMBER));
                            map.put(DETAIL, obj.opt(DETAIL));
                            map.put(CODE, obj.opt(CODE));
                            map.put(IS_NEW, obj.opt(IS_NEW));
                            map.put(NAME, obj.opt(NAME));
                            medalList.add(map);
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
