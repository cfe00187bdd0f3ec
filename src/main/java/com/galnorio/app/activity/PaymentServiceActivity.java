/*
 * Shows a payment-service help screen with eight question labels, and two image buttons that lead
 * to payment management or to the rent-payment flow. BaseActivity supplies the hooks
 * setContentView, initView, setListener and processLogic. initView must run before setListener and
 * onResume, because both use the views it looks up. Each label click calls initPopup first, which
 * assigns leftLV, and then fills that list through the matching initDataN method. The rent button
 * blanks a group of values cached in the application object before it starts the first rent form
 * screen.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PopInfoAdapter;
import com.galnorio.app.bean.PopInfo;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.util.ScreenUtils;
import com.galnorio.app.util.SpUtil;

import java.util.ArrayList;

/**
 * Description : 支付服务
 */
public class PaymentServiceActivity extends BaseActivity implements android.view.View.OnClickListener {
    private TextView tv_title;
    /**
     * btn_options is only hidden in onResume and gets no listener here; the two payment images are
     * the screen's action buttons.
     */
    private ImageView iv_back,btn_options,iv_pay_service_payment,iv_pay_service_paying_rent;

    /**
     * Eight question labels, each tied in onClick to the initDataN method with the same number.
     */
    private TextView tv_pay_service_1, tv_pay_service_2, tv_pay_service_3, tv_pay_service_4, tv_pay_service_5,
            tv_pay_service_6, tv_pay_service_7, tv_pay_service_8;

    /**
     * Replaced by a new PopupWindow on every label click, so it always refers to the most recently
     * built popup, which is the one the dismiss listener acts on.
     */
    private PopupWindow popupWindow;
    private PopInfoAdapter popInfoAdapter;

    /**
     * Rebuilt from scratch by every initDataN call and handed straight to a new adapter.
     */
    private ArrayList<PopInfo> popInfoList;

