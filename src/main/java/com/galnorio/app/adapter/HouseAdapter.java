/*
 * Renders a list of the user's own house listings and sends management actions on them to the
 * server. getView fills each recycled row from HouseDetailBean, and the constructor's numeric type
 * code decides which buttons and status text the row shows. Button taps go through
 * BtnClickListener: some start a network call via request(), and the deal button opens
 * DealCompleteActivity. The adapter is the HttpCallback for those calls, so onStartRequest and
 * onFinish show and dismiss one shared loading dialog. On success onFinish removes the row saved
 * in currentposi. One MediaPlayer with a flag is shared by every row for voice playback.
 */
package com.galnorio.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.DealCompleteActivity;
import com.galnorio.app.activity.ManageHouseActivty;
import com.galnorio.app.bean.HouseDetailBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发布的房源列表
 */
public class HouseAdapter extends BaseAdapter implements HttpCallback {

	private Context context;
	private List<HouseDetailBean> list;
	private LayoutInflater inflater;
	/**
	 * Status code of the listing group; getView parses it as an int, and request() sends it with
	 * every management call.
	 */
	private String type;
	/**
	 * Listing category; "rent" and "hezu" show monthly rent, any other value shows a sale price,
	 * and "rent" also picks the lowercase off-shelf action.
	 */
	private String requesttype;
	/**
	 * Row index of the latest request, read by onFinish to remove that row; a newer request
	 * overwrites it.
	 */
	private int currentposi;
	/**
	 * True while a voice clip is loading or playing in any row, so the next tap on any row's audio
	 * icon stops playback instead of starting a new clip.
	 */
	private boolean flag = false;
	private MediaPlayer mediaPlayer;
	private AnimationDrawable drawable;
	private HouseDetailBean bean;
	private ManageHouseActivty activity;
	
