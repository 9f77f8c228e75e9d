/*
 * Shows maintenance questions, each with its content and creation date. When a question's reply
 * status is 1, the row also shows the answer at the same index in a second list, with its account,
 * reply time and an unread marker. Both lists are lists of maps read by the MaintainQuestRespone
 * keys. reflashAdapter swaps both lists for new ones.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.service.response.MaintainQuestRespone;
import com.ym.ecpark.shuyu.obd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MaintainQuestAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<HashMap<String, Object>> questList;
	/**
	 * Parallel to questList by position: every answered question needs an entry at its own index
	 * here, even if that entry is an empty map.
	 */
	private ArrayList<HashMap<String, Object>> answerList;

	public MaintainQuestAdapter(Context context,
			ArrayList<HashMap<String, Object>> quest,
			ArrayList<HashMap<String, Object>> answer) {
		layoutInflater = LayoutInflater.from(context);
		questList = quest;
		answerList = answer;
	}

	@Override
	public int getCount() {
		return questList.size();
	}

	@Override
	public Object getItem(int position) {
		return questList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView, so no visibility or text
		// from an earlier row can leak into this one.
		View view = layoutInflater.inflate(R.layout.maintain_list_layout, null);
		HashMap<String, Object> questMap = questList.get(position);

		TextView con = (TextView) view.findViewById(R.id.maintain_qna_content);
		TextView date = (TextView) view.findViewById(R.id.maintain_qna_date);
		ImageView statusImg = (ImageView) view.findViewById(R.id.maintain_qna_status);
		// Values are read with toString, so each question map must hold CONTENT, CREATE_TIME and
		// REPLAY_STATUS.
		con.setText(questMap.get(MaintainQuestRespone.CONTENT).toString());
		String createTimeStr = questMap.get(MaintainQuestRespone.CREATE_TIME).toString();
		// With an empty time string the date view keeps its layout text.
		if(StringUtil.isNotEmpty(createTimeStr)){
			date.setText(DateUtils.formatMDHMDate(createTimeStr));		
		}
		// The status must parse as an int. Any value other than 1 skips the answer section,
		// leaving the answer block and status image as the layout defines them.
		int status = Integer.parseInt(questMap.get(MaintainQuestRespone.REPLAY_STATUS).toString());
		if (status == 1) {
			// Read by the question's position, so answerList must be at least as long as the last
			// answered question's index plus one.
			HashMap<String, Object> answerMap = answerList.get(position);
			LinearLayout answerLayout = (LinearLayout) view.findViewById(R.id.maintain_list_answer);
			if (answerMap != null && answerMap.size() > 0) {
				answerLayout.setVisibility(View.VISIBLE);
				TextView reCon = (TextView) view.findViewById(R.id.maintain_qna_reply_content);
				TextView reAccount = (TextView) view.findViewById(R.id.maintain_qna_account);
				TextView reDate = (TextView) view.findViewById(R.id.maintain_qna_reply_time);	
				
				reCon.setText(answerMap.get(MaintainQuestRespone.CONTENT).toString());
				reAccount.setText(answerMap.get(MaintainQuestRespone.ACCOUNT).toString());
				
				String dateStr = answerMap.get(MaintainQuestRespone.CREATE_TIME).toString();
				// Stays empty when the reply has no time, so the reply-time view is cleared rather
				// than left unset.
				String mmddStr = "";
				if(StringUtil.isNotEmpty(dateStr)){
					mmddStr = DateUtils.formatMDHMDate(dateStr);
				}
				reDate.setText(mmddStr);
				String readStatus = answerMap.get(MaintainQuestRespone.READ_STATUS).toString();
				// Only a read status of exactly "0" shows the marker; "1", an empty string or
				// anything else hides it.
				if(StringUtil.isNotEmpty(readStatus)&&"0".equals(readStatus)){
					statusImg.setVisibility(View.VISIBLE);
				}else{
					statusImg.setVisibility(View.GONE);
				}
			} else {
				answerLayout.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Replaces both list references rather than appending, so the two new lists must again line up
	 * by position.
	 */
	public void reflashAdapter(ArrayList<HashMap<String, Object>> questList,
			ArrayList<HashMap<String, Object>> answerList) {
		this.questList = questList;
		this.answerList = answerList;
		notifyDataSetChanged();
	}

}
