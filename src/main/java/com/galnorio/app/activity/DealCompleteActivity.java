/*
 * Collects the final price and date for a deal on one house and submits them. processLogic reads
 * house_id and requesttype from the launching intent and sets the price unit label. The submit
 * button sends both fields with these extras through HttpFactory.makeDeal, and onFinish parses the
 * JSON reply, returning RESULT_OK and closing the screen only when fanhui is "1".
 */
package com.galnorio.app.activity;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能:成交信息
 *
 */

public class DealCompleteActivity extends BaseActivity{
	private Button bt_back;
	private Button btn_submit;
	private String house_id;
	private String requesttype;
	private EditText et_price;
	private EditText et_time;
	private String unit;
	private TextView tv_danwei;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_dealcomplete);
		
	}

	@Override
	protected void initView() {
		initTop("成交信息");
		bt_back = (Button) findViewById(R.id.bt_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_price = (EditText) findViewById(R.id.et_price);
		et_time = (EditText) findViewById(R.id.et_time);
		tv_danwei = (TextView) findViewById(R.id.tv_danwei);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		et_time.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		// The picker opens on today's date, and the chosen date replaces the field's text through
		// dateListener.
		case R.id.et_time:
			Calendar calendar = Calendar.getInstance(); 
			DatePickerDialog dialog = new DatePickerDialog( 
					DealCompleteActivity.this, 
					dateListener, 
					calendar.get(Calendar.YEAR), 
					calendar.get(Calendar.MONTH), 
					calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.btn_submit:
			String time = et_time.getText().toString().trim();
			String price = et_price.getText().toString().trim();
			// Both fields must be non-empty after trimming. The price is sent as typed, with no
			// numeric check, and the reply is handled in onFinish.
			if(!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(price)){
				request = HttpFactory.makeDeal(this, this, MyApplication.getInstance().getStrValue("member_id"),MyApplication.getInstance().getStrValue("token"),
						MyApplication.getInstance().getStrValue("username"), "savebargain", price, time, requesttype, house_id, threadName);
				request.setDebug(true);
				
			}else{
				alertToast("以上为必填项");
			}
			
			break;

		default:
			break;
		}
	}
	
	DatePickerDialog.OnDateSetListener dateListener=new DatePickerDialog.OnDateSetListener() { 
		@Override 
		public void onDateSet(DatePicker view, int year, int monthOfYear, 
				int dayOfMonth) { 
			// monthOfYear is zero-based, hence the +1. Nothing is zero-padded, so monthOfYear 2
			// and dayOfMonth 5 give year-3-5.
			String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			et_time.setText(birthday); 
		}};

	@Override
	protected void processLogic() {
		house_id = getIntent().getStringExtra("house_id");
		requesttype = getIntent().getStringExtra("requesttype");
		// "rent" and "hezu" show a monthly unit. Any other value, including a missing extra, shows 万元.
		if("rent".equals(requesttype)||"hezu".equals(requesttype)){
			unit = "元/月";
		}else{
			unit = "万元";
		}
		tv_danwei.setText(unit);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		try {
			// A reply that is not JSON or has no fanhui key only prints the stack trace: no toast
			// is shown and the screen stays open.
			JSONObject jo = new JSONObject(respond);
			String fanhui = jo.getString("fanhui");
			if("1".equals(fanhui)){
				alertToast("提交成功");
				setResult(RESULT_OK);
				finish();
			}else{
				alertToast("提交失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
