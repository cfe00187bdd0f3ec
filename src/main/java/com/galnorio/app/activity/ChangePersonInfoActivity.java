/*
 * Edits a member's real name, nickname, gender and birthday and submits them. processLogic reads
 * member_id and username from the launching extras. The gender row toggles a boolean and two
 * marker images, and the birthday row opens a date picker seeded with today. The save button
 * checks the names and sends every field with the stored token. onFinish shows the server's
 * "fanhui" message and closes the screen only on the exact success text.
 */
package com.galnorio.app.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpFactory;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePersonInfoActivity extends BaseActivity {

    private EditText et_realname;  //真实名字
    private EditText et_nickname;//昵称

    private TextView tv_gender;//性别
    private ImageView tv_genderrp;//性别的radioButton
    private ImageView tv_genderrpm;//性别的radioButton
    private TextView tv_birthday;  //生日
    private LinearLayout rl_sex;  //点击切换男
    private LinearLayout rl_bithday;  //出生日期
    private Button btn_change;   //保存
    private ImageView bt_back;//返回

    private String username;   //用户名
    private String member_id;
    private String realname;   //真实名字
    private String nickname;   //昵称
    private String gender;     //性别
    private String birthday;   //出生日期

    /**
     * true means male. It starts true, so the first tap on the gender row switches to female.
     */
    private boolean sex=true;//性别的判断

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_changepersoninfo);
    }

    @Override
    protected void initView() {
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        rl_sex = (LinearLayout) findViewById(R.id.rl_sex);
        rl_bithday = (LinearLayout) findViewById(R.id.rl_bithday);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_genderrp = (ImageView) findViewById(R.id.tv_genderrp);
        tv_genderrpm = (ImageView) findViewById(R.id.tv_genderrpm);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        btn_change = (Button) findViewById(R.id.btn_change);
        bt_back = (ImageView) findViewById(R.id.bt_back);
    }

    @Override
    protected void setListener() {
        rl_sex.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        rl_bithday.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.rl_sex:
                // The two images act as a radio pair, with exactly one visible after each tap:
                // tv_genderrpm for male and tv_genderrp for female.
                if(sex){
                    sex=false;
                    tv_gender.setText("女 ");
                    tv_genderrp.setVisibility(View.VISIBLE);
                    tv_genderrpm.setVisibility(View.INVISIBLE);
                }else {
                    sex=true;
                    tv_gender.setText("男");
                    tv_genderrpm.setVisibility(View.VISIBLE);
                    tv_genderrp.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rl_bithday:  //获取系统时间 
                Calendar ca = Calendar.getInstance();
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                // The picker is seeded with today's date, not with any birthday already shown, and
                // the picked value arrives in dateListener.
                DatePickerDialog mDialog = new DatePickerDialog(this, dateListener, mYear, mMonth, mDay);
                mDialog.show();
                break;
            case R.id.btn_change:
                realname = et_realname.getText().toString().trim();
                nickname = et_nickname.getText().toString().trim();
                gender = tv_gender.getText().toString();
                birthday = tv_birthday.getText().toString();
                // Name and nickname are required. Gender and birthday are sent as they stand, so
                // birthday is whatever text tv_birthday holds, possibly the layout default.
                if(TextUtils.isEmpty(realname)||TextUtils.isEmpty(nickname)){
                    alertToast("请填写名字和昵称");
                    return;
                }
                // Maps the label to a code. Any text containing 男 becomes "0", and everything
                // else, including the female label with its trailing space, becomes "1".
                if (gender.contains("男")) {
                    gender = "0";
                } else {
                    gender = "1";
                }
                request = HttpFactory.changePersonInfo(this, this, member_id, MyApplication.getInstance().getStrValue("token"), username, nickname, gender, realname, birthday, "");
                request.setDebug(true);

                break;
        }
    }

    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            // The picker's month is zero-based and nothing is zero-padded. Picking the fifth day
            // of the first month of 1990 gives month 0 and yields "1990-1-5".
            birthday = year + "-" + (month + 1) + "-" + dayOfMonth;
            tv_birthday.setText(birthday);
        }
    };


    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        try {
            // Expects a JSON object with a "fanhui" string. A non-JSON reply or a missing key ends
            // in the catch, with no toast shown.
            String fanhui = new JSONObject(respond).getString("fanhui");
            alertToast(fanhui);
            // Only the exact success text closes the screen. Any other message is shown and the
            // form stays open for another try.
            if("修改成功".equals(fanhui)){
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processLogic() {
        Bundle bundle = getIntent().getExtras();
        // member_id and username must come from the launching extras, and they are sent unchanged
        // with the save request.
        member_id = bundle.getString("member_id");
        username = bundle.getString("username");


    }
}
