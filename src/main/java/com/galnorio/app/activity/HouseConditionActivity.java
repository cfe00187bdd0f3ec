/*
 * Collects the basic details of a house listing for rent or sale and passes them on to the
 * photo-upload step. The community name, address and id come back from BoroughSearchActivity, and
 * the date comes back from CalendarActivity. Room and floor counts change through plus and minus
 * rows handled in judge. Yes/no galleries add or remove feature codes in featureMap, and the
 * facility popup builds house_support from check_flag. On next step the form is checked,
 * uploaddata copies every field into the Bundle b from the launching intent, and
 * HouseUploadPhotoActivity starts with that same Bundle.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.adapter.GalleryAdapter;
import com.galnorio.app.adapter.SlideAdapter;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.view.FilterGallery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 房屋基本信息页面
 * 
 */
public class HouseConditionActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
		/**
		 * List adapter for the facility popup, rebuilt each time displayPopR runs from
		 * directionList and the current flag array.
		 */
		protected SlideAdapter adapter;
		/**
		 * Facility labels shown in the popup, filled by fillPeiTaoData; their order is the
		 * position order that onItemClick uses to index flag.
		 */
		protected List<String> directionList;
	/**
	 * 返回
	 */
	private ImageView bt_back;

	/**
	 * 下一步
	 */
	private TextView nextstep;
	
	/**
	 * 提示文本
	 */
	private TextView tv_tip;
	
	/**
	 * 小区名称、地址
	 */
	private TextView borough_name, tv_detail_address;
	
	/**
	 * 出租/出售时间
	 */
	private TextView  house_time, waytime;
	
	/**
	 * 面积
	 */
	private TextView house_area;
	
	private String house_type = "";
	
	/**
	 * Set from the address text in uploaddata and sent under the "house_title" key.
	 */
	private String house_title = "";
	
	/**
	 * Orientation gallery position as text, e.g. position 3 gives "3"; position 0 gives the empty
	 * string.
	 */
	private String  house_toward = "";
	
	/**
	 * Decoration gallery position as text, following the same rule as house_toward.
	 */
	private String  house_fitment = "";
	
	/**
	 * Listing date text, set from the calendar result and read again from house_time in
	 * uploaddata.
	 */
	private String time = "";
	
	protected PopupWindow popupWindow;
	
	/**
	 * The initial value is never sent: uploaddata resets this to "" before it builds the
	 * comma-joined keys of featureMap.
	 */
	private String house_feature = "22";//房屋特色
	
	/**
	 * Comma-joined facility codes, set when the popup's confirm button is tapped, e.g. "1,7".
	 */
	private String house_support = ""; //配套
	
	private String house_desc = ""; //房屋描述
	
	/**
	 * 关键字
	 */
	private TextView sname;
	/**
	 * Hidden in both rent and sale mode by processLogic.
	 */
	private EditText input_sname;
	
	/**
	 * 全自有
	 */
	private TextView quanzi_gallery1;
	private RelativeLayout rl_quanzi_gallery;
	
	private RelativeLayout rl_exemption_gallery;
	
	/**
	 * 可注册、拎包入住、地铁房、学区、可短租
	 */
	FilterGallery exemption_gallery, //可注册
				 unique_gallery, //拎包入住
				 limit_gallery, //地铁房
				 direction_gallery, //房屋朝向
				 zhuangxiu_gallery, //装修
				 xuequ_gallery, //学区
				 quanzi_gallery; //全自有
	/**
	 * 字数剩余
	 */
	private EditText miaoshu;
	/**
	 * Shows how many of the 300 allowed characters are left in the description.
	 */
	private TextView residue;
	
	/**
	 * 房屋配套
	 */
	private TextView h_support;
	
	/**
	 * 可注册、拎包入住、地铁房、学区、可短租
	 */
	private TextView exemption_gallery1,
	 				 unique_gallery1,
	 				 limit_gallery1,
	 				 xuequ_gallery1;

	/**
	 * 户型-室厅卫
	 */
	private EditText jimen; //入户几门
	/**
	 * Room, hall and toilet counters; add and sub parse their text as integers, so the text must
	 * stay numeric.
	 */
	private TextView shi,ting, wei;
	private ImageView jianshi,jianting,jianwei;
	private ImageView jiashi,jiating,jiawei;
	private RelativeLayout rl_jianshi,rl_jianting,rl_jianwei;
	private RelativeLayout rl_jiashi,rl_jiating,rl_jiawei;
	private RelativeLayout rl_jiagongceng,rl_jiandiceng,rl_jiandidong;
	private RelativeLayout rl_jiadiceng,rl_jiadidong,rl_jiadanyuan;
	private RelativeLayout rl_jianjimen,rl_jiajimen;
	private RelativeLayout rl_jiangongceng,rl_jiandanyuan;
	
	/**
	 * 楼层-总楼层、所在楼层、楼栋、单元
	 */
	private TextView gongceng,diceng,didong,danyuan;
	private ImageView jiangongceng,jiandiceng,jiandidong,jiandanyuan;
	private ImageView jiagongceng,jiadiceng,jiadidong,jiadanyuan;
	
	/**
	 * Minus and plus buttons for the entrance count field jimen.
	 */
	private ImageView jianjimen,jiajimen;

	/**
	 * Extras of the launching intent. Their "rentOrsale" value picks the rent or sale rules, and
	 * uploaddata adds every form field before the Bundle goes to the next activity, so the Bundle
	 * must be non-null before any gallery callback or next-step tap.
	 */
	Bundle b;

	/**
	 * One entry per facility row, with 16 entries matching the 16 labels in fillPeiTaoData. 1
	 * marks a selected row, and onItemClick indexes the array by list position. The array is
	 * handed to SlideAdapter when the popup opens.
	 */
	int[] flag = {0 ,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	/**
	 * Facility label mapped to its code ("1" to "16"). A label counts as selected only while it
	 * has a value here. The map is cleared when the popup opens and when its confirm button is tapped.
	 */
	Map<String, String> check_flag = new HashMap<String, String>();

	/**
	 * Gallery adapters; initEachGallery creates the seven that back the galleries, and
	 * onItemSelected uses them to highlight the chosen position.
	 */
	private GalleryAdapter exemptionAdapter, //可注册

			 uniqueAdapter, //拎包入住

			 limitAdapter, //地铁房

			 directionAdapter, //房屋朝向

			 zhuangxiuAdapter, //装修

			 xuequAdapter, //学区

			 quanziAdapter, //全自有
			 
			 shortAdapter, //短租
			 
			 subwayAdapter, //地铁房
			 
			 registerAdapter,  //可注册
			 
			 baoAdapter,
			 
			 ruzhuAdapter;//入住
	/**
	 * Request code for the community search; the calendar uses 111, and onActivityResult tells the
	 * two apart by these values.
	 */
	private static int AFTER_GET_AREANAME = 0;
	
	/**
	 * Community id returned by the search activity under "id", sent under "borough_id".
	 */
	private String borough_id = "";
	
	private String borough_names = "";
	
	/**
	 * Kept in step with the room counter by judge, and read again in uploaddata.
	 */
	private String house_room = "";  //室
	
	private String house_hall = "";  //厅
	
	private String house_toilet = "";  //卫
	
	private String house_floor = "";  //楼层
	
	private String house_topfloor = "";  //共层
	
	private String house_building = "";
	
	private String house_unit = "";  //单元
	
	private String house_totalarea = "";  //面积
	
	private String house_price = "";  //价格
	
	/**
	 * Feature codes of the selected yes/no options, each with value "1"; a key counts only while
	 * present. Keys are joined with commas into house_feature, so the sale key "8,14" contributes
	 * two codes. HashMap order decides the order of the codes.
	 */
	private Map<String, String> featureMap;

	@Override
	protected void setContentView() {
		Constant.upload_acts.add(this);
		setContentView(R.layout.activity_house_condition);
	}

	@Override
	protected void initView() {
		//返回
		bt_back = (ImageView) findViewById(R.id.bt_back);
		//提示文本信息
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		//小区名称
		borough_name = (TextView) findViewById(R.id.borough_name);
		//小区名称对应的地址
		tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
		//房源信息时间
		house_time = (TextView) findViewById(R.id.house_time);
		//面积
		house_area = (TextView) findViewById(R.id.house_area);
		//出售时间、出租时间
		waytime = (TextView) findViewById(R.id.waytime);
		//出售关键字
		sname = (TextView) findViewById(R.id.sname);
		input_sname = (EditText) findViewById(R.id.input_sname);
		//全自有
		quanzi_gallery1 = (TextView) findViewById(R.id.quanzi_gallery1);
		rl_quanzi_gallery = (RelativeLayout) findViewById(R.id.rl_quanzi_gallery);

		rl_exemption_gallery = (RelativeLayout) findViewById(R.id.rl_exemption_gallery);
		
		exemption_gallery = (FilterGallery) findViewById(R.id.exemption_gallery);
		unique_gallery = (FilterGallery) findViewById(R.id.unique_gallery);
		limit_gallery = (FilterGallery) findViewById(R.id.limit_gallery);
		direction_gallery = (FilterGallery) findViewById(R.id.direction_gallery);
		zhuangxiu_gallery = (FilterGallery) findViewById(R.id.zhuangxiu_gallery);
		xuequ_gallery = (FilterGallery) findViewById(R.id.xuequ_gallery);
		quanzi_gallery = (FilterGallery) findViewById(R.id.quanzi_gallery);
		
		miaoshu = (EditText) findViewById(R.id.miaoshu);
		residue = (TextView) findViewById(R.id.residue);
		
		h_support = (TextView) findViewById(R.id.h_support);
		
		//可注册

		exemption_gallery1 = (TextView) findViewById(R.id.exemption_gallery1);
		//拎包入住
		unique_gallery1 = (TextView) findViewById(R.id.unique_gallery1);
		//地铁房
		limit_gallery1 = (TextView) findViewById(R.id.limit_gallery1);
		//学区房
		xuequ_gallery1 = (TextView) findViewById(R.id.xuequ_gallery1);

		//下一步
		nextstep = (TextView) findViewById(R.id.nextstep);

		rl_jianshi = (RelativeLayout) findViewById(R.id.rl_jianshi);
		rl_jianting = (RelativeLayout) findViewById(R.id.rl_jianting);
		rl_jianwei = (RelativeLayout) findViewById(R.id.rl_jianwei);
		rl_jiangongceng = (RelativeLayout) findViewById(R.id.rl_jiangongceng);
		rl_jiandiceng = (RelativeLayout) findViewById(R.id.rl_jiandiceng);
		rl_jiandidong = (RelativeLayout) findViewById(R.id.rl_jiandidong);
		rl_jiandanyuan = (RelativeLayout) findViewById(R.id.rl_jiandanyuan);
		rl_jianjimen = (RelativeLayout) findViewById(R.id.rl_jianjimen);
		rl_jiashi = (RelativeLayout) findViewById(R.id.rl_jiashi);
		rl_jiating = (RelativeLayout) findViewById(R.id.rl_jiating);
		rl_jiawei = (RelativeLayout) findViewById(R.id.rl_jiawei);
		rl_jiagongceng = (RelativeLayout) findViewById(R.id.rl_jiagongceng);
		rl_jiadiceng = (RelativeLayout) findViewById(R.id.rl_jiadiceng);
		rl_jiadidong = (RelativeLayout) findViewById(R.id.rl_jiadidong);
		rl_jiadanyuan = (RelativeLayout) findViewById(R.id.rl_jiadanyuan);
		rl_jiajimen = (RelativeLayout) findViewById(R.id.rl_jiajimen);

		shi = (TextView) findViewById(R.id.shi);
		ting = (TextView) findViewById(R.id.ting);
		wei = (TextView) findViewById(R.id.wei);

		gongceng = (TextView) findViewById(R.id.gongceng);
		diceng = (TextView) findViewById(R.id.diceng);
		didong = (TextView) findViewById(R.id.didong);
		danyuan = (TextView) findViewById(R.id.danyuan);

		jimen = (EditText) findViewById(R.id.jimen);

		jianshi = (ImageView) findViewById(R.id.jianshi);
		jianting = (ImageView) findViewById(R.id.jianting);
		jianwei = (ImageView) findViewById(R.id.jianwei);
		jiangongceng = (ImageView) findViewById(R.id.jiangongceng);;
		jiandiceng = (ImageView) findViewById(R.id.jiandiceng);;
		jiandidong = (ImageView) findViewById(R.id.jiandidong);;
		jiandanyuan = (ImageView) findViewById(R.id.jiandanyuan);
		jianjimen = (ImageView)findViewById(R.id.jianjimen);

		jiashi = (ImageView) findViewById(R.id.jiashi);
		jiating = (ImageView) findViewById(R.id.jiating);
		jiawei = (ImageView) findViewById(R.id.jiawei);
		jiagongceng = (ImageView) findViewById(R.id.jiagongceng);;
		jiadiceng = (ImageView) findViewById(R.id.jiadiceng);;
		jiadidong = (ImageView) findViewById(R.id.jiadidong);;
		jiadanyuan = (ImageView) findViewById(R.id.jiadanyuan);
		jiajimen= (ImageView)findViewById(R.id.jiajimen);
		Log("bb", "bb");

		// Recomputes the remaining count after every edit, e.g. 12 characters gives "剩余288字";
		// nothing here caps the length, so the number goes below zero past 300 characters.
		miaoshu
			.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					int num = 300;
					int nownum = miaoshu.getText().length();
			
					residue.setText("剩余" + (num - nownum) +"字");
				}
			});// 给输入框时时添加监听器
	}
	/**
	 * Logs at error level through android.util.Log; a method name does not hide the class name, so
	 * Log.e inside still resolves to the Android class.
	 */
	private void Log(String string, String string2) {
		Log.e(string, string2);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		nextstep.setOnClickListener(this);
		borough_name.setOnClickListener(this);
		house_time.setOnClickListener(this);
		h_support.setOnClickListener(this);
		
		rl_jianshi.setOnClickListener(this);
		rl_jianting.setOnClickListener(this);
		rl_jianwei.setOnClickListener(this);
		rl_jiangongceng.setOnClickListener(this);
		rl_jiandiceng.setOnClickListener(this);
		rl_jiandidong.setOnClickListener(this);
		rl_jiandanyuan.setOnClickListener(this);
		rl_jianjimen.setOnClickListener(this);
		rl_jiashi.setOnClickListener(this);
		rl_jiating.setOnClickListener(this);
		rl_jiawei.setOnClickListener(this);
		rl_jiagongceng.setOnClickListener(this);
		rl_jiadiceng.setOnClickListener(this);
		rl_jiadidong.setOnClickListener(this);
		rl_jiadanyuan.setOnClickListener(this);
		rl_jiajimen.setOnClickListener(this);
		Log ("cc", "cc");
	}

	@Override
	protected void processLogic() {

		// Calendar.MONTH counts from zero, hence the +1. The parts are not zero-padded, so month 3
		// and day 5 appear as "-3-5".
		Calendar c = Calendar.getInstance();

		String year = c.get(Calendar.YEAR) + ""; // 获取年份
		String month = (c.get(Calendar.MONTH) + 1) + ""; // 获取月份
		String day = c.get(Calendar.DAY_OF_MONTH) + ""; // 获取日
		house_time.setText(year + "-" +  month + "-" + day);
		// featureMap must exist before the galleries get their listener, because onItemSelected
		// writes to it.
		featureMap = new HashMap<String, String>();
		initEachGallery();
		b = getIntent().getExtras();

		Log.e("rentOrsale", b.getString("rentOrsale"));

		// Rent mode relabels the four yes/no rows, sets the last one to short-term rent, and hides
		// the "registrable" row. Sale mode keeps the layout's labels and changes the date caption
		// to the sale time.
		if ("rent".equals(b.getString("rentOrsale"))) {

			tv_tip.setText("出租房源");

			exemption_gallery1.setText("可注册");
			unique_gallery1.setText("拎包入住");
			limit_gallery1.setText("地铁房");
			xuequ_gallery1.setText("可短租");
			sname.setVisibility(View.GONE);
			input_sname.setVisibility(View.GONE);
			
			//可注册筛选条件为租房时去掉
			exemption_gallery1.setVisibility(View.GONE);
			rl_exemption_gallery.setVisibility(View.GONE);
		}else {
			
			waytime.setText("出售时间");
			sname.setVisibility(View.GONE);
			input_sname.setVisibility(View.GONE);
			tv_tip.setText("出售房源");
			
		}
		//全自有隐藏
		quanzi_gallery1.setVisibility(View.GONE);
		rl_quanzi_gallery.setVisibility(View.GONE);

	}

	/**
	 * @Title: initEachGallery
	 * @Description: 加载Gallery适配器
	 */
	private void initEachGallery() {
		exemptionAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.yesorno));
		inflateFilterItem(exemption_gallery, exemptionAdapter);
		
		uniqueAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.yesorno));
		inflateFilterItem(unique_gallery, uniqueAdapter);
		
		limitAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.yesorno));
		inflateFilterItem(limit_gallery, limitAdapter);
		
		directionAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.house_toward));
		inflateFilterItem(direction_gallery, directionAdapter);
		
		zhuangxiuAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.zhuangxiu));
		inflateFilterItem(zhuangxiu_gallery, zhuangxiuAdapter);
		

		xuequAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.yesorno));
		inflateFilterItem(xuequ_gallery, xuequAdapter);
		
		quanziAdapter = new GalleryAdapter(this,
				getResources().getStringArray(R.array.group));
		inflateFilterItem(quanzi_gallery, quanziAdapter);
	}

	/**
	 * Binds one gallery to its adapter and makes this activity receive its selection changes.
	 */
	private void inflateFilterItem(FilterGallery gallery,
			GalleryAdapter mGalleryAdapter) {
		gallery.setAdapter(mGalleryAdapter);
		gallery.setOnItemSelectedListener(this);
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		case R.id.exemption_gallery:
			exemptionAdapter.setSelectItem(position);
			exemptionAdapter.notifyDataSetChanged();
			exemptionAdapter.getItem(position);
			
			// The rent branch is empty because the exemption row is hidden in rent mode.
			if ("rent".equals(b.getString("rentOrsale"))) {
			}else {
				if (1 == position) {
					featureMap.put("15", "1");
				} else {
					if (!TextUtils.isEmpty(featureMap.get("15"))) {
						featureMap.remove("15");
					}
				}
			}
			break;


		case R.id.unique_gallery:
			uniqueAdapter.setSelectItem(position);
			uniqueAdapter.notifyDataSetChanged();
			
			if ("rent".equals(b.getString("rentOrsale"))) {
				if (1 == position) {
					featureMap.put("8", "1");
				} else {
					if(!TextUtils.isEmpty(featureMap.get("8"))){
						featureMap.remove("8");
					}
				}
			} else {
				if (1 == position) {
					featureMap.put("8,14", "1");
				} else {
					if(!TextUtils.isEmpty(featureMap.get("8,14"))){
						featureMap.remove("8,14");
					}
				}
			}
			break;


		case R.id.limit_gallery:
			limitAdapter.setSelectItem(position);
			limitAdapter.notifyDataSetChanged();
			if ("rent".equals(b.getString("rentOrsale"))) {
				if (1 == position) {
					featureMap.put("6", "1");
				} else {
					if (!TextUtils.isEmpty(featureMap.get("6"))) {
						featureMap.remove("6");
					}
				}
			}else {
				if (1 == position) {
					featureMap.put("16", "1");
				} else {
					if (!TextUtils.isEmpty(featureMap.get("16"))) {
						featureMap.remove("16");
					}
				}
			}
			break;


		case R.id.direction_gallery:
			directionAdapter.setSelectItem(position);
			directionAdapter.notifyDataSetChanged();
			// Position 0 means no orientation chosen and clears the value; otherwise the position
			// number itself is stored.
			if(position == 0){
				house_toward = "";
			}else{
				house_toward = "" + position;
				break;
			}
			break;


		case R.id.zhuangxiu_gallery:
			zhuangxiuAdapter.setSelectItem(position);
			zhuangxiuAdapter.notifyDataSetChanged();
			if(position ==0){
				house_fitment = "";
			}else{
				house_fitment = "" + position;
			}
			break;


		case R.id.xuequ_gallery:
			xuequAdapter.setSelectItem(position);
			xuequAdapter.notifyDataSetChanged();
			if ("rent".equals(b.getString("rentOrsale"))) {
				if (1 == position) {
					featureMap.put("9", "1");
				} else {
					if (!TextUtils.isEmpty(featureMap.get("9"))) {
						featureMap.remove("9");
					}
				}
			}else {
				if (1 == position) {
					featureMap.put("1", "1");
				} else {
					if (!TextUtils.isEmpty(featureMap.get("1"))) {
						featureMap.remove("1");
					}
				}
			}
			break;


		// Only the highlight changes; no field records this choice.
		case R.id.quanzi_gallery:
			quanziAdapter.setSelectItem(position);
			quanziAdapter.notifyDataSetChanged();
			break;
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		judge(v.getId());
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.borough_name://小区名称
			Intent intent = new Intent(this, BoroughSearchActivity.class);
			intent.putExtra("type", house_type);
			// The result comes back in onActivityResult under AFTER_GET_AREANAME and fills the
			// name, address and borough_id.
			startActivityForResult(intent, AFTER_GET_AREANAME);
			break;
		case R.id.house_time://选择时间
			Intent intent1 = new Intent(this, CalendarActivity.class);
			startActivityForResult(intent1, 111);
			break;
		case R.id.h_support://房屋配套
			// A fresh all-zero array means the list opens with no row marked, and check_flag is
			// emptied to match it.
			flag = new int[] {0 ,0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			check_flag.clear();
			fillPeiTaoData();
			displayPopR(true);
			break;
		case R.id.nextstep://下一步
			// The checks run in order and stop at the first failure with a toast. Floor and total
			// floors are parsed as integers, e.g. floor 7 with total 6 is rejected. Only after
			// every check passes does uploaddata fill b before the next activity starts.
			if (TextUtils.isEmpty(borough_name.getText().toString())) {
				alertToast("请选择小区名称");
				return;
			}
			if (TextUtils.isEmpty(tv_detail_address.getText())) {
				alertToast("地址为空，请重新选择小区名称，获取地址");
				return;
			}
			if (TextUtils.isEmpty(house_area.getText())) {
				alertToast("请输入房屋面积");
				return;
			}
			if (Integer.parseInt(diceng.getText().toString()) > Integer
					.parseInt(gongceng.getText().toString())) {
				alertToast("您输入的楼层比总楼层还高");
				return;
			}
			uploaddata();
			startNextActivity(HouseUploadPhotoActivity.class, b);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @Title: uploaddata
	 * @Description: 收集页面数据并放入传给下一页的Bundle
	 */
	private void uploaddata(){
		
		// Reset first because the keys are appended with +=; without this a second next-step tap
		// would repeat the old codes.
		house_feature = "";
		
		borough_names = borough_name.getText().toString();
		house_title = tv_detail_address.getText().toString();
		time = house_time.getText().toString();
		house_room = shi.getText().toString();
		house_hall = ting.getText().toString();
		house_toilet = wei.getText().toString();
		house_floor = diceng.getText().toString();
		house_topfloor = gongceng.getText().toString();
		house_building = didong.getText().toString();
		house_unit = danyuan.getText().toString();
		house_totalarea = house_area.getText().toString();
		house_desc = miaoshu.getText().toString();
		Log.e("borough_names", borough_names);
		Log.e("house_title", house_title);
		Log.e("time", time);
		Log.e("house_room", house_room);
		Log.e("house_hall", house_hall);
		Log.e("house_toilet", house_toilet);
		Log.e("house_floor", house_floor);
		Log.e("house_topfloor", house_topfloor);
		Log.e("house_building", house_building);
		Log.e("house_unit", house_unit);
		Log.e("house_totalarea", house_totalarea);
		Log.e("houseregister_gallery", house_feature);
		Log.e("away", "------------------------------");
		
		// Joins the keys with a comma only between entries, e.g. keys "6" and "9" give "6,9" or
		// "9,6".
		if(featureMap.isEmpty()){
			house_feature = "";
		}else{
			
			boolean flag = true;
		
			Iterator<Entry<String, String>> iter = featureMap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				if(flag){
				house_feature += entry.getKey();
				flag = false;
				}else{
				house_feature += "," + entry.getKey();
				}
			}
		
		}
		Log.e("house_feature", "aa"+house_feature+"aa");
		Log.e("away", "------------------------------");
		
		//数据传递
		b.putString("borough_names", borough_names);
		b.putString("house_title", house_title);
		b.putString("time", time);
		b.putString("house_room", house_room);
		b.putString("house_hall", house_hall);
		b.putString("house_toilet", house_toilet);
		b.putString("house_floor", house_floor);
		b.putString("house_topfloor", house_topfloor);
		b.putString("house_building", house_building);
		b.putString("house_unit", house_unit);
		b.putString("house_totalarea", house_totalarea);
		b.putString("house_feature", house_feature);
		b.putString("borough_id", borough_id);
		b.putString("house_support", house_support);
		b.putString("house_fitment", house_fitment);
		b.putString("house_toward", house_toward);
		b.putString("house_desc", house_desc);
		Log.e("borough_id", "aa" + house_support + "aa");
		//埋点统计
		MaiDian.saveUserData("community2_name",borough_names,MaiDian.Type_OROUGH_NAMES);
		MaiDian.saveUserData("community2_region",house_title,MaiDian.Type_BOROUGH_ADR);
		MaiDian.saveUserData("time4_choose",time,MaiDian.Type_TIME);
		MaiDian.saveUserData("area2",house_totalarea,MaiDian.Type_Area);
		MaiDian.saveUserData("door_model2",house_room,MaiDian.Type_DOOR_MODEL);
		MaiDian.saveUserData("sitting_room",house_hall,MaiDian.Type_HALL);
		MaiDian.saveUserData("toilet",house_toilet,MaiDian.Type_TOILET);
		MaiDian.saveUserData("floor1",house_topfloor,MaiDian.Type_TOPFLOOR);
		MaiDian.saveUserData("floor2",house_floor,MaiDian.Type_FLOOR);
		MaiDian.saveUserData("decorate2_0",house_fitment,MaiDian.Type_DECORATE);
		MaiDian.saveUserData("direction2_0",house_toward,MaiDian.Type_DIRECTION);
		MaiDian.saveUserData("room2_1",house_room,MaiDian.Type_ROOM_TYPE);
		MaiDian.saveUserData("word2_0",house_desc,MaiDian.Type_TEXT_DESC);
		MaiDian.saveUserData("supporting2_facilities",house_support,MaiDian.Type_SUPPORT);
		
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Maps each plus or minus row id to its counter. Only the room count also updates its field at
	 * once; the others are read in uploaddata. An empty jimen is first set to "0" so that parsing
	 * does not fail; the other counters rely on already holding digits.
	 */
	public void judge(int id) {
		switch (id) {
		case R.id.rl_jianshi://室-1
			shi.setText(sub(shi));
			house_room = shi.getText().toString();
			break;
		case R.id.rl_jiashi://室+1
			shi.setText(add(shi));
			house_room =shi.getText().toString();
			break;
		case R.id.rl_jianting://厅-1
			ting.setText(sub(ting));
			break;
		case R.id.rl_jiating://厅+1
			ting.setText(add(ting));
			break;	
		case R.id.rl_jianwei://卫-1
			wei.setText(sub(wei));
			break;
		case R.id.rl_jiawei://卫+1
			wei.setText(add(wei));
			break;
		case R.id.rl_jiandiceng://楼层-1
			diceng.setText(sub(diceng));
			break;
		case R.id.rl_jiadiceng://楼层+1
			diceng.setText(add(diceng));
			break;
		case R.id.rl_jiangongceng://共层-1
			gongceng.setText(sub(gongceng));
			break;
		case R.id.rl_jiagongceng://共层+1
			gongceng.setText(add(gongceng));
			break;
		case R.id.rl_jiandidong://楼栋-1
			didong.setText(sub(didong));
			break;
		case R.id.rl_jiadidong://楼栋+1
			didong.setText(add(didong));
			break;
		case R.id.rl_jiandanyuan://单元-1
			danyuan.setText(sub(danyuan));
			break;
		case R.id.rl_jiadanyuan://单元+1
			danyuan.setText(add(danyuan));
			break;
		case R.id.rl_jianjimen://几门-1
			if (TextUtils.isEmpty(jimen.getText())) jimen.setText("0");
			jimen.setText(sub(jimen));
			break;
		case R.id.rl_jiajimen://几门+1
			if (TextUtils.isEmpty(jimen.getText())) jimen.setText("0");
			jimen.setText(add(jimen));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AFTER_GET_AREANAME && resultCode == RESULT_OK) {
			borough_name.setText(data.getStringExtra("name"));
			tv_detail_address.setText(data.getStringExtra("address"));
			borough_id = data.getStringExtra("id");
		}
		if (requestCode == 111 && resultCode == RESULT_OK) {
			house_time.setText(data.getStringExtra("time"));
			time = data.getStringExtra("time");
		}
	}
	/**
	 * Decrements but never goes below zero, e.g. "3" gives "2" and "0" stays "0".
	 */
	public String sub(TextView view) {
		int temp = this.stringToint(view.getText().toString());
		if(temp >= 1){
			temp = temp - 1;
		}
		return String.valueOf(temp);
	}
	/**
	 * Increments with no upper bound, e.g. "3" gives "4".
	 */
	public String add(TextView view) {
		int temp = this.stringToint(view.getText().toString());
		return String.valueOf(temp + 1);
	}
	/**
	 * Throws NumberFormatException on empty or non-numeric text, which reaches the caller
	 * uncaught.
	 */
	public int stringToint(String text) {
		
		return Integer.parseInt(text);
	}
	
	/**
	 * @Title: displayPopR
	 * @Description: 打开配套popWindow
	 */
	@SuppressWarnings("deprecation")
	private void displayPopR(boolean isSingle) {
		View view = LayoutInflater.from(this).inflate(R.layout.upload_list_pop,
				null);
		PopupWindow pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		WindowManager wm = this.getWindowManager();
		ListView support_listview = (ListView) view.findViewById(R.id.support_listView);
		TextView sure = (TextView) view.findViewById(R.id.sure);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		pop.setWidth(width);
		pop.setHeight(height);
		
		support_listview.setOnItemClickListener(this);
		adapter = new SlideAdapter(directionList, this,isSingle, flag);
   		support_listview.setAdapter(adapter);
		
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(false);
		pop.setFocusable(true);
		pop.showAtLocation(h_support, Gravity.CENTER, 0, 0);
		
		// Walks check_flag once, so labels and codes stay aligned, e.g. 床铺 and 空调 give the text
		// "床铺,空调" and house_support "1,7". Clears the map and closes the popup. With nothing
		// selected both become empty.
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String peitao = "";
				String peitao1 = "";
				boolean flag = true;
				Iterator<Entry<String, String>> iter = check_flag.entrySet().iterator();
				while (iter.hasNext()) {
					Entry<String, String> entry = iter.next();
					if(flag){
						peitao += entry.getKey();
						peitao1 += entry.getValue();
						flag = false;
					}else{
						peitao += "," + entry.getKey();
						peitao1 += "," + entry.getValue();
					}
				}
				h_support.setText(peitao);
				house_support = peitao1;
				check_flag.clear();
				pop.dismiss();
				
			}
		});
		
	}

	/**
	 * Sixteen labels, matching the length of flag; onItemClick turns each label into its code 1 to
	 * 16 by this order, so adding or reordering labels must change flag and those checks too.
	 */
	private void fillPeiTaoData() {
		directionList = new ArrayList<String>();
		directionList.add("床铺");
		directionList.add("衣柜");
		directionList.add("沙发");
		directionList.add("电视机");
		directionList.add("冰箱");
		directionList.add("洗衣机");
		directionList.add("空调");
		directionList.add("热水器");
		
		directionList.add("宽带");
		directionList.add("有线电视");
		directionList.add("管道煤气");
		directionList.add("整体厨房");
		directionList.add("电梯");
		
		directionList.add("电话");
		directionList.add("防盗门");
		directionList.add("车库");
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		TextView item = (TextView) arg1.findViewById(R.id.tv_sliditem);
		ImageView picture = (ImageView) arg1.findViewById(R.id.cb);
		if (TextUtils.isEmpty(check_flag.get(item.getText().toString()))) {
			flag[position] = 1;
			if("床铺".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "1");
				picture.setImageResource(R.drawable.chuang);
				item.setTextColor(0xffff0000);
			}
			if("衣柜".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "2");
				picture.setImageResource(R.drawable.yigui);
				item.setTextColor(0xffff0000);
			}
			if("沙发".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "3");
				picture.setImageResource(R.drawable.sofa);
				item.setTextColor(0xffff0000);
			}
			if("电视机".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "4");
				picture.setImageResource(R.drawable.dianshi);
				item.setTextColor(0xffff0000);
			}
			if("冰箱".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "5");
				picture.setImageResource(R.drawable.bingxiang);
				item.setTextColor(0xffff0000);
			}
			if("洗衣机".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "6");
				picture.setImageResource(R.drawable.xiyiji);
				item.setTextColor(0xffff0000);
			}
			if("空调".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "7");
				picture.setImageResource(R.drawable.condition);
				item.setTextColor(0xffff0000);
			}
			if("热水器".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "8");
				picture.setImageResource(R.drawable.calorifier);
				item.setTextColor(0xffff0000);
			}
			if("宽带".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "9");
				picture.setImageResource(R.drawable.wifi1);
				item.setTextColor(0xffff0000);
			}
			if("有线电视".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "10");
				picture.setImageResource(R.drawable.dianshi);
				item.setTextColor(0xffff0000);
			}
			if("管道煤气".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "11");
				picture.setImageResource(R.drawable.meiqi);
				item.setTextColor(0xffff0000);
			}
			if("整体厨房".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "12");
				picture.setImageResource(R.drawable.chufang);
				item.setTextColor(0xffff0000);
			}
			if("电梯".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "13");
				picture.setImageResource(R.drawable.dianti);
				item.setTextColor(0xffff0000);
			}
			if("电话".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "14");
				picture.setImageResource(R.drawable.mobile);
				item.setTextColor(0xffff0000);
			}
			if("防盗门".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "15");
				picture.setImageResource(R.drawable.fangdaochuang);
				item.setTextColor(0xffff0000);
			}
			if("车库".equals(item.getText().toString())){
				check_flag.put(item.getText().toString(), "16");
				picture.setImageResource(R.drawable.tingche);
				item.setTextColor(0xffff0000);
			}
			
		}else{
			flag[position] = 0;
			check_flag.remove(item.getText().toString());
			item.setTextColor(0xffffffff);
			
			if("床铺".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.chuang0);
			}
			if("衣柜".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.yigui0);
			}
			if("沙发".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.sofa0);
			}
			if("电视机".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.dianshi0);
			}
			if("冰箱".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.bingxiang0);
			}
			if("洗衣机".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.xiyiji0);
			}
			if("空调".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.condition0);
			}
			if("热水器".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.calorifier0);
			}
			if("宽带".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.wifi0);
			}
			if("有线电视".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.dianshi0);
			}
			if("管道煤气".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.meiqi0);
			}
			if("整体厨房".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.chufang0);
			}
			if("电梯".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.dianti0);
			}
			if("电话".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.mobile_pre0);
			}
			if("防盗门".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.fangdaochuang0);
			}
			if("车库".equals(item.getText().toString())){
				picture.setImageResource(R.drawable.tingche0);
			}
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MaiDian.saveUserData("stop_17", time_start, time_stay_cur_page);
	}
}
