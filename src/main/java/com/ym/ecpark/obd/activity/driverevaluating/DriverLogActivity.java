/*
 * Shows a driver-evaluation screen with the current level and experience progress, medal, record
 * and mileage totals with "new" badges, the month's driving metrics with a rank chart, and an
 * overall rating image. onCreate binds every view and click handler in init, then
 * getDrivingPerformance fetches data on a background thread and fills the views in onPostExecute
 * on the UI thread. The experience field and the level button's params object are shared state:
 * onPostExecute sets experience, and the animation end listener later reads it to reposition the
 * button. Every tappable area opens another screen; the four metric areas pass an item code.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.activity.maintain.MaintainLastActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.obd.widget.DrawView;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.EvaluationIndexResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * launch and showSystemRemind are called unqualified but are not declared here, so they come from
 * BaseActivity or one of its ancestors.
 */
public class DriverLogActivity extends BaseActivity {
	
	private ImageView progressBarImg ;
	
	private LinearLayout currentExperienceLlayout ;
	private TextView currentLevelTv ;
	private TextView nextLevelTv ;
	private TextView currentExperienceTv ;
	private Button currentLevBtn ;
	/**
	 * Same LayoutParams object the level button already holds; it is kept so the animation end
	 * listener can change its left margin and apply it again.
	 */
	private RelativeLayout.LayoutParams params ;

	private RelativeLayout progressRLayout ;
	
	private TextView medalTv ;
	private TextView recordTv ;
	private TextView mileageTv ;
	
	private ImageView hasNewMedalImg ;
	private ImageView hasNewRecordImg ;
	private ImageView hasUpdateMileageImg ;

	private TextView hotCarTv ;
	private TextView idleTv ;
	private TextView urgentThrottleTv ;
	private TextView emergencyBrakesTv ;
	
	private RelativeLayout medalRlayout ;
	private RelativeLayout recordRlayout ;
	private RelativeLayout mileageRlayout ;
	
	private DrawView drawView ;
	private ImageView drivingOverallImg;
	
	private LinearLayout hotCarLlayout ;
	private LinearLayout idleLlayout ;
	private LinearLayout urgentThrottleLlayout ;
	private LinearLayout emergencyBrakesLlayout ;
	
