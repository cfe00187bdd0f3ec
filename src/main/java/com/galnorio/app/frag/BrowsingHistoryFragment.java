/*
 * Shows the houses the user has viewed, read newest first from the local LitePal table, in a
 * pull-to-refresh list. It also holds several server list queries (filter, search, tag,
 * shared-rent, hot, personal, collection), and all of them report back through the one onFinish
 * callback. onCreateView runs initView, setListener and processLogic in that order, and
 * processLogic loads the history. Each request method stores its HttpRequest in request and passes
 * a thread name that onFinish uses to pick a parser. The shared fields page, order, current_mode
 * and tag_id, and the static Constant.house_way, decide which request a refresh, sort or popup
 * choice sends.
 */
package com.galnorio.app.frag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseDetailRentActivity;
import com.galnorio.app.activity.HouseListCustomActivity;
import com.galnorio.app.adapter.HouseBroseAdapter;
import com.galnorio.app.adapter.HouseCustomAdapter;
import com.galnorio.app.adapter.MyhouseAdapter;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.view.WaveDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The fragment is its own listener for refresh, item clicks, check changes, scrolling, clicks and
 * HTTP callbacks, so each handler tells its sources apart by view id or by thread name.
 */
public class BrowsingHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,CompoundButton.OnCheckedChangeListener, 
AbsListView.OnScrollListener,View.OnClickListener,HttpCallback {
	private ListView lv_houselist;
	private SwipeRefreshLayout swipe_container;
	private HttpRequest request;
	private WaveDrawable waveDrawable;
	private MyhouseAdapter mHouseListAdapter;
	private HouseCustomAdapter mhousCustomAdapter;
	private ImageView imageView,iv_noresult;
	/**
	 * Holds the last page a parser read from the server; the parsers reassign it, and setSelection
	 * offsets are worked out from its size against mAllHouseList.
	 */
	private List<HouseList> mHouseList;
	/**
	 * Collects houses across pages so sortHouseByDistance can sort everything received so far; it
	 * is replaced with a new list whenever page goes back to 1.
	 */
	private List<HouseList> mAllHouseList = new ArrayList<HouseList>();
	/**
	 * Cleared when a page comes back empty or a result is sorted locally by distance;
	 * onScrollStateChanged needs both this and needLoadMore before it advances page.
	 */
	private boolean isNeedLoadMore = true;
	private ViewGroup rl_parent;
	/**
	 * Shared by the info popup from displayPop and the rent/sale popup from displayPopR; the
	 * runnable and the btn_rent/btn_sale handlers act on whichever was created last.
	 */
	PopupWindow popupWindow;
	/**
	 * True from onPause or onStop until the next onStart; while it is true, displayPop builds its
	 * popup but does not show it.
	 */
	private boolean isLivew = false;
	/**
	 * Chooses the empty-state image in displayNoResult; processLogic sets 6 for history, goCustom
	 * sets 2, and with 2 parseHouseListData binds the all list instead of the parsed page.
	 */
	private int houseListType = 4;
	private double dist;
	private String member_id;
	private String lat;
	private String lng;
	private LinearLayout ll_browsing_history,ll_house_repertoire;
	private TextView tv_browsing_history,tv_house_repertoire;
	private View v_browsing_history,v_house_repertoire;
	private TextView tagname;
	private String tag_name;
	
	/**
	 * Any message schedules runnable one second later, so the sendEmptyMessage(0) at the end of
	 * displayPop closes the info popup about a second after it appears.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handler.postDelayed(runnable, 1000);
		}
	};
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Dismisses the popup if it is still showing.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	};
	/**
	 * Default filter values that getFilterHouse sends; getFilterCustomHouse overwrites most of
	 * them with stored preferences before a custom filter request.
	 */
	private String house_type = "1";
	private String price = "0";
	private String minPrice = "10";
	private String maxPrice = "1000";
	private String areaValue = "0";
	private String pricesort = "0";
	private String distancesort = "";
	private String house_way = "1";
	/**
	 * While true, onStartRequest plays the wave loading animation; sort choices, popup choices and
	 * paging clear it.
	 */
	private boolean isFirstIn = true;
	private boolean needLoadMore = true;
	private TextView tv_house_list_reset;
	private RelativeLayout rl_filter;
	/**
	 * Lets the distance-sort click act only once, until a price sort in onCheckedChanged sets it
	 * back to true.
	 */
	private boolean gps_paixu = true;
	/**
	 * The value "house_filter_price" sends refreshes and sorts to getFilterHouse; it starts empty
	 * here.
	 */
	private String current_mode = "";
	private String fy_type = "";
	/**
	 * When empty, getHouseList sends the user's lat/lng; "distance" makes tag_rent replies go
	 * through sortHouseByDistance, and the price values come from onCheckedChanged.
	 */
	private String order = "";
	private View view;
	/**
	 * Compared with "-1" in onRefresh and with the logged-in member id in the distance sort;
	 * getFilterCustomHouse sets it to "-1".
	 */
	private String tag_id = "233724";
	/**
	 * Passed to every MyhouseAdapter and stored as each house's good flag in sortHouseByDistance.
	 */
	private boolean isSign = false;
	private LinearLayout type_change;
	private TextView searchzhengzu;
	boolean isCollect=false;
	/**
	 * When empty, getHighSearch sends the location with page fixed at "1", and onFinish sorts the
	 * sousuo reply by distance.
	 */
	String key="";
	private TextView btn_allr;
	private TextView btn_rent;
	private TextView btn_sale;
	/**
	 * Either "rent" or "hezu"; getAttentionHouse sends it as the collection type.
	 */
	private String type = "rent";
	private String action = "collectlist";
	private boolean isRefresh = false;
	private RelativeLayout rl_back;
	private String feature;
	private String house_fitment;
	private String house_room;
	private String price_range;
	private String houseAreaRange;
	private Interpolator interpolator;
	/**
	 * Created on the first tap of the repertoire tab and reused after that, so the same instance
	 * is added or shown again.
	 */
	private CollectFragment collectFragment;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// view must be set before initView, because initView and the methods after it look up
		// every widget through view.findViewById.
		view=inflater.inflate(R.layout.activity_houselist, container, false);
		// The order matters: setListener and processLogic use the widgets that initView assigns,
		// and processLogic binds the list adapter.
		initView();
		setListener();
		processLogic();
		return view;
	}
	
	protected void initView() {
		imageView = (ImageView) view.findViewById(R.id.imageview);
		iv_noresult = (ImageView) view.findViewById(R.id.iv_noresult);
		swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		rl_back = (RelativeLayout)view.findViewById(R.id.rl_back);
		rl_parent = (ViewGroup) view.findViewById(R.id.rl_parent);
		initSwipeRefreshLoayout();
		lv_houselist = (ListView) view.findViewById(R.id.lv_houselist);
		tagname = (TextView) view.findViewById(R.id.tagname);
		tv_house_list_reset=(TextView) view.findViewById(R.id.tv_house_list_reset);
		type_change=(LinearLayout) view.findViewById(R.id.type_change);
		searchzhengzu=(TextView) view.findViewById(R.id.searchzhengzu);
		ll_house_repertoire=(LinearLayout)view.findViewById(R.id.ll_house_repertoire);
		ll_browsing_history=(LinearLayout)view.findViewById(R.id.ll_browsing_history);
		// Both tabs are shown, with the history tab drawn in the highlight color and the
		// repertoire tab in grey; tapping the repertoire tab switches to CollectFragment.
		ll_house_repertoire.setVisibility(View.VISIBLE);
		ll_browsing_history.setVisibility(View.VISIBLE);
		tv_house_repertoire=(TextView) view.findViewById(R.id.tv_house_repertoire);
		tv_browsing_history=(TextView) view.findViewById(R.id.tv_browsing_history);
		v_house_repertoire=view.findViewById(R.id.v_house_repertoire);
		v_browsing_history=view.findViewById(R.id.v_browsing_history);
		tv_browsing_history.setTextColor(Color.parseColor("#d80835"));
		v_browsing_history.setBackgroundColor(Color.parseColor("#d80835"));
		tv_house_repertoire.setTextColor(Color.parseColor("#cccccc"));
		v_house_repertoire.setBackgroundColor(Color.parseColor("#cccccc"));
	}

	private void initSwipeRefreshLoayout() {
		final ViewTreeObserver vto = swipe_container.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				Float spinnerStart = Float.valueOf(Math.min(
						((View) swipe_container.getParent()).getHeight() * 0.38f, 500 * metrics.density));
			}
		});
		// Sets the colors the refresh spinner animation uses.
		swipe_container.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	/**
	 * btn_rent and btn_sale get their click listener later, in displayPopR, when the popup that
	 * holds them is created.
	 */
	protected void setListener() {
		swipe_container.setOnRefreshListener(this);
		lv_houselist.setOnItemClickListener(this);
		lv_houselist.setOnScrollListener(this);
		rl_back.setOnClickListener(this);
		tv_house_list_reset.setOnClickListener(this);
		type_change.setOnClickListener(this);
		ll_house_repertoire.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		FragmentManager fm=getActivity(). getSupportFragmentManager();
		switch (v.getId()) {
		case R.id.tv_house_list_reset:
			// In history mode (request_type "browse_record" in the host activity's intent extras),
			// this deletes every stored HouseList row and refreshes. With the defaults
			// (current_mode "", tag_name null, tag_id "233724") onRefresh reaches getBrowseRecord,
			// which finds the table empty and shows the empty image. In any other mode it opens
			// the custom list screen.
			if("browse_record".equals(getActivity().getIntent().getExtras().getString("request_type"))){
				DataSupport.deleteAll(HouseList.class);
				onRefresh();
			}else{
				Intent intent = new Intent(getActivity(), HouseListCustomActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.type_change:
			// flag starts false, so the first tap takes the else branch: the label becomes the
			// whole-rent text, flag becomes true and house_way "1". Both the field and the static
			// Constant.house_way are set because the request builders read Constant.house_way.
			if (flag==true) {
				MaiDian.saveUserData("whole_check");
				searchzhengzu.setText("合租");
				flag=false;
				house_way="3";
				Constant.house_way="3";
			}else{//3:合租；1:整租
				MaiDian.saveUserData("sell_check");
				searchzhengzu.setText("整租");
				flag=true;
				house_way="1";
				Constant.house_way="1";
			}
			onRefresh();
			break;
		case R.id.ll_house_repertoire:
			if(collectFragment==null){
				collectFragment=new CollectFragment();
			}
			MainActivity.addOrShowFragment(fm.beginTransaction(),collectFragment);
			break;
		// Chosen in the displayPopR popup: switches to rent mode, closes the popup and reloads the
		// collection list without the wave animation.
		case R.id.btn_rent:
			isFirstIn=false;
			Constant.house_way = "1";
			type = "rent";
			popupWindow.dismiss();
			getAttentionHouse();
			break;
		case R.id.tv_collection_type:
			displayPopR();
			break;
		// Resets page and the collected list first, so the sort covers only fresh data. In filter
		// mode it asks for filterHouses with distancesort "1". If tag_id is the logged-in member
		// id, it sorts the cached personal_house_xinxi again with no network call. Otherwise it
		// sets order to "distance" and sends the hot, shared-rent or tag request.
		case R.id.cb_sort_by_gps:
			MaiDian.saveUserData("updown_location");
			if(gps_paixu){
				page=1;
				mAllHouseList=new ArrayList<HouseList>();
				if("house_filter_price".equals(current_mode)){
					pricesort="0";
					distancesort="1";
					getFilterHouse();
				}else if(tag_id.equals(MyApplication.getInstance().getStrValue("member_id"))){
					sortHouseByDistance(personal_house_xinxi);
				}else{
					order="distance";
					if("-1".equals(getActivity().getIntent().getExtras().getString("tag_id").trim())){
						getHotHouseList(String.valueOf(Constant.lat),String.valueOf(Constant.lng));
					}else if("合租".equals(tag_name)){
						getHezuHouseList(String.valueOf(Constant.lat),String.valueOf(Constant.lng));
					}else{
						getHouseList();
					}
				}
				// After this, repeated taps do nothing until a price sort sets gps_paixu back to
				// true.
				gps_paixu=false;
			}
			break;
		case R.id.btn_sale:
			isFirstIn=false;
 			Constant.house_way = "3";
			type = "hezu";
			popupWindow.dismiss();
			getAttentionHouse();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the rent/sale chooser popup, hides its first button and sends the other two back to
	 * onClick; it replaces popupWindow, so the later dismiss calls act on this popup.
	 */
	private void displayPopR() {
		View popview = LayoutInflater.from(getActivity()).inflate(R.layout.ordders_right_pop, null);
		popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btn_allr=(TextView)popview.findViewById(R.id.btn_allr);
		btn_rent=(TextView)popview.findViewById(R.id.btn_rent);
		btn_sale=(TextView)popview.findViewById(R.id.btn_sale);
		btn_allr.setVisibility(View.GONE);
		btn_rent.setText("出租");
		btn_sale.setText("出售");
		btn_rent.setOnClickListener(this);
		btn_sale.setOnClickListener(this);

		// 点击空白处时，隐藏掉pop窗口
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			 
		}
	}
	
	/**
	 * Sends the current filter fields and page as a string; the reply comes to onFinish under the
	 * thread name "housefilter".
	 */
	private void getFilterHouse() {
		request=HttpFactory.filterHouses(getActivity(), this, feature, house_type, house_room, price, house_totalarea, cityarea_id, cityarea2_id, 
				line, station, pricesort, Constant.house_way,house_toward,house_fitment,tag_id,distancesort, "", "", (""+page).trim(),fy_type,"housefilter");
		request.setDebug(true);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The reset button is shown and relabeled each time the fragment resumes.
		tv_house_list_reset.setVisibility(View.VISIBLE);
		tv_house_list_reset.setText("清空");
	}
	
	protected void processLogic() {
		tagname.setText("浏览记录");
		// 6 makes displayNoResult use the browsing-history empty image.
		houseListType = 6;
		needLoadMore = true;
		isSign = false;
		getBrowseRecord();
	}
	
	/**
	 * Replaces mHouseList1 with every stored row, newest id first, and builds a new
	 * HouseBroseAdapter each time; onItemClick indexes mHouseList1, so list positions match the
	 * rows of this query.
	 */
	private void getBrowseRecord() {
		mHouseList1=new ArrayList<HouseList>();
		mHouseList1 = (ArrayList<HouseList>) DataSupport.order("id desc").find(HouseList.class);//获取数据库倒序数据
		// An empty table leads to displayNoResult, which hides the list container and shows the
		// history image.
		if (mHouseList1.size() > 0) {
			houseBroseAdapter = new HouseBroseAdapter(getActivity(), mHouseList1);
			lv_houselist.setAdapter(houseBroseAdapter);
			houseBroseAdapter.notifyDataSetChanged();
			lv_houselist.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			iv_noresult.setVisibility(View.GONE);
			swipe_container.setVisibility(View.VISIBLE);
		} else {
			displayNoResult();
		}
	}
	/**
	 * The reply comes under "tag_rent"; the current order decides whether it is sorted by distance
	 * or bound directly.
	 */
	private void getHezuHouseList(String lat,String lng) {
		request = HttpFactory.getRentHezuHouseList(getActivity(), this, member_id, order, String.valueOf(page), lat, lng,"tag_rent");
		request.setDebug(true);
	}
	
	/**
	 * cityarea_id comes from the host intent's extras, and Constant.house_way "1" picks the rent
	 * query over the sell query.
	 */
	private void getHotHouseList(String lat,String lng) {
		cityarea_id = getActivity().getIntent().getExtras().getString("cityarea_id").trim();
		if("1".equals(Constant.house_way)){
			request = HttpFactory.getRentHotHouseList(getActivity(), this, member_id, order, String.valueOf(page), lat, lng, cityarea_id,"tag_rent");
		}else{
			request = HttpFactory.getSellHotHouseList(getActivity(), this, member_id, order, String.valueOf(page), lat, lng, cityarea_id,"tag_rent");
		}
	}
	/**
	 * With a keyword it sends a paged search; with no keyword it sends "2" with the location and
	 * page "1", and onFinish sorts that reply by distance.
	 */
	private void getHighSearch() {
		if(!TextUtils.isEmpty(key)){
			request=HttpFactory.fuzzySearch(getActivity(), this, key,"", "", "",Constant.house_way,(""+page).trim(),"sousuo");
		}else{
			request=HttpFactory.fuzzySearch(getActivity(), this, key,"2", ""+Constant.lng, ""+Constant.lat,Constant.house_way,"1","sousuo");
		}
	}
	
	/**
	 * The reply is parsed under "personal_house", which also caches its xinxi for a later distance
	 * sort.
	 */
	private void getPersonaly() {
		request = HttpFactory.getPersonalHouse(getActivity(), this, member_id,"personal_house");
		request.setDebug(true);
	}
	
	/**
	 * Takes type from Constant.house_way and sends the member id, username and token kept in the
	 * application store; the reply comes under "rent_collectlist".
	 */
	private void getAttentionHouse() {
		if(Constant.house_way=="1"){
			type = "rent";
		}else if(Constant.house_way=="3"){
			type = "hezu";
		}
		action = "collectlist";
		request=HttpFactory.focuseAbout(getActivity(), this,"-1", type,action, MyApplication.getInstance().getStrValue("member_id"), 
				MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"),"rent_collectlist");
		request.setDebug(true);
	}
	
	/**
	 * The location is sent only when order is empty; with a sort order the lat/lng arguments are
	 * blank.
	 */
	private void getHouseList() {
		if("1".equals(Constant.house_way)){
			if(TextUtils.isEmpty(order)){
				request=HttpFactory.getRentListByTag(getActivity(), this, member_id, order, tag_id, lat, lng, (""+page).trim(),"tag_rent");
			}else{
				request=HttpFactory.getRentListByTag(getActivity(), this, member_id, order, tag_id, "", "", (""+page).trim(),"tag_rent");
			}
		}else{
			if(TextUtils.isEmpty(order)){
				request=HttpFactory.getSellListByTag(getActivity(), this, member_id, order, tag_id, lat, lng, (""+page).trim(),"tag_rent");
			}else{
				request=HttpFactory.getSellListByTag(getActivity(), this, member_id, order, tag_id, "", "", (""+page).trim(),"tag_rent");
			}
		}
	}
	
	@Override
	public void onRefresh() {
		// Cleared again by onFinish when any reply arrives.
		isRefresh = true;
		// The spinner stops and the reload starts 500 ms after the pull. The branches are tried in
		// order: filter mode, then tag name, then tag "-1", and otherwise the browsing history
		// reloads from the database.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(false);
				// Runs before the reload, so the count in the popup is the size of all as it stood
				// before this refresh.
				displayPop();
				if("house_filter_price".equals(current_mode)){
					mAllHouseList=new ArrayList<HouseList>();
					page=1;
					getFilterHouse();
				}else if("合租".equals(tag_name)){
					page=1;
					order="distance";
					getHezuHouseList(String.valueOf(Constant.lat),String.valueOf(Constant.lng));
				}else if("-1".equals(tag_id)){
					page=1;
					order="distance";
				}else{
					// Clearing the collected lists makes the setSelection offset in later parses
					// start from zero again.
					mAllHouseList.clear();
					if(mHouseList != null){
						mHouseList.clear();
					}
					page = 1;
					getBrowseRecord();
				}
			}
		}, 500);
	}
	/**
	 * Read by displayPop for its count and by parseHouseListData when houseListType is 2.
	 */
	private List<HouseList> all = new ArrayList<HouseList>();
	/**
	 * onScroll compares the list's total item count with this value.
	 */
	private int MaxDateNum = 1000;
	/**
	 * 1-based page number; refreshes and sort changes set it back to 1, and scrolling to the end
	 * adds one.
	 */
	private int page=1;
	/**
	 * Shows the count popup below rl_parent unless the fragment is stopped or paused; either way
	 * it sends the handler message, and the runnable only dismisses a popup that is showing.
	 */
	private void displayPop() {
		View popview = LayoutInflater.from(getActivity()).inflate(R.layout.load_info, null);
		popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_info = (TextView) popview.findViewById(R.id.tv_info);
		// The text is set only once a page has been parsed; for example, with all empty it reads
		// the count 0.
		if(mHouseList != null){
			tv_info.setText("更新了" + all.size() + "条房源");
		}
		// 点击空白处时，隐藏掉pop窗口
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			if(isLivew){
				return;
			}
			 popupWindow.showAsDropDown(rl_parent, 0, 0);
		}
		handler.sendEmptyMessage(0);
	}

	private boolean flag;
	/**
	 * Chooses a parser by the thread name given when the request was built; each branch reads its
	 * own JSON field and catches its own JSON errors.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
			isRefresh = false;
			// Reads "xinxi". A search with no keyword, or filter mode with distancesort "1" or the
			// nearby tag chosen, is sorted locally by distance, which also turns off paging;
			// anything else is bound as one page.
			if("housefilter".equals(threadName) || "sousuo".equals(threadName)){
				try {
					JSONObject jo = new JSONObject(respond);
					String xinxi = jo.getString("xinxi");
					Log.i("xinxi---",xinxi);
					if("sousuo".equals(threadName)&&TextUtils.isEmpty(key)){
						sortHouseByDistance(xinxi);
					}else if("house_filter_price".equals(current_mode) && "1".equals(distancesort)){//---------距离排序
						isNeedLoadMore=false;
						sortHouseByDistance(xinxi);
					}else if("house_filter_price".equals(current_mode) && "附近房源".equals(Constant.choosedTag)){//---------距离排序
						isNeedLoadMore=false;
						sortHouseByDistance(xinxi);
					}else{
						isNeedLoadMore=true;
						parseHouseListData(xinxi,isSign,true);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if("customhousefilter".equals(threadName)){
				try {
					JSONObject jo = new JSONObject(respond);
					String xinxi = jo.getString("xinxi");
					isNeedLoadMore=true;
					mHouseList = JSON.parseArray(xinxi, HouseList.class);
					if (mHouseList.size() > 0) {
						houseCustomAdapter=new HouseCustomAdapter(getActivity(), mHouseList);
						lv_houselist.setAdapter(houseCustomAdapter);
						lv_houselist.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
						iv_noresult.setVisibility(View.GONE);
						swipe_container.setVisibility(View.VISIBLE);
					}else{
						displayNoResult();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if("tag_rent".equals(threadName)){
				try {
					JSONObject jo = new JSONObject(respond);
					String data = jo.optString("data");
					String mSuccess = jo.optString("sucess");
					String msg = jo.optString("msg");
					isNeedLoadMore=true;
					if("1".equals(mSuccess)){
						if("distance".equals(order) ){
							if("合租".equals(tag_name)){
								sortHouseByDistance(data);
							}else{
								sortHouseByDistance(data);
							}
						}else{
							parseHouseListData(data,isSign,true);
						}
					}else{
						if (TextUtils.isEmpty(msg)) {
							T.showShort(getActivity(), "暂无数据");
						}else{
							T.showShort(getActivity(), msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if("personal_house".equals(threadName)){
				try {
					JSONObject jo = new JSONObject(respond);
					String data = jo.optString("data");
					String mSuccess = jo.optString("sucess");
					String msg = jo.optString("msg");
					if ("1".equals(mSuccess)) {
						JSONObject jsonObject = new JSONObject(data);
						String xinxi = jsonObject.getString("xinxi");
						personal_house_xinxi = xinxi;
						parseHouseListData(xinxi,isSign,true);
					}else{
						displayNoResult();
						if (TextUtils.isEmpty(msg)) {
							T.showShort(getActivity(), "暂无数据");
						}else{
							T.showShort(getActivity(), msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if ("rent_collectlist".equals(threadName)) {	
				Log.d("rent_collectlist-- - -", respond);
				try {
					JSONObject jsonObject = new JSONObject(respond);
					String fanhui = jsonObject.getString("fanhui");
					Log.e("rent_collectlist", fanhui);
					if(!TextUtils.isEmpty(fanhui)){
						Log.e("fanhui---", fanhui);
						displayNoResult();
						//先清空
						mAllHouseList = new ArrayList<HouseList>();
						parseHouseListData(fanhui,isSign,true);
					}else{
						displayNoResult();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					displayNoResult();
				}
			}
	}
	
	/**
	 * Parses the page, gives each house a distance, appends it to mAllHouseList, sorts the whole
	 * collected list by ascending distance and binds a new adapter to it. Distances 3.2, none and
	 * 0.8 come out as 0.8, 3.2, then the house with no coordinates. An empty string changes no
	 * views.
	 */
	private void sortHouseByDistance(String xinxi) {
		if(!TextUtils.isEmpty(xinxi)){
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					for (int x = 0; x < mHouseList.size(); x++) {
						// Houses with no coordinates, or "0", get Float.MAX_VALUE so they sort
						// after every house that has a real position.
						if(TextUtils.isEmpty(mHouseList.get(x).getLat()) || TextUtils.isEmpty(mHouseList.get(x).getLng()) || "0".equals(mHouseList.get(x).getLat()) ||"0".equals(mHouseList.get(x).getLng())){
							dist = Float.MAX_VALUE;
						}else{
							// A house's lat holds its longitude and lng its latitude, as the server sends them.
							dist = calculationdistance(Constant.lng+"", Constant.lat+"", mHouseList.get(x).getLat(), mHouseList.get(x).getLng());
						}
						mHouseList.get(x).setGood(isSign);
						mHouseList.get(x).setDist(dist);
						mAllHouseList.add(mHouseList.get(x));
					}
					//排序
					int size = mAllHouseList.size();
					HouseList[] houseArray = mAllHouseList.toArray(new HouseList[size]);
					//使用冒泡排序
					HouseList temp = new HouseList();
					// Bubble sort: each outer pass carries the largest remaining distance to index
					// i; the strict less-than keeps houses with equal distances in their arrival
					// order.
					for(int i=houseArray.length-1;i>0;i--){
						for(int j=0;j<i;j++){
							if(houseArray[j+1].getDist()<houseArray[j].getDist()){
								temp = houseArray[j];
								houseArray[j] = houseArray[j+1];
								houseArray[j+1] = temp;
							}
						}
					}
					//将数组转换回集合
					mAllHouseList = new ArrayList<HouseList>();
					// The sorted array is copied into a growable list, so later pages can be
					// appended to it and it can be cleared.
					mAllHouseList = new ArrayList<HouseList>(Arrays.asList(houseArray));
					//更新
					mHouseListAdapter = new MyhouseAdapter(getActivity(), mAllHouseList,isSign);
					lv_houselist.setAdapter(mHouseListAdapter);
					mHouseListAdapter.notifyDataSetChanged();
					lv_houselist.setVisibility(View.VISIBLE);
					// Scrolls to the collected size minus the page size: after a first page of 10
					// that is 0, and after a second page of 10 it is 10.
					lv_houselist.setSelection(mAllHouseList.size()-mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
				}else {
					lv_houselist.setVisibility(View.GONE);
					displayNoResult();
					isNeedLoadMore=false;
					T.showShort(getActivity(), "没有更多的数据了");
				}
			} catch (Exception e) {
				lv_houselist.setVisibility(View.GONE);
				displayNoResult();
				isNeedLoadMore=false;
				T.showShort(getActivity(), "没有更多的数据了");
			}
		}
	}
	
	/**
	 * Binds the parsed page to a new MyhouseAdapter, replacing the list rather than adding to it;
	 * when houseListType is 2 it binds all with the "is_filter" adapter instead.
	 */
	private void parseHouseListData(String xinxi,boolean isSign,boolean isDispalypop) {
		if(!TextUtils.isEmpty(xinxi)){
			try {
				mHouseList = JSON.parseArray(xinxi, HouseList.class);
				if (mHouseList.size() > 0) {
					mHouseListAdapter = new MyhouseAdapter(getActivity(), mHouseList,isSign);
					mHouseListAdapter.notifyDataSetChanged();
					if(houseListType==2){
						mHouseListAdapter = new MyhouseAdapter(getActivity(), all,"is_filter");
					}else{
						mHouseListAdapter = new MyhouseAdapter(getActivity(), mHouseList,isSign);
					}
					lv_houselist.setAdapter(mHouseListAdapter);
					lv_houselist.setVisibility(View.VISIBLE);
					lv_houselist.setSelection(mAllHouseList.size()-mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
				} else {
					// page starts at 1 and only grows, so an empty page normally gives the
					// no-more-data toast and stops paging instead of showing the empty image.
					if(page<1){
						lv_houselist.setVisibility(View.GONE);
						displayNoResult();
					}else{
						isNeedLoadMore=false;
						T.showShort(getActivity(), "没有更多的数据了");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			displayNoResult();
		}
	}
	
	/**
	 * Shows the no-result image for the current houseListType and hides the loading image and list
	 * container; types 3 and 5 share one drawable, and other values keep the previous background.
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
			iv_noresult.setBackgroundResource(R.drawable.list_house_no);
			break;
		case 4:
			iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
			break;
		case 5:
			iv_noresult.setBackgroundResource(R.drawable.list_house_no);
			break;
		case 6:
			iv_noresult.setBackgroundResource(R.drawable.house_no_brose);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The history rows in display order, set by getBrowseRecord; onItemClick looks up the tapped
	 * row here.
	 */
	private ArrayList<HouseList> mHouseList1;
	private HouseBroseAdapter houseBroseAdapter;
	
	/**
	 * Copies the row's id, tag ids, click count and detail URL into the bundle, and sets the
	 * static Constant.house_way from the row ("1", otherwise "3") before opening the detail
	 * screen, since other code reads that shared value.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		bundle.putString("house_id", String.valueOf(mHouseList1.get(position).getHouse_id()));
		bundle.putString("tag_ids", mHouseList1.get(position).getTag_id());
		bundle.putString("num", mHouseList1.get(position).getClick_num());
		bundle.putString("HttpFactory.URL", mHouseList1.get(position).getHouse_detail_url());
		bundle.putString("From","HouseListBrowse");
		if("1".equals(mHouseList1.get(position).getHouse_way())){
			Constant.house_way="1";
			Intent intent = new Intent(getActivity(), HouseDetailRentActivity.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}else{
			Constant.house_way="3";
			Intent intent = new Intent(getActivity(), HouseDetailRentActivity.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}
	
	/**
	 * Price sort: checked asks for descending order ("price_desc" or pricesort "-1"), unchecked
	 * for ascending; it also makes the distance sort usable again, and hot and shared-rent
	 * requests go without a location.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		isFirstIn=false;
		switch (buttonView.getId()) {
		case R.id.cb_sort_by_money:
			MaiDian.saveUserData("updown_money");
			gps_paixu=true;
			page=1;
			mAllHouseList=new ArrayList<HouseList>();
			if(isChecked){
				if("house_filter_price".equals(current_mode)){
					pricesort="-1";
					page=1;
					getFilterHouse();
				}else{
					order = "price_desc";
					if("-1".equals(getActivity().getIntent().getExtras().getString("tag_id").trim())){
						getHotHouseList("","");
					}else if("合租".equals(tag_name)){
						getHezuHouseList("","");
					}else{
						getHouseList();
					}
				}
			}else{
				if("house_filter_price".equals(current_mode)){
					pricesort="1";
					page=1;
					getFilterHouse();
				}else{
					order = "price_inc";
					if("-1".equals(getActivity().getIntent().getExtras().getString("tag_id").trim())){
						getHotHouseList("","");
					}else if("合租".equals(tag_name)){
						getHezuHouseList("","");
					}else{
						getHouseList();
					}
				}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCancel(String threadName) {
		
	}

	/**
	 * Only while isFirstIn is true does each request start a new wave drawable on imageView with a
	 * linear interpolator.
	 */
	@Override
	public void onStartRequest(String threadName) {
		 if(isFirstIn){
				waveDrawable = new WaveDrawable(getResources().getColor(R.color.red), 500);
		        imageView.setBackgroundDrawable(waveDrawable);
		        interpolator = new LinearInterpolator();
				waveDrawable.setWaveInterpolator(interpolator);
				waveDrawable.startAnimation();
		 }else if(isRefresh){
		 }
	}

	/**
	 * Every socket timeout shows the empty image, whatever the result flag says.
	 */
	@Override
	public void onScokedTimeOut(boolean result) {
			displayNoResult();
	}

	@Override
	public void onStart() {
		super.onStart();
		isLivew=false;
	}

	/**
	 * One past the last visible position: with first item 5 and 8 visible it is 13.
	 */
	private int lastVisibleIndex;
	private HouseCustomAdapter houseCustomAdapter;
	private String personal_house_xinxi;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		if (totalItemCount == MaxDateNum) {
		}
	}


	/**
	 * When scrolling stops at the end of the history adapter and both load flags are on, this
	 * moves to the next page and blocks further loads until a parser turns isNeedLoadMore back on.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (lastVisibleIndex == houseBroseAdapter.getCount() && needLoadMore && isNeedLoadMore) {
				page++;
				isFirstIn=false;
				isNeedLoadMore = false;
				if (houseListType == 6) {
				}
			}
		}
	}
	
	/**
	 * Spherical law of cosines with an Earth radius of 6371.004 km; the j values enter only
	 * through their difference (longitude) and the w values through sine and cosine (latitude),
	 * all in degrees. Two points on the equator one degree apart give acos(cos 1°) = 0.017453 rad,
	 * about 111.2 km. A non-numeric string throws NumberFormatException, which sortHouseByDistance
	 * catches.
	 */
	private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		double AB = 6371.004 * Math.acos(Math.sin(Math.PI * wA / 180) * Math.sin(Math.PI * wB / 180) + Math.cos(Math.PI * wA
				/ 180)
				* Math.cos(Math.PI * wB / 180) * Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180));
		return AB;
	}

	@Override
	public void onStop() {
		super.onStop();
		isLivew=true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isLivew=true;
		if (isSign) {
		}
		if("1".equals(Constant.house_way)){
		}
	}
	
	private Object sortByPrice;
	private String firstId;
	private String shangquan_id;
	private String house_feature_filter;
	private String Hous_type_id;
	private String house_toward;
	private String house_totalarea;
	private String cityarea_id;
	private String cityarea2_id;
	private String line;
	private String station;
	
	/**
	 * Acts only when the host intent's request_type is "custom_house": it switches to the filter
	 * empty-state, resets page and the collected list, then sends the custom filter request.
	 */
	private void goCustom() {
		if("custom_house".equals(getActivity().getIntent().getExtras().getString("request_type"))){
			mAllHouseList = new ArrayList<HouseList>();
			houseListType = 2;
			page = 1;
			getFilterCustomHouse();
		}
	}
	
	/**
	 * Reads the saved filter choices from the application string store, uses "0" for each missing
	 * one, and sends the request under "customhousefilter".
	 */
	private void getFilterCustomHouse() {
		firstId = MyApplication.getInstance().getStrValue("quyu_id");
		shangquan_id = MyApplication.getInstance().getStrValue("shangquan_id");
		house_feature_filter = MyApplication.getInstance().getStrValue("house_feature");
		houseAreaRange = MyApplication.getInstance().getStrValue("houseAreaRange");
		price_range = MyApplication.getInstance().getStrValue("price_range");
		Hous_type_id = MyApplication.getInstance().getStrValue("Hous_type_id");
		
		if (house_feature_filter == null) {
			feature = "0";
		} else {
			feature = house_feature_filter;
		}
		
		house_type = "1";
		
		tag_id = "-1";
		
		if (sortByPrice == null) {
			pricesort = "0";
		} else {
			pricesort = "1";
		}
		
		// An area of "200" is sent as "200-0"; any other stored value, such as "50-100", goes
		// through unchanged, and price_range "1000" is mapped the same way.
		if (houseAreaRange == null) {
			house_totalarea = "0";
		} else if ("200".equals(houseAreaRange)) {
			house_totalarea = "200-0";
		} else {
			house_totalarea = houseAreaRange;
		}

		house_fitment = "0";

		if (firstId == null) {
			cityarea_id = "0";
		} else {
			cityarea_id = firstId;
		}
		
		if (shangquan_id == null) {
			cityarea2_id = "0";
		} else {
			cityarea2_id = shangquan_id;
		}
		
		if (price_range == null) {
			price = "0";
		} else if ("1000".equals(price_range)) {
			price = "1000-0";
		} else {
			price = price_range;
		}
		
		if (Hous_type_id == null) {
			house_room = "0";
		} else {
			house_room = Hous_type_id;
		}

		line = "0";

		station = "0";

		house_way = "2";
		
		house_toward = "1";

		System.out.println("--feature-----" + feature 
						+ "--house_type-----" + house_type 
						+ "--house_room-----" + house_room 
						+ "---price----" +price 
						+ "---house_totalarea----" +house_totalarea 
						+ "-cityarea_id------"+ cityarea_id 
						+ "---cityarea2_id----" +cityarea2_id 
						+ "-line------"+ line 
						+ "---station----"+ station 
						+ "-pricesort------"+ pricesort 
						+ "---Constant.house_way----"+ Constant.house_way
						+ "---house_toward----"+ house_toward
						+ "-house_fitment------"+ house_fitment 
						+ "---tag_id----"+ tag_id 
						+ "--distancesort-----"+ distancesort 
						+ "--page-----"+ ("" + page).trim());
		System.out.println("HttpFactory.URL================" + HttpFactory.URL);
		// A stored URL replaces the static HttpFactory.URL, which is shared state, before the
		// request is built.
		if (MyApplication.getInstance().getStrValue("HttpFactory_URL") != null) {
			HttpFactory.URL = MyApplication.getInstance().getStrValue("HttpFactory_URL");
		}
		request = HttpFactory
				.filterHouses(getActivity(), this, feature, house_type, house_room, price, house_totalarea, cityarea_id, cityarea2_id, 
						line, station, pricesort, Constant.house_way,house_toward,house_fitment,tag_id,distancesort, "", "", (""+page).trim(),fy_type,"customhousefilter");
	}
	
}
