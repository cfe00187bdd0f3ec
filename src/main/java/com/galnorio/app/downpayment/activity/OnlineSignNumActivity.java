/*
 * Opens the signing page whose address arrives in the "url" extra, inside a WebView with
 * JavaScript, DOM storage and zoom enabled. The back icon launches the contract manager with a
 * marker extra instead of finishing this screen.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * 签字文书
 */
public class OnlineSignNumActivity extends BaseActivity {

	private WebView wv_online_sign;
	private ImageView iv_back;
    private TextView tv_tip;

	@Override
	protected void setContentView() {
		setContentView(R.layout.online_sign_activity);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView)findViewById(R.id.iv_back);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		wv_online_sign = (WebView) findViewById(R.id.wv_online_sign);
		Intent intent = getIntent();
		// No null check here; the extra is passed straight to `loadUrl`.
		String url = intent.getStringExtra("url");
		loadWebView(url);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		tv_tip.setText("签字");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			// Starts a new contract-manager screen carrying the key "HouseContractFragment", whose
			// value repeats the key. This screen is left on the back stack.
			Intent intent=new Intent(OnlineSignNumActivity.this,ContractManagerActivity.class);
			intent.putExtra("HouseContractFragment", "HouseContractFragment");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void loadWebView(String url) {
		WebSettings webSettings = wv_online_sign.getSettings();
		// 启用支持javascript
		webSettings.setJavaScriptEnabled(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Together with the wide viewport set below, this scales the page to fit the screen width
		// at first load.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		wv_online_sign.loadUrl(url);
	}

}
