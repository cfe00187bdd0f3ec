/*
 * Holds one service order exactly as the list reply gives it, with no parsing or checks. Every
 * field is text except the bidder list. Screens that compute with amounts or compare codes must
 * parse the strings themselves and allow for null when a key is absent. The whole object, bidders
 * included, can go into an Intent because it and GuWenDetail are both Serializable and the list is
 * an ArrayList.
 */
package com.galnorio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A service order in the order list, parsed by fastjson. Amounts are whole numbers as text;
 * order_state, method_payment, service_state and has_report are numeric codes as text. rob_list holds
 * the advisers who bid for the order. Passed to OrderFinishtActivity as a Serializable extra.
 */
public class OrderDetailBean implements Serializable {

	private String id;
	private String jiaoy_no;
	private String service_type;
	/**
	 * A whole number as text, such as "200", which Integer.parseInt turns into 200.
	 * Integer.parseInt throws NumberFormatException for null or an empty string.
	 */
	private String service_price;
	private String service_time;
	private String service_state;
	private String cjjg;
	private String quyu;
	private String qu_name;
	private String house_id;
	private String adviser_realname;
	private String adviser_phone;
	private String guweninfo;
	private String finish_time;
	/**
	 * A numeric code kept as text, so compare it by value, for example
	 * "2".equals(getOrder_state()), which also copes with null. Using == on strings compares
	 * references.
	 */
	private String order_state;
	/**
	 * A code as text like order_state, so it is also compared by string value.
	 */
	private String has_report;
	private String method;
	private String method_payment;
	private String payment_amount;
	private String fangbi;
	private String use_xianjin;
	/**
	 * Declared as ArrayList rather than List, so the field type itself is Serializable. It is null
	 * when the reply has no rob_list key, and an empty list means no adviser has bid.
	 */
	private ArrayList<GuWenDetail> rob_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJiaoy_no() {
		return jiaoy_no;
	}

	public void setJiaoy_no(String jiaoy_no) {
		this.jiaoy_no = jiaoy_no;
	}

	public String getService_type() {
		return service_type;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public String getService_price() {
		return service_price;
	}

	public void setService_price(String service_price) {
		this.service_price = service_price;
	}

	public String getService_time() {
		return service_time;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

	public String getService_state() {
		return service_state;
	}

	public void setService_state(String service_state) {
		this.service_state = service_state;
	}

	public String getCjjg() {
		return cjjg;
	}

	public void setCjjg(String cjjg) {
		this.cjjg = cjjg;
	}

	public String getQuyu() {
		return quyu;
	}

	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}

	public String getQu_name() {
		return qu_name;
	}

	public void setQu_name(String qu_name) {
		this.qu_name = qu_name;
	}

	public String getHouse_id() {
		return house_id;
	}

	public void setHouse_id(String house_id) {
		this.house_id = house_id;
	}

	public String getAdviser_realname() {
		return adviser_realname;
	}

	public void setAdviser_realname(String adviser_realname) {
		this.adviser_realname = adviser_realname;
	}

	public String getAdviser_phone() {
		return adviser_phone;
	}

	public void setAdviser_phone(String adviser_phone) {
		this.adviser_phone = adviser_phone;
	}

	public String getGuweninfo() {
		return guweninfo;
	}

	public void setGuweninfo(String guweninfo) {
		this.guweninfo = guweninfo;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getHas_report() {
		return has_report;
	}

	public void setHas_report(String has_report) {
		this.has_report = has_report;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod_payment() {
		return method_payment;
	}

	public void setMethod_payment(String method_payment) {
		this.method_payment = method_payment;
	}

	public String getPayment_amount() {
		return payment_amount;
	}

	public void setPayment_amount(String payment_amount) {
		this.payment_amount = payment_amount;
	}

	public String getFangbi() {
		return fangbi;
	}

	public void setFangbi(String fangbi) {
		this.fangbi = fangbi;
	}

	public String getUse_xianjin() {
		return use_xianjin;
	}

	public void setUse_xianjin(String use_xianjin) {
		this.use_xianjin = use_xianjin;
	}

	public ArrayList<GuWenDetail> getRob_list() {
		return rob_list;
	}

	/**
	 * Stores the given list itself, not a copy, so later edits to that list show through
	 * getRob_list.
	 */
	public void setRob_list(ArrayList<GuWenDetail> rob_list) {
		this.rob_list = rob_list;
	}
}
