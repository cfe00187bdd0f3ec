/*
 * Turns a user action into a UserData record of six string fields and calls save on it. Every
 * convenience overload funnels into the six-string saveUserData and passes empty strings for the
 * fields it does not use. The int type codes decide which field carries the flag or value, and the
 * timed overloads turn millisecond arguments into whole seconds.
 */
package com.galnorio.app.common;

import com.galnorio.app.bean.UserData;

public class MaiDian {
	/**
	 * Type codes are plain ints with no range check; 1 and 2 select branches only in the boolean
	 * overload, while in the String overload only 31, 39, 40 and 75 get their own branch and every
	 * other code takes the default.
	 */
	public static final int Type_IsCheck = 1;//勾选类事件
	public static final int Type_IsWrite = 2;//输入类事件
	public static final int Type_Area = 32;//选几区
	public static final int Type_Deposit_Totla = 33;//押几付几
	public static final int Type_Deposit_landlord = 34;//定金是多少（元）
	public static final int Type_Deposit_Month = 35;//定金是多少（元）日月
	public static final int Type_Rent_DateNum = 36;//出租日期
	public static final int Type_Landlord = 37;//房东类型
	public static final int Type_Like_Tag = 38;//喜欢的标签；
	public static final int Type_RENT_TAG = 39;//租的标签
	public static final int Type_SELL_TAG = 40;//售的标签;
	public static final int Type_TIME_RENT = 41;//筛选时间
	public static final int Type_MsgNum = 31;
	public static final int Type_CITY_AREA = 42; //北京各区域筛选
    public static final int Type_DOOR_MODELL = 43;//户型
    public static final int Type_PRICE = 44;//租金，售价
    public static final int Type_ROOM = 45;//房间
    public static final int Type_AREA = 46;//区域
    public static final int Type_BUSINESS = 47;//商圈
    public static final int Type_SUBWAY_LINE = 48;//地铁线路
    public static final int Type_SUBWAY_FULL_NAME = 49;//地铁详细线路
    public static final int Type_OROUGH_NAMES = 50;//小区
    public static final int Type_BOROUGH_ADR = 51;//房屋详细地址（与地图同级）
    public static final int Type_TIME = 52;//付款方式
    public static final int Type_DOOR_MODEL = 53;//房屋详细户型
    public static final int Type_HALL = 54;//厅
    public static final int Type_TOILET = 55;//卫
    public static final int Type_TOPFLOOR = 56;//顶层（层数）
    public static final int Type_FLOOR = 57;//楼层
    public static final int Type_CIRCLE = 58;//标签
    public static final int Type_SUBWAY = 59;//地铁个数
    public static final int Type_DECORATE = 60;//装修
    public static final int Type_DIRECTION = 61;//方向
    public static final int Type_ROOM_TYPE = 62;//房间性别
    public static final int Type_TEXT_DESC = 63;
    public static final int Type_FIVE = 64;//五险一金
    public static final int Type_TAX = 65;//税费等
    public static final int Type_DUTY_FREE = 66;
    public static final int Type_NOTLIMIT = 67;
    public static final int Type_SUPPORT = 68;//支援设施
    public static final int Type_PHOTO_NUM = 69;//图片（张）
    public static final int Type_NETWORK = 70;//网络
    public static final int Type_USER_OPEN_TIME = 71;//打开
    public static final int Type_PC_AVG = 72;//头像
    public static final int Type_PC_LOC = 73;//定位
    public static final int Type_PC_PHONE = 74;//手机号
    public static final int Type_MF_AD = 75;//广告
	
	/**
	 * Records a bare click: click_num is "1" and every other field is empty.
	 */
	public static void saveUserData(String event_name) {//默认true
		saveUserData(event_name ,"1" ,"" ,"" ,"" ,"");
		
	}
	
	/**
	 * For Type_IsCheck, true sets click_num "1" and false sets value1 "1"; for Type_IsWrite, true
	 * sets value1 "1" and false sets value1 "0"; any other type saves nothing.
	 */
	public static void saveUserData(String event_name,boolean checked,int type) {
		switch (type) {
		case Type_IsCheck:
			if (checked) {
				saveUserData(event_name ,"1" ,"" ,"" ,"" ,"");
			} else {
				saveUserData(event_name ,"" ,"" ,"" ,"1" ,"");
				
			}
			break;
		case Type_IsWrite:
			if (checked) {
				saveUserData(event_name ,"" ,"" ,"" ,"1" ,"");
			} else {
				saveUserData(event_name ,"" ,"" ,"" ,"0" ,"");
			}
	
		default:
			break;
		}
		
	}
	
	/**
	 * Puts value into value1; the four codes listed first also set click_num to "1", so ("x", "5",
	 * Type_MsgNum) saves click_num "1" with value1 "5", while Type_PRICE saves an empty click_num
	 * with value1 "5".
	 */
	public static void saveUserData(String event_name,String value,int type) {
		switch (type) {
		case Type_MF_AD:
		case Type_MsgNum:
		case Type_RENT_TAG:
		case Type_SELL_TAG:
			saveUserData(event_name ,"1" ,"" ,"" ,value ,"");
			break;
	
		default:
			saveUserData(event_name ,"" ,"" ,"" ,value ,"");
			break;
		}
		
	}
	/**
	 * Integer division turns milliseconds into whole seconds: 123456 becomes "123", and any value
	 * under 1000 becomes "0".
	 */
	public static void saveUserData(String event_name,long create_time) {//默认true
		saveUserData(event_name ,"1" ,"" + create_time/1000 ,"" ,"" ,"");
		
	}
	
	/**
	 * Both times are truncated to seconds, so a 4999 ms stay is stored as "4"; click_num is "1"
	 * here, as in the other timed overload.
	 */
	public static void saveUserData(String event_name,long create_time,long stay_time) {//默认true
		saveUserData(event_name ,"1" ,"" + create_time/1000 ,"" ,"" ,"" + stay_time/1000);
	}
	
	/**
	 * Every overload above ends here, and each of them passes an empty member_id.
	 */
	public static void saveUserData(String event_name,String click_num,String create_on,String member_id,String value1,String stay_time) {
		UserData mUserData = new UserData(event_name,click_num,create_on,member_id,value1,stay_time);
		// Builds the UserData from the six strings in the given order and calls its save; nothing
		// is checked or converted at this point.
		mUserData.save();
	}




}
