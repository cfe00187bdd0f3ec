/*
 * Hosts two contract lists in one container, fl_layout, and switches between them with two banner
 * tabs. A tab tap recolours both banners, hides the fragment now shown, and then adds or shows the
 * chosen one, so both lists keep their state while hidden. The static currentFragment records
 * which fragment is visible. initFragment sets it to the down-payment list, and addOrShowFragment
 * relies on it being set before its first call. An intent extra named HouseContractFragment opens
 * the screen on the house-contract tab.
 */
package com.galnorio.app.downpayment.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.frag.DownPaymentIndentFragment;
import com.galnorio.app.frag.HouseContractFragment;

public class ContractManagerActivity extends BaseActivity {

	private ImageView iv_back;
	private TextView tv_tip, tv_house_banner, tv_down_banner;
	private View v_house_banner, v_down_banner;
	private RelativeLayout rl_house_banner, rl_manage_banner;
	private HouseContractFragment houseContractFragmentfragment;
	private DownPaymentIndentFragment downPaymentIndentFragment;
	/**
	 * Static, so it outlives this activity and is shared by every instance; initFragment points it
	 * at this instance's down-payment list before any tab switch.
	 */
	private static Fragment currentFragment;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_contract_manage);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);

		rl_house_banner = (RelativeLayout) findViewById(R.id.rl_house_banner);
		rl_manage_banner = (RelativeLayout) findViewById(R.id.rl_manage_banner);

		tv_house_banner = (TextView) findViewById(R.id.tv_house_banner);
		v_house_banner = findViewById(R.id.v_house_banner);

		tv_down_banner = (TextView) findViewById(R.id.tv_down_banner);
		v_down_banner = findViewById(R.id.v_down_banner);

		tv_tip.setText("合同管理");
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		rl_house_banner.setOnClickListener(this);
		rl_manage_banner.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		//初始化fragment
		initFragment();
	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (downPaymentIndentFragment == null) {
			downPaymentIndentFragment = new DownPaymentIndentFragment();
		}
		// isAdded is false on first creation, so the down-payment list is added first and is the
		// fragment the tabs later hide and show.
		if (!downPaymentIndentFragment.isAdded()) {
			// Fragments restored into fl_layout after recreation are removed in the same
			// transaction, so only the new down-payment list is shown.
			FragmentTransaction transaction = fm.beginTransaction();
			for (Fragment restored : fm.getFragments()) {
				if (restored.getId() == R.id.fl_layout) {
					transaction.remove(restored);
				}
			}
			transaction.add(R.id.fl_layout, downPaymentIndentFragment).commit();
		}
		// Set even when the fragment was already added, so the first tab switch hides the fragment
		// that is really showing.
		currentFragment = downPaymentIndentFragment;
		String house_contract_fragment = getIntent().getStringExtra("HouseContractFragment");
		// Opening on the house tab adds the house fragment in a second transaction, which hides
		// the down-payment list just recorded as current.
		if ("HouseContractFragment".equals(house_contract_fragment)) {
			tv_house_banner.setTextColor(Color.RED);
			v_house_banner.setBackgroundColor(Color.RED);
			tv_down_banner.setTextColor(Color.GRAY);
			v_down_banner.setBackgroundColor(Color.GRAY);
			if (houseContractFragmentfragment == null) {
				houseContractFragmentfragment = new HouseContractFragment();
			}
			addOrShowFragment(fm.beginTransaction(), houseContractFragmentfragment);
		}

	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_house_banner:
				tv_house_banner.setTextColor(Color.RED);
				v_house_banner.setBackgroundColor(Color.RED);
				tv_down_banner.setTextColor(Color.GRAY);
				v_down_banner.setBackgroundColor(Color.GRAY);
				// Each tab's fragment is created on its first tap and then reused on every later
				// switch.
				if (houseContractFragmentfragment == null) {
					houseContractFragmentfragment = new HouseContractFragment();
				}
				addOrShowFragment(fm.beginTransaction(), houseContractFragmentfragment);
				break;
			case R.id.rl_manage_banner:
				tv_house_banner.setTextColor(Color.GRAY);
				v_house_banner.setBackgroundColor(Color.GRAY);
				tv_down_banner.setTextColor(Color.RED);
				v_down_banner.setBackgroundColor(Color.RED);
				if (downPaymentIndentFragment == null) {
					downPaymentIndentFragment = new DownPaymentIndentFragment();
				}
				addOrShowFragment(fm.beginTransaction(), downPaymentIndentFragment);
				break;
		}

	}

	/**
	 * Returns at once when the target is already visible, so repeated taps on one tab commit
	 * nothing. Otherwise it hides the current fragment and adds the target to fl_layout on first
	 * use, or shows it again later. It then records the target as current. Being static, any
	 * caller that passes a transaction changes the shared currentFragment.
	 */
	public static void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		if (currentFragment == fragment)
			return;

		if (!fragment.isAdded()) { // 先判断是否被add过
			transaction.hide(currentFragment).add(R.id.fl_layout, fragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction.hide(currentFragment).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
		}
		currentFragment = fragment;
	}
}
