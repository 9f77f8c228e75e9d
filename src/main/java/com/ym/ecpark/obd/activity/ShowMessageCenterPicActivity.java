/*
 * Full-screen view of one message picture. A default drawable is shown at once, while a background
 * task fetches the image at the intent's "url" extra into the message image directory. The
 * returned bitmap replaces the default when one comes back, and the button closes the screen.
 */
package com.ym.ecpark.obd.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.ym.ecpark.commons.constants.Constants;
import com.ym.ecpark.commons.utils.LoadingImgUtil;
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
		// 图片下载完成前（或下载不到时）显示默认图片
		picIv.setImageResource(R.drawable.back_pic2);
		// getStringExtra returns null when the extra is absent, and the value is passed to the
		// task as it is.
		new LoadPicTask().execute(getIntent().getStringExtra("url"));
	}

	/**
	 * 下载消息的图片（同时缓存到SD卡）
	 * 
	 */
	private class LoadPicTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			return LoadingImgUtil.getImageForNet(params[0], Constants.MESSAGE_IMG_DIR);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null bitmap leaves the default drawable in place.
			if (result != null) {
				picIv.setImageBitmap(result);
			}
		}
	}
}
