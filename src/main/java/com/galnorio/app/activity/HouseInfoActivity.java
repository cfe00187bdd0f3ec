/*
 * A form screen where the user enters a house's address, area, room count, lease length in months
 * and lease start date, then passes them to RoomSupportActivity inside a HouseInfoBean. onCreate
 * finds the views, may send a "queryHouseInfo" request, attaches listeners and fills the month
 * gallery. onFinish uses the response to prefill the fields and keeps the parsed bean, whose id
 * later rides along. The start date comes back from CalendarActivity. The end date is derived from
 * the fields month and time, which the gallery handler, the date result and setDateDisplay all
 * share.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.Gallery1Adapter;
import com.galnorio.app.bean.HouseInfoBean;
import com.galnorio.app.bean.ParserHouseInfoBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.view.FilterGallery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseInfoActivity extends Activity implements
		OnClickListener,OnItemSelectedListener,HttpCallback{

	private ImageView iv_back;
	private ImageView iv_houseinfo_next;
	private TextView tv_tip,tv_house_data;
	private Context context;
	private Spinner room_spinner;
	private String room;
	private ArrayAdapter<String> spainnerAdapter;
	private EditText et_address, et_area;
	/**
	 * Lease length as the text "1" to "12", parsed with Integer.parseInt wherever it is used; the
	 * default "1" means a date picked before any gallery choice ends one month later.
	 */
	private String time,month="1";
	private FilterGallery tenancy_gallery;
	private Gallery1Adapter  monthAdapter;
	/**
	 * Label at index i stands for room value i+1, both in the spinner listener and when onFinish
	 * selects index house_room - 1.
	 */
	private String[] s = { "一居室", "两居室", "三居室", "四居室", "五居室" };
	private String address,datatime,area;
	
	private int mounthCount=0;
	private Button score;
	String housescore;
	private HouseInfoBean houseInfoBean;
	private String startTime;
	private String endTime;
	private HttpRequest request;
	private ParserHouseInfoBean parserhouseInfoBean = null;
	private boolean flag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_info);
		context = this;
		MyApplication.getInstance().addActivity(this);
		initView();
		// houseInfoBean must exist before initEachGallery attaches the gallery, because gallery
		// selection callbacks run setDateDisplay, which writes into it.
		initData();
		setListener();
		initEachGallery();
	}
	private void initData() {
		houseInfoBean = new HouseInfoBean();
		// The prefill request is only made when an existing house id is stored; otherwise the form
		// starts blank and parserhouseInfoBean stays null.
		if (!TextUtils.isEmpty(Constant.HOUSEINFOID)) {
			request = HttpFactory.queryHouseInfo(context, this, "queryHouseInfo");
			request.setDebug(Constant.DEBUGFLUG);
		}
	}
	private void initView() {
		score=(Button) findViewById(R.id.house_score);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_houseinfo_next = (ImageView) findViewById(R.id.iv_houseinfo_next);
		tenancy_gallery = (FilterGallery) findViewById(R.id.tenancy_gallery);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_house_data = (TextView) findViewById(R.id.tv_house_date);
		room_spinner = (Spinner) findViewById(R.id.room_spinner);
		et_address = (EditText) findViewById(R.id.et_address);
		et_area = (EditText) findViewById(R.id.et_area);
		spainnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, s);
		spainnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		room_spinner.setAdapter(spainnerAdapter);
		// The score comes from the launching screen; it is shown on the button and later copied
		// into the outgoing bean.
		housescore=getIntent().getStringExtra("score");
		score.setText("目前获得"+housescore+"分");
		// Fields become read-only for role "2" or when Constant.STATUS parses above 5; STATUS must
		// be numeric or parseInt throws here.
		if(MyApplication.getInstance().getStrValue("role").equals("2") || Integer.parseInt(Constant.STATUS) > 5){
			et_address.setFocusable(false);
			et_area.setFocusable(false);
			et_address.setEnabled(false);
			et_area.setEnabled(false);
			room_spinner.setFocusable(false);
			room_spinner.setEnabled(false);
			tenancy_gallery.setFocusable(false);
			tenancy_gallery.setEnabled(false);
			score.setVisibility(View.INVISIBLE);
		}
		
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_houseinfo_next.setOnClickListener(this);
		// Only role "1" with status at most 5 may open the date picker; other roles can see the
		// date but not change it.
		if(MyApplication.getInstance().getStrValue("role").equals("1") && Integer.parseInt(Constant.STATUS) <= 5 ){
			tv_house_data.setOnClickListener(this);
		}
	

		room_spinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Matching by label text gives room = position + 1; room stays null until
						// this callback first fires.
						if (spainnerAdapter.getItem(arg2).equals(s[0])) {
							room = "1";
						} else if (spainnerAdapter.getItem(arg2).equals(s[1])) {
							room = "2";
						} else if (spainnerAdapter.getItem(arg2).equals(s[2])) {
							room = "3";
						} else if (spainnerAdapter.getItem(arg2).equals(s[3])) {
							room = "4";
						} else if (spainnerAdapter.getItem(arg2).equals(s[4])) {
							room = "5";
						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("房屋信息");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_house_date:
			Intent intent1 = new Intent(this, CalendarActivity.class);
			// Request code 111 is the one onActivityResult checks for.
			startActivityForResult(intent1, 111);
			break;
		case R.id.iv_houseinfo_next:
			address=et_address.getText().toString();
			area=et_area.getText().toString();
			datatime=tv_house_data.getText().toString();
			// Checks run in this order and the first empty field shows a toast and stops; room is
			// not checked.
			if(TextUtils.isEmpty(address)){
				T.showShort(context, "请填写地址");
				break;
			}
			if(TextUtils.isEmpty(area)){
				T.showShort(context, "请填写面积");
				break;
			}
			if(TextUtils.isEmpty(datatime)){
				T.showShort(context, "请填写日期");
				break;
			}
			houseInfoBean.setAddress(address);
			houseInfoBean.setArea(area);
			houseInfoBean.setRoom(room);
			houseInfoBean.setScore(housescore);
			houseInfoBean.setMonthCount(Integer.parseInt(month));
			Intent intent2 = new Intent(this, RoomSupportActivity.class);
			// When data was loaded, the parsed bean and its id go along, so the next screen gets
			// the existing record as well as the edited values.
			if(parserhouseInfoBean!=null){
				intent2.putExtra("parserhouseInfoBean", parserhouseInfoBean);
				houseInfoBean.setId(parserhouseInfoBean.getId());
			}
			intent2.putExtra("houseInfoBean", houseInfoBean);
			startActivity(intent2);
			break;

		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored; the shown range is start plus the current month count,
		// computed by addDay.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			tv_house_data.setText(data.getStringExtra("time") + "至"
					+ HouseInfoActivity.addDay(data.getStringExtra("time"), Integer.parseInt(month)));
			time = data.getStringExtra("time");
			startTime=data.getStringExtra("time");
			endTime=HouseInfoActivity.addDay(data.getStringExtra("time"), Integer.parseInt(month));
			houseInfoBean.setStartTime(startTime);
			houseInfoBean.setEndTime(endTime);
			houseInfoBean.setMonthCount(Integer.parseInt(month));
		}
	}
	
	
	
	private void initEachGallery() {
		monthAdapter = new Gallery1Adapter(this,
				getResources().getStringArray(R.array.paymonth));
	     // 为Gallery设置适配器
		inflateFilterItem(tenancy_gallery, monthAdapter);
	}
	
	private void inflateFilterItem(FilterGallery gallery, Gallery1Adapter mGalleryAdapter) {
		gallery.setAdapter(mGalleryAdapter);
		gallery.setOnItemSelectedListener(this);
	}
	/**
	 * Both the spinner and the gallery can raise selection events, so only the gallery's id is
	 * handled here; the spinner has its own listener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.tenancy_gallery:
			// Position p sets month to p+1 for p from 0 to 11 and refreshes the dates; other
			// positions leave month as it was but are still highlighted below.
			switch (position) {
			case 0:
				mounthCount = 1;
				month="1";
				setDateDisplay();
				break;
			case 1:
				mounthCount = 2;
				month="2";
				setDateDisplay();
				break;
			case 2:
				mounthCount = 3;
				month="3";
				setDateDisplay();
				break;
			case 3:
				mounthCount = 4;
				month="4";
				setDateDisplay();
				break;
			case 4:
				mounthCount = 5;
				month="5";
				setDateDisplay();
				break;
			case 5:
				mounthCount = 6;
				month="6";
				setDateDisplay();
				break;
			case 6:
				mounthCount = 7;
				month="7";
				setDateDisplay();
				break;
			case 7:
				mounthCount = 8;
				month="8";
				setDateDisplay();
				break;
			case 8:
				mounthCount = 9;
				month="9";
				setDateDisplay();
				break;
			case 9:
				mounthCount = 10;
				month="10";
				setDateDisplay();
				break;
			case 10:
				mounthCount = 11;
				month="11";
				setDateDisplay();
				break;
			case 11:
				mounthCount = 12;
				month="12";
				setDateDisplay();
				break;
			}
			monthAdapter.setSelectItem(position);
			monthAdapter.notifyDataSetChanged();
			monthAdapter.getItem(position);
			break;
		default:
			break;
		}
	}
	private void setDateDisplay() {
		// After a prefill, the stored lease start and end timestamps are shown and copied into the
		// bean, and time becomes the stored start.
		if(parserhouseInfoBean!=null){
			flag = false;
			tv_house_data.setText(timeStamp2Date(parserhouseInfoBean.getLease_start(), "yyyy-MM-dd") + "至"
					+ timeStamp2Date(parserhouseInfoBean.getLease_end(), "yyyy-MM-dd"));
			time = timeStamp2Date(parserhouseInfoBean.getLease_start(), "yyyy-MM-dd");
			houseInfoBean.setStartTime(timeStamp2Date(parserhouseInfoBean.getLease_start(), "yyyy-MM-dd"));
			houseInfoBean.setEndTime(timeStamp2Date(parserhouseInfoBean.getLease_end(), "yyyy-MM-dd"));
		}
		// For role "1" with a range shown and a known start, the end is recomputed from the
		// current month, so a new gallery choice moves the end date. This also replaces the stored
		// end just set above.
		if(MyApplication.getInstance().getStrValue("role").equals("1") && !TextUtils.isEmpty(tv_house_data.getText()) && time!=null){
			tv_house_data.setText(time + "至"
					+ HouseInfoActivity.addDay(time, Integer.parseInt(month)));
			houseInfoBean.setStartTime(time);
			houseInfoBean.setEndTime(HouseInfoActivity.addDay(time, Integer.parseInt(month)));
			houseInfoBean.setMonthCount(Integer.parseInt(month));
		}		
	}
	/**
	 * Parses the date as yyyy-MM-dd and adds n months with Calendar, which clamps the day. For
	 * example, a start on the 31st plus one month lands on the last day of a shorter next month.
	 * Any failure, including a null input, returns null.
	 */
	public static String addDay(String s, int n) {  
		try {  
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		    Calendar cd = Calendar.getInstance();    
		    cd.setTime(sdf.parse(s));  
		    cd.add(Calendar.MONTH, n);// 增加 n 个月
		    s = sdf.format(cd.getTime());    
		
		} catch (Exception e) {  
		    return null;  
		}  
		return s;  
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	@Override
	public void onStartRequest(String threadName) {
		
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Only the request named in initData is handled, and the success flag is not consulted. A
		// msg other than "success" leaves the form unchanged.
		if ("queryHouseInfo".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				if ("success".equals(msg)) {
					String data = jo.getString("data");
					parserhouseInfoBean = JSON.parseObject(data,
							ParserHouseInfoBean.class);
					houseInfoBean.setPayment_way(parserhouseInfoBean.getPayment_way());
					et_address.setText(parserhouseInfoBean.getHouse_address());
					et_area.setText(parserhouseInfoBean.getHouse_area());
					// The server's 1-based room and lease counts become 0-based indexes. Selecting
					// them fires the listeners, which set room and month, and the gallery one runs
					// setDateDisplay with the loaded bean now present.
					room_spinner.setSelection(Integer.parseInt(parserhouseInfoBean.getHouse_room()) - 1, true);
					tenancy_gallery.setSelection(Integer.parseInt(parserhouseInfoBean.getHouse_lease()) - 1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(context, "房屋信息加载失败");
			}
		}

		
	}
	/**
	 * Turns a seconds timestamp into text in the device's default time zone. Appending "000" gives
	 * milliseconds, so "1" becomes 1000 ms. A null, empty or "null" input yields "", and a missing
	 * format falls back to date and time.
	 */
	public static String timeStamp2Date(String seconds, String format) {
		String str = "";
        if(seconds!=null && !seconds.isEmpty() && !seconds.equals("null")) {
            if(format == null || format.isEmpty()) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            str = sdf.format(new Date(Long.valueOf(seconds + "000")));    
        }
        return str;
    }
	@Override
	public void onCancel(String threadName) {
		
	}
	@Override
	public void onScokedTimeOut(boolean result) {
		
	}
}
