/*
 * Shows the user's cash history as a list. The request goes out when listeners are set. The reply
 * returns through `onFinish` tagged "cashMoneyDetail". When `msg` is "success", the `data` array
 * is parsed into beans and handed to a new adapter.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.WithDrawMoneyDetailAdapter;
import com.galnorio.app.bean.WithDrawMoneyDetailBean;
import com.galnorio.app.http.HttpFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金明细界面
 *
 */
public class MoneyDetailActivity extends BaseActivity {

	private TextView tv_tip;
	private ImageView iv_back;
	private Context context;
	private ListView lv_withdraw_detail;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_money_detail);
		context = this;
	}

	@Override
	protected void initView() {
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip.setText("明细");
		lv_withdraw_detail = (ListView) findViewById(R.id.lv_withdraw_detail);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		// Fired here rather than in `processLogic`. The reply comes back to this activity's
		// `onFinish` with the tag given as the last argument.
		HttpFactory.cashMoneyDetail(context, this, "cashMoneyDetail");
	}

	@Override
	protected void processLogic() {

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
		// Other tagged replies reaching this callback are ignored.
		if ("cashMoneyDetail".equals(threadName)) {
			Log.i("TAG", "respond-=-=--=-" + respond);
			try {
				jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				// Any other `msg`, or a JSON error caught below, leaves the list without an
				// adapter, so it stays empty.
				if ("success".equals(msg)) {
					String data = jo.getString("data");
					List<WithDrawMoneyDetailBean> list = JSON.parseArray(data,
							WithDrawMoneyDetailBean.class);
					WithDrawMoneyDetailAdapter adapter = new WithDrawMoneyDetailAdapter(
							list, context);
					lv_withdraw_detail.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
