/*
 * An image view that, when built with a context and a path, loads that path into itself through
 * the application's shared image loader, with rounded corners and the photo placeholder for empty
 * or failed loads; the tag flag is only stored.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyImageView extends ImageView implements View.OnClickListener {

	private String imagePath;
	private Context context;
	/**
	 * Built in a field initializer, so it is ready before initView runs from the constructor.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.photo) // 空图片
			.showImageOnFail(R.drawable.photo) // 默认加載錯誤
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(R.drawable.photo) // 默认uri為空
			.cacheInMemory(true) // 缓存
			.cacheOnDisc(true) // 是否緩存到sd卡上
			.displayer(new RoundedBitmapDisplayer(20))
			.imageScaleType(ImageScaleType.EXACTLY).build();

	private boolean tag;// 是否选择视频 true 是 false 否

	public boolean isTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle,
			String path) {
		super(context, attrs, defStyle);
		this.context = context;
		imagePath = path;
	}

	public MyImageView(Context context, AttributeSet attrs, String path) {
		super(context, attrs);
		this.context = context;
		imagePath = path;
	}

	/**
	 * Only this constructor starts the load; the other two just record the path.
	 */
	public MyImageView(Context context, String path) {
		super(context);
		this.context = context;
		imagePath = path;
		initView();
	}

	private void initView() {
		// The loader writes into this view itself, caching in memory and on disk as the options
		// ask.
		MyApplication.getInstance().getImageLoader()
				.displayImage(imagePath, this, options);
	}

	@Override
	public void onClick(View v) {
		if (tag) {
		}
	}

}
