/*
 * Shows the details of one residential compound that the caller passes in. onCreate reads the
 * "xiaoqu" string extra and parses it as JSON into a XiaoquBean. It then binds the views in
 * initView, wires the back button, and copies bean fields into the views in initData. That order
 * matters because initData writes to views that initView must already have found. onResume sets
 * the fixed header title and hides the options button, and nothing here fetches data from the
 * network.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.R;
import com.galnorio.app.bean.XiaoquBean;

public class BoroughDescriptionActivity extends Activity implements View.OnClickListener {
    private TextView tv_tip;
    private ImageView btn_options;
    private ImageView iv_back;
    private TextView tv_borough_des_borough_name;
    private TextView tv_borough_des_borough_address;
    private TextView tv_borough_des_borough_area;
    private TextView tv_borough_des_borough_circles;
    private TextView tv_borough_des_borough_parking_space;
    private TextView tv_borough_des_borough_developers;
    private TextView tv_borough_des_borough_office_location;
    private TextView tv_borough_des_borough_management_company;
    private TextView tv_borough_des_borough_describe;
    private TextView tv_borough_des_borough_blocks_of_information;
    private TextView tv_borough_des_borough_market;
    private TextView tv_borough_des_borough_hospital;
    private TextView tv_borough_des_borough_bank;
    private TextView tv_borough_des_borough_other;
    private TextView tv_borough_des_borough_kindergarten;
    private TextView tv_borough_des_borough_middle_school;
    private TextView tv_borough_des_borough_university;
    private TextView tv_borough_des_borough_transportation;
    private TextView tv_borough_des_borough_subway;
    /**
     * Raw JSON text from the intent, kept so initData can check whether any data arrived before it
     * touches the parsed bean.
     */
    private String xiaoqu;
    /**
     * Parsed form of xiaoqu, filled once in onCreate and only read afterwards.
     */
    private XiaoquBean xiaoquBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borough_detail);
        xiaoqu = getIntent().getStringExtra("xiaoqu");
        System.out.println("xiaoqu===="+xiaoqu);
        // Parsing happens before the views are bound, so the bean is ready by the time initData
        // runs.
        xiaoquBean = JSON.parseObject(xiaoqu, XiaoquBean.class);
        initView();
        setListener();
        initData();
    }

    /**
     * Looks up every view by id in activity_borough_detail. A field stays null if the layout lacks
     * that id, and the later setText call on it would then fail.
     */
    private void initView() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        btn_options = (ImageView) findViewById(R.id.btn_options);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_borough_des_borough_name = (TextView) findViewById(R.id.tv_borough_des_borough_name);
        tv_borough_des_borough_address = (TextView) findViewById(R.id.tv_borough_des_borough_address);
        tv_borough_des_borough_area = (TextView) findViewById(R.id.tv_borough_des_borough_area);
        tv_borough_des_borough_circles = (TextView) findViewById(R.id.tv_borough_des_borough_circles);
        tv_borough_des_borough_parking_space = (TextView) findViewById(R.id.tv_borough_des_borough_parking_space);
        tv_borough_des_borough_developers = (TextView) findViewById(R.id.tv_borough_des_borough_developers);
        tv_borough_des_borough_office_location = (TextView) findViewById(R.id.tv_borough_des_borough_office_location);
        tv_borough_des_borough_management_company = (TextView) findViewById(R.id.tv_borough_des_borough_management_company);
        tv_borough_des_borough_describe = (TextView) findViewById(R.id.tv_borough_des_borough_describe);
        tv_borough_des_borough_blocks_of_information = (TextView) findViewById(R.id.tv_borough_des_borough_blocks_of_information);
        tv_borough_des_borough_market = (TextView) findViewById(R.id.tv_borough_des_borough_market);
        tv_borough_des_borough_hospital = (TextView) findViewById(R.id.tv_borough_des_borough_hospital);
        tv_borough_des_borough_bank = (TextView) findViewById(R.id.tv_borough_des_borough_bank);
        tv_borough_des_borough_other = (TextView) findViewById(R.id.tv_borough_des_borough_other);
        tv_borough_des_borough_kindergarten = (TextView) findViewById(R.id.tv_borough_des_borough_kindergarten);
        tv_borough_des_borough_middle_school = (TextView) findViewById(R.id.tv_borough_des_borough_middle_school);
        tv_borough_des_borough_university = (TextView) findViewById(R.id.tv_borough_des_borough_university);
        tv_borough_des_borough_transportation = (TextView) findViewById(R.id.tv_borough_des_borough_transportation);
        tv_borough_des_borough_subway = (TextView) findViewById(R.id.tv_borough_des_borough_subway);

    }

    /**
     * Only the back arrow gets a click handler, and onClick finishes the activity for it.
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Fills each detail view from a bean getter. The outer check on the raw string means no getter
     * runs when the caller sent no "xiaoqu" extra or an empty one, so the layout's own text stays
     * in place.
     */
    private void initData() {
        if(!TextUtils.isEmpty(xiaoqu)){
            // Only the name is guarded. An empty name keeps whatever the layout shows, while every
            // other field is written even when null or empty, which blanks that view.
            if(!TextUtils.isEmpty(xiaoquBean.getBorough_name()))
                tv_borough_des_borough_name.setText(xiaoquBean.getBorough_name());
            tv_borough_des_borough_address.setText(xiaoquBean.getBorough_address());
            tv_borough_des_borough_area.setText(xiaoquBean.getCityarea_name());
            tv_borough_des_borough_circles.setText(xiaoquBean.getHuanxian());
            tv_borough_des_borough_parking_space.setText(xiaoquBean.getBorough_parking());
            tv_borough_des_borough_developers.setText(xiaoquBean.getBorough_developer());
            tv_borough_des_borough_office_location.setText(xiaoquBean.getBorough_address());
            tv_borough_des_borough_management_company.setText(xiaoquBean.getBorough_company());
            tv_borough_des_borough_describe.setText(xiaoquBean.getBorough_content());
            tv_borough_des_borough_blocks_of_information.setText(xiaoquBean.getBorough_louzuo());
            tv_borough_des_borough_market.setText(xiaoquBean.getBorough_shop());
            tv_borough_des_borough_hospital.setText(xiaoquBean.getBorough_hospital());
            tv_borough_des_borough_bank.setText(xiaoquBean.getBorough_bank());
            tv_borough_des_borough_other.setText(xiaoquBean.getBorough_dining());
            tv_borough_des_borough_kindergarten.setText(xiaoquBean.getNursery_school());
            tv_borough_des_borough_middle_school.setText(xiaoquBean.getElementary_school());
            tv_borough_des_borough_university.setText(xiaoquBean.getMiddle_school());
            tv_borough_des_borough_transportation.setText(xiaoquBean.getBorough_bus());
            tv_borough_des_borough_subway.setText(xiaoquBean.getDitie());
            System.out.println("地铁===="+xiaoquBean.getDitie());

        }
    }


    /**
     * 从其它页面跳转回来的顶部显示
     */
    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume, including the first, so the title and hidden
        // options button are in place on first display as well as on return.
        btn_options.setVisibility(View.GONE);
        tv_tip.setText("小区详情");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered as a click source, so this switch needs just one case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
