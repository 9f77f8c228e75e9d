/*
 * Turns a detection reply into a CarDetect with score, timing, fault codes and engine, idle, brake
 * and maintenance status, or, for a failed reply, an ErrorResponse from JsonResponseUtil. Bad or
 * empty success text leaves carDetect unset instead of throwing, so callers check for null.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarDetect;
import com.ym.ecpark.model.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectInfoResponse extends BaseResponse {
    private CarDetect carDetect;
    private ErrorResponse errorResponse;

    public CarDetect getCarDetect() {
        return carDetect;
    }

    public void setCarDetect(CarDetect carDetect) {
        this.carDetect = carDetect;
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    @Override
    public void setResponseResult(String responseResult) throws Exception {
        try {
            // Empty text or a JSONException leaves carDetect as it was; the exception is printed,
            // not rethrown.
            if (StringUtil.isNotEmpty(responseResult)) {
                JSONObject jsonObject = new JSONObject(responseResult);
                CarDetect carDetect = new CarDetect();

                carDetect.setDetectId(jsonObject.optString("detectId"));
                // score, engineOverLoadNumber and enginIdleStatus use optInt, so a missing or
                // non-numeric value reads as 0 and cannot be told apart from a real 0.
                carDetect.setScore(jsonObject.optInt("score"));
                carDetect.setDetectStartTime(jsonObject.optString("detectStartTime"));
                carDetect.setDetectEndTime(jsonObject.optString("detectEndTime"));
                // faultCodeList is kept as one raw string; it is not split into codes here.
                carDetect.setFaultCodeList(jsonObject.optString("faultCodeList"));
                carDetect.setEngineOverLoadNumber(jsonObject.optInt("engineOverLoadNumber"));
                carDetect.setIdleTime(jsonObject.optString("idleTime"));
                carDetect.setBreakNumber(jsonObject.optString("breakNumber"));
                carDetect.setMaintenanceStatus(jsonObject.optString("maintenanceStatus"));
                carDetect.setMaintenanceOverDay(jsonObject.optString("maintenanceOverDay"));
                carDetect.setTerminalId(jsonObject.optString("terminalId"));
                carDetect.setCreateTime(jsonObject.optString("createTime"));
                carDetect.setBreakStatus(jsonObject.optString("breakStatus"));
                carDetect.setEngineStatus(jsonObject.optString("engineStatus"));
                carDetect.setEnginIdleStatus(jsonObject.optInt("enginIdleStatus"));

                setCarDetect(carDetect);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setErrorResponseResult(String responseResult) throws Exception {
        // Exceptions from JsonResponseUtil propagate to the caller, as the throws clause allows.
        setErrorResponse(JsonResponseUtil.setErrorResponseResult(responseResult));
    }
}
