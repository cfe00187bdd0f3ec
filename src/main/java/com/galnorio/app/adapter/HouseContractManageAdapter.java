/*
 * Binds a list of rental-contract records to list-view rows, inflating a row layout only when no
 * recycled row is offered and otherwise reusing the child views cached in the row's tag. Each row
 * shows the address, contract number, monthly rent, lease period and a thumbnail that the
 * application's image loader fetches asynchronously. The app-wide "identity" value and the
 * record's status then choose a progress image, a status text, which step label is highlighted,
 * and whether an action button appears. That button opens either the contract view or the payment
 * screen.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.OnlineSignupInfoActivity;
import com.galnorio.app.bean.HouseContractManageBean;
import com.galnorio.app.downpayment.activity.DownPaymentIndentActivity;
import com.galnorio.app.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HouseContractManageAdapter extends BaseAdapter {

	/**
	 * Backing records, kept by reference rather than copied; getCount, getItem and getView all
	 * read this list directly.
	 */
	private List<HouseContractManageBean> list;
	/**
	 * Used both to inflate rows and to start activities from the row buttons.
	 */
	private Context context;
	// 图片加载参数
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.house_list_item_default_bg)
			.showImageOnFail(R.drawable.ads_default).imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.ads_default).cacheInMemory(true).cacheOnDisc(true)
			.displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY).build();

	public HouseContractManageAdapter(List<HouseContractManageBean> list, Context context) {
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
		// The position doubles as the id, so an id names a slot in the list, not a particular
		// contract.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent, so the list view does not apply the layout parameters of
			// the row's root element.
			convertView = LayoutInflater.from(context).inflate(R.layout.house_contract_manage_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_liucheng_one = (TextView) convertView.findViewById(R.id.tv_liucheng_one);
			viewHolder.tv_liucheng_two = (TextView) convertView.findViewById(R.id.tv_liucheng_two);
			viewHolder.tv_liucheng_three = (TextView) convertView.findViewById(R.id.tv_liucheng_three);
			viewHolder.tv_liucheng_four = (TextView) convertView.findViewById(R.id.tv_liucheng_four);

			viewHolder.tv_down_address = (TextView) convertView.findViewById(R.id.tv_down_address);
			viewHolder.tv_down_num = (TextView) convertView.findViewById(R.id.tv_down_num);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

			viewHolder.iv_liucheng = (ImageView) convertView.findViewById(R.id.iv_liucheng);
			viewHolder.iv_down_img = (ImageView) convertView.findViewById(R.id.iv_down_img);
			viewHolder.iv_img_but = (ImageView) convertView.findViewById(R.id.iv_img_but);
			viewHolder.tv_online_sign_date = (TextView) convertView.findViewById(R.id.tv_online_sign_date);
			viewHolder.tv_month_price = (TextView) convertView.findViewById(R.id.tv_month_price);
			// The holder rides on the row view, so a recycled row skips every findViewById lookup
			// above.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row is rebound on every call, recycled or not, so the text fields below always
		// reflect this position's record.
		final HouseContractManageBean bean = list.get(position);
		viewHolder.tv_down_address.setText(bean.getAddress());
		viewHolder.tv_down_num.setText("合同编号   " + bean.getNumber());
		viewHolder.tv_month_price.setText("月租金" + bean.getMonth_rental() + "元");
		// Both lease bounds are timestamps that DateUtil formats as year/month/day and that are
		// joined with a hyphen into one period string.
		viewHolder.tv_online_sign_date.setText(DateUtil.timeStamp2Date(bean.getLease_start(), "yyyy/MM/dd") + "-"
				+ DateUtil.timeStamp2Date(bean.getLease_end(), "yyyy/MM/dd"));
		// The thumbnail path is appended to a fixed image host. The options show a stub while
		// loading, show a default picture on failure or an empty path, cache in memory and on
		// disk, and fade in over 300 ms.
		MyApplication.getInstance().getImageLoader().displayImage("http://img.galnorio.com/" + bean.getHouse_thumb(),
				viewHolder.iv_down_img, options);

		// Identity "1" labels step four as rent collection and offers the contract view on status
		// "1". Identity "2" offers payment on status "3". Any other identity or status leaves the
		// row's step image, status text and button as they were, with the step labels in black.
		viewHolder.tv_liucheng_two.setTextColor(Color.BLACK);
		viewHolder.tv_liucheng_three.setTextColor(Color.BLACK);
		viewHolder.tv_liucheng_four.setTextColor(Color.BLACK);
		// Identity comes from the application's stored string values, not from the record, and it
		// is read again for every row.
		if ("1".equals(MyApplication.getInstance().getStrValue("identity"))) {
			viewHolder.tv_liucheng_four.setText("收取房租");
			// 等待房东确认
			if ("1".equals(bean.getStatus())) {
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_two);
				viewHolder.tv_status.setText("租客已签");
				// Each status branch sets the button's visibility itself, because the row may be
				// recycled from one that showed or hid the button.
				viewHolder.iv_img_but.setVisibility(View.VISIBLE);
				viewHolder.iv_img_but.setImageResource(R.drawable.view_contract);
				// The listener captures this call's final bean, so a click opens the contract that
				// was bound when the listener was set. It passes that contract's id as "conid".
				viewHolder.iv_img_but.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, OnlineSignupInfoActivity.class);
						intent.putExtra("conid", bean.getId());
						context.startActivity(intent);
					}
				});
				// The colour #ed913e marks the current step. Step one is set to black here because
				// no branch ever highlights it.
				viewHolder.tv_liucheng_two.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
				viewHolder.tv_liucheng_four.setTextColor(Color.BLACK);
			} else if ("2".equals(bean.getStatus())) {
				// Status "2" moves the highlight to step three and hides the action button.
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_three);
				viewHolder.tv_status.setText("等待审核");
				viewHolder.iv_img_but.setVisibility(View.GONE);
				viewHolder.tv_liucheng_three.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
			} else if ("3".equals(bean.getStatus())) {
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_four);
				viewHolder.tv_status.setText("审核通过,催缴房租");
				viewHolder.iv_img_but.setVisibility(View.GONE);
				viewHolder.tv_liucheng_four.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
			} else if ("4".equals(bean.getStatus())) {
				// Status "4" uses the same progress image as status "3" and differs only in its
				// status text and in always hiding the button.
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_four);
				viewHolder.tv_status.setText("三方合同生效");
				viewHolder.tv_liucheng_four.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
				viewHolder.iv_img_but.setVisibility(View.GONE);
			}

		} else if ("2".equals(MyApplication.getInstance().getStrValue("identity"))) {
			// 等待房东确认
			if ("1".equals(bean.getStatus())) {
				// For identity "2", status "1" shows a waiting text and no button, and it resets
				// every other step label to black.
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_two);
				viewHolder.tv_status.setText("等待确认");
				viewHolder.iv_img_but.setVisibility(View.GONE);
				viewHolder.tv_liucheng_two.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
				viewHolder.tv_liucheng_four.setTextColor(Color.BLACK);
				viewHolder.tv_liucheng_three.setTextColor(Color.BLACK);

			} else if ("2".equals(bean.getStatus())) { // 租客
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_three);
				viewHolder.tv_status.setText("房东已签"+ "  "+"等待审核");
				viewHolder.iv_img_but.setVisibility(View.GONE);
				viewHolder.tv_liucheng_three.setTextColor(Color.parseColor("#ed913e"));
				
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
			} else if ("3".equals(bean.getStatus())) {
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_four);
				viewHolder.tv_status.setText("审核通过");
				viewHolder.iv_img_but.setVisibility(View.VISIBLE);
				// The same button view is reused with a payment image, and its new listener
				// replaces any one left from a recycled row.
				viewHolder.iv_img_but.setImageResource(R.drawable.now_pay);
				viewHolder.iv_img_but.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the payment screen with a fixed "paymentRent" marker plus this
						// contract's number and id.
						Intent intent = new Intent(context, DownPaymentIndentActivity.class);
						intent.putExtra("paymentRent", "paymentRent");
						intent.putExtra("number", bean.getNumber());
						intent.putExtra("conid", bean.getId());
						context.startActivity(intent);
					}
				});
				viewHolder.tv_liucheng_four.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
			} else if ("4".equals(bean.getStatus())) {
				viewHolder.iv_liucheng.setImageResource(R.drawable.liucheng_four);
				viewHolder.tv_status.setText("三方合同生效");
				viewHolder.iv_img_but.setVisibility(View.GONE);
				viewHolder.tv_liucheng_four.setTextColor(Color.parseColor("#ed913e"));
				viewHolder.tv_liucheng_one.setTextColor(Color.BLACK);
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so they are looked up only once, when the row is first inflated.
	 */
	class ViewHolder {
		TextView tv_liucheng_one; // 流程第一步
		TextView tv_liucheng_two; // 流程第二步
		TextView tv_liucheng_three; // 流程第三步
		TextView tv_liucheng_four; // 流程第四步
		/**
		 * Shows the progress image whose drawable the status branches choose.
		 */
		ImageView iv_liucheng;
		TextView tv_down_address; // 房屋地址
		TextView tv_down_num; // 合同号码
		TextView tv_status; // 流程状态
		ImageView iv_down_img; // 房屋图片
		ImageView iv_img_but; // 操作按钮

		TextView tv_online_sign_date; // 租期
		TextView tv_month_price; // 月租金
	}
}
