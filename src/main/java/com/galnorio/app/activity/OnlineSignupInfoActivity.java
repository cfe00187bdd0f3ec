/*
 * Displays a tenant and house record for an online signing as read-only fields. processLogic fills
 * the three spinners from fixed string arrays, reads the contract id conid from the launching
 * intent and starts a LandlordQueryMessage request. The matching onFinish callback parses the
 * reply, fills every field and then disables them all. The parsed bean, kept in
 * renterHouseInfoBean, gates the next button, which forwards the tenant phone and conid to
 * OnlineSignuplandlordInfoActivity.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.bean.RenterHouseInfoBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSignupInfoActivity extends BaseActivity {
	
	private ImageView iv_back,iv_houseinfo_next;
	private TextView tv_tip;
	private EditText  et_address,et_house_area,et_name,et_Phone,et_idcard,et_month_rent,
	et_cash_pledge,et_dopist;
	private TextView tv_house_date,tv_first_date;	
	private Spinner sp_person,sp_payment_method,sp_rent;	
	private Context context;
	/**
	 * Null until a successful LandlordQueryMessage reply has been parsed; the next button checks
	 * it before reading the phone from it.
	 */
	private RenterHouseInfoBean renterHouseInfoBean;
	private ArrayAdapter<String> personadapter, rentadapter, paymentadapter;
	/**
	 * Spinner entries are indexed from zero while the codes in the reply are one-based, so each
	 * array's order must match those codes: a house_live of 1 selects the first entry here.
	 */
	private String[] personString={"1位", "2位", "3位", "4位", "5位", "6位"};
	private String[] rentString={"居住", "办公"};
	private String[] paymentString={"押一付三", "押一付六", "押一付十二"};
	/**
	 * Contract id from the launching intent, used for the query and passed on unchanged to the
	 * next screen; it is null if the extra is absent.
	 */
	private String conid;
	
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.online_sign_up_info);
		context=this;
	}

	@Override
	protected void initView() {
		tv_tip=(TextView) findViewById(R.id.tv_tip);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_houseinfo_next=(ImageView) findViewById(R.id.iv_houseinfo_next);
		sp_person=(Spinner) findViewById(R.id.sp_person);
		sp_rent=(Spinner) findViewById(R.id.sp_rent);
		sp_payment_method=(Spinner) findViewById(R.id.sp_payment_method);
		
		et_address=(EditText) findViewById(R.id.et_address);
		et_house_area=(EditText) findViewById(R.id.et_house_area);
		tv_house_date=(TextView) findViewById(R.id.tv_house_date);
		et_name=(EditText) findViewById(R.id.et_name);
		et_Phone=(EditText) findViewById(R.id.et_Phone);
		et_idcard=(EditText) findViewById(R.id.et_idcard);
		
		et_month_rent=(EditText) findViewById(R.id.et_month_rent);
		et_cash_pledge=(EditText) findViewById(R.id.et_cash_pledge);
		tv_first_date=(TextView) findViewById(R.id.tv_first_date);
		et_dopist=(EditText) findViewById(R.id.et_dopist);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, not only once when the screen is created.
		tv_tip.setText("在线签约，安全租房");
	}
	
	
	
	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_houseinfo_next.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {	
		personadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, personString);
		personadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_person.setAdapter(personadapter);
		
		rentadapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, rentString);
		rentadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_rent.setAdapter(rentadapter);
		
		paymentadapter= new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, paymentString);
		paymentadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_payment_method.setAdapter(paymentadapter);
		
		conid=getIntent().getStringExtra("conid");
		// The thread name given here is the tag onFinish matches to route the reply, so both
		// strings must stay identical.
		request= HttpFactory.LandlordQueryMessage(context, OnlineSignupInfoActivity.this, "LandlordQueryMessage",conid);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_houseinfo_next:
			
			// A tap on next before the query reply has arrived and parsed does nothing.
			if (renterHouseInfoBean == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("rphone", renterHouseInfoBean.getPhone());
			bundle.putString("conid", conid);
			startNextActivity(OnlineSignuplandlordInfoActivity.class, bundle);
			
			break;
		case R.id.iv_back:
			
			finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if ("LandlordQueryMessage".equals(threadName)) {
			      //租客个人及房源数据查询
			      try {
					// Expects a JSON object with string fields msg and data; malformed text or a
					// missing field throws JSONException, which is caught and printed, leaving the
					// form empty.
					JSONObject jo=new JSONObject(respond);
					String msg=jo.getString("msg");
					String data=jo.getString("data");
					if ("success".equals(msg)) {
						// data is itself JSON text, parsed a second time by fastjson into the
						// bean.
						renterHouseInfoBean=JSON.parseObject(data, RenterHouseInfoBean.class);
						et_address.setText(renterHouseInfoBean.getHouse_address());
						et_house_area.setText(renterHouseInfoBean.getHouse_area());
						// Both lease timestamps are formatted by DateUtil and joined by the
						// literal between them into one range; the start timestamp is reused below
						// as the first date.
						tv_house_date.setText(DateUtil.timeStamp2Date(renterHouseInfoBean.getLease_start(), null)+"至"
						+DateUtil.timeStamp2Date(renterHouseInfoBean.getLease_end(), null));
						et_name.setText(renterHouseInfoBean.getName());
						et_Phone.setText(renterHouseInfoBean.getPhone());
						et_idcard.setText(renterHouseInfoBean.getIdcard());
						
						// The one-based code is shifted to a spinner index: a house_live of "2"
						// selects index 1, the second entry. A non-numeric or null code makes
						// Integer.parseInt throw NumberFormatException, which the JSONException
						// catch below does not handle.
						sp_person.setSelection(Integer.parseInt(renterHouseInfoBean.getHouse_live())-1);
						sp_payment_method.setSelection(Integer.parseInt(renterHouseInfoBean.getPayment_way())-1);
						et_month_rent.setText(renterHouseInfoBean.getMonth_rental());
						et_cash_pledge.setText(renterHouseInfoBean.getHouse_foregift());
						sp_rent.setSelection(Integer.parseInt(renterHouseInfoBean.getLease_use())-1);
						tv_first_date.setText(DateUtil.timeStamp2Date(renterHouseInfoBean.getLease_start(), null));
						et_dopist.setText(renterHouseInfoBean.getDeposit());
						
						
						
						// Only after a success reply, every field and spinner is made
						// non-focusable and disabled, so the screen shows the record without
						// allowing edits.
						et_address.setFocusable(false);//禁止所有输入框获取焦点
						et_address.setEnabled(false);
						
						et_house_area.setFocusable(false);//禁止所有输入框获取焦点
						et_house_area.setEnabled(false);
						
						tv_house_date.setFocusable(false);//禁止所有输入框获取焦点
						tv_house_date.setEnabled(false);
						
						et_name.setFocusable(false);//禁止所有输入框获取焦点
						et_name.setEnabled(false);
						
						et_Phone.setFocusable(false);//禁止所有输入框获取焦点
						et_Phone.setEnabled(false);
						
						et_idcard.setFocusable(false);//禁止所有输入框获取焦点
						et_idcard.setEnabled(false);
						
						sp_person.setFocusable(false);//禁止所有输入框获取焦点
						sp_person.setEnabled(false);
						sp_payment_method.setFocusable(false);//禁止所有输入框获取焦点
						sp_payment_method.setEnabled(false);
						et_month_rent.setFocusable(false);//禁止所有输入框获取焦点
						et_month_rent.setEnabled(false);
						et_cash_pledge.setFocusable(false);//禁止所有输入框获取焦点
						et_cash_pledge.setEnabled(false);
						sp_rent.setFocusable(false);//禁止所有输入框获取焦点
						sp_rent.setEnabled(false);
						tv_first_date.setFocusable(false);//禁止所有输入框获取焦点
						tv_first_date.setEnabled(false);
						et_dopist.setFocusable(false);//禁止所有输入框获取焦点
						et_dopist.setEnabled(false);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		         
		         
		      
		}
	}
}
