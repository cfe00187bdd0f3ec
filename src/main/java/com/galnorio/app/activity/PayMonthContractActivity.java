/*
 * Shows the monthly-payment contract for the stored record id in a WebView and lets the tenant
 * sign it only after ticking both consent boxes. The two checkbox listeners keep the agree and
 * householder flags in step with the boxes. When the contract image is tapped, onClick reads those
 * flags to choose between a reminder toast and the getContract request. The server's reply arrives
 * in onFinish, which opens the finished-contract screen on success and passes on the score
 * received through the intent. tv_tip must already be assigned by initView before onResume sets
 * the title.
 */
package com.galnorio.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * @description:  月付合同
 */
public class PayMonthContractActivity extends BaseActivity {
	
	private TextView tv_electron;
	private WebView webView;
	private ImageView iv_back,iv_contract;
	private TextView tv_tip;
	/**
	 * Mirror the two checkboxes; both start false, so signing is blocked until the user ticks each
	 * box.
	 */
	private boolean agree,householder;
	private CheckBox cb_agree,cb_householder;
	private Context context;
	private Button bt_score;
	/**
	 * Score text from the launching intent, forwarded unchanged to the finished screen so both
	 * show the same figure.
	 */
	private String score;
	
	@Override
	protected void setContentView() {
		// 设置视图
		 context = this;
		setContentView(R.layout.activity_signed_contract);
		MyApplication.getInstance().addActivity(this);
	}
	
	protected void onResume() {
		super.onResume();
		tv_tip.setText("月付合同");
	};
	
	@Override
	protected void initView() {
		// 获取控件
		bt_score = (Button) findViewById(R.id.bt_score);
		// A missing extra yields null, which the concatenation below shows as the text null.
		score = getIntent().getStringExtra("score");
		bt_score.setText("目前共获得"+score+"分");
		// Users whose stored role is "2" get the button hidden, but INVISIBLE keeps its slot in
		// the layout.
		if ("2".equals(MyApplication.getInstance().getStrValue("role"))) {
			bt_score.setVisibility(View.INVISIBLE);
		}
		
		tv_electron = (TextView) findViewById(R.id.tv_electron);
		webView = (WebView) findViewById(R.id.wv_contract);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_contract = (ImageView) findViewById(R.id.iv_contract);
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);
		cb_householder = (CheckBox) findViewById(R.id.cb_householder);
	}
	
	@Override
	protected void setListener() {
		// 注册监听器  设置监听
		iv_back.setOnClickListener(this);
		iv_contract.setOnClickListener(this);
		
		
		iv_back.setOnClickListener(this);
		iv_contract.setOnClickListener(this);
		tv_electron.setOnClickListener(this);
		// Flags update on every toggle, so unticking a box after ticking it blocks signing again.
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 		agree = isChecked;
			}
		});
		cb_householder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				householder = isChecked;
			}
		});
	}

	@Override
	protected void processLogic() {
		// 处理相关逻辑代码
		loadWebView("http://www.housingapp.example/public/contract.php?action=monthlyContract&id="+MyApplication.getInstance().getStrValue("recordid"));
	}

	@Override
	public void onClick(View v) {
		// 处理视图单击逻辑
		switch (v.getId()) {
		case R.id.tv_electron:
			t("电子约定签名书");
			// Opens the electronic signature agreement in a separate ContractWebView screen,
			// passing its address through the url extra.
			Intent intent = new Intent(this.getApplicationContext(),
					ContractWebView.class);
			intent.putExtra("url", "http://www.housingapp.example/public/contract.php?action=bookContract");
			startActivity(intent);
			break;
		case R.id.iv_contract:
			//月付合同
			if (agree == false || householder == false) {
					T.showShort(context, "请阅读并同意签署月付合同，和电子签名约定书");
			}else {
				// The reply comes back through onFinish below; the returned request is kept in the
				// inherited request field.
				request = HttpFactory.getContract(context, this, "rentedContract","loan");
			}
			
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	 @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String url) {
		 // JavaScript, DOM storage and database storage are on so the contract page's scripts can
		 // run; wide viewport with overview mode fits the page width to the screen, and zoom
		 // controls let the user enlarge the text.
		 WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setSupportZoom(true);
	        webSettings.setDatabaseEnabled(true);
	        webSettings.setDomStorageEnabled(true);
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setUseWideViewPort(true);
	        
	        
	        webView.loadUrl(url);
	    }
	
	
	
	// 处理响应回来的数据
		@Override
		public void onFinish(boolean success, String respond, String threadName) {
			super.onFinish(success, respond, threadName);
			
			// Moves on only when the server signed the loan contract (msg "success"); a refusal
			// shows the server's msg instead.
			String msg = "";
			try {
				// A body that is not JSON leaves msg empty, so the method returns without any
				// toast.
				msg = new JSONObject(respond).optString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!"success".equals(msg)) {
				if (!TextUtils.isEmpty(msg)) {
					T.showShort(context, msg);
				}
				return;
			}
			 Intent intent = new Intent(context, PayMonthContractFinishedActivity.class);
			 // The score is forwarded so the next screen can show the same total.
			 intent.putExtra("score", score);
			 startActivity(intent);
		}
	
}
