/*
 * Lists rental or sale houses and narrows them through four dropdown popups: area (district,
 * business area or subway station), price range, room count, and sort or feature. It also has tag,
 * search and collect-list entry modes, chosen by the launching intent. Each choice stores its
 * values in fields, resets page to 1 and mAllHouseList, sets houseListType and starts an
 * HttpFactory request. The reply comes back in onFinish, routed by the thread name given to that
 * request. The parse methods append each page to mAllHouseList and rebuild the HouseListAdapter,
 * while onScrollStateChanged and onRefresh reissue whichever request houseListType and
 * current_mode point to. initView must build the popups in order, because each builder reassigns
 * leftLV and rightLV.
 */
package com.galnorio.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.DitieAdapter;
import com.galnorio.app.adapter.DitieZhanAdapter;
import com.galnorio.app.adapter.FirstClassAdapter;
import com.galnorio.app.adapter.HouseListAdapter;
import com.galnorio.app.adapter.HouseTypeAdapter;
import com.galnorio.app.adapter.MyItemClickDialog;
import com.galnorio.app.adapter.PriceAdapter;
import com.galnorio.app.adapter.ShangquanAdapter;
import com.galnorio.app.bean.DiTieZhanBean;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.HouseType;
import com.galnorio.app.bean.Price;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.Shangquan;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.test.MoreFilter;
import com.galnorio.app.test.MoreFilterAdapter;
import com.galnorio.app.test.MoreSecondAdapter;
import com.galnorio.app.test.MoreSecondFilter;
import com.galnorio.app.util.ScreenUtils;
import com.galnorio.app.view.WaveDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Serves as its own listener for list taps and scrolling, pull-to-refresh and check changes. It
 * also handles view clicks in onClick and request callbacks such as onStartRequest, onFinish and
 * onScokedTimeOut.
 */
public class HouseRentFilterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener {
    private ListView lv_houselist;
    private ImageView iv_title_back;
    private TextView tv_area;
    private TextView tv_price;
    private TextView tv_house_type;
    /**
     * popupWindow is the area popup, popupWindow1 the price popup, popupWindow2 the room popup and
     * popupWindow3 the sort and feature popup; the matching tab toggles each one.
     */
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private PopupWindow popupWindow3;
    /**
     * Short-lived popup that displayPop and displayPopR rebuild each time; the handler's runnable
     * dismisses it when it is showing.
     */
    PopupWindow popupWindow5;
    private RelativeLayout main_tab1;
    private RelativeLayout main_tab2;
    private RelativeLayout main_tab3;
    private RelativeLayout main_tab4;

    /**
     * Left-list adapter of the area popup; its selected position is how rightLV's listener learns
     * which district the tapped business area belongs to.
     */
    private FirstClassAdapter firstClassAdapter;
    private  PriceAdapter PriceAdapter;
    private HouseTypeAdapter HouseTypeAdapter;


    private TextView tv_search;
    private List<Quyu> quyuList;
    private ArrayList<Price> priceList;
    private ArrayList<HouseType> houseTypeList;

    /**
     * Reassigned by every popup builder, so after initView both fields point at popupWindow3's
     * lists. Code that runs later through these fields, such as the dismiss listeners, acts on
     * those lists.
     */
    private ListView leftLV;
    private ListView rightLV;
    private ShangquanAdapter shangquanAdapter;



    /**
     * Holds only the most recently parsed page; its size gives the count shown by displayPop and
     * the offset used to scroll to the first new row.
     */
    private List<HouseList> mHouseList;
    /**
     * Every row currently shown in lv_houselist. The parse methods append pages to it, each new
     * filter or mode starts a fresh list, and onItemClick indexes it by list position.
     */
    private List<HouseList> mAllHouseList = new ArrayList<>();
    private HouseListAdapter mHouseListAdapter;
    /**
     * Static, so it is shared by every instance of this activity and outlives it;
     * parseGameListData only appends to it.
     */
    public static List<HouseList> mAllGameList = new ArrayList<>();
    /**
     * Dimming overlay that is faded in when a tab opens its popup and faded out by each popup's
     * dismiss listener.
     */
    private View darkView;
    private Animation animIn;
    private Animation animOut;

    /**
     * 搜索开始区域的参数
     */
    private String firstId;
    /**
     * 搜索开始商圈的参数
     */
    private String shangquan_id;
    /**
     * 搜索开始类型的参数
     */
    private int shangquan_type;
    /**
     * Tag title from the intent. 附近房源 and 合租 pick special request paths in processLogic, and 合租
     * also steers onRefresh.
     */
    private String tag_name = "附近房源";

    /**
     * 搜索最终的区域match指定id
     */
    private String cityarea_id;
    /**
     * 搜索最终的商圈match指定id
     */
    private String cityarea2_id;

    /**
     * 是否需要加载更多开启
     */
    private boolean isNeedLoadMore = true;

    /**
     * 室数
     */
    private String houseRoom;
    private String feature;
    private String house_feature_filter;
    private String house_type = "1";
    /**
     * 户型
     */
    private String house_room;
    /**
     * 价格
     */
    private String price = "0";
    private String price_range;
    /**
     * 定义最小价格
     */
    private String minPrice = "10";
    /**
     * 定义最大价格
     */
    private String maxPrice = "1000";
    /**
     * 面积
     */
    private  String house_totalarea;
    /**
     * 装修
     */
    private String house_fitment;
    private String house_toward;
    /**
     * 面积值
     */
    private  String areaValue = "0";
    /**
     * Scratch value written for each house in the distance loops and then copied into the house
     * through setDist.
     */
    private double dist;
    /**
     * Stays null until the price sort entry is first chosen, then flips between "1" and "-1" on
     * each later choice; getFilterHouse turns it into pricesort.
     */
    private String sortByPrice;
    /**
     * 搜索结果的价格排序值
     */
    private String pricesort = "0";
    /**
     * 搜索结果的距离搜索
     */
    private String distancesort = "";
    /**
     * 搜索结果的面积排序
     */
    private String areasort;
    /**
     * 搜索结果的时间排序
     */
    private String updatesort;
    /**
     * Set by onActivityResult, but the list and filter requests read Constant.house_way, not this
     * field.
     */
    private String house_way = "1";
    private String member_id;




    private SwipeRefreshLayout swipe_container;
    private TextView btn_sale;
    private TextView btn_rent;
    private TextView btn_allr;

    /**
     * TYPE_NEAR, TYPE_ALL and TYPE_CONFIRM are shangquan_type values, and TYPE_SORT and
     * TYPE_FEATURE are more_filter_type values. TYPE_NEAR and TYPE_CONFIRM are also used as
     * houseListType 1 (high search) and 3 (collect list), matching cases in displayNoResult.
     */
    public final int TYPE_NEAR = 1;
    public final int TYPE_ALL = 2;
    public final int TYPE_CONFIRM = 3;
    public final int TYPE_SORT = 5;
    public final int TYPE_FEATURE = 6;

    private int MaxDateNum = 1000;//数据的最大值
    private int lastVisibleIndex; //当前Item的索引（最后一个可见的item索引）
    /**
     * One-based page number, sent as a string with every list request. Each new filter or mode
     * resets it to 1, and only onScrollStateChanged increments it.
     */
    private int page = 1;
    private DitieAdapter ditieAdatper;

    protected List<Ditie> ditieList;
    private  List<String> dataList;

    /**
     * Set by markCouponClaimed for six fixed list positions, one flag per position.
     */
    private boolean couponClaimed1 = false;
    private boolean couponClaimed2 = false;
    private boolean couponClaimed3 = false;
    private boolean couponClaimed4 = false;
    private boolean couponClaimed5 = false;
    private boolean couponClaimed6 = false;


    /**
     * While true, onStartRequest draws the wave animation on imageView instead of the base class's
     * loading indicator. User-driven filters and page loads set it false; processLogic's collect
     * branch and onResume's tag reload set it true.
     */
    private boolean isFirstIn = true;
    /**
     * Turned off for the collect list in processLogic so that list never pages; isNeedLoadMore is
     * the separate per-request gate that onFinish reopens.
     */
    private boolean needLoadMore = true;

    /**
     * Selects the request to repeat and the empty-state image: 1 high search, 2 filter, 3 collect
     * list, 4 tag list, 9 subway station filter. onItemClick also checks 2 and 5, and
     * onScrollStateChanged, onRefresh and displayNoResult switch on it.
     */
    private int houseListType = 4;

    private ListView ditieLV;
    private boolean gps_paixu = true;
    /**
     * True only after a subway station is picked. While it is true, getFilterHouse sends ditie and
     * stationid as line and station; choosing an area through handleResult clears it.
     */
    private boolean isClick = false;

    private DiTieZhanBean subwayStations;
    private String line;
    private String station;
    private String stationid;
    /**
     * Stations of the last tapped subway line, parsed from its JSON; the station list's listener
     * indexes it by position.
     */
    private List<DiTieZhanBean> subwayStation;
    private ListView subway;
    private DitieZhanAdapter subwayAdatper;
    /**
     * While isStation is true, each line tap builds a new station adapter, otherwise resetData
     * refills the old one. isDitie does the same for the line adapter and is cleared once that
     * adapter exists.
     */
    private boolean isStation = true;
    private boolean isDitie = true;

    /**
     * Set to house_filter_price by every filter choice; onRefresh and onFinish use it to tell
     * filtered results from tag or search results.
     */
    private String current_mode = "";

    private String ditie;
    /**
     * Feature value from the more popup, "1" or "2" and empty until one is chosen; every
     * filterHouses call sends it.
     */
    private String fy_type = "";
    private String lng;
    private String lat;
    /**
     * Either empty or "distance". onRefresh sets "distance" for the 合租 and hot lists, which makes
     * getHouseList drop the coordinates and onFinish sort tag_rent replies on the device.
     */
    private String order = "";
    private int position;
    /**
     * 标签
     */
    private String tag_id = "233724";
    /**
     * Passed to each parsed HouseList through setGood and to the adapter. processLogic sets it
     * true only for the collect list, and onPause then also logs stop_28.
     */
    private boolean isSign = false;

