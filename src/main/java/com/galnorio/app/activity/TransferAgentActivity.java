/*
 * Shows a fixed page about a property transfer service. Tapping one of eight step labels opens a
 * centred popup with a text for that step. The setContentView, initView and setListener hooks
 * inflate the layout, bind the views and register this activity as the click listener, and
 * onResume fills in the title and description. Each label tap first runs initPopup, which builds a
 * new popup and stores its ListView in leftLV, and then the matching initDataN method, which puts
 * a one-item adapter on that ListView. While a popup is open the activity window is dimmed, and
 * the dismiss listener undims it.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PopInfoAdapter;
import com.galnorio.app.bean.PopInfo;
import com.galnorio.app.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 过户代办页面
 */
public class TransferAgentActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/**
	 * The header title, the service description, and eight tappable labels whose view IDs pick the
	 * popup text in onClick.
	 */
	private TextView tv_title, tv_transfer_agent_des, tv_transfer_agent_1,
			tv_transfer_agent_2, tv_transfer_agent_3, tv_transfer_agent_4,
			tv_transfer_agent_5, tv_transfer_agent_6, tv_transfer_agent_7,
			tv_transfer_agent_8;
	private ImageView iv_transfer_agent_order_management, btn_options,
			iv_transfer_agent_sign_contract, iv_back;
	/**
	 * Replaced by a newly built window in initPopup on every label tap.
	 */
	private PopupWindow popupWindow;
	/**
	 * ListView inside the current popup. It is null until the first initPopup call, so the
	 * initDataN methods only work after initPopup has run.
	 */
	private ListView leftLV;
	/**
	 * Rebuilt together with popInfoList on every initDataN call, so neither keeps items from an
	 * earlier tap.
	 */
	private PopInfoAdapter popInfoAdapter;
	private ArrayList<PopInfo> popInfoList;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_transfer_agent);
	}

	@Override
	protected void initView() {
		// Looked up only so that onResume can hide it.
		btn_options = (ImageView) findViewById(R.id.btn_options);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The header title lives in the view with id tv_tip.
		tv_title = (TextView) findViewById(R.id.tv_tip);
		iv_transfer_agent_order_management = (ImageView) findViewById(R.id.iv_transfer_agent_order_management);
		iv_transfer_agent_sign_contract = (ImageView) findViewById(R.id.iv_transfer_agent_sign_contract);

		tv_transfer_agent_des = (TextView) findViewById(R.id.tv_transfer_agent_des);
		tv_transfer_agent_1 = (TextView) findViewById(R.id.tv_transfer_agent_1);
		tv_transfer_agent_2 = (TextView) findViewById(R.id.tv_transfer_agent_2);
		tv_transfer_agent_3 = (TextView) findViewById(R.id.tv_transfer_agent_3);
		tv_transfer_agent_4 = (TextView) findViewById(R.id.tv_transfer_agent_4);
		tv_transfer_agent_5 = (TextView) findViewById(R.id.tv_transfer_agent_5);
		tv_transfer_agent_6 = (TextView) findViewById(R.id.tv_transfer_agent_6);
		tv_transfer_agent_7 = (TextView) findViewById(R.id.tv_transfer_agent_7);
		tv_transfer_agent_8 = (TextView) findViewById(R.id.tv_transfer_agent_8);
	}

	@Override
	protected void setListener() {
		// The back button, the eight labels and the two images all route to onClick, which tells
		// them apart by view ID.
		iv_back.setOnClickListener(this);
		tv_transfer_agent_1.setOnClickListener(this);
		tv_transfer_agent_2.setOnClickListener(this);
		tv_transfer_agent_3.setOnClickListener(this);
		tv_transfer_agent_4.setOnClickListener(this);
		tv_transfer_agent_5.setOnClickListener(this);
		tv_transfer_agent_6.setOnClickListener(this);
		tv_transfer_agent_7.setOnClickListener(this);
		tv_transfer_agent_8.setOnClickListener(this);
		iv_transfer_agent_order_management.setOnClickListener(this);
		iv_transfer_agent_sign_contract.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before super.onResume, so the header and description are set again
		// each time the page comes back to the foreground.
		btn_options.setVisibility(View.GONE);
		tv_title.setText("过户代办");
		tv_transfer_agent_des.setText("示例家园是您的购房管家" + "\n" + "只需5000元" + "\n"
				+ "我们将为您提供全程购房服务");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// For each label, initPopup must come before its initData call because initData writes to
		// leftLV. The sign-contract image has a listener but no case, so its clicks fall through
		// to default.
		switch (v.getId()) {
		case R.id.tv_transfer_agent_1:
			initPopup();
			initData1();
			break;
		case R.id.tv_transfer_agent_2:
			initPopup();
			initData2();
			break;
		case R.id.tv_transfer_agent_3:
			initPopup();
			initData3();
			break;
		case R.id.tv_transfer_agent_4:
			initPopup();
			initData4();
			break;
		case R.id.tv_transfer_agent_5:
			initPopup();
			initData5();
			break;
		case R.id.tv_transfer_agent_6:
			initPopup();
			initData6();
			break;
		case R.id.tv_transfer_agent_7:
			initPopup();
			initData7();
			break;
		case R.id.tv_transfer_agent_8:
			initPopup();
			initData8();
			break;
		case R.id.iv_transfer_agent_order_management:
			// 进入订单管理页面
			startActivity(new Intent(TransferAgentActivity.this,
					OrderListActivity.class));
			break;
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
		// Runs after the switch for every click, including after finish() for the back button.
		super.onClick(v);
	}

	/**
	 * Builds a fresh popup from pop_info, keeps its list view in leftLV, sizes it from the screen
	 * values, dims the activity and shows it centred. The caller then fills the list.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(TransferAgentActivity.this);
		View view = LayoutInflater.from(TransferAgentActivity.this).inflate(
				R.layout.pop_info, null);

		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);

		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		// Example: if getScreenH returns 1920 and getScreenW returns 1080, integer division gives
		// a height of 1920*3/7 = 822 and a width of 1080*7/10 = 756.
		int h = ScreenUtils.getScreenH(TransferAgentActivity.this);
		int w = ScreenUtils.getScreenW(TransferAgentActivity.this);
		popupWindow.setHeight(h * 3 / 7);
		popupWindow.setWidth(w * 7 / 10);
		// The literal is octal zero, so the colour is 0, which ColorDrawable draws as fully
		// transparent.
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置popWindow的背景
		popupWindow.setBackgroundDrawable(dw);
		// 弹出时将背景窗口变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Half alpha on the activity window's attributes dims the whole page behind the popup.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// Restores full alpha when the popup closes, so the page doesn't stay dimmed.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}

		});

		// A window created at the top of this method is not showing yet, so this call reaches
		// showAtLocation.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Builds a one-entry list with id 0 and this step's paragraph, then binds a new adapter to the
	 * popup's ListView. initData2 to initData8 follow the same pattern with their own text.
	 */
	private void initData1() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"24 x 7  免费咨询：在示例家园，无论您身在何地，只要您有房产交易相关的问题，可以随时咨询，我们有专业人员为您服务24小时，全年无休的为您提供全方位的咨询。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData2() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"买卖签约：在示例家园，您无需为交易安全烦恼，我们为您提供专业的合同签约指导，同时为您提供“北京市住房和城乡建设委员会”官方网站公示的“标准合同文本”供您使用，并具有内容完备的操作流程指导书。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData3() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"资格审查（产权核验）：在示例家园，过户流程中，购房人的“购房资质”和业主房产的“房屋核验”，我们有专人协助您一站式办理完成。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData4() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"网签：即交易双方签订合同后，到房地产相关部门进行备案，并公布在网上，为了让房地产交易更加透明化，防止“一房多卖”现象。在示例家园，我们有专人陪同您完成“网签”流程。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData5() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"办理贷款：在示例家园，我们为您准备了多种金融贷款产品供您选择，充分解决您短期资金拆借难题，让您的购房过程更加顺畅便利。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData6() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"交税过户：在示例家园，我们为您的购房交易提供“缴税”“过户”等全流程服务，我们有专人为您完成“预约”“排号”等前期事物，让您的购买过程更简单、便捷。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData7() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"物业交割：在示例家园，我们有专人协助、指导您办理房产的物业交验，确保您购买的房屋无物业欠费，无户籍纠纷等。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}

	private void initData8() {
		popInfoList = new ArrayList<PopInfo>();
		popInfoList.add(new PopInfo(
				0,
				"抵押登记：“贷款”形式购房的购房人，在取得购房人名字的房产证后，需要到所贷款的银行办理抵押登记手续。在示例家园，我们有专人负责代替您办理抵押登记业务，节省您的时间，提升您的效率。"));
		popInfoAdapter = new PopInfoAdapter(TransferAgentActivity.this,
				popInfoList);
		leftLV.setAdapter(popInfoAdapter);
	}
}
