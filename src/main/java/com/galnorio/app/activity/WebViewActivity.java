/*
 * Shows a payment page inside a WebView, loading the address passed in the "url" intent extra with
 * JavaScript enabled. The views found in initView are used later by setListener and processLogic,
 * so lookup must happen first. Back returns to PayManageActivity, and leaving the screen records
 * the stay time.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

/**
 * webview支付页面
 */
public class WebViewActivity extends BaseActivity{

	RelativeLayout back;

	WebView webview;

	TextView tv_tip;
	
	Bundle bundle;
	
	String url;
	
	@Override
	protected void setContentView() {
			setContentView(R.layout.activity_webview);
	}

	@Override
	protected void initView() {
		back=(RelativeLayout) findViewById(R.id.back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		webview=(WebView) findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		 tv_tip.setText("支付");
		 bundle=getIntent().getExtras();
		 url=bundle.getString("url");
		 webview.getSettings().setJavaScriptEnabled(true);
		 webview.loadUrl(url);
		 // The client is attached after loadUrl, so links tapped later go through
		 // HelloWebViewClient and stay in this WebView.
		 webview.setWebViewClient(new HelloWebViewClient ());
	 
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			// Back opens PayManageActivity and then finishes this screen, so the payment page does
			// not remain on the back stack.
			startNextActivity(PayManageActivity.class);
			finish();
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stores the stay time for this page under the key "stop_27", using the timing fields kept
		// by BaseActivity.
		MaiDian.saveUserData("stop_27", time_start, time_stay_cur_page);
	}
	
	
	
	private class HelloWebViewClient extends WebViewClient {      
		@Override      
		public boolean shouldOverrideUrlLoading(WebView view, String url) {         
			// Returning true tells the WebView the host handled the link; reloading it here keeps
			// navigation inside this view.
			view.loadUrl(url);  
			return true;    
			} 
	}

	

}
