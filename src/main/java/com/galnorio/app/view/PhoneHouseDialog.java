package com.galnorio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnorio.app.R;

/**
 * Asks whether to call the landlord (HouseDetailRentActivity, once the owner's phone is known). The call button
 * hands over to the listener, which dials the number the caller keeps and dismisses the dialog; the cancel button
 * only dismisses it. The listener may be set after show().
 */
public class PhoneHouseDialog extends Dialog {

	public interface PhDialogListener {
		void PhClickListener();
	}

	private PhDialogListener listener;

	public PhoneHouseDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setPhDialogListener(PhDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_house_dialog);
		findViewById(R.id.bt_phone_house_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.PhClickListener();
				}
			}
		});
		findViewById(R.id.bt_phone_house_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
