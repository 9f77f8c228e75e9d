/*
 * Shows a driving evaluation screen, either for the latest trip or for one history record handed
 * over in the intent. onCreate first converts fixed dp sizes into pixels, then getInit binds the
 * views and chooses the mode. In normal mode, cached data is shown at once, then a background
 * request replaces it; both routes end in setInitValue. setInitValue fills the trip figures and
 * five colored skill labels. When level data is present, it also maps the user's experience to a
 * level text, lit level icons, a scroll offset and a shaded bar segment, all using the pixel
 * fields set at the start.
 */
package com.ym.ecpark.obd.tryactivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.AppDrivingEvaluation;
import com.ym.ecpark.model.AppUserDriveEvoluationTitle;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.DriverEvaluatingService;
import com.ym.ecpark.service.response.DriverEvaluatingResponse;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 驾驶评测
 */
public class DriverEvaluatingActivity extends BaseActivity {
	
	/**
	 * Views bound once in getInit; setInitValue and the grade-bar helpers write to them
	 * afterwards, so those helpers must not run before getInit.
	 */
	private TextView totalExpValueTv,mileageTv,avgSpindTv,driverDes1Tv,gradeDesTv;
	private TextView activateAssTv,acceleratorAssTv,brakeAssTv,fuelOilAssTv,jamAssTv;
	private HorizontalScrollView skillHSV,gradeHSV;
	private TextView driverTimeTv,driverDataTitleTv;
	private Button backBtn,grade02Btn,grade03Btn,grade04Btn,grade05Btn,hisBtn;
	private View grade01Vw,grade02Vw,grade03Vw,grade04Vw;
	private LinearLayout gradeLayout,startWhileLayout,endWhileLayout;
	private TextView titleTv;
	
