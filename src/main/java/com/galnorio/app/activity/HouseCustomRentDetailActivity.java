/*
 * Lets a user build a rental search preference from five drop-down pickers (district, business
 * area, feature, room count, price), each a PopupWindow anchored under a divider line with a
 * dimming view behind it. The feature, room and price pickers are built once in initView, while
 * the district and business-area pickers are rebuilt on every tap; the business-area list depends
 * on the district index that the district picker saves through MyApplication. Each pick stores an
 * id in a field and writes a red label into its tab. Saving copies the ids and labels into
 * MyApplication, sends a CustomizeBean request tagged addCustomize, and onFinish opens
 * HouseListActivity when the reply's msg is success.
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
import android.widget.AdapterView.OnItemClickListener;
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

//租房定制二级页面
public class HouseCustomRentDetailActivity extends BaseActivity {
	private ImageView iv_title_back;
	/**
	 * Dimming overlays, one per picker; each fades in when its popup opens and is hidden again by
	 * that popup's dismiss listener.
	 */
	private View darkView;
	private View darkView2;
	private View darkView3;
	private View darkView4;
	private View darkView5;
	/**
	 * Shared by all five pickers: each initPopupN points it at its own popup's list before loading
	 * data, so the data loaders must run right after that assignment, and the field ends up
	 * holding whichever popup was built last.
	 */
	private ListView leftLV;
	private HouseQuyuAdapter houseQuyuAdapter;
	private HouseShangquanAdapter shangquanAdapter;
	private Animation animIn;
	private Animation animOut;
	private TextView tv_pop_city;
	private TextView tv_pop_shangquan;
	private TextView tv_pop_features;
	private TextView tv_pop_area;
	private TextView tv_pop_price;
	private TextView tv_house_type;
	private TextView tv_search;
	private TextView tv_title;
	private PopupWindow popupWindow1;
	private PopupWindow popupWindow2;
	private PopupWindow popupWindow3;
	private PopupWindow popupWindow4;
	private PopupWindow popupWindow5;
	private View main_div_line;
	private View main_div_line2;
	private View main_div_line3;
	private View main_div_line4;
	private View main_div_line5;
	/**
	 * Loaded from the LitePal table only when the district picker is built; until then it is null
	 * and the business-area picker shows its toast instead of a list.
	 */
	private ArrayList<Quyu> quyuList;
	private ArrayList<Shangquan> shangquanList; 
	private Quyu quyu;
	/**
	 * quyu_id is the district key sent on save; comparing it before and after a pick decides
	 * whether the business-area choice is cleared.
	 */
	private String quyu_name,quyu_id;
	private int position;
	private int quyuPosition;
	private ArrayList<HouseFeatures> houseFeaturesList;
	private HouseFeatureAdapter houseFeatureAdapter;
	private ArrayList<HouseType> houseTypeList;
	private HouseTypeAdapter HouseTypeAdapter;
	private ArrayList<HouseArea> houseAreaList;
	/**
	 * Ids picked in the feature, room and business-area popups; they stay null until a pick, and
	 * save turns null or empty values into "0".
	 */
	private String house_feature,house_type_name,Hous_type_id,shangquan_id;
	private String houseAreaRange;
	private HouseAreaAdapter houseAreaAdapter;
	private Button btn_save_custom;
	private ArrayList<Price> priceList;
	private PriceAdapter PriceAdapter;
	/**
	 * Both are set in the same price click, so they are null together or filled together.
	 */
	private String price_range,price_id;
	@Override
	protected void setContentView() {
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
		//设置popup弹出位置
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
		
		// Only the feature, room and price pickers are built here; the district and business-area
		// pickers are built in onClick, which lets the business-area list follow the latest
		// district pick.
		initPopup3();
		
		initPopup4();
		initPopup5();
		
	}

	@Override
	protected void setListener() {
		// Every tappable view routes to onClick below, which switches on the view id.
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

	@Override
	protected void processLogic() {

	}
	//城区下拉窗口
	private void initPopup1() {
		// Builds a fresh district popup on each tap, so its list is reloaded from the database
		// every time.
		popupWindow1 = new PopupWindow(HouseCustomRentDetailActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow1.setContentView(view);
		popupWindow1.setBackgroundDrawable(getResources().getDrawable(R.color.gray_backgroud));
		popupWindow1.setFocusable(true);
		// Integer math multiplies before dividing: a 1920-pixel-high screen gives 1920*1/3 = 640
		// pixels of popup height.
		popupWindow1.setHeight(ScreenUtils.getScreenH(this)*1/3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this));
		// Any dismissal, including the one a pick triggers, fades the overlay out and scrolls the
		// list back to its first row for the next opening.
		popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
				
			}
			
		});
		// Must follow the leftLV assignment above, since the loader attaches its adapter to
		// leftLV.
		initQuyuData();
		leftLV.setOnItemClickListener(new djcItemClickListener());
	}
