/*
 * A tappable thumbnail tile. It inflates a small image layout into itself and loads a path into
 * the inner image through the application's shared image loader. On tap, it hands the inner image
 * to the hosting rent activity to pick a video or a picture, depending on the tag flag. Its delete
 * icon hides the whole tile.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.MyHouseRentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MyImageLinearLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Held only for callers; nothing in this class reads it.
	 */
	private int count;
	private String imagePath;
	private ImageView imageView,iv_delete;
	private View view;
	private Context context;
	private LayoutInflater inflater;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	private boolean tag =false;//是否选择视频 true 是 false 否
	public boolean isTag() {
		return tag;
	}
	public void setTag(boolean tag) {
		this.tag = tag;
	}
	
	public MyImageLinearLayout(Context context, AttributeSet attrs,
			int defStyle,String path) {
		super(context, attrs, defStyle);
		this.context = context;
		imagePath=path;
	}

	public MyImageLinearLayout(Context context, String image) {
		super(context);
		this.context = context;
		imagePath=image;
		initView();
	}

	public MyImageLinearLayout(Context context, AttributeSet attrs,String path) {
		super(context, attrs);
		this.context = context;
		imagePath=path;
	}

	public MyImageLinearLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	/**
	 * Field initializers run before the constructor bodies, so these options already exist when
	 * initView passes them to the loader.
	 */
	private DisplayImageOptions	options	= new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.photo) // 空图片
	.showImageOnFail(R.drawable.photo) // 默认加載錯誤
	.imageScaleType(ImageScaleType.EXACTLY)
	.showImageForEmptyUri(R.drawable.photo)  // 默认uri為空
	.cacheInMemory(true) // 缓存
	.cacheOnDisc(true) // 是否緩存到sd卡上
	.displayer(new RoundedBitmapDisplayer(20))
	.imageScaleType(ImageScaleType.EXACTLY)
	.build();
	
	private void initView() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context must be a MyHouseRentActivity or the cast throws; the flag is read
				// at tap time, so a setTag after construction still applies to the next tap.
				if(tag){
					((MyHouseRentActivity) context).chooseVideo(imageView, true);
				}else{
					((MyHouseRentActivity) context).chooseImg(imageView, false);
				}
			}
		});
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and attached afterwards with addView, so the tile itself holds
		// this child.
		view = inflater.inflate(R.layout.my_imageview_layout, null);
		imageView = (ImageView) view.findViewById(R.id.iv_test);
		iv_delete= (ImageView) view.findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		
		// With the context-only constructor imagePath is null, so the loader shows the photo
		// drawable as the empty-URI image.
		MyApplication.getInstance().getImageLoader().displayImage(imagePath, imageView, options);
		addView(view);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			// GONE also frees the tile's space in its parent; the view stays attached and keeps
			// its count and tag.
			this.setVisibility(GONE);
			break;

		default:
			break;
		}
	}

	//设置图片
	public void setImage(Bitmap bm){
		// Needs imageView, which exists only after initView, that is, when one of the two
		// constructors without an AttributeSet was used.
		imageView.setImageBitmap(bm);
	}
	//设置背景图片
	public void setImageBitmap(Bitmap bm){
		this.setBackgroundDrawable(new BitmapDrawable(context.getResources(),bm));
	}
}
