/*
 * Shows the contract template page in a WebView, with a back button that finishes the activity.
 * processLogic passes a fixed template URL to loadWebView. loadWebView enables JavaScript, DOM and
 * database storage and zoom controls, and fits the page to the screen width before loading.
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
 * 合同范本
 */
public class ContractActivity extends BaseActivity {
	private TextView tv_tip;
	private ImageView iv_back;//返回
	private WebView contract_webview;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_contract);
	}

	@Override
	protected void initView() {
		tv_tip= (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("合同范本");
		iv_back = (ImageView)findViewById(R.id.iv_back);
		contract_webview=(WebView)findViewById(R.id.contract_webview);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		String url = "http://www.rental-app.example/public/contract.php?action=fanben";
		loadWebView(url);
	}

	private void loadWebView(String url) {
		WebSettings webSettings=contract_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);//开启数据库存储
		webSettings.setDomStorageEnabled(true);//开启localstorage
		// SINGLE_COLUMN with overview mode and a wide viewport lays the page out to the screen
		// width while still allowing pinch zoom.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);//显示放大缩小
		webSettings.setUseWideViewPort(true);
		contract_webview.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:		
			finish();
			break;
		}
	}
}
