/*
 * Shows a detail screen about paying rent monthly, where seven text rows each open a centered
 * popup holding one paragraph of help text. Two image buttons open PayByMonthActivity in signed or
 * unsigned mode, after checking the StagingInfo passed in the launching intent. The back icon
 * closes the screen. onCreate runs initView, which binds the views and reads the extra, and then
 * setListener, which routes every click to onClick; onClick dispatches on the view id. For the
 * info rows, initPopup must run before the matching initData method, because it creates the
 * ListView that the method fills.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PopInfoAdapter;
import com.galnorio.app.bean.PopInfo;
import com.galnorio.app.bean.StagingInfo;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.ScreenUtils;

import java.util.ArrayList;

public class MyPaymentDetail extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private PopInfoAdapter popInfoAdapter;
	/**
	 * Rebuilt on every info click with a single entry, so it only ever holds the paragraph
	 * currently shown.
	 */
	private ArrayList<PopInfo> popInfoList;
	/**
	 * Reassigned by each initPopup call to the list inside the newest popup; it stays null until
	 * the first info row is clicked.
	 */
	private ListView leftLV;
	private PopupWindow popupWindow;
	/**
	 * Stays null when the intent carries no "stagingInfo" extra, and null means both contract
	 * buttons are allowed.
	 */
	private StagingInfo stagingInfo;
	private TextView tv_mypay_deatil_1, tv_mypay_deatil_2, tv_mypay_deatil_3,
			tv_mypay_deatil_4, tv_mypay_deatil_5, tv_mypay_deatil_6,
			tv_mypay_deatil_7;
	private ImageView iv_mypay_have_signed, iv_mypay_no_sign;
	private TextView tv_tip;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypayment_detail);
		initView();
		setListener();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_mypay_have_signed = (ImageView) findViewById(R.id.iv_mypay_have_signed);
		iv_mypay_no_sign = (ImageView) findViewById(R.id.iv_mypay_no_sign);
		tv_tip = (TextView) findViewById(R.id.tv_tip);

		tv_mypay_deatil_1 = (TextView) findViewById(R.id.tv_mypay_deatil_1);
		tv_mypay_deatil_2 = (TextView) findViewById(R.id.tv_mypay_deatil_2);
		tv_mypay_deatil_3 = (TextView) findViewById(R.id.tv_mypay_deatil_3);
		tv_mypay_deatil_4 = (TextView) findViewById(R.id.tv_mypay_deatil_4);
		tv_mypay_deatil_5 = (TextView) findViewById(R.id.tv_mypay_deatil_5);
		tv_mypay_deatil_6 = (TextView) findViewById(R.id.tv_mypay_deatil_6);
		tv_mypay_deatil_7 = (TextView) findViewById(R.id.tv_mypay_deatil_7);

		// getSerializableExtra returns null if the extra is missing, which is the case onClick
		// treats as nothing submitted yet.
		stagingInfo = (StagingInfo) getIntent().getSerializableExtra(
				"stagingInfo");
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_mypay_deatil_1.setOnClickListener(this);
		tv_mypay_deatil_2.setOnClickListener(this);
		tv_mypay_deatil_3.setOnClickListener(this);
		tv_mypay_deatil_4.setOnClickListener(this);
		tv_mypay_deatil_5.setOnClickListener(this);
		tv_mypay_deatil_6.setOnClickListener(this);
		tv_mypay_deatil_7.setOnClickListener(this);
		iv_mypay_have_signed.setOnClickListener(this);
		iv_mypay_no_sign.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The tip title is rewritten on every resume, not only on creation.
		tv_tip.setText("月付房租");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Popup first, data second: the initData methods call setAdapter on leftLV, which would
		// still be null on a first click if the order were swapped.
		case R.id.tv_mypay_deatil_1:
			initPopup();
			initData1();
			break;
		case R.id.tv_mypay_deatil_2:
			initPopup();
			initData2();
			break;
		case R.id.tv_mypay_deatil_3:
			initPopup();
			initData3();
			break;
		case R.id.tv_mypay_deatil_4:
			initPopup();
			initData4();
			break;
		case R.id.tv_mypay_deatil_5:
			initPopup();
			initData5();
			break;
		case R.id.tv_mypay_deatil_6:
			initPopup();
			initData6();
			break;
		case R.id.tv_mypay_deatil_7:
			initPopup();
			initData7();
			break;
		case R.id.iv_mypay_have_signed:// 打开已填写完毕的，签合同请求
			// With no staging info the signed form always opens. Otherwise the status must parse
			// to at least 1 and the signed flag must be "1". For example, status "2" with signed
			// "0" falls through to the toast. A non-numeric status makes Integer.parseInt throw
			// NumberFormatException.
			if (stagingInfo == null) {
				// Both branches start the same activity, and only this static flag, set before
				// startActivity, differs between signed ("1") and unsigned ("0").
				Constant.iscontract = "1";
				Intent intent = new Intent(MyPaymentDetail.this,
						PayByMonthActivity.class);
				startActivity(intent);
			} else if (Integer.parseInt(stagingInfo.getStatus()) >= 1
					&& stagingInfo.getSigned().equals("1")) {
				Constant.iscontract = "1";
				Intent intent = new Intent(MyPaymentDetail.this,
						PayByMonthActivity.class);
				startActivity(intent);

			} else {
				T.showShort(getApplicationContext(),
						"您已填写了，未签合同信息，不可以填写已签合同信息");
			}
			break;
		case R.id.iv_mypay_no_sign:// 打开已填写完毕的，未签合同请求
			// Mirrors the signed case: the status must be at least 1 and the signed flag must
			// equal "0".
			if (stagingInfo == null) {
				Constant.iscontract = "0";
				Intent intent = new Intent(MyPaymentDetail.this,
						PayByMonthActivity.class);
				startActivity(intent);

			} else if (Integer.parseInt(stagingInfo.getStatus()) >= 1
					&& stagingInfo.getSigned().equals("0")) {
				Constant.iscontract = "0";
				Intent intent = new Intent(MyPaymentDetail.this,
						PayByMonthActivity.class);
				startActivity(intent);
			} else {
				T.showShort(getApplicationContext(),
						"您已填写了，已签合同信息，不可以填写已签合同信息");
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Each initData method builds a new one-item list with id 0 and a new adapter, replacing
	 * whatever the list showed before.
	 */
	private void initData1() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList
				.add(new PopInfo(
						0,
						"租易通联合第三方公司推出房租月付功能，您可以申请借3个月、6个月的房租，所借房租将一次性付给房东，您只需按月还款即可。房东开心，自己无压，租房生活更聪明。所有提交的资料，租易通与合作伙伴均有保密协议，不会外泄。"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData2() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList
				.add(new PopInfo(0,
						"借3个月房租，服务费为总借款金额的3%借6个月房租，服务费为总借款额的7%"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData3() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList
				.add(new PopInfo(0,
						"1）根据您是否已经签订了租房合同，\t选择【已签租房合同请进】或【未签租房合同请进】"
								+ "2）根据流程引导完成四步，即提交①个人信息②房屋信息③房东信息④签订协议，每一步均有评分，评分达到100分即可获得房租月付放款。"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData4() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList
				.add(new PopInfo(0, "如果您还没有与房东签订租房合同，您可以与房东使用租易通app，在线签订电子合同，租房、月付一条龙申请"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData5() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList
				.add(new PopInfo(
						0,
						"签订电子租房合同与月付合同需提交：身份证照片，房产证复印件照片，工作证明、学历证明等；其他材料会由工作人员在面签时提前告知，请您准备。已经有租房合同，则除了上述资料之外，增加租房合同照片即可。"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData6() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(0, "在审核通过后24小时内即可将您所借房租支付给房东，您只需根据提醒按月还款即可。您也可以使用租易通app向房东转账支付押金或租金。"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData7() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(0,
				"您可以拨打租易通客服电话400-000-0000 或者在“消息”中进入“租易通客服”咨询"));
		popInfoAdapter = new PopInfoAdapter(MyPaymentDetail.this, popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	// 初始化popwindow布局
	private void initPopup() {
		// A fresh PopupWindow and content view are built on every click, so popupWindow and leftLV
		// always refer to the latest popup.
		popupWindow = new PopupWindow(MyPaymentDetail.this);
		LayoutInflater inflater = LayoutInflater.from(MyPaymentDetail.this);
		View view = inflater.inflate(R.layout.pop_info, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		// Screen size comes from ScreenUtils, and the integer math truncates.
		int h = ScreenUtils.getScreenH(MyPaymentDetail.this);
		int w = ScreenUtils.getScreenW(MyPaymentDetail.this);
		// For a 1920x1080 screen, the height is 1920*3/7 = 822 and the width is 1080*7/10 = 756.
		popupWindow.setHeight(h * 3 / 7);
		popupWindow.setWidth(w * 7 / 10);
		// 点击外部关闭掉popupwindow以及背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A fully transparent drawable gives the popup a background without adding any visible
		// color.
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window to half opacity while the popup is up; the dismiss
		// listener sets it back to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow.dismiss();
						WindowManager.LayoutParams params = getWindow()
								.getAttributes();
						// Restores full opacity on the activity window after the popup closes.
						params.alpha = 1f;
						getWindow().setAttributes(params);
					}

				});

		if (popupWindow.isShowing()) { // 如果窗口存在，将它消失
			popupWindow.dismiss();
		} else {
			// The popup is centered with zero offsets.
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}
}
