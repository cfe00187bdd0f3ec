/*
 * Home screen that shows an auto-scrolling banner with dot indicators above a list of rental
 * houses, and opens the city chooser, search, messages or a house's details on tap. Once the
 * activity exists it requests a house list filtered by saved preferences, or offline shows up to
 * ten cached RecommendHouse rows. Every server reply comes back through onFinish, which dispatches
 * on the request's thread name to build the banner, build the list adapter with a floating
 * MenuView, or store a new city's areas and subway lines. Choosing a city rewrites HttpFactory.URL
 * and starts the area and subway requests, whose handlers share two failure flags to decide
 * "hadChangeCity". Banner auto-scroll runs from onResume to onPause.
 */
package com.galnorio.app.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.ChooseCityActivity;
import com.galnorio.app.activity.HouseDetailRentActivity;
import com.galnorio.app.activity.MessageListActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.SearchActivity;
import com.galnorio.app.adapter.BannerAdapter;
import com.galnorio.app.adapter.HouseListAdapter;
import com.galnorio.app.adapter.RecommentHouseAdapter;
import com.galnorio.app.bean.AdverBean;
import com.galnorio.app.bean.City;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.RecommendHouse;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.tool.T;
import com.galnorio.app.view.AutoScrollViewPager;
import com.galnorio.app.view.ListZoomView;
import com.galnorio.app.view.MenuView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The fragment registers itself as click, item-click and HTTP callback; its own scroll, touch and
 * checkbox callbacks have empty bodies, and list scrolling is handled by anonymous listeners
 * attached when a house list reply arrives.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, HttpCallback, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener,AbsListView.OnScrollListener ,View.OnTouchListener{

    /**
     * Rebuilt every time a house list reply is parsed, replacing the list's previous adapter.
     */
    private HouseListAdapter adapter;

    private View view;

    private TextView tv_city;//城市
    private AutoScrollViewPager vp_banner;//轮播图
    private ImageView  iv_message_news;
    private ImageView iv_home_banner;
    private LinearLayout ll_dot;
    private TextView tv_home_search;
    private BannerAdapter pageradapter;
    private RecommentHouseAdapter recommendAdapter;
    private DisplayImageOptions options;
    private List<Quyu> mQuyuList;//区域
    private List<Ditie> mDitieList;//地铁
    private List<City> cityList;
    private ListZoomView lv_houselist_home_fragment;
    private ImageView iv_noresult_home_fragment;
    /**
     * Static, so it is shared by every instance and outlives this one; the scroll listeners and
     * onDestroy read it rather than menuView.
     */
    public static MenuView mMenuView ;
    /** This fragment's own menu; mMenuView points at the menu of the home screen last resumed. */
    private MenuView menuView;
    /**
     * Banner pages: one ImageView per server banner item followed by three fixed local pages, all
     * added while handling the "banner" reply.
     */
    private List<View> viewList;


    private View ll_pop;
    /**
     * Index of the selected banner page; passed to BannerAdapter when it is built and again
     * through setitem on every page change.
     */
    private int currentItem;
    /**
     * One dot per banner page, built in the "banner" reply, so it stays null until that reply has
     * been parsed.
     */
    private ArrayList<View> dots;
    private int mLastY;

    private boolean isDebug;
    private String Hous_type_id;//户型，就是房间数

    /*********************下面这些是个性化租房需要筛选的*******************/
    private String feature;//特色
    private String house_type="1";//1租房?
    private String house_room;//户型(房间)
    /**
     * These filter values are overwritten by getFilterCustomHouse before each request, where a
     * missing saved preference becomes "0".
     */
    private String price = "0";//最低金额
    private String minPrice = "10";
    private String maxPrice = "1000";
    private String house_totalarea;//面积
    private String houseAreaRange;//面积范围
    private String price_range;//价格范围
    private String cityarea_id;//一级区域
    private String cityarea2_id;//二级区域
    private String line;//地铁
    private String station;//地铁

    private String areaValue = "0";//区域

    private String pricesort = "0";//按价格排序,这个传1就可以排序了
    /**
     * pricesort becomes "1" only when this is non-null; nothing in this class assigns it, so the
     * filter request sends "0".
     */
    private Object sortByPrice;
    private String distancesort="";//距离排序
    private String house_way = "1";//房源  整租和合租
    private String house_feature_filter;//特色筛选
    private String house_toward ;//房屋朝向
    private String house_fitment;//房屋装修情况
    /**
     * Replaced by "-1" in getFilterCustomHouse before the request is sent.
     */
    private String tag_id = "233724";
    private String cityurl = "bj";
    /*************************************/
    private  int index;//个性化定制保存的标识
    private String firstId;//一级区域标识
    private  String shangquan_id;//商圈标识
    private  String city_name;//切换城市的城市名字参数
    private List<String> list;
    /**
     * Request code for the city chooser, used both by the city label and by the menu callback;
     * onActivityResult acts only on this code.
     */
    private static int OTHER_CITY = 0;

    /**
     * Passed unchanged to both list adapters.
     */
    private  boolean isSign = false;
    /**
     * Set by the area and subway parsers when they throw, and reset before each city change. Each
     * parser stores "hadChangeCity" as true only if the other has not failed, so the later reply
     * decides: subway succeeding first stores true, then an area failure overwrites it with false.
     */
    private boolean areaSaveFailed, subwaySaveFailed;
    /**
     * Previously selected banner page, whose dot is switched back to the normal drawable on the
     * next page change.
     */
    private int oldPosition = 0;
    /**
     * The chosen city's "cityurl" extra is placed between cityUrlTop and cityUrlButtom to form
     * HttpFactory.URL.
     */
    private String cityUrlTop = "http://";
    private String cityUrlButtom = "/iosapp/";
    private String time;



    /**
     * Holds the last request started in onActivityResult; the subway request is replaced by the
     * area request, so setDebug(true) applies only to the area request.
     */
    protected HttpRequest request = null;

    /**
     * The LitePal query runs when the fragment object is created, not when the list is shown; the
     * at most ten rows are used only by the offline branch of initData.
     */
    private List<RecommendHouse> recordList = DataSupport.limit(10).find(RecommendHouse.class);//从数据库中查找房源信息
    /**
     * Filled by the filter reply or the recommend reply; onItemClick reads it at position - 2.
     */
    private List<HouseList> recommendHouseList;//第一次请求自己的数据
    private String fy_type = "";
    /**
     * Sent as the page number of the filter request; nothing here changes it from 1.
     */
    private int page = 1;

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment.
     */
    public HomeFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_* attributes from XML are not
        // applied.
        view = inflater.inflate(R.layout.fragment_home, null);
        // initView must run first because setListener uses the views it looks up.
        initView();
        setListener();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the list view found in initView exists and getActivity() is
        // attached.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {

        // Shared by every banner image load: default_bg is shown while loading, on failure and for
        // an empty URI, images are cached in memory and on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_bg)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(R.drawable.default_bg)
                .showImageOnLoading(R.drawable.default_bg)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        lv_houselist_home_fragment = (ListZoomView) view.findViewById(R.id.lv_houselist_home_fragment);
        iv_noresult_home_fragment = (ImageView) view.findViewById(R.id.iv_noresult_home_fragment);
        vp_banner = (AutoScrollViewPager) view.findViewById(R.id.vp_banner_layout);

        iv_message_news = (ImageView) view.findViewById(R.id.iv_message_news);
        ll_dot = (LinearLayout) view.findViewById(R.id.ll_dot);

        viewList=new ArrayList<>();


        tv_city = (TextView) view.findViewById(R.id.tv_city);//城市
        tv_home_search = (TextView) view.findViewById(R.id.tv_home_search);//搜索框

        // The banner request goes out before listeners are set; its reply is handled in the
        // "banner" branch of onFinish.
        getBanner();
    }

    /**
     * 获取轮播图
     */
    private void getBanner() {
        // "banner" is the thread name onFinish matches; this local variable hides the request
        // field.
        HttpRequest request = HttpFactory.AdverPic(getActivity(), this, "index_scroll_image", "2", "banner");
        request.setDebug(true);
    }

    private void setListener() {
        lv_houselist_home_fragment.setOnItemClickListener(this);

        tv_city.setOnClickListener(this);//城市
        tv_home_search.setOnClickListener(this);//搜索框
        iv_message_news.setOnClickListener(this);
        // Pages can only be selected after the banner reply set the adapter, and dots and
        // pageradapter are assigned before that setAdapter call, so both are non-null here.
        vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Example: moving from page 0 to page 1 resets dot 0 to dot_normal and highlights
                // dot 1.
                dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                dots.get(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
                currentItem = position;
                pageradapter.setitem(currentItem);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initData(Bundle savedInstanceState) {


        // With a network the filtered list is requested; otherwise the cached rows are shown, and
        // an exception while building that adapter is only printed, leaving the list empty.
        if (HttpFactory.isNetworkAvailable(getActivity())){
            getFilterCustomHouse();
        }else{
            try {
                recommendAdapter = new RecommentHouseAdapter(getActivity(), recordList, isSign);
                lv_houselist_home_fragment.setAdapter(recommendAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    @Override
    public void onResume() {
        super.onResume();

        // Restarted on every resume and stopped in onPause; before the banner reply the pager has
        // no adapter, and the reply starts auto-scroll again itself.
        vp_banner.startAutoScroll();//轮播图
        // menuView stays null until a house list reply has created this fragment's menu.
        if (menuView != null) {
            mMenuView = menuView;
        }

        /****************************** 个性化定制赋值 ***************************/
        Constant.house_way = "1";
        // These globals are reset on every resume, whatever other screens set them to.
        Constant.LOGIN_FROM_WHERE = 2;
        // onActivityResult saves "citysearch" before the fragment resumes, so returning from the
        // chooser updates this label here.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getStrValue("citysearch"))) {
            tv_city.setText(MyApplication.getInstance().getStrValue("citysearch"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message_news://消息
                // Only a saved "login_flag" of exactly "succeed" counts as logged in; any other
                // value, null included, opens the phone login screen.
                if (("succeed").equals(MyApplication.getInstance().getStrValue("login_flag"))) {
                    startNextActivity(MessageListActivity.class);

                } else {
                    startActivity(new Intent(getActivity(), PhoneLoginActivity.class));
                }
                break;
            case R.id.iv_home_banner://轮播图
                T.showShort(getActivity(), "2");

                break;
            case R.id.tv_city://城市
                    Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                    // The chosen city is handled in onActivityResult under OTHER_CITY.
                    startActivityForResult(intent, OTHER_CITY);

                break;

            case R.id.tv_home_search:
                // Records a "search_button" event, then opens search with "From" set to
                // "HomeFragment".
                MaiDian.saveUserData("search_button");
                Bundle bundle = new Bundle();
                bundle.putString("From", "HomeFragment");
                startNextActivity(SearchActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        if (("succeed").equals(MyApplication.getInstance().getStrValue("login_flag"))) {
            if (HttpFactory.isNetworkAvailable(getActivity())) {
                // The first two positions map to no house: position 2 opens
                // recommendHouseList.get(0), position 3 opens get(1).
                if (position > 1 && recommendHouseList != null) {
                    // When both "rent_custom" and "join_rent_custom" are unset, house_id comes
                    // from getHouse_id(); otherwise it comes from getId(). parseRecommendJson
                    // fills house_id from the JSON "id" key, while fastjson fills fields by their
                    // own names.
                    if (MyApplication.getInstance().getStrValue("rent_custom") == null && MyApplication.getInstance().getStrValue("join_rent_custom") == null) {
                        Constant.house_way = "1";
                        Bundle bundle = new Bundle();
                        bundle.putString("owner_phone", recommendHouseList.get(position - 2).getOwner_phone());
                        bundle.putString("house_id", String.valueOf(recommendHouseList.get(position - 2).getHouse_id()));
                        bundle.putString("num", recommendHouseList.get(position - 2).getClick_num());


                        Intent intent = new Intent(getActivity(), HouseDetailRentActivity.class);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    } else {
                        Constant.house_way = "1";

                        Bundle bundle = new Bundle();
                        bundle.putString("owner_phone", recommendHouseList.get(position - 2).getOwner_phone());
                        bundle.putString("house_id", String.valueOf(recommendHouseList.get(position - 2).getId()));
                        bundle.putString("num", recommendHouseList.get(position - 2).getClick_num());

                        Intent intent = new Intent(getActivity(), HouseDetailRentActivity.class);
                        intent.putExtras(bundle);

                        startActivity(intent);
                    }
                }
            }else{
                T.showShort(getActivity(),"网络未连接，请链接网络");
            }
        }else {
            startActivity(new Intent(getActivity(), PhoneLoginActivity.class));
        }
    }
    private   boolean menuShown=false;
    /**
     * Shared by both scroll listeners, so show and dismiss run once per crossing of the threshold
     * rather than on every scroll event.
     */
    private  boolean showing = false;
    @Override
    public void onFinish(boolean success, String respond, String threadName)  {
        if ("area".equals(threadName)) {
            parseAreaJson(respond);
        } else if ("ditie".equals(threadName)) {
            parseSubwayJson(respond);

        }
        if ("get_recommend".equals(threadName)){
            parseRecommendJson(respond);
        }
        if ("customhousefilter".equals(threadName)){
            try {

                Log.e("推荐的房源", respond.toString());
                // The "xinxi" array is mapped to HouseList by field name; a missing key throws
                // JSONException, which is caught and leaves the previous adapter in place.
                JSONObject jo = new JSONObject(respond);
                    String xinxi = jo.getString("xinxi");
                    recommendHouseList = JSON.parseArray(xinxi, HouseList.class);
                    // A new menu is made for every reply and stored in both the static and the
                    // instance field, so onResume and onDestroy can tell it belongs to this
                    // fragment.
                    mMenuView= menuView= new MenuView(getActivity());
                adapter = new HouseListAdapter(getActivity(), recommendHouseList, isSign);
                    lv_houselist_home_fragment.setAdapter(adapter);
                    // The menu's callback opens the city chooser with the same request code, so
                    // its result also goes through onActivityResult.
                    mMenuView.startActivityCallBack(
                            new MenuView.MenuCallBack() {
                                @Override
                                public void startAct() {
                                    Intent intent = new Intent(getActivity(),
                                            ChooseCityActivity.class);
                                    startActivityForResult(intent, OTHER_CITY);
                            }
                    }
                    );

                    lv_houselist_home_fragment.setOnScrollListener(new AbsListView.OnScrollListener(){

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            Log.i("scrolltest","firstVisibleItem"+firstVisibleItem);
                            //滑过前两项时显示菜单，回到顶部时隐藏
                            if(firstVisibleItem>1) {
                                // Example: scrolling through firstVisibleItem 2, 3, 4 calls show
                                // only at 2; returning to 1 or 0 dismisses once.
                                if (!showing) {
                                    mMenuView.show(lv_houselist_home_fragment);
                                    showing = true;
                                }
                            }else if(showing){
                                mMenuView.dismiss();
                                showing = false;
                            }
                        }
                    });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if ("banner".equals(threadName)) {

            Log.e("首页轮播图=", respond.toString());
            List<AdverBean> list = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(respond);
                // The key is read as the server spells it; only a value of "1" builds the banner,
                // and any other value leaves the pager without an adapter.
                String state = jsonObject.getString("sucess");
                if (state.equals("1")){
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray jsonArray = data.getJSONArray("index_scroll_image");
                // All six fields are read with getString, so any item missing one throws and
                // aborts the whole banner, including the local pages.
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
                // One CENTER_CROP ImageView per item, loaded asynchronously from the image host
                // plus pic_url using the shared options.
                for (int i = 0; i < list.size(); i++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    MyApplication.getInstance().getImageLoader().displayImage("http://img.galnorio.com/" + list.get(i).getPic_url(), imageView, options);
                    viewList.add(imageView);
                }
                // Three local pages always follow the server images; with 2 server items the pager
                // gets 5 pages and 5 dots.
                View creditCard = View.inflate(getActivity(), R.layout.home_top_banner2, null);
                ImageView img_creditCard = (ImageView) creditCard.findViewById(R.id.iv_banner_layout);
                img_creditCard.setImageResource(R.drawable.ceshi);
                viewList.add(creditCard);

                View v = View.inflate(getActivity(), R.layout.home_top_imageview, null);
                viewList.add(v);

                View v2 = View.inflate(getActivity(), R.layout.home_top_banner2, null);
                ImageView iv_banner_layout2 = (ImageView) v2.findViewById(R.id.iv_banner_layout);
                iv_banner_layout2.setImageResource(R.drawable.banner_layout);
                viewList.add(v2);

                // Dots are 10 by 10 pixels with a 15-pixel left margin on every dot except the
                // first.
                dots = new ArrayList<View>();
                for (int i = 0; i < viewList.size(); i++) {
                    View dot = new View(MyApplication.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                    if (i != 0) {
                        params.leftMargin = 15;
                    }
                    dot.setBackgroundResource(R.drawable.dot_normal);
                    dot.setLayoutParams(params);
                    dots.add(dot);
                    ll_dot.addView(dot);
                }
                // Dot 0 is highlighted to match the first page; the three local pages guarantee
                // that dots is never empty here.
                dots.get(0).setBackgroundResource(R.drawable.dot_focused);
                // BannerAdapter receives both the bean list and the views, and the bean list
                // always has three fewer entries than the views.
                pageradapter = new BannerAdapter(list, viewList, getActivity(), currentItem);
                vp_banner.setAdapter(pageradapter);
                vp_banner.setInterval(3000);
                vp_banner.setCycle(true);
                vp_banner.startAutoScroll();
                vp_banner.setScrollDurationFactor(3.0);
                vp_banner.setStopScrollWhenTouch(true);
                vp_banner.setBorderAnimation(false);

                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
    /*************************************************解析推荐房源json*************************************/
    private void parseRecommendJson(String respond) {
        try {


            JSONObject jo = new JSONObject(respond);
            String recommend_house = jo.getString("data");
            System.out.println(recommend_house);
            recommendHouseList = new ArrayList<>();
            // If "data" is an empty string, nothing is built: recommendHouseList stays an empty
            // list and the list keeps its current adapter.
            if (!TextUtils.isEmpty(recommend_house)) {
                JSONArray ja = jo.getJSONArray("data");



                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jsonObject = ja.getJSONObject(i);


                    HouseList houseList = new HouseList();
                    // house_id is filled from the JSON "id" key.
                    houseList.setHouse_id(jsonObject.getString("id"));
                    houseList.setHouse_title(jsonObject.getString("house_title"));
                    houseList.setHouse_totalarea(jsonObject.getString("house_totalarea"));
                    houseList.setHouse_price(jsonObject.getString("house_price"));
                    houseList.setPiancha(jsonObject.getString("piancha"));
                    houseList.setHouse_room(jsonObject.getString("house_room"));
                    houseList.setHouse_hall(jsonObject.getString("house_hall"));
                    houseList.setHouse_fitment(jsonObject.getString("house_fitment"));

                    houseList.setBorough_id(jsonObject.getString("borough_id"));
                    houseList.setBorough_name(jsonObject.getString("borough_name"));
                    houseList.setHouse_thumb(jsonObject.getString("house_thumb"));
                    houseList.setClick_num(jsonObject.getString("click_num"));
                    houseList.setOwner_phone(jsonObject.getString("owner_phone"));
                    houseList.setUpdated(jsonObject.getString("updated"));
                    houseList.setHouse_feature(jsonObject.getString("house_feature"));

                    houseList.setCityarea_id(jsonObject.getString("cityarea_id"));
                    houseList.setCityarea2_id(jsonObject.getString("cityarea2_id"));
                    houseList.setCityarea2_name(jsonObject.getString("cityarea2_name"));
                    // Latitude and longitude are optional: if either is missing both become "".
                    // Every other key is required, and a missing one aborts the parse.
                    try {
                        houseList.setLat(jsonObject.getString("lat"));
                        houseList.setLng(jsonObject.getString("lng"));
                    }catch (Exception e){
                        houseList.setLat("");
                        houseList.setLng("");
                    }

                    houseList.setUpdated_time(jsonObject.getString("updated_time"));


                    recommendHouseList.add(houseList);

                }


                // Deduplicates by house_id: a house already cached is not updated, and only new
                // ids are inserted.
                for (HouseList houseList : recommendHouseList) {

                    List<RecommendHouse> list = DataSupport.where("house_id = ?", houseList.getHouse_id()).find(RecommendHouse.class);
                    if (list.size() == 0) {
                        RecommendHouse recommendHouse = new RecommendHouse();

                        recommendHouse.setBedroom_type(houseList.getBedroom_type());
                        recommendHouse.setBorough_address(houseList.getBorough_address());
                        recommendHouse.setBorough_id(houseList.getBorough_id());
                        recommendHouse.setBorough_name(houseList.getBorough_name());
                        recommendHouse.setCityarea2_id(houseList.getCityarea2_id());
                        recommendHouse.setCityarea2_name(houseList.getCityarea2_name());
                        recommendHouse.setCityarea_id(houseList.getCityarea_id());
                        recommendHouse.setClick_num(houseList.getClick_num());
                        recommendHouse.setHouse_feature(houseList.getHouse_feature());
                        recommendHouse.setHouse_fitment(houseList.getHouse_fitment());
                        recommendHouse.setHouse_floor(houseList.getHouse_floor());
                        recommendHouse.setHouse_hall(houseList.getHouse_hall());
                        recommendHouse.setHouse_id(houseList.getHouse_id());
                        recommendHouse.setHouse_no(houseList.getHouse_no());
                        recommendHouse.setHouse_price(houseList.getHouse_price());
                        recommendHouse.setHouse_room(houseList.getHouse_room());
                        recommendHouse.setHouse_thumb(houseList.getHouse_thumb());
                        recommendHouse.setHouse_title(houseList.getHouse_title());
                        recommendHouse.setHouse_topfloor(houseList.getHouse_topfloor());
                        recommendHouse.setHouse_totalarea(houseList.getHouse_totalarea());
                        recommendHouse.setHouse_toward(houseList.getHouse_toward());
                        recommendHouse.setIs_collect(houseList.getIs_collect());
                        recommendHouse.setLat(houseList.getLat());
                        recommendHouse.setLng(houseList.getLng());
                        recommendHouse.setPiancha(houseList.getPiancha());
                        recommendHouse.setTag_id(houseList.getTag_id());
                        recommendHouse.setType(houseList.getType());
                        recommendHouse.setUpdated(houseList.getUpdated());
                        recommendHouse.setUpdated_time(houseList.getUpdated_time());
                        recommendHouse.setVedio_id(houseList.getVedio_id());
                        recommendHouse.setId(houseList.getId());
                        recommendHouse.save();
                    }

                }
                DataSupport.findAll(RecommendHouse.class);

                mMenuView= menuView= new MenuView(getActivity());
                mMenuView.startActivityCallBack(
                        new MenuView.MenuCallBack() {
                            @Override
                            public void startAct() {
                                Intent intent = new Intent(getActivity(),
                                        ChooseCityActivity.class);
                                startActivityForResult(intent, OTHER_CITY);
                    }
                }
                );

                adapter = new HouseListAdapter(getActivity(), recommendHouseList, isSign);
                lv_houselist_home_fragment.setAdapter(adapter);
                lv_houselist_home_fragment.setOnScrollListener(new AbsListView.OnScrollListener(){

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        Log.i("scrolltest","firstVisibleItem"+firstVisibleItem);
                        if(firstVisibleItem>1) {
                            if (!showing) {
                                mMenuView.show(lv_houselist_home_fragment);
                                showing = true;
                            }
                        }else if(showing){
                            mMenuView.dismiss();
                            showing = false;
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStartRequest(String threadName) {

    }

    /**
     * 区域
     */
    private void parseAreaJson(String respond) {
        // The "shangquan" object is keyed by area id, and each area gets the string stored under
        // its own id; any missing key throws and sets the area failure flag.
        Log.e("解析城市区域", respond.toString());
        try {
            JSONObject jo = new JSONObject(respond);
            String quyu = jo.getString("quyu");
            String shangquan = jo.getString("shangquan");

            mQuyuList = JSON.parseArray(quyu, Quyu.class);
//                要层级转化成一级/二级别的
            if (mQuyuList.size() > 0) {
                for (int i = 0; i < mQuyuList.size(); i++) {

                    JSONObject jo1 = new JSONObject(shangquan);
                    // Example: an area whose id is 12 reads the value stored under key "12".
                    String s = jo1.getString("" + mQuyuList.get(i).getId());//取出商圈
                    mQuyuList.get(i).setShangquan(s);
                    mQuyuList.get(i).setQuyu_id(("" + mQuyuList.get(i).getId()).trim());
                    mQuyuList.get(i).save();

                }
            }
            // "hadChangeCity" is true only if every area was parsed and saved and the subway
            // reply did not fail. Any exception stores false. Areas saved before the failure stay
            // saved.
            MyApplication.getInstance().saveValue("hadChangeCity", !subwaySaveFailed);

        } catch (Exception e2) {
            MyApplication.getInstance().saveValue("hadChangeCity", false);
            areaSaveFailed = true;
            e2.printStackTrace();
        }
    }

    /**
     * 地铁
     */
    private void parseSubwayJson(String respond) {
        // Same scheme as the area parser, with the "station" object keyed by line name; a line
        // whose name is absent there throws and sets the subway failure flag.
        Log.e("解析地铁", respond.toString());
        try {

            JSONObject jo = new JSONObject(respond);
            String line = jo.getString("line");
            String station = jo.getString("station");
            mDitieList = JSON.parseArray(line, Ditie.class);
            if (mDitieList.size() > 0) {
                for (int i = 0; i < mDitieList.size(); i++) {

                    JSONObject jo1 = new JSONObject(station);
                    String s = jo1.getString(mDitieList.get(i).getLine_name());//取出地铁
                    Log.e("站点---》", s);
                    mDitieList.get(i).setStation(s);
                    mDitieList.get(i).save();


                }
            }
            // Mirror of the area parser: true only if the area reply has not failed so far.
            MyApplication.getInstance().saveValue("hadChangeCity", !areaSaveFailed);
        } catch (Exception e1) {
            MyApplication.getInstance().saveValue("hadChangeCity", false);
            subwaySaveFailed = true;
            e1.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scroll started in onResume, so the banner does not keep scrolling while the
        // screen is hidden.
        vp_banner.stopAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ChooseCityActivity.OK from the chooser is handled. Any other result leaves the
        // city, URL and coordinates unchanged.
        if (requestCode == OTHER_CITY && resultCode == ChooseCityActivity.OK) {
            city_name = data.getStringExtra("cityname");
            cityurl = data.getStringExtra("cityurl");
            MyApplication.getInstance().saveValue("cityurl", cityurl);

            // "citysearch" is rewritten only when the chosen name differs from the saved one.
            if (!data.getStringExtra("cityname").equals(MyApplication.getInstance().getStrValue("citysearch"))) {
                MyApplication.getInstance().saveValue("citysearch", data.getStringExtra("cityname"));

            }

            // HttpFactory.URL is static, so every later request goes to the new city; it is also
            // saved so getFilterCustomHouse can restore it on the next start.
            HttpFactory.URL = cityUrlTop + data.getStringExtra("cityurl") + cityUrlButtom;
            Log.e("HttpFactory_URL", HttpFactory.URL);
            MyApplication.getInstance().saveValue("HttpFactory_URL", HttpFactory.URL);
            // Cleared so that a failure left over from a previous city does not force
            // "hadChangeCity" to false.
            areaSaveFailed = false;
            subwaySaveFailed = false;
            // Replies come back to onFinish as "ditie" and "area", in either order.
            request = HttpFactory.getAllSubway(getActivity(), this, "ditie");
            request = HttpFactory.getAreaList(getActivity(), this, "area");
            request.setDebug(true);
            // Double.parseDouble throws NumberFormatException if either coordinate extra is not
            // numeric, and throws on a missing extra.
            Constant.lat = Double.parseDouble(data.getStringExtra("citylat"));
            Constant.lng = Double.parseDouble(data.getStringExtra("citylng"));

        }

    }

    /**
     * Starts cls from this fragment's activity with no extras.
     */
    protected void startNextActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    /**
     * Same as the one-argument version, but copies bundle into the intent's extras.
     */
    protected void startNextActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean result) {

    }


    /**
     * 序列化List<String>
     */
    public static String list2String(List<String> list) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(list);
        String listString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        oos.close();
        return listString;
    }

    /**
     * checkbox状态监听
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

    }

    /**
     * 根据经纬度计算距离
     */
    private double calculationdistance(String jAA, String wAA, String jBB, String wBB) {
        double jA = Double.parseDouble(jAA.trim());
        double wA = Double.parseDouble(wAA.trim());
        double jB = Double.parseDouble(jBB.trim());
        double wB = Double.parseDouble(wBB.trim());
        double AB = 0;
        double radLatitude1 = wA * Math.PI / 180.0;//纬度
        double radLatitude2 = wB * Math.PI / 180.0;
        double p = jA * Math.PI / 180.0 - jB * Math.PI / 180.0;
        double temp = Math.sin(radLatitude1) * Math.sin(radLatitude2) + Math.cos(radLatitude1) * Math.cos(radLatitude2) * Math.cos(p);
        AB = 6371.004 * Math.acos(temp);
        return AB;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this fragment's own menu is let go; another home screen still alive keeps its menu.
        if (mMenuView == menuView) {
            mMenuView = null;
        }
    }

    /***************************************
     * 筛选
     * ***************************************************************/
    private void getFilterCustomHouse() {

        firstId = MyApplication.getInstance().getStrValue("quyu_id");
        shangquan_id = MyApplication.getInstance().getStrValue("shangquan_id");
        house_feature_filter = MyApplication.getInstance().getStrValue("house_feature");
        houseAreaRange = MyApplication.getInstance().getStrValue("houseAreaRange");
        price_range = MyApplication.getInstance().getStrValue("price_range");
        Hous_type_id = MyApplication.getInstance().getStrValue("Hous_type_id");

        if(house_feature_filter==null) {
            feature = "0";
        }else {
            feature = house_feature_filter;
        }
        house_type = "1";
        tag_id = "-1";
        if(sortByPrice==null) {
            pricesort = "0";
        }else{
            pricesort = "1";
        }
        if(houseAreaRange==null) {
            house_totalarea = "0";
        }else if("200".equals(houseAreaRange)) {
            house_totalarea = "200-0";
        }else{
            house_totalarea = houseAreaRange;
        }
        house_fitment = "0";
        if(firstId==null) {
            cityarea_id = "0";
        }else {
            cityarea_id = firstId;
        }
        if(shangquan_id==null) {
            cityarea2_id = "0";
        }else {
            cityarea2_id = shangquan_id;
        }
        if(price_range==null) {
            price = "0";
        }else if("1000".equals(price_range)) {
            price = "1000-0";
        }else {
            price = price_range;
        }
        if(Hous_type_id==null) {
            house_room = "0";
        }else {
            house_room = Hous_type_id;
        }
        line = "0";
        station = "0";

        // The request sends Constant.house_way rather than this field.
        house_way = "2";
        house_toward = "1";

        // Restores the URL saved by onActivityResult, so a city chosen earlier is used after a
        // restart.
        if(MyApplication.getInstance().getStrValue("HttpFactory_URL")!=null){
            HttpFactory.URL =MyApplication.getInstance().getStrValue("HttpFactory_URL");

        }

        // The "customhousefilter" thread name routes the reply to the list-building branch of
        // onFinish, and the page number is sent as the string "1".
        HttpFactory.filterHouses(getActivity(), this, feature, house_type, house_room, price,
                house_totalarea, cityarea_id, cityarea2_id, line, station, pricesort, Constant.house_way, house_toward,
                house_fitment,tag_id,distancesort,"","",(""+page).trim(),fy_type,"customhousefilter");
    }
}
