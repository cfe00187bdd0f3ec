/*
 * Shows the signed-in member's collected rental listings in a pull-to-refresh list. onCreateView
 * inflates the layout, finds the views, wires listeners, and then processLogic fires the first
 * request through getAttentionHouse. onResume resets the mode to whole rent and calls onRefresh,
 * which waits one second, clears the lists, sets page to 1 and requests again. The response comes
 * back in onFinish under the thread name "rent_collectlist". Its "fanhui" array is either bound by
 * parseHouseListData to a new adapter, or displayNoResult shows an empty-state image chosen by
 * houseListType. The whole/shared toggle writes the shared Constant.house_way, and
 * getAttentionHouse reads that value to pick the type it sends.
 */
package com.galnorio.app.frag;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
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
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseDetailRentActivity;
import com.galnorio.app.adapter.MyhouseAdapter;
import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.UserData;
import com.galnorio.app.common.MaiDian;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.view.WaveDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源列表
 *
 */
@SuppressWarnings("deprecation")
public class CollectFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AbsListView.OnScrollListener, HttpCallback {

    /**
     * Root view inflated in onCreateView; every findViewById in initView runs on it, so it must be
     * set before initView is called.
     */
    private View view;
    /**
     * Holds the request most recently started by getAttentionHouse; each call replaces it.
     */
    protected HttpRequest request = null;
    protected HttpRequest request1 = null;
    protected UserData mUserData = null;

    private TextView tv_collection_type, tagname, searchzhengzu;
    private TextView tv_house_list_reset;// 重置

    private WaveDrawable waveDrawable;
    private Interpolator interpolator;
    protected long time_start;// 页面开始的时间戳
    protected long time_stay_cur_page;// 停留在当前页面的时间
    private TextView tv_buttom;
    protected long starTime = 0;// 页面开始的时间戳
    protected long endTime = 0;// 页面离开后的时间戳

    /**
     * 控制按钮flag变量，判断点击状态
     */
    private boolean flag;
    private LinearLayout type_change;

    private boolean isRefresh;

    private ImageView iv_noresult;
    private LinearLayout ll_house_repertoire, ll_browsing_history;
    private TextView tv_house_repertoire, tv_browsing_history;
    private View v_house_repertoire, v_browsing_history;

    private String personal_house_xinxi;
    private SwipeRefreshLayout swipe_container;

    private RelativeLayout rl_back;
    private ImageView imageView;

    private ListView lv_houselist;

    /** 适配器 **/
    private MyhouseAdapter mHouseListAdapter;
    /**
     * The page parsed from the latest response. onItemClick indexes it by list position, onRefresh
     * empties it, and each non-empty parse replaces it.
     */
    private List<HouseList> mHouseList;

    /** 上次可见项在列表中的位置 **/
    private int lastVisibleIndex;
    /**
     * 定义一个标识符 根据不同标识符来识别 1.筛选列表项 2.重新搜索项
     */
    private int houseListType;
    /**
     * Static, so it is shared by displayPopR and displayPop; whichever ran last owns it, and
     * runnable dismisses that one.
     */
    public static PopupWindow popupWindow;
    /**
     * 判断租或售
     */
    private String type = "rent";
    private String action = "collectlist";
    private String order = "";
    private String tag_id = "233724";
    private String cityarea_id, cityarea2_id;
    private String feature;
    private String house_fitment;
    private String house_room;
    private String house_totalarea;
    private String house_toward;
    private String lat;
    private String lng;
    private String line;
    private String station;
    private String member_id;
    private String tag_name;
    private String time;
    private boolean isSign = false;
    private String house_type = "1";
    private String price = "0";
    private String minPrice = "10";
    private String maxPrice = "1000";
    private String areaValue = "0";
    private String pricesort = "0";
    private String distancesort = "";
    private String house_way = "1";
    private boolean gps_paixu = true;
    private String current_mode = "";
    private int MaxDateNum = 1000;

