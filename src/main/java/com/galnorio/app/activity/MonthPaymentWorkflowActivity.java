/*
 * Lets the user pick a three- or six-month term, enter a monthly rent and see that rent plus a
 * term-dependent surcharge, then go on to payment details if logged in or to phone login if not.
 * The spinner listener keeps the field rate in step with the chosen term, and the calculate button
 * reads it at click time. The adapter is built from context, which is assigned in setContentView,
 * so setListener only works after setContentView has run.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.tool.T;

public class MonthPaymentWorkflowActivity extends BaseActivity{
	
	private TextView tv_pament_money;
	private Spinner sp_month;
	private EditText et_money;
	private ImageView iv_click;
	private ImageView iv_back;
	private ArrayAdapter<String> adapter;
	private Context context;
	private ImageView iv_start_payment;
	/**
	 * The selection listener matches the chosen item against these same array entries to pick a
	 * rate, so the labels can change without touching that logic.
	 */
	private String[] monthOptions = {"借3个月","借6个月"};
	/**
	 * Starts at the first option's rate, matching the spinner's initial item; the listener
	 * overwrites it on each selection.
	 */
	private double rate = 0.03;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.month_payment_workflow);
		context = this;
	}

	@Override
	protected void initView() {
		tv_pament_money = (TextView) findViewById(R.id.tv_pament_money);
		sp_month = (Spinner) findViewById(R.id.sp_month);
		et_money = (EditText) findViewById(R.id.et_money);
		iv_click = (ImageView) findViewById(R.id.iv_click);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_start_payment = (ImageView) findViewById(R.id.iv_start_payment);
	}

	@Override
	protected void setListener() {
		// 第一步：将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,monthOptions);
        // 第二步：设置下拉列表下拉时的菜单样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 第三步：将adapter 添加到spinner中
        sp_month.setAdapter(adapter);
        // 第四步：添加监听器，为下拉列表设置事件的响应
        sp_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // parent为之前绑定好的Spinner；view为spinner中当前所选中的View对象；position所选中View的位置；id所选中数据的id
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Example: position 1 yields "借6个月", which equals monthOptions[1], so rate becomes
                // 0.07; an item matching neither entry leaves rate unchanged.
                if(adapter.getItem(position).equals(monthOptions[0])){
                	rate = 0.03;
                }else if(adapter.getItem(position).equals(monthOptions[1])){
                	rate = 0.07;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        
        iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        iv_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String input = et_money.getText().toString().trim();
				try{
				// Accepted rents are 101 to 99999. Decimals such as "1500.5" or values beyond int
				// range make parseInt throw, and the catch shows the invalid-input message.
				if(TextUtils.isEmpty(input)){
					T.showShort(getApplicationContext(), "请输入月租金");
				}else if(Integer.parseInt(input) >= 100000){
					T.showShort(getApplicationContext(), "月租金不能大于10万");
				}else if(Integer.parseInt(input) <= 100){
					T.showShort(getApplicationContext(), "月租金不能小于100");
				}else{
					// Example: input 2000 with rate 0.07 gives 2000 + 140.0 = 2140.0, shown
					// underlined as "2140.0元", because int plus double concatenates as a double.
					tv_pament_money.setText(Html.fromHtml("<u>"+(Integer.parseInt(input)+Integer.parseInt(input)*rate)+"元</u>"));
				}
				}catch(NumberFormatException e){
					T.showShort(getApplicationContext(), "请输入正确的月租金");
				}
			}
		});
        
        iv_start_payment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Putting the literal first means a missing login_flag value yields false and
				// sends the user to login instead of throwing.
				if("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))){
					startNextActivity(MyPaymentDetail.class);
				}else{
					startActivity(new Intent(context,PhoneLoginActivity.class));
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		
	}

	

}
