/*
 * Shows the price-change history of one house as a list. processLogic reads the "house_id" extra
 * and starts a request for it through HttpFactory.getAllBJ. onFinish turns the reply text into
 * BianJiaBean rows held in bjList. ChangeMoneyAdapter renders each row as a date, the current
 * price and the change. An empty or unparsable reply shows a no-records toast and hides the list
 * instead.
 */
package com.galnorio.app.activity;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.bean.BianJiaBean;
import com.galnorio.app.http.HttpFactory;

import java.util.ArrayList;
import java.util.List;

public class HouseMoneyActivity extends BaseActivity{

	private String house_id;
	private ImageButton login_back;
	private ListView lv_money_item;
	/**
	 * Request name handed to HttpFactory.getAllBJ along with the house id.
	 */
	private String requestype = "bjlist.php";
	/**
	 * Starts empty and is replaced as a whole in onFinish; the adapter reads this field on every
	 * call, so getCount and getView see the latest list.
	 */
	private List<BianJiaBean> bjList = new ArrayList<BianJiaBean>();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_change_money);
	}

	@Override
	protected void initView() {
		lv_money_item = (ListView) findViewById(R.id.lv_money_item);
		login_back = (ImageButton) findViewById(R.id.login_back);
	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Caches the three row TextViews in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tv_money_time,tv_money_now,tv_change_money;
	}

	@Override
	protected void processLogic() {
		// The launching Intent must carry extras with "house_id"; if getExtras() returns null this
		// line throws.
		house_id = getIntent().getExtras().getString("house_id");
		getChangeMoneyDetails(house_id);
	}

	
	private void getChangeMoneyDetails(String house_id2) {
		request = HttpFactory.getAllBJ(this, HouseMoneyActivity.this,
				house_id2, requestype);
		request.setDebug(isDebug);
	}
	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		List<BianJiaBean> parsed = null;
		try {
			parsed = JSON.parseArray(respond, BianJiaBean.class);
		} catch (Exception e) {
			parsed = null;
		}
		// Parsing is attempted whatever the success flag says; a parse exception and a null result
		// both end as an empty list, which takes the no-records branch.
		bjList = parsed != null ? parsed : new ArrayList<BianJiaBean>();
		if (bjList.size() > 0) {
			lv_money_item.setAdapter(new ChangeMoneyAdapter());
		} else {
			alertToast("暂无记录");
			lv_money_item.setVisibility(View.GONE);
		}
	}
	
	public class ChangeMoneyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return bjList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean; getView reads the row straight from
			// bjList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.house_change_money_item, null);
				holder.tv_money_time = (TextView) convertView.findViewById(R.id.tv_money_time);
				holder.tv_money_now = (TextView) convertView.findViewById(R.id.tv_money_now);
				holder.tv_change_money = (TextView) convertView.findViewById(R.id.tv_change_money);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			BianJiaBean BJBean = bjList.get(position);
			// created_on holds seconds as text and is multiplied by 1000 to give milliseconds, so
			// "1500000000" becomes 1500000000000 before it is formatted as yyyy-MM-dd; non-numeric
			// text throws NumberFormatException.
			String time = (String) DateFormat.format("yyyy-MM-dd", Long.parseLong(BJBean.getCreated_on())*1000);
			holder.tv_money_time.setText(time);
			holder.tv_money_now.setText(BJBean.getPrice());
			holder.tv_change_money.setText(BJBean.getFloating());
			
			return convertView;
		}
		
	}

}
