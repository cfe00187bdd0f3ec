/*
 * Supplies the price-range rows of a popup list, each row a single TextView label built from
 * Price.getPrice_range. The label suffix depends on the row's place in the list and on the global
 * Constant.house_way. resetData replaces the contents in place and setCheckPosition records a
 * selection; each is followed by notifyDataSetChanged to redraw the list.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.R;
import com.galnorio.app.bean.Price;

import java.util.List;

/**
 * 弹窗价格列表控制器
 */
public class PriceAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private List<Price> priceList;
    /**
     * Shared across calls and reassigned on each getView, so it refers only to the row currently
     * being bound.
     */
    private ViewHolder holder;
    //选择的项
    private int checkPosition;
    /**
     * 构造方法
     * @param context 上下文
     * @param priceList 需要绑定的数据源
     */
    public PriceAdapter(Context context, List<Price> priceList) {
        this.context = context;
        this.priceList = priceList;
        this.checkPosition = 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but resetData needs a non-null, mutable list to clear.
        return priceList == null ? 0 : priceList.size();
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Rows expose no item object or id: getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_listview_center_item, null);
            holder.nameTV = (TextView) convertView.findViewById(R.id.pop_center_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Price price = priceList.get(position);
        // For house_way "1" and "3", the first row is plain, the last row gets "元以上/月" and the
        // others get "元/月". In a one-item list, position 0 equals size-1, so it gets the last-row
        // suffix. Other house_way values set no text, so a recycled row keeps its earlier label.
        if(Constant.house_way.equals("1")){
            if(position == priceList.size()-1){
                holder.nameTV.setText(price.getPrice_range()+"元以上/月");
            }else if(position == 0){
                holder.nameTV.setText(price.getPrice_range());
            }else{
                holder.nameTV.setText(price.getPrice_range()+"元/月");
            }
        }else if(Constant.house_way.equals("3")){
            if(position == priceList.size()-1){
                holder.nameTV.setText(price.getPrice_range()+"元以上/月");
            }else if(position == 0){
                holder.nameTV.setText(price.getPrice_range());
            }else{
                holder.nameTV.setText(price.getPrice_range()+"元/月");
            }
        }
        return convertView;
    }

    /**
     * 重置数据源
     * @param priceList
     */
    public void resetData(List<Price> priceList) {
        // The list is cleared before copying, so passing the adapter's own list object empties it
        // and adds nothing back.
        this.priceList.clear();
        this.priceList.addAll(priceList);
        // The selection returns to the first row whenever the data is replaced.
        checkPosition = 0;
        notifyDataSetChanged();
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    private class ViewHolder{
        private TextView nameTV;
    }
}
