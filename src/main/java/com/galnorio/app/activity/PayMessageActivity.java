/*
 * First payment step: gathers zujin, yajin and watermoney amounts, a month count from a gallery,
 * and a start date picked in CalendarActivity. The date text shows a range from the start to the
 * start plus the month count, via addDay, and is redrawn when either changes. processLogic
 * prefills amounts, month count and start from stored values. "Next" requires zujin and a shown
 * date. It then records analytics, adds the values to the extras bundle, and opens
 * LandlordInfoActivity. The screen joins Constant.pay_acts when its layout is set.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.GalleryAdapter;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.view.FilterGallery;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PayMessageActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	RelativeLayout back;
	TextView tv_tip;
	FilterGallery month_gallery;
	RelativeLayout rl_month_gallery;
	GalleryAdapter monthAdapter;
	EditText zujin, yajin, watermoney;
	TextView date;
	TextView next_step;
    Bundle bundle ;
    /**
     * Month count as a string, default "1". It is set by the gallery or by pay_month_num, used
     * with addDay, and sent under the "time" key.
     */
    String month ="1";
	@Override
	protected void setContentView() {
		Constant.pay_acts.add(this);
		setContentView(R.layout.activity_paymessage);
	}

	@Override
	protected void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		rl_month_gallery = (RelativeLayout) findViewById(R.id.rl_month_gallery);
		month_gallery = (FilterGallery) findViewById(R.id.month_gallery);
		bundle = getIntent().getExtras(); // 先获取包
		zujin = (EditText) findViewById(R.id.zujin);
		yajin = (EditText) findViewById(R.id.yajin);
		watermoney = (EditText) findViewById(R.id.watermoney);
		date = (TextView) findViewById(R.id.date);
		next_step = (TextView) findViewById(R.id.next_step);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		date.setOnClickListener(this);
		next_step.setOnClickListener(this);
	}

	/**
	 * Start date from CalendarActivity or rent_starttime. It is reused for range redraws and sent
	 * under "date".
	 */
	String time;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next_step:
			judge();
			break;
		case R.id.date:
			Intent intent1 = new Intent(PayMessageActivity.this, CalendarActivity.class);
			// The request code 111 is matched in onActivityResult.
			startActivityForResult(intent1, 111);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void judge() {
		// Only zujin and the date text are required. An empty yajin or watermoney becomes "0" in
		// getOrganizationData.
		if (TextUtils.isEmpty(zujin.getText().toString())) {
			alertToast("请输入租金");
		} else if (TextUtils.isEmpty(date.getText().toString())) {
			alertToast("请选择日期");
		} else {
			getOrganizationData();
		}
	}

	private void getOrganizationData() {
		// The recorded value is true when watermoney is left empty.
		MaiDian.saveUserData("utilities_such_as_gas", TextUtils.isEmpty(watermoney.getText().toString()),MaiDian.Type_IsWrite);
		MaiDian.saveUserData("total_deposit_housing", zujin.getText().toString(), MaiDian.Type_Deposit_Totla);
		MaiDian.saveUserData("the_deposit_to_the_landlord", yajin.getText().toString(),MaiDian.Type_Deposit_landlord);
		MaiDian.saveUserData("pay_a_few_month_deposit", month, MaiDian.Type_Deposit_Month);
		MaiDian.saveUserData("the_rental_date", time, MaiDian.Type_Rent_DateNum);
		bundle.putString("zujin", zujin.getText().toString());
		if(TextUtils.isEmpty(yajin.getText().toString())){
			bundle.putString("yajin", "0");
			Log.e("yajin--", "0");
		}else{
			bundle.putString("yajin", yajin.getText().toString());
			Log.e("yajin--",yajin.getText().toString());
		}
		if(TextUtils.isEmpty(watermoney.getText().toString())){
			bundle.putString("watermoney", "0");
			Log.e("watermoney--", "0");
		}else{
			bundle.putString("watermoney", watermoney.getText().toString());
			Log.e("watermoney--",watermoney.getText().toString());
		}
		// "date" carries the start day and "time" carries the month count, not a clock time.
		bundle.putString("date", time);
		bundle.putString("time", month);
		Log.e("zujin--", zujin.getText().toString());
		Log.e("date--", date.getText().toString());
		Log.e("time--",month);
		startNextActivity(LandlordInfoActivity.class, bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Adds n months (not days) to a yyyy-MM-dd string through Calendar. A day past the end of the
	 * target month clamps to that month's last day: the 31st plus one month in a 30-day month
	 * gives the 30th. Returns null if s does not parse, since the exception is swallowed.
	 */
	public static String addDay(String s, int n) {
        String time = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cd = Calendar.getInstance();
            cd.setTime(sdf.parse(s));
            cd.add(cd.MONTH, n);// 增加 n 个月
            time = sdf.format(cd.getTime());
        } catch (Exception e) {
        }
        return time;
    }
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Shows "start至end", where end is the picked start plus month months. time keeps the start
		// so later month changes can redraw the range.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			date.setText(data.getStringExtra("time")+"至"+addDay(data.getStringExtra("time"),Integer.parseInt(month)));
			time = data.getStringExtra("time");
		}
	}
	@Override
	protected void processLogic() {
		tv_tip.setText("支付");
		initEachGallery();
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"rent_fee"))) {
			zujin.setText(MyApplication.getInstance()
					.getStrValue("rent_fee"));
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"foregift"))) {
			yajin.setText(MyApplication.getInstance()
					.getStrValue("foregift"));
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"pay_month_num"))) {
			// Gallery positions are zero-based and the stored count is one-based, so "3" selects
			// position 2. month is also assigned directly from the stored value.
			month_gallery.setSelection(Integer.parseInt(MyApplication
					.getInstance().getStrValue("pay_month_num")) -1);
			month = MyApplication.getInstance().getStrValue("pay_month_num");
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"other_fee"))) {
			watermoney.setText(MyApplication.getInstance().getStrValue(
					"other_fee"));
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("rent_starttime"))) {
			  // rent_starttime is stored in seconds, so it is multiplied by 1000 for milliseconds.
			  // Only time is set here and the date text stays empty, so a date must still be
			  // picked before judge passes.
			  time = (String)DateFormat.format("yyyy-M-dd",Long.parseLong(MyApplication.getInstance().getStrValue("rent_starttime"))*1000);
		}
	}

	private void initEachGallery() {
		monthAdapter = new GalleryAdapter(PayMessageActivity.this,
				getResources().getStringArray(R.array.paymonth));
		inflateFilterItem(month_gallery, monthAdapter);

	}

	private void inflateFilterItem(FilterGallery gallery, GalleryAdapter gAdapter) {
		gallery.setAdapter(gAdapter);
		gallery.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.month_gallery: {
			// Position p maps to month p + 1 for positions 0 through 11. Any other position keeps
			// the current month but still gets highlighted below.
			switch (position) {
			case 0:
				month = "1";
				setDateDisplay();
				break;
			case 1:
				month = "2";
				setDateDisplay();
				break;
			case 2:
				month = "3";
				setDateDisplay();
				break;
			case 3:
				month = "4";
				setDateDisplay();
				break;
			case 4:
				month = "5";
				setDateDisplay();
				break;
			case 5:
				month = "6";
				setDateDisplay();
				break;
			case 6:
				month = "7";
				setDateDisplay();
				break;
			case 7:
				month = "8";
				setDateDisplay();
				break;
			case 8:
				month = "9";
				setDateDisplay();
				break;
			case 9:
				month = "10";
				setDateDisplay();
				break;
			case 10:
				month = "11";
				setDateDisplay();
				break;
			case 11:
				month = "12";
				setDateDisplay();
				break;
			default:
				break;
			}
			// Marks the chosen item in the adapter and redraws it so the highlight follows the
			// selection.
			monthAdapter.setSelectItem(position);
			monthAdapter.notifyDataSetChanged();
			monthAdapter.getItem(position);
		}
			break;

		default:
			break;
		}
	}

	private void setDateDisplay() {
		// Redraws only once a range is shown, so changing the month before picking a date just
		// updates month.
		if(!TextUtils.isEmpty(date.getText())){
			date.setText(time+"至"+addDay(time,Integer.parseInt(month)));
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Records "stop_23" with the inherited time_start and time_stay_cur_page values.
		MaiDian.saveUserData("stop_23", time_start, time_stay_cur_page);
	}
}
