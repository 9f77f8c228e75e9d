/*
 * Shows the maintenance-adviser screen: a status light, the distance and days to the next service,
 * and a grid of suggested service items. onCreate wires the views, inflates two reusable content
 * panels once, and calls getDrivingPerformance. Its AsyncTask fetches the maintenance index,
 * parses distance and status, and hands the mapped status to showMaintainLayout. That method picks
 * the light, texts and colors, and for the orange and red states fills the item grid through
 * setSuggest before attaching the panel. Confirming a finished service runs submitMaintainOver,
 * which on success reloads everything through getDrivingPerformance. Trial accounts get a login
 * prompt instead of booking or confirming.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.dialog.MyAlertDialog;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.activity.login.LoginActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.obd.widget.Configure;
import com.ym.ecpark.service.MaintenanceService;
import com.ym.ecpark.service.response.MaintainIndexRespone;
import com.ym.ecpark.shuyu.obd.R;

import java.util.HashMap;

/**
 * 保养顾问界面：展示保养状态灯、剩余里程及保养建议项目
 */
public class MaintainLastActivity extends BaseActivity {

    private ImageView lightImage;
	private TextView tipsText;
    private TextView mileText;
    private TextView mileUnitTv;
    private LinearLayout safeTipsView;
    private LinearLayout maintainDateTips;
    private TextView dayText;

    private LinearLayout mlayout;
    private View suggestView;
    private View tipsView;

