/*
 * Binds a list of rent payment orders to list rows. Each row shows the order id, the month count,
 * the covered period, landlord bank details, and the total and paid amounts, both divided by 100
 * for display. Each row's button is chosen by comparing paid with total and gets a
 * BtnClickListener: "pay" opens ConfirmPayActivity directly, while "againpay" first sends an
 * order-info request through getOrderInfo. The adapter is its own HttpCallback, so that reply
 * comes back to onFinish under the thread name "getorderinfo". onFinish stores the order fields in
 * MyApplication and then opens ConfirmPayActivity with them.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.ConfirmPayActivity;
import com.galnorio.app.activity.PayManageActivity;
import com.galnorio.app.activity.WebViewActivity;
import com.galnorio.app.bean.AgainPayInfoBean;
import com.galnorio.app.bean.PayOrderBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderAdapter extends BaseAdapter implements HttpCallback {
	private ArrayList<PayOrderBean> list;
	/**
	 * Overwritten on every getView call. Click listeners receive the row's bean as an argument, so
	 * a later overwrite does not change which order a listener acts on.
	 */
	private PayOrderBean bean;
	private Context context;
	private LayoutInflater inflater;
	private PayManageActivity activity;
	HttpRequest request;
	/**
	 * Replaced by a new empty list whenever an order-info reply with "sucess" equal to "1" reaches
	 * onFinish.
	 */
	ArrayList<AgainPayInfoBean> payInfoList = new ArrayList<AgainPayInfoBean>();

	/**
	 * The inflater is fetched once from the given context and reused for every new row. The click
	 * handlers also use this context to start activities.
	 */
	public PayOrderAdapter(Context context, ArrayList<PayOrderBean> list,
			String type, PayManageActivity activity) {

		this.list = list;
		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row inflates the layout and looks up its views. A recycled row reuses the
		// holder stored in its tag, so the text and listener set below replace whatever the
		// previous row left there.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payorderitem, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.date);// 订单编号
			holder.describe = (TextView) convertView.findViewById(R.id.describe);// 房租月数
			holder.paydate = (TextView) convertView.findViewById(R.id.paydate);// 支付时间
			holder.fdname = (TextView) convertView.findViewById(R.id.fdname);// 房东名字
			holder.bankname = (TextView) convertView.findViewById(R.id.bankname);// 银行
			holder.payjine = (TextView) convertView.findViewById(R.id.payjine);// 订单金额
			holder.tv_paymanage_paid = (TextView) convertView
					.findViewById(R.id.tv_paymanage_paid);// 已支付金额
			holder.again_pay = (TextView) convertView
					.findViewById(R.id.again_pay);// 支付
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = new PayOrderBean();
		bean = list.get(position);

		// 判断订单支付的是尾款还是全款
		System.out.println("已支付金额"+Double.valueOf(bean.getPaid())+"订单总金额+"+Double.valueOf(bean.getTotal_amount()));
		// Button choice, with amounts as strings: paid "30000" and total "30000" are textually
		// equal, giving "再次支付" with againpay. Paid "0" parses to 0, giving "立即支付" with pay. Paid
		// "10000" against "30000" gives "继续支付" with pay. Equality is by string, so "30000" and
		// "30000.0" fall through to the next tests, and the second test uses Integer.parseInt,
		// which throws on a string such as "50.5".
		if(list.get(position).getPaid().equals(list.get(position).getTotal_amount())){
			holder.again_pay.setText("再次支付");
			holder.again_pay.setOnClickListener(new BtnClickListener(position,
					bean, "againpay"));
		}else if (Integer.parseInt(list.get(position).getPaid())== 0) {
			
			holder.again_pay.setText("立即支付");
			holder.again_pay.setOnClickListener(new BtnClickListener(position,
					bean, "pay"));
		
		}else if(Double.valueOf(list.get(position).getPaid()) < Double.valueOf(list.get(position).getTotal_amount())){
			holder.again_pay.setText("继续支付");
			holder.again_pay.setOnClickListener(new BtnClickListener(position,
					bean, "pay"));
		}else{
			holder.again_pay.setText("");
			holder.again_pay.setOnClickListener(null);
		}
		
		
		holder.date.setText(list.get(position).getId());
		holder.describe.setText(list.get(position).getPay_month_num() + "个月房租");
		
		// rent_starttime is taken as seconds since the epoch and multiplied by 1000 for
		// milliseconds. A missing or non-numeric value makes Long.parseLong throw out of getView.
		String time = (String) DateFormat.format("yyyy.M.dd",
				Long.parseLong(bean.getRent_starttime()) * 1000);
		// The period end is the start plus pay_month_num months via addDay. If addDay cannot parse
		// the start, the text shows "null".
		holder.paydate.setText("支付"+time+"-"
				+ addDay(time, Integer.parseInt(bean.getPay_month_num())) + "日");
		holder.fdname.setText("房东姓名：" + bean.getBank_membername());
		holder.bankname.setText(bean.getBank_name() + "："
				+ bean.getBank_card_no());
		// Amounts are divided by 100 as doubles, so "30000" is shown as "300.0元".
		holder.payjine.setText("订单金额："
				+ Double.valueOf(bean.getTotal_amount()) / 100d + "元");
		holder.tv_paymanage_paid.setText("已支付金额："+Double.valueOf(bean.getPaid())/100d+"元");
		return convertView;
	}

	/**
	 * Parses s with the same "yyyy.M.dd" pattern used in getView, shifts the date by n months with
	 * Calendar.add, and formats it back. Calendar keeps the day within the target month's length,
	 * so a 31st can come out as a 30th or earlier. Any exception, including one from a null or
	 * unparseable s, is swallowed and null is returned.
	 */
	public static String addDay(String s, int n) {
		String s1 = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.dd");
			Calendar cd = Calendar.getInstance();
			cd.setTime(sdf.parse(s));
			cd.add(Calendar.MONTH, n);

			s1 = sdf.format(cd.getTime());
		} catch (Exception e) {
		}
		return s1;
	}

	class ViewHolder {
		TextView date, describe, paydate, fdname, bankname, payjine,again_pay,tv_paymanage_paid;
	}

	// 付款按钮点击监听
	class BtnClickListener implements View.OnClickListener {
		private int position;
		private String type;
		private PayOrderBean bean;

		public BtnClickListener(int position, PayOrderBean bean, String type) {
			this.position = position;
			this.type = type;
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {

			// "pay" sends pid and the raw paid string. total_amount is multiplied by 100 as a
			// double, so "30000" is sent as "3000000.0". The Bundle goes both into the extras and
			// into the options argument of startActivity.
			if ("pay".equals(type)) {// 立即支付
				LogUtils.e("移到回收站====="+position);
				Intent intent=new Intent(context,ConfirmPayActivity.class);
				Bundle b=new Bundle();
				b.putString("FromPaymanage", "FromPaymanage");				
				b.putString("pid", bean.getPid());
				b.putString("paid", bean.getPaid());
				b.putString("total_amount", String.valueOf(  Double.valueOf(bean.getTotal_amount())*100));
				intent.putExtras(b);
				context.startActivity(intent,b);
				
			}

			// "againpay" opens no screen here; the confirm screen opens only after the order-info
			// reply reaches onFinish.
			if ("againpay".equals(type)) {// 再次支付
				getOrderInfo(bean);
			}

		}

	}

	/**
	 * 获取支付信息
	 */
	private void getOrderInfo(PayOrderBean bean) {
		// The last argument, "getorderinfo", is the thread name onFinish matches to recognise this
		// reply. token and member_id come from values saved in MyApplication.
		request = HttpFactory.getOrderInfo(context, this, MyApplication.getInstance()
				.getStrValue("token"), MyApplication.getInstance()
				.getStrValue("member_id"), "trade_info",bean.getPid(), "getorderinfo");
		request.setDebug(true);
	}

	/**
	 * The start, cancel and timeout callbacks take no action, so only onFinish reacts to requests
	 * made by this adapter.
	 */
	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The success flag is not checked; both branches parse respond directly, and a reply that
		// is not JSON ends in a caught JSONException with nothing opened. For "pay", the first
		// entry of the data array is opened as a URL in WebViewActivity, and an empty array opens
		// nothing.
		if ("pay".equals(threadName)) {
			Log.e("aaaaa", "-------");
			try {
				JSONObject jo = new JSONObject(respond);
				if (jo.getJSONArray("data").length() > 0) {
					Bundle b = new Bundle();
					Log.e("url", jo.getJSONArray("data").getString(0));
					b.putString("url", jo.getJSONArray("data").getString(0));
					Intent intent = new Intent();
					intent.setClass(this.context, WebViewActivity.class);
					intent.putExtras(b);
					this.context.startActivity(intent);
				}
				Log.e("aa--", jo.getString("data") + "aa");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//再次支付
		if("getorderinfo".equals(threadName)){
			try {
				JSONObject jo=new JSONObject(respond);
				// Any "sucess" value other than "1" skips the rest without notice. Otherwise
				// fastjson maps the data object onto AgainPayInfoBean, and its fields are saved
				// into MyApplication under fixed keys, some with a "p_" prefix, before the screen
				// opens.
				if("1".equals(jo.getString("sucess"))){
					Log.e("data", "received");
					payInfoList=new ArrayList<AgainPayInfoBean>();
					AgainPayInfoBean bean=new AgainPayInfoBean();
					bean=JSON.parseObject(jo.getString("data"), AgainPayInfoBean.class);
					Log.e("bank_membername","aaaaaaaaa");
					//保存订单信息
					MyApplication.getInstance().saveValue(
							"p_house_id", bean.getHouse_id());
					MyApplication.getInstance().saveValue(
							"p_house_no", bean.getHouse_no());
					MyApplication.getInstance().saveValue(
							"p_borough_name", bean.getBorough_name());
					MyApplication.getInstance().saveValue(
							"borough_address", bean.getBorough_address());
					MyApplication.getInstance().saveValue(
							"total_area", bean.getTotal_area());
					MyApplication.getInstance().saveValue(
							"building_no", bean.getBuilding_no());
					MyApplication.getInstance().saveValue(
							"house_unit", bean.getHouse_unit());
					MyApplication.getInstance().saveValue(
							"room_no", bean.getRoom_no());
					// Fees are stored after integer division by 100, which drops the remainder:
					// "12345" becomes "123". The Bundle below passes the raw values instead. A
					// missing or non-integer fee throws NumberFormatException, caught below like a
					// JSONException, so nothing opens.
					MyApplication.getInstance().saveValue(
							"rent_fee", stringToint(bean.getRent_fee())/100+"");
					MyApplication.getInstance().saveValue(
							"foregift", stringToint(bean.getForegift())/100+"");
					MyApplication.getInstance().saveValue(
							"other_fee", stringToint(bean.getOther_fee())/100+"");
					MyApplication.getInstance().saveValue(
							"pay_month_num", bean.getPay_month_num());
					MyApplication.getInstance().saveValue(
							"rent_starttime", bean.getRent_starttime());
					MyApplication.getInstance().saveValue(
							"owner_type", bean.getOwner_type());
					MyApplication.getInstance().saveValue(
							"bank_membername", bean.getBank_membername());
					MyApplication.getInstance().saveValue(
							"bank_card_no", bean.getBank_card_no());
					MyApplication.getInstance().saveValue(
							"bank_id", bean.getBank_id());
					MyApplication.getInstance().saveValue(
							"bank_address", bean.getBank_address());
					MyApplication.getInstance().saveValue(
							"owner_phone", bean.getOwner_phone());
					MyApplication.getInstance().saveValue(
							"guest_idcard", bean.getGuest_idcard());
					MyApplication.getInstance().saveValue(
							"guest_name", bean.getGuest_name());
					MyApplication.getInstance().saveValue(
							"guest_phone", bean.getGuest_phone());
					MyApplication.getInstance().saveValue(
							"total_amount", bean.getTotal_amount());
					
					Log.e("start", "-------------------------------");
					Log.e("house_id","aa "+ bean.getHouse_id());
					Log.e( "borough_name", "aa " + bean.getBorough_name());
					Log.e( "borough_address", "aa " + bean.getBorough_address());
					Log.e( "total_area", "aa " + bean.getTotal_area());
					Log.e( "building_no", "aa " + bean.getBuilding_no());
					Log.e( "house_unit", "aa " + bean.getHouse_unit());
					Log.e( "room_no", "aa " + bean.getRoom_no());
					Log.e( "rent_fee", "aa " + bean.getRent_fee());
					Log.e( "foregift", "aa " + bean.getForegift());
					Log.e( "other_fee", "aa " + bean.getOther_fee());
					Log.e( "pay_month_num", "aa " + bean.getPay_month_num());
					Log.e( "rent_starttime", "aa " + bean.getRent_starttime());
					Log.e( "owner_type", "aa " + bean.getOwner_type());
					Log.e( "bank_membername", "aa");
					Log.e( "bank_card_no", "aa");
					Log.e( "bank_id", "aa");
					Log.e( "bank_address", "aa");
					Log.e( "owner_phone", "aa");
					Log.e( "guest_idcard", "aa");
					Log.e( "guest_name", "aa");
					Log.e( "guest_phone", "aa");
					Log.e( "total_amount", "aa " + bean.getTotal_amount());
					Log.e("end", "----------------------");
					//再次支付 跳转到确认支付页面
					Intent intent = new Intent(context,ConfirmPayActivity.class);
					Bundle b = new Bundle();
					b.putString("FromAgainPay", "AgainPay");
					b.putString("member_id", MyApplication.getInstance().getStrValue("member_id"));
					b.putString("token", MyApplication.getInstance().getStrValue("token"));						
					b.putString("house_id", bean.getHouse_id());
					b.putString("borough_name", bean.getBorough_name());
					b.putString("borough_address", bean.getBorough_address());
					b.putString("building_no", bean.getBuilding_no());
					b.putString("house_unit", bean.getHouse_unit());
					b.putString("room_no", bean.getRoom_no());
					b.putString("rent_fee", bean.getRent_fee());
					b.putString("foregift", bean.getForegift());
					b.putString("pay_month_num", bean.getPay_month_num());
					b.putString("rent_starttime", bean.getRent_starttime());
					b.putString("bank_membername", bean.getBank_membername());
					b.putString("bank_card_no", bean.getBank_card_no());
					b.putString("bank_id", bean.getBank_id());
					b.putString("bank_address", bean.getBank_address());
					b.putString("owner_phone", bean.getOwner_phone());
					b.putString("guest_idcard", bean.getGuest_idcard());
					b.putString("guest_name", bean.getGuest_name());
					b.putString("guest_phone", bean.getGuest_phone());
					b.putString("total_amount", bean.getTotal_amount());
					intent.putExtras(b);
					context.startActivity(intent,b);	
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Plain Integer.parseInt, which throws NumberFormatException on null, empty or decimal
	 * strings.
	 */
	public int stringToint(String s){
		return Integer.parseInt(s);
	}
	
	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onScokedTimeOut(boolean sucess) {

	}

}
