/*
 * Fetches the user's house contract list from the server and shows it, opening a contract page in
 * ContractWebView when a row is tapped. onCreateView finds the list view, starts the request
 * tagged houseContractList and sets the click listener. The response comes back through onFinish,
 * which parses it, stores the beans in list and binds an adapter. Rows exist only once that
 * adapter is set, so a click always finds list filled.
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
import com.galnorio.app.activity.ContractWebView;
import com.galnorio.app.adapter.HouseContractManageAdapter;
import com.galnorio.app.bean.HouseContractManageBean;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseContractFragment extends Fragment implements HttpCallback {
    private View view;
    private ListView lv_down_payment;
    private List<HouseContractManageBean> list;
    private HttpRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.down_payment_indent, null, false);
        initView();
        initData();
        setListener();
        return view;
    }

    private void initView() {
        lv_down_payment = (ListView) view.findViewById(R.id.lv_down_payment);
    }

    private void initData() {
        // The tag passed here is the threadName that onFinish compares against; changing one
        // without the other leaves the list empty.
        request = HttpFactory.HouseContractList(getActivity(), this, "houseContractList");
    }

    private void setListener() {
        lv_down_payment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ContractWebView.class);
                // position indexes list directly, which matches the rows because the adapter was
                // built over that same list.
                intent.putExtra("url", "https://www.homelet.example/public/contract.php?action=OnlineSigning&id=" + list.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {


        Log.i("TAG", "respond==-=--==+++" + respond);
        if ("houseContractList".equals(threadName)) {
            try {
                JSONObject jo = new JSONObject(respond);
                // getString throws JSONException when msg or data is missing, which the catch
                // below only logs, so nothing is shown.
                String msg = jo.getString("msg");
                String data = jo.getString("data");
                if ("success".equals(msg)) {
                    // fastjson maps the data string, a JSON array, to one bean per element.
                    list = JSON.parseArray(data, HouseContractManageBean.class);

                    HouseContractManageAdapter adapter = new HouseContractManageAdapter(list, getActivity());
                    lv_down_payment.setAdapter(adapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean result) {

    }
}
