/*
 * Shows one car wash coupon passed from the list screen in the intent extra "coupon". onCreate
 * sets the layout and calls getInit, which binds the header and text views, reads the coupon and
 * then calls setInitData. setInitData picks a background and text colour from the consume status
 * and fills in the fields. The view fields must be bound before setInitData and the colour helpers
 * run, because those methods use them directly.
 */
package com.ym.ecpark.obd.tryactivity.carwash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.obd.activity.login.RegisterActivity;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 功能说明：洗车代金券详情
 */
public class CarWashCouponDetailsActivity extends BaseActivity {

	private Button backBtn; //返回按钮
	private TextView titleTv; //标题
	private RelativeLayout relayout; //背景层
	/**
	 * Read from the intent extra in getInit, and setInitData uses it without a null check, so the
	 * screen needs that extra to be present.
	 */
	private CarWashCoupon coupon;//数据源
	private TextView  insureNameText; //代金券名称
	private TextView serialNoText; //序列号
	private TextView autoCodeText; //验证码
	private TextView useTiemText; //使用时间
	private TextView contentText; //详细内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_details);		
		getInit();
		try {
			// If the value stored under this preference is empty, a tips bar is shown, and tapping
			// it opens registration and closes this screen.
			final String phoneNo = UserSharedPreferencesBuilder.getInstance().getPassword(this);
			if(StringUtil.isEmpty(phoneNo)){
				LinearLayout tipsLayout = (LinearLayout)findViewById(R.id.include_tips_layout);
				tipsLayout.setVisibility(View.VISIBLE);
				tipsLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						launch(RegisterActivity.class, null);
						finish();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 功能说明：控件初始化赋值
	 * 返回类型  ：void
	 */
	private void getInit(){
		//初始化头部相关按钮操作
		getHeadInit();
		relayout = (RelativeLayout) findViewById(R.id.carwash_cell_relayout);
		insureNameText = (TextView) findViewById(R.id.insure_name_text);
		serialNoText = (TextView) findViewById(R.id.serial_no_text);
		autoCodeText = (TextView) findViewById(R.id.vcodeTv);
		useTiemText = (TextView) findViewById(R.id.user_time_text);
		contentText = (TextView) findViewById(R.id.content_text);
		
		// Must come after the findViewById calls, because setInitData writes into those views.
		coupon = (CarWashCoupon)getIntent().getSerializableExtra("coupon");
		setInitData();	
	}
	/**
	 * 功能说明：初始化头部相关按钮操作
	 * 返回类型  ：void
	 */
	private void getHeadInit(){
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// 点击返回记录
				OperateLogUtils.writeRecord(CarWashCouponDetailsActivity.this, "I0001");
				
				finish();
			}
		});
		String classname = getApplication().getString(R.string.carwash_coupon_details_title_name);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(classname);
	}
	/**
	 * 功能说明：显示洗车代金券详细数据
	 * 返回类型  ：void
	 */
	private void setInitData(){
		String consumeStatus = coupon.getConsumeStatus();
		// Status "1" and "2" get the used and past-due backgrounds with grey text; any other
		// value, including null, gets the usable background with white text.
		if("1".equals(consumeStatus)){
			relayout.setBackgroundResource(R.drawable.bg_carwash_cell_used);
			setTextColorGray();
		}else if("2".equals(consumeStatus)){
			relayout.setBackgroundResource(R.drawable.bg_carwash_cell_pasdue);
			setTextColorGray();
		}else{
			relayout.setBackgroundResource(R.drawable.bg_carwash_cell_use);
			setTextColorWhile();
		}
		String insureName = coupon.getProductName();
		// An empty string leaves the layout's own text in place, and the same rule applies to each
		// field below.
		if(!"".equals(insureName)){
			this.insureNameText.setText(insureName);
		}
		String serialNo = coupon.getSerialNumber();
		if(!"".equals(serialNo)){
			// The serial and code shown here are the asterisk strings set by the list screen, each
			// with a label prefix.
			this.serialNoText.setText("序列号："+serialNo);
		}
		String autoCode = coupon.getVcode();
		if(!"".equals(autoCode)){
			this.autoCodeText.setText("验证码："+autoCode);
		}
		String userTime = coupon.getEndDate();
		if(!"".equals(userTime)){
			this.useTiemText.setText("到期日："+userTime);
		}
		String descp = coupon.getDescp();
		if(!"".equals(descp)){
			this.contentText.setText(descp);
		}
	}
	
	/**
	 * 
	* 功能说明：设置字体颜色
	 */
	public void setTextColorWhile(){
		// Only the four coupon text fields change colour, and the description view keeps its
		// layout colour.
		insureNameText.setTextColor(Color.WHITE);
		serialNoText.setTextColor(Color.WHITE);
		autoCodeText.setTextColor(Color.WHITE);
		useTiemText.setTextColor(Color.WHITE);
	}
	/**
	 * 
	* 功能说明：设置字体颜色
	 */
	public void setTextColorGray(){
		// Grey counterpart of setTextColorWhile, used for used and past-due coupons.
		insureNameText.setTextColor(Color.GRAY);
		serialNoText.setTextColor(Color.GRAY);
		autoCodeText.setTextColor(Color.GRAY);
		useTiemText.setTextColor(Color.GRAY);
	}
	
}
