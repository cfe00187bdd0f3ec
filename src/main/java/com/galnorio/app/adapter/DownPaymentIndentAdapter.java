/*
 * Binds a list of down-payment orders to rows that show an address, an order number, a house
 * thumbnail and either a status label or an action button. What each row shows depends on the
 * saved "identity" value and on the order's status string. Tapping the button opens one of two
 * activities for statuses "1" and "2". For status "4" it sends a sign-contract request through
 * HttpFactory, with this adapter as the callback. The reply comes back in onFinish under the
 * thread name "addSignContract", which turns the JSON into toasts and, on success, a sign dialog.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.DownPaymentActivity;
import com.galnorio.app.bean.DownPaymentIndentBean;
import com.galnorio.app.downpayment.activity.DownPaymentIndentActivity;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;
import com.galnorio.app.view.OnlineSignDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownPaymentIndentAdapter extends BaseAdapter implements HttpCallback{
	private List<DownPaymentIndentBean> list;
	private Context context;
	/**
	 * The list is kept as given and read again on each getCount and getView call, so a caller that
	 * changes it must call notifyDataSetChanged.
	 */
	public DownPaymentIndentAdapter(List<DownPaymentIndentBean> list,Context context) {
		this.list = list;
		this.context= context;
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
		// The row id is the position itself, so ids follow the position and not the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its child views. Recycled rows reuse the holder
		// stored as their tag, so every holder field must be filled here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.down_payment_indent_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_down_address = (TextView) convertView.findViewById(R.id.tv_down_address);
			viewHolder.tv_down_num = (TextView) convertView.findViewById(R.id.tv_down_num);
			viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.iv_down_img = (ImageView) convertView.findViewById(R.id.iv_down_img);
			viewHolder.iv_img_but=(ImageView) convertView.findViewById(R.id.iv_img_but);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DownPaymentIndentBean bean = list.get(position);
		viewHolder.tv_down_address.setText(bean.getAddress());
		viewHolder.tv_down_num.setText("定金编号:"+bean.getMumber());
		// The thumbnail URL is a fixed base with the order's house_thumb appended, and the loader
		// applies the options field declared at the end of the class.
		MyApplication.getInstance().getImageLoader().displayImage("http://img.rental.example/"+bean.getHouse_thumb(),
				viewHolder.iv_down_img,options);
		// Tenant rows: statuses "1" and "3" show only a label, "2" shows only the pay-deposit
		// button, and "4" shows both a paid label and the contract button.
		if ("2".equals(MyApplication.getInstance().getStrValue("identity"))) {//租客
			if("1".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("等待确认");
				viewHolder.iv_img_but.setVisibility(View.GONE);
			}else if("2".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.GONE);
				viewHolder.iv_img_but.setVisibility(View.VISIBLE);
				viewHolder.iv_img_but.setImageResource(R.drawable.paying_deposits);
			}else if("3".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("订单失败");
				viewHolder.iv_img_but.setVisibility(View.GONE);
			}else if("4".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.iv_img_but.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("支付完成");
				viewHolder.iv_img_but.setImageResource(R.drawable.contract_now);
			}
		}else if("1".equals(MyApplication.getInstance().getStrValue("identity"))){//房东
			if("1".equals(bean.getStatus())){
				viewHolder.iv_img_but.setVisibility(View.VISIBLE);
				// Clears the text but leaves tv_status at whatever visibility it already had.
				viewHolder.tv_status.setText("");
				viewHolder.iv_img_but.setImageResource(R.drawable.view_order);
			}else if("2".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("等待租客付款");
				viewHolder.iv_img_but.setVisibility(View.GONE);
			}else if("3".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.tv_status.setText("订单失败");
				viewHolder.iv_img_but.setVisibility(View.GONE);
			}else if("4".equals(bean.getStatus())){
				viewHolder.tv_status.setVisibility(View.VISIBLE);
				viewHolder.iv_img_but.setVisibility(View.GONE);
				viewHolder.tv_status.setText("已收定金"+bean.getDeposit()+"元");
			}
		}
		// A new listener is set on every bind so the click uses this position's bean. The click
		// checks only the bean's status, not the identity, and does nothing for status "3".
		viewHolder.iv_img_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		if("1".equals(bean.getStatus())){
					Intent intent = new Intent(context,DownPaymentActivity.class);
					intent.putExtra("downpaymentfragment","downpaymentfragment");
					intent.putExtra("id",bean.getDid());
					intent.putExtra("status",bean.getStatus());
					context.startActivity(intent);
				}else if("2".equals(bean.getStatus())){
					Intent intent = new Intent(context,DownPaymentIndentActivity.class);
					intent.putExtra("deposit",bean.getDeposit());
					intent.putExtra("number",bean.getMumber());
					intent.putExtra("id",bean.getDid());
					context.startActivity(intent);
				}else if("4".equals(bean.getStatus())){
					// The thread name "addSignContract" is the key that onFinish matches. The
					// request sends the house id and the order's lphone value.
					HttpFactory.AddSignContract(context, DownPaymentIndentAdapter.this, "addSignContract",
							bean.getHouse_id(), bean.getLphone());
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the row's five child views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		 TextView tv_down_address;
		 TextView tv_down_num;
		 TextView tv_status;
		 ImageView iv_down_img;
		 ImageView iv_img_but;
	}

	/**
	 * Nothing happens when a request starts; all handling is in onFinish.
	 */
	@Override
	public void onStartRequest(String threadName) {
		
	}

	@Override
	public void onFinish(boolean result, String respond, String threadName) {
		// Replies under any other thread name are ignored. A false result, a msg other than
		// "success", or a JSON parse error each lead to the same failure toast.
		if("addSignContract".equals(threadName)){
			Log.i("HouseDetail", "respond======="+respond);
			if(!result){
				T.showShort(context, "加入待签约失败");
				return;
			}
			try {
				JSONObject jo1=new JSONObject(respond);
				String msg=jo1.getString("msg");
				// "data" is read before msg is checked. A response without it throws here and ends
				// in the catch, which shows the failure toast.
				JSONObject data=jo1.getJSONObject("data");
				if("success".equals(msg)){
					String ok=data.getString("isok");
					// "ok" shows a success toast and opens OnlineSignDialog, and "no" reports that
					// the order was already added; any other isok value shows nothing.
					if("ok".equals(ok)){
						T.showShort(context, "加入待签约成功，请进入待签约查看！");
						OnlineSignDialog onlineSignDialog=new OnlineSignDialog(context, R.style.ActionSheetDialogStyle);
						onlineSignDialog.show();
					}else if("no".equals(ok)){
						T.showShort(context, "已经加入待签约不得重复添加");
					}
					
				}else{
					T.showShort(context, "加入待签约失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(context, "加入待签约失败");
			}
		}
	}

	@Override
	public void onCancel(String threadName) {
		
	}

	@Override
	public void onScokedTimeOut(boolean result) {
		
	}
	/**
	 * Field initializers run at construction, before any getView call. The options show a stub
	 * image while loading, show ads_default for failed or empty URIs, cache in memory and on disk,
	 * and fade in over 300 ms. The EXACTLY scale type is set twice with the same value.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.house_list_item_default_bg)
	.showImageOnFail(R.drawable.ads_default)// 设置图片加载或解码过程中发生错误显示的图片
	.imageScaleType(ImageScaleType.EXACTLY)
	.showImageForEmptyUri(R.drawable.ads_default).cacheInMemory(true)
	.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
	.imageScaleType(ImageScaleType.EXACTLY).build();
}
