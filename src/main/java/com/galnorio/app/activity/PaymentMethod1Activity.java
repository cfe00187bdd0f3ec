/*
 * Screen where the user enters a monthly rent, picks a 3- or 6-month installment plan and a
 * deposit scheme, previews the service fee, then moves on to PaymentConsumeCredit. The staging
 * spinner sets staging, poundage_money and rate. The rate-panel button and that spinner's callback
 * read them to fill the fee breakdown. The deposit spinner sets payment_way. The next button
 * writes the rent and staging into houseInfo1Bean. If Constant.STATUS is 5 or below it uploads
 * first and navigates from onFinish; otherwise it navigates directly.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseInfo1Bean;
import com.galnorio.app.bean.ParserHouseInfoBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：租金设置页面<br>
 */
public class PaymentMethod1Activity extends BaseActivity{
	
	
	private ImageView iv_back;
	//页面标题
	private TextView tv_tip;
	//租金提示
	private TextView tv_introduce;
	//月租金
	private EditText et_month_rent;
	//分期月数
	private Spinner spinnepr_payment;
	//押几付几
	private Spinner spinnepr_payment_partner;
	//下一步
	private ImageView iv_paybymonth_next;
	//分数
	private Button bt_score;
	/**
	 * Second score button; the rate-panel toggle keeps exactly one of bt_score and bt_score2
	 * visible, showing bt_score while the panel is shown.
	 */
	private Button bt_score2;
	private ImageView iv_count_rate;
	private TextView tv_payment_money_poundage;
	private TextView tv_payment_money_count;
	private TextView tv_day_money;
	private TextView tv_month_money;
	
	private ArrayAdapter<String> spinnerAdapter;
	private ArrayAdapter<String> spinnerAdapter2;
	/**
	 * The listeners compare adapter items against these labels by value; index 0 means 3 months
	 * and index 1 means 6 months.
	 */
	private String[] spinner_text = {"3个月","6个月"};
	private String[] spinner_partner_text = {"押一付三","押一付六"};
	/**
	 * Fraction of total rent charged as the fee. It starts at 0.04, but the staging spinner's
	 * selection overwrites it with 0.03 or 0.07.
	 */
	private double poundage_money = 0.04;
	/**
	 * Installment months. The total is rent times this value, the per-day fee divides by
	 * staging*30, and the value is stored as house_staging.
	 */
	private int staging = 3;
	//服务费比例
	private int rate;
	/**
	 * Passed unchanged as the staging-way argument of the upload request.
	 */
	private String staging_way="1";
	
	/**
	 * Deposit scheme code: "1" for the first label and "2" for the second; the default matches the
	 * spinner's initial position.
	 */
	private String payment_way = "1";
	//房屋信息类
	private ParserHouseInfoBean parserHouseInfoBean;
	
	/**
	 * Read from the intent in processLogic and dereferenced there, so the caller must supply it.
	 * It carries rent and staging to the upload and to the next page.
	 */
	private HouseInfo1Bean houseInfo1Bean;
	
