/*
 * Renders a mixed message list holding comment, landlord and system message beans. System messages
 * use system_message_item, and the other two use lv_message_item. getView inflates a fresh view
 * whenever the recycled view's layout does not match the item's type, and reuses it otherwise.
 * Each bean type then fills its own title, content and date, formatting timestamps through
 * DateUtil.timeStamp2Date.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.bean.CommentMessageBean;
import com.galnorio.app.bean.LandlordMessageBean;
import com.galnorio.app.bean.SystemMessageBean;
import com.galnorio.app.util.DateUtil;

import java.util.List;

/**
 * 类的用途描述：消息界面的adapter
 */
public class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Elements may be any type, but only the three bean classes get text. Any other item gets an
	 * lv_message_item row with nothing set.
	 */
	private List<?> list ;

	public MessageAdapter(List<?> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A holder whose tv_sysytem_date is null came from lv_message_item. The equality is true
		// exactly on a mismatch. For example, a system item with a recycled list row gives true ==
		// true, and a comment item with a recycled system row gives false == false, so both cases
		// inflate anew. A matching view is reused.
		if (convertView == null || (((ViewHolder) convertView.getTag()).tv_sysytem_date == null) == (list.get(position) instanceof SystemMessageBean)) {
			if(list.get(position) instanceof SystemMessageBean){
				convertView = View.inflate(context, R.layout.system_message_item,null);
				viewHolder = new ViewHolder();
				viewHolder.tv_sysytem_date = (TextView) convertView.findViewById(R.id.tv_sysytem_date);
				viewHolder.tv_sysytem_message_name = (TextView) convertView.findViewById(R.id.tv_sysytem_message_name);
				convertView.setTag(viewHolder);
			}else{
				convertView = View.inflate(context, R.layout.lv_message_item,null);
				viewHolder = new ViewHolder();
				viewHolder.tv_message_news = (TextView) convertView.findViewById(R.id.tv_message_news);
				viewHolder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
				viewHolder.iv_message = (ImageView) convertView.findViewById(R.id.iv_message);
				viewHolder.tv_message_date = (TextView) convertView.findViewById(R.id.tv_message_date);
				convertView.setTag(viewHolder);
			}

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(list.get(position) instanceof CommentMessageBean){
			CommentMessageBean commentMessageBean = (CommentMessageBean) list.get(position);
			// The title reads "对<borough name>的评论消息".
			viewHolder.tv_message_name.setText("对"+commentMessageBean.getBorough_name()+"的评论消息");
			viewHolder.tv_message_news.setText(commentMessageBean.getContent());
			viewHolder.iv_message.setImageResource(R.drawable.home_icon);
			viewHolder.tv_message_date.setText(DateUtil.timeStamp2Date(commentMessageBean.getCreated_on(),null));
		}else if(list.get(position) instanceof LandlordMessageBean){
			LandlordMessageBean landlordMessageBean =(LandlordMessageBean) list.get(position);
			// The title reads "与房东<owner name>的消息".
			viewHolder.tv_message_name.setText("与房东"+landlordMessageBean.getOwner_name()+"的消息");
			viewHolder.tv_message_news.setText(landlordMessageBean.getContent());
			viewHolder.iv_message.setImageResource(R.drawable.home_icon);
			viewHolder.tv_message_date.setText(DateUtil.timeStamp2Date(landlordMessageBean.getCreated_on(),null));
		}else if(list.get(position) instanceof SystemMessageBean){
			SystemMessageBean systemMessageBean =(SystemMessageBean) list.get(position);
			viewHolder.tv_sysytem_date.setText(DateUtil.timeStamp2Date(systemMessageBean.getAdd_time(),null));
			// The system message content is parsed as HTML, so its markup renders as styled text.
			viewHolder.tv_sysytem_message_name.setText(Html.fromHtml(systemMessageBean.getMsg_content()));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_message_name;
		TextView tv_message_news;
		ImageView iv_message;
		TextView tv_message_date;
		TextView tv_sysytem_date;
		TextView tv_sysytem_message_name;
	}

}
