/*
 * Builds the rows of a house list from a list of HouseList entries. getView reuses rows through a
 * ViewHolder kept in the view tag. It fills the feature tags, the room layout, the price with its
 * unit and colour, the thumbnail, the view count and a direction and distance text measured from
 * Constant.lng and Constant.lat. A non-empty string given to set() replaces that distance text on
 * every row bound afterwards. request() and OnCallListener send server calls with this adapter or
 * the listener as callback, and every callback body is empty.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 功能模块:房屋列表的adapter
 */
public class HouseBroseAdapter extends BaseAdapter implements HttpCallback{

	private Context context;
	private ViewHolder holder;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	/**
	 * Shared by getView and OnCallListener.onClick; each overwrites it with the item at its own
	 * position before reading it.
	 */
	private HouseList bean;//数据
	/**
	 * The caller's list is stored as given, so getCount and getView always read its current
	 * contents.
	 */
	private ArrayList<HouseList> mHouseList1;
	/**
	 * When non-empty, this text is shown instead of the computed direction and distance on each
	 * row bound after set() is called.
	 */
	private String juli;
	private int location;
	
	public HouseBroseAdapter(Context context , ArrayList<HouseList> mHouseList1) {
		this.context = context;
		this.mHouseList1 = mHouseList1;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mHouseList1.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the HouseList, so callers that need the item must index
		// mHouseList1 themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Passing null or "" brings back the computed distance text on rows bound afterwards.
	 */
	public void set(String juli) {
		this.juli = juli;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// New rows are inflated and have their child views looked up once; recycled rows take the
		// same holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_house_list, null);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_house_list_price);
			// Keeps the layout's own price colours so a row without piancha can get them back
			// after a recycled row was painted red or green.
			holder.priceColors = holder.tv_price.getTextColors();
			holder.tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
			holder.tv_direction = (TextView) view.findViewById(R.id.tv_direction);
			holder.tv_house_list_borough_name = (TextView) view.findViewById(R.id.tv_house_list_borough_name);
			holder.tv_house_list_type = (TextView) view.findViewById(R.id.tv_house_list_type);
			holder.tv_feature_tag1 = (BorderTextView) view.findViewById(R.id.tv_feature_tag1);
			holder.tv_feature_tag2= (BorderTextView) view.findViewById(R.id.tv_feature_tag2);
			holder.tv_feature_tag3= (BorderTextView) view.findViewById(R.id.tv_feature_tag3);
			// The tag colours are the same for every item, so they are set once per inflated row
			// rather than on each bind.
			holder.tv_feature_tag1.setTextColor(context.getResources().getColor(R.color.red));
			holder.tv_feature_tag1.changeBorderColor(context.getResources().getColor(R.color.red));
			holder.tv_feature_tag2.setTextColor(context.getResources().getColor(R.color.green));
			holder.tv_feature_tag2.changeBorderColor(context.getResources().getColor(R.color.green));
			holder.tv_feature_tag3.setTextColor(context.getResources().getColor(R.color.blue));
			holder.tv_feature_tag3.changeBorderColor(context.getResources().getColor(R.color.blue));
			holder.iv_house_img = (ImageView) view.findViewById(R.id.iv_house_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		bean = mHouseList1.get(position);
		//房屋标签
		if(TextUtils.isEmpty(bean.getHouse_feature())) {
			holder.tv_feature_tag3.setVisibility(View.GONE);
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			holder.tv_feature_tag1.setText("无中介");
			holder.tv_feature_tag2.setVisibility(View.VISIBLE);
			holder.tv_feature_tag2.setText("信用卡付房租");
		} else if(bean.getHouse_feature().contains(",")) {
			// For example "a,b" gives tag1 a, tag2 b and tag3 a, while "a,b,c,d" shows a, b, c and
			// drops d.
			String temp[] = bean.getHouse_feature().split(",");
			if(temp.length == 2) {
				holder.tv_feature_tag1.setVisibility(View.VISIBLE);
				holder.tv_feature_tag2.setVisibility(View.VISIBLE);
				holder.tv_feature_tag1.setText(temp[0]);
				holder.tv_feature_tag2.setText(temp[1]);
				holder.tv_feature_tag3.setVisibility(View.VISIBLE);
				holder.tv_feature_tag3.setText(temp[0]);
			} else if(temp.length >= 3) {
				holder.tv_feature_tag1.setVisibility(View.VISIBLE);
				holder.tv_feature_tag1.setText(temp[0]);
				holder.tv_feature_tag2.setVisibility(View.VISIBLE);
				holder.tv_feature_tag2.setText(temp[1]);
				holder.tv_feature_tag3.setVisibility(View.VISIBLE);
				holder.tv_feature_tag3.setText(temp[2]);
			}
		} else {
			holder.tv_feature_tag3.setVisibility(View.VISIBLE);
			holder.tv_feature_tag3.setText(bean.getHouse_feature());
			holder.tv_feature_tag1.setVisibility(View.VISIBLE);
			holder.tv_feature_tag1.setText("无中介");
			holder.tv_feature_tag2.setVisibility(View.VISIBLE);
			holder.tv_feature_tag2.setText("信用卡付房租");
		}
			
		// For example house_room "2" and house_hall "1" give "2室1厅".
		holder.tv_house_list_type.setText(bean.getHouse_room() + "室" + bean.getHouse_hall() + "厅");	// 户型
		
		String houseWay = bean.getHouse_way();//租房方式
		//按租售方式显示价格单位
		if ("2".equals(houseWay)) {
			holder.tv_price.setText(bean.getHouse_price()+"万");
		} else if ("1".equals(houseWay) || "0".equals(houseWay)) {
			holder.tv_price.setText(bean.getHouse_price()+"元");
		} else if("1".equals(houseWay)){
			holder.tv_price.setText(bean.getHouse_price()+"元");
		} else if("2".equals(houseWay)){
			holder.tv_price.setText(bean.getHouse_price()+"万");
		} else if(TextUtils.isEmpty(houseWay)) {
			holder.tv_price.setText(bean.getHouse_price()+"万");
		} else if("0000".equals(houseWay)) {
			holder.tv_price.setText(bean.getHouse_price()+"元");
		} else {
			holder.tv_price.setText(bean.getHouse_price()+"元");
		}
		
		//设置售价为面议
		if("0".equals(bean.getHouse_price())) {
			holder.tv_price.setText("面议");
		}
		
		// Piancha must parse as an int or getView throws NumberFormatException. A positive value
		// or zero paints the price red, a negative one green.
		if(!TextUtils.isEmpty(bean.getPiancha())) {
			int pianchaValue = Integer.parseInt(bean.getPiancha());
			if(pianchaValue > 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
			} else if(pianchaValue < 0) {
				holder.tv_price.setTextColor(context.getResources().getColor(R.color.green));
			} else {
				holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
			}
		} else {
			// A recycled row may still carry a colour from the item it showed before, so the saved
			// colours are put back.
			holder.tv_price.setTextColor(holder.priceColors);
		}

		//房屋内容的显示
		switch (Integer.parseInt(bean.getHouse_fitment())) {
			default:
				
				if("2".equals(houseWay)) {//售房
					if(TextUtils.isEmpty(bean.getHouse_totalarea())) {
						holder.tv_house_list_borough_name.setText(bean.getBorough_name());
					} else {
						holder.tv_house_list_borough_name.setText(bean.getBorough_name());
					}
				} else if("合租".equals(Constant.choosedTag)) {//房租合租
					if(!TextUtils.isEmpty(bean.getBedroom_type())) {
						switch(Integer.valueOf(bean.getBedroom_type())) {
						case 0:
							
							break;
						case 1:
							
							break;
						case 2:
							
							break;
						default:
							
							break;
							
						}
					}
					holder.tv_house_list_borough_name.setText(bean.getBorough_name());
				} else {//房租非合租
					holder.tv_house_list_borough_name.setText(bean.getBorough_name());
				}
				break;
				}
			
		//房屋图片,没有则显示默认图片
		if(TextUtils.isEmpty(bean.getHouse_thumb())) {
			// The drawable is cleared so that a recycled row does not keep the image of the item
			// it showed before, and the default picture shows as background.
			holder.iv_house_img.setImageDrawable(null);
			holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
		} else {
			try{
				// The thumbnail path is added to a fixed base address and loaded by the
				// application-wide image loader with the options field.
				MyApplication.getInstance()
				.getImageLoader()
				.displayImage("http://img.house-app.example/" + bean.getHouse_thumb(), holder.iv_house_img, options);
			}catch(OutOfMemoryError memoryOut){
				// If memory runs out while the load starts, the code asks for a collection and
				// shows the default picture instead.
				System.gc();
				holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
			}
		}
		
		//房屋浏览的实时显示
		if(TextUtils.isEmpty(bean.getClick_num())) {
			holder.tv_view_num.setVisibility(View.GONE);
		} else {
			holder.tv_view_num.setVisibility(View.VISIBLE);
			holder.tv_view_num.setText("已有" + bean.getClick_num() + "人查看");
		}
		
		//房屋和自己的距离显示
		if(!TextUtils.isEmpty(bean.getLat()) && !"0".equals(bean.getLat()) && !"0".equals(bean.getLng())) {
			// Your own position is passed as (lng, lat), matching the (longitude, latitude)
			// parameter order. A house's "lat" holds its longitude and "lng" its latitude (the
			// server's convention), so they go in as (lat, lng). Both house coordinates must parse
			// as numbers, or Double.parseDouble throws.
			double distance_value = calculationdistance("" + Constant.lng, "" + Constant.lat, bean.getLat(), bean.getLng());
			// The house coordinates come first and your own second, so the direction describes
			// where the house lies from you.
			String direction = calculationLocation(bean.getLat(), bean.getLng(), "" + Constant.lng, "" + Constant.lat); 
			// Under 1 km the value is shown in metres and cut off at the decimal point, so 0.4567
			// becomes 456 metres. Otherwise one decimal is kept by cutting, so 3.14159 becomes
			// "3.1公里".
			if(distance_value < 1) {
				String dist = String.valueOf(distance_value * 1000);
				if(dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf("."));
				}
				holder.tv_direction.setText(direction + "方向" + dist + "米");
			} else {
				String dist = String.valueOf(distance_value);
				if(dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf(".") + 2);
				}
				holder.tv_direction.setText(direction + "方向" + dist + "公里");
			}
		} else{
			holder.tv_direction.setText("未知距离");
		}
		// This override runs after the computation, so the coordinates are still parsed even when
		// juli replaces the text.
		if(!TextUtils.isEmpty(juli)){
			holder.tv_direction.setText(juli);
			
		}
		
		if(!TextUtils.isEmpty(bean.getPiancha())) {
			Integer.parseInt(bean.getPiancha());
		}
		
		return view;
	}

