/*
 * Shows the amount due for a rental payment, lets the user edit it and take two credits off it,
 * then sends the payment request and opens the page the server returns. processLogic asks the
 * server for the house-code credit and the cash balance, wires the two switches, and fills the
 * fields from the launching intent in one of several modes. The amount field's watcher and both
 * switch listeners recompute the net amount label from the same shared fields. Amounts are typed
 * and shown in whole units but mostly stored and sent in hundredths, so most steps multiply or
 * divide by 100. A click on the confirm image sends either a payment for an existing record (pid)
 * or a new order carrying the house, bank and tenant data, and onFinish routes each reply by its
 * thread name.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.UISwitchButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayActivity extends BaseActivity implements View.OnClickListener,HttpCallback {
	private Context context;
	private TextView tv_housecode,tv_housecode2;
	private UISwitchButton housecode_switch,housecode_switch2;
	private TextView tv_confirmpay_pay_amount;
	private ImageView iv_back;
	private ImageView btn_options;
	private String member_id ;
	private String token;
	private String borough_name;
	private String house_id;
	private String borough_address;
	private String total_area;
	private String building_no;
	private String house_unit;
	private String room_no;
	private String rent_fee,foregift;
	private String pay_month_num;
	private String rent_starttime;
	private String bank_membername;
	private String bank_card_no;
	private String bank_name;
	private String bank_id;
	private String bank_address;
	private String owner_phone;
	private String guest_idcard;
	private String guest_name;
	private String guest_phone;
	/**
	 * Total as a string: hundredths in the default and again-pay modes; in the payment-manager
	 * mode it holds the received total divided by 100.
	 */
	private String total_amount;
	private String pay_amount;
	/**
	 * Net amount in hundredths from the last HouseCodeInfo reply; only that reply writes it.
	 */
	private double actual_money;
	private Bundle bundle;

	private EditText et_confirmpay_pay_amount;
	private ImageView iv_confirm_paymoney;
	private TextView tv_confirm_total_amount;
	/**
	 * pid names the payment record that Pay sends; paid is the already paid part in hundredths,
	 * "0" outside the payment-manager mode, and the amount watcher subtracts it when it resets the
	 * field.
	 */
	private String pid;
	private String paid;
	/**
	 * Available house-code credit and cash balance in whole units, as text from the HouseCodeInfo
	 * reply; both stay null until it arrives, and the checked cases of both switch listeners wait
	 * for them.
	 */
	private String cutrent,money;
	/**
	 * Credits actually applied, in whole units as text: "0" when off, otherwise the smaller of the
	 * available credit and the typed amount; both are sent to the server unchanged.
	 */
	private String cutrent_code,money_code;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_confirm_pay);
		context=ConfirmPayActivity.this;
	}

	@Override
	protected void initView() {
		tv_housecode=(TextView) findViewById(R.id.tv_housecode);
		tv_housecode2=(TextView) findViewById(R.id.tv_housecode2);
		housecode_switch=(UISwitchButton)  findViewById(R.id.housecode_switch);
		tv_confirmpay_pay_amount=(TextView)findViewById(R.id.tv_confirmpay_pay_amount);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		btn_options = (ImageView) findViewById(R.id.btn_options);
		et_confirmpay_pay_amount=(EditText) findViewById(R.id.et_confirmpay_pay_amount);
		iv_confirm_paymoney=(ImageView) findViewById(R.id.iv_confirm_paymoney);
		tv_confirm_total_amount=(TextView) findViewById(R.id.tv_confirm_total_amount);
		housecode_switch2=(UISwitchButton)  findViewById(R.id.housecode_switch2);

	}
	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_confirm_paymoney.setOnClickListener(this);
		et_confirmpay_pay_amount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs only for non-blank text; text that does not parse as a number, such as a
				// lone ".", makes Double.valueOf throw NumberFormatException.
				if(!TextUtils.isEmpty(et_confirmpay_pay_amount.getText().toString().trim())){
					Double pay_amount_dou=Double.valueOf(et_confirmpay_pay_amount.getText().toString().trim());
					// Amounts above the total or not above zero are replaced by total minus paid;
					// e.g. total_amount "200000", paid "0" and a typed 2500 give "2000.0". Setting
					// the text runs this watcher again with the new value before the outer call
					// goes on.
					if(pay_amount_dou>Double.valueOf(total_amount)/100||pay_amount_dou<=0){
						et_confirmpay_pay_amount.setText(String.valueOf((Double.valueOf(total_amount)/100)-(Double.valueOf(paid)/100)));
					}
					// 150000 hundredths is 1500 units: from that amount the house-code switch is
					// turned on; below it the switch is turned off and disabled, and this class
					// never enables it again.
					if (Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100>=150000) {
						housecode_switch.setChecked(true);
					}else {
						housecode_switch.setChecked(false);

						housecode_switch.setFocusable(false);
						housecode_switch.setEnabled(false);
					}
					// The net label is the typed amount minus each credit whose switch is on,
					// worked in hundredths; e.g. 2000 with cutrent_code "300" on and money_code
					// "0" shows 1700.0.
					double mon=Double.valueOf(et_confirmpay_pay_amount.getText().toString().trim())*100;
					if(housecode_switch.isChecked()&&!TextUtils.isEmpty(cutrent_code)) mon-=Double.valueOf(cutrent_code)*100;
					if(housecode_switch2.isChecked()&&!TextUtils.isEmpty(money_code)) mon-=Double.valueOf(money_code)*100;
					tv_confirmpay_pay_amount.setText(""+mon/100);

				}
			}
		});

	}
	@Override
	protected void onResume() {
		// Runs on every resume, so the title and the hidden options button are set again after
		// returning from another screen.
		tv_tip.setText("易宝支付");
		btn_options.setVisibility(View.GONE);
		super.onResume();

	}

	@Override
	protected void processLogic() {

		// The reply is handled in onFinish under the name HouseCodeInfo, which fills cutrent and
		// money.
		HttpFactory.HouseCodeInfo(context,this,"HouseCodeInfo");
		housecode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				// Turning the house-code credit off zeroes cutrent_code and shows the amount less
				// only the balance credit when that switch is on.
				if (!ischecked) {
					cutrent_code="0";

					if (housecode_switch2.isChecked()) {
						if(!TextUtils.isEmpty(money)){
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(money_code)*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}
					}else {
						double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100);
						tv_confirmpay_pay_amount.setText(""+mon/100);
					}
				}else {
					// Turning it on applies the smaller of the available credit and the amount:
					// amount 2000 with cutrent "300" gives "300", amount 200 gives "200.0".
					// Nothing happens until the HouseCodeInfo reply has set cutrent and money.
					if(!TextUtils.isEmpty(cutrent)&&!TextUtils.isEmpty(money)){

						if (Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100 > Double.valueOf(cutrent)*100) {
							cutrent_code=cutrent;
						}else {
							cutrent_code=String.valueOf(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString()));
						}

						if (housecode_switch2.isChecked()) {
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(cutrent_code)*100-Double.valueOf(money_code)*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}else {
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(cutrent_code)*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}
					}



				}

			}
		});

		housecode_switch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
				if (!ischecked) {
					// Turning the balance credit off takes effect only once both credits are
					// loaded; it zeroes money_code and keeps any house-code credit in the net
					// label.
					if(!TextUtils.isEmpty(cutrent)&&!TextUtils.isEmpty(money)){
						money_code="0";
						if (housecode_switch.isChecked()) {
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(cutrent_code)*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}else {
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}
					}

				}else {
					// Mirror of the house-code case: money_code becomes the smaller of the balance
					// and the amount, and the net label drops both active credits.
					if(!TextUtils.isEmpty(cutrent)&&!TextUtils.isEmpty(money)){

						if (Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100 > Double.valueOf(money)*100) {
							money_code=money;
						}else {
							money_code=String.valueOf(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString()));
						}

						if (housecode_switch.isChecked()) {
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(cutrent_code)*100-Double.valueOf(money_code)*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}else {
							double mon=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(money_code)*100);
							tv_confirmpay_pay_amount.setText(""+mon/100);
						}
					}
				}

			}
		});

		// Launch modes are told apart by which marker extra is present; the modes that fill the
		// amount field set total_amount and paid first, because that setText runs the watcher,
		// which reads both.
		bundle=this.getIntent().getExtras();
		if(getIntent().getStringExtra("FromPaymanage")!=null){
			total_amount=String.valueOf(Double.valueOf(bundle.getString("total_amount"))/100);
			paid=bundle.getString("paid");
			pid=bundle.getString("pid");
			tv_confirm_total_amount.setText("￥  "+(Double.valueOf(total_amount)/100));
			et_confirmpay_pay_amount.setText(String.valueOf((Double.valueOf(total_amount)-Double.valueOf(paid))/100));

		}else if(getIntent().getStringExtra("FromAgainPay")!=null){
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			tm.getDeviceId();
			member_id = MyApplication.getInstance().getStrValue("member_id");
			token = MyApplication.getInstance().getStrValue("token");


			house_id=bundle.getString("house_id");
			borough_name=bundle.getString("borough_name");
			borough_address=bundle.getString("borough_address");
			building_no=bundle.getString("building_no");
			house_unit=bundle.getString("house_unit");
			room_no=bundle.getString("room_no");
			rent_fee=bundle.getString("rent_fee");
			foregift=bundle.getString("foregift");
			pay_month_num=bundle.getString("pay_month_num");
			// Again-pay orders start today: rent_starttime is the current date as yyyy-MM-dd in
			// the default time zone.
			Date date=new Date();
			DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
			rent_starttime=df.format(date);
			bank_membername=bundle.getString("bank_membername");
			bank_card_no=bundle.getString("bank_card_no");
			bank_name="";
			bank_id=bundle.getString("bank_id");
			bank_address=bundle.getString("bank_address");
			owner_phone=bundle.getString("owner_phone");
			guest_idcard=MyApplication.getInstance().getStrValue("guest_idcard");
			guest_name=MyApplication.getInstance().getStrValue("payername");
			guest_phone=MyApplication.getInstance().getStrValue("phonenumber");
			// The deposit is taken out of the total here, e.g. total "350000" and foregift "50000"
			// give "300000.0" and an amount field of 3000.0.
			total_amount=String.valueOf((Double.valueOf(bundle.getString("total_amount"))-Double.valueOf(bundle.getString("foregift"))));
			System.out.println("再次支付金额=="+total_amount);
			paid="0";
			tv_confirm_total_amount.setText("￥  "+(Double.valueOf(total_amount)/100));
			et_confirmpay_pay_amount.setText(String.valueOf((Double.valueOf(total_amount)-Double.valueOf(paid))/100));
		}else if(getIntent().getStringExtra("stagingInfo")!=null){

		}else{
			// paid must be set before getData, whose setText on the amount field runs the watcher
			// that reads it.
			paid="0";
			getData();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Payment-manager mode calls Pay without the empty check; the other modes need a non-empty
		// amount field.
		case R.id.iv_confirm_paymoney:{
			if(getIntent().getStringExtra("FromPaymanage")!=null){
				Pay();
			}else{
				if(TextUtils.isEmpty(et_confirmpay_pay_amount.getText().toString())){
					Toast.makeText(getApplicationContext(),"金额输入不正确", Toast.LENGTH_SHORT).show();
				}else{
					goPay();
				}
			}
		}
		break;
		case R.id.iv_back:
			finish();
			break;


		}
		super.onClick(v);
	}
	@SuppressWarnings("deprecation")
	private void Pay() {
		// The net label, not the typed amount, is sent, scaled to hundredths: "1700.0" goes as
		// "170000.0". The reply returns to onFinish as "pay".
		request = HttpFactory.Pay(this, this, MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id"), "apply_payment",pid, String.valueOf(Double.valueOf((""+tv_confirmpay_pay_amount.getText().toString()))*100),"pay",cutrent_code,money_code);
		request.setDebug(true);

	}

	@SuppressWarnings("deprecation")
	private void goPay() {

		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// mobile_id comes from TelephonyManager.getDeviceId, which needs the phone-state
		// permission at run time.
		String mobile_id =tm.getDeviceId() ;
		
		pay_amount=et_confirmpay_pay_amount.getText().toString();
		// The end date sent with the order is OnlineSingupActivity.addDay applied to
		// rent_starttime and the month count; both dates pass through seconds, so an unparsable
		// start date is sent as "0".
		if(!TextUtils.isEmpty(et_confirmpay_pay_amount.getText().toString().trim())){

			Log.e("参数为","rent_fee"+rent_fee);
			Log.e("参数为","foregift"+foregift);
			Log.e("参数为","house_id"+house_id);
			Log.e("参数为","borough_name"+borough_name);
			Log.e("参数为","building_no"+building_no);
			Log.e("参数为","house_unit"+house_unit);
			Log.e("参数为","room_no"+room_no);
			Log.e("参数为","pay_month_num"+pay_month_num);
			Log.e("参数为","rent_starttime"+rent_starttime);
			Log.e("参数为","bank_name"+bank_name);
			Log.e("参数为","total_amount"+total_amount);

			Log.e("参数为","tv_confirmpay_pay_amount"+tv_confirmpay_pay_amount.getText().toString());

			Log.e("参数为","cutrent_code"+cutrent_code);
			Log.e("参数为","money_code"+money_code);

			// rent_fee and foregift are hundredths already. The dates go as epoch seconds, as the
			// order list reads them.
			request = HttpFactory.goPay(this, this, member_id,token,house_id , borough_name, borough_address, building_no, house_unit, room_no, 
					rent_fee, foregift, pay_month_num, seconds(rent_starttime), seconds(OnlineSingupActivity.addDay(rent_starttime,stringToint(pay_month_num))), total_area, bank_membername, bank_card_no, 
					bank_name, bank_id, bank_address, owner_phone, guest_idcard, guest_name, guest_phone, total_amount, (Double.valueOf(""+tv_confirmpay_pay_amount.getText().toString())*100)+"", mobile_id, "gopay",cutrent_code,money_code);
			request.setDebug(isDebug);
		}else{
			Toast.makeText(getApplicationContext(), "金额不正确请重新输入", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Fills the default mode from the previous step's extras, whose keys differ from the again-pay
	 * ones (borough_names, floor_no, cell, door_no), and from values stored in MyApplication.
	 */
	private void getData() {
		member_id = MyApplication.getInstance().getStrValue("member_id");
		token = MyApplication.getInstance().getStrValue("token");


		house_id=bundle.getString("house_id");
		borough_name=bundle.getString("borough_names");
		borough_address=bundle.getString("borough_adr");
		total_area=bundle.getString("area");
		building_no=bundle.getString("floor_no");
		house_unit=bundle.getString("cell");
		room_no=bundle.getString("door_no");
		// The rent and the deposit come in yuan and are kept in hundredths, as the again-pay bundle
		// holds them. Steps that ask for no deposit or months leave "0".
		rent_fee=(stringToint(bundle.getString("zujin"))*100)+"";
		foregift=(stringToint(bundle.getString("yajin","0"))*100)+"";
		pay_month_num=bundle.getString("time","0");
		rent_starttime=bundle.getString("date");
		System.out.println("入住时间"+rent_starttime);
		bank_membername=bundle.getString("bank_membername");
		bank_card_no=bundle.getString("bank_card_no");
		bank_name=bundle.getString("bank_name");
		bank_id=bundle.getString("bank_id");
		bank_address=bundle.getString("bank_address");
		owner_phone=bundle.getString("owner_phone");
		guest_idcard=MyApplication.getInstance().getStrValue("guest_idcard");
		guest_name=MyApplication.getInstance().getStrValue("payername");
		guest_phone=MyApplication.getInstance().getStrValue("phonenumber");
		total_amount=bundle.getString("total_amount");
		int tv_total_amount=0;

		// A missing or empty total shows 0.0; a non-integer total such as "1500.5" makes parseInt
		// throw.
		if (!TextUtils.isEmpty(total_amount)) {
			tv_total_amount=Integer.parseInt(total_amount);
		}

		// The total is divided as a double, so a total of 150050 is shown as 1500.5.
		tv_confirm_total_amount.setText("￥  "+tv_total_amount/100.0);
		et_confirmpay_pay_amount.setText((tv_total_amount/100.0)+"");
	}
	/**
	 * Epoch seconds of a yyyy-MM-dd date. Returns "0" when s does not parse, as when no date was
	 * asked for.
	 */
	public static String seconds(String s) {
		// Parsing uses the default time zone, so the same date yields different seconds in
		// different zones; in UTC "1970-01-02" gives "86400".
		String s1 = "0";
		try {
			s1 = new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime()/1000+"";
		} catch (Exception e) {
		}
		return s1;
	}
	/**
	 * Null, empty or decimal text throws NumberFormatException; getData and goPay call it without
	 * a catch, so zujin and the month count must be whole numbers.
	 */
	public int stringToint(String s) {
		return Integer.parseInt(s);
	}

	@Override
	public void onFinish(boolean isSuccess, String result, String threadName) {
		// The base class handles the reply first; each branch below then matches one request's
		// thread name.
		super.onFinish(isSuccess, result, threadName);
		if("pay".equals(threadName)){
			Log.e("aaaaa", "-------");
			try {
				JSONObject jo = new JSONObject(result);
				// An empty data array opens nothing; otherwise its first string is the page to
				// load.
				if(jo.getJSONArray("data").length()>0){
					Bundle b = new Bundle();
					Log.e("url", jo.getJSONArray("data").getString(0));
					b.putString("url",jo.getJSONArray("data").getString(0));
					Intent intent = new Intent();
					intent.setClass(this, WebViewActivity.class);
					intent.putExtras(b );
					startActivity(intent);

				}
				Log.e("aa--",jo.getString("data")+"aa");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if("gopay".equals(threadName)){
			try {
				JSONObject jo=new JSONObject(result);
				// These get calls throw JSONException when data, sucess or msg is absent, which
				// skips straight to the catch and leaves the screen as it is.
				jo.get("data");
				jo.get("sucess");
				jo.get("msg");
				Log.e("jo", jo.toString());
				Log.e("sucess--",jo.getString("sucess"));
				// On success the stored order values are cleared before the page opens, then every
				// activity kept in Constant.pay_acts is finished and the list emptied.
				if("1".equals(jo.getString("sucess"))){
					Bundle b = new Bundle();
					Log.e("url", jo.getJSONArray("data").getString(0));
					b.putString("url",jo.getJSONArray("data").getString(0));
					regainData();
					startNextActivity(WebViewActivity.class,b);
					for(int i=0;i<Constant.pay_acts.size();i++){
						Constant.pay_acts.get(i).finish();
					}
					Constant.pay_acts.clear();
				}else{
					alertToast(jo.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}

		if ("HouseCodeInfo".equals(threadName)) {
			Log.i("TAG", "respond+++++"+result);

			try {
				JSONObject jo = new JSONObject(result);
				String msg = jo.getString("msg");
				// Only a msg of "success" loads the credits; any other reply leaves cutrent and
				// money unset, so the checked switch cases stay inert.
				if ("success".equals(msg)) {

					JSONObject jsonObject = jo.getJSONObject("data");
					cutrent=jsonObject.getString("cutrent");

					money=jsonObject.getString("money");
					tv_housecode.setText("可用房码抵扣"+cutrent+"元");
					tv_housecode2.setText("现金账户余额"+money+"元");




					// The first display takes off the credits whose switches are on (the amount
					// field has already set the first one), and cutrent_code and money_code match.
					cutrent_code=housecode_switch.isChecked()?cutrent:"0";
					money_code=housecode_switch2.isChecked()?money:"0";
					actual_money=(Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100-Double.valueOf(cutrent_code)*100-Double.valueOf(money_code)*100);
					tv_confirmpay_pay_amount.setText(""+actual_money/100);

					// Same 1500-unit rule as the amount watcher, applied again now that the
					// credits are known.
					if (Double.valueOf(""+et_confirmpay_pay_amount.getText().toString())*100>=150000) {
						housecode_switch.setChecked(true);
					}else {
						housecode_switch.setChecked(false);

						housecode_switch.setFocusable(false);
						housecode_switch.setEnabled(false);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Overwrites the stored order draft keys with empty strings after a successful gopay; later
	 * reads of these keys, such as the guest_idcard that getData reads, get "".
	 */
	private void regainData() {
		MyApplication.getInstance().saveValue("p_house_id", "");
		MyApplication.getInstance().saveValue("p_house_no", "");
		MyApplication.getInstance().saveValue("p_borough_name", "");

		MyApplication.getInstance().saveValue("borough_address", "");
		MyApplication.getInstance().saveValue("total_area", "");

		MyApplication.getInstance().saveValue("building_no", "");
		MyApplication.getInstance().saveValue("house_unit", "");
		MyApplication.getInstance().saveValue("room_no", "");

		MyApplication.getInstance().saveValue("rent_fee", "");

		MyApplication.getInstance().saveValue("foregift", "");
		MyApplication.getInstance().saveValue("other_fee", "");
		MyApplication.getInstance().saveValue("pay_month_num", "");

		MyApplication.getInstance().saveValue("rent_starttime", "");
		MyApplication.getInstance().saveValue("owner_type", "");
		MyApplication.getInstance().saveValue("bank_membername", "");

		MyApplication.getInstance().saveValue("bank_card_no", "");
		MyApplication.getInstance().saveValue("bank_id", "");
		MyApplication.getInstance().saveValue("bank_address", "");

		MyApplication.getInstance().saveValue("owner_phone", "");
		MyApplication.getInstance().saveValue("guest_idcard", "");
		MyApplication.getInstance().saveValue("guest_name", "");

		MyApplication.getInstance().saveValue("guest_phone", "");
		MyApplication.getInstance().saveValue("total_amount", "");
	}

}
