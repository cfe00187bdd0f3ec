/*
 * Fills pop_listview_center_item rows with each Quyu entry's name. Rows are recycled, and their
 * views are cached in a ViewHolder stored as each row's tag.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Quyu;

import java.util.ArrayList;

/**   
 * 类名：  HouseQuyuAdapter 
 * <p/> 
 * 描述: 根据区域显示列表
 * <p/>
 */

public class HouseQuyuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Quyu> quyuList;
	/**
	 * Shared by all getView calls and reassigned on each one.
	 */
	private ViewHolder holder;
	private int checkPosition;
	
	public HouseQuyuAdapter(Context context, ArrayList<Quyu> quyuList) {
		this.context = context;
		this.quyuList = quyuList;
		this.checkPosition = 0;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return quyuList == null ? 0 : quyuList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Quyu. Callers must index quyuList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pop_listview_center_item, null);
			holder.nameTV = (TextView) convertView.findViewById(R.id.pop_center_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Quyu quyu = quyuList.get(position);
		holder.nameTV.setText(quyu.getName());
		
		return convertView;
	}

	private class ViewHolder {
		TextView nameTV;
	}
}
