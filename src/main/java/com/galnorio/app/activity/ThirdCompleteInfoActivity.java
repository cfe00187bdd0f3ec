/*
 * Reuses the phone login layout so a user with a stored token and member_id can attach a phone
 * number. The user first requests a verification code for a number that passes JudgePhoneNo. When
 * that reply arrives, a 60-second MyCount countdown keeps the code button disabled. Editing the
 * number after a code was requested clears the code, cancels the countdown and re-enables the
 * button. Submitting sends the number, code, token and member_id. A reply whose first data item is
 * "2" or "4" stores the username and closes the screen; any other item is shown as a toast.
 */
package com.galnorio.app.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.JudgePhoneNo;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdCompleteInfoActivity extends BaseActivity{


	String status;
	private Button phone_login_yzbt;
	private Button phone_login_denglu;
	private ImageButton phone_login_back;
	private TextView phone_login_text;
	private String username;
	private String login_yanzm;
	private EditText phone_login_no;
	private EditText phone_login_yzedt;
	private EditText phone_login_huzuedt;
	/**
	 * Null until the first code reply arrives, which is why every cancel checks for null.
	 */
	private MyCount mc;
	String token;
	String third_uid;
	/**
	 * True from a successful code request until the phone number is next edited.
	 */
	boolean phoneNoFlag=false;
	boolean yanzmFlag=false;
	@Override
	protected void setContentView() {
		setContentView(R.layout.phone_login);
	}

	@Override
	protected void initView() {
		phone_login_text=(TextView) findViewById(R.id.phone_login_text);
		phone_login_no=(EditText) findViewById(R.id.phone_login_no);
		phone_login_yzedt=(EditText) findViewById(R.id.phone_login_yzedt);
		phone_login_yzbt=(Button) findViewById(R.id.phone_login_yzbt);
		phone_login_denglu=(Button) findViewById(R.id.phone_login_denglu);
		phone_login_huzuedt=(EditText) findViewById(R.id.phone_login_huzuedt);
		phone_login_back=(ImageButton) findViewById(R.id.phone_login_back);
	}
	/**
	 * Mirrors the phone field; it is updated in onTextChanged before afterTextChanged reads its
	 * length.
	 */
	String inputPhone="";
	@Override
	protected void setListener() {
		phone_login_no.setOnClickListener(this);
		phone_login_yzedt.setOnClickListener(this);
		phone_login_yzbt.setOnClickListener(this);
		phone_login_denglu.setOnClickListener(this);
		phone_login_huzuedt.setOnClickListener(this);
		phone_login_back.setOnClickListener(this);
		phone_login_no.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputPhone=s.toString();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Both length tests are always evaluated, and together they mean "not exactly 11
				// characters". A 10-digit entry hides the field, while an 11-digit entry leaves
				// its visibility as it is.
				if(inputPhone.length()<11|inputPhone.length()>11){
					phone_login_huzuedt.setVisibility(View.GONE);
				}
				// If no code has been requested since the last edit, nothing needs resetting.
				if(!phoneNoFlag){
				}else{
					phoneNoFlag=false;
					phone_login_yzedt.setText("");
					// the countdown only exists once the code request has answered
					if(mc!=null){
						mc.cancel();
					}
					phone_login_yzbt.setClickable(true);
					phone_login_yzbt.setText("获取验证码");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phone_login_back:			
			finish();
			break;
		case R.id.phone_login_yzbt:	
			yanzmFlag=true;
			username=phone_login_no.getText().toString();
			// An invalid number only shows a toast; no request is sent and the button stays
			// clickable.
			if(JudgePhoneNo.isMobileNO(username)){
				request=HttpFactory.getYanzhengMaI(this, this, username, "yanzhengma");
				request.setDebug(isDebug);
				phoneNoFlag=true;
				// Disabled at once so repeated taps send no second request before the countdown
				// starts in onFinish.
				phone_login_yzbt.setClickable(false);
			}else{
				alertToast("非法的电话号码");
				break;
			}
			break;
			
		case R.id.phone_login_denglu:
			// The first test only checks that a code was typed. The second also rejects a number
			// that fails isMobileNO, which shows the same toast.
			if(TextUtils.isEmpty(phone_login_yzedt.getText().toString())){
				alertToast("请先获取验证码");
			}else{
				username=phone_login_no.getText().toString();
				login_yanzm=phone_login_yzedt.getText().toString();
				if(TextUtils.isEmpty(phone_login_yzedt.getText().toString()) | !JudgePhoneNo.isMobileNO(username)){
					alertToast("验证码不能为空");
				}else{
					String action = "third_complete_info";
					// member_id and token are read from MyApplication at submit time rather than
					// from the fields filled in processLogic.
					String member_id = MyApplication.getInstance().getStrValue("member_id").toString();
					token =MyApplication.getInstance().getStrValue("token");
					
					Log.e("start", "----------------------");
					Log.e("action", action);
					Log.e("member_id", member_id);
					Log.e("phone", phone_login_no.getText().toString());
					Log.e("end", "----------------------");
					request=HttpFactory.complete_info(this, this, action ,username , login_yanzm, token, member_id, "complete_info");
					request.setDebug(isDebug);
					
			}
			yanzmFlag=false;
			break;}
		default:
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if("yanzhengma".equals(threadName)){
			// The countdown starts whenever the "yanzhengma" reply arrives; the success argument
			// is not checked. onTick shows whole seconds, so 59999 ms left displays "59 S".
			mc =new MyCount(60000, 1000);
			mc.start();
			try {
				JSONObject jo=new JSONObject(respond);
				jo.optString("fanhui");
				status=jo.optString("status");
				int state = Integer.parseInt(status);
				// Status 1 and 2 both hide the extra field (case 2 falls into default's break);
				// other values leave it as it is.
				switch (state) {
				case 1:
					phone_login_huzuedt.setVisibility(View.GONE);
					
					break;
				case 2:
					phone_login_huzuedt.setVisibility(View.GONE);
				default:
					break;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if("complete_info".equals(threadName)){
			// Kept null until parsed, so a JSON failure leaves one of them null and the early
			// return below skips the rest.
			JSONObject jo1 = null;
			String data1 = null;
			
			try {
				jo1=new JSONObject(respond);
				// Takes the first element of the "data" array as a String; this reply carries its
				// result code or message there.
				data1 = (String) jo1.getJSONArray("data").get(0);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(jo1==null||data1==null){
				return;
			}
			Log.e("jo1", jo1.toString());
			// "2" and "4" count as success; any other value is shown as the error text.
			if("2".equals(data1.toString())||"4".equals(data1.toString())){
			alertToast("完善信息成功");
			MyApplication.getInstance().saveValue("username", username);
			finish();
			}else{
			alertToast(data1.toString());	
			}
			
		}
	}

	@Override
	protected void processLogic() {
		phone_login_text.setText("完善用户信息");
		token=MyApplication.getInstance().getStrValue("token");
		third_uid=MyApplication.getInstance().getStrValue("third_uid");
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks no longer touch the button after the activity is
		// gone.
		if(mc!=null){
			mc.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * An inner class, so its callbacks reach the outer activity's code button directly.
	 */
	class MyCount extends CountDownTimer{

	    public MyCount(long millisInFuture, long countDownInterval) {
	    	//总计的总的的时间和时间间隔
	        super(millisInFuture, countDownInterval);
	    }
	    @Override
	    public void onFinish() {
	    	//倒计时结束时恢复按钮
	        phone_login_yzbt.setText("获取验证码");
	        phone_login_yzbt.setClickable(true);
	    }
	    @Override
	    public void onTick(long millisUntilFinished) {
	        phone_login_yzbt.setText((millisUntilFinished/1000)+" S");
	        phone_login_yzbt.setClickable(false);
	    }
	}
	
	
}
