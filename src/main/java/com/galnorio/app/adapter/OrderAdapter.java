/*
 * Shows the user's orders as list rows and runs the row buttons that act on each order. getView
 * fills a recycled row from one OrderDetailBean, choosing which buttons, sections and bottom bar
 * to show from the numeric order state and the payment fields. Each clickable view gets a
 * BtnClickListener carrying the row position and an action string, which either starts another
 * screen through the owning OrderListActivity or, for cancelling, sends a request after a
 * confirmation dialog. The adapter is its own HttpCallback, so the request's start and end show
 * and dismiss a progress dialog. On a successful cancel it marks the stored order as state 10 and
 * redraws the list.
 */
package com.galnorio.app.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.ChooseAdviserActivity;
import com.galnorio.app.activity.OrderFinishtActivity;
import com.galnorio.app.activity.OrderListActivity;
import com.galnorio.app.activity.OrderReportActivity;
import com.galnorio.app.bean.OrderDetailBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list passed in is held by reference, so a cancel result changes the caller's list too. The
 * bean and currentposi fields are shared between getView, the click handlers and the HTTP
 * callbacks.
 */
public class OrderAdapter extends BaseAdapter implements HttpCallback {

    private LayoutInflater inflater;
    private OrderListActivity activity;
    private ArrayList<OrderDetailBean> list;
    private Context context;
    /**
     * Maps order state codes to their labels; only the case for state 1 reads it.
     */
    private Map<String, String> map;
    /**
     * Reassigned for every row getView draws, so after a layout pass it holds whichever row was
     * drawn last.
     */
    private OrderDetailBean bean;
    Dialog dialog;
    HttpRequest request;
    /**
     * Set when a cancel is confirmed and read in onFinish to find the order to mark as failed.
     */
    private int currentposi;

