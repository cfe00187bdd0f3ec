/*
 * Runs the Alipay screen's flow for a bank card: it reuses the Alipay layout, relabels the account
 * field for a card number and loads the saved record with type "2". While the user types, a text
 * watcher asks the server which bank the number belongs to and keeps the bank name and logo URL.
 * These are submitted with the card number, name and ID. All three replies arrive in onFinish and
 * are told apart by tag. The update reuses the "withDrawMoneyAccount" tag, so its reply is handled
 * the same way as on the Alipay screen.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddtoBankCardActivity extends BaseActivity {
	private EditText et_wthdraw_money, et_withdraw_name, et_withdraw_idcard;
	private ImageView iv_back, iv_withdraw_sure;
	private TextView tv_tip;
	/**
	 * bankname and logourl are first set from the saved record, then overwritten by each bank
	 * lookup reply, so a submit sends whichever arrived last.
	 */
	private String account, account_id, activate_id, bankname, logourl;
	/**
	 * First ten characters of the number last looked up or loaded; null at start, so the first
	 * entry of ten or more characters always triggers a lookup.
	 */
	private String lastLookupPrefix;
	private Context context;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_add_to_alipay);
	}

	@Override
	protected void initView() {
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("添加银行卡");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_wthdraw_money = (EditText) findViewById(R.id.et_wthdraw_money);
		iv_withdraw_sure = (ImageView) findViewById(R.id.iv_withdraw_sure);
		et_withdraw_name = (EditText) findViewById(R.id.et_withdraw_name);
		et_withdraw_idcard = (EditText) findViewById(R.id.et_withdraw_idcard);
		et_wthdraw_money.setHint("请输入储蓄卡账号");
		// Gives a dial-pad keyboard for entering the card number.
		et_wthdraw_money.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_withdraw_sure.setOnClickListener(this);
		et_wthdraw_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String account = et_wthdraw_money.getText().toString();
				// The bank lookup fires whenever the text has at least 10 characters and its first
				// 10 characters differ from those of the last lookup. Typing a 16-digit card sends
				// one lookup, at the tenth digit. Pasting a whole number sends one as well. A
				// programmatic setText also passes through this watcher.
				if (account.length() >= 10 && !account.substring(0, 10).equals(lastLookupPrefix)) {
					// Only the prefix is compared, so editing digits after the tenth keeps the
					// earlier bank, and deleting back below ten then retyping the same ten digits
					// sends no new lookup.
					lastLookupPrefix = account.substring(0, 10);
					request = HttpFactory.withDrawMoneyBank(context, AddtoBankCardActivity.this, "withDrawMoneyBank", account);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		//获取提现的银行卡
		HttpFactory.withDrawMoneyInfo(this, this, "withDrawMoneyInfo", "2");
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_withdraw_sure:
				String user = et_wthdraw_money.getText().toString();
				String name = et_withdraw_name.getText().toString();
				String idcard = et_withdraw_idcard.getText().toString();
				if (TextUtils.isEmpty(user)) {
					t("请输入银行卡号");
				} else if (TextUtils.isEmpty(name)) {
					t("请输入姓名");
				} else if (TextUtils.isEmpty(idcard)) {
					t("请输入身份证号");
				} else {
					//提交修改的银行卡账号
					HttpFactory.withDrawMoneyBankAccount(this, this, "withDrawMoneyAccount", activate_id, account_id, name, idcard, user, bankname, logourl);
				}
				break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if ("withDrawMoneyInfo".equals(threadName)) {
			Log.i("TAG", "respond--=-=--=" + respond);
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				// Fills fields under the same rules as the Alipay screen, and also keeps the saved
				// bank name and logo URL for a later submit.
				if ("success".equals(msg)) {
					JSONObject data = jo.getJSONObject("data");
					account = data.getString("account");
					bankname = data.getString("bankname");
					logourl = data.getString("logourl");
					account_id = data.getString("account_id");
					activate_id = data.getString("activate_id");
					String identity = data.getString("identity");
					String uname = data.getString("uname");
					if (!TextUtils.isEmpty(account)) {
						// The saved record already holds this card's bank, so showing it asks for no
						// lookup.
						lastLookupPrefix = account.length() >= 10 ? account.substring(0, 10) : null;
						// setText runs the watcher at once; because the prefix was stored just
						// before, the watcher sees an equal prefix and skips the lookup. A saved
						// number shorter than ten characters would not reach the lookup either
						// way.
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
				if ("ok".equals(isok)) {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("withDrawMoneyBank".equals(threadName)) {
			Log.i("TAG", "respond-====-----====-" + respond);
			try {
				JSONObject jo = new JSONObject(respond);
				JSONObject data = jo.getJSONObject("data");
				JSONArray bankinfos = data.getJSONArray("bankinfo");
				// Each entry overwrites the previous one, so with several entries the last wins;
				// an empty array leaves the earlier bank name and logo in place.
				for (int i = 0; i < bankinfos.length(); i++) {
					JSONObject bankinfo = bankinfos.getJSONObject(i);
					bankname = bankinfo.getString("bankname");
					logourl = bankinfo.getString("logourl");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
