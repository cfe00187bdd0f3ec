/*
 * Shows a finished order passed in the intent under "order", collects four star ratings and a
 * required text comment, and sends them through HttpFactory.orderEvaluation with the stored member
 * id, token and username. processLogic must run before a submit, because it loads the bean whose
 * id the request uses. Rating changes update four string fields that start at "0". onFinish reads
 * the reply's "fanhui" value: "-1" keeps the screen open with a toast, and anything else returns
 * RESULT_OK and closes it. Leaving by the back button or the back key goes through a confirmation
 * dialog.
 */
package com.galnorio.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.OrderDetailBean;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价窗口
 *
 */
public class OrderFinishtActivity extends BaseActivity implements
		RatingBar.OnRatingBarChangeListener {
	private TextView tv_order_type, tv_order_price, tv_order_detail,
			tv_deal_price, tv_order_time, tv_order_state, tv_server_people,
			tv_order_num;
	private EditText et_desc;
	private RatingBar rb_1, rb_2, rb_3, rb_4;
	private Button btn_submit, bt_back;
	private OrderDetailBean bean;
	private String pl_content;
	/**
	 * Each score is the first character of the rating's float text, so a bar that is never moved
	 * is sent as "0".
	 */
	private String pl_zy = "0", pl_fw = "0", pl_xl = "0", pl_gt = "0";
	/**
	 * Set only on a successful reply; it picks which toast a later "-1" reply shows.
	 */
	boolean flag = false;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_orderfinish);
	}

	@Override
	protected void initView() {
		initTop("确认并评价");
		bt_back = (Button) findViewById(R.id.bt_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_order_type = (TextView) findViewById(R.id.tv_order_type);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
		tv_deal_price = (TextView) findViewById(R.id.tv_deal_price);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_server_people = (TextView) findViewById(R.id.tv_server_people);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		et_desc = (EditText) findViewById(R.id.et_desc);

		rb_1 = (RatingBar) findViewById(R.id.rb_1);
		rb_2 = (RatingBar) findViewById(R.id.rb_2);
		rb_3 = (RatingBar) findViewById(R.id.rb_3);
		rb_4 = (RatingBar) findViewById(R.id.rb_4);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		rb_1.setOnRatingBarChangeListener(this);
		rb_2.setOnRatingBarChangeListener(this);
		rb_3.setOnRatingBarChangeListener(this);
		rb_4.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			alertdialog();
			break;

		case R.id.btn_submit:
			// The trimmed comment must be non-empty; a blank or spaces-only entry stops here with
			// a toast and sends no request.
			pl_content = et_desc.getText().toString().trim();
			if (TextUtils.isEmpty(pl_content)) {
				alertToast("您的宝贵意见非常重要");
				return;
			} else {
				// Sends the four scores in field order with the comment and an empty last
				// argument; the reply is handled in onFinish.
				request = HttpFactory.orderEvaluation(this, this,
						MyApplication.getInstance().getStrValue("member_id"),
						bean.getId(),
						MyApplication.getInstance().getStrValue("token"),
						MyApplication.getInstance().getStrValue("username"),
						pl_zy, pl_fw, pl_xl, pl_gt, pl_content, "");
				request.setDebug(true);
			}
			break;
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		try {
			Log.e("respond", respond.toString());
			JSONObject jo = new JSONObject(respond);
			Log.e("jo", jo.toString());
			// getString throws JSONException when "fanhui" is absent; the catch below then
			// prints it and shows the failure toast.
			String fanhui = jo.getString("fanhui");
			Log.e("fanhui", "aa" + fanhui + "aa");
			// Only the exact string "-1" counts as failure; any other value, including an empty
			// one, takes the success branch.
			if ("-1".equals(fanhui)) {
				if (flag) {
					alertToast("已经确认");
				} else {
					alertToast("确认失败");
				}
			} else {
				flag = true;
				Log.e("11", "11a11");
				alertToast("确认成功");
				// RESULT_OK tells the starting activity that the evaluation went through before
				// this screen closes.
				setResult(RESULT_OK);
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			alertToast("确认失败");
		}
	}

	@Override
	protected void processLogic() {

		bean = (OrderDetailBean) getIntent().getSerializableExtra("order");
		tv_order_type.setText(bean.getService_type());
		tv_order_num.setText("订单编号：" + bean.getJiaoy_no());
		tv_order_price.setText(bean.getService_price() + "元");
		tv_order_detail.setText(bean.getQuyu() + bean.getQu_name());
		// The deal price is labelled in yuan for rental-service orders and in ten-thousand-yuan
		// units otherwise.
		if (bean.getService_type().contains("租赁服务")) {
			tv_deal_price.setText(bean.getCjjg() + "元");
		} else {
			tv_deal_price.setText(bean.getCjjg() + "万元");
		}
		new DateFormat();
		tv_order_time.setText(bean.getService_time());
		tv_server_people.setText(bean.getAdviser_realname() + "-"
				+ bean.getAdviser_phone());
		// Payment method "2" shows the order's method text as it is. Method "1" shows a breakdown
		// that depends on service state. Any other combination leaves the label's layout text.
		if ("2".equals(bean.getMethod_payment())) {
			tv_order_state.setText(bean.getMethod());
		} else if ("1".equals(bean.getMethod_payment())) {
			if ("3".equals(bean.getService_state())) {
				tv_order_state.setText("已在线付款,\n                    支付宝支付"
						+ bean.getPayment_amount() + "元(代金券抵扣"
						+ bean.getFangbi() + "元)\n                    现金支付"
						+ bean.getUse_xianjin() + "元");
			} else if ("2".equals(bean.getService_state())) {
				// Remaining amount is price minus voucher minus cash, e.g. 500 - 100 - 50 = 350;
				// all three values must be integer text for parseInt.
				int moneyToPay = Integer.parseInt(bean.getService_price())
						- Integer.parseInt(bean.getFangbi())
						- Integer.parseInt(bean.getUse_xianjin());
				if ("0".equals(bean.getHouse_id())) {
					tv_order_state.setText("未在线付款,您还需要支付" + moneyToPay + "元");
				} else {
					tv_order_state.setText("未在线付款,您还需要支付" + moneyToPay + "元");
				}
			}
		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.rb_1:
			// Takes the first character of the float's string, so 4.0 becomes "4" and 3.5 becomes
			// "3".
			pl_zy = (rating + "").substring(0, 1);
			break;
		case R.id.rb_2:
			pl_fw = (rating + "").substring(0, 1);
			break;
		case R.id.rb_3:
			pl_xl = (rating + "").substring(0, 1);
			break;
		case R.id.rb_4:
			pl_gt = (rating + "").substring(0, 1);
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press is caught, so holding the key does not stack
		// dialogs. Returning true stops the default back handling from closing the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			alertdialog();

			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * The positive button closes the screen without sending anything; the negative button only
	 * dismisses the dialog.
	 */
	private void alertdialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否放弃确认该订单?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
