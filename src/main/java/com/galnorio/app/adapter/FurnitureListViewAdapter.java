/*
 * Shows each furniture item's name and count, with minus and plus buttons that change the count
 * directly on its FurnitureBean, kept between 0 and 9. The buttons are wired only when the saved
 * role is "1" and Constant.STATUS is at most 5, or when the identity is "2". Each click reads
 * those values again before changing anything. The class also implements View.OnClickListener, but
 * its onClick returns for every id.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.FurnitureBean;
import com.galnorio.app.tool.T;

import java.util.List;

/**
 * 房间配套设施listview
 */
public class FurnitureListViewAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * The buttons edit these beans in place, so whoever holds the same beans sees the new counts.
	 */
	private List<FurnitureBean> list;
	private Context context;
	private ViewHolder viewHolder;
	private int count;
	
	public FurnitureListViewAdapter(List<FurnitureBean> list, Context context) {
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
	public View getView(int position, View convertView, ViewGroup parentView) {
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.room_support_listview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_supportname= (TextView) convertView.findViewById(R.id.tv_supportname);
			viewHolder.tv_num= (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.iv_minus= (ImageView) convertView.findViewById(R.id.iv_minus);
			viewHolder.iv_plus= (ImageView) convertView.findViewById(R.id.iv_plus);
			convertView.setTag(viewHolder);	
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final FurnitureBean furnitureBean = list.get(position);
		viewHolder.tv_supportname.setText(furnitureBean.getName());
		viewHolder.tv_num.setText(""+furnitureBean.getNumber());
		// && binds tighter than ||, so the test is (role "1" and STATUS <= 5) or identity "2".
		// With role "1", STATUS "7" and identity "2", the buttons are still wired. STATUS is
		// parsed only when role is "1", and Integer.parseInt throws NumberFormatException if it is
		// not a number.
		if(("1".equals(MyApplication.getInstance().getStrValue("role")))&&(Integer.parseInt(Constant.STATUS)<=5)
				||"2".equals(MyApplication.getInstance().getStrValue("identity"))){
			viewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (("1".equals(MyApplication.getInstance().getStrValue(
							"role")))
							&& (Integer.parseInt(Constant.STATUS) <= 5)
							|| ("2".equals(MyApplication.getInstance()
									.getStrValue("identity")))) {
					count= furnitureBean.getNumber();
					// Minus stops at 0: at a count of 0 it shows a toast and leaves the bean
					// unchanged. Otherwise the count drops by one and notifyDataSetChanged redraws
					// the list.
					if(count>0){
						count--;
						viewHolder.tv_num.setText(""+count);
						furnitureBean.setNumber(count);
						notifyDataSetChanged();
					}else{
						T.showShort(context, "最小不能小于0");
					}
				}else{
					T.showShort(context, "房东不能修改,如果有错误请联系租客");
				}
				}
			});

			viewHolder.iv_plus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View aralg0) {
					if (("1".equals(MyApplication.getInstance().getStrValue(
							"role")))
							&& (Integer.parseInt(Constant.STATUS) <= 5)
							|| ("2".equals(MyApplication.getInstance()
									.getStrValue("identity")))) {
						count = furnitureBean.getNumber();
						// Plus stops at 9: at 9 it shows a toast, and from 3 the count becomes 4
						// and the list redraws.
						if (count < 9) {
							count++;
							viewHolder.tv_num.setText("" + count);
							furnitureBean.setNumber(count);
							notifyDataSetChanged();
						}else {
							T.showShort(context, "数量最大不能大于9");
						}
					} else {
						T.showShort(context, "房东不能修改,如果有错误请联系房东");
					}
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder{
		 TextView tv_supportname;
		 TextView tv_num;
		 ImageView iv_minus;
		 ImageView iv_plus;
	}

	/**
	 * Every id falls to default and returns; the row buttons use the listeners set in getView.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			return;
		}
	}
}
