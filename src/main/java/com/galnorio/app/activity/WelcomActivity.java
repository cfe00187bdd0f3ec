/*
 * Shows a short intro pager whose pages are the PAGES strings, each inflated from welcome_page
 * when the pager asks for it and removed when dropped. The start button stays invisible until the
 * pager reaches the last page. Tapping it records the first run as done, then opens MainActivity
 * and finishes.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

/**
 * The first-run pages: what the app offers, one page each. Its button, shown on the last page, marks the first
 * run done ("NotFirstIn", which SplashActivity reads) and opens the main screen.
 */
public class WelcomActivity extends BaseActivity {

	private static final String[] PAGES = { "房东直租，不收中介费", "整租、合租、买房，按区域、商圈和地铁找房", "在线签约，按月付房租" };

	private ViewPager vp_welcome;
	private View btn_welcome_start;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initView() {
		vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
		btn_welcome_start = findViewById(R.id.btn_welcome_start);
		// INVISIBLE rather than GONE keeps the button's room in the layout; onPageSelected does
		// not run for page 0, so this is the starting state.
		btn_welcome_start.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		btn_welcome_start.setOnClickListener(this);
		vp_welcome.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages only position 2 shows the button, and going back to an earlier
				// page hides it again.
				btn_welcome_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	@Override
	protected void processLogic() {
		vp_welcome.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(WelcomActivity.this).inflate(R.layout.welcome_page, container, false);
				((TextView) page.findViewById(R.id.tv_welcome_page)).setText(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_welcome_start) {
			// saveValue commits synchronously, so the flag is written before MainActivity starts.
			MyApplication.getInstance().saveValue("NotFirstIn", true);
			startActivity(new Intent(this, MainActivity.class));
			// Finished so that pressing back on the main screen does not return here.
			finish();
		}
	}
}