	/**
	 * Points within the current level, from 0 to 999 for a non-negative total. It is set in
	 * onPostExecute and read when the progress animation ends.
	 */
	private int experience ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_log_layout);
		
		init() ;
		// Must follow init, because the fetch callback writes to the view fields that init
		// assigns; otherwise they would still be null.
		getDrivingPerformance() ;
	}
	
	private void init(){
		
		progressBarImg = (ImageView) findViewById(R.id.driver_evaluating_progress_img);
		currentExperienceLlayout = (LinearLayout) findViewById(R.id.driver_evaluating_current_experience_llayout) ;
		currentLevelTv = (TextView) findViewById(R.id.driver_evaluating_current_level_tv);
		nextLevelTv = (TextView) findViewById(R.id.driver_evaluating_next_level_tv);
		currentExperienceTv = (TextView) findViewById(R.id.driver_evaluating_current_experience_tv);

		currentLevBtn = (Button) findViewById(R.id.driver_evaluating_current_experience_btn) ;
		// The cast holds only while the button's parent in the layout is a RelativeLayout; any
		// other parent throws ClassCastException here.
		params = (RelativeLayout.LayoutParams) currentLevBtn.getLayoutParams();
		currentLevBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launch(EvaluationLevelDescriptionActivity.class, null);
			}
		});
		
		progressRLayout = (RelativeLayout) findViewById(R.id.driver_evaluating_level_progress_rlayout);
		progressRLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launch(EvaluationLevelDescriptionActivity.class, null);
			}
		});
		
		
		
		medalTv = (TextView) findViewById(R.id.driver_evaluating_medal_value_tv);
		recordTv = (TextView) findViewById(R.id.driver_evaluating_record_value_tv);
		mileageTv = (TextView) findViewById(R.id.driver_evaluating_mileage_value_tv);
		
		hasNewMedalImg = (ImageView) findViewById(R.id.driver_evaluating_has_new_medal_img);
		hasNewRecordImg = (ImageView) findViewById(R.id.driver_evaluating_has_new_record_img);
		hasUpdateMileageImg = (ImageView) findViewById(R.id.driver_evaluating_has_update_mileage_img);
		
		
		hotCarTv = (TextView) findViewById(R.id.driver_evaluating_hot_car_value_tv);
		idleTv = (TextView) findViewById(R.id.driver_evaluating_idle_value_tv);
		urgentThrottleTv = (TextView) findViewById(R.id.driver_evaluating_urgent_throttle_tv);
		emergencyBrakesTv = (TextView) findViewById(R.id.driver_evaluating_emergency_brakes_tv);
		
		drawView = (DrawView) findViewById(R.id.driver_evaluating_drawview);
		drivingOverallImg = (ImageView) findViewById(R.id.driver_evaluating_driving_overall_img);
		
		hotCarLlayout = (LinearLayout) findViewById(R.id.driver_evaluating_hot_car_llayout);
		hotCarLlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The chart screen gets a string code per metric: hot car "1", idle "2", emergency
				// brakes "3", urgent throttle "4". The codes do not follow the on-screen order of
				// the areas.
				bundle.putString("itemType", "1");
				launch(DriverChartActivity.class, bundle);
			}
		});
		
		idleLlayout = (LinearLayout) findViewById(R.id.driver_evaluating_idle_llayout);
		idleLlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("itemType", "2");
				launch(DriverChartActivity.class, bundle);
			}
		});
		
		urgentThrottleLlayout = (LinearLayout) findViewById(R.id.driver_evaluating_urgent_throttle_llayout);
		urgentThrottleLlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("itemType", "4");
				launch(DriverChartActivity.class, bundle);
			}
		});
		
		emergencyBrakesLlayout = (LinearLayout) findViewById(R.id.driver_evaluating_emergency_brakes_llayout);
		emergencyBrakesLlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("itemType", "3");
				launch(DriverChartActivity.class, bundle);
			}
		});
		
		medalRlayout = (RelativeLayout) findViewById(R.id.driver_evaluating_medal_rlayout);
		medalRlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launch(MyMedalActivity.class,null);
			}
		});
		
		recordRlayout = (RelativeLayout) findViewById(R.id.driver_evaluating_record_rlayout);
		recordRlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launch(MyRecordActivity.class,null);
			}
		});
		
		
		
		mileageRlayout = (RelativeLayout) findViewById(R.id.driver_evaluating_mileage_rlayout);
		mileageRlayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launch(MaintainLastActivity.class,null);
				// Unlike the other areas, the mileage area also closes this screen, so going back
				// from the maintenance screen does not return here.
				finish();
			}
		});
	}
	
	private void getDrivingPerformance() {
		new AsyncTask<String, String, EvaluationIndexResponse>() {

			// Created on the UI thread in onPreExecute and dismissed in onPostExecute, so it stays
			// up for the whole request.
			private Dialog dialog = null;
			
			@Override
			protected void onPreExecute() {
				String message = getApplication().getString(R.string.comm_alert_request_info);
				dialog = LoadingDialog.createDialog(DriverLogActivity.this, message);
			}
			
			@Override
			protected EvaluationIndexResponse doInBackground(String... params) {
				EvaluationIndexResponse response = null ;
				// Any exception is printed and turned into a null result, so onPostExecute handles
				// failure and an empty response the same way.
				try {
					response = DriverEvaluatingService.getDrivingPerformance(DriverLogActivity.this) ;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return response;
			}
			
			@Override
			protected void onPostExecute(EvaluationIndexResponse response) {
				LoadingDialog.dismissDialog(dialog);
				// On null the reminder is shown and every view keeps its layout default.
				if (response == null) {
					showSystemRemind(DriverLogActivity.this);
				}
				
				if (response != null) {
					if(response.getUserExtendAttr() != null ){
						// every 1000 experience points make one level
						int currentLevel = response.getUserExtendAttr().getEvaluationExperience() / 1000 + 1;
						currentLevelTv.setText(new StringBuilder(String.valueOf(currentLevel)).append("级").toString());
						nextLevelTv.setText(new StringBuilder(String.valueOf(currentLevel + 1)).append("级").toString());
						
						// Worked example: a total of 2350 gives level 3, next level 4, and 2350 -
						// 2000 = 350 here; a total of exactly 3000 gives level 4 with 0. Integer
						// division truncates toward zero, so a total of -500 would give level 1
						// and -500.
						experience = response.getUserExtendAttr().getEvaluationExperience() - ((currentLevel - 1) * 1000) ;
						currentExperienceTv.setText(new StringBuilder(String.valueOf(experience)).toString());
						
						medalTv.setText(new StringBuilder(String.valueOf(response.getUserExtendAttr().getEvaluationTotalMedal())).toString());
						recordTv.setText(new StringBuilder(String.valueOf(response.getUserExtendAttr().getEvaluationTotalRecord())).toString());
						mileageTv.setText(new StringBuilder(String.valueOf(response.getUserExtendAttr().getTotalDriveMilege())).toString());
						
						int hasNewMedalStatus = response.getUserExtendAttr().getHasNewMedal();
						int hasNewRecordStatus = response.getUserExtendAttr().getHasNewRecord();
						int hasUpdateMileageStatus = response.getUserExtendAttr().getHasUpdateMileage();
						
						// Badges are only ever made visible, never hidden; any status other than 1
						// leaves the layout's default visibility.
						if(1 == hasNewMedalStatus){
							hasNewMedalImg.setVisibility(View.VISIBLE);
						}
						
						if(1 == hasNewRecordStatus){
							hasNewRecordImg.setVisibility(View.VISIBLE);
						}
						
						if(1 == hasUpdateMileageStatus){
							hasUpdateMileageImg.setVisibility(View.VISIBLE);
						}
						
						// The animation slides the experience label right by 500 ms and, because
						// fillAfter is true, it stays drawn at the end point. The layout position
						// does not change, which is why the button is moved by margin instead.
						TranslateAnimation tAnim = translateAnim(500, experience, true);
						currentExperienceLlayout.startAnimation(tAnim);
						tAnim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// move the level button to where the progress animation ended
								params.setMargins(
										(int) ((44.0F * Configure.screenDensity) + (187.0F
												* Configure.screenDensity * (experience / 1000.0F))), 0,
										0, 0);
								// With density 2.0 and experience 350 the left margin is 2 × 44 +
								// 2 × 187 × 0.35 = 88 + 130.9, cast to 218 px. Setting the params
								// again makes the button relayout at that offset.
								currentLevBtn.setLayoutParams(params);
							}
						});

						// A separate animation instance with the same offset keeps the bar and the
						// label aligned. This one has no listener, so only the label's animation
						// moves the button.
						progressBarImg.startAnimation(translateAnim(500, experience, true));
					}
					
					if(response.getEvaluationOfMonth() != null){
						hotCarTv.setText(new StringBuilder(String.valueOf(response.getEvaluationOfMonth().getStartHotTime())).toString());
						idleTv.setText(new StringBuilder(String.valueOf(response.getEvaluationOfMonth().getIdlePercent())).toString());
						urgentThrottleTv.setText(new StringBuilder(String.valueOf(response.getEvaluationOfMonth().getHurriedTreadAcceleratorTime())).toString());
						emergencyBrakesTv.setText(new StringBuilder(String.valueOf(response.getEvaluationOfMonth().getHurriedTreadBreakTime())).toString());

						String startHotRankStr = response.getEvaluationOfMonth().getStartHotRank() ;
						String idleRankStr = response.getEvaluationOfMonth().getIdleRank();
						String hurriedTreadBreakRankStr = response.getEvaluationOfMonth().getHurriedTreadBreakRank();
						String hurriedTreadAcceleratorRankStr = response.getEvaluationOfMonth().getHurriedTreadAcceleratorRank() ;
						
						// Array order is start-hot, idle, accelerator, then brake. This differs
						// from the order the four rank strings are read above, so DrawView
						// receives accelerator third and brake fourth.
						int[] value = {StringUtil.strToInt(startHotRankStr),StringUtil.strToInt(idleRankStr),
										StringUtil.strToInt(hurriedTreadAcceleratorRankStr),StringUtil.strToInt(hurriedTreadBreakRankStr)} ;
						drawView.startPaint(value);
						
						// The image is replaced only for a rank from 1 to 5. Any other value
						// yields 0 and keeps the layout's default image.
						int imgId = showOverallImg(response.getEvaluationOfMonth().getTotalRank());
						if(imgId > 0){
							drivingOverallImg.setImageResource(imgId);
						}
					}
				}
				
			}
		}.execute();
	}
	
	/**
	 * Converts the rank string with StringUtil.strToInt and maps 1 to 5 onto drawables from
	 * terrible to excellent. Any other number leaves imgId at 0, which the caller treats as "no
	 * image" because resource ids are positive.
	 */
	private int showOverallImg(String totalRank){
		int imgId = 0 ;
		int rank  = StringUtil.strToInt(totalRank);
		switch (rank) {
			case 1 :
				imgId = R.drawable.icon_driverevaluating_terrible;
				break ;
			case 2 :
				imgId = R.drawable.icon_driverevaluating_poor;
				break ;
			case 3 :
				imgId = R.drawable.icon_driverevaluating_general;
				break ;
			case 4 :
				imgId = R.drawable.icon_driverevaluating_good;
				break ;
			case 5 :
				imgId = R.drawable.icon_driverevaluating_excellent;
				break ;
		}
		
		return imgId ;
	}
	
	/**
	 * Builds a horizontal slide from 0 to 187 × density × experience/1000 pixels. For example,
	 * experience 500 at density 3 gives 280.5 px. The from-Y and to-Y values are both 1, so the
	 * view keeps a constant 1-pixel downward offset during the slide. The time is in milliseconds,
	 * flag sets fillAfter, and the experience parameter shadows the field of the same name.
	 */
	private TranslateAnimation translateAnim(int time,int experience,boolean flag) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
				187.0F * Configure.screenDensity * (experience / 1000.0F), 1.0F, 1.0F);
		translateAnimation.setDuration(time);
		translateAnimation.setFillAfter(flag);
		return translateAnimation;
	}

}
