/*
 * Wraps the vehicle settings, car catalogue, device binding, upgrade check and feedback calls to
 * the backend: each method builds a string map of parameters, sends it with TransUtils.doTrans to
 * a path such as "setting/get", and turns the reply into a typed response, a Boolean or null.
 * Outcomes are reported in three ways: some methods return a response object whenever any reply
 * arrived, with success data or the server message inside it; getCarInfo and upgradeInfo return an
 * object only on success; the boolean methods return true only on success. Several methods write
 * failure text into the static ExceptionRemind.msg, so that field holds whatever the latest
 * failing call left there. Each request and its parsing run inside a catch-all, so those failures
 * never reach the caller as exceptions.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.service.response.CarBrandResponse;
import com.ym.ecpark.service.response.CarMaintenanceInfoResponse;
import com.ym.ecpark.service.response.OBDInfoResponse;
import com.ym.ecpark.service.response.SimpleResponse;
import com.ym.ecpark.service.response.UpgradeResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

public class SetUpService {

	/**
	 * 获取车辆设置信息
	 * 
	 * @param context
	 * @return
	 */
	public static CarMaintenanceInfoResponse getVehicleInformation(Context context) {
		// Stays null only when no reply arrives or doTrans throws; any reply yields an object, so
		// a server-side failure shows up as an error set inside it, not as null.
		CarMaintenanceInfoResponse result = null;
		Map<String, String> param = new HashMap<String, String>();
		param.put("terminalId", UserUtil.getTerminalId(context));

		try {
			TransData responseData = TransUtils.doTrans("setting/get", param);
			if (responseData != null) {
				// Created before the success check, so if parsing in setResponseResult throws, the
				// catch below still returns this empty object.
				result = new CarMaintenanceInfoResponse();
				if (TransUtils.checkResultIsSuccess(responseData)) {
					String responseResult = responseData.getResult();
					result.setResponseResult(responseResult);
				} else {
					String responseResult = responseData.getMessage();
					// On failure the server message is parsed into the response's own error field;
					// ExceptionRemind.msg is not touched.
					result.setErrorResponseResult(responseResult);
				}
			}
		} catch (Exception e) {
			// Only printed; no user message is set here, unlike getCarInfo.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置行车必备信息，车型、车牌等
	 * 
	 * @param context
	 * @param modelId
	 * @param modelName
	 * @param plateNumber
	 * @param plateType
	 * @param totalmileageStr
	 * @param engineNo
	 * @param vin
	 * @return
	 */
	public static SimpleResponse setVehicleInformation(Context context, String modelId, String modelName, String plateNumber, String plateType, String totalmileageStr,
			String engineNo, String vin) {
		// All eight values are sent as given; HashMap keeps a null argument as a null value and
		// leaves its handling to doTrans.
		Map<String, String> param = new HashMap<String, String>();
		param.put("terminalId", UserUtil.getTerminalId(context));
		param.put("modelId", modelId);
		param.put("modelName", modelName);
		param.put("plateNumber", plateNumber);
		param.put("plateType", plateType);
		// Mileage travels as the caller's string; no number check happens here.
		param.put("totalMileage", totalmileageStr);
		param.put("enginNo", engineNo);
		param.put("vin", vin);
		SimpleResponse result = null;
		try {
			TransData responseData = TransUtils.doTrans("setting/required/set", param);
			if (responseData != null) {
				result = new SimpleResponse();
				if (TransUtils.checkResultIsSuccess(responseData)) {
					// A true respCode means the server accepted the settings; a false one comes
					// with the server message attached.
					result.setRespCode(true);
				} else {
					String responseResult = responseData.getMessage();
					result.setRespCode(false);
					result.setErrorResponseResult(responseResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取汽车品牌信息，子品牌、系列信息
	 * 
	 * @param context
	 * @param id
	 * @param option
	 *            1:获取顶级品牌；2获取子品牌；3获取车系；4获取车款
	 * @return
	 */
	public static CarBrandResponse getCarInfo(Context context, String id, String option) {
		CarBrandResponse result = null;
		Map<String, String> param = new HashMap<String, String>();
		// option selects the catalogue level, "1" to "4" from top brand down to model, and queryId
		// is sent with every option.
		param.put("option", option);
		param.put("queryId", id);

		try {
			TransData responseData = TransUtils.doTrans("car/relation", param);
			if (responseData != null) {
				if (TransUtils.checkResultIsSuccess(responseData)) {
					// Created only on success; an option outside "1" to "4" still returns this
					// object with all four lists null.
					result = new CarBrandResponse();
					String responseResult = responseData.getResult();
					// For option "3", for example, the result text is parsed as series, so only
					// getCarSeriess is filled and the other lists stay null.
					if ("1".equals(option)) {
						result.setResponseCarBrandResult(responseResult);
					} else if ("2".equals(option)) {
						result.setResponseCarSubbrandResult(responseResult);
					} else if ("3".equals(option)) {
						result.setResponseCarSeriesResult(responseResult);
					} else if ("4".equals(option)) {
						result.setResponseCarModels(responseResult);
					}
				} else {
					String responseResult = responseData.getMessage();
					// A server failure returns null with the server message in
					// ExceptionRemind.msg; a null reply also returns null but leaves that field
					// untouched.
					ExceptionRemind.msg = responseResult;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors land here too, so a malformed list reports the network-error string and
			// returns the object created above, whose list may be missing or partly filled.
			String responseResult = context.getResources().getString(R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = responseResult;
		}

		return result;
	}

	/**
	 * 绑定驾驶宝
	 * 
	 * @param context
	 * @param activeCode
	 * @return
	 */
	public static OBDInfoResponse bindDriverBox(Context context, String activeCode) {
		Map<String, String> param = new HashMap<String, String>();
		// Binding is keyed by the user id, not the terminal id, together with the given activation
		// code.
		param.put("userId", UserUtil.getUserId(context));
		param.put("activeCode", activeCode);
		OBDInfoResponse result = null;
		try {
			TransData responseData = TransUtils.doTrans("obd/bind", param);
			if (responseData != null) {
				// Same contract as getVehicleInformation: any reply gives an object holding either
				// the parsed result or the parsed error.
				result = new OBDInfoResponse();
				if (TransUtils.checkResultIsSuccess(responseData)) {
					String responseResult = responseData.getResult();
					result.setResponseResult(responseResult);
				} else {
					String responseResult = responseData.getMessage();
					result.setErrorResponseResult(responseResult);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 校验激活码
	 * 
	 * @param context
	 * @param password
	 * @param activeCode
	 * @return
	 */
	public static boolean checkOBDInfo(Context context, String password, String activeCode) {
		Map<String, String> param = new HashMap<String, String>();
		// The user id here comes from EcparkApplication.getUserId_2 rather than UserUtil;
		// getOBDInfo reads it the same way.
		param.put("userId", EcparkApplication.getUserId_2());
		param.put("password", password);
		param.put("activeCode", activeCode);

		try {
			TransData responseData = TransUtils.doTrans("rebind/verify", param);
			if (responseData != null) {
				if (TransUtils.checkResultIsSuccess(responseData)) {
					return true;
				} else {
					String responseResult = responseData.getMessage();
					ExceptionRemind.msg = responseResult;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached in three cases: no reply, a server failure with its message left in
		// ExceptionRemind.msg, or an exception that leaves that field as it was.
		return false;
	}

	/**
	 * @param context
	 * @param password
	 * @param activeCode
	 * @param mobileNo
	 * @param vCode
	 * @return
	 */
	public static OBDInfoResponse getOBDInfo(Context context, String password, String activeCode, String mobileNo, String vCode) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", EcparkApplication.getUserId_2());
		param.put("password", password);
		param.put("activeCode", activeCode);
		param.put("mobileNo", mobileNo);
		// mobileNo and vCode are added to the fields checkOBDInfo sends, with vCode sent under the
		// lower-case key "vcode".
		param.put("vcode", vCode);
		OBDInfoResponse result = null;

		try {
			TransData responseData = TransUtils.doTrans("rebind/submit", param);
			if (responseData != null) {
				result = new OBDInfoResponse();
				if (TransUtils.checkResultIsSuccess(responseData)) {
					String responseResult = responseData.getResult();
					result.setResponseResult(responseResult);
				} else {
					String responseResult = responseData.getMessage();
					result.setErrorResponseResult(responseResult);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 检查版本升级信息
	 * 
	 * @param context
	 * @param versionNo
	 * @return
	 */
	public static UpgradeResponse upgradeInfo(Context context, String versionNo) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("versionNo", versionNo);
		// channelMark is the fixed "2" on every check; only the version comes from the caller.
		param.put("channelMark", "2");
		UpgradeResponse result = null;
		try {
			TransData responseData = TransUtils.doTrans("upgrade", param);
			if (responseData != null) {
				if (TransUtils.checkResultIsSuccess(responseData)) {
					// Only a successful reply produces an object; every other path returns null
					// with a message left in ExceptionRemind.msg.
					result = new UpgradeResponse();
					String responseResult = responseData.getResult();
					result.setResponseResult(responseResult);
				} else {
					String responseResult = responseData.getMessage();
					ExceptionRemind.msg = responseResult;
				}
			} else {
				// A null reply and an exception set different resource strings, network_error_info
				// here and network_request_error below, so the two cases give different user text.
				System.out.println("系统繁忙，请稍后尝试！");
				String responseResult = context.getResources().getString(R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = responseResult;
			}
		} catch (Exception e) {
			// The exception itself is not printed, only replaced by the resource message.
			System.out.println("系统繁忙，请稍后尝试！");
			String responseResult = context.getResources().getString(R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = responseResult;
		}
		return result;
	}

	/**
	 * 提交意见反馈
	 * 
	 * @param userId
	 * @param content
	 * @param context
	 * @return
	 */
	public static boolean feedBackProblem(String userId, String content, Context context) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("content", content);
		// mobileNo is taken from UserUtil.getUserName, while userId is passed in by the caller,
		// unlike the other methods.
		param.put("mobileNo", UserUtil.getUserName(context));
		try {
			TransData responseData = TransUtils.doTrans("feedback/save", param);
			if (responseData != null) {
				if (TransUtils.checkResultIsSuccess(responseData)) {
					return true;
				} else {
					String responseResult = responseData.getMessage();
					ExceptionRemind.msg = responseResult;
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String responseResult = context.getResources().getString(R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = responseResult;
		}

		// A null reply falls through to false without writing ExceptionRemind.msg, so whatever an
		// earlier call left there stays.
		return false;
	}

	/**
	 * 设置车型信息
	 * 
	 * @param context
	 * @param modelId
	 * @param modelName
	 * @return
	 */
	public static Boolean setCarModelInfo(Context context, String modelId, String modelName) {
		// Initialised to false, so the method never returns null despite the boxed return type.
		Boolean result = false;
		Map<String, String> param = new HashMap<String, String>();
		// Sends both user id and terminal id, whereas setVehicleInformation sends only the
		// terminal id.
		param.put("userId", UserUtil.getUserId(context));
		param.put("terminalId", UserUtil.getTerminalId(context));
		param.put("modelId", modelId);
		param.put("modelName", modelName);
		try {
			TransData responseData = TransUtils.doTrans("setting/carmodel/set", param);
			if (responseData != null) {
				if (TransUtils.checkResultIsSuccess(responseData)) {
					result = true;
				} else {
					String responseResult = responseData.getMessage();
					ExceptionRemind.msg = responseResult;
				}
			} else {
				// Every false result here leaves a message: the server text on failure,
				// network_error_info on a null reply, network_request_error on an exception.
				String responseResult = context.getResources().getString(R.string.comm_alert_network_error_info);
				ExceptionRemind.msg = responseResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
			String responseResult = context.getResources().getString(R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = responseResult;
		}

		return result;
	}
}
