/*
 * Drives a login screen where the user signs in with a phone number and an SMS verification code.
 * The overridden setup hooks bind the views and listeners, and an SMS broadcast receiver,
 * registered in onStart and unregistered in onStop, fills in the code field. Each user action
 * fires an HttpFactory request tagged with a thread name, and every response returns through
 * onFinish, which dispatches on that name. "check" decides whether the referral field shows,
 * "yanzhengma" starts the resend countdown, and "login" stores credentials before firing
 * "memberinfo" and "get_user_role", whose handler in turn fires "identity". Results are persisted
 * as key/value pairs through MyApplication.
 */
package com.galnorio.app.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.JiBieBean;
import com.galnorio.app.bean.MemberBean;
import com.galnorio.app.bean.OnlineLandlordMessageBean;
import com.galnorio.app.broadcastreceiver.SmsReciver;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.JudgePhoneNo;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登陆页面
 */
public class PhoneLoginActivity extends BaseActivity {
    private EditText phone_login_no;
    private EditText phone_login_yzedt;
    private Button phone_login_yzbt;
    private Button phone_login_denglu;
    private EditText phone_login_huzuedt;
    private ImageButton phone_login_back;
    /**
     * Length of the number read from the SIM by getPhoneNum; it stays 0 when no number is
     * available, which skips the initial "check" request in initView.
     */
    private int phoneLength;
    /**
     * The phone number sent by the most recent request; it is reassigned from the input before
     * each request that uses it.
     */
    private String username;
    /**
     * Resend countdown, created only when a code request succeeds; it is null until then, so every
     * cancel is guarded by a null check.
     */
    private MyCount mc;
    /**
     * Set to true once a code request is sent; the next edit of the phone number clears it,
     * empties the code field and resets the send button.
     */
    boolean phoneNoFlag = false;
    /**
     * Set to true when a code is requested and to false after a login click.
     */
    boolean yanzmFlag = false;
    private String login_yanzm;
    /**
     * Holds the "status" string from the last verification-code response.
     */
    String status;
    /**
     * Mirrors the phone field on every change so afterTextChanged can test its length; it starts
     * empty, so length() always has a string to work on.
     */
    String inputPhone = "";
    /**
     * System action that is broadcast when an SMS arrives, used to auto-fill the code.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private SmsReciver mSMSBroadcastReceiver;

    @Override
    protected void setContentView() {
        setContentView(R.layout.phone_login);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh receiver on each onStart pairs with the unregister in onStop, so each visible
        // period registers one instance.
        mSMSBroadcastReceiver = new SmsReciver();
        IntentFilter intentFilter = new IntentFilter(ACTION);
        //设置优先级
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SmsReciver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // Only non-empty results are written, so a message the receiver could not extract
                // a code from leaves the field untouched.
                if (!TextUtils.isEmpty(message)) {
                    phone_login_yzedt.setText(message);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mc is still null if no code was ever sent successfully.
        if (mc != null) {
            mc.cancel();
        }
        System.gc();
    }

    @Override
    protected void initView() {
        //登录页的控件

        phone_login_no = (EditText) findViewById(R.id.phone_login_no);
        phone_login_yzedt = (EditText) findViewById(R.id.phone_login_yzedt);
        phone_login_yzbt = (Button) findViewById(R.id.phone_login_yzbt);
        phone_login_denglu = (Button) findViewById(R.id.phone_login_denglu);
        phone_login_huzuedt = (EditText) findViewById(R.id.phone_login_huzuedt);
        phone_login_back = (ImageButton) findViewById(R.id.phone_login_back);

        //获取本机手机号
        getPhoneNum();
        Log.e("手机号长度", "" + phoneLength);
        // An 11-digit SIM number triggers the same "check" request that typing 11 digits triggers,
        // so the referral field can appear without any input.
        if (phoneLength == 11) {
            request = HttpFactory.login3(this, this,
                    username, "", "",
                    "checkusername", true,
                    "check");
            request.setDebug(isDebug);
        }

        //上次成功登录的验证码到填写位置
        if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("savayzm"))) {
            phone_login_yzedt.setText(MyApplication.getInstance().getStrValue("savayzm"));
            phone_login_yzbt.setVisibility(View.INVISIBLE);
        } else {
            phone_login_yzbt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        phone_login_no.setOnClickListener(this);
        phone_login_yzedt.setOnClickListener(this);
        phone_login_yzbt.setOnClickListener(this);
        phone_login_denglu.setOnClickListener(this);
        phone_login_huzuedt.setOnClickListener(this);
        phone_login_back.setOnClickListener(this);

        //手机号监听
        phone_login_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Captures the new text here because afterTextChanged only reads inputPhone.
                inputPhone = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The non-short-circuit | evaluates both sides but means length != 11. For
                // example, 10 digits hides the referral field, and the 11th digit sends "check",
                // whose isok "1" shows it again.
                if (inputPhone.length() < 11 | inputPhone.length() > 11) {
                    phone_login_huzuedt.setVisibility(View.GONE);
                } else {

                    username = phone_login_no.getText().toString().trim();
                    request = HttpFactory.login3(PhoneLoginActivity.this, PhoneLoginActivity.this, username, "", "", "checkusername", true, "check");
                    request.setDebug(isDebug);
                }
                // Changing the number after a code was requested invalidates that code: the field
                // is cleared, the countdown stopped and the button re-enabled with its original
                // label.
                if (phoneNoFlag == true) {
                    phoneNoFlag = false;
                    phone_login_yzedt.setText("");
                    // 倒计时在验证码请求返回后才创建
                    if (mc != null) {
                        mc.cancel();
                    }
                    phone_login_yzbt.setClickable(true);
                    phone_login_yzbt.setText("获取验证码");
                }
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.phone_login_back:
                finish();
                break;
            //点击获取验证码按钮
            case R.id.phone_login_yzbt:
                // Connectivity is checked up front; without an active network only a toast is
                // shown and no request is sent.
                ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(PhoneLoginActivity.this.CONNECTIVITY_SERVICE);
                NetworkInfo info = cwjManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    yanzmFlag = true;
                    username = phone_login_no.getText().toString();
                    if (JudgePhoneNo.isMobileNO(username)) {
                        // A referral code is sent only when it also passes isMobileNO; otherwise
                        // an empty string goes in its place. For example, entering "123" as the
                        // referral is sent as "".
                        if (TextUtils.isEmpty(phone_login_huzuedt.getText().toString().trim()) || !JudgePhoneNo.isMobileNO(phone_login_huzuedt.getText().toString().trim())) {
                            request = HttpFactory.getYanzhengMa(this, this, username, "", "yanzhengma");
                            request.setDebug(isDebug);
                            phoneNoFlag = true;
                            // The button stays disabled until the response arrives: failure
                            // re-enables it in onFinish, and success hands control to the
                            // countdown.
                            phone_login_yzbt.setClickable(false);
                        } else {
                            String huzhuma = phone_login_huzuedt.getText().toString().trim();
                            request = HttpFactory.getYanzhengMa(this, this, username, huzhuma, "yanzhengma");
                            request.setDebug(isDebug);
                            phoneNoFlag = true;
                            phone_login_yzbt.setClickable(false);

                        }
                    } else {
                        Toast.makeText(PhoneLoginActivity.this, "请检查您的手机号码", Toast.LENGTH_SHORT).show();
                        // Returning here has the same effect as the break below, because nothing
                        // follows the switch.
                        return;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "无互联网连接", Toast.LENGTH_SHORT).show();
                }
                break;
            //////点击登录按钮
            case R.id.phone_login_denglu:
                // The login event is recorded with a timestamp before any validation, so every
                // click is counted, including ones rejected below.
                MaiDian.saveUserData("login3", System.currentTimeMillis());

                if (TextUtils.isEmpty(phone_login_yzedt.getText().toString())) {
                    alertToast("请先获取验证码");
                } else {
                    username = phone_login_no.getText().toString();
                    login_yanzm = phone_login_yzedt.getText().toString();
                    // The code was already checked above, so only an empty phone number reaches
                    // the else branch.
                    if (!TextUtils.isEmpty(login_yanzm) && !TextUtils.isEmpty(username)) {
                        request = HttpFactory.login3(PhoneLoginActivity.this, PhoneLoginActivity.this, username, login_yanzm, "", "easy_login", true, "login");
                        // The code and phone are saved when the click happens, before the
                        // response, so initView prefills this code on the next visit whatever the
                        // outcome.
                        MyApplication.getInstance().saveValue("savayzm", login_yanzm);
                        MyApplication.getInstance().saveValue("phone", username);
                        request.setDebug(isDebug);
                    } else {
                        alertToast("手机号与密码为必填项");
                    }
                    yanzmFlag = false;
                }
                break;
        }

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // The first four names form an else-if chain and the last three are independent ifs; since
        // the names are distinct, at most one branch handles a given response.
        super.onFinish(success, respond, threadName);
        if ("yanzhengma".equals(threadName)) {
            Log.e("TAG", "respond=======" + respond);
            if (!success) {
                // On failure the button is made clickable again without starting a countdown.
                phone_login_yzbt.setClickable(true);
                return;
            }
            // 60000 ms with 1000 ms ticks makes the button count down once a second for a minute,
            // then onFinish restores the "获取验证码" label and clickability.
            mc = new MyCount(60000, 1000);
            Log.d("验证码请求返回提示：", respond);
            alertToast("验证码已发送");

            //点击获取验证码后倒计时开始
            mc.start();
            JSONObject json;
            try {
                // The referral field is locked once a code is sent, so the referral value tied to
                // this code cannot change afterwards.
                phone_login_huzuedt.setEnabled(false);
                json = new JSONObject(respond);
                json.optString("fanhui");
                status = json.optString("status");
                // The parsed integer is discarded; a non-numeric status only produces a logged
                // stack trace through the catch below.
                Integer.parseInt(status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
        } else if ("login".equals(threadName)) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(respond);
                // getJSONObject and getString throw JSONException when "data", "memberid" or
                // "token" is missing, which sends control to the catch that reads "msg".
                String member_id = jo.getJSONObject("data").getString("memberid");

                String token = jo.getJSONObject("data").getString("token");

                jo.optString("data");
                Log.e("memberid", member_id);

                // An empty token is treated as a failed login even though the JSON parsed.
                if (!TextUtils.isEmpty(token)) {
                    MyApplication.getInstance().saveValue("login_flag", "succeed");
                    MyApplication.getInstance().saveValue("login_method", "phone");
                    MyApplication.getInstance().saveValue("username", phone_login_no.getText().toString());
                    // The verification code is stored under "pwd" as well.
                    MyApplication.getInstance().saveValue("pwd", phone_login_yzedt.getText().toString());
                    MyApplication.getInstance().saveValue("token", token);
                    MyApplication.getInstance().saveValue("member_id", member_id);
                    //设置推送别名
                    JPushInterface.setAlias(getApplicationContext(), MyApplication.getInstance().getStrValue("member_id"), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            T.showShort(getApplicationContext(), i + "alias = " + s);
                        }
                    });

                    Toast.makeText(PhoneLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    // finish() only schedules the close, so the requests and chat login below
                    // still run in this call.
                    finish();

                    //个人中心信息
                    request = HttpFactory.getMemberInfo(this, this, MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"), "memberinfo");
                    request.setDebug(true);

                    //获取username的用户标识接口
                    request = HttpFactory.getUserRole(this, this, MyApplication.getInstance().getStrValue("member_id"), "get_user_role");
                    request.setDebug(true);

                    //登录环信
                    EMChatManager.getInstance().login(MyApplication.getInstance().getStrValue("username"), "YOUR_CHAT_PASSWORD", new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // Group and conversation loading is posted to the UI thread because
                            // the chat SDK callback may arrive on another thread.
                            PhoneLoginActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // 加载环信的群组和会话
                                    EMGroupManager.getInstance().loadAllGroups();
                                    EMChatManager.getInstance().loadAllConversations();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.i("main", message);
                        }
                    });
                } else {
                    phone_login_yzbt.setVisibility(View.VISIBLE);
                    Toast.makeText(PhoneLoginActivity.this, "登录失败,请重新获取验证码!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // jo is null when the response is not JSON at all, and the message then falls back
                // to an empty string.
                String msg = jo != null ? jo.optString("msg") : "";
                // The message "经纪人" gets its own refusal toast; any other message is shown with a
                // retry hint, and the send button is revealed again.
                if ("经纪人".equals(msg)) {
                    T.showShort(getApplicationContext(), "经纪人不能登录!");
                } else {
                    phone_login_yzbt.setVisibility(View.VISIBLE);
                    T.showShort(getApplicationContext(), msg + "请重新获取验证码");

                }
            }

        } else if ("memberinfo".equals(threadName)) {
            MemberBean mBean = new MemberBean();
            JiBieBean jiBieBean = new JiBieBean();
            if ("cancle".equals(threadName)) {
                return;
            }
            JSONObject json;
            try {
                json = new JSONObject(respond);
                try {
                    // The inner catch covers a missing "member" or "jibie" key; the outer catch
                    // covers a response that is not JSON.
                    mBean = JSON.parseObject(json.getString("member"), MemberBean.class);
                    jiBieBean = JSON.parseObject(json.getString("jibie"), JiBieBean.class);
                    // 用户登录的时候,取出用户信息并保存
                    /** 保存用户id、用户类型、房币与余额*/
                    MyApplication.getInstance().saveValue("member_id", mBean.getId());
                    MyApplication.getInstance().saveValue("role_type", mBean.getRole_type());

