/*
 * Renders a list of labels whose rows show a white or red label and an icon, both chosen by a
 * per-position flag array. A flag of 0 means off (white text, icon ending in 0), and any other
 * value means on (red text, the matching icon). Only positions 0 to 15 have an icon pair, so later
 * rows show text alone. The static isSelected map is rebuilt with every position set to false each
 * time either constructor runs, so it is shared and reset across all instances, and getView itself
 * never reads it.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Static, so a newly built adapter replaces the map seen through any earlier instance.
	 */
	public static Map<Integer, Boolean> isSelected;
	private List<String> list;
	private LayoutInflater inflater;
	/**
	 * When false, the icon is hidden with INVISIBLE, which keeps its space in the row, rather than
	 * being removed.
	 */
	private boolean isSingleChoose;
	/**
	 * Read only at positions 0 to 15, so it needs at least min(list size, 16) entries; the
	 * caller's array is kept by reference, so later changes to it show on the next redraw.
	 */
	private int[] flag;
	private String type;

	public SlideAdapter(List<String> list, Context context,
			boolean isSingleChoose, int[] flag) {
		this.list = list;
		this.context = context;
		this.isSingleChoose = isSingleChoose;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.flag = flag;
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public SlideAdapter(List<String> list, Context context,
			boolean isSingleChoose, String type) {
		this.list = list;
		this.context = context;
		this.isSingleChoose = isSingleChoose;
		this.type = type;
		// A new int array starts all zero, so every row built through this constructor starts in
		// the off state.
		this.flag = new int[list.size()];
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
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

		// The holder and the row are created anew on each call; the holder is attached as the tag,
		// but no later call reads it back.
		ViewHolder vh = new ViewHolder();
		view = inflater.inflate(R.layout.sliditem, null);

		vh.tv_sliditem = (TextView) view.findViewById(R.id.tv_sliditem);
		vh.cb = (ImageView) view.findViewById(R.id.cb);
		vh.rl = (RelativeLayout) view.findViewById(R.id.rl);
		// Logs each rendered position at error level under the tag position.
		Log.e("position", position + "");
		// For example, with flag[1] equal to 1, position 1 skips this block, then takes the
		// red-text branch below with the yigui icon.
		if (position == 0) {
			if (flag[position] == 0) {
				vh.cb.setImageResource(R.drawable.chuang0);
				vh.tv_sliditem.setTextColor(Color.WHITE);
			} else {
				vh.cb.setImageResource(R.drawable.chuang);
				vh.tv_sliditem.setTextColor(Color.RED);
			}

		}
		if (1 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.yigui0);
			} else {
				vh.cb.setImageResource(R.drawable.yigui);
				vh.tv_sliditem.setTextColor(Color.RED);
			}
		}
		if (2 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.sofa0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.sofa);
			}
		}
		if (3 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.dianshi0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.dianshi);
			}
		}
		if (4 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.bingxiang0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.bingxiang);
			}
		}
		if (5 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.xiyiji0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.xiyiji);
			}
		}

		if (6 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.condition0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.condition);
			}
		}

		if (7 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.calorifier0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.calorifier);
			}
		}
		if (8 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.wifi0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.wifi);
			}
		}

		// Position 9 uses the same dianshi icon pair as position 3.
		if (9 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.dianshi0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.dianshi);
			}
		}

		if (10 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.meiqi0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.meiqi);
			}
		}

		if (11 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.chufang0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.chufang);
			}
		}
		if (12 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.dianti0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.dianti);
			}
		}

		if (13 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				// Here the off icon is mobile_pre0 and the on icon is mobile, unlike the
				// name0/name pairing of the other positions.
				vh.cb.setImageResource(R.drawable.mobile_pre0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.mobile);
			}
		}
		if (14 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.fangdaochuang0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.fangdaochuang);
			}
		}
		if (15 == position) {
			if (flag[position] == 0) {
				vh.tv_sliditem.setTextColor(Color.WHITE);
				vh.cb.setImageResource(R.drawable.tingche0);
			} else {
				vh.tv_sliditem.setTextColor(Color.RED);
				vh.cb.setImageResource(R.drawable.tingche);
			}
		}
		// This runs after the icon is chosen, so the flag still sets the text colour even when the
		// icon is hidden.
		if (!isSingleChoose) {
			vh.cb.setVisibility(View.INVISIBLE);
		} else {
			vh.cb.setVisibility(View.VISIBLE);
		}
		vh.tv_sliditem.setText(list.get(position));
		view.setTag(vh);
		return view;
	}

	/**
	 * Public and non-static, so creating one needs an instance of the enclosing adapter.
	 */
	public class ViewHolder {
		public ImageView cb;
		public TextView tv_sliditem;
		public RelativeLayout rl;

	}
}
