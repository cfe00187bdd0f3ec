/*
 * Binds a list of payee records to rows showing the creation date, the rent period, and the
 * landlord's name, card number and bank address; there is no click handling or network use. Dates
 * arrive as second counts and are formatted as "yyyy.M.dd". The period end is computed by addDay
 * in the same way as in PayOrderAdapter.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.activity.PayeeActivity;
import com.galnorio.app.bean.PayeeInfoBean;
import com.galnorio.app.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PayeeAdapter extends BaseAdapter {
	private ArrayList<PayeeInfoBean> list;
	private PayeeInfoBean bean;
	private LayoutInflater inflater;
	private PayeeActivity activity;
	Context context;
	HttpRequest request;

	public PayeeAdapter(Context context, ArrayList<PayeeInfoBean> list,
			PayeeActivity activity) {
		this.list = list;
		this.context = context;
		this.activity = activity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payeeitem, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.paydate = (TextView) convertView.findViewById(R.id.paydate);
			holder.fdname = (TextView) convertView.findViewById(R.id.fdname);
			// The card number goes into the view with id R.id.bankname and the address into
			// R.id.payjine.
			holder.bank_card_id = (TextView) convertView
					.findViewById(R.id.bankname);
			holder.address = (TextView) convertView.findViewById(R.id.payjine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean = new PayeeInfoBean();
		bean = list.get(position);

		// created_on and rent_starttime are seconds multiplied by 1000 to get milliseconds. A
		// non-numeric value throws out of getView.
		String create_time = (String) DateFormat.format("yyyy.M.dd",
				Long.parseLong(bean.getCreated_on()) * 1000);
		holder.date.setText(create_time);
		String time = (String) DateFormat.format("yyyy.M.dd",
				Long.parseLong(bean.getRent_starttime()) * 1000);
		// With pay_month_num "3", the end date is three months after the start. An unparseable
		// date makes addDay return null, which is shown as "null".
		holder.paydate.setText("时间：" + time + "-"
				+ addDay(time, Integer.parseInt(bean.getPay_month_num()))
				+ "日");
		holder.fdname.setText("房东：" + bean.getBank_membername());
		holder.bank_card_id.setText("卡号：" + bean.getBank_card_no());
		holder.address.setText("地址:" + bean.getBank_address());
		return convertView;
	}

	/**
	 * Same logic as PayOrderAdapter.addDay: shifts the parsed date by n months and returns null on
	 * any failure instead of throwing.
	 */
	public static String addDay(String s, int n) {
		String s1 = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.dd");
			Calendar cd = Calendar.getInstance();
			cd.setTime(sdf.parse(s));
			cd.add(Calendar.MONTH, n);

			s1 = sdf.format(cd.getTime());
		} catch (Exception e) {
		}
		return s1;
	}

	class ViewHolder {
		TextView date, paydate, fdname, address, bank_card_id;
	}

}
