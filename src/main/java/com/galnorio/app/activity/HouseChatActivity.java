/*
 * Runs a chat screen about one housing listing: it shows a header card for the house and a list of
 * message bubbles, lets the user send text, and marks each outgoing message as sending, sent or
 * failed. The intent extra broker_id picks the mode: "0" messages the owner by phone, "1" talks to
 * a service account with a canned greeting and reply, and any other value loads the history with
 * that broker and polls for new messages every ten seconds. Every request reports to onFinish,
 * which branches on the thread name given when the request was made. All bubbles come from
 * mbAllList, which is only appended to, and the adapter reads it again on each refresh.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.MsgBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.BorderTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseChatActivity extends BaseActivity {
	private ImageButton login_back;
	private EditText et_msg;
	private TextView tv_send_msg;
	private ListView lv_chat;
	private String broker_id;
	private String owner_phone;
	private SimpleDateFormat sDateFormat;
	private String house_id;
	private Context context;
	private MsgAdapter mmAdapter;
	/**
	 * Holds only the last parsed batch from a history or polling response; it is replaced on each
	 * response, and the rows shown come from mbAllList.
	 */
	private List<MsgBean> mbList = new ArrayList<MsgBean>();
	/**
	 * Every bubble the adapter draws, in insertion order: the opening chat extra or greeting,
	 * history, polled batches, local sends and canned replies. Entries are appended and never
	 * removed, so positions captured by resend listeners keep naming the same message.
	 */
	private List<MsgBean> mbAllList = new ArrayList<MsgBean>();
	private MessageHouseList messageHouseList;
	private String content;
	private Date LastDate=null;
	private Date nowDate;
	/**
	 * Values stored in a MsgBean's msg_status: the adapter shows a spinner layout for MSG_SENDING,
	 * a tappable failure view for MSG_SEND_FAILED, and hides the status area for anything else,
	 * including MSG_SENDED.
	 */
	public static int MSG_SENDED = 1;
	public static int MSG_SENDING = 2;
	public static int MSG_SEND_FAILED = -1;
	 /**
	  * Runs the polling runnable on the thread that created the activity; onDestroy removes that
	  * runnable from it.
	  */
	 final  Handler handler = new Handler(); 
	Runnable runnable;
	private int page =1;
	Bitmap photoBitmap = null;
	private String imgurl;
	private String house_type;
	private DisplayImageOptions options;
	private LinearLayout ly_item_background;
	private LinearLayout ly_item_background1;
	private LinearLayout backfround3;
	private TextView tv_house_list_type;
	private TextView tv_house_list_renttype;
	private TextView tv_price;
	private TextView tv_view_num;
	private ImageView iv_house_game;
	private TextView tv_direction;
	private TextView tv_house_list_borough_name;
	private TextView tv_house_list_public_date;
	private BorderTextView tv_feature_tag1;
	private BorderTextView tv_feature_tag2;
	private BorderTextView tv_feature_tag3;
	private ImageView iv_house_img;
	private TextView btn_tag1;
	private ImageView cb_is_good;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_housechat);
		mbList = new ArrayList<MsgBean>();
		// The adapter is created once and reused by every later setAdapter call, so each refresh
		// draws from the same mbAllList.
		mmAdapter = new MsgAdapter();
		context = this;
	}
	@Override
	protected void initView() {
		login_back = (ImageButton) findViewById(R.id.login_back);
		et_msg = (EditText) findViewById(R.id.et_msg);
		tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		ly_item_background=(LinearLayout)findViewById(R.id.ly_item_background);
		ly_item_background1=(LinearLayout)findViewById(R.id.ly_item_background1);
		backfround3=(LinearLayout)findViewById(R.id.backfround3);
		iv_house_game=(ImageView)findViewById(R.id.iv_house_game);
		tv_house_list_renttype=(TextView) findViewById(R.id.tv_house_list_renttype);
		tv_price=(TextView) findViewById(R.id.tv_house_list_price);
		tv_view_num=(TextView) findViewById(R.id.tv_view_num);
		tv_direction=(TextView) findViewById(R.id.tv_direction);
		tv_house_list_borough_name=(TextView) findViewById(R.id.tv_house_list_borough_name);
		tv_house_list_type=(TextView) findViewById(R.id.tv_house_list_type);
		tv_house_list_public_date=(TextView) findViewById(R.id.tv_house_list_public_date);
		tv_feature_tag1=(BorderTextView) findViewById(R.id.tv_feature_tag1);
		tv_feature_tag2=(BorderTextView) findViewById(R.id.tv_feature_tag2);
		tv_feature_tag3=(BorderTextView) findViewById(R.id.tv_feature_tag3);
		// Each of the three feature tags gets one fixed colour for both its text and its border:
		// red, green and blue in order.
		tv_feature_tag1.setTextColor(getResources().getColor(R.color.red));
		tv_feature_tag1.changeBorderColor(getResources().getColor(R.color.red));
		tv_feature_tag2.setTextColor(getResources().getColor(R.color.green));
		tv_feature_tag2.changeBorderColor(getResources().getColor(R.color.green));
		tv_feature_tag3.setTextColor(getResources().getColor(R.color.blue));
		tv_feature_tag3.changeBorderColor(getResources().getColor(R.color.blue));
		iv_house_img=(ImageView) findViewById(R.id.iv_house_img);
		sDateFormat = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
		// Avatars and house thumbnails load with these options: a missing or failed image shows
		// robot_photo, results are cached in memory and on disk, and they fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.robot_photo)
		.imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.robot_photo).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
		tv_send_msg.setOnClickListener(this);
		// The back button, the send button and the house header are all routed through the same
		// onClick.
		ly_item_background.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.tv_send_msg:
			// Records a usage event before sending; sendMsg(null) means a new message taken from
			// the input box.
			MaiDian.saveUserData("comment3_button");
			sendMsg(null);
			break;
		case R.id.ly_item_background:
			
			// The header has nothing to open until the messagehousedetail response has filled
			// messageHouseList.
			if (messageHouseList == null) {
				break;
			}
			Bundle bundle=new Bundle();
			bundle.putString("house_id", house_id);
			bundle.putString("tag_ids", "");
			bundle.putString("num", messageHouseList.getClick_num());
			bundle.putString("house_thumb", messageHouseList.getHouse_thumb());
			startNextActivity(HouseDetailRentActivity.class, bundle);
			
			break;

		}
	}
	/**
	 * Used as scratch: processLogic and onFinish build canned messages in it, and getView
	 * overwrites it with the row being drawn, so it holds no lasting value.
	 */
	private MsgBean mb;
	/**
	 * Only the most recent message passed to sendMsg is tracked; whichever sendmsg reply arrives
	 * next sets this message's status.
	 */
	private MsgBean sendingMsg;
	/**
	 * With a null argument, builds a new message from the trimmed input text, shows it as sending
	 * and posts it; with a message, reposts that message's own content. In both cases the
	 * recipient follows broker_id: "0" sends to owner_phone with an empty broker, and other values
	 * send to broker_id with an empty phone. The input box is cleared and the soft keyboard
	 * toggled afterwards, even on a resend.
	 */
	private void sendMsg(MsgBean mb) {
		content = et_msg.getText().toString().trim();
		if (mb == null) {
			// Empty or whitespace-only input only shows a prompt toast; nothing is added or sent.
			if (TextUtils.isEmpty(content)) {
				alertToast("请输入您的信息");
				return;
			}
			MsgBean m = new MsgBean();
			m.setContent(content);
			m.setMsg_status(MSG_SENDING);
			m.setSender_id(MyApplication.getInstance().getStrValue("member_id"));
			Long time=System.currentTimeMillis();
			// created_on is stored as whole seconds, e.g. 12345678 ms becomes "12345", because
			// getView multiplies it by 1000 to format it.
			m.setCreated_on(String.valueOf(time/1000));
			mbAllList.add(m);
			sendingMsg = m;
			// Setting the adapter again makes the list redraw with the new bubble, and the
			// selection moves toward the end of the list.
			lv_chat.setAdapter(mmAdapter);
			lv_chat.setSelection(mbAllList.size());
			if ("0".equals(broker_id)) {
				// 给房主发送消息
				request = HttpFactory.sendMsg(this, this, MyApplication.getInstance().getStrValue("token"), house_type, m.getContent(),
						house_id, MyApplication.getInstance().getStrValue("member_id"), "", owner_phone, "sendmsg");

			} else {
				request = HttpFactory.sendMsg(this, this, MyApplication.getInstance().getStrValue("token"), house_type, m.getContent(),
						house_id, MyApplication.getInstance().getStrValue("member_id"), broker_id, "", "sendmsg");
			}

		} else {
			sendingMsg = mb;
			// Applies the same recipient rule as for a new message, written with ternaries; the
			// resend listener has already set the status to sending.
			request = HttpFactory.sendMsg(this, this, MyApplication.getInstance().getStrValue("token"), house_type, mb.getContent(),
					house_id, MyApplication.getInstance().getStrValue("member_id"), "0".equals(broker_id) ? "" : broker_id,
					"0".equals(broker_id) ? owner_phone : "", "sendmsg");
		}
		Log.e("谈论的房源的ID - 发送聊天时 - - - -- -- -", house_id);
		request.setDebug(isDebug);// 开启或关闭调试模式
		et_msg.setText("");
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	@Override
	protected void processLogic() {
		// Reads the conversation target from the intent; broker_id decides which of the three
		// branches below runs, and house_type starts from Constant.house_way unless the service
		// branch overrides it.
		broker_id = getIntent().getStringExtra("broker_id");
		house_id = getIntent().getStringExtra("house_id");
		owner_phone = getIntent().getStringExtra("owner_phone");
		String chat = getIntent().getStringExtra("chat");
		String created_on = getIntent().getStringExtra("created_on");

		// A chat or created_on extra becomes one bubble from the current member at the top of the
		// list. getView's Long.parseLong needs created_on to be a decimal seconds value for this
		// row to draw.
		if (!TextUtils.isEmpty(chat)||!TextUtils.isEmpty(created_on)) {
			MsgBean m =new MsgBean();
			m.setContent(chat);
			m.setCreated_on(created_on);
			m.setSender_id(MyApplication.getInstance().getStrValue("member_id"));
			mbAllList.add(m);
			lv_chat.setAdapter(mmAdapter);
			lv_chat.setSelection(mbAllList.size());
		}
		
		house_type = Constant.house_way;
		if ("0".equals(broker_id)) {
			// 给房主发送消息
			HttpFactory.MessageHouseDetaile(this, this, house_id, "messagehousedetail");
		} else if ("1".equals(broker_id)) {
			// "-1" marks the service conversation: sendMsg sends it as the house type, and
			// onFinish answers each successful send with a canned reply. The greeting has
			// sender_id "1", so it draws on the left unless the member's own id is "1".
			house_type = "-1";
			mb = new MsgBean();
			mb.setContent("您好，很高兴您能使用优居网app，有什么问题可以直接在这里进行提问，我们会帮您解决所有问题");
			mb.setReceiver_id("1");
			mb.setSender_id("1");
			Long time = System.currentTimeMillis();
			mb.setCreated_on(String.valueOf(time/1000));
			mbAllList.add(mb);
			lv_chat.setAdapter(mmAdapter);
			lv_chat.setSelection(mbAllList.size());

			HttpFactory.MessageHouseDetaile(this, this, house_id, "messagehousedetail");

		} else {
			// 获取两人之间未结束谈判的所有消息
			getMyAllMsg();
			// 从服务器往我这得到消息
			getMsgToMe();
			HttpFactory.MessageHouseDetaile(this, this, house_id, "messagehousedetail");
		}
	}

	// 定时向服务器询问是否有新的消息
	private void getMsgToMe() {
		// The runnable reschedules itself after each fetch, so after a first run 50 ms from now it
		// fires every 10 000 ms until onDestroy removes it.
		runnable = new Runnable() {
			@Override
			public void run() {
				getMyMsg();
				// 10秒后再次执行
				handler.postDelayed(this, 10000);
			}
		};
		handler.postDelayed(runnable, 50);
	}

	private void getMyMsg() {
		// Asks for this member's messages on the house; the answer is handled under "mymsg" in
		// onFinish.
		request = HttpFactory.getMyMsgs(context,this, MyApplication.getInstance().getStrValue("token"), house_id, house_type,
				MyApplication.getInstance().getStrValue("member_id"), broker_id,"mymsg");
		request.setDebug(isDebug);// 开启或关闭调试模式
	}

	private void getMyAllMsg() {
		// Fetches the whole open conversation for the current page; the answer is handled under
		// "myallmsg".
		request = HttpFactory.getAllMsgs(this,this, MyApplication.getInstance().getStrValue("token"), house_id, house_type,
				MyApplication.getInstance().getStrValue("member_id"), broker_id, String.valueOf(page),"myallmsg");
		request.setDebug(isDebug);// 开启或关闭调试模式
	}

	/**
	 * Draws mbAllList rows from msgitem views and recycles them through a ViewHolder kept in each
	 * view's tag.
	 */
	class MsgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mbAllList.size() ;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the MsgBean; getView reads rows from
			// mbAllList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.msgitem, null);
				holder = new ViewHolder();
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
				holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
				holder.btn_left = (TextView) convertView.findViewById(R.id.btn_left);
				holder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);
				holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
				holder.btn_right = (TextView) convertView.findViewById(R.id.btn_right);
				holder.ll_msg_status = (LinearLayout) convertView.findViewById(R.id.ll_msg_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			mb = mbAllList.get(position);
			// created_on holds seconds, so it is scaled to milliseconds before formatting on a
			// 12-hour clock.
			String time = (String) DateFormat.format("yyyy.MM.dd hh:mm:ss", Long.parseLong(mb.getCreated_on()) * 1000);
			// Visibility is reset first because a recycled row may have been hidden by the gap
			// check below.
			holder.tv_time.setVisibility(View.VISIBLE);
            // The first row always shows its full time stamp.
            if(position<1){
            	holder.tv_time.setText(time);
            }else{
            	long t1 = Long.parseLong(mb.getCreated_on());
    			long t2 = Long.parseLong(mbAllList.get(position - 1).getCreated_on());

    			String time1 = (String) DateFormat.format("yyyy.MM.dd", Long.parseLong(mb.getCreated_on()) * 1000);
    			String time2 = (String) DateFormat.format("yyyy.MM.dd", Long.parseLong(mbAllList.get(position - 1).getCreated_on()) * 1000);
    			Long jiange = (long) 300;
    			String time3 = "";
    			// Later rows show a time label only when more than 300 seconds passed since the
    			// previous row: the full date and time if the calendar day changed, otherwise just
    			// the time. E.g. t2 = 1000 and t1 = 1400 on the same day give a 400 s gap and a
    			// time-only label, while t1 = 1200 gives 200 s and hides the label.
    			if (t1 - t2 > jiange) {
    				if (!time1.equals(time2)) {
    					time3 = (String) DateFormat.format("yyyy.MM.dd hh:mm:ss", Long.parseLong(mb.getCreated_on()) * 1000);
    				} else {
    					time3 = (String) DateFormat.format("hh:mm:ss", Long.parseLong(mb.getCreated_on()) * 1000);
    				}
    			} else {
    				time3 = "";
    				holder.tv_time.setVisibility(View.GONE);
    			}

                holder.tv_time.setText(time3);
            }
			// A row counts as the member's own when its sender_id equals the stored member_id; own
			// rows go on the right with the stored photo, and all others go on the left with the
			// sender's avatar.
			if (MyApplication.getInstance().getStrValue("member_id").equals(mb.getSender_id())) {// 我发的消息
				if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("photouri"))) {
					MyApplication.getInstance().getImageLoader().displayImage(MyApplication.getInstance().getStrValue("photouri"),
							holder.iv_right, options);
				} else {
					holder.iv_right.setBackgroundResource(R.drawable.msg_default_photo);
				}
				holder.ll_left.setVisibility(View.GONE);
				holder.rl_right.setVisibility(View.VISIBLE);
				holder.btn_right.setText(mb.getContent() + " ");
				holder.ll_msg_status.setVisibility(View.VISIBLE);
				if (MSG_SENDING == mb.getMsg_status()) {
					// The status area is cleared before a view is added, because a recycled row
					// may still hold the spinner or failure view of another message.
					holder.ll_msg_status.removeAllViews();
					LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
					holder.ll_msg_status.addView(layout1);
				} else if (MSG_SEND_FAILED == mb.getMsg_status()) {
					holder.ll_msg_status.removeAllViews();
					LinearLayout layout2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.send_msg_failed, null);
					holder.ll_msg_status.addView(layout2);
					// The listener captures this row's position; since mbAllList is never
					// shortened, that position still names the same message when tapped.
					holder.ll_msg_status.setOnClickListener(new resendMsg(position));
				} else {
					holder.ll_msg_status.setVisibility(View.GONE);
				}

			} else {
				// A null avatar is concatenated into the text "null", not into an empty string.
				MyApplication.getInstance().getImageLoader().displayImage(""+mb.getAvatar(), holder.iv_left, options);
				holder.btn_left.setText(" " + mb.getContent());
				holder.ll_msg_status.setVisibility(View.GONE);
				holder.ll_left.setVisibility(View.VISIBLE);
				holder.rl_right.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
	/**
	 * Retries one failed message: marks it as sending so the spinner returns, then passes the same
	 * bean to sendMsg, which reposts its content and makes it sendingMsg.
	 */
	class resendMsg implements View.OnClickListener{
		private int position;
		public resendMsg(int position){
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			mbAllList.get(position).setMsg_status(MSG_SENDING);
			mmAdapter.notifyDataSetChanged();
			sendMsg(mbAllList.get(position));
		}
		
	}
	class ViewHolder {
		TextView tv_time;// 时间
		LinearLayout ll_left;// 左边 - 别人发的信息
		ImageView iv_left;
		TextView btn_left;
		RelativeLayout rl_right;// 右边 - 自己发的信息

		ImageView iv_right;// 用户头像

		TextView btn_right;

		LinearLayout ll_msg_status;// 消息状态

	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if ("sendmsg".equals(threadName)) {
			try {
				JSONObject jsonObject = new JSONObject(respond);
				String data = jsonObject.getString("data");
				// Success is detected by the success word inside data, not by a status code; any
				// other reply marks sendingMsg as failed so its bubble offers a resend.
				if (data.contains("成功")) {
					// 发送成功
					if ("-1".equals(house_type)) {
						// Marks the message passed to the latest sendMsg call as sent.
						sendingMsg.setMsg_status(MSG_SENDED);
						mmAdapter.notifyDataSetChanged();
						// Service conversation only: each successful send is followed by a local
						// canned reply with receiver "1" and no sender, so it draws on the left.
						mb = new MsgBean();
						mb.setContent("感谢您的提问，我们会尽快给您回复");
						mb.setReceiver_id("1");
						Long time = System.currentTimeMillis();
						mb.setCreated_on(String.valueOf(time/1000));
						mbAllList.add(mb);
						lv_chat.setAdapter(mmAdapter);
						lv_chat.setSelection(mbAllList.size());
						
					} else {
						sendingMsg.setMsg_status(MSG_SENDED);
						mmAdapter.notifyDataSetChanged();
					}

				} else {
					sendingMsg.setMsg_status(MSG_SEND_FAILED);
					mmAdapter.notifyDataSetChanged();
				}
				// The toast shows data with two characters cut from each end; data shorter than
				// four characters makes substring throw, and the JSONException catch does not
				// cover that.
				alertToast(data.substring(2, data.length() - 2));
				
			} catch (JSONException e) {
				// An unparsable reply or a missing data key also counts as a failed send.
				sendingMsg.setMsg_status(MSG_SEND_FAILED);
				mmAdapter.notifyDataSetChanged();
				e.printStackTrace();
			}

		}
		if ("myallmsg".equals(threadName)) {
			try {
				// The history reply is nested: the outer data is itself a JSON object whose own
				// data field holds the message array, which fastjson turns into MsgBean objects.
				JSONObject jsonObject = new JSONObject(respond);
				String data = jsonObject.optString("data");
				JSONObject jsonObject2 = new JSONObject(data);
				String dat = jsonObject2.optString("data");
				mbList = JSON.parseArray(dat, MsgBean.class);
				if (mbList.size() > 0) {
					mbAllList.addAll(mbList);
				}
				if (mbAllList.size() > 0) {
					lv_chat.setAdapter(mmAdapter);
					lv_chat.setSelection(mbAllList.size());
					// imgurl takes the avatar of the first row in the whole list, not of the
					// newest batch.
					imgurl = mbAllList.get(0).getAvatar();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("mymsg".equals(threadName)) {
			try {
				JSONObject jsonObject = new JSONObject(respond);
				String data = jsonObject.optString("data");
				// Here data holds the array directly, one level shallower than the history reply.
				// A JSON error is ignored, so the next tick simply tries again.
				mbList = JSON.parseArray(data, MsgBean.class);
				if (mbList != null && mbList.size() > 0) {
					mbAllList.addAll(mbList);
					lv_chat.setAdapter(mmAdapter);
					lv_chat.setSelection(mbAllList.size());
					imgurl = mbAllList.get(0).getAvatar();
				}
			} catch (JSONException e) {
			}
		}
		if ("messagehousedetail".equals(threadName)) {
			try {
				JSONObject jsonObject = new JSONObject(respond);
				String msg =jsonObject.getString("msg");
				String data = jsonObject.getString("data");
				// The header card is filled only when msg is "success"; otherwise messageHouseList
				// stays null and taps on the header do nothing.
				if ("success".equals(msg)) {
					messageHouseList = JSON.parseObject(data, MessageHouseList.class);
					setText(messageHouseList);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * 房源信息的加载
	 * @param messageHouseList
	 */
	private void setText(MessageHouseList messageHouseList) {
		// Visibilities are reset first, since branches below hide the parts that have no data.
		tv_view_num.setVisibility(View.VISIBLE);
		tv_direction.setVisibility(View.VISIBLE);
		iv_house_img.setVisibility(View.VISIBLE);
		backfround3.setVisibility(View.VISIBLE);
		iv_house_game.setVisibility(View.GONE);
		
		tv_house_list_borough_name.setText(messageHouseList.getBorough_name());
		if (TextUtils.isEmpty(messageHouseList.getClick_num())) {
			tv_view_num.setVisibility(View.GONE);
		}else {
			tv_view_num.setText("已有"+messageHouseList.getClick_num()+"人查看");
		}
		// A price of "0" shows the negotiable-price text instead of a number.
		if ("0".equals(messageHouseList.getHouse_price())) {
			tv_price.setText("面议");
		}else {
			tv_price.setText(messageHouseList.getHouse_price());
		}
		if (!TextUtils.isEmpty(messageHouseList.getUpdated_time())) {
			tv_house_list_public_date.setText(messageHouseList.getUpdated_time());
		}else {
			tv_house_list_public_date.setText("1天前发布");
		}
		if ("0".equals(messageHouseList.getHouse_way())) {
			tv_house_list_renttype.setText("整租");
		}else if ("1".equals(messageHouseList.getHouse_way())) {
			tv_house_list_renttype.setText("合租");
		}
		// With no features, the first two tags show default labels; a single feature without
		// commas goes into the third tag beside those defaults. A comma list fills the tags from
		// its parts in order, showing three tags for three or more parts and two tags for exactly
		// two; in each else-if chain only the first empty part hides its tag. String.split drops
		// trailing empty parts, so "a," yields one part, matches no branch and leaves the tags
		// unchanged.
		if (TextUtils.isEmpty(messageHouseList.getHouse_feature())) {
			tv_feature_tag1.setVisibility(View.VISIBLE);
			tv_feature_tag1.setText("无中介");
			tv_feature_tag2.setVisibility(View.VISIBLE);
			tv_feature_tag2.setText("信用卡付房租");
		}else if (messageHouseList.getHouse_feature().contains(",")) {
			String[] temp = messageHouseList.getHouse_feature().split(",");
			if (temp.length==2) {
				tv_feature_tag1.setVisibility(View.VISIBLE);
				tv_feature_tag2.setVisibility(View.VISIBLE);
				tv_feature_tag1.setText(temp[0]);
				tv_feature_tag2.setText(temp[1]);
				tv_feature_tag3.setVisibility(View.GONE);
                if ("".equals(temp[0])) {
					tv_feature_tag1.setVisibility(View.GONE);
				}else if ("".equals(temp[1])) {
					tv_feature_tag2.setVisibility(View.GONE);
				}else if ("".equals(temp[0])) {
					tv_feature_tag3.setVisibility(View.GONE);
				}
                tv_feature_tag3.setText(temp[0]);
			}else if (temp.length>=3) {
				tv_feature_tag1.setVisibility(View.VISIBLE);
				tv_feature_tag1.setText(temp[0]);
				tv_feature_tag2.setVisibility(View.VISIBLE);
				tv_feature_tag2.setText(temp[1]);
				tv_feature_tag3.setVisibility(View.VISIBLE);
				if ("".equals(temp[0])) {
					tv_feature_tag1.setVisibility(View.GONE);
				}else if ("".equals(temp[1])) {
					tv_feature_tag2.setVisibility(View.GONE);
				}else if ("".equals(temp[2])) {
					tv_feature_tag3.setVisibility(View.GONE);
				}
                tv_feature_tag3.setText(temp[2]);
			}
		}else {
			tv_feature_tag3.setVisibility(View.VISIBLE);
			tv_feature_tag3.setText(messageHouseList.getHouse_feature());
			tv_feature_tag1.setVisibility(View.VISIBLE);
			tv_feature_tag1.setText("无中介");
			tv_feature_tag2.setVisibility(View.VISIBLE);
			tv_feature_tag2.setText("信用卡付房租");
			
		}
		// A missing or zero coordinate shows the unknown-distance text instead of a computed one.
		if (TextUtils.isEmpty(messageHouseList.getLat())||"0".equals(messageHouseList.getLat())||"0".equals(messageHouseList.getLng())) {
			tv_direction.setText("未知距离");
		}else {
			double distance_value=calculationdistance(Constant.lng+"",Constant.lat+"",messageHouseList.getLat(), messageHouseList.getLng());
			String direction = calculationLocation(messageHouseList.getLat(), messageHouseList.getLng(), Constant.lng+"",Constant.lat+"");
			// Under 1 km the distance is shown in whole metres, cut rather than rounded: 0.4567 km
			// gives "456". From 1 km up it keeps one decimal, so 3.14159 km gives "3.1".
			if (distance_value<1) {
				String dist = String.valueOf((distance_value*1000));
				if (dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf("."));
					
				}
				tv_direction.setText(direction+"方向"+dist+"米");
			}else {
				String dist = String.valueOf(distance_value);
				if (dist.contains(".")) {
					dist = dist.substring(0, dist.indexOf(".")+2);
					
				}
				tv_direction.setText(direction+"方向"+dist+"公里");
			}
		}
		// A blank thumbnail shows ads_default; otherwise the thumb path is appended to a fixed
		// image host, and an OutOfMemoryError during the load request falls back to the same
		// default.
		if (TextUtils.isEmpty(messageHouseList.getHouse_thumb())) {
			iv_house_img.setBackgroundResource(R.drawable.ads_default);
		}else {
			try {
				MyApplication.getInstance().getImageLoader().displayImage("http://img.housing.example/"+messageHouseList.getHouse_thumb(), iv_house_img,
						options);
			} catch (OutOfMemoryError e) {
				System.gc();
				iv_house_img.setBackgroundResource(R.drawable.ads_default);
			}
		}
		// Room and hall counts are joined into one label, e.g. 2 and 1 give "2室1厅".
		tv_house_list_type.setText(messageHouseList.getHouse_room()+"室"+messageHouseList.getHouse_hall()+"厅");
	}

	@Override
	protected void onDestroy() {
		// Stops the polling loop; without this the self-posting runnable would keep firing
		// requests after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Decodes the image at imageUrl on a new thread into photoBitmap and sends empty message 0 to
	 * handler when a bitmap results; any exception is only printed.
	 */
	public void getLoacalBitmap(final String imageUrl) {
		new Thread() {
			public void run() {
				try {
					URL url = new URL(imageUrl);
					photoBitmap = BitmapFactory.decodeStream(url.openStream());
					if (photoBitmap != null) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Reports a page-stay event with time_start and time_stay_cur_page.
		MaiDian.saveUserData("stop_3",time_start,time_stay_cur_page);
	}
	/**
	 * 计算两个坐标点之间的距离(单位:公里 )
	 * @param jAA 经度
	 * @param wAA 纬度
	 * @param jBB 经度
	 * @param wBB 纬度
	 * @return 两个坐标之间的距离（单位：公里）
	 */
	private double calculationdistance(String jAA,String wAA,String jBB,String wBB){
		// Uses the spherical law of cosines with an Earth radius of 6371.004 km: degrees become
		// radians through PI/180, and the acos of the combined sines and cosines gives the central
		// angle, which the radius turns into kilometres.
		double jA=Double.parseDouble(jAA.trim());
		double wA=Double.parseDouble(wAA.trim());
		double jB=Double.parseDouble(jBB.trim());
		double wB=Double.parseDouble(wBB.trim());
		//jA->经度A点,wA->纬度A点(jB,wB)B点
		//AB公里地平线上的距离
		double AB=6371.004 * Math.acos(Math.sin(Math.PI * wA / 180.0)
				* Math.sin(Math.PI * wB / 180.0)
				+ Math.cos(Math.PI * wA/ 180.0)
				* Math.cos(Math.PI * wB / 180.0)
				* Math.cos(Math.PI*jB/180.0-Math.PI * jA / 180.0));
		return AB;
	}
	/**
	 * 计算两个坐标点的位置 
	 * @param jAA 经度
	 * @param wAA 纬度
	 * @param jBB 经度
	 * @param wBB 纬度
	 * @return 两个坐标点的方向 例如:东北方
	 */
	private String calculationLocation(String jAA,String wAA,String jBB,String wBB){
		// Compares point A with point B axis by axis: a larger first value gives the east label
		// and a smaller one the west label; a larger second value adds north and a smaller one
		// south. E.g. jA=116.5, jB=116.4, wA=39.9, wB=40.0 give "东南". When both pairs are equal
		// the result is empty and becomes the current-position text; equal second values with
		// different first values keep only the east or west label.
		double jA=Double.parseDouble(jAA.trim());
		double wA=Double.parseDouble(wAA.trim());
		double jB=Double.parseDouble(jBB.trim());
		double wB=Double.parseDouble(wBB.trim());
		//东西方向 大于0为东，小于0为西
		String loca="";
		if(jA-jB>0){
			loca="东";
		}else if (jA-jB<0) {
			loca="西";
		}
		//南北方向	，大于0为北，小于0为南
		if(wA-wB>0){
			loca+="北";
		}else if (wA-wB<0) {
			loca+="南";
		}else if (jA-jB==0) {
			loca="";
		}
		//太近也会出现问题
		if(TextUtils.isEmpty(loca)){
			loca="当前位置";
		}
		return loca;
	}

}
