/*
 * Supplies a list view with one text row per entry, drawn either from BroughBean records, showing
 * each borough name, or from plain history strings. The constructor fixes the source: whenever the
 * bean list is non-null it drives count, item and text, and otherwise the history list does, so
 * that list must then be non-null.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.BroughBean;

import java.util.List;

public class SearchBroughAdapter extends BaseAdapter {

	private Context context;
	private List<BroughBean> list;
	/**
	 * Holds only the bean of the row that getView rendered last.
	 */
	private BroughBean bean;
	private LayoutInflater inflater;
	private List<String> historyList;

	public SearchBroughAdapter(Context context, List<BroughBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public SearchBroughAdapter(List<String> historyList, Context context) {
		this.context = context;
		this.historyList = historyList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// A fresh row is inflated on every call, and the recycled view passed in is not reused.
		view = inflater.inflate(R.layout.search_content, null);
		TextView searchcontent = (TextView) view
				.findViewById(R.id.searchcontent);
		if (null != list) {
			bean = list.get(position);
			searchcontent.setText(bean.getBorough_name());
		} else {
			searchcontent.setText(historyList.get(position));
		}

		return view;
	}

}
