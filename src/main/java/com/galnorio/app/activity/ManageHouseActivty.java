/*
 * Shows the member's own house listings in a pull-to-refresh list, filtered by one of four status
 * tabs and by a listing category picked from a popup. Every tab change, category change, refresh
 * or page load goes through request(), which sends the current type, page and requesttype fields.
 * The reply arrives in onFinish, which appends that page to allList and rebuilds the adapter over
 * the whole list. Any path that changes a filter first resets page to 1 and replaces allList;
 * otherwise the new results would be appended to the old rows. A RESULT_OK return for either
 * request code resets to the first tab and reloads.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.HouseAdapter;
import com.galnorio.app.adapter.TopAdapter;
import com.galnorio.app.bean.HouseDetailBean;
import com.galnorio.app.bean.TopItemBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.HorizontalListView;
import com.galnorio.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 管房首页
 * 
 */
public class ManageHouseActivty extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Request codes checked in onActivityResult. Nothing currently sends AFTER_CHANGE.
	 */
	public static final int AFTER_CHANGE = 1;
	public static final int AFTER_DEAL = 0;

	private ImageView bt_back;

	private HorizontalListView main_top_lv;
	private XListView xlistview;

	/**
	 * Holds only the items of the most recently received page; allList holds every page fetched
	 * since the last reset.
	 */
	private List<HouseDetailBean> subList;

	/**
	 * Sent as the status filter on each request and handed to HouseAdapter. onItemClick sets it
	 * from tab positions 0..3 as 1, 2, 5 and 6.
	 */
	private String type = "1"; // --【出租状态】1=已提交，2=待审核，5=未通过，6=已下架
	private List<HouseDetailBean> allList = new ArrayList<HouseDetailBean>();
	private HouseAdapter hAdapter;

	/**
	 * One-based page number sent with each request. Load-more increments it before requesting, and
	 * a failed parse steps it back.
	 */
	private int page = 1;

	/**
	 * Listing category sent with each request: "rent" by default, or "hezu" after the second popup
	 * choice. It is kept across tab changes.
	 */
	private String requesttype = "rent";

	private ImageView btn_options;
	/**
	 * Created anew by displayPopR on every options click. The btn_rent and btn_sale branches of
	 * onClick dismiss it, so they depend on displayPopR having run first.
	 */
	private PopupWindow popupWindow;

	private TextView btn_allr, btn_rent, btn_sale;

	private List<TopItemBean> topList;
	private TopAdapter tAdapter;

	private LinearLayout ll_no_order;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_managehouse);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		main_top_lv = (HorizontalListView) findViewById(R.id.main_top_lv);
		xlistview = (XListView) findViewById(R.id.xlistview);
		btn_options = (ImageView) findViewById(R.id.btn_options);
		ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		main_top_lv.setOnItemClickListener(this);
		btn_options.setOnClickListener(this);
		// Enables the footer that triggers onLoadMore; both refresh and load-more call back into
		// this activity.
		xlistview.setPullLoadEnable(true);
		xlistview.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.btn_options:
			displayPopR();
			break;
		case R.id.btn_rent:
			Log.e("btn_rent", "btn_rent");
			// Switching category starts over with page 1 and a fresh list, so onFinish does not
			// append the new category's first page to the old rows.
			page = 1;
			popupWindow.dismiss();
			requesttype = "rent";
			allList = new ArrayList<HouseDetailBean>();
			request();
			break;
		case R.id.btn_sale:
			Log.e("btn_rent", "btn_rent");
			page = 1;
			popupWindow.dismiss();
			requesttype = "hezu";
			allList = new ArrayList<HouseDetailBean>();
			request();
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		ll_no_order.setVisibility(View.GONE);
		topList = new ArrayList<TopItemBean>();
		for (int i = 0; i < 4; i++) {
			TopItemBean tib = new TopItemBean();
			switch (i) {
			case 0:
				tib.setChecked(true);
				tib.setString("已提交");
				break;
			case 1:
				tib.setChecked(false);
				tib.setString("待审核");
				break;
			case 2:
				tib.setChecked(false);
				tib.setString("未通过");
				break;
			case 3:
				tib.setChecked(false);
				tib.setString("已下架");
				break;
			default:
				break;
			}
			topList.add(tib);
		}

		tAdapter = new TopAdapter(this, topList);
		main_top_lv.setAdapter(tAdapter);
		request();
	}

	/**
	 * --【出租状态】1=已提交，2=待审核，5=未通过，6=已下架
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		allList = new ArrayList<HouseDetailBean>();
		page = 1;
		// Moves the highlight to the tapped tab before the request goes out, so the selection
		// shows immediately.
		changeTopItemStatus(position);
		// Tab positions map to the status codes 0→1, 1→2, 2→5 and 3→6. Any other position sends no
		// request.
		switch (position) {
		case 0:
			type = "1";
			request();
			break;
		case 1:
			type = "2";
			request();
			break;
		case 2:
			type = "5";
			request();
			break;
		case 3:
			type = "6";
			request();
			break;

		default:
			break;
		}
	}

	/**
	 * Marks only the tab at position as checked and redraws the strip. A position outside the list
	 * leaves every tab unchecked.
	 */
	private void changeTopItemStatus(int position) {
		for (int i = 0; i < topList.size(); i++) {
			if (i == position) {
				topList.get(i).setChecked(true);
			} else {
				topList.get(i).setChecked(false);
			}
		}
		tAdapter.notifyDataSetChanged();
	}

	/**
	 * type: 1已提交 2待审核 5未通过 6已下架
	 */
	private void request() {
		// Identity values come from the application's stored member_id, token and username, and
		// the current type, page and requesttype form the filter. The reply is delivered to
		// onFinish under threadName.
		request = HttpFactory.manageRent(ManageHouseActivty.this,
				ManageHouseActivty.this, MyApplication.getInstance()
						.getStrValue("member_id"), MyApplication.getInstance()
						.getStrValue("token"), MyApplication.getInstance()
						.getStrValue("username"), "list", type, "" + page,
				requesttype, "", threadName);
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		try {
			JSONObject jsonObject = new JSONObject(respond);
			String fanhui = jsonObject.getString("fanhui");
			subList = new ArrayList<HouseDetailBean>();
			subList = JSON.parseArray(fanhui, HouseDetailBean.class);
			// A non-empty page is appended to allList, and the adapter is rebuilt over the whole
			// list. An empty page shows the empty-state view only when nothing has been loaded
			// since the last reset, so an empty load-more keeps the earlier rows.
			if (subList != null && subList.size() > 0) {
				xlistview.setVisibility(View.VISIBLE);
				ll_no_order.setVisibility(View.GONE);
				alertToast("信息获取成功!");
				for (int i = 0; i < subList.size(); i++) {
					allList.add(subList.get(i));
				}
				hAdapter = new HouseAdapter(this, allList, this, type,
						requesttype);
				xlistview.setAdapter(hAdapter);
				// Scrolls to the first row of the new page. With 10 rows already shown and 10
				// received, allList has 20 and the selection goes to index 10; on page 1 it is
				// index 0.
				xlistview.setSelection(allList.size() - subList.size());
			} else {
				if (allList.size() < 1) {
					ll_no_order.setVisibility(View.VISIBLE);
					xlistview.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Steps the page back so the next load-more asks for the same page again. If page 3
			// fails, page returns to 2, and the next pull requests 3 again.
			if (page > 1) {
				page--;
			}
		}
		// Runs after both the parsed path and the JSONException path, so the refresh and load-more
		// indicators stop either way.
		onLoad();
	}

	@Override
	public void onRefresh() {
		page = 1;
		allList = new ArrayList<HouseDetailBean>();
		request();
	}

	@Override
	public void onLoadMore() {
		// Increments first so request() sends the next page. onFinish appends that page, or undoes
		// the increment if the reply cannot be parsed.
		page++;
		request();
	}

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		// The header is given the previous value of time, and only then is time set to now. Each
		// refresh therefore shows when the prior load finished, and the first refresh shows the
		// initial text.
		xlistview.setRefreshTime(time);
		time = "" + DateFormat.format("yyyy-MM-dd hh:mm:ss",
				System.currentTimeMillis());
	}

	private String time = "刚刚";

	private void displayPopR() {
		View popview = LayoutInflater.from(this).inflate(
				R.layout.ordders_right_pop, null);
		popupWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
		btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
		btn_sale = (TextView) popview.findViewById(R.id.btn_sale);
		btn_allr.setVisibility(View.GONE);
		btn_sale.setText("合租房源");
		btn_rent.setText("整租房源");
		btn_rent.setOnClickListener(this);
		btn_sale.setOnClickListener(this);

		// A background drawable together with setOutsideTouchable lets a touch outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();

		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			// Drops the popup below the options button, offset 14 pixels down.
			popupWindow.showAsDropDown(btn_options, 0, 14);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 请求码为AFTER_DEAL或AFTER_CHANGE且结果成功时，重新加载列表
		if (requestCode == AFTER_DEAL && resultCode == RESULT_OK) {
			allList = new ArrayList<HouseDetailBean>();
			// Both request codes reset to tab 0 (status 1) at page 1 with a fresh list, whatever
			// tab or page was showing before.
			type = "1";
			changeTopItemStatus(0);
			page = 1;
			request();
		}

		if (requestCode == AFTER_CHANGE && resultCode == RESULT_OK) {
			allList = new ArrayList<HouseDetailBean>();
			type = "1";
			changeTopItemStatus(0);
			page = 1;
			request();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the housing_management key and the base class's timing fields to
		// MaiDian.saveUserData each time the screen pauses.
		MaiDian.saveUserData("housing_management", time_start,
				time_stay_cur_page);
	}

}
