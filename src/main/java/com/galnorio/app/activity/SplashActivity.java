/*
 * Shows the splash screen, logs open time and network type through MaiDian, and on early launches
 * downloads the city, area and subway lists into local storage. Each reply comes back through
 * onFinish, which picks a parser by the tag passed to HttpFactory. Preference flags decide which
 * downloads run, so later launches skip work already done. Apart from the downloads, a background
 * thread waits three seconds and then posts to a handler, which opens either the main or the
 * welcome screen and closes this one. The area and subway parsers share the two saved flags so
 * they can tell whether the other reply has already been stored.
 */
package com.galnorio.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.City;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.NetWorkUtil;

import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity{
	
	/**
	 * Holds the parsed city reply; it is only used inside onFinish, where each entry is saved.
	 */
	private List<City> cityList;
	private List<Quyu> mQuyuList;
	private List<Ditie> mDitieList;
	private boolean mAreaSaved;
	private boolean mSubwaySaved;

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can start
	 * activities; the message content is ignored, so any message triggers navigation.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(MyApplication.getInstance().getBooleanValue("NotFirstIn")){
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
			}
			else{
				startActivity(new Intent(SplashActivity.this,WelcomActivity.class));
			}
			// Removes the splash from the back stack, so Back from the next screen does not return
			// here.
			finish();
		};
	};
	private void cityRequest(){
		// The inherited request field holds whichever request was started last, so the area and
		// subway requests started later in processLogic replace this reference.
		request=HttpFactory.getCityList(this, this, "city");
		request.setDebug(isDebug);
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Dispatches on the tag each request was created with: "city", "area" or "ditie".
		if("city".equals(threadName)){
			Log.e("splash页面", respond.toString());
			cityList = JSON.parseArray(respond, City.class);
			for (int i = 0; i < cityList.size(); i++) {
				cityList.get(i).save();
			}
			// Set only after every city has been saved, so the next launch skips cityRequest in
			// processLogic.
			MyApplication.getInstance().saveValue("hadCome",true);
		}
		else if("area".equals(threadName)) {
			parseAreaJson(respond);
		}else if("ditie".equals(threadName)) {
			parseSubwayJson(respond);
		}
	}
	
	private void backgroundThread(){
		new Thread(){
			public void run() {
				try {
					// The fixed 3000 ms delay does not wait for the requests started in
					// processLogic; navigation happens after three seconds whether or not they
					// have answered.
					SystemClock.sleep(3000);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_splash);
		MaiDian.saveUserData("icon", System.currentTimeMillis());
		MaiDian.saveUserData("usetime", System.currentTimeMillis()+"", MaiDian.Type_USER_OPEN_TIME);
		MaiDian.saveUserData("upload_content", NetWorkUtil.getCurrentNetworkType(this)+"", MaiDian.Type_NETWORK);
	}

	@Override
	protected void initView() {
			}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		// Asks for the city list only while the "hadCome" flag from a previous save is false.
		if(!MyApplication.getInstance().getBooleanValue("hadCome")){ //判断城市列表有没有拉取到
			cityRequest();
		}
		// Both parsers write this flag; it becomes true only once both replies in this launch have
		// been saved.
		if (!MyApplication.getInstance().getBooleanValue("hadChangeCity")) {
			getCityArea();
			getCitySubway();
		}
		// Started on every launch, whatever the flags, so the splash always leaves after the
		// delay.
		backgroundThread();
	}
	private void getCitySubway() {
		request = HttpFactory.getAllSubway(this, this, "ditie");
		request.setDebug(true);
	}

	private void getCityArea() {
		request = HttpFactory.getAreaList(this, this, "area");
		request.setDebug(true);
	}
	/**
	 * Expects "quyu" as an array of areas and "shangquan" as an object keyed by area id. For area
	 * id 12, the string under key "12" becomes its shangquan, and its quyu_id becomes "12". A
	 * missing key makes getString throw, which reaches the catch; areas saved before that stay
	 * stored.
	 */
	private void parseAreaJson(String respond) {
		try {
			JSONObject jo = new JSONObject(respond);
			String quyu = jo.getString("quyu");
			String shangquan = jo.getString("shangquan");
			mQuyuList = JSON.parseArray(quyu, Quyu.class);
			if (mQuyuList.size() > 0) {
				for (int i = 0; i < mQuyuList.size(); i++) {
					JSONObject jo1 = new JSONObject(shangquan);
					String s = jo1.getString(mQuyuList.get(i).getId() + "");
					Log.e("商圈---》", s);
					mQuyuList.get(i).setShangquan(s);
					mQuyuList.get(i).setQuyu_id(((mQuyuList.get(i).getId() + "")).trim());
					mQuyuList.get(i).save();
				}
			}
			// Marks this half as done before writing the flag, so a later subway parse sees it and
			// can write true.
			mAreaSaved = true;
			MyApplication.getInstance().saveValue("hadChangeCity", mSubwaySaved);
		} catch (Exception e) {
			// Any parse failure forces the flag false, so the next launch requests both lists
			// again.
			MyApplication.getInstance().saveValue("hadChangeCity", false);
			e.printStackTrace();
		}
	}
	/**
	 * Same scheme as parseAreaJson, but stations are looked up in the "station" object by each
	 * line's line_name rather than by id.
	 */
	private void parseSubwayJson(String respond) {
		try {
			JSONObject jo = new JSONObject(respond);
			String line = jo.getString("line");
			String station = jo.getString("station");
			mDitieList = JSON.parseArray(line, Ditie.class);
			if (mDitieList.size() > 0) {
				for (int i = 0; i < mDitieList.size(); i++) {
					JSONObject jo1 = new JSONObject(station);
					String s = jo1.getString(mDitieList.get(i).getLine_name());
					Log.e("站点---》", s);
					mDitieList.get(i).setStation(s);
					mDitieList.get(i).save();
				}
			}
			mSubwaySaved = true;
			// Written as true only if the area reply was already saved in this launch.
			MyApplication.getInstance().saveValue("hadChangeCity", mAreaSaved);
		} catch (Exception e) {
			MyApplication.getInstance().saveValue("hadChangeCity",false);
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		JPushInterface.onResume(this.getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this.getApplicationContext());
		super.onPause();
	}
	
}
