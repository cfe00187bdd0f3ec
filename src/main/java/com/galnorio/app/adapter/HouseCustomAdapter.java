/*
 * Binds a list of HouseList listings to rows of item_house_list, filling in feature tags, room and
 * hall counts, a price with its unit and colour, a thumbnail, a view count, and a compass
 * direction plus distance from the coordinates held in Constant. The inner click listeners send
 * collect or uncollect requests through request(), which records the row position, house id and
 * owner phone in adapter fields. The adapter is itself the HTTP callback: onFinish reads those
 * fields and currentStatus to update the item's is_collect flag and to show Mydialog. Mydialog
 * then uses the recorded phone or house id. Because these fields are shared, a response always
 * applies to the row recorded by the latest request.
 */
package com.galnorio.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.WhatCanIDO;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.view.BorderTextView;
import com.galnorio.app.view.MyToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 自定义适配器控制图文混排
 */
public class HouseCustomAdapter extends BaseAdapter implements HttpCallback {
    public static int gameCount;
    private Context context;
    //数据源
    private List<HouseList> list;//房源
    private List<HouseList> gameList;
    //通过LayoutInflater从xml中拿到布局View对象
    private LayoutInflater inflater;
    /**
     * When true, rows hide the view count and direction, and each bound bean is marked good.
     */
    private boolean isSign;
    /**
     * Item currently being worked on; getView, the click listeners and onFinish all reassign it,
     * so it only holds the last item one of them touched.
     */
    private HouseList bean;
    /**
     * Shows the stub while loading and the fallback image on failure or an empty URI, caches in
     * memory and on disk, and fades images in over 300 ms.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.house_list_item_default_bg) //加载过程中的图片
            .showImageOnFail(R.drawable.ads_default)        //加载失败的图片
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.ads_default)    //uri为空的图片
            .cacheInMemory(true)                // 使用内存缓存
            .cacheOnDisc(true)                    //开启sd卡中缓存
            .displayer(new FadeInBitmapDisplayer(300)) // 渐显效果
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Filled by request() and read later by Mydialog to place the free callback or open the
     * dialer.
     */
    private String house_id;
    private String owner_phone;
    /**
     * Defaults to "no_filter" unless the three-argument String constructor supplies another value.
     */
    private String filter = "no_filter";
    /**
     * Set just before each request so onFinish knows whether the reply answers a collect or an
     * uncollect.
     */
    private String currentStatus = "canclefoucs";//记录点击状态  （foucs：关注） （canclefoucs：取消关注）
    /**
     * Row index from the latest request(); onFinish uses it to find the bean whose is_collect flag
     * it updates.
     */
    private int location;//记录当前点击的位置

