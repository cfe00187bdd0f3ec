/*
 * Holds one residential-compound record as string properties with plain getters and setters, and
 * nothing else. Extending LitePal's DataSupport lets the same object be stored in and read from a
 * local SQLite table whose columns follow the field names. Implementing Serializable lets it
 * travel through Java serialization, for example as an Intent extra. No method checks, converts or
 * derives anything: each setter stores its argument as given, null included, and each getter
 * returns the stored reference, so callers own all parsing of the numeric-looking values such as
 * prices, coordinates and counts.
 */
package com.galnorio.app.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 小区Bean
 * 
 */
public class XiaoquBean extends DataSupport implements Serializable {
	/**
	 * Declared apart from the commented fields below, but persisted and serialized the same way as
	 * them; it stays null until its setter runs.
	 */
	private String ditie;

	/**
	 * Returns null for a record whose ditie was never set, so display code should check before
	 * using it.
	 */
	public String getDitie() {
		return ditie;
	}

	/**
	 * Stores the value unchecked, so an empty string and null remain two different values.
	 */
	public void setDitie(String ditie) {
		this.ditie = ditie;
	}

	/**
	 * Returns 0 for a fresh instance, because an int field defaults to zero.
	 */
	public int getId() {
		return id;
	}

	/**
	 * LitePal reserves a field named id for the table's id column, so this is not an ordinary data
	 * column like the string fields.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * As an int it can never be null, unlike every other field here, so 0 is its only unset value.
	 */
	private int id;
	// 小区名称
	private String borough_name;
	// 小区名称中文首字母
	private String borough_letter;
	// 小区别名
	private String borough_alias;
	// 通用地区ID
	private String cityarea_id;
	//地区名称
	private String cityarea_name;
	// 商圈
	private String cityarea2_id;
	// 所属板块
	private String borough_section;
	// 小区地址
	private String borough_address;
	// 物业类型
	private String borough_type;
	// 幼儿园距离
	private String nursery_school;
	// 小学距离
	private String elementary_school;
	// 中学距离
	private String middle_school;

	// 楼盘主题图片
	private String borough_thumb;
	// 在售户型(居室)
	private String sell_num;
	// 在租户型(居室)
	private String rent_num;
	// 最新开盘时间
	private String sell_time;
	// 商圈小区均价
	private String borough_avgprice;
	// 参考小区均价
	private String borough_evaluate;
	// 参考小区均价时间
	private String evaluate_time;
	// 同比变化
	private String percent_change;
	// 估价图PDF
	private String layout_drawing;
	// 户型图
	private String layout_picture;
	// 交通图
	private String layout_map;
	// 点击量(关注度)
	private String click_num;
	// 是否审核
	private String is_checked;
	// 创建者
	private String creater;
	// 开发商id
	private String borough_developer_id;
	// 楼盘标签价格
	private String sell_price;
	// 楼盘标签居室
	private String room_type;
	// 售楼部电话
	private String sell_phone;

	// 是否新楼盘
	private String isnew;
	// 是否推广
	private String is_promote;
	// 是否降价
	private String is_priceoff;
	// 是否删除
	private String isdel;
	// 创建时间
	private String created;
	// 更新时间
	private String updated;

	// 视频
	private String video;
	// 内网小区ID
	private String borough_nid;
	// Lat
	private String lat;
	// Lng
	private String lng;
	// 物业属性
	private String borough_properties;
	// 环线
	private String huanxian;
	// 城市id
	private String city_id;
	// 开发商
	private String borough_developer;
	// 建筑公司
	private String borough_company;

	// 物业费用
	private String borough_costs;
	// 占地面积
	private String borough_totalarea;
	// 建筑面积
	private String borough_area;
	// 绿化率
	private String borough_green;
	// 容积率
	private String borough_volume;

