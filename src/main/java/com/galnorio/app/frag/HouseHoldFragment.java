/*
 * Shows a list of household appliance and service entries in a ListView. It uses the list passed
 * to the constructor or, when that list is empty, seventeen defaults each built with the values 0
 * and 0. onCreateView inflates the shared room_support_fragment layout and finds the list view;
 * initData then fills the list and binds a HouseHolderAdapter.
 */
package com.galnorio.app.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnorio.app.R;
import com.galnorio.app.adapter.HouseHolderAdapter;
import com.galnorio.app.bean.HouseHolderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the constructor with a list argument. A fragment re-created by the
 * framework goes through the no-argument one, so it starts with an empty list and therefore shows
 * the defaults.
 */
@SuppressLint("ValidFragment")
public class HouseHoldFragment extends Fragment {
    /**
     * Shared by this fragment and the adapter built over it; no reference to the adapter is kept
     * after binding.
     */
    private List<HouseHolderBean> list;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  v = inflater.inflate(R.layout.room_support_fragment, null);
        listView = (ListView) v.findViewById(R.id.fragment_listview);
        // Runs after the lookup because initData calls setAdapter on listView.
        initData();
        return v;
    }

    /**
     * Stores the caller's list itself, not a copy, so the defaults are appended to it. The list
     * must be non-null and accept add.
     */
    public HouseHoldFragment(List<HouseHolderBean> list) {
        this.list = list;
    }

    public HouseHoldFragment() {
        this.list = new ArrayList<>();
    }

    private void initData() {
        // A non-empty list is shown as given. Since the defaults leave the list non-empty, a
        // second onCreateView does not add them again.
        if (list.size() == 0) {
            HouseHolderBean houseHolderBean1 = new HouseHolderBean("电视机", 0, 0);
            HouseHolderBean houseHolderBean2 = new HouseHolderBean("冰箱", 0, 0);
            HouseHolderBean houseHolderBean3 = new HouseHolderBean("洗衣机", 0, 0);
            HouseHolderBean houseHolderBean4 = new HouseHolderBean("空调", 0, 0);
            HouseHolderBean houseHolderBean5 = new HouseHolderBean("热水器", 0, 0);
            HouseHolderBean houseHolderBean6 = new HouseHolderBean("烤箱", 0, 0);
            HouseHolderBean houseHolderBean7 = new HouseHolderBean("微波炉", 0, 0);
            HouseHolderBean houseHolderBean8 = new HouseHolderBean("饮水机", 0, 0);
            HouseHolderBean houseHolderBean9 = new HouseHolderBean("机顶盒", 0, 0);
            HouseHolderBean houseHolderBean10 = new HouseHolderBean("吸尘器", 0, 0);
            HouseHolderBean houseHolderBean11 = new HouseHolderBean("座机电话", 0, 0);
            HouseHolderBean houseHolderBean12 = new HouseHolderBean("灯具", 0, 0);
            HouseHolderBean houseHolderBean13 = new HouseHolderBean("电暖气", 0, 0);
            HouseHolderBean houseHolderBean14 = new HouseHolderBean("宽带", 0, 0);
            HouseHolderBean houseHolderBean15 = new HouseHolderBean("电磁炉", 0, 0);
            HouseHolderBean houseHolderBean16 = new HouseHolderBean("遥控器", 0, 0);
            HouseHolderBean houseHolderBean17 = new HouseHolderBean("空气净化器", 0, 0);

            list.add(houseHolderBean1);
            list.add(houseHolderBean2);
            list.add(houseHolderBean3);
            list.add(houseHolderBean4);
            list.add(houseHolderBean5);
            list.add(houseHolderBean6);
            list.add(houseHolderBean7);
            list.add(houseHolderBean8);
            list.add(houseHolderBean9);
            list.add(houseHolderBean10);
            list.add(houseHolderBean11);
            list.add(houseHolderBean12);
            list.add(houseHolderBean13);
            list.add(houseHolderBean14);
            list.add(houseHolderBean15);
            list.add(houseHolderBean16);
            list.add(houseHolderBean17);
        }

        HouseHolderAdapter adapter = new HouseHolderAdapter(list, getActivity());
        listView.setAdapter(adapter);
    }
}
