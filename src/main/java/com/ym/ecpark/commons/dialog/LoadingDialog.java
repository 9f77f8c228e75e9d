/*
 * Builds a loading dialog from an inflated layout, shows it at once, and returns it so the caller
 * can later pass it to dismissDialog. The dialog has an optional message and an animated image.
 * Any exception while building it is printed and gives a null result, so callers must handle null.
 * dismissDialog also accepts null and swallows errors.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.shuyu.obd.R;

public class LoadingDialog {

	public static Dialog createDialog(Context context, String message) {
		Dialog loadingDialog = null;
		try {
			if (context == null) {
				return loadingDialog;
			}

			// The context is cast to Activity so that a finishing screen can be detected and
			// skipped. A context that is not an Activity throws here, and the catch turns that
			// into a null result.
			Activity activity = (Activity) context;
			if (activity.isFinishing()) {
				return null;
			}

			loadingDialog = new Dialog(context, R.style.loading_dialog);
			View view = LayoutInflater.from(context).inflate(
					R.layout.loading_dialog, null);
			TextView dialog_meg_tv = (TextView) view
					.findViewById(R.id.loading_dialog_tv);
			// When the message fails the non-empty check, the text view is set to GONE so it takes
			// no space and only the image shows.
			if (StringUtil.isNotEmpty(message)) {
				dialog_meg_tv.setText(message);
			} else {
				dialog_meg_tv.setVisibility(View.GONE);
			}

			WindowManager.LayoutParams mWindowManager = loadingDialog.getWindow()
					.getAttributes();
			
			ImageView loadingImg = (ImageView)view.findViewById(R.id.loading_dialog_img);
			AnimationSet alphaAnimation = (AnimationSet) AnimationUtils.loadAnimation(context,
					R.anim.loading_dailog);
			Interpolator interpolator = new LinearInterpolator();
			alphaAnimation.setInterpolator(interpolator);
			loadingImg.startAnimation(alphaAnimation);
			
			// An alpha of 0.8 makes the whole dialog window 80% opaque. The attributes take effect
			// only once they are written back with setAttributes.
			mWindowManager.alpha = 0.8f;
			loadingDialog.getWindow().setAttributes(mWindowManager);
			loadingDialog.setContentView(view);
			loadingDialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
			loadingDialog = null;
		}
		return loadingDialog;
	}
	
	public static void dismissDialog(Dialog loadingDialog){
		try {
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
