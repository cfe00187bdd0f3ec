/*
 * Shows a list of houses fetched from one of several sources: houses for a tag, one member's own
 * houses, a keyword or location search, filtered results, or the user's favourites. The
 * "request_type" extra read in processLogic picks the source, or a filter result arriving in
 * onActivityResult switches to it. Each request goes through HttpFactory with a thread-name
 * string, and onFinish uses that string to decide how to parse the JSON reply. Parsed HouseList
 * items are appended to mAllHouseList and shown through a freshly built PayCollectAdapter. The
 * fields page, houseListType, isNeedLoadMore and isFirstIn, plus the static Constant.house_way
 * ("1" rent, "2" sale), decide which request is sent next, and scrolling to the bottom requests
 * the next page.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PayCollectAdapter;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.WaveDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房／售楼
 */
public class PayCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener {

	/**
	 * Set by displayPopR on every call, because each call inflates a new popup view.
	 */
	private TextView btn_allr;						// 全部
	private TextView btn_rent;						// 出租
	private TextView btn_sale;						// 出售
	// 圆圈波纹
	private WaveDrawable waveDrawable;
	private Interpolator interpolator;
	private ImageView imageView;
	private String lng;								// 经度
	private String lat;								// 纬度

	// 列表
	private ListView lv_houselist;

	// 所有房源
	private List<HouseList> mAllHouseList = new ArrayList<HouseList>();

	// 下拉刷新
	private SwipeRefreshLayout swipe_container;

	// 当前显示的页面 房源搜索列表
	// 1――高级搜索 houseListType
	// 2――房源筛选 houseListType
	// 3――收藏房源 houseListType
	// 4――租房详情 houseListType  // 配套详情 房源详情
	// 5――经纪人房源 houseListType
	private int houseListType = 4;

	/**
	 * Stops a second page request from being sent before the previous reply arrives.
	 * onScrollStateChanged clears it when it sends a request, and reply handling sets it again, or
	 * leaves it false once an empty later page shows the data has run out.
	 */
	private boolean isNeedLoadMore = true;

	// 按距离排序
	private CheckBox cb_sort_by_gps;
	// 按价格排序
	private CheckBox cb_sort_by_money;

	// 房源筛选条件
	// 房源标签 --- 用户选择
	private String feature;
	// 户型/居室/室 --- 用户选择
	private String house_type = "1";
	// 户型/居室/厅 --- 用户选择  ---- 空
	private String house_room;
	// 价格 --- 用户选择
	private String price = "0";
	// 面积 --- 用户选择
	private String house_totalarea;
	// 行政区域id --- 用户选择
	private String cityarea_id;
	// 板块id --- 用户选择
	private String cityarea2_id;
	// 线路id --- 用户选择
	private String line;
	// 站点 --- 用户选择
	private String station;
	// 类型（1出租2出售）
	private String house_way = "1";
	// 朝向 --- 用户选择
	private String house_toward;
	// 装修 --- 用户选择
	private String house_fitment;
	// 时间 --- 用户选择
	private String time;

	// 当前会员id
	private String member_id;

	private ViewGroup rl_parent;
	private ImageView iv_noresult;

	// 最后一个可见条目的位置
	private int lastVisibleIndex;

	// 标签name
	private TextView tagname;

	// 返回
	private RelativeLayout rl_back;
	/**
	 * Any message sent here schedules runnable to run one second later, so the "updated N houses"
	 * popup from displayPop closes itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler.postDelayed(runnable, 1000);
		}
	};

	/**
	 * Dismisses whatever popupWindow holds when it runs, because displayPop and displayPopR both
	 * store their popup in that one field.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// 自动关闭提示弹窗
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	};

	// 房源类型
	private String type = "rent";
	/**
	 * Keyword from the "search_result" extra. When it is empty, getHighSearch searches by location
	 * instead, and no further pages are loaded.
	 */
	String key;
	private String minPrice="10";
	private String maxPrice="1000";
	private String areaValue="0";
	private String pricesort="0";
	/**
	 * While true, onStartRequest shows the full-screen wave animation instead of the base class's
	 * progress indicator.
	 */
	private boolean isFirstIn = true;
	/**
	 * False for the personal and favourites lists. This turns paging off entirely, whatever
	 * isNeedLoadMore says.
	 */
	private boolean needLoadMore=true;
	private String fy_type="";
	private String order="";

