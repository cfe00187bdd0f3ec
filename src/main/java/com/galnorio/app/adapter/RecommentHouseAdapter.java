/*
 * Binds one list row per RecommendHouse: feature tags, price and its colour, room counts, view
 * count, the distance and compass direction from the device, and a thumbnail. The adapter is also
 * the HttpCallback for follow and unfollow requests. A click listener sets currentStatus and calls
 * request, which stores the row in location; onFinish reads the reply, shows a Mydialog and writes
 * is_collect on that row. The fields bean, holder, currentStatus, location, house_id and
 * owner_phone are shared across getView, the listeners and the dialog, so the dialog's phone
 * action relies on OnCallListener having set house_id and owner_phone first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.WhatCanIDO;
import com.galnorio.app.bean.RecommendHouse;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.view.BorderTextView;
import com.galnorio.app.view.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 *推荐房源
 */
public class RecommentHouseAdapter extends BaseAdapter implements HttpCallback {

	private Context context;
	private List<RecommendHouse> list;
	private LayoutInflater inflater;
	/**
	 * Set only by the second constructor; when true, getView hides the view count and direction
	 * and marks each bound bean as good.
	 */
	private boolean isSign;
	/**
	 * Holds the row most recently bound or clicked; getView, onFinish and the click listeners all
	 * reassign and read it.
	 */
	private RecommendHouse bean;

	/**
	 * Shows a stub while loading and ads_default on failure or an empty URI, caches in memory and
	 * on disc, and fades in over 300 ms.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.house_list_item_default_bg)
			.showImageOnFail(R.drawable.ads_default)
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.ads_default).cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * house_id and owner_phone are set by OnCallListener.onClick and read when the dialog's phone
	 * icon is tapped.
	 */
	private String house_id;
	private String owner_phone;
	private String filter = "no_filter";
	/**
	 * Holds "foucs" before a follow request and "canclefoucs" before an unfollow; onFinish reads
	 * it to pick the is_collect value to write.
	 */
	private String currentStatus = "canclefoucs";
	/**
	 * focusonListener drops any click whose position equals this value. Because it starts at 0, a
	 * click on row 0 does nothing until another row has been clicked.
	 */
	private int last_position = 0;
	
