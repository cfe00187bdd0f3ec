/*
 * Lets a tenant pick a 3- or 6-month instalment plan for the house passed in the launching Intent,
 * shows the rent total, service fee and daily fee for that plan, and submits the choice. onCreate
 * calls initView and then setListener. The payment spinner's listener writes mounthCount,
 * poundage_money, rate, payment and the bean's staging amount, and onClick reads those fields
 * back. On submit with status 5 or lower, a logged-in user whose role is not "2" uploads the bean
 * through HttpFactory with this activity as callback. onFinish then stores the returned house id
 * and opens PaymentConsumeCredit.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseInfoBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租金支付类型
 */
public class PaymentMethodActivity extends Activity implements OnClickListener, HttpCallback{

	private TextView tv_month_money,tv_payment_money_count,tv_day_money,tv_introduce,tv_house_address,tv_house_tenancy,tv_payment_money_poundage,tv_tip;
	private LinearLayout ll_pament_montn_rate;
	private ImageView iv_back,iv_count_rate,iv_paybymonth_next, iv_payment_arrow;
	private Spinner spinner_payment, spinnepr_partner;
	private Context context;
	/**
	 * Entry order matters: index 0 is the 3-month plan and index 1 the 6-month plan, matching
	 * payment_way "1" and "2" minus one in initView.
	 */
	private String [] spinner_text = {"3个月", "6个月"};
	private String [] spinner_partner_text = {"押一付三", "押一付六"};

