/*
 * Shows the monthly contract again and offers two actions: saving a full-page image of it, or
 * finishing and moving on to the monthly payment screen. Saving runs from captureWebView, which
 * renders the WebView's whole content into a bitmap, to FileUtil.savePic. Only a successful write
 * opens the confirmation popup built by initPopup. The popup dims the activity window while shown,
 * and its dismiss listener restores full opacity. The screen registers itself with the
 * application's activity list in setContentView, and the finish action calls exitActivity on that
 * same object after starting the next screen.
 */
package com.galnorio.app.activity;

import android.annotation.SuppressLint;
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
import com.galnorio.app.tool.T;
import com.galnorio.app.util.FileUtil;
import com.galnorio.app.util.ScreenUtils;

public class PayMonthContractFinishedActivity extends BaseActivity {
	
	
	private WebView webView;
	private ImageView iv_back,iv_contract_next,iv_contract_save;
	private TextView tv_tip;
	private Context context;
	
	private PopupWindow popupWindow;
	private Button bt_score;
    private String score;
	@Override
	protected void setContentView() {
		// 设置视图
		setContentView(R.layout.contract_finished);
		context = this;
		MyApplication.getInstance().addActivity(this);
	}
	
	@Override
	protected void initView() {
		// 获取控件
		score = getIntent().getStringExtra("score");
		bt_score = (Button) findViewById(R.id.bt_score);
		// The score comes from PayMonthContractActivity; role "2" hides the button as on that
		// screen.
		bt_score.setText("目前共获得"+score+"分");
		if ("2".equals(MyApplication.getInstance().getStrValue("role"))) {
			bt_score.setVisibility(View.INVISIBLE);
		}
		
		webView = (WebView) findViewById(R.id.wv_contract);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_contract_next = (ImageView) findViewById(R.id.iv_contract_next);
		iv_contract_next.setImageResource(R.drawable.finish_red);
		iv_contract_save = (ImageView) findViewById(R.id.iv_contract_save);
	}

	protected void onResume() {
		super.onResume();
		tv_tip.setText("月付合同");
	};
	
	@Override
	protected void setListener() {
		// 设置监听器  
		iv_back.setOnClickListener(this);
		iv_contract_next.setOnClickListener(this);
		iv_contract_save.setOnClickListener(this);
	}
	
	

	@Override
	protected void processLogic() {
		// 处理相关逻辑代码
		iv_contract_next.setImageResource(R.drawable.finish_red);
		loadWebView("http://www.housingapp.example/public/contract.php?action=monthlyContract&id="+MyApplication.getInstance().getStrValue("recordid"));
	}

	@Override
	public void onClick(View v) {
		// 处理响应单击逻辑
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_contract_next://完成
			//调转至租客端缴费页面
			Intent intent = new Intent(context, PayByMonthActivity.class);
			startActivity(intent);
			// Called after startActivity so the payment screen is launched before exitActivity
			// runs on the application's activity list.
			MyApplication.getInstance().exitActivity();
			break;
		case R.id.iv_contract_save: //保存合同
			Bitmap gitBitmap = captureWebView(webView); // 截webview屏
			// 保存图片
			boolean b = gitBitmap != null && FileUtil.savePic(gitBitmap, FileUtil.getRootPath()+"/housingapp/",
					"paymaonthcontract");
			if (b) {
				initPopup();
			}else {
				T.showShort(context, "合同保存失败");
			}
			break;
			
		default:
			break;
		}
	}
	
	
	 @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String url) {
		 WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setSupportZoom(true);
	        webSettings.setDatabaseEnabled(true);
	        webSettings.setDomStorageEnabled(true);
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	        webSettings.setLoadWithOverviewMode(true);
	        webSettings.setBuiltInZoomControls(true);
	        webSettings.setUseWideViewPort(true);
	        
	        webView.loadUrl(url);

	 }
	 
	 /**
	     * 截屏
	     */

	    @SuppressWarnings("deprecation")
		private Bitmap captureWebView(WebView webView) {
	        // capturePicture records the whole content, not only the visible part, so the bitmap
	        // covers the full contract.
	        Picture snapShot = webView.capturePicture();
	        // Zero size means nothing is laid out yet; returning null lets the caller report
	        // failure instead of creating an empty bitmap.
	        if (snapShot.getWidth() <= 0 || snapShot.getHeight() <= 0) {
	            return null;
	        }
	        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 5000 picture needs about 21.6 MB and
	        // long pages cost a lot of memory.
	        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
	                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bmp);
	        snapShot.draw(canvas);
	        return bmp;
	    }
	        
	
	    // 处理响应回来的数据
 		@Override
 		public void onFinish(boolean success, String respond, String threadName) {
 			// Responses are only logged here; nothing on this screen acts on them.
 			Log.i("TAG", "respond:" + respond);
 		}
 		
         private void initPopup() {
        	
        	//合同保存提示popupwindow
    		popupWindow = new PopupWindow(this);
    		
    		// Inflated with no parent, so the layout's root size parameters are not applied; the
    		// size is set explicitly below.
    		View view = LayoutInflater.from(this).inflate(R.layout.contract_save_finish, null);
    		
    		popupWindow.setContentView(view);
    		// Focusable so the popup takes key input, such as back, while it is open.
    		popupWindow.setFocusable(true);
    		
    		int h = ScreenUtils.getScreenH(this);
    		int w = ScreenUtils.getScreenW(this);
    		// Size is a share of the screen using integer division: on a 1080 by 1920 screen,
    		// height is 1920*3/7 = 822 and width is 1080*8/10 = 864 pixels.
    		popupWindow.setHeight(h*3/7);
    		popupWindow.setWidth(w*8/10);
    		
    		// A fully transparent colour, so only the inflated layout is drawn.
    		ColorDrawable dw = new ColorDrawable(0x00000000);
    		popupWindow.setBackgroundDrawable(dw);
    		
    		//底层透明度
    		WindowManager.LayoutParams params = getWindow().getAttributes();
    		// Dims the whole activity window to half opacity behind the popup; the dismiss
    		// listener sets it back to 1.
    		params.alpha = 0.5f;
    		getWindow().setAttributes(params);

    		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

    			@Override
    			public void onDismiss() {
    				popupWindow.dismiss();
    				WindowManager.LayoutParams params = getWindow().getAttributes();
    				params.alpha=1f;
    				getWindow().setAttributes(params);
    			}
    		});
    		
    		if (popupWindow.isShowing()) {
				
    			popupWindow.dismiss();
    		}else {
    			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    			
			}

        }



	
}
