/*
 * Collects payment details for a rental. Borough name, address and rent are filled once from the
 * launching intent, either from a JSON extra holding house detail and borough records or from
 * plain extras. The borough can be picked again through BoroughSearchActivity, whose reply arrives
 * in onActivityResult. Payer name, ID number, phone and an agreement checkbox are entered by hand.
 * judge checks the fields in a fixed order, and go passes them to LandlordInfoActivity in a Bundle
 * and also saves the payer fields in the MyApplication store. A reply on the "houseinfo" thread
 * can overwrite name, address and house_id. The month gallery and addDay build a "start至end" text
 * from the field time and the chosen month count.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.Gallery1Adapter;
import com.galnorio.app.bean.HouseOrderBean;
import com.galnorio.app.bean.HouseSaleDetail;
import com.galnorio.app.bean.XiaoquBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.frag.CollectFragment;
import com.galnorio.app.view.FilterGallery;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for six views (back, borough name, next, both list entries and
 * the protocol text) and as the item-selected listener that onItemSelected filters to
 * month_gallery.
 */
public class HouseMessage1Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{

    private TextView tv_houseinfo_hcollect_list;
    private TextView tv_houseinfo_hcollect_list1;

    private String time;
    /**
     * Parsed from the intent's inner "rentxiangqing" array; only its first element is read.
     */
    private List<HouseSaleDetail> RentDetailList;
    private CheckBox xuanze;
    private TextView tv_house_message_date;
    private EditText et_house_payername,et_house_phone_number,et_house_identity_number;
    private TextView tv_house_message_borough_name;
    private EditText et_house_message_address;
    private EditText et_house_message_rent_price;//租金
    private EditText et_house_message_cash_pledge;//总押金

    /**筛选布局*/
    private FilterGallery month_gallery;
    private ImageView btn_options;
    private CollectFragment collectFragment;

    private Gallery1Adapter monthAdapter;
    private ImageView iv_back;
    private ImageView iv_house_message_next;
    /**
     * Stays empty here and is sent as the "type" extra to BoroughSearchActivity.
     */
    String house_type="";
    /**
     * startActivityForResult 的请求码
     * AFTER_GET_AREANAME   小区
     * AFTER_GET_HOUSEID    房子编号
     **/
    private static int AFTER_GET_AREANAME = 0;
    private static int AFTER_GET_HOUSEID = 1;

