/*
 * Shows a paged list of houses for sale, loaded by one of several HTTP requests that processLogic
 * picks from the intent extras: a tag list, a hot list, a keyword or nearby search, or the
 * member's collected houses. Four drop-down PopupWindows (region or subway, price, area, sort or
 * feature) write filter fields. Each pick starts a new page-1 query, and getFilterHouse turns
 * those fields into one filter request. Responses come back through onFinish, keyed by thread
 * name, and are appended to mAllHouseList, which a new HouseListAdapter shows each time. Scrolling
 * to the bottom asks for the next page of whatever query houseListType names, and pull-to-refresh
 * reruns the current query from page 1.
 */
package com.galnorio.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.DitieAdapter;
import com.galnorio.app.adapter.DitieZhanAdapter;
import com.galnorio.app.adapter.FirstClassAdapter;
import com.galnorio.app.adapter.HouseAreaAdapter;
import com.galnorio.app.adapter.HouseListAdapter;
import com.galnorio.app.adapter.HouseTypeAdapter;
import com.galnorio.app.adapter.MyDefineListAdapter;
import com.galnorio.app.adapter.MyItemClickDialog;
import com.galnorio.app.adapter.MyItemClickDialog1;
import com.galnorio.app.adapter.MyItemClickDialog2;
import com.galnorio.app.adapter.PriceAdapter;
import com.galnorio.app.adapter.ShangquanAdapter;
import com.galnorio.app.bean.DiTieZhanBean;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.HouseArea;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.HouseType;
import com.galnorio.app.bean.Price;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Shangquan;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.test.MoreFilter;
import com.galnorio.app.test.MoreFilterAdapter;
import com.galnorio.app.test.MoreSecondAdapter;
import com.galnorio.app.test.MoreSecondFilter;
import com.galnorio.app.util.ScreenUtils;
import com.galnorio.app.view.WaveDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Besides the listener interfaces it implements, the activity receives View clicks in onClick
 * (registered with this in setListener) and network callbacks in onStartRequest, onFinish and
 * onScokedTimeOut.
 */
public class HouseSaleFilterActivity extends BaseActivity implements OnRefreshListener, OnItemClickListener,OnCheckedChangeListener,OnScrollListener{
	
	/**
	 * Shows mAllHouseList and receives row taps, which open a house or, at fixed positions, claim
	 * a coupon.
	 */
	private ListView lv_houselist;
	/**
	 * popupWindow holds region and subway, popupWindow1 price, popupWindow2 area, and popupWindow3
	 * sort and feature. Each opens below main_div_line from its tab.
	 */
	private PopupWindow popupWindow,popupWindow1,popupWindow2,popupWindow3;
	private RelativeLayout main_tab1,main_tab2,main_tab3,main_tab4;
	/**
	 * Dims the page: it fades in when a drop-down opens and fades out and hides in each popup's
	 * dismiss listener.
	 */
	private View darkView;
	private TextView tv_area,tv_price,tv_house_type,tv_more,btn_allr,btn_rent,btn_sale,tv_search;
	private Animation animIn, animOut;
	private ImageView imageView,iv_title_back,iv_noresult;
	/**
	 * Wave animation set as imageView's background while a request runs with isFirstIn true.
	 */
	private WaveDrawable waveDrawable;
	private Interpolator interpolator;
	private SwipeRefreshLayout swipe_container;
	private LinearLayout ll_pop;
	
	/**
	 * Regions from the local database, with three rows put in front: index 0 nearby, 1 unlimited,
	 * 2 subway. A left-list position in the first popup is therefore also the index here, and real
	 * regions start at 3.
	 */
	private List<Quyu> quyuList;
	/**
	 * leftLV and rightLV are reassigned by the initPopup methods, so once initView finishes they
	 * refer to popupWindow3's lists. ditieLV lists subway lines and subway lists stations, both in
	 * the first popup.
	 */
	private ListView leftLV, rightLV,ditieLV,shangquanLV,subway;
	private FirstClassAdapter firstClassAdapter;
	private ShangquanAdapter shangquanAdapter;
	
	private PriceAdapter PriceAdapter;
	private ArrayList<Price> priceList;
	
	private HouseAreaAdapter HouseAreaAdapter;
	private ArrayList<HouseArea> houseAreaList;
	
	
	/**
	 * Parsed from a getcoupons response; a first element of "1" opens MyItemClickDialog2.
	 */
	private List<String> dataList;
	
	private HouseTypeAdapter HouseTypeAdapter;
	private ArrayList<HouseType> houseTypeList;
	
	private MyDefineListAdapter myAdatper;
	
	/**
	 * Subway lines reloaded from the local database each time left row 2 is picked. Each line's
	 * station field holds a JSON array that is parsed into subwayStation.
	 */
	protected List<Ditie> ditieList;
	private DitieAdapter ditieAdatper;
	private DitieZhanAdapter subwayAdatper;
	private List<DiTieZhanBean> subwayStation;
	private DiTieZhanBean subwayStations;
	
	private MoreFilterAdapter MoreFilterAdapter;
	
	private ArrayList<MoreFilter> mfList;// 第四个下拉项第一栏
	private List<MoreSecondFilter> msfList;
	private MoreSecondAdapter moreSecondAdapter;
	
	/**
	 * All rows loaded for the current query. Every new page-1 query replaces it with an empty
	 * list, and each parse method appends the new page's rows to it.
	 */
	private List<HouseList> mAllHouseList=new ArrayList<HouseList>();
	/**
	 * Static list that parseGameListData appends to; this class only ever adds to it.
	 */
	public static List<HouseList> mAllGameList=new ArrayList<HouseList>();
	
	/**
	 * Rows of the last page parsed. displayPop reports its size, and the list selection uses it to
	 * find where the new page starts.
	 */
	private List<HouseList> mHouseList;
	private HouseListAdapter mHouseListAdapter;
	
	private String city_id;
	private String city_name;
	private String logogram;
	private String cityarea_id;
	private String cityarea2_id;
	private String feature;
	private String time;
	/**
	 * Request parameters. getFilterHouse recomputes most of them from the drop-down state before
	 * every filter request.
	 */
	private String house_type="1",house_room,price="0",house_totalarea,house_fitment,cityarea_name;
	private String line_name;
	private String house_way="1",sort;
	private String house_toward;
	private String station;
	private String member_id,lat, lng,lat1,lnt;
	private String line;
	/**
	 * TYPE_NEAR, TYPE_ALL, TYPE_CONFIRM and TYPE_DITIE are values of shangquan_type; TYPE_SORT and
	 * TYPE_FEATURE are values of more_filter_type.
	 */
	public final int TYPE_NEAR = 1, TYPE_ALL = 2, TYPE_CONFIRM = 3, TYPE_DITIE = 4;
	public final int TYPE_SORT = 5, TYPE_FEATURE = 6;
	/**
	 * getFilterHouse sets tag_id to "-1", and onResume and processLogic can replace it with a tag
	 * from Constant or the intent.
	 */
	private String tag_id = "933724";
	private String tag_name="附近房源";
	/**
	 * Record which kind of rows the first popup's right column and popupWindow3's right column
	 * show, so their click handlers know how to read a row position.
	 */
	private int shangquan_type, more_filter_type;
	private String shangquan_id;
	private String price_range;
	private String houseRoom;
	private String houseAreaRange;
	private String house_feature_filter;
	/**
	 * Scratch value holding each parsed house's distance while the distance sort runs.
	 */
	private double dist;
	/**
	 * Row index of the last area pick. handleResult() compares it with the last index to add the
	 * "and above" suffix.
	 */
	private int position;
	/**
	 * couponClaimed1 to couponClaimed6 belong to list positions 8, 32, 56, 80, 104 and 128, in
	 * that order (see markCouponClaimed).
	 */
	private boolean couponClaimed1 = false;
	private boolean couponClaimed2 = false;
	private boolean couponClaimed3 = false;
	private boolean couponClaimed4 = false;
	private boolean couponClaimed5 = false;
	private boolean couponClaimed6 = false;
	private String personal_house_xinxi;
	/**
	 * Gate for loading the next page. It is cleared when a page request starts from scrolling or
	 * when a page comes back empty, and set again by most onFinish branches.
	 */
	private boolean isNeedLoadMore=true;
	
	/**
	 * Which query fills the list: 1 keyword or nearby search, 2 drop-down filter, 3 collected
	 * houses, 4 tag or hot list, 9 subway-station filter. It chooses the next-page request, the
	 * adapter mode and the no-result image. The value 5 is tested in onItemClick and
	 * displayNoResult.
	 */
	private int houseListType=4;
	
	/**
	 * Any message schedules runnable one second later. displayPop sends one, so the "updated N
	 * houses" banner closes about a second after it appears.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler.postDelayed(runnable, 1000);
		}
	};
	
	/**
	 * Dismisses the banner popupWindow5 if it is still showing. onDestroy removes it from the
	 * handler.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if (popupWindow5 != null) {
				if (popupWindow5.isShowing()) {
					popupWindow5.dismiss();
				}
			}
		}
	};
	/**
	 * Station id and line name from the last station pick. getFilterHouse sends them while isClick
	 * is true.
	 */
	private String stationid;
	private String ditie;
	/**
	 * When true, onStartRequest shows the full-screen wave animation instead of the base progress
	 * indicator. Filter and paging actions set it false.
	 */
	private boolean isFirstIn=true;
	/**
	 * Cleared only for the collected-houses list, which turns off paging in onScrollStateChanged.
	 */
	private boolean needLoadMore=true;
	private boolean isClick=false;
	private boolean isDitie=true;
	private boolean isStation =true;
	
