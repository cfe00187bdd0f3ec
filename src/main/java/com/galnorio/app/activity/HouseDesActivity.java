/*
 * Shows a plain text description passed as the "des" intent extra, with a back button that closes
 * the screen.
 */
package com.galnorio.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

public class HouseDesActivity extends BaseActivity {

	private ImageButton login_back;
	private TextView tv_des;
	

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_house_des);
	}

	@Override
	protected void initView() {
		login_back = (ImageButton) findViewById(R.id.login_back);
		tv_des = (TextView) findViewById(R.id.tv_des);
	}

	@Override
	protected void setListener() {
		login_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;

		}
	}

	@Override
	protected void processLogic() {
		Bundle bundle = getIntent().getExtras();
		// Reads the "des" extra. A missing key returns null, which TextView shows as empty text.
		tv_des.setText(bundle.getString("des"));
	}
}
