/*
 * Fetches the member's coupons with one HTTP request on create, then reveals them in pages of six
 * through a pull-to-refresh list. onFinish stores the full parsed list in xinxiList and binds an
 * adapter over mListItems, which starts empty. It then registers the refresh listener and calls
 * doPullRefreshing. Each refresh runs GetDataTask, which appends the next slice of xinxiList to
 * mListItems. mCurIndex is the shared cursor between the two.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.MyCouponsAdapter;
import com.galnorio.app.bean.Root;
import com.galnorio.app.bean.Xinxi;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.pulltorefresh.PullToRefreshBase;
import com.galnorio.app.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * @描述：我的优惠卷Acticity
 */
public class MyCouponsActivity extends Activity implements HttpCallback,View.OnClickListener {
	private ImageView iv_custom_back;
	private PullToRefreshListView lv_my_coupons;
	/**
	 * Formats the list's last-updated label as month-day and hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private HttpRequest request;
	private MyCouponsAdapter mAdapter;
	private ArrayList<Xinxi> xinxiList;
	/**
	 * Only the coupons shown so far; the adapter holds this same list, so appending to it and
	 * calling notifyDataSetChanged updates the screen.
	 */
	private LinkedList<Xinxi> mListItems;
	private ListView mListView;
	public static final String[] mStrings = { 
		"Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", 
		"Abondance", "Ackawi" };
	private TextView tv_custom_search;
	private TextView tv_custom_title;
	private boolean mIsStart = true;
	/**
	 * Number of coupons already appended, and the index where the next page starts.
	 */
	private int mCurIndex = 0;
	/**
	 * Page size for each refresh.
	 */
	private static final int mLoadDataCount = 6;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupons);
		lv_my_coupons = (PullToRefreshListView) findViewById(R.id.lv_my_coupons);
		iv_custom_back = (ImageView) findViewById(R.id.iv_custom_back);
		tv_custom_search = (TextView) findViewById(R.id.tv_custom_search);
		tv_custom_title = (TextView) findViewById(R.id.tv_custom_title);
		iv_custom_back.setOnClickListener(this);
		lv_my_coupons.setPullLoadEnabled(false);
		lv_my_coupons.setScrollLoadEnabled(true);
		mListItems = new LinkedList<Xinxi>();
		initData();
	}
	private void initData() {
		// The thread name "selectcoupons" is what onFinish checks to recognize this response; the
		// member id comes from the application's stored values.
		request =HttpFactory.SelectCoupons(this, this, MyApplication.getInstance().getStrValue("member_id"), "selectcoupons");
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		lv_my_coupons.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		// A zero time yields an empty label rather than a formatted date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	@Override
	public void onStartRequest(String threadName) {
		
	}
	@Override
	public void onFinish(boolean success, String respond,
			String threadName) {
		if ("selectcoupons".equals(threadName)) {
			try {
				JSONObject jsonObject = new JSONObject(respond);
				String dataStr = jsonObject.getString("data");
				// The "data" field is read as a string and parsed with fastjson into Root.Data; a
				// malformed body or missing "data" throws JSONException, which the catch turns
				// into a failure toast.
				Root.Data dataInfo = JSON.parseObject(dataStr, Root.Data.class);
				xinxiList = dataInfo.getXinxi();
				System.out.println("优惠券个数："+xinxiList.size());
				// mCurIndex is still 0 on the first response, so subList(0, 0) adds nothing and
				// the list starts empty until a refresh fills it.
				mListItems.addAll(xinxiList.subList(0, mCurIndex));
				mAdapter = new MyCouponsAdapter(MyCouponsActivity.this, mListItems);
				mListView = lv_my_coupons.getRefreshableView();
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view, int position,
							long id) {
						
					}
				});
				lv_my_coupons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							mIsStart = true;
							new GetDataTask().execute();
						}
						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							mIsStart = false;
							new GetDataTask().execute();
						}
				});
				setLastUpdateTime();
				// Called last, after the refresh listener is registered, so any refresh it starts
				// reaches GetDataTask with xinxiList already set.
				lv_my_coupons.doPullRefreshing(true, 500);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(MyCouponsActivity.this, "优惠券加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onCancel(String threadName) {
		
	}
	@Override
	public void onScokedTimeOut(boolean result) {	
	}

	@Override
	protected void onResume() {
		// The shared header is reset on every resume to hide search and show the coupons title.
		tv_custom_search.setVisibility(View.GONE);
		tv_custom_title.setVisibility(View.VISIBLE);
		tv_custom_title.setText("优惠券");
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_custom_back:
			finish();
			break;
		}
	}
	/**
	 * Waits 500 ms off the UI thread, then appends the next page in onPostExecute on the UI
	 * thread; pull-down and pull-up both append the same way.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			return mStrings;
		}
		@Override
		protected void onPostExecute(String[] result) {
			boolean hasMoreData = true;
			int index = mCurIndex;
			// Example with 14 coupons: runs give 0 to 6, then 6 to 12, then 18 capped to 14 with
			// hasMoreData false. With exactly 6 coupons the first run already reaches the end and
			// reports no more data.
			int dataCount = mCurIndex + mLoadDataCount;
			if (dataCount >= xinxiList.size()) {
				dataCount = xinxiList.size();
				hasMoreData = false;
			}
			for (int i = index; i < dataCount; i++) {
				mListItems.add(xinxiList.get(i));
			}
			// Advancing the cursor here keeps the next run from appending the same coupons again.
			mCurIndex = dataCount;
			// 通知内容已经改变
			mAdapter.notifyDataSetChanged();
			// Both completions are signalled because either pull direction may have started this
			// task.
			lv_my_coupons.onPullDownRefreshComplete();
			lv_my_coupons.onPullUpRefreshComplete();
			lv_my_coupons.setHasMoreData(hasMoreData);
			setLastUpdateTime();
			super.onPostExecute(result);
		}
	}
}
