/*
 * Shows the pay-for-others menu with a back button, a payment-management link and a button that
 * starts a new payment, filling BaseActivity's setContentView, initView, setListener and
 * processLogic hooks. Starting a payment first blanks the stored payment values and then opens
 * HouseMessageActivity. Payment management records a usage event before opening PayManageActivity.
 */
package com.galnorio.app.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

public class PayForActivity extends BaseActivity
{
	RelativeLayout back;
	TextView pay_manage;//payments   management
	TextView gopay;//payments   for       others
	
	@Override
	protected void setContentView() {
		// Adds this screen to the static Constant.pay_acts list each time this hook runs. Nothing
		// here removes it.
		Constant.pay_acts.add(this);
		setContentView(R.layout.activity_payfor);
	}
	
	@Override
	protected void initView() {
		back = (RelativeLayout)findViewById(R.id.back);
		pay_manage = (TextView)findViewById(R.id.pay_manage);
		gopay = (TextView)findViewById(R.id.gopay);
	}
	
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		pay_manage.setOnClickListener(this);
		gopay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every view, before the ids handled below.
		super.onClick(v);
		switch(v.getId()){
		// clear previously entered payment data before starting a new payment
		case R.id.gopay:MyApplication.getInstance().saveValue("p_house_id", "");
						MyApplication.getInstance().saveValue("p_house_no", "");
						MyApplication.getInstance().saveValue("p_borough_name", "");
						MyApplication.getInstance().saveValue("borough_address", "");
						MyApplication.getInstance().saveValue("total_area", "");
						MyApplication.getInstance().saveValue("building_no", "");
						MyApplication.getInstance().saveValue("house_unit", "");
						MyApplication.getInstance().saveValue("room_no", "");
						MyApplication.getInstance().saveValue("rent_fee", "");
						MyApplication.getInstance().saveValue("foregift", "");
						MyApplication.getInstance().saveValue("other_fee", "");
						MyApplication.getInstance().saveValue("pay_month_num", "");
						MyApplication.getInstance().saveValue("rent_starttime", "");
						MyApplication.getInstance().saveValue("owner_type", "");
						MyApplication.getInstance().saveValue("bank_membername", "");
						MyApplication.getInstance().saveValue("bank_card_no", "");
						MyApplication.getInstance().saveValue("bank_id", "");
						MyApplication.getInstance().saveValue("bank_address", "");
						MyApplication.getInstance().saveValue("owner_phone", "");
						MyApplication.getInstance().saveValue("guest_idcard", "");
						MyApplication.getInstance().saveValue("guest_name", "");
						MyApplication.getInstance().saveValue("guest_phone", "");
						MyApplication.getInstance().saveValue("total_amount", "");
		                startNextActivity(HouseMessageActivity.class);
		                break;
		case R.id.back:finish();break;
		// The tap is recorded under "payment_management" with the current epoch milliseconds
		// before PayManageActivity opens.
		case R.id.pay_manage:MaiDian.saveUserData("payment_management", System.currentTimeMillis());    
			                 startNextActivity(PayManageActivity.class);break;
		}
	}
	
	@Override
	protected void processLogic() {
		// pay_manage is made visible here, whatever visibility the layout gives it.
		pay_manage.setVisibility(View.VISIBLE);
	}
	
}
