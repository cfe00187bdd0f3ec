/*
 * Receives WeChat payment results: onCreate and onNewIntent pass the intent to the IWXAPI, which
 * calls onResp. A successful payment sends a "pay"-tagged request through HttpFactory, using the
 * username and order number stored in MyApplication. A cancelled or failed payment shows a toast
 * and closes the screen. onFinish closes the screen when that request succeeds, or otherwise shows
 * the button, whose click resends the same request.
 */
package com.galnorio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,HttpCallback,View.OnClickListener{
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private Button btn_wxpay;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpaysucess);
		
		btn_wxpay = (Button) findViewById(R.id.btn_wxpay);
		btn_wxpay.setOnClickListener(this);
    	// The api must exist before handleIntent runs, and onNewIntent relies on it having been
    	// created here.
    	api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before that intent is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: pay-by-WeChat response type
		if (resp.getType() == 5) {
			// Only errCode 0 sends the success request, and the screen stays open until onFinish
			// answers; codes other than 0, -2 and -1 only get logged.
			if(resp.errCode == 0){
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				HttpFactory.sucessPay(this,this,MyApplication.getInstance().getStrValue("username"),MyApplication.getInstance().getStrValue("ordernum"),"weixin","pay").setDebug(true);
			}
			if(resp.errCode == -2 ){
				Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
				this.finish();
			}
			if(resp.errCode == -1 ){
				Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		}
	}
	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean result, String respond,
			String threadName) {
		// Only callbacks for the request tagged "pay" are handled; the response is logged before
		// the result decides whether to close.
		if(threadName.equals("pay")){
			Log.e("MicroMsg.SDKSample.WXPayEntryActivity", respond.toString());
			if(result){	
				Toast.makeText(this, "请求成功", Toast.LENGTH_SHORT).show();
				WXPayEntryActivity.this.finish();
			}else{
				// On failure the screen stays open so the button can resend the request.
				btn_wxpay.setVisibility(View.VISIBLE);
				Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCancel(String threadName) {
	
	}

	@Override
	public void onScokedTimeOut(boolean result) {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wxpay:
			// This is the same request and tag as in onResp, so its outcome also arrives in
			// onFinish.
			HttpFactory.sucessPay(this,this,MyApplication.getInstance().getStrValue("username"),MyApplication.getInstance().getStrValue("ordernum"),"weixin","pay").setDebug(true);
			break;
		default:
			break;
		}
	}
}
