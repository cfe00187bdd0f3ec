/*
 * Shows a dialog with a close image and a share image; tapping share dismisses the dialog and
 * opens the ShareSDK one-key share sheet with a fixed message and a link built from
 * HttpFactory.URL. onCreate inflates the layout and wires both images to onClick, which routes by
 * view id. shareMsg initialises ShareSDK, fills the share text and site URL, shows the sheet and
 * attaches a listener that reports the result with a toast.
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

//发送给朋友
public class MyItemClickDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept from whichever constructor ran, because ShareSDK initialisation, the share sheet and
	 * the result toasts all take this Context.
	 */
	private Context context;
	private ImageView iv_dialog_close;
	private ImageView iv_dialog_fenxiang;

	public MyItemClickDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public MyItemClickDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyItemClickDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_coupons);

		// Both lookups must come after setContentView and both ids must exist in
		// item_dialog_coupons; a missing id gives null, and the setOnClickListener call below then
		// throws NullPointerException.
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

		// Only activityTitle, msgText and url are used, joined with no separator; msgTitle and
		// imgPath are ignored, so an empty title yields the message followed directly by the link.
		oks.setText(activityTitle + msgText+url);

		oks.setSiteUrl(url);
		oks.show(context);

		// Each outcome shows a short toast (duration 0 is Toast.LENGTH_SHORT); platform, action
		// and res are never read.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {

				t.printStackTrace();
				Toast.makeText(context, "分享失败", 0).show();
			}

			@Override
			public void onComplete(Platform platform, int action,
               HashMap<String, Object> res) {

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
			// Keeps the part of HttpFactory.URL before the first "iosapp", so a value of the form
			// base/iosapp/api gives base/; if "iosapp" is absent, indexOf returns -1 and substring
			// throws StringIndexOutOfBoundsException.
			String url = HttpFactory.URL.substring(0,HttpFactory.URL.indexOf("iosapp"));
			// The same link is passed as imgPath, which is ignored, and as url, so it both ends
			// the share text and becomes the site URL.
			shareMsg("", "", "我在房主儿上捉住了一个妖精房源，赏金分你一半。微信关注房主儿，就可领取真房源，大红包!",
					url + "tuiguang/catchcoupon.php",url + "tuiguang/catchcoupon.php");
			break;

		default:
			break;
		}
	}
}
