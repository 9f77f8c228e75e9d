/*
 * Turns a JSON driver-monitoring payload into model objects. setResponseResult fills a fault code
 * list, a matching list of fault details and a MonitorInfo snapshot. convertArrayData later
 * flattens the detail list into display strings. The fields are written only by setResponseResult
 * and the plain setters, so convertArrayData reflects whichever of them ran last. An empty or null
 * payload leaves all three fields untouched.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.MonitorInfo;
import com.ym.ecpark.model.ObdFaultcode;
import com.ym.ecpark.model.ObdFaultcodeDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DriverMonitorResponse extends BaseResponse {

	private MonitorInfo monitorInfo;

	private List<ObdFaultcode> faultCodeList;
	/**
	 * Holds only the entries whose fault code carried a "detail" object, so it can be shorter than
	 * faultCodeList and its indexes need not line up with it.
	 */
	private List<ObdFaultcodeDetail> fauDetailList;

	public MonitorInfo getMonitorInfo() {
		return monitorInfo;
	}

	public void setMonitorInfo(MonitorInfo monitorInfo) {
		this.monitorInfo = monitorInfo;
	}

	public List<ObdFaultcode> getFaultCodeList() {
		return faultCodeList;
	}

	public void setFaultCodeList(List<ObdFaultcode> faultCodeList) {
		this.faultCodeList = faultCodeList;
	}

	public List<ObdFaultcodeDetail> getFauDetailList() {
		return fauDetailList;
	}

	public void setFauDetailList(List<ObdFaultcodeDetail> fauDetailList) {
		this.fauDetailList = fauDetailList;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		System.out.println("--------driver monitor----------" + result);
		if (StringUtil.isNotEmpty(result)) {
			JSONObject jsonObj = new JSONObject(result);

			// getJSONArray throws a JSONException when "faultCodes" is absent or not an array.
			// Since the method declares Exception, that error reaches the caller and the
			// monitorInfo section is never parsed.
			JSONArray jsonAry = jsonObj.getJSONArray("faultCodes");
			if (jsonAry != null && jsonAry.length() > 0) {
				// Both lists are rebuilt only for a non-empty array; an empty "faultCodes" keeps
				// whatever lists an earlier call or setter left.
				faultCodeList = new ArrayList<ObdFaultcode>();
				fauDetailList = new ArrayList<ObdFaultcodeDetail>();
				for (int i = 0; i < jsonAry.length(); i++) {
					JSONObject obj = jsonAry.optJSONObject(i);
					JSONObject objFau = obj.optJSONObject("faultCode");

					// optString returns an empty string for a missing key, so none of these values
					// is null.
					String faultId = objFau.optString("faultId");
					String terminalId = objFau.optString("terminalId");
					String faultCode = objFau.optString("faultCode");
					String type = objFau.optString("type");
					String updateDate = objFau.optString("updateDate");

					ObdFaultcode faultcode = new ObdFaultcode();
					faultcode.setFaultId(faultId);
					faultcode.setTerminalId(terminalId);
					faultcode.setFaultCode(faultCode);
					faultcode
							.setType(type);
					faultCodeList.add(faultcode);

					ObdFaultcodeDetail faultcodeDetail = new ObdFaultcodeDetail();
					JSONObject objFauDetail = obj.optJSONObject("detail");
					if (objFauDetail != null) {
						String detailId = objFauDetail.optString("detailId");
						String manufacturers = objFauDetail
								.optString("manufacturers");
						String dFaultCode = objFauDetail.optString("faultCode");
						String definitionZh = objFauDetail
								.optString("definitionZh");
						String definitionEn = objFauDetail
								.optString("definitionEn");
						String category = objFauDetail.optString("category");
						String remark = objFauDetail.optString("remark");
						// optInt yields 0 when "detailSort" is missing or not numeric, so a real 0
						// cannot be told apart from an absent value.
						Integer detailSort = objFauDetail.optInt("detailSort");

						faultcodeDetail.setDetailId(detailId);
						faultcodeDetail.setManufacturers(manufacturers);
						faultcodeDetail.setFaultCode(dFaultCode);
						faultcodeDetail.setDefinitionZh(definitionZh);
						faultcodeDetail.setDefinitionEn(definitionEn);
						faultcodeDetail.setCategory(category);
						faultcodeDetail.setRemark(remark);
						faultcodeDetail.setDetailSort(detailSort);

						fauDetailList.add(faultcodeDetail);
					}
				}
			}

			// optJSONObject returns null for a missing or non-object "monitorInfo", in which case
			// the previous monitorInfo is kept.
			JSONObject jsonMon = jsonObj.optJSONObject("monitorInfo");
			if (jsonMon != null) {
				// The JSON key is read exactly as spelled here, "monitoreId", and stored as the
				// monitor id.
				String monitorId = jsonMon.optString("monitoreId");
				String runTimes = jsonMon.optString("runTimes");
				String avgSpeed = jsonMon.optString("avgSpeed");
				String runMileage = jsonMon.optString("runMileage");
				String avgOilConsume = jsonMon.optString("avgOilConsume");
				String oilConsume = jsonMon.optString("oilConsume");
				String cost = jsonMon.optString("cost");
				String waterTemperatrue = jsonMon
						.optString("waterTemperatrue");
				String voltage = jsonMon.optString("voltage");
				String intakeAirTemperatrue = jsonMon
						.optString("intakeAirTemperatrue");
				String engineLoad = jsonMon.optString("engineLoad");
				String faultStatus = jsonMon.optString("faultStatus");
				String lastUpdateTime = jsonMon.optString("lastUpdateTime");
				String terminalId = jsonMon.optString("terminalId");

				monitorInfo = new MonitorInfo();
				monitorInfo.setMonitorId(monitorId);
				monitorInfo.setRunTimes(runTimes);
				monitorInfo.setAvgSpeed(avgSpeed);
				monitorInfo.setRunMileage(runMileage);
				monitorInfo.setAvgOilConsume(avgOilConsume);
				monitorInfo.setOilConsume(oilConsume);
				monitorInfo.setCost(cost);
				monitorInfo.setWaterTemperatrue(waterTemperatrue);
				monitorInfo.setVoltage(voltage);
				monitorInfo.setIntakeAirTemperatrue(intakeAirTemperatrue);
				monitorInfo.setEngineLoad(engineLoad);
				monitorInfo.setFaultStatus(faultStatus);
				monitorInfo.setLastUpdateTime(lastUpdateTime);
				monitorInfo.setTerminalId(terminalId);
			}
		}
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {
		
	}
	
	/**
	 * Builds one string per detail as faultCode + "-" + definitionZh; for example, a detail with
	 * code "A1" and definition "B" yields "A1-B". Returns null when the detail list is null or
	 * empty. A null element leaves a null slot at the same index, so callers must handle null
	 * entries.
	 */
	public String[] convertArrayData()
	{
		String[] details = null;
		if (this.fauDetailList != null && this.fauDetailList.size() > 0) {
			details = new String[fauDetailList.size()];
			for(int i = 0; i < fauDetailList.size(); i++)
			{
				ObdFaultcodeDetail detail = fauDetailList.get(i);
				if (detail != null) {
					String faultCode = detail.getFaultCode();
					String definitionZh = detail.getDefinitionZh();
					details[i] = faultCode + "-" + definitionZh;
				}
			}
			return details;
		}
		return details;
	}
}
