/*
 * Shows a list of houses in one of several modes picked from the "request_type" extra: tag lists,
 * keyword search, local browsing history, custom filter, or the user's collection. processLogic
 * picks the mode and sends the first HttpFactory request, storing it in the inherited request
 * field and tagging it with a thread name. onFinish uses that name to send the response to
 * parseHouseListData, sortHouseByDistance or the custom-filter branch, which build the adapter and
 * switch between the list, the loading wave and the no-result image. Pull-to-refresh, the sort
 * controls, the filter result and scroll paging all work through shared fields: page,
 * houseListType, current_mode, order, mAllHouseList and the isNeedLoadMore gate. These fields
 * decide which request is sent next and how its answer is shown.
 */
package com.galnorio.app.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.galnorio.app.BaseActivity;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.HouseBroseAdapter;
import com.galnorio.app.adapter.HouseCustomAdapter;
import com.galnorio.app.adapter.MyhouseAdapter;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.view.WaveDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Serves as its own listener for pull-to-refresh, row taps, the price-sort checkbox and list
 * scrolling, and passes itself to each HttpFactory call; results come back through onStartRequest,
 * onFinish and onScokedTimeOut.
 */
public class HouseListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener {
    /**
     * Tracks the whole/shared toggle in collection mode: true while house_way "1" is selected and
     * the label reads "整租", false after switching to "3".
     */
    private boolean flag ;
    private TextView tv_house_list_reset;
    private ListView lv_houselist;
    private ImageView imageView;
    private ImageView iv_noresult;
    private SwipeRefreshLayout swipe_container;
    private RelativeLayout rl_back;
    /**
     * The page most recently parsed from a response; in custom mode it is also the list behind
     * houseCustomAdapter and the one onItemClick reads, so later custom pages are appended to it.
     */
    private List<HouseList> mHouseList;
    private MyhouseAdapter mHouseListAdapter;
    /**
     * Backs mHouseListAdapter, and onItemClick reads it outside history and custom modes; callers
     * replace it with a new list before a page-1 load so that sortHouseByDistance, which appends,
     * does not merge old results.
     */
    private List<HouseList> mAllHouseList = new ArrayList<HouseList>();

    private ArrayList<HouseList> mAllHouseList1;
    /**
     * Gate for each paging request: onScrollStateChanged clears it before asking for the next
     * page, so repeated idle events send no duplicates. Response handling sets it again, or leaves
     * it false once a page comes back empty.
     */
    private boolean isNeedLoadMore = true;
    /**
     * One past the last visible row, set by onScroll; it equals the adapter count when the end of
     * the list is on screen.
     */
    private int lastVisibleIndex;
    /**
     * True from onPause or onStop until onStart or onResume; displayPop checks it so the update
     * popup is not shown while the activity is in the background.
     */
    private boolean isLivew = false;

    /**
     * Picks the no-result image and the paging request: 1 fuzzy search, 2 filter, 3 collection, 4
     * tag lists, 5 personal or custom houses, 6 browsing history.
     */
    private int houseListType = 4;

    private HouseCustomAdapter houseCustomAdapter;

    private HouseCustomAdapter mhousCustomAdapter;
    /**
     * Created as a field on the main thread, so handleMessage runs there; any message schedules
     * runnable one second later to close the popup if it is still up.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handler.postDelayed(runnable, 1000);
        }
    };
    Runnable runnable = new Runnable() {
        public void run() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };
    private String feature;
    private String house_type = "1";
    private String house_room;
    private String price = "0";
    private String minPrice = "10";
    private String maxPrice = "1000";
    private String house_totalarea;

    private String house_fitment;
    private String cityarea_id;
    private String shangquan_id;

    private String line;

    private String station;

    private String areaValue = "0";
    /**
     * "-1" when the price checkbox is checked (descending), "1" when unchecked (ascending), "0"
     * otherwise; sent with filter requests.
     */
    private String pricesort = "0";
    private String lng;
    private String lat;
    /**
     * "1" asks the filter request for distance ordering; onFinish then sorts that response on the
     * device and stops paging.
     */
    private String distancesort = "";
    /**
     * Requests read the shared Constant.house_way; this field is updated next to it by the toggle
     * and by the filter result.
     */
    private String house_way = "1";

    private String member_id;
    private String personal_house_xinxi;
    private String tag_name;
    private TextView tagname;
    private RelativeLayout rl_filter;
    private LinearLayout type_change;
    private TextView searchzhengzu;
    private LinearLayout ll_dingzhi_title;
    private TextView btn_allr, btn_rent, btn_sale;
    /**
     * While true, onStartRequest shows the wave animation in imageView instead of the base
     * progress indicator; sort, filter and paging actions clear it, and a reset request in
     * onResume sets it again.
     */
    private boolean isFirstIn = true;
    /**
     * Switch for the whole mode: false for the personal and collection lists, which load in one
     * response, so onScrollStateChanged never pages them.
     */
    private boolean needLoadMore = true;
    /**
     * Lets a distance-sort click run once; it is set false after use, and only a price-sort change
     * turns it back on.
     */
    private boolean gps_paixu = true;
    /**
     * Becomes "house_filter_price" after a filter result arrives in onActivityResult; after that,
     * refresh, sorting and response handling follow their filter branches.
     */
    private String current_mode = "";
    private String fy_type = "";
    /**
     * Sort key for tag, hot and shared-rent requests: "" by default, then "distance", "price_desc"
     * or "price_inc"; with "distance" the tag_rent response is sorted on the device.
     */
    private String order = "";
    private String tag_id = "233724";
    private double dist;
    /**
     * True only in collection mode; passed to each MyhouseAdapter and to setGood on each house
     * that is sorted by distance.
     */
    private boolean isSign = false;
    private String house_toward;
    private String time;
    boolean isCollect = false;
    String key = "";
    PopupWindow popupWindow;
    private String type = "rent";
    private String action = "collectlist";
    private Interpolator interpolator;
    private String Hous_type_id;
    private String house_feature_filter;
    private String houseAreaRange;
    private String price_range;
    private String firstId;
    private ArrayList<HouseList> mHouseList1;
    private HouseBroseAdapter houseBroseAdapter;
    /**
     * Set by onRefresh and cleared at the start of onFinish; while it is set, onStartRequest skips
     * the base progress indicator because the swipe spinner already shows activity.
     */
    private boolean isRefresh = false;
    private WaveDrawable waveDrawable;
    private List<HouseList> all = new ArrayList<HouseList>();
    private Object sortByPrice;

