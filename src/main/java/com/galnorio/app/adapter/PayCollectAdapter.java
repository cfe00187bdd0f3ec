/*
 * Binds a list of house listings to rows in one of two modes, both fixed at construction: a "go
 * pay" mode for signed orders and a favourites mode with tags. getView fills the shared holder and
 * bean fields for each row, and derives the price text, decoration text, update date, image, view
 * count, and a distance and compass direction from Constant.lat and Constant.lng. Clicking the
 * follow icon runs request(), whose callback restores location and currentStatus and then passes
 * the reply to onFinish under the thread name "original". There the row's is_collect is flipped
 * and the list refreshed. Clicking the pay button stores the house number and id in Constant and
 * asks for house info; the "houseinfo" reply copies the borough name and address into Constant and
 * finishes the activity.
 */
package com.galnorio.app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.PayCollectActivity;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.HouseOrderBean;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Acts as the HttpCallback for house-info replies itself. Follow replies arrive through a separate
 * callback that relays them to the same onFinish.
 */
public class PayCollectAdapter extends BaseAdapter implements HttpCallback {
    private Context context;
    private List<HouseList> list;
    private LayoutInflater inflater;
    /**
     * true//签约,去支付用 = true; false  = 在售 收藏用
     */
    private boolean isSign;
    /**
     * Finished once a house-info reply parses into a HouseOrderBean.
     */
    private PayCollectActivity activity;
    /**
     * One shared holder, reassigned on every getView call. Click listeners capture the row
     * position, never this field, so later binds cannot redirect them.
     */
    ViewHolder holder;
    HttpRequest request;
    /**
     * Overwritten by every getView call and by a successful follow reply, so it only means "the
     * current row" inside those methods.
     */
    private HouseList bean;
    // 异步加载图片
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ads_default).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.ads_default).cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Only the filter constructor changes this. The value "is_filter" hides the first tag in
     * favourites mode.
     */
    private String filter = "no_filter";
    /**
     * Index of the row whose follow reply is being handled; onFinish reads it to find the item to
     * update.
     */
    private int location;
    /**
     * Either "foucs" (follow) or "canclefoucs" (cancel). It is set by the click handler and read
     * by onFinish to choose the toast text and the new is_collect value.
     */
    private String currentStatus = "canclefoucs";
    // 上次点击关注的位置，-1 表示尚未点击
    private int last_position = -1;

    /**
     * Favourites-mode constructor: isSign keeps its default false, so rows show tags and view
     * counts.
     */
    public PayCollectAdapter(Context context, List<HouseList> list, String filter, PayCollectActivity activity) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.filter = filter;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @param isSign  true 代表 签约,去支付
     */
    public PayCollectAdapter(Context context, List<HouseList> list, boolean isSign, PayCollectActivity activity) {
        // This constructor leaves filter at "no_filter", so the first tag is never hidden by it.
        this.activity = activity;
        this.context = context;
        this.list = list;
        this.isSign = isSign;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the HouseList at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            holder = new ViewHolder();
            // When the device model string equals this value, an alternate row layout is inflated.
            // Every other model uses houselist_item.
            if ("NX505J".equals(Build.MODEL)) {
                view = inflater.inflate(R.layout.houselist_item1, null);
            } else {
                view = inflater.inflate(R.layout.houselist_item, null);
            }
            // 图片
            holder.iv_notax = (ImageView) view.findViewById(R.id.iv_notax);
            holder.cb_is_good = (ImageView) view.findViewById(R.id.cb_is_good);
            // 价格
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            // 标签
            holder.btn_tag1 = (TextView) view.findViewById(R.id.btn_tag1);
            holder.btn_tag2 = (TextView) view.findViewById(R.id.btn_tag2);
            // 更新时间
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            // 浏览次数
            holder.tv_view_num = (TextView) view.findViewById(R.id.tv_view_num);
            // 距离
            holder.tv_direction = (TextView) view.findViewById(R.id.tv_direction);
            // 基本信息
            holder.tv_base_info = (TextView) view.findViewById(R.id.tv_base_info);

            // Pay button container, listing image and button label. Only sign mode changes the
            // container's visibility, so in favourites mode it keeps the layout's own setting.
            holder.rl_gosign = (RelativeLayout) view.findViewById(R.id.rl_gosign);
            holder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            holder.gosigntext = (TextView) view.findViewById(R.id.gosigntext);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Stored in the shared field; the rest of getView reads the row data through it.
        bean = list.get(position);
        // The label is set in both modes, although the button is only made visible in sign mode.
        holder.gosigntext.setText("去付款");
        if (isSign) { // 去支付
            holder.btn_tag1.setVisibility(View.GONE);
            holder.btn_tag2.setVisibility(View.GONE);
            holder.tv_view_num.setVisibility(View.GONE);
            holder.tv_direction.setVisibility(View.GONE);
            holder.rl_gosign.setVisibility(View.VISIBLE);
            // Marks the item as good, always with true here, since this branch runs only when
            // isSign is true.
            bean.setGood(isSign);
            // The listener gets its own reference to this row's bean, so later changes to the
            // shared field do not affect it.
            holder.rl_gosign.setOnClickListener(new SignOrder(position, bean));
        } else { //收藏界面
            //标签
            String tag_ids = bean.getTag_id();
            if (TextUtils.isEmpty(tag_ids)) {
                holder.btn_tag1.setVisibility(View.GONE);
                holder.btn_tag2.setVisibility(View.GONE);
            } else {
                holder.btn_tag1.setVisibility(View.VISIBLE);
                holder.btn_tag2.setVisibility(View.VISIBLE);
                // Drops the first and last characters, then treats the rest as quoted ids. For
                // example, ["12","7"] becomes "12","7"; the split gives "12" and "7", and
                // substring strips the quotes to 12 and 7. Only the first two ids are ever looked
                // up.
                tag_ids = (String) tag_ids.subSequence(1, tag_ids.length() - 1);
                if (tag_ids.contains(",")) {
                    String[] temp = tag_ids.split(",");
                    List<Tags> tagsList0 = DataSupport.where("tagId = ?", temp[0].substring(1, temp[0].length() - 1)).find(Tags.class);
                    List<Tags> tagsList1 = DataSupport.where("tagId = ?", temp[1].substring(1, temp[1].length() - 1)).find(Tags.class);
                    // Both tags must exist in the local Tags table; if either lookup is empty,
                    // both tag views are hidden.
                    if (tagsList1.size() > 0 && tagsList0.size() > 0) {
                        holder.btn_tag1.setText(tagsList0.get(0).getName());
                        holder.btn_tag2.setText(tagsList1.get(0).getName());
                        // Two tags with the same name would show twice, so the first one is hidden
                        // and only btn_tag2 remains.
                        if (holder.btn_tag1.getText().toString().equals(holder.btn_tag2.getText().toString())) {
                            holder.btn_tag1.setVisibility(View.GONE);
                        }
                    } else {
                        holder.btn_tag1.setVisibility(View.GONE);
                        holder.btn_tag2.setVisibility(View.GONE);
                    }
                } else {
                    // A single id only needs its quotes removed, for example "12" becomes 12.
                    List<Tags> tagsList0 = DataSupport.where("tagId = ?", tag_ids.replace("\"", "")).find(Tags.class);
                    if (tagsList0.size() > 0) {
                        holder.btn_tag1.setText(tagsList0.get(0).getName());
                        holder.btn_tag2.setVisibility(View.GONE);
                    } else {
                        holder.btn_tag1.setVisibility(View.GONE);
                        holder.btn_tag2.setVisibility(View.GONE);
                    }
                }
            }

            // Runs after the tag lookup, so it overrides any first tag shown above.
            if ("is_filter".equals(filter)) {
                holder.btn_tag1.setVisibility(View.GONE);
            }
        }

        // 房租页面进行价格的更改
        if ("2".equals(bean.getHouse_way())) {
            holder.iv_notax.setVisibility(View.VISIBLE);
            holder.tv_price.setText("￥" + bean.getHouse_price() + "万元");
        } else if ("1".equals(bean.getHouse_way()) || "0".equals(bean.getHouse_way())) { // 全部 直接从列表当中进行判断
            holder.iv_notax.setVisibility(View.INVISIBLE);
            holder.tv_price.setText("￥" + bean.getHouse_price() + "元/月");
        } else if ("1".equals(Constant.house_way)) { // 租房 从active 当中进行判断
            holder.iv_notax.setVisibility(View.INVISIBLE);
            holder.tv_price.setText("￥" + bean.getHouse_price() + "元/月");
        } else if ("2".equals(Constant.house_way)) { // 买房从 active 当中进行判断
            holder.iv_notax.setVisibility(View.VISIBLE);
            holder.tv_price.setText("￥" + bean.getHouse_price() + "万元");
        }
        // A price of "0" replaces whichever price text was chosen above.
        if ("0".equals(bean.getHouse_price())) {
            holder.tv_price.setText("面议");
        }
        //关注图片（喜欢的图标）处理
        if ("1".equals(bean.getIs_collect())) {
            holder.cb_is_good.setBackgroundResource(R.drawable.dianzan_xz_press);
            holder.cb_is_good.setOnClickListener(new focusonListener(position, false));
        } else {
            holder.cb_is_good.setOnClickListener(new focusonListener(position, true));
            holder.cb_is_good.setBackgroundResource(R.drawable.dianzan);
        }
        // 装修情况
        String house_fitment = "简装修";
        // Integer.parseInt throws on a non-numeric value. Numbers other than 1 to 3 keep the
        // default 简装修.
        switch (Integer.parseInt(bean.getHouse_fitment())) {
            case 1:
                house_fitment = "毛坯";
                break;
            case 2:
                house_fitment = "简装修";
                break;
            case 3:
                house_fitment = "精装修";
                break;
        }

        // Sale rows show area and rent rows show rooms and halls. This choice uses
        // Constant.house_way, not the bean's house_way used for the price.
        if ("2".equals(Constant.house_way)) { // 买房
            if (TextUtils.isEmpty(bean.getHouse_totalarea())) {
                holder.tv_base_info.setText(bean.getBorough_name() + "    " + "面积不详" + "    " + house_fitment);
            } else {
                holder.tv_base_info.setText(bean.getBorough_name() + "    " + bean.getHouse_totalarea() + "平米" + "    " + house_fitment);
            }
        } else { // 租房
            holder.tv_base_info.setText(bean.getBorough_name() + "    " + bean.getHouse_room() + "室" + bean.getHouse_hall() + "厅" + "    " + house_fitment);
        }

        // updated is read as seconds and multiplied by 1000 to get the milliseconds DateFormat
        // expects. The pattern gives the year, an unpadded month and a two-digit day.
        String time = (String) DateFormat.format("yyyy.M.dd", Long.parseLong(bean.getUpdated()) * 1000L);
        // 更新时间
        holder.tv_date.setText("Date:" + time);
        // 房源图片
        if (TextUtils.isEmpty(bean.getHouse_thumb())) {
            holder.iv_bg.setImageDrawable(null);
            holder.iv_bg.setBackgroundResource(R.drawable.ads_default);
        } else {
            try {
                MyApplication.getInstance().getImageLoader().displayImage("http://img.listing-host.example/" + bean.getHouse_thumb(), holder.iv_bg, options);
            } catch (OutOfMemoryError e) {
                System.gc();
                holder.iv_bg.setBackgroundResource(R.drawable.ads_default);
            }
        }
        // The view count is hidden when empty and always hidden in sign mode.
        if (TextUtils.isEmpty(bean.getClick_num())) {
            holder.tv_view_num.setVisibility(View.GONE);
        } else {
            holder.tv_view_num.setVisibility(isSign ? View.GONE : View.VISIBLE);
            holder.tv_view_num.setText("  " + bean.getClick_num());
        }
        // 距离运算
        if (TextUtils.isEmpty(bean.getLat()) || "0".equals(bean.getLat()) || "0".equals(bean.getLng())) {
            holder.tv_direction.setText("未知距离");
        } else {
            double distance_value = calculationdistance(Constant.lng + "", Constant.lat + "", bean.getLat(), bean.getLng());
            String direction = calculationLocation(bean.getLat(), bean.getLng(), Constant.lng + "", Constant.lat + "");
            // Under 1 km the value is shown in whole metres, truncated: 0.4567 km becomes 456.7
            // and then "456"米. From 1 km up, one decimal place is kept, also truncated: 2.3456
            // becomes "2.3"公里.
            if (distance_value < 1) {
                String dist = String.valueOf(distance_value * 1000);
                if(dist.contains(".")) {
                    dist = dist.substring(0,dist.indexOf("."));
                }
                holder.tv_direction.setText(direction + "方向" + dist + "米");
            } else {
                String dist = String.valueOf(distance_value);
                if(dist.contains(".")) {
                    dist = dist.substring(0,dist.indexOf(".") + 2);
                }
                holder.tv_direction.setText(direction + "方向" + dist + "公里");
            }
        }

        // A positive or zero deviation colours the price red and a negative one green. An empty
        // value leaves the colour unchanged, and a non-integer makes parseInt throw.
        if (!TextUtils.isEmpty(bean.getPiancha())) {
            int piancha = Integer.parseInt(bean.getPiancha());
            if (piancha > 0) {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
            } else if (piancha < 0) {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
            }
        }

        return view;
    }

    /**
     * Caches the row's child views on the row via setTag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView iv_notax, cb_is_good, iv_bg;
        TextView tv_price, btn_tag1, btn_tag2, tv_base_info, tv_date, tv_view_num, tv_direction, gosigntext;
        RelativeLayout rl_gosign;
    }

    /**
     * @param currentType 房源类型
     * @param bean        房源信息
     */
    private void getHouse_info(String currentType, HouseList bean) {
        request = HttpFactory.getHouseInfoByNum(context, this, currentType,
                bean.getHouse_no().toString().trim(), "houseinfo");
        request.setDebug(true);
    }

    /**
     * 根据两点的经纬度，计算两点间的距离
     *
     * @param jAA 第一点的经度
     * @param wAA 第一点的纬度
     * @param jBB 第二点的经度
     * @param wBB 第二点的纬度
     * @return 距离（千米）
     */
    private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        double AB;
        double EARTH_RADIUS = 6371.004; // 地球半径（千米）

        AB = EARTH_RADIUS * Math.acos(Math.min(1.0, Math.sin(Math.PI * wA / 180.0) * Math.sin(Math.PI * wB / 180.0) + Math.cos(Math.PI * wA / 180.0) * Math.cos(Math.PI * wB / 180.0) * Math.cos(Math.PI * jB / 180.0 - Math.PI * jA / 180.0)));
        return AB;
    }

    /**
     * 计算方向
     */
    private String calculationLocation(String jAA, String wAA, String jBB, String wBB) {
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());

        // 经度 东西
        // 维度 南北
        String loca = "";
        if (jA - jB > 0) {
            loca = "东";
        } else if (jA - jB < 0) {
            loca = "西";
        }

        if (wA - wB > 0) {
            loca += "北";
        } else if (wA - wB < 0) {
            loca += "南";
        } else {
            // Equal latitudes keep only the east or west part; with both equal the result falls
            // back to 当前位置.
            loca += "";
        }

        if (TextUtils.isEmpty(loca)) {
            loca = "当前位置";
        }

        return loca;
    }

    /**
     * The start, cancel and timeout callbacks here and in request() do nothing; only onFinish acts
     * on replies.
     */
    @Override
    public void onStartRequest(String threadName) {
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        if ("original".equals(threadName)) {
            // Cleared first, so the row clicked last accepts another click whatever the reply
            // says.
            last_position = -1;
            try {
                String fanhui = new JSONObject(respond).getString("fanhui");
                // -1 means a duplicate and shows a toast only when following, 0 means failure, and
                // 1 means success. Any other number does nothing.
                switch (Integer.parseInt(fanhui)) {
                    case -1: // 重复
                        if ("foucs".equals(currentStatus)) {
                            Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0: // 参数错误 or 关注错误

                        if ("foucs".equals(currentStatus)) {
                            Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case 1: // 参数正确
                        if ("foucs".equals(currentStatus)) {
                            Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                            // location and currentStatus are those of the request being answered.
                            bean = list.get(location);
                            bean.setIs_collect("1");
                        } else {
                            Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                            bean = list.get(location);
                            bean.setIs_collect("0");
                        }
                        // Rebinds the visible rows, so the changed is_collect flips the icon and
                        // gives the row a listener for the opposite action.
                        notifyDataSetChanged();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if ("houseinfo".equals(threadName)) {
            // Any reply containing the text "error" anywhere is treated as an error, and its
            // "error" field is shown as a toast.
            if (respond.contains("error")) {
                String error;
                try {
                    error = new JSONObject(respond).optString("error");
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The fresh instance is replaced at once by the fastjson result; only a non-null
                // result updates Constant and closes the activity.
                HouseOrderBean hobean = new HouseOrderBean();
                hobean = JSON.parseObject(respond, HouseOrderBean.class);
                if (hobean != null) {
                    Constant.borough_name = hobean.getBorough_name();
                    Constant.borough_address = hobean.getBorough_address();
                    activity.finish();
                }
            }
        }
    }


    @Override
    public void onCancel(String threadName) {
    }

    @Override
    public void onScokedTimeOut(boolean result) {
    }

    void request(String type, String action, final int position) {
        // The row index is stored before sending, because onFinish only receives the response text
        // and uses this index to find the row. Each reply restores its own row and action first.
        this.location = position;
        // The final local lets the anonymous callback restore the value from the time of sending,
        // even if a click on another row has changed the field since then.
        final String status = currentStatus;
        // Logs the member id, username, listing id, type and action at error level before sending.
        Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
        Log.e("username", MyApplication.getInstance().getStrValue("username"));
        Log.e("id", "" + list.get(position).getId());
        Log.e("type", type);
        Log.e("action", action);
        // Sends the trimmed listing id, the type (sale or rent), the action (collect or
        // qxcollect), and the member id, username and token from MyApplication. The thread name
        // "original" is what onFinish matches.
        HttpFactory.focuseAbout(context, new HttpCallback() {
            @Override
            public void onStartRequest(String threadName) {
            }

            @Override
            public void onFinish(boolean success, String respond, String threadName) {
                location = position;
                currentStatus = status;
                // Passes the reply to the adapter's own onFinish, so both kinds of request share
                // one reply handler.
                PayCollectAdapter.this.onFinish(success, respond, threadName);
            }

            @Override
            public void onCancel(String threadName) {
            }

            @Override
            public void onScokedTimeOut(boolean result) {
            }
        }, ("" + list.get(position).getId()).trim(), type, action, MyApplication.getInstance().getStrValue("member_id"), MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"), "original").setDebug(true);
    }

    /**
     * 签约 对应的内部类
     */
    class SignOrder implements View.OnClickListener {
        private HouseList bean;
        private int position;

        public SignOrder(int position, HouseList bean) {
            this.position = position;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            // The house-info request is always of the rent type.
            String currentType = "rent";
            // 对于 HouseList  houseNo id 进行 记录 存储 出租信息的信息记录， 房源信息对象
            Constant.house_no = bean.getHouse_no();
            Constant.house_id = String.valueOf(bean.getId());
            getHouse_info(currentType, bean);
            Log.e("house_id", bean.getHouse_no());
        }
    }

    /**
     * 关注
     */
    class focusonListener implements View.OnClickListener {
        private int position;
        private boolean isFocusOn;
        private long lastClick;

        focusonListener(int pos, boolean focusOn) {
            this.position = pos;
            this.isFocusOn = focusOn;
        }

        @Override
        public void onClick(View v) {
            // A second click on the same row is ignored until the pending request has answered,
            // which stops a duplicate follow from being sent while one is still pending.
            if (last_position == position) {

            } else {
                // A click on a different row while a request is pending is accepted and replaces
                // last_position. Only the "original" reply or a failed login check clear it.
                last_position = position;
                lastClick = System.currentTimeMillis();
                // Only a stored login_flag of "succeed" counts as logged in.
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    // The type is "sale" when Constant.house_way is "2" and "rent" otherwise.
                    // currentStatus is set before request() so that request() captures the
                    // matching action.
                    if ("2".equals(Constant.house_way)) { // 买房
                        if (isFocusOn) {
                            currentStatus = "foucs";
                            // 添加关注
                            request("sale", "collect", position);
                        } else {
                            currentStatus = "canclefoucs";
                            // 取消关注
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
                    // Reset so the same row can be clicked again after logging in.
                    last_position = -1;
                    Toast.makeText(context, "登陆后可关注房源  ", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }


}
