/*
 * Shows a paged list of rental houses that the user narrows through four drop-down popups: area or
 * subway station, price, room type, and sort or feature. A selection stores a field, empties
 * mAllHouseList, resets page to 1, sets houseListType and sends a request, mostly through
 * getFilterHouse, which turns every filter field into the value the server expects. onFinish
 * receives replies by thread name and parses the JSON into HouseList items, either appended in
 * server order or merged and sorted by distance from Constant.lng and Constant.lat. processLogic
 * picks the first request from the launching intent, reaching the last row fetches the next page
 * of whatever houseListType names, and pull-to-refresh restarts at page 1.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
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
import com.galnorio.app.adapter.HouseListAdapter;
import com.galnorio.app.adapter.HouseTypeAdapter;
import com.galnorio.app.adapter.MyItemClickDialog;
import com.galnorio.app.adapter.PriceAdapter;
import com.galnorio.app.adapter.ShangquanAdapter;
import com.galnorio.app.bean.DiTieZhanBean;
import com.galnorio.app.bean.Ditie;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as its own listener for pull-to-refresh, list row clicks, checked changes and list
 * scrolling, and setListener registers this instance with each of those views.
 */
public class HouseJoinRentFilterActivity extends BaseActivity implements
SwipeRefreshLayout.OnRefreshListener,OnItemClickListener,
OnCheckedChangeListener,OnScrollListener{ 
	/**
	 * Static, so it outlives any single activity instance and gathers items across instances; this
	 * class only appends to it, in parseGameListData, and otherwise only logs its size.
	 */
	public static List<HouseList> mAllGameList = new ArrayList<HouseList>();
	/**
	 * mHouseList holds the page parsed most recently, while mAllHouseList holds every page loaded
	 * for the current query and backs the adapter; onItemClick indexes mAllHouseList by list
	 * position, so it must match what the adapter shows.
	 */
	private List<HouseList> mHouseList,mAllHouseList=new ArrayList<HouseList>();
	
    private HouseListAdapter mHouseListAdapter;
	
	private RelativeLayout main_tab1,main_tab2,main_tab3,main_tab4;
	private ListView lv_houselist;
	private ImageView iv_title_back;
	private View darkView;
	private TextView tv_area,tv_price,tv_house_type;
	private Animation animIn,animOut;
	private String tag_name = "附近房源";
	private ImageView imageView,iv_noresult;		//加载动画、空结果图
	private SwipeRefreshLayout swipe_container;
	private LinearLayout ll_pop;
	private TextView tv_search;
	private WaveDrawable waveDrawable;
	private Interpolator interpolator;
	/**
	 * Paging gate: onScrollStateChanged clears it as soon as it asks for the next page, so no
	 * second request is made until onFinish sets it again; an empty page, a failed parse or a
	 * distance-sorted reply leaves it false.
	 */
	private boolean isNeedLoadMore = true;
	/**
	 * TYPE_NEAR, TYPE_ALL and TYPE_CONFIRM choose what initShangquanData puts in the area popup's
	 * right list, and TYPE_SORT and TYPE_FEATURE choose what initMoreSecondData puts in the filter
	 * popup's right list; the chosen value is kept in shangquan_type or more_filter_type and read
	 * by the right-list click handlers.
	 */
	public final int  TYPE_NEAR = 1,TYPE_ALL=2,TYPE_CONFIRM=3,TYPE_SORT=5,TYPE_FEATURE=6;
	/**
	 * Set to true only by markCouponClaimed, one flag per accepted position; nothing in this class
	 * resets them.
	 */
	private boolean couponClaimed1=false,couponClaimed2=false,couponClaimed3=false,couponClaimed4=false,couponClaimed5=false,couponClaimed6=false;
	/**
	 * Which list is showing: 1 search, 2 popup filter, 3 collection, 4 tag list, 9 subway station
	 * filter, and 5 is handled by onItemClick and displayNoResult; it picks the next-page request,
	 * the adapter mode and the empty picture, and starts at 4.
	 */
	private int houseListType=4;
	/**
	 * 筛选弹窗
	 */
	private PopupWindow popupWindow,popupWindow1,popupWindow2,popupWindow3;
	
	/**
	 * leftLV and rightLV are reassigned by every initPopup method to that popup's own lists and
	 * wired right away, so each init method must finish its wiring before the next runs; after
	 * initView the fields refer to popupWindow3's lists.
	 */
	private ListView leftLV;
	private ListView rightLV;
	private ListView ditieLV;
	private ListView shangquanLV;
	/**
	 * Third column of the area popup, filled with the stations of the subway line picked in
	 * ditieLV.
	 */
	private ListView subway;// 地铁站选择数据
	private FirstClassAdapter firstClassAdapter;
	private PriceAdapter PriceAdapter;
	private ShangquanAdapter shangquanAdapter;
	private DitieAdapter ditieAdatper;
	private DitieZhanAdapter subwayAdatper;
	
	/**
	 * 一级菜单数据
	 */
	private List<Quyu> quyuList;
	
	/**
	 * Reply of the coupon request, parsed as a list of strings; a first element of "1" opens the
	 * dialog.
	 */
	private List<String> dataList;
	
	/**
	 * Which TYPE_ value the area popup's right list currently holds; set by initShangquanData and
	 * read by the rightLV click handler.
	 */
	private int shangquan_type;
	protected List<Ditie> ditieList;
	private String personal_house_xinxi;
	
	private String house_fitment;//装修
	private String house_room;//户型
	private String house_totalarea;//面积
	private String cityarea2_id;//商圈
	private String line;//地铁线路
	private String ditie;
	private String station;//地铁站
	private String stationid;
	private String lng;//经度
	private String lat;//纬度
	/**
	 * Scratch value for the distance of one house in kilometres, as returned by
	 * calculationdistance; Float.MAX_VALUE for houses without coordinates, so the sort puts them
	 * last.
	 */
	private double dist;//距离
	private String areasort;//面积排序（0：否，1：是）
	/**
	 * Text of the chosen price row, such as "500-1000", which getFilterHouse sends unchanged as
	 * price.
	 */
	private String price_range;
	/**
	 * The room type the user picked in popupWindow2; getFilterHouse copies it into house_room, or
	 * sends "0" while it is null.
	 */
	private  String houseRoom;
	private String shangquan_id;
	private String feature;
	/**
	 * Area id chosen in the area popup; while null, getFilterHouse sends cityarea_id "0".
	 */
	private String firstId;

	private ArrayList<HouseType> houseTypeList;
	private HouseTypeAdapter HouseTypeAdapter;
	private ArrayList<Price> priceList;
	private List<DiTieZhanBean> subwayStation;
	private DiTieZhanBean subwayStations;
	private ArrayList<MoreFilter> mfList;
	private MoreFilterAdapter MoreFilterAdapter;
	private MoreSecondAdapter moreSecondAdapter;
	/**
	 * Which TYPE_ value the filter popup's right list currently holds; set by initMoreSecondData
	 * and read by its rightLV click handler.
	 */
	private int more_filter_type;
	/**
	 * Server feature code of the chosen feature row; getFilterHouse sends it as feature, or "0"
	 * while it is null, and a new choice replaces the old one.
	 */
	private String house_feature_filter;
	/**
	 * "-1" once the time sort row is picked; getFilterHouse turns null into "0", and the value
	 * then stays until the activity ends.
	 */
	private String updatesort;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_filter2);
		if (this.getIntent().getIntExtra("tttt", 0) == 1) {
			MyItemClickDialog mu = new MyItemClickDialog(HouseJoinRentFilterActivity.this,R.style.ActionSheetDialogStyle);
			mu.show();
			mu.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		}
		if (MyApplication.getInstance().getStrValue("HttpFactory_URL") != null) {
			HttpFactory.URL = MyApplication.getInstance().getStrValue("HttpFactory_URL");
		}
	}

	@Override
	protected void initView() {
		setGuideResId(R.drawable.houselist_guide);
		main_tab1 = (RelativeLayout) findViewById(R.id.main_tab1);
		main_tab2 = (RelativeLayout) findViewById(R.id.main_tab2);
		main_tab3 = (RelativeLayout) findViewById(R.id.main_tab3);
		main_tab4 = (RelativeLayout) findViewById(R.id.main_tab4);
		lv_houselist = (ListView) findViewById(R.id.lv_houselist);
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		darkView = findViewById(R.id.main_darkview);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_house_type = (TextView) findViewById(R.id.tv_house_type);
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
		imageView = (ImageView) findViewById(R.id.imageview);
		iv_noresult = (ImageView) findViewById(R.id.iv_noresult);
		swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
		initSwipeRefreshLoayout();
		lv_houselist = (ListView) findViewById(R.id.lv_houselist);
		tv_search = (TextView) findViewById(R.id.tv_search);
		initPopup();
		initPopup1();
		initPopup2();
		initPopup3();
	}

	@Override
	protected void setListener() {		
		swipe_container.setOnRefreshListener(this);
		lv_houselist.setOnItemClickListener(this);		
		lv_houselist.setOnScrollListener(this);
		tv_search.setOnClickListener(this);
		main_tab1.setOnClickListener(this);
		main_tab2.setOnClickListener(this);
		main_tab3.setOnClickListener(this);
		main_tab4.setOnClickListener(this);
		iv_title_back.setOnClickListener(this);
	}
	/**
	 * 地铁界面
	 */
	private boolean isClick = false; 
	private boolean isStation = true;
	/**
	 * isDitie makes the subway line adapter be created on the first visit and refilled with
	 * resetData on later ones.
	 */
	private boolean isDitie = true;
	
	private boolean gps_paixu = true;
	/**
	 * Set to "house_filter_price" by every filter selection; onRefresh then reruns getFilterHouse
	 * and onFinish may sort the reply by distance, and "test" only shows a toast on refresh.
	 */
	private String current_mode = "";//区分可变的参数
	private String fy_type="";
	/**
	 * Any non-null value makes getFilterHouse send pricesort "1"; it is never set back to null
	 * here, so the price sort stays on for later filters.
	 */
	private String sortByPrice;
	private String areaValue = "0";
	private String minPrice = "10";
	private String maxPrice = "1000";
	private String pricesort = "0";
	/**
	 * onFinish sorts a filter reply by distance when this is "1"; it is also passed straight to
	 * filterHouses.
	 */
	private String distancesort = "";
	private int  position;
	/**
	 * getFilterHouse overwrites it with "3"; the request itself sends Constant.house_way.
	 */
	private String house_way = "3";
	private String house_type = "1";
	
	/** 区域*/
	private void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		ditieLV = (ListView) view.findViewById(R.id.pop_listview_right1);
		shangquanLV = (ListView) view.findViewById(R.id.pop_listview_right);
		subway =  (ListView) view.findViewById(R.id.pop_listview_right2);
		popupWindow.setContentView(view);
		// A background drawable together with setFocusable lets the popup take input and close
		// when the user touches outside it, which fires the dismiss listener below.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		// Two thirds of the screen height at full width, like the other three filter popups.
		popupWindow.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
		popupWindow.setWidth(ScreenUtils.getScreenW(this));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});
		// Runs once while the popup is being built, before any click, so it only reflects the
		// subway list's initial visibility from the layout.
		if (subway.getVisibility() == View.GONE) {
			  isClick = false;
			}
		// Must run before the click listener can fire, because it creates firstClassAdapter and
		// fills quyuList, both of which the handler reads.
		initQuyuData();		//初始化一级列表数据
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from 3 on are stored areas. For example, tapping 3 takes the first
				// stored area: with no districts it is chosen at once with secondId -1, so
				// shangquan_id becomes "-1"; otherwise its districts are shown behind an added
				// unlimited row.
				if (position > 2){
					ditieLV.setVisibility(View.GONE);
					 subway.setVisibility(View.GONE);
					 shangquanLV.setVisibility(View.VISIBLE);
					List<Shangquan> list = quyuList.get(position)
							.getSecondList();
					if (list == null || list.size() == 0) {
						popupWindow.dismiss();
						firstId = quyuList.get(position)
								.getQuyu_id();
						String selectedName = quyuList.get(position).getName();
						handleResult(firstId, -1, selectedName);
						return;
					} else {							
						initShangquanData(TYPE_CONFIRM, list,false);
						Log.e("ttttttttttttttttt", list.toString());
					}
				}else if (position == 0) {
					ditieLV.setVisibility(View.GONE);
					 subway.setVisibility(View.GONE);
					 shangquanLV.setVisibility(View.VISIBLE);
					String selectedName = "附近";
					int secondId = 0;
					  popupWindow.dismiss();
					  
					  handleResult(firstId, secondId, selectedName);

				} else  if(1 == position){
					ditieLV.setVisibility(View.GONE);
					 subway.setVisibility(View.GONE);
					 shangquanLV.setVisibility(View.VISIBLE);
					String selectedName = "不限";
					int secondId = 0;
					handleResult("0", secondId, selectedName);		
					popupWindow.dismiss();
				}
				else if(2 == position){
					ditieList = DataSupport.findAll(Ditie.class);
					shangquanLV.setVisibility(View.GONE);
					ditieLV.setVisibility(View.VISIBLE);
					if (isDitie) {
						ditieAdatper = new DitieAdapter(HouseJoinRentFilterActivity.this, ditieList);
							ditieLV.setAdapter(ditieAdatper);
							isDitie = false;
						}else {
							ditieAdatper.resetData(ditieList);
						}					
				}
				// Highlights the tapped left row; the area branch without districts returns before
				// this, since the popup is already closing.
				firstClassAdapter.setSelectedPosition(position);
			}
		});
		// A line row stores its stations as a JSON array string, which is parsed into
		// DiTieZhanBean items; a line with an empty station field or an empty array leaves the
		// station column as it was, but the row is highlighted either way.
		ditieLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					
					if (!TextUtils.isEmpty(ditieList.get(position).getStation())) {
						subwayStation = JSON.parseArray(ditieList.get(position).getStation(),DiTieZhanBean.class );
						if (subwayStation != null && subwayStation.size() > 0) {
							subway.setVisibility(View.VISIBLE);							
							if (isStation) {
								subwayAdatper = new DitieZhanAdapter(HouseJoinRentFilterActivity.this, subwayStation);
								subway.setAdapter(subwayAdatper);
								isDitie = false;
							}else {
								subwayAdatper.resetData(subwayStation);
							}
						}
					}					
				ditieAdatper.setCheckPosition(position);
			}
		});
		subway.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				  popupWindow.dismiss();
				  tv_area.setText(subwayStation.get(position).getCityarea_name());
				  tv_area.setTextColor(getResources().getColor(R.color.red));
				  mAllHouseList = new ArrayList<HouseList>();
					stationid = subwayStation.get(position).getId();
					ditie = subwayStation.get(position).getDitie();
					page = 1;
					houseListType = 9;
					isClick = true;	
					getFilterHouse();					 

			}
		});

		// What a row means depends on shangquan_type, the content initShangquanData loaded last;
		// the nearby and unlimited types both call handleResult with area "0", and only the name
		// differs.
		rightLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				if (TYPE_NEAR == shangquan_type) {
					String firstId = "0";
					int secondId = 0;
					String selectedName = "附近";

					handleResult(firstId, secondId, selectedName);
				} else if (TYPE_ALL == shangquan_type) {
					String firstId = "0";
					int secondId = 0;
					String selectedName = "不限";

					handleResult(firstId, secondId, selectedName);
				} else if (TYPE_CONFIRM == shangquan_type) {
					// Row 0 is the unlimited entry that initShangquanData puts in front of the
					// districts, so it selects the whole area with district 0.
					if (position == 0) {
						int firstPosition = firstClassAdapter
								.getSelectedPosition();
						String firstId = quyuList.get(firstPosition)
								.getQuyu_id();
						int secondId = 0;
						String selectedName = "不限";

						handleResult(firstId, secondId, selectedName);

					} else {
						// position - 1 skips that leading unlimited row: tapping row 2 reads the
						// area's district at index 1; the area is the left row highlighted last
						// through firstClassAdapter.
						int firstPosition = firstClassAdapter
								.getSelectedPosition();
						String firstId = quyuList.get(firstPosition)
								.getQuyu_id();
						int secondId = quyuList.get(firstPosition)
								.getSecondList().get(position-1).getId();
						String selectedName = quyuList.get(firstPosition)
								.getSecondList().get(position - 1).getName();
						handleResult(firstId, secondId, selectedName);
					}

				}
			}
		});

	}
	/**
	 * Requests houses for the chosen station by line and station id, sending page as a string; the
	 * reply arrives under "subwayStation" and is appended by parseHouseListData.
	 */
	protected void getSubwayStationSearch() {
		houseListType = 9;
		request = HttpFactory.filterHousesByStation(this, this, ditie, stationid, "1",
				("" + page).trim(),"subwayStation");
		request.setDebug(isDebug );
		}
	/** 价格*/
	private void initPopup1() {
		popupWindow1 = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup1_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view);
		popupWindow1.setBackgroundDrawable(new PaintDrawable());
		popupWindow1.setFocusable(true);
		popupWindow1.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this));
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				leftLV.setSelection(0);
			}
		});
		initPriceData();
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
              popupWindow1.dismiss();
				price_range = priceList.get(position).getPrice_range();
				System.out.println("price_range=========="+price_range);
				handleResult(price_range);
			}
		});
	}
	/** 类型*/
	private void initPopup2() {
		popupWindow2 = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup1_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow2.setContentView(view);
		popupWindow2.setBackgroundDrawable(new PaintDrawable());
		popupWindow2.setFocusable(true);
		popupWindow2.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
		popupWindow2.setWidth(ScreenUtils.getScreenW(this));
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});
		initHouseTypeData();
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
            popupWindow2.dismiss();
           if (position ==0) {
			   houseRoom = "0";
		} else if (position == 6) {
			houseRoom = "6";         //其他
		}else {			
			houseRoom =  String.valueOf(houseTypeList.get(position).getId());
			System.out.println("houseRoom=========="+houseRoom);
		}
           handleResult();
           MyApplication.getInstance().saveValue("filter_houseRoom", houseRoom);
			}
		});
	}
	/** 筛选 */
	private void initPopup3() {
		popupWindow3 = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		popupWindow3.setContentView(view);
		popupWindow3.setBackgroundDrawable(new PaintDrawable());
		popupWindow3.setFocusable(true);
		popupWindow3.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
		popupWindow3.setWidth(ScreenUtils.getScreenW(this));
		popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				leftLV.setSelection(0);
				rightLV.setSelection(0);
			}
		});
		initData();
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			private List<MoreSecondFilter> msfList;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int parent_position, long id) {
				//判断：当parent_position=0时，初始化他的子项
				if (parent_position == 0) {
					initMoreSecondData(TYPE_SORT, null,false);
				}else if(parent_position == 1){		
					initMoreSecondData(TYPE_FEATURE, null,false);
				}else {										
					msfList = mfList.get(parent_position)
							.getMsfList();
					if (msfList == null || msfList.size() == 0) {
						popupWindow3.dismiss();
						mfList.get(parent_position)
								.getId();
						mfList.get(parent_position).getName();
					} 
				}
			}
		});
		// more_filter_type tells whether the tapped row is a sort option or a feature, because the
		// same right list shows both.
		rightLV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow3.dismiss();
				if (TYPE_SORT == more_filter_type) {
					// Rows 0 to 2 switch on the price, area and time sorts; each flag stays set
					// for later requests, so picking price and then area sends pricesort "1" and
					// areasort "1" together.
					if (position == 0) {
						sortByPrice = "1";
						MaiDian.saveUserData("choose_button");
						current_mode="house_filter_price";
						mAllHouseList = new ArrayList<HouseList>();
						houseListType = 2;
						page =1;
						getFilterHouse();
					}else if(position ==1){
						areasort = "1";
						MaiDian.saveUserData("choose_button");
						current_mode = "house_filter_price";
						mAllHouseList = new ArrayList<HouseList>();
						houseListType = 2;
						page = 1;
						getFilterHouse();
					}
					else if(position ==2){
						updatesort ="-1";
						MaiDian.saveUserData("choose_button");
						current_mode = "house_filter_price";
						mAllHouseList = new ArrayList<HouseList>();
						houseListType = 2;
						page = 1;
						getFilterHouse();
					}
				}
				else if (TYPE_FEATURE == more_filter_type){
					 if(position ==0){
						 house_feature_filter = "4";		//近地铁
					}else if (position ==1) {
						house_feature_filter = "17";       // 首次出租
					}
					 else if(position ==2){
						 house_feature_filter = "6";        //精装
					}else if (position ==3 ) {
						house_feature_filter = "3";         //繁华商圈
					}
					 else if(position ==4){
						 house_feature_filter = "2";       //交通便利
					}else if (position ==5) {
						house_feature_filter = "16";       //随时看房
					}
					 else if(position ==6){
						 house_feature_filter = "9";       //拎包入住
					}else if (position ==7) {
						house_feature_filter = "18";        //不可养宠物
					}
					 else if(position ==8){
						 house_feature_filter = "19";       //价格可议
					}else if (position ==9) {
						house_feature_filter = "7";        //主卧带独卫
					}
					 else if(position ==10){
						 house_feature_filter = "20";       //需要长租
					}else if (position ==11) {
						house_feature_filter = "11";        //可以短租
					}
					 else if(position ==12){
						 house_feature_filter = "10";       //可注册办公司
					}else if (position ==13) {
						house_feature_filter = "15";        //温泉水
					}
					 MaiDian.saveUserData("choose_button");
						current_mode="house_filter_price";
						mAllHouseList = new ArrayList<HouseList>();
						houseListType = 2;
						page =1;
						getFilterHouse();
				}
				
			}
		});
	}
	//初始化筛选列表数据
	private void initData() {
		mfList = new ArrayList<MoreFilter>();
		mfList.add(new MoreFilter(0,"排序"));
		mfList.add(new MoreFilter(1,"特色"));
		for (int i = 0; i < mfList.size(); i++) {
			MoreFilter moreFilter=mfList.get(i);
			System.out.println(moreFilter.toString());
		}
		MoreFilterAdapter = new MoreFilterAdapter(HouseJoinRentFilterActivity.this, mfList);
		leftLV.setAdapter(MoreFilterAdapter);
		initMoreSecondData(TYPE_SORT, null,true);				//对二级菜单的初始化
	}
	/** 初始化二级列表数据*/
	private void initMoreSecondData(int more_filter_type,List<MoreSecondFilter> msfList,boolean isFirst) {
		this.more_filter_type = more_filter_type;
		if (isFirst && TYPE_SORT == more_filter_type) {
			MoreSecondFilter mfilter = new MoreSecondFilter();
			mfilter.setName("价格排序");							
			List<MoreSecondFilter> msfList1 = new ArrayList<MoreSecondFilter>();
			msfList1.add(mfilter);
			msfList1.add(new MoreSecondFilter(1,"面积排序"));
			msfList1.add(new MoreSecondFilter(2,"时间排序"));	
			msfList1.add(new MoreSecondFilter(3,"距离排序"));
			
			 moreSecondAdapter = new MoreSecondAdapter(HouseJoinRentFilterActivity.this, msfList1);
			rightLV.setAdapter(moreSecondAdapter);
		}
		else {
			switch (more_filter_type) {
			case TYPE_SORT:
				MoreSecondFilter mfilter = new MoreSecondFilter();
				mfilter.setName("价格排序");
				List<MoreSecondFilter> msfList1 = new ArrayList<MoreSecondFilter>();
				msfList1.add(mfilter);
				msfList1.add(new MoreSecondFilter(1,"面积排序"));
				msfList1.add(new MoreSecondFilter(2,"时间排序"));
				msfList1.add(new MoreSecondFilter(3,"距离排序"));
				moreSecondAdapter.resetData(msfList1);
				break;

			case TYPE_FEATURE:
				List<MoreSecondFilter> msfList2 = new ArrayList<MoreSecondFilter>();
				msfList2.add(new MoreSecondFilter(0,"地铁房"));
				msfList2.add(new MoreSecondFilter(1,"首次出租"));
				msfList2.add(new MoreSecondFilter(2,"精装全齐"));
				msfList2.add(new MoreSecondFilter(3,"繁华商圈"));
				msfList2.add(new MoreSecondFilter(4,"交通便利"));
				msfList2.add(new MoreSecondFilter(5,"随时看房"));
				msfList2.add(new MoreSecondFilter(6,"拎包入住"));
				msfList2.add(new MoreSecondFilter(7,"不可养宠物"));
				msfList2.add(new MoreSecondFilter(8,"价格可议"));
				msfList2.add(new MoreSecondFilter(9,"主卧带独卫"));
				msfList2.add(new MoreSecondFilter(10,"需要长租"));
				msfList2.add(new MoreSecondFilter(11,"可供短租"));
				msfList2.add(new MoreSecondFilter(12,"可注册办公"));
				msfList2.add(new MoreSecondFilter(13,"温泉水"));
				moreSecondAdapter.resetData(msfList2);
				break;
			}
		}
	}
	/** 初始化一级列表数据*/
	private void initQuyuData() {
			quyuList = DataSupport.findAll(Quyu.class);
				Quyu near = new Quyu();//近
			 near.setName("附近");
			 quyuList.add(0, near);
			
			 	Quyu all = new Quyu();//不限
			 	all.setName("不限");
			 	quyuList.add(1, all);

			 	Quyu ditie =new Quyu();
			 	ditie.setName("地铁");
			 	quyuList.add(2, ditie);
		for (int i = 0; i < quyuList.size(); i++) {
			Quyu quyu=quyuList.get(i);
			System.out.println(quyu.toString());
		}
		firstClassAdapter = new FirstClassAdapter(this, quyuList);
		leftLV.setAdapter(firstClassAdapter);
		initShangquanData(TYPE_NEAR, null,true);				//对二级菜单的初始化
	}

	/** 初始化二级列表数据*/
	private void initShangquanData(int typeNear,
			List<Shangquan> shangquanList,boolean isFirst) {
		shangquan_type = typeNear;
		if (isFirst && TYPE_NEAR == typeNear) {
			Shangquan shangquan = new Shangquan();
			shangquan.setName("附近");							
			List<Shangquan> shangquanList1 = new ArrayList<Shangquan>();
			shangquanList1.add(shangquan);
			 shangquanAdapter = new ShangquanAdapter(this, shangquanList1);
			rightLV.setAdapter(shangquanAdapter);
		}
		else {
			switch (typeNear) {
			case TYPE_NEAR://附近 
				Shangquan shangquan1 = new Shangquan();
				shangquan1.setName("附近");
				List<Shangquan> shangquanList1 = new ArrayList<Shangquan>();
				shangquanList1.add(shangquan1);
				shangquanAdapter.resetData(shangquanList1);
				break;
			case TYPE_ALL://不限
				Shangquan shangquan2 = new Shangquan();
				shangquan2.setName("不限");
				List<Shangquan> shangquanList2  = new ArrayList<Shangquan>();
				shangquanList2.add(shangquan2);
				shangquanAdapter.resetData(shangquanList2);
				break;
			case TYPE_CONFIRM://区域下的商圈
				if (shangquanList != null) {
					Shangquan shangquan3 = new Shangquan();
					shangquan3.setName("不限");
					// The unlimited row goes in front, so district i is shown at row i + 1, which
					// the rightLV handler undoes with position - 1.
					shangquanList.add(0,shangquan3);
					shangquanAdapter.resetData(shangquanList );
				}
				break;			
			}
		}
	}
	/** 初始化价格列表数据*/
	private void initPriceData() {
		priceList = new ArrayList<Price>();
		priceList.add(new Price(0, "0-500"));
		priceList.add(new Price(1, "500-1000"));
		priceList.add(new Price(2, "1000-2000"));
		priceList.add(new Price(3, "2000-3000"));
		priceList.add(new Price(4, "3000-5000"));
		priceList.add(new Price(5, "5000-8000"));
		priceList.add(new Price(6, "8000-15000"));
		priceList.add(new Price(7, "15000-20000"));
		priceList.add(new Price(8, "20000"));
		PriceAdapter = new PriceAdapter(HouseJoinRentFilterActivity.this,priceList);
		leftLV.setAdapter(PriceAdapter);
	}	

	/** 初始化户型列表数据*/
	private void initHouseTypeData() {
		houseTypeList = new ArrayList<HouseType>();
		houseTypeList.add(new HouseType(0, "不限"));
		houseTypeList.add(new HouseType(1, "主卧"));
		houseTypeList.add(new HouseType(2, "次卧"));
		houseTypeList.add(new HouseType(3, "隔间"));
		HouseTypeAdapter = new HouseTypeAdapter(this,houseTypeList);
		leftLV.setAdapter(HouseTypeAdapter);
	}
	//处理查询结果
	private void handleResult(String firstId, int secondId, String selectedName) {
		isClick = false;
		tv_area.setText(selectedName);
		tv_area.setTextColor(getResources().getColor(R.color.red));
		if (selectedName == "附近") {
			mAllHouseList = new ArrayList<HouseList>();
			page = 1;
			houseListType = 1;
			isSign = false;
			getHighSearch();
		}else {
			shangquan_id=String.valueOf(secondId);
			this.firstId = firstId;
			MaiDian.saveUserData("choose_button");
			current_mode  = "house_filter_price";
			mAllHouseList = new ArrayList<HouseList>();
			houseListType = 2;
			page =1;
			getFilterHouse();
		}
	}
	//处理查询结果 -价格
	private void handleResult(String price_range) {
		tv_price.setText(price_range);	
		tv_price.setTextColor(getResources().getColor(R.color.red));
		MaiDian.saveUserData("choose_button");
		current_mode  = "house_filter_price";
		isFirstIn = false;
		mAllHouseList = new ArrayList<HouseList>();
		houseListType = 2;
		page =1;
		getFilterHouse();
	}
	//处理查询结果-户型
	private void handleResult() {
		if ("0".equals(houseRoom)) {
			tv_house_type.setText("不限");	
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		} else if ("1".equals(houseRoom)) {
			tv_house_type.setText("主卧");	
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		}
		else if ("2".equals(houseRoom)) {
			tv_house_type.setText("次卧");	
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		}
		else if ("3".equals(houseRoom)) {
			tv_house_type.setText("隔间");	
			tv_house_type.setTextColor(getResources().getColor(R.color.red));
		}
		MaiDian.saveUserData("choose_button");
		current_mode  = "house_filter_price";
		isFirstIn = false;
		mAllHouseList = new ArrayList<HouseList>();
		houseListType = 2;
		page =1;
		getFilterHouse();
	}

	//点击事件
	@Override
	public void onClick(View v)  {
		// btn_rent and btn_sale belong to the menu built in displayPopR; they set type to "rent"
		// or "join_rent" and reload the collection list.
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
				startActivity(new Intent(this,SearchActivity.class));
				break;
			case R.id.btn_rent:
				isFirstIn = false;
				Constant.house_way="3";
				type="rent";	
				popupWindow.dismiss();
				getAttentionHouse();
				break;
				
			case R.id.iv_title_back:
				this.finish();
				break;
			case R.id.btn_sale:
				isFirstIn = false;
				Constant.house_way="3";
				type="join_rent";
				popupWindow.dismiss();
				getAttentionHouse();
				break;
		}
	}

	/**
	 * Toggles the area popup below the divider line and fades in darkView to dim the list; the
	 * popup's dismiss listener fades it out again.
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
	private void tab4OnClick() {
		if (popupWindow3.isShowing()) {
			popupWindow3.dismiss();
		} else {
			popupWindow3.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow3.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The layout listener works out min(parent height × 0.38, 500 dp) on each layout pass; with a
	 * 1000 px parent at density 2 that is min(380, 1000) = 380.
	 */
	private void initSwipeRefreshLoayout() {
		final ViewTreeObserver vto = swipe_container.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final DisplayMetrics metrics = getResources().getDisplayMetrics();
				Float radius = Float.valueOf(Math.min(((View) swipe_container.getParent()).getHeight() * 0.38F, 500F * metrics.density));
			}

		});
		// Set the color scheme of the SwipeRefreshLayout by providing 4 colors
		swipe_container.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}
	/**
	 * Shared by displayPopR and displayPop, each of which replaces it with a new window; the
	 * delayed runnable closes whichever window it holds at that moment.
	 */
	PopupWindow popupWindow5;
	private TextView btn_allr,btn_rent,btn_sale;
	/**
	 * Builds a rent and sale menu with the all button hidden, sending both button clicks to
	 * onClick.
	 */
	private void displayPopR() {
		View popview = LayoutInflater.from(this).inflate(R.layout.ordders_right_pop, null);
		popupWindow5 = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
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
		if (!popupWindow5.isShowing()) {
		}
	}
	private String tag_id = "233724";
	private String price = "0";//价格
	private String cityarea_id;//区域
	private String house_toward;//朝向
	private String time;//时间
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				current_mode = "house_filter_price";
				feature = data.getStringExtra("feature");
				house_type = data.getStringExtra("house_type");
				house_room = data.getStringExtra("house_room");
			if (TextUtils.isEmpty(data.getStringExtra("tag_id"))) {
				tag_id ="";
			}else {
				tag_id = data.getStringExtra("tag_id").toString();
			}
				price =data.getStringExtra("price");
				house_totalarea = data.getStringExtra("house_totalarea");				
				house_fitment =data.getStringExtra("house_fitment");				
				cityarea_id =data.getStringExtra("cityarea_id");                //区域
				cityarea2_id = data.getStringExtra("cityarea2_id");				
				line =data.getStringExtra("line");                              //地铁线
				station = data.getStringExtra("station");
				house_way = data.getStringExtra("house_way");
				house_toward = data.getStringExtra("house_toward");             //朝向
				time = data.getStringExtra("time");
				isFirstIn = false;
				mAllHouseList = new ArrayList<HouseList>();
				houseListType = 2;
				page = 1;
				getFilterHouse();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Turns each filter field into what filterHouses expects: with nothing chosen it sends
	 * feature, pricesort, areasort, updatesort, area, district, price and house_room as "0", and
	 * line and station as empty. Sorting flags and selections persist between calls, and the reply
	 * arrives under "housefilter".
	 */
	private void getFilterHouse() {
		if (house_feature_filter  == null)  {
			feature ="0";					//默认当house_feature_filter  == null时，feature  =0，利于接口访问
		} else {
			feature = house_feature_filter;
		}				
		if (sortByPrice ==null) {
			pricesort="0";
		}else {
			pricesort="1";
		}
		if (areasort == null) {
			areasort="0";
		}
		if (updatesort == null) {
			updatesort = "0";
		}
		house_type = "1";					//默认为1，利于接口访问
		tag_id = "-1";
		house_totalarea ="0";
		house_fitment = "0";				//默认为0，利于接口访问
		if (firstId == null) {
			cityarea_id = "0";				//未点区域时cityarea_id是0，利于接口访问
		} else {
			cityarea_id = firstId;			//选中区域时对应该区域的id
		}
		if (shangquan_id == null) {
			cityarea2_id = "0";				//未点商圈时cityarea2_id是0，利于接口访问
		} else {
			cityarea2_id = shangquan_id;	//选中商圈时对应该商圈的id
		} 
		// Null becomes "0"; otherwise the range text is sent as it stands, e.g. "2000-3000".
		if (price_range == null) {
			price ="0";						//未点价格时price是0，利于接口访问
		}else if(price_range == "1000"){
			price ="1000-0";
		}
		else price =price_range;			//选中价格时对应该价格区间
		if (houseRoom == null) {
			house_room ="0";				//未点户型时house是0，利于接口访问
		}else {
			house_room = houseRoom;
		}
		// Only a picked station sends line and station; any other filter request sends them empty.
		if (isClick ) {
			line =ditie;		//点击地铁站时line是ditie
			station = stationid;	//点击地铁站时station是stationid
		}
		else {
			line ="";		//未点地铁站时line为空，利于接口访问
			station = "";	//未点地铁站时station为空，利于接口访问
		}
		
		house_way = "3";					//默认为3，利于接口访问
		house_toward ="1";					//未点朝向时house_toward是1，利于接口访问
		// page is sent as text, e.g. 3 becomes "3", and the sale or rent mode comes from
		// Constant.house_way rather than the house_way field.
		request = HttpFactory.filterHouses(this, this, feature,house_type, house_room, price, 
				house_totalarea, cityarea_id, cityarea2_id, line, station, pricesort,
				Constant.house_way , house_toward, house_fitment, tag_id,distancesort,areasort,updatesort,("" + page).trim(),fy_type,"housefilter");
		request.setDebug(isDebug );
		}
	@Override
	protected void onResume() {
		super.onResume();
		member_id = MyApplication.getInstance().getStrValue("member_id");
		if (Constant.needResetRequest) {
			if (!TextUtils.isEmpty(Constant.needResetRequest_tagid)) {
				isFirstIn = true;
				mAllHouseList = new ArrayList<HouseList>();
				imageView.setVisibility(View.VISIBLE);
				swipe_container.setVisibility(View.GONE);
				tag_id = Constant.needResetRequest_tagid;
				lng = String.valueOf(Constant.lng);
				lat = String.valueOf(Constant.lat);
				getHouseList();
				Constant.needResetRequest = false;
				// houseListType is set after the request is made; it is read when the reply is
				// parsed and when paging.
				houseListType = 4;
			} else {
				alertToast("无效房源标签");
				finish();
			}
		}
	}
	private boolean isSign;
	boolean isCollect;
	String key = "";
	@Override
	protected void processLogic() {
		String s = Build.MODEL;
		if ("tag_search".equals(getIntent().getStringExtra("request_type"))) { 	//标签进入
			member_id = MyApplication.getInstance().getStrValue("member_id");
			isSign = false;
			mAllHouseList = new ArrayList<HouseList>();
			tag_id = getIntent().getStringExtra("tag_id").trim();
			tag_name = getIntent().getStringExtra("tag_name").trim();
			lng = String.valueOf(Constant.lng);
			lat = String.valueOf(Constant.lat);
			if ("附近房源".equals(tag_name)) {
				houseListType = 1;
				page =1;
				isSign = false;
				getHighSearch();
			} else if ("合租".equals(tag_name)) {
				houseListType = 4;
				getHezuHouseList("", "");
			}else {
				houseListType = 4;
				if ("-1".equals(getIntent().getStringExtra("tag_id").trim())) {
					getHotHouseList("", "");
				}
				else
				{
					getHouseList();
				}		
			}
		} else if ("high_search".equals(getIntent().getStringExtra("request_type"))) {
			houseListType = 1;
			page =1;
			isSign = false;
			key = getIntent().getStringExtra("search_result");
			getHighSearch();
		} else{
			houseListType = 3;
			Constant.house_way="3";
			isCollect = true;
			isFirstIn = true;
			needLoadMore = false;
			isSign = true;
			getAttentionHouse();
		}
	}
		
	/**
	 * Requests the shared-rent list for the current page and order; the reply comes back under
	 * "tag_rent".
	 */
	private void getHezuHouseList(String lat, String lng) {
		request = HttpFactory.getRentHezuHouseList(this, this, member_id,
				order, "" + page, lat, lng, "tag_rent");
		request.setDebug(isDebug );
		}

	/**
	 * Reads the cityarea_id extra on every call, including refresh and paging, and picks the rent
	 * or sale hot list from Constant.house_way; the reply comes back under "tag_rent".
	 */
	private void getHotHouseList(String lat, String lng) {
		cityarea_id = getIntent().getStringExtra("cityarea_id").trim();
		if ("3".equals(Constant.house_way)) {
			request = HttpFactory.getRentHotHouseList(this, this, member_id,
					order, "" + page, lat, lng,cityarea_id, "tag_rent");
		} else {
			request = HttpFactory.getSellHotHouseList(this, this, member_id,
					order, "" + page, lat, lng,cityarea_id,  "tag_rent");
		}
		request.setDebug(isDebug );
	}
	/**
	 * With a keyword, the search sends no coordinates and first points HttpFactory.URL at one
	 * city's server when the stored cityurl matches it, which needs that preference to be
	 * non-null; without a keyword it sends the current coordinates and works as a nearby search.
	 * Both replies come back under "sousuo".
	 */
	private void getHighSearch() {
		if (!TextUtils.isEmpty(key)) {
			if (MyApplication.getInstance().getStrValue("cityurl").equals("bj.housing.example")) {
				HttpFactory.URL = "http://bj.housing.example/iosapp/";
			}
			request = HttpFactory.fuzzySearch(this, this, key, "2", "", "", "3",
					("" + page).trim(), "sousuo");
		} else {
			request = HttpFactory.fuzzySearch(this, this, key, "2", Constant.lng
					+ "", Constant.lat + "", "3", ("" + page).trim(), "sousuo");
		}
		request.setDebug(isDebug );
	}

	/**
	 * Requests the member's own listings; the reply comes back under "personal_house".
	 */
	private void getPersonaly() {
		request = HttpFactory.getPersonalHouse(this, this, member_id,
				"personal_house");
		request.setDebug(true);

	}
	/**
	 * Requests the collection list of type and action, using the member id, username and token
	 * from preferences; the reply comes back under "rent_collectlist".
	 */
	private void getAttentionHouse() {
		 request =
		 HttpFactory.focuseAbout(this, this,"-1",type,action,MyApplication.getInstance().getStrValue("member_id"), MyApplication.getInstance().getStrValue("username"),MyApplication.getInstance().getStrValue("token"),"rent_collectlist");
		 request.setDebug(true);
	}

	/**
	 * Picks the rent or sale tag list from Constant.house_way; coordinates are sent only while
	 * order is empty, so after a refresh sets "distance" the request goes out without them.
	 */
	private void getHouseList() {
		if ("3".equals(Constant.house_way)) {
			if (TextUtils.isEmpty(order)) {
				request = HttpFactory.getRentListByTag(this, this, member_id,
						order, tag_id, lat, lng, ("" + page).trim(), "tag_rent");
			} else {
				request = HttpFactory.getRentListByTag(this, this, member_id,
						order, tag_id, "", "", ("" + page).trim(), "tag_rent");
			}
		} else {
			if (TextUtils.isEmpty(order)) {
				request = HttpFactory.getSellListByTag(this, this, member_id,
						order, tag_id, lat, lng, ("" + page).trim(), "tag_rent");
			} else {
				request = HttpFactory.getSellListByTag(this, this, member_id,
						order, tag_id, "", "", ("" + page).trim(), "tag_rent");
			}
		}
		request.setDebug(isDebug );
	}
	// 刷新
	@Override
	public void onRefresh() {
		isRefresh = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(false);
				if ("house_filter_price".equals(current_mode) || houseListType == 9) {
					mAllHouseList = new ArrayList<HouseList>();
					page = 1;
					getFilterHouse();
				}else if ("合租".equals(tag_name)) {
					mAllHouseList = new ArrayList<HouseList>();
					page = 1;
					// order stays "distance" after this, so tag replies are sorted by distance and
					// onScrollStateChanged stops asking for later tag-list pages.
					order = "distance";
					getHezuHouseList(Constant.lat + "", Constant.lng + "");
				} else if ("-1".equals(tag_id) && houseListType == 4) {
					mAllHouseList = new ArrayList<HouseList>();
					page = 1;
					order = "distance";
					getHotHouseList(Constant.lat + "", Constant.lng + "");
				}else if ("test".equals(current_mode)) {
					alertToast("我真是天才啊！");
				}
				else {
					processLogic();
				}
			}
		}, 1000);
	}

	private boolean isRefresh;
	/**
	 * While true, a starting request shows the red wave animation on imageView; user actions clear
	 * it so later requests use the base indicator.
	 */
	private boolean isFirstIn = true;
	/**
	 * Turned off only for the collection list, which comes back in a single reply.
	 */
	private boolean needLoadMore = true;
	private int MaxDateNum = 1000;
	/**
	 * Index one past the last visible row, set by onScroll; it equals the adapter's count when the
	 * last row is on screen.
	 */
	private int lastVisibleIndex;

	/**
	 * Shows "更新了N条房源" below ll_pop, where N is the size of the page just parsed and not the whole
	 * list, then asks handler to close it one second later.
	 */
	private void displayPop() {
		View popview = LayoutInflater.from(this).inflate(R.layout.load_info, null);
		popupWindow5 = new PopupWindow(popview, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		TextView tv_info = (TextView)popview.findViewById(R.id.tv_info);
		tv_info.setText("更新了"+mHouseList.size()+"条房源");
		popupWindow5.setBackgroundDrawable(new PaintDrawable());
		popupWindow5.setOutsideTouchable(true);
		popupWindow5.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow5.update();
		popupWindow5.setOutsideTouchable(true);
		if (!popupWindow5.isShowing()) {
			popupWindow5.showAsDropDown(ll_pop, 0, 0);
		}
		handler.sendEmptyMessage(0);
	}


	/**
	 * Any message schedules runnable one second later; created without a Looper argument, it posts
	 * to the thread that built the activity.
	 */
	private Handler handler =new Handler (){
		@Override
		public void handleMessage(Message msg) {
			handler.postDelayed(runnable,1000);
		};
	};
	//延时关闭提示弹窗
	Runnable runnable = new Runnable() {   
		     @Override
		    public void run() {
		    	if (popupWindow5 !=null && popupWindow5.isShowing()) {
		    		popupWindow5.dismiss();
				}
		    }
		};
	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond, threadName);
		isRefresh = false;
		if ("housefilter".equals(threadName) || "sousuo".equals(threadName)) {			//筛选数据解析
			try {
				String  xinxi = new JSONObject(respond).getString("xinxi");
				Log.i("xinxi---", xinxi);
				// A keywordless search is a nearby search, and its reply is appended in server
				// order.
				if ("sousuo".equals(threadName)&&TextUtils.isEmpty(key)) {
					isNeedLoadMore = true;
					parseHouseListData(xinxi, isSign,true);
				} else {
					// Filter replies are sorted by distance when the distance sort is on or the
					// chosen tag is "附近房源"; isNeedLoadMore is left false, so the sorted list is
					// not paged further.
					if ("house_filter_price".equals(current_mode) && "1".equals(distancesort)) {
						isNeedLoadMore = false;
						sortHouseByDistance(xinxi);
					} else if ("house_filter_price".equals(current_mode)
							&& "附近房源".equals(Constant.choosedTag)) {
						isNeedLoadMore = false;
						sortHouseByDistance(xinxi);
					} else {
						isNeedLoadMore = true;
						Log.e("isNeedLoadMore", "true");
						parseHouseListData(xinxi, isSign, true);
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		}else if ("tag_rent".equals(threadName)) 		//标签房源数据解析
		{
			try {
				JSONObject jo = new JSONObject(respond);
				String data = jo.optString("data");
				// The reply marks success with "1" under the key "sucess"; otherwise its msg, or a
				// no-data toast, is shown and the list stays as it was.
				String msuccess = jo.optString("sucess");
				String msg = jo.optString("msg");
				isNeedLoadMore = true;
				if ("1".equals(msuccess)) {
					// With order "distance", set by pull-to-refresh, the page is merged and sorted
					// by distance; otherwise it is appended as sent.
					if (!"distance".equals(order)) {
						parseHouseListData(data, isSign,true);
					}else {
						if ("合租".equals(tag_name)) {
							sortHouseByDistance(data);
						} else {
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
		}
		else if ("personal_house".equals(threadName)) 	//个人房源解析
		{
			try {
				JSONObject jo = new JSONObject(respond);
				String data = jo.optString("data");
				String msuccess = jo.optString("sucess");
				String msg = jo.optString("msg");
				if ("1".equals(msuccess)) {
					// The data field is itself a JSON string holding xinxi, so it is parsed a
					// second time; the raw xinxi is also kept in personal_house_xinxi.
					String  xinxi = new JSONObject(data).getString("xinxi");
					personal_house_xinxi =xinxi;
					parseHouseListData(xinxi, isSign,true);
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
		}
		else if ("rent_collectlist".equals(threadName)) 	//我的收藏
		{
			Log.d("我的收藏-- - -", respond);
			try {
					// The list is emptied before parsing because the collection comes back whole
					// rather than in pages; an empty fanhui shows the collection empty picture.
					String fanhui = new JSONObject(respond).getString("fanhui");
					if (!TextUtils.isEmpty(fanhui)) {
						Log.e("fanhui---", fanhui);
						mAllHouseList =new ArrayList<HouseList>();
						parseHouseListData(fanhui, isSign,true);
					} else {
					displayNoResult();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		}else if("gameSearch".equals(threadName)){
			try {
				String  xinxi = new JSONObject(respond).getString("xinxi");
				Log.i("王五拉拉---", xinxi);
				// Only fills the static mAllGameList; the visible list is not touched.
				parseGameListData(xinxi, isSign);	
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		else if ("getcoupons".equals(threadName)) {
			try {
				// data is a JSON array of strings; a first element of "1" shows the dialog, and an
				// empty array makes get(0) throw an IndexOutOfBoundsException, which the
				// JSONException catch does not cover.
				String dataStr = new JSONObject(respond).getString("data");
				dataList = JSON.parseObject(dataStr, new TypeReference<List<String>>(){});
				if (dataList.get(0).equals("1")) {
					MyItemClickDialog mu = new MyItemClickDialog(HouseJoinRentFilterActivity.this,R.style.ActionSheetDialogStyle);
					mu.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if ("subwayStation".equals(threadName)) {
		try {
			String  xinxi = new JSONObject(respond).getString("xinxi");
			Log.i("地铁站的信息", xinxi);
			isNeedLoadMore = true;
			parseHouseListData(xinxi, isSign,true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	}
	
	/**
	 * Unlike sortHouseByDistance, replaces mAllHouseList with the parsed items instead of adding
	 * to it, and leaves it as the fixed-size list that Arrays.asList returns.
	 */
	private void myTest(String xinxi){
		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mAllHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mAllHouseList.size() > 0) {
					for (int x = 0; x < mAllHouseList.size(); x++) {
						if (TextUtils.isEmpty(mAllHouseList.get(x).getLat()) || // 如果经纬度为空或为0，distance为最大值
								"0".equals(mAllHouseList.get(x).getLat())
								|| "0".equals(mAllHouseList.get(x).getLng())) {
							dist = Float.MAX_VALUE;
							} else {
								dist = calculationdistance(Constant.lng + "",
									Constant.lat + "", mAllHouseList.get(x)
									.getLat(), mAllHouseList.get(x)
									.getLng());
							}
							mAllHouseList.get(x).setGood(isSign);
							mAllHouseList.get(x).setDist(dist);
						}							
					
						// Bubble sort by ascending distance that swaps only on a strictly smaller
						// value, so equal distances keep server order: [3.2, MAX, 0.8] becomes
						// [0.8, 3.2, MAX].
						int size = mAllHouseList.size();

						HouseList[] a = mAllHouseList.toArray(new HouseList[size]);
						HouseList t = new HouseList();
						for (int i = a.length - 1; i > 0; i--) {
							for (int j = 0; j < i; j++) {
								if (a[j + 1].getDist() < a[j].getDist()) {
									t = a[j];
									a[j] = a[j + 1];
									a[j + 1] = t;
								}
							}
						}
					mAllHouseList = new ArrayList<HouseList>();
					mAllHouseList = Arrays.asList(a);
					mHouseListAdapter = new HouseListAdapter(this,mAllHouseList,isSign);
					lv_houselist.setAdapter(mHouseListAdapter);
					mHouseListAdapter.notifyDataSetChanged();
					lv_houselist.setVisibility(View.VISIBLE);
					lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size()	);
					// 隐藏加载图像
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
					if ("附近房源".equals(Constant.choosedTag)) {
					}
				} else {
					lv_houselist.setVisibility(View.GONE);
					displayNoResult();
					isNeedLoadMore = false;
					alertToast("没有更多的数据了");
				}
			} catch (Exception e) {
				lv_houselist.setVisibility(View.GONE);
				displayNoResult();
				isNeedLoadMore = false;
				alertToast("没有更多的数据了");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends each parsed item, marked with isSign, to the static mAllGameList. An empty first
	 * page shows the empty picture, an empty later page stops paging, and any parse failure also
	 * stops paging.
	 */
	private void	 parseGameListData(String xinxi,boolean isSign) {
		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					for (int x = 0; x < mHouseList.size(); x++) {
						mHouseList.get(x).setGood(isSign);   
						mAllGameList.add(mHouseList.get(x));
					}
			}else {
				if (page < 2) {
					displayNoResult();
				} else {
					isNeedLoadMore = false;
					alertToast("没有更多的数据了");
				}
			}								
			} catch (Exception e) {
				e.printStackTrace();
				isNeedLoadMore = false;
				alertToast("没有更多的数据了");
				}
			}

	}
	/**
	 * Adds the new page to the loaded items, gives each one its distance from Constant.lng and
	 * Constant.lat, then sorts the whole list again, so each new page costs a full quadratic sort
	 * of everything loaded. A new adapter is set each time, and an empty or unparsable reply shows
	 * the empty picture and stops paging.
	 */
	private void sortHouseByDistance(String xinxi) {
	      if (!TextUtils.isEmpty(xinxi)) {
					try {
							mHouseList = JSON.parseArray(xinxi, HouseList.class);
							if (mHouseList.size() > 0) {
								for (int x = 0; x < mHouseList.size(); x++) {
									if (TextUtils.isEmpty(mHouseList.get(x).getLat()) || // 如果经纬度为空或为0，distance为最大值
											"0".equals(mHouseList.get(x).getLat())
											|| "0".equals(mHouseList.get(x).getLng())) {
										dist = Float.MAX_VALUE;
										} else {
										dist = calculationdistance(Constant.lng + "",
												Constant.lat + "", mHouseList.get(x)
														.getLat(), mHouseList.get(x)
														.getLng());
										}
									mHouseList.get(x).setGood(isSign);
									mHouseList.get(x).setDist(dist);
									// Merging before sorting keeps every page in one order, so a
									// house from page 2 can end up above houses from page 1.
									mAllHouseList.add(mHouseList.get(x));
									}							
								
								int size = mAllHouseList.size();
	
								HouseList[] a = mAllHouseList.toArray(new HouseList[size]);
								HouseList t = new HouseList();
								for (int i = a.length - 1; i > 0; i--) {
									for (int j = 0; j < i; j++) {
										if (a[j + 1].getDist() < a[j].getDist()) {
											t = a[j];
											a[j] = a[j + 1];
											a[j + 1] = t;
										}
									}
								}
							mAllHouseList = new ArrayList<HouseList>();
							// Copied into a resizable ArrayList because the next page appends to
							// mAllHouseList.
							mAllHouseList = new ArrayList<HouseList>(Arrays.asList(a));
							mHouseListAdapter = new HouseListAdapter(this,mAllHouseList,isSign);
							Log.e("mHouseListAdapter-----", ""+mAllGameList.size());
							lv_houselist.setAdapter(mHouseListAdapter);
							mHouseListAdapter.notifyDataSetChanged();
							lv_houselist.setVisibility(View.VISIBLE);
							// Scrolls so that row (loaded minus new) is at the top: with 30 loaded
							// and 10 new it is row 20.
							lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size()	);
							// 隐藏加载图像
							imageView.setVisibility(View.GONE);
							iv_noresult.setVisibility(View.GONE);
							swipe_container.setVisibility(View.VISIBLE);
							if ("附近房源".equals(Constant.choosedTag)) {
							}
					}else {
						lv_houselist.setVisibility(View.GONE);
						displayNoResult();
						isNeedLoadMore = false;
						alertToast("没有更多的数据了");
					}								
					} catch (Exception e) {
						e.printStackTrace();
						lv_houselist.setVisibility(View.GONE);
						displayNoResult();
						isNeedLoadMore = false;
						alertToast("没有更多的数据了");
					}
				}
	
	  }
	/**
	 * 解析房源列表数据
	 * 
	 * @param xinxi
	 * @param isSign 是否已经收藏
	 * @param isDispalypop 是否显示"更新了多少条房源"信息
	 */
	private void parseHouseListData(String xinxi, boolean isSign,
	boolean isDispalypop) {
		// An empty xinxi changes nothing on screen, so the loading image stays. Each item is
		// marked with isSign, which tells the adapter whether it is collected, and a new adapter
		// is built for every page.
		if (!TextUtils.isEmpty(xinxi)) {
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					for (int x = 0; x < mHouseList.size(); x++) {
						mHouseList.get(x).setGood(isSign);
					    mAllHouseList.add(mHouseList.get(x));
					    }
					// Filter results use the adapter's "is_filter" mode; every other list passes
					// isSign.
					if (houseListType == 2) {
						mHouseListAdapter = new HouseListAdapter(this,
						mAllHouseList, "is_filter");
						Log.e("mHouseListAdapter---", ""+mAllGameList.size());
					}else {
						mHouseListAdapter = new HouseListAdapter(this,
								mAllHouseList,isSign);
						Log.e("mHouseListAdapter---", ""+mAllGameList.size());
					}
					lv_houselist.setAdapter(mHouseListAdapter);
					
					lv_houselist.setVisibility(View.VISIBLE);
					// A new adapter starts at the top, so this jumps to the first row of the page
					// just added: with 20 loaded and 10 new, row 10.
					lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size()	);
					// 隐藏加载图像
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
					if ("附近房源".equals(Constant.choosedTag)) {
					}
					if (isDispalypop) {
						displayPop();
						}
					} else {
						// An empty first page means no results at all, while an empty later page
						// only means the end of the list.
						if (page < 2) {
							lv_houselist.setVisibility(View.GONE);
							displayNoResult();
							} else {
								isNeedLoadMore = false;
								alertToast("没有更多的数据了");
								}
						}
						if (isCollect) {
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (page < 2) {
							lv_houselist.setVisibility(View.GONE);
							displayNoResult();
						} else {
							isNeedLoadMore = false;
							alertToast("没有更多的数据了");
							}
						}
				}
			
		}
	
	/**
	 * 用于展示空页面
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	     long id) {
		Bundle bundle = new Bundle();
		// position is used directly as an index into mAllHouseList, so the list must have no
		// header rows.
		bundle.putString("house_id", String.valueOf(mAllHouseList.get(position).getId()));
		bundle.putString("tag_ids", mAllHouseList.get(position).getTag_id());
		bundle.putString("num", mAllHouseList.get(position).getClick_num());
		bundle.putString("house_thumb", mAllHouseList.get(position).getHouse_thumb());
		List<HouseList> findHouseList = DataSupport.select("house_id")
				.where("house_id= ?",String.valueOf(mAllHouseList.get(position).getId()))
				.find(HouseList.class);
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
			System.out.println("houseListUrl" + HttpFactory.URL);
			houseList.setHouse_detail_url(HttpFactory.URL);
			houseList.save();
		}
		if (houseListType == 2) {
			bundle.putString("filter", "is_filter");
		}
		if (houseListType == 5) {
			bundle.putString("house_way", mAllHouseList.get(position).getHouse_way());
		}
		if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {

			if ("3".equals(Constant.house_way)) {
			startNextActivity(HouseDetailRentActivity.class, bundle);
			} else {
				startNextActivity(HouseDetailRentActivity.class, bundle);
			}
		} else {
			startActivity(new Intent(getApplicationContext(),PhoneLoginActivity.class));
		}
	}
	/**
	 * order is "" until a refresh sets "distance", which changes tag requests, reply sorting and
	 * paging; type and action choose the collection list that getAttentionHouse requests.
	 */
	private String order = "",member_id,type = "rent",action = "collectlist";
	/**
	 * 1-based; every new query resets it to 1, and onScrollStateChanged increments it before
	 * asking for the next page.
	 */
	private int page = 1;

	/**
	 * Only position values of exactly 8, 32, 56, 80, 104 and 128, which are 24 apart, mark a
	 * coupon as claimed. Any other value is ignored.
	 */
	private void markCouponClaimed(int position) {
		// Each call sets at most one flag.
		switch (position) {
		case 8:
			couponClaimed1 = true;
			break;
		case 32:
			couponClaimed2 = true;
			break;
		case 56:
			couponClaimed3 = true;
			break;
		case 80:
			couponClaimed4 = true;
			break;
		case 104:
			couponClaimed5 = true;
			break;
		case 128:
			couponClaimed6 = true;
			break;
		}
	}
	/**
	 * Requests coupons with action "save" and count "10" for the stored member; the reply is
	 * handled under "getcoupons".
	 */
	private void claimCoupon() {
		Log.e("逗比", "逗比");
		request = HttpFactory.getCoupons(this,this, "save", MyApplication.getInstance().
			getStrValue("member_id"), MyApplication.getInstance().getStrValue("username")
			,"10","getcoupons");
		request.setDebug(true);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//点击任意一条后
		isFirstIn = false;
		buttonView.getId();
	}
	
	@Override
	public void onStartRequest(String threadName) {
		if (isFirstIn) {
			waveDrawable = new WaveDrawable(getResources().getColor(R.color.red), 500);
			imageView.setBackgroundDrawable(waveDrawable);
			interpolator = new LinearInterpolator();
			waveDrawable.setWaveInterpolator(interpolator);
			waveDrawable.startAnimation();
			} else if (!isRefresh){
				super.onStartRequest(threadName);
			}
	}
	@Override
	public void onScokedTimeOut(boolean result) {
			super.onScokedTimeOut(result);
			displayNoResult();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	int visibleItemCount, int totalItemCount) {
	// e.g. first visible 12 with 8 visible gives 20, which equals the adapter count when the last
	// of 20 rows is on screen.
	lastVisibleIndex = firstVisibleItem + visibleItemCount;
	if (totalItemCount == MaxDateNum) {
	}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mHouseListAdapter.getCount() 
				&& needLoadMore && isNeedLoadMore) {  
			page++;
			isFirstIn = false;
			// Cleared before the request goes out so further idle events cannot fetch the same
			// page again; onFinish sets it again.
			isNeedLoadMore = false;
			// houseListType decides which request continues the list: 9 and 2 re-run the filter, 1
			// repeats the search, 4 with tag id "-1" loads the hot list, and anything else loads
			// the tag list.
			if (houseListType == 9) {
				getFilterHouse();
			} else if (houseListType == 2) {
				getFilterHouse();
			} else if (houseListType == 1) {
				getHighSearch();
			} else if (houseListType == 4 && "-1".equals(tag_id)) {
				if ("distance".equals(order)) {
					getHotHouseList(Constant.lat + "", Constant.lng + "");
				} else {
					getHotHouseList("","");
				}
			} else {
				// With order "distance" no request is sent and isNeedLoadMore is already false, so
				// the tag list stops paging.
				if (!"distance".equals(order)) {
					getHouseList();
				}
			}
		}
	}
	/**
	 * Spherical law of cosines on a sphere of radius 6371.004 km: wA and wB are the sine and
	 * cosine terms and jA and jB enter only through their difference, all in degrees. For points
	 * at 0 and 1 on the equator, C = cos(1°) ≈ 0.99985 and acos gives 0.017453 rad, about 111.2
	 * km. Text that is not a number makes parseDouble throw, so callers filter out empty and "0"
	 * values first.
	 */
	private double calculationdistance(String jAA, String wAA, String jBB,String wBB) {
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
 
        double EARTH_RADIUS = 6371.004;
        double C = Math.sin(Math.PI * wA / 180) * Math.sin(Math.PI * wB / 180)
                + Math.cos(Math.PI * wA / 180) * Math.cos(Math.PI * wB / 180)
                * Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180);
        // EARTH_RADIUS的单位是公里
        double AB = EARTH_RADIUS * Math.acos(C);
        return AB;
    }
	@Override
	protected void onPause() {
	    super.onPause();
	    if (isSign) {
	            MaiDian.saveUserData("stop_28",time_start,time_stay_cur_page);
	    } 
	    if ("3".equals(Constant.house_way)) {
	            MaiDian.saveUserData("stop_9",time_start,time_stay_cur_page);
	    } else {
	            MaiDian.saveUserData("stop_10",time_start,time_stay_cur_page);
	    }
	    
	}	
}
