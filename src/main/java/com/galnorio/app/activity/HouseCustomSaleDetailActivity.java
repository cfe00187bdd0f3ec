/*
 * Lets the user build a house-search filter from five drop-down lists: Quyu, Shangquan, feature,
 * area range and price range. Each list sits in a PopupWindow shown under a divider, with a
 * dimming overlay behind it. Clicking an item dismisses the popup, stores the choice in a field
 * and shows the chosen text in red on its tab. The feature, area and price popups are built once
 * in initView. The Quyu and Shangquan popups are rebuilt on every tab click, so the Shangquan list
 * follows the Quyu position last saved in MyApplication. Saving writes ids and labels to
 * MyApplication, composes a summary string and opens MainActivity.
 */
package com.galnorio.app.activity;

import android.content.Intent;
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
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.HouseAreaAdapter;
import com.galnorio.app.adapter.HouseFeatureAdapter;
import com.galnorio.app.adapter.HouseQuyuAdapter;
import com.galnorio.app.adapter.HouseShangquanAdapter;
import com.galnorio.app.adapter.PriceAdapter;
import com.galnorio.app.bean.HouseArea;
import com.galnorio.app.bean.HouseFeatures;
import com.galnorio.app.bean.Price;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Shangquan;
import com.galnorio.app.util.ScreenUtils;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class HouseCustomSaleDetailActivity extends BaseActivity {

	private ImageView iv_title_back;// 标题栏左边的返回按钮
	private TextView tv_search;
	private TextView tv_title;

	/**
	 * Divider views matching the five tabs. The tabNOnClick methods look the same ids up again and
	 * use them as drop-down anchors.
	 */
	private View main_div_line;
	private View main_div_line2;
	private View main_div_line3;
	private View main_div_line4;
	private View main_div_line5;

	/**
	 * Dimming overlays, one per popup with the same index. Each fades in when its popup opens and
	 * is hidden in that popup's dismiss listener.
	 */
	private View darkView;
	private View darkView2;
	private View darkView3;
	private View darkView4;
	private View darkView5;

	private TextView tv_pop_city;
	private TextView tv_pop_shangquan;
	private TextView tv_pop_features;
	private TextView tv_pop_area;
	private TextView tv_pop_price;

	private PopupWindow popupWindow1;
	private PopupWindow popupWindow2;
	private PopupWindow popupWindow3;
	private PopupWindow popupWindow4;
	private PopupWindow popupWindow5;

	private Animation animIn;
	private Animation animOut;
	private Button btn_save_custom;

	private ArrayList<Quyu> quyuList;// 城区列表
	private HouseQuyuAdapter houseQuyuAdapter;
	private ArrayList<Shangquan> shangquanList;// 商圈列表
	private HouseShangquanAdapter shangquanAdapter;
	private ArrayList<HouseFeatures> houseFeaturesList;
	private HouseFeatureAdapter houseFeatureAdapter;
	private ArrayList<HouseArea> houseAreaList;
	private HouseAreaAdapter houseAreaAdapter;
	private ArrayList<Price> priceList;
	private PriceAdapter PriceAdapter;

	/**
	 * Selection state. Each value stays null until its list is clicked, and the save button writes
	 * it as it stands, null included.
	 */
	private String quyu_id;// 城区id
	private String house_feature;
	private String shangquan_id;// 商圈id
	/**
	 * The Shangquan tab's layout text, captured before any selection so it can be restored when a
	 * new Quyu invalidates the Shangquan choice.
	 */
	private CharSequence shangquanDefaultText;
	/**
	 * "0" for the first price row, otherwise that row's range string.
	 */
	private String price_range;

	/**
	 * One field is shared by every popup. Each initPopupN points it at its own freshly inflated
	 * list, and anything that runs afterwards through this field (adapters) acts on the list
	 * built last.
	 */
	private ListView leftLV;

	private String quyu_name;
	private Quyu quyu;
	private int quyuPosition;

	/**
	 * "0" for the first area row, otherwise that row's range string; handleResult4 matches on it.
	 */
	private String houseAreaRange;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_custom_house_detail);
	}

	@Override
	protected void initView() {
		// Both animations are shared by all five overlays.
		animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);// 制定动画效果
		animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);// 制定动画效果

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
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_pop_city = (TextView) findViewById(R.id.tv_pop_city);
		tv_pop_shangquan = (TextView) findViewById(R.id.tv_pop_shangquan);
		// Read here, before any click can change the label, so it is the layout's own text.
		shangquanDefaultText = tv_pop_shangquan.getText();
		tv_pop_features = (TextView) findViewById(R.id.tv_pop_features);
		tv_pop_area = (TextView) findViewById(R.id.tv_pop_area);
		tv_pop_price = (TextView) findViewById(R.id.tv_pop_price);
		btn_save_custom = (Button) findViewById(R.id.btn_save_custom);

		// Only popups 3 to 5 exist after initView; popupWindow1 and popupWindow2 stay null until
		// onClick builds them, so tab1OnClick and tab2OnClick must follow initPopup1 and
		// initPopup2. After these calls leftLV refers to the price list.
		initPopup3();
		initPopup4();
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

	@Override
	protected void processLogic() {

	}

	/**
	 * Builds the Quyu popup. onClick calls it on every city-tab click, so each click gets a new
	 * PopupWindow and reloads the Quyu rows from the database.
	 */
	private void initPopup1() {

		final View view;
		popupWindow1 = new PopupWindow(this);
		view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow1.setContentView(view);
		popupWindow1.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow1.setFocusable(true);
		// Multiplies before dividing, so on a 1920-pixel-high screen the popup is 1920 * 1 / 3 =
		// 640 pixels high.
		popupWindow1.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow1.setWidth(ScreenUtils.getScreenW(this));

		popupWindow1.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置popupWindow消失后触发darkView渐变消失的消失
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);// 设置popupwindow默认显示为0
			}
		});

		// Must run after leftLV is assigned above, because initQuyuData sets its adapter on
		// whatever list leftLV holds.
		initQuyuData();// 初始化城区数据
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int quyuPosition, long id) {
				popupWindow1.dismiss();
				// A Shangquan belongs to one Quyu's second list, so an earlier Shangquan id and
				// label are cleared when the Quyu changes.
				shangquan_id = null;
				tv_pop_shangquan.setText(shangquanDefaultText);
				quyu_id = quyuList.get(quyuPosition).getQuyu_id();
				quyu_name = quyuList.get(quyuPosition).getName();
				// initPopup2 reads this saved position to decide which Quyu's second list to show.
				MyApplication.getInstance().saveValue("quyuPosition",
						quyuPosition);
				System.out.println("city_position==1===quyuPosition");
				shangquanList = (ArrayList<Shangquan>) quyuList
						.get(quyuPosition).getSecondList();
				System.out.println("quyuPosition========" + quyuPosition);
				System.out.println("quyu_name==========" + quyu_name);

				// handleResult1 shows the Quyu name in red on the city tab.
				handleResult1(quyu_name);
			}

		});

	}

	/**
	 * Builds the Shangquan popup on each Shangquan-tab click, from the Quyu position saved by the
	 * Quyu list.
	 */
	private void initPopup2() {

		final View view;
		popupWindow2 = new PopupWindow(this);
		view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow2.setContentView(view);
		popupWindow2.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow2.setFocusable(true);
		popupWindow2.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow2.setWidth(ScreenUtils.getScreenW(this));

		popupWindow2.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置popupWindow消失后触发darkView渐变消失的消失
				darkView2.startAnimation(animOut);
				darkView2.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);// 设置popupwindow默认显示为0
			}
		});

		// The code treats -1 as "no Quyu chosen".
		int city_position = MyApplication.getInstance().getIntValue(
				"quyuPosition");
		System.out.println("city_position=====" + city_position);

		// quyuList is only filled by initQuyuData, so the city tab must have been opened at least
		// once in this activity. Otherwise a toast appears and the popup opens with no adapter on
		// its list.
		if (quyuList != null && city_position != -1) {
			shangquanList = (ArrayList<Shangquan>) quyuList.get(city_position)
					.getSecondList();
			shangquanAdapter = new HouseShangquanAdapter(this, shangquanList);
			leftLV.setAdapter(shangquanAdapter);
		} else {
			Toast.makeText(getApplicationContext(), "未选城区", Toast.LENGTH_SHORT)
					.show();
		}
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow2.dismiss();
				String shangquan_name = shangquanList.get(position).getName();
				// The Shangquan's numeric id is kept as a string for saving.
				shangquan_id = String.valueOf(shangquanList.get(position)
						.getId());

				System.out.println("shangquan_name==========" + shangquan_name);
				handleResult2(shangquan_name);
			}

			// Shows the chosen Shangquan name in red on its tab.
			private void handleResult2(String shangquan_name) {

				tv_pop_shangquan.setTextColor(getResources().getColor(
						R.color.red));
				tv_pop_shangquan.setText(shangquan_name);

			}

		});

	}

	/**
	 * Builds the feature popup once, from the fixed list in initHouseFeaturesData.
	 */
	private void initPopup3() {

		final View view;
		popupWindow3 = new PopupWindow(this);
		view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow3.setContentView(view);
		popupWindow3.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow3.setFocusable(true);
		popupWindow3.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow3.setWidth(ScreenUtils.getScreenW(this));

		popupWindow3.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置popupWindow消失后触发darkView渐变消失的消失
				darkView3.startAnimation(animOut);
				darkView3.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);// 设置popupwindow默认显示为0
			}
		});

		initHouseFeaturesData();
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			private String house_feature_name;

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow3.dismiss();
				// Stores the feature's own id, not the row position. For example, row 2 gives
				// "14".
				house_feature = String.valueOf(houseFeaturesList
						.get(position).getId());
				house_feature_name = houseFeaturesList.get(position)
						.getFea_name();

				handleResult3();
			}

			// Shows the remembered feature name in red on the features tab.
			private void handleResult3() {

				tv_pop_features.setTextColor(getResources().getColor(R.color.red));
				tv_pop_features.setText(house_feature_name);

			}

		});

	}

	/**
	 * Builds the area popup once. A click also saves the range under "filter_houseArea" at once,
	 * apart from the save button.
	 */
	private void initPopup4() {

		final View view;
		popupWindow4 = new PopupWindow(this);
		view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow4.setContentView(view);
		popupWindow4.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow4.setFocusable(true);
		popupWindow4.setHeight(ScreenUtils.getScreenH(this) * 1 / 3);
		popupWindow4.setWidth(ScreenUtils.getScreenW(this));

		popupWindow4.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置popupWindow消失后触发darkView渐变消失的消失
				darkView4.startAnimation(animOut);
				darkView4.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);// 设置popupwindow默认显示为0
			}
		});

		initHouseAreaData();
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow4.dismiss();
				// Row 0 is the "不限" row. It is stored as "0" instead of a range, and handleResult4
				// checks for that value.
				if (position == 0) {
					houseAreaRange = "0";
				} else {
					houseAreaRange = houseAreaList.get(position)
							.getAreaRange();
					System.out.println("houseAreaRange=========="
							+ houseAreaRange);
				}

				// handleResult4 checks the selected row to label the last range
				HouseCustomSaleDetailActivity.this.position = position;
				handleResult4();

				// Saved as soon as the row is clicked; the save button writes the same value again
				// under "houseAreaRange".
				MyApplication.getInstance().saveValue("filter_houseArea",
						houseAreaRange);

			}

		});

	}

	/**
	 * Builds the price popup once. Its rows depend on Constant.house_way, as chosen in
	 * initPriceData.
	 */
	private void initPopup5() {

		final View view;
		popupWindow5 = new PopupWindow(this);
		view = LayoutInflater.from(this).inflate(R.layout.popup2_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow5.setContentView(view);
		popupWindow5.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_backgroud));
		popupWindow5.setFocusable(true);
		// A quarter of the screen height, for example 1920 / 4 = 480 pixels, where the other
		// popups use a third.
		popupWindow5.setHeight(ScreenUtils.getScreenH(this) * 1 / 4);
		popupWindow5.setWidth(ScreenUtils.getScreenW(this));

		popupWindow5.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置popupWindow消失后触发darkView渐变消失的消失
				darkView5.startAnimation(animOut);
				darkView5.setVisibility(View.GONE);
				((ListView) view.findViewById(R.id.pop_listview_left)).setSelection(0);// 设置popupwindow默认显示为0
			}
		});

		initPriceData();
		leftLV.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow5.dismiss();

				// Row 0 is the "不限" row and becomes "0"; handleResult5 shows "不限" for it.
				if (position == 0) {
					price_range = "0";
				} else {
					price_range = priceList.get(position).getPrice_range();
				}

				System.out.println("price_range==========" + price_range);
				handleResult5(price_range);
			}

		});

	}

	/**
	 * Loads every Quyu row through LitePal's DataSupport.findAll and attaches it to leftLV, which
	 * must be the Quyu popup's list at that moment.
	 */
	private void initQuyuData() {
		quyuList = (ArrayList<Quyu>) DataSupport.findAll(Quyu.class);

		houseQuyuAdapter = new HouseQuyuAdapter(this, quyuList);
		leftLV.setAdapter(houseQuyuAdapter);
	}

	private void initHouseFeaturesData() {
		// Fixed feature list. The ids 1, 8, 14, 15 and 16 are what get saved, not the row
		// positions 0 to 4.
		houseFeaturesList = new ArrayList<HouseFeatures>();
		houseFeaturesList.add(new HouseFeatures(1, "学区房"));
		houseFeaturesList.add(new HouseFeatures(8, "满二"));
		houseFeaturesList.add(new HouseFeatures(14, "唯一"));
		houseFeaturesList.add(new HouseFeatures(15, "免税"));
		houseFeaturesList.add(new HouseFeatures(16, "不限购"));
		houseFeatureAdapter = new HouseFeatureAdapter(this, houseFeaturesList);
		leftLV.setAdapter(houseFeatureAdapter);
	}

	/**
	 * Fixed area rows. The last row, "200", has no upper bound, and handleResult4 adds "以上" to it.
	 */
	private void initHouseAreaData() {
		houseAreaList = new ArrayList<HouseArea>();
		houseAreaList.add(new HouseArea(0, "不限"));
		houseAreaList.add(new HouseArea(1, "0-50"));
		houseAreaList.add(new HouseArea(2, "50-70"));
		houseAreaList.add(new HouseArea(3, "70-90"));
		houseAreaList.add(new HouseArea(4, "90-110"));
		houseAreaList.add(new HouseArea(5, "110-150"));
		houseAreaList.add(new HouseArea(6, "150-200"));
		houseAreaList.add(new HouseArea(7, "200"));
		houseAreaAdapter = new HouseAreaAdapter(this, houseAreaList);
		leftLV.setAdapter(houseAreaAdapter);
	}

	/**
	 * Picks the price tiers by Constant.house_way: "2" gives the tiers labelled 万 and "1" gives
	 * the tiers labelled 元/月. For any other value priceList and the adapter are left unset.
	 */
	private void initPriceData() {
		if (Constant.house_way == "2") {// 二手房
			priceList = new ArrayList<Price>();
			priceList.add(new Price(0, "不限"));
			priceList.add(new Price(1, "0-100"));
			priceList.add(new Price(2, "100-200"));
			priceList.add(new Price(3, "200-300"));
			priceList.add(new Price(4, "300-500"));
			priceList.add(new Price(5, "500-1000"));
			priceList.add(new Price(6, "1000"));
			PriceAdapter = new PriceAdapter(this, priceList);
			leftLV.setAdapter(PriceAdapter);
		} else if (Constant.house_way == "1") {// 租房
			priceList = new ArrayList<Price>();
			priceList.add(new Price(0, "不限"));
			priceList.add(new Price(1, "0-500"));
			priceList.add(new Price(2, "500-1000"));
			priceList.add(new Price(3, "1000-2000"));
			priceList.add(new Price(4, "2000-3000"));
			priceList.add(new Price(5, "3000-5000"));
			priceList.add(new Price(6, "5000-10000"));
			priceList.add(new Price(7, "10000"));
			PriceAdapter = new PriceAdapter(this, priceList);
			leftLV.setAdapter(PriceAdapter);
		}
	}

	/**
	 * Shows the Quyu name in red on the city tab; the text is taken from the quyu_name field.
	 */
	private void handleResult1(String quyu_name2) {

		tv_pop_city.setTextColor(getResources().getColor(R.color.red));
		tv_pop_city.setText(quyu_name);

	}

	/**
	 * Row last clicked in the area list, set by the area listener just before handleResult4 runs.
	 */
	private int position;

	/**
	 * Sets the area tab label. For example, row 3 gives "70-90平米", row 7, the last, gives
	 * "200平米以上", and row 0 gives "不限".
	 */
	private void handleResult4() {

		if (houseAreaRange == "0") {
			tv_pop_area.setText("不限");
			tv_pop_area.setTextColor(getResources().getColor(R.color.red));
		} else if (position == houseAreaList.size() - 1) {
			tv_pop_area.setText(houseAreaRange + "平米以上");
			tv_pop_area.setTextColor(getResources().getColor(R.color.red));
		} else {
			tv_pop_area.setText(houseAreaRange + "平米");
			tv_pop_area.setTextColor(getResources().getColor(R.color.red));
		}

	}

	/**
	 * Sets the price tab label by mode. For example, in mode "2" the range "100-200" becomes
	 * "100-200万", in mode "1" "0-500" becomes "0-500元/月", and "0" becomes "不限" in both.
	 */
	private void handleResult5(String price_range) {

		if (Constant.house_way == "2") {
			if (price_range == "0") {
				tv_pop_price.setText("不限");
				tv_pop_price.setTextColor(getResources().getColor(R.color.red));
			} else
				tv_pop_price.setText(price_range + "万");
			tv_pop_price.setTextColor(getResources().getColor(R.color.red));
		} else if (Constant.house_way == "1") {
			if (price_range == "0") {
				tv_pop_price.setText("不限");
				tv_pop_price.setTextColor(getResources().getColor(R.color.red));
			} else
				tv_pop_price.setText(price_range + "元/月");
			tv_pop_price.setTextColor(getResources().getColor(R.color.red));
		}
	}

	/**
	 * The city and Shangquan tabs rebuild their popup before toggling, so their toggle always
	 * meets a popup that is not showing and opens it. The other three tabs toggle their existing
	 * popups.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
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

		case R.id.btn_save_custom:

			// Unselected fields are written as null.
			MyApplication.getInstance().saveValue("quyu_id", quyu_id);
			MyApplication.getInstance().saveValue("shangquan_id", shangquan_id);
			MyApplication.getInstance().saveValue("house_feature",
					house_feature);
			MyApplication.getInstance().saveValue("houseAreaRange",
					houseAreaRange);
			MyApplication.getInstance().saveValue("price_range", price_range);

			// Labels are read from the tab TextViews, so a tab that was never used saves its
			// layout text.
			MyApplication.getInstance().saveValue("quyu_name",
					tv_pop_city.getText().toString());
			MyApplication.getInstance().saveValue("shangquan_name",
					tv_pop_shangquan.getText().toString());
			MyApplication.getInstance().saveValue("house_feature_name",
					tv_pop_features.getText().toString());
			MyApplication.getInstance().saveValue("houseAreaRange_name",
					tv_pop_area.getText().toString());
			MyApplication.getInstance().saveValue("price_range_name",
					tv_pop_price.getText().toString());

			System.out.println("quyu_id=="
					+ MyApplication.getInstance().getStrValue("quyu_id")
					+ "shangquan_id==" +
					MyApplication.getInstance().getStrValue("shangquan_id")
					+ "house_feature==" +
					MyApplication.getInstance().getStrValue("house_feature")
					+ "houseAreaRange==" +
					MyApplication.getInstance().getStrValue("houseAreaRange")
					+ "price_range==" +
					MyApplication.getInstance().getStrValue("price_range"));
			
			System.out.println("quyu_name=="
					+ MyApplication.getInstance().getStrValue("quyu_name")
					+ "shangquan_name==" +
					MyApplication.getInstance().getStrValue("shangquan_name")
					+ "house_feature_name==" +
					MyApplication.getInstance().getStrValue("house_feature_name")
					+ "houseAreaRange_name==" +
					MyApplication.getInstance().getStrValue("houseAreaRange_name")
					+ "price_range_name==" +
					MyApplication.getInstance().getStrValue("price_range_name"));

			// Joins the five labels just read back from MyApplication with "、".
			String sale_custom=MyApplication.getInstance().getStrValue("quyu_name") + "、"
					+ MyApplication.getInstance().getStrValue("shangquan_name") + "、"
					+ MyApplication.getInstance().getStrValue("house_feature_name")
					+ "、" + MyApplication.getInstance().getStrValue("houseAreaRange_name")
					+ "、" + MyApplication.getInstance().getStrValue("price_range_name");
			// The "、不限" pairs are removed first so their separators go with them, and any "不限"
			// left after that is removed too. For example, "A、不限、学区房、不限、100-200万" becomes
			// "A、学区房、100-200万".
			sale_custom=sale_custom.replace("、不限", "");
			sale_custom=sale_custom.replace("不限", "");
			System.out.println("sale_custom============="+sale_custom);

			MyApplication.getInstance().saveValue(
					"sale_custom",sale_custom);

			Toast.makeText(getApplicationContext(), "定制完成",
					Toast.LENGTH_SHORT).show();
			
			// Opens MainActivity; this activity is not finished here.
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			
			break;

		case R.id.iv_title_back:
			// The back arrow closes the screen without saving anything.
			finish();
			break;
		}
	}

	/**
	 * Opens or closes the Quyu popup. When it opens, it drops below main_div_line and its overlay
	 * fades in; closing triggers the dismiss listener, which hides the overlay.
	 */
	private void tab1OnClick() {
		if (popupWindow1.isShowing()) {
			popupWindow1.dismiss();
		} else {
			popupWindow1.showAsDropDown(findViewById(R.id.main_div_line));
			popupWindow1.setAnimationStyle(-1);
			darkView.startAnimation(animIn);
			darkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens or closes the Shangquan popup below main_div_line2 and fades in its overlay.
	 */
	private void tab2OnClick() {
		if (popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		} else {
			popupWindow2.showAsDropDown(findViewById(R.id.main_div_line2));
			popupWindow2.setAnimationStyle(-1);
			darkView2.startAnimation(animIn);
			darkView2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens or closes the feature popup below main_div_line3 and fades in its overlay.
	 */
	private void tab3OnClick() {
		if (popupWindow3.isShowing()) {
			popupWindow3.dismiss();
		} else {
			popupWindow3.showAsDropDown(findViewById(R.id.main_div_line3));
			popupWindow3.setAnimationStyle(-1);
			darkView3.startAnimation(animIn);
			darkView3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens or closes the area popup below main_div_line4 and fades in its overlay.
	 */
	private void tab4OnClick() {
		if (popupWindow4.isShowing()) {
			popupWindow4.dismiss();
		} else {
			popupWindow4.showAsDropDown(findViewById(R.id.main_div_line4));
			popupWindow4.setAnimationStyle(-1);
			darkView4.startAnimation(animIn);
			darkView4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens or closes the price popup below main_div_line5 and fades in its overlay.
	 */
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

	/**
	 * On each resume the title bar shows the title instead of the search text, set before
	 * super.onResume runs.
	 */
	@Override
	protected void onResume() {
		tv_search.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		super.onResume();
	}

}
