/*
 * Runs a login screen with three choices: Sina Weibo or WeChat through ShareSDK, or a jump to
 * phone login. Choosing a social platform calls authorize, which asks that platform for the user's
 * profile. ShareSDK reports back through onComplete, onCancel and onError, which only post
 * messages to the Handler built in setContentView, so handleMessage does the toasts and storage.
 * On success handleMessage saves the profile into app-wide values and requests a server token
 * tagged "weixin" or "weibo". onFinish matches that tag, stores the token and member id, opens the
 * screen picked by nextScreen, and posts a share to the same platform.
 */
package com.galnorio.app.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.OnLoginListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback{

	private ImageButton login_logo;
	private RelativeLayout login_phone_no_reg;
	private RelativeLayout login_weixin;
	private RelativeLayout login_weibo;
	/**
	 * Message codes: the MSG_AUTH_* values are what the ShareSDK callbacks post and what
	 * handleMessage switches on.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	/**
	 * These five fields are filled in handleMessage just before they are passed to getThirdToken.
	 */
	private String action;
	private String third_uid;
	private String realname;
	private String gender;
	private String open_id;
	private Handler handler;
	private ImageView iv_house_logo;
	private OnLoginListener signupListener;
	/**
	 * Holds the last platform used for sharing; both share methods assign it.
	 */
	Platform weibo=null;
	@Override
	protected void setContentView() {
		setContentView(R.layout.login);
		// The handler is created here, before any click can start authorization, because the
		// ShareSDK callbacks post to it.
		handler=new Handler(this);
	}
	public void setOnLoginListener(OnLoginListener signupListener) {
		this.signupListener = signupListener;
	}

	@Override
	protected void initView() {
		login_weibo = (RelativeLayout) findViewById(R.id.login_weibo);
		iv_house_logo = (ImageView) findViewById(R.id.iv_house_logo);
		login_weixin = (RelativeLayout) findViewById(R.id.login_weixin);
		login_phone_no_reg = (RelativeLayout) findViewById(R.id.login_phone_no_reg);
		login_logo = (ImageButton) findViewById(R.id.login_logo);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.touming);
		// Overrides whatever duration the loaded animation resource declares, so the logo
		// animation runs for 5000 ms.
		animation.setDuration(5000);
		iv_house_logo.startAnimation(animation);
	}

	@Override
	protected void setListener() {
		login_weibo.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_phone_no_reg.setOnClickListener(this);
		login_logo.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {
		// Each branch except the logo first records an event string through MaiDian.saveUserData;
		// the phone branch finishes this screen so Back does not return to it.
		switch(v.getId()){
		case R.id.login_logo:
			finish();
			break;
		case R.id.login_weibo:
			MaiDian.saveUserData("sina1_button");
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.login_weixin:
			MaiDian.saveUserData("weixin1_button");
			// Only the WeChat lookup is wrapped; if it throws, the trace is printed and no
			// authorization starts.
			try {
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);  
				authorize(wechat);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.login_phone_no_reg:
			MaiDian.saveUserData("The_login1_phone");
			startNextActivity(PhoneLoginActivity.class);
			finish();
			break;
		}
		
	}
	private void authorize(Platform plat) {
		// A null platform ends the call silently, with no toast.
		if (plat== null) {return;}
		// Registering this activity routes every result of the showUser call below to onComplete,
		// onCancel or onError.
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}
	@Override
	public void onCancel(Platform platform, int action) {
		// Only results of the user-info action, the one showUser starts, reach the handler;
		// cancels of other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Packs the platform name and the profile map into a two-element array; handleMessage
			// picks its branch by the name and reads fields from the map.
			msg.obj = new Object[] {platform.getName(), res};
			Log.e(platform.getName()+"===sj===", res.toString());
			handler.sendMessage(msg);
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// Errors of any action are printed, but only user-info errors show a toast.
		t.printStackTrace();
		Log.e("error  - - -  - ", t.getMessage()+"");
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, "授权操作已取消", Toast.LENGTH_SHORT).show();
		} break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, "授权操作遇到错误，请阅读Logcat输出; \n 如微信登录，需要微信客户端", Toast.LENGTH_SHORT).show();
		} break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, "授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT).show();
			// objs[0] is the platform name and objs[1] the profile map, in the order built in
			// onComplete.
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// Any name other than "Wechat" takes the Weibo branch; onClick authorizes only these
			// two platforms.
			if ("Wechat".equals(platform)) {
				Log.e("性别- - -  - - -  -", res.get("sex")+"");
				Log.e("地理位置- - -  - - -  -", res.get("city")+"");
				Log.e("头像- - -  - - -  -", res.get("headimgurl")+"");
				Log.e("id- - -  - - -  -", res.get("unionid")+"");
				Log.e("昵称- - -  - - -  -", res.get("nickname")+"");
				MyApplication.getInstance().saveValue("open_id","2");//保存第三方登录类型：2为微信，1为新浪微博
				MyApplication.getInstance().saveValue("login_flag", "succeed");
				MyApplication.getInstance().saveValue("login_method", "weixin");
				// These reads call toString on the map values, so the WeChat profile is expected
				// to carry city, unionid, sex, nickname and headimgurl.
				MyApplication.getInstance().saveValue("location", res.get("city").toString());
				MyApplication.getInstance().saveValue("id", res.get("unionid").toString());
				MyApplication.getInstance().saveValue("sex", res.get("sex").toString());
				MyApplication.getInstance().saveValue("nickname", res.get("nickname").toString());
				MyApplication.getInstance().saveValue("thirdimage", res.get("headimgurl").toString());
				action = "third_login";
				third_uid = res.get("unionid").toString();
				MyApplication.getInstance().saveValue("third_uid", third_uid);
				realname = res.get("nickname").toString();
				// gender is read back from the "sex" value saved just above, so it is the WeChat
				// sex value as text.
				gender = MyApplication.getInstance().getStrValue("sex"); 
				open_id = "2";
				// The thread name "weixin" is the tag onFinish matches to handle this reply.
				request = HttpFactory.getThirdToken(this, this, action, third_uid, realname, gender, open_id,"weixin");
				request.setDebug(isDebug);
			} else {
				Log.e("性别- - -  - - -  -", res.get("gender")+"");
				Log.e("地理位置- - -  - - -  -", res.get("location")+"");
				Log.e("头像- - -  - - -  -", res.get("profile_image_url")+"");
				Log.e("id- - -  - - -  -", res.get("idstr")+"");
				Log.e("昵称- - -  - - -  -", res.get("name")+"");
				MyApplication.getInstance().saveValue("open_id","1");
				MyApplication.getInstance().saveValue("login_flag", "succeed");
				MyApplication.getInstance().saveValue("login_method", "weibo");
				// Weibo gender "m" is stored as "0"; any other value, for example "f" or a missing
				// one, is stored as "1".
				if ("m".equals(res.get("gender"))) {
					MyApplication.getInstance().saveValue("sex", "0");
				} else {
					MyApplication.getInstance().saveValue("sex", "1");
				}
				MyApplication.getInstance().saveValue("location", res.get("location").toString());
				MyApplication.getInstance().saveValue("id", res.get("idstr").toString());
				// The stored nickname comes from screen_name, while the log line above prints the
				// name field.
				MyApplication.getInstance().saveValue("nickname", res.get("screen_name").toString());
				MyApplication.getInstance().saveValue("thirdimage", res.get("profile_image_url").toString());
				action = "third_login";
				third_uid = res.get("idstr").toString();
				Log.e("third_uid", third_uid);
				MyApplication.getInstance().saveValue("third_uid", third_uid);
				realname = res.get("screen_name").toString();
				gender = MyApplication.getInstance().getStrValue("sex"); 
				open_id = "1";
				// The thread name "weibo" routes the reply to the first branch of onFinish.
				request = HttpFactory.getThirdToken(this, this, action, third_uid, realname, gender, open_id,"weibo");
				request.setDebug(isDebug);
			}
		} break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; the plain Handler
		// built in setContentView does nothing there.
		return false;
	}
	/**
	 * A third-party account with no phone bound yet goes to bind one; a bound one is logged in under its
	 * phone, as a phone login is.
	 */
	private Class<?> nextScreen(JSONObject data) {
		// optString gives an empty string when username is absent, so absent and empty both lead
		// to ThirdCompleteInfoActivity; the value is saved either way.
		String username = data.optString("username");
		MyApplication.getInstance().saveValue("username", username);
		return TextUtils.isEmpty(username) ? ThirdCompleteInfoActivity.class : ChooseNotestActivity.class;
	}

	private void shareBySina() {
		SinaWeibo.ShareParams sinasp = new SinaWeibo.ShareParams();
		weibo= ShareSDK.getPlatform(this,SinaWeibo.NAME);
		sinasp.text = "小伙伴，一起用“无中介找房神器”—房主儿网\n"
				 + "房主面对面，无需中介费，还有超低价格的租赁、过户贷款等交易代办服务。www.house.example/wap 点击链接，开始找房";
		// Passing null means the result of the share is not observed.
		weibo.setPlatformActionListener(null); // 不监听分享结果
		weibo.SSOSetting(true); 
		weibo.share(sinasp);
	}
	private void shareByWechat() {
		// 微信朋友圈分享
		WechatMoments.ShareParams wechatf
		= new WechatMoments.ShareParams();
		wechatf.imagePath = "http://img.mingxing.com/upload/attach/2014/05/273276-PKvjvl.jpg";
		wechatf.text = "小伙伴，一起用“无中介找房神器”—房主儿网\n"
				 + "房主面对面，无需中介费，还有超低价格的租赁、过户贷款等交易代办服务。www.house.example/wap 点击链接，开始找房";
		wechatf.shareType = 1;
		weibo= ShareSDK.getPlatform(this,WechatMoments.NAME);
		weibo.setPlatformActionListener(null); // 不监听分享结果
		weibo.share(wechatf);
	}
	@Override
	public void onStartRequest(String threadName) {

	}
	@Override
	public void onFinish(boolean isSuccess,String respond,String threadName) {
		super.onFinish( isSuccess, respond, threadName);
		// threadName is the last argument given to getThirdToken in handleMessage.
		if("weibo".equals(threadName)){//微博登录返回
			try {
				JSONObject jo = new JSONObject(respond);
				// getJSONObject and getString throw JSONException when data, token or memberid is
				// missing; the catch shows the same toast as an empty member id.
				String thirdtoken = jo.getJSONObject("data").getString("token");
				String member_id = jo.getJSONObject("data").getString("memberid");
				if(!TextUtils.isEmpty(member_id)){
					MyApplication.getInstance().saveValue("token", thirdtoken);
					MyApplication.getInstance().saveValue("member_id", member_id);
					Log.e("member_id",member_id.toString());
					startNextActivity(nextScreen(jo.getJSONObject("data")));
					// The share is posted after the next screen has been started and this one
					// finished.
					finish();
					//分享到社交平台
					shareBySina();
				}else{
					alertToast("获取房主儿ID失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				alertToast("获取房主儿ID失败");
			}
		}else if("weixin".equals(threadName)){
			JSONObject jo = null;
			try {
				jo = new JSONObject(respond);
				String thirdtoken = jo.getJSONObject("data").getString("token");
				String member_id = jo.getJSONObject("data").getString("memberid");
				if(!TextUtils.isEmpty(member_id)){
					MyApplication.getInstance().saveValue("token", thirdtoken);
					MyApplication.getInstance().saveValue("member_id", member_id);
					Log.e("member_id",member_id.toString());
					startNextActivity(nextScreen(jo.getJSONObject("data")));
					finish();
					//分享到社交平台
					shareByWechat();
				}else{
					alertToast("获取房主儿ID失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				alertToast("获取房主儿ID失败");
			}
			// jo stays null when the reply cannot be parsed, so it is only logged after a
			// successful parse.
			if (jo != null) {
				Log.d("weixinrespond", jo.toString());
			}
		}
	}
}
