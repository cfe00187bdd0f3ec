package com.galnorio.app.activity;

import android.view.View;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;

/**
 * A text page chosen by the extra "comfrom": "agreement" (the landlord agreement of the publish screens),
 * "aboutus" (settings) or "earnincome" (how to earn, from the personal center).
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_user_agreement);
	}

	@Override
	protected void initView() {
		String comfrom = getIntent().getStringExtra("comfrom");
		int title = R.string.agreement_title, text = R.string.agreement_text;
		if ("aboutus".equals(comfrom)) {
			title = R.string.aboutus_title;
			text = R.string.aboutus_text;
		} else if ("earnincome".equals(comfrom)) {
			title = R.string.earnincome_title;
			text = R.string.earnincome_text;
		}
		initTop(getString(title));
		((TextView) findViewById(R.id.tv_agreement)).setText(text);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_back) {
			finish();
		}
	}
}