	/**
	 * type must be a numeric string, or Integer.parseInt in getView throws.
	 */
	public HouseAdapter(Context context,List<HouseDetailBean> list,ManageHouseActivty	activity,String type, String requesttype) {

		this.context = context;
		this.list = list;
		this.activity=activity;
		this.type = type;
		this.requesttype = requesttype;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.managerhouseitem, null);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.tv_order_leixing = (TextView) convertView.findViewById(R.id.tv_order_leixing);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
			holder.tv_order_pricet = (TextView) convertView.findViewById(R.id.tv_order_pricet);
			holder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_order_price);
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			
			holder.rl_buttom = (RelativeLayout) convertView.findViewById(R.id.rl_buttom);
			holder.ll_four = (LinearLayout) convertView.findViewById(R.id.ll_four);
			
			holder.tv_refresh = (TextView) convertView.findViewById(R.id.tv_refresh);
			holder.tv_deal = (TextView) convertView.findViewById(R.id.tv_deal);
			holder.tv_off_shelf = (TextView) convertView.findViewById(R.id.tv_off_shelf);
			holder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
			
			holder.iv_issue_austdio=(ImageView)convertView.findViewById(R.id.iv_issue_austdio);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Codes 1, 2, 5 and 6 set fixed status text; case 3 sets none, so a recycled row keeps its
		// earlier text. rl_buttom is hidden only for code 1 and unknown codes; the other cases do
		// not change its visibility.
		switch (Integer.parseInt(type)) {
		case 1:
			holder.rl_buttom.setVisibility(View.GONE);
			holder.ll_four.setVisibility(View.VISIBLE);
			holder.state.setText("已提交");
			break;
		case 2:
			holder.ll_four.setVisibility(View.GONE);
			holder.state.setText("待审核");
			break;
		case 3:
			holder.ll_four.setVisibility(View.GONE);
			break;
		case 5:
			holder.ll_four.setVisibility(View.GONE);
			holder.state.setText("未通过");
			break;
		case 6:
			holder.ll_four.setVisibility(View.GONE);
			holder.state.setText("已下架");
			break;

		default:
			holder.rl_buttom.setVisibility(View.GONE);
			holder.ll_four.setVisibility(View.GONE);
			break;
		}
		
		bean = list.get(position);
		// House type "1" is labelled as a whole rental, and any other value as a shared rental. A
		// null type throws here.
		if (bean.getHouse_type().equals("1")) {
			holder.tv_order_leixing.setText("出租房源");
		} else
			holder.tv_order_leixing.setText("合租房源");
		
		// 点击时播放本行房源的语音
		final HouseDetailBean itemBean = bean;
		holder.iv_issue_austdio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("语音播放地址：", "http://img.rental.example/"+itemBean.getHouse_audio_url());
				// Starting: a new player is built, the icon switches to its animation, and
				// playback begins once preparation finishes.
				if (!flag) {
					try {
						mediaPlayer = new MediaPlayer(); // 定义MediaPlayer对象
						mediaPlayer.setDataSource("http://img.rental.example/"+itemBean.getHouse_audio_url());
						holder.iv_issue_austdio.setImageResource(R.drawable.animation_austdio);
						drawable=(AnimationDrawable) holder.iv_issue_austdio.getDrawable();
						
						// prepareAsync() loads the remote source off the UI thread; playback starts once it is prepared.
						mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start(); // 播放语音
							}
						});
						mediaPlayer.prepareAsync();
						// Set before preparation completes, so a second tap while the clip is
						// still loading goes to the stop branch.
						flag = true;
						
						drawable.start();
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(
											MediaPlayer mp) {
										// When the clip ends, the icon is restored, the flag is
										// cleared and the player is released, so the next tap
										// creates a fresh player.
										holder.iv_issue_austdio.setImageDrawable(context.getResources().getDrawable(R.drawable.four));
										flag = false;
										drawable.stop();
										mp.release();
									}
								});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// Stopping: releases the shared player and animation started by whichever row
					// tapped last, not necessarily this row.
					holder.iv_issue_austdio.setImageDrawable(context.getResources().getDrawable(R.drawable.four));
					flag = false;
					drawable.stop();
					mediaPlayer.release();
				}
			}
		});

		holder.tv_order_num.setText(bean.getHouse_no());
		holder.tv_order_name.setText(bean.getBorough_name());

		// Example: price "3000" with requesttype "rent" shows "3000元/月"; with any other type
		// "3000" shows "3000万元".
		if ("rent".equals(requesttype) || "hezu".equals(requesttype)) {
			holder.tv_order_pricet.setText("出租价格：");
			holder.tv_order_price.setText(bean.getHouse_price() + "元/月");
		} else {
			holder.tv_order_pricet.setText("出售价格：");
			holder.tv_order_price.setText(bean.getHouse_price() + "万元");
		}
		// created holds seconds since the epoch; multiplying by 1000 gives the milliseconds that
		// DateFormat expects, e.g. "60" becomes 60000.
		String time = (String) DateFormat.format("yyyy-MM-dd", Long.parseLong(bean.getCreated()) * 1000);
		holder.tv_order_time.setText(time);

		holder.tv_refresh.setOnClickListener(new BtnClickListener(position, "refresh"));
		holder.tv_deal.setOnClickListener(new BtnClickListener(position, "savebargain"));
		// The off-shelf action is sent as "notsell" for rentals and "notSell" otherwise; onFinish
		// handles both the same way.
		if("rent".equals(requesttype)){
			holder.tv_off_shelf.setOnClickListener(new BtnClickListener(position, "notsell"));
		}else{
			holder.tv_off_shelf.setOnClickListener(new BtnClickListener(position, "notSell"));
		}
		
		holder.tv_change.setOnClickListener(new BtnClickListener(position, "change"));
		// Tapping the whole bottom bar sends "onsell", which republishes the listing.
		holder.rl_buttom.setOnClickListener(new BtnClickListener(position, "onsell"));

		return convertView;

	}

	/**
	 * Binds a row position and an action name; refresh, off-shelf and onsell go to request(), and
	 * savebargain opens the deal screen.
	 */
	class BtnClickListener implements View.OnClickListener {

		private int position;
		private String type;

		public BtnClickListener(int position, String type) {
			this.position = position;
			this.type = type;

		}

		@Override
		public void onClick(View v) {
			if ("refresh".equals(type)) {
				request(position, type);
			}
			if ("savebargain".equals(type)) {
				Intent intent = new Intent(context, DealCompleteActivity.class);
				intent.putExtra("requesttype", requesttype);
				intent.putExtra("house_id", String.valueOf(list.get(position).getId()));
				// Started through the activity so its onActivityResult receives AFTER_DEAL.
				activity.startActivityForResult(intent, ManageHouseActivty.AFTER_DEAL);
			}
			if ("notSell".equals(type)) {
				request(position, type);
			}
			if ("notsell".equals(type)) {
				request(position, type);
			}
			if ("change".equals(type)) {
			}
			if ("onsell".equals(type)) {
				request(position, type);
			}

		}
	}

	// 提交网络请求
	HttpRequest request;

	/**
	 * Saves the position for onFinish, then asks HttpFactory for the call. The action is passed
	 * both as a parameter and as the last argument, and onFinish later matches threadName against
	 * the same action strings.
	 */
	private void request(int position, String action) {

		currentposi = position;
		request = HttpFactory.manageRent(context, this, MyApplication.getInstance().getStrValue("member_id"),
				MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("username"),
				action, type, "", requesttype, String.valueOf(list.get(position).getId()), action);
		request.setDebug(true);
	}

	@Override
	public void onStartRequest(String threadName) {
		showdialog();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		dismissDialog();

		String fanhui;
		try {
			fanhui = new JSONObject(respond).getString("fanhui");
			// On success, off-shelf and onsell remove the row at currentposi and refresh the list;
			// refresh only shows a toast.
			if ("1".equals(fanhui)) {
				if ("refresh".equals(threadName)) {
					Toast.makeText(context, "刷新成功 ", 0).show();
				}
				if ("notSell".equals(threadName)) {
					Toast.makeText(context, "下架成功 ", 0).show();
					list.remove(currentposi);
					notifyDataSetChanged();
				}
				if ("notsell".equals(threadName)) {
					Toast.makeText(context, "下架成功 ", 0).show();
					list.remove(currentposi);
					notifyDataSetChanged();
				}
				if ("onsell".equals(threadName)) {
					Toast.makeText(context, "重新发布成功 ", 0).show();
					list.remove(currentposi);
					notifyDataSetChanged();
				}
			} else if ("-2".equals(fanhui)) {
				if ("refresh".equals(threadName)) {
					Toast.makeText(context, "每天只可刷新一次", 0).show();
				}
			} else {
				if ("notSell".equals(threadName)) {
					Toast.makeText(context, "下架失败，请稍后重试 ", 0).show();
				}
				if ("notsell".equals(threadName)) {
					Toast.makeText(context, "下架失败，请稍后重试 ", 0).show();
				}
				if ("onsell".equals(threadName)) {
					Toast.makeText(context, "重新发布失败，请稍后重试 ", 0).show();
				}
			}
		} catch (JSONException e) {
			// A reply that is not JSON or has no "fanhui" field is only logged, with no toast.
			e.printStackTrace();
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

	class ViewHolder {
		TextView tv_refresh, tv_deal, tv_off_shelf, tv_change;
		TextView state, tv_order_leixing, tv_order_num, tv_order_type, tv_order_name, tv_order_pricet, tv_order_price,
				tv_order_time;
		RelativeLayout rl_buttom;
		LinearLayout ll_four;
		ImageView iv_issue_austdio;
	}

	Dialog dialog;

	/**
	 * If no dialog is open, dialog is null, and the resulting exception is swallowed, so repeated
	 * calls do no harm.
	 */
	public void dismissDialog() {
		try {
			dialog.dismiss();
			dialog = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Each call creates a new dialog and replaces the reference, so only the latest one can be
	 * dismissed.
	 */
	public void showdialog() {
		dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(R.layout.layout_dialog);
		dialog.show();
	}

}
