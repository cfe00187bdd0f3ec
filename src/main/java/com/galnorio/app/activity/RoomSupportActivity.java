/*
 * Shows a house's supporting facilities in four categories (furniture, appliances, costs and
 * other), picked from a side list, with each category shown by its own fragment in one container.
 * The launching intent's "onlinesingup" extra picks one of two modes. In normal mode the screen
 * fills a HouseInfoBean passed in and forwards it to PriceInfoActivity. In online sign-up mode it
 * prefills from a StayPaymentBean, submits through HttpFactory and, once onFinish sees a success
 * reply, opens RoomSupportConfirmActivity. Either mode can also prefill from a parsed bean whose
 * comma-separated number strings become fixed, ordered bean lists, and fragment switching runs
 * through a static currentFragment that onResume and onDestroy keep tied to this instance.
 */
package com.galnorio.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.FurnitureGridAdapter;
import com.galnorio.app.adapter.RoomSupportCategoryListViewAdapter;
import com.galnorio.app.bean.CostBean;
import com.galnorio.app.bean.FurnitureBean;
import com.galnorio.app.bean.HouseHolderBean;
import com.galnorio.app.bean.HouseInfoBean;
import com.galnorio.app.bean.OnlineRoomSupportBean;
import com.galnorio.app.bean.OnlineSignUpBean;
import com.galnorio.app.bean.ParserHouseInfoBean;
import com.galnorio.app.bean.StayPaymentBean;
import com.galnorio.app.frag.CostsFragment;
import com.galnorio.app.frag.FurnitureFragment;
import com.galnorio.app.frag.HouseHoldFragment;
import com.galnorio.app.frag.RestFragment;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房屋配套页面
 * 
 */

