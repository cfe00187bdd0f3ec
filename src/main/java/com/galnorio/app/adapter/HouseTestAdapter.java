/*
 * Binds each house listing in the list to a row of item_house_list. A row shows feature tags, a
 * room and hall label, the price with its unit and colour, a thumbnail, a view count, and a
 * direction and distance from Constant's current position. The distance and direction come from
 * two coordinate helpers, and a non-empty juli string replaces that text on every row.
 * OnCallListener keeps a row position; on click it records the listing in the adapter's shared
 * fields and, if the user is logged in, sends a collect request through request(). The adapter is
 * that request's callback, so onFinish opens Mydialog, and the dialog's phone icon then uses the
 * owner_phone that onClick stored.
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
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.view.BorderTextView;
import com.galnorio.app.view.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * The adapter is also the HttpCallback for the collect requests it sends, which links the request
 * result to the dialog.
 */
public class HouseTestAdapter extends BaseAdapter implements HttpCallback {
	private ArrayList<HouseList> mHouseList1;
	private Context context;
	/**
	 * One holder field is shared by every getView call and reassigned each time, so it always
	 * points at the row being bound.
	 */
	private ViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * Holds the last listing touched, whether by getView while binding or by
	 * OnCallListener.onClick when a row is tapped.
	 */
	private HouseList bean;
	// canclefoucs为取消关注 foucs为关注
	private String currentStatus = "canclefoucs";
	private String house_id;
	private DisplayImageOptions options;
	/**
	 * When non-empty, this text replaces the computed direction and distance on every row.
	 */
	private String juli;
	/**
	 * Written by OnCallListener.onClick and read later by the dialog's dial action, so a click
	 * must come before the dialog is used.
	 */
	private String owner_phone;

	class ViewHolder {
		TextView btn_tag1;
		ImageView cb_is_good;
		ImageView iv_house_img;
		TextView tv_direction;// 方向与距离
		TextView tv_house_list_borough_name;// 小区名
		public TextView tv_house_list_type;// 户型
		TextView tv_price;// 价格
		TextView tv_view_num;// 浏览量
		public BorderTextView tv_feature_tag1;
		public BorderTextView tv_feature_tag2;
		public BorderTextView tv_feature_tag3;
	}

