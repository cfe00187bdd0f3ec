/*
 * Shows one rental listing. processLogic asks the server for the listing's detail and for banner
 * ads, and every reply comes back through onFinish, which branches on the request's thread name to
 * fill the views, the ad carousel and the map marker. The first listing object of the detail reply
 * is kept in hsd, and most click handlers, the share text, the report request and the payment
 * dialog read it, so they assume the detail reply has already arrived. Contact, collect, chat,
 * comment and share actions first check the stored login flag and otherwise open the phone login
 * screen. A phone-view reply can open a membership dialog whose button runs a WeChat Pay order on
 * a worker thread and hands the result to a main-thread handler that launches the payment.
 */
package com.galnorio.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.AdverAdapter;
import com.galnorio.app.bean.AdverBean;
import com.galnorio.app.bean.BianJiaBean;
import com.galnorio.app.bean.DaiKanBean;
import com.galnorio.app.bean.FirstCommentBean;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.HouseSaleDetail;
import com.galnorio.app.bean.ImagBean;
import com.galnorio.app.bean.XiaoquBean;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.server.PersonalHousePushServer;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.JsonUtil;
import com.galnorio.app.util.Util;
import com.galnorio.app.util.WXPayUtil;
import com.galnorio.app.view.AutoScrollViewPager;
import com.galnorio.app.view.BecomeVIPDialog;
import com.galnorio.app.view.BorderTextView;
import com.galnorio.app.view.ChartView;
import com.galnorio.app.view.OnlineSignDialog;
import com.galnorio.app.view.Payment_dialog;
import com.galnorio.app.view.PhoneHouseDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租房房源详情
 */
