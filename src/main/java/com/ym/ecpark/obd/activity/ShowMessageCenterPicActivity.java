package com.ym.ecpark.obd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

/**
 * 显示图片ui
 * 
 */
public class ShowMessageCenterPicActivity extends BaseActivity {
	
	private Button okBtn;
	private ImageView picIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_message_center_pic_layout);
		getInit();
	}
	
	private void getInit() {
		okBtn = (Button)findViewById(R.id.submitBtn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		picIv = (ImageView) findViewById(R.id.picIv);
		// Always shows the fixed back_pic2 drawable. Nothing from the intent is read.
		picIv.setImageResource(R.drawable.back_pic2);
	}
}