    private String rentxiangqing;
    private String xiaoqu;
    private XiaoquBean xiaoquBean;
    private HouseSaleDetail hsd;
    private TextView tv_title;
    private TextView protocol;
    /**
     * False until the first onResume ends. It is set to true even when neither intent extra was
     * present.
     */
    private boolean prefillDone;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_house_message1);
    }

    @Override
    protected void initView() {
        btn_options = (ImageView) findViewById(R.id.btn_options);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title = (TextView)findViewById(R.id.tv_tip);
        tv_houseinfo_hcollect_list = (TextView)findViewById(R.id.tv_houseinfo_hcollect_list);
        tv_houseinfo_hcollect_list1 = (TextView)findViewById(R.id.tv_houseinfo_hcollect_list1);
        iv_house_message_next = (ImageView)findViewById(R.id.iv_house_message_next);
        et_house_message_address = (EditText)findViewById(R.id.et_house_message_address);
        tv_house_message_borough_name = (TextView)findViewById(R.id.tv_house_message_borough_name);
        et_house_message_rent_price = (EditText) findViewById(R.id.et_house_message_rent_price);
        month_gallery = (FilterGallery) findViewById(R.id.month_gallery);

        et_house_payername = (EditText) findViewById(R.id.et_house_payername);//付款人姓名
        et_house_identity_number = (EditText) findViewById(R.id.et_house_identity_number);//付款人身份证号
        et_house_phone_number = (EditText) findViewById(R.id.et_house_phone_number);//预留手机号

        protocol = (TextView) findViewById(R.id.protocol);
        xuanze = (CheckBox) findViewById(R.id.xuanze);
        protocol.setText(Html.fromHtml("绑定我的银行卡<font color='#378ACA'>《服务协议》</font>"));
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_house_message_borough_name.setOnClickListener(this);
        iv_house_message_next.setOnClickListener(this);
        tv_houseinfo_hcollect_list.setOnClickListener(this);
        tv_houseinfo_hcollect_list1.setOnClickListener(this);
        protocol.setOnClickListener(this);

        // Hides the hint while the field has focus. Gaining focus stores the current hint in the
        // view tag, and losing focus restores it from that tag, so a focus loss relies on a gain
        // having stored a tag first.
        et_house_message_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText _v = (EditText) view;
                if (b == false) {
                    _v.setHint(_v.getTag().toString());
                } else {
                    String hint = _v.getHint().toString();
                    _v.setTag(hint);
                    _v.setHint("");
                }
            }
        });
        // Same hint swap as the address field, applied to the rent field.
        et_house_message_rent_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText _v = (EditText) view;
                if (b == false) {
                    _v.setHint(_v.getTag().toString());
                } else {
                    String hint = _v.getHint().toString();
                    _v.setTag(hint);
                    _v.setHint("");
                }
            }
        });
    }

    /**
     * Rewrites the date text only when it already shows something. For example, month "3" produces
     * time + "至" + addDay(time, 3). An unparsable time makes addDay return null, which shows as
     * "null".
     */
    private void setDateDisplay() {
        if(!TextUtils.isEmpty(tv_house_message_date.getText())){
            tv_house_message_date.setText(time +"至"+addDay(time,Integer.parseInt(month)));
        }
    }

    @Override
    protected void processLogic() {
    }


    /**
     * Runs on every resume, but the intent's values are applied only on the first one. The
     * borough name and address picked in BoroughSearchActivity are therefore kept.
     */
    protected void onResume() {

        // The first list entry is hidden and then shown again, so after this block both list
        // entries are visible and the options button is hidden.
        tv_houseinfo_hcollect_list.setVisibility(View.GONE);
        tv_houseinfo_hcollect_list1.setVisibility(View.VISIBLE);
        btn_options.setVisibility(View.GONE);
        tv_title.setText("支付信息");
        tv_houseinfo_hcollect_list.setVisibility(View.VISIBLE);

        // Prints the raw extra to standard output on every resume, including the resumes where it
        // is no longer applied.
        System.out.println("出租xiangqing=="+getIntent().getStringExtra("rentxiangqing"));
        //得到传回来的数据的JsonObject的值
        if(!prefillDone && getIntent().getStringExtra("rentxiangqing")!=null){
            String strRentxiangqing = getIntent().getStringExtra("rentxiangqing");
            try {
                // Expects an object whose "xiaoqu" and "rentxiangqing" members are both strings
                // holding JSON of their own. The first is a borough object, or "[]" when empty;
                // the second is an array of house details.
                JSONObject jo = new JSONObject(strRentxiangqing);

                xiaoqu = jo.getString("xiaoqu");
                rentxiangqing = jo.getString("rentxiangqing");
                RentDetailList = JSON.parseArray(rentxiangqing, HouseSaleDetail.class);
                Log.i("RentDetailList", "" + RentDetailList.size());

                // Needs at least one element. get(0) on an empty array throws
                // IndexOutOfBoundsException, which the JSONException handler below does not catch.
                hsd = RentDetailList.get(0);
                //房子的基本描述
                tv_house_message_borough_name.setText(hsd.getBorough_name());

                //到手价格
                et_house_message_rent_price.setText(hsd.getHouse_price());


                //要处理xiaoqu,如果json字符串是null，json对象的值为“[]”
                if(!TextUtils.isEmpty(xiaoqu)&&!xiaoqu.equals("[]")){
                    xiaoquBean = JSON.parseObject(xiaoqu, XiaoquBean.class);
                    et_house_message_address.setText(xiaoquBean.getBorough_address());
                }
            } catch (JSONException e) {
                // getString throws when a key is missing, so a missing "xiaoqu" skips every later
                // prefill step, and a missing "rentxiangqing" leaves only xiaoqu set.
                e.printStackTrace();
            }
        } else if (!prefillDone && getIntent().getStringExtra("FromCollect") != null) {
            // Only the presence of "FromCollect" matters. Its value is ignored, and the three
            // fields are copied as they are, including null.
            tv_house_message_borough_name.setText(getIntent().getStringExtra("borough_name"));
            et_house_message_rent_price.setText(getIntent().getStringExtra("price"));
            et_house_message_address.setText(getIntent().getStringExtra("borough_address"));
        }
        // Setting this before super.onResume keeps later resumes, such as the return from
        // BoroughSearchActivity, from overwriting fields with the intent's values again.
        prefillDone = true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_house_message_borough_name:
                // 页面===>租房页面++名称===》小区名称
                MaiDian.saveUserData("community_name",System.currentTimeMillis());

                // The picked name and address come back through onActivityResult under
                // AFTER_GET_AREANAME.
                Intent intent = new Intent(HouseMessage1Activity.this,BoroughSearchActivity.class);
                intent.putExtra("type",house_type);
                startActivityForResult(intent, AFTER_GET_AREANAME);
                break;
            case R.id.protocol:
                //协议
                // 页面===>租房页面++名称===》出租登记，服务协议
                MaiDian.saveUserData("service_agreement_2",System.currentTimeMillis());
                // Opens a bundled local asset page through startNextActivity with the URL as its
                // only extra.
                Bundle b = new Bundle();
                b.putString("url", "file:///android_asset/bandprotocol.html");
                startNextActivity(ProtocolWebViewActivity.class, b);
                break;
            case R.id.iv_house_message_next:  //下一步
                judge();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_houseinfo_hcollect_list:
                //登录受检
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username")))
                {
                    // A user counts as logged in only when the stored "username" value is
                    // non-empty.
                    Intent intent4 = new Intent(HouseMessage1Activity.this, PhoneLoginActivity.class);
                    startActivity(intent4);
                }
                else
                {
                    Bundle bundle= new Bundle();
                    // Constant.house_way is a shared static, so setting it here is visible to
                    // HouseListActivity and any other screen that reads it.
                    Constant.house_way = "1";
                    bundle.putString("request_type", "signing");
                    Intent intent2 = new Intent(HouseMessage1Activity.this,HouseListActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_houseinfo_hcollect_list1:
                //登录受检
                if (TextUtils.isEmpty(MyApplication.getInstance().getStrValue("username")))
                {
                    // Same login check and the same list opening as the other list entry.
                    Intent intent4 = new Intent(HouseMessage1Activity.this, PhoneLoginActivity.class);
                    startActivity(intent4);
                }
                else
                {
                    Bundle bundle= new Bundle();
                    Constant.house_way = "1";
                    bundle.putString("request_type", "signing");
                    Intent intent2 = new Intent(HouseMessage1Activity.this,HouseListActivity.class);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                break;
        }

    }

    /**
     * Starts at "0" and changes only when a "houseinfo" reply parses into a bean. go sends it on
     * as "house_id".
     */
    private String house_id = "0";
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // Replies for any other thread name are left to BaseActivity.onFinish alone.
        if("houseinfo".equals(threadName))
        {
            // This is a substring test on the raw text, so any reply containing "error" anywhere
            // takes this branch. If that text is not a JSON object, the toast is skipped.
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
                // The freshly built bean is discarded. fastjson returns null for an empty reply,
                // and the null check then leaves the fields unchanged.
                hobean = JSON.parseObject(respond, HouseOrderBean.class);
                if(hobean != null)
                {
                    tv_house_message_borough_name.setText(hobean.getBorough_name());
                    et_house_message_address.setText(hobean.getBorough_address());
                    house_id = hobean.getHouse_id();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled search, leaves the name and address unchanged.
        if(requestCode == AFTER_GET_AREANAME && resultCode == RESULT_OK){
            // 页面===》租房页面++名称==》选择已经确定的小区
            tv_house_message_borough_name.setText(data.getStringExtra("name"));
            et_house_message_address.setText(data.getStringExtra("address"));
            MaiDian.saveUserData("residential_address",System.currentTimeMillis());
        }
    }

    /**
     * Function : 按钮点击 判断输入框是否为空.
     *
     */
    private void judge() {
        // Checks run in this order and stop at the first empty field: name, address, rent, ID
        // number, payer name, phone, then the checkbox. Only text that is completely empty fails;
        // whitespace passes.
        if(TextUtils.isEmpty(tv_house_message_borough_name.getText().toString()))
        {
            Toast.makeText(HouseMessage1Activity.this, "请输入小区名称", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(et_house_message_address.getText().toString()))
        {
            Toast.makeText(HouseMessage1Activity.this, "请输入小区地址", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(et_house_message_rent_price.getText().toString()))
        {
            Toast.makeText(HouseMessage1Activity.this, "请输入租金", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(et_house_identity_number.getText().toString()))
        {
            Toast.makeText(HouseMessage1Activity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(et_house_payername.getText().toString()))
        {
            Toast.makeText(HouseMessage1Activity.this, "请输入付款人姓名", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(et_house_phone_number.getText().toString()))
        {
            Toast.makeText(HouseMessage1Activity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        }
        else if(!xuanze.isChecked())
        {
            // Every text field is filled but the bank-card agreement box is unticked, so nothing
            // is sent.
            Toast.makeText(HouseMessage1Activity.this, "请绑定银行卡", Toast.LENGTH_SHORT).show();
        }
        else
        {
            go();
        }
    }

  //数据传到下一个页面
    private void go() {
        // house_no is always "0" from this screen. house_id is "0" unless a "houseinfo" reply has
        // set it.
        Bundle bundle = new Bundle();
        bundle.putString("house_no","0");
        bundle.putString("house_id",String.valueOf(house_id));
        bundle.putString("borough_names",tv_house_message_borough_name.getText().toString());
        bundle.putString("borough_adr",et_house_message_address.getText().toString());
        bundle.putString("zujin",et_house_message_rent_price.getText().toString());
        // Only the three payer fields are trimmed. The borough name, address and rent are sent
        // exactly as typed.
        bundle.putString("payername",et_house_payername.getText().toString().trim());//付款人姓名
        bundle.putString("phonenumber",et_house_phone_number.getText().toString().trim());//预留手机号
        bundle.putString("identity",et_house_identity_number.getText().toString().trim());//身份证号
        //当来回点击的时候默认显示
        MyApplication.getInstance().saveValue("payername",et_house_payername.getText().toString().trim());
        MyApplication.getInstance().saveValue("phonenumber",et_house_phone_number.getText().toString().trim());
        MyApplication.getInstance().saveValue("guest_idcard",et_house_identity_number.getText().toString().trim());

        // The target is given by its full class name, but it still goes through the shared
        // startNextActivity(Class, Bundle) helper.
        startNextActivity(com.galnorio.app.activity.LandlordInfoActivity.class,bundle);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only selections from month_gallery are handled; other adapter views fall through.
        switch (parent.getId()) {
            case R.id.month_gallery: {
                // Positions 0 to 11 map to month counts "1" to "12", so position 2 gives "3". Any
                // other position leaves month unchanged but still updates the highlight below.
                switch (position) {
                    case 0:
                        month = "1";
                        setDateDisplay();
                        break;
                    case 1:
                        month = "2";setDateDisplay();
                        break;
                    case 2:
                        month = "3";setDateDisplay();
                        break;
                    case 3:
                        month = "4";setDateDisplay();
                        break;
                    case 4:
                        month = "5";setDateDisplay();
                        break;
                    case 5:
                        month = "6";setDateDisplay();
                        break;
                    case 6:
                        month = "7";setDateDisplay();
                        break;
                    case 7:
                        month = "8";setDateDisplay();
                        break;
                    case 8:
                        month = "9";setDateDisplay();
                        break;
                    case 9:
                        month = "10";setDateDisplay();
                        break;
                    case 10:
                        month = "11";setDateDisplay();
                        break;
                    case 11:
                        month = "12";setDateDisplay();
                        break;
                    default:
                        break;
                }
                // Marks the chosen position in the adapter and redraws so the selection shows.
                monthAdapter.setSelectItem(position);
                monthAdapter.notifyDataSetChanged();
                monthAdapter.getItem(position);
                break;
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Defaults to one month until the gallery reports a selection.
     */
    private String month = "1";
    /**
     * Adds n calendar months, not days, to a yyyy-MM-dd string. For example, n = 3 moves the month
     * field forward by three. Calendar.add clamps the day when the target month is shorter. Any
     * failure, including a null or malformed s, is swallowed, and null is returned.
     */
    public static String addDay(String s, int n) {
        String s1 = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cd = Calendar.getInstance();
            // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
            // into the next year instead of failing.
            cd.setTime(sdf.parse(s));
            cd.add(Calendar.MONTH, n);//增加n个月
            s1 = sdf.format(cd.getTime());
        } catch (Exception e) {
        }
        return s1;
    }
}
