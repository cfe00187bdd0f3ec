/*
 * Lets the user share a fixed invitation text through one of five ShareSDK channels: Sina Weibo,
 * WeChat, WeChat Moments, QQ or SMS. onResume builds the text into content. Each share click
 * fetches its platform from ShareSDK, stores it in weibo, attaches the one platformActionListener
 * and calls share. The listener only posts a result code to handler, which turns it into a toast.
 * The QQ branch first checks the installed QQ version through isValid, and shows a toast instead
 * of sharing when that check fails.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

import java.util.HashMap;

public class InviteFrag extends BaseActivity {

	private ImageView bt_back;
	private LinearLayout share_sina, share_wechat, share_sms, share_wechat_friend, share_QQ;
	private String username;
	private String content;   //分享出去的内容
	private TextView tv_introduce;
	/**
	 * Holds whichever platform the last share click fetched; every branch assigns it before
	 * attaching the listener and sharing, so no branch acts on a platform left over from an
	 * earlier click.
	 */
	Platform weibo = null;
	/**
	 * Created while the activity object is built, so the no-argument Handler constructor binds it
	 * to that thread's Looper; result toasts then run on that thread rather than on whatever
	 * thread delivers the share callback.
	 */
	MyHandler handler = new MyHandler();
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.fragment_invite);
		
	}

	@Override
	protected void initView() {

		bt_back = (ImageView) findViewById(R.id.bt_back);
		share_sina = (LinearLayout) findViewById(R.id.share_sina);
		share_wechat = (LinearLayout)findViewById(R.id.share_wechat);
		share_sms = (LinearLayout) findViewById(R.id.share_sms);
		share_wechat_friend = (LinearLayout) findViewById(R.id.share_wechat_friend);
		share_QQ = (LinearLayout) findViewById(R.id.share_QQ);
		tv_introduce = (TextView)findViewById(R.id.tv_introduce);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		share_wechat.setOnClickListener(this);
		share_sms.setOnClickListener(this);
		share_wechat_friend.setOnClickListener(this);
		share_QQ.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * One listener serves every channel, and each callback only forwards a result code to handler,
	 * so the toast logic stays in MyHandler. The Platform and action arguments are not read, so
	 * results from different channels look the same.
	 */
	PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			System.out.println(throwable.toString());
			handler.sendEmptyMessage(Constant.ERROR);
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> data) {
			handler.sendEmptyMessage(Constant.COMPLATE);
		}

		@Override
		public void onCancel(Platform platform, int action) {
			handler.sendEmptyMessage(Constant.CANCLE);
		}
	};
	

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first; the switch below then acts only on this screen's
		// six view ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.share_wechat:
			MaiDian.saveUserData("weixin3_button");
			Wechat.ShareParams wechat = new Wechat.ShareParams();
			// content is filled in onResume, which runs before the screen takes clicks, so it is
			// set by the time any share branch reads it.
			wechat.text = content;
			this.weibo = ShareSDK.getPlatform(InviteFrag.this, Wechat.NAME);

			// 设置分享文本
			wechat.shareType = 1;

			// 微信的监听
			weibo.setPlatformActionListener(platformActionListener);
			// 执行分享
			weibo.share(wechat);
			break;
		case R.id.share_wechat_friend:
			MaiDian.saveUserData("weixin4_button");
			WechatMoments.ShareParams wechatf = new WechatMoments.ShareParams();
			wechatf.imagePath = "http://img.mingxing.com/upload/attach/2014/05/273276-PKvjvl.jpg";
			wechatf.text = content;
			
			wechatf.shareType = 1;
			this.weibo = ShareSDK.getPlatform(InviteFrag.this, WechatMoments.NAME);
			this.weibo.setPlatformActionListener(platformActionListener);
			this.weibo.share(wechatf);
			break;
		case R.id.share_QQ:
			MaiDian.saveUserData("tengxun_button");
			// The shared listener is attached in this branch, so a QQ share reaches the result
			// toasts.
			if(isValid(InviteFrag.this)) {
                //已安装
            	// 设置QQ分享文本
    			QQ.ShareParams tentCentSp = new QQ.ShareParams();
    			// Reached only when isValid accepts the installed QQ; here the text and title go
    			// through setters rather than the public fields the other channels fill.
    			this.weibo = ShareSDK.getPlatform(InviteFrag.this, QQ.NAME);
    			weibo.SSOSetting(false);  //设置false表示使用SSO授权方式
    			tentCentSp.setText(content);
    			tentCentSp.setTitle("找到安居宝，找到家");
    			this.weibo.setPlatformActionListener(platformActionListener);
    			this.weibo.share(tentCentSp);
			} else {
				//未安装或版本过低
				alertToast("QQ 版本过低或者没有安装，需要升级或安装QQ才能使用！");
			}
			
			break;
		case R.id.share_sina:
			MaiDian.saveUserData("sina2_button");
			//  新浪微博的分享 
			SinaWeibo.ShareParams sinasp = new SinaWeibo.ShareParams();
			this.weibo = ShareSDK.getPlatform(InviteFrag.this, SinaWeibo.NAME); 
			sinasp.text=content;
			// 设置新浪微博的监听
			weibo.setPlatformActionListener(platformActionListener);
			weibo.SSOSetting(true);
			// 执行分享
			weibo.share(sinasp);
			
			
			break;
		case R.id.share_sms:
			MaiDian.saveUserData("send1_text");
			// 设置短信分享文本
			ShortMessage.ShareParams message = new ShortMessage.ShareParams();
			message.text = content;
			message.address = "";
			this.weibo = ShareSDK.getPlatform(InviteFrag.this, ShortMessage.NAME);

			// 信息的监听
			weibo.setPlatformActionListener(platformActionListener);

			// 执行分享
			weibo.share(message);
			
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A missing or empty stored username falls back to a fixed number; otherwise the stored
		// value is read a second time in the else branch.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username"))) {
			username = "4000000000";
		} else {
			username = MyApplication.getInstance().getStrValue("username");
		}
		// Rebuilt on each resume from a constant string, so every channel shares the same message.
		content = "专门给你发消息，是给你推荐一个无中介的租房好app，他们有4重中介过滤系统，还能信用卡付房租，名叫安居宝。我正在用，你租房就来试试吧，注册有礼物.戳这儿！ http://www.share.example/wap/erwm.php";
	}
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A code that matches none of the three constants is ignored and shows no toast.
			if (msg.what == Constant.ERROR) {
				alertToast("分享失败");
			} else if (msg.what == Constant.COMPLATE) {
				alertToast("分享成功");
			} else if (msg.what == Constant.CANCLE) {
				alertToast("您取消了分享");
			}
		}
	}
	
	//检查qq版本
	public boolean isValid(Context context) {
        // Returns true only when com.tencent.mobileqq is installed and its versionName reads as
        // major 5 or more, or as major 4 or more with minor 6 or more. When the package is absent,
        // getPackageInfo throws; that is caught below and yields false.
        boolean qqValid = false;
        PackageInfo pi;
        try {
            String packageName = "com.tencent.mobileqq";
            pi = context.getPackageManager().getPackageInfo(
            		packageName, 0);
            if (pi == null) {
                return qqValid;
            }
        } catch (Throwable t) {
            return qqValid;
        }
        // Each dot-separated part is parsed on its own, and a non-numeric part counts as 0. For
        // example, "4.7.2" gives {4,7,2} and "6.beta" gives {6,0}.
        String[] ver = pi.versionName.split("\\.");
        int[] verCode = new int[ver.length];
        for (int i = 0; i < verCode.length; i++) {
            try {
                verCode[i] = Integer.parseInt(ver[i]);
            } catch (Throwable t) {
                verCode[i] = 0;
            }
        }
        // Trace: {4,7,2} fails the first test since 4 < 5 but passes the second since 4 >= 4 and 7
        // >= 6, so the result is true. {4,5,1} fails both tests and gives false. {6,0} passes the
        // first test.
        if ((verCode.length > 0 && verCode[0] >= 5) || (verCode.length > 1 && verCode[0] >= 4 && verCode[1] >= 6)) {
            qqValid = true;
        } else {
            qqValid = false;
        }
        return qqValid;
    }
}
