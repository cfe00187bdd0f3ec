/*
 * Pages through advertisement images whose paths come from the list. For each page, it inflates an
 * image view, loads the image by prefixing the path with a fixed host, and looks up the matching
 * Loading row through LitePal to get its pic_id. Tapping an image logs the click and opens
 * LongPicActivity with that id.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.LongPicActivity;
import com.galnorio.app.bean.Loading;
import com.galnorio.app.common.MaiDian;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.litepal.crud.DataSupport;

public class AdsPagerAdapter extends PagerAdapter   {
	private LayoutInflater infalter;
	private Context context;
	private List<String> list;
	private List<Loading> adList;
	/**
	 * The same options are shared by all pages: ads_default is shown while loading, on failure and
	 * for an empty URI. Images are cached in memory and on disk and fade in over 300 ms.
	 */
	private DisplayImageOptions options;
	
	
	public AdsPagerAdapter(Context context,List<String> list) {
			this.context=context;
			this.list=list;
			infalter = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ads_default)  // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.ads_default)  // 设置图片加载/解码过程中错误时候显示的图片
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.ads_default)  // 设置图片Uri为空的时候显示的图片
			.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中
			.displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		destroyItem(container, position, null);
		View view = infalter.inflate(R.layout.imgitem, null);
		ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		
		// The list entry is both the image path suffix here and the pic_url key for the database
		// lookup below.
		MyApplication.getInstance().getImageLoader().displayImage("http://img.cdn.example/"+list.get(position), iv_photo, options);
		
		
		container.addView(view);
		
		
		// 绑定监听
		adList = DataSupport.where("pic_url = ?", list.get(position)).find(Loading.class);
		iv_photo.setOnClickListener(new itemClickListener(adList.get(0).getPic_id()));
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// The inflated view itself is the key returned from instantiateItem, so an identity check
		// is enough.
		return v == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}
	
	class itemClickListener implements View.OnClickListener {

		int pic_id ;
		public  itemClickListener(int pic_id){
			this.pic_id = pic_id;
		}
		
		@Override
		public void onClick(View v) {
			// 打点
			MaiDian.saveUserData("advertising_1", pic_id+"", MaiDian.Type_MF_AD);
			Bundle bundle = new Bundle();
			bundle.putInt("picid", pic_id);
			Intent intent = new Intent(context,LongPicActivity.class);
			intent.putExtras(bundle);
			// No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
			context.startActivity(intent);
			Log.e("pic_id=======", pic_id+"");
			
		}
	}


}
