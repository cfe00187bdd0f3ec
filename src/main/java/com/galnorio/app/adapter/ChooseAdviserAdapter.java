/*
 * Pages through adviser cards built from GuWenDetail entries, showing avatar, credit stars,
 * rating, deal count, message and a name with a level label. Tapping a card's bottom bar stores
 * the position in index and sends a chooseAdviser request with this adapter as the callback. The
 * callback shows a loading dialog when the request starts and closes it on finish, cancel or
 * timeout. On "fanhui" equal to "1", it returns the chosen adviser's name to ChooseAdviserActivity
 * as RESULT_OK and finishes it.
 */
package com.galnorio.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.ChooseAdviserActivity;
import com.galnorio.app.bean.GuWenDetail;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAdviserAdapter extends PagerAdapter implements HttpCallback{

	private LayoutInflater infalter;
	private Context context;
	private ArrayList<GuWenDetail> list;
	private DisplayImageOptions options;
	// 顾问信息的bean
	private GuWenDetail bean;
	/**
	 * Null whenever no loading dialog is showing; showdialog and dismissDialog keep it in step.
	 */
	Dialog dialog;
	private ChooseAdviserActivity activity;
	HttpRequest request;
	/**
	 * Passed unchanged into every chooseAdviser request.
	 */
	private String jiaoy_id;
	ImageLoader imageLoader;
	
	public ChooseAdviserAdapter(Context context, ArrayList<GuWenDetail> list,ChooseAdviserActivity activity,String jiaoy_id) {
		this.activity = activity;
		this.context = context;
		this.list = list;
		this.jiaoy_id = jiaoy_id;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ImageLoaderConfiguration myConfig = new ImageLoaderConfiguration.Builder(
				context).build();
		// Initializes the shared ImageLoader singleton with a default configuration, built from
		// this context.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(myConfig); // 初始化ImageLoader类
		// pic_guwen shows while loading and on failure, and default_photo shows when the avatar
		// URI is empty.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.pic_guwen) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.pic_guwen) // 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.default_photo) // 设置图片Uri为空的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
				.imageScaleType(ImageScaleType.EXACTLY)				
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@SuppressLint("InflateParams")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		destroyItem(container, position, null);
		View view = infalter.inflate(R.layout.chooseadviseritem, null);
		
		ImageView iv_photo =(ImageView) view.findViewById(R.id.iv_photo);//顾问头像
		RatingBar rb_credit_rating = (RatingBar) view.findViewById(R.id.rb_credit_rating);//信用等级
		
		TextView tv_favorable_rate = (TextView) view.findViewById(R.id.tv_favorable_rate);//好评率
		TextView tv_name_level = (TextView) view.findViewById(R.id.tv_name_level);//顾问名
		TextView tv_times = (TextView) view.findViewById(R.id.tv_times);//成交次数
		TextView tv_myword = (TextView) view.findViewById(R.id.tv_myword);//我的话
		RelativeLayout rl_buttom = (RelativeLayout) view.findViewById(R.id.rl_buttom);
		
		// The bean field is overwritten for each page built, so it holds the last page created,
		// not the chosen adviser.
		bean = list.get(position);
		// The credit value is parsed and integer-divided by 20, so "90" gives 4 stars and "99"
		// also gives 4. A non-numeric value throws NumberFormatException.
		rb_credit_rating.setRating(Integer.parseInt(bean.getXinyong())/20);
		tv_favorable_rate.setText(bean.getFw_pl_zonglvt());
		tv_times.setText(bean.getFw_servicecount());
		tv_myword.setText(bean.getFw_accep());
		//0无级别 1初级 2中级 3高级
		switch (Integer.parseInt(bean.getLevel())) {
		case 0:
			tv_name_level.setText(bean.getRealname()+"(无级别顾问)");
			break;
		case 1:
			tv_name_level.setText(bean.getRealname()+"(初级顾问)");
			break;
		case 2:
			tv_name_level.setText(bean.getRealname()+"(中级顾问)");
			break;
		case 3:
			tv_name_level.setText(bean.getRealname()+"(高级顾问)");
			break;

		default:
			break;
		}
		
		//顾问头像
		imageLoader.displayImage(bean.getAvatar(), iv_photo, options);
		// The listener captures this page's position; the second argument is not stored.
		rl_buttom.setOnClickListener(new BtnClickListener(position,""));
		
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}
	

	@Override
	public void onStartRequest(String threadName) {
		showdialog();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		dismissDialog();
		try {
			JSONObject jo = new JSONObject(respond);
			// getString throws when "fanhui" is missing. The catch prints it and shows the failure
			// toast; the activity stays open.
			String fanhui = jo.getString("fanhui");
			//1成功
			if ("1".equals(fanhui)) {
				Intent it=new Intent();
				// Reads the index saved by request(). If a second card is tapped before the first
				// reply arrives, the name comes from the later tap.
				it.putExtra("guwenname", list.get(index).getRealname());
				// The caller receives the adviser's real name in the "guwenname" extra.
				activity.setResult(Activity.RESULT_OK, it);
				activity.finish();
			}else {
				Toast.makeText(context, "选择顾问失败 ", Toast.LENGTH_SHORT).show();
				
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Toast.makeText(context, "选择顾问失败 ", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public void onCancel(String threadName) {
		dismissDialog();

	}
	@Override
	public void onScokedTimeOut(boolean result) {
		dismissDialog();

	}
	
	
	/**
	 * 请求数据之后取消dialog
	 */
	public void dismissDialog() {
		// When dialog is null, dismiss() throws and the empty catch absorbs it, so the call then
		// has no effect.
		try {
			dialog.dismiss();
			dialog = null;
		} catch (Exception e) {

		}

	}

	/**
	 * 请求数据之前显示dialog
	 */
	public void showdialog() {
		// Dismisses any earlier dialog before replacing the reference.
		dismissDialog();
		dialog = new Dialog(context,
				R.style.Theme_dialog);
		dialog.setContentView(R.layout.layout_dialog);
		dialog.show();
	}
	
	private int index;
	
	/**
	 * index is stored before sending so that onFinish can find the adviser. onFinish does not
	 * check the thread name, which is passed as "".
	 */
	private void request(int index){
		this.index = index;
		// 选择顾问的网络请求
		request = HttpFactory.chooseAdviser(context, this,MyApplication.getInstance().getStrValue("member_id"), 
				list.get(index).getAdvicer_id(), MyApplication.getInstance().getStrValue("token"), 
				MyApplication.getInstance().getStrValue("username"),jiaoy_id ,"");
		// Debug output is always turned on for this request.
		request.setDebug(true);
	}
	
	// 选择顾问按钮
		class BtnClickListener implements View.OnClickListener {
			private int position;

			
			public  BtnClickListener(int position, String commentID) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				
				request(position);
					
			}
		}
		
		
		
}
