package com.galnorio.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.galnorio.app.frag.CollectFragment;
import com.galnorio.app.frag.HomeFragment;
import com.galnorio.app.frag.MenuFragment;
import com.galnorio.app.frag.PersonFragment;
import com.galnorio.app.frag.PublishingHousesFragment;

/**
 * The main screen: the home, collect, publish and 我的 tabs (CollectFragment swaps with BrowsingHistoryFragment
 * through addOrShowFragment) and the side menu (MenuFragment), which opens from the screen's left edge.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	private static Fragment currentFragment;
	private RadioGroup rg_tabs;
	private HomeFragment homeFragment;
	private CollectFragment collectFragment;
	private PublishingHousesFragment publishingHousesFragment;
	private PersonFragment personFragment;
	/** Whether a member was logged in when this screen was last shown. */
	private boolean loggedIn;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void initView() {
		rg_tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		homeFragment = new HomeFragment();
		collectFragment = new CollectFragment();
		publishingHousesFragment = new PublishingHousesFragment();
		personFragment = new PersonFragment();
	}

	@Override
	protected void setListener() {
		rg_tabs.setOnCheckedChangeListener(this);
	}

	@Override
	protected void processLogic() {
		// BrowsingHistoryFragment, shown in the collect tab, reads these from its activity's intent: here it
		// is the browsing history.
		getIntent().putExtra("request_type", "browse_record").putExtra("tag_id", "").putExtra("cityarea_id", "");
		currentFragment = homeFragment;
		// Fragments restored into the containers after recreation are removed in the same
		// transaction, so only the new home tab and side menu are shown.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored.getId() == R.id.main_content || restored.getId() == R.id.menu_content) {
				transaction.remove(restored);
			}
		}
		transaction.add(R.id.main_content, homeFragment).add(R.id.menu_content, new MenuFragment()).commit();
		rg_tabs.check(R.id.rb_home);
		loggedIn = isLoggedIn();
	}

	private static boolean isLoggedIn() {
		return !TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login made from a tab that asks for it (Constant.LOGIN_FROM_WHERE 2) lands on 我的.
		if (!loggedIn && isLoggedIn() && Constant.LOGIN_FROM_WHERE == 2) {
			rg_tabs.check(R.id.rb_person);
		}
		loggedIn = isLoggedIn();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (HomeFragment.mMenuView != null) {
			HomeFragment.mMenuView.dismiss();
		}
		Fragment tab = checkedId == R.id.rb_collect ? collectFragment
				: checkedId == R.id.rb_publish ? publishingHousesFragment
				: checkedId == R.id.rb_person ? personFragment : homeFragment;
		addOrShowFragment(getSupportFragmentManager().beginTransaction(), tab);
	}

	/** Shows a tab's fragment in the main container, adding it the first time; the one shown before is hidden. */
	public static void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
		if (currentFragment == fragment) {
			return;
		}
		if (!fragment.isAdded()) {
			transaction.hide(currentFragment).add(R.id.main_content, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}
		currentFragment = fragment;
	}
}
