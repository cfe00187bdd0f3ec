/*
 * Shows the signed-in member's collected rental listings in a pull-to-refresh list, with a toggle
 * between whole-flat and shared rentals. Creation wires up the views and listeners and sends a
 * first request. Each resume resets the mode to whole-flat and, after a one-second delay, clears
 * the lists and requests again. Requests go through HttpFactory tagged "rent_collectlist", and
 * onFinish uses that tag to pass the reply to parseHouseListData, which rebuilds the adapter. The
 * mode is shared through Constant.house_way, and empty, unparseable or timed-out replies replace
 * the list with a no-result image.
 */
package com.galnorio.app.frag;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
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
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseDetailRentActivity;
import com.galnorio.app.adapter.MyhouseAdapter;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.UserData;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.view.WaveDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosRoomFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener, HttpCallback {
	/**
	 * True while the toggle shows whole-flat mode ("整租"); onClick flips it and onResume sets it
	 * back to true.
	 */
	private boolean flag;
	private LinearLayout type_change;
	private TextView searchzhengzu;
	protected long time_start;
	protected long time_stay_cur_page;
	private TextView tagname;
	private String tag_name;
	private String time;
	/**
	 * Latest request returned by HttpFactory; getAttentionHouse replaces it on every call.
	 */
	protected HttpRequest request = null;
	protected HttpRequest request1 = null;
	protected UserData mUserData = null;
	private ListView lv_houselist;
	protected long starTime = 0;
	protected long endTime = 0;
	private ImageView imageView;
	private int guideResourceId = 0;
	/**
	 * Rows currently bound to the adapter, replaced wholesale by each parsed reply; onItemClick
	 * indexes into it by list position.
	 */
	private List<HouseList> mHouseList;
	private List<HouseList> mAllHouseList = new ArrayList<HouseList>();
	// 是否还需要加载更多数据
	private boolean isNeedLoadMore = true;
	private boolean isFirstIn = true;
	/**
	 * Paging gate checked together with isNeedLoadMore in onScrollStateChanged; processLogic sets
	 * it false and no code here sets it true again, so reaching the end of the list does not
	 * request another page.
	 */
	private boolean needLoadMore = true;
	private int lastVisibleIndex;
	/**
	 * Page counter; starts at 0, onRefresh sets it to 1 and scrolling increments it.
	 * parseHouseListData uses page < 1 to tell a first empty reply (empty-state image) from a
	 * later one (a "no more data" notice).
	 */
	private int page;
	private Interpolator interpolator;
	private ViewGroup rl_parent;
	private String type = "rent";
	private String action = "collectlist";
	private String member_id;
	private String order = "";
	private String tag_id = "233724";
	/**
	 * Static, so displayPop, displayPopR and the delayed dismiss runnable share one popup
	 * reference across every instance of this fragment.
	 */
	public static PopupWindow popupWindow;
	private boolean isSign = false;
	private String line;
	private String station;
	private String lng;
	private String lat;
	// 房源列表的适配器
	private MyhouseAdapter mHouseListAdapter;
	private boolean isRefresh;
	private boolean isLivew;
	private ImageView iv_noresult;
	private boolean isCollect;
	private SwipeRefreshLayout swipe_container;

	private RelativeLayout rl_back;
	private TextView tv_buttom;
	private String personal_house_xinxi;

	private String house_type = "1";
	private String price = "0";
	private String minPrice = "10";
	private String maxPrice = "1000";
	private String areaValue = "0";
	private String feature;
	private String house_room;
	private String house_toward;
	private String cityarea_id;
	private String cityarea2_id;
	private String pricesort = "0";
	private String distancesort = "";
	private String house_totalarea;
	private String house_fitment;

	/**
	 * Local copy of the rental mode, "1" for whole-flat and "3" for shared; onClick keeps it in
	 * step with Constant.house_way.
	 */
	private String house_way="1";
	
	private boolean gps_paixu = true;
	private TextView tv_collection_type;
	private TextView tv_house_list_reset;
	private WaveDrawable waveDrawable;
	private String current_mode = "";
	private int MaxDateNum = 1000;
	private View view;
	private List<HouseList> all = new ArrayList<HouseList>();
	/**
	 * Fixed notification id, so each notice posted by setMessage replaces the previous one instead
	 * of stacking.
	 */
	private static int Notification_ID = 0;
	private TextView btn_allr;
	private TextView btn_sale;
	private TextView btn_rent;

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.choos_room_fragment,
				container, false);
		// The three calls depend on the inflated view; initView must run before setListener, which
		// uses the views it looks up.
		initView();
		setListener();
		processLogic();

		return view;
	}

	protected void initView() {
		setGuideResId(R.drawable.houselist_guide);
		flag = true;
		type_change = (LinearLayout) view.findViewById(R.id.type_change);
		searchzhengzu = (TextView) view.findViewById(R.id.searchzhengzu);
		imageView = (ImageView) view.findViewById(R.id.imageview);
		iv_noresult = (ImageView) view.findViewById(R.id.iv_noresult);

		swipe_container = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
		rl_parent = (ViewGroup) view.findViewById(R.id.rl_parent);

		initSwipeRefreshLoayout();

		lv_houselist = (ListView) view.findViewById(R.id.lv_houselist);
		tagname = (TextView) view.findViewById(R.id.tagname);

		tv_house_list_reset = (TextView) view
				.findViewById(R.id.tv_house_list_reset);

	}

	

	protected void setListener() {
		swipe_container.setOnRefreshListener(this);
		lv_houselist.setOnItemClickListener(this);
		lv_houselist.setOnScrollListener(this);
		rl_back.setOnClickListener(this);
		tv_house_list_reset.setOnClickListener(this);
		type_change.setOnClickListener(this);	
	}


	/**
	 * Marks this list as the collection list so displayNoResult picks the matching empty-state
	 * image, and turns paging off before the first request.
	 */
	private void processLogic() {
		houseListType = FLAG_HOUSE_LIST_COLLECTION;
		isCollect = true;
		isFirstIn = true;
		needLoadMore = false;
		isSign = true;
		getAttentionHouse();
	}
	/**
	 * onresume数据也可以刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Resets the shared mode to whole-flat on every return to the fragment, so a shared-rental
		// choice does not survive leaving the screen; with the request from processLogic, a new
		// fragment sends two requests.
		Constant.house_way ="1";
		flag=true;
		searchzhengzu.setText("整租");
		type_change.setVisibility(View.VISIBLE);
		rl_back.setVisibility(View.GONE);
		onRefresh();
	}

	
	/**
	 * Selects the empty-state image in displayNoResult; only FLAG_HOUSE_LIST_COLLECTION is
	 * assigned here.
	 */
	private int houseListType;
	private static final int FLAG_HOUSE_LIST_SEARCH = 1;
	private static final int FLAG_HOUSE_LIST_FILTER = 2;
	private static final int FLAG_HOUSE_LIST_COLLECTION = 3;
	private static final int FLAG_HOSUE_LIST_QA = 4;
	private static final int FLAG_OTHER_HOUSE_LIST = 5;
	private static final int FLAG_HOUSE_LIST_BROWSE_HISTORY = 6;
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index one past the last visible row; e.g. first visible 10 with 8 visible gives 18,
		// which onScrollStateChanged compares with the adapter count to detect the end of the
		// list.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		if (totalItemCount == MaxDateNum) {
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the list has stopped with its last row visible and both
		// paging flags allow it; isNeedLoadMore is cleared at once so repeated idle events cannot
		// send duplicate requests.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == mHouseListAdapter.getCount()
				&& needLoadMore && isNeedLoadMore) {
			page++;
			isFirstIn = false;
			isNeedLoadMore = false;
			// 加载下一页
			getAttentionHouse();
		}
	}

	
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		Bundle bundle = new Bundle();
		bundle.putString("house_id",
				String.valueOf(mHouseList.get(position).getId()));
		startNextActivity(HouseDetailRentActivity.class, bundle);

		
	}

	

	@Override
	public void onRefresh() {
		isRefresh = true;
		// The reload runs one second later on the main thread. It stops the spinner, empties both
		// lists and notifies the adapter so stale rows vanish before page 1 is requested.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				swipe_container.setRefreshing(false);
				mAllHouseList.clear();
				if (mHouseList!=null) {
					mHouseList.clear();
					if (mHouseListAdapter != null) {
						mHouseListAdapter.notifyDataSetChanged();
					}
				}
				page=1;
				getAttentionHouse();
			}
		}, 1000);

	}

	/**
	 * 设置引导图资源
	 * 
	 * @param id
	 *            ：图片的资源ID
	 */
	protected void setGuideResId(int id) {
		guideResourceId = id;
	}

	private void initSwipeRefreshLoayout() {
		final ViewTreeObserver vto = swipe_container.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				final DisplayMetrics metrics = getResources()
						.getDisplayMetrics();
				final Float distance = Math.min(
						((View) swipe_container.getParent()).getHeight() * .38f,
						500 * metrics.density);
			}
		});
		// Colors the refresh spinner cycles through while it turns.
		swipe_container.setColorSchemeResources(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_change:
			// Each tap swaps between whole-flat ("1") and shared ("3"), logs the matching event,
			// and updates both the field and Constant.house_way. It then reloads so the list
			// matches the new mode.
			if (flag) {
				MaiDian.saveUserData("whole_check");
				searchzhengzu.setText("合租");
				flag=false;
				house_way="3";
				Constant.house_way="3";
			}else{
				MaiDian.saveUserData("sell_check");
				searchzhengzu.setText("整租");
				flag=true;
				house_way = "1";
				Constant.house_way="1";
			}
			onRefresh();
			break;

		default:
			break;
		}
	}
	/**
	 * Opens the given activity with the bundle as its extras, launched from this fragment's host
	 * activity.
	 */
	protected void startNextActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	

	
	private void displayPopR() {
		View popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.ordders_right_pop, null);
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
		btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
		btn_sale = (TextView) popview.findViewById(R.id.btn_sale);
		btn_allr.setVisibility(View.GONE);
		btn_sale.setText("出售");
		btn_rent.setText("出租");
		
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
	private void getAttentionHouse() {
		// The request type follows Constant.house_way: "1" gives "rent" and "3" gives "hezu"; any
		// other value keeps the type from the last call.
		if (Constant.house_way=="1") {
			type="rent";
		}else if (Constant.house_way=="3") {
			type="hezu";
		}
		action = "collectlist";
		
		// The last argument, "rent_collectlist", is the thread name onFinish matches to recognise
		// this reply; the member credentials come from the app-wide stored values.
		request = HttpFactory.focuseAbout(getActivity(), this, "-1", type, action,
				MyApplication.getInstance().getStrValue("member_id"), MyApplication
						.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"),
				"rent_collectlist");
		request.setDebug(true);
	}
	@Override
	public void onStartRequest(String threadName) {
		
	}

	@Override
	public void onFinish(boolean isSuccess, String respond, String threadName) {
		// Replies with other tags are ignored. getString throws JSONException when "fanhui" is
		// missing, and the catch turns that into the no-result view.
		if ("rent_collectlist".equals(threadName)) {
			Log.d("rent_collectlist-- - -", respond);
			try {
				JSONObject obj = new JSONObject(respond);
				
				String fanhui = obj.getString("fanhui");
				Log.e("rent_collectlist", fanhui);
				
				if (!TextUtils.isEmpty(fanhui)) {
					Log.e("fanhui---", fanhui);
					// The no-result view is shown first, and parseHouseListData switches the list
					// back on only when the array has rows, so an empty array leaves the
					// empty-state image showing.
					displayNoResult();
					mAllHouseList = new ArrayList<HouseList>();
					parseHouseListData(fanhui, isSign, true);

				} else {
					displayNoResult();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				displayNoResult();
			}
		}
		
	}

	@Override
	public void onCancel(String threadName) {
		
	}

	@Override
	public void onScokedTimeOut(boolean isFree) {
		displayNoResult();
	}
	/**
	 * 没有搜索到房源的时候显示
	 */
	private void displayNoResult() {
		iv_noresult.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		swipe_container.setVisibility(View.GONE);
		// Each list type has its own empty-state image; an unknown type keeps whatever background
		// the image already had.
		switch (houseListType) {
		case FLAG_HOUSE_LIST_SEARCH:
			iv_noresult.setBackgroundResource(R.drawable.house_nosearch);
			break;
		case FLAG_HOUSE_LIST_FILTER:
			iv_noresult.setBackgroundResource(R.drawable.house_nofilter);
			break;
		case FLAG_HOUSE_LIST_COLLECTION:
			iv_noresult.setBackgroundResource(R.drawable.house_nocollect);
			break;
		case FLAG_HOSUE_LIST_QA:
			iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
			break;
		case FLAG_OTHER_HOUSE_LIST:
			iv_noresult.setBackgroundResource(R.drawable.list_house_no);
			break;
		case FLAG_HOUSE_LIST_BROWSE_HISTORY:
			iv_noresult.setBackgroundResource(R.drawable.house_no_brose);
			break;
		default:
			break;
		}
	}

	private void parseHouseListData(String json, boolean isSign,
			boolean isDispalypop) {
		if (!TextUtils.isEmpty(json)) {
			try {
				mHouseList = JSON.parseArray(json,
						HouseList.class);
				if (mHouseList.size() > 0) {
					// A new adapter is built for each reply instead of appending rows, so the list
					// shows only the latest parsed reply.
					mHouseListAdapter = new MyhouseAdapter(getActivity(), mHouseList,
							isSign);
					mHouseListAdapter.notifyDataSetChanged();
					lv_houselist.setAdapter(mHouseListAdapter);
					lv_houselist.setVisibility(View.VISIBLE);
					lv_houselist.setSelection(mAllHouseList.size()
							- mHouseList.size());
					imageView.setVisibility(View.GONE);
					iv_noresult.setVisibility(View.GONE);
					swipe_container.setVisibility(View.VISIBLE);
				} else {
					// An empty array before any refresh (page 0) shows the empty-state image; once
					// page is 1 or more it only stops paging and posts a notice. Parse exceptions
					// are printed and leave the views unchanged.
					if (page < 1) {
						lv_houselist.setVisibility(View.GONE);
						displayNoResult();
					} else {
						isNeedLoadMore = false;
						alertToast("没有更多的数据了");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			displayNoResult();
		}

	}
	protected void alertToast(String text) {
		// Posts a system notification with this text and a fixed title instead of showing a toast.
		setMessage(text, "房主儿", "value", R.drawable.icon_notify);
	}
	private void setMessage(String text, String title, String content,
			int drawable) {
		NotificationManager manager = (NotificationManager) getActivity()
				.getSystemService(getActivity().NOTIFICATION_SERVICE);
		// Tapping the notification reopens the activity class that hosts this fragment.
		Intent intent = new Intent(getActivity(), getActivity().getClass());
		PendingIntent contentintent = PendingIntent.getActivity(getActivity(),
				0, intent, 0);
		Notification n = new Notification.Builder(getActivity())
				.setContentText(text).setContentTitle(title)
				.setSmallIcon(drawable).setContentIntent(contentintent).build();

		manager.notify(Notification_ID, n);
	}
	/**
	 * Any message schedules the dismiss runnable 500 ms later, which gives the notice from
	 * displayPop a short time on screen.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			handler.postDelayed(runnable, 500);
		};
	};

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Acts on whichever popup the static field holds at that moment, and only when that
			// popup is focusable.
			if (popupWindow != null && popupWindow.isFocusable())
				popupWindow.dismiss();
		}
	};
	/**
	 * 显示房源更新数量的提示
	 */
	private void displayPop() {
		View popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.load_info, null);
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_info = (TextView) popview.findViewById(R.id.tv_info);
		if (mHouseList != null) {
			// The count comes from the all list, not from mHouseList; the null check only decides
			// whether the text is set.
			tv_info.setText("更新了" + all.size() + "条房源");
		}
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			// When isLivew is true the popup is not shown and no dismiss is scheduled, because the
			// return skips the handler message.
			if (isLivew) {
				return;
			}
			popupWindow.showAsDropDown(rl_parent, 0, 0);
		}
		handler.sendEmptyMessage(0);
	}
}
