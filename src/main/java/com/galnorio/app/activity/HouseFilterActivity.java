/*
 * Shows a house-search filter screen and returns the chosen criteria to the screen that opened it.
 * Which sections appear, and what their labels say, depend on the globally chosen tag and on
 * Constant.house_way. processLogic loads district and subway rows from the local LitePal database
 * and then builds the galleries that list them. Each gallery pick arrives in onItemSelected, which
 * rewrites string fields such as cityarea_id, line, station and feature, and the area slider
 * writes areaValue. The filter button checks the typed prices, packs every field into an Intent,
 * logs events through MaiDian and finishes with RESULT_OK.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.adapter.GalleryAdapter;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Station;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.view.FilterGallery;
import com.galnorio.app.view.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Listens for item selection itself, so a single onItemSelected serves all seven galleries and
 * tells them apart by view id.
 */
public class HouseFilterActivity extends BaseActivity implements AdapterView.OnItemSelectedListener{
	
	private RelativeLayout rl_back;
	private RelativeLayout rl_time_selector,rl_house_filter;
	private TextView tv_time,tv_buytime;
	private TextView tv_huxing,tv_price_txt;//户型，价格的textview
	private View ll_city_area,ll_city_area2,ll_line,ll_station,ll_area,ll_tag,ll_time,ll_room;
	private LinearLayout layout_price,layout_area;
	FilterGallery feature_gallery,house_room_gallery,area_gallery,area2_gallery,line_gallery,station_gallery,filter_type_gallery;
	private GalleryAdapter mFeatureAdapter,mHouseRoomAdapter,mAreaAdapter,mArea2Adapter,mLineAdapter,mStationAdapter,mFilterTypeAdapter;
	private String[] featureItems,HouseRoomItems;
	private RangeSeekBar<Integer> seekBar;
	private TextView min, max,area_minValue;
	private EditText et_min_price,et_max_price;
	/**
	 * Starting values of the criteria; onItemSelected and the area slider overwrite them, and
	 * onClick sends them as strings.
	 */
	private String feature="11",house_type="1", house_room="0",price="0",minPrice=" ",maxPrice=" ",house_totalarea="0";
	private String areaValue="0";
	private String tag_id="",house_fitment="0";
	/**
	 * "0" in the two district ids stands for the 全部 choice, which is what onItemSelected writes
	 * when position 0 is picked.
	 */
	private String cityarea_id="0",cityarea2_id="0",line="",station="";
	private String house_way="1",house_toward="1",time="0", pricesort;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_housefilter);
	}
	
	@Override
	protected void initView() {
		
		rl_back=(RelativeLayout) findViewById(R.id.rl_back);
		//行政区、商圈、户型等都是根据选择的标签出现或隐藏
		ll_city_area=findViewById(R.id.ll_city_area);
		ll_city_area2=findViewById(R.id.ll_city_area2);
		ll_line=findViewById(R.id.ll_line);
		ll_station=findViewById(R.id.ll_station);
		ll_area=findViewById(R.id.ll_area);
		ll_tag=findViewById(R.id.ll_tag);
		ll_time=findViewById(R.id.ll_time);
		ll_room=findViewById(R.id.ll_room);
				
		tv_huxing=(TextView) findViewById(R.id.tv_huxing);
		tv_price_txt=(TextView) findViewById(R.id.tv_price_txt);
		et_min_price=(EditText) findViewById(R.id.et_min_price);
		et_max_price=(EditText) findViewById(R.id.et_max_price);
		// Must come after the label, price field and row lookups above, because
		// diliverEachTagFilter writes to every one of them.
		diliverEachTagFilter();
		
		feature_gallery=(FilterGallery) findViewById(R.id.feature_gallery);
		house_room_gallery=(FilterGallery) findViewById(R.id.house_room_gallery);
		area_gallery=(FilterGallery) findViewById(R.id.area_gallery);
		area2_gallery=(FilterGallery) findViewById(R.id.area2_gallery);		
		line_gallery=(FilterGallery) findViewById(R.id.line_gallery);
		station_gallery=(FilterGallery) findViewById(R.id.station_gallery);
		filter_type_gallery=(FilterGallery) findViewById(R.id.filter_type_gallery);
		
		tv_time=(TextView) findViewById(R.id.tv_time);;
		rl_time_selector=(RelativeLayout) findViewById(R.id.rl_time_selector);
		
		layout_price=(LinearLayout) findViewById(R.id.layout_price);
		//额外添加一个选择面积范围的layout，和RangeSeekBar一起使用
		layout_area=(LinearLayout) findViewById(R.id.layout_area);
		
		rl_house_filter=(RelativeLayout) findViewById(R.id.rl_house_filter);
		
		tv_buytime= (TextView) findViewById(R.id.tv_buytime);
	}
	
	/**
	 * Sets row visibility and labels from Constant.house_way and Constant.choosedTag; for example,
	 * the tag 地铁房 shows the line and station rows and hides both district rows. For the tag 合租 it
	 * also sets house_way to "3", the value onClick sends.
	 */
	private void diliverEachTagFilter() {
		//选择合租的话，户型显示为合租方式
		tv_huxing.setText("户型");
		// Any house_way other than "1" keeps the area row visible and relabels the price in 万元.
		if ("1".equals(Constant.house_way)) {
			ll_area.setVisibility(View.GONE);
		}else {
			ll_area.setVisibility(View.VISIBLE);
			tv_price_txt.setText("价格(万元)");
		}

		if ("附近房源".equals(Constant.choosedTag)||"老外圈".equals(Constant.choosedTag)) {
		ll_city_area.setVisibility(View.GONE);	
		ll_city_area2.setVisibility(View.GONE);
		}else if ("地铁房".equals(Constant.choosedTag)) {
		ll_line.setVisibility(View.VISIBLE);	
		ll_station.setVisibility(View.VISIBLE);
		ll_city_area.setVisibility(View.GONE);	
		ll_city_area2.setVisibility(View.GONE);
		}else if ("白富美".equals(Constant.choosedTag)) {
		ll_tag.setVisibility(View.GONE);	
		ll_time.setVisibility(View.GONE);
		et_min_price.setText("3500");
		// With its key listener removed the field takes no keyboard input, so the 3500 lower bound
		// stays in place.
		et_min_price.setKeyListener(null);
		}else if ("合租".equals(Constant.choosedTag)) {
		house_way="3";
		tv_huxing.setText("合租方式");	
		}
		else if ("别墅".equals(Constant.choosedTag)||"四合院".equals(Constant.choosedTag)) {
		ll_room.setVisibility(View.GONE);	
		}
	}

	/**
	 * For house_way "1" the price bar spans 100 to 20000 per month; otherwise it spans 10 to 1000
	 * in 万元. Its listener only updates the two labels. The price extra comes from the two
	 * EditTexts instead.
	 */
	private void builtRangeSeekBar(){
		min = (TextView) findViewById(R.id.minValue);
		max = (TextView) findViewById(R.id.maxValue);		
		// 参数含义分别是 rangeSeekBar的最小值, 最大值
		if ("1".equals(Constant.house_way)) {
		seekBar = new RangeSeekBar<Integer>(100,20000,this);
		tv_buytime.setText("租房时间");
		min.setText("100元/月");
	    max.setText("2W+元/月");
		}else {
		seekBar = new RangeSeekBar<Integer>(10,1000,this);//单位万元
		tv_buytime.setText("买房时间");
		}
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(
					RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {

				if ("1".equals(Constant.house_way)) {
				// 将滑动滑块后的值赋值给对应的textView
				min.setText(minValue.toString()+"元/月");
				max.setText(maxValue.toString()+"元/月");
				}else {
				min.setText(minValue.toString()+"W/套");
				// In sale mode a "+" goes on the upper label only, so a max of 1000 reads
				// "1000+W/套".
				max.setText(maxValue.toString()+"+W/套");	
				}
			}
		});
		
		
		area_minValue = (TextView) findViewById(R.id.area_minValue);		
		// The area bar keeps only its lower thumb. Dragging it to 80 shows "80m²" and stores "80"
		// in areaValue, which onClick sends as house_totalarea.
		RangeSeekBar<Integer> seekBar_area = new RangeSeekBar<Integer>(10,1000,this,false);
		seekBar_area.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {//面积的选择范围
			@Override
			public void onRangeSeekBarValuesChanged(
					RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				area_minValue.setText(minValue.toString()+"m²");
				areaValue=""+minValue;
			}
		});
				
		layout_area.addView(seekBar_area);
	}
	
	
	/**
	 * Reads quyuList and ditieList, so the database loads must already have run. The feature list
	 * depends on house_way, and the room list becomes hezu_type when the tag is 合租.
	 */
	private void initEachGallery() {
		//1代表租房
		if ("1".equals(Constant.house_way)) {
		featureItems=getResources().getStringArray(R.array._feature);
		}else {
		featureItems=getResources().getStringArray(R.array.feature);
		}
		mFeatureAdapter=new GalleryAdapter(this, featureItems);
		inflateFilterItem(feature_gallery,mFeatureAdapter);
		
		if ("合租".equals(Constant.choosedTag)) {//若选的是合租，户型替换成合租方式
			tv_huxing.setText("合租方式");
			HouseRoomItems=getResources().getStringArray(R.array.hezu_type);
			mHouseRoomAdapter=new GalleryAdapter(this, HouseRoomItems);
			inflateFilterItem(house_room_gallery,mHouseRoomAdapter);
		}else {
		HouseRoomItems=getResources().getStringArray(R.array.house_room);
		mHouseRoomAdapter=new GalleryAdapter(this, HouseRoomItems);
		inflateFilterItem(house_room_gallery,mHouseRoomAdapter);	
		}
		mAreaAdapter=new GalleryAdapter(this, quyuList);
		inflateFilterItem(area_gallery,mAreaAdapter);
		
		mArea2Adapter=new GalleryAdapter(this, getResources().getStringArray(R.array.cityarea2));
		inflateFilterItem(area2_gallery,mArea2Adapter);
		
		mLineAdapter=new GalleryAdapter(this, ditieList,true);
		inflateFilterItem(line_gallery,mLineAdapter);
		
		// The station gallery shows real stations only after a line is picked, when the
		// line_gallery branch builds a new adapter and binds it again.
		inflateFilterItem(station_gallery,mStationAdapter);
	
		mFilterTypeAdapter=new GalleryAdapter(this, getResources().getStringArray(R.array.filter_type));
		inflateFilterItem(filter_type_gallery,mFilterTypeAdapter);		
	}
	/**
	 * Called again every time an adapter is replaced, so the new list appears and its selections
	 * still reach onItemSelected.
	 */
	private void inflateFilterItem(FilterGallery gallery,GalleryAdapter mGalleryAdapter) {
		gallery.setAdapter(mGalleryAdapter);
		gallery.setOnItemSelectedListener(this);
	}	
	
	@Override
	protected void setListener() {
		rl_time_selector.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		rl_house_filter.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_house_filter:
			MaiDian.saveUserData("choose_button");
			Intent it = new Intent();
			it.putExtra("feature", feature);
			it.putExtra("house_type", house_type);
			it.putExtra("house_room", house_room);
			//筛选价格的输入判空
			minPrice = et_min_price.getText().toString().trim();
			maxPrice = et_max_price.getText().toString().trim();
			if (TextUtils.isEmpty(minPrice)) minPrice="";
			if (TextUtils.isEmpty(maxPrice)) maxPrice="";
		
			// Rejects leading zeros: min "05" fails and max "0" fails, while min "0" with an empty
			// max passes.
			if (!"0".equals(minPrice)&&minPrice.startsWith("0")||maxPrice.startsWith("0")) {
				alertToast("非法的数字格式");
				return;
			}

			// The two bounds are compared only when both are present. Text that is not a whole
			// number, or is too large for an int, throws NumberFormatException and gets the format
			// toast. Min 5000 with max 3000 gets the range toast.
			if (!TextUtils.isEmpty(maxPrice)&&!TextUtils.isEmpty(minPrice)) {
				try {
					if (Integer.valueOf(maxPrice)<Integer.valueOf(minPrice)) {
						alertToast("非法的价格区间");
						return;
					}
				} catch (NumberFormatException e) {
					alertToast("非法的数字格式");
					return;
				}
			}

			// With both bounds empty the price extra is "". Otherwise it is "min-max" with either
			// side possibly blank, such as "3500-".
			if ("".equals(minPrice)&&"".equals(maxPrice)) {
				it.putExtra("price", "");
			}else {
				it.putExtra("price", minPrice+"-"+maxPrice);
			}
			// The tag id is read from Constant.choosedTagID, not from the tag_id field.
			it.putExtra("tag_id", Constant.choosedTagID);
			it.putExtra("house_totalarea", areaValue);
			it.putExtra("house_fitment", house_fitment);
			it.putExtra("cityarea_id", cityarea_id);
			it.putExtra("cityarea2_id", cityarea2_id);
			it.putExtra("line", line);
			it.putExtra("station", station);
			//如果是合租标签
            if ("合租".equals(Constant.choosedTag)) {
            	// Set again here so the 合租 tag always sends house_way "3", whatever the field held
            	// before.
            	house_way="3";
			}
			it.putExtra("house_way", house_way);
			it.putExtra("house_toward", house_toward);
			it.putExtra("time", time);
			// The rent-time event is logged only when house_way is "1".
			if ("1".equals(Constant.house_way)) {
				MaiDian.saveUserData("time_choose0", time, MaiDian.Type_TIME_RENT);
			}
			MaiDian.saveUserData("city_beijing", cityarea_id, MaiDian.Type_CITY_AREA);
			MaiDian.saveUserData("door_model1", house_room, MaiDian.Type_DOOR_MODELL);
			// Unlike the price extra, this logged value is "-" when both bounds are empty.
			MaiDian.saveUserData("the_price", minPrice+"-"+maxPrice, MaiDian.Type_PRICE);
			MaiDian.saveUserData("room_1", house_room, MaiDian.Type_ROOM);
			MaiDian.saveUserData("area", areaValue, MaiDian.Type_AREA);
			MaiDian.saveUserData("business1_0", cityarea2_id, MaiDian.Type_BUSINESS);
			MaiDian.saveUserData("subway1_0", line, MaiDian.Type_SUBWAY_LINE);
			MaiDian.saveUserData("beijign_ring_", line, MaiDian.Type_SUBWAY_FULL_NAME);
			// The result is set before finish so the calling screen gets these extras back.
			setResult(RESULT_OK, it);
			finish();
			break;
		case R.id.rl_time_selector:
			// Request code 0 is the one onActivityResult checks for.
			Intent intent = new Intent(HouseFilterActivity.this, CalendarActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any other result, such as a cancelled calendar, leaves time and its label unchanged.
		if(requestCode == 0 && resultCode == RESULT_OK){
			time = data.getStringExtra("time");
			tv_time.setText(data.getStringExtra("time"));
		}
	}
	
	@Override
	protected void processLogic() {
		initQuyuDataList();
		initDitieDataList();
		//以上从本地数据库取区域等信息的方法必须在以下initEachGallery()前初始化
		
		initEachGallery();
		
		//初始化范围滑动控件
		builtRangeSeekBar();
	}
	
	/**
	 * These lists start empty and are replaced by query or JSON results. shangquanList follows the
	 * chosen district and stationList follows the chosen line.
	 */
	List<Quyu> quyuList=new ArrayList<Quyu>();
	List<Quyu> shangquanList=new ArrayList<Quyu>();
	List<Ditie> ditieList= new ArrayList<Ditie>();
	List<Station> stationList= new ArrayList<Station>();
	
	private void initDitieDataList() {
        // No 全部 row is added here, so line gallery position 0 is the first stored line.
        ditieList=DataSupport.findAll(Ditie.class);	
	}
	private void initQuyuDataList() {
		// Putting 全部 at index 0 lines gallery positions up with list indices: position n reads
		// quyuList.get(n).
		quyuList=DataSupport.findAll(Quyu.class);
		Quyu quyu=new Quyu();
		quyu.setName("全部");
		quyuList.add(0,quyu);
	}

	
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	// Each branch marks the pick in its own adapter and updates the fields that onClick will send.
	switch (arg0.getId()) {
	case R.id.filter_type_gallery:
		mFilterTypeAdapter.setSelectItem(arg2);
		mFilterTypeAdapter.notifyDataSetChanged();
		// This swaps only the displayed feature list: position 0 loads _feature and position 1
		// loads feature. Constant.house_way is untouched, so the feature code mapping below does
		// not change.
		switch (arg2) {
		case 0:
			mFeatureAdapter=new GalleryAdapter(this, getResources().getStringArray(R.array._feature));
			inflateFilterItem(feature_gallery,mFeatureAdapter);
			break;
		case 1:
			mFeatureAdapter=new GalleryAdapter(this, getResources().getStringArray(R.array.feature));
			inflateFilterItem(feature_gallery,mFeatureAdapter);
			break;
		}
		break;
	case R.id.area_gallery:
		// Position 0 puts back the static business-area list and clears both district ids, so an
		// earlier business area is not carried forward.
		if (arg2==0) {
			//再次设回商圈的全部选项，不然上次所选的商圈会带到下次去
			mArea2Adapter=new GalleryAdapter(this, getResources().getStringArray(R.array.cityarea2));
			inflateFilterItem(area2_gallery,mArea2Adapter);
			cityarea_id="0";
			cityarea2_id="0";
		}else {
			// A district choice and a subway choice exclude each other. This branch resets the
			// line and station galleries to position 0 and sets both of their values to "0", and
			// the line_gallery branch does the reverse.
			line_gallery.setSelection(0);
			station_gallery.setSelection(0);
			line="0";
			station="0";
			// The district's business areas are stored as a JSON array, which is parsed into Quyu
			// objects. 全部 is then placed at index 0 to match the gallery positions.
			String s=quyuList.get(arg2).getShangquan();
			shangquanList=JSON.parseArray(s, Quyu.class);
    		Quyu quyu=new Quyu();
    		quyu.setName("全部");
    		shangquanList.add(0,quyu);//将全部选项加进去
			mArea2Adapter=new GalleryAdapter(this, shangquanList);
			inflateFilterItem(area2_gallery,mArea2Adapter);
			cityarea_id=quyuList.get(arg2).getQuyu_id()+"";
			// The id is taken from the 全部 entry inserted above.
			cityarea2_id=shangquanList.get(0).getId()+"";//商圈是默认全部的ID
		}
		mAreaAdapter.setSelectItem(arg2);			
		mAreaAdapter.notifyDataSetChanged();		
		break;
	case R.id.area2_gallery:
		mArea2Adapter.setSelectItem(arg2);			
		mArea2Adapter.notifyDataSetChanged();
	    // The index only lines up because shangquanList matches the adapter last bound from it.
	    if (arg2==0) cityarea2_id="0";
		else cityarea2_id=shangquanList.get(arg2).getId()+"";
		break;	
	case R.id.house_room_gallery:
		mHouseRoomAdapter.setSelectItem(arg2);			
		mHouseRoomAdapter.notifyDataSetChanged();
		// The room value is the position as a string, so the third item sends "2".
		house_room=(arg2+"").trim();
		break;
	case R.id.line_gallery:
		area_gallery.setSelection(0);
		area2_gallery.setSelection(0);
		cityarea_id="0";
		cityarea2_id="0";
		// The line's stations are parsed from its JSON. station stays "34" until a station is
		// picked, and the district galleries and ids are reset to 0.
		String s=ditieList.get(arg2).getStation();
		stationList=JSON.parseArray(s, Station.class);
		mStationAdapter=new GalleryAdapter(this, stationList,"station");
		inflateFilterItem(station_gallery,mStationAdapter);
		line=ditieList.get(arg2).getDitie();
		station="34";//34是默认选项
		mLineAdapter.setSelectItem(arg2);
		mLineAdapter.notifyDataSetChanged();
		break;
	case R.id.station_gallery:
		mStationAdapter.setSelectItem(arg2);
		mStationAdapter.notifyDataSetChanged();
		// The station id is read at the same index, which relies on the adapter built from
		// stationList.
		station=stationList.get(arg2).getId();	
		break;
	case R.id.feature_gallery:
		mFeatureAdapter.setSelectItem(arg2);			
		mFeatureAdapter.notifyDataSetChanged();
		// Maps the gallery position to a feature code, using a different table for house_way "2".
		// For example, position 3 gives "14" when house_way is "2" and "6" otherwise. Positions
		// past 4 leave feature unchanged.
		if ("2".equals(Constant.house_way)) {
			switch (arg2) {
			case 0:
				feature="0";
				break;
			case 1:
				feature="15";
				break;	
			case 2:
				feature="8";
				break;
			case 3:
				feature="14";
				break;
			case 4:
				feature="16";
				break;

			default:
				break;
			}
		}else {
			switch (arg2) {
			case 0:
				feature="0";
				break;
			case 1:
				feature="4";
				break;	
			case 2:
				feature="8";
				break;
			case 3:
				feature="6";
				break;
			case 4:
				feature="9";
				break;

			default:
				break;
			}
			
		}
		break;	
	default:
		break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if ("1".equals(Constant.house_way)) {
			// The stay-time event name depends on house_way. time_start and time_stay_cur_page are
			// not declared in this class.
			MaiDian.saveUserData("stop_13",time_start,time_stay_cur_page);
		}else {
			MaiDian.saveUserData("stop_14",time_start,time_stay_cur_page);
		}
	}
}
