/*
 * Collects a landlord's name, mobile number and bank account details for a contract, prefills them
 * from the server, and saves them before opening PayByMonthActivity. processLogic builds the bank
 * spinner and starts the "queryLandInfo" request, whose response onFinish uses to fill the fields
 * and pick the spinner row. The spinner listener keeps bank_name and bank_id in step with the
 * chosen row. The next button validates the inputs, then either uploads them as "contractlandlord"
 * or moves straight on, depending on Constant.STATUS. The shared contractLandlordBean carries the
 * record id from the query into the later upload.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.ContractLandlordBean;
import com.galnorio.app.bean.LandloreInfoBean;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LandlordInformation1Activity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_tip;
	private EditText et_landinfo_name,et_landinfo_phone;
	private EditText et_collection_bank_city;//城市
	private Spinner s_collection_bankname;
	private EditText et_collection_bank_subbranch;//开户支行
	private EditText et_collection_bank_no;//银行卡账号
	private ImageView iv_landinfo_next;
	private String bank_name;
	/**
	 * Holds the selected row's index plus one; it stays 0 until the spinner's selection callback
	 * has run.
	 */
	private int bank_id;
	private LandloreInfoBean landloreInfoBean;
	private ContractLandlordBean contractLandlordBean;
	/**
	 * Order matters: bank_id is derived from the index in this array, and the bank name returned
	 * by the query is matched against these entries to choose the spinner row.
	 */
	private String[] arr={"中国工商银行","招商银行","中国农业银行","中国建设银行","中国光大银行","中信银行","交通银行","兴业银行","深圳发展银行"};
	private ArrayAdapter<String> adapter;
	private Button bt_land_score;
	/**
	 * Spinner row chosen from the queried bank name; if that name matches no entry, the previous
	 * value (initially 0) is kept.
	 */
	private int position;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_landlord_information1);
	}

	@Override
	protected void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_tip=(TextView) findViewById(R.id.tv_tip);
		et_landinfo_name=(EditText) findViewById(R.id.et_landinfo_name);
		et_landinfo_phone=(EditText) findViewById(R.id.et_landinfo_phone);
		s_collection_bankname=(Spinner) findViewById(R.id.s_collection_bankname);
		et_collection_bank_city=(EditText) findViewById(R.id.et_collection_bank_city);
		et_collection_bank_subbranch=(EditText) findViewById(R.id.et_collection_bank_subbranch);
		et_collection_bank_no=(EditText) findViewById(R.id.et_collection_bank_no);
		iv_landinfo_next=(ImageView) findViewById(R.id.iv_landinfo_next);
		bt_land_score=(Button) findViewById(R.id.bt_land_score);
		// When iscontract is "1", the next button shows the finish image instead.
		if ("1".equals(Constant.iscontract)) {
            iv_landinfo_next.setImageResource(R.drawable.finish_red);
        }
		
		// Fields lock only when STATUS is above 5, the same range in which the next button skips
		// the upload (see the <= 5 check in onClick). parseInt throws if STATUS is not
		// numeric.
		if(Integer.parseInt(Constant.STATUS)>5){
			
			et_landinfo_name.setFocusable(false);
			et_landinfo_name.setEnabled(false);
			et_collection_bank_city.setFocusable(false);
			et_collection_bank_city.setEnabled(false);
			et_collection_bank_no.setFocusable(false);
			et_collection_bank_no.setEnabled(false);
			et_landinfo_phone.setFocusable(false);
			et_landinfo_phone.setEnabled(false);
			et_collection_bank_subbranch.setFocusable(false);
			et_collection_bank_subbranch.setEnabled(false);
			s_collection_bankname.setFocusable(false);
			s_collection_bankname.setEnabled(false);
			
		}


	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		iv_landinfo_next.setOnClickListener(this);
		 s_collection_bankname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {

                // Each branch yields the row's index plus one, so choosing "中国建设银行" (index 3) sets
                // bank_id to 4; a name not found in arr leaves bank_id unchanged.
                bank_name = adapter.getItem(position);
                if(bank_name.equals(arr[0])){
                	bank_id=1;
                }else if(bank_name.equals(arr[1])){
                	bank_id=2;
                }else if(bank_name.equals(arr[2])){
                	bank_id=3;
                }else if(bank_name.equals(arr[3])){
                	bank_id=4;
                }else if(bank_name.equals(arr[4])){
                	bank_id=5;
                }else if(bank_name.equals(arr[5])){
                	bank_id=6;
                }else if(bank_name.equals(arr[6])){
                	bank_id=7;
                }else if(bank_name.equals(arr[7])){
                	bank_id=8;
                }else if(bank_name.equals(arr[8])){
                	bank_id=9;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	}

	@Override
	protected void processLogic() {
		// Created before the query so that onFinish can store the existing record id on it, which
		// the upload in onClick then sends; if the query fails, no id is set.
		contractLandlordBean=new ContractLandlordBean();
		adapter = new ArrayAdapter<String>(this,
      		  android.R.layout.simple_spinner_item, arr);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s_collection_bankname.setAdapter(adapter);
		// The result is handled in onFinish under the thread name "queryLandInfo".
		HttpRequest request = HttpFactory.queryLandInfo(getApplicationContext(),
				this);
		request.setDebug(Constant.DEBUGFLUG);
		// If the "score" extra is absent, string concatenation shows the text "null" in the label.
		String score=getIntent().getStringExtra("score");
		bt_land_score.setText("目前共获得"+score+"分");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title is set here rather than in initView, so it is applied again each time the
		// screen resumes.
		tv_tip.setText("房东信息");
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_landinfo_next:
			String name=et_landinfo_name.getText().toString();
			String phone=et_landinfo_phone.getText().toString();
			
			String bankcity=et_collection_bank_city.getText().toString();
			String banknum=et_collection_bank_no.getText().toString();
			String banksubbranch=et_collection_bank_subbranch.getText().toString();

			// Checks run in order; the first failure shows a toast and breaks out of the switch,
			// so nothing is saved and the screen stays open.
			if(TextUtils.isEmpty(name)){
				T.showShort(getApplicationContext(), "姓名不能为空");
				break;
			}
			// isMobileNO fails both for an empty string and for any number that does not fit its
			// pattern, so this toast also appears for malformed numbers.
			if(!isMobileNO(phone)){
				T.showShort(getApplicationContext(), "手机号不能为空");
				break;
			}
		
			if(TextUtils.isEmpty(bankcity)){
				T.showShort(getApplicationContext(), "开户行城市不能为空");
				break;
			}
			if(TextUtils.isEmpty(banknum)){
				T.showShort(getApplicationContext(), "银行卡账号不能为空");
				break;
			}
			if(TextUtils.isEmpty(banksubbranch)){
				T.showShort(getApplicationContext(), "开户行支行不能为空");
				break;
			}
			
			// For a stored role of "1", the landlord's phone must differ from the logged-in
			// username.
			if ("1".equals(MyApplication.getInstance().getStrValue("role"))) {
	        	if (MyApplication.getInstance().getStrValue("username").equals(phone)) {
	                T.showShort(getApplicationContext(), "不能填写自己手机号");
	                break;
	            }
	        }
			
			
			// Up to 5 the landlord data is uploaded, and moving on waits for the
			// "contractlandlord" response. Above 5 nothing is saved and PayByMonthActivity
			// opens directly.
			if(Integer.parseInt(Constant.STATUS)<=5){
				
				contractLandlordBean.setName(name);
				contractLandlordBean.setBank_city(bankcity);
				contractLandlordBean.setPhone(phone);
				// bank_name is whatever the spinner listener last stored.
				contractLandlordBean.setBank_name(bank_name);
				contractLandlordBean.setBank_subbranch(banksubbranch);
				contractLandlordBean.setBank_no(banknum);
				// These are stored before the server replies, so they persist even if the upload
				// is later rejected.
				MyApplication.getInstance().saveValue("landlordname", name);
	        	MyApplication.getInstance().saveValue("landlordphone", phone);
				// bank_id is sent alongside the bean, not inside it; the reply comes back to
				// onFinish as "contractlandlord".
				HttpRequest request=HttpFactory.uploadingContractLandlord(getApplicationContext(), this,"contractlandlord", contractLandlordBean, bank_id);
				
				request.setDebug(Constant.DEBUGFLUG);
			}else{
				
				Intent intent=new Intent(getApplicationContext(),PayByMonthActivity.class);
				startActivity(intent);
				finish();
			}
			
		
			
			
			break;
		default:
			break;
		}

	}

	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond,threadName);
		// Only a "success" msg moves on. Any other msg is shown, and a malformed body shows a
		// short message; the user stays on this screen.
		if("contractlandlord".equals(threadName)){
        	// Logs the whole response body.
        	Log.i("TAG", "respond++++++"+respond);
			try {
				JSONObject returnJo = new JSONObject(respond);
				String msg = returnJo.getString("msg");
				if ("success".equals(msg)) {
					Intent intent=new Intent(getApplicationContext(),PayByMonthActivity.class);
					startActivity(intent);
					finish();
					
				}else{
					T.showShort(getApplicationContext(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(getApplicationContext(), "保存失败");
			}
        	
        }
		// Prefills the form from saved landlord data. getString("data") throws if the key is
		// missing, even when msg is not "success"; that case lands in the catch, and the fields
		// stay empty.
		if("queryLandInfo".equals(threadName)){
        	Log.i("TAG", "respond++++++"+respond);
			try {
				JSONObject returnJo = new JSONObject(respond);
				String msg = returnJo.getString("msg");
				String data=returnJo.getString("data");
				if ("success".equals(msg)) {
					landloreInfoBean=JSON.parseObject(data, LandloreInfoBean.class);
					et_landinfo_name.setText(landloreInfoBean.getName());
					et_landinfo_phone.setText(landloreInfoBean.getPhone());
					et_collection_bank_city.setText(landloreInfoBean.getBank_city());
					et_collection_bank_no.setText(landloreInfoBean.getBank_no());
					et_collection_bank_subbranch.setText(landloreInfoBean.getBank_subbranch());
					// Copying the id makes the later upload refer to the same landlord record.
					contractLandlordBean.setId(landloreInfoBean.getId());
					// Maps the bank name to its index in arr, e.g. "招商银行" gives position 1, so the
					// spinner shows the saved bank.
					if (landloreInfoBean.getBank_name().equals(arr[0])) {
					position=0;	
					}else if (landloreInfoBean.getBank_name().equals(arr[1])) {
						position=1;
					}else if (landloreInfoBean.getBank_name().equals(arr[2])) {
						position=2;
					}else if (landloreInfoBean.getBank_name().equals(arr[3])) {
						position=3;
					}else if (landloreInfoBean.getBank_name().equals(arr[4])) {
						position=4;
					}else if (landloreInfoBean.getBank_name().equals(arr[5])) {
						position=5;
					}else if (landloreInfoBean.getBank_name().equals(arr[6])) {
						position=6;
					}else if (landloreInfoBean.getBank_name().equals(arr[7])) {
						position=7;
					}else if (landloreInfoBean.getBank_name().equals(arr[8])) {
						position=8;
					}
					// Selecting a row fires the spinner listener, which also updates bank_name and
					// bank_id to match.
					s_collection_bankname.setSelection(position);
				
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        }
	}
	 /**
	  * Accepts exactly 11 digits: a prefix from the listed ranges followed by eight digits, e.g.
	  * 15812345678 matches (15, then 8, which is not 4), while 15412345678 does not.
	  */
	 public static boolean isMobileNO(String mobiles) {
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0,1-9])|(14[0,1-9]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			return m.matches();
		}
}
