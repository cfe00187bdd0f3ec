/*
 * Builds the payment summary for a rent order from the launching intent's extras, works out the
 * handling fee and total, and hands everything on to ConfirmPayActivity. processLogic reads the
 * extras into bundle; initData then fills the labels and computes total_amount, and getData copies
 * the remaining fields. The screen joins Constant.pay_acts when created. When onFinish gets a
 * reply whose sucess field is "1", it opens the returned page, blanks the saved order values in
 * regainData, and finishes every activity in that list before clearing it. onPause records
 * page-stay data under stop_26.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.GalleryAdapter;
import com.galnorio.app.common.MaiDian;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity {
    RelativeLayout back;
    TextView tv_tip;
    TextView address,fangzu,yajin,bank,shoukuan_no,zongjine;
    TextView t_house_id,fd_name;
    /**
     * Defaults to empty and is replaced by the house_id extra in getData.
     */
    String house_id="";
    ImageView makesure;
    String token,member_id,rent_fee,borough_name,borough_address,total_area,building_no,house_unit,room_no,foregift,other_fee,pay_month_num,rent_starttime;
    String bank_membername,bank_card_no,bank_name,bank_id,bank_address,owner_phone,guest_idcard,guest_name,guest_phone,total_amount;
    GalleryAdapter typeAdapter;
    Bundle bundle;
    private TextView tv_shouxufei;
    private TextView tv_order_total_price;
    private TextView tv_payorder_payman;
    @Override
    protected void setContentView() {
        // Registered before the layout is set, so a successful payment reply can later finish this
        // screen along with the others in the list.
        Constant.pay_acts.add(this);
        setContentView(R.layout.activity_payorder);
    }

    @Override
    protected void initView() {
    back=(RelativeLayout) findViewById(R.id.back);
tv_tip=(TextView) findViewById(R.id.tv_tip);
address=(TextView) findViewById(R.id.address);
fd_name=(TextView) findViewById(R.id.fd_name);
fangzu=(TextView) findViewById(R.id.fangzu);
yajin=(TextView) findViewById(R.id.yajin);
tv_shouxufei=(TextView) findViewById(R.id.tv_shouxufei);
bank=(TextView) findViewById(R.id.bank);
shoukuan_no=(TextView) findViewById(R.id.shoukuan_no);
zongjine=(TextView) findViewById(R.id.zongjine);
tv_order_total_price=(TextView) findViewById(R.id.tv_order_total_price);
tv_payorder_payman=(TextView) findViewById(R.id.tv_payorder_payman);
makesure=(ImageView) findViewById(R.id.makesure);
    }

    @Override
    protected void setListener() {
	back.setOnClickListener(this);
	makesure.setOnClickListener(this);        
    }

    @Override
    protected void processLogic() {
	tv_tip.setText("支付详情");
	// Extras must exist; initData and getData both read from this bundle without a null check.
	bundle=getIntent().getExtras();
	initData();
	getData();
    }
    private void initData() {
	address.setText(bundle.getString("borough_adr"));
	fd_name.setText(bundle.getString("bank_membername"));
	fangzu.setText(bundle.getString("zujin"));
	// zujin must be a plain integer string; stringToint throws NumberFormatException otherwise,
	// including when the extra is missing.
	int sum=stringToint(bundle.getString("zujin"));
	// Rent above 3000 is charged one hundredth of the rent, rounded up to a whole unit; at 3000 or
	// below the fee is a flat 30.
	if(sum>3000)
	{
	    if(sum%100>0)
	    {
		// Example: rent 3050 gives 3050/100 = 30 plus 1 for the remainder, a fee of 31, and
		// total_amount (30+3050+1)*100 = 308100.
		tv_shouxufei.setText((sum/100+1)+"");
		// total_amount is kept in hundredths of the display unit, so every label divides it by 100
		// again; 308100 shows as 3081.
		total_amount=(sum/100+sum+1)*100+"";
		zongjine.setText("￥"+stringToint(total_amount)/100);
		tv_order_total_price.setText(stringToint(total_amount)/100+"");
	    }else
	    {
		// An exact multiple of 100 needs no rounding: rent 3100 gives a fee of 31 and total_amount
		// 313100, shown as 3131.
		total_amount=(sum/100+sum)*100+"";
		tv_shouxufei.setText(sum/100+"");
		zongjine.setText("￥"+stringToint(total_amount)/100);
		tv_order_total_price.setText(stringToint(total_amount)/100+"");
	    }
	}else
	{
	    tv_shouxufei.setText("30元");
	    // Example: rent 2500 gives total_amount 253000, shown as ￥2530; this branch also puts the
	    // currency sign on the order total label.
	    total_amount=(sum+30)*100+"";
	    zongjine.setText("￥"+stringToint(total_amount)/100);
	    tv_order_total_price.setText("￥"+stringToint(total_amount)/100);
	}
	bank.setText(bundle.getString("bank_name"));
	tv_payorder_payman.setText(bundle.getString("payername"));
	shoukuan_no.setText(bundle.getString("bank_card_no"));
    }

    /**
     * 计算时间 + 指定的月数
     * @param s
     * @param n
     * @return
     */
    public static String addDay(String s, int n) {
	// Returns null when s does not match the yyyy.M.dd pattern, because the parse exception is
	// swallowed and s1 keeps this value.
	String s1 = null;
	try {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.dd");
	    Calendar cd = Calendar.getInstance();
	    
	    cd.setTime(sdf.parse(s));
	    // Calendar.add clamps the day when the target month is shorter, so day 31 moved into a
	    // 30-day month becomes day 30.
	    cd.add(Calendar.MONTH, n);// 增加n个月
	    s1 = sdf.format(cd.getTime());
	} catch (Exception e) {
	}
	return s1;
    }
    public int stringToint(String s)
    {
	return Integer.parseInt(s);
    }

    @Override
    public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()) {
	case R.id.makesure:
	    // Re-reads the intent extras and adds total_amount, so ConfirmPayActivity receives every
	    // incoming field plus the computed total in hundredths.
	    bundle=getIntent().getExtras();
	    bundle.putString("house_id", bundle.getString("house_id"));
	    Log.e("house_id==",bundle.getString("house_id"));
	    bundle.putString("total_amount",total_amount);
	    Log.e("bundle===",bundle.keySet().toString());
	    startNextActivity(ConfirmPayActivity.class, bundle);
	    
	    break;
	case R.id.back:
	    finish();
	    break;
	default:
	    break;
	}
	
    }
    private void goPay() {
	TelephonyManager tm = (TelephonyManager) this
		.getSystemService(Context.TELEPHONY_SERVICE);
	String mobile_id = tm.getDeviceId();
	Log.e("imei", mobile_id);
    }
    
    private void getData() {
	member_id=MyApplication.getInstance().getStrValue("member_id");
	token=MyApplication.getInstance().getStrValue("token");
	rent_fee=bundle.getString("zujin");
	house_id=bundle.getString("house_id");
	borough_name=bundle.getString("borough_names");
	borough_address=bundle.getString("borough_adr");
	bank_membername=bundle.getString("bank_membername");
	bank_card_no=bundle.getString("bank_card_no");
	bank_name=bundle.getString("bank_name");
	bank_id=bundle.getString("bank_id");
	bank_address=bundle.getString("bank_address");
	owner_phone=bundle.getString("owner_phone");
	guest_idcard=bundle.getString("guest_idcard");
	guest_name=bundle.getString("guest_name");
	guest_phone=bundle.getString("guest_phone");
    }
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
	try {
	    JSONObject jo=new JSONObject(respond);
	    // get throws JSONException when a key is absent, so a reply lacking data, sucess or msg
	    // ends in the catch block with no toast and no navigation.
	    jo.get("data");
	    jo.get("sucess");
	    jo.get("msg");
	    Log.e("jo",jo.toString());
	    Log.e("sucess--",jo.getString("sucess"));
	    if("1".equals(jo.getString("sucess")))
	    {
		Bundle b=new Bundle();
		// The first element of the data array is taken as the url for WebViewActivity.
		Log.e("url",jo.getJSONArray("data").getString(0));
		b.putString("url", jo.getJSONArray("data").getString(0));
		// Saved order values are blanked before leaving so a later order does not start from them.
		regainData();
		startNextActivity(WebViewActivity.class, b);
		// Finishes every payment-flow screen registered in pay_acts, including this one, then
		// empties the list so finished activities are not kept.
		for(int i=0;i<Constant.pay_acts.size();i++)
		{
		    Constant.pay_acts.get(i).finish();
		}
		Constant.pay_acts.clear();
	    }else
	    {
		alertToast(jo.getString("msg"));
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }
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
    
	@Override
	protected void onPause() {
		super.onPause();
		// time_start and time_stay_cur_page are inherited fields; stop_26 is the key this screen
		// logs under.
		MaiDian.saveUserData("stop_26", time_start, time_stay_cur_page);
	}

}
