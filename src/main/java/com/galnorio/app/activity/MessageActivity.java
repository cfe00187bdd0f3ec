/*
 * Displays a house's details (layout, area, floor, orientation, decoration, move-in time and
 * district) from string extras in the launching intent; nothing is fetched. processLogic reads the
 * extras once into intentExtras and fills the plain labels directly. judgeDirection and zhuangxiu
 * turn numeric codes into text.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * 
 * 房源详情信息
 * 
 */
public class MessageActivity extends BaseActivity {

	private TextView tv_message_huxing, tv_message_area, tv_message_chaoxiang,
			tv_message_louceng, tv_message_zhuangxiu, tv_message_time,
			tv_message_quxian;
	private ImageButton login_back;
	/**
	 * Extras of the launching intent. They are read in processLogic and then used by
	 * judgeDirection and zhuangxiu, so those two must run after it.
	 */
	private Bundle intentExtras;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_detail_message);
	}

	@Override
	protected void initView() {
		login_back = (ImageButton) findViewById(R.id.login_back);// 返回按钮
		tv_message_huxing = (TextView) findViewById(R.id.tv_message_huxing); // 户型
		tv_message_area = (TextView) findViewById(R.id.tv_message_area); // 面积
		tv_message_louceng = (TextView) findViewById(R.id.tv_message_louceng); // 楼层
		tv_message_chaoxiang = (TextView) findViewById(R.id.tv_message_chaoxiang); // 朝向
		tv_message_zhuangxiu = (TextView) findViewById(R.id.tv_message_zhuangxiu); // 装修
		tv_message_time = (TextView) findViewById(R.id.tv_message_time); // 入住
		tv_message_quxian = (TextView) findViewById(R.id.tv_message_quxian); // 区县
	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		intentExtras = getIntent().getExtras();
		tv_message_huxing.setText(intentExtras.getString("huxing")); // 户型
		tv_message_area.setText(intentExtras.getString("area")); // 面积
		// Both floor and topfloor extras must be present, because equals is called on each of
		// them. If either is "0" the label shows "--"; otherwise floor 3 and topfloor 18, for
		// example, show as 3/18 followed by the floor suffix.
		if (!intentExtras.getString("floor").equals("0")
				&& !intentExtras.getString("topfloor").equals("0")) {// 楼层
			tv_message_louceng.setText(intentExtras.getString("floor") + "/"
					+ intentExtras.getString("topfloor") + "层");
		} else {
			tv_message_louceng.setText("--");
		}
		// A missing time extra shows "--" instead of leaving the layout's text.
		if (intentExtras.getString("time") == null) {
			tv_message_time.setText("--");
		} else {
			tv_message_time.setText(intentExtras.getString("time")); // 时间
		}
		tv_message_quxian.setText(intentExtras.getString("addresss")); // 地址

		judgeDirection();// 朝向

		zhuangxiu();// 装修

	}

	private void judgeDirection() { // 朝向
		// An empty or missing code leaves the label as laid out. Codes 0..10 map to a direction,
		// with 0 showing "--", and any other number leaves the label unchanged. A present code
		// must be numeric, because parseInt throws otherwise.
		if (!TextUtils.isEmpty(intentExtras.getString("chaoxiang"))) {
			switch (Integer.parseInt(intentExtras.getString("chaoxiang"))) {
			case 0:
				tv_message_chaoxiang.setText("--");
				break;
			case 1:
				tv_message_chaoxiang.setText("东");
				break;
			case 2:
				tv_message_chaoxiang.setText("西");
				break;
			case 3:
				tv_message_chaoxiang.setText("南");
				break;
			case 4:
				tv_message_chaoxiang.setText("北");
				break;
			case 5:
				tv_message_chaoxiang.setText("东南");
				break;
			case 6:
				tv_message_chaoxiang.setText("西南");
				break;
			case 7:
				tv_message_chaoxiang.setText("东北");
				break;
			case 8:
				tv_message_chaoxiang.setText("西北");
				break;
			case 9:
				tv_message_chaoxiang.setText("南北");
				break;
			case 10:
				tv_message_chaoxiang.setText("东西");
				break;
			}
		}
	}

	private void zhuangxiu() { // 装修
		// Codes 1..3 map to the three decoration grades, and any other number leaves the label
		// unchanged. The extra must be present and numeric for parseInt.
		switch (Integer.parseInt(intentExtras.getString("zhuangxiu"))) {
		case 1:
			tv_message_zhuangxiu.setText("毛坯");
			break;
		case 2:
			tv_message_zhuangxiu.setText("简装修");
			break;
		case 3:
			tv_message_zhuangxiu.setText("精装修");
			break;
		default:
			break;
		}
	}

}
