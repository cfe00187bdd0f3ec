/*
 * First step of publishing a listing: the user picks rent or sale. After a MaiDian event is
 * recorded, the choice is passed to HouseRentActivity as the "rentOrsale" extra, either "rent" or
 * "sale". The activity adds itself to Constant.upload_acts when its layout is set.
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

public class HousePublicActivity extends BaseActivity {

	private ImageView bt_back;
	private RelativeLayout chuzu, chushou;
	private TextView tv_tip;
	private String rentOrsale;

	@Override
	protected void setContentView() {
		Constant.upload_acts.add(this);
		setContentView(R.layout.activity_house_public);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		chuzu = (RelativeLayout) findViewById(R.id.chuzu);
		chushou = (RelativeLayout) findViewById(R.id.chushou);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so BaseActivity's own click handling still applies before the
		// local cases.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.chuzu:
			MaiDian.saveUserData("whole2_choose");
			rentOrsale = "rent";
			Bundle b = new Bundle();
			b.putString("rentOrsale", "rent");
			startNextActivity(HouseRentActivity.class, b);
			break;
		case R.id.chushou:
			MaiDian.saveUserData("sell2_choose");
			rentOrsale = "sale";
			Bundle b2 = new Bundle();
			b2.putString("rentOrsale", "sale");
			startNextActivity(HouseRentActivity.class, b2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The header text is set again on every resume, not only once at creation.
		tv_tip.setText("发布房源");
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		chuzu.setOnClickListener(this);
		chushou.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

}
