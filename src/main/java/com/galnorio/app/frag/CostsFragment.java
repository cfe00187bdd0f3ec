/*
 * Shows a list of rental cost items through CostsFragmentAdapter. When the given list is empty, it
 * is filled in place with twelve default cost names, each built with 0 and 2, so a caller holding
 * that list sees the defaults too. A non-empty list is shown unchanged.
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
import com.galnorio.app.adapter.CostsFragmentAdapter;
import com.galnorio.app.bean.CostBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment re-created by the system gets the no-argument constructor, because the list is not
 * saved in arguments; it then starts empty and receives the defaults.
 */
@SuppressLint("ValidFragment")
public class CostsFragment extends Fragment {

    private List<CostBean> list;

    private ListView listView;

    public CostsFragment(){
        this.list=new ArrayList<CostBean>();
    }

    @SuppressLint("ValidFragment")
    public CostsFragment(List<CostBean> list){
        this.list=list;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is null, so the layout's own root parameters are not applied against container.
        View v = inflater.inflate(R.layout.room_support_fragment, null);
        listView = (ListView) v.findViewById(R.id.fragment_listview);
        initData();
        return v;
    }

    private void initData() {
        // Defaults are added only when the list is empty; for example, a list passed in with one
        // item is shown as that single row.
        if (list.size()==0){
            CostBean costBean1 = new CostBean("水费",0,2);
            CostBean costBean2 = new CostBean("电费",0,2);
            CostBean costBean3 = new CostBean("燃气费",0,2);
            CostBean costBean4 = new CostBean("物业费",0,2);
            CostBean costBean5 = new CostBean("供暖费",0,2);
            CostBean costBean6 = new CostBean("上网费",0,2);
            CostBean costBean7 = new CostBean("有线电视费",0,2);
            CostBean costBean8 = new CostBean("卫生费",0,2);
            CostBean costBean9 = new CostBean("车位费",0,2);
            CostBean costBean10 = new CostBean("电话费",0,2);
            CostBean costBean11 = new CostBean("租凭税费",0,2);
            CostBean costBean12 = new CostBean("冷气费",0,2);
            list.add(costBean1);
            list.add(costBean2);
            list.add(costBean3);
            list.add(costBean4);
            list.add(costBean5);
            list.add(costBean6);
            list.add(costBean7);
            list.add(costBean8);
            list.add(costBean9);
            list.add(costBean10);
            list.add(costBean11);
            list.add(costBean12);
        }
        // The adapter is built from this fragment's list.
        CostsFragmentAdapter adapter = new CostsFragmentAdapter(list,getActivity());
        listView.setAdapter(adapter);
    }
}
