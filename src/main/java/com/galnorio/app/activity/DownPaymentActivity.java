/*
 * Shows a deposit-order form for a rental under a pay-deposit-plus-rent scheme, working in one of
 * two modes chosen by the "downpaymentfragment" intent extra. In create mode it prefills fields
 * from the listing extras, lets the user pick a date through CalendarActivity, and submits a new
 * DownPaymentBean with downPaymentIndent. In review mode it loads an existing order by "id" with
 * queryDownIndentInfo, fills and locks every field, and may let the user accept or decline the
 * deposit through request(). All server replies return to onFinish, which routes them by thread
 * flag, while downPaymentBean and payment_way carry state between the callbacks.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.DownPaymentBean;
import com.galnorio.app.bean.HouseSaleDetail;
import com.galnorio.app.bean.XiaoquBean;
import com.galnorio.app.downpayment.activity.ContractManagerActivity;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

//押一付三付款页面
public class DownPaymentActivity extends BaseActivity {

	private Context context;
	private TextView tv_tip;
	private ImageView iv_back;
	private EditText et_name,//姓名
	                 et_Phone,//手机号
	                 et_address,//地址
	                 et_house_area,//面积
	                 et_landlord_name,//房东姓名
	                 et_landlord_phone,//房东手机号
	                 et_month_rent,//月租金
	                 et_down_payment ;//定金
	private TextView tv_first_date;//第一次缴纳时间
	private ImageView iv_lanlord_message;
	private Spinner sp_payment_method;//付款方式的选择
	private ArrayAdapter<String> paymentadapter;//付款方式适配器
	/**
	 * The order of these labels fixes the codes sent to the server: index 0 maps to "1", index 1
	 * to "2" and index 2 to "3".
	 */
	private String[] paymentString = new String[] { "押一付三", "押一付六", "押一付十二" };
	//用于保存返回给后台的支付方式
	private String payment_way = "1";
	//接收之前的页面传来的房源信息
	private HouseSaleDetail hsd;
	private XiaoquBean xiaoquBean;
	private String house_id;
	private LinearLayout ll_landlord_layout;
	private ImageView  iv_accept_deposit,iv_no_deposit;//接受定金，不接受定金
	/**
	 * Filled either by a create-mode submit or by the review-mode query reply; request() needs it
	 * non-null to read the order id.
	 */
	private  DownPaymentBean downPaymentBean;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_down_payment_rentinfo);
		// Kept for the adapter and HttpFactory calls in processLogic and onClick, so it must be
		// set before they run.
		context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("定金支付");
	}
	
	@Override
	protected void initView() {
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		sp_payment_method = (Spinner) findViewById(R.id.sp_payment_method);
		tv_first_date = (TextView) findViewById(R.id.tv_first_date);
	    et_address = (EditText) findViewById(R.id.et_address);
	    et_house_area = (EditText) findViewById(R.id.et_house_area);
		et_landlord_phone = (EditText) findViewById(R.id.et_landlord_phone);
		et_month_rent = (EditText) findViewById(R.id.et_month_rent);
		iv_lanlord_message = (ImageView) findViewById(R.id.iv_lanlord_message);
		et_name = (EditText) findViewById(R.id.et_name);
		et_Phone = (EditText) findViewById(R.id.et_Phone);
		et_landlord_name = (EditText) findViewById(R.id.et_landlord_name);
		et_down_payment = (EditText) findViewById(R.id.et_down_payment);
		// Prefills the renter phone from the value stored under the "username" key; review mode
		// later overwrites it with the order's phone.
		et_Phone.setText(MyApplication.getInstance().getStrValue("username"));
		ll_landlord_layout = (LinearLayout) findViewById(R.id.ll_landlord_layout);
		//定金管理模块
		iv_accept_deposit = (ImageView) findViewById(R.id.iv_accept_deposit);
		iv_no_deposit = (ImageView) findViewById(R.id.iv_no_deposit);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		
		// Comparing against the constant treats a missing extra as create mode instead of
		// throwing.
		if("downpaymentfragment".equals(getIntent().getStringExtra("downpaymentfragment"))){
			//从定金管理模块跳转过来的
			if("1".equals(getIntent().getStringExtra("status"))){
				iv_accept_deposit.setOnClickListener(this);
				iv_no_deposit.setOnClickListener(this);
			}else{
				iv_accept_deposit.setImageResource(R.drawable.accept_deposit_gray);
				iv_no_deposit.setImageResource(R.drawable.no_deposit_gray);
			}
			
		}else{
			//从房源详情界面直接跳转过来的
			tv_first_date.setOnClickListener(this);
			// The date picker and submit button are wired only in create mode, so review mode
			// cannot reopen the calendar or resubmit.
			iv_lanlord_message.setOnClickListener(this);
		}
		
	}

	@Override
	protected void processLogic() {
		paymentadapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, paymentString);
		paymentadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_payment_method.setAdapter(paymentadapter);
		if("downpaymentfragment".equals(getIntent().getStringExtra("downpaymentfragment"))){
			String id = getIntent().getStringExtra("id");
			 // The reply arrives in onFinish under the "queryDownIndentInfo" flag, which fills the
			 // form and sets downPaymentBean.
			 request = HttpFactory.queryDownIndentInfo(context, this, "queryDownIndentInfo", id);
			//部分全部为灰色不可点击
			iv_lanlord_message.setBackgroundResource(R.drawable.sure_gray);
			// For identity "1" the accept/decline row is shown and the submit button hidden.
			if("1".equals(MyApplication.getInstance().getStrValue("identity"))){
				ll_landlord_layout.setVisibility(View.VISIBLE);
				iv_lanlord_message.setVisibility(View.GONE);
			}
		}else{
			// 拿到页面传递的值,从详情界面跳转过来的
			hsd = (HouseSaleDetail) getIntent().getSerializableExtra("hsd");
			xiaoquBean = (XiaoquBean) getIntent().getSerializableExtra("xiaoquBean");
			house_id = (String) getIntent().getSerializableExtra("house_id");
			//填写面积，房租，房东手机号
			et_house_area.setText(hsd.getHouse_totalarea());
			et_month_rent.setText(hsd.getHouse_price());
			et_landlord_phone.setText(hsd.getOwner_phone());
			et_address.setText(xiaoquBean.getBorough_address());
		}

		// The landlord phone is locked in both modes because it always comes from the listing or
		// the loaded order.
		et_landlord_phone.setFocusable(false);
		et_landlord_phone.setEnabled(false);
		//付款方式的选择
		sp_payment_method
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Matches on label text rather than position. For example, choosing "押一付六"
						// sets payment_way to "2".
						if (paymentadapter.getItem(position).equals(
								paymentString[0])) {
							payment_way = "1";
						} else if (paymentadapter.getItem(position).equals(
								paymentString[1])) {
							payment_way = "2";
						} else if (paymentadapter.getItem(position).equals(
								paymentString[2])) {
							payment_way = "3";
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_first_date:
			Intent intent = new Intent(this, CalendarActivity.class);
			// Request code 111 is the value onActivityResult checks to accept the returned date.
			startActivityForResult(intent, 111);
			break;
		case R.id.iv_lanlord_message:

			String rentname = et_name.getText().toString();
			String rentphone = et_Phone.getText().toString();
			String address = et_address.getText().toString();
			String area = et_house_area.getText().toString();
			String landlord_name = et_landlord_name.getText().toString();
			String landlord_phone = et_landlord_phone.getText().toString();
			String month_rent = et_month_rent.getText().toString();
			String data = tv_first_date.getText().toString();
			String down_payment = et_down_payment.getText().toString();

			// Checks run in field order. The first empty field shows a message and breaks out of
			// the switch, so nothing is sent until all nine fields are filled.
			if (TextUtils.isEmpty(rentname)) {
				t("请输入租客姓名");
				break;
			}
			if (TextUtils.isEmpty(rentphone)) {
				t("请输入租客手机号");
				break;
			}
			if (TextUtils.isEmpty(address)) {
				t("请输入房屋地址");
				break;
			}
			if (TextUtils.isEmpty(area)) {
				t("请输入房屋面积");
				break;
			}
			if (TextUtils.isEmpty(landlord_name)) {
				t("请输入房东姓名");
				break;
			}
			if (TextUtils.isEmpty(landlord_phone)) {
				t("请输入房东手机号");
				break;
			}
			if (TextUtils.isEmpty(month_rent)) {
				t("请输入房屋月租金");
				break;
			}
			if (TextUtils.isEmpty(data)) {
				t("请输入签约日期");
				break;
			}
			if (TextUtils.isEmpty(down_payment)) {
				t("请输入定金");
				break;
			}

			// The submitted order is kept in the field that request() uses.
			downPaymentBean = new DownPaymentBean();
			downPaymentBean.setAddress(address);
			downPaymentBean.setArea(area);
			downPaymentBean.setLname(landlord_name);
			downPaymentBean.setDeposit(down_payment);
			downPaymentBean.setLphone(landlord_phone);
			// house_id comes from the intent in create mode; the bean carries it to the server
			// unchecked.
			downPaymentBean.setHouse_id(house_id);
			downPaymentBean.setPayment_way(payment_way);
			downPaymentBean.setRname(rentname);
			downPaymentBean.setRental(month_rent);
			downPaymentBean.setQy_time(data);
			downPaymentBean.setPhone(rentphone);
			HttpFactory.downPaymentIndent(context, this, "downPaymentIndent",
					downPaymentBean);
			break;
		case R.id.iv_accept_deposit:
			// Status "2" means accept the deposit and "3" means decline it, per the field comment
			// on these buttons.
			request("2");
			break;
		case R.id.iv_no_deposit:
			request("3");
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinish(boolean isSuccess, String respond, String threadFlag) {
		super.onFinish(isSuccess, respond, threadFlag);
		Log.i("DownPaymentIndentActivity", "respond==+++++"+respond);
		
		// For a new order, success with isok "ok" opens the contract screen and closes this one.
		// Any other msg shows the already-paid notice, and success without "ok" does nothing.
		if ("downPaymentIndent".equals(threadFlag)) {
			//提交定金支付界面
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				if ("success".equals(msg)) {
					String ok = jo.getJSONObject("data").getString("isok");
					if ("ok".equals(ok)) {
						startNextActivity(ContractManagerActivity.class);
						finish();
					}
				} else {
					t("已经支付过定金，请重新选族房源");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("queryDownIndentInfo".equals(threadFlag)) {
			//定金管理模块查询押一付三订单信息
			try {
				JSONObject jo = new JSONObject(respond);
				jo.getString("msg");
				String data = jo.getString("data");
				// Replaces downPaymentBean with the server's order so that request() can send its
				// id and renter phone.
				downPaymentBean = JSON.parseObject(data, DownPaymentBean.class);
			    et_name.setText(downPaymentBean.getRname());
			    et_address.setText(downPaymentBean.getAddress());
			    et_house_area.setText(downPaymentBean.getArea());
			    et_Phone.setText(downPaymentBean.getPhone());
			    et_down_payment.setText(downPaymentBean.getDeposit());
			    et_landlord_name.setText(downPaymentBean.getLname());
			    et_landlord_phone.setText(downPaymentBean.getLphone());
			    et_month_rent.setText(downPaymentBean.getRental());
			    // The stored signing time is converted from a timestamp for display.
			    tv_first_date.setText(DateUtil.timeStamp2Date(downPaymentBean.getQy_time(), null));
			    // Reverses the spinner mapping: payment_way "3" gives position 2, which selects
			    // "押一付十二".
			    int position =Integer.parseInt(downPaymentBean.getPayment_way())-1;
			    sp_payment_method.setSelection(position);
			    //栏目全部设置为不可填写；
			    et_name.setFocusable(false);
			    et_name.setEnabled(false);
			    et_address.setFocusable(false);
			    et_address.setEnabled(false);
			    et_house_area.setFocusable(false);
			    et_house_area.setEnabled(false);
			    et_Phone.setFocusable(false);
			    et_Phone.setEnabled(false);
			    et_down_payment.setFocusable(false);
			    et_down_payment.setEnabled(false);
			    et_landlord_name.setFocusable(false);
			    et_landlord_name.setEnabled(false);
			    et_landlord_phone.setFocusable(false);
			    et_landlord_phone.setEnabled(false);
			    et_month_rent.setFocusable(false);
			    et_month_rent.setEnabled(false);
			    tv_first_date.setFocusable(false);
			    tv_first_date.setEnabled(false);
			    sp_payment_method.setFocusable(false);
			    sp_payment_method.setEnabled(false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("NoOryesIndentInfo".equals(threadFlag)) {
			//定金管理模块接受或不接受定金
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				if ("success".equals(msg)) {
					String ok = jo.getJSONObject("data").getString("isok");
					// This screen stays open behind the contract screen because, unlike the submit
					// branch, this branch does not call finish().
					if ("ok".equals(ok)) {
						startNextActivity(ContractManagerActivity.class);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void request(String  status){
		// Before the query reply or a submit has filled the bean, accept and decline taps are
		// ignored.
		if (downPaymentBean == null) {
			return;
		}
		// Sends the order id, the chosen status and the renter phone under the "NoOryesIndentInfo"
		// flag handled in onFinish.
		HttpFactory.NoOryesIndentInfo(context, this, "NoOryesIndentInfo", downPaymentBean.getId(), status,downPaymentBean.getPhone());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 111 matches the request code used when opening CalendarActivity. The chosen date
		// arrives in the "time" extra.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			// A cancelled picker returns no RESULT_OK, so the current date text is kept.
			tv_first_date.setText(data.getStringExtra("time"));
		}
	}
}
