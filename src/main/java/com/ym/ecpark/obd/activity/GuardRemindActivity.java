/*
 * Shows a pushed guard alert as a dialog-style screen with the message text, and plays the default
 * notification sound for about two seconds on a worker thread. The single button sets the
 * application's refresh flag and closes the screen. Before closing, it opens the main screen
 * unless the activity manager reports that the message tag is already handled.
 */
package com.ym.ecpark.obd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.OperateLogUtils;
import com.ym.ecpark.model.PushMessage;
import com.ym.ecpark.obd.EcparkApplication;
import com.ym.ecpark.obd.base.ActivityManager;
import com.ym.ecpark.shuyu.obd.R;

import java.io.IOException;

/**
 * 守卫警报消息
 */
public class GuardRemindActivity extends Activity {
	
	private Button colseGuardBtn;
	private TextView remindTv;
	/**
	 * Tag of the pushed message, passed to ActivityManager.isToActivity. It stays null when no
	 * message arrived or its content was empty.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog_one_btn);
		
		getInit();
	}
	
	private void getInit() {
		colseGuardBtn = (Button)findViewById(R.id.alert_dialog_btn);
		colseGuardBtn.setText("领取");
		
		colseGuardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EcparkApplication.isRefresh = true;
				ActivityManager am = ActivityManager.getInstance();
				int acCount = am.activityCounts();
				if(!ActivityManager.getInstance().isToActivity(type)) {
					Intent intent = new Intent();
					// With fewer than two tracked activities, the main screen is started with the
					// isPush extra set.
					if(acCount < 2) {
						intent.putExtra("isPush", true);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(GuardRemindActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
				//操作日志
				OperateLogUtils.writeRecord(GuardRemindActivity.this, "XC005");
			}
		});
		
		remindTv = (TextView) findViewById(R.id.alert_dialog_title_tv);
		PushMessage pushMessage = (PushMessage) getIntent().getSerializableExtra("message");
		// A null message or empty content leaves the layout's default title text in place and type
		// left null.
		if(pushMessage != null && !"".equals(pushMessage.getContent())) {
			type = pushMessage.getTag();
			remindTv.setText(pushMessage.getContent());
		}
		//声音提醒
		new Thread(new Runnable() {
			@Override
			public void run() {
				MediaPlayer player = null;
				try {
					//声音提醒
					int sleepTime = 2000;
					player = ring();
					Thread.sleep(sleepTime);
					player.stop();
				} catch (Exception e) {
				} finally {
					if (player != null) {
						player.release();
					}
				}
			}
		}).start();
	}
	
	//警报消息提醒
	private MediaPlayer ring() throws Exception, IOException {
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setDataSource(GuardRemindActivity.this, alert);
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    // At zero notification volume the player is returned without being prepared or started, so
	    // nothing plays.
	    if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
	        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
	        mMediaPlayer.setLooping(true);
	        mMediaPlayer.prepare();
	        mMediaPlayer.start();
	    }
		return mMediaPlayer;
	}
}
