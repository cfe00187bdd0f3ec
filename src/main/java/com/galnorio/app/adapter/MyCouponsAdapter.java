/*
 * Binds each Xinxi coupon to an item_my_coupons row. The five text views are cached in a
 * ViewHolder kept as the row's tag, so recycled rows skip the lookups. Every coupon field is text
 * and is parsed or mapped while the row is bound.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.Xinxi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/** The rows of MyCouponsActivity: amount, name, condition, expiry and state of each coupon. */
public class MyCouponsAdapter extends BaseAdapter {

	/**
	 * Indexed by the numeric status code: "0" gives 未使用, "1" gives 已使用 and "2" gives 已过期. Any
	 * other code throws ArrayIndexOutOfBoundsException in getView.
	 */
	private static final String[] STATUS = { "未使用", "已使用", "已过期" };

	private Context context;
	private LinkedList<Xinxi> list;
	/**
	 * One formatter is reused for every row, and it formats in the device's default time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public MyCouponsAdapter(Context context, LinkedList<Xinxi> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder vh;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_my_coupons, parent, false);
			vh = new ViewHolder();
			vh.tv_coupon_money = (TextView) view.findViewById(R.id.tv_coupon_money);
			vh.tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
			vh.tv_coupon_condition = (TextView) view.findViewById(R.id.tv_coupon_condition);
			vh.tv_coupon_time = (TextView) view.findViewById(R.id.tv_coupon_time);
			vh.tv_coupon_status = (TextView) view.findViewById(R.id.tv_coupon_status);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		Xinxi coupon = list.get(position);
		vh.tv_coupon_money.setText("￥" + coupon.getMoney());
		vh.tv_coupon_name.setText(coupon.getName());
		// Only a minimum of exactly "0" shows 无门槛; "100", for example, shows 满100元可用.
		vh.tv_coupon_condition.setText("0".equals(coupon.getMin_amount()) ? "无门槛"
				: "满" + coupon.getMin_amount() + "元可用");
		// end_time is Unix seconds as text, so it is scaled by 1000 to milliseconds before
		// formatting; a non-numeric value throws NumberFormatException.
		vh.tv_coupon_time.setText("有效期至" + format.format(new Date(Long.parseLong(coupon.getEnd_time()) * 1000)));
		vh.tv_coupon_status.setText(STATUS[Integer.parseInt(coupon.getStatus())]);
		return view;
	}

	static class ViewHolder {
		TextView tv_coupon_money, tv_coupon_name, tv_coupon_condition, tv_coupon_time, tv_coupon_status;
	}
}