public class HouseDetailRentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the current activity in setContentView. BaiduSDKReceiver uses it as the context for
     * its toasts, so it refers to whichever instance was created last.
     */
    public static HouseDetailRentActivity instance = null;

    private ImageView iv_house_detail_rent_imageview; // 加载等待页面展示用

    private TextView tv_view_num;          //被浏览的次数
    private LinearLayout ll_house_detail_des; //房源描述区域
    private LinearLayout ll_change;                //变价信息
    private LinearLayout ll_house_brough_des;        //房源小区描述
    private LinearLayout ll_comment;                //评价区域
    private ImageButton login_back_house_detail;

    private TextView tv_subway;             //地铁线路
    private TextView tv_distance;           //直线距离
    private TextView tv_house_name, tv_house_detail_price, tv_house_detail_unit_price, tv_comment_count, tv_direction, tv_house_detail_ups_downs;
    private TextView tv_house_detail_type, tv_house_detail_age, tv_house_detail_area, tv_house_detail_floor,
            tv_house_detail_orientation, tv_house_detail_houseid;
    private BorderTextView tv_house_detail_feature_tag1, tv_house_detail_feature_tag2, tv_house_detail_feature_tag3,
            tv_house_detail_feature_tag4, tv_house_detail_feature_tag5;
    private TextView tv_house_detail_cityarea2_name,tv_house_detail_more;
    private TextView tv_house_detail_ave_price,tv_houses_detail_payment;                //均单价
    private TextView tv_change_money_num, tv_change_money, tv_money_time, tv_money_now, tv_address, tv_business_area;
    private TextView tao, tv_show_cishu, tv_show_time, tv_show_phone, tv_house_detail_house_fitment;
    private TextView tv_house_list_borough_name, tv_house_list_type, tv_house_list_price;
    private BorderTextView tv_feature_tag1, tv_feature_tag2, tv_feature_tag3;
    private TextView tv_house_detail_text, tv_date;
    private TextView tv_add_detaillist; //加入待签约
    private TextView popText;
    private TextView tv_tishi, tv_house_detail_rent_price_des;

    private ImageView iv_house_detail_bed, iv_house_detail_cupboard, iv_house_detail_television, iv_house_detail_airconditioning, iv_house_detail_ice,
            iv_house_detail_microwave, iv_house_detail_washing, iv_house_detail_hotplate, iv_house_detail_water, iv_noresult_house_detail, iv_house_img_meng, iv_share;
    private ImageView iv_house_detail_bg;
    private ImageView iv_player;
    private LinearLayout ll_ping, ll_same_xiaoqu;
    private ImageView iv_house_img;
    private TextView tv_online_signup;
    private TextView tv_phone, tv_sixin, tv_pay_rent, tv_kanfang, gengduo;
    private ScrollView sl_layout_house_detail;
    private LinearLayout ll_bottom;
    /**
     * Listing kind taken from the launching intent's extras in initView. displayPop hides the
     * first and fifth report buttons when it is "2" or "3".
     */
    private String fy_type;
    private String house_way;
    /**
     * house_id is first read from the extras in processLogic and read again by the collect and
     * contact clicks. owner_phone is only ever taken from the extras, in those two clicks.
     */
    private String house_id, member_id, owner_phone;
    String house_type = "";
    private String xiaoqu;
    private String strRespond;
    private String num;

    /**
     * First element of the rentxiangqing array in the detail reply, and null until that reply is
     * parsed. The share, deposit, chat, description, video, payment and report handlers all
     * dereference it.
     */
    private HouseSaleDetail hsd;
    private BianJiaBean bjb;
    private DaiKanBean dkb;
    private FirstCommentBean fcb;
    private XiaoquBean xiaoquBean;
    /**
     * First entry of the same-neighbourhood list. It is shown as the preview card and opened when
     * that card is tapped.
     */
    private HouseList tongxiaoqubean;

    private List<HouseSaleDetail> SaleDetailList;
    private List<HouseList> tongxiaoquList;
    private List<DaiKanBean> dkList;
    private List<BianJiaBean> bjList;
    /**
     * Raw JSON text of the detail reply's top-level fields, kept as strings and parsed with
     * fastjson where needed. distance, subway and line come from the nested nearby object instead.
     */
    private String rentxiangqing, daikan_last, bj_last, comment_first, distance, subway, line, daikan_count, bj_count, tongxiaoqu, comment_count;
    private String guapai;
    private String tupian, xiaoqutupian;
    private String[] price_temp;

    private String imageUrl;
    private PopupWindow popupWindow;
    private Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6;
    String appraiseType;
    /**
     * Endpoint name handed to HttpFactory.getHouseDetail together with the house id and member id.
     */
    private String requestype = "rent.php";

    private boolean msg_collect;
    private String tagIds;
    /**
     * Starts empty so the header image click can check its size before any reply has come in. It
     * is replaced by the parsed house pictures, or by the neighbourhood pictures when the listing
     * has none.
     */
    private ArrayList<ImagBean> imgList = new ArrayList<ImagBean>();
    ProgressDialog progressDialog;

    private int lag = 0;

    /**
     * Banner carousel filled by the adver reply. Its auto scroll is stopped in onPause and started
     * again in onRestart.
     */
    private AutoScrollViewPager viewpager;
    private List<View> viewpagerList;
    private AdverAdapter adapter;
    private Context context;
    private PhoneHouseDialog phoneHouseDialog;
    /**
     * Index of the banner page last selected. It is passed to AdverAdapter when the adapter is
     * built and pushed to it again on every page change.
     */
    private int currentItem;
    private int oldPosition = 0;
    private int min;
    private BecomeVIPDialog becomeVIPDialog;
    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Broker id from the detail reply, compared with the logged-in member id so a user cannot
     * message themselves.
     */
    private String broker_id;
    private MapView bmapsView;
    private Double latitude;
    private Double longtitude;

    private ChartView chart_price;

    /**
     * Built once in initView and reused by every image load on this screen, including the banner
     * pages and the same-neighbourhood thumbnail.
     */
    private DisplayImageOptions options;

    /**
     * Requests the scrolling banner ads. The reply arrives in onFinish under the thread name
     * "adver".
     */
    private void getAdverPic() {
        HttpFactory.AdverPic(this, this, "index_scroll_ad", "2", "adver").setDebug(true);
    }

    /**
     * One-time setup, in this order: optional server base override, map SDK start, layout
     * inflation, WeChat API creation and push service start.
     */
    @Override
    protected void setContentView() {
        // When the screen is opened from the browse list, the caller passes its own server base in
        // the extras. HttpFactory.URL is static, so the override stays in effect for every later
        // request in the app, not just for this screen.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("From")) &&
                getIntent().getStringExtra("From").equals("HouseListBrowse") ) {
            HttpFactory.URL = getIntent().getStringExtra("HttpFactory.URL");
        }
        context = this;
        instance = this;
        // The Baidu map SDK has to be initialized with the application context before a layout
        // containing a MapView is inflated, so this call must stay before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_housedetail_rent);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The hour and minute values are only logged. The try block also covers the counter read
        // and the service start, so an exception there is printed and the screen still opens.
        try {
            String hour =(String) DateFormat.format("hh", System.currentTimeMillis());
            Log.e("当前的小时 ---",""+hour);
            String time =(String) DateFormat.format("hh:mm", System.currentTimeMillis());
            Log.e("当前的小时&分钟----",time);

            // The push service is started from here only while the stored notify_times counter is
            // below 7. From a count of 7 upward, this screen no longer starts it.
            if (MyApplication.getInstance().getIntValue("notify_times") < 7) {
                startService(new Intent(this, PersonalHousePushServer.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MapView has to receive the activity's pause, resume and destroy calls to manage its
     * rendering. The banner auto scroll is also halted here and restarted in onRestart.
     */
    @Override
    protected void onPause() {
        bmapsView.onPause();
        super.onPause();
        viewpager.stopAutoScroll();
    }

    /**
     * Releases the map view's resources before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        bmapsView.onDestroy();
        super.onDestroy();
    }

    /**
     * Binds every view, reads num and fy_type from the extras, prepares the image options, and
     * sets up the map and its error receiver. The map part is wrapped in a try, so a map failure
     * only prints a stack trace and leaves the rest of the screen bound.
     */
    @Override
    protected void initView() {
        tv_subway = (TextView) findViewById(R.id.tv_subway);
        tv_distance = (TextView) findViewById(R.id.tv_distancce);
        tv_add_detaillist = (TextView) findViewById(R.id.tv_add_detaillist);
        tv_online_signup = (TextView) findViewById(R.id.tv_online_signup);

        login_back_house_detail = (ImageButton) findViewById(R.id.login_back_house_detail);

        iv_noresult_house_detail = (ImageView) findViewById(R.id.iv_noresult_house_detail);
        sl_layout_house_detail = (ScrollView) findViewById(R.id.sl_layout_house_detail);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_house_detail_bottom);
        ll_ping = (LinearLayout) findViewById(R.id.ll_ping);

        ll_house_detail_des = (LinearLayout) findViewById(R.id.ll_house_detail_des);
        tv_house_name = (TextView) findViewById(R.id.tv_house_detail_housename);
        iv_share = (ImageView) this.findViewById(R.id.iv_share);
        iv_house_detail_bg = (ImageView) this.findViewById(R.id.iv_house_detail_bg);
        iv_player = (ImageView) this.findViewById(R.id.iv_player);
        iv_house_detail_rent_imageview = (ImageView) findViewById(R.id.iv_house_detail_rent_imageview);
        iv_house_img_meng = (ImageView) findViewById(R.id.iv_meng);
        // Translucent black (alpha 0x55 out of 0xFF, roughly one third opacity) laid over the
        // header picture.
        iv_house_img_meng.setBackgroundColor(0x55000000);
        tv_date = (TextView) findViewById(R.id.tv_date);

        tv_house_detail_feature_tag1 = (BorderTextView) findViewById(R.id.tv_house_detail_feature_tag1);
        tv_house_detail_feature_tag2 = (BorderTextView) findViewById(R.id.tv_house_detail_feature_tag2);
        tv_house_detail_feature_tag3 = (BorderTextView) findViewById(R.id.tv_house_detail_feature_tag3);
        tv_house_detail_feature_tag4 = (BorderTextView) findViewById(R.id.tv_house_detail_feature_tag4);
        tv_house_detail_feature_tag5 = (BorderTextView) findViewById(R.id.tv_house_detail_feature_tag5);
        tv_house_detail_house_fitment = (TextView) findViewById(R.id.tv_house_detail_house_fitment);
        tv_house_detail_cityarea2_name = (TextView) findViewById(R.id.tv_house_detail_cityarea2_name);
        tv_house_detail_price = (TextView) findViewById(R.id.tv_house_detail_price);
        tv_house_detail_unit_price = (TextView) findViewById(R.id.tv_house_detail_unit_price);
        tv_house_detail_area = (TextView) findViewById(R.id.tv_house_detail_area);
        tv_house_detail_floor = (TextView) findViewById(R.id.tv_house_detail_floor);
        tv_house_detail_type = (TextView) findViewById(R.id.tv_house_detail_type);
        tv_house_detail_orientation = (TextView) findViewById(R.id.tv_house_detail_orientation);
        tv_house_detail_houseid = (TextView) findViewById(R.id.tv_house_detail_houseid);
        tv_house_detail_age = (TextView) findViewById(R.id.tv_house_detail_age);
        tao = (TextView) findViewById(R.id.tao);
        tv_business_area = (TextView) findViewById(R.id.tv_business_area);
        tv_show_cishu = (TextView) findViewById(R.id.tv_show_cishu);
        tv_show_time = (TextView) findViewById(R.id.tv_show_time);
        tv_show_phone = (TextView) findViewById(R.id.tv_show_phone);
        tv_house_detail_ave_price = (TextView) findViewById(R.id.tv_house_detail_ave_price); //均单价
        tv_house_detail_ups_downs = (TextView) findViewById(R.id.tv_house_detail_ups_downs);//涨
        ll_change = (LinearLayout) findViewById(R.id.ll_change);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_change_money_num = (TextView) findViewById(R.id.tv_change_money_num);
        tv_money_time = (TextView) findViewById(R.id.tv_money_time);
        tv_money_now = (TextView) findViewById(R.id.tv_money_now);
        tv_change_money = (TextView) findViewById(R.id.tv_change_money);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // mMapView and bmapsView start as the same view. bmapsView receives the lifecycle calls,
        // and mMapView is used to reach the BaiduMap controller.
        this.mMapView = bmapsView = (MapView) findViewById(R.id.bmapsView);
        ll_house_brough_des = (LinearLayout) findViewById(R.id.ll_house_brough_des);
        iv_house_img = (ImageView) findViewById(R.id.iv_house_img);
        tv_house_list_borough_name = (TextView) findViewById(R.id.tv_house_list_borough_name);
        tv_house_list_type = (TextView) findViewById(R.id.tv_house_list_type);
        tv_house_list_price = (TextView) findViewById(R.id.tv_house_list_price);
        ll_same_xiaoqu = (LinearLayout) findViewById(R.id.ll_same_xiaoqu);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        tv_sixin = (TextView) findViewById(R.id.tv_sixin);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_pay_rent = (TextView) findViewById(R.id.tv_pay_rent); //申请定金
        tv_kanfang = (TextView) findViewById(R.id.tv_kanfang); //看房
        tv_view_num = (TextView) findViewById(R.id.tv_view_num);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        gengduo = (TextView) findViewById(R.id.gengduo);
        chart_price = (ChartView) findViewById(R.id.chart_price);
        tv_feature_tag1 = (BorderTextView) findViewById(R.id.tv_feature_tag1);
        tv_feature_tag2 = (BorderTextView) findViewById(R.id.tv_feature_tag2);
        tv_feature_tag3 = (BorderTextView) findViewById(R.id.tv_feature_tag3);
        // The same-neighbourhood card's three feature tags get fixed red, green and blue text and
        // borders. This matches the order in which xiaoquInfo fills them.
        tv_feature_tag1.setTextColor(getResources().getColor(R.color.red));
       tv_feature_tag1.changeBorderColor(getResources().getColor(R.color.red));
        tv_feature_tag2.setTextColor(getResources().getColor(R.color.green));
       tv_feature_tag2.changeBorderColor(getResources().getColor(R.color.green));
        tv_feature_tag3.setTextColor(getResources().getColor(R.color.blue));
       tv_feature_tag3.changeBorderColor(getResources().getColor(R.color.blue));
        iv_house_detail_bed = (ImageView) findViewById(R.id.iv_house_detail_bed); //床
        iv_house_detail_cupboard = (ImageView) findViewById(R.id.iv_house_detail_cupboard); //床头柜
        iv_house_detail_television = (ImageView) findViewById(R.id.iv_house_detail_television); //电视
        iv_house_detail_airconditioning = (ImageView) findViewById(R.id.iv_house_detail_airconditioning); //空调
        iv_house_detail_ice = (ImageView) findViewById(R.id.iv_house_detail_ice); //电冰箱
        iv_house_detail_microwave = (ImageView) findViewById(R.id.iv_house_detail_microwave); //微波炉
        iv_house_detail_washing = (ImageView) findViewById(R.id.iv_house_detail_washing); //洗衣机
        iv_house_detail_hotplate = (ImageView) findViewById(R.id.iv_house_detail_hotplate);
        iv_house_detail_water = (ImageView) findViewById(R.id.iv_house_detail_water);//热水器

        tv_house_detail_text = (TextView) findViewById(R.id.tv_house_detail_text);

        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);

        tv_house_detail_more = (TextView) findViewById(R.id.tv_house_detail_text_more);

        tv_houses_detail_payment = (TextView) findViewById(R.id.tv_houses_detail_payment);


        viewpager = (AutoScrollViewPager) findViewById(R.id.viewpager);

        // getExtras() must be non-null: the launching intent has to carry a bundle, as the
        // same-neighbourhood click does, or this line throws a NullPointerException.
        num = this.getIntent().getExtras().getString("num");
        fy_type = this.getIntent().getExtras().getString("fy_type");
        new ImageLoaderConfiguration.Builder(this).build();
        // default_bg is the placeholder while loading, on failure and for an empty address.
        // resetViewBeforeLoading clears the old picture, so a view never shows a previous image
        // while a new one loads. Pictures are cached in memory and on disk and fade in over 300
        // ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_bg)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.default_bg)
                .showImageOnLoading(R.drawable.default_bg)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        //-------------------------------------百度地图-----------------------------

        viewCache = LayoutInflater.from(this).inflate(R.layout.pop_mylocation, null);
        try {
            mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

            mBaiduMap = mMapView.getMap();
            // The map starts at zoom level 15. A marker placed later by showMap or by the location
            // listener animates the map to level 17.
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
            mBaiduMap.setMapStatus(msu);

            initMapView();

            if (latitude == 0.0) {
                mMapView = new MapView(this, new BaiduMapOptions());

                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, null);
                mBaiduMap.setMyLocationConfigeration(config);

                showMapWithLocationClient();

            } else {

                LatLng p = new LatLng(latitude, longtitude);
                mMapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(p).build()));

            }


            // Listens for the SDK's key-check failure and network error broadcasts so
            // BaiduSDKReceiver can tell the user. The filter names exactly the two actions the
            // receiver checks.
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
            iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR);

            mBaiduReceiver = new BaiduSDKReceiver();
            registerReceiver(mBaiduReceiver, iFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    //-------------------------------------百度地图-----------------------------
    private MapView mMapView;
    /**
     * Controller of the layout's map view, taken in initView. setListener attaches the map click
     * handler to it, so it has to be assigned first.
     */
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Static, so the last received position is shared across instances. The listener compares each
     * new position with it to skip redrawing when nothing moved.
     */
    static BDLocation lastLocation = null;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Created and configured in showMapWithLocationClient, with myListener registered to receive
     * positions.
     */
    private LocationClient mLocClient;
    private View viewCache;
    private BaiduSDKReceiver mBaiduReceiver;
    private ImageView iv_show1;


    /**
     * Routes every tappable view to onClick. The map click listener relies on mBaiduMap, which
     * initView assigns.
     */
    @Override
    protected void setListener() {

        tv_add_detaillist.setOnClickListener(this);
        login_back_house_detail.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_house_detail_bg.setOnClickListener(this);
        ll_house_detail_des.setOnClickListener(this);
        tv_houses_detail_payment.setOnClickListener(this);
        ll_ping.setOnClickListener(this);
        tv_sixin.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_pay_rent.setOnClickListener(this);
        iv_noresult_house_detail.setOnClickListener(this);
        ll_same_xiaoqu.setOnClickListener(this);
        ll_house_brough_des.setOnClickListener(this);
        gengduo.setOnClickListener(this);
        iv_player.setOnClickListener(this);
        tv_house_detail_more.setOnClickListener(this);
        tv_online_signup.setOnClickListener(this);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // Records the selected page and tells the adapter, so the adapter's position state
            // follows the page on screen.
            @Override
            public void onPageSelected(int position) {
                oldPosition = position;
                currentItem = position;
                adapter.setitem(currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Any tap on the map opens the full map screen with the neighbourhood bean from the detail
        // reply. The bean is null when the reply had no neighbourhood data.
        this.mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {


            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            public void onMapClick(LatLng latLng) {
                Intent inte = new Intent(HouseDetailRentActivity.this,
                        BMapViewActivity.class);
                inte.putExtra("xiaoquBean", xiaoquBean);
                startActivity(inte);
            }
        });
    }

    /**
     * Single dispatcher for all clicks. Handlers that reach the server only send the request here;
     * their results come back through onFinish by thread name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 分享
            case R.id.iv_share:

                // The share tap is logged with a timestamp first. Sharing is then allowed only for
                // a logged-in user, whose stored login_flag is "succeed".
                MaiDian.saveUserData("share2_button",System.currentTimeMillis());
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {

                    String sPrice = hsd.getHouse_price()+"元,";
                    // The share link base is the part of HttpFactory.URL before "iosapp". For a
                    // URL shaped like base + "iosapp/...", the shared link becomes base +
                    // "wxhouse/rentdetail.php?id=" + the listing id. HttpFactory.URL must contain
                    // "iosapp": otherwise indexOf returns -1 and substring throws.
                    String url =HttpFactory.URL.substring(0,HttpFactory.URL.indexOf("iosapp")) ;
                    shareMsg("", "", "我在无中介找房神器—安居家园上看到了一条房东房源，" +
                                            "在" + hsd.getBorough_name() + hsd.getHouse_room() + "室" + hsd.getHouse_hall() + "厅"+"   "+sPrice+
                                    "点击链接，查看房源详情，直接联系房主。\n",
                                    "wxhouse/rentdetail.php?id="+hsd.getId(),
                            url+"wxhouse/rentdetail.php?id="+hsd.getId());
                } else { // 跳转到登录页面
                    startActivity(new Intent(getApplicationContext(), PhoneLoginActivity.class));
                }

                break;
            case R.id.login_back_house_detail:
                finish();
                break;
            // Retry from the error image: show the loading image again, hide the content and
            // bottom bar, and request the same listing. onFinish then decides which view ends up
            // visible.
            case R.id.iv_noresult_house_detail:
                iv_noresult_house_detail.setVisibility(View.GONE);
                iv_house_detail_rent_imageview.setVisibility(View.VISIBLE);
                sl_layout_house_detail.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                getHouseSaleDetails(house_id);
                break;
            //找出更多相同小区
            case R.id.gengduo:

                // More than one entry is required because the first one is already shown as the
                // preview card. The list screen receives the full list and the distance text from
                // this screen.
                if ((tongxiaoquList != null)) {
                    if (tongxiaoquList.size() > 1 && tongxiaoquList != null) {
                        Intent mintent = new Intent(this, TongXiaoQuAcitivty.class);
                        Bundle mbundle = new Bundle();
                        mbundle.putSerializable("tongxiaoqu", (Serializable) tongxiaoquList);
                        mbundle.putString("juli",tv_direction.getText().toString().trim());
                        mintent.putExtras(mbundle);
                        startActivity(mintent);
                    } else {
                        Toast.makeText(this, "没有更多相同小区房源了", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "没有更多相同小区房源了", Toast.LENGTH_SHORT).show();
                }

                break;

            //开启相同小区
            case R.id.ll_same_xiaoqu:
                // Opens the previewed listing by closing this screen and starting a fresh instance
                // with only house_id in its bundle. In that instance, num, fy_type and tag_ids
                // therefore read as null.
                String hosue_id = String.valueOf(tongxiaoqubean.getId());

                finish();
                Bundle b7 = new Bundle();
                b7.putString("house_id", String.valueOf(hosue_id) );

                Intent intent2 = new Intent(this, HouseDetailRentActivity.class);
                intent2.putExtras(b7);
                startActivity(intent2);

                break;
            case R.id.tv_phone:

                // Contact and collect share one path. Both read the ids from the extras again,
                // then call request with type "rent" when house_way is "1" or "hezu" when it is
                // "3"; any other house_way sends nothing.
                house_id = this.getIntent().getExtras().getString("house_id");
                owner_phone = this.getIntent().getExtras().getString("owner_phone");

                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    if ("1".equals(Constant.house_way)) {
                        lag = 2;
                        request("rent", "collect");
                    } else if ("3".equals(Constant.house_way)) {
                        lag = 2;
                        request("hezu", "collect");
                    }
                } else { // 跳转到登录页面
                    Intent intent = new Intent(this, PhoneLoginActivity.class);
                    startActivity(intent);
                }

                break;
            //定金申请
            case R.id.tv_pay_rent:
                //房源定金申请
                MaiDian.saveUserData("pay_the_rent_1");
                // A user cannot request a deposit on their own listing. The stored login username
                // is compared with the owner's phone from the detail reply.
                if (MyApplication.getInstance().getStrValue("username").equals(hsd.getOwner_phone())) {
                    t("不要对自己的房子申请定金");
                } else {
                    Intent intent3 = new Intent(this, DownPaymentActivity.class);
                    intent3.putExtra("hsd", hsd);
                    intent3.putExtra("xiaoquBean", xiaoquBean);
                    intent3.putExtra("house_id", getIntent().getExtras().getString("house_id"));
                    startActivity(intent3);
                }
                break;
            //在线签约
            case R.id.tv_online_signup:
                //跳转到添加待签约合同列表
                request = HttpFactory.AddSignContract(context, this, "addSignContract",
                        getIntent().getExtras().getString("house_id"), hsd.getOwner_phone());
                break;
            //发消息
            case R.id.tv_sixin:
                // The chat tap is logged before the login check, so it is counted even for users
                // who are sent to the login screen.
                MaiDian.saveUserData("messages2_1");
                // 跳转到聊天窗口
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    // Messaging oneself is blocked by comparing the stored member id with the
                    // listing's broker id.
                    if (MyApplication.getInstance().getStrValue("member_id").equals(broker_id)){
                        alertToast("您不可以给自己发消息哦！");
                    }else {
                        msg_collect = true;
                        Log.e("谈论的房源的ID - 列表里获取的 - - -- -- -", getIntent().getExtras().getString("house_id"));
                        Log.e("对方的用户ID - - -- -- -", hsd.getBroker_id());
                        Log.e("对方的电话 - - -- -- -", hsd.getOwner_phone());
                        // The chat screen receives the listing id, the broker id as the other
                        // party and the owner phone. The chat and created_on values start blank.
                        Bundle bundles = new Bundle();
                        bundles.putString("house_id", getIntent().getExtras().getString("house_id"));// 房源id
                        bundles.putString("broker_id", hsd.getBroker_id());// 经纪人id
                        bundles.putString("owner_phone", hsd.getOwner_phone());// 联系电话
                        bundles.putString("chat", "");// 聊天信息
                        bundles.putString("created_on", "");// 时间
                        startNextActivity(HouseChatActivity.class, bundles);
                    }

                } else { // 跳转到登录页面
                    startActivity(new Intent(getApplicationContext(), PhoneLoginActivity.class));
                }

                break;
            //小区详情界面
            case R.id.ll_house_brough_des:

                // Passes the raw neighbourhood JSON text, not a parsed bean. It is null if no
                // detail reply has arrived yet.
                Bundle b8 = new Bundle();
                b8.putString("xiaoqu", xiaoqu);
                System.out.println("xiaoqu===" + xiaoqu);
                Intent intent6 = new Intent(this, BoroughDescriptionActivity.class);
                intent6.putExtras(b8);
                startActivity(intent6);

                break;
            //去评论
            case R.id.ll_ping:
                // Logged with a timestamp before the login check, so the tap counts even when the
                // user is sent to log in.
                MaiDian.saveUserData("comments2_button",System.currentTimeMillis());
                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("house_id", this.getIntent().getExtras().getString("house_id"));
                    startNextActivity(HouseCommentActivity.class, bundle);
                } else { // 跳转到登录页面
                    startActivity(new Intent(getApplicationContext(), PhoneLoginActivity.class));
                }

                break;

            //房源详情界面
            case R.id.ll_house_detail_des:

                // The description row and the "more" link both open the same description screen
                // with the full description text.
                Bundle b2 = new Bundle();
                b2.putString("des", hsd.getHouse_desc());
                startNextActivity(HouseDesActivity.class, b2);
                break;
            case R.id.tv_house_detail_text_more:
                Bundle b3 = new Bundle();
                b3.putString("des", hsd.getHouse_desc());
                startNextActivity(HouseDesActivity.class, b3);
                break;
            //加入待签约
            case R.id.tv_add_detaillist:

                house_id = this.getIntent().getExtras().getString("house_id");
                owner_phone = this.getIntent().getExtras().getString("owner_phone");

                if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    if ("1".equals(Constant.house_way)) {
                        lag = 2;
                        request("rent", "collect");
                    } else if ("3".equals(Constant.house_way)) {
                        lag = 2;
                        request("hezu", "collect");
                    }
                } else { // 跳转到登录页面
                    Intent intent = new Intent(this, PhoneLoginActivity.class);
                    startActivity(intent);
                }

                break;

            //房源图片浏览
            case R.id.iv_house_detail_bg:
                // The picture viewer reads its pictures from the static Constant.imgList, not from
                // the intent, so the list is stored there right before the viewer starts.
                if (imgList.size() > 0) {
                    Constant.imgList = imgList;
                    startNextActivity(ViewPagerActivity.class);

                } else {
                    alertToast("无更多图片供您浏览");
                }
                break;
            case R.id.iv_player:
                // The play icon is made visible only when the listing has a video id, and this
                // click applies the same rule.
                if (!TextUtils.isEmpty(hsd.getVedio_id())) {
                    Intent intent = new Intent(this, VideoPlayWebView.class);
                    intent.putExtra("vedio_id", hsd.getVedio_id());
                    startActivity(intent);
                }

                break;
            case R.id.tv_houses_detail_payment:
                // The dialog receives the monthly price as an int. An empty price or "0" becomes
                // 0; any other value has to be plain digits for Integer.parseInt.
                Payment_dialog dialog = new Payment_dialog(context, R.style.ActionSheetDialogStyle);
                if (!TextUtils.isEmpty(hsd.getHouse_price())&&!hsd.getHouse_price().equals("0")) {
                    dialog.setPrice(Integer.parseInt(hsd.getHouse_price()));
                } else {
                    dialog.setPrice(0);
                }
                dialog.show();
                break;

            // Report buttons 1 to 5 come from the popup built in displayPop. Each stores its
            // reason code in appraiseType and sends the report; the reply then closes the popup.
            case R.id.btn_1:
                appraiseType = "1";
                goReport();
                break;
            case R.id.btn_2:
                appraiseType = "2";
                goReport();
                break;
            case R.id.btn_3:
                appraiseType = "3";
                goReport();
                break;
            case R.id.btn_4:
                appraiseType = "4";
                goReport();
                break;
            case R.id.btn_5:
                appraiseType = "5";
                goReport();
                break;
            case R.id.btn_6:
                // Button 6 only closes the report popup and sends nothing.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * On every resume, the deposit button is shown and the viewing button hidden. The five detail
     * feature tags then get fixed colours by position, from red to purple.
     */
    @Override
    protected void onResume() {
        tv_pay_rent.setVisibility(View.VISIBLE);
        tv_kanfang.setVisibility(View.GONE);
        if (Constant.house_way == "3") {

        }
        tv_house_detail_feature_tag1.setTextColor(getResources().getColor(R.color.red));
        tv_house_detail_feature_tag2.setTextColor(getResources().getColor(R.color.orange));
        tv_house_detail_feature_tag3.setTextColor(getResources().getColor(R.color.green));
        tv_house_detail_feature_tag4.setTextColor(getResources().getColor(R.color.blue));
        tv_house_detail_feature_tag5.setTextColor(getResources().getColor(R.color.purple));
        if (hasPop) {
            hasPop = false;
            displayPop();
        }
        super.onResume();
        // The map resumes after the activity's own onResume, the reverse of onPause, where the map
        // pauses first.
        bmapsView.onResume();

    }

    /**
     * Reads the listing context and starts the two network calls. The banner and detail replies
     * can arrive in either order, because each branch of onFinish only touches its own views.
     */
    @Override
    protected void processLogic() {
        house_way = Constant.house_way;
        member_id = MyApplication.getInstance().getStrValue("member_id");
        house_id = this.getIntent().getExtras().getString("house_id");
        System.out.println("房源id==="+house_id);
        tagIds= getIntent().getExtras().getString("tag_ids");
        //请求广告位数据
        getAdverPic();
        getHouseSaleDetails(house_id);
    }

    /**
     * Receives every reply of this screen. threadName identifies the request being answered, and
     * each branch parses only its own JSON.
     */
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if ("house_detail".equals(threadName)) {
            Log.i("TAG", "respond===" + respond);
            //解析返回来的JSONObject数据
            try {
                // getString and get throw JSONException when a key is missing, which jumps to the
                // catch that shows the error image. So rentxiangqing, the counts, tongxiaoqu,
                // nearby, tupian and xiaoqutupian all have to be present in the reply.
                JSONObject jo = new JSONObject(respond);
                strRespond = respond;
                System.out.println("respond==" + strRespond);
                rentxiangqing = jo.getString("rentxiangqing");
                daikan_count = jo.getString("daikan_count");
                bj_count = jo.getString("bj_count");
                tongxiaoqu = jo.getString("tongxiaoqu");
                comment_count = jo.getString("comment_count");
                // nearby must be a JSON object. aboutHouseInfo shows its line and subway fields as
                // the subway text and its distance field as metres from the user.
                JSONObject nearbyjo = (JSONObject) jo.get("nearby");
                subway = nearbyjo.getString("subway");
                distance = nearbyjo.getString("distance");
                line = nearbyjo.getString("line");
                // 房源图片
                tupian = jo.getString("tupian");
                // 小区图片
                xiaoqutupian = jo.getString("xiaoqutupian");

                // A null or empty listing array is treated as no result. The error image is shown,
                // the loading image, content and bottom bar are hidden, and nothing further is
                // parsed.
                SaleDetailList = JSON.parseArray(rentxiangqing, HouseSaleDetail.class);
                if (SaleDetailList == null || SaleDetailList.isEmpty()) {
                    iv_noresult_house_detail.setVisibility(View.VISIBLE);
                    iv_house_detail_rent_imageview.setVisibility(View.GONE);
                    sl_layout_house_detail.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    return;
                }

                Log.i("SaleDetailList", SaleDetailList.size() + "");

                // Only the first listing of the array is used.
                hsd = SaleDetailList.get(0);
                if (hsd.getVedio_id() != null &&!TextUtils.isEmpty(hsd.getVedio_id())) {
                    iv_player.setVisibility(View.VISIBLE);
                }

                System.out.println("hsd==============" + hsd);

                // xiaoqu is read only after the listing check, so a missing key still throws into
                // the error branch.
                xiaoqu = jo.getString("xiaoqu");
                // The address and the map marker are set only when xiaoqu is neither empty nor the
                // empty JSON array "[]".
                if (!TextUtils.isEmpty(xiaoqu) && !xiaoqu.equals("[]")) {
                    xiaoquBean = JSON.parseObject(xiaoqu, XiaoquBean.class);
                    tv_address.setText(xiaoquBean.getBorough_address());

                    Log.i("小区信息=========", xiaoqu);

                    showMap(Double.parseDouble(xiaoquBean.getLng().trim())- 0.005774687519,
                            Double.parseDouble(xiaoquBean.getLat().trim()) - 0.00624531687912 ,
                            xiaoquBean.getBorough_address());
                    System.out.println("经度 ====" + Double.parseDouble(xiaoquBean.getLat().trim()) + "纬度" + Double.parseDouble(xiaoquBean.getLng().trim()));
                }

                if (hsd != null) {
                    //显示同小区条目
                    if (!TextUtils.isEmpty(tongxiaoqu) && !tongxiaoqu.equals("[]")) {
                        System.out.println("有同小区" +  tongxiaoqu);
                        // This list is parsed only when tongxiaoqu is neither empty nor "[]", so
                        // get(0) has an entry to read. Without it, the preview card is hidden and
                        // the hint text is shown instead.
                        tongxiaoquList = JSON.parseArray(tongxiaoqu, HouseList.class);
                        tongxiaoqubean = tongxiaoquList.get(0);
                        xiaoquInfo();
                    } else {
                        System.out.println("无同小区");
                        ll_same_xiaoqu.setVisibility(View.GONE);
                        tv_tishi.setVisibility(View.VISIBLE);
                    }
                    // Kept for the self-message check in onClick.
                    broker_id = hsd.getBroker_id();
                    //房源信息解析
                    aboutHouseInfo();
                    // House pictures take priority. When tupian is empty or "[]", the
                    // neighbourhood pictures fill the gallery and the header instead.
                    if (!TextUtils.isEmpty(tupian)&&!tupian.equals("[]")) {
                        imgList =(ArrayList<ImagBean>) JSON.parseArray(tupian, ImagBean.class);
                    }else{
                        imgList =(ArrayList<ImagBean>) JSON.parseArray(xiaoqutupian, ImagBean.class);
                    }

                    // 读取图片设置到头部信息
                    houseDetailHeader();
                    // Sets the styled orientation line from the listing's toward code.
                    xiaoquDirection();
                }
                // The share icon becomes visible only here, after hsd has been set, so the share
                // handler only runs once listing data exists.
                if (TextUtils.isEmpty(rentxiangqing)) {
                    finish();
                    alertToast("无房源详情");
                } else {
                    iv_share.setVisibility(View.VISIBLE);
                }
                // Listing text shorter than 50 characters is treated as no result, and the error
                // image replaces the content. This check runs after the views were filled, so they
                // stay filled but hidden.
                if (rentxiangqing.length() < 50) {
                    iv_noresult_house_detail.setVisibility(View.VISIBLE);
                    iv_house_detail_rent_imageview.setVisibility(View.GONE);
                    sl_layout_house_detail.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    return;
                }

                if (fcb == null) {
                    ll_comment.setVisibility(View.GONE);
                } else {
                    fcb = JSON.parseObject(comment_first, FirstCommentBean.class);
                }
                if (dkb != null) {
                    dkb = JSON.parseObject(daikan_last, DaiKanBean.class);
                    dkb = dkList.get(0);
                    daikanInfo();
                }
                if (bjb == null) {
                    ll_change.setVisibility(View.GONE);
                } else {
                    bjb = JSON.parseObject(bj_last, BianJiaBean.class);
                    bjb = bjList.get(0);
                    bjInfo();
                }
                // Final state for a good reply: loading and error images hidden, content and
                // bottom bar shown.
                iv_house_detail_rent_imageview.setVisibility(View.GONE);
                sl_layout_house_detail.setVisibility(View.VISIBLE);
                iv_noresult_house_detail.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error in the detail reply leaves the error image visible, and tapping
                // it retries the request.
                iv_noresult_house_detail.setVisibility(View.VISIBLE);
                iv_house_detail_rent_imageview.setVisibility(View.GONE);
                sl_layout_house_detail.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            }

        }

        if ("likehouse".equals(threadName)) {
        }
        if ("report".equals(threadName)) {
            try {
                JSONObject jo = new JSONObject(respond);
                String data = jo.optString("data");
                String sucess = jo.optString("sucess");
                String msg = jo.optString("msg");
                // The report counts as successful only when data is exactly the JSON array text
                // ["1"]. The popup is closed in both outcomes.
                if ("[\"1\"]".equals(data)) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    alertToast("提交成功");
                } else {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    alertToast("提交失败，请稍后再试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //增加查看房源次数
        if ("add_phone_num".equals(threadName)) {
            Log.e("增加查看次数", respond);
        }
        //跳转到添加待签约合同列表
        if ("addSignContract".equals(threadName)) {
            // A new OnlineSignDialog opens only when msg is "success" and data.isok is "ok". "no"
            // means the listing was already added, and any other value does nothing. data must be
            // a JSON object; otherwise getJSONObject throws and the reply is only logged.
            Log.i("HouseDetail", "respond=======" + respond);
            JSONObject jo = null;
            try {
                jo = new JSONObject(respond);
                String msg = jo.getString("msg");
                JSONObject data = jo.getJSONObject("data");
                if ("success".equals(msg)) {
                    String ok = data.getString("isok");
                    if ("ok".equals(ok)) {
                        new OnlineSignDialog(context, R.style.ActionSheetDialogStyle).show();
                    }else if ("no".equals(ok)){
                        t("已经加入待签约不得重复添加");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        // Banner reply: nothing is shown unless sucess is "1". Each entry under
        // data.index_scroll_ad becomes an AdverBean and one centre-cropped ImageView loaded from
        // the image host.
        if ("adver".equals(threadName)) {
            Log.e("广告位图片", respond.toString());
            List<AdverBean> list = new ArrayList<AdverBean>();
            try {
                JSONObject jsonObject = new JSONObject(respond);
                String state = jsonObject.getString("sucess");
                if (state.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("index_scroll_ad");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdverBean adverBean = new AdverBean();
                        adverBean.setId(jsonArray.getJSONObject(i).getString("id"));
                        adverBean.setLink_url(jsonArray.getJSONObject(i).getString("link_url"));
                        adverBean.setPic_url(jsonArray.getJSONObject(i).getString("pic_url"));
                        adverBean.setResolution(jsonArray.getJSONObject(i).getString("resolution"));
                        adverBean.setSort(jsonArray.getJSONObject(i).getString("sort"));
                        adverBean.setUpdate_time(jsonArray.getJSONObject(i).getString("update_time"));
                        list.add(adverBean);
                    }
                    viewpagerList = new ArrayList<View>();
                    for (int i = 0; i < list.size(); i++) {
                        ImageView imageView = new ImageView(this);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        MyApplication.getInstance().getImageLoader().displayImage("http://img.rentals.example/" + list.get(i).getPic_url(), imageView,options);
                        viewpagerList.add(imageView);
                    }
                    // The adapter receives the beans and their image views in the same order, so
                    // page i shows bean i.
                    adapter = new AdverAdapter(list, viewpagerList, this, currentItem);
                    viewpager.setAdapter(adapter);
                    // Pages advance every 3000 ms and loop past the last one. Scrolling uses a
                    // duration factor of 3, stops while touched, and runs without the border
                    // animation.
                    viewpager.setInterval(3000);
                    viewpager.setCycle(true);
                    viewpager.startAutoScroll();
                    viewpager.setScrollDurationFactor(3);
                    viewpager.setStopScrollWhenTouch(true);
                    // 设置广告页自动循环无动画
                    viewpager.setBorderAnimation(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 拨打房东电话记录
        if (threadName.equals("phonehouse")) {
            // The call-record reply is only logged.
            Log.e("拨打房东电话记录", respond.toString());
        }
        /*房源电话展示*/

        if (threadName.equals("see_phone_num")){
            Log.e("respond1==", respond.toString());
            try {
                JSONObject joo = new JSONObject(respond);

                // fanhui codes -1 to -4 each end in a toast, and -5 offers membership. Any other
                // value is taken as permission granted, and owner_phone is read from the reply.
                if (joo.getInt("fanhui") == -1) {
                    T.showShort(context, "您今日免费查看5次的次数已经用完，若想再次查看，请分享后再次尝试");

                } else if (joo.getInt("fanhui") == -2) {
                    T.showShort(context, "经纪人无权查看");

                } else if (joo.getInt("fanhui") == -3) {
                    T.showShort(context, "您今日免费50次查看已用完");

                } else if (joo.getInt("fanhui") == -4) {
                    T.showShort(context, "此房已出租");

                } else if (joo.getInt("fanhui") == -5) {
                    Toast.makeText(this, "您还不是会员!",Toast.LENGTH_SHORT).show();

                    // The membership dialog's button starts wxPay. The dialog stays open until the
                    // payment handler dismisses it.
                    becomeVIPDialog = new BecomeVIPDialog(this, R.style.ActionSheetDialogStyle);
                    becomeVIPDialog.show();
                    becomeVIPDialog.setDialogListener(new BecomeVIPDialog.dialogListener() {
                        @Override
                        public void clickListener() {
                           wxPay();
                        }
                    }) ;

                } else {
                    // Declared final so the dialog listener below can use it.
                    final String phone = joo.getString("owner_phone");

                    phoneHouseDialog = new PhoneHouseDialog(this, R.style.ActionSheetDialogStyle);
                    phoneHouseDialog.show();
                    phoneHouseDialog.setPhDialogListener(new PhoneHouseDialog.PhDialogListener() {
                        @Override
                        public void PhClickListener() {
                            if (!TextUtils.isEmpty(phone)) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call. Right after, the report popup is
                                // shown and the call is recorded on the server through phoneHouse.
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                displayPop();
                                phoneHouse(phone);
                                phoneHouseDialog.dismiss();
                            } else {
                                Toast.makeText(context, "没有找到房东联系电话", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

    }

    /**
     * Fills the same-neighbourhood card from the first entry and takes the count from the whole
     * list. It also computes the distance and direction between the position stored in Constant
     * and the neighbourhood's coordinates.
     */
    private void xiaoquInfo() {

        MyApplication.getInstance().getImageLoader().displayImage("http://img.rentals.example/" + tongxiaoqubean.getHouse_thumb(), iv_house_img,options);
        // The count covers the whole list, including the entry already shown as the preview.
        tao.setText("本小区相同房源共有" + tongxiaoquList.size() + "套");
        tv_house_list_borough_name.setText(tongxiaoqubean.getBorough_name());
        tv_house_list_type.setText(tongxiaoqubean.getHouse_room() + "室" + tongxiaoqubean.getHouse_hall() + "厅");
        tv_house_list_price.setText(tongxiaoqubean.getHouse_price() + "元");
        if (!TextUtils.isEmpty(tongxiaoqubean.getClick_num())) {
            tv_view_num.setText("已有" + tongxiaoqubean.getClick_num() + "人查看");
        }
        // The xiaoqu check comes first, so xiaoquBean, which is parsed only for non-empty xiaoqu,
        // is not touched when it was never set. Distance is computed only when both coordinates
        // are non-empty and not "0"; otherwise the text reads as unknown distance.
        if ((!TextUtils.isEmpty(xiaoqu) && !xiaoqu.equals("[]")) && !TextUtils.isEmpty(xiaoquBean.getLat()) && !TextUtils.isEmpty(xiaoquBean.getLng()) && !"0".equals(xiaoquBean.getLat()) && !"0".equals(xiaoquBean.getLng())) {
            double distance = calculationdistance(Constant.lng + "", Constant.lat + "", xiaoquBean.getLat(), xiaoquBean.getLng());
            String direction = calculationLocation(xiaoquBean.getLat(), xiaoquBean.getLng(), Constant.lng + "", Constant.lat + "");

            // Under 1 km the value is shown in whole metres, cut rather than rounded: 0.4567 km
            // gives "456.7" and then "456" metres. From 1 km up it keeps one decimal, also cut:
            // 2.378 km shows as "2.3" km.
            if (distance < 1) {
                String dist = String.valueOf(distance * 1000);
                if (dist.contains(".")) {
                    dist = dist.substring(0, dist.indexOf("."));
                }
                tv_direction.setText(direction + "方向" + dist + "米");
            } else {
                String dist = String.valueOf(distance);
                if (dist.contains(".")) {
                    dist = dist.substring(0, dist.indexOf(".") + 2);
                }
                tv_direction.setText(direction + "方向" + dist + "公里");
            }
        } else {
            tv_direction.setText("未知距离");
        }
        System.out.println("房源特色=============");
        // Features are comma-separated. Empty text and ",," fall back to two fixed tags. Two
        // pieces fill two tags, three or more fill the first three, and text with no comma fills a
        // single tag.
        if (!TextUtils.isEmpty(tongxiaoqubean.getHouse_feature()) && !tongxiaoqubean.getHouse_feature().equals(",,")) {
            if (tongxiaoqubean.getHouse_feature().contains(",")) {
                String[] temp = tongxiaoqubean.getHouse_feature().split(",");
                if (temp.length == 2) {
                    tv_feature_tag1.setVisibility(View.VISIBLE);
                    tv_feature_tag2.setVisibility(View.VISIBLE);
                    tv_feature_tag1 .setText(temp[0]);
                    tv_feature_tag2.setText(temp[1]);
                } else if (temp.length >= 3) {
                    tv_feature_tag1.setVisibility(View.VISIBLE);
                    tv_feature_tag2.setVisibility(View.VISIBLE);
                    tv_feature_tag3.setVisibility(View.VISIBLE);
                    tv_feature_tag1.setText(temp[0]);
                    tv_feature_tag2.setText(temp[1]);
                    tv_feature_tag3.setText(temp[2]);
                }
            } else {
                tv_feature_tag1.setVisibility(View.VISIBLE);
                tv_feature_tag1.setText(tongxiaoqubean.getHouse_feature());
            }
        } else {
            System.out.println("aaaaaaaaaaaa");
            tv_feature_tag1.setVisibility(View.VISIBLE);
            tv_feature_tag1.setText("零中介费");
            tv_feature_tag2.setVisibility(View.VISIBLE);
            tv_feature_tag2.setText("信用卡付房租");
        }
    }

    // 获取房源信息
    private void getHouseSaleDetails(String house_id) {
        // Sends the detail request; the reply comes back in onFinish as "house_detail". The retry
        // tap on the error image calls this again.
        System.out.println("URL222=" + HttpFactory.URL);
        request = HttpFactory.getHouseDetail(this, this, house_id, member_id, requestype, "house_detail");
        request.setDebug(isDebug);
    }

    /**
     * Measures the view with no size limit, lays it out at its measured size, and returns its
     * drawing cache as a bitmap.
     */
    public static Bitmap getBitmapFromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * created_on is a count of seconds, multiplied by 1000 to get the milliseconds DateFormat
     * expects and shown as year-month-day. A non-numeric value throws NumberFormatException.
     */
    private void daikanInfo() {
        String time = (String) DateFormat.format("yyyy-MM-dd", Long.parseLong(dkb.getCreated_on()) * 1000);
        tv_show_time.setText(time);
        tv_show_phone.setText(dkb.getPhone());
    }

    /**
     * Uses the same seconds-to-milliseconds date as the viewing record, plus the price change and
     * the new price.
     */
    private void bjInfo() {

        String time = (String) DateFormat.format("yyyy-MM-dd", Long.parseLong(bjb.getCreated_on()) * 1000);
        tv_money_time.setText(time);
        tv_change_money.setText(bjb.getFloating());
        tv_money_now.setText(bjb.getPrice());
    }

    /**
     * Fills the header thumbnail, feature tags, price, subway and distance line, room layout,
     * area, rent type, floor, fitment, house number, name, update date and furniture icons from
     * hsd and the nearby fields.
     */
    private void aboutHouseInfo() {

        MyApplication.getInstance().getImageLoader().displayImage("http://img.rentals.example/" + hsd.getHouse_thumb(), iv_house_detail_bg,options);
        System.out.println("房源特色信息========"+hsd.getHouse_feature());
        //房源特色
        if (TextUtils.isEmpty(hsd.getHouse_feature())) {
            // With no features, a single fixed tag is shown.
            tv_house_detail_feature_tag1.setVisibility(View.VISIBLE);
            tv_house_detail_feature_tag1.setText("信用卡付房租");
        } else if (hsd.getHouse_feature().contains(",")) {
            // Each comma-separated piece fills one tag in order, up to five. More pieces show only
            // the first five; for example, "a,b,c" shows tags 1 to 3.
            String[] temp = hsd.getHouse_feature().split(",");
            if (temp.length == 2) {
                tv_house_detail_feature_tag1.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag2.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag1.setText(temp[0]);
                tv_house_detail_feature_tag2.setText(temp[1]);
            } else if (temp.length == 3) {
                tv_house_detail_feature_tag1.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag2.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag3.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag1.setText(temp[0]);
                tv_house_detail_feature_tag2.setText(temp[1]);
                tv_house_detail_feature_tag3.setText(temp[2]);
            } else if (temp.length == 4) {
                tv_house_detail_feature_tag1.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag2.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag3.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag4.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag1.setText(temp[0]);
                tv_house_detail_feature_tag2.setText(temp[1]);
                tv_house_detail_feature_tag3.setText(temp[2]);
                tv_house_detail_feature_tag4.setText(temp[3]);
            } else if (temp.length >= 5) {
                tv_house_detail_feature_tag1.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag2.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag3.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag4.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag5.setVisibility(View.VISIBLE);
                tv_house_detail_feature_tag1.setText(temp[0]);
                tv_house_detail_feature_tag2.setText(temp[1]);
                tv_house_detail_feature_tag3.setText(temp[2]);
                tv_house_detail_feature_tag4.setText(temp[3]);
                tv_house_detail_feature_tag5.setText(temp[4]);
            }
        } else {
            tv_house_detail_feature_tag1.setVisibility(View.VISIBLE);
            tv_house_detail_feature_tag1.setText(hsd.getHouse_feature());
        }

        // An empty or "0" price is shown as negotiable.
        if (!TextUtils.isEmpty(hsd.getHouse_price()) && !hsd.getHouse_price().equals("0")) {
            tv_house_detail_price.setText(hsd.getHouse_price());
        } else {
            tv_house_detail_price.setText("面议");
        }

        // 地铁
        tv_subway.setText("地铁" + line + "号线" + subway + "站");
        // 距离
        tv_distance.setText("距你" + distance + "米");

        tv_house_detail_type.setText(hsd.getHouse_room() + "室" + hsd.getHouse_hall() + "厅");
        tv_house_detail_unit_price.setVisibility(View.GONE);

        // Underlined comment count, taken from the top-level comment_count field.
        tv_comment_count.setText((Html.fromHtml("<u>" + comment_count + "条" + "</u>")));

        //面积
        tv_house_detail_floor.setText(Html.fromHtml("<font color=\"#807f80\">面积：</font>"+"    <font color=\"#444444\">"+hsd.getHouse_totalarea()+"<font color=\"#444444\">平米</font>"));
        // 描述
        tv_house_detail_text.setText(hsd.getHouse_desc());
        // 租赁类型
        if(Constant.house_way.equals("3")) {
            // house_way "3" shows shared rent and "1" shows whole rent. Any other value leaves the
            // view as it was.
            tv_house_detail_age.setText(Html.fromHtml("<font color=\"#807f80\">类型：</font><font color=\"#444444\">合租"));
        }else if(Constant.house_way.equals("1")) {
            tv_house_detail_age.setText(Html.fromHtml("<font color=\"#807f80\">类型：</font><font color=\"#444444\">整租"));

        }
        // 楼层
        tv_house_detail_houseid.setText(Html.fromHtml("<font color=\"#807f80\">楼层：</font>"+"    <font color=\"#444444\">"+hsd.getHouse_floor()+"</font></font>"+"  <font color=\"#444444\">/</font>"+"  <font color=\"#444444\">"+hsd.getHouse_topfloor()+"</font><font color=\"#444444\">层</font>"+"   "));
        // 商圈
        tv_house_detail_cityarea2_name.setText(Html.fromHtml("<font color=\"#807f80\">商圈：</font><font color=\"#444444\">"+hsd.getCityarea2_name()+"</font><font color=\"#444444\"></font>"));
        // The view set just above with the business area is overwritten below with the fitment
        // label. The business area therefore remains visible in tv_business_area.
        tv_business_area.setText(hsd.getCityarea2_name());
        // 装修 2:简修 其他:精修
        if(hsd.getHouse_fitment().equals("2")){
            // Fitment code "2" shows simple fitment; every other value shows fine fitment.
            tv_house_detail_cityarea2_name.setText(Html.fromHtml("<font color=\"#807f80\">装修：  </font><font color=\"#444444\">简修</font><font color=\"#444444\"></font>"));
        }else{
            tv_house_detail_cityarea2_name.setText(Html.fromHtml("<font color=\"#807f80\">装修：  </font><font color=\"#444444\">精修</font><font color=\"#444444\"></font>"));
        }

        tv_house_detail_house_fitment.setText(Html.fromHtml("<font color=\"#807f80\">编码：</font><font color=\"#444444\">"+hsd.getHouse_no()+"</font>"));
        tv_house_name.setText(hsd.getBorough_name());

        //房源更新时间
        String time = (String) DateFormat.format("yyyy-MM-dd", Long.parseLong(hsd.getUpdated()) * 1000);
        // updated is a count of seconds like created_on and is converted the same way.
        System.out.println("hsd==========="+hsd.getUpdated());
        tv_date.setText(time);
        // Each code in the comma list lights up its icon by switching to the _h drawable. Codes 9,
        // 10 and 12, and unknown codes, leave icons unchanged. For "1,4,7", the bed, television
        // and air conditioner icons change.
        String [] houseSupport = hsd.getHouse_support().split(",");
        for(int i = 0;i<houseSupport.length;i++){
            String s = houseSupport[i];
            if(houseSupport.length>0 &&houseSupport!=null){
                if(houseSupport[i].equals("1")){ //床
                    iv_house_detail_bed.setBackgroundResource(R.drawable.bed_h);
                }else if(houseSupport[i].equals("2")){ //床头柜
                    iv_house_detail_cupboard.setBackgroundResource(R.drawable.cupboard_h);
                }else if(houseSupport[i].equals("4")){ //电视
                    iv_house_detail_television.setBackgroundResource(R.drawable.television_h);
                }else if(houseSupport[i].equals("5")){ //电冰箱
                    iv_house_detail_ice.setBackgroundResource(R.drawable.ice_box_h);
                }else if(houseSupport[i].equals("6")){ //洗衣机
                    iv_house_detail_washing.setBackgroundResource(R.drawable.washing_machine_h);
                }else if(houseSupport[i].equals("7")){ //空调
                    iv_house_detail_airconditioning.setBackgroundResource(R.drawable.airconditioning_h);
                }else if(houseSupport[i].equals("8")){ //热水器
                    iv_house_detail_water.setBackgroundResource(R.drawable.water_heater_h);
                }else if(houseSupport[i].equals("9") || houseSupport[i].equals("10")){
                }else if(houseSupport[i].equals("11")){
                    iv_house_detail_hotplate.setBackgroundResource(R.drawable.hotplate_h);
                }else if(houseSupport[i].equals("12")){
                }

            }
        }
    }

    // 房源第一张图片显示
    private void houseDetailHeader() {


        // The first picture becomes the header, replacing the thumbnail that aboutHouseInfo set
        // just before. With no pictures, the loader gets no address and shows the empty-address
        // placeholder.
        if (imgList.size() > 0) {
            String imgUrl_1 = "http://img.rentals.example/" + imgList.get(0).getPic_url();

            MyApplication.getInstance().getImageLoader().displayImage(imgUrl_1, iv_house_detail_bg, options);
            System.out.println("imgUrl_1==" + imgUrl_1);
        }else{
            MyApplication.getInstance().getImageLoader().displayImage("", iv_house_detail_bg,options);
        }


    }

    // 朝向
    private void judgeDirection() {
        System.out.println("朝向代码=="+hsd.getHouse_toward());
        if (!TextUtils.isEmpty(hsd.getHouse_toward())) {
            switch (Integer.parseInt(hsd.getHouse_toward())) {
                case 0:
                    tv_house_detail_orientation.setText("朝向：--");
                    break;
                case 1:
                    tv_house_detail_orientation.setText("朝向：东");
                    break;
                case 2:
                    tv_house_detail_orientation.setText("朝向：西");
                    break;
                case 3:
                    tv_house_detail_orientation.setText("朝向：南");
                    break;
                case 4:
                    tv_house_detail_orientation.setText("朝向：北");
                    break;
                case 5:
                    tv_house_detail_orientation.setText("朝向：东南");
                    break;
                case 6:
                    tv_house_detail_orientation.setText("朝向：西南");
                    break;
                case 7:
                    tv_house_detail_orientation.setText("朝向：东北");
                    break;
                case 8:
                    tv_house_detail_orientation.setText("朝向：西北");
                    break;
                case 9:
                    tv_house_detail_orientation.setText("朝向：南北");
                    break;
                case 10:
                    tv_house_detail_orientation.setText("朝向：东西");
                    break;

            }
        }
    }
    // 朝向（带样式）
    private void xiaoquDirection() {

        // 0-未知 1-东 2-西 3-南 4-北 5-东南 6-西南 7-东北 8-西北 9-南北 10-东西

        if (!TextUtils.isEmpty(hsd.getHouse_toward())) {
            // Integer.parseInt needs a numeric toward code. Codes outside 0 to 10 leave the
            // orientation text as it was.
            switch (Integer.parseInt(hsd.getHouse_toward())) {
                case 0:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">--</font>"));
                    break;
                case 1:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">东</font>"));
                    break;
                case 2:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">西</font>"));
                    break;
                case 3:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">南</font>"));
                    break;
                case 4:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">北</font>"));
                    break;
                case 5:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">东南</font>"));
                    break;
                case 6:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">西南</font>"));
                    break;
                case 7:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">东北</font>"));
                    break;
                case 8:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">西北</font>"));
                    break;
                case 9:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">南北</font>"));
                    break;
                case 10:
                    tv_house_detail_orientation.setText(Html.fromHtml("<font color=\"#807f80\">朝向：</font><font color=\"#444444\">东西</font>"));
                    break;

            }
        }
    }

    /**
     * 点分享统计
     */
    private void noticeServer() {
        // Reports a share tap to the server with the token, listing id, rent type and member id,
        // under the thread name "noticeserver".
        request = HttpFactory.noticeServerShare(this, this, MyApplication.getInstance().getStrValue("token"), house_id,
                Constant.house_way, member_id, "noticeserver");
        request.setDebug(isDebug);

    }

    /**
     * Opens the one-click share sheet with a title, text, link and the listing thumbnail. The
     * share text is activityTitle, msgText and url joined in that order.
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath, String url) {
        // ShareSDK has to be initialized before an OnekeyShare is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The share picture is the listing thumbnail from hsd, so hsd must already be set.
        imageUrl = "http://img.rentals.example/" + hsd.getHouse_thumb();


        // Silent mode shares directly, without the edit screen.
        oks.setSilent(true);
        oks.setTitle("我在无中介租房神器安居家园上租房子，还可以信用卡付房租");
        oks.setTitleUrl(url);

        oks.setText(activityTitle + msgText + url);
        oks.setSiteUrl(url);
        // imageUrl是图片的网络路径
        oks.setImageUrl(imageUrl);

        oks.setUrl(url);
// 启动分享GUI
        oks.show(this);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                System.out.println(platform.getName().toString());
                if(WechatMoments.NAME.equals(platform.getName())){
                }


            }
        });

        oks.setCallback(
                new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        t.printStackTrace();
                        T.showShort(context, "分享失败");
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        T.showShort(context, "分享成功");
                        // A completed share calls connectOwner with the addhcount action for this
                        // listing. The reply comes back under the thread name add_phone_numm.
                        HttpFactory.connectOwner(HouseDetailRentActivity.this, HouseDetailRentActivity.this,
                                MyApplication.getInstance().getStrValue("member_id"),
                                MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("username")
                                , "addhcount", "0", getIntent().getExtras().getString("house_id"), "add_phone_numm");
                        Log.e("member_id==",MyApplication.getInstance().getStrValue("member_id"));
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        T.showShort(context, "分享取消");
                    }
                });

        // The share tap is reported right after the sheet opens, whatever the user then does with
        // it.
        noticeServer();

    }

    /**
     * Sends two requests at once. The collect action of the given type goes under "likehouse", and
     * its reply is ignored. The owner-phone lookup goes under "see_phone_num", and its reply
     * decides between a limit message, the membership offer and the call dialog.
     */
    void request(String type, String action) {
        Log.e("member_id", MyApplication.getInstance().getStrValue("member_id"));
        Log.e("username", MyApplication.getInstance().getStrValue("username"));
        Log.e("type", type);
        Log.e("action", action);
        request = HttpFactory.focuseAbout(this, this, getIntent().getExtras().getString("house_id"), type, action,
                MyApplication.getInstance().getStrValue("member_id"), MyApplication.getInstance().getStrValue("username"),
                MyApplication.getInstance().getStrValue("token"), "likehouse");
        request.setDebug(true);

        // 查看房东电话
        HttpRequest request1 = HttpFactory.connectOwner(context, this, MyApplication.getInstance().getStrValue("member_id")
                , MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("username")
                , "rentcounter", "0", getIntent().getExtras().getString("house_id"),"see_phone_num");
        request1.setDebug(true);

    }

    /**
     * Dialog that can receive the phone-lookup reply itself. Its onFinish follows the same fanhui
     * rules as the activity's see_phone_num branch and additionally toasts the owner's number.
     */
    private class Mydialog extends Dialog implements HttpCallback {
        ImageView iv_canle, iv_tell;
        /**
         * A message whose what is 1 shows the report popup on the thread that created the dialog.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    displayPop();
                }
            }
        };

        public Mydialog(Context context) {
            super(context);
        }

        public Mydialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public Mydialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.mypop);
            iv_tell = (ImageView) findViewById(R.id.iv_adatper_tell);
            // Outside taps do not close the dialog; the cancel image dismisses it.
            setCanceledOnTouchOutside(false);
            iv_canle = (ImageView) findViewById(R.id.iv_adapter_canle);
            iv_canle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            iv_tell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("member_id==",MyApplication.getInstance().getStrValue("member_id"));
                }
            });
        }

        @Override
        public void onStartRequest(String threadName) {

        }

        @Override
        public void onFinish(boolean success, String respond, String threadName) {
            Log.e("respond1==", respond.toString());
            try {
                JSONObject jo = new JSONObject(respond);
                if (jo.getInt("fanhui") == -1) {
                    T.showShort(context, "您今日免费查看5次的次数已经用完，若想再次查看，请分享后再次尝试");

                } else if (jo.getInt("fanhui") == -2) {
                    T.showShort(context, "经纪人无权查看");

                } else if (jo.getInt("fanhui") == -3) {
                    T.showShort(context, "您今日免费50次查看已用完");

                } else if (jo.getInt("fanhui") == -4) {
                    T.showShort(context, "此房已出租");

                } else if (jo.getInt("fanhui") == -5) {
                    Toast.makeText(HouseDetailRentActivity.this, "您还不是会员!", Toast.LENGTH_SHORT).show();

                    becomeVIPDialog = new BecomeVIPDialog(HouseDetailRentActivity.this, R.style.ActionSheetDialogStyle);
                    becomeVIPDialog.show();
                    becomeVIPDialog.setDialogListener(new BecomeVIPDialog.dialogListener() {
                        @Override
                        public void clickListener() {
                            wxPay();
                        }
                    });

                } else {
                    final String phone = jo.getString("owner_phone");
                    Toast.makeText(context, "联系房主:" + phone, Toast.LENGTH_SHORT).show();

                    phoneHouseDialog = new PhoneHouseDialog(HouseDetailRentActivity.this, R.style.ActionSheetDialogStyle);
                    phoneHouseDialog.show();
                    phoneHouseDialog.setPhDialogListener(new PhoneHouseDialog.PhDialogListener() {
                        @Override
                        public void PhClickListener() {
                            if (!TextUtils.isEmpty(phone)) {
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                displayPop();
                                phoneHouse(phone);
                                phoneHouseDialog.dismiss();
                            } else {
                                Toast.makeText(context, "没有找到房东联系电话", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        @Override
        public void onCancel(String threadName) {

        }

        @Override
        public void onScokedTimeOut(boolean result) {

        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        viewpager.startAutoScroll();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Each new position closes the locating dialog. Redrawing is skipped when the position
         * equals the previous one; otherwise every overlay is replaced by a marker at the
         * converted point and the map zooms to level 17.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            Log.d("map", "On location change received:" + location);
            Log.d("map", "addr:" + location.getAddrStr());

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // 位置未变化时不刷新 map view
            if (lastLocation != null) {
                if (lastLocation.getLatitude() == location
                        .getLatitude()
                        && lastLocation.getLongitude() == location
                        .getLongitude()) {
                    Log.d("map", "same location, skip refresh");
                    return;
                }
            }
            lastLocation = location;
            // clear removes all overlays, including a neighbourhood marker placed earlier by
            // showMap.
            mBaiduMap.clear();

            LatLng llA = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // The raw position is converted from the common coordinate type to the map's own
            // coordinates before the marker is placed, so it lines up with the map data.
            CoordinateConverter converter  = new CoordinateConverter();
            converter.coord(llA);
            converter.from(CoordinateConverter.CoordType.COMMON);
            LatLng convertLatLng = converter.convert();
            OverlayOptions ooA = new MarkerOptions().position(convertLatLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka)).zIndex(4)
                    .draggable(true);
            mBaiduMap.addOverlay(ooA);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLngZoom(convertLatLng, 17);
            mBaiduMap.animateMapStatus(u);

        }

        @Override
        public void onReceivePoi(BDLocation arg0) {
            return;
        }

    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        /**
         * Toasts the key-check message or the network error text. Any other action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            String st1 = getResources().getString(R.string.Network_error);
            if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
                String st2 = getResources().getString(R.string.please_check);
                Toast.makeText(instance, st2, Toast.LENGTH_SHORT).show();
            } else if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR)) {
                Toast.makeText(instance, st1, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 通过两个点的经纬度获得距离(返回单位千米)
     */
    private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        double AB = 0;
        // R是地球半径(千米)
        double R = 6371.004;
        // Great-circle distance by the spherical law of cosines, with a radius of 6371.004 km. The
        // w values go through sine and cosine and the j values only through their difference, so w
        // acts as latitude and j as longitude, in degrees. Two points on the equator one degree of
        // j apart give 6371.004 × acos(cos(π/180)) = 6371.004 × 0.017453 ≈ 111.19 km.
        AB = R * Math.acos(Math.sin(Math.PI * wA / 180) * Math.sin(Math.PI * wB / 180)
                + Math.cos(Math.PI * wA / 180) * Math.cos(Math.PI * wB / 180) * Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180));
        return AB;
    }

    /**
     * 拨打房东电话记录
     * @param housePhone
     */

    private void phoneHouse(String housePhone) {
        // Records a call to the owner. The member id, token, username, dialled number and stored
        // phone go to the server with the redcall action, and the reply is only logged under
        // phonehouse.
        HttpFactory.phoneRecord(context, this, MyApplication.getInstance().getStrValue("member_id")
                , MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("username")
                , "0", getIntent().getExtras().getString("house_id"), housePhone, MyApplication.getInstance().getStrValue("phone"), "redcall", "phonehouse").setDebug(true);

    }

    /**
     * 微信支付
     */
    private void wxPay() {

        // Places a membership order with WeChat Pay's unified order endpoint on a worker thread,
        // because Android forbids network calls on the main thread. The reply travels to mHandle,
        // which builds and sends the payment request.
        final String url = "https://api.mch.weixin.qq.com/pay/unifiedorder";

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {


                    // A 32-character nonce and a new order number; the order number is saved in
                    // preferences under ordernum.
                    String nonce_str = WXPayUtil.getRandomStringByLength(32);
                    // 订单号
                    final String orderNumber = WXPayUtil.getOrderNumber();
                    MyApplication.getInstance().saveValue("ordernum",orderNumber);
                    // The signature is computed over the parameters in ascending key order, which
                    // a TreeMap provides. The XML body below must carry the same values as these
                    // entries.
                    SortedMap<Object,Object> parameters = new TreeMap<Object,Object>();
                    parameters.put("appid", "YOUR_WX_APP_ID");
                    parameters.put("mch_id", "YOUR_WX_MCH_ID");
                    parameters.put("body", "vip");
                    parameters.put("nonce_str", nonce_str);
                    // total_fee is counted in fen, so 3000 charges 30.00 yuan.
                    parameters.put("total_fee", "3000");
                    parameters.put("trade_type", "APP");
                    parameters.put("out_trade_no", orderNumber);
                    parameters.put("spbill_create_ip","172.23.214.1");
                    parameters.put("notify_url", "http://weixin.qq.com");

                    try {
                        //生成签名
                        String sign = WXPayUtil.createSign("UTF-8",parameters);


                        //获取xml报文

                        String entity = "<xml><appid>YOUR_WX_APP_ID</appid><body>vip</body><mch_id>YOUR_WX_MCH_ID</mch_id><nonce_str>"+nonce_str+"</nonce_str><notify_url>http://weixin.qq.com</notify_url><out_trade_no>"+orderNumber +"</out_trade_no><spbill_create_ip>172.23.214.1</spbill_create_ip><sign>"+sign+"</sign><total_fee>3000</total_fee><trade_type>APP</trade_type></xml>";
                        Log.d("上传参数:", entity);

                        // The XML is posted synchronously on this worker thread. A non-empty reply
                        // is converted from XML to a map to JSON text and sent to mHandle. An
                        // empty reply shows an error toast through runOnUiThread, because toasts
                        // need the main thread.
                        byte[] buf = Util.httpPost(url, entity);
                        if(buf != null && buf.length > 0){
                            String content = new String(buf);
                            Log.e("get server pay params:",content);
                            Map<String,String> xml=WXPayUtil.readXml(content);

                            String json = JsonUtil.parseMapToJson(xml);
                            Message msg = new Message();
                            msg.obj = json;
                            mHandle.sendMessage(msg);

                        }else{
                            Log.d("PAY_GET", "服务器请求错误");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HouseDetailRentActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        } catch (Exception e) {
            // This catch only covers creating and starting the thread; errors inside the thread
            // are printed by the inner catch.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(HouseDetailRentActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // 收到统一下单结果后发起微信支付
    private Handler mHandle = new Handler(){
        // Runs on the main thread, where the handler was created. A reply without retcode is taken
        // as success: prepay_id is read, and a PayReq is built with a fresh nonce and timestamp. A
        // reply with retcode shows its retmsg. Any exception, such as a missing prepay_id, is
        // swallowed and nothing happens.
        @Override
        public void handleMessage(Message msg) {

            String content = (String)msg.obj;

            try {
                JSONObject json = new JSONObject(content);
               if (json != null && !json.has("retcode")){

                   PayReq req = new PayReq();
                   //加入时间戳

                   String time = WXPayUtil.getTime();
                   String noncestr = WXPayUtil.getRandomStringByLength(32);
                   req.appId = "YOUR_WX_APP_ID";
                   req.partnerId  = "YOUR_WX_MCH_ID";     // 微信支付分配的商户号

                   req.prepayId   =json.getString("prepay_id");        // 预支付订单号，由“统一下单”接口返回
                   req.nonceStr   = noncestr;     // 随机字符串
                   req.timeStamp  = time;     // 时间戳
                   req.packageValue = "Sign=WXPay";    // 固定值Sign=WXPay


                   //生成签名sign
                   SortedMap<Object,Object> packageParams = new TreeMap<Object,Object>();
                   // The client-side signature covers these six lowercase keys in sorted order and
                   // must be computed over the same values set on req above.
                   packageParams.put("appid", req.appId);
                   packageParams.put("noncestr", req.nonceStr);
                   packageParams.put("package", req.packageValue);
                   packageParams.put("partnerid", req.partnerId);
                   packageParams.put("prepayid", req.prepayId);
                   packageParams.put("timestamp", req.timeStamp);
                   String sign = WXPayUtil.createSign("UTF-8",packageParams);
                   req.sign  = sign;


                   //将该app注册到微信
                   api.registerApp("YOUR_WX_APP_ID");
                   //发送请求
                   api.sendReq(req);
                   // The membership dialog is closed only after the request has been handed to
                   // WeChat. becomeVIPDialog is the dialog opened for fanhui -5.
                   becomeVIPDialog.dismiss();


               }else {
                   Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                   Toast.makeText(HouseDetailRentActivity.this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
               }

            } catch (Exception e) {
            }

        }
    };

    /**
     * Sends the report with the stored credentials, house_type, the chosen appraiseType and the
     * listing id. The reply is handled under "report".
     */
    private void goReport() {

        request = HttpFactory.reportHouseOwner(this, this,MyApplication.getInstance().getStrValue("username"),
                MyApplication.getInstance().getStrValue("token"), MyApplication.getInstance().getStrValue("member_id")
                , house_type, appraiseType, String.valueOf(hsd.getId()), "", "report");

    }

    /**
     * Builds a compass word for point A relative to point B: east or west from the j difference,
     * then north or south from the w difference. A at (121.5, 31.3) and B at (121.4, 31.2) gives
     * "东北". Equal j gives only north or south, and equal points give "当前位置".
     */
    private String calculationLocation(String jAA, String wAA, String jBB, String wBB) {
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        String loca;
        if (jA - jB > 0) {
            loca = "东";
        } else if (jA - jB < 0) {
            loca = "西";
        } else {
            loca = "";
        }

        if (wA - wB > 0) {
            loca += "北";
        } else if (wA - wB < 0) {
            loca += "南";
        } else {
            loca += "";
        }
        if (TextUtils.isEmpty(loca)) {
            loca = "当前位置";
        }
        return loca;
    }

    /**
     * Lets the map view receive long presses.
     */
    private void initMapView() {
        mMapView.setLongClickable(true);
    }

    /**
     * Shows a spinner while locating that outside taps cannot dismiss; cancelling it with back
     * closes the whole screen. The location client requests GPS, the bd09ll coordinate type, full
     * address data and a position every 30000 ms.
     */
    private void showMapWithLocationClient() {
        String str1 = getResources().getString(
                R.string.Making_sure_your_location);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(str1);
        progressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.d("map", "cancel retrieve location");
                        finish();
                    }
                });
        progressDialog.show();

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(30000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
    }

    /**
     * Converts the given point from the common coordinate type, adds a marker and animates to it
     * at zoom 17. Earlier overlays are kept.
     */
    private void showMap(double latitude, double longtitude,
                         String address) {
        LatLng llA = new LatLng(latitude, longtitude);
        CoordinateConverter converter  = new CoordinateConverter();
        converter.coord(llA);
        converter.from(CoordinateConverter.CoordType.COMMON);
        LatLng convertLatLng = converter.convert();
        OverlayOptions ooA = new MarkerOptions().position(convertLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_marka)).zIndex(4)
                .draggable(true);
        mBaiduMap.addOverlay(ooA);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(convertLatLng, 17);
        mBaiduMap.animateMapStatus(u);
    }


    /**
     * Checked in onResume: when true, the report popup is shown once and the flag is cleared.
     */
    boolean hasPop = false;

    /**
     * Builds a fresh report popup on each call and stores it in popupWindow, so the report reply
     * and button 6 close the latest one. The background drawable is what lets the outside-touch
     * setting dismiss it.
     */
    private void displayPop() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popview = inflater.inflate(R.layout.report_house, null);
        popupWindow = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.head_pop_anim_style);

        // For fy_type "2" or "3", reasons 1 and 5 are hidden. Both branches wire all six buttons
        // to onClick.
        if ("2".equals(fy_type) || "3".equals(fy_type)) {
            btn_1 = (Button) popview.findViewById(R.id.btn_1);
            btn_2 = (Button) popview.findViewById(R.id.btn_2);
            btn_3 = (Button) popview.findViewById(R.id.btn_3);
            btn_4 = (Button) popview.findViewById(R.id.btn_4);
            btn_5 = (Button) popview.findViewById(R.id.btn_5);
            btn_6 = (Button) popview.findViewById(R.id.btn_6);
            btn_1.setVisibility(View.GONE);
            btn_5.setVisibility(View.GONE);
            btn_1.setOnClickListener(this);
            btn_2.setOnClickListener(this);
            btn_3.setOnClickListener(this);
            btn_4.setOnClickListener(this);
            btn_5.setOnClickListener(this);
            btn_6.setOnClickListener(this);
        } else {
            btn_1 = (Button) popview.findViewById(R.id.btn_1);
            btn_2 = (Button) popview.findViewById(R.id.btn_2);
            btn_3 = (Button) popview.findViewById(R.id.btn_3);
            btn_4 = (Button) popview.findViewById(R.id.btn_4);
            btn_5 = (Button) popview.findViewById(R.id.btn_5);
            btn_6 = (Button) popview.findViewById(R.id.btn_6);
            btn_1.setOnClickListener(this);
            btn_2.setOnClickListener(this);
            btn_3.setOnClickListener(this);
            btn_4.setOnClickListener(this);
            btn_5.setOnClickListener(this);
            btn_6.setOnClickListener(this);
        }
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // Anchored to the bottom bar's window and placed at the bottom edge, at full width.
        if (!popupWindow.isShowing()) {

            // 在底部显示popupwindow
            popupWindow.showAtLocation(ll_bottom, Gravity.BOTTOM, 0, 0);

        }
    }

}
