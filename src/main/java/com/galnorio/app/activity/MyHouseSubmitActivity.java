/*
 * Collects a rental listing's landlord name, phone, asking price and payment term, then uploads
 * them together with the borough, picture, audio, video and support data that arrive in the
 * launching Intent. On submit it requires the stored login flag, validates the form and fills
 * fields in redayData. uploadRequest then sends everything through HttpFactory with this activity
 * as the callback, and onFinish handles the reply. On success it saves the returned house id and
 * finishes every activity registered in Constant.upload_acts, which includes this one because
 * setContentView adds it. A wheel popup picks the payment term as a label that redayData turns
 * into a deposit code.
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseSupport;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.JudgePhoneNo;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHouseSubmitActivity extends BaseActivity {

	private ImageView bt_back, cancel, sure;
private TextView danwei;
	private TextView pay_way_t, pay_way;

	private ImageView pay_xian;

	/**
	 * borough_id and borough_name start empty, but processLogic overwrites both from Intent
	 * extras, which are null if the caller did not supply them.
	 */
	private String borough_id = "", temp;
	private String borough_name = "";
	private String house_picture_url, house_audio_url;
	private String house_deposit = "";
	private String house_price = "";
	private String belong = "";
	private String house_tax = "0";
	private String use_area = "0";
	private String house_support, owner_name, owner_phone, vedio_id;
	private String member_id, token;
	private String username, broker_id;
	/**
	 * Support data passed from the previous screen; uploadRequest calls getHouse_support_arr() on
	 * it, so the "house_supp" extra must be present before submit.
	 */
	private HouseSupport house_sup;
   private String vid;
   CheckBox xuanze;
	private TextView fzrxieyi;

	private EditText fdname, fdphone, price;

	private TextView submit;

	@Override
	protected void setContentView() {
		Constant.upload_acts.add(MyHouseSubmitActivity.this);// 此处记录该acitvity的对象，以便最后一步时全部销毁
		setContentView(R.layout.activity_houserent_submit);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);

	
		pay_way_t = (TextView) findViewById(R.id.pay_way_t);
		pay_way = (TextView) findViewById(R.id.pay_way);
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
		pay_way.setOnClickListener(this);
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
		house_sup = (HouseSupport) intent.getSerializableExtra("house_supp");
		vedio_id = intent.getStringExtra("vedio_id");// 获取录影的vedioid
		Log.e("HouseSubmitActivity--打印各种参数", borough_name + "----" + borough_id
				+ "----" + house_audio_url + "myhouse_picture_url==" + house_picture_url+"vedio_id=" + vedio_id);
		// Default label; unless the wheel changes it, redayData maps it to deposit code "5".
		pay_way.setText("押一付三");
		// The stored username is only a default for the phone field; whatever the field holds is
		// still validated on submit.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"username"))) {
			fdphone.setText(MyApplication.getInstance().getStrValue("username")
					.toString());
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
		// Checks run in the order login, name, phone, price, agreement, and the first failure
		// shows its toast with nothing sent. If the login flag is not "succeed", the phone login
		// screen opens and the typed form is kept.
		case R.id.submit:
			if ("succeed".equals(MyApplication.getInstance().getStrValue(
					"login_flag"))) {
				if (TextUtils.isEmpty(fdname.getText().toString())) {
					alertToast("请输入房东姓名");
				} else {
					if (JudgePhoneNo.isMobileNO(fdphone.getText().toString())) {
						if(!TextUtils.isEmpty(price.getText().toString())){
						if (xuanze.isChecked()) {
							uploadRequest();// 发布接口，房源支持信息在提交时从对象中提取
						} else {
							alertToast("请允许协议");
						}
						}
						else{
							alertToast("请输入心仪的价格");
						}
					} else {
						alertToast("请输入正确的手机号");
					}

				}
			} else {
				startActivity(new Intent(getApplicationContext(),
						PhoneLoginActivity.class));
			}
			break;
		case R.id.pay_way:

			display2Pop("");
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
			// Both "fanhui" and "house_id" must be present. A refusal has "fanhui" only, which is
			// shown; any other reply that is not such an object shows a failure toast. Either way no
			// activity is closed and the user stays on this page.
			JSONObject jo = new JSONObject(respond);
			Log.e("jo---- id", jo.toString());
			String fanhui = jo.getString("fanhui");
			if (!jo.has("house_id")) {
				alertToast(fanhui);
				return;
			}
			// The new id is kept in application storage under the key "sharehouse_id".
			String sharehouse_id = jo.getString("house_id");
		MyApplication.getInstance().saveValue("sharehouse_id", sharehouse_id);
			Toast.makeText(getApplicationContext(), fanhui, Toast.LENGTH_SHORT).show();

			// Each registered upload activity is finished, then the static list is cleared so that
			// a later upload chain starts with an empty list.
			for (int i = 0; i < Constant.upload_acts.size(); i++) {
				Constant.upload_acts.get(i).finish();
			}
			Constant.upload_acts.clear();
			finish();
		} catch (JSONException e1) {
			e1.printStackTrace();
			alertToast("提交失败，请重试");
		}
	}

	/**
	 * Copies the form and stored login values into the fields that uploadRequest sends, and maps
	 * the payment label to a deposit code. A label matching none of the branches leaves
	 * house_deposit empty. It returns true in every case, so uploadRequest always proceeds. For
	 * example, the label "押二付三" yields "6".
	 */
	private boolean redayData() {
		house_deposit = "";
		house_price = price.getText().toString();
		owner_name = fdname.getText().toString();

		owner_phone = fdphone.getText().toString();

		// The branches compare the same label in sequence, and the first match sets the code.
		if (pay_way.getText().toString().equals("押一付一")) {
			house_deposit = "1";
		} else if (pay_way.getText().toString().equals("押一付二")) {
			house_deposit = "3";
		} else if (pay_way.getText().toString().equals("押一付三")) {
			house_deposit = "5";
		} else if (pay_way.getText().toString().equals("押一付三")) {
			house_deposit = "9";
		} else if (pay_way.getText().toString().equals("押一付六")) {
			house_deposit = "9";
		} else if (pay_way.getText().toString().equals("年付")) {
			house_deposit = "10";
		} else if (pay_way.getText().toString().equals("押二付一")) {
			house_deposit = "2";
		} else if (pay_way.getText().toString().equals("押二付二")) {
			house_deposit = "4";
		} else if (pay_way.getText().toString().equals("押二付三")) {
			house_deposit = "6";
		} else if (pay_way.getText().toString().equals("面议")) {
			house_deposit = "11";
		}

		member_id = MyApplication.getInstance().getStrValue("member_id");
		token = MyApplication.getInstance().getStrValue("token");
		username = MyApplication.getInstance().getStrValue("username");
		// The broker id sent with the listing is simply the logged-in member id.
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
		Log.e("house_deposit", house_deposit);
		Log.e("fengexian", "------------------------");
		return true;
	}

	/**
	 * Returns at once if the popup is already showing, so repeated taps on pay_way do not stack
	 * popups. The wheel lists nine labels, and pay_method holds the code at the same index. Index
	 * 3, for example, is "押一付六" with code "9", which agrees with the mapping in redayData.
	 */
	private void display2Pop(String type) {
		if (popupWindow != null && popupWindow.isShowing())
			return;
		View popview = LayoutInflater.from(this).inflate(
				R.layout.cities_layout, null);
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		this.rl_cancle = (ImageView) popview.findViewById(R.id.rl_cancle);
		this.rl_sure = (ImageView) popview.findViewById(R.id.rl_sure);
		this.rl_cancle.setOnClickListener(this);
		this.rl_sure.setOnClickListener(this);
		WheelView payWayWheel = (WheelView) popview.findViewById(R.id.country);
		ImageView rl_cancle = (ImageView) popview.findViewById(R.id.rl_cancle);
		ImageView rl_sure = (ImageView) popview.findViewById(R.id.rl_sure);
		// 付款方式
		
		final String[] pay_method = {"1",  "3",  "5", "9", "10", "2",
				"4", "6", "11" };

		final String[] pay_method_display = { "押一付一", "押一付二", "押一付三", "押一付六",
				"年付", "押二付一", "押二付二", "押二付三", "面议" };
		ArrayWheelAdapter<String> payWayAdapter = new ArrayWheelAdapter<String>(
				this, pay_method_display);
		payWayWheel.setViewAdapter(payWayAdapter);
		payWayWheel.setVisibleItems(6); // 设置显示行数
		// Only the latest index is kept in newV, and the confirm button reads it when tapped.
		payWayWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				oldV = oldValue;
				newV = newValue;
			}
		});

		rl_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		rl_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chosen label is written to pay_way, and it is this text, not pay_method,
				// that redayData later converts into house_deposit.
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
	
		// The popup is anchored to the bottom of the window that holds pay_way.
		if (!popupWindow.isShowing())
			popupWindow.showAtLocation(pay_way, Gravity.BOTTOM, 0, 0);
	}

	WheelView ampm;
	private PopupWindow popupWindow;
	ImageView rl_cancle, rl_sure;
	int oldV, newV;

	private boolean scrolling = false;

	
	/** 上传网络请求--------------提交请求直接放到最后一项,在此做网络请求 */
	private void uploadRequest() {
		if (redayData()) {
			System.out.println("vedio_id1==" + vedio_id);
			// The video id from the Intent is passed on as vid.
			vid = vedio_id;
			request = HttpFactory.uploadHouserent(MyHouseSubmitActivity.this,
					MyHouseSubmitActivity.this, member_id, token, username,
					Constant.house_way, borough_id, borough_name, house_price,
					owner_name, owner_phone, house_picture_url,
					house_audio_url, house_deposit, house_sup.getHouse_support_arr(),
					vid,"rent");
			request.setDebug(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause records a stay event under the key "stop_19", using the timing values kept by
		// BaseActivity.
		MaiDian.saveUserData("stop_19", time_start,
				time_stay_cur_page);
	}
}
