/*
 * Handles the traffic-violation reminder feature: checking whether reminders are open, opening
 * them with plate and vehicle details, paging violation records, downloading the supported city
 * list and binding an OBD device. Each method posts a string map to one endpoint through
 * TransUtils.doTrans and reports failure through the static ExceptionRemind.msg. A null TransData
 * gets the network-error-info string and a thrown exception the network-request-error string.
 * Successful calls that return state store it locally: opened-car info and city data in
 * IautoSharedPreferencesBuilder, and the bind result in UserSharedPreferencesBuilder and
 * EcparkApplication.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.service.response.IllegalRemindResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 违章提醒的业务类
 * @Description 存放于违章提醒的所有业务逻辑类
 */
public class IllegalRemindService {

	
	/**判断是否开通违章提醒
	 * @param context
	 * @return IllegalRemindResponse
	 */
	public static IllegalRemindResponse judgeOpenIllegalRemind(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",UserSharedPreferencesBuilder.getInstance().getUserId(context));
		IllegalRemindResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("illegal/remind/get", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new IllegalRemindResponse();
					String data = transData.getResult();
					// The raw data is parsed first so that isOpenRemind can choose the branch;
					// only an open status is cached.
					response.setResponseJudgeOpenIllegalRemind(data);	//执行逻辑处理方法
					if(response.isOpenRemind()){
						//本地存储被开通违章提醒的车辆信息
						IautoSharedPreferencesBuilder.getInstance().setIllegalOpenRemindInfo(context, data);
					}else {
						// A success code with reminders not open still returns the non-null
						// response but also sets msg, so a caller can receive both.
						ExceptionRemind.msg = "未开通违章提醒功能！";
					}
				}else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			} else {
				// This network-error-info string marks a null TransData, distinct from the
				// request-error string used when an exception is thrown.
				String strError = context.getResources().getString(
						R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = strError;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
	
	
	/**违章提醒开通服务
	 * @param context
	 * @param cityCode 车辆车牌城市标示
	 * @param plateNumber 车辆车牌号码
	 * @param plateType 车辆车牌类型
	 * @param enginNo 车辆发动机号（后六位）
	 * @param vin 车辆车架号（后六位）
	 * @param registNo 车辆注册号
	 * @return boolean类型
	 */
	public static boolean illegalCarInfosubmit(Context context,String cityCode,
							String plateNumber,String plateType,String enginNo,
							String vin,String registNo) {
		Map<String, String> params = new HashMap<String, String>();

		// userId comes from UserUtil here but from UserSharedPreferencesBuilder in the query
		// methods; the outcome is only a boolean, with any server message left in
		// ExceptionRemind.msg.
		params.put("userId",UserUtil.getUserId(context));
		params.put("cityCode",cityCode);
		params.put("plateNumber",plateNumber);
		params.put("plateType",plateType);
		params.put("enginNo",enginNo);
		params.put("vin",vin);
		params.put("registNo",registNo);
		boolean isTrans = false;
		try {
			TransData transData = TransUtils.doTrans("illegal/remind/open", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					isTrans = true;
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			} else {
				String strError = context.getResources().getString(
						R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = strError;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return isTrans;
	}
	
	
	/**
	 * 获取违章提醒数据
	 * @param context
	 * @param page
	 * @return IllegalRemindResponse
	 */
	public static IllegalRemindResponse illegalRemindData(Context context,int page) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId",UserSharedPreferencesBuilder.getInstance().getUserId(context));
		params.put("page",Integer.toString(page));
		
		IllegalRemindResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("violation/get", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new IllegalRemindResponse();
					String data = transData.getResult();
					// Unlike judgeOpenIllegalRemind, the result goes to setResponseResult with no
					// status check or local storage.
					response.setResponseResult(data);
				}else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			} else {
				String strError = context.getResources().getString(
						R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = strError;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
	/**下载开通违章提醒城市数据
	 * @param context
	 * @return boolean 类型
	 */
	public static boolean illegalCityData(Context context) {
		// The empty map is still sent; the city list needs no user or page parameters.
		Map<String, String> params = new HashMap<String, String>();
		boolean isTrans = false;
		try {
			TransData transData = TransUtils.doTrans("plate/region/get", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					// isTrans is set before the data is stored, so an exception while saving still
					// returns true with msg holding the request-error string.
					isTrans = true;
					String data = transData.getResult();
					//本地存储违章提醒城市数据
					IautoSharedPreferencesBuilder.getInstance().setIllegalCityData(context, data);
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			} else {
				String strError = context.getResources().getString(
						R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = strError;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return isTrans;
	}
	
	
	/**用户OBD设备绑定使用服务
	 * @param context
	 * @param activeCode
	 * @param modelId 
	 * @param modelName
	 * @param totalMileage
	 * @return
	 */
	public static boolean illegalBindOBD(Context context,String activeCode,String modelId,
									String modelName,String totalMileage) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",UserUtil.getUserId(context));
		params.put("activeCode",activeCode);
		params.put("modelId",modelId);
		params.put("modelName",modelName);
		params.put("totalMileage",totalMileage);
		
		boolean isTrans = false;
		try {
			TransData transData = TransUtils.doTrans("obd/bind/new", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					// isTrans turns true before parsing, so if the result is not valid JSON the
					// JSONObject constructor throws, the catch sets the request-error message, and
					// the method still returns true without saving anything.
					isTrans = true;
					//保存绑定结果到本地
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){
						JSONObject jsonDevice = new JSONObject(data); 
						// optString yields an empty string when terminalId is absent, and that
						// value is still saved. The writes that follow set the user type to "1"
						// with the current time in milliseconds, save the model and mileage with
						// the other car fields blank, and copy the type into EcparkApplication.
						String terminalId = jsonDevice.optString("terminalId");
						//保存obd终端id
						UserSharedPreferencesBuilder.getInstance().setTerminalIds(
								context, terminalId);
						//保存个人用户类型
						UserSharedPreferencesBuilder.getInstance().setUserType(context,
								"1", System.currentTimeMillis());
						//保存车型到本地
						UserSharedPreferencesBuilder.getInstance().setCarInfo(context,
								"", "","" ,"" ,"" , modelName, modelId, totalMileage);
						//保存用户类型到全局变量
						EcparkApplication.setUserType("1");
					}
					
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			} else {
				String strError = context.getResources().getString(
						R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = strError;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return isTrans;
	}
}