    /**
     * Both this and needLoadMore must be true for a scroll to the bottom to start a load. It is
     * cleared when a load starts and when an empty page arrives.
     */
    private boolean isNeedLoadMore = true;
    private boolean isFirstIn = true;

    /**
     * processLogic sets this to false, so scroll paging in onScrollStateChanged stays off for the
     * collect list.
     */
    private boolean needLoadMore = true;// 是否需要加载更多数据
    /**
     * Emptied by onRefresh and replaced with a new empty list in onFinish before each parse;
     * parseHouseListData uses its size to compute the scroll position.
     */
    private List<HouseList> mAllHouseList = new ArrayList<HouseList>();
    private int guideResourceId = 0;
    private static int Notification_ID = 0;

    /**
     * Starts at 0, is set to 1 by every refresh and is increased by load-more. parseHouseListData
     * uses page < 1 to choose between the empty-state image and the "no more data" notice.
     */
    private int page;
    /**
     * Created on the first tap of the browsing-history tab and reused after that.
     */
    private BrowsingHistoryFragment bhf=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * 加载布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view= inflater.inflate(R.layout.activity_houselist, container, false);
        // Order matters: setListener and processLogic use the views that initView finds, and
        // processLogic also needs iv_noresult and swipe_container for the empty state.
        initView();
        setListener();
        processLogic();
        return view;
    }

    protected void initView() {
        // Stores the guide image resource in guideResourceId.
        setGuideResId(R.drawable.houselist_guide);// 设置房源列表页的引导图片
        // true means whole-rent mode, which matches the "整租" label that onResume sets.
        flag = true;
        //初始化控件
        type_change = (LinearLayout) view.findViewById(R.id.type_change);
        searchzhengzu = (TextView) view.findViewById(R.id.searchzhengzu);
        imageView = (ImageView) view.findViewById(R.id.imageview);
        iv_noresult = (ImageView) view.findViewById(R.id.iv_noresult);
        ll_house_repertoire = (LinearLayout) view.findViewById(R.id.ll_house_repertoire);
        ll_browsing_history = (LinearLayout) view.findViewById(R.id.ll_browsing_history);
        tv_house_repertoire = (TextView) view.findViewById(R.id.tv_house_repertoire);
        tv_browsing_history = (TextView) view.findViewById(R.id.tv_browsing_history);
        v_house_repertoire = view.findViewById(R.id.v_house_repertoire);
        v_browsing_history = view.findViewById(R.id.v_browsing_history);
        swipe_container = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        // Anchor under which displayPop drops its popup.
        rl_parent = (ViewGroup) view.findViewById(R.id.rl_parent);
        // Needs swipe_container to be found first, because it attaches a layout listener to it.
        initSwipeRefreshLoayout();
        lv_houselist = (ListView) view.findViewById(R.id.lv_houselist);
        tagname = (TextView) view.findViewById(R.id.tagname);// 房源列表顶部的房源租售信息
        tv_house_list_reset = (TextView) view.findViewById(R.id.tv_house_list_reset);
        //设置了默认
        ll_house_repertoire.setVisibility(View.VISIBLE);
        ll_browsing_history.setVisibility(View.VISIBLE);
    }

    protected void setListener() {

        // This fragment handles every listener callback itself, so onClick dispatches on the view
        // id.
        swipe_container.setOnRefreshListener(this);
        lv_houselist.setOnItemClickListener(this);
        lv_houselist.setOnScrollListener(this);
        rl_back.setOnClickListener(this);
        tv_house_list_reset.setOnClickListener(this);
        type_change.setOnClickListener(this);
        ll_house_repertoire.setOnClickListener(this);
        ll_browsing_history.setOnClickListener(this);

    }

    /**
     * 初始化收藏列表状态并请求数据
     */
    private void processLogic() {
        // Type 3 makes displayNoResult show the house_nocollect image.
        houseListType = 3;
        isCollect = true;
        isFirstIn = true;
        needLoadMore = false;
        // Passed through parseHouseListData into MyhouseAdapter.
        isSign = true;
        getAttentionHouse();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the toggle to whole rent: the shared Constant.house_way, flag and the
        // label are all set back, so a shared-rent choice made before leaving is not kept.
        Constant.house_way = "1";
        flag=true;
        searchzhengzu.setText("整租");
        type_change.setVisibility(View.VISIBLE);
        rl_back.setVisibility(View.GONE);
        // Triggers a second load one second after the request that processLogic already sent on
        // creation.
        onRefresh();

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index one past the last visible row. For example, with first visible 10 and 5 rows
        // visible this is 15, which equals the adapter count of 15 when the list is scrolled to
        // its end.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;

        if (totalItemCount == MaxDateNum) {}

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loads the next page only when scrolling has stopped at the very end and both paging
        // flags allow it. It reads mHouseListAdapter, which exists only once a non-empty page has
        // been parsed.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex == mHouseListAdapter.getCount()
                && needLoadMore && isNeedLoadMore) {
            page++;
            isFirstIn = false;
            // Blocks repeat triggers while this load is pending.
            isNeedLoadMore = false;
            getAttentionHouse();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * 点击列表
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // The position indexes mHouseList directly, which matches because the adapter is built
        // from that same list; the id is passed as a string.
        bundle.putString("house_id", mHouseList.get(position).getId() + "");
        startNextActivity(HouseDetailRentActivity.class, bundle);

    }
    private boolean isCollect;

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        // The Handler binds to the calling thread (the UI thread here). It keeps the spinner
        // visible for 1000 ms, then hides it and reloads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(false);
                // Both lists are cleared and the adapter is notified, so the old rows disappear
                // before the new response arrives.
                mAllHouseList.clear();
                if (mHouseList != null) {
                    mHouseList.clear();
                    if (mHouseListAdapter != null) {
                        mHouseListAdapter.notifyDataSetChanged();
                    }
                }

                page = 1;
                getAttentionHouse();
            }
        }, 1000);
    }

    protected void setGuideResId(int id) {
        this.guideResourceId = id;
    }

    /**
     * 初始化SwipeRefreshLayout
     */
    private void initSwipeRefreshLoayout() {
        // On every layout pass this computes min(parent height × 0.38, 500dp). For example, a 1000
        // px parent at density 2 gives min(380, 1000) = 380 px.
        ViewTreeObserver vto = swipe_container.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                Float distanceToTriggerSync = Math.min(
                        ((View) swipe_container.getParent()).getHeight() * 0.38f,
                        500 * metrics.density);
            }
        });

        // The refresh spinner cycles through these four colors.
        swipe_container.setColorSchemeResources(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click, but only the browsing-history branch passes it
        // on, to MainActivity.addOrShowFragment.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (v.getId()) {
            /* 整租/合租切换 */
            case R.id.type_change:
                // flag true switches to shared rent ("合租", house_way "3"); false switches back to
                // whole rent ("1"). Each switch records a MaiDian event name.
                if (flag) {
                    MaiDian.saveUserData("whole_check");
                    searchzhengzu.setText("合租");
                    flag = false;
                    house_way = "3";
                    // getAttentionHouse reads this shared constant, not the house_way field, to
                    // choose the request type.
                    Constant.house_way = "3";
                } else {
                    MaiDian.saveUserData("sell_check");
                    searchzhengzu.setText("整租");
                    flag = true;
                    house_way = "1";
                    Constant.house_way = "1";
                }
                // Reloads in the new mode after the one-second refresh delay.
                onRefresh();
                break;
            case R.id.ll_browsing_history:
                if (bhf==null) {
                    bhf = new BrowsingHistoryFragment();
                }
                MainActivity.addOrShowFragment(ft,bhf);
                break;
        }

    }
    /**
     * Opens clazz with the given bundle copied into the intent extras.
     */
    protected void startNextActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * 右侧出售/出租按钮
     */
    @SuppressWarnings({"unused", "static-access"})
    private void displayPopR() {
        // Builds a wrap-content popup with rent and sale buttons and drops it 25 px below
        // tv_collection_type; the button clicks go to this fragment's onClick.
        View popview = LayoutInflater.from(getActivity()).inflate(
                R.layout.ordders_right_pop, null);
        popupWindow = new PopupWindow(popview,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        btn_allr = (TextView) popview.findViewById(R.id.btn_allr);
        btn_rent = (TextView) popview.findViewById(R.id.btn_rent);
        btn_sale = (TextView) popview.findViewById(R.id.btn_sale);

        btn_allr.setVisibility(View.GONE);

        btn_sale.setText("出售");
        btn_rent.setText("出租");

        btn_rent.setOnClickListener(this);
        btn_sale.setOnClickListener(this);

        // A background drawable is what lets an outside touch close the PopupWindow.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(tv_collection_type, 0, 25);
        }
    }

    private TextView btn_allr;
    private TextView btn_rent, btn_sale;

    /**
     * 获取列表数据
     */
    private void getAttentionHouse() {
        // Maps the shared mode to the request type: "1" gives "rent" and "3" gives "hezu"; any
        // other value keeps the previous type.
        if (Constant.house_way=="1") {
           type="rent";
        }else if(Constant.house_way=="3"){
            type="hezu";
        }
        action = "collectlist";
        // Sends the member id, username and token stored in MyApplication together with "-1", type
        // and action. The tag "rent_collectlist" is what onFinish matches to route the reply.
        request = HttpFactory.focuseAbout(getActivity(),
                this, "-1", type,
                action,
                MyApplication.getInstance().getStrValue("member_id"),
                MyApplication.getInstance().getStrValue("username"),
                MyApplication.getInstance().getStrValue("token"),
                "rent_collectlist");
        request.setDebug(true);
    }

    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean isSuccess, String respond, String threadName) {
        /**
         * 收藏列表
         */
        if ("rent_collectlist".equals(threadName)) {
            Log.d("rent_collectlist-- - -", respond);
            try {
                JSONObject jo = new JSONObject(respond);
                // getString throws JSONException when "fanhui" is missing; the catch below then
                // shows the empty state.
                String fanhui = jo.getString("fanhui");
                Log.e("rent_collectlist", fanhui);
                if (!TextUtils.isEmpty(fanhui)) {
                    Log.e("fanhui---", fanhui);
                    // The empty state is shown first. parseHouseListData reverses it only when the
                    // array has items, so an empty or unparsable array leaves the empty image
                    // visible.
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

    @Override
    public void onCancel(String threadName) {

    }

    @Override
    public void onScokedTimeOut(boolean isTimeOut) {
        // A socket timeout shows the same empty state as an empty result.
        displayNoResult();

    }

    /**
     * Hides swipe_container together with the list inside it, and shows iv_noresult with an image
     * chosen by houseListType. A value outside 1–6 keeps the previous background; this fragment
     * only ever sets 3.
     */
    private void displayNoResult() {
        iv_noresult.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        swipe_container.setVisibility(View.GONE);
        switch (houseListType) {
            case 1:
                iv_noresult.setBackgroundResource(R.drawable.house_nosearch);
                break;
            case 2:
                iv_noresult.setBackgroundResource(R.drawable.house_nofilter);
                break;
            case 3:
                iv_noresult.setBackgroundResource(R.drawable.house_nocollect);
                break;
            case 4:
                iv_noresult.setBackgroundResource(R.drawable.house_nodetail);
                break;
            case 5:
                iv_noresult.setBackgroundResource(R.drawable.list_house_no);
                break;
            case 6:
                iv_noresult.setBackgroundResource(R.drawable.house_no_brose);
                break;
        }
    }

    /*
     * 获取房源列表
     */
    private void parseHouseListData(String session, boolean isSign,
                                    boolean isDisPlayPop) {
        if (!TextUtils.isEmpty(session)) {
            try {
                // Uses fastjson to map the array string onto HouseList. Any exception is only
                // printed, which leaves the empty state that onFinish already showed.
                mHouseList=JSON.parseArray(session, HouseList.class);
                if (mHouseList.size() > 0) {
                    // A new adapter is built for every response, so rows replace the previous ones
                    // instead of being appended.
                    mHouseListAdapter = new MyhouseAdapter(getActivity(),
                            mHouseList, isSign);
                    mHouseListAdapter.notifyDataSetChanged();
                    lv_houselist.setAdapter(mHouseListAdapter);
                    lv_houselist.setVisibility(View.VISIBLE);
                    lv_houselist
                            .setSelection(mAllHouseList.size() - mHouseList.size());
                    imageView.setVisibility(View.GONE);
                    iv_noresult.setVisibility(View.GONE);
                    swipe_container.setVisibility(View.VISIBLE);
                } else {
                    // page is 0 only before the first refresh, so an empty array from that initial
                    // request shows the empty image. After any refresh it stops paging and posts a
                    // "no more data" notification instead.
                    if (page < 1) {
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
     * 提示框
     *
     * @param info
     */
    protected void alertToast(String info) {
        // Posts a system notification rather than a Toast: info is used as the content text, under
        // the title "房主儿".
        setMessage(info, "房主儿", "value",
                R.drawable.icon_notify);
    }

    // 清理通知栏后创建并发送通知
    private void setMessage(String tickertext, String contentTitle,
                            String contentText, int icon) {
        // Notification_ID is a static 0, so each call reuses the same id. cancelAll before
        // notify clears earlier notifications of this app, then this one is posted.
        NotificationManager nm = (NotificationManager) getActivity()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The Builder sets the tickertext argument as the content text, together with the title
        // and small icon.
        @SuppressWarnings("deprecation")
        Notification notification = new Notification.Builder(getActivity())
                .setContentText(tickertext).setContentTitle(contentTitle)
                .setSmallIcon(icon).build();// 创建一个notification对象
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0,
                new Intent(getActivity(), BaseActivity.class), 0);

        nm.cancelAll();// 清理通知栏
        nm.notify(Notification_ID, notification);// 发送该通知
    }

    // 实例化顶部更新显示信息view
    @SuppressWarnings({"unused", "static-access", "deprecation"})
    private void displayPop() {
        // Shows a full-width popup under rl_parent reporting the size of all. When isLivew is true
        // it returns before showing and without scheduling a dismissal; otherwise the handler
        // message schedules one.
        View popview = LayoutInflater.from(getActivity()).inflate(
                R.layout.load_info, null);
        popupWindow = new PopupWindow(popview, android.app.ActionBar.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_info = (TextView) popview.findViewById(R.id.tv_info);
        if (mHouseList != null) {
            // The guard checks mHouseList, but the count shown is taken from all.
            tv_info.setText("更新了" + all.size() + "条房源");
        }

        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        if (!popupWindow.isShowing()) {
            if (isLivew) {
                return;
            } else {
                popupWindow.showAsDropDown(rl_parent, 0, 0);
            }
        }

        handler.sendEmptyMessage(0);

    }

    private ViewGroup rl_parent;

    /**
     * Only read by displayPop, for its count text.
     */
    private List<HouseList> all = new ArrayList<HouseList>();
    private boolean isLivew;

    /**
     * Bound to the thread that constructs the fragment. Any message posts runnable to run 500 ms
     * later.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            handler.postDelayed(runnable, 500);
        }

    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Dismisses the shared popup only when it exists and is focusable.
            if (popupWindow != null && popupWindow.isFocusable()) {
                popupWindow.dismiss();
            }
        }
    };

}
