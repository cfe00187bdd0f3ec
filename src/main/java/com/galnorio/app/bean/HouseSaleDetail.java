/*
 * Holds the full record of one house for a detail view. Almost every field is a String with a
 * plain getter and setter; the exceptions are int id, the List<String> tags_id and a nested
 * HouseDetailInfo. As a LitePal DataSupport subclass, its fields can be stored as a table row, and
 * as a Serializable it can be written whole by Java serialization, nested objects included. No
 * method depends on another except toString, which reads the fields directly to build one long
 * text dump. Setters may be called in any order, and fields that were never set read back as null.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 房屋详情
 *
 */
public class HouseSaleDetail extends DataSupport implements Serializable{
	/**
	 * LitePal treats a field named id as the primary key. It is a primitive, so a bean that was
	 * never set or filled reports 0 rather than null. No serialVersionUID is declared, so Java
	 * derives one from the members. Adding, removing or retyping a field makes earlier serialized
	 * copies fail to read back.
	 */
	private int id;
	private String house_title; //标题
	private String cityarea_id; //城区id
	private String cityarea2_id; //分区id
	/**
	 * The fields from house_type through zhuanrangfei are separate Strings with no check tying
	 * them together. This class enforces no rule about which of them apply to a given house_type,
	 * so any combination, including both xzl_type and sp_type being set, is accepted.
	 */
	private String house_type; //用途
	private String xzl_type; // 性质类型
	private String sp_type; // 商铺类型
	private String shihejingying; // 适合经营
	private String sp_leibie; // 商铺类别
	private String yingye_type; // 营业类型
	private String xzl_zhuce; // 写字楼注册
	private String zujin_type; //租金类型
	private String fukuan_type; // 付款方式
	private String his_jingying; // 现有经营
	private String zhuanrangfei; // 转让费
	private String house_no; //房源标号
	/**
	 * Prices, deposits and areas are stored as text with no parsing or unit handling. Any
	 * arithmetic or sorting must parse them first. Compared as Strings, "9" sorts after "10"
	 * because the comparison goes character by character.
	 */
	private String house_price; // 出售价格
	private String house_deposit; // 押金
	private String house_totalarea; // 面积
	/**
	 * rental_area is kept beside house_totalarea as an independent String. Neither is derived from
	 * the other, and nothing checks how they relate.
	 */
	private String rental_area;
	private String bedroom_type;
	private String gender_ask;
	private String join_installation; // 配套
	private String join_feature; // 特色
	private String house_building;
	private String house_unit;
	private String house_way;
	private String house_kitchen;
	private String house_room; //室
	private String house_hall; //厅
	private String house_toilet; //卫
	private String house_veranda; //阳台
	private String house_thumb; // 房源缩略图
	private String house_topfloor; //总层数
	private String house_floor; //楼层
	private String house_age; // 房龄
	private String house_toward; //朝向
	private String house_fitment; //装修
	private String house_support; //配套
	private String house_feature; //特色
	private String house_desc;
	private String borough_id; // 小区id
	private String borough_name; //小区名
	private String broker_id;
	private String consigner_id;
	private String drawing_id;
	private String house_drawing;
	/**
	 * Flag fields such as is_share, is_promote, is_checked, is_top and is_collect are Strings, not
	 * booleans. Compare them with equals, because == on Strings tests identity, and expect null
	 * when the value was never set.
	 */
	private String is_share;
	private String is_promote;
	private String status;
	private String house_downtime;
	private String is_checked;
	private String order_weight;
	private String update_order;
	/**
	 * tips_num, click_num, tel_num, refresh and the count fields below are text too. Incrementing
	 * one means parsing, adding and formatting it back, and Integer.parseInt throws
	 * NumberFormatException on null or empty text.
	 */
	private String tips_num; // 报警数量
	private String click_num; // 点击量
	private String tel_num;
	/**
	 * created and updated are kept as text with no date parsing or time zone handling. Sorting
	 * them with String.compareTo orders by characters, which matches time order only if every
	 * value uses the same fixed-width layout.
	 */
	private String created;
	private String updated;
	private String is_index;
	private String video;
	private String is_top;
	private String refresh; // 刷新次数
	/**
	 * Owner name, phone and notes are stored as given and are all included in the toString output,
	 * so any code that prints that string prints them as well.
	 */
	private String owner_name; // 业主姓名
	private String owner_phone;
	private String owner_notes;
	private String is_more_pic;
	private String company_id; // 公司id
	private String is_like;
	private String is_themes;
	private String duanxin;
	private String city_id;
	private String follow_status; // 跟进状态
	private String cityarea2_name;
	private String title; // 标题的简写