    private TableLayout mTableLayout;
    /**
     * Light images by index; showMaintainLayout uses index 2 for status 0, index 1 for status 1
     * and index 0 for status 2.
     */
    private int[] drawables = {
              R.drawable.icon_maintain_trafficlight_0,
              R.drawable.icon_maintain_trafficlight_1,
              R.drawable.icon_maintain_trafficlight_2};
    /**
     * Set once in onCreate and read at click time by the order and confirm buttons.
     */
    private boolean isTry = false;
    /**
     * Read from Configure when the activity object is built and used to turn the 45-unit margin in
     * setSuggest into pixels.
     */
    private float screenDensity = Configure.screenDensity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_last_layout);

        String titleName = this.getApplication().getString(
                R.string.maintain_adviser_title_name);
        TextView titleTV = (TextView) findViewById(R.id.titleTv);
        titleTV.setText(titleName);

        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintainLastActivity.this.finish();

                OperateLogUtils.writeRecord(MaintainLastActivity.this, "");
            }
        });
        Button btnQuest = (Button)findViewById(R.id.btn_maintain_quest);
        btnQuest.setOnClickListener(onClickListener);
        lightImage = (ImageView) findViewById(R.id.maintain_head_light_img);
        tipsText=(TextView)findViewById(R.id.maintain_head_tips);
        mileText=(TextView)findViewById(R.id.maintain_head_miles);
        mileUnitTv=(TextView) findViewById(R.id.maintain_head_miles_unit);
        safeTipsView=(LinearLayout)findViewById(R.id.maintain_predict_2);
        maintainDateTips=(LinearLayout) findViewById(R.id.maintain_predict_1);
        dayText=(TextView)findViewById(R.id.maintain_head_day);
		mlayout=(LinearLayout)findViewById(R.id.maintain_last_content_layout);
		// Both panels are inflated once with no parent and re-attached to mlayout on each
		// showMaintainLayout call, which first removes whatever was attached before.
		suggestView=LayoutInflater.from(this).inflate(R.layout.maintain_suggest_tips, null);
		tipsView=LayoutInflater.from(this).inflate(R.layout.maintain_suggest_layout, null);
		// The item grid lives inside tipsView, so the table setSuggest fills is visible only while
		// tipsView is attached.
		mTableLayout=(TableLayout)tipsView.findViewById(R.id.maintain_suggest_table);
        isTry = UserUtil.isTryAccount(this);
		getDrivingPerformance();
    }

    /**
     * 获取保养状态的说明
     * @param status 保养等级状态 【 0：提前保养, 1：到期保养, 2：未保养 】
     * @param moveODO 剩余里程数
     */
    private int getMaintainStatus(int status, int moveODO){
    	
    	// Any status other than 0, 1 or 2 falls back to 0, so a status of 5 shows the green
    	// layout; moveODO has no effect on the result.
    	int nRet = 0;
    	
    	if(status == 0){
    		nRet = 0;
    	}else if(status == 1){
    		nRet = 1;
    	}else if(status == 2){
    		nRet = 2;
    	}
    	
    	return nRet;
    }
    
	private void setSuggest(MaintainIndexRespone respone){
		Button btnOrder=(Button)tipsView.findViewById(R.id.maintain_btn_order);
		btnOrder.setOnClickListener(onClickListener);
		// Captured when the grid is built, so the confirm dialog submits the point id from the
		// data that was loaded when setSuggest last ran.
		final String pointString=respone.getLatestData(MaintainIndexRespone.POINT_ID).toString();
		Button overButton=(Button)tipsView.findViewById(R.id.maintain_btn_over);
		overButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
                if (isTry) {
                    MyAlertDialog.createDialogWithTwoBtn(MaintainLastActivity.this, "游客无法使用此功能", "登录", LoginActivity.class);
                } else {

                    final Dialog dialog = new Dialog(MaintainLastActivity.this, R.style.alert_dialog);
                    View diaView = LayoutInflater.from(MaintainLastActivity.this).inflate(R.layout.alert_dialog_two_btn, null);
                    TextView tv = (TextView) diaView.findViewById(R.id.alert_dialog_msg_tv);
                    Button btnOk = (Button) diaView.findViewById(R.id.alert_dialog_left_btn);
                    Button btnCancel = (Button) diaView.findViewById(R.id.alert_dialog_right_btn);
                    tv.setText("逾期保养会影响行车安全，确定已完成本次保养？");
                    String ignoreStr = getApplication().getString(R.string.comm_alert_btn);
                    String cancelStr = getApplication().getString(R.string.comm_alert_cancel_btn);
                    btnOk.setText(ignoreStr);
                    btnOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            submitMaintainOver(pointString);
                        }
                    });
                    btnCancel.setText(cancelStr);
                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });

                    dialog.dismiss();
                    dialog.setContentView(diaView);
                    dialog.show();
                }
			}
		});
		// The screen width in pixels sets the cell width below.
		DisplayMetrics dm =new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Rows for two items each, rounded up: 5 items give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows, with
        // the last row holding one cell.
        int count = respone.size();
        count = count / 2 + count % 2;
        // Clearing first keeps rows from piling up when the layout is rebuilt after a reload.
        mTableLayout.removeAllViews();
        for(int i = 0; i < count; i++) {
            TableRow tableRow = new TableRow(this);
            for(int j = 0; j < 2; j++) {
                // Skips the missing second cell of the last row when the item count is odd.
                if(respone.size() > i * 2 + j){
                    HashMap<String, Object> map = respone.getItems(i * 2 + j);
                    View view = LayoutInflater.from(this).inflate(R.layout.maintain_suggest_con, null);
                    TextView text=(TextView) view.findViewById(R.id.maintain_suggest_text);
                    text.setText(map.get(MaintainIndexRespone.ITEM_NAME).toString());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Half of the screen width minus a 45-unit margin scaled by density; on a 1080
                    // px screen at density 3 that is (1080 - 135) / 2 = 472.5, truncated to 472
                    // px.
                    layoutParams.width = (int)((dm.widthPixels - screenDensity * 45) / 2);
                    text.setLayoutParams(layoutParams);
                    tableRow.addView(view);
                }
            }
            mTableLayout.addView(tableRow);
        }
	}
    /**
     * Shared by the question button and the order button inside the grid panel; the clicked view's
     * id picks the target.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_maintain_quest:
                toActivityWithNetwork(MaintainNextActivity.class, null);
                
                break;
            case R.id.maintain_btn_order:
                // 顾问中的立即预约
                if (isTry) {
                    MyAlertDialog.createDialogWithTwoBtn(MaintainLastActivity.this, "游客无法使用此功能", "登录", LoginActivity.class);
                } else {
                    toActivityWithNetwork(MaintainOrderActivity.class, null);
                }
                break;
            default:
                break;
            }
            
        }
    };
    private void showMaintainLayout(int status, MaintainIndexRespone respone){
		// Clears the previous panel, so a reload after submitMaintainOver replaces the content
		// instead of stacking it.
		mlayout.removeAllViews();
		switch(status){// 0绿状态，1橙状态 , 2红状态
		// Green state: attaches the plain suggestView and never builds the item grid.
		case 0:
			lightImage.setImageResource(drawables[2]);
			safeTipsView.setVisibility(View.GONE);
			String dayStr = respone.getLatestData(MaintainIndexRespone.PERIOD).toString();
			// The day count and its caption layout are shown only when the period text is
			// non-empty; otherwise both are hidden.
			if(StringUtil.isNotEmpty(dayStr)){
			    dayText.setText(dayStr + "天");
			    dayText.setVisibility(View.VISIBLE);
			    dayText.setTextColor(0xff0098ca);
			    maintainDateTips.setVisibility(View.VISIBLE);
			}else{
			    dayText.setVisibility(View.GONE);
			    maintainDateTips.setVisibility(View.GONE);
			}
			tipsText.setText("距离下次保养还有");
			// getMileage shows the distance without a minus sign.
			mileText.setText(getMileage(respone.getLatestData(MaintainIndexRespone.DISTANCE).toString()));
			mileText.setTextColor(0xff0098ca);
			mileUnitTv.setVisibility(View.VISIBLE);
			mlayout.addView(suggestView);
			break;
		case 1:// 接近需要保养
			lightImage.setImageResource(drawables[1]);
			safeTipsView.setVisibility(View.GONE);
			
			String dayStr1 = respone.getLatestData(MaintainIndexRespone.PERIOD).toString();
			if(StringUtil.isNotEmpty(dayStr1)){
			    dayText.setText(dayStr1 + "天");
			    dayText.setVisibility(View.VISIBLE);
			    dayText.setTextColor(0xff0098ca);
			    maintainDateTips.setVisibility(View.VISIBLE);
			}else{
			    maintainDateTips.setVisibility(View.GONE);
			    dayText.setVisibility(View.GONE);
			}
			tipsText.setText("距离下次保养还有");
			mileText.setText(getMileage(respone.getLatestData(MaintainIndexRespone.DISTANCE).toString()));
			mileText.setTextColor(getResources().getColor(R.color.comm_orange));
			mileUnitTv.setVisibility(View.VISIBLE);
			setSuggest(respone);
			mlayout.addView(tipsView);
			break;
		// Overdue: the safety tip is shown and the day caption layout hidden; the distance still
		// passes through getMileage, so a negative value is shown without its sign.
		case 2:// 逾期保养
			lightImage.setImageResource(drawables[0]);
			safeTipsView.setVisibility(View.VISIBLE);
			
			maintainDateTips.setVisibility(View.GONE);
			tipsText.setText("已逾期保养");
			mileText.setText(getMileage(respone.getLatestData(MaintainIndexRespone.DISTANCE).toString()));
			mileText.setTextColor(0xffff0000);
			mileUnitTv.setVisibility(View.VISIBLE);
			setSuggest(respone);
			mlayout.addView(tipsView);
			break;
		// Not reached from getDrivingPerformance, since getMaintainStatus only returns 0, 1 or 2;
		// it would leave the panel empty.
		default:break;
		}
	
	}
    
    /**
     * 加载保养顾问的数据
     */
    private void getDrivingPerformance(){
		new AsyncTask<String, String, MaintainIndexRespone>(){
			// Each task instance holds its own dialog, which onPostExecute dismisses.
			private Dialog dialog = null;
            @Override
            protected void onPreExecute(){
            	String message = getApplication().getString(R.string.comm_alert_request_info);
            	dialog = LoadingDialog.createDialog(MaintainLastActivity.this, message);
            }
			@Override
			protected MaintainIndexRespone doInBackground(String... params) {
				MaintainIndexRespone respone = null;
				try{
                    // Any exception leaves respone null, and onPostExecute then shows the warning.
                    respone = MaintenanceService.getMaintainIndex(MaintainLastActivity.this);
				}catch(Exception e){
					e.printStackTrace();
				}
				return respone;
			}
			@Override
			protected void onPostExecute(MaintainIndexRespone respone){
				LoadingDialog.dismissDialog(dialog);
				if(respone != null){
					// DISTANCE and STATUS must hold integer text. Other values show the warning
					// instead.
					int distance;
					int status;
					try {
						distance = Integer.parseInt(respone.getLatestData(MaintainIndexRespone.DISTANCE).toString());
						status = Integer.parseInt(respone.getLatestData(MaintainIndexRespone.STATUS).toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						showWarmRemind(MaintainLastActivity.this);
						return;
					}
					// The status is normalised to 0, 1 or 2 before the layout is chosen.
					int nRet = getMaintainStatus(status, distance);
					showMaintainLayout(nRet, respone);
				}else{
					showWarmRemind(MaintainLastActivity.this);
				}
			}
		}.execute();
	}
    
	private void submitMaintainOver(final String pointId){
		new AsyncTask<String, String, Boolean>(){
			Dialog dialog = null;
            @Override
            protected void onPreExecute(){
            	String message = getResources().getString(R.string.comm_alert_request_info);
            	dialog = LoadingDialog.createDialog(MaintainLastActivity.this, message);
            }
			@Override
			protected Boolean doInBackground(String... params) {
				// Only the returned boolean decides which outcome is shown.
				boolean isSuccess = MaintenanceService.submitMaintainOver(MaintainLastActivity.this, pointId);
				return isSuccess;
			}
			@Override
			protected void onPostExecute(Boolean isSuccess){
				LoadingDialog.dismissDialog(dialog);
				// On success both tip layouts are hidden and the data is reloaded, so the light,
				// distance and grid reflect the new service point.
				if(isSuccess){
			        showRemind(MaintainLastActivity.this, "提交保养成功！");
			        safeTipsView.setVisibility(View.GONE);
	                maintainDateTips.setVisibility(View.GONE);
	                getDrivingPerformance();
				}else{
					showWarmRemind(MaintainLastActivity.this);
				}
			}
		}.execute();
	}
    
	/**
	 * Returns the absolute value of an integer string: "-120" gives "120" and "350" stays "350".
	 * Text that is not an integer comes back unchanged, and empty input gives an empty string.
	 */
	private String getMileage(String mileageStr) {
		String mileage = "";
		if (StringUtil.isNotEmpty(mileageStr)) {
			try {
				int mile = Integer.parseInt(mileageStr);
				if (mile < 0) {
					mileage =  new StringBuilder().append(mile * -1)
							.toString();
				} else {
					mileage = new StringBuilder().append(mile).toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mileage = mileageStr;
			}
		}
		return mileage;
	}
    
}
