/*
 * Shows one car-wash coupon passed in the "coupon" intent extra. The card background and text
 * colour follow its consume status, and each text field is filled from the coupon. Status "1" and
 * "2" each get their own background with grey text, and any other value gets the third background
 * with white text. The back button logs an operation record before closing.
 */
package com.ym.ecpark.obd.activity.carwash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.CarWashCoupon;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/*
 * 洗车券详情
 * */
public class CarWashCouponDetailsActivity extends BaseActivity {
	/**
	 * Set from the intent in getInit before setInitData reads it, so the extra must be present.
	 */
	private CarWashCoupon coupon;
	private Button backBtn;  //返回上一级
	private TextView titleTv;  //显示title
	
	private RelativeLayout relayout;
	private TextView insureNameText;
	private TextView serialNoText;
	private TextView autoCodeText;
	private TextView useTiemText;
	private TextView contentText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carwash_details);
		getInit();
	}

	private void getInit() {
		getHeadInit();
		
		relayout = (RelativeLayout) this.findViewById(R.id.carwash_cell_relayout);
		insureNameText = (TextView) this.findViewById(R.id.insure_name_text);
		serialNoText = (TextView) this.findViewById(R.id.serial_no_text);
		autoCodeText = (TextView) this.findViewById(R.id.vcodeTv);
		useTiemText = (TextView) this.findViewById(R.id.user_time_text);
		contentText = (TextView) this.findViewById(R.id.content_text);
		
		// Put in the extra by the coupon list screen when a row is tapped.
		coupon = (CarWashCoupon) getIntent().getSerializableExtra("coupon");
		setInitData();
	}

	private void getHeadInit() {
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OperateLogUtils.writeRecord(CarWashCouponDetailsActivity.this,"I0001");
				finish();
			}
		});
		String classname = getApplication().getString(R.string.carwash_coupon_details_title_name);
		titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(classname);
	}
	
	private void setInitData() {
		String consumeStatus = coupon.getConsumeStatus();
		if ("1".equals(consumeStatus)) { // 已使用
			relayout.setBackgroundResource(R.drawable.bg_carwash_cell_used);
			setTextColorGray();
		} else if ("2".equals(consumeStatus)) { // 已过期.
			relayout.setBackgroundResource(R.drawable.bg_carwash_cell_pasdue);
			setTextColorGray();
		} else { // 未使用
			relayout.setBackgroundResource(R.drawable.bg_carwash_cell_use);
			setTextColorWhile();
		}
		
		String insureName = coupon.getProductName();
		// An empty value leaves the layout's default text in place instead of setting a blank or a
		// bare label.
		if(!"".equals(insureName)){
			insureNameText.setText(insureName);
		}
		
		String serialNo = coupon.getSerialNumber();
		if(!"".equals(serialNo)){
			// Serial number, code and end date get a Chinese label prefix; name and description
			// are shown as is.
			serialNoText.setText("序列号：" + serialNo);
		}
		
		String autoCode = coupon.getVcode();
		if(!"".equals(autoCode)){
			autoCodeText.setText("验证码：" + autoCode);
		}
		
		String userTime = coupon.getEndDate();
		if(!"".equals(userTime)){
			useTiemText.setText("到期日：" + userTime);
		}
		
		String descp = coupon.getDescp();
		if(!"".equals(descp)){
			contentText.setText(descp);
		}
	}
	
	/**
	 * Only the four detail fields are recoloured; the description keeps its layout colour in both
	 * states.
	 */
	public void setTextColorWhile() {
		insureNameText.setTextColor(Color.WHITE);
		serialNoText.setTextColor(Color.WHITE);
		autoCodeText.setTextColor(Color.WHITE);
		useTiemText.setTextColor(Color.WHITE);
	}

	 // 设置灰色
	public void setTextColorGray() {
		insureNameText.setTextColor(Color.GRAY);
		serialNoText.setTextColor(Color.GRAY);
		autoCodeText.setTextColor(Color.GRAY);
		useTiemText.setTextColor(Color.GRAY);
	}
}
