/*
 * Shows the progress of one monthly rent-payment application, using the StagingInfo passed in the
 * launching Intent under "stagingInfo". onCreate binds the views, registers this activity as the
 * click handler, and then runs initData. initData switches on the numeric status and the signed
 * flag to set which steps, texts and buttons show. onResume runs after that on every return to the
 * screen: it refreshes the score and, for role "2", rewrites the step texts again, so its settings
 * win for that role. Clicks open related screens, contract pages or the landlord-invite and
 * contract-choice popups. The house id and record id go into static Constant fields for other
 * screens to read.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.LandInfoBean;
import com.galnorio.app.bean.StagingInfo;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.DateUtil;
import com.galnorio.app.util.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click listener for every registered view and as the HttpCallback for the
 * requests it sends, so each response comes back to the callback methods at the bottom.
 */
public class MyPaymentProgressActivity extends Activity implements View.OnClickListener, HttpCallback {

	private ImageView iv_back;
	/**
	 * Bound to R.id.tv_paymonth as an ImageView despite the name; its click depends on the role
	 * read in onClick.
	 */
	private ImageView tv_paymonth;
	private Context context;

	private TextView tv_tredit;
	private TextView tv_tip;

	private Button btn_continue_perfect;
	private Button btn_reminder_sign;
	private Button btn_progress_score;
	private LinearLayout ll_reminder_sign;
	private LinearLayout ll_mypay_pro_address;
	private LinearLayout ll_mypay_pro_no;
	private LinearLayout ll_progress_bottom;
	private RelativeLayout rl_mypay_pro_audit;
	private TextView tv_has_perfect;
	private TextView tv_mypay_pro_audit;
	private TextView tv_mypay_pro_perfect;
	private TextView tv_reminder_sign;
	private TextView tv_mypay_pro_sign;
	private TextView tv_message;

	private TextView tv_mypay_pro_address;

