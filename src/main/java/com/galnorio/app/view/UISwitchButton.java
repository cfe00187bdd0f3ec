package com.galnorio.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The on/off switch of ConfirmPayActivity's house-code and cash deductions: a check box with its own look. */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
