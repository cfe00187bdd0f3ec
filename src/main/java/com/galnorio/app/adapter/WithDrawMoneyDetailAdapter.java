/*
 * Binds withdrawal-detail records to rows showing a description, a time and a signed amount,
 * recycling rows through a view holder kept in the tag. The status string picks the sign and
 * colour of the amount.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.WithDrawMoneyDetailBean;

import java.util.List;

public class WithDrawMoneyDetailAdapter extends BaseAdapter {
	private List<WithDrawMoneyDetailBean> list;

	private Context context;

	public WithDrawMoneyDetailAdapter(List<WithDrawMoneyDetailBean> list,
			Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// 初始化控件
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.withdraw_money_detail_item, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_mingxi = (TextView) convertView
					.findViewById(R.id.tv_mingxi);
			viewHolder.tv_withdraw_time = (TextView) convertView
					.findViewById(R.id.tv_withdraw_time);
			viewHolder.tv_withdraw_money = (TextView) convertView
					.findViewById(R.id.tv_withdraw_money);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WithDrawMoneyDetailBean bean = list.get(position);
		viewHolder.tv_mingxi.setText(bean.getMingxi());
		viewHolder.tv_withdraw_time.setText(bean.getTime());
		// Status 1 shows the amount in black with a minus sign, so money 50 becomes -50; status 2
		// shows it in orange with a plus sign, so it becomes +50.
		if (bean.getStatus().equals("1")) {
			viewHolder.tv_withdraw_money.setTextColor(Color.BLACK);
			viewHolder.tv_withdraw_money.setText("-" + bean.getMoney());
		} else if (bean.getStatus().equals("2")) {
			viewHolder.tv_withdraw_money.setTextColor(Color
					.parseColor("#e7841f"));
			viewHolder.tv_withdraw_money.setText("+" + bean.getMoney());
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_mingxi;
		TextView tv_withdraw_time;
		TextView tv_withdraw_money;
	}

}
