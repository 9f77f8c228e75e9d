/*
 * Reads a JSON object holding two nested objects, "userExtendAttr" and "evaluationOfMonth", and
 * maps each onto its own model instance. Each nested object is first taken out as text with
 * optString and then parsed again. Each is built only when that text is non-empty, so either field
 * can keep its old value. Any exception is caught and its stack trace printed, so callers never
 * see a parse failure.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.EvaluationOfMonth;
import com.ym.ecpark.model.UserExtendAttr;

import org.json.JSONObject;

public class EvaluationIndexResponse extends BaseResponse {
	private UserExtendAttr userExtendAttr;
	private EvaluationOfMonth evaluationOfMonth;
	
	public UserExtendAttr getUserExtendAttr() {
		return userExtendAttr;
	}

	public void setUserExtendAttr(UserExtendAttr userExtendAttr) {
		this.userExtendAttr = userExtendAttr;
	}

	public EvaluationOfMonth getEvaluationOfMonth() {
		return evaluationOfMonth;
	}

	public void setEvaluationOfMonth(EvaluationOfMonth evaluationOfMonth) {
		this.evaluationOfMonth = evaluationOfMonth;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// For a nested object, optString returns its JSON text; for a missing key it
				// returns an empty string, which the checks below skip.
				String userExtendAttrStr = jsonObject.optString("userExtendAttr");
				String evaluationOfMonthStr = jsonObject.optString("evaluationOfMonth");
				
				if (StringUtil.isNotEmpty(userExtendAttrStr)) {
					JSONObject jsonUser = new JSONObject(userExtendAttrStr);
					// This block runs first, so a parse failure in the evaluationOfMonth block
					// still leaves the new userExtendAttr in place.
					this.userExtendAttr = new UserExtendAttr();
					// Missing numeric keys come back as 0 from optInt and optLong, so an absent id
					// or counter reads as zero.
					this.userExtendAttr.setAttributeId(jsonUser.optLong("attributeId"));
					this.userExtendAttr.setCreateTime(jsonUser.optString("createTime"));
					this.userExtendAttr.setEvaluationExperience(jsonUser.optInt("evaluationExperience"));
					this.userExtendAttr.setEvaluationTotalMedal(jsonUser.optInt("evaluationTotalMedal"));
					this.userExtendAttr.setEvaluationTotalRecord(jsonUser.optInt("evaluationTotalRecord"));
					this.userExtendAttr.setHasNewMedal(jsonUser.optInt("hasNewMedal"));
					this.userExtendAttr.setHasNewRecord(jsonUser.optInt("hasNewRecord"));
					this.userExtendAttr.setHasUpdateMileage(jsonUser.optInt("hasUpdateMileage"));
					this.userExtendAttr.setTotalDriveMilege(jsonUser.optInt("totalDriveMilege"));
					this.userExtendAttr.setUpdateTime(jsonUser.optString("updateTime"));
					this.userExtendAttr.setUserId(jsonUser.optLong("userId"));
					
					setUserExtendAttr(this.userExtendAttr);
				}
				
				if (StringUtil.isNotEmpty(evaluationOfMonthStr)) {
					JSONObject jsonEvaluation = new JSONObject(evaluationOfMonthStr);
					this.evaluationOfMonth = new EvaluationOfMonth();
					this.evaluationOfMonth.setCreateTime(jsonEvaluation.optString("createTime"));
					this.evaluationOfMonth.setEvaluationMonthId(jsonEvaluation.optLong("evaluationMonthId"));
					this.evaluationOfMonth.setHurriedTreadAcceleratorRank(jsonEvaluation.optString("hurriedTreadAcceleratorRank"));
					// Unlike the integer fields around them, optDouble yields NaN rather than 0
					// when these keys are missing.
					this.evaluationOfMonth.setHurriedTreadAcceleratorTime(jsonEvaluation.optDouble("hurriedTreadAcceleratorTime"));
					this.evaluationOfMonth.setHurriedTreadBreakRank(jsonEvaluation.optString("hurriedTreadBreakRank"));
					this.evaluationOfMonth.setHurriedTreadBreakTime(jsonEvaluation.optDouble("hurriedTreadBreakTime"));
					this.evaluationOfMonth.setIdlePercent(jsonEvaluation.optInt("idlePercent"));
					this.evaluationOfMonth.setIdleRank(jsonEvaluation.optString("idleRank"));
					this.evaluationOfMonth.setStartHotRank(jsonEvaluation.optString("startHotRank"));
					this.evaluationOfMonth.setStartHotTime(jsonEvaluation.optInt("startHotTime"));
					this.evaluationOfMonth.setTerminalId(jsonEvaluation.optString("terminalId"));
					this.evaluationOfMonth.setTotalRank(jsonEvaluation.optString("totalRank"));
					this.evaluationOfMonth.setUpdateTime(jsonEvaluation.optString("updateTime"));
					this.evaluationOfMonth.setUserId(jsonEvaluation.optLong("userId"));
					
					setEvaluationOfMonth(this.evaluationOfMonth);
				}
			}
		} catch (Exception e) {
			// Only the stack trace is printed; the fields keep whatever was assigned before the
			// failure.
			e.printStackTrace();
		}
	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {

	}

}