	public HouseTestAdapter(Context context, ArrayList<HouseList> mHouseList1) {
		this.context = context;
		this.mHouseList1 = mHouseList1;
		// The list is held by reference, so getCount sees later changes to it.
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mHouseList1.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the HouseList at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void set(String juli) {
		this.juli = juli;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		// Views are looked up once per inflated row and kept in the tag. Tag colours are set only
		// here because each slot always uses the same colour: red, green, then blue.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_house_list, null);
			holder.tv_price = (TextView) view
					.findViewById(R.id.tv_house_list_price);
			holder.tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
			holder.tv_direction = (TextView) view
					.findViewById(R.id.tv_direction);
			holder.tv_house_list_borough_name = (TextView) view
					.findViewById(R.id.tv_house_list_borough_name);
			holder.tv_house_list_type = (TextView) view
					.findViewById(R.id.tv_house_list_type);
			holder.tv_feature_tag1 = (BorderTextView) view
					.findViewById(R.id.tv_feature_tag1);
			holder.tv_feature_tag2 = (BorderTextView) view
					.findViewById(R.id.tv_feature_tag2);
			holder.tv_feature_tag3 = (BorderTextView) view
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
			holder.iv_house_img = (ImageView) view
					.findViewById(R.id.iv_house_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bean = mHouseList1.get(position);

		// All three tags are hidden first because a recycled row may still show tags from its
		// previous listing.
		holder.tv_feature_tag1.setVisibility(View.GONE);
		holder.tv_feature_tag2.setVisibility(View.GONE);
		holder.tv_feature_tag3.setVisibility(View.GONE);

		// With no feature text, a single default tag is shown, and its wording depends on whether
		// house_way is "2".
		if (TextUtils.isEmpty(bean.getHouse_feature())) {
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			if ("2".equals(bean.getHouse_way())) {
				holder.tv_feature_tag1.setText("全程服务5000元");
			} else {
				holder.tv_feature_tag1.setText("信用卡付房租");
			}
		} else {
			// For example, "a,b" shows two tags and "a,b,c,d" shows the first three. Because split
			// drops trailing empty parts, "a," gives a one-element array and no tag is shown.
			if (bean.getHouse_feature().contains(",")) {
				String[] temp = bean.getHouse_feature().split(",");
				if (temp.length == 2) {
					holder.tv_feature_tag1.setVisibility(View.VISIBLE);
					holder.tv_feature_tag2.setVisibility(View.VISIBLE);
					holder.tv_feature_tag1.setText(temp[0]);
					holder.tv_feature_tag2.setText(temp[1]);
				} else if (temp.length >= 3) {
					holder.tv_feature_tag1.setVisibility(View.VISIBLE);
					holder.tv_feature_tag2.setVisibility(View.VISIBLE);
					holder.tv_feature_tag3.setVisibility(View.VISIBLE);
					holder.tv_feature_tag1.setText(temp[0]);
					holder.tv_feature_tag2.setText(temp[1]);
					holder.tv_feature_tag3.setText(temp[2]);
				}
			} else {
				holder.tv_feature_tag1.setVisibility(View.VISIBLE);
				holder.tv_feature_tag1.setText(bean.getHouse_feature());
			}
		}

		// For example, room 3 and hall 2 give "3室2厅".
		holder.tv_house_list_type.setText(bean.getHouse_room() + "室"
				+ bean.getHouse_hall() + "厅");

		// 根据房源类型显示价格单位
		if ("2".equals(bean.getHouse_way())) {
			// house_way "2" or empty gives a 万 unit, "1" or "0" gives 元, and any other value also
			// falls through to 元.
			holder.tv_price.setText(bean.getHouse_price() + "万");
		} else if ("1".equals(bean.getHouse_way())
				|| "0".equals(bean.getHouse_way())) {// 租房
			holder.tv_price.setText(bean.getHouse_price() + "元");
		} else if ("1".equals(bean.getHouse_way())) {
			holder.tv_price.setText(bean.getHouse_price() + "元");
		} else if ("2".equals(bean.getHouse_way())) {
			holder.tv_price.setText(bean.getHouse_price() + "万");
		} else if (TextUtils.isEmpty(bean.getHouse_way())) {
			holder.tv_price.setText(bean.getHouse_price() + "万");
		} else if ("0000".equals(bean.getHouse_way())) {
			holder.tv_price.setText(bean.getHouse_price() + "元");
		} else {
			holder.tv_price.setText(bean.getHouse_price() + "元");
		}

		// A price of exactly "0" replaces the number and unit with 面议.
		if ("0".equals(bean.getHouse_price())) {
			holder.tv_price.setText("面议");
		}

		if (!TextUtils.isEmpty(bean.getPiancha())) {
			// piancha must be an integer string, or parseInt throws. Positive and zero values
			// colour the price red, and negative values colour it green.
			int ipiancha = Integer.parseInt(bean.getPiancha());

			if (ipiancha > 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(
						R.color.red));
			} else if (ipiancha < 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(
						R.color.green));

			} else {
				holder.tv_price.setTextColor(context.getResources().getColor(
						R.color.red));

			}
		}

		// house_fitment must parse as an integer, or parseInt throws NumberFormatException during
		// binding.
		switch (Integer.parseInt(bean.getHouse_fitment())) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			break;
		case 9:
			break;
		case 10:
			break;
		}

