/*
 * A form for a house's borough name and address, area, and optional number, building, unit and
 * door. Values are filled in from several places: stored values in processLogic, one-time values
 * left in Constant statics at each onResume, a server lookup once the house number reaches ten
 * characters, and the BoroughSearchActivity reply. judge requires name, address and area. go then
 * records whether each optional field was filled, plus the area, through MaiDian, and passes all
 * fields to PayMessageActivity. The collection entry opens PayCollectActivity when the stored
 * login flag is "succeed", and the login screen otherwise.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseOrderBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks arrive through BaseActivity's click handling via setListener's setOnClickListener(this),
 * and onClick here calls super first.
 */
public class HouseMessageActivity extends BaseActivity{
    RelativeLayout back;
    TextView tv_tip;
    TextView pay_manage;	//收藏
    TextView next_step;
    LinearLayout l_house_no; //房屋编号
    TextView house_no,borough_names,borough_adr,location;		//房屋编号，小区名称，小区地址
    EditText area,floor_no,cell,door_no;
    /**
     * Set from stored values, Constant, or a "houseinfo" reply. It stays null if none of these
     * supplies one.
     */
    String house_id;
    /**
     * startActivityForResult 的请求码
     * AFTER_GET_AREANAME   小区
     * AFTER_GET_HOUSEID    房子编号
     **/
    private static int AFTER_GET_AREANAME = 0;
    private static int AFTER_GET_HOUSEID = 1;
    String house_type="";
    @Override
    protected void setContentView() {
        // Registers the activity in the shared Constant.pay_acts collection before the layout is
        // inflated.
        Constant.pay_acts.add(this);
        setContentView(R.layout.activity_house_message);
    }
    @Override
    protected void initView() {
        back = (RelativeLayout)findViewById(R.id.back);
        tv_tip = (TextView)findViewById(R.id.tv_tip);
        pay_manage = (TextView)findViewById(R.id.pay_manage);
        next_step = (TextView)findViewById(R.id.next_step);
        l_house_no = (LinearLayout)findViewById(R.id.l_house_no);
        house_no = (TextView)findViewById(R.id.house_no);
        borough_names = (TextView)findViewById(R.id.borough_names);
        borough_adr = (TextView)findViewById(R.id.borough_adr);
        location = (TextView)findViewById(R.id.location);
        area = (EditText)findViewById(R.id.area);
        floor_no = (EditText)findViewById(R.id.floor_no);
        cell = (EditText)findViewById(R.id.cell);
        door_no = (EditText)findViewById(R.id.door_no);
        next_step = (TextView)findViewById(R.id.next_step);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        borough_names.setOnClickListener(this);
        next_step.setOnClickListener(this);
        pay_manage.setOnClickListener(this);
        house_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every change, but a lookup starts only at exactly ten characters.
                // Typing an eleventh does not fire again, while deleting back to ten fires once
                // more. setText calls in processLogic and onResume also pass through here.
                if(house_no.getText().length() == 10)
                {
                    //系统编号
                    getHouseinfo();
                }
            }
        });
    }
    //系统编号
    private void getHouseinfo() {
        // Looks up a "rent" house by the trimmed number. The thread name "houseinfo" is the one
        // onFinish matches; the length check above counts untrimmed text.
        request = HttpFactory.getHouseInfoByNum(HouseMessageActivity.this,this, "rent",house_no.getText().toString().trim(), "houseinfo");
        request.setDebug(true);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if("houseinfo".equals(threadName))
        {
            // Any reply containing "error" as a substring is treated as an error; its "error"
            // member is shown when the reply parses as JSON.
            if(respond.contains("error"))
            {
                try {
                    JSONObject jsonObject = new JSONObject(respond);
                    String error = jsonObject.optString("error");
                    alertToast(error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                HouseOrderBean hobean = new HouseOrderBean();
                // fastjson returns null for an empty reply, which the null check then skips.
                hobean = JSON.parseObject(respond, HouseOrderBean.class);
                if(hobean != null)
                {
                    borough_names.setText(hobean.getBorough_name());
                    borough_adr.setText(hobean.getBorough_address());
                    house_id = hobean.getHouse_id();
                }
            }
        }
    }

    @Override
    protected void processLogic() {
        pay_manage.setVisibility(View.VISIBLE);
        pay_manage.setText("收藏");
        tv_tip.setText("支付");
        // The stored house number and id are applied together, and only when the number is
        // non-empty. Setting the number can start a lookup through the watcher if it is ten
        // characters long.
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("p_house_no"))){
            house_no.setText(MyApplication.getInstance().getStrValue("p_house_no"));
            house_id = MyApplication.getInstance().getStrValue("p_house_id");
        }
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("p_borough_name"))){
            borough_names.setText(MyApplication.getInstance().getStrValue("p_borough_name"));
        }
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("borough_address"))){
            borough_adr.setText(MyApplication.getInstance().getStrValue("borough_address"));
        }
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("total_area"))){
            area.setText(MyApplication.getInstance().getStrValue("total_area"));
        }
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("building_no"))){
            floor_no.setText(MyApplication.getInstance().getStrValue("building_no"));
        }
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("house_unit"))){
            cell.setText(MyApplication.getInstance().getStrValue("house_unit"));
        }
        if(!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("room_no"))){
            door_no.setText(MyApplication.getInstance().getStrValue("room_no"));
        }
    }

    protected void onResume() {
        super.onResume();
        // Each Constant value is consumed once. It is copied, then reset to "" (and house_id to
        // "0"), so later resumes do not apply it again.
        if(!TextUtils.isEmpty(Constant.house_no)){
            house_no.setText(Constant.house_no);
            house_id = Constant.house_id;
            Constant.house_no = "";
            Constant.house_id = "0";
        }
        // Name and address are applied separately, so one can be present without the other.
        if(!TextUtils.isEmpty(Constant.borough_name)){
            borough_names.setText(Constant.borough_name);
            Constant.borough_name = "";
        }
        if(!TextUtils.isEmpty(Constant.borough_address)){
            borough_adr.setText(Constant.borough_address);
            Constant.borough_address = "";
        }


    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.borough_names:
                MaiDian.saveUserData("community_name",System.currentTimeMillis());
                Intent intent = new Intent(HouseMessageActivity.this,BoroughSearchActivity.class);
                intent.putExtra("type",house_type);
                // The picked name and address are handled in onActivityResult under
                // AFTER_GET_AREANAME.
                startActivityForResult(intent, AFTER_GET_AREANAME);
                break;
            case R.id.next_step:
                judge();
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.pay_manage:
                MaiDian.saveUserData("collection5_1",System.currentTimeMillis());
                // This screen treats a stored "login_flag" of "succeed" as logged in.
                if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
                    Bundle bundle= new Bundle();
                    bundle.putString("request_type", "signing");
                    Intent collectintent = new Intent(HouseMessageActivity.this,PayCollectActivity.class);
                    collectintent.putExtras(bundle);
                    // Opened for result under AFTER_GET_HOUSEID.
                    startActivityForResult(collectintent, AFTER_GET_HOUSEID);
                }else{
                    startNextActivity(PhoneLoginActivity.class);
                }
                break;
        }
    }

    private void judge() {
        // Only name, address and area are required, checked in that order, and the first empty one
        // shows its toast. Number, building, unit and door may be left empty.
        if(TextUtils.isEmpty(borough_names.getText().toString())){
            alertToast("请输入小区名称");
        }
        else if(TextUtils.isEmpty(borough_adr.getText().toString())){
            alertToast("请输入小区地址");
        }
        else if(TextUtils.isEmpty(area.getText().toString())){
            alertToast("请输入面积");
        }
        else{
            go();
        }
    }

    private void go() {
        // The first four calls record whether each optional field is empty, as a boolean under
        // Type_IsWrite. The area text itself goes under Type_Area.
        MaiDian.saveUserData("houses_numbered",TextUtils.isEmpty(house_no.getText().toString()),MaiDian.Type_IsWrite);
        MaiDian.saveUserData("building_no.",TextUtils.isEmpty(floor_no.getText().toString()),MaiDian.Type_IsWrite);
        MaiDian.saveUserData("unit_no.",TextUtils.isEmpty(cell.getText().toString()),MaiDian.Type_IsWrite);
        MaiDian.saveUserData("door",TextUtils.isEmpty(door_no.getText().toString()),MaiDian.Type_IsWrite);
        MaiDian.saveUserData("housing_area",area.getText().toString(),MaiDian.Type_Area);
        Bundle b = new Bundle();
        b.putString("house_no", house_no.getText().toString());
        // String.valueOf turns a null house_id into the text "null".
        b.putString("house_id", String.valueOf(house_id));
        b.putString("borough_names", borough_names.getText().toString());
        b.putString("borough_adr", borough_adr.getText().toString());
        b.putString("location", location.getText().toString());
        b.putString("area", area.getText().toString());
        b.putString("floor_no", floor_no.getText().toString());
        b.putString("cell", cell.getText().toString());
        b.putString("door_no", door_no.getText().toString());
        startNextActivity(PayMessageActivity.class,b);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful borough pick updates the two fields. A cancelled search leaves them as
        // they were.
        if(requestCode == AFTER_GET_AREANAME && resultCode == RESULT_OK){
            borough_names.setText(data.getStringExtra("name"));
            borough_adr.setText(data.getStringExtra("address"));
            MaiDian.saveUserData("residential_address",System.currentTimeMillis());
        }
        if(requestCode == AFTER_GET_HOUSEID && resultCode == RESULT_OK){
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes time_start and time_stay_cur_page, fields inherited from BaseActivity, with the
        // key "stop_22" after the base pause work.
        MaiDian.saveUserData("stop_22",time_start,time_stay_cur_page);
    }
}