    // 提示弹窗显示后延时关闭
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message schedules runnable 500 ms later, which gives the popup shown by
            // displayPop its brief display time.
            handler.postDelayed(runnable, 500);
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow5 != null && popupWindow5.isShowing()) {
                popupWindow5.dismiss();
            }
        }
    };
    private LinearLayout ll_pop;

    boolean isCollect = false;
    /**
     * Search text from a high_search intent; when it is empty, getHighSearch sends the device
     * coordinates instead of text.
     */
    String key = "";
    private String time;
    private WaveDrawable waveDrawable;
    private ImageView imageView;
    private Interpolator interpolator;
    private ImageView iv_noresult;
    private ArrayList<MoreFilter> mfList;
    private ListView shangquanLV;
    /**
     * Left-list adapter of popupWindow3; the left listener records the tapped row in it.
     */
    private MoreFilterAdapter MoreFilterAdapter;
    private MoreSecondAdapter moreSecondAdapter;

    /**
     * 标识:5表示排序（价格、面积、发布时间）,6表示特色（个人直租、管家房源）
     */
    private int more_filter_type;

    private String action = "collectlist";
    /**
     * Switched between rent and sale by the rent and sale buttons in onClick, and sent together
     * with action to focuseAbout for the collect list.
     */
    private String type = "rent";
    private String personal_house_xinxi;
    /**
     * True from a pull-to-refresh until the next onFinish, so onStartRequest skips the base
     * loading indicator while the swipe spinner is in use.
     */
    private boolean isRefresh = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_house_filter2);

        // An int extra of 1 under tttt shows MyItemClickDialog and closes this activity once the
        // dialog is dismissed; a missing extra defaults to 0 and skips it.
        int login_for_toast = getIntent().getIntExtra("tttt", 0);

        if(login_for_toast ==1){
            final MyItemClickDialog mu = new MyItemClickDialog(this, R.style.ActionSheetDialogStyle);
            mu.show();
            mu.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }

        // A stored HttpFactory_URL replaces the static HttpFactory.URL, so it applies to every
        // later request that reads that field, not just this screen's.
        if(MyApplication.getInstance().getStrValue("HttpFactory_URL")!=null){
            HttpFactory.URL = MyApplication.getInstance().getStrValue("HttpFactory_URL");
        }
    }

    @Override
    protected void initView() {
        setGuideResId(R.drawable.houselist_guide);
        main_tab1 = (RelativeLayout) findViewById(R.id.main_tab1);
        main_tab2 = (RelativeLayout) findViewById(R.id.main_tab2);
        main_tab3 = (RelativeLayout) findViewById(R.id.main_tab3);
        main_tab4 = (RelativeLayout) findViewById(R.id.main_tab4);
        //find house list listview
        lv_houselist = (ListView) findViewById(R.id.lv_houselist);

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        darkView = findViewById(R.id.main_darkview);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_house_type = (TextView) findViewById(R.id.tv_house_type);

        animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);

        imageView = (ImageView) findViewById(R.id.imageview);
        iv_noresult = (ImageView) findViewById(R.id.iv_noresult);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
        // Needs swipe_container to have been found first, because it registers a layout listener
        // on it and sets its colours.
        initSwipeRefreshLoayout();
        tv_search = (TextView) findViewById(R.id.tv_search);
        // The four builders must run in this order. Each reassigns leftLV, and initPopup and
        // initPopup3 also reassign rightLV. Each builder binds its adapters and listeners while
        // the fields still point at its own lists.
        initPopup();
        initPopup1();
        initPopup2();
        initPopup3();
    }

    @Override
    protected void setListener() {
        swipe_container.setOnRefreshListener(this);
        lv_houselist.setOnItemClickListener(this);
        lv_houselist.setOnScrollListener(this);
        // tv_search, the four tabs and the back arrow all go to onClick, which switches on the
        // view id.
        tv_search.setOnClickListener(this);
        main_tab1.setOnClickListener(this);
        main_tab2.setOnClickListener(this);
        main_tab3.setOnClickListener(this);
        main_tab4.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
    }

    /**
     * This is the area popup. The left list shows 附近, 不限, 地铁 and then the districts. Three
     * right-hand lists share one area: pop_listview_right, which both rightLV and shangquanLV refer to,
     * pop_listview_right1 for subway lines, and pop_listview_right2 for stations.
     */
    private void initPopup() {
        // 实例化popupWindow
        popupWindow = new PopupWindow(this);
        // 装载所选的主界面
        View view = LayoutInflater.from(this).inflate(R.layout.popup_layout, null);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        // rightLV and shangquanLV are the same ListView, so the business-area entries and the
        // rightLV listener work on one list, which is hidden or shown opposite the subway line and
        // station lists.
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
        ditieLV = (ListView)view.findViewById(R.id.pop_listview_right1);
        shangquanLV =  (ListView) view.findViewById(R.id.pop_listview_right);
        subway = (ListView) view.findViewById(R.id.pop_listview_right2);

        // 设置popupWindow的界面
        popupWindow.setContentView(view);
        // 设置popupWindow的背景和大小
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setFocusable(true);
        // Height is two thirds of the screen height, e.g. 1280 pixels on a screen 1920 pixels
        // high; width is the full screen width.
        popupWindow.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
        popupWindow.setWidth(ScreenUtils.getScreenW(this));

        // Fades darkView out and scrolls the lists back to the top. It reads leftLV and rightLV
        // when the popup closes, after initPopup3 has reassigned them.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkView.startAnimation(animOut);
                darkView.setVisibility(View.GONE);
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });
        // Checked once while the popup is built, not again when the station list is later shown or
        // hidden.
        if(subway.getVisibility() == View.GONE){
            isClick =false;
        }

        // Must run before the listeners below so that quyuList, firstClassAdapter and
        // shangquanAdapter exist. It binds them to this popup's lists through leftLV and rightLV.
        initQuyuData();




        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are the three entries initQuyuData inserts in front of the
                // saved districts, so every index above 2 is a district.
                if(position > 2) {
                    ditieLV.setVisibility(View.GONE);
                    subway.setVisibility(View.GONE);
                    shangquanLV.setVisibility(View.VISIBLE);
                    List<Shangquan> list = quyuList.get(position).getSecondList();
                    // A district with no business areas is searched at once with secondId -1,
                    // which handleResult sends as cityarea2_id "-1".
                    if(list==null || list.size()==0) {
                        popupWindow.dismiss();
                        firstId = quyuList.get(position).getQuyu_id();
                        String selectedName = quyuList.get(position).getName();
                        handleResult(firstId, -1, selectedName);
                        return;
                    }
                    // Otherwise the right list is refilled with that district's business areas,
                    // headed by the 不限 entry that initShangquanData inserts.
                    initShangquanData(TYPE_CONFIRM, list,false);
                    Log.e("ttttttttttttttttt", list.toString());
                }else if(position == 0){
                    ditieLV.setVisibility(View.GONE);
                    subway.setVisibility(View.GONE);
                    shangquanLV.setVisibility(View.VISIBLE);
                    // 附近 closes the popup and goes through handleResult into the location-based
                    // high search.
                    popupWindow.dismiss();

                    //来自附近搜索的参数
                    String firstId = "0";
                    int secondId = 0;
                    String selectedName = "附近";
                    handleResult(firstId, secondId, selectedName);
                }else if(1 == position){
                    ditieLV.setVisibility(View.GONE);
                    subway.setVisibility(View.GONE);
                    shangquanLV.setVisibility(View.VISIBLE);
                    //来自不限搜索的参数
                    String firstId = "0";
                    int secondId = 0;
                    String selectedName = "不限";
                    handleResult(firstId, secondId, selectedName);
                    popupWindow.dismiss();

                }else if (2 == position) {
                    // Reloads all Ditie rows from LitePal on each tap; the line adapter is built
                    // on the first tap and refilled on later ones.
                    ditieList = DataSupport.findAll(Ditie.class);
                    shangquanLV.setVisibility(View.GONE);
                    ditieLV.setVisibility(View.VISIBLE);
                    if(isDitie) {
                        ditieAdatper = new DitieAdapter(HouseRentFilterActivity.this, ditieList);
                        ditieLV.setAdapter(ditieAdatper);
                        isDitie = false;
                    }else{
                        ditieAdatper.resetData(ditieList);
                    }
                }
                // Stores the position so rightLV's listener can find the chosen district later.
                // Rows 0 to 2 and districts with business areas reach this point, but an empty
                // district returns earlier.
                firstClassAdapter.setSelectedPosition(position);
            }
        });
         /*
            地铁item点击
         */
        ditieLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each Ditie row carries its stations as a JSON array string, which fastjson
                // parses into DiTieZhanBean entries. An empty string or an empty array leaves the
                // station list as it was.
                if( !TextUtils.isEmpty(ditieList.get(position).getStation())){
                    subwayStation = JSON.parseArray(ditieList.get(position).getStation(), DiTieZhanBean.class);
                    if(subwayStation !=null && subwayStation.size()>0) {
                        subway.setVisibility(View.VISIBLE);
                        if(isStation) {
                            subwayAdatper = new DitieZhanAdapter(HouseRentFilterActivity.this, subwayStation);
                            subway.setAdapter(subwayAdatper);
                            isDitie = false;
                        }else{
                            subwayAdatper.resetData(subwayStation);
                        }
                    }
                }

                // Highlights the tapped line whether or not it had any stations.
                ditieAdatper.setCheckPosition(position);
            }
        });
          /*
            地铁站点item点击
         */
        subway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               popupWindow.dismiss();
                tv_area.setText(subwayStation.get(position).getCityarea_name());
                tv_area.setTextColor(getResources().getColor(R.color.red));
                mAllHouseList = new ArrayList<>();
                // Picking a station runs the normal filter request with houseListType 9. Because
                // isClick is set, getFilterHouse sends ditie as line and this station id as
                // station.
                stationid = subwayStation.get(position).getId();
                ditie = subwayStation.get(position).getDitie();
                page =1 ;
                houseListType = 9;
                isClick = true;
                getFilterHouse();
            }
        });



        // What a tap means depends on shangquan_type, which initShangquanData set when it last
        // filled the list.
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if(TYPE_NEAR == shangquan_type){
                    //来自附近搜索的参数
                    String firstId = "0";
                    int secondId = 0;
                    String selectedName = "附近";
                    handleResult(firstId, secondId, selectedName);
                }else if(TYPE_ALL == shangquan_type){
                    //来自不限搜索的参数
                    String firstId = "0";
                    int secondId = 0;
                    String selectedName = "不限";
                    handleResult(firstId, secondId, selectedName);
                }else if(TYPE_CONFIRM == shangquan_type){
                    /*
                     * 来自商圈搜索的参数，
                     * 商圈选择不限
                     */
                    if (position == 0){
                        // The district comes from the position that leftLV's listener stored in
                        // firstClassAdapter.
                        int firstPosition = firstClassAdapter.getSelectedPosition();
                        String firstId = quyuList.get(firstPosition).getQuyu_id();
                        int secondId = 0;
                        String selectedName = "不限";
                        handleResult(firstId, secondId, selectedName);
                    }else {
                        // Row 0 is the inserted 不限 entry, so row n maps to index n-1 of the
                        // district's getSecondList(). For example, tapping row 3 picks the
                        // business area at index 2.
                        int firstPosition = firstClassAdapter.getSelectedPosition();
                        String firstId = quyuList.get(firstPosition).getQuyu_id();
                        int secondId = quyuList.get(firstPosition).getSecondList().get(position-1).getId();
                        String selectedName = quyuList.get(firstPosition).getSecondList().get(position-1).getName();
                        handleResult(firstId, secondId, selectedName);
                    }
                }
            }
        });
    }

    /*
      按地铁线路和站点搜索房源
       */
    protected void getSubwayStationSearch() {
        // A separate station search whose reply arrives under the thread name subwayStation; the
        // station list's listener uses getFilterHouse instead.
        houseListType = 9;
        request = HttpFactory.filterHousesByStation(this, this,ditie,stationid,"1",("" + page).trim(),"subwayStation");
        request.setDebug(isDebug);
    }


    /*
    价格弹窗
     */
    private void initPopup1() {
        popupWindow1 = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup1_layout, null);
        // leftLV now points at this popup's list, so initPriceData and the listener below bind to
        // it.
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        // 设置popupWindow的界面
        popupWindow1.setContentView(view);
        // 设置popupWindow的大小
        popupWindow1.setBackgroundDrawable(new PaintDrawable());
        popupWindow1.setFocusable(true);
        popupWindow1.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
        popupWindow1.setWidth(ScreenUtils.getScreenW(this));

        popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkView.startAnimation(animOut);
                darkView.setVisibility(View.GONE);
                leftLV.setSelection(0);
            }
        });

        initPriceData();

        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow1.dismiss();
                // The range text itself, such as "2000-3000", becomes the price filter that
                // getFilterHouse sends.
                price_range =priceList.get(position).getPrice_range();
                System.out.println("price_range=========="+price_range);
                handleResult(price_range);


            }
        });
    }


    private void initPopup2() {
        popupWindow2 = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup1_layout, null);
        // Same pattern as the price popup: leftLV points here while initHouseTypeData and the
        // listener bind to it.
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        // 设置popupWindow的界面
        popupWindow2.setContentView(view);
        // 设置popupWindow的大小
        popupWindow2.setBackgroundDrawable(new PaintDrawable());
        popupWindow2.setFocusable(true);
        popupWindow2.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
        popupWindow2.setWidth(ScreenUtils.getScreenW(this));

        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkView.startAnimation(animOut);
                darkView.setVisibility(View.GONE);
                leftLV.setSelection(0);
                rightLV.setSelection(0);
            }
        });

        initHouseTypeData();

        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow2.dismiss();

                // Position 0 means no room filter ("0"), and position 6 is sent as "6" without
                // reading houseTypeList. Positions 1 to 5 use that entry's getH_type_name().
                if(position ==0){
                    houseRoom = "0";
                } else if(position ==6){
                    houseRoom = "6";
                } else {
                    houseRoom = houseTypeList.get(position).getH_type_name();
                    System.out.println("houseRoom=========="+houseRoom);
                }
                handleResult();
                //把houseRoom保存到本地
                MyApplication.getInstance().saveValue("filter_houseRoom",houseRoom);

            }
        });
    }



    private void initPopup3() {
        // 实例化popupWindow
        popupWindow3 = new PopupWindow(this);
        // 装载所选的主界面
        View view = LayoutInflater.from(this).inflate(R.layout.popup_layout, null);
        leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
        // From here on, leftLV and rightLV keep pointing at this popup's lists for the rest of the
        // activity.
        rightLV = (ListView) view.findViewById(R.id.pop_listview_right);


        // 设置popupWindow的界面
        popupWindow3.setContentView(view);
        // 设置popupWindow的背景和大小
        popupWindow3.setBackgroundDrawable(new PaintDrawable());
        popupWindow3.setFocusable(true);
        popupWindow3.setHeight(ScreenUtils.getScreenH(this) * 2 / 3);
        popupWindow3.setWidth(ScreenUtils.getScreenW(this));

        popupWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkView.startAnimation(animOut);
                darkView.setVisibility(View.GONE);
            }
        });

        // Fills both lists and sets more_filter_type to TYPE_SORT, so the right list starts with
        // the sort entries.
        initData();

        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private List<MoreSecondFilter> msfList;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int parent_position, long id) {
                // Left rows 0 and 1 only swap the right list's contents; nothing is requested
                // until a right row is picked.
                if (parent_position == 0) {//排序
                    initMoreSecondData(TYPE_SORT, null,false);
                } else if (parent_position == 1) {//二级列表是个人直租和管家房源
                    initMoreSecondData(TYPE_FEATURE, null,false);
                } else {
                    msfList = mfList.get(parent_position).getMsfList();

                    if (msfList == null || msfList.size() == 0) {
                        popupWindow3.dismiss();
                        int subway_id = mfList.get(parent_position).getId();
                        String selectedName = mfList.get(parent_position).getName();
                        return;
                    }

                }
                MoreFilterAdapter.setSelectedPosition(parent_position);
            }
        });

        //第二级列表点击
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow3.dismiss();
                // more_filter_type records which set the right list holds, so the same position
                // means a sort in one set and a feature in the other. Sort row 3 has no branch and
                // only closes the popup.
                if (TYPE_SORT == more_filter_type) {//排序
                    if (position == 0) {//价格排序
                        // Each price-sort tap flips the direction: null becomes "1", "1" becomes
                        // "-1", and "-1" becomes "1" again.
                        if (sortByPrice == null) {
                            sortByPrice = "1";
                        } else {
                            if (sortByPrice.equals("1")) {
                                sortByPrice = "-1";
                            } else {
                                sortByPrice = "1";
                            }
                        }

                        MaiDian.saveUserData("choose_button");
                        current_mode = "house_filter_price";
                        mAllHouseList = new ArrayList<>();
                        houseListType = 2;
                        page = 1;
                        getFilterHouse();
                    } else if (position == 1) {//面积排序
                        // The area sort and the time sort ("-1" below) are fixed values that, once
                        // chosen, are sent on every later request along with any price sort.
                        areasort = "1";

                        MaiDian.saveUserData("choose_button");
                        current_mode = "house_filter_price";
                        mAllHouseList = new ArrayList<>();
                        houseListType = 2;
                        page = 1;
                        getFilterHouse();

                    } else if (position == 2) {//发布排序
                        updatesort = "-1";

                        MaiDian.saveUserData("choose_button");
                        current_mode = "house_filter_price";
                        mAllHouseList = new ArrayList<>();
                        houseListType = 2;
                        page = 1;
                        getFilterHouse();
                    }
                } else if (TYPE_FEATURE == more_filter_type) {//个人直租，管家房源
                    // Row 0 sets fy_type to "1" and row 1 to "2"; the value stays in force for
                    // later filter, page and refresh requests.
                    if (position == 0) {//个人直租
                        fy_type = "1";
                    } else if (position == 1) {//管家房源
                        fy_type = "2";
                    }

                    MaiDian.saveUserData("choose_button");
                    current_mode = "house_filter_price";
                    mAllHouseList = new ArrayList<>();
                    houseListType = 2;
                    page = 1;
                    getFilterHouse();
                }
            }
        });
    }

    private void initData() {
        // Two fixed left entries; the left listener's position 0 and 1 checks depend on this
        // order.
        mfList = new ArrayList<>();
        mfList.add(new MoreFilter(0, "排序"));
        mfList.add(new MoreFilter(1, "特色"));

        for (int i = 0; i < mfList.size(); i++) {
            MoreFilter moreFilter = mfList.get(i);
            System.out.println(moreFilter.toString());
        }

        MoreFilterAdapter = new MoreFilterAdapter(this, mfList);
        leftLV.setAdapter(MoreFilterAdapter);

        // Builds moreSecondAdapter on rightLV, so it must run while rightLV points at
        // popupWindow3's list.
        initMoreSecondData(TYPE_SORT, null,true);
    }

    //更新第二级列表
    private void initMoreSecondData(int more_filter_type, List<MoreSecondFilter> msfList, boolean isFirst) {
        // Stored before the list changes, so the right list's listener reads the matching set.
        this.more_filter_type = more_filter_type;

        // The first call creates and binds moreSecondAdapter; later calls only call resetData, so
        // they depend on that first call having run.
        if (isFirst && TYPE_SORT == more_filter_type) {//填充排序
            MoreSecondFilter moreSecondFilter = new MoreSecondFilter();
            moreSecondFilter.setName("价格排序");
            List<MoreSecondFilter> msfList1= new ArrayList<>();

            msfList1.add(moreSecondFilter);
            msfList1.add(new MoreSecondFilter(1, "面积排序"));
            msfList1.add(new MoreSecondFilter(2, "时间排序"));
            msfList1.add(new MoreSecondFilter(3, "距离排序"));

            moreSecondAdapter = new MoreSecondAdapter(this, msfList1);
            rightLV.setAdapter(moreSecondAdapter);

        } else {
            switch (more_filter_type) {
                case TYPE_SORT:
                    // The price entry is built with setName only, while the other entries also get
                    // an index through the constructor.
                    MoreSecondFilter moreSecondFilter1 = new MoreSecondFilter();
                    moreSecondFilter1.setName("价格排序");
                    List<MoreSecondFilter> msfList1 = new ArrayList<MoreSecondFilter>();
                    msfList1.add(moreSecondFilter1);
                    msfList1.add(new MoreSecondFilter(1, "面积排序"));
                    msfList1.add(new MoreSecondFilter(2, "时间排序"));
                    msfList1.add(new MoreSecondFilter(3, "距离排序"));
                    moreSecondAdapter.resetData(msfList1);
                    break;
                case TYPE_FEATURE:
                    List<MoreSecondFilter> msfList2 = new ArrayList<MoreSecondFilter>();
                    msfList2.add(new MoreSecondFilter(0, "个人直租"));
                    msfList2.add(new MoreSecondFilter(1, "管家房源"));
                    moreSecondAdapter.resetData(msfList2);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 第一个popwindow
     */
    private void initQuyuData() {
        // findAll returns the saved districts; the three entries inserted at the front push every
        // district down by three positions.
        quyuList = DataSupport.findAll(Quyu.class);

        Quyu near = new Quyu();
        near.setName("附近");
        quyuList.add(0, near);

        Quyu all = new Quyu();
        all.setName("不限");
        quyuList.add(1, all);

        Quyu ditie = new Quyu();
        ditie.setName("地铁");
        quyuList.add(2,ditie);

        for (int i = 0; i < quyuList.size(); i++) {
            Quyu quyu = quyuList.get(i);
            System.out.println(quyu.toString());
        }
        firstClassAdapter = new FirstClassAdapter(this, quyuList);
        leftLV.setAdapter(firstClassAdapter);
        // Binds shangquanAdapter with a single 附近 entry; later calls with isFirst false depend on
        // this adapter existing.
        initShangquanData(TYPE_NEAR, null, true);
    }

    private void initShangquanData(int shangquan_type, List<Shangquan> shangquanList, boolean isFirst) {
        // shangquan_type decides how rightLV's listener reads later taps.
        this.shangquan_type = shangquan_type;
        if (isFirst && TYPE_NEAR == shangquan_type) {
            Shangquan shangquan = new Shangquan();
            shangquan.setName("附近");
            List<Shangquan> shangquanList1= new ArrayList<Shangquan>();
            shangquanList1.add(shangquan);

            shangquanAdapter = new ShangquanAdapter(this, shangquanList1);
            rightLV.setAdapter(shangquanAdapter);

        } else {
            switch (shangquan_type) {
                case TYPE_NEAR:
                    Shangquan shangquan1 = new Shangquan();
                    shangquan1.setName("附近");
                    List<Shangquan> shangquanList1= new ArrayList<Shangquan>();
                    shangquanList1.add(shangquan1);
                    shangquanAdapter.resetData(shangquanList1);
                    break;
                case TYPE_ALL:
                    Shangquan shangquan2 = new Shangquan();
                    shangquan2.setName("不限");
                    shangquanList1 = new ArrayList<>();
                    shangquanList1.add(shangquan2);
                    shangquanAdapter.resetData(shangquanList1);
                    break;
                case TYPE_CONFIRM:
                    // The caller's list gets 不限 inserted at index 0 in place, giving the one-row
                    // shift that rightLV's listener expects; a null list leaves the right list
                    // unchanged.
                    if(shangquanList!=null){
                        Shangquan shangquan3 = new Shangquan();
                        shangquan3.setName("不限");
                        shangquanList.add(0,shangquan3);
                        shangquanAdapter.resetData(shangquanList);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 第二个popwindow
     *
     */
    private void initPriceData() {
        // Nine ranges, the last a single value of 20000; the label text, e.g. "500-1000", is sent
        // unchanged as the price value.
        priceList = new ArrayList<Price>();
        priceList.add(new Price(0, "0-500"));
        priceList.add(new Price(1, "500-1000"));
        priceList.add(new Price(2, "1000-2000"));
        priceList.add(new Price(3, "2000-3000"));
        priceList.add(new Price(4, "3000-5000"));
        priceList.add(new Price(5, "5000-8000"));
        priceList.add(new Price(6, "8000-15000"));
        priceList.add(new Price(7, "15000-20000"));
        priceList.add(new Price(8, "20000"));
        PriceAdapter = new PriceAdapter(this, priceList);
        leftLV.setAdapter(PriceAdapter);
    }


    /**
     * 第三个popwindow
     *
     */
    private void initHouseTypeData() {
        // Six entries at indices 0 to 5; the listener in initPopup2 reads getH_type_name() only
        // for positions 1 to 5.
        houseTypeList = new ArrayList<HouseType>();
        houseTypeList.add(new HouseType(0, "1"));
        houseTypeList.add(new HouseType(1, "2"));
        houseTypeList.add(new HouseType(2, "3"));
        houseTypeList.add(new HouseType(3, "4"));
        houseTypeList.add(new HouseType(4, "5"));
        houseTypeList.add(new HouseType(5, "5"));

        HouseTypeAdapter = new HouseTypeAdapter(this, houseTypeList);
        leftLV.setAdapter(HouseTypeAdapter);
    }


    /*
        区域筛选
     */
    private void handleResult(String firstId, int secondId, String selectedName) {
        // Choosing an area cancels any subway station choice, so later requests stop sending line
        // and station.
        isClick = false;
        tv_area.setText(selectedName);
        tv_area.setTextColor(getResources().getColor(R.color.red));

        /*
         * 选择附近时按位置搜索
         */
        if (selectedName =="附近") {
            // Reached only when selectedName is the very literal 附近 that the listeners pass,
            // because equal string literals share one object; a district name loaded from LitePal
            // is a different object.
            mAllHouseList = new ArrayList<>();
            page = 1;
            houseListType = TYPE_NEAR;
            isSign = false;
            // Uses the high search with the stored key; when key is empty, the request carries the
            // device coordinates.
            getHighSearch();
        }else {
            // secondId becomes the business-area parameter; for example 0 becomes "0", meaning the
            // whole district. The district is kept for the later requests (other filters, pages).
            shangquan_id = String.valueOf(secondId);
            this.firstId = firstId;

            // Records the choose_button event through MaiDian.saveUserData before every filter
            // request.
            MaiDian.saveUserData("choose_button");
            current_mode = "house_filter_price";
            mAllHouseList = new ArrayList<>();
            houseListType = 2;
            page = 1;
            getFilterHouse(firstId);
        }
    }

    /**
     * 价格筛选
     * @param price_range
     */
    private void handleResult(String price_range) {
        // Shows the chosen range on the price tab; the listener has already stored price_range,
        // which getFilterHouse reads.
        tv_price.setText(price_range);
        tv_price.setTextColor(getResources().getColor(R.color.red));

        MaiDian.saveUserData("choose_button");
        current_mode = "house_filter_price";

        isFirstIn = false;
        mAllHouseList = new ArrayList<>();
        houseListType = 2;
        page = 1;
        getFilterHouse();

    }
    //户型筛选
    private void handleResult() {
        // After position 0, houseRoom holds the literal "0", so the reference comparison matches
        // and the tab reads 不限. Any other value is shown with 室 appended, e.g. "6" becomes 6室.
        if(houseRoom == "0"){
            tv_house_type.setText("不限");
            tv_house_type.setTextColor(getResources().getColor(R.color.red));
        }else{
            tv_house_type.setText(houseRoom+"室");
            tv_house_type.setTextColor(getResources().getColor(R.color.red));
        }

        MaiDian.saveUserData("choose_button");
        current_mode = "house_filter_price";

        isFirstIn = false;
        mAllHouseList = new ArrayList<>();
        houseListType = 2;
        page = 1;
        getFilterHouse();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab1:

                tab1OnClick();
                break;
            case R.id.main_tab2:

                tab2OnClick();
                break;

            case R.id.main_tab3:

                tab3OnClick();
                break;

            case R.id.main_tab4:

                tab4OnClick();
                break;

            case R.id.tv_search:
                MaiDian.saveUserData("search_button");
                startActivity(new Intent(this,SearchActivity.class));
                break;

            // The rent and sale buttons set the global Constant.house_way to "1" or "2" and type
            // to rent or sale, then reload the collect list. Later requests here that read
            // Constant.house_way use the new value.
            case R.id.btn_rent:
                isFirstIn = false;
                Constant.house_way = "1";
                type = "rent";
                popupWindow.dismiss();
                getAttentionHouse();
                break;
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.btn_sale:
                isFirstIn = false;

                Constant.house_way = "2";
                type = "sale";
                popupWindow.dismiss();
                getAttentionHouse();
                break;
        }
    }

    private void tab1OnClick() {
        // Each tab toggles its popup: a second tap closes it, which runs the dismiss listener and
        // fades darkView out.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Drops the popup below main_div_line and fades darkView in behind it.
            popupWindow.showAsDropDown(findViewById(R.id.main_div_line));
            popupWindow.setAnimationStyle(-1);
            darkView.startAnimation(animIn);
            darkView.setVisibility(View.VISIBLE);
        }
    }

    private void tab2OnClick() {
        if (popupWindow1.isShowing()) {
            popupWindow1.dismiss();
        } else {
            popupWindow1.showAsDropDown(findViewById(R.id.main_div_line));
            popupWindow1.setAnimationStyle(-1);
            darkView.startAnimation(animIn);
            darkView.setVisibility(View.VISIBLE);
        }
    }

    private void tab3OnClick() {
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        } else {
            popupWindow2.showAsDropDown(findViewById(R.id.main_div_line));
            popupWindow2.setAnimationStyle(-1);
            darkView.startAnimation(animIn);
            darkView.setVisibility(View.VISIBLE);
        }
    }

    private void tab4OnClick() {
        if (popupWindow3.isShowing()) {
            popupWindow3.dismiss();
        } else {
            popupWindow3.showAsDropDown(findViewById(R.id.main_div_line));
            popupWindow3.setAnimationStyle(-1);
            darkView.startAnimation(animIn);
            darkView.setVisibility(View.VISIBLE);
        }
    }

    private void initSwipeRefreshLoayout() {
        final ViewTreeObserver vto = swipe_container.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                Float distanceToTriggerSync = Float.valueOf(Math.min(((View) swipe_container.getParent()).getHeight() * 0.38f, 500 * metrics.density));
            }
        });
        swipe_container.setColorSchemeResources(android.R.color.white, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }


    private void displayPopR() {
        View popview = LayoutInflater.from(this).inflate(R.layout.ordders_right_pop,
                null);
        // Builds the rent or sale chooser in popupWindow5, replacing any popup held there before;
        // its two buttons are handled in onClick.
        popupWindow5 = new PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
        btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
        btn_sale = (TextView) popview.findViewById(R.id.btn_sale);
        btn_allr.setVisibility(View.GONE);
        btn_sale.setText("出售");
        btn_rent.setText("出租");

        btn_rent.setOnClickListener(this);
        btn_sale.setOnClickListener(this);

        popupWindow5.setBackgroundDrawable(new PaintDrawable());
        popupWindow5.setOutsideTouchable(true);
        popupWindow5.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow5.update();
        popupWindow5.setOutsideTouchable(true);

        if (!popupWindow5.isShowing()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // requestCode 1 together with RESULT_OK is the only result handled here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            current_mode = "house_filter_price";

            feature = data.getStringExtra("feature");

            house_type = data.getStringExtra("house_type");
            house_room = data.getStringExtra("house_room");
            // A missing or empty tag_id becomes an empty string, so toString is called only on a
            // non-empty value.
            if(TextUtils.isEmpty(data.getStringExtra("tag_id"))){
                tag_id = "";
            }else{
                tag_id = data.getStringExtra("tag_id").toString();
            }
            price = data.getStringExtra("price");
            house_totalarea = data.getStringExtra("house_totalarea");
            house_fitment = data.getStringExtra("house_fitment");
            cityarea_id = data.getStringExtra("cityarea_id");
            cityarea2_id = data.getStringExtra("cityarea2_id");

            line = data.getStringExtra("line");
            station = data.getStringExtra("station");

            house_way = data.getStringExtra("house_way");//租房和卖房
            house_toward = data.getStringExtra("house_toward");
            time = data.getStringExtra("time");

            // Several fields read above are set again by getFilterHouse from its own sources
            // before sending. These are feature, house_type, house_room, price, house_totalarea,
            // the area ids, line, station, house_toward, house_fitment and tag_id.
            isFirstIn = false;
            mAllHouseList = new ArrayList<>();
            houseListType = 2;
            page = 1;
            getFilterHouse();

        }
    }


    private void getFilterHouse() {
        /*
         * 进行容错处理
         */
        if (house_feature_filter == null) {
            feature = "0";
        } else {
            feature = house_feature_filter;
        }
        // pricesort copies sortByPrice; any value other than "1" or "-1" leaves pricesort as it
        // was.
        if (sortByPrice == null) {
            pricesort = "0";
        } else {
            if (sortByPrice.equals("1")) {
                pricesort = "1";
            } else if (sortByPrice.equals("-1")) {
                pricesort = "-1";
            }

        }

        // Once the area sort has been chosen, areasort stays "1" on every later request.
        if (areasort == null) {
            // updatesort gets the same "0" default below; once the time sort is chosen it stays
            // "-1".
            areasort = "0";
        }
        if (updatesort == null) {
            updatesort = "0";
        }

        // Every filter request sends these four fixed values, whatever was stored in the fields
        // before.
        house_type = "1";
        tag_id = "-1";
        house_totalarea = "0";
        house_fitment = "0";
        // firstId and shangquan_id are the last area choice; before any area choice, both ids are
        // sent as "0".
        if (firstId == null) {
            cityarea_id = "0";
        } else {
            cityarea_id = firstId;
        }
        if (shangquan_id == null) {
            cityarea2_id = "0";
        } else {
            cityarea2_id = shangquan_id;
        }
        //价格
        if (price_range == null) {
            price = "0";
        } else if (price_range == "1000") {
            price = "1000-0";
        } else {
            price = price_range;
        }
        //户型
        if (houseRoom == null) {
            house_room = "0";
        } else {
            house_room = houseRoom;
        }

        //选中地铁站时带上线路和站点
        if (isClick) {
            line = ditie;
            station = stationid;
        } else {
            line = "";
            station = "";
        }

        house_toward = "1";

        // The thread name housefilter sends the reply to the first branch of onFinish; the page
        // goes as a string, e.g. page 3 as "3".
        request = HttpFactory.filterHouses(this, this, feature, house_type, house_room, price, house_totalarea, cityarea_id, cityarea2_id, line,station,pricesort, Constant.house_way, house_toward, house_fitment, tag_id, distancesort,areasort,updatesort,("" + page).trim(), fy_type, "housefilter");
        request.setDebug(isDebug);
    }

    /**
     * 漏斗二级列表区域的重载方法
     * @param firestId
     */
    private void getFilterHouse(String firestId) {
        /*
         * 进行容错处理
         */
        if (house_feature_filter == null) {
            feature = "0";
        } else {
            feature = house_feature_filter;
        }
        if (sortByPrice == null) {
            pricesort = "0";
        } else {
            // Any non-null value other than "-1" is sent as "1".
            pricesort = "-1".equals(sortByPrice) ? "-1" : "1";
        }

        if (areasort == null) {
            areasort = "0";
        }
        if (updatesort == null) {
            updatesort = "0";
        }

        house_type = "1";
        tag_id = "-1";
        house_totalarea = "0";
        house_fitment = "0";

        // The argument takes the place of firstId here. handleResult also stores it in firstId, so
        // later pages through getFilterHouse() keep the same district.
        if (firestId == null) {
            cityarea_id = "0";
        } else {
            cityarea_id = firestId;
        }
        if (shangquan_id == null) {
            cityarea2_id = "0";
        } else {
            cityarea2_id = shangquan_id;
        }

        //价格
        if (price_range == null) {
            price = "0";
        } else if (price_range == "1000") {
            price = "1000-0";
        } else {
            price = price_range;
        }
        //户型
        if (houseRoom == null) {
            house_room = "0";
        } else {
            house_room = houseRoom;
        }

        //选中地铁站时带上线路和站点
        if (isClick) {
            line = ditie;
            station = stationid;
        } else {
            line = "";
            station = "";
        }

        house_toward = "1";

        request = HttpFactory.filterHouses(this, this, feature, house_type, house_room, price, house_totalarea, cityarea_id, cityarea2_id, line,station,pricesort, Constant.house_way, house_toward, house_fitment, tag_id, distancesort,areasort,updatesort,("" + page).trim(), fy_type, "housefilter");
        request.setDebug(isDebug);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rereads member_id on every resume, so tag requests use the current login.
        member_id = MyApplication.getInstance().getStrValue("member_id");

        // Constant.needResetRequest is a global flag. This screen reloads the tag list from
        // Constant.needResetRequest_tagid and clears the flag, so each time the flag is set it
        // causes a single reload.
        if (Constant.needResetRequest) {
            if (!TextUtils.isEmpty(Constant.needResetRequest_tagid)) {

                isFirstIn = true;
                mAllHouseList = new ArrayList<>();
                // Shows the loading image and hides the list; because isFirstIn is true,
                // onStartRequest runs the wave animation on that image.
                imageView.setVisibility(View.VISIBLE);
                swipe_container.setVisibility(View.GONE);
                tag_id = Constant.needResetRequest_tagid;
                lng = String.valueOf(Constant.lng);
                lat = String.valueOf(Constant.lat);
                getHouseList();
                Constant.needResetRequest = false;
                // Set after getHouseList, which does not read it; the reply and later scroll loads
                // use it.
                houseListType = 4;

            } else {
                // An empty tag id ends the screen after a toast.
                alertToast("无效房源标签");
                finish();
            }

        }
    }


    @Override
    protected void processLogic() {
        String s = Build.MODEL;
        // request_type picks the starting request: tag_search, high_search, or, for any other
        // value or none, the collect list.
        if("tag_search".equals(getIntent().getStringExtra("request_type"))){
            member_id = MyApplication.getInstance().getStrValue("member_id");
            isSign = false;
            mAllHouseList = new ArrayList<>();
            // For tag_search, tag_id and tag_name are trimmed, so both extras must be present.
            tag_id = getIntent().getStringExtra("tag_id").trim();
            tag_name = getIntent().getStringExtra("tag_name").trim();

            lng = String.valueOf(Constant.lng);
            lat = String.valueOf(Constant.lat);
            // 附近房源 starts the location search, 合租 uses its own list, a tag id of -1 loads the hot
            // list for the intent's cityarea_id, and any other tag loads by tag.
            if ("附近房源".equals(tag_name)) {
                houseListType = TYPE_NEAR;
                page = 1;
                isSign = false;
                getHighSearch();

            } else if ("合租".equals(tag_name)) {
                houseListType = 4;
                getHezuHouseList("", "");
            } else {
                houseListType = 4;
                if ("-1".equals(getIntent().getStringExtra("tag_id").trim())) {
                    getHotHouseList("", "");
                } else {
                    getHouseList();
                }

            }

        } else if("high_search".equals(getIntent().getStringExtra("request_type"))){
            mAllHouseList = new ArrayList<>();
            houseListType = TYPE_NEAR;
            page = 1;
            isSign = false;
            key = getIntent().getStringExtra("search_result");
            getHighSearch();
        } else{

            // Collect list: type 3 selects the collect empty-state image, needLoadMore false turns
            // paging off, and isSign true marks every row through setGood.
            houseListType = TYPE_CONFIRM;
            Constant.house_way = "1";
            isCollect = true;
            isFirstIn = true;
            needLoadMore = false;
            isSign = true;
            getAttentionHouse();
        }
    }

    private void getHezuHouseList(String lat, String lng) {
        // Sends member_id, order and page with the given coordinates; processLogic passes empty
        // ones and onRefresh the device position. The reply arrives as tag_rent.
        request = HttpFactory.getRentHezuHouseList(this, this, member_id, order, String.valueOf(page), lat, lng, "tag_rent");
        request.setDebug(isDebug);
    }

    private void getHotHouseList(String lat, String lng) {
        // cityarea_id is reread from the launching intent on every call, including pages and
        // refreshes, so any area filter value in that field is replaced.
        cityarea_id = getIntent().getStringExtra("cityarea_id").trim();
        // Constant.house_way "1" picks the rent endpoint and any other value the sale one; both
        // reply under tag_rent.
        if ("1".equals(Constant.house_way)) {
            request = HttpFactory.getRentHotHouseList(this, this, member_id, order, String.valueOf(page), lat, lng, cityarea_id, "tag_rent");
        } else {
            request = HttpFactory.getSellHotHouseList(this, this, member_id, order, String.valueOf(page), lat, lng, cityarea_id, "tag_rent");
        }
        request.setDebug(isDebug);
    }


    private void getHighSearch() {

        // With a key the search is by text and sends empty coordinates; without a key it sends the
        // device's Constant.lng and Constant.lat.
        if(!TextUtils.isEmpty(key)) {

            // For one stored cityurl value, the static HttpFactory.URL is switched before this
            // request and stays switched for later ones.
            if(MyApplication.getInstance().getStrValue("cityurl").equals("city.example")) {
                HttpFactory.URL = "http://city.example/iosapp/";
            }
            // Both variants reply under sousuo, and onFinish treats that thread name like
            // housefilter.
            request = HttpFactory.fuzzySearch(this, this, key, "2", "", "", Constant.house_way, ("" + page).trim(), "sousuo");
        }else {
            request = HttpFactory.fuzzySearch(this, this, key, "2", "" + Constant.lng, "" + Constant.lat, Constant.house_way, ("" + page).trim(), "sousuo");
        }
        request.setDebug(isDebug);
    }


    private void getPersonaly() {
        // Reply arrives as personal_house, where onFinish reads data and then the xinxi list
        // nested inside it.
        request = HttpFactory.getPersonalHouse(this, this, member_id, "personal_house");
        request.setDebug(true);
    }

    private void getAttentionHouse() {
        // Loads the collect list for the stored member_id, username and token with type rent or
        // sale; the reply thread name is rent_collectlist.
        request = HttpFactory.focuseAbout(this, this, "-1", type, action, MyApplication.getInstance().getStrValue("member_id"), MyApplication.getInstance().getStrValue("username"), MyApplication.getInstance().getStrValue("token"), "rent_collectlist");
        request.setDebug(true);
    }

    private void getHouseList() {
        if ("1".equals(Constant.house_way)) {
            // With no order, the lat and lng fields are sent; once order is "distance" they are
            // left empty, and onFinish sorts the reply on the device instead.
            if (TextUtils.isEmpty(order)) {
                request = HttpFactory.getRentListByTag(this, this, member_id, order, tag_id, lat, lng, ("" + page).trim(), "tag_rent");
            } else {
                request = HttpFactory.getRentListByTag(this, this, member_id, order, tag_id, "", "", ("" + page).trim(), "tag_rent");
            }
        } else {
            if (TextUtils.isEmpty(order)) {
                request = HttpFactory.getSellListByTag(this, this, member_id, order, tag_id, lat, lng, ("" + page).trim(), "tag_rent");
            } else {
                request = HttpFactory.getSellListByTag(this, this, member_id, order, tag_id, "", "", ("" + page).trim(), "tag_rent");
            }
        }
        request.setDebug(isDebug);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Waits 500 ms, stops the spinner, then requests again. The branches are tested in order
        // and the first match wins.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                // Filter mode and station results restart from page 1 with the same stored filter
                // values.
                if ("house_filter_price".equals(current_mode) || houseListType == 9) {
                    mAllHouseList = new ArrayList<>();
                    page = 1;
                    getFilterHouse();
                } else if ("合租".equals(tag_name)) {
                    page = 1;
                    order = "distance";
                    getHezuHouseList(String.valueOf(Constant.lat), String.valueOf(Constant.lng));
                } else if ("-1".equals(tag_id) && houseListType == 4) {
                    mAllHouseList = new ArrayList<>();
                    page = 1;
                    order = "distance";
                    getHotHouseList(String.valueOf(Constant.lat), String.valueOf(Constant.lng));
                } else if("test".equals(current_mode)){
                    alertToast("我真是天才啊！");
                }else {
                    // Anything else reruns the intent's starting request through processLogic.
                    processLogic();
                }
            }

        }, 500);
    }


    private void displayPop() {
        // 创建弹出窗口
        View popview = LayoutInflater.from(this).inflate(R.layout.load_info,
                null);
        // Replaces popupWindow5 with a full-width bar shown under ll_pop.
        popupWindow5 = new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_info = (TextView) popview.findViewById(R.id.tv_info);
        // Counts only the newest page: a page of 10 added to 20 rows reads 更新了10条房源.
        tv_info.setText("更新了" + mHouseList.size() + "条房源");

        popupWindow5.setBackgroundDrawable(new PaintDrawable());
        popupWindow5.setOutsideTouchable(true);
        popupWindow5.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow5.update();
        popupWindow5.setOutsideTouchable(true);

        if (!popupWindow5.isShowing()) {
            popupWindow5.showAsDropDown(ll_pop, 0, 0);
        }
        // The message makes handler post runnable 500 ms later, which dismisses this popup.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        // Any reply ends a pull-to-refresh, so the next request shows the base indicator again.
        isRefresh = false;
        if ("housefilter".equals(threadName) ||"sousuo".equals(threadName)) {
            try {

                JSONObject jo = new JSONObject(respond);

                // getString throws JSONException when xinxi is missing; the catch below only
                // prints it, and the list stays as it was.
                String xinxi = jo.getString("xinxi");
                Log.i("xinxi---", xinxi);
                // A keyless search reply is parsed and paged normally.
                if("sousuo".equals(threadName) && TextUtils.isEmpty(key)){
                    isNeedLoadMore = true;
                    parseHouseListData(xinxi, isSign, true);
                }else {
                    // In filter mode, results with distancesort "1" or under the 附近房源 tag are
                    // sorted on the device, and paging is turned off.
                    if ("house_filter_price".equals(current_mode) && "1".equals(distancesort)) {
                        isNeedLoadMore = false;
                        sortHouseByDistance(xinxi);
                    } else if ("house_filter_price".equals(current_mode) && "附近房源".equals(Constant.choosedTag)) {
                        isNeedLoadMore = false;
                        sortHouseByDistance(xinxi);
                    } else {
                        isNeedLoadMore = true;
                        Log.e("isNeedLoadMore", "true");
                        parseHouseListData(xinxi, isSign, true);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if("tag_rent".equals(threadName)){
            try {
                JSONObject jo = new JSONObject(respond);
                String data = jo.optString("data");
                // The success flag is read from the key sucess as spelled. optString returns an
                // empty string for a missing key, which goes to the failure toast.
                String mSuccess = jo.optString("sucess");
                String msg = jo.optString("msg");
                isNeedLoadMore = true;
                if ("1".equals(mSuccess)) {
                    // With distance order the page is sorted on the device; 合租 and other tags take
                    // the same path.
                    if (!"distance".equals(order)) {
                        parseHouseListData(data,isSign,true);
                    } else {
                        if ("合租".equals(tag_name)) {
                            sortHouseByDistance(data);
                        } else {
                            sortHouseByDistance(data);
                        }
                    }

                } else {
                    if (TextUtils.isEmpty(msg)) {
                        alertToast("暂无数据");
                    } else {
                        alertToast(msg);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }else if ("personal_house".equals(threadName)) {
            try {
                JSONObject jo = new JSONObject(respond);
                String data = jo.optString("data");
                String mSuccess = jo.optString("sucess");
                String msg = jo.optString("msg");
                if ("1".equals(mSuccess)) {
                    // data is itself a JSON object string, and its xinxi holds the list; the raw
                    // list is also kept in personal_house_xinxi.
                    String xinxi = new JSONObject(data).getString("xinxi");
                    personal_house_xinxi = xinxi;
                    parseHouseListData(xinxi, isSign, true);

                } else {
                    displayNoResult();
                    if (TextUtils.isEmpty(msg)) {
                        alertToast("暂无数据");
                    } else {
                        alertToast(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if ("rent_collectlist".equals(threadName)) {
            Log.d("我的收藏-- - -", respond);
            try {
                JSONObject jo = new JSONObject(respond);
                String fanhui = jo.getString("fanhui");
                if (!TextUtils.isEmpty(fanhui)) {
                    Log.e("fanhui---", fanhui);
                    // The collect list is replaced rather than appended, since it does not page;
                    // an empty fanhui shows the collect empty-state image.
                    mAllHouseList = new ArrayList<>();
                    parseHouseListData(fanhui, isSign, true);
                } else {
                    displayNoResult();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if("gameSearch".equals(threadName)){
            try {
                JSONObject jo = new JSONObject(respond);
                String xinxi = jo.getString("xinxi");
                Log.i("小明---", xinxi);
                parseGameListData(xinxi, isSign);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if("getcoupons".equals(threadName)){
            try {
                JSONObject jo1 = new JSONObject(respond);
                String dataStr = jo1.getString("data");
                // data is parsed as a JSON array of strings; a first element of "1" shows
                // MyItemClickDialog.
                dataList = JSON.parseObject(dataStr, new TypeReference<List<String>>() {});
                if(dataList.get(0).equals("1")){
                    MyItemClickDialog mu = new MyItemClickDialog(this, R.style.ActionSheetDialogStyle);
                    mu.show();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else if("subwayStation".equals(threadName)){
            try {
                JSONObject jo = new JSONObject(respond);
                String xinxi = jo.getString("xinxi");
                Log.i("地铁站的信息", xinxi);
                // Station search results page like the filter list, so the gate is reopened before
                // parsing.
                isNeedLoadMore = true;
                parseHouseListData(xinxi, isSign, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces mAllHouseList with one parsed page, gives each house its distance from the device
     * and sorts by it. Unlike sortHouseByDistance it does not keep earlier pages, and the result
     * comes from Arrays.asList, which is fixed-size.
     */
    private void myTest(String xinxi) {
        if (!TextUtils.isEmpty(xinxi)) {
            try {
                mAllHouseList = JSON.parseArray(xinxi, HouseList.class);
                if (mAllHouseList.size() > 0) {

                        for (int x = 0; x < mAllHouseList.size(); x++) {

                            if (TextUtils.isEmpty(mAllHouseList.get(x).getLat()) || "0".equals(mAllHouseList.get(x).getLat()) || "0".equals(mAllHouseList.get(x).getLng())) {
                                // Missing or zero coordinates get Float.MAX_VALUE, so those houses
                                // sort after every located one.
                                dist = Float.MAX_VALUE;
                            } else {
                                dist = calculationdistance("" + Constant.lng, "" + Constant.lat, mAllHouseList.get(x).getLat(), mAllHouseList.get(x).getLng());
                            }
                            mAllHouseList.get(x).setGood(isSign);

                            mAllHouseList.get(x).setDist(dist);
                        }


                        int size = mAllHouseList.size();
                        HouseList[] houseArray = mAllHouseList.toArray(new HouseList[size]);

                        HouseList temp = new HouseList();    //设置一个中间变量用于交换两个数之间的值

                        // 按距离冒泡排序
                        for (int i = houseArray.length - 1; i > 0; i--) {
                            for (int j = 0; j < i; j++) {
                                if (houseArray[j + 1].getDist() < houseArray[j].getDist()) {
                                    temp = houseArray[j];
                                    houseArray[j] = houseArray[j + 1];
                                    houseArray[j + 1] = temp;
                                }
                            }
                        }
                        mAllHouseList = new ArrayList<>();
                        mAllHouseList = Arrays.asList(houseArray);

                        mHouseListAdapter = new HouseListAdapter(this, mAllHouseList, isSign);
                        lv_houselist.setAdapter(mHouseListAdapter);
                        mHouseListAdapter.notifyDataSetChanged();

                        lv_houselist.setVisibility(View.VISIBLE);
                        lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size());
                        imageView.setVisibility(View.GONE);
                        iv_noresult.setVisibility(View.GONE);
                        swipe_container.setVisibility(View.VISIBLE);

                        if ("附近房源".equals(Constant.choosedTag)) {
                        }
                    }else{
                        lv_houselist.setVisibility(View.GONE);
                        displayNoResult();

                        isNeedLoadMore = false;
                        alertToast("没有更多的数据了");

                    }
            } catch (Exception e) {
                // A parse failure hides the list and turns paging off, just as an empty reply
                // does.
                lv_houselist.setVisibility(View.GONE);
                displayNoResult();

                isNeedLoadMore = false;
                alertToast("没有更多的数据了");

                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a page into mHouseList and appends each entry, marked with isSign, to the static
     * mAllGameList; nothing is shown. An empty first page shows the empty-state image, and an
     * empty later page turns paging off.
     */
    private void parseGameListData(String xinxi, boolean isSign) {
        if (!TextUtils.isEmpty(xinxi)) {
            try {
                mHouseList = JSON.parseArray(xinxi, HouseList.class);
                if (mHouseList.size() > 0) {
                    {
                        for (int x = 0; x < mHouseList.size(); x++) {
                            mHouseList.get(x).setGood(isSign);
                            mAllGameList.add(mHouseList.get(x));
                        }
                    }
                } else if (page < 2) {
                    displayNoResult();
                } else {
                    isNeedLoadMore = false;
                    alertToast("没有更多的数据了");
                }
            } catch (Exception e) {
                e.printStackTrace();
                isNeedLoadMore = false;
                alertToast("没有更多的数据了");
            }
        }
    }

    /**
     * Parses a page, computes each house's distance from the device, appends it to mAllHouseList,
     * then sorts every accumulated row by distance and rebinds the list.
     */
    private void sortHouseByDistance(String xinxi) {
        if (!TextUtils.isEmpty(xinxi)) {
            try {
                mHouseList = JSON.parseArray(xinxi, HouseList.class);
                if (mHouseList.size() > 0) {
                {
                    for (int x = 0; x < mHouseList.size(); x++) {
                        if (TextUtils.isEmpty(mHouseList.get(x).getLat()) || "0".equals(mHouseList.get(x).getLat()) || "0".equals(mHouseList.get(x).getLng())) {
                            // Missing or zero coordinates get Float.MAX_VALUE, so those houses go
                            // to the end of the sorted list.
                            dist = Float.MAX_VALUE;
                        } else {
                            dist = calculationdistance("" + Constant.lng, "" + Constant.lat, mHouseList.get(x).getLat(), mHouseList.get(x).getLng());
                        }

                        mHouseList.get(x).setGood(isSign);

                        mHouseList.get(x).setDist(dist);
                        mAllHouseList.add(mHouseList.get(x));
                    }


                    int size = mAllHouseList.size();
                    HouseList[] houseArray = mAllHouseList.toArray(new HouseList[size]);

                    HouseList temp = new HouseList();    //设置一个中间变量用于交换两个数之间的值

                    // 按距离冒泡排序
                    for (int i = houseArray.length - 1; i > 0; i--) {
                        // Each outer pass moves the largest remaining distance to index i. For
                        // example, [5, 2, 9, 1] becomes [1, 2, 5, 9] after three passes, and the
                        // strict < keeps equal distances in arrival order.
                        for (int j = 0; j < i; j++) {
                            if (houseArray[j + 1].getDist() < houseArray[j].getDist()) {
                                temp = houseArray[j];
                                houseArray[j] = houseArray[j + 1];
                                houseArray[j + 1] = temp;
                            }
                        }
                    }
                    // Arrays.asList returns a fixed-size list, so it is copied into a new
                    // ArrayList that later pages can append to. Some callers of this
                    // method turn paging off.
                    mAllHouseList = new ArrayList<>();
                    mAllHouseList = new ArrayList<>(Arrays.asList(houseArray));

                    // A new adapter is bound over the whole sorted list each time, and displayPop
                    // is not called on this path.
                    mHouseListAdapter = new HouseListAdapter(this, mAllHouseList, isSign);
                    Log.e("mHouseListAdapter-----", "" + mAllGameList.size());
                    lv_houselist.setAdapter(mHouseListAdapter);
                    mHouseListAdapter.notifyDataSetChanged();

                    lv_houselist.setVisibility(View.VISIBLE);
                    lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size());
                    imageView.setVisibility(View.GONE);
                    iv_noresult.setVisibility(View.GONE);
                    swipe_container.setVisibility(View.VISIBLE);

                    if ("附近房源".equals(Constant.choosedTag)) {
                    }
                }
            } else {
                    // An empty page hides the list, shows the empty-state image and turns paging
                    // off.
                    lv_houselist.setVisibility(View.GONE);
                    displayNoResult();

                    isNeedLoadMore = false;
                    alertToast("没有更多的数据了");

                }


        } catch(Exception e) {
            }
    }
}


    /**
     * Appends a parsed page to mAllHouseList and binds a new adapter over the whole list. Filter
     * results (type 2) use the is_filter adapter, and the rest use the isSign one.
     */
    private void parseHouseListData(String xinxi, boolean isSign, boolean isDispalypop) {
        if (!TextUtils.isEmpty(xinxi)) {
            try {
                mHouseList = JSON.parseArray(xinxi, HouseList.class);
                if (mHouseList.size() > 0) {

                    for (int x = 0; x < mHouseList.size(); x++) {
                        // Every row of the page gets the same isSign mark before it joins the
                        // shown list.
                        mHouseList.get(x).setGood(isSign);
                        mAllHouseList.add(mHouseList.get(x));
                    }
                    if (houseListType == 2) {
                        mHouseListAdapter = new HouseListAdapter(this, mAllHouseList, "is_filter");
                        Log.e("mHouseListAdapter---", "" + mAllGameList.size());
                    } else {
                        mHouseListAdapter = new HouseListAdapter(this, mAllHouseList, isSign);
                        Log.e("mHouseListAdapter---", "" + mAllGameList.size());
                    }
                    lv_houselist.setAdapter(mHouseListAdapter);


                    lv_houselist.setVisibility(View.VISIBLE);
                    // Scrolls to the first new row: with 20 rows shown and a page of 10,
                    // mAllHouseList holds 30 and the selection goes to index 20.
                    lv_houselist.setSelection(mAllHouseList.size() - mHouseList.size());
                    imageView.setVisibility(View.GONE);
                    iv_noresult.setVisibility(View.GONE);
                    swipe_container.setVisibility(View.VISIBLE);

                    if ("附近房源".equals(Constant.choosedTag)) {
                    }

                    // Every caller passes true, so each non-empty page shows the update popup.
                    if (isDispalypop) {
                        displayPop();
                    }


                } else if (page < 2) {

                    // An empty first page shows the empty-state image for houseListType; an empty
                    // later page turns paging off with a toast.
                    lv_houselist.setVisibility(View.GONE);
                    displayNoResult();

                } else {

                    isNeedLoadMore = false;
                    alertToast("没有更多的数据了");
                }

                if(isCollect){
                }
            } catch (
                    Exception e) {
                // A parse failure is handled like an empty page, using the same first-page test.
                e.printStackTrace();

                if (page < 2) {

                    lv_houselist.setVisibility(View.GONE);
                    displayNoResult();

                } else {

                    isNeedLoadMore = false;
                    alertToast("没有更多的数据了");
                }

            }


        }
    }


    private void displayNoResult() {

        // Hides the list container and loading image. Types without a case, such as 9, keep
        // whatever background iv_noresult already had.
        iv_noresult.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        swipe_container.setVisibility(View.GONE);


        switch (houseListType) {

            case 1://高级搜索无结果页空白界面提示
                iv_noresult.setBackgroundResource(R.drawable.house_nosearch);
                break;

            case 2://筛选无结果页空白界面提示
                iv_noresult.setBackgroundResource(R.drawable.house_nofilter);

                break;

            case 3://收藏无结果
                iv_noresult.setBackgroundResource(R.drawable.house_nocollect);

                break;

            case 4://标签房源无结果
                iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
                break;

            case 5://我发布的房源无数据
                iv_noresult.setBackgroundResource(R.drawable.house_nopersonal);
                break;

            default:
                break;

        }

    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only a stored login_flag of succeed opens the detail screen; otherwise the phone login
        // screen opens.
        if ("succeed".equals(MyApplication.getInstance().getStrValue("login_flag"))) {
            Bundle bundle = new Bundle();

            // position indexes mAllHouseList, the same list the adapter was built on, so rows and
            // entries line up.
            bundle.putString("house_id", String.valueOf(mAllHouseList.get(position).getId()));
            bundle.putString("tag_ids", mAllHouseList.get(position).getTag_id());
            bundle.putString("num", mAllHouseList.get(position).getClick_num());
            bundle.putString("house_thumb", mAllHouseList.get(position).getHouse_thumb());
            bundle.putString("fy_type", mAllHouseList.get(position).getFy_type());

            // 本地未保存过该房源时存入浏览记录
            List<HouseList> findHouseList =  DataSupport.select("house_id").
                    where("house_id= ?", String.valueOf(mAllHouseList.get(position).getId())).
                    find(HouseList.class);
            // A browsing record is saved once per house_id: the LitePal query looks for that id,
            // and a copy is saved only when no row exists.
            if (findHouseList.size() == 0) {

                HouseList houseList = new HouseList();
                houseList.setBorough_id(mAllHouseList.get(position).getBorough_id());
                houseList.setBorough_name(mAllHouseList.get(position).getBorough_name());
                houseList.setCityarea2_name(mAllHouseList.get(position).getCityarea2_name());
                houseList.setClick_num(mAllHouseList.get(position).getClick_num());
                houseList.setHouse_feature(mAllHouseList.get(position).getHouse_feature());
                houseList.setHouse_fitment(mAllHouseList.get(position).getHouse_fitment());
                houseList.setHouse_hall(mAllHouseList.get(position).getHouse_hall());
                houseList.setHouse_price(mAllHouseList.get(position).getHouse_price());
                houseList.setHouse_room(mAllHouseList.get(position).getHouse_room());
                houseList.setHouse_thumb(mAllHouseList.get(position).getHouse_thumb());
                houseList.setHouse_title(mAllHouseList.get(position).getHouse_title());
                houseList.setHouse_totalarea(mAllHouseList.get(position).getHouse_totalarea());
                houseList.setHouse_way(Constant.house_way);
                houseList.setHouse_id(String.valueOf(mAllHouseList.get(position).getId()));
                houseList.setLat(mAllHouseList.get(position).getLat());
                houseList.setLng(mAllHouseList.get(position).getLng());
                houseList.setOwner_phone(mAllHouseList.get(position).getOwner_phone());
                houseList.setPiancha(mAllHouseList.get(position).getPiancha());
                houseList.setUpdated(mAllHouseList.get(position).getUpdated());
                System.out.println("houseListUrl"+HttpFactory.URL);
                // The saved detail URL is whatever the static HttpFactory.URL holds at tap time.
                houseList.setHouse_detail_url(HttpFactory.URL);
                houseList.save();
            }

            // Filter results pass is_filter, and type 5 passes the house's own house_way to the
            // detail screen.
            if (houseListType == 2) {
                bundle.putString("filter","is_filter");
            }

            if (houseListType == 5) {
                bundle.putString("house_way", mAllHouseList.get(position).getHouse_way());
            }
            if("1".equals(Constant.house_way)) {
                startNextActivity(HouseDetailRentActivity.class, bundle);
            }else{
                startNextActivity(HouseDetailRentActivity.class, bundle);
            }

        } else {
            startActivity(new Intent(getApplicationContext(), //完成登录注册界面
                    PhoneLoginActivity.class));
        }
    }

    /**
     * Maps six list positions, 8 through 128 in steps of 24, to the six couponClaimed flags; any
     * other position changes nothing.
     */
    private void markCouponClaimed(int position) {
        switch (position) {
            case 8:
                couponClaimed1 = true;
                break;

            case 32:
                couponClaimed2 = true;
                break;

            case 56:
                couponClaimed3 = true;
                break;

            case 80:
                couponClaimed4 = true;
                break;

            case 104:
                couponClaimed5 = true;
                break;

            case 128:
                couponClaimed6 = true;
                break;

            default:
                break;
        }

    }

    //请求优惠券
    private void claimCoupon() {
        Log.e("逗比", "逗比");
        // Sends the stored member_id and username; onFinish handles the reply under getcoupons.
        request = HttpFactory.getCoupons(this, this, "save", MyApplication.getInstance().getStrValue("member_id"),
                MyApplication.getInstance().getStrValue("username"), "10", "getcoupons");
        request.setDebug(true);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only clears isFirstIn, so the next request shows the base loading indicator instead of
        // the wave.
        isFirstIn = false;
        int checkId = buttonView.getId();
    }

    /**
     * 开始请求时候启动动画
     *
     * @param threadName
     */
    @Override
    public void onStartRequest(String threadName) {
        if (isFirstIn) {
            // While isFirstIn is true, each request builds a new red WaveDrawable on imageView and
            // starts it with a linear interpolator.
            waveDrawable = new WaveDrawable(getResources().getColor(R.color.red), 500);
            imageView.setBackgroundDrawable(waveDrawable);
            interpolator = new LinearInterpolator();
            waveDrawable.setWaveInterpolator(interpolator);
            waveDrawable.startAnimation();
        } else {
            // A pull-to-refresh already shows the swipe spinner, so the base indicator is skipped
            // then.
            if (!isRefresh){
                super.onStartRequest(threadName);
            }
        }
    }

    @Override
    public void onScokedTimeOut(boolean result) {
        super.onScokedTimeOut(result);

        // A timeout shows the empty-state image for the current houseListType.
        displayNoResult();
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount,

                         int totalItemCount) {
        // One past the last visible index. For example, first item 10 with 10 visible gives 20,
        // which equals an adapter count of 20 when the last row is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        //数据集最大值
        if (totalItemCount == MaxDateNum) {
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the last row visible and both paging
        // flags allow it. mHouseListAdapter exists only after the first page has been shown.
        if (scrollState == SCROLL_STATE_IDLE
                && lastVisibleIndex == mHouseListAdapter.getCount() && needLoadMore && isNeedLoadMore) {
            page++;
            isFirstIn = false;
            // Cleared before the request so further scroll stops cannot ask for the same page
            // twice; onFinish reopens it for replies that page.
            isNeedLoadMore = false;


            // Station and filter lists both page through getFilterHouse, which keeps sending the
            // station only while isClick is true.
            if(houseListType == 9){
                getFilterHouse();
            }else if (houseListType == 2) {
                getFilterHouse();
            } else if (houseListType == TYPE_NEAR) {
                getHighSearch();
            } else if (houseListType == 4 && "-1".equals(tag_id)) {
                if ("distance".equals(order)) {
                    getHotHouseList(String.valueOf(Constant.lat), String.valueOf(Constant.lng));
                } else {
                    getHotHouseList("", "");
                }

            } else {

                // Tag lists in distance order are not paged; other tag lists request their next
                // page.
                if (!"distance".equals(order)) {
                    getHouseList();
                }
            }
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines with R = 6371.004, so the result is in
     * R's unit. wA and wB feed the sine and cosine terms and jB − jA the last cosine, all
     * converted from degrees by π/180. Equal inputs give acos(1) = 0.
     */
    private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
        double R = 6371.004; /*地球半径*/

        // Double.parseDouble throws NumberFormatException for non-numeric text; in
        // sortHouseByDistance, its catch takes that.
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());

        double AB = R * Math.acos(Math.sin(Math.PI * wA / 180) * Math.sin(Math.PI * wB / 180) + Math.cos(Math.PI * wA / 180) * Math.cos(Math.PI * wB / 180) * Math.cos(Math.PI * jB / 180 - Math.PI * jA / 180));

        return AB;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Logs stop_28 for marked lists, then stop_9 for rent or stop_10 otherwise, each with the
        // base class's time_start and time_stay_cur_page.
        if(isSign) {
            MaiDian.saveUserData("stop_28", time_start, time_stay_cur_page);
        }
        if("1".equals(Constant.house_way)) {
            MaiDian.saveUserData("stop_9", time_start, time_stay_cur_page);
        }else{
            MaiDian.saveUserData("stop_10", time_start, time_stay_cur_page);
        }
    }

}