		// Every branch here ends by showing the borough name.
		if ("2".equals(bean.getHouse_way())) {
			if (TextUtils.isEmpty(bean.getHouse_totalarea())) {

				holder.tv_house_list_borough_name.setText(bean
						.getBorough_name());

			} else {

				holder.tv_house_list_borough_name.setText(bean
						.getBorough_name());
			}
		} else {
			if ("合租".equals(Constant.choosedTag)) {
				if (!TextUtils.isEmpty(bean.getBedroom_type())) {
					// A non-empty bedroom_type must be numeric, or Integer.valueOf throws.
					switch (Integer.valueOf(bean.getBedroom_type())) {
					default:
						break;
					}
				}
				holder.tv_house_list_borough_name.setText(bean.getBorough_name());
			} else {
				holder.tv_house_list_borough_name.setText(bean.getBorough_name());
			}
		}
		if (TextUtils.isEmpty(bean.getHouse_thumb())) {
			// The drawable is cleared so a recycled row does not keep the previous listing's image
			// behind the default background.
			holder.iv_house_img.setImageDrawable(null);
			holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
		} else {
			try {
				// The thumbnail path is appended to a fixed image host. If loading runs out of
				// memory, the row falls back to the default background.
				MyApplication.getInstance().getImageLoader()
						.displayImage("http://img.listing.example/" + bean.getHouse_thumb(),
								holder.iv_house_img, options);
			} catch (java.lang.OutOfMemoryError e) {
				System.gc();
				holder.iv_house_img
						.setBackgroundResource(R.drawable.ads_default);
			}
		}

		if (TextUtils.isEmpty(bean.getClick_num())) {
			holder.tv_view_num.setVisibility(View.GONE);
		} else {
			holder.tv_view_num.setVisibility(View.VISIBLE);
			// The two leading spaces keep the count apart from whatever sits before it in the
			// layout.
			holder.tv_view_num.setText("  " + bean.getClick_num());
		}

		// 判断小区与当前位置的距离
		if (TextUtils.isEmpty(bean.getLat())
				|| "0".equals(bean.getLat())
				|| "0".equals(bean.getLng())) {
			// Shown when the latitude is empty or either coordinate is "0", so the helpers are
			// never handed those values.
			holder.tv_direction.setText("未知距离");
		} else {
			// The result is in kilometres, with Constant's position passed as point A and the
			// listing's coordinates as point B.
			double distance_value = calculationdistance(Constant.lng + "",
					Constant.lat + "", bean.getLat(), bean.getLng());
			String direction = calculationLocation(bean.getLat(),
					bean.getLng(), Constant.lng + "", Constant.lat + "");
			// Below 1 km the value is shown in whole metres, truncated rather than rounded. For
			// example, 0.3456 km becomes "345.6" and then "345".
			if (distance_value < 1) {// 小于1公里
				String dist = distance_value * 1000 + "";
				if (dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf("."));
				}
				holder.tv_direction.setText(direction + "方向" + dist + "米");

			} else {// 不小于1公里
				// From 1 km up, the value keeps one decimal by cutting the string. For example,
				// 2.378 becomes "2.3".
				String dist = distance_value + "";
				if (dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf(".") + 2);
				}

