/*
 * Supplies text cells for a selector strip from one of four sources picked by the constructor: a
 * String array, a Quyu list, a Ditie list or a Station list. getCount and getView test the sources
 * in the same order, so the count matches the labels read. Padding changes with label length, and
 * the original padding is saved on each new row so it can be restored. The index passed to
 * setSelectItem is drawn in red and every other row in black.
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
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Station;
import com.galnorio.app.util.DpUtils;

import java.util.List;

public class Gallery1Adapter extends BaseAdapter {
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
	public Gallery1Adapter(Context context, String[] items) {
		this.items = items;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Gallery1Adapter(Context context, List<Quyu> quyuList) {
		this.quyuList = quyuList;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The Ditie list is used only when isDitie is true.
	 */
	public Gallery1Adapter(Context context, List<Ditie> ditieList,
			boolean isDitie) {
		this.ditieList = ditieList;
		this.isDitie = isDitie;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The Station list is used only when station equals "station".
	 */
	public Gallery1Adapter(Context context, List<Station> stationList,
			String station) {
		this.stationList = stationList;
		this.station = station;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Sources are checked in order: the Ditie list when isDitie is set, the Station list when
		// station is "station", then a non-empty items array, and otherwise the Quyu list. An
		// empty items array therefore falls through to quyuList.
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
		// Returns the position, not the element, so callers map it back to their own data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index, which takes effect the next time rows are bound. selectItem starts at
	 * 0, so the first row is red before any call.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery, null);
			TextView fresh = (TextView) convertView.findViewById(R.id.btn_item);
			// Saves the layout's padding as an int array in the TextView's tag, only when the row
			// is first inflated. A recycled row that was given 15dp or 8dp can then get its
			// original padding back.
			fresh.setTag(new int[] { fresh.getPaddingLeft(), fresh.getPaddingTop(),
					fresh.getPaddingRight(), fresh.getPaddingBottom() });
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
		// Padding depends on label length. Four characters get 15dp, five or six get 8dp, and
		// other lengths get the layout's original padding.
		if (item.length() == 4) {
			int dimen = DpUtils.dip2px(context, 15);
			tv.setPadding(dimen, dimen, dimen, dimen);

		}
		if (item.length() == 5||item.length()==6) {

			int dimen = DpUtils.dip2px(context, 8);

			tv.setPadding(dimen, dimen, dimen, dimen);

		}
		if (item.length() < 4 || item.length() > 6) {
			// Restores the saved padding, so a three-character label bound after a four-character
			// one loses the 15dp.
			int[] pad = (int[]) tv.getTag();
			tv.setPadding(pad[0], pad[1], pad[2], pad[3]);
		}
		tv.setText(item);
		// The selected position gets red text and every other position gets black, which also
		// resets recycled rows.
		if (selectItem == position) {
			mAnimation = AnimationUtils.loadAnimation(context, R.anim.touming);
			tv.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
