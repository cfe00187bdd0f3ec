/*
 * Lists the cities stored in the local LitePal database and lets the user switch to one. Choosing
 * a city deletes the stored Quyu, Ditie and Tags rows and updates the shared coordinates and
 * current city name in Constant. It then returns the city's name, lat, lng and url to the caller
 * with the result code OK and closes.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.adapter.singleAdapter;
import com.galnorio.app.bean.City;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Tags;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ChooseCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView cityListView;
    /**
     * Result code for a chosen city. It is 1, not Activity.RESULT_OK, so callers must compare
     * against this constant.
     */
    public final static int OK = 1;
    private City city;
    List<City> cityList;

    private ImageView bt_back;  //返回键
    private TextView nowcity;   //当前定位城市

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_choosecity);
    }

    @Override
    protected void initView() {
        nowcity = (TextView) findViewById(R.id.nowcity);
        bt_back = (ImageView) findViewById(R.id.bt_back);
        cityListView = (ListView) findViewById(R.id.citylist);
    }

    @Override
    protected void setListener() {
        cityListView.setOnItemClickListener(this);
        bt_back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        dealData();
        singleAdapter singleadapter = new singleAdapter(this, cityList);
        cityListView.setAdapter(singleadapter);
    }

    private void dealData() {
        cityList = DataSupport.findAll(City.class);
        city=new City();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes cityList directly, the same list the adapter was built from.
        city = cityList.get(position);
        // Rows tied to the previous choice are deleted before the switch, and the Tags rows are
        // deleted further down.
        DataSupport.deleteAll(Quyu.class);
        DataSupport.deleteAll(Ditie.class);
        nowcity.setText(city.getName());
        Intent intent = new Intent();
        intent.putExtra("cityname", city.getName());
        Log.e("cityname", city.getName());
        intent.putExtra("citylat", city.getLat());
        Log.e("citylat", city.getLat());
        intent.putExtra("citylng", city.getLng());
        Log.e("citylng", city.getLng());
        intent.putExtra("cityurl", city.getUrl());
        Log.e("cityurl", city.getUrl());
        // lat and lng are stored as strings and parsed here, so "31.2" becomes 31.2. A value that
        // is not a number throws NumberFormatException before the result is set.
        Constant.lat = Double.parseDouble(city.getLat());
        Constant.lng = Double.parseDouble(city.getLng());
        setResult(OK, intent);
        DataSupport.deleteAll(Tags.class);
        Constant.currentCity = city.getName();
        Log.e("城市切换", Constant.currentCity);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }


}
