/*
 * Shows four amounts from the launching intent: foregift, cash, deposit and rent. Each is prefixed
 * with "￥", and a missing extra shows as zero. The withdraw icon forwards only deposit and rent to
 * `ExtractMoneyActivity`, which adds them. The detail link opens the cash history.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * 提现界面
 *
 *
 */
public class WithDrawActivity extends BaseActivity {

	private ImageView iv_back;
	private ImageView iv_withdraw_money;
	private TextView tv_tip;
	private String deposit;
	private String money;
	private TextView tv_forgift_money;
	private TextView tv_depoist_money;
	private String foregift;
	private TextView tv_cash_money;
	private String cash_money;
	private TextView tv_rent_money;
	private TextView tv_money_detail;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_withdraw);
	}

	@Override
	protected void initView() {
		tv_money_detail = (TextView) findViewById(R.id.tv_money_detail);
		// Made visible here; clicking it opens `MoneyDetailActivity`.
		tv_money_detail.setVisibility(View.VISIBLE);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("现金");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_withdraw_money = (ImageView) findViewById(R.id.iv_withdraw_money);
		tv_forgift_money = (TextView) findViewById(R.id.tv_forgift_money);
		tv_rent_money = (TextView) findViewById(R.id.tv_rent_money);
		tv_cash_money = (TextView) findViewById(R.id.tv_cash_money);
		tv_depoist_money = (TextView) findViewById(R.id.tv_depoist_money);

	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_withdraw_money.setOnClickListener(this);
		tv_money_detail.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		deposit = intent.getStringExtra("deposit");
		foregift = intent.getStringExtra("foregift");
		cash_money = intent.getStringExtra("cash_money");
		money = intent.getStringExtra("money");
		// When the foregift extra is missing it shows "￥0". The other three amounts fall back to
		// "￥0元" instead.
		if (foregift != null) {
			tv_forgift_money.setText("￥" + foregift);
		} else {
			tv_forgift_money.setText("￥0");
		}
		if (cash_money != null) {
			tv_cash_money.setText("￥" + cash_money);
		} else {
			tv_cash_money.setText("￥0元");
		}
		// Deposit and money are kept in fields because the withdraw click forwards them.
		if (deposit != null) {
			tv_depoist_money.setText("￥" + deposit);
		} else {
			tv_depoist_money.setText("￥0元");
		}
		if (money != null) {
			tv_rent_money.setText("￥" + money);
		} else {
			tv_rent_money.setText("￥0元");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_withdraw_money:
			// 提现把押金和租金传过去，在提现界面进行计算
			Bundle bundle = new Bundle();
			// May be null when the extra was absent; `ExtractMoneyActivity` reads a missing amount
			// as 0. For example, deposit "300" with no money extra gives 300.
			bundle.putString("deposit", deposit);
			bundle.putString("money", money);
			// Foregift and cash amounts are display-only and are not passed on.
			startNextActivity(ExtractMoneyActivity.class, bundle);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_money_detail:
			startNextActivity(MoneyDetailActivity.class);
			break;
		default:
			break;
		}
	}

}
