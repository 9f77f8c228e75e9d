/*
 * Shows a list of question-and-answer pairs, matching each question with the answer at the same
 * index in a second list. getView recycles row views through a ViewHolder kept in the view tag. It
 * hides the answer area when the answer is the empty string. Both lists are kept by reference from
 * the caller, and every question index must also exist in the answer list.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class AdviserAnswerAdapter extends BaseAdapter
{
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private List<String> questionList;
	private List<String> answerList;
	
	public AdviserAnswerAdapter(Context context, List<String> questionList, List<String> answerList) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.questionList = questionList;
		this.answerList = answerList;
	}

	@Override
	public int getCount()
	{
		// The row count follows the question list only, so answerList needs at least as many
		// entries or get(position) throws for the extra rows.
		return questionList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View viewCod = convertView;
        ViewHolder holder;
        
        if (viewCod == null) {
            viewCod = inflater.inflate(R.layout.maintain_answer_left_cell, null);
            holder = new ViewHolder();
            holder.questionTv = (TextView) viewCod.findViewById(R.id.questionTv);
            holder.answerTv = (TextView) viewCod.findViewById(R.id.answerTv);
            holder.answerLayout = (RelativeLayout) viewCod.findViewById(R.id.answerLayout);
            // The holder stored in the tag lets a recycled convertView skip the findViewById
            // lookups on later calls.
            viewCod.setTag(holder);
        } else {
            holder = (ViewHolder) viewCod.getTag();
        }
        String contentQue = "";
        String contentAns = "";
        contentQue = this.questionList.get(position);
        contentAns = this.answerList.get(position);
        holder.questionTv.setText(contentQue);
        
        // Only an exact empty string hides the answer; a null answer takes the visible branch.
        // Both branches set visibility, so a recycled row never keeps the previous row's state.
        if(!"".equals(contentAns)) {
        	holder.answerLayout.setVisibility(View.VISIBLE);
        	holder.answerTv.setText(contentAns);
        } else {
        	holder.answerLayout.setVisibility(View.GONE);
        }
		return viewCod;
	}
	
	public static class ViewHolder {
		TextView questionTv;
		TextView answerTv;
		RelativeLayout answerLayout;
    }
}
