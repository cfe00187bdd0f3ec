/*
 * Two-tab demo screen: tapping sell or rent moves the indicator drawable between the two labels,
 * swaps which demo picture is visible and records the chosen type in currentType. Back and the
 * upload button both just close the screen.
 */
package com.galnorio.app.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

public class SingProcessActivity extends BaseActivity {
	private TextView tv_sell;
	private View iv_mid_demo_pic1;
	private View iv_mid_demo_pic2;
	private Button btn_upload_order;
	private Drawable huadongDrawable;
	private RelativeLayout rl_back;
	private TextView tv_rent;
	/**
	 * Starts as "rent", and the tab clicks set it to "sale" or "rent".
	 */
	private String currentType = "rent";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_singprocess);
	}

	@Override
	protected void initView() {
		tv_sell = (TextView) findViewById(R.id.tv_sell);
		tv_rent = (TextView) findViewById(R.id.tv_rent);
		iv_mid_demo_pic1 = findViewById(R.id.iv_mid_demo_pic1);
		iv_mid_demo_pic2 = findViewById(R.id.iv_mid_demo_pic2);
		btn_upload_order = (Button) findViewById(R.id.btn_upload_order);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		huadongDrawable = getResources().getDrawable(R.drawable.huadong);
		// setCompoundDrawables draws nothing without explicit bounds; the width is twice the
		// minimum, e.g. a 40px minimum gives an 80px-wide indicator at its native height.
		huadongDrawable.setBounds(0, 0,
				huadongDrawable.getMinimumWidth() * 2,
				huadongDrawable.getMinimumHeight());
		// Clears any compound drawable the layout gave the sell label, so only a click puts the
		// indicator there.
		tv_sell.setCompoundDrawables(null, null, null, null);

	}

	@Override
	protected void setListener() {
		tv_sell.setOnClickListener(this);
		tv_rent.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		btn_upload_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
		// Falls through, so the upload button closes the screen the same way as back.
		case R.id.btn_upload_order:
			finish();
			break;
		case R.id.tv_sell:
			// Selecting sell puts the indicator under it, switches the type to "sale" and shows
			// the second demo picture; selecting rent reverts this.
			tv_sell.setCompoundDrawables(null, null, null, huadongDrawable);
			tv_rent.setCompoundDrawables(null, null, null, null);
			currentType = "sale";
			// GONE removes the hidden picture from the layout, so the visible one takes its place.
			iv_mid_demo_pic1.setVisibility(View.GONE);
			iv_mid_demo_pic2.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_rent:
			tv_rent.setCompoundDrawables(null, null, null, huadongDrawable);
			tv_sell.setCompoundDrawables(null, null, null, null);
			currentType = "rent";
			iv_mid_demo_pic1.setVisibility(View.VISIBLE);
			iv_mid_demo_pic2.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
	}

}
