/*
 * Shows details of a residential community taken entirely from the launching Intent's extras;
 * nothing is fetched. processLogic copies eleven string extras into matching text views, and the
 * household count is set to "--". Only the back button has a listener, and it closes the screen.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * 小区详情
 */
public class VillageActivity extends BaseActivity {
	private TextView tv_village_name; // 小区名称
	private TextView tv_village_address; // 位置
	private TextView tv_village_quyu; // 区域
	private TextView tv_village_bus; // 公交
	private TextView tv_village_school; // 学校
	private TextView tv_village_yiyuan; // 医院
	private TextView tv_village_yinhang; // 银行
	private TextView tv_village_wuye; // 物业
	private TextView tv_village_wuyefei; // 物业费
	private TextView tv_village_hushu; // 户数
	private TextView tv_village_kaifashang; // 开发商
	private TextView tv_village_time; // 时间
	private ImageButton login_back;

	/**
	 * Extras of the launching Intent. getExtras returns null when the Intent carries none, and the
	 * setText calls below would then throw NullPointerException.
	 */
	private Bundle bundle;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_village);
	}

	@Override
	protected void initView() {
		login_back = (ImageButton) findViewById(R.id.login_back);
		tv_village_name = (TextView) findViewById(R.id.tv_village_name);
		tv_village_address = (TextView) findViewById(R.id.tv_village_address);
		tv_village_quyu = (TextView) findViewById(R.id.tv_village_quyu);
		tv_village_bus = (TextView) findViewById(R.id.tv_village_bus);
		tv_village_school = (TextView) findViewById(R.id.tv_village_school);
		tv_village_yiyuan = (TextView) findViewById(R.id.tv_village_yiyuan);
		tv_village_yinhang = (TextView) findViewById(R.id.tv_village_yinhang);
		tv_village_wuye = (TextView) findViewById(R.id.tv_village_wuye);
		tv_village_wuyefei = (TextView) findViewById(R.id.tv_village_wuyefei);
		tv_village_hushu = (TextView) findViewById(R.id.tv_village_hushu);
		tv_village_kaifashang = (TextView) findViewById(R.id.tv_village_kaifashang);
		tv_village_time = (TextView) findViewById(R.id.tv_village_time);
	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// There is no default case, so clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		}
	}

	@Override
	protected void processLogic() {
		bundle = getIntent().getExtras();
		tv_village_name.setText(bundle.getString("name"));
		tv_village_address.setText(bundle.getString("address"));
		tv_village_quyu.setText(bundle.getString("quyu"));
		tv_village_bus.setText(bundle.getString("bus"));
		tv_village_school.setText(bundle.getString("school"));
		tv_village_yiyuan.setText(bundle.getString("yiyuan"));
		// The bundle keys don't match the view names: the bank row reads "bank" and the developer
		// row reads "kaifa", so callers must use these keys. Absent keys give null from getString.
		tv_village_yinhang.setText(bundle.getString("bank"));
		tv_village_wuye.setText(bundle.getString("wuye"));
		tv_village_wuyefei.setText(bundle.getString("wuyefei"));
		tv_village_kaifashang.setText(bundle.getString("kaifa"));
		tv_village_time.setText(bundle.getString("time"));
		// The household count is not read from the extras and is set to "--" on every launch.
		tv_village_hushu.setText("--");
	}
}
