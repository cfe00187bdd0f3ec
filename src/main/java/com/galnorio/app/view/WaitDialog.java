/*
 * A spinner progress dialog with no title and a loading message, which a tap outside the dialog
 * does not cancel.
 */
package com.galnorio.app.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class WaitDialog extends ProgressDialog {
	public WaitDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false); // 空白处点击不取消
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setMessage("加载中，请稍候…");
	}
}
