/*
 * Holds one listing's detail record as plain text fields, each with a getter and setter that only
 * read or assign it, plus a toString that joins field names and values into one line. Because the
 * class extends LitePal's DataSupport, its fields form the column set LitePal maps when an
 * instance is saved or queried, so renaming or retyping a field changes what is stored. Every
 * field except id is a String, including flags and numeric codes. Callers therefore compare them
 * with equals against text such as "1" and parse them before doing any arithmetic. No setter
 * validates its input, so any field can hold null or an empty string.
 */
package com.galnorio.app.bean;

import org.litepal.crud.DataSupport;

/*
 * 房源详情
 */
public class HouseDetailBean extends DataSupport{
	/**
	 * This is the only int field, so it starts at 0 rather than null. LitePal treats a field named
	 * id as the row key it fills in on save, so an unsaved instance reports 0.
	 */
	private int id;
	private String house_audio_url;// 音频路径
	private String piancha; // 最新广告
	/**
	 * The code is stored as text, so a test for the valid case reads "1".equals(getCanlive()),
	 * which yields false for null. Writing getCanlive().equals("1") instead would throw a
	 * NullPointerException while the field is unset.
	 */
	private String canlive;// 是否为经纪人有效房源0无效1有效2限制

	/**
	 * Java lets this getter sit above the field it returns, because a field declaration is visible
	 * throughout the class body.
	 */
	public String getTags_id() {
		return tags_id;
	}

	public void setTags_id(String tags_id) {
		this.tags_id = tags_id;
	}

