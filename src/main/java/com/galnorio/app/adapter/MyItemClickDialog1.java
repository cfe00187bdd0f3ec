/*
 * Runs the same ShareSDK share flow as the dialog with close and share images, but inflates the
 * myyaojing layout and shares a different fixed message. onCreate registers no click listeners
 * itself, so onClick is reached only when a view is given this dialog as its listener. onClick
 * then closes or shares by view id, and shareMsg builds the text, shows the sheet and reports the
 * outcome with a toast.
 */
package com.galnorio.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import java.util.HashMap;

//发送给朋友
public class MyItemClickDialog1 extends Dialog implements View.OnClickListener {
	
	/**
	 * Needed by ShareSDK.initSDK, the share sheet and the toasts in the listener.
	 */
	private Context context;

	public MyItemClickDialog1(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public MyItemClickDialog1(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public MyItemClickDialog1(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myyaojing);
		
	}
	
	/**
	 * 分享功能
	 * 
	 * @param activityTitle
	 *            放在分享内容前面的标题
	 * @param msgTitle
	 *            消息标题（未使用）
	 * @param msgText
	 *            消息内容
	 * @param imgPath
	 *            图片路径（未使用）
	 * @param url
	 *            分享链接
	 */
	public void shareMsg(String activityTitle, String msgTitle, String msgText, String imgPath, String url) {

		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// The text is activityTitle, then msgText, then url with no separators; msgTitle and
		// imgPath play no part.
		oks.setText(activityTitle + msgText+url);

		oks.setSiteUrl(url);
		oks.show(context);

		// The listener only toasts the outcome, and on error also prints the stack trace; the
		// platform and result map are not used.
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {

				t.printStackTrace();
				Toast.makeText(context, "分享失败", 0).show();
			}
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

				Toast.makeText(context, "分享成功", 0).show();

			}
			@Override
			public void onCancel(Platform platform, int action) {

				Toast.makeText(context, "取消分享", 0).show();
			}
		});

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dialog_close:
			dismiss();
			break;
		case R.id.iv_dialog_fenxiang:
			dismiss();
			// Everything before the first "iosapp" in HttpFactory.URL is kept as the base, for
			// example base/iosapp/x gives base/; without "iosapp" the -1 index makes substring
			// throw.
			String url = HttpFactory.URL.substring(0,HttpFactory.URL.indexOf("iosapp"));
			// The link built from the base is given twice, as the unused imgPath and as url.
			shareMsg("", "", "知道你找房辛苦，我帮你找了一个筛掉了中介的租房网站！",
					url + "tuiguang/catchcoupon.php",url + "tuiguang/catchcoupon.php");
			break;
		default:
			break;
		}
	}

}
