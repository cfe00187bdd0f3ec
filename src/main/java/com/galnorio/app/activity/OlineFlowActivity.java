/*
 * Shows an online-workflow screen with three image buttons. The contract button always opens
 * ContractActivity. The monthly-payment and credit buttons first check the application's stored
 * login_flag: they open MyPayment or PaymentServiceActivity only when it equals "succeed", and
 * otherwise send the user to PhoneLoginActivity.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

public class OlineFlowActivity extends BaseActivity{
	private ImageView iv_month_payment,iv_credit,img_contract;
	private TextView tv_text;
	@Override
	protected void setContentView() {
		setContentView(R.layout.online_work_flow2);
	}

	@Override
	protected void initView() {
		tv_text= (TextView) findViewById(R.id.tv_text);
		// Fake bold makes the paint draw the heading text bold without needing a bold typeface in
		// the layout.
		tv_text.getPaint().setFakeBoldText(true);
		iv_month_payment= (ImageView) findViewById(R.id.iv_month_payment);
		iv_credit= (ImageView) findViewById(R.id.iv_credit);
		img_contract= (ImageView) findViewById(R.id.img_contract);
	}

	@Override
	protected void setListener() {
		iv_month_payment.setOnClickListener(this);
		iv_credit.setOnClickListener(this);
		img_contract.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.img_contract:
			Intent contract=new Intent(OlineFlowActivity.this,ContractActivity.class);
			startActivity(contract);
			
			break;
			case R.id.iv_month_payment:
                // The literal sits on the left of equals, so a null or missing login_flag counts
                // as not logged in instead of throwing.
                if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
                    Intent payMent=new Intent(OlineFlowActivity.this,MyPayment.class);
                    startActivity(payMent);
                }else{
                    startActivity(new Intent(OlineFlowActivity.this,PhoneLoginActivity.class));
                }

			break;
		case R.id.iv_credit:
            if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
                Intent service=new Intent(OlineFlowActivity.this,PaymentServiceActivity.class);
                startActivity(service);
            }else{
                startActivity(new Intent(OlineFlowActivity.this,PhoneLoginActivity.class));
            }
           
			break;
		default:
			
			break;
		}
	}
}
