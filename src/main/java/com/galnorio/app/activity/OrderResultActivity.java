/*
 * Shows an order result: the "order_id" extra is put in a text view, the back and finish controls
 * close the screen, and the order-list button closes it and opens OrderListActivity. A "stop_31"
 * record is saved through MaiDian on every pause.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

/**
 * 订单结果页面
 */
public class OrderResultActivity extends BaseActivity {

	private Button btn_orderlist, btn_finish;
	private TextView tv_order_result;
	private RelativeLayout rl_back;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_orderresult);
	}

	@Override
	protected void initView() {
		btn_orderlist = (Button) findViewById(R.id.btn_orderlist);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		tv_order_result = (TextView) findViewById(R.id.tv_order_result);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	@Override
	protected void setListener() {
		btn_orderlist.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
		    break;
		case R.id.btn_orderlist:
			finish();
			// finish only marks this screen to close, so the next activity still starts and takes
			// its place in the back stack.
			startNextActivity(OrderListActivity.class);
			break;
		case R.id.btn_finish:
			finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
		Bundle extras = getIntent().getExtras();
		String order_id = extras.getString("order_id");
		// If the "order_id" key is missing, the value is null and TextView shows empty text.
		tv_order_result.setText(order_id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The inherited time fields are recorded on each pause, not only when the screen closes.
		MaiDian.saveUserData("stop_31", time_start, time_stay_cur_page);
	}

}
