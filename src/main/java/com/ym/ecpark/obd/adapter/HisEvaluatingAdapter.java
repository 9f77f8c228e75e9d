/*
 * Shows the history of driving evaluations, one row each, and caches the looked-up views in a
 * ViewHolder kept in each row's tag. A row shows the trip's time span, an HTML description built
 * from the record and suggestion strings, experience, mileage and average speed.
 * changeListViewData appends more evaluations and redraws.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.model.AppDrivingEvaluation;
import com.ym.ecpark.shuyu.obd.R;

import java.util.List;

public class HisEvaluatingAdapter extends BaseAdapter {
    private List<AppDrivingEvaluation> driEvaluationList;
    private LayoutInflater inflater;
    private Context context;

    public HisEvaluatingAdapter(Context context, List<AppDrivingEvaluation> driEvaluationList) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.driEvaluationList = driEvaluationList;
    }

    @Override
    public int getCount() {
        return driEvaluationList.size();
    }

    @Override
    public AppDrivingEvaluation getItem(int position) {
        return driEvaluationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        final ViewHolder holder;
        // The holder is created only when a row is inflated. Recycled rows get theirs back from
        // the tag, which skips the findViewById calls.
        if (row == null) {
            row = inflater.inflate(R.layout.his_evaluating_cell, null);
            holder = new ViewHolder();

            holder.hisTimeTv = (TextView) row.findViewById(R.id.hisTimeTv);
            holder.hisDesTv = (TextView) row.findViewById(R.id.hisDesTv);
            holder.hisReaTv = (TextView) row.findViewById(R.id.hisReaTv);
            holder.hisExpTv = (TextView) row.findViewById(R.id.hisExpTv);
            holder.hisMileageTv = (TextView) row.findViewById(R.id.hisMileageTv);
            holder.hisAvgSpindTv = (TextView) row.findViewById(R.id.hisAvgSpindTv);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();

        }

        AppDrivingEvaluation evaluation = driEvaluationList.get(position);
        // A null entry sets nothing, so a recycled row keeps the text it showed before.
        if (evaluation != null) {
        	String startTime=evaluation.getStartTime();
        	String endTime=evaluation.getEndTime();
            holder.hisTimeTv.setText(" "+ DateUtils.formatMDHMDate(startTime) + "~" +
            		DateUtils.formatHMDate(endTime));

            String record = evaluation.getMilestoneRecord();
            String suggestion = evaluation.getMilestoneSuggestion();
            String recordDes=getRecordDes(record, suggestion);
            // fromHtml turns the "<br/>" markers from getRecordDes into line breaks.
            holder.hisDesTv.setText(Html.fromHtml(recordDes));
            holder.hisExpTv.setText("经验值 "
                    + evaluation.getTotalExp());
            holder.hisMileageTv.setText(evaluation.getTotalMileage()+"公里");
            holder.hisAvgSpindTv.setText(evaluation.getAvgSpeed()+"公里/小时");
          
        }
        return row;

    }

    public void changeListViewData(List<AppDrivingEvaluation> driEvaluationList) {
        // Appends to the list given to the constructor, so that caller-owned list grows as well.
        this.driEvaluationList.addAll(driEvaluationList);
        notifyDataSetChanged();
    }

	// Builds the HTML description from the "|"-separated record and suggestion texts
	private String getRecordDes(String record,String suggestion){
		String recSugDes = "";
		
		// A null or empty record gives an empty description, and the suggestion is not read.
		if(record!=null&&!"".equals(record)){
			String[] records = record.split("\\|");
			// With several records, the suggestion is ignored and each "|" becomes a double break:
			// "A|B" gives "A<br/><br/>B".
			if(records!=null&&records.length>1){
				recSugDes = record.replace("|", "<br/><br/>");
			}else{
				// Reached with exactly one record, since split drops trailing empty parts, so "A|"
				// lands here and the loop runs once.
				String[] suggestions = suggestion.split("\\|");
				// Single record: pair it with its suggestion, skipping parts marked with "@"
				if(records!=null){
					String recordsDes,suggestionDes;
					for(int i=0;i<records.length;i++){
						try{
							recordsDes = records[i];
							suggestionDes = suggestions[i];
							
							// Record "R" with suggestion "S|T" gives "R<br/><br/>S<br/><br/>". If
							// the suggestion part has "@", only the record and its breaks remain.
							// If the record has "@", it is dropped and the raw suggestion part is
							// kept without breaks.
							if(!recordsDes.contains("@")){
								recordsDes = recordsDes+"<br/><br/>";
								if(!suggestionDes.contains("@")){
									suggestionDes = suggestionDes+"<br/><br/>";
								}else{
									suggestionDes = "";
								}
							}else{
								recordsDes = "";
							}
							
							recSugDes += recordsDes + suggestionDes;
						}catch(Exception e){
						}
					}
				}
			}
		}
		
		return recSugDes;
	}
    /**
     * Holds the row's text views so a recycled row needs no fresh lookups.
     */
    public static class ViewHolder {
        TextView hisTimeTv, hisDesTv, hisReaTv, hisExpTv, hisMileageTv,hisAvgSpindTv;
    }
}
