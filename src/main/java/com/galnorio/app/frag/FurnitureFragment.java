/*
 * Shows a list of furniture entries in a ListView, using the list given to the constructor or,
 * when that list is empty, sixteen default entries each built with the values 1 and 0.
 * onCreateView inflates the layout and finds the list view before calling initData. initData adds
 * the defaults if needed and binds a FurnitureListViewAdapter over that same list object.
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
import com.galnorio.app.adapter.FurnitureListViewAdapter;
import com.galnorio.app.bean.FurnitureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced because of the constructor that takes a list. When the framework
 * re-creates a fragment it uses the no-argument constructor, which starts with an empty list and
 * so shows the defaults.
 */
@SuppressLint("ValidFragment")
public class FurnitureFragment extends Fragment {
    private ListView listView;
    private FurnitureListViewAdapter adapter;
    private List<FurnitureBean> list;


    public FurnitureFragment() {
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, not a copy, so defaults added later in initData go
     * into that same list. The list must be non-null and must support add.
     */
    public FurnitureFragment(List<FurnitureBean> list) {
        this.list = list;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.room_support_fragment, null);

        listView = (ListView) v.findViewById(R.id.fragment_listview);
        // Must follow the lookup above, since initData sets the adapter on listView.
        initData();
        return v;
    }

    private void initData() {
        // Only an empty list gets the defaults; a non-empty one is shown unchanged. Because the
        // defaults leave the list non-empty, a second onCreateView does not add them twice.
        if (list.size() == 0) {
            FurnitureBean furnitureBean1 = new FurnitureBean("床", 1, 0);
            FurnitureBean furnitureBean2 = new FurnitureBean("床垫", 1, 0);
            FurnitureBean furnitureBean3 = new FurnitureBean("沙发", 1, 0);
            FurnitureBean furnitureBean4 = new FurnitureBean("衣柜", 1, 0);
            FurnitureBean furnitureBean5 = new FurnitureBean("电视柜", 1, 0);
            FurnitureBean furnitureBean6 = new FurnitureBean("书柜", 1, 0);
            FurnitureBean furnitureBean7 = new FurnitureBean("储物柜", 1, 0);
            FurnitureBean furnitureBean8 = new FurnitureBean("鞋柜", 1, 0);
            FurnitureBean furnitureBean9 = new FurnitureBean("餐桌", 1, 0);
            FurnitureBean furnitureBean10 = new FurnitureBean("椅子", 1, 0);
            FurnitureBean furnitureBean11 = new FurnitureBean("茶几", 1, 0);
            FurnitureBean furnitureBean12 = new FurnitureBean("镜子", 1, 0);
            FurnitureBean furnitureBean13 = new FurnitureBean("电脑桌", 1, 0);
            FurnitureBean furnitureBean14 = new FurnitureBean("梳妆台", 1, 0);
            FurnitureBean furnitureBean15 = new FurnitureBean("窗帘", 1, 0);
            FurnitureBean furnitureBean16 = new FurnitureBean("地毯", 1, 0);
            list.add(furnitureBean1);
            list.add(furnitureBean2);
            list.add(furnitureBean3);
            list.add(furnitureBean4);
            list.add(furnitureBean5);
            list.add(furnitureBean6);
            list.add(furnitureBean7);
            list.add(furnitureBean8);
            list.add(furnitureBean9);
            list.add(furnitureBean10);
            list.add(furnitureBean11);
            list.add(furnitureBean12);
            list.add(furnitureBean13);
            list.add(furnitureBean14);
            list.add(furnitureBean15);
            list.add(furnitureBean16);
        }
        adapter = new FurnitureListViewAdapter(list, getActivity());


        listView.setAdapter(adapter);
    }
}