    private int MaxDateNum = 1000;
    /**
     * One-based page number, sent as a string; each mode resets it to 1 before a fresh load, and
     * onScrollStateChanged increments it.
     */
    private int page = 1;

    private ViewGroup rl_parent;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_houselist);
    }

    @Override
    protected void initView() {
        setGuideResId(R.drawable.houselist_guide);
        imageView = (ImageView) findViewById(R.id.imageview);
        iv_noresult = (ImageView) findViewById(R.id.iv_noresult);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_parent = (ViewGroup) findViewById(R.id.rl_parent);
        initSwipeRefreshLoayout();
        lv_houselist = (ListView) findViewById(R.id.lv_houselist);
        tagname = (TextView) findViewById(R.id.tagname);
        tv_house_list_reset = (TextView) findViewById(R.id.tv_house_list_reset);

        type_change = (LinearLayout) findViewById(R.id.type_change);
        ll_dingzhi_title = (LinearLayout) findViewById(R.id.ll_dingzhi_title);
        ll_dingzhi_title.setVisibility(View.GONE);
        searchzhengzu = (TextView) findViewById(R.id.searchzhengzu);
    }

    private void initSwipeRefreshLoayout() {
        ViewTreeObserver vto = swipe_container.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                Float.valueOf(Math.min(
                        ((View) swipe_container.getParent()).getHeight() * 0.38f,
                        500 * metrics.density));
            }

        });
        // The refresh spinner cycles through these four colours, starting with white.
        swipe_container.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    protected void setListener() {
        // rl_back, tv_house_list_reset and type_change report to onClick; the popup buttons are
        // wired to it separately in displayPopR.
        swipe_container.setOnRefreshListener(this);
        lv_houselist.setOnItemClickListener(this);
        lv_houselist.setOnScrollListener(this);
        rl_back.setOnClickListener(this);
        tv_house_list_reset.setOnClickListener(this);
        type_change.setOnClickListener(this);
    }

    /**
     * Handles clicks from the toolbar views, from the popup built by displayPopR and from
     * cb_sort_by_gps; ids not listed are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_house_list_reset:
                // In history mode the reset view deletes every stored HouseList row and refreshes,
                // which reloads the now empty history and shows its no-result image; in other
                // modes it opens the custom-house screen.
                if ("browse_record".equals(getIntent().getExtras().getString(
                        "request_type"))) {

                    DataSupport.deleteAll(HouseList.class);
                    onRefresh();
                } else {
                    Intent intent = new Intent(HouseListActivity.this,
                            HouseListCustomActivity.class);
                    startActivity(intent);
                }
                break;
            // Switches house_way between "1" and "3" in both the field and Constant.house_way,
            // logs the choice and refreshes; for example, starting from "1", one click gives "3"
            // with the label "合租".
            case R.id.type_change:
                if (flag){//整租
                    MaiDian.saveUserData("whole_check");
                    searchzhengzu.setText("合租");
                    flag = false;
                    house_way = "3";
                    Constant.house_way = "3";
                }else { //合租
                    MaiDian.saveUserData("sell_check");
                    searchzhengzu.setText("整租");
                    flag = true;
                    house_way = "1";
                    Constant.house_way = "1";
                }
                onRefresh();
                break;
            // The popup choices set Constant.house_way and type, close the popup and reload the
            // collection; they rely on popupWindow having been built by displayPopR.
            case R.id.btn_rent:
                isFirstIn = false;
                Constant.house_way = "1";
                type = "rent";
                popupWindow.dismiss();
                getAttentionHouse();
                break;
            case R.id.tv_collection_type:
                displayPopR();
                break;
            case R.id.cb_sort_by_gps:
                MaiDian.saveUserData("updown_location");
                // The reset list and page 1 mean the distance sort starts from the first page,
                // with nothing left over from earlier results.
                if (gps_paixu) {
                    page = 1;
                    mAllHouseList = new ArrayList<HouseList>();
                    // In filter mode the server is asked for distance order through distancesort
                    // "1", and price order is dropped; onFinish then sorts the page on the device.
                    if ("house_filter_price".equals(current_mode)) {

                        pricesort = "0";
                        distancesort = "1";
                        getFilterHouse();
                    } else if (!tag_id.equals(MyApplication.getInstance()
                            .getStrValue("member_id"))) {
                        order = "distance";
                        if ("-1".equals(getIntent().getExtras().getString(
                                "tag_id").trim())) {
                            getHotHouseList(String.valueOf(Constant.lat),
                                    String.valueOf(Constant.lng));
                        } else {
                            if ("合租".equals(tag_name)) {
                                getHezuHouseList(String.valueOf(Constant.lat),
                                        String.valueOf(Constant.lng));

                            } else {
                                getHouseList();
                            }
                        }
                    } else {
                        // For the user's own houses no request is sent: the last personal response
                        // is sorted by distance on the device; if none has arrived,
                        // personal_house_xinxi is null and sortHouseByDistance does nothing.
                        sortHouseByDistance(personal_house_xinxi);
                    }

                    gps_paixu = false;
                }
                break;
            case R.id.btn_sale:
                isFirstIn = false;
                Constant.house_way = "3";
                type = "hezu";
                popupWindow.dismiss();
                getAttentionHouse();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the rent/sale choice popup, hides btn_allr, wires the two buttons to onClick and
     * stores the popup in popupWindow, replacing any earlier popup reference.
     */
    private void displayPopR() {

        View popview = LayoutInflater.from(HouseListActivity.this).inflate(
                R.layout.ordders_right_pop, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
        btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
        btn_sale = (TextView) popview.findViewById(R.id.btn_sale);

        btn_allr.setVisibility(View.GONE);
        btn_rent.setText("出租");
        btn_sale.setText("出售");
        btn_rent.setOnClickListener(this);
        btn_sale.setOnClickListener(this);

        // The popup needs a background drawable so that setOutsideTouchable can close it on a
        // touch outside.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        if (!popupWindow.isShowing()) {

        }
    }

    /**
     * With request code 1 and RESULT_OK, the result extras replace every filter field and switch
     * the screen to filter mode (current_mode, houseListType 2); the list and page are reset and
     * the first filter request is sent.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent strResult) {
        if (requestCode == 1 && resultCode == RESULT_OK) {

            current_mode = "house_filter_price";
            feature = strResult.getStringExtra("feature");

            house_type = strResult.getStringExtra("house_type");
            house_room = strResult.getStringExtra("house_room");
            // A missing or empty tag_id becomes "", while the other extras are stored just as
            // returned.
            if (TextUtils.isEmpty(strResult.getStringExtra("tag_id"))) {
                tag_id = "";
            } else {
                tag_id = strResult.getStringExtra("tag_id").toString();
            }

            price = strResult.getStringExtra("price");
            house_totalarea = strResult.getStringExtra("house_totalarea");

            house_fitment = strResult.getStringExtra("house_fitment");
            cityarea_id = strResult.getStringExtra("cityarea_id");
            cityarea2_id = strResult.getStringExtra("cityarea2_id");
            line = strResult.getStringExtra("line");
            station = strResult.getStringExtra("station");
            house_way = strResult.getStringExtra("house_way");
            house_toward = strResult.getStringExtra("house_toward");
            time = strResult.getStringExtra("time");

            isFirstIn = false;
            mAllHouseList = new ArrayList<HouseList>();
            houseListType = 2;

            page = 1;
            getFilterHouse();
        }
    }

    private String cityarea2_id;

    /**
     * Sends all current filter fields with the page and the thread name "housefilter", which
     * onFinish uses to route the answer; order comes from pricesort and distancesort, and the
     * rent/sale value from Constant.house_way.
     */
    private void getFilterHouse() {
        request = HttpFactory.filterHouses(this, this, feature, house_type,
                house_room, price, house_totalarea, cityarea_id, cityarea2_id,
                line, station, pricesort, Constant.house_way, house_toward,
                house_fitment, tag_id, distancesort, "", "", ("" + page).trim(),
                fy_type, "housefilter");
        request.setDebug(isDebug);
    }

    /**
     * On each resume this shows the reset view in history mode (labelled "清空") and in custom mode,
     * clears isLivew and reloads member_id; it also acts on any reset request another screen has
     * left in Constant.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("browse_record".equals(getIntent().getExtras().getString(
                "request_type"))) {
            tv_house_list_reset.setVisibility(View.VISIBLE);
            tv_house_list_reset.setText("清空");
        }
        if ("custom_house".equals(getIntent().getExtras().getString(
                "request_type"))) {
            tv_house_list_reset.setVisibility(View.VISIBLE);
        }
        this.isLivew = false;
        member_id = MyApplication.getInstance().getStrValue("member_id");
        if (Constant.needResetRequest) {

            // A pending reset that has a tag id restarts that tag's list from scratch behind the
            // wave animation, and clearing the flag makes it run only once; without a tag id the
            // screen shows a toast and closes.
            if (!TextUtils.isEmpty(Constant.needResetRequest_tagid)) {
                isFirstIn = true;
                mAllHouseList = new ArrayList<HouseList>();
                imageView.setVisibility(View.VISIBLE);
                swipe_container.setVisibility(View.GONE);
                tag_id = Constant.needResetRequest_tagid;
                lng = String.valueOf(Constant.lng);
                lat = String.valueOf(Constant.lat);
                getHouseList();
                Constant.needResetRequest = false;
                houseListType = 4;
            } else {
                alertToast("无效房源标签");
                finish();
            }

        }

    }

    @Override
    protected void processLogic() {

        String s = android.os.Build.MODEL;
        if ("tag_search".equals(getIntent().getExtras()
                .getString("request_type"))) {
            member_id = MyApplication.getInstance().getStrValue(
                    "member_id");
            isSign = false;
            mAllHouseList = new ArrayList<HouseList>();
            tag_id = getIntent().getExtras().getString("tag_id").trim();
            tag_name = getIntent().getExtras().getString("tag_name").trim();
            lng = String.valueOf(Constant.lng);
            lat = String.valueOf(Constant.lat);
            // When the tag id equals the logged-in member id, the list shows that member's own
            // houses from a single request that is not paged.
            if (tag_id.equals(MyApplication.getInstance().getStrValue(
                    "member_id"))) {
                needLoadMore = false;
                houseListType = 5;
                getPersonaly();
            } else {
                // The tag "附近房源" runs the fuzzy search with no key, and onFinish sorts its result
                // by distance.
                if ("附近房源".equals(tag_name)) {
                    houseListType = 1;
                    isSign = false;
                    getHighSearch();
                } else {
                    if ("合租".equals(tag_name)) {
                        houseListType = 4;
                        getHezuHouseList("", "");
                    } else {
                        houseListType = 4;
                        // Tag id "-1" selects the hot list; empty coordinates are sent because no
                        // distance sort has been asked for yet.
                        if ("-1".equals(getIntent().getExtras().getString(
                                "tag_id").trim())) {

                            getHotHouseList("", "");
                        } else {

                            getHouseList();
                        }
                    }
                }
            }

        } else if ("high_search".equals(getIntent()
                .getExtras().getString("request_type"))) {
            houseListType = 1;
            isSign = false;
            key = getIntent().getExtras().getString("search_result");
            getHighSearch();

        } else if ("browse_record"
                .equals(getIntent().getExtras().getString("request_type"))) {
            tagname.setText("浏览记录");
            houseListType = 6;

            needLoadMore = true;
            isSign = false;
            getBrowseRecord();

        } else if ("custom_house".equals(getIntent().getExtras().getString(
                "request_type"))) {
            tagname.setText("定制房源");
            houseListType = 5;
            needLoadMore = true;
            isSign = false;

            goCustom();
        } else {
            // Collection mode: the toggle starts at house_way "1" with the label "整租", paging is
            // off, and isSign marks houses as collected for the adapter.
            houseListType = 3;
            isCollect = true;
            isFirstIn = true;
            needLoadMore = false;
            isSign = true;
            Constant.house_way = "1";
            flag = true;
            searchzhengzu.setText("整租");
            type_change.setVisibility(View.VISIBLE);
            page = 1;

            if (mAllHouseList != null) {
                this.mAllHouseList.clear();
            }
            if (mHouseList != null) {
                this.mHouseList.clear();
            }

            getAttentionHouse();

        }

    }

    /*
     * 浏览记录查询处理
     */
    private void getBrowseRecord() {
        // Reads local history, newest first by id, into mHouseList1, which onItemClick and
        // onScrollStateChanged use in this mode; an empty table shows the history no-result image.
        mHouseList1 = new ArrayList<HouseList>();
        mHouseList1 = (ArrayList<HouseList>) DataSupport.order("id desc").find(
                HouseList.class);
        if (mHouseList1.size() > 0) {

            houseBroseAdapter = new HouseBroseAdapter(getApplicationContext(),
                    mHouseList1);
            lv_houselist.setAdapter(houseBroseAdapter);
            houseBroseAdapter.notifyDataSetChanged();
            lv_houselist.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            iv_noresult.setVisibility(View.GONE);
            swipe_container.setVisibility(View.VISIBLE);
        } else {
            displayNoResult();
        }
    }

    /**
     * Requests the shared-rent list for member_id in the current order and page; callers pass the
     * device coordinates only for distance order and "" otherwise, and the answer arrives as
     * "tag_rent".
     */
    private void getHezuHouseList(String lat, String lng) {
        request = HttpFactory.getRentHezuHouseList(this, this, member_id, order,
                String.valueOf(page), lat, lng, "tag_rent");
        request.setDebug(isDebug);
    }

    private void getHotHouseList(String lat, String lng) {
        // Reads cityarea_id from the intent on each call, overwriting any filter value, and picks
        // the rent or sale hot list by whether Constant.house_way is "1"; the answer shares the
        // "tag_rent" branch with the tag lists.
        cityarea_id = getIntent().getExtras().getString("cityarea_id").trim();
        if ("1".equals(Constant.house_way)) {
            request = HttpFactory.getRentHotHouseList(this, this, member_id,
                    order, String.valueOf(page), lat, lng, cityarea_id,
                    "tag_rent");
        } else {
            request = HttpFactory.getSellHotHouseList(this, this, member_id,
                    order, String.valueOf(page), lat, lng, cityarea_id,
                    "tag_rent");
        }

        request.setDebug(isDebug);
    }

    /**
     * 模糊查询
     */
    private void getHighSearch() {
        // With a key the search follows page; with no key it sends "2", the device coordinates and
        // always page "1", and onFinish sorts the result by distance. For example, an empty key
        // with page 3 still asks for page "1".
        if (!TextUtils.isEmpty(key)) {
            request = HttpFactory.fuzzySearch(this, this, key, "", "", "",
                    Constant.house_way, ("" + page).trim(),
                    "sousuo");
        } else {

            request = HttpFactory.fuzzySearch(this, this, key, "2", "" + Constant.lng,
                    "" + Constant.lat, Constant.house_way, "1",
                    "sousuo");
        }
        request.setDebug(isDebug);
    }

    private void getPersonaly() {
        // Uses the thread name "personal_house"; onFinish keeps the raw list in
        // personal_house_xinxi so a later distance sort can reuse it without a new request.
        request = HttpFactory.getPersonalHouse(this, this, member_id,
                "personal_house");
        request.setDebug(true);
    }

    private void getAttentionHouse() {
        // Picks the collection type from Constant.house_way ("1" gives rent, "3" gives hezu; other
        // values keep the previous type) and sends it with the stored member id, username and
        // token; the answer arrives as "rent_collectlist".
        if (Constant.house_way == "1") {
            type = "rent";
        } else if (Constant.house_way == "3") {
            type = "hezu";
        }
        action = "collectlist";
        request = HttpFactory.focuseAbout(this, this, "-1", type, action,
                MyApplication.getInstance().getStrValue("member_id"),
                MyApplication.getInstance().getStrValue("username"),
                MyApplication.getInstance().getStrValue("token"),
                "rent_collectlist");
        request.setDebug(true);
    }

    private void getHouseList() {

        // Sends the rent or sale tag request depending on Constant.house_way; the coordinates are
        // sent only while order is empty, and once order is "distance" or a price order they go as
        // "".
        if ("1".equals(Constant.house_way)) {
            if (TextUtils.isEmpty(order)) {
                request = HttpFactory.getRentListByTag(this, this, member_id,
                        order, tag_id, lat, lng, ("" + page).trim(),
                        "tag_rent");
            } else {

                request = HttpFactory.getRentListByTag(this, this, member_id,
                        order, tag_id, "", "", ("" + page).trim(),
                        "tag_rent");
            }
        } else {
            if (TextUtils.isEmpty(order)) {
                request = HttpFactory.getSellListByTag(this, this, member_id,
                        order, tag_id, lat, lng, ("" + page).trim(),
                        "tag_rent");
            } else {

                request = HttpFactory.getSellListByTag(this, this, member_id,
                        order, tag_id, "", "", ("" + page).trim(),
                        "tag_rent");
            }
        }
        request.setDebug(isDebug);
    }

    /**
     * Pull-to-refresh. The work runs 500 ms later on the main thread. It always restarts from page
     * 1, and the current mode picks the request: filter, custom, shared-rent tag, or the
     * browsing history or collection list.
     */
    @Override
    public void onRefresh() {
        // Set before the delayed work so that onStartRequest, run when the request starts, skips
        // the base progress indicator.
        isRefresh = true;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                // The update popup opens on every refresh and closes itself about a second later
                // through handler.
                displayPop();
                if ("house_filter_price"
                        .equals(current_mode)) {
                    mAllHouseList = new ArrayList<HouseList>();
                    page = 1;

                    getFilterHouse();
                } else if ("custom_house".equals(getIntent().getExtras()
                        .getString("request_type"))) {
                    page = 1;
                    getFilterCustomHouse();
                } else {

                    if ("合租".equals(tag_name)) {

                        page = 1;
                        order = "distance";
                        mAllHouseList = new ArrayList<HouseList>();
                        getHezuHouseList(String.valueOf(Constant.lat),
                                String.valueOf(Constant.lng));

                    } else {
                        // A hot list (tag "-1") is reloaded in distance order; every mode not
                        // matched above reloads here either the history or the collection list.
                        if ("-1".equals(tag_id)) {
                            page = 1;
                            order = "distance";
                            mAllHouseList = new ArrayList<HouseList>();
                            getHotHouseList(String.valueOf(Constant.lat),
                                    String.valueOf(Constant.lng));
                        } else {
                            mAllHouseList.clear();
                            if (mHouseList != null) {
                                HouseListActivity.this.mHouseList.clear();
                            }
                            page = 1;
                            if ("browse_record".equals(getIntent().getExtras().getString("request_type"))) {
                                getBrowseRecord();
                            } else {
                                getAttentionHouse();
                            }
                        }
                    }
                }

            }
        }, 500);
    }

    /**
     * Builds a full-width popup anchored under rl_parent with the update message; the text is set
     * only once mHouseList exists.
     */
    private void displayPop() {
        View popview = LayoutInflater.from(HouseListActivity.this).inflate(
                R.layout.load_info, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_info = (TextView) popview.findViewById(R.id.tv_info);
        if (mHouseList != null) {
            tv_info.setText("更新了" + all.size() + "条房源");
        }
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        if (!popupWindow.isShowing()) {
            if (isLivew)
                return;
            popupWindow.showAsDropDown(rl_parent, 0, 0);
        }
        // handleMessage posts the dismiss runnable one second later. The popup is dismissed if it
        // is still showing at that time.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish(boolean result, String response, String threadName) {
        // Every branch catches parse errors and prints them; isRefresh is cleared first so later
        // request starts can show the base indicator again.
        super.onFinish(result, response, threadName);
        isRefresh = false;
        if ("housefilter".equals(threadName)
                || "sousuo".equals(threadName)) {
            String xinxi;
            try {

                xinxi = new JSONObject(response).getString("xinxi");
                Log.i("xinxi---", xinxi);
                // A keyword-less search is sorted by distance on the device. So is a filter result
                // with distancesort "1" or with the chosen tag "附近房源", and paging stops for both.
                // Any other result is shown as parsed, with paging on.
                if ("sousuo".equals(threadName)
                        && TextUtils.isEmpty(key)) {
                    sortHouseByDistance(xinxi);
                } else if ("house_filter_price"
                        .equals(current_mode) && "1".equals(distancesort)) {
                    isNeedLoadMore = false;
                    sortHouseByDistance(xinxi);
                } else if ("house_filter_price"
                        .equals(current_mode)
                        && "附近房源".equals(Constant.choosedTag)) {
                    isNeedLoadMore = false;
                    sortHouseByDistance(xinxi);
                } else {
                    isNeedLoadMore = true;
                    parseHouseListData(xinxi, isSign, true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("customhousefilter".equals(threadName)) {
            try {
                // Custom filter answers hold the house array under "xinxi"; a parse failure is
                // printed and leaves the list as it was.
                String xinxi = new JSONObject(response).getString("xinxi");
                isNeedLoadMore = true;
                List<HouseList> pageHouses = JSON.parseArray(xinxi, HouseList.class);
                // A later page adds its houses below the ones shown; an empty one ends the paging.
                if (page > 1) {
                    mHouseList.addAll(pageHouses);
                    houseCustomAdapter.notifyDataSetChanged();
                    isNeedLoadMore = pageHouses.size() > 0;
                    return;
                }
                // Page 1 replaces the list with a new HouseCustomAdapter, or shows the no-result
                // image when it is empty.
                mHouseList = pageHouses;
                if (mHouseList.size() > 0) {
                    houseCustomAdapter = new HouseCustomAdapter(
                            getApplicationContext(), mHouseList);
                    lv_houselist.setAdapter(houseCustomAdapter);
                    lv_houselist.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    iv_noresult.setVisibility(View.GONE);
                    swipe_container.setVisibility(View.VISIBLE);
                } else {
                    displayNoResult();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("tag_rent".equals(threadName)) {
            try {
                // These answers wrap the list under "data" with a "sucess" flag; any value other
                // than "1" shows msg, or a default toast when msg is empty, and leaves the list
                // untouched.
                JSONObject jo = new JSONObject(response);
                String response1 = jo.optString("data");
                String mSuccess = jo.optString("sucess");
                String msg = jo.optString("msg");
                isNeedLoadMore = true;
                if ("1".equals(mSuccess)) {
                    // Distance order is applied on the device: the list is parsed, each house's
                    // distance is computed and the list is re-sorted.
                    if (!"distance".equals(order)) {
                        parseHouseListData(response1, isSign, true);
                    } else {
                        if ("合租".equals(tag_name)) {
                            sortHouseByDistance(response1);
                        } else {
                            sortHouseByDistance(response1);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(msg)) {
                        alertToast("暂无数据");
                    } else {
                        alertToast(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("personal_house".equals(threadName)) {

            try {
                JSONObject jo = new JSONObject(response);
                String response1 = jo.optString("data");
                String mSuccess = jo.optString("sucess");
                String msg = jo.optString("msg");
                if ("1".equals(mSuccess)) {
                    // Here "data" is itself a JSON string whose "xinxi" holds the houses; it is
                    // stored before parsing so the distance sort can reuse it.
                    String xinxi = new JSONObject(response1).getString("xinxi");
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

        } else if ("rent_collectlist".equals(threadName)) {
            Log.d("rent_collectlist-- - -", response);
            try {
                // The collection arrives under "fanhui"; the no-result image is shown first and
                // parseHouseListData hides it again when it parses at least one house, so an empty
                // list leaves the image up.
                String fanhui = new JSONObject(response).getString("fanhui");
                Log.e("rent_collectlist", fanhui);
                if (!TextUtils.isEmpty(fanhui)) {
                    Log.e("fanhui---", fanhui);
                    displayNoResult();
                    mAllHouseList = new ArrayList<HouseList>();
                    parseHouseListData(fanhui, isSign, true);
                } else {
                    displayNoResult();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                displayNoResult();
            }
        }
    }

    /**
     * Parses a page, appends it to mAllHouseList with a distance for each house, sorts the whole
     * list nearest first and rebuilds the adapter; an empty string does nothing, and an empty page
     * or any error hides the list and stops paging.
     */
    private void sortHouseByDistance(String xinxi) {
        if (!TextUtils.isEmpty(xinxi)) {
            try {
                mHouseList = JSON.parseArray(xinxi, HouseList.class);

                if (mHouseList.size() > 0) {
                    for (int x = 0; x < mHouseList.size(); x++) {
                        if (TextUtils.isEmpty(mHouseList.get(x).getLat())
                                || "0".equals(mHouseList.get(x).getLat())
                                || "0".equals(mHouseList.get(x).getLng())) {
                            // houses without coordinates go to the end
                            dist = Float.MAX_VALUE;
                        } else {
                            // Distance in kilometres from the device position in Constant to the
                            // house; a value that cannot be parsed throws, and the catch below
                            // turns that into the no-result state.
                            dist = calculationdistance(
                                    "" + Constant.lng,
                                    "" + Constant.lat,
                                    mHouseList.get(x).getLat(), mHouseList.get(x)
                                            .getLng());
                        }
                        // Each appended house gets the collection flag and its distance, which the
                        // sort below compares.
                        mHouseList.get(x).setGood(isSign);
                        mHouseList.get(x).setDist(dist);
                        mAllHouseList.add(mHouseList.get(x));
                    }
                    int size = mAllHouseList.size();
                    HouseList[] a = mAllHouseList
                            .toArray(new HouseList[size]);
                    HouseList temp = new HouseList();
                    // Bubble sort in ascending distance; each pass moves the largest remaining
                    // value to a[i], and the strict "<" keeps equal distances in order. For
                    // example, distances [5, MAX, 2] become [5, 2, MAX] and then [2, 5, MAX].
                    for (int i = a.length - 1; i > 0; i--) {
                        for (int j = 0; j < i; j++) {
                            if (a[j + 1].getDist() < a[j].getDist()) {
                                temp = a[j];
                                a[j] = a[j + 1];
                                a[j + 1] = temp;
                            }
                        }
                    }
                    mAllHouseList = new ArrayList<HouseList>();
                    mAllHouseList = new ArrayList<HouseList>(Arrays.asList(a));
                    mHouseListAdapter = new MyhouseAdapter(this, mAllHouseList,
                            isSign);
                    lv_houselist.setAdapter(mHouseListAdapter);
                    mHouseListAdapter.notifyDataSetChanged();
                    lv_houselist.setVisibility(View.VISIBLE);
                    // Scrolls to the count held before this page was added; for example, 20
                    // earlier houses plus 10 new ones gives position 20.
                    lv_houselist.setSelection(mAllHouseList.size()
                            - mHouseList.size());
                    imageView.setVisibility(View.GONE);
                    iv_noresult.setVisibility(View.GONE);
                    swipe_container.setVisibility(View.VISIBLE);
                } else {
                    // An empty page ends paging and shows the no-result image, even when earlier
                    // pages are already listed.
                    lv_houselist.setVisibility(View.GONE);
                    displayNoResult();
                    isNeedLoadMore = false;
                    alertToast("没有更多的数据了");
                }
            } catch (Exception e) {
                lv_houselist.setVisibility(View.GONE);
                displayNoResult();
                isNeedLoadMore = false;
                alertToast("没有更多的数据了");
            }

        }
    }

    /**
     * Parses a page into mHouseList and shows it with a new adapter in place of any earlier list;
     * an empty string shows the no-result image, and parse errors are printed and leave the views
     * as they were.
     */
    private void parseHouseListData(String xinxi, boolean isSign,
                                    boolean isDispalypop) {
        if (!TextUtils.isEmpty(xinxi)) {
            try {
                mHouseList = JSON.parseArray(xinxi, HouseList.class);
                if (mHouseList.size() > 0) {
                    mHouseListAdapter = new MyhouseAdapter(this,
                            mHouseList, isSign);

                    mHouseListAdapter.notifyDataSetChanged();

                    // Filter results use the "is_filter" adapter variant; other modes pass the
                    // collection flag.
                    if (houseListType == 2) {
                        mHouseListAdapter = new MyhouseAdapter(this,
                                mHouseList, "is_filter");
                    } else {
                        mHouseListAdapter = new MyhouseAdapter(this,
                                mHouseList, isSign);
                    }

                    lv_houselist.setAdapter(mHouseListAdapter);
                    // mAllHouseList now refers to the same list as mHouseList, so the selection
                    // below works out to 0 and the list opens at its top.
                    mAllHouseList = mHouseList;
                    lv_houselist.setVisibility(View.VISIBLE);
                    lv_houselist.setSelection(mAllHouseList.size()
                            - mHouseList.size());
                    imageView.setVisibility(View.GONE);
                    iv_noresult.setVisibility(View.GONE);
                    swipe_container.setVisibility(View.VISIBLE);
                } else {
                    // An empty first page shows the no-result image; an empty later page keeps the
                    // rows already shown and only stops paging.
                    if (page < 2) {
                        lv_houselist.setVisibility(View.GONE);
                        displayNoResult();
                    } else {
                        isNeedLoadMore = false;
                        alertToast("没有更多的数据了");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            displayNoResult();
        }
    }

    /**
     * Hides the list and the loading image and shows the placeholder for houseListType; a type
     * outside 1 to 6 keeps whatever image was set before.
     */
    private void displayNoResult() {
        iv_noresult.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        swipe_container.setVisibility(View.GONE);
        switch (houseListType) {
            case 1:// 模糊搜索
                iv_noresult.setBackgroundResource(R.drawable.house_nosearch);
                break;
            case 2:// 筛选查询
                iv_noresult.setBackgroundResource(R.drawable.house_nofilter);
                break;
            case 3:// 我收藏的

                iv_noresult.setBackgroundResource(R.drawable.list_house_no);
                break;
            case 4:

                iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
                break;
            case 5:// 个人主页

                iv_noresult.setBackgroundResource(R.drawable.list_house_no);
                break;

            case 6:// 查询浏览记录
                iv_noresult.setBackgroundResource(R.drawable.house_no_brose);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long arg3) {
        // Each mode reads the list behind its own adapter, so position matches the row tapped:
        // mHouseList1 for history, mHouseList for custom, mAllHouseList for the rest.
        if ("browse_record".equals(getIntent().getExtras().getString(
                "request_type"))) {

            Bundle bundle = new Bundle();
            bundle.putString("house_id",
                    String.valueOf(mHouseList1.get(position).getHouse_id()));
            bundle.putString("tag_ids", mHouseList1.get(position).getTag_id());
            bundle.putString("num", mHouseList1.get(position).getClick_num());
            bundle.putString("HttpFactory.URL", mHouseList1.get(position).getHouse_detail_url());
            bundle.putString("From","HouseListBrowse");
            // The record's own rent/sale value is copied into Constant.house_way before the detail
            // screen opens, so code that reads it later sees that record's value.
            if ("1".equals(mHouseList1.get(position).getHouse_way())) {
                Constant.house_way = "1";
                startNextActivity(
                        com.galnorio.app.activity.HouseDetailRentActivity.class,
                        bundle);
            } else {
                Constant.house_way = "3";
                startNextActivity(
                        com.galnorio.app.activity.HouseDetailRentActivity.class,
                        bundle);
            }

        } else if ("custom_house".equals(getIntent().getExtras().getString(
                "request_type"))) {
            Bundle bundle = new Bundle();
            bundle.putString("house_id",
                    String.valueOf(mHouseList.get(position).getId()));
            startNextActivity(
                    com.galnorio.app.activity.HouseDetailRentActivity.class,
                    bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("house_id",
                    String.valueOf(mAllHouseList.get(position).getId()));
            bundle.putString("tag_ids", mAllHouseList.get(position).getTag_id());
            bundle.putString("num", mAllHouseList.get(position).getClick_num());
            // Filter results and personal or custom lists add extras the detail screen can use;
            // both rent/sale branches open the same activity.
            if (houseListType == 2) {
                bundle.putString("filter", "is_filter");
            }
            if (houseListType == 5) {
                bundle.putString("house_way", mAllHouseList.get(position)
                        .getHouse_way());
            }
            if ("1".equals(Constant.house_way)) { // 出租

                Log.e("Log", "1111");
                startNextActivity(
                        com.galnorio.app.activity.HouseDetailRentActivity.class,
                        bundle);

            } else {// 出售
                startNextActivity(
                        com.galnorio.app.activity.HouseDetailRentActivity.class,
                        bundle);
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Any checkbox change stops the first-load wave animation for the requests that follow.
        isFirstIn = false;
        switch (arg0.getId()) {

            case R.id.cb_sort_by_money:
                MaiDian.saveUserData("updown_money");
                // A price sort turns distance sorting back on, clears distancesort, and starts
                // again from page 1 with an empty list.
                gps_paixu = true;
                distancesort = "";
                page = 1;
                mAllHouseList = new ArrayList<HouseList>();

                // Checked means high to low ("-1" or "price_desc"); unchecked means low to high
                // ("1" or "price_inc"); both send coordinates as "" because price order does not
                // use position.
                if (arg1) {
                    if ("house_filter_price"
                            .equals(current_mode)) {
                        pricesort = "-1";

                        page = 1;
                        getFilterHouse();
                    } else {
                        order = "price_desc";
                        if ("-1".equals(getIntent().getExtras().getString(
                                "tag_id").trim())) {
                            getHotHouseList("", "");
                        } else {
                            if ("合租".equals(tag_name)) {
                                getHezuHouseList("", "");
                            } else {
                                getHouseList();
                            }
                        }
                    }
                } else {
                    if ("house_filter_price"
                            .equals(current_mode)) {
                        pricesort = "1";

                        page = 1;
                        getFilterHouse();
                    } else {
                        order = "price_inc";
                        if ("-1".equals(getIntent().getExtras().getString(
                                "tag_id").trim())) {
                            getHotHouseList("", "");
                        } else {
                            if ("合租".equals(tag_name)) {
                                getHezuHouseList("", "");
                            } else {
                                getHouseList();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onStartRequest(String threadName) {
        // The first load shows an animated wave in imageView instead of the base progress
        // indicator; refreshes show neither, since the swipe spinner is already visible.
        if (isFirstIn) {
            waveDrawable = new WaveDrawable(getResources()
                    .getColor(R.color.red), 500);
            imageView.setBackgroundDrawable(waveDrawable);
            interpolator = new LinearInterpolator();
            waveDrawable.setWaveInterpolator(interpolator);
            waveDrawable.startAnimation();
        } else {
            if (!isRefresh) {
                super.onStartRequest(threadName);
            }
        }
    }

    @Override
    public void onScokedTimeOut(boolean result) {
        // A timed-out request leaves the no-result image for the current mode on screen.
        super.onScokedTimeOut(result);
        displayNoResult();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isLivew = false;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first visible 5 with 6 rows on screen gives 11, which matches an adapter of
        // 11 rows when the last row is visible.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        if (totalItemCount == MaxDateNum) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when scrolling stops with the last row visible and both paging flags
        // set; the flag is cleared before the request so further idle events wait for the answer.
        if ("browse_record".equals(getIntent().getExtras().getString(
                "request_type"))) {
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    && (lastVisibleIndex == houseBroseAdapter.getCount())
                    && needLoadMore && isNeedLoadMore) {

                page = page + 1;
                isFirstIn = false;
                isNeedLoadMore = false;
                if (houseListType == 6) {
                }
            }
        } else if ("custom_house".equals(getIntent().getExtras().getString(
                "request_type"))) {
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    && (lastVisibleIndex == houseCustomAdapter.getCount())
                    && needLoadMore && isNeedLoadMore) {

                page = page + 1;
                isFirstIn = false;
                isNeedLoadMore = false;
                getFilterCustomHouse();
            }
        } else {
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                    && (lastVisibleIndex == mHouseListAdapter.getCount())
                    && needLoadMore && isNeedLoadMore) {

                page = page + 1;
                isFirstIn = false;
                isNeedLoadMore = false;
                // The next-page request follows houseListType: filter, custom, keyword search
                // (only with a key), and for tag lists the hot or shared-rent request with
                // coordinates only in distance order.
                if (houseListType == 2) {
                    getFilterHouse();
                } else if (houseListType == 5) {
                    getFilterCustomHouse();
                } else if (houseListType == 1) {// 模糊搜索
                    if (!TextUtils.isEmpty(key)) {
                        getHighSearch();
                    }
                } else if (houseListType == 4) {
                    if ("-1".equals(tag_id)) {
                        if ("distance".equals(order)) {
                            getHotHouseList(String.valueOf(Constant.lat),
                                    String.valueOf(Constant.lng));
                        } else {
                            getHotHouseList("", "");
                        }
                    } else if ("合租".equals(tag_name)) {
                        if ("distance".equals(order)) {
                            getHezuHouseList(String.valueOf(Constant.lat),
                                    String.valueOf(Constant.lng));
                        } else {
                            getHezuHouseList("", "");
                        }
                    } else if (!"distance".equals(order)) {
                        getHouseList();
                    }
                } else {
                    if (!"distance".equals(order)) {
                        getHouseList();
                    }
                }
            }
        }
    }

    /**
     * Great-circle distance in kilometres by the spherical law of cosines: the j arguments are
     * read as longitudes and the w arguments as latitudes, in degrees. For example, two points on
     * the equator one degree apart give about 111.19 km, and identical points give 0.
     */
    private double calculationdistance(String jAA, String wAA, String jBB,
                                       String wBB) {
        double EARTH_RADIUS = 6371.004;

        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        double AB = EARTH_RADIUS
                * (Math.acos((Math.sin(Math.PI * wA / 180)
                * Math.sin(Math.PI * wB / 180) + Math.cos(Math.PI * wA
                / 180)
                * Math.cos(Math.PI * wB / 180)
                * Math.cos(Math.PI * jB / 180 - Math.PI
                * jA / 180))));
        return AB;
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity as stopped so displayPop will not show the popup.
        isLivew = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        isLivew = true;
        // Logs time spent on the page with the base class timing fields: "stop_28" in collection
        // mode, plus "stop_9" or "stop_10" depending on the rent/sale value.
        if (isSign) {
            MaiDian.saveUserData("stop_28", time_start, time_stay_cur_page);
        }
        if ("1".equals(Constant.house_way)) {
            MaiDian.saveUserData("stop_9", time_start, time_stay_cur_page);
        } else {
            MaiDian.saveUserData("stop_10", time_start, time_stay_cur_page);
        }
    }

    private void goCustom() {

        // Starts the custom list on page 1 with an empty list; houseListType 2 replaces the 5 set
        // in processLogic, so the filter no-result image applies.
        if ("custom_house".equals(getIntent().getExtras().getString(
                "request_type"))) {
            mAllHouseList = new ArrayList<HouseList>();
            houseListType = 2;

            page = 1;
            getFilterCustomHouse();
        }
    }

    private void getFilterCustomHouse() {
        // Builds filter fields from stored custom choices, using "0" for any that is missing, then
        // sends them as a "customhousefilter" request that onFinish handles on its own.
        firstId = MyApplication.getInstance().getStrValue("quyu_id");
        shangquan_id = MyApplication.getInstance().getStrValue("shangquan_id");
        house_feature_filter = MyApplication.getInstance().getStrValue(
                "house_feature");
        houseAreaRange = MyApplication.getInstance()
                .getStrValue("houseAreaRange");

        price_range = MyApplication.getInstance().getStrValue("price_range");
        Hous_type_id = MyApplication.getInstance().getStrValue("Hous_type_id");
        if (house_feature_filter == null) {
            feature = "0";
        } else {
            feature = house_feature_filter;
        }
        house_type = "1";
        tag_id = "-1";
        if (sortByPrice == null) {
            pricesort = "0";
        } else {
            pricesort = "1";
        }
        // The top area choice "200" is sent as "200-0"; other stored values are passed unchanged.
        // The price choice "1000" becomes "1000-0" in the same way.
        if (houseAreaRange == null) {
            house_totalarea = "0";
        } else if ("200".equals(houseAreaRange)) {
            house_totalarea = "200-0";
        } else {
            house_totalarea = houseAreaRange;
        }
        house_fitment = "0";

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

        if (price_range == null) {
            price = "0";
        } else if ("1000".equals(price_range)) {
            price = "1000-0";
        } else {
            price = price_range;
        }

        if (Hous_type_id == null) {
            house_room = "0";
        } else {
            house_room = Hous_type_id;
        }
        line = "0";
        station = "0";

        house_way = "2";
        house_toward = "1";

        System.out.println("--feature-----" + feature + "--house_type-----"
                + house_type + "--house_room-----" + house_room + "---price----"
                + price + "---house_totalarea----" + house_totalarea
                + "-cityarea_id------" + cityarea_id + "---cityarea2_id----"
                + cityarea2_id + "-line------" + line + "---station----"
                + station + "-pricesort------" + pricesort
                + "---Constant.house_way----" + Constant.house_way
                + "---house_toward----" + house_toward + "-house_fitment------"
                + house_fitment + "---tag_id----" + tag_id + "--distancesort-----"
                + distancesort + "--page-----" + ("" + page).trim());
        System.out.println("HttpFactory.URL================" + HttpFactory.URL);
        // A stored "HttpFactory_URL" value replaces the static HttpFactory.URL, which then applies
        // to every later request in the app.
        if (null != MyApplication.getInstance().getStrValue("HttpFactory_URL")) {
            HttpFactory.URL = MyApplication.getInstance().getStrValue(
                    "HttpFactory_URL");
        }
        request = HttpFactory.filterHouses(this, this, feature, house_type,
                house_room, price, house_totalarea, cityarea_id, cityarea2_id,
                line, station, pricesort, Constant.house_way, house_toward,
                house_fitment, tag_id, distancesort, "", "", ("" + page).trim(),
                fy_type, "customhousefilter");
        request.setDebug(isDebug);
    }

}
