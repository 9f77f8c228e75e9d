/*
 * Parses a message-center reply, made of a total count plus a "message" array, into MessageCenter
 * objects. Error replies become an ErrorResponse built by JsonResponseUtil. Only JSONException is
 * caught and printed; other exceptions propagate.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.JsonResponseUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.ErrorResponse;
import com.ym.ecpark.model.MessageCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterResponse extends BaseResponse {

	private List<MessageCenter> messageList;
	
	private ErrorResponse errorResponse;
	
	/**
	 * total 返回msgCenterlist数量
	 */
	private int total;

	public List<MessageCenter> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<MessageCenter> messageList) {
		this.messageList = messageList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}
	
	@Override
	public void setResponseResult(String result) throws Exception {
		try {

			if (StringUtil.isNotEmpty(result)) {

				JSONObject jsonObject = new JSONObject(result);

				// optInt gives 0 when total is missing or not numeric. It is set before the array
				// is read, so it survives a failed array parse.
				setTotal(jsonObject.optInt("total"));

				// A missing key yields "", which JSONArray rejects with a JSONException that the
				// catch below absorbs.
				String message = jsonObject.optString("message");
				
				if (message != null) {
					JSONArray jsonArray = new JSONArray(message);
					
						if (jsonArray != null && jsonArray.length() > 0) {
							// The list is replaced only for a non-empty array, and elements that
							// are not objects are skipped.
							messageList = new ArrayList<MessageCenter>();
	
							for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.optJSONObject(i);
								
								if (obj != null) {
									
									MessageCenter msg = new MessageCenter();
	
									// Missing numeric fields default to 0, and missing strings
									// default to "".
									msg.setMsgId(obj.optLong("msgId"));
									msg.setUserId(obj.optLong("userId"));
									msg.setMsgContent(obj.optString("msgContent"));
									msg.setReadStatus(obj.optInt("readStatus"));
									msg.setType(obj.optInt("type"));
									// The JSON key here is "imgUri", while the model setter is for
									// imgUrl.
									msg.setImgUrl(obj.optString("imgUri"));
									msg.setCreateTime(obj.optString("createTime"));
									
									messageList.add(msg);
								}
	
							}
	
						}
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setErrorResponseResult(String result) throws Exception {
		setErrorResponse(JsonResponseUtil.setErrorResponseResult(result));
	}

}
