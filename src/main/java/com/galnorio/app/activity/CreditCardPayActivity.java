/*
 * Credit-card payment screen with a single next button. When the stored login flag equals
 * "succeed", the button opens PaymentServiceActivity. Any other value, including an unset one,
 * opens PhoneLoginActivity instead.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

/**
 * 信用卡刷卡
 */
public class CreditCardPayActivity extends BaseActivity {
	private ImageButton ib_creditcard;//下一步
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_creditcardpay);
	}

	@Override
	protected void initView() {
		ib_creditcard=(ImageButton)findViewById(R.id.ib_creditcard);
	}

	@Override
	protected void setListener() {
		ib_creditcard.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_creditcard://下一步
			if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
				Intent intent = new Intent(this,
						PaymentServiceActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(this,
						PhoneLoginActivity.class));
			}
			break;
		}
	}

}
