/*
 * Shows a campaign web page in a WebView under a fixed title, with a back button that closes the
 * screen. initView binds the views and sets the title, setListener wires the back button to this
 * activity's onClick, and processLogic loads the page once the WebView is bound.
 */
package com.galnorio.app.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

public class MovableActivity extends BaseActivity{

	private TextView tv_tip;
	private ImageView iv_back;
	private WebView wv_layout;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_movable);
	}

	@Override
	protected void initView() {
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		wv_layout = (WebView) findViewById(R.id.wv_layout);
		
		tv_tip.setText("砍房租活动");
	}

	@Override
	protected void setListener() {
		// The activity itself is the listener; its onClick calls the BaseActivity version first
		// and then handles the back button.
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		loadWebView("http://www.rental-app.example/cutrent/wx.php");
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.iv_back:
				finish();
				break;
		}
	}
	private void loadWebView(String url){
		// Settings are applied before loadUrl so the first load already runs with JavaScript, DOM
		// storage and database storage enabled.
		WebSettings webSettings = wv_layout.getSettings();
		// 设置是否运行JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Together with overview mode and a wide viewport, this fits the page to the screen width
		// while keeping zoom available.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 // 设置此属性，可任意比例缩放。大视图模式  
        webSettings.setLoadWithOverviewMode(true);  
		webSettings.setBuiltInZoomControls(true);
		//扩大比例的缩放
        webSettings.setUseWideViewPort(true);
		wv_layout.loadUrl(url);
    }
}
