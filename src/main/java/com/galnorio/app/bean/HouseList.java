/*
 * Holds one house entry for a list view as a plain data object. Every field is a String except int
 * id, boolean isGood, double dist and the nested HouseDetailInfo, and each has its own getter and
 * setter with no logic linking them. Extending LitePal's DataSupport lets instances be saved and
 * queried as table rows. Implementing Serializable lets the whole object, nested detail included,
 * go through Java serialization. No call order is required, and a String that was never set reads
 * back as null.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 房源列表 的特例
 *
 */
public class HouseList extends DataSupport implements Serializable{
	/**
	 * LitePal treats a field named id as the row's primary key, and on a new bean it reads 0 until
	 * setId is called or LitePal fills it. No serialVersionUID is declared, so Java derives one
	 * from the class members. Adding or removing a field then makes copies serialized earlier fail
	 * to read back.
	 */
	private int id;
	private String house_title;
	private String cityarea_id;
	private String cityarea2_id;
	private String house_no;
	/**
	 * Price, area, floor and count values are kept as text exactly as given, with no parsing. Code
	 * that sorts or computes with them must convert them first. As Strings, "9".compareTo("10") is
	 * positive, so 9 would sort after 10.
	 */
	private String house_price;
	private String house_totalarea; // 面积
	private String bedroom_type;
	private String house_way;
	private String house_room; //室
	private String house_hall; //厅
	private String house_thumb; // 房源缩略图
	private String house_topfloor; //总层数
	private String house_floor; //楼层
	private String house_toward; //朝向
	private String house_fitment; //装修
	private String house_feature; //特色
	private String borough_id; // 小区id
	private String borough_name; //小区名
	private String borough_address; // 小区地址
	private String click_num;
	private String updated;
	private String vedio_id; // 微信视频id
	private String type; // 微信视频字段中用来识别房源类型
	private String updated_time; // 微信视频详情中更新时间
	private String owner_phone; //业主电话
	private String is_collect;
	private String tag_id; // 房源标签id
	private String cityarea2_name; // 区域名字
	/**
	 * Defaults to false. The accessors are isGood() and setGood(), the bean naming form for a
	 * boolean, so there is no getIsGood or setIsGood.
	 */
	private boolean isGood;  // 板块的归属，是否为好房
	private String fy_type; // 搜索类型（住宅或者写字楼）

	private String piancha; //偏差
	private String house_id; //房源id

	/**
	 * Each bean starts with its own empty HouseDetailInfo, so getHouseDetailInfo returns non-null
	 * unless null was passed to the setter. Serializing a HouseList also writes this object, which
	 * throws NotSerializableException if HouseDetailInfo is not Serializable.
	 */
	private HouseDetailInfo houseDetailInfo = new HouseDetailInfo();
	/**
	 * The coordinates stay as text while dist is a double. Nothing here computes dist from lat and
	 * lng, so dist stays 0.0 until setDist is called, which reads the same as a real distance of
	 * zero.
	 */
	private String lat; //坐标纬度
	private String lng; // 坐标经度
	private double dist; // 地理位置距离
	private String house_detail_url;  // 详情页的链接地址

	public HouseDetailInfo getHouseDetailInfo() {
		return houseDetailInfo;
	}
	/**
	 * Stores the reference it is given without copying. The caller and this bean then share one
	 * HouseDetailInfo, and a change made through either shows in both.
	 */
	public void setHouseDetailInfo(HouseDetailInfo houseDetailInfo) {
		this.houseDetailInfo = houseDetailInfo;
	}

	public String getBorough_address() {
		return borough_address;
	}

	public void setBorough_address(String borough_address) {
		this.borough_address = borough_address;
	}

	public String getHouse_feature() {
		return house_feature;
	}

	public void setHouse_feature(String house_feature) {
		this.house_feature = house_feature;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getFy_type() {
		return fy_type;
	}

	public void setFy_type(String fy_type) {
		this.fy_type = fy_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(String vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getUpdated_time() {
		return updated_time;
	}

	public void setUpdated_time(String updated_time) {
		this.updated_time = updated_time;
	}

	public String getOwner_phone() {
		return owner_phone;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}

	public String getHouse_title() {
		return house_title;
	}
	public void setHouse_title(String house_title) {
		this.house_title = house_title;
	}
	public String getHouse_way() {
		return house_way;
	}
	public void setHouse_way(String house_way) {
		this.house_way = house_way;
	}
	public String getCityarea2_id() {
		return cityarea2_id;
	}
	public void setCityarea2_id(String cityarea2_id) {
		this.cityarea2_id = cityarea2_id;
	}
	public String getBedroom_type() {
		return bedroom_type;
	}
	public void setBedroom_type(String bedroom_type) {
		this.bedroom_type = bedroom_type;
	}
	public String getHouse_topfloor() {
		return house_topfloor;
	}
	public void setHouse_topfloor(String house_topfloor) {
		this.house_topfloor = house_topfloor;
	}
	public String getHouse_floor() {
		return house_floor;
	}
	public void setHouse_floor(String house_floor) {
		this.house_floor = house_floor;
	}
	public String getHouse_toward() {
		return house_toward;
	}
	public void setHouse_toward(String house_toward) {
		this.house_toward = house_toward;
	}
	public String getHouse_totalarea() {
		return house_totalarea;
	}
	public void setHouse_totalarea(String house_totalarea) {
		this.house_totalarea = house_totalarea;
	}
	public String getCityarea_id() {
		return cityarea_id;
	}
	public void setCityarea_id(String cityarea_id) {
		this.cityarea_id = cityarea_id;
	}
	public String getHouse_no() {
		return house_no;
	}
	public void setHouse_no(String house_no) {
		this.house_no = house_no;
	}
	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}
	public boolean isGood() {
		return isGood;
	}
	public void setGood(boolean isGood) {
		this.isGood = isGood;
	}
	public String getHouse_price() {
		return house_price;
	}

	public void setHouse_price(String house_price) {
		this.house_price = house_price;
	}

	public String getPiancha() {
		return piancha;
	}

	public void setPiancha(String piancha) {
		this.piancha = piancha;
	}

	public String getHouse_room() {
		return house_room;
	}

	public void setHouse_room(String house_room) {
		this.house_room = house_room;
	}

	public String getHouse_hall() {
		return house_hall;
	}

	public void setHouse_hall(String house_hall) {
		this.house_hall = house_hall;
	}

	public String getHouse_fitment() {
		return house_fitment;
	}

	public void setHouse_fitment(String house_fitment) {
		this.house_fitment = house_fitment;
	}
	public String getBorough_id() {
		return borough_id;
	}

	public void setBorough_id(String borough_id) {
		this.borough_id = borough_id;
	}

	public String getBorough_name() {
		return borough_name;
	}

	public void setBorough_name(String borough_name) {
		this.borough_name = borough_name;
	}

	public String getHouse_thumb() {
		return house_thumb;
	}

	public void setHouse_thumb(String house_thumb) {
		this.house_thumb = house_thumb;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getCityarea2_name() {
		return cityarea2_name;
	}

	public void setCityarea2_name(String cityarea2_name) {
		this.cityarea2_name = cityarea2_name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public double getDist() {
		return dist;
	}

	public void setDist(double dist) {
		this.dist = dist;
	}

	public String getHouse_detail_url() {
		return house_detail_url;
	}

	public void setHouse_detail_url(String house_detail_url) {
		this.house_detail_url = house_detail_url;
	}
}