    public OrderAdapter(Context context, ArrayList<OrderDetailBean> list, String type, OrderListActivity activity) {
        // initMap runs first, so the label map exists before any row can be drawn.
        initMap();
        this.list = list;
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void initMap() {
        map = new HashMap<String, String>();
        map.put("1", "抢单中");
        map.put("2", "用户确认(用于选择经纪人web)");
        map.put("3", "服务完成(经纪人确认)");
        map.put("4", "服务完成(用户确认)");
        map.put("5", "删除的");
        map.put("10", "订单交易失败(手机端标记订单后修改为该状态)");
        map.put("30", "取消订单");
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
        // Standard holder pattern: the child views are looked up once when a row is inflated and
        // stored in its tag, so a recycled row skips the findViewById calls.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.orderitem1, null);
            holder = new ViewHolder();
            holder.tv_order_num = (TextView) convertView
                    .findViewById(R.id.tv_order_num);
            holder.tv_order_type = (TextView) convertView
                    .findViewById(R.id.tv_order_type1);
            holder.tv_order_price = (TextView) convertView
                    .findViewById(R.id.tv_order_price1);
            holder.tv_order_detail = (TextView) convertView
                    .findViewById(R.id.tv_order_detail1);
            holder.tv_deal_price = (TextView) convertView
                    .findViewById(R.id.tv_deal_price1);
            holder.tv_order_time = (TextView) convertView
                    .findViewById(R.id.tv_order_time1);
            holder.tv_order_state = (TextView) convertView
                    .findViewById(R.id.tv_order_state1);
            holder.tv_server_people = (TextView) convertView
                    .findViewById(R.id.tv_server_people1);
            holder.rl_server_people = (RelativeLayout) convertView
                    .findViewById(R.id.rl_server_people);
            holder.btn_right = (TextView) convertView
                    .findViewById(R.id.quxiaodingdan);
            holder.btn_rightj = (TextView) convertView
                    .findViewById(R.id.jubaotxt);
            holder.rl_buttom = (RelativeLayout) convertView
                    .findViewById(R.id.rl_buttom);
            holder.tv_buttom = (TextView) convertView
                    .findViewById(R.id.tv_buttom);
            holder.rl_complete_time = (RelativeLayout) convertView
                    .findViewById(R.id.rl_complete_time);
            holder.tv_complete_time = (TextView) convertView
                    .findViewById(R.id.tv_complete_time1);
            holder.rl_refund_time = (RelativeLayout) convertView
                    .findViewById(R.id.rl_refund_time);
            holder.tv_refund_time = (TextView) convertView
                    .findViewById(R.id.tv_refund_time1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = new OrderDetailBean();
        bean = list.get(position);

        holder.tv_order_num.setText("  订单编号：" + bean.getJiaoy_no());
        holder.tv_order_type.setText(bean.getService_type());
        // Rental orders show the deal price per month with a free fee line. Every other type shows
        // the deal price in units of ten thousand yuan and a fixed fee of 5000 yuan. Html.fromHtml
        // draws only the number in red.
        if (bean.getService_type().contains("租赁服务")) {
            holder.tv_deal_price.setText(Html
                    .fromHtml("<font color='#D9595D'>" + bean.getCjjg()
                            + "</font>元/月"));
            holder.tv_order_price.setText(Html
                    .fromHtml("<font color='#D9595D'>" + "免费" + "</font>"));
        } else {
            holder.tv_deal_price.setText(Html
                    .fromHtml("<font color='#D9595D'>" + bean.getCjjg()
                            + "</font>万元"));
            holder.tv_order_price.setText(Html
                    .fromHtml("<font color='#D9595D'>" + 5000 + "</font>元"));
        }

        holder.tv_order_time.setText(bean.getService_time());
        holder.tv_order_detail.setText(bean.getQuyu() + "-"
                + bean.getQu_name());
        // With no adviser name the row shows a placeholder. Otherwise name and phone are joined
        // with no separator.
        if (TextUtils.isEmpty(bean.getAdviser_realname())) {
            holder.tv_server_people.setText("无");
        } else {
            holder.tv_server_people.setText(bean.getAdviser_realname()
                    + bean.getAdviser_phone());
        }
        holder.tv_complete_time.setText(bean.getFinish_time());//确认完成时间
        Log.e("zhuangtai", bean.getJiaoy_no() + "   " + bean.getOrder_state());
        // Cleared first so a recycled row never keeps the status text of the order it showed
        // before.
        holder.tv_order_state.setText("");
        // The state must be a numeric string, or Integer.parseInt throws NumberFormatException.
        // Each case sets the visibility of both top buttons, the bottom bar and the three optional
        // sections and attaches fresh listeners, because the row may be reused from another state.
        // A code with no case, such as 5 or 30, leaves them as they were.
        switch (Integer.parseInt(bean.getOrder_state())) {
            case 1:// 抢单中
                holder.btn_right.setText("取消订单");
                holder.btn_right.setVisibility(View.VISIBLE);
                holder.btn_rightj.setVisibility(View.INVISIBLE);
                holder.tv_order_state.setText(map.get(bean.getOrder_state()));

                holder.rl_buttom.setVisibility(View.VISIBLE);
                holder.tv_buttom.setText("选择服务的顾问");
                holder.rl_server_people.setVisibility(View.GONE);
                holder.rl_complete_time.setVisibility(View.GONE);
                holder.rl_refund_time.setVisibility(View.GONE);

                // Cancelling goes through the confirmation dialog in BtnClickListener. The bottom
                // bar opens the adviser picker.
                holder.btn_right.setOnClickListener(new BtnClickListener(position, "orderCancel"));
                holder.rl_buttom
                        .setOnClickListener(new BtnClickListener(position, "chooseAdviser"));
                break;
            case 21:// 退款中

                Log.e("21", "21");
                holder.btn_right.setVisibility(View.VISIBLE);
                holder.btn_rightj.setVisibility(View.INVISIBLE);
                holder.btn_right.setText("移动回收站");
                holder.btn_right.setOnClickListener(new BtnClickListener(
                        position, "MovedToTheRecycleBin"));
                holder.rl_complete_time.setVisibility(View.GONE);
                holder.rl_refund_time.setVisibility(View.GONE);
                holder.rl_server_people.setVisibility(View.GONE);

                holder.rl_buttom.setVisibility(View.VISIBLE);
                holder.tv_buttom.setVisibility(View.VISIBLE);
                holder.tv_buttom.setText("正在退款中...");

                // The "null" action matches no branch in onClick, so this replaces any earlier
                // listener with one that does nothing.
                holder.rl_buttom.setOnClickListener(new BtnClickListener(
                        position, "null"));
                break;
            case 22:// 已退款
                holder.btn_right.setVisibility(View.VISIBLE);
                holder.btn_right.setText("移至回收站");
                holder.btn_right.setOnClickListener(new BtnClickListener(
                        position, "MovedToTheRecycleBin"));
                holder.btn_rightj.setVisibility(View.INVISIBLE);
                holder.rl_complete_time.setVisibility(View.GONE);
                holder.rl_refund_time.setVisibility(View.GONE);
                holder.rl_server_people.setVisibility(View.GONE);

                holder.rl_buttom.setVisibility(View.VISIBLE);
                // Shows the refunded payment amount and the voucher amount returned, taken
                // straight from the bean's strings.
                holder.tv_buttom
                        .setText("退款" + bean.getPayment_amount()
                                + "元至支付宝账户\n已退回" + bean.getFangbi() + "元代金券至代金券账户");
                holder.rl_buttom.setOnClickListener(new BtnClickListener(
                        position, "null"));

                break;

            case 2:// 用户确认经纪人选择
                Log.e("jubao", "jubao");
                holder.rl_server_people.setVisibility(View.VISIBLE);
                holder.btn_rightj.setVisibility(View.VISIBLE);
                holder.btn_right.setVisibility(View.INVISIBLE);
                holder.rl_buttom.setVisibility(View.VISIBLE);
                holder.tv_buttom.setVisibility(View.VISIBLE);
                holder.tv_buttom.setText("等待顾问完成服务");

                holder.rl_complete_time.setVisibility(View.GONE);
                holder.rl_refund_time.setVisibility(View.GONE);

                // Once the order has been reported, the report button becomes a disabled label and
                // the bottom bar is hidden. Otherwise the report button opens the report screen.
                if ("1".equals(bean.getHas_report())) {
                    holder.btn_rightj.setText("已举报");
                    holder.btn_rightj.setOnClickListener(new BtnClickListener(
                            position, "null"));

                    holder.rl_buttom.setVisibility(View.GONE);
                } else {
                    holder.btn_rightj.setText("举报");
                    holder.btn_rightj.setOnClickListener(new BtnClickListener(
                            position, "orderReport"));
                }

                // Set whatever the report flag, so tapping the bar (when visible) only shows a
                // wait toast.
                holder.rl_buttom
                        .setOnClickListener(new BtnClickListener(position,
                                "wait"));

                break;
            case 3:// 经纪人确认服务完成
                holder.btn_right.setVisibility(View.INVISIBLE);
                holder.btn_rightj.setVisibility(View.VISIBLE);
                holder.btn_rightj.setText("举报");

                holder.rl_server_people.setVisibility(View.VISIBLE);

                holder.rl_buttom.setVisibility(View.VISIBLE);
                holder.tv_buttom.setText("确认完成并评论");

                holder.btn_right.setVisibility(View.INVISIBLE);
                holder.btn_rightj.setVisibility(View.VISIBLE);
                // With an existing report, both the button and the bar get no-op listeners and the
                // bar is hidden. Without one, the bar leads to the finish-and-review screen.
                if ("1".equals(bean.getHas_report())) {
                    holder.btn_rightj.setText("已举报");
                    holder.btn_rightj.setOnClickListener(new BtnClickListener(
                            position, "null"));

                    holder.rl_buttom.setOnClickListener(new BtnClickListener(
                            position, "null"));
                    holder.rl_buttom.setVisibility(View.GONE);
                } else {
                    holder.btn_rightj.setOnClickListener(new BtnClickListener(
                            position, "orderReport"));
                    holder.rl_buttom.setOnClickListener(new BtnClickListener(
                            position, "orderFinish"));
                }

                holder.rl_complete_time.setVisibility(View.GONE);
                holder.rl_refund_time.setVisibility(View.GONE);

                break;
            case 4:// 用户确认服务完成
                holder.btn_right.setVisibility(View.VISIBLE);
                holder.btn_rightj.setVisibility(View.INVISIBLE);
                holder.btn_right.setText("移至回收站");

                holder.rl_buttom.setVisibility(View.GONE);
                holder.rl_complete_time.setVisibility(View.VISIBLE);
                holder.rl_server_people.setVisibility(View.VISIBLE);
                holder.rl_refund_time.setVisibility(View.GONE);
                holder.btn_right.setOnClickListener(new BtnClickListener(
                        position, "MovedToTheRecycleBin"));
                break;
            // The state a successful cancel gives the order in onFinish, so a cancelled row
            // redraws through this case with no buttons or bottom bar.
            case 10:// 订单交易失败
                holder.btn_right.setVisibility(View.VISIBLE);
                holder.btn_rightj.setVisibility(View.INVISIBLE);
                holder.btn_right.setText("永久删除");
                holder.btn_right.setVisibility(View.INVISIBLE);
                holder.rl_complete_time.setVisibility(View.GONE);
                holder.rl_server_people.setVisibility(View.GONE);
                holder.rl_buttom.setVisibility(View.GONE);
                holder.rl_refund_time.setVisibility(View.GONE);
                break;
        }
        // Payment text runs after the switch and overwrites the state label. Method 2 shows the
        // bean's method text. Method 1 shows a paid breakdown when the service state is 3, or the
        // amount still owed when it is 2. Other combinations keep the text set above.
        if ("2".equals(bean.getMethod_payment())) {
            holder.tv_order_state.setText(bean.getMethod());
        } else if ("1".equals(bean.getMethod_payment())) {
            if ("3".equals(bean.getService_state())) {
                holder.tv_order_state
                        .setText("已在线付款,\n                    支付宝支付" + bean.getPayment_amount()
                                + "元(代金券抵扣" + bean.getFangbi()
                                + "元)\n                    现金支付" + bean.getUse_xianjin()
                                + "元");
            } else if ("2".equals(bean.getService_state())) {

                // Amount owed = service price minus voucher minus cash already used, all parsed as
                // whole numbers. For example 8000 - 500 - 2000 gives 5500. Any non-integer string
                // makes parseInt throw.
                int moneyToPay = Integer.parseInt(bean.getService_price())
                        - Integer.parseInt(bean.getFangbi())
                        - Integer.parseInt(bean.getUse_xianjin());
                if ("0".equals(bean.getHouse_id())) {
                    holder.tv_order_state.setText("未在线付款,您还需要支付" + moneyToPay
                            + "元");
                } else {
                    holder.tv_order_state.setText("未在线付款,您还需要支付" + moneyToPay
                            + "元");
                }
            }
        }

        return convertView;
    }

    /**
     * Sends the order id, transaction number and adviser info to the report screen. The result
     * comes back to OrderListActivity under AFTER_REPORT_ORDER.
     */
    private void orderReport(final int position) {
        Intent i = new Intent(context, OrderReportActivity.class);

        i.putExtra("id", list.get(position).getId());
        i.putExtra("idnum", list.get(position).getJiaoy_no());
        i.putExtra("name", list.get(position).getGuweninfo());
        activity.startActivityForResult(i,
                OrderListActivity.AFTER_REPORT_ORDER);
    }

    /**
     * Reads the member id, token and username stored in MyApplication. The last argument is the
     * thread name that onFinish matches to route the response. The request reports back to this
     * adapter's callback methods.
     */
    private void orderCancel(int position) {
        request = HttpFactory.orderCancel(context, this, MyApplication.getInstance().getStrValue("member_id"), list.get(position).getId(), MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("username"), "orderCancel");
        request.setDebug(true);
    }

    /**
     * Passes the whole order bean as the "order" extra, so OrderDetailBean must be Serializable or
     * Parcelable. The result returns under AFTER_FINISH_ORDER.
     */
    private void orderFinish(int position) {
        Intent i = new Intent(context, OrderFinishtActivity.class);
        i.putExtra("order", list.get(position));
        activity.startActivityForResult(i,
                OrderListActivity.AFTER_FINISH_ORDER);

    }

    /**
     * A null or empty bidder list both give the same toast. Only a non-empty list opens the
     * picker, together with the order id, and the result returns under AFTER_CHOOSE_ADVISER_ORDER.
     */
    private void chooseAdviser(int position) {
        if (list.get(position).getRob_list() == null) {
            Toast.makeText(context, "无可选顾问", Toast.LENGTH_SHORT).show();
            return;
        }
        if (list.get(position).getRob_list().size() > 0) {
            Intent i = new Intent(context, ChooseAdviserActivity.class);
            i.putExtra("chooseAdviser", list.get(position).getRob_list());
            i.putExtra("jiaoy_id", list.get(position).getId());
            activity.startActivityForResult(i,
                    OrderListActivity.AFTER_CHOOSE_ADVISER_ORDER);
        } else {
            Toast.makeText(context, "无可选顾问", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds the looked-up child views of one row layout. view_line is never assigned by getView.
     */
    class ViewHolder {
        TextView tv_order_num;
        TextView tv_order_type;
        TextView tv_order_price;
        TextView tv_order_detail;
        TextView tv_order_time;
        TextView tv_order_state;
        TextView tv_deal_price;
        TextView tv_server_people;
        TextView btn_right;
        TextView btn_rightj;
        TextView tv_buttom;
        RelativeLayout rl_buttom, rl_server_people, rl_complete_time,
                rl_refund_time;
        View view_line;
        TextView tv_complete_time;
        TextView tv_refund_time;
    }

    /**
     * Each listener holds the position it was created with. getView makes a new one on every bind,
     * so the position matches the row currently shown.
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
            // The action string is compared with independent ifs. Only one can match, and unknown
            // strings such as "null" do nothing.
            if ("orderReport".equals(type)) {// 举报
                LogUtils.e("举报=====" + position);
                orderReport(position);
            }
            if ("orderFinish".equals(type)) {// 确认完成
                LogUtils.e("确认完成=====" + position);
                orderFinish(position);
            }
            if ("chooseAdviser".equals(type)) {// 选择服务的顾问
                LogUtils.e("选择服务的顾问=====" + position);
                chooseAdviser(position);
            }
            // This action only logs. No request or list change follows.
            if ("MovedToTheRecycleBin".equals(type)) {// 移至回收站
                LogUtils.e("移到回收站=====" + position);
            }
            if ("wait".equals(type)) {
                Toast.makeText(context, "请等待顾问确认", Toast.LENGTH_SHORT).show();
            }
            if ("orderCancel".equals(type)) {
                LogUtils.e("取消订单-=-=-=" + position);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否确认取消该订单?");
                // The cancel request starts only after the user confirms, and the position is
                // saved for onFinish. The negative button just closes the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderCancel(position);
                        currentposi = position;
                    }

                });
                builder.setNegativeButton("取消", null);
                builder.show();

            }

        }

    }

    /**
     * Called when a request starts; shows a blocking progress dialog until one of the end
     * callbacks dismisses it.
     */
    @Override
    public void onStartRequest(String threadName) {
        showdialog();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // Dismissed before the response is read, so the dialog closes on success and on error
        // alike.
        dismissDialog();
        if ("orderCancel".equals(threadName)) {
            try {
                // The response must be a JSON object with a "fanhui" string. A missing key or
                // malformed body throws JSONException and takes the failure branch.
                String fanhui = new JSONObject(respond).getString("fanhui");
                if ("1".equals(fanhui)) {// 1: 取消成功
                    Toast.makeText(context, "取消成功 ", Toast.LENGTH_SHORT).show();
                    // Marks the saved row as state 10 and redraws, so that row switches to the
                    // failed-order layout without reloading the list.
                    list.get(currentposi).setOrder_state("10");
                    this.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "取消失败，请稍后重试 ", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, "取消失败，请稍后重试 ", Toast.LENGTH_SHORT).show();
            }
        } else if ("orderReport".equals(threadName)) {
        }
    }

    /**
     * A cancelled request also just closes the progress dialog.
     */
    @Override
    public void onCancel(String threadName) {
        dismissDialog();
    }

    /**
     * A socket timeout closes the dialog with no further message.
     */
    @Override
    public void onScokedTimeOut(boolean result) {
        dismissDialog();
    }

    /**
     * Exceptions are swallowed, so calling this with no dialog shown (dialog null) has no effect.
     * Clearing the field lets the dialog be discarded.
     */
    public void dismissDialog() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new dialog for each request and stores it in the field dismissDialog closes. If
     * two requests overlap, only the newer dialog is still referenced.
     */
    public void showdialog() {
        dialog = new Dialog(context, R.style.Theme_dialog);
        dialog.setContentView(R.layout.layout_dialog);
        dialog.show();
    }
}
