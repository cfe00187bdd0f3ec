/*
 * Binds a list of HouseList items to rows of a house listing and handles the follow, unfollow and
 * contact actions on them. getView fills each recycled row through the ViewHolder with feature
 * tags, room layout, price and its colour, thumbnail, click count and a distance-and-direction
 * text computed against Constant.lat and Constant.lng. The click listener classes start a collect
 * or qxcollect request through request(), which records the row in location. The adapter's
 * onFinish then reads the reply, updates is_collect on that row and shows Mydialog. Mydialog
 * dials, or asks for a free call, using owner_phone and house_id, which only OnCallListener fills
 * in, so they hold the values from the last OnCallListener click.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseRentFilterActivity;
import com.galnorio.app.activity.HouseSaleFilterActivity;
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
 * Implements HttpCallback so that request() can pass the adapter itself as the callback; every
 * focus reply arrives in onFinish below.
 */
public class MyDefineListAdapter extends BaseAdapter implements
        HttpCallback {
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so reset() and getMyDefineAdatperList() work on the caller's
     * own list object; getCount and getView index into it.
     */
    private List<HouseList> list;
    private List<HouseList> gameList;

    private Context context;
    /**
     * Keeps "no_filter" when the boolean constructor is used; getView compares it against
     * "is_filter".
     */
    private String filter = "no_filter";
    /**
     * Either "foucs" or "canclefoucs". It is set just before each request so that onFinish knows
     * whether the reply answers a follow or an unfollow.
     */
    private String currentStatus = "canclefoucs";
    /**
     * Row of the last accepted focusonListener click. It starts at 0, so a first click on row 0 is
     * ignored.
     */
    private int last_position = 0;
    /**
     * Written by OnCallListener.onClick and read by Mydialog when it dials or requests a free
     * call.
     */
    private String owner_phone;
    private String house_id;
    /**
     * Row index of the pending request, written by request() and read in onFinish; a later request
     * overwrites it before an earlier reply arrives.
     */
    private int location;
    /**
     * Reassigned by getView, the listeners and onFinish, so it holds whichever item was touched
     * last.
     */
    private HouseList bean;
    /**
     * When true, rows hide the click count and the direction, and each bound item is marked good.
     */
    private boolean isSign;

    /**
     * Row mode used for filter lists; isSign stays false.
     */
    public MyDefineListAdapter(Context context, List<HouseList> list, String filter) {
        this.context = context;
        this.list = list;
        this.filter = filter;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row mode used for signing lists; filter keeps "no_filter".
     */
    public MyDefineListAdapter(Context context, List<HouseList> list, boolean isSign) {
        this.context = context;
        this.list = list;
        this.isSign = isSign;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends rather than replaces: the items go to the end of the current list, and then the
     * views refresh.
     */
    public void reset(List<HouseList> house) {
        list.addAll(house);
        notifyDataSetChanged();
    }

    public List<HouseList> getMyDefineAdatperList() {
        return list;
    }

    /**
     * Picks the shared static list of the sale filter activity (state 1) or the rent filter
     * activity (any other state). Only the argument's size is used, and an empty argument sets
     * gameList to null.
     */
    public void setGameList(List<HouseList> list, int state) {
        if (state == 1) {
            if (list.size() > 0) {
                gameList = HouseSaleFilterActivity.mAllGameList;
            } else {
                gameList = null;
            }
        } else {
            if (list.size() > 0) {
                gameList = HouseRentFilterActivity.mAllGameList;
            } else {
                gameList = null;
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position boxed as an Integer, not the HouseList; the item itself is read
        // from the list field.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * One holder field reused by getView; it points to the holder of whichever row was bound last.
     */
    ViewHolder holder;

    /**
     * Caches a row's child views so that a recycled row skips findViewById; it is stored as the
     * row view's tag.
     */
    class ViewHolder {
        public LinearLayout ly_item_background;
        public LinearLayout ly_item_background1;
        ImageView iv_house_img;
        public ImageView iv_house_game;
        TextView tv_house_list_borough_name;// 楼盘
        TextView tv_price;// 价格
        TextView tv_view_num;// 浏览次数
        TextView tv_direction;
        ImageView cb_is_good;
        TextView btn_tag1;
        public TextView tv_house_list_type;// 几居
        public BorderTextView tv_feature_tag1;// 房源特色
        public BorderTextView tv_feature_tag2;// 房源特色
        public BorderTextView tv_feature_tag3;// 房源特色
        public LinearLayout backfround3;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A new row has its views looked up once, and its three feature tags get fixed red, green
        // and blue text and border colours. A recycled row takes its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(
                    R.layout.item_house_list, null);
            holder.ly_item_background = (LinearLayout) view.findViewById(R.id.ly_item_background);
            holder.ly_item_background1 = (LinearLayout) view.findViewById(R.id.ly_item_background1);
            holder.backfround3 = (LinearLayout) view.findViewById(R.id.backfround3);
            holder.iv_house_game = (ImageView) view.findViewById(R.id.iv_house_game);
            holder.tv_price = (TextView) view
                    .findViewById(R.id.tv_house_list_price);
            holder.tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
            holder.tv_direction = (TextView) view.findViewById(R.id.tv_direction);
            holder.tv_house_list_borough_name = (TextView) view
                    .findViewById(R.id.tv_house_list_borough_name);
            holder.tv_house_list_type = (TextView) view
                    .findViewById(R.id.tv_house_list_type);
            holder.tv_feature_tag1 = (BorderTextView) view
                    .findViewById(R.id.tv_feature_tag1);
            holder.tv_feature_tag2 = (BorderTextView) view
                    .findViewById(R.id.tv_feature_tag2);
            holder.tv_feature_tag3 = (BorderTextView) view
                    .findViewById(R.id.tv_feature_tag3);
            holder.tv_feature_tag1.setTextColor(context.getResources()
                    .getColor(R.color.red));
            holder.tv_feature_tag1.changeBorderColor(context.getResources()
                    .getColor(R.color.red));
            holder.tv_feature_tag2.setTextColor(context.getResources()
                    .getColor(R.color.green));
            holder.tv_feature_tag2.changeBorderColor(context.getResources()
                    .getColor(R.color.green));
            holder.tv_feature_tag3.setTextColor(context.getResources()
                    .getColor(R.color.blue));
            holder.tv_feature_tag3.changeBorderColor(context.getResources()
                    .getColor(R.color.blue));

            holder.iv_house_img = (ImageView) view
                    .findViewById(R.id.iv_house_img);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bean = list.get(position);


        // Positions 8, 32, 56, 80, 104 and 128 (8 plus multiples of 24) swap the thumbnail for
        // iv_house_game, hide backfround3 and use another background. Every other row restores the
        // normal look, which is needed because a recycled row may still carry the alternate state.
        if (position == 8 || position == 32 || position == 56
                || position == 80 || position == 104 || position == 128) {
            holder.iv_house_img.setVisibility(View.GONE);
            holder.iv_house_game.setVisibility(View.VISIBLE);
            holder.backfround3.setVisibility(View.INVISIBLE);
            holder.ly_item_background.setBackgroundResource(R.drawable.nimameiwanle);
        } else {
            holder.iv_house_img.setVisibility(View.VISIBLE);

            holder.backfround3.setVisibility(View.VISIBLE);
            holder.iv_house_game.setVisibility(View.GONE);
            holder.ly_item_background.setBackgroundResource(R.color.white);
        }


        /* 房源特色 */
        //标签
        holder.tv_feature_tag1.setVisibility(View.GONE);
        holder.tv_feature_tag2.setVisibility(View.GONE);
        holder.tv_feature_tag3.setVisibility(View.GONE);
        // All three tags are hidden first so a recycled row never keeps old tags. An empty feature
        // shows one default tag, whose text depends on whether Constant.house_way is "2".
        if (TextUtils.isEmpty(bean.getHouse_feature())) {
            holder.tv_feature_tag1.setVisibility(View.VISIBLE);
            if ("2".equals(Constant.house_way)) {
                holder.tv_feature_tag1.setText("全程服务5000元");
            } else {
                holder.tv_feature_tag1.setText("信用卡付房租");
            }
        } else {
            // Comma lists fill the tags in order: "a,b" fills two, and "a,b,c,d" fills only the
            // first three. A trailing comma, as in "a,", splits to one element and matches neither
            // branch, so no tag shows.
            if (bean.getHouse_feature().contains(",")) {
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
        }
        // Joins the room and hall counts; for example, 3 and 1 give "3室1厅".
        holder.tv_house_list_type.setText(bean.getHouse_room() + "室"
                + bean.getHouse_hall() + "厅");

        // Signing mode hides the view count and direction and sets the item's good flag to true.
        // Otherwise the item's tag ids are looked up in the local Tags table.
        if (isSign) {
            holder.tv_view_num.setVisibility(View.GONE);
            holder.tv_direction.setVisibility(View.GONE);

            bean.setGood(this.isSign);

        } else {
            String tag_ids = bean.getTag_id();
            if (!TextUtils.isEmpty(tag_ids) && !"[]".equals(tag_ids)) {
                // Expects array-like text. For example, ["12","34"] loses its brackets here to
                // "12","34", and each part then loses its quotes below, so the lookups use 12 and
                // 34.
                String tag_ids1 = (String) tag_ids.subSequence(1,
                        tag_ids.length() - 1);
                if (tag_ids1.contains(",")) {
                    String[] temp = tag_ids1.split(",");
                    Log.e("tag 1 ===== >>>", temp[0]);
                    Log.e("tag 2 ===== >>>", temp[1]);
                    // LitePal query on the Tags table by tagId, one query per id; only the first
                    // two ids are used.
                    List<Tags> tagsList0 = DataSupport.where("tagId = ?",
                            temp[0].substring(1, temp[0].length() - 1)).find(
                            Tags.class);
                    List<Tags> tagsList1 = DataSupport.where("tagId = ?",
                            temp[1].substring(1, temp[1].length() - 1)).find(
                            Tags.class);
                    if (tagsList1.size() < 1 && !tagsList0.isEmpty()) {


                    } else if (tagsList0.size() < 1 && !tagsList1.isEmpty()) {

                    }
                } else {
                    List<Tags> tagsList = DataSupport.where("tagId = ?",
                            tag_ids1).find(Tags.class);
                    if (tagsList.size() > 0) {


                    }
                }
            }
            if ("is_filter".equals(filter)) {

            } else {

            }

        }

        // The unit follows the item's house_way: "2" gives 万 (ten thousand), and "1" or "0" gives
        // 元. Any other value falls back to Constant.house_way.
        if ("2".equals(bean.getHouse_way())) {
            holder.tv_price.setText(
                    bean.getHouse_price() + "万");
        } else if ("1".equals(bean.getHouse_way()) || "0".equals(bean.getHouse_way())) {
            holder.tv_price.setText(
                    bean.getHouse_price() + "元");
        } else {

            if ("1".equals(Constant.house_way)) {
                holder.tv_price.setText(bean.getHouse_price() + "元");
            } else if ("2".equals(Constant.house_way)) {
                holder.tv_price.setText(bean.getHouse_price() + "万");
            }
        }
        // Checked after the unit is set, so a price of "0" always ends as 面议 (negotiable),
        // whatever the unit.
        if ("0".equals(bean.getHouse_price())) {
            holder.tv_price.setText("面议");
        }
        // piancha must parse as an integer, or parseInt throws. Positive and zero both give red;
        // only a negative value gives green.
        if (!TextUtils.isEmpty(bean.getPiancha())) {
            int piancha = Integer.parseInt(bean.getPiancha());
            if (piancha > 0) {
                holder.tv_price.setTextColor(context.getResources().getColor(
                        R.color.red));
            } else if (piancha < 0) {
                holder.tv_price.setTextColor(context.getResources().getColor(
                        R.color.green));
            } else {
                holder.tv_price.setTextColor(context.getResources().getColor(
                        R.color.red));
            }
        }


        // The fitment value only leads into the single default branch, so any integer takes the
        // same path. A non-numeric or empty value throws NumberFormatException before the rest of
        // the row is filled.
        switch (Integer.parseInt(bean.getHouse_fitment())) {
            default:

                // Every branch below writes the borough name; on the 合租 path bedroom_type is also
                // parsed, so a non-numeric value there throws.
                if ("2".equals(Constant.house_way)) {

                    if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
                        holder.tv_house_list_borough_name.setText(bean
                                .getBorough_name());
                    } else {
                        holder.tv_house_list_borough_name.setText(bean
                                .getBorough_name());
                    }
                } else {
                    if ("合租".equals(Constant.choosedTag)) {

                        if (!TextUtils.isEmpty(bean.getBedroom_type())) {
                            switch (Integer.valueOf(bean.getBedroom_type())) {
                                default:
                                    break;
                            }
                            holder.tv_house_list_borough_name.setText(bean
                                    .getBorough_name());
                        } else {
                            holder.tv_house_list_borough_name.setText(bean
                                    .getBorough_name());
                        }
                    } else {
                        holder.tv_house_list_borough_name.setText(bean
                                .getBorough_name());
                    }
                }
                // Without a thumbnail, the old bitmap is cleared so a recycled row does not show
                // another house's image. Otherwise the image loader fetches the thumbnail path
                // appended to the image host, using the options below. An OutOfMemoryError
                // triggers System.gc and falls back to the default background.
                if (TextUtils.isEmpty(bean.getHouse_thumb())) {
                    holder.iv_house_img.setImageDrawable(null);
                    holder.iv_house_img
                            .setBackgroundResource(R.drawable.ads_default);
                } else {
                    try {
                        MyApplication
                                .getInstance()
                                .getImageLoader()
                                .displayImage(
                                        "http://img.listing-service.example/"
                                                + bean.getHouse_thumb(),
                                        holder.iv_house_img, options);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        holder.iv_house_img
                                .setBackgroundResource(R.drawable.ads_default);
                    }
                }
                // 浏览次数
                if (TextUtils.isEmpty(bean.getClick_num())) {
                    holder.tv_view_num.setVisibility(View.GONE);

                } else {
                    // Also hidden in signing mode, matching the isSign branch above; the leading
                    // spaces pad the number.
                    holder.tv_view_num.setVisibility(isSign ? View.GONE : View.VISIBLE);
                    holder.tv_view_num.setText("  " + bean.getClick_num());
                }

                // A distance is shown only when lat is non-empty and neither coordinate is "0";
                // otherwise the row shows 未知距离 (unknown distance).
                if (!TextUtils.isEmpty(bean.getLat()) && !"0".equals(bean.getLat()) && !"0".equals(bean.getLng())) {
                    double distance_value = calculationdistance(Constant.lng + "", Constant.lat + "", bean.getLat(),
                            bean.getLng());

                    String direction = calculationLocation(bean.getLat(),
                            bean.getLng(), Constant.lng + "", Constant.lat + "");
                    // Below 1 km, whole metres are shown by cutting at the dot: 0.3456 km becomes
                    // 345.6 and then "345米". From 1 km up, one decimal is kept by cutting, not
                    // rounding: 2.789 gives "2.7公里".
                    if (distance_value < 1) {
                        String dist = String.valueOf(distance_value * 1000);
                        if (dist.contains(".")) {
                            dist = dist
                                    .substring(0, dist.indexOf("."));
                        }
                        holder.tv_direction.setText(direction + "方向" + dist + "米");
                    } else {
                        String dist = String.valueOf(distance_value);
                        if (dist.contains(".")) {
                            dist = dist.substring(0,
                                    dist.indexOf(".") + 2);
                        }
                        holder.tv_direction.setText(direction + "方向" + dist + "公里");
                    }
                } else {
                    holder.tv_direction.setText("未知距离");
                }
                if (!TextUtils.isEmpty(bean.getPiancha())) {
                    int piancha = Integer.parseInt(bean.getPiancha());
                }


                break;

        }

        return view;
    }

    /**
     * Follow-only click handler that also records owner_phone and house_id for Mydialog. Its own
     * HttpCallback methods get nothing from the request it starts, because request() registers the
     * adapter as the callback.
     */
    class OnCallListener implements View.OnClickListener, HttpCallback {
        private int position;

        OnCallListener(int pos) {
            position = pos;
        }

        @Override
        public void onStartRequest(String threadName) {

        }

        @Override
        public void onFinish(boolean result, String respond, String threadName) {

        }

        @Override
        public void onCancel(String threadName) {

        }

        @Override
        public void onScokedTimeOut(boolean result) {

        }


        /**
         * A logged-in user (login_flag "succeed") sends a collect request: rent when
         * Constant.house_way is "1", sale otherwise. Anyone else is sent to PhoneLoginActivity.
         */
        @Override
        public void onClick(View v) {
            System.out.println("11111111111");
            bean = list.get(position);
            house_id = list.get(position).getId() + "";
            owner_phone = bean.getOwner_phone();
            System.out.println("position===" + position);
            System.out.println("house_id===" + house_id);
            System.out.println("owner_phone===" + list.get(position).getOwner_phone());
            if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {


                if ("1".equals(Constant.house_way)) {
                    currentStatus = "foucs";
                    request("rent", "collect", position);
                } else {
                    currentStatus = "foucs";
                    request("sale", "collect", position);
                }

            } else {

                Intent intent = new Intent(context, PhoneLoginActivity.class);
                context.startActivity(intent);


            }

        }
    }

    /**
     * Opens WhatCanIDO for the clicked row after storing the item in Constant.choosedHouse,
     * passing the flag "fromCollect" and an empty phone as extras.
     */
    class SignOrder implements View.OnClickListener {

        private int position;

        public SignOrder(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View cb_is_good) {

            MaiDian.saveUserData("housesigning_enter");
            Log.e("is good - - - -", position + "");
            Log.e("is good - - - -", bean.isGood() + "");

            bean = list.get(position);// 获取房源
            Constant.choosedHouse = bean;

            Bundle bundle = new Bundle();
            bundle.putString("phone", "");
            bundle.putString("flag", "fromCollect");

            Intent intent = new Intent(context, WhatCanIDO.class);

            intent.putExtras(bundle);
            context.startActivity(intent, bundle);


        }


    }

    /**
     * Follow or unfollow toggle, chosen by the focusOn flag given when the listener is created.
     */
    class focusonListener implements View.OnClickListener {

        private int position;
        private boolean isFocusOn;
        private long lastClick;

        focusonListener(int pos, boolean focusOn) {
            position = pos;
            isFocusOn = focusOn;
        }

        @Override
        public void onClick(View v) {

            // Acts only when the row differs from last_position. Repeated clicks on the same row
            // are ignored until another row is clicked, and row 0 is ignored on the first click.
            if (last_position != position) {
                last_position = position;

                lastClick = System.currentTimeMillis();


                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {

                    // Sale lists (Constant.house_way "2") send collect or qxcollect for sale, and
                    // all others send them for rent. currentStatus is set before each request
                    // because onFinish reads it.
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

    @Override
    public void onStartRequest(String threadName) {

    }

    /**
     * Reads the integer "fanhui" from the reply. 1 means the action took effect: the row at
     * location gets is_collect "1" after a follow or "0" after an unfollow, and the list redraws.
     * -1 and 0 only show the dialog, and other values do nothing. A non-numeric fanhui throws
     * NumberFormatException, which is not caught here.
     */
    @Override
    public void onFinish(boolean result, String respond, String threadName) {

        try {
            JSONObject json = new JSONObject(respond);
            String fanhui = json.getString("fanhui");
            switch (Integer.parseInt(fanhui)) {
                case 1:
                    if ("foucs".equals(currentStatus)) {
                        Dialog ml = new Mydialog(context,
                                R.style.ActionSheetDialogStyle);
                        ml.show();
                        bean = list.get(location);
                        bean.setIs_collect(1 + "");
                    } else {
                        bean = list.get(location);
                        bean.setIs_collect(0 + "");
                        Dialog ml = new Mydialog(context,
                                R.style.ActionSheetDialogStyle);
                        ml.show();
                    }
                    notifyDataSetChanged();

                    break;
                case -1:

                    if ("foucs".equals(currentStatus)) {
                        Dialog ml = new Mydialog(context,
                                R.style.ActionSheetDialogStyle);
                        ml.show();
                    } else {
                        Dialog ml = new Mydialog(context,
                                R.style.ActionSheetDialogStyle);
                        ml.show();
                    }

                    break;
                case 0:

                    if ("foucs".equals(currentStatus)) {
                        Dialog ml = new Mydialog(context,
                                R.style.ActionSheetDialogStyle);
                        ml.show();
                    } else {
                        Dialog ml = new Mydialog(context,
                                R.style.ActionSheetDialogStyle);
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
     * Contact popup shown after each focus reply of 1, 0 or -1; its own HttpCallback methods
     * receive the free-call reply.
     */
    private class Mydialog extends Dialog implements HttpCallback {

        public Mydialog(Context context) {
            super(context);
        }

        public Mydialog(Context context, boolean flag,
                        DialogInterface.OnCancelListener listener) {
            super(context, flag, listener);
        }

        public Mydialog(Context context, int defStyle) {
            super(context, defStyle);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.mypop);

            ImageView iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
            iv_tell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.e("ssss", "打电话");
                    // Rent lists (house_way "1") open the dialer with owner_phone filled in. Other
                    // lists ask the server for a callback through HttpFactory.freeCall with
                    // house_id and member_id. In both cases the dialog then closes.
                    if (Constant.house_way.equals("1")) {

                		/* 操作 启动拨号 */

                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + owner_phone));
                        // Needed because context may not be an Activity, and starting an activity
                        // from a non-Activity context requires a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast toast = MyToast.makeToast(context, "正在给您回拨\n请稍等...",
                                Toast.LENGTH_LONG);
                        toast.show();

                        // 免费回拨
                        HttpRequest request = HttpFactory.freeCall(context,
                                Mydialog.this, String.valueOf(house_id),
                                MyApplication.getInstance()
                                        .getStrValue("member_id"), "freecall");
                        request.setDebug(true);
                    }
                    dismiss();// 关闭对话框
                }
            });

        }

        @Override
        public void onStartRequest(String threadName) {

        }

        @Override
        public void onFinish(boolean result, String respond, String threadName) {

        }

        @Override
        public void onCancel(String threadName) {

        }

        @Override
        public void onScokedTimeOut(boolean result) {

        }

    }

    // 自定义的一个函数，距离单位为km。经度为lng1，纬度为lat1 经度为lng2，纬度为lat2
    private double calculationdistance(String lng1, String lat1, String lng2,
                                       String lat2) {
        // Each input must parse as a double; a null or non-numeric string throws.
        double lng1Value = Double.parseDouble(lng1.trim());
        double lat1Value = Double.parseDouble(lat1.trim());
        double lng2Value = Double.parseDouble(lng2.trim());
        double lat2Value = Double.parseDouble(lat2.trim());
        double distance = 0;
        double pi = Math.PI;
        double r = 6371.004;
        // Spherical law of cosines on a sphere of radius 6371.004 km. Math.min caps the acos
        // argument at 1.0, because rounding can push it slightly above 1 for identical points, and
        // acos would then return NaN. For example, two points one degree of longitude apart on the
        // equator come out at about 111.2 km.
        double s = r
                * Math.acos(Math.min(1.0, Math.sin(pi * lat1Value / 180)
                * Math.sin(pi * lat2Value / 180)
                + Math.cos(pi * lat1Value / 180)
                * Math.cos(pi * lat2Value / 180)
                * Math.cos(pi * lng2Value / 180 - pi * lng1Value / 180)));

        distance = s;
        return distance;
    }

    //计算方位
    private String calculationLocation(String lng1, String lat1, String lng2,
                                       String lat2) {

        double lng1Value = Double.parseDouble(lng1.trim());
        double lat1Value = Double.parseDouble(lat1.trim());
        double lng2Value = Double.parseDouble(lng2.trim());
        double lat2Value = Double.parseDouble(lat2.trim());
        String loca = "";
        // A larger lng1 than lng2 yields 东 (east), a smaller one yields 西 (west), and equal values
        // add nothing.
        if (lng1Value - lng2Value > 0) {
            loca += "东";
        } else if (lng1Value - lng2Value < 0) {
            loca += "西";
        } else {

        }
        // If the latitudes are equal, only the east or west part is kept; with both equal the
        // result becomes 当前位置. For example, lat1 39.9 and lat2 39.8 with the east case
        // above give 东北.
        if (lat1Value - lat2Value > 0) {
            loca += "北";
        } else if (lat1Value - lat2Value < 0) {
            loca += "南";
        } else {
            loca += "";
        }
        if (TextUtils.isEmpty(loca)) {
            loca = "当前位置";
        }

        return loca;
    }


    //发出请求
    void request(String type, String action, int pos) {

        // Stores the row for onFinish; because there is one shared field, only the most recent
        // request's row is remembered.
        location = pos;
        Log.e("member_id", MyApplication.getInstance()
                .getStrValue("member_id"));
        Log.e("username", MyApplication.getInstance()
                .getStrValue("username"));
        Log.e("id", list.get(pos).getId() + "");
        Log.e("type", type);
        Log.e("action", action);
        // Sends the trimmed item id, the type ("rent" or "sale"), the action ("collect" or
        // "qxcollect"), and the member_id, username and token from MyApplication, with the adapter
        // as the callback.
        HttpFactory.focuseAbout(context, this, (list.get(pos).getId() + "").trim(),
                type, action, MyApplication.getInstance()
                        .getStrValue("member_id"), MyApplication.getInstance()
                        .getStrValue("username"), MyApplication.getInstance()
                        .getStrValue("token"), "").setDebug(true);

    }

    // 房源图片显示配置
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.house_list_item_default_bg)
            .showImageOnFail(R.drawable.ads_default)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(R.drawable.ads_default) // 链接地址为空时
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .imageScaleType(ImageScaleType.EXACTLY).build();
}