	//获取屏幕像素比例	 
	private float densityValue = 1;
	//A~B阴影背景的长度
	private float abLayoutValue = 0;
	//定位点的宽度
	private int endwidthValue,startWidthValue,skillValue=0;
	/**
	 * Read from the intent in getInit; it decides which data source fills the screen and which log
	 * code the back button writes.
	 */
	private boolean  isHisRecord=false;//是否是历史纪录页面
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_evaluating_layout);
		// This must run before getInit, which copies startWidthValue and endwidthValue into the
		// layout params of the two bar end layouts.
		initLayoutWidth();
		
		getInit();
	}
	
    /**
     * 初始化控件宽度
     */
    private void initLayoutWidth() {  
    	// All sizes are computed as a dp value times density. With density 2 and a 720 px wide
    	// screen: abLayoutValue = 400 px, widthValue = 180 dp, startWidthValue = 162.5*2 = 325 px,
    	// endwidthValue = 197.5*2 = 395 px.
    	DisplayMetrics outMetrics = new DisplayMetrics();
		outMetrics = getResources().getDisplayMetrics();
		
		densityValue = outMetrics.density;
		abLayoutValue = 200*densityValue;
		float widthValue = outMetrics.widthPixels/densityValue/2;
		startWidthValue = (int) ((widthValue-17.5)*densityValue); 
		endwidthValue = (int) ((widthValue+17.5)*densityValue); 
		// This is the offset that centers 460 dp of content in a view that is 10 dp narrower than
		// the screen. In the same example, (920 - (720 - 20)) / 2 = 110 px. onResume applies it to
		// skillHSV.
		skillValue = (int) (((460*densityValue)-(outMetrics.widthPixels-(10*densityValue)))/2);
     }
    
	private void getInit() {
		
		backBtn = (Button) this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// History mode and normal mode write different operation-log codes before closing.
				if(isHisRecord){
					OperateLogUtils.writeRecord(DriverEvaluatingActivity.this, "JS00221TY");
				}else{	
					OperateLogUtils.writeRecord(DriverEvaluatingActivity.this, "JS001TY");
				}
				finish();
			}
		});
  
		String classname =this.getApplication().getString( R.string.driver_eva_title_name);
		titleTv= (TextView) this.findViewById(R.id.titleTv);
		titleTv.setText(classname);
		
		hisBtn= (Button) this.findViewById(R.id.otherBtn);
		hisBtn.setText("历史记录");
		hisBtn.setVisibility(View.VISIBLE);
		hisBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This writes the same log code as the back button in normal mode, then opens the
				// history list.
				OperateLogUtils.writeRecord(DriverEvaluatingActivity.this, "JS001TY");
				launch(HisEvaluatingActivity.class, null);
			}});
		
		
		LinearLayout tipsLayout = (LinearLayout) this.findViewById(R.id.include_tips_layout);
		tipsLayout.setVisibility(View.VISIBLE);
		tipsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tips strip leads to registration and closes this screen, so going back from
				// registration skips this screen.
				launch(RegisterActivity.class,null);
				finish();
			}
		});    
		
		gradeHSV = (HorizontalScrollView) this.findViewById(R.id.gradeHSV);
		 
		//Button
		grade02Btn  = (Button) this.findViewById(R.id.grade02Btn);
		grade03Btn  = (Button) this.findViewById(R.id.grade03Btn);
		grade04Btn = (Button) this.findViewById(R.id.grade04Btn);
		grade05Btn = (Button) this.findViewById(R.id.grade05Btn);
		
		//View 
		grade01Vw = this.findViewById(R.id.grade01Vw);
		grade02Vw = this.findViewById(R.id.grade02Vw);
		grade03Vw = this.findViewById(R.id.grade03Vw);
		grade04Vw = this.findViewById(R.id.grade04Vw);
		
		//LinearLayout
		startWhileLayout = (LinearLayout) this.findViewById(R.id.startWhileLayout);
		// The width is changed on the existing LayoutParams object before the first layout pass,
		// so no setLayoutParams call follows. One end layout is 17.5 dp narrower and the other
		// 17.5 dp wider than half the screen.
		ViewGroup.LayoutParams lp =  startWhileLayout.getLayoutParams();
		lp.width = startWidthValue;
		
		endWhileLayout = (LinearLayout) this.findViewById(R.id.endWhileLayout);
		lp =  endWhileLayout.getLayoutParams();
		lp.width = endwidthValue;
		
		driverDataTitleTv = (TextView) this.findViewById(R.id.driverDataTitleTv);
		   
		gradeLayout = (LinearLayout) this.findViewById(R.id.gradeLayout);
		gradeDesTv = (TextView) this.findViewById(R.id.gradeDesTv);
		            
		skillHSV = (HorizontalScrollView) this.findViewById(R.id.skill_Hsv);
		
		driverTimeTv = (TextView) this.findViewById(R.id.driverTimeTv);
		driverDes1Tv= (TextView) this.findViewById(R.id.driverDes1Tv);
		mileageTv= (TextView) this.findViewById(R.id.mileageTv);
		avgSpindTv= (TextView) this.findViewById(R.id.avgSpindTv);
		
		totalExpValueTv= (TextView) this.findViewById(R.id.totalExpValueTv);
		activateAssTv= (TextView) this.findViewById(R.id.activateAssTv);
		acceleratorAssTv= (TextView) this.findViewById(R.id.acceleratorAssTv);
		brakeAssTv= (TextView) this.findViewById(R.id.brakeAssTv);
		fuelOilAssTv= (TextView) this.findViewById(R.id.fuelOilAssTv);
		jamAssTv= (TextView) this.findViewById(R.id.jamAssTv); 
		
		// A history record has no level data (null is passed for the title), so the grade layout
		// and the history button are hidden.
		isHisRecord = getIntent().getBooleanExtra("isHisRecord", false);
		if(isHisRecord){
			gradeLayout.setVisibility(View.GONE);
			hisBtn.setVisibility(View.GONE);
			AppDrivingEvaluation  evaluation= (AppDrivingEvaluation) getIntent().getSerializableExtra("driEvaluation");
			setInitValue(evaluation,null);
			driverDataTitleTv.setText("本次驾驶");
			titleTv.setText("评测详情");
		} else {
			// Cached data is drawn first so the screen is filled while the network request in
			// initData runs. The request result then overwrites it through the same setInitValue
			// path.
			initLocalData();
			initData();
		}
	}

	/**
	 * 读取缓存驾意评测数据
	 */
	private void initLocalData() {
		// Returns nothing to draw when no response has been cached yet; the fields keep their
		// layout defaults.
		DriverEvaluatingResponse response =IautoSharedPreferencesBuilder.getInstance().getDriverEvaluatingInfo(this);
		if(response != null){
			AppDrivingEvaluation drivingEvaluation = response.getDrivingEvaluation();
			AppUserDriveEvoluationTitle evoluationTitle = response.getUserEvoluation();
			setInitValue(drivingEvaluation,evoluationTitle);
		}
	}

	/**
	 * 读取驾意评测数据
	 */
	private void initData() {
		AsyncTask<String, String, DriverEvaluatingResponse> drivingRecord = 
		new AsyncTask<String,String,DriverEvaluatingResponse>(){
		private Dialog dialog = null; 
			/**请求服务前通知*/
			@Override
			protected void onPreExecute()
			{
				String message = getApplication().getString(
						R.string.comm_alert_request_info);
				// The loading dialog is created on the UI thread before the request and closed in
				// onPostExecute, whether or not the request succeeds.
				dialog = LoadingDialog.createDialog(DriverEvaluatingActivity.this, message);
			}

			@Override
			protected DriverEvaluatingResponse doInBackground(String... params)
			{
				// The request is made only for the first stored terminal id, so at least one id
				// must be stored before this runs.
				String[] terminalIds = UserSharedPreferencesBuilder.getInstance()
            .getTerminalIds(DriverEvaluatingActivity.this);
				return DriverEvaluatingService.getDriverEvaluating(DriverEvaluatingActivity.this, terminalIds[0]);
			}
			/**
			 * 根据返回数据判断加载是否成功
			 */
			@Override
			protected void onPostExecute(DriverEvaluatingResponse response){
				//取消对话框
				LoadingDialog.dismissDialog(dialog);
				// A null response means the request produced no data. A warning is shown and
				// whatever the cache drew stays on screen.
				if(response != null){
					AppDrivingEvaluation drivingEvaluation = response.getDrivingEvaluation();
					AppUserDriveEvoluationTitle evoluationTitle = response.getUserEvoluation();
					setInitValue(drivingEvaluation,evoluationTitle);
				}else{
					showWarmRemind(DriverEvaluatingActivity.this);
				}	
			}
		};
		 drivingRecord.execute();
	
	 }
	/**
	 * Either argument may be null. The trip block draws only when driEvaluation is present, and
	 * the level block draws only when evaTitle is present. gradeDesc starts as a label and
	 * collects the trip's experience and the level explanation in that order.
	 */
	private void setInitValue(
			AppDrivingEvaluation driEvaluation,
			AppUserDriveEvoluationTitle evaTitle) {
		String endTime,startTime;
		String gradeDesc = "经验值"; 
	
		if(driEvaluation != null){
			startTime = driEvaluation.getStartTime();
			endTime = driEvaluation.getEndTime();
			// The start is shown with month, day and time, and the end with time only, so the
			// range reads as one trip.
			driverTimeTv.setText(" "+DateUtils.formatMDHMDate(startTime)+"~"+DateUtils.formatHMDate(endTime));
			
			String record = driEvaluation.getMilestoneRecord();
			String suggestion = driEvaluation.getMilestoneSuggestion();
			
			String recordDes = getRecordDes(record,suggestion);
			driverDes1Tv.setText(Html.fromHtml(recordDes));
			mileageTv.setText(" "+driEvaluation.getTotalMileage()+"公里");
			avgSpindTv.setText(" "+driEvaluation.getAvgSpeed()+"公里/小时");
			
			// The sum of the five part scores picks the sign and color. For example, 0 or more
			// shows "+N" in green, and -3 shows "-3" in red.
			int driverSkillValue  = getDriverSkillExpValue(driEvaluation);
			String driverSkill;
			if(driverSkillValue >= 0){
				 driverSkill = "+"+driverSkillValue;
				totalExpValueTv.setTextColor(Color.parseColor("#359B35")); 
			}else {
				driverSkill= driverSkillValue+"";
				totalExpValueTv.setTextColor(Color.RED); 
			}
			totalExpValueTv.setText(driverSkill+"经验值");
			
			String activateAss,acceleratorAss,brakeAss,fuelOilAss,jamAss;
			int activateAssColor,acceleratorAssColor,brakeAssColor,fuelOilAssColor,jamAssColor;
			         
			// Each of the five labels takes its background from a keyword in its own description
			// text. The description must be non-null, because getTvBackgroundColor calls contains
			// on it.
			activateAss = driEvaluation.getStartCarDes();
			activateAssColor = getTvBackgroundColor(activateAss);
			activateAssTv.setBackgroundResource(activateAssColor);
			activateAssTv.setText(driEvaluation.getStartCarDes());
			
			acceleratorAss = driEvaluation.getSlowlyStepAcceleratorDes();
			acceleratorAssColor = getTvBackgroundColor(acceleratorAss);
			acceleratorAssTv.setBackgroundResource(acceleratorAssColor);
			acceleratorAssTv.setText(driEvaluation.getSlowlyStepAcceleratorDes());
			
			brakeAss = driEvaluation.getSlowlyStepBreakDes();
			brakeAssColor = getTvBackgroundColor(brakeAss);
			brakeAssTv.setBackgroundResource(brakeAssColor);
			brakeAssTv.setText(driEvaluation.getSlowlyStepBreakDes());
			
			fuelOilAss = driEvaluation.getRunOilConsumeDes();
			fuelOilAssColor = getTvBackgroundColor(fuelOilAss);
			fuelOilAssTv.setBackgroundResource(fuelOilAssColor);
			fuelOilAssTv.setText(driEvaluation.getRunOilConsumeDes());
			
			jamAss = driEvaluation.getAvoidStoppageDes();
			jamAssColor = getTvBackgroundColor(jamAss);
			jamAssTv.setBackgroundResource(jamAssColor);
		    jamAssTv.setText(driEvaluation.getAvoidStoppageDes());
	
		    float experience = IautoSharedPreferencesBuilder.getInstance().getTotalExperience(this);
		    String experienceStr;
		    if(experience>0 && !"".equals(driEvaluation.getTotalExp())){
		    	float curExperience = experience-Float.parseFloat(driEvaluation.getTotalExp());
		    	if(curExperience > 0){
		    		experienceStr ="+"+ curExperience;
		    	}else{
		    		experienceStr = curExperience+""; 
		    	}
		    }
		    // Only a positive total gets a "+" prefix; zero and negative values keep their text
		    // unchanged. An empty string skips parsing and appends nothing visible.
		    String totalExp = driEvaluation.getTotalExp();
		    if(!"".equals(totalExp)){
		    	int total = Integer.parseInt(totalExp);
		    	if(total > 0){
		    		totalExp="+" + totalExp;
		    	}
		    }
		    gradeDesc += totalExp;
		}
		
		
		if(evaTitle != null){
			// The level text is appended after the trip experience, so in history mode (evaTitle
			// null) gradeDesTv is never set.
			String gradeExplain = getGradeExplain(evaTitle.getUserExperience());
			gradeDesc +=gradeExplain;
			 gradeDesTv.setText(gradeDesc);
			 setGradePointBackground(evaTitle.getUserExperience());
			 
			 // The same pixel offset drives both the smooth scroll and the width of the shaded
			 // segment, which keeps the marker and the shading in step.
			 int layoutValueX = getGradeValue(evaTitle);
			 
			 gradeHSV.smoothScrollTo(layoutValueX, 0);
			 setGradeViewBackground(evaTitle.getUserExperience(),layoutValueX);
			 
			 gradeHSV.invalidate();
		}
		
	}
	
	/**
	 * 获取等级值
	 * @param evaTitle
	 * @return
	 */
	private int getGradeValue(AppUserDriveEvoluationTitle evaTitle) { 
		// Each 3000 experience points equals one abLayoutValue (200 dp) segment of the bar. With
		// density 2 and experience 4500: 400 * 4500 / 3000 = 600 px. An empty experience gives 0.
		int layoutValueX = 0;
		if(evaTitle != null){
			String userExperience = evaTitle.getUserExperience();
			if(!"".equals(userExperience)){
				float experienceValue = Float.parseFloat(userExperience);
				 layoutValueX = (int) (abLayoutValue*experienceValue/3000);
			}
		}
		return layoutValueX;
    }

	 /**
	  * Levels step every 1000 points. dValue is the distance to the next multiple of 1000, and an
	  * exact multiple counts as a full 1000. For example, 2500 gives 菜鸟-3级 and 500, and 3000 gives
	  * 小虾-1级 and 1000. From 12000 on, dValue stays -1 and the text is the top-level name plus the
	  * congratulation.
	  */
	 private String getGradeExplain(String experience){
		 String gradeExplain = "";
		 int dValue = -1;
		 
		 if(!"".equals(experience)){
			 int experieneValue = Integer.parseInt(experience);  
			 if(experieneValue == 0){
				 dValue = 1000;
				 gradeExplain = "菜鸟-1级";
			 }else if(0<experieneValue && experieneValue<1000){
				 dValue = 1000-experieneValue;
				 gradeExplain = "菜鸟-1级";
			 } else if(1000 == experieneValue){
				 dValue = 1000;
				 gradeExplain = "菜鸟-2级";
			 } else if(1000<experieneValue && experieneValue<2000){
				 dValue = 2000- experieneValue;
				 gradeExplain = "菜鸟-2级";
			 } else if(2000 == experieneValue){
				 dValue = 1000;
				 gradeExplain = "菜鸟-3级";
			 } else if(2000<experieneValue && experieneValue<3000){
				 dValue = 3000- experieneValue;
				 gradeExplain = "菜鸟-3级";
			 } else if(3000 == experieneValue){
				 dValue = 1000; 
				 gradeExplain = "小虾-1级";
			 }else if(3000<experieneValue && experieneValue<4000){
				 dValue = 4000- experieneValue;
				 gradeExplain = "小虾-1级";
			 }else if(4000 == experieneValue){
				 dValue = 1000; 
				 gradeExplain = "小虾-2级";
			 }else if(4000<experieneValue && experieneValue<5000){
				 dValue = 5000- experieneValue;
				 gradeExplain = "小虾-2级";
			 }else if(5000 == experieneValue){
				 dValue = 1000; 
				 gradeExplain = "小虾-3级";
			 }else if(5000<experieneValue && experieneValue<6000){
				 dValue = 6000- experieneValue;
				 gradeExplain = "小虾-3级";
			 }else if(6000== experieneValue){
				 dValue = 1000; 
				 gradeExplain = "大咖-1级";
			 }else if(6000<experieneValue && experieneValue<7000){
				 dValue = 7000- experieneValue;
				 gradeExplain = "大咖-1级";
			 }else if(7000== experieneValue){
				 dValue = 1000; 
				 gradeExplain = "大咖-2级";
			 }else if(7000<experieneValue && experieneValue<8000){
				 dValue = 8000- experieneValue;
				 gradeExplain = "大咖-2级";
			 }else if(8000== experieneValue){
				 dValue = 1000; 
				 gradeExplain = "大咖-3级";
			 }else if(8000<experieneValue && experieneValue<9000){
				 dValue = 9000- experieneValue;
				 gradeExplain = "大咖-3级";
			 }else if(9000== experieneValue){
				 dValue = 1000; 
				 gradeExplain = "传奇-1级";
			 }else if(9000<experieneValue && experieneValue<10000){
				 dValue = 10000- experieneValue;
				 gradeExplain = "传奇-1级";
			 }else if(10000== experieneValue){
				 dValue = 1000; 
				 gradeExplain = "传奇-2级";
			 }else if(10000<experieneValue && experieneValue<11000){
				 dValue = 11000- experieneValue;
				 gradeExplain = "传奇-2级";
			 }else if(11000== experieneValue){
				 dValue = 1000; 
				 gradeExplain = "传奇-3级";
			 }else if(11000<experieneValue && experieneValue<12000){
				 dValue = 12000- experieneValue;
				 gradeExplain = "传奇-3级";
			 }else if( 12000<=experieneValue){
				 gradeExplain = "至尊";
			 }
			 
			 // When a distance was found, the returned text is only the remaining-points line; the
			 // level name chosen above is replaced rather than prefixed.
			 if(dValue>=0){
				 gradeExplain = "\r\n离下次升级还差"+dValue+"经验值.";
			 }else{
				 gradeExplain += "恭喜您已经是最高等级.";
			 }
		 }else{
			 // An empty experience is treated like zero: 1000 points to go.
			 gradeExplain ="\r\n离下次升级还差1000经验值.";
		 }
		return gradeExplain;
	 }
	 
	 /**
	  * Icons light up cumulatively, one per 3000-point band. For example, 7000 lights 02 and 03.
	  * Below 3000 nothing is changed, so the icons keep their layout drawables.
	  */
	 private void setGradePointBackground(String experience) {
		 if(!"".equals(experience)){
			 int experienceValue = Integer.parseInt(experience);
			 
			if(3000<=experienceValue && experienceValue<6000){
				grade02Btn.setBackgroundResource(R.drawable.icon_grade02);
			}else if(6000<=experienceValue && experienceValue<9000){
				grade02Btn.setBackgroundResource(R.drawable.icon_grade02);
				grade03Btn.setBackgroundResource(R.drawable.icon_grade03);
			}else if(9000<=experienceValue && experienceValue<12000){
				grade02Btn.setBackgroundResource(R.drawable.icon_grade02);
				grade03Btn.setBackgroundResource(R.drawable.icon_grade03);
				grade04Btn.setBackgroundResource(R.drawable.icon_grade04);
			}else if(12000<=experienceValue){
				grade02Btn.setBackgroundResource(R.drawable.icon_grade02);
				grade03Btn.setBackgroundResource(R.drawable.icon_grade03);
				grade04Btn.setBackgroundResource(R.drawable.icon_grade04);
				grade05Btn.setBackgroundResource(R.drawable.icon_grade05);
			 }
		 }
	}
	 
	 /**
	  * For band k (0 to 3, one per 3000 points), the shaded view k covers the rest of its segment
	  * beyond the marker, minus half the 35 dp marker. Earlier bands are collapsed to width 0.
	  * With density 2, experience 4500 and gradeValue 600: k = 1, so 400 - 35 - (600 - 400) = 165
	  * px. At 12000 or more, no view is changed.
	  */
	 private void setGradeViewBackground(String experience,int gradeValue) {
		int viewWidth;
		 if(!"".equals(experience)){
			 int experienceValue = Integer.parseInt(experience);
			 
			 if(0<=experienceValue && experienceValue<3000){
				 viewWidth = (int) (abLayoutValue-17.5f*densityValue -(gradeValue-abLayoutValue*0));
				 ViewGroup.LayoutParams l01Params = grade01Vw.getLayoutParams();
				 l01Params.width = viewWidth;
				 grade01Vw.setBackgroundColor(Color.parseColor("#E9E9E9"));
			 }
			 
			if(3000<=experienceValue && experienceValue<6000){
				 viewWidth = (int) (abLayoutValue-17.5f*densityValue -(gradeValue-abLayoutValue*1));
				 // Earlier segments are already passed, so their shading is collapsed instead of
				 // being resized.
				 grade01Vw.getLayoutParams().width = 0;
				 ViewGroup.LayoutParams l02Params = grade02Vw.getLayoutParams();
				 l02Params.width = viewWidth; 
				 grade02Vw.setBackgroundColor(Color.parseColor("#E9E9E9"));
			}else if(6000<=experienceValue && experienceValue<9000){
				 viewWidth = (int) (abLayoutValue-17.5f*densityValue -(gradeValue-abLayoutValue*2));
				 grade01Vw.getLayoutParams().width = 0;
				 grade02Vw.getLayoutParams().width = 0;
				 ViewGroup.LayoutParams l03Params = grade03Vw.getLayoutParams();
				 l03Params.width = viewWidth;
				 grade03Vw.setBackgroundColor(Color.parseColor("#E9E9E9"));
			}else if(9000<=experienceValue && experienceValue<12000){
				 viewWidth = (int) (abLayoutValue-17.5f*densityValue -(gradeValue-abLayoutValue*3));
				 grade01Vw.getLayoutParams().width = 0;
				 grade02Vw.getLayoutParams().width = 0;
				 grade03Vw.getLayoutParams().width = 0;
				 ViewGroup.LayoutParams l04Params = grade04Vw.getLayoutParams();
				 l04Params.width = viewWidth;
				 grade04Vw.setBackgroundColor(Color.parseColor("#E9E9E9"));
			}
		 }
		
	 }
	 
	/**
	 * Keywords are checked from worst to best and the first match wins, so a text holding two
	 * keywords takes the earlier one. Text with none of them falls back to the general color.
	 */
	private int getTvBackgroundColor(String mes) {
		int colorValue;
		if(mes.contains("糟糕")){
			colorValue =R.color.driver_evaluation_bad;
		}else if(mes.contains("较差")){
			colorValue =R.color.driver_evaluation_range;
		}else if(mes.contains("一般")){
			colorValue =R.color.driver_evaluation_general;
		}else if(mes.contains("良好")){
			colorValue =R.color.driver_evaluation_well;
		}else if(mes.contains("极佳")){
			colorValue =R.color.driver_evaluation_excellent;
		}else {
			colorValue =R.color.driver_evaluation_general;
		}
		return colorValue ;  
	}

	/**
	 * Each of the five parts adds its integer value. Empty strings are skipped; null or
	 * non-numeric values throw NumberFormatException, which is caught, so that part counts as 0.
	 * For example, "5", "-2", "", "abc" and "3" give 6.
	 */
	private int getDriverSkillExpValue(AppDrivingEvaluation driEvaluation) {
		int skillExpValue = 0;

		String carExp,slowlyStepAcceleratorExp,
		slowlyStepBreakExp,runOilConsumeExp,
		avoidStoppageExp;
		
		carExp = driEvaluation.getStartCarExp();
		slowlyStepAcceleratorExp = driEvaluation.getSlowlyStepAcceleratorExp();
		slowlyStepBreakExp = driEvaluation.getSlowlyStepBreakExp();
		runOilConsumeExp = driEvaluation.getRunOilConsumeExp();
		avoidStoppageExp = driEvaluation.getAvoidStoppageExp();
		
		if(!"".equals(carExp)){
			try {
				skillExpValue += Integer.parseInt(carExp);
			} catch (Exception e) {
			}
		}
		if(!"".equals(slowlyStepAcceleratorExp)){
			try {
				skillExpValue += Integer.parseInt(slowlyStepAcceleratorExp);
			} catch (Exception e) {
			}
		}
		if(!"".equals(slowlyStepBreakExp)){
			try {
				skillExpValue += Integer.parseInt(slowlyStepBreakExp);
			} catch (Exception e) {
			}
		}
		if(!"".equals(runOilConsumeExp)){
			try {
				skillExpValue += Integer.parseInt(runOilConsumeExp);
			} catch (Exception e) {
			}
		}
		if(!"".equals(avoidStoppageExp)){
			try {
				skillExpValue += Integer.parseInt(avoidStoppageExp);
			} catch (Exception e) {
			}
		}
		return skillExpValue;
	}

	private String getRecordDes(String record, String suggestion) {
		String recSugDes= "";
		// With no record text there is nothing to show, and the suggestion is ignored.
		if(record ==null || "".equals(record)){
			return recSugDes;
		}
		// split drops trailing empty pieces, so "A|" yields one piece and goes through the pairing
		// branch, while "A|B" becomes "A<br/><br/>B".
		String[] records = record.split("\\|");
		if(records == null || records.length<=1){
			// Record and suggestion pieces are paired by index. For example, record "A" with
			// suggestion "B" gives "A<br/><br/>B<br/><br/>". A record piece holding "@" is
			// blanked, and its suggestion is added without breaks. A suggestion holding "@" is
			// dropped.
			String[] suggestions = suggestion.split("\\|");
			if(records != null){
				for (int i = 0; i < records.length; i++) {
					try {
						String recordsDes = records[i]; 
						// If there are fewer suggestion pieces than record pieces, this index
						// throws. The catch below then skips that pair without stopping the loop.
						String suggestionDes =  suggestions[i];
						
						if(!recordsDes.contains("@")){
							recordsDes +="<br/><br/>";
							if(!suggestionDes.contains("@")){
								suggestionDes +="<br/><br/>";
							}else{
								suggestionDes = "";
							}
						}else{
							recordsDes ="";
						}
						recSugDes += recordsDes + suggestionDes;
					} catch (Exception e) {
						//不处理
					}
				}	
			}
		}else{
			recSugDes = record.replace("|", "<br/><br/>");
		}
		return recSugDes;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The scroll is posted with a 100 ms delay, so it runs after the view has been laid out.
		// It re-centers the skill strip each time the screen returns to the foreground.
		android.os.Handler handler =new android.os.Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				skillHSV.scrollTo(skillValue, 0);
				
			}
		}, 100);
	}
}