	// 标签id
	private String tag_id = "233724";
	private PayCollectAdapter mHouseListAdapter;
	private List<HouseList> mHouseList;
	private boolean isSign = false; // 收藏列表时为 true
	/**
	 * Shared by the rent/sale chooser and the update notice, so only the popup created most
	 * recently can be dismissed through it.
	 */
	PopupWindow popupWindow;
	private TextView tv_buttom;

	private String tag_name;

	private TextView tv_collection_type;
	// 收藏标示
	boolean isCollect = false;
	// 收藏请求动作
	private String action = "collectlist";
	// 是否正在下拉刷新
	boolean isRefresh = false;
	private int MaxDateNum = 1000; //上拉加载更多的房源数量

	/**
	 * One-based page number, sent as a string. It is reset to 1 whenever the filter or sort order
	 * changes. parseHouseListData uses page < 2 to tell an empty first page apart from the end of
	 * the data.
	 */
	private int page = 1;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_houselist);
	}

	/**
	 * initSwipeRefreshLoayout uses swipe_container, so it has to run after that view has been
	 * looked up.
	 */
	@Override
	protected void initView() {
		imageView = (ImageView) findViewById(R.id.imageview);
		iv_noresult = (ImageView) findViewById(R.id.iv_noresult);
		swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_parent = (ViewGroup) findViewById(R.id.rl_parent);
		
		initSwipeRefreshLoayout();

		lv_houselist = (ListView) findViewById(R.id.lv_houselist);
		cb_sort_by_gps = (CheckBox) findViewById(R.id.cb_sort_by_gps);
		cb_sort_by_money = (CheckBox) findViewById(R.id.cb_sort_by_money);
		tagname=(TextView) findViewById(R.id.tagname);

		tv_collection_type=(TextView) findViewById(R.id.tv_collection_type);

		tv_buttom=(TextView) findViewById(R.id.tv_buttom);
	}

	/**
	 * On every global layout pass, the pull distance that triggers a refresh is written into the
	 * layout's private field by reflection. The value is the smaller of 38% of the parent's height
	 * and 500 dp. For example, a 1000 px parent at density 2 gives min(380, 1000) = 380 px. If the
	 * field cannot be set, the stack trace is printed and the default distance stays in place.
	 */
	private void initSwipeRefreshLoayout() {
		ViewTreeObserver vto = swipe_container.getViewTreeObserver();  
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				Float mDistanceToTriggerSync = Math.min(((View) swipe_container.getParent()).getHeight() * 0.38f, 500 * metrics.density);
				Field field;
				try {
					field = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
					field.setAccessible(true);
					field.setFloat(swipe_container , mDistanceToTriggerSync);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		swipe_container.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	/**
	 * The rent and sale buttons are not wired here; displayPopR gives them listeners each time it
	 * builds the popup.
	 */
	@Override
	protected void setListener() {
		swipe_container.setOnRefreshListener(this);
		lv_houselist.setOnItemClickListener(this);
		lv_houselist.setOnScrollListener(this);
		rl_back.setOnClickListener(this);

		tv_collection_type.setOnClickListener(this);
		cb_sort_by_gps.setOnCheckedChangeListener(this);
		cb_sort_by_money.setOnCheckedChangeListener(this);

	}

	/**
	 * The two popup choices set the static Constant.house_way ("1" rent, "2" sale), relabel the
	 * chooser, close the popup and fetch the favourites again for the chosen kind.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// 返回
			PayCollectActivity.this.finish();
			break;
		case R.id.btn_rent:
			alertToast("4");
			isFirstIn = false;
			Constant.house_way="1";
			type="rent";
			tv_collection_type.setText("出租");
			// These buttons exist only inside the popup built by displayPopR, so popupWindow has
			// already been assigned when this case runs.
			popupWindow.dismiss();
			getAttentionHouse();
			break;
		case R.id.tv_collection_type:
			alertToast("2");
			displayPopR();
			break;
		case R.id.btn_sale:
			alertToast("3");
			isFirstIn = false;
			Constant.house_way="2";
			type="sale";
			popupWindow.dismiss();
			tv_collection_type.setText("出售");
			getAttentionHouse();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup on every call and replaces popupWindow with it. A background drawable
	 * together with setOutsideTouchable lets a tap outside the popup close it. The popup drops
	 * down 25 px below the chooser label.
	 */
	private void displayPopR() {
		View popview = LayoutInflater.from(this).inflate(R.layout.ordders_right_pop, null);
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
		btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
		btn_sale = (TextView) popview.findViewById(R.id.btn_sale);
		btn_allr.setVisibility(View.GONE);
		btn_rent.setText("出租");
		btn_sale.setText("出售");
		btn_rent.setOnClickListener(this);
		btn_sale.setOnClickListener(this);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(tv_collection_type, 0, 25);
		}
	}

	/**
	 * Request code 1 carries the user's filter choices. They are copied into the fields, the list
	 * and page are reset, and the screen switches to the filter list (type 2) before the first
	 * filtered page is fetched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Log.e("price", data.getStringExtra("price"));

			feature = data.getStringExtra("feature"); // 房源标签
			house_type = data.getStringExtra("house_type"); // 类型
			house_room = data.getStringExtra("house_room"); // 室
			// A missing or empty tag id is stored as "" rather than null.
			if (TextUtils.isEmpty(data.getStringExtra("tag_id"))) {
				tag_id = "";
			} else {
				tag_id = data.getStringExtra("tag_id").toString();
			}
			price = data.getStringExtra("price"); // 价格
			house_totalarea = data.getStringExtra("house_totalarea"); // 面积
			house_fitment = data.getStringExtra("house_fitment"); // 装修
			cityarea_id = data.getStringExtra("cityarea_id"); // 行政区域id
			cityarea2_id = data.getStringExtra("cityarea2_id"); // 板块id
			line = data.getStringExtra("line"); // 线路
			station = data.getStringExtra("station"); // 站点
			house_way = data.getStringExtra("house_way"); // 出租和出售
			house_toward = data.getStringExtra("house_toward"); // 朝向
			time = data.getStringExtra("time"); // 时间

			isFirstIn = false;
			mAllHouseList = new ArrayList<HouseList>();
			houseListType = 2;
			page = 1;
			getFilterHouse();
			tagname.setText("筛选列表");
		}
	}

	/**
	 * The rent or sale choice sent here comes from Constant.house_way. The reply is handled in
	 * onFinish under "housefilter".
	 */
	private void getFilterHouse() {
		request = HttpFactory.filterHouses(PayCollectActivity.this, PayCollectActivity.this,
				feature, house_type, house_room, price, house_totalarea,
				cityarea_id, cityarea2_id, line, station, pricesort,
				Constant.house_way, house_toward, house_fitment, tag_id, "", "",
				"", ("" + page).trim(), fy_type, "housefilter");
		request.setDebug(isDebug);
	}

	/**
	 * If another screen has set Constant.needResetRequest with a tag id, the screen reloads as
	 * that tag's list: the list is cleared, the page set to 1 and the wave shown, then data is
	 * fetched. The flag is cleared so the reload happens once. An empty tag id shows a toast and
	 * closes the screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 会员id
		member_id = MyApplication.getInstance().getStrValue("member_id");
		//需要重置
		if (Constant.needResetRequest) { //标签详情
			// 清空之前的数据
			if (!TextUtils.isEmpty(Constant.needResetRequest_tagid)) {
				isFirstIn = true;
				mAllHouseList = new ArrayList<HouseList>();
				page = 1;
				imageView.setVisibility(View.VISIBLE);
				swipe_container.setVisibility(View.GONE);
				tv_collection_type.setVisibility(View.GONE);
				tag_id = Constant.needResetRequest_tagid;
				lng=MyApplication.getInstance().getStrValue("latitude");
				lat=MyApplication.getInstance().getStrValue("lontitude");
				tagname.setText(Constant.needResetRequest_tagname);
				getHouseList();
				Constant.needResetRequest = false;
				houseListType = 4;
			} else {
				alertToast("无效房源标签");
				finish();
			}
		}

	}

	/**
	 * "tag_search" shows one tag's houses, "high_search" runs a keyword or location search, and
	 * any other value shows the favourites. getIntent().getExtras() must be non-null. A tag id
	 * equal to the stored member id means the member's own houses, which are loaded with paging
	 * turned off.
	 */
	@Override
	protected void processLogic() {
		tv_collection_type.setVisibility(View.GONE);
		String mtype=android.os.Build.MODEL;
		Log.e("mtype", "aa"+mtype+"aa");
		if ("tag_search".equals(getIntent().getExtras().getString("request_type"))) {
			// 获取数据
			member_id = MyApplication.getInstance().getStrValue("member_id");
			isSign=false;
			mAllHouseList = new ArrayList<HouseList>();
			tv_collection_type.setVisibility(View.GONE);
			tag_id = getIntent().getExtras().getString("tag_id").trim();
			tag_name=getIntent().getExtras().getString("tag_name").trim();
			lng=MyApplication.getInstance().getStrValue("latitude");  //需要修改为定位
			lat=MyApplication.getInstance().getStrValue("lontitude");  //需要修改为定位
			Log.e("tag_id- - -", tag_id);
			Log.e("member_id- - -", member_id);
			Log.e("lng- - -", lng);
			Log.e("lat- - -", lat);
			tagname.setText(tag_name);
			//如果搜索标签为会员的id那么去请求个人的房源列表
			if (tag_id.equals(MyApplication.getInstance().getStrValue(
					"member_id"))) {
				needLoadMore=false;
				houseListType = 5;
				getPersonaly();
			}else{
				houseListType = 4;
				getHouseList();
			}
		}else if("high_search".equals(getIntent().getExtras().getString("request_type"))){
			houseListType = 1;
			tv_collection_type.setVisibility(View.GONE);
			cb_sort_by_gps.setVisibility(View.GONE);
			cb_sort_by_money.setVisibility(View.GONE);
			isSign = false;
			key=getIntent().getExtras().getString("search_result");
			houseListType=1;
			getHighSearch();
		}else {
			houseListType = 3;
			Constant.house_way="1";
			isCollect=true;
			isFirstIn = true;
			needLoadMore=false;
			isSign = true;
			tagname.setText("收藏房源");
			cb_sort_by_gps.setVisibility(View.GONE);
			cb_sort_by_money.setVisibility(View.GONE);
			getAttentionHouse();
		}
	}


	/**
	 * With a keyword, the current page of keyword results is requested. Without one, a location
	 * search is sent using Constant.lng and Constant.lat and always page "1". Both replies arrive
	 * under "sousuo".
	 */
	private void getHighSearch() {
		if(!TextUtils.isEmpty(key)){
			request = HttpFactory.fuzzySearch(this, this,key, "", "","", Constant.house_way,  ("" + page).trim(), "sousuo");
		}else{
			request = HttpFactory.fuzzySearch(this, this,key, "2", ""+Constant.lng, ""+Constant.lat, Constant.house_way, "1", "sousuo");
		}	
		request.setDebug(isDebug);
	}

	/**
	 * The reply arrives in onFinish under "personal_house".
	 */
	private void getPersonaly() {
		request = HttpFactory.getPersonalHouse(this, this, member_id,
				"personal_house");
		request.setDebug(true);
	}

	// 收藏
	private void getAttentionHouse() {
		if("1".equals(Constant.house_way)){
			type = "rent";
		}else {
			type = "sale";
		}
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("token", MyApplication.getInstance().getStrValue("username"));
		request = HttpFactory.focuseAbout(this, this, "-1", type, action,
				MyApplication.getInstance().getStrValue("member_id"),
				MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "rent_collectlist");
		request.setDebug(true);
	}
	/**
	 * The rent or sale endpoint is chosen by Constant.house_way, but both reply under "tag_rent",
	 * so onFinish parses them the same way. order is "" until a sort checkbox sets distance,
	 * price_desc or price_inc.
	 */
	private void getHouseList() {
		if ("1".equals(Constant.house_way)) {
			request = HttpFactory.getRentListByTag(this, this,member_id,
					order, tag_id, lat, lng,("" + page).trim(), "tag_rent");
		} else {
			request = HttpFactory.getSellListByTag(this, this, member_id,
					order, tag_id, lat, lng,("" + page).trim(), "tag_rent");
		}
		request.setDebug(isDebug);
	}

	/**
	 * Only marks a refresh in progress and hides the spinner after one second; no request is sent
	 * from here.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(false);
			}
		}, 1000);
	}

	/**
	 * The count shown is the size of the last page received (mHouseList), not of the whole list.
	 * The handler message starts the one-second auto-dismiss.
	 */
	private void displayPop() {
		View popview = LayoutInflater.from(this).inflate(R.layout.load_info, null);
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_info=(TextView)popview.findViewById(R.id.tv_info);
		tv_info.setText("更新了"+mHouseList.size()+"条房源");
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(rl_parent, 0, 0);
		}
		handler.sendEmptyMessage(0); // 执行
	}

	/**
	 * 处理接口返回
	 * @param success 是否请求成功了
	 * @param respond 接口返回的数据
	 * @param threadName 请求标识
	 */
	@SuppressWarnings("static-access")
	@Override
	public void onFinish(boolean success, final String respond, String threadName) {
		// isRefresh is cleared for every reply, so the next request shows the normal progress
		// indicator again.
		super.onFinish(success, respond, threadName);

		isRefresh = false;

		// 房源筛选 -- 高级搜索
		if ("housefilter".equals(threadName) || "sousuo".equals(threadName)) { //房源筛选
			try {
				JSONObject jo = new JSONObject(respond);
				String xinxi = jo.getString("xinxi");
				Log.i("xinxi---", xinxi);
				// For a location-only search, each new item gets its distance from the Constant
				// position. The whole accumulated list is then bubble-sorted nearest first. For
				// example, distances 3, 1, 2 become 1, 3, 2 and then 1, 2, 3 in the first pass,
				// and the second pass swaps nothing.
				if ("sousuo".equals(threadName) && TextUtils.isEmpty(key)) {
					if (!TextUtils.isEmpty(xinxi)) {
						try {
							mHouseList = JSON.parseArray(xinxi, HouseList.class);
							if (mHouseList.size() > 0) {
								for (int x = 0; x < mHouseList.size(); x++) {
									double dist =calculationdistance(""+Constant.lng,""+Constant.lat,mHouseList.get(x).getLat(),mHouseList.get(x).getLng());
									mHouseList.get(x).setGood(isSign);
									mHouseList.get(x).setDist(dist);
									mAllHouseList.add(mHouseList.get(x));
								}
								// 对收到的数组按距离从小到大排序

								int size = mAllHouseList.size();
								HouseList[] a = new HouseList[size];
								mAllHouseList.toArray(a);
								HouseList b = new HouseList();
								for(int i=a.length-1;i>0;i--){
									for(int j=0;j<i;j++){
										if(a[j+1].getDist()<a[j].getDist()){
											b=a[j];
											a[j]=a[j+1];
											a[j+1]=b;
										}
									}

								}
								mAllHouseList = new ArrayList<HouseList>();
								// The list now wraps the sorted array, so the adapter shows items
								// in distance order.
								mAllHouseList = Arrays.asList(a);
								// 显示列表  + sign
								mHouseListAdapter = new PayCollectAdapter(PayCollectActivity.this, mAllHouseList, isSign, PayCollectActivity.this);
								lv_houselist.setAdapter(mHouseListAdapter);
								lv_houselist.setVisibility(View.VISIBLE);
								lv_houselist.setSelection(mAllHouseList.size()-mHouseList.size());
								imageView.setVisibility(View.GONE);
								iv_noresult.setVisibility(View.GONE);
								swipe_container.setVisibility(View.VISIBLE);
							} else {
								// 无数据 --- 加载更多显示提示说没有数据了
								lv_houselist.setVisibility(View.GONE);
								displayNoResult();
								isNeedLoadMore = false;
								alertToast("没有更多的数据了");
							}
						} catch (Exception e) {
							lv_houselist.setVisibility(View.GONE);
							displayNoResult();
							isNeedLoadMore = false;
							alertToast("没有更多的数据了 jiexi null");
						}
					}
				} else {
					// Keyword and filter replies allow paging again and append their page through
					// parseHouseListData.
					isNeedLoadMore = true;
					parseHouseListData(xinxi,isSign,true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if ("tag_rent".equals(threadName)) {
			// Success means the "sucess" field equals "1", and the list is in "data". Otherwise
			// the server's "msg" is shown, or a default when it is empty.
			try {
				JSONObject jo = new JSONObject(respond);
				String data = jo.optString("data");
				String mSuccess = jo.optString("sucess");
				String msg = jo.optString("msg");
				isNeedLoadMore = true;
				if("1".equals(mSuccess)){
					parseHouseListData(data,isSign,true);
				}else {
					if(TextUtils.isEmpty(msg)){
						alertToast("暂无数据");
					}else {
						alertToast(msg);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if("personal_house".equals(threadName)){
			// Here "data" is itself an object whose "xinxi" field holds the list. A reply without
			// success shows the no-result image for the personal list.
			try {
				JSONObject jo = new JSONObject(respond);
				String data = jo.optString("data");
				String mSuccess = jo.optString("sucess");
				String msg = jo.optString("msg");

				if("1".equals(mSuccess)){
					JSONObject jo1 = new JSONObject(data);
					String  xinxi = jo1.getString("xinxi");
					parseHouseListData(xinxi,isSign,true);
				}else {
					displayNoResult();
					if(TextUtils.isEmpty(msg)){
						alertToast("暂无数据");
					}else {
						alertToast(msg);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if("rent_collectlist".equals(threadName)){
			Log.d("我的收藏-- - -", respond);
			try {
				JSONObject jo = new JSONObject(respond);
				String fanhui = jo.getString("fanhui");
				if (!TextUtils.isEmpty(fanhui)) {
					Log.e("fanhui---", fanhui);
					mAllHouseList = new ArrayList<HouseList>();
					parseHouseListData(fanhui,isSign,true);
				}else {
					displayNoResult();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析并显示房源列表
	 * @param xinxi 房源列表数据
	 * @param isSign 设置到每条房源上的标记
	 * @param isDispalypop 是否弹出更新提示
	 */
	private void parseHouseListData(String xinxi,boolean isSign,boolean isDispalypop){
		// 解析并显示房源列表

		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					for (int x = 0; x < mHouseList.size(); x++) {
						mHouseList.get(x).setGood(isSign);
						mAllHouseList.add(mHouseList.get(x));
					}

					if(houseListType == 2){
						mHouseListAdapter = new PayCollectAdapter(PayCollectActivity.this, mAllHouseList,"is_filter",this);
					}else {
						// 显示列表  + sign
						mHouseListAdapter = new PayCollectAdapter(PayCollectActivity.this, mAllHouseList,isSign,this);

					}
					lv_houselist.setAdapter(mHouseListAdapter);
					lv_houselist.setVisibility(View.VISIBLE);
					// The index of the first row of the new page: for example, 20 old items plus
					// 10 new gives 30 - 10 = 20.
					lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
					if(isDispalypop){
						displayPop();
					}
				} else {
					// 无数据 --- 加载更多显示提示说没有数据了
					if(page<2){
						lv_houselist.setVisibility(View.GONE);
						displayNoResult();
					}else {
						isNeedLoadMore = false;
						alertToast("没有更多的数据了");
					}

				}

				if(isCollect){
				}
			} catch (Exception e) {
				// Handles a malformed reply the same way as an empty one, so paging stops instead
				// of the screen failing.
				e.printStackTrace();
				if(page<2){
					lv_houselist.setVisibility(View.GONE);
					displayNoResult();
				}else {
					isNeedLoadMore = false;
					alertToast("没有更多的数据了");
				}

			}
		}
	}

	/**
	 * 无结果  搜索无点击收藏无详情无个人房源
	 */

	private void displayNoResult() {

		iv_noresult.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		swipe_container.setVisibility(View.GONE);

		switch (houseListType) {
		case 1:// 高级搜索
			iv_noresult.setBackgroundResource(R.drawable.house_nosearch);
			break;
		case 2:// 房源筛选
			iv_noresult.setBackgroundResource(R.drawable.house_nofilter);
			break;
		case 3:// 收藏房源
			iv_noresult.setBackgroundResource(R.drawable.house_nocollect);
			break;
		case 4:// 租房详情
			iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
			break;
		case 5:// 经纪人房源
			iv_noresult.setBackgroundResource(R.drawable.house_nopersonal);
			break;
		default:
			break;
		}

	}

	/**
	 * position indexes mAllHouseList directly, which works because the adapter was built over that
	 * same list. Filter results pass a filter flag. Personal houses pass each item's own
	 * house_way, since that list mixes rent and sale.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Bundle bundle = new Bundle();
		bundle.putString("house_id",
				String.valueOf(mAllHouseList.get(position).getId()));
		bundle.putString("tag_ids", mAllHouseList.get(position).getTag_id());
		if (houseListType == 2) {
			bundle.putString("filter", "is_filter");
		}
		if (houseListType == 5) {
			bundle.putString("house_way", mAllHouseList.get(position)
					.getHouse_way());
		}
		startNextActivity(HouseDetailRentActivity.class, bundle);

	}

	/**
	 * Any sort change resets the page and list and fetches through getHouseList. Unchecking
	 * distance does nothing. The price box sorts descending when checked and ascending when
	 * unchecked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isFirstIn = false;
		switch (buttonView.getId()) {
		case R.id.cb_sort_by_gps:
			if (isChecked) {
				Log.e("paixu-----", "gps");
				order = "distance";
				page = 1;
				mAllHouseList = new ArrayList<HouseList>();
				getHouseList();
			}
			break;
		case R.id.cb_sort_by_money:
			if (isChecked) {
				order = "price_desc";
				page = 1;
				mAllHouseList = new ArrayList<HouseList>();
				getHouseList();
				// 降序
			} else {
				order = "price_inc";
				page = 1;
				mAllHouseList = new ArrayList<HouseList>();
				getHouseList();
				// 升序
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The first load runs a red wave animation on imageView. Later loads use the base class
	 * indicator, except during a pull-to-refresh, which already shows its own spinner.
	 */
	@Override
	public void onStartRequest(String threadName) {
		if (isFirstIn) {
			waveDrawable = new WaveDrawable(getResources().getColor(R.color.red), 500);
			imageView.setBackgroundDrawable(waveDrawable);
			interpolator = new LinearInterpolator();
			waveDrawable.setWaveInterpolator(interpolator);
			waveDrawable.startAnimation();
		} else if(!isRefresh) {
			super.onStartRequest(threadName);
		}
	}
	/**
	 * A timed-out request shows the no-result image for the current list type.
	 */
	@Override
	public void onScokedTimeOut(boolean result) {
		super.onScokedTimeOut(result);
		displayNoResult();
	}

	/**
	 * lastVisibleIndex is one past the last visible position. For example, first item 15 with 6
	 * visible gives 21, which equals the item count when the list is scrolled to the bottom.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		if(totalItemCount == MaxDateNum){
		}
	}

	/**
	 * Runs when scrolling stops at the bottom, and needs mHouseListAdapter to be set. The next
	 * page is requested once, and isNeedLoadMore stays false until the reply re-enables it. The
	 * filter list pages through getFilterHouse, search pages only when there is a keyword, and
	 * every other type pages through getHouseList.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mHouseListAdapter.getCount()) {
			if (needLoadMore) {
				if (isNeedLoadMore) {
					page++;
					isFirstIn = false;
					isNeedLoadMore = false;
					if (houseListType == 2) {
						getFilterHouse();
					} else if (houseListType == 1){
						//没有关键字不加载更多
						if (!TextUtils.isEmpty(key)) {
							getHighSearch();
						}
					}else {
						getHouseList();
					}
				}
			}
		}
	}
	/**
	 * Arguments are longitude then latitude for point A, then point B, in degrees. The result is
	 * the spherical-law-of-cosines distance in km on a sphere of radius 6371.004. For example, two
	 * equator points 1° of longitude apart give 6371.004 × π/180 ≈ 111.2 km. Strings that are null
	 * or not numbers make this throw.
	 */
	private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
		double AB;
		double jA;
		double wA;	
		double jB;
		double wB;	
		jA = Double.parseDouble(jAA.trim());
		wA = Double.parseDouble(wAA.trim());
		jB = Double.parseDouble(jBB.trim());
		wB = Double.parseDouble(wBB.trim());
		// 球面余弦公式，结果单位为千米
		AB = 6371.004 * Math.acos(Math.sin(Math.PI * wA / 180) * Math.sin(Math.PI * wB / 180)
				+ Math.cos(Math.PI * wA / 180) * Math.cos(Math.PI * wB / 180)
				* Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180));

		return AB;
	}
}
