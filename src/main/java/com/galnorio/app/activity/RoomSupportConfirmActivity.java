/*
 * Shows a room support summary from the OnlineRoomSupportBean in the intent: furniture, household
 * items and costs in four grids, plus remaining meter readings. It extends BaseActivity and fills
 * its hooks. processLogic reads views that initView binds, so initView has to run first.
 * Confirming forwards the owner phone, both house ids and jid from OnlineSignUpBean to
 * SingupPersonCreditActivity, and both the back and return icons just finish. onFinish handles a
 * "signHouseinfo" response by forwarding the same values, except that the house id comes from the
 * response data.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.R;
import com.galnorio.app.adapter.FurnitureGridAdapter;
import com.galnorio.app.bean.CostBean;
import com.galnorio.app.bean.FurnitureBean;
import com.galnorio.app.bean.HouseHolderBean;
import com.galnorio.app.bean.OnlineRoomSupportBean;
import com.galnorio.app.bean.OnlineSignUpBean;
import com.galnorio.app.view.RoomSupportConfirmGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomSupportConfirmActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_return_update;
    private RoomSupportConfirmGridView gv_furniture;
    private RoomSupportConfirmGridView gv_cost;
    private RoomSupportConfirmGridView gv_my_cost;
    private RoomSupportConfirmGridView gv_household;
    private List<FurnitureBean> furnitureList;
    private List<HouseHolderBean> houseHolderList;
    private List<CostBean> costList;
    private Context context;
    //我的费用
    private List<CostBean> mycostList = new ArrayList<CostBean>();
    private OnlineRoomSupportBean onlineRoomSupportBean;
    private OnlineSignUpBean onlineSignUpBean;
    // 界面
    private TextView tv_tip;
    private ImageView iv_online_sure;
    private TextView tv_rest;
    private TextView tv_rest_water;
    private TextView tv_rest_ammter;
    private TextView tv_rest_gas;

    @Override
    protected void setContentView() {
        setContentView(R.layout.online_roomsupport_pop);
        context = this;
    }

    @Override
    protected void initView() {
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        gv_furniture = (RoomSupportConfirmGridView) findViewById(R.id.gv_furniture);
        gv_household = (RoomSupportConfirmGridView) findViewById(R.id.gv_household);
        gv_cost = (RoomSupportConfirmGridView) findViewById(R.id.gv_cost);
        gv_my_cost = (RoomSupportConfirmGridView) findViewById(R.id.gv_my_cost);
        tv_rest = (TextView) findViewById(R.id.tv_rest);
        tv_rest_water = (TextView) findViewById(R.id.tv_rest_water);
        tv_rest_ammter = (TextView) findViewById(R.id.tv_rest_ammter);
        tv_rest_gas = (TextView) findViewById(R.id.tv_rest_gas);
        iv_return_update = (ImageView) findViewById(R.id.iv_return_update);
        iv_online_sure = (ImageView) findViewById(R.id.iv_online_sure);
    }
    @Override
    protected void onResume(){
    	super.onResume();
        tv_tip.setText("确认房屋配套信息");
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_return_update.setOnClickListener(this);
        iv_online_sure.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Both beans come from the intent, and onlineRoomSupportBean is read without a null check,
        // so the launching screen has to supply it.
        onlineRoomSupportBean = (OnlineRoomSupportBean) getIntent().getSerializableExtra("onlineRoomSupportBean");
        onlineSignUpBean = (OnlineSignUpBean) getIntent().getSerializableExtra("onlineSignUpBean");
        furnitureList = onlineRoomSupportBean.getFurnitureList();
        houseHolderList = onlineRoomSupportBean.getHouseHolderList();
        costList = onlineRoomSupportBean.getCostList();
        tv_rest.setText(onlineRoomSupportBean.getRest());
        tv_rest_ammter.setText("电表" + onlineRoomSupportBean.getRest_ammter());
        tv_rest_gas.setText("燃气表" + onlineRoomSupportBean.getRest_gas());
        tv_rest_water.setText("水表" + onlineRoomSupportBean.getRest_water());

        // Walks backwards so each remove does not shift entries not yet visited. For numbers [2,
        // 0, 0], indexes 2 and then 1 go and index 0 stays; a forward walk would skip one. This
        // edits the lists returned by the bean.
        for (int i = furnitureList.size() - 1; i >= 0; i--) {
            if (furnitureList.get(i).getNumber() == 0) {
                furnitureList.remove(i);
            }
        }
        for (int i = houseHolderList.size() - 1; i >= 0; i--) {
            if (houseHolderList.get(i).getNumber() == 0) {
                houseHolderList.remove(i);
            }
        }
        // Moves each cost with number 1 from costList to mycostList, leaving the others in
        // costList. Because of the backward walk, the moved entries end up reversed: costs A(1),
        // B(0), C(1) give mycostList [C, A] and costList [B].
        for (int i = costList.size() - 1; i >= 0; i--) {
            if (costList.get(i).getNumber() == 1) {
                mycostList.add(costList.remove(i));
            }
        }
        // The same adapter class is used for all four grids, each built on its own list after
        // filtering.
        FurnitureGridAdapter gridAdapter = new FurnitureGridAdapter(furnitureList, context);
        gv_furniture.setAdapter(gridAdapter);
        gridAdapter = new FurnitureGridAdapter(houseHolderList, context);
        gv_household.setAdapter(gridAdapter);
        gridAdapter = new FurnitureGridAdapter(costList, context);
        gv_cost.setAdapter(gridAdapter);
        gridAdapter = new FurnitureGridAdapter(mycostList, context);
        gv_my_cost.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first, then this switch handles the three icons.
        super.onClick(v);
         switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_return_update:
                finish();
                break;
            case R.id.iv_online_sure:
                Bundle bundle = new Bundle();
                bundle.putString("owner_phone", onlineSignUpBean.getOwner_phone());
                // Two distinct keys go on: house_id comes from this screen's own intent and
                // houseid from onlineSignUpBean.
                bundle.putString("house_id", getIntent().getStringExtra("house_id"));
                bundle.putString("houseid", onlineSignUpBean.getHouse_id());
                bundle.putString("jid", onlineSignUpBean.getJid());
                startNextActivity(SingupPersonCreditActivity.class, bundle);
                break;

            default:
                break;
        }
       
    }
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
    	super.onFinish(success, respond, threadName);
    	 Log.i("TAG", "respond------"+respond);
         if("signHouseinfo".equals(threadName)){
             try {
                 // msg and data are both read before msg is checked. A missing key or bad JSON
                 // throws JSONException, which is printed and leaves the user on this screen.
                 JSONObject jo = new JSONObject(respond);
                 String msg = jo.getString("msg");
                 JSONObject data = jo.getJSONObject("data");
                 if ("success".equals(msg)) {
                     data.getString("houseid");
                     Bundle bundle = new Bundle();
                     bundle.putString("owner_phone", onlineSignUpBean.getOwner_phone());
                     // Unlike the confirm button, house_id here comes from the response's houseid,
                     // not from the intent.
                     bundle.putString("house_id", data.getString("houseid"));
                     bundle.putString("houseid", onlineSignUpBean.getHouse_id());
                     bundle.putString("jid", onlineSignUpBean.getJid());
                     startNextActivity(SingupPersonCreditActivity.class, bundle);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
    }
}
