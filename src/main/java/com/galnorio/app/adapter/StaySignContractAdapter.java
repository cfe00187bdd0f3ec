/*
 * Binds pending-payment records to rows showing an address, a house price and a thumbnail loaded
 * through the application's shared image loader. Rows are recycled through a holder kept in the
 * view tag. Each bind loads the current record's thumbnail with the display options built once per
 * adapter.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.StayPaymentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class StaySignContractAdapter extends BaseAdapter {
	private List<StayPaymentBean> list;

	private Context context;
	/**
	 * A stub image shows while loading, and ads_default shows for a failed load or an empty URI;
	 * bitmaps are cached in memory and on disk and fade in over 300 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.house_list_item_default_bg)
			.showImageOnFail(R.drawable.ads_default)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.ads_default).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	public StaySignContractAdapter(List<StayPaymentBean> list, Context context) {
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewholder;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag.
		if (converView == null) {

			converView = View.inflate(context,
					R.layout.activity_stay_signed_contract_item, null);

			viewholder = new ViewHolder();
			viewholder.iv_down_img = (ImageView) converView
					.findViewById(R.id.iv_down_img);
			viewholder.tv_down_address = (TextView) converView
					.findViewById(R.id.tv_down_address);
			viewholder.tv_down_price = (TextView) converView
					.findViewById(R.id.tv_down_price);
			converView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) converView.getTag();
		}

		viewholder.tv_down_address.setText(list.get(position).getAddress());
		viewholder.tv_down_price.setText(list.get(position).getHouse_price());
		// The thumbnail path from the record is appended to a fixed base URL, and the loader gets
		// the same ImageView each time the row is rebound.
		MyApplication.getInstance()
				.getImageLoader()
				.displayImage(
						"http://img.housing.example/"
								+ list.get(position).getHouse_thumb(),
						viewholder.iv_down_img, options);
		return converView;
	}

	class ViewHolder {
		ImageView iv_down_img;
		TextView tv_down_address;
		TextView tv_down_price;
	}

}
