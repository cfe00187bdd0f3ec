/*
 * Lets the user withdraw money by switching between an Alipay fragment and a bank-card fragment in
 * `fl_layout`. The two amounts from the incoming extras are summed once in `processLogic`. The sum
 * is handed to each fragment when that fragment is first created. Tab clicks recolour the two
 * headers and go through `addOrShowFragment`, which hides the fragment recorded in the static
 * `currentFragment` and shows or adds the chosen one. `initFragment` must run first so that
 * `currentFragment` is set before any tab click hides it. The binding text opens a popup that
 * leads to the screens for adding an Alipay account or a bank card.
 */
package com.galnorio.app.downpayment.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.frag.WithDrawAlipayFragment;
import com.galnorio.app.frag.WithDrawBankCardFragment;

public class ExtractMoneyActivity extends BaseActivity {

	private LinearLayout ll_alipay;
	private LinearLayout ll_bankcard;
	private ImageView iv_back;
	private TextView tv_tip;
	private TextView tv_user_binding;
	private TextView tv_withdraw_alipay;
	private View v_withdraw_alipay;
	private TextView tv_bank_card;
	private View v_bank_card;
	/**
	 * Sum of the deposit and rent extras. Fragments capture this value in their constructor, so it
	 * is fixed for each fragment once that fragment exists.
	 */
	private double withdraw_money;
	/**
	 * Static so the static `addOrShowFragment` can read it, which means it outlives this activity
	 * instance. It always points at the fragment last added or shown in `fl_layout`.
	 */
	private static Fragment currentFragment;
	private WithDrawAlipayFragment withDrawAlipayFragment;
	private WithDrawBankCardFragment withDrawBankCardFragment;
	private Context context;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_extract_money);
		// Kept for inflating the popup layout in `showPopupWindow`.
		context = this;
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setText("提现");
		tv_user_binding = (TextView) findViewById(R.id.tv_user_binding);
		// Shown only on this screen; clicking it opens the add-account popup instead of changing
		// the tab.
		tv_user_binding.setVisibility(View.VISIBLE);
		ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
		ll_bankcard = (LinearLayout) findViewById(R.id.ll_bankcard);
		tv_withdraw_alipay = (TextView) findViewById(R.id.tv_withdraw_alipay);
		v_withdraw_alipay = findViewById(R.id.v_withdraw_alipay);
		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
		v_bank_card = findViewById(R.id.v_bank_card);
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		tv_user_binding.setOnClickListener(this);
		ll_alipay.setOnClickListener(this);
		ll_bankcard.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// 获取押金和租金的值，算出总和，在下个界面使用
		Bundle bundle = getIntent().getExtras();
		String deposit = bundle.getString("deposit");
		String money = bundle.getString("money");
		// A missing amount (no balance reply yet) counts as 0, as WithDrawActivity shows it. For
		// example, "500" and "1200.5" give 1700.5.
		withdraw_money = Double.parseDouble(deposit == null ? "0" : deposit)
				+ Double.parseDouble(money == null ? "0" : money);
		// 默认添加Fragment
		initFragment();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 选择支付宝方式提现
		case R.id.ll_alipay:
			// Grey out the bank-card tab and highlight the Alipay tab in red before switching
			// fragments.
			tv_bank_card.setTextColor(Color.parseColor("#a1a2a4"));
			v_bank_card.setBackgroundColor(Color.parseColor("#cccccc"));
			tv_withdraw_alipay.setTextColor(Color.parseColor("#d80835"));
			v_withdraw_alipay.setBackgroundColor(Color.parseColor("#d80835"));
			// Reuses the fragment created in `initFragment`, so this branch normally only swaps it
			// back into view.
			if (withDrawAlipayFragment == null) {
				withDrawAlipayFragment = new WithDrawAlipayFragment(
						withdraw_money);
			}
			// Each tab click opens a fresh transaction, which `addOrShowFragment` either commits
			// or abandons when the tab is already current.
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),
					withDrawAlipayFragment);
			break;
		// 选择银行卡方式提现
		case R.id.ll_bankcard:
			tv_withdraw_alipay.setTextColor(Color.parseColor("#a1a2a4"));
			v_withdraw_alipay.setBackgroundColor(Color.parseColor("#cccccc"));
			tv_bank_card.setTextColor(Color.parseColor("#d80835"));
			v_bank_card.setBackgroundColor(Color.parseColor("#d80835"));
			// Created lazily on the first bank-card click, with the amount computed in
			// `processLogic`.
			if (withDrawBankCardFragment == null) {
				withDrawBankCardFragment = new WithDrawBankCardFragment(
						withdraw_money);
			}
			addOrShowFragment(getSupportFragmentManager().beginTransaction(),
					withDrawBankCardFragment);
			break;
		case R.id.iv_back:
			finish();
			break;
		// 添加方式
		case R.id.tv_user_binding:
			showPopupWindow(tv_user_binding);
			break;
		default:
			break;
		}
	}

	/**
	 * 默认填充Fragment
	 */
	private void initFragment() {
		// Runs from `processLogic`, so it comes after the views exist and after `withdraw_money`
		// has its value.
		if (withDrawAlipayFragment == null) {
			withDrawAlipayFragment = new WithDrawAlipayFragment(withdraw_money);
		}
		if (!withDrawAlipayFragment.isAdded()) { // 先判断是否被add过
			// Fragments restored into fl_layout after recreation are removed in the same
			// transaction, so only the new Alipay fragment is shown.
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			if (fm.getFragments() != null) {
				for (Fragment restored : fm.getFragments()) {
					if (restored != null && restored.getId() == R.id.fl_layout) {
						transaction.remove(restored);
					}
				}
			}
			transaction.add(R.id.fl_layout, withDrawAlipayFragment).commit();
			// Records the Alipay fragment as current so the first bank-card click hides it.
			currentFragment = withDrawAlipayFragment;
		}
	}

	/**
	 * 显示PopupWindow
	 */
	private void showPopupWindow(View anchor) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_window, null);
		TextView tv_alipay = (TextView) contentView
				.findViewById(R.id.tv_alipay);
		tv_alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startNextActivity(AddtoAliPayActivity.class);
			}
		});
		TextView tv_bank_card = (TextView) contentView
				.findViewById(R.id.tv_bank_card);
		tv_bank_card.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startNextActivity(AddtoBankCardActivity.class);
			}
		});

		// 设置显示的View
		final PopupWindow popupWindow = new PopupWindow(contentView, 190, 200,
				true);

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("PopupDemo", "onTouch : ");
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup)); // 要为popWindow设置一个背景才有效,点击外面的区域，如果焦点在popWindow上，就会消失
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// Compared with `xoff` computed above, the popup is placed with a horizontal offset of 0.
		int xoff = screenWidth / 2 - popupWindow.getWidth() / 2;
		// Drops the 190×200 popup 5 px below the binding text, left-aligned with it. Because the
		// popup is focusable and has a background, a touch outside it dismisses it.
		popupWindow.showAsDropDown(anchor, 0, 5);
	}

	/**
	 * 隐藏和显示Fragment
	 */
	public static void addOrShowFragment(FragmentTransaction trsaction,
			Fragment fragment) {
		// Clicking the tab that is already shown returns here without committing, leaving the
		// transaction unused.
		if (currentFragment == fragment)
			return;
		// A fragment reaching this point for the first time (the bank card's first click) is
		// added; afterwards it is only shown again. This avoids adding the same instance twice.
		if (!fragment.isAdded()) { // 先判断是否被add过
			// 隐藏当前的fragment，add下一个到Activity中
			trsaction.hide(currentFragment).add(R.id.fl_layout, fragment)
					.commit();
		} else {
			// 隐藏当前的fragment，显示下一个
			trsaction.hide(currentFragment).show(fragment).commit();
		}
		// Updated only after a commit, so the next call hides the fragment now on screen.
		currentFragment = fragment;
	}
}
