/*
 * Shows the signed-in member's profile page. onResume reads login values from MyApplication, sets
 * the account label and, when a username is stored, starts a member-info request whose response
 * comes back through onFinish under the thread name "memberinfo". onFinish fills the balance,
 * points and avatar views and writes the member id, role and truncated balances back to
 * MyApplication for other screens. processLogic fills the level and balance labels from the
 * launching intent. onClick sends each row to its screen, or to PhoneLoginActivity when no
 * username is stored. Avatars are downloaded on a background thread into photoBitmap and drawn
 * through handler on the thread that created the activity.
 */
package com.galnorio.app.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.JiBieBean;
import com.galnorio.app.bean.MemberBean;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.util.ImageUtil;
import com.galnorio.app.util.SpUtil;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class PersonalCenterActivity extends BaseActivity {
	private Button bt_back;
	private TextView pcname, pcno, tv_scores_value, tv_money_value,
			tv_housemoney;
	private RelativeLayout rl_account, pc_xiugaiziliao, pc_ziliaorenzheng;
	private Button pc_exit;
	private ImageView pc_picture;
	/**
	 * Stays null until the first onFinish call replaces it with a fresh bean, so rl_account clicks
	 * do nothing before then.
	 */
	private MemberBean mBean;
	private JiBieBean jBean;
	private String photouri;
	private LinearLayout ruheshouyi;
	/**
	 * Balances taken from the launching intent and kept so an rl_account click can forward them to
	 * AccountActivity; null when no "person" bundle came.
	 */
	private String cash_money, code_money;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_personcenter);
	}

	@Override
	protected void initView() {
		bt_back = (Button) findViewById(R.id.bt_back);
		ruheshouyi = (LinearLayout) findViewById(R.id.ruheshouyi);
		pc_picture = (ImageView) findViewById(R.id.pc_picture);
		pcname = (TextView) findViewById(R.id.pcname);
		pcno = (TextView) findViewById(R.id.pcno);
		tv_housemoney = (TextView) findViewById(R.id.tv_housemoney);
		tv_scores_value = (TextView) findViewById(R.id.tv_scores_value);
		tv_money_value = (TextView) findViewById(R.id.tv_money_value);
		rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		pc_xiugaiziliao = (RelativeLayout) findViewById(R.id.pc_xiugaiziliao);
		pc_ziliaorenzheng = (RelativeLayout) findViewById(R.id.pc_ziliaorenzheng);
		pc_exit = (Button) findViewById(R.id.pc_exit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a successful weibo or weixin login loads the third-party avatar stored under
		// "thirdimage"; other logins wait for the avatar from the member-info response.
		if ("succeed".equals(MyApplication.getInstance().getStrValue(
				"login_flag"))
				&& ("weibo".equals(MyApplication.getInstance().getStrValue(
						"login_method"))
				|| "weixin".equals(MyApplication.getInstance().getStrValue(
						"login_method")))) {
			getLoacalBitmap(MyApplication.getInstance().getStrValue(
					"thirdimage"));// 从第三方返回的头像
		}

		// The account label falls back to the nickname, which a logout resets to the welcome text.
		if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"username"))) {// 如果username为空
			pcno.setText(MyApplication.getInstance().getStrValue("nickname"));
		} else {
			pcno.setText(MyApplication.getInstance().getStrValue("username"));
		}

		// With no username there is nothing to ask the server for, so the page keeps the intent
		// values from processLogic. Because this runs on every resume, coming back from
		// ChangePersonInfoActivity refreshes the page.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"username"))) {
			Log.e("username--",
					MyApplication.getInstance().getStrValue("username"));
			request = HttpFactory.getMemberInfo(this, this, MyApplication
					.getInstance().getStrValue("username"), MyApplication
					.getInstance().getStrValue("token"), "memberinfo");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Both beans are replaced on every callback, before the thread name is checked, so after
		// any response mBean is non-null even if parsing fails.
		mBean = new MemberBean();
		jBean = new JiBieBean();
		if (!"cancle".equals(threadName)) {
			if (threadName.equals("memberinfo")) {
				try {
					JSONObject jo = new JSONObject(respond);
					mBean = JSON.parseObject(jo.getString("member"),
							MemberBean.class);
					jBean = JSON.parseObject(jo.getString("jibie"),
							JiBieBean.class);

					// Prefers the real name; when the response arrives this overwrites the
					// username or nickname set in onResume.
					if (TextUtils.isEmpty(mBean.getRealname())) {
						pcno.setText(mBean.getUsername());
					} else {
						pcno.setText(mBean.getRealname());
					}
					// An empty money field shows a default, so "" gives 0.00元 while "12.5" gives
					// 12.5元, both in the same gold colour.
					if (TextUtils.isEmpty(mBean.getMoney())) {
						tv_money_value.setText(Html
								.fromHtml("<font color='#E9B554'>" + "0.00"
										+ "元" + "</font>"));
					} else {
						tv_money_value.setText(Html
								.fromHtml("<font color='#E9B554'>"
										+ mBean.getMoney() + "元" + "</font>"));
					}
					if (TextUtils.isEmpty(mBean.getHouse_money())) {
						tv_housemoney.setText(Html
								.fromHtml("<font color='#E9B554'>" + "0.00"
										+ "元" + "</font>"));
					} else {
						tv_housemoney.setText(Html
								.fromHtml("<font color='#E9B554'>"
										+ mBean.getHouse_money() + "元"
										+ "</font>"));
					}
					if (TextUtils.isEmpty(mBean.getScores())) {
						tv_scores_value.setText(Html
								.fromHtml("<font color='#E9B554'>" + "0"
										+ "</font>"));// 积分
					} else {
						tv_scores_value.setText(Html
								.fromHtml("<font color='#E9B554'>"
										+ mBean.getScores() + "</font>"));// 积分
					}
					Log.e("dizhi", mBean.getAvatar() + "aaabbbaaa");
					// A missing avatar shows the bundled icon; otherwise the returned path is
					// appended to the photo host, stored as "photouri" and downloaded.
					if (TextUtils.isEmpty(mBean.getAvatar())) {
						pc_picture.setImageResource(R.drawable.pctubiao);
					} else {
						photouri = "http://photo.example"
								+ mBean.getAvatar();
						MyApplication.getInstance().saveValue("photouri",
								photouri);
						getLoacalBitmap(photouri);// 转换头像

					}
					// The pc_xiugaiziliao click forwards this stored member_id to
					// ChangePersonInfoActivity, so it sends whatever the last successful response
					// saved.
					MyApplication.getInstance().saveValue("member_id",
							mBean.getId());
					MyApplication.getInstance().saveValue("role_type",
							mBean.getRole_type());
					// The keys cross as they stand: getMoney() is stored under "fangbi" and
					// getHouse_money() under "money", as PhoneLoginActivity stores them.
					MyApplication.getInstance().saveValue(
							"fangbi", subMyStr(mBean.getMoney()));
					MyApplication.getInstance().saveValue("money",
							subMyStr(mBean.getHouse_money()));

					MaiDian.saveUserData("choose_ava",
							TextUtils.isEmpty(mBean.getAvatar()), MaiDian.Type_PC_AVG);
					MaiDian.saveUserData("enter_phonenumber",
							mBean.getUsername(), MaiDian.Type_PC_PHONE);
					MaiDian.saveUserData("choose_loc",
							MyApplication.getInstance().getStrValue("city"), MaiDian.Type_PC_LOC);

				} catch (JSONException e) {
					super.dismissDialog();
					e.printStackTrace();
				}
				// The progress dialog is dismissed only for the memberinfo response; a "cancle"
				// callback leaves it showing.
				super.dismissDialog();
			}
		}
	}

	/**
	 * Truncates rather than rounds, so "12.99" gives "12". A value with no dot, or none at all,
	 * is returned unchanged.
	 */
	private String subMyStr(String value) {
		int index = value == null ? -1 : value.indexOf(".");
		// no decimal part to strip
		if (index < 0) {
			return value;
		}
		return value.substring(0, index);
	}

	@Override
	protected void setListener() {
		bt_back.setOnClickListener(this);
		ruheshouyi.setOnClickListener(this);
		rl_account.setOnClickListener(this);
		pc_xiugaiziliao.setOnClickListener(this);
		pc_ziliaorenzheng.setOnClickListener(this);
		pc_exit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The 我的 tab sends a "person" bundle; the side menu sends none, which leaves the labels as
		// laid out. An ident of "1" shows VIP with the days left, any other ident shows an ordinary
		// user, and no ident leaves the label unchanged.
		Bundle bundle = getIntent().getBundleExtra("person");
		if (bundle != null) {
			String ident = bundle.getString("ident");
			if (ident != null) {
				if (ident.equals("1")) {
					String time = bundle.getString("time");
					pcname.setText("房主儿VIP(剩余" + time + "天)");
				} else {
					pcname.setText("普通用户");
				}
			}
			// onFinish writes these two labels again from the member record, so whichever of the
			// two runs last decides what is shown.
			cash_money = bundle.getString("cash_money");
			code_money = bundle.getString("code_money");
			tv_money_value.setText(Html.fromHtml("<font color='#E9B554'>"
					+ code_money + "元" + "</font>"));
			tv_housemoney.setText(Html.fromHtml("<font color='#E9B554'>"
					+ cash_money + "元" + "</font>"));
		}
	}

	@Override
	public void onClick(View v) {
		// One bundle is built per click, and only the cases that forward data fill it.
		Bundle bundle = new Bundle();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.ruheshouyi:
			MaiDian.saveUserData("how_to_make_profit",
					System.currentTimeMillis());
			bundle.putString("comfrom", "earnincome");
			startNextActivity(UserAgreementActivity.class, bundle);
			break;
		case R.id.rl_account:// 佣金
			MaiDian.saveUserData("my_account", System.currentTimeMillis());
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"username"))) {
				startNextActivity(PhoneLoginActivity.class);
			} else if (mBean != null) {// 用户已登录, once the member info has come in
				bundle.putString("username", mBean.getUsername());
				// The level label is forwarded only when processLogic or the layout gave it text.
				if (!TextUtils.isEmpty(pcname.getText().toString())) {
					bundle.putString("userlevel", pcname.getText().toString());
				}
				bundle.putString("house_money", mBean.getHouse_money());
				bundle.putString("money", mBean.getMoney());
				bundle.putString("cash_money", cash_money);
				bundle.putString("code_money", code_money);
				startNextActivity(AccountActivity.class, bundle);
			}
			break;
		case R.id.pc_xiugaiziliao:
			MaiDian.saveUserData("modify_the_data", System.currentTimeMillis());
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"username"))) {
				startNextActivity(PhoneLoginActivity.class);
			} else {
				Log.e("xiugaiziliao", "xiugaiziliao");
				// Reads member_id from stored values rather than mBean, so this works even before
				// this visit's member-info response has arrived.
				bundle.putString("member_id",
						MyApplication.getInstance().getStrValue("member_id")
								.toString());
				Log.e("member", MyApplication.getInstance()
						.getStrValue("member_id").toString());
				bundle.putString("username",
						MyApplication.getInstance().getStrValue("username")
								.toString());
				Log.e("username", MyApplication.getInstance()
						.getStrValue("username").toString());
				startNextActivity(ChangePersonInfoActivity.class, bundle);
			}
			break;
		case R.id.pc_ziliaorenzheng:// 资料认证
			MaiDian.saveUserData("qualification_certification",
					System.currentTimeMillis());
			if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
					"username"))) {
				startNextActivity(PhoneLoginActivity.class);
			} else {
				Log.e("ziliaorenzheng", "ziliaorenzheng");
				startNextActivity(DataCertificationActivity.class);
			}
			break;
		case R.id.pc_exit:
			MaiDian.saveUserData("log_out", System.currentTimeMillis());
			// Clearing the username makes onResume skip the member request and sends every guarded
			// row to PhoneLoginActivity.
			SpUtil.remove(MyApplication.getInstance(), "token");
			MyApplication.getInstance().saveValue("login_flag", "exitlogin");
			MyApplication.getInstance().saveValue("login_method", "qita");
			MyApplication.getInstance().saveValue("nickname", "欢迎来到房主儿");
			MyApplication.getInstance().saveValue("username", "");
			MyApplication.getInstance().saveValue("need_choose_tag", "");
			// Locally stored tags are dropped along with need_choose_tag, so the next user starts
			// without the previous user's tags.
			DataSupport.deleteAll(Tags.class);
			EMChatManager.getInstance().logout();// 登出环信服务器
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so the
	 * view update runs there and not on the download thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Scales to 100 by 100 and rounds with radius 50, half the side, which gives a
			// circular avatar.
			Bitmap bi = ImageUtil.getRoundedCornerBitmap(ImageUtil
					.zoomBitmap(photoBitmap, 100, 100), 50.0F);
			pc_picture.setImageBitmap(bi);
		};
	};
	/**
	 * Written by the download thread and read by handler; it holds the bitmap of whichever
	 * download assigned it last.
	 */
	Bitmap photoBitmap = null;

	/**
	 * Each call starts its own thread, so the third-party and member avatars from one resume are
	 * fetched side by side.
	 */
	public void getLoacalBitmap(final String imageUrl) {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(imageUrl);
					photoBitmap = BitmapFactory
							.decodeStream(url.openStream());
					// A stream that does not decode yields null, and then no message is sent and
					// the current image stays; network and URL errors are only printed.
					if (photoBitmap != null) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
