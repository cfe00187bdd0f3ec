/*
 * A dialog that shows the online-signing layout; tapping tv_thank opens the contract-signing
 * activity.
 */
package com.galnorio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.R;
import com.galnorio.app.downpayment.activity.StaySignedContractActivity;

public class OnlineSignDialog extends Dialog {
	
	private TextView tv_thank;

	public OnlineSignDialog(Context context, int theme) {
		super(context, theme);
	}

	protected OnlineSignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public OnlineSignDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_sign_dialog);
		// Looked up after setContentView, since findViewById searches the dialog's content; the
		// layout must contain tv_thank.
		tv_thank=(TextView) findViewById(R.id.tv_thank);
		tv_thank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog is not dismissed here, so it stays open under the new screen until
				// closed elsewhere.
				Intent intent=new Intent(getContext(),StaySignedContractActivity.class);
				getContext().startActivity(intent);
			}
		});
	}
	

}
