/*
 * Supplies text cells for a selector strip from a String array, a Quyu list, a Ditie list or a
 * Station list, picked by the constructor. getCount and getView test these sources in the same
 * order. Labels of length 4 get 15dp padding and labels of length 5 or 6 get 8dp. The row at the
 * index set by setSelectItem shows an animated background image and red text, while other rows
 * hide that image and use black text.
 */
package com.galnorio.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Station;
import com.galnorio.app.util.DpUtils;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Quyu> quyuList;
	private List<Ditie> ditieList;
	private List<Station> stationList;
	private String station;
	private Animation mAnimation;
	private int selectItem;
	private boolean isDitie;
	private String[] items;
	public GalleryAdapter(Context context, String[] items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public GalleryAdapter(Context context, List<Quyu> quyuList) {
		this.quyuList = quyuList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public GalleryAdapter(Context context, List<Ditie> ditieList,
			boolean isDitie) {
		this.ditieList = ditieList;
		this.isDitie = isDitie;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public GalleryAdapter(Context context, List<Station> stationList,
			String station) {
		this.stationList = stationList;
		this.station = station;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Order of choice: the Ditie list when isDitie is set, the Station list when station is
		// "station", a non-empty items array, and otherwise the Quyu list.
		if (isDitie) {
			return ditieList.size();
		} else if ("station".equals(station)) {
			return stationList.size();
		} else {
			if(items!=null&&items.length>0){
				return items.length;
			}
			return quyuList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index; rows pick it up when next bound, and it starts at 0.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.btn_item);
		String item;
		if (isDitie) {
			item = ditieList.get(position).getLine_name();
		} else if ("station".equals(station)) {
			item = stationList.get(position).getCityarea_name();
		} else {
			if(items!=null&&items.length>0){
				item=items[position];
			}else{
				item= quyuList.get(position).getName();
			}
		}
		// Labels of any other length leave the TextView's padding as it already is, since this
		// adapter keeps no copy of the original padding.
		if (item.length() == 4) {
			int dimen = DpUtils.dip2px(context, 15);
			tv.setPadding(dimen, dimen, dimen, dimen);

		}
		if (item.length() == 5||item.length()==6) {

			int dimen = DpUtils.dip2px(context, 8);

			tv.setPadding(dimen, dimen, dimen, dimen);

		}
		tv.setText(item);
		ImageView iv = (ImageView)convertView.findViewById(R.id.iv_item_bg);
		if (selectItem == position) {
			// a recycled view may have been hidden while unselected
			iv.setVisibility(View.VISIBLE);
			// The touming animation is reloaded and restarted each time the selected row is bound.
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.touming);
			iv.startAnimation(mAnimation);
			tv.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			// INVISIBLE keeps the background's space in the layout, so a row keeps its size
			// whether selected or not.
			iv.setVisibility(View.INVISIBLE);
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