	private boolean gps_paixu=true;
	private String current_mode="";
	private String fy_type="";
	private String order="";
	/**
	 * Passed to each row's setGood and to the adapter. processLogic sets it true only for the
	 * collected-houses branch.
	 */
	private boolean isSign=false;
	boolean isCollect=false;
	/**
	 * Shared by displayPopR and displayPop. displayPop dismisses any showing instance before
	 * replacing it.
	 */
	PopupWindow popupWindow5;
	/**
	 * Search text from the intent. Empty means getHighSearch sends the device coordinates as a
	 * nearby search.
	 */
	String key="";
	/**
	 * "rent" or "sale", sent to the collect-list request and switched by btn_rent and btn_sale.
	 */
	private String type = "rent";
	/**
	 * Stays null until a sort row is picked in popupWindow3. After that every filter request sends
	 * pricesort "1".
	 */
	private String sortByPrice;


	private String action = "collectlist";
	/**
	 * True from a pull-to-refresh until the next onFinish. It keeps onStartRequest from showing
	 * the base progress indicator over the swipe spinner.
	 */
	private boolean isRefresh=false;
	/**
	 * When distancesort is "1", onFinish sorts filter results by distance on the device instead of
	 * paging them.
	 */
	private String pricesort="0",distancesort="";
	private String areaValue ="0";
	private String maxPrice="1000";
	private String minPrice="10";
	private boolean isAdapter = true;
	/**
	 * Region id of the last region pick. It stays null until then, which getFilterHouse sends as
	 * "0".
	 */
	private String firstId;
	/**
	 * 1-based page number, sent as a decimal string. Every new query resets it to 1, and scrolling
	 * increments it.
	 */
	private int page=1;

