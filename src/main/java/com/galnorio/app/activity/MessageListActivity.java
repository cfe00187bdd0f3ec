/*
 * Lists every message received by the signed-in member and links to the comment list and to a chat
 * screen. processLogic sends one request for page 1 tagged "myallmsg". onFinish unwraps the nested
 * data field, appends the parsed MsgBean items to mbAllList and attaches msgListAdapter, which
 * renders that list. Tapping a row opens HouseChatActivity with that message's house, sender and
 * username. The shared mb field is overwritten by both the adapter and the click handler.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.MsgBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.ExpandListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 所有消息列表
 * 
 */
public class MessageListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Both show today's date, formatted in initView when the screen is built.
	 */
	private TextView tv1, tv2;

	private ImageButton login_back;
	private RelativeLayout rl_comment, rl_msg;// 跳转到评论列表/对话界面

	private ExpandListView lv_chat;// 对话信息列表
	private ImageView iv_last_line;// 底部最后一条线

	/**
	 * Image-loader settings for avatars: one placeholder image covers loading, failure and empty
	 * URIs. Images are cached in memory and on disk and fade in over 100 ms.
	 */
	private DisplayImageOptions options;

	/**
	 * mbList is the page just parsed. mbAllList accumulates every parsed page and is the adapter's
	 * only data source.
	 */
	private List<MsgBean> mbList = new ArrayList<MsgBean>();
	private List<MsgBean> mbAllList = new ArrayList<MsgBean>();

	/**
	 * Scratch reference reused by getView and onItemClick. Each assigns it before reading it, so
	 * no value carries over between calls.
	 */
	private MsgBean mb;

	/**
	 * Created with the activity but attached to lv_chat only after at least one message has
	 * arrived.
	 */
	private msgListAdapter mmAdapter = new msgListAdapter();
	private LayoutInflater inflater;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_msglist);
		// The inflater is fetched here, before any response can attach the adapter, because
		// getView inflates rows with it.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void initView() {
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);

		login_back = (ImageButton) findViewById(R.id.login_back);// 返回
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);// 跳转到评论列表
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);// 跳转到对话界面
		lv_chat = (ExpandListView) findViewById(R.id.lv_chat);// 对话信息列表
		iv_last_line = (ImageView) findViewById(R.id.iv_last_line);// 底部最后一条线

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 日期格式
		String t = sDateFormat.format(new Date()); // 当前日期
		tv1.setText(t);
		tv2.setText(t);

		options = new DisplayImageOptions.Builder()
				// 在ImageView加载过程中显示图片
				.showStubImage(R.drawable.robot_photo)
				// 加载失败显示的图片
				.showImageOnFail(R.drawable.robot_photo)
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.robot_photo)
				// 缓存到内存的中
				.cacheInMemory(true)
				// 缓存到sd卡上
				.cacheOnDisc(true)
				// 设置图片渐显的时间
				.displayer(new FadeInBitmapDisplayer(100))
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
		rl_comment.setOnClickListener(this);
		rl_msg.setOnClickListener(this);
		lv_chat.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.rl_comment:
			startNextActivity(CommentListActivity.class);// 跳转到评论列表
			break;
		case R.id.rl_msg:
			Bundle bundles = new Bundle();
			// Opens the chat screen with fixed ids, house_id "-1" and broker_id "1", instead of
			// ids taken from a message.
			bundles.putString("house_id", "-1"); // 房源id传-1
			bundles.putString("broker_id", "1");
			startNextActivity(HouseChatActivity.class, bundles);
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		getMyAllMsg();
	}

	private void getMyAllMsg() { // 接收到的所有信息
		// Sends the stored token and member_id, page "1" and the thread name "myallmsg". onFinish
		// handles only replies carrying that name.
		request = HttpFactory.getAllMsgs(MessageListActivity.this,
				MessageListActivity.this, MyApplication.getInstance()
						.getStrValue("token"), "", "", MyApplication
						.getInstance().getStrValue("member_id"), "",
				String.valueOf(1), "myallmsg");
		request.setDebug(isDebug);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if ("myallmsg".equals(threadName)) {// 显示每一条消息
			try {
				JSONObject jsonobj = new JSONObject(respond);
				// The payload is wrapped twice: the outer object's data is itself JSON whose own
				// data field holds the message array, hence the two parses.
				String data = jsonobj.optString("data");

				JSONObject jsonobj2 = new JSONObject(data);
				data = jsonobj2.optString("data");

				mbList = JSON.parseArray(data, MsgBean.class);
				// Messages are appended to mbAllList rather than replacing it. An empty or null
				// array leaves both the list and the bottom line unchanged.
				if (mbList != null && mbList.size() > 0) {
					iv_last_line.setVisibility(View.VISIBLE);
					mbAllList.addAll(mbList);
				}

				// The adapter is attached, and the list scrolled to the top, only when there is
				// something to show; otherwise lv_chat keeps no adapter.
				if (mbAllList.size() > 0) {
					lv_chat.setAdapter(mmAdapter);
					lv_chat.setSelection(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 消息列表项的视图
	 */
	class ViewHolder {
		TextView tv_username, tv_time, tv_content;
		ImageView iv_pic;
	}

	/**
	 * 
	 * 消息列表适配器
	 * 
	 */
	class msgListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mbAllList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the message; onItemClick reads mbAllList
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated and its child views cached in a ViewHolder
			// tag, while a reused row takes the cached holder back.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.msglistitem, null);
				holder = new ViewHolder();
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.tv_username);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			mb = mbAllList.get(position);
			holder.tv_content.setText(mb.getContent());

			String phone = mb.getUsername();
			if (TextUtils.isEmpty(phone)) {
				phone = "匿名用户";
			} else {
				// Keeps the first 7 characters and masks the rest. For example, "12345678901"
				// becomes "1234567xxxx". A shorter name is kept whole before the mask.
				phone = phone.substring(0, Math.min(7, phone.length())) + "xxxx";
			}
			holder.tv_username.setText(phone);

			// created_on is in seconds and DateFormat takes milliseconds, so the value is
			// multiplied by 1000; for example, "100" becomes 100000 ms. It must be a numeric
			// string.
			String time = (String) DateFormat.format(
					"yyyy-MM-dd", Long.parseLong(mb.getCreated_on()) * 1000L); // 得到时间
			holder.tv_time.setText(time);

			MyApplication.getInstance().getImageLoader()
					.displayImage(mb.getAvatar(), holder.iv_pic, options);

			return convertView;
		}

	}

	/**
	 * 跳转到该消息的对话界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mb = mbAllList.get(position);
		if (mb != null) {
			// The message's house type is stored in the shared Constant.house_way before the chat
			// screen opens.
			Constant.house_way = mb.getHouse_type();
			Bundle bundles = new Bundle();
			bundles.putString("house_id", mb.getHouse_id());// 消息中的房号
			bundles.putString("broker_id", mb.getSender_id());// 发送者ID
			bundles.putString("owner_phone", mb.getUsername());// 消息中的用户名
			startNextActivity(HouseChatActivity.class, bundles);
		}
	}
}
