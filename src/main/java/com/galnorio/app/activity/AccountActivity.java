package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * My account: the name, level and balances that PersonalCenterActivity hands over (username, userlevel,
 * money, house_money, cash_money, code_money).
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
		tv_userlevel.setText("等级：" + bundle.getString("userlevel", ""));
		tv_money.setText("余额：" + bundle.getString("money") + "元");
		tv_house_money.setText("房币：" + bundle.getString("house_money") + "元");
		tv_cash_money.setText("现金：" + bundle.getString("cash_money") + "元");
		tv_code_money.setText("代金券：" + bundle.getString("code_money") + "元");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}
}