//商圈下拉窗口
	private void initPopup2() {
		popupWindow2 = new PopupWindow(HouseCustomRentDetailActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow2.setContentView(view);
		popupWindow2.setBackgroundDrawable(getResources().getDrawable(R.color.gray_backgroud));
		popupWindow2.setFocusable(true);
		popupWindow2.setHeight(ScreenUtils.getScreenH(this)*1/3);
		popupWindow2.setWidth(ScreenUtils.getScreenW(this));
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				darkView2.startAnimation(animOut);
				darkView2.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
			}
		});
		// Reads the district index saved by the district picker; a stored -1 is treated as no
		// district, and so is a null quyuList when the district popup has not been built in this
		// activity.
		int city_position = MyApplication.getInstance().getIntValue("quyuPosition");
		System.out.println("city_position=====" + city_position);
		if(quyuList!=null&& city_position!= -1){
		// The business areas are the chosen district's nested list; for example a saved index of 2
		// takes the third district's areas.
		shangquanList = (ArrayList<Shangquan>) quyuList.get(city_position).getSecondList();
		shangquanAdapter = new HouseShangquanAdapter(HouseCustomRentDetailActivity.this,shangquanList);
		leftLV.setAdapter(shangquanAdapter);
		}else{
			 // The popup is still built and then shown by tab2OnClick, only with no adapter on its
			 // list.
			 Toast.makeText(getApplicationContext(), "未选城区", Toast.LENGTH_SHORT).show();
		}
		leftLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow2.dismiss();
				String shangquan_name = shangquanList.get(position).getName();
				// Only the id is kept for the request; the name goes straight into the tab label,
				// which save later reads back.
				shangquan_id = String.valueOf(shangquanList.get(position).getId());
				System.out.println("shangquan_name==========" + shangquan_name);
				handleResult2(shangquan_name);
				
			}
			private void handleResult2(String shangquan_name) {
				tv_pop_shangquan.setTextColor(getResources().getColor(R.color.red));
				tv_pop_shangquan.setText(shangquan_name);
				
			}
		});
	
	}
	//特色下拉窗口
	private void initPopup3() {
		popupWindow3 = new PopupWindow(HouseCustomRentDetailActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow3.setContentView(view);
		popupWindow3.setBackgroundDrawable(getResources().getDrawable(R.color.gray_backgroud));
		popupWindow3.setFocusable(true);
		popupWindow3.setHeight(ScreenUtils.getScreenH(this)*1/3);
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
		// Row positions map to feature ids only through houseFeaturesList, because the ids are not
		// consecutive.
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			private String house_feature_name;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow3.dismiss();
				// Row 0 is the 不限 entry and its id is also 0, so either branch gives "0" for it;
				// row 3, by contrast, gives the id 4.
				if(position==0){
					house_feature = "0";
				}else{
				house_feature = String.valueOf(houseFeaturesList.get(position).getId());
				}
				// The name is held in the listener's own field so handleResult3 can read it
				// without a parameter.
				house_feature_name = houseFeaturesList.get(position).getFea_name();
				
				handleResult3();
				
			}
			private void handleResult3() {
				tv_pop_features.setTextColor(getResources().getColor(R.color.red));
				tv_pop_features.setText(house_feature_name);
				
			}
		});
	}
	//户型下拉窗口
	private void initPopup4() {
		popupWindow4 = new PopupWindow(HouseCustomRentDetailActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow4.setContentView(view);
		popupWindow4.setBackgroundDrawable(getResources().getDrawable(R.color.gray_backgroud));
		popupWindow4.setFocusable(true);
		popupWindow4.setHeight(ScreenUtils.getScreenH(this)*1/3);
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
		leftLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				popupWindow4.dismiss();
				// Room ids run 1 to 5 in list order, so row 2 gives id 3 and the label below reads
				// 3室.
				Hous_type_id = String.valueOf(houseTypeList.get(position).getId());
				house_type_name = houseTypeList.get(position).getH_type_name();
				System.out.println("house_type_name==========" + house_type_name);
				// The label goes into the tv_pop_area tab, whose text save stores as
				// house_type_name.
				if(position==0){
					tv_pop_area.setText("1室");
					tv_pop_area.setTextColor(getResources().getColor(R.color.red));
				}else if(position==1){
					tv_pop_area.setText("2室");
					tv_pop_area.setTextColor(getResources().getColor(R.color.red));
				}else if(position==2){
					tv_pop_area.setText("3室");
					tv_pop_area.setTextColor(getResources().getColor(R.color.red));
				}else if(position==3){
					tv_pop_area.setText("4室");
					tv_pop_area.setTextColor(getResources().getColor(R.color.red));
				}else if(position==4){
					tv_pop_area.setText("5室");
					tv_pop_area.setTextColor(getResources().getColor(R.color.red));
				}else if(position==5){
					tv_pop_area.setText("5室以上");
					tv_pop_area.setTextColor(getResources().getColor(R.color.red));
				}
				
			}
		});
	}
	//价格下拉窗口
	private void initPopup5() {
		popupWindow5 = new PopupWindow(HouseCustomRentDetailActivity.this);
		View view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow5.setContentView(view);
		popupWindow5.setBackgroundDrawable(getResources().getDrawable(R.color.gray_backgroud));
		popupWindow5.setFocusable(true);
		// A quarter of the screen height, where the other pickers use a third.
		popupWindow5.setHeight(ScreenUtils.getScreenH(this)*1/4);
		popupWindow5.setWidth(ScreenUtils.getScreenW(this));
		popupWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				darkView5.startAnimation(animOut);
				darkView5.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);
				
			}
			
		});
		// Same ordering rule as the other pickers: the loader sets its adapter on leftLV, which
		// has just been pointed at this popup's list.
		initPriceData();
			leftLV.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow5.dismiss();
					// price_range feeds the tab label and the emptiness test on save, while
					// price_id is the value the request sends.
					price_range = priceList.get(position).getPrice_range();
					price_id = String.valueOf(priceList.get(position).getId());
					System.out.println("price_range==========" + price_range);
					handleResult5(price_range);
					
				}
			});
	
	}
	private void initQuyuData()
	{
		// Reads every stored Quyu row through LitePal; both the district pick and the
		// business-area lookup index into this list.
		quyuList = (ArrayList<Quyu>) DataSupport.findAll(Quyu.class);
		houseQuyuAdapter = new HouseQuyuAdapter(HouseCustomRentDetailActivity.this,quyuList);
		leftLV.setAdapter(houseQuyuAdapter);

	}
	//加载特色
	private void initHouseFeaturesData() {
		// Fixed feature options with 不限 first; its id 0 is the same value save sends when nothing
		// is chosen.
		houseFeaturesList = new ArrayList<HouseFeatures>();
		houseFeaturesList.add(new HouseFeatures(0, "不限"));
		houseFeaturesList.add(new HouseFeatures(2, "交通便利"));
		houseFeaturesList.add(new HouseFeatures(3, "繁华商圈"));
		houseFeaturesList.add(new HouseFeatures(4, "地铁房"));
		houseFeaturesList.add(new HouseFeatures(6, "精装全齐"));
		houseFeaturesList.add(new HouseFeatures(9, "拎包入住"));
		houseFeaturesList.add(new HouseFeatures(17, "首次出租"));
		houseFeatureAdapter = new HouseFeatureAdapter(HouseCustomRentDetailActivity.this,houseFeaturesList);
		leftLV.setAdapter(houseFeatureAdapter);
		
	}
	//加载户型
	private void initHouseTypeData() {
		// Fixed room options whose ids equal their room count, 1 through 5.
		houseTypeList = new ArrayList<HouseType>();
		houseTypeList.add(new HouseType(1, "1"));
		houseTypeList.add(new HouseType(2, "2"));
		houseTypeList.add(new HouseType(3, "3"));
		houseTypeList.add(new HouseType(4, "4"));
		houseTypeList.add(new HouseType(5, "5"));
		HouseTypeAdapter = new HouseTypeAdapter(HouseCustomRentDetailActivity.this,houseTypeList);
		leftLV.setAdapter(HouseTypeAdapter);
	}
	
	//加载价格
	private void initPriceData() {
		// The price options and their adapter are set up only when this check on
		// Constant.house_way passes; if it fails, priceList is never assigned here.
		if(Constant.house_way == "1"){
		priceList = new ArrayList<Price>();
		priceList.add(new Price(1, "1000元以下"));
		priceList.add(new Price(2, "1000-2000"));
		priceList.add(new Price(3, "2000-3000"));
		priceList.add(new Price(4, "3000-5000"));
		priceList.add(new Price(5, "5000-8000"));
		priceList.add(new Price(6, "8000-15000"));
		priceList.add(new Price(7, "15000-20000"));
		priceList.add(new Price(8, "20000"));
		PriceAdapter = new PriceAdapter(HouseCustomRentDetailActivity.this,priceList);
		leftLV.setAdapter(PriceAdapter);
		}
	}
	/**
	 * Handles a district pick; its position parameter shadows the quyuPosition field, which this
	 * listener never writes.
	 */
	class djcItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int quyuPosition,
				long id) {
			popupWindow1.dismiss();
			// Keeps the prior id so that picking the same district again leaves the business-area
			// choice alone.
			String old_quyu_id = quyu_id;
			quyu_id = quyuList.get(quyuPosition).getQuyu_id();
			quyu_name = quyuList.get(quyuPosition).getName();
			// A new district clears the business area chosen under the previous one.
			if (!TextUtils.equals(old_quyu_id, quyu_id)) {
				shangquan_id = null;
				tv_pop_shangquan.setText("不限");
			}
			// Stored through MyApplication so initPopup2 can find this district's business areas
			// when it is built later.
			MyApplication.getInstance().saveValue("quyuPosition", quyuPosition);
			System.out.println("city_position==1===quyuPosition");
			// Assigned here as well, but initPopup2 reloads it from the saved index before its
			// list uses it.
			shangquanList = (ArrayList<Shangquan>) quyuList.get(quyuPosition).getSecondList();
			System.out.println("quyuPosition========" + quyuPosition);
			System.out.println("quyu_name==========" + quyu_name);
			handleResult1(quyu_name);
		}
	}
	
	private void handleResult1(String quyu_name) {
		// Red text marks a tab that holds a user pick.
		tv_pop_city.setTextColor(getResources().getColor(R.color.red));
		tv_pop_city.setText(quyu_name);
	}
	
	private void handleResult5(String price_range) {
		// Uses the same house_way check as the price list; a range such as 2000-3000 shows as
		// 2000-3000元/月, and a value of "0" shows as 不限.
		if(Constant.house_way == "1"){
			if(price_range == "0"){
				tv_pop_price.setText("不限");
				tv_pop_price.setTextColor(getResources().getColor(R.color.red));
			}else{
		tv_pop_price.setText(price_range +"元/月");
		tv_pop_price.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The district and business-area popups are rebuilt before each toggle; the other three
		// reuse the instances from initView.
		case R.id.tv_pop_city:
			initPopup1();
			tab1OnClick();
			break;
		case R.id.tv_pop_shangquan:
			initPopup2();
			tab2OnClick();
			break;
		case R.id.tv_pop_features:
			tab3OnClick();
			break;
		case R.id.tv_pop_area:
			tab4OnClick();
			break;
		case R.id.tv_pop_price:
			tab5OnClick();
			break;
		// Saves ids and tab labels, builds a one-line summary, then submits the preference to the
		// server.
		case R.id.btn_save_custom:
			MyApplication.getInstance().saveValue("quyu_id", quyu_id);
			MyApplication.getInstance().saveValue("shangquan_id", shangquan_id);
			MyApplication.getInstance().saveValue("house_feature", house_feature);
			MyApplication.getInstance().saveValue("Hous_type_id", Hous_type_id);
			MyApplication.getInstance().saveValue("price_range", price_range);
			
			// Labels come from the tab text, so an untouched tab saves whatever text the layout
			// gave it.
			MyApplication.getInstance().saveValue("quyu_name", tv_pop_city.getText().toString());
			MyApplication.getInstance().saveValue("shangquan_name", tv_pop_shangquan.getText().toString());
			MyApplication.getInstance().saveValue("house_feature_name", tv_pop_features.getText().toString());
			MyApplication.getInstance().saveValue("house_type_name", tv_pop_area.getText().toString());
			MyApplication.getInstance().saveValue("price_range_name", tv_pop_price.getText().toString());
			MyApplication.getInstance().saveValue("price_id", price_id);
			System.out.println("quyu_id==" + MyApplication.getInstance().getStrValue("quyu_id") + "shangquan_id==" + MyApplication.getInstance().getStrValue("shangquan_id") + "house_feature==" + MyApplication.getInstance().getStrValue("house_feature") + "Hous_type_id==" + MyApplication.getInstance().getStrValue("Hous_type_id") + "price_range==" + MyApplication.getInstance().getStrValue("price_range"));
			System.out.println("quyu_name==" + MyApplication.getInstance().getStrValue("quyu_name") + "shangquan_name==" + MyApplication.getInstance().getStrValue("shangquan_name") + "house_feature_name==" + MyApplication.getInstance().getStrValue("house_feature_name") + "house_type_name==" + MyApplication.getInstance().getStrValue("house_type_name") + "price_range_name==" + MyApplication.getInstance().getStrValue("price_range_name"));
			// Joins the five labels with 、 and strips the 不限 entries; for example 甲区、不限、地铁房、2室、不限
			// loses both 、不限 parts and becomes 甲区、地铁房、2室.
			String rent_custom = (MyApplication.getInstance().getStrValue("quyu_name")+ "、" +  MyApplication.getInstance().getStrValue("shangquan_name") + "、" + MyApplication.getInstance().getStrValue("house_feature_name") + "、" + MyApplication.getInstance().getStrValue("house_type_name") + "、" + MyApplication.getInstance().getStrValue("price_range_name")).replace("、不限","").replace("不限","");
			Log.i("TAG", "rent_custom=============" + rent_custom);
			MyApplication.getInstance().saveValue("rent_custom", rent_custom);
			Toast.makeText(getApplicationContext(), "定制完成", Toast.LENGTH_SHORT).show();
			Bundle bundle = new Bundle();
			bundle.putString("request_type", "custom_house");
			CustomizeBean customizeBean = new CustomizeBean();
			
			customizeBean.setHouse_type("rent");
			// Null or empty ids are sent as "0", the same value the feature picker uses for 不限.
			if(TextUtils.isEmpty(quyu_id))
			{
				customizeBean.setCityarea_id("0");
			}else
			{
				customizeBean.setCityarea_id(quyu_id);
			}
			if(TextUtils.isEmpty(shangquan_id))
			{
				customizeBean.setCityarea2_id("0");
			}else
			{
				customizeBean.setCityarea2_id(shangquan_id);
			}
			// Tests price_range but sends price_id; both are set in the same price click, so they
			// are filled together.
			if(TextUtils.isEmpty(price_range))
			{
				customizeBean.setHouse_price("0");
			}else
			{
				customizeBean.setHouse_price(price_id);
			}
			
			if(TextUtils.isEmpty(Hous_type_id))
			{
				customizeBean.setHouse_room("0");
			}else
			{
				customizeBean.setHouse_room(Hous_type_id);
			}
			
			// The addCustomize tag is what onFinish matches to handle this reply, with this
			// activity passed as the callback.
			request = HttpFactory.addDingzhi(getBaseContext(), this, customizeBean, "addCustomize");
			request.setDebug(isDebug);
			
			break;
	
		case R.id.iv_title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Called right after initPopup1 builds a new window, so isShowing is false here and the branch
	 * that shows it runs.
	 */
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			// Anchored below the divider line so the list drops under the tab row while the
			// overlay dims the rest.
			popupWindow1.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow1.setAnimationStyle(-1);// 动画
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Like tab1OnClick, this follows a fresh initPopup2, so the popup is always shown rather than
	 * closed.
	 */
	private void tab2OnClick() {
		if (popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		} else {
			popupWindow2.showAsDropDown(findViewById(R.id.main_div_line2));
			popupWindow2.setAnimationStyle(-1);// 动画
			darkView2.startAnimation(animIn);
			darkView2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Toggles the feature popup built once in initView; closing it also runs its dismiss listener,
	 * which hides the overlay.
	 */
	private void tab3OnClick() {
		if (popupWindow3.isShowing()) {
			popupWindow3.dismiss();
		} else {
			popupWindow3.showAsDropDown(findViewById(R.id.main_div_line3));
			popupWindow3.setAnimationStyle(-1);// 动画
			darkView3.startAnimation(animIn);
			darkView3.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Toggles the room popup from initView, with the same show and dismiss pairing of overlay and
	 * window.
	 */
	private void tab4OnClick() {
		if (popupWindow4.isShowing()) {
			popupWindow4.dismiss();
		} else {
			popupWindow4.showAsDropDown(findViewById(R.id.main_div_line4));
			popupWindow4.setAnimationStyle(-1);// 动画
			darkView4.startAnimation(animIn);
			darkView4.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Toggles the price popup from initView; it opens even when the house_way check left its list
	 * without an adapter.
	 */
	private void tab5OnClick() {
		if (popupWindow5.isShowing()) {
			popupWindow5.dismiss();
		} else {
			popupWindow5.showAsDropDown(findViewById(R.id.main_div_line5));
			popupWindow5.setAnimationStyle(-1);// 动画
			darkView5.startAnimation(animIn);
			darkView5.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		// Adjusts the shared title bar before the base resume: hides the search box, shows the
		// title and sets the room tab text.
		tv_search.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_house_type.setText("户型");
		super.onResume();
	}
	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Lets the base class process the reply first; this override then handles only the replies
		// it recognises.
		super.onFinish(success, respond, threadName);
		Log.i("TAG", "dingzhi respond====" + respond);
		// Only the reply to the save request is handled here.
		if("addCustomize".equals(threadName))
		{
			try {
				JSONObject obj = new JSONObject(respond);
				// getString throws JSONException when msg is absent, which the catch below prints;
				// any msg other than success leaves the user on this screen.
				String msg = obj.getString("msg");
				if("success".equals(msg))
				{
					// On success the house list opens with request_type custom_house, the same
					// marker the save step puts in its own bundle.
					Intent intent = new Intent(this, HouseListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("request_type", "custom_house");
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