				holder.tv_direction.setText(direction + "方向" + dist + "公里");
			}
		}

		if (!TextUtils.isEmpty(juli)) {
			// Applied after the computed text, so a set juli always wins.
			holder.tv_direction.setText(juli);
		}

		if (!TextUtils.isEmpty(bean.getPiancha())) {
			Integer.parseInt(bean.getPiancha());
		}

		return view;
	}

	/**
	 * @param jAA 经度A
	 * @param wAA 纬度A
	 * @param jBB 经度B
	 * @param wBB 纬度B
	 * @return AB两点的距离
	 */
	private double calculationdistance(String jAA, String wAA, String jBB,
			String wBB) {
		// The mean Earth radius in kilometres, so the returned distance is in kilometres.
		double R = 6371.004; // 地球半径
		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		// This is the spherical law of cosines. Math.min clamps rounding overshoot above 1.0 so
		// that acos never returns NaN for identical points, which give 0. For example, two equator
		// points 1° apart give acos(cos 1°) ≈ 0.01745 rad × 6371.004 ≈ 111.2 km.
		double AB = R
				* Math.acos(Math.min(1.0, Math.sin(Math.PI * wA / 180)
						* Math.sin(Math.PI * wB / 180)
						+ Math.cos(Math.PI * wA / 180)
						* Math.cos(Math.PI * wB / 180)
						* Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180)));
		return AB;
	}

	/**
	 * @param jAA 经度A
	 * @param wAA 纬度A
	 * @param jBB 经度B
	 * @param wBB 纬度B
	 * @return A在B什么方向
	 */
	private String calculationLocation(String jAA, String wAA, String jBB,
			String wBB) {

		double jA = Double.parseDouble(jAA.trim());
		double wA = Double.parseDouble(wAA.trim());
		double jB = Double.parseDouble(jBB.trim());
		double wB = Double.parseDouble(wBB.trim());
		// East or west comes from the longitude difference and north or south from the latitude
		// difference. For example, A east and north of B gives "东北", and A west with equal
		// latitude gives "西".
		String loca = "";
		if (jA - jB > 0) {
			loca += "东";
		} else if (jA - jB < 0) {
			loca += "西";
		}

		if (wA - wB > 0) {
			loca += "北";
		} else if (wA - wB < 0) {
			loca += "南";
		} else if (jA == jB) {
			loca = "";
		}

		// Only identical points leave the string empty, and they are reported as the current
		// position.
		if (TextUtils.isEmpty(loca)) {
			loca = "当前位置";
		}
		return loca;
	}

	/**
	 * Remembers the row position it was created for. Its own HttpCallback methods do nothing,
	 * because request() registers the adapter, not this listener, as the callback.
	 */
	class OnCallListener implements View.OnClickListener, HttpCallback {
		private int position;

		OnCallListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			System.out.println("11111111111");
			// Overwrites the adapter's shared bean, house_id and owner_phone, which the dialog
			// reads after the request finishes.
			bean = mHouseList1.get(position);
			house_id = mHouseList1.get(position).getHouse_id();
			owner_phone = bean.getOwner_phone();
			System.out.println("position===" + position);
			System.out.println("owner_phone==="
					+ mHouseList1.get(position).getOwner_phone());

			// Login is recognised only by the stored flag being exactly "succeed".
			if ("succeed".equals(MyApplication.getInstance().getStrValue(
					"login_flag"))) {
				// house_way "1" sends the request as "rent". Anything else sends "sale" and also
				// sets currentStatus to "foucs".
				if ("1".equals(bean.getHouse_way())) {
					HouseTestAdapter.this.request("rent", "collect", position);
				} else {
					currentStatus = "foucs";
					HouseTestAdapter.this.request("sale", "collect", position);
				}
			} else {
				Intent intent = new Intent(context, PhoneLoginActivity.class);
				// NEW_TASK lets the login screen start even when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

	/**
	 * The position of the most recent request.
	 */
	private int location;

	/**
	 * Sends the item's id with the given type and action plus the stored member_id, username and
	 * token through HttpFactory.focuseAbout, with this adapter as the callback, so onFinish
	 * follows.
	 */
	void request(String type, String action, int position) {
		this.location = position;
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username", MyApplication.getInstance().getStrValue("username"));
		Log.e("id", "" + mHouseList1.get(position).getId());
		Log.e("type", type);
		Log.e("action", action);
		HttpRequest requst = HttpFactory.focuseAbout(context, this,
				("" + mHouseList1.get(position).getId()).trim(), type, action,
				MyApplication.getInstance().getStrValue("member_id"),
				MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "");
		requst.setDebug(true);

	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {

		// The dialog opens on every finish, whatever the success flag or response.
		Mydialog dialog = new Mydialog(context, R.style.ActionSheetDialogStyle);
		dialog.show();

	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onScokedTimeOut(boolean result) {

	}

	/**
	 * The contact dialog built from mypop. Its own HttpCallback methods do nothing, and it serves
	 * only as the callback for the free-call request.
	 */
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
			setContentView(R.layout.mypop);
			ImageView iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
			iv_tell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("ssss", "打电话");
					// Constant.house_way must not be null here. "1" opens the dialer prefilled
					// with the stored owner_phone, and any other value shows a wait toast and
					// sends a freecall request for the stored member_id.
					if (Constant.house_way.equals("1")) {
						Intent intent = new Intent(
								Intent.ACTION_DIAL,
								Uri.parse("tel:" + owner_phone));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} else {
						// 回拨
						MyToast.makeToast(context,
								"正在给您回拨" + "\n" + "请稍等...",
								1).show();
						HttpRequest httpRequest = HttpFactory.freeCall(context,
								Mydialog.this, "1560212", MyApplication.getInstance()
										.getStrValue("member_id"), "freecall");
						httpRequest.setDebug(true);
					}
					// The dialog closes after either path.
					Mydialog.this.dismiss();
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
}
