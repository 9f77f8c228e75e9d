/*
 * Holds shop maintenance data parsed from several separate server replies, each passed to its own
 * parser method: reminder status and mileage, a maintenance-plan list with a matching mileage
 * list, shop details returned as a new object, and adviser question and answer texts. The
 * inherited setResponseResult only logs its input, so callers must pick the parser that fits the
 * reply. None of these parsers catches JSON or number errors; such failures reach the caller. The
 * reminder and plan parsers both write currMileage, so whichever runs last decides its value.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.S4MaintenancePlan;
import com.ym.ecpark.model.S4Shop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理后台返回结果类
 */
public class MaintainResponse extends BaseResponse {

	/**
	 * Filled only by setMaintainPlansResult, with one plan for each object in the "plans" array,
	 * in array order.
	 */
	private List<S4MaintenancePlan> maintainPlanList; // 保养实体List

	private String currMileage; // 当前里程

	private String currPlanId; // 当前保养项Id

	/**
	 * Holds each plan's mMileage in plan order, with currMileage appended last when present. For
	 * example, plans with "5000" and "" plus a currMileage of "7300" give [5000.0, 0.0, 7300.0].
	 */
	private List<Float> milegalList;

	private List<String> questionList; // 问题列表
	private List<String> answerList; // 回答列表

	private String status; // 状态提示

	private String remindMessage;// 提示语

	public List<S4MaintenancePlan> getMaintainPlanList() {
		return maintainPlanList;
	}

	public void setMaintainPlanList(List<S4MaintenancePlan> maintainPlanList) {
		this.maintainPlanList = maintainPlanList;
	}

	public String getCurrMileage() {
		return currMileage;
	}

	public void setCurrMileage(String currMileage) {
		this.currMileage = currMileage;
	}

	public String getCurrPlanId() {
		return currPlanId;
	}

	public void setCurrPlanId(String currPlanId) {
		this.currPlanId = currPlanId;
	}