	private TextView tv_mypay_pro_auditing;
	private TextView tv_total;
	private String strs;
	/**
	 * Read once in initData and then used by onResume and onClick, so it must be set before
	 * onResume runs. The activity lifecycle guarantees this because onCreate runs first.
	 */
	private StagingInfo stagingInfo;
	private ImageView iv_check_contract;
	private ImageView iv_check_contract2;
	private ImageView iv_transfer_to_landlord;
	private ImageView iv_in_detail;
	/**
	 * Holds the most recent invite popup so its dismiss listener can reach it; showPop uses its
	 * own local popup and leaves this field alone.
	 */
	private PopupWindow popupWindow;
	/**
	 * Stays true for the life of the activity after a valid invite is sent, so any later invite
	 * popup opens with the button already in its invited look.
	 */
	private boolean invite_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout must be set before initView looks up views. initView must run before
		// setListener and initData, because both use the fields it fills.
		setContentView(R.layout.activity_mypayment_progress);
		initView();
		setListener();
		initData();

	}

	/**
	 * Role "2" hides the score button, the transfer icon and the message text from the start.
	 * initData and onResume later apply their own role checks on top of this.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);

		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tredit = (TextView) findViewById(R.id.tv_credit);
		tv_paymonth = (ImageView) findViewById(R.id.tv_paymonth);

		tv_mypay_pro_perfect = (TextView) findViewById(R.id.tv_mypay_pro_perfect);
		iv_check_contract2 = (ImageView) findViewById(R.id.iv_check_contract2);

		tv_has_perfect = (TextView) findViewById(R.id.tv_has_perfect);

		tv_reminder_sign = (TextView) findViewById(R.id.tv_reminder_sign);
		tv_mypay_pro_auditing = (TextView) findViewById(R.id.tv_mypay_pro_auditing);

		btn_reminder_sign = (Button) findViewById(R.id.btn_reminder_sign);
		btn_progress_score = (Button) findViewById(R.id.btn_progress_score);
		btn_continue_perfect = (Button) findViewById(R.id.btn_continue_perfect);

		ll_reminder_sign = (LinearLayout) findViewById(R.id.ll_reminder_sign);
		ll_mypay_pro_address = (LinearLayout) findViewById(R.id.ll_mypay_pro_address);
		ll_mypay_pro_no = (LinearLayout) findViewById(R.id.ll_mypay_pro_no);
		ll_progress_bottom = (LinearLayout) findViewById(R.id.ll_progress_bottom);

		rl_mypay_pro_audit = (RelativeLayout) findViewById(R.id.rl_mypay_pro_audit);
		tv_mypay_pro_audit = (TextView) findViewById(R.id.tv_mypay_pro_audit);
		tv_mypay_pro_sign = (TextView) findViewById(R.id.tv_mypay_pro_sign);
		tv_message = (TextView) findViewById(R.id.tv_message);

		tv_mypay_pro_address = (TextView) findViewById(R.id.tv_mypay_pro_address);
		tv_total = (TextView) findViewById(R.id.tv_total);
		iv_check_contract = (ImageView) findViewById(R.id.iv_check_contract);
		iv_transfer_to_landlord = (ImageView) findViewById(R.id.iv_transfer_to_landlord);
		iv_in_detail = (ImageView) findViewById(R.id.iv_in_detail);
		if (MyApplication.getInstance().getStrValue("role").equals("2")) {
			btn_progress_score.setVisibility(View.INVISIBLE);
			iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
			tv_message.setVisibility(View.INVISIBLE);
		} else {
			iv_transfer_to_landlord.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Every click goes to onClick, which switches on the view id; btn_progress_score gets no
	 * listener, so it is display only.
	 */
	private void setListener() {
		iv_back.setOnClickListener(this);

		tv_tredit.setOnClickListener(this);
		tv_paymonth.setOnClickListener(this);
		btn_continue_perfect.setOnClickListener(this);
		btn_reminder_sign.setOnClickListener(this);
		iv_check_contract.setOnClickListener(this);
		iv_transfer_to_landlord.setOnClickListener(this);
		iv_check_contract2.setOnClickListener(this);
		iv_in_detail.setOnClickListener(this);
	}

	private void initData() {
		// The launching Intent must carry a StagingInfo under "stagingInfo"; without it the next
		// line fails on a null reference.
		stagingInfo = (StagingInfo) getIntent().getSerializableExtra("stagingInfo");
		// Stores the house id and record id in static fields, so other screens opened from here
		// read the values of the most recently opened application.
		Constant.HOUSEINFOID = stagingInfo.getHouseid();
		Constant.RECORDID = stagingInfo.getId();
		Log.i("TAG", stagingInfo.toString());
		System.out.println("分数==" + stagingInfo.getStatus());
		// Formats the update timestamp as a year-month-day string; this date is used in the role
		// "2" application messages.
		String date = DateUtil.timeStamp2Date(stagingInfo.getUpdate_time(), "yyyy年MM月dd日");
		// The status string must parse as an integer or a NumberFormatException is thrown. A
		// status outside 1 to 11 matches no case and leaves the layout as inflated.
		switch (Integer.parseInt(stagingInfo.getStatus())) {
		// Status 1 only hides the bottom bar, whatever the role.
		case 1:
			ll_progress_bottom.setVisibility(View.INVISIBLE);
			break;
		// For statuses 2 and 3, role "2" sees a message naming the renter and the house address,
		// with the continue button swapped for the detail icon. Other roles only lose the bottom
		// bar.
		case 2:
			ll_progress_bottom.setVisibility(View.INVISIBLE);
			if("2".equals(MyApplication.getInstance().getStrValue("role"))){
				tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
			btn_continue_perfect.setVisibility(View.INVISIBLE);
			iv_in_detail.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			ll_progress_bottom.setVisibility(View.INVISIBLE);
			if("2".equals(MyApplication.getInstance().getStrValue("role"))){
			tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
			btn_continue_perfect.setVisibility(View.INVISIBLE);
			iv_in_detail.setVisibility(View.VISIBLE);
			}
			break;
		// Status 4 shows the reminder row. When the application is not signed, only the second
		// contract icon shows, and the first contract icon and the transfer icon are hidden.
		case 4:

			btn_continue_perfect.setVisibility(View.GONE);

			ll_reminder_sign.setVisibility(View.VISIBLE);
			tv_has_perfect.setVisibility(View.VISIBLE);
			if (!stagingInfo.getSigned().equals("1")) {
				iv_check_contract2.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
			}
			break;
		// From status 5 on, signed "1" shows the completed-application step and the audit step
		// with transfer and contract access. Any other value shows the reminder row and the second
		// contract icon instead.
		case 5:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("");
				iv_check_contract.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				iv_check_contract2.setVisibility(View.VISIBLE);
			}

			// Runs after the signed branch, so for role "2" these settings always win: the score,
			// transfer and message views are hidden, and contract access moves to the second icon.
			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_check_contract2.setVisibility(View.VISIBLE);
			}
			break;
		// Status 6 also shows the bottom bar in both branches; in the unsigned branch the reminder
		// button is gone but its text stays visible.
		case 6:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("");
				iv_check_contract.setVisibility(View.VISIBLE);
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				btn_reminder_sign.setVisibility(View.GONE);
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_reminder_sign.setVisibility(View.VISIBLE);
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.VISIBLE);
			}
			// For role "2" the first step text is replaced with a message built from the add time
			// rather than the update time, naming the renter and the house.
			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_mypay_pro_perfect.setText("1.您好！" + DateUtil.timeStamp2Date(stagingInfo.getAdd_time(), "yyyy年MM月dd日") + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订电子租房合同");
			}

			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
			}
			break;
		// Status 7 marks the audit as not passed in both branches; the unsigned branch also shows
		// the audit row.
		case 7:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("[审核不通过]");
				iv_check_contract.setVisibility(View.VISIBLE);
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				btn_reminder_sign.setVisibility(View.GONE);
				tv_mypay_pro_auditing.setText("[审核不通过]");
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_reminder_sign.setVisibility(View.VISIBLE);
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.VISIBLE);
				// This inner role check is followed by the broader one after the branch, which
				// also hides the transfer icon for role "2".
				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				}
			}

			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_check_contract2.setVisibility(View.VISIBLE);
			}
			break;
		// Status 8 marks the audit as in progress. For role "2" in the unsigned branch, the first
		// contract icon is hidden and the second is shown.
		case 8:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("[正在审核]");
				iv_check_contract.setVisibility(View.VISIBLE);

				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				btn_reminder_sign.setVisibility(View.GONE);
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_reminder_sign.setVisibility(View.VISIBLE);
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_mypay_pro_auditing.setText("[正在审核]");
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.VISIBLE);
				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
					iv_check_contract.setVisibility(View.INVISIBLE);
					iv_check_contract2.setVisibility(View.VISIBLE);
				}

			}
			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
			}
			break;
		// Status 9 has the same layout as status 7 plus the bottom bar, with the audit again
		// marked as not passed.
		case 9:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("[审核不通过]");
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				btn_reminder_sign.setVisibility(View.GONE);
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_reminder_sign.setVisibility(View.VISIBLE);
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_mypay_pro_auditing.setText("[审核不通过]");
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.VISIBLE);
				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				}
			}
			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_check_contract2.setVisibility(View.VISIBLE);
			}
			break;
		// Status 10 marks the audit as passed. The unsigned branch also shows a fourth step with
		// the house address and the total paid out.
		case 10:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("[审核通过]");
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				btn_reminder_sign.setVisibility(View.GONE);
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_reminder_sign.setVisibility(View.VISIBLE);
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_mypay_pro_auditing.setText("[审核通过]");
				ll_mypay_pro_address.setVisibility(View.VISIBLE);
				tv_mypay_pro_address.setText("4." + stagingInfo.getHouse_address() + "房租月付");

				// Payment way "1" means 3 months and any other value means 6. For example, way "1"
				// with a monthly rental of "2000" gives 2000 × 3 = 6000, shown as the paid-out
				// total of 6000 yuan.
				int month_count;
				if ("1".equals(stagingInfo.getPayment_way())) {
					month_count = 3;
				} else {
					month_count = 6;
				}
				// An empty monthly rental leaves the total text unchanged. A non-integer value
				// such as "2000.5" makes Integer.parseInt throw.
				if (!TextUtils.isEmpty(stagingInfo.getMonth_rental())) {
					tv_total.setText("[已放款]" + "共计" + Integer.parseInt(stagingInfo.getMonth_rental()) * month_count + "元");
				}

				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				}
				// These lines make the transfer icon visible again after the check above, so the
				// role check just below is the one that keeps it hidden for role "2".
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.VISIBLE);
				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				}

			}
			if ("2".equals(MyApplication.getInstance().getStrValue("role"))) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_check_contract2.setVisibility(View.VISIBLE);
			}
			break;
		// Status 11 has the same layout as status 10 but shows the address row without setting its
		// text or the total.
		case 11:
			if (stagingInfo.getSigned().equals("1")) {
				tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_has_perfect.setText("[已经完善]");
				btn_continue_perfect.setVisibility(View.INVISIBLE);
				tv_mypay_pro_audit.setText("2.系统审核评分中");
				tv_mypay_pro_auditing.setText("[审核通过]");
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
			} else {
				btn_continue_perfect.setVisibility(View.GONE);
				btn_reminder_sign.setVisibility(View.GONE);
				ll_reminder_sign.setVisibility(View.VISIBLE);
				tv_has_perfect.setVisibility(View.VISIBLE);
				tv_reminder_sign.setVisibility(View.VISIBLE);
				rl_mypay_pro_audit.setVisibility(View.VISIBLE);
				tv_mypay_pro_auditing.setText("[审核通过]");
				ll_progress_bottom.setVisibility(View.VISIBLE);
				iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				iv_check_contract.setVisibility(View.VISIBLE);
				ll_mypay_pro_address.setVisibility(View.VISIBLE);
			}

			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				btn_progress_score.setVisibility(View.INVISIBLE);
				iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
				tv_message.setVisibility(View.INVISIBLE);
				iv_check_contract.setVisibility(View.INVISIBLE);
				iv_check_contract2.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Runs after onCreate and again each time the screen returns to the front, so these texts
	 * override initData's for role "2".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		tv_tip.setText("我付房租");
		// The score is read from the StagingInfo received at launch, so it only changes if the
		// activity is started again with new data.
		btn_progress_score.setText("目前获得" + stagingInfo.getScore() + "分");
		// Only role "2" gets the step texts rewritten here; other roles keep what initData set.
		if (MyApplication.getInstance().getStrValue("role").equals("2")) {
			String date = DateUtil.timeStamp2Date(stagingInfo.getUpdate_time(), "yyyy年MM月dd日");
			switch (Integer.parseInt(stagingInfo.getStatus())) {
			// Status 1 clears the first step text; status 2 shows the renter's application
			// message, and the inner role check is always true within this block.
			case 1:
				tv_mypay_pro_perfect.setText("");
				break;
			case 2:
				tv_mypay_pro_perfect.setText("");
				if("2".equals(MyApplication.getInstance().getStrValue("role"))){
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
				}
				
				break;
			case 3:
				// Statuses 3 and 4 show the same application message built from the update date,
				// renter name and house address.
				tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
				break;
			case 4:
				tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
				break;
			// For status 5, the role check after this branch is always true inside the outer role
			// block. It therefore always resets the first step, clears the sign text and shows
			// only the detail icon.
			case 5:
				if (stagingInfo.getSigned().equals("1")) {
					tv_mypay_pro_perfect.setText("1.您发起了房租月付电子签约申请，申请信息已经完善");
					tv_has_perfect.setText("[已经完善]");
					btn_continue_perfect.setVisibility(View.INVISIBLE);
					iv_check_contract.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("2.系统审核评分中");
					tv_reminder_sign.setText("");
				} else {
					btn_continue_perfect.setVisibility(View.GONE);
					btn_reminder_sign.setVisibility(View.GONE);
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
					ll_reminder_sign.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("2,您已经与" + stagingInfo.getRenter_name() + "签订了对" + stagingInfo.getHouse_address() + "房屋出租的电子合同，合同已经生效");
					tv_has_perfect.setVisibility(View.GONE);
					tv_reminder_sign.setVisibility(View.GONE);
					ll_progress_bottom.setVisibility(View.VISIBLE);
				}

				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
					ll_reminder_sign.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("");
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
					iv_in_detail.setVisibility(View.VISIBLE);
					iv_check_contract.setVisibility(View.INVISIBLE);
					iv_check_contract2.setVisibility(View.INVISIBLE);
				}
				break;
			// Status 6 shows the signed contract step when unsigned. The role settings below
			// always apply here and leave contract access on the second icon.
			case 6:
				if (stagingInfo.getSigned().equals("1")) {
					iv_check_contract.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("系统审核评分中");
					tv_reminder_sign.setText("[正在审核]");
					iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				} else {
					btn_continue_perfect.setVisibility(View.GONE);
					btn_reminder_sign.setVisibility(View.GONE);
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
					ll_reminder_sign.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("2,您已经与" + stagingInfo.getRenter_name() + "签订了对" + stagingInfo.getHouse_address() + "房屋出租的电子合同，合同已经生效");
					ll_progress_bottom.setVisibility(View.VISIBLE);
				}

				if (MyApplication.getInstance().getStrValue("role").equals("2")) {
					btn_progress_score.setVisibility(View.INVISIBLE);
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
					tv_message.setVisibility(View.INVISIBLE);
					iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
					iv_check_contract.setVisibility(View.INVISIBLE);
					iv_check_contract2.setVisibility(View.VISIBLE);
				}
				break;
			// Status 7 shows a not-enough-score note when signed. The nested role check is always
			// true here, so unsigned entries always hide the transfer icon.
			case 7:
				if (stagingInfo.getSigned().equals("1")) {
					iv_check_contract.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("3.系统审核评分中");
					tv_reminder_sign.setText("[评分不足]");
				} else {
					btn_continue_perfect.setVisibility(View.GONE);
					btn_reminder_sign.setVisibility(View.GONE);
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
					ll_reminder_sign.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("2,您已经与" + stagingInfo.getRenter_name() + "签订了对" + stagingInfo.getHouse_address() + "房屋出租的电子合同，合同已经生效");
					ll_progress_bottom.setVisibility(View.VISIBLE);
					if (MyApplication.getInstance().getStrValue("role").equals("2")) {
						iv_transfer_to_landlord.setVisibility(View.INVISIBLE);
						iv_check_contract2.setVisibility(View.VISIBLE);
					}
				}
				break;
			// Status 8 changes only the signed case; unsigned entries keep initData's layout.
			case 8:
				if (stagingInfo.getSigned().equals("1")) {
					iv_check_contract.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("系统审核评分中");
					tv_reminder_sign.setText("[正在审核]");
				}
				break;
			// Status 9 mirrors status 7, but in the unsigned branch it makes the transfer icon
			// visible, and no role check here hides it again.
			case 9:
				if (stagingInfo.getSigned().equals("1")) {
					iv_check_contract.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("系统审核评分中");
					tv_reminder_sign.setText("[评分不足]");
				} else {
					btn_continue_perfect.setVisibility(View.GONE);
					btn_reminder_sign.setVisibility(View.GONE);
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
					ll_reminder_sign.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("2,您已经与" + stagingInfo.getRenter_name() + "签订了对" + stagingInfo.getHouse_address() + "房屋出租的电子合同，合同已经生效");
					ll_progress_bottom.setVisibility(View.VISIBLE);
					iv_transfer_to_landlord.setVisibility(View.VISIBLE);
				}
				break;
			// Status 10 builds the four-step payout story when unsigned. The address text is set
			// twice and the second, the payout to the bank account, is the one shown.
			case 10:
				if (stagingInfo.getSigned().equals("1")) {
					iv_check_contract.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("系统审核评分中");
					tv_reminder_sign.setText("[审核通过]");
				} else {
					btn_continue_perfect.setVisibility(View.GONE);
					btn_reminder_sign.setVisibility(View.GONE);
					ll_reminder_sign.setVisibility(View.VISIBLE);
					rl_mypay_pro_audit.setVisibility(View.VISIBLE);
					ll_mypay_pro_address.setVisibility(View.VISIBLE);
					tv_mypay_pro_perfect.setText("1," + date + "," + stagingInfo.getRenter_name() + "对您的" + stagingInfo.getHouse_address() + "的房子申请签订租房合同");
					ll_reminder_sign.setVisibility(View.VISIBLE);
					tv_mypay_pro_sign.setText("2,您已经与" + stagingInfo.getRenter_name() + "签订了对" + stagingInfo.getHouse_address() + "房屋出租的电子合同，合同已经生效");
					tv_mypay_pro_audit.setText("3，租客申请的房租月付成功，您的" + stagingInfo.getHouse_lease() + "个月房租将在24小时之内汇入您" + stagingInfo.getBank_no() + "的银行账号");
					tv_mypay_pro_address.setText("4，租客" + stagingInfo.getRenter_name() + "房租月付申请失败，需要自行支付房租或者再次申请房租月付，请您与对方确认。");
					tv_mypay_pro_auditing.setVisibility(View.GONE);
					ll_mypay_pro_address.setVisibility(View.VISIBLE);
					ll_mypay_pro_no.setVisibility(View.GONE);
					tv_total.setVisibility(View.GONE);
					tv_mypay_pro_address.setText("4," + "您好，您" + stagingInfo.getHouse_lease() + "个月的房租总计" + stagingInfo.getHouse_rental() + "元已经汇入您尾号" + stagingInfo.getBank_no() + "的银行账号");
					iv_check_contract.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.tv_credit:
			// Sends the count request and opens the next screen at once without waiting for a
			// reply; the reply reaches the empty onFinish.
			HttpFactory.CreditCount(context, this, "CreditCount");
			intent = new Intent(getApplicationContext(), PaymentServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_paymonth:
			// After the count request, role "2" opens the pay-by-month screen and other roles open
			// the detail screen with this application's StagingInfo.
			HttpFactory.MonthCount(context, this, "MonthCount");
			if (MyApplication.getInstance().getStrValue("role").equals("2")) {
				Intent intent2 = new Intent(getApplicationContext(), PayByMonthActivity.class);
				startActivity(intent2);
			} else {
				Intent intent3 = new Intent(getApplicationContext(), MyPaymentDetail.class);
				intent3.putExtra("stagingInfo", stagingInfo);
				startActivity(intent3);
			}

			break;
		case R.id.btn_continue_perfect:
			// Saves the signed flag in a static field before opening the pay-by-month screen,
			// which may read it there.
			Constant.iscontract = stagingInfo.getSigned();
			Intent intent2 = new Intent(getApplicationContext(), PayByMonthActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_reminder_sign:
			// Builds a new invite popup on every click.
			initPopup();
			break;
		case R.id.iv_in_detail:
			Intent inten = new Intent(getApplicationContext(), PayByMonthActivity.class);
			startActivity(inten);
			break;
		case R.id.iv_check_contract:
			// A signed application, or role "2", opens the contract web view, but the
			// monthly-contract address is only attached when signed. Otherwise a popup anchored to
			// the icon lets the user pick which contract to view.
			if (stagingInfo.getSigned().equals("1") || "2".equals(MyApplication.getInstance().getStrValue("role"))) {
				Intent intent4 = new Intent(this, ContractWebView.class);
				if (stagingInfo.getSigned().equals("1")) {
					// The page id comes from the stored "recordid" value, not from
					// stagingInfo.getId().
					intent4.putExtra("url", "https://www.rentapp.example/public/contract.php?action=monthlyContract&id=" + MyApplication.getInstance().getStrValue("recordid"));
				}
				startActivity(intent4);
			} else {
				showPop(iv_check_contract);
			}
			break;
		case R.id.iv_check_contract2:
			if (stagingInfo.getSigned().equals("1") || "2".equals(MyApplication.getInstance().getStrValue("role"))) {
				Intent intent4 = new Intent(this, ContractWebView.class);
				if (stagingInfo.getSigned().equals("1")) {
					intent4.putExtra("url", "https://www.rentapp.example/public/contract.php?action=monthlyContract&id=" + MyApplication.getInstance().getStrValue("recordid"));
				}
				startActivity(intent4);
			} else {
				showPop(iv_check_contract2);
			}
			break;

		case R.id.iv_transfer_to_landlord:
			// Passes the original serialized extra on again, plus a "From" marker naming this
			// screen as the caller.
			Intent intent5 = new Intent(this, TransforLandlordActivity.class);
			Bundle b = new Bundle();
			b.putString("From", "MyPaymentProgressActivity");
			intent5.putExtras(b);
			intent5.putExtra("stagingInfo", getIntent().getSerializableExtra("stagingInfo"));
			startActivity(intent5);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds, sizes and shows the landlord-invite popup. The window is dimmed while it is open and
	 * restored on dismiss.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(R.layout.landlord_popwindow, null);
		final Button bt_invite = (Button) view.findViewById(R.id.button_invite);
		final EditText et_landlord = (EditText) view.findViewById(R.id.et_landlordphone);

		if (invite_flag) {
			bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
		}
		bt_invite.setOnClickListener(new View.OnClickListener() {
			private LandInfoBean landInfoBean;

			@Override
			public void onClick(View arg0) {
				// The input must pass isMobileNO; otherwise a short prompt asks for a valid phone
				// number and nothing is sent.
				String phoneNum = et_landlord.getText().toString();
				if (!isMobileNO(phoneNum)) {
					T.showShort(context, "请填写正确的手机号！");
				} else {
					// The invite carries the entered phone and the stored "landlordname" value,
					// and is sent with this activity as the callback.
					landInfoBean = new LandInfoBean();
					landInfoBean.setLandlordPhone(phoneNum);
					landInfoBean.setLandlordName(MyApplication.getInstance().getStrValue("landlordname"));
					HttpRequest request = HttpFactory.inviteLandLord(context, MyPaymentProgressActivity.this, landInfoBean);
					request.setDebug(Constant.DEBUGFLUG);
					// The button switches to its invited look right after the request is created,
					// before any reply; the flag keeps that look for later popups.
					bt_invite.setBackgroundResource(R.drawable.have_invited_landlore);
					invite_flag = true;
				}
			}
		});
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		// The popup takes 3/7 of the screen height and 8/10 of the width. For example, a 1400 ×
		// 1080 screen gives a 600 × 864 popup, because integer division drops remainders.
		int h = ScreenUtils.getScreenH(this);
		int w = ScreenUtils.getScreenW(this);
		popupWindow.setHeight(h * 3 / 7);
		popupWindow.setWidth(w * 8 / 10);
		// A fully transparent background drawable is set so the popup can be dismissed by touching
		// outside it.
		ColorDrawable dw = new ColorDrawable(0x00);
		popupWindow.setBackgroundDrawable(dw);
		// 弹窗显示时使背景变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Half alpha on the activity window applies the dimming; the dismiss listener below sets
		// it back to full.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		// Restores full window alpha whenever the popup closes, whether by an outside touch or
		// back.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		// The window was created at the top of this method, so it is not yet showing here and the
		// else branch always shows it centred.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	/*
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 characters: a two-character prefix from 13, 15, 18, 17 or 14, one
		// more character limited by its class, then eight digits. "13812345678" passes;
		// "15412345678" fails because 4 is excluded after 15.
		String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0,1-9])|(14[0,1-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/*
	 * 验证身份证号格式
	 */
	public static boolean isIdCardNumber(String IDCardNum) {
		// Accepts 15 or 18 characters, all digits except the last, which may be a letter.
		// matches() needs the whole string to fit one form.
		Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");

		Matcher m = idNumPattern.matcher(IDCardNum);

		return m.matches();
	}

	/**
	 * The request callbacks are empty, so starting, finishing, cancelling or timing out a request
	 * leaves this screen unchanged.
	 */
	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean result, String response, String threadName) {

	}

	@Override
	public void onCancel(String threadName) {

	}

	/**
	 * A socket timeout is likewise ignored here.
	 */
	@Override
	public void onScokedTimeOut(boolean result) {

	}

	/**
	 * Shows a small popup under the given anchor that lets the user open either the room contract
	 * or the monthly contract for the stored record id.
	 */
	public void showPop(View view) {
		View v = LayoutInflater.from(context).inflate(R.layout.contract_pop, null);
		// 400 pixels wide, content high, and focusable, so it takes key events and closes on an
		// outside touch.
		PopupWindow popupWindow = new PopupWindow(v, 400, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false passes every touch on to the popup's own handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		TextView tv_house_contract = (TextView) v.findViewById(R.id.check_house_contract);
		TextView tv_pay_contract = (TextView) v.findViewById(R.id.check_pay_contract);
		// Opens the contract web view at the room-contract action for the stored "recordid"; the
		// popup stays open beneath it.
		tv_house_contract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent4 = new Intent(MyPaymentProgressActivity.this, ContractWebView.class);
				intent4.putExtra("url", "https://www.rentapp.example/public/contract.php?action=roomContract&id=" + MyApplication.getInstance().getStrValue("recordid"));
				startActivity(intent4);
			}
		});
		// Same as the room choice but with the monthly-contract action.
		tv_pay_contract.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent4 = new Intent(MyPaymentProgressActivity.this, ContractWebView.class);
				intent4.putExtra("url", "https://www.rentapp.example/public/contract.php?action=monthlyContract&id=" + MyApplication.getInstance().getStrValue("recordid"));
				startActivity(intent4);
			}
		});
		// A background drawable is needed for the focusable popup to close on outside touches; it
		// then drops below the anchor view.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_gray_back));
		popupWindow.showAsDropDown(view);
	}
}