	private ArrayAdapter<String> spinnerAdapter, spinnerAdapter2;
	/**
	 * These defaults (3 months, 0.04, "4") hold only until the payment spinner reports a
	 * selection, which overwrites all three.
	 */
	private int mounthCount = 3;//默认3个月
	private double poundage_money = 0.04;//默认服务费率
	private String staging_way = "1";
	/**
	 * Stays null until the payment spinner reports a selection; it is passed as-is to the upload
	 * request.
	 */
	private String payment;
	private String rate="4";
	private Button bt_score,bt_score2;
	private HouseInfoBean houseInfoBean;
	private String payment_way;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_payment_method);
		context = this;
		// initView must run first because setListener uses the views and the houseInfoBean that
		// initView assigns.
		initView();
		setListener();
	}
	/**
	 * 初始化组件
	 */
	private void initView(){
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_tip=(TextView) findViewById(R.id.tv_tip);
		spinnepr_partner = (Spinner) findViewById(R.id.spinnepr_partner);
		iv_count_rate = (ImageView) findViewById(R.id.iv_count_rate);
		spinner_payment = (Spinner) findViewById(R.id.spinnepr_payment);
		tv_house_address = (TextView) findViewById(R.id.tv_house_address);
		tv_house_tenancy = (TextView) findViewById(R.id.tv_house_tenancy);
		iv_paybymonth_next = (ImageView) findViewById(R.id.iv_paybymonth_next);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_payment_money_poundage = (TextView) findViewById(R.id.tv_payment_money_poundage);
		tv_payment_money_count = (TextView) findViewById(R.id.tv_payment_money_count);
		tv_day_money = (TextView) findViewById(R.id.tv_day_money);
		tv_month_money = (TextView) findViewById(R.id.tv_month_money);
		ll_pament_montn_rate = (LinearLayout) findViewById(R.id.ll_pament_montn_rate);
		iv_payment_arrow = (ImageView) findViewById(R.id.iv_payment_arrow);
		bt_score2 = (Button) findViewById(R.id.bt_score2);
		spinnerAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item, spinner_text);
		// 设置下拉样式
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner_payment.setAdapter(spinnerAdapter);
		
		spinnerAdapter2 = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item, spinner_partner_text);
		// 设置下拉样式
		spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinnepr_partner.setAdapter(spinnerAdapter2);
		//获取房源信息
		houseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra("houseInfoBean");
		//设置文本内容
		tv_house_address.setText("对"+houseInfoBean.getAddress()+"的房租申请月付，月租金"+houseInfoBean.getMonth_rent()+"元租期"+houseInfoBean.getMonthCount()+"个月");
		// The houseInfoBean extra read above is dereferenced right away, so the activity must be
		// started with a "houseInfoBean" extra.
		tv_house_tenancy.setText("");
		bt_score = (Button) findViewById(R.id.bt_score);
		bt_score.setText("目前共获得"+houseInfoBean.getScore()+"分");
		bt_score.setVisibility(View.INVISIBLE);;
		bt_score2.setText("目前共获得"+houseInfoBean.getScore()+"分");
		// Maps the saved plan to both spinners by index, so "1" selects position 0 and "2" selects
		// position 1; other values give a different index.
		if(!TextUtils.isEmpty(houseInfoBean.getPayment_way())){
			spinner_payment.setSelection(Integer.parseInt(houseInfoBean.getPayment_way())-1) ;
			spinnepr_partner.setSelection(Integer.parseInt(houseInfoBean.getPayment_way())-1) ;
		}
		//角色为2时不显示积分
		if(MyApplication.getInstance().getStrValue("role").equals("2")){
			// Role "2" hides both score buttons; the iv_count_rate toggle can still show one of
			// them again.
			bt_score.setVisibility(View.INVISIBLE);
			bt_score2.setVisibility(View.INVISIBLE);
		}
		// A status above 5 freezes both spinners, and the submit button then goes straight to
		// PaymentConsumeCredit without uploading.
		if(Integer.parseInt(Constant.STATUS)>5){
			spinnepr_partner.setFocusable(false);  
			spinnepr_partner.setEnabled(false);  
			spinner_payment.setFocusable(false);  
			spinner_payment.setEnabled(false);  
		}
	}

	/**
	 * 监听
	 */
	private void setListener(){
		iv_back.setOnClickListener(this);
		iv_count_rate.setOnClickListener(this);
		iv_paybymonth_next.setOnClickListener(this);
		iv_payment_arrow.setOnClickListener(this);
		spinner_payment.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Branches on the selected text rather than the position, so each branch stays
				// tied to its spinner_text entry.
				if (spinnerAdapter.getItem(position).equals(spinner_text[0])) {//3
					mounthCount = 3;
					poundage_money = 0.03;
					rate="3";
					payment = "1";
					// Integer division truncates: a count of 12 gives 4 per instalment, and a
					// count of 10 gives 3.
					houseInfoBean.setHouse_staging(Integer.parseInt(houseInfoBean.getCount()) / mounthCount);//计算分期金额
					DecimalFormat df = new DecimalFormat("######0.00");
					double money_count = Double.parseDouble(houseInfoBean.getMonth_rent()) * mounthCount; 
					// Saved as an integer string; a month_rent that is not an integer makes
					// parseInt throw here even though parseDouble above accepts it.
					MyApplication.getInstance().saveValue("money_count",(Integer.parseInt(houseInfoBean.getMonth_rent()) * mounthCount)+"");
					tv_payment_money_count.setText((Integer.parseInt(houseInfoBean.getMonth_rent()) * mounthCount)+"元");
					double money_poundage = money_count * poundage_money;   
					tv_payment_money_poundage.setText(df.format(money_poundage)+"元"); 
					// The daily fee assumes 30-day months. Example: rent 2000 over 3 months is
					// 6000, the fee at 0.03 is 180.00, and 180 / 90 gives 2.00 per day.
					double poundage = money_poundage / (mounthCount*30);
					tv_day_money.setText("收取总租金的"+rate+"%服务费，相当于每天支付"+df.format(poundage)+"元");
					tv_month_money.setText(houseInfoBean.getMonth_rent()+"元");
					tv_introduce.setText(rate+"个月:服务费为总额的"+3+"%,服务费一次付清，每月归还房租本金");
				} else if (spinnerAdapter.getItem(position).equals(spinner_text[1])) {//6
					// Example for 6 months: rent 2000 gives 12000, the fee at 0.07 is 840.00, and
					// 840 / 180 prints as 4.67.
					mounthCount = 6;
					poundage_money = 0.07;
					rate="7";
					payment = "2";
					houseInfoBean.setHouse_staging(Integer.parseInt(houseInfoBean.getCount()) / mounthCount);//计算分期金额
					DecimalFormat df = new DecimalFormat("######0.00");
					double money_count = Double.parseDouble(houseInfoBean.getMonth_rent()) * mounthCount; 
					MyApplication.getInstance().saveValue("money_count",(Integer.parseInt(houseInfoBean.getMonth_rent()) * mounthCount)+"");
					tv_payment_money_count.setText((Integer.parseInt(houseInfoBean.getMonth_rent()) * mounthCount)+"元");
					double money_poundage = money_count * poundage_money;   
					tv_payment_money_poundage.setText(df.format(money_poundage)+"元"); 
					double poundage = money_poundage / (mounthCount*30);
					tv_day_money.setText("收取总租金的"+rate+"%服务费，相当于每天支付"+df.format(poundage)+"元");
					tv_month_money.setText(houseInfoBean.getMonth_rent()+"元");
					tv_introduce.setText(mounthCount+"个月:服务费为总额的"+7+"%,服务费一次付清，每月归还房租本金");
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnepr_partner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Only the first option sets staging_way; picking the second leaves staging_way at
				// "1" and changes payment_way alone.
				if (spinnerAdapter2.getItem(position).equals(spinner_partner_text[0])) {
					staging_way = "1";
					payment_way = "1";
					
				} else if (spinnerAdapter2.getItem(position).equals(spinner_partner_text[1])) {
					payment_way = "2";
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("租金支付");
	}

	@Override
	public void onClick(View v) {
		// The pattern always prints two decimals, so 180 shows as 180.00.
		DecimalFormat df = new DecimalFormat("######0.00");
		switch (v.getId()) {
		case R.id.iv_paybymonth_next://月付提交
			// The status check runs before the login check, so a status above 5 skips the login
			// requirement.
			if(Integer.parseInt(Constant.STATUS)<=5){
				String login_flag = MyApplication.getInstance().getStrValue("login_flag");
				if("succeed".equals(login_flag)){
					// Role "2" opens PayByMonthActivity with no upload; any other logged-in role
					// uploads, and onFinish continues the flow.
					if(MyApplication.getInstance().getStrValue("role").equals("2")){
						Intent intent = new Intent(context, PayByMonthActivity.class);
						startActivity(intent);
						MyApplication.getInstance().exitActivity();
					}else{
						// payment is whatever the payment spinner set last and may still be null
						// if no selection has been reported.
						HttpFactory.uploadingHouseInfo(context, this, houseInfoBean,staging_way,payment, "upLoadingHouseInfo").setDebug(false);
					}
				}else{
					// A missing or different login_flag sends the user to PhoneLoginActivity, and
					// nothing is uploaded.
					Intent intent2 = new Intent(getApplicationContext(), PhoneLoginActivity.class);
					startActivity(intent2);
				}
			}else{
				Intent it = new Intent(context, PaymentConsumeCredit.class);
				it.putExtra("houseInfoBean", houseInfoBean);
				startActivity(it);
			}
			break;
		case R.id.iv_count_rate://展开/收起
			// Toggles the rate panel and swaps which score button is shown, so exactly one of
			// bt_score and bt_score2 is visible after each tap.
			int isVisible = ll_pament_montn_rate.getVisibility();
			if(isVisible==View.VISIBLE){
				ll_pament_montn_rate.setVisibility(View.INVISIBLE);
				bt_score2.setVisibility(View.VISIBLE);
				bt_score.setVisibility(View.INVISIBLE);
			}else{
				ll_pament_montn_rate.setVisibility(View.VISIBLE);
				bt_score2.setVisibility(View.INVISIBLE);
				bt_score.setVisibility(View.VISIBLE);
			}
			double money_count = Double.parseDouble(houseInfoBean.getMonth_rent()) * mounthCount; 
			// This branch saves the double as a string such as "6000.0", while the spinner
			// listener saves "6000".
			MyApplication.getInstance().saveValue("money_count",(money_count)+"");
			tv_payment_money_count.setText((Integer.parseInt(houseInfoBean.getMonth_rent()) * mounthCount)+"元");
			double money_poundage = money_count * poundage_money;   
			tv_payment_money_poundage.setText(df.format(money_poundage)+"元"); 
			double poundage = money_poundage / (mounthCount*30);
			tv_day_money.setText("收取总租金的"+rate+"%服务费，相当于每天支付"+df.format(poundage)+"元");
			tv_month_money.setText(houseInfoBean.getMonth_rent()+"元");
			break;
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_payment_arrow:
			// Hides the rate panel only; the score buttons keep their current visibility.
			ll_pament_montn_rate.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void onStartRequest(String threadName) {
		
	}

	@Override
	public void onFinish(boolean requestSuccess, String respond, String threadName) {
		// Parsing ignores requestSuccess. A response that is not JSON, or lacks "msg", "data" or
		// "houseid", ends in the catch block with no navigation.
		try {
			Log.i("TAG", "respond:"+respond);
			JSONObject jo = new JSONObject(respond);
			String msg = jo.getString("msg");
			JSONObject jsonObject = jo.getJSONObject("data");
			// The house id is stored in the bean and in Constant.HOUSEID before msg is checked, so
			// it is kept even when msg is not "success".
			houseInfoBean.setHouse_id(jsonObject.getString("houseid"));
			Constant.HOUSEID=jsonObject.getString("houseid");
			if("success".equals(msg)){
				Intent intent = new Intent(context, PaymentConsumeCredit.class);
				intent.putExtra("houseInfoBean", houseInfoBean);
				startActivity(intent);
			}
		} catch (JSONException e) {
			// The JSON error is only printed, and the user stays on this screen.
			e.printStackTrace();
		}
    
	}

	@Override
	public void onScokedTimeOut(boolean isTimeOut) {
		
	}

	@Override
	public void onCancel(String threadName) {
		
	}

}