	private String is_collect;
	/**
	 * The only collection field; it stays null until setTags_id is called. The setter keeps the
	 * caller's list itself, not a copy.
	 */
	private List<String> tags_id;
	private String canlive; // 是否可以居住
	private String piancha; // 偏差
	private String daikan_count; //带看
	private String comment_count; // 评论数量
	private String bj_count; // 报价数量
	private String vedio_id; // 微信视频id
	private String guapai; // 挂牌
	/**
	 * Each bean starts with its own empty HouseDetailInfo, so the getter is non-null unless null
	 * was set. Serializing this bean also writes that object, which throws
	 * NotSerializableException if HouseDetailInfo is not Serializable.
	 */
	private HouseDetailInfo houseDetailInfo = new HouseDetailInfo();

	public HouseDetailInfo getHouseDetailInfo() {
		return houseDetailInfo;
	}

	/**
	 * Keeps the passed reference, so the caller and this bean share one HouseDetailInfo, and later
	 * changes through either are visible to both.
	 */
	public void setHouseDetailInfo(HouseDetailInfo houseDetailInfo) {
		this.houseDetailInfo = houseDetailInfo;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getDaikan_count() {
		return daikan_count;
	}

	public void setDaikan_count(String daikan_count) {
		this.daikan_count = daikan_count;
	}

	public String getVedio_id() {
		return vedio_id;
	}

	public void setVedio_id(String vedio_id) {
		this.vedio_id = vedio_id;
	}

	public String getBj_count() {
		return bj_count;
	}

	public void setBj_count(String bj_count) {
		this.bj_count = bj_count;
	}

	public String getGuapai() {
		return guapai;
	}

	public void setGuapai(String guapai) {
		this.guapai = guapai;
	}

	public String getPiancha() {
		return piancha;
	}

	public void setPiancha(String piancha) {
		this.piancha = piancha;
	}

	public String getCanlive() {
		return canlive;
	}

	public void setCanlive(String canlive) {
		this.canlive = canlive;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes tags changes this bean
	 * directly. Callers must also handle null when no list was ever set.
	 */
	public List<String> getTags_id() {
		return tags_id;
	}

	public void setTags_id(List<String> tags_id) {
		this.tags_id = tags_id;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getHouse_title() {
		return house_title;
	}

	public void setHouse_title(String house_title) {
		this.house_title = house_title;
	}

	public String getCityarea_id() {
		return cityarea_id;
	}

	public void setCityarea_id(String cityarea_id) {
		this.cityarea_id = cityarea_id;
	}

	public String getCityarea2_id() {
		return cityarea2_id;
	}

	public void setCityarea2_id(String cityarea2_id) {
		this.cityarea2_id = cityarea2_id;
	}

	public String getHouse_type() {
		return house_type;
	}

	public void setHouse_type(String house_type) {
		this.house_type = house_type;
	}

	public String getXzl_type() {
		return xzl_type;
	}

	public void setXzl_type(String xzl_type) {
		this.xzl_type = xzl_type;
	}

	public String getSp_type() {
		return sp_type;
	}

	public void setSp_type(String sp_type) {
		this.sp_type = sp_type;
	}

	public String getShihejingying() {
		return shihejingying;
	}

	public void setShihejingying(String shihejingying) {
		this.shihejingying = shihejingying;
	}

	public String getSp_leibie() {
		return sp_leibie;
	}

	public void setSp_leibie(String sp_leibie) {
		this.sp_leibie = sp_leibie;
	}

	public String getYingye_type() {
		return yingye_type;
	}

	public void setYingye_type(String yingye_type) {
		this.yingye_type = yingye_type;
	}

	public String getXzl_zhuce() {
		return xzl_zhuce;
	}

	public void setXzl_zhuce(String xzl_zhuce) {
		this.xzl_zhuce = xzl_zhuce;
	}

	public String getZujin_type() {
		return zujin_type;
	}

	public void setZujin_type(String zujin_type) {
		this.zujin_type = zujin_type;
	}

	public String getFukuan_type() {
		return fukuan_type;
	}

	public void setFukuan_type(String fukuan_type) {
		this.fukuan_type = fukuan_type;
	}

	public String getHis_jingying() {
		return his_jingying;
	}

	public void setHis_jingying(String his_jingying) {
		this.his_jingying = his_jingying;
	}

	public String getZhuanrangfei() {
		return zhuanrangfei;
	}

	public void setZhuanrangfei(String zhuanrangfei) {
		this.zhuanrangfei = zhuanrangfei;
	}

	public String getHouse_no() {
		return house_no;
	}

	public void setHouse_no(String house_no) {
		this.house_no = house_no;
	}

	public String getHouse_price() {
		return house_price;
	}

	public void setHouse_price(String house_price) {
		this.house_price = house_price;
	}

	public String getHouse_deposit() {
		return house_deposit;
	}

	public void setHouse_deposit(String house_deposit) {
		this.house_deposit = house_deposit;
	}

	public String getHouse_totalarea() {
		return house_totalarea;
	}

	public void setHouse_totalarea(String house_totalarea) {
		this.house_totalarea = house_totalarea;
	}

	public String getRental_area() {
		return rental_area;
	}

	public void setRental_area(String rental_area) {
		this.rental_area = rental_area;
	}

	public String getBedroom_type() {
		return bedroom_type;
	}

	public void setBedroom_type(String bedroom_type) {
		this.bedroom_type = bedroom_type;
	}

	public String getGender_ask() {
		return gender_ask;
	}

	public void setGender_ask(String gender_ask) {
		this.gender_ask = gender_ask;
	}

	public String getJoin_installation() {
		return join_installation;
	}

	public void setJoin_installation(String join_installation) {
		this.join_installation = join_installation;
	}

	public String getJoin_feature() {
		return join_feature;
	}

	public void setJoin_feature(String join_feature) {
		this.join_feature = join_feature;
	}

	public String getHouse_building() {
		return house_building;
	}

	public void setHouse_building(String house_building) {
		this.house_building = house_building;
	}

	public String getHouse_unit() {
		return house_unit;
	}

	public void setHouse_unit(String house_unit) {
		this.house_unit = house_unit;
	}

	public String getHouse_way() {
		return house_way;
	}

	public void setHouse_way(String house_way) {
		this.house_way = house_way;
	}

	public String getHouse_kitchen() {
		return house_kitchen;
	}

	public void setHouse_kitchen(String house_kitchen) {
		this.house_kitchen = house_kitchen;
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

	public String getHouse_toilet() {
		return house_toilet;
	}

	public void setHouse_toilet(String house_toilet) {
		this.house_toilet = house_toilet;
	}

	public String getHouse_veranda() {
		return house_veranda;
	}

	public void setHouse_veranda(String house_veranda) {
		this.house_veranda = house_veranda;
	}

	public String getHouse_thumb() {
		return house_thumb;
	}

	public void setHouse_thumb(String house_thumb) {
		this.house_thumb = house_thumb;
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

	public String getHouse_age() {
		return house_age;
	}

	public void setHouse_age(String house_age) {
		this.house_age = house_age;
	}

	public String getHouse_toward() {
		return house_toward;
	}

	public void setHouse_toward(String house_toward) {
		this.house_toward = house_toward;
	}

	public String getHouse_fitment() {
		return house_fitment;
	}

	public void setHouse_fitment(String house_fitment) {
		this.house_fitment = house_fitment;
	}

	public String getHouse_support() {
		return house_support;
	}

	public void setHouse_support(String house_support) {
		this.house_support = house_support;
	}

	public String getHouse_feature() {
		return house_feature;
	}

	public void setHouse_feature(String house_feature) {
		this.house_feature = house_feature;
	}

	public String getHouse_desc() {
		return house_desc;
	}

	public void setHouse_desc(String house_desc) {
		this.house_desc = house_desc;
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

	public String getBroker_id() {
		return broker_id;
	}

	public void setBroker_id(String broker_id) {
		this.broker_id = broker_id;
	}

	public String getConsigner_id() {
		return consigner_id;
	}

	public void setConsigner_id(String consigner_id) {
		this.consigner_id = consigner_id;
	}

	public String getDrawing_id() {
		return drawing_id;
	}

	public void setDrawing_id(String drawing_id) {
		this.drawing_id = drawing_id;
	}

	public String getHouse_drawing() {
		return house_drawing;
	}

	public void setHouse_drawing(String house_drawing) {
		this.house_drawing = house_drawing;
	}

	public String getIs_share() {
		return is_share;
	}

	public void setIs_share(String is_share) {
		this.is_share = is_share;
	}

	public String getIs_promote() {
		return is_promote;
	}

	public void setIs_promote(String is_promote) {
		this.is_promote = is_promote;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHouse_downtime() {
		return house_downtime;
	}

	public void setHouse_downtime(String house_downtime) {
		this.house_downtime = house_downtime;
	}

	public String getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}

	public String getOrder_weight() {
		return order_weight;
	}

	public void setOrder_weight(String order_weight) {
		this.order_weight = order_weight;
	}

	public String getUpdate_order() {
		return update_order;
	}

	public void setUpdate_order(String update_order) {
		this.update_order = update_order;
	}

	public String getTips_num() {
		return tips_num;
	}

	public void setTips_num(String tips_num) {
		this.tips_num = tips_num;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getTel_num() {
		return tel_num;
	}

	public void setTel_num(String tel_num) {
		this.tel_num = tel_num;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getIs_index() {
		return is_index;
	}

	public void setIs_index(String is_index) {
		this.is_index = is_index;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getRefresh() {
		return refresh;
	}

	public void setRefresh(String refresh) {
		this.refresh = refresh;
	}

	public String getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}

	public String getOwner_phone() {
		return owner_phone;
	}

	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
	}

	public String getOwner_notes() {
		return owner_notes;
	}

	public void setOwner_notes(String owner_notes) {
		this.owner_notes = owner_notes;
	}

	public String getIs_more_pic() {
		return is_more_pic;
	}

	public void setIs_more_pic(String is_more_pic) {
		this.is_more_pic = is_more_pic;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getIs_themes() {
		return is_themes;
	}

	public void setIs_themes(String is_themes) {
		this.is_themes = is_themes;
	}

	public String getDuanxin() {
		return duanxin;
	}

	public void setDuanxin(String duanxin) {
		this.duanxin = duanxin;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}

	/**
	 * The name is stored apart from cityarea2_id, and setting one does not touch the other, so a
	 * bean can carry an id and a name that disagree.
	 */
	public String getCityarea2_name() {
		return cityarea2_name;
	}

	public void setCityarea2_name(String cityarea2_name) {
		this.cityarea2_name = cityarea2_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds one line by plain String concatenation in a fixed, hand-written order that starts
	 * with houseDetailInfo. A null field prints as the word null, houseDetailInfo prints through
	 * its own toString, and tags_id prints through the list's toString. comment_count and vedio_id
	 * do not appear in the output, and a newly added field shows up only if it is appended here by
	 * hand.
	 */
	@Override
	public String toString() {
		// Worked example: with id 5, house_title "A", an ArrayList tags_id holding "3" and "7",
		// and every other String null, the result contains "id=5, house_title=A,
		// cityarea_id=null". It ends with "tags_id=[3, 7], canlive=null, piancha=null,
		// daikan_count=null, bj_count=null, guapai=null]".
		return "HouseSaleDetail [houseDetailInfo=" + houseDetailInfo + ", id="
				+ id + ", house_title=" + house_title + ", cityarea_id="
				+ cityarea_id + ", cityarea2_id=" + cityarea2_id
				+ ", house_type=" + house_type + ", xzl_type=" + xzl_type
				+ ", sp_type=" + sp_type + ", shihejingying=" + shihejingying
				+ ", sp_leibie=" + sp_leibie + ", yingye_type=" + yingye_type
				+ ", xzl_zhuce=" + xzl_zhuce + ", zujin_type=" + zujin_type
				+ ", fukuan_type=" + fukuan_type + ", his_jingying="
				+ his_jingying + ", zhuanrangfei=" + zhuanrangfei
				+ ", house_no=" + house_no + ", house_price=" + house_price
				+ ", house_deposit=" + house_deposit + ", house_totalarea="
				+ house_totalarea + ", rental_area=" + rental_area
				+ ", bedroom_type=" + bedroom_type + ", gender_ask="
				+ gender_ask + ", join_installation=" + join_installation
				+ ", join_feature=" + join_feature + ", house_building="
				+ house_building + ", house_unit=" + house_unit
				+ ", house_way=" + house_way + ", house_kitchen="
				+ house_kitchen + ", house_room=" + house_room
				+ ", house_hall=" + house_hall + ", house_toilet="
				+ house_toilet + ", house_veranda=" + house_veranda
				+ ", house_thumb=" + house_thumb + ", house_topfloor="
				+ house_topfloor + ", house_floor=" + house_floor
				+ ", house_age=" + house_age + ", house_toward=" + house_toward
				+ ", house_fitment=" + house_fitment + ", house_support="
				+ house_support + ", house_feature=" + house_feature
				+ ", house_desc=" + house_desc + ", borough_id=" + borough_id
				+ ", borough_name=" + borough_name + ", broker_id="
				+ broker_id + ", consigner_id=" + consigner_id
				+ ", drawing_id=" + drawing_id + ", house_drawing="
				+ house_drawing + ", is_share=" + is_share + ", is_promote="
				+ is_promote + ", status=" + status + ", house_downtime="
				+ house_downtime + ", is_checked=" + is_checked
				+ ", order_weight=" + order_weight + ", update_order="
				+ update_order + ", tips_num=" + tips_num + ", click_num="
				+ click_num + ", tel_num=" + tel_num + ", created=" + created
				+ ", updated=" + updated + ", is_index=" + is_index
				+ ", video=" + video + ", is_top=" + is_top + ", refresh="
				+ refresh + ", owner_name=" + owner_name + ", owner_phone="
				+ owner_phone + ", owner_notes=" + owner_notes
				+ ", is_more_pic=" + is_more_pic + ", company_id=" + company_id
				+ ", is_like=" + is_like + ", is_themes=" + is_themes
				+ ", duanxin=" + duanxin + ", city_id=" + city_id
				+ ", follow_status=" + follow_status + ", cityarea2_name="
				+ cityarea2_name + ", title=" + title + ", is_collect="
				+ is_collect + ", tags_id=" + tags_id + ", canlive=" + canlive
				+ ", piancha=" + piancha + ", daikan_count=" + daikan_count
				+ ", bj_count=" + bj_count + ", guapai=" + guapai + "]";
	}
}
