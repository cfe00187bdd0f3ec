/*
 * Lets the user withdraw their cash balance to a bound bank card, and shows the card's last
 * digits, bank name and logo. onCreateView runs initView, setListener and processLogic in order;
 * initView also sets up the Universal Image Loader singleton and display options that onFinish
 * later uses for the logo. processLogic sends the account-info request and hides rl_pay_mode, so a
 * withdrawal is refused until a reply with a non-empty account makes that row visible. The
 * withdraw tap checks the typed amount against the balance before it sends the request tagged
 * "withDrawMoney", and an "ok" reply opens MainActivity.
 */
package com.galnorio.app.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.MainActivity;
import com.galnorio.app.R;
import com.galnorio.app.downpayment.activity.AddtoBankCardActivity;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class WithDrawBankCardFragment extends Fragment implements View.OnClickListener,
		HttpCallback {

	private View convertView;
	private EditText et_withdraw_money;
	private RelativeLayout rl_pay_mode;
	private TextView tv_wirhdraw_money;
	private TextView tv_all_withdraw_money;
	private ImageView iv_withdraw_money;
	private TextView tv_alipay_account;
	/**
	 * Balance given to the constructor; the no-argument constructor leaves it at 0.0, so any
	 * positive amount then counts as too large.
	 */
	private double withdraw_money;
	/**
	 * Filled only by a successful account-info reply, and sent unchanged with the withdrawal
	 * request.
	 */
	private String account_id;
	/**
	 * Receives the bank logo loaded in onFinish.
	 */
	private ImageView iv_alipay_icon;
	private TextView tv_bank_name;
	/**
	 * Built once in initView and reused for every logo display.
	 */
	private DisplayImageOptions options;
	/**
	 * The shared ImageLoader singleton, initialised in initView with a configuration built from
	 * the host activity.
	 */
	ImageLoader imageLoader;
	
	public WithDrawBankCardFragment(double withdraw_money) {
		this.withdraw_money = withdraw_money;
	}

	public WithDrawBankCardFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.with_draw_fragment, null);
		initView();
		setListener();
		processLogic();
		return convertView;
	}

	private void initView() {
		et_withdraw_money = (EditText) convertView
				.findViewById(R.id.et_withdraw_money);
		rl_pay_mode = (RelativeLayout) convertView
				.findViewById(R.id.rl_pay_mode);
		tv_wirhdraw_money = (TextView) convertView
				.findViewById(R.id.tv_wirhdraw_money);
		tv_all_withdraw_money = (TextView) convertView
				.findViewById(R.id.tv_all_withdraw_money);
		iv_withdraw_money = (ImageView) convertView
				.findViewById(R.id.iv_withdraw_money);
		tv_alipay_account = (TextView) convertView
				.findViewById(R.id.tv_alipay_account);
		tv_bank_name = (TextView) convertView
				.findViewById(R.id.tv_bank_name);
		// onFinish uses imageLoader and options, so both are set up here, before processLogic
		// sends the request whose reply needs them.
		iv_alipay_icon = (ImageView) convertView.findViewById(R.id.iv_alipay_icon);
		
		//图片加载
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getActivity()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
		// A failed load or an empty URL shows the bank_card drawable; images are cached in memory
		// and on disc and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.bank_card)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.bank_card).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		
	}

	private void setListener() {
		tv_all_withdraw_money.setOnClickListener(this);
		iv_withdraw_money.setOnClickListener(this);
		rl_pay_mode.setOnClickListener(this);
	}

	private void processLogic() {
		// The same tag string is matched in onFinish to route this reply.
		HttpFactory.withDrawMoneyInfo(getActivity(), this, "withDrawMoneyInfo","2");
		// Hiding the row makes the withdraw tap ask for a card binding until a reply shows a bound
		// account.
		rl_pay_mode.setVisibility(View.GONE);
		tv_wirhdraw_money.setText("可提现余额" + withdraw_money);
		et_withdraw_money.setText(withdraw_money + "");
	}

	@Override
	public void onClick(View v) {
		Intent intnet;
		switch (v.getId()) {
		case R.id.iv_withdraw_money:
			// rl_pay_mode visibility stands for "card bound"; only onFinish and processLogic
			// change it.
			if (rl_pay_mode.getVisibility() == View.GONE) {
				T.showShort(getActivity(), "请绑定银行卡");
			} else if (rl_pay_mode.getVisibility() == View.VISIBLE) {
				// An empty field does nothing: no message and no request.
				if (!TextUtils.isEmpty(et_withdraw_money.getText().toString())) {
					try {
						// This parse only validates the text; the break exits the switch, so input
						// like "12a" only shows the format message.
						Double.parseDouble(et_withdraw_money.getText().toString());
					} catch (NumberFormatException e) {
						T.showShort(getActivity(), "请输入正确的提现金额");
						break;
					}
					// With a balance of 100.0, "150" is refused and "0" or "0.0" hits the zero
					// check; "80" is sent as the typed string.
					if (Double.parseDouble(et_withdraw_money.getText()
							.toString()) > withdraw_money) {
						T.showShort(getActivity(), "不能提现大于您的现金");
					} else if (Double.parseDouble(et_withdraw_money.getText()
							.toString()) == 0) {
						T.showShort(getActivity(), "提现现金不能为0");
					} else {
						HttpFactory.withDrawMoney(getActivity(), this,
								"withDrawMoney", account_id, et_withdraw_money
										.getText().toString());
					}

				}
			}

			break;
		case R.id.tv_all_withdraw_money:
			et_withdraw_money.setText("" + withdraw_money);
			break;
		case R.id.rl_pay_mode:
			intnet = new Intent(getActivity(), AddtoBankCardActivity.class);
			startActivity(intnet);
			break;
		default:
			break;
		}

	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if ("withDrawMoneyInfo".equals(threadName)) {
			// Logs the raw account-info reply before parsing it.
			Log.i("TAG", "respond--=-=--=" + respond);
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				if ("success".equals(msg)) {
					JSONObject data = jo.getJSONObject("data");
					// All five keys are read with getString, so a missing key throws
					// JSONException, which is printed and leaves the row as processLogic set it.
					String account = data.getString("account");
					String bank_name = data.getString("bankname");
					String logourl = data.getString("logourl");
					account_id = data.getString("account_id");
					String activate_id = data.getString("activate_id");
					if (TextUtils.isEmpty(account)) {
						rl_pay_mode.setVisibility(View.GONE);
					} else {
						rl_pay_mode.setVisibility(View.VISIBLE);
						// Shows only the last four characters of the account, e.g. "6222021234"
						// becomes "尾号    1234储蓄卡".
						tv_alipay_account.setText("尾号    " + account.substring(account.length() - 4) + "储蓄卡");
					}
					// An empty bank name or logo URL keeps whatever the layout already shows.
					if(!TextUtils.isEmpty(bank_name)){
						tv_bank_name.setText(bank_name);
					}
					if(!TextUtils.isEmpty(logourl)){
						// Loads the logo into iv_alipay_icon; a failed load falls back to the
						// bank_card drawable through options.
						imageLoader.displayImage(logourl, iv_alipay_icon, options);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("withDrawMoney".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				JSONObject data = jo.getJSONObject("data");
				String isok = data.getString("isok");
				// Only an isok of "ok" confirms submission and returns to MainActivity; other
				// values are ignored without a message.
				if ("ok".equals(isok)) {
					T.showShort(getActivity(), "您的提现申请已提交，24小时之内将会放款");
					Intent intent = new Intent(getActivity(), MainActivity.class);
					getActivity().startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancel(String threadName) {

	}

	@Override
	public void onScokedTimeOut(boolean result) {

	}

}
