/*
 * Declares a CallActivity subclass whose click handler does nothing with any click.
 */
package com.galnorio.app.chat.activity;

import android.view.View;

public class VideoCallActivity extends CallActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
