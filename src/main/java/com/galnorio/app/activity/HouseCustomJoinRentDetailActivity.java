/*
 * A rental-customization screen for shared housing where the user picks a district, business
 * circle, feature, room type and price from five drop-down lists. Each list lives in its own
 * PopupWindow anchored under a divider and paired with a dimming view that fades in on show and
 * out on dismiss. Choices are kept in string fields and the matching labels turn red. The save
 * button writes ids and label texts through MyApplication, builds a summary string and sends a
 * CustomizeBean with the "addCustomize" tag. onFinish watches for that tag and opens the house
 * list when the reply's msg is "success".
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.HouseAreaAdapter;
import com.galnorio.app.adapter.HouseFeatureAdapter;
import com.galnorio.app.adapter.HouseQuyuAdapter;
import com.galnorio.app.adapter.HouseShangquanAdapter;
import com.galnorio.app.adapter.HouseTypeAdapter;
import com.galnorio.app.adapter.PriceAdapter;
import com.galnorio.app.bean.CustomizeBean;
import com.galnorio.app.bean.HouseArea;
import com.galnorio.app.bean.HouseFeatures;
import com.galnorio.app.bean.HouseType;
import com.galnorio.app.bean.Price;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Shangquan;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Popups 3 to 5 are built once in initView, while popups 1 and 2 are rebuilt on every tap. Popup 2
 * depends on the district list loaded by popup 1 and on the position popup 1 saved.
 */
public class HouseCustomJoinRentDetailActivity extends BaseActivity {

	/**
	 * Shared by every initPopup method, and each one points it at its own freshly inflated list.
	 * The data methods set their adapter on whatever list this holds, so each must run right after
	 * the assignment in the same initPopup.
	 */
	private ListView leftLV;
	private TextView tv_pop_city, tv_pop_shangquan, tv_pop_features,
			tv_pop_area, tv_pop_price, tv_title, tv_search, tv_house_type;
	private PopupWindow popupWindow1, popupWindow2, popupWindow3, popupWindow4,
			popupWindow5;
	private ArrayList<Quyu> quyuList;
	private ArrayList<Shangquan> shangquanList;
	private ArrayList<HouseFeatures> houseFeaturesList;
	private HouseAreaAdapter houseAreaAdapter;
	private PriceAdapter PriceAdapter;
	private View darkView, darkView2, darkView3, darkView4, darkView5,
			main_div_line, main_div_line2, main_div_line3, main_div_line4,
			main_div_line5;
	private Animation animIn, animOut;
	private HouseQuyuAdapter houseQuyuAdapter;
	private HouseShangquanAdapter shangquanAdapter;
	private HouseFeatureAdapter houseFeatureAdapter;
	private ArrayList<HouseArea> houseAreaList;
	private int position, quyuPosition;
	private Quyu quyu;
	/**
	 * Selection state read by the save button; each stays null until its popup gets a tap, and
	 * null or empty is later sent as "0".
	 */
	private String houseAreaRange, house_feature, shangquan_id, quyu_id, Hous_type_id,
			price_range, quyu_name, house_type_name;
	private ArrayList<Price> priceList;
	private ArrayList<HouseType> houseTypeList;
	private HouseTypeAdapter HouseTypeAdapter;
	private Button btn_save_custom;
	private ImageView iv_title_back;

	@Override
	protected void setContentView() {
		// The layout must contain every id looked up in initView, including the five dim views and
		// five dividers the popups anchor to.
		setContentView(R.layout.activity_custom_house_detail);
	}