	/**
	 * Fee breakdown panel, shown or hidden by the iv_count_rate button.
	 */
	private LinearLayout ll_pament_montn_rate;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_paymentmethod1);
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		et_month_rent = (EditText) findViewById(R.id.et_month_rent);
		spinnepr_payment = (Spinner) findViewById(R.id.spinnepr_payment);
		spinnepr_payment_partner = (Spinner) findViewById(R.id.spinnepr_payment_partner);
		iv_paybymonth_next = (ImageView) findViewById(R.id.iv_paybymonth_next);
		iv_paybymonth_next.setImageResource(R.drawable.next_red);
		bt_score = (Button) findViewById(R.id.bt_score);
		bt_score.setVisibility(View.INVISIBLE);
		iv_count_rate = (ImageView) findViewById(R.id.iv_count_rate);
		tv_payment_money_poundage = (TextView) findViewById(R.id.tv_payment_money_poundage);
		tv_payment_money_count = (TextView) findViewById(R.id.tv_payment_money_count);
		tv_day_money = (TextView) findViewById(R.id.tv_day_money);
		tv_month_money = (TextView) findViewById(R.id.tv_month_money);
		ll_pament_montn_rate = (LinearLayout) findViewById(R.id.ll_pament_montn_rate);
		bt_score2 = (Button) findViewById(R.id.bt_score2);
		//状态大于5时，租价信息不可修改
		if(Integer.parseInt(Constant.STATUS)>5){
			et_month_rent.setFocusable(false);
			et_month_rent.setEnabled(false);
			spinnepr_payment.setFocusable(false);
			spinnepr_payment.setEnabled(false);
			spinnepr_payment_partner.setFocusable(false);
			spinnepr_payment_partner.setEnabled(false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the title is reapplied whenever the user returns to this screen.
		tv_tip.setText("月付方式");
	}
	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_paybymonth_next.setOnClickListener(this);
		iv_count_rate.setOnClickListener(this);
		et_month_rent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		spinnepr_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The breakdown is recomputed only when a rent is entered. Example: rent 2000
				// gives total 6000, fee 6000*0.03=180, and per day 180/90=2.00. The total is
				// concatenated as a raw double ("6000.0元"), while the fee values go through the
				// two-decimal format.
				if(spinnerAdapter.getItem(position).equals(spinner_text[0])){
					staging = 3;
					poundage_money = 0.03;
					rate = 3;
					String houseStaging = et_month_rent.getText().toString();
					// parseDouble throws NumberFormatException if the field holds text that is not
					// a number.
					if(!TextUtils.isEmpty(houseStaging)){
						double money_count = (Double.parseDouble(houseStaging))*3;
						DecimalFormat df = new DecimalFormat("######0.00");
						tv_payment_money_count.setText(money_count+"元");
						double money_poundage = money_count*poundage_money;
						tv_payment_money_poundage.setText(df.format(money_poundage)+"元");
						double poundage = money_poundage/(staging*30);
						tv_day_money.setText("收取总租金的"+rate+"%服务费，相当于每天支付"+df.format(poundage)+"元");
						tv_month_money.setText(houseStaging+"元");
						tv_introduce.setText(staging+"个月:服务费为总额的"+rate+"%,服务费一次付清，每月归还房租本金");
					}
				}else if(spinnerAdapter.getItem(position).equals(spinner_text[1])){
					// Example: rent 2000 gives total 12000, fee 12000*0.07=840, and per day
					// 840/180≈4.67.
					staging = 6;
					poundage_money = 0.07;
					rate = 7;
					String houseStaging = et_month_rent.getText().toString();
					if(!TextUtils.isEmpty(houseStaging)){
						double money_count = (Double.parseDouble(houseStaging))*6;
						DecimalFormat df = new DecimalFormat("######0.00");
						tv_payment_money_count.setText(money_count+"元");
						double money_poundage = money_count*poundage_money;
						tv_payment_money_poundage.setText(df.format(money_poundage)+"元");
						double poundage = money_poundage/(staging*30);
						tv_day_money.setText("收取总租金的"+rate+"%服务费，相当于每天支付"+df.format(poundage)+"元");
						tv_month_money.setText(houseStaging+"元");
						tv_introduce.setText(staging+"个月:服务费为总额的"+rate+"%,手续费一次付清，每月归还房租本金");
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinnepr_payment_partner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Matching is by label text; any position that matches neither label leaves
				// payment_way unchanged.
				if(spinnerAdapter2.getItem(position).equals(spinner_partner_text[0])){
					payment_way="1";
				}else if(spinnerAdapter2.getItem(position).equals(spinner_partner_text[1])){
					payment_way="2";
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	@Override
	protected void processLogic() {
		// The adapters are created here; the selection listeners read spinnerAdapter and
		// spinnerAdapter2, so these must exist before any selection is reported.
		spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_text);    
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnepr_payment.setAdapter(spinnerAdapter); 
		spinnerAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinner_partner_text);    
		spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnepr_payment_partner.setAdapter(spinnerAdapter2); 
		houseInfo1Bean = (HouseInfo1Bean) getIntent().getSerializableExtra("houseInfo1Bean");
		// The second extra is optional. When present, it prefills the rent field and copies its id
		// onto houseInfo1Bean, which is the object uploaded and forwarded.
		if(getIntent().getSerializableExtra("parserhouseInfoBean") != null){
			parserHouseInfoBean = (ParserHouseInfoBean) getIntent().getSerializableExtra("parserhouseInfoBean");
			et_month_rent.setText(parserHouseInfoBean.getMonth_rental());
			houseInfo1Bean.setId(parserHouseInfoBean.getId());
		}
		// Both score buttons show the same text; only their visibility differs.
		bt_score.setText("目前共获得"+houseInfo1Bean.getScore()+"分");
		bt_score2.setText("目前共获得"+houseInfo1Bean.getScore()+"分");
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_paybymonth_next:
			String houseStaging = et_month_rent.getText().toString();
			if(TextUtils.isEmpty(houseStaging)){
				T.showShort(getApplicationContext(), "月租金不能为空");
				break;
			}else{
				// Staging and rent are written before the branch, so the upload and the direct
				// navigation both carry the current values.
				houseInfo1Bean.setHouse_staging(String.valueOf(staging));
				houseInfo1Bean.setMonth_rental(houseStaging);
				// Status 5 or below uploads first and moves on only after a successful reply in
				// onFinish. Above 5 skips the upload and opens the next page directly.
				if(Integer.parseInt(Constant.STATUS)<=5){
					// The reply comes back through onFinish with the tag "uploadinghouseinfo"; the
					// next page opens only from there.
					HttpRequest httpRequest = HttpFactory.uplodingNoContractHouseInfo(getApplicationContext(), this, staging_way, "uploadinghouseinfo", houseInfo1Bean,payment_way);
					httpRequest.setDebug(Constant.DEBUGFLUG);
				}else{
					Intent intent = new Intent(getApplicationContext(), PaymentConsumeCredit.class);
					intent.putExtra("houseInfoBean", houseInfo1Bean);
					startActivity(intent);
				}
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_count_rate:
			// Visibility value 0 is View.VISIBLE, so a visible panel is hidden and any other state
			// is shown.
			int visibility = ll_pament_montn_rate.getVisibility();
			if(visibility==0){
				ll_pament_montn_rate.setVisibility(View.INVISIBLE);
				bt_score2.setVisibility(View.VISIBLE);
				bt_score.setVisibility(View.INVISIBLE);
			}else{
				ll_pament_montn_rate.setVisibility(View.VISIBLE);
				bt_score2.setVisibility(View.INVISIBLE);
				bt_score.setVisibility(View.VISIBLE);
			}
			// When a rent is entered, the block below recomputes the breakdown and then forces the
			// panel visible again. Hiding therefore only lasts while the rent field is empty.
			String houseStaging1 = et_month_rent.getText().toString();
			if(TextUtils.isEmpty(houseStaging1)){
				T.showShort(getApplicationContext(), "月租金不能为空");
				break;
			}else{
				// Uses whatever staging, poundage_money and rate the last staging-spinner
				// selection set. Example: 1500 over 6 months gives 9000 and a fee of 630.00.
				double money_count = (Double.parseDouble(houseStaging1))*staging;
				DecimalFormat df = new DecimalFormat("######0.00");
				tv_payment_money_count.setText(money_count+"元");
				double money_poundage = money_count*poundage_money;
				tv_payment_money_poundage.setText(df.format(money_poundage)+"元");
				double poundage = money_poundage/(staging*30);
				tv_day_money.setText("收取总租金的"+rate+"%服务费，相当于每天支付"+df.format(poundage)+"元");
				tv_month_money.setText(houseStaging1+"元");
				tv_introduce.setText(staging+"个月:服务费为总额的"+rate+"%,服务费一次付清，每月归还房租本金");
				ll_pament_montn_rate.setVisibility(View.VISIBLE);
				bt_score2.setVisibility(View.INVISIBLE);
				bt_score.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFinish(boolean success, String result, String tag) {
		// Only upload replies are handled here; every tag still reaches super.onFinish below.
		if("uploadinghouseinfo".equals(tag)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				String msg = jsonObject.getString("msg");
				// Navigation happens only when "msg" equals "success". Any other message, a
				// missing "msg" key or malformed JSON (the last two caught as JSONException)
				// leaves the user on this page.
				if("success".equals(msg)){
					Intent intent = new Intent(getApplicationContext(), PaymentConsumeCredit.class);
					intent.putExtra("houseInfoBean", houseInfo1Bean);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Called after the tag handling for every reply, whether or not it matched.
		super.onFinish(success, result, tag);
	}

	
}