	/**
	 * The field is declared among the methods rather than with the other fields. Its position has
	 * no effect on behaviour, but toString prints it near the end.
	 */
	private String tags_id;// 内容标签
	/**
	 * No codes are documented for this flag. Compare it as text, like the other flags, so that
	 * null and unexpected values fall through to the not-matched branch.
	 */
	private String is_collect;

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	private String house_title;// 房源标题
	private String cityarea_id;
	/**
	 * This ID is stored beside cityarea_id with no link enforced between them, so setting one
	 * leaves the other untouched.
	 */
	private String cityarea2_id;// 片区ID
	/**
	 * Because the value is text, a switch on it needs the string cases "0" and "1".
	 * Integer.parseInt would throw NumberFormatException if the field is null or empty.
	 */
	private String house_type;// 房源类型0租房1买房
	/**
	 * Each property kind has its own type code, and both can be set on one instance. Nothing
	 * clears the code that does not apply, so readers must pick the right one first.
	 */
	private String xzl_type;// 写字楼房源类型1整租 2分租
	private String sp_type;// 商铺房源类型1整租 2分租
	private String shihejingying;// 属于 适合经营的类型1-15
	private String sp_leibie;// 商铺属于 商铺类别的类型1-5
	private String yingye_type;// 营业类型
	private String xzl_zhuce;// 楼宇注册地点ID
	private String zujin_type;// 租金类型1押一付一 2押一付二3押一付三4押一付四 5押一付5 月付6年付
	private String fukuan_type;// 付款方式1月付 2季付 36半年付 4年付
	private String his_jingying;// 历史经营
	private String zhuanrangfei;// 转让费
	private String house_no;
	/**
	 * The price is held as text, so arithmetic or sorting needs parsing first. Compared as
	 * strings, "90" comes after "1000" because comparison runs character by character.
	 */
	private String house_price;// 租金/售价 写字楼/商铺/厂房/仓库/厂房/仓库
	/**
	 * The deposit is kept apart from house_price. No setter derives it from the price or from the
	 * payment codes above.
	 */
	private String house_deposit;// 押金
	/**
	 * The total area and rental_area are two independent strings, and neither setter fills in the
	 * other, so each must be assigned on its own.
	 */
	private String house_totalarea;
	private String rental_area;
	private String bedroom_type;// 整套是几房几厅
	private String gender_ask;// 男女限制 0:默认 1:男 2:女
	private String join_installation;// 已录入安装列表ID(格式{1,2})
	private String join_feature;// 已录入特色列表ID(格式{2,3})
	private String house_building;// 楼号
	private String house_unit;// 单元号
	private String house_way;// 梯户比
	private String house_kitchen;// 厨房
	/**
	 * The room, hall, toilet and veranda counts are stored separately from bedroom_type, and
	 * nothing keeps them in step. Three rooms and two halls here need not match the text in
	 * bedroom_type.
	 */
	private String house_room;// 房
	private String house_hall;// 厅
	private String house_toilet;// 卫
	private String house_veranda;// 阳台
	/**
	 * The single display image is set on its own. The is_more_pic flag is assigned separately and
	 * is never derived from this field.
	 */
	private String house_thumb;// 展示图
	/**
	 * house_floor and house_topfloor are independent strings, and no check keeps the floor at or
	 * below the top floor. Showing "floor 5 of 18" means parsing both and handling either being
	 * null.
	 */
	private String house_topfloor;// 楼高
	private String house_floor;// 楼层
	private String house_age;// 房龄
	private String house_toward;// 朝向：
	private String house_fitment;// 室内情况:
	private String house_support;// 附属设施:
	private String house_feature;// 房源特点
	private String house_desc;// 具体描述
	/**
	 * borough_name is stored alongside this ID but never looked up from it, so changing one does
	 * not update the other.
	 */
	private String borough_id;// 小区ID
	private String borough_name;// 小区名
	/**
	 * The IDs here are Strings, so comparing two of them must use equals. Using == compares object
	 * references and can be false for equal text.
	 */
	private String broker_id;// 经纪人ID
	private String consigner_id;
	private String drawing_id;// 关联户型ID
	private String house_drawing;// 户型图片{图片ID1,描述...}
	private String is_share;
	private String is_promote;
	/**
	 * Compare the whole string, as in "-1".equals(status), because the rejected code carries a
	 * minus sign. Nothing in the class parses this value.
	 */
	private String status;// 审核状态：-1审核不通过0待审核 1已审核
	private String house_downtime;
	private String is_checked;// 经纪人本小时内是否审核满10条'0:不满10条 1:已满10条',
	/**
	 * order_weight and update_order are separate ordering values held as text. Ordering by them
	 * needs numeric parsing, since as strings "10" sorts before "9".
	 */
	private String order_weight;// 排序权重
	private String update_order;// 排序权重:刷新时进行提权'0:不置顶',
	/**
	 * The daily counters are text, and nothing here resets or increments them. Incrementing means
	 * parse, add and set back, so "4" becomes "5".
	 */
	private String tips_num;// 今日跟进次数
	private String click_num;// 今日点击量
	private String tel_num;// 经纪人今日带看查看房源次数

	/**
	 * Both timestamps are kept as raw strings in whatever format was assigned. Convert them before
	 * comparing or doing date arithmetic.
	 */
	private String created;// 创建时间
	private String updated;// 发布时间
	private String is_index;// 首页显示1:
	private String video;
	/**
	 * "1".equals(getIs_top()) tests this flag and treats null as not pinned.
	 */
	private String is_top;// 是否置顶1:置顶 0:不置顶
	private String refresh;
	private String owner_name;
	/**
	 * The owner's name, phone and notes are also printed by toString, so logging the whole object
	 * writes these values out.
	 */
	private String owner_phone;// 房源附带房主信息
	private String owner_notes;// 房源备注
	/**
	 * The flag is set independently of house_thumb and of any image list, so it can disagree with
	 * the images actually present.
	 */
	private String is_more_pic;// 0:无多图 1:有多图
	private String company_id;
	private String is_like;// 是否喜欢该房源0否1是',
	private String is_themes;// 是否是专题房源 0-否 1-是
	private String duanxin;

	private String city_id;

	private String follow_status;

