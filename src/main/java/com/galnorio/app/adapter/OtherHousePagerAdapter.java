/*
 * Builds the pages of a ViewPager of nearby houses, one inflated card per HouseList entry.
 * instantiateItem fills each card from its list item: thumbnail through the shared ImageLoader,
 * room layout, fitment label, direction and distance worked out from the coordinates held in
 * Constant, and a price whose unit depends on Constant.house_way. The returned View is itself the
 * page key used by destroyItem and isViewFromObject. The two private helpers parse coordinate
 * strings and return a distance or compass letters.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <p>
 * 周边房源viewpager的 居间数据的adapter
 * 
 **/
public class OtherHousePagerAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<HouseList> list;
	/**
	 * Overwritten on every instantiateItem call, so it holds only the most recently built page.
	 */
	ViewHolder holder;
	/**
	 * Likewise reassigned per page; it is the entry for the last position instantiated.
	 */
	private HouseList bean;
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	public OtherHousePagerAdapter(Context context, List<HouseList> list,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.list = list;
		this.imageLoader = imageLoader;
		this.options = options;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list is stored by assignment, so the count follows whatever that same list object
		// holds.
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		destroyItem(container, position, null);
		// 填充布局 这块布局自定义
		View view = inflater.inflate(R.layout.otherhouseitem, null);
		holder = new ViewHolder();
		holder.ll_vp = (LinearLayout) view.findViewById(R.id.ll_vp);
		holder.iv = (ImageView) view.findViewById(R.id.iv);
		holder.address_name = (TextView) view.findViewById(R.id.address_name);
		holder.room_pattern = (TextView) view.findViewById(R.id.room_pattern);
		holder.rent_way = (TextView) view.findViewById(R.id.rent_way);
		holder.decorate = (TextView) view.findViewById(R.id.decorate);
		holder.toward = (TextView) view.findViewById(R.id.toward);
		holder.distance = (TextView) view.findViewById(R.id.distance);
		holder.price = (TextView) view.findViewById(R.id.price);

		// position indexes the list directly and must lie between 0 and getCount() - 1.
		bean = list.get(position);
		imageLoader.displayImage("http://img.example/"
				+ bean.getHouse_thumb(), holder.iv, options);
		holder.address_name.setText(bean.getBorough_name());
		holder.room_pattern.setText(bean.getHouse_room() + "室"+ bean.getHouse_hall() + "厅");
		holder.rent_way.setText("");
		Log.e("bean.getBorough_name()", bean.getBorough_name());
    	String decorate="简装修";
    	// parseInt throws on a non-numeric fitment value. A null or empty value and codes other than
    	// 1 to 3 keep the "简装修" default.
    	switch (TextUtils.isEmpty(bean.getHouse_fitment()) ? 0 : Integer.parseInt(bean.getHouse_fitment())) {
		case 1:
			decorate="毛坯";
			break;
		case 2:
			decorate="简装修";
			break;
		case 3:
			decorate="精装";
			break;

		default:
			break;
		}
		holder.decorate.setText(decorate);
		//判断有无经纬度坐标信息
		if (TextUtils.isEmpty(bean.getLat())) {
			//为空则直接 未知方位 未知距离
			holder.toward.setVisibility(View.GONE);
			holder.distance.setText("未知距离");
		} else {
			holder.toward.setVisibility(View.VISIBLE);
			//计算两点的方位
			String toward = calculationLocation(Constant.lng+"",Constant.lat+"",bean.getLat(),
					bean.getLng());
			holder.toward.setText(toward);
			//计算两点间的距离
			String distance= (int)calculationdistance(Constant.lng+"",Constant.lat+"",bean.getLat(),
					bean.getLng())+"";
			holder.distance.setText(distance);
		}
		// "1" shows a monthly rent in 元/月; any other value, null included, shows the price in 万元.
		if("1".equals(Constant.house_way)){
			holder.price.setText(bean.getHouse_price()+"元/月");
		}else{
			holder.price.setText(bean.getHouse_price()+"万元");
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are removed by the same View object that instantiateItem returned.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison is enough because instantiateItem returns the page view itself as
		// the key.
		return view == object;
	}

	class ViewHolder {
		LinearLayout ll_vp;
		ImageView iv;
		TextView address_name;
		// 室几厅 合租整租 精装 xxxm
		TextView room_pattern, rent_way, decorate, toward, distance, price;
	}
	// 计算两地经纬度之间的距离（公里）
	private double calculationdistance(String jAA, String wAA, String jBB,
			String wBB) {
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		// Mean Earth radius in kilometres, so the result is in kilometres.
		double R = 6371.004;
		// Spherical law of cosines on radian values. Math.min caps a rounding result above 1, so
		// acos cannot return NaN for it; two identical points give acos(1) = 0, a distance of 0.
		double AB = R
				* Math.acos(Math.min(1.0, Math.sin(Math.PI * wA / 180.0)
						* Math.sin(Math.PI * wB / 180.0)
						+ Math.cos(Math.PI * wA / 180.0)
						* Math.cos(Math.PI * wB / 180.0)
						* Math.cos(Math.PI * jB / 180.0 - Math.PI * jA / 180.0)));
		return AB;
	}

	/**
	 * The first pair larger gives 东 or 北 and smaller gives 西 or 南. An equal pair adds nothing for
	 * that axis.
	 */
	private String calculationLocation(String jAA, String wAA, String jBB,
			String wBB) {
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		String loca = "";
		// Example: jA 116.4 and jB 116.3 give "东"; if wA equals wB nothing more is added, so the
		// result is "东".
		if (jA - jB > 0) {
			loca = "东";
		} else if (jA - jB < 0) {
			loca = "西";
		} else {
			loca = "";
		}
		if (wA - wB > 0) {
			loca += "北";
		} else if (wA - wB < 0) {
			loca += "南";
		} else {
			loca += "";
		}
		// Only when both pairs are equal does the string stay empty and become "当前位置".
		if (TextUtils.isEmpty(loca)) {
			loca = "当前位置";
		}
		return loca;
	}

}
