/*
 * Settings screen: initView looks up the views, setListener sends clicks and the checkbox toggle
 * back to this activity, and processLogic reads the installed package's version name and code. The
 * version code stored there is what the check-version row sends through HttpFactory. The reply
 * arrives in onFinish, which turns a numeric answer into either a toast or an update dialog. The
 * other rows log an event through MaiDian and open a market details page for this package, the
 * about page or PayForActivity.
 */
package com.galnorio.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;

/*
 * 设置
 */
public class SettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private Button btn_options;
	private CheckBox cb_tuisong;
	private RelativeLayout rl_tuisong, rl_aboutus, rl_appriseus, rl_checkversion;
	private String versionName;
	private TextView tv_version;
	/**
	 * Version code as a decimal string, filled by processLogic and sent by the check-version
	 * request; it stays null if the package lookup failed or has not run yet.
	 */
	private String version_code;
	private RelativeLayout payfor;
	private Button bt_back;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_set);
	}

	@Override
	protected void initView() {
		initTop("设置");
		btn_options = (Button) findViewById(R.id.btn_options);
		// Nothing here handles the options button; INVISIBLE hides it but keeps its layout space.
		btn_options.setVisibility(View.INVISIBLE);
		cb_tuisong = (CheckBox) findViewById(R.id.checkBox1);
		rl_checkversion = (RelativeLayout) findViewById(R.id.rl_checkversion);
		rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
		rl_appriseus = (RelativeLayout) findViewById(R.id.rl_appriseus);
		bt_back = (Button) findViewById(R.id.bt_back);
		tv_version = (TextView) findViewById(R.id.tv_version);
		payfor = (RelativeLayout) findViewById(R.id.payfor);

	}

	@Override
	protected void setListener() {
		cb_tuisong.setOnCheckedChangeListener(this);
		rl_checkversion.setOnClickListener(this);
		rl_aboutus.setOnClickListener(this);
		bt_back.setOnClickListener(this);
		rl_appriseus.setOnClickListener(this);
		payfor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.rl_tuisong:
			alertToast("敬请期待");
			break;
		case R.id.rl_checkversion:
			// This activity is passed as the listener, so the server's answer is read in onFinish
			// below.
			request = HttpFactory.getVersion(this, this, version_code,
					"checkversion");
			request.setDebug(true);
			MaiDian.saveUserData("check_for_updates");
			break;
		case R.id.rl_appriseus:
			MaiDian.saveUserData("evaluation");
			// The market: scheme with this package's own name targets its details page; NEW_TASK
			// lets the viewer start in its own task.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.rl_aboutus:
			MaiDian.saveUserData("about_us");
			Bundle bundle = new Bundle();
			bundle.putString("comfrom", "aboutus");
			startNextActivity(UserAgreementActivity.class, bundle);
			break;
		case R.id.payfor:
			startNextActivity(PayForActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理业务逻辑
	 */
	@Override
	protected void processLogic() {
		PackageInfo packInfo;
		try {
			// 获取版本名称
			packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
			// versionCode is an int, and appending "" turns it into a string, e.g. 12 becomes
			// "12".
			version_code = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode + "";
			tv_version.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure both version fields stay null and the version label keeps its layout
			// text.
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish(boolean isSuccess, String respond, String threadName) {
		super.onFinish(isSuccess, respond, threadName);
		int code;
		try {
			// The reply must be a bare number; parseInt also throws NumberFormatException for null
			// or for text such as JSON, so those replies end here silently.
			code = Integer.parseInt(respond);
		} catch (NumberFormatException e) {
			return;
		}
		// 0 means already up to date and 1 means an update is available, e.g. the reply "1" opens
		// the dialog; any other number is ignored.
		switch (code) {
		case 0:
			alertToast("已是最新版本");
			break;
		case 1:
			alertdialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a two-button dialog in which the positive button opens the app's detail page through
	 * ACTION_VIEW and the negative button only dismisses.
	 */
	protected void alertdialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri
								.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.galnorio.app");
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setTitle("请更新您的应用");

		dialog.create().show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		alertToast("敬请期待");
		// The toggle only shows a toast and records the new checked state through MaiDian; no push
		// setting is changed here.
		MaiDian.saveUserData("push", isChecked, MaiDian.Type_IsCheck);
	}

}
