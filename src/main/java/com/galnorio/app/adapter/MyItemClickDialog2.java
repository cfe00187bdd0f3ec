/*
 * Presents the item_dialog_coupons layout, whose close image dismisses the dialog and whose share
 * image dismisses it and then launches the ShareSDK one-key share sheet. onCreate looks up both
 * images and sets this dialog as their click listener, so onClick dispatches by view id. The share
 * text and site URL come from shareMsg, which also attaches a listener that toasts success,
 * failure or cancellation.
 */
package com.galnorio.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import java.util.HashMap;

public class MyItemClickDialog2 extends Dialog implements View.OnClickListener {
	
	/**
	 * Held for ShareSDK setup, showing the share sheet and creating the result toasts.
	 */
	private Context context;
	private ImageView iv_dialog_close;
	private ImageView iv_dialog_fenxiang;

	public MyItemClickDialog2(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public MyItemClickDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public MyItemClickDialog2(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		 setContentView(R.layout.item_dialog_coupons);
		 
		// These lookups depend on setContentView having run first; an id missing from the layout
		// returns null and the listener registration below throws NullPointerException.
		iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
		iv_dialog_fenxiang = (ImageView) findViewById(R.id.iv_dialog_fenxiang);
		
		iv_dialog_fenxiang.setOnClickListener(this);
		iv_dialog_close.setOnClickListener(this);
		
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

		// Concatenates activityTitle, msgText and url directly; for an empty title and a message M
		// the text is M immediately followed by the link.
		oks.setText(activityTitle + msgText+url);

		oks.setSiteUrl(url);
		oks.show(context);

		// Every callback ends in a short toast; onError also prints the throwable's stack trace,
		// and no other result data is read.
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
			// The prefix of HttpFactory.URL up to, but not including, the first "iosapp" is the
			// base, e.g. base/iosapp/api becomes base/; indexOf returning -1 makes substring throw
			// StringIndexOutOfBoundsException.
			String url = HttpFactory.URL.substring(0,HttpFactory.URL.indexOf("iosapp"));
			// The built link goes in both as imgPath, which shareMsg ignores, and as url, which
			// ends the text and sets the site URL.
			shareMsg("", "", "知道你找房辛苦，我帮你找了一个筛掉了中介的租房网站！",
					url + "tuiguang/catchcoupon.php",url + "tuiguang/catchcoupon.php");
			break;

		default:
			break;
		}
	}
}
