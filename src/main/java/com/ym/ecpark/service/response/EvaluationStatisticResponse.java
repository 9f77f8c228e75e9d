/*
 * Parses the driving-evaluation chart response: an average plus the date and value arrays, kept as
 * raw JSON text.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶评估统计图表数据
 */
public class EvaluationStatisticResponse extends BaseResponse {

	/** 平均值 */
	private String avg;
	/** 图表横轴日期，JSON数组文本 */
	private String date;
	/** 图表各点数值，JSON数组文本 */
	private String rank;

	public String getAvg() {
		return avg;
	}

	public void setAvg(String avg) {
		this.avg = avg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONObject jsonObject = new JSONObject(result);
				// optString gives "" for a missing key, so none of the three fields is left null
				// once a non-empty body parses.
				setAvg(jsonObject.optString("avg"));
				// 数组按原文保存，直接写入图表脚本
				setDate(jsonObject.optString("date"));
				setRank(jsonObject.optString("rank"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