	// 车位信息
	private String borough_parking;
	// 楼栋总数
	private String borough_number;
	// 竣工时间
	private String borough_completion;
	// 供暖方式
	private String borough_support;
	// 周边公交
	private String borough_bus;
	// 周边商场
	private String borough_shop;
	// 周边医院
	private String borough_hospital;
	// 周边银行
	private String borough_bank;
	// 周边饮食
	private String borough_dining;
	// 周边景点
	private String borough_sight;
	// 物业简介
	private String borough_content;
	// 项目地址
	private String project_site;
	// 公司地址
	private String company_site;
	// 售楼处地址
	private String sale_office;
	// 销售证号
	private String sale_licence;
	//楼栋座数
	private String borough_louzuo;

	/**
	 * Returns the stored name text; it is not looked up from cityarea_id, so the two can disagree
	 * if they were set separately.
	 */
	public String getCityarea_name() {
		return cityarea_name;
	}

	/**
	 * Nothing keeps this name consistent with setCityarea_id; a caller changing the area must set
	 * both.
	 */
	public void setCityarea_name(String cityarea_name) {
		this.cityarea_name = cityarea_name;
	}

	/**
	 * Kept separate from borough_number; neither getter reads the other field, so the two may hold
	 * different text.
	 */
	public String getBorough_louzuo() {
		return borough_louzuo;
	}

	public void setBorough_louzuo(String borough_louzuo) {
		this.borough_louzuo = borough_louzuo;
	}

	/**
	 * Returns whatever the last setter call stored, or null if none ran; no default name is
	 * supplied.
	 */
	public String getBorough_name() {
		return borough_name;
	}

	public void setBorough_name(String borough_name) {
		this.borough_name = borough_name;
	}

	/**
	 * Not derived from borough_name; if the name changes, the caller must set this again for them
	 * to stay in step.
	 */
	public String getBorough_letter() {
		return borough_letter;
	}

	public void setBorough_letter(String borough_letter) {
		this.borough_letter = borough_letter;
	}

	public String getBorough_alias() {
		return borough_alias;
	}

	public void setBorough_alias(String borough_alias) {
		this.borough_alias = borough_alias;
	}

	/**
	 * Area ids are strings, so comparisons must use equals rather than ==, and "07" and "7" count
	 * as different values.
	 */
	public String getCityarea_id() {
		return cityarea_id;
	}

	public void setCityarea_id(String cityarea_id) {
		this.cityarea_id = cityarea_id;
	}

	/**
	 * Held as text like cityarea_id, with the same equals-only comparison rule.
	 */
	public String getCityarea2_id() {
		return cityarea2_id;
	}

	public void setCityarea2_id(String cityarea2_id) {
		this.cityarea2_id = cityarea2_id;
	}

	public String getBorough_section() {
		return borough_section;
	}

	public void setBorough_section(String borough_section) {
		this.borough_section = borough_section;
	}

	public String getBorough_address() {
		return borough_address;
	}

	public void setBorough_address(String borough_address) {
		this.borough_address = borough_address;
	}

	public String getBorough_type() {
		return borough_type;
	}

	public void setBorough_type(String borough_type) {
		this.borough_type = borough_type;
	}

	/**
	 * Distances are free text with no unit enforced by the code; a value such as "500" must be
	 * parsed by the caller.
	 */
	public String getNursery_school() {
		return nursery_school;
	}

	public void setNursery_school(String nursery_school) {
		this.nursery_school = nursery_school;
	}

	public String getElementary_school() {
		return elementary_school;
	}

	public void setElementary_school(String elementary_school) {
		this.elementary_school = elementary_school;
	}

	public String getMiddle_school() {
		return middle_school;
	}

	public void setMiddle_school(String middle_school) {
		this.middle_school = middle_school;
	}

	public String getBorough_thumb() {
		return borough_thumb;
	}

	public void setBorough_thumb(String borough_thumb) {
		this.borough_thumb = borough_thumb;
	}

