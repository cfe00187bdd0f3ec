/*
 * Runs the rental search screen. It fetches hot search terms for the stored city and shows them in
 * up to thirteen slots, requests suggestions as the user types, and keeps a recent-search history
 * in app storage. Every way of picking a term (hot slot, history row, suggestion, keyboard search)
 * ends in goSearch, which opens a rent or sale filter screen and records the term through moni.
 * Network replies all arrive in onFinish and are routed by the thread name given with each
 * request. The screen reads and writes the shared Constant.house_way mode, and it briefly repoints
 * HttpFactory.URL for the hot-term and suggestion requests.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.SearchBroughAdapter;
import com.galnorio.app.bean.BroughBean;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.ScreenUtils;
import com.galnorio.app.view.PersonalListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Hot-term slots, filled in order from dataList; tv_search_delete clears the saved history.
	 */
	private TextView tv_search_k1, tv_search_k2, tv_search_k3, tv_search_k4,
			tv_search_k5, tv_search_k6, tv_search_k7, tv_search_k8, tv_search_k9,
			tv_search_k10, tv_search_k11, tv_search_k12, tv_search_k13,
			tv_search_delete;
	EditText findedt;
	private ScrollView sv_search_content;
	/**
	 * Last term chosen or typed. goSearch callers, moni and request1 all overwrite it, so it
	 * carries nothing beyond the current action.
	 */
	private String key;
	/**
	 * Number of hot terms in the last hotsearch reply. It stays 0 until that reply arrives, so
	 * slot clicks cannot read dataList before it exists.
	 */
	private int size;
	ImageButton search_back;
	private List<Ditie> mDitieList;
	private List<Quyu> mQuyuList;
	/**
	 * Request code matched in onActivityResult for a city pick.
	 */
	private static int OTHER_CITY = 0;
	private PersonalListView listview;
	private String type = "";
	String temp;
	/**
	 * Search history, oldest first and newest last; moni moves repeated terms to the end and keeps
	 * at most 20.
	 */
	private List<String> historyList = new ArrayList<String>();
	private ListView lv_search_list;
	private List<BroughBean> list;
	private PopupWindow popupWindow;
	private SearchBroughAdapter adapter;
	LinearLayout type_change;
	Context context;
	TextView searchzhengzu;
	/**
	 * True in whole-rent mode ("1") and false in shared mode ("3"); it decides which way the
	 * type_change toggle flips.
	 */
	boolean flag;
	private String house_way = "1";
	/**
	 * Hot terms parsed from the hotsearch reply; null until then.
	 */
	private List<String> dataList;
	private View view_common_search;
	private ListView listview3;
	/**
	 * Reversed copy of historyList shown in the history list, newest first; onItemClick maps its
	 * positions back onto historyList.
	 */
	private ArrayList<String> listxin;
	/**
	 * Value of the "From" extra; only "HomeFragment" leaves the rent-type toggle visible.
	 */
	private String fromwhere;
	Bundle b;

	@Override
	protected void setContentView() {
		setContentView(R.layout.search);
		System.out.println("Constant.house_way===========" + Constant.house_way);
		// Read once from the launching intent; onResume checks it.
		fromwhere = getIntent().getStringExtra("From");
		if (MyApplication.getInstance().getStrValue("cityurl") == null) {
			MyApplication.getInstance().saveValue("cityurl", "bj.rental.example");
		}
	}

	@Override
	protected void initView() {
		setGuideResId(R.drawable.search_guide);
		flag = true;
		type_change = (LinearLayout) findViewById(R.id.type_change);
		searchzhengzu = (TextView) findViewById(R.id.searchzhengzu);
		tv_search_k1 = (TextView) findViewById(R.id.tv_search_k1);
		tv_search_k2 = (TextView) findViewById(R.id.tv_search_k2);
		tv_search_k3 = (TextView) findViewById(R.id.tv_search_k3);
		tv_search_k4 = (TextView) findViewById(R.id.tv_search_k4);
		tv_search_k5 = (TextView) findViewById(R.id.tv_search_k5);
		tv_search_k6 = (TextView) findViewById(R.id.tv_search_k6);
		tv_search_k7 = (TextView) findViewById(R.id.tv_search_k7);
		tv_search_k8 = (TextView) findViewById(R.id.tv_search_k8);
		tv_search_k9 = (TextView) findViewById(R.id.tv_search_k9);
		tv_search_k10 = (TextView) findViewById(R.id.tv_search_k10);
		tv_search_k11 = (TextView) findViewById(R.id.tv_search_k11);
		tv_search_k12 = (TextView) findViewById(R.id.tv_search_k12);
		tv_search_k13 = (TextView) findViewById(R.id.tv_search_k13);
		tv_search_k13.setVisibility(View.GONE);
		tv_search_delete = (TextView) findViewById(R.id.tv_search_delete);
		findedt = (EditText) findViewById(R.id.findedt);
		listview = (PersonalListView) findViewById(R.id.lv_search);
		search_back = (ImageButton) findViewById(R.id.search_back);
		search_back = (ImageButton) findViewById(R.id.search_back);
		listview3 = (ListView) findViewById(R.id.listview3);
		sv_search_content = (ScrollView) findViewById(R.id.sv_search_content);
		view_common_search = findViewById(R.id.view_common_search);
	}

	@Override
	protected void setListener() {
		type_change.setOnClickListener(this);
		search_back.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		tv_search_k1.setOnClickListener(this);
		tv_search_k2.setOnClickListener(this);
		tv_search_k3.setOnClickListener(this);
		tv_search_k4.setOnClickListener(this);
		tv_search_k5.setOnClickListener(this);
		tv_search_k6.setOnClickListener(this);
		tv_search_k7.setOnClickListener(this);
		tv_search_k8.setOnClickListener(this);
		tv_search_k9.setOnClickListener(this);
		tv_search_k10.setOnClickListener(this);
		tv_search_k11.setOnClickListener(this);
		tv_search_k12.setOnClickListener(this);
		tv_search_k13.setOnClickListener(this);
		tv_search_delete.setOnClickListener(this);
		// Every edit, including deleting the text down to empty, fires a suggestion request
		// through request1; the other two callbacks only log.
		findedt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("onTextChanged", "111111111");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.e("beforeTextChanged", "222222222222");
			}

			@Override
			public void afterTextChanged(Editable s) {
				request1();
			}
		});
		// Returning false leaves the keyboard's own handling of the action in place after goSearch
		// has run.
		findedt.setOnEditorActionListener(new EditText.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 在这里处理事件
					goSearch(findedt.getText().toString());

				}
				return false;
			}
		});
	}

	/**
	 * 搜索跳转
	 * 
	 * @param key
	 */
	private void goSearch(String key) {
		// An empty or null term only shows a toast; nothing is opened or recorded.
		if (TextUtils.isEmpty(key)) {
			alertToast("请输入搜索条件");
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("search_result", key);
			bundle.putString("request_type", "high_search");
			// The shared mode picks the screen: "1" opens the rent filter and any other value
			// opens the sale filter. Both screens receive the term under "search_result".
			if (Constant.house_way == "1") {
				startNextActivity(HouseRentFilterActivity.class, bundle);
			} else {
				startNextActivity(HouseSaleFilterActivity.class, bundle);
			}
			// The key passed here is recorded, so a term picked from the hot list, history or
			// suggestions is saved as chosen.
			moni(key);
		}
	}

	@Override
	protected void processLogic() {
		getKey();
	}

	private void getKey() {
		String base = HttpFactory.URL;
		HttpFactory.URL = "search/hotsearch.php";
		// The URL is built from the stored cityurl, which setContentView defaults when no city has
		// been saved; this overwrites the relative path just assigned. The base is put back after,
		// so later requests go to their own scripts.
		HttpFactory.URL = "http://"
				+ MyApplication.getInstance().getStrValue("cityurl")
				+ "/iosapp/search/hotsearch.php";
		System.out.println(HttpFactory.URL);
		// The reply comes back to onFinish with the thread name "hotsearch".
		request = HttpFactory.getHotSearch(this, this, "hotsearch");
		HttpFactory.URL = base;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();

			break;
		case R.id.type_change:
			// Each tap flips between mode "1" (label 整租) and mode "3" (label 合租). It writes both
			// the local and the shared copy and logs which way it switched.
			if (flag) {
				MaiDian.saveUserData("whole_check");
				searchzhengzu.setText("合租");
				flag = false;
				house_way = "3";
				Constant.house_way = "3";
			} else {
				MaiDian.saveUserData("sell_check");
				searchzhengzu.setText("整租");
				flag = true;
				house_way = "1";
				Constant.house_way = "1";
			}
			findedt.getText().toString();
			// 将搜索的内容保存到本地

			moni();
			break;
		case R.id.tv_search_k1:// 搜索框1
			// Slots 1 to 5 read dataList only when the hotsearch reply has filled that many
			// terms.
			if (size > 0) {
				key = dataList.get(0);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k2:// 搜索框2
			if (size > 1) {
				key = dataList.get(1);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k3:// 搜索框3
			if (size > 2) {
				key = dataList.get(2);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k4:// 搜索框4
			if (size > 3) {
				key = dataList.get(3);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k5:// 搜索框5
			if (size > 4) {
				key = dataList.get(4);
				goSearch(key);
			}
			break;
		// Slots 6 to 13 are guarded the same way: slot n needs size greater than n-1, so slot 13
		// needs at least 13 terms.
		case R.id.tv_search_k6:// 搜索框6
			if (size > 5) {
				key = dataList.get(5);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k7:// 搜索框7
			if (size > 6) {
				key = dataList.get(6);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k8:// 搜索框8
			if (size > 7) {
				key = dataList.get(7);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k9:// 搜索框9
			if (size > 8) {
				key = dataList.get(8);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k10:// 搜索框10
			if (size > 9) {
				key = dataList.get(9);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k11:// 搜索框11
			if (size > 10) {
				key = dataList.get(10);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k12:// 搜索框12
			if (size > 11) {
				key = dataList.get(11);
				goSearch(key);
			}
			break;
		case R.id.tv_search_k13:// 搜索框13
			if (size > 12) {
				key = dataList.get(12);
				goSearch(key);
			}
			break;
		case R.id.tv_search_delete:// 删除搜索历史
			// Clears both the stored history and the reversed display copy, so the adapter over
			// listxin keeps no stale rows.
			historyList.removeAll(historyList);
			if (listxin != null) {
				listxin.removeAll(listxin);
			}
			// Storing null under the key makes the isEmpty check in onResume skip loading on the
			// next visit.
			MyApplication.getInstance().saveValue("searchHistoryList", null);
			System.out.println("历史记录条数" + historyList.size());
			listview.setVisibility(View.GONE);
			tv_search_delete.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The base class still sees every click after the cases handled here.
		super.onClick(v);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Replies are routed by the thread name passed with each request, and each name matches at
		// most one branch. The "sousuo" reply is only logged: the list screen opens with key reset
		// to empty, so all three extras are empty strings.
		if ("sousuo".equals(threadName)) {
			try {
				Log.e("q", new JSONObject(respond).optString("xinxi")
						.toString());
				key = "";
				Bundle bundle = new Bundle();
				bundle.putString("search_key", key);
				bundle.putString("search_result", key);
				bundle.putString("request_type", "high_search");
				startNextActivity(HouseListActivity.class, bundle);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if ("area".equals(threadName)) {

			parseAreaJson(respond);
		} else if ("ditie".equals(threadName)) {
			parseSubwayJson(respond);
		}
		if ("hotsearch".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				String hotSearch = jo.getString("data");
				System.out.println(hotSearch.toString());
				// The "data" field holds a JSON string array. The anonymous TypeReference keeps
				// the List<String> element type for fastjson.
				dataList = JSON.parseObject(hotSearch,
						new TypeReference<List<String>>() {
						});
				size = dataList.size();

				// Terms 0 to 4 are each shown only when present; missing slots are hidden.
				if (size > 0) {
					tv_search_k1.setText(dataList.get(0));
				} else {
					tv_search_k1.setVisibility(View.GONE);
				}
				if (size > 1) {
					tv_search_k2.setText(dataList.get(1));
				} else {
					tv_search_k2.setVisibility(View.GONE);
				}
				if (size > 2) {
					tv_search_k3.setText(dataList.get(2));
				} else {
					tv_search_k3.setVisibility(View.GONE);
				}
				if (size > 3) {
					tv_search_k4.setText(dataList.get(3));
				} else {
					tv_search_k4.setVisibility(View.GONE);
				}
				if (size > 4) {
					tv_search_k5.setText(dataList.get(4));
				} else {
					tv_search_k5.setVisibility(View.GONE);
				}
				if (size > 5) {
					tv_search_k6.setText(dataList.get(5));
				} else {
					tv_search_k6.setVisibility(View.GONE);
				}
				// Slots 7 to 13 are filled together only when more than 12 terms arrived. With 7
				// to 12 terms all seven are hidden, so 10 terms show slots 1 to 6 only.
				if (size > 6 && size > 12) {
					tv_search_k7.setText(dataList.get(6));
					tv_search_k8.setText(dataList.get(7));
					tv_search_k9.setText(dataList.get(8));
					tv_search_k10.setText(dataList.get(9));
					tv_search_k11.setText(dataList.get(10));
					tv_search_k12.setText(dataList.get(11));
					tv_search_k13.setText(dataList.get(12));
				} else {
					tv_search_k7.setVisibility(View.GONE);
					tv_search_k8.setVisibility(View.GONE);
					tv_search_k9.setVisibility(View.GONE);
					tv_search_k10.setVisibility(View.GONE);
					tv_search_k11.setVisibility(View.GONE);
					tv_search_k12.setVisibility(View.GONE);
					tv_search_k13.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				System.out.println((e.getMessage()));
				e.printStackTrace();
			}
		}

		// Each suggestion reply rebuilds the popup from scratch. Any earlier popup is dismissed
		// first, so two never overlap.
		if ("search_associative".equals(threadName)) { // ajaxBrough
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = new PopupWindow(this);
			final View view = LayoutInflater.from(this).inflate(
					R.layout.popup1_layout, null);
			lv_search_list = (ListView) view.findViewById(R.id.pop_listview_left);
			popupWindow.setContentView(view);
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.setFocusable(true);
			// The popup is sized to the full screen and is focusable, so it takes touch and key
			// input until it is dismissed.
			popupWindow.setHeight(ScreenUtils.getScreenH(this));
			popupWindow.setWidth(ScreenUtils.getScreenW(this));
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Scrolls the suggestion list back to its first row whenever the popup closes.
					lv_search_list.setSelection(0);
				}
			});
			// The reply body itself is parsed as an array of BroughBean rows, which both the
			// adapter and the click handler read.
			list = JSON.parseArray(respond, BroughBean.class);
			adapter = new SearchBroughAdapter(this, list);
			lv_search_list.setAdapter(adapter);
			lv_search_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							popupWindow.dismiss();
							// Takes the borough name of the tapped row. This local key shadows the
							// field, and goSearch records it through moni.
							String key = list.get(position).getBorough_name();

							goSearch(key);
						}
					});
			// A window built a few lines above is not showing yet, so this opens it below
			// view_common_search. An animation style of -1 asks PopupWindow for its default
			// animation.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				popupWindow.showAsDropDown(findViewById(R.id.view_common_search));
				popupWindow.setAnimationStyle(-1);
			}
		}
	}

	/**
	 * Reads the district array "quyu" and the object "shangquan", whose keys are district ids as
	 * strings. Each district gets its business-area JSON attached, and then it is saved.
	 */
	private void parseAreaJson(String respond) {
		try {
			JSONObject jo = new JSONObject(respond);
			String quyu = jo.getString("quyu");
			String shangquan = jo.getString("shangquan");
			// 区域和商圈 都是同时存储但是单独更新 shangquan为quyu的相关的商圈信息
			// 区域
			mQuyuList = JSON.parseArray(quyu, Quyu.class);
			if (mQuyuList.size() > 0) {
				for (int i = 0; i < mQuyuList.size(); i++) {
					// The shangquan object is parsed again on each pass. A district with id 12
					// takes the value under key "12", and a missing id makes getString throw,
					// which ends the loop.
					JSONObject jo1 = new JSONObject(shangquan);
					String s = jo1.getString("" + mQuyuList.get(i).getId());
					mQuyuList.get(i).setShangquan(s);
					mQuyuList.get(i).setQuyu_id(("" + mQuyuList.get(i).getId()).trim());// shangquan与quyu对应起来
																						// 根据id
					mQuyuList.get(i).save();
				}
			}
			// hadChangeCity becomes true only when the whole reply parsed. Any exception,
			// including a missing key, stores false instead, and districts saved before the
			// failure stay saved.
			MyApplication.getInstance().saveValue("hadChangeCity", true);// 是否需要更新
																			// 区域商圈信息
		} catch (Exception e) {
			MyApplication.getInstance().saveValue("hadChangeCity", false);
			e.printStackTrace();
		}
	}

	private void parseSubwayJson(String respond) {
		// 地铁-----------------》线路+站点
		try {
			JSONObject jo = new JSONObject(respond);
			String line = jo.getString("line");
			String station = jo.getString("station");
			mDitieList = JSON.parseArray(line, Ditie.class);
			if (mDitieList.size() > 0) {
				for (int i = 0; i < mDitieList.size(); i++) {
					JSONObject jo1 = new JSONObject(station);
					// Stations are keyed by line name, not by id, so each line's getLine_name()
					// must match a key in "station" or the catch below runs.
					String s = jo1.getString(mDitieList.get(i).getLine_name());
					Log.e("站点---》", s);
					mDitieList.get(i).setStation(s);
					mDitieList.get(i).save();
				}
			}
			MyApplication.getInstance().saveValue("hadChangeCity", true);// 是否需要更新
																			// 地铁信息
		} catch (Exception e) {
			MyApplication.getInstance().saveValue("hadChangeCity", false);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the city picker's result. data must be non-null here, because its extras are
		// read without checks.
		if (requestCode == OTHER_CITY && resultCode == Activity.RESULT_OK) {

			// A different city name is stored, then the screen closes and reopens MainActivity.
			// The code below still runs and points HttpFactory.URL at the new host.
			if (!data.getStringExtra("cityname").equals(
					MyApplication.getInstance().getStrValue("citysearch"))) {
				// 切换城市
				MyApplication.getInstance().saveValue("citysearch",
						data.getStringExtra("cityname"));

				finish();

				startNextActivity(MainActivity.class);
			}

			HttpFactory.URL = "http://" + data.getStringExtra("cityurl")
					+ "/iosapp/";

			// Three requests go out, under the thread names "city", "ditie" and "area", and
			// onFinish here parses the last two. Only the area request is kept in the request
			// field, so setDebug applies to it alone.
			request = HttpFactory.getCityList(this, this, "city");
			// 城市切换 重新获取地铁信息
			request = HttpFactory.getAllSubway(this, this, "ditie");
			// 城市切换 重新获取区域信息
			request = HttpFactory.getAreaList(this, this, "area");
			request.setDebug(true);// 开启调试
			// Stores the chosen city's coordinates in the shared Constant fields; parseDouble
			// throws if an extra is not a number.
			Constant.lat = Double.parseDouble(data.getStringExtra("citylat"));
			Constant.lng = Double.parseDouble(data.getStringExtra("citylng"));

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs the "stop_6" event with time_start and time_stay_cur_page each time the screen is
		// paused.
		MaiDian.saveUserData("stop_6", time_start, time_stay_cur_page);

	}

	@Override
	protected void onDestroy() {
		// Dismissing the popup before super.onDestroy keeps its window from staying attached after
		// the activity is gone.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rent-type toggle is hidden unless the screen was opened with From set to
		// "HomeFragment".
		if (TextUtils.isEmpty(fromwhere)
				|| !fromwhere.equals("HomeFragment")) {
			type_change.setVisibility(View.GONE);
		}
		// The toggle follows the shared mode, which another screen may have changed meanwhile.
		flag = !"3".equals(Constant.house_way);
		if (Constant.house_way == "1") {
			searchzhengzu.setText("整租");
		} else if ("3".equals(Constant.house_way)) {
			searchzhengzu.setText("合租");
		}
		// History is reloaded from storage on every resume and replaces the in-memory list. Terms
		// that moni saved before leaving the screen therefore show up here.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"searchHistoryList"))) {
			try {
				historyList = string2List(MyApplication.getInstance().getStrValue(
						"searchHistoryList"));
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (historyList.size() > 0) {
				listxin = new ArrayList<String>();
				listxin.addAll(historyList);
				Collections.reverse(listxin);// 使数据倒序显示（展示最新的数据换取掉最旧的数据--)

				listview.setVisibility(View.VISIBLE);
				tv_search_delete.setVisibility(View.VISIBLE);
				// The history list uses the adapter's list-of-strings constructor, while the
				// suggestion popup passes BroughBean rows.
				adapter = new SearchBroughAdapter(listxin, SearchActivity.this);
				listview.setAdapter(adapter);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped row comes from the reversed listxin, so position p maps to historyList index
		// size-1-p. With history [a, b, c], row 0 shows c and index 2 returns c. With no history,
		// the typed text is used instead.
		if (historyList != null && historyList.size() != 0) {
			key = historyList.get(historyList.size() - 1 - position);
		} else {
			key = findedt.getText().toString();
		}

		goSearch(key);
	}

	private void moni() {
		// Records the current search-box text.
		moni(findedt.getText().toString());
	}

	private void moni(String term) {
		// 点击搜索按钮 将输入的内容保存到本地
		key = term;
		// An empty term is not added, but the list is still saved. A repeated term is moved to the
		// end, so [a, b, c] plus b gives [a, c, b].
		if (!TextUtils.isEmpty(key)) {
			if (historyList.contains(key)) {// 包含
				historyList.remove(historyList.indexOf(key));
				historyList.add(key);
			} else {
				historyList.add(key);
			}
			// At most one term is added per call, so the list reaches 21 only right after an add.
			// Dropping index 0 evicts the oldest term and keeps the cap at 20.
			if (historyList.size() == 21) {
				historyList.remove(0);
			}
		}
		// The history is stored as the Base64 string from list2String, which string2List reads
		// back in onResume.
		try {
			MyApplication.getInstance().saveValue("searchHistoryList",
					list2String(historyList));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unused")
	private void request() {
		boolean exist = false;
		if (historyList.size() > 0) {
			if (historyList.size() == 10) {
				historyList.remove(0);
			}

			for (int i = 0; i < historyList.size(); i++) {
				if (key.equals(historyList.get(i))) {// 历史记录中已存在此关键字
					exist = false;
					break;
				} else { // 不存在
					exist = true;
				}
			}
		} else {
			historyList.add(key);
		}
		if (exist) {
			historyList.add(key);
		}
		try {
			MyApplication.getInstance().saveValue("searchHistoryList",
					list2String(historyList));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bundle bundle = new Bundle();
		bundle.putCharSequence("key", key);
		startNextActivity(PhoneLoginActivity.class, bundle);
		key = "";
	}

	/**
	 * 把string转成List<String>
	 * 
	 * @param str
	 * @return
	 * @throws StreamCorruptedException
	 * @throws IOException
	 */
	public static List<String> string2List(String str)
			throws StreamCorruptedException, IOException {
		// Reverses list2String: it Base64-decodes the stored text and reads one serialized object
		// from it, cast to List<String> without a check.
		byte[] mByte = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
		ObjectInputStream ois = new ObjectInputStream(bais);
		List<String> list = null;
		try {
			// If the class cannot be resolved, the error is printed and null is returned. Stream
			// errors propagate to the caller as IOException.
			list = (List<String>) ois.readObject();
			Log.e("quchu的历史数据 d daxiao- - -- - - - - -- - 》》", list.size() + "");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 把List<String>转成string
	 * 
	 * @param list
	 * @return
	 * @throws IOException
	 */
	public static String list2String(List<String> list) throws IOException {
		// Java-serializes the whole list into memory, then Base64-encodes the bytes so the result
		// can be stored through saveValue as a string. The DEFAULT flag inserts line breaks into
		// the encoded text.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(list);
		String listString = new String(Base64.encode(baos.toByteArray(),
				Base64.DEFAULT));
		Log.e("缓存的历史数据 - - -- - - - - -- - 》》", listString);
		oos.close();
		return listString;
	}

	private void request1() {
		// The trimmed box text becomes the suggestion query, sent together with type (initialised
		// to ""). The reply returns to onFinish as "search_associative".
		key = findedt.getText().toString().trim();
		// Suggestions always use this fixed host, not the stored cityurl. The base is put back
		// after, so later requests go to the city's host.
		String base = HttpFactory.URL;
		HttpFactory.URL = "http://www.rental.example/iosapp/";
		request = HttpFactory.ajaxborough(SearchActivity.this, SearchActivity.this,
				key, type, "search_associative");
		HttpFactory.URL = base;
		request.setDebug(true);
	}

}
