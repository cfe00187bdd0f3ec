/*
 * Shows the signed-in member's own comments in a list that grows page by page, and lets the user
 * reply to one of them. processLogic requests the page held in page with the tag "mycomment".
 * onFinish appends the parsed CommentBean rows to allCommentList, rebuilds the adapter and scrolls
 * to the first new row. Stopping a scroll at the bottom raises page and calls processLogic again;
 * isLoadingMore and isLastPage gate this. Tapping a row's reply button stores that comment's id
 * and opens the input bar. The send button then posts the text with the tag "replycomment"; on
 * success onFinish hides the bar and clears the field.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.CommentBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 */
public class CommentListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private ImageButton login_back; // 返回
	private EditText et_msg;
	private TextView tv_send_msg;
	private ListView lv_comment;
	private RelativeLayout rl_filter;
	/**
	 * One past the index of the last visible row, set in onScroll; it equals the adapter count
	 * when the last row is on screen.
	 */
	private int lastVisibleIndex;
	/**
	 * 1-based page number sent to the server; raised before each extra load and lowered again when
	 * that load fails, so the next attempt asks for the same page.
	 */
	private int page = 1;
	private CommentAdapter cAdapter;
	/**
	 * reply_comment_id is set only by ReplyClickListener, so it stays null until a row's reply
	 * button has been tapped.
	 */
	private String reply_comment_id, content;
	/**
	 * Holds only the most recently parsed page, while allCommentList accumulates every page and is
	 * what the adapter reads.
	 */
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	public List<CommentBean> allCommentList = new ArrayList<CommentBean>();
	private boolean isLoadingMore = false; // 记录是否正在加载,默认没有加载
	private boolean isLastPage = false; // 记录是否是最后一页,默认不是

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_commentlist);
	}

	@Override
	protected void initView() {
		login_back = (ImageButton) findViewById(R.id.login_back);
		et_msg = (EditText) findViewById(R.id.et_msg);
		tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
		tv_send_msg.setOnClickListener(this);
		lv_comment.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back: // 返回
			finish();
			break;
		case R.id.tv_send_msg: // 发送
			MaiDian.saveUserData("comments4_send_button",
					System.currentTimeMillis()); // 打点
			replyComments();
			break;
		}
	}

	@Override
	protected void processLogic() {
		// The thread name "mycomment" is what onFinish matches to route this response.
		request = HttpFactory.myComment(this, this, MyApplication
				.getInstance().getStrValue("member_id"), MyApplication
				.getInstance().getStrValue("token"), ("" + page).trim(),
				"mycomment");
		request.setDebug(isDebug);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if ("mycomment".equals(threadName)) { // 获取我的评论列表
			isLoadingMore = false; // 停止加载
			if (!success) {
				// Example: loading page 3 fails, page drops back to 2, and the next bottom scroll
				// asks for page 3 again; page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				alertToast("加载失败，请重试");
				return;
			}
			try {
				// The "data" object and its "list" are each read back as strings, so fastjson
				// receives the raw list array text to parse into beans.
				String data = new JSONObject(respond).getString("data");
				String list = new JSONObject(data).getString("list");
				// 解析json
				commentList = JSON.parseArray(list, CommentBean.class);
				// An empty page marks the end, so onScrollStateChanged makes no further requests.
				if (commentList.size() > 0) {
					for (int i = 0; i < commentList.size(); i++) {
						allCommentList.add(commentList.get(i));
					}
				} else {
					isLastPage = true;
				}
				if (allCommentList.size() > 0) {
					// A fresh adapter is set on every page, which resets the scroll position, so
					// setSelection moves it back. Example: with 10 rows shown and 10 new ones
					// parsed, the selection is 20 - 10 = 10, the first new row.
					cAdapter = new CommentAdapter();
					lv_comment.setAdapter(cAdapter);
					lv_comment.setSelection(allCommentList.size()
							- commentList.size());
				} else {
					// Reached only when no page so far has returned any rows; the list is hidden
					// instead of showing empty.
					alertToast("暂无评论"); // 用户暂无评论
					lv_comment.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (page > 1) {
					page--;
				}
				alertToast("加载失败，请重试");
			}
		} else if ("replycomment".equals(threadName)) { // 回复评论
			// On success the bar is hidden and the text cleared, but reply_comment_id keeps its
			// value until another reply button is tapped.
			if (success) {
				rl_filter.setVisibility(View.GONE);
				et_msg.setText("");
			} else {
				alertToast("回复失败，请重试");
			}
		}
	}

	/**
	 * 自动聚焦
	 */
	public void getFocus() {
		// Shows the reply bar, makes the field editable and focused, then asks the input method to
		// toggle the soft keyboard.
		rl_filter.setVisibility(View.VISIBLE);
		et_msg.setFocusable(true);// 可编辑
		et_msg.setFocusableInTouchMode(true);
		et_msg.requestFocus();// 获取焦点
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 *  发送回复
	 */
	private void replyComments() {
		content = et_msg.getText().toString(); // 获取回复内容
		// Empty input only shows a toast and sends no request.
		if (TextUtils.isEmpty(content)) {
			alertToast("请输入回复内容");
		} else {
			// 调用接口提交回复
			request = HttpFactory.replyComment(this, this, MyApplication
					.getInstance().getStrValue("token"), MyApplication
					.getInstance().getStrValue("member_id"), "reply_comment",
					content, reply_comment_id, "replycomment");
			request.setDebug(isDebug);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: with first visible row 5 and 6 rows visible, lastVisibleIndex is 11, which
		// matches a count of 11 when the last row is shown.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A load starts only when scrolling has stopped, the last row is visible, no load is
		// running and the last page has not been reached.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == cAdapter.getCount() && !isLoadingMore // 判断是否不在加载中
				&& !isLastPage) { // 判断是否不是最后一页
			isLoadingMore = true; // 正在加载
			page++;
			processLogic(); // 加载数据
		}
	}

	/**
	 * 适配器
	 */
	class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return allCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean; getView reads allCommentList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row view is inflated only when none is recycled; its child views are cached in
			// a ViewHolder tag so reuse skips the lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = ((LayoutInflater) getSystemService("layout_inflater"))
						.inflate(R.layout.mycommentitem, null);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.tv_reply = (TextView) convertView
						.findViewById(R.id.tv_reply);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CommentBean cBean = allCommentList.get(position);
			String phone = cBean.getUsername();
			if (TextUtils.isEmpty(phone)) {
				phone = "匿名用户";
			} else {
				// Keeps at most the first 7 characters and appends "xxxx". An 11-character name
				// shows 7 characters plus "xxxx"; a 5-character name shows all 5 plus "xxxx".
				phone = phone.substring(0, Math.min(7, phone.length())) + "xxxx";
			}
			viewHolder.tv_name.setText(phone);
			// created_on is read as seconds and multiplied by 1000 to get milliseconds; a
			// non-numeric value makes parseLong throw.
			String time = (String) DateFormat.format("yyyy.MM.dd", Long
					.parseLong(cBean.getCreated_on()) * 1000);
			viewHolder.tv_time.setText(time);
			viewHolder.tv_content.setText(cBean.getContent());
			// A new listener is attached on each bind, so a recycled row's button points at the
			// position it currently shows.
			viewHolder.tv_reply.setOnClickListener(new ReplyClickListener(
					position));
			return convertView;
		}

		/**
		 * Captures the row position at bind time so a tap resolves the comment id from
		 * allCommentList.
		 */
		class ReplyClickListener implements android.view.View.OnClickListener {
			int index;

			public ReplyClickListener(int index) {
				this.index = index;
			}

			@Override
			public void onClick(View v) {
				MaiDian.saveUserData("content4_reply",
						System.currentTimeMillis());
				reply_comment_id = allCommentList.get(index).getId();
				getFocus();
			}
		}
	}

	/**
	 * Caches one row's four text views; it is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		TextView tv_reply;
	}
}
