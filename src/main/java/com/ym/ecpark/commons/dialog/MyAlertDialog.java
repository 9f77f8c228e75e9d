/*
 * Four factory methods each build a dialog in the alert style from their own layout, wire its
 * buttons, show it, record it in the shared static field and return it. Every click handler
 * captures its own dialog in a final local, so it still dismisses the right dialog after a newer
 * call has replaced the field. The field is cleared only when it still points at the dismissed
 * dialog. The dial variant and the two-button variant share one layout and differ only in what the
 * left button launches.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ym.ecpark.shuyu.obd.R;

public class MyAlertDialog {

	/**
	 * Holds only the most recently created dialog. Every create method overwrites it, and each
	 * button handler dismisses its own dialog, then clears this field if it still holds that dialog.
	 */
	public static Dialog dialog;

	/** 初始化dialog */
	public static Dialog createDialog(Context context) {
		// The chained assignment puts the new dialog both in the shared field and in a final local
		// that the click listener can capture.
		final Dialog current = dialog = new Dialog(context, R.style.alert_dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog, null);
		TextView dialog_meg_tv = (TextView) view
				.findViewById(R.id.alert_dialog_meg_tv);
		Button dialog_left_btn = (Button) view
				.findViewById(R.id.alert_dialog_left_btn);
		Button dialog_right_btn = (Button) view
				.findViewById(R.id.alert_dialog_right_btn);

		// In this variant only the left button gets a listener, and no text is set, so the message
		// is whatever the alert_dialog layout holds.
		dialog_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				current.dismiss();
				// The check compares by identity: if another create call has since replaced the
				// field, that newer dialog must stay referenced.
				if (dialog == current) dialog = null;
			}
		});

		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}
	
	public static Dialog createDialogWithOneBtn(Context context,String title){
		final Dialog current = dialog = new Dialog(context, R.style.alert_dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_one_btn, null);
		TextView dialog_title_tv = (TextView) view
				.findViewById(R.id.alert_dialog_title_tv);
		Button dialog_btn = (Button) view
				.findViewById(R.id.alert_dialog_btn);
		// The one-button layout shows a title instead of a message, and its only button just
		// dismisses the dialog.
		dialog_title_tv.setText(title);
		
		dialog_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				current.dismiss();
				if (dialog == current) dialog = null;
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * The left button is labelled with btnName and starts the given Activity class through an
	 * explicit Intent on the caller's context, then dismisses. The right button only dismisses.
	 */
	public static Dialog createDialogWithTwoBtn(final Context context,
			String message, String btnName,
			final Class<? extends Activity> classic) {
		final Dialog current = dialog = new Dialog(context, R.style.alert_dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_two_btn, null);
		TextView dialog_meg_tv = (TextView) view
				.findViewById(R.id.alert_dialog_msg_tv);
		Button dialog_left_btn = (Button) view
				.findViewById(R.id.alert_dialog_left_btn);
		Button dialog_right_btn = (Button) view
				.findViewById(R.id.alert_dialog_right_btn);

		dialog_meg_tv.setText(message);
		dialog_left_btn.setText(btnName);
		dialog_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, classic);
				context.startActivity(intent);

				current.dismiss();
				if (dialog == current) dialog = null;
			}
		});
		
		dialog_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				current.dismiss();
				if (dialog == current) dialog = null;
			}
		});
		
		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	/**
	 * The left button opens the dialer with the number filled in but not called, for example
	 * telNum "12345" becomes the URI tel:12345. The right button only dismisses.
	 */
	public static Dialog createDialogWithTel(final Context context,
			String message, String btnName, final String telNum) {
		final Dialog current = dialog = new Dialog(context, R.style.alert_dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog_two_btn, null);
		TextView dialog_meg_tv = (TextView) view
				.findViewById(R.id.alert_dialog_msg_tv);
		Button dialog_left_btn = (Button) view
				.findViewById(R.id.alert_dialog_left_btn);
		Button dialog_right_btn = (Button) view
				.findViewById(R.id.alert_dialog_right_btn);

		dialog_meg_tv.setText(message);
		dialog_left_btn.setText(btnName);
		dialog_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:" + telNum));
				context.startActivity(intent);
				current.dismiss();
				if (dialog == current) dialog = null;
			}
		});

		dialog_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				current.dismiss();
				if (dialog == current) dialog = null;
			}
		});

		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

}