public class RoomSupportActivity extends FragmentActivity implements
		View.OnClickListener, HttpCallback {
	private ImageView iv_back, iv_roomsupport_next;// 返回,确定按钮
	private ListView categoryListView;// 房屋配套类别（房屋配套类别）
	private RoomSupportCategoryListViewAdapter adapter;// 类别Adapter
	private List<String> roomSupportCategoryList;// 类别List
	private TextView tv_tip;// 标题
	private Context context;// 上下文对象
	/**
	 * Comes from the intent in normal mode; in online mode it is built in initData or
	 * initFragment. It holds the water, gas and meter values and, in normal mode, receives the
	 * three lists in onClick.
	 */
	private HouseInfoBean houseInfoBean;// 房屋配置信息bean
	private FrameLayout frameLayout;
	private Fragment furnitureFragment, houseHolderFragment, costsFragment,
			restFragment;// 家具，家电，费用，其他
	/**
	 * Static, so it is shared by every instance of this activity and read by the static
	 * addOrShowFragment; onResume and onDestroy keep it pointed at the instance in front.
	 */
	private static Fragment currentFragment;
	private FragmentManager fm;// 创建fragment管理对象
	private Button roomScore;
	/**
	 * Read only when the adapter is built in initData, at which point it still holds its default
	 * 0.
	 */
	private int position;// 保存listvew点击选中的位置信息
	/**
	 * These three list objects are filled by the init*Data parsers, handed to the fragment
	 * constructors, checked for emptiness in onClick and sent on from there.
	 */
	private List<FurnitureBean> furnitureList;// 家具
	private List<HouseHolderBean> houseHoldlist;// 家电
	private List<CostBean> costList;// 费用
	private OnlineSignUpBean onlineSignUpBean;
	/**
	 * Renter house id taken from the StayPaymentBean in online mode and passed with the sign-up
	 * request; it stays null in normal mode or when there is no renter house.
	 */
	private String id;
	private StayPaymentBean stayPaymentBean;
	private LinearLayout ll_liucheng;// 流程布局(线上)
	private PopupWindow popupWindow;// pop
	/**
	 * Set only when the intent carries a parserhouseInfoBean extra; its strings then prefill the
	 * lists, and the bean is forwarded to PriceInfoActivity.
	 */
	private ParserHouseInfoBean parserHouseInfoBean;// 解析的houseinfobean

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored; initFragment always adds a fresh furniture fragment.
		super.onCreate(null);
		setContentView(R.layout.activity_room_support2);
		context = this;// 初始化上下文
		MyApplication.getInstance().addActivity(this);// 添加实例
		// initView must run before initData, which shows or hides roomScore and ll_liucheng and
		// sets the category list adapter.
		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		roomScore = (Button) findViewById(R.id.room_score);
		iv_back = (ImageView) findViewById(R.id.iv_back);// 上个页面
		iv_roomsupport_next = (ImageView) findViewById(R.id.iv_roomsupport_next);// 下个页面
		tv_tip = (TextView) findViewById(R.id.tv_tip);// 标题
		categoryListView = (ListView) findViewById(R.id.room_support_category_listview);// 房屋配套列表
		frameLayout = (FrameLayout) findViewById(R.id.room_support_frameLayout);// fragment容器
		fm = getSupportFragmentManager();// 获取管理对象
		ll_liucheng = (LinearLayout) findViewById(R.id.ll_liucheng);// 流程布局(线上)
		ll_liucheng.setVisibility(View.GONE);
		// A stored role of "2" hides the score button; online mode hides it again in initData
		// whatever the role.
		if (MyApplication.getInstance().getStrValue("role")
				.equals("2")) {
			roomScore.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 初始化fragment
	 * 
	 */
	private void initFragment() {
		// Each fragment receives the activity's own list objects, so the fragments are built only
		// after initData has filled those lists.
		furnitureFragment = new FurnitureFragment(furnitureList);
		houseHolderFragment = new HouseHoldFragment(houseHoldlist);
		costsFragment = new CostsFragment(costList);
		// Online mode guarantees the rest fragment a non-null HouseInfoBean, because initData
		// creates one only when the payment data has furniture text; normal mode passes the
		// intent's bean as it is.
		if (!"onlinesingup".equals(getIntent().getExtras()
				.getString("onlinesingup"))) {
			restFragment = new RestFragment(houseInfoBean);
		} else {
			if (houseInfoBean == null) {
				houseInfoBean = new HouseInfoBean();
			}
			restFragment = new RestFragment(houseInfoBean);
		}
		if (furnitureFragment == null) {
			furnitureFragment = new FurnitureFragment(furnitureList);
		}
		// Only the furniture fragment is added up front; the others are added the first time they
		// are picked. Setting currentFragment here gives addOrShowFragment a fragment to hide on
		// the first switch.
		if (!furnitureFragment.isAdded()) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.room_support_frameLayout, furnitureFragment)
					.commit();
			currentFragment = furnitureFragment;
		}
	}

	/**
	 * 添加监听(点击事件)
	 * 
	 */
	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_roomsupport_next.setOnClickListener(this);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of roomSupportCategoryList: 0 furniture, 1
				// appliances, 2 costs, 3 other. Each case moves the adapter highlight and then
				// shows its fragment in a fresh transaction, since a committed transaction cannot
				// be reused.
				switch (position) {
				case 0:
					adapter.setSelect(position);// 选中某一项
					adapter.notifyDataSetChanged();// listview数据适配器改变
					if (furnitureFragment == null) {
						furnitureFragment = new FurnitureFragment(furnitureList);
					}
					addOrShowFragment(fm.beginTransaction(), furnitureFragment);
					break;
				case 1:
					adapter.setSelect(position);// 选中某一项
					adapter.notifyDataSetChanged();
					if (houseHolderFragment == null) {
						houseHolderFragment = new HouseHoldFragment(
								houseHoldlist);
					}
					addOrShowFragment(fm.beginTransaction(), houseHolderFragment);
					break;
				case 2:
					adapter.setSelect(position);// 选中某一项
					adapter.notifyDataSetChanged();
					if (costsFragment == null) {
						costsFragment = new CostsFragment(costList);
					}
					addOrShowFragment(fm.beginTransaction(), costsFragment);
					break;
				case 3:
					adapter.setSelect(position);// 选中某一项
					adapter.notifyDataSetChanged();
					// restFragment is normally already set by initFragment; if it is rebuilt here
					// in online mode, houseInfoBean is first replaced by an empty bean.
					if (restFragment == null) {
						if (!"onlinesingup".equals(getIntent().getExtras()
								.getString("onlinesingup"))) {
							restFragment = new RestFragment(houseInfoBean);
						} else {
							houseInfoBean = new HouseInfoBean();
							restFragment = new RestFragment(houseInfoBean);
						}

					}
					addOrShowFragment(fm.beginTransaction(), restFragment);
					break;
				}
			}
		});
	}

	/**
	 * 
	 * 判断fragment的切换
	 * 
	 */
	public static void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {

		// Picking the category already shown returns without committing the transaction begun for
		// it.
		if (currentFragment == fragment)
			return;
		// The first pick of a fragment adds it to the container; later picks only show it. Because
		// the previous fragment is hidden rather than removed, each fragment keeps its view
		// between switches.
		if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			transaction.hide(currentFragment)
					.add(R.id.room_support_frameLayout, fragment).commit();
		} else {
			transaction.hide(currentFragment).show(fragment).commit();
		}

		currentFragment = fragment;
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// The lists are created before any parsing, so the parsers and fragments always get
		// non-null lists, which stay empty when there is no prefill data.
		furnitureList = new ArrayList<FurnitureBean>();
		houseHoldlist = new ArrayList<HouseHolderBean>();
		costList = new ArrayList<CostBean>();
		// An "onlinesingup" extra equal to "onlinesingup" selects online sign-up mode. Every mode
		// check in this class repeats this test and needs the intent to carry extras.
		if (!"onlinesingup".equals(getIntent().getExtras().getString(
				"onlinesingup"))) {
			houseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra(
					"houseInfoBean");
		} else {
			roomScore.setVisibility(View.INVISIBLE);
			onlineSignUpBean = (OnlineSignUpBean) getIntent()
					.getSerializableExtra("onlineSignUpBean");
			stayPaymentBean = (StayPaymentBean) getIntent().getSerializableExtra(
					"stayPaymentBean");
			ll_liucheng.setVisibility(View.VISIBLE);
			// Prefill happens only when the renter house has furniture text, and then all four
			// strings are split. The rest string must give at least three parts, read in order as
			// water, gas and meter; for example "a,b,c" sets water a, gas b and meter c.
			if (stayPaymentBean.getRenter_house() != null) {
				if (!TextUtils.isEmpty(stayPaymentBean.getRenter_house().getHouse_furniture())) {
					houseInfoBean = new HouseInfoBean();
					String furniture = stayPaymentBean.getRenter_house().getHouse_furniture();
					String houseHolder = stayPaymentBean.getRenter_house().getHouse_appliances();

					String costs = stayPaymentBean.getRenter_house().getHouse_supcosts();
					String rest = stayPaymentBean.getRenter_house().getHouse_supother();
					// 转成arr
					String[] furnitureStr = furniture.split(",");
					String[] houseHolderStr = houseHolder.split(",");
					String[] costStr = costs.split(",");
					String[] restStr = rest.split(",");
					// 解析家具类
					initFurnitureData(furnitureStr);
					// 解析家电类
					initHouseHolderData(houseHolderStr);
					// 解析费用类
					initCostsData(costStr);
					// 解析其他类
					houseInfoBean.setWater(restStr[0]);
					houseInfoBean.setGas(restStr[1]);
					houseInfoBean.setAmmeter(restStr[2]);
					houseInfoBean.setRest(stayPaymentBean.getRenter_house().getHouse_other());
				}	
				// The id is kept even when the furniture text is empty, so the submission still
				// carries it.
				id = stayPaymentBean.getRenter_house().getId();
			}
		}
		// This prefill runs in either mode and appends to the same lists, so if the payment data
		// was parsed above as well, each list holds both sets. It writes to houseInfoBean, which
		// must already exist from the intent or from the branch above.
		if (getIntent().getSerializableExtra("parserhouseInfoBean") != null) {
			parserHouseInfoBean = (ParserHouseInfoBean) getIntent()
					.getSerializableExtra("parserhouseInfoBean");
			String furniture = parserHouseInfoBean.getHouse_furniture();
			String houseHolder = parserHouseInfoBean.getHouse_appliances();

			String costs = parserHouseInfoBean.getHouse_supcosts();
			String rest = parserHouseInfoBean.getHouse_supother();
			// 转成arr
			String[] furnitureStr = furniture.split(",");
			String[] houseHolderStr = houseHolder.split(",");
			String[] costStr = costs.split(",");
			String[] restStr = rest.split(",");
			// 解析家具类
			initFurnitureData(furnitureStr);
			// 解析家电类
			initHouseHolderData(houseHolderStr);
			// 解析费用类
			initCostsData(costStr);
			// 解析其他类
			houseInfoBean.setWater(restStr[0]);
			houseInfoBean.setGas(restStr[1]);
			houseInfoBean.setAmmeter(restStr[2]);
			houseInfoBean.setRest(parserHouseInfoBean.getHouse_other());

		}

		roomSupportCategoryList = new ArrayList<String>();
		roomSupportCategoryList.add("家具类");
		roomSupportCategoryList.add("家电类");
		roomSupportCategoryList.add("费用类");
		roomSupportCategoryList.add("其他");
		// The adapter is built while position is still 0; the position read on the next line is
		// not passed to it.
		adapter = new RoomSupportCategoryListViewAdapter(context,
				roomSupportCategoryList, position);// 调用自定义adapter
		position = categoryListView.getSelectedItemPosition();
		categoryListView.setAdapter(adapter);
		// Normal mode shows the bean's score on the button; online mode hid the button earlier.
		if (!"onlinesingup".equals(getIntent().getExtras().getString("onlinesingup"))) {
			roomScore.setText("目前共获得" + houseInfoBean.getScore() + "分");
		}
		// Fragments are built last because their constructors take the lists and houseInfoBean
		// filled above.
		initFragment();// 调用fragment方法
	}

	/**
	 * 生命周期跳转返回
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();

		tv_tip.setText("房屋配套");// 设置标题
		// Point the shared currentFragment back at the fragment shown in this instance.
		for (Fragment f : new Fragment[] { furnitureFragment, houseHolderFragment,
				costsFragment, restFragment }) {
			// Hidden and never-added fragments are skipped; if more than one is visible, the last
			// one in this array order wins.
			if (f != null && f.isAdded() && !f.isHidden()) {
				currentFragment = f;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared only when it belongs to this instance, so a newer
		// instance's fragment stays current and this destroyed activity's fragment is not left in
		// the static field.
		if (currentFragment != null && currentFragment.getActivity() == this) {
			currentFragment = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回上个页面
			finish();
			break;
		case R.id.iv_roomsupport_next:// 确定按钮，跳转至定价系统页面
			// In normal mode the three lists are attached to houseInfoBean before validation, so
			// the bean forwarded to PriceInfoActivity carries them.
			if (!"onlinesingup".equals(getIntent().getExtras().getString(
					"onlinesingup"))) {
				houseInfoBean.setHouseHoldlist(houseHoldlist);
				houseInfoBean.setFurnitureList(furnitureList);
				houseInfoBean.setCostList(costList);
				Log.i("TAG", "costlist" + costList.toString());
			}
			// Appliances are checked first, then costs. An empty list stops here with a toast and
			// nothing is sent or opened; the furniture list is not checked.
			if (houseHoldlist.size() == 0) {
				T.showShort(context, "请点击家电类进行选择查看");
			} else if (costList.size() == 0) {
				T.showShort(context, "请点击费用类进行填写");
			} else {

				// Normal mode forwards the bean to the next screen directly. Online mode sends the
				// data to the server and moves on only when onFinish receives the "signHouseinfo"
				// reply.
				if (!"onlinesingup".equals(getIntent().getExtras().getString(
						"onlinesingup"))) {
					Intent intent = new Intent(context, PriceInfoActivity.class);
					intent.putExtra("houseInfoBean", houseInfoBean);// 传递配置对象
					if (parserHouseInfoBean != null) {// 判断是否从自动填充页面跳到该页面
						intent.putExtra("parserhouseInfoBean",
								parserHouseInfoBean);
					}
					startActivity(intent);// 跳转页面
				} else {
					OnlineRoomSupportBean onlineRoomSupportBean = new OnlineRoomSupportBean();
					onlineRoomSupportBean.setCostList(costList);
					onlineRoomSupportBean.setFurnitureList(furnitureList);
					onlineRoomSupportBean.setHouseHolderList(houseHoldlist);
					onlineRoomSupportBean.setRest_water(houseInfoBean
							.getWater());
					onlineRoomSupportBean
							.setRest_gas(houseInfoBean.getGas());
					onlineRoomSupportBean.setRest_ammter(houseInfoBean
							.getAmmeter());
					onlineRoomSupportBean
							.setRest(houseInfoBean.getSuportother());

					// 提交数据
					HttpFactory.SignupHouseInfo(context, this,
							onlineSignUpBean, onlineRoomSupportBean,
							"signHouseinfo",id);
					
				}

			}
			break;
		}
	}

	// 处理家具信息并显示在页面上
	private void initFurnitureData(String[] furStr) {
		// Expects at least 16 numeric values in the order of the items below. Fewer throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. split
		// drops trailing empty parts, so a string of only commas yields length 0 and is skipped. An
		// empty field splits into a single empty element, so length 1 is skipped too.
		if (furStr.length != 0 && furStr.length != 1) {
			// Each entry pairs a fixed name with the number at the same index and passes 1 as its
			// second argument; for example "2,1,0,…" gives 床 2 and 床垫 1. Values past the sixteenth
			// are ignored, and reordering the names changes which value each item gets.
			FurnitureBean furnitureBean1 = new FurnitureBean("床", 1,
					Integer.parseInt(furStr[0]));
			FurnitureBean furnitureBean2 = new FurnitureBean("床垫", 1,
					Integer.parseInt(furStr[1]));
			FurnitureBean furnitureBean3 = new FurnitureBean("沙发", 1,
					Integer.parseInt(furStr[2]));
			FurnitureBean furnitureBean4 = new FurnitureBean("衣柜", 1,
					Integer.parseInt(furStr[3]));
			FurnitureBean furnitureBean5 = new FurnitureBean("电视柜", 1,
					Integer.parseInt(furStr[4]));
			FurnitureBean furnitureBean6 = new FurnitureBean("书柜", 1,
					Integer.parseInt(furStr[5]));
			FurnitureBean furnitureBean7 = new FurnitureBean("储物柜", 1,
					Integer.parseInt(furStr[6]));
			FurnitureBean furnitureBean8 = new FurnitureBean("鞋柜", 1,
					Integer.parseInt(furStr[7]));
			FurnitureBean furnitureBean9 = new FurnitureBean("餐桌", 1,
					Integer.parseInt(furStr[8]));
			FurnitureBean furnitureBean10 = new FurnitureBean("椅子", 1,
					Integer.parseInt(furStr[9]));
			FurnitureBean furnitureBean11 = new FurnitureBean("茶几", 1,
					Integer.parseInt(furStr[10]));
			FurnitureBean furnitureBean12 = new FurnitureBean("镜子", 1,
					Integer.parseInt(furStr[11]));
			FurnitureBean furnitureBean13 = new FurnitureBean("电脑桌", 1,
					Integer.parseInt(furStr[12]));
			FurnitureBean furnitureBean14 = new FurnitureBean("梳妆台", 1,
					Integer.parseInt(furStr[13]));
			FurnitureBean furnitureBean15 = new FurnitureBean("窗帘", 1,
					Integer.parseInt(furStr[14]));
			FurnitureBean furnitureBean16 = new FurnitureBean("地毯", 1,
					Integer.parseInt(furStr[15]));
			furnitureList.add(furnitureBean1);
			furnitureList.add(furnitureBean2);
			furnitureList.add(furnitureBean3);
			furnitureList.add(furnitureBean4);
			furnitureList.add(furnitureBean5);
			furnitureList.add(furnitureBean6);
			furnitureList.add(furnitureBean7);
			furnitureList.add(furnitureBean8);
			furnitureList.add(furnitureBean9);
			furnitureList.add(furnitureBean10);
			furnitureList.add(furnitureBean11);
			furnitureList.add(furnitureBean12);

			furnitureList.add(furnitureBean13);
			furnitureList.add(furnitureBean14);
			furnitureList.add(furnitureBean15);
			furnitureList.add(furnitureBean16);
		}

	}

	// 处理家电信息并显示在页面上
	private void initHouseHolderData(String[] houseHolderStr) {
		// Same rules as initFurnitureData, but it needs at least 17 values, one per appliance
		// below in order, and passes 0 as the second argument. Lengths 0 and 1 are skipped, while
		// lengths 2 to 16 throw ArrayIndexOutOfBoundsException.
		if (houseHolderStr.length != 0 && houseHolderStr.length != 1) {
			HouseHolderBean houseHolderBean1 = new HouseHolderBean("电视机", 0,
					Integer.parseInt(houseHolderStr[0]));
			HouseHolderBean houseHolderBean2 = new HouseHolderBean("冰箱", 0,
					Integer.parseInt(houseHolderStr[1]));
			HouseHolderBean houseHolderBean3 = new HouseHolderBean("洗衣机", 0,
					Integer.parseInt(houseHolderStr[2]));
			HouseHolderBean houseHolderBean4 = new HouseHolderBean("空调", 0,
					Integer.parseInt(houseHolderStr[3]));
			HouseHolderBean houseHolderBean5 = new HouseHolderBean("热水器", 0,
					Integer.parseInt(houseHolderStr[4]));
			HouseHolderBean houseHolderBean6 = new HouseHolderBean("烤箱", 0,
					Integer.parseInt(houseHolderStr[5]));
			HouseHolderBean houseHolderBean7 = new HouseHolderBean("微波炉", 0,
					Integer.parseInt(houseHolderStr[6]));
			HouseHolderBean houseHolderBean8 = new HouseHolderBean("饮水机", 0,
					Integer.parseInt(houseHolderStr[7]));
			HouseHolderBean houseHolderBean9 = new HouseHolderBean("机顶盒", 0,
					Integer.parseInt(houseHolderStr[8]));
			HouseHolderBean houseHolderBean10 = new HouseHolderBean("吸尘器", 0,
					Integer.parseInt(houseHolderStr[9]));
			HouseHolderBean houseHolderBean11 = new HouseHolderBean("座机电话", 0,
					Integer.parseInt(houseHolderStr[10]));
			HouseHolderBean houseHolderBean12 = new HouseHolderBean("灯具", 0,
					Integer.parseInt(houseHolderStr[11]));
			HouseHolderBean houseHolderBean13 = new HouseHolderBean("电暖气", 0,
					Integer.parseInt(houseHolderStr[12]));
			HouseHolderBean houseHolderBean14 = new HouseHolderBean("宽带", 0,
					Integer.parseInt(houseHolderStr[13]));
			HouseHolderBean houseHolderBean15 = new HouseHolderBean("电磁炉", 0,
					Integer.parseInt(houseHolderStr[14]));
			HouseHolderBean houseHolderBean16 = new HouseHolderBean("遥控器", 0,
					Integer.parseInt(houseHolderStr[15]));
			HouseHolderBean houseHolderBean17 = new HouseHolderBean("空气净化器", 0,
					Integer.parseInt(houseHolderStr[16]));
			houseHoldlist.add(houseHolderBean1);
			houseHoldlist.add(houseHolderBean2);
			houseHoldlist.add(houseHolderBean3);
			houseHoldlist.add(houseHolderBean4);
			houseHoldlist.add(houseHolderBean5);
			houseHoldlist.add(houseHolderBean6);
			houseHoldlist.add(houseHolderBean7);
			houseHoldlist.add(houseHolderBean8);
			houseHoldlist.add(houseHolderBean9);
			houseHoldlist.add(houseHolderBean10);
			houseHoldlist.add(houseHolderBean11);
			houseHoldlist.add(houseHolderBean12);
			houseHoldlist.add(houseHolderBean13);
			houseHoldlist.add(houseHolderBean14);
			houseHoldlist.add(houseHolderBean15);
			houseHoldlist.add(houseHolderBean16);
			houseHoldlist.add(houseHolderBean17);
		}

	}

	// 处理费用信息并显示在页面上
	private void initCostsData(String[] costStr) {
		// 费用（水费,电费,燃气费,物业费,供暖费,上网费,有线电视费,卫生费,车位费,电话费,租凭税费,冷气费）
		if (costStr.length != 0 && costStr.length != 1) {
			// Needs at least 12 numeric values in the cost order listed above; extra values are
			// ignored, and lengths 2 to 11 throw ArrayIndexOutOfBoundsException.
			CostBean costBean1 = new CostBean("水费", 0, Integer.parseInt(costStr[0]));
			CostBean costBean2 = new CostBean("电费", 0, Integer.parseInt(costStr[1]));
			CostBean costBean3 = new CostBean("燃气费", 0, Integer.parseInt(costStr[2]));
			CostBean costBean4 = new CostBean("物业费", 0, Integer.parseInt(costStr[3]));
			CostBean costBean5 = new CostBean("供暖费", 0, Integer.parseInt(costStr[4]));
			CostBean costBean6 = new CostBean("上网费", 0, Integer.parseInt(costStr[5]));
			CostBean costBean7 = new CostBean("有线电视费", 0, Integer.parseInt(costStr[6]));
			CostBean costBean8 = new CostBean("卫生费", 0, Integer.parseInt(costStr[7]));
			CostBean costBean9 = new CostBean("车位费", 0, Integer.parseInt(costStr[8]));
			CostBean costBean10 = new CostBean("电话费", 0, Integer.parseInt(costStr[9]));
			CostBean costBean11 = new CostBean("租凭税费", 0, Integer.parseInt(costStr[10]));
			CostBean costBean12 = new CostBean("冷气费", 0, Integer.parseInt(costStr[11]));
			costList.add(costBean1);
			costList.add(costBean2);
			costList.add(costBean3);
			costList.add(costBean4);
			costList.add(costBean5);
			costList.add(costBean6);
			costList.add(costBean7);
			costList.add(costBean8);
			costList.add(costBean9);

			costList.add(costBean10);
			costList.add(costBean11);
			costList.add(costBean12);
		}

	}

	/**
	 * Builds a popup whose grid lists furnitureList through FurnitureGridAdapter, then passes the
	 * view to setpopView, which sizes and shows it.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.online_roomsupport_pop, null);
		GridView gv_furniture = (GridView) view.findViewById(R.id.gv_furniture);
		FurnitureGridAdapter gridAdapter = new FurnitureGridAdapter(
				furnitureList, context);
		gv_furniture.setAdapter(gridAdapter);
		setpopView(view);
	}

	public void setpopView(View view) {
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		int h = ScreenUtils.getScreenH(this);
		int w = ScreenUtils.getScreenW(this);
		// The size follows the screen: on a 1080 by 1920 screen the popup is 1920*5/7 = 1371 high
		// after integer division and 1080*8/10 = 864 wide.
		popupWindow.setHeight(h * 5 / 7);
		popupWindow.setWidth(w * 8 / 10);
		ColorDrawable dw = new ColorDrawable(0x000);
		popupWindow.setBackgroundDrawable(dw);

		// 设置屏幕透明度
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				// 设置屏幕透明度
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		// Calling this again while the popup is showing dismisses it instead, which fires the
		// listener and restores the window's opacity.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onStartRequest(String threadName) {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		Log.i("TAG", "respond------" + respond);
		// Only the sign-up reply is handled. The success argument is not read; the msg field alone
		// decides the outcome.
		if ("signHouseinfo".equals(threadName)) {
			try {
				JSONObject jo = new JSONObject(respond);
				String msg = jo.getString("msg");
				// data is read before msg is checked, so a reply without a data object throws
				// JSONException, which is caught and printed, and nothing else happens.
				JSONObject data = jo.getJSONObject("data");
				if ("success".equals(msg)) {
					data.getString("houseid");
					Bundle bundle = new Bundle();
					bundle.putString("owner_phone",
							onlineSignUpBean.getOwner_phone());
					// house_id carries the id returned by the server, while houseid carries the
					// sign-up bean's own house id; both go to the confirm screen.
					bundle.putString("house_id", data.getString("houseid"));
					bundle.putString("houseid",
							onlineSignUpBean.getHouse_id());
					bundle.putString("jid", onlineSignUpBean.getJid());

					// The bean is rebuilt from the same lists and houseInfoBean fields as the
					// request built in onClick, so the confirm screen gets the same values that
					// were sent.
					OnlineRoomSupportBean onlineRoomSupportBean = new OnlineRoomSupportBean();
					onlineRoomSupportBean.setCostList(costList);
					onlineRoomSupportBean.setFurnitureList(furnitureList);
					onlineRoomSupportBean.setHouseHolderList(houseHoldlist);
					onlineRoomSupportBean.setRest_water(houseInfoBean
							.getWater());
					onlineRoomSupportBean
							.setRest_gas(houseInfoBean.getGas());
					onlineRoomSupportBean.setRest_ammter(houseInfoBean
							.getAmmeter());
					onlineRoomSupportBean
							.setRest(houseInfoBean.getSuportother());

					Intent intent = new Intent(context,
							RoomSupportConfirmActivity.class);
					intent.putExtra("onlineRoomSupportBean",
							onlineRoomSupportBean);
					intent.putExtra("onlineSignUpBean", onlineSignUpBean);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onCancel(String threadName) {

	}
	/**
	 * 超时方法
	 */
	@Override
	public void onScokedTimeOut(boolean result) {
		
	}
}
