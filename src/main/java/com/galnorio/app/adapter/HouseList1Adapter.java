/*
 * Binds house rows into list items, in one of two modes. In sign mode each row shows a go-sign
 * button. Otherwise a row shows up to two tag names looked up in the local Tags table through
 * LitePal. Both modes fill in price, layout, date, thumbnail, view count and a direction and
 * distance measured from Constant.lat and Constant.lng. The like icon calls request(), which sends
 * a collect or cancel call through HttpFactory.focuseAbout; that call's callback restores the row
 * and action, then runs onFinish, which shows a toast, flips is_collect and redraws. last_position
 * blocks new clicks until onFinish or a failed login check clears it.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.WhatCanIDO;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class HouseList1Adapter extends BaseAdapter implements HttpCallback {
	/**
	 * Holds the row most recently touched by getView, onFinish or SignOrder. It is not tied to any
	 * one row, so read it only right after it is assigned.
	 */
	private HouseList bean;
	private Context context;
	private List<HouseList> list;
	private LayoutInflater inflater;

	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ads_default)
			// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ads_default).cacheInMemory(true).cacheOnDisc(true)
			.displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY)
			.showStubImage(R.drawable.house_list_item_default_bg)
			.showImageOnFail(R.drawable.ads_default).imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Only "is_filter" changes anything: it hides btn_tag1. The boolean constructor leaves the
	 * default in place.
	 */
	private String filter = "no_filter";
	/**
	 * Set by focusonListener before each request. onFinish reads "foucs" as a collect action and
	 * any other value as a cancel.
	 */
	private String currentStatus = "canclefoucs";
	/**
	 * -1 means no collect request is pending. Otherwise it is the position whose click was last
	 * accepted.
	 */
	private int last_position = -1;
	private boolean isSign;

	public HouseList1Adapter(Context context, List<HouseList> list, String filter) {
		this.context = context;
		this.list = list;
		this.filter = filter;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Used for sign mode. filter keeps "no_filter" here, so the tag-hiding rule never applies.
	 */
	public HouseList1Adapter(Context context, List<HouseList> list, boolean issign) {
		this.context = context;
		this.list = list;
		this.isSign = issign;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the HouseList. Callers must index list to get
		// the row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by every getView call and reassigned on each one. It only describes the view being
	 * bound at that moment.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.houselist_item, null);
			holder.iv_notax = (ImageView) convertView.findViewById(R.id.iv_notax);
			holder.cb_is_good = (ImageView) convertView.findViewById(R.id.cb_is_good);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.btn_tag1 = (TextView) convertView.findViewById(R.id.btn_tag1);
			holder.btn_tag2 = (TextView) convertView.findViewById(R.id.btn_tag2);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_view_num = (TextView) convertView.findViewById(R.id.tv_view_num);
			holder.tv_direction = (TextView) convertView.findViewById(R.id.tv_direction);
			holder.tv_base_info = (TextView) convertView.findViewById(R.id.tv_base_info);
			holder.rl_gosign = (RelativeLayout) convertView.findViewById(R.id.rl_gosign);

			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bean = list.get(position);

		if (isSign) {
			holder.btn_tag1.setVisibility(View.GONE);
			holder.btn_tag2.setVisibility(View.GONE);
			holder.tv_view_num.setVisibility(View.GONE);
			holder.tv_direction.setVisibility(View.GONE);
			holder.rl_gosign.setVisibility(View.VISIBLE);

			// Marks every row bound in sign mode as good. The value is always true here.
			bean.setGood(isSign);
			holder.rl_gosign.setOnClickListener(new SignOrder(position));
		} else {
			// The code expects a bracketed list of quoted ids, like ["3","7"]. Stripping the
			// brackets gives "3","7", which splits into two parts; each part loses its first and
			// last character, giving 3 and 7. Only the first two ids are ever used.
			String tag_ids = bean.getTag_id();
			holder.btn_tag1.setVisibility(View.VISIBLE);
			holder.btn_tag2.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(tag_ids)) {
				holder.btn_tag1.setVisibility(View.GONE);
				holder.btn_tag2.setVisibility(View.GONE);
			} else if ("[]".equals(tag_ids)) {
				holder.btn_tag1.setVisibility(View.GONE);
				holder.btn_tag2.setVisibility(View.GONE);
			} else {
				// 去掉首尾的方括号
				String tag_ids1 = tag_ids.subSequence(1, tag_ids.length() - 1).toString();
				if (tag_ids1.contains(",")) {
					String[] temp = tag_ids1.split(",");
					Log.e("tag 1 ===== >>>", temp[0]);
					Log.e("tag 2 ===== >>>", temp[1]);
					List<Tags> tagsList0 = DataSupport.where("tagId = ?", temp[0].substring(1, temp[0].length() - 1))
							.find(Tags.class);
					List<Tags> tagsList1 = DataSupport.where("tagId = ?", temp[1].substring(1, temp[1].length() - 1))
							.find(Tags.class);

					// One label is shown for each id found in Tags. If both ids resolve to the
					// same name, only btn_tag2 stays visible. If neither resolves, both labels are
					// hidden.
					if (tagsList1.size() > 0 && tagsList0.size() > 0) {
						holder.btn_tag1.setText(tagsList0.get(0).getName());
						holder.btn_tag2.setText(tagsList1.get(0).getName());
						// 去掉重复的推荐语
						if (holder.btn_tag1.getText().toString().equals(holder.btn_tag2.getText().toString())) {
							holder.btn_tag1.setVisibility(View.GONE);
						}
					} else if (tagsList1.size() < 1 && !tagsList0.isEmpty()) {
						holder.btn_tag1.setText(tagsList0.get(0).getName());
						holder.btn_tag2.setVisibility(View.GONE);
					} else if (tagsList0.size() < 1 && !tagsList1.isEmpty()) {
						holder.btn_tag1.setVisibility(View.GONE);
						holder.btn_tag2.setText(tagsList1.get(0).getName());
					} else {
						holder.btn_tag2.setVisibility(View.GONE);
						holder.btn_tag1.setVisibility(View.GONE);
					}
				} else {
					// A single id has its quotes removed with replace, not substring. So ["5"]
					// looks up tagId 5.
					List<Tags> tagsList0 = DataSupport.where("tagId = ?", tag_ids1.replace("\"", "")).find(Tags.class);
					if (tagsList0.size() > 0) {
						holder.btn_tag1.setText(tagsList0.get(0).getName());
						holder.btn_tag2.setVisibility(View.GONE);
					} else {
						holder.btn_tag1.setVisibility(View.GONE);
						holder.btn_tag2.setVisibility(View.GONE);
					}
				}
			}
			// 如果是从筛选跳转过来则不显示标签
			if ("is_filter".equals(filter)) {
				holder.btn_tag1.setVisibility(View.GONE);
			}
		}

		// Reset to visible on every bind because convertView is recycled. Without this, a row
		// could inherit INVISIBLE from the row previously shown in that view.
		holder.iv_notax.setVisibility(View.VISIBLE);
		if ("2".equals(bean.getHouse_way())) {
			// 出售房源保留免税标识
		} else if ("1".equals(bean.getHouse_way()) || "0".equals(bean.getHouse_way())) {
			holder.iv_notax.setVisibility(View.INVISIBLE);
		} else {
			// The row's own house_way is used first. Only when it is not "0", "1" or "2" does the
			// global Constant.house_way decide.
			if ("1".equals(Constant.house_way)) {
				holder.iv_notax.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * 为多种租和售搞得价格
		 */
		if ("2".equals(bean.getHouse_way())) {
			holder.tv_price.setText("￥" + bean.getHouse_price() + "万元");
		} else if ("1".equals(bean.getHouse_way()) || "0".equals(bean.getHouse_way())) {
			holder.tv_price.setText("￥" + bean.getHouse_price() + "元/月");
		} else {
			if ("1".equals(Constant.house_way)) {
				holder.tv_price.setText("￥" + bean.getHouse_price() + "元/月");
			} else if ("2".equals(Constant.house_way)) {
				holder.tv_price.setText("￥" + bean.getHouse_price() + "万元");
			}
		}
		// Checked after the unit branches, so a price of "0" always shows 面议, whatever the
		// house_way.
		if ("0".equals(bean.getHouse_price())) {
			holder.tv_price.setText("面议");
		}

		// A collected row gets a listener built with isFocusOn false, so its click cancels the
		// collection. Any other is_collect value gets a collect listener.
		if ("1".equals(bean.getIs_collect())) {
			holder.cb_is_good.setBackgroundResource(R.drawable.dianzan_xz_press);
			holder.cb_is_good.setOnClickListener(new focusonListener(position, false));
		} else {
			holder.cb_is_good.setOnClickListener(new focusonListener(position, true));
			holder.cb_is_good.setBackgroundResource(R.drawable.dianzan);
		}

		String house_fitment = "简装修";
		// Values 1 to 3 map to a label, and any other integer keeps 简装修. A null or non-numeric
		// house_fitment throws NumberFormatException from parseInt.
		switch (Integer.parseInt(bean.getHouse_fitment())) {
		case 1:
			house_fitment = "毛坯";
			break;

		case 2:
			house_fitment = "简装修";
			break;
		case 3:
			house_fitment = "精装修";
			break;
		default:
			break;
		}

		/**
		 * 基本信息
		 */

		if ("2".equals(Constant.house_way)) {
			if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
				holder.tv_base_info
						.setText(bean.getBorough_name() + "    " + "面积不详" + "    " + house_fitment);
			} else {
				holder.tv_base_info.setText(bean.getBorough_name() + "    " + bean.getHouse_totalarea() + "平米" + "    "
						+ house_fitment);
			}
		} else if ("合租".equals(Constant.choosedTag)) {
			String s = "未知居室";
			if (!TextUtils.isEmpty(bean.getBedroom_type())) {
				// Only reached when bedroom_type is non-empty. Integer.valueOf still throws on
				// non-numeric text.
				switch (Integer.valueOf(bean.getBedroom_type())) {
				case 1:
					s = "主卧";
					break;
				case 2:
					s = "次卧";
					break;
				case 3:
					s = "隔间";
					break;
				default:
					s = "未知居室";
					break;
				}
			}
			holder.tv_base_info.setText(bean.getBorough_name() + "    " + s + "    " + house_fitment);

		} else {
			holder.tv_base_info
					.setText(bean.getBorough_name() + "    " + bean.getHouse_room() + "室" + bean.getHouse_hall()
							+ "厅" + "    " + house_fitment);
		}

		/**
		 * 时间通用
		 */

		String time = (String) DateFormat.format("yyyy.M.dd", Long.parseLong(bean.getUpdated()) * 1000);
		holder.tv_date.setText("Date:" + time);

		/**
		 * iv bg 通用
		 */

		if (TextUtils.isEmpty(bean.getHouse_thumb())) {
			holder.iv_bg.setImageDrawable(null);
			holder.iv_bg.setBackgroundResource(R.drawable.ads_default);
		} else {
			// 显示网络图片
			try {
				// The thumbnail path is appended to a fixed base URL. If display runs out of
				// memory, the row falls back to the default background after a GC request.
				MyApplication.getInstance().getImageLoader()
						.displayImage("http://img.house-photos.example/" + bean.getHouse_thumb(), holder.iv_bg, options);
			} catch (OutOfMemoryError e) {
				System.gc();
				holder.iv_bg.setBackgroundResource(R.drawable.ads_default);
			}
		}

		/**
		 * 访问量通用
		 */
		if (TextUtils.isEmpty(bean.getClick_num())) {
			holder.tv_view_num.setVisibility(View.GONE);
		} else {
			holder.tv_view_num.setText("  " + bean.getClick_num());
			// Stays hidden in sign mode even when a count exists, matching the GONE set earlier
			// for sign rows.
			holder.tv_view_num.setVisibility(isSign ? View.GONE : View.VISIBLE);
		}

		/**
		 * 距离通用
		 */

		if (!TextUtils.isEmpty(bean.getLat()) && !"0".equals(bean.getLat()) && !"0".equals(bean.getLng())) {
			double distance_value = calculationdistance("" + Constant.lng, Constant.lat + "", bean.getLat(),
					bean.getLng());
			String direction = calculationLocation(bean.getLat(), bean.getLng(), "" + Constant.lng, Constant.lat + "");
			// Under 1 km the value is shown in whole metres, truncated: 0.4567 km gives 456.7,
			// shown as 456米. Otherwise one decimal is kept, truncated: 3.14159 gives 3.1公里.
			if (distance_value < 1) {
				String dist = String.valueOf(distance_value * 1000);
				if (dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf("."));
				}
				holder.tv_direction.setText(direction + "方向" + dist + "米");
			} else {
				String dist = String.valueOf(distance_value);
				if (dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf(".") + 2);
				}
				holder.tv_direction.setText(direction + "方向" + dist + "公里");
			}
		} else {
			holder.tv_direction.setText("未知距离");
		}

		/*
		 * 价格通用
		 */

		if (!TextUtils.isEmpty(bean.getPiancha())) {

			// parseInt throws on non-integer text. Positive and zero values both color the price
			// red, and only negative values color it green.
			int piancha = Integer.parseInt(bean.getPiancha());

			if (piancha > 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
			} else if (piancha < 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(R.color.green));
			} else {
				holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
			}
		}

		return convertView;
	}

	/**
	 * Spherical law of cosines on degree inputs, with a radius of 6371.004 km, so the result is in
	 * kilometres. Math.min clamps rounding just above 1.0, which would otherwise make acos return
	 * NaN; two identical points give acos(1) = 0 km.
	 */
	private double calculationdistance(String lng1, String lat1, String lng2, String lat2) {

		double lngA = Double.parseDouble(lng1.trim());
		double latA = Double.parseDouble(lat1.trim());
		double lngB = Double.parseDouble(lng2.trim());
		double latB = Double.parseDouble(lat2.trim());

		// 球面余弦公式，地球半径以公里计
		double distance = 6371.004
				* Math.acos(Math.min(1.0, (Math.sin(Math.PI * latA / 180) * Math.sin(Math.PI * latB / 180))
						+ (Math.cos(Math.PI * latA / 180) * Math.cos(Math.PI * latB / 180)
								* Math.cos((Math.PI * lngB / 180) - (Math.PI * lngA / 180)))));

		return distance;
	}

	/**
	 * 东/西 comes from comparing the first pair of longitudes and 北/南 from the latitudes. An equal
	 * pair adds nothing, and an empty result becomes 当前位置. For example, lngA > lngB
	 * with latA < latB gives 东南.
	 */
	private String calculationLocation(String lng1, String lat1, String lng2, String lat2) {

		String loca = "";

		double lngA = Double.parseDouble(lng1.trim());
		double latA = Double.parseDouble(lat1.trim());
		double lngB = Double.parseDouble(lng2.trim());
		double latB = Double.parseDouble(lat2.trim());

		if ((lngA - lngB) > 0) {
			loca = "东";
		} else if ((lngA - lngB) < 0) {
			loca = "西";
		}

		if ((latA - latB) > 0) {
			loca += "北";
		} else if ((latA - latB) < 0) {
			loca += "南";
		} else {
			loca += "";
		}

		if (TextUtils.isEmpty(loca)) {
			loca = "当前位置";
		}

		return loca;
	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Cleared before parsing, so a malformed or failed response still re-enables clicks. The
		// success flag is never read.
		last_position = -1;
		try {
			JSONObject jsonObject = new JSONObject(respond);
			String fanhui = jsonObject.getString("fanhui");
			// A missing fanhui key is caught as JSONException and shows nothing. A non-numeric
			// value throws NumberFormatException, which this catch does not handle.
			switch (Integer.parseInt(fanhui)) {
			case -1:
				// -1 only produces a toast for a collect action. A cancel that gets -1 shows
				// nothing.
				if ("foucs".equals(currentStatus)) {
					Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				if ("foucs".equals(currentStatus)) {
					Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if ("foucs".equals(currentStatus)) {
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					// location was just restored by the request callback, so this updates the row
					// that was clicked, not the last one bound.
					bean = list.get(location);
					bean.setIs_collect("1");
				} else {
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					bean = list.get(location);
					bean.setIs_collect("0");
				}
				// Rebinding swaps the icon and replaces the listener, so the next click on this
				// row sends the opposite action.
				notifyDataSetChanged();
				break;

			default:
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
	public void onScokedTimeOut(boolean timeout) {

	}

	/**
	 * location is stored so onFinish updates the same row. Each request restores its own row and
	 * action before onFinish runs.
	 */
	void request(String type, String action, final int location) {
		this.location = location;
		// currentStatus is captured now, so a later click on another row cannot change which toast
		// this response shows.
		final String status = currentStatus;
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username", MyApplication.getInstance().getStrValue("username"));
		Log.e("id", list.get(location).getId() + "");
		Log.e("type", type);
		Log.e("action", action);
		// Wraps the adapter's own callback methods, so each request carries its own row and action
		// through to onFinish.
		HttpCallback callback = new HttpCallback() {
			@Override
			public void onStartRequest(String threadName) {
				HouseList1Adapter.this.onStartRequest(threadName);
			}

			@Override
			public void onFinish(boolean success, String respond, String threadName) {
				HouseList1Adapter.this.location = location;
				currentStatus = status;
				HouseList1Adapter.this.onFinish(success, respond, threadName);
			}

			@Override
			public void onCancel(String threadName) {
				HouseList1Adapter.this.onCancel(threadName);
			}

			@Override
			public void onScokedTimeOut(boolean timeout) {
				HouseList1Adapter.this.onScokedTimeOut(timeout);
			}
		};
		// Sends the row id (trimmed), the type and action, and member_id, username and token read
		// from MyApplication.
		HttpFactory.focuseAbout(context, callback, (list.get(location).getId() + "").trim(), type, action,
				MyApplication.getInstance().getStrValue("member_id"), MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "").setDebug(true);
	}

	/**
	 * Row index used by onFinish. It is written by request() and again by each callback just
	 * before onFinish runs.
	 */
	private int location;

	/**
	 * Built fresh for each bind with the row position and the action to perform. isFocusOn true
	 * means collect; false means cancel.
	 */
	class focusonListener implements View.OnClickListener {
		private int position;
		private boolean isFocusOn;
		private long lastClick;

		focusonListener(int position, boolean isFocusOn) {
			this.position = position;
			this.isFocusOn = isFocusOn;
		}

		@Override
		public void onClick(View v) {

			// A click on the row whose request is still pending sends nothing.
			if (last_position != position) {

				last_position = position;
				lastClick = System.currentTimeMillis();

				// Without login_flag "succeed" nothing is sent. last_position is reset so that a
				// later click on the same row is accepted.
				if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
					// A global house_way of "2" sends type "sale" and logs a MaiDian event. Any
					// other value sends "rent" with no event.
					if ("2".equals(Constant.house_way)) {

						if (isFocusOn) {
							MaiDian.saveUserData("collection1_1");
							currentStatus = "foucs";
							request("sale", "collect", position);
						} else {
							MaiDian.saveUserData("collection1_2");
							currentStatus = "canclefoucs";
							request("sale", "qxcollect", position);
						}
					} else {
						if (isFocusOn) {
							currentStatus = "foucs";
							request("rent", "collect", position);
						} else {
							currentStatus = "canclefoucs";
							request("rent", "qxcollect", position);
						}
					}

				} else {
					last_position = -1;
					Toast.makeText(context, "登陆后可关注房源  ", Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	/**
	 * Opens WhatCanIDO for the row at the stored position, after setting Constant.choosedHouse to
	 * that row.
	 */
	class SignOrder implements View.OnClickListener {

		private int position;

		public SignOrder(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			MaiDian.saveUserData("housesigning_enter");
			Log.e("is good - - - -", position + "");
			// Logged before bean is reassigned, so it shows whichever row was touched last, not
			// necessarily this position.
			Log.e("is good - - - -", bean.isGood() + "");
			bean = list.get(position);
			Constant.choosedHouse = bean;

			Bundle bundle = new Bundle();
			bundle.putString("phone", "");
			bundle.putString("flag", "fromCollect");
			Intent new_intent = new Intent(context, WhatCanIDO.class);
			new_intent.putExtras(bundle);
			// The same bundle is passed as the intent's extras and as the startActivity options
			// argument.
			context.startActivity(new_intent, bundle);

		}
	}

	/**
	 * Caches the views found in a row, stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		ImageView iv_notax;

		ImageView cb_is_good;

		TextView tv_view_num;
		ImageView iv_bg;

		TextView tv_base_info;
		TextView tv_direction;
		TextView tv_date;
		TextView tv_price;

		TextView btn_tag1;
		TextView btn_tag2;

		RelativeLayout rl_gosign;
	}
}
