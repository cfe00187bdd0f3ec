/*
 * Shows one house listing, sale or rental, from values passed in the launching intent's extras,
 * and lets the user share it or open its photos. processLogic copies the extras into string fields
 * and fills the views. It relies on initView having already prepared imageLoader and options,
 * because houseDetailHeader loads the first photo with them. Tapping the search icon builds a
 * share message from the same fields, and shareMsg then calls noticeServer. noticeServer reads
 * house_way, which the click handler sets just before the share. Tapping the header image passes
 * imgList1 to the static Constant.imgList1 for the photo pager.
 */
package com.galnorio.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class HouseAuditActivity extends BaseActivity {

	private TextView tv_price;
	private TextView tv_baseinfo,tv_date,tv_time,tv_name,tv_flower,tv_area,tv_people_num,tv_direction;
	private Button btn_message,btn_content;
	private TextView tv_description;
	private ImageView iv_search,iv_bg,audit_fengexian;
	private ImageButton login_back;
	private ScrollView sl_layout;
	/**
	 * Sale/rent code sent to the server by noticeServer: "2" for sale and "1" otherwise. The click
	 * handler sets it before sharing, and the default "1" applies until then.
	 */
	String house_way="1";
	String[] imgArray;
	/**
	 * Photo paths split from house_picture_url. Entry 0 is the header image, and the whole list is
	 * handed to the photo pager.
	 */
	List<String> imgList1;
	
	String borough_name, house_price, house_title, house_room, house_hall, 
	house_floor, house_topfloor, house_toward, house_fitment,house_picture_url;
	
	String canlive, owner_name, house_desc, house_totalarea;

	ImageLoader imageLoader;
	private DisplayImageOptions options;

	Bundle bundle;

	@Override
	protected void setContentView() {
		// The exact model string NX505J gets an alternate layout, and every other device gets the
		// standard one.
		if("NX505J".equals(Build.MODEL))
		{
			setContentView(R.layout.activity_house_audit1);
		}else
		{
			setContentView(R.layout.activity_house_audit);
		}

	}

	@Override
	protected void initView() {
		setGuideResId(R.drawable.house_audio_guide);
		tv_price = (TextView) findViewById(R.id.tv_price);
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		login_back = (ImageButton) findViewById(R.id.login_back);
		iv_search= (ImageView) findViewById(R.id.iv_search);
		sl_layout = (ScrollView) findViewById(R.id.sl_layout);
		tv_baseinfo = (TextView) findViewById(R.id.tv_baseinfo);
		tv_date = (TextView) findViewById(R.id.tv_date);
		btn_message = (Button) findViewById(R.id.btn_message);
		btn_content = (Button) findViewById(R.id.btn_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		audit_fengexian = (ImageView) findViewById(R.id.audit_fengexian);
		tv_description = (TextView) findViewById(R.id.tv_des);
		tv_flower = (TextView) findViewById(R.id.tv_flower);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_people_num = (TextView) findViewById(R.id.tv_people_num);
		tv_direction = (TextView) findViewById(R.id.tv_direction);
		ImageLoaderConfiguration config = new  ImageLoaderConfiguration.Builder(this).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// Falls back to default_bg when loading fails or the URI is empty, caches in memory and on
		// disk, and fades images in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.default_bg)
				.imageScaleType(ImageScaleType.EXACTLY) 
				.showImageForEmptyUri(R.drawable.default_bg)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.iv_search:
			String des = null;
			// The price unit follows the rentOrsale extra: "sale" gives 万元, and anything else,
			// including a missing key, gives 元/月.
			if("sale".equals(bundle.getString("rentOrsale"))){
				des = house_price + "万元,";
			}else{
				des = house_price + "元/月,";
			}
			int end = HttpFactory.URL.indexOf("iosapp");
			String url = HttpFactory.URL.substring(0, end);
			// house_way has to be set before shareMsg, because shareMsg ends by calling
			// noticeServer, which sends house_way.
			if("sale".equals(bundle.getString("rentOrsale"))){
				house_way="2";
				 shareMsg("", "","我在无中介找房神器—示例房产网上看到了一条房东房源，在"+borough_name+"  "+
					house_room+"室"+house_hall+"厅   "
					 +house_fitment+", "+des+"点击链接，查看房源详情，直接联系房主。\n"+"http://www.house-share.example/wap/rentdetail.php?id="+MyApplication.getInstance().getStrValue("sharehouse_id"),"","");
			}else{
				house_way="1";
				 shareMsg("", "","我在无中介找房神器—示例房产网上看到了一条房东房源，在"+borough_name+"  "+
					house_room+"室"+house_hall+"厅   "
					 +house_fitment+", "+des+"点击链接，查看房源详情，直接联系房主。\n"+"http://www.house-share.example/wap/rentdetail.php?id="+MyApplication.getInstance().getStrValue("sharehouse_id"),"","");
			}
			 break;
		case R.id.iv_bg:
			// The list is passed through a static field rather than the intent, so it must be
			// assigned before the pager starts.
			Constant.imgList1 = imgList1;
			startNextActivity(ViewPagerActivity1.class);
			break;
		}
	}
	
	/**
	 * Reports the share to the server using the stored token, sharehouse_id and member_id, plus
	 * house_way. The request is kept in the inherited request field so its debug flag can be set.
	 */
	private void noticeServer(){
		Log.e("house", house_way);
		request = HttpFactory.noticeServerShare(this,HouseAuditActivity.this, MyApplication.getInstance().getStrValue("token"),
				MyApplication.getInstance().getStrValue("sharehouse_id"), house_way, 
				MyApplication.getInstance().getStrValue("member_id"), "noticeserver");
		request.setDebug(isDebug);
	}
	
	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		iv_bg.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		tv_date.setVisibility(View.GONE);
		sl_layout.setVisibility(View.VISIBLE);
		bundle = getIntent().getExtras();
		// Orientation labels indexed by the numeric house_toward extra. Index 0 is the fallback
		// for an empty value, so valid input is "0" to "10".
		String[] dirStr = {"未知","东","西","南","北","东南","西南",
				"东北","西北","南北","东西"};
		
		
		borough_name = bundle.getString("borough_name");
		house_title = bundle.getString("house_title");
		house_room = bundle.getString("house_room");
		house_hall = bundle.getString("house_hall");
		house_fitment = bundle.getString("house_fitment");
		canlive = bundle.getString("canlive");
		owner_name = bundle.getString("owner_name");
		house_desc = bundle.getString("house_desc");
		house_floor = bundle.getString("house_floor");
		house_topfloor = bundle.getString("house_topfloor");
		house_totalarea = bundle.getString("house_totalarea");
		house_toward = bundle.getString("house_toward");

		house_price = bundle.getString("house_price");
		Log.e("tt","tt"+house_toward+"tt");
		house_picture_url = bundle.getString("house_picture_url");
		Log.e("dd", dirStr[1]);
		
		
		if("sale".equals(bundle.getString("rentOrsale"))){
			tv_price.setText(house_price + "万元");
		}else{
			tv_price.setText(house_price + "元/月");
		}
		tv_baseinfo.setText(borough_name + " "+ house_room+ "室"+ house_hall + "厅  " );
		
		tv_time.setText(canlive);
		tv_name.setText("房东姓名："+owner_name);
		tv_description.setText(house_desc);
		
		tv_flower.setText("楼层："+house_floor+"/"+house_topfloor);
		
		tv_area.setText("面积："+house_totalarea+"平米");
		Log.e("test_toward","aa"+house_toward+"aa");
		if (TextUtils.isEmpty(house_toward)){
			tv_direction.setText("朝向："+dirStr[0]);
		}else {
			// The value must parse as an integer in range. For example, "9" selects dirStr[9].
			tv_direction.setText("朝向："+dirStr[Integer.parseInt(house_toward)]);
		}
		
		imgList1 = new ArrayList<String>();
		// split always yields at least one element for a non-null string. "a.jpg,b.jpg" gives two
		// entries, and "" gives one empty entry, so get(0) in houseDetailHeader has an element.
		imgArray = house_picture_url.split(",");
		for(int j = 0;j<imgArray.length;j++){
			imgList1.add(imgArray[j].toString());
		}
		
		houseDetailHeader();
		
	}
	
	private void houseDetailHeader(){
		// Relative path 0 is appended to the image host. An empty path requests the bare host URL.
		String imgUrl_1 = "http://img.house-share.example/"+imgList1.get(0);
		Log.e("url", imgUrl_1);
		imageLoader.displayImage(imgUrl_1, iv_bg, options);
	}
	
	/** 分享 */
	@SuppressWarnings("deprecation")
	public void shareMsg(String activityTitle, String msgTitle, String msgText,
			String imgPath, String url) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// text是分享文本，所有平台都需要这个字段
		oks.setText(activityTitle + msgText+url);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(this);
		// Runs right after the share UI is shown, without waiting for the user to finish or cancel
		// the share.
		noticeServer();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Records the inherited page-timing values under the key "stop_20" whenever the screen
		// loses focus.
		MaiDian.saveUserData("stop_20", time_start, time_stay_cur_page);
	}
}