	/**
	 * Inflates the layout, shows a dialog that closes the activity when it is dismissed if the
	 * intent extra "tttt" is 2, and copies a stored base URL onto HttpFactory.URL so later
	 * requests use it.
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_filter1);
		

		if(getIntent().getIntExtra("tttt", 0)==2){
			final MyItemClickDialog mu = new MyItemClickDialog(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle);
			mu.show();
			mu.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});

		}

		// Without a stored value HttpFactory.URL keeps whatever it already holds.
		if(MyApplication.getInstance().getStrValue("HttpFactory_URL")!=null){
			HttpFactory.URL = MyApplication.getInstance().getStrValue("HttpFactory_URL");
		}
	}
	

	/**
	 * Finds the views, tunes the swipe layout and builds the four drop-downs. The popups must
	 * exist before setListener wires the tabs, because the tab handlers call isShowing on them.
	 */
	@Override
	protected void initView() {
		setGuideResId(R.drawable.houselist_guide);
		main_tab1 = (RelativeLayout) findViewById(R.id.main_tab1);
		main_tab2 = (RelativeLayout) findViewById(R.id.main_tab2);
		main_tab3 = (RelativeLayout) findViewById(R.id.main_tab3);
		main_tab4 = (RelativeLayout) findViewById(R.id.main_tab4);
		lv_houselist = (ListView) findViewById(R.id.lv_houselist);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		darkView = (View) findViewById(R.id.main_darkview);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_house_type = (TextView) findViewById(R.id.tv_house_type);
		tv_more = (TextView) findViewById(R.id.tv_more);
		animIn = AnimationUtils.loadAnimation(HouseSaleFilterActivity.this,R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(HouseSaleFilterActivity.this,R.anim.fade_out_anim);
		imageView = (ImageView) findViewById(R.id.imageview);
		iv_noresult = (ImageView)findViewById(R.id.iv_noresult);
		swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
		
		initSwipeRefreshLoayout();
		lv_houselist = (ListView) findViewById(R.id.lv_houselist);
		tv_search = (TextView)findViewById(R.id.tv_search);
		// Each initPopup method reassigns the shared leftLV field (initPopup and initPopup3 also
		// reassign rightLV) before binding its adapters and click listeners, so each binds its own
		// lists. Dismiss listeners find their own left lists (the first popup also its right
		// list) in their content views.
		initPopup();
		initPopup1();
		initPopup2();
		initPopup3();
	}

	/**
	 * Tab, back and search clicks all land in onClick, and list taps and scrolling land in this
	 * activity's onItemClick and scroll callbacks.
	 */
	@Override
	protected void setListener() {
		swipe_container.setOnRefreshListener(this);
		lv_houselist.setOnItemClickListener(this);
		lv_houselist.setOnScrollListener(this);
		main_tab1.setOnClickListener(this);
		main_tab2.setOnClickListener(this);
		main_tab3.setOnClickListener(this);
		main_tab4.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
	}
	
	// 第一个下拉项（popupWindow）
	private void initPopup() {
		// Builds the region drop-down. The left column lists quyuList, and the right area shows
		// either business areas (rightLV), subway lines (ditieLV) or stations (subway), depending
		// on the left pick. Only one of business areas and lines is visible at a time.
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_layout,null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		ditieLV = (ListView) view.findViewById(R.id.pop_listview_right1);
		// shangquanLV is found by the same id as rightLV, so both fields point to the same list. Hiding
		// or showing shangquanLV hides or shows the business-area column.
		shangquanLV = (ListView) view.findViewById(R.id.pop_listview_right);
		subway = (ListView) view.findViewById(R.id.pop_listview_right2);
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		// The popup covers two thirds of the screen height and the full width; on a
		// 1920-pixel-tall screen it is 1280 pixels high.
		popupWindow.setHeight(ScreenUtils.getScreenH(HouseSaleFilterActivity.this) * 2 / 3);
		popupWindow.setWidth(ScreenUtils.getScreenW(HouseSaleFilterActivity.this));
		// The lists are looked up in this popup's own content view, because the leftLV and rightLV
		// fields point to other popups once initView has finished.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				((ListView) popupWindow.getContentView().findViewById(R.id.pop_listview_left)).setSelection(0);
				((ListView) popupWindow.getContentView().findViewById(R.id.pop_listview_right)).setSelection(0);
			}
		});
		
		// 0 is View.VISIBLE and 8 is View.GONE. When the station column starts out hidden, isClick
		// is cleared so no station goes into filter requests.
		if(subway.getVisibility()==0){
			
		}else if (subway.getVisibility()==8) {
			isClick=false;
		}
		
		// Must run after leftLV and rightLV point at this popup's lists, since it binds the region
		// and business-area adapters to them.
		initQuyuData();
		
		// Position 0 shows the single nearby row, 1 the single unlimited row, and 2 the subway
		// lines. Any higher position is a real region: it shows that region's business areas, or,
		// if it has none, closes the popup and filters by the region alone.
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > 2) {
					ditieLV.setVisibility(View.GONE);
					subway.setVisibility(View.GONE);
					shangquanLV.setVisibility(View.VISIBLE);
					List<Shangquan> list = quyuList.get(position).getSecondList();
					if (list == null || list.size() == 0) {
						popupWindow.dismiss();
						firstId = quyuList.get(position).getQuyu_id();
						String selectedName = quyuList.get(position).getName();
						// A secondId of -1 becomes shangquan_id "-1" in the filter request.
						handleResult(firstId, -1, selectedName);
						return;
					}
					// initShangquanData puts an "unlimited" row in front of this list, so a
					// right-column position p other than 0 refers to business area p-1.
					initShangquanData(TYPE_CONFIRM, list, false);
					Log.e("ttttttttttttttttt", list.toString());
				} else if (position == 0) {
					ditieLV.setVisibility(View.GONE);
					subway.setVisibility(View.GONE);
					shangquanLV.setVisibility(View.VISIBLE);
					initShangquanData(TYPE_NEAR, null, false);
				} else if (1 == position) {
					ditieLV.setVisibility(View.GONE);
					subway.setVisibility(View.GONE);
					shangquanLV.setVisibility(View.VISIBLE);
					initShangquanData(TYPE_ALL, null, false);
				} else if (2 == position) {
					// The line adapter is created on the first subway pick only; later picks reset
					// its data.
					ditieList = DataSupport.findAll(Ditie.class);
					shangquanLV.setVisibility(View.GONE);
					ditieLV.setVisibility(View.VISIBLE);
					
					if (isDitie) {
						ditieAdatper = new DitieAdapter(HouseSaleFilterActivity.this,ditieList);
						ditieLV.setAdapter(ditieAdatper);
						isDitie = false;
					} else {
						ditieAdatper.resetData(ditieList);
					}
				}
				firstClassAdapter.setSelectedPosition(position);
			}
		});
		
		
		
		// A line with an empty station string changes nothing but the highlighted row. Otherwise
		// its JSON station array is parsed and, when it has entries, shown in the station column.
		ditieLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(TextUtils.isEmpty(ditieList.get(position).getStation())){
					
				}else {
					String s = ditieList.get(position).getStation();
					Log.e("sssss", s);
					subwayStation = JSON.parseArray(ditieList.get(position).getStation(), DiTieZhanBean.class);
					if (subwayStation!=null && subwayStation.size()>0) {
						subway.setVisibility(View.VISIBLE);
						
						if (isStation) {
							subwayAdatper = new DitieZhanAdapter(HouseSaleFilterActivity.this, subwayStation);
							subway.setAdapter(subwayAdatper);
							isDitie = false;
						}else{
							subwayAdatper.resetData(subwayStation);
						}
					}
				}
			
				ditieAdatper.setCheckPosition(position);
				
			}
		});
		
		// Picking a station starts a station filter: page 1, an empty list, houseListType 9 and
		// isClick true, so getFilterHouse sends this station's line and id. The area tab shows the
		// station's area name.
		subway.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				tv_area.setText(subwayStation.get(position).getCityarea_name());
				tv_area.setTextColor(getResources().getColor(R.color.red));
				mAllHouseList = new ArrayList<HouseList>();
				stationid = subwayStation.get(position).getId();
				ditie = subwayStation.get(position).getDitie();
				page=1;
				houseListType=9;
				isClick=true;
				getFilterHouse();
			}
		});
		
		// How a position is read depends on shangquan_type, which was set by the last left-column
		// pick. The nearby row leads to a nearby search in handleResult, and the others to a
		// filter with region id "0" or a real one.
		rightLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow.dismiss();
				if (TYPE_NEAR == shangquan_type) {
					String firstId ="0";
					int secondId = 0;
					String selectedName= "附近";
					handleResult(firstId, secondId, selectedName);
				} else if (TYPE_ALL == shangquan_type) {
					String firstId = "0";
					int secondId = 0;
					String selectedName="不限";
					handleResult(firstId, secondId, selectedName);
				} else if (TYPE_DITIE == shangquan_type) {
					int firstPosition = firstClassAdapter.getSelectedPosition();
					quyuList.get(firstPosition).getQuyu_id();
				} else if (TYPE_CONFIRM == shangquan_type) {
					if (position == 0) {
						int firstPosition = firstClassAdapter.getSelectedPosition();
						String firstId = quyuList.get(firstPosition).getQuyu_id();
						int secondId = 0;
						String selectedName="不限";
						handleResult(firstId, secondId, selectedName);
					} else {
						int firstPosition = firstClassAdapter.getSelectedPosition();
						String firstId = quyuList.get(firstPosition).getQuyu_id();
						int secondId = quyuList.get(firstPosition).getSecondList().get(position-1).getId();
						String selectedName=quyuList.get(firstPosition).getSecondList().get(position-1).getName();
						handleResult(firstId, secondId, selectedName);
					}
				}
			}
		});
	}
	/**
	 * Requests houses near one station with the thread name "subwayStation", which onFinish parses
	 * like the other pages.
	 */
	@SuppressWarnings("unused")
	protected void getSubwayStationSearch() {
		houseListType=9;
		// "" + page + "".trim() trims only the empty literal, so the page argument is just the
		// digits, for example "3".
		request = HttpFactory.filterHousesByStation(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this,ditie,stationid,"2","" + page + "".trim(),"subwayStation");
		request.setDebug(isDebug);
		
	}

	// 第二个下拉项（popupWindow1）
	private void initPopup1() {
		// Builds the price drop-down. It reuses the leftLV field, binds the price rows and starts
		// a filter on every pick.
		popupWindow1 = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup1_layout,null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		popupWindow1.setHeight(ScreenUtils.getScreenH(HouseSaleFilterActivity.this) * 2 / 3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(HouseSaleFilterActivity.this));
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				((ListView) popupWindow1.getContentView().findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});

		initPriceData();
		
		// Row 0 means no price limit ("0"). Any other row passes its range string, for example row
		// 2 gives "100-200".
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupWindow1.dismiss();
				if (position == 0) {
					price_range = "0";
				} else {
					price_range = priceList.get(position).getPrice_range();
				}
				System.out.println("price_range=========="+price_range);
				handleResult(price_range);
			}
		});
	}
	// 第三个下拉项（popupWindow2）
		private void initPopup2() {
			// Builds the area drop-down, which has the same structure as the price one but binds
			// the area rows.
			popupWindow2 = new PopupWindow(this);
			View view = LayoutInflater.from(this).inflate(R.layout.popup1_layout,null);
			leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
			popupWindow2.setContentView(view);
			popupWindow2.setBackgroundDrawable(new PaintDrawable());
			popupWindow2.setFocusable(true);
			popupWindow2.setHeight(ScreenUtils.getScreenH(HouseSaleFilterActivity.this) * 2 / 3);
			popupWindow2.setWidth(ScreenUtils.getScreenW(HouseSaleFilterActivity.this));
			popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					darkView.startAnimation(animOut);
					darkView.setVisibility(View.GONE);
					((ListView) popupWindow2.getContentView().findViewById(R.id.pop_listview_left)).setSelection(0);
					rightLV.setSelection(0);
				}
			});

			
			initHouseAreaData();

			// Row 0 means no area limit ("0"). Other rows pass their range, for example row 2
			// gives "50-70".
			leftLV.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					popupWindow2.dismiss();
					if (position == 0) {
						houseAreaRange = "0";
					} else {
						houseAreaRange = houseAreaList.get(position).getAreaRange();
						System.out.println("houseAreaRange=========="+houseAreaRange);
						
					}
					// The position is stored before handleResult because handleResult picks the
					// label suffix from it.
					HouseSaleFilterActivity.this.position = position;
					handleResult();
					// The chosen range is also saved in app storage under "filter_houseArea",
					// after the request has been sent.
					MyApplication.getInstance().saveValue("filter_houseArea",houseAreaRange);
				}
			});
		}

	// 第四个下拉项（popupWindow3）
	private void initPopup3() {
		// Builds the "more" drop-down: the left column lists sort and feature, and the right
		// column shows that group's options.
		popupWindow3 = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_layout,null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		popupWindow3.setContentView(view);
		popupWindow3.setBackgroundDrawable(new PaintDrawable());
		popupWindow3.setFocusable(true);
		popupWindow3.setHeight(ScreenUtils.getScreenH(HouseSaleFilterActivity.this) * 2 / 3);
		popupWindow3.setWidth(ScreenUtils.getScreenW(HouseSaleFilterActivity.this));
		popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				// By the time this runs, leftLV and rightLV refer to this popup's lists, because
				// initPopup3 is the last initPopup call in initView.
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});

		// Must run after the fields point at this popup's lists; it creates the adapter that later
		// initMoreSecondData calls reset.
		initData();
		
		// Row 0 swaps the right column to sort options and row 1 to feature options. initData adds
		// only these two rows.
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int parent_position, long id) {
				if (parent_position == 0) {
					initMoreSecondData(TYPE_SORT, null, false);
				} else if(parent_position == 1){
					initMoreSecondData(TYPE_FEATURE, null, false);
				}else{
					msfList = mfList.get(parent_position).getMsfList();
					if (msfList == null || msfList.size() == 0) {
						popupWindow3.dismiss();
						mfList.get(parent_position).getId();
						mfList.get(parent_position).getName();
					}
					
				}
			}
		});
		
		// Any sort row turns on price sorting for this and every later filter request. A feature
		// row maps to a server feature code.
		rightLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupWindow3.dismiss();
				if (TYPE_SORT == more_filter_type) {
					sortByPrice = "1";
					MaiDian.saveUserData("choose_button");
					current_mode="house_filter_price";
					mAllHouseList = new ArrayList<HouseList>();
					houseListType=2;
					page=1;
					getFilterHouse();

				} else if (TYPE_FEATURE == more_filter_type) {
					// The feature code depends on the row order that initMoreSecondData builds.
					// For example row 3 gives "14" and row 9 gives "3". A row past 10 keeps the
					// previous code.
					if (position == 0){
						house_feature_filter="1";
					}else if (position == 1){
						house_feature_filter="6";
					}else if (position == 2){
						house_feature_filter="8";
					}else if (position == 3){
						house_feature_filter="14";
					}else if (position == 4){
						house_feature_filter="15";
					}else if (position == 5){
						house_feature_filter="12";
					}else if (position == 6){
						house_feature_filter="16";
					}else if (position == 7){
						house_feature_filter="13";
					}else if (position == 8){
						house_feature_filter="11";
					}else if (position == 9){
						house_feature_filter="3";
					}else if (position == 10){
						house_feature_filter="17";
					}
					MaiDian.saveUserData("choose_button");
					current_mode="house_filter_price";
					mAllHouseList = new ArrayList<HouseList>();
					houseListType=2;
					page=1;
					getFilterHouse();
				}
			}
		});
	}

	// 第四个下拉项第一栏（popupWindow3）排序、特色
	private void initData() {
		// The left column has two fixed rows, sort and feature. The right column starts with the
		// sort options.
		mfList = new ArrayList<MoreFilter>();
		mfList.add(new MoreFilter(0, "排序"));
		mfList.add(new MoreFilter(1, "特色"));
		for(int i=0;i<mfList.size();i++){
			MoreFilter moreFilter = mfList.get(i);
			System.out.println(moreFilter.toString());
		}

		MoreFilterAdapter = new MoreFilterAdapter(HouseSaleFilterActivity.this, mfList);
		leftLV.setAdapter(MoreFilterAdapter);
		initMoreSecondData(TYPE_SORT, null, true);
	}

	// 第四个下拉项第二栏（popupWindow3）
	private void initMoreSecondData(int more_filter_type, List<MoreSecondFilter> list, boolean isFirst) {
		
		// The first call (isFirst with TYPE_SORT) creates moreSecondAdapter and binds it to
		// rightLV. Later calls only reset its data, so they depend on initData having run first.
		// The list argument is not read.
		this.more_filter_type = more_filter_type;
		if (isFirst && TYPE_SORT == more_filter_type) {
			MoreSecondFilter moreSecondFilter = new MoreSecondFilter();
			moreSecondFilter.setName("价格排序");
			List<MoreSecondFilter> arrayList = new ArrayList<MoreSecondFilter>();
			arrayList.add(moreSecondFilter);
			moreSecondAdapter = new MoreSecondAdapter(HouseSaleFilterActivity.this, arrayList);
			rightLV.setAdapter(moreSecondAdapter);
		}else{
			switch (more_filter_type) {
			case TYPE_SORT:
				MoreSecondFilter moreSecondFilter = new MoreSecondFilter();
				moreSecondFilter.setName("价格排序");
				List<MoreSecondFilter> arrayList = new ArrayList<MoreSecondFilter>();
				arrayList.add(moreSecondFilter);
				moreSecondAdapter.resetData(arrayList);
				break;
			case TYPE_FEATURE:
				ArrayList< MoreSecondFilter> list_feature = new ArrayList<MoreSecondFilter>();
				list_feature.add(new MoreSecondFilter(0, "学区房"));
				list_feature.add(new MoreSecondFilter(1, "地铁房"));
				list_feature.add(new MoreSecondFilter(2, "满2年"));
				list_feature.add(new MoreSecondFilter(3, "唯一房"));
				list_feature.add(new MoreSecondFilter(4, "免税房"));
				list_feature.add(new MoreSecondFilter(5, "房东急售"));
				list_feature.add(new MoreSecondFilter(6, "不限购"));
				list_feature.add(new MoreSecondFilter(7, "随时看房"));
				list_feature.add(new MoreSecondFilter(8, "附送家具"));
				list_feature.add(new MoreSecondFilter(9, "黄金商圈"));
				list_feature.add(new MoreSecondFilter(10, "复式LOFT"));
				moreSecondAdapter.resetData(list_feature);
				break;
			}
		}
	}
	
	// 第一个下拉项第一栏
	private void initQuyuData() {
		// The three synthetic rows are put in front of the database rows, so a database region at
		// index i of findAll ends up at position i+3.
		quyuList = DataSupport.findAll(Quyu.class);
		Quyu near = new Quyu();
		near.setName("附近");
		quyuList.add(0, near);
		Quyu all = new Quyu();
		all.setName("不限");
		quyuList.add(1, all);
		Quyu ditie = new Quyu();
		ditie.setName("地铁");
		quyuList.add(2, ditie);
		for (int i = 0; i<quyuList.size(); i ++){
			Quyu quyu=quyuList.get(i);
			System.out.println(quyu.toString());
		}
		
		// Binds the regions and starts the right column with the single nearby row, creating
		// shangquanAdapter for later resets.
		firstClassAdapter = new FirstClassAdapter(HouseSaleFilterActivity.this, quyuList);
		leftLV.setAdapter(firstClassAdapter);
		initShangquanData(TYPE_NEAR, null, true);
	}

	// 第一个下拉项第二栏
	private void initShangquanData(int type, List<Shangquan> list, boolean isFirst) {
		// Same scheme as initMoreSecondData. The first call creates shangquanAdapter and later
		// calls reset its data. TYPE_DITIE leaves the column unchanged, and TYPE_CONFIRM with a
		// null list changes nothing.
		this.shangquan_type=type;
		if (isFirst && TYPE_NEAR==type) {
			Shangquan shangquan = new Shangquan();
			shangquan.setName("附近");
			List<Shangquan> arrayList = new ArrayList<Shangquan>();
			arrayList.add(shangquan);
			shangquanAdapter = new ShangquanAdapter(HouseSaleFilterActivity.this, arrayList);
			rightLV.setAdapter(shangquanAdapter);
		}else{
			switch (type) {
			case TYPE_NEAR:
				Shangquan shangquan1 = new Shangquan();
				shangquan1.setName("附近");
				List<Shangquan> list1 = new ArrayList<Shangquan>();
				list1.add(shangquan1);
				shangquanAdapter.resetData(list1);
				break;
				
			case TYPE_ALL:
				Shangquan shangquan2 = new Shangquan();
				shangquan2.setName("不限");
				List<Shangquan> list2 = new ArrayList<Shangquan>();
				list2.add(shangquan2);
				shangquanAdapter.resetData(list2);
				break;
				
			case TYPE_DITIE:
				break;

			// The "unlimited" row goes to index 0 of the caller's list itself, and the adapter
			// then shows that list.
			case TYPE_CONFIRM:
				if (list!=null) {
					Shangquan shangquan3 = new Shangquan();
					shangquan3.setName("不限");
					list.add(0, shangquan3);
					shangquanAdapter.resetData(list);
				}
				break;
			}
		}
	}
	
	
	//第二个下拉项第一栏
	private void initPriceData() {
		// The row index equals the Price id. The last entry "1000" has no upper bound:
		// getFilterHouse sends it as "1000-0", and the label shows it as "1000万".
		priceList = new ArrayList<Price>();
		priceList.add(new Price(0,"不限"));
		priceList.add(new Price(1,"0-100"));
		priceList.add(new Price(2,"100-200"));
		priceList.add(new Price(3,"200-300"));
		priceList.add(new Price(4,"300-500"));
		priceList.add(new Price(5,"500-1000"));
		priceList.add(new Price(6,"1000"));

		PriceAdapter = new PriceAdapter(HouseSaleFilterActivity.this, priceList);
		leftLV.setAdapter(PriceAdapter);
	}
	
	//第三个下拉项第一栏
	private void initHouseAreaData() {
		// The last entry "200" has no upper bound: getFilterHouse sends it as "200-0", and the
		// label becomes "200平米以上".
		houseAreaList = new ArrayList<HouseArea>();
		houseAreaList.add(new HouseArea(0,"不限"));
		houseAreaList.add(new HouseArea(1,"0-50"));
		houseAreaList.add(new HouseArea(2,"50-70"));
		houseAreaList.add(new HouseArea(3,"70-90"));
		houseAreaList.add(new HouseArea(4,"90-110"));
		houseAreaList.add(new HouseArea(5,"110-150"));
		houseAreaList.add(new HouseArea(6,"150-200"));
		houseAreaList.add(new HouseArea(7,"200"));
		HouseAreaAdapter = new HouseAreaAdapter(HouseSaleFilterActivity.this, houseAreaList);
		leftLV.setAdapter(HouseAreaAdapter);
	}
	
	
	
	// 响应区域下拉框筛选结果
	private void handleResult(String firstId, int secondId ,String selectedName) {
		// Any region pick clears isClick, so the last station stops being sent. The nearby row
		// starts a nearby search (houseListType 1). Any other row starts a filter with the region
		// and business-area ids, for example firstId "12" and secondId 0 give cityarea_id "12" and
		// cityarea2_id "0".
		isClick=false;
		tv_area.setText(selectedName);
		tv_area.setTextColor(getResources().getColor(R.color.red));
		
		if(selectedName=="附近"){
			mAllHouseList = new ArrayList<HouseList>();
			page=1;
			houseListType=1;
			isSign=false;
			getHighSearch();
		}else{
		shangquan_id = String.valueOf(secondId);
		this.firstId = firstId;
		MaiDian.saveUserData("choose_button");
		current_mode="house_filter_price";
		mAllHouseList = new ArrayList<HouseList>();
		houseListType=2;
		page=1;
		getFilterHouse();
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void handleResult(String price_range) {
		isClick=false;
		if(price_range=="0"){
			tv_price.setText("不限");
			tv_price.setTextColor(getResources().getColor(R.color.red));
		}else{
			tv_price.setText(price_range + "万");
			tv_price.setTextColor(getResources().getColor(R.color.red));
		}
		MaiDian.saveUserData("choose_button");
		current_mode="house_filter_price";
		isFirstIn=false;
		mAllHouseList = new ArrayList<HouseList>();
		houseListType=2;
		page=1;
		getFilterHouse();
	}
	
	// 第三个下拉项中的面积
	@SuppressWarnings("deprecation")
	private void handleResult() {
		isClick=false;
		if(houseAreaRange=="0"){
			tv_house_type.setText("不限");
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		}else if(position==houseAreaList.size()-1){
			tv_house_type.setText(houseAreaRange + "平米以上");
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		}else{
			tv_house_type.setText(houseAreaRange + "平米");
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		}
		MaiDian.saveUserData("choose_button");
		current_mode="house_filter_price";
		isFirstIn=false;
		mAllHouseList = new ArrayList<HouseList>();
		houseListType=2;
		page=1;
		getFilterHouse();
	}

	@Override
	public void onClick(View v) {
		// Tabs toggle their drop-downs and search opens SearchActivity. btn_sale and btn_rent
		// belong to the popup built in displayPopR.
		switch (v.getId()) {
		case R.id.main_tab1:
			tab1OnClick();
			break;
		case R.id.main_tab2:
			tab2OnClick();
			break;
		case R.id.main_tab3:
			tab3OnClick();
			break;
		case R.id.main_tab4:
			tab4OnClick();	
			break;
		case R.id.tv_search:
			MaiDian.saveUserData("search_button");
			startActivity(new Intent(HouseSaleFilterActivity.this,SearchActivity.class));
			break;
		// Sale and rent set Constant.house_way to "3" or "1" and the type sent with the
		// collect-list request, then reload that list. They also dismiss the region drop-down.
		case R.id.btn_sale:
			isFirstIn=false;
			Constant.house_way = "3";
			type = "sale";
			popupWindow.dismiss();
			getAttentionHouse();
			break;
		case R.id.btn_rent:
			isFirstIn=false;
			Constant.house_way = "1";
			type = "rent";
			popupWindow.dismiss();
			getAttentionHouse();
			break;
		case R.id.iv_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the region drop-down: a second tap closes it, which runs its dismiss listener.
	 * Opening it shows it below the divider line and fades in the dark overlay.
	 */
	private void tab1OnClick() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The same toggle for the price drop-down.
	 */
	private void tab2OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			popupWindow1.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow1.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	
	
	/**
	 * The same toggle for the area drop-down.
	 */
	private void tab3OnClick() {
		if (popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		} else {
			popupWindow2.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow2.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * tab4<br>
	 * 更多
	 */
	private void tab4OnClick() {
		// The same toggle for the "more" drop-down.
		if (popupWindow3.isShowing()) {
			popupWindow3.dismiss();
		} else {
			popupWindow3.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow3.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	private void onActivityResult() {
		
	}

	/**
	 * Sets the pull distance that triggers a refresh by writing SwipeRefreshLayout's private
	 * mDistanceToTriggerSync field through reflection. The value is re-applied on every global
	 * layout. If the field cannot be written, the exception is printed and the library default
	 * stays.
	 */
	@SuppressWarnings("deprecation")
	private void initSwipeRefreshLoayout() {
		ViewTreeObserver vto = swipe_container.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// The distance is the smaller of 38% of the parent's height and 500 dp. For
				// example, a 1000-pixel parent at density 3 gives min(380, 1500) = 380 pixels.
				Float triggerSyncHeight = Math.min(((View)swipe_container.getParent()).getHeight() * 0.38f, 500 * metrics.density);
				try {
					Field field = SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
					field.setAccessible(true);
					field.setFloat(swipe_container, triggerSyncHeight);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		swipe_container.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}
	
	/**
	 * Builds a small popup with only rent and sale buttons, whose clicks go to onClick. It is
	 * stored in popupWindow5, the field displayPop also uses.
	 */
	private void displayPopR() {
		View popview = LayoutInflater.from(this).inflate(R.layout.ordders_right_pop, null);
		popupWindow5 = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btn_allr=(TextView) popview.findViewById(R.id.btn_allr);
		btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
		btn_sale = (TextView) popview.findViewById(R.id.btn_sale);
		
		btn_allr.setVisibility(View.GONE);
		btn_sale.setText("出售");
		btn_rent.setText("出租");
		
		
		btn_rent.setOnClickListener(this);
		btn_sale.setOnClickListener(this);
		popupWindow5.setBackgroundDrawable(new PaintDrawable());
		popupWindow5.setOutsideTouchable(true);
		popupWindow5.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow5.update();
		popupWindow5.setOutsideTouchable(true);
		if (popupWindow5.isShowing()) {

		} else {
		}
	}

	/**
	 * For request code 1 with RESULT_OK, copies the returned filter extras into the request fields
	 * and starts a page-1 filter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == 1&&resultCode == RESULT_OK){
			current_mode = "house_filter_price";
			feature = data.getStringExtra("feature");
			house_type = data.getStringExtra("house_type");
			house_room = data.getStringExtra("house_room");
			
			// A missing or empty tag_id extra becomes "".
			if(TextUtils.isEmpty(data.getStringExtra("tag_id"))){
				tag_id = "";
			}else{
			 tag_id = data.getStringExtra("tag_id").toString();
			}
			
			
			price = data.getStringExtra("price");
			house_totalarea = data.getStringExtra("house_totalarea");
			house_fitment = data.getStringExtra("house_fitment");
			
			cityarea_id = data.getStringExtra("cityarea_id");
			cityarea2_id = data.getStringExtra("cityarea2_id");
			line = data.getStringExtra("line");
			
			station = data.getStringExtra("station");
			house_way = data.getStringExtra("house_way");
			house_toward = data.getStringExtra("house_toward");
			time = data.getStringExtra("time");
			
			isFirstIn=false;
			mAllHouseList = new ArrayList<HouseList>();
			houseListType=2;
			page=1;
			getFilterHouse();
		}
	}
	/**
	 * Turns the drop-down state into filterHouses parameters and sends the request with the thread
	 * name "housefilter". Any unset choice (null) is sent as "0". An open-ended top range gets a
	 * "-0" upper bound: price "1000" becomes "1000-0" and area "200" becomes "200-0". The
	 * rent-or-sale value sent is Constant.house_way, not the house_way field.
	 */
	private void getFilterHouse() {
		if(house_feature_filter == null){
			feature = "0";
		}else{
			feature = house_feature_filter;
		}
		
		// house_type and tag_id are set to fixed values on every call, whatever onActivityResult
		// stored.
		house_type="1";
		tag_id = "-1";
	

		if (sortByPrice == null) {
			pricesort = "0";
		} else {
			pricesort = "1";
		}
		

		
		if(houseAreaRange == null){
			house_totalarea ="0";
		}else if (houseAreaRange =="200"){
			house_totalarea ="200-0";
		} else {
			house_totalarea=houseAreaRange;
		}
		house_fitment="0";
		
		if(firstId==null){
			cityarea_id = "0";
		}else{
		cityarea_id = firstId;
		}
		if(shangquan_id == null){
			cityarea2_id = "0";
		}else{
			cityarea2_id=shangquan_id;
		}
		if(price_range == null){
			price = "0";
		} else if (price_range == "1000") {
			price = "1000-0";
		} else {
			price=price_range;
		}
			
		if(houseRoom == null){
			house_room = "0";
		}else{
			house_room = houseRoom;
		}
		
		
		// isClick is set true by a station pick and is cleared by a region, price or area pick.
		// Until then filter requests keep sending that line and station.
		if(isClick){
			line = ditie;
			station = stationid;
		}else{
			line = "";
			station = "";
		}
		// These two fields are overwritten on each call.
		house_way="3";
		house_toward = "1";
		
		System.out.println("--feature-----"+feature+"--house_type-----"+house_type+"--house_room-----"+house_room+"---price----"+price+"---house_totalarea----"+house_totalarea+"-cityarea_id------"+cityarea_id
				+"---cityarea2_id----"+cityarea2_id+"-line------"+line+"---station----"+station+"-pricesort------"+pricesort+"---Constant.house_way----"+Constant.house_way
				+"---house_toward----"+house_toward+"-house_fitment------"+house_fitment+"---tag_id----"+tag_id+"--distancesort-----"+distancesort+"--page-----"+ "" + page);	

		// Results arrive in onFinish under "housefilter". The page number goes as its decimal
		// digits.
		request = HttpFactory.filterHouses(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, feature, house_type, 
					house_room, price, house_totalarea, cityarea_id, cityarea2_id, line, station, 
				pricesort, Constant.house_way, house_toward, house_fitment, tag_id, distancesort, 
					"", "", "" + page + "".trim(),fy_type,"housefilter");
			request.setDebug(isDebug);

	}
	/**
	 * Re-reads the member id on every resume. When Constant.needResetRequest is set, either
	 * reloads the list for Constant.needResetRequest_tagid at the current coordinates with the
	 * full-screen loader, or, when no tag id is given, shows a toast and closes the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		member_id = MyApplication.getInstance().getStrValue("member_id");
		// The flag is cleared after the request is sent, so the reload happens once per request
		// set by Constant.
		if(Constant.needResetRequest){
			if(!TextUtils.isEmpty(Constant.needResetRequest_tagid)){
				isFirstIn = true;
				
				mAllHouseList = new ArrayList<HouseList>();
				imageView.setVisibility(View.VISIBLE);
				swipe_container.setVisibility(View.GONE);
				
				tag_id=Constant.needResetRequest_tagid;
				lng = String.valueOf(Constant.lng);
				lat = String.valueOf(Constant.lat);
				getHouseList();
				Constant.needResetRequest = false;
				houseListType = 4;
			}else{
				alertToast("无效房源标签");
				finish();
			}
		}
	}

	/**
	 * Picks the first query from the intent extra request_type, so it expects the intent to carry
	 * extras. "tag_search" loads a tag list, or a nearby search for the nearby tag, or a hot list
	 * when tag_id is "-1". "high_search" runs a keyword search. Any other value loads the
	 * collected houses with paging turned off.
	 */
	@Override
	protected void processLogic() {
		String model = Build.MODEL;
		if ("tag_search".equals(getIntent().getExtras().getString("request_type"))) {

			member_id = MyApplication.getInstance().getStrValue("member_id");

			isSign = false;

			mAllHouseList = new ArrayList<HouseList>();
			tag_id = getIntent().getExtras().getString("tag_id").trim();
			tag_name = getIntent().getExtras().getString("tag_name").trim();
			lng = String.valueOf(Constant.lng);
			lat = String.valueOf(Constant.lat);
			if ("附近房源".equals(tag_name)) {
				houseListType = 1;
				isSign = false;
				getHighSearch();
			} else {
				// A tag id of "-1" asks for the hot list of the region in the cityarea_id extra;
				// any other id asks for that tag's list.
				houseListType=4;
				if ("-1".equals(getIntent().getExtras().getString("tag_id").trim())) {
					getHotHouseList("", "");
				} else {
					getHouseList();
				}

			}

		} else if ("high_search".equals(getIntent().getExtras().getString(
				"request_type"))) {
			
			houseListType = 1;
			isSign = false;

			mAllHouseList = new ArrayList<HouseList>();
			key = getIntent().getExtras().getString("search_result");

			getHighSearch();
		} else {
			houseListType = 3;
			Constant.house_way = "3";
			isCollect=true;
			isFirstIn=true;
			needLoadMore=false;
			isSign=true;
			getAttentionHouse();
		}
	}

	/**
	 * Shared-rent list request, answered under "tag_rent". onRefresh sets order "distance" first,
	 * so onFinish sorts the result by distance.
	 */
	private void getHezuHouseList(String lat, String lng) {  
		request = HttpFactory.getRentHezuHouseList(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order, 
				String.valueOf(page), lat, lng, "tag_rent");
		request.setDebug(isDebug);
	}

	/**
	 * Reads the region from the intent's cityarea_id extra on each call. Constant.house_way "1"
	 * picks the rent list and any other value the sale list. Both answer under "tag_rent".
	 */
	private void getHotHouseList(String lat, String lng) {
		cityarea_id = getIntent().getExtras().getString("cityarea_id").trim();
		if ("1".equals(Constant.house_way)) {
			request = HttpFactory.getRentHotHouseList(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order, 
					String.valueOf(page), lat, lng, cityarea_id, "tag_rent");
		}else {
			request = HttpFactory.getSellHotHouseList(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order,
					String.valueOf(page), lat, lng, cityarea_id, "tag_rent");
		}
		request.setDebug(isDebug);
	}
	
	/**
	 * Sets Constant.house_way to "3" and sends a fuzzy search answered under "sousuo". With search
	 * text, no coordinates are sent. With empty text, the device's longitude and latitude are sent
	 * instead.
	 */
	private void getHighSearch() {
		Constant.house_way="3";
		System.out.println("Constant.house_way==========="+Constant.house_way);
		// For one stored city value the keyword search first switches HttpFactory.URL to a fixed
		// base.
		if(!TextUtils.isEmpty(key)){
			System.out.println("URL==="+HttpFactory.URL);
			if(MyApplication.getInstance().getStrValue("cityurl").equals("bj.housing.example")){
				HttpFactory.URL = "http://bj.housing.example/iosapp/";
			}
			request = HttpFactory.fuzzySearch(HouseSaleFilterActivity.this,HouseSaleFilterActivity.this, key,"2","", "",Constant.house_way,"" + page + "".trim(),"sousuo");
		}else{
			request = HttpFactory.fuzzySearch(HouseSaleFilterActivity.this,HouseSaleFilterActivity.this, key,"2",""+Constant.lng,""+Constant.lat,Constant.house_way,"" + page + "".trim(),"sousuo");
		}
		
		request.setDebug(isDebug);
	}

	/**
	 * Personal house list request, answered under "personal_house".
	 */
	private void getPersonaly() {
		request = HttpFactory.getPersonalHouse(HouseSaleFilterActivity.this,HouseSaleFilterActivity.this, member_id, "personal_house");
		request.setDebug(true);
	}
	
	/**
	 * Loads the collected houses for the stored member id, username and token, with type choosing
	 * rent or sale. It is answered under "rent_collectlist".
	 */
	private void getAttentionHouse() {
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("token", MyApplication.getInstance().getStrValue("username"));
		request = HttpFactory.focuseAbout(HouseSaleFilterActivity.this,HouseSaleFilterActivity.this, "-1", type, action, MyApplication.getInstance().getStrValue("member_id"),
				MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"), "rent_collectlist");
		request.setDebug(true); 
	}
	
	/**
	 * Rent or sale tag list chosen by Constant.house_way. When order is empty the current lat and
	 * lng go with it; when an order is set the coordinates are sent empty.
	 */
	private void getHouseList() {
		if ("1".equals(Constant.house_way)) {
			if(TextUtils.isEmpty(order)){
				request = HttpFactory.getRentListByTag(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order, tag_id, lat,
						lng, "" + page + "".trim(), "tag_rent");
			}else{
				request = HttpFactory.getRentListByTag(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order, tag_id, "",
						"", "" + page + "".trim(), "tag_rent");
			}
		} else {
			if(TextUtils.isEmpty(order)){
				request = HttpFactory.getSellListByTag(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order, tag_id, lat,
						lng, "" + page + "".trim(), "tag_rent");
			}else{
				request = HttpFactory.getSellListByTag(HouseSaleFilterActivity.this, HouseSaleFilterActivity.this, member_id, order, tag_id, "",
						"", "" + page + "".trim(), "tag_rent");
			}
		}
		request.setDebug(isDebug);
	}

	//刷新
	@Override
	public void onRefresh() {
		// The spinner stops and the reload starts after one second. Which request runs depends on
		// current_mode, tag_name and tag_id. A station list is filtered too, and its getFilterHouse
		// leaves tag_id "-1", so only a hot list (type 4) reloads as one.
		isRefresh=true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(false);
			    	
				// A station list (type 9) reloads through getFilterHouse as well, keeping isClick,
				// so the same station is sent again.
				if("house_filter_price".equals(current_mode) || houseListType == 9){
					mAllHouseList = new ArrayList<HouseList>();
					page = 1;
					getFilterHouse();
				}else if ("合租".equals(tag_name)) {
					mAllHouseList = new ArrayList<HouseList>();
					page = 1;
					order="distance";
					getHezuHouseList(String.valueOf(Constant.lat),String.valueOf(Constant.lng));
				} else if ("-1".equals(tag_id) && houseListType == 4) {
					mAllHouseList = new ArrayList<HouseList>();
					page = 1;
					order="distance";
					getHotHouseList(String.valueOf(Constant.lat), String.valueOf(Constant.lng));
				} else {
					// Any other list is rebuilt by re-running processLogic on page 1. Its branches
					// reset mAllHouseList or, for collected houses, onFinish does.
					page = 1;
					processLogic();
				}
		    }
		}, 1000);
	}
	
	/**
	 * Shows a banner under ll_pop reading "更新了N条房源", where N is the size of the last page
	 * (mHouseList), not the whole list. The handler message closes it about a second later.
	 */
	private void displayPop() {
		
		View popview = LayoutInflater.from(this).inflate(
				R.layout.load_info, null);
		// Only one banner is kept: a showing one is dismissed before the field is replaced.
		if (popupWindow5 != null && popupWindow5.isShowing()) {
			popupWindow5.dismiss();
		}
		popupWindow5 = new PopupWindow(popview, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView tv_info = (TextView) popview
				.findViewById(R.id.tv_info);
		tv_info.setText("更新了" + mHouseList.size() + "条房源");

		popupWindow5.setBackgroundDrawable(new PaintDrawable());
		popupWindow5.setOutsideTouchable(true);
		popupWindow5.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow5.update();
		popupWindow5.setOutsideTouchable(true);
		if (popupWindow5.isShowing()) {

		} else {
			popupWindow5.showAsDropDown(ll_pop, 0, 0);
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Sends each reply to a parser chosen by thread name. Reaching onFinish also ends the refresh
	 * state. Most branches set isNeedLoadMore back to true so the next scroll can page again.
	 */
	@Override
	public void onFinish(boolean result, String xinxi, String threadName) {
		super.onFinish(result, xinxi, threadName);
		isRefresh=false;
		// Filter and search replies carry the rows in "xinxi". A nearby search (empty key) pages
		// normally. Filter results sort by distance on the device, with paging off, when
		// distancesort is "1" or Constant.choosedTag is the nearby tag.
		if ("housefilter".equals(threadName)||"sousuo".equals(threadName)) {
					try {
						String xinxi1 = new JSONObject(xinxi).getString("xinxi");
						Log.i("xinxi---", xinxi1);
						if("sousuo".equals(threadName) && TextUtils.isEmpty(key)){
							isNeedLoadMore=true;
							parseHouseListData(xinxi1,isSign,true);	
						}else if("house_filter_price".equals(current_mode) && "1".equals(distancesort)){
							isNeedLoadMore=false;
							sortHouseByDistance(xinxi1);
						}else if("house_filter_price".equals(current_mode) && "附近房源".equals(Constant.choosedTag)){
							isNeedLoadMore=false;
							sortHouseByDistance(xinxi1);
						}else{
							isNeedLoadMore=true;
							parseHouseListData(xinxi1,isSign,true);		
						}					
					} catch (JSONException e) {
						e.printStackTrace();
					}
		}else if ("tag_rent".equals(threadName)) {

			try {
				// Tag-list replies mark success with "1" in "sucess" and carry the rows in "data".
				// With order "distance" the rows are sorted by distance; otherwise they are
				// appended in server order. A failure shows the server message, or a no-data toast
				// when it is empty.
				JSONObject jo = new JSONObject(xinxi);
				String data = jo.optString("data");
				String mSuccess = jo.optString("sucess");
				String msg = jo.optString("msg");
				isNeedLoadMore=true;
				if ("1".equals(mSuccess)) {
					if(!"distance".equals(order)){
						parseHouseListData(data,isSign,true);
					}else{
						if ("合租".equals(tag_name)) {
							sortHouseByDistance(data);	
						}else{
							sortHouseByDistance(data);
						}
						
					}
					

				} else {

					if (TextUtils.isEmpty(msg)) {
						alertToast("暂无数据");
					} else {
						alertToast(msg);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if ("personal_house".equals(threadName)) {

			try {
				JSONObject jo = new JSONObject(xinxi);
				String data = jo.optString("data");			
				String mSuccess = jo.optString("sucess");
				String msg = jo.optString("msg");
				
				
				if ("1".equals(mSuccess)) {

					// Here the rows sit one level deeper, in data's "xinxi" field.
					personal_house_xinxi = new JSONObject(data).getString("xinxi");
					parseHouseListData(personal_house_xinxi,isSign,true);
				} else {
					displayNoResult();
					if (TextUtils.isEmpty(msg)) {
						alertToast("暂无数据");

					} else {
						alertToast(msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if("rent_collectlist".equals(threadName)){
			Log.d("我的收藏-- - -",xinxi);
			try {
				// Collected houses arrive in "fanhui". The list is emptied first, so each reply
				// replaces the rows instead of adding to them. An empty value shows the no-result
				// image.
				String fanhui =new JSONObject(xinxi).getString("fanhui");
				if(!TextUtils.isEmpty(fanhui)){
					Log.e("fanhui---", fanhui);
					mAllHouseList = new ArrayList<HouseList>();
					parseHouseListData(fanhui, isSign, true);
				}else{
					displayNoResult();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if("gameSearch".equals(threadName)){
			// Game search rows go to the static mAllGameList and are not shown in lv_houselist
			// here.
			try {
				String xinxi1 = new JSONObject(xinxi).getString("xinxi");
				Log.i("张三拉拉---", xinxi1);
				parseGameListData(xinxi1, isSign);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}else if("getcoupons".equals(threadName)){
			try {
				// The coupon reply's "data" is a JSON string array read with fastjson; "1" in the
				// first slot opens the success dialog.
				String data = new JSONObject(xinxi).getString("data");
				dataList = JSON.parseObject(data, new TypeReference<List<String>>() {
                }); 
				if(dataList.get(0).equals("1")){
					new MyItemClickDialog2(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}
			
			}catch (JSONException e) {
				e.printStackTrace();
			}

		}else if("subwayStation".equals(threadName)){
			// Station replies carry rows in "xinxi", which are appended like a normal page.
			try {
				String xinxi1 = new JSONObject(xinxi).getString("xinxi");
				Log.i("地铁站的信息", xinxi1);
				isNeedLoadMore=true;
				parseHouseListData(xinxi1, isSign, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}	
	
	/**
	 * Works like sortHouseByDistance (distance per row, append, sort, rebind), but the result list
	 * wraps the sorted array directly instead of copying it into a new ArrayList.
	 */
	private void myTest(String xinxi) {
		
		if (!TextUtils.isEmpty(xinxi)) {

			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					
					for (int x = 0; x < mHouseList.size(); x++) {
							
						// A house with no latitude, or with "0" for latitude or longitude, gets
						// Float.MAX_VALUE as its distance, so it sorts after every house with
						// coordinates.
						if (TextUtils.isEmpty(mHouseList.get(x).getLat()) || "0".equals(mHouseList.get(x).getLat()) || "0".equals(mHouseList.get(x).getLng())) {
							dist = (double) Float.MAX_VALUE; 
						}else {
							dist = this.calculationdistance("" + Constant.lng, "" + Constant.lat, mHouseList.get(x).getLat(), mHouseList.get(x).getLng());
						}
						
						
						mHouseList.get(x).setGood(isSign);
						mHouseList.get(x).setDist(dist);
						mAllHouseList.add(mHouseList.get(x));
					}
					
					int size = mAllHouseList.size();
					
					HouseList [] a=new HouseList[size];
			        
					a=mAllHouseList.toArray(a);
					// Bubble sort on the whole accumulated list, nearest first. For distances [5,
					// 2, 9], the pass with i = 2 swaps the first two and gives [2, 5, 9].
					HouseList b=new HouseList();
					// 按距离由近到远冒泡排序
			        for(int i=a.length-1;i>0;i--)
			        {
			            for(int j=0;j<i;j++)
			            {
			                if(a[j+1].getDist()<a[j].getDist())
			                {
			                    b=a[j]; 
			                    a[j]=a[j+1];
			                    a[j+1]=b;
			                }
			            }
			        }
			        mAllHouseList=new ArrayList<HouseList>();
			        mAllHouseList=Arrays.asList(a);
					mHouseListAdapter = new HouseListAdapter(HouseSaleFilterActivity.this,mAllHouseList,isSign);
					lv_houselist.setAdapter(mHouseListAdapter);
					mHouseListAdapter.notifyDataSetChanged();

					lv_houselist.setVisibility(View.VISIBLE);
					// With 20 old rows and a 20-row page, this selects row 20, the first row of
					// the new page.
					lv_houselist.setSelection(mAllHouseList.size()-mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
				
					if("附近房源".equals(Constant.choosedTag)){
					}
				}else {
					lv_houselist.setVisibility(View.GONE);
					displayNoResult();
					isNeedLoadMore=false;
					alertToast("没有更多的数据了");
				}
			} catch (Exception e) {
				lv_houselist.setVisibility(View.GONE);
				displayNoResult();
				isNeedLoadMore=false;
				alertToast("没有更多的数据了");
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * Parses a game-search page into the static mAllGameList, marking each row with flag. An empty
	 * first page shows the no-result image. An empty later page, or a parse error, stops paging
	 * with a toast.
	 */
	private void parseGameListData(String xinxi, boolean flag) {

		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
								
					for (int x = 0; x < mHouseList.size(); x++) {

						mHouseList.get(x).setGood(flag);

						mAllGameList.add(mHouseList.get(x));

					}
				
				}else{
					if (page < 2) {
						displayNoResult();
					}else{
						isNeedLoadMore=false;
						alertToast("没有更多的数据了");
					}
				}
			} catch(Exception e){
				e.printStackTrace();
				isNeedLoadMore=false;
				alertToast("没有更多的数据了");
			}
		}

		
	}

	/**
	 * Parses one page, gives each row its distance from Constant.lat and Constant.lng, appends it
	 * to mAllHouseList and re-sorts everything loaded so far, nearest first. A new adapter is then
	 * bound. An empty page or a parse error hides the list and shows the no-result image, whatever
	 * the page number.
	 */
	private void sortHouseByDistance(String xinxi) {	
		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					for (int x = 0; x < mHouseList.size(); x++) {
							
						// A missing or zero coordinate gives a distance of Float.MAX_VALUE, which
						// puts the row at the end.
						if (TextUtils.isEmpty(mHouseList.get(x).getLat()) || "0".equals(mHouseList.get(x).getLat()) || "0".equals(mHouseList.get(x).getLng())) {
							dist = (double) Float.MAX_VALUE; 
						}else {
							dist = this.calculationdistance("" + Constant.lng, "" + Constant.lat, mHouseList.get(x).getLat(), mHouseList.get(x).getLng());
						}					
						mHouseList.get(x).setGood(isSign);
						mHouseList.get(x).setDist(dist);
						mAllHouseList.add(mHouseList.get(x));
					}
					int size = mAllHouseList.size();
					HouseList [] a=new HouseList[size];
			        a=mAllHouseList.toArray(a);
					// The same bubble sort as in myTest, run over the old rows and the new page
					// together.
					HouseList b=new HouseList();
					// 按距离由近到远冒泡排序
			        for(int i=a.length-1;i>0;i--)
			        {
			            for(int j=0;j<i;j++)
			            {
			                if(a[j+1].getDist()<a[j].getDist())
			                {
			                    b=a[j]; 
			                    a[j]=a[j+1];
			                    a[j+1]=b;
			                }
			            }
			        }
			        // Copying into a new ArrayList keeps mAllHouseList growable for the next
			        // page's appends.
			        mAllHouseList=new ArrayList<HouseList>(Arrays.asList(a));
					mHouseListAdapter = new HouseListAdapter(HouseSaleFilterActivity.this,mAllHouseList,isSign);
					lv_houselist.setAdapter(mHouseListAdapter);
					mHouseListAdapter.notifyDataSetChanged();					
					lv_houselist.setVisibility(View.VISIBLE);
					lv_houselist.setSelection(mAllHouseList.size()-mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);	
					if("附近房源".equals(Constant.choosedTag)){
					}
				}else {
					lv_houselist.setVisibility(View.GONE);
					displayNoResult();
					isNeedLoadMore=false;
					alertToast("没有更多的数据了");
				}
			} catch (Exception e) {
				lv_houselist.setVisibility(View.GONE);
				displayNoResult();
				isNeedLoadMore=false;
				alertToast("没有更多的数据了");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends one parsed page to mAllHouseList and binds a new adapter over the whole list. flag
	 * is stored on each row through setGood. When isDispalypop is true, the update banner is shown
	 * afterwards.
	 */
	private void parseHouseListData(String xinxi, boolean flag, boolean isDispalypop) {

		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					for (int x = 0; x < mHouseList.size(); x++) {
						mHouseList.get(x).setGood(flag);
						mAllHouseList.add(mHouseList.get(x));
					}
					// Filter lists (type 2) use the adapter's "is_filter" mode; the other list
					// types pass flag.
					if(houseListType == 2){
						mHouseListAdapter = new HouseListAdapter(HouseSaleFilterActivity.this, mAllHouseList,"is_filter");
					}else{
						mHouseListAdapter = new HouseListAdapter(HouseSaleFilterActivity.this, mAllHouseList,flag);
					}

					lv_houselist.setAdapter(mHouseListAdapter);
					
					lv_houselist.setVisibility(View.VISIBLE);
					// Keeps the first row of the new page in view; for example, 40 rows after a
					// 20-row page selects row 20.
					lv_houselist.setSelection(mAllHouseList.size()-mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
					if("附近房源".equals(Constant.choosedTag)){
					}
					
					if(isDispalypop){
						displayPop();
					}
					

				}else{
					// An empty or unreadable first page shows the no-result image. On later pages
					// the same outcome stops paging and shows a "no more data" toast instead.
					if (page < 2) {
						lv_houselist.setVisibility(View.GONE);
						displayNoResult();
					}else{
						isNeedLoadMore=false;
						alertToast("没有更多的数据了");
					}
				}

				if(isCollect){
				}
			} catch (Exception e) {
			e.printStackTrace();
			if (page < 2) {
				lv_houselist.setVisibility(View.GONE);
				displayNoResult();
			}else{
				isNeedLoadMore=false;
				alertToast("没有更多的数据了");
			}
		}
	}

	
	}

	/**
	 * Hides the list and the loader and shows a no-result image chosen by houseListType. Any value
	 * without a case, such as 9, keeps whatever image was set before.
	 */
	private void displayNoResult() {
		iv_noresult.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		swipe_container.setVisibility(View.GONE);
		
		switch (houseListType) {
		case 1:
			iv_noresult.setBackgroundResource(R.drawable.house_nosearch);
			break;
		case 2:
			iv_noresult.setBackgroundResource(R.drawable.house_nofilter);
			break;
		case 3:
			iv_noresult.setBackgroundResource(R.drawable.house_nocollect);
			break;
		case 4:
			iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
			break;
		case 5:
			iv_noresult.setBackgroundResource(R.drawable.house_nopersonal);
			break;
		}
	}

	/**
	 * Positions 8, 32, 56, 80, 104 and 128 (every 24 rows from 8) handle coupons. A logged-in user
	 * ("login_flag" is "succeed") claims one, a repeat tap opens MyItemClickDialog1, and a user
	 * who is not logged in goes to GetCouponsActivity. Any other position opens the house at that
	 * index of mAllHouseList.
	 */
	@Override 
	public void onItemClick(AdapterView<?> parent, View view,
			int position,  long id) {
		if(position == 8||position == 32||position == 56||position == 80||position == 104||position == 128){
			switch (position) {

			case 8:
				if(couponClaimed1){
					new MyItemClickDialog1(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}else{
					if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
						// markCouponClaimed marks the position as claimed before the request is sent, so a
						// second tap shows MyItemClickDialog1 even if the request failed.
						markCouponClaimed(position);
						claimCoupon();
				}else{
					startActivity(new Intent(HouseSaleFilterActivity.this,GetCouponsActivity.class));
				}  
				}
				break;

			case 32:
				if(couponClaimed2){
					new MyItemClickDialog1(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}else{
					if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
						markCouponClaimed(position);
						claimCoupon();
				}else{
					startActivity(new Intent(HouseSaleFilterActivity.this,GetCouponsActivity.class));
				}
				}
				break;

			case 56:
				if(couponClaimed3){
					new MyItemClickDialog1(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}else{
					if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
						markCouponClaimed(position);
						claimCoupon();
				}else{
					startActivity(new Intent(HouseSaleFilterActivity.this,GetCouponsActivity.class));
				}
				}
				break;

			case 80:
				if(couponClaimed4){
					new MyItemClickDialog1(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}else{
					if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
						markCouponClaimed(position);
						claimCoupon();
				}else{
					startActivity(new Intent(HouseSaleFilterActivity.this,GetCouponsActivity.class));
				}    
				}
				break;

			case 104:
				if(couponClaimed5){
					new MyItemClickDialog1(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}else{  
					if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
						markCouponClaimed(position);
						claimCoupon();
				}else{
					startActivity(new Intent(HouseSaleFilterActivity.this,GetCouponsActivity.class));
				}     
				}
				break;

			case 128:
				if(couponClaimed6){
					new MyItemClickDialog1(HouseSaleFilterActivity.this, R.style.ActionSheetDialogStyle).show();
				}else{
					if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
						markCouponClaimed(position);
						claimCoupon();
				}else{
					startActivity(new Intent(HouseSaleFilterActivity.this,GetCouponsActivity.class));
				}       
				}
				break;
			}
			
			
		}else{

		
		if (mAllHouseList != null) {

		}
		// The detail screen receives the house id, its tag ids and its click count.
		Bundle bundle = new Bundle();
		

		bundle.putString("house_id",String.valueOf(mAllHouseList.get(position).getId()));
		bundle.putString("tag_ids", mAllHouseList.get(position).getTag_id());
		bundle.putString("num", mAllHouseList.get(position).getClick_num());	
		
		// The house is saved in the local database, with the current base URL as its detail URL,
		// only when no row with that house_id exists yet, so opening it again adds no duplicate.
		List<HouseList> findHouseList = DataSupport.select("house_id").where("house_id= ?", String.valueOf(mAllHouseList.get(position).getId())).find(HouseList.class);
		
		if (findHouseList.size() == 0) {
			
			HouseList houseList = new HouseList();   
			houseList.setBorough_id(mAllHouseList.get(position).getBorough_id());
			houseList.setBorough_name(mAllHouseList.get(position).getBorough_name());
			houseList.setCityarea2_name(mAllHouseList.get(position).getCityarea2_name());
			houseList.setClick_num(mAllHouseList.get(position).getClick_num());
			houseList.setHouse_feature(mAllHouseList.get(position).getHouse_feature());
			houseList.setHouse_fitment(mAllHouseList.get(position).getHouse_fitment());
			houseList.setHouse_hall(mAllHouseList.get(position).getHouse_hall());
			houseList.setHouse_price(mAllHouseList.get(position).getHouse_price());
			houseList.setHouse_room(mAllHouseList.get(position).getHouse_room());
			houseList.setHouse_thumb(mAllHouseList.get(position).getHouse_thumb());
			houseList.setHouse_title(mAllHouseList.get(position).getHouse_title());
			houseList.setHouse_totalarea(mAllHouseList.get(position).getHouse_totalarea());
			houseList.setHouse_way(Constant.house_way);
			houseList.setHouse_id(String.valueOf(mAllHouseList.get(position).getId()));
			
			houseList.setLat(mAllHouseList.get(position).getLat());
			houseList.setLng(mAllHouseList.get(position).getLng());
			houseList.setOwner_phone(mAllHouseList.get(position).getOwner_phone());
			houseList.setPiancha(mAllHouseList.get(position).getPiancha());
			houseList.setUpdated(mAllHouseList.get(position).getUpdated());
			System.out.println("houseListUrl"+HttpFactory.URL);
			houseList.setHouse_detail_url(HttpFactory.URL);
			houseList.save();
		}
		// Filter results (type 2) add the "filter" extra, and type 5 passes the row's own
		// house_way.
		if(houseListType == 2){
			bundle.putString("filter", "is_filter");
		}
		
		if(houseListType == 5){
			bundle.putString("house_way", mAllHouseList.get(position).getHouse_way());

		}
		
		if("1".equals(Constant.house_way)){
			startNextActivity(HouseDetailRentActivity.class, bundle);
		}else{
			startNextActivity(HouseDetailRentActivity.class, bundle);
		}		
		}
		
	}
	
	/**
	 * Sets the claimed flag that belongs to a coupon position. Positions outside the six coupon
	 * rows are ignored.
	 */
	private void markCouponClaimed(int position) {
		switch (position) {
		case 8:
			couponClaimed1=true;
			break;
		case 32:
			couponClaimed2=true;
			break;
		case 56:
			couponClaimed3=true;
			break;
		case 80:
			couponClaimed4=true;
			break;
		case 104:
			couponClaimed5=true;
			break;
		case 128:
			couponClaimed6=true;
			break;
		default:
			break;
		}
	

	}

	/**
	 * Sends the coupon claim with action "save", the stored member id and username, and "10". The
	 * reply is handled under "getcoupons".
	 */
	private void claimCoupon() {
		Log.e("逗比", "逗比");
		request = HttpFactory.getCoupons(this, this, "save", MyApplication.getInstance().getStrValue("member_id"), 
				MyApplication.getInstance().getStrValue("username"), "10","getcoupons");
		request.setDebug(true);
	}

	/**
	 * The only effect of a checked-state change here is to turn off the full-screen first-load
	 * animation for later requests.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isFirstIn=false;
		buttonView.getId();
	}
	
	
	/**
	 * Chooses the loading indicator for a starting request: the full-screen wave on imageView
	 * during a first load, or the base class's indicator otherwise. During a pull-to-refresh
	 * nothing is shown, because the swipe spinner is already visible.
	 */
	@Override
	public void onStartRequest(String threadName) {
		if(isFirstIn){
			waveDrawable = new WaveDrawable(getResources().getColor(R.color.red), 500);
			imageView.setBackgroundDrawable(waveDrawable);
			interpolator = new LinearInterpolator();
			waveDrawable.setWaveInterpolator(interpolator);
			waveDrawable.startAnimation();
		}else if(!isRefresh){
			super.onStartRequest(threadName);		
		}	
		
	}
	
	/**
	 * After the base timeout handling, the no-result image for the current list type replaces the
	 * list.
	 */
	@Override
	public void onScokedTimeOut(boolean isNotify) {	
				super.onScokedTimeOut(isNotify);	
				displayNoResult();
	}
	

	/**
	 * One past the last visible row. For example, with row 30 first and 10 rows visible it is 40,
	 * which equals the adapter count when the last row is on screen.
	 */
	private int lastVisibleIndex;
	private int MaxDateNum = 1000;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		if (totalItemCount == MaxDateNum) {
		}
	}

	/**
	 * Loads the next page once scrolling stops with the last row visible. mHouseListAdapter is set
	 * by the first parsed page. Clearing isNeedLoadMore before the request keeps repeated idle
	 * events from asking again until onFinish sets it back.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == mHouseListAdapter.getCount()) {	
					if(needLoadMore && isNeedLoadMore){
						page++;
						isFirstIn=false;
						isNeedLoadMore=false;
						// Filter and station lists page through getFilterHouse, and search lists
						// through getHighSearch. Tag lists use getHouseList, and hot lists (tag
						// "-1") use getHotHouseList, which sends coordinates only in distance
						// order.
						if(houseListType == 9){
							getFilterHouse();
						}else if(houseListType == 2){
							getFilterHouse();
						}else if(houseListType == 1){
							getHighSearch();
						}else if(houseListType == 4 && !"-1".equals(tag_id)){
							getHouseList();
						}else if(houseListType == 4){
							if("distance".equals(order)){
							getHotHouseList(String.valueOf(Constant.lat), String.valueOf(Constant.lng));
							}else{
							getHotHouseList("", "");	
							}
						}else{
						// Any other list type pages through getHouseList unless the order is
						// "distance".
						if(!"distance".equals(order)){
								getHouseList();
						}
					}
			}
		}
	}
	
	/**
	 * 计算两个点之间的球面距离（公里）
	 * 
	 * @param jAA
	 *            A点经度
	 * @param wAA
	 *            A点纬度
	 * @param jBB
	 *            B点经度
	 * @param wBB
	 *            B点纬度
	 * @return AB
	 */
	private double calculationdistance(String jAA, String wAA, String jBB,
			String wBB) {
		// Angles arrive as decimal-degree strings and are trimmed first. A non-numeric string
		// throws NumberFormatException, which the sorting callers catch in their generic handlers.
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());

		// Spherical law of cosines with an earth radius of 6371.004 km. For two equator points one
		// degree apart, acos(cos(π/180)) = π/180, and 6371.004 × 0.017453 ≈ 111.19 km.
		double AB = 6371.004
				* Math.acos(Math.sin(Math.PI * wA / 180)
						* Math.sin(Math.PI * wB / 180)
						+ Math.cos(Math.PI * wA / 180)
						* Math.cos(Math.PI * wB / 180)
						* Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180));
		return AB;
	}
	
	/**
	 * Drops a pending banner dismissal and closes a showing banner before the activity goes away,
	 * so no popup window is left attached to a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		if (popupWindow5 != null && popupWindow5.isShowing()) {
			popupWindow5.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Records stay-time analytics on each pause. "stop_28" is recorded for the collected list, and
	 * in every case also "stop_9" for rent or "stop_10" for any other house_way.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isSign) {
			MaiDian.saveUserData("stop_28", time_start,time_stay_cur_page);
		}
		
		if ("1".equals(Constant.house_way)) {
			MaiDian.saveUserData("stop_9", time_start,time_stay_cur_page);
		} else {
			MaiDian.saveUserData("stop_10", time_start,time_stay_cur_page);
		}

	}
}
