/*
 * Shows one rental listing's comment thread, lets the user post a comment, reply to a comment or
 * report one, and fills a header card with the listing's details. processLogic reads house_id from
 * the intent and asks for the comment list; when that response reaches onFinish, a house-detail
 * request is started and the comments are bound to CommentAdapter, whose rows nest each comment's
 * replies. The adapter's reply and report listeners write reply_comment_id, isReply and comment_id
 * back into the activity, and the send button and report popup then read them. Every network
 * result comes back through onFinish, routed by the thread-name string passed to each HttpFactory
 * call.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.CommentBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.BorderTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseCommentActivity extends BaseActivity {

    private Context context;
    private ListView lv_comment;
    public EditText et_msg;
    private TextView tv_send_msg;
    /**
     * Text last read from et_msg by sendComments or replyComments; it is overwritten on each send
     * attempt.
     */
    private String content = "";
    private ImageView iv_house_img, iv_house_game;
    private TextView tv_house_list_borough_name, tv_house_list_renttype, tv_price, tv_view_num, tv_direction, tv_house_list_type, tv_house_list_public_date;
    private String house_id;
    private BorderTextView tv_feature_tag1, tv_feature_tag2, tv_feature_tag3;
    private LinearLayout backfround3;
    /**
     * Replaced by the parsed "list" array each time the all-comments response arrives;
     * ReportClickListener indexes it by row position, so it must stay the same list the adapter
     * was built from.
     */
    private List<CommentBean> commentList = new ArrayList<>();
    public List<CommentBean> replyList = new ArrayList<>();
    /**
     * Chooses what the send button does: true after getFocus runs from a row's reply action, and
     * reset to false when a send or reply response arrives.
     */
    private boolean isReply = false;
    /**
     * Id of the comment being answered, set by ReplyClickListener and sent by replyComments.
     */
    private String reply_comment_id;
    private RelativeLayout rl_filter;
    private LinearLayout ly_item_background, ly_item_background1;
    private ImageButton login_back;
    PopupWindow popupWindow;
    private Button btn_2, btn_3, btn_4, btn_1, btn_5, btn_6;
    private TextView btn_tag1;
    /**
     * Image options for the header thumbnail: a stub drawable while loading, ads_default for
     * failed or empty URIs, memory and disk caching, and a 300 ms fade-in.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                  .showStubImage(R.drawable.house_list_item_default_bg)
                                                  .showImageOnFail(R.drawable.ads_default)
                                                  .imageScaleType(ImageScaleType.EXACTLY)
                                                  .showImageForEmptyUri(R.drawable.ads_default)
                                                  .cacheInMemory(true)
                                                  .cacheOnDisc(true)
                                                  .displayer(new FadeInBitmapDisplayer(300))
                                                  .imageScaleType(ImageScaleType.EXACTLY)
                                                  .build();

    private String appraiseType;
    /**
     * Id of the comment being reported, set by ReportClickListener just before the popup opens;
     * goReport refuses to send while it is empty.
     */
    String comment_id = "";
    /**
     * Stays null until a "messagehousedetail" response with msg "success" is parsed, so the header
     * card's click does nothing before then.
     */
    MessageHouseList messageHouseList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_housecomment);
        // Kept for the adapter listeners and other code that needs the activity as a Context.
        context = this;
    }

    @Override
    protected void initView() {
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        et_msg = (EditText) findViewById(R.id.et_msg);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);


        login_back = (ImageButton) findViewById(R.id.login_back);

        rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
        ly_item_background = (LinearLayout) findViewById(R.id.ly_item_background);
        ly_item_background1 = (LinearLayout) findViewById(R.id.ly_item_background1);

        backfround3 = (LinearLayout) findViewById(R.id.backfround3);
        iv_house_game = (ImageView) findViewById(R.id.iv_house_game);
        tv_house_list_renttype = (TextView) findViewById(R.id.tv_house_list_renttype);
        tv_price = (TextView) findViewById(R.id.tv_house_list_price);
        tv_view_num = (TextView) findViewById(R.id.tv_view_num);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        tv_house_list_borough_name = (TextView) findViewById(R.id.tv_house_list_borough_name);
        tv_house_list_type = (TextView) findViewById(R.id.tv_house_list_type);
        tv_house_list_public_date = (TextView) findViewById(R.id.tv_house_list_public_date);
        tv_feature_tag1 = (BorderTextView) findViewById(R.id.tv_feature_tag1);
        tv_feature_tag2 = (BorderTextView) findViewById(R.id.tv_feature_tag2);
        tv_feature_tag3 = (BorderTextView) findViewById(R.id.tv_feature_tag3);

        // Each feature tag gets a matching text and border colour (red, green, blue) once here, so
        // setText only has to change text and visibility.
        tv_feature_tag1.setTextColor(getResources().getColor(R.color.red));
        tv_feature_tag1.changeBorderColor(getResources().getColor(R.color.red));
        tv_feature_tag2.setTextColor(getResources().getColor(R.color.green));
        tv_feature_tag2.changeBorderColor(getResources().getColor(R.color.green));
        tv_feature_tag3.setTextColor(getResources().getColor(R.color.blue));
        tv_feature_tag3.changeBorderColor(getResources().getColor(R.color.blue));
        iv_house_img = (ImageView) findViewById(R.id.iv_house_img);
    }

    @Override
    protected void setListener() {
        tv_send_msg.setOnClickListener(this);
        login_back.setOnClickListener(this);
        ly_item_background.setOnClickListener(this);
    }

    /**
     * Single click handler for the activity's own views and for the report popup's buttons, which
     * displayPop registers with this same listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.tv_send_msg:
                // The same send button posts either a reply or a new comment depending on whether
                // a row's reply action was tapped since the last response; each path also records
                // a usage event with the current time first.
                if (isReply) {
                    MaiDian.saveUserData("content_reply", System.currentTimeMillis());
                    replyComments();
                } else {
                    MaiDian.saveUserData("comments3_send_button", System.currentTimeMillis());
                    sendComments();
                }
                break;
            case R.id.ly_item_background:
                // The detail screen needs the click count and thumbnail from the loaded header
                // data, so the tap is ignored until that data exists.
                if (messageHouseList == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("house_id", house_id);
                bundle.putString("tag_ids", "");
                bundle.putString("num", messageHouseList.getClick_num());
                bundle.putString("house_thumb", messageHouseList.getHouse_thumb());
                startNextActivity(HouseDetailRentActivity.class, bundle);
                break;
            // The popup's buttons set the report category as the strings "2", "3" or "4" before
            // goReport sends it with comment_id.
            case R.id.btn_2:
                appraiseType = "2";
                goReport();
                break;
            case R.id.btn_3:
                appraiseType = "3";
                goReport();
                break;
            case R.id.btn_4:
                appraiseType = "4";
                goReport();
                break;
            // btn_6 closes the report popup without sending anything.
            case R.id.btn_6:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    private void replyComments() {
        // An empty field only shows a prompt toast; otherwise the reply is sent for
        // reply_comment_id and its result returns to onFinish under "replycomment".
        content = et_msg.getText().toString();
        if (TextUtils.isEmpty(content)) {
            alertToast("请输入回复内容");
        } else {
            request = HttpFactory.replyComment(this, HouseCommentActivity.this, MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id"), "reply_comment", content, reply_comment_id, "replycomment");
            request.setDebug(isDebug);
        }
    }

    private void sendComments() {
        // A new comment is posted against house_id with the type string "1"; the result returns to
        // onFinish under "sentcomment".
        content = et_msg.getText().toString();
        if (TextUtils.isEmpty(content)) {
            alertToast("请输入评论内容");
        } else {
            request = HttpFactory.sentComment(this, HouseCommentActivity.this, MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id"), "1", content, house_id, "sentcomment");
            request.setDebug(isDebug);
        }
    }

    @Override
    protected void processLogic() {
        // house_id must be read before getComments, since both the comment list and the later
        // detail request are sent for it.
        house_id = getIntent().getStringExtra("house_id");
        getComments();
    }

    /**
     * 获取评论
     */
    private void getComments() {
        // The response arrives in onFinish under "allcomments", which also triggers the
        // house-detail request, so each reload of comments refreshes the header too.
        request = HttpFactory.getAllComment(this, HouseCommentActivity.this, MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id"), "1", "comment_list", house_id, "allcomments");
        request.setDebug(isDebug);
    }

    /**
     * Called from a row's reply action: marks the next send as a reply, moves focus to the input
     * and toggles the soft keyboard so the user can type at once.
     */
    public void getFocus() {
        isReply = true;
        et_msg.setFocusable(true);
        et_msg.setFocusableInTouchMode(true);
        et_msg.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 显示举报对话框
    private void displayPop() {
        // A fresh popup is inflated on every report tap and replaces the popupWindow reference,
        // which is what the dismiss calls in onClick and onFinish act on.
        View popview = LayoutInflater.from(this).inflate(R.layout.report_house, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.head_pop_anim_style);

        btn_2 = (Button) popview.findViewById(R.id.btn_2);
        btn_3 = (Button) popview.findViewById(R.id.btn_3);
        btn_4 = (Button) popview.findViewById(R.id.btn_4);
        btn_6 = (Button) popview.findViewById(R.id.btn_6);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        // Giving the window a background drawable and making it outside-touchable lets a tap
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // Shown at the bottom of rl_filter with no offset, and only if this new window is not
        // already showing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rl_filter, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 举报
     */
    private void goReport() {
        // Without a comment id there is nothing to report, so only a toast is shown and no request
        // is made.
        if (TextUtils.isEmpty(comment_id)) {
            alertToast("无评论ID，无法评论");
        } else {
            // Both branches send the same report request with the username, token, member id,
            // appraiseType and comment_id; the result comes back under "report".
            if ("1".equals(Constant.house_way) || "3".equals(Constant.house_way)) {
                request = HttpFactory.reportHouseOwner(this, HouseCommentActivity.this, MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id"), "", appraiseType, "", comment_id, "report");
            } else {
                request = HttpFactory.reportHouseOwner(this, HouseCommentActivity.this, MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id"), "", appraiseType, "", comment_id, "report");
            }
            request.setDebug(isDebug);
        }
    }


    // 监听
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // The base class handles the response first; each branch below then matches the thread
        // name given when the request was sent.
        super.onFinish(success, respond, threadName);
        if ("allcomments".equals(threadName)) {
            // The detail request is started before parsing, so the header still loads even if the
            // comment JSON fails to parse.
            HttpFactory.MessageHouseDetaile(this, HouseCommentActivity.this, house_id, "messagehousedetail");
            try {
                // The response's "data" holds an object with "list" (top-level comments) and
                // "reply_list" (replies keyed by comment id); the adapter receives the raw
                // reply_list text and looks replies up per row.
                String data = new JSONObject(respond).getString("data");
                JSONObject jo = new JSONObject(data);
                String list = jo.getString("list");
                commentList = JSON.parseArray(list, CommentBean.class);

                // 回复列表，按评论ID索引
                String replayData = jo.getString("reply_list");


                lv_comment.setAdapter(new CommentAdapter(HouseCommentActivity.this, commentList, replayData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("sentcomment".equals(threadName)) {
            // isReply is cleared whether or not the post succeeded, so the next send is a new
            // comment unless reply is tapped again.
            isReply = false;
            try {
                String data = new JSONObject(respond).getString("data");
                // Success is detected by the text 成功 in the returned data; only then are comments
                // reloaded and the input cleared.
                if (data.contains("成功")) {
                    getComments();
                    et_msg.setText("");
                }
                // Drops two characters from each end of data before showing it; for data ["ok"]
                // this leaves ok.
                alertToast(data.substring(2, data.length() - 2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("replycomment".equals(threadName)) {
            // Same handling as a new comment: clear reply mode, reload and clear the input on
            // success, then show the trimmed message.
            isReply = false;
            try {
                String data = new JSONObject(respond).getString("data");
                if (data.contains("成功")) {
                    getComments();
                    et_msg.setText("");
                }
                alertToast(data.substring(2, data.length() - 2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("report".equals(threadName)) {  //此处状态为”1“
            try {
                JSONObject jo = new JSONObject(respond);
                String data = jo.optString("data");
                String sucess = jo.optString("sucess");
                String msg = jo.optString("msg");
                // Success is recognised only when data is exactly the JSON text ["1"]; in both
                // outcomes the popup is closed before the toast appears.
                if ("[\"1\"]".equals(data)) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    alertToast("提交成功");
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    alertToast("提交失败，请稍后再试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Checked separately from the chain above; its request is started by the "allcomments"
        // branch.
        if ("messagehousedetail".equals(threadName)) {
            try {
                JSONObject jsonObject = new JSONObject(respond);
                String msg = jsonObject.getString("msg");
                String data = jsonObject.getString("data");
                // The header is filled only when msg is "success"; any other result leaves
                // messageHouseList as it was.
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
     * 为视图添加文字内容
     *
     * @param messageHouseList
     */
    private void setText(final MessageHouseList messageHouseList) {
        // 显示浏览量
        tv_view_num.setVisibility(View.VISIBLE);
        // 显示方向
        tv_direction.setVisibility(View.VISIBLE);

        // Sets visibility for the header's image and info block first; later checks hide single
        // fields such as the view count.
        iv_house_img.setVisibility(View.VISIBLE);
        backfround3.setVisibility(View.VISIBLE);

        iv_house_game.setVisibility(View.GONE);

        tv_house_list_borough_name.setText(messageHouseList.getBorough_name());
        // An empty click count hides the view-count line; otherwise it reads like 已有25人查看 for
        // "25".
        if (TextUtils.isEmpty(messageHouseList.getClick_num())) {
            tv_view_num.setVisibility(View.GONE);
        } else {
            tv_view_num.setText("已有" + messageHouseList.getClick_num() + "人查看");
        }
        // A price of "0" is shown as 面议 in place of a number.
        if ("0".equals(messageHouseList.getHouse_price())) {
            tv_price.setText("面议");
        } else {
            tv_price.setText(messageHouseList.getHouse_price());
        }
        // An empty update time falls back to the fixed text 1天前发布.
        if (!TextUtils.isEmpty(messageHouseList.getUpdated_time())) {
            tv_house_list_public_date.setText(messageHouseList.getUpdated_time());
        } else {
            tv_house_list_public_date.setText("1天前发布");
        }
        // house_way "0" shows 整租 and "1" shows 合租; any other value leaves the text as it was.
        if ("0".equals(messageHouseList.getHouse_way())) {
            tv_house_list_renttype.setText("整租");
        } else if ("1".equals(messageHouseList.getHouse_way())) {
            tv_house_list_renttype.setText("合租");
        }

        // With no features, tags 1 and 2 show the default texts and tag 3 keeps its current state.
        if (TextUtils.isEmpty(messageHouseList.getHouse_feature())) {
            tv_feature_tag1.setVisibility(View.VISIBLE);
            tv_feature_tag1.setText("无中介");
            tv_feature_tag2.setVisibility(View.VISIBLE);
            tv_feature_tag2.setText("信用卡付房租");
        } else {
            if (messageHouseList.getHouse_feature().contains(",")) {
                // String.split drops trailing empty parts, so "a,b," yields two parts, and "a,"
                // yields one part, which matches neither branch below and leaves all three tags
                // unchanged.
                String[] temp = messageHouseList.getHouse_feature().split(",");
                // With two parts, e.g. "近地铁,精装", tags 1 and 2 show them and tag 3 is hidden; an
                // empty first part hides tag 1, otherwise an empty second part hides tag 2.
                if (temp.length == 2) {
                    tv_feature_tag1.setVisibility(View.VISIBLE);
                    tv_feature_tag2.setVisibility(View.VISIBLE);
                    tv_feature_tag1.setText(temp[0]);
                    tv_feature_tag2.setText(temp[1]);
                    tv_feature_tag3.setVisibility(View.GONE);
                    if ("".equals(temp[0])) {
                        tv_feature_tag1.setVisibility(View.GONE);
                    } else if ("".equals(temp[1])) {
                        tv_feature_tag2.setVisibility(View.GONE);
                    } else if ("".equals(temp[0])) {
                        tv_feature_tag3.setVisibility(View.GONE);
                    }
                    tv_feature_tag3.setText(temp[0]);
                } else if (temp.length >= 3) {
                    tv_feature_tag1.setVisibility(View.VISIBLE);
                    tv_feature_tag1.setText(temp[0]);
                    tv_feature_tag2.setVisibility(View.VISIBLE);
                    tv_feature_tag2.setText(temp[1]);
                    tv_feature_tag3.setVisibility(View.VISIBLE);
                    if ("".equals(temp[0])) {
                        tv_feature_tag1.setVisibility(View.GONE);
                    } else if ("".equals(temp[1])) {
                        tv_feature_tag2.setVisibility(View.GONE);
                    } else if ("".equals(temp[2])) {
                        tv_feature_tag3.setVisibility(View.GONE);
                    }
                    tv_feature_tag3.setText(temp[2]);
                }
            } else {
                // A single feature with no comma goes to tag 3, and tags 1 and 2 show the default
                // texts.
                tv_feature_tag3.setVisibility(View.VISIBLE);
                tv_feature_tag3.setText(messageHouseList.getHouse_feature());
                tv_feature_tag1.setVisibility(View.VISIBLE);
                tv_feature_tag1.setText("无中介");
                tv_feature_tag2.setVisibility(View.VISIBLE);
                tv_feature_tag2.setText("信用卡付房租");
            }
        }
        // An empty latitude, or a latitude or longitude of "0", counts as having no position and
        // shows 未知距离.
        if (TextUtils.isEmpty(messageHouseList.getLat()) || "0".equals(messageHouseList.getLat()) || "0".equals(messageHouseList.getLng())) {
            tv_direction.setText("未知距离");
        } else { // 有经纬度
            // Kilometres between the device position held in Constant and the house coordinates,
            // plus a direction word from calculationLocation.
            double distance_value = calculationdistance(Constant.lng + "", Constant.lat + "", messageHouseList.getLat(), messageHouseList.getLng());
            String direction = calculationLocation(messageHouseList.getLat(), messageHouseList.getLng(), Constant.lng + "", Constant.lat + "");
            // Under 1 km the value is shown as whole metres, e.g. 0.2345 becomes 234.5 and is cut
            // to 234 before 米 is appended.
            if (distance_value < 1) {
                String dist = String.valueOf(distance_value * 1000);
                if (dist.contains(".")) {
                    dist = dist.substring(0, dist.indexOf("."));
                }
                tv_direction.setText(direction + "方向" + dist + "米");
            } else {
                // From 1 km up one decimal is kept by cutting, not rounding, e.g. 3.19 shows as
                // 3.1 公里.
                String dist = String.valueOf(distance_value);
                if (dist.contains(".")) {
                    dist = dist.substring(0, dist.indexOf(".") + 2);
                }
                tv_direction.setText(direction + "方向" + dist + "公里");
            }
        }
        // 显示图片
        if (TextUtils.isEmpty(messageHouseList.getHouse_thumb())) {
            iv_house_img.setBackgroundResource(R.drawable.ads_default);
        } else {
            try {
                // The stored thumbnail path is appended to a fixed image host; if decoding runs
                // out of memory the error is caught, a collection is requested and the default
                // background is set.
                MyApplication.getInstance().getImageLoader().displayImage("http://img.rentals.example/" + messageHouseList.getHouse_thumb(), iv_house_img, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                iv_house_img.setBackgroundResource(R.drawable.ads_default);
            }
        }
        // Builds the room layout text, e.g. room "2" and hall "1" give 2室1厅.
        tv_house_list_type.setText(messageHouseList.getHouse_room() + "室" + messageHouseList.getHouse_hall() + "厅");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计停留时间
        MaiDian.saveUserData("stop_2", time_start, time_stay_cur_page);
    }

    /**
     * *****评论列表适配器******
     */
    class CommentAdapter extends BaseAdapter {
        /**
         * Holds this screen's comments; getItem and getItemId both return the position itself, not
         * a bean.
         */
        private Context context;
        private List<CommentBean> mAryList;
        private LayoutInflater inflater;
        /**
         * Rebuilt for every row in getView, so it only ever holds the replies of the row being
         * bound.
         */
        private List<CommentBean> replyList;
        /**
         * Padding in pixels for each nested reply box; since every level pads on all sides, the
         * oldest reply sits deepest, one pad per enclosing box.
         */
        private int pad = 2; // 内边距为2
        CommentBean bean;
        /**
         * Raw JSON text of the reply map; it is parsed again for every reply lookup.
         */
        private String replayData;

        public CommentAdapter(Context context, List<CommentBean> mAryList, String replayData) {
            this.context = context;
            this.mAryList = mAryList;
            this.replayData = replayData;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mAryList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern: a recycled row keeps its found views but has its reply
         * container emptied, since replies are added fresh on each bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.commentitem, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
                holder.textView = (TextView) convertView.findViewById(R.id.main_textView);
                holder.main_time = (TextView) convertView.findViewById(R.id.main_time);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                holder.tv_report = (TextView) convertView.findViewById(R.id.tv_report);
                holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.layout.removeAllViews();
            }

            // New listeners are set on each bind so a recycled row acts on its current position.
            holder.tv_reply.setOnClickListener(new ReplyClickListener(position));
            holder.tv_report.setOnClickListener(new ReportClickListener(position));

            String phone = mAryList.get(position).getUsername();
            if (TextUtils.isEmpty(phone)) {
                phone = "匿名用户";
            } else {
                // Keeps at most the first seven characters of the username and appends xxxx, e.g.
                // 13800001234 becomes 1380000xxxx.
                phone = phone.substring(0, Math.min(7, phone.length())) + "xxxx";
            }

            holder.textView.setText(phone);
            holder.tv_username.setText(mAryList.get(position).getContent());
            // created_on is read as seconds since the epoch and multiplied by 1000 for DateFormat;
            // a non-numeric value makes parseLong throw.
            String time = (String) DateFormat.format("yyyy.M.dd", Long.parseLong(mAryList.get(position).getCreated_on()) * 1000);
            holder.main_time.setText(time);

            String comment_id_str = mAryList.get(position).getComment_id_str();
            replyList = new ArrayList<>();
            // 回复列表，按评论ID从回复数据中取出
            if (!TextUtils.isEmpty(comment_id_str)) {
                // comment_id_str lists reply ids separated by commas, e.g. "100323,100185"; each
                // id is looked up as a key in the reply map and parsed into a bean, and an id
                // missing from the map is skipped after its JSONException is printed.
                if(comment_id_str.contains(",")){//100323,100185
                    String[] replyArray = comment_id_str.split(",");
                    for (int i = 0; i < replyArray.length; i++) {
                        try {
                            JSONObject jo = new JSONObject(replayData);
                            String replyInArray = jo.getString(replyArray[i]);
                            // 回复
                            CommentBean cBean = JSON.parseObject(replyInArray, CommentBean.class);
                            replyList.add(cBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    try {
                        JSONObject jo = new JSONObject(replayData);
                        String replyInArray = jo.getString(comment_id_str);
                        // 回复
                        CommentBean cBean = JSON.parseObject(replyInArray, CommentBean.class);
                        replyList.add(cBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Passing the last index makes add build the whole chain, from the first reply
                // innermost to the last reply outermost.
                if (!replyList.isEmpty()) {
                    holder.layout.addView(add(context, replyList.size() - 1, pad, replyList));
                }
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView textView;
            TextView tv_username, main_time;
            TextView tv_reply, tv_report;
        }

        // 回复
        private LinearLayout add(Context context, final int i, final int pad, List<CommentBean> mReplyList) {
            LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add, null);
            TextView name = (TextView) layout1.findViewById(R.id.add_textView01);
            TextView page = (TextView) layout1.findViewById(R.id.add_textView02);
            TextView comment = (TextView) layout1.findViewById(R.id.add_textView03);

            String phone = mReplyList.get(i).getUsername();
            if (TextUtils.isEmpty(phone)) {
                phone = "匿名用户";
            } else {
                phone = phone.substring(0, Math.min(7, phone.length())) + "xxxx";
            }
            name.setText(phone);
            // Shows a 1-based floor number, so reply index 0 is labelled 1.
            page.setText((i + 1) + "");
            comment.setText(mReplyList.get(i).getContent());

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.comment_bg);
            layout.setPadding(pad, pad, pad, pad);
            if (i != 0) {
                layout.addView(add(context, i - 1, pad, mReplyList));
            }
            layout.addView(layout1);
            return layout;
        }

        class ReportClickListener implements View.OnClickListener {
            private int index;

            public ReportClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                // Stores the tapped comment's id for goReport, then opens the category popup; the
                // request is sent only when a category button is tapped.
                comment_id = commentList.get(index).getId();
                // 举报处理
                displayPop();
            }
        }

        class ReplyClickListener implements View.OnClickListener {
            int index;

            public ReplyClickListener(int index) {
                this.index = index;
            }

            @Override
            public void onClick(View v) {
                // Stores the id of the comment being answered and switches the activity into reply
                // mode with the keyboard open.
                reply_comment_id = mAryList.get(index).getId();
                getFocus();
            }
        }
    }

    /**
     * 计算距离
     *
     * @param jAA 起始经度
     * @param wAA 起始纬度
     * @param jBB 终点经度
     * @param wBB 终点纬度
     */
    private double calculationdistance(String jAA, String wAA,
                                       String jBB, String wBB) {
        // Spherical law of cosines on a sphere of radius 6371.004 km: degrees are turned to
        // radians, the central angle comes from acos, and the result is in kilometres; equal
        // points give 0.
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        // Radius in kilometres, which makes the returned distance kilometres as well.
        double R = 6371.004;
        double AB = (R * Math.acos(Math.sin(wA * Math.PI / 180)
                                           * Math.sin(wB * Math.PI / 180)
                                           + Math.cos(wA * Math.PI / 180)
                                                     * Math.cos(wB * Math.PI / 180)
                                                     * Math.cos((jB * Math.PI / 180) - (jA * Math.PI / 180))));
        return AB;
    }

    /**
     * 计算方位
     *
     * @param jAA startLongitude 起始经度
     * @param wAA startLatitude  起始纬度
     * @param jBB endLongitude   终点经度
     * @param wBB endLatitude    终点纬度
     */
    private String calculationLocation(String jAA, String wAA, String jBB,
                                       String wBB) {
        // The direction is built from two comparisons: jA greater than jB gives 东 and less gives
        // 西, then wA greater than wB appends 北 and less appends 南, e.g. 东北; equal coordinates
        // yield 当前位置.
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        String loca;
        if (jA - jB > 0) {
            loca = "东";
        } else if (jA - jB < 0) {
            loca = "西";
        } else
            loca = "";
        if (wA - wB > 0) {
            loca = loca + "北";
        } else if (wA - wB < 0) {
            loca = loca + "南";
        } else
            loca = loca + "";
        if (TextUtils.isEmpty(loca))
            loca = "当前位置";
        return loca;
    }
}
