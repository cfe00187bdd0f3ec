/*
 * Binds a list of house listings to recycled rows and fills each row with the date, rent type, up
 * to three colored feature tags, the price, the room layout, the borough name, a thumbnail, the
 * view count and a direction-plus-distance label measured from Constant.lng/Constant.lat. The
 * adapter is also the HttpCallback for collect requests. A row listener stores the tapped position
 * in location and the intended action in currentStatus, then calls request. onFinish reads both
 * back, updates that row's is_collect, shows Mydialog and refreshes the list. The bean, house_id
 * and owner_phone fields are shared by getView, the listeners and the dialog, so the last writer
 * decides what the dialog dials.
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
import com.galnorio.app.bean.HouseList;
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

public class HouseListAdapter extends BaseAdapter implements HttpCallback {
	private Context context;

	private LayoutInflater inflater;

	private List<HouseList> list;

	/**
	 * Holds "foucs" or "canclefoucs". Listeners set it just before calling request, and onFinish
	 * reads it to pick its branch.
	 */
	private String currentStatus = "canclefoucs";

	/**
	 * Shared cursor onto the current item. getView, the listeners and onFinish all overwrite it,
	 * so between calls it points at whichever row was touched last.
	 */
	private HouseList bean;

	/**
	 * Starts at 0, so a focus click on row 0 returns at once until some other row has been
	 * clicked. A second click on the same row is also ignored.
	 */
	private int last_position = 0;

	/**
	 * Set by OnCallListener and read by Mydialog's call button.
	 */
	private String house_id;

	private String owner_phone;

	/**
	 * Only the second constructor sets this. With the first constructor it stays false.
	 */
	private boolean isSign;

	public HouseListAdapter(Context context, List<HouseList> list,
			String filter) {
		// Field initializers run before this body, so this assignment replaces the default
		// "no_filter". The isSign constructor leaves the default in place.
		this.context = context;
		this.list = list;
		this.filter = filter;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HouseListAdapter(Context context, List<HouseList> list,
			boolean isSign) {
		this.context = context;
		this.list = list;
		this.isSign = isSign;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the HouseList. Callers that need the item must
	 * index list themselves.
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
	 * Scratch reference reused on every getView call. The per-row holder lives in each row view's
	 * tag.
	 */
	ViewHolder holder;
	private DisplayImageOptions options;
	{
		// Shows a stub drawable while loading and ads_default on failure or an empty URI. Images
		// are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.house_list_item_default_bg)
				.showImageOnFail(R.drawable.ads_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.ads_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private String filter = "no_filter";

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// Inflates and looks up views only for a new row. Tag colors are fixed here once because
		// they never vary per item.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = inflater.inflate(R.layout.item_house_list, null);
			holder.ly_item_background = (LinearLayout) contentView
					.findViewById(R.id.ly_item_background);
			holder.ly_item_background1 = (LinearLayout) contentView
					.findViewById(R.id.ly_item_background1);
			holder.backfround3 = (LinearLayout) contentView
					.findViewById(R.id.backfround3);
			holder.iv_house_game = (ImageView) contentView
					.findViewById(R.id.iv_house_game);
			holder.tv_house_list_renttype = (TextView) contentView
					.findViewById(R.id.tv_house_list_renttype);
			holder.tv_price = (TextView) contentView
					.findViewById(R.id.tv_house_list_price);
			holder.tv_view_num = (TextView) contentView
					.findViewById(R.id.tv_view_num);
			holder.tv_direction = (TextView) contentView
					.findViewById(R.id.tv_direction);
			holder.tv_house_list_borough_name = (TextView) contentView
					.findViewById(R.id.tv_house_list_borough_name);
			holder.tv_house_list_type = (TextView) contentView
					.findViewById(R.id.tv_house_list_type);
			holder.tv_house_list_public_date = (TextView) contentView
					.findViewById(R.id.tv_house_list_public_date);
			holder.tv_feature_tag1 = (BorderTextView) contentView
					.findViewById(R.id.tv_feature_tag1);
			holder.tv_feature_tag2 = (BorderTextView) contentView
					.findViewById(R.id.tv_feature_tag2);
			holder.tv_feature_tag3 = (BorderTextView) contentView
					.findViewById(R.id.tv_feature_tag3);
			holder.tv_feature_tag1.setTextColor(context.getResources()
					.getColor(R.color.red));
			holder.tv_feature_tag1.changeBorderColor(context.getResources()
					.getColor(R.color.red));
			holder.tv_feature_tag2.setTextColor(context.getResources()
					.getColor(R.color.green));
			holder.tv_feature_tag2.changeBorderColor(context.getResources()
					.getColor(R.color.green));
			holder.tv_feature_tag3.setTextColor(context.getResources()
					.getColor(R.color.blue));
			holder.tv_feature_tag3.changeBorderColor(context.getResources()
					.getColor(R.color.blue));
			holder.iv_house_img = (ImageView) contentView
					.findViewById(R.id.iv_house_img);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		bean = list.get(position);
		// An empty updated_time falls back to the fixed "1天前发布" text.
		if (!TextUtils.isEmpty(bean.getUpdated_time())) {
			holder.tv_house_list_public_date.setText(bean.getUpdated_time());
		} else {
			holder.tv_house_list_public_date.setText("1天前发布");
		}
		// Text is set only for "1" or "3". For any other value the recycled view keeps its
		// previous text.
		if (Constant.house_way == "1") {
			holder.tv_house_list_renttype.setText("整租");
		} else if (Constant.house_way == "3") {
			holder.tv_house_list_renttype.setText("合租");
		}
		// These resets are needed because rows are recycled. The game icon is hidden here and
		// shown again below only when vedio_id is non-empty.
		holder.iv_house_img.setVisibility(View.VISIBLE);
		holder.backfround3.setVisibility(View.VISIBLE);
		holder.iv_house_game.setVisibility(View.GONE);
		holder.ly_item_background.setBackgroundResource(R.color.white);

		// 房源标签
		if (TextUtils.isEmpty(bean.getHouse_feature())) {

			// With no features, two default tags are shown. The third stays INVISIBLE so it keeps
			// its space, unless fy_type is "2" or "3". A null fy_type throws NullPointerException.
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			holder.tv_feature_tag1.setText("零中介费");
			holder.tv_feature_tag2.setVisibility(View.VISIBLE);
			holder.tv_feature_tag2.setText("信用卡付房租");
			holder.tv_feature_tag3.setVisibility(View.INVISIBLE);

						// 管家服务房源
						if ((bean.getFy_type()).equals("2")
								|| (bean.getFy_type()).equals("3")) {
							holder.tv_feature_tag3.setVisibility(View.VISIBLE);
							holder.tv_feature_tag3.setText("管家服务");
						}
					} else if ((bean.getHouse_feature()).contains(",")) {

						// String.split drops trailing empty fields, so "a," yields length 1. That
						// value matches neither branch below, and the tags keep their recycled
						// state.
						String[] temp = bean.getHouse_feature()
								.split(",");

						if (temp.length == 2) {
							holder.tv_feature_tag3.setVisibility(View.INVISIBLE);

							

									// 标签字段为两个的 辨别显示那两个tag

									holder.tv_feature_tag1
											.setVisibility(View.VISIBLE);
									holder.tv_feature_tag2
											.setVisibility(View.VISIBLE);
									holder.tv_feature_tag1.setText(temp[0]);
									holder.tv_feature_tag2.setText(temp[1]);
									// Only the first empty field in this else-if chain is hidden.
									// For example ",b" hides tag1 and shows "b" in tag2.
									if (("").equals(temp[0])) {
										holder.tv_feature_tag1
												.setVisibility(View.GONE);
									} else if (("").equals(temp[1])) {
										holder.tv_feature_tag2
												.setVisibility(View.GONE);
									} else if (("").equals(temp[0])) {
										holder.tv_feature_tag3
												.setVisibility(View.GONE);
									}

									// 管家服务房源
									if ((bean.getFy_type()).equals("2")
											|| (bean.getFy_type()).equals("3")) {
										holder.tv_feature_tag3
												.setVisibility(View.VISIBLE);
										holder.tv_feature_tag3.setText("管家服务");
									}
						} else if (temp.length >= 3) {
							// Four or more fields show only the first three. For example "a,b,c,d"
							// shows a, b and c.
							holder.tv_feature_tag1
									.setVisibility(View.VISIBLE);
							holder.tv_feature_tag1.setText(temp[0]);
							holder.tv_feature_tag2
									.setVisibility(View.VISIBLE);
							holder.tv_feature_tag2.setText(temp[1]);
							holder.tv_feature_tag3
									.setVisibility(View.VISIBLE);
							holder.tv_feature_tag3.setText(temp[2]);

							// Only the first empty field is hidden. For example ",,c" hides tag1
							// but leaves tag2 visible with blank text.
							if (("").equals(temp[0])) {
								holder.tv_feature_tag1
										.setVisibility(View.GONE);
							} else if (("").equals(temp[1])) {
								holder.tv_feature_tag2
										.setVisibility(View.GONE);
							} else if (("").equals(temp[2])) {
								holder.tv_feature_tag3
										.setVisibility(View.GONE);
							}

						}
					} else {
						// A single feature without a comma goes into tag1, followed by the two
						// default tags. For fy_type "2" or "3", tag1 is overwritten with 管家服务, so
						// the feature text is not shown.
						holder.tv_feature_tag1.setVisibility(View.VISIBLE);
						holder.tv_feature_tag1.setText(bean.getHouse_feature());
						holder.tv_feature_tag2.setVisibility(View.VISIBLE);
						holder.tv_feature_tag2.setText("零中介费");
						holder.tv_feature_tag3.setVisibility(View.VISIBLE);
						holder.tv_feature_tag3.setText("信用卡付房租");

						// 管家服务房源
						if ((bean.getFy_type()).equals("2")
								|| (bean.getFy_type()).equals("3")) {
							holder.tv_feature_tag1.setVisibility(View.VISIBLE);
							holder.tv_feature_tag1.setText("管家服务");

						}
					}
		if (!TextUtils.isEmpty(bean.getVedio_id())) {
			holder.iv_house_game.setVisibility(View.VISIBLE);
		}

		// For example, house_room "2" and house_hall "1" give "2室1厅".
		holder.tv_house_list_type.setText(bean.getHouse_room() + "室"
				+ bean.getHouse_hall() + "厅");

		// Sign mode hides the view count and the direction, and marks the bound item good.
		if (isSign) {

			holder.tv_view_num.setVisibility(View.GONE);
			holder.tv_direction.setVisibility(View.GONE);

			bean.setGood(isSign);
		} else {
			// 房源标签
			String tag_ids = bean.getTag_id();
			// Expects array-like text. The outer brackets are stripped, and in the comma form each
			// of the first two elements loses its first and last character. For example ["5","7"]
			// gives lookups for 5 and 7.
			if (!TextUtils.isEmpty(tag_ids) && !("[]").equals(tag_ids)) {
				tag_ids = (String) tag_ids.subSequence(1,
						tag_ids.length() - 1);
				if (tag_ids.contains(",")) {
					String[] temp = tag_ids.split(",");
					DataSupport.where("tagId = ?",
							temp[0].substring(1, temp[0].length() - 1)).find(
							Tags.class);
					DataSupport.where("tagId = ?",
							temp[1].substring(1, temp[1].length() - 1)).find(
							Tags.class);
				} else {
					DataSupport.where("tagId = ?", tag_ids)
							.find(Tags.class);

				}

			}
			if (("is_filter").equals(filter)) {
			}

		}
		// House_price must parse as an int, or NumberFormatException is thrown. Values above 10000
		// use integer division, so "25000" shows as "2万" and "8000" shows as-is.
		if (Integer.parseInt(bean.getHouse_price()) <= 10000) {
			holder.tv_price.setText(bean.getHouse_price());
		} else {
			holder.tv_price.setText((Integer.parseInt(bean.getHouse_price())) / 10000 + "万");
		}
		// Checked after the numeric formatting, so a price of "0" ends up as 面议.
		if (("0").equals(bean.getHouse_price())) {
			holder.tv_price.setText("面议");
		}
		// A positive or zero piancha colors the price red and a negative one colors it green. An
		// empty piancha leaves the recycled color in place.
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
		// The switch has only a default case, so every fitment value takes the same path. The
		// value must still parse as an int.
		switch (Integer.parseInt(bean.getHouse_fitment())) {
		default:
			if ("2".equals(Constant.house_way)) {
				if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
					holder.tv_house_list_borough_name.setText(bean
							.getBorough_name());
				} else {
					holder.tv_house_list_borough_name.setText(bean
							.getBorough_name());
				}
			} else if (("合租").equals(Constant.choosedTag)) {
				if (!TextUtils.isEmpty(bean.getBedroom_type())) {
					// Bedroom_type is parsed whenever it is non-empty, so it must be numeric.
					// Every branch still ends with the borough name set at the next statement.
					switch (Integer.valueOf(bean.getBedroom_type())) {
					case 1:
						holder.tv_house_list_borough_name.setText(bean
								.getBorough_name());
						break;
					case 2:

						break;
					case 3:

						break;
					default:
						break;
					}
				}
				holder.tv_house_list_borough_name.setText(bean
						.getBorough_name());
			} else {
				holder.tv_house_list_borough_name.setText(bean
						.getBorough_name());
			}

			// With no thumbnail, the drawable is cleared and ads_default is shown as the
			// background. Otherwise the shared image loader fetches the thumb path with the
			// options above.
			if (TextUtils.isEmpty(bean.getHouse_thumb())) {
				holder.iv_house_img.setImageDrawable(null);
				holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
			} else {

					try {
						MyApplication
								.getInstance()
								.getImageLoader()
								.displayImage(
										"http://img.listings.example/" + bean.getHouse_thumb(),
										holder.iv_house_img,options);
					} catch (OutOfMemoryError e) {
						// An OutOfMemoryError during load is caught here. Garbage collection is
						// hinted and the default background is shown.
						System.gc();// 提示系统回收
						holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
					}
				
			}
			if (TextUtils.isEmpty(bean.getClick_num())) {
				holder.tv_view_num.setVisibility(View.GONE);
			} else {
				holder.tv_view_num.setVisibility(isSign ? View.GONE : View.VISIBLE);
				holder.tv_view_num.setText("已有" + bean.getClick_num() + "人查看");
			}

			/**
			 * 计算房源和中心点的距离
			 */
			if (!TextUtils.isEmpty(bean.getLat()) && !"0".equals(bean.getLat())
					&& !"0".equals(bean.getLng())) {
				// The center point comes from Constant.lng/Constant.lat and the item point from
				// bean lat/lng. Both are passed as strings and parsed back to doubles.
				double distance_value = calculationdistance("" + Constant.lng,
						Constant.lat + "", bean.getLat(), bean.getLng());
				String direction = calculationLocation(bean.getLat(),
						bean.getLng(), "" + Constant.lng, Constant.lat + "");
				// Distances under 1 km are shown in meters with the decimals cut off, so 0.4567
				// becomes "456米". Larger distances keep one truncated decimal, so 3.14159 becomes
				// "3.1公里".
				if (distance_value < 1) {
					distance_value *= 1000;
					String dist = String.valueOf(distance_value);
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
				// An empty lat, or a lat or lng of "0", shows 未知距离.
				holder.tv_direction.setText("未知距离");
			}

			if (!TextUtils.isEmpty(bean.getPiancha())) {
				Integer.parseInt(bean.getPiancha());
			}

		}
		return contentView;
	}

	/**
	 * Caches each row's subviews so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		public LinearLayout ly_item_background;
		public LinearLayout ly_item_background1;
		public ImageView iv_house_game;

		public LinearLayout backfround3;
		TextView btn_tag1;
		TextView tv_house_list_borough_name;
		ImageView iv_house_img;
		public TextView tv_house_list_type;
		public TextView tv_house_list_public_date;
		public TextView tv_house_list_renttype;
		TextView tv_direction;
		TextView tv_price;
		TextView tv_view_num;
		public BorderTextView tv_feature_tag1;
		public BorderTextView tv_feature_tag2;
		public BorderTextView tv_feature_tag3;
		ImageView cb_is_good;
	}

	private double calculationdistance(String jAA, String wAA, String jBB,
			String wBB) {
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		// C is the cosine of the central angle between the points (spherical law of cosines), and
		// R is in km. For example, two equator points 1° apart give acos(cos 1°) = 0.017453 rad,
		// which is about 111.19 km.
		double C = Math.sin(wA * Math.PI / 180) * Math.sin(wB * Math.PI / 180)
				+ Math.cos(wA * Math.PI / 180) * Math.cos(wB * Math.PI / 180)
				* Math.cos((jB) * Math.PI / 180 - (jA) * Math.PI / 180); // A,B两点的地心夹角
		double R = 6371.004;// 地球的半径，千米
		// Math.min clamps C to 1.0, so rounding above 1 for identical points cannot make acos
		// return NaN.
		double AB = R * Math.acos(Math.min(1.0, C));

		return AB;
	}

	/**
	 * Builds a compass word from two comparisons. The first pair gives 东 or 西 and the second pair
	 * gives 北 or 南, for example "东北". If both pairs are equal, 当前位置 is returned.
	 */
	private String calculationLocation(String jAA, String wAA, String jBB,
			String wBB) {
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		String loca = "";
		if ((jA - jB) > 0) {
			loca += "东";
		} else if ((jA - jB) < 0) {
			loca += "西";
		} else {
			loca += "";
		}

		if ((wA - wB) > 0) {
			loca += "北";
		} else if ((wA - wB) < 0) {
			loca += "南";
		} else {
			loca += "";
		}

		if (TextUtils.isEmpty(loca)) {
			loca = "当前位置";
		}
		return loca;
	}

	/** 关注房源 */
	class focusonListener implements View.OnClickListener {
		private int position;
		private boolean isFocusOn;
		private long lastClick;

		/**
		 * The position and the collect-or-uncollect choice are fixed when the listener is created.
		 */
		focusonListener(int pos, boolean focusOn) {
			this.position = pos;
			this.isFocusOn = focusOn;
		}

		@Override
		public void onClick(View v) {
			if (last_position != position) {// 防止连续点击

				last_position = position;
			} else {
				return;
			}
			lastClick = System.currentTimeMillis();
			// Only a stored login_flag of "succeed" sends a request. Otherwise a toast asks the
			// user to log in.
			if ("succeed".equals(MyApplication.getInstance().getStrValue(
					"login_flag"))) {
				// House_way "2" sends a "sale" request and anything else sends a "rent" request.
				// isFocusOn picks collect or qxcollect, and the matching currentStatus tells
				// onFinish which state to write.
				if (("2").equals(Constant.house_way)) {
					if (isFocusOn) {
						MaiDian.saveUserData("collection1_1");
						currentStatus = "foucs";
						request("sale", "collect", position);
					} else {
						MaiDian.saveUserData("collection1_2");
						currentStatus = "canclefoucs";
						request("sale", "qxcollect",
								position);
					}
				} else {
					if (isFocusOn) {
						currentStatus = "foucs";
						request("rent", "collect", position);
					} else {
						currentStatus = "canclefoucs";
						request("rent", "qxcollect",
								position);
					}
				}
			} else {
				Toast.makeText(context, "登陆后可关注房源  ", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onStartRequest(String threadName) {
	}

	/** 关注回调 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		try {
			Log.e("pop", respond.toString());
			// A non-numeric fanhui throws NumberFormatException, which the JSONException catch
			// does not handle.
			JSONObject js = new JSONObject(respond);

			String fanhui = js.getString("fanhui");

			switch (Integer.parseInt(fanhui)) {
			case 1:
				// Code 1 writes is_collect "1" or "0" to the row saved in location and shows the
				// dialog. notifyDataSetChanged then rebinds the rows.
				if ("foucs".equals(currentStatus)) {
					Mydialog ml = new Mydialog(context,
							R.style.ActionSheetDialogStyle);
					ml.show();
					bean = list.get(location);
					bean.setIs_collect("1");
				} else {
					bean = list.get(location);
					bean.setIs_collect("0");
					Mydialog ml = new Mydialog(context,
							R.style.ActionSheetDialogStyle);
					ml.show();

				}
				notifyDataSetChanged();
				break;
			// Codes 0 and -1 show the dialog only and leave the list unchanged.
			case 0:
				if ("foucs".equals(currentStatus)) {
					Mydialog ml = new Mydialog(context,
							R.style.ActionSheetDialogStyle);
					ml.show();
				} else {
					Mydialog ml = new Mydialog(context,
							R.style.ActionSheetDialogStyle);
					ml.show();
				}

				break;
			case -1:
				if ("foucs".equals(currentStatus)) {
					Mydialog ml = new Mydialog(context,
							R.style.ActionSheetDialogStyle);
					ml.show();
				} else {
					Mydialog ml = new Mydialog(context,
							R.style.ActionSheetDialogStyle);
					ml.show();
				}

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

	private int location;

	void request(String flag, String type, int position) {
		// Only one pending row is tracked. A second request before the first response replaces
		// location, and onFinish then updates the newer row.
		location = position;
		Log.e("member_id",
				MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username", MyApplication.getInstance().getStrValue("username"));
		Log.e("id", list.get(position).getId() + "");
		Log.e("type", flag);
		Log.e("action", type);
		// Sends the row id, the rent or sale flag, the action, and the member_id, username and
		// token read from application storage. Responses come back to this adapter's onFinish.
		HttpFactory.focuseAbout(context, this, (list.get(position).getId() + "").trim(),
				flag, type,
				MyApplication.getInstance().getStrValue("member_id"),
				MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "")
				.setDebug(true);

	}

	@Override
	public void onScokedTimeOut(boolean result) {
	}

	/**
	 * Its own HttpCallback methods receive nothing from onClick, because request passes the
	 * adapter as the callback.
	 */
	class OnCallListener implements View.OnClickListener, HttpCallback {
		private int position;

		OnCallListener(int pos) {
			this.position = pos;

		}

		@Override
		public void onClick(View v) {
			System.out.println("11111111111");
			// Copies house_id and owner_phone into adapter fields for Mydialog's call button,
			// which runs after the collect response.
			bean = list.get(position);
			house_id = String.valueOf(list.get(position).getId());
			owner_phone = bean.getOwner_phone();
			System.out.println("position===" + position);
			System.out.println("house_id===" + house_id);
			System.out.println("owner_phone===" + list.get(position).getOwner_phone());
			if ("succeed".equals(MyApplication.getInstance().getStrValue(
					"login_flag"))) {
			
				/** 关注 */

				if ("1".equals(Constant.house_way)) {
					currentStatus = "foucs";
					request("rent", "collect", position);

				} else {
					currentStatus = "foucs";
					request("sale", "collect", position);
				}
			} else {
				// Users who are not logged in are sent to PhoneLoginActivity instead.
				Intent intent = new Intent(context, PhoneLoginActivity.class);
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

	private class Mydialog extends Dialog implements HttpCallback {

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
			// The dialog's only wired control is the call button in the mypop layout.
			setContentView(R.layout.mypop);
			ImageView iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
			// 拨打电话
			iv_tell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("ssss", "打电话");

					// Rent listings open the dialer prefilled with owner_phone.
					// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
					if (Constant.house_way.equals("1")) {
						Intent intent = new Intent(Intent.ACTION_DIAL,
								Uri.parse("tel:" + owner_phone));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						// Other listings request a free callback using house_id and member_id. The
						// response goes to this dialog's empty onFinish.
						MyToast.makeToast(context, "正在给您回拨\n请稍等...", 1)
								.show();
						HttpRequest request = HttpFactory.freeCall(context,
								Mydialog.this, String.valueOf(house_id),
								MyApplication.getInstance().getStrValue(
										"member_id"), "freecall");
						request.setDebug(true);

					}
					// The dialog closes after either path.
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

	class SignOrder implements View.OnClickListener {
		private int position;

		public SignOrder(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View cb_is_good) {
			MaiDian.saveUserData("housesigning_enter");
			Log.e("is good - - - -", position + "");
			// This logs the previously bound bean, because bean is only reassigned on the next
			// line.
			Log.e("is good - - - -", bean.isGood() + "");
			bean = list.get(position);
			// The chosen item is handed to WhatCanIDO through the static Constant.choosedHouse,
			// while the bundle carries only the phone and the "fromCollect" flag.
			Constant.choosedHouse = bean;

			Bundle bundle = new Bundle();
			bundle.putString("phone", "");
			bundle.putString("flag", "fromCollect");
			Intent intent = new Intent(context, WhatCanIDO.class);
			intent.putExtras(bundle);
			context.startActivity(intent, bundle);
		}

	}
}
