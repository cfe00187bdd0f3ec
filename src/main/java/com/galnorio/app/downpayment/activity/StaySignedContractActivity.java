/*
 * Lists contracts waiting to be signed. `processLogic` requests them, `onFinish` parses the
 * "success" reply into `list` and an adapter, and tapping a row opens the online signing screen
 * with that row's bean. The same `list` backs the adapter and the click handler, so positions line
 * up.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.activity.OnlineSingupActivity;
import com.galnorio.app.adapter.StaySignContractAdapter;
import com.galnorio.app.bean.StayPaymentBean;
import com.galnorio.app.http.HttpFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StaySignedContractActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageView iv_back;
	private TextView tv_tip;
	private Context context;
	private ListView lv_stay_payment;
	/**
	 * Filled only by a successful reply. The row click indexes into it by the position the
	 * ListView reports.
	 */
	private List<StayPaymentBean> list;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_stay_signed_contract);
		context = this;
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("待签约");
		lv_stay_payment = (ListView) findViewById(R.id.lv_stay_payment);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		lv_stay_payment.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		// 待签约列表
		HttpFactory.staySignContractList(context, this, "staySignContractList");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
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
		JSONObject jo;
		String msg;
		String data;
		if ("staySignContractList".equals(threadName)) {
			// Logs the raw reply before it is parsed.
			Log.i("staySignContractList", "staySignContractList+++" + respond);
			try {
				jo = new JSONObject(respond);
				msg = jo.getString("msg");
				// Read before `msg` is checked, so a reply without "data" throws `JSONException`
				// even when `msg` is not "success". The exception is caught and the list is left
				// unset.
				data = jo.getString("data");
				if ("success".equals(msg)) {
					// Replaces any earlier list; the adapter gets this same reference.
					list = JSON.parseArray(data, StayPaymentBean.class);
					StaySignContractAdapter adapter = new StaySignContractAdapter(
							list, context);
					lv_stay_payment.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// Switching on the parent id means only the pending-contract ListView reacts.
		switch (parent.getId()) {
		case R.id.lv_stay_payment:
			Intent inten = new Intent(context,OnlineSingupActivity.class);
			// The whole bean travels as an Intent extra, so `StayPaymentBean` has to be one of the
			// Serializable or Parcelable types Intent accepts.
			inten.putExtra("stayPaymentBean", list.get(position));
			startActivity(inten);
			break;
		default:
			break;
		}

	}
}