	/**
	 * The name is paired with cityarea2_id, but the two are set independently and never
	 * cross-checked.
	 */
	private String cityarea2_name;

	private String title;// xzl zhuce/joins/shihejingying/sp leibie

	/**
	 * Returns 0 for an instance that was never given an id or saved, because int fields default to
	 * zero.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHouse_audio_url() {
		return house_audio_url;
	}

	public void setHouse_audio_url(String house_audio_url) {
		this.house_audio_url = house_audio_url;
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

	/**
	 * Assigns the text exactly as given, with no trimming or format check. An empty string and
	 * null are both stored as they are.
	 */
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
	 * Builds a single "HouseDetailBean [name=value, ...]" line with + concatenation, so unset
	 * fields print as the word null and a fresh instance shows id=0. Most fields appear in
	 * declaration order, but is_collect, tags_id, canlive and piancha are appended at the end.
	 */
	@Override
	public String toString() {
		return "HouseDetailBean [id=" + id + ", house_title=" + house_title + ", cityarea_id=" + cityarea_id
				+ ", cityarea2_id=" + cityarea2_id + ", house_type=" + house_type + ", xzl_type=" + xzl_type
				+ ", sp_type=" + sp_type + ", shihejingying=" + shihejingying + ", sp_leibie=" + sp_leibie
				+ ", yingye_type=" + yingye_type + ", xzl_zhuce=" + xzl_zhuce + ", zujin_type=" + zujin_type
				+ ", fukuan_type=" + fukuan_type + ", his_jingying=" + his_jingying + ", zhuanrangfei=" + zhuanrangfei
				+ ", house_no=" + house_no + ", house_price=" + house_price + ", house_deposit=" + house_deposit
				+ ", house_totalarea=" + house_totalarea + ", rental_area=" + rental_area + ", bedroom_type="
				+ bedroom_type + ", gender_ask=" + gender_ask + ", join_installation=" + join_installation
				+ ", join_feature=" + join_feature + ", house_building=" + house_building + ", house_unit=" + house_unit
				+ ", house_way=" + house_way + ", house_kitchen=" + house_kitchen + ", house_room=" + house_room
				+ ", house_hall=" + house_hall + ", house_toilet=" + house_toilet + ", house_veranda=" + house_veranda
				+ ", house_thumb=" + house_thumb + ", house_topfloor=" + house_topfloor + ", house_floor=" + house_floor
				+ ", house_age=" + house_age + ", house_toward=" + house_toward + ", house_fitment=" + house_fitment
				+ ", house_support=" + house_support + ", house_feature=" + house_feature + ", house_desc="
				+ house_desc + ", borough_id=" + borough_id + ", borough_name=" + borough_name + ", broker_id="
				+ broker_id + ", consigner_id=" + consigner_id + ", drawing_id=" + drawing_id + ", house_drawing="
				+ house_drawing + ", is_share=" + is_share + ", is_promote=" + is_promote + ", status=" + status
				+ ", house_downtime=" + house_downtime + ", is_checked=" + is_checked + ", order_weight="
				+ order_weight + ", update_order=" + update_order + ", tips_num=" + tips_num + ", click_num="
				+ click_num + ", tel_num=" + tel_num + ", created=" + created + ", updated=" + updated + ", is_index="
				+ is_index + ", video=" + video + ", is_top=" + is_top + ", refresh=" + refresh + ", owner_name="
				+ owner_name + ", owner_phone=" + owner_phone + ", owner_notes=" + owner_notes + ", is_more_pic="
				+ is_more_pic + ", company_id=" + company_id + ", is_like=" + is_like + ", is_themes=" + is_themes
				+ ", duanxin=" + duanxin + ", city_id=" + city_id + ", follow_status=" + follow_status
				+ ", cityarea2_name=" + cityarea2_name + ", title=" + title + ", is_collect=" + is_collect
				+ ", tags_id=" + tags_id + ", canlive=" + canlive + ", piancha=" + piancha + "]";
	}

}
