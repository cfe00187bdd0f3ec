/*
 * Contract signing screen: it shows the room contract for the stored record id in a WebView and
 * sends the signing request only once both checkboxes are ticked. The checkbox listeners copy
 * their states into agree and householder, which the contract click checks. The score from the
 * launching intent is shown on a button and forwarded to ContractFinishActivity when onFinish sees
 * a success reply. The activity also adds itself to MyApplication's activity list when its layout
 * is set.
 */
package com.galnorio.app.activity;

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

public class SignedContractActivity extends BaseActivity {
	private ImageView iv_contract, iv_back;
	private TextView tv_electron;
	private TextView tv_tip;
	private WebView webView;
	/**
	 * Score string from the launching intent, forwarded unchanged after a successful signing.
	 */
	private String score;
	private Button bt_score;
	private CheckBox cb_agree, cb_householder;
	/**
	 * Mirrors cb_agree through its listener; together with householder it gates the signing
	 * request.
	 */
	private boolean agree;
	private boolean householder;
	private Context context;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_signed_contract);
		// Used later for the toasts, the contract request and the finish intent.
		context = this;
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("租房合同");
	}

	@Override
	protected void initView() {
		score = getIntent().getStringExtra("score");
		bt_score = (Button) findViewById(R.id.bt_score);
		// If the extra is missing, score is null and string concatenation shows the word "null" in
		// the label.
		bt_score.setText("目前共获得" + score + "分");
		String strValue = MyApplication.getInstance().getStrValue("role");
		// Role "2" hides the score but keeps its space; any other value, including a missing one,
		// leaves it visible.
		if ("2".equals(strValue)) {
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
		iv_back.setOnClickListener(this);
		iv_contract.setOnClickListener(this);
		tv_electron.setOnClickListener(this);
		cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				agree = isChecked;
			}
		});
		cb_householder
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						householder = isChecked;
					}
				});

	}

	@Override
	protected void processLogic() {
		// The contract page is chosen by appending the stored record id to the query string.
		loadWebView("http://www.rental.example/public/contract.php?action=roomContract&id="
				+ MyApplication.getInstance().getStrValue("recordid"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_electron:
			// The electronic signature agreement opens in ContractWebView, which receives its
			// address as the "url" extra.
			Intent intent = new Intent(getApplicationContext(),
					ContractWebView.class);
			intent.putExtra("url",
					"http://www.rental.example/public/contract.php?action=bookContract");
			startActivity(intent);
			break;
		case R.id.iv_contract:
			// Both boxes must be ticked, e.g. agree true with householder false shows the reminder
			// toast and sends nothing.
			if (!agree || !householder) {
				T.showShort(context,
						"请阅读并同意签署租房合同，和电子签名约定书");
				return;
			}
			request = HttpFactory.getContract(context, this,
					"rentedContract", "rented");
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void loadWebView(String url) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 开启JavaScript
		webSettings.setSupportZoom(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true); // 支持的数据存储功能
		// Single-column layout reflows the text, while overview mode with a wide viewport scales
		// the page to the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setLoadWithOverviewMode(true); // 整个文本能装入屏幕宽度
		// 增加 zoom 控件
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小

		webView.loadUrl(url);
	}

	@Override
	public void onFinish(boolean isSuccess, String respond, String threadName) {
		super.onFinish(isSuccess, respond, threadName);
		// Opens the finish screen only when the server signed the contract (msg "success"), and
		// passes the score through unchanged; a refusal shows the server's msg instead.
		String msg = "";
		// If respond is not JSON, msg stays empty, so the method returns without any toast.
		try {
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
		Intent intent = new Intent(context, ContractFinishActivity.class);
		intent.putExtra("score", score);
		startActivity(intent);
	}
}
