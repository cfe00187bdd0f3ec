/*
 * Every hook method this activity overrides is empty, so it loads no layout, views, listeners or
 * logic of its own.
 */
package com.galnorio.app.activity;

import com.galnorio.app.BaseActivity;

public class OrderActivity extends BaseActivity {

	@Override
	protected void setContentView() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
	}
}
