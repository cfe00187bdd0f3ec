/*
 * Lists the member's orders page by page in an XListView. The list is filtered by an order-type
 * code chosen from a six-item tab strip and by a rent/sale code chosen from a drop-down. Every
 * filter change follows the same sequence: set type or sub_type, reset page to 1, replace allList
 * with a fresh list, then call request; onFinish appends the reply to allList and rebuilds the
 * adapter. Pull-to-refresh restarts at page 1, while load-more raises page and keeps the
 * accumulated list. RESULT_OK results from screens started with the request codes below switch the
 * list to a matching tab.
 */
package com.galnorio.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.OrderAdapter;
import com.galnorio.app.adapter.TopAdapter;
import com.galnorio.app.bean.GuWenDetail;
import com.galnorio.app.bean.OrderDetailBean;
import com.galnorio.app.bean.TopItemBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.HorizontalListView;
import com.galnorio.app.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener
{
	//widget
	private Button btn_running;
	private Button bt_back, btn_options, btn_allm, btn_upload;
	private Button btn_backmoney, btn_cycle, btn_over;
	private LinearLayout ll_no_order;
	private HorizontalListView main_top_lv;
	private TextView tv_tip, btn_optionstext, btn_allr, btn_rent, btn_sale;
	private PopupWindow popupWindow;
	private XListView olistview;
	//tag
	public static int AFTER_REPORT_ORDER=0;
	public static int AFTER_FINISH_ORDER=1;
	public static int AFTER_CHOOSE_ADVISER_ORDER=2;
	//menu
	private TopAdapter tAdapter;
	/**
	 * Six tab items built in processLogic; the index of the checked item matches the position
	 * handled in onItemClick.
	 */
	private List<TopItemBean> topList;
	// datas
	// 保存总的订单列表
	private ArrayList<OrderDetailBean> allList = new ArrayList<OrderDetailBean>();
	// 适配器
	private OrderAdapter adapter;

	/**
	 * Holds only the latest page's parsed orders, which onFinish appends to allList.
	 */
	private ArrayList<OrderDetailBean> subList;
	private List<GuWenDetail> gwdList;
	// 其他变量

	private String type = "0";// 订单种类
	/**
	 * Set by the btn_allr, btn_rent and btn_sale handlers, which also relabel btn_optionstext.
	 */
	private String sub_type = "0";// 全部/出租/出售
	/**
	 * Reset to 1 on every filter change or refresh; only onLoadMore raises it.
	 */
	private int page = 1;//加载时的页数
	String member_id;
	String username;
	String token;
	/**
	 * onLoad shows this as the previous refresh time and then overwrites it with the current time,
	 * so the first stop shows the initial text.
	 */
	private String time = "刚刚";//刷新时间
	@Override
	protected void setContentView() {
		Log.d("init", "init");
		setContentView(R.layout.activity_orderlist);
	}

	@Override
	protected void initView()
	{
		Log.d("aa", "aa");
		bt_back = (Button) findViewById(R.id.bt_back);
		btn_options = (Button) findViewById(R.id.btn_options);
		btn_optionstext = (TextView) findViewById(R.id.btn_optionstext);
		olistview = (XListView) findViewById(R.id.olistview);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		main_top_lv=(HorizontalListView)findViewById(R.id.main_top_lv);
		ll_no_order=(LinearLayout) findViewById(R.id.ll_no_order);
		member_id=MyApplication.getInstance().getStrValue("member_id");
		username=MyApplication.getInstance().getStrValue("username");
		token=MyApplication.getInstance().getStrValue("token");
		// Stores the starting type under "type". request logs this stored value, but the query
		// itself uses the field.
		MyApplication.getInstance().saveValue("type", type);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_options:
		// Both the options button and its label open the rent/sale drop-down.
		case R.id.btn_optionstext:
			displayPopR();
			break;
		// These buttons live inside the popup, so popupWindow already exists when their handlers
		// dismiss it.
		case R.id.btn_rent:
			btn_optionstext.setText("出租");
			sub_type = "1";
			page = 1;
			popupWindow.dismiss();
			allList = new ArrayList<OrderDetailBean>();
			request();
			break;
		case R.id.btn_upload:
			popupWindow.dismiss();
			type = "1";
			page = 1;
			allList = new ArrayList<OrderDetailBean>();
			request();
			break;
		case R.id.btn_allm:
			page = 1;
			popupWindow.dismiss();
			allList = new ArrayList<OrderDetailBean>();
			type = "0";
			initTop("全部订单");
			request();
			break;
		case R.id.btn_running:
			popupWindow.dismiss();
			type = "2";
			page = 1;
			allList = new ArrayList<OrderDetailBean>();
			request();
			break;
		case R.id.btn_over:// 完成
			allList = new ArrayList<OrderDetailBean>();
			popupWindow.dismiss();
			type = "3";
			page = 1;
			request();
			break;
		case R.id.btn_backmoney:
			initTop("发布的订单");
			initTop("进行的订单");
			initTop("完成的订单");
			initTop("退款的订单");
			initTop("回收站的订单");
			type = "21";
			page = 1;
			allList = new ArrayList<OrderDetailBean>();
			popupWindow.dismiss();
			request();
			break;
		case R.id.btn_cycle:
			type = "10";
			page = 1;
			allList = new ArrayList<OrderDetailBean>();
			popupWindow.dismiss();
			request();
			break;
			// right
		case R.id.btn_allr:
			btn_optionstext.setText("全部");
			sub_type = "0";
			page = 1;
			popupWindow.dismiss();
			allList = new ArrayList<OrderDetailBean>();
			request();
			break;
		case R.id.btn_sale:
			btn_optionstext.setText("出售");
			sub_type = "2";
			page = 1;
			popupWindow.dismiss();
			allList = new ArrayList<OrderDetailBean>();
			request();
			break;
		}
	}

	@Override
	protected void setListener()
	{
		bt_back.setOnClickListener(this);
		btn_options.setOnClickListener(this);
		tv_tip.setOnClickListener(this);
		btn_optionstext.setOnClickListener(this);
		olistview.setPullLoadEnable(true);
		olistview.setXListViewListener(this);
		main_top_lv.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic()
	{
		ll_no_order.setVisibility(View.GONE);
		topList = new ArrayList<TopItemBean>();
		// Builds six tabs in a fixed order with only the first checked; onItemClick maps positions
		// 0 to 5 to type codes 0, 1, 2, 3, 21 and 10.
		for(int i = 0 ;i < 6 ;i++ ){
			TopItemBean tib = new TopItemBean();
			switch (i) {
			case 0:
				tib.setChecked(true);
				tib.setString("全部订单");
				break;
			case 1:
				tib.setChecked(false);
				tib.setString("发布的订单");
				break;
			case 2:
				tib.setChecked(false);
				tib.setString("进行的订单");
				break;
			case 3:
				tib.setChecked(false);
				tib.setString("完成的订单");
				break;
			case 4:
				tib.setChecked(false);
				tib.setString("退款的订单");
				break;
			case 5:
				tib.setChecked(false);
				tib.setString("订单回收站");
				break;
				
			default:
				break;
			}
			topList.add(tib);
		}
		tAdapter = new TopAdapter(OrderListActivity.this,topList);
		main_top_lv.setAdapter(tAdapter);
		// The first load uses type "0" and sub_type "0" at page 1.
		request();

	}

	private void request() {
		//请求网络
		Log.e("type", MyApplication.getInstance().getStrValue("type").toString());
		// The page number is sent as text, and onFinish handles the reply.
		request = HttpFactory.getOrderList(this, this, type, sub_type, member_id, username, token, ""+page, "orderlist");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// On failure the spinners are stopped and the list is left as it was.
		if (!success) {
			onLoad();
			return;
		}
		Log.e("resp", respond);
		subList = new ArrayList<OrderDetailBean>();
		try {
			// A parse exception leaves subList as the empty list created above, and a null result
			// is replaced below, so every later step sees a non-null list.
			subList = (ArrayList<OrderDetailBean>) JSON.parseArray(respond,
					OrderDetailBean.class);
		} catch (Exception e) {
			Log.e("orderlist", "parse failed", e);
		}
		if (subList == null) {
			subList = new ArrayList<OrderDetailBean>();
		}
		Log.e("subList", subList.toString());
		Log.e("a", "a");
		if (subList.size() > 0) {
			Log.d("aa", "aa");
			ll_no_order.setVisibility(View.GONE);
			olistview.setVisibility(View.VISIBLE);
			for (int i = 0; i < subList.size(); i++) {
				 allList.add(subList.get(i));
			}
			// After each non-empty page, a new adapter is built over the whole accumulated list.
			adapter = new OrderAdapter(OrderListActivity.this, allList, type, this);
			olistview.setAdapter(adapter);
			// Scrolls to the first row of the new page: with 10 rows already loaded and 5 new
			// ones, allList holds 15 and the selection is index 10.
			olistview.setSelection(allList.size() - subList.size());
		} else {
			// An empty page shows a toast; the empty-state view replaces the list only when
			// nothing has been loaded at all.
			alertToast("暂无更多相关数据");
			if (allList.size() < 1) {
				ll_no_order.setVisibility(View.VISIBLE);
				olistview.setVisibility(View.GONE);
			}
		}
		onLoad();

	}
	
	/**
	 * 右边的弹出框
	 */
	private void displayPopR() {

		View popview = LayoutInflater.from(this).inflate(
				R.layout.ordders_right_pop, null);
		// A new popup is created on each open and replaces any earlier one in popupWindow. The
		// PaintDrawable background, together with outside touch, lets a tap outside dismiss it.
		popupWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
		btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
		btn_sale = (TextView) popview.findViewById(R.id.btn_sale);
		btn_rent.setOnClickListener(this);
		btn_sale.setOnClickListener(this);
		btn_allr.setOnClickListener(this);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {

			popupWindow.showAsDropDown(btn_options, 0, 20);
		}
	}
	/**
	 * 中间的弹出框
	 */
	private void displayPopM() {

		// Builds the order-type popup anchored under tv_tip; its six buttons share onClick with
		// the other widgets.
		View popview = LayoutInflater.from(this).inflate(
				R.layout.ordders_mid_pop, null);
		popupWindow = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		btn_allm = (Button) popview.findViewById(R.id.btn_allm);
		btn_upload = (Button) popview.findViewById(R.id.btn_upload);
		btn_running = (Button) popview.findViewById(R.id.btn_running);
		btn_backmoney = (Button) popview.findViewById(R.id.btn_backmoney);
		btn_cycle = (Button) popview.findViewById(R.id.btn_cycle);
		btn_over = (Button) popview.findViewById(R.id.btn_over);
		btn_allm.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		btn_running.setOnClickListener(this);
		btn_backmoney.setOnClickListener(this);
		btn_cycle.setOnClickListener(this);
		btn_over.setOnClickListener(this);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {

			popupWindow.showAsDropDown(tv_tip, -35, 15);
		}
	}
	@Override
	public void onRefresh() {
		page = 1;
		allList = new ArrayList<OrderDetailBean>();
		request();
	}

	@Override
	public void onLoadMore() {
		// Keeps allList, so the next page's rows are appended in onFinish.
		page++;
		request();
	}

	/**
	 * 停止XListView的刷新和加载更多的进度显示，并记录刷新时间
	 */
	private void onLoad() {
		olistview.stopRefresh();
		olistview.stopLoadMore();
		olistview.setRefreshTime(time);
		// The new stamp, formatted as yyyy-MM-dd hh:mm:ss, is what the next stop displays.
		time = ""
				+ DateFormat.format("yyyy-MM-dd hh:mm:ss",
						System.currentTimeMillis());
	}
	
	/**
	 * 处理Activity返回事件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The finished and reported branches switch to their tab, clear the list and ask for it.
		if(requestCode==AFTER_FINISH_ORDER&&RESULT_OK==resultCode){
			initTop("完成的订单");
			allList = new ArrayList<OrderDetailBean>();
			// 设置背景
			changeTopItemStatus(3);
			// 设定类型
			type = "3";
			// 初始化订单页码计数
			page = 1;
			request();
		}
		if(requestCode==AFTER_REPORT_ORDER&&RESULT_OK==resultCode){
			initTop("进行的订单");
			// 改变类型
			type = "2";
			// 初始页码
			page = 1;
			// 设置背景和字体
			changeTopItemStatus(2);
			// 清空列表
			allList = new ArrayList<OrderDetailBean>();
			request();
		}
		if(requestCode==AFTER_CHOOSE_ADVISER_ORDER&&RESULT_OK==resultCode){
			// data must be non-null here, because the chosen adviser name is read from its
			// "guwenname" extra.
			String name = data.getStringExtra("guwenname");
			// 提示
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您已选择交易顾问"+"“"+name+"”为您服务，请到“进行中的订单”查看该订单");
			//是否查看
			builder.setPositiveButton("查看进行中的订单",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							initTop("进行的订单");
							// 修改标志
							type = "2";
							// 页码初始化
							page = 1;
							// 整理列表
							allList = new ArrayList<OrderDetailBean>();
							// 修改界面
							changeTopItemStatus(2);
							// 请求网络
							request();
							
						}
					});
			//返回
			builder.setNegativeButton("返回",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
								// Returning switches to published orders (type "1") at page 1 and
								// reloads them.
								type = "1";
								page = 1;
								allList = new ArrayList<OrderDetailBean>();
								initTop("发布的订单");
								request();
						}
					});
			builder.show();
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		//初始化列表
		allList = new ArrayList<OrderDetailBean>();
		//初始化页码
		page = 1;
		//改变状态和背景颜色
		changeTopItemStatus(position);
		//修改订单种类
		type = (position + "").trim();
		// type is first set to the position text, then each case sets the real code, since
		// positions 4 and 5 map to "21" and "10". Each case also stores the chosen code under
		// "type".
		switch (position) {
		case 0:
			initTop("全部订单");
			type = "0";
			//储存当前类型
			MyApplication.getInstance().saveValue("type", type);
			//请求网络
			request();
			break;
		case 1:
			type = "1";
			MyApplication.getInstance().saveValue("type", type);
			initTop("发布的订单");
			request();
			break;
		case 2:
			type = "2";
			MyApplication.getInstance().saveValue("type", type);
			initTop("进行的订单");
			request();
			break;
		case 3:
			type = "3";
			MyApplication.getInstance().saveValue("type", type);
			initTop("完成的订单");
			request();
			break;
		case 4:
			initTop("退款的订单");
			type = "21";
			MyApplication.getInstance().saveValue("type", type);
			request();
			break;
		case 5:
			type = "10";
			MyApplication.getInstance().saveValue("type", type);
			initTop("回收站的订单");
			request();
			break;
		}
	}
	
	/**
	 * 设置Item checked状态
	 * 0为全部 1为发布的 2为进行中的 3为完成的 4为退款的 5为回收站的
	 * @param position
	 */
	private void changeTopItemStatus(int position) {
			// Checks only the item at position and unchecks the rest; notifyDataSetChanged redraws
			// the strip.
			for(int i = 0 ; i<topList.size();i++){
				if(i==position){
					topList.get(i).setChecked(true);
				}else{
					topList.get(i).setChecked(false);
				}
			}
			tAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Records time spent on this screen under "my_order", using timing fields inherited from
		// BaseActivity.
		MaiDian.saveUserData("my_order", time_start,
				time_stay_cur_page);
	}
}
