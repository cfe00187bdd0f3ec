/*
 * Second step of publishing: the user picks a house type, and HouseConditionActivity is started
 * with it. The extras received from HousePublicActivity are kept in b. The same Bundle is
 * forwarded with "house_type" added, so "rentOrsale" travels on to the next screen. The header
 * shows 租 or 售 depending on that flag.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

public class HouseRentActivity extends BaseActivity {

	private ImageView bt_back;
	private RelativeLayout zhuzhai, gongyu, bieshu;
	private TextView tv_tip;
	private String house_type;
	
	/**
	 * Set in initView from getIntent().getExtras(); onClick and processLogic both need it to be
	 * non-null.
	 */
	Bundle b;

	@Override
	protected void setContentView() {
		Constant.upload_acts.add(this);
		setContentView(R.layout.activity_house_rent);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		zhuzhai = (RelativeLayout) findViewById(R.id.zhuzhai);
		gongyu = (RelativeLayout) findViewById(R.id.gongyu);
		bieshu = (RelativeLayout) findViewById(R.id.bieshu);
		b = getIntent().getExtras();
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		zhuzhai.setOnClickListener(this);
		gongyu.setOnClickListener(this);
		bieshu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.zhuzhai:
			MaiDian.saveUserData("apartments2_type2");
			house_type = "1";
			// The three choices send "1", "10" and "2"; each click overwrites the earlier
			// house_type in the shared Bundle before it is forwarded.
			b.putString("house_type", house_type);
			startNextActivity(HouseConditionActivity.class, b);
			break;
		case R.id.gongyu:
			MaiDian.saveUserData("apartments2_type1");
			house_type = "10";
			b.putString("house_type", house_type);// 1(住宅)、10（公寓）
			startNextActivity(HouseConditionActivity.class, b);
			break;
		case R.id.bieshu:
			MaiDian.saveUserData("apartments2_type5");
			house_type = "2";
			b.putString("house_type", house_type);
			startNextActivity(HouseConditionActivity.class, b);
			break;
		default:
			break;
		}

	}

	@Override
	protected void processLogic() {

		// Only the exact string "rent" gives 租; "sale", a missing key or any other value falls
		// through to 售.
		if ("rent".equals(b.getString("rentOrsale"))) {
			tv_tip.setText("租");
		} else {
			tv_tip.setText("售");
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// time_start and time_stay_cur_page come from BaseActivity and are sent with the "stop_16"
		// event on each resume.
		MaiDian.saveUserData("stop_16", time_start, time_stay_cur_page);
	}

}
