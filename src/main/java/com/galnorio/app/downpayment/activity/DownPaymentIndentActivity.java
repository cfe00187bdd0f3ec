/*
 * initView picks the mode once from whether the paymentRent extra exists, and later steps branch
 * on that flag. processLogic either shows the deposit extra at once or asks the server for the
 * rent amount, and stores the matching order or lease id in id. The pay button sends id with type
 * "rent" or "deposit". onFinish tells the two replies apart by their tags, "rentPaymentInfo" and
 * "pay".
 */
package com.galnorio.app.downpayment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.WebViewActivity;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays a deposit order (extras deposit, number, id; DownPaymentIndentAdapter) or, with the extra paymentRent,
 * the first rent of lease conid (extras number, conid; HouseContractManageAdapter): the server answers the
 * payment page, which opens in WebViewActivity.
 */
public class DownPaymentIndentActivity extends BaseActivity {

	private TextView tv_indent_number, tv_indent_amount;
	private boolean rent;
	private String id;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_down_payment_indent);
	}

	@Override
	protected void initView() {
		// Only the presence of the extra matters: any value, even "", selects rent mode.
		rent = getIntent().getStringExtra("paymentRent") != null;
		initTop(rent ? "支付租金" : "支付定金");
		tv_indent_number = (TextView) findViewById(R.id.tv_indent_number);
		tv_indent_amount = (TextView) findViewById(R.id.tv_indent_amount);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_indent_pay).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tv_indent_number.setText(getIntent().getStringExtra("number"));
		if (rent) {
			// For rent, id holds the lease; for a deposit it holds the order. The type sent on
			// payment tells the server which one it is.
			id = getIntent().getStringExtra("conid");
			HttpFactory.rentPaymentInfo(this, this, MyApplication.getInstance().getStrValue("member_id"),
					MyApplication.getInstance().getStrValue("token"), id, "rentPaymentInfo");
		} else {
			id = getIntent().getStringExtra("id");
			tv_indent_amount.setText(getIntent().getStringExtra("deposit") + "元");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_indent_pay:
			showdialog();
			HttpFactory.downPaymentPay(this, this, MyApplication.getInstance().getStrValue("member_id"),
					MyApplication.getInstance().getStrValue("token"), rent ? "rent" : "deposit", id, "pay");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		try {
			JSONObject jo = new JSONObject(respond);
			// In rent mode the amount label stays empty until this reply arrives, and a reply
			// whose msg is not "success" leaves it empty.
			if ("rentPaymentInfo".equals(threadName) && "success".equals(jo.optString("msg"))) {
				tv_indent_amount.setText(jo.getJSONObject("data").getString("amount") + "元");
			} else if ("pay".equals(threadName)) {
				// The pay reply is checked under the key "sucess", spelled that way, with "1"
				// meaning success; data[0] is the payment page address.
				if ("1".equals(jo.optString("sucess"))) {
					Bundle b = new Bundle();
					b.putString("url", jo.getJSONArray("data").getString(0));
					startNextActivity(WebViewActivity.class, b);
					finish();
				} else {
					alertToast(jo.optString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