	/**
	 * Counts are strings, so a value must be parsed before it is used in arithmetic or sorting; as
	 * text, "10" sorts before "9".
	 */
	public String getSell_num() {
		return sell_num;
	}

	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}

	public String getRent_num() {
		return rent_num;
	}

	public void setRent_num(String rent_num) {
		this.rent_num = rent_num;
	}

	public String getSell_time() {
		return sell_time;
	}

	public void setSell_time(String sell_time) {
		this.sell_time = sell_time;
	}

	/**
	 * The price is text; to compute with a value such as "32000", parse it with Integer.parseInt
	 * or Double.parseDouble and handle both null and NumberFormatException.
	 */
	public String getBorough_avgprice() {
		return borough_avgprice;
	}

	public void setBorough_avgprice(String borough_avgprice) {
		this.borough_avgprice = borough_avgprice;
	}

	/**
	 * Set independently of setEvaluate_time; nothing enforces that a price and its time are
	 * updated together.
	 */
	public String getBorough_evaluate() {
		return borough_evaluate;
	}

	public void setBorough_evaluate(String borough_evaluate) {
		this.borough_evaluate = borough_evaluate;
	}

	public String getEvaluate_time() {
		return evaluate_time;
	}

	public void setEvaluate_time(String evaluate_time) {
		this.evaluate_time = evaluate_time;
	}

	/**
	 * Any sign or symbol inside the text is returned unchanged, since no formatting happens here.
	 */
	public String getPercent_change() {
		return percent_change;
	}

	public void setPercent_change(String percent_change) {
		this.percent_change = percent_change;
	}

	public String getLayout_drawing() {
		return layout_drawing;
	}

	public void setLayout_drawing(String layout_drawing) {
		this.layout_drawing = layout_drawing;
	}

	public String getLayout_picture() {
		return layout_picture;
	}

	public void setLayout_picture(String layout_picture) {
		this.layout_picture = layout_picture;
	}

	public String getLayout_map() {
		return layout_map;
	}

	public void setLayout_map(String layout_map) {
		this.layout_map = layout_map;
	}

	/**
	 * Because the count is a string, incrementing it means parse, add and set back, for example
	 * "41" read, 42 computed, "42" stored.
	 */
	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	/**
	 * The flag is held as text rather than boolean, so a test must compare with equals against
	 * whatever value the data uses.
	 */
	public String getIs_checked() {
		return is_checked;
	}

	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public String getBorough_developer_id() {
		return borough_developer_id;
	}

	public void setBorough_developer_id(String borough_developer_id) {
		this.borough_developer_id = borough_developer_id;
	}

	public String getSell_price() {
		return sell_price;
	}

	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}

	public String getRoom_type() {
		return room_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public String getSell_phone() {
		return sell_phone;
	}

	public void setSell_phone(String sell_phone) {
		this.sell_phone = sell_phone;
	}

	/**
	 * Like the other flags, this is a string; a null value means the flag was never set, not that
	 * it is false.
	 */
	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getIs_promote() {
		return is_promote;
	}

	public void setIs_promote(String is_promote) {
		this.is_promote = is_promote;
	}

	public String getIs_priceoff() {
		return is_priceoff;
	}

	public void setIs_priceoff(String is_priceoff) {
		this.is_priceoff = is_priceoff;
	}

	/**
	 * Storing a value here only changes this field; no row is deleted by the setter itself.
	 */
	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	/**
	 * Timestamps are plain strings; sorting them with compareTo is chronological only when every
	 * value uses the same fixed-width format.
	 */
	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * Not updated automatically when other setters run; the caller sets it explicitly.
	 */
	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getBorough_nid() {
		return borough_nid;
	}

	public void setBorough_nid(String borough_nid) {
		this.borough_nid = borough_nid;
	}

	/**
	 * Latitude is text; Double.parseDouble("39.9") gives 39.9, while null throws
	 * NullPointerException and "" throws NumberFormatException, so map code must guard before
	 * converting.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * Set by a separate call from setLat, so one coordinate may be null while the other holds a
	 * value.
	 */
	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getBorough_properties() {
		return borough_properties;
	}

	public void setBorough_properties(String borough_properties) {
		this.borough_properties = borough_properties;
	}

	public String getHuanxian() {
		return huanxian;
	}

	public void setHuanxian(String huanxian) {
		this.huanxian = huanxian;
	}

	/**
	 * Stored as text like the area ids, so the equals-only comparison rule applies here too.
	 */
	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getBorough_developer() {
		return borough_developer;
	}

	public void setBorough_developer(String borough_developer) {
		this.borough_developer = borough_developer;
	}

	public String getBorough_company() {
		return borough_company;
	}

	public void setBorough_company(String borough_company) {
		this.borough_company = borough_company;
	}

	/**
	 * Cost text is returned as stored; no currency or unit is attached by the code.
	 */
	public String getBorough_costs() {
		return borough_costs;
	}

	public void setBorough_costs(String borough_costs) {
		this.borough_costs = borough_costs;
	}

	/**
	 * Both area values are strings and unrelated in code; neither is computed from the other.
	 */
	public String getBorough_totalarea() {
		return borough_totalarea;
	}

	public void setBorough_totalarea(String borough_totalarea) {
		this.borough_totalarea = borough_totalarea;
	}

	public String getBorough_area() {
		return borough_area;
	}

	public void setBorough_area(String borough_area) {
		this.borough_area = borough_area;
	}

	/**
	 * Ratio-like values such as this and borough_volume are stored as text and need parsing before
	 * comparison.
	 */
	public String getBorough_green() {
		return borough_green;
	}

	public void setBorough_green(String borough_green) {
		this.borough_green = borough_green;
	}

	public String getBorough_volume() {
		return borough_volume;
	}

	public void setBorough_volume(String borough_volume) {
		this.borough_volume = borough_volume;
	}

	public String getBorough_parking() {
		return borough_parking;
	}

	public void setBorough_parking(String borough_parking) {
		this.borough_parking = borough_parking;
	}

	/**
	 * Independent of borough_louzuo, as noted above; each has its own setter.
	 */
	public String getBorough_number() {
		return borough_number;
	}

	public void setBorough_number(String borough_number) {
		this.borough_number = borough_number;
	}

	public String getBorough_completion() {
		return borough_completion;
	}

	public void setBorough_completion(String borough_completion) {
		this.borough_completion = borough_completion;
	}

	public String getBorough_support() {
		return borough_support;
	}

	public void setBorough_support(String borough_support) {
		this.borough_support = borough_support;
	}

	public String getBorough_bus() {
		return borough_bus;
	}

	public void setBorough_bus(String borough_bus) {
		this.borough_bus = borough_bus;
	}

	public String getBorough_shop() {
		return borough_shop;
	}

	public void setBorough_shop(String borough_shop) {
		this.borough_shop = borough_shop;
	}

	public String getBorough_hospital() {
		return borough_hospital;
	}

	public void setBorough_hospital(String borough_hospital) {
		this.borough_hospital = borough_hospital;
	}

	public String getBorough_bank() {
		return borough_bank;
	}

	public void setBorough_bank(String borough_bank) {
		this.borough_bank = borough_bank;
	}

	public String getBorough_dining() {
		return borough_dining;
	}

	public void setBorough_dining(String borough_dining) {
		this.borough_dining = borough_dining;
	}

	public String getBorough_sight() {
		return borough_sight;
	}

	public void setBorough_sight(String borough_sight) {
		this.borough_sight = borough_sight;
	}

	/**
	 * Stores the whole text as given, however long; no trimming or truncation happens here.
	 */
	public String getBorough_content() {
		return borough_content;
	}

	public void setBorough_content(String borough_content) {
		this.borough_content = borough_content;
	}

	public String getProject_site() {
		return project_site;
	}

	public void setProject_site(String project_site) {
		this.project_site = project_site;
	}

	public String getCompany_site() {
		return company_site;
	}

	public void setCompany_site(String company_site) {
		this.company_site = company_site;
	}

	public String getSale_office() {
		return sale_office;
	}

	public void setSale_office(String sale_office) {
		this.sale_office = sale_office;
	}

	/**
	 * The last accessor pair; a field added to this class needs its own getter and setter and,
	 * under LitePal, becomes an extra column in the mapped table.
	 */
	public String getSale_licence() {
		return sale_licence;
	}

	public void setSale_licence(String sale_licence) {
		this.sale_licence = sale_licence;
	}

}
