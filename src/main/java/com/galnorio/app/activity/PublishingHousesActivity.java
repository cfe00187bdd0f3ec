/*
 * Offers two listing choices. Each records a tracking event through MaiDian, writes a code into
 * the shared static Constant.house_way ("1" for chuzu, "3" for chushou) and opens
 * MyHouseRentActivity with a fade transition. Both choices put rentOrsale "rent" into the bundle
 * they pass, so only Constant.house_way tells them apart for the next screen. The back icon simply
 * finishes.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.common.MaiDian;

public class PublishingHousesActivity extends Activity implements View.OnClickListener {
    private ImageButton chuzu;
    private ImageButton chushou;
    private ImageView iv_custom_back;
    private TextView tv_custom_title;
    private TextView tv_custom_search;
    private String rentOrsale;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        setContentView(R.layout.fragment_publishing_houses);
        initView();
        setListener();
        super.onCreate(savedInstanceState);
    };

    /**
     * @Description 设置监听
     */
    private void setListener() {
        chuzu.setOnClickListener(this);
        chushou.setOnClickListener(this);
        iv_custom_back.setOnClickListener(this);
    }

    /**
     * @Description 初始化界面
     */
    private void initView() {
        chuzu = (ImageButton) findViewById(R.id.chuzu);
        iv_custom_back = (ImageView) findViewById(R.id.iv_custom_back);
        chushou = (ImageButton) findViewById(R.id.chushou);
        iv_custom_back = (ImageView) findViewById(R.id.iv_custom_back);
        tv_custom_search = (TextView) findViewById(R.id.tv_custom_search);
        tv_custom_title = (TextView) findViewById(R.id.tv_custom_title);
    }

    @Override
    public void onResume() {
        // Hides the search view and shows the title, then sets the title text on each resume.
        tv_custom_search.setVisibility(View.GONE);
        tv_custom_title.setVisibility(View.VISIBLE);
        super.onResume();
        tv_custom_title.setText("发布房源");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.chuzu:
            MaiDian.saveUserData("whole2_choose");
            // b is declared in this case and reused by the chushou case, which assigns it a fresh
            // Bundle before use.
            Bundle b = new Bundle();
            rentOrsale = "rent";
            Constant.house_way = "1";
            b.putString("rentOrsale", "rent");
            startNextActivity(MyHouseRentActivity.class,b);
            break;
        case R.id.iv_custom_back:
            finish();
            break;
        case R.id.chushou:
            MaiDian.saveUserData("sell2_choose");
            rentOrsale = "rent";
            Constant.house_way = "3";
            b = new Bundle();
            b.putString("rentOrsale", "rent");
            startNextActivity(MyHouseRentActivity.class,b);
            break;
        default:
            break;
        }
    }
    /**
     * Copies the bundle into the intent's extras, starts the activity and replaces the default
     * transition with the fade and hold animations.
     */
    protected void startNextActivity(Class<?> cls,Bundle bundle) {
        Intent intent = new Intent(this,cls);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
