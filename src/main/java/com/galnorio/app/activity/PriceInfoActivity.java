/*
 * Collects monthly rent, deposit, total and occupant count for a house, then hands them on to
 * PaymentMethodActivity inside the houseInfoBean taken from the intent. onCreate runs initView
 * before initData because initData writes into houseInfoBean and the fields that initView binds.
 * The total is always computed as monthly rent times houseInfoBean.getMonthCount() plus the
 * deposit; for example, rent 1500 over 12 months with a 3000 deposit gives 21000. The text
 * watchers are added in setListener, after initData, so the prefill setText calls do not trigger
 * them and initData computes its own total. onClick validates the four fields, copies them into
 * the bean as strings and starts the next screen.
 */
package com.galnorio.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseInfoBean;
import com.galnorio.app.bean.ParserHouseInfoBean;
import com.galnorio.app.tool.T;

public class PriceInfoActivity extends Activity implements View.OnClickListener{
    private ParserHouseInfoBean parserHouseInfoBean;
    private HouseInfoBean houseInfoBean;
    private TextView tv_tip;
    private ImageView iv_back;
    private EditText et_month_rent;
    private EditText et_cash_pledge;
    private EditText et_count;
    private EditText et_person;
    private int price;
    private ImageView iv_priceinfo_next;
    private Button bt_price_score;
    private Context context;
    
    private String month_rent;
    private String cash_pledge;
    private String count;
    private String person;
    
    /**
     * Order matters: views and houseInfoBean must exist before initData fills and reads them, and
     * listeners come last so the prefill does not fire them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_info);
        MyApplication.getInstance().addActivity(this);
        context = this;
        initView();
        initData();
        setListener();
    }

    /**
     * @Description 初始化数据
     */
    private void initData() {
        // Prefills only when a parsed bean arrives in the intent; otherwise the fields keep their
        // layout defaults and no total is computed here.
        if (getIntent().getSerializableExtra("parserhouseInfoBean") != null) {
            parserHouseInfoBean = (ParserHouseInfoBean) getIntent().getSerializableExtra("parserhouseInfoBean");
            
            et_month_rent.setText(parserHouseInfoBean.getMonth_rental());
            et_cash_pledge.setText(parserHouseInfoBean.getHouse_foregift());
            et_person.setText(parserHouseInfoBean.getHouse_live());
            // Copies the parsed id onto houseInfoBean so the id travels with the bean to the next
            // screen.
            houseInfoBean.setId(parserHouseInfoBean.getId());
            int pledge;
            // An empty deposit counts as 0, so rent 1500 over 12 months gives a total of 18000;
            // the rent text is parsed in both branches.
            if ("".equals(et_cash_pledge.getText().toString())) {
                price = Integer.parseInt(et_month_rent.getText().toString());
                pledge = Integer.parseInt("0");
                int total_price = price * houseInfoBean.getMonthCount() + pledge;
                et_count.setText(String.valueOf(total_price));
            } else {
                price = Integer.parseInt(et_month_rent.getText().toString());
                pledge = Integer.parseInt(et_cash_pledge.getText().toString());
                int total_price = price * houseInfoBean.getMonthCount() + pledge;
                et_count.setText(String.valueOf(total_price));
            }
        }
    }

