package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * My account: the name, level and balances that PersonalCenterActivity hands over (username, userlevel,
 * money, house_money, cash_money, code_money); a value not handed over has no row.
 */
public class AccountActivity extends BaseActivity {

	private TextView tv_username, tv_userlevel, tv_money, tv_house_money, tv_cash_money, tv_code_money;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_account);
	}

	@Override
	protected void initView() {
		initTop("我的账户");
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userlevel = (TextView) findViewById(R.id.tv_userlevel);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_house_money = (TextView) findViewById(R.id.tv_house_money);
		tv_cash_money = (TextView) findViewById(R.id.tv_cash_money);
		tv_code_money = (TextView) findViewById(R.id.tv_code_money);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		Bundle bundle = getIntent().getExtras();
		tv_username.setText("用户名：" + bundle.getString("username"));
		show(tv_userlevel, "等级：", bundle.getString("userlevel"), "");
		show(tv_money, "余额：", bundle.getString("money"), "元");
		show(tv_house_money, "房币：", bundle.getString("house_money"), "元");
		show(tv_cash_money, "现金：", bundle.getString("cash_money"), "元");
		show(tv_code_money, "代金券：", bundle.getString("code_money"), "元");
	}

	/** A row shows only a value that it was handed (the side menu's personal center hands no level or credits). */
	private void show(TextView row, String label, String value, String unit) {
		if (value == null) {
			row.setVisibility(View.GONE);
		} else {
			row.setText(label + value + unit);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}
}