    /**
     * List view inside the popup layout; it is null until initPopup runs, so an initDataN call
     * must always follow initPopup.
     */
    private ListView leftLV;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_payment_service);
    }

    @Override
    protected void initView() {
        btn_options = (ImageView) findViewById(R.id.btn_options);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The layout's tv_tip view serves as the screen title; onResume writes the title text into
        // it.
        tv_title = (TextView) findViewById(R.id.tv_tip);
        iv_pay_service_payment = (ImageView) findViewById(R.id.iv_pay_service_payment);
        iv_pay_service_paying_rent = (ImageView) findViewById(R.id.iv_pay_service_paying_rent);

        tv_pay_service_1 = (TextView) findViewById(R.id.tv_pay_service_1);
        tv_pay_service_2 = (TextView) findViewById(R.id.tv_pay_service_2);
        tv_pay_service_3 = (TextView) findViewById(R.id.tv_pay_service_3);
        tv_pay_service_4 = (TextView) findViewById(R.id.tv_pay_service_4);
        tv_pay_service_5 = (TextView) findViewById(R.id.tv_pay_service_5);
        tv_pay_service_6 = (TextView) findViewById(R.id.tv_pay_service_6);
        tv_pay_service_7 = (TextView) findViewById(R.id.tv_pay_service_7);
        tv_pay_service_8 = (TextView) findViewById(R.id.tv_pay_service_8);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        tv_pay_service_1.setOnClickListener(this);
        tv_pay_service_2.setOnClickListener(this);
        tv_pay_service_3.setOnClickListener(this);
        tv_pay_service_4.setOnClickListener(this);
        tv_pay_service_5.setOnClickListener(this);
        tv_pay_service_6.setOnClickListener(this);
        tv_pay_service_7.setOnClickListener(this);
        tv_pay_service_8.setOnClickListener(this);
        iv_pay_service_payment.setOnClickListener(this);
        iv_pay_service_paying_rent.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Runs every time the screen returns to the front, so the shared header is reset even after
     * another screen has changed it: options button hidden, title set, payment image shown.
     */
    @Override
    protected void onResume() {
        btn_options.setVisibility(View.GONE);
        tv_title.setText("支付服务");
        iv_pay_service_payment.setVisibility(View.VISIBLE);
        super.onResume();
    }

    /**
     * Dispatches on the clicked view's id; after the switch, the superclass handler runs for every
     * click, including the back click that has already called finish().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay_service_1:
                // The popup must be created before its data, because initData1 writes into leftLV,
                // which initPopup has just assigned.
                initPopup();
                initData1();
                break;
            case R.id.tv_pay_service_2:
                initPopup();
                initData2();
                break;
            case R.id.tv_pay_service_3:
                initPopup();
                initData3();
                break;
            case R.id.tv_pay_service_4:
                initPopup();
                initData4();
                break;
            case R.id.tv_pay_service_5:
                initPopup();
                initData5();
                break;
            case R.id.tv_pay_service_6:
                initPopup();
                initData6();
                break;
            case R.id.tv_pay_service_7:
                initPopup();
                initData7();
                break;
            case R.id.tv_pay_service_8:
                initPopup();
                initData8();
                break;
            case R.id.iv_pay_service_payment: // 支付管理
                // Records the click under the payment_management key with the current time in
                // milliseconds before the login check, so logged-out taps are counted too.
                MaiDian.saveUserData("payment_management",System.currentTimeMillis());
                // A missing or empty stored token is read as not logged in, so the phone login
                // screen opens instead of PayManageActivity.
                if(TextUtils.isEmpty(SpUtil.getString(this,"token",""))){
                    Intent intent = new Intent(this, PhoneLoginActivity.class);
                    startActivity(intent);
                }else{
                    startNextActivity(PayManageActivity.class);
                }

                break;
            case R.id.iv_pay_service_paying_rent: // 支付房租
                // 清空支付房租缓存
                MyApplication.getInstance().saveValue("p_house_id", "");// house_id
                MyApplication.getInstance().saveValue("p_house_no", "");//"（房源编号）
                MyApplication.getInstance().saveValue("p_borough_name", "");//小区名
                MyApplication.getInstance().saveValue("borough_address", "");//小区地址
                MyApplication.getInstance().saveValue("total_area", "");//房屋面积
                MyApplication.getInstance().saveValue("building_no", "");//楼号
                MyApplication.getInstance().saveValue("house_unit", "");//单元号
                MyApplication.getInstance().saveValue("room_no", "");//房间号
                MyApplication.getInstance().saveValue("rent_fee","");
                MyApplication.getInstance().saveValue("foregift", "");
                MyApplication.getInstance().saveValue("other_fee","");
                MyApplication.getInstance().saveValue("pay_month_num", "");
                MyApplication.getInstance().saveValue("rent_starttime","");
                MyApplication.getInstance().saveValue("owner_type","");

                MyApplication.getInstance().saveValue("bank_membername", "");
                MyApplication.getInstance().saveValue("bank_card_no", "");
                MyApplication.getInstance().saveValue("bank_id","");
                MyApplication.getInstance().saveValue("bank_address", "");
                MyApplication.getInstance().saveValue("owner_phone", "");

                MyApplication.getInstance().saveValue("guest_idcard", "");
                MyApplication.getInstance().saveValue("guest_name","");
                MyApplication.getInstance().saveValue("guest_phone", "");
                MyApplication.getInstance().saveValue("total_amount", "");

                Intent intent = new Intent(this, HouseMessage1Activity.class);
                Bundle bundle = new Bundle();
                // If the launching intent carries a non-empty FromCollect extra, all of this
                // screen's extras are forwarded unchanged; otherwise only rentxiangqing is copied,
                // and it is null when absent.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("FromCollect"))) {
                    bundle = getIntent().getExtras();
                    System.out.println("From==" + getIntent().getStringExtra("FromCollect"));
                } else {
                    bundle.putString("rentxiangqing", getIntent().getStringExtra("rentxiangqing"));
                    System.out.println("rentxiangqing=1==" + getIntent().getStringExtra("rentxiangqing"));

                }
                // Either bundle is attached here, so HouseMessage1Activity always receives extras,
                // even if they are empty.
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
        super.onClick(view);
    }

    /**
     * Builds a fresh focusable popup on each call, inflating pop_info and sizing it from the
     * screen with integer division: a screen 1920 high and 1080 wide gives a popup 822 high
     * (1920*3/7) and 756 wide (1080*7/10).
     */
    private void initPopup() {
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_info,
                null);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        int h = ScreenUtils.getScreenH(PaymentServiceActivity.this);
        int w = ScreenUtils.getScreenW(PaymentServiceActivity.this);
        popupWindow.setHeight(h * 3 / 7);
        popupWindow.setWidth(w * 7 / 10);

        // Gives the popup a fully transparent background drawable, so only the inflated layout is
        // visible while the popup still has a background set.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener below restores it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        // Runs however the popup closes, resetting the window alpha to 1 so the screen is not left
        // dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Every initDataN follows the same pattern: build a new list, wrap it in a new PopInfoAdapter
     * and set that on leftLV, so no items carry over from a previous question.
     */
    private void initData1() {
        popInfoList = new ArrayList<PopInfo>();
        popInfoList.add(new PopInfo(
                0,
                "支付完成后，订单当天审核（时间：9:00-17:00，节假日延后），审核通过后1-2个工作日到达房东账户。"));
        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData2() {
        popInfoList = new ArrayList<PopInfo>();
        // A single-answer popup uses one entry with index 0, the same as the other one-line
        // answers.
        popInfoList.add(new PopInfo(
                0,
                "是的，必须通过实名认证，可以提高信任级别，支付房租更容易通过审核，有效保障网上支付安全。"));
        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData3() {
        popInfoList = new ArrayList<PopInfo>();
        popInfoList.add(new PopInfo(
                0,
                "不需要，只需要您填写正确的房东信息（房源、姓名、电话、银行账号等）在交房租界面即可。支付成功后，我们会短信通知您的房东。"));
        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData4() {
        popInfoList = new ArrayList<PopInfo>();
        // The fee rule and example in this text are display only and no fee is computed here; it
        // states 1 percent of 5000 as 50, with a fixed 30 below 3000 and amounts under one rounded
        // up to one.
        popInfoList
                .add(new PopInfo(
                        0,
                        "普通到账1％服务费。\n服务费＝租金总额*服务费费率［例如支付房租（包含水电费，物业费，取暖费等）总额为5000元，服务费费率为1％。则需要交5000*1％＝50元租房服务费，3000元以下服务费固定为30元。不到一元按一元计算］"));

        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData5() {
        popInfoList = new ArrayList<PopInfo>();
        // Shows the per-transaction, per-card and per-month limit as fixed text; no limit is
        // enforced in this class.
        popInfoList.add(new PopInfo(0, "目前，单笔，单卡，单次，单月限额2万元。"));
        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData6() {
        popInfoList = new ArrayList<PopInfo>();
        // Refund wording is static text; nothing in this screen starts or tracks a refund.
        popInfoList
                .add(new PopInfo(0, "您支付的款项会全额退款（含服务费），退还到您的付款账户。信用卡退款到账时间一般为7-15个工作日。"));
        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData7() {
        popInfoList = new ArrayList<PopInfo>();
        // Sixteen bank names, with the first PopInfo argument running 0 to 15 in the same order as
        // they appear in the list.
        popInfoList.add(new PopInfo(0, "工商银行"));
        popInfoList.add(new PopInfo(1, "农业银行"));
        popInfoList.add(new PopInfo(2, "中国银行"));
        popInfoList.add(new PopInfo(3, "建设银行"));
        popInfoList.add(new PopInfo(4, "招商银行"));
        popInfoList.add(new PopInfo(5, "光大银行"));
        popInfoList.add(new PopInfo(6, "邮政储蓄银行"));
        popInfoList.add(new PopInfo(7, "兴业银行"));
        popInfoList.add(new PopInfo(8, "广东发展银行"));
        popInfoList.add(new PopInfo(9, "上海浦东发展银行"));
        popInfoList.add(new PopInfo(10, "民生银行"));
        popInfoList.add(new PopInfo(11, "中信银行"));
        popInfoList.add(new PopInfo(12, "平安银行"));
        popInfoList.add(new PopInfo(13, "北京银行"));
        popInfoList.add(new PopInfo(14, "上海银行"));
        popInfoList.add(new PopInfo(15, "华夏银行"));

        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

    private void initData8() {
        popInfoList = new ArrayList<PopInfo>();
        // A separate list of nine bank names, indexed 0 to 8; its order and members differ from
        // initData7's list, so the two are maintained independently.
        popInfoList.add(new PopInfo(0, "工商银行"));
        popInfoList.add(new PopInfo(1, "招商银行"));
        popInfoList.add(new PopInfo(2, "农业银行"));
        popInfoList.add(new PopInfo(3, "建设银行"));
        popInfoList.add(new PopInfo(4, "光大银行"));
        popInfoList.add(new PopInfo(5, "中信银行"));
        popInfoList.add(new PopInfo(6, "交通银行"));
        popInfoList.add(new PopInfo(7, "兴业银行"));
        popInfoList.add(new PopInfo(8, "深圳发展银行"));
        popInfoAdapter = new PopInfoAdapter(this, popInfoList);
        leftLV.setAdapter(popInfoAdapter);
    }

}
