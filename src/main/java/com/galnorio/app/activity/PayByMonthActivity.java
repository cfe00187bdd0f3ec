/*
 * Shows the monthly-rent flow as four step tiles: tenant info, house info, landlord info and
 * contract. On creation it builds a "list" user-info request for the stored role, with this
 * activity as the callback. onFinish turns each returned record's status into static Constant
 * flags and visible finish marks. onClick reads those same flags to decide which step screen may
 * open, so the tiles stay locked until a reply has set them. The latest record's score, ids and
 * bean are kept here and in MyApplication storage, and the score and bean are passed on to the
 * contract screens.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.ScoreStatusBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月付房租界面
 */
public class PayByMonthActivity extends Activity implements View.OnClickListener, HttpCallback {
	/**
	 * Each of the four steps has three views: a clickable tile, a _finish mark and a _shade
	 * overlay. onFinish shows the last two over a tile once its status says that step is done.
	 */
	private ImageView iv_paybymonth_tenants;
	private ImageView iv_paybymonth_houseinfo;
	private ImageView iv_paybymonth_landlordinfo;
	private ImageView iv_paybymonth_signcontract;
	private ImageView iv_paybymonth_tenants_finish;
	private ImageView iv_paybymonth_landlordinfo_finish;
	private ImageView iv_paybymonth_houseinfo_finish;
	private ImageView iv_paybymonth_signcontract_finish;
	/**
	 * Score from the latest record parsed in onFinish. It is 0 until a reply arrives and is
	 * forwarded as a String extra to every step screen.
	 */
	private int score;
	private Context context;
	private ImageView iv_paybymonth_tenants_shade;
	private ImageView iv_paybymonth_landlordinfo_shade;
	private ImageView iv_paybymonth_houseinfo_shade;
	private ImageView iv_paybymonth_signcontract_shade;
	private Button bt_score;
	private TextView tv_tip;
	private ImageView iv_paybymonth_next;
	/**
	 * Thread names tag the HTTP callbacks. onFinish compares them to tell the record-list reply
	 * from the score reply, so the name passed in initData must match listthreadName.
	 */
	private String listthreadName = "userInfo";
	private String scorethreadName = "score";
	private HttpRequest request;
	private String TAG = PayByMonthActivity.class.getSimpleName();
	/**
	 * Last record of the parsed list. If onFinish has not set it yet, the contract click goes to
	 * the not-yet-finished screen and passes a null extra.
	 */
	private ScoreStatusBean scoreStatusBean;

	private TextView tv_text1;
	private TextView tv_text2;
	private TextView tv_text3;

