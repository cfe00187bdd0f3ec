/*
 * Shows the house rental contract in a WebView on a plain Activity, not BaseActivity. onCreate
 * sets the layout and then runs initView and setListener in that order, so the views exist before
 * listeners are attached. initView loads the intent's "url" extra when it is non-empty. Otherwise
 * it builds the contract URL from the stored record id. The title is set on each resume, and the
 * back button finishes the activity.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

public class ContractWebView extends Activity implements View.OnClickListener{
    private ImageView iv_back;//返回
    private TextView tv_tip;
    private WebView wv_contract;
    private String contractName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractwebview);
        initView();
        setListener();
    }


    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        wv_contract = (WebView) findViewById(R.id.wv_contract);
        contractName = getIntent().getStringExtra("contractName");
        // Both a missing and an empty "url" extra fall back to the record-id contract page.
        if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {

            String url = "http://www.rental-app.example/public/contract.php?action=roomContract&id=" + MyApplication.getInstance().getStrValue("recordid");
            loadWebView(url);
        } else {
            loadWebView(getIntent().getStringExtra("url"));
        }

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_tip.setText("房屋租赁合同");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    /**
     * Same settings as the other contract screens: JavaScript, DOM and database storage, zoom, and
     * single-column width fitting.
     */
    private void loadWebView(String url) {
        WebSettings webSettings = wv_contract.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);//开启localstorage
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        webSettings.setUseWideViewPort(true);
        wv_contract.loadUrl(url);
    }
}