    /**
     * @Description 初始化界面
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_priceinfo_next = (ImageView) findViewById(R.id.iv_priceinfo_next);
        et_month_rent = (EditText) findViewById(R.id.et_month_rent);
        et_cash_pledge = (EditText) findViewById(R.id.et_cash_pledge);
        et_count = (EditText) findViewById(R.id.et_count);
        et_person = (EditText) findViewById(R.id.et_person);
        bt_price_score = (Button) findViewById(R.id.bt_price_score);
        // The bean is read here rather than in initData because its score is needed for the button
        // label at once and initData later writes into it.
        houseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra("houseInfoBean");
        bt_price_score.setText("目前共获得"+houseInfoBean.getScore()+"分");
        // Read-only mode applies when the stored role is "2" or Constant.STATUS parses to more
        // than 5. It hides the score button and disables rent, deposit and occupants, while the
        // total is only made unfocusable.
        if(MyApplication.getInstance().getStrValue("role").equals("2") || Integer.parseInt(Constant.STATUS)>5){
            bt_price_score.setVisibility(View.INVISIBLE);
            et_month_rent.setFocusable(false);
            et_month_rent.setEnabled(false);
            et_cash_pledge.setFocusable(false);
            et_cash_pledge.setEnabled(false);
            et_person.setFocusable(false);
            et_person.setEnabled(false);
            et_count.setFocusable(false);
        }
    }

    /**
     * @Description 设置监听
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_priceinfo_next.setOnClickListener(this);
        // Recomputes the total on every deposit edit with the same formula as initData. An empty
        // deposit or rent counts as 0.
        et_cash_pledge.addTextChangedListener(new TextWatcher() {
            
            // Runs on every character change. Both branches overwrite the shared price field,
            // which the rent watcher also writes.
            @Override
            public void onTextChanged(CharSequence s, int start, int befor, int count) {
                Log.i("TAG", "s" + s.toString());
                int pledge;
                if ("".equals(s.toString())) {
                    price = TextUtils.isEmpty(et_month_rent.getText()) ? 0 : Integer.parseInt(et_month_rent.getText().toString());
                    pledge = Integer.parseInt("0");
                    int total_price = price * houseInfoBean.getMonthCount() + pledge;
                    et_count.setText(String.valueOf(total_price));
                } else {
                    price = TextUtils.isEmpty(et_month_rent.getText()) ? 0 : Integer.parseInt(et_month_rent.getText().toString());
                    // Reads the deposit back from the field rather than from s; both hold the same
                    // new text at this point.
                    pledge = Integer.parseInt(et_cash_pledge.getText().toString());
                    int total_price = price * houseInfoBean.getMonthCount() + pledge;
                    et_count.setText(String.valueOf(total_price));
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                
            }
        });
        // Recomputes the total on every rent edit with the same formula, an empty field counting as 0.
        et_month_rent.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int befor, int count) {
                // The deposit is read from its field, so clearing the rent leaves the total equal
                // to the deposit, for example 3000 with an empty rent.
                String pledgeText = et_cash_pledge.getText().toString();
                price = "".equals(s.toString()) ? 0 : Integer.parseInt(s.toString());
                int pledge = "".equals(pledgeText) ? 0 : Integer.parseInt(pledgeText);
                et_count.setText(String.valueOf(price * houseInfoBean.getMonthCount() + pledge));
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                
            }
        });
        // Only shows a toast when the count exceeds 10 and does not reject the input; onClick
        // repeats the check and blocks there.
        et_person.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (!"".equals(s.toString())) {
                    if (Integer.parseInt(s.toString()) > 10) {
                        T.showShort(context, "入住人数不能大于10");
                    }
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void afterTextChanged(Editable arg0) {
                
            }
        });
        
    }
    @Override
    protected void onResume(){
    	super.onResume();
        // The title is set on each resume, not just on creation.
        tv_tip.setText("价格信息");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_priceinfo_next:
            // Reads all four fields first. Checks then run in order (rent, deposit, total,
            // occupants, occupants over 10), and the first failure shows a toast and returns
            // without leaving the screen.
            month_rent = et_month_rent.getText().toString();
            cash_pledge = et_cash_pledge.getText().toString();
            // The total is taken as displayed, so an edited total is sent as is and not recomputed
            // from rent and deposit.
            count = et_count.getText().toString();
            person = et_person.getText().toString();
            if (TextUtils.isEmpty(month_rent)) {
                T.showShort(context, "请输入月租金");
                return;
            }
            if(TextUtils.isEmpty(cash_pledge)){
                T.showShort(context, "请输入押金");
                return;
            }
            if(TextUtils.isEmpty(count)){
                T.showShort(context, "请输入总计");
                return;
            }
            if(TextUtils.isEmpty(person)){
                T.showShort(context, "请输入住人数");
                return;
            }
            if(Integer.parseInt(person)>10){
                T.showShort(context, "入住人数不能大于10");
                return;
            }
            // Values are stored as the raw strings typed, not as parsed numbers.
            houseInfoBean.setMonth_rent(month_rent);
            houseInfoBean.setCash_pledge(cash_pledge);
            houseInfoBean.setCount(count);
            houseInfoBean.setPersoncount(person);
            // The same bean instance, with fields set on earlier screens plus these four, is
            // passed on under the key it arrived with.
            Intent intent = new Intent(PriceInfoActivity.this, PaymentMethodActivity.class);
            intent.putExtra("houseInfoBean", houseInfoBean);
            startActivity(intent);
            
            break;

        default:
            break;
        }
    }

}
