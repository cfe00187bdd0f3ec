/*
 * Offers contract help for the chosen house: calling or requesting a callback, opening the signing
 * process, and reporting the listing. processLogic reads the "phone" extra and maps
 * Constant.house_way to house_type. Pressing call sets hasPop. The next onResume then shows the
 * report popup and sends a "collect" request. Popup buttons set appraiseType and call goReport,
 * and onFinish handles only the "report" response by closing the popup and showing a toast.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签约代办页面：拨打电话、举报房源
 */
public class WhatCanIDO extends BaseActivity{
	
	private RelativeLayout rl_back;// 返回
	private RelativeLayout rl_filter;
	
	private TextView tv_collection_type;
	private Button btn_call;// 打电话
	private TextView tv_buttom;// 签约代办
	
	private String fromwhere;
	/**
	 * Stays empty until processLogic runs; an empty or missing phone hides the call button.
	 */
	String phone="";
	private Bundle bundle;
	
	PopupWindow popupWindow;// 弹窗
	private Button btn_1,btn_2,btn_3,btn_4,btn_5,btn_6;// 弹窗里的6个按钮
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_whatcanido);	
	}

	@Override
	protected void initView() {
		setGuideResId(R.drawable.whatcanido_guide);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
		tv_collection_type = (TextView) findViewById(R.id.tv_collection_type);
		btn_call = (Button) findViewById(R.id.btn_call);
		tv_buttom = (TextView) findViewById(R.id.tv_buttom);
	}

	@Override
	protected void setListener() {
		rl_back.setOnClickListener(this);
		rl_filter.setOnClickListener(this);
		tv_collection_type.setOnClickListener(this);
		btn_call.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// getExtras() must be non-null here. A missing "phone" key yields null, which
		// TextUtils.isEmpty treats as empty.
		phone = this.getIntent().getExtras().getString("phone");//电话
		if (TextUtils.isEmpty(phone)) {
			btn_call.setVisibility(View.GONE);
			// Both branches set the same bottom text; only the call button's visibility depends on
			// the phone.
			tv_buttom.setText("签约代办");
		}else {
			btn_call.setVisibility(View.VISIBLE);
			tv_buttom.setText("签约代办");
		}
		
		// "1" maps to "rent"; any other value, including null, maps to "sell". The result feeds
		// both the report and the collect requests.
		if ("1".equals(Constant.house_way)) {
			house_type = "rent";
		}else{
			house_type = "sell";
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_filter:
			MaiDian.saveUserData("signing_enter");
    		finish();
    		
			Bundle bundle1 = new Bundle();
		
			break;
			
		case R.id.tv_collection_type:
			startNextActivity(SingProcessActivity.class);
	
			break;
			
		case R.id.btn_call:
			// The popup is not shown now; onResume shows it once the screen comes back, for
			// example after the dialer closes.
			hasPop = true;
			if ("1".equals(Constant.house_way)) {
            	// ACTION_DIAL only fills in the number, and the user still places the call.
            	// FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
            	Intent call = new Intent("android.intent.action.DIAL", 
        				Uri.parse("tel:" + phone));
            	call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	startActivity(call);
			}else {
				// For sale houses, the server is asked to call the user back for the "house_id"
				// extra. The "freecall" response reaches onFinish, but only super handles it.
				MyToast.makeToast(this, "正在给您回拨\n请稍等...", Toast.LENGTH_LONG).show();
				request = HttpFactory.freeCall(this, this, this.getIntent().getStringExtra("house_id"), MyApplication.getInstance().getStrValue("member_id"), "freecall");
				request.setDebug(isDebug);
			}
			
			   
			break;
		// btn_2 to btn_4 exist only after displayPop has inflated the popup. Each sets its report
		// code ("2", "3" or "4") before sending.
		case R.id.btn_2:
			appraiseType="2";
			goReport();
			break;
			
		case R.id.btn_3:
			appraiseType="3";
			goReport();
			break;
			
		case R.id.btn_4:
			appraiseType="4";
			goReport();
			break;
			
		// btn_6 only closes the popup and sends nothing.
		case R.id.btn_6:
			if (popupWindow!=null) {
				popupWindow.dismiss();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * appraiseType stays null until a report button is pressed. house_type is "" until
	 * processLogic sets it.
	 */
	String appraiseType,house_type="";// 评价类型,房子类型
	
	/**
	 * 举报房源
	 */
	private void goReport() {
		// Sends the login fields, house_type, appraiseType and the id of Constant.choosedHouse,
		// which must be non-null. The thread name "report" is what onFinish matches.
		request=HttpFactory.reportHouseOwner(WhatCanIDO.this, WhatCanIDO.this, 
				MyApplication.getInstance().getStrValue("username"), 
				MyApplication.getInstance().getStrValue("token"), 
				MyApplication.getInstance().getStrValue("member_id"), 
				house_type, 
				appraiseType, 
				Constant.choosedHouse.getId()+"", "", 
				"report");
	}

	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if ("report".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				
				String data = jo.optString("data");
				String sucess = jo.optString("sucess");
				String msg = jo.optString("msg");
				
				// Only a data value whose text is exactly ["1"] counts as success. A missing data
				// key gives "" from optString and falls into the failure branch.
				if ("[\"1\"]".equals(data)) {
					// 如果是提交成功
					if (popupWindow!=null) {
						popupWindow.dismiss();
					}
					
					alertToast("提交成功");
				}else {
					// 提交失败
					if (popupWindow!=null) {
						popupWindow.dismiss();
					}
					
					alertToast("提交失败，请稍后再试");
				}
				
			} catch (JSONException e) {
				// If parsing fails, the error is printed, the popup is dismissed and a failure
				// toast appears.
				e.printStackTrace();
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
				alertToast("提交失败，请稍后再试");
			}
		}
	}
	
	boolean hasPop=false;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (hasPop) {
			// The flag is cleared before showing the popup, so a later resume does not show it
			// again.
			hasPop=false;
			displayPop();
			
			// Sends a "collect" request for the same house; onFinish does not handle this thread
			// name beyond super.
			request=HttpFactory.focuseAbout(WhatCanIDO.this, WhatCanIDO.this, 
					Constant.choosedHouse.getId()+"", 
					house_type, 
					"collect", 
					MyApplication.getInstance().getStrValue("member_id"), 
					MyApplication.getInstance().getStrValue("username"), 
					MyApplication.getInstance().getStrValue("token"), 
					"");
			request.setDebug(isDebug);
		}
	}
	
	
	/**
	 * 显示弹窗
	 */
	private void displayPop() {
		// A new PopupWindow is built on every call, replacing the earlier reference.
		View popview = LayoutInflater.from(this).inflate(
				R.layout.report_house, null);
		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.head_pop_anim_style);
		
		btn_2 = (Button) popview.findViewById(R.id.btn_2);
		btn_3 = (Button) popview.findViewById(R.id.btn_3);
		btn_4 = (Button) popview.findViewById(R.id.btn_4);
		btn_6 = (Button) popview.findViewById(R.id.btn_6);
		
		
		// btn_1 and btn_5 are not looked up from popview, so they are wired only when non-null.
		if (btn_1 != null) {
			btn_1.setOnClickListener(this);
		}
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		if (btn_5 != null) {
			btn_5.setOnClickListener(this);
		}
		btn_6.setOnClickListener(this);
		
		
		
		// The background drawable, together with setOutsideTouchable, lets a touch outside the
		// popup close it.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		// 设置popupWindow外面的地方为Dismiss
		popupWindow.setOutsideTouchable(true);
		// 设置一个动画。
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);
		if (!popupWindow.isShowing()) {
			// rl_filter serves only to provide the window token; Gravity.BOTTOM places the popup
			// at the bottom of the screen.
			popupWindow.showAtLocation(rl_filter, Gravity.BOTTOM, 0, 0);
		}
	}
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stores the stay time for this page under the key "stop_29".
		MaiDian.saveUserData("stop_29", time_start, time_stay_cur_page);
	}
	
}
