/*
 * A payment-method dialog with three options (monthly, quarterly and credit card), each drawn as a
 * round image. Tapping one marks it selected and rewrites the rent, deposit and service-fee texts
 * from a single monthly price. setPrice must run before the dialog is first shown, because
 * onCreate reads price then; a later call only affects the next option tap. A price of 0 shows the
 * negotiable text instead of amounts.
 */
package com.galnorio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.R;

public class Payment_dialog extends Dialog {
	private ImageView iv_payment_quarter, iv_payment_month,
			iv_payment_credit;
	private TextView tv_rent_money, tv_deposit_money, tv_server_money;
	/**
	 * Monthly rent in whole yuan; 0 means no price was given.
	 */
	private int price;

	public Payment_dialog(Context context, int theme) {
		super(context, theme);
	}

	protected Payment_dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public Payment_dialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_method_pop);
		iv_payment_month = (ImageView) findViewById(R.id.iv_payment_month);
		tv_rent_money = (TextView) findViewById(R.id.tv_rent_money);
		tv_deposit_money = (TextView) findViewById(R.id.tv_deposit_money);
		tv_server_money = (TextView) findViewById(R.id.tv_server_money);
		iv_payment_quarter = (ImageView) findViewById(R.id.iv_payment_quarter);
		iv_payment_credit = (ImageView) findViewById(R.id.iv_payment_credit);
		if (price == 0) {
			tv_rent_money.setText("面议");
			tv_deposit_money.setText("面议");
			tv_server_money.setText("面议");
		} else {
			tv_rent_money.setText(price+"元");
			tv_deposit_money.setText(price+"元");
			// price*0.03 is a double, so the fee shows a decimal part: 2000 gives 60.0元.
			tv_server_money.setText(price*0.03+"元");
		}
		
		// Monthly starts selected, matching the texts just set; each tap later sets all three
		// images, so exactly one shows p1.
		iv_payment_month.setImageResource(R.drawable.payment_round_p1);

		iv_payment_quarter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_payment_credit
						.setImageResource(R.drawable.payment_round_n1);
				iv_payment_quarter
						.setImageResource(R.drawable.payment_round_p1);
				iv_payment_month
						.setImageResource(R.drawable.payment_round_n1);
				if(price==0){
					tv_rent_money.setText("面议");
					tv_deposit_money.setText("面议");
					tv_server_money.setText("0元");
				}else {
					// int multiplication: 2000 gives 6000元/季, and a price above
					// Integer.MAX_VALUE/3 would wrap.
					tv_rent_money.setText(price*3+"元/季");
					tv_deposit_money.setText(price+"元");
					tv_server_money.setText("0"+"元");
				}
				
			}
		});
		iv_payment_credit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_payment_quarter.setImageResource(R.drawable.payment_round_n1);
				iv_payment_month.setImageResource(R.drawable.payment_round_n1);
				iv_payment_credit.setImageResource(R.drawable.payment_round_p1);
				if(price==0){
					tv_rent_money.setText("面议");
					tv_deposit_money.setText("面议");
					tv_server_money.setText("0元");
				}else {
					// Shows a one-to-three-month range: 2000 gives 2000-6000元.
					tv_rent_money.setText(price+"-"+price*3+"元");
					tv_deposit_money.setText(price+"元");
					// One percent of each end, evaluated as (price*3)*0.01: 2000 gives 20.0-60.0元.
					tv_server_money.setText(price*0.01+"-"+price*3*0.01+"元");
				}
			}
		});
		iv_payment_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_payment_quarter
						.setImageResource(R.drawable.payment_round_n1);
				iv_payment_month
						.setImageResource(R.drawable.payment_round_p1);
				iv_payment_credit.setImageResource(R.drawable.payment_round_n1);
				if(price==0){
					tv_rent_money.setText("面议");
					tv_deposit_money.setText("面议");
					tv_server_money.setText("面议");
				}else {
					tv_rent_money.setText(price+"元");
					tv_deposit_money.setText(price+"元");
					// Same texts as the initial monthly state set in onCreate.
					tv_server_money.setText(price*0.03+"元");
				}
			}
		});
	}

	public void setPrice(int price) {
		this.price = price;
	}

}
