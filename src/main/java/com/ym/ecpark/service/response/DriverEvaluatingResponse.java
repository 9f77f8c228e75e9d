/*
 * Builds driving-evaluation models from two different JSON replies. setResponseResult reads the
 * latest evaluation and the user's title block, and either may be absent. setResponseHisResult
 * separately reads a total count and a history array into a list. The two methods share no parsing
 * helper, so the same twenty evaluation keys are read in two places and must be kept in step.
 * Neither catches JSONException, so malformed text reaches the caller, and the error hook ignores
 * its input.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.AppDrivingEvaluation;
import com.ym.ecpark.model.AppUserDriveEvoluationTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最新评估内容返回结果
 * */
public class DriverEvaluatingResponse extends BaseResponse {
	// 驾驶评估历史
	private List<AppDrivingEvaluation> driEvaluationList;

	/**
	 * Null until setResponseHisResult runs with a non-empty body; after that it is a fresh list,
	 * possibly empty.
	 */
	public List<AppDrivingEvaluation> getDriEvaluationList() {
		return driEvaluationList;
	}

	public void setDriEvaluationList(List<AppDrivingEvaluation> driEvaluationList) {
		this.driEvaluationList = driEvaluationList;
	}

	/** 用户等级称号 */
	private AppUserDriveEvoluationTitle userEvoluation;

	/**
	 * Null unless a latest reply held a userExperience object; a later reply without it leaves the
	 * earlier value in place.
	 */
	public AppUserDriveEvoluationTitle getUserEvoluation() {
		return userEvoluation;
	}

	public void setUserEvoluation(AppUserDriveEvoluationTitle userEvoluation) {
		this.userEvoluation = userEvoluation;
	}

	/** 驾驶评估 */
	private AppDrivingEvaluation drivingEvaluation;

	public AppDrivingEvaluation getDrivingEvaluation() {
		return drivingEvaluation;
	}

	public void setDrivingEvaluation(AppDrivingEvaluation drivingEvaluation) {
		this.drivingEvaluation = drivingEvaluation;
	}

	/** 记录总数 */
	private int hisTotals = 0;

	/**
	 * Comes from the reply's total field, not from the list size, so the two may differ: total 5
	 * with two entries gives 5 here and a list of 2.
	 */
	public int getHisTotals() {
		return hisTotals;
	}

	public void setHisTotals(int hisTotals) {
		this.hisTotals = hisTotals;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		// An empty body changes nothing; a non-empty one must be a JSON object, or the constructor
		// throws to the caller.
		if (StringUtil.isNotEmpty(result)) {
			JSONObject jsonObj = new JSONObject(result);
			// 获取用户等级称号
			JSONObject jsonExp = jsonObj.optJSONObject("userExperience");
			// optJSONObject returns null both when the key is missing and when its value is not an
			// object, so either case skips this block.
			if(jsonExp != null){
				userEvoluation = new AppUserDriveEvoluationTitle();
				// Every field is read with optString, so an absent key becomes an empty string on
				// the model rather than null.
				String titleId = jsonExp.optString("titleId");
				String userId = jsonExp.optString("userId");
				String userExperience = jsonExp.optString("userExperience");
				String createTime = jsonExp.optString("createTime");
				String updateTime = jsonExp.optString("updateTime");
				userEvoluation.setTitleId(titleId);
				userEvoluation.setUserExperience(userExperience);
				userEvoluation.setUserId(userId);
				userEvoluation.setCreateTime(createTime);
				userEvoluation.setUpdateTime(updateTime);
			}
			// 获取最新驾驶评估
			JSONObject jsonDriver = jsonObj.optJSONObject("currDriveEvaluation");
			// The same rule holds here: a missing or non-object currDriveEvaluation leaves
			// drivingEvaluation untouched.
			if(jsonDriver != null){
				drivingEvaluation = new AppDrivingEvaluation();
				String evaluationId = jsonDriver.optString("evaluationId");
				String terminalId = jsonDriver.optString("terminalId");
				String startTime = jsonDriver.optString("startTime");
				String endTime = jsonDriver.optString("endTime");
				String avgSpeed = jsonDriver.optString("avgSpeed");
				String totalMileage = jsonDriver.optString("totalMileage");
				String startCarDes = jsonDriver.optString("startCarDes");
				String startCarExp = jsonDriver.optString("startCarExp");
				String slowlyStepAcceleratorDes = jsonDriver.optString("slowlyStepAcceleratorDes");
				String slowlyStepAcceleratorExp = jsonDriver.optString("slowlyStepAcceleratorExp");
				String slowlyStepBreakDes = jsonDriver.optString("slowlyStepBreakDes");
				String slowlyStepBreakExp = jsonDriver.optString("slowlyStepBreakExp");
				String runOilConsumeDes = jsonDriver.optString("runOilConsumeDes");
				String runOilConsumeExp = jsonDriver.optString("runOilConsumeExp");
				String avoidStoppageDes = jsonDriver.optString("avoidStoppageDes");
				String avoidStoppageExp = jsonDriver.optString("avoidStoppageExp");
				String milestoneRecord = jsonDriver.optString("milestoneRecord");
				String milestoneSuggestion = jsonDriver.optString("milestoneSuggestion");
				String createTime = jsonDriver.optString("createTime");
				String totalExp = jsonDriver.optString("totalExp");
				
				// Each value is passed as text, numeric ones such as avgSpeed and totalMileage
				// included, so any arithmetic must parse them later.
				drivingEvaluation.setEvaluationId(evaluationId);
				drivingEvaluation.setTerminalId(terminalId);
				drivingEvaluation.setStartTime(startTime);
				drivingEvaluation.setEndTime(endTime);
				drivingEvaluation.setAvgSpeed(avgSpeed);
				drivingEvaluation.setTotalMileage(totalMileage);
				drivingEvaluation.setStartCarDes(startCarDes);
				drivingEvaluation.setStartCarExp(startCarExp);
				drivingEvaluation.setSlowlyStepAcceleratorDes(slowlyStepAcceleratorDes);
				drivingEvaluation.setSlowlyStepAcceleratorExp(slowlyStepAcceleratorExp);
				drivingEvaluation.setSlowlyStepBreakDes(slowlyStepBreakDes);
				drivingEvaluation.setSlowlyStepBreakExp(slowlyStepBreakExp);
				drivingEvaluation.setRunOilConsumeDes(runOilConsumeDes);
				drivingEvaluation.setRunOilConsumeExp(runOilConsumeExp);
				drivingEvaluation.setAvoidStoppageDes(avoidStoppageDes);
				drivingEvaluation.setAvoidStoppageExp(avoidStoppageExp);
				drivingEvaluation.setMilestoneRecord(milestoneRecord);
				drivingEvaluation.setMilestoneSuggestion(milestoneSuggestion);
				drivingEvaluation.setCreateTime(createTime);
				drivingEvaluation.setTotalExp(totalExp);
			}
		}
	}
	
