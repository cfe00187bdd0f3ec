/*
 * Shows the images for the picture id passed in the intent extra "picid". processLogic requests
 * them, and onFinish parses the "detail" list, showing a single image in a WebView or several in a
 * ListView through imgAdapter and Universal Image Loader. setContentView prepares the loader and
 * display options before initView configures the WebView for the screen height. onPause records
 * stay-time events, one of them keyed by picid.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.bean.ImagBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LongPicActivity extends BaseActivity {

	private WebView wb_longpic;
	private ListView listview;
	private List<ImagBean> list;
	private LayoutInflater inflater;
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	String log_img_id;
	/**
	 * Also chooses the event name in onPause: ids 1, 2 and 3 map to the stop_2, stop_3 and stop_4
	 * events.
	 */
	private int picid;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_longpic);
		context = this;
		inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(this)
		.build();
		imageLoader=ImageLoader.getInstance();
		// Initializes the shared ImageLoader singleton that imgAdapter later uses.
		imageLoader.init(config);
		// Failed loads and empty URIs both show hy01; images are cached in memory and on disk and
		// fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.hy01)//图片加载失败时显示
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.hy01)
			.cacheInMemory(true)
			.cacheOnDisc(true)// 加载图片时会在内存、磁盘中加载缓存
			.displayer(new FadeInBitmapDisplayer(300))
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	}

	@Override
	protected void initView() {
		wb_longpic = (WebView) findViewById(R.id.wb_longpic);
		listview = (ListView) findViewById(R.id.listview1);
		WebSettings webSettings = wb_longpic.getSettings();
		// Small screens get single-column layout; larger ones get a wide viewport with overview
		// mode and zoom, so the page is fitted to the width.
		if(getResolution()){
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}else{
			webSettings.setUseWideViewPort(true);  
			webSettings.setLoadWithOverviewMode(true); 
			webSettings.setSupportZoom(true);
		}
		// setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    WebView.setWebContentsDebuggingEnabled(true);
		}
	}
	/**
	 * @return true => 是小分辨率
	 */
	private boolean getResolution(){
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float density = dm.density;
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		// Heights under 1776 px count as small, except on devices whose Build.BRAND equals the
		// string below, where only heights up to 1280 px do: a 1600 px screen is small elsewhere
		// but not on that brand.
		float px = 1776f;
		if(height < px ){
			if("Xiaomi".equals(Build.BRAND)){
				if(height <= 1280f){
					return true;
				}
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		picid = getIntent().getExtras().getInt("picid");
		Log.e("picid====>>", picid+"");
		request = HttpFactory.getLongPic(this,this,(picid+"").trim(),"1",threadName);
		request.setDebug(isDebug);
	}

	@Override
	public void onFinish(boolean isSuccess, String respond, String threadName) {
		super.onFinish(isSuccess, respond, threadName);
		try {
			JSONObject jo = new JSONObject(respond);
			String data= jo.optString("data");
			// The data field is parsed again as its own object; if it is missing the parse throws,
			// and the catch only prints the trace.
			JSONObject jd =  new JSONObject(data);
			String detail = jd.optString("detail");
			list = JSON.parseArray(detail, ImagBean.class);
			// An empty or absent list returns with both views left as laid out.
			if(list == null || list.isEmpty()){
				return;
			}
			// More than one image hides the WebView and fills the list; exactly one hides the list
			// and loads that image's URL in the WebView.
			if(list.size()>1){
				wb_longpic.setVisibility(View.GONE);
				listview.setAdapter(new imgAdapter());
			}else{
				listview.setVisibility(View.GONE);
				wb_longpic.loadUrl("http://img.house.example/"+list.get(0).getPic_url());
				Log.e("img url ---", "http://img.house.example/"+list.get(0).getPic_url());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	class imgAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ImagBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertViews;
			// A fresh row is inflated on every call; convertView is not reused.
			convertViews = inflater.inflate(R.layout.imgitem, null);
			ImageView iv_photo = (ImageView)convertViews.findViewById(R.id.iv_photo);
			imageLoader.displayImage("http://img.house.example/"+list.get(position).getPic_url(), iv_photo,options);
			return convertViews;
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		switch (picid) {
		case 1:
			MaiDian.saveUserData("stop_2",time_start, time_stay_cur_page);	
			break;
		case 2:
			MaiDian.saveUserData("stop_3",time_start, time_stay_cur_page);
			break;
		case 3:
			MaiDian.saveUserData("stop_4",time_start, time_stay_cur_page);
			break;
		}
		// This event is recorded on every pause, whatever picid is, after the optional per-id
		// event above.
		MaiDian.saveUserData("advertising_1",time_start, time_stay_cur_page);
	}
}
