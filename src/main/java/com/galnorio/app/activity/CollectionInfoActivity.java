/*
 * Collects the landlord's bank details (bank from a spinner, city, branch, account number) and
 * submits them, or instead invites the landlord by SMS to fill them in. onCreate runs initView,
 * which reads the LandInfoBean extra, then setListener, then initData, which reads the identity
 * extras and, when Constant.FLAG is set, prefills an existing record. The finish button sends
 * either the invite upload or the full landlord upload, and onFinish routes each response by
 * thread name. On a successful upload it opens PayByMonthActivity and calls exitActivity.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.LandInfoBean;
import com.galnorio.app.bean.LandloreInfoBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionInfoActivity extends Activity implements View.OnClickListener, HttpCallback, AdapterView.OnItemSelectedListener, TextWatcher {
	
	private Context context;
	private ImageView iv_back,iv_collectioninfo_next;
	private Button bt_score;
	private EditText et_collection_bank_city,et_collection_bank_subbranch, et_collection_bank_no;
	private Spinner s_collection_bankname;
	private  ArrayAdapter<String> adapter;
	private String name, phone, idcard, idcard_img0, idcard_img1;
	private String[] strIdcardImg;
	private  String bank_name;
	private CheckBox cb_invite_landlore;
	private PopupWindow popupWindow;
	private String landlord_phone;
	/**
	 * 更新用到的参数
	 */
	private LandloreInfoBean landloreInfoBean;
	/**
	 * Index into arr of a prefilled bank name; stays 0 when the saved name matches no entry.
	 */
	private int position;
	/**
	 * Record id sent with the upload; null unless initData is prefilling from landloreInfoBean.
	 */
	private String id = null;
	/**
	 * flag mirrors the invite checkbox and picks which upload the finish button sends; invite_flag
	 * is set once an SMS invite is requested, so a later popup shows the invited background.
	 */
	private boolean flag,invite_flag;
	private  TextView tv_tip,tv_cb_text;
	private LandInfoBean landInfoBean;
	/**
	 * 获取银行打款需要的参数
	 */
	
	private String[] arr = { "中国工商银行", "招商银行", "中国农业银行".toString(), "中国建设银行", "中国光大银行", "中信银行", "交通银行", "兴业银行", "深圳发展银行" };
	
	/**
	 * Tracks the spinner as the selected index in arr plus one, so the default 1 matches arr[0].
	 */
	private int bank_id = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_info);
		MyApplication.getInstance().addActivity(this);
		context = this;
		initView();
		setListener();
		initData();
	}

	private void initView(){
		
		bt_score = (Button) findViewById(R.id.bt_land_lordscore);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_collectioninfo_next = (ImageView) findViewById(R.id.iv_collectioninfo_next);
		iv_collectioninfo_next.setImageResource(R.drawable.finish_red);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		et_collection_bank_city = (EditText) findViewById(R.id.et_collection_bank_city);
		et_collection_bank_subbranch = (EditText) findViewById(R.id.et_collection_bank_subbranch);		
		et_collection_bank_no = (EditText) findViewById(R.id.et_collection_bank_no);
		s_collection_bankname = (Spinner) findViewById(R.id.s_collection_bankname);
		cb_invite_landlore = (CheckBox) findViewById(R.id.cb_invite_landlore);
		landInfoBean = (LandInfoBean) getIntent().getSerializableExtra(Constant.LANDINFO);
		// landInfoBean is read from the intent here; the popup and the invite upload use it later.
		bt_score.setText("目前共获得"+landInfoBean.getScore()+"分");
		tv_cb_text = (TextView) findViewById(R.id.tv_cb_text);
		// Role "2" hides the score and the invite option, leaving only the bank fields.
		if(MyApplication.getInstance().getStrValue("role").equals("2")){
			bt_score.setVisibility(View.INVISIBLE);
			tv_cb_text.setVisibility(View.INVISIBLE);
			cb_invite_landlore.setVisibility(View.INVISIBLE);
		}
		
		// Status above 5 makes every bank field read-only, and onClick then skips the upload.
		if (Integer.parseInt(Constant.STATUS) > 5) {
			s_collection_bankname.setFocusable(false);
			s_collection_bankname.setEnabled(false);
			et_collection_bank_city.setEnabled(false);
			et_collection_bank_no.setEnabled(false);
			et_collection_bank_subbranch.setEnabled(false);

			et_collection_bank_city.setFocusable(false);
			et_collection_bank_no.setFocusable(false);
			et_collection_bank_subbranch.setFocusable(false);
		} 
		
	}
	private void setListener(){
		iv_back.setOnClickListener(this);		
		iv_collectioninfo_next.setOnClickListener(this);
		s_collection_bankname.setOnItemSelectedListener(this);
		et_collection_bank_city.addTextChangedListener(this);
		et_collection_bank_subbranch.addTextChangedListener(this);
		et_collection_bank_no.addTextChangedListener(this);
		
		cb_invite_landlore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Checking also opens the invite popup; unchecking only clears flag, so the next
				// finish tap sends bank details.
				flag = isChecked;
				if(isChecked){
					initPopup();
			}
			}
		});
		
	}
	private void initData(){
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		idcard = getIntent().getStringExtra("idcard");
		idcard_img0 = getIntent().getStringExtra("idcard_img[0]");
		idcard_img1 = getIntent().getStringExtra("idcard_img[1]");
		// The two image extras, read under keys "idcard_img[0]" and "idcard_img[1]", are passed
		// together as one array to uploadingLandlord.
		strIdcardImg = new String[2];
		strIdcardImg[0] = idcard_img0;
		strIdcardImg[1] = idcard_img1;
	
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arr);
		// 为适配器设置下拉列表下拉时的菜单样式。
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		s_collection_bankname.setAdapter(adapter);
	
		// Edit mode: fields are filled from the landloreInfoBean extra and its bank name is looked
		// up in arr, e.g. a name equal to arr[3] selects position 3. bank_name and bank_id are not
		// set here; they come from onItemSelected.
		if (Constant.FLAG) {

			landloreInfoBean = (LandloreInfoBean) getIntent().getSerializableExtra("landloreInfoBean");
			id = landloreInfoBean.getId();
			et_collection_bank_city.setText(landloreInfoBean.getBank_city());
			et_collection_bank_no.setText(landloreInfoBean.getBank_no());
			et_collection_bank_subbranch.setText(landloreInfoBean.getBank_subbranch());
			if (landloreInfoBean.getBank_name().equals(arr[0])) {
				position = 0;
			} else if (landloreInfoBean.getBank_name().equals(arr[1])) {
				position = 1;
			} else if (landloreInfoBean.getBank_name().equals(arr[2])) {
				position = 2;
			} else if (landloreInfoBean.getBank_name().equals(arr[3])) {
				position = 3;
			} else if (landloreInfoBean.getBank_name().equals(arr[4])) {
				position = 4;
			} else if (landloreInfoBean.getBank_name().equals(arr[5])) {
				position = 5;
			} else if (landloreInfoBean.getBank_name().equals(arr[6])) {
				position = 6;
			} else if (landloreInfoBean.getBank_name().equals(arr[7])) {
				position = 7;
			} else if (landloreInfoBean.getBank_name().equals(arr[8])) {
				position = 8;
			}

			s_collection_bankname.setSelection(position);

			}

	}
	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("收款信息");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_collectioninfo_next:
			String bank_city = et_collection_bank_city.getText().toString();
			String bank_subbranch = et_collection_bank_subbranch.getText().toString();
			String bank_no = et_collection_bank_no.getText().toString();
			// Above status 5 nothing is uploaded; the button just moves on to PayByMonthActivity.
			if (Integer.parseInt(Constant.STATUS) > 5) {
				Intent intent = new Intent(this, PayByMonthActivity.class);
				startActivity(intent);
				MyApplication.getInstance().exitActivity();
			} else {
				// 房主发送短信邀请
				if(flag){
					HttpRequest request = HttpFactory.uploadingInviteLandlord(context,this, landInfoBean.getLandlordName(), landInfoBean.getLandlordPhone(), "uploadingInviteLandlord");
					request.setDebug(false);
				}else{
					// All three text fields must be non-empty; bank_name comes from the spinner
					// and id is null outside edit mode.
					if(TextUtils.isEmpty(bank_city) ||TextUtils.isEmpty(bank_subbranch) || TextUtils.isEmpty(bank_no)){
						T.showShort(getApplicationContext(), "请填写信息，或者邀请房东填写信息");
					}else{
				HttpRequest request = HttpFactory.uploadingLandlord(context, this, name, phone, idcard, "uploadinglandlord", strIdcardImg, bank_name,
						et_collection_bank_city.getText().toString(), et_collection_bank_subbranch.getText().toString(), et_collection_bank_no.getText().toString(), id, bank_id);
				request.setDebug(false);}
				}
			}
			
			break;
		}
	}

	private void initPopup() {
		// A new popup is built each time the box is checked, so its button state is restored from
		// invite_flag rather than kept.
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.landlord_popwindow, null);
		final Button bt_invite = (Button) view.findViewById(R.id.button_invite);
		final EditText et_landlord = (EditText) view.findViewById(R.id.et_landlordphone);
		TextView tv_prompt	= (TextView) view.findViewById(R.id.tv_prompt);
		tv_prompt.setText("向房东发送短信，邀请他来提交收款账号信息");
		if(invite_flag){
			bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
		}
		et_landlord.setText(landInfoBean.getLandlordPhone() );
		bt_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phoneNum = et_landlord.getText().toString();
				// The number must pass isMobileNO and differ from the stored username before the
				// invite is sent; the result arrives in onFinish as inviteLandLord.
				if (!isMobileNO(phoneNum)) {
					T.showShort(context, "请填写正确的手机号！");
				} else if (phoneNum.equals(MyApplication.getInstance().getStrValue("username"))) {
					T.showShort(context, "您不能邀请自己作为房东");
				} else {
					
					// The chosen phone is kept in app storage under "landlordphone", while the
					// request itself is built from landInfoBean.
					MyApplication.getInstance().saveValue("landlordphone", phoneNum);
					HttpRequest request = HttpFactory.inviteLandLord(context, CollectionInfoActivity.this, landInfoBean);
					request.setDebug(Constant.DEBUGFLUG);			
					bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
					invite_flag = true;
				}

			}

		});
		popupWindow.setContentView(view);// 设置popupWindow的界面
		popupWindow.setFocusable(true);// 获取焦点
		// Popup size is a fraction of the screen: with getScreenH 1920 and getScreenW 1080 it is
		// 1920*3/7 = 822 px high and 1080*8/10 = 864 px wide, integer division rounding down.
		int h = ScreenUtils.getScreenH(this);
		int w = ScreenUtils.getScreenW(this);
		// 设置弹出框高，宽
		popupWindow.setHeight(h * 3 / 7);
		popupWindow.setWidth(w * 8 / 10);
		ColorDrawable dw = new ColorDrawable(0x00);// 透明背景
		popupWindow.setBackgroundDrawable(dw);
		// The activity window is dimmed to half opacity while the popup shows; the dismiss
		// listener sets it back to 1.0.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;//设置透明度 
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();//关闭窗口
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});

		// A freshly built popup is not showing yet, so this shows it centered.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {

			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		Log.e("TAG", "respond:" + respond);
		// Responses are told apart by thread name; the first two match the names passed to
		// HttpFactory in onClick.
		if ("uploadingInviteLandlord".equals(threadName)) {
			try {
				JSONObject json = new JSONObject(respond);
				// getString throws when "msg" is absent, landing in the catch; any value other
				// than "success" is ignored silently.
				String msg = json.getString("msg");
				Log.e("msg=", "sss" + msg);
				if (msg.equals("success")) {
					T.showShort(context, "房东信息保存成功");
						Intent intent = new Intent(this, PayByMonthActivity.class);
						startActivity(intent);
						MyApplication.getInstance().exitActivity();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		// 上传个人信息（修改房东信息）
		if ("uploadinglandlord".equals(threadName)) {
			try {
				JSONObject json = new JSONObject(respond);
				String msg = json.getString("msg");
				Log.e("msg=", "sss" + msg);
				if (msg.equals("success")) {
					T.showShort(context, "房东信息保存成功");

						Intent intent = new Intent(this, PayByMonthActivity.class);
						startActivity(intent);
						MyApplication.getInstance().exitActivity();
					 

				}
			} catch (JSONException e1) {
				// Only this upload tells the user when the response cannot be parsed.
				e1.printStackTrace();
				T.showShort(context, "房东信息保存失败，请重试");
			}

		}
		if ("inviteLandLord".equals(threadName)) {
			try {
				Log.i("TAG", "respond:" + respond);
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				// The response needs a "data" object even before msg is checked; data.fanhui equal
				// to "ok" closes the popup, which also restores the window opacity through its
				// dismiss listener.
				JSONObject jo1 = jo.getJSONObject("data");
				if ("success".equals(msg)) {
					String fanhui = jo1.getString("fanhui");
					if ("ok".equals(fanhui)) {
						popupWindow.dismiss();
						T.showShort(context, "短信发送成功，请继续填写");
					}
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	// 验证手机号码
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a prefix from 13, 15, 18, 17 or 14 followed by eight more
		// digits. For example, 13812345678 matches, while 15412345678 fails because the 15 branch
		// rejects a third digit of 4.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0,1-9])|(14[0,1-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}	
	
	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onScokedTimeOut(boolean result) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		switch (parent.getId()) {

		case R.id.s_collection_bankname:
			// bank_id is the index in arr plus one; e.g. picking arr[1] gives 2.
			bank_name = adapter.getItem(position);
			if (bank_name.equals(arr[0])) {
				bank_id = 1;
			} else if (bank_name.equals(arr[1])) {
				bank_id = 2;
			} else if (bank_name.equals(arr[2])) {
				bank_id = 3;
			} else if (bank_name.equals(arr[3])) {
				bank_id = 4;
			} else if (bank_name.equals(arr[4])) {
				bank_id = 5;
			} else if (bank_name.equals(arr[5])) {
				bank_id = 6;
			} else if (bank_name.equals(arr[6])) {
				bank_id = 7;
			} else if (bank_name.equals(arr[7])) {
				bank_id = 8;
			} else if (bank_name.equals(arr[8])) {
				bank_id = 9;
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Text in any of the three bank fields disables the invite checkbox; it is enabled again
		// only when all three are empty.
		if(!TextUtils.isEmpty(et_collection_bank_city.getText()) || !TextUtils.isEmpty(et_collection_bank_subbranch.getText())
				|| !TextUtils.isEmpty(et_collection_bank_no.getText())){
			cb_invite_landlore.setEnabled(false);
			cb_invite_landlore.setFocusable(false);
		}else{
			cb_invite_landlore.setEnabled(true);
			cb_invite_landlore.setFocusable(true);
		}
	}

}
