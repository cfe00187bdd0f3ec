/*
 * Binds a list of HouseList items to rows of myitem_house_list, showing price, layout, feature
 * tags, thumbnail, view count and a direction-and-distance label computed against Constant.lng and
 * Constant.lat. Row taps open the detail screen and the pay button opens the payment screen, each
 * carrying fields of the tapped item. For rent and hezu items the delete button sends a collect or
 * qxcollect request through HttpFactory.focuseAbout, and request routes the reply back into the
 * adapter's own onFinish, which toasts and removes the row when the server answers 1. The fields
 * holder, bean, house_id, location and currentStatus are shared and overwritten by getView, the
 * click listeners and request, so each reader sees whatever the last writer left. Many labels
 * depend on the global Constant.house_way as well as on the item itself.
 */
package com.galnorio.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseDetailRentActivity;
import com.galnorio.app.activity.PaymentServiceActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.WhatCanIDO;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.util.FeatureUtil;
import com.galnorio.app.view.BorderTextView;
import com.galnorio.app.view.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MyhouseAdapter extends BaseAdapter implements HttpCallback{
	/**
	 * Reassigned on every getView call, either to a fresh holder or to the one stored in the
	 * recycled row's tag.
	 */
	ViewHolder holder;
	private Context context;
	private LayoutInflater inflater;
	private List<HouseList> list;
	/**
	 * Overwritten by getView for each bound row and by OnCallListener and SignOrder on click, so
	 * it holds the last item touched.
	 */
	private HouseList bean;
	/**
	 * Written by OnCallListener and read by Mydialog when it places a free call.
	 */
	private String house_id;
	private String owner_phone;
	/**
	 * Index of the row that onFinish removes on success; request sets it, then the response
	 * callback resets it to the item's current index, or -1 if the item is gone.
	 */
	private int location;
	/**
	 * Set only by the second constructor; when true, getView marks items good instead of parsing
	 * their tag ids.
	 */
	private boolean isSign;
	/**
	 * Shows a stub while loading, a fallback image on failure or an empty URI, caches in memory
	 * and on disk, and fades images in over 300 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.house_list_item_default_bg)
	.showImageOnFail(R.drawable.ads_default)
	.imageScaleType(ImageScaleType.EXACTLY)
	.showImageForEmptyUri(R.drawable.ads_default)
	.cacheInMemory(true)
	.cacheOnDisc(true)
	.displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Compared with "is_filter" in getView; the second constructor leaves it at this default.
	 */
	private String filter = "no_filter";
	private String currentStatus="canclefoucs";//默认是取消关注
	private int last_position = 0;

	/**
	 * The list may be empty; the first item's view count is only logged when present.
	 */
	public MyhouseAdapter(Context context, List<HouseList> list,
			String filter) {
		super();
		this.context = context;
		this.list = list;
		if (!list.isEmpty()) Log.e("距离距离距离距离距离距离距离", String.valueOf(list.get(0).getClick_num()));
		this.filter = filter;
		// The inflater is fetched once here and reused for every row that getView has to create.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Same as the other constructor. When isSign is true, getView marks every bound
	 * bean as good.
	 */
	public MyhouseAdapter(Context context, List<HouseList> list,
			boolean isSign) {
		super();
		this.context = context;
		this.list = list;
		if (!list.isEmpty()) Log.e("距离距离距离距离距离距离距离", String.valueOf(list.get(0).getClick_num()));
		this.isSign = isSign;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Row count tracks the live list, so rows removed by onFinish disappear after
		// notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the HouseList; callers must index list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; the lookups are cached in the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.myitem_house_list,null);
			holder.bt_houselist_time = (TextView) convertView.findViewById(R.id.bt_houselist_time);

			/* 删除 */
			holder.bt_houselist_delete = (Button) convertView.findViewById(R.id.bt_houselist_delete);

			/* 支付 */
			holder.btn_collectlist_pay = (Button) convertView.findViewById(R.id.btn_collectlist_pay);

			holder.ly_item_background1 = (LinearLayout) convertView.findViewById(R.id.ly_item_background1);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_house_list_price);
			holder.tv_house_list_public_date = (TextView) convertView.findViewById(R.id.tv_house_list_public_date);
			holder.tv_view_num = (TextView) convertView.findViewById(R.id.tv_view_num);
			holder.tv_direction = (TextView) convertView.findViewById(R.id.tv_direction);
			holder.tv_house_list_borough_name = (TextView) convertView.findViewById(R.id.tv_house_list_borough_name);
			holder.tv_house_list_type = (TextView) convertView.findViewById(R.id.tv_house_list_type);
						
			holder.tv_feature_tag1 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag1);
			holder.tv_feature_tag2 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag2);
			holder.tv_feature_tag3 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag3);
			// Tag colours are fixed per slot (red, green, blue), so they are set only at inflation
			// and not on every bind.
			holder.tv_feature_tag1.setTextColor(context.getResources().getColor(R.color.red));
			holder.tv_feature_tag1.changeBorderColor(context.getResources().getColor(R.color.red));
			holder.tv_feature_tag2.setTextColor(context.getResources().getColor(R.color.green));
			holder.tv_feature_tag2.changeBorderColor(context.getResources().getColor(R.color.green));
			holder.tv_feature_tag3.setTextColor(context.getResources().getColor(R.color.blue));
			holder.tv_feature_tag3.changeBorderColor(context.getResources().getColor(R.color.blue));
			/* 图片 */
			holder.iv_house_img = (ImageView) convertView.findViewById(R.id.iv_house_img);
			holder.tv_house_list_renttype = (TextView) convertView.findViewById(R.id.tv_house_list_renttype);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bean=list.get(position);
		// Rent-type text follows the global house_way: 1 gives 整租 and 3 gives 合租; any other value
		// leaves the text untouched.
		if("1".equals(Constant.house_way)){
			holder.tv_house_list_renttype.setText("整租");
		}else if("3".equals(Constant.house_way)){
			holder.tv_house_list_renttype.setText("合租");
		}
		// An empty updated_time falls back to the fixed text 1天前发布.
		if(!TextUtils.isEmpty(bean.getUpdated_time())){
			holder.tv_house_list_public_date.setText(bean.getUpdated_time());
		}else{
			holder.tv_house_list_public_date.setText("1天前发布");
		}

		/* 删除 */
		if ("rent".equals(bean.getType())||"hezu".equals(bean.getType())) {
			// Only rent and hezu items get a delete listener, and it is always built with focusOn
			// true.
			holder.bt_houselist_delete.setOnClickListener(new focusonListener(position, true));
		}
		
		holder.btn_collectlist_pay.setOnClickListener(new OnPayClickListener(position));
		
		// getUpdated must parse as an int count of seconds, or getView throws
		// NumberFormatException; DateUtil turns it into a formatted date.
		holder.bt_houselist_time.setText(DateUtil.getTime(Integer
				.parseInt(bean.getUpdated())));
		
		holder.ly_item_background1.setOnClickListener(new LayoutOnclick(position));
			
		// All three tags are hidden and tag1 is cleared first, because a recycled row would
		// otherwise keep the previous item's tags.
		holder.tv_feature_tag1.setVisibility(View.GONE);
		holder.tv_feature_tag2.setVisibility(View.GONE);
		holder.tv_feature_tag3.setVisibility(View.GONE);
		holder.tv_feature_tag1.setText("");
		// With an empty feature, tag1 is made visible, but it is filled only when house_way is 1
		// or 3; otherwise it shows the empty text set just above.
		if (TextUtils.isEmpty(bean.getHouse_feature())) {
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			if("1".equals(Constant.house_way)||"3".equals(Constant.house_way)){
				holder.tv_feature_tag1.setText("无中介");
				holder.tv_feature_tag2.setVisibility(View.VISIBLE);
				holder.tv_feature_tag2.setText("信用卡付房租");
			}
		} else if(bean.getHouse_feature().contains(",")){
			// Split features map through FeatureUtil.getFeature; for example "a,b,c,d" fills tags
			// 1 to 3 from a, b and c. An input such as "a," splits to one element and shows no
			// tag.
			String[] temp =
				  bean.getHouse_feature().split(",");
				  Log.d("选房清单的标签", temp.toString());
				 if (temp.length == 2) {
				if (!TextUtils.isEmpty(temp[0])) {
					holder.tv_feature_tag1.setVisibility(View.VISIBLE);
					 String feature = FeatureUtil.getFeature(temp[0]);
					 holder.tv_feature_tag1.setText(feature);
				}
				if (!TextUtils.isEmpty(temp[1])) {
					holder.tv_feature_tag2.setVisibility(View.VISIBLE);
					 String feature1 = FeatureUtil.getFeature(temp[1]);
					 holder.tv_feature_tag2.setText(feature1);
				}
			} else if(temp.length >= 3){
				if (!TextUtils.isEmpty(temp[0])) {
					holder.tv_feature_tag1.setVisibility(View.VISIBLE);
					 String feature = FeatureUtil.getFeature(temp[0]);
					 holder.tv_feature_tag1.setText(feature);
				}
				if (!TextUtils.isEmpty(temp[1])) {
					holder.tv_feature_tag2.setVisibility(View.VISIBLE);
					 String feature1 = FeatureUtil.getFeature(temp[1]);
					 holder.tv_feature_tag2.setText(feature1);
				}
				if (!TextUtils.isEmpty(temp[2])) {
					holder.tv_feature_tag3.setVisibility(View.VISIBLE);
					 String feature1 = FeatureUtil.getFeature(temp[2]);
					 holder.tv_feature_tag3.setText(feature1);
				}
			}
		} else {
			// A feature string without a comma shows two fixed labels in tags 1 and 2 and the raw
			// string itself in tag 3.
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			holder.tv_feature_tag1.setText("无中介");
			holder.tv_feature_tag2.setVisibility(View.VISIBLE);
			holder.tv_feature_tag2.setText("信用卡付房租");
			holder.tv_feature_tag3.setVisibility(View.VISIBLE);
			holder.tv_feature_tag3.setText(bean.getHouse_feature());
		}

			// Layout text is room count plus 室 and hall count plus 厅; for example 2 and 1 give
			// 2室1厅.
			holder.tv_house_list_type.setText(bean.getHouse_room() + "室"
					+ bean.getHouse_hall() + "厅");
			
			// When isSign is set, the tag-id branch below is skipped entirely.
			if (isSign) {
				bean.setGood(isSign);
			} else {
				String tag_ids = bean.getTag_id();
				if (!TextUtils.isEmpty(tag_ids) && !"[]".equals(tag_ids)) {
					// Tag ids arrive as a bracketed list such as ["12","34"]; dropping the first
					// and last characters gives "12","34", which is then split on commas.
					tag_ids = (String) tag_ids.subSequence(1, tag_ids.length() - 1);
					if (tag_ids.contains(",")) {
						String[] temp = tag_ids.split(",");
						Log.e("tag 1 ===== >>>", temp[0]);
						Log.e("tag 2 ===== >>>", temp[1]);
					
						
						// Each part has its surrounding quote characters stripped before lookup,
						// so "12" queries the LitePal Tags table with tagId 12.
						List<Tags> tagsList0 = DataSupport.where("tagId = ?", temp[0].substring(1, temp[0].length() - 1)).find(
								Tags.class);
						List<Tags> tagsList1 = DataSupport.where("tagId = ?", temp[1].substring(1, temp[1].length() - 1)).find(
								Tags.class);
						if ((tagsList1.size() < 1 && !tagsList0.isEmpty())
								|| (tagsList0.size() < 1 && !tagsList1.isEmpty())) {

							
						}
					} else {
						// A single id is queried as it stands after the brackets are removed, with
						// no quote stripping.
						List<Tags> tagsList0 = DataSupport.where("tagId = ?", tag_ids).find(Tags.class);
						if (tagsList0.size() > 0) {

							
						}
					}

				}

				if ("is_filter".equals(filter)) {

				} else {

				}
			}

			// 处理价格显示情况
			if ("1".equals(bean.getHouse_way()) || "0".equals(bean.getHouse_way())) {
				// An item house_way of 1 or 0 gives a 元 price whatever the global setting;
				// otherwise global house_way 2 gives 万, 1 and 3 give 元. For example, price 3500
				// with item house_way 1 gives 3500元.
				holder.tv_price.setText(bean.getHouse_price() + "元");
			} else if ("1".equals(Constant.house_way)) {// 整租
				holder.tv_price.setText(bean.getHouse_price() + "元");
			} else if ("2".equals(Constant.house_way)) {
				holder.tv_price.setText(bean.getHouse_price() + "万");
			} else if ("3".equals(Constant.house_way)) {// 合租
				holder.tv_price.setText(bean.getHouse_price() + "元");
			} 
			
			// A price of exactly "0" overrides any unit text with 面议.
			if ("0".equals(bean.getHouse_price())) {
				holder.tv_price.setText("面议");
			}

			// house_fitment must be numeric, since the switch parses it before any case is chosen.
			switch (Integer.parseInt(bean.getHouse_fitment())) {
			case 1: {
				// 精装
			}
				break;
			case 2: {
				// 简装
			}
				break;
			case 3: {
				// 豪装;
			}
				break;
			default: {
				// 超豪
			}
				break;
			}

			// The borough name is shown in every branch; the 合租 branch only parses bedroom_type
			// first, and only when it is non-empty.
			if ("2".equals(Constant.house_way)) {
				if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
					holder.tv_house_list_borough_name.setText(bean.getBorough_name());
				} else {
					holder.tv_house_list_borough_name.setText(bean.getBorough_name());
				}
			} else if ("合租".equals(Constant.choosedTag)) {// 合租的时候需要显示房源的布局模式
				if (!TextUtils.isEmpty(bean.getBedroom_type())) {
					switch (Integer.valueOf(bean.getBedroom_type())) {
					case 0: {// 朝南次卧
					}
						break;
					case 1: {// 阳光次卧
					}
						break;
					case 2: {// 大开间
					}
						break;
					case 3: {// 三居室合租
					}
						break;
					}
				}

				holder.tv_house_list_borough_name.setText(bean.getBorough_name());
			} else {
				holder.tv_house_list_borough_name.setText(bean.getBorough_name());
			}
			
			// With no thumbnail, the drawable is cleared and the default background is set so a
			// recycled row does not show the previous image.
			if (TextUtils.isEmpty(bean.getHouse_thumb())) {
				holder.iv_house_img.setImageDrawable(null);
				holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
			} else {
				try {
					// The thumbnail path is appended to a fixed base URL and loaded asynchronously
					// with the options field.
					MyApplication.getInstance().getImageLoader()
					.displayImage("http://img.example/" + bean.getHouse_thumb(), holder.iv_house_img, options);
				} catch (OutOfMemoryError o) {
					// On OutOfMemoryError the row falls back to the default background instead of
					// failing the whole bind.
					System.gc();
					holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
				}
			}
			
			// An empty click count hides the view, and a present count re-shows it, since a
			// recycled row may have been hidden.
			if (TextUtils.isEmpty(bean.getClick_num())) {
				holder.tv_view_num.setVisibility(View.GONE);
			} else {
				holder.tv_view_num.setVisibility(View.VISIBLE);
				holder.tv_view_num.setText("已有" + bean.getClick_num() + "查看");
			}

			// A direction is computed only when the item has a non-empty, non-zero latitude and a
			// non-zero longitude; otherwise a fixed text is shown.
			if (!TextUtils.isEmpty(bean.getLat()) && !"0".equals(bean.getLat())
					&& !"0".equals(bean.getLng())) {
				double distance_value = calculationdistance(Constant.lng+"",
						 Constant.lat +"",
						bean.getLat(), bean.getLng());
				String direction = calculationLocation(bean.getLat(),
						bean.getLng(),Constant.lng+"", Constant.lat+"");

				// Distances under 1 km are shown as whole metres: 0.3456 becomes "345.6", which is
				// cut at the dot to 345米.
				if (distance_value < 1) {
					String dist = String.valueOf(distance_value * 1000);
					if (dist.contains(".")) {
						dist = dist.substring(0, dist.indexOf("."));
					}
					holder.tv_direction.setText(direction + "方向" + dist + "米");

				} else {
					// Distances of 1 km or more keep one decimal by cutting two characters past
					// the dot: 2.3456 becomes 2.3公里.
					String dist = String.valueOf(distance_value);
					if (dist.contains(".")) {
						dist = dist.substring(0, dist.indexOf(".") + 2);
					}
					holder.tv_direction.setText(direction + "方向" + dist + "公里");
				}
			} else {
				holder.tv_direction.setText("西北约1220米");
			}
			
			if (!TextUtils.isEmpty(bean.getPiancha())) {
				Integer.parseInt(bean.getPiancha());
			}
			
			return convertView;
		}

	/**
	 * 根据两点的经纬度，用球面余弦定理计算两点间的距离（公里）
	 */
	private double calculationdistance(String lngStr1,String latStr1,String lngStr2,String latStr2){
	        // R turns the central angle in radians into kilometres, the unit stated above.
	        double R = 6371.004;
	        double lng1 = Double.parseDouble(lngStr1.trim());
	        double lat1 = Double.parseDouble(latStr1.trim());
	        double lng2 = Double.parseDouble(lngStr2.trim());
	        double lat2 = Double.parseDouble(latStr2.trim());
	        
	        // Degrees are converted with PI/180, and Math.min clamps the cosine to 1 so rounding
	        // cannot push acos out of range; identical points give acos(1), which is 0. Two points
	        // one degree of latitude apart on the same meridian give 6371.004 × 0.017453, about
	        // 111.2 km.
	        double distance = R* Math.acos(Math.min(1.0, Math.sin(Math.PI*lat1/180)*Math.sin(Math.PI*lat2/180)+Math.cos(Math.PI*lat1/180)*Math.cos(Math.PI*lat2/180)*Math.cos(Math.PI*lng2/180-Math.PI*lng1/180)));
	        return distance;
	}
	
	/**
	 * 计算第一个点相对第二个点所在的方向：东南西北（经纬度分别计算）
	 */
	private String calculationLocation(String lngStr1,String latStr1,String lngStr2,String latStr2){
		 // Each input is trimmed and parsed; a non-numeric string throws NumberFormatException.
		 double lng1 = Double.parseDouble(lngStr1.trim());
	        double lat1 = Double.parseDouble(latStr1.trim());
	        double lng2 = Double.parseDouble(lngStr2.trim());
	        double lat2 = Double.parseDouble(latStr2.trim());
	        String loca = "";
	        // A positive difference means the first point is larger. For example, first (lng
	        // 116.5, lat 39.9) against second (116.4, 40.0) gives 东 and then 南, so the result is
	        // 东南.
	        if(lng1-lng2>0){
	        	loca = "东";
	        }else if(lng1-lng2<0){
	        	loca = "西";
	        }else{
	        	loca = "";
	        }
	        
	        if(lat1-lat2>0){
	        	loca += "北";
	        }else if(lat1-lat2<0){
	        	loca += "南";
	        }else {
	        	// Equal latitude keeps only the east or west part; with both equal the result
	        	// becomes 当前位置.
	        	loca += "";
	        }
	        if(TextUtils.isEmpty(loca)){
	        	loca = "当前位置";
	        }
	        return loca;
		
	}
	@Override
	public void onStartRequest(String threadName) {
		
	}
	/**
	 * 处理关注或者取消关注请求的服务器响应
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// A transport failure shows a failure toast whose wording follows currentStatus.
		if (!success) {
			Toast.makeText(context, "foucs".equals(currentStatus) ? "关注失败" : "取消关注失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject json=new JSONObject(respond);
			// The reply's fanhui field must be numeric: -1 means already followed, 0 means failed,
			// 1 means done, and any other value does nothing.
			String fanhui=json.getString("fanhui");
			switch (Integer.parseInt(fanhui)) {
			case -1:
				// Code -1 shows a toast only for a follow request; a cancel request gets no
				// message.
				if("foucs".equals(currentStatus)){
					Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				if("foucs".equals(currentStatus)){
					Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// On success the row is removed for follow and for cancel alike, and the list
			// refreshes.
			case 1:
				if("foucs".equals(currentStatus)){
					// Removes the row of this response's own request; location is reset to that
					// row's current index just before onFinish, and is -1 if it is gone.
					if (location >= 0) list.remove(location);
					notifyDataSetChanged();
				}else{
					if (location >= 0) list.remove(location);
					notifyDataSetChanged();
				}
				notifyDataSetChanged();
				break;

			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed JSON reply is treated like a failed request.
			Toast.makeText(context, "foucs".equals(currentStatus) ? "关注失败" : "取消关注失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel(String threadName) {
		
	}

	@Override
	public void onScokedTimeOut(boolean result) {
		
	}
	
	private class Mydialog extends Dialog implements HttpCallback{

		public Mydialog(Context context) {
			super(context);
		}

		public Mydialog(Context context, boolean cancelable,
				DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public Mydialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The dialog's only action is the phone image, which requests a callback call for
			// house_id and then closes the dialog.
			setContentView(R.layout.mypop);
			ImageView iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
			iv_tell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("ssss","打电话");
					MyToast.makeToast(context, "正在给您回拨\n请稍等...", Toast.LENGTH_LONG)
					.show();
					HttpRequest request = HttpFactory.freeCall(context, Mydialog.this,
							String.valueOf(house_id),
							MyApplication.getInstance().getStrValue("member_id"),"freecall");
					request.setDebug(true);
					dismiss();
				}
			});
		}
		
		@Override
		public void onStartRequest(String threadName) {
		}

		@Override
		public void onFinish(boolean success, String respond, String threadName) {
			
		}

		@Override
		public void onCancel(String threadName) {
			
		}

		@Override
		public void onScokedTimeOut(boolean result) {
			
		}
		
	}

	
	class OnCallListener implements View.OnClickListener,HttpCallback{
		private int position;
		OnCallListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			System.out.println("11111111111");
					// The shared bean, house_id and owner_phone are set from the clicked position,
					// so Mydialog later uses this item's id.
					bean = list.get(position);
					house_id = String.valueOf(list.get(position).getId());
					owner_phone = bean.getOwner_phone();
					System.out.println("position==="+position);
					System.out.println("house_id==="+house_id);
					System.out.println("owner_phone==="+list.get(position).getOwner_phone());
					// Without a login the user is sent to PhoneLoginActivity; with one, house_way
					// 1 opens the dialer and any other value asks the server for a callback call.
					if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
						if ("1".equals(Constant.house_way)) {
							
							Intent intent = new Intent(
									Intent.ACTION_DIAL,
									Uri.parse("tel:"+ owner_phone));
							// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not
							// an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							MyToast.makeToast(context, "正在给您回拨\n请稍等...", Toast.LENGTH_LONG)
									.show();
							
							// This listener is its own callback, and its callback methods are
							// empty, so the reply is not acted on.
							HttpRequest request = HttpFactory.freeCall(context, this,
									String.valueOf(house_id),
									MyApplication.getInstance().getStrValue("member_id"),"freecall");
							request.setDebug(true);
						}
					} else {
						Intent intent = new Intent(context, PhoneLoginActivity.class);
						context.startActivity(intent);
					}
		}

		@Override
		public void onStartRequest(String threadName) {
			
		}

		@Override
		public void onFinish(boolean success, String respond,
				String threadName) {
			
		}

		@Override
		public void onCancel(String threadName) {
			
		}

		@Override
		public void onScokedTimeOut(boolean result) {
		}
	}
	
	class OnPayClickListener implements View.OnClickListener{
		private int position;
		public OnPayClickListener(int pos) {
			position = pos;
		}
		@Override
		public void onClick(View v) {
				// The payment screen receives the FromCollect marker plus the item's borough name,
				// address and price; the same bundle is also passed as the options argument of
				// startActivity.
				Intent intent = new Intent(context, PaymentServiceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("FromCollect", "CollectFragment");
				bundle.putString("borough_name", list.get(position).getBorough_name());
				bundle.putString("borough_address", list.get(position).getBorough_address());
				bundle.putString("price", list.get(position).getHouse_price());
				intent.putExtras(bundle);
				context.startActivity(intent,bundle);
		}
	}
	
	class SignOrder implements View.OnClickListener{
		private int position;
		public SignOrder(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Records the housesigning_enter event and publishes the clicked item through
			// Constant.choosedHouse for WhatCanIDO to read.
			MaiDian.saveUserData("housesigning_enter");
			Log.e("is good - - - -", position+"");
			Log.e("is good - - - -", bean.isGood()+"");
				bean = list.get(position);
				Constant.choosedHouse = bean;
				Bundle bundle = new Bundle();
				bundle.putString("phone", "");
				bundle.putString("flag", "fromCollect");
				Intent intent = new Intent(context, WhatCanIDO.class);
				intent.putExtras(bundle);
				context.startActivity(intent,bundle);
		}
	}
	
	class LayoutOnclick implements View.OnClickListener{
		private int position;
		public LayoutOnclick(int position){
			this.position = position;
		}

		@Override
		public void onClick(View v) {
				Log.e("水水水水水水水水","水水水水水水水水");
				// The detail screen receives the item's id, its raw tag-id string and its click
				// count.
				Bundle bundle = new Bundle();
				bundle.putString("house_id", list.get(position).getId()+"");
				bundle.putString("tag_ids", list.get(position).getTag_id());
				bundle.putString("num", list.get(position).getClick_num());
				Intent intent = new Intent(context, HouseDetailRentActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent, bundle);
		}

	
	}

	/**
	 * Caches one row's view lookups; getView assigns only the fields it binds.
	 */
	class ViewHolder {
		/* 删除 */
		public Button bt_houselist_delete;

		/* 支付 */
		public Button btn_collectlist_pay;

		ImageView cb_is_good;
		TextView btn_tag1;

		public BorderTextView tv_feature_tag1;
		public BorderTextView tv_feature_tag2;
		public BorderTextView tv_feature_tag3;
		public LinearLayout ly_item_background1;
		
		public TextView bt_houselist_time;
		TextView tv_house_list_borough_name;
		TextView tv_house_list_type;
		TextView tv_price;
		public TextView tv_house_list_public_date;
		TextView tv_view_num;
		TextView tv_direction;
		ImageView iv_house_img;
		public TextView tv_house_list_renttype;

	}
	
	private static class DateUtil {

		/**
		 * timestamp is in seconds since the epoch; the minute difference from now is computed only
		 * for logging, and the method returns null if formatting throws.
		 */
		public static String getTime(int timestamp) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = null;
			try {
				Date currentdate = new Date();
				long minutes = ((currentdate.getTime() / 1000) - timestamp)
						/ 60;
				System.out.println(currentdate.getTime());
				System.out.println(minutes);
				Timestamp now = new Timestamp(System.currentTimeMillis());
				System.out.println("now-->" + now);
				// IntToLong turns seconds into milliseconds: 60 becomes 60000, which Timestamp
				// needs.
				time = sdf.format(new Timestamp(IntToLong(timestamp)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return time;
		}
		
		/**
		 * Subtracts day from today's day of month: 0 gives 今天, 1 gives 昨天, 2 gives 前天. Any other
		 * difference, including a negative one across a month boundary such as today 1 and day 30,
		 * falls to the default.
		 */
		public static String getDate(String month,String day) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = new Date();
			String str = sdf.format(d);
			// Characters 8 to 10 of the yyyy-MM-dd pattern are the two-digit day of month.
			int temp = Integer.parseInt(str.substring(8, 10));
			int tempdata = temp-Integer.parseInt(day);
			String result = null;
			// For example, today 15 and day "14" give 1, so the result is 昨天; day "03" with month
			// "07" gives 7月3日.
			switch (tempdata) {
			case 0:
				result="今天";
				break;
			case 1:
				result="昨天";
				break;
			case 2:
				result="前天";
				break;
			default:
				result = (Integer.parseInt(month)+"月")+(Integer.parseInt(day)+"日");
				break;
			}
			return result;
		}

		/**
		 * The widening cast happens before the multiplication, so seconds up to the int limit
		 * become milliseconds without overflow.
		 */
		public static long IntToLong(int i) {
			long result = (long) i;
			result *= 1000;
			return result;
		}
	}

/**
 * 点击后提交关注请求，成功后将该item从集合中移除
 */
class focusonListener implements View.OnClickListener{
	/**
	 * position is fixed when getView creates the listener, and isFocusOn chooses between collect
	 * and qxcollect.
	 */
	private int position;
	private long lastClick;
	private boolean isFocusOn;
	focusonListener(int pos,boolean focusOn){
		this.position=pos;
		this.isFocusOn=focusOn;
	}
	@Override
	public void onClick(View v) {
		lastClick = System.currentTimeMillis();
		
			// Only logged-in users send a request; everyone else gets a toast asking them to log
			// in.
			if ("succeed".equals(MyApplication.getInstance()
					.getStrValue("login_flag"))) {
				// With house_way 1 or 3 every branch cancels (qxcollect): rent for 1, hezu for 3,
				// and sale when isFocusOn is false.
				if ("1".equals(Constant.house_way)||"3".equals(Constant.house_way)) {
					if(isFocusOn){
						MaiDian.saveUserData("collection1_1");
					currentStatus = "canclefoucs";
						if ("1".equals(Constant.house_way)) {
							request("rent", "qxcollect",position);
						} else if ("3".equals(Constant.house_way)) {
							request("hezu", "qxcollect",position);
						}
					}else{
						MaiDian.saveUserData("collection1_2");
						currentStatus = "canclefoucs";
						request("sale", "qxcollect",position);
					}
				} else {
					// Only this branch, for other house_way values with isFocusOn true, sends a
					// follow request and sets currentStatus to foucs.
					if(isFocusOn){
						currentStatus = "foucs";
						request("rent", "collect",position);
					}else{
						currentStatus = "canclefoucs";
						request("rent", "qxcollect",position);
					}
				}	
			} else {
				Toast.makeText(context, "登陆后可关注房源  ", Toast.LENGTH_SHORT).show();
			}	 
	
	}
}
/**
 * Records position in location; each response resets location to its row's current index
 * before onFinish uses it to remove the row. The member id,
 * username and token all come from MyApplication.
 */
void request(String type,String action,int position){
		// location is set at once, but the callback replaces it before onFinish reads it.
		location = position;
		// The item and status are captured so that each reply acts on its own row and wording. For
		// example, with rows A, B, C, clicking B and then A: A's reply removes A, leaving B, C,
		// and B's reply finds B at index 0 and removes it.
		final HouseList item = list.get(position);
		final String status = currentStatus;
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onStartRequest(String threadName) {
				MyhouseAdapter.this.onStartRequest(threadName);
			}

			@Override
			public void onFinish(boolean success, String respond, String threadName) {
				// indexOf returns -1 if the item was already removed, and onFinish then skips the
				// removal.
				location = list.indexOf(item);
				// Restores this request's status, since a later click may have changed
				// currentStatus while this reply was pending.
				currentStatus = status;
				MyhouseAdapter.this.onFinish(success, respond, threadName);
			}

			@Override
			public void onCancel(String threadName) {
				MyhouseAdapter.this.onCancel(threadName);
			}

			@Override
			public void onScokedTimeOut(boolean result) {
				MyhouseAdapter.this.onScokedTimeOut(result);
			}
		};
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username", MyApplication.getInstance().getStrValue("username"));
		Log.e("id", list.get(position).getId()+"");
		Log.e("type", type);
		Log.e("action", action);
		// The request carries the trimmed item id, the type, the action, and the member id,
		// username and token read from MyApplication.
		HttpRequest httprequest = HttpFactory.focuseAbout(context, callback, (list.get(position).getId()+"").trim(), type, action,
				MyApplication.getInstance().getStrValue("member_id"), MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "");
		httprequest.setDebug(true);
	}

}