	/**
	 * Leaves isSign false, so rows show the view count and the direction.
	 */
	public RecommentHouseAdapter(Context context, List<RecommendHouse> list,
			String filter) {
		this.context = context;
		this.list = list;
		this.filter = filter;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Leaves filter at "no_filter".
	 */
	public RecommentHouseAdapter(Context context, List<RecommendHouse> list,
			boolean isSign) {
		this.context = context;
		this.list = list;
		this.isSign = isSign;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the RecommendHouse at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A single field that each getView call reassigns, either to a new holder or to the one tagged
	 * on the recycled view.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Views are inflated once per recycled row, and the fixed red, green and blue tag colours
		// are set only at that point.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_house_list, null);
			holder.ly_item_background = (LinearLayout) convertView.findViewById(R.id.ly_item_background);
			holder.ly_item_background1 =(LinearLayout) convertView.findViewById(R.id.ly_item_background1);
			holder.backfround3=(LinearLayout) convertView.findViewById(R.id.backfround3);
			holder.iv_house_game=(ImageView) convertView.findViewById(R.id.iv_house_game);
			holder.tv_house_list_renttype= (TextView) convertView.findViewById(R.id.tv_house_list_renttype);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_house_list_price);
			holder.tv_view_num = (TextView) convertView
					.findViewById(R.id.tv_view_num);
			holder.tv_direction = (TextView) convertView
					.findViewById(R.id.tv_direction);
			holder.tv_house_list_borough_name = (TextView) convertView
					.findViewById(R.id.tv_house_list_borough_name);
			holder.tv_house_list_type = (TextView) convertView
					.findViewById(R.id.tv_house_list_type);
			holder.tv_house_list_public_date = (TextView) convertView
					.findViewById(R.id.tv_house_list_public_date);
			holder.tv_feature_tag1 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag1);
			holder.tv_feature_tag2 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag2);
			holder.tv_feature_tag3 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag3);
			holder.tv_feature_tag1.setTextColor(context.getResources().getColor(R.color.red));
			holder.tv_feature_tag1.changeBorderColor(context.getResources().getColor(R.color.red));
			holder.tv_feature_tag2.setTextColor(context.getResources().getColor(R.color.green));
			holder.tv_feature_tag2.changeBorderColor(context.getResources().getColor(R.color.green));
			holder.tv_feature_tag3.setTextColor(context.getResources().getColor(R.color.blue));
			holder.tv_feature_tag3.changeBorderColor(context.getResources().getColor(R.color.blue));
			holder.iv_house_img = (ImageView) convertView
					.findViewById(R.id.iv_house_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Later steps and the click listeners read this shared field, so it always refers to the
		// row bound last.
		bean = list.get(position);
		
		if (!TextUtils.isEmpty(bean.getUpdated_time())) {
			holder.tv_house_list_public_date.setText(bean.getUpdated_time());
		} else {
			holder.tv_house_list_public_date.setText("1天前发布");
		}
		// The rent-type label comes from the global Constant.house_way, not from the bean. Any
		// other value leaves the text a recycled view already had.
		if ("1".equals(Constant.house_way)) {
			
			holder.tv_house_list_renttype.setText("整租");
		} else if("3".equals(Constant.house_way)) {
			
			holder.tv_house_list_renttype.setText("合租");
		}
		
		// Visibility is reset on every bind because views are recycled; the game icon shows again
		// only when vedio_id is non-empty.
		holder.iv_house_img.setVisibility(View.VISIBLE);
		holder.backfround3.setVisibility(View.VISIBLE);
		holder.iv_house_game.setVisibility(View.GONE);
		holder.ly_item_background.setBackgroundResource(R.color.white);
		// An empty feature uses two default tags. "a,b" shows two tags and hides the third, and
		// "a,b,c,d" shows the first three. "a," splits to length 1, matches neither branch and
		// leaves the tags as they were.
		if (TextUtils.isEmpty(bean.getHouse_feature())) {
			// 无标签
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			holder.tv_feature_tag1.setText("无中介");
			holder.tv_feature_tag2.setVisibility(View.VISIBLE);
			holder.tv_feature_tag2.setText("信用卡付房租");
		} else if (bean.getHouse_feature().contains(",")) {
			String[] temp = bean.getHouse_feature().split(",");
			if (temp.length == 2) {
				// 有2个标签
				holder.tv_feature_tag1.setVisibility(View.VISIBLE);
				holder.tv_feature_tag2.setVisibility(View.VISIBLE);
				holder.tv_feature_tag1.setText(temp[0]);
				holder.tv_feature_tag2.setText(temp[1]);
				holder.tv_feature_tag3.setVisibility(View.GONE);
				holder.tv_feature_tag3.setText("");
			} else if (temp.length >= 3) {
				// 有3个标签
				holder.tv_feature_tag1.setVisibility(View.VISIBLE);
				holder.tv_feature_tag1.setText(temp[0]);
				holder.tv_feature_tag2.setVisibility(View.VISIBLE);
				holder.tv_feature_tag2.setText(temp[1]);
				holder.tv_feature_tag3.setVisibility(View.VISIBLE);
				holder.tv_feature_tag3.setText(temp[2]);
			}
		} else {
			// 有1个标签
			holder.tv_feature_tag3.setVisibility(View.VISIBLE);
			holder.tv_feature_tag3.setText(bean.getHouse_feature());
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			holder.tv_feature_tag1.setText("无中介");
			holder.tv_feature_tag2.setVisibility(View.VISIBLE);
			holder.tv_feature_tag2.setText("信用卡付房租");
		}
		if (!TextUtils.isEmpty(bean.getVedio_id())) {
			holder.iv_house_game.setVisibility(View.VISIBLE);
		}
		// For example, house_room "2" and house_hall "1" give "2室1厅".
		holder.tv_house_list_type.setText(bean.getHouse_room() + "室"
				+ bean.getHouse_hall() + "厅");
		if (isSign) {
			// 签约闭环不需要
			holder.tv_view_num.setVisibility(View.GONE);
			holder.tv_direction.setVisibility(View.GONE);
			// 是否是精品
			
			bean.setGood(isSign);
			
		} else {
			

			// A tag_id such as ["12","34"] loses its brackets and then the quotes on each part,
			// giving 12 and 34. Only the first two ids are queried, and the results of find are
			// not kept.
			String tag_ids = bean.getTag_id();
			
			if (!TextUtils.isEmpty(tag_ids) && !"[]".equals(tag_ids)) {
				// 去掉首尾的方括号
				String tag_ids1 = (String) tag_ids.subSequence(1, tag_ids.length() - 1);
				if (tag_ids1.contains(",")) {
					String[] temp = tag_ids1.split(",");

					Log.e("tag 1 ===== >>>", temp[0]);
					Log.e("tag 2 ===== >>>", temp[1]);
					String BiaoQian = temp[0].substring(1, temp[0].length()-1);
					String BiaoQian2 = temp[1].substring(1, temp[1].length()-1);
					DataSupport.where("tagId = ?", BiaoQian)
							.find(Tags.class);
					
					DataSupport.where("tagId = ?", BiaoQian2)
							.find(Tags.class);
				} else {
					DataSupport.where("tagId = ?", tag_ids1)
							.find(Tags.class);
		
				}
			}
			if ("is_filter".equals(filter)) {
				

			}

		}
		// Every branch sets the same price text; only the check below changes it.
		if ("1".equals(bean.getHouse_way())|| "0".equals(bean.getHouse_way())) {

			holder.tv_price.setText(bean.getHouse_price());

		} else {
			if ("1".equals(Constant.house_way)) {
				holder.tv_price.setText(bean.getHouse_price());

			} else {
				holder.tv_price.setText(bean.getHouse_price());
			}
		}	
	// A price of "0" is replaced by 面议, which overrides the text set above.
	if ("0".equals(bean.getHouse_price())) {
			holder.tv_price.setText("面议");
		}
		// A positive piancha turns the price red, a negative one green and zero red. A non-integer
		// value throws, and an empty one keeps the recycled colour.
		if (!TextUtils.isEmpty(bean.getPiancha())) {
			int piancha = Integer.parseInt(bean.getPiancha());

			if (piancha > 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(
						R.color.red));
			} else if (piancha < 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(
						R.color.green));
			} else {
				holder.tv_price.setTextColor(context.getResources().getColor(
						R.color.red));
			}
		}

		// An empty house_fitment is treated as 0; otherwise it must parse as an integer, or this
		// throws. Only a default case exists, so every integer value takes the same path.
		switch (TextUtils.isEmpty(bean.getHouse_fitment()) ? 0 : Integer.parseInt(bean.getHouse_fitment())) {
		default:
			// For sale ("2") listings, and for both rent cases, the row shows borough_name.
			if ("2".equals(Constant.house_way)) {
				// 出售的时候
				if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
					holder.tv_house_list_borough_name.setText(bean
							.getBorough_name());
				} else {
					holder.tv_house_list_borough_name.setText(bean
							.getBorough_name());
				}
			} else {
				if ("合租".equals(Constant.choosedTag)) {

					// 合租的时候
					if (!TextUtils.isEmpty(bean.getBedroom_type())) {
						// Integer.valueOf throws NumberFormatException when bedroom_type is not
						// numeric.
						switch (Integer.valueOf(bean.getBedroom_type())) {
						default:
							break;
						}
					}

					holder.tv_house_list_borough_name.setText(bean.getBorough_name());

				} else {
					// 整租的时候
					holder.tv_house_list_borough_name.setText(bean
							.getBorough_name());

				}
			}

			// 房源图片
			if (TextUtils.isEmpty(bean.getHouse_thumb())) {
				// An empty thumbnail sets the default drawable as the background.
				holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
			} else {
				// An OutOfMemoryError while starting the image load triggers a GC request and
				// falls back to the default background.
				try {
					MyApplication
							.getInstance()
							.getImageLoader()
							.displayImage(
									"http://img.galnorio.com/"
											+ bean.getHouse_thumb(),
									holder.iv_house_img, options);
				} catch (OutOfMemoryError e) {
					System.gc();
					holder.iv_house_img
							.setBackgroundResource(R.drawable.ads_default);
				}
			}

			// 房源点击量
			if (TextUtils.isEmpty(bean.getClick_num())) {
				// An empty click_num hides the count; the else branch sets the text without
				// changing visibility.
				holder.tv_view_num.setVisibility(View.GONE);
			} else {
				holder.tv_view_num.setText("已有" + bean.getClick_num() + "人查看");
			}

			// 与当前位置的距离
			if (TextUtils.isEmpty(bean.getLat())
					|| "0".equals(bean.getLat())
					|| "0".equals(bean.getLng())) {
				holder.tv_direction.setText("未知距离");
			} else {
				// A house's lat holds its longitude and lng its latitude, as the server sends them.
				double distance_value = calculationdistance(Constant.lng + "",
						Constant.lat + "", bean.getLat(), bean.getLng());
				// The house's coordinates come first and the device's second, so the direction is
				// that of the house as seen from the device.
				String direction = calculationLocation(bean.getLat(),
						bean.getLng(), Constant.lng + "", Constant.lat + "");
				// Under 1 km the value is shown as whole metres, cut rather than rounded: 0.4567
				// km becomes 456.7 and is shown as "456米".
				if (distance_value < 1) {
					String dist = String.valueOf(distance_value * 1000);
					if (dist.contains(".")) {
						dist = dist.substring(0, dist.indexOf("."));
					}
					holder.tv_direction
							.setText(direction + "方向" + dist + "米");

				} else {
					// Otherwise one decimal is kept by truncation: 3.14159 becomes "3.1公里".
					String dist = String.valueOf(distance_value);
					if (dist.contains(".")) {
						dist = dist.substring(0, dist.indexOf(".") + 2);
					}
					holder.tv_direction.setText(direction + "方向" + dist + "公里");
				}
			}

			if (!TextUtils.isEmpty(bean.getPiancha())) {
				Integer.parseInt(bean.getPiancha());
			}

		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_house_img;
		TextView tv_price;
		TextView tv_view_num;
		TextView tv_direction;
		ImageView cb_is_good;
		TextView tv_house_list_borough_name;
		TextView tv_house_list_type;
		TextView btn_tag1;
		public BorderTextView tv_feature_tag1,tv_feature_tag2,tv_feature_tag3;
		public ImageView iv_house_game;
		public TextView tv_house_list_public_date;
		public LinearLayout ly_item_background;
		public LinearLayout ly_item_background1,backfround3;
		public TextView tv_house_list_renttype;
	}

	/*
	 * 计算两个点经纬度的距离,单位公里
	 */
	private double calculationdistance(String jAA, String wAA, String jBB,
			String wBB) {
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		double EARTH_RADIUS = 6371.004;
		double AB = EARTH_RADIUS
				* Math.acos(Math.sin(Math.PI * wA / 180)
						* Math.sin(Math.PI * wB / 180) + Math.cos(Math.PI * wA
						/ 180)
						* Math.cos(Math.PI * wB / 180)
						* Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180));
		return AB;
	}

	/*
	 * 计算两个点经纬度的方向
	 */
	private String calculationLocation(String jAA, String wAA, String jBB,
			String wBB) {
		// East or west comes from the first pair and north or south is appended from the second.
		// For example, a larger first value and a smaller second value give "东南". An equal value
		// adds nothing for that axis; when both are equal the result becomes 当前位置.
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		// 东西方向
		String loca = "";
		if (jA - jB > 0) {
			loca = "东";
		} else if (jA - jB < 0) {
			loca = "西";
		} else {
			loca = "";
		}
		// 南北方向
		if (wA - wB > 0) {
			loca += "北";
		} else if (wA - wB < 0) {
			loca += "南";
		}
		if (TextUtils.isEmpty(loca)) {
			loca = "当前位置";
		}
		return loca;
	}

	@Override
	public void onStartRequest(String threadName) {
		
	}

	/**
	 * Only respond is read: its "fanhui" field is parsed as an integer. A non-integer value throws
	 * NumberFormatException, which the JSONException catch does not handle.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		//关注
		JSONObject json;
		try {
			json = new JSONObject(respond);
			String fanhui = json.getString("fanhui");
			switch (Integer.parseInt(fanhui)) {
			// The codes -1 and 0 are both failures, and each shows the same dialog whichever
			// status was requested.
			case -1:
				if("foucs".equals(currentStatus)){
					//关注失败 
					Mydialog ml=new Mydialog(context,R.style.ActionSheetDialogStyle);
					ml.show();
				}else{
					//取消关注失败 
					Mydialog ml=new Mydialog(context,R.style.ActionSheetDialogStyle);
					ml.show();
				}
				break;
			case 0:
				if("foucs".equals(currentStatus)){
					//添加关注失败
					Mydialog ml=new Mydialog(context,R.style.ActionSheetDialogStyle);
					ml.show();
				}else{
					//取消关注失败 
					Mydialog ml=new Mydialog(context,R.style.ActionSheetDialogStyle);
					ml.show();
				}
				break;
			// Code 1 is success. The row written is the one most recently passed to request, so
			// with overlapping requests the later position wins.
			case 1:
				if("foucs".equals(currentStatus)){
					//添加关注成功
					Mydialog ml=new Mydialog(context,R.style.ActionSheetDialogStyle);
					ml.show();
					bean= list.get(location);
					bean.setIs_collect("1");
				}else{
					//取消关注成功 
					bean= list.get(location);
					bean.setIs_collect("0");
					Mydialog ml=new Mydialog(context,R.style.ActionSheetDialogStyle);
					ml.show();
					
				}
				// Rebinds the visible rows so the new is_collect value takes effect.
				notifyDataSetChanged();
				break;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onCancel(String threadName) {
		
	}

	@Override
	public void onScokedTimeOut(boolean result) {

	}

	/**
	 * 关注
	 */
	class focusonListener implements View.OnClickListener {
		private int position;
		private long lastClick;
		private boolean isFocusOn;

		focusonListener(int pos, boolean focusOn) {
			this.position = pos;
			this.isFocusOn = focusOn;
		}

		@Override
		public void onClick(View arg0) {
			
			if (last_position!= position) {
				last_position = position;
				lastClick = System.currentTimeMillis();
				// The login check reads the stored login_flag; any value other than "succeed" only
				// shows a toast.
				if ("succeed".equals(MyApplication.getInstance().getStrValue(
						"login_flag"))) {
					if ("2".equals(Constant.house_way)) {
						if (isFocusOn) {
							MaiDian.saveUserData("collection1_1");
							// 关注
							currentStatus = "foucs";
							request("sale", "collect",
									position);
						} else {
							MaiDian.saveUserData("collection1_2");
							// 取消关注
							currentStatus="canclefoucs";
							request("sale", "qxcollect",
									position);
						}
					} else {
						if (isFocusOn) {
							// 关注
							currentStatus = "foucs";
							request("rent", "collect", position);
						} else {
							// 取消关注
							currentStatus = "canclefoucs";
							request("rent", "qxcollect", position);
						}
					}

				} else {
					Toast.makeText( context,"登陆后可关注房源  ", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	
	/*
	 * action（collect代表关注，qxcollect代表取消关注
	 */
	void request(String type, String action,int position) {
        this.location=position;
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username", MyApplication.getInstance().getStrValue("username"));
		Log.e("id", list.get(position).getId() + "");
		Log.e("type", type);
		Log.e("action", action);
		HttpRequest request = HttpFactory.focuseAbout(context, this,
				(list.get(position).getId() + "").trim(), type, action,
				MyApplication.getInstance().getStrValue("member_id"),
				MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "");
		request.setDebug(true);

	}
	private int location;

	/**
	 * 点击后关注房源，未登录时跳转登录页
	 */

	class OnCallListener implements View.OnClickListener, HttpCallback {
		private int position;

		OnCallListener(int pos) {
			this.position = pos;
		}

		/**
		 * The request passes the adapter rather than this listener as the callback, so the
		 * adapter's onFinish handles the reply and opens the dialog. This class's own callbacks
		 * are empty.
		 */
		public void onClick(View v) {
			System.out.println("11111111111");
			bean = list.get(position);
			house_id=String.valueOf(list.get(position).getId());
			owner_phone = bean.getOwner_phone();
			System.out.println("position===" + position);
			System.out.println("house_id===" + house_id);
			System.out.println("owner_phone===" + list.get(position).getOwner_phone());

			if ("succeed".equals(MyApplication.getInstance().getStrValue(
					"login_flag"))) {

				if ("1".equals(Constant.house_way)) {
					// 关注
					currentStatus = "foucs";
					request("rent", "collect", position);
				} else {
					currentStatus = "foucs";
					request("sale", "collect", position);
				}
				} else {
			
				Intent intent = new Intent(context,
						PhoneLoginActivity.class);
				context.startActivity(intent);

			}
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


	/** 自定义弹窗 */
	private class Mydialog extends Dialog implements HttpCallback {
		public Mydialog(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mypop);
			ImageView iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
			iv_tell.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("ssss", "打电话");
					if(Constant.house_way.equals("1")){
						Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					  	+ owner_phone));
						// FLAG_ACTIVITY_NEW_TASK lets the dial intent start from a context that is
						// not an Activity.
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 	context.startActivity(intent1);
					}else{
						MyToast.makeToast(context, "正在给您回拨\n请稍等...", 1).show();
						HttpRequest request = HttpFactory.freeCall(context, Mydialog.this, String.valueOf(house_id), MyApplication
								.getInstance().getStrValue("member_id"),"freecall");
						request.setDebug(true);
					}
					Mydialog.this.dismiss();
				}
					
				
			});
		}

		public Mydialog(Context context, int theme) {
			super(context, theme);
		}

		public Mydialog(Context context, boolean flag,
				DialogInterface.OnCancelListener listener) {
			super(context, flag, listener);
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
	/**
	 * Logs a MaiDian event and opens WhatCanIDO with an empty phone and the flag fromCollect. The
	 * bundle goes in both as extras and as the startActivity options.
	 */
	class SignOrder implements android.view.View.OnClickListener {
		private int position;

		public SignOrder(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MaiDian.saveUserData("housesigning_enter");
			Log.e("is good - - - -", position+"");
			// This log reads bean before it is reassigned, so it shows the row bound or clicked
			// last.
			Log.e("is good - - - -", bean.isGood()+"");
			bean = list.get(position);
			Bundle bundle = new Bundle();
			bundle.putString("phone", "");
			bundle.putString("flag", "fromCollect");
			Intent intent = new Intent(context, WhatCanIDO.class);
			intent.putExtras(bundle);
			context.startActivity(intent, bundle);
		}
	}

}
