/*
 * Shows a popup for a pushed record or medal message passed in the "message" extra, and plays the
 * notification sound for about two seconds. getInit wires the close and detail buttons, then fills
 * the text and picture through getImageId, which also sets type. The detail button reads type to
 * open MyMedalActivity for medal codes and MyRecordActivity otherwise. The sound plays on a
 * background thread using the player returned by ring.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.PushMessage;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

import java.io.IOException;

public class DriverTipsActivity extends BaseActivity {

	private ImageView itemImg;
	private TextView itemNameTv;
	private TextView remindTv;
	/**
	 * 1 for MEDAL_ codes and 0 for RECORD_ codes. It stays 0 for an unknown code or a missing
	 * message, so the detail button then opens MyRecordActivity.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Remove title bar
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.tips_layout);
		
		getInit();
	}
	
	private void getInit(){
		itemImg = (ImageView) findViewById(R.id.driver_tips_detail_img);
		itemNameTv = (TextView) findViewById(R.id.driver_tips_detail_name_tv);
		remindTv = (TextView) findViewById(R.id.driver_tips_detail_content_tv);
		Button colseGuardBtn = (Button) findViewById(R.id.driver_tips_cancel_btn);
		colseGuardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button detailBtn = (Button) findViewById(R.id.driver_tips_detail_btn);
		detailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent responseIntent = new Intent();
				// Passes isPush to the target screen; FLAG_ACTIVITY_NEW_TASK is added before the
				// target class is chosen.
				responseIntent.putExtra("isPush", true);
		        responseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        // type has already been set by getImageId during getInit, before any click can
		        // happen.
		        if(type == 1){
		        	responseIntent.setClass(DriverTipsActivity.this, MyMedalActivity.class);
		        }else{
		        	responseIntent.setClass(DriverTipsActivity.this, MyRecordActivity.class);
		        }
		        startActivity(responseIntent);
                finish();
			}
		});
		
        PushMessage message = (PushMessage) getIntent().getSerializableExtra("message");
        // With a null message or empty content, the views keep their layout defaults and
        // getImageId is never called, so type stays 0.
        if (message != null && !"".equals(message.getContent())) {
            String itemCode = message.getItemCode();
            
            remindTv.setText(message.getContent());
            int imageId = getImageId(itemCode);
            // Unknown codes give 0, which leaves the layout's image in place.
            if (imageId > 0 && StringUtil.isNotEmpty(itemCode)) {
            	itemImg.setBackgroundResource(imageId);
            }
        }
        
        //Play notification sound
        Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// release in finally frees the player even if sleep or stop throws; any
					// exception is dropped silently.
					MediaPlayer player = ring();
					try {
						// The player loops, so this sleep limits playback to about two seconds.
						Thread.sleep(2000);
						player.stop();
					} finally {
						player.release();
					}
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Builds a player for the default notification sound. It prepares the player and starts it
	 * looping only when the notification stream volume is not zero; otherwise the player is
	 * returned without being started.
	 */
	private MediaPlayer ring() throws Exception,IOException {
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		MediaPlayer mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setDataSource(this, alert);
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}
		return mMediaPlayer;
	}
	
	/**
	 * Maps an item code to a drawable and, as a side effect, sets the name label and type. The
	 * four RECORD_ codes share one cup icon and show a label; each MEDAL_ code has its own icon
	 * and hides the label. A null or unknown code returns 0 and changes nothing.
	 */
	private int getImageId(String itemCode) {
        int imageId = 0;
        if ("RECORD_AVERAGE_SPEED".equals(itemCode)) {
        	imageId = R.drawable.icon_driver_cup_big;
        	itemNameTv.setVisibility(View.VISIBLE);
        	itemNameTv.setText("最快平均车速");
        	type = 0;
        } else if ("RECORD_MILEAGE".equals(itemCode)) {
        	imageId = R.drawable.icon_driver_cup_big;
        	itemNameTv.setVisibility(View.VISIBLE);
        	itemNameTv.setText("最远行驶距离");
        	type = 0;
        } else if ("RECORD_IDLE".equals(itemCode)) {
        	imageId = R.drawable.icon_driver_cup_big;
        	itemNameTv.setVisibility(View.VISIBLE);
        	itemNameTv.setText("最少原地怠速");
        	type = 0;
        } else if ("RECORD_SINGLE_DRIVE_TIME".equals(itemCode)) {
        	imageId = R.drawable.icon_driver_cup_big;
        	itemNameTv.setVisibility(View.VISIBLE);
        	itemNameTv.setText("最长行车时间");
        	type = 0;
        } else if ("MEDAL_START_CAR".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_2_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        } else if ("MEDAL_IDLE".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_1_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        } else if ("MEDAL_SLOWLY_ACCELERATE".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_6_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        } else if ("MEDAL_SLOWLY_BREAK".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_5_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        }else if ("MEDAL_DRIVING_ACE".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_4_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        }else if ("MEDAL_DRIVING_KING".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_3_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        }else if ("MEDAL_I_AM_RIDER".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_8_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        }else if ("MEDAL_FOUR_WEEK_NO_VIOLATION".equals(itemCode)) {
        	imageId = R.drawable.icon_mymedal_7_big;
        	itemNameTv.setVisibility(View.GONE);
        	type = 1;
        } 
        return imageId;
    }
}
