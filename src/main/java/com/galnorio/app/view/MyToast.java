/*
 * Builds a plain Toast with a custom layout whose message view gets a fixed service text, shown
 * near the screen's vertical centre for the given duration.
 */
package com.galnorio.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.R;

public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
	}
	
	public static Toast makeToast(Context context,CharSequence text,int duration)
	{
		Toast t = new Toast(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.toast_info, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_msg);
		tv.setText("小屋客服电话4000-000-000正在帮您呼叫房东，请接通并保持通话。小屋网为您推出新服务，在线签合同、月付房租、信用卡付房租");
		t.setView(v);
		// An offset of -100 lifts it 100 pixels above the vertical centre.
		t.setGravity(Gravity.CENTER_VERTICAL, 0, -100);
		t.setDuration(duration);
		return t;
	}
}