                    // The decimal part is cut off by subMyStr, so for example "12.50" is stored as
                    // "12".
                    MyApplication.getInstance().saveValue("fangbi", subMyStr(mBean.getMoney()));
                    MyApplication.getInstance().saveValue("money", subMyStr(mBean.getHouse_money()));
                    // 头像信息保存
                    if (!TextUtils.isEmpty(mBean.getAvatar())) {
                        // The avatar path is prefixed with a fixed host to form a full image
                        // address; an empty avatar leaves any earlier "photouri" in place.
                        MyApplication.getInstance().saveValue("photouri", "http://www.house-app.example" + mBean.getAvatar());
                    }
                    finish();
                    // The tag-choosing screen opens only while "need_choose_tag" has never been
                    // saved.
                    if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("need_choose_tag"))) {
                        startNextActivity(ChooseNotestActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("get_user_role".equals(threadName)) {
            // The identity request is sent before this response is parsed, so it goes out even
            // when the role JSON is malformed.
            request = HttpFactory.LoginIdentity(getApplicationContext(), this, "identity");

            JSONObject jo = null;
            try {
                jo = new JSONObject(respond);
                System.out.println("角色+" + respond);
                JSONObject jsonObject = jo.getJSONObject("data");
                String role = jsonObject.getString("role");
                System.out.println("role=" + role);
                MyApplication.getInstance().saveValue("role", role);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("get_message".equals(threadName)) {
            Log.i("TAG", "getmesg___respond" + respond);

            JSONObject jo = null;
            try {
                jo = new JSONObject(respond);
                String msg = jo.getString("msg");
                String data = jo.getString("data");
                // An empty data field resets the landlord keys, with "ident" defaulting to "2";
                // non-empty data is stored only when msg is "success".
                if (TextUtils.isEmpty(data)) {
                    MyApplication.getInstance().saveValue("houseid", "");
                    MyApplication.getInstance().saveValue("tid", "");
                    MyApplication.getInstance().saveValue("ident", "2");
                    MyApplication.getInstance().saveValue("in_name", "");
                    MyApplication.getInstance().saveValue("invtid", "");
                    MyApplication.getInstance().saveValue("in_phone", "");
                    MyApplication.getInstance().saveValue("mid", "");
                } else {
                    OnlineLandlordMessageBean onlineLandlordMessageBean = JSON.parseObject(data, OnlineLandlordMessageBean.class);
                    if ("success".equals(msg)) {
                        MyApplication.getInstance().saveValue("house_id", onlineLandlordMessageBean.getHouse_id());
                        MyApplication.getInstance().saveValue("tid", onlineLandlordMessageBean.getId());
                        MyApplication.getInstance().saveValue("ident", onlineLandlordMessageBean.getIdent());
                        MyApplication.getInstance().saveValue("in_name", onlineLandlordMessageBean.getIn_name());
                        MyApplication.getInstance().saveValue("invtid", onlineLandlordMessageBean.getInvtid());
                        MyApplication.getInstance().saveValue("in_phone", onlineLandlordMessageBean.getIn_phone());
                        MyApplication.getInstance().saveValue("mid", onlineLandlordMessageBean.getMid());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("identity".equals(threadName)) {
            Log.i("login", "respond========" + respond);
            JSONObject jo = null;
            try {
                jo = new JSONObject(respond);
                String msg = jo.getString("msg");
                // Any msg other than "success" leaves the previously stored identity unchanged.
                if ("success".equals(msg)) {
                    JSONObject jo2 = jo.getJSONObject("data");
                    String identity = jo2.getString("identity");
                    Log.i("login", "identity========" + identity);
                    MyApplication.getInstance().saveValue("identity", identity);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if ("check".equals(threadName)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(respond);
                JSONObject object = jsonObject.getJSONObject("data");
                String isok = object.getString("isok");
                // isok "1" reveals the referral field; "0" and any other value leave its
                // visibility as it is.
                if (isok.equals("1")) {
                    phone_login_huzuedt.setVisibility(View.VISIBLE);
                } else if (isok.equals("0")) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 获取本机手机号
     */
    void getPhoneNum() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getLine1Number can be empty on devices whose SIM does not expose the number, in which
        // case the field, username and phoneLength are all left unset.
        String phoneId = tm.getLine1Number();

        if (!TextUtils.isEmpty(phoneId)) {
            // The +86 country prefix is removed so that a mainland number becomes 11 digits; for
            // example, "+8613800000000" becomes "13800000000".
            phoneId = phoneId.replace("+86", "");
            phone_login_no.setText(phoneId.trim());
            username = phone_login_no.getText().toString().trim();
            phoneLength = phone_login_no.getText().toString().trim().length();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This is paired with the registration in onStart so the receiver is never left registered
        // while the screen is stopped.
        unregisterReceiver(mSMSBroadcastReceiver);
        System.gc();
    }

    /**
     * Countdown that keeps the send button disabled and shows the remaining seconds; it runs on
     * the thread that started it, here the UI thread inside onFinish.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            phone_login_yzbt.setText("获取验证码");
            phone_login_yzbt.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division floors the milliseconds, so 59400 ms remaining shows as "59 S".
            phone_login_yzbt.setText((millisUntilFinished / 1000) + " S");
            phone_login_yzbt.setClickable(false);
        }
    }


    /**
     * Returns true unconditionally; the send-code branch of onClick checks connectivity itself
     * through ConnectivityManager.
     */
    private boolean isNetworkConnected() {
        return true;
    }

    /**
     * 截取小数点前的部分
     */
    private String subMyStr(String s) {
        // null maps to index -1, so null is returned as it is; a string without a dot is returned
        // unchanged, and "8.75" becomes "8".
        int index = s == null ? -1 : s.indexOf(".");
        if (index < 0) {
            return s;
        }
        return s.substring(0, index);
    }

}
