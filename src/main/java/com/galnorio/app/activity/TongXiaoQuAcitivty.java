/*
 * Lists the houses passed in through the "tongxiaoqu" intent extra, using a HouseTestAdapter that
 * is also given the "juli" extra. Tapping a row opens HouseDetailRentActivity with that house's
 * id, tag ids and click count. The back area closes the screen.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.adapter.HouseTestAdapter;
import com.galnorio.app.bean.HouseList;

import java.util.ArrayList;

public class TongXiaoQuAcitivty extends BaseActivity implements AdapterView.OnItemClickListener{

	// tongxiaoqu_list
	private ListView listView;
	/**
	 * Shared by the adapter and onItemClick, so a row position indexes the same house in both.
	 */
	private ArrayList<HouseList> mHouseList1;
	private RelativeLayout rl_back;
	HouseTestAdapter adatper;

	@Override
	protected void setContentView() {
		setContentView(R.layout.tongxiaoqu_list);
	}

	@Override
	protected void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		listView = (ListView) findViewById(R.id.tongxiaoqu_listView);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The launching intent must carry extras with an ArrayList of HouseList under
		// "tongxiaoqu"; without it the list is null and the size log on the next line throws.
		mHouseList1 = (ArrayList<HouseList>) getIntent().getExtras().getSerializable("tongxiaoqu");
		Log.e("mHouseList1", mHouseList1.size()+"个");
		adatper=new HouseTestAdapter(this,mHouseList1);
		// Passes the "juli" string from the same extras to the adapter before it is attached to
		// the list.
		adatper.set(getIntent().getExtras().getString("juli"));
		listView.setAdapter(adatper);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_back: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		// The id is sent as a string; tag_id and click_num are passed as they are.
		bundle.putString("house_id", String.valueOf(mHouseList1.get(position).getId()));
		bundle.putString("tag_ids", mHouseList1.get(position).getTag_id());
		bundle.putString("num",mHouseList1.get(position).getClick_num());
		// Both branches open HouseDetailRentActivity with the same bundle, so Constant.house_way
		// does not change the target.
		if("1".equals(Constant.house_way)){
			startNextActivity(HouseDetailRentActivity.class,bundle);
		}else{
			startNextActivity(HouseDetailRentActivity.class,bundle);
		}
	}

}