	@Override
	protected void initView() {

		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
		darkView = findViewById(R.id.main_darkview);
		darkView2 = findViewById(R.id.main_darkview2);
		darkView3 = findViewById(R.id.main_darkview3);
		darkView4 = findViewById(R.id.main_darkview4);
		darkView5 = findViewById(R.id.main_darkview5);

		main_div_line = findViewById(R.id.main_div_line);
		main_div_line2 = findViewById(R.id.main_div_line2);
		main_div_line3 = findViewById(R.id.main_div_line3);
		main_div_line4 = findViewById(R.id.main_div_line4);
		main_div_line5 = findViewById(R.id.main_div_line5);
		
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_house_type = (TextView) findViewById(R.id.tv_house_type);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_pop_city = (TextView) findViewById(R.id.tv_pop_city);
		tv_pop_shangquan = (TextView) findViewById(R.id.tv_pop_shangquan);
		tv_pop_features = (TextView) findViewById(R.id.tv_pop_features);
		tv_pop_area = (TextView) findViewById(R.id.tv_pop_area);
		tv_pop_price = (TextView) findViewById(R.id.tv_pop_price);
		btn_save_custom = (Button) findViewById(R.id.btn_save_custom);

		// district and business-circle popups are built on click
		initPopup3();
		initPopup4();
		// Runs last among the three, so after initView leftLV holds the price list until a
		// district or business-circle tap rebuilds it.
		initPopup5();
	}

	@Override
	protected void setListener() {
		iv_title_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_pop_city.setOnClickListener(this);
		tv_pop_shangquan.setOnClickListener(this);
		tv_pop_area.setOnClickListener(this);
		tv_pop_features.setOnClickListener(this);
		tv_pop_price.setOnClickListener(this);
		btn_save_custom.setOnClickListener(this);
	}

