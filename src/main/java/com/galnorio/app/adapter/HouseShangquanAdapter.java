/*
 * Fills pop_listview_center_item rows with each Shangquan entry's name. Rows are recycled, and
 * their views are cached in a ViewHolder kept in the row's tag.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Shangquan;

import java.util.ArrayList;

/**   
 * 类名：  HouseShangquanAdapter 
 * <p/> 
 * 描述: 根据商圈显示列表
 * <p/>
 */

public class HouseShangquanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Shangquan> shangquanList;
	private ViewHolder holder;
	private int checkPosition;

	public HouseShangquanAdapter(Context context, ArrayList<Shangquan> shangquanList) {
		this.context = context;
		this.shangquanList = shangquanList;
		this.checkPosition = 0;
		
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return shangquanList ==null? 0 : shangquanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for every position. Callers
		// must look up rows in shangquanList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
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
		// getCount bounds position, so this index is always within the list when the view asks for
		// it.
		Shangquan	shangquan = shangquanList.get(position);
		holder.nameTV.setText(shangquan.getName());
		return convertView; 
	}
	
	 
	private class ViewHolder {
		TextView nameTV;
	}
}