	public List<String> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<String> questionList) {
		this.questionList = questionList;
	}

	public List<String> getAnswerList() {
		return answerList;
	}

	public void setAnswerList(List<String> answerList) {
		this.answerList = answerList;
	}

	public List<Float> getMilegalList() {
		return milegalList;
	}

	public void setMilegalList(List<Float> milegalList) {
		this.milegalList = milegalList;
	}

	@Override
	public void setResponseResult(String result) throws Exception {

		// Only logs the raw reply; no field is set here.
		System.out.println("-------------result------------" + result);

	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

	public void setResponseRemindResult(String result) throws Exception {

		System.out.println("-----------result remind------" + result);

		if (StringUtil.isNotEmpty(result)) {

			JSONObject obj = new JSONObject(result);

			// optString turns a missing key into "", so these fields end up empty rather than
			// null.
			String status = obj.optString("status");
			String message = obj.optString("msg");
			String mileage = obj.optString("mileage");
			this.status = status;
			remindMessage = message;
			currMileage = mileage;
		}
	}

	public String getRemindMessage() {
		return remindMessage;
	}

	public void setRemindMessage(String remindMessage) {
		this.remindMessage = remindMessage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMaintainPlansResult(String result) throws Exception {

		System.out.println("-----result-----" + result);

		if (StringUtil.isNotEmpty(result)) {

			// 保养实体类赋值
			JSONObject obj = new JSONObject(result);

			// optJSONArray returns null for a missing or non-array "plans". That skips the loop
			// and keeps the lists from any earlier call.
			JSONArray objAry = obj.optJSONArray("plans");
			if (objAry != null && objAry.length() > 0) {
				maintainPlanList = new ArrayList<S4MaintenancePlan>();
				milegalList = new ArrayList<Float>();

				for (int i = 0; i < objAry.length(); i++) {

					JSONObject objPlan = objAry.optJSONObject(i);

					String mPlanId = objPlan.optString("mPlanId");
					String mRemindId = objPlan.optString("mRemindId");
					String mPlanName = objPlan.optString("mPlanName");
					String byMileage = objPlan.optString("byMileage");
					String mMileage = objPlan.optString("mMileage");
					String byTime = objPlan.optString("byTime");
					String mDay = objPlan.optString("mDay");
					String createTime = objPlan.optString("createTime");
					String mStatus = objPlan.optString("mStatus"); // 保养状态

					float mileaveValue = 0;
					// Only an empty string maps to 0. Any other non-numeric text makes parseFloat
					// throw, and the exception reaches the caller.
					if (!"".equals(mMileage)) {
						mileaveValue = Float.parseFloat(mMileage);
					}
					milegalList.add(mileaveValue);
					S4MaintenancePlan maintenancePlan = new S4MaintenancePlan();

					maintenancePlan.setmPlanId(mPlanId);
					maintenancePlan.setmRemindId(mRemindId);
					maintenancePlan.setmPlanName(mPlanName);
					maintenancePlan.setByMileage(byMileage);
					maintenancePlan.setmMileage(mMileage);
					maintenancePlan.setByTime(byTime);
					maintenancePlan.setmDay(mDay);
					maintenancePlan.setCreateTime(createTime);
					maintenancePlan.setmStatus(mStatus);

					maintainPlanList.add(maintenancePlan);

				}

			}

			currMileage = obj.optString("currMileage");

			if (!"".equals(currMileage)) {
				// milegalList is null when no call so far has found plans, so it is created here
				// to hold the current mileage alone.
				if (milegalList == null) {
					milegalList = new ArrayList<Float>();
				}
				milegalList.add(Float.parseFloat(currMileage));
			}

			currPlanId = obj.optString("currPlanId");
		}
	}

	public S4Shop setS4ShopeInfoResult(String result) throws Exception {

		System.out.println("---------result-----" + result);

		S4Shop shop = null;

		if (StringUtil.isNotEmpty(result)) {

			// 4S店信息
			JSONObject obj = new JSONObject(result);

			// optString returns the nested object's JSON text, which is parsed again here. A
			// missing "shop" key makes this constructor throw to the caller.
			JSONObject obj1 = new JSONObject(obj.optString("shop"));

			String shop4sId = obj1.optString("shop4sId");
			String shop4sName = obj1.optString("shop4sName");
			String address = obj1.optString("address");
			String telephone = obj1.optString("telephone");
			String operatorAccount = obj1.optString("operatorAccount");
			String parentId = obj1.optString("parentId");
			String createTime = obj1.optString("createTime");
			String updateTime = obj1.optString("updateTime");

			shop = new S4Shop();

			shop.setShop4sId(shop4sId);
			shop.setShop4sName(shop4sName);
			shop.setAddress(address);
			shop.setTelephone(telephone);
			shop.setOperatorAccount(operatorAccount);
			shop.setParentId(parentId);
			shop.setCreateTime(createTime);
			shop.setUpdateTime(updateTime);
		}

		// The shop is only returned, never stored on this object; it is null when result is empty.
		return shop;

	}

	public void setAdviserAnswerResult(String result) throws Exception {

		System.out.println("-----result------" + result);

		if (StringUtil.isNotEmpty(result)) {

			// This reply must be a top-level JSON array.
			JSONArray jsonAry = new JSONArray(result);

			if (jsonAry != null && jsonAry.length() > 0) {
				questionList = new ArrayList<String>();
				answerList = new ArrayList<String>();

				for (int i = 0; i < jsonAry.length(); i++) {

					JSONObject obj = jsonAry.optJSONObject(i);

					JSONObject objQue = obj.optJSONObject("question");

					// A missing question or answer adds "", so questionList and answerList stay
					// aligned by index.
					String contentQue = "";

					if (objQue != null)
						contentQue = objQue.optString("content");

					questionList.add(contentQue);

					JSONObject objAns = obj.optJSONObject("answer");

					String contentAns = "";

					if (objAns != null)
						contentAns = objAns.optString("content");

					answerList.add(contentAns);

				}

			}

		}
	}
}
