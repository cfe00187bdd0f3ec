/*
 * Lets the user pick a payee from the list the server returns and sends that payee's details back
 * to the screen that opened this one. processLogic starts the request through
 * HttpFactory.getPayeeInfo with the saved token and member id. onFinish parses the data array into
 * PayeeInfoBean objects and shows them through PayeeAdapter. A row click copies the bean's fields
 * into this activity's fields and logs them, masking bank address, card number and phone. It then
 * returns them as intent extras with RESULT_OK and finishes.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.PayeeAdapter;
import com.galnorio.app.bean.PayeeInfoBean;
import com.galnorio.app.http.HttpFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayeeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    RelativeLayout back;
    String bank_id;
    String pay_month_num;
    String bank_address;
    String bank_membername;
    String rent_fee;
    String rent_starttime;
    String owner_type;
    String bank_card_no;
    String created_on;
    String status;
    String owner_phone;
    ListView payeelistview;
    PayeeAdapter adapter;
    /**
     * Holds the rows shown in the list; onItemClick indexes it by row position, so it must stay
     * the list given to the adapter.
     */
    ArrayList<PayeeInfoBean> payeeList=new ArrayList<PayeeInfoBean>();
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_payee);
    }

    @Override
    protected void initView() {
	back=(RelativeLayout) findViewById(R.id.back);
	payeelistview=(ListView) findViewById(R.id.payeelistview);
    }

    @Override
    protected void setListener() {
	back.setOnClickListener(this);
	payeelistview.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
	super.onClick(v);
	switch (v.getId()) {
	case R.id.back:
	    finish();
	    break;

	default:
	    break;
	}
    }
    @Override
    protected void processLogic() {
	sendRequest();
    }
    private void sendRequest() {
        request =HttpFactory.getPayeeInfo(this, this,MyApplication.getInstance().getStrValue("token"),MyApplication.getInstance().getStrValue("member_id"),"owner_list","payeeinfo");
        // isDebug is inherited; it only sets the request's debug flag.
        request.setDebug(isDebug);
    }
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        try {
            JSONObject jo=new JSONObject(respond);
            // If the body is not JSON, the exception comes before this line and the previous list
            // stays; if only data is missing, the list is left empty.
            payeeList=new ArrayList<PayeeInfoBean>();
            // The null check below covers a parse that yields no list.
            payeeList=(ArrayList<PayeeInfoBean>) JSON.parseArray(jo.getString("data"), PayeeInfoBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty or null result leaves any adapter already set in place, so the list on screen
        // is not cleared.
        if(payeeList!=null && payeeList.size()>0)
        {
            adapter=new PayeeAdapter(this,payeeList,this);
            payeelistview.setAdapter(adapter);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// arg2 is the clicked row's position, used directly as an index into payeeList.
	bank_id=payeeList.get(arg2).getBank_id();
	pay_month_num=payeeList.get(arg2).getPay_month_num();
	bank_address=payeeList.get(arg2).getBank_address();
	bank_membername=payeeList.get(arg2).getBank_membername();
	rent_fee=payeeList.get(arg2).getRent_fee();
	rent_starttime=payeeList.get(arg2).getRent_starttime();
	owner_type=payeeList.get(arg2).getOwner_type();
	bank_card_no=payeeList.get(arg2).getBank_card_no();
	created_on=payeeList.get(arg2).getCreated_on();
	status=payeeList.get(arg2).getStatus();
	owner_phone=payeeList.get(arg2).getOwner_phone();
	Log.e("start","--------------start---------------");
	Log.e("bank_id",String.valueOf(bank_id));
	Log.e("pay_month_num",String.valueOf(pay_month_num));
	// Bank address, card number and phone are logged only as null or ***, never as their values.
	Log.e("bank_address",bank_address==null?"null":"***");
	Log.e("bank_membername",String.valueOf(bank_membername));
	Log.e("rent_fee",String.valueOf(rent_fee));
	Log.e("rent_starttime",String.valueOf(rent_starttime));
	Log.e("owner_type",String.valueOf(owner_type));
	Log.e("bank_card_no",bank_card_no==null?"null":"***");
	Log.e("created_on",String.valueOf(created_on));
	Log.e("status",String.valueOf(status));
	Log.e("owner_phone",owner_phone==null?"null":"***");
	Log.e("end","--------------end--------------");
	Intent intent=new Intent();
	intent.putExtra("bank_id",bank_id);
	intent.putExtra("pay_month_num",pay_month_num);
	intent.putExtra("bank_address",bank_address);
	intent.putExtra("bank_membername",bank_membername);
	intent.putExtra("rent_fee",rent_fee);
	intent.putExtra("rent_starttime", rent_starttime);
	intent.putExtra("owner_type",owner_type);
	intent.putExtra("bank_card_no",bank_card_no);
	intent.putExtra("created_on",created_on);
	intent.putExtra("status",status);
	intent.putExtra("owner_phone",owner_phone);
	// The extras keep the bean's field names so the caller can read each value by the same key;
	// the caller receives them only if it started this screen for a result.
	setResult(RESULT_OK, intent);
	finish();
    }
}
