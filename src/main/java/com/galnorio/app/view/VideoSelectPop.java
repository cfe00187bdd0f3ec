/*
 * A bottom popup for video actions. It inflates a button panel into a full-width, focusable
 * PopupWindow and forwards button taps to an optional VideoPicListener. Callers set the listener,
 * then call show with any view in the target window. Delete and cancel close the popup, while
 * record and album leave it open.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galnorio.app.R;

/**
 * 视频选择弹窗
 * 
 */
public class VideoSelectPop implements View.OnClickListener {
	private Context context;
	private PopupWindow window;
	// 视频选择监听
	private VideoPicListener listener;

	public VideoSelectPop(Context context) {
		this.context = context;
		initContentView(context);
		// Must follow initContentView, which creates window.
		window.setAnimationStyle(R.style.head_pop_anim_style);
	}

	private void initContentView(Context context) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_publish_media_recorder, null);
		contentView.findViewById(R.id.btn_photo).setOnClickListener(this);
		contentView.findViewById(R.id.btn_album).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		contentView.findViewById(R.id.btn_my_delete).setOnClickListener(this);
		window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.u36_normal));
		window.setFocusable(true);
		// Touches outside the panel do not dismiss it.
		window.setOutsideTouchable(false);
	}

	/**
	 * The request-code constants are for callers, and this class reads none of them; takePic is
	 * never called from onClick.
	 */
	public interface VideoPicListener {

		// 使用相机
		public static final int PICK_FROM_CAMERA = 1;
		// 裁剪相机背景图
		public static final int CROP_FROM_CAMERA = 2;
		// 图库选择
		public static final int PICK_FROM_FILE = 3;
		// 裁剪本地图片
		public static final int CROP_FROM_LOCAL = 4;
		// 录制视频
		public static final int PICK_FROM_MEDIARECORDER = 5;
		// 视频选择
		public static final int SELECT_VIDEO_REQUEST_CODE = 6;

		// 使用照相机拍照
		void takePic();

		// 本地相册
		void userVideoAlbum();

		// 录制视频
		void mediaRecorder();

		// 删除图片
		void delete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The photo button starts recording through mediaRecorder; with no listener set, taps here
		// only log.
		case R.id.btn_photo:
			if (listener != null) {
				listener.mediaRecorder();
			}
			Log.e("我擦擦擦擦擦擦1", "录视频");
			break;
		case R.id.btn_album:
			if (listener != null) {
				listener.userVideoAlbum();
			}
			Log.e("我擦擦擦擦擦擦2", "视频相册");
			break;
		case R.id.btn_my_delete:
			if (listener != null) {
				listener.delete();
			}
			// Dismissed even with no listener, after delete has run.
			window.dismiss();
			Log.e("我擦擦擦擦擦擦3", "删除照片");
			break;
		case R.id.btn_cancel:
			window.dismiss();
			break;
		default:
			break;
		}
	}

	public void dismiss() {
		window.dismiss();
	}

	public void setVideoActionListener(VideoPicListener listener) {
		this.listener = listener;
	}

	// 设置显示位置
	public void show(View parent) {
		// Anchored at the bottom of parent's window with no offset.
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