    /**
     * The constructors differ only in which of filter and isSign they set; the others keep their
     * defaults of "no_filter" and false.
     */
    public HouseCustomAdapter(Context context, List<HouseList> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HouseCustomAdapter(Context context, List<HouseList> list, String filter) {
        super();
        this.context = context;
        this.list = list;
        this.filter = filter;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HouseCustomAdapter(Context context, List<HouseList> list, boolean isSign) {
        super();
        this.context = context;
        this.list = list;
        this.isSign = isSign;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * An empty list is stored as null, so code reading gameList only has to test for null; a null
     * argument throws NullPointerException at size().
     */
    public void setGameList(List<HouseList> gameList) {
        if (gameList.size() > 0)
            this.gameList = gameList;
        else
            this.gameList = null;
    }

    /**
     * Position of the last focus click handled; -1 means none, so the first click on any row is
     * always processed.
     */
    private int last_position = -1;

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position boxed as an Integer rather than the HouseList, so callers must index
     * list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared field reassigned on every getView call, so it only refers to the row currently being
     * bound.
     */
    ViewHolder holder;

    /**
     * Recycles the row view through a ViewHolder, then rebinds every field from
     * list.get(position). Each visible element is reset or set on each call, because a recycled
     * view still carries the last row's text and visibility.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_house_list, null);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_house_list_price);
            holder.tv_view_num = (TextView) convertView.findViewById(R.id.tv_view_num);
            holder.tv_direction = (TextView) convertView.findViewById(R.id.tv_direction);
            holder.tv_house_list_borough_name = (TextView) convertView.findViewById(R.id.tv_house_list_borough_name);
            holder.tv_house_list_type = (TextView) convertView.findViewById(R.id.tv_house_list_type);

            holder.tv_feature_tag1 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag1);
            holder.tv_feature_tag2 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag2);
            holder.tv_feature_tag3 = (BorderTextView) convertView.findViewById(R.id.tv_feature_tag3);
            // The three tag slots get fixed red, green and blue text and borders once per inflated
            // view, so the colours stay correct after recycling.
            holder.tv_feature_tag1.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_feature_tag1.changeBorderColor(context.getResources().getColor(R.color.red));
            holder.tv_feature_tag2.setTextColor(context.getResources().getColor(R.color.green));
            holder.tv_feature_tag2.changeBorderColor(context.getResources().getColor(R.color.green));
            holder.tv_feature_tag3.setTextColor(context.getResources().getColor(R.color.blue));
            holder.tv_feature_tag3.changeBorderColor(context.getResources().getColor(R.color.blue));
            holder.iv_house_img = (ImageView) convertView.findViewById(R.id.iv_house_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bean = list.get(position);
        // Tags two and three start hidden on every bind; the branches below show only as many as
        // the feature string fills.
        holder.tv_feature_tag2.setVisibility(View.GONE);
        holder.tv_feature_tag3.setVisibility(View.GONE);

        // An empty feature string shows one default label, chosen by the global
        // Constant.house_way.
        if (TextUtils.isEmpty(bean.getHouse_feature())) {
            holder.tv_feature_tag1.setVisibility(View.VISIBLE);
            if ("2".equals(Constant.house_way)) {
                holder.tv_feature_tag1.setText("全程服务5000元");
            } else {
                holder.tv_feature_tag1.setText("信用卡付房租");
            }
        } else if (bean.getHouse_feature().contains(",")) {
            // For example, "a,b" fills two tags, and "a,b,c,d" fills three with a, b and c, so any
            // text after the third comma is dropped.
            String[] temp = bean.getHouse_feature().split(",");
            if (temp.length == 2) {
                holder.tv_feature_tag1.setVisibility(View.VISIBLE);
                holder.tv_feature_tag2.setVisibility(View.VISIBLE);
                holder.tv_feature_tag1.setText(temp[0]);
                holder.tv_feature_tag2.setText(temp[1]);
            } else if (temp.length >= 3) {
                holder.tv_feature_tag1.setVisibility(View.VISIBLE);
                holder.tv_feature_tag2.setVisibility(View.VISIBLE);
                holder.tv_feature_tag3.setVisibility(View.VISIBLE);
                holder.tv_feature_tag1.setText(temp[0]);
                holder.tv_feature_tag2.setText(temp[1]);
                holder.tv_feature_tag3.setText(temp[2]);
            }

        } else {
            holder.tv_feature_tag1.setVisibility(View.VISIBLE);
            holder.tv_feature_tag1.setText(bean.getHouse_feature());
        }

        // The room and hall counts are concatenated with the room and hall characters, for example
        // 3 and 2 give "3室2厅".
        holder.tv_house_list_type.setText(bean.getHouse_room() + "室" + bean.getHouse_hall() + "厅");

        if (isSign) {
            holder.tv_view_num.setVisibility(View.GONE);
            holder.tv_direction.setVisibility(View.GONE);
            // This changes the bean in the list itself, so SignOrder and later binds see the item
            // as good.
            bean.setGood(isSign);
        } else {
            String tag_ids = bean.getTag_id();
            if (!TextUtils.isEmpty(tag_ids) && !"[]".equals(tag_ids)) {
                String tag_ids1 = (String) tag_ids.subSequence(1, tag_ids.length() - 1);
                if (tag_ids1.contains(",")) {
                    String tag[] = tag_ids1.split(",");
                    Log.e("tag 1 ===== >>>", tag[0]);
                    Log.e("tag 2 ===== >>>", tag[1]);
                    List<Tags> tagsList0 = DataSupport.where("tagId = ?", tag[0].substring(1, tag[0].length() - 1)).find(Tags.class);
                    List<Tags> tagsList1 = DataSupport.where("tagId = ?", tag[1].substring(1, tag[1].length() - 1)).find(Tags.class);
                    if (tagsList0.size() < 1 && !tagsList0.isEmpty()) {

                    } else if (tagsList1.size() < 1 && !tagsList0.isEmpty()) {

                    } else {

                    }
                } else {
                    if (DataSupport.where("tagId = ?", tag_ids1).find(Tags.class).size() > 0) {

                    } else {

                    }
                }

            }
            if ("is_filter".equals(filter)) {
            }

        }
        // The item's own house_way picks the price unit first; only when it is not "0", "1" or "2"
        // does the global Constant.house_way decide. If neither matches, the price text keeps
        // whatever the recycled view last showed.
        if ("2".equals(bean.getHouse_way())) {
            holder.tv_price.setText(bean.getHouse_price() + "万");

        } else if ("1".equals(bean.getHouse_way()) || "0".equals(bean.getHouse_way())) {
            holder.tv_price.setText(bean.getHouse_price() + "元");
        } else if ("1".equals(Constant.house_way)) {
            holder.tv_price.setText(bean.getHouse_price() + "元");

        } else if ("2".equals(Constant.house_way)) {
            holder.tv_price.setText(bean.getHouse_price() + "万");

        } else if ("3".equals(Constant.house_way)) {
            holder.tv_price.setText(bean.getHouse_price() + "元");
        }

        // A price of "0" overrides the unit text above with a fixed negotiable label.
        if ("0".equals(bean.getHouse_price())) {
            holder.tv_price.setText("面议");
        }

        if (!TextUtils.isEmpty(bean.getPiancha())) {
            // A non-numeric piancha throws NumberFormatException. Positive and zero values colour
            // the price red, and negative values colour it green.
            int piancha = Integer.parseInt(bean.getPiancha());
            if (piancha > 0) {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
            } else if (piancha < 0) {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        switch (Integer.parseInt(bean.getHouse_fitment())) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
        }
        if ("2".equals(Constant.house_way)) {
            if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
                holder.tv_house_list_borough_name.setText(bean.getBorough_name());
            } else {
                holder.tv_house_list_borough_name.setText(bean.getBorough_name());
            }
        } else {
            if ("合租".equals(Constant.choosedTag)) {
                if (!TextUtils.isEmpty(bean.getBedroom_type())) {
                    switch (Integer.valueOf(bean.getBedroom_type())) {
                        case -1:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                        case 5:
                            break;
                    }
                }
                holder.tv_house_list_borough_name.setText(bean.getBorough_name());
            } else {
                holder.tv_house_list_borough_name.setText(bean.getBorough_name());
            }

        }
        // With no thumbnail, the drawable is cleared and the default image is shown as the
        // background so an old row's picture cannot remain.
        if (TextUtils.isEmpty(bean.getHouse_thumb())) {
            holder.iv_house_img.setImageDrawable(null);
            holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);
        } else {
            try {
                // The thumbnail path is appended to a fixed image host and loaded asynchronously
                // with the shared options.
                MyApplication.getInstance().getImageLoader().displayImage("http://img.listings.example/" + bean.getHouse_thumb(), holder.iv_house_img, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                holder.iv_house_img.setBackgroundResource(R.drawable.ads_default);

            }
        }
        // The count is shown only when present and not in sign mode; sign mode already hid it
        // above.
        if (TextUtils.isEmpty(bean.getClick_num())) {
            holder.tv_view_num.setVisibility(View.GONE);
        } else {
            holder.tv_view_num.setText("已有" + bean.getClick_num() + "人查看");
            if (!isSign)
                holder.tv_view_num.setVisibility(View.VISIBLE);
        }


        // Direction and distance are shown only when the item has a non-empty, non-zero latitude
        // and a non-zero longitude.
        if (!TextUtils.isEmpty(bean.getLat()) && !"0".equals(bean.getLat()) && !"0".equals(bean.getLng())) {
            double distance_value = calculationdistance("" + Constant.lng + "", "" + Constant.lat + "", bean.getLat(), bean.getLng());
            String direction = calculationLocation(bean.getLat(), bean.getLng(), "" + Constant.lng + "", "" + Constant.lat + "");
            // Under 1 km the value is shown in whole metres, cut rather than rounded: 0.4567 km
            // becomes "456.7" and then "456".
            if (distance_value < 1) {
                String dist = String.valueOf(distance_value * 1000);
                if (dist.contains(".")) {
                    dist = dist.substring(0, dist.indexOf("."));
                }
                holder.tv_direction.setText(direction + "方向" + dist + "米");
            } else {
                // From 1 km up, one decimal place is kept by cutting the string: 3.14159 becomes
                // "3.1".
                String dist = String.valueOf(distance_value);
                if (dist.contains(".")) {
                    dist = dist.substring(0, dist.indexOf(".") + 2);
                }
                holder.tv_direction.setText(direction + "方向" + dist + "公里");
            }
        } else {
            holder.tv_direction.setText("未知距离");
        }

        if (!TextUtils.isEmpty(bean.getPiancha())) {
            int piancha = Integer.parseInt(bean.getPiancha());
            switch (piancha) {
                case 1:
                    break;
                case -1:
                    break;
                case 0:

                    break;
            }
        }

        return convertView;
    }

    /**
     * 计算两点间的球面距离（公里）
     */
    private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
        // Spherical law of cosines with a mean earth radius in km. The first value of each pair is
        // used as longitude and the second as latitude, and the results are compared in radians.
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());

        double R = 6371.004;    //地球半径 km
        double AA = Math.PI * wA / 180;
        double BB = Math.PI * wB / 180;
        double A = Math.PI * jA / 180;
        double B = Math.PI * jB / 180;
        // The cosine is capped at 1.0 because rounding for identical points can push it slightly
        // above 1, which would make acos return NaN. Example: two points on one meridian one
        // degree apart give about 6371.004 × π/180 ≈ 111.2 km.
        double AB = R * Math.acos(Math.min(1.0, Math.sin(AA) * Math.sin(BB) + Math.cos(AA) * Math.cos(BB) * Math.cos(B - A)));
        return AB;
    }

    /**
     * 计算两地方位
     *
     * @param jAA 房源的经度
     * @param wAA 房源的纬度
     * @param jBB 当前地区的经度
     * @param wBB 当前地区的纬度
     */
    private String calculationLocation(String jAA, String wAA, String jBB, String wBB) {
        // Builds a compass label from the signs of the two differences only, with no angle
        // involved. For example, jA - jB > 0 and wA - wB < 0 give "东南".
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        String loca = "";

        if ((jA - jB) > 0) {
            loca = "东";
        } else if ((jA - jB) < 0) {
            loca = "西";
        } else {
            loca = "";
        }

        // The north or south part is appended after east or west, so a difference in one axis only
        // yields a single character.
        if ((wA - wB) > 0) {
            loca = loca + "北";
        } else if ((wA - wB) < 0) {
            loca = loca + "南";
        } else {
            loca = loca + "";
        }
        // Equal coordinates on both axes give an empty label, which is replaced by a
        // current-position label.
        if (TextUtils.isEmpty(loca)) {
            loca = "当前位置";
        }
        return loca;
    }

    /**
     * Caches the row's child views so findViewById runs only when a view is inflated; btn_tag1 and
     * cb_is_good are never assigned in getView.
     */
    class ViewHolder {
        ImageView iv_house_img;
        TextView btn_tag1;//标签
        public BorderTextView tv_feature_tag1, tv_feature_tag2, tv_feature_tag3;//房源特色标签
        public TextView tv_house_list_type;//几房 ，几厅
        TextView tv_view_num;//浏览人数
        TextView tv_price;//价格
        TextView tv_house_list_borough_name;//小区位置
        TextView tv_direction;//距离
        ImageView cb_is_good;
    }

    /**
     * 关注/取消关注房源的点击监听
     */
    class focusonListener implements View.OnClickListener {
        /**
         * Stores the target row and whether this click should collect (true) or uncollect (false).
         */
        private boolean isFocusOn;
        private int position;
        private long lastClick;

        focusonListener(int pos, boolean focusOn) {
            this.position = pos;
            this.isFocusOn = focusOn;
        }

        @Override
        public void onClick(View v) {

            // Clicks on the same row as the previous click are ignored until another row is
            // clicked. For example, clicking row 3 twice sends one request, and clicking row 3,
            // then 5, then 3 sends three.
            if (last_position != position) {
                last_position = position;
                lastClick = System.currentTimeMillis();
                // Only a stored login flag of "succeed" allows a request; otherwise a toast asks
                // the user to log in.
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    // The global house_way picks "sale" or "rent" as the request type. Analytics
                    // events are recorded only on the sale path.
                    if ("2".equals(Constant.house_way)) {
                        if (isFocusOn) {
                            MaiDian.saveUserData("collection1_1");
                            currentStatus = "foucs";
                            request("sale", "collect", position);
                        } else {
                            MaiDian.saveUserData("collection1_2");
                            currentStatus = "canclefoucs";
                            request("sale", "qxcollect", position);
                        }

                    } else {
                        if (isFocusOn) {
                            currentStatus = "foucs";
                            request("rent", "collect", position);
                        } else {
                            currentStatus = "canclefoucs";
                            request("rent", "qxcollect", position);
                        }
                    }
                } else {
                    Toast.makeText(context, "登陆后可关注房源  ", Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    private PopupWindow popWindow;

    @Override
    public void onStartRequest(String threadName) {

    }

    /**
     * Only the response body is used, not the success flag. "fanhui" is read as a string and then
     * parsed as an int. A missing key or bad JSON is caught and printed, but a non-numeric value
     * throws NumberFormatException, which is not caught.
     */
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        String fanhui;
        try {
            fanhui = new JSONObject(respond).getString("fanhui");
            Log.e("关注返回的内容", fanhui);
            switch (Integer.parseInt(fanhui)) {
                case 1:
                    // Result 1 means the action succeeded. The row recorded by request() is
                    // updated to collected ("1") with the dialog shown, or to not collected ("0").
                    if ("foucs".equals(currentStatus)) {
                        bean = list.get(location);
                        bean.setIs_collect("1");
                        Mydialog ml = new Mydialog(context, R.style.ActionSheetDialogStyle);
                        ml.show();
                    } else {
                        bean = list.get(location);
                        bean.setIs_collect("0");
                    }
                    // Redraws the list so the changed is_collect flag is picked up by getView.
                    notifyDataSetChanged();
                    break;
                // Results 0 and -1 change no data. Each shows the dialog only for one direction: 0
                // only after an uncollect, and -1 only after a collect.
                case 0:
                    if (!"foucs".equals(currentStatus)) {
                        Mydialog ml = new Mydialog(context, R.style.ActionSheetDialogStyle);
                        ml.show();
                    }
                    break;
                case -1:
                    if ("foucs".equals(currentStatus)) {
                        Mydialog ml = new Mydialog(context, R.style.ActionSheetDialogStyle);
                        ml.show();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel(String threadName) {
    }

    @Override
    public void onScokedTimeOut(boolean result) {

    }

    /**
     * Records the row, house id and owner phone for onFinish and Mydialog, then sends the focus
     * request. The adapter is passed as the callback, and the member id, username and token come
     * from stored app values.
     */
    void request(String type, String action, int position) {
        this.location = position;
        house_id = String.valueOf(list.get(position).getId());
        owner_phone = list.get(position).getOwner_phone();
        Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
        Log.e("username", MyApplication.getInstance().getStrValue("username"));
        Log.e("id", list.get(position).getId() + "");
        Log.e("type", type);
        Log.e("action", action);
        // The id is converted to a string and trimmed before sending; the final argument is always
        // an empty string.
        HttpFactory.focuseAbout(
                context, HouseCustomAdapter.this, (list.get(position).getId() + "").trim(), type,
                action, MyApplication.getInstance().getStrValue("member_id"),
                MyApplication.getInstance().getStrValue("username"),
                MyApplication.getInstance().getStrValue("token"),
                "").setDebug(true);

    }

    private void initPopupWindow() {

    }

    /**
     * 获取房源电话的点击事件
     */
    class OnCallListener implements View.OnClickListener, HttpCallback {

        /**
         * Row whose house the call button belongs to.
         */
        private int position;

        OnCallListener(int pos) {
            this.position = pos;
        }

        /**
         * Calling is handled as a collect request: when logged in, currentStatus is set to
         * "foucs". A successful reply therefore marks the house collected and opens Mydialog,
         * which offers the call.
         */
        @Override
        public void onClick(View v) {
            System.out.println("11111111111");
            bean = list.get(position);

            house_id = String.valueOf((list.get(position)).getId());
            owner_phone = bean.getOwner_phone();
            if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                Log.e("ssssssss", "难道不对么");
                // Only a house_way of "1" uses the rent type; any other value, including null,
                // uses sale.
                if ("1".equals(Constant.house_way)) {
                    MaiDian.saveUserData("collection1_1");
                    currentStatus = "foucs";
                    System.out.println("URL=" + HttpFactory.URL);
                    request("rent", "collect", position);

                } else {
                    MaiDian.saveUserData("collection1_1");
                    currentStatus = "foucs";
                    System.out.println("URL=" + HttpFactory.URL);
                    request("sale", "collect", position);
                }
            } else {
                // Users who are not logged in are sent to the phone login screen. NEW_TASK is
                // required because context may not be an Activity.
                Intent intent = new Intent(context, PhoneLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }


        @Override
        public void onStartRequest(String threadName) {

        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
        }

        @Override
        public void onCancel(String threadName) {

        }

        @Override
        public void onScokedTimeOut(boolean result) {

        }

    }


    /**
     * Opens WhatCanIDO for the tapped row and marks the source as a collect flow.
     */
    class SignOrder implements View.OnClickListener {
        private int position;

        public SignOrder(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MaiDian.saveUserData("housesigning_enter");
            Log.e("is good - - - -", position + "");
            Log.e("is good - - - -", bean.isGood() + "");
            bean = list.get(position);
            // The chosen house is passed through the global Constant.choosedHouse rather than the
            // intent, so the next screen must read it from there.
            Constant.choosedHouse = bean;
            Bundle bundle = new Bundle();
            bundle.putString("phone", "");
            bundle.putString("flag", "fromCollect");
            Intent intent = new Intent(context, WhatCanIDO.class);
            intent.putExtras(bundle);
            // The same bundle is attached as extras and also passed as start options.
            context.startActivity(intent, bundle);
        }
    }

    /**
     * Dialog shown after a collect-related reply. Its one button either dials the owner directly
     * or requests a server callback.
     */
    private class Mydialog extends Dialog implements HttpCallback {

        public Mydialog(Context context) {
            super(context);
        }

        public Mydialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public Mydialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mypop);
            // The button handler reads house_id and owner_phone at tap time, so it uses whatever
            // the latest request() stored.
            ImageView iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
            iv_tell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A house_way of "1" opens the dialer prefilled with the owner's number
                    // without placing the call. Any other value shows a toast and asks the server
                    // to call back via freeCall for the recorded house and member.
                    if (Constant.house_way.equals("1")) {
                        Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + owner_phone));
                        // NEW_TASK is set because the adapter's context may not be an Activity.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                    } else {
                        HttpRequest request;
                        Log.e("ssss", "打电话");
                        MyToast.makeToast(
                                context,
                                "正在给您回拨"
                                        + "\n" + "请稍等...",
                                Toast.LENGTH_LONG).show();
                        request = HttpFactory.freeCall(context,
                                Mydialog.this, String.valueOf(house_id),
                                MyApplication.getInstance().getStrValue(
                                        "member_id"), "freecall");
                        request.setDebug(true);
                    }

                    // The dialog closes after either action, whether or not the request later
                    // succeeds.
                    dismiss();
                }
            });

        }

        @Override
        public void onStartRequest(String threadName) {

        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {

        }

        @Override
        public void onCancel(String threadName) {

        }

        @Override
        public void onScokedTimeOut(boolean result) {

        }
    }
}
