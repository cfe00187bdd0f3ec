/*
 * Lets the user search compounds by typed text and returns the chosen one to the caller. Every
 * edit to the search box calls request, which sends the trimmed text together with the type taken
 * from the launching intent. Each response reaches onFinish, which replaces the result list and
 * its adapter. Tapping a row hands its name, address and id back through sendBack with RESULT_OK,
 * and processLogic raises the soft keyboard after a short delay.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.SearchBroughAdapter;
import com.galnorio.app.bean.BroughBean;
import com.galnorio.app.http.HttpFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BoroughSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SearchBroughAdapter adapter;
    private ImageButton search_back;
    private ListView listview3;
    EditText findedt;
    private String key;
    /**
     * Search category, set from the launching intent in processLogic. It becomes null if the
     * caller passes no "type" extra.
     */
    private String type = "";
    private BroughBean bean;
    /**
     * Latest search results. onItemClick indexes into this list, so it must be the list behind the
     * adapter currently shown.
     */
    private List<BroughBean> list;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_borough_search);
    }

    @Override
    protected void initView() {
        search_back = (ImageButton) findViewById(R.id.search_back);
        findedt = (EditText) findViewById(R.id.findedt);
        listview3= (ListView) findViewById(R.id.listview3);
    }

    @Override
    protected void setListener() {
        search_back.setOnClickListener(this);
        listview3.setOnItemClickListener(this);
        findedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged","111111111");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged","222222222222");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged","3333333333333");
                // A request goes out on every change, including deletions down to an empty box.
                // Several responses may therefore arrive, and whichever reaches onFinish last
                // decides the list shown.
                request();
            }
        });
    }
    private void request() {
        key = findedt.getText().toString().trim();
        // Kept in the inherited request field so debug output can be switched on for this call.
        request = HttpFactory.ajaxborough(this, this, key, type, "");
        request.setDebug(true);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_back:
                finish();
                break;
        }
    }

    @Override
    protected void processLogic() {
        type = getIntent().getStringExtra("type");
        openInputMethod(findedt);
    }

    private void sendBack(BroughBean broughBean) {
        Intent intent = new Intent();
        intent.putExtra("name", broughBean.getBorough_name());
        intent.putExtra("address", broughBean.getBorough_address());
        intent.putExtra("id", broughBean.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // Each response builds a new list and a new adapter rather than updating the old ones, so
        // row positions always refer to this list.
        list = JSON.parseArray(respond, BroughBean.class);
        adapter = new SearchBroughAdapter(this, list);
        listview3.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into list because the adapter was built from that same list.
        sendBack(list.get(position));
    }

    //延迟弹出输入键盘
    public void openInputMethod(final EditText editText) {
        // Shows the keyboard 200 ms after the call, from the Timer's background thread. run
        // cancels the timer so its thread does not linger after the single task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

}
