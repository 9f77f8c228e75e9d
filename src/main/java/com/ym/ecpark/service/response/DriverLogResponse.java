/*
 * Parses the evaluation history list reply into a total and a list of DriverLog models, reading
 * JSON keys from DriverLog's constants. The total is set first, then the evoluationList value is
 * read as text and parsed as an array. Any exception is printed and swallowed, so the total may be
 * updated while the list keeps its earlier value. haveData reports whether the last successful
 * parse produced entries.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.DriverLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取驾驶评估历史列表信息接口返回结果
 * */
public class DriverLogResponse extends BaseResponse {

	private int total;
    private List<DriverLog> logArray;

    public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

    public List<DriverLog> getDriverLogList() {
        return logArray;
    }

    /**
     * False both when no list was ever built and when it is empty; only a list with at least one
     * entry gives true.
     */
    public boolean haveData(){
        boolean isHaveData = false;
        if(logArray != null){
            if(logArray.size() > 0){
                isHaveData = true;
            }else{
                isHaveData = false;
            }
        }
        return isHaveData;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            if(StringUtil.isNotEmpty(result)){
                JSONObject jsonObject = new JSONObject(result);
                // optInt gives 0 when total is missing or not numeric.
                setTotal(jsonObject.optInt("total"));

                // When the key is absent optString returns an empty string, and parsing that as an
                // array throws, which the catch below absorbs.
                String evoluation = jsonObject.optString("evoluationList");
                if(evoluation != null){
                    JSONArray jsonArray = new JSONArray(evoluation);
                    if(jsonArray != null && jsonArray.length() > 0){
                        // Created only for a non-empty array, so an empty array leaves logArray
                        // null or holding the previous list.
                        logArray = new ArrayList<DriverLog>();
                        for(int i = 0;i < jsonArray.length();i++){
                            JSONObject obj = jsonArray.optJSONObject(i);
                            // The model is added whether or not the entry is an object, so a
                            // non-object entry still appears as a DriverLog with none of these
                            // setters called.
                            DriverLog driverLog = new DriverLog();
                            if(obj != null){
                                driverLog.setCreateTime(obj.optString(DriverLog.CREATE_TIME));
                                driverLog.setStartTime(obj.optString(DriverLog.START_TIME));
                                driverLog.setEndTime(obj.optString(DriverLog.END_TIME));
                                driverLog.setTotalMileage(obj.optString(DriverLog.TOTAL_MILEAGE));
                                driverLog.setAvgSpeed(obj.optString(DriverLog.AVG_SPEED));

                                driverLog.setTotalDes(obj.optString(DriverLog.TOTAL_DES));
                                driverLog.setEvaluationId(obj.optString(DriverLog.EVALUATIONID));

                                driverLog.setFuelConsumption(obj.optString(DriverLog.FUEL_CONSUMPTION));
                                driverLog.setIdlePercent(obj.optString(DriverLog.IDLE_PERCENT));
                                driverLog.setHotTime(obj.optString(DriverLog.HOT_TIME));
                                driverLog.setAccelerateTimes(obj.optString(DriverLog.ACCELERATE_TIMES));
                                driverLog.setBreakTimes(obj.optString(DriverLog.BREAK_TIMES));
                                driverLog.setStartCarExp(obj.optString(DriverLog.START_CAR_EXP));

                                driverLog.setStartCarDes(obj.optString(DriverLog.START_CAR_DES));
                                driverLog.setSlowlyStepAcceleratorExp(obj.optString(DriverLog.SLOWLY_STEP_ACCELERATOR_EXP));
                                driverLog.setSlowlyStepAcceleratorDes(obj.optString(DriverLog.SLOWLY_STEP_ACCELERATOR_DES));
                                driverLog.setSlowlyStepBreakExp(obj.optString(DriverLog.SLOWLY_STEP_BREAK_EXP));
                                driverLog.setSlowlyStepBreakDes(obj.optString(DriverLog.SLOWLY_STEP_BREAK_DES));
                                driverLog.setTotalExp(obj.optString(DriverLog.TOTAL_EXPER));

                                driverLog.setAvoidStoppageDes(obj.optString(DriverLog.AVOID_STOPPAGE_DES));
                                driverLog.setAvoidStoppageExp(obj.optString(DriverLog.AVOID_STOPPAGE_EXP));
                                driverLog.setSuggestionNumber(obj.optString(DriverLog.SUGGESTION_NUMBER));
                            }
                            logArray.add(driverLog);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Failures are only printed and the method returns normally, so the caller cannot tell
            // a parse error from an empty reply.
            e.printStackTrace();
        }
    }

    @Override
    protected void setErrorResponseResult(String result) throws Exception {

    }
}
