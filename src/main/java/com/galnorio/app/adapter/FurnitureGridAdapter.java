/*
 * Shows the cells of a mixed list, picking each cell's name and count by the item's runtime class.
 * Rows are inflated once and then recycled, and both text views are rewritten on every bind.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.CostBean;
import com.galnorio.app.bean.FurnitureBean;
import com.galnorio.app.bean.HouseHolderBean;

import java.util.List;

/**
 * Read-only cells of the room's furniture, appliances (with how many of each) or costs (name only), for
 * RoomSupportActivity's popup and RoomSupportConfirmActivity's grids.
 */
public class FurnitureGridAdapter extends BaseAdapter {

	private List<?> list;
	private Context context;

	/** The list holds FurnitureBean, HouseHolderBean or CostBean items. */
	public FurnitureGridAdapter(List<?> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.furniture_grid_item, parent, false);
		}
		Object item = list.get(position);
		// number starts empty so that a cost cell, which has no count, clears the count a recycled
		// furniture cell left behind.
		String name, number = "";
		if (item instanceof FurnitureBean) {
			name = ((FurnitureBean) item).getName();
			// For example, a FurnitureBean with number 2 shows "×2".
			number = "×" + ((FurnitureBean) item).getNumber();
		} else if (item instanceof HouseHolderBean) {
			name = ((HouseHolderBean) item).getName();
			number = "×" + ((HouseHolderBean) item).getNumber();
		} else {
			// Any item that is neither of the first two classes is cast to CostBean, so a list
			// holding another type throws ClassCastException here.
			name = ((CostBean) item).getName();
		}
		((TextView) view.findViewById(R.id.tv_furniture_name)).setText(name);
		((TextView) view.findViewById(R.id.tv_furniture_number)).setText(number);
		return view;
	}
}
