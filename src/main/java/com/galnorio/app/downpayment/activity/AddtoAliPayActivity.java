/*
 * Loads the saved Alipay withdrawal record when the screen starts, fills the account, name and
 * ID-card fields from it, and on confirm submits the edited values. Both server calls report back
 * through onFinish, which tells them apart by the tag string passed with each request. The type
 * argument "1" selects the Alipay record. account_id and activate_id come only from the info reply
 * and go back unchanged with the update, so they stay null until that reply has arrived.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class AddtoAliPayActivity extends BaseActivity {
	private EditText et_wthdraw_money, et_withdraw_name, et_withdraw_idcard;
	private ImageView iv_back, iv_pay_icon, iv_withdraw_sure;
	private TextView tv_tip;
	/**
	 * Set from the info reply; account_id and activate_id are never edited here and are only
	 * passed back with the update request.
	 */
	private String account, account_id, activate_id;
	private Context context;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_add_to_alipay);
	}

	@Override
	protected void initView() {
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("添加支付宝");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_pay_icon = (ImageView) findViewById(R.id.iv_pay_icon);
		iv_pay_icon.setImageResource(R.drawable.alipay_icon);
		et_wthdraw_money = (EditText) findViewById(R.id.et_wthdraw_money);
		iv_withdraw_sure = (ImageView) findViewById(R.id.iv_withdraw_sure);
		et_withdraw_name = (EditText) findViewById(R.id.et_withdraw_name);
		et_withdraw_idcard = (EditText) findViewById(R.id.et_withdraw_idcard);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_withdraw_sure.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		//获取支付宝信息
		HttpFactory.withDrawMoneyInfo(this, this, "withDrawMoneyInfo", "1");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_withdraw_sure:
				// et_wthdraw_money holds the Alipay account on this screen, as the empty-field
				// prompt below shows.
				String user = et_wthdraw_money.getText().toString();
				String name = et_withdraw_name.getText().toString();
				String idcard = et_withdraw_idcard.getText().toString();
				// Checks run in field order and stop at the first empty field, so one tap shows at
				// most one prompt.
				if (TextUtils.isEmpty(user)) {
					t("请输入支付宝账号");
				} else if (TextUtils.isEmpty(name)) {
					t("请输入姓名");
				} else if (TextUtils.isEmpty(idcard)) {
					t("请输入身份证号");
				} else {
					//提交修改的支付宝
					HttpFactory.withDrawMoneyAccount(this, this, "withDrawMoneyAccount", activate_id, account_id, name, idcard, user);
				}
				break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// A reply whose msg is not "success" leaves the fields as they are; a malformed body or a
		// missing key throws JSONException, which is only printed.
		if ("withDrawMoneyInfo".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				if ("success".equals(msg)) {
					JSONObject data = jo.getJSONObject("data");
					account = data.getString("account");
					account_id = data.getString("account_id");
					activate_id = data.getString("activate_id");
					String identity = data.getString("identity");
					String uname = data.getString("uname");
					// Empty values are skipped, so a user with no saved record keeps blank fields
					// showing their hints.
					if (!TextUtils.isEmpty(account)) {
						et_wthdraw_money.setText(account);
					}
					if (!TextUtils.isEmpty(identity)) {
						et_withdraw_idcard.setText(identity);
					}
					if (!TextUtils.isEmpty(uname)) {
						et_withdraw_name.setText(uname);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if ("withDrawMoneyAccount".equals(threadName)) {
			Log.i("TAG", "respond-===--=------" + respond);
			try {
				JSONObject jo = new JSONObject(respond);
				JSONObject data = jo.getJSONObject("data");
				String isok = data.getString("isok");
				// Only an "ok" reply closes the screen; any other reply leaves it open with the
				// entered values and shows no message.
				if ("ok".equals(isok)) {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
