/*
 * Final step of publishing a house for sale: collects the owner's name, phone and desired price,
 * checks them, and uploads them with the borough and media URLs received as extras. processLogic
 * reads borough_name, borough_id, house_picture_url and house_audio_url from the Intent. It also
 * prefills the phone box with the stored username. On submit the user must be logged in, otherwise
 * PhoneLoginActivity opens. If the form passes its checks, uploadRequest copies it into fields
 * through redayData and calls HttpFactory.uploadHouseSale. onFinish reads the JSON reply; when it
 * carries a house id, it stores the id as "sharehouse_id" and closes the screen.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.JudgePhoneNo;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseSubmitActivity extends BaseActivity {

	private ImageView bt_back;
	/**
	 * The "" defaults are overwritten in processLogic by getStringExtra, which yields null when an
	 * extra is absent.
	 */
	private String borough_id = "";
	private String borough_name = "";
	/**
	 * Filled from the price box by redayData just before the upload.
	 */
	private String house_price = "";
	private String owner_name;
	private String owner_phone;
	private String house_picture_url;
	private String house_audio_url;
	private String member_id;
	private String token;
	private String username;
	private String belong = "";
	private EditText fdname, fdphone, price;
	/**
	 * The agreement consent box; submit goes no further unless it is checked.
	 */
	CheckBox xuanze;
	private TextView submit, fzrxieyi, pay_way, pay_way_t, danwei;
	private String house_tax = "0";
	private String use_area = "0";
	private String temp;
	int newV;
	int oldV;
	private ImageView sure, cancel;
	private ImageView pay_xian;
	private String broker_id;

	private boolean scrolling = false;
	WheelView ampm;
	private PopupWindow popupWindow;
	ImageView rl_cancle;
	ImageView rl_sure;

	@Override
	protected void setContentView() {
		// Added to the shared Constant.upload_acts collection, as the earlier publishing screens
		// are.
		Constant.upload_acts.add(this);
		Log.e("aa", "aa");
		setContentView(R.layout.activity_house_submit);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		pay_xian = (ImageView) findViewById(R.id.pay_xian);
		danwei = (TextView) findViewById(R.id.danwei);
		fzrxieyi = (TextView) findViewById(R.id.fzrxieyi);

		fdname = (EditText) findViewById(R.id.fdname);
		fdphone = (EditText) findViewById(R.id.fdphone);
		price = (EditText) findViewById(R.id.price);
		submit = (TextView) findViewById(R.id.submit);
		xuanze = (CheckBox) findViewById(R.id.xuanze);

	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		fzrxieyi.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

		Log.e("dd", "dd");
		Intent intent = getIntent();
		borough_name = intent.getStringExtra("borough_name");
		borough_id = intent.getStringExtra("borough_id");
		house_audio_url = intent.getStringExtra("house_audio_url");
		house_picture_url = intent.getStringExtra("house_picture_url");
		Log.e("HouseSubmitActivity--打印各种参数", borough_name + "----"
				+ borough_id + "----" + house_audio_url + "----"
				+ house_picture_url);
		
		// 房东电话
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"username"))) {
			// Prefill happens only when a non-empty username is stored; the stored username
			// becomes the owner's phone text, which the user can still edit.
			fdphone.setText(MyApplication.getInstance().getStrValue(
					"username").toString());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.fzrxieyi:
			Bundle bundle = new Bundle();
			bundle.putString("comfrom", "agreement");
			startNextActivity(UserAgreementActivity.class, bundle);
			break;
		case R.id.submit:
			// The checks run in a fixed order and stop at the first failure, each with its own
			// toast: login flag equal to "succeed", non-empty name, a mobile number accepted by
			// JudgePhoneNo.isMobileNO, non-empty price, then the checked agreement box. For
			// example, a filled name with phone "123" shows 请输入正确的手机号 and nothing is sent.
			if ("succeed".equals(MyApplication.getInstance().getStrValue(
					"login_flag"))) {
				if (TextUtils.isEmpty(fdname.getText().toString())) {
					alertToast("请输入房东姓名");
				} else if (JudgePhoneNo.isMobileNO(fdphone.getText().toString())) {
					if (!TextUtils.isEmpty(price.getText().toString())) {
						if (xuanze.isChecked()) {
							uploadRequest();
						} else {
							alertToast("请允许协议");
						}
					} else {
						alertToast("请输入心仪的价格");
					}
				} else {
					alertToast("请输入正确的手机号");
				}
			} else {
				// When not logged in, the phone login screen opens and this form keeps its
				// contents.
				startActivity(new Intent(getApplicationContext(),
						PhoneLoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		try {
			Log.e("访问网络成功", respond);
			// The response must be a JSON object with "fanhui" and "house_id". A refusal has
			// "fanhui" only, which is shown; any other reply that is not such an object shows a
			// failure toast. Either way nothing is saved and the screen stays open.
			JSONObject jo = new JSONObject(respond);
			Log.e("jo---- id", jo.toString());
			// getString throws JSONException when "fanhui" is missing, so such a reply goes to the
			// failure toast even if it holds a house id.
			String fanhui = jo.getString("fanhui");
			if (!jo.has("house_id")) {
				alertToast(fanhui);
				return;
			}
			String sharehouse_id = jo.getString("house_id");
			// Stored under "sharehouse_id" before the message is shown and the screen finishes.
			MyApplication.getInstance().saveValue("sharehouse_id",
					sharehouse_id);
			alertToast(fanhui);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			alertToast("提交失败，请重试");
		}
	}

	/**
	 * Snapshots the three form boxes into fields and reads member_id, token and username from
	 * MyApplication storage; broker_id copies member_id. It returns true on every path, so
	 * uploadRequest always goes on to send.
	 */
	private boolean redayData() {
		house_price = price.getText().toString();
		owner_name = fdname.getText().toString();
		owner_phone = fdphone.getText().toString();
		member_id = MyApplication.getInstance().getStrValue("member_id");
		token = MyApplication.getInstance().getStrValue("token");
		username = MyApplication.getInstance().getStrValue("username");
		broker_id = member_id;
		Log.e("fengge", "-----------------------");
		Log.e("小区名字", borough_name);
		Log.e("小区id", borough_id);
		Log.e("房屋价格", house_price);
		Log.e("房主名字", owner_name);
		Log.e("房主电话", owner_phone);
		Log.e("图片URL", house_picture_url);
		Log.e("语音URL", house_audio_url);
		Log.e("memberid", member_id);
		Log.e("username", username);
		Log.e("fengexian", "------------------------");

		return true;
	}

	private void display2Pop(String type) {
		View popview = LayoutInflater.from(this).inflate(
				R.layout.cities_layout, null);
		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		rl_cancle = (ImageView) popview.findViewById(R.id.rl_cancle);
		rl_sure = (ImageView) popview.findViewById(R.id.rl_sure);
		rl_cancle.setOnClickListener(this);
		rl_sure.setOnClickListener(this);
		WheelView payWayWheel = (WheelView) popview.findViewById(R.id.country);
		ImageView rl_cancle = (ImageView) popview.findViewById(R.id.rl_cancle);
		ImageView rl_sure = (ImageView) popview.findViewById(R.id.rl_sure);

		String pay_method[] = { "1", "3", "5", "9", "10", "2", "4", "6", "11" };
		String pay_method_display[] = { "押一付一", "押一付二", "押一付三", "押一付六", "年付",
				"押二付一", "押二付二", "押二付三", "面议" };
		ArrayWheelAdapter<String> payWayAdapter = new ArrayWheelAdapter<String>(
				this, pay_method_display);
		payWayWheel.setViewAdapter(payWayAdapter);
		payWayWheel.setVisibleItems(6);
		payWayWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				oldV = oldValue;
				newV = newValue;
			}
		});

		rl_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		rl_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pay_way.setText(pay_method_display[newV]);
				house_price = pay_method[newV];
				popupWindow.dismiss();
			}
		});

		payWayWheel.setCurrentItem(1);

		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		// 显示窗口
		if (!popupWindow.isShowing()) {

			popupWindow.showAtLocation(pay_way, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
		}
	}

	private void uploadRequest() {
		if (redayData()) {
			// The fixed arguments "2", "sale" and "sale" are sent alongside the form values, the
			// borough and the media URLs.
			request = HttpFactory.uploadHouseSale(this, HouseSubmitActivity.this, member_id, token, username,
					"2", borough_id, borough_name, house_price, owner_name,
					owner_phone, house_picture_url, house_audio_url, "sale", "sale");
			// Debug is set to true here rather than taken from isDebug.
			request.setDebug(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the "stop_19" event with BaseActivity's timing fields each time the screen is
		// paused.
		MaiDian.saveUserData("stop_19", time_start, time_stay_cur_page);
	}
}