	/**
	 * One holder is created for each inflated row and stored as the row's tag.
	 */
	class ViewHolder{
		TextView tv_price;
		TextView btn_tag1;
		TextView tv_view_num;
		TextView tv_direction;
		TextView tv_house_list_borough_name;
		public TextView tv_house_list_type;
		public BorderTextView tv_feature_tag1;
		public BorderTextView tv_feature_tag2;
		public BorderTextView tv_feature_tag3;
		ImageView iv_house_img;
		ImageView cb_is_good;
		ColorStateList priceColors;
	}
	
	/**
	 * Results of request() come back to these methods, which do nothing with them.
	 */
	@Override
	public void onStartRequest(String threadName) {
		
	}

	@Override
	public void onFinish(boolean result, String model, String threadName) {
		
	}

	@Override
	public void onCancel(String threadName) {
		
	}

	@Override
	public void onScokedTimeOut(boolean result) {
		
	}
	
	/**
	 * 通话点击监听
	 * 
	 */
	class OnCallListener implements OnClickListener , HttpCallback{
		private String house_id;
		private int position;
		private String owner_phone;
		
		/**
		 * Only the position is kept; the item is read from mHouseList1 when the click happens.
		 */
		OnCallListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			System.out.println("11111111111");
			bean = mHouseList1.get(position);
			house_id = mHouseList1.get(position).getHouse_id();
			owner_phone = bean.getOwner_phone();
			System.out.println("position===" + position);
			System.out.println("owner_phone===" + mHouseList1.get(position).getOwner_phone());
			// Only a stored login_flag of "succeed" counts as logged in; anyone else is sent to
			// PhoneLoginActivity.
			if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
				// For house_way "1" the dialer opens with the owner's number, and ACTION_DIAL only
				// fills in the number without calling. Other ways show a toast and send a freecall
				// request with the house id and member_id.
				if("1".equals(bean.getHouse_way())) {
					Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + owner_phone));
		        	// Starting an activity from a context that is not an Activity needs
		        	// FLAG_ACTIVITY_NEW_TASK, or Android throws.
		        	intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	context.startActivity(intent1);
				} else {
					MyToast.makeToast(context, "正在给您回拨\n请稍等...", Toast.LENGTH_LONG).show();
					HttpRequest request = HttpFactory.freeCall(context, this, String.valueOf(house_id), MyApplication.getInstance().getStrValue("member_id"), "freecall");
					request.setDebug(true);
				}
			}else{
				Intent intent = new Intent(context,PhoneLoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			
		}
		
		@Override
		public void onStartRequest(String threadName) {
			
		}

		@Override
		public void onFinish(boolean result, String model, String threadName) {
			
		}

		@Override
		public void onCancel(String threadName) {
			
		}

		@Override
		public void onScokedTimeOut(boolean result) {
			
		}
	}
	
	/**
	 * 功能:计算两点间的直线距离,单位为公里
	 * @param jAA 自己点的经度
	 * @param wAA 自己点的维度
	 * @param jBB 房屋经度
	 * @param wBB 房屋维度
	 * @return 距离(公里)
	 */
	private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
		// Each argument must parse as a double after trimming, or NumberFormatException is thrown.
		double j1 = 0, w1 = 0, j2 = 0, w2 = 0;
		j1 = Double.parseDouble(jAA.trim());//自己点的经度
		w1 = Double.parseDouble(wAA.trim());//自己点的维度
		j2 = Double.parseDouble(jBB.trim());//房屋的经度
		w2 = Double.parseDouble(wBB.trim());//房屋的维度
		double JL = 0, R = 6371.004;
		// Uses the spherical law of cosines with a radius of 6371.004 km. Two points one degree of
		// latitude apart on the same longitude give about 6371.004·π/180 ≈ 111.19 km.
		JL = R * Math.acos(Math.sin(w1 * Math.PI / 180) 
				* Math.sin(w2 * Math.PI / 180) + Math.cos(w1 * Math.PI / 180) 
				* Math.cos(w2 * Math.PI / 180) 
				* Math.cos(j2 * Math.PI / 180 - j1 * Math.PI / 180));
		return JL;
	}
	
	/**
	 * 功能:计算两点的相对方向
	 * @return 方向描述
	 */
	private String calculationLocation(String jAA, String wAA, String jBB, String wBB) {
		double j1 = 0, w1 = 0, j2 = 0, w2 = 0;
		j1 = Double.parseDouble(jAA.trim());
		w1 = Double.parseDouble(wAA.trim());
		j2 = Double.parseDouble(jBB.trim());
		w2 = Double.parseDouble(wBB.trim());
		
		String loca = "";

		// A positive difference in the first pair gives 东 and a negative one gives 西. The second
		// pair then adds 北 or 南, and when both are equal the result is 当前位置. For example
		// 116.5/39.9 against 116.4/40.0 gives "东南".
		double jd = j1 - j2;
		if (jd > 0) {
			loca = "东";
		} else if (jd < 0) {
			loca = "西";
		} else {
			loca = "";
		}
		double wd = w1 - w2;
		if (wd > 0) {
			loca = loca + "北";
		} else if (wd < 0) {
			loca = loca + "南";
		} else {
			loca = loca + "";
		}
		
		if(TextUtils.isEmpty(loca)) {
			loca = "当前位置";
		}
		
		return loca;
	}
	
	/**
	 * 功能:网络请求的封装
	 * @param type
	 * @param action
	 * @param position
	 */
	void request(String type, String action, int position) {
		// Keeps the position of the item the request is about in location.
		location = position;
		Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
		Log.e("username", MyApplication.getInstance().getStrValue("username"));
		Log.e("id", "" + mHouseList1.get(position).getId());
		Log.e("type", type);
		Log.e("action", action);
		// Sends the trimmed item id, type, action and the stored member_id, username and token,
		// with an empty last argument and debug output on. Responses go to this adapter's
		// callbacks.
		HttpFactory.focuseAbout(context, this,("" + mHouseList1.get(position).getId()).trim(), type, action, 
				MyApplication.getInstance().getStrValue("member_id"), 
				MyApplication.getInstance().getStrValue("username"),
				MyApplication.getInstance().getStrValue("token"), "").setDebug(true);
	}
}