	/**
	 * Rebuilt on each district tap, so the district list is reread from the local database on
	 * every opening.
	 */
	private void initPopup1() {// 城区筛选
		popupWindow1 = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow1.setContentView(view);

		popupWindow1.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow1.setFocusable(true);

		// The product is taken before dividing, so a 1920-pixel screen gives 1920 / 3 = 640 pixels
		// of height.
		popupWindow1.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this));

		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// Scrolls the list back to its first row so the next opening starts at the top.
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});
		// Must follow the leftLV assignment above, because it sets its adapter on leftLV.
		initQuyuData();

		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int quyuPosition, long id) {
				popupWindow1.dismiss();
				String old_quyu_id = quyu_id;
				quyu_id = quyuList.get(quyuPosition).getQuyu_id();
				quyu_name = quyuList.get(quyuPosition).getName();
				// A new district clears the business circle chosen under the previous one.
				if (!TextUtils.equals(old_quyu_id, quyu_id)) {
					shangquan_id = null;
					tv_pop_shangquan.setText("不限");
				}
				// Stored so initPopup2, which runs in a later click, knows which district's
				// business circles to list.
				MyApplication.getInstance().saveValue("quyuPosition", quyuPosition);
				System.out.println("city_position==1===quyuPosition");
				// Keeps the business-circle list in step with the new district even before popup 2
				// is opened.
				shangquanList = (ArrayList<Shangquan>) quyuList.get(quyuPosition).getSecondList();
				System.out.println("quyuPosition========" + quyuPosition);
				System.out.println("quyu_name==========" + quyu_name);
				
				handleResult1(quyu_name);
			}

		});
	}

	/**
	 * Built from quyuList and the position popup 1 saved, so it lists only the business circles of
	 * the chosen district.
	 */
	private void initPopup2() {// 商圈筛选
		popupWindow2 = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow2.setContentView(view);

		popupWindow2.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow2.setFocusable(true);

		popupWindow2.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow2.setWidth(ScreenUtils.getScreenW(this));

		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView2.startAnimation(animOut);
				darkView2.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});
		int city_position = MyApplication.getInstance().getIntValue("quyuPosition");
		System.out.println("city_position=====" + city_position);
		// quyuList stays null until popup 1 has been opened in this activity, and -1 marks no
		// saved position. In either case the list is left without an adapter and only a toast is
		// shown.
		if (quyuList != null && city_position != -1) {
			shangquanList = (ArrayList<Shangquan>) quyuList.get(city_position).getSecondList();
			shangquanAdapter = new HouseShangquanAdapter(this, shangquanList);
			
			leftLV.setAdapter(shangquanAdapter);

		} else {
			Toast.makeText(getApplicationContext(), "未选城区", Toast.LENGTH_SHORT).show();
		}
		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow2.dismiss();
				String shangquan_name = shangquanList.get(position).getName();
				// The id is kept as a string so it can go straight into the bean and the saved
				// values.
				shangquan_id = String.valueOf(shangquanList.get(position).getId());
				System.out.println("shangquan_name==========" + shangquan_name);
				handleResult2(shangquan_name);

			}

			private void handleResult2(String shangquan_name) {
				tv_pop_shangquan.setTextColor(getResources().getColor(
						R.color.red));
				tv_pop_shangquan.setText(shangquan_name);

			}
		});
	}

	/**
	 * Built once. houseFeaturesList is fixed, so reusing the same popup on later taps is enough.
	 */
	private void initPopup3() {// 特色筛选
		popupWindow3 = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow3.setContentView(view);

		popupWindow3.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow3.setFocusable(true);

		popupWindow3.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow3.setWidth(ScreenUtils.getScreenW(this));

		popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView3.startAnimation(animOut);
				darkView3.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});

		initHouseFeaturesData();

		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private String house_feature_name;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow3.dismiss();
				// Stores the feature's numeric id as text, for example "6" for the fourth entry.
				house_feature = String.valueOf(houseFeaturesList.get(position)
						.getId());
				house_feature_name = houseFeaturesList.get(position).getFea_name();

				handleResult3();

			}

			private void handleResult3() {
				tv_pop_features.setTextColor(getResources().getColor(
						R.color.red));
				tv_pop_features.setText(house_feature_name);
			}
		});
	}

	/**
	 * Room-type popup. Its result is shown on tv_pop_area, not on tv_house_type, which onResume
	 * only labels.
	 */
	private void initPopup4() {// 户型筛选
		popupWindow4 = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow4.setContentView(view);

		popupWindow4.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow4.setFocusable(true);

		popupWindow4.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow4.setWidth(ScreenUtils.getScreenW(this));

		popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView4.startAnimation(animOut);
				darkView4.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});

		initHouseTypeData();
		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow4.dismiss();
				// Stores the list entry's id, which equals its position in initHouseTypeData (0 to
				// 3), so position 2 gives "2".
				Hous_type_id = String.valueOf(houseTypeList.get(position).getId());
				house_type_name = houseTypeList.get(position).getH_type_name();
				System.out.println("house_type_name==========" + house_type_name);
				// The label text comes from the row position, not from the entry's name. Position
				// 0 is the 不限 choice, and positions 1 to 3 map to the three room kinds.
				if(position == 0){
					tv_pop_area.setText("不限");
					tv_pop_area.setTextColor(getResources().getColor(
							R.color.red));
				}else if (position == 1) {
					tv_pop_area.setText("主卧");
					tv_pop_area.setTextColor(getResources().getColor(
							R.color.red));
				} else if (position == 2) {
					tv_pop_area.setText("次卧");
					tv_pop_area.setTextColor(getResources().getColor(
							R.color.red));
				} else if (position == 3) {
					tv_pop_area.setText("隔间");
					tv_pop_area.setTextColor(getResources().getColor(
							R.color.red));
				} 

			}

		});
	}

	/**
	 * Price popup. It is shorter than the others: a quarter of screen height, for example 1920 / 4
	 * = 480 pixels.
	 */
	private void initPopup5() {// 价格筛选
		popupWindow5 = new PopupWindow(this);

		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout,
				null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow5.setContentView(view);

		popupWindow5.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow5.setFocusable(true);

		popupWindow5.setHeight(ScreenUtils.getScreenH(this) * 1 / 4);
		popupWindow5.setWidth(ScreenUtils.getScreenW(this));

		popupWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView5.startAnimation(animOut);
				darkView5.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});

		initPriceData();

		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow5.dismiss();
				// Row 0 is the 不限 entry and is stored as "0". Any other row stores its range text,
				// for example "500-1000" for row 2.
				if (position == 0) {
					price_range = "0";
					
				}else{
					// Only reached if initPriceData filled priceList, which happens only when its
					// house_way check passes.
					price_range = priceList.get(position).getPrice_range();
					
				}
				
				System.out.println("price_range==========" + price_range);
				handleResult5(price_range);

			}


		});
	}

	private void initQuyuData() {
		// Loads every stored district row through LitePal and makes it the list for the popup
		// being built.
		quyuList = (ArrayList<Quyu>) DataSupport.findAll(Quyu.class);
		houseQuyuAdapter = new HouseQuyuAdapter(this, quyuList);
		leftLV.setAdapter(houseQuyuAdapter);
	}

	/**
	 * Fixed feature entries pairing an id with its label. The ids are not consecutive, so the
	 * stored id is not the row index.
	 */
	private void initHouseFeaturesData() {
		houseFeaturesList = new ArrayList<HouseFeatures>();
		houseFeaturesList.add(new HouseFeatures(2,"交通便利"));
		houseFeaturesList.add(new HouseFeatures(3,"繁华商圈"));
		houseFeaturesList.add(new HouseFeatures(4,"地铁房"));
		houseFeaturesList.add(new HouseFeatures(6,"精装全齐"));
		houseFeaturesList.add(new HouseFeatures(9,"拎包入住"));
		houseFeaturesList.add(new HouseFeatures(17,"首次出租"));
		houseFeatureAdapter = new HouseFeatureAdapter(this, houseFeaturesList);
		leftLV.setAdapter(houseFeatureAdapter);
	}

	/**
	 * Four entries with ids 0 to 3, matching the four label branches in popup 4's click handler.
	 */
	private void initHouseTypeData() {
		houseTypeList = new ArrayList<HouseType>();
		houseTypeList.add(new HouseType(0,"0"));
		houseTypeList.add(new HouseType(1,"1"));
		houseTypeList.add(new HouseType(2, "2"));
		houseTypeList.add(new HouseType(3, "3"));
		HouseTypeAdapter = new HouseTypeAdapter(this, houseTypeList);
		leftLV.setAdapter(HouseTypeAdapter);
	}

	private void initPriceData() {
		// When this check fails, priceList and the adapter are never set, and the price popup
		// opens with an empty list.
		if(Constant.house_way=="3"){
			priceList = new ArrayList<Price>();
			// Row 0 is the 不限 choice, which popup 5 stores as "0" instead of its text.
			priceList.add(new Price(0,"不限"));
			priceList.add(new Price(1,"0-500"));
			priceList.add(new Price(2,"500-1000"));
			priceList.add(new Price(3,"1000-2000"));
			priceList.add(new Price(4,"2000-3000"));
			priceList.add(new Price(5,"3000-5000"));
			priceList.add(new Price(6,"5000-10000"));
			priceList.add(new Price(7,"10000"));
			
			PriceAdapter = new PriceAdapter(this, priceList);
			leftLV.setAdapter(PriceAdapter);
		}
		
		
	}

	private void handleResult1(String quyu_name) {
		tv_pop_city.setTextColor(getResources().getColor(R.color.red));
		tv_pop_city.setText(quyu_name);
	}

	

	/**
	 * Uses the same house_way check as initPriceData. "0" shows 不限, and anything else is shown
	 * with a monthly-rent suffix, for example "500-1000元/月".
	 */
	private void handleResult5(String price_range) {
		if(Constant.house_way=="3"){
			if(price_range=="0"){
				tv_pop_price.setText("不限");
				tv_pop_price.setTextColor(getResources().getColor(
						R.color.red));
			}else{
				tv_pop_price.setText(price_range+"元/月");
				tv_pop_price.setTextColor(getResources().getColor(
						R.color.red));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_city:
			// Popups 1 and 2 are rebuilt before being toggled, so they reflect the latest district
			// list and the latest saved district position.
			initPopup1();
			tab1OnClick();
			break;
		case R.id.tv_pop_shangquan:
			initPopup2();
			tab2OnClick();
			break;
		case R.id.tv_pop_features:
			// Popups 3 to 5 already exist from initView and are only toggled.
			tab3OnClick();
			break;
		case R.id.tv_pop_area:
			tab4OnClick();
			break;
		case R.id.tv_pop_price:
			tab5OnClick();
			break;
		case R.id.btn_save_custom:
			MyApplication.getInstance().saveValue("quyu_id", quyu_id);
			MyApplication.getInstance().saveValue("shangquan_id", shangquan_id);
			MyApplication.getInstance().saveValue("house_feature", house_feature);
			MyApplication.getInstance().saveValue("Hous_type_id", Hous_type_id);
			MyApplication.getInstance().saveValue("price_range", price_range);
			// The name entries save the labels' current text rather than the name fields, so an
			// untouched tab saves whatever its label shows.
			MyApplication.getInstance().saveValue("quyu_name", tv_pop_city.getText().toString());
			MyApplication.getInstance().saveValue("shangquan_name", tv_pop_shangquan.getText().toString());
			MyApplication.getInstance().saveValue("house_feature_name", tv_pop_features.getText().toString());
			MyApplication.getInstance().saveValue("house_type_name", tv_pop_area.getText().toString());
			MyApplication.getInstance().saveValue("price_range_name", tv_pop_price.getText().toString());
			System.out.println("quyu_id==" + MyApplication.getInstance().getStrValue("quyu_id") + 
					"shangquan_id==" + MyApplication.getInstance().getStrValue("shangquan_id") +
					"house_feature==" + MyApplication.getInstance().getStrValue("house_feature") + 
					"Hous_type_id==" + MyApplication.getInstance().getStrValue("Hous_type_id") +
					"price_range==" + MyApplication.getInstance().getStrValue("price_range"));
			System.out.println("quyu_name==" + MyApplication.getInstance().getStrValue("quyu_name") + 
					"shangquan_name==" + MyApplication.getInstance().getStrValue("shangquan_name") +
					"house_feature_name==" + MyApplication.getInstance().getStrValue("house_feature_name") + 
					"house_type_name==" + MyApplication.getInstance().getStrValue("house_type_name") +
					"price_range_name==" + MyApplication.getInstance().getStrValue("price_range_name"));
			// Joins the five saved label texts with "、" into one summary.
			String join_rent_custom = MyApplication.getInstance().getStrValue("quyu_name") + "、"
					+ MyApplication.getInstance().getStrValue("shangquan_name") + "、"
					+ MyApplication.getInstance().getStrValue("house_feature_name") + "、"
					+ MyApplication.getInstance().getStrValue("house_type_name") + "、"
					+ MyApplication.getInstance().getStrValue("price_range_name");
			// First drops every "、不限" after the first item, then any remaining 不限. For example
			// "东区、不限、地铁房、主卧、不限" becomes "东区、地铁房、主卧".
			String join_rent_custom1 = join_rent_custom.replace("、不限", "");
			String join_rent_custom2 = join_rent_custom1.replace("不限", "");
			System.out.println("join_rent_custom=============" + join_rent_custom2);
			MyApplication.getInstance().saveValue("join_rent_custom", join_rent_custom2);
			Toast.makeText(getApplicationContext(), "定制完成", Toast.LENGTH_SHORT).show();
			
			CustomizeBean customizeBean = new CustomizeBean();
			// The type string is sent exactly as written and marks this as a shared-rent
			// customization.
			customizeBean.setHouse_type("hezu");
			// Fields never chosen are sent as "0". The price "不限" entry also stores "0", so the
			// server sees both cases the same way.
			if(TextUtils.isEmpty(quyu_id)){
				customizeBean.setCityarea_id("0");
			}else{
				customizeBean.setCityarea_id(quyu_id);
			}
			if(TextUtils.isEmpty(shangquan_id)){
				customizeBean.setCityarea2_id("0");
			}else{
				customizeBean.setCityarea2_id(shangquan_id);
			}
			if(TextUtils.isEmpty(price_range)){
				customizeBean.setHouse_price("0");
			}else{
				customizeBean.setHouse_price(price_range);
			}
			if(TextUtils.isEmpty(Hous_type_id)){
				customizeBean.setHouse_room("0");
			}else{
				customizeBean.setHouse_room(Hous_type_id);
			}
			// The "addCustomize" tag comes back as threadName in onFinish, which is how the reply
			// is recognised there.
			request = HttpFactory.addDingzhi(getBaseContext(), this, customizeBean, "addCustomize");
			request.setDebug(isDebug);
			break;
		case R.id.iv_title_back:
			finish();
			break;
		}

	}

	/**
	 * Toggles the district popup. Because onClick has just created a new window, this tap always
	 * takes the show branch; the popup is focusable, so a tap outside dismisses it.
	 */
	private void tab1OnClick() {

		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			// Drops the list just below the first divider, then fades in the matching dim view.
			// The dismiss listener fades it out again.
			popupWindow1.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow1.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	private void tab2OnClick() {
		// Same toggle as tab 1 for the business-circle popup, which is also rebuilt just before
		// this call.
		if (popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		} else {
			popupWindow2.showAsDropDown(findViewById(R.id.main_div_line2));
			popupWindow2.setAnimationStyle(-1);
			darkView2.startAnimation(animIn);
			darkView2.setVisibility(View.VISIBLE);
		}
	}

	private void tab3OnClick() {
		// Popups 3 to 5 persist, so a tap on a showing one closes it instead of reopening it.
		if (popupWindow3.isShowing()) {
			popupWindow3.dismiss();
		} else {
			popupWindow3.showAsDropDown(findViewById(R.id.main_div_line3));
			popupWindow3.setAnimationStyle(-1);
			darkView3.startAnimation(animIn);
			darkView3.setVisibility(View.VISIBLE);
		}
	}

	private void tab4OnClick() {// 户型选择
		if (popupWindow4.isShowing()) {
			popupWindow4.dismiss();
		} else {
			popupWindow4.showAsDropDown(findViewById(R.id.main_div_line4));
			popupWindow4.setAnimationStyle(-1);
			darkView4.startAnimation(animIn);
			darkView4.setVisibility(View.VISIBLE);
		}
	}

	private void tab5OnClick() {
		if (popupWindow5.isShowing()) {
			popupWindow5.dismiss();
		} else {
			popupWindow5.showAsDropDown(findViewById(R.id.main_div_line5));
			popupWindow5.setAnimationStyle(-1);
			darkView5.startAnimation(animIn);
			darkView5.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void processLogic() {
		
	}
	@Override
	public void onFinish(boolean issucc, String respond, String threadName) {
		super.onFinish(issucc, respond, threadName);
		Log.i("TAG", "dingzhi respond===="+respond);
		if("addCustomize".equals(threadName)){
			try {
				// A reply that is not JSON or has no "msg" key throws JSONException, which is
				// printed, and the screen stays as it is.
				JSONObject object = new JSONObject(respond);
				String msg = object.getString("msg");
				// Any msg other than "success" is ignored without feedback. On success the house
				// list opens with request_type "custom_house".
				if("success".equals(msg)){
					Bundle bundle = new Bundle();
					bundle.putString("request_type", "custom_house");
					Intent intent = new Intent(this, HouseListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	@Override
	protected void onResume() {
		tv_search.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_house_type.setText("户型");
		super.onResume();
	}
}
