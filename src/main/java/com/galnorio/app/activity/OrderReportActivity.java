/*
 * Files a complaint against an order. The reported party's id and the order number come from the
 * launching intent, and the user picks report type "1" or "2" from a popup at the bottom of the
 * screen. On submit, the description is sent through HttpFactory.orderReport together with the
 * member id, token and username stored in MyApplication. In onFinish, a JSON reply whose "fanhui"
 * is "1" opens a confirmation dialog that returns RESULT_OK and closes the screen; any other reply
 * shows a failure toast.
 */
package com.galnorio.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单举报
 */
public class OrderReportActivity extends BaseActivity {

	private ImageView bt_back;
	private ScrollView sv_parentview;
	private TextView tv_name, tv_number;
	private EditText et_reason, et_type, et_desc;
	private Button btn_submit;
	/**
	 * These stay null until displayPop inflates the popup, so their click cases can only fire
	 * while the popup exists.
	 */
	private Button btn_type01, btn_type02;
	/**
	 * A new window is built on each displayPop call and replaces the earlier reference; the type
	 * buttons dismiss it.
	 */
	private PopupWindow popupWindow;

	private String id;// 被举报人的ID
	private String type = "1";// 举报类型
	private String desc;// 举报详情

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_orderreport);
	}

	@Override
	protected void initView() {
		bt_back = (ImageView) findViewById(R.id.bt_back);
		sv_parentview = (ScrollView) findViewById(R.id.sv_parentview);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		et_reason = (EditText) findViewById(R.id.et_reason);
		et_type = (EditText) findViewById(R.id.et_type);
		et_desc = (EditText) findViewById(R.id.et_desc);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		et_reason.setOnClickListener(this);
		et_type.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

		// If the "id" extra is absent, id is null and the label below reads "举报对象:null" through
		// string concatenation.
		id = getIntent().getStringExtra("id");

		tv_number.setText("订单编号:" + getIntent().getStringExtra("idnum"));
		tv_name.setText("举报对象:" + id);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.btn_submit:
			// The description is read only at submit time; TextUtils.isEmpty rejects null or zero
			// length, but whitespace-only text passes.
			desc = et_desc.getText().toString();
			if (TextUtils.isEmpty(desc)) {
				alertToast("请描述您的问题");
			} else {
				// The request is kept in the inherited request field; type stays "1" unless the
				// user picks another option, so an untouched form reports type 1.
				request = HttpFactory.orderReport(this, this,
						MyApplication.getInstance().getStrValue("member_id"),
						id, type, desc, MyApplication.getInstance().getStrValue("token"),
						 MyApplication.getInstance().getStrValue("username"),type);
				request.setDebug(true);
			}
			break;
		// Tapping the type field opens the chooser popup; the field's text is set only from the
		// chosen button's label.
		case R.id.et_type:
			displayPop();
			break;
		case R.id.btn_type01:
			// The popup is dismissed first, then the value sent to the server and the visible
			// label are updated together.
			popupWindow.dismiss();
			type = "1";
			et_type.setText(btn_type01.getText());
			break;
		case R.id.btn_type02:
			popupWindow.dismiss();
			type = "2";
			et_type.setText(btn_type02.getText());
			break;
		default:
			break;
		}
	}
	
	
	private void displayPop(){
		View popview = LayoutInflater.from(this).inflate(R.layout.order_report_pop, null);
		// The width matches the parent and the height wraps the popup layout's content.
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		btn_type01 = (Button) popview.findViewById(R.id.btn_type01);
		btn_type02 = (Button) popview.findViewById(R.id.btn_type02);
		
		btn_type01.setOnClickListener(this);
		btn_type02.setOnClickListener(this);
		
		// A PopupWindow needs a background drawable so that outside touches can dismiss it.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setOutsideTouchable(true);
		// The window was just created, so it is not yet showing here and is anchored at the bottom
		// of the scroll view.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(sv_parentview, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		try {
			JSONObject jo = new JSONObject(respond);
			// Logs the whole reply at error level under the tag "jo".
			Log.e("jo", jo.toString());
			String fanhui = jo.getString("fanhui");
			// Any "fanhui" value other than "1" counts as failure; a missing key or unparsable
			// body is also reported to the user as failure.
			if("1".equals(fanhui)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("您的举报已经提交，安居通交易管理部门会在1个工作日内与您联系，请耐心等待。");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tells the caller the report was submitted.
						setResult(RESULT_OK);
						finish();
					}
				});
				builder.show();
			}else{
				alertToast("举报失败，请稍后重试");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// The same failure toast covers an unparsable reply and a missing "fanhui" key.
			alertToast("举报失败，请稍后重试");
		}
	}
}
