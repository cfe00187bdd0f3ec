/*
 * Screen for sending a landlord an invitation: the phone field is prefilled, the invite button
 * sends the request, and onFinish changes the button once the server reports the message went out.
 * HttpFactory.inviteLandLord builds the request with this activity as its callback target, so the
 * reply arrives in onFinish. The next button starts PayByMonthActivity and then calls the
 * application's exitActivity. setContentView registers this activity with the application through
 * addActivity.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.LandInfoBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteLandlordContractActivity extends BaseActivity {

	private EditText et_landphone;
	private Button bt_invite;
	private Context context;
	private TextView tv_tip;
	private ImageView iv_invite_contract_next;
	private ImageView iv_back;

	@Override
	protected void setContentView() {
		setContentView(R.layout.invite_landlord_contract);
		// Kept for the toasts and the intent built in the click and reply handlers.
		context = this;
		MyApplication.getInstance().addActivity(this);
	}
	@Override
	protected void initView() {
		et_landphone = (EditText) findViewById(R.id.et_landlordphone);
		bt_invite = (Button) findViewById(R.id.button_invite);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_invite_contract_next = (ImageView) findViewById(R.id.iv_invite_contract_next);
		iv_back  = (ImageView) findViewById(R.id.iv_back);
		et_landphone.setText(Constant.LANDLORDPHONE);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("邀请房东");
	}
	@Override
	protected void setListener() {
		bt_invite.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_invite_contract_next.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.button_invite:
			LandInfoBean landInfoBean = new LandInfoBean();
			landInfoBean.setLandlordName(MyApplication.getInstance().getStrValue("landlordname"));
			landInfoBean.setLandlordPhone(MyApplication.getInstance().getStrValue("landlordphone"));
			String landphone = et_landphone.getText().toString();
			// Replaces the stored landlord phone set just above with the field's text, so the
			// number the user typed is the one sent.
			landInfoBean.setLandlordPhone(landphone);
			// Both checks run after the bean is built, and break leaves the switch without
			// sending. An empty phone or an empty stored landlord name therefore never reaches the
			// request.
			if(TextUtils.isEmpty(landphone)){
				T.showShort(context,"手机号不能为空");
				break;
			}
			if(TextUtils.isEmpty(MyApplication.getInstance().getStrValue("landlordname"))){
				T.showShort(context,"请到房东信息确认房东信息是否正确!");
				break;
			}
			// The returned request is used only to set its debug flag; the reply comes back
			// through onFinish.
			HttpRequest request = HttpFactory.inviteLandLord(context,
					InviteLandlordContractActivity.this, landInfoBean);
			request.setDebug(Constant.DEBUGFLUG);
			break;
		case R.id.iv_invite_contract_next:
			Intent intent = new Intent(context,PayByMonthActivity.class);
			startActivity(intent);
			// Called after startActivity, so the next screen is already requested when the
			// application's exitActivity runs.
			MyApplication.getInstance().exitActivity();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFinish(boolean isSuccess, String respond, String threadName) {
		Log.i ("TAG", "respond------" + respond);
			try {
				Log.i("TAG", "respond:" + respond);
				// A missing key or a non-JSON reply throws JSONException and skips the button
				// change. data is read before msg is checked, so a reply without data fails even
				// when msg is success.
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				JSONObject jo1 = jo.getJSONObject("data");
				if ("success".equals(msg)) {
					String fanhui = jo1.getString("fanhui");
					if ("ok".equals(fanhui)) {
						bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
						T.showShort(context, "短信发送成功，请等待");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// Runs after parsing whether or not parsing failed, so BaseActivity still receives every
		// reply.
		super.onFinish(isSuccess, respond, threadName);
	}
}
