/*
 * Parses a top-level JSON array of question/answer pairs into two parallel lists of hash maps, one
 * entry per object element, so index i of questList and of answerList describes the same pair.
 * Callers read the lists after setResponseResult. Parse errors are printed and swallowed, keeping
 * the pairs read before the failure.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaintainQuestRespone extends BaseResponse {

	private ArrayList<HashMap<String, Object>> questList;

	private ArrayList<HashMap<String, Object>> answerList;

	public static String CONTENT = "content";

	public static String CREATE_TIME = "createTime";

	public static String REPLAY_STATUS = "replyStatus";

	public static String USER_NAME = "username";

	public static String REPLY_TIME = "replyTime";

	public static String QUESTION_ID = "questionId";

	public static String USER_ID = "userId";

	public static String IMG_URL = "imgUrl";

	public static String READ_STATUS = "readStatus";

	public static String ACCOUNT = "account";

	public static String ANSWER_ID = "answerId";

	public static String REUQEST_ID = "requestId";

	/**
	 * 获取问题项大小
	 * 
	 * @return
	 */
	public int size() {
		// Counts questList, whose length equals answerList's after a parse. It needs an earlier
		// parse of a non-empty array, because questList is null until then.
		return questList.size();
	}

	/**
	 * 获取问题集合
	 * 
	 * @return
	 */
	public  ArrayList<HashMap<String, Object>>  getQuestList() {
		return questList;
	}


	/**
	 * 获取回答集合
	 * 
	 * @return
	 */
	public  ArrayList<HashMap<String, Object>> getAnswerList() {
		return answerList;
	}

	@Override
	public void setResponseResult(String result) throws Exception {
		try {
			if (StringUtil.isNotEmpty(result)) {
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					 // Both lists are replaced only for a non-empty array; an empty array leaves
					 // the earlier lists untouched.
					 questList = new ArrayList<HashMap<String, Object>>();
					 answerList = new ArrayList<HashMap<String, Object>>();

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject obj = jsonArray.optJSONObject(i);

						if (obj != null) {
							HashMap<String, Object> queMap = new HashMap<String, Object>();
							HashMap<String, Object> answerMap = new HashMap<String, Object>();
							
							// getJSONObject throws when "question" is missing or is not an object.
							// This ends the loop and drops that element and every later one.
							JSONObject questObject = obj.getJSONObject("question");
							
							if(questObject!=null){
								// Question fields use optString, so an absent field is stored as
								// "" instead of failing.
								queMap.put(CONTENT, questObject.optString(CONTENT));
								queMap.put(CREATE_TIME, questObject.optString(CREATE_TIME));
								queMap.put(REPLAY_STATUS, questObject.optString(REPLAY_STATUS));
								queMap.put(USER_NAME, questObject.optString(USER_NAME));
								queMap.put(REPLY_TIME, questObject.optString(REPLY_TIME));
								queMap.put(QUESTION_ID, questObject.optString(QUESTION_ID));
								queMap.put(USER_ID, questObject.optString(USER_ID));
							}

							JSONObject answerObject = obj.optJSONObject("answer");

							if(answerObject!=null){
								// Answer fields use get(), so a single absent field throws and
								// ends the loop, just as a missing question does.
								answerMap.put(IMG_URL, answerObject.get(IMG_URL));
								answerMap.put(CONTENT, answerObject.get(CONTENT));
								answerMap.put(CREATE_TIME, answerObject.get(CREATE_TIME));
								answerMap.put(READ_STATUS, answerObject.get(READ_STATUS));
								answerMap.put(ACCOUNT, answerObject.get(ACCOUNT));
								answerMap.put(ANSWER_ID, answerObject.get(ANSWER_ID));
								answerMap.put(REUQEST_ID, answerObject.get(REUQEST_ID));
							}
							
							// Both adds come after all reads, so a failure cannot leave the lists
							// at different lengths. An element without an answer still adds an
							// empty answer map.
							questList.add(queMap);
							answerList.add(answerMap);
							
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setErrorResponseResult(String result) throws Exception {

	}

}
