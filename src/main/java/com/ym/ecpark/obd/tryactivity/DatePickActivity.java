/*
 * Shows year, month and day wheels preset to today's date when the launching intent's flag extra
 * is "date". Confirming turns the wheel positions back into values, caps the day at the chosen
 * month's length and returns the date text with result code 1. Cancelling finishes without setting
 * a result.
 */
package com.ym.ecpark.obd.tryactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ym.ecpark.api.core.utils.DateUtils;
import com.ym.ecpark.model.WheelView;
import com.ym.ecpark.obd.adapter.NumericWheelAdapter;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.util.Calendar;

/**
 *
 *显示日期
 */
public class DatePickActivity  extends BaseActivity{
	private Button commitBtn;
	 private Button cancelBtn;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       init();
	       
	    }
	   protected void init(){
		   //去掉标题显示
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		   // The launching intent has to carry extras, since getString is called on them directly.
		   String flag= this.getIntent().getExtras().getString("flag");
		   
		   if(flag!= null&&flag.equals("date")){
 
		   setContentView(R.layout.date_pick);
		   final WheelView year = (WheelView) findViewById(R.id.year);
	 		// The year wheel runs from 2010 to nine years past the current year, so the index is the
	 		// year minus 2010, for example 2015 gives 5.
	 		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(2010, Calendar.getInstance().get(Calendar.YEAR) + 9,"%02d");
            year.setAdapter(numericWheelAdapter1);
        
	 		final WheelView month = (WheelView) findViewById(R.id.month);
	 		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12,"%02d");
	 		month.setAdapter(numericWheelAdapter2);
	 		month.setCyclic(true);
	 		final WheelView day = (WheelView) findViewById(R.id.day);
	 		// The day range is fixed when the screen opens and is not rebuilt when year or month
	 		// change, which is why commit clamps the day.
	 		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, DateUtils.getDaysInMonth(),"%02d");
	 		day.setAdapter(numericWheelAdapter3);
	 		day.setCyclic(true);
        
	 		Calendar c = Calendar.getInstance();
	 		int curYear = c.get(Calendar.YEAR);
	 		// Calendar.MONTH counts from 0, hence the +1 below: March gives 2, then item 3 - 1 =
	 		// 2.
	 		int curMonth = c.get(Calendar.MONTH);
	 		int curDay = c.get(Calendar.DATE);
 
	 		// Each wheel index is the value minus its adapter's minimum.
	 		year.setCurrentItem(curYear - year.getAdapter().getMinValue());
	 		month.setCurrentItem(curMonth+1 - month.getAdapter().getMinValue());
	 		day.setCurrentItem(curDay - day.getAdapter().getMinValue());
	 		
	 		commitBtn= (Button) findViewById(R.id.commit);
	 		commitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					  Intent intent= new Intent( );
					    int selYear = year.getCurrentItem() + year.getAdapter().getMinValue();
					    int selMonth = month.getCurrentItem() + month.getAdapter().getMinValue();
					    int selDay = day.getCurrentItem() + day.getAdapter().getMinValue();
					    Calendar sel = Calendar.getInstance();
					    // Clearing drops the current time fields so set() yields exactly the first
					    // of the chosen month.
					    sel.clear();
					    sel.set(selYear, selMonth - 1, 1);
					    // For example, February 2023 with day 31 selected gives maxDay 28, so 28
					    // is returned.
					    int maxDay = sel.getActualMaximum(Calendar.DAY_OF_MONTH);
					    if (selDay > maxDay) {
					    	selDay = maxDay;
					    }
					    // The clamped day is turned back into a wheel index to fetch its text,
					    // built with the %02d format given above, so the result reads like
					    // 2023-02-28.
					    intent.putExtra("date",year.getAdapter().getItem(year.getCurrentItem())+"-"+month.getAdapter().getItem(month.getCurrentItem())+"-"+day.getAdapter().getItem(selDay - day.getAdapter().getMinValue()));
					    DatePickActivity.this.setResult(1, intent);
			            DatePickActivity.this.finish();
					
				}
			});
		   }
	 		cancelBtn= (Button) findViewById(R.id.cancel);
	 		cancelBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					  // No result is set, so the caller receives RESULT_CANCELED.
					  DatePickActivity.this.finish();
					
				}});
	   }

}
