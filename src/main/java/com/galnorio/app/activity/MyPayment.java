/*
 * Shows the rent payment screen, with a credit card entry, a monthly rent entry, a back button and
 * a details button. onCreate binds the views and then registers this activity as their click
 * listener. Each onResume sets the title and, when the stored role value is "2", swaps which top
 * title block is visible. The two entry clicks each send an HttpFactory request with this activity
 * as callback, then open the next screen at once. The popup helpers build a centered, screen-sized
 * window that dims the activity and fill its list with one text item.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PopInfoAdapter;
import com.galnorio.app.bean.PopInfo;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 我付房租的界面，包括信用卡和月付的功能
 * 
 */ 
public class MyPayment extends Activity implements View.OnClickListener,HttpCallback{
	private ImageView iv_back;
	private TextView tv_tip;
	private ImageView iv_mypay_creditcard;
	private ImageView iv_mypay_monthly_rent;
	private Context context;
	private PopupWindow popupWindow;
	
	/**
	 * Assigned only inside initPopup, so initData1 and initData2 need initPopup to have run first
	 * or setAdapter is called on null.
	 */
	private ListView leftLV;
	private PopInfoAdapter popInfoAdapter;
	private ArrayList<PopInfo> popInfoList;
	
	private TextView tv_mypay_knowmore1;
	private TextView tv_mypay_knowmore2;
	private TextView tv_mypayment_toptitle1;
	private TextView tv_mypayment_toptitle2;
	
	private Button btn_mp_enter_det;
	private LinearLayout ll_mypayment_toptitle2;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypayment);
		// Kept so the HttpFactory calls in onClick get this activity as their context.
		context=this;
		initView();
		// Must follow initView, because it calls setOnClickListener on the fields initView
		// assigns.
		setListener();
	}

	private void initView() {
		iv_mypay_creditcard = (ImageView) findViewById(R.id.iv_mypay_creditcard);
		iv_mypay_monthly_rent = (ImageView) findViewById(R.id.iv_mypay_monthly_rent);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_mypayment_toptitle1=(TextView) findViewById(R.id.tv_mypayment_toptitle1);
		tv_mypayment_toptitle2=(TextView) findViewById(R.id.tv_mypayment_toptitle2);
		btn_mp_enter_det=(Button) findViewById(R.id.btn_mp_enter_det);
		ll_mypayment_toptitle2=(LinearLayout) findViewById(R.id.ll_mypayment_toptitle2);
	}
	
	private void setListener(){
		iv_mypay_creditcard.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_mypay_monthly_rent.setOnClickListener(this);
		btn_mp_enter_det.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("我付房租");
		
		/**
		 * 根据用户身份显示不同的页面
		 */
		if (MyApplication.getInstance().getStrValue("role").equals("2")) {
			// Runs on every resume, so the role is re-read each time the screen returns to the
			// front; for other roles nothing is changed and the layout's own visibility applies.
			ll_mypayment_toptitle2.setVisibility(View.VISIBLE);
			tv_mypayment_toptitle2.setText("您好！\n XX年XX月XX日，XX对您的XX省XX市XXX街XX号的房子申请签订电子租房合同");
			tv_mypayment_toptitle1.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_mypay_creditcard:
			//获取信用卡次数
			intent = new Intent(this,PaymentServiceActivity.class);
			// The tag "CreditCount" is passed back to the HttpCallback methods as threadName; the
			// next screen starts right after, without waiting for the response.
			HttpFactory.CreditCount(context, this, "CreditCount");
			startActivity(intent);
			break;
			
		case R.id.iv_mypay_monthly_rent:
			//获取月付次数
			intent = new Intent(this,MyPaymentDetail.class);
			// Same pattern as the credit card branch, tagged "MonthCount", before opening
			// MyPaymentDetail.
			HttpFactory.MonthCount(context, this, "MonthCount");
			startActivity(intent);
			break;
			
		case R.id.iv_back:
			finish();
			break;
			
		case R.id.btn_mp_enter_det:
			// The details button opens PayByMonthActivity directly and sends no request.
			Intent intent3 =new Intent(this,PayByMonthActivity.class);
			startActivity(intent3);

			break;
			
		default:
			break;
		}
	}

	private void initPopup(){
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_info,null);
		leftLV = (ListView)view.findViewById(R.id.pop_listview_left);
		
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		int h = ScreenUtils.getScreenH(this);
		int w = ScreenUtils.getScreenW(this);
		
		// Multiplying before dividing keeps integer precision: on a 1080x1920 screen the height is
		// 5760/7 = 822 and the width 8640/10 = 864.
		popupWindow.setHeight(h*3/7);
		popupWindow.setWidth(w*8/10);
		
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity to half opacity while the popup is up; the dismiss listener sets
		// it back to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
				
			}
		});
		
		// The window was created a few lines above and not shown yet, so this takes the else
		// branch and shows it centered on the screen.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}else {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	private void initData1(){
		// Replaces the list and adapter on each call, so the popup's list holds exactly one entry.
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(0, "房租月付，给钱包减压\n有哪些好处，是否安全？\n房主儿联合xxx知名品牌，推出房租月付功能，用户可以申请将三个月、六个月的房租一次性付给房东，自己只需按月本息还款给xxx即可。房东开心，自己无压，租房生活与众不同。所以提交的资料，房主儿与xxx均曾有保密协议，不会外泄。\n费率多少？\n季付费率为xxx，半年付费率为xx。\n目前使用，每月手续费减免xxxx。\n有哪些步骤？\n如果你没有与房东签订合同，则在房主儿app与房东签订电子合同并提交申请。击房租月付，提交4步材料，评分达到100分即可获得房租月付权限。如果你已经与房东签好合同，只需3步，上传租房合同、个人信息、房产证复印件，签订月付合同，等待审核结果。24小时极速审核，通过即可放款。\n需要什么材料？\n签订电子租房合同需提交：身份证照片，房产证复印件照片，信用卡照片，劳动合同照片已经有合同则只需要提交个人基础信息、租房合同、房东收款信息等即可\n放款与还款？\n在审核通过后24小时内即可将房租支付给房东，后续您只需根据提醒按月本息还款即可。还款可以通过房主儿直接转账或者信用卡支付，方便快捷\n如何获得帮助？\n您可以拨打房主儿客服电话  或者在“房主消息”中进入“房主儿客服”咨询。"));
		popInfoAdapter = new PopInfoAdapter(this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData2(){
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(0, "信用卡付房租简介:"));
		popInfoAdapter = new PopInfoAdapter(this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}
	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The response is only logged; threadName is not checked, so both requests are handled the
		// same way.
		Log.i("TAG", "respond"+respond);
	}

	@Override
	public void onCancel(String threadName) {
		
	}
	
	@Override
	public void onScokedTimeOut(boolean netConnected) {
		
	}
	
	@Override
	public void onStartRequest(String threadName) {
		
	}
}
