/*
 * Lists the user's down-payment orders. onCreateView sends the query, and onFinish, on the
 * "queryDownpaymentIndent" reply, parses its "data" array into DownPaymentIndentBean items and
 * binds a new adapter. Tapping a row opens DownPaymentActivity with that row's id and status. The
 * list stays null until the reply is parsed, and the click handler indexes it by position.
 */
package com.galnorio.app.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.R;
import com.galnorio.app.activity.DownPaymentActivity;
import com.galnorio.app.adapter.DownPaymentIndentAdapter;
import com.galnorio.app.bean.DownPaymentIndentBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownPaymentIndentFragment extends Fragment implements HttpCallback, AdapterView.OnItemClickListener {

    private ListView lv_down_payment;
    View view;
    /**
     * Handle of the single query started in initData.
     */
    private HttpRequest request;

    /**
     * Filled from the response; the adapter is built from the same list, so list positions match
     * adapter positions in onItemClick.
     */
    private List<DownPaymentIndentBean> list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.down_payment_indent, container, false);
        initView();
        // initView runs before initData because the reply handler sets the adapter on
        // lv_down_payment.
        initData();
        setListener();
        return view;
    }

    private void initView() {
        lv_down_payment = (ListView) view.findViewById(R.id.lv_down_payment);
    }

    private void initData() {
        // The tag "queryDownpaymentIndent" is what onFinish matches to recognise this reply.
        request = HttpFactory.queryDownpaymentIndent(getActivity(), this,"queryDownpaymentIndent");
    }

    private void setListener() {
        lv_down_payment.setOnItemClickListener(this);
    }


    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean isSuccess, String respond, String threadName) {
        if ("queryDownpaymentIndent".equals(threadName)){
            Log.i("DownPaymentFragment", "respond------++++=" + respond);
            try {
                JSONObject jo = new JSONObject(respond);
                String data = jo.getString("data");
                list = JSON.parseArray(data, DownPaymentIndentBean.class);
                DownPaymentIndentAdapter adapter = new DownPaymentIndentAdapter(list, getActivity());
                lv_down_payment.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean isTimeOut) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the parent's id, so only clicks from lv_down_payment open the detail
        // screen.
        switch (parent.getId()){
            case R.id.lv_down_payment:
                Intent intent = new Intent(getActivity(), DownPaymentActivity.class);
                // Sends a fixed "downpaymentfragment" extra along with the row's did and status,
                // read from the bean at the clicked position.
                intent.putExtra("downpaymentfragment","downpaymentfragment");
                intent.putExtra("id",list.get(position).getDid());
                intent.putExtra("status",list.get(position).getStatus());
                getActivity().startActivity(intent);
                break;
        }

    }
}
