package com.galnorio.app.activity;

import android.view.View;
import android.webkit.WebView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/** An agreement page: the "url" it is given (the agreements ship as assets). Back finishes. */
public class ProtocolWebViewActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_protocol_webview);
	}

	@Override
	protected void initView() {
		initTop("服务协议");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		((WebView) findViewById(R.id.wv_protocol)).loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}
}
