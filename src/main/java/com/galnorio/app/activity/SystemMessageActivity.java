/*
 * Shows the system message list. processLogic sends a message-list request tagged "systemmessage",
 * and onFinish fills the ListView with a MessageAdapter once the reply says "success". The back
 * icon closes the screen.
 */
package com.galnorio.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.MessageAdapter;
import com.galnorio.app.bean.SystemMessageBean;
import com.galnorio.app.http.HttpFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity {
    
    private ImageView iv_back ;
    private TextView tv_tip ;
    private ListView lv_sytem_message ;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_system_message);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        lv_sytem_message = (ListView) findViewById(R.id.lv_system_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume, so the title is applied again each time the screen returns to the
        // front.
        tv_tip.setText("系统消息");
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The reply arrives in onFinish under the "systemmessage" tag; the list stays empty until
        // then.
        request = HttpFactory.commentMessageList(this , this ,"systemmessage" , "1" );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // Replies with other tags go only to the superclass.
        if("systemmessage".equals(threadName)){
            try {
                JSONObject jo = new JSONObject(respond);
                // getString throws JSONException when "msg" or "data" is absent; the catch below
                // then leaves the list without an adapter.
                String msg = jo.getString("msg");
                String data = jo.getString("data");
                // Any other msg value leaves the ListView unchanged, with no message shown.
                if("success".equals(msg)){
                    List<SystemMessageBean> list = JSON.parseArray(data , SystemMessageBean.class);
                    lv_sytem_message.setAdapter(new MessageAdapter(list , this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