	/**
	 * Error bodies are ignored, so this response keeps no error detail.
	 */
	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

	/**
	 * 获取驾驶评估历史记录
	 * */
	public void setResponseHisResult(String result) throws Exception {
		// Reads the history reply; an empty body leaves hisTotals and the list as they were.
		if (StringUtil.isNotEmpty(result)) {
			JSONObject obj = new JSONObject(result);

			// optInt gives 0 when total is missing or not numeric.
			hisTotals = obj.optInt("total");

			// The array is read as text and parsed again. If the key is absent, an empty array
			// is used.
			String evoluationHis = obj.optString("evoluationHis", "[]");
			// If the text is not a JSON array, the constructor throws before the list below is
			// replaced.
			JSONArray jsonAry = new JSONArray(evoluationHis);
			// A new list is made on each call, so earlier history is discarded rather than
			// appended to.
			driEvaluationList = new ArrayList<AppDrivingEvaluation>();
			for (int i = 0; i < jsonAry.length(); i++) {
				// The model is made before the null check but added only inside it, so a
				// non-object entry yields nothing: [{...},7] gives a list of one.
				AppDrivingEvaluation driEvaluation = new AppDrivingEvaluation();
				JSONObject jsonObj = jsonAry.optJSONObject(i);
				if (jsonObj != null) {
					String evaluationId = jsonObj.optString("evaluationId");
					String terminalId = jsonObj.optString("terminalId");
					String startTime = jsonObj.optString("startTime");
					String endTime = jsonObj.optString("endTime");
					String avgSpeed = jsonObj.optString("avgSpeed");
					String totalMileage = jsonObj.optString("totalMileage");
					String startCarDes = jsonObj.optString("startCarDes");
					String startCarExp = jsonObj.optString("startCarExp");
					String slowlyStepAcceleratorDes = jsonObj.optString("slowlyStepAcceleratorDes");
					String slowlyStepAcceleratorExp = jsonObj.optString("slowlyStepAcceleratorExp");
					String slowlyStepBreakDes = jsonObj.optString("slowlyStepBreakDes");
					String slowlyStepBreakExp = jsonObj.optString("slowlyStepBreakExp");
					String runOilConsumeDes = jsonObj.optString("runOilConsumeDes");
					String runOilConsumeExp = jsonObj.optString("runOilConsumeExp");
					String avoidStoppageDes = jsonObj.optString("avoidStoppageDes");
					String avoidStoppageExp = jsonObj.optString("avoidStoppageExp");
					String milestoneRecord = jsonObj.optString("milestoneRecord");
					String milestoneSuggestion = jsonObj.optString("milestoneSuggestion");
					String createTime = jsonObj.optString("createTime");
					String totalExp = jsonObj.optString("totalExp");
					
					driEvaluation.setEvaluationId(evaluationId);
					driEvaluation.setTerminalId(terminalId);
					driEvaluation.setStartTime(startTime);
					driEvaluation.setEndTime(endTime);
					driEvaluation.setAvgSpeed(avgSpeed);
					driEvaluation.setTotalMileage(totalMileage);
					driEvaluation.setStartCarDes(startCarDes);
					driEvaluation.setStartCarExp(startCarExp);
					driEvaluation.setSlowlyStepAcceleratorDes(slowlyStepAcceleratorDes);
					driEvaluation.setSlowlyStepAcceleratorExp(slowlyStepAcceleratorExp);
					driEvaluation.setSlowlyStepBreakDes(slowlyStepBreakDes);
					driEvaluation.setSlowlyStepBreakExp(slowlyStepBreakExp);
					driEvaluation.setRunOilConsumeDes(runOilConsumeDes);
					driEvaluation.setRunOilConsumeExp(runOilConsumeExp);
					driEvaluation.setAvoidStoppageDes(avoidStoppageDes);
					driEvaluation.setAvoidStoppageExp(avoidStoppageExp);
					driEvaluation.setMilestoneRecord(milestoneRecord);
					driEvaluation.setMilestoneSuggestion(milestoneSuggestion);
					driEvaluation.setCreateTime(createTime);
					driEvaluation.setTotalExp(totalExp);
					driEvaluationList.add(driEvaluation);
				}
			}

		}
	}
}
