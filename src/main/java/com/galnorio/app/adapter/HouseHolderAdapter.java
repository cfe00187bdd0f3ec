/*
 * Binds a list of HouseHolderBean items to rows that show a name, a quantity and minus/plus
 * buttons. getView reuses recycled row views through a ViewHolder stored as the view's tag. The
 * minus/plus listeners are attached only when the stored role/identity strings and Constant.STATUS
 * allow editing. Each tap re-reads the bean's number, changes it within 0..9, writes it back to
 * the bean, and calls notifyDataSetChanged so every row redraws from the list.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseHolderBean;
import com.galnorio.app.tool.T;

import java.util.List;

public class HouseHolderAdapter extends BaseAdapter implements View.OnClickListener {
    private List<HouseHolderBean> list;
    private Context context;
    /**
     * Scratch quantity shared by getView and all click handlers; the handlers reload it from their
     * own bean before changing it.
     */
    private int count;
    /**
     * Reassigned on every getView call, so it points at the holder of the row bound most recently.
     */
    private ViewHolder viewHolder;

    public HouseHolderAdapter(List<HouseHolderBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        // A row layout is inflated only when there is no recycled view; the holder saved with
        // setTag lets later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.room_support_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_supportname = (TextView) convertView.findViewById(R.id.tv_supportname);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            viewHolder.iv_plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HouseHolderBean houseHolderBean = list.get(position);
        count = houseHolderBean.getNumber();
        viewHolder.tv_supportname.setText(houseHolderBean.getName());
        viewHolder.tv_num.setText(count + "");
        // && binds tighter than ||, so the condition reads (role "1" and STATUS <= 5) or identity
        // "2". With role "1", STATUS "7" and identity "2" it is true through the second part.
        // parseInt runs only when role is "1" and throws on a non-numeric STATUS.
        if ("1".equals(MyApplication.getInstance().getStrValue("role")) && Integer.parseInt(Constant.STATUS) <= 5 || "2".equals(MyApplication.getInstance().getStrValue("identity"))) {

            viewHolder.iv_minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The permission is checked again at tap time, so a role or status change
                    // after binding is honored.
                    if ("1".equals(MyApplication.getInstance().getStrValue("role")) && Integer.parseInt(Constant.STATUS) <= 5 || "2".equals(MyApplication.getInstance().getStrValue("identity"))) {
                        // The bean's value is read instead of the shared field, which may hold
                        // another row's count.
                        count = houseHolderBean.getNumber();
                        if (count > 0) {
                            count--;
                            viewHolder.tv_num.setText(count + "");
                            houseHolderBean.setNumber(count);
                            // The list redraws from the beans; for example, 3 becomes 2 both on
                            // screen and in the bean.
                            notifyDataSetChanged();
                        } else {
                            T.showShort(context, "最小不能小于0");
                        }
                    } else {
                        T.showShort(context, "房东不能修改房屋信息，如有错误请联系租客");
                    }

                }
            });
            viewHolder.iv_plus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if ("1".equals(MyApplication.getInstance().getStrValue("role")) && Integer.parseInt(Constant.STATUS) <= 5 || "2".equals(MyApplication.getInstance().getStrValue("identity"))) {

                        count = houseHolderBean.getNumber();
                        // The upper limit here is 9, so a tap at 8 gives 9 and a tap at 9 only
                        // shows the toast.
                        if (count < 9) {
                            count++;
                            viewHolder.tv_num.setText(count + "");
                            houseHolderBean.setNumber(count);
                            notifyDataSetChanged();
                        } else {
                            T.showShort(context, "数量最大不能大于9");
                        }
                    } else {
                        T.showShort(context, "房东不能修改房屋信息，如有错误请联系租客");
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plus:
                // This handler changes only the shared count and the last bound holder's text; no
                // bean is updated.
                if (count <= 10) {
                    count++;
                    viewHolder.tv_num.setText(count + "");
                    notifyDataSetChanged();
                } else {
                    T.showShort(context, "最大数量不能大于10");
                }

                break;
            case R.id.iv_minus:
                if (count > 0) {
                    count--;
                    viewHolder.tv_num.setText(count + "");
                    notifyDataSetChanged();
                } else {
                    T.showShort(context, "最小数量不能小于0");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Caches the row's four child views so a recycled row needs no new lookups.
     */
    class ViewHolder {
        TextView tv_supportname;
        ImageView iv_minus;
        TextView tv_num;
        ImageView iv_plus;
    }
}
