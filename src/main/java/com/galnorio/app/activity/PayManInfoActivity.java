/*
 * Collects the payer's name, ID number and phone, then forwards them with the extras this screen
 * was opened with. On confirm, the three fields must be non-empty and the checkbox checked before
 * goPay runs. goPay adds the payer fields to the bundle field. It then opens PayOrderActivity
 * directly when the stored login flag is "succeed", or PhoneLoginActivity otherwise. A later
 * response tagged "login" is handled in onFinish, which saves the session values and opens
 * PayOrderActivity with the same pending bundle. On open, processLogic fills the fields from
 * stored guest and login values.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManInfoActivity extends BaseActivity{
	RelativeLayout back;
	TextView tv_tip,sum,protocol;
	EditText payman_name,identity_id,phoneno;
	CheckBox xuanze;
	ImageView iv_paymaninfo_makesure;
	@Override
	protected void setContentView() {
		// Registers this screen in the shared Constant.pay_acts list before inflating the layout,
		// as PayMessageActivity also does.
		Constant.pay_acts.add(this);
		setContentView(R.layout.activity_paymaninfo);
	}

	@Override
	protected void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		payman_name = (EditText) findViewById(R.id.payman_name);
		identity_id = (EditText) findViewById(R.id.identity_id);
		phoneno = (EditText) findViewById(R.id.phoneno);
		xuanze = (CheckBox) findViewById(R.id.xuanze);
		iv_paymaninfo_makesure = (ImageView) findViewById(R.id.iv_paymaninfo_makesure);
		protocol = (TextView) findViewById(R.id.protocol);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		iv_paymaninfo_makesure.setOnClickListener(this);
		protocol.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.protocol:
			// Records an analytics event stamped with the current time before opening the bundled
			// asset page.
			MaiDian.saveUserData("service_agreement_2", System.currentTimeMillis());
			Bundle bundle = new Bundle();
			bundle.putString("url", "file:///android_asset/bandprotocol.html");
			startNextActivity(ProtocolWebViewActivity.class,bundle);
			break;
		case R.id.iv_paymaninfo_makesure:
			// Both events are recorded on every confirm tap, including taps that then fail
			// validation.
			MaiDian.saveUserData("name_of_payer", System.currentTimeMillis());
			MaiDian.saveUserData("id", System.currentTimeMillis());
			// Checks run in order: name, then ID, then phone. The first empty field shows its
			// toast and stops the rest. A field holding only spaces passes, since
			// TextUtils.isEmpty only tests length.
			if(TextUtils.isEmpty(payman_name.getText().toString()))
			{
				alertToast("请输入付款人姓名");
			}
			else if(TextUtils.isEmpty(identity_id.getText().toString()))
			{
				alertToast("请输入身份证号");
			}
			else if(TextUtils.isEmpty(phoneno.getText().toString()))
			{
				alertToast("请输入电话号码");
			}
			else
			{
				// Both branches behave the same: the checkbox must be checked before goPay runs,
				// whatever the login flag. Routing by login state happens inside goPay.
				if(!"succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
					if(!xuanze.isChecked()){
						alertToast("请绑定您的银行卡");
					}
					else{
						goPay();
					}
				}
				else{
					if(!xuanze.isChecked()){
						alertToast("请绑定您的银行卡");
					}
					else{
						goPay();
					}
				}
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;	
		}
	}
	
	
	
	
	/**
	 * Holds the extras from the launching Intent, assigned in processLogic. goPay and onFinish add
	 * to it and pass it on, so processLogic must have run before either of them.
	 */
	Bundle bundle;
	private void goPay() {
		// Puts house_id back with its own value, so it keeps whatever the caller sent.
		bundle.putString("house_id", bundle.getString("house_id"));
		Log.e("house_id==", bundle.getString("house_id"));
		bundle.putString("guest_name", payman_name.getText().toString());
		bundle.putString("payername", payman_name.getText().toString());// PayOrderActivity shows the payer from "payername"
		bundle.putString("guest_idcard", identity_id.getText().toString());
		bundle.putString("guest_phone", phoneno.getText().toString());
		// When not logged in, PhoneLoginActivity starts without the bundle. The payer fields stay
		// in this field until onFinish forwards them after a successful "login" response.
		if(!"succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
			Intent intent = new Intent(PayManInfoActivity.this,PhoneLoginActivity.class);
			startActivity(intent);
		}
		else{
			startNextActivity(PayOrderActivity.class,bundle);
		}
	}
	
	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
				// Only responses tagged "login" are handled here; all others only reach
				// BaseActivity's onFinish.
				if ("login".equals(threadName)) {
					JSONObject jo1 = null;
					try {
						jo1 = new JSONObject(respond);
						String member_id = jo1.getJSONObject("data").getString("memberid");
						String token = jo1.getJSONObject("data").getString("token");
						Log.e("memberid", member_id);
						// A non-empty token counts as success. The login flag, method, phone-field
						// text as username, token and member id are saved, then PayOrderActivity
						// opens with the pending bundle.
						if (!TextUtils.isEmpty(token)) {
							MyApplication.getInstance().saveValue("login_flag", "succeed");
							MyApplication.getInstance().saveValue("login_method", "phone");
							MyApplication.getInstance().saveValue("username", phoneno.getText().toString());
							MyApplication.getInstance().saveValue("token", token);
							MyApplication.getInstance().saveValue("member_id", member_id);
							Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
							alertToast("登陆成功");
							startNextActivity(PayOrderActivity.class,bundle);
						} else {
							alertToast("登陆失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// jo1 stays null when the response itself is not valid JSON
						if (jo1 != null) {
							String msg = jo1.optString("msg");
							alertToast(msg);
						}
					}
				}
	}
	

	public int stringToint(String str) {
		// Throws NumberFormatException for empty or non-numeric input.
		return Integer.parseInt(str);
	}
	@Override
	protected void processLogic() {
		tv_tip.setText("付款人信息");
		protocol.setText(Html.fromHtml("绑定我的银行卡<font color='#378ACA'>《服务协议》</font>"));
		bundle = getIntent().getExtras();
		// Phone prefill order: the stored username when logged in, then a non-empty guest_phone
		// overwrites it. For example, username A with guest_phone B leaves B in the field.
		if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
			phoneno.setText(MyApplication.getInstance().getStrValue("username"));
		}
		if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("guest_name"))){
			payman_name.setText(MyApplication.getInstance().getStrValue("guest_name"));
		}
		if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("guest_idcard"))){
			identity_id.setText(MyApplication.getInstance().getStrValue("guest_idcard"));
		}
		if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("guest_phone"))){
			phoneno.setText(MyApplication.getInstance().getStrValue("guest_phone"));
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records "stop_25" with the time_start and time_stay_cur_page values inherited from
		// BaseActivity.
		MaiDian.saveUserData("stop_25", time_start, time_stay_cur_page);
	}
}
