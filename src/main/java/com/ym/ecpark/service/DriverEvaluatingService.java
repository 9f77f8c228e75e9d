/*
 * Wraps eight driving-evaluation endpoints under "evaluation/" with one shared pattern: build a
 * string parameter map, usually terminalId and userId from UserUtil, call TransUtils.doTrans, and
 * on a success code create the response and pass it the non-empty result string to parse. Because
 * the response exists only after a success code, null means a failed code, a null TransData or an
 * exception, with the reason left in the static ExceptionRemind.msg. A success with an empty
 * result returns an unpopulated response. Only getDriverEvaluating also caches its data in
 * IautoSharedPreferencesBuilder.
 */
package com.ym.ecpark.service;

import android.content.Context;

import com.ym.ecpark.api.core.TransData;
import com.ym.ecpark.api.core.TransUtils;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.model.ExceptionRemind;
import com.ym.ecpark.service.response.DriverDetailResponse;
import com.ym.ecpark.service.response.DriverEvaluatingResponse;
import com.ym.ecpark.service.response.DriverLogResponse;
import com.ym.ecpark.service.response.DriverMedalRespone;
import com.ym.ecpark.service.response.DriverRecordResponse;
import com.ym.ecpark.service.response.EvaluationIndexResponse;
import com.ym.ecpark.service.response.EvaluationStatisticResponse;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;
import java.util.Map;

/**驾车评估服务类
 */
public class DriverEvaluatingService {

	/**查询驾车数据主页
	 * @param context
	 * @return
	 */
	public static EvaluationIndexResponse getDrivingPerformance(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("terminalId", UserUtil.getTerminalId(context));
		params.put("userId", UserUtil.getUserId(context));
		EvaluationIndexResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/index", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					// Creating the response only here, after the code check, is what lets a null
					// return stand for failure.
					response = new EvaluationIndexResponse();
					String data = transData.getResult();
					// An empty result on success skips parsing, so the caller receives a response
					// object with nothing set.
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			// If setResponseResult throws, response was already assigned, so the method still
			// returns that object while msg holds the request-error string.
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
	
	/**驾驶评估里程碑列表
	 * @param context
	 * @param page
	 * @return
	 */
	public static DriverLogResponse getDrivingLog(Context context,int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("terminalId", UserUtil.getTerminalId(context));
		params.put("userId", UserUtil.getUserId(context));
		// The page number is sent as its decimal string, for example page 3 becomes "3".
		params.put("page",Integer.toString(page));
		
		DriverLogResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/list", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new DriverLogResponse();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
	
	/**查询评估详情
	 * @param context
	 * @param evaluationId
	 * @return
	 */
	public static DriverDetailResponse getDrivingDetail(Context context,String evaluationId) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the evaluation id is sent; no user or terminal id goes with this request.
		params.put("evaluationId", evaluationId);
		DriverDetailResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/detail", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new DriverDetailResponse();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}

	
	/**查询主页表列数据
	 * @param context
	 * @param itemType
	 * @param periodType
	 * @return
	 */
	public static EvaluationStatisticResponse getEvaluationChartInfo(Context context,String itemType,String periodType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("terminalId", UserUtil.getTerminalId(context));
		params.put("userId", UserUtil.getUserId(context));
		// itemType and periodType pass through unchecked; a null value is stored as null in the
		// map.
		params.put("itemType", itemType);
		params.put("periodType", periodType);
		EvaluationStatisticResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/statistic", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new EvaluationStatisticResponse();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
	
	/**查询获取勋章的信息
	 * @param context
	 * @return
	 */
	public static DriverMedalRespone getEvaluationMedal(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// The medal query sends just the user id, not the terminal id.
		params.put("userId", UserUtil.getUserId(context));
		DriverMedalRespone response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/medal", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new DriverMedalRespone();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
		
		
	/**查询驾车的记录勋章
	 * @param context
	 * @return
	 */
	public static DriverRecordResponse getDriverRecord(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		// Like the medal query, the record query needs only the user id.
		params.put("userId", UserUtil.getUserId(context));
		DriverRecordResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/record", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new DriverRecordResponse();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}

	/**查询最近一次驾驶评测和用户等级经验，并缓存供下次先显示
	 * @param context
	 * @param terminalId
	 * @return
	 */
	public static DriverEvaluatingResponse getDriverEvaluating(Context context, String terminalId) {
		Map<String, String> params = new HashMap<String, String>();
		// Unlike the other queries, the terminal id comes from the caller instead of UserUtil, so
		// it may differ from the stored terminal.
		params.put("terminalId", terminalId);
		params.put("userId", UserUtil.getUserId(context));
		DriverEvaluatingResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/current", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new DriverEvaluatingResponse();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						response.setResponseResult(data);
						// Caching follows parsing and runs only for non-empty data, so an empty
						// reply or a throwing parse leaves the cache untouched.
						IautoSharedPreferencesBuilder.getInstance().setDriverEvaluatingInfo(context, data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
	
	/**查询驾驶评测历史记录
	 * @param context
	 * @param terminalId
	 * @param page
	 * @return
	 */
	public static DriverEvaluatingResponse getDriverEvaluatingHis(Context context, String terminalId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("terminalId", terminalId);
		params.put("userId", UserUtil.getUserId(context));
		// Same parameters as getDriverEvaluating plus a page string, but nothing is cached.
		params.put("page", Integer.toString(page));
		DriverEvaluatingResponse response = null;
		try {
			TransData transData = TransUtils.doTrans("evaluation/history", params);
			if (transData != null) {
				if (TransUtils.checkResultIsSuccess(transData)) {		 //返回码成功
					response = new DriverEvaluatingResponse();
					String data = transData.getResult();
					if(StringUtil.isNotEmpty(data)){						//有返回可记录的数据
						// History data goes to setResponseHisResult, a separate parser on the same
						// response type, so one DriverEvaluatingResponse class serves both the
						// current and history calls.
						response.setResponseHisResult(data);
					}
				} else {
					String msg = transData.getMessage();   //返回码失败
					ExceptionRemind.msg = msg;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			String strError = context.getResources().getString(
					R.string.comm_alert_network_request_error);
			ExceptionRemind.msg = strError;
		}
		return response;
	}
	
}
