package com.galnorio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.CostBean;
import com.galnorio.app.tool.T;

import java.util.List;

/**
 * 费用列表adapter，选择由我支付或房东支付
 * 
 */
public class CostsFragmentAdapter extends BaseAdapter {
	private List<CostBean> list;// 装载数据集合
	private Context context;

	public CostsFragmentAdapter(List<CostBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int pos) {

		return list.get(pos);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int pot, View convert, ViewGroup arg2) {
		// Rows are recycled, and the holder stored in the view's tag avoids repeated findViewById
		// calls.
		final ViewHolder holder;
		if (convert == null) {
			convert = View.inflate(context, R.layout.costs_fragment_adapter_item, null);
			holder = new ViewHolder();

			holder.fl__my_pay = (FrameLayout) convert.findViewById(R.id.lv_my_pay1);
			holder.fl_landlord = (FrameLayout) convert.findViewById(R.id.lv_landlord1);

			holder.iv_landlord_pay = (ImageView) convert.findViewById(R.id.iv_landlord);
			holder.iv_my_pay = (ImageView) convert.findViewById(R.id.iv_my);

			holder.tv_landlord_pay = (TextView) convert.findViewById(R.id.tv_landlord);
			holder.tv_my_pay = (TextView) convert.findViewById(R.id.tv_my);
			holder.tv_costs_name = (TextView) convert.findViewById(R.id.costs_name);

			convert.setTag(holder);

		} else {
			holder = (ViewHolder) convert.getTag();
		}
		
		final CostBean	costBean = list.get(pot);
		// 点击改变我应该支付凭证
	
		if ("1".equals(MyApplication.getInstance().getStrValue("role")) && Integer.parseInt(Constant.STATUS)<=5 ||  "2".equals(MyApplication.getInstance().getStrValue("identity"))) {	
			holder.fl__my_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The rule is checked again at click time, so a later change to role, STATUS
					// or identity blocks the edit and shows a toast instead.
					if ("1".equals(MyApplication.getInstance().getStrValue("role"))&& Integer.parseInt(Constant.STATUS)<=5 ||  "2".equals(MyApplication.getInstance().getStrValue("identity"))) {
						holder.iv_landlord_pay.setBackgroundResource(R.drawable.corners_bg_white);
						holder.tv_landlord_pay.setTextColor(Color.BLACK);
						holder.iv_my_pay.setBackgroundResource(R.drawable.costs_my_bg);
						holder.tv_my_pay.setTextColor(Color.WHITE);
						// Writes to the bean captured for this position, so the choice survives
						// scrolling and can be read from the list later.
						costBean.setNumber(1);
					}else{
						T.showShort(context,
								"房东不能修改房屋信息，如有错误请联系租客");
					}

				}
			});
			// 点击改变房东应该支付凭证
			holder.fl_landlord.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if ("1".equals(MyApplication.getInstance().getStrValue("role"))&& Integer.parseInt(Constant.STATUS)<=5 ||  "2".equals(MyApplication.getInstance().getStrValue("identity"))) {
						holder.iv_landlord_pay.setBackgroundResource(R.drawable.corners_bg_yellow);
						holder.tv_landlord_pay.setTextColor(Color.WHITE);
						holder.iv_my_pay.setBackgroundResource(R.drawable.costs_my_img_bg);
						holder.tv_my_pay.setTextColor(Color.BLACK);
						costBean.setNumber(2);
					}else{
						T.showShort(context,
								"房东不能修改房屋信息，如有错误请联系租客");
					}

				}
			});
		}

		// Styles are redrawn from the bean on every bind because convert views are reused. A
		// number other than 1 or 2 leaves whatever styles the recycled view had.
		if (costBean.getNumber() == 1) {
			// 改变我应该交钱凭证
			holder.iv_my_pay.setBackgroundResource(R.drawable.costs_my_bg);
			holder.tv_my_pay.setTextColor(Color.WHITE);
			// 改变房东应该交钱凭证
			holder.iv_landlord_pay.setBackgroundResource(R.drawable.corners_bg_white);
			holder.tv_landlord_pay.setTextColor(Color.BLACK);
		} else if (costBean.getNumber() == 2) {
			holder.iv_my_pay.setBackgroundResource(R.drawable.costs_my_img_bg);
			holder.tv_my_pay.setTextColor(Color.BLACK);
			// 改变房东应该交钱凭证
			holder.iv_landlord_pay.setBackgroundResource(R.drawable.corners_bg_yellow);
			holder.tv_landlord_pay.setTextColor(Color.WHITE);
		}
		// 显示内容
		holder.tv_costs_name.setText(costBean.getName());
		return convert;
	}

	/**
	 * Caches a row's child views so getView can reuse them through the view's tag.
	 */
	class ViewHolder {
		FrameLayout fl__my_pay, fl_landlord;
		ImageView iv_landlord_pay, iv_my_pay;
		TextView tv_landlord_pay, tv_my_pay, tv_costs_name;

	}

}
