/*
 * Shows a bottom-anchored popup with camera, album, delete and cancel buttons for changing an
 * avatar, and forwards taps to a HeadPicListener. The constructor calls initContentView, which
 * inflates the layout and creates window; only after that can the animation style be applied.
 * Callers register a listener with setHeadActionListener and open the popup with show. onClick
 * routes each button by id and skips the callback when no listener is set.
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
 * 更换头像弹出框
 *
 */
public class HeadSelectPop implements View.OnClickListener{
	
	private Context context;
	private PopupWindow window;
	private HeadPicListener listener;
	
	public HeadSelectPop(Context context) {
		this.context = context;
		initContentView(context);
		window.setAnimationStyle(R.style.head_pop_anim_style);
	}
	
	private void initContentView(Context context) {
		
		//展示选择照片的布局
		View view = LayoutInflater.from(context).inflate(R.layout.axure_middle_publish_photo_dialog, null);
		
		//获取对象
		view.findViewById(R.id.btn_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_album).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_my_delete).setOnClickListener(this);
		
		//实例化一个PopupWindow对象
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		
		//设置背景并可获得焦点
		window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.u36_normal));
		window.setFocusable(true);
		//外部区域的触摸事件不交给弹出框
		window.setOutsideTouchable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			// Camera and album taps leave the popup open, so the listener or caller must call
			// dismiss. Only the delete and cancel branches close the popup here.
			case R.id.btn_photo:
				if(listener != null)
					listener.takePic();
				Log.e("我擦擦擦擦擦擦1", "删除照片");
				break;
				
			case R.id.btn_album:
				if(listener != null)
					listener.userAlbum();
				Log.e("我擦擦擦擦擦擦2", "删除照片");
				break;
				
			case R.id.btn_my_delete:

				if(listener != null){
					listener.delete();
				};
				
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
	
	public void dismiss()
	{
		window.dismiss();
	}
	
	public void setHeadActionListener(HeadPicListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * @param view 依赖View
	 */
	public void show(View view)
	{
		//保证view 对象本来Activity 对象包含
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}
	
	/**
	 * Callbacks invoked from onClick, one for each action button except cancel.
	 */
	public interface HeadPicListener
	{
       int PICK_FROM_CAMERA = 1;
		
		int CROP_FROM_CAMERA = 2;
		
		int PICK_FROM_FILE = 3;
		
		int CROP_FROM_LOCAL = 4;
		
		void takePic();
		
		void userAlbum();
		
		void delete();
	}
}
