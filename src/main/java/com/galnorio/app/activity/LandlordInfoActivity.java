/*
 * Collects a payee's bank details (name, card number, bank, branch address, phone) and passes
 * them, together with the extras that launched this screen, on to the payment order screen.
 * processLogic prefills the fields from values stored in MyApplication. The fields can also be
 * filled from three other places: a bank wheel popup, a previous-payee picker (request 111) and a
 * contact picker (request 0), the last two through onActivityResult. judge validates the fields in
 * a fixed order and calls goStep only when the agreement box is ticked; goStep copies the fields
 * into the launching bundle. bank_name and bank_id live outside the views, so one of these paths
 * must set them before the user submits.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.Gallery1Adapter;
import com.galnorio.app.bean.BankInfoBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.FilterGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class LandlordInfoActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {
	private ImageView iv_back;
	private ImageView iv_options;
	ImageView iv_land_info_next;
	ImageView phone_note;
	TextView xieyi;
	CheckBox xuanze;
	TextView t_bank_name;
	/**
	 * One-based index into the R.array.bank string array, kept as a string.
	 * bankname[Integer.parseInt(bank_id) - 1] gives the bank name back, so "3" maps to
	 * bankname[2].
	 */
	String bank_id;

	TextView tv_tip;
	EditText fd_name;
	EditText card_no;
	EditText bank_addr;
	EditText fd_no;

	/**
	 * Extras of the launching intent, assigned in processLogic; goStep writes the payee fields
	 * into this same bundle before forwarding it.
	 */
	Bundle bundle;
	String[] bankname;
	String bank_name;
	/**
	 * Filled by onFinish from the "bankname" response; nameid maps each bank name to its id as a
	 * string.
	 */
	List<BankInfoBean> bankList;
	List<String> bankNameList = new ArrayList<String>();
	Map<String, String> nameid = new HashMap<String, String>();
	Gallery1Adapter typeAdapter;

	ImageView rl_cancle;
	ImageView rl_sure;

	/**
	 * Last old and new wheel positions reported by the popup's changing listener; the confirm
	 * button reads only newV.
	 */
	int oldV;
	int newV;
	private PopupWindow popupWindow;

	@Override
	protected void setContentView() {
		Constant.pay_acts.add(this);
		setContentView(R.layout.activity_landlordinfo);
	}

	@Override
	protected void initView() {
		iv_options = (ImageView) findViewById(R.id.btn_options);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		fd_name = (EditText) findViewById(R.id.fd_name);
		card_no = (EditText) findViewById(R.id.card_no);
		t_bank_name = (TextView) findViewById(R.id.bank_name);
		bank_addr = (EditText) findViewById(R.id.bank_addr);
		phone_note = (ImageView) findViewById(R.id.phone_note);
		fd_no = (EditText) findViewById(R.id.fd_no);
		xuanze = (CheckBox) findViewById(R.id.xuanze);
		xieyi = (TextView) findViewById(R.id.xieyi);
		iv_land_info_next = (ImageView) findViewById(R.id.iv_land_info_next);
		// Loaded once here and used for the index lookups in processLogic and onActivityResult, so
		// initView must run before either of them.
		bankname = getResources().getStringArray(R.array.bank);

	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		t_bank_name.setOnClickListener(this);
		phone_note.setOnClickListener(this);
		xieyi.setOnClickListener(this);
		iv_land_info_next.setOnClickListener(this);
		findViewById(R.id.tv_payee).setOnClickListener(this);

		// Hide the hint while the field has focus and restore it afterwards
		card_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus gain the current hint is moved into the view's tag and cleared; on
				// focus loss it is read back from the tag, so the loss branch depends on a gain
				// having stored the tag first.
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
		bank_addr.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText _v = (EditText) v;
				if (!hasFocus) {
					_v.setHint(_v.getTag().toString());
				} else {
					String hint = _v.getHint().toString();
					_v.setTag(hint);
					_v.setHint("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.phone_note:
			intent = new Intent();
			// Build.VERSION.SDK is the API level as a string; below 7 the older phone item type is
			// requested, otherwise phone_v2. The chosen contact returns in onActivityResult with
			// request code 0.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) < 7) {
				intent.setAction("android.intent.action.GET_CONTENT");
				intent.setType("vnd.android.cursor.item/phone");
			} else {
				intent.setAction("android.intent.action.GET_CONTENT");
				intent.setType("vnd.android.cursor.item/phone_v2");
			}
			startActivityForResult(intent, 0);
			break;
		case R.id.bank_name:
			MaiDian.saveUserData("the_opening_bank", System.currentTimeMillis());
			// display2Pop builds a new popup on every call and does not use its argument.
			display2Pop("");
			break;
		case R.id.xieyi:
			MaiDian.saveUserData("service_agreement_1",
					System.currentTimeMillis());
			Bundle bundle9 = new Bundle();
			bundle9.putString("url", "file:///android_asset/pro.html");
			startNextActivity(ProtocolWebViewActivity.class, bundle9);
			break;
		case R.id.iv_land_info_next:
			judge();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_payee:// 以前的收款人，结果在onActivityResult的111中
			startActivityForResult(new Intent(this, PayeeActivity.class), 111);
			break;
		}
	}

	@Override
	protected void onResume() {
		iv_options.setVisibility(View.GONE);
		super.onResume();
	}

	private void judge() {

		MaiDian.saveUserData("bank_location", System.currentTimeMillis());
		MaiDian.saveUserData("The_landlord_phone", System.currentTimeMillis());

		// Checks run top to bottom and only the first failing one shows a toast: name, card number
		// (non-empty and at least 16 characters), bank name, branch address, then phone (at least
		// 11 characters). For example, with the name set and a 15-digit card number, the card
		// message shows and the later fields are not checked.
		if (TextUtils.isEmpty(fd_name.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入房东姓名",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(card_no.getText().toString())
				| (card_no.getText().length() < 16)) {
			Toast.makeText(getApplicationContext(), "请输入正确的卡号",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(t_bank_name.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入银行名称",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(bank_addr.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入开户行地址",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(fd_no.getText().toString())
				| (fd_no.getText().length() < 11)) {
			Toast.makeText(getApplicationContext(), "请输入合法的电话",
					Toast.LENGTH_SHORT).show();
		} else {
			// The agreement checkbox is consulted only after every field has passed.
			if (xuanze.isChecked()) {
				goStep();
			} else {
				alertToast("请同意协议");
			}
		}

	}

	private void goStep() {
		// Writes house_id back with its own value, so the key keeps what the launching intent
		// carried.
		bundle.putString("house_id", bundle.getString("house_id"));
		Log.e("house_id==", bundle.getString("house_id"));

		bundle.putString("bank_membername", fd_name.getText().toString());
		bundle.putString("bank_card_no", card_no.getText().toString());
		bundle.putString("bank_name", bank_name);
		bundle.putString("bank_id", bank_id);
		bundle.putString("bank_address", bank_addr.getText().toString());
		bundle.putString("owner_phone", fd_no.getText().toString());

		Log.e("bank_membername", fd_name.getText().toString());
		Log.e("bank_name", bank_name);
		Log.e("bank_id", bank_id);
		Log.e("bank_address", bank_addr.getText().toString());
		Log.e("owner_phone", fd_no.getText().toString());

		// The payee phone is compared with the stored "phonenumber" value; on a match only a toast
		// is shown and the screen stays, though the bundle already holds the new fields.
		if (fd_no.getText().toString()
				.equals(MyApplication.getInstance().getStrValue("phonenumber"))) {
			Toast.makeText(LandlordInfoActivity.this, "付款人手机号不能和收款人相同",
					Toast.LENGTH_SHORT).show();
		} else {
			startNextActivity(PayOrderActivity.class, bundle);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 0 is the contact picker. Only the first row of the returned cursor is read, and
		// the column names depend on the API level: "name"/"number" below 7,
		// "display_name"/"data1" from 7. The name value is fetched but not kept.
		if (requestCode == 0) {

			String phoneNumber = null;
			if (intent != null) {

				Uri result = intent.getData();
				if (result != null) {
					Cursor c = getContentResolver().query(intent.getData(),
							null, null, null, null);
					try {
					if ((c != null) && (c.getCount() > 0)) {
						c.moveToFirst();
						if (Integer.valueOf(android.os.Build.VERSION.SDK) < 7) {
							c.getString(c.getColumnIndexOrThrow("name"));
							phoneNumber = c.getString(c
									.getColumnIndexOrThrow("number"));
						} else {
							c.getString(c.getColumnIndexOrThrow("display_name"));
							phoneNumber = c.getString(c
									.getColumnIndexOrThrow("data1"));
						}
						fd_no.setText(phoneNumber);
					}
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			}
		}
		// Request 111 is the previous-payee picker and is applied only on RESULT_OK. The bank id
		// extra is one-based: "1" shows bankname[0].
		if (requestCode == 111 && resultCode == RESULT_OK) {
			fd_name.setText(intent.getStringExtra("bank_membername"));
			card_no.setText(intent.getStringExtra("bank_card_no"));
			t_bank_name.setText(bankname[Integer.parseInt(intent
					.getStringExtra("bank_id")) - 1]);
			bank_name = bankname[Integer.parseInt(intent
					.getStringExtra("bank_id")) - 1];
			bank_id = intent.getStringExtra("bank_id");
			bank_addr.setText(intent.getStringExtra("bank_address"));
			fd_no.setText(intent.getStringExtra("owner_phone"));
		}

	}

	@Override
	protected void processLogic() {
		tv_tip.setText("收款人信息");
		bundle = getIntent().getExtras();
		// Each stored value prefills its field only when non-empty, so blank entries leave the
		// layout defaults in place.
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"bank_membername"))) {
			fd_name.setText(MyApplication.getInstance().getStrValue(
					"bank_membername"));
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"bank_card_no"))) {
			card_no.setText(MyApplication.getInstance().getStrValue(
					"bank_card_no"));
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"bank_id"))) {
			t_bank_name.setText(bankname[Integer.parseInt(MyApplication
					.getInstance().getStrValue("bank_id")) - 1]);
			bank_name = bankname[Integer.parseInt(MyApplication.getInstance()
					.getStrValue("bank_id")) - 1];
			bank_id = MyApplication.getInstance().getStrValue("bank_id");
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"bank_address"))) {
			bank_addr.setText(MyApplication.getInstance().getStrValue(
					"bank_address"));
		}
		if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue(
				"owner_phone"))) {
			fd_no.setText(MyApplication.getInstance().getStrValue(
					"owner_phone"));
		}

	}

	/**
	 * Sends a request tagged "bankname"; the response comes back in onFinish with that tag as
	 * threadName.
	 */
	private void getBankName() {
		request = HttpFactory
				.getBankName(LandlordInfoActivity.this, this, "bankname");
		request.setDebug(isDebug);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Only responses tagged "bankname" are parsed. bankList is replaced by the parsed list
		// each time, while bankNameList and nameid are appended to, so repeated responses
		// accumulate names.
		if ("bankname".equals(threadName)) {
			bankList = new ArrayList<BankInfoBean>();
			bankList = JSON.parseArray(respond, BankInfoBean.class);

			for (int i = 0; i < bankList.size(); i++) {
				bankNameList.add(bankList.get(i).getName());
				nameid.put(bankList.get(i).getName(),
						String.valueOf(bankList.get(i).getId()));
			}
			Log.e("subList", bankList.get(0).getName());
		}
	}

	/**
	 * Attaches the adapter and routes selection events to this activity's handlers below, which do
	 * nothing.
	 */
	private void inflateFilterItem(FilterGallery gallery,
			Gallery1Adapter typeAdapter) {

		gallery.setAdapter(typeAdapter);
		gallery.setOnItemSelectedListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void display2Pop(String type) {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popview = layoutInflater.inflate(R.layout.cities_layout, null);
		popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		// The fields and the locals below refer to the same two views, so the anonymous listeners
		// set later replace this activity as their click handler.
		rl_cancle = (ImageView) popview.findViewById(R.id.rl_cancle);
		rl_sure = (ImageView) popview.findViewById(R.id.rl_sure);
		rl_cancle.setOnClickListener(this);
		rl_sure.setOnClickListener(this);

		final WheelView bankWheel = (WheelView) popview
				.findViewById(R.id.country);
		ImageView rl_cancle = (ImageView) popview.findViewById(R.id.rl_cancle);
		ImageView rl_sure = (ImageView) popview.findViewById(R.id.rl_sure);

		// Shadows the field with the same resource array, so wheel index i names the same bank as
		// bankname[i] elsewhere.
		final String bankname[] = getResources().getStringArray(R.array.bank);
		ArrayWheelAdapter<String> bankAdapter = new ArrayWheelAdapter<String>(
				this, bankname);
		bankWheel.setViewAdapter(bankAdapter);
		bankWheel.setVisibleItems(6);

		// Records every position change; newV always holds the latest index when confirm is
		// pressed.
		bankWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				oldV = oldValue;
				newV = newValue;

			}
		});

		rl_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		// Turns the zero-based wheel index into the one-based id used everywhere else: newV 2 sets
		// the name to bankname[2] and bank_id to "3".
		rl_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				t_bank_name.setText(bankname[newV]);
				bank_name = bankname[newV];
				bank_id = newV + 1 + "";
				Log.e("bank_nameandId", bank_name + "  " + bank_id);

				popupWindow.dismiss();
			}
		});

		bankWheel.setCurrentItem(1);

		// A background drawable is set so that the popup reacts to touches outside and to back
		// presses; of the two setOutsideTouchable calls, the later false one is the one in effect.
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// Shows the popup at the bottom of the window that holds t_bank_name.
		if (!popupWindow.isShowing())
			popupWindow.showAtLocation(t_bank_name, Gravity.BOTTOM, 0, 0);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Logs leaving this page together with the inherited start time and stay duration.
		MaiDian.saveUserData("stop_24", time_start, time_stay_cur_page);

	}
}
