/*
 * Lets the user send a payment to a landlord through a server request and then opens the returned
 * page. processLogic asks HttpFactory for the landlord's details. onFinish keeps them in
 * landloreInfoBean when the reply is tagged "queryLandInfo" and its msg is "success". The confirm
 * button is refused until that bean exists. It then works out a fee from the typed amount and
 * sends both with the bean, and the first data entry of the "transforelandlored" reply goes to
 * WebViewActivity as the "url" extra.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.bean.LandloreInfoBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账给三方
 */
public class TransforLandlordActivity extends BaseActivity {

	private ImageView iv_confirm_paymoney, iv_back;
	private EditText et_confirmpay_pay_amount;
	private TextView tv_tip;
	/**
	 * Null until a successful queryLandInfo reply. onClick refuses to pay while it is null.
	 */
	private LandloreInfoBean landloreInfoBean;
	/**
	 * Fee in the same unit as foregift, that is, the typed amount times 100.
	 */
	private int factorge;

	@Override
	protected void setContentView() {
		setContentView(R.layout.trans_landlord_activity);
	}

	@Override
	protected void initView() {
		et_confirmpay_pay_amount = (EditText) findViewById(R.id.et_confirmpay_pay_amount);
		iv_confirm_paymoney = (ImageView) findViewById(R.id.iv_confirm_paymoney);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	protected void setListener() {
		iv_confirm_paymoney.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tv_tip.setText("给房东转账");
		// 获得三方信息
		HttpFactory.queryLandInfo(TransforLandlordActivity.this,
				TransforLandlordActivity.this).setDebug(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_confirm_paymoney:
			if (landloreInfoBean == null) {
				T.showShort(getApplicationContext(), "未获取到房东信息！");
				break;
			}
			String foregift_money = et_confirmpay_pay_amount.getText()
					.toString().trim();
			if (!TextUtils.isEmpty(foregift_money)) {
				// The typed text must be a whole number: parseInt throws NumberFormatException for
				// text like "12.5". Values above 21474836 overflow int when multiplied by 100.
				int foregift = Integer.parseInt(foregift_money) * 100;
				// Example: typing 2000 gives 200000, under the limit, so the fee is 3000 and the
				// total 203000. Typing 5000 gives 500000, so the fee is 5000 and the total 505000.
				if (foregift < 300000) {
					factorge = 3000;
				} else {
					factorge = foregift / 100;
				}
				final int total_amount = factorge + foregift;

				// 转账
				request = HttpFactory.TRNSFORLANDLORD(TransforLandlordActivity.this,
						TransforLandlordActivity.this, foregift, factorge,
						total_amount, landloreInfoBean, "transforelandlored");
				request.setDebug(isDebug);
			} else {
				T.showShort(getApplicationContext(), "请输入转账金额！");
			}

			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Replies are routed by thread name. A msg other than "success" leaves the bean null, and
		// missing keys throw JSONException, which is caught and printed.
		if ("queryLandInfo".equals(threadName)) {
			JSONObject jo;
			try {
				jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				String data = jo.getString("data");
				if ("success".equals(msg)) {
					landloreInfoBean = JSON.parseObject(data,
							LandloreInfoBean.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("transforelandlored".equals(threadName)) {
			JSONObject jo;
			try {
				jo = new JSONObject(respond);
				// data must be a JSON array. Its first element is passed as the "url" extra, and
				// an empty array opens nothing.
				if (jo.getJSONArray("data").length() > 0) {
					Bundle b = new Bundle();
					Log.e("url", jo.getJSONArray("data").getString(0));
					b.putString("url", jo.getJSONArray("data").getString(0));
					Intent intent = new Intent();
					intent.setClass(TransforLandlordActivity.this, WebViewActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}

				Log.e("aa--", jo.getString("data") + "aa");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
