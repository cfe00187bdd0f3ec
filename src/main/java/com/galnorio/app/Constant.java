/*
 * Holds app-wide state and keys as public static fields that any class can read or overwrite.
 * These include the selected city and coordinates, login and contract details, the chosen house
 * and its images, and lists of open activities. Nothing here is synchronized or persisted, so the
 * values last only as long as the process and must be set before they are read.
 */
package com.galnorio.app;

import android.app.Activity;

import com.galnorio.app.bean.HouseList;
import com.galnorio.app.bean.ImagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量类
 */
public class Constant {
	
	public static String choosedTag;
	public static String choosedTagID;//选择跟进标签
	public static	String needResetRequest_tagid = "";
	public static String  needResetRequest_tagname;
	public static String sessionid;
	/**
	 * acts receives every BaseActivity in onCreate. upload_acts and pay_acts are separate lists
	 * that start empty.
	 */
	public static List<Activity> acts = new ArrayList<Activity>();
	public static List<Activity> upload_acts = new ArrayList<Activity>();
	public static List<Activity> pay_acts = new ArrayList<Activity>();
	public static String currentCity = "北京";
	/**
	 * Default coordinates that go with the default city until something overwrites them.
	 */
	public static double lng = 116.497856;
	public static double lat = 39.905499;
	public static String HttpFactory_URL = "http://www.rental-app.example/iosapp/";
	public static String house_id;
	public static String house_way = "";

	/**
	 * Three result codes, 100, 101 and 102. Being distinct, they let a receiver tell an error, a
	 * completion and a cancel apart.
	 */
	public static int ERROR = 100;
	public static  int COMPLATE = 101;
	public static int CANCLE = 102;
	public static int LOGIN_FROM_WHERE = 2;//1：随便看看登陆  2：查询界面页面跳转，到我的时进行登陆，登陆后，直接显示Fragment 我的 3：我发布的房源页面
	public static HouseList choosedHouse = null;//当前用户选择的房源
	/**
	 * imgList holds ImagBean objects, while imgList1 holds plain strings; both start empty.
	 */
	public static ArrayList<ImagBean> imgList = new ArrayList<>();
	public static boolean needResetRequest = false;
	public static List<String> imgList1 = new ArrayList<>();
	/** 未读消息数量 */
	public static String msgNum = "0";
	public static String house_no = "";
	public static String borough_name = "";
	public static String borough_address = "";
	public static String USERPHONE = "";
	public static String USERNAME = "";
	public static String HOUSEID = "";
	/**
	 * 从房源详情获取的landInfoBean信息和图片
	 */
	public static String LANDINFO = "landInfoBean";
	/**
	 * 合同三个协议是否显示
	 */
	public static boolean CONTRACTFLAG = false;
	public static boolean HOUSEINFOFLAG = false;
	public static boolean LANDINFOFLAG = false;
	public static boolean PERSONFLAG = false;
	public static boolean FLAG = false;
	public static boolean DEBUGFLUG = true;
	public static final String ACCOUNT_REMOVED = "account_removed";
	// 合同是否签过字 0为没此合同，1为未签，2为签完
	public static String iscontract = "0";
	public static int SCORE = 0;
	// 合同中的信息
	public static String LANDLORDNAME ="";
	public static String LANDLORDPHONE ="";
	/** 0为签名未成功或未有此合同 3房主已经签署合同，等待返回合同内容 1已签完合同，2还差房主签约 */
	public static String isSigned =""; 
	// 在合同中
	public static String RENTERID = "";
	public static String HOUSEINFOID = "";
	public static String LANDLORDID = "";
	public static String RECORDID = "";
	/**
	 * A string status that starts as "0", like iscontract above it.
	 */
	public static String STATUS ="0";
	
	/**
	 * wechat
	 */
	public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 新朋友Username
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群组Username
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室Username
     */
    public static final String CHAT_ROOM = "item_chatroom";
    /**
     * 客服Nickname
     */
    public static final String CHAT_ROBOT = "item_robots";

    // 标识正常消息或名片
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    // 标识语音通话邀请请求
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    // 标识视频通话邀请请求
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
