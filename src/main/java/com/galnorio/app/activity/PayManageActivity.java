/*
 * Shows the user's payment orders as a paged list with pull-to-refresh and load-more. Each request
 * sends the fixed action and type, the current page, and the stored member id and token; the
 * result arrives in onFinish. onFinish parses the "data" array into PayOrderBean objects and
 * appends them to allList. It then rebuilds the adapter and scrolls to the first new row.
 * onRefresh starts over at page 1 with an empty list, while onLoadMore asks for the next page. The
 * empty-state view appears only when nothing has been loaded at all.
 */
package com.galnorio.app.activity;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PayOrderAdapter;
import com.galnorio.app.bean.PayOrderBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManageActivity extends BaseActivity implements XListView.IXListViewListener{
	RelativeLayout back;
	XListView olistview;
	LinearLayout ll_no_order;
	LinearLayout underway,finish,retreat_order;
	ImageView underway_img,finish_img,retreat_img;
	PayOrderAdapter adapter;
	String action = "list";
	/**
	 * Both are sent unchanged with every request; type is also passed to PayOrderAdapter.
	 */
	String type = "2";
	/**
	 * One-based page number; onRefresh resets it and onLoadMore increments it before requesting.
	 */
	private int page = 1;
	private ArrayList<PayOrderBean> subList = new ArrayList<PayOrderBean>();
	/**
	 * allList accumulates every loaded page for the adapter, while subList holds only the latest
	 * response.
	 */
	private ArrayList<PayOrderBean> allList = new ArrayList<PayOrderBean>();
	/**
	 * Shown as the last refresh time after the first load; onLoad replaces it afterwards.
	 */
	private String time = "刚刚";
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_paymanage);
	}

	@Override
	protected void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		olistview = (XListView) findViewById(R.id.olistview);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		olistview.setPullLoadEnable(true);
		olistview.setXListViewListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.back:
			finish();
			break;
		default:
			break;	
		}
	}
	@Override
	protected void processLogic() {
		request();
	}
	private void request() {
		String token = "";
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("token")))
			token = "";
		else
			token = MyApplication.getInstance().getStrValue("token").toString();
		String member_id = "";
		// member_id is sent empty whenever no token is stored, even if a member_id value exists.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("token")))
			member_id = "";
		else
			member_id = MyApplication.getInstance().getStrValue("member_id").toString();
		// The request field comes from BaseActivity; the response returns through onFinish under
		// the tag "payorderlist".
		request = HttpFactory.getPayOrder(this,this,action,type,page + "",member_id,token,"payorderlist");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Neither success nor threadName is checked. A response that fails to parse as JSON is
		// treated as an empty page.
		try {
			JSONObject jo = new JSONObject(respond);
			subList = new ArrayList<PayOrderBean>();
			subList = (ArrayList<PayOrderBean>) JSON.parseArray(jo.getString("data"), PayOrderBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
			subList = new ArrayList<PayOrderBean>();
		}
		if (subList.size() > 0) {
			ll_no_order.setVisibility(View.GONE);
			olistview.setVisibility(View.VISIBLE);
			Log.e("borough_name",subList.get(0).getBorough_name());
			for (int i=0; i < subList.size(); i++) {
				allList.add(subList.get(i));
			}
			adapter = new PayOrderAdapter(this, allList, type,this);
			olistview.setAdapter(adapter);
			// Scrolls to the first row of the new page. For example, 10 loaded rows plus a page of
			// 10 gives 20, so selection lands on row 10.
			olistview.setSelection(allList.size() - subList.size());
		} else {
			// An empty page after earlier rows leaves the list as it is. The empty view appears
			// only when no rows exist at all.
			if(allList.size() <1){
				ll_no_order.setVisibility(View.VISIBLE);
				olistview.setVisibility(View.GONE);
				Log.e("null11----->","空");
				alertToast("无记录");
			}
		}
		onLoad();
	}
	@Override
	public void onRefresh() {
		page=1;
		allList = new ArrayList<PayOrderBean>();
		request();		
	}
	@Override
	public void onLoadMore() {
		page++;
		request();
	}
	/**
	 * Runs after every response to end both pull indicators. The view gets the previous time
	 * before time is updated, so the label shows when the prior load finished. "hh" is a 12-hour
	 * clock.
	 */
	private void onLoad() {
		olistview.stopRefresh();
		olistview.stopLoadMore();
		olistview.setRefreshTime(time);
	    time = DateFormat.format("yyyy-MM-dd hh:mm:ss", System.currentTimeMillis())+""; 		
	}
}
