package com.galnorio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnorio.app.R;

/**
 * Offers membership to a user who is not a member yet and asked for a landlord's phone (HouseDetailRentActivity).
 * The pay button hands over to the listener, which starts the WeChat payment and dismisses the dialog when the
 * order is placed; the cancel button only dismisses it. The listener may be set after show().
 */
public class BecomeVIPDialog extends Dialog {

	public interface dialogListener {
		void clickListener();
	}

	private dialogListener listener;

	public BecomeVIPDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDialogListener(dialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_vip_dialog);
		findViewById(R.id.bt_become_vip_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.clickListener();
				}
			}
		});
		findViewById(R.id.bt_become_vip_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
