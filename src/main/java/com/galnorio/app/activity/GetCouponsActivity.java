/*
 * Runs a phone-plus-SMS-code login, and a successful login leads into a coupon claim. Asking for a
 * code sends a request tagged "yanzhengma" and starts a 60-second countdown on the code button,
 * and an SMS receiver registered in onStart can fill in the code field. Submitting sends a request
 * tagged "login". onFinish routes each reply by its tag. A token in the login reply saves the
 * session values and sends the member-info request, the coupon request and a chat-server login.
 * The coupon reply decides whether the screen opens a rental or a sale filter screen and closes
 * itself.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.JiBieBean;
import com.galnorio.app.bean.MemberBean;
import com.galnorio.app.broadcastreceiver.SmsReciver;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.JudgePhoneNo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取优惠券
 * 
 */
public class GetCouponsActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_get_coupons; // 领取优惠券
	/**
	 * Countdown for the code button. It is created only when a code request succeeds, so it is
	 * still null if the number is edited before that reply arrives.
	 */
	private MyCount mc; // 定时器;
	String status;
	/**
	 * phoneNoFlag is set once a code request has been sent for a valid number. The text watcher
	 * reads it to reset the code field and the button when the number is edited afterwards.
	 */
	boolean phoneNoFlag = false, yanzmFlag; // 标识验证码获取及有效性;
	String inputPhone = "";
	private String username, login_yanzm; // 手机号和验证码;
	private String member_id; // 会员ID;
	private TextView tv_custom_search; // 搜索;
	private ImageView iv_custom_back;// 返回
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private SmsReciver mSMSBroadcastReceiver; // 广播接收者
	private EditText et_phone_login_no, et_phone_login_yzedt; // 手机号  验证码输入框;
	private Button btn_phone_login_yzbt; // 获取验证码按钮
	private List<String> dataList;

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_get_coupon);
	}

	@Override
	protected void initView() {
		tv_custom_search = (TextView) findViewById(R.id.tv_custom_search);
		iv_custom_back = (ImageView) findViewById(R.id.iv_custom_back);
		et_phone_login_no = (EditText) findViewById(R.id.et_phone_login_no);
		et_phone_login_yzedt = (EditText) findViewById(R.id.et_phone_login_yzedt);
		btn_phone_login_yzbt = (Button) findViewById(R.id.btn_phone_login_yzbt);
		btn_get_coupons = (Button) findViewById(R.id.btn_get_coupons);
	}

	@Override
	protected void setListener() {
		iv_custom_back.setOnClickListener(this);
		btn_phone_login_yzbt.setOnClickListener(this);
		btn_get_coupons.setOnClickListener(this);
		
		// Any edit to the number after a code was requested cancels that request's state: the code
		// field is cleared, the countdown stopped, and the button re-enabled with its original
		// label.
		et_phone_login_no.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				inputPhone = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (inputPhone.length() < 11 | inputPhone.length() > 11) {
				}
				if (phoneNoFlag) {
					phoneNoFlag = false;
					et_phone_login_yzedt.setText("");
					if (mc != null) {
						mc.cancel();
					}
					btn_phone_login_yzbt.setClickable(true);
					btn_phone_login_yzbt.setText("获取验证码");
				}

			}

		});
	}

	@Override
	protected void processLogic() {
		// Tries to prefill the number field from the SIM line number before the user types.
		getPhoneNum();
	}

	@Override
	protected void onResume() {
		// Hides the search view in this layout, which this screen does not use.
		tv_custom_search.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String huzhuma = "";// 互助码;
		switch (v.getId()) {
		// 点击获取验证码;
		case R.id.btn_phone_login_yzbt:

			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();

			// The network is checked before anything else. With no active network, only a toast is
			// shown and the button stays clickable.
			if ((info != null) && info.isAvailable()) {
				yanzmFlag = true;
				username = et_phone_login_no.getText().toString();
				// Only a number accepted by JudgePhoneNo.isMobileNO is sent. The button is
				// disabled until the reply comes back, and onFinish then either unlocks it on
				// failure or hands it to the countdown on success.
				if (JudgePhoneNo.isMobileNO(username)) {
					request = HttpFactory.getYanzhengMa(this, this, username,
							"", "yanzhengma");
					request.setDebug(isDebug);
					phoneNoFlag = true;
					btn_phone_login_yzbt.setClickable(false);
				} else {
					alertToast("非法的电话号码");
				}
			} else {
				Toast.makeText(getApplicationContext(), "无互联网连接", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		// 点击登录;
		case R.id.btn_get_coupons:

			// Records the click with the current time through MaiDian.saveUserData before any
			// check, so the event is saved even when the submit is rejected.
			MaiDian.saveUserData("login3", System.currentTimeMillis()); // 用户点击登录页面按钮（快捷登录）
			
			// Requires a non-empty code field. The number is read again here, so whatever the
			// field holds now is what gets sent.
			if (!TextUtils.isEmpty(et_phone_login_yzedt.getText().toString())) { // 输入框不为空
				username = et_phone_login_no.getText().toString();
				login_yanzm = et_phone_login_yzedt.getText().toString();
				
				if (TextUtils.isEmpty(login_yanzm) || TextUtils.isEmpty(username)) {
					alertToast("手机号与密码为必填项");
				} else {
					
					// With an empty huzhuma the login passes "sba" and true; otherwise it passes
					// huzhuma itself and false. The reply comes back tagged "login" either way.
					if (TextUtils.isEmpty(huzhuma)) {
						
						Log.e("huzhuma0", "aa    "+huzhuma+"    aa");
						request = HttpFactory.login3(this, this, username,
								login_yanzm, "sba", "easy_login", true, "login");
						request.setDebug(isDebug);
					} else {
						Log.e("huzhuma", huzhuma);
						request = HttpFactory.login3(this, this, username,
								login_yanzm, huzhuma, "easy_login", false,
								"login");
						request.setDebug(isDebug);
					}
				}
				yanzmFlag = false;
			}else{
				alertToast("请先获取验证码");
			}

			break;
		
		case R.id.iv_custom_back:
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 注册广播接收者;
		if (mSMSBroadcastReceiver == null) {
			mSMSBroadcastReceiver = new SmsReciver();
			IntentFilter intentFilter = new IntentFilter(ACTION);
			// Integer.MAX_VALUE gives this receiver the highest priority for the SMS broadcast.
			intentFilter.setPriority(Integer.MAX_VALUE);
			registerReceiver(mSMSBroadcastReceiver, intentFilter);
		}
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
					public void onReceived(String message) {
						// A non-empty message from SmsReciver goes into the code field as it is,
						// and the submit button switches to its btn_get_coupons background.
						if (!TextUtils.isEmpty(message)) {
							et_phone_login_yzedt.setText(message);
							btn_get_coupons
									.setBackgroundResource(R.drawable.btn_get_coupons);
						}
					}
				});

	}
	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Replies are matched by the thread name given when each request was built in this class.
		if ("yanzhengma".equals(threadName)) {

			// On failure, or when no reply text is returned, the code button is unlocked at once
			// and no countdown starts.
			if (!success || respond == null) {
				btn_phone_login_yzbt.setClickable(true);
				alertToast("验证码获取失败");
				return;
			}
			// 60000 ms in 1000 ms steps. Each tick shows whole seconds left, so 59500 ms shows "59
			// S", and onFinish restores the label after one minute.
			mc = new MyCount(60000, 1000);
			Log.d("验证码请求返回提示：", respond);
			alertToast("验证码已发送");
			mc.start();

			// The reply is parsed only after the countdown has started. A bad body or a
			// non-numeric status is printed and does not stop the countdown.
			try {
				JSONObject jo = new JSONObject(respond);
				jo.optString("fanhui");
				status = jo.optString("status");
				Integer.parseInt(status);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		} else if ("login".equals(threadName)) {
			JSONObject jo1 = null;
			try {
				jo1 = new JSONObject(respond);
				// getJSONObject and getString throw when data, memberid or token is missing. The
				// catch then toasts the reply's msg field, which shows server error replies to the
				// user.
				member_id = jo1.getJSONObject("data").getString("memberid");
				String token = jo1.getJSONObject("data").getString("token");
				Log.e("memberid", member_id);

				// Only a non-empty token counts as a login. The values saved below are what the
				// following requests read back through MyApplication.
				if (!TextUtils.isEmpty(token)) {

					MyApplication.getInstance().saveValue("login_flag",
							"succeed");
					MyApplication.getInstance()
							.saveValue("login_method", "phone");
					// 把手机号和密码存起来
					MyApplication.getInstance().saveValue("username",
							et_phone_login_no.getText().toString());
					MyApplication.getInstance().saveValue("pwd",
							et_phone_login_yzedt.getText().toString());
					MyApplication.getInstance().saveValue("token", token);
					MyApplication.getInstance().saveValue("member_id",
							member_id);
					Log.e("member_id",
							MyApplication.getInstance()
									.getStrValue("member_id"));

					/** 获取会员信息 */
					request = HttpFactory.getMemberInfo(this, this, MyApplication
							.getInstance().getStrValue("username"),
							MyApplication.getInstance().getStrValue("token"),
							"memberinfo");
					request.setDebug(true);
					
					// claimCoupon reads the member_id and username saved just above, so it must
					// run after those saveValue calls. Its reply and the member-info reply arrive
					// separately.
					claimCoupon();
					

					/** 登录环信服务器 */
					EMChatManager.getInstance().login(
							MyApplication.getInstance().getStrValue(
									"username"), "CHAT_PASSWORD_PLACEHOLDER",
							new EMCallBack() {// 回调
								@Override
								public void onSuccess() {
									// runOnUiThread makes loading groups and conversations run on
									// the main thread whatever thread the callback uses.
									runOnUiThread(new Runnable() {
										public void run() {
											// 加载所有会话到内存
											EMGroupManager.getInstance()
													.loadAllGroups();
											EMChatManager.getInstance()
													.loadAllConversations();
											Log.i("main", "登陆聊天服务器成功！");
										}
									});
								}

								@Override
								public void onProgress(int progress,
										String status) {
								}

								@Override
								public void onError(int code, String message) {
									// A chat login error is only logged. The coupon and
									// member-info requests have already been sent by this point.
									Log.i("main", message);
								}
							});
				} else {
					alertToast("登陆失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// jo1 is still null when respond was not valid JSON, and then no toast is shown.
				if (jo1 != null) {
					String msg = jo1.optString("msg");
					alertToast(msg);
				}
			}
		} else if ("memberinfo".equals(threadName)) {

			MemberBean mBean = new MemberBean();
			JiBieBean bean = new JiBieBean();

			if (!("cancle").equals(threadName)) {
				try {
					JSONObject jo = new JSONObject(respond);
					// The member object's fields are saved over the values stored at login,
					// including member_id.
					mBean = JSON.parseObject(jo.getString("member"), MemberBean.class);
					bean = JSON.parseObject(jo.getString("jibie"), JiBieBean.class);

					MyApplication.getInstance().saveValue("member_id",
							mBean.getId());
					MyApplication.getInstance().saveValue("role_type",
							mBean.getRole_type());
					// subMyStr cuts off the fraction, so a money value of "12.50" is saved as
					// "12".
					MyApplication.getInstance().saveValue("fangbi",
							subMyStr(mBean.getMoney()));
					MyApplication.getInstance().saveValue("money",
							subMyStr(mBean.getHouse_money()));
					// The avatar URL is saved only when the member has a non-empty avatar path,
					// with the path appended to a fixed host prefix.
					if( !TextUtils.isEmpty(mBean.getAvatar())){
						MyApplication.getInstance().saveValue("photouri","http://bj.example"+mBean.getAvatar());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if ("getcoupons".equals(threadName)) {
			try {
				JSONObject jsonObject = new JSONObject(respond);
				String dataStr = jsonObject.getString("data");
				dataList = JSON.parseObject(dataStr, new TypeReference<List<String>>() {});
				// A first element of "1" means the coupon was granted. Constant.house_way "1"
				// opens the rental filter with tttt=1, any other value opens the sale filter with
				// tttt=2, and this screen finishes in both cases.
				if (dataList.get(0).equals("1")) {
					if (Constant.house_way.equals("1")) {
						Intent intent = new Intent(this, HouseRentFilterActivity.class);
						intent.putExtra("tttt", 1);
						startActivity(intent);
						finish();
					}else{
						Intent intent = new Intent(this, HouseSaleFilterActivity.class);
						intent.putExtra("tttt", 2);
						startActivity(intent);
						finish();
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "领取失败", Toast.LENGTH_LONG).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "领取失败", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	 /**
	  * Sends the "save" coupon request with the stored member id and username and the fixed
	  * argument "10". The reply comes back to onFinish as "getcoupons".
	  */
	 private void claimCoupon() { 
	        Log.e("逗比", "逗比");  
	        request = HttpFactory.getCoupons(this, this, "save", 
					 MyApplication.getInstance().getStrValue("member_id"),
					 MyApplication.getInstance().getStrValue("username"),
					 "10",
					 "getcoupons");
	        request.setDebug(true);
	    } 

	/** 倒计是类，获取验证码的过度 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button when the full minute runs out. An edit to the number cancels the
			// countdown earlier and does the same reset in the text watcher.
			btn_phone_login_yzbt.setText("获取验证码");
			btn_phone_login_yzbt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 4999 ms left shows "4 S". The button stays
			// unclickable on every tick.
			btn_phone_login_yzbt.setText(millisUntilFinished / 1000 + " S");
			btn_phone_login_yzbt.setClickable(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 注销广播
		unregisterReceiver(mSMSBroadcastReceiver);

		System.gc();
	}

	/** 获取手机号 */
	void getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// When no line number is available (null or empty), the field is left for the user to
		// fill.
		String phoneId = tm.getLine1Number();

		if (!TextUtils.isEmpty(phoneId)) {
			// Drops the +86 country prefix so the field holds the bare 11-digit number that
			// isMobileNO checks, then trims surrounding spaces.
			phoneId = phoneId.replace("+86", "");
			et_phone_login_no.setText(phoneId.trim());
		}
	}
	
	private String subMyStr(String s) {
		// Returns s up to its first dot. Null or dot-free input comes back unchanged: "100.00"
		// gives "100", and ".5" gives "".
		int index = s == null ? -1 : s.indexOf(".");
		return index < 0 ? s : s.substring(0, index);
	}
}
