/*
 * Signature screen: titled "签字", with a WebView configured like the other contract screens and a
 * back button that finishes the activity. processLogic passes a URL string to loadWebView, which
 * sets JavaScript, storage, zoom and width-fitting options before loading it. onClick forwards the
 * click to BaseActivity before handling the back button.
 */
package com.galnorio.app.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * 签名
 */
public class ContractSignActivity extends BaseActivity {
	private ImageView iv_back;//返回
	private WebView wv_contractsign;
	private TextView tv_sign;//签名
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_contractsign);
	}

	@Override
	protected void initView() {
		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("签字");
		iv_back = (ImageView)findViewById(R.id.iv_back);
		wv_contractsign=(WebView)findViewById(R.id.wv_contractsign);
		
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		String url="";
		loadWebView(url);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this switch handles the back button.
		super.onClick(v);
		switch(v.getId()){
		case R.id.iv_back://返回
			finish();
			break;
		}
	}

	private void loadWebView(String url) {
		WebSettings webSettings=wv_contractsign.getSettings();
		webSettings.setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);

		webSettings.setDomStorageEnabled(true);//开启localstorage
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);//显示放大缩小
		webSettings.setUseWideViewPort(true);
		wv_contractsign.loadUrl(url);
	}
}
