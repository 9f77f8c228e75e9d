/*
 * Collects a car's brand and model, its displacement and its transmission type, and submits them
 * as one feedback string. The transmission can only be picked from a single-choice dialog filled
 * from the transmission_array resource, and the pick is kept in the transmission field. On submit,
 * checkUserInput copies the two text fields into fields and validates all three.
 * SubmitFeedBackModels then sends the joined string with the stored user id, shows a reminder and
 * closes the screen on success.
 */
package com.ym.ecpark.obd.activity.sets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ym.ecpark.commons.dialog.LoadingDialog;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.service.SetUpService;
import com.ym.ecpark.shuyu.obd.R;

public class FeedbackModelsActivity extends BaseActivity {
	
	private String[] transmissionArray;
	
	private EditText brandsAndModelsEt;
	private EditText displacementEt;
	private TextView transmissionTv;
	
	private String brandsAndModels;
	private String displacement;
	/**
	 * Null until the user picks an item in the dialog; checkUserInput reads null as "not chosen
	 * yet".
	 */
	private String transmission;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sets_feedback_models);
        
        Resources res = getResources();
        transmissionArray = res.getStringArray(R.array.transmission_array);
        
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
        String classname = getApplication().getString(R.string.sets_feedback_models_title);
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(classname);
        
        brandsAndModelsEt = (EditText) findViewById(R.id.sets_feedback_models_brands_and_models_et);
        displacementEt = (EditText) findViewById(R.id.sets_feedback_models_displacement_et);
        transmissionTv = (TextView) findViewById(R.id.sets_feedback_models_transmission_tv);
        transmissionTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				chooseTransmissionAlertDialog();
			}
		});
        Button submitBtn = (Button) findViewById(R.id.sets_feedback_models_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
    			if (checkUserInput()) {
            		// The values are joined with "/", so "Sedan X", "1.6" and the chosen item give
            		// "Sedan X/1.6/" plus that item. A slash typed inside either text field is not
            		// escaped, so the joined string then splits into more than three parts.
            		new SubmitFeedBackModels().execute(brandsAndModels+"/"+displacement+"/"+transmission);
    			}
			}
		});
	}
	
	private void chooseTransmissionAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item 0 is shown as checked but nothing is stored until an item is tapped; dismissing the
		// dialog without a tap leaves transmission unchanged, possibly null.
		builder.setSingleChoiceItems(transmissionArray, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// The same index chooses both the shown text and the stored value, so the
						// two always agree.
						transmissionTv.setText(transmissionArray[which]);
						transmission = transmissionArray[which];
					}
				});
		builder.create().show();
	}
	
	/**
	 * Stops at the first failing check. Empty brand and empty displacement each show a toast, and
	 * displacement is accepted as any non-empty text. A missing transmission opens the picker
	 * instead of a message, so the user must tap submit again after picking.
	 */
	private boolean checkUserInput() {
		boolean flag = true;
		brandsAndModels = brandsAndModelsEt.getText().toString();
		displacement = displacementEt.getText().toString();
//		传动方式只能是用户选择，未选择时弹出选择框
		
		if (StringUtil.isEmpty(brandsAndModels)) {
			flag = false;
			String brandsAndModelsIsNull = getApplication().getString(R.string.sets_feedback_models_brands_and_models_check_isnull);
			Toast.makeText(this, brandsAndModelsIsNull, Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(displacement)) {
			flag = false;
			String displacementlsIsNull = getApplication().getString(R.string.sets_feedback_models_displacement_check_isnull);
			Toast.makeText(this, displacementlsIsNull, Toast.LENGTH_SHORT).show();
		} else if (transmission == null) {
			flag = false;
			chooseTransmissionAlertDialog();
		}
		return flag;
	}
	
	/**
	 * The single String parameter is the joined feedback; the user id is read from preferences on
	 * the worker thread.
	 */
	private class SubmitFeedBackModels extends AsyncTask<String, Void, Boolean> {

		private Dialog dialog = null;
		
		@Override
		protected void onPreExecute() {
			String message = getApplication().getString(R.string.comm_alert_request_info);
			dialog = LoadingDialog.createDialog(FeedbackModelsActivity.this, message);
		}
		
		@Override
		protected Boolean doInBackground(String... message) {
			String userId = UserSharedPreferencesBuilder.getInstance().getUserId(FeedbackModelsActivity.this);
			boolean flag = SetUpService.feedBackProblem(userId, message[0], FeedbackModelsActivity.this);
			return flag;
		}
		
        @Override
        protected void onPostExecute(Boolean flag) {
        	LoadingDialog.dismissDialog(this.dialog);
        	// doInBackground boxes a primitive boolean, so flag is never null and unboxing here
        	// cannot throw.
        	if(flag) {
        		String msg = getApplication().getString(R.string.sets_feedback_models_toast);
        		showRemind(FeedbackModelsActivity.this, msg);
        		finish();
        	} else {
        		showWarmRemind(FeedbackModelsActivity.this);
        	}
        }
	}
}
