/*
 * Shows a full-screen reminder picture whose single button closes it; an isSecond intent extra
 * swaps in a second picture.
 */
package com.ym.ecpark.obd.activity.sets;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 主要功能：提醒页面
 * 
 */
public class RemindActivity extends BaseActivity {
	
	private Button submitBtn;
	private ImageView picIv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	  	// This must run before setContentView, because Android rejects window features requested
	  	// after the content is set.
	  	this.requestWindowFeature(Window.FEATURE_NO_TITLE);      //去除标题
	  	
	  	setContentView(R.layout.sets_remind_layout);
	  	
	  	getInit();
	}
	
	/**
	 * 功能描述：初始化界面对象
	 */
	private void getInit() {
		
		submitBtn = (Button) findViewById(R.id.submitBtn);
		
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		picIv = (ImageView) findViewById(R.id.picIv);
		
		// A missing extra defaults to false, which leaves the layout's own image in place.
		boolean isSecond = this.getIntent().getBooleanExtra("isSecond", false);
		
		if(isSecond) {
			picIv.setImageResource(R.drawable.back_pic2);
		}
	}

}
