/*
 * Shows the account screen. When the view is built it binds the rows and checks the stored
 * "login_flag": if it is "succeed" it calls HttpFactory.cashMoneyInfo for the balances, and
 * otherwise it opens the phone login screen. The response comes back through onFinish under the
 * thread name "cashMoneyInfo". onFinish parses the JSON, keeps the amounts and VIP fields in
 * instance fields and writes two of the amounts into the header. onResume sends the same request
 * each time the screen returns and shows zero amounts when logged out. onClick sends each row to
 * its activity and passes the cached amounts to the profile and withdraw screens, so those extras
 * stay null until a successful response has arrived.
 */
package com.galnorio.app.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseListActivity;
import com.galnorio.app.activity.HouseListCustomActivity;
import com.galnorio.app.activity.InviteFrag;
import com.galnorio.app.activity.ManageHouseActivty;
import com.galnorio.app.activity.MyCouponsActivity;
import com.galnorio.app.activity.PersonalCenterActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.SettingActivity;
import com.galnorio.app.bean.UserInfo;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.downpayment.activity.ContractManagerActivity;
import com.galnorio.app.downpayment.activity.StaySignedContractActivity;
import com.galnorio.app.downpayment.activity.WithDrawActivity;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends Fragment implements View.OnClickListener,
        HttpCallback {
    private View view;

    private RelativeLayout rl_user;
    private RelativeLayout rl_browse_record;
    private RelativeLayout rl_my_coupons;
    private RelativeLayout rl_house_manage;
    private Button btn_title_setting;
    private TextView tv_title;
    private RelativeLayout rl_addfriends;
    private RelativeLayout rl_call;
    private RelativeLayout rl_setting;
    private TextView tv_user_phone;
    private RelativeLayout rl_cash_money;
    private RelativeLayout rl_order_yuekan;
    private RelativeLayout rl_custom_house;
    private RelativeLayout rl_contract_manage;
    private ImageView lv_msg;
    private TextView tv_read_moneytext;

    private TextView tv_ready_money;
    private TextView tv_house_money;
    /**
     * The amounts and flags are copied from the last "success" response in onFinish. They stay
     * null until then, and onClick forwards them as Intent extras.
     */
    private String cash_money;
    private String code_money;
    private String deposit;
    private String foregift;

    private String money;

    /**
     * Holds the raw "is_vip" value from the response and is passed to the profile screen under the
     * key "ident".
     */
    private String ident;

    private UserInfo userInfo;

    private String loginFlag;

    /**
     * Set only when "is_vip" is not "0". For a non-VIP response it keeps any earlier value, which
     * may be null.
     */
    private String time;

    private CollectFragment collectFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person, null);

        // initView must run before setListener, because setListener dereferences the views that
        // initView looks up.
        initView();
        setListener();
        return view;
    }

    private void setListener() {

        btn_title_setting.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        rl_addfriends.setOnClickListener(this);
        rl_call.setOnClickListener(this);
        rl_house_manage.setOnClickListener(this);
        rl_browse_record.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_order_yuekan.setOnClickListener(this);
        rl_my_coupons.setOnClickListener(this);
        rl_custom_house.setOnClickListener(this);
        rl_contract_manage.setOnClickListener(this);
        rl_cash_money.setOnClickListener(this);

    }

    private void initView() {
        rl_user = (RelativeLayout) view.findViewById(R.id.rl_user);
        rl_addfriends = (RelativeLayout) view.findViewById(R.id.rl_addfriends);
        rl_house_manage = (RelativeLayout) view.findViewById(R.id.rl_house_manage);
        rl_browse_record = (RelativeLayout) view.findViewById(R.id.rl_browse_record);
        rl_my_coupons = (RelativeLayout) view.findViewById(R.id.rl_my_coupons);
        rl_call = (RelativeLayout) view.findViewById(R.id.rl_call);
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_title_setting = (Button) view.findViewById(R.id.btn_title_setting);
        tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
        tv_read_moneytext = (TextView) view.findViewById(R.id.tv_read_moneytext);
        rl_cash_money = (RelativeLayout) view.findViewById(R.id.rl_cash_money);

        rl_order_yuekan = (RelativeLayout) view.findViewById(R.id.rl_order_yuekan);
        rl_custom_house = (RelativeLayout) view.findViewById(R.id.rl_custom_house);
        rl_contract_manage = (RelativeLayout) view.findViewById(R.id.rl_contract_manage);

        tv_ready_money = (TextView) view.findViewById(R.id.tv_ready_money);
        tv_house_money = (TextView) view.findViewById(R.id.tv_house_money);

        // Only the exact stored value "succeed" counts as logged in. A null or any other value
        // opens the login screen as soon as the view is created.
        if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
            Log.e("我的", "--" + MyApplication.getInstance().getStrValue("login_flag"));
            // The result arrives later through onFinish, tagged "cashMoneyInfo". onResume sends
            // the same request, so a logged-in user's first display sends it twice.
            HttpFactory.cashMoneyInfo(getActivity(), PersonFragment.this,
                    "cashMoneyInfo");
        } else {
            startActivity(new Intent(getActivity(), PhoneLoginActivity.class));
        }

        // The label is built from HTML so that its two parts can carry separate grey and green
        // colours.
        tv_read_moneytext.setText(Html
                .fromHtml("<font color=\"#7f7e80\">现金</font>"
                        + "<font color=\"#036d03\">(提现)</font>"));

    }

    ;

    @Override
    public void onResume() {
        super.onResume();
        tv_title.setText("我的");
        btn_title_setting.setVisibility(View.INVISIBLE);
        // Uses the same login test as initView. A logged-in user sees the stored "username" and
        // gets fresh balances. Anyone else sees a welcome text and zero amounts, while the cached
        // amount fields keep their old values.
        if ("succeed".equals(MyApplication.getInstance().getStrValue(
                "login_flag"))) {
            tv_user_phone.setText(MyApplication.getInstance().getStrValue(
                    "username"));
            HttpFactory.cashMoneyInfo(getActivity(), PersonFragment.this,
                    "cashMoneyInfo");
        } else {
            tv_user_phone.setText("欢迎来到房主儿");
            tv_ready_money.setText("￥ 0");
            tv_house_money.setText("￥ 0");
        }
    }

    ;

    @Override
    public void onStartRequest(String threadName) {

    }

    /**
     * Receives every request this fragment starts, but only handles those tagged "cashMoneyInfo".
     * The result flag is ignored, and parsing is tried whatever its value.
     */
    @Override
    public void onFinish(boolean result, String respond, String threadName) {
        if ("cashMoneyInfo".equals(threadName)) {
            Log.i("cashMoneyInfo", "respond--=--=-=" + respond);
            // cash money
            try {
                JSONObject jo = new JSONObject(respond);
                String msg = jo.getString("msg");

                // Any other "msg" leaves both the fields and the labels unchanged. getString
                // throws JSONException when a key is missing, which drops into the catch below.
                if ("success".equals(msg)) {
                    JSONObject data = jo.getJSONObject("data");
                    // Both branches read the same keys. The branch for any value other than "0"
                    // also needs "time", so a VIP payload without "time" throws before the labels
                    // are set.
                    if (data.getString("is_vip").equals("0")) {
                        cash_money = data.getString("cash_money");
                        code_money = data.getString("code_money");
                        deposit = data.getString("deposit");
                        foregift = data.getString("foregift");
                        money = data.getString("money");
                        ident = data.getString("is_vip");
                        // Example: data {"is_vip":"0","cash_money":"12.50","code_money":"3",...}
                        // shows "￥ 12.50" and "￥ 3".
                        tv_ready_money.setText("￥ " + cash_money);
                        tv_house_money.setText("￥ " + code_money);
                    } else {
                        cash_money = data.getString("cash_money");
                        code_money = data.getString("code_money");
                        deposit = data.getString("deposit");
                        foregift = data.getString("foregift");
                        money = data.getString("money");
                        ident = data.getString("is_vip");
                        time = data.getString("time");
                        tv_ready_money.setText("￥ " + cash_money);
                        tv_house_money.setText("￥ " + code_money);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Fallback: parses the response again and reads every field except "time", so a
                // VIP payload missing "time" still fills the amounts. If the text is not JSON, or
                // another key is missing, this attempt throws as well and only the stack trace is
                // printed.
                try {
                    JSONObject jo = new JSONObject(respond);
                    String msg = jo.getString("msg");

                    if ("success".equals(msg)) {
                        JSONObject data = jo.getJSONObject("data");
                        cash_money = data.getString("cash_money");
                        code_money = data.getString("code_money");
                        deposit = data.getString("deposit");
                        foregift = data.getString("foregift");
                        money = data.getString("money");
                        ident = data.getString("is_vip");
                        tv_ready_money.setText("￥ " + cash_money);
                        tv_house_money.setText("￥ " + code_money);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean result) {

    }

    /**
     * Each row first passes an event name to MaiDian.saveUserData. Rows judge login differently:
     * some compare "login_flag" with "succeed", some check for an empty "username", and some have
     * no check at all.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_user:
                MaiDian.saveUserData("choose_ava_1");
                Log.e("状态", MyApplication.getInstance().getStrValue("login_flag"));
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    Log.e("进入", "进入我的详情");
                    // The profile screen gets the cached values wrapped in one Bundle under the
                    // single extra "person", not as top-level extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("cash_money", cash_money);
                    bundle.putString("code_money", code_money);
                    bundle.putString("ident", ident);
                    bundle.putString("time", time);
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    intent.putExtra("person", bundle);
                    startActivity(intent);
                } else {
                    MaiDian.saveUserData("The_login1_phone");
                    startActivity(new Intent(getActivity(), PhoneLoginActivity.class));
                }
                break;
            case R.id.rl_addfriends:
                MaiDian.saveUserData("invite_friends",
                        System.currentTimeMillis());
                startActivity(new Intent(getActivity(), InviteFrag.class));
                break;
            case R.id.rl_setting:
                MaiDian.saveUserData("setting");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.rl_call:
                MaiDian.saveUserData("customer_service_phone",
                        System.currentTimeMillis());
                // ACTION_DIAL opens the dialer with the fixed number filled in. It does not place
                // the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + "01055501234"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rl_house_manage:
                // Here login is judged by a non-empty stored "username" rather than by
                // "login_flag".
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username"))) {
                    Intent intent2 = new Intent(getActivity(), PhoneLoginActivity.class);
                    startActivity(intent2);
                } else {
                    Log.e("pc_fangguan", "pc_fangguan");
                    Intent intent3 = new Intent(getActivity(), ManageHouseActivty.class);
                    startActivity(intent3);
                }
                break;
            case R.id.rl_cash_money:

                // There is no login check. The four cached strings go out as top-level extras and
                // are null if no successful response has been parsed yet.
                Intent inten = new Intent(getActivity(),
                        WithDrawActivity.class);
                inten.putExtra("deposit", deposit);
                inten.putExtra("foregift", foregift);
                inten.putExtra("cash_money", cash_money);
                inten.putExtra("money", money);
                startActivity(inten);
                break;
            case R.id.rl_order_yuekan:
                if ("succeed".equals(MyApplication.getInstance().getStrValue(
                        "login_flag"))) {
                    // Started through the host activity's startActivity rather than the fragment's
                    // own.
                    getActivity().startActivity(
                            new Intent(getActivity(),
                                    StaySignedContractActivity.class));
                } else {
                    startActivity(new Intent(getActivity(),
                            PhoneLoginActivity.class));
                }
                break;
            case R.id.rl_custom_house:
                //根据定制类型判断是否定制
                if (MyApplication.getInstance().getStrValue("rent_custom") == null && MyApplication.getInstance().getStrValue("join_rent_custom") == null) {
                    //进入到定制页面
                    Intent intent2 = new Intent(getActivity(), HouseListCustomActivity.class);
                    startActivity(intent2);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("request_type", "custom_house");
                    Intent intent10 = new Intent(getActivity(), HouseListActivity.class);
                    intent10.putExtras(bundle);
                    startActivity(intent10);
                }
                break;
            case R.id.rl_contract_manage: {
                if ("succeed".equals(MyApplication.getInstance().getStrValue(
                        "login_flag"))) {
                    startActivity(new Intent(getActivity(),
                            ContractManagerActivity.class));
                } else {
                    startActivity(new Intent(getActivity(),
                            PhoneLoginActivity.class));
                }
            }
            break;
            case R.id.rl_browse_record:
                // Opens the same HouseListActivity as the custom-house row, but with request_type
                // "browse_record" and no login check.
                Bundle bundle = new Bundle();
                bundle.putString("request_type", "browse_record");

                Intent intent1 = new Intent(getActivity(), HouseListActivity.class);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.rl_my_coupons: {
                // Uses the same "username" test as house management before opening the coupons
                // screen.
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username"))) {
                    Intent intent9 = new Intent(getActivity(), PhoneLoginActivity.class);
                    startActivity(intent9);
                } else {
                    Intent intent2 = new Intent(getActivity(), MyCouponsActivity.class);
                    startActivity(intent2);
                }
            }
            break;
            default:
                break;
        }

    }

}