    private ImageView iv_back;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paybymonth);
		MyApplication.getInstance().addActivity(this);
		context = this;
		initView();
		setListener();
		initData();
	}

	private void initData() {
		// Builds the "list" request for the stored role with this activity as the callback, tagged
		// with listthreadName so that onFinish picks up the reply.
		request = HttpFactory.UserInfo(context, this, listthreadName, "list", MyApplication.getInstance().getStrValue("role"), null);
		request.setDebug(Constant.DEBUGFLUG);
	}

	private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
		bt_score = (Button) findViewById(R.id.bt_score);
		iv_paybymonth_tenants = (ImageView) findViewById(R.id.iv_paybymonth_tenants);
		iv_paybymonth_houseinfo = (ImageView) findViewById(R.id.iv_paybymonth_houseinfo);
		iv_paybymonth_landlordinfo = (ImageView) findViewById(R.id.iv_paybymonth_landlordinfo);
		iv_paybymonth_signcontract = (ImageView) findViewById(R.id.iv_paybymonth_signcontract);
		iv_paybymonth_tenants_finish = (ImageView) findViewById(R.id.iv_paybymonth_tenants_finish);
		iv_paybymonth_landlordinfo_finish = (ImageView) findViewById(R.id.iv_paybymonth_landlordinfo_finish);
		iv_paybymonth_houseinfo_finish = (ImageView) findViewById(R.id.iv_paybymonth_houseinfo_finish);
		iv_paybymonth_signcontract_finish = (ImageView) findViewById(R.id.iv_paybymonth_signcontract_finish);
		iv_paybymonth_tenants_shade = (ImageView) findViewById(R.id.iv_paybymonth_tenants_shade);
		iv_paybymonth_landlordinfo_shade = (ImageView) findViewById(R.id.iv_paybymonth_landlordinfo_shade);
		iv_paybymonth_houseinfo_shade = (ImageView) findViewById(R.id.iv_paybymonth_houseinfo_shade);
		iv_paybymonth_signcontract_shade = (ImageView) findViewById(R.id.iv_paybymonth_signcontract_shade);
		tv_text1 = (TextView) findViewById(R.id.tv_text1);
		tv_text2 = (TextView) findViewById(R.id.tv_text2);
		tv_text3 = (TextView) findViewById(R.id.tv_text3);
		// All four shade overlays get the same tint here. Their visibility is changed only in
		// onFinish.
		iv_paybymonth_tenants_shade.setBackgroundColor(0x55000000);
		iv_paybymonth_landlordinfo_shade.setBackgroundColor(0x55000000);
		iv_paybymonth_houseinfo_shade.setBackgroundColor(0x55000000);
		iv_paybymonth_signcontract_shade.setBackgroundColor(0x55000000);

		// For role "2" the score button is hidden, and the three text lines become a landlord
		// greeting asking them to check the tenant's contract data and then tap the sign step.
		if (MyApplication.getInstance().getStrValue("role").equals("2")) {
			bt_score.setVisibility(View.INVISIBLE);
			tv_text1.setText("房东您好");
			tv_text2.setText("租客已经提交相关合同信息，请查看确认并补充缺失的信息最后请点击'签订协议',签订合同");
			tv_text3.setText("");
		}
	}

	private void setListener() {
        iv_back.setOnClickListener(this);
		iv_paybymonth_tenants.setOnClickListener(this);
		iv_paybymonth_houseinfo.setOnClickListener(this);
		iv_paybymonth_landlordinfo.setOnClickListener(this);
		iv_paybymonth_signcontract.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        // The title is set again on every resume, not only on first creation.
        tv_tip.setText("月付房租流程");
	}

	@Override
	public void onClick(View v) {
		// Each step tile checks the static Constant flags that onFinish raises, so a step opens
		// only after the previous one is recorded as done. A blocked tap shows a toast, except on
		// the tenant tile, which does nothing while PERSONFLAG is false.
		switch (v.getId()) {
		case R.id.iv_paybymonth_tenants:
			if (Constant.PERSONFLAG) {
				Intent intent = new Intent(this, PersonalBasicInfoActivity.class);
				intent.putExtra("score", String.valueOf(score));
				startActivity(intent);
			}
			break;
		case R.id.iv_paybymonth_houseinfo:
			if (Constant.HOUSEINFOFLAG) {
				// Constant.iscontract picks between two screen variants. Any value other than "0"
				// or "1" makes the tap do nothing.
				if (Constant.iscontract.equals("0")) {
					Intent intent = new Intent(this, HouseInfoActivity.class);
					intent.putExtra("score", String.valueOf(score));
					startActivity(intent);
				} else if (Constant.iscontract.equals("1")) {
					Intent intent = new Intent(this, HouseInfo1Activity.class);
					intent.putExtra("score", String.valueOf(score));
					startActivity(intent);
				}
			} else {
				T.showShort(getApplicationContext(), "请先填写完毕个人信息，在填写房屋信息");
			}
			break;
		case R.id.iv_paybymonth_landlordinfo:
			// Needs both the house and landlord flags. Without HOUSEINFOFLAG the toast asks for
			// personal info, and without LANDINFOFLAG it asks for house info first.
			if (Constant.HOUSEINFOFLAG) {
				if (Constant.LANDINFOFLAG) {
					if (Constant.iscontract.equals("0")) {
						Intent intent = new Intent(this, LandlordInformationActivity.class);
						intent.putExtra("score", String.valueOf(score));
						startActivity(intent);
					} else if (Constant.iscontract.equals("1")) {
						Intent intent = new Intent(this, LandlordInformation1Activity.class);
						intent.putExtra("score", String.valueOf(score));
						startActivity(intent);
					}
				} else {
					T.showShort(getApplicationContext(), "请先填写完毕房屋信息，在填写房东信息");
				}
			} else {
				T.showShort(context, "请填写个人信息");
			}
			break;
		// Needs the house, landlord and contract flags plus a stored login_flag of "succeed".
		// Without a login the user is sent to PhoneLoginActivity instead of any contract screen.
		case R.id.iv_paybymonth_signcontract:
			if (Constant.HOUSEINFOFLAG) {
				if (Constant.LANDINFOFLAG) {
					if (Constant.CONTRACTFLAG) {
						if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
							// When iscontract is "1", the finished screen opens from status 4
							// upward for every role. The status is parsed as an integer, so "10"
							// also counts.
							if (Constant.iscontract.equals("1")) {
								if (scoreStatusBean != null && Integer.parseInt(scoreStatusBean.getStatus()) >= 4) {
									Intent intent = new Intent(getApplicationContext(), PayMonthContractFinishedActivity.class);
									intent.putExtra("score", String.valueOf(score));
									intent.putExtra("scoreStatusBean", scoreStatusBean);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getApplicationContext(), PayMonthContractActivity.class);
									intent.putExtra("score", String.valueOf(score));
									intent.putExtra("scoreStatusBean", scoreStatusBean);
									startActivity(intent);
								}
							} else {
								// Otherwise the finished threshold depends on role: status 4 for
								// role "1" and 6 for role "2". For example, status 5 sends a role
								// "1" user to ContractFinishActivity but a role "2" user to
								// SignedContractActivity; any other role gets no screen.
								if (MyApplication.getInstance().getStrValue("role").equals("1")) {
									if (scoreStatusBean != null && Integer.parseInt(scoreStatusBean.getStatus()) >= 4) {
										Intent intent = new Intent(getApplicationContext(), ContractFinishActivity.class);
										intent.putExtra("score", String.valueOf(score));
										intent.putExtra("scoreStatusBean", scoreStatusBean);
										startActivity(intent);
									} else {
										Intent intent = new Intent(getApplicationContext(), SignedContractActivity.class);
										intent.putExtra("score", String.valueOf(score));
										intent.putExtra("scoreStatusBean", scoreStatusBean);
										startActivity(intent);
									}
								} else if (MyApplication.getInstance().getStrValue("role").equals("2")) {
									if (scoreStatusBean != null && Integer.parseInt(scoreStatusBean.getStatus()) >= 6) {
										Intent intent = new Intent(getApplicationContext(), ContractFinishActivity.class);
										intent.putExtra("score", String.valueOf(score));
										intent.putExtra("scoreStatusBean", scoreStatusBean);
										startActivity(intent);
									} else {
										Intent intent = new Intent(getApplicationContext(), SignedContractActivity.class);
										intent.putExtra("score", String.valueOf(score));
										intent.putExtra("scoreStatusBean", scoreStatusBean);
										startActivity(intent);
									}
								}
							}
						} else {
							startActivity(new Intent(getApplicationContext(), PhoneLoginActivity.class));
						}

					} else {
						T.showShort(getApplicationContext(), "请先填写完毕房东信息，在签约");
					}
				} else {
					T.showShort(context, "请填写房屋信息");
				}
			} else {
				T.showShort(context, "请填写个人信息");
			}
			break;
        case R.id.iv_back:
            finish();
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
		// Only the record-list reply is handled here. The success flag is not checked, so the text
		// is always parsed, and anything that is not a JSON object with a "data" field ends in the
		// catch.
		if (listthreadName.equals(threadName)) {
			Log.i(TAG, "respond" + respond);
			try {
				String data;

				// PERSONFLAG is raised before parsing, so the tenant tile becomes clickable once
				// any reply for this thread arrives, even one that then fails to parse.
				Constant.PERSONFLAG = true;
				JSONObject mainData = new JSONObject(respond);
				data = mainData.getString("data");
				// fastjson maps each element of the "data" array onto a ScoreStatusBean.
				List<ScoreStatusBean> scoreStatusBeanList = JSON.parseArray(data, ScoreStatusBean.class);
				// Every record is handled in order and overwrites scoreStatusBean, the Constant
				// ids and the saved values, so with several records the last one decides what
				// later clicks see. An empty list leaves everything except PERSONFLAG as it was.
				for (int i = 0; i < scoreStatusBeanList.size(); i++) {
					scoreStatusBean = scoreStatusBeanList.get(i);
					// Status "1": the personal step is done and the house step is unlocked. The
					// tenant tile is marked finished and the house tile image is switched.
					if (scoreStatusBeanList.get(i).getStatus().equals("1")) {
						Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
						Constant.PERSONFLAG = true;
						Constant.HOUSEINFOFLAG = true;
						iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
						// A score of "30" shows 目前获得30分 on the button and sets score to 30. The
						// text is set even for role "2", where initView hid the button.
						bt_score.setText("目前获得" + scoreStatusBeanList.get(i).getScore() + "分");
						score = Integer.parseInt(scoreStatusBeanList.get(i).getScore());
					} else if (scoreStatusBeanList.get(i).getStatus().equals("2")) {
						Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
						Constant.PERSONFLAG = true;
						Constant.HOUSEINFOFLAG = true;
						Constant.LANDINFOFLAG = true;
						iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
						iv_paybymonth_landlordinfo.setImageResource(R.drawable.landlord_information);
						score = Integer.parseInt(scoreStatusBeanList.get(i).getScore());
						bt_score.setText("目前获得" + scoreStatusBeanList.get(i).getScore() + "分");
					} else if (scoreStatusBeanList.get(i).getStatus().equals("3")) {
						Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
						Constant.PERSONFLAG = true;
						Constant.HOUSEINFOFLAG = true;
						Constant.LANDINFOFLAG = true;
						Constant.CONTRACTFLAG = true;
						iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_landlordinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_landlordinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
						iv_paybymonth_landlordinfo.setImageResource(R.drawable.landlord_information);
						iv_paybymonth_signcontract.setImageResource(R.drawable.make_an_agreement_h);
						score = Integer.parseInt(scoreStatusBeanList.get(i).getScore());
						bt_score.setText("目前获得" + scoreStatusBeanList.get(i).getScore() + "分");
					} else if (scoreStatusBeanList.get(i).getStatus().equals("4")) {
						Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
						Constant.PERSONFLAG = true;
						Constant.HOUSEINFOFLAG = true;
						Constant.LANDINFOFLAG = true;
						Constant.CONTRACTFLAG = true;
						iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_landlordinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_landlordinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_signcontract_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_signcontract_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
						iv_paybymonth_landlordinfo.setImageResource(R.drawable.landlord_information);
						iv_paybymonth_signcontract.setImageResource(R.drawable.make_an_agreement_h);
						score = Integer.parseInt(scoreStatusBeanList.get(i).getScore());
						bt_score.setText("目前获得" + scoreStatusBeanList.get(i).getScore() + "分");
					} else if (scoreStatusBeanList.get(i).getStatus().equals("5")) {
						iv_paybymonth_signcontract_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_signcontract_finish.setVisibility(View.VISIBLE);
						Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
						Constant.CONTRACTFLAG = true;
						Constant.PERSONFLAG = true;
						Constant.HOUSEINFOFLAG = true;
						Constant.LANDINFOFLAG = true;
						if (MyApplication.getInstance().getStrValue("role").equals("2")) {
							iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
							iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
							iv_paybymonth_houseinfo_finish.setVisibility(View.VISIBLE);
							iv_paybymonth_houseinfo_shade.setVisibility(View.VISIBLE);
							iv_paybymonth_landlordinfo_finish.setVisibility(View.VISIBLE);
							iv_paybymonth_landlordinfo_shade.setVisibility(View.VISIBLE);
							iv_paybymonth_signcontract_shade.setVisibility(View.INVISIBLE);
							iv_paybymonth_signcontract_finish.setVisibility(View.INVISIBLE);
							iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
							iv_paybymonth_landlordinfo.setImageResource(R.drawable.landlord_information);
							iv_paybymonth_signcontract.setImageResource(R.drawable.make_an_agreement_h);
						} else {
							iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
							iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
							iv_paybymonth_houseinfo_finish.setVisibility(View.VISIBLE);
							iv_paybymonth_houseinfo_shade.setVisibility(View.VISIBLE);
							iv_paybymonth_landlordinfo_finish.setVisibility(View.VISIBLE);
							iv_paybymonth_landlordinfo_shade.setVisibility(View.VISIBLE);
							iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
							iv_paybymonth_landlordinfo.setImageResource(R.drawable.landlord_information);
							iv_paybymonth_signcontract.setImageResource(R.drawable.make_an_agreement_h);
						}
						score = Integer.parseInt(scoreStatusBeanList.get(i).getScore());
						bt_score.setText("目前获得" + scoreStatusBeanList.get(i).getScore() + "分");
					} else if (Integer.parseInt(scoreStatusBeanList.get(i).getStatus()) > 5) {
						Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
						Constant.PERSONFLAG = true;
						Constant.HOUSEINFOFLAG = true;
						Constant.LANDINFOFLAG = true;
						Constant.CONTRACTFLAG = true;
						iv_paybymonth_tenants_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_tenants_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_landlordinfo_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_landlordinfo_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_signcontract_shade.setVisibility(View.VISIBLE);
						iv_paybymonth_signcontract_finish.setVisibility(View.VISIBLE);
						iv_paybymonth_houseinfo.setImageResource(R.drawable.house_classifieds);
						iv_paybymonth_landlordinfo.setImageResource(R.drawable.landlord_information);
						iv_paybymonth_signcontract.setImageResource(R.drawable.make_an_agreement_h);
						score = Integer.parseInt(scoreStatusBeanList.get(i).getScore());
						bt_score.setText("目前获得" + scoreStatusBeanList.get(i).getScore() + "分");
					} else {
						// Numeric statuses below 1, such as "0", only zero Constant.SCORE. Flags
						// and views keep whatever earlier records set, since this method only ever
						// raises flags.
						Constant.SCORE = 0;
					}
					// This runs for every record whatever its status. The record, house and renter
					// ids are stored both statically in Constant and through
					// MyApplication.saveValue.
					Constant.STATUS = scoreStatusBeanList.get(i).getStatus();
					MyApplication.getInstance().saveValue("recordid", scoreStatusBeanList.get(i).getId());
					MyApplication.getInstance().saveValue("houseid", scoreStatusBeanList.get(i).getHouseid());
					Constant.RENTERID = scoreStatusBeanList.get(i).getRenterid();
					Constant.HOUSEINFOID = scoreStatusBeanList.get(i).getHouseid();
					Constant.RECORDID = scoreStatusBeanList.get(i).getId();
					MyApplication.getInstance().saveValue("signed", scoreStatusBeanList.get(i).getSigned());
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply only shows a retry toast, and any flags raised before the
				// error stay raised.
				T.showShort(context, "获取信息失败，请稍后重试");
			}
		}
		// Replies tagged scorethreadName are only logged.
		if (scorethreadName.equals(threadName)) {
			Log.i("TAG", "respond" + respond);
		}
	}

	@Override
	public void onScokedTimeOut(boolean success) {

	}

	@Override
	public void onCancel(String threadName) {

	}
}
