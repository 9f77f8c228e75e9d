/*
 * Shows the level description page in a WebView with JavaScript and DOM storage enabled, under a
 * title taken from string resources. The back button closes the screen, and the refresh button
 * reloads the same address.
 */
package com.ym.ecpark.obd.activity.driverevaluating;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ym.ecpark.obd.base.BaseActivity;
import com.ym.ecpark.shuyu.obd.R;

public class EvaluationLevelDescriptionActivity extends BaseActivity {
	
	private Button backBtn;
	private ImageButton refreshBtn;
	private TextView titleTV;
	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		backBtn = (Button)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String titleName = getApplication().getString(R.string.level_description_title);
		titleTV = (TextView)findViewById(R.id.titleTv);
		titleTV.setText(titleName);
		
		refreshBtn = (ImageButton)findViewById(R.id.refreshBtn);
		// The refresh button is made visible here, since nothing else in this screen shows it.
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mWebView is assigned later in onCreate, but clicks can only arrive after
				// onCreate returns, so the field is set by then.
				mWebView.loadUrl("http://m.carhelp.example/level.html");
			}
		});
		
		mWebView = (WebView)findViewById(R.id.webview);
		// Both settings are applied before the first loadUrl, so they are in effect for the first
		// load.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.loadUrl("http://m.carhelp.example/level.html");
	}

}
