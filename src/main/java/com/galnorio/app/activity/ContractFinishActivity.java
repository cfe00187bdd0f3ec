/*
 * Final contract screen: loads the signed contract for the stored record id into a WebView and
 * shows the score passed in the intent. From here the user can save the rendered page as an image
 * or go on to a monthly-payment screen. The next button picks its target from the stored role
 * value and, when present, the status in a ScoreStatusBean extra. Save draws the WebView's picture
 * into a bitmap and writes it through FileUtil. When the write succeeds, a popup appears and the
 * window is dimmed until the popup is dismissed. The activity registers itself with MyApplication,
 * and some navigation paths call exitActivity after starting PayByMonthActivity.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.ScoreStatusBean;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.ScreenUtils;

/**
 * 合同完成界面
 */
public class ContractFinishActivity extends BaseActivity {
    private ImageView iv_back,//返回
            iv_contract_next, //下一步
            iv_contract_save;//保存合同
    private TextView tv_tip;
    private WebView webView;
    private HttpRequest request;
    private PopupWindow popupWindow;
    private String score;
    private Button bt_score;
    private Context context;

    @Override
    protected void setContentView() {
        setContentView(R.layout.contract_finished);
        MyApplication.getInstance().addActivity(this);
        context = this;
    }

    @Override
    protected void initView() {
        score = getIntent().getStringExtra("score");
        bt_score = (Button) findViewById(R.id.bt_score);
        bt_score.setText("目前共获得" + score + "分");
        // Role "2" hides the score button; INVISIBLE keeps its space in the layout.
        if ("2".equals(MyApplication.getInstance().getStrValue("role"))) {
            bt_score.setVisibility(View.INVISIBLE);
        }
        webView = (WebView) findViewById(R.id.wv_contract);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_contract_next = (ImageView) findViewById(R.id.iv_contract_next);
        iv_contract_save = (ImageView) findViewById(R.id.iv_contract_save);
        iv_contract_next.setImageResource(R.drawable.next_red);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_contract_next.setOnClickListener(this);
        iv_contract_save.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        // The stored record id is appended as the id query value, so the page shown depends on
        // what was saved under "recordid".
        String url = "http://www.rental-app.example/public/contract.php?action=roomContract&id=" + MyApplication.getInstance().getStrValue("recordid");
        loadWebView(url);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_contract_next:
                // With a bean and status at least 4: role "1" goes to
                // PayMonthContractFinishedActivity with score and bean, other roles to
                // PayByMonthActivity. With a status under 4: role "1" goes to
                // PayMonthContractActivity, others to PayByMonthActivity followed by exitActivity.
                // Without a bean the test is on role "2" instead. So a role that is neither "1"
                // nor "2" reaches PayByMonthActivity when a bean is present but
                // PayMonthContractActivity when it is not. A non-numeric status makes parseInt
                // throw.
                if (getIntent().getSerializableExtra("scoreStatusBean") != null) {
                    ScoreStatusBean bean = (ScoreStatusBean) getIntent().getSerializableExtra("scoreStatusBean");
                    if (bean != null && Integer.parseInt(bean.getStatus()) >= 4) {
                        if (MyApplication.getInstance().getStrValue("role").equals("1")) {
                            intent = new Intent(getApplicationContext(), PayMonthContractFinishedActivity.class);
                            intent.putExtra("score", String.valueOf(score));
                            intent.putExtra("scoreStatusBean", bean);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, PayByMonthActivity.class);
                            intent.putExtra("score", score);
                            startActivity(intent);
                        }
                    } else {
                        if (MyApplication.getInstance().getStrValue("role").equals("1")) {
                            intent = new Intent(this, PayMonthContractActivity.class);
                            intent.putExtra("score", score);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, PayByMonthActivity.class);
                            intent.putExtra("score", score);
                            startActivity(intent);
                            MyApplication.getInstance().exitActivity();
                    }
                    }
                } else {
                    if ("2".equals(MyApplication.getInstance().getStrValue("role"))) {
                        intent = new Intent(this, PayByMonthActivity.class);
                        intent.putExtra("score", score);
                        startActivity(intent);
                        MyApplication.getInstance().exitActivity();
                    } else {
                        intent = new Intent(this, PayMonthContractActivity.class);
                        intent.putExtra("score", score);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_contract_save:
                Bitmap bitmap = captureWebView(webView);
                // A null bitmap short-circuits, so savePic is skipped and the failure toast shows;
                // the image goes under the root path in "rentalapp" with the name "housecontract".
                boolean flag = bitmap != null && FileUtil.savePic(bitmap, FileUtil.getRootPath() + "/rentalapp/", "housecontract");
                if (flag) {
                    initPopup();
                } else {
                    T.showShort(context, "合同保存失败");
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied on every resume, not only once in initView.
        tv_tip.setText("租房合同");
    }

    private void loadWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);//开启数据库存储
        webSettings.setDomStorageEnabled(true);//开启localstorage
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        webSettings.setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    private Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        // Before the page has content the captured picture can have zero size, and a bitmap cannot
        // be created for that, so null is returned.
        if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 5000 page needs about 21.6 MB.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // Responses are only logged; nothing on this screen reacts to them.
        Log.i("TAG", "respond:" + respond);
    }

    /**
     * 合同保存成功后的弹窗
     */
    private void initPopup() {
        // A new popup is built on every successful save.
        popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.contract_save_finish, null);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        // 得到当前屏幕的高度和宽度
        int h = ScreenUtils.getScreenH(this);
        int w = ScreenUtils.getScreenW(this);
        // 设置对话框的高度和宽带和背景
        popupWindow.setHeight(h * 3 / 7);
        popupWindow.setWidth(w * 8 / 10);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        // 设置PopUpWindow显示时背景半透明，消失时恢复
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the popup shows; the dismiss
        // listener sets it back to 1.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
        // 显示或关闭PopUpWindow
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {

            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }
}
